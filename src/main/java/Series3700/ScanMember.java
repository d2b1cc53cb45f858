/*
 * Builds an array of scan steps from a ScanInfoPacket and keeps the packet's scan counters beside
 * them. For each step it chooses one of three kinds: a channel-pattern step, a port step or a
 * plain channel step. The constructor and updateScanMember run the same build, so an existing
 * object can be refilled from a newer packet. copyScanMember instead duplicates another member
 * step by step. The Unit is used only for its chanPatternGroup lookup.
 */
package Series3700;

public class ScanMember {
    public ScanStepMember[] steps;
    private Unit box;

    public int bypass;
    public int mode;
    public long measure_count;
    public long scan_count;
    public long step_count;

    public ScanMember() {
    }

    public ScanMember(ScanInfoPacket info, Unit newBox) {
        box = newBox;
        bypass = info.bypass;
        mode = info.mode;
        measure_count = info.measure_count;
        scan_count = info.scan_count;
        step_count = info.step_count;

        // step_count is narrowed to int for the array size. req_channel_list must hold at least
        // step_count entries, since it is read outside the try.
        steps = new ScanStepMember[(int) step_count];
        for (int i = 0; i < step_count; i++) {
            String reqChanListStr = info.req_channel_list[i];

            // A requested channel string that names a known pattern wins over the port and channel
            // cases. Step ids are 1-based, so index 0 becomes step 1.
            Object obj = box.chanPatternGroup.get(reqChanListStr);
            if (obj != null) {
                ChanPatternMember pattern = (ChanPatternMember) obj;
                steps[i] = new ScanStepMember(i + 1, true, info.dmm_config_override[i], reqChanListStr, info.channel_list[i], pattern.chanIds);
            } else {
                // Any exception here leaves steps[i] null. For example, a non-empty requested
                // string such as "1001,1002" on a port step reaches Integer.parseInt in the port
                // constructor and fails.
                try {
                    if (info.port_channel[i] > 0) {
                        // With port_channel 5 and an empty requested string, the port id passed on
                        // is "5".
                        if (reqChanListStr.length() > 0) {
                            steps[i] = new ScanStepMember(i + 1, info.port_write_flag[i], info.port_width[i], info.port_value[i], reqChanListStr);
                        } else {
                            steps[i] = new ScanStepMember(i + 1, info.port_write_flag[i], info.port_width[i], info.port_value[i], info.port_channel[i] + "");
                        }
                    } else {
                        steps[i] = new ScanStepMember(i + 1, info.dmm_config_override[i], info.channel_list[i], reqChanListStr);
                    }
                } catch (Exception ex) {
                }
            }
        }
    }

    public void updateScanMember(ScanInfoPacket info, Unit newBox) {
        box = newBox;
        bypass = info.bypass;
        mode = info.mode;
        measure_count = info.measure_count;
        scan_count = info.scan_count;
        step_count = info.step_count;

        // Refills exactly as the constructor does, replacing the whole steps array rather than
        // reusing its entries.
        steps = new ScanStepMember[(int) step_count];
        for (int i = 0; i < step_count; i++) {
            String reqChanListStr = info.req_channel_list[i];

            Object obj = box.chanPatternGroup.get(reqChanListStr);
            if (obj != null) {
                ChanPatternMember pattern = (ChanPatternMember) obj;
                steps[i] = new ScanStepMember(i + 1, true, info.dmm_config_override[i], reqChanListStr, info.channel_list[i], pattern.chanIds);
            } else {
                try {
                    if (info.port_channel[i] > 0) {
                        if (reqChanListStr.length() > 0) {
                            steps[i] = new ScanStepMember(i + 1, info.port_write_flag[i], info.port_width[i], info.port_value[i], reqChanListStr);
                        } else {
                            steps[i] = new ScanStepMember(i + 1, info.port_write_flag[i], info.port_width[i], info.port_value[i], info.port_channel[i] + "");
                        }
                    } else {
                        steps[i] = new ScanStepMember(i + 1, info.dmm_config_override[i], info.channel_list[i], reqChanListStr);
                    }
                } catch (Exception ex) {
                }
            }
        }

    }

    public void copyScanMember(ScanMember scan) {
        bypass = scan.bypass;
        mode = scan.mode;
        measure_count = scan.measure_count;
        scan_count = scan.scan_count;
        step_count = scan.step_count;

        // Each step is rebuilt through the copy constructor, so every entry of scan.steps must be
        // non-null. box is not copied and keeps its current value.
        steps = new ScanStepMember[(int) step_count];
        for (int i = 0; i < step_count; i++) {
            steps[i] = new ScanStepMember(scan.steps[i]);
        }
    }
}
