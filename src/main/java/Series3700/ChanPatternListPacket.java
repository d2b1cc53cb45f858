/*
 * Parses a list of pattern names from a Connection. The record holds a byte, a 16-bit buffer size,
 * a 16-bit count and a pad byte. Then comes a buffer of name_max bytes holding NUL-separated
 * names, which are split into strings. remaining tracks the record's unread bytes, and any surplus
 * is consumed so the stream stays aligned. The strings Vector is final and set_strings refills it
 * in place.
 */
package Series3700;

import com.sellevo.framework.connection.Connection;

import java.io.IOException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class ChanPatternListPacket {

    public int type;
    public int unused;
    public int name_max;
    public int number;
    public int pad0;
    public final java.util.Vector strings = new java.util.Vector();

    private Logger logger;

    public ChanPatternListPacket() {
        logger = Logger.getLogger(ChanPatternListPacket.class.getName());
    }

    public ChanPatternListPacket( int chan_type, long remaining, Connection con ) throws IOException {
        logger = Logger.getLogger(ChanPatternListPacket.class.getName());

        type = chan_type;
        try {
            unused   = con.getByte(); --remaining;
            name_max = con.getUInt16(); remaining -= 2;
            // number is stored as read; the size of strings comes only from the tokens found in
            // the buffer.
            number   = con.getUInt16(); remaining -= 2;
            pad0     = con.getByte(); --remaining;
            String buffer = con.getString(name_max);
            remaining -= name_max;

            // names are separated by NUL characters
            StringTokenizer tokenizer = new StringTokenizer(buffer, "\000");
            // StringTokenizer drops empty tokens, so runs of NULs, including padding at the end of
            // the buffer, add no empty names.
            while (tokenizer.hasMoreTokens()) {
                strings.add(tokenizer.nextToken());
            }
        } catch (IOException e) {
            if (INST.GlobalLoggingEnable) {
                logger.log(Level.SEVERE, "Caught IOException: " + e.getMessage(), e);
            }
            throw e;
        }
        // Any bytes left in the record are read and dropped; a failure there is only logged, not
        // rethrown.
        if (remaining > 0) {
            try {
                con.getString( (int)remaining );
            } catch (IOException e) {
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
    public int get_name_max() {
        return name_max;
    }
    public void set_name_max(int data) {
        this.name_max = data;
    }
    public int get_number() {
        return number;
    }
    public void set_number(int data) {
        this.number = data;
    }
    public Vector get_strings() {
        return strings;
    }
    /**
     * Clears and refills the shared Vector rather than replacing it; every element of data must be
     * a String or the cast throws ClassCastException.
     */
    public void set_strings(Vector data) {
        this.strings.removeAllElements();
        String tmp_str;
        for (Enumeration e = data.elements(); e.hasMoreElements(); ) {
            tmp_str = (String)e.nextElement();
            strings.add(tmp_str);
        }
    }

    /**
     * Prints the scalar fields, then each name numbered from 1.
     */
    public void printAll() {
        System.out.println("ChanPatternListPacket");
        System.out.println("\tChanPatternListPacket.type=" + type + ";");
        System.out.println("\tChanPatternListPacket.unused=" + unused + ";");
        System.out.println("\tChanPatternListPacket.name_max=" + name_max + ";");
        System.out.println("\tChanPatternListPacket.number=" + number + ";");
        int enum_num = 0;
        String tmp_str;
        for (Enumeration e = strings.elements(); e.hasMoreElements(); ) {
            tmp_str = (String)e.nextElement();
            enum_num++;
            System.out.println(enum_num + "=" + tmp_str);
        }
        System.out.println("\n******************************************");
    }
}
