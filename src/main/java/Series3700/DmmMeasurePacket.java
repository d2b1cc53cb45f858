/*
 * Decodes one measurement packet from a Connection into seven single bytes, a double, two 32-bit
 * fields and a 16-byte text field. The constructor subtracts each field's size from packetSize, 39
 * bytes in all, then reads and drops any remainder, so a packet declared longer than 39 bytes
 * leaves the stream at the start of the next one. Getters, setters and printAll only expose the
 * parsed fields.
 */
package Series3700;

import com.sellevo.framework.connection.Connection;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Class DmmMeasurePacket
 */
final class DmmMeasurePacket {
  
  //
  // Fields
  //
  
  public int type;
		public int unused;
		public int limit1_hi;
		public int limit1_lo;
		public int limit2_hi;
		public int limit2_lo;
		public int buf_filled;
		/**
		 * Private unlike the other fields, but still reachable through get_unused1 and
		 * set_unused1.
		 */
		private int unused1;
		public double value;
		public long tv_sec;
		public long tv_nsec;
		public String formatted;

	private Logger logger = Logger.getLogger(DmmMeasurePacket.class.getName());
  
  //
  // Constructors
  //
  public DmmMeasurePacket() {
  };
  
	public DmmMeasurePacket(int packetType, long packetSize, Connection conn) throws IOException {
		
		// type is supplied by the caller, so the header it came from has already been consumed
		// before this constructor reads anything.
		this.type = packetType;

		try {
			unused = conn.getByte();
			packetSize -= 1;
			limit1_hi = conn.getByte();
			packetSize -= 1;
			limit1_lo = conn.getByte();
			packetSize -= 1;
			limit2_hi = conn.getByte();
			packetSize -= 1;
			limit2_lo = conn.getByte();
			packetSize -= 1;
			buf_filled = conn.getByte();
			packetSize -= 1;
			unused1 = conn.getByte();
			packetSize -= 1;
			value = conn.getDouble();
			packetSize -= 8;
			tv_sec = conn.getUInt32();
			packetSize -= 4;
			tv_nsec = conn.getUInt32();
			packetSize -= 4;
			
			// A fixed 16-byte read; the result is passed through INST.convertToUTF8Char and
			// AConstants.parseNull, and the final trim leaves no leading or trailing whitespace.
			formatted = conn.getString(16);
			packetSize -= 16;
			formatted = INST.convertToUTF8Char(formatted);
			formatted = AConstants.parseNull(formatted).trim();
			formatted = AConstants.parseNull(formatted);
			formatted = formatted.trim();
		} catch (IOException e) {
			if (INST.GlobalLoggingEnable) logger.log(Level.SEVERE,"Caught IOException: " + e.getMessage(), e);
			// Rethrown after optional logging, so a half-read packet never reaches the caller.
			throw e;
		}
		// Discard any remaining bytes of the packet
		if(packetSize>0) {
			// A failure while draining the remainder is only logged, so the packet is still
			// returned with every field set.
			try {
				conn.getString((int) packetSize);
			} catch (IOException e1) {
				if (INST.GlobalLoggingEnable) logger.log(Level.SEVERE,"Exception finish parsing packet" + e1.getMessage(), e1);
			}
		}

	}

/******************** get/set accessors **************************/
		
		public int get_type() {
		  return type;
		}

		public void set_type(int atype) {
		this.type=atype;
		}

		public int get_unused() {
		  return unused;
		}

		public void set_unused(int aunused) {
		this.unused=aunused;
		}

		public int get_limit1_hi() {
		  return limit1_hi;
		}

		public void set_limit1_hi(int alimit1_hi) {
		this.limit1_hi=alimit1_hi;
		}

		public int get_limit1_lo() {
		  return limit1_lo;
		}

		public void set_limit1_lo(int alimit1_lo) {
		this.limit1_lo=alimit1_lo;
		}

		public int get_limit2_hi() {
		  return limit2_hi;
		}

		public void set_limit2_hi(int alimit2_hi) {
		this.limit2_hi=alimit2_hi;
		}

		public int get_limit2_lo() {
		  return limit2_lo;
		}

		public void set_limit2_lo(int alimit2_lo) {
		this.limit2_lo=alimit2_lo;
		}

		public int get_buf_filled() {
		  return buf_filled;
		}

		public void set_buf_filled(int abuf_filled) {
		this.buf_filled=abuf_filled;
		}

		public int get_unused1() {
		  return unused1;
		}

		public void set_unused1(int aunused1) {
		this.unused1=aunused1;
		}

		public double get_value() {
		  return value;
		}

		public void set_value(double avalue) {
		this.value=avalue;
		}

		public long get_tv_sec() {
		  return tv_sec;
		}

		public void set_tv_sec(long atv_sec) {
		this.tv_sec=atv_sec;
		}

		public long get_tv_nsec() {
		  return tv_nsec;
		}

		public void set_tv_nsec(long atv_nsec) {
		this.tv_nsec=atv_nsec;
		}

		public String get_formatted() {
		  return formatted;
		}

		public void set_formatted(String aformatted) {
		this.formatted=aformatted;
		}


	/**
	 * Prints every field to standard output, the private unused1 included.
	 */
	public void printAll(){
		System.out.println("DmmMeasurePacket");
	
		System.out.println("\t" + "DmmMeasurePacket" + ".type=" + this.type + ";");
	
		System.out.println("\t" + "DmmMeasurePacket" + ".unused=" + this.unused + ";");
	
		System.out.println("\t" + "DmmMeasurePacket" + ".limit1_hi=" + this.limit1_hi + ";");
	
		System.out.println("\t" + "DmmMeasurePacket" + ".limit1_lo=" + this.limit1_lo + ";");
	
		System.out.println("\t" + "DmmMeasurePacket" + ".limit2_hi=" + this.limit2_hi + ";");
	
		System.out.println("\t" + "DmmMeasurePacket" + ".limit2_lo=" + this.limit2_lo + ";");
	
		System.out.println("\t" + "DmmMeasurePacket" + ".buf_filled=" + this.buf_filled + ";");
	
		System.out.println("\t" + "DmmMeasurePacket" + ".unused1=" + this.unused1 + ";");
	
		System.out.println("\t" + "DmmMeasurePacket" + ".value=" + this.value + ";");
	
		System.out.println("\t" + "DmmMeasurePacket" + ".tv_sec=" + this.tv_sec + ";");
	
		System.out.println("\t" + "DmmMeasurePacket" + ".tv_nsec=" + this.tv_nsec + ";");
	
		System.out.println("\t" + "DmmMeasurePacket" + ".formatted=" + this.formatted + ";");
	
		System.out.println("\n******************************************");
	};
}
