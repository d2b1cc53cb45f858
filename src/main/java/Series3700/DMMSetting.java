/*
 * Builds and drives a Swing panel for the DMM of an instrument: an LCD-style reading line with
 * annunciator labels, a table of active settings, Measure and Loop Measure controls,
 * reading-buffer selection, and a data table of readings that can be charted or saved. User
 * actions become command strings that are sent through the shared Unit held in box. Incoming
 * packets reach addReading, addBufferReadings, setAnnun and activeFunction, which turn them into
 * table rows or label states. The selected buffer, the reading range in ReadingBufferNumbers, the
 * loop timer and the open chart frame are kept in fields and in box. Several handlers disable the
 * buffer combo and the Refresh button until the last packet of a load enables them again, and
 * chart windows learn of changes through DataChartEvent listeners.
 */
package Series3700;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URI;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.EventListenerList;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * DMMSetting.java
 * DMMSetting GUI Panel
 */
public final class DMMSetting extends JPanel implements DataChartEventListener
{
    /**
     * Set to true after a valid start or end reading number is typed while a chart frame is open.
     * The next Plot click then sends the new range to the open chart instead of building a new
     * one, and clears this flag.
     */
    private boolean plotBufRangeEditted = false;
    /**
     * Whether the data table should follow new rows. scrollToLastReading clears it while the user
     * drags the scrollbar and sets it again once the thumb is back at the bottom.
     */
    private boolean sticky_scroll = true;
    /**
     * Dialog shown once when the table of measurement-only readings reaches its row limit;
     * shutdownInfoDialog disposes it.
     */
    private InformationDialog infoDialog;
    /**
     * Set when a row-limit message has been shown, so that the message appears only once until
     * clearRdgTable resets the flag.
     */
    private boolean dataTableOverLimit = false;
    /**
     * Timestamps of the rows added from buffer packets. An entry whose timestamp is already in
     * this set is not added again, so packets that overlap do not produce duplicate rows.
     */
    private TreeSet DMMTableIndices = new TreeSet();
    /**
     * Buffer handed to the chart. It is measBuf when "None" is selected, and otherwise the
     * selected buffer taken from box.bufferGroup; openDataChartFrame sets it.
     */
    private ReadingBufferMember plotBuf;
    /**
     * Collects the readings added to the table while no buffer is selected, so that they can be
     * charted and so that its first entry gives the base timestamp for relative times.
     */
    private ReadingBufferMember measBuf = new ReadingBufferMember();
    /**
     * Receivers of DataChartEvent notices. openDataChartFrame removes every listener before it
     * adds the new chart frame, so at most that frame is registered from there.
     */
    private final EventListenerList dataChartListeners = new EventListenerList(); // Listener List
    JButton btnPlot = new JButton();
    /**
     * Fallback start and end reading numbers, used when a typed number is rejected or "None" is
     * chosen. The sum start + end - 1 (100) also caps the default end for a newly chosen buffer in
     * toggleBufferNumbers.
     */
    private final int defaultRBStart = 1;
    private final int defaultRBEnd = 100;
    /**
     * Buffer name last copied from the combo box; "None" means readings are not buffered. Commands
     * and capacity checks use this copy.
     */
    private String selBuf = "None";
    public boolean activeTableSet = false;
    private Unit box;
    /**
     * The logger is named after ScriptEditorPanel, so records from this panel appear under that
     * logger name.
     */
    private final Logger logger = Logger.getLogger(ScriptEditorPanel.class.getName());
    /**
     * Scratch buffer reused to build command strings and, in addBufferReadings, the status text of
     * each row.
     */
    private StringBuffer bufCmd = new StringBuffer();
    /**
     * Member for the selected buffer, or null. Its capacity bounds the typed reading numbers, and
     * its name is checked against incoming buffer packets.
     */
    private ReadingBufferMember curBuffer;
    /**
     * Range for Range mode. Index 0 holds the start and index 1 the end, both counted from 1; -1
     * marks a text field that was empty at its last check.
     */
    private final int[] ReadingBufferNumbers = new int[2];
    private DefaultComboBoxModel bufferModel;
    /**
     * Text gathered by addClosedChans between two prompt lines; appendClosedChan tells whether a
     * gathering is under way.
     */
    private StringBuffer closedChanBuffer = new StringBuffer();
    private boolean appendClosedChan = false;
    /**
     * Model of the data table. It is kept as TableModel and cast to DefaultTableModel wherever
     * rows are added, removed or saved.
     */
    private TableModel DMMTable;
    /**
     * Model of the active settings table; activeFunction fills it through box.populateConfigTable.
     */
    private DefaultTableModel activeDMM;
    /**
     * Row count at the last automatic scroll, so scrollToLastReading scrolls only after the row
     * count has changed since then.
     */
    private int prevDMMTableRowCount;
    /**
     * Reading number of the row being built, shared by addReading and addBufferReadings.
     */
    private int DMMTableRow = 0;
    /**
     * True while a single or looped measurement is active. Together with a non-null dTimer it
     * tells the loop-measure methods that a loop is running.
     */
    private boolean Measure = false;
    /**
     * Set through set_dmm_measure. When it is set and the scan buffer matches the selected buffer,
     * addReading handles readings that arrive during a scan.
     */
    private boolean show_scan_measure = false;
    /**
     * Span end - start of the range being loaded, or -1 for All. In Range mode addBufferReadings
     * compares packet positions with it to detect the last packet.
     */
    long table_range = 0;
    /**
     * Buffer name seen by the previous combo event, so that repeated events for the same selection
     * do nothing.
     */
    private String prevBufferName = "";
    /**
     * Set by clearRdgTable and cleared when a buffer load finishes or stops early.
     */
    private boolean clearedFlag = false;
    /**
     * Timer that repeats measurements during Loop Measure. It is created when the toggle is
     * pressed and set to null when the loop stops.
     */
    private DMMTimer dTimer;
    /**
     * Chooser for Save Table to PC. It is created for each save and reset to null on every exit
     * path of saveTableReadingsToFile.
     */
    private JFileChooser chooser;

    /**
     * Creates its own Unit. setTheme runs before initComponents so that all components are created
     * under the Metal look and feel.
     */
    public DMMSetting()
    {
        setTheme();
        box = new Unit();
        initComponents();
    }
    
    public DMMSetting(Unit box)
    {
        // box must be assigned before initComponents, because building the components reads box
        // (loop time, buffer names, closed-channel model, view-only flag) and sends a command
        // through it.
        this.box = box;
        setTheme();
        initComponents();
    }

    private void setTheme()
    {
        // Installs the Metal theme and look and feel through UIManager, which affects the whole
        // application and not only this panel. A failure is logged only when
        // INST.GlobalLoggingEnable is set, and the previous look and feel stays in place.
        MetalLookAndFeel.setCurrentTheme(new ProjectTheme());
        try
        {
            UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
            SwingUtilities.updateComponentTreeUI(this);
        }
        catch (Exception e)
        {
            if (INST.GlobalLoggingEnable)
                logger.log(Level.SEVERE, "Exeption set theme. ", e);
        }
    }

    /**
     * Called to disable/enable all DMM components
     *
     * @param value         status value
     */
    public void toggleDMMControl(boolean value)
    {
        // Controls that do not depend on a buffer follow value directly. The edit buttons also get
        // a gray foreground when disabled, so they look disabled under the project theme.
        btnEditDMMSetting.setEnabled(value);
        btnEditDMMSetting.setForeground(value ? Color.BLACK : Utility.BUTTON_DISABLE_GRAY);
        btnEditDMMConfig.setEnabled(value);
        btnEditDMMConfig.setForeground(value ? Color.BLACK : Utility.BUTTON_DISABLE_GRAY);
        btnMeasure.setEnabled(value);
        btnLoopMeasure.setEnabled(value);
        cmbBufferList.setEnabled(value);

        // dis is true when no buffer is selected. The load, plot, All, Range and range-field
        // controls take !dis, so they follow the buffer selection rather than value.
        boolean dis = getSelBuffer().equals("None"); // buffer name not selected or "None" is selected

        // When enabling with "None" selected, only Create is enabled here; the buffer-specific
        // controls keep whatever state they already had.
        if (value)
        {
            btnCreateBuffer.setEnabled(value);
            if (!getSelBuffer().equals("None"))
            {
                btnEditBuffer.setEnabled(value);
                btnLoadBuffer.setEnabled(!dis);
                btnPlot.setEnabled(!dis);
                btnSaveBuffer2USB.setEnabled(value);
                btnBufferAll.setEnabled(!dis);
                btnBufferRange.setEnabled(!dis);
                txtReadingNumStart.setEnabled(!dis);
                txtReadingNumEnd.setEnabled(!dis);
                // Runs after the range fields were enabled, so that they end up enabled only when
                // the Range radio button is selected.
                toggleReadingBufferNumbers();
            }
        }
        else
        {
            btnCreateBuffer.setEnabled(value);
            btnEditBuffer.setEnabled(value);
            btnLoadBuffer.setEnabled(!dis);
            btnPlot.setEnabled(!dis);
            btnSaveBuffer2USB.setEnabled(value);
            btnBufferAll.setEnabled(!dis);
            btnBufferRange.setEnabled(!dis);
            txtReadingNumStart.setEnabled(!dis);
            txtReadingNumEnd.setEnabled(!dis);
            // Disabling the panel also ends any running loop measurement and returns the Measure
            // button to its enabled state.
            stopLoopMeasure();
        }
        btnTimeRelative.setEnabled(value);
        btnTimeSecs.setEnabled(value);
        btnTimeTime.setEnabled(value);
        btnTimeDefault.setEnabled(value);
        btnClearLog.setEnabled(value);
        btnSaveLog.setEnabled(value);
        sldLoopTime.setEnabled(value);
        txtLoopTime.setEnabled(value);
    }

    /**
     * Initializes GUI components
     */
    private void initComponents()
    {
        // Every component is created and laid out here. The DMM area (LCD, settings table, measure
        // controls, login, help and closed channels) goes NORTH, and the buffer area and data
        // table go CENTER. The order matters in places: listeners are attached after models are
        // set, and toggleDMMControl runs last, once every control it touches exists.
        GridBagConstraints gridBagConstraints;
        // Keeps the All and Range radio buttons mutually exclusive; the second group does the same
        // for the four timestamp formats.
        javax.swing.ButtonGroup btnBufferAllIntSheet = new javax.swing.ButtonGroup();
        javax.swing.ButtonGroup btnTimeStepGroup = new javax.swing.ButtonGroup();

        javax.swing.JPanel DMMPanel = new javax.swing.JPanel();
        javax.swing.JPanel DMMScreen = new javax.swing.JPanel();
        javax.swing.JPanel lcdScreen = new javax.swing.JPanel();
        
        // Annunciator labels start hidden; setAnnun shows each one when its packet field is
        // positive.
        javax.swing.JPanel annunciatorPanel = new javax.swing.JPanel();
        lblRear = new javax.swing.JLabel();
        lblRear.setVisible(false);
        lblRel = new javax.swing.JLabel();
        lblRel.setVisible(false);
        lblFilt = new javax.swing.JLabel();
        lblFilt.setVisible(false);
        lblMath = new javax.swing.JLabel();
        lblMath.setVisible(false);
        lbl4W = new javax.swing.JLabel();
        lbl4W.setVisible(false);
        lblAuto = new javax.swing.JLabel();
        lblAuto.setVisible(false);
        lblArm = new javax.swing.JLabel();
        lblArm.setVisible(false);
        lblTrig = new javax.swing.JLabel();
        lblTrig.setVisible(false);
        lblStar = new javax.swing.JLabel();
        lblStar.setVisible(false);
        lblSmpl = new javax.swing.JLabel();
        lblSmpl.setVisible(false);

        txtLCD = new javax.swing.JTextField();
        
        javax.swing.JPanel activeDMMSetting = new javax.swing.JPanel();
        javax.swing.JScrollPane activeDMMScroll = new javax.swing.JScrollPane();
        activeDMMtbl = new javax.swing.JTable();
        javax.swing.JPanel DMMSidePanel = new javax.swing.JPanel();
        javax.swing.JPanel panelLeft = new javax.swing.JPanel();
        javax.swing.JPanel DMMButtonPanel = new javax.swing.JPanel();
        javax.swing.JPanel DMMSettingPanel = new javax.swing.JPanel();
        btnEditDMMConfig = new javax.swing.JButton();
        javax.swing.JPanel DMMSettingPanel2 = new javax.swing.JPanel();
        btnEditDMMSetting = new javax.swing.JButton();
        javax.swing.JPanel measurePanel = new javax.swing.JPanel();
        javax.swing.JPanel centerDMM = new javax.swing.JPanel();
        btnMeasure = new javax.swing.JButton();
        btnLoopMeasure = new javax.swing.JToggleButton();
        javax.swing.JPanel loopTimePanel = new javax.swing.JPanel();
        javax.swing.JLabel perLabel = new javax.swing.JLabel();
        txtLoopTime = new javax.swing.JTextField();
        javax.swing.JLabel secLabel = new javax.swing.JLabel();
        javax.swing.JLabel maxLabel = new javax.swing.JLabel();
        sldLoopTime = new javax.swing.JSlider();
        javax.swing.JLabel midLabel = new javax.swing.JLabel();
        javax.swing.JLabel minLabel = new javax.swing.JLabel();
        javax.swing.JPanel DMMSystemPanel = new javax.swing.JPanel();
        javax.swing.JPanel DMMLoginPanel = new javax.swing.JPanel();
        btnLogin = new javax.swing.JButton();
        javax.swing.JPanel closedChanPanel = new javax.swing.JPanel();
        javax.swing.JLabel lblClosedChan = new javax.swing.JLabel();
        chanCloseScroll = new javax.swing.JScrollPane();
        javax.swing.JList chanClosedList = new javax.swing.JList();
        javax.swing.JPanel DMMRangePanel = new javax.swing.JPanel();
        javax.swing.JPanel DMMRangePanel2 = new javax.swing.JPanel();
        javax.swing.JPanel DMMRangePanel3 = new javax.swing.JPanel();
        javax.swing.JPanel tableHeaderPanel = new javax.swing.JPanel();
        javax.swing.JPanel timestampPanel = new javax.swing.JPanel();
        javax.swing.JPanel bufferPanel = new javax.swing.JPanel();
        javax.swing.JPanel bufferLabelPanel = new javax.swing.JPanel();
        cmbBufferList = new javax.swing.JComboBox();
        btnCreateBuffer = new javax.swing.JButton();
        btnEditBuffer = new javax.swing.JButton();        
        btnLoadBuffer = new javax.swing.JButton();
        btnSaveBuffer2USB = new javax.swing.JButton();
        javax.swing.JPanel Display = new javax.swing.JPanel();
        btnBufferAll = new javax.swing.JRadioButton();
        javax.swing.JPanel radioPanel = new javax.swing.JPanel();

        btnBufferRange = new javax.swing.JRadioButton();
        txtReadingNumStart = new javax.swing.JTextField();
        javax.swing.JLabel Slbl = new javax.swing.JLabel();
        txtReadingNumEnd = new javax.swing.JTextField();
        
        javax.swing.JLabel timestampLabel = new javax.swing.JLabel();
        btnTimeRelative = new javax.swing.JRadioButton();
        btnTimeSecs = new javax.swing.JRadioButton();
        btnTimeTime = new javax.swing.JRadioButton();
        btnTimeDefault = new javax.swing.JRadioButton();
        
        javax.swing.JPanel jPanel1 = new javax.swing.JPanel();
        javax.swing.JPanel jPanel6 = new javax.swing.JPanel();
        btnClearLog = new javax.swing.JButton();
        btnSaveLog = new javax.swing.JButton();
        DMMReadingScroll = new javax.swing.JScrollPane();
        tblDMMReading = new javax.swing.JTable();


        // DMM Main Panel
        setLayout(new java.awt.BorderLayout());
        setDoubleBuffered(true);
        setBackground(java.awt.Color.WHITE);

        // Setting maximum, minimum and preferred to the same Dimension fixes the panel at 680 by
        // 500 pixels.
        Dimension dim = new Dimension(680, 500);
        setMaximumSize(dim);
        setMinimumSize(dim);
        setPreferredSize(dim);

        DMMPanel.setLayout(new java.awt.BorderLayout());
        DMMPanel.setBackground(java.awt.Color.WHITE);
        DMMPanel.setFont(Utility.Arial_24);
        DMMPanel.setPreferredSize(new java.awt.Dimension(0, 190));

        DMMScreen.setLayout(new java.awt.BorderLayout());
        lcdScreen.setLayout(new java.awt.BorderLayout());        
        lcdScreen.setBorder(BorderFactory.createMatteBorder(3, 3, 3, 3, new java.awt.Color(204, 204, 204)));
        lcdScreen.setPreferredSize(new Dimension(400, 90));
        
        // Null layout: each annunciator label is placed with setBounds at a fixed x position along
        // the 15-pixel strip, so sizes set on the labels matter only through those bounds.
        annunciatorPanel.setLayout(null);
        annunciatorPanel.setBackground(Utility.OFF_BLACK);

        Dimension d = new Dimension(520, 15);
        annunciatorPanel.setMaximumSize(d);
        annunciatorPanel.setMinimumSize(d);
        annunciatorPanel.setPreferredSize(d);

        lblRear.setBackground(Utility.OFF_BLACK);
        lblRear.setFont(Utility.Courier_New_10);
        lblRear.setForeground(java.awt.Color.GREEN);
        lblRear.setText("REAR");
        // One 25 by 12 Dimension object is shared by all annunciator labels below.
        d = new Dimension(25, 12);
        lblRear.setMaximumSize(d);
        lblRear.setMinimumSize(d);
        lblRear.setPreferredSize(d);
        annunciatorPanel.add(lblRear);
        lblRear.setBounds(10, 0, 25, 12);

        lblRel.setBackground(Utility.OFF_BLACK);
        lblRel.setFont(Utility.Courier_New_10);
        lblRel.setForeground(java.awt.Color.GREEN);
        lblRel.setText("REL");
        lblRel.setMaximumSize(d);
        lblRel.setMinimumSize(d);
        lblRel.setPreferredSize(d);
        annunciatorPanel.add(lblRel);
        lblRel.setBounds(60, 0, 25, 12);

        lblFilt.setBackground(Utility.OFF_BLACK);
        lblFilt.setFont(Utility.Courier_New_10);
        lblFilt.setForeground(java.awt.Color.GREEN);
        lblFilt.setText("FILT");
        lblFilt.setMaximumSize(d);
        lblFilt.setMinimumSize(d);
        lblFilt.setPreferredSize(d);
        annunciatorPanel.add(lblFilt);
        lblFilt.setBounds(90, 0, 25, 12);

        lblMath.setBackground(Utility.OFF_BLACK);
        lblMath.setFont(Utility.Courier_New_10);
        lblMath.setForeground(java.awt.Color.GREEN);
        lblMath.setText("MATH");
        lblMath.setMaximumSize(d);
        lblMath.setMinimumSize(d);
        lblMath.setPreferredSize(d);
        annunciatorPanel.add(lblMath);
        lblMath.setBounds(130, 0, 25, 12);

        lbl4W.setBackground(Utility.OFF_BLACK);
        lbl4W.setFont(Utility.Courier_New_10);
        lbl4W.setForeground(java.awt.Color.GREEN);
        lbl4W.setText("4W");
        lbl4W.setMaximumSize(d);
        lbl4W.setMinimumSize(d);
        lbl4W.setPreferredSize(d);
        annunciatorPanel.add(lbl4W);
        lbl4W.setBounds(180, 0, 25, 12);

        lblAuto.setBackground(Utility.OFF_BLACK);
        lblAuto.setFont(Utility.Courier_New_10);
        lblAuto.setForeground(java.awt.Color.GREEN);
        lblAuto.setText("AUTO");
        lblAuto.setMaximumSize(d);
        lblAuto.setMinimumSize(d);
        lblAuto.setPreferredSize(d);
        annunciatorPanel.add(lblAuto);
        lblAuto.setBounds(210, 0, 25, 12);

        lblArm.setBackground(Utility.OFF_BLACK);
        lblArm.setFont(Utility.Courier_New_10);
        lblArm.setForeground(java.awt.Color.GREEN);
        lblArm.setText("ARM");
        lblArm.setMaximumSize(d);
        lblArm.setMinimumSize(d);
        lblArm.setPreferredSize(d);
        annunciatorPanel.add(lblArm);
        lblArm.setBounds(250, 0, 25, 12);

        lblTrig.setBackground(Utility.OFF_BLACK);
        lblTrig.setFont(Utility.Courier_New_10);
        lblTrig.setForeground(java.awt.Color.GREEN);
        lblTrig.setText("TRIG");
        lblTrig.setMaximumSize(d);
        lblTrig.setMinimumSize(d);
        lblTrig.setPreferredSize(d);
        annunciatorPanel.add(lblTrig);
        lblTrig.setBounds(300, 0, 25, 12);

        lblStar.setBackground(Utility.OFF_BLACK);
        lblStar.setFont(Utility.Courier_New_18);
        lblStar.setForeground(java.awt.Color.GREEN);
        lblStar.setText("*");
        lblStar.setMaximumSize(d);
        lblStar.setMinimumSize(d);
        lblStar.setPreferredSize(d);
        annunciatorPanel.add(lblStar);
        // The star label uses a larger font and sits 2 pixels lower than the other labels.
        lblStar.setBounds(330, 2, 25, 12);

        lblSmpl.setBackground(Utility.OFF_BLACK);
        lblSmpl.setFont(Utility.Courier_New_10);
        lblSmpl.setForeground(java.awt.Color.GREEN);
        lblSmpl.setText("SMPL");
        lblSmpl.setMaximumSize(d);
        lblSmpl.setMinimumSize(d);
        lblSmpl.setPreferredSize(d);
        annunciatorPanel.add(lblSmpl);
        lblSmpl.setBounds(350, 0, 25, 12);

        lcdScreen.add(annunciatorPanel, java.awt.BorderLayout.NORTH);

        txtLCD.setBackground(Utility.OFF_BLACK);
        txtLCD.setEditable(false);
        txtLCD.setFont(Utility.Courier_New_24);
        txtLCD.setForeground(java.awt.Color.GREEN);
        txtLCD.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        // Placeholder text, shown until addReading writes the first formatted reading.
        txtLCD.setText("-.------");
        txtLCD.setBorder(null);
        d = new Dimension(160, 35);
        txtLCD.setMaximumSize(d);
        txtLCD.setMinimumSize(d);
        txtLCD.setPreferredSize(d);
        lcdScreen.add(txtLCD, java.awt.BorderLayout.CENTER);

        DMMScreen.add(lcdScreen, java.awt.BorderLayout.NORTH);

        activeDMMSetting.setLayout(new java.awt.BorderLayout());
        activeDMMSetting.setBackground(java.awt.Color.WHITE);

        activeDMMScroll.setBackground(java.awt.Color.WHITE);
        activeDMMScroll.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)), "DMM Active Settings"));
        // The horizontal scrollbar is never shown and the vertical one always is, so column widths
        // computed from the pane width below stay valid.
        activeDMMScroll.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        activeDMMScroll.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

        d = new Dimension(400, 0);
        activeDMMScroll.setMaximumSize(d);
        activeDMMScroll.setMinimumSize(d);
        activeDMMScroll.setPreferredSize(d);
        activeDMMScroll.setRequestFocusEnabled(false);

        activeDMMtbl.setBorder(BorderFactory.createLineBorder(Utility.BORDER_GRAY));
        
        // Setting names and values are listed in pairs; place each pair on one table row
        int originalArraySize = INST.DMMAllSettings.length;
        int tableWidth = INST.activeDMMSettingTMHeader.length;
        int reducedArraySize = originalArraySize / 2;
        reducedArraySize++;
        Object[][] settings = new Object[reducedArraySize][tableWidth];
        // (i & 1) > 0 picks the odd indices, which go to column 2; even indices go to column 0 of
        // the same row.
        for (int i=0; i < originalArraySize; i++)
            if ((i & 1) > 0)
                settings[(i - 1) / 2][2] = INST.DMMAllSettings[i];
            else
                settings[i / 2][0] = INST.DMMAllSettings[i];

        // The override makes all four columns read-only for the user, so the table changes only
        // through the model, as in activeFunction.
        activeDMM = new DefaultTableModel(settings, INST.activeDMMSettingTMHeader)
        {
            
            final boolean[] canEdit = new boolean [] {false, false, false, false};  // NON-editable
            
             @Override
            public boolean isCellEditable(int rowIndex, int columnIndex)
            {
                return canEdit[columnIndex];
            }
            
        };

        activeDMMtbl.setModel(activeDMM);
        // Removing the header leaves only the rows on show.
        activeDMMtbl.setTableHeader(null);
        box.sendCommand("MN:D+");
        // Usable width is the preferred width of the scroll pane (400) minus the width that its
        // vertical scrollbar reports at this point.
        int tblWidth = (int) activeDMMScroll.getPreferredSize().getWidth() - (int) activeDMMScroll.getVerticalScrollBar().getWidth();
        DefaultTableColumnModel colModel = (DefaultTableColumnModel) activeDMMtbl.getColumnModel();
        // Each half of the table gives 40% to columns 0 and 2 and 60% to columns 1 and 3. For a
        // usable width of 400, each half is 200, so the columns are 80 and 120 pixels wide.
        double colFirstWRatio = 0.40;

        /* Set width and renderer for each column */
        DefaultTableCellRenderer r = new DefaultTableCellRenderer();
        for (int colIndex = 0; colIndex < colModel.getColumnCount(); colIndex++)
        {
            TableColumn col = colModel.getColumn(colIndex);
            switch (colIndex)
            {
                case 0:
                case 2:
                    col.setPreferredWidth((int) ((tblWidth / 2) * colFirstWRatio));
                    col.setResizable(false);
                    r.setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
                    col.setCellRenderer(r);
                    break;
                case 1:
                case 3:
                    col.setPreferredWidth((int) ((tblWidth / 2) * (1 - colFirstWRatio)));
                    col.setResizable(false);
                    break;
                default:
                    break;
            }
        }

        activeDMMScroll.setViewportView(activeDMMtbl);

        activeDMMSetting.add(activeDMMScroll, java.awt.BorderLayout.CENTER);

        DMMScreen.add(activeDMMSetting, java.awt.BorderLayout.CENTER);
        DMMPanel.add(DMMScreen, java.awt.BorderLayout.CENTER);

        DMMSidePanel.setLayout(new java.awt.BorderLayout());
        DMMSidePanel.setBackground(java.awt.Color.WHITE);
        DMMSidePanel.setPreferredSize(new java.awt.Dimension(290, 0));

        panelLeft.setLayout(new java.awt.BorderLayout());
        panelLeft.setBackground(java.awt.Color.WHITE);
        panelLeft.setPreferredSize(new Dimension(140, 80));

        DMMButtonPanel.setPreferredSize(new java.awt.Dimension(140, 80));
        DMMButtonPanel.setLayout(new java.awt.GridLayout(2, 1));
        DMMButtonPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)), "DMM"));
        DMMButtonPanel.setBackground(java.awt.Color.WHITE);

        DMMSettingPanel2.setBackground(new java.awt.Color(255, 255, 255));
        DMMSettingPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));

        btnEditDMMSetting.setFont(Utility.Default_11);
        btnEditDMMSetting.setText("Change Active Settings...");
        java.awt.Insets buttonInsets = new java.awt.Insets(0, 0, 0, 0);
        btnEditDMMSetting.setMargin(buttonInsets);
        d = new Dimension(128, 25);
        btnEditDMMSetting.setMaximumSize(d);
        btnEditDMMSetting.setMinimumSize(d);
        btnEditDMMSetting.setPreferredSize(d);
        btnEditDMMSetting.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnEditDMMSettingActionPerformed(evt);
            }
        });
        DMMSettingPanel2.add(btnEditDMMSetting);

        DMMButtonPanel.add(DMMSettingPanel2);

        DMMSettingPanel.setBackground(java.awt.Color.WHITE);
        DMMSettingPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));

        btnEditDMMConfig.setFont(Utility.Default_11);
        btnEditDMMConfig.setText("Edit Configurations...");
        buttonInsets = new java.awt.Insets(0, 0, 0, 0);
        btnEditDMMConfig.setMargin(buttonInsets);
        d = new Dimension(128, 25);
        btnEditDMMConfig.setMargin(buttonInsets);
        btnEditDMMConfig.setMaximumSize(d);
        btnEditDMMConfig.setMinimumSize(d);
        btnEditDMMConfig.setPreferredSize(d);
        btnEditDMMConfig.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnEditDMMConfigActionPerformed(evt);
            }
        });
        DMMSettingPanel.add(btnEditDMMConfig);

        DMMButtonPanel.add(DMMSettingPanel);

        panelLeft.add(DMMButtonPanel, java.awt.BorderLayout.PAGE_END);

        centerDMM.setLayout(new java.awt.BorderLayout());
        d = new Dimension(0, 100);
        centerDMM.setMaximumSize(d);
        centerDMM.setMinimumSize(d);
        centerDMM.setPreferredSize(d);

        btnMeasure.setBackground(Utility.BUTTON_GRAY);
        btnMeasure.setFont(Utility.Dialog_11);
        btnMeasure.setForeground(java.awt.Color.WHITE);
        btnMeasure.setText("Measure");
        java.awt.Insets btnMeasureInsets = new java.awt.Insets(2, 5, 2, 5);
        btnMeasure.setMargin(btnMeasureInsets);
        d = new Dimension(115, 23);
        btnMeasure.setMaximumSize(d);
        btnMeasure.setMinimumSize(d);
        btnMeasure.setPreferredSize(d);
        btnMeasure.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnMeasureActionPerformed(evt);
            }
        });

        measurePanel.setBackground(java.awt.Color.WHITE);
        d = new Dimension(0, 60);
        measurePanel.setPreferredSize(new java.awt.Dimension(245, 60));
        measurePanel.add(btnMeasure);

        btnLoopMeasure.setBackground(Utility.BUTTON_GRAY);
        btnLoopMeasure.setFont(Utility.Dialog_11);
        btnLoopMeasure.setForeground(java.awt.Color.WHITE);
        btnLoopMeasure.setText("Loop Measure");
        java.awt.Insets btnLoopMeasureInsets = new java.awt.Insets(2, 5, 2, 5);
        btnMeasure.setMargin(btnLoopMeasureInsets);
        d = new Dimension(115, 23);
        btnLoopMeasure.setMaximumSize(d);
        btnLoopMeasure.setMinimumSize(d);
        btnLoopMeasure.setPreferredSize(d);
        btnLoopMeasure.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnLoopMeasureActionPerformed(evt);
            }
        });

        measurePanel.add(btnLoopMeasure);

        centerDMM.add(measurePanel, java.awt.BorderLayout.PAGE_START);

        loopTimePanel.setLayout(null);
        loopTimePanel.setBackground(java.awt.Color.WHITE);
        d = new Dimension(0, 40);
        loopTimePanel.setMaximumSize(d);
        loopTimePanel.setMinimumSize(d);
        loopTimePanel.setPreferredSize(d);

        perLabel.setFont(Utility.Arial_11);
        perLabel.setText("per");
        loopTimePanel.add(perLabel);
        perLabel.setBounds(30, 0, 20, 14);

        secLabel.setFont(Utility.Arial_11);
        secLabel.setText("sec");
        loopTimePanel.add(secLabel);
        secLabel.setBounds(90, 0, 20, 14);

        sldLoopTime.setBackground(java.awt.Color.WHITE);
        sldLoopTime.setMajorTickSpacing(10);
        // The slider counts half seconds, from 1 to 40, giving loop times of 0.5 s to 20 s. This
        // matches the 0.5, 10 and 20 labels placed under it.
        sldLoopTime.setMaximum(40);
        sldLoopTime.setMinimum(1);
        // The start position is derived from box.DMMLoopTime doubled, so the slider and the text
        // field open on the stored loop time.
        sldLoopTime.setValue((int) box.DMMLoopTime*2);
        sldLoopTime.addChangeListener(new javax.swing.event.ChangeListener()
        {
            @Override
            public void stateChanged(javax.swing.event.ChangeEvent evt)
            {
                sldLoopTimeStateChanged(evt);
            }
        });
        loopTimePanel.add(sldLoopTime);
        sldLoopTime.setBounds(10, 20, 120, 20);

        txtLoopTime.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtLoopTime.setText(box.DMMLoopTime + "");
        // The text field is read-only; sldLoopTimeStateChanged writes it, and the slider is the
        // only input.
        txtLoopTime.setEditable(false);
        loopTimePanel.add(txtLoopTime);
        txtLoopTime.setBounds(50, 0, 30, 20);

        minLabel.setText("0.5");
        loopTimePanel.add(minLabel);
        loopTimePanel.add(minLabel);
        minLabel.setBounds(10, 37, 40, 14);

        midLabel.setText("10");
        loopTimePanel.add(midLabel);
        midLabel.setBounds(60, 37, 40, 14);

        maxLabel.setText("20");
        loopTimePanel.add(maxLabel);
        maxLabel.setBounds(110, 37, 40, 14);

        centerDMM.add(loopTimePanel, java.awt.BorderLayout.CENTER);

        panelLeft.add(centerDMM, java.awt.BorderLayout.CENTER);

        DMMSidePanel.add(panelLeft, java.awt.BorderLayout.WEST);

        DMMSystemPanel.setLayout(new java.awt.BorderLayout());
        DMMSystemPanel.setBackground(java.awt.Color.WHITE);

        DMMLoginPanel.setBackground(new java.awt.Color(255, 255, 255));
        DMMLoginPanel.setPreferredSize(new java.awt.Dimension(130, 60));
        DMMLoginPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        java.awt.Insets buttonHVMargin = new java.awt.Insets(2, 0, 2, 0);
        btnLogin.setMargin(buttonHVMargin);
        d = new Dimension(80, 25);
        btnLogin.setMaximumSize(d);
        btnLogin.setMinimumSize(d);
        btnLogin.setPreferredSize(d);
        btnLogin.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnLoginActionPerformed(evt);
            }
        });
        DMMLoginPanel.add(btnLogin);
        JButton btnHelp = new JButton();
        btnHelp.setFont(Utility.Arial_11);
        btnHelp.setForeground(Utility.LABEL_BLUE);
        btnHelp.setText("Help");
        Dimension buttonSize = new Dimension(80, 25);
        btnHelp.setPreferredSize(buttonSize);
        btnHelp.setMinimumSize(buttonSize);
        btnHelp.setPreferredSize(buttonSize);
        btnHelp.setMinimumSize(buttonSize);
        btnHelp.setMaximumSize(buttonSize);
        btnHelp.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnHelpActionPerformed(evt);
            }
        });
        DMMLoginPanel.add(btnHelp);

        DMMSystemPanel.add(DMMLoginPanel, java.awt.BorderLayout.NORTH);

        closedChanPanel.setLayout(new BorderLayout());
        closedChanPanel.setBackground(Color.WHITE);

        lblClosedChan.setFont(Utility.Arial_11);
        lblClosedChan.setText("Closed Channels:");
        d = new Dimension(100, 18);
        lblClosedChan.setMaximumSize(d);
        lblClosedChan.setMinimumSize(d);
        lblClosedChan.setPreferredSize(d);
        closedChanPanel.add(lblClosedChan, java.awt.BorderLayout.NORTH);

        chanCloseScroll.setBackground(java.awt.Color.WHITE);
        chanCloseScroll.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        chanCloseScroll.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        // The prototype value lets the list size its rows without measuring each entry, and the
        // cell width is fixed at 130 pixels.
        chanClosedList.setPrototypeCellValue("8888(8888)*displayName");
        chanClosedList.setFixedCellWidth(130);
        // The list shows box.closedChanListModel, so its content changes whenever that shared
        // model changes.
        chanClosedList.setModel(box.closedChanListModel);
        chanClosedList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        chanClosedList.setSelectionBackground(Color.WHITE);
        chanCloseScroll.setViewportView(chanClosedList);

        closedChanPanel.add(chanCloseScroll, BorderLayout.CENTER);

        DMMSystemPanel.add(closedChanPanel, java.awt.BorderLayout.CENTER);

        DMMSidePanel.add(DMMSystemPanel, java.awt.BorderLayout.CENTER);

        DMMPanel.add(DMMSidePanel, java.awt.BorderLayout.EAST);

        add(DMMPanel, java.awt.BorderLayout.NORTH);

        jPanel1.setLayout(new java.awt.BorderLayout(0, 5));
        jPanel1.setBackground(java.awt.Color.WHITE);

        d = new Dimension(690, 0);
        jPanel1.setMaximumSize(d);
        jPanel1.setMinimumSize(d);
        jPanel1.setPreferredSize(d);

        jPanel1.setLayout(new java.awt.BorderLayout(0, 5));

        bufferPanel.setBackground(java.awt.Color.WHITE);
        bufferPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Reading Buffer"));
        bufferPanel.setPreferredSize(new Dimension(380, 108));
        bufferPanel.setLayout(new java.awt.BorderLayout());

        bufferLabelPanel.setBackground(java.awt.Color.WHITE);
        bufferLabelPanel.setPreferredSize(new Dimension(340, 45));
        bufferLabelPanel.setLayout(new java.awt.GridBagLayout());

        bufferModel = new DefaultComboBoxModel();
        // "None" comes first, followed by one entry per name in box.bufferGroup.
        // btnEditBufferActionPerformed relies on "None" sitting at index 0.
        bufferModel.addElement("None");
        for (String bufName : box.bufferGroup.keySet())
        {
            bufferModel.addElement(bufName);
        }
        cmbBufferList.setModel(bufferModel);

        // The handler is attached after setModel, so installing the model and its first selection
        // does not run cmbBufferListActionPerformed.
        cmbBufferList.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cmbBufferListActionPerformed(evt);
            }
        });
        // Matches the initial "None" selection, so that a first combo event for "None" is ignored.
        prevBufferName = "None";
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0; // first column
        gridBagConstraints.gridy = 0; // first row.
        gridBagConstraints.gridwidth = 3; // Across 3 columns.
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 10);
        bufferLabelPanel.add(cmbBufferList, gridBagConstraints);

        btnCreateBuffer.setFont(Utility.Default_11);
        btnCreateBuffer.setText("Create...");
        btnCreateBuffer.setMargin(buttonHVMargin);
        d = new Dimension(95, 22);
        btnCreateBuffer.setMinimumSize(d);
        btnCreateBuffer.setMaximumSize(d);
        btnCreateBuffer.setPreferredSize(d);
        btnCreateBuffer.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnCreateBufferActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(5, 10, 0, 5);
        bufferLabelPanel.add(btnCreateBuffer, gridBagConstraints);

        btnEditBuffer.setFont(Utility.Default_11);
        btnEditBuffer.setText("Edit...");
        java.awt.Insets editBufferInsets = new java.awt.Insets(2, 5, 2, 5);
        btnEditBuffer.setMargin(editBufferInsets);
        btnEditBuffer.setMinimumSize(d);
        btnEditBuffer.setMaximumSize(d);
        btnEditBuffer.setPreferredSize(d);
        btnEditBuffer.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnEditBufferActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(5, 10, 0, 5);
        bufferLabelPanel.add(btnEditBuffer, gridBagConstraints);

        btnSaveBuffer2USB.setFont(Utility.Arial_11);
        btnSaveBuffer2USB.setText("Save to USB...");
        java.awt.Insets buttonWONMargin = new java.awt.Insets(0, 0, 0, 0);
        btnSaveBuffer2USB.setMargin(buttonWONMargin);
        d = new Dimension(100, 22);
        btnSaveBuffer2USB.setMinimumSize(d);
        btnSaveBuffer2USB.setMaximumSize(d);
        btnSaveBuffer2USB.setPreferredSize(d);
        btnSaveBuffer2USB.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnSaveBuffer2USBActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        bufferLabelPanel.add(btnSaveBuffer2USB, gridBagConstraints);

        bufferPanel.add(bufferLabelPanel, java.awt.BorderLayout.WEST);

        Display.setBackground(java.awt.Color.WHITE);
        Display.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)), "Display"));
        Display.setLayout(new java.awt.BorderLayout());

        radioPanel.setBackground(java.awt.Color.WHITE);
        radioPanel.setLayout(new java.awt.BorderLayout());

        DMMRangePanel.setBackground(java.awt.Color.WHITE);
        DMMRangePanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 2));

        btnBufferAll.setBackground(java.awt.Color.WHITE);
        btnBufferAllIntSheet.add(btnBufferAll);
        btnBufferAll.setText("All");
        btnBufferAll.setFont(Utility.Arial_11);
        btnBufferAll.setBorder(null);
        java.awt.Insets zeroRightInsets = new java.awt.Insets(0, 5, 0, 0);
        btnBufferAll.setMargin(zeroRightInsets);
        d = new Dimension(55, 16);
        btnBufferAll.setPreferredSize(d);
        btnBufferAll.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnBufferAllActionPerformed(evt);
            }
        });

        DMMRangePanel.add(btnBufferAll);
        radioPanel.add(DMMRangePanel, java.awt.BorderLayout.NORTH);
        // doClick selects All and runs its handler during construction. If box.bufferLoadMode held
        // any other value, it becomes 0 and the table is cleared.
        btnBufferAll.doClick();

        DMMRangePanel2.setBackground(java.awt.Color.WHITE);
        DMMRangePanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 0));

        btnBufferRange.setBackground(java.awt.Color.WHITE);
        btnBufferAllIntSheet.add(btnBufferRange);
        btnBufferRange.setText("Range:");
        btnBufferRange.setFont(Utility.Arial_11);
        btnBufferRange.setBorder(null);
        btnBufferRange.setMargin(zeroRightInsets);
        btnBufferRange.setPreferredSize(d);
        btnBufferRange.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnBufferRangeActionPerformed(evt);
            }
        });
        DMMRangePanel2.add(btnBufferRange);

        // The start and end fields open on 1 and 100, the same values as defaultRBStart and
        // defaultRBEnd.
        txtReadingNumStart.setText("1");
        d = new Dimension(40, 20);
        txtReadingNumStart.setPreferredSize(d);
        // Leaving a range field validates it: a bad value shows an error and is replaced by the
        // default, and a good one marks the chart range as edited.
        txtReadingNumStart.addFocusListener(new java.awt.event.FocusAdapter()
        {
            @Override
            public void focusLost(java.awt.event.FocusEvent evt)
            {
                txtReadingNumStartFocusLost(evt);
            }
        });
        DMMRangePanel2.add(txtReadingNumStart);

        Slbl.setText("to");
        DMMRangePanel2.add(Slbl);

        txtReadingNumEnd.setText("100");
        txtReadingNumEnd.setPreferredSize(d);
        txtReadingNumEnd.addFocusListener(new java.awt.event.FocusAdapter()
        {
            @Override
            public void focusLost(java.awt.event.FocusEvent evt)
            {
                txtReadingNumEndFocusLost(evt);
            }
        });
        DMMRangePanel2.add(txtReadingNumEnd);

        radioPanel.add(DMMRangePanel2, java.awt.BorderLayout.CENTER);

        Display.add(radioPanel, java.awt.BorderLayout.WEST);

        JPanel chartPanelShort = new JPanel();
        chartPanelShort.setBackground(Color.WHITE);
        chartPanelShort.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 0, 0));

        DMMRangePanel3.setBackground(Color.WHITE);
        DMMRangePanel3.setPreferredSize(new Dimension(132, 32));
        DMMRangePanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 22, 0));

        btnLoadBuffer.setFont(Utility.Default_11);
        btnLoadBuffer.setText("Refresh Data Table");
        java.awt.Insets plotBufInsets = new java.awt.Insets(0, 0, 0, 0);
        btnLoadBuffer.setMargin(plotBufInsets);
        d = new Dimension(115, 22);
        btnLoadBuffer.setPreferredSize(d);
        btnLoadBuffer.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnLoadBufferActionPerformed(evt);
            }
        });
        DMMRangePanel3.add(btnLoadBuffer);
        chartPanelShort.add(DMMRangePanel3);

        JPanel chartPanelLong = new JPanel();
        chartPanelLong.setBackground(Color.WHITE);
        chartPanelLong.setPreferredSize(new java.awt.Dimension(132, 32));
        chartPanelLong.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 5, 0));

        btnPlot.setFont(Utility.Default_11);
        btnPlot.setText("View/Refresh Chart...");
        btnPlot.setMargin(plotBufInsets);
        d = new Dimension(120, 22);
        btnPlot.setPreferredSize(d);
        btnPlot.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
             btnPlotActionPerformed(evt);
            }
        });
        chartPanelLong.add(btnPlot);

        chartPanelShort.add(chartPanelLong);

        Display.add(chartPanelShort, BorderLayout.CENTER);
        bufferPanel.add(Display, BorderLayout.CENTER);

        // Buffer Panel
        jPanel1.add(bufferPanel, java.awt.BorderLayout.NORTH);

        // Data Table Panel
        jPanel6.setBackground(java.awt.Color.WHITE);
        jPanel6.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Data Table"));
        jPanel6.setLayout(new java.awt.BorderLayout(0, 5));

        // Panel housing the table buttons and the timestamp format selection
        tableHeaderPanel.setBackground(java.awt.Color.WHITE);
        tableHeaderPanel.setPreferredSize(new java.awt.Dimension(644, 30));
        tableHeaderPanel.setLayout(new java.awt.BorderLayout());

        // Panel housing the buttons "Clear Table" and "Save Table to PC..."
        javax.swing.JPanel clearSavePanel = new javax.swing.JPanel();
        clearSavePanel.setBackground(java.awt.Color.WHITE);
        clearSavePanel.setPreferredSize(new java.awt.Dimension(320, 30));
        btnClearLog.setFont(Utility.Default_11);
        clearSavePanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 25, 5));

        btnClearLog.setText("Clear Table");
        java.awt.Insets clearLogInsets = new java.awt.Insets(0, 2, 0, 2);
        btnClearLog.setMargin(clearLogInsets);
        java.awt.Dimension clearLogDim = new java.awt.Dimension(120, 20);
        btnClearLog.setPreferredSize(clearLogDim);
        btnClearLog.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnClearLogActionPerformed(evt);
            }
        });
        clearSavePanel.add(btnClearLog);

        btnSaveLog.setFont(Utility.Default_11);
        btnSaveLog.setText("Save Table to PC...");
        btnSaveLog.setMargin(clearLogInsets);
        java.awt.Dimension saveLogDim = new java.awt.Dimension(120, 20);
        btnSaveLog.setPreferredSize(saveLogDim);
        btnSaveLog.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnSaveLogActionPerformed(evt);
            }
        });

        clearSavePanel.add(btnSaveLog);
        tableHeaderPanel.add(clearSavePanel, java.awt.BorderLayout.WEST);

        timestampPanel.setBackground(java.awt.Color.WHITE);
        timestampPanel.setPreferredSize(new Dimension(380, 30));
        timestampPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        timestampLabel.setText("Timestamp Format:");
        timestampPanel.add(timestampLabel);

        btnTimeRelative.setBackground(java.awt.Color.WHITE);
        btnTimeStepGroup.add(btnTimeRelative);
        btnTimeRelative.setText("Relative");
        btnTimeRelative.setFont(Utility.Arial_11);
        Dimension relativeSize = new Dimension(60, 18);
        btnTimeRelative.setPreferredSize(relativeSize);
        btnTimeRelative.setBorder(null);
        btnTimeRelative.setMargin(clearLogInsets);
        btnTimeRelative.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnTimeRelativeActionPerformed(evt);
            }
        });
        timestampPanel.add(btnTimeRelative);

        btnTimeSecs.setBackground(java.awt.Color.WHITE);
        btnTimeStepGroup.add(btnTimeSecs);
        btnTimeSecs.setText("Seconds");
        btnTimeSecs.setFont(Utility.Arial_11);
        Dimension secsSize = new Dimension(65, 18);
        btnTimeSecs.setPreferredSize(secsSize);
        btnTimeSecs.setBorder(null);
        btnTimeSecs.setMargin(clearLogInsets);
        btnTimeSecs.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnTimeSecsActionPerformed(evt);
            }
        });
        timestampPanel.add(btnTimeSecs);

        btnTimeTime.setBackground(java.awt.Color.WHITE);
        btnTimeStepGroup.add(btnTimeTime);
        btnTimeTime.setText("Time");
        btnTimeTime.setFont(Utility.Arial_11);
        Dimension timeSize = new Dimension(50, 18);
        btnTimeTime.setPreferredSize(timeSize);
        btnTimeTime.setBorder(null);
        btnTimeTime.setMargin(clearLogInsets);
        btnTimeTime.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnTimeTimeActionPerformed(evt);
            }
        });
        timestampPanel.add(btnTimeTime);

        btnTimeDefault.setBackground(java.awt.Color.WHITE);
        btnTimeStepGroup.add(btnTimeDefault);
        // Full is only marked selected here; its handler is not run, so box.timestampMode keeps
        // whatever value it already had.
        btnTimeDefault.setSelected(true);
        btnTimeDefault.setText("Full");
        btnTimeDefault.setFont(Utility.Arial_11);
        Dimension FullSize = new Dimension(50, 18);
        btnTimeDefault.setPreferredSize(FullSize);
        btnTimeDefault.setBorder(null);
        btnTimeDefault.setMargin(clearLogInsets);
        btnTimeDefault.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnTimeDefaultActionPerformed(evt);
            }
        });

        timestampPanel.add(btnTimeDefault);
        tableHeaderPanel.add(timestampPanel, java.awt.BorderLayout.EAST);

        jPanel6.setBackground(java.awt.Color.WHITE);
        jPanel6.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Data Table"));

        jPanel6.add(tableHeaderPanel, java.awt.BorderLayout.NORTH);

        // Panel that contains the Reading Table
        DMMReadingScroll.setBackground(java.awt.Color.WHITE);
        DMMReadingScroll.setBorder(BorderFactory.createLineBorder(Utility.BORDER_GRAY));
        DMMReadingScroll.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        DMMReadingScroll.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        DMMReadingScroll.setAutoscrolls(true);
        d = new Dimension(680, 0);
        DMMReadingScroll.setPreferredSize(d);
        // Data table model with seven columns in a fixed order: index, reading, value, unit,
        // status, timestamp and channel. saveTableReadingsToFile reads the columns by that
        // position.
        tblDMMReading.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]
                {
                }, INST.DMMTableDefaultHeaders)
        {

            // getColumnClass reports these classes to the renderer and the row sorter; the rows
            // themselves are built elsewhere.
            final Class[] types = new Class[]
            {
                java.lang.Integer.class, java.lang.String.class, java.lang.Double.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class
            };
            final boolean[] canEdit = new boolean[]
            {
                false, false, false, false, false, false, false
            };

            @Override
            public Class getColumnClass(int columnIndex)
            {
                return types[columnIndex];
            }

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex)
            {
                return canEdit[columnIndex];
            }

            // Replaces every row at once. A delete event for the old rows is fired before the swap
            // and an insert event for the new rows after it, so listeners see row counts that
            // match the model at each event.
            public void refreshDataVector(Vector newVector)
            {
                fireTableRowsDeleted(0, getRowCount() - 1);
                dataVector = newVector;
                fireTableRowsInserted(0, getRowCount() - 1);
            }

            public void refreshDataVector(Object[][] newArray)
            {
                // Get a new Vector from an array of objects.
                Vector newVector = convertToVector(newArray);
                refreshDataVector(newVector);
            }
            
        });
        // Column reordering is off, so the view keeps the model's column order.
        tblDMMReading.getTableHeader().setReorderingAllowed(false);
        DMMTable = tblDMMReading.getModel();

        // Widths are fractions of the usable width. With a usable width of 680, the ratios give
        // about 54, 102, 95, 54, 102, 204 and 81 pixels for the seven columns.
        int readingTblWidth = (int) DMMReadingScroll.getPreferredSize().getWidth() - (int) DMMReadingScroll.getVerticalScrollBar().getWidth();
        double colWRatio[] = {0.08, 0.15, 0.14, 0.08, 0.15, 0.3, 0.12};
        DefaultTableColumnModel readingColModel = (DefaultTableColumnModel) tblDMMReading.getColumnModel();
        
        /* Set width and renderer for each column */
        DefaultTableCellRenderer readingRenderer = new DefaultTableCellRenderer();
        readingRenderer.setHorizontalAlignment(DefaultTableCellRenderer.LEFT);
        for (int colIndex = 0; colIndex < readingColModel.getColumnCount(); colIndex++)
        {
            TableColumn col = readingColModel.getColumn(colIndex);
            col.setPreferredWidth((int) (readingTblWidth * colWRatio[colIndex]));
            col.setResizable(false);
            col.setCellRenderer(readingRenderer);
            // Column identifiers are set to the header names, so columns can be looked up by name.
            col.setIdentifier(INST.DMMTableDefaultHeaders[colIndex]);
        }
        // Add Adjustment listener
        DMMReadingScroll.getVerticalScrollBar().addAdjustmentListener(new java.awt.event.AdjustmentListener()
        {
            @Override
            public void adjustmentValueChanged(AdjustmentEvent evt)
            {
                scrollToLastReading(evt);
            }
        });

        // The automatic row sorter lets the user sort by clicking a header. The view order changes
        // but the model order does not.
        tblDMMReading.setAutoCreateRowSorter(true);      
        DMMReadingScroll.setViewportView(tblDMMReading);

        // Reading Table housed within a scrollpane
        jPanel6.add(DMMReadingScroll, java.awt.BorderLayout.CENTER);
        jPanel1.add(jPanel6, java.awt.BorderLayout.CENTER);

        add(jPanel1, java.awt.BorderLayout.CENTER);
        // Controls start disabled in view-only mode and enabled otherwise.
        toggleDMMControl(!box.ViewOnly);
    }

    /**
     * Show All readings in buffer or not
     *
     * @param evt         ActionEvent
     */
    private void btnBufferAllActionPerformed(java.awt.event.ActionEvent evt)
    {
        // Acts only when the mode really changes, so clicking All again does not reload. Switching
        // to All reloads the selected buffer through autoPopulateBufTable.
        if (box.bufferLoadMode != 0)
        {
            box.bufferLoadMode = 0;
            autoPopulateBufTable(getSelBuffer());
            clearRdgTable();
            toggleReadingBufferNumbers();

            // An open chart gets event type 23 with 24, then event type 19 with the selected
            // buffer name.
            if (box.dataChartFrame != null)
            {
                fireStateChanged(new DataChartEvent(btnPlot, 23, 24));
                fireStateChanged(new DataChartEvent(btnPlot, 19, getSelBuffer()));
            }
        }
    }

    /**
     * Show filled readings in buffer or not
     *
     * @return true when all buffer readings are selected for display
     */
    public boolean dmmBufferAll()
    {
        // Other classes read this to learn whether the whole buffer, rather than a range, is being
        // shown.
        return btnBufferAll.isSelected();
    }

    /**
     * Show range of buffer readings
     *
     * @param evt         ActionEvent
     */
    private void btnBufferRangeActionPerformed(java.awt.event.ActionEvent evt)
    {
        // Switching to Range clears the table and enables the range fields without loading
        // anything; the range is loaded when Refresh Data Table is pressed.
        if (box.bufferLoadMode != 1)
        {
            box.bufferLoadMode = 1;
            clearRdgTable();
            toggleReadingBufferNumbers();
            if (box.dataChartFrame != null)
            {
                fireStateChanged(new DataChartEvent(btnPlot, 23, 25));
            }
        }
    }

    /**
     * Event handler of 'Default' radio button click
     *
     * @param evt         ActionEvent
     */
    private void btnTimeDefaultActionPerformed(java.awt.event.ActionEvent evt)
    {
        // Timestamp mode codes are 1 for Full, 2 for Relative, 3 for Time and 4 for Seconds. The
        // table is rewritten only when the mode changes; the other three handlers work the same
        // way.
        if (box != null && box.timestampMode != 1)
        {
            box.timestampMode = 1;
            covertCurrentRdgTable(box.timestampMode);
        }
    }

    /**
     * Event handler of 'Time' radio button click
     *
     * @param evt         ActionEvent
     */
    private void btnTimeTimeActionPerformed(java.awt.event.ActionEvent evt)
    {
        if (box != null && box.timestampMode != 3)
        {
            box.timestampMode = 3;
            covertCurrentRdgTable(box.timestampMode);
        }
    }

    /**
     * Event handler of 'Secs' radio button click
     *
     * @param evt         ActionEvent
     */
    private void btnTimeSecsActionPerformed(java.awt.event.ActionEvent evt)
    {
        if (box != null && box.timestampMode != 4)
        {
            box.timestampMode = 4;
            covertCurrentRdgTable(box.timestampMode);
        }
    }

    /**
     * Event handler of 'Relative' radio button click
     *
     * @param evt         ActionEvent
     */
    private void btnTimeRelativeActionPerformed(java.awt.event.ActionEvent evt)
    {
        if (box != null && box.timestampMode != 2)
        {
            box.timestampMode = 2;
            covertCurrentRdgTable(box.timestampMode);
        }
    }

    /**
     * Convert timestamp in current reading table when timestamp mode changed
     *
     * @param timestampMode         timestamp mode index
     */
    private void covertCurrentRdgTable(int timestampMode)
    {
        // Rewrites the timestamp column of every row in the new format. The base for relative
        // times is entry 1 of the selected buffer.
        int tlCount = tblDMMReading.getRowCount();
        ReadingBufferMember bfM = box.bufferGroup.get(getSelBuffer());
        // When the selected name has no buffer in bufferGroup, or that buffer has no entry 1, the
        // rows are left unchanged.
        if (bfM != null)
        {
            ReadingBufferEntryMember eM = bfM.entries.get(1);
            if (eM != null)
            {
                timestamp_Member absoluteTimestamp0 = new timestamp_Member(eM.t_sec, eM.t_nsec);    // Timestamp for Reading Num = 1

                for (int idx = 0; idx < tlCount; idx++)
                {
                    // The stored timestamp is looked up by the reading number in column 0, so each
                    // row keeps its own timestamp even after the table is sorted.
                    Integer rdgIdx = (Integer) tblDMMReading.getValueAt(idx, 0);
                    Object absoluteT = box.timestampHash.get(rdgIdx);

                    // Rows without a stored timestamp keep their current text.
                    if (absoluteT != null)
                    {
                        tblDMMReading.setValueAt(INST.formatTimestamp(idx + 1, (timestamp_Member) absoluteT, timestampMode, absoluteTimestamp0), idx, INST.TimestampStartColIndex);
                    }

                }
            }
        }
    }

    @Override
    public void stateChanged(DataChartEvent evt)
    {
        // Chart window closed
        if (evt.getEventType() == 1)
        {
            // Clearing the reference lets the next Plot click build a new chart frame, since
            // openDataChartFrame builds one only when this is null.
            box.dataChartFrame = null;
        }
    }

    /**
     * Event handler of "Plot" button click
     *
     * @param evt         ActionEvent
     */
    
    private void btnPlotActionPerformed(java.awt.event.ActionEvent evt)
    {
        // Scale mode 21 is passed on to setDefaults of the chart frame at the end of
        // openDataChartFrame.
        openDataChartFrame(21);
    }
    
    /**
     * Open Data Chart Frame and start to fill data
     *
    */
    private void openDataChartFrame(int scaleMode)
    {
        int result = -1;
        // Without a selected buffer, the readings collected in measBuf are charted.
        plotBuf = measBuf;
        if (!getSelBuffer().equals("None"))
        {
            plotBuf = box.bufferGroup.get(getSelBuffer());
        }

        // A new frame is built only when none is open; otherwise the else branch forwards an
        // edited range to the open chart.
        if (plotBuf != null && box.dataChartFrame == null)
        {
            boolean withInMaxReadings = true;
            // Limits: in All mode, a buffer count above 32000 is flagged; in Range mode, a span
            // end - start above 120000 is flagged.
            if (btnBufferAll.isSelected())
            {
                if (plotBuf.count > 32000)
                {
                    withInMaxReadings = false;
                }
            }
            else
            {
                if (ReadingBufferNumbers[1] - ReadingBufferNumbers[0] > 120000)
                {
                    withInMaxReadings = false;
                }
            }
            // The message does not stop the chart from opening; the requests below cap how many
            // readings are asked for.
            if (withInMaxReadings == false)
            {
                JOptionPane.showMessageDialog(this, "Buffer size (" + plotBuf.count + ") exceeds maximum number of displayable readings (" + 32000 + ")", "Error Message",
                    JOptionPane.ERROR_MESSAGE);
            }

            // The frame is built only for All or for a valid range (start > 0 and end >= start).
            // In any other case box.dataChartFrame stays null and no chart is opened.
            if (btnBufferAll.isSelected() || (btnBufferRange.isSelected() && ReadingBufferNumbers[0] > 0
                    && ReadingBufferNumbers[1] >= ReadingBufferNumbers[0]))
            {
                box.dataChartFrame = new DataChartFrame(plotBuf, box,
                    box.chartStyle, box.XAxisData, box.YAxisStyle, box.YAxisData, box.YAxisLog, box.chartMode);
            }
            if (box.dataChartFrame == null)
                return;

            // The chart's first plotted reading is 1 in All mode, or the start of the range.
            int plotStart = btnBufferAll.isSelected() ? 1 : ReadingBufferNumbers[0];

            box.dataChartFrame.setPlotStartIndex(plotStart);

            // The loop timer, if any, is given the count of the charted buffer through
            // setWait4Plot.
            if (dTimer != null)
                dTimer.setWait4Plot(plotBuf.count);

            // Need to add Data Chart Frame as a listener
            removeAllDataChartEventListener();
            // The frame becomes the only listener, so mode and range events reach it, and this
            // panel registers with the frame to learn when it closes.
            addDataChartEventListener(box.dataChartFrame);

            box.dataChartFrame.setSize(DataChartFrame.displayWidth, DataChartFrame.displayHeight);
            box.dataChartFrame.setVisible(true);
            box.dataChartFrame.addDataChartEventListener(this);
            // The combo and Refresh stay disabled so the buffer cannot change while the chart
            // loads.
            cmbBufferList.setEnabled(false);
            btnLoadBuffer.setEnabled(false);

            if (btnBufferAll.isSelected())
            {
                // In All mode, a buffer whose capacity is above 120000 is requested only for
                // readings 1 to 120000; otherwise the whole buffer is requested.
                if (plotBuf.capacity > 120000)
                {
                    new DataChartNewThread(box, box.dataChartFrame, getSelBuffer(), 3, 1, 120000).start();
                }
                else
                {
                    new DataChartNewThread(box, box.dataChartFrame, getSelBuffer(), 3).start();
                }
            }
            else
            {
                // if the buffer range exceeds 120000 readings, chart only the first 120000 of the range

                if (ReadingBufferNumbers[1] - ReadingBufferNumbers[0] > 120000)
                {
                    // Example: a range of 5 to 200000 spans more than 120000, so the plot range
                    // and the request become 5 to 120005.
                    box.dataChartFrame.setPlotRange(ReadingBufferNumbers[0], ReadingBufferNumbers[0] + 120000, true);
                    new DataChartNewThread(box, box.dataChartFrame, getSelBuffer(), 3, ReadingBufferNumbers[0], ReadingBufferNumbers[0] + 120000).start();
                }
                else
                {
                    box.dataChartFrame.setPlotRange(ReadingBufferNumbers[0], ReadingBufferNumbers[1], true);
                    new DataChartNewThread(box, box.dataChartFrame, getSelBuffer(), 3, ReadingBufferNumbers[0], ReadingBufferNumbers[1]).start();
                }
            }
        }
        else
        {
            // Chart already open: pass the edited range on to it
            if (plotBuf != null && box.dataChartFrame != null && plotBufRangeEditted == true)
            {
                // Event type 26 carries the new start and end to the open chart, and the flag is
                // cleared so the same edit is not sent twice.
                fireStateChanged(new DataChartEvent(btnPlot, 26, ReadingBufferNumbers[0], ReadingBufferNumbers[1]));
                plotBufRangeEditted = false;
            }
        }
        // Runs for both new and existing frames, so every Plot click applies the given scale mode.
        if (box.dataChartFrame != null)
            box.dataChartFrame.setDefaults(scaleMode);
    }

    private void removeDataChartFrameTableModelListeners(TableModel tm)
    {
        // tm must be an AbstractTableModel, or the cast throws ClassCastException. Listeners that
        // are JTable views stay attached and all others are removed.
        AbstractTableModel m = (AbstractTableModel) tm;
        TableModelListener[] l = m.getTableModelListeners();
        for (TableModelListener listener : l)
        {
            if (!(listener instanceof JTable))
            {
                tm.removeTableModelListener(listener);
            }
        }
    }

    public void deleteBuffer(String bfName)
    {
        // Removes the name from the combo model and, when a chart is open, sends event type 19
        // with the current selection.
        bufferModel.removeElement(bfName);
        if (box.dataChartFrame != null)
            fireStateChanged(new DataChartEvent(btnPlot, 19, getSelBuffer()));
    }

    private void txtReadingNumEndKeyPressed(java.awt.event.KeyEvent evt)
    {
        // Same validation as the focus-lost handler of the end field.
        updateBufferEndNumber();
    }

    private void txtReadingNumStartKeyPressed(java.awt.event.KeyEvent evt)
    {
        // Same validation as the focus-lost handler of the start field.
        updateBufferStartNumber();
    }

    private void txtReadingNumEndFocusLost(java.awt.event.FocusEvent evt)
    {
        updateBufferEndNumber();
    }

    private void txtReadingNumStartFocusLost(java.awt.event.FocusEvent evt)
    {
        updateBufferStartNumber();
    }

    /**
     * Reset start reading number to the default of 1 if user entered invalid or negative buffer number
     *
     * @return true if user entered valid buffer number; false if invalid
     */
    private boolean updateBufferStartNumber()
    {
        boolean input_OK = true;
        String temp = txtReadingNumStart.getText();
        // Empty text is not an error: the start is stored as -1, no dialog appears, and true is
        // returned.
        if (temp.length() > 0)
        {
            try
            {
                // A number is valid when it is at least 1 and, when a buffer is selected, not
                // above its capacity. For a capacity of 500, "600" and "0" are rejected, while
                // "250" is accepted.
                ReadingBufferNumbers[0] = Integer.parseInt(temp);
                if (ReadingBufferNumbers[0] <= 0)    // Buffer should start at index greater than zero
                {
                    input_OK = false;
                }
                else if (curBuffer != null)
                {
                    if (ReadingBufferNumbers[0] > curBuffer.capacity)
                    {
                        input_OK = false;
                    }
                }
            }
            catch (Exception e)
            {
                // Text that is not an integer, such as "abc", makes parseInt throw
                // NumberFormatException and is treated as invalid.
                input_OK = false;
                if (INST.GlobalLoggingEnable)
                    logger.log(Level.SEVERE, "The specified buffer start index (" + temp + ") is invalid.", e);
            }
            if (input_OK == false)
            {
                JOptionPane.showMessageDialog(this,
                        "The specified buffer start index (" + temp + ") is invalid.", "Error Message", JOptionPane.ERROR_MESSAGE);

                // After the error, both the stored start and the field are reset to 1 in one
                // expression.
                this.txtReadingNumStart.setText(((ReadingBufferNumbers[0] = defaultRBStart) + ""));
            }
            else if (box.dataChartFrame != null)
            {
                // A valid edit while a chart is open marks the range for the next Plot click.
                plotBufRangeEditted = true;
            }
        }
        else
        {
            ReadingBufferNumbers[0] = -1;
        }
        return input_OK;
    }

    /**
     * Access method of start reading number to display
     *
     */
    public int getBufferStartNumber()
    {
        // Returns -1 when the start field was empty at its last check.
        return ReadingBufferNumbers[0];
    }

    /**
     * Reset end reading number to the default of 100 if user entered invalid or negative buffer number
     *
     * @return true if user entered valid buffer number; false if invalid
     */
    private boolean updateBufferEndNumber()
    {
        // Mirror of updateBufferStartNumber for the end field: empty text gives -1, and an invalid
        // value is reset to 100.
        boolean input_OK = true;
        String temp = txtReadingNumEnd.getText();
        if (temp.length() > 0)
        {
            try
            {
                ReadingBufferNumbers[1] = Integer.parseInt(temp);
                if (ReadingBufferNumbers[1] <= 0)    // Buffer end index should be greater than zero
                {
                    input_OK = false;
                }
                else if (curBuffer != null)
                {
                    if (ReadingBufferNumbers[1] > curBuffer.capacity)
                    {
                        input_OK = false;
                    }
                }
            }
            catch (Exception e)
            {
                input_OK = false;
                if (INST.GlobalLoggingEnable)
                    logger.log(Level.SEVERE, "The specified buffer end index (" + temp + ") is invalid.", e);
            }
            if (input_OK == false)
            {
                JOptionPane.showMessageDialog(this, "The specified buffer end index (" + temp + ") is invalid.",
                        "Error Message", JOptionPane.ERROR_MESSAGE);
                this.txtReadingNumEnd.setText((ReadingBufferNumbers[1] = defaultRBEnd) + "");
            }
            else if (box.dataChartFrame != null)
            {
                plotBufRangeEditted = true;
            }
        }
        else
        {
            ReadingBufferNumbers[1] = -1;
        }
        return input_OK;
    }

    /**
     * Access method of end reading number to display
     *
     */
    public int getBufferEndNumber()
    {
        // Returns -1 when the end field was empty at its last check.
        return ReadingBufferNumbers[1];
    }

    private void btnLoginActionPerformed(java.awt.event.ActionEvent evt)
    {
        // The clicked button is passed along so that Unit can work with it directly.
        box.instLogin((JButton) evt.getSource());
    }

    /*
     * Update loop measure interval; the slider works in half-second steps
     */
    private void sldLoopTimeStateChanged(javax.swing.event.ChangeEvent evt)
    {
        // Slider units are half seconds: a value of 1 gives 0.5 s, 20 gives 10.0 s, and 40 gives
        // 20.0 s.
        box.DMMLoopTime = (double) sldLoopTime.getValue() / 2.0;
        txtLoopTime.setText(box.DMMLoopTime + "");

        // Change the interval only when it is playing.
        if (Measure && dTimer != null)
            dTimer.changeInterval(box.DMMLoopTime);
    }

    /*
     * Show the setting dialog of active functions
     */
    private void btnEditDMMSettingActionPerformed(ActionEvent evt)
    {
        // Both edit buttons hand the work to dialogs opened by Unit.
        box.showDMMSettingGUI();
    }

    /*
     * Show the config setting dialog of active functions
     */
    private void btnEditDMMConfigActionPerformed(ActionEvent evt)
    {
        box.showDMMConfigGUI();
    }

    /**
     * Showing 3700/series Help file
     */
    private void btnHelpActionPerformed(java.awt.event.ActionEvent evt)
    {
        if (box != null)
        {
            // Builds the help address from Unit.HelpFileURL: "#" is replaced by the instrument IP
            // address and "#DMM" is appended so the browser opens at the DMM section.
            StringBuffer help = new StringBuffer (Unit.HelpFileURL);
            // Change Help content if it's 707b
            if (box.series_707B_mode || box.series_708B_mode)
            {
                // In 707B or 708B mode, "Series3700" and the one character after it are removed
                // from the address.
                String target = "Series3700";
                int targetIndex = help.indexOf(target);
                if (targetIndex != -1)
                    help = help.delete(targetIndex, targetIndex + target.length() + 1);
            }
            // Replace the "#" placeholder with the instrument IP Address
            int targetIndex = help.indexOf("#");
            help.replace(targetIndex, targetIndex + 1, box.IPAddress);

            // Jump to the DMM section
            help.append("#DMM");
            // The address opens in the system browser when Desktop is supported. If browsing
            // fails, or Desktop is not supported, box.popupHelp shows it instead.
            if (Desktop.isDesktopSupported())
            {
                Desktop desktop = Desktop.getDesktop();
                try
                {
                    desktop.browse(new URI(help.toString()));
                }
                catch (Exception e)
                {
                    logger.log(Level.INFO, "Help file not found.");
                    box.popupHelp(help.toString());
                }
            }
            else
            {
                box.popupHelp(help.toString());
            }
        }
    }

    /**
     * Called in cmbBufferListActionPerformed.
     * Clear current buffer setting when no buffer is selected.
     */
    private void switchOffBufferUse()
    {
        // Acts only when moving to "None" while the buffer flag is still set: it clears the table,
        // disables load and plot, and closes any open chart.
        String bufferName = getSelBuffer();
        if (bufferName.equals("None") && box.DMMUseBuffer)
        {
            // Clear buffer setting
            btnLoadBuffer.setEnabled(false);
            clearRdgTable();
            btnPlot.setEnabled(false);
            toggleReadingBufferNumbers();

            if (box.dataChartFrame != null)
            {
                box.dataChartFrame.closeDataChart();
                box.dataChartFrame = null;
            }
        }
        // The flag is rewritten on every call, so it always ends up matching the current
        // selection.
        box.DMMUseBuffer = !bufferName.equals("None") ? true : false;
    }

    /**
     * Called in cmbBufferListActionPerformed.
     * Use the selected buffer, and update related setting.
     */
    private void switchToBufferUse()
    {
        String bufferName = getSelBuffer();
        // Every selection change starts from an empty table.
        clearRdgTable();

        // Buffer controls are set up only on the move from no buffer to a buffer, which
        // box.DMMUseBuffer being false detects.
        if (!bufferName.equals("None") && !box.DMMUseBuffer)
        {
            toggleBufferNumbers(bufferName);
            enableBufferEdit();
        }
        else if (bufferName.equals("None"))
        {
            selBuf = "None";
        }
        box.DMMUseBuffer = !bufferName.equals("None") ? true : false;
        // A running loop measurement is offered the new buffer as well.
        updateTimerBuffer(selBuf);
    }

    private void enableBufferEdit()
    {
        // Enables Create unless view-only, and the buffer actions only when selBuf names a buffer.
        if (!box.ViewOnly)
        {
            btnCreateBuffer.setEnabled(true);
            if (!selBuf.equals("None"))
            {
                btnEditBuffer.setEnabled(true);
                btnSaveBuffer2USB.setEnabled(true);
                btnLoadBuffer.setEnabled(true);
                btnPlot.setEnabled(true);
                btnBufferAll.setEnabled(true);
                btnBufferRange.setEnabled(true);
            }
        }
    }

    private void updateTimerBuffer(String bufferName)
    {
        // Nothing happens unless a loop measurement is running. If the loop already uses
        // bufferName, the buffer is set again without asking.
        if (Measure && dTimer != null)
        {
            // Asks for confirmation only when the loop is running on a different buffer. Cancel
            // keeps the old buffer, and so does closing the dialog.
            if (!dTimer.getBuffer().equals(bufferName))
            {
                if (JOptionPane.showConfirmDialog(this, "Confirm to change Loop Measure to use buffer " + bufferName + ".",
                        "Loop Measure change buffer confirmation", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
                {
                    return;
                }
            }
            dTimer.changeBuffer(bufferName);
        }

    }

    /*
     * Update start/end of specified buffer when user select use buffer on DMM Setting Panel
     */
    private void toggleBufferNumbers(String bufferName)
    {
        // For a real buffer, it sets curBuffer, fills in any missing range ends, and enables All,
        // Range and the range fields. For "None", it disables them and sets curBuffer to null.
        if (bufferName != null)
        {
            if (!bufferName.equals("None"))
            {
                btnSaveBuffer2USB.setEnabled(!box.ViewOnly);
                Object bM = box.bufferGroup.get(bufferName);
                if (bM != null)
                {
                    // Set current reading buffer
                    curBuffer = (ReadingBufferMember) bM;

                    // Range mode fills an empty start with 1 and an empty end with the smaller of
                    // the capacity and 100. A capacity of 50 gives an end of 50; a capacity of
                    // 1000 gives 100.
                    if (btnBufferRange.isSelected())
                    {
                        // Identify whether buffer range numbers changed between buffer range
                        updateBufferStartNumber();
                        if (ReadingBufferNumbers[0] == -1)
                            ReadingBufferNumbers[0] = 1;
                        updateBufferEndNumber();
                        if (ReadingBufferNumbers[1] == -1)
                        {
                            ReadingBufferNumbers[1] = (int) curBuffer.capacity > (defaultRBStart + defaultRBEnd - 1) ? (defaultRBStart + defaultRBEnd - 1) : (int) curBuffer.capacity;
                        }
                        // A buffer with capacity 0 gets the default end of 100.
                        if (curBuffer.capacity == 0)
                            ReadingBufferNumbers[1] = defaultRBEnd;
                    }

                }
                btnBufferAll.setEnabled(true);
                btnBufferRange.setEnabled(true);
                txtReadingNumStart.setEnabled(true);
                txtReadingNumEnd.setEnabled(true);
                // Run last, so that the range fields enabled above end up enabled only when Range
                // is selected.
                toggleReadingBufferNumbers();
            }
            else
            {
                btnSaveBuffer2USB.setEnabled(false);
                btnBufferAll.setEnabled(false);
                btnBufferRange.setEnabled(false);
                txtReadingNumStart.setEnabled(false);
                txtReadingNumEnd.setEnabled(false);
                curBuffer = null;
            }
        }
    }

    /*
     * Enable/disable buffer reading number range
     */
    private void toggleReadingBufferNumbers()
    {
        // The range fields are editable only in Range mode.
        boolean value = btnBufferRange.isSelected();
        txtReadingNumStart.setEnabled(value);
        txtReadingNumEnd.setEnabled(value);
    }

    /*
     * Clear buffer range numbers and display when no buffer is selected
     */
    private void clearBufferNumbers()
    {
        // Stores 1 and 100 but blanks both fields. The next update call reads the blank text and
        // stores -1.
        ReadingBufferNumbers[0] = 1;
        ReadingBufferNumbers[1] = 100;
        txtReadingNumStart.setText("");
        txtReadingNumEnd.setText("");
    }

    /*
     * Handle 'Measure' button click
     */
    private void btnMeasureActionPerformed(java.awt.event.ActionEvent evt)
    {
        // A single measurement is refused while a scan runs. With a buffer selected, it also needs
        // room in that buffer.
        String bufferName = getSelBuffer();
        if (!box.scanning)
        {

            if (bufferName.equals("None") || (!bufferName.equals("None") && checkBufferCapacity(selBuf)))
            {
                Measure = true;
                show_scan_measure = false;
                // The measure command goes through Unit with the buffer name; a buffer query
                // follows so that the buffer's details are refreshed.
                box.cmdDMMmeasure(selBuf);
                if (!bufferName.equals("None"))
                {
                    box.sendCommand("MN:R_" + selBuf);
                }
            }
        }
        else
        {
            JOptionPane.showMessageDialog(null, "Scan in process.  Stop/Abort scan first.", "Warning Message",
                    JOptionPane.WARNING_MESSAGE);
        }

    }

    /*
     * Check buffer capacity.  Return true if buffer not full.
     *
     * @param bufferName   Buffer name
     * @return True when buffer not full, false for full buffer.
     */
    private boolean checkBufferCapacity(String bufferName)
    {
        // Returns true for "None" or an unknown name. A buffer counts as full when count equals
        // capacity, for example 500 of 500, and then an error dialog is shown.
        boolean result = true;
        if (!bufferName.equals("None"))
        {
            Object bM = box.bufferGroup.get(bufferName);
            if (bM != null)
            {
                ReadingBufferMember buffer = (ReadingBufferMember) bM;
                if (buffer.count == buffer.capacity)
                {
                    JOptionPane.showMessageDialog(this, "Buffer " + selBuf + " is full.", "Error Message",
                            JOptionPane.ERROR_MESSAGE);
                    result = false;
                }
            }
        }

        return result;
    }

    /*
     * Send buffer name to unit handler when user click on Create Buffer button
     */
    private void btnCreateBufferActionPerformed(java.awt.event.ActionEvent evt)
    {
        // Marks the DMM page as the requester, so that updateReadingBufferList selects the new
        // buffer here once it exists.
        if (!box.scanning)
        {
            box.whichCreateBuffer = INST.DMM_PAGE;
            box.showCreateBufferGUI();
        }
        else
        {
            JOptionPane.showMessageDialog(null, "Scan in process.  Stop/Abort scan first.", "Warning Message",
                    JOptionPane.WARNING_MESSAGE);
        }
    }

    /*
     * Send buffer name to unit handler when user click on Edit Buffer button
     */
    private void btnEditBufferActionPerformed(ActionEvent evt)
    {
        // Editing is refused during a scan, and also when the combo holds nothing but "None".
        if (!box.scanning)
        {
            String bufName = (String) cmbBufferList.getSelectedItem();

            // Check there is a buffer besides "None"
            if (cmbBufferList.getItemCount() > 1)
            {

                // With "None" selected, the buffer dialog opens without a specific buffer.
                if (bufName.equals("None"))
                {
                    box.showBufferGUI();
                }
                else
                {
                    // Send query command of clicked buffer to instrument - Required fields for Buffer GUI
                    box.sendCommand("MN:R_" + bufName);

                    // Send query command for other reading buffers on the instrument as well
                    int bufIdx = cmbBufferList.getSelectedIndex();
                    // Queries every other buffer too. The name at position ii is skipped when its
                    // combo index ii + 1 equals the selected index, since the combo holds "None"
                    // at index 0.
                    for (int ii = 0; ii < box.bufferGroup.size(); ii++)
                    {
                        Object[] bNames = box.bufferGroup.keySet().toArray();
                        if (ii + 1 != bufIdx)
                        {
                            box.sendCommand("MN:R_" + (String) bNames[ii]);
                        }
                    }
                    // The dialog opens once all the queries have been sent.
                    box.showBufferGUI(bufName);
                }
            }
            else
            {
                JOptionPane.showMessageDialog(this, "The specified reading buffer does not exist.", "Error Message", JOptionPane.ERROR_MESSAGE);
            }

        }
        else
        {
            JOptionPane.showMessageDialog(null, "Scan in process.  Stop/Abort scan first.", "Warning Message", JOptionPane.WARNING_MESSAGE);
        }
    }

    /*
     * Query a reading range of specified buffer.
     *
     * @param bufferName   Buffer name
     * @param start        buffer start index to read
     * @param end          buffer end index to read
     * @param index        query mode appended to the command
     */
    public void queryHiddenRBReadings(String bufferName, long start, long end, int index)
    {
        // Nothing is sent for a name that is not in box.bufferGroup.
        Object bM = box.bufferGroup.get(bufferName);
        if (bM != null)
        {
            // The placeholders are filled in order #, & and ~. For buffer "buf1", start 5, end 5
            // and index 3, the command becomes MN:E_buf1+5+5+3.
            bufCmd = new StringBuffer("MN:E_#+&+~"); 
            int idx = bufCmd.indexOf("#");
            bufCmd.replace(idx, idx + 1, bufferName);     // Replace # by inserting buffer name.
            idx = bufCmd.indexOf("&");
            bufCmd.replace(idx, idx + 1, start + "");     // Replace & by inserting start index.
            idx = bufCmd.indexOf("~");
            bufCmd.replace(idx, idx + 1, end + "");      // Replace ~ by inserting end index.
            bufCmd.append("+").append(index);

            box.sendCommand(bufCmd.toString());
        }
    }

    /*
     * Reload the data table from the selected reading buffer when user click on 'Refresh Data Table' button
     */
    private void btnLoadBufferActionPerformed(java.awt.event.ActionEvent evt)
    {
        // Needs a real buffer. The combo and Refresh are disabled until addBufferReadings sees the
        // last packet, or until a validation error enables them again.
        if (selBuf.length() > 0 && !selBuf.equals("None"))
        {
            btnLoadBuffer.setEnabled(false);
            cmbBufferList.setEnabled(false);
            clearRdgTable();
            // clear all rb readings
            if (box.bufferLoadMode == 0)
            {
                // -1 marks loading of all buffer entries
                table_range = -1;
                // The whole buffer is requested from its first entry.
                Object bM = box.bufferGroup.get(selBuf);
                if (bM != null)
                {
                    ReadingBufferMember buffer = (ReadingBufferMember) bM;
                    box.queryRBAllEntries(buffer, 0);
                }
            }
            else
            {
                // Both fields are validated before anything is sent; either failing leaves the
                // controls enabled and returns.
                boolean left_option = updateBufferStartNumber();
                if (!updateBufferEndNumber() || left_option == false)
                {
                    btnLoadBuffer.setEnabled(true);
                    cmbBufferList.setEnabled(true);
                    return;
                }
                // The order check runs first. When both fields were empty, both are -1 and pass
                // it, and the next check then rejects them as not greater than zero.
                if (ReadingBufferNumbers[1] >= ReadingBufferNumbers[0])
                {
                    if (curBuffer != null)
                    {
                        if (ReadingBufferNumbers[1] <= 0 || ReadingBufferNumbers[0] <= 0)
                        {
                            JOptionPane.showMessageDialog(this,
                                "Reading buffer range indices should be specified and greater than zero.", "Error Message", JOptionPane.ERROR_MESSAGE);
                            btnLoadBuffer.setEnabled(true);
                            cmbBufferList.setEnabled(true);
                            return;
                        }
                        // For a range of 10 to 50, table_range becomes 40.
                        table_range = ReadingBufferNumbers[1] - ReadingBufferNumbers[0];
                        // Reading 1 is requested before the range, so its timestamp is there to
                        // serve as the base for relative times.
                        box.queryRBReadings(curBuffer.name, 1L, 1L, 1);
                        box.queryRBReadings(curBuffer.name, ReadingBufferNumbers[0], ReadingBufferNumbers[1], 0);
                    }
                    else
                    {
                        JOptionPane.showMessageDialog(this, "Select a reading buffer first.", "Error Message", JOptionPane.ERROR_MESSAGE);
                        btnLoadBuffer.setEnabled(true);
                        cmbBufferList.setEnabled(true);
                    }

                }
                else
                {
                    JOptionPane.showMessageDialog(this,
                            "Start reading index (" + ReadingBufferNumbers[0] + ") must be less than or equal to end reading index (" + ReadingBufferNumbers[1] + ")", "Error Message", JOptionPane.ERROR_MESSAGE);
                    // A reversed range, such as 50 to 10, resets the start to 1 in both the field
                    // and the stored value.
                    txtReadingNumStart.setText((ReadingBufferNumbers[0] = defaultRBStart) + "");
                    btnLoadBuffer.setEnabled(true);
                    cmbBufferList.setEnabled(true);
                }
            }
        }
    }

    /*
     * Clear all rows from readings table when user click on Clear button
     */
    private void btnClearLogActionPerformed(java.awt.event.ActionEvent evt)
    {
        clearRdgTable();
    }

    /*
     * Save current buffer to USB when user click on 'Save to USB...' button
     */
    private void btnSaveBuffer2USBActionPerformed(ActionEvent evt)
    {
        // Works on the item shown in the combo; the name typed in the dialog becomes the file name
        // on the USB drive.
        String bufferName = (String) cmbBufferList.getSelectedItem();
        if (!bufferName.equals("None"))
        {
            String exportName = (String) JOptionPane.showInputDialog(this, "Export Reading Buffer " + bufferName + " to USB as:", "Export Reading Buffer to USB",
                    JOptionPane.WARNING_MESSAGE, Utility.USBIcon, null, bufferName);
            // A name must start with a letter and continue with letters, digits or underscores:
            // "run_1" is accepted, while "1run" and "my file" are rejected. Cancel returns null
            // and shows no message.
            if (exportName != null && exportName.length() > 0 && exportName.matches("[a-zA-Z]+[a-zA-Z0-9_]*"))
            {
                String tmpStr = null;
                // Full leaves tmpStr null, so the shorter command without a format is sent.
                if (btnTimeRelative.isSelected())
                    tmpStr = ICL.RBTimestampFormats[0];
                else if (btnTimeSecs.isSelected())
                    tmpStr = ICL.RBTimestampFormats[1];
                else if (btnTimeTime.isSelected())
                    tmpStr = ICL.RBTimestampFormats[2];
                cmdSaveRB2USB(getSelBuffer(), exportName, tmpStr);
            }
            else
            {
                boolean tmpBoolean = false;
                if (exportName != null)
                {
                    if (exportName.length() == 0)
                        tmpBoolean = true;
                    JOptionPane.showMessageDialog(this, tmpBoolean ? "Empty export reading buffer name." : "Invalid export reading buffer name (" + exportName + ").", "Error Message", JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }

    /*
     * Send command to instrument to save reading buffer as a file in USB
     *
     * @param bufferName           Buffer name to export data
     * @param fileName             File name to save to USB
     * @param tmpStr               Timestamp format, or null for the default
     */
    private void cmdSaveRB2USB(String bufferName, String fileName, String tmpStr)
    {
        // For buffer "buf1", file "data" and no format, the command is dmm.savebuffer("buf1",
        // "/usb1/data"). With a format, its text replaces & as a third argument.
        bufCmd = new StringBuffer("dmm.savebuffer(\"#\", \"/usb1/#\")");
        if (tmpStr != null)
        {
            bufCmd = new StringBuffer("dmm.savebuffer(\"#\", \"/usb1/#\", &)");
            int idx = bufCmd.indexOf("&");
            bufCmd.replace(idx, idx + 1, tmpStr);     // Replace & by inserting timestamp format string.
        }
        // The first # takes the buffer name and the second # takes the file name.
        int idx = bufCmd.indexOf("#");
        bufCmd.replace(idx, idx + 1, bufferName);           // Replace first # by inserting buffer name.
        idx = bufCmd.indexOf("#");
        bufCmd.replace(idx, idx + 1, fileName);             // Replace second # by inserting file name.
        box.sendCommand(bufCmd.toString());
    }

    /*
     * Save readings table to the file when user click on 'Save Table To PC...' button
     */
    private void btnSaveLogActionPerformed(java.awt.event.ActionEvent evt)
    {
        saveTableReadingsToFile();
    }
    
    /**
     * Standalone launcher for the save dialog. It uses the same filters and default folder as Save
     * Table, writes a fixed string to the chosen file, and then exits the JVM.
     */
    public static void main(String[] args)
    {
        /* Create and display the form */
        java.awt.EventQueue.invokeLater(new Runnable()
        {

            public void run()
            {
                // An empty frame acts as the owner of the dialog.
                JFrame f = new JFrame();
                if (Utility.dataSaveDefaultDir == null)
                {
                    Utility.dataSaveDefaultDir = System.getProperty("user.home");
                }
                JFileChooser fc = new JFileChooser(Utility.dataSaveDefaultDir);
                int at = 0;
                // Filters are added from the last file type of group 0 to the first.
                for (int i = Utility.fileTypes[at].length; i > 0; i--)
                {
                    fc.addChoosableFileFilter(new MorpheusFilter(Utility.fileTypes[at][i - 1]));
                }
                fc.setAcceptAllFileFilterUsed(false);
                fc.setFileView(new MorpheusFileView(at));
                try
                {
                    int retval = fc.showSaveDialog(f);
                    if (retval == JFileChooser.APPROVE_OPTION)
                    {
                        File file = fc.getSelectedFile();
                        System.out.println("File (all): " + file.getAbsolutePath());
                        System.out.println("File (name): " + file.getName());

                        // The write is done only when mkdirs reports that it created the parent
                        // directories.
                        boolean dirOK = false;

                        File path = file.getParentFile();

                        if (path != null)
                        {
                            path = path.getAbsoluteFile();
                            dirOK = path.mkdirs();
                            System.out.println("mkdirs status = " + dirOK);
                        }

                        if (dirOK)
                        {
                            FileWriter fw = new FileWriter(file);
                            String testdata = "more Test data";
                            fw.write(testdata);
                            fw.close();
                        }
                    }

                }
                catch (Exception ex)
                {
                    System.out.println("Exception: " + ex);
                }
                System.exit(0);
            }
        });
    }

    /*
     * Save DMM readings table data to the file
     */
    private void saveTableReadingsToFile()
    {
        // The first save opens in the user's home folder; later saves open in the folder of the
        // previous save, kept in Utility.dataSaveDefaultDir.
        if (Utility.dataSaveDefaultDir == null)
        {
            Utility.dataSaveDefaultDir = System.getProperty("user.home");
        }
        chooser = new JFileChooser(Utility.dataSaveDefaultDir);
        int at = 0;
        // Filters are added in reverse order of Utility.fileTypes[0], and the accept-all filter is
        // removed, so every save has a typed filter.
        for (int i = Utility.fileTypes[at].length; i > 0; i--)
        {
            chooser.addChoosableFileFilter(new MorpheusFilter(Utility.fileTypes[at][i - 1]));

        }
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.setFileView(new MorpheusFileView(at));

        int retrival = chooser.showDialog(DMMSetting.this, "Save");

        if (retrival == JFileChooser.APPROVE_OPTION)
        {
            File file = chooser.getSelectedFile();
            // The chosen folder is remembered for the next save, even when the save is cancelled
            // later in this method.
            Utility.dataSaveDefaultDir = file.getParent();
            if (INST.GlobalLoggingEnable)
                logger.info("Path " + Utility.dataSaveDefaultDir);

            // A name without an extension gets the first extension of the active filter; "run"
            // with a filter whose first extension is csv becomes "run.csv".
            if (Utility.getExtension(file) == null)
            {
                // Append the extension of the selected filter
                String fn = file.getAbsolutePath() + "." + ((MorpheusFilter) chooser.getFileFilter()).Ext[0];
                file = new File(fn);
            }

            // Overwriting asks first. Only index 0 ("OK") continues; "Cancel" or closing the
            // dialog keeps the existing file.
            if (file.exists())
            {
                Object[] options =
                {
                    "OK", "Cancel"
                };
                // Option index 0 is "OK"; choosing "Cancel" or closing the dialog keeps the
                // existing file.
                if (JOptionPane.showOptionDialog(DMMSetting.this, file.getName() + " will be overwritten.",
                        "Overwrite Reading File Confirmation", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]) != 0)
                {
                    chooser = null;
                    return;
                }
            }

            // The timestamp format is read once, so the header and every row use the same mode.
            int fmt = box.timestampMode;

            StringBuffer sb = new StringBuffer("");

            // Prepend the base timestamp of the selected buffer
            ReadingBufferMember bfM = (ReadingBufferMember) box.bufferGroup.get(getSelBuffer());
            if (bfM != null && bfM.entries.get(1) != null)
            {
                // The base timestamp is written only when the selected buffer has an entry for
                // reading 1.
                ReadingBufferEntryMember eM = box.bufferGroup.get(getSelBuffer()).entries.get(1);
                timestamp_Member absoluteTimestamp = new timestamp_Member(eM.t_sec, eM.t_nsec);

                sb.append(INST.formatBaseTimestamp(fmt, absoluteTimestamp));
            }

            // create header
            for (int ii = 0; ii < INST.DMMTableDefaultHeaders.length; ii++)
            {
                // Each column other than the timestamp column adds its header followed by a comma.
                // The timestamp column is replaced by the header set of the current mode.
                if (ii != INST.TimestampStartColIndex)
                {
                    sb.append(INST.DMMTableDefaultHeaders[ii]).append(",");
                }
                else
                {
                    switch (box.timestampMode)
                    {
                        case 2: // relative
                            for (int jj = 0; jj < INST.DMMTableRelativeTimeHeaders.length; jj++)
                                sb.append(INST.DMMTableRelativeTimeHeaders[jj]).append(",");
                            break;
                        case 3: // time only
                            for (int jj = 0; jj < INST.DMMTabletimeTimeHeaders.length; jj++)
                                sb.append(INST.DMMTabletimeTimeHeaders[jj]).append(",");
                            break;
                        case 4: // seconds
                            // In Seconds mode, the first two time headers are joined by "."
                            // instead of a comma; with headers A and B, the text is "A.B,".
                            for (int jj = 0; jj < INST.DMMTableRawTimeHeaders.length; jj++)
                            {
                                if (jj == 0)
                                    sb.append(INST.DMMTableRawTimeHeaders[jj]).append(".");
                                else
                                    sb.append(INST.DMMTableRawTimeHeaders[jj]).append(",");
                            }
                            break;
                        default: // full
                            // In Full mode, the comma after the first header is swapped for "+";
                            // with headers A and B, the text is "A+B,".
                            for (int jj = 0; jj < INST.DMMTableDefaultTimeHeaders.length; jj++)
                            {
                                sb.append(INST.DMMTableDefaultTimeHeaders[jj]).append(",");
                                if (jj == 0)
                                    sb.deleteCharAt(sb.length() - 1).append("+");
                            }
                            break;
                    }
                }
            }
            // Replaces the trailing comma of the header line with a newline.
            sb.deleteCharAt(sb.length() - 1).append("\n");

            FileWriter outFile = null;
            try
            {
                boolean bSuccess = true;
                File path = file.getParentFile();

                File dir;

                // A file with no parent folder cannot be written here, and an error dialog names
                // the path instead.
                if (path != null)
                {
                    dir = path.getAbsoluteFile();
                    if (!dir.exists())
                    {
                        bSuccess = dir.mkdirs();
                    }
                }
                else
                {
                    bSuccess = false;
                }

                // Rows are written only after the parent folder exists or has just been created.
                if (bSuccess)
                {
                    outFile = new FileWriter(file);
                    int colunmNum = DMMTable.getColumnCount();

                    int rowNum = DMMTable.getRowCount();

                    // Rows are read from the model's data vector, so the file follows model order
                    // and not any sort shown in the table.
                    Vector dataVector = ((DefaultTableModel) DMMTable).getDataVector(); // Get 1-D Vector from DefaultTableModel

                    // At most 32000 rows are written.
                    for (int ii = 0; ii < Math.min(rowNum, 32000); ii++)
                    {
                        Vector rowVector = (Vector) dataVector.elementAt(ii);   // Got each row Vector

                        for (int jj = 0; jj < colunmNum; jj++)
                        {
                            // Columns 1 and 3 go through INST.convertToUnitStr, column 5 is
                            // reformatted for the saved timestamp mode, and column 6 ends the
                            // line.
                            switch (jj)
                            {
                                case 0:
                                    sb.append((Integer) rowVector.elementAt(jj)).append(",");
                                    break;
                                case 1:
                                    sb.append(INST.convertToUnitStr((String) rowVector.elementAt(jj))).append(",");
                                    break;
                                case 2:
                                case 4:
                                    sb.append((String) rowVector.elementAt(jj)).append(",");
                                    break;
                                case 3:
                                    sb.append(INST.convertToUnitStr((String) rowVector.elementAt(jj))).append(",");
                                    break;
                                case 5:
                                    sb.append(INST.formatTimestampSave(fmt, (String) rowVector.elementAt(jj))).append(",");
                                    break;
                                case 6:
                                    sb.append((String) rowVector.elementAt(jj)).append("\n");
                                    break;
                                default:
                                    break;
                            }
                        }

                    }
                    // trim drops the final newline, so the file does not end with an empty line.
                    outFile.write(sb.toString().trim());
                }
                else
                {
                    String tmpStr;
                    if (path != null)
                    {
                        tmpStr = path.getAbsolutePath();
                    }
                    else
                    {
                        tmpStr = file.getAbsolutePath();
                    }

                    JOptionPane.showMessageDialog(this, "Save Table error: Cannot create path '" + tmpStr + "'",
                            "Error Message", JOptionPane.ERROR_MESSAGE);
                }

            }
            catch (IOException ioe)
            {
                JOptionPane.showMessageDialog(this, "Save Table error:" + ioe.getMessage(),
                        "Error Message", JOptionPane.ERROR_MESSAGE);
                // On a write error the chooser is dropped and the method returns before the
                // success log; the finally block still closes the writer.
                chooser = null;
                return;
            }
            finally
            {
                if (outFile != null)
                    try
                    {
                        outFile.close();
                    }
                    catch (IOException ex)
                    {
                        // Ignore close failure
                    }
            }

            if (INST.GlobalLoggingEnable)
                logger.info("Save file: " + file.getName() + ".");
        }
        else
        {
            if (INST.GlobalLoggingEnable)
                logger.info("Cancelled by user.");
        }
        chooser = null;
    }

    /*
    * Send command to repeatedly send measurement back to Main Panel and Plot Chart
    */
    private void btnLoopMeasureActionPerformed(ActionEvent evt)
    {
        // During a scan the toggle is switched back off with a warning. Otherwise pressing the
        // toggle starts a loop and releasing it stops one.
        if (!box.scanning)
        {
            if (btnLoopMeasure.isSelected())
            {
                String bufferName = getSelBuffer();
                // The loop starts only for "None" or a buffer with room; a full buffer switches
                // the toggle back off.
                if (bufferName.equals("None") || (!bufferName.equals("None") && checkBufferCapacity(selBuf)))
                {
                    Measure = true;
                    btnMeasure.setEnabled(false);
                    // While the loop runs, Measure is disabled and buffer editing is locked.
                    toggleBufferEdit(false);

                    if (!selBuf.equals("None"))
                    {
                        box.sendCommand("MN:R_" + selBuf);
                    }

                    // A new timer repeats measurements at the current loop time on the selected
                    // buffer.
                    dTimer = new DMMTimer(box.DMMLoopTime, selBuf, box);
                }
                else
                {
                    btnLoopMeasure.setSelected(false);
                }
            }
            else
            {
                // Stopping also clears the chart's status text and drops the timer.
                stopLoopMeasure();
                if (box.dataChartFrame != null)
                {
                    box.dataChartFrame.setStatusText("");
                }
                dTimer = null;
            }
        }
        else
        {
            btnLoopMeasure.setSelected(false);
            JOptionPane.showMessageDialog(null, "Scan in process.  Stop/Abort scan first.", "Warning Message", JOptionPane.WARNING_MESSAGE);
        }
    }

    /*
    * Clear wait flag for the next measurement
    */
    public void clearWait4Plot()
    {
        // Forwards to the timer's clserWait4Plot; it does nothing when no loop is running.
        if (dTimer != null)
            dTimer.clserWait4Plot();
    }

    /*
    * Prevent sending next measure command, if waiting for plot in Timer.
    */
    public boolean waitLoopMeasure()
    {
        // True only while a loop runs, meaning that the caller should leave the next measure
        // command to the timer.
        if (Measure && dTimer != null)
            return true;

        return false;
    }

    /*
    * Clear wait flag and send next measure command to Timer after Plot done.
    */
    public void continueLoopMeasure()
    {
        // Tells the timer through ackMeasure that the last reading was handled.
        if (dTimer != null)
            dTimer.ackMeasure();
        return;
    }

    /*
    * Clear wait flag and end the infinity loop in Loop Measurement and DMM Scan
    */
    public void endLoopMeasure()
    {
        // Like stopLoopMeasure, but dTimer keeps its reference after the timer has ended.
        if (Measure && dTimer != null)
        {
            Measure = false;
            dTimer.endTimer();
            btnLoopMeasure.setSelected(false);
            btnMeasure.setEnabled(true);
            toggleBufferEdit(true);
        }

        return;
    }

    /*
    * Set flag to True for reading in scan_measure command.
    */
    public void set_dmm_measure(boolean flag)
    {
        // Marks whether readings now arriving come from a scan measurement.
        show_scan_measure = flag;
    }

    public void clear_Measure_flag()
    {
        // Clears Measure without touching the timer or the buttons.
        Measure = false;
    }

    /*
    * Called to stop/abort active measurement
    */
    public void stopLoopMeasure()
    {
        // Acts only while a loop runs: it ends the timer, drops it, switches the toggle off and
        // unlocks Measure and the buffer controls.
        if (Measure && dTimer != null)
        {
            Measure = false;
            dTimer.endTimer();
            dTimer = null;
            btnLoopMeasure.setSelected(false);
            btnMeasure.setEnabled(true);
            toggleBufferEdit(true);
        }
    }

    public void shutdownInfoDialog()
    {
        // Safe to call repeatedly; the reference is null afterwards.
        if (infoDialog != null)
            infoDialog.dispose();
        infoDialog = null;
    }

    /**
     * Updates reading table when a new dmm packet set is received.  Appends new data to table and plot if loop measurement is active
     *
     * @param p DmmMeasurePacket
     */
    public void addReading(final DmmMeasurePacket p)
    {
        // The LCD line always shows the newest reading, whether or not a table row is added.
        txtLCD.setText(p.formatted);
        txtLCD.invalidate();
        txtLCD.repaint();
        boolean scanPlot = false;
        // A scan reading counts as plotted only when the scan writes into the buffer selected
        // here.
        if (show_scan_measure && box.ScanConfigObj.getSelBuffer().equals(getSelBuffer()))
        {
            scanPlot = true;
        }

        // Readings that arrive while neither a measurement nor a matching scan is active change
        // only the LCD.
        if (Measure || scanPlot)
        {
            // If not use buffer measurement
            if (getSelBuffer().equals("None") && show_scan_measure == false)
            {

                // Without a buffer, rows are numbered in arrival order: the next row is the
                // current row count plus one.
                DMMTableRow = DMMTable.getRowCount() + 1;

                // In Range mode a row is added only inside the range. With a range of 10 to 20,
                // rows 1 to 9 are skipped.
                boolean filled = btnBufferAll.isSelected() ? true : btnBufferRange.isSelected() && ReadingBufferNumbers[0] <= DMMTableRow && ReadingBufferNumbers[1] >= DMMTableRow;
                if (filled)
                {
                    int maxDisplayCount = 32000;
                    // A reading with buf_filled above 0 adds no row.
                    if (p.buf_filled > 0 || DMMTableRow > maxDisplayCount)
                    {
                        if (p.buf_filled > 0)
                        {
                            // A running loop is stopped and the buffer queried again; otherwise
                            // one information dialog appears until the table is cleared.
                            if (btnLoopMeasure.isSelected())
                            {
                                stopLoopMeasure();
                                // Try to update
                                box.sendCommand("MN:R_" + selBuf);
                            }
                            else
                            {
                                if (!dataTableOverLimit)
                                {
                                    dataTableOverLimit = true;
                                    infoDialog = new InformationDialog("Data Table Limit Message", "Reached maximum number of displayable readings (" + maxDisplayCount + "). Clear Table to continue to show data.");
                                    infoDialog.setAlwaysOnTop(true);
                                    infoDialog.setVisible(true);
                                }
                            }
                            return;
                        }
                    }
                    // The row holds index, formatted reading, formatted value, unit, status "N/A",
                    // timestamp and channel "N/A", matching the seven columns.
                    final String readingUnit = INST.getReadingUnit(p.formatted);
                    final Vector row_vals = new Vector();
                    row_vals.add(DMMTableRow);                                  // Index
                    row_vals.add(p.formatted);                           // Main Reading
                    row_vals.add(INST.readingFormatter.format(p.value));      // formatter value
                    row_vals.add(readingUnit);                                 // Units
                    row_vals.add("N/A");                                        // Status

                    // Keep the reading in the measurement buffer
                    measBuf.addEntry(p);
                    // Entry 1 of measBuf supplies the base timestamp for relative times.
                    ReadingBufferEntryMember eM = measBuf.entries.get(1);

                    timestamp_Member absoluteTimestamp0 = new timestamp_Member(eM.t_sec, eM.t_nsec);  // Timestamp for Reading Num = 1
                    timestamp_Member absoluteTimestamp = new timestamp_Member(p.tv_sec, p.tv_nsec);

                    // Exceptional case for first data point.
                    if (DMMTableRow == 1)
                    {
                        // The first row uses its own timestamp as the base, so its relative time
                        // is zero.
                        absoluteTimestamp0 = absoluteTimestamp;
                    }

                    // The absolute timestamp is kept by reading number, so a later change of
                    // format can rebuild the text.
                    box.timestampHash.put(DMMTableRow, absoluteTimestamp);
                    row_vals.add(INST.formatTimestamp(DMMTableRow, absoluteTimestamp, box.timestampMode, absoluteTimestamp0));
                    row_vals.add("N/A");      // Chan                               

                    // An ArrayIndexOutOfBoundsException while adding the row is caught and
                    // ignored.
                    try
                    {
                        ((DefaultTableModel) DMMTable).addRow(row_vals);
                    }
                    catch (java.lang.ArrayIndexOutOfBoundsException ex)
                    {
                        // Ignored
                    }

                    // Outside a loop, a full buffer is reported in an error dialog.
                    if (p.buf_filled > 0 && (Measure == false || dTimer == null))
                    {
                        JOptionPane.showMessageDialog(this, "Buffer (" + selBuf + ") is full. Fill stopped.",
                                "Error Message", JOptionPane.ERROR_MESSAGE);
                    }
                }

            }
            else if (!selBuf.equals("None"))
            {
                // With a buffer selected, no row is built here; count is advanced locally and the
                // new reading is requested from the buffer, and the resulting packet is handled by
                // addBufferReadings.
                Object bM = box.bufferGroup.get(selBuf);
                if (bM != null)
                {
                    ReadingBufferMember buffer = (ReadingBufferMember) bM;
                    if (buffer.name.equals(curBuffer.name) && buffer.count < buffer.capacity)
                    {

                        // In All mode every reading is requested with mode 3 through
                        // queryHiddenRBReadings.
                        if (btnBufferAll.isSelected())
                        {
                            buffer.count++;
                            queryHiddenRBReadings(selBuf, buffer.count, buffer.count, 3);
                        }
                        else if (ReadingBufferNumbers[0] > 0 && buffer.count >= ReadingBufferNumbers[0] - 1)
                        {

                            // In Range mode a reading is requested only inside the range. With a
                            // range of 10 to 20, a count of 9 becomes 10 and reading 10 is
                            // requested, while a count of 20 stops further requests.
                            if (buffer.count < ReadingBufferNumbers[1])
                            {
                                buffer.count++;
                                box.queryRBReadings(selBuf, buffer.count, buffer.count, 0);
                            }
                        }
                    }
                }
            }
        }
    }

    public void clearRdgTable()
    {
        // Removes row 0 once for every row, which empties the model. It also resets the duplicate
        // set, measBuf and the limit flag.
        int rowCount = tblDMMReading.getRowCount();
        for (int ii = 0; ii < rowCount; ii++)
        {
            ((DefaultTableModel) DMMTable).removeRow(0);
        }
        DMMTableIndices.clear();
        measBuf.clearEntries();
        dataTableOverLimit = false;
        clearedFlag = true;
    }

    public void clearRdgBuffer()
    {
        // After clearing, an open chart is told through event type 18 with -1 that the table is
        // empty.
        clearRdgTable();
        if (tblDMMReading.getRowCount() == 0)
        {
            fireStateChanged(new DataChartEvent(btnClearLog, 18, -1));
        }
    }

    /**
     * Updates reading table when a new buffer packet set is received.
     *
     * @param p ReadingBufferEntryPacket
     */
    public void addBufferReadings(ReadingBufferEntryPacket p)
    {
        // Packets arriving while curBuffer is null are ignored.
        if (curBuffer != null)
        {
            if (!getSelBuffer().equals("None"))
            {
                // When the current buffer is not the scan buffer and the packet carries nonzero
                // app_data, the packet is dropped and the controls are enabled again.
                String smpBufName = box.ScanConfigObj.getSelBuffer();
                // Readings for a buffer other than the current one are not added
                if (!curBuffer.name.equals(smpBufName) && p.app_data != 0)
                {
                    btnLoadBuffer.setEnabled(true);
                    cmbBufferList.setEnabled(true);
                    clearedFlag = false;
                    return;
                }
            }

            // The lock on curBuffer keeps two packet handlers from filling the table at the same
            // time.
            synchronized (curBuffer)
            {
                DMMReadingScroll.setAutoscrolls(true);
                Vector row_vals;
                String readingUnit;
                int status;
                if (p.num_entries > 0)
                {
                    // if "None" is selected, don't resize
                    if (getSelBuffer().equals("None"))
                    {
                        return;
                    }
                    // When the selected buffer has no entry 1 yet, the first entry of this packet
                    // is stored as entry 1, so every row has a base timestamp.
                    ReadingBufferEntryMember eM = box.bufferGroup.get(getSelBuffer()).entries.get(1);
                    if (eM == null)
                    {
                        eM = new ReadingBufferEntryMember((int) p.start_index, p.raw[0], p.unit[0], p.t_sec[0], p.t_nsec[0], p.channel[0]);
                        box.bufferGroup.get(getSelBuffer()).entries.put(1, eM);
                    }

                    timestamp_Member absoluteTimestamp0 = new timestamp_Member(eM.t_sec, eM.t_nsec);  // Timestamp for Reading Num = 1
                    timestamp_Member absoluteTimestamp;

                    for (int ii = 0; ii < p.num_entries; ii++)
                    {
                        // Rows are numbered by the position of the reading in the buffer: a packet
                        // starting at 101 with 3 entries gives rows 101, 102 and 103.
                        DMMTableRow = (int) (p.start_index + ii);
                        int maxDisplayCount = 32000;
                        // Loading stops once All mode passes row 32000, or once Range mode passes
                        // 650000 rows beyond the start. One dialog is shown, and the controls are
                        // enabled again.
                        if (btnBufferAll.isSelected() && DMMTableRow > maxDisplayCount || btnBufferRange.isSelected() && DMMTableRow - ReadingBufferNumbers[0] > 650000)
                        {
                            if (!dataTableOverLimit)
                            {
                                dataTableOverLimit = true;
                                JOptionPane.showMessageDialog(this, "Reached maximum number of displayable readings (" + maxDisplayCount + "). Remaining buffer data will not be shown.", "Error Message", JOptionPane.ERROR_MESSAGE);
                            }
                            btnLoadBuffer.setEnabled(true);
                            cmbBufferList.setEnabled(true);
                            clearedFlag = false;
                            return;
                        }

                        // The first entry outside the range ends the packet, and the controls are
                        // enabled again.
                        if (btnBufferRange.isSelected() && (DMMTableRow < ReadingBufferNumbers[0] || DMMTableRow > ReadingBufferNumbers[1]))
                        {
                            btnLoadBuffer.setEnabled(true);
                            cmbBufferList.setEnabled(true);
                            clearedFlag = false;
                            return;         // Reading outside the requested range
                        }

                        absoluteTimestamp = new timestamp_Member(p.t_sec[ii], p.t_nsec[ii]);

                        // Add to table if within range limit or All
                        boolean filled = btnBufferAll.isSelected() ? true : btnBufferRange.isSelected() && ReadingBufferNumbers[0] <= DMMTableRow && ReadingBufferNumbers[1] >= DMMTableRow;

                        // Entries outside the range in Range mode, or entries already in the
                        // table, add no row.
                        if (filled)
                        {
                            // Skip readings already in the table
                            if (DMMTableIndices.contains(absoluteTimestamp) == false)
                            {

                                bufCmd = new StringBuffer("");
                                status = p.status[ii];
                                // Status text is "0" for a zero status. Otherwise it is the name
                                // of every status bit that is set; bits at positions 0 and 2 of
                                // AConstants.BufferStatusBits give BufferStatus[0] followed by
                                // BufferStatus[2].
                                if (status == 0)
                                {
                                    bufCmd.append('0');
                                }
                                else
                                {
                                    for (int bitIndex = 0; bitIndex < AConstants.BufferStatusBits.length; bitIndex++)
                                    {
                                        if ((status & AConstants.BufferStatusBits[bitIndex]) > 0)
                                        {
                                            bufCmd.append(AConstants.BufferStatus[bitIndex]);
                                        }
                                    }
                                }
                                row_vals = new Vector();
                                row_vals.add(DMMTableRow);                                  // Index                                      
                                row_vals.add(p.formatted[ii]);                            // Main Reading
                                row_vals.add(INST.readingFormatter.format(p.raw[ii]));     // formatter value
                                readingUnit = INST.getReadingUnit(p.unit[ii]);
                                row_vals.add(readingUnit);                                 // Units
                                row_vals.add(bufCmd.toString().trim());                   // status
                                // The absolute timestamp is kept by reading number, so
                                // covertCurrentRdgTable can reformat the row later.
                                box.timestampHash.put(DMMTableRow, absoluteTimestamp);
                                row_vals.add(INST.formatTimestamp(DMMTableRow, absoluteTimestamp, box.timestampMode, absoluteTimestamp0));

                                // A channel of "????" is shown as "N/A".
                                if (p.channel[ii].equals("????"))
                                {
                                    row_vals.add("N/A");
                                }
                                else
                                {
                                    String displayChannel = p.channel[ii] + "";
                                    String displayValue = displayChannel;

                                    try
                                    {
                                        // The channel text minus its last character is parsed as a
                                        // channel number. If that channel has a non-empty label,
                                        // the cell becomes number*label; for a number 2003 and
                                        // label Vin, that is "2003*Vin".
                                        displayValue = displayValue.substring(0, displayValue.length() - 1);
                                        // If the number does not parse or has no label, the cell
                                        // keeps the full channel text.
                                        Object chanLabel = box.chanObjGroup.get(new Integer(displayValue));

                                        if (null != chanLabel)
                                        {
                                            ChanObjMember cT = (ChanObjMember) chanLabel;
                                            if (cT.label.length() > 0)
                                            {
                                                displayChannel = displayValue + "*" + cT.label; // Get Label
                                            }
                                        }
                                    }
                                    catch (Exception e1)
                                    {
                                        //Do nothing
                                    }
                                    row_vals.add(displayChannel);                                     // Channel
                                }
                                try
                                {
                                    ((DefaultTableModel) DMMTable).addRow(row_vals);
                                }
                                catch (java.lang.IndexOutOfBoundsException ex)
                                {
                                    // Ignored
                                }
                                // The timestamp is recorded only after the row is added, so later
                                // packets with the same entry are skipped.
                                DMMTableIndices.add(absoluteTimestamp);

                                // An open chart also receives the channel and unit of every new
                                // row.
                                if (box.dataChartFrame != null)
                                {
                                    box.dataChartFrame.updateStaticList(p.channel[ii], readingUnit);
                                }
                            }
                        }
                    }

                    // The expected total is the packet count in All mode, or table_range in Range
                    // mode, never more than the packet count.
                    long this_count = 0;

                    if (box.bufferLoadMode == 0)
                    {
                        this_count = p.get_count();
                    }
                    else
                    {
                        this_count = table_range;
                    }
                    // Example for All mode with a count of 250: a packet starting at 1 with 100
                    // entries gives 101, which is not above 250, so more packets are awaited; a
                    // packet at 201 with 50 entries gives 251 and ends the load.
                    if (this_count > p.get_count())
                        this_count = p.get_count();

                    // More packets are still to come
                    if ((p.get_start_index() + p.get_num_entries()) <= this_count && p.get_num_entries() != 1)
                    {
                        return;
                    }

                    // The last packet enables the combo and Refresh again.
                    cmbBufferList.setEnabled(true);
                    btnLoadBuffer.setEnabled(true);
                    clearedFlag = false;
                }
                else
                {
                    cmbBufferList.setEnabled(true);
                    btnLoadBuffer.setEnabled(true);
                    clearedFlag = false;
                    // An empty packet ends the load. In Range mode, when it belongs to the scan
                    // buffer or carries app_data 0, the range is reset and the user is told that
                    // the range holds no readings.
                    if (box.ScanConfigObj.getSelBuffer().equals(getSelBuffer()) || p.app_data == 0)
                    {
                        if (dmmBufferAll())
                            return;
                        // Both ends are stored as 1 while the fields are blanked.
                        ReadingBufferNumbers[0] = ReadingBufferNumbers[1] = 1;
                        txtReadingNumStart.setText("");
                        txtReadingNumEnd.setText("");

                        String msg = new StringBuilder().append("The selected buffer does ").append("\n").append("not contain readings for the requested range.").toString();
                        JOptionPane.showMessageDialog(this, msg, "Message", JOptionPane.INFORMATION_MESSAGE);
                    }
                }

            }
        }
    }

    /**
     * Advance last reading row in DMM table end only when scroll bar at last reading row,
     * Used to prevent to make above last reading row is current highlighted row while receiving readings
     */
    private void scrollToLastReading(java.awt.event.AdjustmentEvent e)
    {
        // While the user drags the thumb, following stops and the method returns.
        if (e.getValueIsAdjusting())
        {
            sticky_scroll = false;
            return;
        }
        // When value plus extent equals the maximum, the thumb is at the bottom; with a maximum of
        // 1000 and an extent of 200, a value of 800 is at the bottom and following resumes.
        JScrollBar vBar = DMMReadingScroll.getVerticalScrollBar();

        // Get scroll pane's visible amount, i.e. extent of the JscrollBar
        int extent = e.getAdjustable().getVisibleAmount();

        // Check to see if the thumb is at the max, so we can skip changing it
        // The thumb's value + its size is equal to the maximum
        if (vBar.getMaximum() - e.getValue() == extent)
        {
            sticky_scroll = true;
        }

        // Scrolls the vertical scrollbar down if a new row has been added and
        // the user has not scrolled up
        int currentCount = DMMTable.getRowCount();
        // The table scrolls to its end only when the row count has changed and following is on,
        // then records the new count.
        if (currentCount != prevDMMTableRowCount && sticky_scroll)
        {
            vBar.setValue(vBar.getMaximum());
            prevDMMTableRowCount = currentCount;
        }
    }

    /*
     * Collects closed channels found in the DMM query response lines
     */
    public void addClosedChans(String str)
    {
        // The last character of str is dropped, so str is expected to end with one terminator
        // character.
        String temp = str.substring(0, str.length() - 1).trim();     // String without ending newline
        // A "TSP>" line that arrives while not collecting, or any "TSP?" line, starts a new
        // collection.
        if ((appendClosedChan == false && temp.indexOf("TSP>") == 0) || temp.indexOf("TSP?") == 0)
        {
            closedChanBuffer = new StringBuffer();
            appendClosedChan = true;
        }
        else if (temp.indexOf("TSP>") == 0 || temp.indexOf("TSP?") == 0)
        {
            // A "TSP>" line that arrives while collecting ends it. The collected text is split on
            // ';', '(' and ')', and only tokens found in box.ChanObjListModel are kept.
            StringBuffer sb = new StringBuffer();
            StringTokenizer st = new StringTokenizer(closedChanBuffer.toString(), ";()");
            String chanStr;

            while (st.hasMoreTokens())
            {
                chanStr = st.nextToken();
                if (box.ChanObjListModel.contains(chanStr))
                {
                    sb.append(chanStr).append("\n");
                }
            }

            appendClosedChan = false;
        }
        else if (!temp.equalsIgnoreCase("nil"))
        {
            // Other lines are appended, except those reading "nil" in any case.
            closedChanBuffer.append(temp);
        }

    }

    /**
     * Inserts  and deletes channel numbers of newly closed/opened channels at the Closed Channels Panel
     *
     * @param str      Closed Channel String
     * @param option   Close/Open channels flag
     */
    public void insertClosedChans(String str, int option)
    {
        // Option 1 inserts str in sorted order into a newline-separated list, and option 0 removes
        // it. The list is rebuilt in closedChanBuffer.
        String closedChannels = "";
        int strLength = str.length();

        // If not found in closedChannels, insert; else if found, remove
        if ((closedChannels.indexOf(str) < 0) && (option == 1))
        {
            StringTokenizer st = new StringTokenizer(closedChannels, "\n");
            boolean bInserted = false;     // Flag to show if newly closed chan inserted in sorted order
            int stCount = st.countTokens();
            closedChanBuffer = new StringBuffer();
            String closedChan;

            // An empty list becomes str followed by a newline.
            if (stCount == 0)
            {
                closedChanBuffer.append(str).append("\n");
            }
            else
            {
                while (st.hasMoreTokens())
                {
                    closedChan = st.nextToken();
                    if (bInserted == false)
                    {
                        // Entries that sort before str are copied; str goes in front of the first
                        // entry that is not smaller, or after the last entry.
                        if (str.compareTo(closedChan) > 0)
                        {
                            if (st.hasMoreTokens())        // Keep scanning for the sorted position
                            {
                                closedChanBuffer.append(closedChan).append("\n");
                            }
                            else
                            {         // Newly closed chan is greater than the last chan in the sorted string of chan numbers
                                closedChanBuffer.append(closedChan).append("\n").append(str).append("\n");
                                bInserted = true;
                            }
                        }
                        else
                        {        // Newly closed chan inserted in the right space for sorted string array of chan numbers
                            closedChanBuffer.append(str).append("\n").append(closedChan).append("\n");
                            bInserted = true;
                        }
                    }
                    else
                    {
                        closedChanBuffer.append(closedChan).append("\n");
                    }
                }
            }
            chanCloseScroll.validate();
        }
        else if ((closedChannels.indexOf(str) >= 0) && (option == 0))
        {
            // Remove str closed chan numbers and its tags
            closedChanBuffer = new StringBuffer(closedChannels);
            // Removing the last entry removes only its text; removing any other entry also takes
            // its following newline. In "101\n102", removing "101" leaves "102".
            int chanIdx = closedChanBuffer.indexOf(str);
            if (chanIdx + strLength == closedChanBuffer.length())
            {
                closedChanBuffer.replace(chanIdx, chanIdx + strLength, "");
            }
            else
            {
                closedChanBuffer.replace(chanIdx, chanIdx + strLength + 1, "");
            }
            chanCloseScroll.validate();
        }
    }

    public void setAnnun(AnnunPacket p)
    {
        // Each annunciator label is shown when its packet field is positive and hidden otherwise.
        lblRear.setVisible(p.get_rear() > 0);
        lblRel.setVisible(p.get_rel() > 0);
        lblFilt.setVisible(p.get_filt() > 0);
        lblMath.setVisible(p.get_math() > 0);
        lbl4W.setVisible(p.get_a4w() > 0);
        lblAuto.setVisible(p.get_auto0() > 0);
        lblArm.setVisible(p.get_arm() > 0);
        lblTrig.setVisible(p.get_trig() > 0);
        lblStar.setVisible(p.get_star() > 0);
        lblSmpl.setVisible(p.get_smpl() > 0);
    }

    /*
     * Sets value of the settings in table when entered and sent
     * DmmConfigInfoPacket configuration parameter
     */
    public void activeFunction(DmmConfigInfoPacket p)
    {
        // Unit writes the packet's settings into the table model; fireTableDataChanged then
        // repaints every cell.
        box.populateConfigTable(p, activeDMM);
        activeDMM.fireTableDataChanged();
        try
        {
            // The calling thread pauses for 100 ms before activeTableSet is set.
            Thread.sleep(100);
        }
        catch (Exception ex)
        {
            assert (false);
        }
        activeTableSet = true;
    }

    public void updateDMMConfig(DmmConfigInfoPacket p)
    {
        synchronized (box.DMMConfigVector)
        {
            // A known name is updated in place, and copyDMMConfigMember gets true only when the
            // stored member already has a configName.
            Object dMMConfigMember = box.DMMConfigGroup.get(p.name);
            if (dMMConfigMember != null)
            {
                DMMConfigMember member = (DMMConfigMember) dMMConfigMember;
                if (member.configName.length() == 0)
                    DMMConfigMember.copyDMMConfigMember(p, member, false);
                else
                    DMMConfigMember.copyDMMConfigMember(p, member, true);
            }
            else
            {
                DMMConfigMember member = new DMMConfigMember(p);
                String name = member.configName;
                // A new name is added to the name vector, the group map and the combo model, and
                // becomes selected. The scan page, if present, gets the updated model.
                if (!box.DMMConfigVector.contains(name))
                {
                    box.DMMConfigVector.add(name);
                    box.DMMConfigGroup.put(member.configName, member);
                    box.DMMConfigModel.addElement(name);
                    box.DMMConfigModel.setSelectedItem(name);
                    if (box.ScanConfigObj != null)
                        box.ScanConfigObj.updateScanDMM(box.DMMConfigModel);
                }
            }
        }
    }

    /*
     * Sets value of the settings in table when entered and sent
     * DMMConfigMember configuration parameter
     */
    public void activeFunction(DMMConfigMember p)
    {
        // Same steps as the packet version, with the settings taken from a stored DMMConfigMember.
        box.populateConfigTable(p, activeDMM);
        activeDMM.fireTableDataChanged();
        try
        {
            Thread.sleep(100);
        }
        catch (Exception ex)
        {
            assert (false);
        }
        activeTableSet = true;
    }

    /**
     * Updates the model for the Reading Buffer list when a new buffer is created and when a new buffer is deleted or edited
     *
     * @param bufList   buffer list vector
     * @param action    new or deleted buffer name
     */
    public void updateReadingBufferList(Vector bufList, String[] action)
    {
        // Update the buffer combo model
        INST.updateCmbModel(bufferModel, bufList, action);
        // A new buffer is selected here only when this page or the boot page asked for it; the
        // DMM_PAGE bit is then cleared so later updates do not select it again.
        if (box.whichCreateBuffer == INST.BOOT_PAGE || box.whichCreateBuffer == INST.DMM_PAGE)
        {
            box.whichCreateBuffer = box.whichCreateBuffer & ~INST.DMM_PAGE;

            // The combo's first action listener is removed while the new buffer is selected, so
            // cmbBufferListActionPerformed does not clear and reload the table.
            if (action != null && action.length > 0) // Action added
            {
                // Select the new buffer without triggering the combo box handler
                ActionListener[] listeners = cmbBufferList.getActionListeners();
                ActionListener listener = listeners[0];
                cmbBufferList.removeActionListener(listener);
                cmbBufferList.setSelectedItem(action[action.length - 1]);
                // selBuf, curBuffer and prevBufferName are set to the new buffer, so the next
                // combo event for the same name does nothing.
                selBuf = action[action.length - 1];
                curBuffer = (ReadingBufferMember) box.bufferGroup.get(selBuf);
                prevBufferName = selBuf;
                cmbBufferList.addActionListener(listener);
            }
        }
        
        // Button states are refreshed and an open chart gets event type 19 on every update.
        enableBufferEdit();

        if (box.dataChartFrame != null)
            fireStateChanged(new DataChartEvent(btnPlot, 19, getSelBuffer()));
    }


    /*
     * Model of the reading buffer combo box
     */
    public DefaultComboBoxModel getReadingBufferModel()
    {
        // Other pages can use this model to list the same buffer names.
        return bufferModel;
    }

    /*
     * Reading Buffer is 'None' when displaying measured reading only (not buffered data)
     */
    public boolean getMeasRdgOnly()
    {
        // True when measured readings are shown without a buffer.
        return getSelBuffer().equals("None");
    }

    public String getSelBuffer()
    {
        // Returns the name selected in the combo; "None" stands for no buffer.
        String str = (String) cmbBufferList.getSelectedItem();
        return str.equals("None") ? "None" : str;
    }

    public boolean getUseBuffer()
    {
        // True when a real buffer is selected.
        return !getSelBuffer().equals("None");
    }

    /**
     * Identifies whether to populate reading data table and activate buffer controls when buffer is not empty and "None"
     *
     * @param evt         ActionEvent
     */
    private void cmbBufferListActionPerformed(java.awt.event.ActionEvent evt)
    {
        // selBuf is updated first; an event that repeats the previous selection stops here.
        String bufferName = getSelBuffer();
        selBuf = bufferName;
        if (selBuf.equals(prevBufferName))
            return;
        prevBufferName = selBuf;
        // curBuffer is null when the name, such as "None", has no buffer.
        curBuffer = box.bufferGroup.get(selBuf);

        // Clear the flag first when no buffer is selected
        box.DMMUseBuffer = false;
        // The flag is cleared so that switchToBufferUse treats a real buffer as newly selected. An
        // open chart gets event type 19 with the new name.
        if (box.dataChartFrame != null)
            fireStateChanged(new DataChartEvent(btnPlot, 19, bufferName));

        switchToBufferUse();

        if (!bufferName.equals("None"))
        {
            
            // In view-only mode range setup and Edit are skipped, but Refresh and Plot are still
            // enabled and the buffer is loaded.
            if (!box.ViewOnly)
            {
                toggleBufferNumbers(bufferName);
                btnEditBuffer.setEnabled(true);
            }
            btnLoadBuffer.setEnabled(true);
            btnPlot.setEnabled(true);
            autoPopulateBufTable(selBuf);
        }
        else
        {
            // Choosing "None" disables the buffer actions and resets the range to 1 to 100.
            btnEditBuffer.setEnabled(false);
            toggleBufferNumbers(bufferName);
            btnLoadBuffer.setEnabled(false);
            btnPlot.setEnabled(false);
            switchOffBufferUse();
            txtReadingNumStart.setText((ReadingBufferNumbers[0] = defaultRBStart) + "");
            txtReadingNumEnd.setText((ReadingBufferNumbers[1] = defaultRBEnd) + "");
        }
    }
    
    /**
     * Auto-populate buffer readings for the selected/newly added buffer based on range of reading numbers
     *
     * @param name      Buffer Name
     */
    private void autoPopulateBufTable(String name)
    {
        // A buffer with nonzero capacity disables Refresh and the combo until its readings arrive.
        clearRdgTable();
        ReadingBufferMember rdM = box.bufferGroup.get(name);
        if (null != rdM && rdM.capacity != 0)
        {
            btnLoadBuffer.setEnabled(false);  // disabled until the buffer readings are received
            cmbBufferList.setEnabled(false);
        }

        // All mode requests every entry; Range mode requests only a valid range where the start is
        // above 0 and the end is not below it.
        if (btnBufferAll.isSelected())
        {
            box.queryRBAllEntries(rdM, 0);
        }
        else if (ReadingBufferNumbers[0] > 0 && ReadingBufferNumbers[1] >= ReadingBufferNumbers[0])
        {
            box.queryRBReadings(name, ReadingBufferNumbers[0], ReadingBufferNumbers[1], 0);
        }
    }

    /*
     * Select the given buffer in the combo box
     */
    public void selQueryRB(String selBfName)
    {
        // Selecting the name fires the combo handler, which loads that buffer when it differs from
        // the previous selection.
        cmbBufferList.setSelectedItem(selBfName);
    }

    /**
     * Disable/Enable DMM GUI component based on active DMM's selected buffer.
     *
     * @param value Boolean that represents status of GUI.
     */
    private void toggleBufferEdit(boolean value)
    {
        // Buffer controls follow value only when a buffer is selected, and stay off while a loop
        // runs. Refresh and Plot follow the selection alone.
        boolean val = value && !getSelBuffer().equals("None") ? true : false;
        if (Measure && dTimer != null)
            val = false;

        btnBufferAll.setEnabled(val);
        btnBufferRange.setEnabled(val);
        btnEditBuffer.setEnabled(val);
        btnLoadBuffer.setEnabled(!getSelBuffer().equals("None"));
        btnSaveBuffer2USB.setEnabled(val);
        btnPlot.setEnabled(!getSelBuffer().equals("None"));
        txtReadingNumStart.setEnabled(val);
        txtReadingNumEnd.setEnabled(val);
                
        // The remaining controls follow value directly.
        val = value;
        cmbBufferList.setEnabled(val);
        btnCreateBuffer.setEnabled(val);
        btnTimeRelative.setEnabled(val);
        btnTimeSecs.setEnabled(val);
        btnTimeTime.setEnabled(val);
        btnTimeDefault.setEnabled(val);
        btnSaveLog.setEnabled(val);
        btnEditDMMSetting.setEnabled(val);
        btnEditDMMSetting.setForeground(val ? Color.BLACK : Utility.BUTTON_DISABLE_GRAY);
        btnEditDMMConfig.setEnabled(val);
        btnEditDMMConfig.setForeground(val ? Color.BLACK : Utility.BUTTON_DISABLE_GRAY);
    }

    public Unit getUnit()
    {
        return box;
    }

    public void setUnit(Unit box)
    {
        this.box = box;
    }

    /**
     * Adds a listener for data chart events
     *
     * @param dcel DataChartEventListener
     */
    public void addDataChartEventListener(DataChartEventListener dcel)
    {
        // The listener is added under the DataChartEventListener class key used by
        // fireStateChanged.
        dataChartListeners.add(DataChartEventListener.class, dcel);
    }

    public void removeAllDataChartEventListener()
    {
        // The listener list alternates class keys and listeners. Only the listener entries pass
        // the instanceof test, so each listener is removed once.
        for (Object o : dataChartListeners.getListenerList())
        {
            if (o != null && o instanceof DataChartEventListener)
            {
                dataChartListeners.remove(DataChartEventListener.class, (DataChartEventListener) o);
            }
        }
    }

    /**
     * Removes a listener for data chart events
     *
     * @param dcel DataChartEventListener
     */
    public void removeDataChartEventListener(DataChartEventListener dcel)
    {
        dataChartListeners.remove(DataChartEventListener.class, dcel);
    }

    /**
     * Notifies the registered listeners of a data chart event
     *
     * @param evt DataChartEvent
     */
    private void fireStateChanged(DataChartEvent evt)
    {
        // Listeners are called from the last added to the first, stepping over class and listener
        // pairs.
        Object[] listeners = dataChartListeners.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == DataChartEventListener.class)
            {
                ((DataChartEventListener) listeners[i + 1]).stateChanged(evt);
            }
        }
    }
    
    private JTextField txtLCD;
    private JRadioButton btnTimeSecs;
    /**
     * The only public button, used by code outside this class.
     */
    public JButton btnLogin;
    private JRadioButton btnTimeRelative;
    private JComboBox cmbBufferList;
    private JToggleButton btnLoopMeasure;
    private JButton btnSaveLog;
    private JRadioButton btnBufferAll;
    private JTextField txtReadingNumEnd;
    private JTextField txtReadingNumStart;
    private JRadioButton btnBufferRange;
    private JButton btnClearLog;
    private JButton btnCreateBuffer;
    private JTextField txtLoopTime;
    private javax.swing.JButton btnEditDMMSetting;
    private javax.swing.JButton btnEditDMMConfig;
    private javax.swing.JTable activeDMMtbl;
    private JScrollPane chanCloseScroll;
    private javax.swing.JButton btnLoadBuffer;
    private javax.swing.JButton btnEditBuffer;
    private javax.swing.JSlider sldLoopTime;
    private javax.swing.JScrollPane DMMReadingScroll;
    private javax.swing.JTable tblDMMReading;
    private javax.swing.JButton btnMeasure;
    private javax.swing.JButton btnSaveBuffer2USB;
    private javax.swing.JRadioButton btnTimeDefault;
    private javax.swing.JRadioButton btnTimeTime;
    private javax.swing.JLabel lblRear;
    private javax.swing.JLabel lblRel;
    private javax.swing.JLabel lblAuto;
    private javax.swing.JLabel lblFilt;
    private javax.swing.JLabel lblMath;
    private javax.swing.JLabel lbl4W;
    private javax.swing.JLabel lblArm;
    private javax.swing.JLabel lblTrig;
    private javax.swing.JLabel lblStar;
    private javax.swing.JLabel lblSmpl;

}
