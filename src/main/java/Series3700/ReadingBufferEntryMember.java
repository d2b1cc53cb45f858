package Series3700;

/**
 * One reading with its unit, channel and timestamp, plus the plot coordinates set separately
 * through setPlotXY.
 */
final class ReadingBufferEntryMember
{

	// Format of one reading buffer entry
	public long index;          // Index number
	public double raw;          // Raw floating point reading
	public int unit;            // Unit in which raw reading is expressed
	public String unitStr;      // Name of the unit in which raw reading is expressed
	public String channel;      // Channel on which we took the reading
	public long t_sec;          // Time of reading (seconds)
	public long t_nsec;		    // Time of reading (fractional seconds, in nanoseconds)
	public double x;            // X axis data
	public double y;            // Y axis data

	/**
	 * Unit name is looked up from the numeric code at construction, so unitStr always matches unit
	 * here.
	 */
	public ReadingBufferEntryMember(int _index, double _raw, int _unit, 
					long _t_sec, long _t_nsec, String _channel)
	{
		index = _index;
		channel = _channel;
		unit = _unit;
		unitStr = INST.getReadingUnit(_unit);
		raw = _raw;
		t_sec = _t_sec;
		t_nsec = _t_nsec;
	}

	/**
	 * Takes the unit name directly; the numeric unit field stays 0 with this constructor.
	 */
	public ReadingBufferEntryMember(int _index, double _raw, String _unitStr, 
					long _t_sec, long _t_nsec, String _channel) {
		index = _index;
		channel = _channel;
		unitStr = _unitStr;
		raw = _raw;
		t_sec = _t_sec;
		t_nsec = _t_nsec;
	}

	public void setPlotXY(double _x, double _y)
	{
		x = _x;
		y = _y;
	}
}
