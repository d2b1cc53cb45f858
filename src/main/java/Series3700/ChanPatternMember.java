/*
 * Holds a named channel pattern: its name, DMM configuration name and the channel entries it
 * contains. It is built from plain values or from a ChanPatternInfoPacket. In that case the
 * comma-separated list is checked against the unit's chanObjGroup, which adds paired names and
 * labels and drops switch-pair members.
 */
package Series3700;

import java.util.StringTokenizer;

class ChanPatternMember {

    public String patternName = "";
    public String DMMConfigName = "nofunction";
    public int chanTotal;
    /**
     * chanTotal is still 0 when this initializer runs, so the array starts empty.
     */
    public String[] chanIds = new String[chanTotal];

    public ChanPatternMember() {}

    public ChanPatternMember(String pattern) {
        patternName = pattern;
    }

    public ChanPatternMember(ChanPatternInfoPacket pi, Unit box) {

        this.updateChanPatternMember(pi, box);
    }

    public ChanPatternMember(String pattern, int total, String[] ids) {

        patternName = pattern;
        chanTotal = total;
        chanIds = new String[chanTotal];
        // ids must hold at least total entries; only the first total are copied.
        System.arraycopy(ids, 0, chanIds, 0, chanTotal);
    }

    public ChanPatternMember(String pattern, int total, String[] ids, String DMM) {

        patternName = pattern;
        chanTotal = total;
        chanIds = new String[chanTotal];
        System.arraycopy(ids, 0, chanIds, 0, chanTotal);
        DMMConfigName = DMM;
    }

    /**
     * Each token that starts with a digit is converted to a raw channel number and looked up. A
     * channel found there adds "(paired)" and "*label" suffixes, e.g. "1001" with label Load
     * becomes "1001*Load". Switch-pair channels are left out and lower chanTotal, while chanIds
     * keeps the full token count as its length, so trailing slots stay null.
     */
    public void updateChanPatternMember(ChanPatternInfoPacket pi, Unit box) {

        patternName = pi.name;
        StringTokenizer tokenizer = new StringTokenizer(pi.list, ",");
        chanTotal = tokenizer.countTokens();
        chanIds = new String[chanTotal];
        int i = 0;
        while (tokenizer.hasMoreTokens()) {
            try {
                boolean addToTotalChannels = true;
                String chan = tokenizer.nextToken();
                char[] chara = chan.toCharArray();
                // Tokens that do not start with a digit are not stored and do not lower chanTotal;
                // StringTokenizer yields no empty tokens, so chara[0] always exists.
                if (chara[0] >= '0' && chara[0] <= '9') {
                    int rawChannelInt = box.
                                        convertSlotChannelStringToRawChannelInt(
                        chan);
                    Object obj = box.chanObjGroup.get(rawChannelInt);
                    if (obj != null) {
                        ChanObjMember obj2 = (ChanObjMember) obj;
                        if (obj2.paired_channel_name.length() > 0) {
                            chan += "(" + obj2.paired_channel_name + ")";
                        }
                        if (obj2.is_switch_pair) {
                            addToTotalChannels = false;
                            chanTotal--;
                        }

                        if (obj2.label.length() > 0) {
                            chan += "*" + obj2.label;
                        }

                    }
                    if (addToTotalChannels) {
                        chanIds[i++] = chan;

                    }
                }
            } catch (Exception e) {
                // A failure on one token prints a message, and parsing continues with the next
                // token.
                System.out.println("Channel Pattern Parsing Channel List Error!");
            }
        }
        DMMConfigName = pi.dmm_config;
    }
}
