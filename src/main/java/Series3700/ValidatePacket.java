package Series3700;

import com.sellevo.framework.connection.Connection;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Parses a validation reply from the connection: three single-byte fields in the order unused,
 * login_filled, valid. The bytes argument is the payload length still to be consumed.
 */
final class ValidatePacket {
   private int type;
   private int unused;
   private int login_filled;
   public int valid;
   
   private Logger logger = Logger.getLogger(ValidatePacket.class.getName());
   
   public ValidatePacket(int type, long bytes, Connection hndl) throws IOException {      
      this.type = type;
      long bytesLeft = bytes;
      
      try {
         // A failed read is logged when logging is enabled and rethrown, so the run loop closes
         // the connection and reports it lost.
         unused = (int) hndl.getByte();
         bytesLeft -= 1;
         
         login_filled = (int) hndl.getByte();
         bytesLeft -= 1;
         
         valid = (int) hndl.getByte();
         bytesLeft -= 1;
      }
      catch(IOException e) {
         if(INST.GlobalLoggingEnable) {
            logger.log(Level.SEVERE, "Caught IOException: " + e.getMessage(), e);            
         }         
         throw e;
      }
      
      // Any payload past the three known bytes is read and discarded so the next read on the
      // connection starts at the following packet.
      if(bytesLeft > 0) {
         //do not know what to do with remaining bytes
         //if bytes left, they must be read off the connection
         try {
            String ignore = hndl.getString((int)bytesLeft);
         }
         catch(IOException e1) {
            if(INST.GlobalLoggingEnable) {
               logger.log(Level.SEVERE, "Exception finish parsing packet" + e1.getMessage(), e1);
            }        
         }
      }
   }
   
   public int get_type() {
      return this.type;
   }
   
   public void set_type(int val) {
      this.type = val;
   }
   
   public int get_unused() {
      return unused;
   }
   
   public void set_unused(int val) {
      this.unused = val;
   }
      
   public int get_login_filled() {
      return login_filled;
   }
   
   public void set_login_filled(int val) {
      login_filled = val;
   }
   
   public int get_valid() {
      return valid;
   }
   
   public void set_valid(int val) {
      valid = val;
   }
   
   public void printAll() {      
      System.out.println("ValidatePacket");
      System.out.println("\tValidatePacket.type=" + type + ";");
      System.out.println("\tValidatePacket.unused=" + unused + ";");
      System.out.println("\tValidatePacket.login_filled=" + login_filled + ";");
      System.out.println("\tValidatePacket.valid=" + valid + ";"); 
      System.out.println("\n******************************************");
   }
}
