/*
 * Decodes one channel's switch description from a Connection stream. The constructor reads
 * fixed-width fields, a fixed 24-entry backplane table, length-prefixed strings and two closure
 * counters in a set wire order. While reading, it counts down the declared packet length so that
 * any unread tail is drained before it returns. The public fields and the get_/set_ accessors then
 * expose the decoded values, and printAll dumps most of them to standard output. The no-argument
 * constructor leaves every field at its default.
 */
package Series3700;

import com.sellevo.framework.connection.Connection;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class ChanSwitchInfoPacket {

    /**
     * Packet type supplied by the caller, not read from the stream.
     */
    private int type; 
    private int unused;
    public int slot;
    public int poles;
    public int channel;
    public int forbidden;
    public int full;   
    /**
     * Read with getDouble and charged eight bytes, the only non-integer field.
     */
    public double delay; 
    public int is_measure_pair;
    public int is_switch_pair;
    public int backplane_num;
    /**
     * Always 24 entries, and all of them are filled by the constructor whatever backplane_num
     * says; set_backplane copies into this same array rather than replacing it.
     */
    public final int [] backplane = new int [24];
    /**
     * Length byte read just before the label; it is also exactly how many bytes the label read
     * consumes.
     */
    private int label_len;   
    public String label;
    /**
     * The row, column and paired-channel lengths and strings are read after dmm_config and the
     * closure counts, not in declaration order.
     */
    int row_label_len;
    public String row_label;
    int col_label_len;
    public String col_label;
    int paired_channel_len;
    public String paired_channel_name;
    private int dmm_config_len;
    public String dmm_config;
    /**
     * Two counters read with getUInt32, each charged four bytes against the packet length.
     */
    public final long [] closure_count = new long[2];
    
   private Logger logger =
       Logger.getLogger(ChanSwitchInfoPacket.class.getName());
    
    public ChanSwitchInfoPacket(){}
    /**
     * constructor with data
     * @param type packet type
     * @param bufferLength unparsed buffer length
     * @param is communication channel
     */
    public ChanSwitchInfoPacket(int type, long bufferLength,final Connection is) throws IOException {
        // bufferLength is the packet's byte count still unread, and each read subtracts its width
        // so the leftover can be skipped afterwards. Example with all five strings empty: 67 fixed
        // bytes up to the end of the backplane, one length byte per string and eight for the
        // counters make 80, so a bufferLength of 100 leaves 20 bytes to drain at the end.
        this.type = type;
        try {
            
            this.unused = is.getByte();
            bufferLength -= 1;
            
            this.slot = is.getByte();
            bufferLength -= 1;

            this.poles = is.getByte();
            bufferLength -= 1;

            // channel is two bytes and arrives after poles, so the pole override below can only
            // run once it has been read.
            this.channel = is.getUInt16();
            bufferLength -= 2;
            // Channels numbered above 900 report no poles
            this.poles = (this.channel > 900)? 0: this.poles;
           
            this.forbidden = is.getByte();
            bufferLength -= 1;

            
            this.full = is.getByte();
            bufferLength -= 1;

            
            this.delay = is.getDouble();
            bufferLength -= 8;
          

            
            this.is_measure_pair = is.getByte();
            bufferLength -= 1;

            
            this.is_switch_pair = is.getByte();
            bufferLength -= 1;

           
            this.backplane_num = is.getUInt16();
            bufferLength -= 2;

            
            
            // Exactly 24 two-byte entries (48 bytes) are read every time, independent of
            // backplane_num.
            for ( int i = 0; i < 24; i++ ) 
            {
                this.backplane[i] = is.getUInt16();
                bufferLength -= 2;
            }
           
            // Each string has a one-byte length prefix, and the read uses that exact length so the
            // stream stays aligned for the next field.
            this.label_len = is.getByte();
            bufferLength -= 1;

            
            // The parseNull result is trimmed and then passed through parseNull again;
            // bufferLength drops by the raw length, not the trimmed one.
            this.label = AConstants.parseNull(is.getString(this.label_len)).trim();
            this.label = AConstants.parseNull(label);
            bufferLength -= this.label_len;
            
            // On the wire, dmm_config comes directly after the label, ahead of the counters and
            // the row and column labels.
            this.dmm_config_len = is.getByte();
            bufferLength -= 1;

            
            this.dmm_config = AConstants.parseNull(is.getString(this.dmm_config_len)).trim();
            this.dmm_config = AConstants.parseNull(this.dmm_config);
            bufferLength -= this.dmm_config_len;
            
            // The two counters sit between dmm_config and the row label.
            for ( int i = 0; i < 2; i++ ) 
            {
                this.closure_count[i] = is.getUInt32();
                bufferLength -= 4;
            }
           
            this.row_label_len = is.getByte();
            bufferLength -= 1;

          
            this.row_label = AConstants.parseNull(is.getString(this.row_label_len)).trim();
            this.row_label = AConstants.parseNull(this.row_label);
            bufferLength -= this.row_label_len;

           
            this.col_label_len = is.getByte();
            bufferLength -= 1;

           
            this.col_label = AConstants.parseNull(is.getString(this.col_label_len)).trim();
            this.col_label = AConstants.parseNull(this.col_label);
            bufferLength -= this.col_label_len;

            
            // The paired channel name is the last defined field, so anything after it counts as
            // leftover.
            this.paired_channel_len = is.getByte();
            bufferLength -= 1;

          
            this.paired_channel_name = AConstants.parseNull(is.getString(this.paired_channel_len)).trim();
            this.paired_channel_name = AConstants.parseNull(this.paired_channel_name);
            bufferLength -= this.paired_channel_len;


           
        } catch(final IOException e) {
            // A read failure in the field section is logged only when global logging is on, and it
            // is always rethrown, so no partly built packet reaches the caller.
            if (INST.GlobalLoggingEnable) {
                logger.log(Level.SEVERE, "Caught IOException: " +
                           e.getMessage(), e);
            }
            throw e;
        }
        
        // Only a positive leftover is drained; if the string lengths pushed the count to zero or
        // below, nothing more is read.
        if ( bufferLength > 0 )
        {
        try {
           // The remaining bytes are read as one string and discarded so the stream is positioned
           // after this packet.
           final String ignored = is.getString((int) bufferLength);
        } catch(final IOException e2) {
           // A failure while draining is logged but swallowed, so the constructor still returns
           // with every field decoded.
           if (INST.GlobalLoggingEnable) {
               logger.log(Level.SEVERE, "Exception finish parsing packet" +
                  e2.getMessage(), e2);
           }
        }
        }

    }

    
    public int get_type() { return this.type; }
    public void set_type(final int type) { this.type = type; }
    
    public int get_unused() { return this.unused; }
    public void set_unused(final int unused) { this.unused = unused; }
    
    public int get_slot() { return this.slot; }
    public void set_slot(final int slot) { this.slot = slot; }
    
    public int get_poles() { return this.poles; }
    public void set_poles(final int poles) { this.poles = poles; }
    
    public int get_channel() { return this.channel; }
    public void set_channel(final int channel) { this.channel = channel; }
    
    public int get_forbidden() { return this.forbidden; }
    public void set_forbidden(final int forbidden) { this.forbidden = forbidden; }
    
    public int get_full() { return this.full; }
    public void set_full(final int full) { this.full = full; }
    
    public double get_delay() { return this.delay; }
    public void set_delay(final double delay) { this.delay = delay; }
    public int get_is_measure_pair() { return this.is_measure_pair; }
    public void set_is_measure_pair(final int is_measure_pair) { this.is_measure_pair = is_measure_pair; }
    
    public int get_is_switch_pair() { return this.is_switch_pair; }
    public void set_is_switch_pair(final int is_switch_pair) { this.is_switch_pair = is_switch_pair; }
    
    public int get_backplane_num() { return this.backplane_num; }
    public void set_backplane_num(final int backplane_num) { this.backplane_num = backplane_num; }
    
    /**
     * Returns the live array, so changes made by the caller alter this packet.
     */
    public int[] get_backplane() { return this.backplane; }
    /**
     * Copies the first 24 elements of the argument into the existing array, so the argument must
     * hold at least 24.
     */
    public void set_backplane(final int[] backplane) {  System.arraycopy(backplane,0,this.backplane,0, 24); }
    
    public int get_label_len() { return this.label_len; }
    public void set_label_len(final int label_len) { this.label_len = label_len; }
    
    public String get_label() { return this.label; }
    public void set_label(final String label) { this.label = label; }
    
    public int get_dmm_config_len() { return this.dmm_config_len; }
    public void set_dmm_config_len(final int dmm_config_len) { this.dmm_config_len = dmm_config_len; }
    
    public String get_dmm_config() { return this.dmm_config; }
    public void set_dmm_config(final String dmm_config) { this.dmm_config = dmm_config; }
    
    /**
     * Returns the live array, so changes made by the caller alter this packet.
     */
    public long[] get_closure_count() { return this.closure_count; }
    /**
     * Copies the first two elements of the argument into the existing array.
     */
    public void set_closure_count(final long[] closure_count) {  System.arraycopy(closure_count,0,this.closure_count,0,
        2); }
    
    
    /**
     * Writes fields to standard output in wire order up to the closure counts; the row, column and
     * paired-channel labels are not printed.
     */
    public void printAll() {
      System.out.println("ChanSwitchInfoPacket");
      System.out.println("\tChanSwitchInfoPacket.type=" + type + ";");
      System.out.println("\tChanSwitchInfoPacket.unused=" + unused + ";");
      System.out.println("\tChanSwitchInfoPacket.slot=" + slot + ";");
       System.out.println("\tChanSwitchInfoPacket.poles=" + poles + ";");
       System.out.println("\tChanSwitchInfoPacket.channel=" + channel + ";");
       System.out.println("\tChanSwitchInfoPacket.forbidden=" + forbidden + ";");
       System.out.println("\tChanSwitchInfoPacket.full=" + full + ";");
       System.out.println("\tChanSwitchInfoPacket.delay=" + delay + ";");
       System.out.println("\tChanSwitchInfoPacket.is_measure_pair=" + is_measure_pair + ";");
       System.out.println("\tChanSwitchInfoPacket.is_switch_pair=" + is_switch_pair + ";");
       System.out.println("\tChanSwitchInfoPacket.backplane_num=" + backplane_num + ";");
      // Only the first backplane_num entries are shown, although 24 are stored.
      for (int i = 0; i < backplane_num; i++ ) {
         System.out.print("backplane[" +i +"]:"+backplane[i]+"  ");
         
      }
      System.out.println();
       System.out.println("\tChanSwitchInfoPacket.label_len=" + label_len + ";");
       System.out.println("\tChanSwitchInfoPacket.label=" + label + ";");
       System.out.println("\tChanSwitchInfoPacket.dmm_config_len=" + dmm_config_len + ";");
       System.out.println("\tChanSwitchInfoPacket.dmm_config=" + dmm_config + ";");
      for (int i = 0; i < 2; i++ ) {
         System.out.print("closure_count[" +i +"]:"+closure_count[i]+"  ");
         
      }
      System.out.println("\n******************************************");
    }
}
