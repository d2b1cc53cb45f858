/*
 * Swing window that edits one DMM configuration held in setterDMM and turns edits into dmm.*
 * command strings sent through the Unit's sendCommand. In setting-only mode each valid edit is
 * sent at once. Otherwise edits stay in setterDMM until Save or Save as; then setFunctions sends
 * only the values that differ from box.activeDMMConfig, and dmm.configure.set stores them under a
 * name. initComponents sizes every per-function control array from INST.DMMFuncGUIComps and builds
 * one card per function. showFunctions copies setterDMM back into the controls, and the public
 * callbacks fold instrument replies into activeDMMConfig and clear the wait flags that hold back
 * finsishNewDMMConfig.
 */
package Series3700;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public final class DMMConfigObj extends JFrame {

    boolean intg_handled = false;  /* set on Enter so that the following focus loss does not apply the value again */
    /**
     * Same Enter-then-focus-loss guard as intg_handled, used by the frequency and period aperture
     * fields. The Enter handler sets it before applying, the focus handler skips one apply while
     * it is set and then clears it, and any other key clears it too.
     */
    boolean app_handled = false;

    private Unit box;  // DMMConfigobj instance's pointer back to the Unit object
   
   /**
    * False while a constructor builds the window. Most handlers test it, so the selections made
    * during setup neither enable Recall nor send commands. cmbDMMConfigListActionPerformed also
    * loads nothing into setterDMM until it is true.
    */
   private boolean initDMMConfigDone = false;
    private boolean forceRefresh = false;	// doing command only but onscreen refresh
    /**
     * Set just before a dmm.reset command is sent. While it is true both reset buttons do nothing.
     * No method of this class sets it back to false, so it stays set until other code clears this
     * public field.
     */
    public boolean pendingReset = false;
    /**
     * Set by cmdDMMFunction when not in setting-only mode and exposed through isWaitActiveSetting.
     * showFunctions reads and clears it on its setting-only path to write the applied or failed
     * status text.
     */
    private boolean waitActiveSetting = false;
    /**
     * True from the moment setFunctions sends a function change until activeConfigCallback
     * arrives. While true, setFunctions sends nothing but the function, because the per-setting
     * comparison needs the active values of the new function.
     */
    private boolean waitActiveConfig = false;
    /**
     * True while a Save or Save as is creating a configuration that is not yet in DMMConfigGroup.
     * Each finishSet method, and the end of setFunctions, calls finsishNewDMMConfig once this is
     * true and every wait flag is false; finsishNewDMMConfig then clears it.
     */
    private boolean pendingNew = false;
    /**
     * Chooses the mode for the window's whole life. True edits the instrument's live settings and
     * sends each change at once; false edits a named configuration that reaches the instrument
     * only on save.
     */
    private boolean settingOnly = false;

    /**
     * The five wait flags below are each true from the moment setFunctions sends that group's
     * enable command until the group's callback runs its finishSet method. A pending new
     * configuration is saved only when all five are false.
     */
    private boolean waitRelEnable = false;
    private boolean waitFilterEnable = false;
    private boolean waitLimit1Enable = false;
    private boolean waitLimit2Enable = false;
    private boolean waitMathEnable = false;
    /**
     * Keeps setTxtRelValue from showing the same error twice, as a rejected Enter is usually
     * followed by a focus loss that validates the same text. Any key press in the rel field clears
     * it, and so does a function change.
     */
    private boolean rel_error_message = false;
   private boolean recall_false = true;   /* value passed to btnRecall.setEnabled when a setting changes */
    public boolean[] waitFuncSetting;
    /**
     * Temperature unit value the simulated reference temperature is currently shown in, compared
     * against INST.DMMUnitVals entries to choose a conversion. radioUnitTempActionPerformed
     * updates it after each successful parse.
     */
    private int defTempUnitIndex = 2; //2=K
    /**
     * Scratch buffer for command text. Every cmd method assigns a new StringBuffer before writing,
     * so no text carries over from one command to the next.
     */
    private StringBuffer bufCmd = new StringBuffer();

   /**
    * Column count of INST.DMMFuncGUIComps as used here. It is taken from INST.DMMFuncs in
    * initComponents, so the table must have one column per function name.
    */
   private int totolDMMFuncs;  // number of DMM functions
	
	// This section declares all the indexes for those DMM functions
		// and GUI components that need special processing.
		// The rest are done in a standard way according to INST.DMMFuncGUIComps.
		// All the indexes start with 0.
		private int totalDMMComps;
    private final int charW = 10;
    private final int charH = 22;
    private final int txtH = 20;
    private final int AlphaTxtWidth = 90;
    private final int txtWidth = 110;

    private final int cmbWidthWide = 120;
    private final int cmbWidthNarrow = 60;
   private int [][] DMMFuncGUICompIndex; // 1-based GUI component indices per DMM function (first index selects the component kind, 0 means not applicable)
	/**
	 * For each component kind, the number of functions that show it. It sizes that kind's control
	 * arrays, so exactly one control exists per function using the kind.
	 */
	private int[] DMMFuncGUICompCount;
    public static final boolean listActiveDMMConfig = false;
    private static final int displayWidth = 490;
    private static final int displayHeight = 695;
    private static final int displayConfigHeight = 75;

    public static final String[] DMMTransPanels = {
        "thermocouple", "thermistor", "RTD", "RTD"
    };
    
    // DMMConfigMember Object to hold all the DMM settings
    private  DMMConfigMember setterDMM;

    /** GUI Members **/
    private ButtonGroup[] radioFRTDTypeGroup;
    /**
     * Unit radio controls, one group, label and button row per function that shows units. Each row
     * of btnDMMUnitRadios is as long as the longer of the volt and temperature unit lists. A row
     * filled from the shorter list therefore ends in nulls, which the layout and showFunctions
     * skip.
     */
    private ButtonGroup[] GroupDMMUnitRadios;
    private JLabel[] lblDMMUnitRadios;
    private JRadioButton[][] btnDMMUnitRadios;
    private JLabel[] lblDMMdBRefs;
    private JTextField[] txtDMMdBRefs;
    private JLabel[] lblDMMdBRefUnits;
    private JCheckBox[] chkDMMInputDivider;
    private JLabel[] lblDMMIntegrations;

    // DMM Configure variables
    private javax.swing.JComboBox[] cmbDMMIntegrations;
    /**
     * One text field per function using row 4 of the table. It shows either NPLC or an aperture
     * time, depending on the paired combo in cmbDMMIntegrations when the function has one.
     */
    private JTextField[] txtDMMIntegrations;
    private JLabel[] lblDMMIntegrationUnits;
    private JLabel[] lblDMMApertures;

   private JTextField[] txtDMMApertures;      /* aperture fields of frequency/period */
    private JLabel[] lblDMMApertureUnits;
    private JCheckBox[] chkDMMLineSyncs;
    private JLabel[] lblDMMRanges;
    private JComboBox[] cmbDMMRanges;
    private JLabel[] lblDMMDigits;
    private JComboBox[] cmbDMMDigits;
    private JComboBox[] cmbDMMTempDigits;
    private JLabel[] lblDMMAutoZeros;
    private JComboBox[] cmbDMMAutoZeros;
    private JLabel[] lblDMMAutoDelays;
    private JComboBox[] cmbDMMAutoDelays;
    private JLabel[] lblDMMBandwidths;
    private JComboBox[] cmbDMMBandwidths;
    private JCheckBox[] chkDMMDryCircuits;
    private JLabel[] lblDMMThresholds;
    private JTextField[] txtDMMThresholds;
    private JLabel[] lblDMMThresholdUnits;
    private JCheckBox[] chkDMMOffsetComps;
    private JCheckBox[] chkDMMOpenDetectors;
    // Labels
    private final String lblDMMConfigNameStr = "DMM Configuration: ";
    private final String lblDMMUnitRadiosStr = "Unit";
    private final String lblDMMdBRefsStr = "dB Reference";
    private final String txtDMMdBRefsStr = "1";
    private final String chkDMMInputDividerStr = "Input Divider";
    private final String lblDMMIntegrationsStr = "Integration";
    private final String txtDMMIntegrationsStr = "1";
    private final String lblDMMAperturesStr = "Aperture";
    private final String txtDMMAperturesStr = "1";
    private final String chkDMMLineSyncsStr = "Line Sync";
    private final String lblDMMRangesStr = "Range";
    private final String lblDMMDigitsStr = "Resolution";
    private final String lblDMMAutoZerosStr = "Auto Zero";
    private final String lblDMMAutoDelaysStr = "Auto Delay";
    private final String lblDMMBandwidthsStr = "Detector Bandwidth";
    private final String chkDMMDryCircuitsStr = "Dry Circuit";
    private final String lblDMMThresholdsStr = "Threshold";
    private final String txtDMMThresholdsStr = "10";
    private final String chkDMMOffsetCompsStr = "Offset Compensation";
    private final String chkDMMOpenDetectorsStr = "Open Detector";
    /* Function configuration components
     *===================================*/
    private JPanel factorPanel;

    /**
     * CardLayout holder with one card per function, keyed by the function's INST.DMMFuncs name.
     * showFunctions, txtFunctionActionPerformed and cmbFunctionActionPerformed switch it.
     */
    private JPanel funcSelectPanel;
	private final String[] txtThermoSimuValueStr = new String[] {"23","73.4","296"};	
 /* Simulated reference junction
     *  temperature defaults, one per temperature unit  */
    // Function configure property group label names
    private final String lblFRTDAlphaStr = "ALPHA constant";
    private final String lblFRTDBetaStr = "BETA constant";
    private final String lblFRTDDeltaStr = "DELTA constant";
    private final String lblFRTDRzeroStr = "RZERO constant";
    private final String txtFRTDAlphaStr = "0.00385";
    private final String txtFRTDBetaStr = "0.10863";
    private final String txtFRTDDeltaStr = "1.4999";
    private final String txtFRTDRzeroStr = "100.0";
    private final String txtAvgWindowStr = "0.1";
    private final String txtAvgCountStr = "1";
    private final String txtLimit1LowStr = "-1";
    private final String txtLimit1HighStr = "1";
    private final String txtLimit2LowStr = "-2";
    private final String txtLimit2HighStr = "2";
	private final Vector  DMMConfigParts = new Vector();   // stores all GUI components for setting
    /**
     * Status text used only in setting-only mode. showFunctions writes it when an awaited function
     * change is reported back.
     */
    private javax.swing.JLabel lblSettingStatus;
    private javax.swing.JButton btnDMMResetActive;
    private javax.swing.JButton btnDMMResetAll;
    // Thermocouple configuration components
    private javax.swing.JPanel ThermoConfigPanel;
    private javax.swing.JComboBox cmbThermoJuncType;
    private javax.swing.JRadioButton[] radioThermos;
    private javax.swing.JRadioButton[][] radioFRTDs;
    private javax.swing.JRadioButton[] radioThermis;
    /**
     * Selected index i maps to setterDMM.transducer through INST.DMMTransVals[i]. showFunctions
     * maps back with transducer - 1, so transducer values start at 1 and follow the combo order.
     */
    private javax.swing.JComboBox cmbTransducerType;
    /**
     * The RTD constant fields come in pairs: index 0 sits on the three-wire RTD card and index 1
     * on the four-wire card, the same order as the rows of radioFRTDs and radioFRTDTypeGroup.
     */
    private javax.swing.JTextField[] txtFRTDAlpha;
    private javax.swing.JTextField[] txtFRTDBeta;
    private javax.swing.JTextField[] txtFRTDDelta;
    private javax.swing.JTextField[] txtFRTDRzero;
    private javax.swing.JLabel[] lblFRTDAlpha;
    private javax.swing.JLabel[] lblFRTDBeta;
    private javax.swing.JLabel[] lblFRTDDelta;
    private javax.swing.JLabel[] lblFRTDRzero;
		
		//Thermo
		private JTextField txtThermoSimuValue;
    // Relative configuration components
    private javax.swing.JPanel relPanel;
    private javax.swing.JTextField txtRelValue;

    // Filter configuration components
    private javax.swing.JPanel avgPanel;
    // Limit configuration components
    private javax.swing.JPanel limitPanel;
    private javax.swing.JCheckBox chkLimit1;
    private javax.swing.JCheckBox chkLimit1AutoClear;
    private javax.swing.JCheckBox chkLimit2;
    private javax.swing.JCheckBox chkLimit2AutoClear;
    private javax.swing.JTextField txtLimit1High;
    private javax.swing.JTextField txtLimit1Low;
    private javax.swing.JTextField txtLimit2High;
    private javax.swing.JTextField txtLimit2Low;
    // Math configuration components

    private javax.swing.JPanel mathPanel;
    private javax.swing.JTextField txtPercent;
    // DMM status panel components
    private javax.swing.JButton btnRecall;
    /**
     * Save and Delete start disabled. cmbDMMConfigListActionPerformed enables them only for names
     * that are not factory configurations.
     */
    private javax.swing.JButton btnDelete;
    private javax.swing.JButton btnSave;
    private javax.swing.JButton btnSaveAs;
    /**
     * Uses the Unit's DMMConfigModel as its model. Names that finsishNewDMMConfig or the delete
     * handler add to or remove from that model therefore show here without any direct call on the
     * combo.
     */
    private javax.swing.JComboBox cmbDMMConfigList;
    /**
     * Function picker of the setting-only card. Its index is the function index used by every INST
     * table and by setterDMM.function.
     */
    private javax.swing.JComboBox cmbFunction;
    /**
     * Read-only function name shown on the configuration card, written by showFunctions outside
     * the setting-only path.
     */
    private javax.swing.JTextField txtFunction;

    /**
     * Math format radios. Their handlers store math_format 2 for percent, 3 for reciprocal, 1 for
     * mxb and 0 for none, the same codes finishSetMath and showFunctions use.
     */
    private javax.swing.JRadioButton btnPercent;
    private javax.swing.JRadioButton btnReciprocal;
    private javax.swing.JRadioButton btnmxb;

    private javax.swing.JRadioButton btnnone;
    private javax.swing.JTextField txtbFactor;
    private javax.swing.JTextField txtmFactor;
    private javax.swing.JTextField txtmxbUnit;

    private javax.swing.JCheckBox chkRelOn;
    private javax.swing.JCheckBox chkAverageOn;

    private javax.swing.JTextField txtAvgCount;
    private javax.swing.JComboBox cmbAvgFilter;
    private javax.swing.JTextField txtAvgWindow;
    private javax.swing.JCheckBox chkMath;

    /**
     * Threshold range combo of the function 8 card. It is created inside initComponents only if
     * that card has a threshold row; cmbFreqThresRange plays the same part on the function 6 card.
     */
    JComboBox cmbThresRange;

	// Define variables
	JComboBox cmbFreqThresRange;
		/**
		 * Row numbers of INST.DMMFuncGUIComps and DMMFuncGUICompIndex as used by showFunctions.
		 * Row 3, the integration combo, has no constant here; it is handled together with row 4
		 * under compIndex_Integration. Rows 17 to 20 fall outside totalDMMComps and are read
		 * directly to show or hide the rel, filter, limit and math panels.
		 */
		private final static int compIndex_UnitRadio = 0;
		private final static int compIndex_dBRef = 1;
		private final static int compIndex_InputDivide = 2;
		private final static int compIndex_Integration = 4;
		private final static int compIndex_Aperture = 5;
		private final static int compIndex_LineSync = 6;
		private final static int compIndex_Range = 7;
		private final static int compIndex_Digits = 8;
		private final static int compIndex_AutoZero = 9;
		private final static int compIndex_AutoDelay = 10;
		private final static int compIndex_Bandwidth = 11;
		private final static int compIndex_Thermo = 12;
		private final static int compIndex_DryCircuit = 13;
		private final static int compIndex_Threshold = 14;
		private final static int compIndex_OffsetComp = 15;
		private final static int compIndex_OpenDetector = 16;
		private final static int compIndex_RelativeOn = 17;
		private final static int compIndex_AverageOn = 18;
		private final static int compIndex_LimitOn = 19;
		private final static int compIndex_MathFormat = 20;

    /** For setting default DMM configuration */
    public DMMConfigObj() {
        // Creates its own Unit, so this window shares no list model or active configuration with
        // any other window. initComponents reads this Unit's configuration list and its ViewOnly
        // flag.
        box = new Unit();
        setterDMM = new DMMConfigMember();
        initComponents();
        // Selecting index 0 fires cmbDMMConfigListActionPerformed. initDMMConfigDone is still
        // false, so the first configuration is only shown in the combo and is not copied into
        // setterDMM.
        if (cmbDMMConfigList.getItemCount() > 0) {
            cmbDMMConfigList.setSelectedIndex(0);
        }
        // Set last, so handler calls triggered by the setup above are treated as initialization
        // and send nothing.
        initDMMConfigDone = true;
    }

    /**
     * Selects the first configuration in the list. Unlike the selection made during construction,
     * this one runs while initDMMConfigDone is true, so the selection handler can load it into
     * setterDMM and set the buttons.
     */
    public void reset() {
        if (cmbDMMConfigList.getItemCount() > 0) {
            cmbDMMConfigList.setSelectedIndex(0);
        }
    }

    /** For setting function & function
     *  configuration independently.
     *  @param settingOnly
     *   If setting only, the GUI displays selected items only */
    public DMMConfigObj(boolean settingOnly) {
        // Stored before initComponents, which reads it to choose the title, which card to show and
        // whether to build the configuration row.
        this.settingOnly = settingOnly;
        box = new Unit();
        if (this.settingOnly) { // Use current DMM configuration
            // In setting-only mode setterDMM is the Unit's activeDMMConfig object itself. Edits
            // therefore write into the same object the callbacks fill from instrument replies.
            setterDMM = box.activeDMMConfig;
        } else { // Use default
            setterDMM = new DMMConfigMember();
        }
        initComponents();
        if (this.settingOnly) {
            // initDMMConfigDone is still false here, so showFunctions takes its non-setting path.
            // The combo handlers it triggers update setterDMM but send no commands.
            showFunctions(setterDMM.function);
        } else if (cmbDMMConfigList.getItemCount() > 0) {
            cmbDMMConfigList.setSelectedIndex(0);
        }
        initDMMConfigDone = true;
    }

    /** For modifying DMM configuration */
    public DMMConfigObj(String id) {
        box = new Unit();
        // A stored configuration is loaded into a new setterDMM, so edits work on setterDMM until
        // a save writes them back. An unknown id falls back to loading the active configuration
        // instead.
        Object obj = box.DMMConfigGroup.get(id);
        if (obj != null) { // Use selected configuration
            setterDMM = new DMMConfigMember();
            DMMConfigMember.copyDMMConfigMember((DMMConfigMember) obj, setterDMM, false);
        } else { // Use current DMM configuration
            // setterDMM has no initializer, so it is always null at this point in a constructor
            // and a new member is created.
            if (setterDMM == null) {
                setterDMM = new DMMConfigMember();
            }
            DMMConfigMember.copyDMMConfigMember(box.activeDMMConfig, setterDMM, true);
        }
        initComponents();
        if (cmbDMMConfigList.getItemCount() > 0) {
            // setSelectedItem on a non-editable combo leaves the selection unchanged when the id
            // is not in the list. Because initDMMConfigDone is still false, the handler does not
            // overwrite setterDMM either way.
            cmbDMMConfigList.setSelectedItem(id);
        }
        initDMMConfigDone = true;
    }

    /** For setting default DMM configuration on the given unit */
    public DMMConfigObj(Unit box) {
        // Uses the caller's Unit, so the configuration list model, the active configuration and
        // the ViewOnly flag are shared with it.
        this.box = box;
        setterDMM = new DMMConfigMember();

        initComponents();
        // Here initDMMConfigDone is set before the first selection, unlike the no-argument
        // constructor. Selecting index 0 therefore runs the list handler fully: it loads that
        // stored configuration into setterDMM, shows it and sets Save, Delete and Recall.
        initDMMConfigDone = true;
        if (cmbDMMConfigList.getItemCount() > 0) {
            cmbDMMConfigList.setSelectedIndex(0);
        }
    }

    /**
     * Setting-only or configuration mode on the given Unit. In setting-only mode setterDMM is that
     * Unit's activeDMMConfig and the active function is shown; otherwise a new member is used and
     * the first list entry is selected.
     */
    public DMMConfigObj(boolean settingOnly, Unit box) {
        this.box = box;
        this.settingOnly = settingOnly;
        if (this.settingOnly) { // Use current DMM configuration
            setterDMM = this.box.activeDMMConfig;
        } else { // Use default
            setterDMM = new DMMConfigMember();
        }
        initComponents();
        if (this.settingOnly) {
            showFunctions(setterDMM.function);
        } else if (cmbDMMConfigList.getItemCount() > 0) {
            cmbDMMConfigList.setSelectedIndex(0);
        }
        initDMMConfigDone = true;
    }

    /**
     * Loads the named configuration of the given Unit, or the Unit's active configuration when the
     * name is unknown, and then selects the name in the list.
     */
    public DMMConfigObj(String id, Unit box) {
        this.box = box;

        Object obj = this.box.DMMConfigGroup.get(id);
        if (obj != null) { // Use selected configuration
            setterDMM = new DMMConfigMember();
            DMMConfigMember.copyDMMConfigMember((DMMConfigMember) obj, setterDMM, false);
        } else { // Use current DMM configuration
            if (setterDMM == null) {
                setterDMM = new DMMConfigMember();
            }
            DMMConfigMember.copyDMMConfigMember(this.box.activeDMMConfig, setterDMM, true);
        }

        initComponents();
        if (cmbDMMConfigList.getItemCount() > 0) {
            cmbDMMConfigList.setSelectedItem(id);
        }
        initDMMConfigDone = true;
    }

    /**
     * Selecting a name fires cmbDMMConfigListActionPerformed. After setup that loads the stored
     * configuration into setterDMM and shows it.
     */
    public void setSelectedConfig(String id) {
        cmbDMMConfigList.setSelectedItem(id);
    }

    /**
     * Shows the card for func and fills it from setterDMM; setterDMM.function itself is not
     * changed here. In setting-only mode after setup a different func also selects it in
     * cmbFunction, whose handler sends dmm.func and stores the new function.
     */
    public void setSelectedSetting(int func) {
        showFunctions(func);
    }

    /**
     * Enables or disables the list buttons and every control registered in DMMConfigParts.
     * showFunctions runs before the loop and sets enable states from box.ViewOnly, so for
     * registered controls the loop's value is the one that remains.
     */
    public void toggleDMMConfigObj(boolean on) {
        btnRecall.setEnabled(on);
        btnSaveAs.setEnabled(on);
        btnDMMResetActive.setEnabled(on);
        btnDMMResetAll.setEnabled(on);
        cmbDMMConfigList.setEnabled(on);
        showFunctions(setterDMM.function);
        for (int i = 0; i < DMMConfigParts.size(); i++) {
            ((JComponent) DMMConfigParts.elementAt(i)).setEnabled(on);
        }
    }

    public boolean isWaitActiveConfig() {
        return waitActiveConfig;
    }

    public boolean isWaitRelEnable() {
        return waitRelEnable;
    }

    public boolean isWaitFilterEnable() {
        return waitFilterEnable;
    }

    public boolean isWaitLimit1Enable() {
        return waitLimit1Enable;
    }
    public boolean isWaitLimit2Enable() {
        return waitLimit2Enable;
    }

    public boolean isWaitMathEnable() {
        return waitMathEnable;
    }

    public boolean isWaitActiveSetting() {
        return waitActiveSetting;
    }

	
	/**
	 * Builds the whole window in passes. It counts which functions use each component kind,
	 * allocates one control per using function, then constructs and wires those controls. Next it
	 * places each function's controls on its own card at fixed pixel positions. The shared
	 * transducer, rel, filter, limit and math panels follow, and the window is centred on screen.
	 * It must run before any handler, since every field it assigns is read by them.
	 */
	private void initComponents()
	{
		// Set title of form window.
		if( settingOnly ){
			setTitle("DMM Active Settings");
		}
		else{
			setTitle("DMM Configuration");
		}
		// Allocate GUI components to save all GUI DMM Funcs
		this.totolDMMFuncs = INST.DMMFuncs.length;
		JPanel[] panels = new JPanel[this.totolDMMFuncs] ;
		this.totalDMMComps = INST.DMMFuncGUIComps.length-4;
		this.DMMFuncGUICompCount = new int[this.totalDMMComps];
		this.DMMFuncGUICompIndex = new int[this.totalDMMComps][this.totolDMMFuncs];

		for( int i=0; i< this.totolDMMFuncs; i++){
			panels[i] =  new JPanel();
			// Function 7 gets a BorderLayout later so its transducer panel can stack under the
			// settings strip. Every other card uses absolute positioning with setBounds.
			if(i!=7) panels[i].setLayout(null);
		}

		// One absolutely positioned card per transducer type. They are later stacked in
		// ThermoConfigPanel under the INST.DMMTransTypes names.
		int nTrans = INST.DMMTransTypes.length;
		JPanel[] TransPanels = new JPanel[nTrans];
		for( int i=0; i<nTrans; i++){
			TransPanels[i] =  new JPanel();
			TransPanels[i].setLayout(null);
		}

		// Numbers the using functions of each kind from 1 in column order. Example: if a row reads
		// 0,1,2,0,5 for five functions, its index row becomes 0,1,2,0,3 and its count 3. Zero
		// keeps meaning not shown, so users subtract 1 before indexing the control arrays.
		for( int i=0; i< this.totalDMMComps; i++){// calculate parts of each GUI
			for( int j=0; j< this.totolDMMFuncs; j++){
				if( INST.DMMFuncGUIComps[i][j] > 0){
				  this.DMMFuncGUICompCount[i]++;
				  this.DMMFuncGUICompIndex[i][j] = DMMFuncGUICompCount[i];
				}
			}
		}

		// Sizes each control array from the counts just computed. Kind 12, the transducer, has no
		// case, because its controls are single fields built later.
		for( int i=0; i< this.totalDMMComps; i++){// allocate components of each GUI		
			switch(i){
			  case 0:
				 this.GroupDMMUnitRadios = new ButtonGroup[this.DMMFuncGUICompCount[i]];
				 this.lblDMMUnitRadios   = new JLabel[this.DMMFuncGUICompCount[i]];
				 // use max component number of panel(0)
				 int nUnitGUIComp = Math.max(INST.DMMUnitRadioVolts.length, INST.DMMUnitRadioTemps.length );
				 this.btnDMMUnitRadios   = new JRadioButton[ this.DMMFuncGUICompCount[i] ][nUnitGUIComp];  				  
			  break;
			  case 1:
				this.lblDMMdBRefs = new JLabel[this.DMMFuncGUICompCount[i]]; 
				this.txtDMMdBRefs = new JTextField[this.DMMFuncGUICompCount[i]]; 
				this.lblDMMdBRefUnits = new JLabel[this.DMMFuncGUICompCount[i]]; 
			  break;
			  case 2:
				this.chkDMMInputDivider = new JCheckBox[this.DMMFuncGUICompCount[i]]; 
			  break;
			  case 3:
				// the labels are created together with the text fields (case 4), so they take that count
				this.lblDMMIntegrations = new JLabel[this.DMMFuncGUICompCount[i+1]]; 
                this.cmbDMMIntegrations = new JComboBox[this.DMMFuncGUICompCount[i]];
			  break;
			  case 4:
				this.txtDMMIntegrations = new JTextField[this.DMMFuncGUICompCount[i]]; 
				this.lblDMMIntegrationUnits = new JLabel[this.DMMFuncGUICompCount[i]]; 
			  break;
			  case 5:
				this.lblDMMApertures = new JLabel[this.DMMFuncGUICompCount[i]]; 
				this.txtDMMApertures = new JTextField[this.DMMFuncGUICompCount[i]]; 
				this.lblDMMApertureUnits = new JLabel[this.DMMFuncGUICompCount[i]]; 
			  break;
			  case 6:
				this.chkDMMLineSyncs = new JCheckBox[this.DMMFuncGUICompCount[i]]; 
			  break;
			  case 7:
				this.lblDMMRanges = new JLabel[this.DMMFuncGUICompCount[i]]; 		  
				this.cmbDMMRanges = new JComboBox[this.DMMFuncGUICompCount[i]];
			  break;
			  case 8:
				this.lblDMMDigits = new JLabel[this.DMMFuncGUICompCount[i]]; 		  
				this.cmbDMMDigits = new JComboBox[this.DMMFuncGUICompCount[i]];
			  break;
			  case 9:
				this.lblDMMAutoZeros = new JLabel[this.DMMFuncGUICompCount[i]];
				this.cmbDMMAutoZeros = new JComboBox[this.DMMFuncGUICompCount[i]];
			  break;
			  case 10:
				this.lblDMMAutoDelays = new JLabel[this.DMMFuncGUICompCount[i]];
				this.cmbDMMAutoDelays = new JComboBox[this.DMMFuncGUICompCount[i]];
			  break;
			  case 11:
				this.lblDMMBandwidths = new JLabel[this.DMMFuncGUICompCount[i]];
				this.cmbDMMBandwidths = new JComboBox[this.DMMFuncGUICompCount[i]];		  
			  break;			  
			  case 13:
			    this.chkDMMDryCircuits = new JCheckBox[this.DMMFuncGUICompCount[i]];
			  break;
			  case 14:
				this.lblDMMThresholds = new JLabel[this.DMMFuncGUICompCount[i]]; 
				this.txtDMMThresholds = new JTextField[this.DMMFuncGUICompCount[i]]; 
				this.lblDMMThresholdUnits = new JLabel[this.DMMFuncGUICompCount[i]]; 
			  break;
			  case 15:
				this.chkDMMOffsetComps = new JCheckBox[this.DMMFuncGUICompCount[i]]; 
			  break;
			  case 16:
			    this.chkDMMOpenDetectors = new JCheckBox[this.DMMFuncGUICompCount[i]];
			}
		}

		// Constructs the controls of each kind. For every function using the kind, the control
		// goes into array slot DMMFuncGUICompIndex - 1. Every input control is added to
		// DMMConfigParts so toggleDMMConfigObj can enable or disable it.
		for( int i=0; i< this.totalDMMComps; i++){ // construct components of each GUI
			switch(i){
			  case 0:
                  for(int j=0; j<this.totolDMMFuncs; j++){					  
					  int iFuncType = INST.DMMFuncGUIComps[i][j];
					  if( iFuncType > 0){
						   int nUnitIndex = this.DMMFuncGUICompIndex[i][j]-1;						   
						   this.GroupDMMUnitRadios[nUnitIndex]=  new ButtonGroup();
						   this.lblDMMUnitRadios[nUnitIndex] = new JLabel("Unit");
						   // The table value picks the unit list: 1 uses the volt unit names and 2
						   // the temperature unit names. All buttons of one function share a
						   // ButtonGroup, so only one can be selected.
						   switch( iFuncType ){
						       case 1: // voltage units
					             for( int k=0; k<INST.DMMUnitRadioVolts.length; k++){
								     this.btnDMMUnitRadios[nUnitIndex][k]= new JRadioButton(INST.DMMUnitRadioVolts[k]);
									 DMMConfigParts.add( this.btnDMMUnitRadios[nUnitIndex][k] );
									 this.GroupDMMUnitRadios[nUnitIndex].add( this.btnDMMUnitRadios[nUnitIndex][k] );								 								 
									 this.btnDMMUnitRadios[nUnitIndex][k].addActionListener(new ActionListener() {
	                                       public void actionPerformed(ActionEvent e) {
		                                   radioUnitVoltsdBActionPerformed(e);
	                                         }
	                                 } );
								 }
						       break;
						       case 2: // temperature units
					             for( int k=0; k<INST.DMMUnitRadioTemps.length; k++){
								     this.btnDMMUnitRadios[nUnitIndex][k]= new JRadioButton(INST.DMMUnitRadioTemps[k]);
									 DMMConfigParts.add( this.btnDMMUnitRadios[nUnitIndex][k] );
									 this.GroupDMMUnitRadios[nUnitIndex].add( this.btnDMMUnitRadios[nUnitIndex][k] );										
									 this.btnDMMUnitRadios[nUnitIndex][k].addActionListener(new ActionListener() {
	                                       public void actionPerformed(ActionEvent e) {
		                                   radioUnitTempActionPerformed(e);
	                                        }
	                                 } );
								 }
						       break;  						   
							}
						   // setSelected fires no action event, so the unit handlers do not run
						   // during setup.
						   this.btnDMMUnitRadios[nUnitIndex][0].setSelected(true);						    
					  }
				  }
			  break;	
			  case 1:
                  for(int j=0; j<this.totolDMMFuncs; j++){					  
					  int iFuncType = INST.DMMFuncGUIComps[i][j];
					  if( iFuncType > 0){
						   int nUnitIndex = this.DMMFuncGUICompIndex[i][j]-1;						   
						   this.lblDMMdBRefs[nUnitIndex] = new JLabel("dB Reference");
						   this.txtDMMdBRefs[nUnitIndex] = new JTextField("1");
						   DMMConfigParts.add(this.txtDMMdBRefs[nUnitIndex]);
						   this.txtDMMdBRefs[nUnitIndex].addFocusListener(new FocusAdapter() {
		                              public void focusLost(FocusEvent e) {
			                          txtDMMdBRefFocusLost(e);
				                      }
		                       });
		                   this.txtDMMdBRefs[nUnitIndex].addKeyListener(new KeyAdapter() {
		                              public void keyPressed(KeyEvent e) {
			                          txtDMMdBRefKeyPressed(e);
				                      }
		                       });
						   // Reads the first unit radio at the same slot number, so the dB row
						   // must number its functions in the same order as the unit row. Case 0
						   // has already run, so that button exists.
						   this.lblDMMdBRefUnits[nUnitIndex] = new JLabel( this.btnDMMUnitRadios[nUnitIndex][0].getText() );
					  }
				  }
			  break;
			  case 2:
                  for(int j=0; j<this.totolDMMFuncs; j++){					  
					  int iFuncType = INST.DMMFuncGUIComps[i][j];
					  if( iFuncType > 0){
						   int nUnitIndex = this.DMMFuncGUICompIndex[i][j]-1;						   
						   this.chkDMMInputDivider[nUnitIndex] = new JCheckBox("Input Divider");
						   DMMConfigParts.add(this.chkDMMInputDivider[nUnitIndex]);
						   this.chkDMMInputDivider[nUnitIndex].setSelected(false);
						   this.chkDMMInputDivider[nUnitIndex].addActionListener(new ActionListener() {
	                              public void actionPerformed(ActionEvent e) {
		                          chkDMMInputDividerActionPerformed(e);
	                              }
                           });
					  }
				  }
			  break;
			  case 3:
                  for(int j=0; j<this.totolDMMFuncs; j++){					  
					  int iFuncType = INST.DMMFuncGUIComps[i][j];
					  if( iFuncType > 0){
						   int nUnitIndex = this.DMMFuncGUICompIndex[i][j]-1;						   
						   this.cmbDMMIntegrations[nUnitIndex] = new JComboBox();
						   DMMConfigParts.add(this.cmbDMMIntegrations[nUnitIndex]);
						   for( int k=0; k<INST.DMMIntegrations.length; k++){
							     this.cmbDMMIntegrations[nUnitIndex].addItem(INST.DMMIntegrations[k]);
						   } 
						   // The first entry is selected before the listener is added, so no
						   // handler runs during setup.
						   this.cmbDMMIntegrations[nUnitIndex].setSelectedIndex(0);
						   this.cmbDMMIntegrations[nUnitIndex].addActionListener(new ActionListener() {
	                          public void actionPerformed(ActionEvent e) {
		                      cmbIntegrationActionPerformed(e);
	                          }
                           });				  
					  }
				  }
			  break;
			  case 4:
                  for(int j=0; j<this.totolDMMFuncs; j++){					  
					  int iFuncType = INST.DMMFuncGUIComps[i][j];
					  if( iFuncType > 0){
						   int nUnitIndex = this.DMMFuncGUICompIndex[i][j]-1;						   
						   this.lblDMMIntegrations[nUnitIndex] = new JLabel("Integration");
						   this.txtDMMIntegrations[nUnitIndex] = new JTextField("1");
						   DMMConfigParts.add(this.txtDMMIntegrations[nUnitIndex]);
						   this.txtDMMIntegrations[nUnitIndex].addFocusListener(new FocusAdapter() {
		                              public void focusLost(FocusEvent e) {
			                          txtDMMIntegrationFocusLost(e);
				                      }
		                       } );
		                   this.txtDMMIntegrations[nUnitIndex].addKeyListener(new KeyAdapter() {
		                              public void keyPressed(KeyEvent e) {
			                          txtDMMIntegrationKeyPressed(e);
				                      }
		                       } );
						   // The units label starts with the first integration choice's name,
						   // matching the combo's starting selection.
						   this.lblDMMIntegrationUnits[nUnitIndex] = new JLabel(INST.DMMIntegrations[0]);
						   // Variant 2 makes the field read-only and fills it with a fixed text.
						   // showFunctions keeps it read-only by checking the same variant.
						   if( iFuncType == 2){
							  this.txtDMMIntegrations[nUnitIndex].setEditable(false);
							  this.txtDMMIntegrations[nUnitIndex].setText("What");
						   }					   
					  }
				  }
			  break;
			  case 5:
                  for(int j=0; j<this.totolDMMFuncs; j++){					  
					  int iFuncType = INST.DMMFuncGUIComps[i][j];
					  if( iFuncType > 0){
						   int nUnitIndex = this.DMMFuncGUICompIndex[i][j]-1;						   
						   this.lblDMMApertures[nUnitIndex] = new JLabel("Aperture");
						   this.txtDMMApertures[nUnitIndex] = new JTextField("1");
						   DMMConfigParts.add(this.txtDMMApertures[nUnitIndex]);
						   this.txtDMMApertures[nUnitIndex].addFocusListener(new FocusAdapter() {
		                              public void focusLost(FocusEvent e) {
			                          txtDMMApertureFocusLost(e);
				                      }
		                       } );
		                   this.txtDMMApertures[nUnitIndex].addKeyListener(new KeyAdapter() {
		                              public void keyPressed(KeyEvent e) {
			                          txtDMMApertureKeyPressed(e);
				                      }
		                       } );		                   
						   // Starts with the second INST.DMMIntegrationUnits entry, the label
						   // cmbIntegrationActionPerformed would choose for combo index 1.
						   this.lblDMMApertureUnits[nUnitIndex] = new JLabel(INST.DMMIntegrationUnits[1]);					  
					  }
				  }			  
			  break;
			  case 6:
                  for(int j=0; j<this.totolDMMFuncs; j++){					  
					  int iFuncType = INST.DMMFuncGUIComps[i][j];
					  if( iFuncType > 0){
						   int nUnitIndex = this.DMMFuncGUICompIndex[i][j]-1;						   
						   this.chkDMMLineSyncs[nUnitIndex] = new JCheckBox("Line Sync");						   
						   DMMConfigParts.add(this.chkDMMLineSyncs[nUnitIndex]);
						   // Line sync is the only check box here that starts selected.
						   this.chkDMMLineSyncs[nUnitIndex].setSelected(true);
						   this.chkDMMLineSyncs[nUnitIndex].addActionListener(new ActionListener() {
	                              public void actionPerformed(ActionEvent e) {
		                          chkDMMLineSyncActionPerformed(e);
	                              }
                           });
					  }
				  }
			  break;
			  case 7:
			    for(int j=0; j<this.totolDMMFuncs; j++){					  
					  int iFuncType = INST.DMMFuncGUIComps[i][j];
					  if( iFuncType > 0){
						   int nUnitIndex = this.DMMFuncGUICompIndex[i][j]-1;
						   this.lblDMMRanges[nUnitIndex] = new JLabel("Range");
						   this.cmbDMMRanges[nUnitIndex] = new JComboBox();
						   // Entry 0 is always Auto Range, so list entry k of an INST range array
						   // sits at combo index k + 1. cmbDMMRangeActionPerformed and
						   // showFunctions both rely on this offset and on the resulting item
						   // count.
						   this.cmbDMMRanges[nUnitIndex].addItem("Auto Range");
						   // The variant picks the range list: 1 volts, 2 two-wire resistance, 3
						   // four-wire resistance, 4 DC current, 5 AC current.
						   switch(iFuncType){
						       case 1: // voltage
					              for( int k=0; k<INST.DMMVRangesStr.length; k++){
							             this.cmbDMMRanges[nUnitIndex].addItem(INST.DMMVRangesStr[k]);
								  }
						       break;
						       case 2: // RESIS 2W
					              for( int k=0; k<INST.DMM2RRangesStr.length; k++){
							             this.cmbDMMRanges[nUnitIndex].addItem(INST.DMM2RRangesStr[k]);
								  }
						       break;
						       case 3: // RESIS 4W
					              for( int k=0; k<INST.DMM4RRangesStr.length; k++){
							             this.cmbDMMRanges[nUnitIndex].addItem(INST.DMM4RRangesStr[k]);
								  }
						       break;
						       case 4: // DCI
					              for( int k=0; k<INST.DMMDCIRangesStr.length; k++){
							             this.cmbDMMRanges[nUnitIndex].addItem(INST.DMMDCIRangesStr[k]);
								  }
						       break;
						       case 5: // ACI
					              for( int k=0; k<INST.DMMACIRangesStr.length; k++){
							             this.cmbDMMRanges[nUnitIndex].addItem(INST.DMMACIRangesStr[k]);
								  }
						       break;
						   }
						   DMMConfigParts.add(this.cmbDMMRanges[nUnitIndex]);
						   this.cmbDMMRanges[nUnitIndex].setSelectedIndex(0);
						   this.cmbDMMRanges[nUnitIndex].addActionListener(new ActionListener() {
	                               public void actionPerformed(ActionEvent e) {
		                           cmbDMMRangeActionPerformed(e);
	                               }
                           });
					  }
				}        
			  break;
			  case 8:
			    for(int j=0; j<this.totolDMMFuncs; j++){					  
					  int iFuncType = INST.DMMFuncGUIComps[i][j];
					  if( iFuncType > 0){
						   int nUnitIndex = this.DMMFuncGUICompIndex[i][j]-1;
						   this.lblDMMDigits[nUnitIndex] = new JLabel("Resolution");
                           this.cmbDMMDigits[nUnitIndex] = new JComboBox(); 
						   // Only variant 1 gets digit entries and a handler; any other variant
						   // leaves an empty combo with no listener.
						   if(iFuncType == 1){
						      for( int k=0; k<INST.DMMDigits.length; k++){
							         this.cmbDMMDigits[nUnitIndex].addItem(INST.DMMDigits[k]+"");
							  }
							  this.cmbDMMDigits[nUnitIndex].setSelectedIndex(0);
						      this.cmbDMMDigits[nUnitIndex].addActionListener(new ActionListener() {
	                               public void actionPerformed(ActionEvent e) {
		                           cmbDMMDigitActionPerformed(e);
	                               }
                            });
						   }
						   DMMConfigParts.add(this.cmbDMMDigits[nUnitIndex]);
					  }
				}		  
			  break;
			  case 9:
			    for(int j=0; j<this.totolDMMFuncs; j++){					  
					  int iFuncType = INST.DMMFuncGUIComps[i][j];
					  if( iFuncType > 0){
						   int nUnitIndex = this.DMMFuncGUICompIndex[i][j]-1;
						   this.lblDMMAutoZeros[nUnitIndex] = new JLabel("Auto Zero");
                           this.cmbDMMAutoZeros[nUnitIndex] = new JComboBox();
						   for( int k=0; k<INST.DMMAutoZerosStr.length; k++){
							     this.cmbDMMAutoZeros[nUnitIndex].addItem(INST.DMMAutoZerosStr[k]);
						   }
						   this.cmbDMMAutoZeros[nUnitIndex].setSelectedIndex(0);
						   this.cmbDMMAutoZeros[nUnitIndex].addActionListener(new ActionListener() {
	                               public void actionPerformed(ActionEvent e) {
		                           cmbDMMAutoZeroActionPerformed(e);
	                               }
                           });
						   DMMConfigParts.add(this.cmbDMMAutoZeros[nUnitIndex]);
					  }
				  }	        
			  break;
			  case 10:
			    for(int j=0; j<this.totolDMMFuncs; j++){					  
					  int iFuncType = INST.DMMFuncGUIComps[i][j];
					  if( iFuncType > 0){
						   int nUnitIndex = this.DMMFuncGUICompIndex[i][j]-1;
						   this.lblDMMAutoDelays[nUnitIndex] = new JLabel("Auto Delay");
                           this.cmbDMMAutoDelays[nUnitIndex] = new JComboBox(); 
						   for( int k=0; k<INST.DMMAutoDelaysStr.length; k++){
							     this.cmbDMMAutoDelays[nUnitIndex].addItem(INST.DMMAutoDelaysStr[k]);
						   }
						   this.cmbDMMAutoDelays[nUnitIndex].setSelectedIndex(0);
						   this.cmbDMMAutoDelays[nUnitIndex].addActionListener(new ActionListener() {
	                               public void actionPerformed(ActionEvent e) {
		                           cmbDMMAutoDelayActionPerformed(e);
	                               }
                           });
						   DMMConfigParts.add(this.cmbDMMAutoDelays[nUnitIndex]);
					  }
				  }	
			  break;
			  case 11:
			    for(int j=0; j<this.totolDMMFuncs; j++){					  
					  int iFuncType = INST.DMMFuncGUIComps[i][j];
					  if( iFuncType > 0){
						   int nUnitIndex = this.DMMFuncGUICompIndex[i][j]-1;
						   this.lblDMMBandwidths[nUnitIndex] = new JLabel("Detector Bandwidth");
                           this.cmbDMMBandwidths[nUnitIndex] = new JComboBox(); 
						   for( int k=0; k<INST.DMMBandwidthRangesStr.length; k++){
							      this.cmbDMMBandwidths[nUnitIndex].addItem(INST.DMMBandwidthRangesStr[k]);
						   }
						   this.cmbDMMBandwidths[nUnitIndex].setSelectedIndex(0);
						   this.cmbDMMBandwidths[nUnitIndex].addActionListener(new ActionListener() {
	                              public void actionPerformed(ActionEvent e) {
		                          cmbDMMBandwidthActionPerformed(e);
	                              }
                           });
                           DMMConfigParts.add(this.cmbDMMBandwidths[nUnitIndex]); 
			          }
				  }	        
			  break;			  
			  case 13:
			    for(int j=0; j<this.totolDMMFuncs; j++){					  
					  int iFuncType = INST.DMMFuncGUIComps[i][j];
					  if( iFuncType > 0){
						   int nUnitIndex = this.DMMFuncGUICompIndex[i][j]-1;
						   this.chkDMMDryCircuits[nUnitIndex] = new JCheckBox("Dry Circuit");						   
                           this.chkDMMDryCircuits[nUnitIndex].setSelected(false);
						   this.chkDMMDryCircuits[nUnitIndex].addActionListener(new ActionListener() {
	                               public void actionPerformed(ActionEvent e) {
		                           chkDMMDryCircuitActionPerformed(e);
	                               }
                           });
						   DMMConfigParts.add(this.chkDMMDryCircuits[nUnitIndex]);					  
					  }
				}        
			  break;
			  case 14:
			    for(int j=0; j<this.totolDMMFuncs; j++){					  
					  int iFuncType = INST.DMMFuncGUIComps[i][j];
					  if( iFuncType > 0){
						   int nUnitIndex = this.DMMFuncGUICompIndex[i][j]-1;						   
						   this.lblDMMThresholds[nUnitIndex] = new JLabel("Threshold");
						   this.txtDMMThresholds[nUnitIndex] = new JTextField("10");
						   DMMConfigParts.add(this.txtDMMThresholds[nUnitIndex]);
						   this.txtDMMThresholds[nUnitIndex].addFocusListener(new FocusAdapter() {
		                              public void focusLost(FocusEvent e) {
			                          txtDMMThresholdFocusLost(e);
				                      }
		                       } );
		                   this.txtDMMThresholds[nUnitIndex].addKeyListener(new KeyAdapter() {
		                              public void keyPressed(KeyEvent e) {
			                          txtDMMThresholdKeyPressed(e);
				                      }
		                       } );		                   
						   // The units label is chosen by slot number, not by function, so
						   // INST.DMMThresholdUnits must be ordered like the threshold slots.
						   this.lblDMMThresholdUnits[nUnitIndex] = new JLabel(INST.DMMThresholdUnits[nUnitIndex]);					  
					  }
				  }	
			  break;
			  case 15:
                  for(int j=0; j<this.totolDMMFuncs; j++){					  
					  int iFuncType = INST.DMMFuncGUIComps[i][j];
					  if( iFuncType > 0){
						   int nUnitIndex = this.DMMFuncGUICompIndex[i][j]-1;						   
						   this.chkDMMOffsetComps[nUnitIndex] = new JCheckBox("Offset Compensation");						   
						   DMMConfigParts.add(this.chkDMMOffsetComps[nUnitIndex]);
						   this.chkDMMOffsetComps[nUnitIndex].setSelected(false);
						   this.chkDMMOffsetComps[nUnitIndex].addActionListener(new ActionListener() {
	                              public void actionPerformed(ActionEvent e) {
		                          chkDMMOffsetCompActionPerformed(e);
	                              }
                           });
					  }
				  }
			  break;
			  case 16:
			    for(int j=0; j<this.totolDMMFuncs; j++){					  
					  int iFuncType = INST.DMMFuncGUIComps[i][j];
					  if( iFuncType > 0){
						   int nUnitIndex = this.DMMFuncGUICompIndex[i][j]-1;
						   this.chkDMMOpenDetectors[nUnitIndex] = new JCheckBox("Open Detector");
						   DMMConfigParts.add(this.chkDMMOpenDetectors[nUnitIndex]);
						   this.chkDMMOpenDetectors[nUnitIndex].setSelected(false);
						   this.chkDMMOpenDetectors[nUnitIndex].addActionListener(new ActionListener() {
	                              public void actionPerformed(ActionEvent e) {
		                          chkDMMOpenDetectorActionPerformed(e);
	                              }
                           });
					  }
				  }
			  break;
			} // switch		
				    
		}// for allocate each GUI components
		// Two RTD groups: index 0 for the three-wire card and index 1 for the four-wire card,
		// matching radioFRTDs and the RTD constant field arrays.
		this.radioFRTDTypeGroup = new ButtonGroup[2];
	    for(int i=0; i<2; i++){
		  this.radioFRTDTypeGroup[i] = new ButtonGroup();
		}
		ButtonGroup GroupRadioTC = new ButtonGroup();
		ButtonGroup groupMathFunc = new ButtonGroup();
		ButtonGroup grpThermistor = new ButtonGroup();        
		
        JPanel pnlConfig = new JPanel();
        btnDelete = new JButton();
        cmbDMMConfigList = new JComboBox();
        btnSave = new JButton();
        btnSaveAs = new JButton();
        JLabel lblConfig = new JLabel();
        btnRecall = new JButton();        
        JPanel pnlContent = new JPanel();
        btnDMMResetActive = new JButton();
        btnDMMResetAll = new JButton();
        JPanel pnlAttributes = new JPanel();
        JPanel pnlCard = new JPanel();
        JPanel pnlConfigDef = new JPanel();
        JLabel lblConfigFunc = new JLabel();
        txtFunction = new JTextField();
        JPanel pnlSetDef = new JPanel();
        JLabel lblSetFunction = new JLabel();
        cmbFunction = new JComboBox();
        lblSettingStatus = new JLabel();
        JLabel lblNotice = new JLabel();
        JPanel pnlFuncArea = new JPanel();
        funcSelectPanel = new JPanel();
        JPanel pnlFunction7 = new JPanel();
        JPanel pnlTransDucerType = new JPanel();
        cmbTransducerType = new JComboBox();
        ThermoConfigPanel = new JPanel();
        radioThermos = new JRadioButton[INST.DMMThermoTypes.length];
        radioThermis = new JRadioButton[INST.DMMThermistorTypes.length];
        cmbThermoJuncType = new JComboBox();
        txtThermoSimuValue = new JTextField();
        lblFRTDRzero = new JLabel[2];
        txtFRTDRzero = new JTextField[2];
        lblFRTDAlpha = new JLabel[2];
        txtFRTDAlpha = new JTextField[2];
        lblFRTDBeta = new JLabel[2];
        txtFRTDBeta = new JTextField[2];
        lblFRTDDelta = new JLabel[2];
        txtFRTDDelta = new JTextField[2];                
        radioFRTDs = new JRadioButton[2][INST.DMMRTDTypes.length];
		JCheckBox[] chkRTDOffsetComps = new JCheckBox[2];
        JPanel pnlMeasure = new JPanel();
        JPanel pnlRelAvg = new JPanel();
        relPanel = new JPanel();
        JButton btnRelAcquire = new JButton();
        txtRelValue = new JTextField();
        chkRelOn = new JCheckBox();
        avgPanel = new JPanel();
        chkAverageOn = new JCheckBox();
        JLabel lblFilter = new JLabel();
        JLabel lblCount = new JLabel();
        JLabel lblWindow = new JLabel();
        JLabel lblPercent = new JLabel();
        txtAvgCount = new JTextField();
        txtAvgWindow = new JTextField();
        cmbAvgFilter = new JComboBox();
        JPanel pnlLimitmath = new JPanel();
        limitPanel = new JPanel();
        chkLimit1 = new JCheckBox();
        chkLimit1AutoClear = new JCheckBox();
        JLabel lblLow = new JLabel();
        JLabel lblHigh = new JLabel();
        txtLimit1Low = new JTextField();
        txtLimit1High = new JTextField();
        chkLimit2 = new JCheckBox();
        chkLimit2AutoClear = new JCheckBox();
        txtLimit2Low = new JTextField();
        txtLimit2High = new JTextField();
        mathPanel = new JPanel();
        chkMath = new JCheckBox();
        JPanel pnlMath = new JPanel();
        btnmxb = new JRadioButton();
        btnnone = new JRadioButton();
        btnPercent = new JRadioButton();
        btnReciprocal = new JRadioButton();
        factorPanel = new JPanel();
        JPanel pnlmxb = new JPanel();
        JPanel pnlNone = new JPanel();
        JLabel lblmFactor = new JLabel();
        txtmFactor = new JTextField();
        JLabel lblbFactor = new JLabel();
        txtbFactor = new JTextField();
        JLabel lblmxbUnit = new JLabel();
        txtmxbUnit = new JTextField();
        JPanel pnlPercent = new JPanel();
        JLabel lblPercentFactor = new JLabel();
        txtPercent = new JTextField();
        JPanel pnlReciprocal = new JPanel();
        JPanel JVlimitPanel = new JPanel();
        JButton btnClose = new JButton();
        
        this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// These shared controls are registered once for toggleDMMConfigObj. The Close button is
		// never registered, so it stays usable when the Unit is view-only.
		DMMConfigParts.add( this.cmbFunction );
		DMMConfigParts.add( this.cmbTransducerType );
		DMMConfigParts.add( this.cmbThermoJuncType );
		DMMConfigParts.add( this.txtThermoSimuValue );
		DMMConfigParts.add( btnRelAcquire );
		DMMConfigParts.add( this.txtRelValue );
		DMMConfigParts.add( this.chkRelOn );
		DMMConfigParts.add( this.chkAverageOn );
		DMMConfigParts.add( this.txtAvgCount );
		DMMConfigParts.add( this.txtAvgWindow );
		DMMConfigParts.add( this.cmbAvgFilter );
		DMMConfigParts.add( this.chkLimit1 );
		DMMConfigParts.add( this.chkLimit1AutoClear );
        DMMConfigParts.add( this.txtLimit1Low );
		DMMConfigParts.add( this.txtLimit1High );
		DMMConfigParts.add( this.chkLimit2 );
		DMMConfigParts.add( this.chkLimit2AutoClear );
        DMMConfigParts.add( this.txtLimit2Low );
		DMMConfigParts.add( this.txtLimit2High );
		DMMConfigParts.add( this.chkMath );
		DMMConfigParts.add( this.btnmxb );
		DMMConfigParts.add( this.btnnone );
		DMMConfigParts.add( this.btnPercent );
		DMMConfigParts.add( this.btnReciprocal );
		DMMConfigParts.add( this.txtmFactor );
		DMMConfigParts.add( this.txtbFactor );
		DMMConfigParts.add( this.txtmxbUnit );
		DMMConfigParts.add( this.txtPercent );
        this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        this.setFont(Utility.Arial_10);
        this.setIconImage(Utility.KIcon.getImage());
        this.setSize(new Dimension(700, 500));
        Insets NewBtnMargin = new Insets(2, 5, 2, 5);
        
		// The configuration row with the list, Recall, Save, Save as and Delete exists only when
		// editing named configurations. Setting-only mode works on live settings, so none of those
		// buttons are shown there.
		if( !this.settingOnly ){ // pnlConfig
		  pnlConfig.setLayout(null);
		  pnlConfig.setPreferredSize(new Dimension(480, 75));
		  btnDelete.setText("Delete");
		  btnDelete.setMargin(NewBtnMargin);
		  Dimension size = new Dimension(55, 22);
		  btnDelete.setPreferredSize(size);
		  btnDelete.addActionListener(new ActionListener() {
			  public void actionPerformed(ActionEvent e) {
				  btnDeleteDMMConfigActionPerformed(e);
			  }
		  });
		  // Starts disabled; cmbDMMConfigListActionPerformed enables it after setup for a name
		  // that is not a factory configuration.
		  btnDelete.setEnabled(false);
		  pnlConfig.add(btnDelete);
		  btnDelete.setBounds(210, 50, 60, 22);
		  String[] strConfigs = new String[ box.DMMConfigVector.size() ];
		  int iindex = 0;
		  Enumeration enums = box.DMMConfigVector.elements();
		  while( enums.hasMoreElements() ){
            strConfigs[iindex++] = (String) enums.nextElement() ;
		  }
          // The combo works directly on the Unit's model, so adding or removing names on that
          // model updates this list.
          cmbDMMConfigList.setModel( box.DMMConfigModel );
          
          Dimension size1 = new Dimension(240, 21);
		  cmbDMMConfigList.setPreferredSize(size1);
		  cmbDMMConfigList.setMaximumRowCount(INST.DMMFuncs.length);
		  cmbDMMConfigList.addActionListener(new ActionListener() {
			  public void actionPerformed(ActionEvent e) {
				  cmbDMMConfigListActionPerformed(e);
			  }
		  });
		  pnlConfig.add(cmbDMMConfigList);
		  cmbDMMConfigList.setBounds(10, 20, 270, 21);
		  btnSave.setText("Save");
		  btnSave.setMargin(NewBtnMargin);
		  size = new Dimension(60, 22);
		  btnSave.setPreferredSize(size);
		  btnSave.addActionListener(new ActionListener() {
			  public void actionPerformed(ActionEvent e) {
				  btnSaveActionPerformed(e);
			  }
		  });
		  btnSave.setEnabled(false);
		  pnlConfig.add(btnSave);
		  btnSave.setBounds(110, 50, 60, 22);
		  //lblConfig
		  lblConfig.setHorizontalAlignment(SwingConstants.LEFT);
		  lblConfig.setText("DMM Configuration: ");
		  lblConfig.setHorizontalTextPosition(SwingConstants.RIGHT);
		  size = new Dimension(130, 15);
		  lblConfig.setPreferredSize(size);
		  pnlConfig.add(lblConfig);
		  lblConfig.setBounds(10, 0, 130, 20);
		  btnRecall.setText("Recall");
		  btnRecall.setMargin(NewBtnMargin);
		  size = new Dimension(55, 22);
		  btnRecall.setPreferredSize(size);
		  btnRecall.addActionListener(new ActionListener() {
			  public void actionPerformed(ActionEvent e) {
				  btnRecallConfigActionPerformed(e);
			  }
		  });
		  pnlConfig.add(btnRecall);
		  btnRecall.setBounds(10, 50, 60, 22);
          btnSaveAs.setText("Save as...");
		  btnSaveAs.setMargin(NewBtnMargin);
		  size = new Dimension(60, 22);
		  btnSaveAs.setPreferredSize(size);
		  btnSaveAs.addActionListener(new ActionListener() {
			  public void actionPerformed(ActionEvent e) {
				  btnSaveAsActionPerformed(e);
			  }
		  });
		  pnlConfig.add(btnSaveAs);
		  btnSaveAs.setBounds(330, 20, 100, 22);
		  this.getContentPane().add(pnlConfig, BorderLayout.NORTH); // end pnlConfig
		}		  
        
        // pnlContent
        pnlContent.setLayout(new BorderLayout());
        pnlContent.setMaximumSize(new Dimension(400, 800));
        // pnlAttributes
        pnlAttributes.setLayout(new BorderLayout());
		if( !this.settingOnly )
           pnlAttributes.setBorder(BorderFactory.createTitledBorder("Attributes"));
		pnlAttributes.setPreferredSize(new Dimension(300, 440));
        // pnlCard
        pnlCard.setLayout(new CardLayout());
        // pnlConfigDef
        pnlConfigDef.setLayout(null);
		pnlCard.setPreferredSize(new Dimension(0, 45));
		lblConfigFunc.setText("Function");
		Dimension size = new Dimension(80, 15);
		lblConfigFunc.setPreferredSize(size);
        pnlConfigDef.add(lblConfigFunc);
		lblConfigFunc.setBounds(10, 0, 100, 15);
		pnlConfigDef.add(txtFunction);
		txtFunction.setBounds(10, 15, 100, 20);
		txtFunction.setEditable(false);
		txtFunction.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				txtFunctionActionPerformed(e);
			}
	    });
        pnlCard.add(pnlConfigDef, "config");
        // pnlSetDef
        pnlSetDef.setLayout(null);
        lblSetFunction.setText("Function:");
        lblSetFunction.setPreferredSize(size);
        pnlSetDef.add(lblSetFunction);
		lblSetFunction.setBounds(10, 20, 70, 15);
		// Entries come from INST.DMMFuncs in order, so the combo index equals the function index
		// everywhere setterDMM.function is used.
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		int nDMMFuncs= INST.DMMFuncs.length;
		for( int i=0; i< nDMMFuncs; i++){
			model.addElement(INST.DMMFuncs[i]);
		}
        cmbFunction.setModel( model);
		Dimension size2 = new Dimension(15, 19);
        cmbFunction.setPreferredSize(size2);
		cmbFunction.setMaximumRowCount(INST.DMMFuncs.length);
		// Each selection sends dmm.func through cmbFunctionActionPerformed, including selections
		// made by showFunctions and by setSelectedSetting.
		cmbFunction.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cmbFunctionActionPerformed(e);
			}
		});
		pnlSetDef.add(cmbFunction);
		cmbFunction.setBounds(70, 20, 190, 19);
		lblSettingStatus.setFont(new Font("Arial", Font.ITALIC, 11));
		lblSettingStatus.setHorizontalAlignment(SwingConstants.RIGHT);
		lblSettingStatus.setForeground(Color.blue);
		lblSettingStatus.setText("");
		lblSettingStatus.setHorizontalTextPosition(SwingConstants.RIGHT);
		Dimension size3 = new Dimension(160, 15);
		lblSettingStatus.setPreferredSize(size3);
        pnlSetDef.add(lblSettingStatus);
		lblSettingStatus.setBounds(220, 0, 240, 20);
        lblNotice.setFont(new Font("Arial Narrow", Font.PLAIN, 11));
		lblNotice.setForeground(Utility.NOTIFY_RED);
		lblNotice.setText("New setting will be applied immediately.");
		pnlSetDef.add(lblNotice);
		lblNotice.setBounds(10, 0, 210, 14);
		btnDMMResetActive.setText("Reset Active");
		Insets marginNewBtn = new Insets(2, 5, 2, 5);
		btnDMMResetActive.setMargin(marginNewBtn);
		Dimension size4 = new Dimension(100, 23);
		btnDMMResetActive.setPreferredSize(size4);
		btnDMMResetActive.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnDMMResetActiveActionPerformed(e);
			}
	    });
		pnlSetDef.add(btnDMMResetActive);
		btnDMMResetActive.setBounds(300, 15, 80, 23);
		btnDMMResetAll.setText("Reset All");
		btnDMMResetAll.setMargin(marginNewBtn);
		btnDMMResetAll.setPreferredSize(size4);
		btnDMMResetAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnDMMResetAllActionPerformed(e);
			}
	    });
		pnlSetDef.add(btnDMMResetAll);
		btnDMMResetAll.setBounds(390, 15, 80, 23);		
		pnlCard.add(pnlSetDef, "setting");		
		CardLayout layout = (CardLayout) pnlCard.getLayout();
		if( this.settingOnly )
           layout.show(pnlCard, "setting");
		else layout.show(pnlCard, "config");
        pnlAttributes.add(pnlCard, BorderLayout.NORTH);
        // pnlFuncArea
        pnlFuncArea.setLayout(new BorderLayout());
		if( this.settingOnly )
            pnlFuncArea.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),"Attributes"));
	    // funcSelectPanel
        funcSelectPanel.setLayout(new CardLayout());
        Dimension size5 = new Dimension(300, 400);
        funcSelectPanel.setMaximumSize(size5);
		funcSelectPanel.setOpaque(false);
        // funcSelectPanel - function 0
		int nFuncIdx = 0;
		// Function 0 card. Controls sit on a grid of x columns 10, 150, 300 and 390 and y rows 0,
		// 50 and 100, with each label above its control. j is the 1-based slot from
		// DMMFuncGUICompIndex and is made 0-based before use.
		for( int i=0; i< this.totalDMMComps; i++){
			int j = this.DMMFuncGUICompIndex[i][nFuncIdx];
			if(j>0){
			 j = j-1;   // base zero
			 switch(i){
			      case 0:
				     int nx1 = 10;
				     panels[0].add( this.lblDMMUnitRadios[j] );
					 // Widths are estimated at 10 pixels per character. Unit radios add 20 pixels,
					 // and the next radio starts 1.1 widths along; the compound += truncates the
					 // result back to int. Example: a two-letter label gives width 40, and the
					 // next radio starts 44 pixels to the right.
					 this.lblDMMUnitRadios[j].setBounds(nx1,0, 10*this.lblDMMUnitRadios[j].getText().length(), 22);
				     for( int k=0; k<this.btnDMMUnitRadios[j].length; k++){
						 if( this.btnDMMUnitRadios[j][k] != null){
						   int nGUIWidth2 = 10 * this.btnDMMUnitRadios[j][k].getText().length() + 20;
						   panels[0].add( this.btnDMMUnitRadios[j][k] );
						   this.btnDMMUnitRadios[j][k].setBounds(nx1,22, nGUIWidth2, 22);
						   nx1 += 1.1 * nGUIWidth2;
					     }								
				     }	
			      break;
		          case 1:
				     int nx2 = 150;
				     panels[0].add( this.lblDMMdBRefs[j] );
					 this.lblDMMdBRefs[j].setBounds(nx2,0, 110, 22);
				     
				     panels[0].add( this.txtDMMdBRefs[j] );
					 this.txtDMMdBRefs[j].setBounds(nx2,22,110,20);					 					 
					 panels[0].add( this.lblDMMdBRefUnits[j] );					 
					 nx2 += 110;
                     int nW = 10 * this.lblDMMdBRefUnits[j].getText().length();
					 this.lblDMMdBRefUnits[j].setBounds(nx2, 20, nW, 22);
			      break;
				  case 2:
                     int nx3 = 300;
					 int nGUIWidth3 = 10 * this.chkDMMInputDivider[j].getText().length() + 20;
					 panels[0].add( this.chkDMMInputDivider[j] );
					 this.chkDMMInputDivider[j].setBounds(nx3, 20, nGUIWidth3, 22);
				  break; // End input divider
				  case 3:
				     int nx = 10;
                     int ny = 50;
                     panels[0].add( this.lblDMMIntegrations[j] );
					 this.lblDMMIntegrations[j].setBounds(nx, ny, 120, 22);
					 panels[0].add( this.cmbDMMIntegrations[j] );
					 this.cmbDMMIntegrations[j].setBounds(nx,ny+22,120,22);
					 break;
				  case 4:
					 nx2 = 150;
					 ny = 50;				  					 					 
					 panels[0].add( this.txtDMMIntegrations[j] );
					 this.txtDMMIntegrations[j].setBounds(nx2,ny+22, 110, 20);					 					 
					 panels[0].add( this.lblDMMIntegrationUnits[j] );                     
					 int nW4 = 10 * this.lblDMMIntegrationUnits[j].getText().length();
					 this.lblDMMIntegrationUnits[j].setBounds(nx2+110, ny+20, nW4, 22);
				  break;
				  case 6:
                     nx3 = 300;
                     ny = 50;
					 panels[0].add( this.chkDMMLineSyncs[j] );
					 int nGUIWidth6 = 10 * this.chkDMMLineSyncs[j].getText().length() + 20;
					 this.chkDMMLineSyncs[j].setBounds(nx3, ny+22, nGUIWidth6, 20);                     
			      break;
                  case 7:
                    nx = 10;
					ny = 100;
				    panels[0].add( this.lblDMMRanges[j] );
					this.lblDMMRanges[j].setBounds(nx, ny, 120, 22);
					panels[0].add( this.cmbDMMRanges[j] );
					this.cmbDMMRanges[j].setBounds(nx, ny+22, 120,22);
				  break;
				  case 8:
				     nx = 150;
				     ny = 100;
					 panels[0].add( this.lblDMMDigits[j] );
					 this.lblDMMDigits[j].setBounds(nx, ny, 120, 22);
					 panels[0].add( this.cmbDMMDigits[j] );
					 this.cmbDMMDigits[j].setBounds(nx, ny+22,120,22);
				  break;
				  case 9:
				     nx3 = 300;
                     ny = 100;
					 panels[0].add( this.lblDMMAutoZeros[j] );
					 this.lblDMMAutoZeros[j].setBounds(nx3, ny, 60, 22);
					 panels[0].add( this.cmbDMMAutoZeros[j] );
					 this.cmbDMMAutoZeros[j].setBounds(nx3, ny+22, 60,22);
				  break;
				  case 10:
					 int nx10 = 390;
                     int ny10 = 100;
					 panels[0].add( this.lblDMMAutoDelays[j] );
					 this.lblDMMAutoDelays[j].setBounds(nx10, ny10, 60, 22);
					 panels[0].add( this.cmbDMMAutoDelays[j] );
					 this.cmbDMMAutoDelays[j].setBounds(nx10, ny10+22,60,22);
				  break;
				 } // switch		     
		    }			
		}
        // Each card is registered under its INST.DMMFuncs name, the key every CardLayout show call
        // on funcSelectPanel uses.
        funcSelectPanel.add( panels[0], INST.DMMFuncs[nFuncIdx]);
        // funcSelectPanel - function 1
		nFuncIdx++; // 1
		// Function 1 card. It uses the same grid, but auto zero and auto delay move up to row 50
		// and a bandwidth row is added at row 100.
		for( int i=0; i< this.totalDMMComps; i++){
			int j = this.DMMFuncGUICompIndex[i][nFuncIdx];
			if( j > 0){
			j = j-1;   // base zero
			switch(i){
			     case 0:
				     int nx1 = 10;
				     panels[1].add( this.lblDMMUnitRadios[j] );
					 this.lblDMMUnitRadios[j].setBounds(nx1,0, 10*this.lblDMMUnitRadios[j].getText().length(), 22);
				     for( int k=0; k<this.btnDMMUnitRadios[j].length; k++){
						 if( this.btnDMMUnitRadios[j][k] != null){
							int nGUIWidth2 = 10 * this.btnDMMUnitRadios[j][k].getText().length() + 20;
							panels[1].add( this.btnDMMUnitRadios[j][k] );
							this.btnDMMUnitRadios[j][k].setBounds(nx1,22, nGUIWidth2, 22);
							nx1 += 1.1 * nGUIWidth2;
						 }				 
				     }	
			     break;
                 case 1:
				     int nx2 = 150;
				     panels[1].add( this.lblDMMdBRefs[j] );
					 this.lblDMMdBRefs[j].setBounds(nx2,0, 110, 22);
				     
				     panels[1].add( this.txtDMMdBRefs[j] );
					 this.txtDMMdBRefs[j].setBounds(nx2,22,110,20);					 					 
					 panels[1].add( this.lblDMMdBRefUnits[j] );					 
					 nx2 += 110;
                     int nW = 10 * this.lblDMMdBRefUnits[j].getText().length();
					 this.lblDMMdBRefUnits[j].setBounds(nx2, 20, nW, 22);
			      break;
				  case 3:
				     int nx = 10;
                     int ny = 50;
                     panels[1].add( this.lblDMMIntegrations[j] );
					 this.lblDMMIntegrations[j].setBounds(nx, ny, 120, 22);
					 panels[1].add( this.cmbDMMIntegrations[j] );
					 this.cmbDMMIntegrations[j].setBounds(nx,ny+22,120,22);
					 break;
				  case 4:
					 nx2 = 150;
					 ny = 50;				  					 					 
					 panels[1].add( this.txtDMMIntegrations[j] );
					 this.txtDMMIntegrations[j].setBounds(nx2,ny+22, 110, 20);					 					 
					 panels[1].add( this.lblDMMIntegrationUnits[j] );                     
					 nW = 10 * this.lblDMMIntegrationUnits[j].getText().length();
					 this.lblDMMIntegrationUnits[j].setBounds(nx2+110, ny+20, nW, 22);                     
				  break;
                  case 7:
                    nx = 10;
					ny = 100;
				    panels[1].add( this.lblDMMRanges[j] );
					this.lblDMMRanges[j].setBounds(nx, ny, 120, 22);
					panels[1].add( this.cmbDMMRanges[j] );
					this.cmbDMMRanges[j].setBounds(nx, ny+22, 120,22);
				  break;
				  case 8:
				     nx = 150;
				     ny = 100;
					 panels[1].add( this.lblDMMDigits[j] );
					 this.lblDMMDigits[j].setBounds(nx, ny, 120, 22);
					 panels[1].add( this.cmbDMMDigits[j] );
					 this.cmbDMMDigits[j].setBounds(nx, ny+22, 120, 22);
				  break;
				  case 9:
				     int nx3 = 300;
                     ny = 50;
					 panels[1].add( this.lblDMMAutoZeros[j] );
					 this.lblDMMAutoZeros[j].setBounds(nx3, ny, 60, 22);
					 panels[1].add( this.cmbDMMAutoZeros[j] );
					 this.cmbDMMAutoZeros[j].setBounds(nx3, ny+22, 60, 22);
				  break;
				  case 10:
					 int nx10 = 390;
                     int ny10 = 50;
					 panels[1].add( this.lblDMMAutoDelays[j] );
					 this.lblDMMAutoDelays[j].setBounds(nx10, ny10, 60, 22);
					 panels[1].add( this.cmbDMMAutoDelays[j] );
					 this.cmbDMMAutoDelays[j].setBounds(nx10, ny10+22, 60, 22);
				  break;
				  case 11:
					 nx = 300;
                     ny = 100;
					 panels[1].add( this.lblDMMBandwidths[j] );
					 this.lblDMMBandwidths[j].setBounds(nx, ny, 120, 22);
					 panels[1].add( this.cmbDMMBandwidths[j] );
					 this.cmbDMMBandwidths[j].setBounds(nx, ny+22, 120, 22);
					 // Row 3 holds the integration combo; its slot is looked up again because j
					 // here is the bandwidth slot. The bandwidth combo was just set to entry 0, so
					 // the integration controls always start disabled.
					 // cmbDMMBandwidthActionPerformed applies the same two-lowest-entries rule
					 // afterwards.
					 int nj = this.DMMFuncGUICompIndex[3][nFuncIdx]-1;  // for Integration
					 if( this.cmbDMMBandwidths[j].getSelectedIndex() < 2){
                        this.cmbDMMIntegrations[nj].setEnabled(false);
						this.txtDMMIntegrations[nj].setEnabled(false);
					 }
					 break;
			   	 } // switch		     
		    }
		}
		funcSelectPanel.add( panels[1], INST.DMMFuncs[nFuncIdx]);		
        // funcSelectPanel - function 2
		nFuncIdx++; // 2
		// Functions 2 to 5 have no unit row, so their grid starts at y 0.
		for( int i=0; i< this.totalDMMComps; i++){
			int j = this.DMMFuncGUICompIndex[i][nFuncIdx];
			if( j > 0){ 
			j = j-1;   // base zero
			switch(i){
			     case 3:
				     int nx = 10;
                     int ny = 0;
                     panels[2].add( this.lblDMMIntegrations[j] );
					 this.lblDMMIntegrations[j].setBounds(nx, ny, 120, 22);
					 panels[2].add( this.cmbDMMIntegrations[j] );
					 this.cmbDMMIntegrations[j].setBounds(nx,ny+22,120,22);
					 break;
				  case 4:
					 int nx2 = 150;
					 int ny2 = 0;
					 panels[2].add( this.txtDMMIntegrations[j] );
					 this.txtDMMIntegrations[j].setBounds(nx2,ny2+22, 110, 20);					 					 
					 panels[2].add( this.lblDMMIntegrationUnits[j] );                     
					 int nW = 10 * this.lblDMMIntegrationUnits[j].getText().length();
					 this.lblDMMIntegrationUnits[j].setBounds(nx2+110, ny2+20, nW, 22);                     
				  break;
				  case 6:
                     int nx3 = 300;
                     int ny3 = 0;
					 panels[2].add( this.chkDMMLineSyncs[j] );
					 int nGUIWidth3 = 10 * this.chkDMMLineSyncs[j].getText().length() + 20;
					 this.chkDMMLineSyncs[j].setBounds(nx3, ny3+22, nGUIWidth3, 20);                     
				  break;
                  case 7:
                    nx = 10;
					ny = 50;
				    panels[2].add( this.lblDMMRanges[j] );
					this.lblDMMRanges[j].setBounds(nx, ny, 120, 22);
					panels[2].add( this.cmbDMMRanges[j] );
					this.cmbDMMRanges[j].setBounds(nx, ny+22, 120, 22);
				  break;
				  case 8:
				     nx2 = 150;
				     ny2 = 50;
					 panels[2].add( this.lblDMMDigits[j] );
					 this.lblDMMDigits[j].setBounds(nx2, ny2, 120, 22);
					 panels[2].add( this.cmbDMMDigits[j] );
					 this.cmbDMMDigits[j].setBounds(nx2, ny2+22,120,22);
				  break;
				  case 9:
                     nx3 = 300;
                     ny3 = 50;
					 panels[2].add( this.lblDMMAutoZeros[j] );
					 this.lblDMMAutoZeros[j].setBounds(nx3, ny3, 60, 22);
					 panels[2].add( this.cmbDMMAutoZeros[j] );
					 this.cmbDMMAutoZeros[j].setBounds(nx3, ny3+22, 60, 22);
				  break;
				  case 10:
					 int nx10 = 390;
                     int ny10 = 50;
					 panels[2].add( this.lblDMMAutoDelays[j] );
					 this.lblDMMAutoDelays[j].setBounds(nx10, ny10, 60, 22);
					 panels[2].add( this.cmbDMMAutoDelays[j] );
					 this.cmbDMMAutoDelays[j].setBounds(nx10, ny10+22,60,22);
				  break;
			   	  } // switch
			}			
		}		
		funcSelectPanel.add( panels[2], INST.DMMFuncs[nFuncIdx]);		
		// funcSelectPanel - function 3
		nFuncIdx++; // 3
		// Function 3 card adds dry circuit, offset compensation and open detector check boxes on
		// the third row.
		for( int i=0; i< this.totalDMMComps; i++){
			int j = this.DMMFuncGUICompIndex[i][nFuncIdx];
			if( j > 0){ 
			j = j-1;   // base zero
			switch(i){
			     case 3:
				     int nx = 10;
                     int ny = 0;
                     panels[3].add( this.lblDMMIntegrations[j] );
					 this.lblDMMIntegrations[j].setBounds(nx, ny, 120, 22);
					 panels[3].add( this.cmbDMMIntegrations[j] );
					 this.cmbDMMIntegrations[j].setBounds(nx,ny+22,120,22);
					 break;
				  case 4:
					 int nx2 = 150;
					 int ny2 = 0;
					 panels[3].add( this.txtDMMIntegrations[j] );
					 this.txtDMMIntegrations[j].setBounds(nx2,ny2+22, 110, 20);					 					 
					 panels[3].add( this.lblDMMIntegrationUnits[j] );                     
					 int nW = 10 * this.lblDMMIntegrationUnits[j].getText().length();
					 this.lblDMMIntegrationUnits[j].setBounds(nx2+110, ny2+20, nW, 22);                     
				  break;
				  case 6:
                     int nx3 = 300;
                     int ny3 = 0;
					 panels[3].add( this.chkDMMLineSyncs[j] );
					 int nGUIWidth3 = 10 * this.chkDMMLineSyncs[j].getText().length() + 20;
					 this.chkDMMLineSyncs[j].setBounds(nx3, ny3+22, nGUIWidth3, 20);                     
				  break;
                  case 7:
                    nx = 10;
					ny = 50;
				    panels[3].add( this.lblDMMRanges[j] );
					this.lblDMMRanges[j].setBounds(nx, ny, 120, 22);
					panels[3].add( this.cmbDMMRanges[j] );
					this.cmbDMMRanges[j].setBounds(nx, ny+22, 120, 22);
				  break;
				  case 8:
				     nx2 = 150;
				     ny2 = 50;
					 panels[3].add( this.lblDMMDigits[j] );
					 this.lblDMMDigits[j].setBounds(nx2, ny2, 120, 22);
					 panels[3].add( this.cmbDMMDigits[j] );
					 this.cmbDMMDigits[j].setBounds(nx2, ny2+22,120,22);
				  break;
				  case 9:
                     nx3 = 300;
                     ny3 = 50;
					 panels[3].add( this.lblDMMAutoZeros[j] );
					 this.lblDMMAutoZeros[j].setBounds(nx3, ny3, 60, 22);
					 panels[3].add( this.cmbDMMAutoZeros[j] );
					 this.cmbDMMAutoZeros[j].setBounds(nx3, ny3+22, 60, 22);
				  break;
				  case 10:
					 int nx10 = 390;
                     int ny10 = 50;
					 panels[3].add( this.lblDMMAutoDelays[j] );
					 this.lblDMMAutoDelays[j].setBounds(nx10, ny10, 60, 22);
					 panels[3].add( this.cmbDMMAutoDelays[j] );
					 this.cmbDMMAutoDelays[j].setBounds(nx10, ny10+22,60,22);
				  break;
				  // The check box width is 10 pixels per character plus 20 for the box itself.
				  case 13:
					 int nxx = 150;
                     int nyy = 100;
					 panels[3].add( this.chkDMMDryCircuits[j] );
					 int nWW = 10 * this.chkDMMDryCircuits[j].getText().length() + 20;
					 this.chkDMMDryCircuits[j].setBounds(nxx, nyy, nWW, 22);                     
				  break;
				  case 15:
					 int nxx15 = 300;
                     int nyy15 = 100;
					 panels[3].add( this.chkDMMOffsetComps[j] );
					 int nWW15 = 10 * this.chkDMMOffsetComps[j].getText().length() + 20;
					 this.chkDMMOffsetComps[j].setBounds(nxx15, nyy15, nWW15, 22);
			      break;
				  case 16:
					 int nxx16 = 10;
                     int nyy16 = 100;
					 panels[3].add( this.chkDMMOpenDetectors[j] );
					 int nWW16 = 10 * this.chkDMMOpenDetectors[j].getText().length() + 10;
					 this.chkDMMOpenDetectors[j].setBounds(nxx16, nyy16, nWW16, 22);
			   	  }
			}
		}
		funcSelectPanel.add( panels[3], INST.DMMFuncs[nFuncIdx]);		
		// funcSelectPanel - function 4
        nFuncIdx++; // 4
		for( int i=0; i< this.totalDMMComps; i++){
			int j = this.DMMFuncGUICompIndex[i][nFuncIdx];
			if( j > 0){ 
			j = j-1;   // base zero
			switch(i){
			     case 3:
				     int nx = 10;
                     int ny = 0;
                     panels[4].add( this.lblDMMIntegrations[j] );
					 this.lblDMMIntegrations[j].setBounds(nx, ny, 120, 22);
					 panels[4].add( this.cmbDMMIntegrations[j] );
					 this.cmbDMMIntegrations[j].setBounds(nx,ny+22,120,22);
					 break;
				  case 4:
					 int nx2 = 150;
					 int ny2 = 0;
					 panels[4].add( this.txtDMMIntegrations[j] );
					 this.txtDMMIntegrations[j].setBounds(nx2,ny2+22, 110, 20);					 					 
					 panels[4].add( this.lblDMMIntegrationUnits[j] );                     
					 int nW = 10 * this.lblDMMIntegrationUnits[j].getText().length();
					 this.lblDMMIntegrationUnits[j].setBounds(nx2+110, ny2+20, nW, 22);                     
				  break;
				  case 6:
                     int nx3 = 300;
                     int ny3 = 0;
					 panels[4].add( this.chkDMMLineSyncs[j] );
					 int nGUIWidth3 = 10 * this.chkDMMLineSyncs[j].getText().length() + 20;
					 this.chkDMMLineSyncs[j].setBounds(nx3, ny3+22, nGUIWidth3, 20);
				  break;
                  case 7:
                    nx = 10;
					ny = 50;
				    panels[4].add( this.lblDMMRanges[j] );
					this.lblDMMRanges[j].setBounds(nx, ny, 120, 22);
					panels[4].add( this.cmbDMMRanges[j] );
					this.cmbDMMRanges[j].setBounds(nx, ny+22, 120, 22);
				  break;
				  case 8:
				     nx2 = 150;
				     ny2 = 50;
					 panels[4].add( this.lblDMMDigits[j] );
					 this.lblDMMDigits[j].setBounds(nx2, ny2, 120, 22);
					 panels[4].add( this.cmbDMMDigits[j] );
					 this.cmbDMMDigits[j].setBounds(nx2, ny2+22, 120, 22);
				  break;
				  case 9:
                     nx3 = 300;
                     ny3 = 50;
					 panels[4].add( this.lblDMMAutoZeros[j] );
					 this.lblDMMAutoZeros[j].setBounds(nx3, ny3, 60, 22);
					 panels[4].add( this.cmbDMMAutoZeros[j] );
					 this.cmbDMMAutoZeros[j].setBounds(nx3, ny3+22, 60, 22);
				  break;
				  case 10:
					 int nx10 = 390;
                     int ny10 = 50;
					 panels[4].add( this.lblDMMAutoDelays[j] );
					 this.lblDMMAutoDelays[j].setBounds(nx10, ny10, 60, 22);
					 panels[4].add( this.cmbDMMAutoDelays[j] );
					 this.cmbDMMAutoDelays[j].setBounds(nx10, ny10+22, 60, 22);
			      break;
				  }
			   	  } 
		}		
		funcSelectPanel.add( panels[4], INST.DMMFuncs[nFuncIdx]);		
		// funcSelectPanel - function 5
		nFuncIdx++; // 5
		for( int i=0; i< this.totalDMMComps; i++){
			int j = this.DMMFuncGUICompIndex[i][nFuncIdx];
			if( j > 0){ 
			j = j-1;   // base zero
			switch(i){
			     case 3:
				     int nx = 10;
                     int ny = 0;
                     panels[5].add( this.lblDMMIntegrations[j] );
					 this.lblDMMIntegrations[j].setBounds(nx, ny, 120, 22);
					 panels[5].add( this.cmbDMMIntegrations[j] );
					 this.cmbDMMIntegrations[j].setBounds(nx,ny+22,120,22);
					 break;
				  case 4:
					 int nx2 = 150;
					 int ny2 = 0;
					 panels[5].add( this.txtDMMIntegrations[j] );
					 this.txtDMMIntegrations[j].setBounds(nx2,ny2+22, 110, 20);					 					 
					 panels[5].add( this.lblDMMIntegrationUnits[j] );                     
					 int nW = 10 * this.lblDMMIntegrationUnits[j].getText().length();
					 this.lblDMMIntegrationUnits[j].setBounds(nx2+110, ny2+20, nW, 22);                     
				  break;
                  case 7:
                    nx = 10;
					ny = 50;
				    panels[5].add( this.lblDMMRanges[j] );
					this.lblDMMRanges[j].setBounds(nx, ny, 120, 22);
					panels[5].add( this.cmbDMMRanges[j] );
					this.cmbDMMRanges[j].setBounds(nx, ny+22, 120, 22);
				  break;
				  case 8:
				     nx2 = 150;
				     ny2 = 50;
					 panels[5].add( this.lblDMMDigits[j] );
					 this.lblDMMDigits[j].setBounds(nx2, ny2, 120, 22);
					 panels[5].add( this.cmbDMMDigits[j] );
					 this.cmbDMMDigits[j].setBounds(nx2, ny2+22, 120, 22);
				  break;
				  case 9:
                     int nx3 = 300;
                     int ny3 = 0;
					 panels[5].add( this.lblDMMAutoZeros[j] );
					 this.lblDMMAutoZeros[j].setBounds(nx3, ny3, 60, 22);
					 panels[5].add( this.cmbDMMAutoZeros[j] );
					 this.cmbDMMAutoZeros[j].setBounds(nx3, ny3+22, 60, 22);
				  break;
				  case 10:
					 int nx10 = 390;
                     int ny10 = 0;
					 panels[5].add( this.lblDMMAutoDelays[j] );
					 this.lblDMMAutoDelays[j].setBounds(nx10, ny10, 60, 22);
					 panels[5].add( this.cmbDMMAutoDelays[j] );
					 this.cmbDMMAutoDelays[j].setBounds(nx10, ny10+22, 60, 22);
				  break;
				  case 11:
					 int nx11 = 300;
                     int ny11 = 50;
					 panels[5].add( this.lblDMMBandwidths[j] );
					 this.lblDMMBandwidths[j].setBounds(nx11, ny11, 120, 22);
					 panels[5].add( this.cmbDMMBandwidths[j] );
					 this.cmbDMMBandwidths[j].setBounds(nx11, ny11+22, 120, 22);
					 int nj = this.DMMFuncGUICompIndex[3][nFuncIdx]-1;  // for Integration
					 if( this.cmbDMMBandwidths[j].getSelectedIndex() < 2){
                        this.cmbDMMIntegrations[nj].setEnabled(false);
						this.txtDMMIntegrations[nj].setEnabled(false);
					 }
					 
			      break;
			     }
			   } 
		   }		   
		funcSelectPanel.add( panels[5], INST.DMMFuncs[nFuncIdx]);		
		// funcSelectPanel - function 6
        nFuncIdx++; // 6
		// Function 6 card shows aperture instead of integration. Its threshold is edited through a
		// new combo of INST.DMMVRanges values, not through the text field made for its slot.
		for(int i=0; i<this.totalDMMComps;i++){
			int j = this.DMMFuncGUICompIndex[i][nFuncIdx];
			if( j > 0){ 
		      j = j-1;   // base zero
			  switch(i){
			     case 5:
				     int nx = 10;
                     int ny = 0;
                     panels[6].add( this.lblDMMApertures[j] );
					 this.lblDMMApertures[j].setBounds(nx, ny, 110, 22);
					 panels[6].add( this.txtDMMApertures[j] );
					 this.txtDMMApertures[j].setBounds(nx, ny+22, 110, 22);
                     panels[6].add( this.lblDMMApertureUnits[j] );
					 this.lblDMMApertureUnits[j].setBounds(nx+110, ny+22,120,22);
			    break;
				case 8:
				     int nx8 = 150;
                     int ny8 = 0;
					 panels[6].add( this.lblDMMDigits[j] );
					 this.lblDMMDigits[j].setBounds(nx8, ny8, 120, 22);
					 panels[6].add( this.cmbDMMDigits[j] );
					 this.cmbDMMDigits[j].setBounds(nx8, ny8+22,120,22);
				  break;
				  case 9:
                     int nx9 = 300;
                     int ny9 = 0;
					 panels[6].add( this.lblDMMAutoZeros[j] );
					 this.lblDMMAutoZeros[j].setBounds(nx9, ny9, 60, 22);
					 panels[6].add( this.cmbDMMAutoZeros[j] );
					 this.cmbDMMAutoZeros[j].setBounds(nx9, ny9+22, 60, 22);
				  break;
				  case 10:
					 int nx10 = 390;
                     int ny10 = 0;
					 panels[6].add( this.lblDMMAutoDelays[j] );
					 this.lblDMMAutoDelays[j].setBounds(nx10, ny10, 60, 22);
					 panels[6].add( this.cmbDMMAutoDelays[j] );
					 this.cmbDMMAutoDelays[j].setBounds(nx10, ny10+22, 60, 22);
				  break;
				  case 14:
					 int nx14 = 10;
                     int ny14 = 50;
					 panels[6].add( this.lblDMMThresholds[j] );
					 this.lblDMMThresholds[j].setBounds(nx14, ny14, 110, 22);
					 // Created here, so it exists only if function 6 has a threshold row. The
					 // reset handler and showFunctions use it directly.
					 this. cmbFreqThresRange = new JComboBox();
					 // The items are the raw numbers of INST.DMMVRanges.
					 // cmbFreqThreshRangeActionPerformed unboxes them as Double, and showFunctions
					 // selects by the same number.
					 for(int k=0; k<INST.DMMVRanges.length; k++){
						cmbFreqThresRange.addItem(INST.DMMVRanges[k]); 
					 }
					 panels[6].add( this.cmbFreqThresRange);
					 this.cmbFreqThresRange.setBounds(nx14, ny14+22,107,22);
					 this.cmbFreqThresRange.addActionListener(new ActionListener() {
	                     public void actionPerformed(ActionEvent e) {
		                 cmbFreqThreshRangeActionPerformed(e);
	                     }
                     });
					 
					 panels[6].add( this.lblDMMThresholdUnits[j] );
					 this.lblDMMThresholdUnits[j].setBounds(nx14+110, ny14+22, 120,22);					 
			      break;		
			  } // switch     
			}			
        }      
		funcSelectPanel.add( panels[6], INST.DMMFuncs[nFuncIdx]);		

		// funcSelectPanel - function 7
        nFuncIdx++; // 7
		// Function 7 stacks a fixed-layout settings strip (NORTH) over the transducer panel
		// (CENTER).
		panels[7].setLayout(new BorderLayout());
		pnlFunction7.setLayout(null);
		Dimension size7b = new Dimension(0,400);
		pnlFunction7.setPreferredSize(size7b);
		for( int i=0; i< this.totalDMMComps; i++){
			int j = this.DMMFuncGUICompIndex[i][nFuncIdx];  // TEMP
			if(j>0){
			j = j-1;   // base zero
			switch(i){
			      case 0:
				     int nx1 = 10;
				     pnlFunction7.add( this.lblDMMUnitRadios[j] );
					 this.lblDMMUnitRadios[j].setBounds(nx1,0, 10*this.lblDMMUnitRadios[j].getText().length(), 22);
				     for( int k=0; k<this.btnDMMUnitRadios[j].length; k++){
						 if( this.btnDMMUnitRadios[j][k] != null){
							// Here the offset grows before each radio is placed, so the first
							// radio starts one step right of the label, and 40 rather than 20
							// pixels of padding are used.
							int nGUIWidth2 = 10 * this.btnDMMUnitRadios[j][k].getText().length() + 40;
							nx1 += 1.1 * nGUIWidth2;
							pnlFunction7.add( this.btnDMMUnitRadios[j][k] );
							this.btnDMMUnitRadios[j][k].setBounds(nx1,0, nGUIWidth2, 22);
						 }				 
				     }	
			      break;
				 case 3:
				     int nx = 10;
                     int ny = 22;
                     pnlFunction7.add( this.lblDMMIntegrations[j] );
					 this.lblDMMIntegrations[j].setBounds(nx, ny, 120, 22);
					 pnlFunction7.add( this.cmbDMMIntegrations[j] );
					 this.cmbDMMIntegrations[j].setBounds(nx,ny+22,120,22);
					 break;
				  case 4:
					 int nx2 = 150;
					 int ny2 = 22;
					 pnlFunction7.add( this.txtDMMIntegrations[j] );
					 this.txtDMMIntegrations[j].setBounds(nx2,ny2+22, 110, 20);					 					 
					 pnlFunction7.add( this.lblDMMIntegrationUnits[j] );                     
					 int nW = 10 * this.lblDMMIntegrationUnits[j].getText().length();
					 this.lblDMMIntegrationUnits[j].setBounds(nx2+110, ny2+20, nW, 22);                     
				  break;
				  case 6:
                     int nx3 = 300;
                     int ny3 = 22;
					 pnlFunction7.add( this.chkDMMLineSyncs[j] );
					 int nGUIWidth3 = 10 * this.chkDMMLineSyncs[j].getText().length() + 20;
					 this.chkDMMLineSyncs[j].setBounds(nx3, ny3+22, nGUIWidth3, 20);                     
				  break;
				  case 8:
				     int nx8 = 10;
                     int ny8 = 70;
					 pnlFunction7.add( this.lblDMMDigits[j] );
					 this.lblDMMDigits[j].setBounds(nx8, ny8, 120, 22);
					 pnlFunction7.add( this.cmbDMMDigits[j] );
					 this.cmbDMMDigits[j].setBounds(nx8, ny8+22,120,22);
				  break;
				  case 9:
                     int nx9 = 150;
                     int ny9 = 70;
					 pnlFunction7.add( this.lblDMMAutoZeros[j] );
					 this.lblDMMAutoZeros[j].setBounds(nx9, ny9, 60, 22);
					 pnlFunction7.add( this.cmbDMMAutoZeros[j] );
					 this.cmbDMMAutoZeros[j].setBounds(nx9, ny9+22, 60, 22);
				  break;
				  case 10:
					 int nx10 = 240;
                     int ny10 = 70;
					 pnlFunction7.add( this.lblDMMAutoDelays[j] );
					 this.lblDMMAutoDelays[j].setBounds(nx10, ny10, 60, 22);
					 pnlFunction7.add( this.cmbDMMAutoDelays[j] );
					 this.cmbDMMAutoDelays[j].setBounds(nx10, ny10+22, 60, 22);
			      break;
				 }
			 }  // if>0			
	    } 
        Dimension size7a = new Dimension(0, 130);
		pnlFunction7.setPreferredSize(size7a);
		panels[7].add(pnlFunction7, BorderLayout.NORTH);
		pnlTransDucerType.setLayout(null);
        pnlTransDucerType.setBorder(BorderFactory.createTitledBorder("Transducer"));
		pnlTransDucerType.setPreferredSize(new Dimension(440, 160));
		cmbTransducerType.setModel(new DefaultComboBoxModel(INST.DMMTransTypes));
		cmbTransducerType.setSelectedIndex(0);
		cmbTransducerType.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cmbTransducerTypeActionPerformed(e);
			}
		});
		pnlTransDucerType.add(cmbTransducerType);
		cmbTransducerType.setBounds(10, 20, 210, 22);
		int nchkX = 300;
		int nchkY = 22;
		// Function 7's open detector check box goes on the transducer panel; the layout loop above
		// has no row 16 case for this function.
		int nchkIndex = DMMFuncGUICompIndex[16][nFuncIdx]-1;
		pnlTransDucerType.add( this.chkDMMOpenDetectors[nchkIndex] );
		int nGUIWidth = 10 * this.chkDMMOpenDetectors[nchkIndex].getText().length() + 20;
		this.chkDMMOpenDetectors[nchkIndex].setBounds(nchkX, nchkY, nGUIWidth, 22);

		// TransPanels[0] thermocouple types
		int nTransType = INST.DMMThermoTypes.length;
		int nXX = 0;
		// Thermocouple radios run left to right, each 10 pixels per character plus 35 wide. The
		// first one starts selected.
		for( int i=0; i<nTransType; i++){
           this.radioThermos[i] = new JRadioButton( INST.DMMThermoTypes[i]+"" );
           GroupRadioTC.add( this.radioThermos[i] );
		   DMMConfigParts.add(this.radioThermos[i]);
		   if( i==0)
		      this.radioThermos[i].setSelected(true);
		   TransPanels[0].add( this.radioThermos[i] );
		   nGUIWidth = 10 * this.radioThermos[i].getText().length() +35;
           this.radioThermos[i].setBounds(nXX, 0, nGUIWidth, 22);
		   nXX += nGUIWidth;
           this.radioThermos[i].addActionListener(new ActionListener() {
	           public void actionPerformed(ActionEvent e) {
		          radioThermoActionPerformed(e);
	       }
         });
		}
        // TransPanels[2] & TransPanels[3] RTD types
        for(int k=0; k<2;k++){
          // Both RTD cards get the same list of RTD types, each in its own button group, with the
          // first type selected.
          nXX = 0;
          for( int i=0; i<INST.DMMRTDTypes.length; i++){
             this.radioFRTDs[k][i] = new JRadioButton( INST.DMMRTDTypes[i] );
			 this.radioFRTDTypeGroup[k].add(this.radioFRTDs[k][i]);
			 DMMConfigParts.add(this.radioFRTDs[k][i]);
			 if( i==0)
		      this.radioFRTDs[k][i].setSelected(true);
			 TransPanels[k+2].add( this.radioFRTDs[k][i] );
			 nGUIWidth = 10 * this.radioFRTDs[k][i].getText().length() +20;
			 this.radioFRTDs[k][i].setBounds(nXX, 0, nGUIWidth, 22);
			 nXX += nGUIWidth;
             this.radioFRTDs[k][i].addActionListener(new ActionListener() {
	           public void actionPerformed(ActionEvent e) {
		          radioFRTDActionPerformed(e);
	          }
            });
	      }
	    }
		// TransPanels[1] thermistor types
		  nXX = 0;
		  for(int i=0; i<INST.DMMThermistorTypes.length; i++){
		    this.radioThermis[i] =  new JRadioButton( INST.DMMThermistorTypes[i]);
		    grpThermistor.add(this.radioThermis[i]);
			// For thermistors the second entry starts selected, not the first.
			if( i==1 )this.radioThermis[i].setSelected(true);
			TransPanels[1].add(this.radioThermis[i]);
			nGUIWidth = 10 * this.radioThermis[i].getText().length()+35;
            this.radioThermis[i].setBounds(nXX, 0, nGUIWidth, 22);
			nXX += nGUIWidth;
			this.radioThermis[i].addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
			          radioThermiActionPerformed(e);
	            }
            });
		 }//for

		//TransPanels[0]
		nXX = 0;
        // Reference junction row of the thermocouple card, placed below the type radios.
        int nRefY = 25;
		JLabel lblRefJunc = new JLabel("Reference Junction");
		TransPanels[0].add(lblRefJunc);
		lblRefJunc.setBounds(nXX, nRefY, 180, 22);
		this.cmbThermoJuncType.setModel(new DefaultComboBoxModel(INST.DMMRefJuncs));
		this.cmbThermoJuncType.setSelectedIndex(0);
		cmbThermoJuncType.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cmbThermoJuncTypeActionPerformed(e);
			}
		});
		TransPanels[0].add(cmbThermoJuncType);
		cmbThermoJuncType.setBounds(nXX, nRefY + 22, 180, 22);
		int nSimuX = 240;
		JLabel lblRefSimuValue = new JLabel("Simulated Reference Value");
		TransPanels[0].add(lblRefSimuValue);
		lblRefSimuValue.setBounds(nSimuX, nRefY, 160, 22);
		// Replaces the field created near the top of the method with a new one holding the first
		// default string. The listeners and the panel placement below apply to this new instance.
		this.txtThermoSimuValue = new JTextField( this.txtThermoSimuValueStr[0]);
        TransPanels[0].add(this.txtThermoSimuValue);
        this.txtThermoSimuValue.addFocusListener(new FocusAdapter(){
             public void focusLost(FocusEvent e) {
		      txtThermoSimuValueFocusLost(e);
	         }
        }); 
		this.txtThermoSimuValue.addKeyListener(new KeyAdapter(){
             public void keyPressed(KeyEvent e) {
		      txtThermoSimuValueKeyPressed(e);
	         }
        }); 		
        txtThermoSimuValue.setBounds(nSimuX, nRefY + 22, 110, 20);		
        // TransPanels[2] & TransPanels[3] FRTD param
		for( int i=0; i< this.lblFRTDAlpha.length; i++){
           // The four RTD constant fields start with fixed defaults and stay hidden until
           // radioFRTDActionPerformed or showFunctions finds the last RTD type selected.
           this.lblFRTDRzero[i] = new JLabel("RZERO constant");
           this.txtFRTDRzero[i] = new JTextField("100.0");
           this.lblFRTDAlpha[i] = new JLabel("ALPHA constant");
           this.txtFRTDAlpha[i] = new JTextField("0.00385");
           this.lblFRTDBeta[i] = new JLabel("BETA constant");
           this.txtFRTDBeta[i] = new JTextField("0.10863");
           this.lblFRTDDelta[i] = new JLabel("DELTA constant");
           this.txtFRTDDelta[i] = new JTextField("1.4999");
		   DMMConfigParts.add( this.txtFRTDRzero[i]);
           DMMConfigParts.add( this.txtFRTDAlpha[i]);		   
           DMMConfigParts.add( this.txtFRTDBeta[i]);
           DMMConfigParts.add( this.txtFRTDDelta[i]);
		   
		   this.txtFRTDRzero[i].setVisible(false);
           this.lblFRTDRzero[i].setVisible(false);	
           this.txtFRTDAlpha[i].setVisible(false);
           this.lblFRTDAlpha[i].setVisible(false);
           this.txtFRTDBeta[i].setVisible(false);
           this.lblFRTDBeta[i].setVisible(false);
           this.txtFRTDDelta[i].setVisible(false);
           this.lblFRTDDelta[i].setVisible(false);

		   // Both RTD offset boxes share chkDMMOffsetCompActionPerformed with the per-function
		   // boxes, so they all write setterDMM.offset_compensation.
		   chkRTDOffsetComps[i] = new JCheckBox("Offset Compensation");
		   DMMConfigParts.add( chkRTDOffsetComps[i] );
		   chkRTDOffsetComps[i].setSelected(false);
		   chkRTDOffsetComps[i].addActionListener(new ActionListener() {
	                 public void actionPerformed(ActionEvent e) {
		              chkDMMOffsetCompActionPerformed(e);
	                 }
              } );

		}
        // k values 2 and 3 are the two RTD cards. Labels sit at y 15 and the fields 17 pixels
        // lower, with columns 115 pixels apart.
        for( int k=2; k<4; k++){
			int nX = 0;
			int nY = 15;
			int nSteps = 17;
           int nIndex = k-2;
		   TransPanels[k].add(this.lblFRTDAlpha[nIndex]);
		   this.lblFRTDAlpha[nIndex].setBounds(nX, nY, 100, 22);
		   TransPanels[k].add(this.txtFRTDAlpha[nIndex]);
           this.txtFRTDAlpha[nIndex].setBounds(nX, nY+nSteps, 90, 20);
		   this.txtFRTDAlpha[nIndex].addFocusListener(new FocusAdapter(){
              public void focusLost(FocusEvent e) {
		          txtFRTDAlphaFocusLost(e);
	          }
          }); 
		   this.txtFRTDAlpha[nIndex].addKeyListener(new KeyAdapter(){
              public void keyPressed(KeyEvent e) {
		         txtFRTDAlphaKeyPressed(e);
	          }
          }); 
	
		  nX += 115;
		  TransPanels[k].add(this.lblFRTDBeta[nIndex]);
          this.lblFRTDBeta[nIndex].setBounds(nX, nY, 100, 22);
		  TransPanels[k].add(this.txtFRTDBeta[nIndex]);
          this.txtFRTDBeta[nIndex].setBounds(nX, nY+nSteps, 90, 20);
		  this.txtFRTDBeta[nIndex].addFocusListener(new FocusAdapter(){
             public void focusLost(FocusEvent e) {
		         txtFRTDBetaFocusLost(e);
	         }
         })	;
		    this.txtFRTDBeta[nIndex].addKeyListener(new KeyAdapter(){
               public void keyPressed(KeyEvent e) {
		           txtFRTDBetaKeyPressed(e);
	           }
         }); 
		  nX += 115;
		  TransPanels[k].add(this.lblFRTDDelta[nIndex]);
          this.lblFRTDDelta[nIndex].setBounds(nX, nY, 100, 22);
		  TransPanels[k].add(this.txtFRTDDelta[nIndex]);
          this.txtFRTDDelta[nIndex].setBounds(nX, nY+nSteps, 90, 20);
		  this.txtFRTDDelta[nIndex].addFocusListener(new FocusAdapter(){
                public void focusLost(FocusEvent e) {
		            txtFRTDDeltaFocusLost(e);
	          }
         }); 
		 this.txtFRTDDelta[nIndex].addKeyListener(new KeyAdapter(){
                public void keyPressed(KeyEvent e) {
		            txtFRTDDeltaKeyPressed(e);
	          }
         }); 
		  nX += 115;
		  TransPanels[k].add(this.lblFRTDRzero[nIndex]);
          this.lblFRTDRzero[nIndex].setBounds(nX, nY, 100, 22);
		  TransPanels[k].add(this.txtFRTDRzero[nIndex]);
          this.txtFRTDRzero[nIndex].setBounds(nX, nY+nSteps, 90, 20);
		  this.txtFRTDRzero[nIndex].addFocusListener(new FocusAdapter(){
                public void focusLost(FocusEvent e) {
		            txtFRTDRzeroFocusLost(e);
	           }
         });
		 this.txtFRTDRzero[nIndex].addKeyListener(new KeyAdapter(){
                public void keyPressed(KeyEvent e) {
		            txtFRTDRzeroKeyPressed(e);
	           }
         }); 
		 nXX=0;
		 int nYY = 50;
		 TransPanels[k].add( chkRTDOffsetComps[nIndex] );
         int nWW = 10 * chkRTDOffsetComps[nIndex].getText().length() + 20;
		 chkRTDOffsetComps[nIndex].setBounds(nXX, nYY, nWW, 22);		 
		}
		// The transducer cards are keyed by the INST.DMMTransTypes names, which are the keys
		// cmbTransducerTypeActionPerformed and showFunctions show.
		ThermoConfigPanel.setLayout( new CardLayout() );
		for(int i=0;i<INST.DMMTransTypes.length;i++){
              ThermoConfigPanel.add( TransPanels[i] , INST.DMMTransTypes[i] );
		}       
		
		pnlTransDucerType.add(ThermoConfigPanel);
		ThermoConfigPanel.setBounds(10, 50, 450, 70);
        Dimension size6 = new Dimension(100, 200);
			
		panels[7].add(pnlTransDucerType, BorderLayout.CENTER);
		funcSelectPanel.add( panels[7], INST.DMMFuncs[nFuncIdx]);		
        // funcSelectPanel - function 8
        nFuncIdx++; // 8
		// Function 8 card: aperture, digits, auto zero and auto delay on the first row, and a
		// threshold combo built like the function 6 one.
		for( int i=0; i< this.totalDMMComps; i++){
			int j = this.DMMFuncGUICompIndex[i][nFuncIdx];
			if( j > 0){
				j = j-1;
			    switch(i){
			       case 5:
                        int nX5 = 10;
					    int nY5 = 0;
	                    panels[8].add( this.lblDMMApertures[j] );
					    this.lblDMMApertures[j].setBounds(nX5, nY5, 110, 22);
					    panels[8].add( this.txtDMMApertures[j] );
					    this.txtDMMApertures[j].setBounds(nX5, nY5+22, 110, 22);
                        panels[8].add( this.lblDMMApertureUnits[j] );
					    this.lblDMMApertureUnits[j].setBounds(nX5+110, nY5+22,120,22);
			        break;
					case 8:
				      int nx8 = 150;
                      int ny8 = 0;
					  panels[8].add( this.lblDMMDigits[j] );
					  this.lblDMMDigits[j].setBounds(nx8, ny8, 120, 22);
					  panels[8].add( this.cmbDMMDigits[j] );
					  this.cmbDMMDigits[j].setBounds(nx8, ny8+22,120,22);
				    break;
				    case 9:
                      int nx9 = 300;
                      int ny9 = 0;
					  panels[8].add( this.lblDMMAutoZeros[j] );
					  this.lblDMMAutoZeros[j].setBounds(nx9, ny9, 60, 22);
					  panels[8].add( this.cmbDMMAutoZeros[j] );
					  this.cmbDMMAutoZeros[j].setBounds(nx9, ny9+22, 60, 22);
				    break;
				    case 10:
					  int nx10 = 390;
                      int ny10 = 0;
					  panels[8].add( this.lblDMMAutoDelays[j] );
					  this.lblDMMAutoDelays[j].setBounds(nx10, ny10, 60, 22);
					  panels[8].add( this.cmbDMMAutoDelays[j] );
					  this.cmbDMMAutoDelays[j].setBounds(nx10, ny10+22, 60, 22);
				    break;					  
                    case 14:
					 int nx14 = 10;
                     int ny14 = 50;
					 panels[8].add( this.lblDMMThresholds[j] );
					 this.lblDMMThresholds[j].setBounds(nx14, ny14, 110, 22);
					 // Created only if function 8 has a threshold row. It is filled with the same
					 // INST.DMMVRanges numbers and read back as Double.
					 this. cmbThresRange = new JComboBox();
					 for(int k=0; k<INST.DMMVRanges.length; k++){
						cmbThresRange.addItem(INST.DMMVRanges[k]); 
					 }
					 panels[8].add( this.cmbThresRange);
					 this.cmbThresRange.setBounds(nx14, ny14+22,107,22);
					 this.cmbThresRange.addActionListener(new ActionListener() {
	                     public void actionPerformed(ActionEvent e) {
		                 cmbThreshRangeActionPerformed(e);
	                  }
                     });
					 
					 panels[8].add( this.lblDMMThresholdUnits[j] );
					 this.lblDMMThresholdUnits[j].setBounds(nx14+110, ny14+22, 120,22);					 
			        break;					  
					}
				}			
            }		
            funcSelectPanel.add( panels[8], INST.DMMFuncs[nFuncIdx]);
        // funcSelectPanel - function 9
		nFuncIdx++; // 9
		// Function 9 card. It shows the integration field and its label through row 4 only, since
		// this function has no integration combo; setDMMIntegration treats it as NPLC.
		for( int i=0; i< this.totalDMMComps; i++){
			int j = this.DMMFuncGUICompIndex[i][nFuncIdx];
			if( j > 0){
				j = j-1;
			    switch(i){
			      case 4:
				     int nx = 10;
                     int ny = 0;
                     panels[9].add( this.lblDMMIntegrations[j] );
					 this.lblDMMIntegrations[j].setBounds(nx, ny, 110, 22);
					 panels[9].add( this.txtDMMIntegrations[j] );
					 this.txtDMMIntegrations[j].setBounds(nx, ny+22, 110, 22);
                     panels[9].add( this.lblDMMIntegrationUnits[j] );
					 int nW4 = 10 * this.lblDMMIntegrationUnits[j].getText().length();
					 this.lblDMMIntegrationUnits[j].setBounds(nx+110, ny+22, nW4, 22);
			        break;
				   case 6:
                      int nx6 = 170;
                      int ny6 = 0;
					 panels[9].add( this.chkDMMLineSyncs[j] );
					 int nw6 = 10 * this.chkDMMLineSyncs[j].getText().length()+20;
					 this.chkDMMLineSyncs[j].setBounds(nx6, ny6+22, nw6, 20);
			        break;
			      case 10:
					 int nx10 = 390;
                     int ny10 = 0;
					 panels[9].add( this.lblDMMAutoDelays[j] );
					 this.lblDMMAutoDelays[j].setBounds(nx10, ny10, 60, 22);
					 panels[9].add( this.cmbDMMAutoDelays[j] );
					 this.cmbDMMAutoDelays[j].setBounds(nx10, ny10+22, 60, 22);
				  break;
				  case 14:
					 int nx14 = 10;
                     int ny14 = 50;
					 panels[9].add( this.lblDMMThresholds[j] );
					 this.lblDMMThresholds[j].setBounds(nx14, ny14, 110, 22);
					 panels[9].add( this.txtDMMThresholds[j] );
					 this.txtDMMThresholds[j].setBounds(nx14, ny14+22, 110, 22);
					 panels[9].add( this.lblDMMThresholdUnits[j] );
					 this.lblDMMThresholdUnits[j].setBounds(nx14+110, ny14+22, 120,22);
			      break;			          
		        }
		    }
        }		
        funcSelectPanel.add( panels[9], INST.DMMFuncs[nFuncIdx]);
        // funcSelectPanel - function 10
		nFuncIdx++; // 10
		// Function 10 card, laid out like functions 3 and 4.
		for( int i=0; i< this.totalDMMComps; i++){
			int j = this.DMMFuncGUICompIndex[i][nFuncIdx];
			if( j > 0){
				j = j-1;
			    switch(i){
			      case 3:
				     int nx = 10;
                     int ny = 0;
                     // Function 9 uses a row-4 slot without a row-3 slot, so from function 9 on
                     // the row-4 slot is one above the row-3 slot. The label, made per row-4 slot,
                     // is therefore at j + 1. setFunctions and showFunctions apply the same shift
                     // the other way.
                     panels[10].add( this.lblDMMIntegrations[j+1] );
					 this.lblDMMIntegrations[j+1].setBounds(nx, ny, 120, 22);
					 panels[10].add( this.cmbDMMIntegrations[j] );
					 this.cmbDMMIntegrations[j].setBounds(nx,ny+22,120,22);
					 break;
				  case 4:
					 int nx2 = 150;
					 int ny2 = 0;
					 panels[10].add( this.txtDMMIntegrations[j] );
					 this.txtDMMIntegrations[j].setBounds(nx2,ny2+22, 110, 20);					 					 
					 panels[10].add( this.lblDMMIntegrationUnits[j] );                     
					 int nW = 10 * this.lblDMMIntegrationUnits[j].getText().length();
					 this.lblDMMIntegrationUnits[j].setBounds(nx2+110, ny2+20, nW, 22);                     
				  break;
				  case 6:
                     int nx3 = 300;
                     int ny3 = 0;
					 panels[10].add( this.chkDMMLineSyncs[j] );
					 int nGUIWidth3 = 10 * this.chkDMMLineSyncs[j].getText().length() + 20;
					 this.chkDMMLineSyncs[j].setBounds(nx3, ny3+22, nGUIWidth3, 20);                     
				  break;
                  case 7:
                    nx = 10;
					ny = 50;
				    panels[10].add( this.lblDMMRanges[j] );
					this.lblDMMRanges[j].setBounds(nx, ny, 120, 22);
					panels[10].add( this.cmbDMMRanges[j] );
					this.cmbDMMRanges[j].setBounds(nx, ny+22, 120, 22);
				  break;
				  case 8:
				     nx2 = 150;
				     ny2 = 50;
					 panels[10].add( this.lblDMMDigits[j] );
					 this.lblDMMDigits[j].setBounds(nx2, ny2, 120, 22);
					 panels[10].add( this.cmbDMMDigits[j] );
					 this.cmbDMMDigits[j].setBounds(nx2, ny2+22,120,22);
				  break;
				  case 9:
                     nx3 = 300;
                     ny3 = 50;
					 panels[10].add( this.lblDMMAutoZeros[j] );
					 this.lblDMMAutoZeros[j].setBounds(nx3, ny3, 60, 22);
					 panels[10].add( this.cmbDMMAutoZeros[j] );
					 this.cmbDMMAutoZeros[j].setBounds(nx3, ny3+22, 60, 22);
				  break;
				  case 10:
					 int nx10 = 390;
                     int ny10 = 50;
					 panels[10].add( this.lblDMMAutoDelays[j] );
					 this.lblDMMAutoDelays[j].setBounds(nx10, ny10, 60, 22);
					 panels[10].add( this.cmbDMMAutoDelays[j] );
					 this.cmbDMMAutoDelays[j].setBounds(nx10, ny10+22,60,22);
				  break;
				  case 13:
					 int nxx = 150;
                     int nyy = 100;
					 panels[10].add( this.chkDMMDryCircuits[j] );
					 int nWW = 10 * this.chkDMMDryCircuits[j].getText().length() + 20;
					 this.chkDMMDryCircuits[j].setBounds(nxx, nyy, nWW, 22);                     
				  break;
				  case 15:
					 int nxx15 = 300;
                     int nyy15 = 100;
					 panels[10].add( this.chkDMMOffsetComps[j] );
					 int nWW15 = 10 * this.chkDMMOffsetComps[j].getText().length() + 20;
					 this.chkDMMOffsetComps[j].setBounds(nxx15, nyy15, nWW15, 22);
				  break;
				  case 16:
					 int nxx16 = 10;
                     int nyy16 = 100;
					 panels[10].add( this.chkDMMOpenDetectors[j] );
					 int nWW16 = 10 * this.chkDMMOpenDetectors[j].getText().length() + 10;
					 this.chkDMMOpenDetectors[j].setBounds(nxx16, nyy16, nWW16, 22); 
			      break;			          
		        }
		    }
        }		
        funcSelectPanel.add( panels[10], INST.DMMFuncs[nFuncIdx]);
        // funcSelectPanel - function 11
		nFuncIdx++; // 11
		// The last function has no settings; its card only shows a label.
		JLabel lblFEnd = new JLabel("None.");
		
        panels[11].add( lblFEnd );
		lblFEnd.setBounds(10, 10, 10*lblFEnd.getText().length(), 22);
		funcSelectPanel.add( panels[11], INST.DMMFuncs[nFuncIdx]);

		pnlFuncArea.add(funcSelectPanel, BorderLayout.CENTER);
        // pnlFuncArea - pnlMeasure
        pnlMeasure.setLayout(new BorderLayout());
		pnlMeasure.setPreferredSize(new Dimension(440, 210));
		// pnlRelAvg
        pnlRelAvg.setLayout(new BorderLayout());
		// relPanel
		relPanel.setLayout(null);
		relPanel.setBorder(BorderFactory.createTitledBorder("Relative (REL) Level"));
		Dimension size8 = new Dimension(0, 45);
		relPanel.setPreferredSize(size8);
		btnRelAcquire.setText("Acquire");
		btnRelAcquire.setMargin(new Insets(2, 5, 2, 5));
		btnRelAcquire.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnRelAcquireActionPerformed(e);
			}
		});
		relPanel.add(btnRelAcquire);
		btnRelAcquire.setBounds(255, 15, 90, 23);
		txtRelValue.setText("");
		relPanel.add(txtRelValue);
		txtRelValue.setBounds(120, 20, 90, 20);
		txtRelValue.addFocusListener(new FocusAdapter(){
              public void focusLost(FocusEvent e) {
		          txtRelValueFocusLost(e);
	          }
         }); 
		this.txtRelValue.addKeyListener(new KeyAdapter(){
                public void keyPressed(KeyEvent e) {
		            txtRelValueKeyPressed(e);
	           }
         }); 
		chkRelOn.setText("Enable");
		chkRelOn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				chkRelOnActionPerformed(e);
			}
		});
		relPanel.add(chkRelOn);
		chkRelOn.setBounds(10, 20, 100, 20);
		pnlRelAvg.add(relPanel, BorderLayout.NORTH);
        // avgPanel
        avgPanel.setLayout(null);
        avgPanel.setBorder(BorderFactory.createTitledBorder("Filter"));
		Dimension size9 = new Dimension(440, 55);
        avgPanel.setPreferredSize(size9);
		chkAverageOn.setText("Enable");
		Dimension size10 = new Dimension(90, 23);
		chkAverageOn.setMaximumSize(new Dimension(90, 23));
		chkAverageOn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				chkAverageOnActionPerformed(e);
			}
		});
		avgPanel.add(chkAverageOn);
		chkAverageOn.setBounds(10, 20, 95, 23);
		lblFilter.setText("Filter");
		Dimension size11 = new Dimension(80, 15);
		lblFilter.setPreferredSize(size11);
		avgPanel.add(lblFilter);
		lblFilter.setBounds(120, 10, 80, 15);
		lblCount.setText("Count");
		lblCount.setPreferredSize(size11);
		avgPanel.add(lblCount);
		lblCount.setBounds(360, 10, 60, 15);
		lblWindow.setText("Window");
		lblWindow.setPreferredSize(size11);
		avgPanel.add(lblWindow);
		lblWindow.setBounds(255, 10, 60, 15);
		lblPercent.setText("%");
		lblPercent.setPreferredSize(size11);
		avgPanel.add(lblPercent);
		lblPercent.setBounds(320, 25, 20, 15);
		txtAvgCount.setText("1");
		avgPanel.add(txtAvgCount);
		this.txtAvgCount.addFocusListener(new FocusAdapter(){
               public void focusLost(FocusEvent e) {
		           txtAvgCountFocusLost(e);
	           }
         }); 
		this.txtAvgCount.addKeyListener(new KeyAdapter(){
               public void keyPressed(KeyEvent e) {
		          txtAvgCountKeyPressed(e);
	           }
         }); 
		txtAvgCount.setBounds(360, 25, 60, 20);
		txtAvgWindow.setText("0.1");
		avgPanel.add(txtAvgWindow);
		txtAvgWindow.addFocusListener(new FocusAdapter(){
               public void focusLost(FocusEvent e) {
		          txtAvgWindowFocusLost(e);
	          }
         }); 
		this.txtAvgWindow.addKeyListener(new KeyAdapter(){
                public void keyPressed(KeyEvent e) {
		           txtAvgWindowKeyPressed(e);
	          }
         }); 
		txtAvgWindow.setBounds(255, 25, 60, 20);
		// Combo index i stores INST.DMMFilterVals[i] in the handler. showFunctions selects index 1
		// - filter_type, so the two agree when index 0 holds value 1 and index 1 holds value 0.
		cmbAvgFilter.setModel(new DefaultComboBoxModel(INST.DMMFilterTypes));
		avgPanel.add(cmbAvgFilter);
		cmbAvgFilter.setBounds(120, 25, 120, 22);
		cmbAvgFilter.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cmbAvgFilterActionPerformed(e);
			}
		});
		pnlRelAvg.add(avgPanel, BorderLayout.CENTER);
		pnlMeasure.add(pnlRelAvg, BorderLayout.NORTH);
		// pnlLimitmath
		pnlLimitmath.setLayout(new BorderLayout());
		pnlLimitmath.setPreferredSize(new Dimension(0, 110));
        // limitPanel
        limitPanel.setLayout(null);
        limitPanel.setBorder(BorderFactory.createTitledBorder("Limits"));
		limitPanel.setPreferredSize(new Dimension(220, 0));
		chkLimit1.setText("Enable 1");
		Insets NewInsetMargin = new Insets(0, 2, 0, 2);
		chkLimit1.setMargin(NewInsetMargin);
		chkLimit1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				chkLimit1ActionPerformed(e);
			}
		});
		limitPanel.add(chkLimit1);
		chkLimit1.setBounds(10, 30, 80, 19);
		chkLimit1AutoClear.setText("Auto Clear 1");
		chkLimit1AutoClear.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		chkLimit1AutoClear.setMargin( new Insets(0, 0, 0, 0));
		chkLimit1AutoClear.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				chkLimit1AutoClearActionPerformed(e);
			}
		});
		limitPanel.add(chkLimit1AutoClear);
		chkLimit1AutoClear.setBounds(25, 50, 80, 15);
		lblLow.setText("Low");
		lblLow.setPreferredSize(size11);
		limitPanel.add(lblLow);
		lblLow.setBounds(100, 15, 60, 15);
		lblHigh.setText("High");
		lblHigh.setPreferredSize(size11);
		limitPanel.add(lblHigh);
		lblHigh.setBounds(160, 15, 60, 15);
		this.txtLimit1Low.setText("-1");
		limitPanel.add(txtLimit1Low);
		txtLimit1Low.addFocusListener(new FocusAdapter(){
                public void focusLost(FocusEvent e) {
		            txtLimit1LowFocusLost(e);
	           }
        }); 
		txtLimit1Low.addKeyListener(new KeyAdapter(){
                public void keyPressed(KeyEvent e) {
		            txtLimit1LowKeyPressed(e);
	           }
        }); 
		txtLimit1Low.setBounds(100, 30, 50, 20);
		txtLimit1High.setText("1");
		limitPanel.add(txtLimit1High);
		txtLimit1High.addFocusListener(new FocusAdapter(){
               public void focusLost(FocusEvent e) {
		           txtLimit1HighFocusLost(e);
	           }
         }); 
		txtLimit1High.addKeyListener(new KeyAdapter(){
               public void keyPressed(KeyEvent e) {
		           txtLimit1HighKeyPressed(e);
	           }
         }); 
		txtLimit1High.setBounds(160, 30, 50, 20);
		chkLimit2.setText("Enable 2");
		Insets newInsetScaleZ2 = new Insets(0, 2, 0, 2);
		chkLimit2.setMargin(newInsetScaleZ2);
		chkLimit2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				chkLimit2ActionPerformed(e);
			}
		});
		limitPanel.add(chkLimit2);
		chkLimit2.setBounds(10, 70, 80, 19);
		chkLimit2AutoClear.setText("Auto Clear 2");
		chkLimit2AutoClear.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		Insets newInsetScaleZ3 = new Insets(0, 0, 0, 0);
		chkLimit2AutoClear.setMargin(newInsetScaleZ3);
		chkLimit2AutoClear.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				chkLimit2AutoClearActionPerformed(e);
			}
		});
		limitPanel.add(chkLimit2AutoClear);
		chkLimit2AutoClear.setBounds(25, 90, 77, 15);
		
		txtLimit2Low.setText("-2");
		limitPanel.add(txtLimit2Low);
		txtLimit2Low.addFocusListener(new FocusAdapter(){
                public void focusLost(FocusEvent e) {
		            txtLimit2LowFocusLost(e);
	           }
        }); 
		txtLimit2Low.addKeyListener(new KeyAdapter(){
                public void keyPressed(KeyEvent e) {
		            txtLimit2LowKeyPressed(e);
	           }
        });
		txtLimit2Low.setBounds(100, 70, 50, 20);
		txtLimit2High.setText("2");
		limitPanel.add(txtLimit2High);
	    txtLimit2High.addFocusListener(new FocusAdapter(){
                public void focusLost(FocusEvent e) {
		            txtLimit2HighFocusLost(e);
	           }
        }); 
		txtLimit2High.addKeyListener(new KeyAdapter(){
                public void keyPressed(KeyEvent e) {
		            txtLimit2HighKeyPressed(e);
	           }
        });
		txtLimit2High.setBounds(160, 70, 50, 20);
		pnlLimitmath.add(limitPanel, BorderLayout.WEST);
        //mathPanel
        mathPanel.setLayout(null);
        mathPanel.setBorder(BorderFactory.createTitledBorder("Math"));
		chkMath.setText("Enable");
		Insets newInsetScaleZ5 = new Insets(0, 2, 0, 2);
		chkMath.setMargin(newInsetScaleZ5);
		chkMath.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				chkMathActionPerformed(e);
			}
		});
		mathPanel.add(chkMath);
		chkMath.setBounds(10, 15, 90, 19);
        // All four format radios share one group, so only one format is selected. Percent starts
        // selected and none starts disabled.
        groupMathFunc.add(btnnone);
		btnnone.setFont(Utility.Arial_11);
		btnnone.setText("none");
		btnnone.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		btnnone.setEnabled(false);
		Insets newInsetScaleZ6 = new Insets(0, 0, 0, 0);
		btnnone.setMargin(newInsetScaleZ6);
		btnnone.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnnoneActionPerformed(e);
			}
		});
		mathPanel.add(btnnone);
		btnnone.setBounds(160, 20, 50, 15);
		pnlMath.setLayout(null);
		// Disabling a Swing container does not disable its children, so the radios and fields
		// inside stay usable.
		pnlMath.setEnabled(false);
        groupMathFunc.add(btnmxb);
		btnmxb.setFont(Utility.Arial_11);
		btnmxb.setText("mxb");
		btnmxb.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		btnmxb.setMargin(newInsetScaleZ6);
		btnmxb.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnmxbActionPerformed(e);
			}
		});
		pnlMath.add(btnmxb);
		btnmxb.setBounds(80, 5, 50, 15);		
        groupMathFunc.add(btnPercent);
		btnPercent.setFont(Utility.Arial_11);
		btnPercent.setSelected(true);
		btnPercent.setText("percent");
		btnPercent.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		btnPercent.setMargin(newInsetScaleZ6);
		btnPercent.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnPercentActionPerformed(e);
			}
		});
		pnlMath.add(btnPercent);
		btnPercent.setBounds(5, 5, 70, 15);		
        groupMathFunc.add(btnReciprocal);
		btnReciprocal.setFont(Utility.Arial_11);
		btnReciprocal.setText("reciprocal");
		btnReciprocal.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		btnReciprocal.setMargin(newInsetScaleZ6);
		btnReciprocal.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnReciprocalActionPerformed(e);
			}
		});
		pnlMath.add(btnReciprocal);
		btnReciprocal.setBounds(150, 5, 80, 15);		
		// One factor card per format, keyed by the names the radio handlers show. showFunctions
		// picks a card through INST.DMMMathFormats, so those entries must be the same four names.
		factorPanel.setLayout(new CardLayout());
		Dimension size2a = new Dimension(260, 40);
		factorPanel.setPreferredSize(size2a);
		pnlmxb.setLayout(null);
		pnlmxb.setEnabled(false);
		lblmFactor.setText("m factor");
		pnlmxb.add(lblmFactor);
		lblmFactor.setBounds(0, 0, 60, 14);
		Insets newInsetScaleZ7 = new Insets(0, 1, 0, 1);
		txtmFactor.setMargin(newInsetScaleZ7);
		pnlmxb.add(txtmFactor);
		txtmFactor.addFocusListener(new FocusAdapter(){
            public void focusLost(FocusEvent e) {
		        txtmFactorFocusLost(e);
	        }
        }); 
		txtmFactor.addKeyListener(new KeyAdapter(){
            public void keyPressed(KeyEvent e) {
		        txtmFactorKeyPressed(e);
	        }
         }); 
		txtmFactor.setBounds(0, 20, 70, 18);
		lblbFactor.setText("b factor");
		pnlmxb.add(lblbFactor);
		lblbFactor.setBounds(90, 0, 60, 14);
		txtbFactor.setMargin(newInsetScaleZ7);
		pnlmxb.add(txtbFactor);
		txtbFactor.addFocusListener(new FocusAdapter(){
               public void focusLost(FocusEvent e) {
		          txtbFactorFocusLost(e);
	          }
        });
		txtbFactor.addKeyListener(new KeyAdapter(){
               public void keyPressed(KeyEvent e) {
		           txtbFactorKeyPressed(e);
	          }
        }); 
		txtbFactor.setBounds(90, 20, 60, 18);
		pnlPercent.setLayout(null);
		lblPercentFactor.setText("Percent");
		pnlPercent.add(lblPercentFactor);
		lblPercentFactor.setBounds(0, 0, 60, 14);
		txtPercent.setMargin(newInsetScaleZ7);
		pnlPercent.add(txtPercent);
		txtPercent.addFocusListener(new FocusAdapter(){
               public void focusLost(FocusEvent e) {
		           txtPercentFocusLost(e);
	           }
        });
		txtPercent.addKeyListener(new KeyAdapter(){
               public void keyPressed(KeyEvent e) {
		          txtPercentKeyPressed(e);
	           }
        }); 
		txtPercent.setBounds(0, 20, 120, 18);
		factorPanel.add(pnlPercent, "percent");
		lblmxbUnit.setText("Unit");
		pnlmxb.add(lblmxbUnit);
		lblmxbUnit.setBounds(175, 0, 40, 14);
		txtmxbUnit.setMargin(newInsetScaleZ7);
		pnlmxb.add(txtmxbUnit);
		txtmxbUnit.addFocusListener(new FocusAdapter(){
            public void focusLost(FocusEvent e) {
		        txtmxbUnitFocusLost(e);
	        }
         });
		txtmxbUnit.addKeyListener(new KeyAdapter(){
               public void keyPressed(KeyEvent e) {
		          txtmxbUnitKeyPressed(e);
	           }
		});
		txtmxbUnit.setBounds(175, 20, 40, 18);
		factorPanel.add(pnlmxb, "mxb");
		pnlReciprocal.setLayout(null);
		factorPanel.add(pnlReciprocal, "reciprocal");
		pnlNone.setLayout(null);
		factorPanel.add(pnlNone, "none");
		pnlMath.add(factorPanel);
		factorPanel.setBounds(5, 25, 230, 40);
		mathPanel.add(pnlMath);
		pnlMath.setBounds(10, 35, 230, 70);
        pnlLimitmath.add(mathPanel, BorderLayout.CENTER);
        pnlMeasure.add(pnlLimitmath, BorderLayout.SOUTH);
        pnlMeasure.getAccessibleContext().setAccessibleName("limits");
        pnlFuncArea.add(pnlMeasure, BorderLayout.SOUTH);
        pnlAttributes.add(pnlFuncArea, BorderLayout.CENTER);
        //end pnlFuncArea
        pnlContent.add(pnlAttributes, BorderLayout.CENTER);
        this.getContentPane().add(pnlContent, BorderLayout.CENTER);
        //JVlimitPanel
        JVlimitPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 100, 5));
		JVlimitPanel.setPreferredSize(new Dimension(10, 30));
		btnClose.setText("Close");
		Insets newInsetScaleZ8 = new Insets(2, 5, 2, 5);
		btnClose.setMargin(newInsetScaleZ8);
		btnClose.setPreferredSize(new Dimension(55, 22));
		btnClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnCancelActionPerformed(e);
			}
		});
		JVlimitPanel.add(btnClose);
		this.getContentPane().add(JVlimitPanel, BorderLayout.SOUTH);
        // Enables the editable controls unless the Unit is view-only. This also runs showFunctions
        // for setterDMM.function before any constructor sets its selection.
        this.toggleDMMConfigObj( !box.ViewOnly );
        // Centres a window 490 pixels wide. Setting-only mode is shorter because it has no
        // configuration row. Example: on a 1920 by 1080 screen in configuration mode the origin is
        // (715, 192).
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int myheight;
		if( this.settingOnly){
			myheight = 620;
		}
		else myheight = 695;
        setBounds(
                     (screenSize.width - 490)/2, (screenSize.height - myheight)/2, 
                     490, myheight
                 );
    }
 
    // function to pass commands to the box for recall
    private void DMMConfigureRecall(String s)
    {
        // Builds dmm.configure.recall("name") by putting s in place of the # marker; s is inserted
        // as is.
        bufCmd = new StringBuffer("dmm.configure.recall(\"" +
        		"#" + "\")");
        int index = bufCmd.indexOf ("#");
		bufCmd.replace (index, index+"#".length(), s);

        box.sendCommand(bufCmd.toString());
    }

    // function to pass commands to the box for delete
    private void DMMConfigureDelete(String s)
    {
        // Builds dmm.configure.delete("name") the same way.
        bufCmd = new StringBuffer("dmm.configure.delete(\"" +
        		"#" + "\")");
        int index = bufCmd.indexOf ("#");
		bufCmd.replace (index, index+"#".length(), s);
        box.sendCommand(bufCmd.toString());

        // Returns the list to its first entry, which fires the list handler. This happens before
        // the delete handler removes the name from the model.
        cmbDMMConfigList.setSelectedIndex(0);
    }

    // function to pass commands to the box for set
    private void DMMConfigureSet(String s)
    {
        // Builds dmm.configure.set("name"). Its callers send the settings first and this command
        // after them.
        bufCmd = new StringBuffer("dmm.configure.set(\"" +
        		"#" + "\")");
        int index = bufCmd.indexOf ("#");
		bufCmd.replace (index, index+"#".length(), s);
        box.sendCommand(bufCmd.toString());
    }

    // Executed when the Reset Active button is pushed
    // send the proper dmm.reset(#) command to the box
    private void btnDMMResetActiveActionPerformed(java.awt.event.ActionEvent evt)
    {
        // Ignored while a reset is pending. Before dmm.reset("active") is sent, the selected
        // function's integration, auto delay, digits, auto zero, range, filter, transducer and
        // threshold controls return to fixed entries. Those combo changes fire their handlers,
        // which update setterDMM and, in setting-only mode, send each value as well.
        if (!pendingReset)
        {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // Based on what function is active, reset the matching GUI controls before the reset.
            int type = cmbFunction.getSelectedIndex();
            int type2;
    
            // Row 3 marks functions with an integration combo. The slot comes from a fixed
            // mapping, not from DMMFuncGUICompIndex: function 7 uses slot 6, function 10 slot 7,
            // and every other function keeps its own index. Example: function 3 resets
            // cmbDMMIntegrations[3].
            if (INST.DMMFuncGUIComps[3][type] == 1)
            {
                if (type > 5)
                {
                    if (type == 7)
                        type2 = 6;
                    else if (type == 10)
                        type2 = 7;
                    else
                        type2 = type;
                }
                else
                    type2 = type;
                cmbDMMIntegrations[type2].setSelectedIndex(0);
            }
            
            // Auto delay goes to entry 2 for functions below 10, indexing the combo array by
            // function number.
            if (INST.DMMFuncGUIComps[10][type] == 1)
            {
                if (type < 10)
                    cmbDMMAutoDelays[type].setSelectedIndex(2);
            }
                    
            // Digits apply to functions below 9 and to function 10, which uses slot 9. Entry 1 is
            // chosen, or entry 2 for function 1.
            if (INST.DMMFuncGUIComps[8][type] == 1)
            {
                if (type < 9 || type == 10)
                {
                    int temp = type;
                    if (temp == 10)
                        temp = 9;
                    int selectedIndex = 1;
                    if (type == 1)
                        selectedIndex = 2;
                    cmbDMMDigits[temp].setSelectedIndex(selectedIndex);
                }
            }
    
            // Auto zero goes to entry 0, using the same function-to-slot mapping as digits.
            if (INST.DMMFuncGUIComps[9][type] == 1)
            {
                if (type < 9 || type == 10)
                {
                    int temp = type;
                    if (temp == 10)
                        temp = 9;
                    cmbDMMAutoZeros[temp].setSelectedIndex(0);
                }
            }
    
            // Ranges return to Auto Range, entry 0, for functions below 6; function 10 uses slot
            // 6. auto_range is set in setterDMM before the combo handler runs.
            if (INST.DMMFuncGUIComps[7][type] > 0)
            {
                if (type < 6 || type == 10)
                {
                    setterDMM.auto_range = true;
                    int temp = type;
                    if (temp == 10)
                        temp = 6;
                    cmbDMMRanges[temp].setSelectedIndex(0);
                }
            }
            
            // The filter type combo goes back to entry 0 when the function shows the filter panel.
            if (INST.DMMFuncGUIComps[18][type] > 0)
            {
                cmbAvgFilter.setSelectedIndex(0);
            }
            
            // For function 7 the transducer goes back to its first type and the reference junction
            // to its second entry.
            if (type == 7)
            {
                cmbTransducerType.setSelectedIndex(0);
                cmbThermoJuncType.setSelectedIndex(1); 
            }

            // Threshold variants 1 and 2 set both threshold combos to entry 2, so both combos must
            // exist when such a function is selected.
            int thresGUI = INST.DMMFuncGUIComps[14][type];
            if (thresGUI > 0)
            {
                if (thresGUI < 3)
                {
                    cmbFreqThresRange.setSelectedIndex(2);
                    cmbThresRange.setSelectedIndex(2);
                }
            }
        
            try
            {
                // Sleeps half a second on the event thread that runs this button handler, so the
                // window does not repaint during the pause.
                Thread.sleep(500);
            }
            catch (Exception ex)
            {
                // assert(false) fails only when assertions are enabled; otherwise an interrupted
                // sleep is ignored.
                assert (false);
            }
    
            // Make the actual dmm.reset() call
            bufCmd = new StringBuffer("dmm.reset(\"" +
            		"#" + "\")");
            // Yields dmm.reset("active") by replacing the # marker.
            int index = bufCmd.indexOf ("#");
    		bufCmd.replace (index, index+"#".length(), "active");
            // disable any actions until a callback is received
            pendingReset = true;
            // Set just before sending; both reset buttons stay inactive from here on.
            box.sendCommand(bufCmd.toString());
            
            this.setCursor(Cursor.getDefaultCursor());
        }
    }

    // Executed when the Reset All button is pushed
    // send dmm.reset("all") to the box
    private void btnDMMResetAllActionPerformed(java.awt.event.ActionEvent evt)
    {
        // Reset All returns every integration, auto delay and auto zero combo of every function to
        // its default entry, not only the shown one. It then waits a quarter second and sends
        // dmm.reset("all").
        if (!pendingReset)
        {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            
            // make sure that all of the timing related parameters are boosted
            // up to their defaults
            for (int i = 0; i < cmbDMMIntegrations.length; i++)
                cmbDMMIntegrations[i].setSelectedIndex(0);
            for (int i = 0; i < cmbDMMAutoDelays.length; i++)
                cmbDMMAutoDelays[i].setSelectedIndex(2);
            for (int i = 0; i < cmbDMMAutoZeros.length; i++)
                cmbDMMAutoZeros[i].setSelectedIndex(0);

            // Let things settle for a bit
            try
            {
                Thread.sleep(250);
            }
            catch (Exception ex)
            {
                assert (false);
            }

            bufCmd = new StringBuffer("dmm.reset(\"" +
            		"#" + "\")");
            int index = bufCmd.indexOf ("#");
            bufCmd.replace (index, index+"#".length(), "all");

            // disable any actions until a callback is received
            pendingReset = true;
            box.sendCommand(bufCmd.toString());
            
            this.setCursor(Cursor.getDefaultCursor());
        }
    }

    // Recall saved configs
    private void btnRecallConfigActionPerformed(java.awt.event.ActionEvent evt)
    {
        // convertFuncs maps the displayed name to a stored name; when it returns null the
        // displayed name is used. Only names found in DMMConfigGroup are recalled, and the list is
        // then set to that name.
        String config = INST.convertFuncs((String) cmbDMMConfigList.getSelectedItem());
        if ( null == config) config = (String) cmbDMMConfigList.getSelectedItem(); 
        if (box.DMMConfigGroup.get(config) != null)
        {
            DMMConfigureRecall(config);
            // back to current config name
            cmbDMMConfigList.setSelectedItem(config);
        }
        else
        { 
            String errString = "The DMM configuration (" + config + ") does not exist."; 
            JOptionPane.showMessageDialog(this,errString);
        }
    }

    // Write current configure with config name that user enter
    // Error and warning messages
    private void btnSaveAsActionPerformed(java.awt.event.ActionEvent evt)
    {
        // Asks for a name, offering setterDMM's current name. A null result means the dialog was
        // cancelled and nothing happens.
        String str = (String) JOptionPane.showInputDialog(
                this,
                "Save DMM Configuration as:",
                "New DMM Configuration Name",JOptionPane.WARNING_MESSAGE,null,null,
                setterDMM.configName);

        // If user enter valid config name, then do configure.set().
        if (str != null)
        {
            // Names longer than 30 characters are rejected before the pattern check; exactly 30
            // characters is accepted.
            if (str.length() > 30)
                {
                String errString = "DMM configuration name (" + str + ") is too long.  Max length is 30 characters.";
                JOptionPane.showMessageDialog(this,
                       errString,
                       "Error Message",
                       JOptionPane.ERROR_MESSAGE);

                return;
            }

            // Make sure that the 'str' can be a valid TSP variable and not a keyword.
            if (str.length() != 0 && str.matches("[a-zA-Z]+[a-zA-Z0-9_]*")) // Make sure string is not empty and starts with letters followed by letters, digits or underscores
            {
                // Set the temp config to the new name
                setterDMM.configName = str;
                // setterDMM.configName already holds the new name at this point. A name equal to
                // the active configuration's name, or one failing validateTSPVarName, ends the
                // save with no message.
                if(!str.equals(box.activeDMMConfig.configName) && INST.validateTSPVarName(str) == true)
                {
                    //Check not default function name
                    for (int i = 0; i < INST.DMMFactoryConfigs.length; i++)
                    {
                        if (str.equals(INST.DMMFactoryConfigs[i]))
                        {
                            String errString = "Can not change default factory " +
                                               "DMM configuration (" + str + ").";
                            JOptionPane.showMessageDialog(this,
                                                         errString,
                                                         "Error Message",
                                                         JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                    }
                    // get_dmm_func_nice_name maps the typed name to its stored key, falling back
                    // to the typed name when null. An unknown key starts a new configuration:
                    // pendingNew is set and setFunctions sends the settings, and
                    // finsishNewDMMConfig runs once no enable reply is still awaited.
                    String new_name = INST.get_dmm_func_nice_name(str);
                    if (null == new_name) new_name = str;
                    if (box.DMMConfigGroup.get(new_name) == null)
                    {
                        pendingNew = true;
                        setFunctions();
                    }
                    else
                    {
                        // Verify overwriting existing configuration.
                        String errString = "The existing DMM configuration (" + str + ") will be overwritten.";
                        Object[] options = {"OK", "Cancel"};
                        int n = JOptionPane.showOptionDialog(
                                this,
                                errString,
                                "Overwrite DMM Configuration Confirmation",
                                JOptionPane.OK_CANCEL_OPTION,
                                JOptionPane.QUESTION_MESSAGE,
                                null,     //no custom icon
                                options,  //the titles of buttons
                                options[0]); //default button title

                        // Only OK returns 0. Cancel returns 1 and closing the dialog returns -1,
                        // and both leave the configuration as it is.
                        if (n == 0)
                           overwriteConfigure(new_name);
                    }

                }
            }
            else
            {
                String errString = "Invalid DMM configuration name";
                if ( str.length() == 0)
                    errString = "Empty DMM configuration name.";
                else
                    errString += " (" + str + ").";
                JOptionPane.showMessageDialog(this,
                                              errString,
                                              "Error Message",
                                              JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    // Write(Overwrite) current configure with the same name
    // Error and warning messages
    private void btnSaveActionPerformed(java.awt.event.ActionEvent evt)
    {
        // Make sure i don't overwrite Factory Configurations
        String config = (String) cmbDMMConfigList.getSelectedItem();

        //Check dmm.configure.set() to a valid TSP variable and not a keyword.
        if(INST.validateTSPVarName(config))
        {
            //Check not default function name
            for (int i = 0; i < INST.DMMFactoryConfigs.length; i++)
            {
                // The factory check is an exact, case-sensitive String.equals on the selected
                // name.
                if (config.equals(INST.DMMFactoryConfigs[i]))
                {
                    String errString = "Can not change default factory " +
                                       "DMM configuration (" + config + ").";
                    JOptionPane.showMessageDialog(this,
                                                 errString,
                                                 "Error Message",
                                                 JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }

            // A name not yet stored is created as in Save as and then recalled.
            if (box.DMMConfigGroup.get(config) == null)
            {
                pendingNew = true;

                setFunctions();
                // recall the configuration that we just created
                btnRecallConfigActionPerformed(null);
            }
            else
            {                
                // Verify overwriting existing configuration.
                String errString = "The existing DMM configuration (" + config + ") will be overwritten.";
                Object[] options = {"OK", "Cancel"};
                int n = JOptionPane.showOptionDialog(
                        this,
                        errString,
                        "Overwrite DMM Configuration Confirmation",
                        JOptionPane.OK_CANCEL_OPTION,
                        JOptionPane.QUESTION_MESSAGE,
                        null,     //no custom icon
                        options,  //the titles of buttons
                        options[0]); //default button title

                // On OK the stored entry is overwritten, Recall is enabled and the configuration
                // is recalled on the instrument.
                if (n == 0)
                {
                    overwriteConfigure();
                    btnRecall.setEnabled(true);
                    btnRecallConfigActionPerformed(null);
                }
            }
        }
    }

    // Write current configure into DMM Temp
    // Uses setterDMM's config name once all the exclusive settings have
    // been sent, to create the new copy
    private void finsishNewDMMConfig()
    {
        // Sends dmm.configure.set under setterDMM's name, then records a member filled from
        // setterDMM in the Unit's vector, map and list model, so this and other windows see the
        // new name. It is reached only through the pending-save checks.
        String tempConfig = setterDMM.configName;

        DMMConfigureSet(tempConfig);

        // t is a new member filled from setterDMM and stored in DMMConfigGroup under the new name.
        DMMConfigMember t = new DMMConfigMember(tempConfig);
        DMMConfigMember.copyDMMConfigMember(setterDMM,t,true);

        // We should really check to see if the dmm has copied the config over
        // properly before adding to our internal one, but ignore it for now
        box.DMMConfigVector.add(tempConfig);
        box.DMMConfigGroup.put(tempConfig,t);
        box.DMMConfigModel.addElement(tempConfig);
        
        box.DMMConfigModel.setSelectedItem(tempConfig);
        // Cleared so a later finishSet call does not store the same configuration again.
        pendingNew = false;
        
        // The scan configuration window, when present, refreshes its DMM list from the same model.
        if (null != box.ScanConfigObj) box.ScanConfigObj.updateScanDMM(box.DMMConfigModel);
    }

    // Delete selected config when Delete button be pressed
    private void btnDeleteDMMConfigActionPerformed(java.awt.event.ActionEvent evt)
    {
        // Delete dmm config that has been confirmed by user
        // Make sure to delete the vector as well as the group
        // Make sure to delete from the display as well :

        String config = INST.convertFuncs((String) cmbDMMConfigList.getSelectedItem());
        // Uses the displayed name when convertFuncs has no mapping for it.
        if ( null == config) config = (String) cmbDMMConfigList.getSelectedItem();

        // Make sure I don't delete factory configs.
        if (INST.DMMFactoryConfig.get(config) == null)
        { 
                // Only existing user configurations are deleted: first on the instrument, then
                // from the Unit's vector, map and list model.
                if (box.DMMConfigGroup.get(config) != null)
                {
                    DMMConfigureDelete(config);

                    box.DMMConfigVector.remove(config);
                    box.DMMConfigGroup.remove(config);
                    box.DMMConfigModel.removeElement(config);
                    
                    if (null != box.ScanConfigObj) box.ScanConfigObj.updateScanDMM(box.DMMConfigModel);
                }
                else
                {
                    String errString = "The DMM configuration (" + config + ") does not exist.";
                    JOptionPane.showMessageDialog(this,
                                                  errString,
                                                  "Error Message",
                                                  JOptionPane.ERROR_MESSAGE);
                }
        }
        else
        { 
            String errString = "Can not delete default factory DMM configuration.";
            JOptionPane.showMessageDialog(this,
                                          errString,
                                          "Error Message",
                                          JOptionPane.ERROR_MESSAGE);
        }
    }


    // Overwrite current configure with the same name
    private void overwriteConfigure()
    {
        // Overwrites whichever configuration is selected in the list.
        overwriteConfigure((String) cmbDMMConfigList.getSelectedItem());
    }

    // Overwrite the configure with the given name
    private void overwriteConfigure(String config)
    {
        // Sends the differing settings first, then updates the stored member and issues
        // configure.set. If the function differs from the active one, setFunctions has sent only
        // the function command by the time configure.set goes out.
        setFunctions();

        // The existing map entry is updated in place, so anything holding this DMMConfigMember
        // sees the new values. The lookup uses the given name, with no convertFuncs mapping.
        DMMConfigMember t =  (DMMConfigMember)box.DMMConfigGroup.get(config);
        // t is never null here, since both callers reach this point only after finding the name in
        // DMMConfigGroup.
        DMMConfigMember.copyDMMConfigMember(setterDMM,t,true);

        DMMConfigureSet(config);
    }


    /**************************************************************************
     * Call back functions
     **************************************************************************/

    // Receive active configure and display the configure on GUI
    public void activeConfigCallback(DmmConfigInfoPacket dataObj)
    {
        // Reply to a function change. The reply becomes the Unit's active configuration and
        // setterDMM takes its function; with waitActiveConfig cleared, setFunctions now sends the
        // per-setting differences.
        DMMConfigMember.copyDMMConfigMember(dataObj, box.activeDMMConfig, false);
        // Copy active dmm function to setter
        setterDMM.function = box.activeDMMConfig.function;
        waitActiveConfig = false;
        setFunctions();
    }


    /**************************************************************************
     * DMM Config - Relative
     **************************************************************************/


    // TODO: this should only show the relative level for the current function
    // Receive active config relative settings
    public void activeRelEnableCallback(DmmConfigInfoPacket dataObj)
    {
        // Answer to show on GUI
        DMMConfigMember.copyDMMConfigMember(dataObj, box.activeDMMConfig, false);
        // The displayed level is updated here. Only while a rel enable is awaited does
        // finishSetRel send the remaining rel settings and clear waitRelEnable.
        txtRelValue.setText(INST.configFormatter.format(dataObj.rel_level));
        if (waitRelEnable)
            finishSetRel();
    }

    /**
     * Sends the rel level only when rel is on in setterDMM and the level differs from the active
     * one. It then clears waitRelEnable and, when a new configuration is pending and no other
     * reply is awaited, stores it.
     */
    private void finishSetRel()
    {
        // Comare with current settings, if not equal, send command
        if (setterDMM.rel_enable)
        {
            if (setterDMM.rel_level != box.activeDMMConfig.rel_level)
                cmdDMMMRelLevel(setterDMM.rel_level);
        }

        waitRelEnable = false;
        // Test if this is the last enabling_ready. If it is, do configure.set()
        if (pendingNew && !waitRelEnable &&
            !waitFilterEnable && !waitLimit1Enable
            && !waitLimit2Enable && !waitMathEnable)
        {
            finsishNewDMMConfig();
        }
    }

    // Ask command relative level
    private void cmdDMMMRelLevel(double level)
    {
        // The double is appended with Java's default formatting: 0.5 gives dmm.rel.level=0.5 and
        // 1e-7 gives dmm.rel.level=1.0E-7.
        bufCmd = new StringBuffer("dmm.rel.level=" +
        		level);
        box.sendCommand(bufCmd.toString());
    }


    /**************************************************************************
     * DMM Config - Filter
     **************************************************************************/

    // Receive active config filter
    public void activeFilterEnableCallback(DmmConfigInfoPacket dataObj)
    {
        // Answer to show on GUI
        DMMConfigMember.copyDMMConfigMember(dataObj, box.activeDMMConfig, false);

        // Unlike rel, filter settings are compared and pushed on every filter reply, whether or
        // not one was awaited.
        finishSetFilter();
    }

    /**
     * When the filter is on in setterDMM, sends each of type, window and count that differs from
     * the active value. It then clears waitFilterEnable and runs the pending-save check.
     */
    private void finishSetFilter()
    {
        // Compare with current settings, if not equal,  send command
        if (setterDMM.filter_enable)
        {
            if (setterDMM.filter_type != box.activeDMMConfig.filter_type)
                cmdDMMFilterType(setterDMM.filter_type);
            if (setterDMM.filter_window != box.activeDMMConfig.filter_window)
                cmdDMMFilterWindow(setterDMM.filter_window);
            if (setterDMM.filter_count != box.activeDMMConfig.filter_count)
                cmdDMMFilterCount(setterDMM.filter_count);
        }

        waitFilterEnable = false;
        // Test if this is the last enabling_ready. If it is, do configure.set()
        if (pendingNew && !waitRelEnable &&
            !waitFilterEnable && !waitLimit1Enable
            && !waitLimit2Enable && !waitMathEnable)
        {
            finsishNewDMMConfig();
        }
    }

    // Ask command filter type
    private void cmdDMMFilterType(int type)
    {
        bufCmd = new StringBuffer("dmm.filter.type=" +
        		type);
        box.sendCommand(bufCmd.toString());
    }

    // Ask command filter back window
    private void cmdDMMFilterWindow(double window)
    {
        bufCmd = new StringBuffer("dmm.filter.window=" +
        		window);
        box.sendCommand(bufCmd.toString());
    }

    // Ask command filter count
    private void cmdDMMFilterCount(long count)
    {
        bufCmd = new StringBuffer("dmm.filter.count=" +
        		count);
        box.sendCommand(bufCmd.toString());
    }


    /**************************************************************************
     * DMM Config - Limit
     **************************************************************************/

    // TODO: This should be based on the active dmm limit index and func

    // Set active limit number at a time for this function. But send answer for both limit#1 and #2
    // Receive active config limit#1
    public void activeLimit1EnableCallback(DmmConfigInfoPacket dataObj)
    {
        // Answer to show on GUI
        DMMConfigMember.copyDMMConfigMember(dataObj, box.activeDMMConfig, false);

        finishSetLimits(1);
    }

    // Receive active config limit#2
    public void activeLimit2EnableCallback(DmmConfigInfoPacket dataObj)
    {
        // Answer to show on GUI
        DMMConfigMember.copyDMMConfigMember(dataObj, box.activeDMMConfig, false);

        finishSetLimits(2);
    }

    /**
     * The argument picks which of the two limits to compare and clear; any other value only runs
     * the pending-save check. Each limit's auto clear, low and high values are sent only while
     * that limit is on in setterDMM.
     */
    private void finishSetLimits(int limit)
    {
        switch (limit)
        {
            case 1:    // Compare limit one with current settings, if not equal,  send command
                if (setterDMM.limit1_enable)
                {
                    if (setterDMM.limit1_auto_clear != box.activeDMMConfig.limit1_auto_clear)
                        cmdDMMlimitsAutoClear(setterDMM.limit1_auto_clear,1);
                    if (setterDMM.limit1_low_value != box.activeDMMConfig.limit1_low_value)
                        cmdDMMlimitsLow(setterDMM.limit1_low_value, 1);
                    if (setterDMM.limit1_high_value != box.activeDMMConfig.limit1_high_value)
                        cmdDMMlimitsHigh(setterDMM.limit1_high_value, 1);
                }
                waitLimit1Enable = false;
                break;

            case 2:    // Compare limit two with current settings, if not equal, send command

                if (setterDMM.limit2_enable)
                {
                    if (setterDMM.limit2_auto_clear != box.activeDMMConfig.limit2_auto_clear)
                        cmdDMMlimitsAutoClear(setterDMM.limit2_auto_clear,2);
                    if (setterDMM.limit2_low_value != box.activeDMMConfig.limit2_low_value)
                        cmdDMMlimitsLow(setterDMM.limit2_low_value, 2);
                    if (setterDMM.limit2_high_value != box.activeDMMConfig.limit2_high_value)
                        cmdDMMlimitsHigh(setterDMM.limit2_high_value, 2);
                }
                waitLimit2Enable = false;
                break;

            default:
                break;
        };

        // Test if this is the last enabling_ready. If it is, do configure.set()
        if (pendingNew && !waitRelEnable &&
            !waitFilterEnable && !waitLimit1Enable
            && !waitLimit2Enable && !waitMathEnable)
        {
            finsishNewDMMConfig();
        }
    }

    // Ask command auto clear
    private void cmdDMMlimitsAutoClear(boolean autoclear, int limit)
    {
        // Example: limit 2 with auto clear on gives dmm.limit[2].autoclear=1.
        bufCmd = new StringBuffer("dmm.limit[" +
        		"#" + "].autoclear=");
        		int index = bufCmd.indexOf ("#");
        		bufCmd.replace (index, index+"#".length(), limit+"");
        bufCmd.append(autoclear ? 1 : 0);

        box.sendCommand(bufCmd.toString());
    }

    // Ask command low value
    private void cmdDMMlimitsLow(double low_value, int limit)
    {
        // Example: limit 1 with -1.5 gives dmm.limit[1].low.value=-1.5.
        bufCmd = new StringBuffer("dmm.limit[" +
        		"#" + "].low.value=");
        		int index = bufCmd.indexOf ("#");
        		bufCmd.replace (index, index+"#".length(), limit+"");
        bufCmd.append(low_value);

        box.sendCommand(bufCmd.toString());

    }

    // Ask command high value
    private void cmdDMMlimitsHigh(double high_value,int limit)
    {
        bufCmd = new StringBuffer("dmm.limit[" +
        		"#" + "].high.value=");
        		int index = bufCmd.indexOf ("#");
        		bufCmd.replace (index, index+"#".length(), limit+"");
        bufCmd.append(high_value);

        box.sendCommand(bufCmd.toString());
    }

    /**************************************************************************
     * DMM Config - Mx+B
     **************************************************************************/

    // Receive active config math
    public void activeMathEnableCallback(DmmConfigInfoPacket dataObj)
    {
        // Answer to show on GUI
        DMMConfigMember.copyDMMConfigMember(dataObj, box.activeDMMConfig, false);
        
        // Copy active dmm function to setter
        setterDMM.function = box.activeDMMConfig.function;

        // Like activeConfigCallback, it also copies the active function into setterDMM before
        // comparing.
        finishSetMath();
    }

    /**
     * When math is on, the format is sent first if it differs, then only that format's factors.
     * Format 1 sends the m factor, b factor and units; format 2 sends the percent; formats 0 and 3
     * send nothing more.
     */
    private void finishSetMath()
    {
        // Compare with current settings, if not equal, send command
        if (setterDMM.math_enable)
        {
            int fmt = setterDMM.math_format;
            if (fmt != box.activeDMMConfig.math_format)
                cmdDMMMathFormat(fmt);

            switch (fmt)
            {
                case 1:    // mx+b
                    if (setterDMM.math_m_factor != box.activeDMMConfig.math_m_factor)
                        cmdDMMMathmxbmfactor(setterDMM.math_m_factor);
                    if (setterDMM.math_b_factor != box.activeDMMConfig.math_b_factor)
                        cmdDMMMathmxbbfactor(setterDMM.math_b_factor);
                    if (setterDMM.math_mxb_units != box.activeDMMConfig.math_mxb_units)
                        cmdDMMMathmxbunits(setterDMM.math_mxb_units);
                    break;

                case 2:    // percent
                    if (setterDMM.math_percent != box.activeDMMConfig.math_percent)
                        cmdDMMMathpercent(setterDMM.math_percent);
                    break;

                default:
                    break;
            };
        }

        waitMathEnable = false;
        // Test if this is the last enabling_ready. If it is, do configure.set()
        if (pendingNew && !waitRelEnable &&
            !waitFilterEnable && !waitLimit1Enable
            && !waitLimit2Enable && !waitMathEnable)
        {
            finsishNewDMMConfig();
        }
    }

    // Ask command math format
    private void cmdDMMMathFormat(int format)
    {
        bufCmd = new StringBuffer("dmm.math.format=" +
        		format);
        box.sendCommand(bufCmd.toString());
    }

    // Ask command mx+b m factor
    private void cmdDMMMathmxbmfactor(double mfactor)
    {
        bufCmd = new StringBuffer("dmm.math.mxb.mfactor=" +
        		mfactor);
        box.sendCommand(bufCmd.toString());
    }

    // Ask command mx+b b factor
    private void cmdDMMMathmxbbfactor(double bfactor)
    {
        bufCmd = new StringBuffer("dmm.math.mxb.bfactor=" +
        		bfactor);
        box.sendCommand(bufCmd.toString());
    }

    // Ask command mx+b units
    private void cmdDMMMathmxbunits(int units)
    {
    	// The unit code is turned into text by INST.convertMXBUnit and sent between single quotes.
    	String str = INST.convertMXBUnit(units);
        bufCmd = new StringBuffer("dmm.math.mxb.units='" +
        		str + "'");
        box.sendCommand(bufCmd.toString());
    }

    // Ask command percent
    private void cmdDMMMathpercent(double percent)
    {
        bufCmd = new StringBuffer("dmm.math.percent=" +
        		percent);
        box.sendCommand(bufCmd.toString());
    }

    /**************************************************************************
     * Support Callbacks
     **************************************************************************/

    // Show active settings on GUI first time showing DMM Config panel
    public void activeSettingCallback(DmmConfigInfoPacket dataObj)
    {
        // Copies the reply into the active configuration and refreshes the controls. In
        // setting-only mode setterDMM is that same object, so the controls show the instrument's
        // values.
        DMMConfigMember.copyDMMConfigMember(dataObj, box.activeDMMConfig, false);
        
        showFunctions(setterDMM.function);
    }

    // Show active settings on GUI
    public void activeSettingForceRefresh(DmmConfigInfoPacket dataObj)
    {
        // While set, the combo handlers fired by showFunctions skip sending, so the refresh does
        // not echo values back to the instrument. It is cleared once showFunctions returns.
        forceRefresh = true;

        DMMConfigMember.copyDMMConfigMember(dataObj, box.activeDMMConfig, false);
       
        showFunctions(setterDMM.function);
                
        forceRefresh = false;
    }    
  
    /**
     * Same as activeSettingCallback; forceRefresh stays false here, so in setting-only mode combo
     * changes made by showFunctions are sent back after setup.
     */
    public void updateActiveSetting(DmmConfigInfoPacket dataObj)
    {
        DMMConfigMember.copyDMMConfigMember(dataObj, box.activeDMMConfig, false);
        
        showFunctions(setterDMM.function);
    }    
  
    // Load the selected dmm config into the GUI
    private void cmbDMMConfigListActionPerformed(java.awt.event.ActionEvent evt)
    {
        // Maps the displayed name through convertFuncs, falling back to the displayed name when
        // null. After setup, a stored entry is copied into setterDMM and shown. Save and Delete
        // are enabled only for names that are not factory configurations; Recall is enabled either
        // way.
        String name2 = (String) cmbDMMConfigList.getSelectedItem();
        /* which factory config */
        String name = name2;
        name2 = INST.convertFuncs(name);
        if ( null == name2) name2 = name;
        // Make sure I don't initialize too early
        if (initDMMConfigDone)
        {
            Object obj = box.DMMConfigGroup.get(name2);
            if (obj != null)
            {
                DMMConfigMember.copyDMMConfigMember((DMMConfigMember)obj, setterDMM, false);
                // display it on the GUI
                showFunctions(setterDMM.function);
            }

            // Disable save and delete if it's a factory config
            for (int i = 0; i < INST.DMMFactoryConfigs.length ; i++)
            {
                // The factory check uses the mapped name, so a factory configuration listed under
                // a display name is still protected.
                if (name2.equals(INST.DMMFactoryConfigs[i]))
                {
                    btnSave.setEnabled(false);
                    btnDelete.setEnabled(false);
                    btnRecall.setEnabled(true);
                    return;
                }
            }
            btnSave.setEnabled(true);
            btnDelete.setEnabled(true);
            btnRecall.setEnabled(true);
        }
   }

    /**
     * Finds the clicked radio's text in the volt unit list; its position i is also the index into
     * INST.DMMUnitVals. In setting-only mode the unit is sent even when it did not change.
     */
    private void radioUnitVoltsdBActionPerformed(java.awt.event.ActionEvent evt) {

        String units = ((javax.swing.JRadioButton) evt.getSource()).getText();
        for (int i = 0; i < INST.DMMUnitRadioVolts.length; i++) {
            if (units.equals(INST.DMMUnitRadioVolts[i])) {
                if (setterDMM != null) {
                    if (initDMMConfigDone) {
                        if (setterDMM.units != INST.DMMUnitVals[i]) {
                            btnRecall.setEnabled(recall_false);
                        }
                    }
                    setterDMM.units = INST.DMMUnitVals[i];  /* DMM Units Set Activation */
                }
            }
        }
        if (settingOnly && setterDMM != null) {				// the new units value is sent to the slot
            cmdDMMUnit(setterDMM.units);
        }
    }/* END OF SUB */


    /**
     * Temperature radios map to INST.DMMUnitVals from index 2 on, so radio i stores the value at i
     * + 2.
     */
    private void radioUnitTempActionPerformed(java.awt.event.ActionEvent evt) {

        String units = ((javax.swing.JRadioButton) evt.getSource()).getText();
        for (int i = 0; i < INST.DMMUnitRadioTemps.length; i++) {
            if (units.equals(INST.DMMUnitRadioTemps[i])) {
                if (setterDMM != null) {
                    if (initDMMConfigDone) {
                        if (setterDMM.units != INST.DMMUnitVals[i + 2]) {
                            btnRecall.setEnabled(recall_false);
                        }
                    }
                    setterDMM.units = INST.DMMUnitVals[i + 2];	/* DMM Units Set Activation */

                    /* convert the simulated reference temperature from the previous unit to the new unit */
                    try {
                        double srcTemp = Double.parseDouble(txtThermoSimuValue.getText());
                        // The simulated reference temperature is converted from the unit it is
                        // shown in now (defTempUnitIndex) to the newly picked one, where i is 0=C,
                        // 1=K, 2=F among the temperature radios. For example 25 shown in C with F
                        // picked becomes 77.0. Picking the current unit again matches no branch,
                        // so the value is left as it is.
                        if (defTempUnitIndex == INST.DMMUnitVals[2] && i == 1) {
                            srcTemp = INST.tempCtoK(srcTemp);
                            setterDMM.sim_ref_temp = srcTemp;
                            txtThermoSimuValue.setText(setterDMM.sim_ref_temp + "");
                        } else if (defTempUnitIndex == INST.DMMUnitVals[2] && i == 2) {
                            srcTemp = INST.tempCtoF(srcTemp);
                            setterDMM.sim_ref_temp = srcTemp;
                            txtThermoSimuValue.setText(setterDMM.sim_ref_temp + "");
                        } else if (defTempUnitIndex == INST.DMMUnitVals[3] && i == 0) {
                            srcTemp = INST.tempKtoC(srcTemp);
                            setterDMM.sim_ref_temp = srcTemp;
                            txtThermoSimuValue.setText(setterDMM.sim_ref_temp + "");
                        } else if (defTempUnitIndex == INST.DMMUnitVals[3] && i == 2) {
                            srcTemp = INST.tempKtoF(srcTemp);
                            setterDMM.sim_ref_temp = srcTemp;
                            txtThermoSimuValue.setText(setterDMM.sim_ref_temp + "");
                        } else if (defTempUnitIndex == INST.DMMUnitVals[4] && i == 0) {
                            srcTemp = INST.tempFtoC(srcTemp);
                            setterDMM.sim_ref_temp = srcTemp;
                            txtThermoSimuValue.setText(setterDMM.sim_ref_temp + "");
                        } else if (defTempUnitIndex == INST.DMMUnitVals[4] && i == 1) {
                            srcTemp = INST.tempFtoK(srcTemp);
                            setterDMM.sim_ref_temp = srcTemp;
                            txtThermoSimuValue.setText(setterDMM.sim_ref_temp + "");
                        }
                        // Reached only when the text parsed, so an unparsable field leaves
                        // defTempUnitIndex as it was; the catch below drops the exception without
                        // a message.
                        defTempUnitIndex = INST.DMMUnitVals[i + 2];
                    } catch (Exception e) {
                    }
                }
            }
        }
        if (settingOnly && setterDMM != null) {				// the new units value is sent to the slot
            cmdDMMUnit(setterDMM.units);
        }
    }/* END OF SUB */

    
   /* DMM Config panel UI handlers */
    private void txtDMMdBRefFocusLost(java.awt.event.FocusEvent evt) {
        setDMMdBRef((JTextField) evt.getSource());
    }

    private void txtDMMdBRefKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            setDMMdBRef((JTextField) evt.getSource());
        }
    }

    /**
     * Parses the text and checks it against ICL.rangedB, both bounds inclusive. A valid value goes
     * into setterDMM and, in setting-only mode, to the instrument. On error the field shows the
     * stored reference when units equal INST.DMMUnitVals[1], and 1 otherwise.
     */
    private void setDMMdBRef(JTextField txt) {

        String str = txt.getText().trim();
        boolean errObtained = false;
        try {
            double refVal = Double.parseDouble(str);
            if (!(refVal >= ICL.rangedB[0] && refVal <= ICL.rangedB[1])) {
                JOptionPane.showMessageDialog(this, "DMM dB reference value (" + str + ") is out of range.", "Error Message", JOptionPane.ERROR_MESSAGE);
                errObtained = true;
            } else { 
                if (initDMMConfigDone) {
                    if (setterDMM.db_reference != refVal) {
                        btnRecall.setEnabled(recall_false);
                    }
                }
                setterDMM.db_reference = refVal;
                if (settingOnly) {
                    cmdDMMdBRef(setterDMM.db_reference);
                }
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, "Invalid DMM dB reference value (" + str + ").", "Error Message", JOptionPane.ERROR_MESSAGE);
            errObtained = true;
        }

        if (errObtained) {
            if (setterDMM.units == INST.DMMUnitVals[1]) {
                txt.setText(setterDMM.db_reference + "");
            } else {
                txt.setText("1");
            }
        }
    } /* END OF SUB */

    /**
     * Unlike most handlers, this one changes setterDMM only after setup and only when the state
     * differs, so clicks during construction are not stored.
     */
    private void chkDMMInputDividerActionPerformed(java.awt.event.ActionEvent evt) {

        boolean on = ((javax.swing.JCheckBox) evt.getSource()).isSelected();
        if (initDMMConfigDone) {
            if (on != setterDMM.input_divider) {
                btnRecall.setEnabled(recall_false);
                setterDMM.input_divider = on;
                if (settingOnly) {
                    cmdDMMInputDivider(setterDMM.input_divider);
                }
            }
        }
    } /* END OF SUB */

    /* switches the integration value between NPLC and seconds */
    private void cmbIntegrationActionPerformed(java.awt.event.ActionEvent evt) {

        // Finds the function owning the changed combo, relabels its units and refills the paired
        // text field. Index 0 shows setterDMM.nplc. Any other index shows a time: the stored
        // aperture in setting-only mode, otherwise nplc converted to seconds. Example: nplc 6
        // gives 0.1 s before formatting.
        double delay;

        JComboBox source = (JComboBox) evt.getSource();
        int selIdx = source.getSelectedIndex();
 

        for (int i = 0; i < totolDMMFuncs; i++) {
            int intgIdx = DMMFuncGUICompIndex[3][i];
            if (intgIdx > 0 && source.equals(cmbDMMIntegrations[intgIdx - 1])) {
                lblDMMIntegrationUnits[intgIdx - 1].setText(INST.DMMIntegrationUnits[selIdx]);
                // The row-4 slot of the same function is looked up in the table rather than
                // assumed equal to the combo slot, since the two numberings differ from function 9
                // on.
                int apertIdx = DMMFuncGUICompIndex[4][i];
                
                if (selIdx == 0) { /* NPLC */
                    txtDMMIntegrations[apertIdx - 1].setText(INST.aperFormatter.format(setterDMM.nplc));
                } else { 
                    delay = setterDMM.aperture;
                    if (!settingOnly) {
                        delay = (0.016666666666666666) * setterDMM.nplc; // one power line cycle at 60 Hz
                    }
                    txtDMMIntegrations[apertIdx - 1].setText(INST.aperFormatter.format(delay));
                }               
            }
        }

    } /* END OF SUB */

    /**
     * Enter sets intg_handled before applying, so the focus loss that usually follows skips a
     * second apply and then clears the flag.
     */
    private void txtDMMIntegrationFocusLost(java.awt.event.FocusEvent evt) {

        JTextField txt = (JTextField) evt.getSource();
        if (!intg_handled) {
            setDMMIntegration(txt);
        }
        intg_handled = false;

    } /* END OF SUB */

    private void txtDMMIntegrationKeyPressed(java.awt.event.KeyEvent evt) {

        if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
            JTextField bookmarkTxtDMMIntegration = (JTextField) evt.getSource();
            intg_handled = true;
            setDMMIntegration(bookmarkTxtDMMIntegration);
        } else {
            intg_handled = false;
        }
    } /* END OF SUB */
    /**
     * Finds the function owning the field. Function 9 has no integration combo and is always
     * treated as NPLC; others read their combo, where index 0 means NPLC. The value is checked
     * against ICL.rangeNPLC or ICL.rangeAperture. For function 9 the NPLC is stored but not sent.
     */
    private void setDMMIntegration(javax.swing.JTextField txt) {

        String str = txt.getText().trim();
        boolean isNPLC = true;
        boolean errObtained = false;
        
        for (int i = 0; i < totolDMMFuncs; i++) {
            int apertIdx = DMMFuncGUICompIndex[4][i];
            if (apertIdx > 0 && txt.equals(txtDMMIntegrations[apertIdx - 1])) {  
                if (i != 9) {
                    int intgIdx = DMMFuncGUICompIndex[3][i] - 1;
                    if (cmbDMMIntegrations[intgIdx].getSelectedIndex() != 0) {
                        isNPLC = false;
                    }
                }
                try {
                    double tempValue = Double.parseDouble(str);
                    if (isNPLC == true) { /* NPLC */
                        if (!(tempValue >= ICL.rangeNPLC[0] && tempValue <= ICL.rangeNPLC[1])) {
                            JOptionPane.showMessageDialog(this, "DMM NPLC value (" + str + ") out of range.", "Error Message", JOptionPane.ERROR_MESSAGE);
                            errObtained = true;
                        } else { 
                            if (initDMMConfigDone) {
                                if (setterDMM.nplc != tempValue) {
                                    btnRecall.setEnabled(recall_false);
                                }
                            }
                            setterDMM.nplc = tempValue;	/* DMM NPLC Set Activation */
                            if ((settingOnly == true) && i != 9) {
                                cmdDMMNPLC(setterDMM.nplc);
                            }
                        }
                    } else { /* Aperture */
                        if (!(tempValue >= ICL.rangeAperture[0] && tempValue <= ICL.rangeAperture[1])) {
                            JOptionPane.showMessageDialog(this, "DMM aperture (" + str + ") out of range .", "Error Message", JOptionPane.ERROR_MESSAGE);
                            errObtained = true;
                        } else { 
                            if (initDMMConfigDone) {
                                if (setterDMM.aperture != tempValue) {
                                    btnRecall.setEnabled(recall_false);
                                }
                            }
                            setterDMM.aperture = tempValue;
                            if (settingOnly) {
                                cmdDMMAperture(setterDMM.aperture);
                            }
                        }
                    }
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(this, "Invalid DMM aperture (" + str + ").", "Error Message", JOptionPane.ERROR_MESSAGE);
                    errObtained = true;
                }

                // On error the field reverts to the stored value: nplc as plain text, or the
                // aperture through aperFormatter.
                if (errObtained) {
                    if (isNPLC == true) {
                        txt.setText(setterDMM.nplc + "");
                    } else {
                        txt.setText(INST.aperFormatter.format(setterDMM.aperture));
                    }
                }
            }
        }

    } /* END OF SUB */

    /* aperture of frequency and period */
    private void txtDMMApertureFocusLost(java.awt.event.FocusEvent evt) {

        JTextField txt = (JTextField) evt.getSource();
        if (!app_handled) {
            setDMMAperture(txt);
        }
        app_handled = false;

    } /* END OF SUB */

    private void txtDMMApertureKeyPressed(java.awt.event.KeyEvent evt) {

        if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
            JTextField txt = (JTextField) evt.getSource();
            app_handled = true;
            setDMMAperture(txt);
        } else {
            app_handled = false;
        }
    } /* END OF SUB */

    /**
     * Checks the value against ICL.rangeApertureFreqPer. It writes the same setterDMM.aperture
     * field as the integration aperture, so both fields edit one value.
     */
    private void setDMMAperture(javax.swing.JTextField txt) {

        String str = txt.getText().trim();
        boolean errObtained = false;

        for (int i = 0; i < totolDMMFuncs; i++) {
            int apertIdx = DMMFuncGUICompIndex[5][i];
            if (apertIdx > 0 && txt.equals(txtDMMApertures[apertIdx - 1])) { 
                try {
                    double tempValue = Double.parseDouble(str);
                    if (!(tempValue >= ICL.rangeApertureFreqPer[0] && tempValue <= ICL.rangeApertureFreqPer[1])) {
                        JOptionPane.showMessageDialog(this, "DMM aperture (" + str + ") is out of range.", "Error Message", JOptionPane.ERROR_MESSAGE);
                        errObtained = true;
                    } else { 
                        if (initDMMConfigDone) {
                            if (setterDMM.aperture != tempValue) {
                                btnRecall.setEnabled(recall_false);
                            }
                        }
                        setterDMM.aperture = tempValue;
                        if ((settingOnly == true)) {
                            cmdDMMAperture(setterDMM.aperture);
                        }
                    }
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(this, "Invalid DMM aperture (" + str + ").", "Error Message", JOptionPane.ERROR_MESSAGE);
                    errObtained = true;
                }
                if (errObtained) {
                    txt.setText(setterDMM.aperture + "");
                }
            }
        }
    } /* END OF SUB */

    /**
     * Returns early on a null setterDMM. Otherwise the state is stored whether or not setup is
     * done, and in setting-only mode it is always sent.
     */
    private void chkDMMLineSyncActionPerformed(java.awt.event.ActionEvent evt) {

        JCheckBox source = (JCheckBox) evt.getSource();
        if(setterDMM == null){
            return;
        }
        if (initDMMConfigDone) {
            if (setterDMM.line_sync != source.isSelected()) {
                btnRecall.setEnabled(recall_false);
            }
        }
        setterDMM.line_sync = source.isSelected();
        if (settingOnly) {
            cmdDMMLineSync(setterDMM.line_sync);
        }
    }/* END OF SUB */

    /**
     * Entry 0 turns auto range on. Any other entry is matched against the list chosen from its
     * text and the combo size, and the numeric range is stored. In setting-only mode a move away
     * from auto first sends MN:D- and dmm.autorange=0, then the range, and MN:D+ half a second
     * later.
     */
    private void cmbDMMRangeActionPerformed(java.awt.event.ActionEvent evt) {
        JComboBox source = (JComboBox) evt.getSource();
        boolean restoreAutoRange = false;

        if (source.getSelectedIndex() == 0) { /* Auto */
            if (initDMMConfigDone && setterDMM.auto_range == false) {
                btnRecall.setEnabled(recall_false);
            }
            setterDMM.auto_range = true;
            if (settingOnly && initDMMConfigDone && forceRefresh == false) {
                cmdDMMAutoRange(setterDMM.auto_range);	/* DMM Auto Range Activation */
            }
        } else if ( source.getSelectedIndex() != 0 ) {
            if(initDMMConfigDone && setterDMM.auto_range == true){
                btnRecall.setEnabled(recall_false);
            }
            if(settingOnly == false){
            	setterDMM.auto_range = false;
            }	

 			if (settingOnly && initDMMConfigDone && forceRefresh == false) {
				if (setterDMM.auto_range == true)  // enter here only if from Auto to any range selection
				{
					setterDMM.auto_range = false; // MN:D- is sent to the slot to enter manual range
					box.sendCommand("MN:D-");
					restoreAutoRange	= true; 
					cmdDMMAutoRange(setterDMM.auto_range);
				}
			}

            String szDMMRange = (String) source.getSelectedItem();
            try {
                // The list is chosen by text: a V after the first character means volts, the ohm
                // sign means resistance and an A means current. Resistance and current are then
                // told apart by item count, as each combo holds one Auto entry plus its list; a
                // four-wire combo has DMM4RRangesStr.length + 1 items.
                if (szDMMRange.indexOf("V") > 0) {
                    for (int i = 0; i < INST.DMMVRangesStr.length; i++) {
                        if (szDMMRange.equals(INST.DMMVRangesStr[i])) {
                            if (setterDMM != null && initDMMConfigDone) {
                                // The range is stored only after setup and only when it differs.
                                // The break ends the search at the first matching entry.
                                if (setterDMM.range != INST.DMMVRanges[i]) {
                                    btnRecall.setEnabled(recall_false);
                                    setterDMM.range = INST.DMMVRanges[i];
                                    break;
                                }
                            }
                        }
                    }
                } else if (szDMMRange.indexOf("\u2126") > 0) { // Ohm sign
                    // Any exception raised while matching the text is caught by the empty handler
                    // below, and nothing is reported.
                    if ( source.getItemCount() == INST.DMM4RRangesStr.length+1) { /* 4-wire ohm */
                        for (int i = 0; i < INST.DMM4RRangesStr.length; i++) {
                            if (szDMMRange.equals(INST.DMM4RRangesStr[i])) {
                                if (setterDMM != null && initDMMConfigDone) {
                                    if (setterDMM.range != INST.DMM4RRanges[i]) {
                                        btnRecall.setEnabled(recall_false);
                                        setterDMM.range = INST.DMM4RRanges[i];
                                        break;
                                    }
                                }
                            }
                        }
                    } else {  /* 2-wire ohm */
                        for (int i = 0; i < INST.DMM2RRangesStr.length; i++) {
                            if (szDMMRange.equals(INST.DMM2RRangesStr[i])) {
                                if (setterDMM != null && initDMMConfigDone) {
                                    if (setterDMM.range != INST.DMM2RRanges[i]) {
                                        btnRecall.setEnabled(recall_false);
                                        setterDMM.range = INST.DMM2RRanges[i];
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } else if (szDMMRange.indexOf("A") > 0) {
                    if ( source.getItemCount() == INST.DMMACIRanges.length+1) { /* AC */
                        for (int i = 0; i < INST.DMMACIRangesStr.length; i++) {
                            if (szDMMRange.equals(INST.DMMACIRangesStr[i])) {
                                if (setterDMM != null && initDMMConfigDone) {
                                    if (setterDMM.range != INST.DMMACIRanges[i]) {
                                        btnRecall.setEnabled(recall_false);
                                        setterDMM.range = INST.DMMACIRanges[i];
                                        break;
                                    }
                                }
                            }
                        }

                    } else { /* DC */
                        for (int i = 0; i < INST.DMMDCIRangesStr.length; i++) {
                            if (szDMMRange.equals(INST.DMMDCIRangesStr[i])) {
                                if (setterDMM != null && initDMMConfigDone) {
                                    if (setterDMM.range != INST.DMMDCIRanges[i]) {
                                        btnRecall.setEnabled(recall_false);
                                        setterDMM.range = INST.DMMDCIRanges[i];
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
 				// Sends the range and, when the change came from auto, sleeps half a second on the
 				// event thread before sending MN:D+.
 				if (settingOnly && initDMMConfigDone && forceRefresh == false) {
                	cmdDMMRange(setterDMM.range);
					try{ 
						Thread.sleep(500);
					}
					catch(Exception e){}
                    if(restoreAutoRange) box.sendCommand("MN:D+");
                }
 
         } catch (Exception e) {
            }
        } 
    } /* END OF SUB */

    /**
     * Items are the INST.DMMDigits values as text and are parsed back with parseDouble; a
     * non-numeric item is dropped silently. cmdDMMDigits sends the value cut to an int.
     */
    private void cmbDMMDigitActionPerformed(java.awt.event.ActionEvent evt) {

        JComboBox source = (JComboBox) evt.getSource();
        String szDMMDigits = (String) source.getSelectedItem();
        try {
            if (setterDMM != null ) {
                /* the string may contain '.', such as "6.5" */
                double tempValue = Double.parseDouble(szDMMDigits);
                if (initDMMConfigDone) {
                    if (setterDMM.digits != tempValue) {
                        btnRecall.setEnabled(recall_false);
                    }
                }
                setterDMM.digits = tempValue;  /* DMM Digits Set Activation */

                if ((settingOnly && initDMMConfigDone && forceRefresh == false)) {
                	cmdDMMDigits(setterDMM.digits);
                }
            }
        } catch (Exception e) {
        }
    } /* END OF SUB */

    /**
     * The selected index maps through INST.DMMAutoZeros to the stored value. A selection index of
     * -1 would throw and is swallowed by the empty catch.
     */
    private void cmbDMMAutoZeroActionPerformed(java.awt.event.ActionEvent evt) {

        JComboBox source = (JComboBox) evt.getSource();
        int idx = source.getSelectedIndex();
        try {
            if (setterDMM != null ) {
                if (initDMMConfigDone) {
                    if (setterDMM.auto_zero != INST.DMMAutoZeros[idx]) {
                        btnRecall.setEnabled(recall_false);
                    }
                }
                setterDMM.auto_zero = INST.DMMAutoZeros[idx];   /* DMM Auto Zero Activation */

                if (settingOnly && initDMMConfigDone && forceRefresh == false) {
                    cmdDMMAutoZero(setterDMM.auto_zero);
                }
            }
        } catch (Exception e) {
        }
    } /* END OF SUB */

    /**
     * Same pattern as auto zero, mapping the selected index through INST.DMMAutoDelays.
     */
    private void cmbDMMAutoDelayActionPerformed(java.awt.event.ActionEvent evt) {

        JComboBox source = (JComboBox) evt.getSource();
        int idx = source.getSelectedIndex();
        try {
            if (setterDMM != null ) {
                if (initDMMConfigDone) {
                    if (setterDMM.auto_delay != INST.DMMAutoDelays[idx]) {
                        btnRecall.setEnabled(recall_false);
                    }
                }
                setterDMM.auto_delay = INST.DMMAutoDelays[idx];        /* DMM Auto Delay Activation */

                if (settingOnly && initDMMConfigDone && forceRefresh == false) {
                    cmdDMMAutoDelay(setterDMM.auto_delay);
                }
            }
        } /* try.... */ catch (Exception e) {
        }
    } /* END OF SUB */

    /**
     * Matches the selected text in INST.DMMBandwidthRangesStr and stores the paired
     * INST.DMMBandwidthRanges value. It then enables or disables the integration controls of
     * setterDMM.function, not of the function that owns this combo.
     */
    private void cmbDMMBandwidthActionPerformed(java.awt.event.ActionEvent evt) {

        if (setterDMM == null ) {
            return;
        }
        JComboBox source = (JComboBox) evt.getSource();
        String szDMMBandwidth = (String) source.getSelectedItem();
        for (int i = 0; i < INST.DMMBandwidthRangesStr.length; i++) {
            if (szDMMBandwidth.equals(INST.DMMBandwidthRangesStr[i])) {
                if (initDMMConfigDone) {
                    if (setterDMM.bandwidth != INST.DMMBandwidthRanges[i]) {
                        btnRecall.setEnabled(recall_false);
                    }
                }
                setterDMM.bandwidth = INST.DMMBandwidthRanges[i];/* DMM Bandwidth Set Activation */

                if (settingOnly && initDMMConfigDone && forceRefresh == false) {
                    cmdDMMBandwidth(setterDMM.bandwidth);
                }
            }
            /* enable or disable the Integration controls of the current function by bandwidth */
            int funcIdx = setterDMM.function;
            // With one of the two lowest bandwidth entries selected, the integration combo and
            // field are disabled; setFunctions then skips sending NPLC or aperture for that
            // function.
            int intgIdx = DMMFuncGUICompIndex[3][funcIdx];
            if (intgIdx > 0) {
                if (source.getSelectedIndex() < 2) { /* the two lowest bandwidth settings */
                    cmbDMMIntegrations[intgIdx - 1].setEnabled(false);
                    txtDMMIntegrations[intgIdx - 1].setEnabled(false);
                } else {
                    cmbDMMIntegrations[intgIdx - 1].setEnabled(true);
                    txtDMMIntegrations[intgIdx - 1].setEnabled(true);
                }
            }
        }
    } /* END OF SUB */

    private void chkDMMDryCircuitActionPerformed(java.awt.event.ActionEvent evt) {

        JCheckBox source = (JCheckBox) evt.getSource();
        if(setterDMM == null){
            return;
        }
        if (initDMMConfigDone) {
            if (setterDMM.dry_circuit != source.isSelected()) {
                btnRecall.setEnabled(recall_false);
            }
        }
        setterDMM.dry_circuit = source.isSelected();

        if (settingOnly && initDMMConfigDone && forceRefresh == false) {
            cmdDMMDryCircuit(setterDMM.dry_circuit);
        }
    } /* END OF SUB */

    private void txtDMMThresholdFocusLost(java.awt.event.FocusEvent evt) {
        setDMMThreshold((JTextField) evt.getSource());
    }

    private void txtDMMThresholdKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            setDMMThreshold((JTextField) evt.getSource());
        }
    }

    /* DMM Threshold handlers */
    private void cmbFreqThreshRangeActionPerformed(java.awt.event.ActionEvent evt) {
        // Unboxes the selected Double and checks it like a typed threshold.
        double str = (Double) cmbFreqThresRange.getSelectedItem();
        do_threshold_adjust(str);
    }

    private void cmbThreshRangeActionPerformed(java.awt.event.ActionEvent evt) {

        double str = (Double) cmbThresRange.getSelectedItem();
        do_threshold_adjust(str);

    } /* END OF SUB */

    /* the frequency function (9) has its own threshold limits; returns true on error */
    boolean do_threshold_adjust(double str) {

        // Function 9 accepts 1 to 1000 and every other function 0 to 303, both inclusive. A valid
        // value goes into setterDMM.threshold and, in setting-only mode after setup, to the
        // instrument. Example: 500 is rejected for function 6 but accepted for function 9. The
        // return value is true on error.
        boolean errObtained = false;
        double minval = 0.0, maxval = 303.0;

        if (setterDMM.function == 9) {
            minval = 1.0;
            maxval = 1000.0;
        }
        if (!(str >= minval && str <= maxval)) {
            JOptionPane.showMessageDialog(this, "DMM threshold (" + str + ") out of range. (Min=" + minval + ", Max=" + maxval + ")", "Error Message", JOptionPane.ERROR_MESSAGE);
            errObtained = true;
        } else {
            if (initDMMConfigDone) {
                if (setterDMM.threshold != str) {
                    btnRecall.setEnabled(recall_false);
                }
            }
            setterDMM.threshold = str;

            if (settingOnly && initDMMConfigDone && forceRefresh == false) {
                cmdDMMThreshold(setterDMM.threshold);
            }
        }

        return errObtained;
    }

    /**
     * Finds the function owning the field, handles it and returns. On error, functions 6, 8 and 9
     * restore the stored threshold and every other function shows 10.
     */
    private void setDMMThreshold(JTextField field) {
        String msg = field.getText().trim();
        boolean syntax = false;
        for (int function = 0; function < totolDMMFuncs; function++) {
            int index = DMMFuncGUICompIndex[14][function];
            int dmmIndex = INST.DMMFuncGUIComps[14][function];
            if (index > 0) {
                if (field.equals(txtDMMThresholds[index - 1])) {
                    try {
                        syntax = do_threshold_adjust(Double.parseDouble(msg));
                    } catch (Exception except) {
                        JOptionPane.showMessageDialog(this,
                                "Invalid DMM threshold (" + msg + ").", "Error Message", JOptionPane.ERROR_MESSAGE);
                        syntax = true;
                    }

                    if (syntax) {
                        if (setterDMM.function == 6 || setterDMM.function == 8 || setterDMM.function == 9) {
                            field.setText(setterDMM.threshold + "");
                        } else {
                            field.setText(10 + "");
                        }
                    }
                    return;

                }
            }
        }
    }

    /**
     * Shared by the per-function offset check boxes and both RTD check boxes, so all of them write
     * the single offset_compensation field.
     */
    private void chkDMMOffsetCompActionPerformed(ActionEvent evt) {
        JCheckBox chkDMMOffsetComp = (JCheckBox) evt.getSource();
        if (setterDMM != null) {
            if (initDMMConfigDone & (setterDMM.offset_compensation != chkDMMOffsetComp.isSelected())) {
                btnRecall.setEnabled(recall_false);
            }
            setterDMM.offset_compensation = chkDMMOffsetComp.isSelected();
            if (settingOnly & initDMMConfigDone & !forceRefresh) {
                cmdDMMOffsetComp(setterDMM.offset_compensation);
            }
        }
    }

    private void chkDMMOpenDetectorActionPerformed(ActionEvent evt) {
        JCheckBox chkDMMOpenDetector = (JCheckBox) evt.getSource();
        if (setterDMM != null) {
            if (initDMMConfigDone & (setterDMM.open_detector != chkDMMOpenDetector.isSelected())) {
                btnRecall.setEnabled(recall_false);
            }
            setterDMM.open_detector = chkDMMOpenDetector.isSelected();
            if (settingOnly & initDMMConfigDone & !forceRefresh) {
                cmdDMMOpenDetector(setterDMM.open_detector);
            }
        }
    }

    /**
     * Shows the matching transducer card first, even while setterDMM is null, then stores
     * INST.DMMTransVals at the selected index.
     */
    private void cmbTransducerTypeActionPerformed(ActionEvent evt) {
        int index = cmbTransducerType.getSelectedIndex();
        CardLayout cl = (CardLayout) (ThermoConfigPanel.getLayout());
        cl.show(ThermoConfigPanel, INST.DMMTransTypes[index]);

        if (setterDMM != null) {
            if (initDMMConfigDone & (setterDMM.transducer != INST.DMMTransVals[index])) {
                btnRecall.setEnabled(recall_false);
            }
            setterDMM.transducer = INST.DMMTransVals[index];
            if (settingOnly & initDMMConfigDone & !forceRefresh) {
                cmdDMMTransducer(setterDMM.transducer);
            }
        }
    }

    /**
     * Matches the radio text against INST.DMMThermoTypes converted to text, the same conversion
     * used when the radios were labelled.
     */
    private void radioThermoActionPerformed(ActionEvent evt) {
        JRadioButton radioThermo = (JRadioButton) evt.getSource();
        String msg = radioThermo.getText();
        for (int i = 0; i < INST.DMMThermoTypes.length; i++) {
            if ((msg.equals(INST.DMMThermoTypes[i] + "")) & (setterDMM != null)) {
                if (initDMMConfigDone & (setterDMM.thermocouple != INST.DMMThermoTypeVals[i])) {
                    btnRecall.setEnabled(recall_false);
                }
                setterDMM.thermocouple = INST.DMMThermoTypeVals[i];
                if (settingOnly & initDMMConfigDone & !forceRefresh) {
                    cmdDMMThermocouple(setterDMM.thermocouple);
                }
            }
        }
    }

    /**
     * Stores the combo index itself as ref_junct, and showFunctions selects that index back, so
     * the list order defines the values. It does not change the Recall button.
     */
    private void cmbThermoJuncTypeActionPerformed(ActionEvent evt) {
        if (setterDMM != null) {
            setterDMM.ref_junct = cmbThermoJuncType.getSelectedIndex();
            if (settingOnly & initDMMConfigDone & !forceRefresh) {
                cmdDMMRefJunct(setterDMM.ref_junct);
            }
        }
    }

    private void txtThermoSimuValueFocusLost(FocusEvent evt) {
        setThermoSimuValue();
    }

    private void txtThermoSimuValueKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            setThermoSimuValue();
        }
    }

    /**
     * Finds the current temperature unit among INST.DMMUnitVals from index 2 on, checks the value
     * against that unit's row of ICL.rangeSimRefTemp and stores it. When units is not a
     * temperature unit, nothing is stored and no error is shown.
     */
    private void setThermoSimuValue() {
        int i, unitIndex;
        String msg = txtThermoSimuValue.getText().trim();
        double tempReading;
        boolean someError = false;
        try {
            tempReading = Double.parseDouble(msg);
            for (i = 0, unitIndex = INST.DMMUnitRadioTemps.length; i < unitIndex; i++) {
                if (setterDMM.units == INST.DMMUnitVals[i + 2]) {
                    if (!((tempReading >= ICL.rangeSimRefTemp[i][0]) && (tempReading <= ICL.rangeSimRefTemp[i][1]))) {
                        JOptionPane.showMessageDialog(this,
                                "DMM reference junction temperature (" + msg + ") out of range.",
                                "Error Message", JOptionPane.ERROR_MESSAGE);
                        someError = true;
                        break;
                    } // if range error.
                    else {
                        setterDMM.sim_ref_temp = tempReading;
                        if (settingOnly & initDMMConfigDone & !forceRefresh) {
                            cmdDMMSimRefTemp(setterDMM.sim_ref_temp);
                        }
                        break;
                    }
                } // if temperature unit.
            } // for DMMUnitRadioTemps.
        } // end of try.
        catch (Exception except) {
            JOptionPane.showMessageDialog(this,
                    "Invalid DMM reference junction temperature (" + msg + ").", "Error Message",
                    JOptionPane.ERROR_MESSAGE);
            someError = true;
        }

        // On error the unit is read from the third unit-radio row: button 1 selected gives unit
        // index 4, button 2 gives 3, and otherwise 2. The default text is
        // txtThermoSimuValueStr[unitIndex - 2]; for example button 1 selected picks the third
        // default.
        if (someError) {
            unitIndex = 2;
            if (btnDMMUnitRadios[2][1].isSelected()) {
                unitIndex = 4;
            } else if (btnDMMUnitRadios[2][2].isSelected()) {
                unitIndex = 3;
            }
            // Only with transducer 1 (thermocouple) and ref_junct 0 is the last accepted model value
            // restored. Otherwise the unit's default string is used.
            if (setterDMM.transducer == 1 && setterDMM.ref_junct == 0) {
                txtThermoSimuValue.setText(setterDMM.sim_ref_temp + "");
            } else {
                txtThermoSimuValue.setText(txtThermoSimuValueStr[unitIndex - 2]);
            }
        }
    }

    /**
     * First finds whether the radio belongs to the three-wire group (0) or the four-wire group
     * (1), then stores the type in three_rtd or four_rtd. The inner break leaves only the j loop,
     * so index is set by whichever group contains the radio.
     */
    private void radioFRTDActionPerformed(ActionEvent evt) {
        JRadioButton radioFRTD = (JRadioButton) evt.getSource();
        int i, index = 0, unitIndex = INST.DMMRTDTypes.length;
        String msg = radioFRTD.getText();

        for (i = 0; i < radioFRTDTypeGroup.length; i++) {
            for (int j = 0; j < unitIndex; j++) {
                if (radioFRTD.equals(radioFRTDs[i][j])) {
                    index = i;
                    break;
                }
            } // for j.
        } // for i.

        for (int j = 0; j < unitIndex; j++) {
            if ((msg.equals(INST.DMMRTDTypes[j])) & (setterDMM != null)) {
                if (index == 0) {
                    if (initDMMConfigDone & (setterDMM.three_rtd != INST.DMMRTDTypeVals[j])) {
                        btnRecall.setEnabled(recall_false);
                    }
                    setterDMM.three_rtd = INST.DMMRTDTypeVals[j];
                    if (settingOnly & initDMMConfigDone & !forceRefresh) {
                        cmdDMM3RTD(setterDMM.three_rtd);
                    }
                } else if (index == 1) {
                    if (initDMMConfigDone & (setterDMM.four_rtd != INST.DMMRTDTypeVals[j])) {
                        btnRecall.setEnabled(recall_false);
                    }
                    setterDMM.four_rtd = INST.DMMRTDTypeVals[j];
                    if (settingOnly & initDMMConfigDone & !forceRefresh) {
                        cmdDMM4RTD(setterDMM.four_rtd);
                    }
                }
            }
        }

        // the last RTD type shows the editable constant fields
        if (radioFRTD.getText().equals(INST.DMMRTDTypes[unitIndex - 1]) & radioFRTD.isSelected()) {
            txtFRTDAlpha[index].setEnabled(true);
            txtFRTDAlpha[index].setVisible(true);
            lblFRTDAlpha[index].setVisible(true);
            txtFRTDBeta[index].setEnabled(true);
            txtFRTDBeta[index].setVisible(true);
            lblFRTDBeta[index].setVisible(true);
            txtFRTDDelta[index].setEnabled(true);
            txtFRTDDelta[index].setVisible(true);
            lblFRTDDelta[index].setVisible(true);
            txtFRTDRzero[index].setEnabled(true);
            txtFRTDRzero[index].setVisible(true);
            lblFRTDRzero[index].setVisible(true);
        }
        else {
            txtFRTDAlpha[index].setEnabled(false);
            txtFRTDAlpha[index].setVisible(false);
            lblFRTDAlpha[index].setVisible(false);
            txtFRTDBeta[index].setEnabled(false);
            txtFRTDBeta[index].setVisible(false);
            lblFRTDBeta[index].setVisible(false);
            txtFRTDDelta[index].setEnabled(false);
            txtFRTDDelta[index].setVisible(false);
            lblFRTDDelta[index].setVisible(false);
            txtFRTDRzero[index].setEnabled(false);
            txtFRTDRzero[index].setVisible(false);
            lblFRTDRzero[index].setVisible(false);
        }
    }

    private void txtFRTDAlphaFocusLost(FocusEvent evt) {
        setFRTDAlpha((JTextField) evt.getSource());
    }

    private void txtFRTDAlphaKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            setFRTDAlpha((JTextField) evt.getSource());
        }
    }

    /**
     * Finds which RTD card owns the field, checks the value against ICL.rangeRTDalpha and stores
     * it as user_alpha, sending it in setting-only mode after setup.
     */
    private void setFRTDAlpha(JTextField field) {
        String msg;
        boolean someError = false;
        double tempReading;

        for (int i = 0; i < txtFRTDAlpha.length; i++) {
            if (field.equals(txtFRTDAlpha[i])) {
                msg = txtFRTDAlpha[i].getText().trim();
                try {
                    tempReading = Double.parseDouble(msg);
                    if (!((tempReading >= ICL.rangeRTDalpha[0]) && (tempReading <= ICL.rangeRTDalpha[1]))) {
                        JOptionPane.showMessageDialog(this,
                                "DMM ALPHA constant (" + msg + ") out of range.", "Error Message",
                                JOptionPane.ERROR_MESSAGE);
                        someError = true;
                    } else {
                        if (initDMMConfigDone & (setterDMM.user_alpha != tempReading)) {
                            btnRecall.setEnabled(recall_false);
                        }
                        setterDMM.user_alpha = tempReading;
                        if (settingOnly & initDMMConfigDone & !forceRefresh) {
                            cmdDMMAlpha(setterDMM.user_alpha);
                        }
                    }
                } // end of try.
                catch (Exception except) {
                    JOptionPane.showMessageDialog(this,
                            "Invalid DMM ALPHA constant (" + msg + ").", "Error Message",
                            JOptionPane.ERROR_MESSAGE);
                    someError = true;
                }

                if (someError) {
                    // Transducers 3 and 4 (RTD) restore the last stored constant. Other transducers
                    // restore a fixed default string.
                    if ((setterDMM.transducer == 3) | (setterDMM.transducer == 4)) {
                        txtFRTDAlpha[i].setText(setterDMM.user_alpha + "");
                    } else {
                        txtFRTDAlpha[i].setText("0.00385");
                    }
                }
            } // if it equals this object.
        }
    }

    private void txtFRTDBetaFocusLost(FocusEvent evt) {
        setFRTDBeta((JTextField) evt.getSource());
    }

    private void txtFRTDBetaKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            setFRTDBeta((JTextField) evt.getSource());
        }
    }

    /**
     * Same as setFRTDAlpha for the BETA constant, checked against ICL.rangeRTDbeta; on error the
     * default text is 0.10863.
     */
    private void setFRTDBeta(JTextField field) {
        String msg;
        boolean someError = false;
        double tempReading;

        for (int i = 0; i < txtFRTDBeta.length; i++) {
            if (field.equals(txtFRTDBeta[i])) {
                msg = txtFRTDBeta[i].getText().trim();
                try {
                    tempReading = Double.parseDouble(msg);
                    if (!((tempReading >= ICL.rangeRTDbeta[0]) && (tempReading <= ICL.rangeRTDbeta[1]))) {
                        JOptionPane.showMessageDialog(this,
                                "DMM BETA constant (" + msg + ") out of range.", "Error Message",
                                JOptionPane.ERROR_MESSAGE);
                        someError = true;
                    } else {
                        if (initDMMConfigDone & (setterDMM.user_beta != tempReading)) {
                            btnRecall.setEnabled(recall_false);
                        }
                        setterDMM.user_beta = tempReading;
                        if (settingOnly & initDMMConfigDone & !forceRefresh) {
                            cmdDMMBeta(setterDMM.user_beta);
                        }
                    }
                } // end of try.
                catch (Exception except) {
                    JOptionPane.showMessageDialog(this,
                            "Invalid DMM BETA constant (" + msg + ").", "Error Message",
                            JOptionPane.ERROR_MESSAGE);
                    someError = true;
                }

                if (someError) {
                    if ((setterDMM.transducer == 3) | (setterDMM.transducer == 4)) {
                        txtFRTDBeta[i].setText(setterDMM.user_beta + "");
                    } else {
                        txtFRTDBeta[i].setText("0.10863");
                    }
                }
            } // if it equals this object.
        }
    }

    private void txtFRTDDeltaFocusLost(FocusEvent evt) {
        setFRTDDelta((JTextField) evt.getSource());
    }

    private void txtFRTDDeltaKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            setFRTDDelta((JTextField) evt.getSource());
        }
    }

    /**
     * Same as setFRTDAlpha for the DELTA constant, checked against ICL.rangeRTDdelta; on error the
     * default text is 1.4999.
     */
    private void setFRTDDelta(JTextField field) {
        String msg;
        boolean someError = false;
        double tempReading;

        for (int i = 0; i < txtFRTDDelta.length; i++) {
            if (field.equals(txtFRTDDelta[i])) {
                msg = txtFRTDDelta[i].getText().trim();
                try {
                    tempReading = Double.parseDouble(msg);
                    if (!((tempReading >= ICL.rangeRTDdelta[0]) && (tempReading <= ICL.rangeRTDdelta[1]))) {
                        JOptionPane.showMessageDialog(this,
                                "DMM DELTA constant (" + msg + ") out of range.", "Error Message",
                                JOptionPane.ERROR_MESSAGE);
                        someError = true;
                    } else {
                        if (initDMMConfigDone & (setterDMM.user_delta != tempReading)) {
                            btnRecall.setEnabled(recall_false);
                        }
                        setterDMM.user_delta = tempReading;
                        if (settingOnly & initDMMConfigDone & !forceRefresh) {
                            cmdDMMDelta(setterDMM.user_delta);
                        }
                    }
                } // end of try.
                catch (Exception except) {
                    JOptionPane.showMessageDialog(this,
                            "Invalid DMM DELTA constant (" + msg + ").", "Error Message",
                            JOptionPane.ERROR_MESSAGE);
                    someError = true;
                }

                if (someError) {
                    if ((setterDMM.transducer == 3) | (setterDMM.transducer == 4)) {
                        txtFRTDDelta[i].setText(setterDMM.user_delta + "");
                    } else {
                        txtFRTDDelta[i].setText("1.4999");
                    }
                }
            } // if it equals this object.
        }
    }

    private void txtFRTDRzeroFocusLost(FocusEvent evt) {
        setFRTDRzero((JTextField) evt.getSource());
    }

    private void txtFRTDRzeroKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            setFRTDRzero((JTextField) evt.getSource());
        }
    }

    /**
     * Same as setFRTDAlpha for the zero constant, checked against ICL.rangeRTDzero; on error the
     * default text is 100.0.
     */
    private void setFRTDRzero(JTextField field) {
        String msg;
        boolean someError = false;
        double tempReading;

        for (int i = 0; i < txtFRTDRzero.length; i++) {
            if (field.equals(txtFRTDRzero[i])) {
                msg = txtFRTDRzero[i].getText().trim();
                try {
                    tempReading = Double.parseDouble(msg);
                    if (!((tempReading >= ICL.rangeRTDzero[0]) && (tempReading <= ICL.rangeRTDzero[1]))) {
                        JOptionPane.showMessageDialog(this,
                                "DMM ZERO constant (" + msg + ") out of range.", "Error Message",
                                JOptionPane.ERROR_MESSAGE);
                        someError = true;
                    } else {
                        if (initDMMConfigDone & (setterDMM.user_zero != tempReading)) {
                            btnRecall.setEnabled(recall_false);
                        }
                        setterDMM.user_zero = tempReading;
                        if (settingOnly & initDMMConfigDone & !forceRefresh) {
                            cmdDMMRzero(setterDMM.user_zero);
                        }
                    }
                } // end of try.
                catch (Exception except) {
                    JOptionPane.showMessageDialog(this,
                            "Invalid DMM ZERO constant (" + msg + ").", "Error Message",
                            JOptionPane.ERROR_MESSAGE);
                    someError = true;
                }

                if (someError) {
                    if ((setterDMM.transducer == 3) | (setterDMM.transducer == 4)) {
                        txtFRTDRzero[i].setText(setterDMM.user_zero + "");
                    } else {
                        txtFRTDRzero[i].setText("100.0");
                    }
                }
            } // if it equals this object.
        }
    }

    /**
     * Matches the radio text against INST.DMMThermistorTypes and stores the paired
     * INST.DMMThermistorTypeVals value.
     */
    private void radioThermiActionPerformed(ActionEvent evt) {
        JRadioButton radioThermi = (JRadioButton) evt.getSource();
        String msg = radioThermi.getText();
        for (int i = 0; i < INST.DMMThermistorTypes.length; i++) {
            if ((msg.equals(INST.DMMThermistorTypes[i] + "")) & (setterDMM != null)) {
                if (initDMMConfigDone & (setterDMM.thermistor != INST.DMMThermistorTypeVals[i])) {
                    btnRecall.setEnabled(recall_false);
                }
                setterDMM.thermistor = INST.DMMThermistorTypeVals[i];
                if (settingOnly & initDMMConfigDone & !forceRefresh) {
                    cmdDMMThermistor(setterDMM.thermistor);
                }
            }
        }
    }

    private void txtRelValueFocusLost(FocusEvent evt) {
        setTxtRelValue();
    }

    /**
     * Any key clears the error guard, so the next failed entry shows its message again.
     */
    private void txtRelValueKeyPressed(KeyEvent evt) {
        rel_error_message = false;
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            setTxtRelValue();
        }
    }

    /**
     * Valid values go into setterDMM.rel_level and, in setting-only mode, are sent at once. An
     * empty field is not treated as an error: nothing is stored and only Recall is enabled. Bounds
     * come from ICL.rel_ranges at setterDMM.function.
     */
    private void setTxtRelValue() {
        String msg = txtRelValue.getText();
        boolean syntax = true;
        int index = setterDMM.function;

        if (msg.length() > 0) {
            msg = msg.trim();
            txtRelValue.setText(msg);
            if (msg.length() > 0) {
                try {
                    double value = Double.parseDouble(msg);

                    // Each function has its own relative level range, indexed by the function
                    // index. The bounds are inclusive.
                    if (!(value >= ICL.rel_ranges[index][0] && value <= ICL.rel_ranges[index][1])) {
                        syntax = false;
                    } else {
                        setterDMM.rel_level = value;
                        syntax = true;
                        if (settingOnly) {
                            cmdRelApply();
                        }
                        rel_error_message = false;
                    }
                } catch (Exception except) {
                    syntax = false;
                }
            } //  if at least it has one char.
        } // if at least it has one char.

        // On error the message shows at most once until the guard is cleared, and the field
        // reverts to the stored level through configFormatter.
        if (!syntax) {
            if (rel_error_message == false) {

                rel_error_message = true;

                JOptionPane.showMessageDialog(this,
                        "Invalid DMM relative level (" + msg + ").  Must be between " + ICL.rel_ranges[index][0] + " and " + ICL.rel_ranges[index][1] + ".",
                        "Error Message", JOptionPane.ERROR_MESSAGE);
            }
            txtRelValue.setText(INST.configFormatter.format(setterDMM.rel_level));
        } // if something is wrong.
        else {
            if (initDMMConfigDone) {
                btnRecall.setEnabled(recall_false);
            }
        }
    }

    /**
     * After each click the rel value field is refilled from setterDMM.rel_level.
     */
    private void chkRelOnActionPerformed(ActionEvent evt) {
        if (setterDMM != null) {
            if (initDMMConfigDone & (setterDMM.rel_enable != chkRelOn.isSelected())) {
                btnRecall.setEnabled(recall_false);
            }
            setterDMM.rel_enable = chkRelOn.isSelected();
            if (settingOnly & initDMMConfigDone & !forceRefresh) {
                cmdDMMRelEnable(setterDMM.rel_enable);
            }
            txtRelValue.setText(INST.configFormatter.format(setterDMM.rel_level));
        }
    }

    /**
     * JOptionPane.OK_OPTION is 0, the index of the OK button, so only OK runs the acquire.
     */
    private void btnRelAcquireActionPerformed(ActionEvent evt) {
        Object[] options = {"OK", "Cancel"};
        int i = JOptionPane.showOptionDialog(this,
                "This will apply all current DMM settings and take a reading for REL.",
                "Rel Acquire Confirmation",
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null,
                options, options[0]);

        if (i == JOptionPane.OK_OPTION) {
            btnRecall.setEnabled(recall_false);
            runRelAcquire();
        }
    }

    /**
     * Builds dmm.rel.level= followed by the stored level in Java's default double format.
     */
    private void cmdRelApply() {
        bufCmd = new StringBuffer("dmm." + "rel.level=");
        bufCmd.append(setterDMM.rel_level);
        btnRecall.setEnabled(recall_false);

        box.sendCommand(bufCmd.toString());
    }

    /**
     * In setting-only mode only the function is sent before acquiring; otherwise every differing
     * setting goes through setFunctions first. dmm.rel.acquire() follows at once, without waiting
     * for any reply.
     */
    private void runRelAcquire() {
        if ( setterDMM != null ) {
            if ( settingOnly ) {
                bufCmd = new StringBuffer( "dmm.func=\"#\"" );
                int indexOf = bufCmd.indexOf( "#" );
                bufCmd.replace( indexOf, indexOf + 1, INST.DMMFuncNames[setterDMM.function] + "" );
                box.sendCommand( bufCmd.toString() );
            }
            else {
                this.setFunctions();
            }
            bufCmd = new StringBuffer( "dmm.rel.acquire()" );
            box.sendCommand( bufCmd.toString() );
        }
    }

    private void chkAverageOnActionPerformed( ActionEvent e ) {
        if ( setterDMM != null ) {
            if ( initDMMConfigDone && ( setterDMM.filter_enable != chkAverageOn.isSelected() ) ) {
                btnRecall.setEnabled( recall_false );
            }
            setterDMM.filter_enable = chkAverageOn.isSelected();
            if ( settingOnly && initDMMConfigDone && !forceRefresh ) {
                this.cmdDMMFilterEnable( setterDMM.filter_enable );
            }
        }
    }

    /**
     * Stores INST.DMMFilterVals at the selected combo index.
     */
    private void cmbAvgFilterActionPerformed( ActionEvent e ) {
        int selectedIndex = cmbAvgFilter.getSelectedIndex();
        if ( setterDMM != null ) {
            if ( initDMMConfigDone && ( setterDMM.filter_type != INST.DMMFilterVals[selectedIndex] ) ) {
                btnRecall.setEnabled( recall_false );
            }
            setterDMM.filter_type = INST.DMMFilterVals[selectedIndex];
            if ( settingOnly && initDMMConfigDone && !forceRefresh ) {
                this.cmdDMMFilterType( setterDMM.filter_type );
            }
        }
    }

    private void txtAvgWindowFocusLost( FocusEvent e ) {
        this.setTxtAvgWindow();
    }

     private void txtAvgWindowKeyPressed( KeyEvent e ) {
        if ( e.getKeyCode() == KeyEvent.VK_ENTER ) {
            this.setTxtAvgWindow();
        }
    }

    /**
     * Checks the window against ICL.rangeFilterWindow. On error the field shows 0.1 while the
     * filter is off, otherwise the stored window through filWinFormatter.
     */
    private void setTxtAvgWindow() {
        String s = txtAvgWindow.getText().trim();
        boolean error = false;
        try {
            //error trapping avg filter
            double dTemp = Double.parseDouble( s );
            if ( !( dTemp >= ICL.rangeFilterWindow[0] && dTemp <= ICL.rangeFilterWindow[1] ) ) {
                JOptionPane.showMessageDialog( this, "DMM filter window ("
                                               + s + ") out of range.", "Error Message",
                                               JOptionPane.ERROR_MESSAGE );
                error = true;
            }
            else {
                if ( initDMMConfigDone && ( setterDMM.filter_window != dTemp ) ) {
                    btnRecall.setEnabled( recall_false );
                }
                setterDMM.filter_window = dTemp;
                if ( settingOnly && initDMMConfigDone && !forceRefresh )
                    this.cmdDMMFilterWindow( setterDMM.filter_window );
            }
        }
        catch ( Exception exc ) {
            JOptionPane.showMessageDialog( this, "Invalid DMM filter window ("
                                           + s + ").", "Error Message",
                                           JOptionPane.ERROR_MESSAGE );
            error = true;
        }
        if ( error ) {
            //update the visual text box with old values
            if ( !setterDMM.filter_enable ) {
                txtAvgWindow.setText( "0.1" );
            } else
                txtAvgWindow.setText( INST.filWinFormatter.format( setterDMM.filter_window ) );
        }
    }

    private void txtAvgCountFocusLost( FocusEvent e ) {
        this.setTxtAvgCount();
    }

     private void txtAvgCountKeyPressed( KeyEvent e ) {
        if ( e.getKeyCode() == KeyEvent.VK_ENTER ) {
            this.setTxtAvgCount();
        }
    }

    /**
     * Parsed with Long.parseLong, so a decimal such as 2.5 is rejected as invalid. On error the
     * field shows 1 while the filter is off, otherwise the stored count.
     */
    private void setTxtAvgCount() {
        String s = txtAvgCount.getText().trim();
        boolean error = false;
        try {
            //error trapping avg filter
            long dTemp = Long.parseLong( s );
            if ( dTemp < ICL.rangeFilterCount[0] || dTemp > ICL.rangeFilterCount[1] ) {
                JOptionPane.showMessageDialog( this, "DMM filter count ("
                                               + s + ") out of range.", "Error Message",
                                               JOptionPane.ERROR_MESSAGE );
                error = true;
            }
            else {
                if ( initDMMConfigDone && ( setterDMM.filter_count != dTemp ) ) {
                    btnRecall.setEnabled( recall_false );
                }
                setterDMM.filter_count = dTemp;
                if ( settingOnly && initDMMConfigDone && !forceRefresh )
                    this.cmdDMMFilterCount( setterDMM.filter_count );
            }
        }
        catch ( Exception exc ) {
            JOptionPane.showMessageDialog( this, "Invalid DMM filter count ("
                                           + s + ").", "Error Message",
                                           JOptionPane.ERROR_MESSAGE );
            error = true;
        }
        if ( error ) {
            //update the visual text box with old values
            if ( !setterDMM.filter_enable ) {
                txtAvgCount.setText( "1" );
            } else
                txtAvgCount.setText( setterDMM.filter_count + "" );
        }
    }

    /**
     * The four limit check box handlers follow one pattern: store the state, enable Recall on a
     * change after setup, and in setting-only mode send it for limit 1 or 2.
     */
    private void chkLimit1ActionPerformed( ActionEvent e ) {
        if ( setterDMM != null ) {
            if ( initDMMConfigDone && ( setterDMM.limit1_enable != chkLimit1.isSelected() ) ) {
                btnRecall.setEnabled( recall_false );
            }
            setterDMM.limit1_enable = chkLimit1.isSelected();
            if ( settingOnly && initDMMConfigDone && !forceRefresh ) {
                this.cmdDMMLimitsEnable( setterDMM.limit1_enable, 1 );
            }
        }
    }

    private void chkLimit1AutoClearActionPerformed( ActionEvent e ) {
        if ( setterDMM != null ) {
            if ( initDMMConfigDone && ( setterDMM.limit1_auto_clear != chkLimit1AutoClear.isSelected() ) ) {
                btnRecall.setEnabled( recall_false );
            }
            setterDMM.limit1_auto_clear = chkLimit1AutoClear.isSelected();
            if ( settingOnly && initDMMConfigDone && !forceRefresh ) {
                this.cmdDMMlimitsAutoClear( setterDMM.limit1_auto_clear, 1 );
            }
        }
    }

    private void chkLimit2ActionPerformed( ActionEvent e ) {
        if ( setterDMM != null ) {
            if ( initDMMConfigDone && ( setterDMM.limit2_enable != chkLimit2.isSelected() ) ) {
                btnRecall.setEnabled( recall_false );
            }
            setterDMM.limit2_enable = chkLimit2.isSelected();
            if ( settingOnly && initDMMConfigDone && !forceRefresh ) {
                this.cmdDMMLimitsEnable( setterDMM.limit2_enable, 2 );
            }
        }
    }

    private void chkLimit2AutoClearActionPerformed( ActionEvent e ) {
        if ( setterDMM != null ) {
            if ( initDMMConfigDone && ( setterDMM.limit2_auto_clear != chkLimit2AutoClear.isSelected() ) ) {
                btnRecall.setEnabled( recall_false );
            }
            setterDMM.limit2_auto_clear = chkLimit2AutoClear.isSelected();
            if ( settingOnly && initDMMConfigDone && !forceRefresh ) {
                this.cmdDMMlimitsAutoClear( setterDMM.limit2_auto_clear, 2 );
            }
        }
    }

    private void txtLimit1LowFocusLost( FocusEvent e ) {
        this.setTxtLimit1Low();
    }

     private void txtLimit1LowKeyPressed( KeyEvent e ) {
        if ( e.getKeyCode() == KeyEvent.VK_ENTER ) {
            this.setTxtLimit1Low();
        }
    }

    /**
     * Checks the value against ICL.rangeLimitLow only. On error the field shows -1 while limit 1
     * is off, otherwise the stored value.
     */
    private void setTxtLimit1Low() {
        String s = txtLimit1Low.getText().trim();
        boolean error = false;
        try {
            //error trapping limit 1 low
            double dTemp = Double.parseDouble( s );
            if ( !( dTemp >= ICL.rangeLimitLow[0] && dTemp <= ICL.rangeLimitLow[1] ) ) {
                JOptionPane.showMessageDialog( this, "DMM limit 1 low ("
                                               + s + ") out of range.", "Error Message",
                                               JOptionPane.ERROR_MESSAGE );
                error = true;
            }
            else {
                if ( initDMMConfigDone && ( setterDMM.limit1_low_value != dTemp ) ) {
                    btnRecall.setEnabled( recall_false );
                }
                setterDMM.limit1_low_value = dTemp;
                if ( settingOnly && initDMMConfigDone && !forceRefresh )
                    this.cmdDMMlimitsLow( setterDMM.limit1_low_value, 1 );
            }
        }
        catch ( Exception exc ) {
            JOptionPane.showMessageDialog( this, "Invalid DMM limit 1 low ("
                                           + s + ").", "Error Message",
                                           JOptionPane.ERROR_MESSAGE );
            error = true;
        }
        if ( error ) {
            //update the visual text box with old values
            if ( !setterDMM.limit1_enable ) {
                txtLimit1Low.setText( "-1" );
            } else
                txtLimit1Low.setText( setterDMM.limit1_low_value + "" );
        }
    }

    private void txtLimit1HighFocusLost( FocusEvent e ) {
        this.setTxtLimit1High();
    }

     private void txtLimit1HighKeyPressed( KeyEvent e ) {
        if ( e.getKeyCode() == KeyEvent.VK_ENTER ) {
            this.setTxtLimit1High();
        }
    }

    /**
     * Checks the value against ICL.rangeLimitHigh. On error the field shows 1 while limit 1 is
     * off, otherwise the stored value.
     */
    private void setTxtLimit1High() {
        String s = txtLimit1High.getText().trim();
        boolean error = false;
        try {
            //error trapping limit 1 high
            double dTemp = Double.parseDouble( s );
            if ( !( dTemp >= ICL.rangeLimitHigh[0] && dTemp <= ICL.rangeLimitHigh[1] ) ) {
                JOptionPane.showMessageDialog( this, "DMM limit 1 high ("
                                               + s + ") out of range.", "Error Message",
                                               JOptionPane.ERROR_MESSAGE );
                error = true;
            }
            else {
                if ( initDMMConfigDone && ( setterDMM.limit1_high_value != dTemp ) ) {
                    btnRecall.setEnabled( recall_false );
                }
                setterDMM.limit1_high_value = dTemp;
                if ( settingOnly && initDMMConfigDone && !forceRefresh )
                    this.cmdDMMlimitsHigh( setterDMM.limit1_high_value, 1 );
            }
        }
        catch ( Exception exc ) {
            JOptionPane.showMessageDialog( this, "Invalid DMM limit 1 high ("
                                           + s + ").", "Error Message",
                                           JOptionPane.ERROR_MESSAGE );
            error = true;
        }
        if ( error ) {
            //update the visual text box with old values
            if ( !setterDMM.limit1_enable ) {
                txtLimit1High.setText( "1" );
            } else
                txtLimit1High.setText( setterDMM.limit1_high_value + "" );
        }
    }

    private void txtLimit2LowFocusLost( FocusEvent e ) {
        this.setTxtLimit2Low();
    }

     private void txtLimit2LowKeyPressed( KeyEvent e ) {
        if ( e.getKeyCode() == KeyEvent.VK_ENTER ) {
            this.setTxtLimit2Low();
        }
    }

    /**
     * Same as limit 1 low for limit 2; the default text on error is -2.
     */
    private void setTxtLimit2Low() {
        String s = txtLimit2Low.getText().trim();
        boolean error = false;
        try {
            //error trapping limit 2 low
            double dTemp = Double.parseDouble( s );
            if ( !( dTemp >= ICL.rangeLimitLow[0] && dTemp <= ICL.rangeLimitLow[1] ) ) {
                JOptionPane.showMessageDialog( this, "DMM limit 2 low ("
                                               + s + ") out of range.", "Error Message",
                                               JOptionPane.ERROR_MESSAGE );
                error = true;
            }
            else {
                if ( initDMMConfigDone && ( setterDMM.limit2_low_value != dTemp ) ) {
                    btnRecall.setEnabled( recall_false );
                }
                setterDMM.limit2_low_value = dTemp;
                if ( settingOnly && initDMMConfigDone && !forceRefresh )
                    this.cmdDMMlimitsLow( setterDMM.limit2_low_value, 2 );
            }
        }
        catch ( Exception exc ) {
            JOptionPane.showMessageDialog( this, "Invalid DMM limit 2 low ("
                                           + s + ").", "Error Message",
                                           JOptionPane.ERROR_MESSAGE );
            error = true;
        }
        if ( error ) {
            //update the visual text box with old values
            if ( !setterDMM.limit2_enable ) {
                txtLimit2Low.setText( "-2" );
            } else
                txtLimit2Low.setText( setterDMM.limit2_low_value + "" );
        }
    }

    private void txtLimit2HighFocusLost( FocusEvent e ) {
        this.setTxtLimit2High();
    }

     private void txtLimit2HighKeyPressed( KeyEvent e ) {
        if ( e.getKeyCode() == KeyEvent.VK_ENTER ) {
            this.setTxtLimit2High();
        }
    }

    /**
     * Same as limit 1 high for limit 2; the default text on error is 2.
     */
    private void setTxtLimit2High() {
        String s = txtLimit2High.getText().trim();
        boolean error = false;
        try {
            //error trapping limit 2 high
            double dTemp = Double.parseDouble( s );
            if ( !( dTemp >= ICL.rangeLimitHigh[0] && dTemp <= ICL.rangeLimitHigh[1] ) ) {
                JOptionPane.showMessageDialog( this, "DMM limit 2 high ("
                                               + s + ") out of range.", "Error Message",
                                               JOptionPane.ERROR_MESSAGE );
                error = true;
            }
            else {
                if ( initDMMConfigDone && ( setterDMM.limit2_high_value != dTemp ) ) {
                    btnRecall.setEnabled( recall_false );
                }
                setterDMM.limit2_high_value = dTemp;
                if ( settingOnly && initDMMConfigDone && !forceRefresh )
                    this.cmdDMMlimitsHigh( setterDMM.limit2_high_value, 2 );
            }
        }
        catch ( Exception exc ) {
            JOptionPane.showMessageDialog( this, "Invalid DMM limit 2 high ("
                                           + s + ").", "Error Message",
                                           JOptionPane.ERROR_MESSAGE );
            error = true;
        }
        if ( error ) {
            //update the visual text box with old values
            if ( !setterDMM.limit2_enable ) {
                txtLimit2High.setText( "2" );
            } else
                txtLimit2High.setText( setterDMM.limit2_high_value + "" );
        }
    }

    /**
     * After storing the enable, reruns the handler of whichever format radio is selected, so the
     * factor card and math_format follow that radio.
     */
    private void chkMathActionPerformed( ActionEvent e ) {
        if ( setterDMM != null ) {
            if ( initDMMConfigDone && ( setterDMM.math_enable != chkMath.isSelected() ) ) {
                btnRecall.setEnabled( recall_false );
            }
            setterDMM.math_enable = chkMath.isSelected();
            if ( settingOnly && initDMMConfigDone && !forceRefresh ) {
                this.cmdDMMMathEnable( setterDMM.math_enable );
            }
        }
        if ( btnPercent.isSelected() )
            this.btnPercentActionPerformed( e );
        if ( btnmxb.isSelected() )
            this.btnmxbActionPerformed( e );
        if ( btnReciprocal.isSelected() )
            this.btnReciprocalActionPerformed( e );
        if ( btnnone.isSelected() )
            this.btnnoneActionPerformed( e );
    }

    /**
     * Shows the none card and stores format 0. It acts only when this radio is selected, so
     * chkMathActionPerformed can call it without changing the selection.
     */
    private void btnnoneActionPerformed( ActionEvent e ) {
        CardLayout layout = ( CardLayout ) ( CardLayout ) factorPanel.getLayout();
        if ( btnnone.isSelected() ) {
            layout.show( factorPanel, "none" );
            if ( setterDMM != null ) {
                if ( initDMMConfigDone && ( setterDMM.math_format != 0 ) ) {
                    btnRecall.setEnabled( recall_false );
                }
                setterDMM.math_format = 0;
                if ( settingOnly && initDMMConfigDone && !forceRefresh )
                    this.cmdDMMMathFormat( setterDMM.math_format );
            }
        }
    }

    /**
     * Shows the percent card and stores format 2, which finishSetMath pairs with the percent
     * value.
     */
    private void btnPercentActionPerformed( ActionEvent event ) {
        CardLayout layout = ( CardLayout ) ( CardLayout ) factorPanel.getLayout();
        if ( btnPercent.isSelected() ) {
            layout.show( factorPanel, "percent" );
            if ( setterDMM != null ) {
                if ( initDMMConfigDone && ( setterDMM.math_format != 2 ) ) {
                    btnRecall.setEnabled( recall_false );
                }
                setterDMM.math_format = 2;
                if ( settingOnly && initDMMConfigDone && !forceRefresh )
                    this.cmdDMMMathFormat( setterDMM.math_format );
            }
        }
    }

    /**
     * Shows the mxb card and stores format 1, which finishSetMath pairs with the m factor, b
     * factor and units.
     */
    private void btnmxbActionPerformed( ActionEvent e ) {
        CardLayout layout = ( CardLayout ) ( CardLayout ) factorPanel.getLayout();
        if ( btnmxb.isSelected() ) {
            layout.show( factorPanel, "mxb" );
            if ( setterDMM != null ) {
                if ( initDMMConfigDone && ( setterDMM.math_format != 1 ) ) {
                    btnRecall.setEnabled( recall_false );
                }
                setterDMM.math_format = 1;
                if ( settingOnly && initDMMConfigDone && !forceRefresh )
                    this.cmdDMMMathFormat( setterDMM.math_format );
            }
        }
    }

    /**
     * Shows the empty reciprocal card and stores format 3.
     */
    private void btnReciprocalActionPerformed( ActionEvent e ) {
        CardLayout layout = ( CardLayout ) ( CardLayout ) factorPanel.getLayout();
        if ( btnReciprocal.isSelected() ) {
            layout.show( factorPanel, "reciprocal" );
            if ( setterDMM != null ) {
                if ( initDMMConfigDone && ( setterDMM.math_format != 3 ) ) {
                    btnRecall.setEnabled( recall_false );
                }
                setterDMM.math_format = 3;
                if ( settingOnly && initDMMConfigDone && !forceRefresh )
                    this.cmdDMMMathFormat( setterDMM.math_format );
            }
        }
    }

    private void txtPercentFocusLost( FocusEvent e ) {
        this.setTxtPercent();
    }

     private void txtPercentKeyPressed( KeyEvent e ) {
        if ( e.getKeyCode() == KeyEvent.VK_ENTER ) {
            this.setTxtPercent();
        }
    }

    /**
     * Checks the value against ICL.rangePercent. On error the field always reverts to the stored
     * percent, whatever the enable state.
     */
    private void setTxtPercent() {
        String s = txtPercent.getText().trim();
        boolean error = false;
        try {
            //error trapping math percent
            double dTemp = Double.parseDouble( s );
            if ( !( dTemp >= ICL.rangePercent[0] && dTemp <= ICL.rangePercent[1] ) ) {
                JOptionPane.showMessageDialog( this, "DMM math percent ("
                                               + s + ") out of range.", "Error Message",
                                               JOptionPane.ERROR_MESSAGE );
                error = true;
            }
            else {
                if ( initDMMConfigDone && ( setterDMM.math_percent != dTemp ) ) {
                    btnRecall.setEnabled( recall_false );
                }
                setterDMM.math_percent = dTemp;
                if ( settingOnly && initDMMConfigDone && !forceRefresh )
                    this.cmdDMMMathpercent( setterDMM.math_percent );
            }
        }
        catch ( Exception exc ) {
            JOptionPane.showMessageDialog( this, "Invalid DMM math percent ("
                                           + s + ").", "Error Message",
                                           JOptionPane.ERROR_MESSAGE );
            error = true;
        }
        if ( error ) {
            //update the visual text box with the old value
            txtPercent.setText( setterDMM.math_percent + "" );
        }
    }

        private void txtmFactorFocusLost( FocusEvent e ) {
        this.setTxtmFactor();
    }

     private void txtmFactorKeyPressed( KeyEvent e ) {
        if ( e.getKeyCode() == KeyEvent.VK_ENTER ) {
            this.setTxtmFactor();
        }
    }

    /**
     * Checks the value against ICL.rangemFactor. On error the field reverts to the stored m
     * factor.
     */
    private void setTxtmFactor() {
        String s = txtmFactor.getText().trim();
        boolean error = false;
        try {
            //error trapping math M factor
            double dTemp = Double.parseDouble( s );
            if ( !( dTemp >= ICL.rangemFactor[0] && dTemp <= ICL.rangemFactor[1] ) ) {
                JOptionPane.showMessageDialog( this, "DMM math M factor ("
                                               + s + ") out of range.", "Error Message",
                                               JOptionPane.ERROR_MESSAGE );
                error = true;
            }
            else {
                if ( initDMMConfigDone && ( setterDMM.math_m_factor != dTemp ) ) {
                    btnRecall.setEnabled( recall_false );
                }
                setterDMM.math_m_factor = dTemp;
                if ( settingOnly && initDMMConfigDone && !forceRefresh )
                    this.cmdDMMMathmxbmfactor( setterDMM.math_m_factor );
            }
        }
        catch ( Exception exc ) {
            JOptionPane.showMessageDialog( this, "Invalid DMM math M factor ("
                                           + s + ").", "Error Message",
                                           JOptionPane.ERROR_MESSAGE );
            error = true;
        }
        if ( error ) {
            //update the visual text box with the old value
            txtmFactor.setText( setterDMM.math_m_factor + "" );
        }
    }

    private void txtbFactorFocusLost( FocusEvent e ) {
        this.setTxtbFactor();
    }

     private void txtbFactorKeyPressed( KeyEvent e ) {
        if ( e.getKeyCode() == KeyEvent.VK_ENTER ) {
            this.setTxtbFactor();
        }
    }

    /**
     * Checks the value against ICL.rangebFactor. On error the field reverts to the stored b
     * factor.
     */
    private void setTxtbFactor() {
        String s = txtbFactor.getText().trim();
        boolean error = false;
        try {
            //error trapping math B factor
            double dTemp = Double.parseDouble( s );
            if ( !( dTemp >= ICL.rangebFactor[0] && dTemp <= ICL.rangebFactor[1] ) ) {
                JOptionPane.showMessageDialog( this, "DMM math B factor ("
                                               + s + ") out of range.", "Error Message",
                                               JOptionPane.ERROR_MESSAGE );
                error = true;
            }
            else {
                if ( initDMMConfigDone && ( setterDMM.math_b_factor != dTemp ) ) {
                    btnRecall.setEnabled( recall_false );
                }
                setterDMM.math_b_factor = dTemp;
                if ( settingOnly && initDMMConfigDone && !forceRefresh )
                    this.cmdDMMMathmxbbfactor( setterDMM.math_b_factor );
            }
        }
        catch ( Exception exc ) {
            JOptionPane.showMessageDialog( this, "Invalid DMM math B factor ("
                                           + s + ").", "Error Message",
                                           JOptionPane.ERROR_MESSAGE );
            error = true;
        }
        if ( error ) {
            //update the visual text box with the old value
            txtbFactor.setText( setterDMM.math_b_factor + "" );
        }
    }

    private void txtmxbUnitFocusLost( FocusEvent e ) {
        this.setTxtmxbUnit();
    }

     private void txtmxbUnitKeyPressed( KeyEvent e ) {
        if ( e.getKeyCode() == KeyEvent.VK_ENTER ) {
            this.setTxtmxbUnit();
        }
    }
       
    /**
     * Accepts one character, or a doubled backslash that is stored as a single backslash. An empty
     * field is left as it is, with no message and nothing stored. The character must lie in one of
     * the two spans given by ICL.rangeunitFactor or equal one of its three single entries.
     */
    private void setTxtmxbUnit()
    {
       char c;
       int errFound;
       String str;    
        
       errFound = 0;
       str = txtmxbUnit.getText().trim();
        if (str.length() != 1)
        {
            if (str.length() == 2 && str.charAt(0) == '\\' && str.charAt(1) == '\\')
            {
            }
            else
            {
                if (str.length() != 0)
                {
                    JOptionPane.showMessageDialog(this, "Invalid DMM math unit (" + str + ").",
                        "Error Message", JOptionPane.ERROR_MESSAGE);
                    errFound = 1;
                }
            }
        }
        // a single character, or an escaped backslash
        if (str.length() == 1 || (str.length() == 2 && str.charAt(0) == '\\' && str.charAt(1) == '\\'))
        {
            // For the doubled form charAt(0) is the backslash itself, so both forms reach the same
            // check.
            c = str.charAt(0);
            if ((c >= ICL.rangeunitFactor[0] && c <= ICL.rangeunitFactor[1]) || 
                (c >= ICL.rangeunitFactor[2] && c <= ICL.rangeunitFactor[3]) ||
                c == ICL.rangeunitFactor[4] || c == ICL.rangeunitFactor[5] ||
                c == ICL.rangeunitFactor[6])
            {
                if (initDMMConfigDone == true && setterDMM.math_mxb_units != c)
                {
                    btnRecall.setEnabled(recall_false);
                }
                setterDMM.math_mxb_units = c;
                if (settingOnly && initDMMConfigDone && forceRefresh == false)
                {
                    cmdDMMMathmxbunits(c);
                }
            }
            else
            {
                JOptionPane.showMessageDialog(this, "DMM math unit (" + str + ") out of range.",
                    "Error Message", JOptionPane.ERROR_MESSAGE);
                errFound = 1;
            }
        }
        if (errFound != 0)
        {
            txtmxbUnit.setText(INST.convertMXBUnit(setterDMM.math_mxb_units));
        }
    } 
    
/**
 * Clears the Unit's reference to this window before disposing of it.
 */
private void btnCancelActionPerformed(ActionEvent e)
   {
    // close this window.
    box.DMMConfigObjGUI = null;    
    this.dispose();
   }
   
    /**
     * Shows the card and the rel, filter, limit and math panels for setterDMM.function and prints
     * the index to standard output. Writing the function back leaves it unchanged.
     */
    private void txtFunctionActionPerformed(ActionEvent evt) {
        int n = setterDMM.function;
        System.out.println("Function index:" + n);
        CardLayout c2 = (CardLayout)funcSelectPanel.getLayout();

        c2.show(funcSelectPanel, INST.DMMFuncs[n]);
        if (INST.DMMFuncGUIComps[18][n] > 0) {
            avgPanel.setVisible(true);
        } else {
            avgPanel.setVisible(false);
        }
        if (INST.DMMFuncGUIComps[17][n] > 0) {
            relPanel.setVisible(true);
        } else {
            relPanel.setVisible(false);
        }
        if (INST.DMMFuncGUIComps[19][n] > 0) {
            limitPanel.setVisible(true);
        } else {
            limitPanel.setVisible(false);
        }
        if (INST.DMMFuncGUIComps[20][n] > 0) {
            mathPanel.setVisible(true);
        } else {
            mathPanel.setVisible(false);
        }
        setterDMM.function = n;
    }
   
    /**
     * Every selection sends dmm.func for the chosen function and clears the rel error guard. It
     * then shows that function's card and the panels marked in rows 17 to 20 of the table, and
     * stores the index in setterDMM.function.
     */
    private void cmbFunctionActionPerformed(ActionEvent evt) {
        int n = cmbFunction.getSelectedIndex();
        cmdDMMFunction(INST.DMMFuncNames[n]);
        rel_error_message = false;

        CardLayout c2 = (CardLayout)funcSelectPanel.getLayout();
        c2.show(funcSelectPanel, INST.DMMFuncs[n]);
        if (INST.DMMFuncGUIComps[18][n] > 0) {
            avgPanel.setVisible(true);
        } else {
            avgPanel.setVisible(false);
        }
        if (INST.DMMFuncGUIComps[17][n] > 0) {
            relPanel.setVisible(true);
        } else {
            relPanel.setVisible(false);
        }
        if (INST.DMMFuncGUIComps[19][n] > 0) {
            limitPanel.setVisible(true);
        } else {
            limitPanel.setVisible(false);
        }
        if (INST.DMMFuncGUIComps[20][n] > 0) {
            mathPanel.setVisible(true);
        } else {
            mathPanel.setVisible(false);
        }
        setterDMM.function = n;
    }

    /**
     * Replaces the # marker inside the quotes with s, giving dmm.func="s". In configuration mode
     * it also marks an active-setting reply as awaited.
     */
    private void cmdDMMFunction(String s) {
        bufCmd = new StringBuffer("dmm.func=\"#\"");
        int pos = bufCmd.indexOf("#");
        bufCmd.replace(pos, pos + 1, s);
        box.sendCommand(bufCmd.toString());
        if (settingOnly == false) {
            waitActiveSetting = true;
        }
    }

    private void cmdDMMUnit(int i) {
        bufCmd = new StringBuffer("dmm.units=" + i);
        box.sendCommand(bufCmd.toString());
    }

    private void cmdDMMdBRef(double d) {
        bufCmd = new StringBuffer("dmm.dbreference=" + d);
        box.sendCommand(bufCmd.toString());
    }

    private void cmdDMMInputDivider(boolean b) {
        // Boolean settings are sent as 1 or 0.
        bufCmd = new StringBuffer("dmm.inputdivider=" + (b ? 1 : 0));
        box.sendCommand(bufCmd.toString());
    }

    private void cmdDMMNPLC(double d) {
        bufCmd = new StringBuffer("dmm.nplc=" + d);
        box.sendCommand(bufCmd.toString());
    }

    private void cmdDMMAperture(double d) {
        bufCmd = new StringBuffer("dmm.aperture=" + d);
        box.sendCommand(bufCmd.toString());
    }

    private void cmdDMMLineSync(boolean b) {
        bufCmd = new StringBuffer("dmm.linesync=" + (b ? 1 : 0));
        box.sendCommand(bufCmd.toString());
    }

    private void cmdDMMAutoRange(boolean b) {
        bufCmd = new StringBuffer("dmm.autorange=" + (b ? 1 : 0));
        box.sendCommand(bufCmd.toString());
    }

    /**
     * Appended with Java's default double format; a range of 10 is sent as dmm.range=10.0.
     */
    private void cmdDMMRange(double d) {
        bufCmd = new StringBuffer("dmm.range=" + d);
        box.sendCommand(bufCmd.toString());
    }

    /**
     * The digits value is cut to an int, so 6.5 is sent as dmm.displaydigits=6.
     */
    private void cmdDMMDigits(double digits) {
        bufCmd = new StringBuffer("dmm.displaydigits=" + (int)digits);
        box.sendCommand(bufCmd.toString());
    }

    /**
     * Takes a double, so a whole value is sent with a trailing .0, for example dmm.autozero=1.0;
     * auto delay and bandwidth do the same.
     */
    private void cmdDMMAutoZero(double d) {
        bufCmd = new StringBuffer("dmm.autozero=" + d);
        box.sendCommand(bufCmd.toString());
    }

    private void cmdDMMAutoDelay(double d) {
        bufCmd = new StringBuffer("dmm.autodelay=" + d);
        box.sendCommand(bufCmd.toString());
    }

    private void cmdDMMBandwidth(double d) {
        bufCmd = new StringBuffer("dmm.detectorbandwidth=" + d);
        box.sendCommand(bufCmd.toString());
    }

    private void cmdDMMDryCircuit(boolean b) {
        bufCmd = new StringBuffer("dmm.drycircuit=" + (b ? 1 : 0));
        box.sendCommand(bufCmd.toString());
    }

    private void cmdDMMThreshold(double d) {
        bufCmd = new StringBuffer("dmm.threshold=" + d);
        box.sendCommand(bufCmd.toString());
    }

    private void cmdDMMOffsetComp(boolean b) {
        bufCmd = new StringBuffer("dmm.offsetcompensation=" + (b ? 1 : 0));
        box.sendCommand(bufCmd.toString());
    }

    private void cmdDMMOpenDetector(boolean b) {
        bufCmd = new StringBuffer("dmm.opendetector=" + (b ? 1 : 0));
        box.sendCommand(bufCmd.toString());
    }

    /**
     * The transducer passes through a double parameter, so transducer 1 is sent as
     * dmm.transducer=1.0.
     */
    private void cmdDMMTransducer(double d) {
        bufCmd = new StringBuffer("dmm.transducer=" + d);
        box.sendCommand(bufCmd.toString());
    }

    private void cmdDMMThermocouple(int i) {
        bufCmd = new StringBuffer("dmm.thermocouple=" + i);
        box.sendCommand(bufCmd.toString());
    }

    private void cmdDMMRefJunct(int i) {
        bufCmd = new StringBuffer("dmm.refjunction=" + i);
        box.sendCommand(bufCmd.toString());
    }

    private void cmdDMMSimRefTemp(double d) {
        bufCmd = new StringBuffer("dmm.simreftemperature=" + d);
        box.sendCommand(bufCmd.toString());
    }

    private void cmdDMM3RTD(int i) {
        bufCmd = new StringBuffer("dmm.threertd=" + i);
        box.sendCommand(bufCmd.toString());
    }

    private void cmdDMM4RTD(int i) {
        bufCmd = new StringBuffer("dmm.fourrtd=" + i);
        box.sendCommand(bufCmd.toString());
    }

    private void cmdDMMThermistor(int i) {
        bufCmd = new StringBuffer("dmm.thermistor=" + i);
        box.sendCommand(bufCmd.toString());
    }

    private void cmdDMMAlpha(double d) {
        bufCmd = new StringBuffer("dmm.rtdalpha=" + d);
        box.sendCommand(bufCmd.toString());
    }

    private void cmdDMMBeta(double d) {
        bufCmd = new StringBuffer("dmm.rtdbeta=" + d);
        box.sendCommand(bufCmd.toString());
    }

    private void cmdDMMDelta(double d) {
        bufCmd = new StringBuffer("dmm.rtddelta=" + d);
        box.sendCommand(bufCmd.toString());
    }

    private void cmdDMMRzero(double d) {
        bufCmd = new StringBuffer("dmm.rtdzero=" + d);
        box.sendCommand(bufCmd.toString());
    }

    /**
     * Pushes setterDMM to the instrument, sending only what differs from box.activeDMMConfig. A
     * different function is sent alone, and the rest waits for activeConfigCallback to call back
     * in. Otherwise each component kind the function shows is compared and sent. The rel, filter,
     * limit and math groups then go through their enable flags, and a pending new configuration is
     * stored once no enable reply is awaited.
     */
    private void setFunctions() {
        int n = setterDMM.function;
        String func = INST.DMMFuncNames[n];
        if (n != box.activeDMMConfig.function) {
            waitActiveConfig = true;

            cmdDMMFunction(func);

            // Clearing the group wait flags drops any enable replies still expected from an
            // earlier pass.
            waitRelEnable = false;
            waitFilterEnable = false;
            waitLimit1Enable = false;
            waitLimit2Enable = false;
            waitMathEnable = false;
        }
        // While a function change is outstanding nothing else is sent.
        if (waitActiveConfig == false) {
            for (int i = 0; i < totalDMMComps; i++) {
                int j = DMMFuncGUICompIndex[i][n];
                if (j <= 0) {
                    continue;
                }
                j--;
                switch (i) {
                    case 0: {
                        if (setterDMM.units != box.activeDMMConfig.units) {
                            cmdDMMUnit(setterDMM.units);
                        }
                        break;
                    }
                    case 1: {
                        // The dB reference is compared and sent only when units is 1.
                        if (setterDMM.units == 1 && setterDMM.db_reference != box.activeDMMConfig.db_reference) {
                            cmdDMMdBRef(setterDMM.db_reference);
                        }
                        break;
                    }
                    case 2: {
                        if (setterDMM.input_divider != box.activeDMMConfig.input_divider) {
                            cmdDMMInputDivider(setterDMM.input_divider);
                        }
                        break;
                    }
                    // Reads the integration combo. From function 9 on the row-4 slot is one above
                    // the row-3 slot, so j - 1 picks the combo. For functions 1 and 5 the
                    // bandwidth is sent here if it differs, and then the active bandwidth is
                    // copied back into setterDMM.
                    case 4: {
                        int selected;
                        if (n >= 9) {
                            selected = cmbDMMIntegrations[j-1].getSelectedIndex();
                        } else {
                            selected = cmbDMMIntegrations[j].getSelectedIndex();
                        }
                        int k = DMMFuncGUICompIndex[i][n];
                        if (k > 0) {
                            k--;
                            if (n == 1 || n == 5) {
                                if (setterDMM.bandwidth != box.activeDMMConfig.bandwidth) {
                                    cmdDMMBandwidth(setterDMM.bandwidth);
                                }
                                setterDMM.bandwidth = box.activeDMMConfig.bandwidth;
                            }
                            // NPLC or aperture is sent only while the field is enabled, which the
                            // bandwidth rule turns off for the two lowest bandwidth entries.
                            if (txtDMMIntegrations[k].isEnabled()) {
                                if (selected == 0) {
                                    if (setterDMM.nplc != box.activeDMMConfig.nplc) {
                                        cmdDMMNPLC(setterDMM.nplc);
                                    }
                                } else {
                                    if (setterDMM.aperture != box.activeDMMConfig.aperture) {
                                        cmdDMMAperture(setterDMM.aperture);
                                    }
                                }
                            }
                        }
                        break;
                    }
                    case 5: {
                        if (setterDMM.aperture != box.activeDMMConfig.aperture) {
                            cmdDMMAperture(setterDMM.aperture);
                        }
                        break;
                    }
                    case 6: {
                        if (setterDMM.line_sync != box.activeDMMConfig.line_sync) {
                            cmdDMMLineSync(setterDMM.line_sync);
                        }
                        break;
                    }
                    case 7: {
                        // The auto range state is sent first; a fixed range is compared and sent
                        // only when auto range is off.
                        if (setterDMM.auto_range != box.activeDMMConfig.auto_range) {
                            cmdDMMAutoRange(setterDMM.auto_range);
                        }
                        if (setterDMM.auto_range == false) {
                            if (setterDMM.range != box.activeDMMConfig.range) {
                                cmdDMMRange(setterDMM.range);
                            }
                        }
                        break;
                    }
                    case 8: {
                        // Function 7 never sends digits from here.
                        if (n != 7) {
                            if (setterDMM.digits != box.activeDMMConfig.digits) {
                                cmdDMMDigits(setterDMM.digits);
                            }
                        }
                        break;
                    }
                    case 9: {
                        if (setterDMM.auto_zero != box.activeDMMConfig.auto_zero) {
                            cmdDMMAutoZero(setterDMM.auto_zero);
                        }
                        break;
                    }
                    case 10: {
                        if (setterDMM.auto_delay != box.activeDMMConfig.auto_delay) {
                            cmdDMMAutoDelay(setterDMM.auto_delay);
                        }
                        break;
                    }
                    case 11: {
                        if (setterDMM.bandwidth != box.activeDMMConfig.bandwidth) {
                            cmdDMMBandwidth(setterDMM.bandwidth);
                        }
                        break;
                    }
                    case 12: {
                        if (setterDMM.transducer != box.activeDMMConfig.transducer) {
                            cmdDMMTransducer(setterDMM.transducer);
                        }
                        // Transducer 1 covers thermocouple type, reference junction and simulated
                        // temperature; 2 the thermistor type; 3 and 4 the three- and four-wire RTD
                        // types with their constants and offset compensation.
                        switch (setterDMM.transducer) {
                            case 1: {
                                if (setterDMM.thermocouple != box.activeDMMConfig.thermocouple) {
                                    cmdDMMThermocouple(setterDMM.thermocouple);
                                }
                                if (setterDMM.ref_junct != box.activeDMMConfig.ref_junct) {
                                    cmdDMMRefJunct(setterDMM.ref_junct);
                                }
                                // The simulated reference temperature is sent only when ref_junct
                                // is 0. The instrument reports it in its own active units, so it
                                // is converted into the GUI's units before comparing. Units 2, 3
                                // and 4 go through the C, K and F helpers. Equal units skip
                                // conversion.
                                if (setterDMM.ref_junct == 0) {
                                    double tempGUI = box.activeDMMConfig.sim_ref_temp;
                                    if (setterDMM.units == 2 && box.activeDMMConfig.units == 3) {
                                        tempGUI = INST.tempKtoC(tempGUI);
                                    } else if (setterDMM.units == 2 
                                        && box.activeDMMConfig.units == 4) 
                                    {
                                        tempGUI = INST.tempFtoC(tempGUI);
                                    } else if (setterDMM.units == 3
                                        && box.activeDMMConfig.units == 2) 
                                    {
                                        tempGUI = INST.tempCtoK(tempGUI);
                                    } else if (setterDMM.units == 3
                                        && box.activeDMMConfig.units == 4) 
                                    {
                                        tempGUI = INST.tempFtoK(tempGUI);
                                    } else if (setterDMM.units == 4 
                                        && box.activeDMMConfig.units == 2) 
                                    {
                                        tempGUI = INST.tempCtoF(tempGUI);
                                    } else if (setterDMM.units == 4
                                        && box.activeDMMConfig.units == 3) 
                                    {
                                        tempGUI = INST.tempKtoF(tempGUI);
                                    }
                                    if (setterDMM.sim_ref_temp != tempGUI) {
                                        cmdDMMSimRefTemp(setterDMM.sim_ref_temp);
                                    }
                                }
                                break;
                            }
                            case 2: {
                                if (setterDMM.thermistor != box.activeDMMConfig.thermistor) {
                                    cmdDMMThermistor(setterDMM.thermistor);
                                }
                                break;
                            }
                            case 3: 
                            case 4: {
                                int type;
                                if ((setterDMM.transducer - 3) == 0) {
                                    type = setterDMM.three_rtd;
                                    if (setterDMM.three_rtd != box.activeDMMConfig.three_rtd) {
                                        cmdDMM3RTD(setterDMM.three_rtd);
                                    }
                                } else {
                                    type = setterDMM.four_rtd;
                                    if (setterDMM.four_rtd != box.activeDMMConfig.four_rtd) {
                                        cmdDMM4RTD(setterDMM.four_rtd);
                                    }
                                }
                                // User constants are sent only when the RTD type equals the last
                                // INST.DMMRTDTypeVals entry, the same type that shows the constant
                                // fields.
                                int typeVal = (INST.DMMRTDTypeVals[INST.DMMRTDTypeVals
                                    .length - 1]);

                                if (type == typeVal) {
                                    if (setterDMM.user_alpha != box.activeDMMConfig.user_alpha) {
                                        cmdDMMAlpha(setterDMM.user_alpha);
                                    }
                                    if (setterDMM.user_beta != box.activeDMMConfig.user_beta) {
                                        cmdDMMBeta(setterDMM.user_beta);
                                    }
                                    if (setterDMM.user_delta != box.activeDMMConfig.user_delta) {
                                        cmdDMMDelta(setterDMM.user_delta);
                                    }
                                    if (setterDMM.user_zero != box.activeDMMConfig.user_zero) {
                                        cmdDMMRzero(setterDMM.user_zero);
                                    }
                                }
                                if (setterDMM.offset_compensation
                                    != box.activeDMMConfig.offset_compensation) 
                                {
                                    cmdDMMOffsetComp(setterDMM.offset_compensation);
                                }
                                break;
                            }
                        }
                        break;
                    }
                    case 13: {
                        if (setterDMM.dry_circuit != box.activeDMMConfig.dry_circuit) {
                            cmdDMMDryCircuit(setterDMM.dry_circuit);
                        }
                        break;
                    }
                    case 14: {
                        if (setterDMM.threshold != box.activeDMMConfig.threshold) {
                            cmdDMMThreshold(setterDMM.threshold);
                        }
                        break;
                    }
                    case 15: {
                        // Function 7 is skipped here, as its offset compensation is handled in the
                        // RTD branch of the transducer case.
                        if (n != 7) {
                            if (setterDMM.offset_compensation
                                != box.activeDMMConfig.offset_compensation) 
                            {
                                cmdDMMOffsetComp(setterDMM.offset_compensation);
                            }
                            // Also sets the check box to the stored value; setSelected fires no
                            // action event.
                            chkDMMOffsetComps[j].setSelected(setterDMM.offset_compensation);
                        }
                        break;
                    }
                    case 16: {
                        if (setterDMM.open_detector != box.activeDMMConfig.open_detector) {
                            cmdDMMOpenDetector(setterDMM.open_detector);
                        }
                        break;
                    }
                }
            }
            // Each option group is handled only when its panel is shown for this function. If the
            // enable state differs, the enable is sent and the matching wait flag is set. The
            // remaining settings for that group are then applied once the instrument confirms. If
            // the state already matches and is on, the remaining settings are pushed at once.
            // The pending save is held back while the groups are handled, so no group saves the
            // configuration before the others have been sent.
            boolean newPending = pendingNew;
            pendingNew = false;
            if (relPanel.isVisible()) {
                if (setterDMM.rel_enable != box.activeDMMConfig.rel_enable) {
                    waitRelEnable = true;
                    cmdDMMRelEnable(setterDMM.rel_enable);
                } else {
                    if (setterDMM.rel_enable) {
                        finishSetRel();
                    }
                }
            }
            if (avgPanel.isVisible()) {
                if (setterDMM.filter_enable != box.activeDMMConfig.filter_enable) {
                    waitFilterEnable = true;
                    cmdDMMFilterEnable(setterDMM.filter_enable);
                } else {
                    if (setterDMM.filter_enable) {
                        finishSetFilter();
                    }
                }
            }
            if (limitPanel.isVisible()) {
                if (setterDMM.limit1_enable != box.activeDMMConfig.limit1_enable) {
                    waitLimit1Enable = true;
                    cmdDMMLimitsEnable(setterDMM.limit1_enable, 1);
                } else {
                    if (setterDMM.limit1_enable) {
                        finishSetLimits(1);
                    }
                }
                if (setterDMM.limit2_enable != box.activeDMMConfig.limit2_enable) {
                    waitLimit2Enable = true;
                    cmdDMMLimitsEnable(setterDMM.limit2_enable, 2);
                } else {
                    if (setterDMM.limit2_enable) {
                        finishSetLimits(2);
                    }
                }
            }
            if (mathPanel.isVisible()) {
                if (setterDMM.math_enable != box.activeDMMConfig.math_enable) {
                    waitMathEnable = true;
                    cmdDMMMathEnable(setterDMM.math_enable);
                } else {
                    if (setterDMM.math_enable) {
                        finishSetMath();
                    }
                }
            }
            // The saved flag is restored, and the configuration is stored now only if none of the
            // groups above is still waiting for a reply.
            pendingNew = newPending;
            if (pendingNew && !waitRelEnable && !waitFilterEnable
                && !waitLimit1Enable && !waitLimit2Enable && !waitMathEnable) 
            {
                finsishNewDMMConfig();
            }
        }
    }
 
    private void cmdDMMRelEnable(boolean b) {
        bufCmd = new StringBuffer("dmm.rel.enable=" + (b ? 1 : 0));
        box.sendCommand(bufCmd.toString());
    }

    private void cmdDMMFilterEnable(boolean b) {
        bufCmd = new StringBuffer("dmm.filter.enable=" + (b ? 1 : 0));
        box.sendCommand(bufCmd.toString());
    }

    private void cmdDMMLimitsEnable(boolean a, int n) {
 
        // Example: limit 2 off gives dmm.limit[2].enable=0.
        bufCmd = new StringBuffer("dmm.limit[#].enable=");
        
        int length = bufCmd.indexOf( "#" );
        bufCmd.replace( length, length+1, n+"" );
        bufCmd.append((a ? 1 : 0));
        
        box.sendCommand( bufCmd.toString() );      
    }     
	
	private void cmdDMMMathEnable(boolean enable)
	{
		bufCmd = new StringBuffer("dmm.math.enable=" + (enable ? 1:0) );
		box.sendCommand(bufCmd.toString());
	}
	
	
	// Update the inner panel
	private void showFunctions(int funcIndex)
	{
		
		// First activate the appropriate sub panel
		String funcName = INST.DMMFuncs[funcIndex];
		((CardLayout)funcSelectPanel.getLayout()).show(funcSelectPanel, funcName);
		
		// Copies setterDMM into the controls of the function's card and sets each control's
		// enabled or editable state from box.ViewOnly. In setting-only mode after setup, outside a
		// forced refresh, it either writes the applied or failed status or syncs cmbFunction;
		// otherwise it names the function in txtFunction.
		int funcCopy = funcIndex;
		
		if (settingOnly == true && initDMMConfigDone == true && forceRefresh == false)
		{
			
			// Compares the combo's index with setterDMM.function to report whether the awaited
			// function change took effect.
			if (waitActiveSetting == true)
			{
				waitActiveSetting = false;
				int funcIndex2 = cmbFunction.getSelectedIndex();
				if (funcIndex2 == setterDMM.function) {
					lblSettingStatus.setText(INST.DMMFuncNames[setterDMM.function] + " applied.");				
				} else{
					lblSettingStatus.setText("Apply " + INST.DMMFuncNames[funcIndex2] + " failed.");
				}
				
			}
			else
			{
				// Selecting a different index fires cmbFunctionActionPerformed, which sends
				// dmm.func again and stores the index in setterDMM.function.
				if (cmbFunction.getSelectedIndex() != funcIndex) {
					cmbFunction.setSelectedIndex(funcIndex);
				}
			}
	
		}
		else // for normal INST 
		{
			txtFunction.setText(INST.DMMFuncs[funcIndex]);
		}
		// Refresh the comps according to their index
		// in the selected function
		// check the validity of the index
		
		for (int i=0; i < totalDMMComps; i++)
		{
			int gCompIndex = DMMFuncGUICompIndex[i][funcIndex];
			int gCompType = INST.DMMFuncGUIComps[i][funcIndex];
			if (gCompIndex <= 0)
				continue;
			
			gCompIndex = gCompIndex - 1; // index starts with 0
			int j;
			switch (i)
			{
			
				case compIndex_UnitRadio: switch(gCompType)
					{
						// Volt units index the radio row directly by setterDMM.units. Temperature
						// units start at 2, so units 3 selects radio 1.
						case 1: if ( btnDMMUnitRadios[gCompIndex][setterDMM.units] != null ) 
						{
							btnDMMUnitRadios[gCompIndex][setterDMM.units].setSelected(true);
						}
						break;
						case 2: btnDMMUnitRadios[gCompIndex][setterDMM.units-2].setSelected(true);
					}
					
					for (j=0; j < btnDMMUnitRadios[gCompIndex].length; j++)
					{
						if (btnDMMUnitRadios[gCompIndex][j] != null)
							btnDMMUnitRadios[gCompIndex][j].setEnabled(!box.ViewOnly);
					}
				break;
				
				case compIndex_dBRef: txtDMMdBRefs[gCompIndex].setText(setterDMM.db_reference + "");
					txtDMMdBRefs[gCompIndex].setEditable(!box.ViewOnly);
				break;
				
				case compIndex_InputDivide: chkDMMInputDivider[gCompIndex].setSelected(setterDMM.input_divider);
					chkDMMInputDivider[gCompIndex].setEnabled(!box.ViewOnly);
				break;
				
				case compIndex_Integration: 
				{
					int tempval;
					// From function 9 on, the combo slot is one below the field slot, as in
					// setFunctions. The field shows nplc when the combo is at index 0 and the
					// aperture otherwise.
					if (funcCopy >= 9) {
						tempval = cmbDMMIntegrations[gCompIndex - 1].getSelectedIndex();
						cmbDMMIntegrations[gCompIndex - 1].setEnabled(!box.ViewOnly);
					}
					else{
						tempval = cmbDMMIntegrations[gCompIndex].getSelectedIndex();
						cmbDMMIntegrations[gCompIndex].setEnabled(!box.ViewOnly);
					}
					if (tempval == 0) {
						txtDMMIntegrations[gCompIndex].setText(INST.aperFormatter.format(setterDMM.nplc) + "");	
					}else {
						txtDMMIntegrations[gCompIndex].setText(INST.aperFormatter.format(setterDMM.aperture) + "");
					}
					
				txtDMMIntegrations[gCompIndex].setEditable(!box.ViewOnly);	
				if (gCompType == 2)
					txtDMMIntegrations[gCompIndex].setEditable(false);
				}
				break;
				
				case compIndex_Aperture: txtDMMApertures[gCompIndex].setText(INST.aperFormatter.format(setterDMM.aperture) + "");
					txtDMMApertures[gCompIndex].setEditable(!box.ViewOnly);
				break;
				
				case compIndex_LineSync: chkDMMLineSyncs[gCompIndex].setSelected(setterDMM.line_sync);
					chkDMMLineSyncs[gCompIndex].setEnabled(!box.ViewOnly);
				break;
				
				case compIndex_Range: 
				{
					// A fixed range is shown by counting the list values at or below it. Because
					// combo entry 0 is Auto, that count is the combo index of the largest value
					// not above the range. Example: list 0.1, 1, 10 with range 1 counts 2 and
					// selects the 1 entry. A range below every value counts 0 and selects entry 1.
					if (setterDMM.auto_range == true)
					{
						cmbDMMRanges[gCompIndex].setSelectedIndex(0);
					}
					else
					{
						j = 0;
						int ilength;
						switch (gCompType)
						{
							case 1: ilength = INST.DMMVRanges.length;
								while ( j < ilength && setterDMM.range >= INST.DMMVRanges[j] )
									j++;
							break;
							case 2: ilength = INST.DMM2RRanges.length;
								while ( j < ilength && setterDMM.range >= INST.DMM2RRanges[j] )
									j++;
							break;
							case 3: ilength = INST.DMM4RRanges.length;
								while ( j < ilength && setterDMM.range >= INST.DMM4RRanges[j] )
									j++;
							break;
							case 4: ilength = INST.DMMDCIRanges.length;
								while ( j < ilength && setterDMM.range >= INST.DMMDCIRanges[j] )
									j++;
							break;
							case 5: ilength = INST.DMMACIRanges.length;
								while ( j < ilength && setterDMM.range >= INST.DMMACIRanges[j] )
									j++;
							break;
				
						}
						if (j > 0)
							cmbDMMRanges[gCompIndex].setSelectedIndex(j);
						else
							cmbDMMRanges[gCompIndex].setSelectedIndex(1);
					}
					cmbDMMRanges[gCompIndex].setEnabled(!box.ViewOnly);
				}
				break;
				
				case compIndex_Digits: {
					int ilength;
					switch (gCompType)
					{
						case 1:
						{
							// Counts the leading entries at or above the stored digits and selects
							// the last of them, so the list must be descending. Example: list 7.5,
							// 6.5, 5.5 with 6.5 counts 2 and selects index 1. A value above every
							// entry selects index 0.
							ilength = INST.DMMDigits.length;
							j = 0;						
							while ( j < ilength && setterDMM.digits <= INST.DMMDigits[j] )
								j++;
							
							if (j > 0)
								cmbDMMDigits[gCompIndex].setSelectedIndex(j-1);
							else
								cmbDMMDigits[gCompIndex].setSelectedIndex(0);
						}
						
						break;
					}
					
					cmbDMMDigits[gCompIndex].setEnabled(!box.ViewOnly);
				}
				break;
				// Selects the entry whose INST value equals the stored value cut to an int; with
				// no match the selection stays as it was.
				case compIndex_AutoZero: {
					int ilength = INST.DMMAutoZeros.length;
					for (j=0; j < ilength; j++)
					{
						if ((int)setterDMM.auto_zero == INST.DMMAutoZeros[j])
						{
							cmbDMMAutoZeros[gCompIndex].setSelectedIndex(j);
						}
					}
					
					cmbDMMAutoZeros[gCompIndex].setEnabled(!box.ViewOnly);
				}
				break;
				
				case compIndex_AutoDelay: {
					int ilength = INST.DMMAutoDelays.length;
					for (j=0; j < ilength; j++)
					{
						if ((int)setterDMM.auto_delay == INST.DMMAutoDelays[j])
						{
							cmbDMMAutoDelays[gCompIndex].setSelectedIndex(j);
						}
					}
					
					cmbDMMAutoDelays[gCompIndex].setEnabled(!box.ViewOnly);
				}
				break;
				
				case compIndex_Bandwidth: {
					int ilength = INST.DMMBandwidthRanges.length;
					j = 0;
					// Selects the last list value not above the stored bandwidth, so the list must
					// be ascending. A value below every entry selects index 0.
					while ( j < ilength && setterDMM.bandwidth >= INST.DMMBandwidthRanges[j] )
						j++;
					if (j > 0)
					{
						cmbDMMBandwidths[gCompIndex].setSelectedIndex(j-1);
					}
					else
					{
						cmbDMMBandwidths[gCompIndex].setSelectedIndex(0);
					}
					
					cmbDMMBandwidths[gCompIndex].setEnabled(!box.ViewOnly);
							
				}
				break;
				
				case compIndex_Thermo: {
					 int gln;
					 int glnth;
					 int ilength = INST.DMMTransVals.length;
					 CardLayout cl = (CardLayout)ThermoConfigPanel.getLayout();
					 // Transducer values from 1 to the last INST.DMMTransVals entry show card
					 // transducer - 1 and select the same combo index; other values leave the card
					 // and combo unchanged. Selecting the combo fires
					 // cmbTransducerTypeActionPerformed, which stores the same value back.
					 if (setterDMM.transducer > 0 && setterDMM.transducer <= INST.DMMTransVals[ilength-1]) {
						cl.show(ThermoConfigPanel, INST.DMMTransTypes[setterDMM.transducer-1]);
						cmbTransducerType.setEnabled(!box.ViewOnly);
						cmbTransducerType.setSelectedIndex(setterDMM.transducer-1);
					 
					 switch (setterDMM.transducer) {
						 case 1:
							gln = INST.DMMThermoTypeVals.length;
							for (glnth = 0; glnth < gln;  glnth++) {
								if (box.ViewOnly) radioThermos[glnth].setEnabled(false);
								if (setterDMM.thermocouple == INST.DMMThermoTypeVals[glnth]) {
									radioThermos[glnth].setSelected(true);
								}
							}
							 
							// Reference junction values outside the span of INST.DMMRefJuncVals
							// fall back to entry 0.
							gln = INST.DMMRefJuncVals.length;
							if (setterDMM.ref_junct >= INST.DMMRefJuncVals[0] && setterDMM.ref_junct <= INST.DMMRefJuncVals[gln-1]) {
								cmbThermoJuncType.setSelectedIndex(setterDMM.ref_junct);
							} else {
								cmbThermoJuncType.setSelectedIndex(0);
							}
							
							cmbThermoJuncType.setEnabled(!box.ViewOnly);
							txtThermoSimuValue.setText(setterDMM.sim_ref_temp + "");
							txtThermoSimuValue.setEditable(!box.ViewOnly);
							
						 break;
						 
						 case 2:
							gln = INST.DMMThermistorTypeVals.length;
							for (glnth = 0; glnth < gln;  glnth++) {
								if (box.ViewOnly) radioThermis[glnth].setEnabled(false);
								if (setterDMM.thermistor == INST.DMMThermistorTypeVals[glnth]) {
									radioThermis[glnth].setSelected(true);
								}
							}	
						break;
						
						case 3:
						case 4: 
						{
							int iRTD = setterDMM.transducer-3;
							int rtdVal;
							if (iRTD == 0){
								rtdVal = setterDMM.three_rtd;
							} else {
								rtdVal = setterDMM.four_rtd;
							}
							gln = INST.DMMRTDTypeVals.length;
							for (glnth = 0; glnth < gln; glnth++) {
								
								{
									radioFRTDs[iRTD][glnth].setEnabled(!box.ViewOnly);
									if (rtdVal == INST.DMMRTDTypeVals[glnth]) {
										radioFRTDs[iRTD][glnth].setSelected(true);
									}	
								}
							}
							// The constant fields are filled and shown only for the last RTD type.
							// Any other type hides them and blanks their text.
							if (rtdVal == INST.DMMRTDTypeVals[gln-1]) {
								
								txtFRTDAlpha[iRTD].setText(setterDMM.user_alpha + "");
								txtFRTDAlpha[iRTD].setEnabled(!box.ViewOnly);
								txtFRTDAlpha[iRTD].setEditable(!box.ViewOnly);
								txtFRTDAlpha[iRTD].setVisible(true);
								lblFRTDAlpha[iRTD].setVisible(true);
								
								txtFRTDBeta[iRTD].setText(setterDMM.user_beta + "");
								txtFRTDBeta[iRTD].setEnabled(!box.ViewOnly);
								txtFRTDBeta[iRTD].setEditable(!box.ViewOnly);
								txtFRTDBeta[iRTD].setVisible(true);
								lblFRTDBeta[iRTD].setVisible(true);
								
								txtFRTDDelta[iRTD].setText(setterDMM.user_delta + "");
								txtFRTDDelta[iRTD].setEnabled(!box.ViewOnly);
								txtFRTDDelta[iRTD].setEditable(!box.ViewOnly);	
								txtFRTDDelta[iRTD].setVisible(true);
								lblFRTDDelta[iRTD].setVisible(true);
								
								txtFRTDRzero[iRTD].setText(setterDMM.user_zero + "");
								txtFRTDRzero[iRTD].setEnabled(!box.ViewOnly);
								txtFRTDRzero[iRTD].setEditable(!box.ViewOnly);	
								txtFRTDRzero[iRTD].setVisible(true);
								lblFRTDRzero[iRTD].setVisible(true);
								
							} else {	//not user-defined							
								
								txtFRTDAlpha[iRTD].setEnabled(false);
								txtFRTDAlpha[iRTD].setVisible(false);
								txtFRTDAlpha[iRTD].setText("");
								lblFRTDAlpha[iRTD].setVisible(false);
								
								txtFRTDBeta[iRTD].setEnabled(false);
								txtFRTDBeta[iRTD].setVisible(false);
								txtFRTDBeta[iRTD].setText("");
								lblFRTDBeta[iRTD].setVisible(false);
								
								txtFRTDDelta[iRTD].setEnabled(false);
								txtFRTDDelta[iRTD].setVisible(false);
								txtFRTDDelta[iRTD].setText("");
								lblFRTDDelta[iRTD].setVisible(false);
								
								txtFRTDRzero[iRTD].setEnabled(false);
								txtFRTDRzero[iRTD].setVisible(false);
								txtFRTDRzero[iRTD].setText("");
								lblFRTDRzero[iRTD].setVisible(false);
							}
							
						}
						break;
						
						}
					
					}
				}
				break;
				
				case compIndex_DryCircuit:  chkDMMDryCircuits[gCompIndex].setSelected(setterDMM.dry_circuit);
					chkDMMDryCircuits[gCompIndex].setEnabled(!box.ViewOnly);
				break;
				
				case compIndex_Threshold: {
					 txtDMMThresholds[gCompIndex].setText(setterDMM.threshold + "");
					 txtDMMThresholds[gCompIndex].setEditable(!box.ViewOnly);
					 // Slot 1 syncs the function 8 combo and slot 0 the function 6 combo, both by
					 // the numeric value. The selection fires the range handlers, which run the
					 // threshold check again.
					 if (gCompIndex == 1) {
						 cmbThresRange.setSelectedItem(setterDMM.threshold);
					 }
					 if (gCompIndex == 0) {
						 cmbFreqThresRange.setSelectedItem(setterDMM.threshold);
					 }
				}
				break;
				
				case compIndex_OffsetComp: chkDMMOffsetComps[gCompIndex].setSelected(setterDMM.offset_compensation);
					chkDMMOffsetComps[gCompIndex].setEnabled(!box.ViewOnly);
				break;
				
				case compIndex_OpenDetector: chkDMMOpenDetectors[gCompIndex].setSelected(setterDMM.open_detector);
					chkDMMOpenDetectors[gCompIndex].setEnabled(!box.ViewOnly);
				break;
			}
		}
		//rel, average, limit, math
		if (INST.DMMFuncGUIComps[compIndex_RelativeOn][funcIndex] > 0) {
			// Rows 17 to 20 of the table show or hide the rel, filter, limit and math panels; a
			// hidden panel keeps whatever it showed before.
			relPanel.setVisible(true);
			chkRelOn.setEnabled(!box.ViewOnly);
			chkRelOn.setSelected(setterDMM.rel_enable);
			txtRelValue.setText(INST.configFormatter.format(setterDMM.rel_level) + "");
			
		} else {
			relPanel.setVisible(false);
		}
		
		if (INST.DMMFuncGUIComps[compIndex_AverageOn][funcIndex] > 0) {
			avgPanel.setVisible(true);
			chkAverageOn.setEnabled(!box.ViewOnly);
			chkAverageOn.setSelected(setterDMM.filter_enable);
			// Filter type 0 selects entry 1 and type 1 selects entry 0.
			cmbAvgFilter.setSelectedIndex(1 - setterDMM.filter_type);
			txtAvgWindow.setText(setterDMM.filter_window + "");
			txtAvgCount.setText(setterDMM.filter_count + "");
		} else {
			avgPanel.setVisible(false);
		}
		
		if (INST.DMMFuncGUIComps[compIndex_LimitOn][funcIndex] > 0) {
			limitPanel.setVisible(true);
			chkLimit1.setEnabled(!box.ViewOnly);
			chkLimit2.setEnabled(!box.ViewOnly);
			chkLimit1.setSelected(setterDMM.limit1_enable);
			chkLimit1AutoClear.setSelected(setterDMM.limit1_auto_clear);
			txtLimit1Low.setText(setterDMM.limit1_low_value + "");
			txtLimit1High.setText(setterDMM.limit1_high_value + "");
			chkLimit2.setSelected(setterDMM.limit2_enable);
			chkLimit2AutoClear.setSelected(setterDMM.limit2_auto_clear);
			txtLimit2Low.setText(setterDMM.limit2_low_value + "");
			txtLimit2High.setText(setterDMM.limit2_high_value + "");
			
		} else {
			limitPanel.setVisible(false);
		}
		
		if (INST.DMMFuncGUIComps[compIndex_MathFormat][funcIndex] > 0) {
			mathPanel.setVisible(true);
			chkMath.setEnabled(!box.ViewOnly);
			chkMath.setSelected(setterDMM.math_enable);
			
			
			// The factor card is chosen through INST.DMMMathFormats at the format index and the
			// radio through the switch; both use the same 0 to 3 codes as the radio handlers.
			int math_format = setterDMM.math_format;
			((CardLayout)factorPanel.getLayout()).show(factorPanel, INST.DMMMathFormats[math_format]);
			switch (math_format) {
				case 0: btnnone.setSelected(true); break;
				case 1: btnmxb.setSelected(true); break;
				case 2: btnPercent.setSelected(true); break;
				case 3: btnReciprocal.setSelected(true); break;
				default: btnPercent.setSelected(true);
			}
			
			txtmFactor.setText(setterDMM.math_m_factor + "");
			txtbFactor.setText(setterDMM.math_b_factor + "");
			txtmxbUnit.setText(INST.convertMXBUnit(setterDMM.math_mxb_units));
			
			txtPercent.setText(setterDMM.math_percent + "");
			
		} else {
			mathPanel.setVisible(false);
		}
		
	}
	
	/**
	 * Opens a standalone window on a new Unit, built on the Swing event thread.
	 */
	public static void main(String[] args)
	{
		EventQueue.invokeLater(new Runnable()
		{
			public void run() 
			{
				DMMConfigObj obj= new DMMConfigObj();
				// The size matches the configuration-mode bounds set in initComponents.
				obj.setSize(490, 695);
				obj.setVisible(true);
				
			}
		});
	}
	
	
	public Unit getUnit()
	{
		return box;
		
	}
	
	/**
	 * Replaces the Unit used for commands and lookups. The list combo keeps the model it took from
	 * the earlier Unit.
	 */
	public void setUnit(Unit box)
	{
		this.box = box;
	}

}
