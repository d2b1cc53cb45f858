/*
 * Builds and runs a Swing panel for instrument-wide settings: setup save and recall, config script
 * creation, reset, firmware upload, the channel connect rule, a 14-bit digital I/O port with
 * per-bit write protection, and a text report. Each user action becomes a command string, often
 * made by filling the '#' placeholder of an ICL template, and is sent through the shared Unit in
 * box. The panel learns the instrument's state only when setSystemInfo, setSystemSlotInfo,
 * setSystemState or stateChanged are called. Save, recall, script and reset actions show modal
 * dialogs that stateChanged closes on event types 21 and 22. Firmware upload runs in the
 * downloadFlash worker and reports progress through propertyChange.
 */
package Series3700;

import com.sellevo.editor.SystemResetInterface;
import com.sellevo.editor.TSBEvent;
import com.sellevo.editor.TSBEventListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.TimeZone;
import java.util.Vector;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.ProgressMonitor;
import javax.swing.SwingWorker;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.text.MaskFormatter;

/**
 * Acts as a TSB event listener so it can close its modal dialogs, and as a property change
 * listener so it can forward upload progress. It also registers itself as a reset handler with the
 * script tree so other parts of the editor can trigger or observe a reset.
 */
public class SysConfigPanel extends javax.swing.JPanel implements TSBEventListener, PropertyChangeListener, SystemResetInterface {

	/**
	 * Shared by save setup, recall setup and create script. Each assigns it before sending
	 * commands and shows it modally afterward. stateChanged hides, disposes and nulls it when
	 * event type 21 arrives.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Holds the modal "wait for reset" dialog while a reset runs. clear_reset_GUI tears it down,
	 * and stateChanged calls that on event type 22.
	 */
	private ProgressDialog wait_for_reset;
	MaskFormatter portFormatter;
	/**
	 * Five '*' positions, each accepting any character from the valid set. That is enough for the
	 * largest 14-bit value in either radix: "3fff" in hex or "16383" in decimal.
	 */
	private String portValueMask = "*****";
	/**
	 * Set when Enter validates the field, so that the focus loss that follows skips a second
	 * validation and a second error dialog.
	 */
	private boolean portValueEditted = false;	
	public Unit box;
	private BitSpinner bits[] = new BitSpinner[14];
	/**
	 * Mirror of the port value, kept to the low 14 bits. It starts as all ones, 0x3FFF = 16383,
	 * until setSystemState reports the real value.
	 */
	private long bitsValue = 0x3FFF;
	/**
	 * Write-protect mask in the same 14-bit layout as bitsValue. Bit n-1 set means line n is
	 * protected.
	 */
	private long bitsWriteProtect = 0;
	/**
	 * Scratch buffer reused by every command builder. Each builder creates it anew before filling
	 * it.
	 */
	private StringBuffer bufCmd;
	/**
	 * Pending channel queries for the current report. It is replaced on each Generate Report and
	 * handed to SystemReportThread.
	 */
	public Vector queryingObjects = new Vector();
	/**
	 * Starts at -1, which matches no rule index, so the first state reported by the instrument is
	 * always applied to the combo box.
	 */
	public int connect_rule = -1;
	public int connect_seq = 0;
	private boolean report_is_available_to_print = false;
	/**
	 * Created on first upgrade and then kept, so the dialog remembers its last directory between
	 * upgrades.
	 */
	private JFileChooser chooser = null;
	
	/**
	 * The running upload worker. propertyChange cancels it when the progress monitor is cancelled.
	 */
	private downloadFlash operation;
	private ProgressMonitor progressMonitor;
	private final Logger logger = Logger.getLogger(SysConfigPanel.class.getName());
	
	/**
	 * Printed after each report section and after each empty function entry.
	 */
	private final String separator = "===============================================================\n\n";
	/**
	 * Column width for the two-column channel listing in finishGenReport. It assumes the
	 * fixed-width font set on txtOverview.
	 */
	private final int chanCharWidth = 35;
	  
	/** Creates new form SysConfigPanel */
    public SysConfigPanel() {
        initComponents();
    }
    
	/**
	 * box must be assigned before initComponents, because building the GUI reads the unit's mode
	 * flags, applet info and editor throughout.
	 */
	public SysConfigPanel(Unit box) {
		this.box = box;
		initComponents();
		this.box.sendCommand("MN:U+");	//request the current unit state
	}
	
	/**
	 * Builds the whole panel top to bottom: the setup and command buttons, the login and help
	 * column, the digital I/O strip, and the report area. It first waits for the DMM mode to be
	 * initialized, because the module and function checkboxes depend on box.DMM_ON and applet
	 * info. It ends with every login-gated control disabled.
	 */
	private void initComponents() {
		JPanel pModules;
		JPanel pFunctions;
		JButton btnHelp;
		JLabel lblRule;
		javax.swing.JPanel pBits;
		javax.swing.JPanel pSetup;
		javax.swing.JScrollPane jScrollPane1;
		javax.swing.JPanel pContent;
		javax.swing.JLabel lblDigioPort;

		javax.swing.JPanel pNorth;
		javax.swing.JPanel pLogin;
		javax.swing.JPanel jPanel7;
		javax.swing.JPanel jPanel5;
		javax.swing.JPanel jPanel4;
		javax.swing.JPanel jPanel3;
		javax.swing.JPanel jPanel1;
		javax.swing.JPanel jPanel2;
		javax.swing.JPanel jPanel9;
		javax.swing.JPanel pReport;

		pContent = new javax.swing.JPanel();
		pNorth = new javax.swing.JPanel();
		pSetup = new javax.swing.JPanel();
		btnSaveSetup = new javax.swing.JButton();
		btnRecallSetup = new javax.swing.JButton();
		btnOpenAll = new javax.swing.JButton();
		btnUpgrade = new javax.swing.JButton();
		btnReset = new javax.swing.JButton();
		pLogin = new javax.swing.JPanel();
		btnLogin = new javax.swing.JButton();
		btnHelp = new javax.swing.JButton();
		lblRule = new javax.swing.JLabel();
		cmbRule = new javax.swing.JComboBox();
		chkSeq = new javax.swing.JCheckBox();
		jPanel1 = new javax.swing.JPanel();
		pBits = new javax.swing.JPanel();
		jPanel7 = new javax.swing.JPanel();
		jPanel2 = new javax.swing.JPanel();
		btnRead = new javax.swing.JButton();
		btnWrite = new javax.swing.JButton();
		digioValPanel = new javax.swing.JPanel();
		lblDigioPort = new javax.swing.JLabel();
		txtPortValue = new javax.swing.JFormattedTextField();
		chkPortHex = new javax.swing.JCheckBox();
		pReport = new javax.swing.JPanel();
		jPanel3 = new javax.swing.JPanel();
		jPanel4 = new javax.swing.JPanel();
		jPanel9 = new javax.swing.JPanel();
		jPanel5 = new javax.swing.JPanel();
		pModules = new javax.swing.JPanel();
		pFunctions = new javax.swing.JPanel();
		btnGenReport = new javax.swing.JButton();
		btnPrint = new javax.swing.JButton();
		btnClear = new javax.swing.JButton();
		jScrollPane1 = new javax.swing.JScrollPane();
		txtOverview = new javax.swing.JTextPane();
		
		setBackground(Color.WHITE);
		setLayout(new java.awt.BorderLayout());
		pContent.setLayout(new java.awt.BorderLayout());
		////////////////////////////////////			
		pNorth.setLayout(new BorderLayout());
		pNorth.setPreferredSize(new java.awt.Dimension(600,80));
		////////////////////////////////////
		pSetup.setBackground(java.awt.Color.WHITE);
		pSetup.setPreferredSize(new java.awt.Dimension(715, 70));
		
		// Null layout: every child of pSetup is placed with explicit setBounds coordinates rather
		// than a layout manager.
		pSetup.setLayout(null);
		
		Timeout timer = new Timeout(15000L);
		//wait until dmm mode is initialized at applet startup	
		try{
			// Polls up to 1001 times, calling timer.sleep(100L) between checks, and stops as soon
			// as DMM mode reports it is initialized. Any exception during the wait is swallowed
			// and building continues.
			for(int n = 0; n <= 1000; n++){
				if(!box.appletInfo.is_dmm_mode_initialized()){
					timer.sleep(100L);
				}
				else{
					break;
				}
			}
		}
		catch(Exception e){}
		
		/**paint setup buttons*/
		JPanel pSetupButtons = new JPanel();
		pSetupButtons.setBackground(java.awt.Color.WHITE);
		pSetupButtons.setPreferredSize(new java.awt.Dimension(160, 45));
		pSetupButtons.setLayout(new GridLayout(1,2,10,0));
		pSetupButtons.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Setup"));
		pSetupButtons.setBounds(0,0,200,50);
		
		btnSaveSetup.setText("Save...");
		Insets insButtons = new Insets(2,5,2,5);
		btnSaveSetup.setMargin(insButtons);
		btnSaveSetup.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnSaveSetupActionPerformed(evt);
			}
		});
		pSetupButtons.add(btnSaveSetup);
		
		btnRecallSetup.setText("Recall...");
		btnRecallSetup.setMargin(insButtons);
		btnRecallSetup.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnRecallSetupActionPerformed(evt);
			}
		});
		pSetupButtons.add(btnRecallSetup);
	
		// The Save/Recall group exists only in Series 3700 mode. The bottom button row below is
		// shifted to x=210 to make room for it, and sits at x=0 otherwise.
		if(box.series_3700_mode)pSetup.add(pSetupButtons);
		
		/**paint bottom buttons*/
		JPanel pBottomButtons = new JPanel();
		pBottomButtons.setBackground(Color.WHITE);
		pBottomButtons.setLayout(new GridLayout(1,4,10,0));
		pBottomButtons.setBorder(BorderFactory.createEmptyBorder(20, 5, 5, 5));
		if(box.series_3700_mode){
			pBottomButtons.setBounds(210,0,500,50);
		}
		else{
			pBottomButtons.setBounds(0,0,500,50);
		}
		
		btnCreateScript = new JButton("Create Config Script...");
		btnCreateScript.setMargin(insButtons);
		btnCreateScript.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// The button's own text becomes the title of the script dialog.
				btnCreateScriptActionPerformed(btnCreateScript.getText());
			}
		});
		pBottomButtons.add(btnCreateScript);
		
		btnReset.setText("Reset");
		btnReset.setMargin(insButtons);
		btnReset.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnResetActionPerformed(evt);
			}
		});
		pBottomButtons.add(btnReset);
		
		btnOpenAll.setText("Open All");
		btnOpenAll.setMargin(insButtons);
		btnOpenAll.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnOpenAllActionPerformed(evt);
			}
		});
		pBottomButtons.add(btnOpenAll);
		
		btnUpgrade.setText("Upgrade Firmware...");
		btnUpgrade.setMargin(insButtons);
		btnUpgrade.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnUpgradeActionPerformed(evt);
			}
		});
		pBottomButtons.add(btnUpgrade);
		 
		pSetup.add(pBottomButtons);
		
		
		lblRule.setText("Channel Connect Rule:");
		lblRule.setPreferredSize(new java.awt.Dimension(115, 14));
		pSetup.add(lblRule);
		lblRule.setBounds(10, 55, 130, 14);
		
		cmbRule.setModel(new javax.swing.DefaultComboBoxModel(ICL.ConnectRuleNames));
		if (box.appletInfo.SystemState != null)
			cmbRule.setSelectedIndex(connect_rule = box.appletInfo.SystemState.connection_rule);
		java.awt.Dimension sizeRule = new java.awt.Dimension(145, 22);
		cmbRule.setPreferredSize(sizeRule);
		cmbRule.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmbRuleActionPerformed(evt);
			}
		});
		pSetup.add(cmbRule);
		cmbRule.setBounds(140, 52, 145, 22);

		chkSeq.setBackground(java.awt.Color.WHITE);
		chkSeq.setText("Sequential");
		java.awt.Dimension sizeSeq = new java.awt.Dimension(100, 22);
		chkSeq.setPreferredSize(sizeSeq);
		if (box.appletInfo.SystemState != null)
			chkSeq.setSelected((connect_seq = box.appletInfo.SystemState.connection_sequential) > 0);
		chkSeq.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				chkSeqActionPerformed(evt);
			}
		});
		pSetup.add(chkSeq);
		chkSeq.setBounds(295, 52, 100, 23);
		
		pNorth.add(pSetup, BorderLayout.WEST);

		pLogin.setBackground(java.awt.Color.WHITE);

		pLogin.setLayout(new BoxLayout(pLogin, BoxLayout.Y_AXIS));
		pLogin.add(Box.createRigidArea(new Dimension(0,20)));
		   
		btnLogin.setIcon(Utility.LockIcons[0]);
		btnLogin.setText("Login...");
		btnLogin.setMargin(insButtons);
		java.awt.Dimension d = new java.awt.Dimension(70, 25);
		btnLogin.setMaximumSize(d);
		btnLogin.setMinimumSize(d);
		btnLogin.setPreferredSize(d);
		btnLogin.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnLoginActionPerformed(evt);
			}
		});
		pLogin.add(btnLogin);
		pLogin.add(Box.createRigidArea(new Dimension(0,5)));

		btnHelp.setFont(Utility.Arial_11);
		btnHelp.setForeground(Utility.LABEL_BLUE);
		btnHelp.setText("Help");	
		java.awt.Dimension d3 = new java.awt.Dimension(70, 25);
		btnHelp.setPreferredSize(d3);
		btnHelp.setMinimumSize(d3);
		btnHelp.setMaximumSize(d3);
		btnHelp.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnHelpActionPerformed(evt);
			}
		});
		pLogin.add(btnHelp);
		
		pNorth.add(pLogin, BorderLayout.CENTER);
		pContent.add(pNorth, BorderLayout.NORTH);
		
		////////////////////////////////////	
		jPanel1.setBackground(Color.WHITE);
		jPanel1.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Digital I/O Lines"));
		jPanel1.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT));

		jPanel7.setBackground(java.awt.Color.WHITE);
		jPanel7.setPreferredSize(new java.awt.Dimension(250, 80));
		jPanel7.setLayout(new java.awt.BorderLayout());
		jPanel1.add(jPanel7);

		jPanel2.setBackground(java.awt.Color.WHITE);
		jPanel2.setPreferredSize(new java.awt.Dimension(10, 30));
		jPanel2.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT,10,5));
		jPanel7.add(jPanel2, java.awt.BorderLayout.NORTH);

		btnRead.setText("Read Port");
		Insets ins2 = new Insets(2,5,2,5);
		btnRead.setMargin(ins2);
		java.awt.Dimension size = new java.awt.Dimension(80, 21);
		btnRead.setPreferredSize(size);
		btnRead.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnReadActionPerformed(evt);
			}
		});
		jPanel2.add(btnRead);

		btnWrite.setText("Write Port");
		btnWrite.setPreferredSize(size);
		btnWrite.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnWriteActionPerformed(evt);
			}
		});
		jPanel2.add(btnWrite);

		digioValPanel.setBackground(java.awt.Color.WHITE);
		digioValPanel.setLayout(null);
		lblDigioPort.setText("Port Value:");
		lblDigioPort.setPreferredSize(new java.awt.Dimension(80, 14));
		digioValPanel.add(lblDigioPort);
		lblDigioPort.setBounds(10,8,70,14);
		try{
			// The formatter is kept in a field so chkPortHexActionPerformed can swap its valid
			// character set when the radix changes.
			portFormatter = new MaskFormatter(portValueMask);
			portFormatter.setValidCharacters("0123456789ABCDEFabcdef' '\b");	
			// Replaces the plain field created earlier in this method. If building the mask
			// formatter throws, that plain unmasked field is the one that stays in use.
			txtPortValue = new JFormattedTextField(portFormatter);
			txtPortValue.setValue(Long.toHexString(bitsValue));
		}
		catch(Exception e){ assert(false);}
		digioValPanel.add(txtPortValue);
		txtPortValue.setBounds(80,6,60,20);
		// Focus loss validates the typed value unless Enter has just done so; see
		// portValueEditted.
		txtPortValue.addFocusListener(new FocusAdapter(){
			public void focusLost(FocusEvent evt){
				txtPortValueFocusLost(evt);
			}	
		});
		
		txtPortValue.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				txtPortValueActionPerformed(evt);
			}
		});
		// Any key press re-enables Write Port, even one that changes nothing. Validation may
		// disable it again.
		txtPortValue.addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent evt){
				txtPortValueKeyPressed(evt);
			}
		});
		
		chkPortHex.setBackground(java.awt.Color.WHITE);
		chkPortHex.setText("HEX");
		java.awt.Dimension size2 = new java.awt.Dimension(130, 22);
		chkPortHex.setPreferredSize(size2);
		// HEX starts ticked to match the hex text that was set above.
		chkPortHex.setSelected(true);
		chkPortHex.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				chkPortHexActionPerformed(evt);
			}
		});
		digioValPanel.add(chkPortHex);
		chkPortHex.setBounds(140,5,50,23);
		
		JLabel writeProtectLabel = new JLabel("Write Protect:");
		writeProtectLabel.setFont(Utility.Arial_10);
		writeProtectLabel.setForeground(Utility.OFF_BLACK);
		digioValPanel.add(writeProtectLabel);
		
		writeProtectLabel.setBounds(185,30,70,23);
		jPanel7.add(digioValPanel, java.awt.BorderLayout.CENTER);

		pBits.setBackground(java.awt.Color.WHITE);
		pBits.setPreferredSize(new java.awt.Dimension(245, 80));
 		long b = bitsValue;
 		long wp = bitsWriteProtect;
 		// Seeds all 14 spinners from the initial all-ones value and the empty protect mask. The
 		// spinners get the panel as parent so they can call cmdWriteBit and writeProtectbyBit.
 		for(int i = 0; i < bits.length; i++){
	        bits[i] = new BitSpinner(bits.length - i, true);
 			pBits.add(bits[i]);	  
	        bits[i].setSystemParent(this);
	        bits[i].setValue((((1 & b) == 1) ? 1 : 0));
	        b = b >>> 1;
 			bits[i].setWriteProtect((((1 & wp) == 1) ? 1 : 0));
			wp = wp >>> 1;
	    }
        
        // GridLayout with one row and 14 columns puts the spinners side by side in array order.
        pBits.setLayout(new GridLayout(1,14));
		jPanel1.add(pBits);
		
		pContent.add(jPanel1, java.awt.BorderLayout.CENTER);

		add(pContent, java.awt.BorderLayout.NORTH);

		pReport.setBackground(java.awt.Color.WHITE);
		pReport.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Report"));
        pReport.setPreferredSize(new java.awt.Dimension(580,250));
        pReport.setLayout(new BorderLayout());
        
        pModules.setBackground(Color.WHITE);
        pModules.setLayout(new GridLayout(5,2,5,5));
        java.awt.Dimension sizeModules = new java.awt.Dimension(250, 0);
        pModules.setBorder(BorderFactory.createEtchedBorder());
        pModules.setPreferredSize(sizeModules);

      //create and add my modules checkboxes
      for (int i = 0; i < 10; i++) {
    		// Fixed index map for chkModules. Index 0 is Select All, 1 is Deselect All (hidden and
    		// disabled), 2 is the mainframe model, 3 is the DMM, and 4 to 9 are slots 1 to 6. Slot
    		// n uses chkModules[n + 3] and SlotInfo[n - 1].
    		boolean allow = true;
           chkModules[i] = new javax.swing.JCheckBox();

           chkModules[i].setBackground(java.awt.Color.WHITE);
           switch(i){
           case 0:
        	   chkModules[i].setFont(Utility.Arial_11_bold);
        	   chkModules[i].setText("Select All");
        	   chkModules[i].addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						chkAllModulesActionPerformed(evt);
					}
				});
        	   break;
           case 1:
        	   chkModules[i].setFont(Utility.Arial_11_bold);
        	   chkModules[i].setText("Deselect All");
        	   chkModules[i].addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						chkAllModulesOffActionPerformed(evt);
					}
				});
        	   chkModules[i].setEnabled(false);
        	   chkModules[i].setVisible(false);
        	   break;
           case 2:
   				String sModel = box.appletInfo.SystemInfo != null ?
   							box.appletInfo.SystemInfo.model:
   							"";
   				chkModules[i].setText("Model "+sModel);	
			   	chkModules[i].addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						chkSingleModuleActionPerformed(evt);
					}
				});
			   	break;
           case 3:
	           	chkModules[i].setText("DMM");
	           	chkModules[i].addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						chkSingleModuleActionPerformed(evt);
					}
				});
			   	break;
           case 4: case 5: case 6: case 7: case 8: case 9:
        	   // In 708B mode only index 4 (slot 1) stays visible. Indexes 5 to 9 get no listener
        	   // and are hidden.
        	   if(box.series_708B_mode){ //708B has a single slot
         		  if(i == 5 || i == 6 ||  i == 7 || i == 8 || i == 9)allow = false;
         	   }
        	   if(allow){
        		   String m = "Slot "+(i - 3)+":";
		   			// With no slot info the label is just "Slot n:". A model of "0000" shows
		   			// "Empty". For example, i = 5 with SlotInfo[1].model "0000" gives "Slot
		   			// 2:Empty".
		   			m += box.appletInfo.SlotInfo[i - 4] != null  ?
		   						(box.appletInfo.SlotInfo[i - 4].model.equals("0000")?"Empty":box.appletInfo.SlotInfo[i - 4].model):
		   						"";
		   			chkModules[i].setText(m);
					chkModules[i].addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent evt) {
							chkSingleModuleActionPerformed(evt);
						}
					});
        	   }
        	   else{
        		   chkModules[i].setVisible(false);
        	   }
        	   break;
           }
      
           
           pModules.add(chkModules[i]);
      }
      // The DMM checkbox is hidden when the unit has no DMM. finishGenReport also skips that row's
      // content when DMM_ON is false.
      if(!box.DMM_ON)chkModules[3].setVisible(false);

        jPanel3.setBackground(java.awt.Color.WHITE);
        jPanel3.setLayout(new java.awt.BorderLayout());
        jPanel3.add(pModules, java.awt.BorderLayout.WEST);
		
		jPanel4.setBackground(java.awt.Color.WHITE);
		jPanel4.setLayout(new BorderLayout(0,2));
		jPanel4.setPreferredSize(new java.awt.Dimension(100, 100));	        
		
		jPanel9.setBackground(java.awt.Color.WHITE);
		jPanel9.setPreferredSize(new java.awt.Dimension(250, 90));
		jPanel9.setLayout(new java.awt.BorderLayout());
		
		pFunctions.setBackground(java.awt.Color.WHITE);
		pFunctions.setLayout(new GridLayout(3,2,5,2));
		pFunctions.setBorder(BorderFactory.createEtchedBorder());
		pFunctions.setPreferredSize(new java.awt.Dimension(250, 70));
        // chkFunctions[g] for g >= 2 stands for INST.Overview[g - 2]. Indexes 0 and 1 are Select
        // All and the hidden Deselect All, mirroring the module checkboxes.
        for (int i = 0; i < chkFunctions.length; i++) {
	           chkFunctions[i] = new javax.swing.JCheckBox();

	           chkFunctions[i].setBackground(java.awt.Color.WHITE);
	           switch(i){
	           case 0:
	        	   chkFunctions[i].setFont(Utility.Arial_11_bold);
	        	   chkFunctions[i].setText("Select All");
	        	   chkFunctions[i].addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent evt) {
							chkAllFunctionsActionPerformed(evt);
						}
					});
	        	   break;
	           case 1:
	        	   chkFunctions[i].setFont(Utility.Arial_11_bold);
	        	   chkFunctions[i].setText("Deselect All");
	        	   chkFunctions[i].addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent evt) {
							chkAllFunctionsOffActionPerformed(evt);
						}
					});
	        	   chkFunctions[i].setEnabled(false);
	        	   chkFunctions[i].setVisible(false);
	        	   break;
	           default:
				   	chkFunctions[i].setText(INST.Overview[i - 2]);	//offset by the two select/deselect checkboxes
				   	chkFunctions[i].addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent evt) {
							chkSingleFunctionActionPerformed(evt);
						}
					});
				 // Function index 3 holds DMM-only information and is hidden without a DMM.
				 // setSystemInfo repeats this whenever a new SystemInfoPacket arrives.
				 if(!box.DMM_ON && i == 3){
					 chkFunctions[i].setEnabled(false);
		        	 chkFunctions[i].setVisible(false);
				 }
				 break;
				
	           }
	           pFunctions.add(chkFunctions[i]);
        }
        
        jPanel9.add(pFunctions, java.awt.BorderLayout.WEST);
		JPanel j11 = new JPanel();
		j11.setBackground(Color.WHITE);
		j11.setLayout(new FlowLayout(FlowLayout.CENTER,10,5));
		btnGenReport.setText("Generate Report");
        btnGenReport.setMargin(ins2);
        java.awt.Dimension sizeGenReport = new java.awt.Dimension(120, 21);
        btnGenReport.setPreferredSize(sizeGenReport);
        btnGenReport.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnGenReportActionPerformed(evt);
			}
		});
		j11.add(btnGenReport);
        jPanel9.add(j11, java.awt.BorderLayout.SOUTH);
        jPanel4.add(jPanel9, java.awt.BorderLayout.WEST);

		jPanel5.setBackground(java.awt.Color.WHITE);
		jPanel5.setLayout(new GridLayout(2,1));
		JPanel jPPrint = new JPanel();
		jPPrint.setBackground(java.awt.Color.WHITE);
		jPPrint.setLayout(new FlowLayout(FlowLayout.LEFT, 12, 5));
		btnPrint.setText("Print");
        btnPrint.setMargin(ins2);
        java.awt.Dimension sizeReportButtons = new java.awt.Dimension(80, 21);
        btnPrint.setPreferredSize(sizeReportButtons);
        btnPrint.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnPrintActionPerformed(evt);
			}
		});
        // Print stays disabled until btnGenReportActionPerformed produces a report.
        btnPrint.setEnabled(false);
		jPPrint.add(btnPrint);
		jPanel5.add(jPPrint);
		
		JPanel jPClear = new JPanel();
		jPClear.setBackground(java.awt.Color.WHITE);
		jPClear.setLayout(new FlowLayout(FlowLayout.LEFT, 12, 5));
		btnClear.setText("Clear");
        btnClear.setPreferredSize(sizeReportButtons);
        btnClear.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnClearActionPerformed(evt);
			}
		});
        jPClear.add(btnClear);
        jPanel5.add(jPClear);
		jPanel4.add(jPanel5, java.awt.BorderLayout.CENTER);
                
        jPanel3.add(jPanel4, java.awt.BorderLayout.CENTER);
		
        pReport.add(jPanel3, BorderLayout.NORTH);
    	
        // A fixed-width font is needed because the channel listing pads with spaces to line up its
        // second column.
        txtOverview.setEditable(false);
		txtOverview.setFont(Utility.Courier_New_11);
		jScrollPane1.setViewportView(txtOverview);
        pReport.add(jScrollPane1, java.awt.BorderLayout.CENTER);
        
        add(pReport, java.awt.BorderLayout.CENTER);
        
		
		// Every login-gated control starts disabled. toggleSysConfigControl(true) is expected to
		// enable them after a successful login.
		toggleSysConfigControl(false);
		// Without an editor no reset handler is registered.
		if(box.Editor != null)box.Editor.getScriptTree().register_reset_handler(this);
	}

	/**
	 * Enables or disables everything that changes instrument state. This covers the setup, script,
	 * open-all, upgrade and reset buttons, the rule controls, each bit spinner, and the port
	 * read/write controls. Help, Login and the report controls are not touched.
	 */
	public void toggleSysConfigControl(boolean enable) {
		btnSaveSetup.setEnabled(enable);
		btnRecallSetup.setEnabled(enable);
		btnCreateScript.setEnabled(enable);
		btnOpenAll.setEnabled(enable);
		btnUpgrade.setEnabled(enable);
		btnReset.setEnabled(enable);

		cmbRule.setEnabled(enable);
		chkSeq.setEnabled(enable);

		for(int i = 0; i < bits.length; i++){
			bits[i].toggleByLogin(enable);
		}
		btnRead.setEnabled(enable);
		btnWrite.setEnabled(enable);
		txtPortValue.setEnabled(enable);
	}

	/**
	 * Besides the button state and its tooltip, this puts the whole applet into read-only mode
	 * while reset is blocked, and out of it when reset is allowed again.
	 */
	public void set_reset_button_state(boolean enable) {
		btnReset.setEnabled(enable);
		if(enable)btnReset.setToolTipText("");
		else btnReset.setToolTipText("Abort TSP script first...");
		
		box.set_applet_to_readonly(!enable);
	}
	
	public JButton get_sys_reset_button() {
		return btnReset;
	}
	
	/**
	 * true disables Generate Report when a scan starts; false re-enables it when the scan ends.
	 * Each branch only acts if the button is not already in the target state.
	 */
	public void toggleAbout4Scanning(boolean startEnd){
		if(startEnd){
			if(btnGenReport.isEnabled())btnGenReport.setEnabled(false);
		}
		else{
			if(!btnGenReport.isEnabled())btnGenReport.setEnabled(true);
		}
	}
	
	/**
	 * Passes the clicked button itself to the unit's login routine.
	 */
	private void btnLoginActionPerformed(java.awt.event.ActionEvent evt) {
		box.instLogin((JButton)evt.getSource());
	}
	
	/**
	 * Builds one command that sets every name in box.bufferGroup to nil. For example, keys "a" and
	 * "b" give "a=nil b=nil ". It then sends a garbage-collect call and finally the unit's reset.
	 */
	public void resetMyInstrument_noGUI(){
		bufCmd = new StringBuffer();
  	  	for(String s:box.bufferGroup.keySet()){
  	  		  bufCmd.append(s+"=nil ");
  	  	}	  	
        box.sendCommand(bufCmd.toString());			
        box.sendCommand("collectgarbage()");
        box.instReset();
	}

	/**
	 * Does nothing when no reset dialog is up, so repeated event type 22 deliveries are harmless.
	 */
	public void clear_reset_GUI(){
		if(wait_for_reset != null){
			wait_for_reset.setVisible(false);
			wait_for_reset.dispose();
			wait_for_reset = null;
		}
	}
	
	/**
	 * Sends the same cleanup and reset as the no-GUI variant, then asks the instrument to print a
	 * completion message.
	 */
	public void resetMyInstrument() {
		resetMyInstrument_noGUI();
		box.sendCommand("print (\"KI reset complete\")");
		wait_for_reset = new ProgressDialog("Please wait for Reset...");
		wait_for_reset.setModal(true);
		// A modal setVisible blocks this thread until clear_reset_GUI hides the dialog, which
		// stateChanged does on event type 22.
		wait_for_reset.setVisible(true);
	}
	
	private void btnResetActionPerformed(java.awt.event.ActionEvent evt) {
		resetMyInstrument();
	}
	
	private void btnUpgradeActionPerformed(java.awt.event.ActionEvent evt) {
		// The button is disabled while the dialogs run, and every exit path below re-enables it.
		// On a successful start the worker re-enables it when it finishes.
		btnUpgrade.setEnabled(false);
		int v = JOptionPane.showConfirmDialog(null, 
		  	"\nThe connection may be lost as the instrument processes the update.\n\nClear your browser's cache and restart the web session\nafter the instrument has completed the update process.\n\nPress 'OK' to start the instrument update process.", 
		  	"Download Complete",
		  	JOptionPane.OK_CANCEL_OPTION);  

		if (v != JOptionPane.OK_OPTION){
			btnUpgrade.setEnabled(true);
			return;
		}
		
		int vv = JOptionPane.showConfirmDialog(this, "Download firmware image from \"www.vendor-downloads.example\" and save to your local disk.", "Get Image",
		  	 JOptionPane.OK_CANCEL_OPTION);

		if (vv != JOptionPane.OK_OPTION){
			btnUpgrade.setEnabled(true);
			return;
		}
		
	    Object[] options1 = {"Upgrade", "Cancel", "Previous"};
	    int n = JOptionPane.showOptionDialog(null,
	      "Upgrade unit to newer version or downgrade to previous version?",
	      "Upgrade Mode",
	      JOptionPane.YES_NO_CANCEL_OPTION,
	      JOptionPane.QUESTION_MESSAGE,
	      null,     //do not use a custom Icon
	      options1,  //the titles of buttons
	      options1[0]); //default button title
	    
		// Option 1 ("Cancel") is NO_OPTION, and "Previous" at index 2 is CANCEL_OPTION. Closing the
		// dialog cancels too.
		if (n == JOptionPane.NO_OPTION || n == JOptionPane.CLOSED_OPTION){
			btnUpgrade.setEnabled(true);
			return;
		}
		boolean previous = (n == JOptionPane.CANCEL_OPTION);
		
		// The extra downgrade warning appears only in Series 3700 mode. The non-short-circuit &
		// has the same result here, because both operands are plain booleans.
		if(previous & box.series_3700_mode){
		  int vWarn = JOptionPane.showConfirmDialog(this, "Web upgrade option is only available for firmware version 1.40 or higher.\nIf you downgrade to a version earlier than 1.40, then a USB memory device must be used to upgrade again.", "Confirm 'Previous' mode",
					 JOptionPane.OK_CANCEL_OPTION);

				if (vWarn != JOptionPane.OK_OPTION){
					btnUpgrade.setEnabled(true);
					return;
				}
		}
		
		//Get File Names
		if(chooser == null){
			String userDir = System.getProperty("user.home");
			chooser = new JFileChooser(userDir);
			FileNameExtensionFilter filter = new FileNameExtensionFilter("Upgrade Files", "cab", "CAB", "zip", "ZIP");
			chooser.setFileFilter(filter);
		}
		
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		chooser.setDialogTitle("Select Upgrade File");
		int resChoose = chooser.showOpenDialog(this);
		setCursor(Cursor.getDefaultCursor());
		
		if(resChoose == JFileChooser.APPROVE_OPTION){
			File upgradeFile = chooser.getSelectedFile();
		    // Clears the selection so the cached chooser does not preselect the same file next
		    // time.
		    chooser.setSelectedFile(null);
		    
		    // The monitor runs from 0 to 100 and shows a popup after 150 ms. It receives the
		    // worker's progress values through propertyChange.
		    progressMonitor = new ProgressMonitor(this, "","", 0, 100);
		    progressMonitor.setMillisToPopup(150);
		    progressMonitor.setProgress(0);
		    operation = new downloadFlash(upgradeFile, previous);
		    operation.addPropertyChangeListener(this);
            operation.execute();
		}
		else{
			chooser.setSelectedFile(null);
			btnUpgrade.setEnabled(true);
		}
	}
	
	/**
	 * Uploads a firmware file off the Swing event thread. It makes two passes over the file: one
	 * counts 1024-byte chunks, and one streams them to the instrument between FLASH (or PREVFLASH)
	 * and ENDFLASH commands. It publishes progress as processData items.
	 */
	class downloadFlash extends SwingWorker<Void, processData>{

		private boolean previous = false;
		private File upgradeFile;
		/**
		 * Checked by both read loops; done() sets it to false when the worker is cancelled or
		 * fails.
		 */
		private boolean okToRun = true;
		/**
		 * Message of any file error. done() shows it when the run was not cancelled.
		 */
		private String readError = null;
		
		downloadFlash(File file, boolean previous){
			upgradeFile = file;
			this.previous = previous;
		}

		@Override
		public Void doInBackground(){
		  FileInputStream stream;
		  boolean firstTime = true;
		  boolean flashing = false;
		  int bytescnt = 0;
		  try{
          	stream = new FileInputStream(upgradeFile);
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			int x = 0;
			byte buf[] = new byte[1024];
			// first pass counts the 1024-byte chunks for progress reporting
			try{
				// x counts every read call, including the final one that returns -1. A 2048-byte
				// file therefore ends with x = 3.
				for(;;){
					int chunkRead = stream.read(buf);
					x++;
					if((-1 == chunkRead) || !okToRun)break;
					progressMonitor.setNote("Determining size of file...");
					processData chunk = new processData(1);
					// The counting pass reports x/500, so it moves by 1 only every 500 chunks
					// (about 500 KB). A 1 MB file reaches about 2 before streaming starts.
					setProgress(x/500);
					publish(new processData[]{chunk});
				}
			}
			catch(EOFException e){
			}
			stream.close();

			if(okToRun){
				stream = new FileInputStream(upgradeFile);
				// The pinger is told a download is running for as long as flashing is true. Both
				// the normal path and the IOException path clear it again.
				box.pinger.setDownloadInProcess(true);
				flashing = true;
				if(firstTime){
					box.Editor.getTSBEditor().getErrorMsgWindow().clearContinuationState();
					if(this.previous){
						// PREVFLASH selects the previous image, and FLASH selects the chosen
						// upgrade.
						box.sendCommand("PREVFLASH");
					}
					else{
						box.sendCommand("FLASH");
					}
					Timeout timer = new Timeout(15000L);
					// Before any data is sent, waits until the instrument's continuation state
					// becomes non-zero, checking every 50 ms.
					while(box.Editor.getTSBEditor().getErrorMsgWindow().getContinuationState() == 0){
				    	timer.sleep(50L);
				    }
					timer.sleep(50L);
				}
				progressMonitor.setNote("Downloading data...");
			}
			int zz = 0;
			// Streaming pass: each chunk is read, its progress is published, and the chunk is then
			// sent to the instrument.
			while(okToRun){
				try{
		  		  if(-1 == (bytescnt = stream.read(buf)))break;
					int cnt = 0;
					// cnt is the number of lines the instrument must acknowledge: one per newline,
					// plus one if the chunk does not end in a newline. For example, three newlines
					// and a last byte that is not a newline give cnt = 4.
					for(int j = 0; j < bytescnt; j++){
						if(buf[j] == '\n'){
							cnt++;
						}
					}
					if(buf[bytescnt - 1] != '\n')cnt++;
					if(!firstTime)System.out.println(zz+" Num bytes read = "+bytescnt+" num NL="+cnt);
				zz++;

				// zz counts chunks streamed so far and x comes from the counting pass. With x = 3,
				// the two chunks of a 2048-byte file report 33 and then 66.
				int percentComplete = 100 * zz / x;
				 
				processData chunk = new processData(percentComplete);
		        setProgress(percentComplete);
		        publish(new processData[]{chunk}); 
		        if(!okToRun)continue;
				  // A chunk read while the connection is down is skipped without sending, but it
				  // still counts toward progress.
				  if(!box.InstChannel.isConnected()){
					  System.out.println("WE HAVE LOST CONNECTION TO THE MAINFRAME!");
					  continue;
				  }
			      			if(firstTime){
			      				int ignoreRead = 0;
							    Timeout timeout = new Timeout(150L);
	
							    box.Editor.getTSBEditor().getErrorMsgWindow().clearContinuationState();
				        		Timeout wait = new Timeout(3000L);
			      				// A full 1024-byte chunk is sent as-is, and the loop then waits
			      				// until the continuation count equals cnt before reading more. A
			      				// shorter final chunk is copied into an exactly sized array so no
			      				// stale bytes from the previous read are sent, followed by a 20 ms
			      				// pause.
			      				if(bytescnt == 1024){
			      					if(!box.InstChannel.sendCommand(buf)){
			      						System.out.println("A-Bad send....");
			      					}
			      					// wait until the instrument has acknowledged every line of the chunk
							    	while(cnt != box.Editor.getTSBEditor().getErrorMsgWindow().getContinuationState()){
						    			wait.sleep(5L);
								    }
								    continue;
			      				}
			      				else{
			      					byte mybuf[] = new byte[bytescnt];
			      					System.arraycopy(buf, 0, mybuf, 0, bytescnt);
			      					if(!box.InstChannel.sendCommand(mybuf)){
			      						System.out.println("B-Bad send....");
			      					}
			      					
							    	wait.sleep(20L);
			      				}
			      			}
					  }
					catch(EOFException e){
						System.out.println("EOFException: "+e.getMessage());
						break;
					}
				}
				if(firstTime){
				  // Tells the instrument the image is complete.
				  box.sendCommand("ENDFLASH");
				}
				box.pinger.setDownloadInProcess(false);
				flashing = false;
				stream.close();
			}
			catch(FileNotFoundException e){ readError = e.getMessage(); }
			catch(IOException e){
				// If the error happened mid-flash, ENDFLASH is still sent and the pinger flag is
				// cleared so the unit is not left in download mode.
				if(flashing){
					box.sendCommand("ENDFLASH");
					box.pinger.setDownloadInProcess(false);
				}
				readError = e.getMessage();
			}
		 setCursor(Cursor.getDefaultCursor());
		 btnUpgrade.setEnabled(true);
		 return null;
		}           
	
		public void process() {
    		if(isCancelled())return;
		}
	
		/**
		 * Runs on the event thread after doInBackground. Interruption, cancellation or an
		 * exception thrown in the background all set okToRun to false and show the cancel message.
		 * Otherwise any recorded file error is shown. In every case it closes the monitor and
		 * calls kick_myself_off on the unit.
		 */
		public void done() {
			try {
				Void get = (Void)get();
			} catch (InterruptedException e) {
				okToRun = false;
			} catch (CancellationException e) {
				okToRun = false;
			} catch (ExecutionException e) {
				okToRun = false;
			}
			if(!okToRun){
				JOptionPane.showMessageDialog(null, "User cancelled download!\nInstrument may need to be reset.", "Download Cancelled", JOptionPane.INFORMATION_MESSAGE);
			}
			else if(readError != null){
				JOptionPane.showMessageDialog(null, "Error reading upgrade file:\n" + readError + "\nInstrument may need to be reset.", "Download Error", JOptionPane.ERROR_MESSAGE);
			}
	        progressMonitor.close(); 
	        setCursor(Cursor.getDefaultCursor());
	        box.kick_myself_off();
		}
	
	}
	
	
	/**
	 * Progress value published by downloadFlash for each chunk.
	 */
	class processData{
		private int progress;

		processData(int num){
			progress = num;
		}

		int getProgress(){
			return progress;
		}
	}

	
	/**
	 * Checking cancellation first means that any property event arriving after the user cancels,
	 * not only progress events, stops the worker.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
	    if (progressMonitor.isCanceled()) {
		    operation.cancel(true);
		}
		else if(evt.getPropertyName().equals("progress")){
			// SwingWorker fires "progress" with an Integer from 0 to 100, which matches the
			// monitor's range.
			int progress = (Integer)evt.getNewValue();
			progressMonitor.setProgress(progress);
		}
	}

	private void btnOpenAllActionPerformed(java.awt.event.ActionEvent evt) {
  		// Opens every channel on all slots with a single command.
  		StringBuffer buf = new StringBuffer("channel.open(\"allslots\")");
		box.sendCommand(buf.toString());
	}

	/**
	 * Asks the user where to save. For internal storage, Series 3700 sends ICL.setupsave; 708B
	 * instead saves a script named "autoexec". Other destinations go through cmdSaveSetupUSB with
	 * the chosen file name. A marker print follows, and the modal progress dialog waits for event
	 * type 21.
	 */
	private void btnSaveSetupActionPerformed(java.awt.event.ActionEvent evt) {
		box.setupDialog = new SetupDialog(btnSaveSetup.getText(), SetupDialog.MODE_SAVE, box);
		box.setupDialog.setModal(true);
		box.setupDialog.setVisible(true);
		// A cancelled dialog is discarded without sending anything.
		if(box.setupDialog.getCancel()){
			box.setupDialog = null;
			return;
		}

		int mode = box.setupDialog.getAccessMode();
		if (mode == SetupDialog.MODE_INTERNAL) {
			if (box.series_3700_mode) {
				progressDialog = new ProgressDialog("Saving Setup");
				box.sendCommand(ICL.setupsave);
			}
			else {  //708B
				progressDialog = new ProgressDialog("Saving Setup");
				// The 708B template already ends with the marker print, so no separate print is
				// sent later for that mode.
				StringBuffer c = new StringBuffer(ICL.createScript+" "+"print('TSB~~ECHO~~OFF SAVE RECALL SETUP DONE')");
				int index = c.indexOf("#");
				c.replace(index, index + 1, "autoexec");
				box.sendCommand(c.toString());
			}
		} else {
			String filename = box.setupDialog.getSetupFileName();
			progressDialog = new ProgressDialog("Saving Setup "+filename);
			cmdSaveSetupUSB(filename);
		}
		// The file name has already been read, so the shared dialog reference can be cleared
		// before the modal wait.
		box.setupDialog = null;
		if (box.series_3700_mode) {
			// Series 3700 needs a separate marker print. Both of its save commands lack one, while
			// the 708B template includes it.
			box.sendCommand("print('TSB~~ECHO~~OFF SAVE RECALL SETUP DONE')");  
		}
		// progressDialog was assigned before the commands went out, so stateChanged can find it
		// when event type 21 arrives.
		progressDialog.setModal(true);
		progressDialog.setVisible(true);
	}

	/**
	 * Always uses the createScript template. The '#' becomes "autoexec" for internal storage, or
	 * the chosen file name otherwise. Like save setup, it waits modally for event type 21.
	 */
	private void btnCreateScriptActionPerformed(String title) {	
		box.setupDialog = new SetupDialog(title, SetupDialog.MODE_SAVE, box, true);
		box.setupDialog.setModal(true);
		box.setupDialog.setVisible(true);
		if(box.setupDialog.getCancel()){
			box.setupDialog = null;
			return;
		}
		
		int mode = box.setupDialog.getAccessMode();
		
		progressDialog = new ProgressDialog("Saving Config Script");
		StringBuffer c = new StringBuffer(ICL.createScript+" "+"print('TSB~~ECHO~~OFF SAVE RECALL SETUP DONE')");
		int index = c.indexOf("#");
        // replace(index, ++index, …) evaluates index before the increment, so it is the same as
        // replace(index, index + 1, …): only the single '#' is replaced.
        if (mode == SetupDialog.MODE_INTERNAL)
				c.replace(index, ++index, "autoexec");  
		else
			c.replace(index, ++index, box.setupDialog.getSetupFileName());
		box.sendCommand(c.toString());  
			
		box.setupDialog = null;
		if (box.series_3700_mode) {
			box.sendCommand("print('TSB~~ECHO~~OFF SAVE RECALL SETUP DONE')");  
		}
		progressDialog.setModal(true);
		progressDialog.setVisible(true);
	}
	
	/**
	 * Send the commands to execute saving a file to the USB device.
	 * @param aFileName
	 */
	private void cmdSaveSetupUSB(String aFileName) {
		// Series 3700 uses the USB save template. 708B saves the setup as a script with the given
		// name and its built-in marker print. Only the first '#' is replaced.
		if (box.series_3700_mode)
			bufCmd = new StringBuffer(ICL.setupsaveusb);
		else  //708B
			bufCmd = new StringBuffer(ICL.createScript+" "+"print('TSB~~ECHO~~OFF SAVE RECALL SETUP DONE')");
		int index = bufCmd.indexOf("#");
		bufCmd.replace(index, index + 1, aFileName);
		box.sendCommand(bufCmd.toString());
	}
	
	/**
	 * Same flow as saving, but with recall templates. Internal storage uses ICL.setuprecall; other
	 * destinations fill the file name into ICL.setuprecallusb.
	 */
	private void btnRecallSetupActionPerformed(java.awt.event.ActionEvent evt) {
		box.setupDialog = new SetupDialog(btnRecallSetup.getText(), SetupDialog.MODE_RECALL, box);
		box.setupDialog.setModal(true);
		box.setupDialog.setVisible(true);
		if(box.setupDialog.getCancel()){
			box.setupDialog = null;
			return;
		}

		int mode = box.setupDialog.getAccessMode();
		if (mode == SetupDialog.MODE_INTERNAL) {
			progressDialog = new ProgressDialog("Recalling Setup");
			box.sendCommand(ICL.setuprecall);
		} else {
			String filename = box.setupDialog.getSetupFileName();
			progressDialog = new ProgressDialog("Recalling Setup "+filename);
			cmdRecallSetupUSB(filename);
		}
		box.setupDialog = null;
		// Unlike saving, recall sends the marker print in every mode, because neither recall
		// template carries it.
		box.sendCommand("print('TSB~~ECHO~~OFF SAVE RECALL SETUP DONE')");
		progressDialog.setModal(true);
		progressDialog.setVisible(true);
	}
	
	private void cmdRecallSetupUSB(String aFileName) {
		// Only the first '#' of the template is replaced by the file name.
		bufCmd = new StringBuffer(ICL.setuprecallusb);
		int index = bufCmd.indexOf("#");
		bufCmd.replace(index, index + 1, aFileName);
		box.sendCommand(bufCmd.toString());
	}
	
	private void cmbRuleActionPerformed(java.awt.event.ActionEvent evt) {
		// Sends a command only for a real change. This also stops the setSelectedIndex calls in
		// setSystemState from echoing the rule back to the instrument.
		if (cmbRule.getSelectedIndex() != connect_rule) {
			connect_rule = cmbRule.getSelectedIndex();
			cmdSetConnectRule(connect_rule);
		}
	}

	private void cmdSetConnectRule(int aRule) {
		// The rule index is sent as the combo box index, so ICL.ConnectRuleNames must list the
		// rules in the instrument's numeric order.
		bufCmd = new StringBuffer("channel.connectrule=" + aRule);
		box.sendCommand(bufCmd.toString());
	}
	
	private void btnPrintActionPerformed(java.awt.event.ActionEvent evt) {
		try{	
			// Print failures are only logged to the console; the user sees no message.
			new PrintMe().print(txtOverview);
		}
		catch(Exception e){
			e.printStackTrace();
		}
		
	}
	/**
	 * Clears the report text and every checkbox, hidden ones included, and disables Print because
	 * no report remains.
	 */
	private void btnClearActionPerformed(java.awt.event.ActionEvent evt) {
		txtOverview.setText("");
		for(int i = 0; i < chkFunctions.length; i++){   
			chkFunctions[i].setSelected(false);
		}
        for(int i = 0; i < chkModules.length; i++){   
			chkModules[i].setSelected(false);
		}
        btnPrint.setEnabled(false);
	}

	private void chkSeqActionPerformed(java.awt.event.ActionEvent evt) {
		// Sends only when the checkbox differs from the stored flag. connect_seq is then stored as
		// 1 or 0.
		if (chkSeq.isSelected() != connect_seq > 0) {
			connect_seq = chkSeq.isSelected() ? 1 : 0;
			cmdSetConnectSeq(connect_seq);
		}
	}
	
	
	private void cmdSetConnectSeq(int aSeq) {
		bufCmd = new StringBuffer("channel.connectsequential=" + aSeq);
		box.sendCommand(bufCmd.toString());
	}

	/**
	 * Select All copies its own state to every data checkbox from index 2 up and clears Deselect
	 * All.
	 */
	private void chkAllModulesActionPerformed(java.awt.event.ActionEvent evt) {
		boolean v = chkModules[0].isSelected();
		chkModules[1].setSelected(false);
		for(int i = 2; i < chkModules.length; i++){   
			chkModules[i].setSelected(v);
		}
	}
	/**
	 * Changing any single box clears Select All, because the selection may no longer be complete.
	 */
	private void chkSingleModuleActionPerformed(java.awt.event.ActionEvent evt) {
		chkModules[0].setSelected(false);
	}
	/**
	 * Deselect All sets Select All and every data box to the opposite of its own state.
	 */
	private void chkAllModulesOffActionPerformed(java.awt.event.ActionEvent evt) {
		boolean v = chkModules[1].isSelected();
		chkModules[0].setSelected(!v);
		for(int i = 2; i < chkModules.length; i++){   
			chkModules[i].setSelected(!v);
		}
	}
	/**
	 * Works like chkAllModulesActionPerformed, but on the function checkboxes.
	 */
	private void chkAllFunctionsActionPerformed(java.awt.event.ActionEvent evt) {
		boolean v = chkFunctions[0].isSelected();
		chkFunctions[1].setSelected(false);
		for(int i = 2; i < chkFunctions.length; i++){   
			chkFunctions[i].setSelected(v);
		}
	}
	private void chkSingleFunctionActionPerformed(java.awt.event.ActionEvent evt) {
		chkFunctions[0].setSelected(false);
	}
	private void chkAllFunctionsOffActionPerformed(java.awt.event.ActionEvent evt) {
		boolean v = chkFunctions[1].isSelected();
		chkFunctions[0].setSelected(!v);
		for(int i = 2; i < chkFunctions.length; i++){   
			chkFunctions[i].setSelected(!v);
		}
	}
	
	/**
	 * Needs at least one module box and one function box ticked; Select All counts. If either is
	 * missing, it shows a prompt for each missing kind. Otherwise it starts a fresh query round
	 * for all slots and hands the pending list to SystemReportThread.
	 */
	private void btnGenReportActionPerformed(java.awt.event.ActionEvent evt) {
		
		report_is_available_to_print = false; // clear so user can't print old report
		boolean chksOn = false;
		boolean chksOnF = false;
		for(JCheckBox c:chkModules){
			if(c.isSelected()){
				chksOn = true;
				break;
			}
		}
		for(JCheckBox c:chkFunctions){
			if(c.isSelected()){
				chksOnF = true;
				break;
			}
		}
		if(!chksOn || !chksOnF){
       	    txtOverview.setText("");
       	    // The example model name falls back to an empty string when no system info has
       	    // arrived.
       	    if(!chksOn)txtOverview.setText(txtOverview.getText()+"Please select an instrument category, e.g. 'Select All' or 'Model "+(box.appletInfo.SystemInfo != null ? box.appletInfo.SystemInfo.model : "")+"'.\n");
       	    if(!chksOnF)txtOverview.setText(txtOverview.getText()+"Please select a functional category, e.g. 'Select All' or 'Firmware Revision'.\n");
		}
		else{
			txtOverview.setText("Refreshing Unit Information...");
			queryingObjects = new Vector();
			// -1 asks querySlotChanConfigAll for every slot. It fills queryingObjects with the
			// queries that are still outstanding.
			box.querySlotChanConfigAll(-1, queryingObjects);
			
   			new SystemReportThread(this, queryingObjects, txtOverview);
			// Print is enabled right away, before the thread has finished filling in the report.
			report_is_available_to_print = true;	
		}
		btnPrint.setEnabled(report_is_available_to_print);
	}
			
	/**
	 * Builds the help URL from box.HelpFileURL. It fills the first '#' with the unit's IP address
	 * and adds the "#System" anchor, then opens the URL in the desktop browser or falls back to
	 * the unit's own help popup.
	 */
	private void btnHelpActionPerformed(java.awt.event.ActionEvent evt) {
		if(box != null){
			
			StringBuffer hURL = new StringBuffer(box.HelpFileURL);
			
			if(box.series_707B_mode || box.series_708B_mode){
				String strToRemove = "Series3700";
				// For 707B and 708B the "Series3700" path segment is removed together with the one
				// character after it, typically its separator. The URL is left unchanged if the
				// segment is absent.
				int offset = hURL.indexOf(strToRemove);
				if(offset != -1){
					hURL = hURL.delete(offset, offset + strToRemove.length() + 1);
				}
			}
			
			//IPAddress
			int index = hURL.indexOf("#");
			hURL.replace(index, index + 1, box.IPAddress);
			// The anchor is appended only after the placeholder has been replaced, so the '#'
			// found above is always the IP placeholder and never this anchor.
			hURL.append("#System");
			if(Desktop.isDesktopSupported()){
				Desktop desktop = Desktop.getDesktop();
				try {
					java.net.URI uri = new java.net.URI(hURL.toString());
	        		desktop.browse(uri);
	        	} catch(Exception e) {
	        		logger.log(Level.INFO, "Help file not found.");
	        		box.popupHelp(hURL.toString());
	        	}
	        }
	        else{
	        	box.popupHelp(hURL.toString());
	        }		
		}

	}                                       
	/**
	 * True while any report query in the list is still pending.
	 */
	public boolean waitingQueries(){
		return queryingObjects.size() > 0;
	}
	
	/**
	 * Removes a query from the pending list once it has been answered.
	 */
	public void removeQuery(ChanObjMember o){
		queryingObjects.remove(o);
	}
	
	/**
	 * Appends the report to whatever txtOverview already shows, beneath a local-time timestamp.
	 * For each visible, ticked module row and each ticked function, it adds that section: model
	 * firmware and GUI version, DMM firmware, calibration and configuration, or slot identity,
	 * capabilities and channel states.
	 */
	public void finishGenReport(){
		StringBuffer rpt = new StringBuffer(txtOverview.getText()+"\n");
		Calendar current = null;
		SimpleDateFormat formatter = null;
		current = Calendar.getInstance(TimeZone.getDefault());
		
		formatter = new SimpleDateFormat ("MM/dd/yyyy HH:mm:ss zzz");
		rpt.append("***********Report Generated from web browser at: "+formatter.format(current.getTime())+" ***********\n");
		
		ChanObjMember chObjMem;
		SlotInfoPacket slotInfo;
		SlotSwitchInfoPacket slotSwitchInfo;
		// Reads Implementation-Version from the JAR manifest of the package that holds cards.
		// Without one this is null and the GUI version is left out.
		String internalSoftwareRevision = cards.class.getPackage().getImplementationVersion();
		 for (int i = 2; i < chkModules.length; i++) {
    		// Hidden rows are skipped even when ticked. This matters because Select All also ticks
    		// hidden slot boxes in 708B mode and the hidden DMM box.
    		if(chkModules[i].isVisible() && chkModules[i].isSelected()){ //first two are the select/deselect checkboxes
    	         for (int g = 2; g < chkFunctions.length; g++) {
    		           if(chkFunctions[g].isSelected()){
    		        	  // For the model row, only function 2 (firmware) writes data. Functions 3
    		        	  // and 4 write nothing, and any other function adds only a separator.
    		        	  if(i == 2){
     		        		 switch(g){
       		        		 case 2:
       		        			 rpt.append(box.appletInfo.SystemInfo.description).append("\n");
       		        	   		 rpt.append(INST.Overview[g - 2]).append(": ");
       		        			 rpt.append(box.appletInfo.SystemInfo.version);
       		        			 if(internalSoftwareRevision != null){
           		        			 rpt.append("      GUI Software Version: ");
           		        			 rpt.append(internalSoftwareRevision);
           		        		 }
       		        			 rpt.append("\n");
       		        			 break;
       		        		 case 3: case 4:
       		        			 break;
       		        		 default:
       		        			 rpt.append(separator);
     		        		 }
    		        	  }
    		        	  else if(i == 3){
    		        		 if(box.DMM_ON){
      		        		 switch(g){
      		        		 case 2:
      		        			rpt.append(chkModules[i].getText()).append(" ");
      		        	   		rpt.append(INST.Overview[g - 2]).append(": ");
      		        	   		rpt.append(box.appletInfo.SystemInfo.version).append("\n");
      		        	   		break;
      		        		 case 3:
       		        			rpt.append(INST.Overview[g - 2]).append(":\n");
       		        			long tDate = box.appletInfo.SystemState.cal_adjust_date;
       		        			// A date of 0 or less means no calibration record and prints
       		        			// "n/a".
       		        			rpt.append("Calibration Date: ").append((tDate > 0)?INST.convertTimes(tDate, 0L):"n/a").append("\n");
       		        			rpt.append("Adjustment count: ").append(box.appletInfo.SystemState.cal_adjust_count).append("\n");
       		        			tDate = box.appletInfo.SystemState.cal_verify_date;
       		        			rpt.append("Verification Date: ").append((tDate > 0)?INST.convertTimes(tDate, 0L):"n/a").append("\n");
      		        	   		break;
      		        		 case 4:
       		        			rpt.append(INST.Overview[g - 2]).append(":\n");
       		        			// Lists every DMM configuration entry followed by " | ". The
       		        			// delete then cuts the final " |", so "a | b | " becomes "a | b ".
       		        			for(int k = 0; k < box.DMMConfigModel.getSize(); k++)rpt.append((String)box.DMMConfigModel.getElementAt(k)).append(" | ");
       		        			rpt.delete(rpt.length() - 3, rpt.length() - 1);
       		        			rpt.append("\n");
       		        			break;
	     		        		default:
	       		        	   		rpt.append(separator);
      		        		 }
    		        		 }
    		        	  }
    		        	  else{
    		        		   // Slot rows map index i to slot i - 3. Channel ranges are offset by
    		        		   // slot × 1000, so slot 2 with volt_start 1 and volt_end 20 prints
    		        		   // "2001:2020".
    		        		   slotInfo = box.appletInfo.SlotInfo[i - 4];
    		        		   int slotOffset = (i - 3)*1000;
    		        		   slotSwitchInfo = box.appletInfo.SlotSwitchInfo[i - 4];
    		        		   // For an empty slot ("0000") this break leaves the function loop,
    		        		   // so no slot data is printed for it.
    		        		   if(slotInfo.model.equals("0000")){
    		        			   if(g == 1){
    		        				   rpt.append(chkModules[i].getText()).append("\n").append(separator);
    		        			   }
    		        			   break;
    		        		   }
    		        			 switch(g){
      		        		 case 2:
   	        			   		rpt.append(chkModules[i].getText()).append(",");
   	        			   		rpt.append(slotInfo.description);
   	        			   		rpt.append(", Serial Number: ").append(slotInfo.serial_number).append("\n");
      		        			 rpt.append(INST.Overview[g - 2]).append(": ").append(slotInfo.version).append("\n");
      		        			 break; 
      		        		 case 4:
       		        			 rpt.append(INST.Overview[g - 2]).append(": ");
       		        			 rpt.append((slotInfo.multiplexer > 0)?"multiplexer ":"");
           		        		 rpt.append((slotInfo.matrix > 0)?"matrix ":"");
           		        		 rpt.append((slotInfo.temperature > 0)?"| temperature ":"");
           		        		 rpt.append((slotInfo.digio > 0)?"| digio ":"");
           		        		 rpt.append((slotInfo.totalizer > 0)?"| totalizer ":"");
           		        		 rpt.append((slotInfo.dac > 0)?"| dac ":"");
           		        		 rpt.append((slotInfo.common_side_ohms > 0)?"| common side ohms":"");
       		        			 rpt.append("\n");
           		        		 if(slotSwitchInfo != null){
  	        			   			 if(slotSwitchInfo.volt_start > 0){
		        		            	rpt.append("Volt Channels: ").append(slotOffset+slotSwitchInfo.volt_start).append(":").append(slotOffset+slotSwitchInfo.volt_end).append("\n");
		        				     }
		        				     if(slotSwitchInfo.amp_start > 0){
		        		            	rpt.append("Amp Channels: ").append(slotOffset+slotSwitchInfo.amp_start).append(":").append(slotOffset+slotSwitchInfo.amp_end).append("\n");
		        				     }
		        				     if(slotSwitchInfo.ind_start > 0){
		        		            	rpt.append("Independent Channels: ").append(slotOffset+slotSwitchInfo.ind_start).append(":").append(slotOffset+slotSwitchInfo.ind_end).append("\n");
		        				     }
		        				     rpt.append("Poles: ");
	        		            	 rpt.append((slotSwitchInfo.poles1 > 0)?" 1 |":"");
	        		            	 rpt.append((slotSwitchInfo.poles2 > 0)?" 2 |":"");
	        		            	 rpt.append((slotSwitchInfo.poles3 > 0)?" 3 |":"");
	        		            	 rpt.append((slotSwitchInfo.poles4 > 0)?" 4 |":"");
	        		            	 rpt.append((slotSwitchInfo.poles6 > 0)?" 6 |":"");
	        		            	 // Cuts the trailing '|'. Poles 1 and 2 give "Poles:  1 | 2 ".
	        		            	 rpt.delete(rpt.length() - 1, rpt.length());
       		        			 }
           		        		rpt.append("\n");
      		        			 break;
      		        		 // Lists this slot's channel objects in ascending key order.
      		        		 case 5:
   	        			   			rpt.append(INST.Overview[g - 2]).append(":\n");
   	        			   			// collect this slot's channel keys (leading digit is the slot number) and sort them
 	        			   			Vector slotKeys = new Vector();
 	        			   			Enumeration keys = box.chanObjGroup.keys();
 	        			   			while(keys.hasMoreElements()){
 	        			   				Integer key = (Integer)keys.nextElement();
 	        			   				// Matches a key's first decimal digit to the slot number.
 	        			   				// For example, key 3012 belongs to slot 3.
 	        			   				if(key.toString().charAt(0) - '0' == slotInfo.slot){
 	        			   					slotKeys.add(key);
 	        			   				}
 	        			   			}
 	        			   			Integer[] sortedKeys = new Integer[slotKeys.size()];
 	        			   			for(int k = 0; k < sortedKeys.length; k++){
 	        			   				sortedKeys[k] = (Integer)slotKeys.elementAt(k);
 	        			   			}
 	        			   			Arrays.sort(sortedKeys);
 	        			   			int cntPrint = 0;	        			   		
 	        			   			for(int p = 0; p < sortedKeys.length; p++){
 	        			   				chObjMem = (ChanObjMember)box.chanObjGroup.get(sortedKeys[p]);
 	        			   				String str;
 	        			   				if(chObjMem.poles > 0){
 	        			   					str = chObjMem.createDisplayName()+": poles="+chObjMem.poles+" closure="+chObjMem.closure;
 	        			   				}
 	        			   				else{
 	        			   					int slotBase = 1000;
 	        			   					// Channel ids of five or more digits use a slot base
 	        			   					// of 10000 instead of 1000. For example, chanId 1911
 	        			   					// in slot 1 leaves 911, which is above 900 and so
 	        			   					// listed, while 1005 leaves 5 and is skipped.
 	        			   					if(chObjMem.chanId / 10000 > 0)slotBase = 10000;
 	        			   					// pole-less entries are listed only above channel 900 of the slot
 	        			   					if(chObjMem.chanId - chObjMem.slot * slotBase <= 900)continue;
 	        			   					str = chObjMem.displayName+": closure="+chObjMem.closure;
 	        			   				}
 	        			   				// Short entries are paired two per line. The first sets
 	        			   				// cntPrint to 35 − length − 1, and the second is padded
 	        			   				// with that many spaces. A 20-character first entry gives
 	        			   				// 14 spaces, so the second entry starts at column 34. A
 	        			   				// first entry of 34 characters gets no pad, so it closes
 	        			   				// its line alone.
 	        			   				if(str.length() < chanCharWidth){
 		        			   				if(cntPrint <= 0){
	        			   						rpt.append(str);
 	        			   						cntPrint = chanCharWidth - str.length() - 1;
 	        			   						if(p == sortedKeys.length - 1 || cntPrint <= 0)rpt.append("\n");
 	        			   					}
 	        			   					else{
 	        			   						// pad to the second column
 	        			   						for(int sp = 0; sp < cntPrint; sp++)rpt.append(" ");
 		        			   					rpt.append(str).append("\n");
	 		        			   				cntPrint = 0; 
 	        			   					}
 	        			   				}
 	        			   				else{
 	        			   					// An entry too long for a column starts on its own
 	        			   					// line and resets the pairing.
 	        			   					if(rpt.charAt(rpt.length() - 1) != '\n')rpt.append("\n");
 	        			   					rpt.append(str).append("\n");	   
 	        			   					cntPrint = 0;
 	        			   				}
 	        			   				
 	        			   			}
	        			   			rpt.append(separator);
	        			   			break;
	         		        	default:
	         		        		break;
	         		        }
     	        	  }
    		           }
    	         }
    		}
         }
		txtOverview.setText(rpt.toString());
		// Scrolls the pane back to the top of the finished report.
		txtOverview.setCaretPosition(0);
	}                                       

	/**
	 * Also re-applies the DMM rule to function index 3, since DMM_ON may be known only by the time
	 * system info arrives.
	 */
	public void setSystemInfo(SystemInfoPacket systemInfo) {
		chkModules[2].setText("Model "+systemInfo.model);
		if(!box.DMM_ON){
			chkFunctions[3].setEnabled(false);
			chkFunctions[3].setVisible(false);
		}
	}
	
	public void setSystemSlotInfo(SlotInfoPacket slotInfo) {		
		String m = "Slot ";
		m += slotInfo.slot+":";
		m += slotInfo.model.equals("0000")?"Empty":slotInfo.model;
		// slotInfo.slot is 1-based, so slot 1 updates chkModules[4], matching the index map in
		// initComponents.
		chkModules[slotInfo.slot + 3].setText(m);
	}
	
	/**
	 * Syncs the panel to a reported unit state. Write Port is disabled because the field is about
	 * to match the instrument again. The port value and spinners are refreshed every time, and the
	 * protect mask, rule and sequential flag only when they differ.
	 */
	public void setSystemState(SystemStatePacket systemState) {
		if(btnWrite.isEnabled())btnWrite.setEnabled(false);
		
		//bits digio
 		long b = bitsValue = systemState.dio_port & 0x3FFF;
 		for(int i = bits.length - 1; i >= 0; i--){
 			bits[i].setValue((((1 & b) == 1) ? 1 : 0));
	        b = b >>> 1;
	    }
 		try{
			// The text is rewritten in whichever radix HEX currently selects, and then committed
			// so getValue returns it.
			if(chkPortHex.isSelected()){
				txtPortValue.setValue(Long.toHexString(bitsValue));
			}
			else{
				txtPortValue.setValue(bitsValue+"");
			}
			txtPortValue.commitEdit();
			chkPortHex.requestFocus();
		}
		catch(Exception e){
			assert(false);
		}
 		// Protect states are pushed to the spinners only when the 14-bit mask actually changed.
 		if(bitsWriteProtect != (systemState.protected_bits & 0x3FFF)){
 			b = bitsWriteProtect = systemState.protected_bits & 0x3FFF;
	 		for(int i = bits.length - 1; i >= 0; i--){
	 			bits[i].setWriteProtect((((1 & b) == 1) ? 1 : 0));
		        b = b >>> 1;
		    }
 		}
 		
   		if(systemState.connection_rule != connect_rule){
   			// connect_rule is updated before setSelectedIndex fires the combo's action event, so
   			// cmbRuleActionPerformed sees no change and sends nothing back.
   			cmbRule.setSelectedIndex(connect_rule = systemState.connection_rule);
		}
		if(connect_seq != systemState.connection_sequential){
   			chkSeq.setSelected((connect_seq = systemState.connection_sequential) > 0);
		}
		
	}

	/**
	 * Reads the port by requesting a full unit state; setSystemState refreshes the display when
	 * that state is passed in.
	 */
	private void btnReadActionPerformed(java.awt.event.ActionEvent evt) {
		box.sendCommand("MN:U+");
	}

	private void txtPortValueFocusLost(FocusEvent evt){
		if(!portValueEditted){
			validatePortValueInput(txtPortValue, chkPortHex, btnWrite);
		}
		else{
			portValueEditted = false;
		}
	}
	private void txtPortValueActionPerformed(java.awt.event.ActionEvent evt) { 
		portValueEditted = true;	
		validatePortValueInput(txtPortValue, chkPortHex, btnWrite);
	}
	private void txtPortValueKeyPressed(java.awt.event.KeyEvent evt) { 
		btnWrite.setEnabled(true);
	}

	/**
	 * Commits the field and parses it in the radix chosen by HEX. Empty text, bad digits, or a
	 * value above 0x3FFF (16383) are rejected. On rejection it shows an error, restores the last
	 * known port value in the current radix and disables btn; otherwise it enables btn.
	 */
	private boolean validatePortValueInput(JFormattedTextField t, JCheckBox chkHex, JButton btn){
		boolean validated = true;
		try{
			t.commitEdit();
			Object t_val = t.getValue();
			String str = t_val == null ? "" : (String)t_val;
			str = str.trim();
			if(str.length() == 0)validated = false;
			else{
				// For example, "3fff" in hex gives 16383, which is accepted, while "4000" gives
				// 16384, which is rejected.
				Long testLong = (chkHex.isSelected() ? Long.parseLong(str, 16) : Long.parseLong(str));
				if(testLong > 0x3FFF)validated = false;
				else if(testLong == bitsValue){
					btnWrite.setEnabled(false);
				}
			}
		}
		catch(Exception e){validated = false; }
			if(!validated){
				JOptionPane.showMessageDialog(this,"Invalid digital port value.","Error Message",JOptionPane.ERROR_MESSAGE);
				if(chkHex.isSelected()){
					t.setValue(Long.toHexString(bitsValue));
				}
				else{
					t.setValue(bitsValue+"");
				}
				try{t.commitEdit();}catch(Exception e){assert(false);}
				btn.setEnabled(false);
			}
			else{
				btn.setEnabled(true);
			}
		return validated;
	}

	/**
	 * Changes the characters the mask accepts, then rewrites the last known port value in the new
	 * radix. Any edit that was typed but not written is discarded.
	 */
	private void chkPortHexActionPerformed(java.awt.event.ActionEvent evt) {
		if(chkPortHex.isSelected()){
			portFormatter.setValidCharacters("0123456789ABCDEFabcdef' '\b");	
			txtPortValue.setValue(Long.toHexString(bitsValue));
		}
		else{
			portFormatter.setValidCharacters("0123456789' '\b");
			txtPortValue.setValue(bitsValue+"");
		}
		try{
			txtPortValue.commitEdit();
		}
		catch(Exception e){
		}
	}
	/**
	 * Parses the field in the current radix, with empty text meaning 0. It stores the result as
	 * the new port value and sends it.
	 */
	private void btnWriteActionPerformed(java.awt.event.ActionEvent evt) {
			Object t_val = txtPortValue.getValue();
			String str = t_val == null ? "" : (String)t_val;
			str = str.trim();
			Long l = ((str.length() == 0) ? 0 : (chkPortHex.isSelected() ? Long.parseLong(str, 16) : Long.parseLong(str)));
			bitsValue = l;
			btnWrite.setEnabled(false);
			cmdDigioWritePort(bitsValue);
	}
	
	public void cmdDigioWritePort(long dio_val) {
		bufCmd = new StringBuffer(ICL.digiowriteport);
		int index = bufCmd.indexOf("#");
		// Only the low 14 bits are sent. The state is then re-read so the spinners and field
		// reflect what the instrument actually holds.
		bufCmd.replace(index, index + 1, (dio_val & 0x3FFF)+"");
		box.sendCommand(bufCmd.toString());
		box.sendCommand("MN:U+"); //read the state back
	}

	/**
	 * Called by a spinner for one line: '#' becomes the bit number and '&' becomes the state's
	 * lowest bit, so any odd aState means on.
	 */
	public void cmdWriteBit(int aBit, int aState) {
		bufCmd = new StringBuffer(ICL.digiowritebit);
		int index = bufCmd.indexOf("#");
		bufCmd.replace(index, index + 1, aBit+"");
		index = bufCmd.indexOf("&");
		bufCmd.replace(index, index + 1, (aState & 0x01)+"");
		box.sendCommand(bufCmd.toString());
		box.sendCommand("MN:U+"); //read the state back
	}
	
	/**
	 * aBit is 1-based, so the mask is 1 shifted left aBit − 1 times; aBit 3 gives 0x4. A command
	 * is sent only when the requested state differs from the current mask, and the mask is kept to
	 * 14 bits.
	 */
	public void writeProtectbyBit(int aBit, boolean bProtect){
		long mask = 0x01;
		for (int i = 0; i < aBit - 1; i++) {
			mask = mask << 1;
		}
		boolean bDoIt = false;
		long m = bitsWriteProtect & mask;
		if (bProtect && (m == 0))
			bDoIt = true;
		else if(!bProtect && (m > 0))
			bDoIt = true;
		if (bDoIt) {
			bitsWriteProtect = bProtect ? (bitsWriteProtect | mask) : (bitsWriteProtect & ~mask);
			bitsWriteProtect = bitsWriteProtect & 0x3FFF;
			
			cmdDigioWriteProtect(bitsWriteProtect);
		}
	}

	public void cmdDigioWriteProtect(long aDioVal) {
		// Sends the whole protect mask as a decimal value; 0x0005 is sent as "=5".
		bufCmd = new StringBuffer(ICL.digiowriteprotect + "=" + aDioVal);
		box.sendCommand(bufCmd.toString());
		box.sendCommand("MN:U+"); //read the state back
	}
	
	public Unit getUnit() {
		return box;
	}

	/**
	 * event status changed for this command
	 */
	public void stateChanged(TSBEvent e) {
		// Type 21 ends the save/recall/script wait by closing progressDialog if one is open. Type
		// 22 ends the reset wait. Other event types are ignored.
		int e_type = e.getEventType();
		if (e_type == 21 && progressDialog != null) {
			progressDialog.setVisible(false);
			progressDialog.dispose();
			progressDialog = null;
		}
		if (e_type == 22) {
			clear_reset_GUI();
		}
	}

  private JButton btnClear;
  private JButton btnOpenAll;
  private JButton btnUpgrade;
  private JButton btnPrint;
  private JButton btnRecallSetup;
  private JButton btnReset;
  public JButton btnLogin;
  private JButton btnSaveSetup;
  private JButton btnCreateScript;
  private JButton btnGenReport;

  /**
   * Ten slots matching the fixed index map: two selector boxes, model, DMM and six slots.
   */
  private final JCheckBox[] chkModules = new JCheckBox[10];
  /**
   * Two extra leading boxes for Select All and Deselect All. The rest match INST.Overview one to
   * one.
   */
  private final JCheckBox[] chkFunctions = new JCheckBox[INST.Overview.length + 2];
    private JTextPane txtOverview;
  private JComboBox cmbRule;
  private JCheckBox chkSeq;
  private JButton btnRead;
  private JButton btnWrite;
  /**
   * Replaced in initComponents by a mask-formatted field; this plain instance stays in use only if
   * building the formatter fails.
   */
  private javax.swing.JFormattedTextField txtPortValue = new javax.swing.JFormattedTextField();
  private JCheckBox chkPortHex;
  private JPanel digioValPanel;
}
