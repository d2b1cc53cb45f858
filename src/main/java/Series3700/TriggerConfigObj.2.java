package Series3700;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Calendar;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

public class TriggerConfigObj extends javax.swing.JDialog {

    private javax.swing.DefaultListModel selChanTriggerModel = new javax.swing.DefaultListModel();
    /**
     * These public statics fix the dialog size used in setBounds, and are read again on each
     * build.
     */
    public static int displayWidth = 580;
    public static int displayHeight = 300;
    private Series3700.Unit box;
    private javax.swing.DefaultComboBoxModel TriggerListModel = new javax.swing.DefaultComboBoxModel();
    private javax.swing.DefaultComboBoxModel TriggerStimulusModel = new javax.swing.DefaultComboBoxModel();
    /**
     * The four blender models must match the four entries of cmbBlenderTrigIn and
     * lblBlenderTrigInIcon.
     */
    @SuppressWarnings("unchecked")
    private final javax.swing.DefaultComboBoxModel[] BlenderInEventModel = new javax.swing.DefaultComboBoxModel[4];

    private javax.swing.DefaultComboBoxModel DigioTriggerEventModel = new javax.swing.DefaultComboBoxModel();
    private javax.swing.DefaultComboBoxModel TimerTriggerEventModel = new javax.swing.DefaultComboBoxModel();
    private javax.swing.DefaultComboBoxModel TspTriggerEventModel = new javax.swing.DefaultComboBoxModel();
    private javax.swing.DefaultComboBoxModel LanTriggerEventModel = new javax.swing.DefaultComboBoxModel();
    private javax.swing.DefaultComboBoxModel AlarmTriggerEventModel = new javax.swing.DefaultComboBoxModel();
    private javax.swing.DefaultComboBoxModel BlenderTriggerEventModel = new javax.swing.DefaultComboBoxModel();
    private javax.swing.DefaultComboBoxModel DisplayTriggerEventModel = new javax.swing.DefaultComboBoxModel();
    private javax.swing.DefaultComboBoxModel ChannelTriggerEventModel = new javax.swing.DefaultComboBoxModel();

    /**
     * These models are static and shared by every instance; each initComponents call replaces
     * them.
     */
    public static CyclingSpinnerNumberModel Monmodel;
    public static CyclingSpinnerNumberModel Ymodel;

    /**
     * Builds the dialog's components and lays out one card per trigger type.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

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
        // Every slot of txtLanIP is filled here. The fixed indices 0 to 3 used below require at
        // least four slots.
        for (int idx = 0; idx < txtLanIP.length; idx++) {
            txtLanIP[idx] = new javax.swing.JTextField();
        }
        // There are three dots, one between each pair of the four address fields.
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

        // Closing the window disposes of the dialog, so it has to be rebuilt to be shown again.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Trigger Configuration");
        setIconImage(Series3700.Utility.KIcon.getImage());
        // The panels use null layouts with fixed bounds, so resizing would not reflow them.
        setResizable(false);

        // With a null layout, setBounds alone decides where each child appears; preferred sizes
        // have no effect inside this panel.
        jPNLConfig.setLayout(null);

        // list renderer for the list of available triggers
        ListCellRenderer trigRenderer = new ListCellRenderer() {

            @Override
            public Component getListCellRendererComponent(JList jlist, Object obj, int index, boolean isSelected, boolean cellHasFocus) {
                JLabel label = new JLabel();
                // The label must be opaque, otherwise the black and white selection background
                // would not be painted.
                label.setOpaque(true);
                label.setFont(jlist.getFont());
                // A null entry is shown as "Null data" and the restriction check is skipped for
                // it.
                if (obj == null) {
                    label.setText("Null data");
                    return (label);
                }
                String aName = obj.toString();
                // box must already be set when a list is painted, because the renderer reads
                // box.ScanConfigObj on every call. A restricted name is drawn disabled, but the
                // renderer only changes how it looks; it can still be selected.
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

            @Override
            public Component getListCellRendererComponent(JList jlist, Object obj, int index, boolean isSelected, boolean cellHasFocus) {
                JLabel label = new JLabel();
                label.setOpaque(true);
                label.setFont(jlist.getFont());
                // This renderer and the TSP-Link one below have no null check, so they rely on
                // every mode entry being non-null.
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

        int mx = INST.ScanTriggerConfigModel.getSize();
        TriggerListModel = new javax.swing.DefaultComboBoxModel();
        // The loop starts at 1, so element 0 of INST.ScanTriggerConfigModel never appears in the
        // list. Index 0 of this list is element 1 of the source, and every later position is
        // shifted down by one.
        for (int idx = 1; idx < mx; idx++) {
            TriggerListModel.addElement(INST.ScanTriggerConfigModel.getElementAt(idx));
        }

        cmbTriggerList.setModel(TriggerListModel);
        // The model is filled and the index set before the action listener is attached, so this
        // first selection never reaches cmbTriggerListActionPerformed. If the loop above added
        // nothing, JComboBox rejects index 0 and this call throws IllegalArgumentException.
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
        cmbTriggerList.setRenderer(trigRenderer);

        jPNLTop.add(jPNLConfig);

        getContentPane().add(jPNLTop, java.awt.BorderLayout.NORTH);

        // The cards are added under the names "digital io", "tsplink", "timer", "lan", "blender",
        // "alarm", "channel trigger" and "display". CardLayout.show only finds a card by exactly
        // that string.
        trigAllPanel.setLayout(new java.awt.CardLayout());
        // The width of 0 leaves the width to the dialog's fixed bounds; only the height of 160 is
        // requested.
        trigAllPanel.setPreferredSize(new Dimension(0, 160));

        jPNLDigitalAssertAllImpl.setLayout(new java.awt.BorderLayout());

        jPNLDigiVert.setLayout(new java.awt.BorderLayout());

        jPNLDigioAssertTrig.setLayout(null);
        jPNLDigioAssertTrig.setPreferredSize(new Dimension(180, 0));

        lblDigioStimulus.setText("Stimulus:");
        jPNLDigioAssertTrig.add(lblDigioStimulus);
        lblDigioStimulus.setBounds(10, 10, 60, 14);

        TriggerStimulusModel = new javax.swing.DefaultComboBoxModel();
        int mz = INST.ScanTriggersEventModel.getSize();
        // Slot 0 of the stimulus list holds INST.ScanTriggerGenShowNames[0] in place of element 0
        // of INST.ScanTriggersEventModel. The loop below starts at 1 so that element 0 is not
        // added a second time. Positions from 1 upward match the event model one to one.
        TriggerStimulusModel.addElement(INST.ScanTriggerGenShowNames[0]);
        for (int idx = 1; idx < mz; idx++) {
            TriggerStimulusModel.addElement(INST.ScanTriggersEventModel.getElementAt(idx));
        }

        // TriggerStimulusModel is shared by the digital I/O, TSP-Link, timer and LAN stimulus
        // combos. A combo box model keeps a single selected item, so picking a stimulus in any one
        // of these combos changes the selection shown in all four.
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

        // The field starts from INST.DigioPulseWidths[0] run through INST.configFormatter, so it
        // uses the same number format as the saved configuration.
        txtPulseWidth.setText(INST.configFormatter.format(INST.DigioPulseWidths[0]));
        // The value is handled both on focus loss and on key press, so an edit reaches the handler
        // even when focus never leaves the field.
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

        // Each "Event To" combo builds its own copy of INST.ScanTriggersSrcModel, starting at
        // index 0, so its selection is independent of every other card. Entries added to the
        // source model after this point are not shown.
        DigioTriggerEventModel = new javax.swing.DefaultComboBoxModel();
        int mk = INST.ScanTriggersSrcModel.getSize();
        for (int idx = 0; idx < mk; idx++) {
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
        // Each "*" marker starts hidden and sits just right of its "Event To:" label at (60,10).
        lblDigioMulti.setVisible(false);
        jPNLDigioEventTo.add(lblDigioMulti);
        lblDigioMulti.setBounds(60, 10, 10, 15);

        // This runs only after both the stimulus and event panels of this card are built, so the
        // toggle starts from the default "Stimulus" radio selection with every widget in place.
        toggledigioInOut(btndigioOutput.isSelected(), btndigioInput.isSelected());

        jPNLDigiVert.add(jPNLDigioEventTo, java.awt.BorderLayout.EAST);

        jPNLDigitalAssertAllImpl.add(jPNLDigiVert, java.awt.BorderLayout.CENTER);

        trigAllPanel.add(jPNLDigitalAssertAllImpl, "digital io");

        jPNLTspLinkAssertTrig.setLayout(new java.awt.BorderLayout());

        jPNLTspConfig.setLayout(new java.awt.BorderLayout());

        jPNLTspStimulus.setLayout(null);
        jPNLTspStimulus.setPreferredSize(new Dimension(180, 0));

        lblTspStimulus.setText("Stimulus:");
        jPNLTspStimulus.add(lblTspStimulus);
        lblTspStimulus.setBounds(10, 10, 60, 14);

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
        // Index 2 is selected before the listener is attached, so no mode handler runs.
        // INST.TspLinkModeNames must hold at least three names, or this call throws.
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
        int lh = INST.ScanTriggersSrcModel.getSize();
        for (int idx = 0; idx < lh; idx++) {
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

        // As with the digital card, both TSP-Link side panels must exist before the initial in/out
        // state is applied.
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

        // These defaults are only initial text. Each value takes effect only through its
        // focus-lost or key handler.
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
        int ls = INST.ScanTriggersSrcModel.getSize();
        for (int idx = 0; idx < ls; idx++) {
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
        // The LAN in/out state is applied here and again after the event panel is built. The later
        // call is the one that sees every LAN widget configured.
        togglelanInOut(btnlanOutput.isSelected(), btnlanInput.isSelected());

        jPNLLanSetting.setLayout(null);
        jPNLLanSetting.setPreferredSize(new java.awt.Dimension(200, 110));

        lblLanMode.setText("Mode:");
        jPNLLanSetting.add(lblLanMode);
        lblLanMode.setBounds(5, 8, 40, 14);

        cmbLanMode.setModel(new DefaultComboBoxModel(INST.LanModeNames));
        // Index 3 is selected before the listener is attached. INST.LanModeNames must hold at
        // least four names, or this call throws.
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

        // Every address field commits through the same focus-lost and key handlers, so those
        // handlers receive the event and have to work out which field it came from.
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
        int mt = INST.ScanTriggersSrcModel.getSize();
        for (int idx = 0; idx < mt; idx++) {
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

        // By this point both LAN side panels are configured, so the toggle can act on the
        // event-side line label as well.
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
        int ru = 25;
        // cmbBlenderTrigIn.length drives this loop, and the same index is used on lblBlenderIdx,
        // BlenderInEventModel and lblBlenderTrigInIcon. All four arrays must keep the same length.
        for (int idx = 0; idx < cmbBlenderTrigIn.length; idx++) {
            lblBlenderIdx[idx].setHorizontalAlignment(SwingConstants.LEFT);
            // Row labels count from 1, so array index 0 is shown as "1:".
            lblBlenderIdx[idx].setText((idx + 1) + ":");
            lblBlenderIdx[idx].setHorizontalTextPosition(SwingConstants.RIGHT);
            java.awt.Dimension lblSize12 = new java.awt.Dimension(160, 15);
            lblBlenderIdx[idx].setPreferredSize(lblSize12);
            jPNLBlenderStimulus.add(lblBlenderIdx[idx]);
            lblBlenderIdx[idx].setBounds(10, ru, 20, 20);

            // Each blender input gets its own copy of the stimulus entries. This keeps the four
            // blender selections independent of each other and of the combos that share
            // TriggerStimulusModel. The copy is taken once, here, so later changes to
            // TriggerStimulusModel do not reach it.
            BlenderInEventModel[idx] = new javax.swing.DefaultComboBoxModel();
            for (int idx1 = 0; idx1 < TriggerStimulusModel.getSize(); idx1++) {
                // The cast requires every stimulus entry to be a String. Any other element type
                // throws ClassCastException while the dialog is being built.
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
            cmbBlenderTrigIn[idx].setBounds(20, ru, 160, 21);
            cmbBlenderTrigIn[idx].setRenderer(trigRenderer);

            lblBlenderTrigInIcon[idx].setIcon(Series3700.Utility.TriggerArrowIcon);
            jPNLBlenderStimulus.add(lblBlenderTrigInIcon[idx]);
            lblBlenderTrigInIcon[idx].setBounds(30, ru + 15, 140, 21);
            ru = ru + 40;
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

        lblBlenderMulti.setFont(Series3700.Utility.Arial_18_bold);
        lblBlenderMulti.setForeground(Color.RED);
        lblBlenderMulti.setText("*");
        java.awt.Dimension lblSize13 = new java.awt.Dimension(10, 15);
        lblBlenderMulti.setPreferredSize(lblSize13);
        lblBlenderMulti.setVisible(false);
        // The marker is added here, before this panel gets its null layout a few lines below. Its
        // bounds are still set explicitly, so it lands at (60,10) once the layout is null.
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
        int mo = INST.ScanTriggersSrcModel.getSize();
        for (int idx = 0; idx < mo; idx++) {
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
        int ew = d.get(Calendar.YEAR);
        // The year spinner covers only the current unit year and the next one (min ew, max ew +
        // 1). For example, a unit year Y gives the range Y to Y+1.
        Ymodel = new CyclingSpinnerNumberModel(ew, ew, ew + 2 - 1, 1);
        spinAlarmYear.setModel(Ymodel);
        // The "####" pattern shows the year without a grouping separator.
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

        // Calendar.MONTH counts from 0, so 1 is added to match the spinner range of 1 to 12. For
        // example, Calendar value 0 is shown as 1.
        int ey = d.get(Calendar.MONTH) + 1;
        Monmodel = new CyclingSpinnerNumberModel(ey, 1, 12, 1);
        spinAlarmMonth.setModel(Monmodel);
        // The month model is linked to the year model. The hour, minute, second and fractional
        // models below are chained the same way, each to the next larger unit. The day spinner is
        // not linked to the month, and the hour is not linked to the day.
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

        int ev = d.get(Calendar.DAY_OF_MONTH);
        spinAlarmDay.setModel(new CyclingSpinnerNumberModel(ev, 1, 31, 1));
        // This runs after the day model is set and before its listener is attached. The day range
        // can therefore be adjusted to the shown year and month without calling
        // spinAlarmDayStateChanged.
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

        int di = d.get(Calendar.HOUR_OF_DAY);
        CyclingSpinnerNumberModel hr = new CyclingSpinnerNumberModel(di, 0, 23, 1);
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

        int dp = d.get(Calendar.MINUTE);
        CyclingSpinnerNumberModel mins = new CyclingSpinnerNumberModel(dp, 0, 59, 1);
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

        int dv = d.get(Calendar.SECOND);
        CyclingSpinnerNumberModel sc = new CyclingSpinnerNumberModel(dv, 0, 59, 1);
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

        // The fractional part is in nanoseconds, from 0 to 999999999. It always starts at 0 rather
        // than at the unit time.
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

        // The period and repetition fields start at "0.25" and "0"; like the timer fields, they
        // take effect only through their handlers.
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
        int mv = INST.ScanTriggersSrcModel.getSize();
        for (int idx = 0; idx < mv; idx++) {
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

        // The available list shares box.ChanObjDigitalModel, so changes to that model appear here
        // without a rebuild.
        jSPChanList.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        // box is read here as well, so box must be set before initComponents runs.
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
        // Selected channels are kept in selChanTriggerModel, which belongs to this dialog alone.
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
        int mw = INST.ScanTriggersSrcModel.getSize();
        for (int idx = 0; idx < mw; idx++) {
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
        int mu = INST.ScanTriggersSrcModel.getSize();
        for (int idx = 0; idx < mu; idx++) {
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

        trigAllPanel.add(jPNLDisplay, "display");

        getContentPane().add(trigAllPanel, java.awt.BorderLayout.CENTER);

        jPNLActionButtons.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 30, 5));

        btnOk.setText("OK");
        java.awt.Insets btnInsets21 = new java.awt.Insets(2, 5, 2, 5);
        btnOk.setMargin(btnInsets21);
        java.awt.Dimension cmbSize9 = new java.awt.Dimension(60, 22);
        btnOk.setPreferredSize(cmbSize9);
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

        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // The dialog sits a third of the free width in and two thirds of the free height down. For
        // example, on a 1920x1080 screen: x = (1920-580)/3 = 446 and y = (1080-300)*2/3 = 520.
        setBounds((screenSize.width - displayWidth) / 3, (screenSize.height - displayHeight) * 2 / 3, displayWidth, displayHeight);

        // Modality is set last, so a later setVisible(true) blocks its caller until the dialog
        // closes.
        setModal(true);
    }

    // Variables declaration
    private javax.swing.JList chanList;
    private javax.swing.JButton btnAddChan;
    private javax.swing.JButton btnOk;
    private javax.swing.JButton btnApply;
    private javax.swing.JButton btnBlenderClear;
    private javax.swing.JButton btnClose;
    private javax.swing.JButton btnDeleteChan;
    private javax.swing.JButton btnDigioAssert;
    private javax.swing.JButton btnDigioClear;
    private javax.swing.JButton btnDigioRelease;
    private javax.swing.ButtonGroup btnGroupDigio;
    private javax.swing.ButtonGroup btnGroupLAN;
    /**
     * btnGroupLan holds the protocol buttons and btnGroupLAN holds the LAN input buttons. The two
     * names differ only in case.
     */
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
     * The length 4 decides how many blender inputs are built, and must match BlenderInEventModel
     * and lblBlenderTrigInIcon.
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
    private javax.swing.JLabel[] lblBlenderTrigInIcon = new javax.swing.JLabel[4];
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
    // End of variables declaration
}
