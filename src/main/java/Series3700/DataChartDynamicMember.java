/*
 * Holds one plotted point: index, reading value, unit text, timestamp and channel name; printAll
 * prints everything except the timestamp to standard output.
 */
package Series3700;

public class DataChartDynamicMember {
	int index;
	double value;
	String unit;
	timestamp_Member ts;
	String chan;

	/**
	 * One point dynamic structure
	 */
	public DataChartDynamicMember() {
		super();
	}
	public DataChartDynamicMember(int index, double value, String unit, timestamp_Member ts, String chan) {
		this.index = index;
		this.value = value;
		this.unit = unit;
		this.ts = ts;
		this.chan = chan;
	}
	public void printAll() {
		System.out.println(index + ":" + value + " " + unit + " " + chan);
	}
}
