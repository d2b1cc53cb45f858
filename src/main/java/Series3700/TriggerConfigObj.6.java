package Series3700;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.util.Calendar;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;

public class TriggerConfigObj extends JDialog {

	private Unit box;
	/** current display Trigger Id */
	private int DisplayTriggerId = 0;
	/** event ID last stored by saveDisplayEventId */
	private int prevDisplayEventID = 0;
	public static int displayWidth = 580;
	public static int displayHeight = 300;

	/** the trigger command will be sent based on this instances' content */
	private TriggerPacket setterTrigger = new TriggerPacket();

	// ///////////////////////////////////////////////////////////////////////////////////
	// ///////////////////////////////// cycling spinners
	// ///////////////////////////////////

	public static CyclingSpinnerNumberModel Ymodel;

	// ////////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////// Trigger display components
	// //////////////////////////////////

	/**
	 * The user can set a maximum of 16 channels to trigger on. Add a list model
	 * to hold them
	 */
	private DefaultListModel selChanTriggerModel = new DefaultListModel();

	
	
	/**
	 * Closes the dialog. If the settings of the displayed trigger differ from
	 * the instrument's trigger (box.trig), they are reverted to the
	 * instrument's values and the widgets are updated accordingly.
	 */
	private void btnCloseActionPerformed(ActionEvent evt) {
		// The dialog is disposed first; the reverts below still update the setter and the widgets
		// of the disposed dialog.
		dispose();
		// ////////////////////////
		// timers
		if (DisplayTriggerId >= INST.TriggerTimer[0]
				&& DisplayTriggerId <= INST.TriggerTimer[1]) {
			// The trigger ID is turned into a 1-based position within the timer range and then
			// back to a 0-based array index; with TriggerTimer[0] = 10 and a displayed ID of 12, i
			// is 3 and index 2 is used.
			int i = DisplayTriggerId - INST.TriggerTimer[0] + 1;
			timerMember obj = setterTrigger.timer[i - 1];
			timerMember target = box.appletInfo.Trigger.timer[i - 1];
			// compareTo returning 0 means the setter already matches the instrument, so nothing is
			// reverted and the widgets are left as they are.
			if (obj.compareTo(target) == 0)
				return;
			else {
				obj.stimulus = target.stimulus;
				String trigserial = (String) INST.TriggerEventValueNameMap
						.get(obj.stimulus);
				if (null != trigserial)
					this.cmbTimerTrigIn.setSelectedItem(trigserial);

				obj.pass = target.pass;
				obj.link = target.link;
				obj.overrun = target.overrun;
				obj.count = target.count;
				obj.set_count(target.count);
				this.txtTimerCount.setText(target.count + "");

				obj.delay = target.delay;
				obj.set_delay(target.delay);
				this.txtTimerDelay.setText(target.delay + "");
				this.chkTimerPass.setSelected(target.pass > 0);

				obj.link = target.link;
				displayEventTo(obj.link, lblTimerMulti, cmbTimerTrigEvent);

			}
		}

		// ////////////////////////
		// DIO
		else if (DisplayTriggerId >= INST.TriggerDigio[0]
				&& DisplayTriggerId <= INST.TriggerDigio[1]) {
			// Same 1-based-then-0-based conversion as for timers, but over the TriggerDigio range.
			int i = DisplayTriggerId - INST.TriggerDigio[0] + 1;
			dioMember obj = setterTrigger.dio[i - 1];
			dioMember target = box.appletInfo.Trigger.dio[i - 1];
			if (obj.compareTo(target) == 0)
				return;
			else {
				obj.stimulus = target.stimulus;
				String trigserial = (String) INST.TriggerEventValueNameMap
						.get(obj.stimulus);
				if (null != trigserial)
					this.cmbDigioTrigIn.setSelectedItem(trigserial);
				obj.mode = target.mode;
				// The mode value is searched in DigioTriggerModeValues and its position picks the
				// name, so the values and names arrays must stay in the same order; if no value
				// matches, the mode combo box and the widget state are left unchanged.
				for (int index = 0; index < INST.DigioTriggerModeValues.length; index++)
					if (obj.mode == INST.DigioTriggerModeValues[index]) {
						this.cmbDigioMode
								.setSelectedItem(INST.DigioTriggerModeNames[index]);
						this.setDigioWidgetState(!isRestrictedTriggerMode(INST.DigioTriggerModeNames[index]));
						break; // break the equality search
					}
				obj.width = target.width;
				this.txtPulseWidth.setText(target.width + "");
				obj.link = target.link;
				displayEventTo(obj.link, lblDigioMulti, cmbDigioTrigEvent);
			}
		}

		// ////////////////////////
		// Alarm
		else if (DisplayTriggerId >= INST.TriggerAlarm[0]
				&& DisplayTriggerId <= INST.TriggerAlarm[1]) {
			// The alarm range indexes the scheduler array, not a separate alarm array.
			int i = DisplayTriggerId - INST.TriggerAlarm[0] + 1;
			schedulerMember obj = setterTrigger.scheduler[i - 1];
			schedulerMember target = box.appletInfo.Trigger.scheduler[i - 1];
			if (obj.compareTo(target) == 0) {
				return;
			} else {
				// The spinners take the instrument's alarm time; the month from Calendar is
				// 0-based, hence the +1 before display.
				Calendar cal = INST.convertToCal(new timestamp_Member(
						target.seconds, target.frac_seconds));
				int y = cal.get(Calendar.YEAR), m = cal.get(Calendar.MONTH) + 1, d = cal
						.get(Calendar.DAY_OF_MONTH), hor = cal
						.get(Calendar.HOUR_OF_DAY), min = cal
						.get(Calendar.MINUTE), sec = cal.get(Calendar.SECOND);
				spinAlarmYear.setValue(y);
				spinAlarmMonth.setValue(m);
				spinAlarmDay.setValue(d);
				spinAlarmHour.setValue(hor);
				spinAlarmMinute.setValue(min);
				spinAlarmSec.setValue(sec);

				obj.period = target.period;
				txtAlarmPeriod.setText(INST.WidthFormatter.format(obj.period)
						+ "");
				obj.repetition = target.repetition;
				txtAlarmRepeat.setText(obj.repetition + "");

				chkAlarmEnable.setSelected(target.enable > 0);
				obj.link = target.link;
				displayEventTo(obj.link, lblAlarmMulti, cmbAlarmTrigEvent);
			}
		}
	}

	/**
	 * Only when the incoming packet differs is it copied into the setter and the display
	 * refreshed, and the previous list selection is reselected so the user stays on the same
	 * trigger.
	 */
	public void updateTriggerConfig(TriggerPacket trig) {
		// --> *::compareTo :: == 0 means same info
		// ---------------------------------------------
		if (this.setterTrigger.compareTo(trig) != 0) {
			String oldSelection = (String) this.cmbTriggerList
					.getSelectedItem();
			TriggerPacket.copyTriggerMember(trig, setterTrigger);
			this.displaySelectTrigger(oldSelection);
		}
	}

	private void updateDigioDisplay(dioMember digio) {
		int trignum = digio.stimulus;
		String serialNum = (String) INST.TriggerEventValueNameMap
				.get(trignum);
		if (null != serialNum)
			this.cmbDigioTrigIn.setSelectedItem(serialNum);
		int mode = digio.mode;
		for (int index = 0; index < INST.DigioTriggerModeValues.length; index++)
			if (mode == INST.DigioTriggerModeValues[index]) {
				this.cmbDigioMode
						.setSelectedItem(INST.DigioTriggerModeNames[index]);
				this.setDigioWidgetState(!isRestrictedTriggerMode(INST.DigioTriggerModeNames[index]));
				break; // break the equality search
			}

		this.txtPulseWidth.setText(digio.width + "");
		// A width of exactly 0.0 checks the pulse box; a non-zero width does not clear it.
		if (digio.width == 0.0)
			this.chkPulseOn.setSelected(true);
		lblDigioOverrun.setVisible(digio.overrun > 0);
		displayEventTo(digio.link, lblDigioMulti, cmbDigioTrigEvent);
	}

	private void updateTimerDisplay(timerMember timer) {
		int trignum = timer.stimulus;
		String serialNum = (String) INST.TriggerEventValueNameMap
				.get(trignum);
		if (null != serialNum)
			this.cmbTimerTrigIn.setSelectedItem(serialNum);
		txtTimerDelay.setText(timer.delay + "");
		txtTimerCount.setText(timer.count + "");
		this.chkTimerPass.setSelected(timer.pass > 0);
		lblTimerOverrun.setVisible(timer.overrun > 0);
		displayEventTo(timer.link, lblTimerMulti, cmbTimerTrigEvent);
	}

	private void updateTspDisplay(tsp_dioMember tsp) {
		int trignum = tsp.stimulus;
		// This looks up the source map, not the event map, and the result is set even when it is
		// null.
		String serialNum = (String) INST.TriggerSrcValueNameMap.get(trignum);
		cmbTspTrigIn.setSelectedItem(serialNum);
		int mode = tsp.mode;
		for (int index = 0; index < INST.TspLinkModeValues.length; index++)
			if (mode == INST.TspLinkModeValues[index]) {
				cmbTspMode.setSelectedItem(INST.TspLinkModeNames[index]);
				break;
			}
		lblTspOverrun.setVisible(tsp.overrun > 0);
		displayEventTo(tsp.link, lblTspMulti, cmbTspTrigEvent);
	}

	private void updateLanDisplay(lanMember lan) {
		int trignum = lan.stimulus;
		String serialNum = (String) INST.TriggerSrcValueNameMap.get(trignum);
		cmbLanTrigIn.setSelectedItem(serialNum);
		int mode = lan.mode;
		for (int index = 0; index < INST.LanModeValues.length; index++)
			if (mode == INST.LanModeValues[index]) {
				cmbLanMode.setSelectedItem(INST.LanModeNames[index]);
				break;
			}

		// 0 = TCP, 1 = UDP, 2 = UDP multicast
		switch (lan.protocol) {
		case 0:
			btnTcp.setSelected(true);
			break;
		case 1:
			btnUdp.setSelected(true);
			break;
		case 2:
			btnMulti.setSelected(true);
			break;
		default:
			btnTcp.setSelected(true);
			break;
		}

		// The address is narrowed to int before being split into bytes, so only the low 32 bits
		// are shown.
		int ip = (int) lan.get_ipaddress();

		byte[] byI = INST.convertIPAddr(ip);
		for (int index = 0; index < byI.length; index++) {
			int var = 0;
			// Java bytes are signed, so negative values get 256 added to show 0 to 255; a byte of
			// -64 becomes 192.
			if (byI[index] < 0)
				var = 256 + byI[index];
			else
				var = byI[index];
			txtLanIP[index].setText(var + "");
		}
		lblLanOverrun.setVisible(lan.overrun > 0);
		displayEventTo(lan.link, lblLanMulti, cmbLanTrigEvent);
	}

	private void updateBlenderDisplay(blenderMember blender) {
		int trignum;
		// One combo box is filled per stimulus entry, so stimulus must not be longer than
		// cmbBlenderTrigIn, which holds 4.
		int len = blender.stimulus.length;
		for (int index = 0; index < len; index++) {
			trignum = blender.get_stimulus(index);
			Object obj = INST.TriggerEventValueNameMap
					.get(new Integer(trignum));
			if (obj != null)
				this.cmbBlenderTrigIn[index].setSelectedItem((String) obj);
		}
		chkBlenderOr.setSelected(blender.orenable > 0);
		lblBlenderOverrun.setVisible(blender.overrun > 0);
		displayEventTo(blender.link, lblBlenderMulti, cmbBlenderTrigEvent);
	}

	private void updateSchedulerDisplay(schedulerMember alarm) {
		chkAlarmEnable.setSelected(alarm.get_enable() > 0);

		// The current system time is the default; it is replaced only when the alarm has a
		// non-zero time.
		Calendar sysT = INST.convertToCal(INST.systemTime);
		int y = sysT.get(Calendar.YEAR), m = sysT.get(Calendar.MONTH) + 1, d = sysT
				.get(Calendar.DAY_OF_MONTH);
		int hor = sysT.get(Calendar.HOUR_OF_DAY), min = sysT.get(Calendar.MINUTE), sec = sysT
				.get(Calendar.SECOND);

		if (alarm.seconds > 0 || alarm.frac_seconds > 0) {
			Calendar cal = INST.convertToCal(new timestamp_Member(
					alarm.seconds, alarm.frac_seconds));
			y = cal.get(Calendar.YEAR);
			m = cal.get(Calendar.MONTH) + 1;
			d = cal.get(Calendar.DAY_OF_MONTH);
			hor = cal.get(Calendar.HOUR_OF_DAY);
			min = cal.get(Calendar.MINUTE);
			sec = cal.get(Calendar.SECOND);
		}
		// The shared year model's minimum is lowered when the alarm year is earlier, so setting
		// the year spinner is not rejected by the model.
		if (((Integer) Ymodel.getMinimum()).intValue() > y)
			Ymodel.setMinimum(y);
		spinAlarmYear.setValue(y);
		spinAlarmMonth.setValue(m);
		spinAlarmDay.setValue(d);
		spinAlarmHour.setValue(hor);
		spinAlarmMinute.setValue(min);
		spinAlarmSec.setValue(sec);
		// The fractional seconds are cast to int for the spinner.
		spinAlarmFractional.setValue((int) alarm.frac_seconds);

		txtAlarmPeriod.setText(INST.WidthFormatter.format(alarm.get_period()));
		txtAlarmRepeat.setText(alarm.get_repetition() + "");
		displayEventTo(alarm.link, lblAlarmMulti, cmbAlarmTrigEvent);

	}

	private void updateChannelDisplay(channelMember channel) {
		long state = channel.state_match;
		// state bits: 4 = match, 8 = overflow, 2 = relay overload
		chkChanMatch.setSelected((state & 4L) == 4L);
		chkChanOverflow
				.setSelected((state & 8L) == 8L);
		chkChanOverload
				.setSelected((state & 2L) == 2L);

		// The list is rebuilt from scratch; reading stops at the first channel number that is 0 or
		// less, so entries after a gap are not shown.
		selChanTriggerModel.clear();

		int[] channels = channel.channel_numbers;
		int len = channels.length;
		for (int i = 0; i < len; i++) {
			int em = channels[i];
			if (em > 0)
				selChanTriggerModel.addElement(em + "");
			else
				break;
		}
	}

	/**
	 * Update the components shared by all trigger types
	 */
	private void updateSharedDisplay(String trigReference,
			TriggerPacket trigPkt) {
		lblText.setText(trigReference);
		int evId = getDisplayEventId(trigReference, trigPkt);
		displayEventTo(evId, lblDisplayMulti, this.cmbTrigEvent);
		// Restricted triggers, as judged by ScanConfigObj, have their event combo box disabled.
		boolean restrictedTrig = this.box.ScanConfigObj
				.isRestrictedTriggerName(trigReference);
		cmbTrigEvent.setEnabled(!restrictedTrig);
	}

	/**
	 * get trigger source events that can be linked to trigger event. These
	 * events are found in the trigger packet that are correspondent to the
	 * display widget caption
	 * 
	 * returns 0 for an unknown trigger caption name.
	 */
	private int getDisplayEventId(String trigDisplayTitle, TriggerPacket trigPkt) {
		// An unknown caption returns 0, and so does any trigger number without a link field below.
		int id = 0;
		Object obj = INST.TriggerEventNameValueMap.get(trigDisplayTitle);
		if (obj == null)
			return id;
		int trigNum = ((Integer) obj).intValue();

		switch (trigNum) {
		case 27:
			id = trigPkt.idle_link;
			break;

		case 56:
			id = trigPkt.measure_complete_link;
			break;

		case 24:
			id = trigPkt.scan_ready_link;
			break;

		case 25:
			id = trigPkt.scan_start_link;
			break;

		case 26:
			id = trigPkt.scan_complete_link;
			break;

		case 28:
			id = trigPkt.channel_ready_link;
			break;

		case 39:
			id = trigPkt.fpkey_link;
			break;

		case 40:
			id = trigPkt.esp_link;
			break;

		case 52:
			id = trigPkt.dmm_l1_lo_link;
			break;

		case 53:
			id = trigPkt.dmm_l1_hi_link;
			break;

		case 54:
			id = trigPkt.dmm_l2_lo_link;
			break;

		case 55:
			id = trigPkt.dmm_l2_hi_link;
			break;

		default:
			// The sequence-complete number is not a constant, so it is checked in the default
			// branch against INST.TriggerSeqComp[0].
			if (trigNum == INST.TriggerSeqComp[0]) {
				id = trigPkt.sequence_complete_link;
				break;
			}
			id = 0;
		}
		return id;
	}

	/**
	 * store the event ID in the setter's link field that corresponds to the
	 * given trigger number, and remember it as the previous display event ID
	 * (0 for an unknown trigger number).
	 */
	private void saveDisplayEventId(int trigNum, int id) {

		switch (trigNum) {
		case 27:
			setterTrigger.idle_link = id;
			break;

		case 56:
			setterTrigger.measure_complete_link = id;
			break;

		case 24:
			setterTrigger.scan_ready_link = id;
			break;

		case 25:
			setterTrigger.scan_start_link = id;
			break;

		case 26:
			setterTrigger.scan_complete_link = id;
			break;

		case 28:
			setterTrigger.channel_ready_link = id;
			break;

		case 39:
			setterTrigger.fpkey_link = id;
			break;

		case 40:
			setterTrigger.esp_link = id;
			break;

		case 52:
			setterTrigger.dmm_l1_lo_link = id;
			break;

		case 53:
			setterTrigger.dmm_l1_hi_link = id;
			break;

		case 54:
			setterTrigger.dmm_l2_lo_link = id;
			break;

		case 55:
			setterTrigger.dmm_l2_hi_link = id;
			break;

		default:
			if (trigNum == INST.TriggerSeqComp[0]) {
				setterTrigger.sequence_complete_link = id;
				break;
			}
			// For an unknown trigger number nothing is stored and the previous display event ID is
			// set to 0.
			id = 0;
		}
		prevDisplayEventID = id;
	}

	/** private helper method */
	private void setDisplayEventId() {
		String title = this.lblText.getText();
		int newId = getDisplayEventId(title, this.box.appletInfo.Trigger);
		int oldId = getDisplayEventId(title, this.setterTrigger);
		// The event is only reassigned when the instrument's link and the setter's link differ for
		// the displayed caption.
		if (newId != oldId) {
			setSingleEvent(newId, oldId, title);
		}
	}

	/**
	 * populate the TriggerSrc name from the Id to the corresponding combo box
	 */
	@SuppressWarnings("unchecked")
	private void displayEventTo(int displayId, JLabel auxLabel,
			JComboBox combo) {
		DefaultComboBoxModel cmbModel = (DefaultComboBoxModel) combo.getModel();
		// Outside series 3700 mode, event ID 16 is shown as ID 15; the mapping applies only to the
		// display, and the caller's value is unchanged.
		boolean invalid = !this.box.series_3700_mode
				&& displayId == 16;
		if (invalid)
			displayId = 15;
		String name = (String) INST.TriggerSrcValueNameMap.get(displayId);
		// bit 0x80 marks an event linked to multiple sources
		if ((displayId & 0x80) > 0) {
			auxLabel.setVisible(true);
			displayId &= (~0x80);
			String srcStr = "Multiple*";
			cmbModel.addElement(srcStr);
			combo.setSelectedItem(srcStr);
		} else {
			String trigserial = (String) INST.TriggerSrcValueNameMap
					.get(displayId);
			if (null != trigserial)
				combo.setSelectedItem(trigserial);
		}
	}

	/**
	 * save the event name selected to channel id
	 */
	private void cmbChanTrigEventActionPerformed(ActionEvent evt) {
		// The channel array is indexed 0-based from the start of the TriggerChannel range, unlike
		// the 1-based step used for timers.
		if (this.DisplayTriggerId >= INST.TriggerChannel[0]
				&& this.DisplayTriggerId <= INST.TriggerChannel[1])
			cmbTrigEventSave(
					setterTrigger.channel[this.DisplayTriggerId
							- INST.TriggerChannel[0]],
					(JComboBox) cmbChanTrigEvent);
	}

	private void chkChanMatchActionPerformed(ActionEvent evt) {
		if (this.DisplayTriggerId >= INST.TriggerChannel[0]
				&& this.DisplayTriggerId <= INST.TriggerChannel[1]) {
			int i = this.DisplayTriggerId - INST.TriggerChannel[0];
			// Bit 4 is the match bit of state_match; the other bits are kept.
			if (chkChanMatch.isSelected())
				setterTrigger.channel[i].state_match |= 4L;
			else
				setterTrigger.channel[i].state_match &= ~4L;
		}
	}

	private void chkChanOverflowActionPerformed(ActionEvent evt) {
		if (this.DisplayTriggerId >= INST.TriggerChannel[0]
				&& this.DisplayTriggerId <= INST.TriggerChannel[1]) {
			int i = this.DisplayTriggerId - INST.TriggerChannel[0];
			// Bit 8 is the overflow bit; the other bits are kept.
			if (chkChanOverflow.isSelected())
				setterTrigger.channel[i].state_match |= 8L;
			else
				setterTrigger.channel[i].state_match &= ~8L;
		}
	}

	private void chkChanOverloadActionPerformed(ActionEvent evt) {
		if (this.DisplayTriggerId >= INST.TriggerChannel[0]
				&& this.DisplayTriggerId <= INST.TriggerChannel[1]) {
			int i = this.DisplayTriggerId - INST.TriggerChannel[0];
			// Bit 2 is the relay overload bit; the other bits are kept.
			if (chkChanOverload.isSelected())
				setterTrigger.channel[i].state_match |= 2L;
			else
				setterTrigger.channel[i].state_match &= ~2L;
		}
	}

	private void chanListValueChanged(ListSelectionEvent evt) {
		int[] i = chanList.getSelectedIndices();
		if (i.length > 0)
			btnAddChan.setEnabled(true);
		else
			btnAddChan.setEnabled(false);
	}

	/**
	 * append to the trigger channel model list which displays user selected
	 * slots from a list model containing all available slots
	 */
	private void btnAddChanActionPerformed(ActionEvent evt) {
		// get the selected channel ids or the equivalent corresponding slots
		Object[] im = chanList.getSelectedValues();
		// Selection is cleared once the values are read, which also disables the add button
		// through chanListValueChanged.
		chanList.clearSelection();

		// convert
		String[] items = new String[im.length];
		for (int i = 0; i < im.length; i++)
			items[i] = (String) im[i];
		// insert the new slots to fill up to all 16 locations in the model
		INST.insertToListModel(this.selChanTriggerModel, items);

		// simultaneously append to the setter. the maximum slot sizes shall be
		// exactly the same lengths.
		int max = 16;
		// The setter's channel array is cleared to 0 and then refilled from the model, so both
		// hold the same order and updateChannelDisplay stops at the first 0.
		int[] channels = setterTrigger.channel[this.DisplayTriggerId
				- INST.TriggerChannel[0]].channel_numbers;

		// This assumes channel_numbers has at least 16 entries.
		for (int i = 0; i < max; i++)
			channels[i] = 0;
		// A parse failure ends the refill at that entry; earlier entries stay set and the rest
		// stay 0.
		try {
			int len = this.selChanTriggerModel.size();
			for (int i = 0; i < Math.min(len, max); i++) {
				String entry = (String) this.selChanTriggerModel.elementAt(i);
				int mem = Integer.parseInt(entry);
				channels[i] = mem;
			}
		} catch (Exception ne) {
			// do nothing
		}
	}

	/**
	 * remove user selected channel ids from the trigger slot model list and
	 * consequently from the setter
	 */
	private void btnDeleteChanActionPerformed(ActionEvent evt) {
		// get the selected slots to delete
		Object[] im = selChanList.getSelectedValues();
		String[] items = new String[im.length];
		for (int i = 0; i < items.length; i++)
			items[i] = (String) im[i];
		// remove all the selected slots
		for (int i = 0; i < items.length; i++)
			selChanTriggerModel.removeElement(items[i]);

		// simultaneously remove from setter. the maximum slot sizes shall be
		// exactly the same lengths.
		int max = 16;
		// As when adding, the setter array is zeroed and rebuilt so it mirrors the model after
		// removal.
		int[] channels = setterTrigger.channel[this.DisplayTriggerId
				- INST.TriggerChannel[0]].channel_numbers;
		for (int i = 0; i < max; i++)
			channels[i] = 0;
		try {
			int len = this.selChanTriggerModel.size();
			for (int i = 0; i < Math.min(len, max); i++) {
				String entry = (String) this.selChanTriggerModel.elementAt(i);
				int mem = Integer.parseInt(entry);
				channels[i] = mem;
			}
		} catch (Exception ne) {
			// do nothing
		}
	}

	private void selChanListValueChanged(ListSelectionEvent evt) {
		int[] i = selChanList.getSelectedIndices();
		if (i.length > 0)
			btnDeleteChan.setEnabled(true);
		else
			btnDeleteChan.setEnabled(false);
	}

	// ////////////////////////////////////////////////////////////////////////////////////
	/** MAIN Method */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				TriggerConfigObj tobj = new TriggerConfigObj(new Unit());
				tobj.setPreferredSize(new Dimension(displayWidth, displayHeight));
				tobj.setVisible(true);
			}
		});
	}

	// ///////////////////////////////////////////////////////////////////////////////////
	// declare swing GUI objects
	// ///////////////////////////////////////////////////////////////////////////////////

	private JList chanList;
	private JButton btnAddChan;
	private JButton btnDeleteChan;
	private JRadioButton btnMulti;
	private JRadioButton btnTcp;
	private JRadioButton btnUdp;
	private JCheckBox chkAlarmEnable;
	private JCheckBox chkBlenderOr;
	private JCheckBox chkChanMatch;
	private JCheckBox chkChanOverflow;
	private JCheckBox chkChanOverload;
	private JCheckBox chkPulseOn;
	private JCheckBox chkTimerPass;
	private JComboBox cmbAlarmTrigEvent;
	private JComboBox cmbBlenderTrigEvent;
	private JComboBox[] cmbBlenderTrigIn = new JComboBox[4];
	private JComboBox cmbChanTrigEvent;
	private JComboBox cmbDigioMode;
	private JComboBox cmbDigioTrigEvent;
	private JComboBox cmbDigioTrigIn;
	private JComboBox cmbLanMode;
	private JComboBox cmbLanTrigEvent;
	private JComboBox cmbLanTrigIn;
	private JComboBox cmbTimerTrigEvent;
	private JComboBox cmbTimerTrigIn;
	private JComboBox cmbTrigEvent;
	private JComboBox cmbTriggerList;
	private JComboBox cmbTspMode;
	private JComboBox cmbTspTrigEvent;
	private JComboBox cmbTspTrigIn;
	private JLabel lblAlarmMulti;
	private JLabel lblBlenderMulti;
	private JLabel lblDigioMulti;
	private JLabel lblDisplayMulti;
	private JLabel lblLanMulti;
	private JLabel lblLanOverrun;

	private JLabel lblText;

	private JLabel lblTimerMulti;
	private JLabel lblTspMulti;
	private JLabel lblBlenderOverrun;
	private JLabel lblDigioOverrun;
	private JLabel lblTimerOverrun;
	private JLabel lblTspOverrun;
	private JList selChanList;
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
	private JTextField txtPulseWidth;

	private JTextField txtTimerCount;
	private JTextField txtTimerDelay;

}
