/*
 * Reads one scan-information packet from a connection and stores it as a header plus a set of
 * parallel per-step arrays. The constructor reads the fixed header (unused byte, bypass, mode,
 * then three 32-bit counts) and checks step_count against the bytes left. It then sizes every step
 * array to step_count and reads each step's fields in wire order, subtracting each field's size
 * from dataSize. Any bytes still unread at the end are read and thrown away. The getters hand out
 * the arrays themselves, while the array setters copy into the arrays sized by the constructor.
 */
package Series3700;

import com.sellevo.framework.connection.Connection;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Packet holding the scan information and the settings of each scan step.
 */
final class ScanInfoPacket {

	
	private int  type;																											//1
	private int  unused;																										//1
	public  int  bypass;																										//1
	public  int  mode;																											//1
	public  long measure_count;																									//4
	public  long scan_count;																									//4
	public  long step_count;																									//4
	
	/**
	 * For every array below, index i holds a value of scan step i, and each array has step_count
	 * elements after construction.
	 */
	private int    dmm_config_override_len[];																					//1
	public  String dmm_config_override[];															//dmm_config_override_len
	private long   channel_list_len[];																					//4
	public  String channel_list[];																			//channel_list_len values
	private long   req_channel_list_len[];																				//4
	public  String req_channel_list[];														//req_channel_list_len
	
	public int  port_write_flag[];																								//1
	public int  port_width[];																									//1
	public int  port_channel[];																									//2
	public double port_value[];																									//8
	
	// smallest number of bytes one scan step occupies in the packet
	private static final int MIN_STEP_SIZE = 1 + 4 + 4 + 1 + 1 + 2 + 8;
	
	// setup the logger to use
	private Logger logger = Logger.getLogger(ScanInfoPacket.class.getName()); 
	/**
	 * Constructor
	 * 
	 * @param type packet type
	 * @param dataSize number of bytes left in the packet
	 * @param conn connection to read from
	 */
	public ScanInfoPacket(int type, long dataSize, Connection conn) throws IOException {
		
		// Fields are read strictly in wire order; reordering any read shifts every later field and
		// misreads the rest of the packet.
		this.type = type;
		
		try {
			unused = conn.getByte();									//1
			dataSize -= 1;
				
			bypass = conn.getByte();									//2
			dataSize -= 1;
			
			mode = conn.getByte();										//3
			dataSize -= 1;
				
			measure_count = conn.getUInt32();							//4
			dataSize -= 4;
			
			scan_count = conn.getUInt32();							//4
			dataSize -= 4;
			
			step_count = conn.getUInt32();							//4
			dataSize -= 4;
			
			// Rejects counts that cannot be cast to int safely or that need more bytes than
			// remain, since each step takes at least MIN_STEP_SIZE (21) bytes. For example, with
			// 100 bytes left, 100 / 21 = 4, so a step_count of 5 throws. The throw is caught
			// below, logged and rethrown.
			if (step_count > 0 && (step_count > Integer.MAX_VALUE || step_count > dataSize / MIN_STEP_SIZE)) {
				throw new IOException("Invalid step count: " + step_count);
			}
			
			// Allocation happens only after the check, so a step_count of 0 gives empty arrays and
			// the loop below does not run.
			port_value = new double [(int)step_count];
			port_channel = new int [(int)step_count];
			port_width = new int [(int)step_count];			
			port_write_flag = new int [(int)step_count];
			req_channel_list = new String [(int)step_count];
			req_channel_list_len = new long [(int)step_count];
			channel_list = new String [(int)step_count];
			channel_list_len = new long [(int)step_count];
			dmm_config_override = new String [(int)step_count];
			dmm_config_override_len = new int [(int)step_count];
			
			StringBuffer buffer;	
			
			for(int i =0; i< step_count; i++)
			{

				// Each step starts with a one-byte length, followed by that many bytes of override
				// text.
				dmm_config_override_len[i] = conn.getByte();			//5
				dataSize -= 1;
				
				// The text is passed through parseNull, trimmed, and passed through parseNull
				// again; dataSize drops by the declared length, not by the length of the trimmed
				// result.
				dmm_config_override[i] = AConstants.parseNull(conn.getString(dmm_config_override_len[i]));	//6
				dmm_config_override[i] = AConstants.parseNull(dmm_config_override[i].trim());										//6
				dataSize -= dmm_config_override_len[i];
				
				// The channel list is sent as a 32-bit count followed by that many 32-bit numbers
				// of 4 bytes each. These are joined with commas, so a count of 3 with values 101,
				// 102 and 103 becomes "101,102,103".
				channel_list_len[i] = conn.getUInt32();						//6
				dataSize -= 4;
				
				buffer = new StringBuffer();
				
				// This guard matters: with a count of 0 the buffer is empty, and deleteCharAt(-1)
				// would throw StringIndexOutOfBoundsException.
				if(channel_list_len[i] > 0)
				{
					for(int j=0; j<channel_list_len[i]; j++)
					{
						buffer.append(conn.getUInt32()).append(","); //7
						dataSize -= 4;
					}
					
					// Removes the trailing comma left by the last append.
					channel_list[i] =buffer.deleteCharAt(buffer.length()-1).toString();
				}
				else
				{
					channel_list[i] ="";
				}
				
				// Unlike the channel list, the requested channel list arrives as text with a
				// 32-bit byte length, cast to int for getString.
				req_channel_list_len[i] = conn.getUInt32();			//8
				dataSize -= 4;
				
				req_channel_list[i] =  AConstants.parseNull(conn.getString((int)req_channel_list_len[i]));
				req_channel_list[i] =  AConstants.parseNull(req_channel_list[i].trim());
				
				dataSize -= req_channel_list_len[i];
				
				port_write_flag[i] = conn.getByte();				//9
				dataSize -= 1;
				
				port_width[i] = conn.getByte();					//10
				dataSize -= 1;
				
				port_channel[i] = conn.getUInt16();				//11
				dataSize -= 2;
				
				port_value[i] = conn.getDouble(); 				//12
				// Truncates toward zero to six decimal places. For example, 1.23456789 becomes
				// 1234567.89, which the cast makes 1234567, giving 1.234567; likewise -1.23456789
				// becomes -1.234567.
				port_value[i] = (long)(port_value[i]*1000000)/1000000.0;
				dataSize -= 8;
			}  
			 
		} catch (IOException e) {
			
			// Logging depends on INST.GlobalLoggingEnable, but the exception is always rethrown,
			// so a read failure means no packet object is built.
			if (INST.GlobalLoggingEnable)
				logger.log(Level.SEVERE, "Caught IOException: " + e.getMessage(), e);			
			throw e;
		}
		// Skips any trailing bytes the declared layout did not cover. A failure here is only
		// logged, so the packet is still returned with the fields already read.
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
		this.type = t;
	} 
	
	public int get_unused() 
	{
		return unused; 
	}	
	
	public void set_unused(int uu) 
	{
		this.unused = uu;
	} 
		
	public int get_bypass() 
	{
		return bypass; 
	}	
	
	public void set_bypass(int bp) 
	{
		this.bypass = bp;
	} 
	
	public int get_mode() 
	{
		return mode; 
	}	
	
	public void set_mode(int m) 
	{
		this.mode = m;
	} 
	
	public long get_measure_count() 
	{
		return measure_count; 
	}	
	
	public void set_measure_count(long count) 
	{
		this.measure_count = count;
	} 
	public long get_scan_count() 
	{
		return scan_count; 
	}	
	
	public void set_scan_count(long count) 
	{
		this.scan_count = count;
	} 
	public long get_step_count() 
	{
		return step_count; 
	}	
	
	public void set_step_count(long count) 
	{
		this.step_count = count;
	} 
	
	/**
	 * Returns the internal array itself, so changes made by the caller change this packet.
	 */
	public int[] get_dmm_config_override_len() 
	{
		return dmm_config_override_len; 
	}	
	
	public void set_dmm_config_override_len(int[] value) 
	{
		// Copies exactly step_count elements into the existing array without reallocating it.
		// value must have at least that many entries, and step_count must not exceed the array's
		// length, or arraycopy throws IndexOutOfBoundsException.
		System.arraycopy( value, 0, dmm_config_override_len, 0, (int)step_count);
	} 
	public String[] get_dmm_config_override() 
	{
		return dmm_config_override; 
	}	
	public void set_dmm_config_override(String[] value) 
	{		
		System.arraycopy( value, 0, dmm_config_override, 0, (int)step_count);
	} 
	
	public long[] get_channel_list_len() 
	{
		return channel_list_len; 
	}	
	
	public void set_channel_list_len(long[] value) 
	{
		System.arraycopy( value, 0, channel_list_len, 0, (int)step_count);
	} 
	public String[] get_channel_list() 
	{
		return channel_list; 
	}	
	public void set_channel_list(String[] value) 
	{		
		System.arraycopy( value, 0, channel_list, 0, (int)step_count);
	} 
	
	public long[] get_req_channel_list_len() 
	{
		return req_channel_list_len; 
	}	
	
	public void set_req_channel_list_len(long[] value) 
	{
		System.arraycopy( value, 0, req_channel_list_len, 0, (int)step_count);
	} 
	public String[] get_req_channel_list() 
	{
		return req_channel_list; 
	}	
	public void set_req_channel_list(String[] value) 
	{		
		System.arraycopy( value, 0, req_channel_list, 0, (int)step_count);
	} 
		
	public int[] get_port_write_flag() 
	{
		return port_write_flag; 
	}	
	
	/**
	 * Like the other array setters, this one copies the first step_count entries element by
	 * element into the array built by the constructor.
	 */
	public void set_port_write_flag(int[] value) 
	{
		for(int i =0; i< step_count; i++){
			this.port_write_flag[i] = value[i];
		}
	} 
	public int[] get_port_width() 
	{
		return port_width; 
	}	
	
	public void set_port_width(int[] value) 
	{
		for(int i =0; i< step_count; i++){
			this.port_width[i] = value[i];
		}
	} 
	
	public int[] get_port_channel() 
	{
		return port_channel; 
	}	
	
	public void set_port_channel(int[] value) 
	{
		for(int i =0; i< step_count; i++){
			this.port_channel[i] = value[i];
		}
	} 
	public double[] get_port_value() 
	{
		return port_value; 
	}	
	public void set_port_value(double[] value) 
	{
		for(int i =0; i< step_count; i++){
			this.port_value[i] = value[i];
		}
	} 
	
	public void printAll() {
		
		System.out.println("ScanInfoPacket");

		System.out.println("\tScanInfoPacket.type=" + type + ";");
		System.out.println("\tScanInfoPacket.unused=" + unused + ";");
		System.out.println("\tScanInfoPacket.bypass=" + bypass + ";");
		System.out.println("\tScanInfoPacket.mode=" + mode + ";");
		System.out.println("\tScanInfoPacket.measure_count=" + measure_count + ";");
		System.out.println("\tScanInfoPacket.scan_count=" + scan_count + ";");
		System.out.println("\tScanInfoPacket.step_count=" + step_count + ";");
		
		// Prints one line per field, listing that field's value for every step, so each line can
		// be read across the steps.
		if(step_count > 0)
		{
			for(int i =0; i< step_count; i++){
				System.out.print("dmm_config_override_len[" + i + "]:" + dmm_config_override_len[i] + "  ");	
			}
			System.out.println();
			for(int i =0; i< step_count; i++){
				System.out.print("dmm_config_override[" + i + "]:" + dmm_config_override[i] + "  ");	
			}
			System.out.println();
			for(int i =0; i< step_count; i++){
				System.out.print("channel_list_len[" + i + "]:" + channel_list_len[i] + "  ");	
			}
			System.out.println();
			for(int i =0; i< step_count; i++){
				System.out.print("channel_list[" + i + "]:" + channel_list[i] + "  ");	
			}
			System.out.println();
			for(int i =0; i< step_count; i++){
				System.out.print("req_channel_list_len[" + i + "]:" + req_channel_list_len[i] + "  ");	
			}
			System.out.println();
			for(int i =0; i< step_count; i++){
				System.out.print("req_channel_list[" + i + "]:" + req_channel_list[i] + "  ");	
			}
			System.out.println();
			for(int i =0; i< step_count; i++){
				System.out.print("port_write_flag[" + i + "]:" + port_write_flag[i] + "  ");	
			}
			System.out.println();
			for(int i =0; i< step_count; i++){
				System.out.print("port_width[" + i + "]:" + port_width[i] + "  ");	
			}
			System.out.println();
			for(int i =0; i< step_count; i++){
				System.out.print("port_channel[" + i + "]:" + port_channel[i] + "  ");	
			}
			System.out.println();
			for(int i =0; i< step_count; i++){
				System.out.print("port_value[" + i + "]:" + port_value[i] + "  ");	
			}
		}
		
		
		// Writes a separator line after the dump, and also ends the last per-step line when there
		// are steps.
		System.out.println("\n******************************************");
		
		
	}
	

}
