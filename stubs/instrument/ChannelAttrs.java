package instrument;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.TwoArgFunction;
import org.luaj.vm2.lib.VarArgFunction;

/**
 * Channel attribute setters: channel.setlabel, setlabelrow/column, setforbidden/clearforbidden, setpole,
 * setdelay, setbackplane, dmm.setconfig for patterns, and the port-channel setters (setmode, setmatch, setmatchtype,
 * setstatelatch, resetstatelatch, setpowerstate, setoutputenable); each change alerts (packet 11)
 * through inst.configChanged.
 */
class ChannelAttrs implements Area {
    /** Kinds of channel a setter applies to: switch channels, port channels (Channel.DIGITAL, ...). */
    private static final int SWITCH = 1, PORT = Channel.DIGITAL | Channel.TOTALIZER | Channel.DAC;
    private Instrument inst;

    /** Sets an attribute on one channel of the list; throws a Fault when it does not apply. */
    interface Setter {
        void set(Channel c, Varargs a);
    }

    private static Instrument.Fault fault(String what) {
        return new Instrument.Fault(-1115, "Parameter error, " + what);
    }

    /** channel.<name>(list, ...): checks the kind of every channel first, then sets them and alerts their slots. */
    private void fn(LuaTable t, String function, int kinds, Setter setter) {
        t.rawset(function, new VarArgFunction() {
            public Varargs invoke(Varargs a) {
                List<Channel> chans = inst.channels(a.checkjstring(1));
                for (Channel c : chans) {
                    if ((kinds & (c.isPort() ? c.kind : SWITCH)) == 0) {
                        throw fault(function + " does not apply to channel " + c.name);
                    }
                }
                Set<Slot> changed = new LinkedHashSet<>();
                try {
                    for (Channel c : chans) {
                        setter.set(c, a);
                        changed.add(c.slot);
                    }
                } finally {
                    for (Slot s : changed) {
                        inst.configChanged(s);
                    }
                }
                return NONE;
            }
        });
    }

    public void install(Instrument inst) {
        this.inst = inst;
        LuaTable channel = inst.table("channel");
        fn(channel, "setforbidden", SWITCH, (c, a) -> c.forbidden = true);
        fn(channel, "clearforbidden", SWITCH, (c, a) -> c.forbidden = false);
        fn(channel, "setlabel", SWITCH | PORT, (c, a) -> {
            String label = a.checkjstring(2);
            Channel other = label.isEmpty() ? null : inst.named(label);
            if (!label.isEmpty() && !label.matches("[A-Za-z][A-Za-z0-9_]{0,18}") || other != null && other != c
                    || inst.channels(a.checkjstring(1)).size() != 1) {
                throw fault("invalid label " + label);
            }
            c.label = label;
        });
        fn(channel, "setlabelrow", SWITCH, (c, a) -> line(c, a.checkjstring(2), true));
        fn(channel, "setlabelcolumn", SWITCH, (c, a) -> line(c, a.checkjstring(2), false));
        fn(channel, "setpole", SWITCH, (c, a) -> poles(c, a.checkint(2)));
        fn(channel, "setdelay", SWITCH | PORT, (c, a) -> {
            double d = a.checkdouble(2);
            if (d < 0 || d > 60) {
                throw fault("delay out of range (0 to 60 s)");
            }
            c.delay = d;
        });
        fn(channel, "setbackplane", SWITCH, (c, a) -> {
            String list = a.checkjstring(2).trim();
            List<Channel> bp = list.isEmpty() ? List.of() : inst.channels(list);
            for (Channel b : bp) {
                if (!b.isBackplane() || b.slot != c.slot || c.isBackplane()) {
                    throw fault("invalid backplane " + b.name + " for channel " + c.name);
                }
            }
            c.backplane.clear();
            for (Channel b : bp) {
                c.backplane.add(b.n);
            }
        });
        // dmm.setconfig of the DMM area, which checks the configuration, also takes a pattern name
        LuaTable dmm = inst.table("dmm");
        LuaValue setconfig = dmm.rawget("setconfig");
        dmm.rawset("setconfig", new TwoArgFunction() {
            public LuaValue call(LuaValue list, LuaValue config) {
                Patterns.Pattern p = null;
                for (Area x : inst.areas) {
                    if (x instanceof Patterns) {
                        p = ((Patterns) x).get(list.checkjstring());
                    }
                }
                if (p == null) {
                    return setconfig.call(list, config);
                }
                setconfig.call(LuaValue.valueOf(""), config);
                p.dmmConfig = config.checkjstring();
                return NONE;
            }
        });
        fn(channel, "setmode", PORT, (c, a) -> c.mode = a.checkint(2));
        fn(channel, "setmatch", Channel.DIGITAL | Channel.TOTALIZER, (c, a) -> {
            // digital channels are 8 bits wide (width: 1 to 4 neighbouring channels), totalizers 32
            long cap = c.kind == Channel.TOTALIZER ? Ports.COUNTER_MAX : (1L << 8 * a.optint(4, 1)) - 1;
            long value = a.checklong(2), mask = a.isnoneornil(3) ? cap : a.checklong(3);
            if (value < 0 || value > cap || mask < 0 || mask > cap || a.optint(4, 1) < 1 || a.optint(4, 1) > 4) {
                throw fault("match value or mask out of range");
            }
            c.match = value;
            c.matchMask = mask;
        });
        fn(channel, "setmatchtype", Channel.DIGITAL | Channel.TOTALIZER, (c, a) -> {
            int t = a.checkint(2);
            if (t < 1 || t > 4) {
                throw fault("invalid match type " + t);
            }
            c.matchType = t;
        });
        fn(channel, "setstatelatch", PORT, (c, a) -> c.stateLatch = a.checklong(2));
        fn(channel, "resetstatelatch", PORT, (c, a) -> {
            c.portState &= ~a.checkint(2);
            inst.pushStates(List.of(c.slot));
        });
        fn(channel, "setpowerstate", Channel.TOTALIZER | Channel.DAC, (c, a) -> c.powerState = onOff(a));
        fn(channel, "setoutputenable", Channel.DAC, (c, a) -> c.outputEnable = onOff(a));
    }

    private static int onOff(Varargs a) {
        int v = a.checkint(2);
        if (v != 0 && v != 1) {
            throw fault("value must be 0 or 1");
        }
        return v;
    }

    /**
     * The label of a matrix row (column), kept by the row's crosspoint in column 1 (the column's in
     * row 1), which reports it in packet 9.
     */
    private void line(Channel c, String label, boolean row) {
        Slot s = c.slot;
        if (s.matrix == 0 || c.isBackplane() || !label.isEmpty() && !label.matches("[A-Za-z][A-Za-z0-9_]{0,7}")) {
            throw fault("invalid " + (row ? "row" : "column") + " label " + label + " for " + c.name);
        }
        int perBank = s.rows * s.columns, k = (c.n - 1) % perBank;
        if (row) {
            s.raw(c.n - k % s.columns).rowLabel = label;
        } else {
            s.raw(c.n - k / s.columns * s.columns).colLabel = label;
        }
    }

    /**
     * Poles of a switch channel, as the card allows. On a multiplexer, 4 poles pair a channel of the
     * first half with the one a half further on, which then takes no part of its own (0 poles).
     */
    private void poles(Channel c, int n) {
        Slot s = c.slot;
        int[] allowed = {0, s.poles1, s.poles2, s.poles3, s.poles4, 0, s.poles6};
        int half = (s.voltEnd - s.voltStart + 1) / 2;
        boolean first = s.matrix == 0 && s.voltEnd > 0 && c.n >= s.voltStart && c.n < s.voltStart + half;
        if (n < 1 || n > 6 || allowed[n] == 0 || c.isBackplane() || c.poles == 0 || n >= 4 && !first) {
            throw fault("invalid pole setting " + n + " for channel " + c.name);
        }
        Channel partner = first ? s.raw(c.n + half) : null;
        if (partner != null && (n >= 4 || c.poles >= 4)) {
            boolean pair = n >= 4;
            partner.poles = pair ? 0 : n;
            partner.switchPair = pair ? 1 : 0;
            partner.pairedName = pair ? c.name : "";
            c.pairedName = pair ? partner.name : "";
        }
        c.poles = n;
    }
}
