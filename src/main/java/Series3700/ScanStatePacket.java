/*
 * Reads one scan-state packet from a Connection field by field and exposes the scan counter, step
 * counter and state name through public accessors. The packet type is passed in already known, and
 * resid is the count of packet bytes still unread. The constructor subtracts each field's size as
 * it reads, then discards any remainder so the stream lines up with the next packet.
 */
package Series3700;

import com.sellevo.framework.connection.Connection;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

final class ScanStatePacket {

    private Logger logger = Logger.getLogger(ScanStatePacket.class.getName());

    private int type;
    /*Identifies this as a particular type of packet */

    private int unused;

    private int pad;
    private long current_scan_count;
    /*How far through the scan are we? */

    private long current_step_count;

    private int state_name_len;

    public String state_name;

    /**
     * The fixed fields take 12 bytes, read in this order: 1, 2, 4, 4 and 1. With resid 20 and a
     * 5-byte name, 3 trailing bytes are skipped.
     */
    public ScanStatePacket(int t, long resid, Connection conn) throws IOException {
        type = t;

        try {
            unused = conn.getByte();
            resid -= 1;

            pad = conn.getUInt16();
            resid -= 2;

            current_scan_count = conn.getUInt32();
            resid -= 4;

            current_step_count = conn.getUInt32();
            resid -= 4;

            state_name_len = conn.getByte();
            resid -= 1;

            // The name is read using the length from the previous byte, passed through
            // AConstants.parseNull, trimmed, and passed through it again.
            state_name = AConstants.parseNull(AConstants.parseNull (conn.getString(state_name_len)).trim());
            resid -= state_name_len;

        } catch (IOException ex) {
            // A read failure in the fields is logged only when INST.GlobalLoggingEnable is set,
            // and is always rethrown, so no half-read packet is returned.
            if (INST.GlobalLoggingEnable) logger.log(Level.SEVERE, "Caught IOException: " + ex.getMessage(), ex);
            throw ex;

        }

        // skip whatever is left of the packet
        if (resid > 0) {
            try {
                // A failure while discarding the tail is logged but not rethrown, so the packet is
                // still built from the fields already read.
                conn.getString((int) resid);
            } catch (IOException ex) {
                if (INST.GlobalLoggingEnable) logger.log(Level.SEVERE, "Exception finish parsing packet" + ex.getMessage(), ex);

            }
        }
    }

    public int get_type() {
        return type;
    }

    public void set_type(int type) {
        this.type = type;
    }

    public int get_unused() {
        return unused;
    }

    public void set_unused(int unused) {
        this.unused = unused;
    }

    public int get_pad() {
        return pad;
    }

    public void set_pad(int pad) {
        this.pad = pad;
    }

    public long get_current_scan_count() {
        return current_scan_count;
    }

    public void set_current_scan_count(long current_scan_count) {
        this.current_scan_count = current_scan_count;
    }

    public long get_current_step_count() {
        return current_step_count;
    }

    public void set_current_step_count(long current_step_count) {
        this.current_step_count = current_step_count;
    }

    public int get_state_name_len() {
        return state_name_len;
    }

    public void set_state_name_len(int state_name_len) {
        this.state_name_len = state_name_len;
    }

    public String get_state_name() {
        return state_name;
    }

    public void set_state_name(String state_name) {
        this.state_name = state_name;
    }

    /**
     * Writes every field to standard output, one per line, for debugging.
     */
    public void printAll() {
        System.out.println("ScanStatePacket");
        System.out.println("\tScanStatePacket.type=" + type + ";");
        System.out.println("\tScanStatePacket.unused=" + unused + ";");
        System.out.println("\tScanStatePacket.pad=" + pad + ";");
        System.out.println("\tScanStatePacket.current_scan_count=" + current_scan_count + ";");
        System.out.println("\tScanStatePacket.current_step_count=" + current_step_count + ";");
        System.out.println("\tScanStatePacket.state_name_len=" + state_name_len + ";");
        System.out.println("\tScanStatePacket.state_name=" + state_name + ";");
        System.out.println("\n******************************************");
    }

}
