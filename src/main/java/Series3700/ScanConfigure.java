/*
 * Builds a scan from steps, sends it to the unit as commands, runs, steps or aborts it, and
 * mirrors what the unit reports back into the page's controls. The step list is kept twice:
 * box.ScanSteps holds the ScanStepMember objects and stepListModel holds their text at the same
 * indexes. Scan settings are checked by sendScanSettings before any build or run command goes out.
 * The waitCompareTime and waitRefreshTime flags record which button sent the time query;
 * finishSetScanStartTimeSet and updateTriggerTime clear them. A chart frame opened here and this
 * page register as listeners of each other, and stateChanged drops the frame again when it closes.
 */
package Series3700;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * ScanConfigure.java
 * Scan page: builds a scan from channel, pattern and port write steps, runs it into a reading
 * buffer, and shows the scan, its state and its triggers as the instrument reports them.
 */
public final class ScanConfigure extends JPanel implements DataChartEventListener
{
    /**
     * Trigger objects owned by this page: alarm 1 gives the scheduled start, and the four scan
     * stimulus inputs are set here. The trigger dialog will not change them.
     */
    private static final String[] RestrictedTriggerNames = {"Alarm[1]", "Scan Start Trigger",
        "Channel Action Trigger", "Sequence Trigger", "Measure Trigger"};
    /**
     * First entry of the DMM combo; selDMMConfig turns it into an empty config, so the step
     * carries no DMM config and buildScan picks the noDMM command templates for it.
     */
    private static final String ChannelDMMConfig = "(channel setting)";

    /**
     * Holds the chart frame registered by openScanChart; fireStateChanged notifies it, and
     * stateChanged removes it when the frame reports its shutdown.
     */
    private final EventListenerList dataChartListeners = new EventListenerList();
    private final Unit box;
    /**
     * Scratch command shared by buildScan, stepScan and replace; each caller assigns a new buffer
     * from a template before calling replace, which edits whatever bufCmd holds at the time.
     */
    private StringBuffer bufCmd;
    /**
     * Last value given to toggleScanControl, starting as the opposite of box.ViewOnly;
     * updateScanState passes it in again so that the idle state follows box.scanning.
     */
    private boolean controlEnabled;
    /**
     * True only while updateScanTrigger selects combo items itself, so the stimulus listeners do
     * not send those selections back to the unit as commands.
     */
    private boolean updating = false;
    /**
     * Set by Start at Time and cleared by finishSetScanStartTimeSet; waitCmpareSystemUTCTime
     * returns it.
     */
    private boolean waitCompareTime = false;
    /**
     * Set by Get Unit Time and cleared by updateTriggerTime; waitRefreshSystemUTCTime returns it.
     */
    private boolean waitRefreshTime = false;
    /**
     * State name of the previous updateScanState call; starts empty, so the first report can never
     * match the end-of-run check.
     */
    private String lastState = "";

    public JButton btnLogin;
    /** The page's copy of the unit's trigger settings (alarm 1 is the scheduled start). */
    public TriggerPacket setterTrigger = new TriggerPacket();
    /** True when the scan runs again into a buffer that does not append. */
    public boolean scanReRunNonAppendBuffer = false;

    /**
     * Display names copied from box.ChanObjExBPListModel by refreshChanList; chanId strips them to
     * channel ids.
     */
    private final DefaultListModel chanListModel = new DefaultListModel();
    /**
     * Text of box.ScanSteps in the same order; deleteSteps removes the same index from both, so
     * the two must never be changed apart.
     */
    private final DefaultListModel stepListModel = new DefaultListModel();
    /**
     * Steps of box.activeScan, rebuilt by updateActiveScan.
     */
    private final DefaultListModel activeListModel = new DefaultListModel();
    private final DefaultComboBoxModel patternModel = new DefaultComboBoxModel();
    private final DefaultComboBoxModel dmmModel = new DefaultComboBoxModel();
    private final DefaultComboBoxModel portModel = new DefaultComboBoxModel();
    /**
     * Entry 0 is "None", added in the constructor before the buffer names.
     */
    private final DefaultComboBoxModel bufferModel = new DefaultComboBoxModel();

    private JScrollPane scanBuildScroll;
    private JList lstChannels, lstSteps, lstActive;
    private JComboBox cmbPattern, cmbDMM, cmbPort, cmbWidth, cmbMode, cmbBuffer, cmbDigioMode;
    private JComboBox[] cmbStimulus;
    private JTextField txtWriteValue, txtScanCount, txtMeasureCount;
    private JCheckBox chkBypass;
    private JLabel lblWriteUnit, lblState, lblActive;
    private JSpinner spinDigioPin, spinYear, spinMonth, spinDay, spinHour, spinMinute, spinSec;
    private JButton btnAbort, btnStep, btnChart;
    /**
     * Controls usable only when the page is enabled and no scan runs; toggleScanControl sets them
     * all at once.
     */
    private Component[] buildControls;

    public ScanConfigure(Unit box)
    {
        this.box = box;
        // A view-only unit starts with the build controls disabled; toggleScanControl at the end
        // of the constructor applies this.
        controlEnabled = !box.ViewOnly;
        // The pattern combo model is made here, during loading, for this page and the pattern
        // dialog alike.
        if (box.ChanPatternModel == null) {
            // The shared pattern model is made only when the unit has none yet.
            box.initQueryAllPatterns();
        }
        // The controls must exist before the update calls below, which write into lblActive,
        // txtScanCount, cmbStimulus and the others.
        initComponents();
        refreshChanList();
        // Channels found one by one, as while loading, refresh the list here; bulk inserts mark
        // UpdatingSlot and call refreshChanList once they are done.
        ListDataListener chanListener = new ListDataListener() {
            // Added and removed intervals are handled as a change: the whole list is copied again.
            public void intervalAdded(ListDataEvent e) { contentsChanged(e); }
            public void intervalRemoved(ListDataEvent e) { contentsChanged(e); }
            public void contentsChanged(ListDataEvent e) {
                if (!ScanConfigure.this.box.UpdatingSlot) {
                    refreshChanList();
                }
            }
        };
        // One listener serves both unit models, as refreshChanList copies both the channels and
        // the digital ports.
        box.ChanObjExBPListModel.addListDataListener(chanListener);
        box.ChanObjDigitalModel.addListDataListener(chanListener);
        updatePatternList(box.ChanPatternModel);
        updateScanDMM(box.DMMConfigModel);
        // "None" goes in first so it keeps index 0 ahead of every buffer name.
        bufferModel.addElement("None");
        for (String name : box.bufferGroup.keySet()) {
            bufferModel.addElement(name);
        }
        // An index above 0 means a real buffer name present in the model; a missing name or "None"
        // leaves the first entry selected.
        if (bufferModel.getIndexOf(box.ScanSelBuf) > 0) {
            bufferModel.setSelectedItem(box.ScanSelBuf);
        }
        // Steps already held by the unit are listed, so stepListModel matches box.ScanSteps index
        // for index from the start.
        for (Object o : box.ScanSteps) {
            stepListModel.addElement(describeStep((ScanStepMember) o));
        }
        // Stimulus combos are filled only when the unit already holds a trigger packet; otherwise
        // they keep their first entries.
        if (box.appletInfo != null && box.appletInfo.Trigger != null) {
            updateScanTrigger(box.appletInfo.Trigger);
        }
        updateActiveScan();
        toggleScanControl(controlEnabled);
    }

    private void initComponents()
    {
        setLayout(new BorderLayout());
        setBackground(Color.WHITE);

        // Login and Help sit right-aligned above the scrolled build panel.
        JPanel loginPanel = row(FlowLayout.RIGHT);
        btnLogin = button("Login...", new ActionListener() {
            public void actionPerformed(ActionEvent evt) { box.instLogin(btnLogin); }
        });
        btnLogin.setPreferredSize(new Dimension(80, 25));
        box.toggleLoginBtn(btnLogin);
        JButton btnHelp = button("Help", new ActionListener() {
            public void actionPerformed(ActionEvent evt) { btnHelpActionPerformed(); }
        });
        btnHelp.setForeground(Utility.LABEL_BLUE);
        btnHelp.setPreferredSize(new Dimension(80, 25));
        loginPanel.add(btnLogin);
        loginPanel.add(btnHelp);
        add(loginPanel, BorderLayout.NORTH);

        JPanel buildPanel = new JPanel();
        buildPanel.setLayout(new BoxLayout(buildPanel, BoxLayout.Y_AXIS));
        buildPanel.setBackground(Color.WHITE);
        // adjustScanBuildPanelSize sets the height of this scroll pane.
        scanBuildScroll = new JScrollPane(buildPanel);
        add(scanBuildScroll, BorderLayout.CENTER);

        // ---- steps of the scan being built
        lstChannels = new JList(chanListModel);
        lstSteps = new JList(stepListModel);
        cmbDMM = combo(dmmModel);
        cmbPattern = combo(patternModel);
        cmbPort = combo(portModel);
        // Widths 1 to 4; addWriteStep sends the selected index plus one, so index 2 gives width 3.
        cmbWidth = combo(new DefaultComboBoxModel(new String[] {"1", "2", "3", "4"}));
        txtWriteValue = new JTextField("0", 6);
        lblWriteUnit = label("");
        JButton btnAddChans = button("Add Channels >>", new ActionListener() {
            public void actionPerformed(ActionEvent evt) { addChannelStep(); }
        });
        JButton btnAddPattern = button("Add Pattern >>", new ActionListener() {
            public void actionPerformed(ActionEvent evt) { addPatternStep(); }
        });
        JButton btnPatterns = button("Patterns...", new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (cmbPattern.getSelectedItem() != null) {
                    box.showChanPatternGUI((String) cmbPattern.getSelectedItem());
                }
            }
        });
        JButton btnAddWrite = button("Add Write >>", new ActionListener() {
            public void actionPerformed(ActionEvent evt) { addWriteStep(); }
        });
        JButton btnDelete = button("Delete", new ActionListener() {
            public void actionPerformed(ActionEvent evt) { deleteSteps(); }
        });
        JButton btnBuild = button("Build", new ActionListener() {
            public void actionPerformed(ActionEvent evt) { buildScan(); }
        });
        // Middle column: DMM config and channel button, pattern row, then the port write rows.
        JPanel middle = column();
        middle.add(row(label("DMM config:"), cmbDMM));
        middle.add(row(btnAddChans));
        middle.add(row(label("Pattern:"), cmbPattern, btnPatterns));
        middle.add(row(btnAddPattern));
        middle.add(row(label("Port:"), cmbPort, label("Width:"), cmbWidth));
        middle.add(row(label("Value:"), txtWriteValue, lblWriteUnit, btnAddWrite));
        JPanel steps = new JPanel(new BorderLayout());
        steps.setBackground(Color.WHITE);
        steps.add(scroll(lstSteps, 170), BorderLayout.CENTER);
        steps.add(row(btnDelete, btnBuild), BorderLayout.SOUTH);
        JPanel stepPanel = titled("Build Scan", new BorderLayout());
        stepPanel.add(scroll(lstChannels, 90), BorderLayout.WEST);
        stepPanel.add(middle, BorderLayout.CENTER);
        stepPanel.add(steps, BorderLayout.EAST);
        buildPanel.add(stepPanel);

        // ---- scan settings
        txtScanCount = new JTextField("1", 5);
        txtMeasureCount = new JTextField("1", 5);
        // The selected index is the mode number sendScanSettings sends, and updateActiveScan
        // selects the index from scan.mode.
        cmbMode = combo(new DefaultComboBoxModel(INST.ScanTriggerModeNames));
        chkBypass = new JCheckBox("Bypass");
        chkBypass.setFont(Utility.Arial_11);
        chkBypass.setBackground(Color.WHITE);
        JPanel settings = titled("Settings", new FlowLayout(FlowLayout.LEFT));
        settings.add(row(label("Scan count:"), txtScanCount, label("Measure count:"), txtMeasureCount,
                         label("Mode:"), cmbMode, chkBypass));
        buildPanel.add(settings);

        // ---- run
        cmbBuffer = combo(bufferModel);
        JButton btnNewBuffer = button("New Buffer...", new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The flag makes updateReadingBufferList select the buffer once the unit reports
                // it as added.
                box.whichCreateBuffer = INST.SCAN_PAGE;
                box.showCreateBufferGUI();
            }
        });
        JButton btnExecute = button("Execute", new ActionListener() {
            // The template's "#" becomes the buffer name in runScan.
            public void actionPerformed(ActionEvent evt) { runScan(ICL.scanexecutebuffer); }
        });
        JButton btnBackground = button("Background", new ActionListener() {
            public void actionPerformed(ActionEvent evt) { runScan(ICL.scanexecutebgbuffer); }
        });
        btnAbort = button("Abort", new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // scan.abort() waits behind a running scan.execute; a bare abort stops that at once.
                box.sendAbort(ICL.abort);
                // The bare abort goes out first, then the scan abort.
                box.sendCommand(ICL.scanabort);
            }
        });
        btnStep = button("Step", new ActionListener() {
            public void actionPerformed(ActionEvent evt) { stepScan(); }
        });
        btnChart = button("Chart...", new ActionListener() {
            public void actionPerformed(ActionEvent evt) { openScanChart(); }
        });
        lblState = label("State:");
        JPanel run = titled("Run", null);
        run.setLayout(new BoxLayout(run, BoxLayout.Y_AXIS));
        run.add(row(label("Reading buffer:"), cmbBuffer, btnNewBuffer));
        run.add(row(btnExecute, btnBackground, btnAbort, btnStep, btnChart));
        run.add(row(lblState));
        buildPanel.add(run);

        // ---- active scan as the instrument reports it
        lstActive = new JList(activeListModel);
        lblActive = label(" ");
        JPanel active = titled("Active Scan", new BorderLayout());
        active.add(lblActive, BorderLayout.NORTH);
        active.add(scroll(lstActive, 80), BorderLayout.CENTER);
        buildPanel.add(active);

        // ---- triggers
        String[] stimulusNames = {"Scan start:", "Channel action:", "Sequence:", "Measure:"};
        // Order of scan start, channel action, sequence and measure, the same as stimulusNames,
        // cmbStimulus and the ids array in updateScanTrigger.
        final String[] stimulusCmds = {ICL.scantriggerarmstimulus, ICL.scantriggerchannelstimulus,
            ICL.scantriggersequencestimulus, ICL.scantriggermeasurestimulus};
        cmbStimulus = new JComboBox[4];
        JPanel trig = titled("Triggers", null);
        trig.setLayout(new BoxLayout(trig, BoxLayout.Y_AXIS));
        JPanel trigRow = null;
        for (int i = 0; i < 4; i++) {
            // Each combo gets its own copy of the event names, so each keeps its own selection.
            Object[] events = new Object[INST.ScanTriggersEventModel.getSize()];
            for (int j = 0; j < events.length; j++) {
                events[j] = INST.ScanTriggersEventModel.getElementAt(j);
            }
            cmbStimulus[i] = combo(new DefaultComboBoxModel(events));
            // Each listener keeps the command of its own index.
            final String cmd = stimulusCmds[i];
            cmbStimulus[i].addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    if (!updating) {
                        // Maps the selected event name to its id; a name without an id sends
                        // nothing.
                        Object id = INST.TriggerEventNameValueMap.get(((JComboBox) evt.getSource()).getSelectedItem());
                        if (id != null) {
                            box.sendCommand(cmd + "=" + id);
                            // Sent after the stimulus command, as finishSetScanStartTimeSet also
                            // does after setting the scan start stimulus.
                            box.sendCommand("MN:T+");
                        }
                    }
                }
            });
            // i of 0 and 2 start a new row, so the four combos fill two rows of two; trigRow is
            // never null when used.
            if (i % 2 == 0) {
                trigRow = row();
                trig.add(trigRow);
            }
            trigRow.add(label(stimulusNames[i]));
            trigRow.add(cmbStimulus[i]);
        }
        // Pins 1 to INST.DigioLines in steps of 1.
        spinDigioPin = new JSpinner(new SpinnerNumberModel(1, 1, INST.DigioLines, 1));
        // Drops name 0 and keeps the next TriggerDigioModeShownCount names; with a count of 3,
        // names 1 to 3 are shown.
        cmbDigioMode = combo(new DefaultComboBoxModel(Arrays.copyOfRange(INST.TriggerDigioModeNameShownSimple,
                1, 1 + INST.TriggerDigioModeShownCount)));
        JButton btnDigio = button("Set", new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // "N" in the template becomes the acceptor id of the pin, and the mode value
                // follows "=".
                box.sendCommand(ICL.digiotriggermode.replace("N", INST.getDigioAcceptorId(spinDigioPin) + "")
                                + "=" + INST.getDigioAcceptorMode(cmbDigioMode));
            }
        });
        JButton btnTriggers = button("Triggers...", new ActionListener() {
            public void actionPerformed(ActionEvent evt) { box.showTriggerConfigGUI(); }
        });
        trig.add(row(label("Digital I/O in:"), spinDigioPin, label("Mode:"), cmbDigioMode, btnDigio, btnTriggers));
        // Year spinner bounded 1970 to 2106; updateTriggerTime clamps to the same range.
        spinYear = new JSpinner(new SpinnerNumberModel(1970, 1970, 2106, 1));
        // The "#" pattern shows the year without a grouping separator.
        spinYear.setEditor(new JSpinner.NumberEditor(spinYear, "#"));
        spinMonth = new JSpinner(new SpinnerNumberModel(1, 1, 12, 1));
        spinDay = new JSpinner(new SpinnerNumberModel(1, 1, 31, 1));
        spinHour = new JSpinner(new SpinnerNumberModel(0, 0, 23, 1));
        spinMinute = new JSpinner(new SpinnerNumberModel(0, 0, 59, 1));
        spinSec = new JSpinner(new SpinnerNumberModel(0, 0, 59, 1));
        JButton btnUnitTime = button("Get Unit Time", new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Both time buttons send the same query; only the flag set beforehand differs.
                waitRefreshTime = true;
                box.sendCommand(INST.instUTCTimeOn);
            }
        });
        JButton btnStartAt = button("Start at Time", new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                waitCompareTime = true;
                box.sendCommand(INST.instUTCTimeOn);
            }
        });
        trig.add(row(label("Start (UTC):"), spinYear, label("-"), spinMonth, label("-"), spinDay,
                     spinHour, label(":"), spinMinute, label(":"), spinSec));
        trig.add(row(btnUnitTime, btnStartAt));
        buildPanel.add(trig);
        // Fills the start spinners from INST.systemTime as soon as they exist.
        updateTriggerTime();

        // btnAbort, btnStep, btnChart, Login and Help are left out, so they stay usable while a
        // scan runs.
        buildControls = new Component[] {lstChannels, lstSteps, cmbDMM, cmbPattern, cmbPort, cmbWidth,
            txtWriteValue, btnAddChans, btnAddPattern, btnPatterns, btnAddWrite, btnDelete, btnBuild,
            txtScanCount, txtMeasureCount, cmbMode, chkBypass, cmbBuffer, btnNewBuffer, btnExecute,
            btnBackground, cmbStimulus[0], cmbStimulus[1], cmbStimulus[2], cmbStimulus[3], spinDigioPin,
            cmbDigioMode, btnDigio, btnTriggers, btnUnitTime, btnStartAt};
    }

    // ******************** small builders for the layout ********************

    private static JPanel row(int align)
    {
        // Left, right or centre aligned row with small gaps on a white background.
        JPanel p = new JPanel(new FlowLayout(align, 4, 2));
        p.setBackground(Color.WHITE);
        return p;
    }

    /**
     * With no arguments this gives the empty row the trigger loop fills.
     */
    private static JPanel row(Component... comps)
    {
        JPanel p = row(FlowLayout.LEFT);
        for (Component c : comps) {
            p.add(c);
        }
        return p;
    }

    private static JPanel column()
    {
        JPanel p = new JPanel();
        p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
        p.setBackground(Color.WHITE);
        return p;
    }

    /**
     * White panel with a line border and a bold blue title; a null layout argument keeps the
     * panel's default until the caller sets one.
     */
    private static JPanel titled(String title, java.awt.LayoutManager layout)
    {
        JPanel p = new JPanel(layout);
        p.setBackground(Color.WHITE);
        p.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Utility.BORDER_GRAY), title,
                0, 0, Utility.Arial_11_bold, Utility.LABEL_BLUE));
        return p;
    }

    private static JLabel label(String text)
    {
        JLabel l = new JLabel(text);
        l.setFont(Utility.Arial_11);
        return l;
    }

    private static JButton button(String text, ActionListener action)
    {
        JButton b = new JButton(text);
        b.setFont(Utility.Arial_11);
        b.setMargin(new java.awt.Insets(2, 4, 2, 4));
        b.addActionListener(action);
        return b;
    }

    private static JComboBox combo(DefaultComboBoxModel model)
    {
        JComboBox c = new JComboBox(model);
        c.setFont(Utility.Arial_11);
        return c;
    }

    /**
     * Fixed height of 160 with the given width, so the lists keep their size while their content
     * changes.
     */
    private static JScrollPane scroll(JList list, int width)
    {
        list.setFont(Utility.Arial_11);
        JScrollPane s = new JScrollPane(list);
        s.setPreferredSize(new Dimension(width, 160));
        return s;
    }

    // ******************** methods the unit and other views call ********************

    public void adjustScanBuildPanelSize(int height)
    {
        // Keeps the page's preferred width and sets only the height; revalidate lays the page out
        // again.
        scanBuildScroll.setPreferredSize(new Dimension(getPreferredSize().width, height));
        revalidate();
    }

    /**
     * Enables the page for a logged-in user; while a scan runs only Abort, Step, Chart and
     * Login stay usable.
     */
    public void toggleScanControl(boolean enable)
    {
        controlEnabled = enable;
        // Build controls need both the enabled page and no running scan.
        boolean idle = enable && !box.scanning;
        for (Component c : buildControls) {
            c.setEnabled(idle);
        }
        // Abort and Step follow only the enabled flag, so they stay on during a scan.
        btnAbort.setEnabled(enable);
        btnStep.setEnabled(enable);
    }

    /**
     * Copies the unit's channels (and digital ports) into the page's lists, on the event thread.
     * The unit's lists grow meanwhile on the subscriber thread, so they are copied by enumeration:
     * toArray sizes its copy first and then fails on a list that grew.
     */
    public void refreshChanList()
    {
        // Calls from other threads are posted to the event thread and return at once, so the
        // models change only there.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() { refreshChanList(); }
            });
            return;
        }
        chanListModel.clear();
        // Collections.list walks the enumeration into its own list, which is then added in one
        // call.
        chanListModel.addAll(Collections.list(box.ChanObjExBPListModel.elements()));
        // The port selection is kept when the port is still listed; otherwise the first port is
        // selected, and an empty list leaves no selection.
        Object sel = portModel.getSelectedItem();
        portModel.removeAllElements();
        portModel.addAll(Collections.list(box.ChanObjDigitalModel.elements()));
        if (sel != null && portModel.getIndexOf(sel) >= 0) {
            portModel.setSelectedItem(sel);
        } else if (portModel.getSize() > 0) {
            portModel.setSelectedItem(portModel.getElementAt(0));
        }
    }

    public void updatePatternList(DefaultComboBoxModel ChanPatternModel)
    {
        // Patterns get no fixed first entry.
        copyModel(ChanPatternModel, patternModel, null);
    }

    public void setScanPatternCombo(String patternName)
    {
        patternModel.setSelectedItem(patternName);
    }

    public void updateScanDMM(DefaultComboBoxModel DMMConfigModel)
    {
        // DMM configs follow the fixed ChannelDMMConfig entry.
        copyModel(DMMConfigModel, dmmModel, ChannelDMMConfig);
    }

    /**
     * Copies the names of one model into a page model, keeping the selection when it is still
     * there.
     */
    private static void copyModel(DefaultComboBoxModel from, DefaultComboBoxModel to, String first)
    {
        // The selection is read before the model is emptied, as removeAllElements clears it.
        Object sel = to.getSelectedItem();
        to.removeAllElements();
        if (first != null) {
            to.addElement(first);
        }
        // A null source leaves only the first entry, or an empty model.
        for (int i = 0; from != null && i < from.getSize(); i++) {
            to.addElement(from.getElementAt(i));
        }
        // A selection no longer present is dropped, leaving the model's default.
        if (sel != null && to.getIndexOf(sel) >= 0) {
            to.setSelectedItem(sel);
        }
    }

    /**
     * A DAC channel's output mode picks the unit of a write value: bits 0x11 set mean volts, any
     * other non-zero mode a current.
     */
    public void updateScanDACConfig(int mode)
    {
        // Mode 0 leaves the unit label as it is; every bit of INST.MODE_VOLTAGE_1 must be set for
        // volts, so a mode with only some of them shows the current unit.
        if (mode != 0) {
            lblWriteUnit.setText(((mode & INST.MODE_VOLTAGE_1) == INST.MODE_VOLTAGE_1) ? INST.DAC_VOLT_UNIT : INST.DAC_CURRENT_UNIT);
        }
    }

    public void updateReadingBufferList(Vector deleted, String[] added)
    {
        // INST.updateCmbModel removes the deleted names and adds the new ones.
        INST.updateCmbModel(bufferModel, deleted, added);
        // A buffer made from this page becomes the scan's buffer.
        if ((box.whichCreateBuffer & INST.SCAN_PAGE) != 0 && added != null && added.length > 0) {
            // The flag is cleared so that later buffers made from other pages leave the selection
            // alone; the last added name is selected.
            box.whichCreateBuffer &= ~INST.SCAN_PAGE;
            bufferModel.setSelectedItem(added[added.length - 1]);
        }
    }

    /**
     * Index 0 ("None") is reserved: buffer names follow it in sorted order.
     */
    public DefaultComboBoxModel getReadingBufferModel()
    {
        return bufferModel;
    }

    public String getSelBuffer()
    {
        Object sel = bufferModel.getSelectedItem();
        // No selection counts as "None".
        return (sel == null) ? "None" : (String) sel;
    }

    public void deleteBuffer(String name)
    {
        bufferModel.removeElement(name);
    }

    public boolean isRestrictedTriggerName(String trig)
    {
        // Exact, case-sensitive match against RestrictedTriggerNames.
        return Arrays.asList(RestrictedTriggerNames).contains(trig);
    }

    public void updateActiveScan()
    {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() { updateActiveScan(); }
            });
            return;
        }
        // With no active scan the list and label keep what they show.
        ScanMember scan = box.activeScan;
        if (scan == null) {
            return;
        }
        // The list is rebuilt in step order, skipping null steps.
        activeListModel.clear();
        for (ScanStepMember step : scan.steps) {
            if (step != null) {
                activeListModel.addElement(describeStep(step));
            }
        }
        // A mode outside INST.ScanTriggerModeNames is shown as mode 0.
        int mode = (scan.mode >= 0 && scan.mode < INST.ScanTriggerModeNames.length) ? scan.mode : 0;
        lblActive.setText("Steps: " + scan.step_count + "   Scan count: " + scan.scan_count + "   Measure count: "
                          + scan.measure_count + "   Mode: " + INST.ScanTriggerModeNames[mode]
                          + "   Bypass: " + ((scan.bypass > 0) ? "On" : "Off"));
        // The settings fields take the active scan's values, so a later build or run sends them
        // unchanged unless edited.
        txtScanCount.setText(scan.scan_count + "");
        txtMeasureCount.setText(scan.measure_count + "");
        cmbMode.setSelectedIndex(mode);
        chkBypass.setSelected(scan.bypass > 0);
        // An open dynamic scan chart updates its channel list from the new scan.
        if (box.dataChartFrame != null && box.dataChartFrame.isDynamicScanPlot()) {
            box.dataChartFrame.updateScanChanList(null);
        }
    }

    public void updateScanState(ScanStatePacket packet)
    {
        String state = packet.get_state_name();
        lblState.setText("State: " + state + "    Scan: " + packet.get_current_scan_count()
                         + "    Step: " + packet.get_current_step_count());
        // Reapplies the enabled flag so the build controls follow box.scanning after each state
        // report.
        toggleScanControl(controlEnabled);
        // When a run ends, the buffer count is brought up to date, and a DMM page showing only its
        // own measurements shows the scan's buffer.
        if (lastState.equalsIgnoreCase(INST.ScanStatesString[2]) && !box.scanning && !getSelBuffer().equals("None")) {
            // Runs once per finished run: the previous state matched entry 2 of
            // INST.ScanStatesString, no scan runs now and a real buffer is selected.
            box.sendCommand("MN:R_" + getSelBuffer());
            if (box.DMM != null && box.DMM.getMeasRdgOnly()) {
                box.DMM.selQueryRB(getSelBuffer());
            }
        }
        // Stored after the check, so the next call compares against this report.
        lastState = state;
    }

    public void updateScanTrigger(TriggerPacket trigger)
    {
        // The page's copy is updated before the combos, so alarm 1's period is read from it later.
        TriggerPacket.copyTriggerMember(trigger, setterTrigger);
        int[] ids = {trigger.scan_start_stimulus, trigger.channel_action_stimulus, trigger.sequence_stimulus,
            trigger.measure_stimulus};
        // Selections made here fire the combo listeners, which skip sending while updating is
        // true.
        updating = true;
        for (int i = 0; i < 4; i++) {
            Object name = INST.TriggerEventValueNameMap.get(ids[i]);
            // An id missing from the map leaves that combo's selection as it was.
            if (name != null) {
                cmbStimulus[i].setSelectedItem(name);
            }
        }
        updating = false;
    }

    /**
     * Sends alarm 1's period and keeps it in the page's trigger copy.
     */
    public void cmdSetAlarmPeriod(int index, schedulerMember member, double period)
    {
        // The alarm number sent is index plus one, so index 0 sets alarm 1.
        member.period = period;
        box.sendCommand(ICL.schedulealarmperiod.replace("N", (index + 1) + "") + "=" + period);
    }

    public boolean waitCmpareSystemUTCTime()
    {
        return waitCompareTime;
    }

    public boolean waitRefreshSystemUTCTime()
    {
        return waitRefreshTime;
    }

    /**
     * With the unit's time just read, a start time still ahead of it is set on alarm 1, which then
     * becomes the scan's start stimulus.
     */
    public void finishSetScanStartTimeSet()
    {
        waitCompareTime = false;
        // Start time in seconds from the six spinners.
        long start = INST.getAlarmSec(spinYear, spinMonth, spinDay, spinHour, spinMinute, spinSec);
        // The start must be at least INST.defaultAlarmMinDelay seconds after
        // INST.systemTime.second; otherwise an error is shown and nothing is sent.
        if (start < INST.systemTime.second + INST.defaultAlarmMinDelay) {
            JOptionPane.showMessageDialog(this, "The start time must be later than the unit time.",
                                          "Error Message", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Seconds and zero fractional seconds go out in one command line for alarm 1.
        box.sendCommand(ICL.schedulealarmseconds.replace("N", "1") + "=" + start + " "
                        + ICL.schedulealarmfractionalseconds.replace("N", "1") + "=0.0");
        // The period is raised to INST.defaultAlarmMinInterval only when it is lower; a larger
        // period stays.
        if (setterTrigger.scheduler[0].period < INST.defaultAlarmMinInterval) {
            cmdSetAlarmPeriod(0, setterTrigger.scheduler[0], INST.defaultAlarmMinInterval);
        }
        // Alarm 1 is enabled before it is made the scan start stimulus.
        box.sendCommand(ICL.schedulealarmenable.replace("N", "1") + "=1");
        box.sendCommand(ICL.scantriggerarmstimulus + "=" + INST.TriggerAlarm[0]);
        box.sendCommand("MN:T+");
    }

    /**
     * Shows the unit's time in the start time spinners.
     */
    public void updateTriggerTime()
    {
        // Clearing the flag first means a later time reply is not handled as a refresh again.
        waitRefreshTime = false;
        Calendar cal = INST.convertToCal(INST.systemTime);
        // The year is clamped to the spinner's range of 1970 to 2106.
        spinYear.setValue(Math.max(1970, Math.min(2106, cal.get(Calendar.YEAR))));
        // Calendar months count from 0, the spinner from 1.
        spinMonth.setValue(cal.get(Calendar.MONTH) + 1);
        spinDay.setValue(cal.get(Calendar.DAY_OF_MONTH));
        spinHour.setValue(cal.get(Calendar.HOUR_OF_DAY));
        spinMinute.setValue(cal.get(Calendar.MINUTE));
        spinSec.setValue(cal.get(Calendar.SECOND));
    }

    /**
     * The chart's buffer was cleared on the unit, so its readings and the plot are dropped.
     */
    public void clearScanChartAndBuffer()
    {
        if (box.dataChartFrame != null) {
            // Only the buffer plotted by the open chart is emptied; with no chart nothing is
            // cleared, but the event still goes out.
            ReadingBufferMember member = box.bufferGroup.get(box.dataChartFrame.getPlotBuffer());
            if (member != null) {
                member.clearEntries();
            }
        }
        // Tells any registered chart the buffer was cleared, with -1 as its value.
        fireStateChanged(new DataChartEvent(btnChart, DataChartConstants.DATACHART_BUFFER_CLEARED, -1));
    }

    // ******************** building and running ********************

    /**
     * A display name such as "1001*label" gives the channel id "1001".
     */
    private static String chanId(Object name)
    {
        // The label part is cut first, then the binding part.
        return INST.trunc_binding_from_name(INST.trunc_label_from_name((String) name));
    }

    private String selDMMConfig()
    {
        Object sel = cmbDMM.getSelectedItem();
        // No selection and the channel setting entry both give an empty config.
        if (sel == null || sel.equals(ChannelDMMConfig)) {
            return "";
        }
        // A name that INST.convertFuncs maps is sent as its key; other names are sent as they are.
        String key = INST.convertFuncs((String) sel);
        return (key == null) ? (String) sel : key;
    }

    private void addStep(ScanStepMember step)
    {
        // Step and text are added together, keeping both lists at the same indexes.
        box.ScanSteps.add(step);
        stepListModel.addElement(describeStep(step));
    }

    /**
     * Each selected channel becomes a step of its own, as a channel list does in a scan; channels
     * closed together in one step are a pattern step.
     */
    private void addChannelStep()
    {
        String dmm = selDMMConfig();
        // The step number is the list size plus one at each add, so two channels added after three
        // steps become steps 4 and 5.
        for (Object name : lstChannels.getSelectedValues()) {
            addStep(new ScanStepMember(box.ScanSteps.size() + 1, dmm, chanId(name), chanId(name)));
        }
    }

    private void addPatternStep()
    {
        String name = (String) cmbPattern.getSelectedItem();
        // A pattern name not in box.chanPatternGroup adds nothing.
        Object obj = (name == null) ? null : box.chanPatternGroup.get(name);
        if (obj != null) {
            addStep(new ScanStepMember(box.ScanSteps.size() + 1, true, selDMMConfig(), name, name,
                                       ((ChanPatternMember) obj).chanIds));
        }
    }

    private void addWriteStep()
    {
        Object port = cmbPort.getSelectedItem();
        // No port selected adds nothing.
        if (port == null) {
            return;
        }
        String text = txtWriteValue.getText().trim();
        try {
            // The value must parse as a double; otherwise an error is shown and no step is added.
            double value = Double.parseDouble(text);
            addStep(new ScanStepMember(box.ScanSteps.size() + 1, 1, cmbWidth.getSelectedIndex() + 1, value,
                                       chanId(port)));
        } catch (NumberFormatException e) {
            JOptionPane.showMessageDialog(this, "Invalid write value (" + text + ").", "Error Message",
                                          JOptionPane.ERROR_MESSAGE);
        }
    }

    private void deleteSteps()
    {
        int[] sel = lstSteps.getSelectedIndices();
        // Removing from the highest index down keeps the lower indexes valid: for a selection of 1
        // and 3, index 3 goes first, while going up would shift old index 3 to 2.
        for (int i = sel.length - 1; i >= 0; i--) {
            box.ScanSteps.remove(sel[i]);
            stepListModel.remove(sel[i]);
        }
    }

    private static String describeStep(ScanStepMember step)
    {
        // A port channel above 0 marks a write step; channel and pattern steps describe their
        // channels instead.
        if (step.port_channel > 0) {
            return "Write " + step.port_channel + " = " + INST.DAC_OUTPUT_FORMATTER.format(step.port_value)
                   + ((step.port_width > 1) ? "  width " + step.port_width : "");
        }
        // The DMM config is shown in brackets only when it is not empty.
        String dmm = (step.DMMConfig != null && step.DMMConfig.length() > 0) ? "  [" + step.DMMConfig + "]" : "";
        return (step.isPattern() ? "Pattern " + step.chanPattern : step.reqChanListStr) + dmm;
    }

    /**
     * Sends the scan built in the steps list: the first channel or pattern step creates the scan
     * and the others are added in order. Then the scan settings are sent and the scan queried.
     */
    private void buildScan()
    {
        // Counts are checked before any step is sent, so a bad count sends nothing at all.
        if (box.ScanSteps.size() == 0 || !sendScanSettings(false)) {
            return;
        }
        for (int i = 0; i < box.ScanSteps.size(); i++) {
            ScanStepMember step = (ScanStepMember) box.ScanSteps.get(i);
            if (step.port_channel > 0) {
                // When the first step is a write step, the scan is created by a separate command
                // before the write is added.
                if (i == 0) {
                    box.sendCommand(ICL.scancreate);
                }
                // Width 1 uses the plain write template; wider writes use the template with a
                // width place holder.
                bufCmd = new StringBuffer((step.port_width > 1) ? ICL.scanaddwritewidth : ICL.scanaddwrite);
                // Each place holder is filled once; a template without it is left unchanged.
                replace("@", step.port_width + "");
                replace("&", INST.DAC_OUTPUT_FORMATTER.format(step.port_value));
                replace("#", step.port_channel + "");
            } else {
                boolean noDMM = (step.DMMConfig == null || step.DMMConfig.length() == 0);
                if (i == 0) {
                    // The first channel or pattern step creates the scan, the later ones are added
                    // to it, each with or without a DMM config.
                    bufCmd = new StringBuffer(noDMM ? ICL.scancreatenoDMM : ICL.scancreatewithDMM);
                } else {
                    bufCmd = new StringBuffer(noDMM ? ICL.scanaddwnoDMM : ICL.scanaddwithDMM);
                }
                replace("&", step.DMMConfig);
                replace("#", step.reqChanListStr);
            }
            box.sendCommand(bufCmd.toString());
        }
        // The settings go out after the steps, then the scan is queried.
        sendScanSettings(true);
        box.sendCommand(INST.instQueryScan);
    }

    /**
     * Replaces the first place holder in bufCmd, if there is one.
     */
    private void replace(String holder, String value)
    {
        int pos = bufCmd.indexOf(holder);
        if (pos >= 0) {
            // Exactly one character is replaced, so every place holder is a single character.
            bufCmd.replace(pos, pos + 1, value);
        }
    }

    /**
     * Checks the scan and measure counts (1 to 32000) and, when send is true, sends them with the
     * mode and bypass.
     */
    private boolean sendScanSettings(boolean send)
    {
        int scanCount, measureCount;
        try {
            scanCount = Integer.parseInt(txtScanCount.getText().trim());
            measureCount = Integer.parseInt(txtMeasureCount.getText().trim());
        } catch (NumberFormatException e) {
            // Text that does not parse becomes 0, which then fails the range check.
            scanCount = measureCount = 0;
        }
        // Both counts must lie within the ICL ranges, inclusive at both ends.
        if (scanCount < ICL.rangeScanScanCount[0] || scanCount > ICL.rangeScanScanCount[1]
            || measureCount < ICL.rangeScanMeasureCount[0] || measureCount > ICL.rangeScanMeasureCount[1]) {
            JOptionPane.showMessageDialog(this, "Invalid scan or measure count: Value must be >= 1 and <= 32000",
                                          "Error Message", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if (send) {
            box.cmdScanCount(scanCount);
            box.cmdMeasurecount(measureCount);
            // The mode index and the bypass flag as 1 or 0 follow their command prefixes directly.
            box.sendCommand(ICL.scanmode + cmbMode.getSelectedIndex());
            box.sendCommand(ICL.scanbypass + (chkBypass.isSelected() ? 1 : 0));
        }
        return true;
    }

    /**
     * Runs the scan into the selected buffer, in the foreground (scan.execute) or the background
     * (scan.background). A scan chart open on that buffer starts again.
     */
    private void runScan(String template)
    {
        // Settings are checked and sent before the run; bad counts stop it.
        if (!sendScanSettings(true)) {
            return;
        }
        String buf = getSelBuffer();
        ReadingBufferMember member = box.bufferGroup.get(buf);
        // True only for a buffer known to the unit that does not append; "None" has no member and
        // gives false.
        scanReRunNonAppendBuffer = (member != null && !member.append);
        // A dynamic scan chart on this same buffer is told to start again before the run command
        // goes out.
        if (box.dataChartFrame != null && box.dataChartFrame.isDynamicScanPlot()
            && box.dataChartFrame.getPlotBuffer().equals(buf)) {
            fireStateChanged(new DataChartEvent(btnChart, DataChartConstants.DATACHART_PLOT_BUFFER_CHANGED, buf));
        }
        // "None" leaves the buffer name empty in the command.
        box.sendCommand(template.replace("#", buf.equals("None") ? "" : buf));
    }

    private void stepScan()
    {
        String buf = getSelBuffer();
        // Without a buffer the template has no buffer place holder; otherwise "&" becomes the
        // buffer name.
        bufCmd = new StringBuffer(buf.equals("None") ? ICL.kiscanstep : ICL.kiscanstepbuffer);
        replace("&", buf);
        // "#" becomes the step-go value.
        replace("#", ICL.KISCANSTEPGO + "");
        box.sendCommand(bufCmd.toString());
    }

    /**
     * Opens the chart on the scan's buffer, with the channels of the active scan.
     */
    private void openScanChart()
    {
        // Only one chart frame exists at a time; a second click brings it to the front.
        if (box.dataChartFrame != null) {
            box.dataChartFrame.toFront();
            return;
        }
        ReadingBufferMember member = box.bufferGroup.get(getSelBuffer());
        // A chart needs a known buffer and an active scan.
        if (member == null || box.activeScan == null) {
            JOptionPane.showMessageDialog(this, "Select the reading buffer of a built scan first.", "Error Message",
                                          JOptionPane.ERROR_MESSAGE);
            return;
        }
        box.dataChartFrame = new DataChartFrame(member, box, box.chartStyle, box.XAxisData, box.YAxisStyle,
                                                box.YAxisData, box.YAxisLog, box.chartMode);
        box.dataChartFrame.setPlotStartIndex(1);
        // Page and frame listen to each other: the page sends buffer events, the frame sends its
        // shutdown.
        addDataChartEventListener(box.dataChartFrame);
        box.dataChartFrame.addDataChartEventListener(this);
        box.dataChartFrame.setSize(DataChartFrame.displayWidth, DataChartFrame.displayHeight);
        box.dataChartFrame.setVisible(true);
        box.dataChartFrame.setDefaults(22);
        // Loads the buffer's readings into the new chart on its own thread.
        new DataChartNewThread(box, box.dataChartFrame, member.name, 2).start();
    }

    public void addDataChartEventListener(DataChartEventListener dcel)
    {
        dataChartListeners.add(DataChartEventListener.class, dcel);
    }

    private void fireStateChanged(DataChartEvent evt)
    {
        Object[] listeners = dataChartListeners.getListenerList();
        // The listener list holds class and listener in pairs, so it is walked two at a time from
        // the end, newest listener first.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == DataChartEventListener.class) {
                ((DataChartEventListener) listeners[i + 1]).stateChanged(evt);
            }
        }
    }

    /**
     * Event 1: the chart window closed.
     */
    public void stateChanged(DataChartEvent evt)
    {
        if (evt.getEventType() == DataChartConstants.DATACHART_SHUTDOWN) {
            // The frame is unregistered and forgotten, so the next Chart click opens a new one.
            dataChartListeners.remove(DataChartEventListener.class, (DataChartEventListener) evt.getSource());
            box.dataChartFrame = null;
        }
    }

    private void btnHelpActionPerformed()
    {
        StringBuffer help = new StringBuffer(Unit.HelpFileURL);
        // 707B/708B units keep their help without the "Series3700/" folder.
        if (box.series_707B_mode || box.series_708B_mode) {
            int pos = help.indexOf("Series3700/");
            if (pos >= 0) {
                help.delete(pos, pos + "Series3700/".length());
            }
        }
        // "#" in the help address becomes the unit's IP address.
        int pos = help.indexOf("#");
        help.replace(pos, pos + 1, box.IPAddress);
        // Anchor 0 of the scan help anchors points the help at the scan page.
        box.popupHelp(help.append(Unit.ScanHelpAnchors[0]).toString());
    }
}
