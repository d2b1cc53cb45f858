package instrument;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.OneArgFunction;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.lib.ZeroArgFunction;

/**
 * The core area: relays (channel.open/close/exclusiveclose/exclusiveslotclose/reset, dmm.open/close),
 * reset(), abort, the error queue and localnode, and the MN: queries of system, slot and channel
 * state (I, S, A, C_, CF_).
 */
class Relays implements Area {
    private Instrument inst;

    interface ListOp {
        void run(List<Channel> chans);
    }

    private void fn(LuaTable t, String name, ListOp op) {
        t.set(name, new OneArgFunction() {
            public LuaValue call(LuaValue list) {
                op.run(switches(inst.channels(list.checkjstring())));
                return NONE;
            }
        });
    }

    /** The switch channels of a list (port channels take no open/close). */
    private static List<Channel> switches(List<Channel> chans) {
        List<Channel> out = new ArrayList<>();
        for (Channel c : chans) {
            if (!c.isPort()) {
                out.add(c);
            }
        }
        return out;
    }

    /** Every closed switch channel of these slots (all slots when null) that is not in keep. */
    private List<Channel> othersClosed(Collection<Slot> in, Collection<Channel> keep) {
        List<Channel> out = new ArrayList<>();
        for (int i = 1; i <= inst.numSlots(); i++) {
            Slot s = inst.slot(i);
            if (in == null || in.contains(s)) {
                for (Channel c : s.channels()) {
                    if (c.closed && !keep.contains(c)) {
                        out.add(c);
                    }
                }
            }
        }
        return out;
    }

    /** The channels with the backplane relays they use. */
    static Set<Channel> withBackplane(List<Channel> chans) {
        Set<Channel> out = new LinkedHashSet<>(chans);
        for (Channel c : chans) {
            for (int n : c.backplane) {
                Channel bp = c.slot.raw(n);
                if (bp != null) {
                    out.add(bp);
                }
            }
        }
        return out;
    }

    public void install(Instrument inst) {
        this.inst = inst;
        LuaTable channel = inst.table("channel");
        fn(channel, "open", inst::open);
        fn(channel, "close", inst::close);
        fn(channel, "exclusiveclose", c -> inst.switchTo(othersClosed(null, c), c));
        fn(channel, "exclusiveslotclose", c -> {
            Set<Slot> in = new HashSet<>();
            for (Channel x : c) {
                in.add(x.slot);
            }
            inst.switchTo(othersClosed(in, c), c);
        });
        fn(channel, "reset", c -> {
            Set<Slot> in = new LinkedHashSet<>();
            for (Channel x : c) {
                x.reset();
                in.add(x.slot);
            }
            inst.pushStates(in);
            for (Slot s : in) {
                inst.configChanged(s);
            }
        });
        LuaTable dmm = inst.table("dmm");
        fn(dmm, "open", c -> inst.open(withBackplane(c)));
        fn(dmm, "close", c -> {
            Set<Channel> close = withBackplane(c);
            inst.switchTo(othersClosed(null, close), close);
        });

        inst.env.set("reset", new ZeroArgFunction() {
            public LuaValue call() {
                List<Slot> all = new ArrayList<>();
                for (int i = 1; i <= inst.numSlots(); i++) {
                    all.add(inst.slot(i));
                    for (Channel c : inst.slot(i).channels()) {
                        c.reset();
                    }
                }
                for (Area a : inst.areas) {
                    a.reset();
                }
                inst.pushStates(all);
                for (Slot s : all) {
                    inst.configChanged(s);
                }
                return NONE;
            }
        });
        inst.env.set("abort", new ZeroArgFunction() {
            public LuaValue call() {
                for (Area a : inst.areas) {
                    a.abort(inst.current());
                }
                return NONE;
            }
        });

        // the core stops the running chunk (Session.interrupt); nothing else to do (the Scripts area may replace this)
        inst.env.set("abortscript", new ZeroArgFunction() {
            public LuaValue call() {
                return NONE;
            }
        });

        LuaTable errorqueue = inst.table("errorqueue");
        errorqueue.set("next", new VarArgFunction() {
            public Varargs invoke(Varargs a) {
                Object[] e = inst.nextError();
                if (e == null) {
                    return varargsOf(new LuaValue[] {valueOf(0), valueOf("Queue Is Empty"), valueOf(0), valueOf(0)});
                }
                return varargsOf(new LuaValue[] {valueOf((Integer) e[0]), valueOf((String) e[1]), valueOf(2),
                        valueOf(1)});
            }
        });
        errorqueue.set("clear", new ZeroArgFunction() {
            public LuaValue call() {
                inst.clearErrors();
                return NONE;
            }
        });
        LuaTable meta = new LuaTable();
        meta.set("__index", new VarArgFunction() {
            public Varargs invoke(Varargs a) {
                return a.arg(2).tojstring().equals("count") ? valueOf(inst.errorCount()) : NIL;
            }
        });
        errorqueue.setmetatable(meta);

        LuaTable localnode = inst.table("localnode");
        localnode.set("prompts", 0);
        localnode.set("showerrors", 0);
        localnode.set("model", inst.model());
        localnode.set("serialno", inst.settings.getProperty("serialno", "1234567"));
        localnode.set("revision", inst.settings.getProperty("version", "1.00.0"));
    }

    public boolean command(Session s, String cmd) {
        if (cmd.equals("MN:I+")) {
            s.applet(inst.systemInfo(s));
        } else if (cmd.matches("MN:S\\d+\\+")) {
            Slot slot = inst.slot(Integer.parseInt(cmd.substring(4, cmd.length() - 1)));
            if (slot != null) {
                for (Packet p : slot.states(inst)) {
                    s.applet(p);
                }
                s.applet(slot.state(inst));
            }
        } else if (cmd.matches("MN:A\\d+\\+")) {
            s.alerts.add(Integer.parseInt(cmd.substring(4, cmd.length() - 1)));
        } else if (cmd.matches("MN:CF?_\\d+(ALL)?")) {
            boolean full = cmd.startsWith("MN:CF_");
            String arg = cmd.substring(full ? 6 : 5);
            if (arg.endsWith("ALL")) {
                Slot slot = inst.slot(Integer.parseInt(arg.substring(0, arg.length() - 3)));
                if (slot != null) {
                    for (Channel c : slot.channels()) {
                        s.applet(c.info(inst, full));
                    }
                }
            } else {
                Channel c = inst.byId(Integer.parseInt(arg));
                if (c != null) {
                    s.applet(c.info(inst, full));
                }
            }
        } else {
            return cmd.equals("MN:Y");
        }
        return true;
    }
}
