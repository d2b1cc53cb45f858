/*
 * Holds one blender trigger member read from a connection as eight single bytes: four stimulus
 * values, then link, overrun, orenable and pad1. ByteCount records how many of those reads
 * succeeded. As a TriggerMember it has no width. compareTo returns 0 only when the stimulus
 * values, link, overrun and orenable all match, and -1 otherwise; it never returns a positive
 * value. copyblenderMember copies exactly those compared fields into an existing member, so the
 * two compare equal afterwards.
 */
package Series3700;

import com.sellevo.framework.connection.Connection;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class blenderMember implements Comparable, TriggerMember {
   public int stimulus[] = new int[4];
   public int link;
   public int overrun;
   public int orenable;
   public int pad1;
   
   private Logger logger = Logger.getLogger(blenderMember.class.getName());
   /**
    * Incremented after each successful read, so after a failed read it tells how many of the eight
    * bytes were consumed, from 0 to 8.
    */
   public int ByteCount = 0;

   public blenderMember() {
   }

   /**
    * A read failure is logged only when INST.GlobalLoggingEnable is set and is not rethrown. The
    * member is then only partly filled, and every field not yet read keeps its default of 0.
    */
   public blenderMember(long bytes, Connection hndl) {
      long bytesLeft = bytes;

      try {
         // The stimulus bytes come first on the wire, in index order, one byte each.
         for(int i = 0; i < stimulus.length; i++) {
            stimulus[i] = (int)(hndl.getByte());
            bytesLeft -= 1;
            ByteCount++;
         }

         link = (int) hndl.getByte();
         bytesLeft -= 1;
         ByteCount++;
         
         overrun = (int) hndl.getByte();
         bytesLeft -= 1;
         ByteCount++;
         
         orenable = (int) hndl.getByte();
         bytesLeft -= 1;
         ByteCount++;
         
         pad1 = (int) hndl.getByte();
         bytesLeft -= 1;
         ByteCount++;
         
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

   /**
    * The index must be 0 to 3; any other value throws ArrayIndexOutOfBoundsException.
    */
   public int get_stimulus(int index) {
      return stimulus[index];
   }
   
   public void set_stimulus(int index, int val) {
	  stimulus[index] = val;
   }
      
   public int get_link() {
      return link;
   }
   
   public void set_link(int val) {
      link = val;
   }
   
   public int get_overrun() {
      return overrun;
   }
   
   public void set_overrun(int val) {
      overrun = val;
   }
   
   public int get_orenable() {
      return orenable;
   }
   
   public void set_orenable(int val) {
      orenable = val;
   }
   
   public int get_pad1() {
       return pad1;
   }
   
   public void set_pad1(int val) {
       pad1 = val;
   }
   
   /* (non-Javadoc)
    * @see Series3700.TriggerMember#get_width()
    */
   public double get_width() {
	   // Always 0, and set_width stores nothing, because this member type carries no width.
	   return 0;
   }
   
   /* (non-Javadoc)
    * @see Series3700.TriggerMember#set_width(double)
    */
   public void set_width(double val) {
	   // there is no width for a blender member
   }
   
   public void printAll() {      
      System.out.println("blenderMember");
      for(int i=0;i<stimulus.length;i++){
          System.out.println("\tblenderMember.stimulus" + (i+1) + "=" + stimulus[i] + ";");
      }
      System.out.println("\tblenderMember.link=" + link + ";");
      System.out.println("\tblenderMember.overrun=" + overrun + ";");
      System.out.println("\tblenderMember.orenable=" + orenable + ";"); 
      System.out.println("\tblenderMember.pad1=" + pad1 + ";"); 
      System.out.println("\n******************************************");    
   }
   
   /**
    * Throws ClassCastException when o is not a blenderMember. pad1 is not compared. For example,
    * two members with equal stimuli but different link values give -1.
    */
   public int compareTo(Object o) {
      blenderMember bm = (blenderMember)o;
      
      int ret = 0;
      for(int channel = 0; channel < stimulus.length; channel ++) {
    	  if(this.stimulus[channel] != bm.stimulus[channel]) {
    		  ret = -1;
    		  break;
    	  }
      }
      
      if(this.link != bm.link || this.overrun != bm.overrun || this.orenable != bm.orenable) {
         ret = -1;
      }
      
      return ret;
   }
   
   /**
    * Writes into the existing arrays and fields of the target. pad1 and ByteCount are left
    * unchanged.
    */
   public static void copyblenderMember(blenderMember from, blenderMember to) {
      for(int channel = 0; channel < from.stimulus.length; channel ++) {
    	  to.stimulus[channel] = from.stimulus[channel];
      }      
      
      to.link = from.link;
      to.overrun = from.overrun; 
      to.orenable = from.orenable;
   }
}
