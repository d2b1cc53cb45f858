/*
 * Parses one channel pattern record from a Connection. After the type passed in, it reads two
 * single bytes, a byte-length name, a byte-length DMM configuration name and a 16-bit-length
 * channel list, trimming each string. remaining counts the record's unread bytes: each field
 * lowers it, and any surplus is read and discarded at the end so the stream lands on the next
 * record. ChanPatternMember builds a pattern from name, dmm_config and list.
 */
package Series3700;

import com.sellevo.framework.connection.Connection;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

final class ChanPatternInfoPacket {

    private int type;
    private int unused;
    private int pad1;
    private int name_len;
    public String name;
    private int dmm_config_len;
    public String dmm_config;
    private int list_len;
    public String list;
    private Logger logger;

    public ChanPatternInfoPacket() {

        logger = Logger.getLogger(ChanPatternInfoPacket.class.getName());
    }

    public ChanPatternInfoPacket(int chan_type, long remaining, Connection con) throws IOException {

        logger = Logger.getLogger(ChanPatternInfoPacket.class.getName());

        type = chan_type;
        try {
            // Each single byte read lowers remaining by one, each 16-bit length by two, and each
            // string by its length.
            unused = con.getByte(); --remaining;
            pad1 = con.getByte(); --remaining;
            name_len = con.getByte(); --remaining;
            name = AConstants.parseNull(
                AConstants.parseNull(con.getString(name_len)).trim());
            remaining -= name_len * 1;

            dmm_config_len = con.getByte(); --remaining;
            dmm_config = AConstants.parseNull(
                AConstants.parseNull(con.getString(dmm_config_len)).trim());
            remaining -= dmm_config_len * 1;

            // Only the list length is read as a 16-bit value; the name and DMM config lengths are
            // single bytes.
            list_len = con.getUInt16(); remaining -= 2;
            list = AConstants.parseNull(
                AConstants.parseNull(con.getString(list_len)).trim());

            remaining -= list_len * 1;


        } catch (IOException e) {
            // A read failure within the fields is logged when logging is enabled and then
            // rethrown, so no partly filled packet is returned.
            if (INST.GlobalLoggingEnable) {
                logger.log(Level.SEVERE, "Caught IOException: " + e.getMessage(), e);
            }
            throw e;
        }
        // Leftover bytes are skipped, e.g. remaining 50 with lengths 5, 4 and 20 gives 50 - 3 - 5
        // - 1 - 4 - 2 - 20 = 15 bytes discarded; zero or a negative count skips nothing.
        if (remaining > 0) {
            try {
                con.getString( (int)remaining );
            } catch (IOException e) {
                // A failure while skipping is only logged, so the fields already parsed still
                // stand.
                if (INST.GlobalLoggingEnable) {
                    logger.log(Level.SEVERE, "Exception finish parsing packet" + e.getMessage(), e);
                }
            }
        }
    }
    public int get_type() {
        return type;
    }
    public void set_type(int data) {
        this.type = data;
    }
    public int get_unused() {
        return unused;
    }
    public void set_unused(int data) {
        this.unused = data;
    }
    public int get_pad1() {
        return pad1;
    }
    public void set_pad1(int data) {
        this.pad1 = data;
    }
    public int get_name_len() {
        return name_len;
    }
    public void set_name_len(int data) {
        this.name_len = data;
    }
    public String get_name() {
        return name;
    }
    public void set_name(String data) {
        this.name = data;
    }
    public int get_dmm_config_len() {
        return dmm_config_len;
    }
    public void set_dmm_config_len(int data) {
        this.dmm_config_len = data;
    }
    public String get_dmm_config() {
        return dmm_config;
    }
    public void set_dmm_config(String data) {
        this.dmm_config = data;
    }
    public int get_list_len() {
        return list_len;
    }
    public void set_list_len(int data) {
        this.list_len = data;
    }
    public String get_list() {
        return list;
    }
    public void set_list(String data) {
        this.list = data;
    }

    /**
     * Writes every field to standard output.
     */
    public void printAll() {
        System.out.println("ChanPatternInfoPacket");
        System.out.println("\tChanPatternInfoPacket.type=" + type + ";");
        System.out.println("\tChanPatternInfoPacket.unused=" + unused + ";");
        System.out.println("\tChanPatternInfoPacket.pad1=" + pad1 + ";");
        System.out.println("\tChanPatternInfoPacket.name_len=" + name_len + ";");
        System.out.println("\tChanPatternInfoPacket.name=" + name + ";");
        System.out.println("\tChanPatternInfoPacket.dmm_config_len=" + dmm_config_len + ";");
        System.out.println("\tChanPatternInfoPacket.dmm_config=" + dmm_config + ";");
        System.out.println("\tChanPatternInfoPacket.list_len=" + list_len + ";");
        System.out.println("\tChanPatternInfoPacket.list=" + list + ";");
        System.out.println("\n******************************************");
    }
}
