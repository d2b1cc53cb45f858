/*
 * Holds the state of one switch channel or digital port in a slot. That state covers its identity,
 * pole count, backplane list, relay closure count, labels and port match settings. Constructors
 * build it from plain numbers or from a ChanSwitchInfoPacket, and some of them set channel_type to
 * 2 when the channel's in-slot number is above 900. updateInfo and updatePortInfo later merge
 * fresh packets into the fields. They, setState and setPortValue forward changes to the SW2PoleA
 * graph when one is attached through addSWGraph or a constructor. When box is set and the slot
 * uses 5-digit numbering, adjust_for_5_char renumbers the backplane entries.
 */
package Series3700;

import java.util.Arrays;

class ChanObjMember {

    public int slot;
    public int poles = 2;
    public int chanId;
    private int chanSlotId;
    public boolean is_measure_pair = false;
    public boolean is_switch_pair = false;
    public int backplane_num;
    /**
     * backplane_num is still 0 when this initializer runs, so the array starts empty; constructors
     * that read a packet or take a backplane replace it.
     */
    public int[] backplane = new int[backplane_num];
    public int power_state = 1;
    public double delay = 0.0;
    public long closure;
    public String label = "";
    public String DMMConfigName = "nofunction";
    public String row_label = "";
    public String col_label = "";
    public String paired_channel_name = "";
    public SW2PoleA SWGraph;  // graph drawn for this channel or port
    private int state = 0;
    private long value = 0L;
    private double dValue = 0.0;
    boolean forbidden = false;
    boolean lower = true;
    /**
     * Channel kind returned by getChanType; it starts as the first entry of INST.ChanTypes and is
     * kept apart from channel_type.
     */
    private int type = INST.ChanTypes[0];
    private boolean pairedChan = false;
    public String displayName;
    public String ICL_name = "";  // ICL name of the channel
    private Unit box;

    public long match;                // pattern match bits for port
    public long match_mask;           // pattern mask for port
    public long state_latch;
    public int match_type;
    public int mode;
    public int output_enable;

    /**
     * 1 for an ordinary channel and 2 when the in-slot number is above 900; a value of 16 changes
     * how setPortValue treats the mode.
     */
    public int channel_type = 1;

    public ChanObjMember() {}

    public ChanObjMember(int slot, int chan_id) {
        this.slot = slot;
        this.chanId = chan_id;

        // The in-slot part is chanId minus slot * 1000, e.g. slot 3 and chanId 3911 give 911,
        // which is above 900, so the type becomes 2.
        if ( (this.chanId - this.slot * 1000) > 900) {
            channel_type = 2;
        }
    }

    public ChanObjMember(int slot, int chan_id, int state) {
        this.slot = slot;
        this.chanId = chan_id;

        if ( (this.chanId - this.slot * 1000) > 900) {
            channel_type = 2;
        }
        this.state = state;
    }

    public ChanObjMember(int slot, int chan_id, String displayName, int state) {
        this.slot = slot;
        this.chanId = chan_id;

        if ( (this.chanId - this.slot * 1000) > 900) {
            channel_type = 2;
        }
        this.state = state;
        this.displayName = displayName;
    }

    public ChanObjMember(int slot, int chan_id, String displayName, int state, Unit box) {

        this.box = box;
        this.slot = slot;
        this.chanId = chan_id;

        // box must be non-null here, and slot indexes SlotSwitchInfo counting from 1. For 5-digit
        // slots the slot part is slot * 10000 and the rest is taken modulo 1000, e.g. slot 2 and
        // chan_id 21905 give 1905, then 905, so the type becomes 2.
        if (1 == this.box.appletInfo.SlotSwitchInfo[this.slot - 1].is_5_digit) {
            if ( (chan_id - this.slot * 10000) % 1000 > 900) {
                channel_type = 2;
            }
        } else {
            if ( (this.chanId - this.slot * 1000) > 900) {
                channel_type = 2;
            }
        }
        this.state = state;
        this.displayName = displayName;
    }

    public ChanObjMember(int slot, int chan_id, String displayName, int state, Unit box, String ICL_name) {

        this.box = box;
        this.slot = slot;
        this.chanId = chan_id;

        if (1 == this.box.appletInfo.SlotSwitchInfo[this.slot - 1].is_5_digit) {
            int slot_chan_id = chan_id - this.slot * 10000;
            // Subtracts 1000 while the value is above 1000, e.g. 1905 becomes 905; a value of
            // exactly 1000 is left as it is.
            while (slot_chan_id > 1000) {
                slot_chan_id = slot_chan_id - 1000;
            }
            if (slot_chan_id > 900) {
                channel_type = 2;
            }
        } else {
            if ( (this.chanId - this.slot * 1000) > 900) {
                channel_type = 2;
            }
        }
        this.state = state;
        this.displayName = displayName;
        this.ICL_name = ICL_name;
    }

    /**
     * Unlike the five-argument box constructor, this one always applies the 4-digit rule and does
     * not consult box for 5-digit slots.
     */
    public ChanObjMember(int slot, boolean lower, int chan_id, String displayName, int state, Unit box) {

        this.lower = lower;
        this.box = box;
        this.slot = slot;
        this.chanId = chan_id;
        if ( (this.chanId - this.slot * 1000) > 900) {
            channel_type = 2;
        }
        this.state = state;
        this.displayName = displayName;
    }

    public ChanObjMember(int slot, boolean lower, int chan_id, String displayName, int state, Unit box, String ICL_name) {

        this.lower = lower;
        this.box = box;
        this.slot = slot;
        this.chanId = chan_id;
        if ( (this.chanId - this.slot * 1000) > 900) {
            channel_type = 2;
        }
        this.state = state;
        this.displayName = displayName;
        this.ICL_name = ICL_name;
    }

    public ChanObjMember(ChanSwitchInfoPacket swi) {

        slot = swi.slot;
        poles = swi.poles;
        chanSlotId = swi.channel;
        // Here chanId is built from the packet's in-slot channel, e.g. slot 3 and channel 911 give
        // 3911 and type 2.
        if (chanSlotId > 900) {
            channel_type = 2;
        }
        chanId = slot * 1000 + chanSlotId;
        if (swi.is_measure_pair > 0) {
            is_measure_pair = true;
        }
        if (swi.is_switch_pair > 0) {
            is_switch_pair = true;
        }
        backplane_num = swi.backplane_num;
        backplane = new int[backplane_num];
        // Copies exactly backplane_num entries, so swi.backplane must hold at least that many.
        System.arraycopy(swi.backplane, 0, backplane, 0, backplane_num);

        // Needs box, but this constructor never sets it, so the backplane keeps its 4-digit form
        // here.
        adjust_for_5_char(swi.slot);

        delay = swi.delay;
        // The two closure_count words are joined as high and low halves, e.g. counts [1, 5] give
        // 4294967296 + 5 = 4294967301.
        closure = (long) Math.pow( 2.0D, 32.0D) * swi.closure_count[0] +
                  swi.closure_count[1];

        label = swi.label;
        row_label = swi.row_label;
        col_label = swi.col_label;
        paired_channel_name = swi.paired_channel_name;
        DMMConfigName = swi.dmm_config;
        SWGraph = null;
    }

    /**
     * Works like the packet constructor above but also takes lower, and it leaves row_label,
     * col_label and paired_channel_name at their empty defaults.
     */
    public ChanObjMember(ChanSwitchInfoPacket swi, boolean lower) {

        slot = swi.slot;
        poles = swi.poles;
        this.lower = lower;
        chanSlotId = swi.channel;
        if (chanSlotId > 900) {
            channel_type = 2;
        }
        chanId = slot * 1000 + chanSlotId;
        if (swi.is_measure_pair > 0) {
            is_measure_pair = true;
        }
        if (swi.is_switch_pair > 0) {
            is_switch_pair = true;
        }
        backplane_num = swi.backplane_num;
        backplane = new int[backplane_num];
        System.arraycopy(swi.backplane, 0, backplane, 0, backplane_num);

        adjust_for_5_char(swi.slot);

        delay = swi.delay;
        closure = (long) Math.pow( 2.0D, 32.0D) * swi.closure_count[0] +
                  swi.closure_count[1];

        label = swi.label;
        DMMConfigName = swi.dmm_config;
        SWGraph = null;
    }

    public void addSWGraph(SW2PoleA g) {

        SWGraph = g;
    }

    /**
     * Merges a later switch packet into this channel and keeps slot and chanId; a label change
     * reaches the graph only when it differs, while the forbidden flag is pushed on every call.
     */
    public void updateInfo(ChanSwitchInfoPacket swi) {

        poles = swi.poles;
        forbidden = (swi.forbidden > 0);
        if (SWGraph != null) {
            SWGraph.setForbidden(forbidden);
        }
        is_measure_pair = (swi.is_measure_pair > 0);
        is_switch_pair = (swi.is_switch_pair > 0);

        // Closure counts are taken only when the packet is marked full, otherwise the old count
        // stays; a zero high word adds nothing, so only the low word counts.
        if (swi.full > 0) {
            closure = 0L;
            if (swi.closure_count[0] > 0L) {
                closure = (long) Math.pow( 2.0D, 32.0D) * swi.closure_count[0];
            }
            closure += swi.closure_count[1];
        }

        if (!label.equals(swi.label)) {
            label = swi.label;
            if (null != SWGraph) {
                SWGraph.updateLabel(label);
            }
        }

        // The backplane is rebuilt and renumbered only when the packet's array differs from the
        // stored one under Arrays.equals.
        if ( !Arrays.equals(swi.backplane, backplane)) {
            backplane_num = swi.backplane_num;
            backplane = new int[backplane_num];
            System.arraycopy(swi.backplane, 0, backplane, 0, backplane_num);

            adjust_for_5_char(swi.slot);
        }
        if (swi.delay != delay) {
            delay = swi.delay;
        }
        if (!DMMConfigName.equals(swi.dmm_config)) {
            DMMConfigName = swi.dmm_config;
        }
    }

    // renumber backplane channels for slots that use 5-digit channel numbers
    private void adjust_for_5_char(int slot) {

        // Reads slot - 1, so slot must be at least 1; without box nothing is renumbered.
        if (box != null && 1 == box.appletInfo.SlotSwitchInfo[slot - 1].is_5_digit) {
            for (int i = 0; i < backplane_num; i++) {
                int value = backplane[i];
                // Moves the slot part from the thousands to the ten-thousands, e.g. slot 2 and
                // entry 2911 become 20000 + 2911 - 2000 = 20911.
                backplane[i] = slot * 10000 + value - (slot * 1000);
            }
        }
    }

    /**
     * Merges a digital port packet; label, power state, mode and output enable reach the graph
     * only when they change.
     */
    public void updatePortInfo(ChanPortInfoPacket pii) {

        // a port always has one pole
        poles = 1;

        delay = pii.delay;
        match = pii.match;
        state_latch = pii.state_latch;
        match_mask = pii.match_mask;
        match_type = pii.match_type;

        if (!label.equals(pii.label)) {
            label = pii.label;
            if (null != SWGraph) {
                SWGraph.updateLabel(label);
            }

        }

        if (power_state != pii.power_state) {
            power_state = pii.power_state;
            // The attached graph must then be a SW2PoleADigital, or the cast throws
            // ClassCastException.
            if (null != SWGraph) {
                ( (SW2PoleADigital) SWGraph).setPower_state(power_state);
            }
        }

        if (mode != pii.mode) {
            mode = pii.mode;
            if (null != SWGraph) {
                SWGraph.setMode(mode);
            }
        }

        if (output_enable != pii.output_enable) {
            output_enable = pii.output_enable;
            if (null != SWGraph) {
                SWGraph.setOutput_enable(output_enable);
            }
        }
    }

    /**
     * Stores the state and mirrors it on the graph if one is attached; the two-argument form also
     * passes extension on to the graph.
     */
    public void setState(int state) {
        this.state = state;
        if (SWGraph != null) {
            SWGraph.setChannelState(state);
        }
    }

    public void setState(boolean extension, int state) {
        this.state = state;
        if (SWGraph != null) {
            SWGraph.setChannelState(extension, state);
        }
    }

    public int getState() {
        return state;
    }

    /**
     * Stores both the integer and the double reading along with the mode. The graph receives them
     * together with forced, the same flag getPortValue uses to choose between the two.
     */
    public void setPortValue(long value, double dValue, int mode, boolean forced) {

        this.value = value;
        this.dValue = dValue;
        this.mode = mode;

        if (SWGraph != null) {
            if (this.channel_type != 16) {
                // for this channel type the mode is set in updatePortInfo
                SWGraph.setMode(this.mode);
            }
            SWGraph.setChannelValue(value, dValue, forced);
        }
    }

    /**
     * displayName must be non-null. The text after the first '*' is kept as a suffix on ICL_name,
     * e.g. displayName "1001*Load" with ICL_name "ch1" gives "ch1*Load". With no '*' the result is
     * ICL_name alone.
     */
    public String createDisplayName() {

        int leftIndex = displayName.indexOf("*");

        String name;

        if (-1 != leftIndex) {
            name = ICL_name + "*" + displayName.substring(leftIndex + 1);
        } else {
            name = this.ICL_name;
        }

        return name;

    }

    /**
     * forced selects the double reading; otherwise the long value is widened to double.
     */
    public double getPortValue(boolean forced) {
        return forced ? dValue : value;
    }


    public void setForbidden(boolean f) {
        forbidden = f;
    }

    /**
     * Takes no argument and only returns the forbidden flag.
     */
    public boolean setForbidden() {
        return forbidden;
    }

    public void setChanType(int type) {
        this.type = type;
    }

    public int getChanType() {
        return type;
    }

    public void setChannel_Type(int type) {
        this.channel_type = type;
    }

    public int getChannel_Type() {
        return channel_type;
    }

    public void set4or6PolePaired(boolean flag) {
        pairedChan = flag;
    }

    public boolean get4or6PolePaired() {
        return pairedChan;
    }

    /**
     * This constructor and the plain-value ones after it set only the fields they are given and
     * leave channel_type at 1, whatever the channel number.
     */
    public ChanObjMember(int slot, int chan_id, int slot_chan_id, String label) {

        this.slot = slot;
        this.chanId = chan_id;
        this.chanSlotId = slot_chan_id;
        this.label = label;

    }

    public ChanObjMember(int slot, int chan_id, int slot_chan_id, SW2PoleA g) {

        this.slot = slot;
        this.chanId = chan_id;
        this.chanSlotId = slot_chan_id;
        SWGraph = g;
    }

    public ChanObjMember(int slot, int poles, int chan_id, int slot_chan_id, SW2PoleA g) {

        this.slot = slot;
        this.poles = poles;

        this.chanId = chan_id;
        this.chanSlotId = slot_chan_id;

        SWGraph = g;
    }

    public ChanObjMember(int slot, int chan_id, int slot_chan_id, String label, SW2PoleA g) {

        this.slot = slot;
        this.chanId = chan_id;
        this.chanSlotId = slot_chan_id;
        this.label = label;

        SWGraph = g;
    }

    public ChanObjMember(int slot, int poles, int chan_id, int slot_chan_id, String label, SW2PoleA g) {

        this.slot = slot;
        this.poles = poles;

        this.chanId = chan_id;
        this.chanSlotId = slot_chan_id;
        this.label = label;

        SWGraph = g;
    }

    public ChanObjMember(int slot, int chan_id, int slot_chan_id, String label, String DMMConfigName,
                         SW2PoleA g) {

        this.slot = slot;
        this.chanId = chan_id;
        this.chanSlotId = slot_chan_id;
        this.label = label;
        this.DMMConfigName = DMMConfigName;
        SWGraph = g;
    }

    public ChanObjMember(int slot, int poles, int chan_id, int slot_chan_id, String label, String DMMConfigName,
                         SW2PoleA g) {

        this.slot = slot;
        this.poles = poles;

        this.chanId = chan_id;
        this.chanSlotId = slot_chan_id;
        this.label = label;
        this.DMMConfigName = DMMConfigName;
        SWGraph = g;
    }

    /**
     * Copies the first backplane_num entries of backplane, which must hold at least that many.
     */
    public ChanObjMember(int slot, int poles, int chan_id, int slot_chan_id,
                         int backplane_num, int[] backplane, double delay,
                         long closure,
                         String label, String DMMConfigName,
                         SW2PoleA g) {

        this.slot = slot;
        this.poles = poles;

        this.chanId = chan_id;
        this.chanSlotId = slot_chan_id;
        this.backplane_num = backplane_num;
        this.backplane = new int[this.backplane_num];
        System.arraycopy(backplane, 0, this.backplane, 0, this.backplane_num);

        // box is never set by this constructor, so the backplane keeps its 4-digit form here.
        adjust_for_5_char(this.slot);

        this.delay = delay;
        this.closure = closure;

        this.label = label;
        this.DMMConfigName = DMMConfigName;
        SWGraph = g;
    }
}
