package Series3700;
import java.util.Vector;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Window for viewing and editing DMM configurations.
 */
public final class DMMConfigObj extends JFrame {

    boolean intg_handled = false;
    boolean app_handled = false;
    private Unit box;
    private boolean initDMMConfigDone = false;
    private boolean forceRefresh = false;
    /**
     * Public so that code outside this window can read or set a pending reset.
     */
    public boolean pendingReset = false;
    private boolean waitActiveSetting = false;
    private boolean waitActiveConfig = false;
    private boolean pendingNew = false;
    private boolean settingOnly = false;

    private boolean waitRelEnable = false;
    private boolean waitFilterEnable = false;
    private boolean waitLimit1Enable = false;
    private boolean waitLimit2Enable = false;
    private boolean waitMathEnable = false;
    private boolean rel_error_message = false;
    private boolean recall_false = true;
    /**
     * One flag per DMM function.
     */
    public boolean[] waitFuncSetting;
    /**
     * Index into per-unit tables such as txtThermoSimuValueStr. With 2, the default entry is
     * "296".
     */
    private int defTempUnitIndex = 2; //2=K

    private StringBuffer bufCmd = new StringBuffer();
    private int totolDMMFuncs;
    private int totalDMMComps;
    private final int charW = 10;
    private final int charH = 22;
    private final int txtH = 20;
    private final int AlphaTxtWidth = 90;
    private final int txtWidth = 110;

    private final int cmbWidthWide = 120;
    private final int cmbWidthNarrow = 60;

    /**
     * Per function, these give the indices of the GUI components that belong to it.
     * DMMFuncGUICompCount holds how many entries in each row are used.
     */
    private int[][] DMMFuncGUICompIndex;
    private int[] DMMFuncGUICompCount;
    public static final boolean listActiveDMMConfig = false;
    private static final int displayWidth = 490;
    private static final int displayHeight = 695;
    private static final int displayConfigHeight = 75;

    /**
     * One panel name per transducer index. The last two indices both use the RTD panel.
     */
    public static final String[] DMMTransPanels = {
        "thermocouple", "thermistor", "RTD", "RTD"
    };
    private DMMConfigMember setterDMM;
    private ButtonGroup[] radioFRTDTypeGroup;
    private ButtonGroup[] GroupDMMUnitRadios;
    private JLabel[] lblDMMUnitRadios;
    private JRadioButton[][] btnDMMUnitRadios;
    private JLabel[] lblDMMdBRefs;
    private JTextField[] txtDMMdBRefs;
    private JLabel[] lblDMMdBRefUnits;
    private JCheckBox[] chkDMMInputDivider;
    private JLabel[] lblDMMIntegrations;
    private JComboBox[] cmbDMMIntegrations;
    private JTextField[] txtDMMIntegrations;
    private JLabel[] lblDMMIntegrationUnits;
    private JLabel[] lblDMMApertures;
    private JTextField[] txtDMMApertures;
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

    private JPanel funcSelectPanel;
    // Thermo couple.
    private final String[] txtThermoSimuValueStr = {"23", "73.4", "296"}; /* Simulated reference junction
     *  temperature defaults, one per temperature unit  */
    // Function configure property group label names
    private final String lblFRTDAlphaStr = "ALPHA constant";
    private final String lblFRTDBetaStr = "BETA constant";
    private final String lblFRTDDeltaStr = "DELTA constant";
    private final String lblFRTDRzeroStr = "RZERO constant";
    /**
     * Default RTD constants shown in the FRTD fields until a configuration supplies its own.
     */
    private final String txtFRTDAlphaStr = "0.00385";
    private final String txtFRTDBetaStr = "0.10863";
    private final String txtFRTDDeltaStr = "1.4999";
    private final String txtFRTDRzeroStr = "100.0";
    private final String txtAvgWindowStr = "0.1";
    private final String txtAvgCountStr = "1";
    /**
     * Default limit bounds. Each low value is below its high value, and limit 2 is wider than
     * limit 1.
     */
    private final String txtLimit1LowStr = "-1";
    private final String txtLimit1HighStr = "1";
    private final String txtLimit2LowStr = "-2";
    private final String txtLimit2HighStr = "2";
    // This vector package all components for configuring DMM
    private final Vector DMMConfigParts = new Vector();
    private javax.swing.JLabel lblSettingStatus;
    private javax.swing.JButton btnDMMResetActive;
    private javax.swing.JButton btnDMMResetAll;
    // Thermocouple configuration components
    private javax.swing.JPanel ThermoConfigPanel;
    private javax.swing.JComboBox cmbThermoJuncType;
    private javax.swing.JRadioButton[] radioThermos;
    private javax.swing.JRadioButton[][] radioFRTDs;
    private javax.swing.JRadioButton[] radioThermis;
    private javax.swing.JComboBox cmbTransducerType;
    private javax.swing.JTextField[] txtFRTDAlpha;
    private javax.swing.JTextField[] txtFRTDBeta;
    private javax.swing.JTextField[] txtFRTDDelta;
    private javax.swing.JTextField[] txtFRTDRzero;
    private javax.swing.JLabel[] lblFRTDAlpha;
    private javax.swing.JLabel[] lblFRTDBeta;
    private javax.swing.JLabel[] lblFRTDDelta;
    private javax.swing.JLabel[] lblFRTDRzero;
    private javax.swing.JTextField txtThermoSimuValue;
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
    private javax.swing.JButton btnDelete;
    private javax.swing.JButton btnSave;
    private javax.swing.JButton btnSaveAs;
    private javax.swing.JComboBox cmbDMMConfigList;
    private javax.swing.JComboBox cmbFunction;
    private javax.swing.JTextField txtFunction;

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

    JComboBox cmbThresRange;
    JComboBox cmbFreqThresRange;

    /** For setting default DMM configuration */
    public DMMConfigObj() {
        setterDMM = new DMMConfigMember();
        initComponents();
        if (cmbDMMConfigList.getItemCount() > 0) {
            cmbDMMConfigList.setSelectedIndex(0);
        }
        // This flag is set only after initComponents and the first list selection have run.
        // Anything that reads it while the window is being built therefore sees false.
        initDMMConfigDone = true;
    }

    /**
     * Only moves the list back to its first entry. It has no effect when the list is empty.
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
        this.settingOnly = settingOnly;
        box = new Unit();
        if (this.settingOnly) { // Use current DMM configuration
            setterDMM = box.activeDMMConfig;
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

    /** For modifying DMM configuration */
    public DMMConfigObj(String id) {
        box = new Unit();
        Object obj = box.DMMConfigGroup.get(id);
        if (obj != null) { // Use selected configuration
            setterDMM = new DMMConfigMember();
            DMMConfigMember.copyDMMConfigMember((DMMConfigMember) obj, setterDMM, false);
        } else { // Use current DMM configuration
            if (setterDMM == null) {
                setterDMM = new DMMConfigMember();
            }
            DMMConfigMember.copyDMMConfigMember(box.activeDMMConfig, setterDMM, true);
        }
        initComponents();
        // setSelectedIndex(0) on an empty JComboBox throws IllegalArgumentException. The item
        // count check avoids that here and in the other constructors.
        if (cmbDMMConfigList.getItemCount() > 0) {
            cmbDMMConfigList.setSelectedItem(id);
        }
        initDMMConfigDone = true;
    }

    /** For setting default DMM configuration on the given unit */
    public DMMConfigObj(Unit box) {
        this.box = box;
        setterDMM = new DMMConfigMember();

        initComponents();
        if (cmbDMMConfigList.getItemCount() > 0) {
            cmbDMMConfigList.setSelectedIndex(0);
        }
        initDMMConfigDone = true;
    }

    /**
     * Same as the boolean constructor, but bound to the given unit. When settingOnly is true,
     * setterDMM is the unit's activeDMMConfig object itself, not a copy, so edits made here change
     * the active configuration directly.
     */
    public DMMConfigObj(boolean settingOnly, Unit box) {
        this.box = box;
        this.settingOnly = settingOnly;
        // Either branch must run before initComponents, because setterDMM is read while the
        // components are built and again just after.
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
     * Same as the String constructor, but it looks up id in the given unit rather than a new one.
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
     * If id is not one of the list's items, what becomes selected depends on the combo box model.
     */
    public void setSelectedConfig(String id) {
        cmbDMMConfigList.setSelectedItem(id);
    }

    public void setSelectedSetting(int func) {
        showFunctions(func);
    }

    /**
     * Enables or disables the buttons, the config list and every part in DMMConfigParts together.
     * showFunctions runs before the loop, so the final enabled state comes from the loop.
     */
    public void toggleDMMConfigObj(boolean on) {
        btnRecall.setEnabled(on);
        btnSaveAs.setEnabled(on);
        btnDMMResetActive.setEnabled(on);
        btnDMMResetAll.setEnabled(on);
        cmbDMMConfigList.setEnabled(on);
        showFunctions(setterDMM.function);
        // Each element is cast to JComponent. Adding anything else to DMMConfigParts makes this
        // loop throw ClassCastException.
        for (int i = 0; i < DMMConfigParts.size(); i++) {
            ((JComponent) DMMConfigParts.elementAt(i)).setEnabled(on);
        }
    }

    /**
     * These getters report the wait flags. The window's own handlers set and clear them.
     */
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

}
