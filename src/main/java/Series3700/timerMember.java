package Series3700;

public class timerMember implements java.lang.Comparable, TriggerMember
{
	public int stimulus;
	public int pass;
	public int link;
	public int overrun;
	/**
	 * The no-argument constructor keeps count = 1 and delay = 0.02. A stream read replaces both.
	 */
	public int count = 1;
	public int pad1;
	public double delay = 0.02;
	private java.util.logging.Logger logger = java.util.logging.Logger.getLogger(timerMember.class.getName());
	public int ByteCount;
	public timerMember()
	{
	}
	public timerMember(long numBytes, com.sellevo.framework.connection.Connection conn)
	{
		try
		{

			// Wire layout: four single bytes, then count and pad1 as unsigned 16-bit values, then
			// an 8-byte double. That is 1+1+1+1+2+2+8 = 16 bytes, and the read order must match
			// it.
			this.stimulus = conn.getByte();
			numBytes -= 1;
			// ByteCount totals the bytes consumed. After a failed read it is smaller than 16.
			ByteCount+=1;

			this.pass = conn.getByte();
			numBytes -= 1;
			ByteCount+=1;

			this.link = conn.getByte();
			numBytes -= 1;
			ByteCount+=1;

			this.overrun = conn.getByte();
			numBytes -= 1;
			ByteCount+=1;

			this.count = conn.getUInt16();
			numBytes -= 2;
			ByteCount+=2;

			// pad1 is read only to keep the stream aligned with the layout.
			this.pad1 = conn.getUInt16();
			numBytes -= 2;
			ByteCount+=2;

			this.delay = conn.getDouble();
			numBytes -= 8;
			ByteCount+=8;

		}
		catch(java.io.IOException e)
		{
			// On IOException the fields not yet read keep their defaults, and the error is only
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
	//!Which event to couple to the next command
	public int get_stimulus()
	{
		return this.stimulus;
	}
	//!Which event to couple to the next command
	public void set_stimulus(int stimulus)
	{
		this.stimulus = stimulus;
	}
	//!Repetition count for the timer; zero is continuous      
	public int get_pass()
	{
		return this.pass;
	}
	//!Repetition count for the timer; zero is continuous      
	public void set_pass(int pass)
	{
		this.pass = pass;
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
	//!How often the command is executed 1 to n
	public int get_count()
	{
		return this.count;
	}
	//!How often the command is executed 1 to n
	public void set_count(int count)
	{
		this.count = count;
	}
	//!Padding to long boundary  
	public int get_pad1()
	{
		return this.pad1;
	}
	//!Padding to long boundary  
	public void set_pad1(int pad1)
	{
		this.pad1 = pad1;
	}
	//!Optional delay to apply to each repetition        
	public double get_delay()
	{
		return this.delay;
	}
	//!Optional delay to apply to each repetition        
	public void set_delay(double delay)
	{
		this.delay = delay;
	}
	//!Print all values of this instance.
	public void printAll()
	{
		System.out.println("timerMember");
		System.out.println("	timerMember.stimulus="+this.stimulus+";");
		System.out.println("	timerMember.pass="+this.pass+";");
		System.out.println("	timerMember.link="+this.link+";");
		System.out.println("	timerMember.overrun="+this.overrun+";");
		System.out.println("	timerMember.count="+this.count+";");
		System.out.println("	timerMember.pad1="+this.pad1+";");
		System.out.println("	timerMember.delay="+this.delay+";");

		System.out.println("\n******************************************");
	}
	// return 0 if they are the same, or -1 if they are different
	@SuppressWarnings("unchecked")
	public int compareTo( Object obj )
	{
		int rc = 0;
		// This throws ClassCastException for any other type.
		timerMember other = (timerMember)obj;

		// pad1 is left out of both the comparison and the copy. Two members that differ only in
		// padding compare equal (0). Any difference returns -1, never 1.
		if (  (this.stimulus != other.stimulus)
			||(this.pass != other.pass)
			||(this.link != other.link)
			||(this.overrun != other.overrun)
			||(this.count != other.count)
			||(this.delay != other.delay)
		)
			rc = -1;
		return rc;
	}

	/**
	 * Only the six value fields are copied. pad1 and ByteCount are left unchanged in dest.
	 */
	public static void copytimerMember(timerMember source, timerMember dest)
	{
		dest.stimulus = source.stimulus;
		dest.pass = source.pass;
		dest.link = source.link;
		dest.overrun = source.overrun;
		dest.count = source.count;
		dest.delay = source.delay;
	}
	/**
	 * A timer has no pulse width, so this always returns 0 and ignores the setter.
	 */
	public double get_width(){return 0;};
	public void set_width(double width){};
}
