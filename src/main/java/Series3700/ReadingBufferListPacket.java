package Series3700;

import com.sellevo.framework.connection.Connection;

import java.io.IOException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Packet holding the list of reading buffer names.
 */
final class ReadingBufferListPacket {
/*
  char type;          // uint8_t
  char unused;        // uint8_t
  uint16_t name_max;  // Length of the names field
  uint8_t number;     // number of names in the list
  char *names;        // Names, each separated by a null character
 */
	
	private int  type;  
	private int  unused;
	private int  name_max;
	public  int  number;
	
	// vector of strings
	public final Vector strings = new Vector();
	
	// setup the logger to use
	private Logger logger = Logger.getLogger(ReadingBufferListPacket.class.getName());    
    
	
	/**
	 * Constructor
	 * 
	 * @param type packet type
	 * @param dataSize number of bytes left in the packet
 	 * @param conn connection to read from
	 */
	public ReadingBufferListPacket(int type, long dataSize, Connection conn) throws IOException {
		
		this.type = type;
		
		try {
			unused = conn.getByte();						// unused
			dataSize -= 1;
			
			name_max = conn.getUInt16();					// name_max
			dataSize -= 2;
			
			number = conn.getByte();						// number
			dataSize -= 1;
			
			//Read all the names in this packet
			
			String strNames = conn.getString(name_max);     // name
			dataSize -= name_max;
			
			StringTokenizer st = new StringTokenizer(strNames,"\0");
			 while(st.hasMoreTokens()) {
				 this.strings.add(st.nextToken()); 
			}       
		} catch (IOException e) {
			
			if (INST.GlobalLoggingEnable)
			logger.log(Level.SEVERE, "Caught IOException: " + e.getMessage(), e);			
			throw e;
		}
		if (dataSize > 0) {
			try {
				// finish parsing the packet
				conn.getString((int) dataSize);
			} catch (IOException e) {
				if (INST.GlobalLoggingEnable)
				logger.log(Level.SEVERE, "Exception finish parsing packet" + e.getMessage(), e);				
			}
		}	
		
	}	
	
	//******************************Accessor Methods******************************

	public int get_type() 
	{
		return type; 
	}	

	public void set_type(int t) 
	{
		type = t;
	} 

	public int get_unused() 
	{
		return unused; 
	}	

	public void set_unused(int uu) 
	{
		unused = uu;
	} 
	
	public int get_name_max() 
	{
		return name_max; 
	}	

	public void set_name_max(int name_max) 
	{
		this.name_max = name_max;
	} 
	
	public int get_number() 
	{
		return number; 
	}	

	public void set_number(int n) 
	{
		number = n;
	} 
		
	public Vector get_strings() 
	{
		return strings; 
	}	

	public void set_strings(Vector values) 
	{
		strings.removeAllElements();
		Enumeration e = values.elements();
		while(e.hasMoreElements()){			
			String value = (String)e.nextElement();
			strings.add(value);
		}  
	}	
	
		
	/**
	 * print all the field values of the packet
	 * 
	 */
	public void printAll() {
		System.out.println("ReadingBufferListPacket");

		System.out.println("\tReadingBufferListPacket.type=" + type + ";");
		System.out.println("\tReadingBufferListPacket.unused=" + unused + ";");
		System.out.println("\tReadingBufferListPacket.name_max=" + name_max + ";");
		System.out.println("\tReadingBufferListPacket.number=" + number + ";");
		
		// print each string
		int i = 0;		
        for (Enumeration e = strings.elements(); e.hasMoreElements();) {        
        	String oldvalue = (String) e.nextElement();
        	i++;
			System.out.println(i + "=" + oldvalue);
        }
	
		System.out.println("\n******************************************");
	}

}
