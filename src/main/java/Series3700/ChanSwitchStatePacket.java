/*
 * Decodes a slot's run of channel states from a Connection. The wire layout is three single-byte
 * header fields, two-byte start and end channel numbers, then one state byte per channel from
 * start to end inclusive. Any bytes left in the declared packet length are drained afterwards. The
 * decoded values are public and also reachable through get_/set_ accessors, and printAll lists the
 * states keyed by channel number.
 */
package Series3700;

import com.sellevo.framework.connection.Connection;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

class ChanSwitchStatePacket {

   public int type; 
   public int unused; 
   public int slot; 
   public int pad; 
   public int start; 
   public int end; 
   public int[] states;
   private Logger logger =
       Logger.getLogger(ChanSwitchStatePacket.class.getName());
    
   public ChanSwitchStatePacket(){}
   /**
    * constructor with data
    * @param type packet type
    * @param bufferLength unparsed buffer length
    * @param is communication channel
    */
  public ChanSwitchStatePacket(int type, long bufferLength,final Connection is) throws IOException {
    // bufferLength counts down the unread packet bytes: seven for the header plus one per state.
    this.type = type;
      try {
      this.unused = is.getByte();
      bufferLength -= 1;

      this.slot = is.getByte();
      bufferLength -= 1;

      this.pad = is.getByte();
      bufferLength -= 1;

      this.start = is.getUInt16();
      bufferLength -= 2;

     
      this.end = is.getUInt16();
      bufferLength -= 2;

      // The range is inclusive, so start 1 and end 40 give 40 states; an end below start gives an
      // empty array rather than a negative size.
      this.states = new int[Math.max(0, end-start+1)];
      
      for ( int i = 0; i < states.length; i++ ) 
      {
         this.states[i] = is.getByte();
         bufferLength -= 1;
      }
     
    } catch(final IOException e) {
      // A header or state read failure is logged when enabled and then rethrown; a failure while
      // draining the tail below is only logged.
      if (INST.GlobalLoggingEnable) {
          logger.log(Level.SEVERE, "Caught IOException: " +
                     e.getMessage(), e);
      }
      throw e;
     }
     if ( bufferLength > 0 )
     {
     try {
        final String ignored = is.getString((int)bufferLength);
     } catch(final IOException e2) {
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
   
   public int get_pad() { return this.pad; }
   public void set_pad(final int pad) { this.pad = pad; }
   
   public int get_start() { return this.start; }
   public void set_start(final int start) { this.start = start; }
   
   public int get_end() { return this.end; }
   public void set_end(final int end) { this.end = end; }
   
   /**
    * Returns the live array, so changes made by the caller alter this packet.
    */
   public int[] get_states() { return this.states; }
   /**
    * Copies as many elements as both the source array and this.states can hold.
    */
   public void set_states( final int[] states) {  System.arraycopy(states,0,this.states,0, Math.min(states.length, this.states.length)); }
   
   
   
   public void printAll() {
     System.out.println("ChanSwitchStatePacket");
     System.out.println("\tChanSwitchStatePacket.type=" + type + ";");
     System.out.println("\tChanSwitchStatePacket.unused=" + unused + ";");
     System.out.println("\tChanSwitchStatePacket.slot=" + slot + ";");
     System.out.println("\tChanSwitchStatePacket.pad=" + pad + ";");
     System.out.println("\tChanSwitchStatePacket.start=" + start + ";");
      System.out.println("\tChanSwitchStatePacket.end=" + end + ";");
     for (int i = 0; i < states.length; i++ ) {
        // Each state is labelled with its channel number start+i, and a line break follows every
        // tenth state.
        System.out.print("states["+ (start+i)+ "]:" + states[i] +"  ");
        if (i%10 == 9)
        System.out.println();
     }
         System.out.println();
     System.out.println("\n******************************************");
   }
}
