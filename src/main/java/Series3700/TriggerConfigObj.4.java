package Series3700;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.net.InetAddress;
import java.net.UnknownHostException;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;

/**
 * Trigger configuration dialog: LAN, blender and alarm handling.
 */
public class TriggerConfigObj extends JDialog {
    /// Trigger panel that is currently being displayed on the dialog
    private int DisplayTriggerId = 0;

    // ICL Command
    private StringBuffer bufCmd = new StringBuffer();

    // Trigger Setter
    private TriggerPacket setterTrigger = new TriggerPacket();

    private Unit box;
    private JButton btnApply;
    private JButton btnLanAssert;
    private JButton btnLanClear;
    private JCheckBox chkAlarmEnable;
    private JCheckBox chkBlenderOr;
    private JComboBox cmbAlarmTrigEvent;
    private JComboBox cmbBlenderTrigEvent;
    private JComboBox cmbLanMode;
    private JComboBox cmbLanTrigEvent;
    private JComboBox cmbLanTrigIn;
    private JComboBox[] cmbBlenderTrigIn = new JComboBox[4];

    private JLabel lblLanEvent;
    private JLabel lblLanStimulus;

    private JSpinner spinAlarmDay;
    private JSpinner spinAlarmFractional;
    private JSpinner spinAlarmHour;
    private JSpinner spinAlarmMinute;
    private JSpinner spinAlarmMonth;
    private JSpinner spinAlarmSec;
    private JSpinner spinAlarmYear;

    private JTextField txtAlarmPeriod;
    private JTextField txtAlarmRepeat;
    private JTextField[] txtLanIP = new JTextField[4];

    private void cmbLanTrigInActionPerformed(ActionEvent evt) {
        // Each handler only writes when the shown trigger is in its own id range. This keeps the
        // LAN, blender and alarm indices from landing on the wrong array.
        if (DisplayTriggerId >= INST.TriggerLan[0] && DisplayTriggerId <= INST.TriggerLan[1]) {
            String stimulusText = (String) cmbLanTrigIn.getSelectedItem();
            // The stored stimulus is the numeric value from the name map, not the combo index.
            int stimulusValue = ((Integer) INST.TriggerEventNameValueMap.get(stimulusText)).intValue();
            setterTrigger.lan[DisplayTriggerId - INST.TriggerLan[0]].stimulus = stimulusValue;
        }
    }

    private void cmbLanModeActionPerformed(ActionEvent evt) {
        if (DisplayTriggerId >= INST.TriggerLan[0] && DisplayTriggerId <= INST.TriggerLan[1]) {
            String modeText = (String) cmbLanMode.getSelectedItem();
            // Trap for the restricted modes
            if (isRestrictedTriggerMode(modeText) == false) {
                // Map the mode name to its value
                for (int i = 0; i < INST.LanModeNames.length; ++i) {
                    // The name list and value list are parallel arrays, so a match at index i
                    // takes the value at the same index.
                    if (modeText.equals(INST.LanModeNames[i])) {
                        setterTrigger.lan[DisplayTriggerId - INST.TriggerLan[0]].mode = INST.LanModeValues[i];
                    }
                }
            }
        }
    }

    private void btnTcpActionPerformed(ActionEvent evt) {
        if (DisplayTriggerId >= INST.TriggerLan[0] && DisplayTriggerId <= INST.TriggerLan[1]) {
            // The protocol codes used here are 0 for TCP, 1 for UDP and 2 for multicast, set from
            // the matching button.
            setterTrigger.lan[DisplayTriggerId - INST.TriggerLan[0]].protocol = 0;
        }
    }

    private void btnUdpActionPerformed(ActionEvent evt) {
        if (DisplayTriggerId >= INST.TriggerLan[0] && DisplayTriggerId <= INST.TriggerLan[1]) {
            setterTrigger.lan[DisplayTriggerId - INST.TriggerLan[0]].protocol = 1;
        }
    }

    private void btnMultiActionPerformed(ActionEvent evt) {
        if (DisplayTriggerId >= INST.TriggerLan[0] && DisplayTriggerId <= INST.TriggerLan[1]) {
            setterTrigger.lan[DisplayTriggerId - INST.TriggerLan[0]].protocol = 2;
        }
    }

    private void txtLanIPFocusLost(FocusEvent evt) {
        if (DisplayTriggerId >= INST.TriggerLan[0] && DisplayTriggerId <= INST.TriggerLan[1]) {
            JTextField source = (JTextField) evt.getSource();
            int seg = getIPIndex(source);
            checkLanSegmentandSave(seg, setterTrigger.lan[DisplayTriggerId - INST.TriggerLan[0]], txtLanIP[seg]);
        }
    }

    private void txtLanIPKeyPressed(KeyEvent evt) {
        // If not enter do nothing
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            int seg = getIPIndex((JTextField) evt.getSource());
            // Enter on boxes 0 to 2 steps to the next box. Enter on the last box jumps to Apply.
            if (seg < (txtLanIP.length - 1)) {
                txtLanIP[seg + 1].requestFocus();
            } else {
                // Places the focus on the apply button
                btnApply.requestFocus();
            }
            // Focus moves on before the save, so the focus-lost handler of this box also runs and
            // checks the same segment.
            checkLanSegmentandSave(seg, setterTrigger.lan[DisplayTriggerId - INST.TriggerLan[0]], txtLanIP[seg]);
        }
    }

    /**
     * Checks whether the numerical value is within the correct range and then saved
     */
    private void checkLanSegmentandSave(int segment, lanMember member, JTextField obj) {
        // Get the string and convert to an integer
        String value = obj.getText().trim();
        try {
            int val = Integer.parseInt(value);
            // Only the segment just edited is range checked. The other boxes are parsed as they
            // stand to rebuild the whole address, so a non-numeric neighbour also lands in the
            // catch.
            if (val >= 0 && val <= 255) {
                int[] IPAddress = new int[txtLanIP.length];
                for (int i = 0; i < txtLanIP.length; ++i) {
                    // The full address is stored at once. This is why all four boxes are read even
                    // though only one changed.
                    IPAddress[i] = Integer.parseInt(txtLanIP[i].getText());
                }
                member.set_ipaddress(INST.convertIPAddrToLong(IPAddress));
                return;
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, "Invalid IP address (" + value + ").", "Error Message", JOptionPane.ERROR_MESSAGE);
        }
        // Restore the saved segment
        obj.setText(INST.convertIPAddrSeg(segment, member.get_ipaddress()) + "");
    }

    /**
     * Method used to set the in output stimulus
     *
     * @param IsEnabledIn  <code>boolean</code> in stimulus enable
     * @param IsEnabledOut <code>boolean</code> out stimulus enable
     */
    private void togglelanInOut(boolean IsEnabledIn, boolean IsEnabledOut) {
        // Trigger In
        btnLanClear.setEnabled(IsEnabledIn);
        // Input controls are hidden or disabled as a group, so a mode can show stimulus, event,
        // both or neither.
        lblLanStimulus.setVisible(IsEnabledIn);
        cmbLanTrigIn.setVisible(IsEnabledIn);
        for (int i = 0; i < txtLanIP.length; i++) {
            txtLanIP[i].setEnabled(IsEnabledIn);
        }
        btnLanAssert.setEnabled(IsEnabledIn);
        // Trigger Out
        lblLanEvent.setVisible(IsEnabledOut);
        cmbLanTrigEvent.setVisible(IsEnabledOut);
    }

    /**
     * Returns the index of the IPAddress section of an object
     */
    private int getIPIndex(JTextField obj) {
        // If the source is not one of the four IP boxes, segment 0 is used.
        int ipindex = 0;
        // Get the index, if not found default to 0
        for (int i = 0; i < txtLanIP.length; ++i) {
            if (obj.equals(txtLanIP[i])) {
                ipindex = i;
                break;
            }
        }
        return (ipindex);
    }

    private void btnLanAssertActionPerformed(ActionEvent evt) {
        if (DisplayTriggerId >= INST.TriggerLan[0] && DisplayTriggerId <= INST.TriggerLan[1]) {
            // setterTrigger.lan is indexed from 0, while instrument trigger numbers start at 1. So
            // the first LAN trigger id sends lan.trigger[1].
            cmdAssertLanStimulus(DisplayTriggerId - INST.TriggerLan[0] + 1);
        }
    }

    private void btnLanClearActionPerformed(ActionEvent evt) {
        if (DisplayTriggerId >= INST.TriggerLan[0] && DisplayTriggerId <= INST.TriggerLan[1]) {
            cmdClearLanStimulus(DisplayTriggerId - INST.TriggerLan[0] + 1);
        }
    }

    private void cmbLanTrigEventActionPerformed(ActionEvent evt) {
        if (DisplayTriggerId >= INST.TriggerLan[0] && DisplayTriggerId <= INST.TriggerLan[1]) {
            cmbTrigEventSave(setterTrigger.lan[DisplayTriggerId - INST.TriggerLan[0]], cmbLanTrigEvent);
        }
    }

    private void cmdSetLanStimulus(int trignum, int stimulus) {
        int indx;

        bufCmd = new StringBuffer("lan.trigger[N].stimulus=");
        // indexOf finds the first "N", which is the placeholder because the rest of the template
        // is lower case.
        indx = bufCmd.indexOf("N");
        bufCmd.replace(indx, indx + 1, trignum + ""); // trigger number
        bufCmd.append(stimulus);

        // Each command is built into a new buffer and sent right away. bufCmd holds only the last
        // command.
        box.sendCommand(bufCmd.toString());
    }

    private void cmdLanConnect(int trignum) {
        int indx;
        bufCmd = new StringBuffer("lan.trigger[N].connect()");
        indx = bufCmd.indexOf("N");
        bufCmd.replace(indx, indx + 1, trignum + ""); // trigger number

        box.sendCommand(bufCmd.toString());
    }

    private void cmdSetLanMode(int trignum, int mode) {
        int indx;

        bufCmd = new StringBuffer("lan.trigger[N].mode=");
        indx = bufCmd.indexOf("N");
        bufCmd.replace(indx, indx + 1, trignum + ""); // trigger number
        bufCmd.append(mode);

        box.sendCommand(bufCmd.toString());
    }

    private void cmdSetLanProtocol(int trignum, int protocol) {
        int indx;

        bufCmd = new StringBuffer("lan.trigger[N].protocol=");
        indx = bufCmd.indexOf("N");
        bufCmd.replace(indx, indx + 1, trignum + ""); // trigger number
        bufCmd.append(protocol);

        box.sendCommand(bufCmd.toString());
    }

    private void cmdSetLanIPAddress(int trignum, long ipaddr) {
        int indx;
        InetAddress temp;
        byte[] addressBytes = INST.convertIPAddr(ipaddr);
        bufCmd = new StringBuffer("lan.trigger[N].ipaddress=");
        indx = bufCmd.indexOf("N");
        bufCmd.replace(indx, indx + 1, trignum + ""); // trigger number
        try {
            temp = InetAddress.getByAddress(addressBytes);
            // add the quotes
            bufCmd.append("\"");
            bufCmd.append(temp.getHostAddress());
            bufCmd.append("\"");
        } catch (UnknownHostException uhe) {
            assert (false);
        }
        box.sendCommand(bufCmd.toString());
    }

    private void cmdAssertLanStimulus(int trignum) {
        bufCmd = new StringBuffer("lan.trigger[N].assert()");
        int indx = bufCmd.indexOf("N");
        bufCmd.replace(indx, indx + 1, "" + trignum); // trigger number
        box.sendCommand(bufCmd.toString());
    }

    private void cmdClearLanStimulus(int trignum) {
        bufCmd = new StringBuffer("lan.trigger[N].clear()");
        int indx = bufCmd.indexOf("N");
        bufCmd.replace(indx, indx + 1, "" + trignum); // trigger number
        box.sendCommand(bufCmd.toString());
    }

    private void cmbBlenderTrigInActionPerformed(ActionEvent evt) {
        JComboBox obj = (JComboBox) evt.getSource();
        // If this trigger is a blender trigger
        if (DisplayTriggerId >= INST.TriggerBlender[0] && DisplayTriggerId <= INST.TriggerBlender[1]) {
            for (int i = 0; i < cmbBlenderTrigIn.length; i++) {
                // The position of the combo in cmbBlenderTrigIn selects which of the four stimulus
                // slots is written.
                if (obj.equals(cmbBlenderTrigIn[i])) {
                    // Get the index of the selected and save it
                    String strStimulus = (String) obj.getSelectedItem();
                    // The displayed name is mapped back to its numeric event value. A name missing
                    // from the map would throw here.
                    int iStimulus = ((Integer) INST.TriggerEventNameValueMap.get(strStimulus)).intValue();
                    setterTrigger.blender[DisplayTriggerId - INST.TriggerBlender[0]].stimulus[i] = iStimulus;
                    break;
                }
            }
        }
    }

    private void chkBlenderOrActionPerformed(ActionEvent evt) {
        if (DisplayTriggerId >= INST.TriggerBlender[0] && DisplayTriggerId <= INST.TriggerBlender[1]) {
            // The checkbox is stored as 1 or 0, matching what cmdSetBlenderOrenable expects.
            setterTrigger.blender[DisplayTriggerId - INST.TriggerBlender[0]].orenable = (chkBlenderOr.isSelected()) ? 1 : 0;
        }
    }

    private void btnBlenderClearActionPerformed(ActionEvent evt) {
        if (DisplayTriggerId >= INST.TriggerBlender[0] && DisplayTriggerId <= INST.TriggerBlender[1]) {
            cmdClearBlenderStimulus(DisplayTriggerId - INST.TriggerBlender[0] + 1);
        }
    }

    private void cmbBlenderTrigEventActionPerformed(ActionEvent evt) {
        if (DisplayTriggerId >= INST.TriggerBlender[0] && DisplayTriggerId <= INST.TriggerBlender[1]) {
            cmbTrigEventSave(setterTrigger.blender[DisplayTriggerId - INST.TriggerBlender[0]], cmbBlenderTrigEvent);
        }
    }

    private void cmdClearBlenderStimulus(int trignum) {
        bufCmd = new StringBuffer(ICL.triggerblenderclear);
        int indx = bufCmd.indexOf("N");
        bufCmd.replace(indx, indx + 1, "" + trignum); // trigger number
        box.sendCommand(bufCmd.toString());
    }

    private void cmdSetChannelStateMatch(int trignum, channelMember member, long state) {
        String highchanlist = parseChanListString(member.channel_numbers);
        String quoteChanlist = "\"" + highchanlist + "\"";
        // Three placeholders are filled here: N is the trigger number, # is the quoted channel
        // list and & is the state value. Each replace acts on the first match only.
        bufCmd = new StringBuffer(ICL.channeltriggerset);
        int indx = bufCmd.indexOf("N");
        bufCmd.replace(indx, indx + 1, trignum + ""); // trigger number
        indx = bufCmd.indexOf("#");
        bufCmd.replace(indx, indx + 1, quoteChanlist);
        indx = bufCmd.indexOf("&");
        bufCmd.replace(indx, indx + 1, state + ""); // state map
        box.sendCommand(bufCmd.toString());
    }

    private String parseChanListString(int[] chanlist) {
        StringBuffer stringbuffer = new StringBuffer();
        int last = 0;
        int curr = 0;
        // prev starts at the first entry, so the first channel can open a range with the second.
        int prev = chanlist[0];
        // First get the lowest numbered channel
        if (chanlist[0] > 0) { // has at least 1 channel selected
            stringbuffer.append(chanlist[0]);
        }
        for (int i = 1; i < chanlist.length; ++i) {
            if (chanlist[i] > 0) {
                curr = chanlist[i];
                // If the difference between the current and
                // the previous item is 1 then this is
                // a possible range of numbers
                if ((curr - prev) == 1) {
                    // Only the end of a run is tracked. Its start was already written, either as
                    // the first channel or after a comma.
                    last = curr;
                } else {
                    // Print for the last value
                    String strOut = (last > 0) ? ":" + last : "";
                    strOut += ("," + curr);
                    stringbuffer.append(strOut);
                    last = 0; // reset the last
                }
                prev = curr;
            } else {
                // Break the for since you came to a zero rather than a channel
                break;
            }
        }
        // After the loop, check if the previous value was the start of a range
        // of numbers if it was then the last value needs to be printed
        if (last != 0) {
            // An open run at the end is closed here. prev holds the same value as last at this
            // point.
            stringbuffer.append(":" + prev);
        }
        return (stringbuffer.toString());
    }

    private void cmdSetBlenderStimulus(int trignum, int stimnum, int stimulus) {
        bufCmd = new StringBuffer(ICL.triggerblenderstimulus + "=");
        int indx = bufCmd.indexOf("N");
        bufCmd.replace(indx, indx + 1, trignum + ""); // trigger number
        // M is the stimulus number, filled after N.
        indx = bufCmd.indexOf("M");
        bufCmd.replace(indx, indx + 1, stimnum + ""); // stimulus number
        bufCmd.append(stimulus);
        box.sendCommand(bufCmd.toString());
    }

    private void cmdSetBlenderOrenable(int trignum, int orenable) {
        bufCmd = new StringBuffer(ICL.triggerblenderorenable + "=");
        int indx = bufCmd.indexOf("N");
        bufCmd.replace(indx, indx + 1, trignum + ""); // trigger number
        // The stored flag is 0 or 1, but the command needs the words true or false.
        if (1 == orenable) {
            bufCmd.append("true");
        } else {
            bufCmd.append("false");
        }
        box.sendCommand(bufCmd.toString());
    }

    private void spinAlarmYearStateChanged(ChangeEvent evt) {
        if (DisplayTriggerId >= INST.TriggerAlarm[0] && DisplayTriggerId <= INST.TriggerAlarm[1]) {
            // Changing the year or month can change the number of days in the month, so the day
            // model is resized first.
            Utility.changeDays(spinAlarmYear, spinAlarmMonth, spinAlarmDay);
            try {
                // Re-apply the current day if it is still within the model's size
                int value = ((Integer) spinAlarmDay.getValue()).intValue();
                // The day is put back only if the new month still has that many days. Otherwise
                // the value set by changeDays stands.
                if (value <= ((CyclingSpinnerNumberModel) spinAlarmDay.getModel()).getSize()) {
                    spinAlarmDay.setValue(value);
                }
                // Get the alarm trigger associated with the selected trigger type and save the change
                int trigIndx = DisplayTriggerId - INST.TriggerAlarm[0];
                // The stored time is rebuilt from all six spinners, not just the one that changed.
                setterTrigger.scheduler[trigIndx].seconds = INST.getAlarmSec(spinAlarmYear, spinAlarmMonth, spinAlarmDay, spinAlarmHour, spinAlarmMinute,
                        spinAlarmSec);
            } catch (Exception e) {
                // Ignore the change for problems get the value
            }
        }
    }

    private void spinAlarmMonthStateChanged(ChangeEvent evt) {
        if (DisplayTriggerId >= INST.TriggerAlarm[0] && DisplayTriggerId <= INST.TriggerAlarm[1]) {
            Utility.changeDays(spinAlarmYear, spinAlarmMonth, spinAlarmDay);
            try {
                // Re-apply the current day if it is still within the model's size
                int value = ((Integer) spinAlarmDay.getValue()).intValue();
                if (value <= ((CyclingSpinnerNumberModel) spinAlarmDay.getModel()).getSize()) {
                    spinAlarmDay.setValue(value);
                }
                // Get the alarm trigger associated with the selected trigger type and save the change
                int trigIndx = DisplayTriggerId - INST.TriggerAlarm[0];
                setterTrigger.scheduler[trigIndx].seconds = INST.getAlarmSec(spinAlarmYear, spinAlarmMonth, spinAlarmDay, spinAlarmHour, spinAlarmMinute,
                        spinAlarmSec);
            } catch (Exception e) {
                // Ignore the change for problems get the value
            }
        }
    }

    private void spinAlarmDayStateChanged(ChangeEvent evt) {
        if (DisplayTriggerId >= INST.TriggerAlarm[0] && DisplayTriggerId <= INST.TriggerAlarm[1]) {
            // Get the alarm trigger associated with the selected trigger type and save the change
            int trigIndx = DisplayTriggerId - INST.TriggerAlarm[0];
            // Day, hour, minute and second changes do not affect month length, so no day resize is
            // needed.
            setterTrigger.scheduler[trigIndx].seconds = INST.getAlarmSec(spinAlarmYear, spinAlarmMonth, spinAlarmDay, spinAlarmHour, spinAlarmMinute,
                    spinAlarmSec);
        }
    }

    private void spinAlarmHourStateChanged(ChangeEvent evt) {
        if (DisplayTriggerId >= INST.TriggerAlarm[0] && DisplayTriggerId <= INST.TriggerAlarm[1]) {
            // Get the alarm trigger associated with the selected trigger type and save the change
            int trigIndx = DisplayTriggerId - INST.TriggerAlarm[0];
            setterTrigger.scheduler[trigIndx].seconds = INST.getAlarmSec(spinAlarmYear, spinAlarmMonth, spinAlarmDay, spinAlarmHour, spinAlarmMinute,
                    spinAlarmSec);
        }
    }

    private void spinAlarmMinuteStateChanged(ChangeEvent evt) {
        if (DisplayTriggerId >= INST.TriggerAlarm[0] && DisplayTriggerId <= INST.TriggerAlarm[1]) {
            // Get the alarm trigger associated with the selected trigger type and save the change
            int trigIndx = DisplayTriggerId - INST.TriggerAlarm[0];
            setterTrigger.scheduler[trigIndx].seconds = INST.getAlarmSec(spinAlarmYear, spinAlarmMonth, spinAlarmDay, spinAlarmHour, spinAlarmMinute,
                    spinAlarmSec);
        }
    }

    private void spinAlarmSecStateChanged(ChangeEvent evt) {
        if (DisplayTriggerId >= INST.TriggerAlarm[0] && DisplayTriggerId <= INST.TriggerAlarm[1]) {
            // Get the alarm trigger associated with the selected trigger type and save the change
            int trigIndx = DisplayTriggerId - INST.TriggerAlarm[0];
            setterTrigger.scheduler[trigIndx].seconds = INST.getAlarmSec(spinAlarmYear, spinAlarmMonth, spinAlarmDay, spinAlarmHour, spinAlarmMinute,
                    spinAlarmSec);
        }
    }

    private void spinAlarmFractionalStateChanged(ChangeEvent evt) {
        if (DisplayTriggerId >= INST.TriggerAlarm[0] && DisplayTriggerId <= INST.TriggerAlarm[1]) {
            // Get the alarm trigger associated with the selected trigger type and save the change
            int trigIndx = DisplayTriggerId - INST.TriggerAlarm[0];
            // Fractional seconds are stored apart from the whole seconds and do not trigger a
            // recompute of them.
            setterTrigger.scheduler[trigIndx].frac_seconds = INST.getAlarmFracSec(spinAlarmFractional);
        }
    }

    private void txtAlarmPeriodFocusLost(FocusEvent evt) {
        if (DisplayTriggerId >= INST.TriggerAlarm[0] && DisplayTriggerId <= INST.TriggerAlarm[1]) {
            checkAlarmPeriodValidandSave(setterTrigger.scheduler[DisplayTriggerId - INST.TriggerAlarm[0]], txtAlarmPeriod);
        }
    }

    private void txtAlarmPeriodKeyPressed(KeyEvent evt) {
        // If not enter do nothing
        if (evt.getKeyCode() != KeyEvent.VK_ENTER) {
            return;
        }
        if (DisplayTriggerId >= INST.TriggerAlarm[0] && DisplayTriggerId <= INST.TriggerAlarm[1]) {
            checkAlarmPeriodValidandSave(setterTrigger.scheduler[DisplayTriggerId - INST.TriggerAlarm[0]], txtAlarmPeriod);
        }
    }

    private void txtAlarmRepeatFocusLost(FocusEvent evt) {
        if (DisplayTriggerId >= INST.TriggerAlarm[0] && DisplayTriggerId <= INST.TriggerAlarm[1]) {
            checkAlarmRepeatValidandSave(setterTrigger.scheduler[DisplayTriggerId - INST.TriggerAlarm[0]], txtAlarmRepeat);
        }
    }

    private void txtAlarmRepeatKeyPressed(KeyEvent evt) {
        // If not enter do nothing
        if (evt.getKeyCode() != KeyEvent.VK_ENTER) {
            return;
        }
        if (DisplayTriggerId >= INST.TriggerAlarm[0] && DisplayTriggerId <= INST.TriggerAlarm[1]) {
            checkAlarmRepeatValidandSave(setterTrigger.scheduler[DisplayTriggerId - INST.TriggerAlarm[0]], txtAlarmRepeat);
        }
    }

    /**
     * Checks whether the numerical value <code>JTextField</code> is proper and saves the new period
     */
    private void checkAlarmPeriodValidandSave(schedulerMember member, JTextField obj) {
        // Get the string and convert to an double
        String valueStr = obj.getText().trim();
        try {
            double value = Double.parseDouble(valueStr);
            // Zero is accepted. A negative value, or NaN, reverts the box without a dialog. A
            // parse failure shows a dialog first.
            if (value >= 0.0) {
                member.set_period(value);
                return;
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, "Invalid alarm period (" + valueStr + ").", "Error Message", JOptionPane.ERROR_MESSAGE);
        }
        // Restore the saved period
        obj.setText(member.get_period() + "");
    }

    /**
     * Checks whether the numerical value <code>JTextField</code> is proper and saves the new repeat value
     */
    private void checkAlarmRepeatValidandSave(schedulerMember member, JTextField obj) {
        // Get the string and convert to an integer
        String valueStr = obj.getText().trim();
        try {
            int value = Integer.parseInt(valueStr);
            // Should never read less than 0 or greater than 65535
            if (value >= 0 && value <= 0xFFFF) {
                member.set_repetition(value);
                return;
            }
            JOptionPane.showMessageDialog(this, "Invalid alarm repetition: " + "Value must be >= 0 and <= 65535", "Error Message", JOptionPane.ERROR_MESSAGE);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, "Invalid alarm repetition (" + valueStr + ").", "Error Message", JOptionPane.ERROR_MESSAGE);
        }
        // Restore the saved repetition
        obj.setText(member.get_repetition() + "");
    }

    private void chkAlarmEnableActionPerformed(ActionEvent evt) {
        if (DisplayTriggerId >= INST.TriggerAlarm[0] && DisplayTriggerId <= INST.TriggerAlarm[1]) {
            // Get the alarm trigger associated with the selected trigger type and save the change
            int trigIndx = DisplayTriggerId - INST.TriggerAlarm[0];
            // Enable is stored as 1 or 0.
            setterTrigger.scheduler[trigIndx].enable = (chkAlarmEnable.isSelected()) ? 1 : 0;
        }
    }

    private void cmbAlarmTrigEventActionPerformed(ActionEvent evt) {
        if (DisplayTriggerId >= INST.TriggerAlarm[0] && DisplayTriggerId <= INST.TriggerAlarm[1]) {
            cmbTrigEventSave(setterTrigger.scheduler[DisplayTriggerId - INST.TriggerAlarm[0]], cmbAlarmTrigEvent);
        }
    }
}
