package Series3700;
import java.awt.Color;
import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class TriggerConfigObj extends javax.swing.JDialog {

    public static int displayHeight = 300;

    private final Logger logger = Logger.getLogger(TriggerConfigObj.class.getName());
    private String prevSelPanel = "";

    public static int displayWidth = 580;

    public TriggerConfigObj(Unit box) {
        // The theme must be set before initComponents so the components are created with the
        // project look and feel rather than restyled afterwards.
        setTheme();
        this.box = box;
        initComponents();
        // Only reload the panels when the unit's current trigger differs from the freshly
        // initialised one; compareTo returning 0 means they match, so nothing is redrawn.
        if (setTrigger.compareTo(this.box.appletInfo.Trigger) != 0) {
            updateTriggerConfig(this.box.appletInfo.Trigger);

        }

    }

    public TriggerConfigObj(String trigName, Unit box) {
        setTheme();
        this.box = box;

        initComponents();

        // Falls back to the first list entry when the name is not in the combo model, so an
        // unknown or stale name never leaves the list without a selection.
        setSelectedTrig(trigName);

        // Runs after setSelectedTrig so the combo selection is in place before the unit's trigger
        // settings are applied to it.
        if (setTrigger.compareTo(this.box.appletInfo.Trigger) != 0) {
            updateTriggerConfig(this.box.appletInfo.Trigger);
        }
    }

    public void reset() {
        cmbTriggerList.setSelectedIndex(0);
    }

    public void setSelectedTrig(String trigName) {
        // getIndexOf returns -1 for a name not in the model, so any index of zero or more means
        // the name can be selected directly.
        if (((DefaultComboBoxModel) cmbTriggerList.getModel()).getIndexOf(trigName) >= 0) {
            cmbTriggerList.setSelectedItem(trigName);
        } else {
            cmbTriggerList.setSelectedIndex(0);

        }

    }

    private void setTheme() {
        // Setting the Metal theme only takes effect once the look and feel is (re)installed, which
        // is why setLookAndFeel follows it.
        MetalLookAndFeel.setCurrentTheme(new ProjectTheme());
        try {
            UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
            UIManager.put("TabbedPane.selected", new Color(204, 255, 255));
            // Pushes the new look and feel to this dialog's existing component tree.
            SwingUtilities.updateComponentTreeUI(this);
        } catch (Exception e) {
            if (INST.GlobalLoggingEnable) {
                logger.log(Level.INFO, e.toString(), e);
            }
        }
    }

    private void btnRefreshSysTimeActionPerformed(java.awt.event.ActionEvent evt) {
        // Disabled until update_trig_tod runs, which re-enables it once the system time has been
        // pushed into the spinners; this stops repeated requests while one is outstanding.
        btnRefreshSysTime.setEnabled(false);
        box.sendCommand("MN:I+");
    }

    /**
     * Copies the unit's current system time into the alarm spinners. Ymodel is static, so a
     * widened year range is shared by every instance of this dialog.
     */
    public void update_trig_tod() {
        // sets the alarm spinners from the current system time

        Calendar cal = INST.convertToCal(INST.systemTime);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;// cal gives months between 0-11, so add 1
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);//get 24h clock time
        int min = cal.get(Calendar.MINUTE);
        int sec = cal.get(Calendar.SECOND);
        //if year is outside range, update range
        int min_year = (Integer) Ymodel.getMinimum();
        int max_year = (Integer) Ymodel.getMaximum();
        if (year < min_year) {
            Ymodel.setMinimum(year);
        } else if (year > max_year) {
            Ymodel.setMaximum(year);
        }
        // The year is set only after the range check so the value always lies within the model's
        // bounds.
        spinAlarmYear.setValue(year);
        spinAlarmMonth.setValue(month);
        spinAlarmDay.setValue(day);
        spinAlarmHour.setValue(hour);
        spinAlarmMinute.setValue(min);
        spinAlarmSec.setValue(sec);

        btnRefreshSysTime.setEnabled(true);

    }

    /**
     * Restricted modes are TRIG_RISING and TRIG_SYNCHRONOUS; the check is an exact, case-sensitive
     * match and throws on a null mode.
     */
    private boolean isRestrictedTriggerMode(String mode) {
        boolean restricted = false;
        if (mode.equals("TRIG_RISING")
                || mode.equals("TRIG_SYNCHRONOUS")) {
            restricted = true;

        }
        return restricted;

    }

    /**
     * For TSP-link lines, the restricted modes are TRIG_SYNCHRONOUS, TRIG_RISINGA and
     * TRIG_RISINGM; plain TRIG_RISING is not in this set.
     */
    private boolean isRestrictedTSPTriggerMode(String mode) {
        boolean restricted = false;
        if (mode.equals("TRIG_SYNCHRONOUS")
                || mode.equals("TRIG_RISINGA")
                || mode.equals("TRIG_RISINGM")) {
            restricted = true;

        }
        return restricted;

    }

    private DefaultListModel selChanTriggerModel = new DefaultListModel();
    private int DisplayTriggerId = 0;
    private int prevDisplayEventID = 0;
    private StringBuffer bufCmd = new StringBuffer();
    private TriggerPacket setterTrigger = new TriggerPacket();
    private Unit box;
    private String prevSelTrig = "";
    private TriggerPacket setTrigger = new TriggerPacket();
    int totalYear = 10;
    /**
     * Shared across instances because they are static; changing a bound from one dialog changes it
     * for all.
     */
    public static CyclingSpinnerNumberModel Monmodel, Ymodel;

    private DefaultComboBoxModel TriggerListModel = new DefaultComboBoxModel();
    private DefaultComboBoxModel TriggerStimulusModel = new DefaultComboBoxModel();

    /**
     * One model per blender input; the size 4 must stay in step with cmbBlenderTrigIn and
     * lblBlenderTrigInIcon.
     */
    private final DefaultComboBoxModel BlenderInEventModel[] = new DefaultComboBoxModel[4];
    private DefaultComboBoxModel DigioTriggerEventModel = new DefaultComboBoxModel();
    private DefaultComboBoxModel TimerTriggerEventModel = new DefaultComboBoxModel();
    private DefaultComboBoxModel TspTriggerEventModel = new DefaultComboBoxModel();
    private DefaultComboBoxModel LanTriggerEventModel = new javax.swing.DefaultComboBoxModel();
    private DefaultComboBoxModel AlarmTriggerEventModel = new javax.swing.DefaultComboBoxModel();
    private DefaultComboBoxModel BlenderTriggerEventModel = new javax.swing.DefaultComboBoxModel();
    private DefaultComboBoxModel DisplayTriggerEventModel = new javax.swing.DefaultComboBoxModel();
    private DefaultComboBoxModel ChannelTriggerEventModel = new javax.swing.DefaultComboBoxModel();

    // Variables declaration - do not modify
    private javax.swing.JList chanList;
    private javax.swing.JButton btnAddChan;
    private javax.swing.JButton btnApply;
    private javax.swing.JButton btnOk;
    private javax.swing.JButton btnBlenderClear;
    private javax.swing.JButton btnClose;
    private javax.swing.JButton btnDeleteChan;
    private javax.swing.JButton btnDigioAssert;
    private javax.swing.JButton btnDigioClear;
    private javax.swing.JButton btnDigioRelease;
    private javax.swing.ButtonGroup btnGroupDigio;
    private javax.swing.ButtonGroup btnGroupLAN;
    private javax.swing.ButtonGroup btnGroupLan;
    private javax.swing.ButtonGroup btnGroupTsplink;
    private javax.swing.JButton btnLanAssert;
    private javax.swing.JButton btnLanClear;
    private javax.swing.JRadioButton btnMulti;
    private javax.swing.JRadioButton btnTcp;
    private javax.swing.JButton btnTimerClear;
    private javax.swing.JButton btnTspAssert;
    private javax.swing.JButton btnTspClear;
    private javax.swing.JButton btnTspRelease;
    private javax.swing.JRadioButton btnUdp;
    private javax.swing.JRadioButton btndigioInput;
    private javax.swing.JRadioButton btndigioOutput;
    private javax.swing.JRadioButton btnlanInput;
    private javax.swing.JRadioButton btnlanOutput;
    private javax.swing.JRadioButton btntsplinkInput;
    private javax.swing.JRadioButton btntsplinkOutput;
    private javax.swing.JCheckBox chkAlarmEnable;
    private javax.swing.JCheckBox chkBlenderOr;
    private javax.swing.JCheckBox chkChanMatch;
    private javax.swing.JCheckBox chkChanOverflow;
    private javax.swing.JCheckBox chkChanOverload;
    private javax.swing.JCheckBox chkPulseOn;
    private javax.swing.JCheckBox chkTimerPass;
    private javax.swing.JComboBox cmbAlarmTrigEvent;
    private javax.swing.JComboBox cmbBlenderTrigEvent;
    private javax.swing.JComboBox[] cmbBlenderTrigIn = new javax.swing.JComboBox[4];
    private javax.swing.JComboBox cmbChanTrigEvent;
    private javax.swing.JComboBox cmbDigioMode;
    private javax.swing.JComboBox cmbDigioTrigEvent;
    private javax.swing.JComboBox cmbDigioTrigIn;
    private javax.swing.JComboBox cmbLanMode;
    private javax.swing.JComboBox cmbLanTrigEvent;
    private javax.swing.JComboBox cmbLanTrigIn;
    private javax.swing.JComboBox cmbTimerTrigEvent;
    private javax.swing.JComboBox cmbTimerTrigIn;
    private javax.swing.JComboBox cmbTrigEvent;
    private javax.swing.JComboBox cmbTriggerList;
    private javax.swing.JComboBox cmbTspMode;
    private javax.swing.JComboBox cmbTspTrigEvent;
    private javax.swing.JComboBox cmbTspTrigIn;
    private javax.swing.JLabel lblAlarmMulti;
    private javax.swing.JLabel lblAlarmTrigOutIcon;
    private javax.swing.JLabel lblBlenderMulti;
    private javax.swing.JLabel lblBlenderTrigInIcon[] = new javax.swing.JLabel[4];
    private javax.swing.JLabel lblBlenderTrigOutIcon;
    private javax.swing.JLabel lblChanMulti;
    private javax.swing.JLabel lblChanTrigOutIcon;
    private javax.swing.JLabel lblDigioEvent;
    private javax.swing.JLabel lblDigioMulti;
    private javax.swing.JLabel lblDigioStimulus;
    private javax.swing.JLabel lblDigioTrigInIcon;
    private javax.swing.JLabel lblDisplayMulti;
    private javax.swing.JLabel lblDisplayTrigOutIcon;
    private javax.swing.JLabel lblLanEvent;
    private javax.swing.JLabel lblLanMulti;
    private javax.swing.JLabel lblLanOverrun;
    private javax.swing.JLabel lblLanStimulus;
    private javax.swing.JLabel lblLanTrigInIcon;
    private javax.swing.JLabel lblLanTrigOutIcon;
    private javax.swing.JLabel lblText;
    private javax.swing.JLabel lblTimerMulti;
    private javax.swing.JLabel lblTimerTrigInIcon;
    private javax.swing.JLabel lblTimerTrigOutIcon;
    private javax.swing.JLabel lblTrigOutIcon;
    private javax.swing.JLabel lblTspEvent;
    private javax.swing.JLabel lblTspMulti;
    private javax.swing.JLabel lblTspStimulus;
    private javax.swing.JLabel lblTspTrigInIcon;
    private javax.swing.JLabel lblTspTrigOutIcon;
    private javax.swing.JLabel lblBlenderOverrun;
    private javax.swing.JLabel lblDigioOverrun;
    private javax.swing.JLabel lblTimerOverrun;
    private javax.swing.JLabel lblTspOverrun;
    private javax.swing.JList selChanList;
    private javax.swing.JSpinner spinAlarmDay;
    private javax.swing.JSpinner spinAlarmFractional;
    private javax.swing.JSpinner spinAlarmHour;
    private javax.swing.JSpinner spinAlarmMinute;
    private javax.swing.JSpinner spinAlarmMonth;
    private javax.swing.JSpinner spinAlarmSec;
    private javax.swing.JSpinner spinAlarmYear;
    private javax.swing.JButton btnRefreshSysTime;
    private javax.swing.JPanel trigAllPanel;
    private javax.swing.JTextField txtAlarmPeriod;
    private javax.swing.JTextField txtAlarmRepeat;
    /**
     * Four fields, one per octet of the LAN trigger's IP address.
     */
    private javax.swing.JTextField[] txtLanIP = new javax.swing.JTextField[4];
    private javax.swing.JTextField txtPulseWidth;
    private javax.swing.JTextField txtTimerCount;
    private javax.swing.JTextField txtTimerDelay;
    // End of variables declaration

}
