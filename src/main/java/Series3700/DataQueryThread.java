package Series3700;

/**
 *
 * This class polls the reading buffer of a unit on its own thread.
 *
 */

class DataQueryThread extends Thread {

	/**
	 * Flags and indices are shared between this polling thread and callers such as setScanRunning,
	 * increment and endTimer.
	 */
	private boolean queryBase = false, waitingBase = false, queryRun = false, scanRunning = false;
	private StringBuffer bufCmd = new StringBuffer();
	private Unit box;
	private String buf;
	private boolean stopTimer = false;
	/**
	 * interval is in milliseconds; queryCount is the number of entries requested per query.
	 */
	private int interval = 1000, queryCount = 10;
	private long startCount = 1, readIndex = startCount;

	/**
	 * Constructor that starts the thread without a unit or buffer
	 */
	public DataQueryThread() {
		// This thread idles in run until setScanRunning(true) is called; box and buf stay null
		// here.
		this.start();
	}

	/**
	 * Constructor that starts thread (scanning is not started yet)
	 *
	 * @param box        Unit to send the queries to
	 * @param buf        Buffer to query
	 * @param d          Polling interval (s)
	 * @param startCount First index to read
	 */
	public DataQueryThread(Unit box, String buf, double d, long startCount) {
		this.box = box;
		// Seconds become whole milliseconds, e.g. 0.5 s gives 500 and 1.2345 s gives 1234.
		this.interval = (int) (d * 1000);
		this.buf = buf;
		// set the starting point of the first query
		this.startCount = startCount;
		this.readIndex = this.startCount;
		// if the start count is > 1, mark queryBase, the next call will be a
		// query for the base readings
		queryBase = readIndex > 1 ? true : false;
		// start() comes last so run sees every field set above.
		this.start();
	}

	/**
	 * Constructor that starts thread using advanced settings (scanning is not
	 * started yet)
	 *
	 * @param box        Unit to send the queries to
	 * @param buf        Buffer to query
	 * @param d          Polling interval (s)
	 * @param startCount First index to read
	 * @param i          Number of entries requested per query
	 */
	public DataQueryThread(Unit box, String buf, double d, long startCount, int i) {
		this.box = box;
		this.interval = (int) (d * 1000);
		this.buf = buf;
		// set the starting point of the first query
		this.startCount = startCount;
		this.readIndex = this.startCount;
		// if the start count is > 1, mark queryBase, the next call will be a
		// query for the base readings
		queryBase = readIndex > 1 ? true : false;
		this.queryCount = i;
		// start() comes last so run sees every field set above, including queryCount.
		this.start();
	}

	/**
	 * Run method to drive the queryRBReadings calls
	 */
	@Override
	public void run() {
		// Until a scan starts, the flag is checked once per interval, so a scan can begin up to
		// one interval late.
		try {
			while (!scanRunning) {
				sleep(this.interval);
			}
		} catch (InterruptedException ie) {
			ie.printStackTrace();
		}
		try {
			// stopTimer is checked only between cycles, so one more query can go out after
			// endTimer.
			while (!stopTimer) {
				// The base reading is requested only once, before the first ranged query, and
				// waitingBase stays true until setWaitingBase(false) is called.
				if (queryBase) {
					waitingBase = true;
					queryBase = false;
					// Get base reading
					queryRBReadings(buf, 1, 2);
				}
				// query the next readings
				queryRBReadings(buf, readIndex, readIndex += queryCount);
				sleep(this.interval);
			}
		} catch (InterruptedException ie) {
			ie.printStackTrace();
		}
	}

	/**
	 * Method to get readings from the test
	 *
	 * @param buf   Volatile or nonvolatile buffer
	 * @param start Beginning of query range
	 * @param end   End of query range
	 */
	public void queryRBReadings(String buf, long start, long end) {
		// An unknown buffer name sends nothing and leaves queryRun unchanged.
		if (box.bufferGroup.get(buf) == null) {
			return;
		}

		// For buffer "X" with start 1 and end 11, the final command is "MN:E_X+1+11+2".
		bufCmd = new StringBuffer("MN:E_#+&+~");
		// replace the # with the buffer
		int change = bufCmd.indexOf("#");
		bufCmd.replace(change, change + 1, buf);
		// replace the & with the start point
		change = bufCmd.indexOf("&");
		bufCmd.replace(change, change + 1, start + "");
		// replace the ~ with the end point
		change = bufCmd.indexOf("~");
		bufCmd.replace(change, change + 1, end + "");
		// append the trailing argument
		bufCmd.append("+").append(2);
		// force the query
		queryRun = true;
		box.sendCommand(bufCmd.toString());
	}

	/**
	 * Flag set to determine if scan is running
	 *
	 * @param scanRun True if scan is running, false otherwise
	 */
	public void setScanRunning(boolean scanRun) {
		this.scanRunning = scanRun;
	}

	/**
	 * Return true if scan is in progress
	 *
	 * @return True if scan is in progress
	 */
	public boolean getScanRunning() {
		return this.scanRunning;
	}

	/**
	 * Moves the readIndex past the entries of a received reply
	 *
	 * @param re Reading buffer entry packet retrieved
	 */
	public void increment(ReadingBufferEntryPacket re) {
		System.out.println(readIndex + " " + re.start_index);
		// This replaces the index advanced in run with the reply's own position, e.g. start 11
		// with 10 entries gives 21.
		readIndex = re.start_index + re.num_entries;
	}

	/**
	 * Change the polling interval
	 *
	 * @param d Polling interval (s)
	 */
	public void changeInterval(double d) {
		this.interval = (int) (d * 1000);
	}

	/**
	 * Get the currently sampled buffer
	 *
	 * @return Name of the vol/non vol buffer that is scanned
	 */
	public String getBuffer() {
		return this.buf;
	}

	/**
	 * Get the current point in the buffer
	 *
	 * @return readIndex The current read point in the buffer
	 */
	public long getReadIndex() {
		return this.readIndex;
	}

	/**
	 * Swap to a different buffer for polling
	 *
	 * @param buf Name of the new buffer to scan
	 */
	public void changeBuffer(String buf) {
		this.buf = buf;
	}

	/**
	 * Stop the timer
	 */
	public void endTimer() {
		this.stopTimer = true;
	}

	/**
	 * Get the timer status. True if timer is stopped, false otherwise
	 *
	 * @return stopTimer The timer status
	 */
	public boolean getTimer() {
		return this.stopTimer;
	}

	/**
	 * Get the status on the thread
	 *
	 * @return running True if running, false if not
	 */
	public boolean isRunning() {
		return this.stopTimer ? false : true;
	}

	/**
	 * Check if the thread is waiting for a base reading
	 *
	 * @return waitingBase True if thread is waiting for a base reading, false otherwise
	 */
	public boolean isWaitingBase() {
		return this.waitingBase;
	}

	/**
	 * Set if thread is waiting or not for a base reading
	 *
	 * @param flag Value to set waitingBase to, true or false
	 */
	public void setWaitingBase(boolean flag) {
		this.waitingBase = flag;
	}

	/**
	 * Returns true if the threaded query has already sent a query
	 *
	 * @return queryRun True if a query has been performed, false otherwise
	 */
	public boolean queryNeverRun() {
		// This returns queryRun, which is true once any command has been sent.
		return queryRun;
	}

}
