/*
 * Decodes the system information packet from a Connection into fields with get/set pairs. The
 * constructor first reads three single bytes. It then reads version, model and description, each
 * as a length byte followed by that many bytes of text, and finally num_slots and password_mode.
 * Each read is subtracted from the declared length so the leftover bytes can be dropped at the
 * end. Each string passes through AConstants.parseNull, is trimmed, and passes through it again.
 */
package Series3700;

import com.sellevo.framework.connection.Connection;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class SystemInfoPacket {

  private int type;
  private int unused;
  public    int dmm;
  public    int control_state;
  /**
   * Length bytes are kept privately beside their strings; each one decides how many bytes the
   * following getString consumes.
   */
  private   int version_len;
  public    String version;
  private   int model_len;
  public    String model;
  private   int description_len;
  public    String description;
  /**
   * num_slots and password_mode are the last two bytes read and are reached only as public fields.
   */
  public    int num_slots;
  public    int password_mode;

  /**
   * Public int constants declared for callers; the parsing here does not use them.
   */
  public static final int LOGGED_OUT = 0;
  public static final int LOGGED_IN  = 1;
  public static final int IN_LOCAL   = 2;
  private Logger logger = Logger.getLogger(SystemInfoPacket.class.getName());

  public SystemInfoPacket(int type, long p_length, Connection con) throws IOException {
    // Working byte count; the fixed part costs 8 bytes, so with all three strings empty the count
    // falls by exactly 8.
    long packetLength = p_length;
    this.type = type;
    try {
      this.unused = con.getByte();
      packetLength -= 1;
      this.dmm = con.getByte();
      packetLength -= 1;
      this.control_state = con.getByte();
      packetLength -= 1;
      this.version_len = con.getByte();
      packetLength -= 1;
      // Example: version_len 5 reads five bytes of text, and together with its length byte lowers
      // the count by 1 + 5.
      this.version = AConstants.parseNull(AConstants.parseNull(con.getString(this.version_len)).trim());
      packetLength -= this.version_len;
      this.model_len = con.getByte();
      packetLength -= 1;
      this.model = AConstants.parseNull(AConstants.parseNull(con.getString(this.model_len)).trim());
      packetLength -= this.model_len;
      this.description_len = con.getByte();
      packetLength -= 1;
      this.description = AConstants.parseNull(AConstants.parseNull(con.getString(this.description_len)).trim());
      packetLength -= this.description_len;
      this.num_slots = con.getByte();
      packetLength -= 1;
      this.password_mode = con.getByte();
      packetLength -= 1;

    }
    catch (IOException e) {
      // On failure, the exception is logged when logging is enabled and rethrown, so the run loop
      // closes the connection and reports it lost.
      if (INST.GlobalLoggingEnable) logger.log(Level.SEVERE, "Caught IOException: " + e.getMessage(), e);
      throw e;
    }
    // discard whatever remains of the packet
    if (packetLength > 0) {
      try {
        // Drops the tail: with a declared length of 30 and string lengths 5, 10 and 4, the reads
        // use 8 + 19 = 27 bytes, leaving 3 to skip.
        con.getString((int) packetLength);
      }
      catch (IOException e) {
        // A failure here is only logged, and only when INST.GlobalLoggingEnable is set; the
        // constructor still returns.
        if (INST.GlobalLoggingEnable) logger.log(Level.SEVERE, "Exception finish parsing packet" + e.getMessage(), e);
      }
    }
  }

  /**
   * Accessors below read or replace single fields with no checking.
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

  public int get_dmm() {
    return dmm;
  }

  public void set_dmm(int val) {
    dmm = val;
  }

  public int get_control_state() {
    return control_state;
  }

  public void set_control_state(int val) {
    control_state = val;
  }

  public int get_version_len() {
    return version_len;
  }

  public void set_version_len(int val) {
    version_len = val;
  }

  public String get_version() {
    return version;
  }

  public void set_version(String val) {
    version = val;
  }

  public int get_model_len() {
    return model_len;
  }

  public void set_model_len(int val) {
    model_len = val;
  }

  public String get_model() {
    return model;
  }

  public void set_model(String val) {
    model = val;
  }

  public int get_description_len() {
    return description_len;
  }

  public void set_description_len(int val) {
    description_len = val;
  }

  public String get_description() {
    return description;
  }

  public void set_description(String val) {
    description = val;
  }

  /**
   * Debug dump to standard output; num_slots and password_mode are not printed.
   */
  public void printAll() {

    System.out.println("SystemInfoPacket");

    System.out.println("\tSystemInfoPacket.type=" + type + ";");
    System.out.println("\tSystemInfoPacket.unused=" + unused + ";");
    System.out.println("\tSystemInfoPacket.dmm=" + dmm + ";");
    System.out.println("\tSystemInfoPacket.control_state=" + control_state + ";");
    System.out.println("\tSystemInfoPacket.version_len=" + version_len + ";");
    System.out.println("\tSystemInfoPacket.version=" + version + ";");
    System.out.println("\tSystemInfoPacket.model_len=" + model_len + ";");
    System.out.println("\tSystemInfoPacket.model=" + model + ";");
    System.out.println("\tSystemInfoPacket.description_len=" + description_len + ";");
    System.out.println("\tSystemInfoPacket.description=" + description + ";");

    System.out.println("\n" + "******************************************");
  }

} // end SystemInfoPacket
