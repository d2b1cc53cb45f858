package instrument;

import java.util.ArrayList;
import java.util.List;

/**
 * One channel of a card: its state and its configuration (the fields of packets 9 and 10), with the
 * instrument's defaults. Areas change the fields and push the packets through the core.
 */
public class Channel {
    /** Port channel kinds (packet 10 channel_type). */
    public static final int DIGITAL = 4, DAC = 8, TOTALIZER = 16;

    public final Slot slot;
    /** Raw number within the slot (1..N, backplane 900+bank*10+k), as the packets carry it. */
    public final int n;
    /** The number the MN: commands use: slot*1000+n, 5-digit cards slot*10000+bank*1000+number in bank. */
    public final int id;
    /** The channel as channel lists write it, e.g. 1001, 1911, matrix 1101 (slot, row, column), 31101, 30911. */
    public final String name;
    /** 0 switch channel, else DIGITAL, TOTALIZER or DAC. */
    public final int kind;

    public boolean closed;
    /** Closure count (packet 9 sends it as high and low 32-bit words). */
    public long closures;

    // switch channel configuration (packet 9)
    public int poles = 2;
    public boolean forbidden;
    public double delay;
    public int measurePair, switchPair;
    /** Backplane relays (raw numbers, 911..) used with this channel. */
    public final List<Integer> backplane = new ArrayList<>();
    public String label = "";
    public String dmmConfig = "nofunction";
    public String rowLabel = "", colLabel = "", pairedName = "";

    // port channel configuration (packet 10) and value (packet 8)
    public int powerState, mode, outputEnable, matchType;
    public long match, matchMask, stateLatch;
    /** Port value: digital/totalizer as an integer, DAC as a float. */
    public double value;
    /** Port state byte of packet 8 (e.g. latched overflow). */
    public int portState;

    public Channel(Slot slot, int n, int kind) {
        this.slot = slot;
        this.n = n;
        this.id = slot.idOf(n);
        this.name = slot.nameOf(n);
        this.kind = kind;
        if (kind == DIGITAL) {
            matchMask = 0xFF;
        } else if (kind == TOTALIZER) {
            powerState = 1;
            matchMask = 0xFFFFFFFFL;
        } else if (kind == DAC) {
            powerState = 1;
            mode = 17; // voltage, -12..12 V
        }
        if (isPort()) {
            matchType = 4; // no match
        }
    }

    public boolean isPort() {
        return kind != 0;
    }

    public boolean isBackplane() {
        return n > 900;
    }

    /** Back to the defaults of a new card; the channel paired with this one (4 poles) too. */
    public void reset() {
        Channel d = new Channel(slot, n, kind);
        String partner = pairedName;
        closed = false;
        poles = slot.defaultPoles(this);
        forbidden = d.forbidden;
        delay = d.delay;
        measurePair = d.measurePair;
        switchPair = d.switchPair;
        backplane.clear();
        backplane.addAll(slot.defaultBackplane(this));
        label = d.label;
        dmmConfig = d.dmmConfig;
        rowLabel = d.rowLabel;
        colLabel = d.colLabel;
        pairedName = d.pairedName;
        powerState = d.powerState;
        mode = d.mode;
        outputEnable = d.outputEnable;
        matchType = d.matchType;
        match = d.match;
        matchMask = d.matchMask;
        stateLatch = d.stateLatch;
        value = d.value;
        portState = d.portState;
        for (Channel c : slot.channels()) {
            if (c.name.equals(partner) && !c.pairedName.isEmpty()) {
                c.reset();
            }
        }
    }

    /** Packet 9 (switch channel) or 10 (port channel); full = 1 with closure counts. */
    public Packet info(Instrument inst, boolean full) {
        if (isPort()) {
            return inst.packet(10).u8(0).u8(slot.number).u8(poles).u16(n).u8(powerState).u8(0).f64(delay)
                    .u32(match).u32(matchMask).u32(stateLatch).u8(matchType).u8(kind).u8(mode)
                    .u8(outputEnable).str8(label);
        }
        Packet p = inst.packet(9).u8(0).u8(slot.number).u8(poles).u16(n).u8(forbidden ? 1 : 0)
                .u8(full ? 1 : 0).f64(delay).u8(measurePair).u8(switchPair).u16(backplane.size());
        for (int i = 0; i < 24; i++) {
            p.u16(i < backplane.size() ? slot.idOf(backplane.get(i)) : 0);
        }
        p.str8(label).str8(dmmConfig).u32(full ? closures >>> 32 : 0).u32(full ? closures : 0);
        return p.str8(rowLabel).str8(colLabel).str8(pairedName);
    }
}
