package instrument;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.ThreeArgFunction;
import org.luaj.vm2.lib.TwoArgFunction;
import org.luaj.vm2.lib.ZeroArgFunction;

/**
 * Triggers area: stands in for the instrument's trigger model and clock. Keeps digio.trigger[1-14],
 * tsplink.trigger[1-3], trigger.timer[1-4], lan.trigger[1-8], trigger.blender[1-2], schedule.alarm[1-2],
 * channel.trigger[1-8] and the four scan trigger layers (scan.trigger.arm/channel/sequence/measure), with
 * the event ids the applet uses (its INST tables: Digital IO[n] = n, TSP-Link[n] = 16+n, Timer[n] = 19+n,
 * LAN[n] = 28+n, Alarm[n] = 36+n, Blender[n] = 57+n, Channel Trigger[n] = 40+n, scan events 24-28, 50, 56).
 * An event reaches every detector whose stimulus is its id (digio/tsplink assert() gives the line's own event
 * too, unless its mode is bypass); a detector hit again before it was served
 * sets its overrun flag, which clear() resets. Timers and alarms run on their own clock thread.
 * Answers MN:T+ with packet 27 (804 bytes, built from the model; an event's link is the acceptor its id
 * drives, 0x80 added when it drives several) and MN:I+ with packet 28 (this machine's clock, UTC).
 * LAN triggers open no connection (the stand-in never leaves loopback): connect() only marks them connected.
 */
class Triggers implements Area {
    /** Scan events (generator ids). */
    static final int SCAN_READY = 24, SCAN_START = 25, SCAN_COMP = 26, IDLE = 27, CHANNEL_READY = 28,
            MEASURE_COMP = 56, FP_KEY = 39, TSP = 40;

    private Instrument inst;
    /** Sequence complete event (50; 49 on 707B/708B) and first blender id (58; 52 on 707B/708B). */
    int seqComp;
    private int blenderBase;
    private final Set<Integer> events = new HashSet<>();
    private ScheduledExecutorService clock;

    final Line[] digio = new Line[14], tsplink = new Line[3];
    final Timer[] timer = new Timer[4];
    final Lan[] lan = new Lan[8];
    final Blender[] blender = new Blender[2];
    final Alarm[] alarm = new Alarm[2];
    final ChanTrig[] chantrig = new ChanTrig[8];
    /** The scan's trigger layers: arm (scan start), channel action, sequence, measure. */
    final Detector arm = new Detector(24), channel = new Detector(15), sequence = new Detector(16),
            measure = new Detector(57);

    /** An event detector: acceptor id, stimulus (event id, 0 none), pending detection and overrun. */
    class Detector {
        final int id;
        int stimulus, overrun;
        boolean pending;

        Detector(int id) {
            this.id = id;
        }

        /** The stimulus event happened. */
        void detect() {
            if (pending) {
                overrun = 1;
            }
            pending = true;
            act();
        }

        void act() {
        }

        void clear() {
            pending = false;
            overrun = 0;
        }
    }

    /** A digital I/O or TSP-link line: a stimulus makes it output a pulse; width 0 holds it until release(). */
    class Line extends Detector {
        int mode;
        double width;

        Line(int id, double width) {
            super(id);
            this.width = width;
        }

        void act() {
            pending = width == 0;
        }
    }

    /** A timer: a stimulus starts count events, delay apart (passthrough: one at once as well). */
    class Timer extends Detector {
        int count = 1, pass;
        double delay = 0.02;
        private ScheduledFuture<?> run;

        Timer(int id) {
            super(id);
        }

        void act() {
            if (pass > 0) {
                fire(id);
            }
            if (run != null) {
                run.cancel(false);
            }
            if (count == 0) {
                pending = false;
                return;
            }
            int[] left = {count};
            long ns = Math.max(1000L, (long) (delay * 1e9));
            run = clock.scheduleAtFixedRate(() -> {
                synchronized (inst) {
                    if (--left[0] <= 0) {
                        pending = false;
                        run.cancel(false);
                    }
                    fire(id);
                }
            }, ns, ns, TimeUnit.NANOSECONDS);
        }

        void clear() {
            super.clear();
            if (run != null) {
                run.cancel(false);
            }
        }
    }

    /** A LAN trigger: stimulus sends (nothing leaves this machine); assert() stands for a received trigger. */
    class Lan extends Detector {
        int mode, protocol, connected;
        long ip;

        Lan(int id) {
            super(id);
        }

        void act() {
            pending = false;
        }
    }

    /** A blender: four inputs; fires when any (orenable) or all used inputs have been hit. */
    class Blender {
        final int event;
        final Detector[] in = new Detector[4];
        int orenable, overrun;

        Blender(int n) {
            event = blenderBase + n - 1;
            for (int i = 0; i < 4; i++) {
                in[i] = new Detector(blenderBase + (n - 1) * 4 + i) {
                    void detect() {
                        if (pending) {
                            Blender.this.overrun = 1;
                        }
                        pending = true;
                        check();
                    }
                };
            }
        }

        void check() {
            boolean all = true, any = false;
            for (Detector d : in) {
                any |= d.pending;
                all &= d.pending || d.stimulus == 0;
            }
            if (orenable > 0 ? any : all && any) {
                for (Detector d : in) {
                    d.pending = false;
                }
                fire(event);
            }
        }

        void clear() {
            for (Detector d : in) {
                d.clear();
            }
            overrun = 0;
        }
    }

    /** A schedule alarm: when enabled, fires at seconds + fractionalseconds, then repetition more times period apart. */
    class Alarm {
        final int event;
        int enable, repetition;
        long seconds;
        double fraction, period;
        private ScheduledFuture<?> run;

        Alarm(int n) {
            event = 36 + n;
        }

        /** (Re)starts the alarm after a change. */
        void schedule() {
            if (run != null) {
                run.cancel(false);
                run = null;
            }
            if (enable == 0) {
                return;
            }
            long due = seconds * 1000 + (long) (fraction * 1000) - System.currentTimeMillis();
            int[] left = {repetition + 1};
            Runnable shot = () -> {
                synchronized (inst) {
                    if (--left[0] <= 0 && run != null) {
                        run.cancel(false);
                    }
                    fire(event);
                }
            };
            if (period > 0) {
                run = clock.scheduleAtFixedRate(shot, Math.max(0, due) * 1000, (long) (period * 1e6), TimeUnit.MICROSECONDS);
            } else {
                run = clock.schedule(shot, Math.max(0, due), TimeUnit.MILLISECONDS);
            }
        }
    }

    /** A channel trigger: fires when a listed channel reaches the state (4 closed) given with set(). */
    class ChanTrig {
        final int event;
        final int[] ids = new int[16];
        long state;

        ChanTrig(int n) {
            event = 40 + n;
        }
    }

    public void install(Instrument inst) {
        this.inst = inst;
        boolean b70x = !inst.model().equals("3706");
        seqComp = b70x ? 49 : 50;
        blenderBase = b70x ? 52 : 58;
        clock = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "trigger clock");
            t.setDaemon(true);
            return t;
        });
        reset();
        for (int i = 1; i <= 14; i++) {
            events.add(i);
        }
        for (int i = 17; i <= 48; i++) {
            events.add(i);
        }
        events.addAll(List.of(seqComp, blenderBase, blenderBase + 1));
        if (!b70x) {
            events.addAll(List.of(52, 53, 54, 55, 56));
        }
        bind();
    }

    /** Back to the defaults (those of the applet's own TriggerPacket). */
    public void reset() {
        if (clock == null) {
            return;
        }
        if (timer[0] != null) {
            for (Timer t : timer) {
                t.clear();
            }
            for (Alarm a : alarm) {
                a.enable = 0;
                a.schedule();
            }
        }
        for (int i = 0; i < 14; i++) {
            digio[i] = new Line(i + 1, i + 1 == 10 ? 20e-6 : 10e-6);
        }
        for (int i = 0; i < 3; i++) {
            tsplink[i] = new Line(17 + i, 10e-6);
        }
        for (int i = 0; i < 4; i++) {
            timer[i] = new Timer(20 + i);
        }
        for (int i = 0; i < 8; i++) {
            lan[i] = new Lan(29 + i);
            chantrig[i] = new ChanTrig(i + 1);
        }
        for (int i = 0; i < 2; i++) {
            blender[i] = new Blender(i + 1);
            alarm[i] = new Alarm(i + 1);
        }
        for (Detector d : new Detector[] {arm, channel, sequence, measure}) {
            d.clear();
            d.stimulus = 0;
        }
        channel.stimulus = seqComp;
        sequence.stimulus = CHANNEL_READY;
    }

    // ------------------------------------------------------------------ events

    /** Every detector that takes a stimulus. */
    private List<Detector> acceptors() {
        List<Detector> out = new ArrayList<>(List.of(arm, channel, sequence, measure));
        out.addAll(List.of(digio));
        out.addAll(List.of(tsplink));
        out.addAll(List.of(timer));
        out.addAll(List.of(lan));
        for (Blender b : blender) {
            out.addAll(List.of(b.in));
        }
        return out;
    }

    /** Event id happened: each detector it drives detects it. Runs with the instrument locked. */
    void fire(int event) {
        for (Detector d : acceptors()) {
            if (d.stimulus == event && event != 0) {
                d.detect();
            }
        }
        inst.notifyAll();
    }

    /** Channels changed state (the scan closed or opened them): channel triggers whose state they match fire. */
    void channelsChanged(List<Channel> chans) {
        for (ChanTrig t : chantrig) {
            for (Channel c : chans) {
                for (int id : t.ids) {
                    if (id != 0 && id == c.id && ((t.state & 4) != 0) == c.closed) {
                        fire(t.event);
                    }
                }
            }
        }
    }

    /** The link byte of an event: the acceptor it drives, 0x80 added when it drives more than one. */
    private int link(int event) {
        int link = 0;
        for (Detector d : acceptors()) {
            if (d.stimulus == event) {
                link = link == 0 ? d.id : link | 0x80;
            }
        }
        return link;
    }

    private Packet packet() {
        Packet p = inst.packet(27).u8(0).u8(0).u8(1);
        p.u8(arm.stimulus).u8(channel.stimulus).u8(sequence.stimulus).u8(measure.stimulus);
        for (int e : new int[] {SCAN_READY, SCAN_START, CHANNEL_READY, MEASURE_COMP, seqComp, SCAN_COMP, IDLE}) {
            p.u8(link(e));
        }
        p.u8(0);
        for (Line l : digio) {
            p.u8(l.stimulus).u8(l.mode).u8(l.overrun).u8(link(l.id)).f64(l.width);
        }
        for (Line l : tsplink) {
            p.u8(l.stimulus).u8(l.mode).u8(l.overrun).u8(link(l.id)).f64(l.width);
        }
        for (int e = 52; e <= 55; e++) {
            p.u8(blenderBase == 52 ? 0 : link(e));
        }
        for (Blender b : blender) {
            for (Detector d : b.in) {
                p.u8(d.stimulus);
            }
            p.u8(link(b.event)).u8(b.overrun).u8(b.orenable).u8(0);
        }
        for (Alarm a : alarm) {
            p.u8(link(a.event)).u8(a.enable).u16(a.repetition).f64(a.period).u32(a.seconds).u32(a.seconds)
                    .u32(Math.round(a.fraction * 1e9));
        }
        for (Timer t : timer) {
            p.u8(t.stimulus).u8(t.pass).u8(link(t.id)).u8(t.overrun).u16(t.count).u16(0).f64(t.delay);
        }
        for (Lan l : lan) {
            p.u8(l.stimulus).u8(l.overrun).u8(l.connected).u8(link(l.id)).u8(l.protocol).u8(l.mode).u16(0)
                    .u32(l.ip);
        }
        for (ChanTrig c : chantrig) {
            p.u8(link(c.event)).u8(0).u16(0);
            for (int id : c.ids) {
                p.u16(id);
            }
            p.u32(c.state).u32(c.state);
        }
        return p.u8(link(FP_KEY)).u8(link(TSP)).u16(0);
    }

    public boolean command(Session s, String cmd) {
        if (cmd.equals("MN:T+")) {
            s.applet(packet());
        } else if (cmd.equals("MN:I+")) {
            long ms = System.currentTimeMillis();
            s.applet(inst.packet(28).u8(0).u16(0).u32(ms / 1000).u32(ms % 1000 * 1000000));
        } else {
            return false;
        }
        return true;
    }

    // ------------------------------------------------------------------ Lua objects

    interface Getter {
        LuaValue get(String name);
    }

    interface Setter {
        /** False: no such attribute. */
        boolean set(String name, LuaValue v);
    }

    /** A Lua object whose attributes are read and written through Java; unknown names fail. */
    static LuaTable object(String what, Getter get, Setter set) {
        LuaTable t = new LuaTable(), meta = new LuaTable();
        meta.set("__index", new TwoArgFunction() {
            public LuaValue call(LuaValue self, LuaValue key) {
                return get.get(key.tojstring());
            }
        });
        meta.set("__newindex", new ThreeArgFunction() {
            public LuaValue call(LuaValue self, LuaValue key, LuaValue v) {
                if (!set.set(key.tojstring(), v)) {
                    throw new LuaError("attempt to set " + what + "." + key.tojstring());
                }
                return NONE;
            }
        });
        t.setmetatable(meta);
        return t;
    }

    static LuaValue fn(Runnable r) {
        return new ZeroArgFunction() {
            public LuaValue call() {
                r.run();
                return NONE;
            }
        };
    }

    private int event(String what, LuaValue v) {
        int e = v.checkint();
        if (e != 0 && !events.contains(e)) {
            throw new LuaError("Parameter error, " + what + " is not an event id: " + e);
        }
        return e;
    }

    static double range(String what, LuaValue v, double lo, double hi) {
        double d = v.checkdouble();
        if (!(d >= lo && d <= hi)) {
            throw new LuaError("Parameter error, " + what + " out of range: " + v.tojstring());
        }
        return d;
    }

    static int flag(LuaValue v) {
        return v.isboolean() ? (v.toboolean() ? 1 : 0) : (v.checkint() != 0 ? 1 : 0);
    }

    private static final Set<Integer> LINE_MODES = Set.of(0, 1, 2, 3, 4, 5, 6, 7, 8),
            TSP_MODES = Set.of(0, 1, 3, 4, 5, 6, 7, 8);

    private LuaTable line(String name, Line[] lines, int n, Set<Integer> modes) {
        String what = name + "[" + (n + 1) + "]";
        return object(what, k -> {
            Line l = lines[n];
            switch (k) {
                case "stimulus": return LuaValue.valueOf(l.stimulus);
                case "mode": return LuaValue.valueOf(l.mode);
                case "pulsewidth": return LuaValue.valueOf(l.width);
                case "overrun": return LuaValue.valueOf(l.overrun != 0);
                case "EVENT_ID": return LuaValue.valueOf(l.id);
                case "assert":
                    // the pulse, which the line's own detector sees unless the mode is bypass
                    return fn(() -> {
                        l.detect();
                        if (l.mode != 0) {
                            fire(l.id);
                        }
                    });
                case "release": return fn(() -> l.pending = false);
                case "clear": return fn(l::clear);
                default: return LuaValue.NIL;
            }
        }, (k, v) -> {
            Line l = lines[n];
            switch (k) {
                case "stimulus": l.stimulus = event(what + ".stimulus", v); return true;
                case "mode":
                    if (!modes.contains(v.checkint())) {
                        throw new LuaError("Parameter error, " + what + ".mode: " + v.tojstring());
                    }
                    l.mode = v.toint();
                    return true;
                case "pulsewidth": l.width = range(what + ".pulsewidth", v, 0, 99999.9); return true;
                default: return false;
            }
        });
    }

    private LuaTable timerObj(int n) {
        String what = "trigger.timer[" + (n + 1) + "]";
        return object(what, k -> {
            Timer t = timer[n];
            switch (k) {
                case "stimulus": return LuaValue.valueOf(t.stimulus);
                case "count": return LuaValue.valueOf(t.count);
                case "delay": return LuaValue.valueOf(t.delay);
                case "passthrough": return LuaValue.valueOf(t.pass != 0);
                case "overrun": return LuaValue.valueOf(t.overrun != 0);
                case "EVENT_ID": return LuaValue.valueOf(t.id);
                case "clear": return fn(t::clear);
                default: return LuaValue.NIL;
            }
        }, (k, v) -> {
            Timer t = timer[n];
            switch (k) {
                case "stimulus": t.stimulus = event(what + ".stimulus", v); return true;
                case "count": t.count = (int) range(what + ".count", v, 0, 65535); return true;
                case "delay": t.delay = range(what + ".delay", v, 0, 100000); return true;
                case "passthrough": t.pass = flag(v); return true;
                default: return false;
            }
        });
    }

    private LuaTable lanObj(int n) {
        String what = "lan.trigger[" + (n + 1) + "]";
        return object(what, k -> {
            Lan l = lan[n];
            switch (k) {
                case "stimulus": return LuaValue.valueOf(l.stimulus);
                case "mode": return LuaValue.valueOf(l.mode);
                case "protocol": return LuaValue.valueOf(l.protocol);
                case "ipaddress":
                    return LuaValue.valueOf((l.ip >> 24 & 255) + "." + (l.ip >> 16 & 255) + "." + (l.ip >> 8 & 255)
                            + "." + (l.ip & 255));
                case "connected": return LuaValue.valueOf(l.connected != 0);
                case "overrun": return LuaValue.valueOf(l.overrun != 0);
                case "EVENT_ID": return LuaValue.valueOf(l.id);
                case "connect": return fn(() -> l.connected = l.ip != 0 ? 1 : 0);
                case "disconnect": return fn(() -> l.connected = 0);
                case "assert": return fn(() -> fire(l.id));
                case "clear": return fn(l::clear);
                default: return LuaValue.NIL;
            }
        }, (k, v) -> {
            Lan l = lan[n];
            switch (k) {
                case "stimulus": l.stimulus = event(what + ".stimulus", v); return true;
                case "mode": l.mode = (int) range(what + ".mode", v, 0, 7); return true;
                case "protocol": l.protocol = (int) range(what + ".protocol", v, 0, 2); return true;
                case "ipaddress":
                    String[] part = v.checkjstring().split("\\.");
                    long ip = 0;
                    for (String x : part) {
                        int b = x.matches("\\d{1,3}") ? Integer.parseInt(x) : 256;
                        if (part.length != 4 || b > 255) {
                            throw new LuaError("Parameter error, invalid IP address: " + v.tojstring());
                        }
                        ip = ip << 8 | b;
                    }
                    l.ip = ip;
                    l.connected = 0;
                    return true;
                default: return false;
            }
        });
    }

    private LuaTable blenderObj(int n) {
        String what = "trigger.blender[" + (n + 1) + "]";
        LuaTable stim = object(what + ".stimulus", k -> {
            int i = k.matches("[1-4]") ? Integer.parseInt(k) : 0;
            return i > 0 ? LuaValue.valueOf(blender[n].in[i - 1].stimulus) : LuaValue.NIL;
        }, (k, v) -> {
            if (!k.matches("[1-4]")) {
                return false;
            }
            blender[n].in[Integer.parseInt(k) - 1].stimulus = event(what + ".stimulus[" + k + "]", v);
            return true;
        });
        return object(what, k -> {
            Blender b = blender[n];
            switch (k) {
                case "stimulus": return stim;
                case "orenable": return LuaValue.valueOf(b.orenable != 0);
                case "overrun": return LuaValue.valueOf(b.overrun != 0);
                case "EVENT_ID": return LuaValue.valueOf(b.event);
                case "clear": return fn(b::clear);
                default: return LuaValue.NIL;
            }
        }, (k, v) -> {
            if (!k.equals("orenable")) {
                return false;
            }
            blender[n].orenable = flag(v);
            blender[n].check();
            return true;
        });
    }

    private LuaTable alarmObj(int n) {
        String what = "schedule.alarm[" + (n + 1) + "]";
        return object(what, k -> {
            Alarm a = alarm[n];
            switch (k) {
                case "seconds": case "ptpseconds": return LuaValue.valueOf(a.seconds);
                case "fractionalseconds": return LuaValue.valueOf(a.fraction);
                case "period": return LuaValue.valueOf(a.period);
                case "repetition": return LuaValue.valueOf(a.repetition);
                case "enable": return LuaValue.valueOf(a.enable);
                case "EVENT_ID": return LuaValue.valueOf(a.event);
                default: return LuaValue.NIL;
            }
        }, (k, v) -> {
            Alarm a = alarm[n];
            switch (k) {
                case "seconds": case "ptpseconds": a.seconds = (long) range(what + "." + k, v, 0, 4294967295.0); break;
                case "fractionalseconds": a.fraction = range(what + ".fractionalseconds", v, 0, 0.999999999); break;
                case "period": a.period = range(what + ".period", v, 0, 4294967295.0); break;
                case "repetition": a.repetition = (int) range(what + ".repetition", v, 0, 65535); break;
                case "enable": a.enable = flag(v); break;
                default: return false;
            }
            a.schedule();
            return true;
        });
    }

    private LuaTable chanTrigObj(int n) {
        String what = "channel.trigger[" + (n + 1) + "]";
        return object(what, k -> {
            ChanTrig c = chantrig[n];
            switch (k) {
                case "EVENT_ID": return LuaValue.valueOf(c.event);
                case "set":
                    return new TwoArgFunction() {
                        public LuaValue call(LuaValue list, LuaValue state) {
                            List<Channel> chans = inst.channels(list.checkjstring());
                            if (chans.size() > 16) {
                                throw new LuaError("Parameter error, at most 16 channels: " + list.tojstring());
                            }
                            java.util.Arrays.fill(c.ids, 0);
                            for (int i = 0; i < chans.size(); i++) {
                                c.ids[i] = chans.get(i).id;
                            }
                            c.state = state.checklong();
                            return NONE;
                        }
                    };
                case "clear":
                    return fn(() -> {
                        java.util.Arrays.fill(c.ids, 0);
                        c.state = 0;
                    });
                default: return LuaValue.NIL;
            }
        }, (k, v) -> false);
    }

    /** A scan trigger layer: stimulus, set() (as if its stimulus came) and clear(). */
    private LuaTable layer(String what, Detector d) {
        return object(what, k -> {
            switch (k) {
                case "stimulus": return LuaValue.valueOf(d.stimulus);
                case "set": return fn(() -> {
                    d.pending = true;
                    inst.notifyAll();
                });
                case "clear": return fn(d::clear);
                default: return LuaValue.NIL;
            }
        }, (k, v) -> {
            if (!k.equals("stimulus")) {
                return false;
            }
            d.stimulus = event(what + ".stimulus", v);
            return true;
        });
    }

    private static LuaTable list(int n, java.util.function.IntFunction<LuaTable> make) {
        LuaTable t = new LuaTable();
        for (int i = 0; i < n; i++) {
            t.set(i + 1, make.apply(i));
        }
        return t;
    }

    /** A global table's sub-table, made if missing. */
    private static LuaTable sub(LuaTable t, String name) {
        LuaValue v = t.get(name);
        if (!v.istable()) {
            v = new LuaTable();
            t.set(name, v);
        }
        return (LuaTable) v;
    }

    private void bind() {
        inst.table("digio").set("trigger", list(14, i -> line("digio.trigger", digio, i, LINE_MODES)));
        inst.table("tsplink").set("trigger", list(3, i -> line("tsplink.trigger", tsplink, i, TSP_MODES)));
        inst.table("lan").set("trigger", list(8, this::lanObj));
        LuaTable trigger = inst.table("trigger");
        trigger.set("timer", list(4, this::timerObj));
        trigger.set("blender", list(2, this::blenderObj));
        trigger.set("EVENT_ID", TSP);
        inst.table("schedule").set("alarm", list(2, this::alarmObj));
        inst.table("channel").set("trigger", list(8, this::chanTrigObj));
        sub(inst.table("display"), "trigger").set("EVENT_ID", FP_KEY);
        LuaTable dmmtrig = sub(inst.table("dmm"), "trigger");
        dmmtrig.set("EVENT_LIMIT1_LOW", 52);
        dmmtrig.set("EVENT_LIMIT1_HIGH", 53);
        dmmtrig.set("EVENT_LIMIT2_LOW", 54);
        dmmtrig.set("EVENT_LIMIT2_HIGH", 55);
        LuaTable scantrig = sub(inst.table("scan"), "trigger");
        scantrig.set("arm", layer("scan.trigger.arm", arm));
        scantrig.set("channel", layer("scan.trigger.channel", channel));
        scantrig.set("sequence", layer("scan.trigger.sequence", sequence));
        scantrig.set("measure", layer("scan.trigger.measure", measure));
        scantrig.set("clear", fn(() -> {
            for (Detector d : new Detector[] {arm, channel, sequence, measure}) {
                d.clear();
            }
        }));
        scantrig.set("EVENT_SCAN_READY", SCAN_READY);
        scantrig.set("EVENT_SCAN_START", SCAN_START);
        scantrig.set("EVENT_CHANNEL_READY", CHANNEL_READY);
        scantrig.set("EVENT_IDLE", IDLE);
        scantrig.set("EVENT_MEASURE_COMP", MEASURE_COMP);
        scantrig.set("EVENT_SEQUENCE_COMP", seqComp);
        scantrig.set("EVENT_SCAN_COMP", SCAN_COMP);
    }
}
