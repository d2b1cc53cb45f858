package Series3700;
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Dialog for viewing and editing trigger settings. Edits go into setterTrigger, and Apply compares
 * them with box.appletInfo.Trigger so that only fields that differ are sent as commands.
 */
public class TriggerConfigObj extends JDialog {
    
    
    /** Logger for generating log files. */
    private final Logger logger = Logger.getLogger(TriggerConfigObj.class.getName());
    
    private Unit box;

    private JLabel lblDisplayMulti;
    private JRadioButton btndigioInput;
    private JRadioButton btndigioOutput;
    private JRadioButton btntsplinkInput;
    private JRadioButton btntsplinkOutput;
    private JRadioButton btnlanOutput;
    private JComboBox cmbDigioTrigEvent;
    private JComboBox cmbTimerTrigEvent;
    private JComboBox cmbDigioMode;
    private JComboBox cmbTrigEvent;

    private JComboBox cmbAlarmTrigEvent;


    private String prevSelTrig = "";
    private String prevSelPanel = "";
    
    
    private JButton btnOk;
    private JButton btnApply;
    private JPanel trigAllPanel;
    private JComboBox cmbTriggerList;

    private void cmbTrigEventActionPerformed(ActionEvent evt) {
        String selStr = (String)cmbTrigEvent.getSelectedItem();
        // A restricted choice reverts the display to the last saved event id. "Multiple*" is a
        // summary label and is never stored.
        if (box.ScanConfigObj.isRestrictedTriggerName(selStr)) {
            displayEventTo(prevDisplayEventID, lblDisplayMulti, cmbTrigEvent);
        }
        else if (!selStr.equals("Multiple*")) {
            Object obj;
            if ((obj = INST.TriggerSrcNameValueMap.get(selStr)) != null) {
                saveDisplayEventId(DisplayTriggerId, ((Integer)obj).intValue());
            }
        }
    }
    
    private void cmdSetSchedulerTime(int chan_num, long sec, long frac_sec){
        // The template holds one "N" placeholder per attribute, which is replaced by the channel
        // number. Two templates are joined here, so the search for "N" runs twice, after each
        // append.
        bufCmd = new StringBuffer(ICL.schedulealarmseconds+"=");
        int j = bufCmd.indexOf("N");
        bufCmd.replace(j, j+1, chan_num+"");
        bufCmd.append(sec);
        bufCmd.append(" " + ICL.schedulealarmfractionalseconds +"=");
        j = bufCmd.indexOf("N");
        bufCmd.replace(j, j+1, chan_num+"");
        // frac_sec is in nanoseconds and is sent as seconds. For example, 250000000 becomes 0.25.
        bufCmd.append(((double)frac_sec)*1e-9);
        box.sendCommand(bufCmd.toString());
        
    }
    
    private void cmdSetSchedulerPeriod(int chan_num, double period){
        bufCmd = new StringBuffer(ICL.schedulealarmperiod+"=");
        int j = bufCmd.indexOf("N");
        bufCmd.replace(j, j+1, chan_num+"");
        bufCmd.append(period);
        box.sendCommand(bufCmd.toString());
    }
    
    private void cmdSetSchedulerRepetition(int chan_num, int rep){
        bufCmd = new StringBuffer(ICL.schedulealarmrepetition+"=");
        int j = bufCmd.indexOf("N");
        bufCmd.replace(j, j+1, chan_num+"");
        bufCmd.append(rep);
        box.sendCommand(bufCmd.toString());
    }
    
    private void cmdSetSchedulerEnable(int chan_num, int en){
        bufCmd = new StringBuffer(ICL.schedulealarmenable+"=");
        int j = bufCmd.indexOf("N");
        bufCmd.replace(j, j+1, chan_num+"");
        bufCmd.append(en);
        box.sendCommand(bufCmd.toString());
    }
    
    private void cmbTrigEventSave(TriggerMember dt, JComboBox cmb){
        int src;
        String s = (String)cmb.getSelectedItem();
        // The map lookup is unboxed before any null check, so an entry missing from
        // TriggerSrcNameValueMap fails here, and the later null test never guards it.
        src = ((Integer)(INST.TriggerSrcNameValueMap.get(s))).intValue();
                
        // A restricted source is never stored. The combo is reset to the name of the member's
        // current link, looked up by the dialog's selected trigger id.
        if (box.ScanConfigObj.isRestrictedTriggerName(s)) {
            // restore the previously linked source
            if (cmb == cmbTimerTrigEvent) {
                // Channel numbers are 1-based offsets into the trigger's id range. For example,
                // the id TriggerTimer[0]+2 gives channel 3, which is array index 2.
                int chan_num = DisplayTriggerId - INST.TriggerTimer[0] + 1;
                timerMember tm = setterTrigger.timer[chan_num-1];
                s = (String)INST.TriggerSrcValueNameMap.get(tm.get_link());
            }
            else if (cmb == cmbDigioTrigEvent) {
                int chan_num = DisplayTriggerId - INST.TriggerDigio[0] + 1;
                dioMember dio = setterTrigger.dio[chan_num-1];
                s = (String)INST.TriggerSrcValueNameMap.get(dio.get_link());
            }
            else if (cmb == cmbAlarmTrigEvent) {
                int chan_num = DisplayTriggerId - INST.TriggerAlarm[0] + 1;
                schedulerMember sd = setterTrigger.scheduler[chan_num-1];
                s = (String)INST.TriggerSrcValueNameMap.get(sd.get_link());
            }
            cmb.setSelectedItem(s);
        }
        else {
            if (INST.TriggerSrcNameValueMap.get(s) != null) {
                dt.set_link(src);
            }
        }
    }

    /**
     * A restricted selection disables Apply and OK and puts the combo back to the previous
     * trigger. The buttons are turned on again only if that previous trigger exists and is itself
     * unrestricted.
     */
    private void cmbTriggerListActionPerformed(ActionEvent evt) {
        String selStr = (String)cmbTriggerList.getSelectedItem();
        boolean    ret = box.ScanConfigObj.isRestrictedTriggerName(selStr);
        
        btnApply.setEnabled(!ret);
        btnOk.setEnabled(!ret);
        if (ret) {
            cmbTriggerList.setSelectedItem(prevSelTrig);
            ret = box.ScanConfigObj.isRestrictedTriggerName(prevSelTrig);
            if (false == ret && prevSelTrig.length() > 0) {
                btnApply.setEnabled(!ret);
                btnOk.setEnabled(!ret);
            }
        }
        else {
            // DisplayTriggerId is updated even when the same trigger is reselected, but the
            // display is rebuilt only on a real change.
            DisplayTriggerId = ((Integer)(INST.TriggerEventNameValueMap.get(selStr))).intValue();
            
            if (prevSelTrig.equals(selStr)) return;
        
            prevSelTrig = selStr;
            // update all the relevant combo boxes
            displaySelectTrigger(selStr);
        }
    }
    
    private void displaySelectTrigger(String name) {
        // Names take the form "Panel[n]" or "Panel-x[n]". The lower-cased part before the bracket,
        // with its first '-' removed, names the CardLayout card, and n is the 1-based channel
        // number.
        if (name.indexOf('[') > 0) {
            StringTokenizer st = new StringTokenizer(name, "[]");
            String panel = st.nextToken().toLowerCase();
            if (panel.indexOf("-") > 0) {
                StringBuffer strBuf = new StringBuffer(panel);
                panel = strBuf.deleteCharAt(strBuf.indexOf("-")).toString();
            }
            String pnum = st.nextToken();
            
            // The card is switched only when the panel changes, which avoids re-showing the
            // current card.
            if (!panel.equals(prevSelPanel)) {
                ((CardLayout)trigAllPanel.getLayout()).show(trigAllPanel, panel);
                prevSelPanel =  panel;
            }
                
            // A non-numeric channel or an index out of range is caught here and only logged when
            // logging is on, so the card stays shown with stale values.
            try {
                int chan_num = Integer.parseInt(pnum) - 1;
                if (panel.equals("digital io")) {
                    updateDigioDisplay(setterTrigger.dio[chan_num]);
                }
                else if (panel.equals("tsplink")) {
                    updateTspDisplay(box.appletInfo.Trigger.tsp_dio[chan_num]);
                }
                else if (panel.equals("timer")) {
                    updateTimerDisplay(setterTrigger.timer[chan_num]);
                }
                else if (panel.equals("lan")) {
                    updateLanDisplay(setterTrigger.lan[chan_num]);
                }
                else if (panel.equals("blender")) {
                    updateBlenderDisplay(setterTrigger.blender[chan_num]);
                }
                else if (panel.equals("alarm")) {
                    updateSchedulerDisplay(setterTrigger.scheduler[chan_num]);
                }
                else if (panel.equals("channel trigger")) {
                    updateChannelDisplay(setterTrigger.channel[chan_num]);
                }
            }
            catch (Exception e) {
                if (INST.GlobalLoggingEnable)
                    logger.log(Level.SEVERE, "Display selected Trigger error.");
            }
        }
        else {
            ((CardLayout)trigAllPanel.getLayout()).show(trigAllPanel, "display");
            updateSharedDisplay(name, setterTrigger);
            prevSelPanel = "display";
        }
    }

    private int DisplayTriggerId = 0;
    private int prevDisplayEventID = 0;
    private StringBuffer bufCmd = new StringBuffer();

    private TriggerPacket setterTrigger = new TriggerPacket();
    
    private void btnOkActionPerformed(ActionEvent evt) {
        // OK applies the edits first and then closes the dialog. If Apply throws, the dialog stays
        // open.
        btnApplyActionPerformed(evt);
        this.dispose();
    }

    private void btnApplyActionPerformed(ActionEvent evt) {
        int chan_num;
        
        // Each branch covers one trigger family, identified by its inclusive id range [first,
        // last]. The first matching range wins, and an id in no range falls through to the shared
        // display event.
        if (DisplayTriggerId >= INST.TriggerDigio[0] && DisplayTriggerId <= INST.TriggerDigio[1]) {
            chan_num = DisplayTriggerId - INST.TriggerDigio[0] + 1;
            dioMember dt = setterTrigger.dio[chan_num-1];
            dioMember ot = box.appletInfo.Trigger.dio[chan_num - 1];
            if (0 != dt.compareTo(ot)) {
                // Stimulus is sent only in output mode, and link only in input mode, so the fields
                // of the inactive direction are never pushed.
                if (btndigioOutput.isSelected() && dt.stimulus != ot.stimulus)
                    cmdSetDigioStimulus(chan_num, dt.stimulus);
                if (dt.mode != ot.mode)
                    cmdSetDigioMode(chan_num, dt.mode);
                if (dt.width != ot.width)
                    cmdSetDigioPulseWidth(chan_num, dt.width);
                if (btndigioInput.isSelected() && dt.link != ot.link) {
                    Object obj;
                    if ((obj = INST.TriggerSrcValueNameMap.get(dt.link)) != null) {
                        String src = (String)(INST.TriggerEventValueNameMap.get(DisplayTriggerId));
                        setSingleEvent(ot.link, (String)obj, src);
                    }
                }
            }
            // Digio widgets stay locked while the selected mode is restricted. This runs even when
            // nothing changed.
            setDigioWidgetState(!isRestrictedTriggerMode((String)cmbDigioMode.getSelectedItem()));
        }
        
        else if (DisplayTriggerId >= INST.TriggerTsplink[0] && DisplayTriggerId <= INST.TriggerTsplink[1]) {
            chan_num = DisplayTriggerId - INST.TriggerTsplink[0] + 1;
            tsp_dioMember dt = setterTrigger.tsp_dio[chan_num-1];
            tsp_dioMember ot = box.appletInfo.Trigger.tsp_dio[chan_num - 1];
            if (0 != dt.compareTo(ot)) {
                if (btntsplinkOutput.isSelected() && dt.stimulus != ot.stimulus)
                    cmdSetTsplinkStimulus(chan_num, dt.stimulus);
                if (dt.mode != ot.mode)
                    cmdSetTsplinkMode(chan_num, dt.mode);
                if (btntsplinkInput.isSelected() && dt.link != ot.link) {
                    Object obj;
                    if ((obj = INST.TriggerSrcValueNameMap.get(dt.link)) != null) {
                        String src = (String)(INST.TriggerEventValueNameMap.get(DisplayTriggerId));
                        setSingleEvent(ot.link, (String)obj, src);
                    }
                }
            }
        }
        
        else if (DisplayTriggerId >= INST.TriggerTimer[0] && DisplayTriggerId <= INST.TriggerTimer[1]) {
            chan_num = DisplayTriggerId - INST.TriggerTimer[0] + 1;
            timerMember dt = setterTrigger.timer[chan_num-1];
            timerMember ot = box.appletInfo.Trigger.timer[chan_num - 1];
            if (0 != dt.compareTo(ot)) {
                if (dt.stimulus != ot.stimulus)
                    cmdSetTimerStimulus(chan_num, dt.stimulus);
                if (dt.delay != ot.delay)
                    cmdSetTimerDelay(chan_num, dt.delay);
                if (dt.count != ot.count)
                    cmdSetTimerCount(chan_num, dt.count);
                if (dt.pass != ot.pass)
                    cmdSetTimerPassthrough(chan_num, dt.pass);
                if (dt.link != ot.link) {
                    Object obj;
                    if ((obj = INST.TriggerSrcValueNameMap.get(dt.link)) != null) {
                        String src = (String)(INST.TriggerEventValueNameMap.get(DisplayTriggerId));
                        setSingleEvent(ot.link, (String)obj, src);
                    }
                }
            }
        }
        
        else if (DisplayTriggerId >= INST.TriggerLan[0] && DisplayTriggerId <= INST.TriggerLan[1]) {
            chan_num = DisplayTriggerId - INST.TriggerLan[0] + 1;
            lanMember dt = setterTrigger.lan[chan_num-1];
            lanMember ot = box.appletInfo.Trigger.lan[chan_num - 1];
            if (0 != dt.compareTo(ot)) {
                if (btnlanOutput.isSelected() && dt.stimulus != ot.stimulus)
                    cmdSetLanStimulus(chan_num, dt.stimulus);
                if (dt.mode != ot.mode)
                    cmdSetLanMode(chan_num, dt.mode);
                if (dt.protocol != ot.protocol)
                    cmdSetLanProtocol(chan_num, dt.protocol);
                if (dt.ipaddress != ot.ipaddress)
                    cmdSetLanIPAddress(chan_num, dt.ipaddress);
                // The LAN link is applied only when output is selected, and the connect command is
                // sent after every changed field.
                if (btnlanOutput.isSelected() && dt.link != ot.link) {
                    Object obj;
                    if ((obj = INST.TriggerSrcValueNameMap.get(dt.link)) != null) {
                        String src = (String)(INST.TriggerEventValueNameMap.get(DisplayTriggerId));
                        setSingleEvent(ot.link, (String)obj, src);
                    }
                }
                cmdLanConnect(chan_num);
            }
        }
        
        else if (DisplayTriggerId >= INST.TriggerChannel[0] && DisplayTriggerId <= INST.TriggerChannel[1]) {
            chan_num = DisplayTriggerId - INST.TriggerChannel[0] + 1;
            channelMember dt = setterTrigger.channel[chan_num-1];
            channelMember ot = box.appletInfo.Trigger.channel[chan_num - 1];
            if (0 != dt.compareTo(ot)) {
                // The state match is sent again when the channel list differs, even if state_match
                // itself is equal.
                if ((dt.state_match != ot.state_match ||
                        false == channelMember.compareChanNumber(dt, ot))) {
                    cmdSetChannelStateMatch(chan_num, dt, dt.state_match);
                }
                if (dt.link != ot.link) {
                    Object obj;
                    if ((obj = INST.TriggerSrcValueNameMap.get(dt.link)) != null) {
                        String src = (String)(INST.TriggerEventValueNameMap.get(DisplayTriggerId));
                        setSingleEvent(ot.link, (String)obj, src);
                    }
                }
                // Only the channel branch copies the edited values back into the device copy. The
                // other branches leave box.appletInfo.Trigger as it was.
                TriggerPacket.copyTriggerMember(setterTrigger, box.appletInfo.Trigger);
            }
        }
        
        else if (DisplayTriggerId >= INST.TriggerBlender[0] && DisplayTriggerId <= INST.TriggerBlender[1]) {
            chan_num = DisplayTriggerId - INST.TriggerBlender[0] + 1;
            blenderMember dt = setterTrigger.blender[chan_num-1];
            blenderMember ot = box.appletInfo.Trigger.blender[chan_num - 1];
            if (0 != dt.compareTo(ot)) {
                // Blender stimulus inputs are numbered from 1 in the command, so array index i
                // maps to input i+1.
                for (int i = 0; i < dt.stimulus.length; i++) {
                    if (dt.stimulus[i] != ot.stimulus[i]) {
                        cmdSetBlenderStimulus(chan_num, i+1,  dt.stimulus[i]);
                    }
                }
                if (dt.orenable != ot.orenable) {
                    cmdSetBlenderOrenable(chan_num, dt.orenable);
                }
                    
                if (dt.link != ot.link) {
                    Object obj;
                    if ((obj = INST.TriggerSrcValueNameMap.get(dt.link)) != null) {
                        String src = (String)(INST.TriggerEventValueNameMap.get(DisplayTriggerId));
                        setSingleEvent(ot.link, (String)obj, src);
                    }
                }
            }
        }
        
        else if (DisplayTriggerId >= INST.TriggerAlarm[0] && DisplayTriggerId <= INST.TriggerAlarm[1]) {
            chan_num = DisplayTriggerId - INST.TriggerAlarm[0] + 1;
            schedulerMember dt = setterTrigger.scheduler[chan_num-1];
            schedulerMember ot = box.appletInfo.Trigger.scheduler[chan_num - 1];
            if (0 != dt.compareTo(ot)) {
                // Seconds and fractional seconds always go together in one command, so a change to
                // either sends both.
                if (dt.seconds != ot.seconds || dt.frac_seconds != ot.frac_seconds){
                    cmdSetSchedulerTime(chan_num, dt.seconds, dt.frac_seconds);
                }

                if (dt.period != ot.period) {
                    cmdSetSchedulerPeriod(chan_num, dt.period);
                }
                if (dt.repetition != ot.repetition) {
                    cmdSetSchedulerRepetition(chan_num, dt.repetition);
                }
                if (dt.enable != ot.enable) {
                    cmdSetSchedulerEnable(chan_num, dt.enable);
                }
                
                if (dt.link != ot.link) {
                    Object obj;
                    if ((obj = INST.TriggerSrcValueNameMap.get(dt.link)) != null) {
                        String src = (String)(INST.TriggerEventValueNameMap.get(DisplayTriggerId));
                        setSingleEvent(ot.link, (String)obj, src);
                    }
                }
            }
        }
        
        else {
            setDisplayEventId();
        }
            
        // Sent after every Apply, whichever branch ran or whether anything changed.
        box.sendCommand("MN:T+");
    }
    
    private void setSingleEvent(int old_link, String str, String strMode) {
        int link = ((Integer)(INST.TriggerEventNameValueMap.get(strMode))).intValue();
        // Bit 0x80 of old_link selects the path. When it is clear, only the single previous source
        // is reset before the new link is written. When it is set, every link found for this event
        // is zeroed first, and no single old source is cleared.
        if (0 == (old_link & 0x80)) {
            // A zero old_link means nothing was linked, so nothing is cleared and the old name
            // stays "None".
            boolean clear_old = old_link != 0;
            String old_str = "None";
            if (clear_old) old_str = (String)INST.TriggerSrcValueNameMap.get(old_link);
            // An old_link missing from the source map falls back to "None", so no clear command is
            // built for an unknown source.
            if (null == old_str) old_str = "None";
            cmdSetTriggerEventToById(link, str, clear_old, old_str);
        }
        else {
           cmdClearAllEventLinks(((Integer)(INST.TriggerEventNameValueMap.get(strMode))).intValue());
           cmdSetTriggerEventToById(link, str, false, "");
        }
    }
    
    private void cmdClearAllEventLinks(int link) {
        Vector links = setterTrigger.find_all_links(link, box);
        int i;
        for (i = 0; i < links.size(); i++) {
            box.sendCommand((String)links.get(i) + "=0");
        }
    }
        
    private void   cmdSetTriggerEventToByName( String str,  String strMode,  boolean clear_old,  String old_str)
    {
        String src_str;
        Object link_obj;
        
        src_str = (String)INST.TriggerDisplayNameMap.get(strMode);
        
        // With no display name for strMode, nothing is sent at all, not even "MN:T+".
        if (null == src_str) return;
        
        if (clear_old && null != old_str) {
            String old_src_str;
        	if (null != ( old_src_str = (String)( INST.TriggerDisplayNameMap.get(old_str)))) {
        		// The ".stimulus" suffix is added only when it is not already present, so
        		// "x.stimulus" is never doubled.
        		if (old_src_str.indexOf(".stimulus") < 0) {
        			old_src_str += ".stimulus";
        		}
        		bufCmd = new StringBuffer(old_src_str + "=0");
            	
            	// A "sequence" stimulus is reset only in 3700 mode; every other old stimulus is
            	// reset unconditionally.
            	if (bufCmd.toString().indexOf("sequence")!=-1) {
                    if (box.series_3700_mode) {
                        box.sendCommand(bufCmd.toString());
                    }
                }
            	else {
                    box.sendCommand(bufCmd.toString());
                } 
        	}
        }
        
        link_obj = INST.TriggerEventNameValueMap.get(str);
        
        // When the source is the first entry of ScanTriggerGenFullNames, no stimulus is written,
        // but the trailing "MN:T+" is still sent.
        if (!src_str.equals(INST.ScanTriggerGenFullNames[0])) {
            int link = (Integer)(INST.TriggerSrcNameValueMap.get(strMode));
            int j;
            j = src_str.indexOf(".stimulus");
            if (j < 0) {
                src_str += ".stimulus";
            }
            // If the source being relinked is the one currently driving the channel-ready link,
            // and the event is not "Channel Ready Event", the sequence stimulus is first put back
            // to its default. The next branch does the same for the sequence-complete link,
            // resetting the channel stimulus.
            if ( !str.equals("Channel Ready Event") && setterTrigger.channel_ready_link == link)  {
                box.sendCommand("scan.trigger.sequence.stimulus=" + INST.defaultSeqTriggerEvent);
            }
            else if (!str.equals("Sequence Complete Event") && setterTrigger.sequence_complete_link == link) {
                int temp_link = INST.defaultChanTrigger;
                // 707B and 708B units use 49 for the channel stimulus instead of
                // INST.defaultChanTrigger.
                if ( box.series_707B_mode || box.series_708B_mode) {
                    temp_link = 49;
                }
                box.sendCommand("scan.trigger.channel.stimulus=" + temp_link);
            }
            // link_obj comes from TriggerEventNameValueMap using str. A str with no entry there
            // makes this unboxing fail.
            bufCmd = new StringBuffer(src_str + "=" + ((Integer)link_obj).intValue());
            box.sendCommand(bufCmd.toString());
        }
        box.sendCommand("MN:T+");
    }
    
    private void   cmdSetTriggerEventToById(int link,  String str,  boolean clear_old,  String old_str) {
           cmdSetTriggerEventToByName((String)(INST.TriggerEventValueNameMap.get(link)), str, clear_old, old_str);
    }

    /**
     * This overload resolves a numeric source to its name. An unknown source id sends nothing.
     */
    private void   setSingleEvent(int old_link, int link, String strMode) {
        Object obj;
        if ((obj = INST.TriggerSrcValueNameMap.get(link)) != null)  {
            setSingleEvent(old_link, (String)obj, strMode);
        }
    }
}
