package instrument;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

/**
 * One slot of the mainframe and the card in it: the card's geometry (what the applet's panel for
 * that model draws), its channels and the slot state (interlocks). Packets 3 to 8.
 */
public class Slot {
    public final int number;
    public final String model;
    public String description = "", version = "01.00a", serial = "";
    // slot info (packet 3)
    public int temperature, matrix, multiplexer, totalizer, dac, digio, pseudo, commonSideOhms;
    // switch info (packet 5)
    public int poles1, poles2, poles3, poles4, poles6;
    public int rows, columns, voltStart, voltEnd, ampStart, ampEnd, indStart, indEnd, bpChannels, bpBanks;
    public int r1xNcStart, r1xNcGroups, r1xNcN, r1xNoStart, r1xNoGroups, r1xNoN;
    public long maxCurrent, maxVoltage;
    public int fiveDigit, matrixBanks, voltBanks, ampBanks, indBanks;
    /** Matrix rows named A, B, ... instead of 1, 2, ... (cards of the 707B/708B mainframes). */
    public boolean letterRows;
    // port info (packet 6)
    public int digioStart, digioEnd, totalizerStart, totalizerEnd, dacStart, dacEnd;
    // slot state (packet 4)
    public int interlock1 = 1, interlock2 = 1, thermal, interlockOverride, interlockSystem = 1;

    /** Channels by raw number. */
    private final TreeMap<Integer, Channel> channels = new TreeMap<>();

    public Slot(int number, String model) {
        this.number = number;
        this.model = model;
        Cards.build(this);
        for (Channel c : channels.values()) {
            c.reset();
        }
    }

    public boolean empty() {
        return model.equals("0000");
    }

    public boolean isPortCard() {
        return digioEnd > 0 || totalizerEnd > 0 || dacEnd > 0;
    }

    void add(int n, int kind) {
        channels.put(n, new Channel(this, n, kind));
    }

    /** The id written in channel lists for raw number n (5-digit cards: slot, bank, number in bank). */
    public int idOf(int n) {
        if (fiveDigit == 0) {
            return number * 1000 + n;
        }
        if (n > 900) {
            return number * 10000 + n;
        }
        int perBank = rows * columns;
        return number * 10000 + ((n - 1) / perBank + 1) * 1000 + (n - 1) % perBank + 1;
    }

    /** The channel list name of raw number n: matrix crosspoints as slot, [bank,] row, 2-digit column. */
    public String nameOf(int n) {
        if (matrix == 0 || n > 900) {
            return fiveDigit == 0 || n < 900 ? String.valueOf(number * 1000 + n) : number + "0" + n;
        }
        int perBank = rows * columns, bank = (n - 1) / perBank + 1, k = (n - 1) % perBank;
        char row = (char) ((letterRows || rows > 8 ? 'A' : '1') + k / columns);
        return number + (fiveDigit == 0 ? "" : String.valueOf(bank)) + row + String.format("%02d", k % columns + 1);
    }

    public Channel raw(int n) {
        return channels.get(n);
    }

    public Channel byId(int id) {
        for (Channel c : channels.values()) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    public Collection<Channel> channels() {
        return Collections.unmodifiableCollection(channels.values());
    }

    /** Channels a to b: mux cards by number, matrix cards the rectangle of rows and columns (one bank). */
    List<Channel> range(Channel a, Channel b) {
        List<Channel> out = new ArrayList<>();
        for (Channel c : channels.values()) {
            if (matrix == 0 || c.isBackplane() || a.isBackplane()) {
                if (c.n >= Math.min(a.n, b.n) && c.n <= Math.max(a.n, b.n)) {
                    out.add(c);
                }
            } else if (!c.isBackplane() && (c.n - 1) / (rows * columns) == (a.n - 1) / (rows * columns)) {
                int k = (c.n - 1) % columns, r = (c.n - 1) % (rows * columns) / columns;
                int ka = (a.n - 1) % columns, ra = (a.n - 1) % (rows * columns) / columns;
                int kb = (b.n - 1) % columns, rb = (b.n - 1) % (rows * columns) / columns;
                if (k >= Math.min(ka, kb) && k <= Math.max(ka, kb) && r >= Math.min(ra, rb) && r <= Math.max(ra, rb)) {
                    out.add(c);
                }
            }
        }
        return out;
    }

    /** Poles of a new channel (switch channels 2, backplane and port channels 1). */
    int defaultPoles(Channel c) {
        return c.isPort() || c.isBackplane() ? 1 : 2;
    }

    /** Backplane relays of a new channel: none. */
    List<Integer> defaultBackplane(Channel c) {
        return Collections.emptyList();
    }

    public Packet info(Instrument inst) {
        return inst.packet(3).u8(0).u8(number).u8(temperature).u8(matrix).u8(multiplexer).u8(totalizer).u8(dac)
                .u8(digio).u8(pseudo).u8(commonSideOhms).str8(empty() ? "" : version).str8(model).str8(description)
                .str8(serial);
    }

    public Packet state(Instrument inst) {
        return inst.packet(4).u8(0).u8(number).u8(0).u8(interlock1).u8(interlock2).u8(thermal)
                .u8(interlockOverride).u8(interlockSystem);
    }

    public Packet switchInfo(Instrument inst) {
        return inst.packet(5).u8(0).u8(number).u8(poles1).u8(poles2).u8(poles3).u8(poles4).u8(poles6)
                .u16(rows).u16(columns).u16(voltStart).u16(voltEnd).u16(ampStart).u16(ampEnd).u16(indStart)
                .u16(indEnd).u16(bpChannels).u16(bpBanks).u16(r1xNcStart).u16(r1xNcGroups).u16(r1xNcN)
                .u16(r1xNoStart).u16(r1xNoGroups).u16(r1xNoN).u32(maxCurrent).u32(maxVoltage).u8(fiveDigit)
                .u8(matrixBanks).u8(voltBanks).u8(ampBanks).u8(indBanks);
    }

    public Packet portInfo(Instrument inst) {
        return inst.packet(6).u8(0).u8(number).u8(0).u16(digioStart).u16(digioEnd).u16(0).u16(0)
                .u16(totalizerStart).u16(totalizerEnd).u16(dacStart).u16(dacEnd);
    }

    /**
     * The channel states as packets 7 (switch) or 8 (port): one frame per run of channels that
     * shares a bank and a kind, backplane relays per backplane bank.
     */
    public List<Packet> states(Instrument inst) {
        List<Packet> out = new ArrayList<>();
        List<Channel> run = new ArrayList<>();
        for (Channel c : channels.values()) {
            if (!run.isEmpty() && group(run.get(0)) != group(c)) {
                out.add(states(inst, run));
                run.clear();
            }
            run.add(c);
        }
        if (!run.isEmpty()) {
            out.add(states(inst, run));
        }
        return out;
    }

    /** Frames must not mix kinds, banks or backplane banks. */
    private int group(Channel c) {
        if (c.isBackplane()) {
            return c.n / 10;
        }
        if (c.isPort()) {
            return -c.kind;
        }
        return fiveDigit == 0 ? 0 : (c.id / 1000) % 10;
    }

    private Packet states(Instrument inst, List<Channel> run) {
        int start = run.get(0).n, end = run.get(run.size() - 1).n;
        Channel first = run.get(0);
        if (first.isPort()) {
            Packet p = inst.packet(8).u8(0).u8(number).u8(first.kind == Channel.DAC ? 1 : 0).u16(start).u16(end);
            for (Channel c : run) {
                if (c.kind == Channel.DAC) {
                    p.f32((float) c.value);
                } else {
                    p.u32((long) c.value);
                }
            }
            for (Channel c : run) {
                p.u8(c.portState);
            }
            return p;
        }
        Packet p = inst.packet(7).u8(0).u8(number).u8(0).u16(start).u16(end);
        for (int n = start; n <= end; n++) {
            Channel c = channels.get(n);
            p.u8(c != null && c.closed ? 1 : 0);
        }
        return p;
    }
}
