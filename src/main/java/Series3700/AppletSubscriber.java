/*
 * Decodes typed packets read from a connection and pushes their contents into a shared Unit and
 * its GUI objects. processPacket reads one type byte, builds the matching packet object from the
 * remaining payload, keeps the latest one in a field, and then calls into the Unit. setUnit must
 * be called before any packet arrives, because nearly every branch dereferences box. Per-slot
 * packets live in six-entry arrays indexed by slot number minus one. SlotUpdate counts the
 * channels still expected while a slot whose card model changed is rescanned. The return value is
 * the number of payload bytes left unread; it is set only for unknown types and out-of-range
 * slots.
 */
package Series3700;

import com.sellevo.framework.connection.Connection;
import com.sellevo.framework.subscribers.SimpleSubscriber;

import java.io.IOException;

import javax.swing.JOptionPane;

public final class AppletSubscriber extends SimpleSubscriber {

	// public data
	public	SystemInfoPacket SystemInfo;
	public	SystemStatePacket SystemState;
	/**
	 * One entry per slot; slot s is stored at index s - addSlot, so slot 1 is index 0. Entries
	 * stay null until a packet for that slot arrives.
	 */
	public final SlotInfoPacket[] SlotInfo = new SlotInfoPacket[6];
	public final SlotStatePacket[] SlotState  = new SlotStatePacket[6];
	public final SlotSwitchInfoPacket[] SlotSwitchInfo = new SlotSwitchInfoPacket[6];
	public final SlotPortInfoPacket[] SlotPortInfo	= new SlotPortInfoPacket[6];
	private ChanSwitchStatePacket ChanSwitchState;
	private ChanPortStatePacket ChanPortState;
	private ChanInfoChangeAlertPacket ChanInfoChangeAlert;
	public 	ChanSwitchInfoPacket ChanSwitchInfo;
	public 	ChanPortInfoPacket ChanPortInfo;
	private ChanPatternInfoPacket ChanPatternInfo;
	private ChanLabelListPacket ChanLabelList;
	public 	ChanPatternListPacket ChanPatternList;
	public 	DmmListPacket DmmList;
	private DmmConfigInfoPacket DmmConfigInfo;
	private DmmMeasurePacket DmmMeasure;
	private AnnunPacket Annun;
	private ReadingBufferListPacket ReadingBufferList;
	private ReadingBufferInfoPacket ReadingBufferInfo;
	public  ReadingBufferUpdatePacket ReadingBufferUpdate;
	private ReadingBufferEntryPacket ReadingBufferEntry;
	private ScanInfoPacket ScanInfo;
	public  ScanStatePacket ScanState;
	private ValidatePacket Validate;
	public  TriggerPacket Trigger;
	public  UTCTimePacket UTCTime;

	// private data
	private final int addSlot = 1;
	// slot is rescanning channel numbers
	private final int[] SlotUpdate = new int[6];
    // DMMBufChecked means DMM buffer rescans successfully. We should NOT rescan dataChart buffer if TRUE.
    private boolean DMMBufChecked = false;
	/**
	 * Becomes true only after the first System Info packet has set DMM_ON and the model flags.
	 */
	private boolean dmm_mode_set = false;
	/**
	 * Copied from each System Info packet. Its starting value of 1 makes need_password report true
	 * until the device says otherwise.
	 */
	private int password_mode = 1;

	// global data
	private Unit box;

	public AppletSubscriber() { super(); }
	/**
	 * Lets callers wait until the model mode flags and DMM_ON are meaningful.
	 */
	public boolean is_dmm_mode_initialized()
	{
		return dmm_mode_set;
	}

	/**
	 * Only bit 0 is tested; for example, mode 3 gives true and mode 2 gives false.
	 */
	public boolean need_password()
	{
		return ((password_mode & 1) != 0) ? true : false;
	}
	
	/**
	 * Returns the count of payload bytes the caller must still skip, or 0 when the packet was
	 * consumed. Each case hands the connection to a packet constructor with the byte count still
	 * unread.
	 */
	public long processPacket(int cmd, long index, long notUsed,
			Connection connection) throws IOException {
		int type = connection.getByte();///
		// notUsed includes the type byte just read, so a 20-byte packet leaves n = 19 for the
		// payload.
		long n = notUsed - 1;
		// bytes left unconsumed; only unknown packet types and slots leave any
		long result = 0L;
		String str;

		switch (type) {
		case 1:
			// System Info Packet(Beige)
			SystemInfo = new SystemInfoPacket(type, n, connection);
			// Any positive DMM count turns the DMM on.
			box.DMM_ON = (SystemInfo.dmm > 0) ? true : false;
            // The first four characters of the model select the mode, so get_model must return at
            // least four characters or substring throws. All three flags are cleared first so that
            // a later packet with another model leaves no stale flag set.
            str = SystemInfo.get_model().substring(0, 4);
            box.series_3700_mode = false;
            box.series_707B_mode = false;
            box.series_708B_mode = false;
            if(str.equals("3706"))
                box.series_3700_mode = true;
			if(str.equals("707B"))
				box.series_707B_mode = true;
			if(str.equals("708B"))
				box.series_708B_mode = true;
			dmm_mode_set = true;
			password_mode = SystemInfo.password_mode;

			// Mode flags are set regardless, but GUI changes happen only once cardApplet exists.
			if (box.cardApplet != null) {
				if (false == box.DMM_ON) {
					box.cardApplet.disableDMMbutton();
				}
				// boot up screen
				box.cardApplet.showDMMControls();

				if (box.SysConfig != null) {
					box.SysConfig.setSystemInfo(SystemInfo);
				}

				// The ViewOnly checks make each control change fire once, even when the same
				// control_state is sent again.
				if ((SystemInfo.control_state == 0)
						&& (box.ViewOnly == false)) {
					box.loseTSPControlChannel();
					box.ViewOnly = true;
					box.toggleAppletControl(false, true);
				}

				if ((SystemInfo.control_state == 1)
						&& (box.ViewOnly == true)) {
					box.ViewOnly = false;
					box.toggleAppletControl(true, true);
				}
			}
			break;
		case 2:
			// System State Packet(Beige)
			SystemState = new SystemStatePacket(type, n, connection);
			if (box.SysConfig != null) {
				box.SysConfig.setSystemState(SystemState);
			}
			break;
		case 3:
			// Slot Info Packet(Beige)
			connection.getByte();
			int slot = connection.getByte();
			n -= 2L;
			// For an out-of-range slot the payload is left unread and its length is returned so
			// the caller can skip it.
			if (!isValidSlot(slot)) {
				result = n;
				break;
			}
			// For the first info on a slot, it is stored and registered in box.SLOTS unless its
			// model is "0000", which the code treats as an empty slot.
			if (SlotInfo[slot - addSlot] == null) {
				SlotInfo[slot - addSlot] = new SlotInfoPacket(type, slot, n,
						connection);
				if (!SlotInfo[slot - addSlot].model.equals("0000")) {
					box.SLOTS[slot - addSlot] = slot;
				}
			} else {
				// Later info is always read to consume its bytes, but it replaces the stored
				// packet only when the model differs. A new real model marks the slot with 1 for a
				// recount on the next switch or port info, and "0000" deletes the slot.
				SlotInfoPacket temp = new SlotInfoPacket(type, slot, n,
						connection);
				if (!SlotInfo[slot - addSlot].model.equals(temp.model)) {
					SlotInfo[slot - addSlot] = temp;
					if (!temp.model.equals("0000")) {
						SlotUpdate[slot - addSlot] = 1;
					} else {
						box.deleteSlot(slot);
					}
				}
			}
			// Passes the stored packet, which is still the earlier one when the model was
			// unchanged.
			if (box.SysConfig != null) {
				box.SysConfig.setSystemSlotInfo(SlotInfo[slot
						- addSlot]);
			}
			break;
		case 4:
			// Slot State Packet(Beige)
			connection.getByte();
			slot = connection.getByte();
			n -= 2L;
			if (!isValidSlot(slot)) {
				result = n;
				break;
			}
			// Assumes slot info for this slot has already arrived and that cardApplet exists,
			// since both are dereferenced without null checks.
			SlotStatePacket temp = new SlotStatePacket(type, slot, n,
					connection);
			SlotState[slot - addSlot] = temp;
			// Panels are touched only for cards whose model is neither "0000" nor "3722" and that
			// have a panel.
			if (!SlotInfo[slot - addSlot].model.equals("0000") &&
				!SlotInfo[slot - addSlot].model.equals("3722") &&
				box.cardApplet.slotPanels[slot - addSlot] != null) {
				SwitchCard card = box.cardApplet.slotPanels[slot - addSlot];
				// Interlock and override indicators apply only in 3706 mode.
				if (box.series_3700_mode) {
					card.setInterlock(2, (
						SlotState[slot - addSlot].interlock2 > 0 ?
						true : false));
					card.setInterlockOverride((
						SlotState[slot - addSlot].interlock_override > 0 ?
						true : false));
					card.setInterlock(1, (
						SlotState[slot - addSlot].interlock1 > 0 ?
						true : false));
				}
				// For a 3740 card, a positive thermal value also raises a modal error dialog each
				// time such a state arrives.
				if (SlotInfo[slot - this.addSlot].model.equals("3740")) {
					card.setThermalState((
						SlotState[slot - this.addSlot].thermal > 0 ?
						true : false));
					if (SlotState[slot - this.addSlot].thermal > 0) {
						JOptionPane.showMessageDialog(null,
							"Slot " + slot + " with " +
							SlotInfo[slot - this.addSlot].model + " card temperature over limit!",
							"Error Message", 
							JOptionPane.ERROR_MESSAGE );
					}
				}
				card.markDoneState( true );
			}
			break;
		case 5:
			// Slot Switch Info Packet(Beige)
			connection.getByte();
			slot = connection.getByte();
			n -= 2L;
			if (!isValidSlot(slot)) {
				result = n;
				break;
			}
			// A slot whose cards are not yet initialised gets its channel total from
			// initSlotCount. A slot marked 1 by a model change gets a full recount and a fresh
			// query of its channel states.
			SlotSwitchInfo[slot - addSlot] = new SlotSwitchInfoPacket(
					type, slot, n, connection);
			if (!box.initCardsDone[slot - addSlot]) {
				initSlotCount(slot - addSlot);
			}
			if (SlotUpdate[slot - addSlot] == 1) {
				updateSlotCount(slot - addSlot);
				box.querySlotChanStates(slot);
			}
			break;
		case 6:
			// Slot Port Info Packet(Beige)
			connection.getByte();
			slot = connection.getByte();
			n -= 2L;
			if (!isValidSlot(slot)) {
				result = n;
				break;
			}
			SlotPortInfo[slot - addSlot] = new SlotPortInfoPacket(
					type, slot, n, connection);
			// Port cards get an empty switch-info object, so later code that reads SlotSwitchInfo
			// for this slot finds an object rather than null.
			SlotSwitchInfo[slot - addSlot] = new SlotSwitchInfoPacket();
			if (SlotUpdate[slot - addSlot] == 1) {
				updateSlotCount(slot - addSlot);
				box.querySlotChanStates(slot);
			}
			break;
		case 7:
			// Channel Switch State Packet(Beige)
			ChanSwitchState = new ChanSwitchStatePacket(type, n, connection);
			slot = ChanSwitchState.slot;
			if (!isValidSlot(slot)) {
				break;
			}
			// There are three paths: initialised and not rescanning updates states, rescanning
			// inserts ids and counts down, and not initialised builds the channel ids.
			if (box.initCardsDone[slot - addSlot]) {
				if (SlotUpdate[slot - addSlot] == 0) {
					box.updateChanStates(ChanSwitchState);
				} else {
					box.insertChannelIds(ChanSwitchState, SlotInfo[slot - addSlot]);
					// For example, a rescan expecting 60 channels that receives ranges 1–30 and
					// 31–60 goes from 60 to 30 to 0, and the second packet triggers
					// updateCardSlot.
					SlotUpdate[slot - addSlot] -= (ChanSwitchState.end - ChanSwitchState.start + 1);
					if (SlotUpdate[slot - addSlot] <= 0) {
						box.updateCardSlot(slot - addSlot);// no need to
															// get
															// multiplexer
															// channel
															// order
                    }
				}
			} else {
				box.initChannelIds(ChanSwitchState,
						SlotInfo[slot - addSlot],
						SlotSwitchInfo[slot - addSlot]);
			}
			break;
		case 8:
			// Channel Port State Packet(Beige)
			ChanPortState = new ChanPortStatePacket(type, n, connection);
			slot = ChanPortState.slot;
			if (!isValidSlot(slot)) {
				break;
			}
			if (box.initCardsDone[slot - addSlot]) {
				if (SlotUpdate[slot - addSlot] == 0) {
					box.updateChanStates(ChanPortState);
				} else {
					box.insertChannelIds(ChanPortState, SlotInfo[slot - addSlot]);
					SlotUpdate[slot - addSlot] -= (ChanPortState.end - ChanPortState.start + 1);
					if (SlotUpdate[slot - addSlot] <= 0) {
						box.updateCardSlot(slot - addSlot);// no need to
															// get
															// multiplexer
															// channel
															// order
                    }
				}
			} else {
				box.initChannelIds(ChanPortState, SlotInfo[slot - addSlot],
						SlotSwitchInfo[slot - addSlot]);
			}
			break;
		case 9:
			// Channel Switch Info Packet(Beige)
			ChanSwitchInfo = new ChanSwitchInfoPacket(type, n, connection);
			box.updateChanConfig(ChanSwitchInfo);// direct update channel
													// attributes and broadcast
													// to related widgets
			synchronized (box.chan_sync_object) {
			    if (box.channel_request_count > 0)
			        --box.channel_request_count;
			}
			break;
		case 10:
			// Channel Port Info Packet(Beige)
			ChanPortInfo = new ChanPortInfoPacket(type, n, connection);
			box.updateChanPort(ChanPortInfo);// direct update channel
												// attributes and broadcast
												// to related widgets
			break;
		case 11:
			// Channel Info Change Alert Packet(Beige)
			ChanInfoChangeAlert = new ChanInfoChangeAlertPacket(type, n,
					connection);
			// The alert carries only a slot; all channel configs for that slot are queried again.
			box.querySlotAllChanConfigs(ChanInfoChangeAlert.slot);
			break;
		case 12:
			// Channel Pattern Info Packet(Beige)
			ChanPatternInfo = new ChanPatternInfoPacket(type, n, connection);
			box.updateChanPattern(ChanPatternInfo);// direct update channel
													// attributes
			break;
		case 13:
			// Channel Label List Packet(Beige)
			ChanLabelList = new ChanLabelListPacket(type, n, connection);
			break;
		case 14:
			// Channel Pattern List Packet(Beige)
			if (ChanPatternList == null) {
				ChanPatternList = new ChanPatternListPacket(type, n, connection);
			} else {
				ChanPatternListPacket temp_list = new ChanPatternListPacket(
						type, n, connection);
				box.updatePatternList(temp_list);// update box pattern
													// list
			}
			break;
		case 15:
			// DMM List Packet(Beige)
			DmmList = new DmmListPacket(type, n, connection);
			// Each new DMM list rebuilds the DMM config list.
			box.initDMMConfigList(true);
			break;
		case 16:
			// DMM Config Info Packet(Beige)
			DmmConfigInfo = new DmmConfigInfoPacket(type, n, connection);
			// The config named "Active" updates box.activeDMMConfig, creating it or copying into
			// it in place, and the DMM's active function. A pending reset applies the selection
			// once and then clears itself.
			if (DmmConfigInfo.name.equals("Active")) {
				if (box.activeDMMConfig == null) {
					box.activeDMMConfig = new DMMConfigMember(DmmConfigInfo);
				} else {
					DMMConfigMember.copyDMMConfigMember(DmmConfigInfo,
							box.activeDMMConfig, true);
				}
				if (box.DMM != null) {
					box.DMM.activeFunction(DmmConfigInfo);
				}
				if (box.DMMSettingObjGUI != null) {
					if (box.DMMSettingObjGUI.pendingReset == true) {
						box.DMMSettingObjGUI.setSelectedSetting(box.activeDMMConfig.function);
						box.DMMSettingObjGUI.pendingReset = false;
					}
				}
			} else {
				// Any other config creates DMMSetting lazily and sends "MN:M+" on creation. If
				// DMMSetting already exists but has no active table yet, the known active config
				// is reapplied. Either way the named config is then added or updated.
				if (box.DMM == null) {
					box.DMM = new DMMSetting(box);
					str = "MN:M+";
					box.sendCommand(str);
				} else if (!box.DMM.activeTableSet
						&& box.activeDMMConfig != null) {
					box.DMM.activeFunction(box.activeDMMConfig);
				}
				box.DMM.updateDMMConfig(DmmConfigInfo);
			}
			// Only the first waiting flag, in this order, receives its callback. The rel-enable
			// callback runs on every config packet.
			if (box.DMMConfigObjGUI != null) {
				if (box.DMMConfigObjGUI.isWaitActiveConfig()) {
					box.DMMConfigObjGUI.activeConfigCallback(DmmConfigInfo);
				} else if (box.DMMConfigObjGUI.isWaitFilterEnable()) {
					box.DMMConfigObjGUI
							.activeFilterEnableCallback(DmmConfigInfo);
				} else if (box.DMMConfigObjGUI.isWaitLimit1Enable()) {
					box.DMMConfigObjGUI
							.activeLimit1EnableCallback(DmmConfigInfo);
				} else if (box.DMMConfigObjGUI.isWaitLimit2Enable()) {
					box.DMMConfigObjGUI
							.activeLimit2EnableCallback(DmmConfigInfo);
				} else if (box.DMMConfigObjGUI.isWaitMathEnable()) {
					box.DMMConfigObjGUI.activeMathEnableCallback(DmmConfigInfo);
				}
				box.DMMConfigObjGUI.activeRelEnableCallback(DmmConfigInfo);
			}
			if (box.DMMSettingObjGUI != null) {
				// Assumes box.DMM exists whenever the settings GUI does. It passes
				// box.appletInfo.DmmConfigInfo rather than the local variable.
				box.DMM.activeFunction(box.appletInfo.DmmConfigInfo);
				if (box.DMMSettingObjGUI.isWaitActiveSetting()) {
					box.DMMSettingObjGUI
							.activeSettingCallback(DmmConfigInfo);
				} else {
					box.DMMSettingObjGUI
							.activeSettingForceRefresh(DmmConfigInfo);
				}
			}
			break;
		case 18:
			// DMM Measure Packet(Beige)
			DmmMeasure = new DmmMeasurePacket(type, n, connection);
			// Assumes box.DMM exists. The reading is stored and listeners are notified, then a
			// waiting loop measurement is resumed.
			box.DMM.addReading(DmmMeasure);
			box.notifyBuffer();
			if (box.DMM.waitLoopMeasure()) {
				box.DMM.continueLoopMeasure();
			}
			break;
		case 19:
			// Annunciation Packet(Beige)
			Annun = new AnnunPacket(type, n, connection);
			box.DMM.setAnnun(Annun);
			break;
		case 20:
			// Reading Buffer List Packet(Beige)
			ReadingBufferList = new ReadingBufferListPacket(type, n, connection);
			box.updateReadingBufferList(ReadingBufferList);
			break;
		case 21:
			// Reading Buffer Info Packet(Beige)
			ReadingBufferInfo = new ReadingBufferInfoPacket(type, n, connection);
			if (box.DMM != null) {
				// Handled only for the DMM's selected buffer. A count of 0 clears the cached
				// entries and the table. Otherwise, when the DMM is not using the buffer, the
				// missing readings are fetched; for example, 40 cached and 55 on the device
				// queries entries 41 to 55.
				if (box.DMM.getSelBuffer().equals(ReadingBufferInfo.name)) {
					if (ReadingBufferInfo.count == 0) {
						if (box.bufferGroup.get(ReadingBufferInfo.name) != null) {
							box.bufferGroup.get(ReadingBufferInfo.name).clearEntries();
                        }
						box.DMM.clearRdgTable();
					} else if (!box.DMM.getUseBuffer()) {
						// Assumes the buffer is already in bufferGroup once its count is nonzero.
						long count = box.bufferGroup.get(ReadingBufferInfo.name).count;
                        if (count < ReadingBufferInfo.count) {
							box.queryRBReadings(ReadingBufferInfo.name, count + 1,
									ReadingBufferInfo.count, 3);
                        }
					}
				}
			}
			if (box.dataChartFrame != null) {
				String plotBuffer = box.dataChartFrame.getPlotBuffer();
				if (plotBuffer.equals(ReadingBufferInfo.name)) {
					if (ReadingBufferInfo.count == 0) {
						box.dataChartFrame.setStatusText("");
						// The chart's owner code selects which clear routine runs; other codes
						// only blank the status text.
						switch (box.dataChartFrame.getOpenOwner()) {
						case 21:
							box.DMM.clearRdgBuffer();
							break;
						case 22:
							box.ScanConfigObj.clearScanChartAndBuffer();
							break;
						default:
							break;
						}
					} else {
						long count = box.bufferGroup.get(plotBuffer).count;
                        if (count < ReadingBufferInfo.count) {
							box.queryRBReadings(plotBuffer, count + 1,
									ReadingBufferInfo.count, 3);
						} else {
                            // The cache already holds every reading, so only the status text is
                            // reset.
                            box.dataChartFrame.setStatusText("");
                        }
					}

				}
			}
			// Info is forwarded at the end whether or not any buffer above matched.
			box.updateReadingBufferInfo(ReadingBufferInfo);
			break;
		case 22:
			// Reading Buffer Update Packet(Beige)
			ReadingBufferUpdate = new ReadingBufferUpdatePacket(type, n, connection);
			// The DMM's selected buffer is refreshed when not scanning, or during a scan only if
			// it is also the scan buffer. DMMBufChecked is only ever set true here, so it stays
			// true for later packets.
			if (null != box.DMM &&
				box.DMM.getUseBuffer()) {
				if (!box.scanning) {
					box.ReadingBufferChanged(box.DMM.getSelBuffer());
					DMMBufChecked = true;
				} else if (box.DMM.getSelBuffer().equals(box.ScanConfigObj.getSelBuffer())) {
                    box.ReadingBufferChanged( box.DMM.getSelBuffer() );
                    DMMBufChecked = true;
				}
			}
			if (box.dataChartFrame != null && !box.dataChartFrame.isRePlotting()) {
				// now handle specific data Chart buffer issue
				// only do when dataChart not in re-plotting mode.
				if (!DMMBufChecked ||
                    (DMMBufChecked &&
                    !box.dataChartFrame.getPlotBuffer().equals(box.DMM.getSelBuffer())) ) {
					box.ReadingBufferChanged(
						box.dataChartFrame.getPlotBuffer());
				}
			}
			break;
		case 23:
			// Reading Buffer Entry Packet(Beige)
			ReadingBufferEntry = new ReadingBufferEntryPacket(type, n, connection);
			// If the chart's start index is at or after the entry's start index, it is reset to
			// -1. A negative start index then routes the entry to the hidden-entry update.
			if (ReadingBufferEntry.app_data > 0 &&
				box.dataChartFrame != null) {
				if (box.dataChartFrame.getPlotStartIndex() >= ReadingBufferEntry.start_index) {
					box.dataChartFrame.setPlotStartIndex( -1 );
				}
				if (box.dataChartFrame.getPlotStartIndex() < 0) {
					box.updateRBHiddenEntries(ReadingBufferEntry);
				}
			}
			// Entries with app_data 0 or 3 also go to the DMM cache, so box.DMM must exist for
			// them.
			if (ReadingBufferEntry.app_data == 0x00 ||
				ReadingBufferEntry.app_data == 0x03) {
				// add them to DMMSetting cache either
				// query buffer or scan buffer.
				box.DMM.addBufferReadings(ReadingBufferEntry);
			}
			break;
		case 24:
			// Scan Info Packet(Beige)
			ScanInfo = new ScanInfoPacket(type, n, connection);
			// The active scan is created on first info and updated in place afterwards. When the
			// scan GUI exists it is refreshed and "MN:T+" is sent.
			if (box.activeScan == null) {
				box.activeScan = new ScanMember(ScanInfo, box);
			} else {
				box.activeScan.updateScanMember(ScanInfo, box);
			}
			if (box.ScanConfigObj != null) {
				box.ScanConfigObj.updateActiveScan();
				box.sendCommand("MN:T+");
			}
			break;
		case 25:
			// Scan State Packet(Beige)
			ScanState = new ScanStatePacket(type, n, connection);
			// Scanning is true only when the state name matches the third entry of
			// INST.ScanStatesString, ignoring case.
			box.scanning = (ScanState.state_name
                .equalsIgnoreCase(INST.ScanStatesString[2])) ?
				true : false;
			if (box.SysConfig != null) {
				box.SysConfig.toggleAbout4Scanning(box.scanning);
			}
			if (box.ScanConfigObj != null) {
				box.ScanConfigObj.updateScanState(ScanState);
			}
			break;
		case 26:
			// Validate Packet(Beige)
			Validate = new ValidatePacket(type, n, connection);
			if (box.loginDialog != null) {
				box.loginDialog.finishValid(
					(Validate.valid > 0) ? true : false);
			}
			break;
		case 27:
			// Trigger Packet(Beige)
			Trigger = new TriggerPacket(type, n, connection);
			// With no DMM in 3706 mode, a channel_ready_link of 0x10 is cleared to 0x00 before the
			// trigger reaches the GUIs.
			if (!box.DMM_ON &&
				box.series_3700_mode &&
				Trigger.channel_ready_link == 0x10) {
				Trigger.channel_ready_link = 0x00;
			}
			if (box.ScanConfigObj != null) {
				box.ScanConfigObj.updateScanTrigger(Trigger);
			}
			if (box.trigConfig != null) {
				box.trigConfig.updateTriggerConfig(Trigger);
			}
			break;
		case 28:
			// UTC Time Packet(Beige)
			// shift 0.25 seconds per round trip
			UTCTime = new UTCTimePacket(type, n, connection);
            INST.updateSystemUTCTime(UTCTime);
			if (box.trigConfig != null) {
				box.trigConfig.update_trig_tod();
			}
			if (box.ScanConfigObj != null) {
				// The 0.25 s shift is added before the start-time comparison. A pending refresh
				// adds another 1.0 s, so that path advances the stored time by 1.25 s in total.
				INST.systemTime.second += 0.25;
				if (box.ScanConfigObj.waitCmpareSystemUTCTime()) {
					box.ScanConfigObj.finishSetScanStartTimeSet();
				}
				if (box.ScanConfigObj.waitRefreshSystemUTCTime()) {
					INST.systemTime.second += 1.0;
					box.ScanConfigObj.updateTriggerTime();
				}
			}
			break;
		default:
			// For an unknown type the whole payload is left unread and its length is returned.
			result = n;
			break;
		}
		return result;
	}

	/**
	 * Accepts slots 1 to 6; 0 and 7 are rejected.
	 */
	private boolean isValidSlot(int slot) {
		return slot >= addSlot && slot - addSlot < SlotInfo.length;
	}

	/**
	 * Takes a 0-based index and writes the slot's channel total into box.cardMuxTotal; "0000"
	 * cards are left untouched. A matrix counts rows × columns without banks, so 4 × 8 gives 32.
	 * For a multiplexer, a present ind range overwrites the voltage count.
	 */
	private void initSlotCount(int slot) {
		int channelCount = 0;
		if (!SlotInfo[slot].model.equals("0000")) {
			if (SlotInfo[slot].matrix > 0) {
				channelCount = SlotSwitchInfo[slot].num_rows
						* SlotSwitchInfo[slot].num_columns;
				box.cardMuxTotal[slot] = channelCount;
			} else if (SlotInfo[slot].multiplexer > 0) {
				if (SlotSwitchInfo[slot].volt_end > 0) {
					channelCount = SlotSwitchInfo[slot].volt_end
							- SlotSwitchInfo[slot].volt_start + 1;
					box.cardMuxTotal[slot] = channelCount;
				}
				if (SlotSwitchInfo[slot].ind_end > 0) {
					channelCount = SlotSwitchInfo[slot].ind_end
							- SlotSwitchInfo[slot].ind_start + 1;
					box.cardMuxTotal[slot] = channelCount;
				}
			}
		}
	}

	/**
	 * Takes a 0-based index and clears SlotUpdate, then sums the channel states a rescan should
	 * expect while also setting cardMuxTotal. For example, a matrix of 4 × 8 × 2 banks gives 64,
	 * plus a backplane of 2 × 6 gives SlotUpdate 76. Multiplexers add their voltage, amp and ind
	 * ranges plus the backplane, and "3721" adds 3 more. Digital, DAC and totalizer cards sum
	 * their port ranges. Any other card leaves 0, so its states take the plain update path.
	 */
	private void updateSlotCount(int slot) {
		int channelCount = 0;
		SlotUpdate[slot] = 0;
		if (!SlotInfo[slot].model.equals("0000")) {
			if (SlotInfo[slot].matrix > 0) {
				channelCount = SlotSwitchInfo[slot].num_rows
						* SlotSwitchInfo[slot].num_columns
						* SlotSwitchInfo[slot].matrix_banks;
				box.cardMuxTotal[slot] = channelCount;
				SlotUpdate[slot] += channelCount
						+ (SlotSwitchInfo[slot].backplane_num_banks
								* SlotSwitchInfo[slot].backplane_num_channels);
			} else if (SlotInfo[slot].multiplexer > 0) {
				if (SlotSwitchInfo[slot].volt_end > 0) {
					channelCount = SlotSwitchInfo[slot].volt_end
							- SlotSwitchInfo[slot].volt_start + 1;
					box.cardMuxTotal[slot] = channelCount;
					SlotUpdate[slot] += channelCount;
				}
				if (SlotSwitchInfo[slot].amp_end > 0) {
					SlotUpdate[slot] += SlotSwitchInfo[slot].amp_end
							- SlotSwitchInfo[slot].amp_start + 1;
				}
				if (SlotSwitchInfo[slot].ind_end > 0) {
					channelCount = SlotSwitchInfo[slot].ind_end
							- SlotSwitchInfo[slot].ind_start + 1;
					box.cardMuxTotal[slot] = channelCount;
					SlotUpdate[slot] += channelCount;
				}
				SlotUpdate[slot] += SlotSwitchInfo[slot].backplane_num_banks
						* SlotSwitchInfo[slot].backplane_num_channels;
				if (SlotInfo[slot].model.equals("3721")) {
					SlotUpdate[slot] += 3;
				}
			} else if (SlotInfo[slot].digio > 0 || SlotInfo[slot].dac > 0
					|| SlotInfo[slot].totalizer > 0) {
				box.cardMuxTotal[slot] = 0;
				if (SlotInfo[slot].digio > 0) {
					box.cardMuxTotal[slot] += SlotPortInfo[slot].digio_end
							- SlotPortInfo[slot].digio_start + 1;
				}
				if (SlotInfo[slot].dac > 0) {
					box.cardMuxTotal[slot] += SlotPortInfo[slot].dac_end
							- SlotPortInfo[slot].dac_start + 1;
				}

				if (SlotInfo[slot].totalizer > 0) {
					box.cardMuxTotal[slot] += SlotPortInfo[slot].totalizer_end
							- SlotPortInfo[slot].totalizer_start + 1;
				}
				SlotUpdate[slot] += box.cardMuxTotal[slot];
			}
		}
	}

	public Unit getUnit() {
		return box;
	}

	/**
	 * Must be called before processPacket, since every packet branch uses box.
	 */
	public void setUnit(Unit theBox) {
		this.box = theBox;
	}

}// end of class AppletSubscriber
