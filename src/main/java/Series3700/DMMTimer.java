package Series3700;

import javax.swing.JOptionPane;

/** DMM Timer. This timer periodically starts a DMM measurement. */
class DMMTimer extends Thread {
  /** The 37xx <code>Unit</code>. */
	private Unit box;
  /** Timer is stopped if true. */
	private boolean                 stopTimer = false;
  /** The timer interval. */
	private int                     interval  = 1000;
  /** Manage memory counter. */
	private int                     counter   = 0;
  /** Number of measurements between Lua garbage collections. */
	private static final int      LUA_MEMORY_CLEANUP = 49;
	/** The String to send. */
	private static final String   LUA_GC       = "collectgarbage()";
	/** The buffer name to measure into. */
	private String                  buf;
	/** Maximum number of intervals to wait for a measure response. */
	private static final int      MEASURE_PKT_WAIT_TIMEOUT = 60;
	/**
	 * Counts the intervals spent waiting for the measure response. It is reset each time a
	 * measurement is sent.
	 */
	private int                     measureWaitCnt = 0;
	/**
	 * Set when a measurement is sent and cleared only by ackMeasure; while set, no new measurement
	 * is sent.
	 */
	private boolean                 measureWait    = false;

	/** Point rate used to compute the plot wait time. */
	public static final double pointRate = 100.0;



  /**
   * When set, each loop pass first sleeps waitPlotMillis before its normal interval sleep.
   */
  private boolean waitPlot       = false;
  private long    waitPlotMillis = 0;

  /** Constructor.
   *
   * @param interval The <code>double</code> interval in seconds.
   * @param buf The <code>String</code> buffer name to use.
   * @param box The <code>Unit</code> object.
   */
	public DMMTimer(double interval, String buf, Unit box) {
		this.box = box;
		// Seconds are converted to whole milliseconds, truncating; for example 0.0015 s becomes 1
		// ms.
		this.interval = (int)(interval*1000.0);
		this.buf = buf;
	    // The thread starts from inside the constructor, so the first measurement can be sent
	    // before the caller receives the object.
	    start();
	}

	public void run() {
	try {
		while(!stopTimer) {
			if(waitPlot) sleep(waitPlotMillis);
			// Once more than 60 intervals pass without ackMeasure, the loop stops; at 1000 ms per
			// interval that is just over a minute.
			if(measureWaitCnt > MEASURE_PKT_WAIT_TIMEOUT) { stopTimer = true; break; } // Didn't get measurement response from box.
			if(!measureWait) {
				measureWait = true;
				measureWaitCnt = 0;
				box.cmdDMMmeasure(buf);
				counter++;
				// The garbage collection command is sent on every 50th measurement, because the
				// counter must pass 49.
				if(counter > LUA_MEMORY_CLEANUP) {
					box.sendCommand(LUA_GC);
					counter = 0;
				}
			} else {
				measureWaitCnt++;
			}
			sleep(interval);

		}
	} catch(Exception e) {
		e.printStackTrace();
	}
	// If the measure wait flag hasn't been cleared by ackMeasure,
	// the measurement failed. Let the user know.
	if(measureWaitCnt > MEASURE_PKT_WAIT_TIMEOUT) {
		// This runs only on timeout, not after endTimer, so a normal stop shows no dialog.
		box.DMM.endLoopMeasure(); // Stop the timer !
		JOptionPane.showMessageDialog(box.DMM,
				"DMM measure wait instrument response timed out. 'Loop Measure' is stopped.");
	}
}
  /** Wait for end of plot drawing used in range plot data. Prevents new plot request being made before previous
   * completed.
   *
   * @param millis The <code>long</code> value the wait time is computed from.
   */
  public void setWait4Plot(long millis) {
    // The division happens before the cast, so fractions are dropped. For example, 250 gives
    // 250/100 = 2.5, truncated to 2, times 1000 = 2000, divided by 4 = 500 ms.
    waitPlotMillis = (long)(millis/pointRate)*1000L/4L;
    waitPlot       = true;
  }

  /** Clear the plot wait. */
  public void clserWait4Plot() {
    waitPlotMillis = 0L;
    waitPlot       = false;
  }
	/** Acknowledge measure response. */
	public void ackMeasure() { measureWait = false; }
	/** Change the measurement timer interval.
   *
   * @param interval This <code>double</code> time in seconds to change to.
   */
	public void changeInterval(double interval) {this.interval = (int)(interval*1000.0);}
	/** Get current buffer name dynamic plot.
   *
   * @return A <code>String</code> with its value.
   */
	public String getBuffer()                           {return buf;}
	/** Change the buffer name used for dynamic plot.
   *
   * @param buf The <code>String</code> buffer name to use.
   */
	public void changeBuffer(String buf)                {this.buf = buf;}
  /** Stop dynamic timer. */
	public void endTimer() {stopTimer = true;}
}
