/*
 * Decodes a range of per-channel readings and states from a Connection into a packet built on
 * ChanSwitchStatePacket, which supplies type, unused, slot, start, end and states. After a 7-byte
 * header, the constructor checks the declared channel range against the bytes left. It then reads
 * one 4-byte value per channel, followed by one state byte per channel. flt_type selects float or
 * unsigned-integer values, and printAll uses it again to format them.
 */
package Series3700;

import com.sellevo.framework.connection.Connection;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

final class ChanPortStatePacket extends ChanSwitchStatePacket {
  private Logger logger = Logger.getLogger(ChanPortStatePacket.class.getName());
  /**
   * Above zero means values were read as floats; zero or below means integers.
   */
  public int flt_type;
  public double[] values;

  public ChanPortStatePacket() {}

  public ChanPortStatePacket(int type, long bytesAvailable, Connection connection) throws IOException {
    this.type = type;

    try {
      unused = connection.getByte();
      bytesAvailable -= 1;
      slot = connection.getByte();
      bytesAvailable -= 1;
      flt_type = connection.getByte();
      bytesAvailable -= 1;
      start = connection.getUInt16();
      bytesAvailable -= 2;
      end = connection.getUInt16();
      bytesAvailable -= 2;

      // Each channel costs 4 value bytes plus 1 state byte, so start 1 and end 10 give count 10
      // and need 50 bytes. An end one below start gives count 0 and empty arrays, and any lower
      // end makes count negative and is rejected. The product is taken in long so a large count
      // cannot overflow int.
      int count = end - start + 1;
      if (count < 0 || (long) count * 5 > bytesAvailable) {
        throw new IOException("Invalid channel range " + start + "-" + end);
      }

      values = new double[count];
      for(int i = 0 ; i < values.length ; i++) {
        if (flt_type > 0) {
          // Round the 32-bit float to 6 decimal places
          values[i] = Math.round(connection.getFloat() * 1e6) / 1e6;
        } else {
          values[i] = (double)connection.getUInt32();
        }
        bytesAvailable -= 4;
      }

      states = new int[count];
      for (int i = 0 ; i < states.length ; i++) {
        states[i] = connection.getByte();
        bytesAvailable -= 1;
      }
    } catch (IOException e) {
      // Logging depends on INST.GlobalLoggingEnable, but the exception is rethrown either way.
      if (INST.GlobalLoggingEnable)
        logger.log(Level.SEVERE, "Caught IOException: " + e.getMessage(), e);
      throw e;
    }

    // Unused bytes are drained so the stream stays aligned on the next packet. A failed read or
    // the early range exception is logged when logging is enabled and rethrown above, so the run
    // loop closes the connection and reports it lost.
    if (bytesAvailable > 0) {
      try {
        connection.getString((int) bytesAvailable);
      } catch (IOException e) {
        if (INST.GlobalLoggingEnable)
          logger.log(Level.SEVERE, "Exception finish parsing packet" + e.getMessage(), e);
      }
    }
  }

  public int get_type() {
    return type;
  }
  public void set_type(int type) {
    this.type = type;
  }

  public int get_unused() {
    return unused;
  }

  public void set_unused(int unused) {
    this.unused = unused;
  }

  public int get_slot() {
    return slot;
  }

  public void set_slot(int slot) {
    this.slot = slot;
  }

  public int get_flt_type() {
    return flt_type;
  }

  public void set_flt_type(int flt_type) {
    this.flt_type = flt_type;
  }

  public int get_start() {
    return start;
  }

  public void set_start(int start) {
    this.start = start;
  }

  public int get_end() {
    return end;
  }

  public void set_end(int end) {
    this.end = end;
  }

  public double[] get_values() {
    return values;
  }

  /**
   * Copies into the existing array, widening each long to double. The length of values sets how
   * many elements are copied, so values must already exist and newValues must be at least that
   * long.
   */
  public void set_values(long[] newValues) {
    for (int i = 0; i < this.values.length; i++) {
      this.values[i] = newValues[i];
    }
  }

  public int[] get_states() {
    return states;
  }

  /**
   * The length of states sets the copy length, so newStates must be at least that long.
   */
  public void set_states(int[] newStates) {
    System.arraycopy(newStates, 0, this.states, 0, this.states.length);
  }

  public void printAll() {
    System.out.println("ChanPortStatePacket");
    System.out.println(("\tChanPortStatePacket.type=" + type + ";"));
    System.out.println(("\tChanPortStatePacket.unused=" + unused + ";"));
    System.out.println(("\tChanPortStatePacket.slot=" + slot + ";"));
    System.out.println(("\tChanPortStatePacket.flt_type=" + flt_type + ";"));
    System.out.println(("\tChanPortStatePacket.start=" + start + ";"));
    System.out.println(("\tChanPortStatePacket.end=" + end + ";"));

    // Values are labelled by channel number, start + i, and wrapped every ten. The casts show
    // float or integer form to match flt_type.
    for (int i = 0; i < values.length; i++) {
      if (flt_type > 0) {
        System.out.print("values[" + (start + i) + "]:" + (float) values[i] + "  ");
      } else {
        System.out.print("values[" + (start + i) + "]:" + (long) values[i] + "  ");
      }

      if (i % 10 == 9)
      System.out.println();
    }
    System.out.println();

    for (int i = 0; i < states.length; i++) {
      System.out.print("states[" + (start + i) + "]" + ":" + (int) states[i] + "  ");

      if (i % 10 == 9)
        System.out.println();
    }
    System.out.println();
    System.out.println("\n" + "******************************************");
  }
}
