package instrument;

import java.util.ArrayList;
import java.util.List;

import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.VarArgFunction;

/**
 * Scan area: stands in for the instrument's scanner. Keeps the scan list (scan.create/add/addwrite/reset),
 * scan.scancount, scan.measurecount, scan.mode (0 open all, 1 open selective, 2 fixed backplane relays) and
 * scan.bypass; runs it with scan.execute(buf) (the command returns when the scan ends), scan.background(buf)
 * (on its own thread, stopped by scan.abort() or abort) and ki.scan.step(mode[, buf]) (one step). A run follows
 * the trigger layers of the Triggers area: arm, then per step the channel action (bypassed for the first step
 * when scan.bypass is on), closing the step's channels, Channel Ready, the sequence layer, measurecount
 * measurements (each after the measure layer) into the buffer, Measure Complete, Sequence Complete. Answers
 * MN:X+ with packets 24 (scan list) and 25 (state); both are pushed to every client when they change.
 */
class Scan implements Area {
    static final String EMPTY = "EMPTY", BUILDING = "BUILDING", RUNNING = "RUNNING", ABORTED = "ABORTED",
            FAILED = "FAILED", INIT = "INIT", SUCCESS = "SUCCESS";

    private Instrument inst;
    private Triggers trig;
    private Dmm dmm;

    /** One step: channels (with the requested list text and DMM configuration), or a port write. */
    static class Step {
        List<Channel> chans = new ArrayList<>();
        String req = "", config = "";
        Channel port;
        double value;
        int width;
    }

    private final List<Step> steps = new ArrayList<>();
    private int scanCount = 1, measureCount = 1, mode, bypass = 1;
    private String state = EMPTY;
    private int curScan, curStep;
    private volatile boolean abort;
    /** The client whose scan.execute waits (null for a background scan): its own abort frame stops the run. */
    private Session runner;
    /** Where ki.scan.step stands: steps done in this pass, -1 when not stepping. */
    private int stepAt = -1;

    public void install(Instrument inst) {
        this.inst = inst;
        for (Area a : inst.areas) {
            if (a instanceof Triggers) {
                trig = (Triggers) a;
            } else if (a instanceof Dmm) {
                dmm = (Dmm) a;
            }
        }
        LuaTable scan = inst.table("scan");
        scan.rawset("create", new VarArgFunction() {
            public Varargs invoke(Varargs a) {
                idle();
                List<Step> old = new ArrayList<>(steps);
                steps.clear();
                try {
                    if (!a.isnoneornil(1)) {
                        steps.addAll(steps(a));
                    }
                } catch (LuaError e) {
                    steps.addAll(old);
                    throw e;
                }
                changed(steps.isEmpty() ? EMPTY : BUILDING);
                return NONE;
            }
        });
        scan.rawset("add", new VarArgFunction() {
            public Varargs invoke(Varargs a) {
                idle();
                steps.addAll(steps(a));
                changed(BUILDING);
                return NONE;
            }
        });
        scan.rawset("addwrite", new VarArgFunction() {
            public Varargs invoke(Varargs a) {
                idle();
                List<Channel> port = inst.channels(a.checkjstring(1));
                if (port.size() != 1 || port.get(0).kind == 0 || port.get(0).kind == Channel.TOTALIZER) {
                    throw new LuaError("Parameter error, not a digital or DAC channel: " + a.checkjstring(1));
                }
                Step s = new Step();
                s.port = port.get(0);
                s.value = a.checkdouble(2);
                s.width = a.optint(3, 1);
                if (s.width < 1 || s.width > 4) {
                    throw new LuaError("Parameter error, width must be 1 to 4: " + s.width);
                }
                s.req = s.port.name;
                steps.add(s);
                changed(BUILDING);
                return NONE;
            }
        });
        scan.rawset("reset", Triggers.fn(() -> {
            idle();
            reset();
            changed(EMPTY);
        }));
        scan.rawset("execute", new VarArgFunction() {
            public Varargs invoke(Varargs a) {
                start(a.arg1(), false);
                return NONE;
            }
        });
        scan.rawset("background", new VarArgFunction() {
            public Varargs invoke(Varargs a) {
                start(a.arg1(), true);
                return NONE;
            }
        });
        scan.rawset("abort", Triggers.fn(() -> abort(null)));
        scan.rawset("state", new VarArgFunction() {
            public Varargs invoke(Varargs a) {
                return varargsOf(new LuaValue[] {valueOf(List.of(EMPTY, BUILDING, RUNNING, ABORTED, FAILED, INIT,
                        SUCCESS).indexOf(state)), valueOf(curScan), valueOf(curStep)});
            }
        });
        LuaTable meta = new LuaTable();
        meta.rawset("__index", Triggers.object("scan", k -> {
            switch (k) {
                case "scancount": return LuaValue.valueOf(scanCount);
                case "measurecount": return LuaValue.valueOf(measureCount);
                case "mode": return LuaValue.valueOf(mode);
                case "bypass": return LuaValue.valueOf(bypass);
                default: return LuaValue.NIL;
            }
        }, (k, v) -> false));
        meta.rawset("__newindex", new org.luaj.vm2.lib.ThreeArgFunction() {
            public LuaValue call(LuaValue t, LuaValue k, LuaValue v) {
                switch (k.tojstring()) {
                    case "scancount": idle(); scanCount = (int) Triggers.range("scan.scancount", v, 1, 32000); break;
                    case "measurecount":
                        idle();
                        measureCount = (int) Triggers.range("scan.measurecount", v, 1, 32000);
                        break;
                    case "mode": idle(); mode = (int) Triggers.range("scan.mode", v, 0, 2); break;
                    case "bypass": idle(); bypass = Triggers.flag(v); break;
                    default: t.rawset(k, v); return NONE;
                }
                changed(state);
                return NONE;
            }
        });
        scan.setmetatable(meta);
        LuaTable kiscan = (LuaTable) (inst.table("ki").get("scan").istable() ? inst.table("ki").get("scan")
                : new LuaTable());
        inst.table("ki").rawset("scan", kiscan);
        kiscan.rawset("step", new VarArgFunction() {
            public Varargs invoke(Varargs a) {
                step(a.checkint(1), a.arg(2));
                return NONE;
            }
        });
    }

    /** The steps of (list[, dmm configuration]): one per channel of the list, one per pattern in it. */
    private List<Step> steps(Varargs a) {
        String config = a.isnoneornil(2) ? "" : a.checkjstring(2);
        List<Step> out = new ArrayList<>();
        for (String token : a.checkjstring(1).split(",")) {
            String t = token.trim();
            List<Channel> pattern = null;
            for (Area area : inst.areas) {
                pattern = pattern == null && !t.isEmpty() ? area.resolve(t) : pattern;
            }
            for (Channel c : pattern != null ? List.<Channel>of() : inst.channels(t)) {
                out.add(step(c.name, List.of(c), config));
            }
            if (pattern != null) {
                out.add(step(t, pattern, config));
            }
        }
        if (out.isEmpty()) {
            throw new LuaError("Parameter error, empty channel list");
        }
        return out;
    }

    private static Step step(String req, List<Channel> chans, String config) {
        for (Channel c : chans) {
            if (c.isPort()) {
                throw new LuaError("Parameter error, port channel in a scan step: " + c.name);
            }
        }
        Step s = new Step();
        s.req = req;
        s.chans = chans;
        s.config = config;
        return s;
    }

    /** Refuses changes while a scan runs. */
    private void idle() {
        if (state.equals(RUNNING)) {
            throw new Instrument.Fault(-1109, "Scan in progress");
        }
    }

    public void reset() {
        abort = state.equals(RUNNING);
        steps.clear();
        scanCount = 1;
        measureCount = 1;
        mode = 0;
        bypass = 1;
        curScan = 0;
        curStep = 0;
        stepAt = -1;
        state = EMPTY;
    }

    public void abort(Session s) {
        if (state.equals(RUNNING)) {
            abort = true;
            inst.notifyAll();
        } else if (stepAt >= 0) {
            stepAt = -1;
            pushState(ABORTED);
        }
    }

    // ------------------------------------------------------------------ packets

    private Packet info() {
        Packet p = inst.packet(24).u8(0).u8(bypass).u8(mode).u32(measureCount).u32(scanCount).u32(steps.size());
        for (Step s : steps) {
            p.str8(s.config).u32(s.chans.size());
            for (Channel c : s.chans) {
                p.u32(c.id);
            }
            p.u32(s.req.length()).fixed(s.req, s.req.length());
            p.u8(s.port != null ? 1 : 0).u8(s.width).u16(s.port != null ? s.port.id : 0).f64(s.value);
        }
        return p;
    }

    private Packet statePacket() {
        return inst.packet(25).u8(0).u16(0).u32(curScan).u32(curStep).str8(state);
    }

    /** The scan list or settings changed: the new state, packets 24 and 25 to every client. */
    private void changed(String newState) {
        state = newState;
        inst.send(null, info());
        inst.send(null, statePacket());
    }

    private void pushState(String newState) {
        state = newState;
        inst.send(null, statePacket());
    }

    public boolean command(Session s, String cmd) {
        if (!cmd.equals("MN:X+")) {
            return false;
        }
        s.applet(info());
        s.applet(statePacket());
        return true;
    }

    // ------------------------------------------------------------------ running

    private void start(LuaValue buf, boolean inBackground) {
        idle();
        if (steps.isEmpty()) {
            throw new Instrument.Fault(-1110, "No scan list");
        }
        dmm.checkBuffer(buf);
        Dmm.Buffer b = buf.isnil() ? null : dmm.buffer(buf);
        if (b != null && !b.append) {
            b.clear();
        }
        abort = false;
        stepAt = -1;
        curScan = 0;
        curStep = 0;
        pushState(RUNNING);
        runner = inBackground ? null : inst.current();
        if (inBackground) {
            Thread t = new Thread(() -> {
                synchronized (inst) {
                    run(buf);
                }
            }, "scan");
            t.setDaemon(true);
            t.start();
        } else {
            run(buf);
        }
    }

    /** Runs the whole scan (instrument locked; waits for trigger events release the lock). */
    private void run(LuaValue buf) {
        String end = SUCCESS;
        List<Channel> last = new ArrayList<>();
        try {
            trig.arm.clear();
            trig.channel.clear();
            trig.sequence.clear();
            trig.measure.clear();
            trig.fire(Triggers.SCAN_READY);
            await(trig.arm);
            trig.fire(Triggers.SCAN_START);
            for (curScan = 1; curScan <= scanCount; curScan++) {
                for (curStep = 1; curStep <= steps.size(); curStep++) {
                    if (!(curScan == 1 && curStep == 1 && bypass > 0)) {
                        await(trig.channel);
                    }
                    last = doStep(steps.get(curStep - 1), last, buf);
                }
            }
            curScan = scanCount;
            curStep = steps.size();
        } catch (InterruptedException e) {
            end = ABORTED;
        } catch (LuaError e) {
            inst.error(e instanceof Instrument.Fault ? ((Instrument.Fault) e).code : -286, e.getMessage());
            end = FAILED;
        }
        try {
            open(last, List.of());
        } catch (LuaError e) {
            // the channels stay as they are
        }
        trig.fire(Triggers.SCAN_COMP);
        trig.fire(Triggers.IDLE);
        pushState(end);
    }

    /**
     * One step: channel action (after opening per the scan mode), Channel Ready, the sequence layer,
     * the measurements, Measure Complete, Sequence Complete. Returns the channels it left closed.
     */
    private List<Channel> doStep(Step s, List<Channel> last, LuaValue buf) throws InterruptedException {
        pushState(RUNNING);
        if (s.port != null) {
            open(last, List.of());
            inst.env.get("channel").get("write").call(LuaValue.valueOf(s.port.name), LuaValue.valueOf(s.value),
                    LuaValue.valueOf(s.width));
            trig.fire(Triggers.CHANNEL_READY);
            await(trig.sequence);
            trig.fire(trig.seqComp);
            return List.of();
        }
        List<Channel> now = withBackplane(s.chans);
        open(last, now);
        inst.close(now);
        trig.channelsChanged(now);
        trig.fire(Triggers.CHANNEL_READY);
        await(trig.sequence);
        for (int m = 0; m < measureCount; m++) {
            await(trig.measure);
            dmm.scanMeasure(s.config, s.chans, buf);
            trig.fire(Triggers.MEASURE_COMP);
        }
        trig.fire(trig.seqComp);
        return now;
    }

    /** Opens before a step: every closed channel (open all), the last step's channels not in the next one
     *  (open selective), or those but the backplane relays (fixed ABR). */
    private void open(List<Channel> last, List<Channel> next) {
        List<Channel> out = new ArrayList<>();
        if (mode == 0) {
            for (int i = 1; i <= inst.numSlots(); i++) {
                for (Channel c : inst.slot(i).channels()) {
                    if (c.closed && !next.contains(c) && !c.isPort()) {
                        out.add(c);
                    }
                }
            }
        } else {
            for (Channel c : last) {
                if (!next.contains(c) && !(mode == 2 && c.isBackplane() && !next.isEmpty())) {
                    out.add(c);
                }
            }
        }
        inst.open(out);
        trig.channelsChanged(out);
    }

    /** The channels with the backplane relays they use. */
    private static List<Channel> withBackplane(List<Channel> chans) {
        return new ArrayList<>(Relays.withBackplane(chans));
    }

    /** Waits until the layer's stimulus came (stimulus 0: at once); abort interrupts. */
    private void await(Triggers.Detector layer) throws InterruptedException {
        while (layer.stimulus != 0 && !layer.pending) {
            if (abort || runner != null && runner.interrupt) {
                throw new InterruptedException();
            }
            inst.pause(100);
        }
        if (abort || runner != null && runner.interrupt) {
            throw new InterruptedException();
        }
        layer.pending = false;
    }

    /** ki.scan.step: 1 does the next step (starting the scan when none runs), 0 starts over. */
    private void step(int how, LuaValue buf) {
        idle();
        if (steps.isEmpty()) {
            throw new Instrument.Fault(-1110, "No scan list");
        }
        dmm.checkBuffer(buf);
        if (how == 0 || stepAt < 0) {
            curScan = 1;
            stepAt = 0;
            abort = false;
            if (how == 0) {
                pushState(INIT);
                return;
            }
        }
        try {
            curStep = stepAt + 1;
            List<Channel> last = stepAt > 0 ? withBackplane(steps.get(stepAt - 1).chans) : List.of();
            doStep(steps.get(stepAt), last, buf);
        } catch (InterruptedException e) {
            stepAt = -1;
            pushState(ABORTED);
            return;
        } catch (LuaError e) {
            stepAt = -1;
            pushState(FAILED);
            throw e;
        }
        if (++stepAt == steps.size()) {
            stepAt = 0;
            if (++curScan > scanCount) {
                stepAt = -1;
                curScan = scanCount;
                open(withBackplane(steps.get(steps.size() - 1).chans), List.of());
                pushState(SUCCESS);
                return;
            }
        }
        pushState(INIT);
    }
}
