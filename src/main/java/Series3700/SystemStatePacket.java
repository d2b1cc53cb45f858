/*
 * Decodes the system state packet from a Connection: three single bytes, then five 32-bit values,
 * 23 bytes in all. Any bytes left of the declared length are read and dropped. Both log calls run
 * unconditionally, with no INST.GlobalLoggingEnable check. The fields are public and also have
 * get/set pairs.
 */
package Series3700;

import com.sellevo.framework.connection.Connection;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SystemStatePacket {
	
	/**
	 * Type code handed in as p_type; the body starts with unused.
	 */
	public int  type;
	public int  unused;
	public int  connection_rule;
	public int  connection_sequential;
	/**
	 * The five 32-bit values are held in long fields; they follow the three single bytes in the
	 * order declared.
	 */
	public long   cal_adjust_count;
	public long   cal_adjust_date;
	public long   cal_verify_date;
	public long   dio_port;
	public long   protected_bits;
  private Logger logger =
    Logger.getLogger(SystemStatePacket.class.getName());
	
	/**
	 * Leaves every field at 0 for filling through the setters.
	 */
	public SystemStatePacket(){
	}
	
	/**
	 * Decrements the length parameter itself as it reads, so after the body it holds the bytes
	 * still owed by the packet.
	 */
	public SystemStatePacket(int p_type, long length, Connection con) throws IOException{

		type = p_type;
		try{
			this.unused = con.getByte();
			length -= 1;
			this.connection_rule = con.getByte();
			length -= 1;
			this.connection_sequential = con.getByte();
			length -= 1;
			this.cal_adjust_count = con.getUInt32();
			length -= 4;
			this.cal_adjust_date = con.getUInt32();
			length -= 4;
			this.cal_verify_date = con.getUInt32();
			length -= 4;
			this.dio_port = con.getUInt32();
			length -= 4;
			this.protected_bits = con.getUInt32();
			length -= 4;
		}
 		catch(IOException e){
      // Logged and rethrown, so construction fails rather than returning a partly filled packet.
      logger.log(Level.SEVERE, "Caught IOException: " + e.getMessage(), e);
      throw e;
		}
		// discard whatever remains of the packet
		if( length > 0 ){
			try{
				// Example: a declared length of 27 leaves 27 − 23 = 4 bytes to read and discard; a
				// length of 23 or less skips this read.
				con.getString((int)length);
			}
			catch(IOException e){
        // Only logged; the fields read above remain and the constructor returns normally.
        logger.log(Level.SEVERE, "Exception finish parsing packet" + e.getMessage(), e);
			}
		}
	}
	
  /**
   * Accessors below read or replace one field each with no checking.
   */
  public int get_type()
  { return type; }
  public void set_type(int i)
  { type = i; }

  public int get_unused()
  { return unused; }
  public void set_unused(int i)
  { unused = i; }

  public int get_connection_rule()
  { return connection_rule; }
  public void set_connection_rule(int i)
  { connection_rule = i; }

  public int get_connection_sequential()
  { return connection_sequential; }
  public void set_connection_sequential(int i)
  { connection_sequential = i; }

  public long get_cal_adjust_count()
  { return cal_adjust_count; }
  public void set_cal_adjust_count(long i)
  { cal_adjust_count = i; }

  public long get_cal_adjust_date()
  { return cal_adjust_date; }
  public void set_cal_adjust_date(long i)
  { cal_adjust_date = i; }

  public long get_cal_verify_date()
  { return cal_verify_date; }
  public void set_cal_verify_date(long i)
  { cal_verify_date = i; }

  public long get_dio_port()
  { return dio_port; }
  public void set_dio_port(long i)
  { dio_port = i; }

  public long get_protected_bits()
  { return protected_bits; }
  public void set_protected_bits(long i)
  { protected_bits = i; }

	/**
	 * Writes every data field to standard output as tab-indented name=value; lines, then a
	 * separator.
	 */
	public void printAll(){
		
		System.out.println("SystemStatePacket");
		
		System.out.println("\t" + "SystemStatePacket.type=" + type + ";");
		System.out.println("\t" + "SystemStatePacket.unused=" + unused + ";");
		System.out.println("\t" + "SystemStatePacket.connection_rule=" + connection_rule + ";");
		System.out.println("\t" + "SystemStatePacket.connection_sequential=" + connection_sequential + ";");
		System.out.println("\t" + "SystemStatePacket.cal_adjust_count=" + cal_adjust_count + ";");
		System.out.println("\t" + "SystemStatePacket.cal_adjust_date=" + cal_adjust_date + ";");
		System.out.println("\t" + "SystemStatePacket.cal_verify_date=" + cal_verify_date + ";");
		System.out.println("\t" + "SystemStatePacket.dio_port=" + dio_port + ";");
		System.out.println("\t" + "SystemStatePacket.protected_bits=" + protected_bits + ";");
		
		System.out.println("\n" +"******************************************");
	}

}
