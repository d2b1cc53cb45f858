package Series3700;

import com.sellevo.framework.connection.Connection;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Packet holding a reading buffer update.
 */
public class ReadingBufferUpdatePacket {


	public int type;			// uint8_t 		
	public int unused;			// uint8_t  
	public int unused2;			// uint8_t
	public int  clear_flag;		// uint8_t
	
	// setup the logger to use
	private Logger logger = Logger.getLogger(ReadingBufferUpdatePacket.class.getName());    

	
	public ReadingBufferUpdatePacket() {

	};
	

	/**
	 * Constructor
	 * 
	 * @param type packet type
	 * @param dataSize number of bytes left in the packet
	 * @param conn connection to read from
	 */
	public ReadingBufferUpdatePacket(int type, long dataSize, Connection conn) throws IOException {

		this.type = type;

		try {
			unused = conn.getByte();								// unused
			dataSize -= 1;
			
			unused2 = conn.getByte();								// unused2
			dataSize -= 1;
			
			clear_flag = conn.getByte();								// clear_flag
			dataSize -= 1;
						
		} catch (IOException e) {
			logger.log(Level.SEVERE, "Caught IOException: " + e.getMessage(), e);
			throw e;
		}
		if (dataSize > 0) {
			try {
				// finish parsing the packet
				conn.getString((int) dataSize);
			} catch (IOException e) {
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
	
	public int get_clear_flag() 
	{
		return clear_flag; 
	}	

	public void set_clear_flag(int flag) 
	{
		clear_flag = flag;
	} 
		
	
	/**
	 * print all the field values of the packet
	 * 
	 */
	public void printAll() {
		System.out.println("ReadingBufferUpdatePacket");

		System.out.println("\tReadingBufferUpdatePacket.type=" + type + ";");
		System.out.println("\tReadingBufferUpdatePacket.unused=" + unused + ";");
		System.out.println("\tReadingBufferUpdatePacket.unused2=" + unused2 + ";");
		System.out.println("\tReadingBufferUpdatePacket.clear_flag=" + clear_flag + ";");
		
		
		System.out.println("\n******************************************");
	}

	
}
