/*
 * Holds one channel trigger member read from a connection. The record is 44 bytes: a link byte, a
 * pad0 byte, pad1 as a UInt16, sixteen UInt16 channel numbers, and two UInt32 values, state_match
 * and state_mask. ByteCount grows by each field's width as it is read. As a TriggerMember it has
 * no width. compareTo returns 0 only when link, all sixteen channel numbers, state_match and
 * state_mask match, and -1 otherwise. copychannelMember copies those same fields.
 * compareChanNumber compares only the channel numbers.
 */
package Series3700;

import com.sellevo.framework.connection.Connection;

import java.io.IOException;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

public class channelMember implements Comparable, TriggerMember {
   public int link;
   public int pad0;
   public int pad1;
   public int channel_numbers[];
   public long state_match;
   public long state_mask;
   
   private Logger logger = Logger.getLogger(channelMember.class.getName());
   /**
    * Sums the byte widths of the reads that succeeded, so it reaches 44 only when the whole record
    * was read.
    */
   public int ByteCount = 0;
   
   public channelMember() {
      channel_numbers = new int[16];
   }

   /**
    * Unlike the other members, this constructor logs a read failure unconditionally. The exception
    * is not rethrown, so any field not yet read stays 0.
    */
   public channelMember(long bytes, Connection hndl) {
      channel_numbers = new int[16];
      long bytesLeft = bytes;

      try {
         link = (int) hndl.getByte();
         bytesLeft -= 1;
         ByteCount++;
         
         pad0 = (int) hndl.getByte();
         bytesLeft -= 1;
         ByteCount++;

         // pad1 takes two bytes even though its name suggests padding, so it moves the read
         // position by 2.
         pad1 = (int) hndl.getUInt16();
         bytesLeft -= 2;
         ByteCount += 2;
               
         // Sixteen UInt16 reads in order fill index 0 to 15, adding 32 bytes in all.
         for(int i = 0; i < channel_numbers.length; i++) {
            channel_numbers[i] = (int)(hndl.getUInt16());
            bytesLeft -= 2;
            ByteCount += 2;
         }

         // The UInt32 values are kept as long, so values above the int range stay positive.
         state_match = hndl.getUInt32();
         bytesLeft -= 4;
         ByteCount += 4;
         
         state_mask = hndl.getUInt32();
         bytesLeft -= 4;
         ByteCount += 4;
         
      }
      catch(IOException e) {
         logger.log(Level.SEVERE, "Caught IOException: " + e.getMessage(), e);
      }
   }
   
   public int getByteCount() {
      return ByteCount;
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
       return 0;
   }
   
   /* (non-Javadoc)
    * @see Series3700.TriggerMember#set_width(double)
    */
   public void set_width(double val) {
	   // there is no width for a channel member   
   }
   
   public int get_pad0() {
      return pad0;
   }
   
   public void set_pad0(int val) {
      pad0 = val;
   }
   
   public int get_pad1() {
      return pad1;
   }
   
   public void set_pad1(int val) {
      pad1 = val;
   }
   
   /**
    * Returns the internal array itself, so a caller that changes it changes this member.
    */
   public int[] get_channel_numbers() {
      return channel_numbers;
   }
   
   /**
    * val must have at least 16 entries. The values are copied into the existing array, so
    * references obtained earlier from get_channel_numbers see the new values.
    */
   public void set_channel_numbers(int[] val) {
      for(int i=0;i<16;i++){
         channel_numbers[i] = val[i];
      }
   }
   
   public long get_state_match() {
      return state_match;
   }
   
   public void set_state_match(long val) {
      state_match = val;
   }
   
   public long get_state_mask() {
      return state_mask;
   }
   
   public void set_state_mask(long val) {
      state_mask = val;
   }
   
   public void printAll() {      
      System.out.println("channelMember");
      System.out.println("\tchannelMember.link=" + link + ";");
      System.out.println("\tchannelMember.pad0=" + pad0 + ";");
      System.out.println("\tchannelMember.pad1=" + pad1 + ";"); 

      // The channel numbers are printed with print, without a newline, so the state_match line
      // continues on the same output line.
      for(int i=0;i<16;i++){
          System.out.print("channel_numbers[" + i + "]:" + channel_numbers[i] + "  ");
      }
      
      System.out.println("\tchannelMember.state_match=" + state_match + ";");
      System.out.println("\tchannelMember.state_mask=" + state_mask + ";");
      System.out.println("\n******************************************");
   }

   /**
    * pad0 and pad1 are not compared. Arrays.equals checks both length and elements. Throws
    * ClassCastException when o is not a channelMember.
    */
   public int compareTo(Object o) {
      channelMember cm = (channelMember)o;
      int ret = 0;
      if(this.link != cm.link
              || (Arrays.equals(this.channel_numbers, cm.channel_numbers) == false)
              || this.state_match != cm.state_match
              || this.state_mask != cm.state_mask) {
         ret = -1;
      }
      return ret;
   }
   
   /**
    * The target's channel array must already hold 16 entries.
    */
   public static void copychannelMember(channelMember from, channelMember to) {
      to.link = from.link;
      
      for(int i = 0; i < 16; i++) {
         to.channel_numbers[i] = from.channel_numbers[i];
      }

      to.state_match = from.state_match;
      to.state_mask = from.state_mask;
   }

   /**
    * Loops over num2's length, so num1 must be at least that long. With two 16-entry arrays it
    * returns true only when every entry matches, whatever the link or state values are.
    */
   public static boolean compareChanNumber(channelMember obj1, channelMember obj2) {
      boolean compare = true;
      
      int[] num1 = obj1.channel_numbers;
      int[] num2 = obj2.channel_numbers;
      
      for(int i = 0; i < num2.length; i ++) {
         if(num1[i] != num2[i]) {
            compare = false;
            break;
         }
      }
      
      return compare;
   }
}
