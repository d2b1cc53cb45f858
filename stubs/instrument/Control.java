package instrument;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Control area: password and control of the command interface (MN:V_ and packet 26, abort taking
 * control, control_state in packet 1, MN:Z). With a password in the settings, a client takes control
 * with abort only after MN:V_ gave the right one; control moves to the last client that took it.
 */
class Control implements Area {
    private static final String PASSWORD_OK = "control.password";
    private Instrument inst;

    public void install(Instrument inst) {
        this.inst = inst;
    }

    private String password() {
        return inst.settings.getProperty("password", "");
    }

    public void abort(Session s) {
        if (s == null || s.control || !password().isEmpty() && s.data.get(PASSWORD_OK) == null) {
            return;
        }
        for (Session x : inst.sessions()) {
            boolean had = x.control;
            x.control = x == s;
            if (had != x.control) {
                x.applet(inst.systemInfo(x));
            }
        }
    }

    public boolean command(Session s, String cmd) {
        if (cmd.startsWith("MN:V_")) {
            boolean valid = password().isEmpty();
            try {
                valid |= password().equals(new String(Base64.getDecoder().decode(cmd.substring(5)),
                        StandardCharsets.ISO_8859_1));
            } catch (IllegalArgumentException e) {
                // not Base64: a wrong password
            }
            if (valid) {
                s.data.put(PASSWORD_OK, Boolean.TRUE);
            } else {
                s.data.remove(PASSWORD_OK);
            }
            s.applet(inst.packet(26).u8(0).u8(1).u8(valid ? 1 : 0));
            return true;
        }
        if (cmd.equals("MN:Z")) {
            s.control = false;
            s.data.remove(PASSWORD_OK);
            return true;
        }
        return false;
    }
}
