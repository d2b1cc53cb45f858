package Series3700;

/**
 * A simple class to hold a timestamp.
 */
class timestamp_Member implements java.lang.Comparable
{
	long second;
	long nanosecond;
	public timestamp_Member()
	{
		
	}
	public timestamp_Member(long second, long nanoSecond)
	{
		this.second = second;
		this.nanosecond = nanoSecond;
	}
	/**
	 * The result combines whole seconds with nanoseconds. For example, second=2 and
	 * nanosecond=500000 gives 2000 + 0.5 = 2000.5 ms.
	 */
	public double getMillis()
	{
		return ((double)(second * 1000L)) + ((double)nanosecond/1e6);
	}
	public double getMicros()
	{
		return second * 1e6 + nanosecond / 1000.0;
	}
	// return -1 (less than obj), +1 (greater than obj), or 0 (equal)
	public int compareTo( Object obj )
	{
		// Ordering is by second first, then by nanosecond. Equal pairs return 0.
		int rc = 0;
		timestamp_Member other = (timestamp_Member)obj;
		if  (this.second > other.second)
			rc = 1;
		else if (this.second < other.second)
			rc = -1;
		else if (this.nanosecond > other.nanosecond)
			rc = 1;
		else if (this.nanosecond < other.nanosecond)
			rc = -1;
		return rc;
	}
}
