/*
 * Holds one step of a scan: its step id, the DMM configuration, the channel list strings and the
 * channel ids it touches, plus port-write settings for port steps. The constructors build the
 * three step kinds (a single channel, a channel pattern and a port write) and a copy. The
 * updateScanStepValue overloads and clearScanStep change an existing step in place. Wherever
 * reqChanIds is given a new array, reqChanTotal is set to that array's length.
 */
package Series3700;

public class ScanStepMember {
    //Scan Step ID
    private long step;

    private boolean isChanPattern = false;
    public String DMMConfig;
    public String chanPattern;
    public String chanListStr;
    public String reqChanListStr;

    //related channel IDs
    public int reqChanTotal;
    /**
     * Field initializers run in order and reqChanTotal is still 0 here, so a step made with the
     * no-argument constructor starts with an empty array.
     */
    public String[] reqChanIds = new String[reqChanTotal];

    // port write information
    public int port_write_flag;
    public int port_width;
    public int port_channel;
    public double port_value;

    public ScanStepMember() {
        step = -1;
    }

    public void updateScanStepValue(String dmmCfg) {
        DMMConfig = dmmCfg;
    }

    public void updateScanStepValue(boolean isPattern, String pattern, String chanStr, String[] chanids) {
        isChanPattern = isPattern;
        chanPattern = pattern;
        chanListStr = chanStr;
        reqChanListStr = pattern;

        reqChanTotal = chanids.length;

        reqChanIds = new String[reqChanTotal];
        System.arraycopy(chanids, 0, reqChanIds, 0, reqChanTotal);
    }

    /**
     * Works like the String[] form but turns each numeric id into its decimal text, so {3, 1012}
     * becomes {"3", "1012"}.
     */
    public void updateScanStepValue(boolean isPattern, String pattern, String chanStr, int[] chanids) {
        isChanPattern = isPattern;
        chanPattern = pattern;
        chanListStr = chanStr;
        reqChanListStr = pattern;

        reqChanTotal = chanids.length;

        reqChanIds = new String[reqChanTotal];
        for (int i = 0; i < reqChanTotal; i++) {
            reqChanIds[i] = chanids[i] + "";
        }
    }

    /**
     * Replaces the ids with the single port string. chanPattern is left as it was.
     */
    public void updateScanStepValue(boolean isPattern, String chanStr, String port) {
        isChanPattern = isPattern;
        chanListStr = chanStr;
        reqChanListStr = chanStr;

        reqChanTotal = 1;
        reqChanIds = new String[reqChanTotal];
        reqChanIds[0] = port;
    }

    /**
     * Port fields are not reset here.
     */
    public void clearScanStep() {
        step = -1;
        isChanPattern = false;
        DMMConfig = null;
        chanPattern = null;
        reqChanListStr = null;
        chanListStr = null;
        reqChanTotal = 0;
        reqChanIds = null;
    }

    public ScanStepMember(long id, String dmmCfg, String chanStr, String chan) {
        step = id;
        DMMConfig = dmmCfg;
        chanListStr = chanStr;
        reqChanListStr = chan + "";

        reqChanTotal = 1;
        reqChanIds = new String[1];
        reqChanIds[0] = chan;
    }

    /**
     * port must be decimal integer text, because Integer.parseInt throws NumberFormatException
     * otherwise. "5" yields port_channel 5 and reqChanIds {"5"}. The string fields are set to
     * empty rather than null.
     */
    public ScanStepMember(long id, int write_flag, int width, double value, String port) {	// for port
        step = id;
        DMMConfig = "";
        chanListStr = "";
        reqChanListStr = "";

        reqChanTotal = 1;
        reqChanIds = new String[1];
        reqChanIds[0] = port;

        port_write_flag = write_flag;
        port_width = width;
        port_channel = Integer.parseInt(port);
        port_value = value;
    }

    /**
     * isChanPattern stays false here, even though both list strings take the pattern.
     */
    public ScanStepMember(long id, String dmmCfg, String pattern, String[] chans) {
        step = id;
        DMMConfig = dmmCfg;
        chanListStr = pattern;
        reqChanListStr = pattern;

        reqChanTotal = chans.length;
        reqChanIds = new String[reqChanTotal];
        System.arraycopy(chans, 0, reqChanIds, 0, reqChanTotal);
    }

    public ScanStepMember(long id, boolean isPattern, String dmmCfg, String reqPattern,
                          String pattern, String[] chans) {
        step = id;
        isChanPattern = isPattern;
        DMMConfig = dmmCfg;
        chanListStr = pattern;
        reqChanListStr = reqPattern;
        chanPattern = reqPattern;

        reqChanTotal = chans.length;
        reqChanIds = new String[reqChanTotal];
        System.arraycopy(chans, 0, reqChanIds, 0, reqChanTotal);

    }

    /**
     * reqChanIds gets its own array so the two steps do not share it. The strings inside are
     * shared, which is harmless since Java strings cannot change.
     */
    public ScanStepMember(ScanStepMember step) {
        this.step = step.step;
        isChanPattern = step.isChanPattern;
        DMMConfig = step.DMMConfig;
        chanListStr = step.chanListStr;
        reqChanListStr = step.reqChanListStr;
        chanPattern = step.chanPattern;

        reqChanTotal = step.reqChanTotal;
        reqChanIds = new String[reqChanTotal];
        System.arraycopy(step.reqChanIds, 0, reqChanIds, 0, reqChanTotal);

        port_write_flag = step.port_write_flag;
        port_width = step.port_width;
        port_channel = step.port_channel;
        port_value = step.port_value;
    }

    public boolean isPattern() {
        return isChanPattern;
    }

}
