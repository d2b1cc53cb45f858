/*
 * Keeps user scripts and one saved setup in fields shared by the Lua functions that install puts
 * on the instrument's tables, so install must run before line, frame or any script call. Line and
 * frame return true when they take a client's input, and keep their per-client state in s.data
 * under "loadscript" and "flash"; closed drops both, so a half-sent script or firmware image does
 * not carry over.
 */
package instrument;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.OneArgFunction;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.lib.ZeroArgFunction;

/**
 * Scripts area of the instrument stand-in: loadscript ... endscript (>>>> prompts), script objects
 * (name, list, run, save), script.user.catalog/delete, setup.save/recall,
 * localnode.createconfigscript, USB files (setting "usb": the folder standing for /usb1/) and the
 * FLASH/PREVFLASH ... ENDFLASH firmware mode (image acknowledged line by line, then dropped).
 */
class Scripts implements Area {
    private Instrument inst;
    /** The user scripts in non-volatile memory: name, source. */
    private final Map<String, String> saved = new TreeMap<>();
    /** The internal setup (setup.save()), as Lua text; null until saved. */
    private String setup;

    public void install(Instrument inst) {
        this.inst = inst;
        LuaTable user = new LuaTable();
        inst.table("script").set("user", user);
        user.set("catalog", new ZeroArgFunction() {
            public LuaValue call() {
                Iterator<String> names = new ArrayList<>(saved.keySet()).iterator();
                return new ZeroArgFunction() {
                    public LuaValue call() {
                        return names.hasNext() ? valueOf(names.next()) : NIL;
                    }
                };
            }
        });
        user.set("delete", new OneArgFunction() {
            public LuaValue call(LuaValue name) {
                if (saved.remove(name.checkjstring()) == null) {
                    throw new LuaError("script " + name + " not found");
                }
                return NONE;
            }
        });
        LuaTable setupTable = inst.table("setup");
        setupTable.set("save", new OneArgFunction() {
            public LuaValue call(LuaValue to) {
                if (to.isstring() && !to.isnumber()) {
                    write(to.tojstring(), setupText());
                } else {
                    setup = setupText();
                }
                return NONE;
            }
        });
        setupTable.set("recall", new OneArgFunction() {
            public LuaValue call(LuaValue from) {
                String text = from.isstring() && !from.isnumber() ? read(from.tojstring()) : setup;
                if (text == null) {
                    throw new LuaError("no saved setup " + from);
                }
                inst.env.load(text, "=setup").call();
                return NONE;
            }
        });
        inst.table("localnode").set("createconfigscript", new OneArgFunction() {
            public LuaValue call(LuaValue name) {
                String n = name.checkjstring(), text = setupText();
                inst.env.set(n, script(n, text));
                saved.put(n, text);
                return NONE;
            }
        });
    }

    /** Lua text that puts back the channel states and the DMM settings as they are now. */
    private String setupText() {
        StringBuilder closed = new StringBuilder();
        for (int i = 1; i <= inst.numSlots(); i++) {
            for (Channel c : inst.slot(i).channels()) {
                if (c.closed && !c.isPort()) {
                    closed.append(closed.length() > 0 ? "," : "").append(c.name);
                }
            }
        }
        StringBuilder b = new StringBuilder("channel.open(\"allslots\")\n");
        if (closed.length() > 0) {
            b.append("channel.close(\"").append(closed).append("\")\n");
        }
        b.append(Dmm.of(inst).setupScript());
        return b.toString();
    }

    /** The file a /usb1/ path names, in the folder of the "usb" setting. */
    private Path usb(String path) {
        if (!path.startsWith("/usb1/") || path.contains("..")) {
            throw new LuaError("invalid file path " + path);
        }
        return Paths.get(inst.settings.getProperty("usb", "target/usb1"), path.substring(6));
    }

    private void write(String path, String text) {
        try {
            Path f = usb(path);
            Files.createDirectories(f.toAbsolutePath().getParent());
            Files.write(f, text.getBytes(StandardCharsets.ISO_8859_1));
        } catch (IOException e) {
            throw new LuaError("cannot write " + path + ": " + e.getMessage());
        }
    }

    private String read(String path) {
        try {
            return new String(Files.readAllBytes(usb(path)), StandardCharsets.ISO_8859_1);
        } catch (IOException e) {
            throw new LuaError("cannot open " + path);
        }
    }

    /** A script object: name, list(), run(), save(), save(path); null if the source does not compile. */
    private LuaTable script(String name, String source) {
        LuaValue code;
        try {
            code = inst.env.load(source, "=" + name);
        } catch (LuaError e) {
            String at = e.getMessage().replaceFirst("^" + name + ":(\\d+): ", " at line $1: ");
            inst.error(-285, "Program syntax error" + (at.startsWith(" at") ? at : ": " + at));
            return null;
        }
        LuaTable t = new LuaTable();
        t.set("name", name);
        t.set("list", new ZeroArgFunction() {
            public LuaValue call() {
                inst.print("loadscript " + t.get("name").tojstring() + "\n" + (source.isEmpty() ? "" : source + "\n")
                        + "endscript");
                return NONE;
            }
        });
        t.set("run", new ZeroArgFunction() {
            public LuaValue call() {
                code.call();
                return NONE;
            }
        });
        t.set("save", new VarArgFunction() {
            public Varargs invoke(Varargs a) {
                if (a.arg1().isstring()) {
                    write(a.arg1().tojstring(), source + "\n");
                } else if (t.get("name").tojstring().isEmpty()) {
                    throw new LuaError("cannot save an unnamed script");
                } else {
                    saved.put(t.get("name").tojstring(), source);
                }
                return NONE;
            }
        });
        return t;
    }

    /** Collects loadscript lines (per client) until endscript; then the script object becomes global NAME. */
    public boolean line(Session s, String line) {
        @SuppressWarnings("unchecked")
        List<String> body = (List<String>) s.data.get("loadscript");
        String t = line.trim();
        if (body == null) {
            if (!t.matches("loadscript\\s+[A-Za-z_][A-Za-z0-9_]*")) {
                return false;
            }
            body = new ArrayList<>();
            body.add(t.split("\\s+")[1]);
            s.data.put("loadscript", body);
        } else if (t.equals("abort")) {
            s.data.remove("loadscript");
            return false;
        } else if (t.equals("endscript")) {
            s.data.remove("loadscript");
            String name = body.remove(0);
            LuaTable script = script(name, String.join("\n", body));
            if (script != null) {
                inst.env.set(name, script);
            }
            if (inst.local("prompts") == 1) {
                inst.print(inst.errorCount() == 0 ? "TSP>" : "TSP?");
            }
            return true;
        } else {
            body.add(line);
        }
        if (inst.local("prompts") == 1) {
            inst.print(">>>>");
        }
        return true;
    }

    /** FLASH/PREVFLASH start the firmware mode: every frame is image data, one >>>> per line, up to ENDFLASH. */
    public boolean frame(Session s, byte[] payload) {
        String text = new String(payload, StandardCharsets.ISO_8859_1);
        if (s.data.containsKey("flash")) {
            if (text.equals("ENDFLASH")) {
                // the instrument would now restart, ending the client's control (the applet logs itself out)
                s.data.remove("flash");
                s.control = false;
                return true;
            }
            // The image bytes are never stored or applied, where the instrument itself would load
            // them as new firmware; only lines are counted, one >>>> each. A frame that does not
            // end in a newline counts its last line too: "a\nb" gives two and "a\n" one, while an
            // empty frame gives none.
            int lines = payload.length > 0 && payload[payload.length - 1] != '\n' ? 1 : 0;
            for (byte b : payload) {
                lines += b == '\n' ? 1 : 0;
            }
            for (int i = 0; i < lines; i++) {
                inst.print(">>>>");
            }
            return true;
        }
        if (text.equals("FLASH") || text.equals("PREVFLASH")) {
            s.data.put("flash", Boolean.TRUE);
            inst.print(">>>>");
            return true;
        }
        return false;
    }

    public void closed(Session s) {
        s.data.remove("loadscript");
        s.data.remove("flash");
    }
}
