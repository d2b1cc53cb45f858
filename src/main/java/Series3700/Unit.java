package Series3700;

import com.sellevo.editor.TSBSubscriber;
import com.sellevo.editor.TSB_IO;
import com.sellevo.framework.connection.ConnectionManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;

public final class Unit implements ChangeListener {

	// System encompassing objects/attributes
	public String magicNumber = "";
	public boolean waitUnitPrompt = false;
	/**
	 * Informs channel list listeners to ignore messages from the channel list.
	 */
	public boolean UpdatingSlot = false;
	/**
	 * Is the applet in view only mode?
	 */
	public boolean ViewOnly = true;
	/**
	 * Is the card an DMM card?
	 */
	public boolean DMM_ON = true;
	public boolean series_3700_mode = true; //show alt state based on series number
	public boolean series_707B_mode = false;
	public boolean series_708B_mode = false;
	public boolean appletInitialized = false;
	private boolean hasTSPControl = false;
	private boolean applet_in_readonly_mode = false; //command line interface was started

	//True when the page needs to be reloaded.  Don't allow reconnection at this point.
	private boolean force_reload = false;
	/**
	 * Keep track of how many outstanding C_ commands are going against
	 * relays.  We just got a response from one.
	 */
	public int channel_request_count = 0;
	/**
	 * Use this to serialize incoming ChanObjConfigPackets so we know
	 * when we are done.
	 */
	public final Object chan_sync_object = new Object();
	/**
	 * Keep track of cards which have initialized (queried for Switch Info and config) - used for prompt screen
	 */
	public final boolean[] initCardsDone = { false, false, false, false, false, false, false, false, false, false };
	/**
	 * Initial loading of Applet complete.  All Switches Created / Configs retrieved
	 * used for prompt screen
	 */
	public boolean initAllDone = false;
	/**
	 * GUI object indices
	 */
	public int selectedSlot = -1;
	// close behavior of channels, e.g. is channels closed individually
	public int closeMode = 0;
	// buffer mode settings for DMM
	public int bufferLoadMode = 0;
	//timestamp of all channels
	public int timestampMode = 1;
	public Hashtable timestampHash = new Hashtable();
	/**
	 * The main tag to connect with the applet.  Pushes commands to socket,
	 * and returns update messages/command responses.
	 */
	public TSB_IO InstChannel;
	public PingThread pinger; //IO done through ConnectionManager
	// ***** connection manager stuff ************************/
	private ConnectionManager manager;
	private final Logger logger = Logger.getLogger(Unit.class.getName());
	private StringBuffer bufCmd = new StringBuffer();


	// ********************** Persistent Shell stuff ***********************/
	/**
	 * This Tag is used for processing transient topics.
	 */
	public AppletSubscriber appletInfo;
	/**
	 * This Tag is used for processing persistent topics, i.e. shell topics and connection management.
	 */
	public TSBSubscriber shellSubscriber;

	// ************ CARD APPLET ************************** //
	//card GUI objects, most are not accessed
	/**
	 * Channel Config frame for slot GUI --  ChanObjConfig
	 */
	public ChanObjConfig chanObjGUIConfig;
	/**
	 * Channel Config frame for Saved Patterns GUI --  ChanPatternConfig
	 */
	public ChanPatternConfig chanPatternGUIConfig;
	// **************** DMM APPLET	***********************//
	/**
	 * DMM Config Observer frame for Config Tab Front Panel
	 */
	public DMMConfigObj DMMConfigObjGUI;
	/**
	 * DMM Config Observer frame for Config Tab Model / function
	 */
	public DMMConfigObj DMMSettingObjGUI;
	// **************** Popup Frames ***********************//
	/**
	 * Used to login to instrument
	 */
	public Login loginDialog;
	/**
	 * Used to configure Network Settings
	 */
	public SetupDialog setupDialog;
	// **************** SCAN APPLET	***********************//
	public TriggerConfigObj trigConfig;
	// **************** Card Applet Methods **************************** //
	public cards cardApplet;
	public ScanConfigure ScanConfigObj;
	public ScriptEditorPanel Editor;
	//used for scan running state
	public boolean scanning = false;
	//used for figuring out what to save in editor when switch scripts are finished
	public String EditorScriptSelect;
	public String EditorScriptName;
	public StringBuffer EditorScriptContent;
	//Different GUI
	public ABusPanel ABus;
	public DMMSetting DMM;
	public DataChartFrame dataChartFrame;
	public SysConfigPanel SysConfig;
	public boolean DMMUseBuffer = true;
	public String DMMSelBuf = "";
	public double DMMLoopTime = 0.5;
	public String ScanSelBuf = "";

	public final boolean instExist = false;

	/**
	 * Number of cards installed in 707B
	 */
	public final int[] SLOTS = new int[6];
	/**
	 * Number of multiple total cards installed in 707B
	 */
	public final int[] cardMuxTotal = new int[6];
	/**
	 * Current Scan steps
	 */
	public ScanMember activeScan;
	/**
	 * Used to store SCAN steps
	 */
	public Vector ScanSteps = new Vector();
	/**
	 * Holds circular list of Triggers
	 */
	public final DefaultComboBoxModel ScanTriggersModel = new DefaultComboBoxModel();
	/**
	 * Holds circular list of Buffer Data for Buffer Page and DMM
	 */
	public TreeMap<String, ReadingBufferMember> bufferGroup = new TreeMap<String, ReadingBufferMember>();
	public TreeMap<String, timestamp_Member> bufferBaseTSGroup = new TreeMap<String, timestamp_Member>();
	/**
	 * Used for editing buffer settings
	 */
	private EditBufferConfig BufferGUI;
	private CreateBufferConfig CreateBufferGUI;
	/**
	 * Contains TSP Scripts (Persistent too) to be run on the script engine.<p>
	 * Using a Hashtable for serialization
	 */
	public final Hashtable TSPscriptsGroup = new Hashtable();
	/**
	 * Contains initialized Channel Objects with their configurations for the card<p>
	 * Using a Hashtable for serialization.
	 */
	public final Hashtable chanObjGroup = new Hashtable();
	/**
	 * Contains initialized Channel pattern Objects with their configurations for the card<p>
	 * Using a Hashtable for serialization.
	 * Needed for querying channel patterns after network reconnect.
	 */
	public final Hashtable chanPatternGroup = new Hashtable();
	/**
	 * List of closed channels for placing on Buffer.
	 */
	public final DefaultListModel closedChanListModel = new DefaultListModel();
	/**
	 * Contains DMM Configuration settings<p>
	 * Using a Vector for serialization.
	 */
	public Vector DMMConfigVector = new Vector();
	/**
	 * Contains DMM Configuration settings as objects based on Names
	 */
	public Hashtable DMMConfigGroup;
	/**
	 * Vector display related
	 */
	public DefaultComboBoxModel DMMConfigModel = new DefaultComboBoxModel();
	public DefaultComboBoxModel ChanPatternModel; //Saved configurations model
	public DefaultListModel ChanObjListModel = new DefaultListModel();
	public final DefaultListModel ChanObjExBPListModel = new DefaultListModel(); //ChanObjListModel sans BPs
	public final DefaultListModel ChanObjDigitalModel = new DefaultListModel(); //Digital
	/**
	 * List of Backplane cards
	 */
	public final DefaultListModel ChanBPListModel = new DefaultListModel();
	/**
	 * List of Channel names
	 */
	private final DefaultListModel ChanLabelListModel = new DefaultListModel();
	public DMMConfigMember activeDMMConfig;
	/**
	 * Holds selected DMM configuration entries for updating of a DMM configuration.<p>
	 * Format is: DMMSetting object and value
	 */
	private String[][] activeDMMSettingStr;
	/**
	 * Turn on the ability to specify what component is invoking the
	 * CreateBufferGUI when a create button is invoked.
	 */
	public int whichCreateBuffer = INST.BOOT_PAGE;
	//Help page
	public HelpObj Help;
	public String IPAddress;
	//chart attributes
	public int chartStyle = 1;
	public int XAxisData = 136;
	public int YAxisStyle = 16;
	public int YAxisData = 18;
	public int YAxisLog = 1;
	public int chartMode = 256;
	//Help File
	public static String HelpFileURL = "http://#/Series3700/Help.html";
	//Scan anchor help
	public static String[] ScanHelpAnchors = { "#Scan", "#Simple", "#Advanced" };

	public Unit() {
		initUnit();
	}

	private void initUnit() {
		int len = INST.DMMAllSettings.length;
		activeDMMSettingStr = new String[len][INST.activeDMMSettingTMHeader.length];
		for (int ii = 0; ii < len; ii++) {
			activeDMMSettingStr[ii][0] = INST.DMMAllSettings[ii];
			activeDMMSettingStr[ii][1] = "";
		}
	}

	/**
	 * Registers the Unit with the manager for incoming messages
	 * @return true if creation is successful
	 */
	public boolean registerTopics() {
		boolean retVal = true;
		try {
			// Unregister all topics we've been subscribing / publishing to
			manager.unregisterAllSubscribers();
			// Subscribe to the Shell Server to get prompts and errors
			if (shellSubscriber == null) {
				if(INST.GlobalLoggingEnable) {
					logger.log(Level.WARNING, "Unit.shellSubscriber is null, not subscribing to 'ShellServer'");
				}
			}
			else {
				manager.registerSubscriber("ShellServer", shellSubscriber);
			}

			// Publish to the Shell Server to send commands to the instrument
			manager.registerPublisher(INST.CARD_MESSAGE_ID, "ShellMessage", null);

			//Subscribe to the Card Applet to get slot info and switch info and chan values
			if (appletInfo == null) {
				if(INST.GlobalLoggingEnable) {
					logger.log(Level.WARNING, "Unit.appletInfo is null, not subscribing to 'applet'");
				}
			}
			else {
				manager.registerSubscriber("applet", appletInfo);
			}
			if(INST.GlobalLoggingEnable) { logger.info("Registered with instrument."); }

		}
		catch (Exception e) {
			if(INST.GlobalLoggingEnable) { logger.log(Level.SEVERE, "Error registering publishers and subscribers", e); }
			retVal = false;
		}

		if(INST.GlobalLoggingEnable) logger.info("registerTopics() succeeded: " + retVal);

		return retVal;
	}

	/**
	 * All requests go through here
	 *
	 * @param cmd command to send
	 * @return true If commands successfully pushed
	 */
	public boolean sendCommand(String cmd) {
		boolean blnRet = true;
		if(InstChannel.isConnected()) {
			blnRet = InstChannel.sendCommand(cmd);
		}
		return blnRet;
	}

	/**
	 * Absolutely no checking before pushing to socket...ie. max user commands
	 * are disregarded, etc
	 * @param cmd command to send
	 * @return true If commands successfully pushed
	 */
	public boolean sendAbort(String cmd) {
		boolean blnRet = true;
		if(InstChannel.isConnected()) {
			blnRet = InstChannel.sendCommand(cmd);
		}
		return blnRet;
	}

	/**
	 * Log out the current user from board
	 */
	public boolean instLogOut() {
		return (InstChannel.sendCommand("MN:Z"));
	}

	/**
	 * resets to TSP
	 */
	public void instReset() {
		sendCommand((new StringBuffer("reset()")).toString());
		sendCommand("MN:T+"); //turn back on prompt messages
	}

	//---end log out

	public void instLogin() {
		instLogin(null);
	}

	//---login
	public void instLogin(JButton source) {
		// prevent login if command line interface was started
		if(applet_in_readonly_mode) {
			return;
		}
		if(force_reload) {
			return;
		}
		if (ViewOnly) { //DNE or false
			if (source != null) {
				source.setEnabled(false);
			}
			loginDialog = new Login(this, source);
			if (appletInitialized) {
				if (appletInfo.need_password()) {
					loginDialog.setVisible(true);
					loginDialog.setModal(true);
				}
				if (source != null) {
					source.setEnabled(true);
				}
			}
		}
		else { //log out with false set
			ViewOnly = true;
			toggleAppletControl(!ViewOnly, true);
			instLogOut();
		}
	}//---end login

	/**
	 * Hide applet for ViewOnly mode
	 */
	public void toggleAppletControl(boolean Enable, boolean toggle) {
		if (Enable) {
			initTSP();
			hasTSPControl = true;
		}
		else {
			hasTSPControl = false;
		}

		if (cardApplet != null) {
			toggleLoginBtn(cardApplet.btnLogin);
			int num_slots = appletInfo.SystemInfo.num_slots;

			for (int ii = 0; ii < num_slots; ii++) {
				if (SLOTS[ii] > 0) {
					if (cardApplet.slotPanels[ii] != null) {
						cardApplet.slotPanels[ii].toggleControl(Enable);
					}
				}
			}
		}
		if (DMM != null) {
			toggleLoginBtn(DMM.btnLogin);
		}
		if (ScanConfigObj != null) {
			toggleLoginBtn(ScanConfigObj.btnLogin);
		}
		//if editor page is stood up
		if (Editor != null) {
			toggleLoginBtn(Editor.getBtnLogin());
		}
		//cards
		if (cardApplet != null) {
			cardApplet.toggleCardControl(Enable);
		}
		if (SysConfig != null) {
			toggleLoginBtn(SysConfig.btnLogin);
			SysConfig.toggleSysConfigControl(Enable);
		}
		if (DMM != null) {
			DMM.toggleDMMControl(Enable);
		}
		if (ScanConfigObj != null && appletInfo.ScanState != null) {
			ScanConfigObj.toggleScanControl(Enable);
		}
		if (Editor != null) {
			Editor.toggleScriptEditorControl(Enable);
		}

		if(chanObjGUIConfig != null) {
			chanObjGUIConfig.toggleChanObjConfig(Enable);
			//Close the dialog.
			chanObjGUIConfig.dispose();
			chanObjGUIConfig = null;
		}

		if(chanPatternGUIConfig != null) {
			chanPatternGUIConfig.toggleChanPatternConfig(Enable);
			//Close the dialog.
			chanPatternGUIConfig.dispose();
			chanPatternGUIConfig = null;
		}

		//Config observers...etc
		if (DMMConfigObjGUI != null) {
			DMMConfigObjGUI.toggleDMMConfigObj(Enable);
			//Close the dialog.
			DMMConfigObjGUI.dispose();
			DMMConfigObjGUI = null;
		}

		//buffer
		if (BufferGUI != null) {
			BufferGUI.toggleBufferConfig(Enable);
		}

	} //---end toggleAppletControl

	/**
	 * Hide applet for ViewOnly mode to allow the system to be
	 * configured from telnet page.  This should not mark the
	 * applet as "ViewOnly" in the sense of the application having
	 * an IP Address and password.  Instead, it should do its
	 * best to remove possible command lines conflicts that the
	 * applet relies upon to operate effectively.
	 * Turn off buttons -- if 'true' then no user will be able to press
	 */
	public void set_applet_to_readonly(boolean yesno) {
		boolean Enable = !yesno;

		applet_in_readonly_mode = yesno;

		if (cardApplet != null) {
			int num_slots = appletInfo.SystemInfo.num_slots;

			for (int ii = 0; ii < num_slots; ii++) {
				if (SLOTS[ii] > 0) {
					if (cardApplet.slotPanels[ii] != null) {
						cardApplet.slotPanels[ii].toggleControl(Enable);
					}
				}
			}
		}
		//cards
		if (cardApplet != null) {
			cardApplet.toggleCardControl(Enable);
		}
		if (SysConfig != null) {
			toggleLoginBtn(SysConfig.btnLogin);
			SysConfig.toggleSysConfigControl(Enable);
		}
		if (DMM != null) {
			DMM.toggleDMMControl(Enable);
		}
		if (ScanConfigObj != null && appletInfo.ScanState != null) {
			ScanConfigObj.toggleScanControl(Enable);
		}

		if(chanObjGUIConfig != null) {
			chanObjGUIConfig.toggleChanObjConfig(Enable);
		}

		if(chanPatternGUIConfig != null) {
			chanPatternGUIConfig.toggleChanPatternConfig(Enable);
		}

		if (DMMConfigObjGUI != null) {
			DMMConfigObjGUI.toggleDMMConfigObj(Enable);
		}

		if (BufferGUI != null) {
			BufferGUI.toggleBufferConfig(Enable);
		}
	} //---end set_applet_to_readonly


	/**
	 * Toggle login button text and status
	 *
	 * @param btn
	 */
	public void toggleLoginBtn(JButton btn) {
		if (ViewOnly) { //log in
			btn.setIcon(Utility.LockIcons[0]);
			btn.setText("Login...");
		}
		else { //log out
			btn.setIcon(Utility.LockIcons[1]);
			btn.setText("Log Out");
		}
	} //---end toggleLoginBtn

	private void initTSP() {
		try {
			manager.publish(INST.CARD_MESSAGE_ID, "localnode.prompts = 1".getBytes());
			manager.publish(INST.CARD_MESSAGE_ID, "localnode.showerrors = 1".getBytes());
			// We receive information that we need to send to the card applet
			// before the data.  This information includes the card model.  If
			// we allow data to come in without this info, problems result.

			Thread.sleep(200);
		}
		catch (Exception e) {
			if(INST.GlobalLoggingEnable) { logger.log(Level.SEVERE, "Problem publishing command!", e); }
		}
	} //---end initTSP

	/**
	 * Kicks self off.
	 */
	public void kick_myself_off() {
		lostConnection();
	} //---end kick_myself_off

	private void lostConnection() {
		hasTSPControl = false;
		ViewOnly = true;
		toggleAppletControl(false, true);
	} //---end lostConnection

	/**
	 * Lose TSB control Channel and change mode to view only.
	 */
	public void loseTSPControlChannel() {
		lostConnection();
		JOptionPane.showMessageDialog(cardApplet,
		                              "The ability to control the unit was taken by another interface. " +
		                              "Login again to regain control.",
		                              "Warning Message", JOptionPane.WARNING_MESSAGE);
		applet_in_readonly_mode = false;
	} //---end loseTSPControlChannel

	/**
	 * Removes the channel objects of a slot and updates the card graphics
	 */
	public void deleteSlot(int slot) {
		int num;
		String chanName;

		//---Remove Channel Objects in the slot
		Enumeration em = chanObjGroup.keys();
		while (em.hasMoreElements()) {
			Integer key = (Integer) em.nextElement();
			boolean included = false;
			int indx = 1;
			num = key.intValue();
			// Channel ids come in two layouts: slot*1000+chan for 4-digit switches and
			// slot*10000+bank*1000+chan for 5-digit ones. A quotient by 10000 above zero marks the
			// 5-digit form, e.g. 21005 is slot 2, bank 1, channel 5.
			if (num / 10000 > 0) {
				if (num / 10000 == slot) {
					included = true;
					// In 5-digit display names the slot and bank take the first two characters, so
					// the backplane marker '9' is tested at index 2 instead of 1.
					indx = 2;
				}
			}
			else {
				if ( (num / 1000) == slot) {
					included = true;
				}
			}
			if (included) {
				// Removing through the Hashtable while walking its keys Enumeration does not
				// throw, unlike an Iterator. The walk may still skip or revisit keys.
				chanObjGroup.remove(key);
				//Remove from digital list
				String str = num + "";
				if (ChanObjDigitalModel.contains(str)) {
					ChanObjDigitalModel.removeElement(str);
				}
				//Remove from channel lists
				chanName = convertSlotChannelIntToString(num);
				ChanObjListModel.removeElement(chanName);
				ChanObjExBPListModel.removeElement(chanName);
				//remove from backplane
				if (chanName.charAt(indx) == '9') {
					ChanBPListModel.removeElement(chanName);
				}
			} //end if included
		}//end while emumeration

		if (cardApplet != null) {
			cardApplet.setCardNames(slot, "Empty");
			InformationDialog infoDialog = new InformationDialog(
			    "Operation in process",
			    "Please wait for slot " + slot + "'s graphics to be updated...");
			infoDialog.setAlwaysOnTop(true);
			infoDialog.setVisible(true);

			// user data and dependencies to complete
			Timeout slpTmr = new Timeout(15000);
			// The fixed 500 ms pause runs before the card graphics are torn down, while the
			// information dialog is showing.
			slpTmr.sleep(500);
			// The card applet indexes slots from zero, while slot numbers here start at 1.
			cardApplet.deleteCardSlot(slot - 1);

			infoDialog.setVisible(false); //done
		}

		//Refresh scan list, if scan dialog is available
		if (ScanConfigObj != null) {
			ScanConfigObj.refreshChanList();
		}

	} //---end deleteSlot

	/**
	 * Updates pattern add/remove from the Packet sent from the Applet
	 */
	public void updatePatternList(ChanPatternListPacket packet) {
		String patternName;
		//Create Object each new pattern entry
		int n = 0;
		Hashtable temp = new Hashtable();
		// Sized for the worst case where every listed pattern is new. Only the first n entries are
		// copied out below.
		String[] added = new String[packet.number];
		Vector deleted = new Vector();
		for (int ii = 0; ii < packet.number; ii++) {
			patternName = (String) packet.strings.elementAt(ii);
			temp.put(patternName, patternName);
			//---query for all information each new pattern found
			sendCommand("MN:P_" + patternName);
			if (chanPatternGroup.get(patternName) != null) {
				;
			}
			//---time thought to include new object in group
			else {
				ChanPatternMember cpm = new ChanPatternMember(patternName);
				chanPatternGroup.put(patternName, cpm);
				added[n++] = patternName;
			}
		}

		String[] newPatterns = null;
		if (n > 0) {
			newPatterns = new String[n];
			System.arraycopy(added, 0, newPatterns, 0, n);
			Arrays.sort(newPatterns);
		}

		Enumeration em = chanPatternGroup.keys();
		//---remove pattern objects that may be gone now
		while (em.hasMoreElements()) {
			String key = (String) em.nextElement();
			// Keys not in this packet's list are gone from the instrument. They are gathered in
			// deleted so the combo model can drop them too.
			if (temp.get(key) == null) { //then was removed...can't adjust within em
				deleted.add(key);
				chanPatternGroup.remove(key);
			}
		}

		//---adjust pattern combo list
		INST.updateCmbModel(ChanPatternModel, deleted, newPatterns);

		//---close the pattern dialog when no patterns are left
		if (chanPatternGroup.size() == 0) {
			if (chanPatternGUIConfig != null) {
				chanPatternGUIConfig.dispose();
			}
			chanPatternGUIConfig = null;
		}
		// give scanConfig class the new patter list
		if (ScanConfigObj != null) {
			ScanConfigObj.updatePatternList(ChanPatternModel);
		}

	} //---end updatePatternList


	/**
	 * Keeps track of the channel patterns found on the instrument.
	 */
	public void updateChanPattern(ChanPatternInfoPacket packet) {
		String id = packet.name;
		Object obj = chanPatternGroup.get(id);

		if (obj == null) { //---create new pattern and add combo pattern item
			ChanPatternMember myMember = new ChanPatternMember(packet, this);
			chanPatternGroup.put(id, myMember);
			String[] added = new String[] {
			    id};
			INST.updateCmbModel(ChanPatternModel, null, added);
		}
		else { //---indicate new pattern change? work on pattern here
			ChanPatternMember ChanPatternMem = (ChanPatternMember) obj;
			ChanPatternMem.updateChanPatternMember(packet, this);
		}
	} //---end updateChanPattern

	/**
	 * This is a relay or digital card query response
	 */
	public void insertChannelIds(ChanSwitchStatePacket packet, SlotInfoPacket slotInfo) {
		int n = 0;
		int bank = 0;

		// start and end are inclusive, so a packet covering channels 1..60 holds 60 records.
		int numrec = packet.end - packet.start + 1;
		int slot = packet.slot;
		String[] added = new String[numrec];
		int[] states = new int[numrec];

		int start = packet.start;

		SlotSwitchInfoPacket ssip = appletInfo.SlotSwitchInfo[packet.slot - 1];
		// For 5-digit switches, the raw start channel is turned into a bank and an offset within
		// it. Channels at 900 and above are not matrix crosspoints and stay in bank 0.
		if (1 == ssip.is_5_digit) {
			int chans_per_bank = ssip.num_rows * ssip.num_columns;
			if (start < 900) {
				bank++;
			}
			// Example: with 4 rows and 30 columns (120 per bank), start 130 gives bank 2 and start
			// 10.
			while (start > chans_per_bank && start < 900) {
				bank++;
				start -= chans_per_bank;
			}
		}

		for (int jj = 0; jj < numrec; jj++) {
			boolean invalid = false;
			String channelStr;
			int chanid;
			if (0 == ssip.is_5_digit) {
				chanid = (slot * 1000) + (start + jj);
				channelStr = convertSlotChannelIntToString(slot, start + jj);
			}
			else {
				chanid = (slot * 10000) + (bank * 1000) + (start + jj);
				channelStr = convertSlotChannelIntToString(slot, bank, start + jj, false);
			}
			int state = packet.states[jj];
			Integer id = new Integer(chanid);

			if (chanObjGroup.get(id) != null) {

			}
			//---time thought to include new object in group
			else {
				ChanObjMember myMember;
				myMember = new ChanObjMember(slot, chanid, chanid + "", state, this, channelStr);
				if (packet instanceof ChanPortStatePacket) {
					// For digital port packets, the packet's last channel number picks the channel
					// type: up to 5 gives 4, up to 9 gives 16, otherwise 8.
					if (packet.end <= 5) {
						//backwords compatibility with multi-channel returns
						myMember.setChannel_Type(4);
					}
					else if (packet.end <= 9) {
						myMember.setChannel_Type(16);
					}
					else {
						myMember.setChannel_Type(8);
					}
				}
				chanObjGroup.put(id, myMember);
				//if 3723, tell the channel
				if (slotInfo != null) {
					if (slotInfo.model.equals("3723")) {
						// On a 3723, channels past 60 are marked with lower = false.
						// updateChanStates uses that flag to pick which pole half a 1-pole state
						// applies to.
						if ( (packet.start + jj) > 60) {
							myMember.lower = false;
						}
					}
				}
				added[n] = channelStr;
				states[n++] = state;
			}

		} //---end for jj

		if (n > 0) {
			// UpdatingSlot tells channel-list listeners to ignore the model events this bulk
			// insert fires. It must be reset afterwards or those listeners stay muted.
			UpdatingSlot = true;
			INST.insertListModel(ChanObjListModel, added, n);
			INST.insertClosedListModel(closedChanListModel, added, states, n);
			int indx = 1;
			if (0 == ssip.is_5_digit) {
				indx = 1;
			}
			else {
				indx = 2;
			}

			// Only the first added name is checked, so the whole batch goes either to the
			// non-backplane list or to the backplane list. This assumes a packet never mixes the
			// two.
			if (added[0].charAt(indx) != '9') {
				INST.insertListModel(ChanObjExBPListModel, added, n);
			}
			else {
				INST.insertListModel(ChanBPListModel, added, n);
			}
			if (packet instanceof ChanPortStatePacket) {
				INST.insertListModel(ChanObjDigitalModel, added, n);
			}

			//Update Scan Channel List
			if (ScanConfigObj != null) {
				ScanConfigObj.refreshChanList();
			}
			UpdatingSlot = false;
		}

	} //---end insertChannelIds

	public void insertChannelDigitalIds(ChanPortStatePacket packet) {
		int n = 0;
		int numrec = packet.end - packet.start + 1;
		int slot = packet.slot;

		String[] added = new String[numrec];
		int[] states = new int[numrec];
		int chanid;

		for (int jj = 0; jj < numrec; jj++) {
			// Digital ports always use the 4-digit id layout, slot*1000+channel, whatever the
			// switch's digit mode.
			chanid = (slot * 1000) + (packet.start + jj);
			int state = packet.states[jj];
			Integer id = new Integer(chanid);
			String chanName = chanid + "";

			if (chanObjGroup.get(id) != null) {
			}
			//---time thought to include new object in group
			else {
				ChanObjMember myMember = new ChanObjMember(slot, chanid, chanName + "", state, this);
				chanObjGroup.put(id, myMember);
				added[n] = chanid + "";
				states[n++] = state;
			}
		} //---end for jj

		if (n > 0) {
			UpdatingSlot = true;
			//Update channel list
			INST.insertListModel(ChanObjListModel, added, n);
			INST.insertClosedListModel(closedChanListModel, added, states, n);
			//Update channel list without Backplane
			INST.insertListModel(ChanObjExBPListModel, added, n);
			INST.insertListModel(ChanObjDigitalModel, added, n);
			//Update Scan Channel List
			if (ScanConfigObj != null) {
				ScanConfigObj.refreshChanList();
			}
			UpdatingSlot = false;
		}

	} //---end insertChannelDigitalIds

	/**
	 * Updates card graphics
	 */
	public void updateCardSlot(int mm) {
		//---update gui channel objects if available
		try {
			cardApplet.appletInitSlot(mm);
		}
		catch (Exception e) {
			e.printStackTrace();
		}

	} //---end updateCardSlot

	/** Converts a channel string to a raw channel id. If the second character
	 * is '0' the string is parsed as a plain number; otherwise it is treated
	 * as a display channel. Full method required for supporting matrix type cards.
	 *
	 * @param chanstr display channel as String
	 * @return raw channel number as int
	 */
	public int convertSlotChannelStringToRawChannelInt(String chanstr) {
		int chan_id = 0;
		char seperator1[] = chanstr.toCharArray();
		// A '0' in the second character means a plain numeric id such as "1001", which parses
		// directly. Any other character means a display name, which needs a row letter or digit
		// and a bank.
		if (seperator1[1] == '0') {
			//support for multiple channel selection formats
			return new Integer(chanstr).intValue();
		}
		// Subtracting 48 turns an ASCII digit into its value, e.g. '3' becomes 3.
		int slot = seperator1[0] - 48;
		int channel = 0, position = 0;
		int bank = 1;
		int start = 1;
		int more = 2;
		// A five-character display name carries a bank digit after the slot, which shifts the row
		// and column fields one place right.
		if (chanstr.length() == 5) { //5 digit needs special handling
			bank = seperator1[1] - 48;
			start = 2;
			more = 3;
		}

		if (appletInfo.SlotInfo[slot - 1].get_matrix() == 1) {
			int rows = 0, columns = 0;
			columns = appletInfo.SlotSwitchInfo[slot - 1].get_num_columns();
			//note series 3700 matrix cards have a max row count of 8
			if ( (appletInfo.SlotSwitchInfo[slot - 1].get_num_rows() <= 8) && series_3700_mode) {
				rows = Character.toLowerCase(seperator1[start]) - 49;
			}
			else {
				rows = Character.toLowerCase(seperator1[start]) - 97;
			}
			// The row contributes rows*columns to the position, e.g. row index 2 with 12 columns
			// adds 24.
			position += (rows * columns);
		}
		else {
			// For non-matrix cards the second character is a hundreds digit, e.g. "3105" gives
			// position 100 plus channel 05.
			position += (seperator1[1] - 48) * 100;
		}

		// The channel is the two digits after the row or hundreds field. Character.digit returns
		// -1 for a non-digit, which would skew the result.
		channel = (Character.digit(seperator1[more], 10) * 10) +
		          (Character.digit(seperator1[more + 1], 10));
		if (chanstr.length() == 5) {
			chan_id = slot * 10000 + bank * 1000 + position + channel;
		}
		else {
			chan_id = slot * 1000 + position + channel;
		}
		return chan_id;
	}

	/**Converts a raw channel identifier to a display channel.
	 *
	 * @param channel1 raw channel (as int)
	 * @return displayChannel (as String)
	 */
	public String convertSlotChannelIntToString(int channel1) {
		int divisor = 1000;
		// Ids above 10000 use the 5-digit layout, e.g. 21005 splits into slot 2 and a remainder of
		// 1005 (bank 1, channel 5). Exactly 10000 falls through to the 4-digit branch.
		if (channel1 > 10000) {
			divisor = 10000;
		}
		int sl = channel1 / divisor;
		int chan = channel1 - (sl * divisor);
		String chans = "";
		if (channel1 < 10000) {
			chans = convertSlotChannelIntToString(sl, -1, chan, false);
		}
		else {
			String strChan = channel1 + "";
			int bank = chan / 1000;
			chan = chan - (bank * 1000);
			chans = convertSlotChannelIntToString(sl, bank, chan, false);
		}
		return chans;
	}

	public String convertSlotChannelIntToString(int slot, int channel) {
		return convertSlotChannelIntToString(slot, -1, channel, false);
	}

	/** Converts a display channel to a ICL format channel.
	 *
	 * @param s display channel
	 * @return the channel string unchanged
	 */
	public String convertDisplayChannelToICL(String s) {
		int slot = 0, chanInt = 0, color = 0;
		String who = "not implemented";
		return s;
	} //---end convertDisplayChannelToICL

	/** Converts a raw channel identifier to a display channel.
	 *
	 * @param slot slot number
	 * @param bank If this is a 5 digit switch, then this is the bank in which
	 * this channel resides.  Passing -1 will cause the method to
	 * determine the bank and proceed with the conversion.  Tihs
	 * value should be greater than -1 for 5 digit switches.
	 * Note: calling this method externally can cause incorrect results
	 * for 5 digit switch station if the raw channel is not in Banks 1 or 2.
	 * @param chan raw channel within the slot
	 * @param alphaRows	if 'true;, force row markings to letters.  This
	 * is ignored for Series 3700.
	 * @return displayChannel as String
	 */

	public String convertSlotChannelIntToString(int slot, int bank, int chan, boolean alphaRows) {
		String chanStr = "";

		int matrix = appletInfo.SlotInfo[slot - 1].get_matrix();
		//series 3700 cards schould always use rows 1-8 for markings
		if (series_3700_mode) {
			if (alphaRows) {
				alphaRows = false;
			}
		}

		// Matrix crosspoints are below 900. Channel numbers from 900 up (for example backplane
		// relays) fall to the numeric branch below.
		if ( (matrix == 1) && (chan < 900)) { //matrix
			int total_columns = appletInfo.SlotSwitchInfo[slot - 1].get_num_columns();
			int total_rows = appletInfo.SlotSwitchInfo[slot - 1].get_num_rows();
			int channel = chan;

			// A bank of -1 on a 5-digit switch means the bank is derived here by subtracting whole
			// banks from the channel.
			if ( (appletInfo.SlotSwitchInfo[slot - 1].is_5_digit == 1) && (bank == -1)) {
				int chans_per_bank = total_columns * total_rows;
				bank = 1;
				while (channel > chans_per_bank) {
					bank++;
					channel = channel - chans_per_bank;
				}
			}

			int rows = channel / total_columns;
			// 49 is '1', used for digit row labels. 65 ('A') is chosen for more than 8 rows, for
			// alpha rows, or outside series 3700 mode.
			int baseval = 49;

			StringBuffer displayChannel = new StringBuffer(slot + "");
			if ( (total_rows > 8) || alphaRows || !series_3700_mode) {
				baseval = 65;
			}

			char inChar = (char) (baseval + rows);

			int columns = channel - rows * total_columns;
			// A remainder of 0 means the last column of the previous row. Example: with 6 columns,
			// channel 12 gives rows 2 and remainder 0, so it becomes row index 1, column 6.
			if (columns == 0) { //bottom row, the range of channels is columns through columns*rows (of one DM)
				inChar = (char) (inChar - 1);
				columns = total_columns;
			}

			if (bank != -1) {
				displayChannel.append(bank);
			}
			displayChannel.append(inChar);
			if (total_columns < 100) {
				displayChannel.append(String.format("%02d", columns));
			}
			else { //Note: 3720 columns cannot exceed 163, if they do, invalid results
				if (columns < 100) {
					displayChannel.append(String.format("%02d", columns));
				}
				else {
					int next = columns - 100;
					int firstTwo = next / 10;
					int last = next - (10 * firstTwo);
					char first = (char) (firstTwo + 65);
					StringBuffer strb = new StringBuffer();
					strb.append(first);
					strb.append(last);
					displayChannel.append(strb);
				}
			}
			chanStr = displayChannel.toString();
		}
		else {
			// Bank 0 takes the 5-digit numeric form slot*10000+chan. Any other bank, including -1,
			// gives slot*1000+chan.
			if (bank == 0) {
				chan = slot * 10000 + chan;
				;
			}
			else { //bank doesnt matter in this case
				chan = slot * 1000 + chan;
			}
			chanStr = chan + "";
		}
		return chanStr;
	} //---end convertSlotChannelIntToString

	/**
	 * Prepare the display channel name
	 */
	public void initChannelIds(ChanSwitchStatePacket packet, SlotInfoPacket slotInfo,
	                           SlotSwitchInfoPacket ss) {
		// This is the first fill of the lists: it appends in packet order with addElement rather
		// than the sorted insert used by insertChannelIds.
		int numrecs = packet.end - packet.start + 1;
		int slot = packet.slot;
		int bank = 0;
		int start = packet.start;

		if (1 == ss.is_5_digit) {
			int chans_per_bank = ss.num_rows * ss.num_columns;
			if (start < 900) {
				bank++;
			}
			while (start > chans_per_bank && start < 900) {
				bank++;
				start -= chans_per_bank;
			}
		}

		for (int jj = 0; jj < numrecs; jj++) {
			String displayName;
			int chanid;
			int indx = 1;

			if (0 == ss.is_5_digit) {
				chanid = (slot * 1000) + (start + jj);
				displayName = convertSlotChannelIntToString(slot, start + jj);
			}
			else {
				chanid = (slot * 10000) + (bank * 1000) + (start + jj);
				displayName = convertSlotChannelIntToString(slot, bank, start + jj, false);
				indx = 2;
			}

			int state = packet.states[jj];
			Integer id = new Integer(chanid);

			ChanObjMember myMember;
			if (chanObjGroup.get(id) != null) {
			}
			//---time thought to include new object in group
			else {
				myMember = new ChanObjMember(slot, chanid, chanid + "", state, this, displayName);
				chanObjGroup.put(id, myMember);

				//if 3723, tell the channel
				if (slotInfo != null) {
					if (slotInfo.model.equals("3723")) {
						if ( (packet.start + jj) > 60) {
							myMember.lower = false;
						}
					}
				}

				ChanObjListModel.addElement(displayName);

				if (displayName.charAt(indx) != '9') {
					ChanObjExBPListModel.addElement(displayName);
				}
				else {
					ChanBPListModel.addElement(displayName);
				}
				if (packet instanceof ChanPortStatePacket) {
					ChanObjDigitalModel.addElement(displayName);
				}
				// Only channels reported closed (state 1) start out in the closed-channel list.
				if (state == 1) {
					closedChanListModel.addElement(displayName);
				}
			}

		} //---end for jj

	} //---end initChannelIds

	/**
	 * relay card update info.
	 * Requests the config of each channel in the alerted slot.
	 */
	public void querySlotChanConfigs(ChanInfoChangeAlertPacket spacket)

	{
		int num = 0;
		int cardNum = spacket.slot;
		Enumeration em = chanObjGroup.keys();
		while (em.hasMoreElements()) {
			Integer id = (Integer) em.nextElement();
			ChanObjMember gm = (ChanObjMember) chanObjGroup.get(id);
			if (gm.slot == cardNum) {
				//got one slot number
				StringBuffer buf = new StringBuffer();
				buf.append("MN:C_");
				int mm = id.intValue();
				buf.append(id);
				num = mm - cardNum * 1000;
				sendCommand(buf.toString());
			}
		}
	} //---end querySlotChanConfigs

	/**
	 * card initialize update info.
	 * Once from SCPI to request all chan config, called when card added
	 */
	public void querySlotAllChanConfigs(int cardSlot) {
		// Slots outside the bounds taken from INST.cardIndexBounds are ignored and send no query.
		if ( (cardSlot > INST.cardIndexBounds[0]) &&
		     (cardSlot < INST.cardIndexBounds[1] + 2)) {
			sendCommand(new StringBuffer("MN:C_" + cardSlot + "ALL").toString());
		}
	} //---end querySlotAllChanConfigs

	/**
	 * Updates a channel object and its graphics from a switch info packet.
	 */
	public void updateChanConfig(ChanSwitchInfoPacket packet) {
		int slot = packet.slot;
		SlotSwitchInfoPacket ss = appletInfo.SlotSwitchInfo[slot - 1];
		boolean invalid = false;
		int bank = 1;
		ChanObjMember myMember = null;
		int chanid;
		int num_chans = ss.num_rows * ss.num_columns;

		int chan1 = packet.channel;

		if (1 == ss.is_5_digit) {
			// Example: with 120 channels per bank, packet channel 250 maps to bank 3, channel 10.
			// Channels from 900 up stay in bank 1 for this loop.
			while (chan1 > num_chans && chan1 < 900) {
				bank++; //Don't increase bank when we have a channel > 900
				chan1 -= num_chans;
			}
		}

		if (0 == ss.is_5_digit) {
			chanid = (slot * 1000) + chan1;

			// In 4-digit mode, channels above 900 are not matrix crosspoints. They are marked
			// invalid so that pole and graphic changes below skip them.
			if (chanid - (packet.slot * 1000) > 900) {
				invalid = true;
			}
		}
		else {
			if (chan1 > 900) {
				// A 5-digit channel above 900 is keyed under bank 0, matching how updateChanStates
				// builds ids.
				bank = 0;
				invalid = true;
			}

			chanid = (slot * 10000) + (bank * 1000) + chan1;
		}

		Integer id = new Integer(chanid);
		myMember = (ChanObjMember) chanObjGroup.get(id);
		if (myMember != null) {

			//Check the row and column labels.
			boolean newLabel = false;
			boolean row_label_changed = false;
			boolean col_label_changed = false;

			// Because of the ||, any non-empty label from the packet counts as changed, so a label
			// is rewritten even when it equals the stored one.
			if ( (0 != packet.row_label.length()) ||
			     ! packet.row_label.equals(myMember.row_label)) {
				row_label_changed = true;
				newLabel = true;
			}
			if ( (0 != packet.col_label.length()) ||
			     ! packet.col_label.equals(myMember.col_label)) {
				col_label_changed = true;
				newLabel = true;
			}

			//if either of the labels were changed, update the labels.
			if (newLabel) {
				int row = 0;
				int col = chan1;

				// Splits the in-bank channel into a zero-based row and a 1-based column, e.g. 14
				// with 6 columns gives row 2, column 2.
				while (col > ss.num_columns) {
					col -= ss.num_columns;
					row++;
				}

				// Only do this if the panels exist.
				if (cardApplet.slotPanels[slot - 1] != null) {
					//Updates the column wire label.

					if (row_label_changed) {
						// The wire label index counts across banks: each earlier bank adds
						// num_rows+num_columns wires.
						int coord = col + row + ss.num_columns +
						            ( (bank - 1) * (ss.num_rows + ss.num_columns) - 1);
						cardApplet.slotPanels[slot - 1].set_wire_label(coord, packet.row_label);
						myMember.row_label = packet.row_label;
					}
					if (col_label_changed) {
						int coord = col + (row * ss.num_columns) +
						            ( (bank - 1) * (ss.num_rows + ss.num_columns) - 1);
						cardApplet.slotPanels[slot - 1].set_wire_label(coord, packet.col_label);
						myMember.col_label = packet.col_label;
					}
				}
			}

			/* Update paired_channel_name if it isn't set already. */
			if ( (0 != packet.paired_channel_name.length()) ||
			     ! packet.paired_channel_name.equals(myMember.paired_channel_name)) {
				myMember.paired_channel_name = packet.paired_channel_name;
			}

			//---handle model specific changes here (invisible)
			if (appletInfo.SlotInfo[packet.slot - 1].model.equals("3723")) {
				//Check if chanObjGroup has invisible channels
				ChanObjMember tempMember = (ChanObjMember) chanObjGroup.get(packet.slot * 1000 + 60 + 1);
				if (tempMember == null) {
					//Exchange entries to invisible
					for (int i = 0; i < 60; i++) {
						tempMember = (ChanObjMember) chanObjGroup.get(new Integer(packet.slot * 1000 + i + 1));
						if (tempMember != null) {
							int n = (packet.slot * 1000) + 60 + i + 1;
							Integer num1 = new Integer(n);
							ChanObjMember memberTemp = new ChanObjMember(slot, false, n, n + "", 0, this, num1 + "");
							// The mirrored entry takes over the lower channel's graphic, so both
							// halves drive the same switch drawing.
							if (tempMember.SWGraph != memberTemp.SWGraph) {
								memberTemp.SWGraph = tempMember.SWGraph;
							}
							chanObjGroup.put(num1, memberTemp);
							memberTemp.poles = 0;
						}
					}
					// The mux total doubles the one-pole offset from INST.cardOnePoleOffset, to
					// count the mirrored channels.
					cardMuxTotal[packet.slot - 1] = INST.cardOnePoleOffset[6] * 2;
				}

				if (cardApplet.slotPanels[packet.slot - 1] != null) {
					muxHPanel tempPanel = (muxHPanel) cardApplet.slotPanels[packet.slot - 1];
					if (!invalid) {
						// A 0-pole packet (the partner of a 4-pole pair) is no pole mode change.
						if ( (packet.poles == 1) || (myMember.poles == 1 && packet.poles > 0)) {
							if (tempPanel.pole != packet.poles) {
								tempPanel.changePoleMode(packet.poles);

								if (myMember.poles == 1) {
									if (packet.poles != myMember.poles) { //clear the group
										// ave is the block size per pole group, e.g. 60/(4/2) =
										// 30.
										int ave = 60 / (packet.poles / 2);
										//Clear chanobjmember poles for all elements in this slot to 0
										int k;
										Object obj;
										for (int num = 1; num < packet.poles; num++) {
											for (k = ave * num; k < ave * (num + 1); k++) {
												// Offsets count from the slot's first channel,
												// whichever channel carries the pole change.
												obj = chanObjGroup.get(packet.slot * 1000 + 1 + k);
												if (obj != null) {
													ChanObjMember temp = (ChanObjMember) obj;
													temp.poles = 0;
												}
											}
										}

										String[] chans = new String[ave * (packet.poles - 1)];
										for (int num = 1; num < packet.poles; num++) { //fill the chans array
											for (int kk = 0; kk < ave; kk++) {
												chans[kk + ave * (num - 1)] = (packet.slot * 1000 + 1 + kk + ave * num) + "";
											}
										}
										if (packet.poles == 1) {
											if (packet.poles != myMember.poles) {
												insertChanBlockModelDisplayName(chans);
											}
										}
										else {
											removedChanBlockModelDisplayName(chans);
										}
									}
								}
							}
						}
					}
				}

			} //end 3723 specific code


			boolean is4or6pole = false;
			if (packet.is_measure_pair != 0 || myMember.is_measure_pair) {
				is4or6pole = true;
			}

			//Are we switching between open and closed?
			//Switching 1 or 3 pole to open
			if (myMember.poles != packet.poles ||

			    //Open to closed
			    (!myMember.label.equals(packet.label)) ||
			    (myMember.poles == 0 && packet.poles == 0) ||
			    is4or6pole ||

			    //Does the paired channel name match what we have?
			    (myMember.paired_channel_name.length() > 0 &&
			     myMember.displayName.indexOf(myMember.paired_channel_name) == -1)
			    ) {

				//SW2PoleA may be both 2-pole and 4-pole, so each listener can listen to EITHER ONE, not both
				SW2PoleA tempgraph = myMember.SWGraph;

				// 0 poles in the packet means the channel is open. Its display returns to the
				// plain form and it leaves the closed-channel list.
				if (packet.poles == 0 && ! invalid) {
					//---open all channel info except for slot and chanID and user label
					myMember.set4or6PolePaired(true);

					if (!appletInfo.SlotInfo[packet.slot - 1].model.equals("3723")) {
						if (appletInfo.SlotInfo[packet.slot - 1].model.equals("3732")) {
							// set to 1 pole open
							if (tempgraph != null) {
								tempgraph.set4Pole(1, false);
							}
						}
						else {
							if (tempgraph != null) {
								// packet.poles is always 0 in this branch, so the graphic is
								// always set to 4-pole here.
								tempgraph.set4Pole(packet.poles == 0 ? 4 : 2, false);
							}
						}
					}
					else { //3723
						//handle 2 pole
						if (tempgraph != null) {
							if (myMember.poles != 0) { //not going from closed to open
								if (myMember.poles == 2) { //do not handle cancel of no ops
									tempgraph.set4Pole(4, false);
								}
							}
						}
					}
					ChanObjListModel.removeElement(myMember.displayName);
					updateClosedChans(myMember, 0); //remove from closed channel model
				}

				else { //!packet.poles == 0
					int chan3723 = 0;
					// On a 3723, channels past the one-pole offset belong to the upper half. The
					// graphic is then updated through the two-argument label call.
					if ( (appletInfo.SlotInfo[packet.slot - 1].model.equals("3723")) &&
					    (packet.channel > INST.cardOnePoleOffset[6])) {
						chan3723 = 1;
					}
					if (packet.label.length() > 0) {
						//---label on label from closed
						if (! ( (myMember.label.equals(packet.label)))) {
							if (tempgraph != null) {
								if (chan3723 == 0) {
									tempgraph.updateLabel(packet.label);
								}
								else {
									tempgraph.updateLabel( (chan3723 == 0), packet.label);
								}
							}
						}
					}
					else {
						//---label off label from open
						String chanStr = convertSlotChannelIntToString(myMember.chanId);

						if (! ( (myMember.label.equals(chanStr)))) {
							if (tempgraph != null) {
								if (chan3723 == 0) {
									tempgraph.updateLabel(chanStr);
								}
								else {
									tempgraph.updateLabel( (chan3723 == 0), chanStr);
								}
							}
						}
					}
					// The label is stored only after the graphic compared old and new labels
					// above.
					myMember.label = packet.label;

					if (myMember.poles > 0) {
						boolean dual = false;
						if (appletInfo.SlotInfo[packet.slot - 1].model.equals("3732")) {
							if (packet.poles > 1) {
								dual = true;
							}
						}
						else {
							if (packet.poles > 3) {
								dual = true;
							}
						}

						if (tempgraph != null) {
							int measure_pair = packet.is_measure_pair;
							// The measure-pair topology is drawn only when the DMM close radio
							// button is selected. Otherwise it is treated as 0.
							if (! (cardApplet.radioDMMClose.isSelected())) {
								measure_pair = 0;
							}

							if (measure_pair != 0) {
								tempgraph.set4Pole(4, false);
							}
							else if (! dual) { //Only change to 2-pole if it isn't a number line
								tempgraph.set4Pole(2, true);
							}
						}

						// A single channel is shown as ICL name plus an optional "*label". A dual
						// channel also shows the paired name in parentheses, and its partner's
						// list entry is removed.
						if (! dual) {
							String disp = myMember.ICL_name +
							              ( (myMember.label.length() > 0) ? ( ("*") + myMember.label) : (""));
							updateChanListModelDisplayName(chanid + "", null, myMember.displayName, disp);
							myMember.displayName = disp;
						}
						else { //handle dual pole special case
							String pname = "";
							pname = myMember.ICL_name + ( ("(")) + myMember.paired_channel_name + ( (")"));
							String disp = pname +
							              ( (myMember.label.length() > 0) ? ( ("*") + myMember.label) : (""));
							updateChanListModelDisplayName(chanid + "", myMember.paired_channel_name,
							                               myMember.displayName, disp);
							myMember.displayName = disp;
						}
					}
					else {
						//reset poles to 4/6
						//---open to number line (without added poles) and number line update
						myMember.set4or6PolePaired(false);

						myMember.displayName = chanid + (
						    (myMember.label.length() > 0) ?
						    ( ("*") + myMember.label) : (""));
						//Open to measure_pair topology update
						if (! invalid) {
							insertChanListModelDisplayName(chanid + "", myMember.displayName);
						}
						//---label on open
						if (tempgraph != null) {
							if (appletInfo.SlotInfo[packet.slot - 1].model.equals("3732")) { //setting 1 pole
								tempgraph.set4Pole(1, true);
							}
							else {
								if (packet.poles > 1 && packet.poles <= 3) {
									tempgraph.set4Pole(2, true);
								}
							}
						}
					}

					//update the name in the closed channel list
					updateClosedChanName(myMember, myMember.displayName);
				}
			} //end paired channel...(close to open multiline meas. appearance updates)

			/**Updates chanObj members of change***********************/
			myMember.updateInfo(packet);

			//get infor to GUI
			if (chanObjGUIConfig != null) {
				if (packet.full > 0) {
					chanObjGUIConfig.postFullChanInfo(packet);
				}
			}

			/*send query to SysConfig*/
			if (SysConfig != null) {
				if (SysConfig.waitingQueries()) {
					SysConfig.removeQuery(myMember);
				}
			}
		}
	} //---end updateChanConfig

	/**
	 * Updates chanobj front panel
	 */
	public void updateChanPort(ChanPortInfoPacket packet) {
		// Port channels always use the 4-digit id layout.
		int chanid = packet.slot * 1000 + packet.channel;

		ChanObjMember myMember = null;
		Integer id = new Integer(chanid);
		myMember = (ChanObjMember) chanObjGroup.get(id);
		if (myMember != null) {
			myMember.poles = packet.poles; //Obtains digital_input inverted info

			SW2PoleA tempgraph = myMember.SWGraph;
			if (myMember.label.equals(packet.label)) {
				;
			}
			else {
				if (packet.label.length() > 0) {
					if (tempgraph != null) {
						tempgraph.updateLabel(packet.label);
					}
				}
				else {
					String chanStr = myMember.chanId + "";
					if (tempgraph != null) {
						tempgraph.updateLabel(chanStr);
					}
				}

				myMember.label = packet.label;

				String disp = chanid + (
				    (myMember.label.length() > 0) ? ( ("*") + myMember.label) : (""));

				updateChanListModelDisplayName(chanid + "", null, myMember.displayName, disp);
				myMember.displayName = disp;
			}                       //---end label update

			// At this point, we should examine the channel type.
			// Different channel types require different graphs and color backgrounds
			myMember.channel_type = packet.channel_type;
			// Bit 8 of channel_type marks channels with power state, output enable and mode to
			// sync. Bit 16 marks those with power state only.
			if ( (myMember.channel_type & 8) == 8) {
				if (tempgraph != null) {
					if (packet.power_state != myMember.power_state) {
						((SW2PoleADigital) tempgraph).setPower_state(packet.power_state);
					}
					if (packet.output_enable != myMember.output_enable) {
						myMember.output_enable = packet.output_enable;
						tempgraph.setOutput_enable(myMember.output_enable);
					}
					if (packet.mode != myMember.mode) {
						tempgraph.setMode(packet.mode);
						if (ScanConfigObj != null) {
							ScanConfigObj.updateScanDACConfig(packet.mode);
						}
					}
				}
			}
			if ( (myMember.channel_type & 16) == 16) {
				if (tempgraph != null) {
					if (packet.power_state != myMember.power_state) {
						((SW2PoleADigital) tempgraph).setPower_state(packet.power_state);
					}
				}
			}

			/*handle member job including direct graphics
				updates, concurrency handled in members */
			myMember.updatePortInfo(packet);

			//get info to GUI
			if (chanObjGUIConfig != null) {
				chanObjGUIConfig.postChanPortInfo(packet);
			}

			/*send query to SysConfig*/
			if (SysConfig != null) {
				if (SysConfig.waitingQueries()) {
					SysConfig.removeQuery(myMember);
				}
			}

		}                       //---end myMember

	} //---end updateChanPort

	/**
	 * Replaces a channel's display name in the channel lists and removes
	 * the paired channel, if any.
	 */
	private void updateChanListModelDisplayName(String id, String cmpChanName,
	                                            String oldDisp, String toDisp) {
		int inddx = -1;
		int jj;
		// The lists are searched three ways: plain channel name, old display name, then any entry
		// containing the channel name. Labels change the stored text, so an exact match can fail.
		String chanName = convertSlotChannelIntToString(new Integer(id).intValue());

		inddx = ChanObjListModel.indexOf(chanName);

		if (inddx < 0) {
			inddx = ChanObjListModel.indexOf(oldDisp);
		}

		if (inddx < 0) { //just match the chan name
			for (int i = 0; i < ChanObjListModel.size(); i++) {
				if ( ( (String) ChanObjListModel.elementAt(i)).indexOf(chanName) >= 0) {
					inddx = i;
					break; //n
				}
			}
		}

		if (inddx >= 0) { //switch nc to dis name
			ChanObjListModel.remove(inddx);
			// Replacing at the same index keeps the list order.
			ChanObjListModel.insertElementAt(toDisp, inddx);
		}

		int idx = -1;
		idx = ChanObjExBPListModel.indexOf(chanName);

		if (idx < 0) { //second chance
			idx = ChanObjExBPListModel.indexOf(oldDisp);
		}
		if (idx < 0) { //last chance
			for (int i = 0; i < ChanObjExBPListModel.size(); i++) {
				if ( ( (String) ChanObjExBPListModel.elementAt(i)).indexOf(chanName) >= 0) {
					idx = i;
					break; //n
				}
			}
		}

		if (idx >= 0) { //switch nc to dis name
			ChanObjExBPListModel.remove(idx);
			ChanObjExBPListModel.insertElementAt(toDisp, idx);
		}

		//Remove second paired channel
		if (cmpChanName != null && cmpChanName.length() > 0) { //switch nc to dis name
			inddx = ChanObjListModel.indexOf(cmpChanName);
			if (inddx < 0) { //just match the chan name
				for (int i = 0; i < ChanObjListModel.size(); i++) {
					if ( ( (String) ChanObjListModel.elementAt(i)).indexOf(chanName) == 0) {
						inddx = i;
						break; //n
					}
				}
			}
			if (inddx >= 0) { //switch nc to dis name
				ChanObjListModel.remove(inddx);
			}

			idx = ChanObjExBPListModel.indexOf(cmpChanName);
			if (idx < 0) { //last chance
				idx = ChanObjExBPListModel.indexOf(oldDisp);
			}
			if (idx < 0) { //last chance
				for (int i = 0; i < ChanObjExBPListModel.size(); i++) {
					if ( ( (String) ChanObjExBPListModel.elementAt(i)).indexOf(cmpChanName) == 0) {
						idx = i;
						break; //n
					}
				}
			}

			if (idx >= 0) { //switch nc to dis name
				ChanObjExBPListModel.remove(idx);
			}

		}

	} //---end updateChanListModelDisplayName

	private void updateClosedChanName(ChanObjMember myMember, String toDisp) {
		int inddx = -1;
		inddx = closedChanListModel.indexOf(myMember.displayName);
		if (inddx < 0) {
			for (int i = 0; i < closedChanListModel.size(); i++) {
				if ( ( (String) closedChanListModel.elementAt(i)).equals(myMember.chanId + "")) {
					inddx = i;
					break; //n
				}
			}
		}

		if (inddx >= 0) {
			closedChanListModel.remove(inddx);
			closedChanListModel.insertElementAt(toDisp, inddx);
		}

	} //---end updateClosedChanName

	private void insertChanListModelDisplayName(String key, String disp) {
		int inddx = -1;
		if (! ChanObjListModel.contains(disp)) {
			// The bound runs to size()+1 so that j == size() can be reached, which appends at the
			// end. Stopping on an equal key leaves inddx at -1 and inserts nothing.
			for (int j = 0; j < ChanObjListModel.size() + 1; j++) {
				if (j == ChanObjListModel.size()) {
					inddx = j;
					break;
				}
				// The first 4 characters are compared as text, e.g. "1015*lab" against key "1012",
				// so this assumes 4-character channel ids.
				String tempKey = ( (String) ChanObjListModel.elementAt(j)).substring(0, 4);
				if (tempKey.compareTo(key) > 0) {
					inddx = j;
					break;
				}
				if (tempKey.equals(key)) {
					break;
				}
			}
			if (inddx >= 0) {
				ChanObjListModel.insertElementAt(disp, inddx);
			}
		}

		//Add to list without BP
		if (ChanObjExBPListModel.contains(disp)) {
			return;
		}

		for (int j = 0; j < ChanObjExBPListModel.size() + 1; j++) {
			String tempKey = "";

			if (j == ChanObjExBPListModel.size()) {
				inddx = j;
				break;
			}

			String strTemp = (String) ChanObjExBPListModel.elementAt(j);
			int nLen = 4;
			// Longer entries are cut at the '*' before the label, so paired names like
			// "1001(1031)" compare on their full name.
			if (strTemp.length() > 4) { //2 pole
				nLen = strTemp.length();
				int n = strTemp.indexOf( (int) '*');
				if (-1 != n) {
					nLen = n;
				}
			}

			tempKey = strTemp.substring(0, nLen);

			if (tempKey.compareTo(key) > 0) {
				inddx = j;
				break;
			}
			if (tempKey.equals(key)) {
				break;
			}
		}

		if (inddx >= 0) {
			ChanObjExBPListModel.insertElementAt(disp, inddx);
		}

	} //---end insertChanListModelDisplayName

	/**
	 * Inserts a block of channels into the channel lists, positioned by the first member
	 */
	private void insertChanBlockModelDisplayName(String[] chans) {
		int inddx = -1;
		int jj;

		for (jj = 0; jj < ChanObjListModel.size() + 1; jj++) {
			if (jj == ChanObjListModel.size()) {
				inddx = jj;
				break;
			}
			String key = ( (String) ChanObjListModel.elementAt(jj)).substring(0, 4);
			// The block goes in front of the first entry whose 4-character prefix sorts after
			// chans[0]. It is not inserted if chans[0] is already present.
			if (key.compareTo(chans[0]) > 0) {
				inddx = jj;
				break;
			}
			if (key.equals(chans[0])) {
				break;
			}
		}

		if (inddx >= 0) {
			for (jj = 0; jj < chans.length; jj++) {
				ChanObjListModel.insertElementAt(chans[jj], inddx++);
			}
		}

		//Add to list without BP
		for (jj = 0; jj < ChanObjExBPListModel.size() + 1; jj++) {
			if (jj == ChanObjExBPListModel.size()) {
				inddx = jj;
				break;
			}
			String key = ( (String) ChanObjExBPListModel.elementAt(jj)).substring(0, 4);
			if (key.compareTo(chans[0]) > 0) {
				inddx = jj;
				break;
			}
			if (key.equals(chans[0])) {
				break;
			}
		}

		if (inddx >= 0) {
			for (jj = 0; jj < chans.length; jj++) {
				ChanObjExBPListModel.insertElementAt(chans[jj], inddx++);
			}
		}

	} //---end insertChanBlockModelDisplayName

	/**
	 * Removes a block of channels from the channel lists, starting at the first member
	 */
	private void removedChanBlockModelDisplayName(String[] chans) {
		int inddx = -1;
		int jj;

		for (jj = 0; jj < ChanObjListModel.size(); jj++) {
			String key = ( (String) ChanObjListModel.elementAt(jj)).substring(0, 4);
			if (key.compareTo(chans[0]) == 0) {
				inddx = jj;
				break; //found the start of the grouping
			}
		}
		// A no-match leaves inddx at -1 from its start value. The upper bound check is a second
		// guard.
		if (inddx >= ChanObjListModel.size()) {
			inddx = -1;
		}
		if (inddx >= 0) {
			// removeRange is inclusive at both ends, hence length-1. The end is clamped to the
			// last index.
			ChanObjListModel.removeRange(inddx,
			                             Math.min(inddx + chans.length - 1, ChanObjListModel.size() - 1));
		}

		//Remove from list without BP
		for (jj = 0; jj < ChanObjExBPListModel.size(); jj++) {
			String key = ( (String) ChanObjExBPListModel.elementAt(jj)).substring(0, 4);
			if (key.compareTo(chans[0]) == 0) {
				// inddx keeps its value from the first list if no match is found here, so that
				// index may be removed from this list.
				inddx = jj;
				break;
			}
		}
		if (inddx >= ChanObjExBPListModel.size()) {
			inddx = -1;
		}

		if (inddx >= 0) {
			ChanObjExBPListModel.removeRange(inddx,
			                                 Math.min(inddx + chans.length - 1, ChanObjExBPListModel.size() - 1));
		}

	} //---end removedChanBlockModelDisplayName

	/**
	 * Initial chan obj get ids and attribs
	 */
	public void initQueryAllChannelIds() {
		if (ChanObjListModel == null) {
			ChanObjListModel = new DefaultListModel();
		}
		try {
			Timeout tm = new Timeout(15000);
			// In the case where we are doing a soft reset of the applet, Query the appletInfo
			// first to make sure the instrument has all system info.
			int num_slots = appletInfo.SystemInfo.num_slots;

			// Only the last slot's info is waited for. Slot info is taken to arrive in order, so
			// the last one being set means all are. Timeout here is assumed to end the wait on
			// expiry.
			while (appletInfo.SlotInfo[num_slots - 1] == null) {
				// Not ready yet.
				if( ! isConnected() ) { throw new Exception("abandon wait (lost connection)"); }
				tm.sleep(10);
			}

			for (int i = 0; i < num_slots; i++) {
				// A model of "0000" marks an empty slot. Such slots are neither queried nor
				// recorded in SLOTS.
				if ( ! (appletInfo.SlotInfo[i].model.equalsIgnoreCase("0000"))) { //server safeguard
					SLOTS[i] = i + 1;
					querySlotChanStates(i + 1);
					turnOnSlotChangeAlert(i + 1); //slot, backplane, lic state change
				}
			}

			tm = new Timeout(5000);
			// Waits for the last slot's state so that callers do not read SlotState before replies
			// arrive.
			while (appletInfo.SlotState[num_slots - 1] == null) { //watch the last one
				if( ! isConnected() ) { throw new Exception("abandon wait (lost connection)"); }
				// Not ready yet.
				tm.sleep(50);
			}

		}
		catch (Exception e) {
			if(INST.GlobalLoggingEnable) { logger.log(Level.SEVERE, "Error initialize all channels.", e); }
		}

	} //---end initQueryAllChannelIds

	/**
	 * Query each Slot's channel ids and states
	 */
	public void querySlotChanStates(int cardSlot) {
		//uses string buffer to parse a generic/template string
		StringBuffer buf = new StringBuffer("MN:S#+");
		int indx = buf.indexOf("#");
		buf.replace(indx, indx + 1, cardSlot + "");
		sendCommand(buf.toString());

	} //---end querySlotChanStates

	/**
	 * Queries the info of a reading buffer
	 */
	public void ReadingBufferChanged(String which) {
		if (which.length() > 0) {
			sendCommand("MN:R_" + which);
		}
	} //---end ReadingBufferChanged

	public void queryRBAllEntries(ReadingBufferMember member, int startchan) {
		if ( (null == member)) {
			return;
		}
		if (member.capacity > 0) {
			// Template placeholders: # is the buffer name, & the first index (always 1 here), ~
			// the count (the full capacity).
			StringBuffer cmd = new StringBuffer("MN:E_#+&+~");
			int ind = cmd.indexOf("#");
			cmd.replace(ind, ind + 1, member.name);
			ind = cmd.indexOf("&");
			cmd.replace(ind, ind + 1, "1");
			ind = cmd.indexOf("~");
			cmd.replace(ind, ind + 1, member.capacity + "");
			//Add starting field for returning entries back
			cmd.append("+").append(startchan);
			sendCommand(cmd.toString());
		}
	} //---end queryRBAllEntries

	/**
	 * During initQuery
	 */
	private void turnOnSlotChangeAlert(int cardSlot) {
		//uses string buffer to parse a generic/template string
		StringBuffer buf = new StringBuffer("MN:A#+");
		int indx = buf.indexOf("#");
		buf.replace(indx, indx + 1, cardSlot + "");
		sendCommand(buf.toString());

	} //---end turnOnSlotChangeAlert

	public void setConnectionManager(ConnectionManager manager) {
		this.manager = manager;
		this.manager.addChangeListener(this);
	}

	public ConnectionManager getConnectionManager() {
		return manager;
	}

	public void cmdDMMmeasure(String func) {
		bufCmd = new StringBuffer("dmm.measurecount=");
		bufCmd.append("1");
		sendCommand(bufCmd.toString());
		if ( ( (func.length() == 0) || (func.equals("None")))) {
			sendCommand("dmm.measure()");
		}
		else {
			//tell the dmm if this is function
			bufCmd = new StringBuffer("dmm.measure(#)");
			int indx = bufCmd.indexOf("#");
			bufCmd.replace(indx, indx + 1, func);
			sendCommand(bufCmd.toString());
		}

	} //---end cmdDMMmeasure

	/**
	 * Single Channel Open-close Call
	 * closeMode: 0 close, 1 exclusive close, 2 DMM close, 3 exclusive slot close
	 */
	public void chanOp(int ch, int op) {
		StringBuffer buf = null;
		if (op == 0) {
			// Opening ignores the exclusive modes: modes 0, 1 and 3 all send a plain channel.open.
			// Only DMM mode 2 differs.
			switch (closeMode) {
				default:
				case 0:
				case 3:
				case 1:
					buf = new StringBuffer("channel.open(\"#\")");
					break;
				case 2:
					buf = new StringBuffer("dmm.open(\"#\")");
					break;
			}
		}
		else {
			switch (closeMode) {
				default:
				case 0:
					buf = new StringBuffer("channel.close(\"#\")");
					break;
				case 3:
					buf = new StringBuffer("channel.exclusiveslotclose(\"#\")");
					break;
				case 1:
					buf = new StringBuffer("channel.exclusiveclose(\"#\")");
					break;
				case 2:
					buf = new StringBuffer("dmm.close(\"#\")");
					break;
			}
		}
		// final use display channel
		int k = buf.indexOf("#");
		String str = convertDisplayChannelToICL(ch + ""); //external needs to convert to ICL for channel strings on cmd line
		ChanObjMember member = (ChanObjMember) chanObjGroup.get(new Integer(ch));
		// A known member's ICL name replaces the numeric id in the command, so the instrument gets
		// its channel name.
		if (member != null) {
			str = member.ICL_name;
		}
		buf.replace(k, k + 1, str);
		sendCommand(buf.toString());
	} //---end chanOp

	/**Channel read and write.
	 */
	public void chanReadWriteOp(int ch, int op, long data, long mask) {
		StringBuffer buf = null;
		if (op == 1) {
			buf = new StringBuffer(ICL.channelwrite);
			int indx = buf.indexOf("&");
			// Only bits set in the mask are written, e.g. data 0xFF with mask 0x0F writes 15.
			long maskedData = data & mask;
			String value = maskedData + "";
			buf.replace(indx, indx + 1, value);

		}
		else { //READ
			buf = new StringBuffer(ICL.channelread);
		}
		int indx = buf.indexOf("#");
		buf.replace(indx, indx + 1, ch + "");

		sendCommand(buf.toString());
		// A full config query follows each read or write, so the GUI picks up the result.
		sendCommand("MN:CF_" + ch);
	} //---end chanReadWriteOp

	/**Channel DAC and digital IO read and write.
	 */
	public void chanReadWriteDAC(int ch, int op, double value) {
		StringBuffer buf = null;
		if (op == 1) {
			buf = new StringBuffer(ICL.channelwrite);
			int indx = buf.indexOf("&");
			buf.replace(indx, indx + 1, value + "");
		}
		else { //READ
			buf = new StringBuffer(ICL.channelread);
		}
		int indx = buf.indexOf("#");
		buf.replace(indx, indx + 1, ch + "");
		sendCommand(buf.toString());
	} //---end chanReadWriteDAC

	/**Sets the output enable of a channel.
	 */
	public void chanOutputEnable(int ch, int op) {
		bufCmd = new StringBuffer(ICL.channelsetoutputenable);
		int indx = bufCmd.indexOf("#");
		bufCmd.replace(indx, indx + 1, ch + "");
		indx = bufCmd.indexOf("$");
		bufCmd.replace(indx, indx + 1, op + "");
		sendCommand(bufCmd.toString());
	} //---end chanOutputEnable

	/**
	 * MultiChannel Open-close Call
	 * closeMode: 0 close, 1 exclusive close, 2 DMM close, 3 exclusive slot close
	 */
	public void chanOp(String ch, int op) {
		StringBuffer buf = null;
		if (op == 0) {
			switch (closeMode) {
				default:
				case 0:
				case 3:
				case 1:
					buf = new StringBuffer("channel.open(\"#\")");
					break;
				case 2:
					buf = new StringBuffer("dmm.open(\"#\")");
					break;
			}
		}
		else {
			switch (closeMode) {
				default:
				case 0:
					buf = new StringBuffer("channel.close(\"#\")");
					break;
				case 3:
					buf = new StringBuffer("channel.exclusiveslotclose(\"#\")");
					break;
				case 1:
					buf = new StringBuffer("channel.exclusiveclose(\"#\")");
					break;
				case 2:
					buf = new StringBuffer("dmm.close(\"#\")");
					break;
			}
		}
		// using ICL string
		int k = buf.indexOf("#");
		buf.replace(k, k + 1, ch + "");
		sendCommand(buf.toString());

	} //---end chanOp

	/**Channel operation.  Currently only dio controls.
	 */
	public void chanResetDioEvent(int ch, int bit) {
		StringBuffer buf = new StringBuffer(ICL.channelresetstatelatch);
		int indx = buf.indexOf("#");
		buf.replace(indx, indx + 1, ch + "");
		indx = buf.indexOf("&");
		buf.replace(indx, indx + 1, bit + "");
		sendCommand(buf.toString());
		instQueryOneChannelPort(ch);
	} //---end chanResetDioEvent

	//---end Chan obj handler methods

	/*********************System Configuration methods****************/
	public void initQueryAllslotChannels() {
		int num_slots = appletInfo.SystemInfo.num_slots;

		for (int i = 0; i < num_slots; i++) {
			if ( ! (appletInfo.SlotInfo[i].model.equalsIgnoreCase("0000"))) { //server safeguard
				SLOTS[i] = i + 1;
				querySlotChanStates(i + 1);
				turnOnSlotChangeAlert(i + 1); //slot, backplane, lic state change
				querySlotAllChanConfigs(i + 1); //used just in init
			}
		}

	} //---end initQueryAllslotChannels

	/**
	 * Queries the full config of all channels in a slot.
	 */
	private void instQuerySlotOneChannel(int chanNum) {
		sendCommand("MN:CF_" + chanNum + "ALL");
	} //---end instQuerySlotOneChannel

	public void initQueryAllChannels()

	{
		Enumeration em = chanObjGroup.keys();
		while (em.hasMoreElements()) {
			try {
				Integer key = (Integer) em.nextElement();
				instQueryOneChannelNoClosure(key.intValue());
			}
			catch (Exception e) {
				if(INST.GlobalLoggingEnable) { logger.log(Level.SEVERE, "Error initQueryAllChannels(). ", e); }
			}
		}
	} //---end initQueryAllChannels

	/**
	 * Queries the full config of a single channel.
	 */
	private void instQueryOneChannel(int mm) {
		sendCommand("MN:CF_" + mm);

		try {
			Timeout tm = new Timeout(15000);
			// The wait ends as soon as ChanSwitchInfo holds any packet. It does not check that the
			// packet belongs to this channel.
			while (appletInfo.ChanSwitchInfo == null) {
				if( ! isConnected() ) { throw new Exception("abandon wait (lost connection)"); }
				tm.sleep(10);
			}
		}
		catch (Exception e) {
			if(INST.GlobalLoggingEnable) { logger.log(Level.SEVERE, "Error instQueryOneChannel(). ", e); }
		}

	} //---end instQueryOneChannel

	/**
	 * "C" command query without closure.
	 * Used for ChannelDialog tabs.
	 */
	private void instQueryOneChannelNoClosure(int mm) {
		sendCommand("MN:C_" + mm);

		try {
			Timeout tm = new Timeout(15000);
			while (appletInfo.ChanSwitchInfo == null) {
				if( ! isConnected() ) { throw new Exception("abandon wait (lost connection)"); }
				tm.sleep(10);
			}
		}
		catch (Exception e) {
			if(INST.GlobalLoggingEnable) { logger.log(Level.SEVERE, "Error instQueryOneChannel(). ", e); }
		}

	} //instQueryOneChannelNoClosure


	/**
	 * Queries a single channel port.
	 */
	public void instQueryOneChannelPort(int mm) {
		sendCommand("MN:C_" + mm);
		try {
			Timeout tm = new Timeout(15000);
			while (appletInfo.ChanPortInfo == null) {
				if( ! isConnected() ) { throw new Exception("abandon wait (lost connection)"); }
				tm.sleep(10);
			}
		}
		catch (Exception e) {
			if(INST.GlobalLoggingEnable) { logger.log(Level.SEVERE, "Error instQueryOneChannel(). ", e); }
		}

	} //---end instQueryOneChannelPort

	public void queryMatrixChans(int rows, int cols, int slot) throws Exception {
		int chanid = 0;
		SlotSwitchInfoPacket ssip = appletInfo.SlotSwitchInfo[slot - 1];
		if (rows > 0) {
			for (int bank = 1; bank <= ssip.matrix_banks; bank++) {
				for (int row = 1; row < rows + 1; row++) {
					for (int col = 1; col < cols + 1; col++) {
						int chan = (row - 1) * cols + col;

						if (0 == ssip.is_5_digit) {
							chanid = (slot * 1000) + chan;
						}
						else {
							chanid = (slot * 10000) + (bank * 1000) + chan;
						}

						Timeout tmout = new Timeout(15000);
						// Each crosspoint is queried only after its member exists, so replies
						// always find a ChanObjMember. A lost connection ends the wait with an
						// exception.
						while (chanObjGroup.get(chanid) == null) {
							if( ! isConnected() ) { throw new Exception("abandon wait (lost connection)"); }
							tmout.sleep(10);
						}
						sendCommand("MN:C_" + chanid);
					}
				}
			}
		}
	} //---end queryMatrixChans


	public void queryMuxChans(int cols, int chans, int slot, int chan_type) throws Exception {
		int chanid = 0;

		if (cols > 0) {
			int num = chans;
			// The loop starts at cols, not at 1, and runs through chans inclusive.
			for (int mm = cols; mm <= num; mm++) {

				chanid = (slot * 1000) + (mm);

				Timeout tmout = new Timeout(15000);
				while (chanObjGroup.get(new Integer(chanid)) == null) {
					if( ! isConnected() ) { throw new Exception("abandon wait (lost connection)"); }
					tmout.sleep(10);
				}
				ChanObjMember chm = (ChanObjMember) chanObjGroup.get(new Integer(chanid));
				// ChanTypes[0] is treated as the default, so only other types are written to the
				// member.
				if (chan_type != INST.ChanTypes[0]) {
					chm.setChanType(chan_type);
				}

				sendCommand("MN:C_" + chanid);
			}
		}
	} //---end queryMuxChans


	public void queryDIOChans(int startChan, int cols, int slot) throws Exception {
		for (int mm = startChan; mm <= cols; mm++) {
			int chanid = (slot * 1000) + (mm);

			Timeout tmout = new Timeout(15000);
			while (chanObjGroup.get(new Integer(chanid)) == null) {
				if( ! isConnected() ) { throw new Exception("abandon wait (lost connection)"); }
				tmout.sleep(10);
			}
			ChanObjMember chm = (ChanObjMember) chanObjGroup.get(new Integer(chanid));

			sendCommand("MN:CF_" + chanid);
		}
	} //---end queryDIOChans

	/******************************* DMM CONFIG MEMBERS *****************/
	/**
	 * Initialize DMMConfigGroup
	 * each time a db/func is modded
	 */
	public void initDMMConfigList() {
		initDMMConfigList(false);
	} //---end initDMMConfigList

	/**
	 * Builds the DMM configuration list, either from the current applet list
	 * (doModifyNotQuery) or after querying the instrument.
	 */
	public void initDMMConfigList(boolean doModifyNotQuery) {
		String configName;
		int n = 0;
		if (DMMConfigGroup == null) {
			DMMConfigGroup = new Hashtable();
		}
		try {

			if (doModifyNotQuery) {
				DMMConfigVector.removeAllElements();
				DMMConfigVector = new Vector();
				DMMConfigGroup.clear();
				// Selecting an item not in the list clears the current selection before the model
				// is emptied.
				DMMConfigModel.setSelectedItem("jWSpaCEr"); //set invalid
				while (DMMConfigModel.getSize() > 0) {
					DMMConfigModel.removeElementAt(0);
				}
			}
			else {
				sendCommand("MN:LD+"); // Get list of DMM Configuration

				Timeout tmout = new Timeout(5000);
				// Waits for the DmmList reply. If a list was cached earlier, the wait ends at once
				// with that old list.
				while (appletInfo.DmmList == null) {
					if( ! isConnected() ) { throw new Exception("abandon wait (lost connection)"); }
					tmout.sleep(100);
				}

			}

			Vector appletDmmList = appletInfo.DmmList.get_strings();

			// DMMConfigVector is a shared lock here. In modify mode a new Vector replaces it
			// above, so the lock covers only this new instance.
			synchronized (DMMConfigVector) {

				// Compare the list obtained from the Applet to the local list.
				// Each config not yet known is added and queried.

				//---handle table creation for newly found groups, entries
				for (int ii = 0; ii < appletDmmList.size(); ii++) {
					configName = (String) appletDmmList.elementAt(ii);
					if (DMMConfigVector.contains(configName)) {
						;
					}
					else {
						DMMConfigVector.add(configName); // For serialization
						sendCommand("MN:D_" + configName); // Query for all information of new config

						DMMConfigMember dcm = new DMMConfigMember();
						DMMConfigGroup.put(configName, dcm); // For serialization
					}
				}

				// Names with a nice function name are shown by that name. Others are shown by
				// their raw name.
				String[] added = new String[DMMConfigVector.size()];
				n = 0;
				Enumeration emVector = DMMConfigVector.elements();
				while (emVector.hasMoreElements()) {
					configName = (String) emVector.nextElement();
					String dmm_func = INST.get_dmm_func_nice_name(configName);
					if(null == dmm_func) {
						added[n++] = configName;
					}
					else {
						added[n++] = dmm_func;
					}
				}

				//now take care of Vector
				for (int jj = 0; jj < added.length; jj++) {
					if (DMMConfigModel.getIndexOf(added[jj]) < 0) {
						DMMConfigModel.addElement(added[jj]);
					}
				}
				//default to first item
				DMMConfigModel.setSelectedItem(added[0]);
			}
			if (doModifyNotQuery) {
				if (ScanConfigObj != null) {
					ScanConfigObj.updateScanDMM(DMMConfigModel);
				}
			}
		}
		catch (Exception e) {
			if(INST.GlobalLoggingEnable) { logger.log(Level.SEVERE, "Error initialize DMM Configurations.", e); }
		}

	} //---end initDMMConfigList

	/**
	 * Initially query for all channel patterns
	 */
	public void initQueryAllPatterns() {
		String patternName;
		int ii;
		if (ChanPatternModel == null) {
			ChanPatternModel = new DefaultComboBoxModel();
		}
		try {
			sendCommand("MN:LP+"); // Get list of Channel Patterns

			Timeout tmout = new Timeout(15000);
			while (appletInfo.ChanPatternList == null) {
				if( ! isConnected() ) { throw new Exception("abandon wait (lost connection)"); }
				tmout.sleep(10);
			}

			Vector appletPatternList = appletInfo.ChanPatternList.get_strings();
			// Query each Channel Pattern obtained from the Applet and
			// keep a member object for it.
			for (ii = 0; ii < appletPatternList.size(); ii++) {
				patternName = (String) appletPatternList.elementAt(ii);
				sendCommand("MN:P_" + patternName); // Get info about Pattern.
				chanPatternGroup.put(patternName, new ChanPatternMember(patternName));

			}

			int nSize = 0;
			nSize = chanPatternGroup.size();
			String[] added = new String[nSize];

			Enumeration em1 = chanPatternGroup.keys();
			int i = 0;
			while (em1.hasMoreElements()) {
				added[i++] = (String) em1.nextElement();
			}
			// Hashtable keys come in no set order, so they are sorted for the combo model.
			java.util.Arrays.sort(added);

			for (int jj = 0; jj < added.length; jj++) {
				ChanPatternModel.addElement(added[jj]);
			}

		}
		catch (Exception e) {
			if(INST.GlobalLoggingEnable) { logger.log(Level.SEVERE, "Error initialize all channel patterns. ", e); }
		}

	} //---end initQueryAllPatterns

	/**
	 * Opens channel pattern config dialog.
	 */
	public void showChanPatternGUI() {
		if (scanning) {
			// While scanning, an open channel dialog is closed. Without one, the user gets a
			// warning. The pattern dialog is never opened during a scan.
			if (chanObjGUIConfig != null) {
				//If we think we are scanning, but the scan has actually stopped, then
				//let the button work.  This allows the user to configure channels in
				//the event of a hardware failure without rebooting the instrument.
					chanObjGUIConfig.dispose();
				chanObjGUIConfig = null;
			}
			else {
				JOptionPane.showMessageDialog(cardApplet,
				                              "Can not open channel configuration while scan is running.",
				                              "Warning Message", JOptionPane.WARNING_MESSAGE);
			}
		}
		else {
			querySlotChanConfigAll( -1, null);
			if (chanPatternGUIConfig == null) {
				chanPatternGUIConfig = new ChanPatternConfig(this);
			}
			else {
				chanPatternGUIConfig.reset();
			}
			chanPatternGUIConfig.setVisible(true);
			chanPatternGUIConfig.setAlwaysOnTop(true);

		}
	} //---end showChanPatternGUI
	/**
	 * Opens channel config dialog.
	 */
	public void showChanObjGUI(int chanid) {
		if (scanning) {
			if (chanObjGUIConfig != null) {
				//If we think we are scanning, but the scan has actually stopped, then
				//let the button work.  This allows the user to configure channels in
				//the event of a hardware failure without rebooting the instrument.
					chanObjGUIConfig.dispose();
				chanObjGUIConfig = null;
			}
			else {
				JOptionPane.showMessageDialog(cardApplet,
				                              "Can not open channel configuration while scan is running.",
				                              "Warning Message", JOptionPane.WARNING_MESSAGE);
			}
		}
		else {
			querySlotChanConfigAll(chanid, null);
			if (chanObjGUIConfig == null) {
				chanObjGUIConfig = new ChanObjConfig(chanid, this);
			}
			else {
				chanObjGUIConfig.showSingleChanConfig(chanid);
			}
			chanObjGUIConfig.setVisible(true);
			chanObjGUIConfig.setAlwaysOnTop(true);

		}
	} //---end showChanObjGUI

	/**
	 * Queries channel configurations.
	 * @param cardSlot channel to query, or a value <= 0 to query all channels.
	 */
	public void querySlotChanConfigAll(int cardSlot, Vector vec) {
		// scroll through all channels
		if (cardSlot > 0) {
			queryOneChanConfigAll(cardSlot);
		}
		else {
			int store = 0;
			// The counter is reset before a batch. Each queued request increments it, and replies
			// decrement it under chan_sync_object.
			channel_request_count = 0;
			Enumeration en = chanObjGroup.keys();
			while (en.hasMoreElements()) {
				//if no slot passed in, select all slots and query
				Integer key = (Integer) en.nextElement();
				ChanObjMember member = (ChanObjMember) chanObjGroup.get(key);
				int mult = 1000;
				if ( (member.chanId / 10000) > 0) {
					mult = 10000;
				}
				//skip channels without poles below 900 and the requested channel itself
				if ( (member.poles <= 0 &&
				      member.chanId - (member.slot * mult) <= 900) ||
				    member.chanId == cardSlot) {
					;
				}
				else {
					int mm = key.intValue();
					// Channel types 1 and 2 are counted requests. Other types are queried only
					// when a collecting Vector is passed for an all-slot query.
					// The member is listed before its query goes out, so that a fast reply finds it.
					if (member.channel_type == 1 || member.channel_type == 2) {
						//It is a channel
						if (vec != null && cardSlot < 0) {
							vec.add(member);
						}
						synchronized (chan_sync_object) {
							channel_request_count++;
							store++;
							queryOneChanConfigAll(mm);
						}
					}
					else {
						if (vec != null && cardSlot < 0) {
							vec.add(member);
							queryOneChanConfigAll(mm);
						}
					}

					// Every 500 requests, the loop waits until the replies have drained so the
					// outstanding queue stays bounded.
					if (store == 500) {
						get_channel_responses();
						store = 0;
					}
				}
			}
		}
		// This waits with no time limit: if a reply never arrives and the count never reaches 0,
		// the caller blocks. An interrupt is the only other way out.
		get_channel_responses();
	} //---end querySlotChanConfigAll

	/**
	 * Waits in 200 millisecond steps until channel_request_count drops to 0.
	 */
	private void get_channel_responses() {
		try {
			boolean ready = true;
			do {
				Thread.sleep(200);
				synchronized (chan_sync_object) {
					if (channel_request_count == 0) {
						ready = false;
					}
				}
				Thread.yield();
			}
			while (ready);
		}
		catch (InterruptedException e) {
			//do nothing
		}
	} //---end get_channel_responses

	/**
	 * Full query of a channels states/consts
	 *
	 * @param chanid
	 */
	private void queryOneChanConfigAll(int chanid) {
		sendCommand("MN:CF_" + chanid);
	} //---end queryOneChanConfigAll

	/**
	 * Non-verbose query of a channels states/consts
	 *
	 * @param chanid
	 */
	private void queryOneChanConfigNoClosure(int chanid) {
		sendCommand("MN:C_" + chanid);
	} //---end queryOneChanConfigNoClosure

	/**
	 * From within the observer object
	 */
	public void disposeChanObjGUI() {
		if (chanObjGUIConfig != null) {
			chanObjGUIConfig.dispose();
		}
	} //---end disposeChanObjGUI

	/**
	 * Opens channel pattern config dialog.
	 */
	public void showChanPatternGUI(String sel) {
		if (chanPatternGUIConfig == null) { //creation
			chanPatternGUIConfig = new ChanPatternConfig(sel, this);
			chanPatternGUIConfig.setUnit(this);
		}
		else { //set selection of items
			chanPatternGUIConfig.setSelectedPattern(sel);
		}
		chanPatternGUIConfig.setVisible(true);

	} //---end showChanPatternGUI

	/**
	 * From within the observer object
	 */
	public void disposeChanPatternGUI() {
		if (chanPatternGUIConfig != null) {
			chanPatternGUIConfig.dispose();
		}
	} //---end disposeChanPatternGUI

	/**
	 * Opens DMMConfig observer
	 */
	public void showDMMSettingGUI() {
		if (DMMSettingObjGUI == null) { //creation
			DMMSettingObjGUI = new DMMConfigObj(true, this);
			DMMSettingObjGUI.setUnit(this);//initial serial update
		}
		if (activeDMMConfig != null) {
			DMMSettingObjGUI.setSelectedSetting(activeDMMConfig.function);
		}
		DMMSettingObjGUI.setVisible(true);
	} //---end showDMMSettingGUI
	/**
	 * Opens DMMConfig
	 */
	public void showDMMConfigGUI() {
		if (DMMConfigObjGUI == null) { //creation
			DMMConfigObjGUI = new DMMConfigObj(this);
			if (DMMSettingObjGUI != null) {
				DMMSettingObjGUI.setUnit(this); //initial update
			}
		}
		else { //set selection of items
			DMMConfigObjGUI.reset();
		}
		DMMConfigObjGUI.setVisible(true);

	} //---end showDMMConfigGUI

	/**
	 * Opens DMMConfig
	 */
	public void showDMMConfigGUI(String sel) {
		if (DMMConfigObjGUI == null) { //creation
			DMMConfigObjGUI = new DMMConfigObj(sel, this);
			if (DMMSettingObjGUI != null) {
				DMMSettingObjGUI.setUnit(this); //initial update
			}
		}
		else { //set selection of items
			DMMConfigObjGUI.setSelectedConfig(sel);
		}
		DMMConfigObjGUI.setVisible(true);

	} //---end showDMMConfigGUI

	/**
	 * From within the observer object
	 */
	public void disposeDMMConfigGUI() {
		if (DMMConfigObjGUI != null) {
			DMMConfigObjGUI.dispose();
		}
	} //---end disposeDMMConfigGUI


	/******************************* BUFFER CONFIG MEMBERS *****************/
	public void showCreateBufferGUI() {
		if (CreateBufferGUI != null) {
			CreateBufferGUI.dispose();
			CreateBufferGUI = null;
		}
		CreateBufferGUI = new CreateBufferConfig(this);
		CreateBufferGUI.reset();
		CreateBufferGUI.setVisible(true);

	} //---end showCreateBufferGUI

	/**
	 * Opens buffer editor
	 */
	public void showBufferGUI() {
		if (BufferGUI != null) {
			BufferGUI.dispose();
			BufferGUI = null;
		}
		BufferGUI = new EditBufferConfig(this);
		BufferGUI.setVisible(true);

	} //---end showBufferGUI


	/**
	 * Opens buffer editor
	 */
	public void showBufferGUI(String select) {
		if (BufferGUI != null) {
			BufferGUI.dispose();
			BufferGUI = null;
		}
		BufferGUI = new EditBufferConfig(select, this);
		try {
			BufferGUI.setVisible(true);
		}
		catch (Exception e) {
			//if something goes wrong in this mess, will new up again
		}

	} //---end showBufferGUI

	/**
	 * From within the observer object
	 */
	public void disposeBufferGUI() {
		if (BufferGUI != null) {
			BufferGUI.dispose();
		}
	} //---end disposeBufferGUI

	/**
	 * Updates the reading buffer list and the DMM and scan pages from here.
	 *
	 * @param packet
	 */
	public void updateReadingBufferList(ReadingBufferListPacket packet) {
		int n = 0;
		// Make sure no one is adding/sorting/removing members
		// while we are doing it.
		synchronized (bufferGroup) {
			String[] added = null;
			Vector deleted = new Vector();

			// A list whose count disagrees with its strings is not applied to bufferGroup, but the
			// DMM and scan pages are still notified with empty changes.
			if ( (packet.strings.size() == packet.number)) {
				for (String name : (Vector<String>) packet.strings) {
					// A single empty or non-TSP name discards the whole packet and skips the
					// listener updates below.
					if (name.length() == 0 || ! INST.checkTSPVarName(name)) {
						return;
					}
				}

				Hashtable temp = new Hashtable();
				String[] found = new String[packet.number];
				for (int ii = 0; ii < packet.number; ii++) {
					String bufferName = (String) packet.strings.elementAt(ii);
					temp.put(bufferName, bufferName);
					if (bufferGroup.get(bufferName) != null) {
					}
					else {
						//---if not existing, create new and add to buffer
						sendCommand("MN:R_" + bufferName); // Query for buffer info.
						ReadingBufferMember readingBuffer = new ReadingBufferMember(bufferName);
						bufferGroup.put(bufferName, readingBuffer);
						found[n++] = bufferName;
					}
				}

				if (n > 0) {
					added = new String[n];
					System.arraycopy(found, 0, added, 0, n);
					Arrays.sort(added);
				}

				//---loop through group and remove members no longer existing
				for (String name : bufferGroup.keySet()) {
					if (temp.get(name) == null) {
						deleted.add(name);
					}
				}

				// Deletion runs after the keySet walk, because removing inside the loop would
				// throw ConcurrentModificationException on the TreeMap.
				for (Object obj : deleted) {
					String val = obj.toString();
					bufferGroup.remove(val);
				}
			}

			if (DMM != null) {
				DMM.updateReadingBufferList(deleted, added);
			}
			if (ScanConfigObj != null) {
				ScanConfigObj.updateReadingBufferList(deleted, added);
			}

			// Clears the boot-page flag so later buffer creations are not attributed to the boot
			// page.
			whichCreateBuffer &= ~(INST.BOOT_PAGE);

		} //end synchronized

	} //---end updateReadingBufferList

	/**
	 * When a ReadingBufferEntryPacket is sent by the applet, add its
	 * entries to the plotted reading buffer if necessary.
	 */
	public void updateRBHiddenEntries(ReadingBufferEntryPacket bufEntryPacket) {
		if (null == dataChartFrame) {
			return; // Nothing to do.
		}
		String cur_plot_buffer = dataChartFrame.getPlotBuffer();
		Object obj = bufferGroup.get(cur_plot_buffer);
		if (null == obj) {
			return;
		} // No buffer by that name.

		// Make sure no one is adding/sorting/removing members while we are
		// doing it.
		synchronized (obj) {
			// Extract the buffer entires and populate the graph.
			if (bufEntryPacket.num_entries > 0) {
				// Put the data in that received.
				ReadingBufferMember rb = (ReadingBufferMember) obj;

				ArrayList list = new ArrayList(10);
				// Add the data to a list.
				rb.addEntry(bufEntryPacket, list);

				// Now only if the Auto Update check box is checked, add the data to the plot.
				if (dataChartFrame.getAutoUpdate()) {
					// only bother if we have a reasonable number of items in the list.
					if (list.size() > 0 && rb.entries.size() <= 120000) {
						dataChartFrame.setStatusText("Acquiring and processing Data...");
						long cnt = bufEntryPacket.get_count();
						int num = bufEntryPacket.get_num_entries();
						long start = bufEntryPacket.get_start_index();
						boolean complete = false;
						// Example: start 90 with 10 entries of count 100 reaches 100, so the plot
						// is marked complete.
						if ( ((start + num) >= cnt)) {
							complete = true;
						}
						dataChartFrame.addDynamicData(list, complete);
						if (dataChartFrame != null) {
							dataChartFrame.setStatusText("");
						}
					}
				}
			}
		} // End synchronized
	} //---end updateRBHiddenEntries

	public void clearAllRBEntries() {
		for (String name : bufferGroup.keySet()) {
			ReadingBufferMember member = (ReadingBufferMember) bufferGroup.get(name);
			if (member.getEntriesCount() > 0) {
				member.clearEntries();
			}
		}
	} //---end clearAllRBEntries

	/**
	 * Keep the dmm and scan page buffer list up to date.
	 */
	public void syncDMMScanBufferList() {
		if (DMM != null && ScanConfigObj != null) {
			synchronized (bufferGroup) {

				DefaultComboBoxModel dmmModel = DMM.getReadingBufferModel();
				DefaultComboBoxModel scanModel = ScanConfigObj.getReadingBufferModel();
				if (!dmmModel.equals(scanModel)) {

					String[] keys = (String[]) bufferGroup.keySet().toArray(new String[0]);
					Arrays.sort(keys);

					for (int ii = 0; ii < keys.length; ii++) {
						// Index 0 of both combo models is reserved. Buffer key ii is kept at index
						// ii+1, and an entry is inserted wherever the position does not match.
						if (dmmModel.getIndexOf(keys[ii]) != ii + 1) {
							dmmModel.insertElementAt(keys[ii], ii + 1);
						}
						if (scanModel.getIndexOf(keys[ii]) != ii + 1) {
							scanModel.insertElementAt(keys[ii], ii + 1);
						}
					}
				}        //end compare models
			}
		}
	} //---end syncDMMScanBufferList

	/**
	 * When a new reading is appended or a reading is stored, then
	 * remove the buffer entries and query again.
	 */
	public void notifyBuffer() {
		if (BufferGUI != null) {
			BufferGUI.markReadingNumChange();
		}
	} //---end notifyBuffer

	/**
	 * Updates EditBuffer, RBTableMember, RBCardMember
	 *
	 * @param packet
	 */
	public void updateReadingBufferInfo(ReadingBufferInfoPacket packet) {
		if (packet.name.length() <= 0 ||
		    ! INST.checkTSPVarName(packet.name)) {
			return;
		}
		String name = packet.name;
		Object obj = bufferGroup.get(name);
		if (obj != null) {
			ReadingBufferMember readingBuffer =
			    (ReadingBufferMember) obj;
			readingBuffer.copyBufferMember(packet);
			if (CreateBufferGUI != null) {
				if (CreateBufferGUI.waitingNewBuf()) {
					CreateBufferGUI.finishNewBuffer(packet.name, packet.capacity);
				}
			}

			/*update BufferMembers if dialog is opened...as
			             occasionally after removal, update the notifyBuffer may query info, but GUI closed*/
			if (BufferGUI != null) { //---handle for reading count, etc*/

				if (BufferGUI.isVisible()) {
					if (name.equals(BufferGUI.getSelBuffer())) {
						BufferGUI.updateBufferInfo(packet);
					}
				}
			}
		}
		else {
			if (CreateBufferGUI != null) {
				if (CreateBufferGUI.waitingNewBuf()) {
					CreateBufferGUI.finishNewBuffer(packet.name, packet.capacity);
				}
			}
		}

	} //---end updateReadingBufferInfo

	/**
	 * Sets the buffer.appendmode (Appending Active)
	 * @param buf buffer name
	 */
	public void cmdappendmode(String buf, boolean isCollecting) {
		bufCmd = new StringBuffer(buf + ".appendmode=");
		bufCmd.append( (isCollecting) ? (1) : (0)).append("");
		sendCommand(bufCmd.toString());
	} //---end cmdappendmode

	/**
	 * Sets the buffer.collectchannels
	 * @param buf buffer name
	 */
	public void cmdcollectchannels(String buf, boolean isCollecting) {
		bufCmd = new StringBuffer(buf + ".collectchannels=");
		bufCmd.append( (isCollecting) ? (1) : (0)).append("");
		sendCommand(bufCmd.toString());
	} //---end cmdcollectchannels

	/**
	 * Sets the buffer.collecttimestamps
	 * @param buf buffer name
	 */
	public void cmdcollecttimestamps(String buf, boolean isCollecting) {
		bufCmd = new StringBuffer(buf + ".collecttimestamps=");
		bufCmd.append( (isCollecting) ? (1) : (0)).append("");
		sendCommand(bufCmd.toString());
	} //---end cmdcollecttimestamps

	/**
	 * Sets the scan.scancount /"scan times to run"
	 */
	public void cmdScanCount(int runs) {
		bufCmd = new StringBuffer("scan.scancount=" + runs);
		sendCommand(bufCmd.toString());
	} //---end cmdScanCount

	/**
	 * Sets the scan.measurecount /"measures per channel"
	 */
	public void cmdMeasurecount(int runs) {
		bufCmd = new StringBuffer("scan.measurecount=" + runs);
		sendCommand(bufCmd.toString());
	} //---end cmdMeasurecount

	/**
	 * Opens trigger configuration dialog
	 */
	public void showTriggerConfigGUI() {
		if (trigConfig == null) {
			trigConfig = new TriggerConfigObj(this);
		}
		trigConfig.reset();
		trigConfig.setVisible(true);
		// The reference is dropped after setVisible, so each call builds a new dialog. This suits
		// a modal dialog that has returned.
		trigConfig = null;

	} //---end showTriggerConfigGUI

	/**
	 * Opens trigger configuration dialog with a trigger selected
	 */
	public void showTriggerConfigGUI(String sel) {
		if (trigConfig == null) {
			trigConfig = new TriggerConfigObj(sel, this);
		}
		trigConfig.setSelectedTrig(sel);
		trigConfig.setVisible(true);
		trigConfig = null;

	} //---end showTriggerConfigGUI

	/**
	 * From within the observer object
	 */
	public void disposeTriggerConfigGUI() {
		if (trigConfig != null) {
			trigConfig.dispose();
		}
		trigConfig = null;

	} //---end disposeTriggerConfigGUI

	public void updateChanStates(ChanSwitchStatePacket packet) {
		int slot = packet.slot;
		SlotSwitchInfoPacket ss = appletInfo.SlotSwitchInfo[slot - 1];
		int bank = 1;
		int num_chans = ss.num_rows * ss.num_columns;

		int start = packet.start;
		// end is shifted by the same bank offsets as start, so end-start still counts the packet's
		// records.
		int end = packet.end; //end maintains its same ending position relative to beginning

		if (1 == ss.is_5_digit) {
			while (start > num_chans && start < 900) {
				bank++; //Don't increase bank when we have a channel > 900
				start -= num_chans;
				end -= num_chans;
			}
		}
		ChanObjMember myMember = null;

		for (int ii = start; ii <= end; ii++) {

			Integer id = null;

			if (0 == ss.is_5_digit) {
				id = new Integer( (slot * 1000) + ii);
			}
			else {
				// In 5-digit mode, channels above 900 are keyed with bank 0. Bank stays 0 for the
				// rest of the loop once set.
				if (ii > 900) {
					bank = 0;
				}
				id = new Integer( (slot * 10000) + (bank * 1000) + ii);
			}

			Object obj = chanObjGroup.get(id);

			if (obj != null) {
				myMember = (ChanObjMember) obj;
				// packet.states is indexed from the bank-adjusted start, so state i belongs to
				// channel start+i.
				int chan_state = packet.states[ii - start];
				if (packet instanceof ChanPortStatePacket) {
					double port_val = ( (ChanPortStatePacket) packet).values[ii - start];
					if ( ( (ChanPortStatePacket) packet).flt_type > 0) {
						//Output Port
						myMember.setPortValue( -1, port_val, myMember.mode, true);
					}
					else { //Input port
						myMember.setPortValue( (long) port_val, -1, myMember.mode, false);
					}
					myMember.setState(chan_state);
				}
				else if (packet instanceof ChanSwitchStatePacket) {

					boolean invalid = false;
					if (0 == ss.is_5_digit) {
						if (myMember.chanId - (slot * 1000) > 900) {
							invalid = true;
						}
					}
					else {
						if (ii > 900) {
							invalid = true;
						}
					}

					if (invalid) {
						myMember.setState(chan_state);
					}
					else {
						// The 3740 always sets the whole state. On other cards a 1-pole channel
						// sets only its lower or upper half.
						if (appletInfo.SlotInfo[slot - 1].model.equals("3740")) {
							myMember.setState(chan_state);
						}
						else {
							if (myMember.poles == 1) { //set lower or upper
								myMember.setState(myMember.lower, chan_state);
							}
							else { //set both upper and lower
								myMember.setState(chan_state);
							}
						}
					}
					//Keep the closed channel list in step with the new state.
					if (DMM_ON) {
						updateClosedChans(myMember, chan_state);
					}
				}
				else {
					logger.info("Problem with update of channel state for " + id +
					            ".  Packet was not a ChanPortState or ChanSwitchState packet");
				}

			}
			else {
				logger.info("chanObjGroup.get(" + id + ") returned NULL.  Cannot update GUI");
			} //end if obj
		} //end for ii
	} //end updateChanStates

	/**
	 * This function updates the closed channels list with the
	 * proper indicated channels.
	 *
	 * @param myMember
	 */
	private void updateClosedChans(ChanObjMember myMember, int state) {
		String configNumLabel = myMember.createDisplayName();
		int inddx = closedChanListModel.indexOf(configNumLabel);
		//If the member is open, remove it from the list.
		if (state == 0) {
			// When the exact label is not found, the list is searched again for the same text.
			// That search can't match either, so this branch changes nothing.
			if (inddx >= 0) { //close channel
				closedChanListModel.removeElement(configNumLabel);
			}
			else { //not found do manual alternative search
				for (int i = 0; i < closedChanListModel.size(); i++) {
					if ( ( (String) closedChanListModel.elementAt(i)).equals(configNumLabel)) {
						closedChanListModel.remove(i);
						break; //n
					}
				}
				return; //exit nothing to do...on to next
			}
		}
		else {
			//State is closed
			//Is the number line visible?
			if (inddx >= 0) { //check to see if it matters that we know...
				String strTemp = (String) closedChanListModel.elementAt(inddx);
				// A closed channel already listed under its current display name needs no change.
				// Otherwise its entry is replaced in place.
				if ( (myMember.displayName.equals(strTemp))) {
					return; //don't bother if state update numbers were followed
				}                                                   //by label changes i.e. the usual order
				else {
					closedChanListModel.remove(inddx);
					closedChanListModel.add(inddx, configNumLabel);
				}
			}
			else { //not found

				//Insert into closedModel where not open.
				if (myMember.poles > 0 || myMember.channel_type == 2) {
					//insert at position
					int nc;
					String strTemp;
					int newIndex = closedChanListModel.size();
					for (int i = 0; i < closedChanListModel.size(); i++) {
						nc = 4;
						strTemp = (String) closedChanListModel.elementAt(i);
						if (strTemp.length() > 4) { //2 pole
							nc = strTemp.length();
							int n = strTemp.indexOf( (int) '*');
							if (-1 != n) {
								nc = n;
							}
						}

						if ( ( (String) closedChanListModel.elementAt(i)).substring(0, nc).compareTo(myMember.ICL_name) > 0) {
							newIndex = i;
							break;
						}
					}
					closedChanListModel.add(newIndex, configNumLabel);
				}

			}
		}
		return;
	} //end updateClosedChans

	/**
	 * Fills the DMM configuration table from a config info packet.
	 */
	public void populateConfigTable(DmmConfigInfoPacket dcip, DefaultTableModel dtm) {
		synchronized (DMM) {
			int totalOptions = INST.activeDMMSettings.length;

			//erase config table
			for (int ii = dtm.getRowCount() - 1; ii > 0; ii--) {
				dtm.removeRow(ii);
			}

			//---all/paired tabs share this...
			// Set the function type.
			int funcIndex = dcip.function;
			String name = INST.convertFuncs(funcIndex);

			activeDMMSettingStr[0][1] = name;
			// The last DMMFuncs entry means no function is configured. Its settings are left
			// unformatted and the table gets only the function row.
			if (funcIndex != INST.DMMFuncs.length - 1) { //
				for (int ii = 1; ii < totalOptions; ii++) {
					//kept in default order for updating, user settings in group
					switch (ii) {
						case 1:
							//Get the actual units
							activeDMMSettingStr[ii][1] = INST.convertUnits(dcip.function, dcip.units);
							break;

						case 2:
							//  Get the dB reference.
							activeDMMSettingStr[ii][1] = INST.configFormatter.format(dcip.db_reference);
							break;

						case 3:
							//  Get the input divider.
							activeDMMSettingStr[ii][1] = INST.convertOns(dcip.input_divider);
							break;

						case 4:
							//  Get the bandwidth.
							activeDMMSettingStr[ii][1] = INST.configFormatter.format(dcip.bandwidth);
							break;

						case 5:
							//  Get the nplc.
							activeDMMSettingStr[ii][1] = INST.configFormatter.format(dcip.nplc);
							break;

						case 6:
							//  Get the aperture.
							activeDMMSettingStr[ii][1] = INST.configFormatter.format(dcip.aperture);
							break;

						case 7:
							//  Get the line sync.
							activeDMMSettingStr[ii][1] = INST.convertOns(dcip.line_sync);
							break;

						case 8:
							//  Get the auto_range.
							activeDMMSettingStr[ii][1] = INST.convertOns(dcip.auto_range);
							break;

						case 9:

							//  Get the range.
							activeDMMSettingStr[ii][1] = INST.configFormatter.format(dcip.range);
							break;

						case 10:
							//  Get the digits.
							for (int jj = 0; jj < INST.DMMDigits.length; jj++) {
								// There is no break, so the last digits value greater than
								// dcip.digits wins. With ascending DMMDigits, that is the largest
								// value.
								if (dcip.digits < INST.DMMDigits[jj]) {
									activeDMMSettingStr[ii][1] = INST.DMMDigits[jj] + "";
								}
							}
							break;

						case 11:
							//  Get the auto zero.
							activeDMMSettingStr[ii][1] = INST.convertAutos(dcip.auto_zero);
							break;

						case 12:
							//  Get the auto delay.
							activeDMMSettingStr[ii][1] = INST.convertAutos(dcip.auto_delay);
							break;

						case 13:
							// Get the threshold.
							activeDMMSettingStr[ii][1] = INST.configFormatter.format(dcip.threshold);
							break;

						case 14:
							//  Get the dry ircuit.
							activeDMMSettingStr[ii][1] = INST.convertAutos(dcip.dry_circuit);
							break;

						case 15:
							//  Get the offset compensation.
							activeDMMSettingStr[ii][1] = INST.convertAutos(dcip.offset_compensation);
							break;

						case 16:
							//  Get the open detector.
							activeDMMSettingStr[ii][1] = INST.convertAutos(dcip.open_detector);
							break;

						case 17:
							//  Get the rel enable.
							activeDMMSettingStr[ii][1] = INST.convertEnable(dcip.rel_enable);
							break;

						case 18:
							//  Get the rel level.
							activeDMMSettingStr[ii][1] = INST.configFormatter.format(dcip.rel_level);
							break;

						case 19:
							//  Get the filter enable.
							activeDMMSettingStr[ii][1] = INST.convertEnable(dcip.filter_enable);
							break;

						case 20:
							//  TYPE
							activeDMMSettingStr[ii][1] = INST.convertFilterTypes(dcip.filter_type);
							break;

						case 21:
							//  window
							activeDMMSettingStr[ii][1] = INST.configFormatter.format(dcip.filter_window);
							break;

						case 22:
							//  Get the filter count.
							activeDMMSettingStr[ii][1] = dcip.filter_count + "";
							break;

						case 23:
							//  Get the limit 1 enable
							activeDMMSettingStr[ii][1] = INST.convertEnable(dcip.limit1_enable);
							break;

						case 24:
							//  Get the limit 1 auto clear
							activeDMMSettingStr[ii][1] = INST.convertEnable(dcip.limit1_auto_clear);
							break;

						case 25:
							//  Get the limit 1 low value
							activeDMMSettingStr[ii][1] = INST.configFormatter.format(dcip.limit1_low_value);
							break;

						case 26:
							//  Get the high limit under 1
							activeDMMSettingStr[ii][1] = INST.configFormatter.format(dcip.limit1_high_value);
							break;

						case 27:
							//  Get the limit 2 enable
							activeDMMSettingStr[ii][1] = INST.convertEnable(dcip.limit2_enable);
							break;

						case 28:
							//  auto_clear
							activeDMMSettingStr[ii][1] = INST.convertEnable(dcip.limit2_auto_clear);
							break;

						case 29:
							//  Get the limit 2 low value
							activeDMMSettingStr[ii][1] = INST.configFormatter.format(dcip.limit2_low_value);
							break;

						case 30:
							//  Get the high limit under 2
							activeDMMSettingStr[ii][1] = INST.configFormatter.format(dcip.limit2_high_value);
							break;

						case 31:
							//  Get the mat enable.
							activeDMMSettingStr[ii][1] = INST.convertEnable(dcip.math_enable);
							break;

						case 32:
							//  Get the math types.
							activeDMMSettingStr[ii][1] = INST.convertMathFormats(dcip.math_format);
							break;

						case 33:
							//  Get the percentage.
							activeDMMSettingStr[ii][1] = INST.configFormatter.format(dcip.math_percent);
							break;

						case 34:
							//  getting M factor.
							activeDMMSettingStr[ii][1] = INST.configFormatter.format(dcip.math_m_factor);
							break;

						case 35:
							//  getting B factor.
							activeDMMSettingStr[ii][1] = INST.configFormatter.format(dcip.math_b_factor);
							break;

						case 36:
							//  getting MXBunit factor.
							activeDMMSettingStr[ii][1] = (char) dcip.math_mxb_units + "";
							break;
					}
				}
			}

			//---Stuff info into table
			int indx = 1;
			dtm.setValueAt(name, 0, indx);
			// First element in list has a different row header.
			dtm.setValueAt("", 0, 2);
			dtm.setValueAt("", 0, 3);
			int cols = 4;

			if (name.equals(INST.DMMFuncs[INST.DMMFuncs.length - 1])) {
			}  //don't work
			else {
				// cols starts at 3 (4 minus indx). addTable swaps it between 3 and 1, so settings
				// fill two label/value pairs per row.
				cols -= indx;
				for (int nn = 1; nn <= 16; nn++) {
					// The first 16 settings are added only where DMMFuncGUIComps marks them as
					// used for the current function.
					if (INST.DMMFuncGUIComps[INST.partsIndex[nn - 1]][funcIndex] > 0) {
						switch (nn) {
							case 1: //Model
								cols = addTable(dtm, activeDMMSettingStr[nn], cols);
								break;

							case 2: //units ohm only
								if (dcip.units == INST.DMMUnitVals[1]) {
									cols = addTable(dtm, activeDMMSettingStr[nn], cols);
								}
								break;

							case 3: //input_divider
							case 4: //bandwidth
							case 5: //nplc
							case 6: //aperture
							case 7: //line_sync
							case 8: //auto_range
								cols = addTable(dtm, activeDMMSettingStr[nn], cols);
								break;

							case 9: //range only when not auto range
								if (dcip.auto_range == 0) {
									cols = addTable(dtm, activeDMMSettingStr[nn], cols);
								}
								break;

							case 10: //digits
								cols = addTable(dtm, activeDMMSettingStr[nn], cols);
								break;

							case 11:	//auto_zero
							case 12: //auto_delay
							case 13: //threshold
							case 14: //dry_circuit
							case 15: //offset_compensation
							case 16: //open_detector
								cols = addTable(dtm, activeDMMSettingStr[nn], cols);
								break;
						}
					}
				}

				//---Set the limits group
				dtm.addRow(new Object[] {
				           "", "", "", ""});
				// After the blank row, the limits group starts at column 1, i.e. the left
				// label/value pair.
				cols = 1; //1st column

				for (int nn = 17; nn < totalOptions; nn++) {
					switch (nn) {
						case 17: //rel_enable
							cols = addTable(dtm, activeDMMSettingStr[nn], cols);
							break;

						case 18: //rel_level
							cols = addTable(dtm, activeDMMSettingStr[nn], cols);
							break;

						case 19: //filter_enable
							cols = addTable(dtm, activeDMMSettingStr[nn], cols);
							break;

						case 20: //filter type
						case 21: //filter window
						case 22: //filter_count
							cols = addTable(dtm, activeDMMSettingStr[nn], cols);
							break;

						case 23: //lim enable
							cols = addTable(dtm, activeDMMSettingStr[nn], cols);
							break;

						case 24: //lim auto clear
						case 25:
						case 26:
							cols = addTable(dtm, activeDMMSettingStr[nn], cols);
							break;

						case 27: //lim enable
							cols = addTable(dtm, activeDMMSettingStr[nn], cols);
							break;

						case 28: //lim auto clear
						case 29:
						case 30:
							cols = addTable(dtm, activeDMMSettingStr[nn], cols);
							break;

						case 31: //math enable
							cols = addTable(dtm, activeDMMSettingStr[nn], cols);
							break;

						case 32: //math format
							cols = addTable(dtm, activeDMMSettingStr[nn], cols);
							break;

						case 33: //pct
							cols = addTable(dtm, activeDMMSettingStr[nn], cols);
							break;

						case 34: //M
						case 35: //B
						case 36: //mxbUnit
							cols = addTable(dtm, activeDMMSettingStr[nn], cols);
							break;
					}
				}

				//---Set the Transducer type group, only if temperature measurement
				dtm.addRow(new Object[] {
				           "", "", "", ""});
				if (name.equals("Temperature")) {
					//add each row based on all possible parameters to classify
					cols = 1;
					String[][] dataStr = new String[5][2];
					// Transducer codes start at 1, so 1 is subtracted to index DMMTransTypes.
					dataStr[0][0] = INST.DMMTransTypes[dcip.transducer - 1];
					switch (dcip.transducer) {
						case 1:
							dataStr[0][1] = INST.DMMThermoTypes[dcip.thermocouple] + "";
							cols = addTable(dtm, dataStr[0], cols);
							//---Set the Reference Junction parameter
							dataStr[1][0] = "Reference Junction";
							dataStr[1][1] = INST.DMMRefJuncs[dcip.ref_junct];
							cols = addTable(dtm, dataStr[1], cols);
							//---Set the simulated value
							dataStr[2][0] = "Simulated Ref. Value";
							dataStr[2][1] = dcip.sim_ref_temp + "";
							cols = addTable(dtm, dataStr[2], cols);
							break;

						case 2:
							dataStr[0][1] = dcip.thermistor + "";
							cols = addTable(dtm, dataStr[0], cols);
							break;

						case 3:
							dataStr[0][1] = INST.DMMRTDTypes[dcip.three_rtd];
							cols = addTable(dtm, dataStr[0], cols);
							if (dcip.three_rtd == 5) {
								dataStr[1][0] = "ALPHA constant";
								dataStr[1][1] = dcip.user_alpha + "";
								cols = addTable(dtm, dataStr[1], cols);

								dataStr[2][0] = "BETA constant";
								dataStr[2][1] = dcip.user_beta + "";
								cols = addTable(dtm, dataStr[2], cols);

								dataStr[3][0] = "DELTA constant";
								dataStr[3][1] = dcip.user_delta + "";
								cols = addTable(dtm, dataStr[3], cols);

								dataStr[4][0] = "RZERO constant";
								dataStr[4][1] = dcip.user_zero + "";
								cols = addTable(dtm, dataStr[4], cols);
							}
							break;

						case 4:
							dataStr[0][1] = INST.DMMRTDTypes[dcip.four_rtd];
							cols = addTable(dtm, dataStr[0], cols);
							//---if 4 wire, but user RTD, we want specifics
							if (dcip.four_rtd == 5) {
								dataStr[1][0] = "ALPHA constant";
								dataStr[1][1] = dcip.user_alpha + "";
								cols = addTable(dtm, dataStr[1], cols);
								dataStr[2][0] = "BETA constant";
								dataStr[2][1] = dcip.user_beta + "";
								cols = addTable(dtm, dataStr[2], cols);
								dataStr[3][0] = "DELTA constant";
								dataStr[3][1] = dcip.user_delta + "";
								cols = addTable(dtm, dataStr[3], cols);
								dataStr[4][0] = "RZERO constant";
								dataStr[4][1] = dcip.user_zero + "";
								cols = addTable(dtm, dataStr[4], cols);
							}
							break;
					}
					// "keepMe" has a non-empty first cell, so cleanTable stops there and keeps the
					// transducer rows.
					dtm.addRow(new Object[] {
					           "keepMe", "", "", ""});
				}
				//remove trailing empty rows
				cleanTable(dtm);

			}
		} //end synchronized
	} //---end populateConfigTable

	/**
	 * Fills the DMM configuration table from a config member.  Used by the DMM Tab.
	 */
	public void populateConfigTable(DMMConfigMember dcm, DefaultTableModel dtm) {
		synchronized (DMM) {
			int totalOptions = INST.activeDMMSettings.length;

			//erase config table
			for (int ii = dtm.getRowCount() - 1; ii > 0; ii--) {
				dtm.removeRow(ii);
			}

			//---all/paired tabs share this...
			// Set the function type.
			int funcIndex = dcm.function;
			String name = INST.convertFuncs(funcIndex);

			activeDMMSettingStr[0][1] = name;
			if (funcIndex != INST.DMMFuncs.length - 1) { //
				for (int ii = 1; ii < totalOptions; ii++) {
					//kept in default order for updating, user settings in group
					switch (ii) {
						case 1:
							//Get the actual units
							activeDMMSettingStr[ii][1] = INST.convertUnits(dcm.function, dcm.units);
							break;

						case 2:
							//  Get the dB reference.
							activeDMMSettingStr[ii][1] = INST.configFormatter.format(dcm.db_reference);
							break;

						case 3:
							//  Get the input divider.
							activeDMMSettingStr[ii][1] = INST.convertOns(dcm.input_divider);
							break;

						case 4:
							//  Get the bandwidth.
							activeDMMSettingStr[ii][1] = INST.configFormatter.format(dcm.bandwidth);
							break;

						case 5:
							//  Get the nplc.
							activeDMMSettingStr[ii][1] = INST.configFormatter.format(dcm.nplc);
							break;

						case 6:
							//  Get the aperture.
							activeDMMSettingStr[ii][1] = INST.configFormatter.format(dcm.aperture);
							break;

						case 7:
							//  Get the line sync.
							activeDMMSettingStr[ii][1] = INST.convertOns(dcm.line_sync);
							break;

						case 8:
							//  Get the auto_range.
							activeDMMSettingStr[ii][1] = INST.convertOns(dcm.auto_range);
							break;

						case 9:

							//  Get the range.
							activeDMMSettingStr[ii][1] = INST.configFormatter.format(dcm.range);
							break;

						case 10:
							//  Get the digits.
							activeDMMSettingStr[ii][1] = INST.configFormatter.format(dcm.digits);
							break;

						case 11:
							//  Get the auto zero.
							activeDMMSettingStr[ii][1] = INST.convertAutos( (int) dcm.auto_zero);
							break;

						case 12:
							//  Get the auto delay.
							activeDMMSettingStr[ii][1] = INST.convertAutos( (int) dcm.auto_delay);
							break;

						case 13:
							// Get the threshold.
							activeDMMSettingStr[ii][1] = INST.configFormatter.format(dcm.threshold);
							break;

						case 14:
							//  Get the dry ircuit.
							activeDMMSettingStr[ii][1] = INST.convertAutos(dcm.dry_circuit);
							break;

						case 15:
							//  Get the offset compensation.
							activeDMMSettingStr[ii][1] = INST.convertAutos(dcm.offset_compensation);
							break;

						case 16:
							//  Get the open detector.
							activeDMMSettingStr[ii][1] = INST.convertAutos(dcm.open_detector);
							break;

						case 17:
							//  Get the rel enable.
							activeDMMSettingStr[ii][1] = INST.convertEnable(dcm.rel_enable);
							break;

						case 18:
							//  Get the rel level.
							activeDMMSettingStr[ii][1] = INST.configFormatter.format(dcm.rel_level);
							break;

						case 19:
							//  Get the filter enable.
							activeDMMSettingStr[ii][1] = INST.convertEnable(dcm.filter_enable);
							break;

						case 20:
							//  TYPE
							activeDMMSettingStr[ii][1] = INST.convertFilterTypes(dcm.filter_type);
							break;

						case 21:
							//  window
							activeDMMSettingStr[ii][1] = INST.configFormatter.format(dcm.filter_window);
							break;

						case 22:
							//  Get the filter count.
							activeDMMSettingStr[ii][1] = dcm.filter_count + "";
							break;

						case 23:
							//  Get the limit 1 enable
							activeDMMSettingStr[ii][1] = INST.convertEnable(dcm.limit1_enable);
							break;

						case 24:
							//  Get the limit 1 auto clear
							activeDMMSettingStr[ii][1] = INST.convertEnable(dcm.limit1_auto_clear);
							break;

						case 25:
							//  Get the limit 1 low value
							activeDMMSettingStr[ii][1] = INST.configFormatter.format(dcm.limit1_low_value);
							break;

						case 26:
							//  Get the high limit under 1
							activeDMMSettingStr[ii][1] = INST.configFormatter.format(dcm.limit1_high_value);
							break;

						case 27:
							//  Get the limit 2 enable
							activeDMMSettingStr[ii][1] = INST.convertEnable(dcm.limit2_enable);
							break;

						case 28:
							//  auto_clear
							activeDMMSettingStr[ii][1] = INST.convertEnable(dcm.limit2_auto_clear);
							break;

						case 29:
							//  Get the limit 2 low value
							activeDMMSettingStr[ii][1] = INST.configFormatter.format(dcm.limit2_low_value);
							break;

						case 30:
							//  Get the high limit under 2
							activeDMMSettingStr[ii][1] = INST.configFormatter.format(dcm.limit2_high_value);
							break;

						case 31:
							//  Get the mat enable.
							activeDMMSettingStr[ii][1] = INST.convertEnable(dcm.math_enable);
							break;

						case 32:
							//  Get the math types.
							activeDMMSettingStr[ii][1] = INST.convertMathFormats(dcm.math_format);
							break;

						case 33:
							//  Get the percentage.
							activeDMMSettingStr[ii][1] = INST.configFormatter.format(dcm.math_percent);
							break;

						case 34:
							//  getting M factor.
							activeDMMSettingStr[ii][1] = INST.configFormatter.format(dcm.math_m_factor);
							break;

						case 35:
							//  getting B factor.
							activeDMMSettingStr[ii][1] = INST.configFormatter.format(dcm.math_b_factor);
							break;

						case 36:
							//  getting MXBunit factor.
							activeDMMSettingStr[ii][1] = INST.convertMXBUnit(dcm.math_mxb_units) + "";
							break;
					}
				}
			}

			//---Stuff info into table
			int indx = 1;
			dtm.setValueAt(name, 0, indx);
			// First element in list has a different row header.
			dtm.setValueAt("", 0, 2);
			dtm.setValueAt("", 0, 3);
			int cols = 4;

			if (name.equals(INST.DMMFuncs[INST.DMMFuncs.length - 1])) {
			}  //don't work
			else {
				cols -= indx;
				// This loop stops at 15, so setting 16 is never added, unlike the packet version
				// above. The component check also always uses row 0.
				for (int nn = 1; nn < 16; nn++) {
					if (INST.DMMFuncGUIComps[0][funcIndex] > 0) {
						switch (nn) {
							case 1: //Model
								cols = addTable(dtm, activeDMMSettingStr[nn], cols);
								break;

							case 2: //units ohm only
								if (dcm.units == INST.DMMUnitVals[1]) {
									cols = addTable(dtm, activeDMMSettingStr[nn], cols);
								}
								break;

							case 3: //input_divider
							case 4: //bandwidth
							case 5: //nplc
							case 6: //aperture
							case 7: //line_sync
							case 8: //auto_range
								cols = addTable(dtm, activeDMMSettingStr[nn], cols);
								break;

							case 9: //range only when not auto range
								if (! dcm.auto_range) {
									cols = addTable(dtm, activeDMMSettingStr[nn], cols);
								}
								break;

							case 10:	//digits
							case 11:	//auto_zero
							case 12: //auto_delay
							case 13: //threshold
							case 14: //dry_circuit
							case 15: //offset_compensation
							case 16: //open_detector
								cols = addTable(dtm, activeDMMSettingStr[nn], cols);
								break;
						}
					}
				}

				//---Set the limits group
				dtm.addRow(new Object[] {
				           "", "", "", ""});
				cols = 1; //1st column

				for (int nn = 17; nn < totalOptions; nn++) {
					switch (nn) {
						case 17: //rel_enable
							cols = addTable(dtm, activeDMMSettingStr[nn], cols);
							break;

						case 18: //rel_level
							cols = addTable(dtm, activeDMMSettingStr[nn], cols);
							break;

						case 19: //filter_enable
							cols = addTable(dtm, activeDMMSettingStr[nn], cols);
							break;

						case 20: //filter type
						case 21: //filter window
						case 22: //filter_count
							cols = addTable(dtm, activeDMMSettingStr[nn], cols);
							break;

						case 23: //lim enable
							cols = addTable(dtm, activeDMMSettingStr[nn], cols);
							break;

						case 24: //lim auto clear
						case 25:
						case 26:
							cols = addTable(dtm, activeDMMSettingStr[nn], cols);
							break;

						case 27: //lim enable
							cols = addTable(dtm, activeDMMSettingStr[nn], cols);
							break;

						case 28: //lim auto clear
						case 29:
						case 30:
							cols = addTable(dtm, activeDMMSettingStr[nn], cols);
							break;

						case 31: //math enable
							cols = addTable(dtm, activeDMMSettingStr[nn], cols);
							break;

						case 32: //math format
							cols = addTable(dtm, activeDMMSettingStr[nn], cols);
							break;

						case 33: //pct
							cols = addTable(dtm, activeDMMSettingStr[nn], cols);
							break;

						case 34: //M
						case 35: //B
						case 36: //mxbUnit
							cols = addTable(dtm, activeDMMSettingStr[nn], cols);
							break;
					}
				}
				cleanTable(dtm);
			}      //---end not None configured
		} //end synchronized
	} //---end populateConfigTable

	/**
	 * Keep the table with at least one row, but without
	 * extra rows that are not necessary.
	 *
	 * @param dtm
	 */
	private void cleanTable(DefaultTableModel dtm) {
		// Trailing rows with an empty first cell are trimmed. The loop then removes rows from the
		// first non-empty row to the bottom, so that row goes too. An all-empty table would step
		// past row 0 and throw.
		int bottom = dtm.getRowCount() - 1;
		int top = bottom;
		String spacer = (String) dtm.getValueAt(top, 0);
		while (spacer.length() == 0) {
			top--;
			spacer = (String) dtm.getValueAt(top, 0);
		}
		for (int ii = bottom; ii >= top; ii--) {
			dtm.removeRow(ii);
		}
	}

	/**
	 * Alter the excel like table to align component rows and columns
	 */
	private int addTable(DefaultTableModel dtm, String[] string, int cols) {
		//Modifies the contents of a table, used ONLY for the
		//DMM Configurations table
		int rows = dtm.getRowCount() - 1;
		// Each setting takes two cells: the name in column cols-1 and the value in cols.
		dtm.setValueAt(string[0], rows, cols - 1);
		dtm.setValueAt(string[1], rows, cols);

		//--- set the new row
		if (cols == 3) {
			dtm.addRow(new Object[] {
			           "", "", "", ""});
		}
		//---in terms of reverse order for return
		return 4 - cols;
	} //---end addTable

	/**
	 * Is the applet in view only or read only mode?
	 */
	public boolean getViewOnly() {
		// Control is blocked both when not logged in and when the command-line interface has taken
		// over.
		return (ViewOnly || applet_in_readonly_mode);
	} //---end getViewOnly

	/**
	 * Is the channel connected?
	 * @return true if connected.
	 */
	private boolean isConnected() {
		return( manager.isRunning() );
	}

	/**
	 * Check the connection to the instrument.  If the connection is down,
	 * make an attempt to reconnect.
	 * NOTE:  Do not reestablish the connection if the page must be reloaded.
	 */
	public boolean checkConnection() {
		boolean ready = true;

		// After a lost connection sets force_reload, reconnecting is refused until the page is
		// reloaded.
		if(force_reload) {
			return(false);
		}
		if(!manager.isRunning()) {
			if(INST.GlobalLoggingEnable) { logger.info("restarting connection manager"); }
			manager.restart();
			//Set the applet to view only
			ViewOnly = true;

			//register publishers and subscribers again
			ready = registerTopics();
			if(cardApplet != null) {
				cardApplet.continueInitApplet();
				cardApplet.finishInitApplet();
			}
		}
		return(ready);
	} //---end checkConnection

	/**
	 * Reacts to connection manager state changes; on a lost connection the
	 * applet is locked until the page is reloaded.
	 */
	@Override
	public void stateChanged(ChangeEvent e) {

		//if not running and it should be, then we are having trouble with our
		//connection.
		if(!manager.isRunning() && !manager.isIdle()) {
			if(INST.GlobalLoggingEnable) { logger.info("connection manager is no longer running - implied logout"); }
			lostConnection();
			JOptionPane.showMessageDialog(cardApplet,
			                              "Lost connection to instrument. " +
			                              "Check connection. Refresh page and login again.",
			                              "Warning Message", JOptionPane.WARNING_MESSAGE);
			InformationDialog reloadDialog =
			    new InformationDialog("Reload web page", "You must reload the web page and login again.");
			reloadDialog.setAlwaysOnTop(true);
			reloadDialog.setVisible(true);
			// Blocks reconnects and logins from here on. The page must be reloaded.
			force_reload=true;
			if (cardApplet != null) { cardApplet.btnLogin.setEnabled(false); }
			// The login button of each card, scan, editor and system-config panel that has been
			// opened is disabled, and DMM's when DMM_ON is set.
			if (ScanConfigObj != null) { ScanConfigObj.btnLogin.setEnabled(false); }
			if (Editor != null) { Editor.getBtnLogin().setEnabled(false); }
			if (SysConfig != null) { SysConfig.btnLogin.setEnabled(false); }
			if(DMM_ON && DMM != null) { DMM.btnLogin.setEnabled(false); }

			int i=0;
			// This loop never ends: the listener's thread is held until the page reloads, and a
			// note is printed at most 10 times.
			while(true){
				if(i<10) {
					System.out.println("Waiting for page reload...");
					i++;
				}
				try {
					Thread.sleep(1000);
				}
				catch(Exception ex) {};
			}
		}
	} //---end stateChanged

	/**
	 * Save the Data Chart Dialog style preferences
	 *
	 * @param style
	 */
	public void saveDataChartPref(int style, int xaxis, int yaxisstyle, int yaxisdata,
	                              int yaxislog, int yaxismode) {
		chartStyle = style;
		XAxisData = xaxis;
		YAxisStyle = yaxisstyle;
		YAxisData = yaxisdata;
		YAxisLog = yaxislog;
		chartMode = yaxismode;
	} //---end saveDataChartPref

	/**
	 * Closes the dialogs and saves reusable user settings.
	 */
	public void shutdown() {
		if (Editor != null) {
			Editor.stop();
			//in case software shutdown instead of hardware, save reusable vars
			EditorScriptSelect = Editor.getUserSelectScript();
			EditorScriptName = Editor.getScritpName();
			EditorScriptContent = new StringBuffer(Editor.getScritpText());
		}
		if (setupDialog != null) {
			setupDialog.dispose();
		}
		setupDialog = null;
		if (dataChartFrame != null) {
			dataChartFrame.dispose();
		}
		dataChartFrame = null;
		//---config observers
		if (DMMConfigObjGUI != null) {
			DMMConfigObjGUI.dispose();
		}
		DMMConfigObjGUI = null;
		if (DMMSettingObjGUI != null) {
			DMMSettingObjGUI.dispose();
		}
		DMMSettingObjGUI = null;

		if (chanObjGUIConfig != null) {
			chanObjGUIConfig.dispose();
		}
		chanObjGUIConfig = null;

		if (chanPatternGUIConfig != null) {
			chanPatternGUIConfig.dispose();
		}
		chanPatternGUIConfig = null;

		if (CreateBufferGUI != null) {
			CreateBufferGUI.dispose();
		}
		CreateBufferGUI = null;

		if (BufferGUI != null) {
			BufferGUI.dispose();
		}
		BufferGUI = null;

		// A new map replaces the old one rather than clearing it, so code holding the old map
		// keeps its entries.
		if (bufferGroup.size() > 0) {
			bufferGroup = new TreeMap<String, ReadingBufferMember>();
		}

		//set card and Panel options to cards
		for (int ii = 0; ii < initCardsDone.length; ii++) {
			initCardsDone[ii] = false;
		}
		initAllDone = false;

		Editor = null;
		//save user settings
		if (DMM != null) {
			DMM.shutdownInfoDialog();
			DMMUseBuffer = DMM.getUseBuffer();
			DMMSelBuf = DMM.getSelBuffer();
		}
		DMM = null;

		//Help
		if (Help != null) {
			Help.dispose();
			Help = null;
		}

		//save user settings
		if (ScanConfigObj != null) {
			ScanSelBuf = ScanConfigObj.getSelBuffer();
		}
		ScanConfigObj = null;
		ABus = null;
	} //---end shutdown

	public void popupHelp() {
		if (Help == null) {

				//generic popup
				Help = new HelpObj("Simple Trigger Help");
		}
		Help.setVisible(true);

	}

	public void popupHelp(String anchor) {
		if (Help == null)
			{
			Help = new HelpObj(anchor,"Simple Trigger Help");
			}
			else     {
			Help.loadHelpHTML(anchor);
		}
		Help.setVisible(true);

	}

	public void setIPAddress(String ip) {
		IPAddress = ip;
	}

	/**
	 * Queries readings of a known reading buffer
	 * @param bufName
	 * @param startchan
	 * @param numbufs
	 */
	public void queryRBReadings(String bufName, long startchan, long numbufs, int indexRelative) {
		Object obj = bufferGroup.get(bufName);
		if (obj != null) {
			// Template placeholders: # is the buffer name, & the start index, ~ the count. The
			// index mode is appended last.
			StringBuffer cmd = new StringBuffer("MN:E_#+&+~");
			int ind = cmd.indexOf("#");
			cmd.replace(ind, ind + 1, bufName);
			ind = cmd.indexOf("&");
			cmd.replace(ind, ind + 1, startchan + "");
			ind = cmd.indexOf("~");
			cmd.replace(ind, ind + 1, numbufs + "");
			cmd.append("+").append(indexRelative);
			sendCommand(cmd.toString());
		}
	} //---end queryRBReadings

	/**
	 * Appends "*label" of the channel to the channel string, or "+" when
	 * the channel has no label or the string is not a channel number.
	 */
	public String append_channel_label_value(String chanstr) {
		String res = chanstr;
		try {
			// A string that is not a number throws NumberFormatException, so "+" is appended. A
			// known channel with no label also gets "+". An unknown numeric id comes back
			// unchanged.
			Object obj = chanObjGroup.get(new Integer(res));
			if (null != obj) {
				ChanObjMember chObj = (ChanObjMember) obj;
				if (chObj.label.length() > 0) {
					res += ("*") + chObj.label;
				}
				else {
					res += ("+");
				}
			}
		}
		catch (Exception e) {
			res += ("+");
		}

		return res;
	} //---end append_channel_label_value

}
