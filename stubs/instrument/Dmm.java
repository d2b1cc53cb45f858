/*
 * Simulates the instrument's DMM for the Lua interface and the MN: commands. Each function keeps
 * its own array of settings, indexed by the ordinals of F, and the array of func is the active
 * one. The Lua tables under dmm read and write that array through metatables built by node, which
 * hand reads to attr and writes to assign. Every change ends in changed(), which pushes packets 16
 * and 19 to the sessions that asked for them with MN:D+ or MN:M+. dmm.measure runs take and then
 * read, which turn a generated input into readings; a Buffer stores them, and packets 18 and 22
 * report them. Buffers are found by wrapping the metatable of the Lua globals in globals(), and
 * install must run first because resetAll fills the settings.
 */
package instrument;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.OneArgFunction;
import org.luaj.vm2.lib.ThreeArgFunction;
import org.luaj.vm2.lib.TwoArgFunction;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.lib.ZeroArgFunction;

/**
 * Stands in for the instrument's DMM: the settings of each function (dmm.* attributes, dmm.func,
 * dmm.reset), the DMM configurations (factory ones named after the functions, dmm.configure.set/
 * recall/delete, dmm.setconfig), measurements of a simulated input that depends on the closed
 * channel and the function (dmm.measure, dmm.rel.acquire), and the reading buffers (Lua globals made
 * by name=dmm.makebuffer(n), dmm.savebuffer). Packets 15, 16, 18-23 for MN:LD+, MN:D+, MN:D-, MN:D_,
 * MN:M+, MN:R+, MN:R_, MN:E_.
 */
public class Dmm implements Area {
    static final double LIM = 4.294967295e9, OVERFLOW = 9.9e37;
    /** The functions, by their index in packet 16. */
    public static final List<String> FUNCS = List.of("dcvolts", "acvolts", "twowireohms", "fourwireohms",
            "dccurrent", "accurrent", "frequency", "temperature", "period", "continuity", "commonsideohms",
            "nofunction");
    static final int DCV = 0, ACV = 1, OHM2 = 2, OHM4 = 3, DCI = 4, ACI = 5, FREQ = 6, TEMP = 7, PER = 8, CONT = 9,
            OHMCS = 10, NONE = 11;
    /** Ranges of each function (none: the function has no range). */
    static final double[][] RANGES = {{0.1, 1, 10, 100, 300}, {0.1, 1, 10, 100, 300},
        {10, 100, 1e3, 1e4, 1e5, 1e6, 1e7, 1e8}, {1, 10, 100, 1e3, 1e4, 1e5, 1e6, 1e7, 1e8},
        {1e-5, 1e-4, 1e-3, 1e-2, 0.1, 1, 3}, {1e-3, 1e-2, 0.1, 1, 3}, null, null, null, null,
        {1, 10, 100, 1e3, 1e4, 1e5, 1e6, 1e7, 1e8}, null};
    /** Unit codes of buffer entries (packet 23) per function; dB and temperature units are set apart. */
    static final int[] UNIT_CODES = {1, 0, 6, 7, 3, 2, 12, 11, 13, 14, 8, 1};
    static final String[] UNITS = {"V", "V", "\u0012", "\u0012", "A", "A", "Hz", "", "s", "\u0012", "\u0012", ""};

    /** The settings of one function: the fields of packet 16, by their Lua names under dmm. */
    enum F {
        CONNECT("connect", 0, 3), LINESYNC("linesync", 0, 1), APERTURE("aperture", 8.3e-6, 0.273),
        AUTODELAY("autodelay", 0, 2), AUTORANGE("autorange", 0, 1), AUTOZERO("autozero", 0, 2),
        L1EN("limit.1.enable", 0, 1), L2EN("limit.2.enable", 0, 1), BANDWIDTH("detectorbandwidth", 3, 300),
        DIGITS("displaydigits", 3, 7), DBREF("dbreference", 1e-7, 1000), DRY("drycircuit", 0, 1),
        FILTEN("filter.enable", 0, 1), FILTTYPE("filter.type", 0, 1), FILTCOUNT("filter.count", 1, 100),
        FILTWIN("filter.window", 0, 10), FOURRTD("fourrtd", 0, 5), FUNC("func", 0, 11), INDIV("inputdivider", 0, 1),
        L1LO("limit.1.low.value", -LIM, LIM), L1HI("limit.1.high.value", -LIM, LIM),
        L2LO("limit.2.low.value", -LIM, LIM), L2HI("limit.2.high.value", -LIM, LIM),
        L1AC("limit.1.autoclear", 0, 1), L2AC("limit.2.autoclear", 0, 1), MATHEN("math.enable", 0, 1),
        MATHFMT("math.format", 0, 3), MFACT("math.mxb.mfactor", -LIM, LIM), BFACT("math.mxb.bfactor", -LIM, LIM),
        PERCENT("math.percent", -LIM, LIM), NPLC("nplc", 0.0005, 15), OCOMP("offsetcompensation", 0, 1),
        OPENDET("opendetector", 0, 1), MXBUNITS("math.mxb.units", 'A', 'z'), RANGE("range", 0, 1e8),
        REFJ("refjunction", 0, 2), RELEN("rel.enable", 0, 1), RELLEVEL("rel.level", -1.2e8, 1.2e8),
        SIMREF("simreftemperature", 0, 338), THERMISTOR("thermistor", 2252, 10000),
        THERMOCOUPLE("thermocouple", 0, 7), THREERTD("threertd", 0, 5), THRESHOLD("threshold", 0, 1010),
        TRANSDUCER("transducer", 1, 4), UNITS("units", 0, 4), ALPHA("rtdalpha", 0, 0.01), BETA("rtdbeta", 0, 1),
        DELTA("rtddelta", 0, 5), ZERO("rtdzero", 0, 10000);

        final String key;
        final double min, max;

        F(String key, double min, double max) {
            this.key = key;
            this.min = min;
            this.max = max;
        }

        static F of(String key) {
            for (F f : values()) {
                if (f.key.equals(key)) {
                    return f;
                }
            }
            return null;
        }
    }

    /** One reading, as packets 18 and 23 carry it and a buffer keeps it. */
    public static class Reading {
        public double value;
        /** Display text (µ, Ω, ° as the control codes 0x10, 0x12, 0x13). */
        public String text;
        /** Unit code (packet 23), status bits (limits 0x01-0x08, overflow 0x40). */
        public int unit, status;
        /** Channel name, or "????" when none. */
        public String channel = "????";
        public long sec, nsec;
    }

    private Instrument inst;
    /** The settings of each function; the active ones are those of func. */
    private final double[][] perFunc = new double[FUNCS.size()][];
    private int func, measureCount = 1;
    /** Saved configurations by name (the factory ones are the function names). */
    private final Map<String, double[]> configs = new LinkedHashMap<>();
    /** Reading buffers by their Lua global name. */
    private final TreeMap<String, Buffer> buffers = new TreeMap<>();
    private final Deque<Double> moving = new ArrayDeque<>();
    private final boolean[] fails = new boolean[4];
    /**
     * Unlike the noise of a real DMM, this generator has a fixed seed. A freshly started program
     * that makes the same calls therefore gets the same noise and the same readings on every run.
     */
    private final Random noise = new Random(3706);
    private long clock;

    /** The DMM of this instrument. */
    public static Dmm of(Instrument inst) {
        for (Area a : inst.areas) {
            if (a instanceof Dmm) {
                return (Dmm) a;
            }
        }
        return null;
    }

    static double[] defaults(int f) {
        double[] d = new double[F.values().length];
        if (f == NONE) {
            d[F.FUNC.ordinal()] = NONE;
            return d;
        }
        Object[] common = {F.FUNC, f, F.NPLC, 1, F.APERTURE, 1 / 60.0, F.AUTODELAY, 1, F.AUTORANGE, 1, F.AUTOZERO, 1,
            F.BANDWIDTH, 300, F.DIGITS, 7, F.DBREF, 1, F.FILTTYPE, 1, F.FILTCOUNT, 10, F.FILTWIN, 0.1, F.L1LO, -1,
            F.L1HI, 1, F.L2LO, -2, F.L2HI, 2, F.L1AC, 1, F.L2AC, 1, F.MFACT, 1, F.PERCENT, 1, F.MXBUNITS, (int) 'X',
            F.SIMREF, 23, F.THERMISTOR, 5000, F.THERMOCOUPLE, 1, F.TRANSDUCER, 1, F.THRESHOLD, 10,
            F.ALPHA, 0.00385055, F.BETA, 0.10863, F.DELTA, 1.4999, F.ZERO, 100,
            F.RANGE, RANGES[f] != null ? RANGES[f][RANGES[f].length - 1] : f == CONT ? 1000 : f == TEMP ? 0 : 300};
        for (int i = 0; i < common.length; i += 2) {
            d[((F) common[i]).ordinal()] = ((Number) common[i + 1]).doubleValue();
        }
        if (f == FREQ || f == PER) {
            d[F.APERTURE.ordinal()] = 1 / 30.0;
        } else if (f == TEMP) {
            d[F.UNITS.ordinal()] = 2;
        } else if (f == CONT) {
            d[F.NPLC.ordinal()] = 0.006;
            d[F.APERTURE.ordinal()] = 0.0001;
            d[F.AUTORANGE.ordinal()] = 0;
        }
        return d;
    }

    private double[] active() {
        return perFunc[func];
    }

    private double a(F f) {
        return active()[f.ordinal()];
    }

    private boolean on(F f) {
        return a(f) != 0;
    }

    // ------------------------------------------------------------------ Lua

    public void install(Instrument inst) {
        this.inst = inst;
        resetAll();
        LuaTable dmm = node(inst.table("dmm"), "");
        LuaTable rel = node(new LuaTable(), "rel.");
        dmm.rawset("rel", rel);
        dmm.rawset("filter", node(new LuaTable(), "filter."));
        LuaTable math = node(new LuaTable(), "math.");
        math.rawset("mxb", node(new LuaTable(), "math.mxb."));
        dmm.rawset("math", math);
        LuaTable limit = new LuaTable();
        for (int n = 1; n <= 2; n++) {
            LuaTable l = node(new LuaTable(), "limit." + n + ".");
            l.rawset("low", node(new LuaTable(), "limit." + n + ".low."));
            l.rawset("high", node(new LuaTable(), "limit." + n + ".high."));
            int i = n - 1;
            l.rawset("clear", new ZeroArgFunction() {
                public LuaValue call() {
                    fails[2 * i] = fails[2 * i + 1] = false;
                    return NONE;
                }
            });
            limit.rawset(n, l);
        }
        dmm.rawset("limit", limit);
        LuaTable buffer = new LuaTable();
        String[] formats = {"SAVE_RELATIVE_TIME", "SAVE_RAW_TIME", "SAVE_TIMESTAMP_TIME", "SAVE_FORMAT_TIME"};
        for (int i = 0; i < formats.length; i++) {
            buffer.rawset(formats[i], LuaValue.valueOf(i + 1));
        }
        dmm.rawset("buffer", buffer);

        rel.rawset("acquire", new ZeroArgFunction() {
            public LuaValue call() {
                double[] st = active();
                double rel = st[F.RELEN.ordinal()], math = st[F.MATHEN.ordinal()];
                st[F.RELEN.ordinal()] = st[F.MATHEN.ordinal()] = 0;
                double v = take(1, null, null, false);
                st[F.RELEN.ordinal()] = rel;
                st[F.MATHEN.ordinal()] = math;
                if (v == OVERFLOW) {
                    throw new Instrument.Fault(-1114, "Settings conflict: REL acquire of an overflowed reading");
                }
                st[F.RELLEVEL.ordinal()] = v;
                changed();
                return valueOf(v);
            }
        });
        dmm.rawset("measure", new OneArgFunction() {
            public LuaValue call(LuaValue buf) {
                Buffer b = Dmm.this.buffer(buf);
                if (!buf.isnil() && b == null) {
                    throw new Instrument.Fault(-1115, "Parameter error: not a reading buffer");
                }
                if (b != null && !b.append) {
                    b.clear();
                }
                return valueOf(measure(measureCount, b, null));
            }
        });
        dmm.rawset("reset", new OneArgFunction() {
            public LuaValue call(LuaValue which) {
                String w = which.checkjstring();
                if (w.equals("all")) {
                    resetAll();
                } else if (w.equals("active")) {
                    perFunc[func] = defaults(func);
                } else {
                    throw new Instrument.Fault(-1115, "Parameter error: dmm.reset(\"active\" or \"all\")");
                }
                changed();
                return NONE;
            }
        });
        LuaTable configure = new LuaTable();
        configure.rawset("set", new OneArgFunction() {
            public LuaValue call(LuaValue name) {
                String n = name.checkjstring();
                if (!n.matches("[a-zA-Z][a-zA-Z0-9_]*") || n.length() > 30 || n.equals("Active")) {
                    throw new Instrument.Fault(-1115, "Parameter error: invalid DMM configuration name " + n);
                }
                if (FUNCS.contains(n)) {
                    throw new Instrument.Fault(-1115, "Parameter error: cannot change factory DMM configuration " + n);
                }
                configs.put(n, active().clone());
                return NONE;
            }
        });
        configure.rawset("recall", new OneArgFunction() {
            public LuaValue call(LuaValue name) {
                recall(name.checkjstring());
                return NONE;
            }
        });
        configure.rawset("delete", new OneArgFunction() {
            public LuaValue call(LuaValue name) {
                String n = name.checkjstring();
                if (FUNCS.contains(n)) {
                    throw new Instrument.Fault(-1115, "Parameter error: cannot delete factory DMM configuration " + n);
                }
                if (configs.remove(n) == null) {
                    throw new Instrument.Fault(-1115, "Parameter error: no DMM configuration " + n);
                }
                for (int i = 1; i <= inst.numSlots(); i++) {
                    boolean used = false;
                    for (Channel c : inst.slot(i).channels()) {
                        if (c.dmmConfig.equals(n)) {
                            c.dmmConfig = "nofunction";
                            used = true;
                        }
                    }
                    if (used) {
                        inst.configChanged(inst.slot(i));
                    }
                }
                return NONE;
            }
        });
        dmm.rawset("configure", configure);
        dmm.rawset("setconfig", new TwoArgFunction() {
            public LuaValue call(LuaValue list, LuaValue name) {
                String n = name.checkjstring();
                if (!hasConfig(n)) {
                    throw new Instrument.Fault(-1115, "Parameter error: no DMM configuration " + n);
                }
                List<Slot> changed = new ArrayList<>();
                for (Channel c : inst.channels(list.checkjstring())) {
                    if (!c.isPort()) {
                        c.dmmConfig = n;
                        if (!changed.contains(c.slot)) {
                            changed.add(c.slot);
                        }
                    }
                }
                changed.forEach(inst::configChanged);
                return NONE;
            }
        });
        dmm.rawset("makebuffer", new OneArgFunction() {
            public LuaValue call(LuaValue n) {
                int cap = n.checkint();
                if (cap < 1 || cap > 650000) {
                    throw new Instrument.Fault(-1115, "Parameter error: buffer capacity must be 1 to 650000");
                }
                return new Buffer(cap);
            }
        });
        dmm.rawset("savebuffer", new VarArgFunction() {
            public Varargs invoke(Varargs a) {
                Buffer b = Dmm.this.buffer(a.arg1());
                if (b == null) {
                    throw new Instrument.Fault(-1115, "Parameter error: not a reading buffer");
                }
                save(b, a.checkjstring(2), a.optint(3, 4));
                return NONE;
            }
        });
        globals();
    }

    /** A table under dmm whose missing keys are the settings named prefix + key. */
    private LuaTable node(LuaTable t, String prefix) {
        LuaTable meta = new LuaTable();
        meta.rawset("__index", new TwoArgFunction() {
            public LuaValue call(LuaValue table, LuaValue key) {
                return attr(prefix + key.tojstring());
            }
        });
        meta.rawset("__newindex", new ThreeArgFunction() {
            public LuaValue call(LuaValue table, LuaValue key, LuaValue v) {
                String k = prefix + key.tojstring();
                if (F.of(k) != null || k.equals("measurecount")) {
                    assign(k, v);
                } else {
                    table.rawset(key, v);
                }
                return NONE;
            }
        });
        t.setmetatable(meta);
        return t;
    }

    private LuaValue attr(String key) {
        F f = F.of(key);
        if (key.equals("measurecount")) {
            return LuaValue.valueOf(measureCount);
        } else if (f == F.FUNC) {
            return LuaValue.valueOf(FUNCS.get(func));
        } else if (f == F.MXBUNITS) {
            return LuaValue.valueOf(String.valueOf((char) a(f)));
        }
        return f == null ? LuaValue.NIL : LuaValue.valueOf(a(f));
    }

    private static Instrument.Fault bad(String key, Object v) {
        return new Instrument.Fault(-1115, "Parameter error: dmm." + key + " value " + v + " out of range");
    }

    /** dmm.<key> = v: checks the value against the active function and keeps it. */
    private void assign(String key, LuaValue v) {
        if (key.equals("measurecount")) {
            int n = v.checkint();
            if (n < 1 || n > 450000) {
                throw bad(key, n);
            }
            measureCount = n;
            return;
        }
        F f = F.of(key);
        if (f == F.FUNC) {
            int i = FUNCS.indexOf(v.checkjstring());
            if (i < 0) {
                throw bad(key, v.tojstring());
            }
            func = i;
            moving.clear();
            changed();
            return;
        }
        if (func == NONE) {
            throw new Instrument.Fault(-1114, "Settings conflict: no DMM function selected");
        }
        double x = f == F.MXBUNITS ? v.checkjstring().charAt(0) : v.checkdouble();
        if (x < f.min || x > f.max || (f == F.MXBUNITS && !String.valueOf((char) x).matches("[a-zA-Z\\[\\]\\\\]"))) {
            throw bad(key, v.tojstring());
        }
        double[] st = active();
        boolean freq = func == FREQ || func == PER;
        switch (f) {
            case RANGE:
                double[] r = RANGES[func];
                if (r != null) {
                    int i = 0;
                    while (i < r.length - 1 && Math.abs(x) > r[i]) {
                        i++;
                    }
                    if (Math.abs(x) > r[i]) {
                        throw bad(key, x);
                    }
                    x = r[i];
                }
                st[F.AUTORANGE.ordinal()] = 0;
                break;
            case NPLC:
                st[F.APERTURE.ordinal()] = x / 60;
                break;
            case APERTURE:
                if (freq ? x < 0.01 : x > 0.25) {
                    throw bad(key, x);
                }
                if (!freq) {
                    if (x * 60 < F.NPLC.min || x * 60 > F.NPLC.max) {
                        throw bad(key, x);
                    }
                    st[F.NPLC.ordinal()] = x * 60;
                }
                break;
            case UNITS:
                if (func == DCV || func == ACV ? x > 1 : func != TEMP || x < 2) {
                    throw new Instrument.Fault(-1114, "Settings conflict: dmm.units " + x + " for " + FUNCS.get(func));
                }
                break;
            case SIMREF:
                double[][] ref = {{0, 65}, {273, 338}, {32, 149}};
                double[] lim = ref[Math.max(0, (int) st[F.UNITS.ordinal()] - 2)];
                if (x < lim[0] || x > lim[1]) {
                    throw bad(key, x);
                }
                break;
            case THERMISTOR:
            case BANDWIDTH:
                if (!Arrays.asList(2252.0, 5000.0, 10000.0, 3.0, 30.0, 300.0).contains(x)) {
                    throw bad(key, x);
                }
                break;
            default:
                break;
        }
        st[f.ordinal()] = x;
        changed();
    }

    private void resetAll() {
        for (int i = 0; i < perFunc.length; i++) {
            perFunc[i] = defaults(i);
        }
        func = DCV;
        measureCount = 1;
        moving.clear();
    }

    public void reset() {
        resetAll();
        changed();
    }

    // ------------------------------------------------------------------ configurations

    /** True when a configuration of that name exists (factory, i.e. a function name, or saved). */
    public boolean hasConfig(String name) {
        return FUNCS.contains(name) || configs.containsKey(name);
    }

    /** The settings of a configuration (a copy), or null. */
    private double[] config(String name) {
        return FUNCS.contains(name) ? defaults(FUNCS.indexOf(name)) : configs.containsKey(name)
                ? configs.get(name).clone() : null;
    }

    /** Makes the configuration of that name the active setting (dmm.configure.recall). */
    public void recall(String name) {
        double[] c = config(name);
        if (c == null) {
            throw new Instrument.Fault(-1115, "Parameter error: no DMM configuration " + name);
        }
        func = (int) c[F.FUNC.ordinal()];
        perFunc[func] = c;
        moving.clear();
        changed();
    }

    /** Packet 16: the settings st under that name. */
    private Packet info(double[] st, String name) {
        java.util.function.ToIntFunction<F> b = f -> (int) Math.round(st[f.ordinal()]);
        java.util.function.ToDoubleFunction<F> v = f -> st[f.ordinal()];
        int th = (int) st[F.THERMISTOR.ordinal()];
        return inst.packet(16).u8(0).u8(b.applyAsInt(F.CONNECT)).u8(b.applyAsInt(F.LINESYNC))
                .f64(v.applyAsDouble(F.APERTURE)).u8(b.applyAsInt(F.AUTODELAY)).u8(b.applyAsInt(F.AUTORANGE))
                .u8(b.applyAsInt(F.AUTOZERO)).u8(b.applyAsInt(F.L1EN)).u8(b.applyAsInt(F.L2EN))
                .u16(b.applyAsInt(F.BANDWIDTH)).u8(b.applyAsInt(F.DIGITS)).f64(v.applyAsDouble(F.DBREF))
                .u8(b.applyAsInt(F.DRY)).u8(0).u8(b.applyAsInt(F.FILTEN)).u8(b.applyAsInt(F.FILTTYPE))
                .u32(b.applyAsInt(F.FILTCOUNT)).f64(v.applyAsDouble(F.FILTWIN)).u8(b.applyAsInt(F.FOURRTD))
                .u8(b.applyAsInt(F.FUNC)).u8(b.applyAsInt(F.INDIV)).u8(0).f64(v.applyAsDouble(F.L1LO))
                .f64(v.applyAsDouble(F.L1HI)).f64(v.applyAsDouble(F.L2LO)).f64(v.applyAsDouble(F.L2HI))
                .u8(b.applyAsInt(F.L1AC)).u8(b.applyAsInt(F.L2AC)).u8(b.applyAsInt(F.MATHEN))
                .u8(b.applyAsInt(F.MATHFMT)).f64(v.applyAsDouble(F.MFACT)).f64(v.applyAsDouble(F.BFACT))
                .f64(v.applyAsDouble(F.PERCENT)).f64(v.applyAsDouble(F.NPLC)).u8(b.applyAsInt(F.OCOMP))
                .u8(b.applyAsInt(F.OPENDET)).u8(b.applyAsInt(F.MXBUNITS)).u8(0).f64(v.applyAsDouble(F.RANGE))
                .u8(b.applyAsInt(F.REFJ)).u8(b.applyAsInt(F.RELEN)).u16(0).f64(v.applyAsDouble(F.RELLEVEL))
                .f64(v.applyAsDouble(F.SIMREF)).u8(th == 2252 ? 0 : th == 10000 ? 2 : 1)
                .u8(b.applyAsInt(F.THERMOCOUPLE)).u8(b.applyAsInt(F.THREERTD)).u8(0)
                .f64(v.applyAsDouble(F.THRESHOLD)).u8(b.applyAsInt(F.TRANSDUCER)).u8(b.applyAsInt(F.UNITS)).u16(0)
                .f64(v.applyAsDouble(F.ALPHA)).f64(v.applyAsDouble(F.BETA)).f64(v.applyAsDouble(F.DELTA))
                .f64(v.applyAsDouble(F.ZERO)).str8(name);
    }

    /** Packet 19 from the active settings. */
    private Packet annunciators() {
        boolean w4 = func == OHM4 || func == TEMP && a(F.TRANSDUCER) == 4;
        return inst.packet(19).u8(0).u8(0).u8(on(F.RELEN) ? 1 : 0).u8(on(F.FILTEN) ? 1 : 0)
                .u8(on(F.MATHEN) ? 1 : 0).u8(w4 ? 1 : 0).u8(on(F.AUTORANGE) ? 1 : 0).u8(0).u8(0).u8(0).u8(0);
    }

    private static boolean flag(Session s, String name) {
        return Boolean.TRUE.equals(s.data.get(name));
    }

    /** A setting changed: the active configuration to clients that asked (MN:D+), annunciators (MN:M+). */
    private void changed() {
        for (Session s : inst.sessions()) {
            if (flag(s, "dmm.D")) {
                s.applet(info(active(), "Active"));
            }
            if (flag(s, "dmm.M")) {
                s.applet(annunciators());
            }
        }
    }

    // ------------------------------------------------------------------ measurements

    /** The first closed switch channel (no backplane relay), or null. */
    private Channel closedChannel() {
        for (int i = 1; i <= inst.numSlots(); i++) {
            for (Channel c : inst.slot(i).channels()) {
                if (c.closed && !c.isPort() && !c.isBackplane()) {
                    return c;
                }
            }
        }
        return null;
    }

    /** The simulated input of channel c (null: open input) for the active function, in V, Ω, A, Hz, s or °C. */
    private double input(Channel c) {
        if (c == null) {
            return func == OHM2 || func == OHM4 || func == OHMCS || func == CONT || func == TEMP || func == PER
                    ? OVERFLOW : 0;
        }
        // A real DMM measures the signal at its input, but this stub derives the value from the
        // channel number. k is the id divided by 1000, so channel 1005 gives 1.005 V on dcvolts,
        // 1006.5 Ω on twowireohms and 25.025 °C on temperature.
        double k = c.id / 1000.0;
        double[] byFunc = {k, k / 2, 1000 * k + 1.5, 1000 * k, k * 1e-3, k * 5e-4, 1000 * k, 20 + 5 * k,
            1 / (1000 * k), 1000 * k + 1.5, 1000 * k, 0};
        return byFunc[func];
    }

    /** One sample of the input with noise of a few parts per million. */
    private double sample(double x) {
        return x == OVERFLOW ? x : x + (noise.nextDouble() - 0.5) * 4e-6 * Math.max(Math.abs(x), 1e-4);
    }

    /** The time of the next reading: now, but after the previous reading by at least its integration time. */
    private void stamp(Reading r) {
        double t = func == FREQ || func == PER ? a(F.APERTURE) : a(F.NPLC) / 60;
        long now = System.currentTimeMillis() * 1000000L;
        // A real DMM spends the integration time taking the reading, but this stub does not wait;
        // it only moves the timestamp on. With nplc 1, t is 1/60 s, so two readings taken at once
        // are stamped about 16,666,666 ns apart.
        clock = Math.max(now, clock + Math.max(1000, (long) (t * 1e9)));
        r.sec = clock / 1000000000L;
        r.nsec = clock % 1000000000L;
    }

    /** Takes one reading of channel c with the active settings (filter, range, units, REL, limits, math). */
    Reading read(Channel c) {
        if (func == NONE) {
            throw new Instrument.Fault(-1114, "Settings conflict: no DMM function selected");
        }
        Reading r = new Reading();
        double x = input(c);
        if (on(F.FILTEN) && x != OVERFLOW) {
            int n = (int) a(F.FILTCOUNT);
            if (a(F.FILTTYPE) == 1) {
                double sum = 0;
                for (int i = 0; i < n; i++) {
                    sum += sample(x);
                }
                x = sum / n;
            } else {
                double s = sample(x), mean = moving.stream().mapToDouble(Double::doubleValue).average().orElse(s);
                if (Math.abs(s - mean) > a(F.FILTWIN) / 100 * Math.max(Math.abs(mean), 1e-9)) {
                    moving.clear();
                }
                moving.add(s);
                while (moving.size() > n) {
                    moving.removeFirst();
                }
                x = moving.stream().mapToDouble(Double::doubleValue).average().getAsDouble();
            }
        } else {
            x = sample(x);
        }
        double[] ranges = RANGES[func];
        double range = a(F.RANGE);
        if (ranges != null && on(F.AUTORANGE)) {
            range = ranges[ranges.length - 1];
            for (int i = ranges.length - 1; i >= 0 && Math.abs(x) <= 1.2 * ranges[i]; i--) {
                range = ranges[i];
            }
        }
        int units = (int) a(F.UNITS);
        String unit = UNITS[func];
        r.unit = UNIT_CODES[func];
        stamp(r);
        r.channel = c == null ? "????" : c.name;
        if (x == OVERFLOW || ranges != null && Math.abs(x) > 1.2 * range) {
            r.value = OVERFLOW;
            r.status = 0x40;
            r.text = "OVERFLOW " + unit;
            return r;
        }
        if ((func == DCV || func == ACV) && units == 1) {
            x = 20 * Math.log10(Math.max(Math.abs(x), 1e-12) / a(F.DBREF));
            unit = "dB";
            r.unit = func == DCV ? 5 : 4;
            range = -1;
        } else if (func == TEMP) {
            x = units == 3 ? x + 273.15 : units == 4 ? x * 9 / 5 + 32 : x;
            unit = units == 3 ? "K" : units == 4 ? "\u0013F" : "\u0013C";
            r.unit = units == 3 ? 10 : units == 4 ? 9 : 11;
        }
        if (on(F.RELEN)) {
            x -= a(F.RELLEVEL);
        }
        F[][] lims = {{F.L1EN, F.L1LO, F.L1HI, F.L1AC}, {F.L2EN, F.L2LO, F.L2HI, F.L2AC}};
        for (int i = 0; i < 2; i++) {
            if (on(lims[i][0])) {
                boolean lo = x < a(lims[i][1]), hi = x > a(lims[i][2]);
                fails[2 * i] = lo || fails[2 * i] && !on(lims[i][3]);
                fails[2 * i + 1] = hi || fails[2 * i + 1] && !on(lims[i][3]);
                r.status |= (fails[2 * i] ? 1 : 0) << (2 * i) | (fails[2 * i + 1] ? 2 : 0) << (2 * i);
            }
        }
        int digits = (int) a(F.DIGITS);
        if (on(F.MATHEN) && a(F.MATHFMT) > 0) {
            int m = (int) a(F.MATHFMT);
            x = m == 1 ? a(F.MFACT) * x + a(F.BFACT) : m == 2 ? x / a(F.PERCENT) * 100 : 1 / x;
            unit = m == 1 ? String.valueOf((char) a(F.MXBUNITS)) : m == 2 ? "%" : "";
            range = -1;
        }
        r.value = x;
        if (func == TEMP && !on(F.MATHEN)) {
            r.text = String.format(Locale.US, "%+." + Math.max(1, Math.min(4, digits - 4)) + "f %s", x, unit);
        } else {
            r.text = format(x, range > 0 ? range : Math.abs(x), digits, unit);
        }
        return r;
    }

    /**
     * Display text of v: the prefix (µ m k M) and the count of decimals come from the full scale
     * (the range, or the value itself), e.g. 1.001 V on the 1 V range with 7.5 digits: "+1.0010000 V".
     */
    static String format(double v, double scale, int digits, String unit) {
        String[] prefixes = {"\u0010", "m", "", "k", "M"};
        int p = scale >= 1e6 ? 4 : scale >= 1e3 ? 3 : scale >= 1 || scale == 0 ? 2 : scale >= 1e-3 ? 1 : 0;
        double f = Math.pow(10, 3 * (p - 2)), s = scale / f;
        int decimals = Math.max(0, digits + 1 - (s >= 100 ? 3 : s >= 10 ? 2 : 1));
        String u = prefixes[p] + unit;
        return String.format(Locale.US, "%+." + decimals + "f", v / f) + (u.isEmpty() ? "" : " " + u);
    }

    /**
     * Takes count readings of channel ch (null: the closed channel) with the active settings,
     * stores each in buf (may be null) with its channel and timestamp as the buffer collects them,
     * pushes each reading (18) and the annunciators (19) to clients that asked (MN:M+), and a buffer
     * update (22) per stored reading. Returns the last reading.
     */
    public double measure(int count, Buffer buf, Channel ch) {
        return take(count, buf, ch, true);
    }

    private double take(int count, Buffer buf, Channel ch, boolean push) {
        Channel c = ch != null ? ch : closedChannel();
        double last = 0;
        for (int i = 0; i < count; i++) {
            Reading r = read(c);
            last = r.value;
            if (buf != null) {
                buf.add(r);
            }
            if (!push) {
                continue;
            }
            int l = r.status;
            Packet p = inst.packet(18).u8(0).u8((l & 2) >> 1).u8(l & 1).u8((l & 8) >> 3).u8((l & 4) >> 2)
                    .u8(buf != null && buf.full() ? 1 : 0).u8(0).f64(r.value).u32(r.sec).u32(r.nsec).fixed(r.text, 16);
            for (Session s : inst.sessions()) {
                if (flag(s, "dmm.M")) {
                    s.applet(p);
                    s.applet(annunciators());
                }
            }
        }
        return last;
    }

    /** Fails (Fault) unless buf is nil or a reading buffer (scan.execute(buf), scan.background(buf)). */
    void checkBuffer(LuaValue buf) {
        if (!buf.isnil() && buffer(buf) == null) {
            throw new Instrument.Fault(-1115, "Parameter error: not a reading buffer");
        }
    }

    /**
     * One reading of a scan step whose channels chans the scan has closed: with configuration config
     * ("" = the first channel's own, "nofunction" there = the active settings), which becomes the
     * active setting; stored in buf (nil: none) with the first channel; pushed as dmm.measure pushes.
     */
    void scanMeasure(String config, List<Channel> chans, LuaValue buf) {
        String name = config.isEmpty() ? chans.get(0).dmmConfig : config;
        double[] c = name.equals("nofunction") && config.isEmpty() ? null : config(name);
        if (c == null && !config.isEmpty()) {
            throw new Instrument.Fault(-1115, "Parameter error: no DMM configuration " + name);
        }
        if (c != null && (func != (int) c[F.FUNC.ordinal()] || !Arrays.equals(c, perFunc[func]))) {
            func = (int) c[F.FUNC.ordinal()];
            perFunc[func] = c;
            moving.clear();
            changed();
        }
        checkBuffer(buf);
        measure(1, buffer(buf), chans.get(0));
    }

    /** Lua statements that set the settings st of its function, from the defaults, where they differ. */
    private static String statements(double[] st) {
        StringBuilder b = new StringBuilder();
        int f = (int) st[F.FUNC.ordinal()];
        double[] d = defaults(f);
        List<F> order = new ArrayList<>(Arrays.asList(F.values()));
        order.remove(F.AUTORANGE);
        order.add(F.AUTORANGE);
        order.remove(F.UNITS);
        order.add(0, F.UNITS);
        order.remove(f == FREQ || f == PER ? F.NPLC : F.APERTURE);
        boolean ranged = false;
        for (F x : order) {
            double v = st[x.ordinal()];
            if (x != F.FUNC && (v != d[x.ordinal()] || x == F.AUTORANGE && ranged)) {
                ranged |= x == F.RANGE;
                b.append("dmm.").append(x.key.replaceAll("\\.(\\d)\\.", "[$1]."));
                b.append(x == F.MXBUNITS ? "=\"" + (char) v + "\"\n" : "=" + v + "\n");
            }
        }
        return b.toString();
    }

    /** Lua statements that, run in inst.env, bring back the saved configurations and the settings of every function. */
    String setupScript() {
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, double[]> e : configs.entrySet()) {
            b.append("dmm.func=\"").append(FUNCS.get((int) e.getValue()[F.FUNC.ordinal()]))
                    .append("\"\ndmm.reset(\"active\")\n").append(statements(e.getValue()))
                    .append("dmm.configure.set(\"").append(e.getKey()).append("\")\n");
        }
        b.append("dmm.reset(\"all\")\n");
        for (int f = 0; f < NONE; f++) {
            String st = statements(perFunc[f]);
            if (!st.isEmpty()) {
                b.append("dmm.func=\"").append(FUNCS.get(f)).append("\"\n").append(st);
            }
        }
        b.append("dmm.func=\"").append(FUNCS.get(func)).append("\"\n");
        return b.append(measureCount != 1 ? "dmm.measurecount=" + measureCount + "\n" : "").toString();
    }

    // ------------------------------------------------------------------ buffers

    /** A reading buffer: the Lua object name=dmm.makebuffer(n) gives, kept under its global name(s). */
    public final class Buffer extends LuaTable {
        public final int capacity;
        public boolean append, collectChannels = true, collectTimestamps = true;
        public final List<Reading> readings = new ArrayList<>();

        Buffer(int capacity) {
            this.capacity = capacity;
            LuaTable meta = new LuaTable();
            meta.rawset("__index", new TwoArgFunction() {
                public LuaValue call(LuaValue t, LuaValue key) {
                    switch (key.tojstring()) {
                        case "n":
                            return valueOf(readings.size());
                        case "capacity":
                            return valueOf(capacity);
                        case "appendmode":
                            return valueOf(append ? 1 : 0);
                        case "collectchannels":
                            return valueOf(collectChannels ? 1 : 0);
                        case "collecttimestamps":
                            return valueOf(collectTimestamps ? 1 : 0);
                        default:
                            int i = key.isint() ? key.toint() : 0;
                            return i >= 1 && i <= readings.size() ? valueOf(readings.get(i - 1).value) : NIL;
                    }
                }
            });
            meta.rawset("__newindex", new ThreeArgFunction() {
                public LuaValue call(LuaValue t, LuaValue key, LuaValue v) {
                    String k = key.tojstring();
                    int x = v.checkint();
                    if (x < 0 || x > 1 || !k.matches("appendmode|collectchannels|collecttimestamps")) {
                        throw new Instrument.Fault(-1115, "Parameter error: buffer." + k + "=" + v.tojstring());
                    }
                    if (!k.equals("appendmode") && !readings.isEmpty()) {
                        throw new Instrument.Fault(-1114, "Settings conflict: buffer not empty");
                    }
                    if (k.equals("appendmode")) {
                        append = x == 1;
                    } else if (k.equals("collectchannels")) {
                        collectChannels = x == 1;
                    } else {
                        collectTimestamps = x == 1;
                    }
                    return NONE;
                }
            });
            rawset("clear", new ZeroArgFunction() {
                public LuaValue call() {
                    Buffer.this.clear();
                    return NONE;
                }
            });
            setmetatable(meta);
        }

        public boolean full() {
            return readings.size() >= capacity;
        }

        /** Stores r (a full buffer keeps nothing) and pushes a buffer update (22). */
        public boolean add(Reading r) {
            if (full()) {
                return false;
            }
            readings.add(r);
            inst.send(null, inst.packet(22).u8(0).u8(0).u8(2));
            return true;
        }

        /** Empties the buffer and pushes a buffer update (22, cleared). */
        public void clear() {
            readings.clear();
            inst.send(null, inst.packet(22).u8(0).u8(0).u8(1));
        }

        /** Packet 21. */
        Packet info(String name) {
            Reading first = readings.isEmpty() ? null : readings.get(0);
            return inst.packet(21).u8(0).u8(append ? 1 : 0)
                    .u8(1 | (collectChannels ? 2 : 0) | (collectTimestamps ? 4 : 0))
                    .u32(first == null ? 0 : first.sec).u32(first == null ? 0 : first.nsec).u32(capacity)
                    .u32(readings.size()).str8(name);
        }
    }

    /** The buffer under that global name, or null. */
    public Buffer buffer(String name) {
        return buffers.get(name);
    }

    /** The buffer a Lua value stands for (a buffer object, or the global name of one), or null. */
    public Buffer buffer(LuaValue v) {
        return v instanceof Buffer ? (Buffer) v : v.isstring() ? buffers.get(v.tojstring()) : null;
    }

    /** Buffers live in the Lua globals: assignments to names holding or getting a buffer keep the list. */
    private void globals() {
        LuaValue old = inst.env.getmetatable();
        LuaValue oldIndex = old == null ? LuaValue.NIL : old.get("__index");
        LuaValue oldNew = old == null ? LuaValue.NIL : old.get("__newindex");
        LuaTable meta = new LuaTable();
        meta.rawset("__index", new TwoArgFunction() {
            public LuaValue call(LuaValue t, LuaValue key) {
                Buffer b = key.isstring() ? buffers.get(key.tojstring()) : null;
                return b != null ? b : oldIndex.isfunction() ? oldIndex.call(t, key) : NIL;
            }
        });
        meta.rawset("__newindex", new ThreeArgFunction() {
            public LuaValue call(LuaValue t, LuaValue key, LuaValue v) {
                boolean had = key.isstring() && buffers.remove(key.tojstring()) != null;
                if (v instanceof Buffer && key.isstring()) {
                    buffers.put(key.tojstring(), (Buffer) v);
                } else if (oldNew.isfunction()) {
                    oldNew.call(t, key, v);
                } else {
                    t.rawset(key, v);
                }
                if (had || v instanceof Buffer) {
                    inst.send(null, bufferList());
                }
                return NONE;
            }
        });
        inst.env.setmetatable(meta);
    }

    /** Packet 20: the names of the buffers. */
    private Packet bufferList() {
        List<String> names = new ArrayList<>();
        for (String n : buffers.keySet()) {
            if (n.matches("[a-zA-Z]+[a-zA-Z0-9_]*")) {
                names.add(n);
            }
        }
        return inst.packet(20).u8(0).names(names);
    }

    /** Packet(s) 23: readings start..end (1-based, inclusive) of buf, 20 a frame, app_data = tag. */
    private void entries(Session s, Buffer buf, long start, long end, int tag) {
        int count = buf == null ? 0 : buf.readings.size();
        long last = Math.min(end, count);
        long i = Math.max(start, 1);
        do {
            int n = (int) Math.max(0, Math.min(20, last - i + 1));
            Packet p = inst.packet(23).u8(0).u8(tag).u8(n).u32(count).u32(i);
            for (int j = 0; j < n; j++) {
                Reading r = buf.readings.get((int) (i + j - 1));
                boolean ts = buf.collectTimestamps;
                p.u32(r.sec).u32(r.nsec).f64(r.value).u8(r.unit).u8(r.status)
                        .u8(1 | (buf.collectChannels ? 2 : 0) | (ts ? 4 : 0) | 8)
                        .u8((i + j == last ? 1 : 0) | (i + j == count ? 2 : 0))
                        .fixed(buf.collectChannels ? r.channel : "????", 8).fixed(r.text, 16);
            }
            s.applet(p);
            i += n;
        } while (i <= last);
    }

    /** dmm.savebuffer: writes buf as CSV to path /usb1/... (under the "usb" folder), timestamps in format 1-4. */
    private void save(Buffer buf, String path, int format) {
        if (!path.startsWith("/usb1/") || path.length() <= 6 || path.contains("..")) {
            throw new Instrument.Fault(-1115, "Parameter error: invalid file name " + path);
        }
        // A real instrument writes the file to a USB drive, but this stub writes it under the
        // local folder named by the usb setting, which defaults to target/usb1. The path /usb1/run
        // therefore becomes target/usb1/run.csv, because a name without a dot gets .csv added.
        Path file = Paths.get(inst.settings.getProperty("usb", "target/usb1"), path.substring(6)
                + (path.substring(6).contains(".") ? "" : ".csv"));
        SimpleDateFormat full = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss"), time = new SimpleDateFormat("HH:mm:ss");
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
            try (PrintWriter w = new PrintWriter(Files.newBufferedWriter(file, StandardCharsets.UTF_8))) {
                w.println("Reading,Value,Units,Status" + (buf.collectChannels ? ",Channel" : "")
                        + (buf.collectTimestamps ? ",Timestamp" : ""));
                for (int i = 0; i < buf.readings.size(); i++) {
                    Reading r = buf.readings.get(i), r0 = buf.readings.get(0);
                    String frac = String.format(".%09d", r.nsec);
                    String t = format == 1 ? String.format(Locale.US, "%.9f",
                            (r.sec - r0.sec) + (r.nsec - r0.nsec) / 1e9) : format == 2 ? r.sec + frac
                            : (format == 3 ? time : full).format(new Date(r.sec * 1000)) + frac;
                    w.println((i + 1) + "," + r.value + "," + r.text.replaceAll(".* ", "").replace("\u0012", "Ohm")
                            .replace("\u0010", "u").replace("\u0013", "deg ") + "," + r.status
                            + (buf.collectChannels ? "," + r.channel : "") + (buf.collectTimestamps ? "," + t : ""));
                }
            }
        } catch (IOException e) {
            throw new Instrument.Fault(-1000, "File error: " + e.getMessage());
        }
    }

    // ------------------------------------------------------------------ MN: commands

    public boolean command(Session s, String cmd) {
        if (cmd.equals("MN:LD+")) {
            List<String> names = new ArrayList<>(FUNCS);
            names.addAll(configs.keySet());
            s.applet(inst.packet(15).u8(0).names(names));
        } else if (cmd.equals("MN:D+") || cmd.equals("MN:D-")) {
            s.data.put("dmm.D", cmd.equals("MN:D+"));
            if (cmd.equals("MN:D+")) {
                s.applet(info(active(), "Active"));
            }
        } else if (cmd.startsWith("MN:D_")) {
            double[] c = config(cmd.substring(5));
            if (c != null) {
                s.applet(info(c, cmd.substring(5)));
            }
        } else if (cmd.equals("MN:M+")) {
            s.data.put("dmm.M", true);
        } else if (cmd.equals("MN:R+")) {
            s.applet(bufferList());
        } else if (cmd.startsWith("MN:R_")) {
            Buffer b = buffers.get(cmd.substring(5));
            if (b != null) {
                s.applet(b.info(cmd.substring(5)));
            }
        } else if (cmd.startsWith("MN:E_")) {
            String[] p = cmd.substring(5).split("\\+");
            try {
                entries(s, buffers.get(p[0]), Long.parseLong(p[1]), Long.parseLong(p[2]), Integer.parseInt(p[3]));
            } catch (RuntimeException e) {
                inst.error(-1115, "Parameter error: " + cmd);
            }
        } else {
            return false;
        }
        return true;
    }
}
