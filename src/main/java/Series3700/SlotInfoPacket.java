/*
 * Decodes one slot-information packet from a Connection into public fields, reading in a fixed
 * order: eight one-byte values (temperature through common_side_ohms), then four length-prefixed
 * strings for version, model, description and serial number. The caller passes type and slot
 * together with the packet's byte count. The constructor subtracts each read from that count and
 * then consumes any remainder, so the stream is left at the start of whatever follows. Get/set
 * pairs expose the fields, and printAll dumps them to standard output for debugging.
 */
package Series3700;

import com.sellevo.framework.connection.Connection;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

// <editor-fold defaultstate="collapsed" desc=" Description ">
//    SlotInfoPacket.java
//
//    <p><font size="5"><b>Purpose:</b></font>This class is responsible interpreting
//    the SlotInfoPacket packet read from a connection.</p>
//
// </editor-fold>
public final class SlotInfoPacket {

    /**
     * Taken from the constructor argument, not read from the stream.
     */
    public int type;
    /**
     * Never assigned by the parsing constructor; it stays 0 unless set_unused is called.
     */
    public int unused;
    public int slot;
    public int temperature;
    public int matrix;
    public int multiplexer;
    public int totalizer;
    public int dac;
    public int digio;
    public int pseudo;
    public int common_side_ohms;
    /**
     * Each *_len field is the one-byte count read just before its string and equals the number of
     * bytes that string consumed.
     */
    public int version_len;
    public String version;
    public int model_len;
    public String model;
    public int description_len;
    public String description;
    public int serial_num_len;
    public String serial_number;
    // logger
    private Logger logger = Logger.getLogger(SlotInfoPacket.class.getName());

    /**
     * Leaves every field at its default (0 or null) for code that fills the object through the
     * setters.
     */
    public SlotInfoPacket() {
    }

    // <editor-fold defaultstate="collapsed" desc=" Description ">
    //    Constructor is used when pushing data from packet to this object
    //    (by reading bytes from given connection). Note that, the size of the packet
    //    need to be pass as parameter (it is used to calculate the unknown bytes).
    // </editor-fold>
    public SlotInfoPacket(int type, int slot, long size, Connection conn) throws IOException {
        // update local members of type and slot
        this.type = type;
        // No bytes are read for type and slot, so size must count only the bytes that follow them
        // on the stream.
        this.slot = slot;

        // initialize local members
        try {
            // Each getByte consumes the next byte, so reordering these reads shifts every later
            // field; each one-byte read lowers size by one.
            this.temperature = (int) conn.getByte();
            size -= 1;

            this.matrix = (int) conn.getByte();
            size -= 1;

            this.multiplexer = (int) conn.getByte();
            size -= 1;

            this.totalizer = (int) conn.getByte();
            size -= 1;

            this.dac = (int) conn.getByte();
            size -= 1;

            this.digio = (int) conn.getByte();
            size -= 1;

            this.pseudo = (int) conn.getByte();
            size -= 1;

            this.common_side_ohms = (int) conn.getByte();
            size -= 1;

            // The length byte is read first and then exactly that many bytes, which keeps the
            // stream aligned with the declared string length.
            this.version_len = (int) conn.getByte();
            size -= 1;

            // The raw string goes through AConstants.parseNull, then trim, then parseNull again;
            // size drops by version_len, not by the trimmed length, because trimming does not
            // change how many bytes were read.
            this.version = AConstants.parseNull(AConstants.parseNull(conn.getString(this.version_len)).trim());
            size -= this.version_len;

            this.model_len = (int) conn.getByte();
            size -= 1;

            this.model = AConstants.parseNull(AConstants.parseNull(conn.getString(this.model_len)).trim());
            size -= this.model_len;

            this.description_len = (int) conn.getByte();
            size -= 1;

            this.description = AConstants.parseNull(AConstants.parseNull(conn.getString(this.description_len)).trim());
            size -= this.description_len;

            // The serial number is the last field read; it has no getter or setter here and is
            // reached through its public field.
            this.serial_num_len = (int) conn.getByte();
            size -= 1;

            this.serial_number = AConstants.parseNull(AConstants.parseNull(conn.getString(this.serial_num_len)).trim());
            size -= this.serial_num_len;

        } catch (IOException ex) {
            // A failed read is logged when logging is enabled and rethrown, so the run loop closes
            // the connection and reports it lost.
            if (INST.GlobalLoggingEnable) {
                logger.log(Level.SEVERE, "Caught IOException: " + ex.getMessage(), ex);
            }
            throw ex;
        }

        // sanity check
        if (size > 0L) {
            // Worked example: a size of 30 with string lengths 3, 4, 5 and 2 uses 8 value bytes, 4
            // length bytes and 14 string bytes, which is 26, so 4 leftover bytes are read here and
            // dropped. A failure in this read is only logged, and the already parsed object is
            // still constructed.
            try {
                // some extra bytes left over (read and dump)
                conn.getString((int) size);
            } catch (IOException ex) {
                if (INST.GlobalLoggingEnable) {
                    logger.log(Level.SEVERE, "Exception finish parsing packet" + ex.getMessage(), ex);
                }
            }
        }
    }

    // type - packet type
    public int get_type() {
        return type;
    }

    public void set_type(int type) {
        this.type = type;
    }

    // unused - padding
    public int get_unused() {
        return unused;
    }

    public void set_unused(int unused) {
        this.unused = unused;
    }

    // slot - slot number
    public int get_slot() {
        return slot;
    }

    public void set_slot(int slot) {
        this.slot = slot;
    }

    public int get_temperature() {
        return temperature;
    }

    public void set_temperature(int temperature) {
        this.temperature = temperature;
    }

    public int get_matrix() {
        return matrix;
    }

    public void set_matrix(int matrix) {
        this.matrix = matrix;
    }

    public int get_multiplexer() {
        return multiplexer;
    }

    public void set_multiplexer(int multiplexer) {
        this.multiplexer = multiplexer;
    }

    public int get_totalizer() {
        return totalizer;
    }

    public void set_totalizer(int totalizer) {
        this.totalizer = totalizer;
    }

    public int get_dac() {
        return dac;
    }

    public void set_dac(int dac) {
        this.dac = dac;
    }

    public int get_digio() {
        return digio;
    }

    public void set_digio(int digio) {
        this.digio = digio;
    }

    public int get_pseudo() {
        return pseudo;
    }

    public void set_pseudo(int pseudo) {
        this.pseudo = pseudo;
    }

    public int get_common_side_ohms() {
        return common_side_ohms;
    }

    public void set_common_side_ohms(int common_side_ohms) {
        this.common_side_ohms = common_side_ohms;
    }

    // version_len - version string length
    public int get_version_len() {
        return version_len;
    }

    public void set_version_len(int version_len) {
        this.version_len = version_len;
    }

    // version - version string
    public String get_version() {
        return version;
    }

    public void set_version(String version_str) {
        this.version = version_str;
    }

    // model_len - model string length
    public int get_model_len() {
        return model_len;
    }

    public void set_model_len(int model_len) {
        this.model_len = model_len;
    }

    // model - model string
    public String get_model() {
        return model;
    }

    public void set_model(String model_str) {
        this.model = model_str;
    }

    // description_len - description string length
    public int get_description_len() {
        return description_len;
    }

    public void set_description_len(int description_len) {
        this.description_len = description_len;
    }

    public String get_description() {
        return description;
    }

    public void set_description(String description) {
        this.description = description;
    }

    // <editor-fold defaultstate="collapsed" desc=" Description ">
    //    Called to print all content. This method is useful only when
    //    debugging. Use it conditionally.
    // </editor-fold>
    public void printAll() {
        // Writes to System.out whatever the value of INST.GlobalLoggingEnable.
        System.out.println("SlotInfoPacket");
        System.out.println("\tSlotInfoPacket.type=" + this.type + ";");
        System.out.println("\tSlotInfoPacket.unused=" + this.unused + ";");
        System.out.println("\tSlotInfoPacket.slot=" + this.slot + ";");
        System.out.println("\tSlotInfoPacket.temperature=" + this.temperature + ";");
        System.out.println("\tSlotInfoPacket.matrix=" + this.matrix + ";");
        System.out.println("\tSlotInfoPacket.multiplexer=" + this.multiplexer + ";");
        System.out.println("\tSlotInfoPacket.totalizer=" + this.totalizer + ";");
        System.out.println("\tSlotInfoPacket.dac=" + this.dac + ";");
        System.out.println("\tSlotInfoPacket.digio=" + this.digio + ";");
        System.out.println("\tSlotInfoPacket.pseudo=" + this.pseudo + ";");
        System.out.println("\tSlotInfoPacket.common_side_ohms=" + this.common_side_ohms + ";");
        System.out.println("\tSlotInfoPacket.version_len=" + this.version_len + ";");
        System.out.println("\tSlotInfoPacket.version=" + this.version + ";");
        System.out.println("\tSlotInfoPacket.model_len=" + this.model_len + ";");
        System.out.println("\tSlotInfoPacket.model=" + this.model + ";");
        System.out.println("\tSlotInfoPacket.description_len=" + this.description_len + ";");
        System.out.println("\tSlotInfoPacket.description=" + this.description + ";");

        System.out.println("\n" + "******************************************");
    }
}
