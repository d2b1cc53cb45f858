/*
 * Presents a modal Swing dialog for viewing and editing one instrument trigger at a time. A combo
 * of trigger names picks the trigger, and its event value becomes DisplayTriggerId. A CardLayout
 * then shows the matching card: digital io, tsplink, timer, lan, blender, alarm, channel trigger,
 * or a shared display card for names without an index. Cards are filled from setterTrigger, a
 * working TriggerPacket copied from box.appletInfo.Trigger, and widget handlers write edits back
 * into that copy after checking DisplayTriggerId against the INST.Trigger* bounds. Apply, and OK,
 * which then disposes, compares the displayed member with the unit's packet and sends one command
 * per changed field through box.sendCommand; the assert, release and clear buttons and a TSP-Link
 * mode change send at once. initComponents must finish before setSelectedTrig or
 * updateTriggerConfig runs, since both drive the widgets it creates.
 */
package Series3700;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Apart from the widgets, the dialog's state is DisplayTriggerId, the working packet
 * setterTrigger, the unit reference box and the remembered selections prevSelTrig and
 * prevSelPanel. Each handler reads DisplayTriggerId to pick the member of setterTrigger it edits.
 * The offset from the type's lower bound is the array index, and that offset plus one is the
 * trigger number written into commands.
 */
public class TriggerConfigObj extends javax.swing.JDialog {

    /**
     * Public and static, so one value is shared by every dialog. initComponents reads it with
     * displayWidth to size and place the window, and main reads both for the preferred size. A
     * change made before construction therefore affects every later dialog, not only the current
     * one.
     */
    public static int displayHeight = 300;

    
    
    /** Logger for generating log files. */
    private final Logger logger = Logger.getLogger(TriggerConfigObj.class.getName());
    /**
     * Name of the card last shown by displaySelectTrigger. It starts empty, so the first indexed
     * selection always switches the CardLayout. Selecting another trigger of the same type skips
     * the show call and only refills that card's widgets.
     */
    private String prevSelPanel = "";
    /**
     * Width partner of displayHeight. initComponents uses it to place the window a third of the
     * spare screen width from the left edge, and as the fixed window width.
     */
    public static int displayWidth = 580;

    /**
     * Neither path of this constructor sets DisplayTriggerId. The first combo selection in
     * initComponents happens before the listener is attached, so DisplayTriggerId stays 0 until
     * the user picks a trigger, and handlers do nothing unless 0 lies in some type's range.
     */
    public TriggerConfigObj(Unit box) {
        // The theme is installed before initComponents, so the components are created under it
        // rather than restyled afterward.
        setTheme();
        this.box = box;
        initComponents();
        // setTrigger is a freshly constructed packet that no shown code changes. The copy from the
        // unit therefore runs whenever the unit's packet compares unequal to a default one, using
        // the compareTo convention that 0 means equal.
        if (setTrigger.compareTo(this.box.appletInfo.Trigger) != 0) {
            updateTriggerConfig(this.box.appletInfo.Trigger);

        }

    }

    /**
     * setSelectedTrig goes through the combo, whose action listener is attached by now.
     * cmbTriggerListActionPerformed therefore sets DisplayTriggerId and prevSelTrig and fills the
     * card from setterTrigger before the unit's packet is copied. updateTriggerConfig then redraws
     * the same selection with the copied values.
     */
    public TriggerConfigObj(String trigName, Unit box) {
        setTheme();
        this.box = box;

        initComponents();

        setSelectedTrig(trigName);

        if (setTrigger.compareTo(this.box.appletInfo.Trigger) != 0) {
            updateTriggerConfig(this.box.appletInfo.Trigger);
        }
    }

    /**
     * setSelectedIndex fires the combo's action listener even when the first entry is already
     * selected, so the display is refreshed through cmbTriggerListActionPerformed. When the name
     * is unchanged, that handler only updates DisplayTriggerId and leaves the card as it is.
     */
    public void reset() {
        cmbTriggerList.setSelectedIndex(0);
    }

    /**
     * The cast relies on initComponents having installed a DefaultComboBoxModel. getIndexOf
     * returns -1 for a name not in the list, and then the first entry is chosen, so an unknown or
     * null name never leaves the dialog without a selection.
     */
    public void setSelectedTrig(String trigName) {
        if (((DefaultComboBoxModel) cmbTriggerList.getModel()).getIndexOf(trigName) >= 0) {
            cmbTriggerList.setSelectedItem(trigName);
        } else {
            cmbTriggerList.setSelectedIndex(0);

        }

    }

    /**
     * Sets the Metal theme and look and feel globally through UIManager, which affects every Swing
     * window in the process, and then restyles this dialog. If the look and feel cannot be set,
     * the exception is logged only when INST.GlobalLoggingEnable is on, and the dialog keeps
     * whatever look and feel was current.
     */
    private void setTheme() {
        MetalLookAndFeel.setCurrentTheme(new ProjectTheme());
        try {
            UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
            UIManager.put("TabbedPane.selected", new Color(204, 255, 255));
            SwingUtilities.updateComponentTreeUI(this);
        } catch (Exception e) {
            if (INST.GlobalLoggingEnable) {
                logger.log(Level.INFO, e.toString(), e);
            }
        }
    }

    /**
     * Disabling the button before sending keeps a second request from being issued from this
     * dialog. In the shown code, only update_trig_tod enables it again.
     */
    private void btnRefreshSysTimeActionPerformed(java.awt.event.ActionEvent evt) {
        btnRefreshSysTime.setEnabled(false);
        box.sendCommand("MN:I+");
    }

    /**
     * Fills the six date and time spinners from INST.systemTime and leaves the fractional spinner
     * unchanged. Each setValue fires that spinner's change listener. While an alarm trigger is
     * displayed, that listener recomputes setterTrigger.scheduler seconds, so this call edits the
     * working copy as well as the widgets.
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
        // Only one bound moves, and only as far as the unit's year. With a range of Y to Y+1 and a
        // unit year of Y+3, the maximum becomes Y+3 while the minimum stays Y, so every year in
        // between remains selectable.
        if (year < min_year) {
            Ymodel.setMinimum(year);
        } else if (year > max_year) {
            Ymodel.setMaximum(year);
        }
        // Year and month are set before day. While an alarm trigger is displayed, their change
        // handlers refit the day spinner's range to the new month before the day value is set.
        spinAlarmYear.setValue(year);
        spinAlarmMonth.setValue(month);
        spinAlarmDay.setValue(day);
        spinAlarmHour.setValue(hour);
        spinAlarmMinute.setValue(min);
        spinAlarmSec.setValue(sec);

        // Pairs with the disable in btnRefreshSysTimeActionPerformed, so the button is usable
        // again once a time has been loaded.
        btnRefreshSysTime.setEnabled(true);

    }

    /**
     * Returns true for exactly two mode names. trigModeRenderer draws them disabled,
     * cmbDigioModeActionPerformed and cmbLanModeActionPerformed ignore them, and the digital
     * card's widget state is derived from the same answer. A null mode throws here.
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
     * TSP-Link version of the check, covering three names, one of them shared with
     * isRestrictedTriggerMode. It is used by tspRenderer and cmbTspModeActionPerformed.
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

    /**
     * Builds the dialog's components and lays out one card per trigger type.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Every widget is created before any is configured, because helper calls made part-way
        // through touch widgets that are configured further down. For example, togglelanInOut
        // enables btnLanAssert before that button's setup. Panels are locals of this method, while
        // widgets that handlers use are fields.
        btnGroupLan = new javax.swing.ButtonGroup();
        btnGroupDigio = new javax.swing.ButtonGroup();
        btnGroupTsplink = new javax.swing.ButtonGroup();
        btnGroupLAN = new javax.swing.ButtonGroup();
        javax.swing.JPanel jPNLTop = new javax.swing.JPanel();
        javax.swing.JPanel jPNLConfig = new javax.swing.JPanel();
        javax.swing.JLabel jLabel4 = new javax.swing.JLabel();
        cmbTriggerList = new javax.swing.JComboBox();
        trigAllPanel = new javax.swing.JPanel();
        javax.swing.JPanel jPNLDigitalAssertAllImpl = new javax.swing.JPanel();
        javax.swing.JPanel jPNLDigiVert = new javax.swing.JPanel();
        javax.swing.JPanel jPNLDigioAssertTrig = new javax.swing.JPanel();
        lblDigioStimulus = new javax.swing.JLabel();
        cmbDigioTrigIn = new javax.swing.JComboBox();
        lblDigioTrigInIcon = new javax.swing.JLabel();
        javax.swing.JLabel lblDigioConfigLine = new javax.swing.JLabel();
        javax.swing.JPanel jPNLDigioEvent = new javax.swing.JPanel();
        javax.swing.JPanel jPNLDigioInputSrc = new javax.swing.JPanel();
        javax.swing.JLabel lblDigioInput = new javax.swing.JLabel();
        btndigioOutput = new javax.swing.JRadioButton();
        btndigioInput = new javax.swing.JRadioButton();
        javax.swing.JPanel jPNLDigiosetting = new javax.swing.JPanel();
        javax.swing.JLabel lblDigioPulseWidth = new javax.swing.JLabel();
        txtPulseWidth = new javax.swing.JTextField();
        javax.swing.JLabel lblDigioPulseSec = new javax.swing.JLabel();
        javax.swing.JLabel lblDigMode = new javax.swing.JLabel();
        cmbDigioMode = new javax.swing.JComboBox();
        chkPulseOn = new javax.swing.JCheckBox();
        javax.swing.JPanel jPNLDigoAssert = new javax.swing.JPanel();
        btnDigioAssert = new javax.swing.JButton();
        btnDigioRelease = new javax.swing.JButton();
        javax.swing.JPanel jPNLDigioClearOverrun = new javax.swing.JPanel();
        btnDigioClear = new javax.swing.JButton();
        lblDigioOverrun = new javax.swing.JLabel();
        javax.swing.JPanel jPNLDigioEventTo = new javax.swing.JPanel();
        lblDigioEvent = new javax.swing.JLabel();
        cmbDigioTrigEvent = new javax.swing.JComboBox();
        lblTrigOutIcon = new javax.swing.JLabel();
        javax.swing.JLabel lblDigioEventConfigLine = new javax.swing.JLabel();
        lblDigioMulti = new javax.swing.JLabel();
        javax.swing.JPanel jPNLTspLinkAssertTrig = new javax.swing.JPanel();
        javax.swing.JPanel jPNLTspConfig = new javax.swing.JPanel();
        javax.swing.JPanel jPNLTspStimulus = new javax.swing.JPanel();
        lblTspStimulus = new javax.swing.JLabel();
        cmbTspTrigIn = new javax.swing.JComboBox();
        lblTspTrigInIcon = new javax.swing.JLabel();
        javax.swing.JLabel lblTspConfigLine = new javax.swing.JLabel();
        javax.swing.JPanel jPNLTspLinkInputSrc = new javax.swing.JPanel();
        javax.swing.JPanel jPNLTspInputSrc = new javax.swing.JPanel();
        javax.swing.JLabel lblTspDigital = new javax.swing.JLabel();
        btntsplinkOutput = new javax.swing.JRadioButton();
        btntsplinkInput = new javax.swing.JRadioButton();
        javax.swing.JPanel jPNLTspMode = new javax.swing.JPanel();
        javax.swing.JLabel lblTspMode = new javax.swing.JLabel();
        cmbTspMode = new javax.swing.JComboBox();
        javax.swing.JPanel jPNLTspOutputAction = new javax.swing.JPanel();
        btnTspAssert = new javax.swing.JButton();
        btnTspRelease = new javax.swing.JButton();
        javax.swing.JPanel jPNLTspClearOverrun = new javax.swing.JPanel();
        btnTspClear = new javax.swing.JButton();
        lblTspOverrun = new javax.swing.JLabel();
        javax.swing.JPanel jPNLTspEventTo = new javax.swing.JPanel();
        lblTspEvent = new javax.swing.JLabel();
        cmbTspTrigEvent = new javax.swing.JComboBox();
        lblTspTrigOutIcon = new javax.swing.JLabel();
        javax.swing.JLabel lblTspEventConfigLine = new javax.swing.JLabel();
        lblTspMulti = new javax.swing.JLabel();
        javax.swing.JPanel jPNLTimerAssertTrig = new javax.swing.JPanel();
        javax.swing.JPanel jPNLTimerConfig = new javax.swing.JPanel();
        javax.swing.JPanel jPNLTimerStimulus = new javax.swing.JPanel();
        javax.swing.JLabel lblTimerStimulus = new javax.swing.JLabel();
        cmbTimerTrigIn = new javax.swing.JComboBox();
        lblTimerTrigInIcon = new javax.swing.JLabel();
        javax.swing.JPanel jPNLTimerOutputConfig = new javax.swing.JPanel();
        javax.swing.JPanel jPNLTimerFields = new javax.swing.JPanel();
        javax.swing.JLabel lblDelay = new javax.swing.JLabel();
        txtTimerDelay = new javax.swing.JTextField();
        javax.swing.JLabel lblSecond = new javax.swing.JLabel();
        chkTimerPass = new javax.swing.JCheckBox();
        txtTimerCount = new javax.swing.JTextField();
        javax.swing.JLabel lblCount = new javax.swing.JLabel();
        javax.swing.JPanel jPNLTimerOutputAction = new javax.swing.JPanel();
        btnTimerClear = new javax.swing.JButton();
        lblTimerOverrun = new javax.swing.JLabel();
        javax.swing.JPanel jPNLTimerEventTo = new javax.swing.JPanel();
        javax.swing.JLabel lblTimerEvent = new javax.swing.JLabel();
        lblTimerTrigOutIcon = new javax.swing.JLabel();
        cmbTimerTrigEvent = new javax.swing.JComboBox();
        lblTimerMulti = new javax.swing.JLabel();
        javax.swing.JPanel jPNLLanAssertTrig = new javax.swing.JPanel();
        javax.swing.JPanel jPNLLanConfig = new javax.swing.JPanel();
        javax.swing.JPanel jPNLLanStimulus = new javax.swing.JPanel();
        lblLanStimulus = new javax.swing.JLabel();
        cmbLanTrigIn = new javax.swing.JComboBox();
        lblLanTrigInIcon = new javax.swing.JLabel();
        javax.swing.JLabel lblLanConfigLine = new javax.swing.JLabel();
        javax.swing.JPanel jPNLLanInputSrc = new javax.swing.JPanel();
        javax.swing.JPanel jPNLLanInput = new javax.swing.JPanel();
        javax.swing.JLabel lblLanInput = new javax.swing.JLabel();
        btnlanOutput = new javax.swing.JRadioButton();
        btnlanInput = new javax.swing.JRadioButton();
        javax.swing.JPanel jPNLLanSetting = new javax.swing.JPanel();
        javax.swing.JLabel lblLanMode = new javax.swing.JLabel();
        cmbLanMode = new javax.swing.JComboBox();
        javax.swing.JLabel lblLanProtocol = new javax.swing.JLabel();
        btnTcp = new javax.swing.JRadioButton();
        btnUdp = new javax.swing.JRadioButton();
        btnMulti = new javax.swing.JRadioButton();
        javax.swing.JLabel lblLanIP = new javax.swing.JLabel();
        for (int idx = 0; idx < txtLanIP.length; idx++) {
            txtLanIP[idx] = new javax.swing.JTextField();
        }
        javax.swing.JLabel[] lblLanDot = new javax.swing.JLabel[3];
        for (int idx = 0; idx < lblLanDot.length; idx++) {
            lblLanDot[idx] = new javax.swing.JLabel();
        }
        btnLanAssert = new javax.swing.JButton();
        javax.swing.JPanel jPNLLlanClearOverrun = new javax.swing.JPanel();
        btnLanClear = new javax.swing.JButton();
        lblLanOverrun = new javax.swing.JLabel();
        javax.swing.JPanel jPNLLanEventTo = new javax.swing.JPanel();
        lblLanEvent = new javax.swing.JLabel();
        cmbLanTrigEvent = new javax.swing.JComboBox();
        lblLanTrigOutIcon = new javax.swing.JLabel();
        javax.swing.JLabel lblLanEventConfigLine = new javax.swing.JLabel();
        lblLanMulti = new javax.swing.JLabel();
        javax.swing.JPanel jPNLBlenderAssertTrig = new javax.swing.JPanel();
        javax.swing.JPanel jPNLBlenderConfig = new javax.swing.JPanel();
        javax.swing.JPanel jPNLBlenderStimulus = new javax.swing.JPanel();
        javax.swing.JLabel lblBlenderStimulus = new javax.swing.JLabel();
        javax.swing.JLabel[] lblBlenderIdx = new javax.swing.JLabel[cmbBlenderTrigIn.length];
        for (int idx = 0; idx < cmbBlenderTrigIn.length; idx++) {
            lblBlenderIdx[idx] = new javax.swing.JLabel();
            cmbBlenderTrigIn[idx] = new javax.swing.JComboBox();
            lblBlenderTrigInIcon[idx] = new javax.swing.JLabel();
        }
        javax.swing.JPanel jPNLBlenderOutput = new javax.swing.JPanel();
        javax.swing.JPanel jPNLBlenderOutputConfig = new javax.swing.JPanel();
        chkBlenderOr = new javax.swing.JCheckBox();
        javax.swing.JPanel jPNLBlenderOutputAction = new javax.swing.JPanel();
        btnBlenderClear = new javax.swing.JButton();
        lblBlenderOverrun = new javax.swing.JLabel();
        javax.swing.JPanel jPNLBlenderEvent = new javax.swing.JPanel();
        javax.swing.JLabel lblBlenderEvent = new javax.swing.JLabel();
        lblBlenderTrigOutIcon = new javax.swing.JLabel();
        cmbBlenderTrigEvent = new javax.swing.JComboBox();
        lblBlenderMulti = new javax.swing.JLabel();
        javax.swing.JPanel jPNLALarm = new javax.swing.JPanel();
        javax.swing.JPanel jPNLAlarmMain = new javax.swing.JPanel();
        javax.swing.JPanel jPNLTrigAlarm = new javax.swing.JPanel();
        javax.swing.JLabel lblAlarmStart = new javax.swing.JLabel();
        javax.swing.JLabel lblTrigAlarmArrow = new javax.swing.JLabel();
        javax.swing.JLabel lblAlarmYear = new javax.swing.JLabel();
        spinAlarmYear = new javax.swing.JSpinner();
        javax.swing.JLabel lblAlarmMonth = new javax.swing.JLabel();
        spinAlarmMonth = new javax.swing.JSpinner();
        javax.swing.JLabel lblAlarmDay = new javax.swing.JLabel();
        spinAlarmDay = new javax.swing.JSpinner();
        javax.swing.JLabel lblAlarmHour = new javax.swing.JLabel();
        spinAlarmHour = new javax.swing.JSpinner();
        javax.swing.JLabel lblAlarmMinutes = new javax.swing.JLabel();
        spinAlarmMinute = new javax.swing.JSpinner();
        javax.swing.JLabel lblAlarmSecond = new javax.swing.JLabel();
        spinAlarmSec = new javax.swing.JSpinner();
        javax.swing.JLabel lblAlarmFrac = new javax.swing.JLabel();
        spinAlarmFractional = new javax.swing.JSpinner();
        btnRefreshSysTime = new javax.swing.JButton();
        javax.swing.JPanel jPNLAlarmPeriod = new javax.swing.JPanel();
        javax.swing.JPanel jPNLPeriodMain = new javax.swing.JPanel();
        javax.swing.JLabel lblAlarmPeriod = new javax.swing.JLabel();
        chkAlarmEnable = new javax.swing.JCheckBox();
        txtAlarmPeriod = new javax.swing.JTextField();
        txtAlarmRepeat = new javax.swing.JTextField();
        javax.swing.JLabel lblAlarmPeriodSecond = new javax.swing.JLabel();
        javax.swing.JLabel lblAlarmRepeat = new javax.swing.JLabel();
        javax.swing.JPanel jPNLAlarmEventTo = new javax.swing.JPanel();
        javax.swing.JLabel lblAlarmEvent = new javax.swing.JLabel();
        lblAlarmTrigOutIcon = new javax.swing.JLabel();
        cmbAlarmTrigEvent = new javax.swing.JComboBox();
        lblAlarmMulti = new javax.swing.JLabel();
        javax.swing.JPanel jPNLChannelTrigger = new javax.swing.JPanel();
        javax.swing.JPanel jPNLChannelOutputConfig = new javax.swing.JPanel();
        javax.swing.JPanel jPNLChannelVert = new javax.swing.JPanel();
        javax.swing.JPanel jPNLChannelSelection = new javax.swing.JPanel();
        javax.swing.JPanel jPNLChanEventOption = new javax.swing.JPanel();
        chkChanMatch = new javax.swing.JCheckBox();
        chkChanOverflow = new javax.swing.JCheckBox();
        chkChanOverload = new javax.swing.JCheckBox();
        javax.swing.JPanel jPNLTriggerChanSelect = new javax.swing.JPanel();
        javax.swing.JLabel lblDigitalChannel = new javax.swing.JLabel();
        javax.swing.JPanel jPNLAvailableChan = new javax.swing.JPanel();
        javax.swing.JLabel lblAvailableChannel = new javax.swing.JLabel();
        javax.swing.JScrollPane jSPChanList = new javax.swing.JScrollPane();
        chanList = new javax.swing.JList();
        javax.swing.JPanel jPNLButtonAddRemoveChan = new javax.swing.JPanel();
        btnAddChan = new javax.swing.JButton();
        btnDeleteChan = new javax.swing.JButton();
        javax.swing.JPanel jPNLSelectedChan = new javax.swing.JPanel();
        javax.swing.JLabel lblSelectedChanLabel = new javax.swing.JLabel();
        javax.swing.JScrollPane jScrollPane1 = new javax.swing.JScrollPane();
        selChanList = new javax.swing.JList();
        javax.swing.JPanel jPNLChanEvent = new javax.swing.JPanel();
        javax.swing.JLabel lblChanEvent = new javax.swing.JLabel();
        lblChanTrigOutIcon = new javax.swing.JLabel();
        cmbChanTrigEvent = new javax.swing.JComboBox();
        lblChanMulti = new javax.swing.JLabel();
        javax.swing.JPanel jPNLDisplay = new javax.swing.JPanel();
        javax.swing.JPanel jPNLDisplayMain = new javax.swing.JPanel();
        javax.swing.JPanel jPNLSPcer = new javax.swing.JPanel();
        javax.swing.JPanel jPNLText = new javax.swing.JPanel();
        lblText = new javax.swing.JLabel();
        javax.swing.JPanel jPNLDisplayEventTo = new javax.swing.JPanel();
        javax.swing.JLabel lblDisplayEvent = new javax.swing.JLabel();
        lblDisplayTrigOutIcon = new javax.swing.JLabel();
        cmbTrigEvent = new javax.swing.JComboBox();
        lblDisplayMulti = new javax.swing.JLabel();
        javax.swing.JPanel jPNLActionButtons = new javax.swing.JPanel();
        btnOk = new javax.swing.JButton();
        btnApply = new javax.swing.JButton();
        btnClose = new javax.swing.JButton();

        // Disposing on close bypasses btnCloseActionPerformed. Closing with the window control
        // therefore keeps the edits in setterTrigger without the revert that Cancel performs.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Trigger Configuration");
        setIconImage(Series3700.Utility.KIcon.getImage());
        setResizable(false);

        // A null layout means every child of this panel needs explicit setBounds. Preferred sizes
        // set on those children matter only to parents that have layout managers.
        jPNLConfig.setLayout(null);

        // list renderer for the list of available triggers
        ListCellRenderer trigRenderer = new ListCellRenderer() {

            // Draws trigger names for most combos. Restricted names, decided by box.ScanConfigObj
            // when the cell is painted, are drawn disabled but stay selectable, so each handler
            // that receives one must undo the choice itself. A new label per call keeps cells
            // independent, and a null item is drawn as fixed text.
            @Override
            public Component getListCellRendererComponent(JList jlist, Object obj, int index, boolean isSelected, boolean cellHasFocus) {
                JLabel label = new JLabel();
                label.setOpaque(true);
                label.setFont(jlist.getFont());
                if (obj == null) {
                    label.setText("Null data");
                    return (label);
                }
                String aName = obj.toString();
                boolean restricted
                        = box.ScanConfigObj.isRestrictedTriggerName(aName);
                label.setText(aName);
                label.setBackground(isSelected ? Color.BLACK : Color.WHITE);
                label.setForeground(isSelected ? Color.WHITE : Color.BLACK);
                label.setEnabled(!restricted);
                return (label);
            }
        };

        // list renderer for the list of available trigger modes
        ListCellRenderer trigModeRenderer = new ListCellRenderer() {

            // Same drawing as the trigger renderer, but the disabled test is
            // isRestrictedTriggerMode, so the two restricted modes appear greyed in the digital
            // and LAN mode combos. There is no null check, so a null item would throw in toString.
            @Override
            public Component getListCellRendererComponent(JList jlist, Object obj, int index, boolean isSelected, boolean cellHasFocus) {
                JLabel label = new JLabel();
                label.setOpaque(true);
                label.setFont(jlist.getFont());
                String aName = obj.toString();
                boolean restricted
                        = isRestrictedTriggerMode(aName);
                label.setText(aName);
                label.setBackground(isSelected ? Color.BLACK : Color.WHITE);
                label.setForeground(isSelected ? Color.WHITE : Color.BLACK);
                label.setEnabled(!restricted);
                return (label);
            }
        };

        // list renderer for the list of available TSP-Link trigger modes
        ListCellRenderer tspRenderer = new ListCellRenderer() {

            // Greys the names isRestrictedTSPTriggerMode lists. It is used only by cmbTspMode.
            @Override
            public Component getListCellRendererComponent(JList jlist, Object obj, int index, boolean isSelected, boolean cellHasFocus) {
                JLabel label = new JLabel();
                label.setOpaque(true);
                label.setFont(jlist.getFont());
                String aName = obj.toString();
                boolean restricted
                        = isRestrictedTSPTriggerMode(aName);
                label.setText(aName);
                label.setBackground(isSelected ? Color.BLACK : Color.WHITE);
                label.setForeground(isSelected ? Color.WHITE : Color.BLACK);
                label.setEnabled(!restricted);
                return (label);
            }
        };

        jPNLConfig.setPreferredSize(new java.awt.Dimension(210, 45));

        jLabel4.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel4.setText("Configure:");
        jLabel4.setHorizontalTextPosition(SwingConstants.RIGHT);
        jLabel4.setPreferredSize(new java.awt.Dimension(160, 15));
        jPNLConfig.add(jLabel4);
        jLabel4.setBounds(5, 0, 110, 20);

        // The loop starts at 1, so the first entry of INST.ScanTriggerConfigModel never appears in
        // this list. With a count of 1 or less the list is empty and setSelectedIndex(0) below
        // throws IllegalArgumentException, so the shared model must hold at least two entries.
        int configCount = INST.ScanTriggerConfigModel.getSize();
        TriggerListModel = new javax.swing.DefaultComboBoxModel();
        for (int idx = 1; idx < configCount; idx++) {
            TriggerListModel.addElement(INST.ScanTriggerConfigModel.getElementAt(idx));
        }

        cmbTriggerList.setModel(TriggerListModel);
        // The selection is made before the action listener is attached. No handler runs during
        // construction, and DisplayTriggerId stays 0 until a later selection.
        cmbTriggerList.setSelectedIndex(0);
        java.awt.Dimension txtSize = new java.awt.Dimension(200, 21);
        cmbTriggerList.setPreferredSize(txtSize);
        cmbTriggerList.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbTriggerListActionPerformed(evt);
            }
        });
        jPNLConfig.add(cmbTriggerList);
        cmbTriggerList.setBounds(5, 20, 200, 21);
        // Through trigRenderer, restricted triggers appear greyed in this list.
        // cmbTriggerListActionPerformed rejects them and disables OK and Apply.
        cmbTriggerList.setRenderer(trigRenderer);

        jPNLTop.add(jPNLConfig);

        getContentPane().add(jPNLTop, java.awt.BorderLayout.NORTH);

        // Cards are registered under fixed names below. displaySelectTrigger derives a name from
        // the lowercased text before '[' in a list entry, and CardLayout.show ignores names it
        // does not know, so each card name must equal what that parsing yields for its trigger
        // type.
        trigAllPanel.setLayout(new java.awt.CardLayout());
        trigAllPanel.setPreferredSize(new Dimension(0, 160));

        jPNLDigitalAssertAllImpl.setLayout(new java.awt.BorderLayout());

        jPNLDigiVert.setLayout(new java.awt.BorderLayout());

        jPNLDigioAssertTrig.setLayout(null);
        jPNLDigioAssertTrig.setPreferredSize(new Dimension(180, 0));

        lblDigioStimulus.setText("Stimulus:");
        jPNLDigioAssertTrig.add(lblDigioStimulus);
        lblDigioStimulus.setBounds(10, 10, 60, 14);

        // The stimulus list is the first of INST.ScanTriggerGenShowNames followed by every event
        // except the first of INST.ScanTriggersEventModel. This one model is shared by the
        // digital, TSP-Link, timer and LAN stimulus combos. A DefaultComboBoxModel holds the
        // selection, so choosing an item in one combo selects it in the others and fires their
        // action listeners. The DisplayTriggerId range check at the top of each handler limits
        // writes to the displayed type.
        TriggerStimulusModel = new javax.swing.DefaultComboBoxModel();
        int eventCount = INST.ScanTriggersEventModel.getSize();
        TriggerStimulusModel.addElement(INST.ScanTriggerGenShowNames[0]);
        for (int idx = 1; idx < eventCount; idx++) {
            TriggerStimulusModel.addElement(INST.ScanTriggersEventModel.getElementAt(idx));
        }

        cmbDigioTrigIn.setModel(TriggerStimulusModel);
        cmbDigioTrigIn.setPreferredSize(new java.awt.Dimension(240, 21));
        cmbDigioTrigIn.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbDigioTrigInActionPerformed(evt);
            }
        });
        jPNLDigioAssertTrig.add(cmbDigioTrigIn);
        cmbDigioTrigIn.setBounds(10, 25, 160, 21);
        cmbDigioTrigIn.setRenderer(trigRenderer);

        lblDigioTrigInIcon.setIcon(Series3700.Utility.TriggerArrowIcon);
        lblDigioTrigInIcon.setLabelFor(cmbDigioTrigIn);
        jPNLDigioAssertTrig.add(lblDigioTrigInIcon);
        lblDigioTrigInIcon.setBounds(20, 40, 110, 21);

        lblDigioConfigLine.setText("Digital Hardwire Line");
        lblDigioConfigLine.setFocusable(false);
        lblDigioConfigLine.setPreferredSize(new java.awt.Dimension(140, 21));
        jPNLDigioAssertTrig.add(lblDigioConfigLine);
        lblDigioConfigLine.setBounds(20, 25, 140, 21);

        jPNLDigiVert.add(jPNLDigioAssertTrig, java.awt.BorderLayout.WEST);

        jPNLDigioEvent.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 10, 0));

        jPNLDigioEvent.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPNLDigioEvent.setPreferredSize(new java.awt.Dimension(200, 0));
        jPNLDigioInputSrc.setPreferredSize(new java.awt.Dimension(200, 25));

        lblDigioInput.setText("Input:");
        jPNLDigioInputSrc.add(lblDigioInput);

        // btnGroupDigio makes the Stimulus and Digital buttons exclusive, so the two handlers can
        // pass both states knowing exactly one is true. Stimulus starts selected.
        btnGroupDigio.add(btndigioOutput);
        btndigioOutput.setSelected(true);
        btndigioOutput.setText("Stimulus");
        btndigioOutput.setBorder(null);
        java.awt.Insets btnInsets = new java.awt.Insets(0, 0, 0, 0);
        btndigioOutput.setMargin(btnInsets);
        java.awt.Dimension btnSize = new java.awt.Dimension(70, 20);
        btndigioOutput.setPreferredSize(btnSize);
        btndigioOutput.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btndigioOutputActionPerformed(evt);
            }
        });
        jPNLDigioInputSrc.add(btndigioOutput);

        btnGroupDigio.add(btndigioInput);
        btndigioInput.setText("Digital");
        btndigioInput.setBorder(null);
        btndigioInput.setMargin(btnInsets);
        btndigioInput.setPreferredSize(btnSize);
        btndigioInput.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btndigioInputActionPerformed(evt);
            }
        });
        jPNLDigioInputSrc.add(btndigioInput);

        jPNLDigioEvent.add(jPNLDigioInputSrc);

        jPNLDigiosetting.setLayout(null);
        jPNLDigiosetting.setPreferredSize(new java.awt.Dimension(200, 80));

        lblDigioPulseWidth.setText("Pulse Width:");
        jPNLDigiosetting.add(lblDigioPulseWidth);
        lblDigioPulseWidth.setBounds(5, 38, 80, 14);

        // The pulse width starts as the first of INST.DigioPulseWidths, formatted with
        // INST.configFormatter. updateDigioDisplay later overwrites it with the stored width as
        // plain double text.
        txtPulseWidth.setText(INST.configFormatter.format(INST.DigioPulseWidths[0]));
        // Both focus loss and the Enter key validate this field; Enter also moves focus to Apply.
        txtPulseWidth.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtPulseWidthFocusLost(evt);
            }
        });
        txtPulseWidth.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtPulseWidthKeyPressed(evt);
            }
        });
        jPNLDigiosetting.add(txtPulseWidth);
        txtPulseWidth.setBounds(85, 37, 90, 20);

        lblDigioPulseSec.setText("sec");
        jPNLDigiosetting.add(lblDigioPulseSec);
        lblDigioPulseSec.setBounds(178, 38, 30, 14);

        lblDigMode.setText("Mode:");
        jPNLDigiosetting.add(lblDigMode);
        lblDigMode.setBounds(5, 10, 40, 14);

        // Names come from INST.DigioTriggerModeNames, which must stay index-aligned with
        // INST.DigioTriggerModeValues because the handlers translate between them by position. The
        // model selects the first name, so getSelectedItem starts non-null.
        cmbDigioMode.setModel(new DefaultComboBoxModel(INST.DigioTriggerModeNames));
        java.awt.Dimension cmbSize = new java.awt.Dimension(150, 22);
        cmbDigioMode.setPreferredSize(cmbSize);
        cmbDigioMode.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbDigioModeActionPerformed(evt);
            }
        });
        jPNLDigiosetting.add(cmbDigioMode);
        cmbDigioMode.setBounds(45, 5, 150, 22);
        cmbDigioMode.setRenderer(trigModeRenderer);

        chkPulseOn.setText("indefinite");
        chkPulseOn.setBorder(null);
        chkPulseOn.setMargin(btnInsets);
        chkPulseOn.setPreferredSize(btnSize);
        chkPulseOn.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkPulseOnActionPerformed(evt);
            }
        });
        jPNLDigiosetting.add(chkPulseOn);
        chkPulseOn.setBounds(85, 60, 70, 20);

        jPNLDigioEvent.add(jPNLDigiosetting);

        jPNLDigoAssert.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 30, 5));
        jPNLDigoAssert.setPreferredSize(new java.awt.Dimension(200, 32));
        btnDigioAssert.setText("Assert");
        java.awt.Insets btnInsets2 = new java.awt.Insets(2, 5, 2, 5);
        btnDigioAssert.setMargin(btnInsets2);
        cmbSize = new java.awt.Dimension(60, 22);
        btnDigioAssert.setPreferredSize(cmbSize);
        btnDigioAssert.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnDigioAssertActionPerformed(evt);
            }
        });
        jPNLDigoAssert.add(btnDigioAssert);

        btnDigioRelease.setText("Release");
        btnDigioRelease.setMargin(btnInsets2);
        btnDigioRelease.setPreferredSize(cmbSize);
        btnDigioRelease.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnDigioReleaseActionPerformed(evt);
            }
        });
        jPNLDigoAssert.add(btnDigioRelease);

        jPNLDigioEvent.add(jPNLDigoAssert);

        jPNLDigioClearOverrun.setLayout(null);
        jPNLDigioClearOverrun.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPNLDigioClearOverrun.setOpaque(false);
        jPNLDigioClearOverrun.setPreferredSize(new java.awt.Dimension(170, 35));

        btnDigioClear.setText("Clear");
        java.awt.Insets btnInsets3 = new java.awt.Insets(2, 5, 2, 5);
        btnDigioClear.setMargin(btnInsets3);
        cmbSize = new java.awt.Dimension(60, 22);
        btnDigioClear.setPreferredSize(cmbSize);
        btnDigioClear.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnDigioClearActionPerformed(evt);
            }
        });
        jPNLDigioClearOverrun.add(btnDigioClear);
        btnDigioClear.setBounds(10, 8, 60, 22);

        lblDigioOverrun.setForeground(new java.awt.Color(255, 0, 0));
        lblDigioOverrun.setText("Overrun");
        jPNLDigioClearOverrun.add(lblDigioOverrun);
        lblDigioOverrun.setBounds(110, 10, 50, 14);

        jPNLDigioEvent.add(jPNLDigioClearOverrun);

        jPNLDigiVert.add(jPNLDigioEvent, java.awt.BorderLayout.CENTER);

        jPNLDigioEventTo.setLayout(null);
        jPNLDigioEventTo.setPreferredSize(new Dimension(180, 0));

        lblDigioEvent.setText("Event To:");
        jPNLDigioEventTo.add(lblDigioEvent);
        lblDigioEvent.setBounds(10, 10, 60, 14);

        // Each card gets its own copy of INST.ScanTriggersSrcModel rather than sharing one.
        // displayEventTo may append a "Multiple*" entry, and a DefaultComboBoxModel carries the
        // selection, so separate models keep one card's event choice and extra entry out of the
        // other cards. Unlike the stimulus list, this loop starts at 0.
        DigioTriggerEventModel = new javax.swing.DefaultComboBoxModel();
        int digioSrcCount = INST.ScanTriggersSrcModel.getSize();
        for (int idx = 0; idx < digioSrcCount; idx++) {
            DigioTriggerEventModel.addElement(INST.ScanTriggersSrcModel.getElementAt(idx));
        }

        cmbDigioTrigEvent.setModel(DigioTriggerEventModel);
        cmbDigioTrigEvent.setPreferredSize(new java.awt.Dimension(160, 21));
        cmbDigioTrigEvent.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbDigioTrigEventActionPerformed(evt);
            }
        });
        jPNLDigioEventTo.add(cmbDigioTrigEvent);
        cmbDigioTrigEvent.setBounds(10, 25, 160, 21);
        cmbDigioTrigEvent.setRenderer(trigRenderer);

        lblTrigOutIcon.setIcon(Series3700.Utility.TriggerArrowIcon);
        jPNLDigioEventTo.add(lblTrigOutIcon);
        lblTrigOutIcon.setBounds(20, 40, 120, 21);

        lblDigioEventConfigLine.setText("Digital Hardwire Line");
        lblDigioEventConfigLine.setFocusable(false);
        lblDigioEventConfigLine.setPreferredSize(new java.awt.Dimension(120, 21));
        jPNLDigioEventTo.add(lblDigioEventConfigLine);
        lblDigioEventConfigLine.setBounds(15, 25, 120, 21);

        lblDigioMulti.setFont(Series3700.Utility.Arial_18_bold);
        lblDigioMulti.setForeground(Color.RED);
        lblDigioMulti.setText("*");
        java.awt.Dimension lblSize = new java.awt.Dimension(10, 15);
        lblDigioMulti.setPreferredSize(lblSize);
        // The red asterisk stays hidden until displayEventTo finds the 0x80 bit in the displayed
        // link.
        lblDigioMulti.setVisible(false);
        jPNLDigioEventTo.add(lblDigioMulti);
        lblDigioMulti.setBounds(60, 10, 10, 15);

        // Runs only after every digital-card widget exists, because it enables or hides most of
        // them and reads cmbDigioMode's selection. With Stimulus selected, it shows the stimulus
        // combo and hides the event combo.
        toggledigioInOut(btndigioOutput.isSelected(), btndigioInput.isSelected());

        jPNLDigiVert.add(jPNLDigioEventTo, java.awt.BorderLayout.EAST);

        jPNLDigitalAssertAllImpl.add(jPNLDigiVert, java.awt.BorderLayout.CENTER);

        // "digital io" is the name displaySelectTrigger must produce from digital trigger names
        // for this card to appear.
        trigAllPanel.add(jPNLDigitalAssertAllImpl, "digital io");

        jPNLTspLinkAssertTrig.setLayout(new java.awt.BorderLayout());

        jPNLTspConfig.setLayout(new java.awt.BorderLayout());

        jPNLTspStimulus.setLayout(null);
        jPNLTspStimulus.setPreferredSize(new Dimension(180, 0));

        lblTspStimulus.setText("Stimulus:");
        jPNLTspStimulus.add(lblTspStimulus);
        lblTspStimulus.setBounds(10, 10, 60, 14);

        // Shares TriggerStimulusModel with the digital stimulus combo, so both always show the
        // same selection.
        cmbTspTrigIn.setModel(TriggerStimulusModel);
        cmbTspTrigIn.setPreferredSize(new java.awt.Dimension(160, 21));
        cmbTspTrigIn.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbTspTrigInActionPerformed(evt);
            }
        });
        jPNLTspStimulus.add(cmbTspTrigIn);
        cmbTspTrigIn.setBounds(10, 25, 160, 21);
        cmbTspTrigIn.setRenderer(trigRenderer);

        lblTspTrigInIcon.setIcon(Series3700.Utility.TriggerArrowIcon);
        jPNLTspStimulus.add(lblTspTrigInIcon);
        lblTspTrigInIcon.setBounds(20, 40, 140, 21);

        lblTspConfigLine.setText("Digital Hardware Line");
        lblTspConfigLine.setPreferredSize(new java.awt.Dimension(140, 21));
        jPNLTspStimulus.add(lblTspConfigLine);
        lblTspConfigLine.setBounds(20, 25, 140, 21);

        jPNLTspConfig.add(jPNLTspStimulus, java.awt.BorderLayout.WEST);

        jPNLTspLinkInputSrc.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 10, 5));
        jPNLTspLinkInputSrc.setBorder(javax.swing.BorderFactory.createEtchedBorder());

        jPNLTspInputSrc.setPreferredSize(new java.awt.Dimension(200, 25));
        lblTspDigital.setText("Input:");
        jPNLTspInputSrc.add(lblTspDigital);

        btnGroupTsplink.add(btntsplinkOutput);
        btntsplinkOutput.setSelected(true);
        btntsplinkOutput.setText("Stimulus");
        btntsplinkOutput.setBorder(null);
        java.awt.Insets btnInsets1 = new java.awt.Insets(0, 0, 0, 0);
        btntsplinkOutput.setMargin(btnInsets1);
        java.awt.Dimension btnSize1 = new java.awt.Dimension(70, 20);
        btntsplinkOutput.setPreferredSize(btnSize1);
        btntsplinkOutput.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btntsplinkOutputActionPerformed(evt);
            }
        });
        jPNLTspInputSrc.add(btntsplinkOutput);

        btnGroupTsplink.add(btntsplinkInput);
        btntsplinkInput.setText("Digital");
        btntsplinkInput.setBorder(null);
        btntsplinkInput.setMargin(btnInsets1);
        java.awt.Dimension btnSize2 = new java.awt.Dimension(80, 20);
        btntsplinkInput.setPreferredSize(btnSize2);
        btntsplinkInput.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btntsplinkInputActionPerformed(evt);
            }
        });
        jPNLTspInputSrc.add(btntsplinkInput);

        jPNLTspLinkInputSrc.add(jPNLTspInputSrc);

        jPNLTspMode.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 12));
        jPNLTspMode.setPreferredSize(new java.awt.Dimension(200, 50));

        lblTspMode.setText("Mode:");
        jPNLTspMode.add(lblTspMode);

        cmbTspMode.setModel(new DefaultComboBoxModel(INST.TspLinkModeNames));
        // Index 2 is chosen before the listener is attached, so no mode command is sent during
        // construction. The names come from INST.TspLinkModeNames, which is index-aligned with
        // INST.TspLinkModeValues.
        cmbTspMode.setSelectedIndex(2);
        cmbTspMode.setPreferredSize(new java.awt.Dimension(150, 22));
        cmbTspMode.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbTspModeActionPerformed(evt);
            }
        });
        cmbTspMode.setRenderer(tspRenderer);
        jPNLTspMode.add(cmbTspMode);

        jPNLTspLinkInputSrc.add(jPNLTspMode);

        jPNLTspOutputAction.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 30, 5));
        jPNLTspOutputAction.setPreferredSize(new java.awt.Dimension(200, 32));

        btnTspAssert.setText("Assert");
        java.awt.Insets btnInsets4 = new java.awt.Insets(2, 2, 2, 2);
        btnTspAssert.setMargin(btnInsets4);
        java.awt.Dimension cmbSize1 = new java.awt.Dimension(60, 22);
        btnTspAssert.setPreferredSize(cmbSize1);
        btnTspAssert.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnTspAssertActionPerformed(evt);
            }
        });
        jPNLTspOutputAction.add(btnTspAssert);

        btnTspRelease.setText("Release");
        btnTspRelease.setMargin(btnInsets4);
        btnTspRelease.setPreferredSize(cmbSize1);
        btnTspRelease.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnTspReleaseActionPerformed(evt);
            }
        });
        jPNLTspOutputAction.add(btnTspRelease);

        jPNLTspLinkInputSrc.add(jPNLTspOutputAction);

        jPNLTspConfig.add(jPNLTspLinkInputSrc, java.awt.BorderLayout.CENTER);

        jPNLTspClearOverrun.setLayout(null);
        jPNLTspClearOverrun.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPNLTspClearOverrun.setPreferredSize(new java.awt.Dimension(170, 40));

        btnTspClear.setText("Clear");
        java.awt.Insets btnInsets5 = new java.awt.Insets(2, 5, 2, 5);
        btnTspClear.setMargin(btnInsets5);
        java.awt.Dimension cmbSize2 = new java.awt.Dimension(60, 22);
        btnTspClear.setPreferredSize(cmbSize2);
        btnTspClear.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnTspClearActionPerformed(evt);
            }
        });
        jPNLTspClearOverrun.add(btnTspClear);
        btnTspClear.setBounds(10, 10, 60, 22);

        lblTspOverrun.setForeground(java.awt.Color.red);
        lblTspOverrun.setText("Overrun");
        jPNLTspClearOverrun.add(lblTspOverrun);
        lblTspOverrun.setBounds(110, 15, 50, 14);

        jPNLTspLinkInputSrc.add(jPNLTspClearOverrun);

        jPNLTspEventTo.setLayout(null);
        jPNLTspEventTo.setPreferredSize(new Dimension(180, 0));

        lblTspEvent.setText("Event To:");
        jPNLTspEventTo.add(lblTspEvent);
        lblTspEvent.setBounds(10, 10, 60, 14);

        TspTriggerEventModel = new javax.swing.DefaultComboBoxModel();
        int tspSrcCount = INST.ScanTriggersSrcModel.getSize();
        for (int idx = 0; idx < tspSrcCount; idx++) {
            TspTriggerEventModel.addElement(INST.ScanTriggersSrcModel.getElementAt(idx));
        }

        cmbTspTrigEvent.setModel(TspTriggerEventModel);
        cmbTspTrigEvent.setPreferredSize(new java.awt.Dimension(160, 21));
        cmbTspTrigEvent.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbTspTrigEventActionPerformed(evt);
            }
        });
        jPNLTspEventTo.add(cmbTspTrigEvent);
        cmbTspTrigEvent.setBounds(10, 25, 160, 21);
        cmbTspTrigEvent.setRenderer(trigRenderer);

        lblTspTrigOutIcon.setIcon(Series3700.Utility.TriggerArrowIcon);
        jPNLTspEventTo.add(lblTspTrigOutIcon);
        lblTspTrigOutIcon.setBounds(20, 40, 131, 21);

        lblTspEventConfigLine.setText("Digital Hardwire Line");
        lblTspEventConfigLine.setPreferredSize(new java.awt.Dimension(140, 21));
        jPNLTspEventTo.add(lblTspEventConfigLine);
        lblTspEventConfigLine.setBounds(15, 25, 140, 21);

        // toggletspInOut also calls cmbTspModeActionPerformed. That handler returns at once here,
        // because DisplayTriggerId is still 0, unless 0 lies in the TSP-Link range.
        toggletspInOut(btntsplinkOutput.isSelected(), btntsplinkInput.isSelected());

        lblTspMulti.setFont(Series3700.Utility.Arial_18_bold);
        lblTspMulti.setForeground(Color.RED);
        lblTspMulti.setText("*");
        java.awt.Dimension lblSize1 = new java.awt.Dimension(10, 15);
        lblTspMulti.setPreferredSize(lblSize1);
        lblTspMulti.setVisible(false);
        jPNLTspEventTo.add(lblTspMulti);
        lblTspMulti.setBounds(60, 10, 10, 15);

        jPNLTspConfig.add(jPNLTspEventTo, java.awt.BorderLayout.EAST);

        jPNLTspLinkAssertTrig.add(jPNLTspConfig, java.awt.BorderLayout.CENTER);

        trigAllPanel.add(jPNLTspLinkAssertTrig, "tsplink");

        jPNLTimerAssertTrig.setLayout(new java.awt.BorderLayout());

        jPNLTimerConfig.setLayout(new java.awt.BorderLayout());

        jPNLTimerStimulus.setLayout(null);
        jPNLTimerStimulus.setPreferredSize(new Dimension(180, 0));

        lblTimerStimulus.setHorizontalAlignment(SwingConstants.LEFT);
        lblTimerStimulus.setText("Stimulus:");
        lblTimerStimulus.setHorizontalTextPosition(SwingConstants.RIGHT);
        lblTimerStimulus.setPreferredSize(new java.awt.Dimension(160, 15));
        jPNLTimerStimulus.add(lblTimerStimulus);
        lblTimerStimulus.setBounds(10, 5, 120, 20);

        cmbTimerTrigIn.setModel(TriggerStimulusModel);
        cmbTimerTrigIn.setPreferredSize(new java.awt.Dimension(160, 21));
        cmbTimerTrigIn.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbTimerTrigInActionPerformed(evt);
            }
        });
        jPNLTimerStimulus.add(cmbTimerTrigIn);
        cmbTimerTrigIn.setBounds(10, 25, 160, 21);
        cmbTimerTrigIn.setRenderer(trigRenderer);

        lblTimerTrigInIcon.setIcon(Series3700.Utility.TriggerArrowIcon);
        jPNLTimerStimulus.add(lblTimerTrigInIcon);
        lblTimerTrigInIcon.setBounds(20, 40, 140, 21);

        jPNLTimerConfig.add(jPNLTimerStimulus, java.awt.BorderLayout.WEST);

        jPNLTimerOutputConfig.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 20));
        jPNLTimerOutputConfig.setBorder(javax.swing.BorderFactory.createEtchedBorder());

        jPNLTimerOutputConfig.setPreferredSize(new java.awt.Dimension(200, 0));

        jPNLTimerFields.setLayout(null);
        jPNLTimerFields.setPreferredSize(new java.awt.Dimension(200, 85));
        jPNLTimerOutputConfig.add(jPNLTimerFields);

        lblDelay.setText("Delay:");
        jPNLTimerFields.add(lblDelay);
        lblDelay.setBounds(10, 8, 40, 14);

        // Default delay and count, shown before any timer is selected. updateTimerDisplay replaces
        // them with stored values, and only the focus and Enter handlers copy typed text into
        // setterTrigger.
        txtTimerDelay.setText("0.02");
        txtTimerDelay.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtTimerDelayFocusLost(evt);
            }
        });
        txtTimerDelay.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtTimerDelayKeyPressed(evt);
            }
        });
        jPNLTimerFields.add(txtTimerDelay);
        txtTimerDelay.setBounds(50, 5, 90, 20);

        lblSecond.setText("sec");
        jPNLTimerFields.add(lblSecond);
        lblSecond.setBounds(145, 8, 30, 14);

        chkTimerPass.setText("Passthrough");
        chkTimerPass.setBorder(null);
        java.awt.Insets btnInsets6 = new java.awt.Insets(0, 0, 0, 0);
        chkTimerPass.setMargin(btnInsets6);
        java.awt.Dimension btnSize3 = new java.awt.Dimension(100, 20);
        chkTimerPass.setPreferredSize(btnSize3);
        jPNLTimerFields.add(chkTimerPass);
        chkTimerPass.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkTimerPassActionPerformed(evt);
            }
        });
        chkTimerPass.setBounds(50, 65, 100, 20);

        txtTimerCount.setText("1");
        txtTimerCount.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtTimerCountFocusLost(evt);
            }
        });
        txtTimerCount.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtTimerCountKeyPressed(evt);
            }
        });
        jPNLTimerFields.add(txtTimerCount);
        txtTimerCount.setBounds(50, 35, 90, 20);

        lblCount.setText("Count:");
        jPNLTimerFields.add(lblCount);
        lblCount.setBounds(10, 37, 40, 14);

        jPNLTimerOutputAction.setLayout(null);
        jPNLTimerOutputAction.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPNLTimerOutputAction.setPreferredSize(new java.awt.Dimension(170, 40));
        jPNLTimerOutputConfig.add(jPNLTimerOutputAction);

        btnTimerClear.setText("Clear");
        java.awt.Insets btnInsets7 = new java.awt.Insets(2, 5, 2, 5);
        btnTimerClear.setMargin(btnInsets7);
        java.awt.Dimension cmbSize3 = new java.awt.Dimension(60, 22);
        btnTimerClear.setPreferredSize(cmbSize3);
        btnTimerClear.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnTimerClearActionPerformed(evt);
            }
        });
        jPNLTimerOutputAction.add(btnTimerClear);
        btnTimerClear.setBounds(10, 10, 60, 22);

        lblTimerOverrun.setForeground(Color.RED);
        lblTimerOverrun.setText("Overrun");
        jPNLTimerOutputAction.add(lblTimerOverrun);
        lblTimerOverrun.setBounds(110, 15, 50, 14);

        jPNLTimerConfig.add(jPNLTimerOutputConfig, java.awt.BorderLayout.CENTER);

        jPNLTimerEventTo.setLayout(null);
        jPNLTimerEventTo.setPreferredSize(new Dimension(180, 0));

        lblTimerEvent.setHorizontalAlignment(SwingConstants.LEFT);
        lblTimerEvent.setText("Event To:");
        lblTimerEvent.setHorizontalTextPosition(SwingConstants.RIGHT);
        lblTimerEvent.setPreferredSize(new java.awt.Dimension(160, 15));
        jPNLTimerEventTo.add(lblTimerEvent);
        lblTimerEvent.setBounds(10, 5, 120, 20);

        lblTimerTrigOutIcon.setIcon(Series3700.Utility.TriggerArrowIcon);
        jPNLTimerEventTo.add(lblTimerTrigOutIcon);
        lblTimerTrigOutIcon.setBounds(20, 40, 140, 21);

        TimerTriggerEventModel = new javax.swing.DefaultComboBoxModel();
        int timerSrcCount = INST.ScanTriggersSrcModel.getSize();
        for (int idx = 0; idx < timerSrcCount; idx++) {
            TimerTriggerEventModel.addElement(INST.ScanTriggersSrcModel.getElementAt(idx));
        }

        cmbTimerTrigEvent.setModel(TimerTriggerEventModel);
        cmbTimerTrigEvent.setPreferredSize(new java.awt.Dimension(160, 21));
        cmbTimerTrigEvent.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbTimerTrigEventActionPerformed(evt);
            }
        });
        jPNLTimerEventTo.add(cmbTimerTrigEvent);
        cmbTimerTrigEvent.setBounds(10, 25, 160, 21);
        cmbTimerTrigEvent.setRenderer(trigRenderer);

        lblTimerMulti.setFont(Series3700.Utility.Arial_18_bold);
        lblTimerMulti.setForeground(Color.RED);
        lblTimerMulti.setText("*");
        java.awt.Dimension lblSize2 = new java.awt.Dimension(10, 15);
        lblTimerMulti.setPreferredSize(lblSize2);
        lblTimerMulti.setVisible(false);
        jPNLTimerEventTo.add(lblTimerMulti);
        lblTimerMulti.setBounds(60, 10, 10, 15);

        jPNLTimerConfig.add(jPNLTimerEventTo, java.awt.BorderLayout.EAST);

        jPNLTimerAssertTrig.add(jPNLTimerConfig, java.awt.BorderLayout.CENTER);

        trigAllPanel.add(jPNLTimerAssertTrig, "timer");

        jPNLLanAssertTrig.setLayout(new java.awt.BorderLayout());

        jPNLLanConfig.setLayout(new java.awt.BorderLayout());
        jPNLLanConfig.setPreferredSize(new java.awt.Dimension(378, 50));

        jPNLLanStimulus.setLayout(null);
        jPNLLanStimulus.setPreferredSize(new Dimension(180, 0));

        lblLanStimulus.setText("Stimulus:");
        jPNLLanStimulus.add(lblLanStimulus);
        lblLanStimulus.setBounds(10, 10, 80, 14);

        // The LAN stimulus combo is the fourth view of TriggerStimulusModel.
        cmbLanTrigIn.setModel(TriggerStimulusModel);
        cmbLanTrigIn.setPreferredSize(new java.awt.Dimension(160, 21));
        cmbLanTrigIn.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbLanTrigInActionPerformed(evt);
            }
        });
        jPNLLanStimulus.add(cmbLanTrigIn);
        cmbLanTrigIn.setBounds(10, 25, 160, 21);
        cmbLanTrigIn.setRenderer(trigRenderer);

        lblLanTrigInIcon.setIcon(Series3700.Utility.TriggerArrowIcon);
        jPNLLanStimulus.add(lblLanTrigInIcon);
        lblLanTrigInIcon.setBounds(20, 40, 140, 21);

        lblLanConfigLine.setText("LAN packet");
        lblLanConfigLine.setPreferredSize(new java.awt.Dimension(100, 21));
        jPNLLanStimulus.add(lblLanConfigLine);
        lblLanConfigLine.setBounds(30, 25, 100, 21);

        jPNLLanConfig.add(jPNLLanStimulus, java.awt.BorderLayout.WEST);

        jPNLLanInputSrc.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 0));
        jPNLLanInputSrc.setBorder(javax.swing.BorderFactory.createEtchedBorder());

        jPNLLanInput.setPreferredSize(new java.awt.Dimension(200, 25));
        lblLanInput.setText("Input:");
        jPNLLanInput.add(lblLanInput);

        // btnGroupLAN pairs the two LAN input buttons. btnGroupLan, which differs only in case,
        // groups the TCP, UDP and MULTICAST protocol buttons.
        btnGroupLAN.add(btnlanOutput);
        btnlanOutput.setSelected(true);
        btnlanOutput.setText("Stimulus");
        btnlanOutput.setBorder(null);
        java.awt.Insets btnInsets11 = new java.awt.Insets(0, 0, 0, 0);
        btnlanOutput.setMargin(btnInsets11);
        java.awt.Dimension btnSize11 = new java.awt.Dimension(70, 20);
        btnlanOutput.setPreferredSize(btnSize11);
        btnlanOutput.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnlanOutputActionPerformed(evt);
            }
        });
        jPNLLanInput.add(btnlanOutput);

        btnGroupLAN.add(btnlanInput);
        btnlanInput.setText("LAN Packet");
        btnlanInput.setBorder(null);
        btnlanInput.setMargin(btnInsets11);
        java.awt.Dimension btnSize12 = new java.awt.Dimension(80, 20);
        btnlanInput.setPreferredSize(btnSize12);
        btnlanInput.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnlanInputActionPerformed(evt);
            }
        });
        jPNLLanInput.add(btnlanInput);

        jPNLLanInputSrc.add(jPNLLanInput);

        btnlanOutput.setSelected(true);
        // The first call runs before btnLanAssert, btnLanClear and the IP fields are configured.
        // All of them were created at the top of the method, so enabling them here is valid. The
        // call is repeated once the event panel exists.
        togglelanInOut(btnlanOutput.isSelected(), btnlanInput.isSelected());

        jPNLLanSetting.setLayout(null);
        jPNLLanSetting.setPreferredSize(new java.awt.Dimension(200, 110));

        lblLanMode.setText("Mode:");
        jPNLLanSetting.add(lblLanMode);
        lblLanMode.setBounds(5, 8, 40, 14);

        cmbLanMode.setModel(new DefaultComboBoxModel(INST.LanModeNames));
        // Index 3 of INST.LanModeNames is selected before the listener is attached. The names must
        // stay index-aligned with INST.LanModeValues, which cmbLanModeActionPerformed and
        // updateLanDisplay use.
        cmbLanMode.setSelectedIndex(3);
        java.awt.Dimension cmbSize11 = new java.awt.Dimension(150, 22);
        cmbLanMode.setPreferredSize(cmbSize11);
        cmbLanMode.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbLanModeActionPerformed(evt);
            }
        });
        jPNLLanSetting.add(cmbLanMode);
        cmbLanMode.setBounds(50, 5, 150, 22);
        cmbLanMode.setRenderer(trigModeRenderer);

        lblLanProtocol.setText("Protocol:");
        jPNLLanSetting.add(lblLanProtocol);
        lblLanProtocol.setBounds(5, 35, 60, 14);

        // TCP starts selected, matching the default case of updateLanDisplay's protocol switch.
        // The TCP, UDP and MULTICAST handlers store 0, 1 and 2 in that order.
        btnGroupLan.add(btnTcp);
        btnTcp.setSelected(true);
        btnTcp.setText("TCP");
        btnTcp.setFont(Series3700.Utility.Arial_11);
        btnTcp.setBorder(null);
        java.awt.Insets btnInsets12 = new java.awt.Insets(0, 0, 0, 0);
        btnTcp.setMargin(btnInsets12);
        java.awt.Dimension btnSize13 = new java.awt.Dimension(60, 20);
        btnTcp.setPreferredSize(btnSize13);
        btnTcp.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnTcpActionPerformed(evt);
            }
        });
        jPNLLanSetting.add(btnTcp);
        btnTcp.setBounds(60, 35, 60, 20);

        btnGroupLan.add(btnUdp);
        btnUdp.setText("UDP");
        btnUdp.setFont(Series3700.Utility.Arial_11);
        btnUdp.setBorder(null);
        btnUdp.setMargin(btnInsets12);
        btnUdp.setPreferredSize(btnSize13);
        btnUdp.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnUdpActionPerformed(evt);
            }
        });
        jPNLLanSetting.add(btnUdp);
        btnUdp.setBounds(130, 35, 60, 20);

        btnGroupLan.add(btnMulti);
        btnMulti.setText("MULTICAST");
        btnMulti.setFont(Series3700.Utility.Arial_11);
        btnMulti.setBorder(null);
        btnMulti.setMargin(btnInsets12);
        java.awt.Dimension btnSize14 = new java.awt.Dimension(80, 20);
        btnMulti.setPreferredSize(btnSize14);
        btnMulti.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnMultiActionPerformed(evt);
            }
        });
        jPNLLanSetting.add(btnMulti);
        btnMulti.setBounds(60, 55, 80, 20);

        lblLanIP.setText("IP:");
        jPNLLanSetting.add(lblLanIP);
        lblLanIP.setBounds(5, 88, 50, 15);

        // The four octet fields hold decimal text. checkLanSegmentandSave requires each to parse
        // as an int from 0 to 255. The defaults here are shown until updateLanDisplay fills in the
        // stored address.
        txtLanIP[0].setText("192");
        jPNLLanSetting.add(txtLanIP[0]);
        txtLanIP[0].setBounds(40, 85, 25, 20);

        lblLanDot[0].setFont(Series3700.Utility.Arial_11_bold);
        lblLanDot[0].setText(".");
        jPNLLanSetting.add(lblLanDot[0]);
        lblLanDot[0].setBounds(70, 90, 10, 14);

        txtLanIP[1].setText("168");
        jPNLLanSetting.add(txtLanIP[1]);
        txtLanIP[1].setBounds(78, 85, 25, 20);

        lblLanDot[1].setFont(Series3700.Utility.Arial_11_bold);
        lblLanDot[1].setText(".");
        jPNLLanSetting.add(lblLanDot[1]);
        lblLanDot[1].setBounds(108, 90, 10, 14);

        txtLanIP[2].setText("1");
        jPNLLanSetting.add(txtLanIP[2]);
        txtLanIP[2].setBounds(115, 85, 25, 20);

        lblLanDot[2].setFont(Series3700.Utility.Arial_11_bold);
        lblLanDot[2].setText(".");
        jPNLLanSetting.add(lblLanDot[2]);
        lblLanDot[2].setBounds(144, 90, 10, 14);

        txtLanIP[3].setText("100");
        jPNLLanSetting.add(txtLanIP[3]);
        txtLanIP[3].setBounds(150, 85, 25, 20);

        // All four fields share the same two handlers. getIPIndex recovers which octet fired by
        // comparing the event source with the array.
        for (int idx = 0; idx < txtLanIP.length; idx++) {
            txtLanIP[idx].addFocusListener(new java.awt.event.FocusAdapter() {
                @Override
                public void focusLost(java.awt.event.FocusEvent evt) {
                    txtLanIPFocusLost(evt);
                }
            });
            txtLanIP[idx].addKeyListener(new java.awt.event.KeyAdapter() {
                @Override
                public void keyPressed(java.awt.event.KeyEvent evt) {
                    txtLanIPKeyPressed(evt);
                }
            });
        }

        btnLanAssert.setText("Assert");
        java.awt.Insets btnInsets8 = new java.awt.Insets(2, 2, 2, 2);
        btnLanAssert.setMargin(btnInsets8);
        btnLanAssert.setPreferredSize(new java.awt.Dimension(60, 22));
        btnLanAssert.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnLanAssertActionPerformed(evt);
            }
        });
        jPNLLanSetting.add(btnLanAssert);
        btnLanAssert.setBounds(140, 55, 60, 22);

        jPNLLanInputSrc.add(jPNLLanSetting);

        jPNLLlanClearOverrun.setLayout(null);
        jPNLLlanClearOverrun.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPNLLlanClearOverrun.setPreferredSize(new java.awt.Dimension(170, 40));

        btnLanClear.setText("Clear");
        java.awt.Insets btnInsets13 = new java.awt.Insets(2, 5, 2, 5);
        btnLanClear.setMargin(btnInsets13);
        java.awt.Dimension cmbSize31 = new java.awt.Dimension(60, 22);
        btnLanClear.setPreferredSize(cmbSize31);
        btnLanClear.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnLanClearActionPerformed(evt);
            }
        });
        jPNLLlanClearOverrun.add(btnLanClear);
        btnLanClear.setBounds(10, 10, 60, 22);

        lblLanOverrun.setForeground(Color.RED);
        lblLanOverrun.setText("Overrun");
        jPNLLlanClearOverrun.add(lblLanOverrun);
        lblLanOverrun.setBounds(110, 15, 50, 14);

        jPNLLanInputSrc.add(jPNLLlanClearOverrun);

        jPNLLanConfig.add(jPNLLanInputSrc, java.awt.BorderLayout.CENTER);

        jPNLLanEventTo.setLayout(null);
        jPNLLanEventTo.setPreferredSize(new Dimension(180, 0));

        lblLanEvent.setText("Event To:");
        jPNLLanEventTo.add(lblLanEvent);
        lblLanEvent.setBounds(10, 10, 60, 14);

        LanTriggerEventModel = new javax.swing.DefaultComboBoxModel();
        int lanSrcCount = INST.ScanTriggersSrcModel.getSize();
        for (int idx = 0; idx < lanSrcCount; idx++) {
            LanTriggerEventModel.addElement(INST.ScanTriggersSrcModel.getElementAt(idx));
        }

        cmbLanTrigEvent.setModel(LanTriggerEventModel);
        cmbLanTrigEvent.setPreferredSize(new java.awt.Dimension(160, 21));
        cmbLanTrigEvent.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbLanTrigEventActionPerformed(evt);
            }
        });
        jPNLLanEventTo.add(cmbLanTrigEvent);
        cmbLanTrigEvent.setBounds(10, 25, 160, 21);
        cmbLanTrigEvent.setRenderer(trigRenderer);

        lblLanTrigOutIcon.setIcon(Series3700.Utility.TriggerArrowIcon);
        jPNLLanEventTo.add(lblLanTrigOutIcon);
        lblLanTrigOutIcon.setBounds(20, 40, 140, 21);

        lblLanEventConfigLine.setText("LAN packet");
        java.awt.Dimension txtSize2 = new java.awt.Dimension(100, 21);
        lblLanEventConfigLine.setPreferredSize(txtSize2);
        jPNLLanEventTo.add(lblLanEventConfigLine);
        lblLanEventConfigLine.setBounds(25, 25, 100, 21);

        // Second call, made now that the event-to widgets are configured. With Stimulus selected,
        // it leaves the stimulus side visible and the event side hidden.
        togglelanInOut(btnlanOutput.isSelected(), btnlanInput.isSelected());

        lblLanMulti.setFont(Series3700.Utility.Arial_18_bold);
        lblLanMulti.setForeground(Color.RED);
        lblLanMulti.setText("*");
        java.awt.Dimension lblSize11 = new java.awt.Dimension(10, 15);
        lblLanMulti.setPreferredSize(lblSize11);
        lblLanMulti.setVisible(false);
        jPNLLanEventTo.add(lblLanMulti);
        lblLanMulti.setBounds(60, 10, 10, 15);

        jPNLLanConfig.add(jPNLLanEventTo, java.awt.BorderLayout.EAST);

        jPNLLanAssertTrig.add(jPNLLanConfig, java.awt.BorderLayout.CENTER);

        trigAllPanel.add(jPNLLanAssertTrig, "lan");

        jPNLBlenderAssertTrig.setLayout(new java.awt.BorderLayout());

        jPNLBlenderConfig.setLayout(new java.awt.BorderLayout());

        jPNLBlenderStimulus.setLayout(null);
        jPNLBlenderStimulus.setPreferredSize(new Dimension(190, 0));

        lblBlenderStimulus.setHorizontalAlignment(SwingConstants.LEFT);
        lblBlenderStimulus.setText("Stimulus:");
        lblBlenderStimulus.setHorizontalTextPosition(SwingConstants.RIGHT);
        lblBlenderStimulus.setPreferredSize(new java.awt.Dimension(160, 15));
        jPNLBlenderStimulus.add(lblBlenderStimulus);
        lblBlenderStimulus.setBounds(10, 0, 120, 20);

        // one stimulus row per blender input, 40 pixels apart
        int rowY = 25;
        // cmbBlenderTrigIn's length, four, fixes the number of rows, so lblBlenderIdx and
        // lblBlenderTrigInIcon need at least that many slots. Rows start at y 25, so the fourth
        // row sits at 25 + 3 * 40 = 145, with its arrow icon 15 pixels lower.
        for (int idx = 0; idx < cmbBlenderTrigIn.length; idx++) {
            lblBlenderIdx[idx].setHorizontalAlignment(SwingConstants.LEFT);
            lblBlenderIdx[idx].setText((idx + 1) + ":");
            lblBlenderIdx[idx].setHorizontalTextPosition(SwingConstants.RIGHT);
            java.awt.Dimension lblSize12 = new java.awt.Dimension(160, 15);
            lblBlenderIdx[idx].setPreferredSize(lblSize12);
            jPNLBlenderStimulus.add(lblBlenderIdx[idx]);
            lblBlenderIdx[idx].setBounds(10, rowY, 20, 20);

            // Each row copies the names into its own model instead of sharing
            // TriggerStimulusModel, because a shared DefaultComboBoxModel would force all four
            // rows to show the same selection. The copy is taken once, so later changes to
            // TriggerStimulusModel do not reach these rows.
            BlenderInEventModel[idx] = new javax.swing.DefaultComboBoxModel();
            for (int idx1 = 0; idx1 < TriggerStimulusModel.getSize(); idx1++) {
                BlenderInEventModel[idx].addElement((String) TriggerStimulusModel.getElementAt(idx1));
            }

            cmbBlenderTrigIn[idx].setModel(BlenderInEventModel[idx]);
            cmbBlenderTrigIn[idx].setPreferredSize(new java.awt.Dimension(160, 21));
            cmbBlenderTrigIn[idx].addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    cmbBlenderTrigInActionPerformed(evt);
                }
            });
            jPNLBlenderStimulus.add(cmbBlenderTrigIn[idx]);
            cmbBlenderTrigIn[idx].setBounds(20, rowY, 160, 21);
            cmbBlenderTrigIn[idx].setRenderer(trigRenderer);

            lblBlenderTrigInIcon[idx].setIcon(Series3700.Utility.TriggerArrowIcon);
            jPNLBlenderStimulus.add(lblBlenderTrigInIcon[idx]);
            lblBlenderTrigInIcon[idx].setBounds(30, rowY + 15, 140, 21);
            rowY = rowY + 40;
        }

        jPNLBlenderConfig.add(jPNLBlenderStimulus, java.awt.BorderLayout.WEST);

        jPNLBlenderOutput.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 20));
        jPNLBlenderOutput.setBorder(javax.swing.BorderFactory.createEtchedBorder());

        jPNLBlenderOutputConfig.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 20));
        jPNLBlenderOutputConfig.setPreferredSize(new java.awt.Dimension(150, 60));

        chkBlenderOr.setText("OR Enable");
        chkBlenderOr.setBorder(null);
        java.awt.Insets btnInsets14 = new java.awt.Insets(0, 0, 0, 0);
        chkBlenderOr.setMargin(btnInsets14);
        java.awt.Dimension btnSize15 = new java.awt.Dimension(70, 21);
        chkBlenderOr.setPreferredSize(btnSize15);
        chkBlenderOr.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkBlenderOrActionPerformed(evt);
            }
        });
        jPNLBlenderOutputConfig.add(chkBlenderOr);

        jPNLBlenderOutput.add(jPNLBlenderOutputConfig);

        jPNLBlenderOutputAction.setLayout(null);
        jPNLBlenderOutputAction.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPNLBlenderOutputAction.setPreferredSize(new java.awt.Dimension(170, 40));

        btnBlenderClear.setText("Clear");
        java.awt.Insets btnInsets15 = new java.awt.Insets(2, 5, 2, 5);
        btnBlenderClear.setMargin(btnInsets15);
        java.awt.Dimension cmbSize5 = new java.awt.Dimension(60, 22);
        btnBlenderClear.setPreferredSize(cmbSize5);
        btnBlenderClear.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnBlenderClearActionPerformed(evt);
            }
        });
        jPNLBlenderOutputAction.add(btnBlenderClear);
        btnBlenderClear.setBounds(10, 10, 60, 22);

        lblBlenderOverrun.setForeground(java.awt.Color.red);
        lblBlenderOverrun.setText("Overrun");
        jPNLBlenderOutputAction.add(lblBlenderOverrun);
        lblBlenderOverrun.setBounds(110, 15, 50, 14);

        jPNLBlenderOutput.add(jPNLBlenderOutputAction);

        // The asterisk label is added to jPNLBlenderEvent before that panel's null layout is set
        // below. The bounds set here still take effect once the layout is null.
        lblBlenderMulti.setFont(Series3700.Utility.Arial_18_bold);
        lblBlenderMulti.setForeground(Color.RED);
        lblBlenderMulti.setText("*");
        java.awt.Dimension lblSize13 = new java.awt.Dimension(10, 15);
        lblBlenderMulti.setPreferredSize(lblSize13);
        lblBlenderMulti.setVisible(false);
        jPNLBlenderEvent.add(lblBlenderMulti);
        lblBlenderMulti.setBounds(60, 10, 10, 15);

        jPNLBlenderConfig.add(jPNLBlenderOutput, java.awt.BorderLayout.CENTER);

        jPNLBlenderEvent.setLayout(null);
        jPNLBlenderEvent.setPreferredSize(new Dimension(190, 0));

        lblBlenderEvent.setHorizontalAlignment(SwingConstants.LEFT);
        lblBlenderEvent.setText("Event To:");
        lblBlenderEvent.setHorizontalTextPosition(SwingConstants.RIGHT);
        lblBlenderEvent.setPreferredSize(new java.awt.Dimension(160, 15));
        jPNLBlenderEvent.add(lblBlenderEvent);
        lblBlenderEvent.setBounds(10, 5, 120, 20);

        lblBlenderTrigOutIcon.setIcon(Series3700.Utility.TriggerArrowIcon);
        jPNLBlenderEvent.add(lblBlenderTrigOutIcon);
        lblBlenderTrigOutIcon.setBounds(20, 40, 140, 21);

        BlenderTriggerEventModel = new javax.swing.DefaultComboBoxModel();
        int blenderSrcCount = INST.ScanTriggersSrcModel.getSize();
        for (int idx = 0; idx < blenderSrcCount; idx++) {
            BlenderTriggerEventModel.addElement(INST.ScanTriggersSrcModel.getElementAt(idx));
        }

        cmbBlenderTrigEvent.setModel(BlenderTriggerEventModel);
        java.awt.Dimension txtSize6 = new java.awt.Dimension(160, 21);
        cmbBlenderTrigEvent.setPreferredSize(txtSize6);
        cmbBlenderTrigEvent.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbBlenderTrigEventActionPerformed(evt);
            }
        });
        jPNLBlenderEvent.add(cmbBlenderTrigEvent);
        cmbBlenderTrigEvent.setBounds(10, 25, 160, 21);

        cmbBlenderTrigEvent.setRenderer(trigRenderer);
        jPNLBlenderConfig.add(jPNLBlenderEvent, java.awt.BorderLayout.EAST);

        jPNLBlenderAssertTrig.add(jPNLBlenderConfig, java.awt.BorderLayout.CENTER);

        trigAllPanel.add(jPNLBlenderAssertTrig, "blender");

        jPNLALarm.setLayout(new java.awt.BorderLayout());

        jPNLAlarmMain.setLayout(new java.awt.BorderLayout());

        jPNLTrigAlarm.setLayout(null);
        jPNLTrigAlarm.setPreferredSize(new Dimension(180, 0));

        lblAlarmStart.setHorizontalAlignment(SwingConstants.LEFT);
        lblAlarmStart.setText("Set Start Time:");
        lblAlarmStart.setHorizontalTextPosition(SwingConstants.RIGHT);
        lblAlarmStart.setPreferredSize(new java.awt.Dimension(160, 15));
        jPNLTrigAlarm.add(lblAlarmStart);
        lblAlarmStart.setBounds(10, 5, 120, 20);

        lblTrigAlarmArrow.setIcon(Series3700.Utility.TriggerArrowIcon);
        jPNLTrigAlarm.add(lblTrigAlarmArrow);
        lblTrigAlarmArrow.setBounds(0, 15, 140, 21);

        lblAlarmYear.setHorizontalAlignment(SwingConstants.LEFT);
        lblAlarmYear.setText("year:");
        lblAlarmYear.setFont(Series3700.Utility.Arial_10);
        lblAlarmYear.setHorizontalTextPosition(SwingConstants.RIGHT);
        java.awt.Dimension lblSize15 = new java.awt.Dimension(40, 20);
        lblAlarmYear.setPreferredSize(lblSize15);
        jPNLTrigAlarm.add(lblAlarmYear);
        lblAlarmYear.setBounds(10, 30, 40, 20);

        // spinners start at the unit's current system time
        Calendar d = INST.convertToCal(INST.systemTime);
        // The alarm spinners start from INST.systemTime as converted by INST.convertToCal, not
        // from any stored alarm. updateSchedulerDisplay replaces the values when an alarm trigger
        // is shown.
        int alarmYear = d.get(Calendar.YEAR);
        // The year spinner covers only the current unit year and the next one (min alarmYear, max
        // alarmYear + 1). For example, a unit year Y gives the range Y to Y+1.
        Ymodel = new CyclingSpinnerNumberModel(alarmYear, alarmYear, alarmYear + 2 - 1, 1);
        // The "####" editor pattern prints the year without a grouping separator. Ymodel is a
        // static field, so the year model of the most recently built dialog is the one that
        // update_trig_tod and updateSchedulerDisplay adjust.
        spinAlarmYear.setModel(Ymodel);
        spinAlarmYear.setEditor(new javax.swing.JSpinner.NumberEditor(spinAlarmYear, "####"));
        spinAlarmYear.addChangeListener(new javax.swing.event.ChangeListener() {
            @Override
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                spinAlarmYearStateChanged(evt);
            }
        });
        jPNLTrigAlarm.add(spinAlarmYear);
        spinAlarmYear.setBounds(10, 50, 50, 20);

        lblAlarmMonth.setHorizontalAlignment(SwingConstants.LEFT);
        lblAlarmMonth.setText("month:");
        lblAlarmMonth.setFont(Series3700.Utility.Arial_10);
        lblAlarmMonth.setHorizontalTextPosition(SwingConstants.RIGHT);
        lblAlarmMonth.setPreferredSize(lblSize15);
        jPNLTrigAlarm.add(lblAlarmMonth);
        lblAlarmMonth.setBounds(70, 30, 40, 20);

        int alarmMonth = d.get(Calendar.MONTH) + 1;
        Monmodel = new CyclingSpinnerNumberModel(alarmMonth, 1, 12, 1);
        spinAlarmMonth.setModel(Monmodel);
        // The month model is linked to the year model. The same setLinkedModel call below chains
        // minutes to hours, seconds to minutes and fractional to seconds; day and hour get no link
        // of their own.
        Monmodel.setLinkedModel(Ymodel);
        spinAlarmMonth.addChangeListener(new javax.swing.event.ChangeListener() {
            @Override
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                spinAlarmMonthStateChanged(evt);
            }
        });
        jPNLTrigAlarm.add(spinAlarmMonth);
        spinAlarmMonth.setBounds(70, 50, 40, 20);

        lblAlarmDay.setHorizontalAlignment(SwingConstants.LEFT);
        lblAlarmDay.setText("day:");
        lblAlarmDay.setFont(Series3700.Utility.Arial_10);
        lblAlarmDay.setHorizontalTextPosition(SwingConstants.RIGHT);
        lblAlarmDay.setPreferredSize(new java.awt.Dimension(50, 20));
        jPNLTrigAlarm.add(lblAlarmDay);
        lblAlarmDay.setBounds(120, 30, 50, 20);

        int alarmDay = d.get(Calendar.DAY_OF_MONTH);
        // The day range starts at 1 to 31, then Utility.changeDays is called with the year, month
        // and day spinners. The year and month handlers repeat the same call after every change.
        spinAlarmDay.setModel(new CyclingSpinnerNumberModel(alarmDay, 1, 31, 1));
        Series3700.Utility.changeDays(spinAlarmYear, spinAlarmMonth, spinAlarmDay);
        spinAlarmDay.addChangeListener(new javax.swing.event.ChangeListener() {
            @Override
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                spinAlarmDayStateChanged(evt);
            }
        });
        jPNLTrigAlarm.add(spinAlarmDay);
        spinAlarmDay.setBounds(120, 50, 40, 20);

        lblAlarmHour.setHorizontalAlignment(SwingConstants.LEFT);
        lblAlarmHour.setText("hour:");
        lblAlarmHour.setFont(Series3700.Utility.Arial_10);
        lblAlarmHour.setHorizontalTextPosition(SwingConstants.RIGHT);
        lblAlarmHour.setPreferredSize(new java.awt.Dimension(60, 20));
        jPNLTrigAlarm.add(lblAlarmHour);
        lblAlarmHour.setBounds(10, 70, 60, 20);

        int alarmHour = d.get(Calendar.HOUR_OF_DAY);
        CyclingSpinnerNumberModel hr = new CyclingSpinnerNumberModel(alarmHour, 0, 23, 1);
        spinAlarmHour.setModel(hr);
        spinAlarmHour.addChangeListener(new javax.swing.event.ChangeListener() {
            @Override
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                spinAlarmHourStateChanged(evt);
            }
        });
        jPNLTrigAlarm.add(spinAlarmHour);
        spinAlarmHour.setBounds(10, 90, 50, 20);

        lblAlarmMinutes.setHorizontalAlignment(SwingConstants.LEFT);
        lblAlarmMinutes.setText("minutes:");
        lblAlarmMinutes.setFont(Series3700.Utility.Arial_10);
        lblAlarmMinutes.setHorizontalTextPosition(SwingConstants.RIGHT);
        lblAlarmMinutes.setPreferredSize(new java.awt.Dimension(70, 20));
        jPNLTrigAlarm.add(lblAlarmMinutes);
        lblAlarmMinutes.setBounds(70, 70, 70, 20);

        int alarmMinute = d.get(Calendar.MINUTE);
        CyclingSpinnerNumberModel mins = new CyclingSpinnerNumberModel(alarmMinute, 0, 59, 1);
        spinAlarmMinute.setModel(mins);
        mins.setLinkedModel(hr);
        spinAlarmMinute.addChangeListener(new javax.swing.event.ChangeListener() {
            @Override
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                spinAlarmMinuteStateChanged(evt);
            }
        });
        jPNLTrigAlarm.add(spinAlarmMinute);
        spinAlarmMinute.setBounds(70, 90, 40, 20);

        lblAlarmSecond.setHorizontalAlignment(SwingConstants.LEFT);
        lblAlarmSecond.setText("seconds:");
        lblAlarmSecond.setFont(Series3700.Utility.Arial_10);
        lblAlarmSecond.setHorizontalTextPosition(SwingConstants.RIGHT);
        lblAlarmSecond.setPreferredSize(new java.awt.Dimension(60, 20));
        jPNLTrigAlarm.add(lblAlarmSecond);
        lblAlarmSecond.setBounds(10, 115, 60, 20);

        int alarmSecond = d.get(Calendar.SECOND);
        CyclingSpinnerNumberModel sc = new CyclingSpinnerNumberModel(alarmSecond, 0, 59, 1);
        spinAlarmSec.setModel(sc);
        sc.setLinkedModel(mins);
        spinAlarmSec.addChangeListener(new javax.swing.event.ChangeListener() {
            @Override
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                spinAlarmSecStateChanged(evt);
            }
        });
        jPNLTrigAlarm.add(spinAlarmSec);
        spinAlarmSec.setBounds(10, 132, 50, 20);

        lblAlarmFrac.setHorizontalAlignment(SwingConstants.LEFT);
        lblAlarmFrac.setText("fractional:");
        lblAlarmFrac.setFont(Series3700.Utility.Arial_10);
        lblAlarmFrac.setHorizontalTextPosition(SwingConstants.RIGHT);
        lblAlarmFrac.setPreferredSize(new java.awt.Dimension(70, 20));
        jPNLTrigAlarm.add(lblAlarmFrac);
        lblAlarmFrac.setBounds(70, 105, 70, 20);

        javax.swing.JLabel nanolbl = new javax.swing.JLabel();
        nanolbl.setHorizontalAlignment(SwingConstants.LEFT);
        nanolbl.setText("(in nanoseconds)");
        nanolbl.setFont(Series3700.Utility.Arial_10);
        nanolbl.setHorizontalTextPosition(SwingConstants.RIGHT);
        nanolbl.setPreferredSize(new java.awt.Dimension(70, 20));
        jPNLTrigAlarm.add(nanolbl);
        nanolbl.setBounds(70, 115, 90, 20);

        // Fractional part in nanoseconds, from 0 to 999999999, starting at 0. cmdSetSchedulerTime
        // sends it multiplied by 1e-9, so 250000000 goes out as 0.25 seconds.
        CyclingSpinnerNumberModel frac = new CyclingSpinnerNumberModel(0, 0, 999999999, 1);
        spinAlarmFractional.setModel(frac);
        frac.setLinkedModel(sc);
        spinAlarmFractional.addChangeListener(new javax.swing.event.ChangeListener() {
            @Override
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                spinAlarmFractionalStateChanged(evt);
            }
        });
        jPNLTrigAlarm.add(spinAlarmFractional);
        spinAlarmFractional.setBounds(70, 132, 80, 20);

        // Triggers the time request in btnRefreshSysTimeActionPerformed; update_trig_tod later
        // loads the answer into these spinners.
        btnRefreshSysTime.setText("Get Current Unit Time");
        java.awt.Dimension cmbSize7 = new java.awt.Dimension(150, 22);
        btnRefreshSysTime.setPreferredSize(cmbSize7);
        btnRefreshSysTime.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnRefreshSysTimeActionPerformed(evt);
            }
        });
        jPNLTrigAlarm.add(btnRefreshSysTime);
        btnRefreshSysTime.setBounds(10, 155, 150, 22);

        jPNLAlarmMain.add(jPNLTrigAlarm, java.awt.BorderLayout.WEST);

        jPNLAlarmPeriod.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 40));
        jPNLAlarmPeriod.setBorder(javax.swing.BorderFactory.createEtchedBorder());

        jPNLPeriodMain.setLayout(null);
        jPNLPeriodMain.setPreferredSize(new java.awt.Dimension(180, 100));

        lblAlarmPeriod.setText("Period:");
        jPNLPeriodMain.add(lblAlarmPeriod);
        lblAlarmPeriod.setBounds(0, 8, 40, 14);

        chkAlarmEnable.setText("Enable");
        chkAlarmEnable.setBorder(null);
        java.awt.Insets btnInsets18 = new java.awt.Insets(0, 0, 0, 0);
        chkAlarmEnable.setMargin(btnInsets18);
        java.awt.Dimension btnSize17 = new java.awt.Dimension(120, 20);
        chkAlarmEnable.setPreferredSize(btnSize17);
        chkAlarmEnable.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkAlarmEnableActionPerformed(evt);
            }
        });
        jPNLPeriodMain.add(chkAlarmEnable);
        chkAlarmEnable.setBounds(60, 80, 100, 20);

        // The period defaults to "0.25" seconds and the repetition to "0".
        // checkAlarmPeriodValidandSave accepts any non-negative period, and
        // checkAlarmRepeatValidandSave accepts 0 to 65535.
        txtAlarmPeriod.setText("0.25");
        txtAlarmPeriod.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtAlarmPeriodFocusLost(evt);
            }
        });
        txtAlarmPeriod.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtAlarmPeriodKeyPressed(evt);
            }
        });
        jPNLPeriodMain.add(txtAlarmPeriod);
        txtAlarmPeriod.setBounds(60, 5, 90, 20);

        txtAlarmRepeat.setText("0");
        txtAlarmRepeat.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtAlarmRepeatFocusLost(evt);
            }
        });
        txtAlarmRepeat.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtAlarmRepeatKeyPressed(evt);
            }
        });
        jPNLPeriodMain.add(txtAlarmRepeat);
        txtAlarmRepeat.setBounds(60, 40, 90, 20);

        lblAlarmPeriodSecond.setText("sec");
        jPNLPeriodMain.add(lblAlarmPeriodSecond);
        lblAlarmPeriodSecond.setBounds(155, 10, 30, 14);

        lblAlarmRepeat.setText("Repetition:");
        jPNLPeriodMain.add(lblAlarmRepeat);
        lblAlarmRepeat.setBounds(0, 40, 60, 14);

        jPNLAlarmPeriod.add(jPNLPeriodMain);

        jPNLAlarmMain.add(jPNLAlarmPeriod, java.awt.BorderLayout.CENTER);

        jPNLAlarmEventTo.setLayout(null);
        jPNLAlarmEventTo.setPreferredSize(new Dimension(180, 0));

        lblAlarmEvent.setHorizontalAlignment(SwingConstants.LEFT);
        lblAlarmEvent.setText("Event To:");
        lblAlarmEvent.setHorizontalTextPosition(SwingConstants.RIGHT);
        lblAlarmEvent.setPreferredSize(new java.awt.Dimension(120, 20));
        jPNLAlarmEventTo.add(lblAlarmEvent);
        lblAlarmEvent.setBounds(10, 5, 120, 20);

        lblAlarmTrigOutIcon.setIcon(Series3700.Utility.TriggerArrowIcon);
        jPNLAlarmEventTo.add(lblAlarmTrigOutIcon);
        lblAlarmTrigOutIcon.setBounds(20, 40, 140, 21);

        AlarmTriggerEventModel = new javax.swing.DefaultComboBoxModel();
        int alarmSrcCount = INST.ScanTriggersSrcModel.getSize();
        for (int idx = 0; idx < alarmSrcCount; idx++) {
            AlarmTriggerEventModel.addElement(INST.ScanTriggersSrcModel.getElementAt(idx));
        }

        cmbAlarmTrigEvent.setModel(AlarmTriggerEventModel);
        java.awt.Dimension txtSize7 = new java.awt.Dimension(160, 21);
        cmbAlarmTrigEvent.setPreferredSize(txtSize7);
        cmbAlarmTrigEvent.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbAlarmTrigEventActionPerformed(evt);
            }
        });
        jPNLAlarmEventTo.add(cmbAlarmTrigEvent);
        cmbAlarmTrigEvent.setBounds(10, 25, 160, 21);
        cmbAlarmTrigEvent.setRenderer(trigRenderer);

        lblAlarmMulti.setFont(Series3700.Utility.Arial_18_bold);
        lblAlarmMulti.setForeground(Color.RED);
        lblAlarmMulti.setText("*");
        java.awt.Dimension lblSize14 = new java.awt.Dimension(10, 15);
        lblAlarmMulti.setPreferredSize(lblSize14);
        lblAlarmMulti.setVisible(false);
        jPNLAlarmEventTo.add(lblAlarmMulti);
        lblAlarmMulti.setBounds(60, 10, 10, 15);

        jPNLAlarmMain.add(jPNLAlarmEventTo, java.awt.BorderLayout.EAST);

        jPNLALarm.add(jPNLAlarmMain, java.awt.BorderLayout.CENTER);

        trigAllPanel.add(jPNLALarm, "alarm");

        jPNLChannelTrigger.setLayout(new java.awt.BorderLayout());

        jPNLChannelOutputConfig.setLayout(new java.awt.BorderLayout());

        jPNLChannelVert.setPreferredSize(new java.awt.Dimension(180, 0));
        jPNLChannelVert.setLayout(null);
        jPNLChannelOutputConfig.add(jPNLChannelVert, java.awt.BorderLayout.WEST);

        jPNLChannelSelection.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPNLChannelSelection.setLayout(new java.awt.BorderLayout());

        chkChanMatch.setText("Match");
        chkChanMatch.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkChanMatchActionPerformed(evt);
            }
        });
        jPNLChanEventOption.add(chkChanMatch);

        chkChanOverflow.setText("Overflow");
        chkChanOverflow.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkChanOverflowActionPerformed(evt);
            }
        });
        jPNLChanEventOption.add(chkChanOverflow);

        chkChanOverload.setText("Overload");
        chkChanOverload.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkChanOverloadActionPerformed(evt);
            }
        });
        jPNLChanEventOption.add(chkChanOverload);

        jPNLChannelSelection.add(jPNLChanEventOption, java.awt.BorderLayout.NORTH);

        jPNLTriggerChanSelect.setLayout(new java.awt.BorderLayout());

        lblDigitalChannel.setBackground(java.awt.Color.white);
        lblDigitalChannel.setFont(Series3700.Utility.Arial_11);
        lblDigitalChannel.setText("Digital Channels");
        jPNLTriggerChanSelect.add(lblDigitalChannel, java.awt.BorderLayout.NORTH);

        jPNLAvailableChan.setPreferredSize(new java.awt.Dimension(70, 34));

        jPNLAvailableChan.setLayout(new java.awt.BorderLayout());
        lblAvailableChannel.setBackground(java.awt.Color.white);
        lblAvailableChannel.setFont(Series3700.Utility.Arial_11);
        lblAvailableChannel.setText("Available:");
        jPNLAvailableChan.add(lblAvailableChannel, java.awt.BorderLayout.PAGE_START);

        jSPChanList.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        // The available-channel list views box.ChanObjDigitalModel directly, so it shows whatever
        // that model holds. The selected list views selChanTriggerModel, which this dialog
        // rebuilds itself.
        chanList.setModel(box.ChanObjDigitalModel);
        chanList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            @Override
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                chanListValueChanged(evt);
            }
        });
        jSPChanList.setViewportView(chanList);

        jPNLAvailableChan.add(jSPChanList, java.awt.BorderLayout.CENTER);

        jPNLTriggerChanSelect.add(jPNLAvailableChan, java.awt.BorderLayout.WEST);

        jPNLButtonAddRemoveChan.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 30));

        btnAddChan.setFont(Series3700.Utility.Arial_11);
        btnAddChan.setText("Add >>");
        java.awt.Insets btnInsets17 = new java.awt.Insets(2, 5, 2, 5);
        btnAddChan.setMargin(btnInsets17);
        java.awt.Dimension cmbSize8 = new java.awt.Dimension(55, 22);
        btnAddChan.setPreferredSize(cmbSize8);
        btnAddChan.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAddChanActionPerformed(evt);
            }
        });
        jPNLButtonAddRemoveChan.add(btnAddChan);

        btnDeleteChan.setFont(Series3700.Utility.Arial_11);
        btnDeleteChan.setText("<< Delete");
        btnDeleteChan.setMargin(btnInsets17);
        btnDeleteChan.setPreferredSize(cmbSize8);
        btnDeleteChan.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnDeleteChanActionPerformed(evt);
            }
        });
        jPNLButtonAddRemoveChan.add(btnDeleteChan);

        jPNLTriggerChanSelect.add(jPNLButtonAddRemoveChan, java.awt.BorderLayout.CENTER);

        jPNLSelectedChan.setPreferredSize(new java.awt.Dimension(70, 34));

        jPNLSelectedChan.setLayout(new java.awt.BorderLayout());
        lblSelectedChanLabel.setBackground(java.awt.Color.white);
        lblSelectedChanLabel.setFont(Series3700.Utility.Arial_11);
        lblSelectedChanLabel.setText("Selected:");
        jPNLSelectedChan.add(lblSelectedChanLabel, java.awt.BorderLayout.NORTH);

        jScrollPane1.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        selChanList.setModel(selChanTriggerModel);
        selChanList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            @Override
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                selChanListValueChanged(evt);
            }
        });
        jScrollPane1.setViewportView(selChanList);

        jPNLSelectedChan.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPNLTriggerChanSelect.add(jPNLSelectedChan, java.awt.BorderLayout.EAST);

        jPNLChannelSelection.add(jPNLTriggerChanSelect, java.awt.BorderLayout.CENTER);

        jPNLChannelOutputConfig.add(jPNLChannelSelection, java.awt.BorderLayout.CENTER);

        jPNLChanEvent.setPreferredSize(new Dimension(180, 0));

        jPNLChanEvent.setLayout(null);

        lblChanEvent.setHorizontalAlignment(SwingConstants.LEFT);
        lblChanEvent.setText("Event To:");
        lblChanEvent.setHorizontalTextPosition(SwingConstants.RIGHT);
        lblChanEvent.setPreferredSize(new java.awt.Dimension(160, 15));
        jPNLChanEvent.add(lblChanEvent);
        lblChanEvent.setBounds(10, 5, 120, 20);

        lblChanTrigOutIcon.setIcon(Series3700.Utility.TriggerArrowIcon);

        jPNLChanEvent.add(lblChanTrigOutIcon);
        lblChanTrigOutIcon.setBounds(20, 40, 140, 21);

        java.awt.Dimension txtSize40 = new java.awt.Dimension(240, 21);

        ChannelTriggerEventModel = new javax.swing.DefaultComboBoxModel();
        int chanSrcCount = INST.ScanTriggersSrcModel.getSize();
        for (int idx = 0; idx < chanSrcCount; idx++) {
            ChannelTriggerEventModel.addElement(INST.ScanTriggersSrcModel.getElementAt(idx));
        }

        cmbChanTrigEvent.setModel(ChannelTriggerEventModel);
        cmbChanTrigEvent.setPreferredSize(txtSize40);
        cmbChanTrigEvent.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbChanTrigEventActionPerformed(evt);
            }
        });
        jPNLChanEvent.add(cmbChanTrigEvent);
        cmbChanTrigEvent.setBounds(10, 25, 160, 21);
        cmbChanTrigEvent.setRenderer(trigRenderer);

        lblChanMulti.setFont(Series3700.Utility.Arial_18_bold);
        lblChanMulti.setForeground(Color.RED);
        lblChanMulti.setText("*");
        java.awt.Dimension lblSize18 = new java.awt.Dimension(10, 15);
        lblChanMulti.setPreferredSize(lblSize18);
        lblChanMulti.setVisible(false);
        jPNLChanEvent.add(lblChanMulti);
        lblChanMulti.setBounds(60, 10, 10, 15);

        jPNLChannelOutputConfig.add(jPNLChanEvent, java.awt.BorderLayout.EAST);

        jPNLChannelTrigger.add(jPNLChannelOutputConfig, java.awt.BorderLayout.CENTER);

        trigAllPanel.add(jPNLChannelTrigger, "channel trigger");

        jPNLDisplay.setLayout(new java.awt.BorderLayout());

        jPNLDisplayMain.setLayout(new java.awt.BorderLayout());

        jPNLSPcer.setLayout(null);
        jPNLSPcer.setPreferredSize(new Dimension(180, 0));
        jPNLDisplayMain.add(jPNLSPcer, java.awt.BorderLayout.WEST);

        jPNLText.setLayout(null);
        jPNLText.setBorder(javax.swing.BorderFactory.createEtchedBorder());

        // lblText shows the shared trigger's name. setDisplayEventId later reads the title back
        // from this label, so the label is the only record of which shared trigger the display
        // card belongs to.
        lblText.setHorizontalAlignment(SwingConstants.CENTER);
        lblText.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, Series3700.Utility.OFF_BLACK));
        lblText.setVerticalTextPosition(SwingConstants.TOP);
        jPNLText.add(lblText);
        lblText.setBounds(25, 25, 160, 20);

        jPNLDisplayMain.add(jPNLText, java.awt.BorderLayout.CENTER);

        jPNLDisplayEventTo.setLayout(null);
        jPNLDisplayEventTo.setPreferredSize(new Dimension(180, 0));

        lblDisplayEvent.setHorizontalAlignment(SwingConstants.LEFT);
        lblDisplayEvent.setText("Event To:");
        lblDisplayEvent.setHorizontalTextPosition(SwingConstants.RIGHT);
        lblDisplayEvent.setPreferredSize(new java.awt.Dimension(120, 20));
        jPNLDisplayEventTo.add(lblDisplayEvent);
        lblDisplayEvent.setBounds(10, 5, 120, 20);

        lblDisplayTrigOutIcon.setIcon(Series3700.Utility.TriggerArrowIcon);
        jPNLDisplayEventTo.add(lblDisplayTrigOutIcon);
        lblDisplayTrigOutIcon.setBounds(20, 40, 140, 21);

        DisplayTriggerEventModel = new javax.swing.DefaultComboBoxModel();
        int displaySrcCount = INST.ScanTriggersSrcModel.getSize();
        for (int idx = 0; idx < displaySrcCount; idx++) {
            DisplayTriggerEventModel.addElement(INST.ScanTriggersSrcModel.getElementAt(idx));
        }

        cmbTrigEvent.setModel(DisplayTriggerEventModel);
        java.awt.Dimension txtSize10 = new java.awt.Dimension(160, 21);
        cmbTrigEvent.setPreferredSize(txtSize10);
        cmbTrigEvent.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbTrigEventActionPerformed(evt);
            }
        });
        jPNLDisplayEventTo.add(cmbTrigEvent);
        cmbTrigEvent.setBounds(10, 25, 160, 21);
        cmbTrigEvent.setRenderer(trigRenderer);

        lblDisplayMulti.setFont(Series3700.Utility.Arial_18_bold);
        lblDisplayMulti.setForeground(Color.RED);
        lblDisplayMulti.setText("*");
        java.awt.Dimension lblSize17 = new java.awt.Dimension(10, 15);
        lblDisplayMulti.setPreferredSize(lblSize17);
        lblDisplayMulti.setVisible(false);
        jPNLDisplayEventTo.add(lblDisplayMulti);
        lblDisplayMulti.setBounds(60, 10, 10, 15);

        jPNLDisplayMain.add(jPNLDisplayEventTo, java.awt.BorderLayout.EAST);

        jPNLDisplay.add(jPNLDisplayMain, java.awt.BorderLayout.CENTER);

        // The display card serves every list entry without an index in brackets, the shared events
        // that getDisplayEventId maps to packet fields.
        trigAllPanel.add(jPNLDisplay, "display");

        getContentPane().add(trigAllPanel, java.awt.BorderLayout.CENTER);

        jPNLActionButtons.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 30, 5));

        btnOk.setText("OK");
        java.awt.Insets btnInsets21 = new java.awt.Insets(2, 5, 2, 5);
        btnOk.setMargin(btnInsets21);
        java.awt.Dimension cmbSize9 = new java.awt.Dimension(60, 22);
        btnOk.setPreferredSize(cmbSize9);
        // OK, Apply and Cancel share one size. OK and Apply are the controls
        // cmbTriggerListActionPerformed disables while a restricted trigger is chosen.
        btnOk.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOkActionPerformed(evt);
            }
        });
        jPNLActionButtons.add(btnOk);

        btnApply.setText("Apply");
        java.awt.Insets btnInsets22 = new java.awt.Insets(2, 5, 2, 5);
        btnApply.setMargin(btnInsets22);
        java.awt.Dimension cmbSize10 = new java.awt.Dimension(60, 22);
        btnApply.setPreferredSize(cmbSize10);
        btnApply.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnApplyActionPerformed(evt);
            }
        });
        jPNLActionButtons.add(btnApply);

        btnClose.setText("Cancel");
        btnClose.setMargin(btnInsets22);
        btnClose.setPreferredSize(cmbSize10);
        btnClose.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCloseActionPerformed(evt);
            }
        });
        jPNLActionButtons.add(btnClose);

        getContentPane().add(jPNLActionButtons, java.awt.BorderLayout.SOUTH);

        // Places the window at a third of the spare width and two thirds of the spare height,
        // using integer division. On a 1920 by 1080 screen, x = (1920 - 580) / 3 = 446 and y =
        // (1080 - 300) * 2 / 3 = 520.
        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width - displayWidth) / 3, (screenSize.height - displayHeight) * 2 / 3, displayWidth, displayHeight);

        // Modal, so setVisible blocks the caller until the dialog is disposed; OK and Cancel both
        // dispose it.
        setModal(true);
    }

	/**
	 * The group keeps exactly one of the two buttons selected, so both handlers pass the same pair
	 * of states and either can run the toggle.
	 */
	private	void btndigioInputActionPerformed(ActionEvent e)
	{
		toggledigioInOut(btndigioOutput.isSelected(), btndigioInput.isSelected());
	}

	private	void btndigioOutputActionPerformed(ActionEvent e)
	{
		toggledigioInOut(btndigioOutput.isSelected(), btndigioInput.isSelected());
	}

	/**
	 * The range check keeps this handler from writing when the shared stimulus model fires it
	 * while another card is shown. The name is looked up in INST.TriggerEventNameValueMap and must
	 * be present, since the Integer is unboxed.
	 */
	private	void cmbDigioTrigInActionPerformed(ActionEvent e)
	{
		if (DisplayTriggerId < INST.TriggerDigio[0] || DisplayTriggerId > INST.TriggerDigio[1])
			return ;

		String strTrigInEvent = (String)cmbDigioTrigIn.getSelectedItem();
		int oppositeStimulus = ((Integer)INST.TriggerEventNameValueMap.get(strTrigInEvent)).intValue();
		// A restricted name is undone by reselecting the name of the stimulus already stored in
		// setterTrigger. JComboBox does not fire a nested action event while it is delivering one,
		// so the reselection does not re-enter this handler.
		if (box.ScanConfigObj.isRestrictedTriggerName(strTrigInEvent))
		{
			int triggerNum = DisplayTriggerId - INST.TriggerDigio[0] + 1;
			dioMember member = setterTrigger.dio[triggerNum-1];
			Object obj = INST.TriggerEventValueNameMap.get(member.stimulus);
			cmbDigioTrigIn.setSelectedItem((String)obj);
			return ;
		}
		
		// Only the working copy changes here. btnApplyActionPerformed sends the stimulus when it
		// differs from the unit's, and only while Stimulus is selected; with DisplayTriggerId at
		// TriggerDigio[0] + 2, slot 2 is written and trigger 3 is sent.
		setterTrigger.dio[DisplayTriggerId - INST.TriggerDigio[0]].stimulus = oppositeStimulus;
	}

	/**
	 * Mode names map to values by position in INST.DigioTriggerModeNames and
	 * INST.DigioTriggerModeValues. The loop stops at the first match, and a name with no match
	 * stores nothing.
	 */
	private	void cmbDigioModeActionPerformed(ActionEvent e)
	{
		if (DisplayTriggerId < INST.TriggerDigio[0] || DisplayTriggerId > INST.TriggerDigio[1])
			return ;

		String triggerMode = (String)cmbDigioMode.getSelectedItem();
		// Restricted modes are ignored, so the stored mode keeps its old value while the combo
		// shows the restricted name.
		if (isRestrictedTriggerMode(triggerMode))	return ;
		
		for (int i=0;i<INST.DigioTriggerModeNames.length;i++)
		{
			if (triggerMode.equals(INST.DigioTriggerModeNames[i]))
			{
				setterTrigger.dio[DisplayTriggerId-INST.TriggerDigio[0]].mode = INST.DigioTriggerModeValues[i];
				break;
			}
		}
		// After any accepted mode change, the output widgets are disabled until Apply or another
		// call to setDigioWidgetState. The new mode has not reached the unit yet, and Apply
		// re-enables the widgets according to the mode's restriction.
		setDigioWidgetState(false);
	}

	private	void txtPulseWidthFocusLost(FocusEvent e)
	{
		if (DisplayTriggerId < INST.TriggerDigio[0] || DisplayTriggerId > INST.TriggerDigio[1])
			return ;

		// The slot index is DisplayTriggerId minus the digital lower bound, the same offset every
		// digital handler uses.
		checkDigioPulseValidandSave(setterTrigger.dio[DisplayTriggerId-INST.TriggerDigio[0]],
										txtPulseWidth, chkPulseOn);
	}

	/**
	 * Enter is the only key handled. Focus moves to Apply before the check, and the resulting
	 * focus loss runs txtPulseWidthFocusLost, which validates the same text again.
	 */
	private	void txtPulseWidthKeyPressed(KeyEvent e)
	{
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
		{
			btnApply.requestFocus();
			checkDigioPulseValidandSave(setterTrigger.dio[DisplayTriggerId-INST.TriggerDigio[0]],
										txtPulseWidth, chkPulseOn);
		}
	}

	/**
	 * Ticking the box writes 0 into the field, locks it and saves 0 as the width through the
	 * validator, which ticks the box again. Unticking only unlocks the field, so the stored width
	 * stays 0 until a new value is entered and validated.
	 */
	private	void chkPulseOnActionPerformed(ActionEvent e)
	{
		if (chkPulseOn.isSelected())
		{
			txtPulseWidth.setText("0");
			txtPulseWidth.setEditable(false);
			
			checkDigioPulseValidandSave(setterTrigger.dio[DisplayTriggerId-INST.TriggerDigio[0]],
										txtPulseWidth, chkPulseOn);
		}
		else
		{
			txtPulseWidth.setEditable(true);
		}
	}

	/**
	 * Assert, release and clear are sent at once instead of waiting for Apply. The trigger number
	 * is DisplayTriggerId minus the lower bound plus one, so the first digital trigger is sent as
	 * 1.
	 */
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

	/**
	 * The event-to combo is saved through cmbTrigEventSave, which also handles restricted names
	 * and the "Multiple*" summary entry.
	 */
	private	void cmbDigioTrigEventActionPerformed(ActionEvent e)
	{
		if (DisplayTriggerId < INST.TriggerDigio[0] || DisplayTriggerId > INST.TriggerDigio[1])
			return ;

		cmbTrigEventSave(setterTrigger.dio[DisplayTriggerId - INST.TriggerDigio[0]],
							cmbDigioTrigEvent);
	}

	/**
	 * A true argument enables the five output widgets. Callers pass the negation of
	 * isRestrictedTriggerMode, or false after a mode edit. In TRIG_BYPASS mode, assert and release
	 * stay disabled regardless. The mode combo must have a selection, because the name is compared
	 * without a null check.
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
	 * Shows or hides the stimulus side and the event-to side according to the two radio states.
	 * The final setDigioWidgetState call sets the same five output widgets again from the current
	 * mode alone, so their final enabled state follows the mode rather than the first argument.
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
		setDigioWidgetState(isRestrictedTriggerMode((String)cmbDigioMode.getSelectedItem())?false:true);
	}

	// The command templates hold an "N" that is replaced by the trigger number.
	private	void cmdSetDigioStimulus(int digioNum, int stimulus)
	{
		// A trailing "=" is appended, then the value. With digioNum 3 and stimulus 5, the first N
		// becomes 3 and the command ends in "=5". The template must contain an N: indexOf returns
		// -1 otherwise, and replace then throws. bufCmd is a shared field that every command
		// builder overwrites.
		bufCmd = new StringBuffer(ICL.digiotriggerstimulus + "=");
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
		// The width is appended as Java double text, so 0.5 goes out as 0.5 and a whole width of 1
		// goes out as 1.0.
		bufCmd.append(width);
		box.sendCommand(bufCmd.toString());
	}

	private	void checkDigioPulseValidandSave(TriggerMember member, JTextField jTextFieldwidth,
							JCheckBox jCheckBoxPulseon)
	{
		// Accepts widths from 0 up to, but not including, 99999.9. Text that parses but falls
		// outside that range is restored to the stored width without a message. Text that does not
		// parse shows an error dialog first. For example, "-1" is silently replaced, while "abc"
		// is reported and then replaced.
		String inText = jTextFieldwidth.getText().trim();
		double width = 0.0;
		try
		{
			width = Double.parseDouble(inText);
			if (width >= 0.0 && width < 99999.9)
			{
				member.set_width(width);
				// A width of 0 ticks the pulse checkbox and locks the field, the same state
				// chkPulseOnActionPerformed produces.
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
		// Restoring uses the stored double's text, so a stored width of 0.001 shows as 0.001 and a
		// width of 0 shows as 0.0.
		jTextFieldwidth.setText(member.get_width() + "");
		return ;
	}

	private	void cmdAssertDigioStimulus(int digioNum)
	{
		// The assert, release and clear templates take only the trigger number; no "=" or value is
		// appended.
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

	/**
	 * The selected name's value is stored directly; this handler does not consult
	 * isRestrictedTriggerName.
	 */
	private	void cmbTspTrigInActionPerformed(ActionEvent e)
	{
		if (DisplayTriggerId < INST.TriggerTsplink[0] || DisplayTriggerId > INST.TriggerTsplink[1])
			return ;

		String strTrigInEvent = (String)cmbTspTrigIn.getSelectedItem();
		int oppositeStimulus = ((Integer)INST.TriggerEventNameValueMap.get(strTrigInEvent)).intValue();
		setterTrigger.tsp_dio[DisplayTriggerId - INST.TriggerTsplink[0]].stimulus = oppositeStimulus;
	}

	/**
	 * Unlike the other card edits, an accepted mode change sends the mode command at once when it
	 * differs from box.appletInfo.Trigger, so the unit is updated before Apply. Apply later
	 * compares setterTrigger and may send the mode again.
	 */
	private	void cmbTspModeActionPerformed(ActionEvent e)
	{
		if (DisplayTriggerId < INST.TriggerTsplink[0] || DisplayTriggerId > INST.TriggerTsplink[1])
			return ;

		String triggerMode = (String)cmbTspMode.getSelectedItem();
		// Restricted TSP-Link modes are ignored, leaving the stored mode and the buttons
		// unchanged.
		if (isRestrictedTSPTriggerMode(triggerMode))	return ;

		for (int i=0;i<INST.TspLinkModeNames.length;i++)
		{
			if (triggerMode.equals(INST.TspLinkModeNames[i]))
			{
				int triggerNum = DisplayTriggerId - INST.TriggerTsplink[0] + 1;
				setterTrigger.tsp_dio[triggerNum-1].mode = INST.TspLinkModeValues[i];
				boolean enabled = true;
				// A mode value of 0 disables assert and release; any other value enables both.
				if (INST.TspLinkModeValues[i] == 0)	enabled = false;
				btnTspAssert.setEnabled(enabled);
				btnTspRelease.setEnabled(enabled);
				// triggerNum minus one indexes both packets. With DisplayTriggerId at
				// TriggerTsplink[0] + 1, triggerNum is 2, slot 1 is compared, and trigger 2 is
				// named in the command.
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
	 * Besides showing or hiding the two sides, this reruns cmbTspModeActionPerformed with a null
	 * event, which that handler never reads. The rerun refreshes the assert and release buttons
	 * from the current mode.
	 */
	private	void toggletspInOut(boolean tspOutSelected, boolean tspInputSelected)
	{
		btnTspClear.setEnabled(tspOutSelected);
		lblTspStimulus.setVisible(tspOutSelected);
		cmbTspTrigIn.setVisible(tspOutSelected);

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

	/**
	 * A restricted name is undone by reselecting the stored stimulus's name, as on the digital
	 * card; the nested reselection does not refire this handler.
	 */
	private	void cmbTimerTrigInActionPerformed(ActionEvent e)
	{
		if (DisplayTriggerId < INST.TriggerTimer[0] || DisplayTriggerId > INST.TriggerTimer[1])
			return ;

		String strTrigInEvent = (String)cmbTimerTrigIn.getSelectedItem();
		int oppositeStimulus = ((Integer)INST.TriggerEventNameValueMap.get(strTrigInEvent)).intValue();
		if (box.ScanConfigObj.isRestrictedTriggerName(strTrigInEvent))
		{
			int triggerNum = DisplayTriggerId - INST.TriggerTimer[0] + 1;
			timerMember member = setterTrigger.timer[triggerNum-1];
			Object obj = INST.TriggerEventValueNameMap.get(member.stimulus);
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

	/**
	 * Enter moves focus to the count field, chaining delay, then count, then Apply, and validates
	 * the delay on the way.
	 */
	private	void txtTimerDelayKeyPressed(KeyEvent e)
	{
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
		{
			txtTimerCount.requestFocus();
			checkTimerDelayValidandSave(setterTrigger.timer[DisplayTriggerId-INST.TriggerTimer[0]],
										txtTimerDelay);
		}
	}

	private	void checkTimerDelayValidandSave(timerMember member, JTextField jTextFieldTimerDelay)
	{
		// Accepts delays from 0 up to, but not including, 100000 seconds. Out-of-range numbers are
		// restored silently, while unparsable text reports an error first; both cases restore from
		// member.get_delay().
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
			// Enter on the count field moves focus to Apply and validates the count.
			btnApply.requestFocus();
			checkTimerCountValidandSave(setterTrigger.timer[DisplayTriggerId-INST.TriggerTimer[0]],
										txtTimerCount);
		}
	}

	private	void checkTimerCountValidandSave(timerMember member, JTextField jTextFieldTimerCount)
	{
		// Integer.parseInt rejects decimals such as "1.5", which reports an error. The upper test
		// compares against 65535.0, so 65534 is the largest accepted count, and 65535 is restored
		// silently.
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

		// The checkbox state is stored as 1 or 0; cmdSetTimerPassthrough turns it into true or
		// false text.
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
		// Only a stored value of 1 sends true; any other value sends false.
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

    /**
     * As on the TSP-Link card, the name's value is stored without a restricted-name check.
     */
    private void cmbLanTrigInActionPerformed(ActionEvent evt) {
        if (DisplayTriggerId >= INST.TriggerLan[0] && DisplayTriggerId <= INST.TriggerLan[1]) {
            String stimulusText = (String) cmbLanTrigIn.getSelectedItem();
            int stimulusValue = ((Integer) INST.TriggerEventNameValueMap.get(stimulusText)).intValue();
            setterTrigger.lan[DisplayTriggerId - INST.TriggerLan[0]].stimulus = stimulusValue;
        }
    }

    /**
     * Mode names map to INST.LanModeValues by position. The loop has no break, so if a name
     * appeared twice, the later value would be stored.
     */
    private void cmbLanModeActionPerformed(ActionEvent evt) {
        if (DisplayTriggerId >= INST.TriggerLan[0] && DisplayTriggerId <= INST.TriggerLan[1]) {
            String modeText = (String) cmbLanMode.getSelectedItem();
            // Trap for the restricted modes
            if (isRestrictedTriggerMode(modeText) == false) {
                // Map the mode name to its value
                for (int i = 0; i < INST.LanModeNames.length; ++i) {
                    if (modeText.equals(INST.LanModeNames[i])) {
                        setterTrigger.lan[DisplayTriggerId - INST.TriggerLan[0]].mode = INST.LanModeValues[i];
                    }
                }
            }
        }
    }

    /**
     * Protocol codes 0, 1 and 2 for TCP, UDP and multicast match the switch in updateLanDisplay
     * and are sent unchanged by cmdSetLanProtocol.
     */
    private void btnTcpActionPerformed(ActionEvent evt) {
        if (DisplayTriggerId >= INST.TriggerLan[0] && DisplayTriggerId <= INST.TriggerLan[1]) {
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

    /**
     * The focused field is found by getIPIndex, and the whole address is rebuilt from all four
     * fields, not just the one edited.
     */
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
            // Enter walks focus across the octets from left to right and then to Apply. The
            // validation below indexes by DisplayTriggerId directly, so the LAN card must be the
            // one shown.
            int seg = getIPIndex((JTextField) evt.getSource());
            if (seg < (txtLanIP.length - 1)) {
                txtLanIP[seg + 1].requestFocus();
            } else {
                // Places the focus on the apply button
                btnApply.requestFocus();
            }
            checkLanSegmentandSave(seg, setterTrigger.lan[DisplayTriggerId - INST.TriggerLan[0]], txtLanIP[seg]);
        }
    }

    /**
     * Checks whether the numerical value is within the correct range and then saved
     */
    private void checkLanSegmentandSave(int segment, lanMember member, JTextField obj) {
        // Get the string and convert to an integer
        String value = obj.getText().trim();
        // The edited octet must parse and lie between 0 and 255. The other three are reparsed but
        // not range-checked, and if one of them fails to parse, the error message quotes this
        // octet's text.
        try {
            int val = Integer.parseInt(value);
            if (val >= 0 && val <= 255) {
                int[] IPAddress = new int[txtLanIP.length];
                for (int i = 0; i < txtLanIP.length; ++i) {
                    IPAddress[i] = Integer.parseInt(txtLanIP[i].getText());
                }
                // convertIPAddrToLong receives the four octets in field order. The long it returns
                // replaces the stored address and is what Apply compares with the unit's
                // ipaddress.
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
        // Callers pass btnlanOutput's state, the Stimulus button, as the first argument. The
        // stimulus combo, IP fields, assert and clear therefore follow the Stimulus choice, and
        // the event-to widgets follow LAN Packet.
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
        // A field not found in txtLanIP yields 0, so it would be treated as the first octet.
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

        // LAN commands use inline templates rather than ICL fields. With trignum 2, this builds
        // "lan.trigger[2].stimulus=" followed by the value.
        bufCmd = new StringBuffer("lan.trigger[N].stimulus=");
        indx = bufCmd.indexOf("N");
        bufCmd.replace(indx, indx + 1, trignum + ""); // trigger number
        bufCmd.append(stimulus);

        box.sendCommand(bufCmd.toString());
    }

    private void cmdLanConnect(int trignum) {
        int indx;
        // Sent by btnApplyActionPerformed after any changed LAN trigger, following the individual
        // setting commands.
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
        // INST.convertIPAddr splits the stored long into bytes. InetAddress.getByAddress accepts
        // only 4 or 16 bytes and otherwise throws. getHostAddress renders the dotted text, which
        // is sent inside double quotes.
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
        // All four blender combos share this handler. The loop finds which one fired and stores
        // its value in that stimulus slot, so the third row writes stimulus[2].
        JComboBox obj = (JComboBox) evt.getSource();
        // If this trigger is a blender trigger
        if (DisplayTriggerId >= INST.TriggerBlender[0] && DisplayTriggerId <= INST.TriggerBlender[1]) {
            for (int i = 0; i < cmbBlenderTrigIn.length; i++) {
                if (obj.equals(cmbBlenderTrigIn[i])) {
                    // Get the index of the selected and save it
                    String strStimulus = (String) obj.getSelectedItem();
                    int iStimulus = ((Integer) INST.TriggerEventNameValueMap.get(strStimulus)).intValue();
                    setterTrigger.blender[DisplayTriggerId - INST.TriggerBlender[0]].stimulus[i] = iStimulus;
                    break;
                }
            }
        }
    }

    private void chkBlenderOrActionPerformed(ActionEvent evt) {
        if (DisplayTriggerId >= INST.TriggerBlender[0] && DisplayTriggerId <= INST.TriggerBlender[1]) {
            // Stored as 1 or 0 and sent as true or false by cmdSetBlenderOrenable.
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
        // The channel list is compressed by parseChanListString and quoted. The template's N, #
        // and & are filled in that order with the trigger number, the list and the decimal state
        // mask. Channels 1, 2, 3 and 7 with match and overflow set give "1:3,7" and 12.
        String highchanlist = parseChanListString(member.channel_numbers);
        String quoteChanlist = "\"" + highchanlist + "\"";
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
        // Reads channels until the first zero. Runs of consecutive numbers become start:end, and
        // other numbers are comma-separated. Tracing {1, 2, 3, 7, 0}: 1 is written, 2 and 3 extend
        // a run, 7 breaks it so ":3,7" is added, and the zero stops the loop, giving "1:3,7". An
        // all-zero list gives an empty string, and an empty array throws.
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
            // A run still open at the end is closed here. For {5, 6, 0}, "5" is written first and
            // then ":6", giving "5:6".
            stringbuffer.append(":" + prev);
        }
        return (stringbuffer.toString());
    }

    private void cmdSetBlenderStimulus(int trignum, int stimnum, int stimulus) {
        // The blender template has two placeholders: N for the trigger and M for the one-based
        // stimulus slot. Apply passes i + 1, so slot 0 is sent as stimulus 1.
        bufCmd = new StringBuffer(ICL.triggerblenderstimulus + "=");
        int indx = bufCmd.indexOf("N");
        bufCmd.replace(indx, indx + 1, trignum + ""); // trigger number
        indx = bufCmd.indexOf("M");
        bufCmd.replace(indx, indx + 1, stimnum + ""); // stimulus number
        bufCmd.append(stimulus);
        box.sendCommand(bufCmd.toString());
    }

    private void cmdSetBlenderOrenable(int trignum, int orenable) {
        bufCmd = new StringBuffer(ICL.triggerblenderorenable + "=");
        int indx = bufCmd.indexOf("N");
        bufCmd.replace(indx, indx + 1, trignum + ""); // trigger number
        if (1 == orenable) {
            bufCmd.append("true");
        } else {
            bufCmd.append("false");
        }
        box.sendCommand(bufCmd.toString());
    }

    private void spinAlarmYearStateChanged(ChangeEvent evt) {
        if (DisplayTriggerId >= INST.TriggerAlarm[0] && DisplayTriggerId <= INST.TriggerAlarm[1]) {
            // Runs only while an alarm trigger is displayed. After changeDays, the seconds are
            // recomputed from all six spinners, so the fractional spinner plays no part in this
            // value; it is stored separately as frac_seconds.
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

    private void spinAlarmMonthStateChanged(ChangeEvent evt) {
        if (DisplayTriggerId >= INST.TriggerAlarm[0] && DisplayTriggerId <= INST.TriggerAlarm[1]) {
            // Same sequence as the year handler, so a month change refits the day range before the
            // seconds are recomputed.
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
            // Day, hour, minute and second changes skip the range refit and only recompute the
            // stored seconds.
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
            // The fraction goes to frac_seconds through INST.getAlarmFracSec; cmdSetSchedulerTime
            // later sends it scaled by 1e-9.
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
        // Enter validates the period but leaves focus where it is, unlike the timer and digital
        // fields.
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
        // Any parsable value of 0 or more is accepted, with no upper bound. A negative number is
        // restored silently from get_period, while unparsable text reports an error first.
        try {
            double value = Double.parseDouble(valueStr);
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
            // Out-of-range numbers, such as 70000, get their own message naming the limits before
            // the stored repetition is restored. The other validators restore out-of-range values
            // silently.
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
            // Stored as 1 or 0; Apply sends it through cmdSetSchedulerEnable when it differs from
            // the unit's value.
            setterTrigger.scheduler[trigIndx].enable = (chkAlarmEnable.isSelected()) ? 1 : 0;
        }
    }

    private void cmbAlarmTrigEventActionPerformed(ActionEvent evt) {
        if (DisplayTriggerId >= INST.TriggerAlarm[0] && DisplayTriggerId <= INST.TriggerAlarm[1]) {
            cmbTrigEventSave(setterTrigger.scheduler[DisplayTriggerId - INST.TriggerAlarm[0]], cmbAlarmTrigEvent);
        }
    }

    private void cmbTrigEventActionPerformed(ActionEvent evt) {
        // Handles the display card's event combo, which serves shared events rather than an
        // indexed trigger, so there is no range check. A restricted pick redisplays
        // prevDisplayEventID, the "Multiple*" summary is ignored, and a name absent from
        // INST.TriggerSrcNameValueMap stores nothing.
        String selStr = (String)cmbTrigEvent.getSelectedItem();
        if (box.ScanConfigObj.isRestrictedTriggerName(selStr)) {
            displayEventTo(prevDisplayEventID, lblDisplayMulti, cmbTrigEvent);
        }
        else if (!selStr.equals("Multiple*")) {
            Object obj;
            if ((obj = INST.TriggerSrcNameValueMap.get(selStr)) != null) {
                // saveDisplayEventId chooses the packet field from DisplayTriggerId and records
                // the id as prevDisplayEventID.
                saveDisplayEventId(DisplayTriggerId, ((Integer)obj).intValue());
            }
        }
    }
    
    private void cmdSetSchedulerTime(int chan_num, long sec, long frac_sec){
        // Builds two assignments in one command, separated by a space: the seconds value, then the
        // fractional value. The second indexOf finds the N of the second template because the
        // first N was already replaced. A fraction of 250000000 nanoseconds is appended as 0.25.
        bufCmd = new StringBuffer(ICL.schedulealarmseconds+"=");
        int j = bufCmd.indexOf("N");
        bufCmd.replace(j, j+1, chan_num+"");
        bufCmd.append(sec);
        bufCmd.append(" " + ICL.schedulealarmfractionalseconds +"=");
        j = bufCmd.indexOf("N");
        bufCmd.replace(j, j+1, chan_num+"");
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
        // An entry missing from TriggerSrcNameValueMap, such as the "Multiple*" summary, gives 0
        // here and is never stored, because the later null test skips it.
        Object srcObj = INST.TriggerSrcNameValueMap.get(s);
        src = (srcObj != null) ? ((Integer)srcObj).intValue() : 0;
                
        // A restricted choice is undone only for the timer, digital and alarm combos, by
        // reselecting the name of the link stored in setterTrigger. For other combos, s still
        // holds the restricted name, so the reselection keeps it and nothing is stored. The nested
        // setSelectedItem does not refire the combo's listener.
        if (box.ScanConfigObj.isRestrictedTriggerName(s)) {
            // restore the previously linked source
            if (cmb == cmbTimerTrigEvent) {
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
            // Only names found in INST.TriggerSrcNameValueMap reach set_link, so "Multiple*" and
            // unknown names leave the stored link unchanged.
            if (INST.TriggerSrcNameValueMap.get(s) != null) {
                dt.set_link(src);
            }
        }
    }

    private void cmbTriggerListActionPerformed(ActionEvent evt) {
        // Restricted entries disable OK and Apply and are undone by reselecting prevSelTrig. With
        // no earlier selection, prevSelTrig is empty and not in the list, so the combo keeps the
        // restricted entry and both buttons stay disabled.
        String selStr = (String)cmbTriggerList.getSelectedItem();
        boolean    ret = box.ScanConfigObj.isRestrictedTriggerName(selStr);
        
        btnApply.setEnabled(!ret);
        btnOk.setEnabled(!ret);
        if (ret) {
            cmbTriggerList.setSelectedItem(prevSelTrig);
            ret = box.ScanConfigObj.isRestrictedTriggerName(prevSelTrig);
            // The buttons come back only when the restored name is a real, unrestricted earlier
            // selection.
            if (false == ret && prevSelTrig.length() > 0) {
                btnApply.setEnabled(!ret);
                btnOk.setEnabled(!ret);
            }
        }
        else {
            // DisplayTriggerId is updated even when the name is unchanged. The event value from
            // INST.TriggerEventNameValueMap is what every handler tests against the INST.Trigger*
            // ranges.
            DisplayTriggerId = ((Integer)(INST.TriggerEventNameValueMap.get(selStr))).intValue();
            
            // Reselecting the same name does not refill the card, so field text typed but not yet
            // validated stays as typed.
            if (prevSelTrig.equals(selStr)) return;
        
            prevSelTrig = selStr;
            // update all the relevant combo boxes
            displaySelectTrigger(selStr);
        }
    }
    
    private void displaySelectTrigger(String name) {
        // Names with '[' after the first character select a per-type card. The text before '[' is
        // lowercased and its first hyphen removed to give the card name, and the text between the
        // brackets is the one-based index. For "Timer[2]", the card is "timer" and
        // setterTrigger.timer[1] is shown. Other names go to the display card.
        if (name.indexOf('[') > 0) {
            StringTokenizer st = new StringTokenizer(name, "[]");
            String panel = st.nextToken().toLowerCase();
            if (panel.indexOf("-") > 0) {
                StringBuffer strBuf = new StringBuffer(panel);
                panel = strBuf.deleteCharAt(strBuf.indexOf("-")).toString();
            }
            String pnum = st.nextToken();
            
            // The card is switched only when the type changes, which prevSelPanel tracks.
            if (!panel.equals(prevSelPanel)) {
                ((CardLayout)trigAllPanel.getLayout()).show(trigAllPanel, panel);
                prevSelPanel =  panel;
            }
                
            try {
                // A non-numeric index, or one past the end of the array, raises an exception that
                // is logged when logging is on; the card keeps its previous contents.
                int chan_num = Integer.parseInt(pnum) - 1;
                if (panel.equals("digital io")) {
                    updateDigioDisplay(setterTrigger.dio[chan_num]);
                }
                else if (panel.equals("tsplink")) {
                    // The TSP-Link card is filled from the unit's packet, box.appletInfo.Trigger,
                    // while every other card reads setterTrigger.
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
            // Shared events take their link from setterTrigger through getDisplayEventId.
            updateSharedDisplay(name, setterTrigger);
            prevSelPanel = "display";
        }
    }
    
    private void btnOkActionPerformed(ActionEvent evt) {
        // Apply runs before dispose, so changed fields are sent even though the dialog then
        // closes. A restricted selection disables OK along with Apply.
        btnApplyActionPerformed(evt);
        this.dispose();
    }

    private void btnApplyActionPerformed(ActionEvent evt) {
        int chan_num;
        
        // Each branch pairs the working member dt with the unit's member ot. After a whole-member
        // compareTo, it sends commands only for the fields that differ. The trigger number is the
        // offset from the type's lower bound plus one.
        if (DisplayTriggerId >= INST.TriggerDigio[0] && DisplayTriggerId <= INST.TriggerDigio[1]) {
            chan_num = DisplayTriggerId - INST.TriggerDigio[0] + 1;
            dioMember dt = setterTrigger.dio[chan_num-1];
            dioMember ot = box.appletInfo.Trigger.dio[chan_num - 1];
            if (0 != dt.compareTo(ot)) {
                // The stimulus is sent only while Stimulus is selected, and the link only while
                // Digital is selected. A difference on the side not chosen is not sent by this
                // Apply.
                if (btndigioOutput.isSelected() && dt.stimulus != ot.stimulus)
                    cmdSetDigioStimulus(chan_num, dt.stimulus);
                if (dt.mode != ot.mode)
                    cmdSetDigioMode(chan_num, dt.mode);
                if (dt.width != ot.width)
                    cmdSetDigioPulseWidth(chan_num, dt.width);
                // The link goes through setSingleEvent with the unit's old link, the new source
                // name and this trigger's own event name, so the old source can be cleared before
                // the new one is set.
                if (btndigioInput.isSelected() && dt.link != ot.link) {
                    Object obj;
                    if ((obj = INST.TriggerSrcValueNameMap.get(dt.link)) != null) {
                        String src = (String)(INST.TriggerEventValueNameMap.get(DisplayTriggerId));
                        setSingleEvent(ot.link, (String)obj, src);
                    }
                }
            }
            // Re-enables the output widgets that cmbDigioModeActionPerformed disabled, now that
            // the mode has been applied.
            setDigioWidgetState(!isRestrictedTriggerMode((String)cmbDigioMode.getSelectedItem()));
        }
        
        else if (DisplayTriggerId >= INST.TriggerTsplink[0] && DisplayTriggerId <= INST.TriggerTsplink[1]) {
            chan_num = DisplayTriggerId - INST.TriggerTsplink[0] + 1;
            tsp_dioMember dt = setterTrigger.tsp_dio[chan_num-1];
            tsp_dioMember ot = box.appletInfo.Trigger.tsp_dio[chan_num - 1];
            // The TSP-Link stimulus and link follow the same radio rules as the digital branch.
            // The mode may already have been sent by cmbTspModeActionPerformed.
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
            // The timer card has no input radio buttons, so stimulus and link are both sent
            // whenever they differ.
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
            // The LAN stimulus is sent only with Stimulus selected. Mode, protocol and address are
            // sent whenever they differ.
            if (0 != dt.compareTo(ot)) {
                if (btnlanOutput.isSelected() && dt.stimulus != ot.stimulus)
                    cmdSetLanStimulus(chan_num, dt.stimulus);
                if (dt.mode != ot.mode)
                    cmdSetLanMode(chan_num, dt.mode);
                if (dt.protocol != ot.protocol)
                    cmdSetLanProtocol(chan_num, dt.protocol);
                if (dt.ipaddress != ot.ipaddress)
                    cmdSetLanIPAddress(chan_num, dt.ipaddress);
                // The LAN link is applied only when input is selected, and the connect command is
                // sent after every changed field.
                if (btnlanInput.isSelected() && dt.link != ot.link) {
                    Object obj;
                    if ((obj = INST.TriggerSrcValueNameMap.get(dt.link)) != null) {
                        String src = (String)(INST.TriggerEventValueNameMap.get(DisplayTriggerId));
                        setSingleEvent(ot.link, (String)obj, src);
                    }
                }
                // Connect is sent after every changed LAN trigger, even when only the link
                // changed.
                cmdLanConnect(chan_num);
            }
        }
        
        else if (DisplayTriggerId >= INST.TriggerChannel[0] && DisplayTriggerId <= INST.TriggerChannel[1]) {
            chan_num = DisplayTriggerId - INST.TriggerChannel[0] + 1;
            channelMember dt = setterTrigger.channel[chan_num-1];
            channelMember ot = box.appletInfo.Trigger.channel[chan_num - 1];
            // The state mask and the channel list share one command, which is sent when either
            // differs; compareChanNumber decides whether the lists are equal.
            if (0 != dt.compareTo(ot)) {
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
                // Only this branch copies the whole working packet into box.appletInfo.Trigger, so
                // the next channel Apply compares against the values just sent.
                TriggerPacket.copyTriggerMember(setterTrigger, box.appletInfo.Trigger);
            }
        }
        
        else if (DisplayTriggerId >= INST.TriggerBlender[0] && DisplayTriggerId <= INST.TriggerBlender[1]) {
            chan_num = DisplayTriggerId - INST.TriggerBlender[0] + 1;
            blenderMember dt = setterTrigger.blender[chan_num-1];
            blenderMember ot = box.appletInfo.Trigger.blender[chan_num - 1];
            if (0 != dt.compareTo(ot)) {
                // Each blender slot is compared separately and sent with its one-based slot
                // number.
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
                // Seconds and fraction go out together in one command when either one changes.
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
            // Trigger ids outside every indexed range belong to the display card, whose link
            // change is handled by setDisplayEventId.
            setDisplayEventId();
        }
            
        // This final command is sent after every Apply, including one where nothing differed.
        box.sendCommand("MN:T+");
    }
    
    private void setSingleEvent(int old_link, String str, String strMode) {
        // link is the event value of the trigger being configured. A link without the 0x80 bit
        // names one source, which is cleared first when nonzero, and then the new source is set.
        // With the bit set, as in 0x85, every current link to this event is cleared first, and no
        // single source is cleared afterward. An old link absent from the map is treated as
        // "None".
        int link = ((Integer)(INST.TriggerEventNameValueMap.get(strMode))).intValue();
        if (0 == (old_link & 0x80)) {
            boolean clear_old = old_link != 0;
            String old_str = "None";
            if (clear_old) old_str = (String)INST.TriggerSrcValueNameMap.get(old_link);
            if (null == old_str) old_str = "None";
            cmdSetTriggerEventToById(link, str, clear_old, old_str);
        }
        else {
           cmdClearAllEventLinks(((Integer)(INST.TriggerEventNameValueMap.get(strMode))).intValue());
           cmdSetTriggerEventToById(link, str, false, "");
        }
    }
    
    private void cmdClearAllEventLinks(int link) {
        // find_all_links returns command prefixes for every setting that currently points at this
        // event; each one is sent with "=0" appended.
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
        
        // str names the trigger event and strMode the source. The command target comes from
        // INST.TriggerDisplayNameMap, and an unknown source returns before anything is sent.
        src_str = (String)INST.TriggerDisplayNameMap.get(strMode);
        
        if (null == src_str) return;
        
        // The old source is cleared by setting its stimulus to 0, with ".stimulus" appended when
        // it is not already present. A target containing "sequence" is cleared only in series 3700
        // mode.
        if (clear_old && null != old_str) {
            String old_src_str;
        	if (null != ( old_src_str = (String)( INST.TriggerDisplayNameMap.get(old_str)))) {
        		if (old_src_str.indexOf(".stimulus") < 0) {
        			old_src_str += ".stimulus";
        		}
        		bufCmd = new StringBuffer(old_src_str + "=0");
            	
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
        
        // The first of INST.ScanTriggerGenFullNames receives no stimulus command. Otherwise,
        // before linking, a source currently holding the channel ready or sequence complete link
        // is reset to a default: the sequence stimulus gets INST.defaultSeqTriggerEvent, or the
        // channel stimulus gets INST.defaultChanTrigger, which is replaced by 49 in 707B or 708B
        // mode.
        if (!src_str.equals(INST.ScanTriggerGenFullNames[0])) {
            int link = (Integer)(INST.TriggerSrcNameValueMap.get(strMode));
            int j;
            j = src_str.indexOf(".stimulus");
            if (j < 0) {
                src_str += ".stimulus";
            }
            if ( !str.equals("Channel Ready Event") && setterTrigger.channel_ready_link == link)  {
                box.sendCommand("scan.trigger.sequence.stimulus=" + INST.defaultSeqTriggerEvent);
            }
            else if (!str.equals("Sequence Complete Event") && setterTrigger.sequence_complete_link == link) {
                int temp_link = INST.defaultChanTrigger;
                if ( box.series_707B_mode || box.series_708B_mode) {
                    temp_link = 49;
                }
                box.sendCommand("scan.trigger.channel.stimulus=" + temp_link);
            }
            // The new link is the event's value from INST.TriggerEventNameValueMap; the name must
            // be present, since the result is unboxed.
            bufCmd = new StringBuffer(src_str + "=" + ((Integer)link_obj).intValue());
            box.sendCommand(bufCmd.toString());
        }
        // Sent after every call that passes the target lookup, so one Apply can send this command
        // more than once.
        box.sendCommand("MN:T+");
    }
    
    private void   cmdSetTriggerEventToById(int link,  String str,  boolean clear_old,  String old_str) {
           // Converts the event id to its name before delegating; the old source is passed by
           // name.
           cmdSetTriggerEventToByName((String)(INST.TriggerEventValueNameMap.get(link)), str, clear_old, old_str);
    }

    private void   setSingleEvent(int old_link, int link, String strMode) {
        Object obj;
        // Takes the new link as an id and converts it to the source name; an id absent from
        // INST.TriggerSrcValueNameMap does nothing.
        if ((obj = INST.TriggerSrcValueNameMap.get(link)) != null)  {
            setSingleEvent(old_link, (String)obj, strMode);
        }
    }

	
	
	/**
	 * Closes the dialog. If the settings of the displayed trigger differ from
	 * the instrument's trigger (box.trig), they are reverted to the
	 * instrument's values and the widgets are updated accordingly.
	 */
	private void btnCloseActionPerformed(ActionEvent evt) {
		// Disposal happens first, and the revert below still updates the hidden widgets and
		// setterTrigger. Only timer, digital and alarm triggers are reverted, so edits to other
		// types stay in setterTrigger and reappear if this object is shown again.
		dispose();
		// ////////////////////////
		// timers
		if (DisplayTriggerId >= INST.TriggerTimer[0]
				&& DisplayTriggerId <= INST.TriggerTimer[1]) {
			int i = DisplayTriggerId - INST.TriggerTimer[0] + 1;
			timerMember obj = setterTrigger.timer[i - 1];
			timerMember target = box.appletInfo.Trigger.timer[i - 1];
			// compareTo returns 0 when nothing was edited, so there is nothing to revert.
			if (obj.compareTo(target) == 0)
				return;
			else {
				obj.stimulus = target.stimulus;
				String trigserial = (String) INST.TriggerEventValueNameMap
						.get(obj.stimulus);
				if (null != trigserial)
					this.cmbTimerTrigIn.setSelectedItem(trigserial);

				// Each field is copied from the unit's member and the matching widget reset. The
				// event-to combo is redrawn by displayEventTo from the restored link.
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
			int i = DisplayTriggerId - INST.TriggerDigio[0] + 1;
			dioMember obj = setterTrigger.dio[i - 1];
			dioMember target = box.appletInfo.Trigger.dio[i - 1];
			// Same revert pattern as the timer branch, applied to the digital member's stimulus,
			// mode, width and link.
			if (obj.compareTo(target) == 0)
				return;
			else {
				obj.stimulus = target.stimulus;
				String trigserial = (String) INST.TriggerEventValueNameMap
						.get(obj.stimulus);
				if (null != trigserial)
					this.cmbDigioTrigIn.setSelectedItem(trigserial);
				obj.mode = target.mode;
				// The mode name is found by position in the value array, and the output widgets
				// are enabled or disabled to match it.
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
			int i = DisplayTriggerId - INST.TriggerAlarm[0] + 1;
			schedulerMember obj = setterTrigger.scheduler[i - 1];
			schedulerMember target = box.appletInfo.Trigger.scheduler[i - 1];
			if (obj.compareTo(target) == 0) {
				return;
			} else {
				// The stored alarm time is converted back into calendar fields and pushed into the
				// spinners. While an alarm is displayed, their change handlers recompute
				// setterTrigger's seconds from those values.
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

				// The period is shown through INST.WidthFormatter, the same formatting
				// updateSchedulerDisplay uses.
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

	public void updateTriggerConfig(TriggerPacket trig) {
		// --> *::compareTo :: == 0 means same info
		// ---------------------------------------------
		if (this.setterTrigger.compareTo(trig) != 0) {
			// compareTo reports 0 for identical packets, and then nothing is copied or redrawn.
			// Otherwise the whole incoming packet overwrites setterTrigger, discarding edits not
			// yet applied, and the current list entry is redrawn. DisplayTriggerId and prevSelTrig
			// are not changed.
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
		// Each setSelectedItem fires that combo's handler, which writes the shown value back into
		// setterTrigger. With DisplayTriggerId on this trigger, the written values match the ones
		// just read.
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
		// A width of 0 ticks the indefinite checkbox; a nonzero width leaves the checkbox as it
		// was.
		if (digio.width == 0.0)
			this.chkPulseOn.setSelected(true);
		// The overrun label appears only when the stored overrun count is positive.
		lblDigioOverrun.setVisible(digio.overrun > 0);
		displayEventTo(digio.link, lblDigioMulti, cmbDigioTrigEvent);
	}

	private void updateTimerDisplay(timerMember timer) {
		int trignum = timer.stimulus;
		String serialNum = (String) INST.TriggerEventValueNameMap
				.get(trignum);
		if (null != serialNum)
			this.cmbTimerTrigIn.setSelectedItem(serialNum);
		// Delay and count are shown as raw Java number text, so a delay of 0.02 reads 0.02 and a
		// count of 1 reads 1.
		txtTimerDelay.setText(timer.delay + "");
		txtTimerCount.setText(timer.count + "");
		this.chkTimerPass.setSelected(timer.pass > 0);
		lblTimerOverrun.setVisible(timer.overrun > 0);
		displayEventTo(timer.link, lblTimerMulti, cmbTimerTrigEvent);
	}

	private void updateTspDisplay(tsp_dioMember tsp) {
		int trignum = tsp.stimulus;
		// The stimulus name is taken from INST.TriggerSrcValueNameMap. A name that is absent
		// passes null, which clears the selection of the shared stimulus model.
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
		// As on the TSP-Link card, the stimulus name comes from INST.TriggerSrcValueNameMap.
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
		// Any other code shows TCP, the same default that initComponents selects.
		default:
			btnTcp.setSelected(true);
			break;
		}

		// The stored address is narrowed to int before being split into bytes. Java bytes are
		// signed, so values above 127 arrive negative and 256 is added back; for example, -56
		// becomes 200.
		int ip = (int) lan.get_ipaddress();

		byte[] byI = INST.convertIPAddr(ip);
		for (int index = 0; index < byI.length; index++) {
			int octet = 0;
			if (byI[index] < 0)
				octet = 256 + byI[index];
			else
				octet = byI[index];
			txtLanIP[index].setText(octet + "");
		}
		lblLanOverrun.setVisible(lan.overrun > 0);
		displayEventTo(lan.link, lblLanMulti, cmbLanTrigEvent);
	}

	private void updateBlenderDisplay(blenderMember blender) {
		int trignum;
		int len = blender.stimulus.length;
		for (int index = 0; index < len; index++) {
			// A slot whose value has no name in INST.TriggerEventValueNameMap keeps its row's
			// current selection.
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
		// The spinners default to the unit's current time and switch to the stored alarm time only
		// when its seconds or fraction is nonzero, so an unset alarm shows the current time.
		chkAlarmEnable.setSelected(alarm.get_enable() > 0);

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
		// Only the minimum is widened here; a stored year above the maximum is left to the spinner
		// model.
		if (((Integer) Ymodel.getMinimum()).intValue() > y)
			Ymodel.setMinimum(y);
		spinAlarmYear.setValue(y);
		spinAlarmMonth.setValue(m);
		spinAlarmDay.setValue(d);
		spinAlarmHour.setValue(hor);
		spinAlarmMinute.setValue(min);
		spinAlarmSec.setValue(sec);
		// The fraction is narrowed to int, which is enough for the 0 to 999999999 nanosecond
		// range.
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

		// The list is rebuilt from channel_numbers, up to the first zero, as strings, the form
		// btnAddChanActionPerformed and btnDeleteChanActionPerformed parse back.
		selChanTriggerModel.clear();

		int[] channels = channel.channel_numbers;
		int len = channels.length;
		for (int i = 0; i < len; i++) {
			int chanNum = channels[i];
			if (chanNum > 0)
				selChanTriggerModel.addElement(chanNum + "");
			else
				break;
		}
	}

	/**
	 * Update the components shared by all trigger types
	 */
	private void updateSharedDisplay(String trigReference,
			TriggerPacket trigPkt) {
		// The trigger name becomes the label text that setDisplayEventId reads later. Restricted
		// shared triggers get a disabled event combo.
		lblText.setText(trigReference);
		int evId = getDisplayEventId(trigReference, trigPkt);
		displayEventTo(evId, lblDisplayMulti, this.cmbTrigEvent);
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
		// Case labels must be compile-time constants, so the sequence complete trigger, whose
		// number comes from INST.TriggerSeqComp[0], is tested in the default branch. A name absent
		// from the map, or a number with no case, returns 0. saveDisplayEventId keeps the same
		// table, and both must change together.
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

		// Mirrors getDisplayEventId's cases. An unmatched number stores nothing and sets
		// prevDisplayEventID to 0, the value cmbTrigEventActionPerformed uses to undo a restricted
		// pick.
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
			id = 0;
		}
		prevDisplayEventID = id;
	}

	/** private helper method */
	private void setDisplayEventId() {
		// Compares the label's trigger link in the unit's packet with the one in the working copy.
		// When they differ, the int overload of setSingleEvent receives the unit's link as the one
		// to clear and the working link as the one to set.
		String title = this.lblText.getText();
		int newId = getDisplayEventId(title, this.box.appletInfo.Trigger);
		int oldId = getDisplayEventId(title, this.setterTrigger);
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
		// The model cast requires a DefaultComboBoxModel, which every event combo receives in
		// initComponents.
		DefaultComboBoxModel cmbModel = (DefaultComboBoxModel) combo.getModel();
		// Outside series 3700 mode, an id of 16 is displayed as 15.
		boolean invalid = !this.box.series_3700_mode
				&& displayId == 16;
		if (invalid)
			displayId = 15;
		String name = (String) INST.TriggerSrcValueNameMap.get(displayId);
		// bit 0x80 marks an event linked to multiple sources
		if ((displayId & 0x80) > 0) {
			// The asterisk is shown and a "Multiple*" entry is appended and selected;
			// DefaultComboBoxModel.addElement does not check for an existing entry. The asterisk
			// is never hidden in this method.
			auxLabel.setVisible(true);
			displayId &= (~0x80);
			String srcStr = "Multiple*";
			cmbModel.addElement(srcStr);
			combo.setSelectedItem(srcStr);
		} else {
			String trigserial = (String) INST.TriggerSrcValueNameMap
					.get(displayId);
			// A single link selects its source name; an unknown id leaves the selection unchanged.
			if (null != trigserial)
				combo.setSelectedItem(trigserial);
		}
	}

	/**
	 * save the event name selected to channel id
	 */
	private void cmbChanTrigEventActionPerformed(ActionEvent evt) {
		// Channel triggers take cmbTrigEventSave's plain path, since its restore branch lists only
		// the timer, digital and alarm combos.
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
			// Each checkbox owns one bit of state_match and touches only that bit. Starting from
			// 0, ticking Match gives 4, ticking Overflow then gives 12, and unticking Match leaves
			// 8.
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
			if (chkChanOverload.isSelected())
				setterTrigger.channel[i].state_match |= 2L;
			else
				setterTrigger.channel[i].state_match &= ~2L;
		}
	}

	private void chanListValueChanged(ListSelectionEvent evt) {
		// Add is enabled only while at least one available channel is selected; Delete follows the
		// same rule for the selected list.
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
		// Clearing the selection fires chanListValueChanged, which disables Add until the next
		// selection.
		chanList.clearSelection();

		// convert
		String[] items = new String[im.length];
		// The cast assumes the available list holds Strings; INST.insertToListModel then merges
		// them into selChanTriggerModel.
		for (int i = 0; i < im.length; i++)
			items[i] = (String) im[i];
		// insert the new slots to fill up to all 16 locations in the model
		INST.insertToListModel(this.selChanTriggerModel, items);

		// simultaneously append to the setter. the maximum slot sizes shall be
		// exactly the same lengths.
		int max = 16;
		// The channel array is rebuilt from the list model rather than edited in place. All 16
		// slots are zeroed and then filled in list order, so the zeros that parseChanListString
		// and updateChannelDisplay stop at always come last. channel_numbers must hold at least 16
		// entries.
		int[] channels = setterTrigger.channel[this.DisplayTriggerId
				- INST.TriggerChannel[0]].channel_numbers;

		for (int i = 0; i < max; i++)
			channels[i] = 0;
		// A non-numeric entry stops the fill at that point, leaving the later slots at 0.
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
		// Selected values are removed from the list model by value; the same 16-slot rebuild then
		// keeps the working array in step with what remains.
		String[] items = new String[im.length];
		for (int i = 0; i < items.length; i++)
			items[i] = (String) im[i];
		// remove all the selected slots
		for (int i = 0; i < items.length; i++)
			selChanTriggerModel.removeElement(items[i]);

		// simultaneously remove from setter. the maximum slot sizes shall be
		// exactly the same lengths.
		int max = 16;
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
		// Builds the dialog on the event dispatch thread with a new Unit. The preferred size is
		// set after initComponents has already fixed the bounds.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				TriggerConfigObj tobj = new TriggerConfigObj(new Unit());
				tobj.setPreferredSize(new Dimension(displayWidth, displayHeight));
				tobj.setVisible(true);
			}
		});
	}

	// ////////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////// Trigger display components
	// //////////////////////////////////

	/**
	 * The user can set a maximum of 16 channels to trigger on. Add a list model
	 * to hold them
	 */
	private DefaultListModel selChanTriggerModel = new DefaultListModel();
	
	/**
	 * Event value of the selected trigger, from INST.TriggerEventNameValueMap. Handlers compare it
	 * with each type's lower and upper bounds in INST. It is 0 until the first accepted selection.
	 */
	private	int DisplayTriggerId = 0;
	/** event ID last stored by saveDisplayEventId */
	private int prevDisplayEventID = 0;

	/**
	 * Scratch buffer for command text. Each cmd method replaces it before use, so nothing carries
	 * over between commands.
	 */
	private	StringBuffer	bufCmd = new StringBuffer();
	/**
	 * Working copy edited by every handler. updateTriggerConfig overwrites it from the unit, and
	 * btnApplyActionPerformed compares it with box.appletInfo.Trigger.
	 */
	private	TriggerPacket setterTrigger = new TriggerPacket();
    /**
     * The connected unit. Its sendCommand carries every command, appletInfo.Trigger is the
     * reference packet, ScanConfigObj decides which names are restricted, and the series mode
     * flags choose command variants.
     */
    private Unit box;
    /**
     * Last accepted trigger name. cmbTriggerListActionPerformed restores it after a restricted
     * pick and skips redisplay when the new name matches it.
     */
    private String prevSelTrig = "";
    /**
     * A default packet used only by the constructors to decide whether to copy the unit's packet.
     */
    private TriggerPacket setTrigger = new TriggerPacket();
    int totalYear = 10;
    /**
     * Static, so every dialog shares these two references and each new dialog replaces them.
     * update_trig_tod and updateSchedulerDisplay adjust the year range through Ymodel.
     */
    public static CyclingSpinnerNumberModel Monmodel, Ymodel;

    /**
     * Holds every trigger name except the first from INST.ScanTriggerConfigModel; setSelectedTrig
     * casts the combo's model to this type to call getIndexOf.
     */
    private DefaultComboBoxModel TriggerListModel = new DefaultComboBoxModel();
    /**
     * Shared by four stimulus combos, so it also carries their common selection; the blender rows
     * copy its entries instead of sharing it.
     */
    private DefaultComboBoxModel TriggerStimulusModel = new DefaultComboBoxModel();

    /**
     * One model per blender row, four in all to match cmbBlenderTrigIn, so each row keeps its own
     * selection.
     */
    private final DefaultComboBoxModel BlenderInEventModel[] = new DefaultComboBoxModel[4];
    /**
     * Per-card event-to models, each a copy of INST.ScanTriggersSrcModel, so a "Multiple*" entry
     * appended on one card does not appear on the others.
     */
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
    /**
     * Its length of 4 sets how many blender rows initComponents builds; lblBlenderTrigInIcon and
     * BlenderInEventModel must be at least as long.
     */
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
     * Four octet fields in address order; getIPIndex, checkLanSegmentandSave and updateLanDisplay
     * all index this array.
     */
    private javax.swing.JTextField[] txtLanIP = new javax.swing.JTextField[4];
    private javax.swing.JTextField txtPulseWidth;
    private javax.swing.JTextField txtTimerCount;
    private javax.swing.JTextField txtTimerDelay;
    // End of variables declaration

}
