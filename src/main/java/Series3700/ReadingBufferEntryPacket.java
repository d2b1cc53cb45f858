/*
 * Decodes one reading-buffer entries packet from the connection. A header carries flags, an entry
 * count, a total count and a start index, followed by that many fixed-size reading records, each
 * split across parallel arrays indexed by entry. The packet type is read by the caller and passed
 * in. The remaining argument tracks how many body bytes are left, so any unread tail is skipped
 * and the stream stays aligned for the next packet. After construction the public arrays all have
 * num_entries elements; the setters copy into them and printAll dumps them.
 */
package Series3700;

import com.sellevo.framework.connection.Connection;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This structure contains a list of reading buffer reading entries.
 */
final class ReadingBufferEntryPacket {
    private int type;
    private int unused;
    public int app_data;
    public int num_entries; 
    public long count;
    public long start_index;
          
    /**
     * These initialisers run while num_entries is still zero, so the arrays start empty; the
     * constructor replaces them once the real count is known.
     */
    public long[] t_sec = new long[num_entries];
    public long[] t_nsec = new long[num_entries];
    public  double[] raw = new double[num_entries];
    public  int[] unit = new int[num_entries];
    public  int[] status = new int[num_entries];
    public  int[] valid = new int[num_entries];
    public  int[] entry_flags = new int[num_entries];
    public  String[] channel = new String[num_entries];    
    public  String[] formatted = new String[num_entries];

    private Logger logger = Logger.getLogger(ReadingBufferEntryPacket.class.getName());

    public ReadingBufferEntryPacket(int _type, long remaining, Connection connection) throws IOException {
        type = _type;
        try {
            unused = connection.getByte();
            remaining -= 1L;
            app_data = connection.getByte();
            remaining -= 1L;
            num_entries = connection.getByte();
            remaining -= 1L;
            count = connection.getUInt32();
            remaining -= 4L;
            start_index = connection.getUInt32();
            remaining -= 4L;
            
            // The header consumed 11 bytes, three single bytes plus two 32-bit unsigned values,
            // and the arrays are sized now that num_entries is known.
            formatted = new String[num_entries];
            channel = new String[num_entries];
            entry_flags = new int[num_entries];
            valid = new int[num_entries];
            unit = new int[num_entries];
            status = new int[num_entries];
            raw = new double[num_entries];
            t_nsec = new long[num_entries];
            t_sec = new long[num_entries];                                    
            
            // Each entry takes 44 bytes: 4 + 4 for the two time values, 8 for the double, four
            // single bytes, 8 for the channel and 16 for the formatted text. With two entries and
            // remaining = 120 on entry, 11 + 88 = 99 bytes are read and 21 are left for the skip
            // below.
            for(int i=0; i< num_entries; i++){
                t_sec[i] = connection.getUInt32();
                remaining -= 4L;                
                t_nsec[i] = connection.getUInt32();
                remaining -= 4L;                
                
                raw[i] = connection.getDouble();
                remaining -= 8L;                
                
                unit[i] = connection.getByte();
                remaining -= 1L;
                status[i] = connection.getByte();
                remaining -= 1L;
                valid[i] = connection.getByte();
                remaining -= 1L;
                entry_flags[i] = connection.getByte();
                remaining -= 1L;
                
                channel[i] =  connection.getString(8);
                // parseNull runs before and after trim so the trimmed text also goes through it.
                channel[i] = AConstants.parseNull(channel[i]);
                channel[i] = channel[i].trim();
                channel[i] = AConstants.parseNull(channel[i]);
                remaining -= 8;

                formatted[i] = connection.getString(16);
                // The formatted text is passed through INST.convertToUTF8Char before the same
                // parseNull and trim steps used for the channel.
                formatted[i] = INST.convertToUTF8Char(formatted[i]);
                formatted[i] = AConstants.parseNull(formatted[i]);
                formatted[i] = formatted[i].trim();
                formatted[i] = AConstants.parseNull(formatted[i]);
                remaining -= 16;            
            } 
        } catch (IOException e) {
            if (INST.GlobalLoggingEnable) {
                logger.log(Level.SEVERE, "Caught IOException: " + e.getMessage(), e);
            }
            throw e;
        }
        // Reads and discards whatever the caller's byte count says is left, so the next packet
        // starts at its own first byte. A zero or negative remaining skips nothing, and an error
        // here is logged and swallowed, so the packet is still returned.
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

    public int get_app_data() {
        return app_data;
    }

    public void set_app_data(int _app_data) {
        app_data = _app_data;
    }    
    public int get_num_entries() {
        return num_entries;
    }

    /**
     * Changing the count does not resize the arrays, so later setters and printAll copy or read
     * that many elements from arrays sized by the constructor.
     */
    public void set_num_entries(int _num_entries) {
        num_entries = _num_entries;
    }    
     public long get_count() {
        return count;
    }

    public void set_count(long _count) {
        count = _count;
    }    
    public long get_start_index() {
        return start_index;
    }

    public void set_start_index(long _start_index) {
        start_index = _start_index;
    }    
    /**
     * The array getters return the packet's own arrays, so changes made through them show up in
     * the packet.
     */
    public long[] get_t_sec(){
        return t_sec;
    }
    
    /**
     * Copies the first num_entries values into the existing array. The source and this array must
     * both hold at least num_entries elements, or arraycopy throws IndexOutOfBoundsException.
     */
    public void set_t_sec(long[] _t_sec) {
        System.arraycopy(_t_sec, 0, t_sec, 0, num_entries);
    }    
    public long[] get_t_nsec(){
        return t_nsec;
    }
    
    public void set_t_nsec(long[] _t_nsec) {
        System.arraycopy(_t_nsec, 0, t_nsec, 0, num_entries);
    } 
  
    public double[] get_raw(){
        return raw;
    }
    
    public void set_raw(double[] _raw) {
        System.arraycopy(_raw, 0, raw, 0, num_entries);
    } 
     public int[] get_unit(){
        return unit;
    }
    
    public void set_unit(int[] _unit) {
        // Copies element by element, with the same bounds rule as the arraycopy setters.
        for(int i=0; i<num_entries;i++) {
            unit[i] = _unit[i];
        }
    } 
    public int[] get_status(){
        return status;
    }
    
    public void set_status(int[] _status) {
        System.arraycopy(_status, 0, status, 0, num_entries);
    } 
    public int[] get_valid(){
        return valid;
    }
    
    public void set_valid(int[] _valid) {
        System.arraycopy(_valid, 0, valid, 0, num_entries);
    } 
   
    public int[] get_entry_flags(){
        return entry_flags;
    }
    
    public void set_entry_flags(int[] _entry_flags) {
        System.arraycopy(_entry_flags, 0, entry_flags, 0, num_entries);
    }
    public String[] get_channel(){
        return channel;
    }
    
    public void set_channel(String[] _channel) {
        System.arraycopy(_channel, 0, channel, 0, num_entries);
    } 
      public String[] get_formatted(){
        return formatted;
    }
    
    public void set_formatted(String[] _formatted) {
        System.arraycopy(_formatted, 0, formatted, 0, num_entries);
    } 

   /**
    * Utility method for debugging the parsed data packet.
    */

    public void printAll() {
        System.out.println("ReadingBufferEntryPacket");
        System.out.println("\tReadingBufferEntryPacket.type=" + type + ";");
        System.out.println("\tReadingBufferEntryPacket.unused=" + unused + ";");
        System.out.println("\tReadingBufferEntryPacket.app_data=" + app_data + ";");
        System.out.println("\tReadingBufferEntryPacket.num_entries=" + num_entries + ";");
        System.out.println("\tReadingBufferEntryPacket.count=" + count + ";");
        // start_index is printed under the label index.
        System.out.println("\tReadingBufferEntryPacket.index=" + start_index + ";");
        // Each array is printed on its own line, one item per entry; nothing beyond the header is
        // printed when num_entries is zero.
        if (num_entries > 0) {
            
            for(int i=0; i< num_entries; i++){
                System.out.print("t_sec[" + i + "]:" + t_sec[i]+"  " );
            }
            System.out.println("");
            for(int i=0; i< num_entries; i++){
                System.out.print("t_nsec[" + i + "]:" + t_nsec[i]+"  " );
            }
            System.out.println("");
            
            for(int i=0; i< num_entries; i++){
                System.out.print("raw[" + i + "]:" + raw[i]+"  " );
            }
             System.out.println("");
            for(int i=0; i< num_entries; i++){
                // Looks each unit code up in INST.DMMRbUnitNames, so every code must be a valid
                // index into that array.
                System.out.print("unit[" + i + "]:" + INST.DMMRbUnitNames[unit[i]]+"  " );
            }
             System.out.println("");
             for(int i=0; i< num_entries; i++){
                System.out.print("state[" + i + "]:" + status[i]+"  " );
            }
             System.out.println("");
             for(int i=0; i< num_entries; i++){
                System.out.print("valid[" + i + "]:" + valid[i]+"  " );
            }
             System.out.println("");
             for(int i=0; i< num_entries; i++){
                System.out.print("entry_flags[" + i + "]:" + entry_flags[i]+"  " );
            }
             System.out.println("");
             for(int i=0; i< num_entries; i++){
                System.out.print("channel[" + i + "]:" + channel[i]+"  " );
            }
             System.out.println("");
             for(int i=0; i< num_entries; i++){
                System.out.print("formatted[" + i + "]:" + formatted[i]+"  " );
            }
        }
        System.out.println("\n******************************************");
    }

}
