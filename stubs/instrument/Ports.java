package instrument;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.OneArgFunction;
import org.luaj.vm2.lib.ThreeArgFunction;
import org.luaj.vm2.lib.TwoArgFunction;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.lib.ZeroArgFunction;

/**
 * Ports area: 3750 port channels (channel.write/read on digital I/O, totalizer and DAC channels, with
 * the modes, match and latches that ChannelAttrs sets; packet 8 pushed after each change), the system
 * state (channel.connectrule, channel.connectsequential, digio.writeport/writebit/readport/readbit/
 * writeprotect; packet 2 on MN:U+ and, for the connect settings, on a change) and the help page server
 * ({@link HelpServer}).
 * Setting totalizerinput: pulses per second of a simulated input counted by every powered totalizer
 * (default 0, none).
 */
class Ports implements Area {
    static final long PORT_BITS = 0x3FFF, COUNTER_MAX = 0xFFFFFFFFL;
    static final int MATCH = 4, OVERFLOW = 8;

    private Instrument inst;
    private int connectRule, connectSequential;
    private long dioPort, writeProtect;

    public void install(Instrument inst) {
        this.inst = inst;
        reset();
        LuaTable channel = inst.table("channel");
        channel.set("write", new VarArgFunction() {
            public Varargs invoke(Varargs a) {
                write(ports(a.checkjstring(1)), a.checkdouble(2));
                return NONE;
            }
        });
        channel.set("read", new VarArgFunction() {
            public Varargs invoke(Varargs a) {
                return read(ports(a.checkjstring(1)));
            }
        });
        attributes(channel, new String[] {"connectrule", "connectsequential"});
        LuaTable digio = inst.table("digio");
        digio.set("writeport", new OneArgFunction() {
            public LuaValue call(LuaValue v) {
                long value = integer(v.checkdouble(), PORT_BITS, "digital port value");
                dioPort = (dioPort & writeProtect) | (value & ~writeProtect);
                return NONE;
            }
        });
        digio.set("writebit", new TwoArgFunction() {
            public LuaValue call(LuaValue n, LuaValue v) {
                long mask = 1L << (line(n) - 1);
                if ((writeProtect & mask) != 0) {
                    throw new Instrument.Fault(-1115, "Parameter error, digital I/O line " + n.toint()
                            + " is write protected");
                }
                dioPort = v.checkint() != 0 ? dioPort | mask : dioPort & ~mask;
                return NONE;
            }
        });
        digio.set("readport", new ZeroArgFunction() {
            public LuaValue call() {
                return valueOf(dioPort);
            }
        });
        digio.set("readbit", new OneArgFunction() {
            public LuaValue call(LuaValue n) {
                return valueOf((int) (dioPort >> (line(n) - 1)) & 1);
            }
        });
        attributes(digio, new String[] {"writeprotect"});
        double rate = Double.parseDouble(inst.settings.getProperty("totalizerinput", "0"));
        if (rate > 0) {
            count(rate);
        }
        HelpServer.start(inst);
    }

    public boolean command(Session s, String cmd) {
        if (cmd.equals("MN:U+")) {
            s.applet(systemState());
            return true;
        }
        return false;
    }

    public void reset() {
        connectRule = 1;
        connectSequential = 0;
        dioPort = 0;
        writeProtect = 0;
    }

    // ------------------------------------------------------------------ port channels

    /** The port channels of a channel list; a switch channel in it fails the command. */
    private List<Channel> ports(String list) {
        List<Channel> chans = inst.channels(list);
        for (Channel c : chans) {
            if (!c.isPort()) {
                throw new Instrument.Fault(-1115, "Parameter error, not a digital I/O channel: " + c.name);
            }
        }
        return chans;
    }

    /** channel.write: checks every channel's mode and range first, then writes all and pushes packet 8. */
    private void write(List<Channel> chans, double v) {
        for (Channel c : chans) {
            if (c.kind == Channel.DIGITAL) {
                if ((c.mode & 1) == 0) {
                    throw new Instrument.Fault(-1115, "Parameter error, channel " + c.name + " is an input");
                }
                integer(v, 0xFF, "digital I/O value");
            } else if (c.kind == Channel.TOTALIZER) {
                integer(v, COUNTER_MAX, "totalizer value");
            } else {
                double[] r = dacRange(c.mode);
                if (v < r[0] || v > r[1]) {
                    throw new Instrument.Fault(-1115, "Parameter error, analog output value " + text(v)
                            + " out of range " + text(r[0]) + " to " + text(r[1]));
                }
            }
        }
        for (Channel c : chans) {
            c.value = v;
            match(c);
        }
        pushStates(chans);
    }

    /** The DAC range of a mode in volts or amps: voltage (0x11 or 0), 0 to 20 mA (bit 0), 4 to 20 mA (bit 1). */
    static double[] dacRange(int mode) {
        if ((mode & 0x11) == 0x11 || (mode & 3) == 0) {
            return new double[] {-12.12, 12.12};
        }
        return (mode & 1) == 1 ? new double[] {0, 0.020} : new double[] {0.004, 0.020};
    }

    /** channel.read: the value of each channel; a totalizer in read-reset mode (bit 2) restarts at 0. */
    private Varargs read(List<Channel> chans) {
        LuaValue[] out = new LuaValue[chans.size()];
        boolean changed = false;
        for (int i = 0; i < out.length; i++) {
            Channel c = chans.get(i);
            out[i] = LuaValue.valueOf(c.value);
            if (c.kind == Channel.TOTALIZER && (c.mode & 4) == 4 && c.value != 0) {
                c.value = 0;
                match(c);
                changed = true;
            }
        }
        if (changed) {
            pushStates(chans);
        }
        return LuaValue.varargsOf(out);
    }

    /** Sets or clears the match flag; a latched flag (state latch bit) stays set until channel.resetstatelatch. */
    private static void match(Channel c) {
        if (c.kind == Channel.DAC) {
            return;
        }
        long v = (long) c.value, m = c.matchMask;
        boolean hit;
        switch (c.matchType) {
            case 1: // exact
                hit = (v & m) == (c.match & m);
                break;
            case 2: // any: some masked bit equals the match value's
                hit = (~(v ^ c.match) & m) != 0;
                break;
            case 3: // not exact
                hit = (v & m) != (c.match & m);
                break;
            default: // none
                hit = false;
        }
        flag(c, MATCH, hit);
    }

    private static void flag(Channel c, int bit, boolean on) {
        if (on) {
            c.portState |= bit;
        } else if ((c.stateLatch & bit) == 0) {
            c.portState &= ~bit;
        }
    }

    private void pushStates(List<Channel> chans) {
        Set<Slot> slots = new LinkedHashSet<>();
        for (Channel c : chans) {
            slots.add(c.slot);
        }
        inst.pushStates(slots);
    }

    /** The simulated input: every powered totalizer counts rate pulses a second (past 2^32-1 it wraps, overflow). */
    private void count(double rate) {
        Thread t = new Thread(() -> {
            double pending = 0;
            while (true) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
                pending += rate / 10;
                long n = (long) pending;
                pending -= n;
                synchronized (inst) {
                    Set<Slot> changed = new LinkedHashSet<>();
                    for (int i = 1; i <= inst.numSlots(); i++) {
                        for (Channel c : inst.slot(i).channels()) {
                            if (c.kind == Channel.TOTALIZER && c.powerState > 0 && n > 0) {
                                int before = c.portState;
                                long v = (long) c.value + n;
                                flag(c, OVERFLOW, v > COUNTER_MAX);
                                c.value = v & COUNTER_MAX;
                                match(c);
                                if (c.portState != before) {
                                    changed.add(c.slot);
                                }
                            }
                        }
                    }
                    inst.pushStates(changed);
                }
            }
        }, "totalizer input");
        t.setDaemon(true);
        t.start();
    }

    // ------------------------------------------------------------------ system state

    /** Packet 2: connect rule, sequential, calibration (settings), digital I/O port and its write protection. */
    private Packet systemState() {
        return inst.packet(2).u8(0).u8(connectRule).u8(connectSequential)
                .u32(Long.parseLong(inst.settings.getProperty("caladjustcount", "0")))
                .u32(Long.parseLong(inst.settings.getProperty("caladjustdate", "0")))
                .u32(Long.parseLong(inst.settings.getProperty("calverifydate", "0"))).u32(dioPort).u32(writeProtect);
    }


    /** A whole number 0..max, else a failed command. */
    private static long integer(double v, long max, String what) {
        if (v != Math.floor(v) || v < 0 || v > max) {
            throw new Instrument.Fault(-1115, "Parameter error, " + what + " out of range: " + text(v));
        }
        return (long) v;
    }

    private static String text(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    /** A digital I/O line number 1..14. */
    private static int line(LuaValue n) {
        return (int) integer(n.checkdouble() == 0 ? -1 : n.checkdouble(), 14, "digital I/O line");
    }

    /** Attributes of a Lua table, read and written through its metatable (other keys stay plain fields). */
    private void attributes(LuaTable t, String[] names) {
        LuaTable meta = t.getmetatable() instanceof LuaTable ? (LuaTable) t.getmetatable() : new LuaTable();
        List<String> own = List.of(names);
        LuaValue index = meta.rawget("__index"), newindex = meta.rawget("__newindex");
        meta.rawset("__index", new TwoArgFunction() {
            public LuaValue call(LuaValue table, LuaValue key) {
                return own.contains(key.tojstring()) ? valueOf(attribute(key.tojstring()))
                        : index.isfunction() ? index.call(table, key) : NIL;
            }
        });
        meta.rawset("__newindex", new ThreeArgFunction() {
            public LuaValue call(LuaValue table, LuaValue key, LuaValue value) {
                if (own.contains(key.tojstring())) {
                    setAttribute(key.tojstring(), value.checkdouble());
                } else if (newindex.isfunction()) {
                    newindex.call(table, key, value);
                } else {
                    table.rawset(key, value);
                }
                return NONE;
            }
        });
        t.setmetatable(meta);
    }

    private double attribute(String name) {
        switch (name) {
            case "connectrule":
                return connectRule;
            case "connectsequential":
                return connectSequential;
            default:
                return writeProtect;
        }
    }

    private void setAttribute(String name, double v) {
        switch (name) {
            case "connectrule":
                connectRule = (int) integer(v, 2, "connect rule");
                inst.send(null, systemState()); // the applet reads these back from the push
                break;
            case "connectsequential":
                connectSequential = (int) integer(v, 1, "connect sequential");
                inst.send(null, systemState());
                break;
            default:
                writeProtect = integer(v, PORT_BITS, "write protect mask");
        }
    }
}
