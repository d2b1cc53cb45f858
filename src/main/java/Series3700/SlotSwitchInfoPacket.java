/*
 * Decodes one slot's switch-card description from a Connection and keeps the values in public
 * fields, with get/set pairs for the fields from type through max_voltage. The caller supplies the
 * type, slot and declared byte length. The stream constructor then reads 50 bytes in a fixed
 * order: five single bytes, sixteen 16-bit values, two 32-bit values and five more single bytes.
 * Each read subtracts its width from the length, and whatever is left is read and dropped so the
 * stream ends past this packet. printAll writes the fields from type through max_voltage to
 * standard output.
 */
package Series3700;

import com.sellevo.framework.connection.Connection;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class SlotSwitchInfoPacket {

  /**
   * Packet type code handed in by the caller; the constructor does not read it from the stream.
   */
  public int type;
  /**
   * Not assigned by the stream constructor, so it stays 0 unless set_unused or a direct write
   * changes it.
   */
  public int unused;
  /**
   * Slot number handed in by the caller rather than read from the packet body.
   */
  public int slot;
  /**
   * poles1 through poles6 are the first five bytes of the body, read in the order declared; there
   * is no poles5 field.
   */
  public int poles1;
  public int poles2;
  public int poles3;
  public int poles4;
  public int poles6;
  /**
   * num_rows through r1xNo_n are read as sixteen consecutive 16-bit values, two bytes each, in
   * declaration order.
   */
  public int num_rows;
  public int num_columns;
  public int volt_start;
  public int volt_end;
  public int amp_start;
  public int amp_end;
  public int ind_start;
  public int ind_end;
  public int backplane_num_channels;
  public int backplane_num_banks;
  public int r1xNc_start;
  public int r1xNc_num_groups;
  public int r1xNc_n;
  public int r1xNo_start;
  public int r1xNo_num_groups;
  public int r1xNo_n;
  /**
   * Declared long because the constructor fills it with getUInt32, as it does max_voltage.
   */
  public long max_current;
  public long max_voltage;
  /**
   * is_5_digit and the four bank counts are the last five bytes read; they have no accessors and
   * are reached only as public fields.
   */
  public int is_5_digit;
  public int matrix_banks;
  public int volt_banks;
  public int amp_banks;
  public int ind_banks;
  /**
   * Per-instance logger; the constructor logs to it only when INST.GlobalLoggingEnable is set.
   */
  private Logger logger = Logger.getLogger(SlotSwitchInfoPacket.class.getName());

  /**
   * Leaves every field at 0, so values come only from the setters or direct field writes.
   */
  public SlotSwitchInfoPacket() {
  }

  /**
   * Reads the body strictly in declaration order; one misplaced read would shift every later
   * field. An IOException while reading the body is logged and rethrown, so no instance is
   * returned.
   */
  public SlotSwitchInfoPacket(int type, int slot, long p_length, Connection con) throws IOException {
    this.slot = slot;
    this.type = type;
    // Working count of bytes still owed by this packet; p_length itself is left unchanged.
    long packetLength = p_length;
    try {
      this.poles1 = con.getByte();
      packetLength -= 1;

      this.poles2 = con.getByte();
      packetLength -= 1;

      this.poles3 = con.getByte();
      packetLength -= 1;

      this.poles4 = con.getByte();
      packetLength -= 1;

      this.poles6 = con.getByte();
      packetLength -= 1;

      // From here each read takes two bytes, so the count drops by 2 per field; after r1xNo_n it
      // has fallen by 37 in total (5 + 16×2).
      this.num_rows = con.getUInt16();
      packetLength -= 2;

      this.num_columns = con.getUInt16();
      packetLength -= 2;

      this.volt_start = con.getUInt16();
      packetLength -= 2;

      this.volt_end = con.getUInt16();
      packetLength -= 2;

      this.amp_start = con.getUInt16();
      packetLength -= 2;

      this.amp_end = con.getUInt16();
      packetLength -= 2;

      this.ind_start = con.getUInt16();
      packetLength -= 2;

      this.ind_end = con.getUInt16();
      packetLength -= 2;

      this.backplane_num_channels = con.getUInt16();
      packetLength -= 2;

      this.backplane_num_banks = con.getUInt16();
      packetLength -= 2;

      this.r1xNc_start = con.getUInt16();
      packetLength -= 2;

      this.r1xNc_num_groups = con.getUInt16();
      packetLength -= 2;

      this.r1xNc_n = con.getUInt16();
      packetLength -= 2;

      this.r1xNo_start = con.getUInt16();
      packetLength -= 2;

      this.r1xNo_num_groups = con.getUInt16();
      packetLength -= 2;

      this.r1xNo_n = con.getUInt16();
      packetLength -= 2;

      // The two 32-bit reads take four bytes each, bringing the total consumed to 45.
      this.max_current = con.getUInt32();
      packetLength -= 4;

      this.max_voltage = con.getUInt32();
      packetLength -= 4;

      // The final five single bytes bring the total to 50; for a declared length of 54 the count
      // ends at 4.
      this.is_5_digit = con.getByte();
      packetLength -= 1;

      this.matrix_banks = con.getByte();
      packetLength -= 1;

      this.volt_banks = con.getByte();
      packetLength -= 1;

      this.amp_banks = con.getByte();
      packetLength -= 1;

      this.ind_banks = con.getByte();
      packetLength -= 1;

    }
    catch (IOException e) {
      // Rethrowing after the optional log lets the caller see the broken stream instead of
      // receiving a half-filled packet.
      if (INST.GlobalLoggingEnable) logger.log(Level.SEVERE, "Caught IOException: " + e.getMessage(), e);
      throw e;
    }

    // discard whatever remains of the packet
    if (packetLength > 0) {
      try {
        // Reads and drops the leftover bytes, e.g. 4 bytes when 54 were declared; when the
        // declared length is 50 or less the count is not positive and nothing is read.
        con.getString((int) packetLength);
      }
      catch (IOException e) {
        // A failure while dropping the tail is only logged; the constructor still returns with
        // every body field filled.
        if (INST.GlobalLoggingEnable) logger.log(Level.SEVERE, "Exception finish parsing packet" + e.getMessage(), e);
      }
    }

  }   //end constructor

  /**
   * The accessors below read or replace the matching public field with no checking.
   */
  public int get_type() {
    return type;
  }

  public void set_type(int val) {
    type = val;
  }

  public int get_unused() {
    return unused;
  }

  public void set_unused(int val) {
    unused = val;
  }

  public int get_slot() {
    return slot;
  }

  public void set_slot(int val) {
    slot = val;
  }

  public int get_poles1() {
    return poles1;
  }

  public void set_poles1(int val) {
    poles1 = val;
  }

  public int get_poles2() {
    return poles2;
  }

  public void set_poles2(int val) {
    poles2 = val;
  }

  public int get_poles3() {
    return poles3;
  }

  public void set_poles3(int val) {
    poles3 = val;
  }

  public int get_poles4() {
    return poles4;
  }

  public void set_poles4(int val) {
    poles4 = val;
  }

  public int get_poles6() {
    return poles6;
  }

  public void set_poles6(int val) {
    poles6 = val;
  }

  public int get_num_rows() {
    return num_rows;
  }

  public void set_num_rows(int val) {
    num_rows = val;
  }

  public int get_num_columns() {
    return num_columns;
  }

  public void set_num_columns(int val) {
    num_columns = val;
  }

  public int get_volt_start() {
    return volt_start;
  }

  public void set_volt_start(int val) {
    volt_start = val;
  }

  public int get_volt_end() {
    return volt_end;
  }

  public void set_volt_end(int val) {
    volt_end = val;
  }

  public int get_amp_start() {
    return amp_start;
  }

  public void set_amp_start(int val) {
    amp_start = val;
  }

  public int get_amp_end() {
    return amp_end;
  }

  public void set_amp_end(int val) {
    amp_end = val;
  }

  public int get_ind_start() {
    return ind_start;
  }

  public void set_ind_start(int val) {
    ind_start = val;
  }

  public int get_ind_end() {
    return ind_end;
  }

  public void set_ind_end(int val) {
    ind_end = val;
  }

  public int get_backplane_num_channels() {
    return backplane_num_channels;
  }

  public void set_backplane_num_channels(int val) {
    backplane_num_channels = val;
  }

  public int get_backplane_num_banks() {
    return backplane_num_banks;
  }

  public void set_backplane_num_banks(int val) {
    backplane_num_banks = val;
  }

  public int get_r1xNc_start() {
    return r1xNc_start;
  }

  public void set_r1xNc_start(int val) {
    r1xNc_start = val;
  }

  public int get_r1xNc_num_groups() {
    return r1xNc_num_groups;
  }

  public void set_r1xNc_num_groups(int val) {
    r1xNc_num_groups = val;
  }

  public int get_r1xNc_n() {
    return r1xNc_n;
  }

  public void set_r1xNc_n(int val) {
    r1xNc_n = val;
  }

  public int get_r1xNo_start() {
    return r1xNo_start;
  }

  public void set_r1xNo_start(int val) {
    r1xNo_start = val;
  }

  public int get_r1xNo_num_groups() {
    return r1xNo_num_groups;
  }

  public void set_r1xNo_num_groups(int val) {
    r1xNo_num_groups = val;
  }

  public int get_r1xNo_n() {
    return r1xNo_n;
  }

  public void set_r1xNo_n(int val) {
    r1xNo_n = val;
  }

  public long get_max_current() {
    return max_current;
  }

  public void set_max_current(long val) {
    max_current = val;
  }

  public long get_max_voltage() {
    return max_voltage;
  }

  public void set_max_voltage(long val) {
    max_voltage = val;
  }

  /**
   * Debug dump to standard output, one tab-indented name=value; line per field, followed by a
   * separator line.
   */
  public void printAll() {

    System.out.println("SlotSwitchInfoPacket"); 

    System.out.println("\tSlotSwitchInfoPacket.type=" + type + ";"); 
    System.out.println("\tSlotSwitchInfoPacket.unused=" + unused + ";"); 
    System.out.println("\tSlotSwitchInfoPacket.slot=" + slot + ";"); 
    System.out.println("\tSlotSwitchInfoPacket.poles1=" + poles1 + ";"); 
    System.out.println("\tSlotSwitchInfoPacket.poles2=" + poles2 + ";"); 
    System.out.println("\tSlotSwitchInfoPacket.poles3=" + poles3 + ";"); 
    System.out.println("\tSlotSwitchInfoPacket.poles4=" + poles4 + ";"); 
    System.out.println("\tSlotSwitchInfoPacket.poles6=" + poles6 + ";"); 
    System.out.println("\tSlotSwitchInfoPacket.num_rows=" + num_rows + ";"); 
    System.out.println("\tSlotSwitchInfoPacket.num_columns=" + num_columns + ";"); 
    System.out.println("\tSlotSwitchInfoPacket.volt_start=" + volt_start + ";"); 
    System.out.println("\tSlotSwitchInfoPacket.volt_end=" + volt_end + ";"); 
    System.out.println("\tSlotSwitchInfoPacket.amp_start=" + amp_start + ";"); 
    System.out.println("\tSlotSwitchInfoPacket.amp_end=" + amp_end + ";"); 
    System.out.println("\tSlotSwitchInfoPacket.ind_start=" + ind_start + ";"); 
    System.out.println("\tSlotSwitchInfoPacket.ind_end=" + ind_end + ";"); 
    System.out.println("\tSlotSwitchInfoPacket.backplane_num_channels=" + backplane_num_channels + ";"); 
    System.out.println("\tSlotSwitchInfoPacket.backplane_num_banks=" + backplane_num_banks + ";"); 
    System.out.println("\tSlotSwitchInfoPacket.r1xNc_start=" + r1xNc_start + ";"); 
    System.out.println("\tSlotSwitchInfoPacket.r1xNc_num_groups=" + r1xNc_num_groups + ";"); 
    System.out.println("\tSlotSwitchInfoPacket.r1xNc_n=" + r1xNc_n + ";"); 
    System.out.println("\tSlotSwitchInfoPacket.r1xNo_start=" + r1xNo_start + ";"); 
    System.out.println("\tSlotSwitchInfoPacket.r1xNo_num_groups=" + r1xNo_num_groups + ";"); 
    System.out.println("\tSlotSwitchInfoPacket.r1xNo_n=" + r1xNo_n + ";"); 
    System.out.println("\tSlotSwitchInfoPacket.max_current=" + max_current + ";"); 
    System.out.println("\tSlotSwitchInfoPacket.max_voltage=" + max_voltage + ";"); 

    System.out.println("\n" + "******************************************"); 
  }

} // end SlotSwitchInfoPacket
