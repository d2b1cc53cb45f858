/*
 * Decodes a reading-buffer info packet from the connection. A header of append mode, element
 * count, base timestamp, capacity and count is followed by a name whose length is given by a
 * single byte. As with the entries packet, the type comes from the caller and remaining counts the
 * body bytes left, so any tail after the name is read and discarded. The getters, setters and
 * printAll only read or replace the parsed fields.
 */
package Series3700;

import com.sellevo.framework.connection.Connection;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This structure contains the information for one series of reading buffer readings.
 */
final class ReadingBufferInfoPacket {
    private int type;
    private int unused;
    public int appendmode;       
    public int elements;
    public long basetimestamp_sec;   
    public long basetimestamp_nsec;    
    public long capacity;
    public long count;
    private int name_len;
    public String name;
    
    private Logger logger = Logger.getLogger(ReadingBufferInfoPacket.class.getName());

    public ReadingBufferInfoPacket(int _type, long remaining, Connection connection) throws IOException {
        type = _type;
        try {
            unused = connection.getByte();
            remaining -= 1L;
            appendmode = connection.getByte();
            remaining -= 1L;
            elements = connection.getByte();
            remaining -= 1L;                        
            basetimestamp_sec = connection.getUInt32();
            remaining -= 4L;
            basetimestamp_nsec = connection.getUInt32();
            remaining -= 4L;
            capacity = connection.getUInt32();
            remaining -= 4L;
            count = connection.getUInt32();
            remaining -= 4L;
            // The fixed part is 19 bytes: three single bytes, four 32-bit unsigned values and this
            // length byte.
            name_len = connection.getByte();
            remaining -= 1L;
            // The name occupies name_len bytes, counted one byte per character. With name_len = 6
            // and remaining = 30 on entry, 25 bytes are read and 5 are skipped below.
            name = connection.getString(name_len);
            // parseNull is applied before and after trim so the trimmed name also passes through
            // it.
            name = AConstants.parseNull(name);
            name = name.trim();
            name = AConstants.parseNull(name);
            remaining -= (name_len * 1);
        } catch (IOException e) {
            if (INST.GlobalLoggingEnable) {
                logger.log(Level.SEVERE, "Caught IOException: " + e.getMessage(), e);
            }
            throw e;
        }
        // Skips the unread tail to keep the connection aligned on the next packet. An error while
        // skipping is logged and ignored, and a zero or negative remaining skips nothing.
        if (remaining > 0) {
            try {
                connection.getString((int) remaining);
            } catch(IOException ex) {
                if (INST.GlobalLoggingEnable){
                    logger.log(Level.SEVERE, "Exception finish parsing packet" + ex.getMessage(), ex); 
                }
            }
        }
    }

    public int get_type() {
        return type;
    }

    public void set_type(int _type) {
        type = _type;
    }

    public int get_unused() {
        return unused;
    }

    public void set_unused(int _unused) {
        unused = _unused;
    }

    public int get_appendmode() {
        return appendmode;
    }

    public void set_appendmode(int _appendmode) {
        appendmode = _appendmode;
    }

    public int get_elements() {
        return elements;
    }

    public void set_elements(int _elements) {
        elements = _elements;
    }

    public long get_basetimestamp_sec() {
        return basetimestamp_sec;
    }

    public void set_basetimestamp_sec(long _basetimestamp_sec) {
        basetimestamp_sec = _basetimestamp_sec;
    }

    public long get_basetimestamp_nsec() {
        return basetimestamp_nsec;
    }

    public void set_basetimestamp_nsec(long _basetimestamp_nsec) {
        basetimestamp_nsec = _basetimestamp_nsec;
    }

    public long get_capacity() {
        return capacity;
    }

    public void set_capacity(long _capacity) {
        capacity = _capacity;
    }

    public long get_count() {
        return count;
    }

    public void set_count(long _count) {
        count = _count;
    }
    public int get_name_len() {
        return name_len;
    }

    /**
     * Setting name_len does not change name; the two are tied together only during parsing.
     */
    public void set_name_len(int _name_len) {
        name_len = _name_len;
    }

    public String get_name() {
        return name;
    }

    public void set_name(String _name) {
        name = _name;
    }

   /**
    * Utility method for debugging the parsed data packet.
    */

    public void printAll() {
        // Prints every field, including the private type, unused and name_len, one per line.
        System.out.println("ReadingBufferInfoPacket");
        System.out.println("\tReadingBufferInfoPacket.type=" + type + ";");
        System.out.println("\tReadingBufferInfoPacket.unused=" + unused + ";");
        System.out.println("\tReadingBufferInfoPacket.appendmode=" + appendmode + ";");
        System.out.println("\tReadingBufferInfoPacket.elements=" + elements + ";");
        System.out.println("\tReadingBufferInfoPacket.basetimestamp_sec=" + basetimestamp_sec + ";");
        System.out.println("\tReadingBufferInfoPacket.basetimestamp_nsec=" + basetimestamp_nsec + ";");
        System.out.println("\tReadingBufferInfoPacket.capacity=" + capacity + ";");
        System.out.println("\tReadingBufferInfoPacket.count=" + count + ";");
        System.out.println("\tReadingBufferInfoPacket.name_len=" + name_len + ";");
        System.out.println("\tReadingBufferInfoPacket.name=" + name + ";");
        System.out.println("\n******************************************");
    }
}
