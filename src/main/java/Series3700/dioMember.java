/*
 * Holds one digital I/O trigger member read from a connection. The record is 12 bytes: stimulus,
 * mode, overrun and link as single bytes, then width as an 8-byte double. ByteCount counts the
 * bytes consumed by successful reads. Unlike the other members, its TriggerMember width is real
 * and can be set. compareTo returns 0 only when all five fields match, and -1 otherwise.
 * copydioMember copies all five fields into an existing member.
 */
package Series3700;

import com.sellevo.framework.connection.Connection;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class dioMember implements Comparable, TriggerMember {
   public int stimulus;
   public int mode; 
   public int overrun;
   public int link;
   /**
    * Defaults to 1.0E-5, which stays in place for a member built with the no-argument constructor
    * or one whose read fails before the width is reached.
    */
   public double width = 10E-6;
    
   private Logger logger = Logger.getLogger(dioMember.class.getName());
   public int ByteCount = 0;

   public dioMember() {
   }

   /**
    * A read failure is logged only when INST.GlobalLoggingEnable is set and is not rethrown, so
    * ByteCount shows how far reading got, between 0 and 12.
    */
   public dioMember(long bytes, Connection hndl) {
      long bytesLeft = bytes;
      
      try {

         stimulus = (int) hndl.getByte();
         bytesLeft -= 1;
         ByteCount++;
         
         mode = (int) hndl.getByte();
         bytesLeft -= 1;
         ByteCount++;
         
         overrun = (int) hndl.getByte();
         bytesLeft -= 1;
         ByteCount++;
         
         link = (int) hndl.getByte();
         bytesLeft -= 1;
         ByteCount++;

         // The double takes 8 bytes, so a full read leaves ByteCount at 12.
         width = hndl.getDouble();
         bytesLeft -= 8;      
         ByteCount += 8;         

      }
      catch(IOException e) {
         if(INST.GlobalLoggingEnable) {
            logger.log(Level.SEVERE, "Caught IOException: " + e.getMessage(), e);         
         }
      }
   }
   
   public int getByteCount() {
      return ByteCount;
   }
   
   public int get_stimulus() {
      return stimulus;
   }

   public void set_stimulus(int val) {
      stimulus = val;
   }

   public int get_mode() {
      return mode;
   }

   public void set_mode(int val) {
      mode = val;
   }

   public int get_overrun() {
      return overrun;
   }

   public void set_overrun(int val) {
      overrun = val;
   }

   public int get_link() {
      return link;
   }
   
   public void set_link(int val) {
      link = val;
   }
   
   /* (non-Javadoc)
    * @see Series3700.TriggerMember#get_width()
    */
   public double get_width() {
      return width;
   }
   
   /* (non-Javadoc)
    * @see Series3700.TriggerMember#set_width(double)
    */
   public void set_width(double val) {
      width = val;
   }

   public void printAll() {      
      System.out.println("dioMember");
      System.out.println("\tdioMember.stimulus=" + stimulus + ";");
      System.out.println("\tdioMember.mode=" + mode + ";");
      System.out.println("\tdioMember.overrun=" + overrun + ";"); 
      System.out.println("\tdioMember.link=" + link + ";");
      System.out.println("\tdioMember.width=" + width + ";");
      System.out.println("\n******************************************");
   }

   /**
    * Widths are compared with !=, so they must match exactly. If either width is NaN the result is
    * -1. Throws ClassCastException when o is not a dioMember.
    */
   public int compareTo(Object o) {
      dioMember sm = (dioMember)o;
      int ret = 0;
      if(this.stimulus != sm.stimulus
              || this.mode != sm.mode
              || this.overrun != sm.overrun
              || this.link != sm.link
              || this.width != sm.width) {
         ret = -1;
      }
      return ret;
   }
   
   /**
    * ByteCount is not copied, so it still reflects the target's own read.
    */
   public static void copydioMember(dioMember from, dioMember to) {
      to.stimulus = from.stimulus;
      to.mode = from.mode;
      to.overrun = from.overrun; 
      to.link = from.link;
      to.width = from.width;
   }
}
