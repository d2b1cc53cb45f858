package Series3700;

public class schedulerMember implements java.lang.Comparable, TriggerMember
{
	public int link;
	public int enable;
	public int repetition;
	public double period;
	public long seconds;
	public long ptp_seconds;
	public long frac_seconds;
	private java.util.logging.Logger logger = java.util.logging.Logger.getLogger(schedulerMember.class.getName());
	public int ByteCount;
	public schedulerMember()
	{
	}
	public schedulerMember(long numBytes, com.sellevo.framework.connection.Connection conn)
	{
		try
		{

			// Fields are read in wire order: link, enable, repetition, period, seconds,
			// ptp_seconds, frac_seconds. That is 1+1+2+8+4+4+4 = 24 bytes. Reordering these reads
			// shifts every later field.
			this.link = conn.getByte();
			// numBytes is a local copy, so decrementing it has no effect outside this constructor.
			numBytes -= 1;
			// ByteCount counts the bytes actually consumed, so the caller can advance past this
			// record. If a read fails partway, it holds only the bytes read before the failure.
			ByteCount+=1;

			this.enable = conn.getByte();
			numBytes -= 1;
			ByteCount+=1;

			// The unsigned 16-bit value is widened to int, so it always reads as 0..65535.
			this.repetition = conn.getUInt16();
			numBytes -= 2;
			ByteCount+=2;

			this.period = conn.getDouble();
			numBytes -= 8;
			ByteCount+=8;

			// Unsigned 32-bit values go into long so they are never read as negative.
			this.seconds = conn.getUInt32();
			numBytes -= 4;
			ByteCount+=4;

			this.ptp_seconds = conn.getUInt32();
			numBytes -= 4;
			ByteCount+=4;

			this.frac_seconds = conn.getUInt32();
			numBytes -= 4;
			ByteCount+=4;

		}
		catch(java.io.IOException e)
		{
			// On IOException the fields read so far are kept and the rest stay at their defaults.
			// Nothing is rethrown, so the caller sees a partly filled object.
			if ( INST.GlobalLoggingEnable ) {
				logger.log(java.util.logging.Level.SEVERE, "Caught IOException: " + e.getMessage(), e );
			}
		}
	}
	public int getByteCount()
	{
		return this.ByteCount;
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
	//!If non-zero, the trigger will be enabled without further intervention
	public int get_enable()
	{
		return this.enable;
	}
	//!If non-zero, the trigger will be enabled without further intervention
	public void set_enable(int enable)
	{
		this.enable = enable;
	}
	//!Sets the number of times the trigger occurs before disabling itself
	public int get_repetition()
	{
		return this.repetition;
	}
	//!Sets the number of times the trigger occurs before disabling itself
	public void set_repetition(int repetition)
	{
		this.repetition = repetition;
	}
	//!Number of seconds between triggers
	public double get_period()
	{
		return this.period;
	}
	//!Number of seconds between triggers
	public void set_period(double period)
	{
		this.period = period;
	}
	//!Number of seconds until the first trigger occurs
	public long get_seconds()
	{
		return this.seconds;
	}
	//!Number of seconds until the first trigger occurs
	public void set_seconds(long seconds)
	{
		this.seconds = seconds;
	}
	public long get_ptp_seconds()
	{
		return this.ptp_seconds;
	}
	public void set_ptp_seconds(long ptp_seconds)
	{
		this.ptp_seconds = ptp_seconds;
	}
	//!Number of fractional seconds until the first trigger occurs
	public long get_frac_seconds()
	{
		return this.frac_seconds;
	}
	//!Number of fractional seconds until the first trigger occurs
	public void set_frac_seconds(long frac_seconds)
	{
		this.frac_seconds = frac_seconds;
	}
	//!Print all values of this instance.
	public void printAll()
	{
		System.out.println("schedulerMember");
		System.out.println("	schedulerMember.link="+this.link+";");
		System.out.println("	schedulerMember.enable="+this.enable+";");
		System.out.println("	schedulerMember.repetition="+this.repetition+";");
		System.out.println("	schedulerMember.period="+this.period+";");
		System.out.println("	schedulerMember.seconds="+this.seconds+";");
		System.out.println("	schedulerMember.ptp_seconds="+this.ptp_seconds+";");
		System.out.println("	schedulerMember.frac_seconds="+this.frac_seconds+";");

		// frac_seconds is passed as the nanosecond part of the timestamp.
		System.out.println("    as time:"+ INST.formatSystemTime(new timestamp_Member(seconds, frac_seconds)));

		System.out.println("\n******************************************");
	}
	// return 0 if they are the same, or -1 if they are different
	@SuppressWarnings("unchecked")
	public int compareTo( Object obj )
	{
		// This is an equality test, not an ordering. It returns 0 only when all seven fields match
		// and -1 otherwise, never 1. Do not use it for sorting.
		int rc = 0;
		// This throws ClassCastException if obj is not a schedulerMember.
		schedulerMember other = (schedulerMember)obj;

		if (  (this.link != other.link)
			||(this.enable != other.enable)
			||(this.repetition != other.repetition)
			||(this.period != other.period)
			||(this.seconds != other.seconds)
			||(this.ptp_seconds != other.ptp_seconds)
			||(this.frac_seconds != other.frac_seconds)
		)
			rc = -1;
		return rc;
	}

	/**
	 * This copies every field except ByteCount into an existing destination.
	 */
	public static void copyschedulerMember(schedulerMember source, schedulerMember dest)
	{
		dest.link = source.link;
		dest.enable = source.enable;
		dest.repetition = source.repetition;
		dest.period = source.period;
		dest.seconds = source.seconds;
		dest.ptp_seconds = source.ptp_seconds;
		dest.frac_seconds = source.frac_seconds;
	}
	/**
	 * Only timing pulses carry a width, so this member reports 0 and drops any value set.
	 */
	public double get_width(){return 0;};
	public void set_width(double width){};
}
