/*
 * Decodes one channel/port information record from a Connection into public fields that callers
 * can read, change or print. The reading constructor pulls fixed-width fields in wire order and
 * takes each field's width off bytesAvailable. It then reads a label whose length comes from the
 * byte just before it. Whatever count is left after the layout is drained from the connection, and
 * a failure in that drain is only logged. The empty constructor leaves every number at zero and
 * label null, for callers that fill it through the setters.
 */
package Series3700;

import com.sellevo.framework.connection.Connection;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ChanPortInfoPacket {

  /**
   * Used only by the reading constructor.
   */
  private Logger logger = Logger.getLogger(ChanPortInfoPacket.class.getName());

  /**
   * type comes from the caller rather than the stream, so the constructor's byte count starts with
   * the unused byte.
   */
  public int type;
  public int unused;
  public int slot;
  public int poles;
  public int channel;
  public int power_state;
  public int pad0;
  /**
   * delay is the only 8-byte field. match, match_mask and state_latch come from getUInt32 and are
   * held in long, which is wide enough for any unsigned 32-bit value.
   */
  public double delay;
  public long match;
  public long match_mask;
  public long state_latch;
  public int match_type;
  public int channel_type;
  public int mode;
  public int output_enable;
  public int label_len;
  public String label;


  public ChanPortInfoPacket() {
  }

  /**
   * Each read must keep the exact order and width of the wire layout, since reordering one shifts
   * every later field. The fixed part is 32 bytes, so with bytesAvailable 40 and label_len 5 the
   * count ends at 3, and those 3 bytes are drained below. If the count ends at zero or below,
   * nothing is drained.
   */
  public ChanPortInfoPacket(int type, long bytesAvailable, Connection connection) throws IOException {
    this.type = type;

    try {
      unused = connection.getByte();
      bytesAvailable -= 1;
      slot = connection.getByte();
      bytesAvailable -= 1;
      poles = connection.getByte();
      bytesAvailable -= 1;
      channel = connection.getUInt16();
      bytesAvailable -= 2;
      power_state = connection.getByte();
      bytesAvailable -= 1;
      // pad0 is read only to keep later offsets right, and printAll does not show it.
      pad0 = connection.getByte();
      bytesAvailable -= 1;
      delay = connection.getDouble();
      bytesAvailable -= 8;
      match = connection.getUInt32();
      bytesAvailable -= 4;
      match_mask = connection.getUInt32();
      bytesAvailable -= 4;
      state_latch = connection.getUInt32();
      bytesAvailable -= 4;
      match_type = connection.getByte();
      bytesAvailable -= 1;
      channel_type = connection.getByte();
      bytesAvailable -= 1;
      mode = connection.getByte();
      bytesAvailable -= 1;
      output_enable = connection.getByte();
      bytesAvailable -= 1;
      label_len = connection.getByte();
      bytesAvailable -= 1;
      // Exactly label_len bytes are read, passed through AConstants.parseNull twice, trimmed, and
      // passed through parseNull once more. Their width is then taken off the count.
      label = AConstants.parseNull( AConstants.parseNull( AConstants.parseNull( connection.getString(label_len) ) ).trim() );
      bytesAvailable -= label_len;
    } catch (IOException e) {
      // A failed read is logged and rethrown, so the run loop closes the connection and reports
      // it lost.
      logger.log(Level.SEVERE, "Caught IOException: " + e.getMessage(), e);
      throw e;
    }

    // The leftover bytes are consumed so that the next packet starts on its own boundary when
    // this packet is longer than the layout.
    if (bytesAvailable > 0) {
      try {
        // The drained bytes are discarded. A failure here is logged but not rethrown, so the
        // packet still comes back with the fields already read.
        connection.getString((int) bytesAvailable);
      } catch (IOException e) {
        logger.log(Level.SEVERE, "Exception finish parsing packet" + e.getMessage(), e);
      }
    }
  }

  public int get_type() {return type;}
  public void set_type(int type) {this.type = type;}

  public int get_unused() {return unused;}
  public void set_unused(int unused) {this.unused = unused;}

  public int get_slot() {return slot;}
  public void set_slot(int slot) {this.slot = slot;}

  public int get_poles() {return poles;}
  public void set_poles(int poles) {this.poles = poles;}

  public int get_channel() {return channel;}
  public void set_channel(int channel) {this.channel = channel;}

  public int get_power_state() {return power_state;}
  public void set_power_state(int power_state) {this.power_state = power_state;}

  public double get_delay() {return delay;}
  public void set_delay(double delay) {this.delay = delay;}

  public long get_match() {return match;}
  public void set_match(long match) {this.match = match;}

  public long get_match_mask() {return match_mask;}
  public void set_match_mask(long match_mask) {this.match_mask = match_mask;}

  public long get_state_latch() {return state_latch;}
  public void set_state_latch(long state_latch) {this.state_latch = state_latch;}

  public int get_match_type() {return match_type;}
  public void set_match_type(int match_type) {this.match_type = match_type;}

  public int get_channel_type() {return channel_type;}
  public void set_channel_type(int channel_type) {this.channel_type = channel_type;}

  public int get_mode() {return mode;}
  public void set_mode(int mode) {this.mode = mode;}

  public int get_output_enable() {return output_enable;}
  public void set_output_enable(int output_enable) {this.output_enable = output_enable;}

  public int get_label_len() {return label_len;}
  public void set_label_len(int label_len) {this.label_len = label_len;}

  public String get_label() {return label;}
  public void set_label(String label) {this.label = label;}


  /**
   * Prints every field except pad0 to standard output, one per line, then a separator row.
   */
  public void printAll() {
    System.out.println("ChanPortInfoPacket");
    System.out.println(("\tChanPortInfoPacket.type=" + type + ";"));
    System.out.println(("\tChanPortInfoPacket.unused=" + unused + ";"));
    System.out.println(("\tChanPortInfoPacket.slot=" + slot + ";"));
    System.out.println(("\tChanPortInfoPacket.poles=" + poles + ";"));
    System.out.println(("\tChanPortInfoPacket.channel=" + channel + ";"));
    System.out.println(("\tChanPortInfoPacket.power_state=" + power_state + ";"));
    System.out.println(("\tChanPortInfoPacket.delay=" + delay + ";"));
    System.out.println(("\tChanPortInfoPacket.match=" + match + ";"));
    System.out.println(("\tChanPortInfoPacket.match_mask=" + match_mask + ";"));
    System.out.println(("\tChanPortInfoPacket.state_latch=" + state_latch + ";"));
    System.out.println(("\tChanPortInfoPacket.match_type=" + match_type + ";"));
    System.out.println(("\tChanPortInfoPacket.channel_type=" + channel_type + ";"));
    System.out.println(("\tChanPortInfoPacket.mode=" + mode + ";"));
    System.out.println(("\tChanPortInfoPacket.output_enable=" + output_enable + ";"));
    System.out.println(("\tChanPortInfoPacket.label_len=" + label_len + ";"));
    System.out.println(("\tChanPortInfoPacket.label=" + label + ";"));
    System.out.println("\n" + "******************************************");
  };

}
