/*
 * Swing dialog that shows and edits the configuration of one instrument channel, or of a selection
 * of channels, and turns the user's changes into text commands sent through Unit.sendCommand.
 * initComponents builds two cards: a "switch" card for relay channels (label, forbidden flag,
 * poles, delay, backplane list, DMM configuration) and a "dio" card whose inner card layout
 * switches between digital I/O, counter and DAC attributes. showCurChanConfig loads a
 * ChanObjMember from the unit's chanObjGroup into the card that matches its channel_type.
 * btnApplyActionPerformed compares the widgets against that same object and usually sends a
 * command only where a value differs; some setters send regardless when more than one channel is
 * selected. Focus-lost and Enter handlers validate the delay, label, match value and mask fields,
 * using error1Shot so an error dialog does not start a second validation.
 */
package Series3700;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.MaskFormatter;

/**
 * Modal channel editor. Widget references are kept in fields because the load path
 * (showCurChanConfig), the apply path (btnApplyActionPerformed) and the per-field validators all
 * read and write the same components after initComponents has built them.
 */
public final class ChanObjConfig extends JDialog {

	/**
	 * Set to true around each error JOptionPane. While it is true, checkDelaytime and
	 * validateMatchValue return at once, because showing the modal message takes focus from the
	 * field being checked and fires that field's focusLost handler again.
	 */
	private boolean error1Shot = false; // avoid double execution of jtextfieldFocusLost() on a error
	/**
	 * Unit that holds the channel table (chanObjGroup), the shared list and combo models, the slot
	 * information and sendCommand; every command this dialog builds goes out through it.
	 */
	private Unit box;
	/**
	 * Text of the channel first shown. postFullChanInfo compares it with slot*1000+channel, so a
	 * packet updates the closure count only when it names this channel. The chanId constructors
	 * and showSingleChanConfig set it; btnSelectChansActionPerformed leaves it unchanged.
	 */
	private String curFirstChanIdStr = "";

	/**
	 * The logger is obtained under ScriptEditorPanel's class name, so records from this dialog go
	 * to that logger and its handlers.
	 */
	private final Logger logger = Logger.getLogger(ScriptEditorPanel.class.getName());

	/**
	 * Number of channel blocks that fit on one line of txtSelChans. It starts at 6, initComponents
	 * recomputes it from the pane width and font, and btnSelectChansActionPerformed passes it to
	 * INST.getSelChanList.
	 */
	private int selChanBlockCount = 6;
	/**
	 * Characters taken by one channel block in the selected-channel pane; initComponents uses it
	 * as the divisor when computing selChanBlockCount.
	 */
	private final int selChanCharBlockLen = 5;

	/**
	 * Scratch buffer for outgoing commands. Each cmd/set helper replaces it with a fresh buffer
	 * built from a template and fills in the markers. btnApplyActionPerformed also uses it to join
	 * the backplane list just before setBackplane, which rebuilds it again.
	 */
	private StringBuffer bufCmd = new StringBuffer();

	/**
	 * Channel record currently shown. showCurChanConfig replaces it, and the apply path, the
	 * validators and the delay handlers read or write it, so every comparison is against the
	 * channel that was loaded last, not against each channel of a multi-channel selection.
	 */
	private ChanObjMember chanObj;

	/**
	 * Backplane entries chosen for the channel. showBackplane swaps in a new model object, so code
	 * must read this field each time instead of keeping an earlier reference.
	 */
	private DefaultListModel selbpListModel;

	/**
	 * Shows delays with up to five decimals and no trailing zeros: 0.005 becomes "0.005", 2.0
	 * becomes "2", and 0.1234567 rounds to "0.12346".
	 */
	private final DecimalFormat delayTimeFormatter = new DecimalFormat("##0.#####");

	/**
	 * Fixed dialog width in pixels; initComponents also uses it to place the dialog horizontally.
	 */
	private static final int displayWidth = 430;
	/**
	 * Base dialog height. initComponents subtracts the DMM panel's preferred height from a local
	 * copy when the unit has no DMM, so this field itself is not changed.
	 */
	private static int displayHeight = 510;

	/**
	 * Starting state of the forbidden checkbox. initComponents reads it when it builds
	 * chkForbidden, so a constructor must set it before calling initComponents.
	 */
	private boolean forbidden = false; // must be set before initialization

	private JList allChanList;
	private JList bpList;
	private JButton btnAddChan;
	private JButton btnDeleteChan;
	private JButton btnOK;
	private JButton btnSelectChans;
	private JCheckBox chkForbidden;
	private JComboBox cmbDMMConfig;
	private JRadioButton radio1WirePole;
	private JRadioButton radio2WirePole;
	private JRadioButton radio3WirePole;
	private JRadioButton radio4WirePole;
	private JRadioButton radio6WirePole;
	private JList selbpList;
	private JTextField txtChanObjLabel;
	private JTextField txtClosureCount;
	private JTextField txtDelayTime;
	private JTextPane txtSelChans;

	/**
	 * Mask formatters built in initComponents. The counter value formatter takes ten characters
	 * from the decimal digits plus the quote, space and backspace characters listed, and the
	 * counter mask formatter takes eight hex characters. chkCounterHexActionPerformed passes
	 * counterFormatter to matchValueReformat.
	 */
	MaskFormatter counterFormatter;
	MaskFormatter counterMaskFormatter;

	/**
	 * DIO formatters: three characters for the match value and two for the mask, each limited to
	 * hex digits plus the quote, space and backspace characters listed. dioMaskFormatter is
	 * installed on txtDioMask.
	 */
	MaskFormatter dioFormatter;
	MaskFormatter dioMaskFormatter;

	private String dioValueMask = "***";
	private String dioMaskMask = "**";

	public boolean txtDioMatchValueEdited = false;
	/**
	 * txtDioMaskEdited and txtCounterMaskEdited are set when Enter is pressed in the matching mask
	 * field and cleared by that field's next focusLost. Pressing Enter and then leaving the field
	 * therefore validates the mask once, not twice.
	 */
	public boolean txtDioMaskEdited = false;
	public boolean txtCounterMatchValueEdited = false;
	public boolean txtCounterMaskEdited = false;

	/**
	 * Card container holding the "switch" card (relay attributes) and the "dio" card;
	 * showCurChanConfig picks the card from chanObj.channel_type.
	 */
	private JPanel attributePanel;
	private JPanel configCardPanel;
	private JPanel chanObjConfigPanel;
	private JPanel DMMPanel;
	/**
	 * Inner card container of the "dio" card, with the cards "dio", "counter" and "dac";
	 * showCurChanConfig shows the one for channel types 4, 16 and 8.
	 */
	private JPanel DIOUniquePanel;
	private ButtonGroup grpDioMode;
	private JRadioButton btnInput;
	private JRadioButton btnOutput;
	private JTextField txtDioDelayTime;
	private JTextField txtDacDelayTime;
	private JFormattedTextField txtDioMatchValue;
	private JFormattedTextField txtDioMask;
	private JComboBox cmbDioMatchType;
	private JCheckBox chkDioLatchMatch;
	private JCheckBox chkDioLatchOverload;
	private JRadioButton btnTTLOff;
	private JRadioButton btnTTLOn;
	private JRadioButton btnReadResetOff;
	private JRadioButton btnReadResetOn;
	private JCheckBox chkDacAutoProtect;
	private JCheckBox chkDacOutputEnable;
	private JCheckBox chkDacPower;
	private JCheckBox chkDacLatchOverload;
	private JCheckBox chkDioAutoProtect;
	private JCheckBox chkDioHex;
	private JCheckBox chkCounterHex;
	private JCheckBox chkCounterPower;
	private JFormattedTextField txtCounterMatchValue;
	private JFormattedTextField txtCounterMask;
	private JComboBox cmbCounterMatchType;
	private JComboBox cmbCounterDetectMode;
	private JCheckBox chkCounterLatchMatch;
	private JCheckBox chkCounterLatchOverflow;
	private JComboBox cmbDacMode;
	private JTextField txtDioChanObjLabel;
	private ButtonGroup grpCounterTTL;
	private ButtonGroup grpCounterReadReset;
	private JLabel lblUnit;
	private JButton btnEditDMMConfig;

	/**
	 * Label length limit, applied to both label fields through JTextFieldLimit documents, so
	 * typing stops at 19 characters before any validation runs.
	 */
	private static final int MAX_LABEL_CHARS = 19;

	double defaultDacVoltage = 0.000000, defaultDacLoCurrent = 0.000000, defaultDacHiCurrent = 4E-3;

	/** Creates new form ChanObjConfig */
	public ChanObjConfig() {
		// Uses a fresh Unit and an empty ChanObjMember, so no channel is loaded and txtSelChans
		// stays empty; main uses this form to show the dialog on its own.
		this.box = new Unit();
		this.chanObj = new ChanObjMember();
		this.error1Shot = false;
		initComponents();
	}

	/** Creates new form ChanObjConfig */
	public ChanObjConfig(int chanId) {

		this.box = new Unit();
		// chanObjGroup is keyed by the boxed channel id; the lookup result is used below without a
		// null check, so chanId must exist in the table.
		this.chanObj = (ChanObjMember) this.box.chanObjGroup.get(new Integer(chanId));

		// Copied before initComponents so that chkForbidden starts in the channel's stored state.
		forbidden = chanObj.forbidden;

		this.error1Shot = false;
		initComponents();

		// The selection pane and curFirstChanIdStr receive the raw numeric id here, while the Unit
		// constructor below uses the slot/channel string form.
		this.txtSelChans.setText(chanId + "");
		this.curFirstChanIdStr = chanId + "";
		showCurChanConfig(chanId);
	}

	/** Creates new form ChanObjConfig */
	public ChanObjConfig(int chanId, boolean forbidden) {

		// Assigned first because initComponents reads forbidden when it builds chkForbidden; this
		// constructor does not take the flag from the channel record.
		this.forbidden = forbidden;

		this.box = new Unit();
		this.chanObj = (ChanObjMember) this.box.chanObjGroup.get(new Integer(chanId));
		initComponents();

		this.txtSelChans.setText(chanId + "");
		this.curFirstChanIdStr = chanId + "";
		showCurChanConfig(chanId);
	}

	/** Creates new form ChanObjConfig */
	public ChanObjConfig(int chanId, Unit box) {

		// Uses the caller's Unit, so the list models, slot information and command channel are the
		// ones already in use elsewhere.
		this.box = box;
		this.chanObj = (ChanObjMember) this.box.chanObjGroup.get(new Integer(chanId));

		forbidden = chanObj.forbidden;

		initComponents();

		// The channel is displayed in slot/channel string form, and that same string becomes
		// curFirstChanIdStr for matching incoming packets.
		String slotChan = this.box.convertSlotChannelIntToString(chanId);
		this.txtSelChans.setText(slotChan);
		this.curFirstChanIdStr = slotChan;
		showCurChanConfig(chanId);
	}

	/** Toggles the editable state of the ChanObjConfig GUI on/off */
	public void toggleChanObjConfig(boolean enableDisable) {
		// Turns editing on or off for both cards. Only setEnabled or setEditable are touched;
		// showCurChanConfig may re-enable some widgets later (for example the DMM controls and DIO
		// auto protect).
		btnOK.setEnabled(enableDisable);
		btnAddChan.setEnabled(enableDisable);
		btnDeleteChan.setEnabled(enableDisable);
		txtDelayTime.setEditable(enableDisable);
		chkForbidden.setEnabled(enableDisable);
		cmbDMMConfig.setEnabled(enableDisable);

		// setPoleSelection decides the pole buttons from box.ViewOnly and the slot's switch info,
		// not from enableDisable, so the pole radios follow the unit's view-only flag.
		setPoleSelection();
		txtChanObjLabel.setEditable(enableDisable);

		txtDioChanObjLabel.setEditable(enableDisable);
		this.btnInput.setEnabled(enableDisable);
		this.btnOutput.setEnabled(enableDisable);
		// Auto protect is enabled only when editing is on and Output mode is selected; the
		// non-short-circuit & evaluates both sides but gives the same result as &&.
		chkDioAutoProtect.setEnabled(enableDisable & this.btnOutput.isSelected());
		txtDioDelayTime.setEnabled(enableDisable);
		txtDioMatchValue.setEnabled(enableDisable);
		txtDioMask.setEnabled(enableDisable);
		cmbDioMatchType.setEnabled(enableDisable);
		chkDioLatchMatch.setEnabled(enableDisable);
		chkDioLatchOverload.setEnabled(enableDisable);
		btnTTLOff.setEnabled(enableDisable);
		btnTTLOn.setEnabled(enableDisable);
		btnReadResetOff.setEnabled(enableDisable);
		btnReadResetOn.setEnabled(enableDisable);
		cmbCounterDetectMode.setEnabled(enableDisable);
		txtCounterMatchValue.setEnabled(enableDisable);
		txtCounterMask.setEnabled(enableDisable);
		cmbCounterMatchType.setEnabled(enableDisable);
		chkCounterLatchMatch.setEnabled(enableDisable);
		chkCounterLatchOverflow.setEnabled(enableDisable);
		chkDacOutputEnable.setEnabled(enableDisable);
		cmbDacMode.setEnabled(enableDisable);
		chkDacAutoProtect.setEnabled(enableDisable);
		txtDacDelayTime.setEnabled(enableDisable);

	}

    /**
     * Builds every widget of both cards and wires each handler, then sizes and places the dialog.
     * It reads this.box and this.chanObj throughout (list models, slot info, backplanes, match
     * values), so both must be set before it runs. Cards are registered under the names "switch"
     * and "dio" (outer) and "dio", "counter", "dac" (inner), and showCurChanConfig depends on
     * those names.
     */
    private void initComponents() {
        ButtonGroup buttonGroup1 = new ButtonGroup();
        JPanel AllChanPanel = new JPanel();
        JPanel jPanel11 = new JPanel();
        JLabel ChannelLabel = new JLabel();
        JPanel jPanel7 = new JPanel();
        btnSelectChans = new JButton();
        JScrollPane jScrollPane2 = new JScrollPane();
        allChanList = new JList();
        JPanel mainpanel = new JPanel();
        JPanel jPanel13 = new JPanel();
        JLabel selectedChannelLabel = new JLabel();
        JScrollPane jScrollPane1 = new JScrollPane();
        txtSelChans = new JTextPane();
        attributePanel = new JPanel();
        configCardPanel = new JPanel();
        chanObjConfigPanel = new JPanel();
        JLabel delayTimeLbl = new JLabel();
        txtDelayTime = new JTextField();
        JLabel poleLbl = new JLabel();
        radio1WirePole = new JRadioButton();
        radio2WirePole = new JRadioButton();
        radio3WirePole = new JRadioButton();
        radio4WirePole = new JRadioButton();
        radio6WirePole = new JRadioButton();
        JLabel jLabel1 = new JLabel();
        txtChanObjLabel = new JTextField();
        JLabel availableLabel = new JLabel();
        JScrollPane ScrollPaneScriptList = new JScrollPane();
        bpList = new JList();
        JLabel selectedLabel = new JLabel();
        JScrollPane ScrollPaneScriptList1 = new JScrollPane();
        selbpList = new JList();
        btnAddChan = new JButton();
        btnDeleteChan = new JButton();
        chkForbidden = new JCheckBox();
        JLabel lblClosureCount = new JLabel();
        txtClosureCount = new JTextField();
        JLabel choosePoleLabel = new JLabel();
        JLabel jLabel23 = new JLabel();
        DMMPanel = new JPanel();
        JLabel dmmLbl = new JLabel();
        btnEditDMMConfig = new JButton();
        cmbDMMConfig = new JComboBox();
        JPanel okCancelPanel = new JPanel();
        JPanel okCancelPanel1 = new JPanel();
        JPanel okCancelPanel2 = new JPanel();
        btnOK = new JButton();
        JButton closeBtn = new JButton();

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setFont(Utility.Arial_10);
        setIconImage(Utility.KIcon.getImage());
        setSize(new Dimension(700, 500));
        setResizable(false);

        AllChanPanel.setLayout(new BorderLayout(0, 5));

        AllChanPanel.setBorder(BorderFactory.createEmptyBorder(1, 5, 2, 5));
        AllChanPanel.setPreferredSize(new Dimension(160, 0));
        jPanel11.setLayout(new BorderLayout());

        btnSelectChans.setText("Select >>");
        btnSelectChans.setPreferredSize(new Dimension(80, 22));
        btnSelectChans.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSelectChansActionPerformed(evt);
            }
        });
        // Select starts disabled; allChanListValueChanged enables it once the channel list has a
        // selection.
        btnSelectChans.setEnabled(false);

        jPanel7.add(btnSelectChans);

        jPanel11.add(jPanel7, BorderLayout.CENTER);

        jPanel11.setPreferredSize(new Dimension(0, 55));
        ChannelLabel.setFont(Utility.Arial_11);
        ChannelLabel.setText("All channels:");
        jPanel11.add(ChannelLabel, BorderLayout.SOUTH);

        AllChanPanel.add(jPanel11, BorderLayout.NORTH);

        // The channel list uses the unit's shared ChanObjExBPListModel directly, so its contents
        // follow changes made to that model elsewhere.
        allChanList.setModel(this.box.ChanObjExBPListModel);
        allChanList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                allChanListValueChanged(evt);
            }
        });

        jScrollPane2.setViewportView(allChanList);

        AllChanPanel.add(jScrollPane2, BorderLayout.CENTER);

        getContentPane().add(AllChanPanel, BorderLayout.WEST);

        mainpanel.setLayout(new BorderLayout());

        // Null layout: each child gets absolute bounds with setBounds, so a resized child will not
        // move its neighbours.
        jPanel13.setLayout(null);

        jPanel13.setPreferredSize(new Dimension(0, 50));
        selectedChannelLabel.setHorizontalAlignment(JLabel.LEFT);
        selectedChannelLabel.setText("Channel:");
        selectedChannelLabel.setPreferredSize(new Dimension(65, 15));
        jPanel13.add(selectedChannelLabel);
        selectedChannelLabel.setBounds(5, 8, 65, 15);

        jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        // Read-only: the selection text is filled only by the constructors, showSingleChanConfig
        // and btnSelectChansActionPerformed, and btnApplyActionPerformed parses it back.
        txtSelChans.setEditable(false);
        jScrollPane1.setViewportView(txtSelChans);

        jPanel13.add(jScrollPane1);
        jScrollPane1.setBounds(60, 5, 200, 40);

        mainpanel.add(jPanel13, BorderLayout.NORTH);

        // CardLayout shows the first card added, so the "switch" card is visible until
        // showCurChanConfig picks another.
        attributePanel.setLayout(new CardLayout());

        chanObjConfigPanel.setLayout(null);

        chanObjConfigPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Attributes"));
        chanObjConfigPanel.setPreferredSize(new Dimension(250, 300));
        delayTimeLbl.setText("Delay Time:");
        delayTimeLbl.setPreferredSize(new Dimension(80, 15));
        chanObjConfigPanel.add(delayTimeLbl);
        delayTimeLbl.setBounds(10, 95, 90, 15);

        txtDelayTime.setText("0.000");
        txtDelayTime.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtDelayTimeFocusLost(evt);
            }
        });
        txtDelayTime.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtDelayTimeKeyPressed(evt);
            }
        });

        chanObjConfigPanel.add(txtDelayTime);
        txtDelayTime.setBounds(100, 95, 100, 20);

        poleLbl.setText("Pole");
        poleLbl.setPreferredSize(new Dimension(80, 15));
        chanObjConfigPanel.add(poleLbl);
        poleLbl.setBounds(10, 70, 70, 15);

        buttonGroup1.add(radio1WirePole);
        radio1WirePole.setText("1");
        chanObjConfigPanel.add(radio1WirePole);
        radio1WirePole.setBounds(40, 65, 40, 23);

        buttonGroup1.add(radio2WirePole);
        radio2WirePole.setSelected(true);
        radio2WirePole.setText("2");
        chanObjConfigPanel.add(radio2WirePole);
        radio2WirePole.setBounds(85, 65, 40, 23);

        buttonGroup1.add(radio3WirePole);
        radio3WirePole.setText("3");
        chanObjConfigPanel.add(radio3WirePole);
        radio3WirePole.setBounds(130, 65, 40, 23);

        buttonGroup1.add(radio4WirePole);
        radio4WirePole.setText("4");
        chanObjConfigPanel.add(radio4WirePole);
        radio4WirePole.setBounds(175, 65, 40, 23);

        buttonGroup1.add(radio6WirePole);
        radio6WirePole.setText("6");
        chanObjConfigPanel.add(radio6WirePole);
        radio6WirePole.setBounds(215, 65, 35, 23);

        // Applies the slot's pole availability to the radios just added. It indexes slot info with
        // chanObj.slot - 1, so chanObj must already hold a channel with a valid slot.
        setPoleSelection();
        jLabel1.setText("Label");
        jLabel1.setPreferredSize(new Dimension(80, 15));
        chanObjConfigPanel.add(jLabel1);
        jLabel1.setBounds(10, 20, 110, 15);

        txtChanObjLabel.setColumns(20);
        // The document limits typed text to MAX_LABEL_CHARS characters; changeChanLabel and
        // setLabel only check the name's format.
        txtChanObjLabel.setDocument(new JTextFieldLimit(MAX_LABEL_CHARS));
        txtChanObjLabel.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtChanObjLabelFocusLost(evt);
            }
        });
        txtChanObjLabel.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtChanObjLabelKeyPressed(evt);
            }
        });

        chanObjConfigPanel.add(txtChanObjLabel);
        txtChanObjLabel.setBounds(10, 40, 240, 20);

        availableLabel.setFont(Utility.Arial_11);
        availableLabel.setText("Backplane Channels:");
        // Backplane widgets are added only in 3700 mode; their bounds are set either way, which
        // has no effect on components that were not added.
        if (this.box.series_3700_mode)
            chanObjConfigPanel.add(availableLabel);
        availableLabel.setBounds(10, 150, 160, 21);

        ScrollPaneScriptList.setBorder(BorderFactory.createEtchedBorder());
        // Copies the unit's backplane list into a new model, so removing this channel's backplanes
        // from the available list below leaves the unit's ChanBPListModel untouched.
        DefaultListModel bpListModel = new DefaultListModel();
        if(this.box.ChanBPListModel.size() > 0){
            for (Enumeration e = this.box.ChanBPListModel.elements() ; e.hasMoreElements() ;) {
                bpListModel.addElement((String) e.nextElement());
            }
        }
        bpList.setModel(bpListModel);
        bpList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                bpListValueChanged(evt);
            }
        });

        ScrollPaneScriptList.setViewportView(bpList);

        if (this.box.series_3700_mode)
            chanObjConfigPanel.add(ScrollPaneScriptList);
        ScrollPaneScriptList.setBounds(10, 190, 80, 100);

        selectedLabel.setFont(Utility.Arial_11);
        selectedLabel.setText("Selected:");
        if (this.box.series_3700_mode)
            chanObjConfigPanel.add(selectedLabel);
        selectedLabel.setBounds(170, 170, 45, 20);

        ScrollPaneScriptList1.setBorder(BorderFactory.createEtchedBorder());
        selbpListModel = new DefaultListModel();
        // Each backplane assigned to the channel is shown as selected and removed from the
        // available list; removeElement does nothing if the entry is not present. Example:
        // backplane {911, 912} moves "911" and "912" to the selected list.
        if(this.chanObj.backplane_num > 0){
            String tempBP;
            for(int i = 0; i < this.chanObj.backplane_num; i++){
               tempBP = chanObj.backplane[i] + "";
               selbpListModel.addElement(tempBP);
               bpListModel.removeElement(tempBP);
            }
        }
        selbpList.setModel(selbpListModel);
        selbpList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                selbpListValueChanged(evt);
            }
        });

        ScrollPaneScriptList1.setViewportView(selbpList);

        if (this.box.series_3700_mode)
            chanObjConfigPanel.add(ScrollPaneScriptList1);
        ScrollPaneScriptList1.setBounds(170, 190, 80, 100);

        btnAddChan.setFont(Utility.Arial_11);
        btnAddChan.setText("Add >>");
        btnAddChan.setMargin(new Insets(2, 5, 2, 5));
        btnAddChan.setPreferredSize(new Dimension(55, 22));
        btnAddChan.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAddChanActionPerformed(evt);
            }
        });

        if (this.box.series_3700_mode)
            chanObjConfigPanel.add(btnAddChan);
        btnAddChan.setBounds(100, 210, 60, 22);

        btnDeleteChan.setFont(Utility.Arial_11);
        btnDeleteChan.setText("<< Delete");
        btnDeleteChan.setMargin(new Insets(2, 5, 2, 5));
        btnDeleteChan.setPreferredSize(new Dimension(55, 22));
        btnDeleteChan.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnDeleteChanActionPerformed(evt);
            }
        });

        if (this.box.series_3700_mode)
            chanObjConfigPanel.add(btnDeleteChan);
        btnDeleteChan.setBounds(100, 260, 60, 22);

        chkForbidden.setText("forbidden");
        chkForbidden.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkForbidden.setMargin(new Insets(0, 0, 0, 0));
        chanObjConfigPanel.add(chkForbidden);
        chkForbidden.setBounds(180, 15, 73, 15);

        // Uses the forbidden field, which the constructors set before calling this method.
        chkForbidden.setSelected(this.forbidden);

        lblClosureCount.setText("Closure Count:");
        lblClosureCount.setPreferredSize(new Dimension(80, 15));
        chanObjConfigPanel.add(lblClosureCount);
        lblClosureCount.setBounds(10, 125, 90, 15);

        // Display only; postFullChanInfo updates it when a matching packet arrives.
        txtClosureCount.setEditable(false);
        txtClosureCount.setText(this.chanObj.closure + "");
        chanObjConfigPanel.add(txtClosureCount);
        txtClosureCount.setBounds(100, 125, 150, 20);

        choosePoleLabel.setFont(Utility.Arial_11);
        choosePoleLabel.setText("Available:");
        if (this.box.series_3700_mode)
            chanObjConfigPanel.add(choosePoleLabel);
        choosePoleLabel.setBounds(10, 170, 47, 20);

        jLabel23.setText("sec");
        jLabel23.setPreferredSize(new Dimension(80, 15));
        chanObjConfigPanel.add(jLabel23);
        jLabel23.setBounds(205, 95, 30, 15);

        configCardPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        configCardPanel.setLayout(new BorderLayout());
        configCardPanel.add(chanObjConfigPanel, BorderLayout.CENTER);

        DMMPanel.setLayout(null);

        DMMPanel.setPreferredSize(new Dimension(250, 65));
        // The DMM panel is built and docked only when the unit has a DMM; otherwise the dialog
        // height is reduced by the panel's preferred height further down.
        if (this.box.DMM_ON){
            dmmLbl.setText("DMM Configuration");
            DMMPanel.add(dmmLbl);
            dmmLbl.setBounds(10, 5, 160, 20);

            String[] modelList;
            int count = 0;
            modelList = new String[this.box.DMMConfigVector.size()];
            for(Enumeration e = this.box.DMMConfigVector.elements() ; e.hasMoreElements() ;){
                modelList[count++] = (String) (e.nextElement());
            }
            Arrays.sort(modelList); // sort the string array
            // The combo shares the unit's DMMConfigModel, so its items and selected item are those
            // of that shared model.
            cmbDMMConfig.setModel(this.box.DMMConfigModel);
            DMMPanel.add(cmbDMMConfig);
            cmbDMMConfig.setBounds(10, 35, 240, 22);

            btnEditDMMConfig.setText("Edit...");
            btnEditDMMConfig.setMargin(new Insets(0, 0, 0, 0));
            btnEditDMMConfig.setPreferredSize(new Dimension(55, 22));
            btnEditDMMConfig.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    btnEditDMMConfigActionPerformed(evt);
                }
            });
            DMMPanel.add(btnEditDMMConfig);
            btnEditDMMConfig.setBounds(190, 5, 60, 22);
            configCardPanel.add(DMMPanel, BorderLayout.SOUTH);
        }

        // "switch" is the card name that showCurChanConfig shows for channel type 1.
        attributePanel.add(configCardPanel, "switch");

        // digital I/O, counter and DAC attributes
        grpDioMode = new ButtonGroup();
        grpCounterTTL = new ButtonGroup();
        grpCounterReadReset = new ButtonGroup();
        JPanel dioPanel = new JPanel();
        JPanel dioAttributePanel = new JPanel();
        JLabel jLabel2 = new JLabel();
        txtDioChanObjLabel = new JTextField();
        DIOUniquePanel = new JPanel();
        JPanel jPanel10 = new JPanel();
        JPanel modePanel = new JPanel();
        JPanel matchPanel = new JPanel();
        JPanel jPanel4 = new JPanel();
        JPanel latchConfigPanel = new JPanel();
        chkDioHex = new JCheckBox();
        JLabel jLabel15 = new JLabel();
        JLabel jLabel8 = new JLabel();
        txtDioMatchValue = new JFormattedTextField();
        JLabel jLabel9 = new JLabel();
        txtDioMask = new JFormattedTextField();
        cmbDioMatchType = new JComboBox();
        JLabel jLabel13 = new JLabel();
        JLabel jLabel5 = new JLabel();
        JLabel latchLabel = new JLabel();
        btnInput = new JRadioButton();
        btnOutput = new JRadioButton();
        JLabel jLabel14 = new JLabel();
        txtDioDelayTime = new JTextField();
        txtDacDelayTime = new JTextField();
        JLabel jLabel16 = new JLabel();
        chkDioAutoProtect = new JCheckBox();
        JPanel counterUniquePanel = new JPanel();
        JPanel counterRadioButtonPanel = new JPanel();
        JPanel jPanel8 = new JPanel();
        JPanel jPanel5 = new JPanel();
        JPanel matchLatchPanel = new JPanel();
        chkCounterHex = new JCheckBox();
        JLabel lblCounterHex = new JLabel();
        JLabel jLabel10 = new JLabel();
        chkDioLatchMatch = new JCheckBox();
        chkDioLatchOverload = new JCheckBox();
        btnTTLOff = new JRadioButton();
        btnTTLOn = new JRadioButton();
        btnReadResetOff = new JRadioButton();
        btnReadResetOn = new JRadioButton();
        JLabel lblCounterThreshold = new JLabel();
        JLabel jLabel3 = new JLabel();
        cmbCounterDetectMode = new JComboBox();
        JLabel jLabel17 = new JLabel();
        JLabel jLabel11 = new JLabel();
        txtCounterMask = new JFormattedTextField();
        JLabel jLabel12 = new JLabel();
        cmbCounterMatchType = new JComboBox();
        JLabel jLabel6 = new JLabel();
        chkCounterLatchMatch = new JCheckBox();
        chkCounterLatchOverflow = new JCheckBox();
        chkCounterPower = new JCheckBox();
        JPanel dacUniquePanel = new JPanel();
        JLabel jLabel18 = new JLabel();
        txtCounterMatchValue = new JFormattedTextField();
        txtCounterMask = new JFormattedTextField();
        cmbDacMode = new JComboBox();
        lblUnit = new JLabel();
        JLabel jLabel19 = new JLabel();
        JLabel jLabel20 = new JLabel();
        chkDacAutoProtect = new JCheckBox();
        chkDacOutputEnable = new JCheckBox();
        chkDacPower = new JCheckBox();
        JLabel jLabel4 = new JLabel();
        chkDacLatchOverload = new JCheckBox();

        dioPanel.setLayout(new BorderLayout());
        dioPanel.setBorder(BorderFactory.createTitledBorder("Attributes"));

        dioAttributePanel.setLayout(null);
        dioAttributePanel.setPreferredSize(new Dimension(250, 45));
        jLabel2.setText("Label");
        jLabel2.setPreferredSize(new Dimension(80, 15));
        dioAttributePanel.add(jLabel2);
        jLabel2.setBounds(10, 0, 110, 15);

        txtDioChanObjLabel.setColumns(20);
        txtDioChanObjLabel.setDocument(new JTextFieldLimit(MAX_LABEL_CHARS));
        dioAttributePanel.add(txtDioChanObjLabel);
        txtDioChanObjLabel.setBounds(10, 20, 230, 20);

        dioPanel.add(dioAttributePanel, BorderLayout.NORTH);

        DIOUniquePanel.setPreferredSize(new Dimension(0, 100));
        DIOUniquePanel.setLayout(new CardLayout());

        jPanel10.setLayout(new BorderLayout());

        jPanel4.setPreferredSize(new Dimension(100, 195));
        jPanel4.setLayout(new BorderLayout());

        modePanel.setPreferredSize(new Dimension(100, 80));
        modePanel.setLayout(null);

        jLabel13.setText("Mode:");
        jLabel13.setPreferredSize(new Dimension(80, 15));
        modePanel.add(jLabel13);
        jLabel13.setBounds(10, 10, 40, 15);

        // Input is the default mode, and auto protect starts disabled because it only applies to
        // outputs (see btnOutputActionPerformed and btnInputActionPerformed).
        grpDioMode.add(btnInput);
        btnInput.setSelected(true);
        btnInput.setText("Input");
        btnInput.setBorder(null);
        btnInput.setIconTextGap(1);
        btnInput.setPreferredSize(new Dimension(50, 20));
        btnInput.setMargin(new Insets(0, 0, 0, 0));
        btnInput.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnInputActionPerformed(evt);
            }
        });
        modePanel.add(btnInput);
        btnInput.setBounds(55, 10, 60, 18);

        grpDioMode.add(btnOutput);
        btnOutput.setText("Output");
        btnOutput.setBorder(null);
        btnOutput.setIconTextGap(1);
        btnInput.setPreferredSize(new Dimension(50, 20));
        btnOutput.setMargin(new Insets(0, 0, 0, 0));
        btnOutput.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOutputActionPerformed(evt);
            }
        });
        modePanel.add(btnOutput);
        btnOutput.setBounds(115, 10, 70, 18);

        chkDioAutoProtect.setSelected(true);
        chkDioAutoProtect.setText("Auto Protect");
        chkDioAutoProtect.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkDioAutoProtect.setMargin(new Insets(0, 0, 0, 0));
        chkDioAutoProtect.setPreferredSize(new Dimension(80, 20));
        modePanel.add(chkDioAutoProtect);
        chkDioAutoProtect.setBounds(115, 30, 90, 18);
        chkDioAutoProtect.setEnabled(false);

        jLabel14.setText("Delay:");
        jLabel14.setPreferredSize(new Dimension(80, 20));
        modePanel.add(jLabel14);
        jLabel14.setBounds(10, 58, 50, 15);

        txtDioDelayTime.setHorizontalAlignment(JTextField.RIGHT);
        txtDioDelayTime.setText("0.000");
        txtDioDelayTime.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtDioDelayTimeFocusLost(evt);
            }
        });
        txtDioDelayTime.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtDioDelayTimeKeyPressed(evt);
            }
        });
        modePanel.add(txtDioDelayTime);
        txtDioDelayTime.setBounds(55, 55, 80, 20);

        jLabel16.setText("sec");
        jLabel16.setPreferredSize(new Dimension(80, 20));
        modePanel.add(jLabel16);
        jLabel16.setBounds(142, 58, 30, 15);

        jPanel4.add(modePanel, BorderLayout.NORTH);

        matchPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Match"));
        matchPanel.setLayout(null);

        jLabel8.setText("Value:");
        jLabel8.setPreferredSize(new Dimension(80, 20));
        matchPanel.add(jLabel8);
        jLabel8.setBounds(20, 20, 40, 15);

        // MaskFormatter's constructor declares ParseException for an invalid mask; the fixed masks
        // used here reach the catch only if that constructor rejects them.
        try {
            dioFormatter = new MaskFormatter("***");
            dioFormatter.setValidCharacters("0123456789ABCDEFabcdef' '\b");
            txtDioMatchValue = new JFormattedTextField();
            // The initial match value is the channel's stored match in hex, matching chkDioHex
            // starting out selected.
            txtDioMatchValue.setValue(Long.toHexString(this.chanObj.match));
            dioMaskFormatter = new MaskFormatter("**");
            dioMaskFormatter.setValidCharacters("0123456789ABCDEFabcdef' '\b");
            txtDioMask = new JFormattedTextField(dioMaskFormatter);
            txtDioMask.setValue(Long.toHexString(this.chanObj.match_mask));
        }
        catch (Exception e) {
            assert false;
        }

        txtDioMatchValue.setHorizontalAlignment(JTextField.RIGHT);
        txtDioMatchValue.setPreferredSize(new Dimension(80, 20));
        matchPanel.add(txtDioMatchValue);
        txtDioMatchValue.setBounds(60, 20, 80, 20);
        txtDioMatchValue.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtDioMatchValueFocusLost(evt);
            }
        });
        txtDioMatchValue.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtDioMatchValueActionPerformed(evt);
            }
        });

        jLabel9.setText("Mask:");
        jLabel9.setPreferredSize(new Dimension(80, 15));
        matchPanel.add(jLabel9);
        jLabel9.setBounds(20, 50, 40, 15);

        txtDioMask.setHorizontalAlignment(JTextField.RIGHT);
        txtDioMask.setPreferredSize(new Dimension(80, 20));
        matchPanel.add(txtDioMask);
        txtDioMask.setBounds(60, 50, 80, 20);
        txtDioMask.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtDioMaskFocusLost(evt);
            }
        });
        txtDioMask.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtDioMaskActionPerformed(evt);
            }
        });

        jLabel15.setText("(HEX)");
        jLabel15.setPreferredSize(new Dimension(80, 20));
        matchPanel.add(jLabel15);
        jLabel15.setBounds(150, 50, 50, 15);

        // Default index 3; showCurChanConfig later selects index match_type - 1 for stored match
        // types 1 to 4.
        cmbDioMatchType.setModel(new DefaultComboBoxModel(INST.DIO_MATCH_TYPE_NAMES));
        matchPanel.add(cmbDioMatchType);
        cmbDioMatchType.setBounds(60, 80, 120, 22);
        // The index chosen here becomes DIO_MATCH_TYPE_VALUES[index] on apply, so the combo order
        // must stay aligned with that array.
        cmbDioMatchType.setSelectedIndex(3);

        jLabel5.setText("Type:");
        jLabel5.setPreferredSize(new Dimension(80, 20));
        matchPanel.add(jLabel5);
        jLabel5.setBounds(20, 82, 40, 15);

        chkDioHex.setText("HEX");
        chkDioHex.setSelected(true);
        chkDioHex.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkDioHexActionPerformed(evt);
            }
        });
        matchPanel.add(chkDioHex);
        chkDioHex.setBounds(145, 20, 50, 23);

        jPanel4.add(matchPanel, BorderLayout.CENTER);

        jPanel10.add(jPanel4, BorderLayout.NORTH);

        latchConfigPanel.setLayout(null);

        latchLabel.setText("State Latch:");
        latchLabel.setPreferredSize(new Dimension(80, 15));
        latchConfigPanel.add(latchLabel);
        latchLabel.setBounds(10, 5, 70, 15);

        chkDioLatchMatch.setText("Match");
        latchConfigPanel.add(chkDioLatchMatch);
        chkDioLatchMatch.setBounds(85, 3, 70, 23);

        chkDioLatchOverload.setText("Overload");
        latchConfigPanel.add(chkDioLatchOverload);
        chkDioLatchOverload.setBounds(155, 3, 69, 23);

        jPanel10.add(latchConfigPanel, BorderLayout.CENTER);

        DIOUniquePanel.add(jPanel10, "dio");

        counterUniquePanel.setLayout(new BorderLayout());

        jPanel5.setPreferredSize(new Dimension(0, 220));
        jPanel5.setLayout(new BorderLayout());

        counterRadioButtonPanel.setPreferredSize(new Dimension(0, 105));
        counterRadioButtonPanel.setLayout(null);

        grpCounterTTL.add(btnTTLOff);
        btnTTLOff.setSelected(true);
        btnTTLOff.setText("0 V");
        btnTTLOff.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        btnTTLOff.setPreferredSize(new Dimension(50, 20));
        btnTTLOff.setMargin(new Insets(0, 0, 0, 0));
        counterRadioButtonPanel.add(btnTTLOff);
        btnTTLOff.setBounds(105, 10, 40, 18);

        grpCounterTTL.add(btnTTLOn);
        btnTTLOn.setText("TTL");
        btnTTLOn.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        btnTTLOn.setPreferredSize(new Dimension(50, 20));
        btnTTLOn.setMargin(new Insets(0, 0, 0, 0));
        counterRadioButtonPanel.add(btnTTLOn);
        btnTTLOn.setBounds(165, 10, 60, 18);

        lblCounterThreshold.setText("Threshold:");
        lblCounterThreshold.setPreferredSize(new Dimension(80, 15));
        counterRadioButtonPanel.add(lblCounterThreshold);
        lblCounterThreshold.setBounds(10, 10, 70, 15);

        jLabel17.setText("Read Reset:");
        jLabel17.setPreferredSize(new Dimension(80, 15));
        counterRadioButtonPanel.add(jLabel17);
        jLabel17.setBounds(10, 35, 80, 15);

        grpCounterReadReset.add(btnReadResetOff);
        btnReadResetOff.setSelected(true);
        btnReadResetOff.setText("Off");
        btnReadResetOff.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        btnReadResetOff.setPreferredSize(new Dimension(50, 20));
        btnReadResetOff.setMargin(new Insets(0, 0, 0, 0));
        counterRadioButtonPanel.add(btnReadResetOff);
        btnReadResetOff.setBounds(105, 35, 60, 18);

        grpCounterReadReset.add(btnReadResetOn);
        btnReadResetOn.setText("On");
        btnReadResetOn.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        btnReadResetOn.setPreferredSize(new Dimension(50, 20));
        btnReadResetOn.setMargin(new Insets(0, 0, 0, 0));
        counterRadioButtonPanel.add(btnReadResetOn);
        btnReadResetOn.setBounds(165, 35, 40, 18);

        jLabel3.setText("Detection Mode:");
        jLabel3.setPreferredSize(new Dimension(50, 20));
        counterRadioButtonPanel.add(jLabel3);
        jLabel3.setBounds(10, 62, 100, 15);

        // Index 0 of the detection combo sets bit 1 in getCounterDetectMode; any other index
        // clears it.
        cmbCounterDetectMode.setModel(new DefaultComboBoxModel(INST.DIO_MODE_EDGES));
        cmbCounterDetectMode.setSelectedIndex(0);
        cmbCounterDetectMode.setPreferredSize(new Dimension(70, 22));
        counterRadioButtonPanel.add(cmbCounterDetectMode);
        cmbCounterDetectMode.setBounds(105, 58, 140, 22);

        chkCounterPower.setSelected(true);
        chkCounterPower.setText("Power Enable");
        counterRadioButtonPanel.add(chkCounterPower);
        chkCounterPower.setBounds(100, 85, 100, 18);

        jPanel5.add(counterRadioButtonPanel, BorderLayout.NORTH);

        jPanel8.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Match"));
        jPanel8.setLayout(null);

        jLabel10.setText("Value:");
        jLabel10.setPreferredSize(new Dimension(80, 15));
        jPanel8.add(jLabel10);
        jLabel10.setBounds(20, 20, 40, 15);

        try {
            counterFormatter = new MaskFormatter("**********");
            counterFormatter.setValidCharacters("0123456789' '\b");
            txtCounterMatchValue = new JFormattedTextField();
            // Counter match value starts as the stored match in hex, while chkCounterHex starts
            // unselected.
            txtCounterMatchValue.setValue(Long.toHexString(this.chanObj.match));
            counterMaskFormatter = new MaskFormatter("********");
            counterMaskFormatter.setValidCharacters("0123456789ABCDEFabcdef' '\b");
            txtCounterMask = new JFormattedTextField(counterMaskFormatter);
            txtCounterMask.setValue(Long.toHexString(this.chanObj.match_mask));
        }
        catch (Exception e) {
            assert false;
        }

        txtCounterMatchValue.setHorizontalAlignment(JTextField.RIGHT);
        txtCounterMatchValue.setPreferredSize(new Dimension(80, 22));
        jPanel8.add(txtCounterMatchValue);
        txtCounterMatchValue.setBounds(60, 20, 80, 20);
        txtCounterMatchValue.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtCounterMatchValueFocusLost(evt);
            }
        });
        txtCounterMatchValue.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtCounterMatchValueActionPerformed(evt);
            }
        });

        jLabel11.setText("Mask:");
        jLabel11.setPreferredSize(new Dimension(80, 15));
        jPanel8.add(jLabel11);
        jLabel11.setBounds(20, 50, 40, 15);

        txtCounterMask.setHorizontalAlignment(JTextField.RIGHT);
        txtCounterMask.setPreferredSize(new Dimension(80, 20));
        jPanel8.add(txtCounterMask);
        txtCounterMask.setBounds(60, 50, 80, 20);
        txtCounterMask.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtCounterMaskFocusLost(evt);
            }
        });
        txtCounterMask.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtCounterMaskActionPerformed(evt);
            }
        });

        jLabel12.setText("Type:");
        jLabel12.setPreferredSize(new Dimension(80, 15));
        jPanel8.add(jLabel12);
        jLabel12.setBounds(20, 82, 40, 15);

        // Counter match types; index 0 is the default, and showCurChanConfig selects index 1 only
        // for INST.MATCH_NONE.
        cmbCounterMatchType.setModel(new DefaultComboBoxModel(INST.TOTAL_MATCH_TYPE_NAMES));
        jPanel8.add(cmbCounterMatchType);
        cmbCounterMatchType.setBounds(60, 80, 120, 22);
        cmbCounterMatchType.setSelectedIndex(0);

        chkCounterHex.setText("HEX");
        chkCounterHex.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkCounterHexActionPerformed(evt);
            }
        });
        jPanel8.add(chkCounterHex);
        chkCounterHex.setBounds(145, 20, 50, 23);

        lblCounterHex.setText("(HEX)");
        lblCounterHex.setPreferredSize(new Dimension(80, 15));
        jPanel8.add(lblCounterHex);
        lblCounterHex.setBounds(150, 50, 50, 15);

        jPanel5.add(jPanel8, BorderLayout.CENTER);

        counterUniquePanel.add(jPanel5, BorderLayout.NORTH);

        matchLatchPanel.setLayout(null);

        jLabel6.setText("State Latch:");
        jLabel6.setPreferredSize(new Dimension(80, 15));
        matchLatchPanel.add(jLabel6);
        jLabel6.setBounds(10, 5, 70, 15);

        chkCounterLatchMatch.setText("Match");
        matchLatchPanel.add(chkCounterLatchMatch);
        chkCounterLatchMatch.setBounds(80, 0, 70, 23);

        chkCounterLatchOverflow.setText("Overflow");
        matchLatchPanel.add(chkCounterLatchOverflow);
        chkCounterLatchOverflow.setBounds(155, 0, 80, 23);

        counterUniquePanel.add(matchLatchPanel, BorderLayout.CENTER);

        DIOUniquePanel.add(counterUniquePanel, "counter");

        dacUniquePanel.setLayout(null);

        jLabel18.setText("Output:");
        jLabel18.setPreferredSize(new Dimension(80, 15));
        dacUniquePanel.add(jLabel18);
        jLabel18.setBounds(10, 33, 50, 15);

        // DAC output ranges. The listener only relabels lblUnit; getDACMode maps the selected
        // index through INST.DAC_MODES on apply.
        cmbDacMode.setModel(new DefaultComboBoxModel(INST.DAC_OUTPUT_RANGES));
        cmbDacMode.setPreferredSize(new Dimension(70, 22));
        cmbDacMode.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbDacModeActionPerformed(evt);
            }
        });
        dacUniquePanel.add(cmbDacMode);
        cmbDacMode.setBounds(55, 30, 105, 22);

        jLabel19.setText("Delay:");
        jLabel19.setPreferredSize(new Dimension(70, 22));
        dacUniquePanel.add(jLabel19);
        jLabel19.setBounds(10, 62, 50, 15);

        txtDacDelayTime.setHorizontalAlignment(JTextField.RIGHT);
        // DAC delay defaults to 0.005 seconds until showCurChanConfig loads the channel's stored
        // delay.
        txtDacDelayTime.setText("0.005");
        txtDacDelayTime.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtDacDelayTimeFocusLost(evt);
            }
        });
        txtDacDelayTime.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtDacDelayTimeKeyPressed(evt);
            }
        });
        dacUniquePanel.add(txtDacDelayTime);
        txtDacDelayTime.setBounds(55, 60, 80, 20);

        jLabel20.setText("sec");
        jLabel20.setPreferredSize(new Dimension(70, 22));
        dacUniquePanel.add(jLabel20);
        jLabel20.setBounds(137, 62, 30, 15);

        chkDacAutoProtect.setSelected(true);
        chkDacAutoProtect.setText("Auto Protect");
        chkDacAutoProtect.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkDacAutoProtect.setPreferredSize(new Dimension(80, 20));
        chkDacAutoProtect.setMargin(new Insets(0, 0, 0, 0));
        dacUniquePanel.add(chkDacAutoProtect);
        chkDacAutoProtect.setBounds(162, 33, 90, 18);

        chkDacOutputEnable.setText("Output Enable");
        chkDacOutputEnable.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkDacOutputEnable.setPreferredSize(new Dimension(80, 20));
        chkDacOutputEnable.setMargin(new Insets(0, 0, 0, 0));
        dacUniquePanel.add(chkDacOutputEnable);
        chkDacOutputEnable.setBounds(55, 10, 100, 18);

        chkDacPower.setSelected(true);
        chkDacPower.setText("Power Enable");
        dacUniquePanel.add(chkDacPower);
        chkDacPower.setBounds(158, 10, 100, 18);

        jLabel4.setText("State Latch:");
        jLabel4.setPreferredSize(new Dimension(80, 15));
        dacUniquePanel.add(jLabel4);
        jLabel4.setBounds(10, 90, 70, 15);

        chkDacLatchOverload.setText("Overload");
        chkDacLatchOverload.setPreferredSize(new Dimension(75, 22));
        dacUniquePanel.add(chkDacLatchOverload);
        chkDacLatchOverload.setBounds(80, 85, 75, 22);

        DIOUniquePanel.add(dacUniquePanel, "dac");

        dioPanel.add(DIOUniquePanel, BorderLayout.CENTER);

        // Outer "dio" card name, shown by showCurChanConfig for every channel_type other than 1.
        attributePanel.add(dioPanel, "dio");

        mainpanel.add(attributePanel, BorderLayout.CENTER);

        okCancelPanel.setLayout(new BorderLayout());
        okCancelPanel.add(okCancelPanel1, BorderLayout.CENTER);

        okCancelPanel2.setLayout(new FlowLayout(FlowLayout.CENTER, 38, 5));
        okCancelPanel2.setPreferredSize(new Dimension(0, 35));

        btnOK.setText("OK");
        btnOK.setMargin(new Insets(0, 0, 0, 0));
        btnOK.setPreferredSize(new Dimension(55, 22));
        btnOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOKActionPerformed(evt);
            }
        });
        okCancelPanel2.add(btnOK);

        closeBtn.setText("Close");
        closeBtn.setMargin(new Insets(0, 0, 0, 0));
        closeBtn.setPreferredSize(new Dimension(55, 22));
        closeBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCloseActionPerformed(evt);
            }
        });
        okCancelPanel2.add(closeBtn);

        okCancelPanel.add(okCancelPanel2, BorderLayout.SOUTH);

        mainpanel.add(okCancelPanel, BorderLayout.SOUTH);

        mainpanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        getContentPane().add(mainpanel, BorderLayout.CENTER);

        // number of channel blocks that fit on one line of the selected channel text pane
        int charWidth = txtSelChans.getFontMetrics(txtSelChans.getFont()).charWidth('2');
        // Blocks per line = (pane width - 18) / (5 * width of '2'). The pane width is the 200 set
        // by setBounds above, so with a 7-pixel '2' this gives (200 - 18) / 35 = 5 blocks per
        // line.
        selChanBlockCount = ((int) jScrollPane1.getSize().getWidth() - 18) / (selChanCharBlockLen * charWidth);

        int dialogHeight = displayHeight;
        if (!this.box.DMM_ON) {
            // The DMM panel height is taken off this dialog's height only.
            dialogHeight -= (int) DMMPanel.getPreferredSize().getHeight();
        }

        // Places the dialog a quarter of the free space from the top-left: on a 1920x1080 screen
        // with DMM on, x = (1920 - 430) / 4 = 372 and y = (1080 - 510) / 4 = 142.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width - displayWidth) / 4, (screenSize.height - dialogHeight) / 4, displayWidth, dialogHeight);
        setTitle("Channel Configuration");
        // Run after every widget exists, because toggleChanObjConfig touches widgets on both
        // cards.
        toggleChanObjConfig(!this.box.ViewOnly);

        pack();
        // pack() resizes to the preferred sizes. The fixed size is applied again afterwards so the
        // dialog keeps displayWidth by dialogHeight.
        setSize(displayWidth, dialogHeight);
    }

/**
 * While channels are highlighted but not yet moved into the selection pane, OK is disabled so
 * apply cannot run against the old selection. Clearing the highlight
 * (btnSelectChansActionPerformed does this) re-enables OK unless the unit is view-only.
 */
private void allChanListValueChanged (ListSelectionEvent evt) {
   if (this.allChanList.getSelectedIndices().length > 0 ){
        btnSelectChans.setEnabled(true);
        this.btnOK.setEnabled(false);
   }
   else {
        btnSelectChans.setEnabled(false);
        this.btnOK.setEnabled(!this.box.ViewOnly);
   }
}

/**
 * Delete is available only while a selected backplane is highlighted.
 */
private void selbpListValueChanged (ListSelectionEvent evt) {
   if (this.selbpList.getSelectedIndices().length > 0)
        btnDeleteChan.setEnabled(true);
   else
        btnDeleteChan.setEnabled(false);
}

/**
 * Add is available only while an available backplane is highlighted.
 */
private void bpListValueChanged (ListSelectionEvent evt) {
   if (this.bpList.getSelectedIndices().length > 0 )
        btnAddChan.setEnabled(true);
   else
        btnAddChan.setEnabled(false);
}

	 /**
	  * Runs changeChanLabel only when error1Shot is clear, and holds the flag set for the call, so
	  * checkDelaytime and validateMatchValue return early if their focus handlers fire during it.
	  */
	 private void txtChanObjLabelFocusLost(FocusEvent evt) {

		if (false == this.error1Shot) {
			this.error1Shot = true; // don't want double exec on error (dialog is a modal window)
			changeChanLabel(txtChanObjLabel);
			this.error1Shot = false;
		}
	  }

	 /**
	  * Enter normalises the label at once; unlike the focus handler this path does not check
	  * error1Shot first.
	  */
	 private void txtChanObjLabelKeyPressed(KeyEvent evt) {

			if (evt.getKeyCode() == KeyEvent.VK_ENTER ) {
				this.error1Shot = true; // don't want double exec on error (dialog is a modal window)
				changeChanLabel(txtChanObjLabel);
				this.error1Shot = false;
			}
	  }

	 /**
	  * Trims the label and writes it back, or empties the field when INST.validateTSPVarName
	  * rejects it; an empty field is left as it is. It works on txtChanObjLabel whichever field is
	  * passed. Example: "  relay1 " becomes "relay1". Nothing is sent here; setLabel sends the
	  * label on apply.
	  */
	 private void changeChanLabel(JTextField me) {

		// must have a valid name
		// must not be a reserved word (not supported at the moment)
		// must not be the same as another label (not supported at the moment)
		// if changes, must not be longer than MAX_LABEL_CHARS (enforced by JTextFieldLimit)

		String chanOptString = txtChanObjLabel.getText().trim();

		if (chanOptString.length() > 0) {

	      if(!INST.validateTSPVarName(chanOptString)) {
					txtChanObjLabel.setText("");
			}
			else {

				  txtChanObjLabel.setText(chanOptString);
			}

		}
	 }

	 private void txtDelayTimeFocusLost(FocusEvent evt) {
		 checkDelaytime(txtDelayTime);
	 }

	 private void txtDelayTimeKeyPressed(KeyEvent evt) {

		 if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
			 checkDelaytime(txtDelayTime);
		 }
	 }

	 private void txtDioDelayTimeKeyPressed(KeyEvent evt) {

		 if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
			 checkDelaytime(txtDioDelayTime);
		 }
	 }

	 private void txtDioDelayTimeFocusLost(FocusEvent evt) {
		 checkDelaytime(txtDioDelayTime);
	 }

	 private void txtDacDelayTimeKeyPressed(KeyEvent evt) {

		 if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
			 checkDelaytime(txtDacDelayTime);
		 }
	 }

	 private void txtDacDelayTimeFocusLost(FocusEvent evt) {
		 checkDelaytime(txtDacDelayTime);
	 }

		/**
		 * Validates a delay field on Enter or focus loss. The text must parse as a double inside
		 * ICL.rangeDelay[0]..ICL.rangeDelay[1] inclusive; a valid value is stored straight into
		 * chanObj.delay. Empty text, a value outside the range or a parse failure shows the error
		 * dialog and puts back chanObj.delay formatted by delayTimeFormatter, so the field then
		 * holds the last accepted delay.
		 */
		private void checkDelaytime(JTextField me) {

			 // Returns while the error dialog from an earlier call is up, because opening it fires
			 // this field's focusLost.
			 if (this.error1Shot) return; // the field's focusLost while the error dialog below is up
			 boolean result = false;
			 try {
				 String input = me.getText();
				 if(input.length() > 0){
					 double delay = Double.parseDouble(input.trim());
					 // An out-of-range value leaves result false, so it goes to the same error
					 // path as an unparsable one.
					 if(delay < ICL.rangeDelay[0] || delay > ICL.rangeDelay[1]) {
					 }
					 else {
						 result = true;
						 this.chanObj.delay = delay;
					 }
				 }

			 }
			 catch (NumberFormatException nfe) {
				 // Parse failures are logged only when global logging is on; the user sees the
				 // error dialog either way.
				 if (INST.GlobalLoggingEnable) {
					logger.log(Level.SEVERE, "Exception parsing delay time ", nfe);
				 }
			 }

			 if (false == result) {
				 // error1Shot is held for the whole modal dialog so the focusLost it causes
				 // returns early.
				 this.error1Shot = true;
				 JOptionPane.showMessageDialog(this,
						"Channel delay time must be a number between "+
						ICL.rangeDelay[0]+" and "+ICL.rangeDelay[1]+" seconds.",
						"Error Message",
						JOptionPane.ERROR_MESSAGE);
				 this.error1Shot = false;
				 me.setText(delayTimeFormatter.format(this.chanObj.delay)+"");
			 }
		 }

	 /**
	  * Applies the dialog to the channels in txtSelChans. It finds the first channel's record,
	  * then sends commands for the DIO, counter or DAC card, or for the switch card when
	  * channel_type is 1 or 2. Comparisons use this.chanObj, the last channel loaded. The dialog
	  * is disposed at the end whether or not anything was sent, including when the selection is
	  * empty or no record is found.
	  */
	 private void btnApplyActionPerformed(ActionEvent evt) {

		 // The pane may hold the selection over several lines; splitting on newlines and joining
		 // the tokens gives one channel string. Example: "1001,1002,\n1003" becomes
		 // "1001,1002,1003".
		 StringTokenizer st = new StringTokenizer(txtSelChans.getText(),"\n");

		 StringBuffer sbf = new StringBuffer("");

		 // scope = 1 single channel only, scope = 2 multiple or range
		 String selection = txtSelChans.getText().trim();

		// A selection of exactly four characters is one channel. A longer selection with no colon,
		// comma or slot name is also treated as one channel, so a range, list or slot counts as
		// multiple (scope 2).
		int scope = (selection.length() == 4 ? 1 : 2);

		 // Example: "1001" is scope 1; "10001" with no ':' or ',' is also scope 1; "1001:1005",
		 // "1001,1003" and "slot1" are scope 2. A selection shorter than four characters is scope
		 // 2.
		 if (selection.length() > 4) {
			if (-1 == selection.indexOf(':') && -1 == selection.indexOf(',') && -1 == selection.indexOf("slot")) {
				scope = 1;
			}
		 }

		 int totalSelectedTokens = st.countTokens();
		 if (totalSelectedTokens > 0) {
			 while(st.hasMoreTokens()) {
				 sbf.append(st.nextToken());
			 }
		 }

		 String chanString = sbf.toString();
		 if (chanString.length() > 0) {
		 	// A null record means nothing is sent; the dialog is still disposed below.
		 	Object result = searchFirstChan(chanString);
		 	if (null != result) {
				ChanObjMember localObj = (ChanObjMember) result;

				// Channel types 1 and 2 take the switch branch at the else below; every other type
				// goes through label, then type-specific settings.
				if (this.chanObj.channel_type != 1 && this.chanObj.channel_type != 2) {

					setLabel(txtDioChanObjLabel, scope, chanString);

					if (this.chanObj.channel_type == 4) { // digital I/O
						// The ternary binds looser than |, so the mode is 0 for Input whatever the
						// auto-protect box says, 1 for Output, and 3 for Output with auto protect.
						// showCurChanConfig decodes bit 1 as Output and both bits as auto protect.
						int mode = !btnOutput.isSelected() ? 0 : 1 | (chkDioAutoProtect.isSelected() ? 2 : 0);
						if (mode != this.chanObj.mode) {
							cmdSetChanMode(chanString, mode);
						}

						setDelayTime(txtDioDelayTime, scope, chanString);

						// 0xFF caps both the DIO match value and mask to eight bits before
						// comparing and sending.
						setMatchValueMask(txtDioMatchValue, txtDioMask, chkDioHex, 0xFF, chanString);

						int selectedIndex = cmbDioMatchType.getSelectedIndex();
						// The combo index selects the command value from DIO_MATCH_TYPE_VALUES; a
						// command is sent only when it differs from the stored match_type.
						if (this.chanObj.match_type != INST.DIO_MATCH_TYPE_VALUES[selectedIndex]) {
							cmdSetMatchType(chanString, INST.DIO_MATCH_TYPE_VALUES[selectedIndex]);
						}

						// Latch bits for DIO: 4 for match and 2 for overload, so both checked
						// gives 6. showCurChanConfig tests the same bits.
						int latch = (chkDioLatchMatch.isSelected() ? 4 : 0) | (chkDioLatchOverload.isSelected() ? 2 : 0);
						if (latch != this.chanObj.state_latch) {
							cmdSetStateLatch(chanString, latch);
						}
					}
					else if (this.chanObj.channel_type == 16) { // totalizer
						// power_state counts as on when it is above zero; the command is sent only
						// when that differs from the checkbox.
						if ((this.chanObj.power_state > 0) != chkCounterPower.isSelected()) {
							cmdSetChanPowerState(chanString, chkCounterPower.isSelected() ? 1 : 0);
						}

						int mode = getCounterDetectMode();
						if (mode != this.chanObj.mode) {
							cmdSetChanMode(chanString, mode);
						}

						setMatchValueMask(txtCounterMatchValue, txtCounterMask, chkCounterHex, INST.DigioCounterMask, chanString);

						int selectedIndex = cmbCounterMatchType.getSelectedIndex();
						if (this.chanObj.match_type != INST.TOTAL_MATCH_TYPE_VALUES[selectedIndex]) {
							cmdSetMatchType(chanString, INST.TOTAL_MATCH_TYPE_VALUES[selectedIndex]);
						}

						// Counter latch bits: 4 for match and 8 for overflow, so both checked
						// gives 12.
						int latch = (chkCounterLatchMatch.isSelected() ? 4 : 0) | (chkCounterLatchOverflow.isSelected() ? 8 : 0);
						if (latch != this.chanObj.state_latch) {
							cmdSetStateLatch(chanString, latch);
						}
					}
					else if (this.chanObj.channel_type == 8) { // DAC
						// Tracks whether mode or power was sent, because output enable must then
						// be sent again after the wait below, even if the box itself did not
						// change.
						boolean changed = false;

						int mode = getDACMode();
						if (mode != this.chanObj.mode) {
							cmdSetChanMode(chanString, mode);
							changed = true;
						}

						if ((this.chanObj.power_state > 0) != chkDacPower.isSelected()) {
							cmdSetChanPowerState(chanString, chkDacPower.isSelected() ? 1 : 0);
							changed = true;
						}

						int outputEnable = chkDacOutputEnable.isSelected() ? 1 : 0;
						if (outputEnable != this.chanObj.output_enable || changed) {
							if (changed) {
								// Waits between the mode or power command and the output-enable
								// command; it is skipped when only output enable changed.
								wait_for_transfer();
							}
							cmdSetOutputEnable(chanString, outputEnable);
						}

						setDelayTime(txtDacDelayTime, scope, chanString);

						// DAC latch uses only bit 2 (overload).
						int latch = chkDacLatchOverload.isSelected() ? 2 : 0;
						if (latch != this.chanObj.state_latch) {
							cmdSetStateLatch(chanString, latch);
						}
					}
				}
				else {
					// For a single channel the forbidden command is sent only on a change; for a
					// multi-channel selection the checkbox state is sent to all channels.
					boolean gui_check_forbidden_value = chkForbidden.isSelected();
					if(scope == 1){
						if (gui_check_forbidden_value != chanObj.forbidden) {
							setForbidden(chanString, gui_check_forbidden_value);
						}
					}
					else{ // multiple channels, only consider the GUI value last selected
						 setForbidden(chanString, gui_check_forbidden_value);
					}

					// A four-character selection is converted with convertDisplayChannelToICL
					// before the label command; longer selections go to setLabel unchanged.
					if(chanString.length() == 4){
						String conv_chan_string = this.box.convertDisplayChannelToICL(chanString);
						setLabel(txtChanObjLabel, scope, conv_chan_string);
					}
					else{
						setLabel(txtChanObjLabel, scope, chanString);
					}

					// Poles, delay, backplane and DMM settings are sent only when the channel is
					// not marked forbidden; the label, forbidden state and the final slot command
					// are sent either way.
					if(!gui_check_forbidden_value){
						// Defaults to 2 when no pole radio is selected.
						int local_pole_setting = 2;
						if(radio1WirePole.isSelected()){
							local_pole_setting = 1;
						}
						else if(radio2WirePole.isSelected()){
							local_pole_setting = 2;
						}
						else if(radio3WirePole.isSelected()){
							local_pole_setting = 3;
						}
						else if(radio4WirePole.isSelected()){
							local_pole_setting = 4;
						}
						else if(radio6WirePole.isSelected()){
							local_pole_setting = 6;
						}

						// changing to or from a single pole setting needs special handling of 3723 cards
						String chan_string = chanString;
						// checkSinglePoleSet filters the selection only when the pole count
						// changes to or from 1. Example: stored poles 2, new setting 1, so the
						// string is filtered; stored 2, new 4, so it is used as is.
						if ((local_pole_setting != this.chanObj.poles) && ((local_pole_setting == 1) || (this.chanObj.poles == 1)) ) {
							chan_string = checkSinglePoleSet(chan_string);
						}

					    // An empty string means every channel was on a card whose slot-wide change
					    // the user declined, so no pole command goes out and the radios return to
					    // the stored pole count.
					    if (chan_string.length() > 0) {

						    if (scope == 1) {
							     if (local_pole_setting != this.chanObj.poles) {
									 setPoles(chan_string, local_pole_setting);
								}
						    }
						    else {
								// Multi-channel selections send poles without comparing, and only
								// in 3700 mode.
								if (this.box.series_3700_mode) {
									setPoles(chan_string, local_pole_setting);
								}
							}
					    }
						else { // default to the previous pole setting
							switch(this.chanObj.poles){
									case 1:
										radio1WirePole.setSelected(true);
									break;
									case 2:
										radio2WirePole.setSelected(true);
									break;
									case 3:
										radio3WirePole.setSelected(true);
									break;
									case 4:
										radio4WirePole.setSelected(true);
									break;
									case 6:
										radio6WirePole.setSelected(true);
									break;
								}
						}

						// The delay uses the unfiltered chanString, not chan_string from the pole
						// step.
						setDelayTime(txtDelayTime, scope, chanString);

						// Joins the selected backplanes with commas, e.g. ["911", "912"] gives
						// "911,912"; setBackplane compares this with the stored list.
						bufCmd = new StringBuffer();
						Enumeration ex = selbpListModel.elements();

						selbpList.clearSelection();
						while(ex.hasMoreElements()){
							bufCmd.append((String) (ex.nextElement())).append(",");
						}
						int pos = bufCmd.lastIndexOf(",");
						// Strips the final comma; an empty list gives lastIndexOf -1, so nothing
						// is removed and "" is passed on.
						if (pos > 0) {
							bufCmd.replace(pos, pos+1,""); // remove the ending comma
						}

						setBackplane(chanString, bufCmd.toString());

						// DMM config for a non matrix slot
						if (this.box.DMM_ON && this.box.appletInfo.SlotInfo[chanObj.slot - 1].matrix == 0) {

							// Only for a DMM-equipped unit and a non-matrix slot. The combo's
							// display name goes through INST.convertFuncs; a null result means the
							// item is sent as it is.
							String tempDMMConfig = (String) cmbDMMConfig.getSelectedItem();
							String temp = INST.convertFuncs(tempDMMConfig);

							if (null == temp) {
								temp = tempDMMConfig;
							}

							// For a single channel the DMM command is sent only when the name
							// differs from the stored DMMConfigName; for several channels it is
							// sent unconditionally.
							if (scope == 1) {
								if (!temp.equals(this.chanObj.DMMConfigName)) {
									setDMMConfig(chanString, temp);
								}
							}
							else {
								setDMMConfig(chanString, temp);
							}
						}
					}

					// Sent after every switch-branch apply, with the channel's slot put in place
					// of '#'. Example: slot 3 gives "MN:A3+".
					StringBuffer buf = new StringBuffer("MN:A#+");
					int pos1 = buf.indexOf("#");
					buf.replace(pos1, pos1+1, this.chanObj.slot + "");
					this.box.sendCommand(buf.toString());

				}


		 	}
		 }

		 // Dispose the dialog after a Apply is done
	   	dispose();
	}

	 /**
	  * The output range index picks a base value from INST.DAC_MODES, and auto protect adds bit
	  * 32. showCurChanConfig tests 0x20 for auto protect and 0x11, 1 and 2 for the range.
	  */
	 private int getDACMode() {
			int selectedIndex = cmbDacMode.getSelectedIndex();
			int mode = INST.DAC_MODES[selectedIndex];
			mode |= (chkDacAutoProtect.isSelected() ? 32 : 0);
			return mode;
	 }

	 /**
	  * Bit 2 is TTL threshold, bit 4 is read reset, and bit 1 is set only for detection index 0.
	  * Example: TTL on, reset off, index 0 gives 3; the same radios with index 1 give 2.
	  */
	 private int getCounterDetectMode() {
			int result = 0;
			int upper = ((btnTTLOn.isSelected()) ? 2 : 0) | ((btnReadResetOn.isSelected()) ? 4 : 0);
			if (cmbCounterDetectMode.getSelectedIndex() == 0) {
				result = (upper | 1);
			}
			else {
				result = (upper & ~1);
			}
		  return result;
	 }

	 /**
	  * Fills the ICL.channelsetmode template: the first '#' becomes the channel string and the
	  * first '&' the mode. The '#' is replaced first, so '&' is searched in the already expanded
	  * text.
	  */
	 private void cmdSetChanMode(String chan, int mode) {

		  bufCmd = new StringBuffer(ICL.channelsetmode);
		  int markerPosition = bufCmd.indexOf("#");
		  bufCmd.replace(markerPosition, markerPosition+1, chan);
		  markerPosition = bufCmd.indexOf("&");
		  bufCmd.replace(markerPosition, markerPosition+1, mode+"");
		  this.box.sendCommand(bufCmd.toString());

	 }

	 /**
	  * Returns the chanObjGroup record for the first channel of a selection string. The first id
	  * is 4 characters, or 5 when the first ':' or ',' sits at index 5 or when the string has
	  * neither. Examples: "1001:1005" gives "1001", "10001,10002" gives "10001", "10001" gives
	  * "10001". "allslots" is replaced by the first entry of ChanObjExBPListModel. The string
	  * needs at least four characters for substring.
	  */
	 private Object searchFirstChan(String chanString) {

			// parse out the first channel id (pay attention if there's a colon involved)
			int len = 4;
			if (chanString.length() > 4) {
				int pos1 = chanString.indexOf(':');
				int pos2 = chanString.indexOf(',');

				if ((pos1 == 5) || (pos2 == 5)) {
					len = 5;
				}

				if ((pos1 == -1) && (pos2 == -1)) {
					len = 5;
				}
			}

			String firstChanIdStr = chanString.substring(0, len);

			if (chanString.equalsIgnoreCase("allslots")) {
				firstChanIdStr = (String) this.box.ChanObjExBPListModel.elementAt(0);
			}

			// get the slot channel int equivalent
			int slotChanIntVal = this.box.convertSlotChannelStringToRawChannelInt(firstChanIdStr);

			return this.box.chanObjGroup.get(slotChanIntVal);

	 }

	 /**
	  * Both numbers are ANDed with cap before they go into the '&' and '@' markers. Example: value
	  * 0x1FF with cap 0xFF is sent as 255.
	  */
	 private void cmdSetMatchValueMask(String chan, long matchVal, long matchMask, long cap) {

			// value and mask are both filtered by the cap
			bufCmd = new StringBuffer(ICL.channelsetmatchmask);
			int markerPosition = bufCmd.indexOf("#");
			bufCmd.replace(markerPosition, markerPosition+1, chan);

			markerPosition = bufCmd.indexOf("&");
			bufCmd.replace(markerPosition, markerPosition+1, (matchVal & cap)+"");

			markerPosition = bufCmd.indexOf("@");
			bufCmd.replace(markerPosition, markerPosition+1, (matchMask & cap)+"");

			this.box.sendCommand(bufCmd.toString());

	 }

	 /**
	  * Same template scheme as cmdSetChanMode, using ICL.channelsetmatchtype.
	  */
	 private void cmdSetMatchType(String chan, int matchType) {

		  bufCmd = new StringBuffer(ICL.channelsetmatchtype);
		  int markerPosition = bufCmd.indexOf("#");
		  bufCmd.replace(markerPosition, markerPosition+1, chan);
		  markerPosition = bufCmd.indexOf("&");
		  bufCmd.replace(markerPosition, markerPosition+1, matchType+"");
		  this.box.sendCommand(bufCmd.toString());

	 }

	 /**
	  * Same template scheme, with ICL.channelsetstatelatch and the latch bit sum in '&'.
	  */
	 private void cmdSetStateLatch(String chan, int latch) {

		  bufCmd = new StringBuffer(ICL.channelsetstatelatch);
		  int markerPosition = bufCmd.indexOf("#");
		  bufCmd.replace(markerPosition, markerPosition+1, chan);
		  markerPosition = bufCmd.indexOf("&");
		  bufCmd.replace(markerPosition, markerPosition+1, latch+"");
		  this.box.sendCommand(bufCmd.toString());

	 }

	 /**
	  * Same template scheme, with ICL.channelsetpowerstate and 1 or 0 in '&'.
	  */
	 private void cmdSetChanPowerState(String chan, int state) {

		  bufCmd = new StringBuffer(ICL.channelsetpowerstate);
		  int markerPosition = bufCmd.indexOf("#");
		  bufCmd.replace(markerPosition, markerPosition+1, chan);
		  markerPosition = bufCmd.indexOf("&");
		  bufCmd.replace(markerPosition, markerPosition+1, state+"");
		  this.box.sendCommand(bufCmd.toString());

	 }

	 /**
	  * Same scheme as the other builders, but the value marker in ICL.channelsetoutputenable is
	  * '$', not '&'.
	  */
	 private void cmdSetOutputEnable(String chan, int enable) {

		  bufCmd = new StringBuffer(ICL.channelsetoutputenable);
		  int markerPosition = bufCmd.indexOf("#");
		  bufCmd.replace(markerPosition, markerPosition+1, chan);
		  markerPosition = bufCmd.indexOf("$");
		  bufCmd.replace(markerPosition, markerPosition+1, enable+"");
		  this.box.sendCommand(bufCmd.toString());

	 }

	 /**
	  * Called only by the DAC apply path, between a mode or power change and the output-enable
	  * command; it calls Timeout.sleep(500) on a Timeout built with 15000.
	  */
	 private void wait_for_transfer() {
		 new Timeout(15000L).sleep(500L);
	 }

	 /**
	  * Splits a comma list and pulls out channels on slots whose model is "3723". Each such slot
	  * is collected once as "slotN". When the user confirms, those slot words are appended.
	  * Example: "1001,1002,3001" with slot 1 a 3723 gives "3001,slot1" on OK, and "3001" on
	  * Cancel. If every channel was on a 3723 and the user cancels, the result is empty.
	  */
	 private String checkSinglePoleSet(String chan_string) {

		 boolean found_3723 = false;
		 StringBuffer bufNew = new StringBuffer();
		 StringBuffer buf3723 = new StringBuffer();

		  StringTokenizer st = new StringTokenizer(chan_string, ",");

		  // redundancy avoidance of 3723 matrix card
		  int[] is3723Card = new int[6];
		  int foundSlot = 0;
		  int index = 0;

		  while (st.hasMoreTokens()) {
					String token = st.nextToken();
					// Tokens that already name a slot pass through unchanged.
					if (token.indexOf("slot") < 0) {
						 // The slot is taken from the token's first character, so "3001" gives '3'
						 // and index 2; this assumes a single-digit slot at the start of the
						 // token.
						 foundSlot = token.charAt(0);
						 index = foundSlot - '1';
						 if (this.box.appletInfo.SlotInfo[index].model.equals("3723")) {
							  if (is3723Card[index] == 0) { // avoid repeating the slot info of 3723
								 buf3723.append("slot").append(index + 1).append(",");
								 is3723Card[index] = 1;
								 found_3723 = true;
							  }
							  // Individual channels of a 3723 slot are dropped here; the slot word
							  // collected above stands for them.
							  continue;
						 }
						 bufNew.append(token).append(",");
					}
					else {
						 bufNew.append(token).append(",");
					}
		  }

		  if (buf3723.length() > 0) {
				if (buf3723.charAt(buf3723.length() - 1) == ',') {
					 buf3723.deleteCharAt(buf3723.length() - 1);
				}
		  }

		  if (found_3723) {
				int dialog_result = JOptionPane.showConfirmDialog(this,
						  "Single Pole Setting can be applied to whole card only. Apply poles for " + buf3723.toString() + " ?",
						  "Single pole setting confirmation", JOptionPane.OK_CANCEL_OPTION);
				// OK_CANCEL_OPTION dialogs return OK_OPTION, which has the same value as
				// YES_OPTION, so this test matches OK.
				if (dialog_result == JOptionPane.YES_OPTION) {
					 bufNew.append(buf3723);
				}
		  }

		  // 3723 cards are set through "slotX" control words instead of explicit channels
		  if (bufNew.length() > 0) {
				if (bufNew.charAt(bufNew.length() - 1) == ',') {
					 bufNew.deleteCharAt(bufNew.length() - 1);
				}
		  }

		  return bufNew.toString();

	 }

	 /**
	  * Shows one channel by id, clearing any highlighted list entries first; the clear fires
	  * allChanListValueChanged, which re-enables OK unless the unit is view-only.
	  */
	 public void showSingleChanConfig(int chanId) {

			String slotChan = this.box.convertSlotChannelIntToString(chanId);
			this.txtSelChans.setText(slotChan);
			this.curFirstChanIdStr = slotChan;
			this.allChanList.clearSelection();
			showCurChanConfig(chanId);

	 }

	 /**
	  * Loads a channel into chanObj and fills the matching card. Type 1 shows the switch card, and
	  * any other type shows the "dio" card with its inner card chosen for types 4, 16 and 8. Every
	  * later apply and validation compares against the record loaded here.
	  */
	 public void showCurChanConfig(int chanId) {

		 chanObj = (ChanObjMember) this.box.chanObjGroup.get(new Integer(chanId));
		 CardLayout cl = (CardLayout) (this.attributePanel.getLayout());

		 if (chanObj.channel_type == 1) {

				cl.show(attributePanel, "switch");

				// set the forbidden state
				chkForbidden.setSelected(this.chanObj.forbidden);

				// set the label
				txtChanObjLabel.setText(this.chanObj.label);

				// setup available pole choices
				setPoleSelection();

				// setup selected pole
				if (this.chanObj.poles == 1) {
					 radio1WirePole.setSelected(true);
				}
				else if (this.chanObj.poles == 2) {
					 radio2WirePole.setSelected(true);
				}
				else if (this.chanObj.poles == 3) {
					 radio3WirePole.setSelected(true);
				}
				else if (this.chanObj.poles == 4) {
					 radio4WirePole.setSelected(true);
				}
				else if (this.chanObj.poles == 6) {
					 radio6WirePole.setSelected(true);
				}

				// set the delay time string value
				txtDelayTime.setText(this.delayTimeFormatter.format(this.chanObj.delay)+"");

				// closure count
				txtClosureCount.setText(this.chanObj.closure+"");

				// backplane
				showBackplane();


				// lock the DMM config if it is a matrix card
				if (this.box.appletInfo.SlotInfo[this.chanObj.slot - 1].matrix > 0) {
					 cmbDMMConfig.setEnabled(false);
					 btnEditDMMConfig.setEnabled(false);
				}
				else {

					 cmbDMMConfig.setEnabled(true);
					 btnEditDMMConfig.setEnabled(true);

					 // Maps the stored configuration name to its display name; a null result means
					 // the stored name is used, since that is what the combo may hold.
					 String temp = INST.get_dmm_func_nice_name(this.chanObj.DMMConfigName);
					 if (null == temp) {
						 temp = this.chanObj.DMMConfigName;
					 }

					 this.cmbDMMConfig.setSelectedItem(temp); // present the GUI with the chan's current DMM config name
					}
		 }
		else {
				cl.show(attributePanel, "dio");
				CardLayout dioCardLayout= (CardLayout) (this.DIOUniquePanel.getLayout());
				txtDioChanObjLabel.setText(this.chanObj.label);
				if (chanObj.channel_type == 4) {
						dioCardLayout.show(DIOUniquePanel, "dio");
						// Bit 1 of the mode means Output; auto protect is checked only when bits 1
						// and 2 are both set, e.g. mode 3.
						if ((this.chanObj.mode & 1) == 1) {
							btnOutput.setSelected(true);
							chkDioAutoProtect.setEnabled(true);
						}
						else {
							btnInput.setSelected(true);
							chkDioAutoProtect.setEnabled(false);
						}
						chkDioAutoProtect.setSelected((this.chanObj.mode & 3) == 3);
						// set the delay time string value
						txtDioDelayTime.setText(this.delayTimeFormatter.format(this.chanObj.delay)+"");
						// match latch
						chkDioLatchMatch.setSelected((this.chanObj.state_latch & 4L) == 4L);
						chkDioLatchOverload.setSelected((this.chanObj.state_latch & 2L) == 2L);
						// match setting
						try {
							if (chkDioHex.isSelected()) {
								 // The match value is shown in hex or decimal according to
								 // chkDioHex, masked to eight bits: match 0x1AB shows as "ab" in
								 // hex or "171" in decimal.
								 txtDioMatchValue.setValue(Integer.toHexString((int)(this.chanObj.match & 0xFF)));
							}
							else {
								 txtDioMatchValue.setValue(((int)(this.chanObj.match & 0xFF))+"");
							}
							// commitEdit makes getValue return what was just set, which the
							// validators and setMatchValueMask read later.
							txtDioMatchValue.commitEdit();
							// The DIO mask is always shown in hex, whatever chkDioHex says.
							txtDioMask.setValue(Integer.toHexString((int)(this.chanObj.match_mask & 0xFF)));
							txtDioMask.commitEdit();
						}
						catch (ParseException pe) {
							 assert false;
						}
						// only select a match type inside the combo box range
						if ((this.chanObj.match_type >= 1) && (this.chanObj.match_type <= 4))
							cmbDioMatchType.setSelectedIndex(this.chanObj.match_type - 1);
				}
				else if (chanObj.channel_type == 16) {
					dioCardLayout.show(DIOUniquePanel, "counter");
					// TTL, read reset and detection mode are decoded from mode bits 2, 4 and 1,
					// the reverse of getCounterDetectMode.
					chkCounterPower.setSelected(this.chanObj.power_state > 0 );
					if ((this.chanObj.mode & 2) == 2)
						 btnTTLOn.setSelected(true);
					else
						btnTTLOff.setSelected(true);
					if ((this.chanObj.mode & 4) == 4)
						btnReadResetOn.setSelected(true);
					else
						btnReadResetOff.setSelected(true);
					if ((this.chanObj.mode & 1) == 1) {
						cmbCounterDetectMode.setSelectedIndex(0);
					}
					else {
						cmbCounterDetectMode.setSelectedIndex(1);
					}
					// latch
					chkCounterLatchMatch.setSelected((this.chanObj.state_latch & 4L) == 4L);
					chkCounterLatchOverflow.setSelected((this.chanObj.state_latch & 8L) == 8L);
					// match setting
					try {
						if (chkCounterHex.isSelected()) {
							 // Counter match and mask are masked with INST.DigioCounterMask; only
							 // the match value follows chkCounterHex, and the mask is always hex.
							 txtCounterMatchValue.setValue(Long.toHexString(this.chanObj.match & INST.DigioCounterMask));
						}
						else {
							 txtCounterMatchValue.setValue(((this.chanObj.match & INST.DigioCounterMask))+"");
						}
						txtCounterMatchValue.commitEdit();
						txtCounterMask.setValue(Long.toHexString(this.chanObj.match_mask & INST.DigioCounterMask));
						txtCounterMask.commitEdit();
					}
					catch (ParseException pe) {
						assert false;
					}
					// the combo holds TOTAL_MATCH_TYPE_VALUES: exact, then none
					cmbCounterMatchType.setSelectedIndex(this.chanObj.match_type == INST.MATCH_NONE ? 1 : 0);
				}
				else if (chanObj.channel_type == 8) {
					dioCardLayout.show(DIOUniquePanel, "dac");
					chkDacPower.setSelected(this.chanObj.power_state > 0);
					chkDacOutputEnable.setSelected(this.chanObj.output_enable > 0);
					// Example: mode 0x31 has bit 0x20 set, so auto protect is checked, and 0x11
					// matches, so range index 0 is selected. A mode with none of the bits 0x11, 1
					// or 2 leaves the range combo unchanged.
					chkDacAutoProtect.setSelected((this.chanObj.mode & 0x20) == 32);
					if ((this.chanObj.mode & 0x11) == 17)
						cmbDacMode.setSelectedIndex(0);
					else if ((this.chanObj.mode & 1) == 1)
						cmbDacMode.setSelectedIndex(1);
					else if ((this.chanObj.mode & 2) == 2)
						cmbDacMode.setSelectedIndex(2);
					txtDacDelayTime.setText(this.delayTimeFormatter.format(this.chanObj.delay)+"");
					chkDacLatchOverload.setSelected((this.chanObj.state_latch & 2L) == 2L);
				}
		}


	}


		 /**
		  * Updates the closure count when the packet's slot*1000+channel matches
		  * curFirstChanIdStr. Example: slot 1, channel 5 gives "1005". The count is the high word
		  * times 2^32 plus the low word: high 1, low 5 gives 4294967301.
		  */
		 public void postFullChanInfo(ChanSwitchInfoPacket packet) {

			 String tempId = (packet.slot * 1000 + packet.channel) + "";

			 if (this.curFirstChanIdStr.equals(tempId)) { // only for channel management window

				 long highint = 0L;
				 if (packet.closure_count[0] > 0L) {
					 // Math.pow returns a double; 2^32 converts to long exactly, and a zero high
					 // word skips the multiply.
					 highint = packet.closure_count[0] * (long) Math.pow(2, 32);
				 }
				 long closureCount = highint + packet.closure_count[1];
				 this.txtClosureCount.setText(closureCount + "");

			 }

		 }

		 /**
		  * Builds the same slot*1000+channel id as postFullChanInfo; a match leaves the dialog
		  * unchanged.
		  */
		 public void postChanPortInfo(ChanPortInfoPacket packet) {

			 String tempId = (packet.slot * 1000 + packet.channel) + "";

			 if (this.curFirstChanIdStr.equals(tempId)) {

			 }

		 }

	 /**
	  * Moves the highlighted channels into the selection pane, laid out with selChanBlockCount
	  * blocks per line. The first highlighted entry is stripped of its label and binding text,
	  * queried from the unit and loaded into the card. The label field stays editable only for a
	  * single channel, since cmdSetLabel skips ranges and lists.
	  */
	 private void btnSelectChansActionPerformed (ActionEvent evt) {

	    String selectChanString = INST.getSelChanList(allChanList, this.selChanBlockCount);
	    txtSelChans.setText(selectChanString);

	    if(selectChanString.length() > 0){
			Object[] selectedValues = allChanList.getSelectedValues();
			try {
				String localChanStr = INST.trunc_binding_from_name(INST.trunc_label_from_name((String) selectedValues[0]));
				int chanIdInt = this.box.convertSlotChannelStringToRawChannelInt(localChanStr);
				this.box.querySlotChanConfigAll(chanIdInt, null);
				// The sleep sits between the configuration query and showCurChanConfig, so the
				// card is filled after the query has been sent.
				new Timeout(15000L).sleep(250L);
				showCurChanConfig(chanIdInt);

				if (selectedValues.length == 1) {
					 this.txtChanObjLabel.setEnabled(true);
				}
				else {
					 this.txtChanObjLabel.setEnabled(false);
				}
		    }
			catch (NumberFormatException nfe) {
				assert false;
			}

		    // Clearing the highlight fires allChanListValueChanged, which disables Select and
		    // re-enables OK unless the unit is view-only.
		    allChanList.clearSelection();
	    }
	}

	 /**
	  * Runs the apply path, which already disposes the dialog at its end, then disposes here as
	  * well.
	  */
	 private void btnOKActionPerformed (ActionEvent evt) {

		 btnApplyActionPerformed(evt);
		 dispose();
	 }

	 /**
	  * Selected values are copied into an array before any removal, so removing entries does not
	  * change the list being iterated. Entries are removed from the selected list only.
	  */
	 private void btnDeleteChanActionPerformed (ActionEvent evt) {

			Object[] selectedValues = selbpList.getSelectedValues();

			String[] result = new String[selectedValues.length];

			int i = 0;
			while(i < result.length) {
				result[i] = ((String) selectedValues[i++]);
			}

			i = 0;
			while(i < result.length) {
				selbpListModel.removeElement(result[i++]);
			}
	 }

	 /**
	  * Highlighted available backplanes are copied and inserted into the selected model through
	  * INST.insertToListModel; the highlight is cleared first, which disables Add through
	  * bpListValueChanged.
	  */
	 private void btnAddChanActionPerformed (ActionEvent evt) {

			Object[] selectedValues = this.bpList.getSelectedValues();
			this.bpList.clearSelection();

			String[] result = new String[selectedValues.length];

			for (int i = 0; i < selectedValues.length; i++) {
				result[i] = (String) selectedValues[i];
			}

			INST.insertToListModel(selbpListModel, result);

	 }

	 /**
	  * Opens the unit's DMM configuration editor for the name now selected in the combo.
	  */
	 private void btnEditDMMConfigActionPerformed (ActionEvent evt) {

			this.box.showDMMConfigGUI((String) (this.cmbDMMConfig.getSelectedItem())); // pop up a DMM config GUI

	 }

	 /**
	  * Rebuilds the selected-backplane list from chanObj with a new model object. Unlike
	  * initComponents, it leaves the available list as it is.
	  */
	 private void showBackplane() {

		selbpListModel = new DefaultListModel();
		String tempBP;
		if(this.chanObj.backplane_num > 0){
			for(int i = 0; i < this.chanObj.backplane_num; i++){
				tempBP = chanObj.backplane[i] + "";
				selbpListModel.addElement(tempBP);
			}
		}
		selbpList.setModel(selbpListModel);
	 }

	 /**
	  * Sends one of two commands with the selection in place of '#'. Example: "1001" with
	  * forbidden true gives channel.setforbidden("1001"); with false,
	  * channel.clearforbidden("1001").
	  */
	 private void setForbidden(String chanString, boolean forbidden) {
		 	bufCmd = forbidden ? new StringBuffer("channel.setforbidden(\"#\")") : new StringBuffer("channel.clearforbidden(\"#\")");
			int markerPosition = bufCmd.indexOf("#");
			bufCmd.replace(markerPosition, markerPosition+1, chanString);
			this.box.sendCommand(bufCmd.toString());
	 }

	 /**
	  * An empty field clears the channel label. A name rejected by validateTSPVarName sends
	  * nothing. A valid name is sent for a single channel only when it differs from chanObj.label,
	  * and for a selection unconditionally, though cmdSetLabel then drops it.
	  */
	 private void setLabel(JTextField me, int scope, String chanString) {

		String chanOptString = me.getText().trim();
		if (chanOptString.length() > 0) {
			if (INST.validateTSPVarName(chanOptString)) {
				if (scope == 1) {
					if (!chanOptString.equals(this.chanObj.label)) {
						cmdSetLabel(chanString, chanOptString);
					}
				}
				else {
					cmdSetLabel(chanString, chanOptString);
				}
			}
		}
		else {
			cmdSetLabel(chanString, "");
		}

	 }

	 /**
	  * Example: "1001" and "relay1" give channel.setlabel("1001", "relay1"). A string containing
	  * ':', ',' or "slot" is logged at INFO and no command is sent.
	  */
	 private void cmdSetLabel(String chanString, String label) {

		 // Labels are sent only for a single channel. A range, list or slot is logged and skipped.
		 if (-1 == chanString.indexOf(':') && -1 == chanString.indexOf(',') && -1 == chanString.indexOf("slot")) { // only single channel setlabels
			 bufCmd = new StringBuffer("channel.setlabel(\"#\", \"&\")");
			 int markerPosition = bufCmd.indexOf("#");
			 bufCmd.replace(markerPosition, markerPosition+1, chanString);
			 markerPosition = bufCmd.indexOf("&");
			 bufCmd.replace(markerPosition, markerPosition+1, label);
			 this.box.sendCommand(bufCmd.toString());
		 }
		 else {
			 logger.log(Level.INFO, "Cannot set label on channel range. Command Ignored!");
		 }

	 }

	 /**
	  * Example: "1001" with 4 poles gives channel.setpole("1001", 4); a filtered string from
	  * checkSinglePoleSet may contain "slotN" words.
	  */
	 private void setPoles(String chanString, int numPoles) {

			bufCmd = new StringBuffer("channel.setpole(\"#\", &)");
			int markerPosition = bufCmd.indexOf("#");
			bufCmd.replace(markerPosition, markerPosition+1, chanString);
			markerPosition = bufCmd.indexOf("&");
			bufCmd.replace(markerPosition, markerPosition+1, numPoles+"");
			this.box.sendCommand(bufCmd.toString());
	 }



	 /**
	  * The text is parsed without trimming, and both scope branches send the same command. A parse
	  * failure prints a message and empties the field, and nothing is sent.
	  */
	 private void setDelayTime(JTextField me, int scope, String chanString) {

		 String t = me.getText();

		 try {
                        double d = Double.parseDouble(t);
                        if (scope == 1) {
                            cmdSetDelayTime(chanString, d);
                        } else {
                            cmdSetDelayTime(chanString, d);
                        }
                    } catch (Exception e) {
                        System.out.println("Channel Configuration wrong Delay Time format.");
                        me.setText("");
                    }

	 }

	 /**
	  * Stores the delay in chanObj before sending. The number is written with Double.toString, so
	  * 0.005 gives "0.005" while 0.0001 gives "1.0E-4".
	  */
	 private void cmdSetDelayTime(String chanString, double delaySeconds) {

			this.chanObj.delay = delaySeconds; // remember the number
			bufCmd = new StringBuffer("channel.setdelay(\"#\", &)");
		int markerPosition = bufCmd.indexOf("#");
		bufCmd.replace(markerPosition, markerPosition+1, chanString);
		markerPosition = bufCmd.indexOf("&");
		bufCmd.replace(markerPosition, markerPosition+1, delaySeconds+"");

			this.box.sendCommand(bufCmd.toString());

	 }


	 /**
	  * Joins the stored backplanes the same way btnApplyActionPerformed joined the selected ones
	  * and sends channel.setbackplane only when the two strings differ. Example: stored {911} with
	  * selected "911,912" sends channel.setbackplane("1001", "911,912") for channel 1001. Order
	  * matters, so the same set in a different order counts as a change.
	  */
	 private void setBackplane(String chanString, String listString) {

	 	bufCmd = new StringBuffer();
		for(int i = 0; i < this.chanObj.backplane_num; i++){
			bufCmd.append(this.chanObj.backplane[i]).append(",");
		}

		int pos = bufCmd.lastIndexOf(",");
		if (pos > 0) {
			bufCmd.replace(pos, pos+1,""); // remove the ending comma
		}

			if (!listString.equals(bufCmd.toString())) {
			bufCmd = new StringBuffer("channel.setbackplane(\"#\", \"&\")");
			int markerPosition = bufCmd.indexOf("#");
			bufCmd.replace(markerPosition, markerPosition+1, chanString);
			markerPosition = bufCmd.indexOf("&");
			bufCmd.replace(markerPosition, markerPosition+1, listString);
			this.box.sendCommand(bufCmd.toString());
		}
	 }



	 /**
	  * An empty selection sends nothing; otherwise the name is stored in chanObj first and then
	  * sent as dmm.setconfig.
	  */
	 private void setDMMConfig(String chanString, String chanDMMConfigName) {

			if (chanString.length() > 0) {
				this.chanObj.DMMConfigName = chanDMMConfigName;
				bufCmd = new StringBuffer("dmm.setconfig(\"#\",\"&\")");
				int markerPosition = bufCmd.indexOf("#");
				bufCmd.replace(markerPosition, markerPosition+1, chanString);
				markerPosition = bufCmd.indexOf("&");
				bufCmd.replace(markerPosition, markerPosition+1, chanDMMConfigName);
				this.box.sendCommand(bufCmd.toString());
			}

	 }

	 /**
	  * Looks up the slot's switch info at chanObj.slot - 1; a null entry leaves the radios as they
	  * are. When editing is allowed, each pole radio is enabled when its count is above zero. In
	  * view-only mode all are disabled and those with a zero count are hidden.
	  */
	 private void setPoleSelection() {

			SlotSwitchInfoPacket slotSwitchInfo = this.box.appletInfo.SlotSwitchInfo[this.chanObj.slot - 1];

			if (slotSwitchInfo != null) {
				if (!this.box.ViewOnly) {

					if (slotSwitchInfo.poles1 > 0) {
						radio1WirePole.setEnabled(true);
					}
					else {
						radio1WirePole.setEnabled(false);
					}


					if (slotSwitchInfo.poles2 > 0) {
						radio2WirePole.setEnabled(true);
					}
					else {
						radio2WirePole.setEnabled(false);
					}

					if (slotSwitchInfo.poles3 > 0) {
						radio3WirePole.setEnabled(true);
					}
					else {
						radio3WirePole.setEnabled(false);
					}

					if (slotSwitchInfo.poles4 > 0) {
						radio4WirePole.setEnabled(true);
					}
					else {
						radio4WirePole.setEnabled(false);
					}

					if (slotSwitchInfo.poles6 > 0) {
						radio6WirePole.setEnabled(true);
					}
					else {
						radio6WirePole.setEnabled(false);
					}
				}
				else {
					radio1WirePole.setEnabled(false);
					radio2WirePole.setEnabled(false);
					radio3WirePole.setEnabled(false);
					radio4WirePole.setEnabled(false);
					radio6WirePole.setEnabled(false);

					if (slotSwitchInfo.poles1 > 0) {
						radio1WirePole.setVisible(true);
					}
					else {
						radio1WirePole.setVisible(false);
					}


					if (slotSwitchInfo.poles2 > 0) {
						radio2WirePole.setVisible(true);
					}
					else {
						radio2WirePole.setVisible(false);
					}

					if (slotSwitchInfo.poles3 > 0) {
						radio3WirePole.setVisible(true);
					}
					else {
						radio3WirePole.setVisible(false);
					}

					if (slotSwitchInfo.poles4 > 0) {
						radio4WirePole.setVisible(true);
					}
					else {
						radio4WirePole.setVisible(false);
					}

					if (slotSwitchInfo.poles6 > 0) {
						radio6WirePole.setVisible(true);
					}
					else {
						radio6WirePole.setVisible(false);
					}
				}
			}

	 }

    /**
     * Closes without applying; any delay accepted by checkDelaytime has already been written into
     * chanObj.delay.
     */
    private void btnCloseActionPerformed(ActionEvent evt) {

		dispose();

    }

	/**
	 * @param args the command line arguments
	 */
	public static void main(String args[]) {
		 // Builds and shows a dialog on the event thread with the default constructor, so no
		 // channel is loaded.
		 EventQueue.invokeLater(new Runnable() {
			 public void run() {
			     ChanObjConfig dialog = new ChanObjConfig();
				 dialog.setSize(displayWidth, displayHeight);
			     dialog.setVisible(true);
			}
		 });
	}

	/**
	 * Returns the Unit this dialog sends commands through.
	 */
	public Unit getUnit() {
		return this.box;
	}

	/**
	 * Swaps only the reference; widgets built in initComponents keep the models taken from the
	 * earlier unit.
	 */
	public void setUnit(Unit newBox) {
		this.box = newBox;
	}

    /**
     * Validates against the stored match with an 8-bit cap; the same check runs on Enter through
     * txtDioMatchValueActionPerformed.
     */
    private void txtDioMatchValueFocusLost(FocusEvent evt) {

	    validateMatchValue(txtDioMatchValue, chkDioHex, this.chanObj.match, 0xFF);
    }

    private void txtDioMatchValueActionPerformed(ActionEvent evt) {

	    validateMatchValue(txtDioMatchValue, chkDioHex, this.chanObj.match, 0xFF);
    }

    /**
     * Counter match values are capped with INST.DigioCounterMask instead of 0xFF.
     */
    private void txtCounterMatchValueFocusLost(FocusEvent evt) {

		validateMatchValue(txtCounterMatchValue, chkCounterHex, this.chanObj.match, INST.DigioCounterMask);
    }

    private void txtCounterMatchValueActionPerformed(ActionEvent evt) {

	    validateMatchValue(txtCounterMatchValue, chkCounterHex, this.chanObj.match, INST.DigioCounterMask);
    }

	/**
	 * Parses the field in hex or decimal according to the checkbox and rejects empty text or a
	 * value above cap. Example: hex "100" with cap 0xFF is 256, which gives the out-of-range
	 * message; "zz" in hex gives the format message. After either message the field is reset to
	 * currentValue in the current radix.
	 */
	private void validateMatchValue(JFormattedTextField me, JCheckBox meCheckBox, long currentValue, long cap) {

		if (this.error1Shot) return; // the field's focusLost while the error dialog below is up
		boolean ok = true;
		boolean badNumber = false;

		try {

			// Commits only a valid edit, so an invalid one leaves getValue with the last committed
			// value.
			if (me.isEditValid()) {
				me.commitEdit();
			}

			String source = "";
			Object o = me.getValue();
			if (o != null) {
				source = o.toString().trim();
			}

			if (source.length() > 0) {
				long x = 0;
				if (meCheckBox.isSelected()) {
					 x = Long.parseLong(source, 16);
				}
				else {
					 x = Long.parseLong(source, 10);
				}
				// Only the upper bound is checked; Long.parseLong accepts a leading minus sign, so
				// a negative value passes this test.
				if (x > cap) {
					 ok = false;
				}
			}
			else {
				ok = false;
			}
		}
		catch (ParseException pe) {
			ok = false;
		}
		catch(NumberFormatException nfe) {
			ok = false;
			badNumber = true;
		}


		if (!ok) {
			// error1Shot covers the modal message so this field's focusLost returns early while it
			// is open.
			this.error1Shot = true;
			if (!badNumber) {
				JOptionPane.showMessageDialog(this,
							 "Digital match value out of range.",
							 "Error Message",
							 JOptionPane.ERROR_MESSAGE);
			}
			else {
				JOptionPane.showMessageDialog(this,
							 "Digital match value has an invalid format.",
							 "Error Message",
							 JOptionPane.ERROR_MESSAGE);
			}
			this.error1Shot = false;

			// return to the previous last edited value
			if (meCheckBox.isSelected()) {
				me.setValue(Long.toHexString(currentValue));
			}
			else {
				me.setValue(currentValue + "");
			}
			try { me.commitEdit(); } catch (ParseException pe) { assert false; };
		}
	}

    /**
     * Skips validation once after an Enter, because the Enter handler already validated; the flag
     * is cleared so the next focus loss validates again.
     */
    private void txtDioMaskFocusLost(FocusEvent evt) {

	    if (txtDioMaskEdited == false)
			validateMatchMask(txtDioMask, this.chanObj.match_mask);
		else
			txtDioMaskEdited = false;
    }

    private void txtDioMaskActionPerformed(ActionEvent evt) {

	    txtDioMaskEdited = true;
	    validateMatchMask(txtDioMask, this.chanObj.match_mask);
    }

    private void txtCounterMaskFocusLost(FocusEvent evt) {

	    if (txtCounterMaskEdited == false)
			validateMatchMask(txtCounterMask, this.chanObj.match_mask);
		else
			txtCounterMaskEdited = false;
    }

    private void txtCounterMaskActionPerformed(ActionEvent evt) {

	    txtCounterMaskEdited = true;
	    validateMatchMask(txtCounterMask, this.chanObj.match_mask);
    }

	/**
	 * Commits the mask edit and rejects a ParseException or empty text, then puts back the stored
	 * mask in hex. Only emptiness is checked here; the cap is applied when the mask is sent. This
	 * path does not use error1Shot.
	 */
	private void validateMatchMask(JFormattedTextField me, long value) {

		boolean ok = true;

		try {

			me.commitEdit();

			Object o = me.getValue();

			String source = "";

			if (o != null) {
				source = o.toString().trim();
			}

			if (source.length() == 0) {
				ok = false;
			}

		}
		catch (ParseException pe) {
			ok = false;
		}

		if (!ok) {
			JOptionPane.showMessageDialog(this,
					"Digital match mask out of range.",
					"Error Message",
					JOptionPane.ERROR_MESSAGE);

			me.setValue(Long.toHexString(value));
			try { me.commitEdit(); } catch (ParseException pe) { assert false; };
		}
	}

	 // always check the hex setting of the corresponding checkbox
	 private void setMatchValueMask(JFormattedTextField matchTextField, JFormattedTextField maskTextField, JCheckBox checkBox, long cap, String chanStr) {

			// Reads the committed match and mask values. The match is parsed as hex and then again
			// as decimal when the checkbox is unselected, and the mask is always hex. A command is
			// sent when either capped value differs from the stored one. Example: decimal "200"
			// with stored match 200 and an unchanged mask sends nothing.
			Object o = matchTextField.getValue();

			String tempMatchValue = "";

			if (o != null) {
				tempMatchValue = o.toString().trim();
			}

			o = maskTextField.getValue();

			String tempMask = "";

			if (o != null) {
				tempMask = o.toString().trim();
			}

			try {
				// Parsed as hex first; in decimal mode it is parsed again below, so a decimal text
				// that is not valid hex never occurs, since decimal digits are also hex digits.
				long matchVal = Long.parseLong(tempMatchValue, 16);

				if (checkBox != null) {
					if (!checkBox.isSelected()) {
						matchVal = Long.parseLong(tempMatchValue);
					}
				}

				long matchMask = Long.parseLong(tempMask, 16);
				if (((matchVal & cap) != this.chanObj.match) || ((matchMask & cap) != this.chanObj.match_mask)) {
					cmdSetMatchValueMask(chanStr, matchVal, matchMask, cap);
				}
			}
			catch(NumberFormatException nfe) {
				// Any NumberFormatException, including empty text, skips the command for both
				// values.
				assert false;
			}
	 }

    /**
     * The checkbox has already toggled when this runs, so matchValueReformat reads its new state.
     */
    private void chkCounterHexActionPerformed(ActionEvent evt) {

	    matchValueReformat(chkCounterHex, counterFormatter, txtCounterMatchValue);
    }

    private void chkDioHexActionPerformed(ActionEvent evt) {

	    matchValueReformat(chkDioHex, dioFormatter, txtDioMatchValue);
    }

	/**
	 * Converts the displayed value to the checkbox's new radix. The box has just toggled, so an
	 * unselected box means the text is still hex, and a selected one means it is decimal. Example:
	 * turning HEX off with "1f" parses 31 and shows 31; turning it on with "31" shows "1f". Empty
	 * text falls back to the stored match value. The formatter argument is not used.
	 */
	private void matchValueReformat(JCheckBox checkBox, MaskFormatter formatter, JFormattedTextField me) {

			Long value = new Long(this.chanObj.match);
			String source = "";
			Object o = me.getValue();

			if (o != null) {
				source = o.toString().trim();
			}

			if (source.length() > 0) {
				if (!checkBox.isSelected()) {
					value = new Long(Long.parseLong(source,16));
				}
				else {
					value = new Long(Long.parseLong(source,10));
				}
			}

			if (checkBox.isSelected()) {
				me.setValue(Long.toHexString(value.longValue()));
			}
			else {
				me.setValue(value);
			}

			try { if (me.isEditValid()) me.commitEdit(); } catch (ParseException pe) { assert false; };
	}

    /**
     * Index 0 of the DAC range combo shows volts and any other index shows milliamps in lblUnit.
     */
    private void cmbDacModeActionPerformed(ActionEvent evt) {

	    if (cmbDacMode.getSelectedIndex() == 0) {
			lblUnit.setText("V");
	    }
	    else {
			lblUnit.setText("mA");
	    }
    }

    /**
     * Auto protect applies only to outputs, so it is enabled here and disabled when Input is
     * chosen; the checked state is kept.
     */
    private void btnOutputActionPerformed(ActionEvent evt) {

	    chkDioAutoProtect.setEnabled(true);
    }

    private void btnInputActionPerformed(ActionEvent evt) {

	    chkDioAutoProtect.setEnabled(false);
    }

}
