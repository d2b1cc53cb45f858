package instrument;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.OneArgFunction;
import org.luaj.vm2.lib.TwoArgFunction;

/**
 * Patterns area: channel.pattern.setimage, snapshot and delete, pattern names in channel lists
 * (resolve), MN:LP+ and MN:P_ (packets 14 and 12). A change of the pattern list is pushed as packet
 * 14 to the clients that asked for the list.
 */
class Patterns implements Area {
    private static final String LISTED = "patterns.listed";
    private Instrument inst;

    /** A named channel list and the DMM configuration used with it. */
    static class Pattern {
        final List<Channel> channels;
        String dmmConfig = "nofunction";

        Pattern(List<Channel> channels) {
            this.channels = channels;
        }
    }

    private final TreeMap<String, Pattern> patterns = new TreeMap<>();

    public void install(Instrument inst) {
        this.inst = inst;
        LuaTable pattern = new LuaTable();
        inst.table("channel").set("pattern", pattern);
        pattern.set("setimage", new TwoArgFunction() {
            public LuaValue call(LuaValue list, LuaValue name) {
                String n = checkName(name.checkjstring());
                List<Channel> chans = inst.channels(list.checkjstring());
                if (chans.isEmpty()) {
                    throw new Instrument.Fault(-1115, "Parameter error, empty channel list");
                }
                Pattern old = patterns.get(n);
                Pattern p = new Pattern(chans);
                if (old != null) {
                    p.dmmConfig = old.dmmConfig;
                }
                patterns.put(n, p);
                pushList();
                return NONE;
            }
        });
        pattern.set("snapshot", new OneArgFunction() {
            public LuaValue call(LuaValue name) {
                String n = checkName(name.checkjstring());
                List<Channel> closed = new ArrayList<>();
                for (int i = 1; i <= inst.numSlots(); i++) {
                    for (Channel c : inst.slot(i).channels()) {
                        if (c.closed && !c.isPort()) {
                            closed.add(c);
                        }
                    }
                }
                patterns.put(n, new Pattern(closed));
                pushList();
                return NONE;
            }
        });
        pattern.set("delete", new OneArgFunction() {
            public LuaValue call(LuaValue name) {
                if (patterns.remove(name.checkjstring()) == null) {
                    throw new Instrument.Fault(-1115, "Parameter error, no pattern " + name.tojstring());
                }
                pushList();
                return NONE;
            }
        });
    }

    /** The pattern of that name, or null (dmm.setconfig sets a pattern's DMM configuration). */
    Pattern get(String name) {
        return patterns.get(name);
    }

    /** A pattern name: a name of the language, at most 19 characters, no channel or label. */
    private String checkName(String name) {
        if (!name.matches("[A-Za-z][A-Za-z0-9_]{0,18}") || inst.named(name) != null) {
            throw new Instrument.Fault(-1115, "Parameter error, invalid pattern name: " + name);
        }
        return name;
    }

    public List<Channel> resolve(String name) {
        Pattern p = patterns.get(name);
        return p == null ? null : p.channels;
    }

    public boolean command(Session s, String cmd) {
        if (cmd.equals("MN:LP+")) {
            s.data.put(LISTED, Boolean.TRUE);
            s.applet(list());
        } else if (cmd.startsWith("MN:P_")) {
            String name = cmd.substring(5);
            Pattern p = patterns.get(name);
            if (p == null) {
                return true;
            }
            StringBuilder b = new StringBuilder();
            for (Channel c : p.channels) {
                b.append(b.length() > 0 ? "," : "").append(c.name);
            }
            byte[] list = b.toString().getBytes(StandardCharsets.ISO_8859_1);
            s.applet(inst.packet(12).u8(0).u8(0).str8(name).str8(p.dmmConfig).u16(list.length).bytes(list));
        } else {
            return false;
        }
        return true;
    }

    /** Packet 14: unused, u16 name_max, u16 number, pad, the names NUL-separated. */
    private Packet list() {
        String all = String.join("\0", patterns.keySet());
        int size = patterns.isEmpty() ? 0 : all.length() + 1;
        return inst.packet(14).u8(0).u16(size).u16(patterns.size()).u8(0).fixed(all, size);
    }

    /** The new list to every client that has asked for it (MN:LP+). */
    private void pushList() {
        for (Session x : inst.sessions()) {
            if (x.data.containsKey(LISTED)) {
                x.applet(list());
            }
        }
    }
}
