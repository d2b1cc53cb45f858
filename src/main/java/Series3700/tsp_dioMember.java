package Series3700;

public class tsp_dioMember implements java.lang.Comparable, TriggerMember
{
	public int stimulus;
	public int mode;
	public int overrun;
	public int link;
	/**
	 * The no-argument constructor keeps a width of 1e-05 seconds. A stream read overwrites it.
	 */
	public double width = 1e-05;
	private java.util.logging.Logger logger = java.util.logging.Logger.getLogger(tsp_dioMember.class.getName());
	public int ByteCount;
	public tsp_dioMember()
	{
	}
	public tsp_dioMember(long numBytes, com.sellevo.framework.connection.Connection conn)
	{
		try
		{

			// Wire layout: stimulus, mode, overrun and link as single bytes, then width as an
			// 8-byte double. That is 4+8 = 12 bytes, and reordering the reads breaks decoding.
			this.stimulus = conn.getByte();
			numBytes -= 1;
			// ByteCount totals the bytes consumed. It is below 12 if a read fails.
			ByteCount+=1;

			this.mode = conn.getByte();
			numBytes -= 1;
			ByteCount+=1;

			this.overrun = conn.getByte();
			numBytes -= 1;
			ByteCount+=1;

			this.link = conn.getByte();
			numBytes -= 1;
			ByteCount+=1;

			this.width = conn.getDouble();
			numBytes -= 8;
			ByteCount+=8;

		}
		catch(java.io.IOException e)
		{
			// On failure the fields not yet read keep their defaults, and the exception is only
			// logged.
			if ( INST.GlobalLoggingEnable ) {
				logger.log(java.util.logging.Level.SEVERE, "Caught IOException: " + e.getMessage(), e );
			}
		}
	}
	public int getByteCount()
	{
		return this.ByteCount;
	}
	//!Which event to couple to
	public int get_stimulus()
	{
		return this.stimulus;
	}
	//!Which event to couple to
	public void set_stimulus(int stimulus)
	{
		this.stimulus = stimulus;
	}
	//!Type of pulse (input mode  or output mode          
	public int get_mode()
	{
		return this.mode;
	}
	//!Type of pulse (input mode  or output mode          
	public void set_mode(int mode)
	{
		this.mode = mode;
	}
	//!Overrun mode  (0=clear or 1=protect)
	public int get_overrun()
	{
		return this.overrun;
	}
	//!Overrun mode  (0=clear or 1=protect)
	public void set_overrun(int overrun)
	{
		this.overrun = overrun;
	}
	//!Which trigger LINE to mnemonically alias
	public int get_link()
	{
		return this.link;
	}
	//!Which trigger LINE to mnemonically alias
	public void set_link(int link)
	{
		this.link = link;
	}
	//!For output trigger mode: width of the trigger in seconds
	public double get_width()
	{
		return this.width;
	}
	//!For output trigger mode: width of the trigger in seconds
	public void set_width(double width)
	{
		this.width = width;
	}
	//!Print all values of this instance.
	public void printAll()
	{
		System.out.println("tsp_dioMember");
		System.out.println("	tsp_dioMember.stimulus="+this.stimulus+";");
		System.out.println("	tsp_dioMember.mode="+this.mode+";");
		System.out.println("	tsp_dioMember.overrun="+this.overrun+";");
		System.out.println("	tsp_dioMember.link="+this.link+";");
		System.out.println("	tsp_dioMember.width="+this.width+";");

		System.out.println("\n******************************************");
	}
	// return 0 if they are the same, or -1 if they are different
	@SuppressWarnings("unchecked")
	public int compareTo( Object obj )
	{
		int rc = 0;
		// This throws ClassCastException if obj is another type.
		tsp_dioMember other = (tsp_dioMember)obj;

		// This is an equality test: 0 when all five fields match, otherwise -1, never 1.
		if (  (this.stimulus != other.stimulus)
			||(this.mode != other.mode)
			||(this.overrun != other.overrun)
			||(this.link != other.link)
			||(this.width != other.width)
		)
			rc = -1;
		return rc;
	}

	/**
	 * This copies the five value fields but not ByteCount.
	 */
	public static void copytsp_dioMember(tsp_dioMember source, tsp_dioMember dest)
	{
		dest.stimulus = source.stimulus;
		dest.mode = source.mode;
		dest.overrun = source.overrun;
		dest.link = source.link;
		dest.width = source.width;
	}
}
