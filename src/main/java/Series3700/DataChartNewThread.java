/*
 * Background thread that loads a named reading buffer from a Unit and then has a DataChartFrame
 * plot it. It first polls once a second until the frame reports its window open, then asks the
 * unit to read either all entries or a start-to-end range into dest. A full read polls until the
 * buffer member holds as many entries as its count, then clears the DMM plot-wait flag if a
 * loop-measure wait is active. A range read waits one fixed second instead. autoPlot runs at the
 * end only when the member's count is nonzero.
 */
package Series3700;

final class DataChartNewThread extends Thread {
    private Unit box;
    private DataChartFrame chart;
    private String bufName;
    private int dest;
    /**
     * Poll and pause interval in milliseconds.
     */
    private final int timer = 1000;
    private int start = 0;
    private int end = 0;
    /**
     * True for a whole-buffer read; the range constructor sets it to false.
     */
    private boolean bufAll = true;
    
    public DataChartNewThread(Unit dmm, DataChartFrame ch, String bn, int d) {
        super();
        box = dmm;
        chart = ch;
        bufName = bn;
        dest = d;
    }
    
    public DataChartNewThread(Unit dmm, DataChartFrame ch, String bn, int d, int s, int e) {
        super();
        box = dmm;
        chart = ch;
        bufName = bn;
        dest = d;
        bufAll = false;
        start = s;
        end = e;
    }
    
    public void run() {
        // The loop exits only once chart is non-null and its window is open; any exception,
        // including an interrupt, is logged and polling continues.
        while(true) {
            try {
                if (chart == null) {
                    // It is possible that the chart is not available yet
                    Thread.sleep(timer);
                } else if (!chart.windowOpened()) {
                    chart.setStatusText("Acquiring and processing Data...");
                    Thread.sleep(timer);
                } else {
                    break;
                }
            }catch(Exception e) {
                ComponentCache.getLogger().info("Error plotting new chart.");
            }
        }
        
        // The lookup happens after the window opens; an unknown buffer name ends the thread
        // without plotting.
        ReadingBufferMember member = box.bufferGroup.get(bufName);
        
        if (member == null) {
            return;
        }
        
        if (bufAll) {
            // Read buffer
            box.queryRBAllEntries(member, dest);
            
            // The query above does not signal completion, so this loop polls the entry count
            // against member.count each second.
            while(true) {
                try {
                    if (member.getEntriesCount() < member.count) {
                        if (chart != null) {
                            chart.setStatusText("Acquiring and processing Data...");
                        }
                        Thread.sleep(timer);
                    } else {
                        if (chart != null) {
                            chart.setStatusText("");
                        }
                        
                        // The wait flag is cleared only when a loop-measure wait is active.
                        if (box.DMM.waitLoopMeasure()) {
                            box.DMM.clearWait4Plot();
                        }
                        
                        break;
                    }
                }catch(Exception e) {
                    ComponentCache.getLogger().info("Error plotting new chart.");
                }
            }
        }else { // Buffer only a range of data
            // Read only 1st data point in buffer
            box.queryRBReadings(bufName, 1, 1, dest);
            
            // Read the selected range of data
            box.queryRBReadings(bufName, start, end, dest);
            
            // chart is non-null here because the first loop exits only with a non-null chart.
            chart.setStatusText("Building graph...");
            try {
                // A fixed one-second pause replaces polling on this path, and an interrupt is
                // ignored.
                Thread.sleep(timer);
            } catch (InterruptedException e) {}
            chart.setStatusText("");
        }
        
        // Check if there was any data received
        if (member.count != 0) {
            if (chart != null) {
                chart.autoPlot();
            }
        }
    }
}
