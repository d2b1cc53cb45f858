package Series3700;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class TriggerConfigObj extends JDialog
{
	/**
	 * This buffer is rebuilt by every command method, so its contents last only until the next
	 * command.
	 */
	private	StringBuffer	bufCmd = new StringBuffer();
	
	/**
	 * This id picks which trigger the panel edits. It is compared against the TriggerDigio,
	 * TriggerTsplink and TriggerTimer ranges to find the kind and the index.
	 */
	private	int DisplayTriggerId = 0;
	/**
	 * This holds the edited settings. box.appletInfo.Trigger holds the state on the unit and is
	 * compared before sending a TSP-link mode.
	 */
	private	TriggerPacket setterTrigger = new TriggerPacket();

	private	void btndigioInputActionPerformed(ActionEvent e)
	{
		toggledigioInOut(btndigioOutput.isSelected(), btndigioInput.isSelected());
	}

	private	void btndigioOutputActionPerformed(ActionEvent e)
	{
		toggledigioInOut(btndigioOutput.isSelected(), btndigioInput.isSelected());
	}

	private	void cmbDigioTrigInActionPerformed(ActionEvent e)
	{
		// TriggerDigio holds an inclusive id range. Outside it the panel is showing some other
		// trigger kind, so nothing is stored.
		if (DisplayTriggerId < INST.TriggerDigio[0] || DisplayTriggerId > INST.TriggerDigio[1])
			return ;

		String strTrigInEvent = (String)cmbDigioTrigIn.getSelectedItem();
		// The lookup runs before the restricted check, so every name the combo offers must be a
		// key of TriggerEventNameValueMap, or the unboxing fails.
		int oppositeStimulus = ((Integer)INST.TriggerEventNameValueMap.get(strTrigInEvent)).intValue();
		// A restricted name is not stored. The combo is put back to the stimulus already held for
		// this trigger. That setSelectedItem call can fire this handler again with the old name,
		// which passes the check and stores the same value again.
		if (box.ScanConfigObj.isRestrictedTriggerName(strTrigInEvent))
		{
			// triggerNum is 1-based and dio is indexed from 0. For example, DisplayTriggerId equal
			// to TriggerDigio[0] gives triggerNum 1 and index 0.
			int triggerNum = DisplayTriggerId - INST.TriggerDigio[0] + 1;
			dioMember member = setterTrigger.dio[triggerNum-1];
			Object obj = INST.TriggerEventValueNameMap.get(member.stimulus);
			cmbDigioTrigIn.setSelectedItem((String)obj);
			return ;
		}
		
		setterTrigger.dio[DisplayTriggerId - INST.TriggerDigio[0]].stimulus = oppositeStimulus;
	}

	private	void cmbDigioModeActionPerformed(ActionEvent e)
	{
		if (DisplayTriggerId < INST.TriggerDigio[0] || DisplayTriggerId > INST.TriggerDigio[1])
			return ;

		String triggerMode = (String)cmbDigioMode.getSelectedItem();
		// Choosing a restricted mode leaves the stored mode and the widget states unchanged.
		if (isRestrictedTriggerMode(triggerMode))	return ;
		
		for (int i=0;i<INST.DigioTriggerModeNames.length;i++)
		{
			if (triggerMode.equals(INST.DigioTriggerModeNames[i]))
			{
				setterTrigger.dio[DisplayTriggerId-INST.TriggerDigio[0]].mode = INST.DigioTriggerModeValues[i];
				break;
			}
		}
		// After a valid mode is stored, the output controls are turned off.
		setDigioWidgetState(false);
	}

	private	void txtPulseWidthFocusLost(FocusEvent e)
	{
		if (DisplayTriggerId < INST.TriggerDigio[0] || DisplayTriggerId > INST.TriggerDigio[1])
			return ;

		checkDigioPulseValidandSave(setterTrigger.dio[DisplayTriggerId-INST.TriggerDigio[0]],
										txtPulseWidth, chkPulseOn);
	}

	private	void txtPulseWidthKeyPressed(KeyEvent e)
	{
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
		{
			// Focus moves to Apply first, then the typed value is saved.
			btnApply.requestFocus();
			checkDigioPulseValidandSave(setterTrigger.dio[DisplayTriggerId-INST.TriggerDigio[0]],
										txtPulseWidth, chkPulseOn);
		}
	}

	private	void chkPulseOnActionPerformed(ActionEvent e)
	{
		if (chkPulseOn.isSelected())
		{
			// The field is set to 0 before saving, so the stored width becomes 0. The save also
			// confirms the locked state.
			txtPulseWidth.setText("0");
			txtPulseWidth.setEditable(false);
			
			checkDigioPulseValidandSave(setterTrigger.dio[DisplayTriggerId-INST.TriggerDigio[0]],
										txtPulseWidth, chkPulseOn);
		}
		else
		{
			// Unticking only unlocks the field. The stored width stays 0 until a new value is
			// entered.
			txtPulseWidth.setEditable(true);
		}
	}

	private	void btnDigioAssertActionPerformed(ActionEvent e)
	{
		if (DisplayTriggerId < INST.TriggerDigio[0] || DisplayTriggerId > INST.TriggerDigio[1])
			return ;

		cmdAssertDigioStimulus(DisplayTriggerId-INST.TriggerDigio[0]+1);
	}

	private	void btnDigioReleaseActionPerformed(ActionEvent e)
	{
		if (DisplayTriggerId < INST.TriggerDigio[0] || DisplayTriggerId > INST.TriggerDigio[1])
			return ;

		cmdReleaseDigioStimulus(DisplayTriggerId-INST.TriggerDigio[0]+1);
	}

	private	void btnDigioClearActionPerformed(ActionEvent e)
	{
		if (DisplayTriggerId < INST.TriggerDigio[0] || DisplayTriggerId > INST.TriggerDigio[1])
			return ;

		cmdClearDigioStimulus(DisplayTriggerId-INST.TriggerDigio[0]+1);
	}

	private	void cmbDigioTrigEventActionPerformed(ActionEvent e)
	{
		if (DisplayTriggerId < INST.TriggerDigio[0] || DisplayTriggerId > INST.TriggerDigio[1])
			return ;

		cmbTrigEventSave(setterTrigger.dio[DisplayTriggerId - INST.TriggerDigio[0]],
							cmbDigioTrigEvent);
	}

	/**
	 * The parameter sets the enabled state of the output controls. TRIG_BYPASS always keeps assert
	 * and release off, whatever is passed in.
	 */
	private	void setDigioWidgetState(boolean restricted)
	{
		btnDigioClear.setEnabled(restricted);
		txtPulseWidth.setEnabled(restricted);
		btnDigioAssert.setEnabled(restricted);
		btnDigioRelease.setEnabled(restricted);
		chkPulseOn.setEnabled(restricted);
		String triggerMode = (String)cmbDigioMode.getSelectedItem();
		if (triggerMode.equals("TRIG_BYPASS"))
		{
			btnDigioAssert.setEnabled(false);
			btnDigioRelease.setEnabled(false);
		}
	}

	/**
	 * Output shows the stimulus selector and enables the pulse and clear controls. Input shows the
	 * event selector. Both flags come from the radio buttons and are applied independently.
	 */
	private	void toggledigioInOut(boolean digioOutSelected, boolean digioInputSelected)
	{
		btnDigioClear.setEnabled(digioOutSelected);
		lblDigioStimulus.setVisible(digioOutSelected);
		cmbDigioTrigIn.setVisible(digioOutSelected);

		txtPulseWidth.setEnabled(digioOutSelected);
		btnDigioAssert.setEnabled(digioOutSelected);
		btnDigioRelease.setEnabled(digioOutSelected);
		chkPulseOn.setEnabled(digioOutSelected);

		lblDigioEvent.setVisible(digioInputSelected);
		cmbDigioTrigEvent.setVisible(digioInputSelected);
		// This runs last, so the mode rule overrides the enables set just above. A restricted mode
		// turns the output controls off even when output is selected.
		setDigioWidgetState(isRestrictedTriggerMode((String)cmbDigioMode.getSelectedItem())?false:true);
	}

	// The command templates hold an "N" that is replaced by the trigger number.
	private	void cmdSetDigioStimulus(int digioNum, int stimulus)
	{
		bufCmd = new StringBuffer(ICL.digiotriggerstimulus + "=");
		// Only the first "N" is replaced. If the template has no "N", indexOf returns -1 and
		// replace throws.
		int pos = bufCmd.indexOf("N");
		bufCmd.replace(pos, pos+1, (digioNum) + "");
		bufCmd.append(stimulus);
		box.sendCommand(bufCmd.toString());
	}

	private	void cmdSetDigioMode(int digioNum, int mode)
	{
		bufCmd = new StringBuffer(ICL.digiotriggermode + "=");
		int pos = bufCmd.indexOf("N");
		bufCmd.replace(pos, pos+1, (digioNum) + "");
		bufCmd.append(mode);
		box.sendCommand(bufCmd.toString());
	}
	
	private	void cmdSetDigioPulseWidth(int digioNum, double width)
	{
		bufCmd = new StringBuffer(ICL.digiotriggerpulsewidth + "=");
		int pos = bufCmd.indexOf("N");
		bufCmd.replace(pos, pos+1, (digioNum) + "");
		bufCmd.append(width);
		box.sendCommand(bufCmd.toString());
	}

	/**
	 * A width is accepted in the range [0, 99999.9). Zero means the pulse is held on, so it ticks
	 * the checkbox and locks the field. A parse failure shows a message. A value out of range is
	 * refused without a message. In both cases the field is reset to the stored width.
	 */
	private	void checkDigioPulseValidandSave(TriggerMember member, JTextField jTextFieldwidth,
							JCheckBox jCheckBoxPulseon)
	{
		String inText = jTextFieldwidth.getText().trim();
		double width = 0.0;
		try
		{
			width = Double.parseDouble(inText);
			if (width >= 0.0 && width < 99999.9)
			{
				member.set_width(width);
				if (width == 0)
				{
					jCheckBoxPulseon.setSelected(true);
					jTextFieldwidth.setEditable(false);
				}
				return ;
			}
		}
		catch(Exception e)
		{
			JOptionPane.showMessageDialog(this, "Invalid pulse width (" + inText + ").",
											"Error Message",JOptionPane.ERROR_MESSAGE);
		}
		jTextFieldwidth.setText(member.get_width() + "");
		return ;
	}

	private	void cmdAssertDigioStimulus(int digioNum)
	{
		bufCmd = new StringBuffer(ICL.digiotriggerassert);
		int pos = bufCmd.indexOf("N");
		bufCmd.replace(pos, pos+1, digioNum + "");
		box.sendCommand(bufCmd.toString());
	}
	
	private	void cmdReleaseDigioStimulus(int digioNum)
	{
		bufCmd = new StringBuffer(ICL.digiotriggerrelease);
		int pos = bufCmd.indexOf("N");
		bufCmd.replace(pos, pos+1, digioNum + "");
		box.sendCommand(bufCmd.toString());
	}
	
	private	void cmdClearDigioStimulus(int digioNum)
	{
		bufCmd = new StringBuffer(ICL.digiotriggerclear);
		int pos = bufCmd.indexOf("N");
		bufCmd.replace(pos, pos+1, digioNum + "");
		box.sendCommand(bufCmd.toString());
	}
	
	private	void btntsplinkInputActionPerformed(ActionEvent e)
	{
		toggletspInOut(btntsplinkOutput.isSelected(), btntsplinkInput.isSelected());
	}

	private	void btntsplinkOutputActionPerformed(ActionEvent e)
	{
		toggletspInOut(btntsplinkOutput.isSelected(), btntsplinkInput.isSelected());
	}

	private	void cmbTspTrigInActionPerformed(ActionEvent e)
	{
		if (DisplayTriggerId < INST.TriggerTsplink[0] || DisplayTriggerId > INST.TriggerTsplink[1])
			return ;

		String strTrigInEvent = (String)cmbTspTrigIn.getSelectedItem();
		int oppositeStimulus = ((Integer)INST.TriggerEventNameValueMap.get(strTrigInEvent)).intValue();
		setterTrigger.tsp_dio[DisplayTriggerId - INST.TriggerTsplink[0]].stimulus = oppositeStimulus;
	}

	private	void cmbTspModeActionPerformed(ActionEvent e)
	{
		if (DisplayTriggerId < INST.TriggerTsplink[0] || DisplayTriggerId > INST.TriggerTsplink[1])
			return ;

		String triggerMode = (String)cmbTspMode.getSelectedItem();
		if (isRestrictedTSPTriggerMode(triggerMode))	return ;

		for (int i=0;i<INST.TspLinkModeNames.length;i++)
		{
			if (triggerMode.equals(INST.TspLinkModeNames[i]))
			{
				// The 1-based number is used both for the array index and for the command.
				int triggerNum = DisplayTriggerId - INST.TriggerTsplink[0] + 1;
				setterTrigger.tsp_dio[triggerNum-1].mode = INST.TspLinkModeValues[i];
				boolean enabled = true;
				// A mode value of 0 leaves assert and release disabled.
				if (INST.TspLinkModeValues[i] == 0)	enabled = false;
				btnTspAssert.setEnabled(enabled);
				btnTspRelease.setEnabled(enabled);
				// The mode command is sent only when it differs from the state in box.appletInfo.
				// Other changes are only kept in setterTrigger.
				if (box.appletInfo.Trigger.tsp_dio[triggerNum - 1].mode != INST.TspLinkModeValues[i])
					cmdSetTsplinkMode(triggerNum, INST.TspLinkModeValues[i]);
				break;
			}
		}
	}

	private	void btnTspAssertActionPerformed(ActionEvent e)
	{
		if (DisplayTriggerId < INST.TriggerTsplink[0] || DisplayTriggerId > INST.TriggerTsplink[1])
			return ;

		cmdAssertTsplinkStimulus(DisplayTriggerId-INST.TriggerTsplink[0]+1);
	}

	private	void btnTspReleaseActionPerformed(ActionEvent e)
	{
		if (DisplayTriggerId < INST.TriggerTsplink[0] || DisplayTriggerId > INST.TriggerTsplink[1])
			return ;

		cmdReleaseTsplinkStimulus(DisplayTriggerId-INST.TriggerTsplink[0]+1);
	}

	private	void btnTspClearActionPerformed(ActionEvent e)
	{
		if (DisplayTriggerId < INST.TriggerTsplink[0] || DisplayTriggerId > INST.TriggerTsplink[1])
			return ;

		cmdClearTsplinkStimulus(DisplayTriggerId-INST.TriggerTsplink[0]+1);
	}

	private	void cmbTspTrigEventActionPerformed(ActionEvent e)
	{
		if (DisplayTriggerId < INST.TriggerTsplink[0] || DisplayTriggerId > INST.TriggerTsplink[1])
			return ;

		cmbTrigEventSave(setterTrigger.tsp_dio[DisplayTriggerId - INST.TriggerTsplink[0]],
							cmbTspTrigEvent);
	}

	/**
	 * Unlike digio, the TSP-link output toggle does not touch the assert and release buttons
	 * directly. Their state follows the mode.
	 */
	private	void toggletspInOut(boolean tspOutSelected, boolean tspInputSelected)
	{
		btnTspClear.setEnabled(tspOutSelected);
		lblTspStimulus.setVisible(tspOutSelected);
		cmbTspTrigIn.setVisible(tspOutSelected);

		// This is called with a null event, which the handler does not use. It re-applies the
		// assert and release enables for the current mode.
		cmbTspModeActionPerformed(null);

		lblTspEvent.setVisible(tspInputSelected);
		cmbTspTrigEvent.setVisible(tspInputSelected);
	}
	
	private	void cmdSetTsplinkStimulus(int tspNum, int stimulus)
	{
		bufCmd = new StringBuffer(ICL.tsplinktriggerstimulus + "=");
		int pos = bufCmd.indexOf("N");
		bufCmd.replace(pos, pos+1, tspNum + "");
		bufCmd.append(stimulus);
		box.sendCommand(bufCmd.toString());
	}
	
	private	void cmdSetTsplinkMode(int tspNum, int mode)
	{
		bufCmd = new StringBuffer(ICL.tsplinktriggermode + "=");
		int pos = bufCmd.indexOf("N");
		bufCmd.replace(pos, pos+1, tspNum + "");
		bufCmd.append(mode);
		box.sendCommand(bufCmd.toString());
	}
	
	private	void cmdAssertTsplinkStimulus(int tspNum)
	{
		bufCmd = new StringBuffer(ICL.tsplinktriggerassert);
		int pos = bufCmd.indexOf("N");
		bufCmd.replace(pos, pos+1, tspNum + "");
		box.sendCommand(bufCmd.toString());
	}
	
	private	void cmdReleaseTsplinkStimulus(int tspNum)
	{
		bufCmd = new StringBuffer(ICL.tsplinktriggerrelease);
		int pos = bufCmd.indexOf("N");
		bufCmd.replace(pos, pos+1, tspNum + "");
		box.sendCommand(bufCmd.toString());
	}
		
	private	void cmdClearTsplinkStimulus(int tspNum)
	{
		bufCmd = new StringBuffer(ICL.tsplinktriggerclear);
		int pos = bufCmd.indexOf("N");
		bufCmd.replace(pos, pos+1, tspNum + "");
		box.sendCommand(bufCmd.toString());
	}

	private	void btnlanInputActionPerformed(ActionEvent e)
	{
		togglelanInOut(btnlanOutput.isSelected(), btnlanInput.isSelected());
	}

	private	void btnlanOutputActionPerformed(ActionEvent e)
	{
		togglelanInOut(btnlanOutput.isSelected(), btnlanInput.isSelected());
	}

	private	void cmbTimerTrigInActionPerformed(ActionEvent e)
	{
		if (DisplayTriggerId < INST.TriggerTimer[0] || DisplayTriggerId > INST.TriggerTimer[1])
			return ;

		String strTrigInEvent = (String)cmbTimerTrigIn.getSelectedItem();
		int oppositeStimulus = ((Integer)INST.TriggerEventNameValueMap.get(strTrigInEvent)).intValue();
		// A restricted name is refused the same way as for digio: the combo is reverted to the
		// stored stimulus.
		if (box.ScanConfigObj.isRestrictedTriggerName(strTrigInEvent))
		{
			int triggerNum = DisplayTriggerId - INST.TriggerTimer[0] + 1;
			timerMember member = setterTrigger.timer[triggerNum-1];
			Object obj = INST.TriggerEventValueNameMap.get(member.stimulus);
			// The looked-up name is passed as an Object. If the map has no entry for the stored
			// stimulus, it is null and the combo selection is cleared.
			cmbTimerTrigIn.setSelectedItem(obj);
			return ;
		}
		
		setterTrigger.timer[DisplayTriggerId - INST.TriggerTimer[0]].stimulus = oppositeStimulus;
	}

	private	void txtTimerDelayFocusLost(FocusEvent e)
	{
		if (DisplayTriggerId < INST.TriggerTimer[0] || DisplayTriggerId > INST.TriggerTimer[1])
			return ;

		checkTimerDelayValidandSave(setterTrigger.timer[DisplayTriggerId-INST.TriggerTimer[0]],
										txtTimerDelay);
	}

	private	void txtTimerDelayKeyPressed(KeyEvent e)
	{
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
		{
			// Enter moves focus on to the count field, then saves the delay.
			txtTimerCount.requestFocus();
			checkTimerDelayValidandSave(setterTrigger.timer[DisplayTriggerId-INST.TriggerTimer[0]],
										txtTimerDelay);
		}
	}

	/**
	 * A delay is accepted in the range [0, 100000). Parse failures show a message. Out-of-range
	 * values revert without one.
	 */
	private	void checkTimerDelayValidandSave(timerMember member, JTextField jTextFieldTimerDelay)
	{
		String inText = jTextFieldTimerDelay.getText().trim();
		double value = 0.0;
		try
		{
			value = Double.parseDouble(inText);
			if (value >= 0.0 && value < 100000.0)
			{
				member.set_delay(value);
				return ;
			}
		}
		catch(Exception e)
		{
			JOptionPane.showMessageDialog(this, "Invalid delay (" + inText + ").",
										  "Error Message",JOptionPane.ERROR_MESSAGE);
		}
		jTextFieldTimerDelay.setText(member.get_delay() + "");
		return ;
	}

	private	void txtTimerCountFocusLost(FocusEvent e)
	{
		if (DisplayTriggerId < INST.TriggerTimer[0] || DisplayTriggerId > INST.TriggerTimer[1])
			return ;

		checkTimerCountValidandSave(setterTrigger.timer[DisplayTriggerId-INST.TriggerTimer[0]],
										txtTimerCount);
	}

	private	void txtTimerCountKeyPressed(KeyEvent e)
	{
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
		{
			btnApply.requestFocus();
			checkTimerCountValidandSave(setterTrigger.timer[DisplayTriggerId-INST.TriggerTimer[0]],
										txtTimerCount);
		}
	}

	/**
	 * A count is accepted from 0 to 65534, because the test is < 65535. A non-integer such as
	 * "2.5" fails parseInt and shows the message.
	 */
	private	void checkTimerCountValidandSave(timerMember member, JTextField jTextFieldTimerCount)
	{
		String inText = jTextFieldTimerCount.getText().trim();
		int value = 0;
		try
		{
			value = Integer.parseInt(inText);
			if (value >= 0 && value < 65535.0)
			{
				member.set_count(value);
				return ;
			}
		}
		catch(Exception e)
		{
			JOptionPane.showMessageDialog(this, "Invalid count (" + inText + ").",
										  "Error Message",JOptionPane.ERROR_MESSAGE);
		}
		jTextFieldTimerCount.setText(member.get_count() + "");
		return ;
	}

	private	void chkTimerPassActionPerformed(ActionEvent e)
	{
		if (DisplayTriggerId < INST.TriggerTimer[0] || DisplayTriggerId > INST.TriggerTimer[1])
			return ;

		// Passthrough is stored as 1 or 0. cmdSetTimerPassthrough turns 1 into "true" and any
		// other value into "false".
		setterTrigger.timer[DisplayTriggerId - INST.TriggerTimer[0]].pass = chkTimerPass.isSelected()?1:0;
	}
	
	private	void btnTimerClearActionPerformed(ActionEvent e)
	{
		if (DisplayTriggerId < INST.TriggerTimer[0] || DisplayTriggerId > INST.TriggerTimer[1])
			return ;

		cmdClearTimerStimulus(DisplayTriggerId-INST.TriggerTimer[0]+1);
	}

	private	void cmbTimerTrigEventActionPerformed(ActionEvent e)
	{
		if (DisplayTriggerId < INST.TriggerTimer[0] || DisplayTriggerId > INST.TriggerTimer[1])
			return ;

		cmbTrigEventSave(setterTrigger.timer[DisplayTriggerId - INST.TriggerTimer[0]],
							cmbTimerTrigEvent);
	}

	private	void cmdSetTimerStimulus(int timerNum, int stimulus)
	{
		bufCmd = new StringBuffer(ICL.triggertimerstimulus + "=");
		int pos = bufCmd.indexOf("N");
		bufCmd.replace(pos, pos+1, timerNum + "");
		bufCmd.append(stimulus);
		box.sendCommand(bufCmd.toString());
	}

	private	void cmdSetTimerDelay(int timerNum, double delay)
	{
		bufCmd = new StringBuffer(ICL.triggertimerdelay + "=");
		int pos = bufCmd.indexOf("N");
		bufCmd.replace(pos, pos+1, timerNum + "");
		bufCmd.append(delay);
		box.sendCommand(bufCmd.toString());
	}

	private	void cmdSetTimerCount(int timerNum, int count)
	{
		bufCmd = new StringBuffer(ICL.triggertimercount + "=");
		int pos = bufCmd.indexOf("N");
		bufCmd.replace(pos, pos+1, timerNum + "");
		bufCmd.append(count);
		box.sendCommand(bufCmd.toString());
	}

	private	void cmdSetTimerPassthrough(int timerNum, int passthrough)
	{
		bufCmd = new StringBuffer(ICL.triggertimerpassthrough + "=");
		int pos = bufCmd.indexOf("N");
		bufCmd.replace(pos, pos+1, timerNum + "");
		// The value is sent as the words true/false, not as a number like the other setters.
		if (1 == passthrough)
			bufCmd.append("true");
		else
			bufCmd.append("false");
		box.sendCommand(bufCmd.toString());
	}
	
	private	void cmdClearTimerStimulus(int timerNum)
	{
		bufCmd = new StringBuffer(ICL.triggertimerclear);
		int pos = bufCmd.indexOf("N");
		bufCmd.replace(pos, pos+1, timerNum + "");
		box.sendCommand(bufCmd.toString());
	}

	private	Unit				box;

	private	JButton btnApply;
	private	JButton btnDigioClear;
	private	JButton btnDigioAssert;
	private	JButton btnDigioRelease;
	private	JButton btnTspClear;
	private	JTextField txtPulseWidth;
	private	JButton btnTspAssert;
	private	JButton btnTspRelease;
	private	JTextField txtTimerDelay;
	private	JTextField txtTimerCount;
	private	JCheckBox chkTimerPass;
	
	private	JCheckBox chkPulseOn;
	private	JLabel lblTspStimulus;

	private	JComboBox cmbTspTrigIn;
	private	JComboBox cmbDigioTrigIn;
	private	JComboBox cmbTspMode;
	private	JLabel lblTspEvent;
	private	JComboBox cmbTspTrigEvent;
	private	JComboBox cmbDigioTrigEvent;
	private	JComboBox cmbDigioMode;
	private	JLabel lblDigioStimulus;
	private	JLabel lblDigioEvent;

	private	JComboBox cmbTimerTrigIn;

	private	JComboBox cmbTimerTrigEvent;
	private	JRadioButton btndigioInput;
	private	JRadioButton btndigioOutput;
	private	JRadioButton btntsplinkInput;
	private JRadioButton btntsplinkOutput;
	private	JRadioButton btnlanInput;
	private JRadioButton btnlanOutput;
}
