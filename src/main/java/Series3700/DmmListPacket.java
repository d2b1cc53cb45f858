/*
 * Parses a list packet from a Connection into header fields and a Vector of names. The constructor
 * reads a byte, a 16-bit length, a count byte and then a name block of that length. It subtracts
 * each read from packetSize and finally reads and discards whatever remains. An IOException on the
 * fields is logged when INST.GlobalLoggingEnable is set and then rethrown, while one during the
 * discard is only logged.
 */
package Series3700;

import com.sellevo.framework.connection.Connection;

import java.io.IOException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class DmmListPacket {

  public int type;
  public int unused;
  public int name_max;
  public int number;
  public final Vector strings=new Vector();

	private Logger logger = Logger.getLogger(DmmListPacket.class.getName());
	
	public DmmListPacket(){};
  
  public DmmListPacket(int packetType, long packetSize, Connection conn) throws IOException {
		
	this.type=packetType;

	String allStr = "";
	
		try {
		  unused=conn.getByte();
			packetSize -= 1;
		  name_max=conn.getUInt16();
			packetSize -= 2;
		  number=conn.getByte();
			packetSize -= 1;

			// name_max is used as the length of the whole name block, which is read in one call.
			allStr = conn.getString(name_max);
			packetSize -= name_max;
			
			// Split the NUL-separated names into the Vector
			StringTokenizer st = new StringTokenizer(allStr, "\0");
			// StringTokenizer drops empty tokens, so "A", NUL, "B", NUL, NUL yields [A, B]; the
			// count in number is not compared with the result.
			while (st.hasMoreTokens()) {
				this.strings.add(st.nextToken());
			}
		} catch (IOException e) {
			if (INST.GlobalLoggingEnable) logger.log(Level.SEVERE,"Caught IOException: " + e.getMessage(), e);
			throw e;
		}
		// Discard any remaining bytes of the packet
		if(packetSize>0) {
			try {
				conn.getString((int)packetSize);
			} catch (IOException e1) {
				if (INST.GlobalLoggingEnable) logger.log(Level.SEVERE,"Exception finish parsing packet" + e1.getMessage(), e1);
			}
		}
   };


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

		public int get_name_max() {
		  return name_max;
		}

		public void set_name_max(int aname_max) {
		this.name_max=aname_max;
		}

		public int get_number() {
		  return number;
		}

		public void set_number(int anumber) {
		this.number=anumber;
		}

		public Vector get_strings() {
		  return strings;
		}


		public void set_strings(Vector astrings) {
		
		// Refills strings in place because the field is final; a non-String element makes the cast
		// throw midway, after the old entries are already gone.
		this.strings.removeAllElements();
		Enumeration e=astrings.elements();
		while(e.hasMoreElements()) {
			String ele=(String)e.nextElement();
			this.strings.add(ele);
		}
		}

  public void printAll(){
	System.out.println("DmmListPacket");
	
	System.out.println("\t" + "DmmListPacket" + ".type=" + this.type + ";");
  
	System.out.println("\t" + "DmmListPacket" + ".unused=" + this.unused + ";");
  
	System.out.println("\t" + "DmmListPacket" + ".name_max=" + this.name_max + ";");
  
	System.out.println("\t" + "DmmListPacket" + ".number=" + this.number + ";");
  int i=0;
  Enumeration e=strings.elements();
  while(e.hasMoreElements()) {
	String ele=(String)e.nextElement();
	i++;
	System.out.println(i + "=" + ele);
  }

  
	  System.out.println("\n******************************************");
  };
} /*end DmmListPacket*/;
