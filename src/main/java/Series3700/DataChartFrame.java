/*
 * Charts the readings of one reading buffer in a Swing window, with line or scatter style, an
 * index or timestamp X axis, and one, two or normalized Y axes filtered by channel and by function
 * (the reading's unit string). Each option control rewrites a bit field (chartStyle, XAxisData,
 * YAxisStyle, YAxisData, YAxisLog), sends a DataChartEvent to the registered listeners and usually
 * calls autoPlot. autoPlot rebuilds every series from the whole buffer while holding its monitor;
 * addDynamicData instead appends newly arrived readings to the series already drawn. Overflow
 * readings are kept off the chart and queued, up to 50, for an overflow table dialog that is
 * created when first needed. The frame and its DataChartView register as listeners of each other,
 * and stateChanged handles the event types sent back by the view and the overflow table.
 */
package Series3700;

import com.sellevo.utility.Loader;
import com.ve.kavachart.chart.Dataset;
import com.ve.kavachart.chart.Datum;
import com.ve.kavachart.chart.Globals;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.AbstractListModel;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.ListModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.basic.BasicSplitPaneDivider;

/**
 * Serves as the ActionListener for every toolbar button, as a TableModelListener whose DELETE
 * events empty the channel and function lists, and as a DataChartEventListener for events coming
 * back from its chart view and overflow table.
 */
public class DataChartFrame extends JFrame implements ActionListener, TableModelListener, DataChartEventListener {
	
	/**
	 * Volatile because other threads read it through isRePlotting; autoPlot sets it true while
	 * rebuilding and sets it back to false on each path that gets past the null-buffer check.
	 */
	private volatile boolean stopUpdateBufReadings = false;

	/**
	 * Overflow dialog, null until the first overflow event (type 31) or a click on View Overflow
	 * creates it; shutdownOverflowTable disposes it and sets it back to null.
	 */
	private DataChartOverflowTable oTable;

	/**
	 * Overflow readings waiting for the overflow table, capped at 50 by the checkDataOverflow
	 * overloads. The same list object is passed to the table's constructor, so each add and clear
	 * here is done under DataChartOverflowTable.overflow_sync_object.
	 */
	private ArrayList<ReadingBufferEntryMember> overflowData50 = new ArrayList<ReadingBufferEntryMember>();

	/**
	 * Only stored by setPlotStartIndex and returned by getPlotStartIndex; it stays -1 until set.
	 */
	private int plostStartIndex = -1;
	
	/**
	 * Y-axis title derived from the units seen. It is the single unit while only one has appeared;
	 * otherwise it is "" in buildAllDataset and "Channel" in addDynamicDataBySingleFilter.
	 */
	private String YAxisUnitStr = "";
	
	/**
	 * Set when a pass meets a unit not yet in oneYAxisUnit; the single- and double-filter plots
	 * then rewrite the axis names after building.
	 */
	private boolean changeYAxisUnit = false;

	/**
	 * Distinct unit strings met while building single-axis series. autoPlot empties it before each
	 * full replot, so its size tells whether one unit or several are on the axis.
	 */
	private TreeSet oneYAxisUnit = new TreeSet();

	/**
	 * Buffer being plotted. The no-argument constructor leaves it null, and then autoPlot returns
	 * at once and getPlotBuffer reports "None".
	 */
	private ReadingBufferMember buffer;

	/**
	 * ACCESS INDICATOR
	 */
	private int openOwner = 21;

	/**
	 * When true, every builder skips readings whose key or index lies outside plotRange, with both
	 * ends included.
	 */
	private boolean plotByRange = false;

	/**
	 * Inclusive start and end of the plotted range, set by setPlotRange or by event 26. These
	 * values are only consulted while plotByRange is true.
	 */
	private int[] plotRange = {0, 0};

	/**
	 * Longest series name met in the multi-series paths; autoPlot resets it to "" before each
	 * rebuild.
	 */
	private String maxLegend = "";

	/**
	 * Outcome of the last selection check. It is true when a plot was skipped because the function
	 * or channel list lacked the required selection, and callers read it through isMissingSel.
	 */
	private boolean missingSel = false;

	/**
	 * Set by plotByDoubleFilter when the drawn Y axis starts below zero; while it is true,
	 * chkYLogActionPerformed refuses the log scale.
	 */
	private boolean negativeData = false;

	/**
	 * Instrument model that supplies the buffer group, the active scan, the scanning flag and
	 * preference storage; the no-argument constructor leaves it null.
	 */
	private Unit box;

	DataQueryThread dataQuery;

	/**
	 * Channels shown in chanList, kept in sorted order. Its monitor also guards funcListModel in
	 * the list update methods.
	 */
	private DefaultListModel chanListModel = new DefaultListModel(); 

	/**
	 * Function names, meaning the readings' unit strings, shown in funcList and kept sorted by the
	 * same update methods.
	 */
	private DefaultListModel funcListModel = new DefaultListModel(); 

	/**
	 * GLOBALS
	 */
	Globals global = new Globals();

	/**
	 * EVENT LISTENER
	 */
	private final EventListenerList dataChartListeners = new EventListenerList();

	/**
	 * DATA CHART CANVAS
	 */
	DataChartView chartView;

	/**
	 * DIMENSION COMPONENTS
	 */
	public static int displayWidth = 940;

	/**
	 * Shared by every frame: initComponents uses this height for the window and sizes the chart
	 * view to this height minus 80.
	 */
	public static int displayHeight = 600;

	/**
	 * Pixel position the left control pane is pinned to; allSplitPanePropertyChange moves the
	 * divider back to it.
	 */
	public static int dividerLoc = 260;

	/**
	 * OPTIONS
	 */
	private int chartStyle = 1;

	/**
	 * X-axis bit field. 4 selects index and 8 selects timestamp; the high nibble holds the
	 * timestamp format: 0x10 relative, 0x20 seconds, 0x40 time, 0x80 full. The default 136 is
	 * 0x88, which means timestamp in full format.
	 */
	private int XAxisData = 136;

	/**
	 * Y-axis layout bit field, as set by toggleFuncCardsPanel: 0x10 one axis, 0x20 two axes, 0x40
	 * normalized axes. The default 16 is one axis.
	 */
	private int YAxisStyle = 16;

	/**
	 * Y-data filter bit field: 1 channel filter off, 2 all channels, 4 selected channels, 8
	 * function filter off, 0x10 all functions, 0x20 selected functions. The default 18 is 0x12,
	 * all channels and all functions.
	 */
	private int YAxisData = 18;

	/**
	 * 1 for a linear Y axis and 2 for a logarithmic one, as written by chkYLogActionPerformed.
	 */
	private int YAxisLog = 1;

	/**
	 * Mode bits handed to the chart view and saved with the preferences. tableChanged acts only
	 * while the 0x100 bit is set, and setDefaults rewrites the bits for owner 22.
	 */
	private int chartMode = 256;

	/**
	 * Copied from addDynamicData's refreshChart argument so that the dynamic helpers also redraw
	 * when the instrument is not scanning.
	 */
	private boolean need_to_refresh_chart = false;

    CardLayout cards;

	/**
	 * DATA VIEW COMPONENTS
	 */
	private JSplitPane allSplitPane;
	private JLabel lblChartStyle;
	private JComboBox cmbChartStyle;
	private JLabel lblXAxis;
	private JComboBox cmbXAxis;
	private JRadioButton btnRelative;
	private JRadioButton btnSeconds;
	private JRadioButton btnTime;
	private JRadioButton btnFull;
	private JLabel lblChartType;
	private JComboBox cmbChartType;
	private JPanel chkChanPanel;
	private JCheckBox chkChannel;
	private JLabel lblChannel;
	private JPanel functionSelectPanel;
	private JPanel chkFuncPanel;
	private JLabel lblFunction;
	private JCheckBox chkFunction;
	private JPanel TwoFuncLabelPanel;
	private JLabel lbl2Func;
	private JPanel MultiFuncLabelPanel;
	private JLabel lblMultiFunc;
	private JSplitPane YAxisSplit;
	private JPanel YChanPanel;
	private JPanel chanGroupPanel;
	private JPanel chanBtnPanel;
	private JRadioButton btnAllChan;
	private JRadioButton btnSelChan;
	private JScrollPane scrollPane1;
	private JList chanList;
	private JPanel YFuncPanel;
	private JPanel funcGroupPanel;
	private JPanel AllFuncBtnPanel;
	private JRadioButton btnAllFunction;
	private JRadioButton btnSelFunction;
	private JScrollPane scrollPane2;
	private JList funcList;
	private JPanel chkYLogPanel;
	private JCheckBox chkYLog;
	private JPanel btnDynamicCtrlPanel;
	private JCheckBox chkAutoUpdate;
	private JPanel viewPanel;
	private JPanel toolBarPanel;
	private JLabel lblStatus;
	private JPanel btnPanel;
	private JButton btnClose;
	private JButton btnExport;
	private JButton btnOverflow;
	private JPanel toolPanel;
	private JScrollPane chartScroll;
	private JPanel cPanel;
	/**
	 * Action commands carried by the toolbar buttons; actionPerformed passes them on to chartView
	 * unchanged.
	 */
	public static final String ACTION_ZOOM_IN = "zoomin";
	public static final String ACTION_ZOOM_OUT = "zoomout";
	public static final String ACTION_PAN = "pan";
	public static final String ACTION_ERASE = "erase";
	public static final String ACTION_AUTOSCALE = "autoscale";
	public static final String PLOT_X_AXIS_LOG = "PLOT_X_AXIS_LOG";
	public static final String PLOT_Y_AXIS_LOG = "PLOT_Y_AXIS_LOG";
	public static final String ACTION_PRINT = "print";

	/**
	 * TOOLBAR COMPONENTS
	 */
	private JToolBar toolbar;
	private JToggleButton toggleZoomIn;
	private JToggleButton toggleZoomOut;
	private JToggleButton togglePan;
	private JToggleButton toggleEraser;
	private JButton btnAutoScale;
	/**
	 * Never placed on screen. It only serves as the source of synthetic RESET_TOOLBAR events, and
	 * because it is a plain button rather than a toggle, excludeOtherButtons clears all four tool
	 * toggles for it.
	 */
	private JButton btnResetToolbar = new JButton();

	/**
	 * INSTANCE LOGGER
	 */
	private final Logger logger = Logger.getLogger(ScriptEditorPanel.class.getName());

	/**
	 * Icons are loaded once per class. For each tool, the _active image is passed to
	 * createToolBarToggleButton as the selected icon and the _sel image as the rollover icon.
	 */
	private static final ImageIcon zoomInIcon = Loader.createIcon(DataChartFrame.class, "images/zoomin.png");
	
	private static final ImageIcon zoomInDisabledIcon = Loader.createIcon(DataChartFrame.class, "images/zoomin_disabled.png");

	private static final ImageIcon zoomInSelIcon = Loader.createIcon(DataChartFrame.class, "images/zoomin_sel.png");
	
	private static final ImageIcon zoomInActiveIcon = Loader.createIcon(DataChartFrame.class, "images/zoomin_active.png");
	
	private static final ImageIcon zoomOutIcon = Loader.createIcon(DataChartFrame.class, "images/zoomout.png");

	private static final ImageIcon zoomOutDisabledIcon = Loader.createIcon(DataChartFrame.class, "images/zoomout_disabled.png");
	
	private static final ImageIcon zoomOutSelIcon = Loader.createIcon(DataChartFrame.class, "images/zoomout_sel.png");

	private static final ImageIcon zoomOutActiveIcon = Loader.createIcon(DataChartFrame.class, "images/zoomout_active.png");
	
	private static final ImageIcon panIcon = Loader.createIcon(DataChartFrame.class, "images/pan.png");

	private static final ImageIcon panDisabledIcon = Loader.createIcon(DataChartFrame.class, "images/pan_disabled.png");
	
	private static final ImageIcon panSelIcon = Loader.createIcon(DataChartFrame.class, "images/pan_sel.png");
	
	private static final ImageIcon panActiveIcon = Loader.createIcon(DataChartFrame.class, "images/pan_active.png");
	
	private static final ImageIcon autoscaleIcon = Loader.createIcon(DataChartFrame.class, "images/autoscale.png");

	private static final ImageIcon autoscalePressedIcon = Loader.createIcon(DataChartFrame.class, "images/autoscale_pressed.png");
	
	private static final ImageIcon autoscaleSelIcon = Loader.createIcon(DataChartFrame.class, "images/autoscale_sel.png");
	
	private static final ImageIcon printerIcon = Loader.createIcon(DataChartFrame.class, "images/printer.png");
	
	private static final ImageIcon printerPressedIcon = Loader.createIcon(DataChartFrame.class, "images/printer_pressed.png");
	
	private static final ImageIcon printerSelIcon = Loader.createIcon(DataChartFrame.class, "images/printer_sel.png");

	private static final ImageIcon eraserIcon = Loader.createIcon(DataChartFrame.class, "images/eraser.png");

	private static final ImageIcon eraserDisabledIcon = Loader.createIcon(DataChartFrame.class, "images/eraser_disabled.png");
	
	private static final ImageIcon eraserSelIcon = Loader.createIcon(DataChartFrame.class, "images/eraser_sel.png");
	
	private static final ImageIcon eraserActiveIcon = Loader.createIcon(DataChartFrame.class, "images/eraser_active.png");
	
	/**
	 * Builds the window with the default option fields and no buffer or instrument, as main does,
	 * so autoPlot returns at once.
	 */
	public DataChartFrame() {
		initComponents();
	}

    /**
     * Copies the saved options into the fields before initComponents so the controls start in the
     * matching state. It fills both lists from the buffer first, so the buffer must not be null
     * here.
     */
    public DataChartFrame(ReadingBufferMember buffer, Unit box, int chartStyle, int XAxisData, int YAxisStyle, int YAxisData, int YAxisLog, int chartMode) {
    	this.box = box;
    	this.buffer = buffer;
    	this.chartStyle = chartStyle;
    	this.XAxisData = XAxisData;
    	this.YAxisStyle = YAxisStyle;
    	this.YAxisData = YAxisData;
    	this.YAxisLog = YAxisLog;
    	this.chartMode = chartMode;
    	setChanFuncLists();
        initComponents();
    }
 
    /**
     * The returned name is also the key the dynamic helpers use to fetch the active buffer again
     * from box.bufferGroup.
     */
    public String getPlotBuffer() {
    	
    	if (buffer == null)
    		return "None";
    	
    	return buffer.name;
    }

    /**
     * Replaces both list models with the distinct channels and unit strings of every buffer entry.
     * The TreeSets sort them and drop duplicates, so entries on channels 102, 101 and 102 give the
     * rows 101 and 102.
     */
    private void setChanFuncLists() {
    	
    	String chan;
    	Integer idx;
    	ReadingBufferEntryMember be;

    	TreeSet chanSet = new TreeSet();
    	TreeSet funcSet = new TreeSet();

		for (Iterator i = buffer.entries.keySet().iterator(); i.hasNext();) {
			
        	idx = (Integer) i.next();
        	be = buffer.entries.get(idx);
        	chanSet.add(be.channel);
        	funcSet.add(be.unitStr);
		}
		
		chanListModel.clear();
		funcListModel.clear();
		
		for (Iterator i1 = chanSet.iterator(); i1.hasNext();) {
    		chan = (String) i1.next();
			chanListModel.addElement(chan);
		}
		
		for (Iterator i2 = funcSet.iterator(); i2.hasNext();) {
			chan = (String) i2.next();
			funcListModel.addElement(chan);
		}
    }
    
    /**
     * Inserts one channel and one function at their sorted positions without clearing the models;
     * a value that is already listed changes nothing.
     */
    private void updateChanFuncLists(String chan, String func) {
    	
    	int i;
    	String s;
    	
    	synchronized (chanListModel) {
    		
	    	// Merges the current rows with the new channel in a TreeSet and counts the walk to
	    	// find its position. With rows 101 and 103 and chan 102, the walk reaches 102 at i =
	    	// 1, so 102 goes between them. The position is only right when the model is already
	    	// sorted.
	    	if (!chanListModel.contains(chan)) {
		    	TreeSet chanSet = new TreeSet();
		    	for (Enumeration e = chanListModel.elements(); e.hasMoreElements();) {
		    		chanSet.add((String) e.nextElement());
		    	}
		    	chanSet.add(chan);
		    	i = 0;
		    	for (Iterator i1 = chanSet.iterator(); i1.hasNext(); i++) {
		    		
	    			s = (String) i1.next();
	    	    	
	    	    	if (s.equals(chan))
	    	    		chanListModel.add(i, chan);
		    	}
	    	}
	    	
	    	// Same sorted insertion for the function list, still under the chanListModel lock.
	    	if (!funcListModel.contains(func)) {
		    	TreeSet funcSet = new TreeSet();
		    	for (Enumeration e = funcListModel.elements(); e.hasMoreElements();) {
		    		funcSet.add((String) e.nextElement());
		    	}
		    	funcSet.add(func);
		    	i = 0;
		    	for (Iterator i1 = funcSet.iterator(); i1.hasNext(); i++) {
		    		
	    			s = (String) i1.next(); 
	    	
	    			if (s.equals(func))
	    				funcListModel.add(i, func);
		    	}
	    	}
    	}
    }
    
    /**
     * Batch form of updateChanFuncLists for newly arrived readings. It collects channels and units
     * not yet listed and inserts each missing one at its index in the sorted union; bChanged and
     * fChanged skip the walk when nothing new arrived.
     */
    private void addChanFuncLists(ArrayList<ReadingBufferEntryMember> bufList) {
    	
    	int i;
    	String s;
    	boolean bChanged = false;
    	boolean fChanged = false;
    	
    	synchronized (chanListModel) {
        	TreeSet chanSet = new TreeSet();
        	TreeSet funcSet = new TreeSet();

        	for (Enumeration e = chanListModel.elements(); e.hasMoreElements();) {
        		chanSet.add((String) e.nextElement());
        	}
        	
        	for (Enumeration e = funcListModel.elements(); e.hasMoreElements();) {
        		funcSet.add((String) e.nextElement());
        	}
        	
        	for (ReadingBufferEntryMember e: bufList) {
        		
        		if (!chanSet.contains(e.channel)) {
        			chanSet.add(e.channel);
        			bChanged = true;
        		}
        		
        		if (!funcSet.contains(e.unitStr)) {
        			funcSet.add(e.unitStr);
        			fChanged = true;
        		}
        	}
        	
        	// Walking the sorted union with i in step fills the gaps in order. Rows 101 and 104
        	// plus new 102 and 103 insert 102 at 1 and then 103 at 2, giving 101, 102, 103, 104.
        	if (bChanged) {
        		i = 0;
            	for (Iterator i1 = chanSet.iterator(); i1.hasNext(); i++) {
            		
            		s = (String) i1.next();
            	
            		if (!chanListModel.contains(s)) {
            			chanListModel.insertElementAt(s, i);
            		}
    	    	}
        	}
        	
        	if (fChanged) {
        		i = 0;
            	for (Iterator i2 = funcSet.iterator(); i2.hasNext(); i++) {
            		
            		s = (String) i2.next();
            	
            		if (!funcListModel.contains(s)) {
            			funcListModel.insertElementAt(s, i);
            		}
    	    	}
        	}
    	}
    }
	
    /* (non-Javadoc)
     * @see javax.swing.event.TableModelListener#tableChanged(javax.swing.event.TableModelEvent)
     */
	@Override
	public void tableChanged(TableModelEvent e) {

		// Only row deletions matter, and only while chartMode has the 0x100 bit. Both lists are
		// emptied, listeners receive event 18 with value -1, and for owner 22 the lists are
		// refilled from the active scan and the default function names.
		if (e.getType() == TableModelEvent.DELETE) {
			
			if ((chartMode & 0x100) > 0) {
				
				chanListModel.clear();
				funcListModel.clear();
				
				fireStateChanged(new DataChartEvent(chanList, 18, -1));
				
				if (openOwner == 22) {
					setChanListbyScan();
					setFuncListbyScanDefault();
				}
			}
		}
	}
	
	/**
	 * Event types without a case below are ignored.
	 */
	@Override
	public void stateChanged(DataChartEvent e) {

		int eventType = e.getEventType();
		
		switch (eventType) {
		// Types 18 and 19 reset the chart. Listeners are told the overflow count; then the
		// overflow button, queue and table are cleared, and every dataset and layer is removed
		// from the chart.
		case 18:
		case 19:
			
			// The count is read before the queue is cleared below, so listeners receive the number
			// of overflow readings from the run being discarded.
			fireStateChanged(new DataChartEvent(chanList, 18, overflowData50.size()));
			
			btnOverflow.setVisible(false);
			synchronized (DataChartOverflowTable.overflow_sync_object) {
				overflowData50.clear();
				if (oTable != null)
					oTable.clearTable();
			}
			
			//we are rerun
			if (null != chartView.getChart()) {
				chartView.getChart().removeLayerAllDataset();
				chartView.getChart().removeAllDataset(0);
			}
			
			// The lists are emptied only when box.ScanConfigObj.scanReRunNonAppendBuffer is false;
			// otherwise the rows already listed stay.
			if (!box.ScanConfigObj.scanReRunNonAppendBuffer) {
				synchronized (chanListModel) {
					chanListModel.clear();
					funcListModel.clear();
					
					if (openOwner == 22) {
						setChanListbyScan();
						setFuncListbyScanDefault();
					}
				}
			}
			
			// rerun with a new buffer
			if (eventType == 19) {
				// For type 19 the message names the buffer to switch to, and a DataChartNewThread
				// is started on it with 2 as its last argument. An empty name closes the frame
				// instead.
				String newBufName = e.getMessage();
				if (newBufName.length() > 0) {
					buffer = box.bufferGroup.get(newBufName);
					new DataChartNewThread(box, this, newBufName, 2).start();
				} else {
					closeDataChart();
				}
			}
			
			break;

		case 23:
			// Event 23 turns range plotting on when its value is 25, taking the range from
			// box.DMM's buffer start and end numbers. Listeners receive event 20 either way, but
			// the chart is replotted only when the range turns on.
			plotByRange = (e.getValue() == 25);
			setPlotRange(box.DMM.getBufferStartNumber(), box.DMM.getBufferEndNumber(), plotByRange);
			fireStateChanged(new DataChartEvent(this, 20));
			if (plotByRange)
				autoPlot();
			break;			

		case 26:
			
			// Event 26 carries a new start and end. The chart is replotted only when they differ
			// from plotRange, so resending the same range does nothing.
			int start = e.getValue();
			int end = e.getValue2();
			
			if (start != plotRange[0] || end != plotRange[1] ) {
				plotRange[0] = start;
				plotRange[1] = end;
				fireStateChanged(new DataChartEvent(this, 20));
				autoPlot();
			}
			break;
			
		case 29:
			// Event 29 re-enables every option control.
			toggleChartFormat(true);
			break;

		case 30:
			hideOverflowTable();
			break;

		case 32:
			// Event 32 drops every queued overflow reading, then empties and hides the table while
			// keeping the table object for reuse.
			synchronized (DataChartOverflowTable.overflow_sync_object) {
				overflowData50.clear();
				if (oTable != null) {
					oTable.clearTable();
					hideOverflowTable();
				}
			}
			break;

		default:
			break;
		}
		
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		
		// Each toolbar click, and each synthetic RESET_TOOLBAR event, reaches the chart view
		// first; the tool toggles are then made mutually exclusive by hand.
		chartView.actionPerformed(e);
		excludeOtherButtons(e.getSource());
	}
	
	/**
	 * Leaves at most one of the four tool toggles selected, and unlike a ButtonGroup it also
	 * allows none. A source that is not a toggle, such as autoscale, print or the hidden reset
	 * button, clears all four.
	 */
	private void excludeOtherButtons(Object newObj) {
		
		JToggleButton btn = null;

		if (newObj instanceof JToggleButton)
			btn = (JToggleButton) newObj;

		if (btn == null) {
			toggleZoomIn.setSelected(false);
			toggleZoomOut.setSelected(false);
			togglePan.setSelected(false);
			toggleEraser.setSelected(false);
		} else {
			if (btn != toggleZoomIn && toggleZoomIn.isSelected())
				toggleZoomIn.setSelected(false);
			if (btn != toggleZoomOut && toggleZoomOut.isSelected())
				toggleZoomOut.setSelected(false);
			if (btn != togglePan && togglePan.isSelected())
				togglePan.setSelected(false);
			if (btn != toggleEraser && toggleEraser.isSelected())
				toggleEraser.setSelected(false);
		}
	}

	/**
	 * chartStyle uses 1 for line and 2 for scatter. Scatter does (chartStyle & 0xE) | 2, which
	 * clears 1 and sets 2, so 1 becomes 2; line does (chartStyle & 0xD) | 1, so 2 becomes 1 again.
	 * Only a real change resets the toolbar and sends event 2, and no replot happens here.
	 */
	private void cmbChartStyleActionPerformed(ActionEvent e) {

		int idx = cmbChartStyle.getSelectedIndex();
		int sel;
		
		switch (idx) {
		case 1: //scatter
			sel = (chartStyle & 0xE) | 2;
			break;

		default:
			sel = (chartStyle & 0xD) | 1;
			break;
		}

		if (sel != chartStyle) {
			chartStyle = sel;
			actionPerformed(new ActionEvent(btnResetToolbar, 0, "RESET_TOOLBAR"));
			fireStateChanged(new DataChartEvent(cmbChartStyle, 2, chartStyle));
		}
	}

	/**
	 * Rebuilds the X-axis bits from the combo box and the format buttons. It then always sends
	 * event 20 and replots, even when the bits did not change.
	 */
	private void cmbXAxisActionPerformed(ActionEvent e) {

		int idx = cmbXAxis.getSelectedIndex();
		int axis = XAxisData;
		
		switch (idx) {
		case 0: //Timestamp
			// Mask 0xB keeps 1, 2 and 8, which clears the index bit and the whole format nibble
			// before timestamp and the chosen format are set. Full adds no bit here; an empty
			// nibble falls to getTSByStyle's default, the same milliseconds that 0x40 and 0x80
			// give.
			axis = (axis & 0xB) | 8;

			toggleTSFormat(true);
			if (btnRelative.isSelected()) {
				axis |= 0x10;
			} else if (btnSeconds.isSelected()) {
				axis |= 0x20;
			} else if (btnTime.isSelected()) {
				axis |= 0x40;
			}
			break;

		case 1: //Index
			// Index mode keeps 1, 2 and 4, so 136 (timestamp, full) becomes (136 & 7) | 4 = 4.
			// This drops the format nibble and disables the format buttons.
			axis = (axis & 0x7) | 4;
			toggleTSFormat(false);
			break;

		default:
			// Any other index selects timestamp with 0x80 plus the chosen format.
			axis = (axis & 0xB) | 8;
			
			toggleTSFormat(true);
			axis = axis | 0x80;
			
			if (btnRelative.isSelected())
				axis |= 0x10;
			else if (btnSeconds.isSelected())
				axis |= 0x20;
			else if (btnTime.isSelected())
				axis |= 0x40;
			break;
		}

		if (axis != XAxisData) {
			XAxisData = axis;
			actionPerformed(new ActionEvent(btnResetToolbar, 0, "RESET_TOOLBAR"));
			fireStateChanged(new DataChartEvent(cmbXAxis, 3, XAxisData));
		}
		
		fireStateChanged(new DataChartEvent(this, 20));
		
		autoPlot();
	}

	/**
	 * Any layout other than One Axis switches the log scale off and disables it; the function
	 * card, the layout bits and the plot then follow the new index.
	 */
	private void cmbChartTypeActionPerformed(ActionEvent e) {

		int idx = cmbChartType.getSelectedIndex();
		
		if (idx != 0) {
			chkYLog.setSelected(false);
			chkYLog.setEnabled(false);
		}
		
		toggleFuncCardsPanel(idx);
		
		fireStateChanged(new DataChartEvent(this, 20));
		autoPlot();
	}

	/**
	 * Shows the function card for the layout and rewrites the layout bits. Card 1 holds the By
	 * Functions box, and cards 2 and 3 hold the Select Two and Select Multiple labels. Each mask
	 * clears the other two layout bits: 0xAF clears 0x10 and 0x40, 0xCF clears 0x10 and 0x20, and
	 * 0x9F clears 0x20 and 0x40.
	 */
	private void toggleFuncCardsPanel(int idx) {
		
    	CardLayout cardLayout = (CardLayout) functionSelectPanel.getLayout();
    	
		int axis;
		
		// The new layout starts with no selected functions, and funcListSelectionChanged then
		// enforces that layout's count on the next pick.
		funcList.clearSelection();
		
		switch (idx) {
		case 1:
			//Dual Axis
			axis = (YAxisStyle & 0xAF) | 0x20;
			cardLayout.show(functionSelectPanel, "2");
			funcList.setEnabled(true);
			AllFuncBtnPanel.setVisible(false);
			break;
			
		case 2:
			//Norm Axis
			axis = (YAxisStyle & 0xCF) | 0x40;
			cardLayout.show(functionSelectPanel, "3");
			funcList.setEnabled(true);
			AllFuncBtnPanel.setVisible(false);
			break;
			
		default:
			//Single Axis
			axis = (YAxisStyle & 0x9F) | 0x10;
			cardLayout.show(functionSelectPanel, "1");
			toggleFunctionFilter(true);
			AllFuncBtnPanel.setVisible(true);
			break;
		}

		if (axis != YAxisStyle) {
			YAxisStyle = axis;
			actionPerformed(new ActionEvent(btnResetToolbar, 0, "RESET_TOOLBAR"));
			fireStateChanged(new DataChartEvent(cmbChartType, 4, YAxisStyle));
		}
	}
	
    /**
     * The All and Select buttons follow both mode and the By Functions box. The list is usable
     * only while mode and the box are on and All is not selected.
     */
    private void toggleFunctionFilter(boolean mode) {
    	
    	boolean isSelectFuncOn = btnAllFunction.isSelected();
    	
    	btnAllFunction.setEnabled(mode & chkFunction.isSelected());
    	btnSelFunction.setEnabled(mode & chkFunction.isSelected());
    	funcList.setEnabled(chkFunction.isSelected() & mode & !isSelectFuncOn);
	}
    
	/**
	 * Turning the channel filter on replays the All or Select choice so YAxisData regains a
	 * channel bit. Turning it off uses mask 0xF9 to clear 2 and 4 and then sets 1, so 18 becomes
	 * 17.
	 */
	private void chkChannelActionPerformed(ActionEvent e) {

		toggleChannelFilter(chkChannel.isSelected());
		chanList.clearSelection();
		
    	//plot by channels on
		if (chkChannel.isSelected()) {
			if (btnAllChan.isSelected())
				btnAllChanActionPerformed(e);
			else
				btnSelChanActionPerformed(e);
		} else {
			//no channel selected
			// Remove Channel
			int d = (YAxisData & 0xF9) | 1;
			if (d != YAxisData) {
				YAxisData = d;
				actionPerformed(new ActionEvent(btnResetToolbar, 0, "RESET_TOOLBAR"));
				fireStateChanged(new DataChartEvent(chkChannel, 5, YAxisData));
			}
		}

		autoPlot();
	}
	
    /**
     * The list is usable only while mode is on and All is not selected.
     */
    private void toggleChannelFilter(boolean mode) {
    	
    	boolean isSelectChanOn = btnAllChan.isSelected();
    	
    	btnAllChan.setEnabled(mode);
    	btnSelChan.setEnabled(mode);
    	chanList.setEnabled(mode & !isSelectChanOn);
	}

	/**
	 * Function counterpart of chkChannelActionPerformed. Turning it off uses mask 0xCF to clear
	 * 0x10 and 0x20 and then sets 8, so 18 becomes 10.
	 */
	private void chkFunctionActionPerformed(ActionEvent e) {

		toggleFunctionFilter(chkFunction.isSelected());
		funcList.clearSelection();
		
    	//plot by function on
		if (chkFunction.isSelected()) {
			if (btnAllFunction.isSelected())
				btnAllFunctionActionPerformed(e);
			else
				btnSelFunctionActionPerformed(e);
		} else {
			//no function selected
			// Remove Function
			int d = (YAxisData & 0xCF) | 8;
			if (d != YAxisData) {
				YAxisData = d;
				actionPerformed(new ActionEvent(btnResetToolbar, 0, "RESET_TOOLBAR"));
				fireStateChanged(new DataChartEvent(chkFunction, 5, YAxisData));
			}
		}
		
		autoPlot();
	}

	/**
	 * All channels: mask 0xFA clears 1 and 4 before 2 is set, so 20 (selected channels, all
	 * functions) becomes 18. The list is disabled and its selection dropped because every channel
	 * is plotted.
	 */
	private void btnAllChanActionPerformed(ActionEvent e) {

		// All Channels
		int d = (YAxisData & 0xFA) | 2;
		chanList.setEnabled(false);
		chanList.clearSelection();
		
		if (d != YAxisData) {
			YAxisData = d;
			actionPerformed(new ActionEvent(btnResetToolbar, 0, "RESET_TOOLBAR"));
			fireStateChanged(new DataChartEvent(btnAllChan, 5, YAxisData));
		}
		
		autoPlot();
	}

	/**
	 * Selected channels: mask 0xFC clears 1 and 2 before 4 is set. No replot happens here; picking
	 * channels afterwards replots through chanListSelectionChanged.
	 */
	private void btnSelChanActionPerformed(ActionEvent e) {
		
		// Selected Channels
		int d = (YAxisData & 0xFC) | 4;
		chanList.setEnabled(true);
		
		if (d != YAxisData) {
			YAxisData = d;
			fireStateChanged(new DataChartEvent(btnSelChan, 5, YAxisData));
		}
	}

	/**
	 * All functions: mask 0xD7 clears 8 and 0x20 before 0x10 is set, so 36 (selected channels,
	 * selected functions) becomes 20.
	 */
	private void btnAllFunctionActionPerformed(ActionEvent e) {
		
		// All Functions
		int d = (YAxisData & 0xD7) | 0x10;
		
		funcList.setEnabled(false);
		funcList.clearSelection();
		
		if (d != YAxisData) {
			YAxisData = d;
			actionPerformed(new ActionEvent(btnResetToolbar, 0, "RESET_TOOLBAR"));
			fireStateChanged(new DataChartEvent(btnAllFunction, 5, YAxisData));
		}
		
		autoPlot();
	}

	/**
	 * Selected functions: mask 0xE7 clears 8 and 0x10 before 0x20 is set. A real change also
	 * forces the linear scale through chkYLogActionPerformed, which sends event 6 if the scale was
	 * logarithmic.
	 */
	private void btnSelFunctionActionPerformed(ActionEvent e) {
		
		// Selected Functions
		int d = (YAxisData & 0xE7) | 0x20;
		
		funcList.setEnabled(chkFunction.isSelected());
		
		if (d != YAxisData) {
			YAxisData = d;
			chkYLog.setSelected(false);
			chkYLogActionPerformed(null);
			fireStateChanged(new DataChartEvent(btnSelFunction, 5, YAxisData));
		}
	}

	/**
	 * Sets the owner mode and rebuilds both lists from the active scan and the default function
	 * names, so box must be set. For owner 22, chartMode loses 0x100 and 0x400 and gains 0x800 and
	 * 0x200, so the default 256 becomes 2560.
	 */
	public void setDefaults(int mode) {
		
		openOwner = mode;
    	
		if (openOwner == 21) {
    		chartMode = 256;
    	} else if (openOwner == 22) {
			chartMode = (chartMode & ~0x500) | 0x800 | 0x200;
    	}
    	
    	setChanListbyScan();
    	setFuncListbyScanDefault();
	}

    /**
     * Fills the function list from INST.DMMRbUnitNames, sorted and without duplicates, instead of
     * from the functions found in readings.
     */
    private void setFuncListbyScanDefault() {
    
		String fName;
		
    	TreeSet funcSet = new TreeSet();
    	
		for (String fn: INST.DMMRbUnitNames) {
			fName = fn;
			funcSet.add(fName);
		}
		
		funcListModel.clear();
		
		for (Iterator i2 = funcSet.iterator(); i2.hasNext();) {
			fName = (String) i2.next();
			funcListModel.addElement(fName);
		}
	}

	/**
	 * Enables or disables every option control together and keeps the dependent ones consistent.
	 * The format buttons need timestamp mode, the All and Select buttons need their filter box,
	 * and the lists need Select; autoPlot ends by calling this with true.
	 */
	private void toggleChartFormat(boolean mode) {
		
		boolean checked = false;
		
		chkAutoUpdate.setEnabled(mode);
		
		cmbChartStyle.setEnabled(mode);

		cmbXAxis.setEnabled(mode);
		checked = ((XAxisData & 8) > 0);
		toggleTSFormat(mode & checked);
		
		cmbChartType.setEnabled(mode);

		chkChannel.setEnabled(mode);
		chkFunction.setEnabled(mode);
		
		checked = chkChannel.isSelected();
		btnAllChan.setEnabled(mode & checked);
		btnSelChan.setEnabled(mode & checked);
		chanList.setEnabled(mode & checked & btnSelChan.isSelected());
		
		checked = chkFunction.isSelected();
		if ((YAxisStyle & 0x00000010) == 16) {
			btnAllFunction.setEnabled(mode & checked);
			btnSelFunction.setEnabled(mode & checked);
			funcList.setEnabled(mode & checked & btnSelFunction.isSelected());
		} else {
			// In the two-axis and normalized layouts the function list is always used for picking,
			// so it follows mode alone.
			funcList.setEnabled(mode);
		}
		
		// The log box is offered only when the layout bits are exactly one axis; otherwise it
		// stays disabled.
		if ((YAxisStyle & 0x00000070) == 16) {
			chkYLog.setEnabled(mode);
		} else {
			chkYLog.setEnabled(false);
		}
	}
	
	/**
	 * Besides switching the four format buttons, this empties the overflow queue, whose entries
	 * hold plot X values computed under the previous axis setting.
	 */
	private void toggleTSFormat(boolean mode) {
		
		btnRelative.setEnabled(mode);
		btnSeconds.setEnabled(mode);
		btnTime.setEnabled(mode);
		btnFull.setEnabled(mode);
		
		synchronized (DataChartOverflowTable.overflow_sync_object) {
			overflowData50.clear();
		}
	}

	/**
	 * Full replot from the whole buffer. It holds the buffer's monitor for the entire rebuild and
	 * routes to a builder by the layout and filter bits.
	 */
	public void autoPlot() {
		
		if (buffer == null)
			return;

		synchronized (buffer) {
			
			synchronized (DataChartOverflowTable.overflow_sync_object) {
				// Queued overflow readings and any open overflow table are dropped; the rebuild
				// queues again the overflow readings it meets.
				overflowData50.clear();
			}
			
			// Passing false also hides the overflow button until a new overflow reading shows it
			// again.
			if (oTable != null)
				shutdownOverflowTable(false);
			
			String xLabel, yLabel, title;
			
			int plotStyle = YAxisStyle & 0x00000070;

			oneYAxisUnit.clear();
			
			// An empty buffer plots nothing. The builders below read buffer.entries.firstKey(), so
			// they depend on this check.
			if (buffer.getEntriesCount() > 0) {
				stopUpdateBufReadings = true;
				// channel is YAxisData & 6 and function is YAxisData & 0x30, and a zero means that
				// filter is off. With the default 18, channel = 2 and function = 0x10, so both
				// filters are on with All and the combined branch runs.
				int channel = YAxisData & 0x00000006;
				int function = YAxisData & 0x00000030;
				xLabel = (XAxisData & 4) == 4? "Index" : "Timestamp";
				yLabel = "Readings";
				title = "";
				maxLegend = "";
				
				if (plotStyle == 16) {
					//single Y axis
					if (function == 0x00000000 && channel == 0x00000000) {
						//all channels all functions
						plotAll();
					} else if (function == 0x00000000 && channel > 0x00000000) {
						//channel filter
						if (checkListSelected(chanList, btnAllChan, " channel", "One Function Y Axis", false, missingSel))
							plotBySingleFilter(chanList, (channel == 2), xLabel, yLabel, title, 6);
					} else if (function > 0x00000000 && channel == 0x00000000) {
						//function filter
						if (checkListSelected(funcList, btnAllFunction, " function", "One Function Y Axis", false, missingSel))
							plotBySingleFilter(funcList, (function == 16), xLabel, yLabel, title, 3);
					} else {
						//channel + function filters
						if (checkListSelected(chanList, btnAllChan, " channel", "One Function Y Axis", false, missingSel) &&
							checkListSelected(funcList, btnAllFunction, " function", "One Function Y Axis", true, missingSel))
							plotByDoubleFilter(chanList, (channel == 2), 6, funcList, (function == 16), 3, xLabel, yLabel, title);
					}
					
				} else if (plotStyle == 32) {
					//twin Y axes
					if (checkFuncSelect(funcList, "Twin Functions Y Axis", 2, true)) {
						// The two-axis layout needs exactly two selected functions and, when
						// Select is chosen for channels, at least one channel. A failed channel
						// check exits early after re-enabling the controls and clearing the replot
						// flag.
						if (btnSelChan.isSelected() && !checkListSelected(chanList, btnAllChan, " channel", "Twin Functions Y Axis", true, missingSel)) {
							toggleChartFormat(true);
							stopUpdateBufReadings = false;
							return;
						}
						// The first two selected names, in list order, become the two Y-axis
						// titles in plotChan2FuncYs.
						plotChan2FuncYs(getListModelRows(funcList, false), chanList, btnAllChan.isSelected(), chkChannel.isSelected(), 6, xLabel);
					}
					
				} else if (plotStyle == 64) {
					//multiple Y axes
					if (checkFuncSelect(funcList, "Normalized Multiple Y Axis", 1, false)) {
						// The normalized layout needs at least one selected function and uses the
						// same early exit for an empty channel selection.
						if (btnSelChan.isSelected() && !checkListSelected(chanList, btnAllChan, " channel", "Normalized Multiple Functions Y Axis", true, missingSel)) {
							toggleChartFormat(true);
							stopUpdateBufReadings = false;
							return;
						}
						plotChanMultiFuncYs(getListModelRows(funcList, false), chanList, btnAllChan.isSelected(), chkChannel.isSelected(), xLabel, 6);
					}
				}
			}
			
		}
		
		// Runs on each path past the null-buffer check except the two early returns above, which
		// do the same work themselves.
		toggleChartFormat(true);
		stopUpdateBufReadings = false;
	}
	
	public boolean isRePlotting() {
		return stopUpdateBufReadings;
	}

	/**
	 * Passes when the list has at least cnt rows and the selection has exactly cnt items (isOnly)
	 * or at least cnt. A failure sets missingSel and a success clears it.
	 */
	private boolean checkFuncSelect(JList list, String axis, int cnt, boolean isOnly) {
		
		if (list.getModel().getSize() >= cnt) {
			int[] selList = list.getSelectedIndices();
			if (isOnly) {
				if (selList.length != cnt) {
					missingSel = true;
					return false;
				}
			} else {
				if (selList.length < cnt) {
					missingSel = true;
					return false;
				}
			}
		} else {
			missingSel = true;
			return false;
		}
		
		missingSel = false;
		return true;
	}
	
	/**
	 * Fails only when All is off and nothing is selected. On success missingSel is cleared, except
	 * with isMulti, where it takes the passed shutdown value; callers pass missingSel, so it stays
	 * as the previous check left it.
	 */
	private boolean checkListSelected(JList list, JRadioButton allBtn, String item, String axis, boolean isMulti, boolean shutdown) {
		
		if (!allBtn.isSelected() && list.getSelectedIndices().length <= 0) {
			missingSel = true;
			return false;
		}
		
		if (isMulti) {
			missingSel = false | shutdown;
		} else {
			missingSel = false;
		}
	
		return true;
	}
	
	/**
	 * Builds the single unfiltered series. The arrays are sized to the whole buffer and filled at
	 * xyCount, which advances only for kept readings, and are then trimmed with Arrays.copyOf. The
	 * buffer must not be empty, because firstKey supplies the time origin for the relative format.
	 */
	private Dataset buildDataset(String fName) {

		double[] xData, yData;
		
		int xyCount = 0, bufCnt = buffer.getEntriesCount();
		xData = new double[bufCnt];
		yData = new double[bufCnt];
		double xStamp;
		
		Integer idx;
		ReadingBufferEntryMember rbe;

		idx = buffer.entries.firstKey();
		rbe = buffer.entries.get(idx);
		long t_secStart = rbe.t_sec;
		long t_nsecStart = rbe.t_nsec;
		
		boolean overflow_found = false;
		
		for (Iterator i = buffer.entries.keySet().iterator(); i.hasNext();) {
			
    		idx = (Integer) i.next();
    		
        	// Out-of-range keys are skipped before they take a slot, so a range of 10 to 19 allows
        	// at most ten points.
        	if (plotByRange && (idx < plotRange[0] || idx > plotRange[1]))
        		continue;

        	rbe = buffer.entries.get(idx);

    		// With the index bit alone, X is key + 1, so key 0 plots at x = 1.
    		if ((XAxisData & 0xC) == 4) {
    			xData[xyCount] = idx + 1;
    		} else {
    			xStamp = getTSByStyle(rbe.t_sec, rbe.t_nsec, t_secStart, t_nsecStart);
            	xData[xyCount] = xStamp;
        	}

        	yData[xyCount] = rbe.raw;
    		
    		// xyCount is not advanced for an overflow reading, so the next reading overwrites its
    		// slot.
    		if (checkDataOverflow(rbe, xData[xyCount], yData[xyCount], fName)) {
    			overflow_found = true;
    			continue;
    		}
    		
    		xyCount++;
		}
		
		// Event 31 goes out once per pass rather than once per reading; if no overflow table
		// exists yet, fireStateChanged creates it on this event.
		if (true == overflow_found) {
			fireStateChanged(new DataChartEvent(this, 31));
		}

		Dataset ds = new Dataset(fName, Arrays.copyOf(xData, xyCount), Arrays.copyOf(yData, xyCount), global);
		
		return ds;
	}
	
	/**
	 * When the view reports changed options, the chart is recreated. Otherwise compareDataset0
	 * decides: -1 replaces the series data, -2 appends the dataset as a new series, and any other
	 * result leaves the chart's series as they are.
	 */
	private void plotAll() {

		Dataset ds = buildDataset("All Readings");

		boolean isIndex = ((XAxisData & 4) == 4);

		if (chartView.toRecreateChart(chartStyle, XAxisData, YAxisStyle, YAxisData, YAxisLog, chartMode)) {
			chartView.createDataChart(ds, (isIndex? "Index" : "Timestamp"), "Readings");
		} else {
			int idx = chartView.compareDataset0(ds, 0); 
			if (idx == -1) {
				chartView.updateChart0Dataset(ds);
				chartView.updateLegendPanel(false);
			} else if (idx == -2) {
				chartView.appendDatasetChart0(ds);
			}
		}

		chartView.updateLegendPanel(false);
		chartView.redrawAll();
		chartView.updateInitAxis();
	}

	/**
	 * Set form of getListModelRows, used for membership tests in the dynamic single-filter path.
	 */
	private HashSet<String> getListModelRowsVector(JList list, boolean isAll) {
		
		HashSet<String> hs = new HashSet<String>();
		
		String[] rows = getListModelRows(list, isAll);
		
		for (String s: rows)
			hs.add(s);
		
		return hs;
	}
	
	/**
	 * Returns the selected rows as strings in ascending index order. With nothing selected and
	 * isAll true it returns every row: rows A, B, C with no selection give A, B, C when isAll is
	 * true and an empty array when it is false.
	 */
	private String[] getListModelRows(JList list, boolean isAll) {

		int idx;
		int[] rows = list.getSelectedIndices();
		ListModel model = list.getModel();
		int rb = model.getSize();
		
		if (rows.length == 0 && isAll) {
			rows = new int[rb];
			for (idx = 0; idx < rb; idx++)
				rows[idx] = idx;
		}
		
		int cb = rows.length;
		String[] i_rows = new String[cb];
		
		for (idx=0; idx < cb; idx++) {
			String rData = (String) model.getElementAt(rows[idx]);
			i_rows[idx] = rData;
		}

		return i_rows;
	}

	private String[] getListModelRowsReverse(JList list, boolean isAll) {

		int idx, rIdx;
		int[] rows = list.getSelectedIndices();
		ListModel model = list.getModel();
		int rb = model.getSize();
		
		if (rows.length == 0 && isAll) {
			rows = new int[rb];
			for (idx = 0; idx < rb; idx++)
				rows[rb-idx-1] = idx;
		}
		
		int cb = rows.length;
		String[] i_rows = new String[cb];
		
		for (idx=0; idx < cb; idx++) {
			rIdx = cb-idx-1;
			String rData = (String) model.getElementAt(rows[idx]);
			i_rows[rIdx] = rData;
		}

		return i_rows;
	}

	/**
	 * Builds one series per selected channel (iType 6) or function (any other iType). arrMap holds
	 * two lists per name: the name itself for X values and "*" + name for Y values. All lists are
	 * created up front, and extractDatasets later drops the names that got no reading.
	 */
	private ArrayList<Dataset> buildAllDataset(Set fSelList, int iType) {

		TreeMap<String, ArrayList<Double>> arrMap = new TreeMap<String, ArrayList<Double>>();
		double tStamp, raw;
		String channel, unitStr;
		
		for (Iterator iSet = fSelList.iterator(); iSet.hasNext();) {
			unitStr = (String) iSet.next();
			addNewArrayList(unitStr, arrMap);
			unitStr = "*" + unitStr;
			addNewArrayList(unitStr, arrMap);
		}
		
        // Re-entering the monitor that autoPlot already holds is allowed because Java monitors are
        // reentrant.
        synchronized (buffer) {
			Integer idx;
			ReadingBufferEntryMember rbe;
			
			idx = buffer.entries.firstKey();
			rbe = buffer.entries.get(idx);
			long t_secStart = rbe.t_sec;
			long t_nsecStart = rbe.t_nsec;
			
			changeYAxisUnit = false;
			boolean overflow_found = false;
			
			for (Iterator i = buffer.entries.keySet().iterator(); i.hasNext();) {
	    		idx = (Integer) i.next();
	    		
	    		if (plotByRange && (idx < plotRange[0] || idx > plotRange[1]))
		        	continue;
	        	
	        	rbe = buffer.entries.get(idx);
				channel = rbe.channel;
				unitStr = rbe.unitStr;
		
				// iType 6 keys the reading by channel; any other value keys it by unit string.
				String rRow = (iType == 6? channel : unitStr); 
						
				if (fSelList.contains(rRow)) {
					
					int d = (XAxisData & 0x0000000C);
					
					// X is the raw key unless (XAxisData & 0xC) is 8, in which case it is the
					// formatted timestamp.
					tStamp = idx;
		    		if (d == 8) {
		    			tStamp = getTSByStyle(rbe.t_sec, rbe.t_nsec, t_secStart, t_nsecStart);
		    		}
					
					// An overflow reading is flagged and left out of the series, as in buildDataset.
					if (true == checkDataOverflow(rbe, tStamp, rbe.raw, "*" + rRow)) {
						overflow_found = true;
						continue;
					}
					
					// The X value is added only after the overflow check passes, so both lists of
					// a name stay the same length.
					addNewValue(rRow, arrMap, d, tStamp);
					
					// Tracks the distinct units on this axis: the first unit becomes the axis
					// title, and a second one blanks YAxisUnitStr.
					if (!oneYAxisUnit.contains(rbe.unitStr)) {
						oneYAxisUnit.add(rbe.unitStr);
						changeYAxisUnit = true;
						if (oneYAxisUnit.size() == 1) {
							YAxisUnitStr = rbe.unitStr;
						} else {
							YAxisUnitStr = "";
						}
					}
					
					rRow = "*" + rRow;
					raw = rbe.raw;
					addNewValue(rRow, arrMap, -1, raw);
					
				}
			}

			if (true == overflow_found) {
				fireStateChanged(new DataChartEvent(this, 31));
			}
        }
		
		return extractDatasets(arrMap);
	}

	/**
	 * Matches readings within 0.001 of the overflow value, and the first match shows the View
	 * Overflow button. The entry keeps its plot X and Y through setPlotXY and is queued while
	 * fewer than 50 are waiting; later matches are still left off the chart but are not queued.
	 */
	private boolean checkDataOverflow(ReadingBufferEntryMember rbe, double xStamp, double yData, String fName) {
		
		// overflow readings are reported as 9.9E+37
		if (Math.abs(rbe.raw - 9.9E+37) < 0.001) {
			
			if (!btnOverflow.isVisible())
				btnOverflow.setVisible(true);
			
			rbe.setPlotXY(xStamp, yData);
			synchronized (DataChartOverflowTable.overflow_sync_object) {
				if (overflowData50.size() < 50)
					overflowData50.add(rbe);
			}
			
			return true;
		}

		return false;
	}
	
	/**
	 * Converts a timestamp by the format nibble of XAxisData: 0x10 gives seconds since the first
	 * reading, 0x20 gives absolute seconds with a fraction, and anything else gives milliseconds.
	 * A reading at 105 s 500000000 ns after a first reading at 100 s 0 ns gives 5.5, 105.5 and
	 * 105500.0 respectively.
	 */
	private double getTSByStyle(long t_sec, long t_nsec, long firstSec, long firstNSec) {
		
		double tStamp;

		switch (XAxisData & 0x000000F0) {
		// A negative nanosecond difference is offset by the whole seconds: 101 s 0 ns after 100 s
		// 900000000 ns gives 1 - 0.9 = 0.1.
		case 16:
			// relative
			tStamp = t_sec - firstSec + ((t_nsec - firstNSec) / 1E9);
			break;
		case 32:
			// seconds
			tStamp = t_sec + (t_nsec / 1E9);
			break;
		default:
			tStamp = (t_sec * 1000L) + (t_nsec / 1E6);
			break;
		}

		return tStamp;
	}
	
	/**
	 * Combined channel-and-function filter. fSelList holds "channel&unit" keys, each reading is
	 * keyed the same way, and the series are named by those keys; the buffer lock comes from the
	 * caller, autoPlot.
	 */
	private ArrayList<Dataset> buildAllDataset(Set fSelList) {

		TreeMap<String, ArrayList<Double>> arrMap = new TreeMap<String, ArrayList<Double>>();
		String channel, unitStr;

		for (Iterator i1 = fSelList.iterator(); i1.hasNext();) {
			unitStr = (String) i1.next();
			addNewArrayList(unitStr, arrMap);
			unitStr = "*" + unitStr;
			addNewArrayList(unitStr, arrMap);
		}
		
		double ts, raw;

		Integer idx;
		ReadingBufferEntryMember rbe;
		String[] rRow = new String[2];
		String rKey = "";
		
		idx = buffer.entries.firstKey();
		rbe = buffer.entries.get(idx);
		long t_secStart = rbe.t_sec;
		long t_nsecStart = rbe.t_nsec;

		boolean overflow_found = false;
		
		for (Iterator i = buffer.entries.keySet().iterator(); i.hasNext();) {
    		idx = (Integer) i.next();
    		
        	if (plotByRange && (idx < plotRange[0] || idx > plotRange[1]))
	        	continue;
        	
        	rbe = buffer.entries.get(idx);
			channel = rbe.channel;
			unitStr = rbe.unitStr;
	
			rRow[0] = channel;
			rRow[1] = unitStr;
			// A reading on channel 101 with unit ACV has key 101&ACV and matches only if that
			// exact pair was selected.
			rKey = rRow[0] + "&" + rRow[1]; 
					
			if (fSelList.contains(rKey)) {

				int d = (XAxisData & 0x0000000C);
				
				ts = idx;
	    		if (d == 8) {
	    			ts = getTSByStyle(rbe.t_sec, rbe.t_nsec, t_secStart, t_nsecStart);
	    		}
	    				
				if (true == checkDataOverflow(rbe, ts, rbe.raw, "*" + rKey)) {
					overflow_found = true;
					continue;
				}
				addNewValue(rKey, arrMap, d, ts);
				rKey = "*" + rKey;
				raw = rbe.raw;
				addNewValue(rKey, arrMap, -1, raw);
			}
		}
		
		if (true == overflow_found) {
			fireStateChanged(new DataChartEvent(this, 31));
		}

		return extractDatasets(arrMap);
	}

	/**
	 * Builds one series per selected function, across all channels, for the multi-axis modes when
	 * the channel filter is off. Lists are created on first use, so functions that never occur
	 * produce no series.
	 */
	private ArrayList<Dataset> buildAllFuncDataset(LinkedHashSet fSelList) {

		TreeMap<String, ArrayList<Double>> arrMap = new TreeMap<String, ArrayList<Double>>();
		ArrayList<Double> axisMap = null, rawMap;
		String channel, chanStr, rawStr;
		
		double ts, raw;

		Integer idx;
		ReadingBufferEntryMember rbe;
		
		idx = buffer.entries.firstKey();
		rbe = buffer.entries.get(idx);
		long t_secStart = rbe.t_sec;
		long t_nsecStart = rbe.t_nsec;

		boolean overflow_found = false;
		
		for (Iterator i = buffer.entries.keySet().iterator(); i.hasNext();) {
    		idx = (Integer) i.next();
    		
        	if (plotByRange && (idx < plotRange[0] || idx > plotRange[1]))
	        	continue;
        	
        	rbe = buffer.entries.get(idx);
			channel = rbe.channel;
			chanStr = rbe.unitStr;
					
			if (fSelList.contains(chanStr)) {

				int d = (XAxisData & 0x0000000C);
				
				ts = idx;
	    		if (d == 8) {
	    			ts = getTSByStyle(rbe.t_sec, rbe.t_nsec, t_secStart, t_nsecStart);
	    		}

				if (true == checkDataOverflow(rbe, ts, rbe.raw, chanStr)) {
					overflow_found = true;
					continue;
				}
				axisMap = arrMap.get(chanStr);
				if (axisMap == null) {
					axisMap = new ArrayList<Double>(2);
					arrMap.put(chanStr, axisMap);
				}
				axisMap.add(ts);
				
	    		rawStr = "*" + chanStr;
				raw = rbe.raw;

				rawMap = arrMap.get(rawStr);
				if (rawMap == null) {
					rawMap = new ArrayList<Double>(2);
					arrMap.put(rawStr, rawMap);
				}
				rawMap.add(raw);
			}
		}
		
		if (true == overflow_found) {
			fireStateChanged(new DataChartEvent(this, 31));
		}
		
		return extractDatasets(arrMap);
	}
	
	/**
	 * Per-function series for the multi-axis layouts with the channel filter on. fMap maps each
	 * function, in selection order, to a TreeMap of channel X lists and "*" channel Y lists, and
	 * the output is capped by cb, which preprocessData passes as maxLine.
	 */
	private ArrayList<Dataset> buildAllDataset(LinkedHashSet funcSel, Set chanSel, int rb, int cb) {

		LinkedHashMap<String, TreeMap<String, ArrayList<Double>>> fMap = new LinkedHashMap<String, TreeMap<String, ArrayList<Double>>>(2);
		TreeMap<String, ArrayList<Double>> arrMap = new TreeMap<String, ArrayList<Double>>();
		String channel, unitStr, chanStr, rawStr;
		
		double ts, raw;

		String fName;
		
		// Each function gets a list pair for each selected channel up front so that addNewValue
		// has somewhere to append; pairs that stay empty are pruned during extraction.
		for (Iterator iFunc = funcSel.iterator(); iFunc.hasNext();) {
			fName = (String) iFunc.next();
			arrMap = addNewFuncMap(fName, fMap);

			for (Iterator i1 = chanSel.iterator(); i1.hasNext();) {
				channel = (String) i1.next();
				addNewArrayList(channel, arrMap);
				channel = "*" + channel;
				addNewArrayList(channel, arrMap);
			}
		}
		
		Integer idx;
		ReadingBufferEntryMember rbe;
		String[] rRow = new String[2];
		
		idx = buffer.entries.firstKey();
		rbe = buffer.entries.get(idx);
		long t_secStart = rbe.t_sec;
		long t_nsecStart = rbe.t_nsec;

		boolean overflow_found = false;
		
		for (Iterator i = buffer.entries.keySet().iterator(); i.hasNext();) {
    		idx = (Integer) i.next();
    		
        	if (plotByRange && (idx < plotRange[0] || idx > plotRange[1]))
	        	continue;
        	
        	rbe = buffer.entries.get(idx);
			channel = rbe.channel;
			unitStr = rbe.unitStr;
	
			rRow[0] = unitStr;
			rRow[1] = channel;
			
			chanStr = channel; 
					
			// A reading counts only when both its unit and its channel are selected; it is then
			// stored in its function's map under its channel name.
			if (funcSel.contains(rRow[0]) && chanSel.contains(rRow[1])) {

				int d = (XAxisData & 0x0000000C);
				
				ts = idx;
	    		if (d == 8) {
	    			ts = getTSByStyle(rbe.t_sec, rbe.t_nsec, t_secStart, t_nsecStart);
	    		}

				if (true == checkDataOverflow(rbe, ts, rbe.raw, chanStr)) {
					overflow_found = true;
					continue;
				}
				arrMap = fMap.get(rRow[0]);
				
	    		addNewValue(chanStr, arrMap, d, ts);
				
	    		rawStr = "*" + chanStr;
				raw = rbe.raw;
				addNewValue(rawStr, arrMap, -1, raw);
			}
		}
		
		if (true == overflow_found) {
			fireStateChanged(new DataChartEvent(this, 31));
		}
		
		return extractDatasetsByFuncMap(fMap, cb);
	}

	/**
	 * Turns the X/Y list pairs into Datasets in the TreeMap's sorted key order, pairing each X
	 * list with its "*" list and truncating to the shorter. Names with no readings give no series
	 * and are removed after the loop, because removing while iterating keySet would throw
	 * ConcurrentModificationException. Keys 101, *101, 102, *102 with 102 empty yield one series,
	 * 101.
	 */
	private ArrayList<Dataset> extractDatasets(TreeMap<String, ArrayList<Double>> arrMap) {

		ArrayList<Dataset> dataSets = new ArrayList<Dataset>(5);
		ArrayList<String> zeroList = new ArrayList<String>(5);
		
		for (String key: arrMap.keySet()) {
			
			if (!key.startsWith("*")) {
				
				ArrayList<Double> xyValues;
				ArrayList<Double> xValues = arrMap.get(key);
				ArrayList<Double> yValues = arrMap.get("*" + key);

				if (yValues.size() == 0) {
					zeroList.add(key);
					zeroList.add("*" + key);
					continue;
				} else {
					xyValues = yValues;
				}
				
				int xyCount = Math.min(xValues.size(), xyValues.size());
				double[] xData = new double[xyCount];
				double[] yData = new double[xyCount];
				int c = 0;

				for (int i=0; i < xyCount; i++) {
					xData[c] = xValues.get(i);
					yData[c] = xyValues.get(i);
					c++;
				}

				Dataset ds = new Dataset(key, Arrays.copyOf(xData, c), Arrays.copyOf(yData, c), global); 
				dataSets.add(ds);
			}
		}

		// remove empty sets
		for (String s: zeroList) {
			arrMap.remove(s);
		}
		
		return dataSets;
	}
	
	/**
	 * Does the same pairing per function and names each series channel&function, so channel 101
	 * under ACV becomes 101&ACV. Building stops once dataSets holds more than maxLine series, and
	 * functions left with no lists are removed from fMap.
	 */
	private ArrayList<Dataset> extractDatasetsByFuncMap(LinkedHashMap<String, TreeMap<String, ArrayList<Double>>> fMap, int maxLine) {

		ArrayList<Dataset> dataSets = new ArrayList<Dataset>(5);
		ArrayList<String> zeroList = new ArrayList<String>(5);
		
		ArrayList<String> fKeyZero = new ArrayList<String>(5);
		TreeMap<String, ArrayList<Double>> arrMap = new TreeMap<String, ArrayList<Double>>();

		for (String fKey: fMap.keySet()) {
			
			arrMap = fMap.get(fKey);
			
			if (arrMap != null) {

				for (String key: arrMap.keySet()) {
			
					if (!key.startsWith("*")) {
						
						ArrayList<Double> xyValues;
						ArrayList<Double> xValues = arrMap.get(key);
						ArrayList<Double> yValues = arrMap.get("*" + key);
	
						if (yValues.size() == 0) {
							zeroList.add(key);
							zeroList.add("*" + key);
							continue;
						} else {
							xyValues = yValues;
						}
						
						int xyCount = Math.min(xValues.size(), xyValues.size());
						double[] xData = new double[xyCount];
						double[] yData = new double[xyCount];
						int c = 0;
		
						for (int i=0; i < xyCount; i++) {
							xData[c] = xValues.get(i);
							yData[c] = xyValues.get(i);
							c++;
						}
		
						Dataset ds = new Dataset(key + "&" + fKey, xData, yData, global); 
						dataSets.add(ds);
						
						if (dataSets.size() > maxLine) {
							return dataSets;
						}
					}
				}
	
				// remove empty sets
				for (String s: zeroList) {
					arrMap.remove(s);
				}
	
				if (arrMap.size() == 0)
					fKeyZero.add(fKey);
			}
		}
		
		for (String f: fKeyZero) {
			fMap.remove(f);
		}
		
		return dataSets;
	}

	/**
	 * Appends only when chItem already has a list, so keys that were never prepared are ignored.
	 */
	private void addNewValue(String chItem, TreeMap<String, ArrayList<Double>> arrMap, int d, double val) {
		
		ArrayList<Double> dblArr = arrMap.get(chItem);
		ArrayList<Double> arrItem = null;
		
		if (dblArr != null) {
			arrItem = dblArr;
			arrItem.add(val);
		}
	}
	
	/**
	 * Adds an empty list for chItem unless one already exists; an existing list keeps its values.
	 */
	private void addNewArrayList(String chItem, TreeMap<String, ArrayList<Double>> arrMap) {
		
		ArrayList<Double> arrItem = new ArrayList<Double>(5);
		ArrayList<Double> dblArr = arrMap.get(chItem);

		if (dblArr == null) {
			arrMap.put(chItem, arrItem);
        } else {
        	arrItem = dblArr;
        }
	}

	public boolean getAutoUpdate() {
		return chkAutoUpdate.isSelected();
	}
	
	/**
	 * Stores the inclusive bounds and whether they apply; nothing is replotted here.
	 */
	public void setPlotRange(int start, int end, boolean bPlotByRange) {
		plotByRange = bPlotByRange;
		plotRange[0] = start;
		plotRange[1] = end;
	}
	
	public void setPlotStartIndex(int startIndex) {
		plostStartIndex = startIndex;
	}
	
	public int getPlotStartIndex() {
		return plostStartIndex;
	}
	
	/**
	 * Entry point for new readings. It adds any new channels and units to the lists, then routes
	 * the readings to an append helper using the same layout and filter bits as autoPlot. Unlike
	 * autoPlot it takes no buffer lock and rebuilds nothing.
	 */
	public void addDynamicData(ArrayList<ReadingBufferEntryMember> bufList, boolean refreshChart) {
		
		addChanFuncLists(bufList);
		need_to_refresh_chart = refreshChart;
		
		int function = YAxisData & 0x00000030;
		int channel =  YAxisData & 0x00000006;
		String xLabel = (XAxisData & 4) == 4? "Index" : "Timestamp";

		int plotStyle = YAxisStyle & 0x00000070;
		
		if (plotStyle == 16) {
			//single Y axis
			if (function == 0x00000000 && channel == 0x00000000) {
				//all channels all functions
				addDynamicAll(bufList);
			} else if (function == 0x00000000 && channel > 0x00000000) {
				//channel filter
				if (checkListSelected(chanList, btnAllChan, " channel", "One Function Y Axis", false, missingSel))
					addDynamicDataBySingleFilter(bufList, chanList, (channel == 2), 6);
			} else if (function > 0x00000000 && channel == 0x00000000) {
				//function filter
				if (checkListSelected(funcList, btnAllFunction, " function", "One Function Y Axis", false, missingSel))
					addDynamicDataBySingleFilter(bufList, funcList, (function == 16), 3);
			} else {
				//channel + function filters
				if (checkListSelected(chanList, btnAllChan, " channel", "One Function Y Axis", false, missingSel) &&
					checkListSelected(funcList, btnAllFunction, " function", "One Function Y Axis", true, missingSel))
					addDynamicDataByDoubleFilter(bufList, chanList, (channel == 2), 6, funcList, (function == 16), 3);
			}
			
		} else if (plotStyle == 32) {
			//twin Y axes
			if (checkFuncSelect(funcList, "Twin Functions Y Axis", 2, true)) {
				// Here the channel check runs whatever the channel buttons say, but it can only
				// fail when Select is chosen with no channel selected; a failure returns without
				// drawing.
				if (!checkListSelected(chanList, btnAllChan, " channel", "Twin Functions Y Axis", true, missingSel))
					return;
				String[] fSelList = getListModelRows(funcList, false);
				// With the channel filter on, the series are per channel&function; with it off
				// there is one series per function.
				if (chkChannel.isSelected())
					addDynamicChan2FuncYs(bufList, fSelList, chanList, btnAllChan.isSelected(), xLabel);
				else
					addDynamicChan2FuncYsByFunc(bufList, fSelList, xLabel);
			}
			
		} else if (plotStyle == 64) {
			//multiple Y axes
			if (checkFuncSelect(funcList, "Normalized Multiple Y Axis", 1, false)) {
				if (!checkListSelected(chanList, btnAllChan, " channel", "Normalized Multiple Y Axis", true, missingSel))
					return;
				String[] fSelList = getListModelRows(funcList, false);
				if (chkChannel.isSelected())
					addDynamicChanMultiFuncYs(bufList, fSelList, chanList, btnAllChan.isSelected(), xLabel, 6);
				else
					addDynamicChanMultiFuncYsByFunc(bufList, fSelList, xLabel);
			}
		}
	}

	/**
	 * Fills the arrays with the in-range readings, leaving out overflow readings, which are queued
	 * for the overflow table. The caller must size them to that count, as addDynamicAll does. The
	 * time origin is the entry with key 1 of the active buffer, so that
	 * entry must exist.
	 */
	private void extractDynamicData(ArrayList<ReadingBufferEntryMember> bufList, double[] xIndex, double[] xTime, double[] yData) {

		int xyCount = 0;
		Integer idx;
		ReadingBufferMember activeBuffer = box.bufferGroup.get(getPlotBuffer());
		ReadingBufferEntryMember rbe;
		idx = 1;
		rbe = activeBuffer.entries.get(idx);
		long t_secStart = rbe.t_sec;
		long t_nsecStart = rbe.t_nsec;

		for (ReadingBufferEntryMember rbe1: bufList) {
			
        	if (plotByRange && (rbe1.index < plotRange[0] || rbe1.index > plotRange[1]))
            	continue;

        	double ts = getTSByStyle(rbe1.t_sec, rbe1.t_nsec, t_secStart, t_nsecStart);
        	// The one-point Dataset is only for the overflow test. An overflow reading comes back
        	// empty and is skipped without taking a slot, which matches the count addDynamicAll
        	// made.
        	if (checkDataOverflow(rbe1, createNewDataset("All Readings", rbe1.index, ts, rbe1.raw), "All Readings").getData().size() == 0)
        		continue;

        	xIndex[xyCount] = rbe1.index;
        	xTime[xyCount] = ts;
        	yData[xyCount++] = rbe1.raw;
		}
	}
	
	/**
	 * Counts the in-range readings first, less overflow readings, so the arrays are exactly full,
	 * then appends them to the
	 * "All Readings" series, creating it if needed. Redraws happen only while scanning or when a
	 * refresh was requested.
	 */
	private void addDynamicAll(ArrayList<ReadingBufferEntryMember> bufList) {

		int xySize = bufList.size(); 

		int ovCount = 0;

		for (ReadingBufferEntryMember rbe: bufList) {
			// An out-of-range reading lowers xySize, and an in-range overflow reading is counted
			// in ovCount, giving xySize - ovCount slots. Ten readings with two out of range and
			// one overflow give seven slots.
			if (plotByRange && (rbe.index < plotRange[0] || rbe.index > plotRange[1]))
				xySize--;
			else if (Math.abs(rbe.raw - 9.9E+37) < 0.001)
				ovCount++;
		}

		if (xySize > 0) {
			double[] xIndex = new double[xySize - ovCount];
			double[] xTime = new double[xySize - ovCount];
			double[] yData = new double[xySize - ovCount];
			
			extractDynamicData(bufList, xIndex, xTime, yData);
			// Every in-range reading may be an overflow reading, which leaves nothing to add.
			if (xIndex.length == 0)
				return;
			
			Dataset ds = createNewDataset("All Readings", xIndex, xTime, yData);
			
			// The first batch creates the "All Readings" series on chart 0, and later batches
			// append to series 0.
			Dataset ds1 = chartView.getChart().getDataSet0("All Readings");
			if (ds1 == null) {
				chartView.appendDatasetChart0(ds);			
			} else {
				chartView.appendToDataset(ds, 0);
			}

			// Redraws only while the instrument is scanning or when the caller asked for a
			// refresh.
			if (box.scanning || need_to_refresh_chart) {
				chartView.updateLegendPanel(false);
				chartView.redrawAll();
				chartView.updateInitAxis();
			}
		}
	}

	/**
	 * Gets or creates a function's channel map in fMap, using an unchecked cast for an existing
	 * entry.
	 */
	private TreeMap<String, ArrayList<Double>> addNewFuncMap(String fItem, LinkedHashMap<String, TreeMap<String, ArrayList<Double>>> fMap) {
		
		TreeMap<String, ArrayList<Double>> aMap =  new TreeMap<String, ArrayList<Double>>();
		Object obj = fMap.get(fItem);
		
		if (obj == null) {
			fMap.put(fItem, aMap);
        } else {
        	aMap = (TreeMap<String, ArrayList<Double>>) obj;
        }
		
		return aMap;
	}
	
	/**
	 * Normalized layout: the series come from preprocessData, the chart is rebuilt with a
	 * normalized Y title, and the legend is updated with true, as in the other multi-series
	 * layouts.
	 */
	private void plotChanMultiFuncYs(String[] fSelList, JList chanList, boolean chkAllChan, boolean chkChannel, String xLabel, int idx) {
		
		ArrayList<Dataset> dataSets = preprocessData(fSelList, chanList, chkAllChan, chkChannel, idx);
		Dataset ds1 = null;
		
		for (Iterator d1 = dataSets.iterator(); d1.hasNext();) {
			ds1 = (Dataset) d1.next();
			if (ds1.getName().length() > maxLegend.length())
				maxLegend = ds1.getName();
		}
		
		String[] yLabels = new String[2];
		yLabels[0] = "Normalized Y-Axis (Data min to max)";
		yLabels[1] = "empty";
		chartView.createDataChartSet(dataSets, xLabel, yLabels);
		
		chartView.updateLegendPanel(true);
		chartView.redrawAll();
		chartView.updateInitAxis();
	}
	
	/**
	 * Builds the multi-axis series. With the channel filter on, there is one series per selected
	 * channel and function, capped at the smaller of channels × functions and 39, so 5 channels
	 * and 10 functions give 39. With the filter off, buildAllFuncDataset makes one series per
	 * function.
	 */
	private ArrayList<Dataset> preprocessData(String[] fSelList, JList chanList, boolean chkAllChan, boolean chkChannel, int idx) {
		
		String[] cSelList = (chkChannel? getListModelRows(chanList, chkAllChan) : new String[0]);
		int axWidth = cSelList.length;
		int axHeight = fSelList.length;
		int maxLine =  axWidth * axHeight > 39? 39 : axWidth * axHeight;
		
		Set<String> chTreeSet = new TreeSet<String>();
		LinkedHashSet<String> fkSet = new LinkedHashSet<String>();

		for (int i=0; i < cSelList.length; i++) {
			chTreeSet.add(cSelList[i]);
		}
		
		for (int i1=0; i1 < fSelList.length; i1++) {
			fkSet.add(fSelList[i1]);
		}
		
		ArrayList<Dataset> dataSets = chkChannel? buildAllDataset(fkSet, chTreeSet, idx, maxLine) : buildAllFuncDataset(fkSet);
		
		return dataSets;
	}
	
	/**
	 * Two-axis append with the channel filter on. Each reading whose channel&unit pair is selected
	 * either starts a new series on its function's axis or updates the existing series. It returns
	 * unchanged when the active buffer has no entries map or no entry with key 1, the time origin.
	 */
	private void addDynamicChan2FuncYs(ArrayList<ReadingBufferEntryMember> bufList, String[] fSelList, JList chanList, boolean chkAllChan, String xLabel) {
		
		String[] cSelList = getListModelRows(chanList, chkAllChan);
		
		Set<String> set = new TreeSet<String>();
		int cols = fSelList.length;
		
		for (int i=0; i < cSelList.length; i++) {
			for (int j=0; j < cols; j++) {
				set.add(cSelList[i] + "&" + fSelList[j]);
			}
		}
		
		double xIndex, xTime, yData;
		String cValue = "";
		
		
        String actBufStr = getPlotBuffer();
        if (null == actBufStr)
            return;

		ReadingBufferMember activeBuffer = box.bufferGroup.get(actBufStr);
        if (activeBuffer.entries == null)
            return;
		
        ReadingBufferEntryMember rbe = (ReadingBufferEntryMember) activeBuffer.entries.get(1);
        if (null == rbe)
            return;
        
		long t_secStart = rbe.t_sec;
		long t_nsecStart = rbe.t_nsec;
		
		for (ReadingBufferEntryMember rbe1: bufList) {
			
        	if (plotByRange && (rbe1.index < plotRange[0] || rbe1.index > plotRange[1]))
            	continue;
        	
        	String rRow = rbe1.channel + "&" + rbe1.unitStr; 
						
			if (set.contains(rRow)) {

				Dataset ds = chartView.getChart().getDataSetinAll(rRow);
				
				cValue = rRow;
				xIndex = rbe1.index;
				xTime = getTSByStyle(rbe1.t_sec, rbe1.t_nsec, t_secStart, t_nsecStart);
				yData = rbe1.raw;

				Dataset ds1 = createNewDataset(cValue, xIndex, xTime, yData);

	    		if (checkDataOverflow(rbe1, ds1, cValue).getData().size() == 0)
	    			continue;

	    		if (ds == null) {
					// The first series of a function goes on axis 0 for fSelList[0] or on axis 1
					// for fSelList[1], and the axis titles are rewritten each time a series
					// starts.
					chartView.setAllAxisNames0(xLabel, fSelList[0], fSelList[1]);
					if (rbe1.unitStr.equals(fSelList[0])) {
						chartView.appendDatasetChart0(ds1, false, 0);
					} else if (rbe1.unitStr.equals(fSelList[1])) {
						chartView.appendDatasetChart0(ds1, true, 1);
					}
					
					if (cValue.length() > maxLegend.length())
						maxLegend = cValue;
				} else {
					// Overflow readings were skipped above, so ds1 holds one point here.
					Datum datum = ds1.getDataElementAt(0);
				    // Arrays.binarySearch needs the series' X values in ascending order. A
				    // negative result means no point has that X, so the point is added; otherwise
				    // the existing point's Y is replaced. With X values 1, 2, 4, a new X of 3
				    // gives -3 and an add, while a new X of 2 gives 1 and a replace.
				    int pos = Arrays.binarySearch(ds.getXValues(), datum.getX());
				    if (pos < 0) {
				    	ds.addDatum(datum);
				    } else {
				        Datum datum1 = ds.getDataElementAt(pos);
				        datum1.setY(datum.getY());
				    }
				}
			}

		}
		
		if (box.scanning || need_to_refresh_chart) {
			chartView.updateLegendPanel(true);
			chartView.redrawAll();
			chartView.updateInitAxis();
		}

	}

	/**
	 * Two-axis append with the channel filter off: series are keyed by function name alone. The
	 * time origin is the entry with key 1 in the active buffer, which must exist.
	 */
	private void addDynamicChan2FuncYsByFunc(ArrayList<ReadingBufferEntryMember> bufList, String[] fSelList, String xLabel) {
		
		Set<String> set = new TreeSet<String>();
		
		for (String s: fSelList)
			set.add(s);
		
		double xIndex, xTime, yData;
		String cValue = "";

		long t_secStart = box.bufferGroup.get(getPlotBuffer()).entries.get(1).t_sec;
		long t_nsecStart = box.bufferGroup.get(getPlotBuffer()).entries.get(1).t_nsec;
		
		for (ReadingBufferEntryMember rbe: bufList) {
			
        	if (plotByRange && (rbe.index < plotRange[0] || rbe.index > plotRange[1]))
            	continue;
        	
        	String rRow = rbe.unitStr; 
						
			if (set.contains(rRow)) {

				Dataset ds = chartView.getChart().getDataSetinAll(rRow);
				
				cValue = rRow;
				xIndex = rbe.index;
				xTime = getTSByStyle(rbe.t_sec, rbe.t_nsec, t_secStart, t_nsecStart);
				yData = rbe.raw;

				Dataset ds1 = createNewDataset(cValue, xIndex, xTime, yData);

	    		if (checkDataOverflow(rbe, ds1, cValue).getData().size() == 0)
	    			continue;

	    		if (ds == null) {
					chartView.setAllAxisNames0(xLabel, fSelList[0], fSelList[1]);
					if (rbe.unitStr.equals(fSelList[0])) {
						chartView.appendDatasetChart0(ds1, false, 0);
					} else if (rbe.unitStr.equals(fSelList[1])) {
						chartView.appendDatasetChart0(ds1, true, 1);
					}
					
					if (cValue.length() > maxLegend.length())
						maxLegend = cValue;
				} else {
					Datum datum = ds1.getDataElementAt(0);
				    int pos = Arrays.binarySearch(ds.getXValues(), datum.getX());
				    if (pos < 0) {
				    	ds.addDatum(datum);
				    } else {
				        Datum datum1 = ds.getDataElementAt(pos);
				        datum1.setY(datum.getY());
				    }
				}
			}
		}

		if (box.scanning || need_to_refresh_chart) {
			chartView.updateLegendPanel(true);
			chartView.redrawAll();
			chartView.updateInitAxis();
		}
	}
	
	/**
	 * Normalized append with the channel filter on. A new channel&function series starts on chart
	 * 0 when the chart has none and as an extra layer after that.
	 */
	private void addDynamicChanMultiFuncYs(ArrayList<ReadingBufferEntryMember> bufList, String[] fSelList, JList chanList, boolean chkAllChan, String xLabel, int idx) {
		
		String[] cSelList = getListModelRows(chanList, chkAllChan);
		
		Set<String> set = new TreeSet<String>();
		int cols = fSelList.length;
		
		for (int i=0; i < cSelList.length; i++) {
			for (int j=0; j < cols; j++) {
				set.add(cSelList[i] + "&" + fSelList[j]);
			}
		}
		
		double xIndex, xTime, yData;
		String cValue = "";
		
		long t_secStart = box.bufferGroup.get(getPlotBuffer()).entries.get(1).t_sec;
		long t_nsecStart = box.bufferGroup.get(getPlotBuffer()).entries.get(1).t_nsec;
		
		for (ReadingBufferEntryMember rbe: bufList) {
			
        	if (plotByRange && (rbe.index < plotRange[0] || rbe.index > plotRange[1]))
            	continue;
        	
        	String rRow = rbe.channel + "&" + rbe.unitStr; 
						
			if (set.contains(rRow)) {

				Dataset ds = chartView.getChart().getDataSetinAll(rRow);

				cValue = rRow;
				xIndex = rbe.index;
				xTime = getTSByStyle(rbe.t_sec, rbe.t_nsec, t_secStart, t_nsecStart);
				yData = rbe.raw;

				Dataset ds1 = createNewDataset(cValue, xIndex, xTime, yData);

				if (checkDataOverflow(rbe, ds1, cValue).getData().size() == 0)
					continue;
				
	    		if (ds == null) {
	    			// Once the view reports 39 series, readings for names without a series are
	    			// dropped.
	    			int lCount = chartView.getChart().getDataSetsMultiTotal();
	    			if (lCount < 39) {
						if (lCount == 0) {
							chartView.appendDatasetChart0(ds1);
						} else {
							chartView.createLayerDataChart(ds1);
						}
		 
						if (cValue.length() > maxLegend.length())
	    					maxLegend = cValue;
					}
				} else {
					Datum datum = ds1.getDataElementAt(0);
				    int pos = Arrays.binarySearch(ds.getXValues(), datum.getX());
				    if (pos < 0) {
				    	ds.addDatum(datum);
				    } else {
				        Datum datum1 = ds.getDataElementAt(pos);
				        datum1.setY(datum.getY());
				    }
				}
			}

		}
		
		if (box.scanning || need_to_refresh_chart) {
			chartView.updateLegendPanel(true);
			chartView.redrawAll();
			chartView.updateInitAxis();
		}
	}

	/**
	 * Normalized append with the channel filter off, keyed by function name and subject to the
	 * same 39-series limit.
	 */
	private void addDynamicChanMultiFuncYsByFunc(ArrayList<ReadingBufferEntryMember> bufList, String[] fSelList, String xLabel) {
		
		Set<String> set = new TreeSet<String>();
		
		for (String s: fSelList)
			set.add(s);
		
		double xIndex, xTime, yData;
		String cValue = "";

		long t_secStart = box.bufferGroup.get(getPlotBuffer()).entries.get(1).t_sec;
		long t_nsecStart = box.bufferGroup.get(getPlotBuffer()).entries.get(1).t_nsec;
		
		for (ReadingBufferEntryMember rbe: bufList) {
			
        	if (plotByRange && (rbe.index < plotRange[0] || rbe.index > plotRange[1]))
            	continue;
        	
        	String rRow = rbe.unitStr; 
						
			if (set.contains(rRow)) {

				Dataset ds = chartView.getChart().getDataSetinAll(rRow);
				
				cValue = rRow;
				xIndex = rbe.index;
				xTime = getTSByStyle(rbe.t_sec, rbe.t_nsec, t_secStart, t_nsecStart);
				yData = rbe.raw;

				Dataset ds1 = createNewDataset(cValue, xIndex, xTime, yData);

	    		if (checkDataOverflow(rbe, ds1, cValue).getData().size() == 0)
	    			continue;
	    		
	    		if (ds == null) {
	    			int lCount = chartView.getChart().getDataSetsMultiTotal();
	    			if (lCount < 39) {
						if (lCount == 0) {
							chartView.appendDatasetChart0(ds1);
						} else {
							chartView.createLayerDataChart(ds1);
						}

						if (cValue.length() > maxLegend.length())
	    					maxLegend = cValue;
					}
				} else {
					Datum datum = ds1.getDataElementAt(0);
				    int pos = Arrays.binarySearch(ds.getXValues(), datum.getX());
				    if (pos < 0) {
				    	ds.addDatum(datum);
				    } else {
				        Datum datum1 = ds.getDataElementAt(pos);
				        datum1.setY(datum.getY());
				    }
				}
			}
		}

		if (box.scanning || need_to_refresh_chart) {
			chartView.updateLegendPanel(true);
			chartView.redrawAll();
			chartView.updateInitAxis();
		}
	}
	
	/**
	 * Two-axis layout: builds the series as the normalized layout does and passes the first two
	 * selected functions to the view as the Y-axis titles. autoPlot has already ensured that
	 * exactly two are selected.
	 */
	private void plotChan2FuncYs(String[] fSelList, JList chanList, boolean chkAllChan, boolean chkChannel, int idx, String xLabel) {
		
		ArrayList<Dataset> dataSets = preprocessData(fSelList, chanList, chkAllChan, chkChannel, idx);
		Dataset ds1;

		for (Iterator d1 = dataSets.iterator(); d1.hasNext();) {
			ds1 = (Dataset) d1.next();
			if (ds1.getName().length() > maxLegend.length())
				maxLegend = ds1.getName();
		}

		chartView.createDataChartTwinSet(dataSets, xLabel, fSelList[0], fSelList[1]);

		chartView.updateLegendPanel(true);
		chartView.redrawAll();
		chartView.updateInitAxis();
	}

	private void printAllData(ArrayList<Dataset> dataSets) {
		
		Vector dVec;
		
		for (Dataset d: dataSets) {
			dVec = d.getData();
			System.out.println(d.getName() + ":");
			for (Object o: dVec) {
				Datum dd = (Datum) o;
				System.out.println("{" + dd.getX() + "," +dd.getY() + "}");
			}
		}
	}

	private String getFuncName(Dataset ds) {

		String fName = ds.getName();
		int idx = fName.indexOf('&');

		if (idx > 0)
			fName = fName.substring(0, idx);
		
		return fName;
	}
	
	/**
	 * Uses the index values as X when XAxisData has the 4 bit, and the timestamps otherwise.
	 */
	private Dataset createNewDataset(String fName, double[] xIndex, double[] xTime, double[] yData) {
		
		boolean isIndex = ((XAxisData & 4) == 4);
		
		Dataset newDsItem = null;
		
		if (isIndex) {
			newDsItem = new Dataset(fName, xIndex, yData, global);
		} else {
			newDsItem = new Dataset(fName, xTime, yData, global);
		}
		
		return newDsItem;
	}
	
	/**
	 * One-point form used by the dynamic helpers and by the overflow test.
	 */
	private Dataset createNewDataset(String fName, double xIndex, double xTime, double yData) {
		
		double[] xIndexArr = { xIndex };
		double[] xTimeArr = { xTime };
		double[] yDataArr = { yData };
		
		return createNewDataset(fName, xIndexArr, xTimeArr, yDataArr);
	}
	
	/**
	 * Single-filter append: idx 6 keys readings by channel and any other value by unit. A new name
	 * gets a series on chart 0 while that chart holds fewer than 39; an existing series gains or
	 * updates one point.
	 */
	private void addDynamicDataBySingleFilter(ArrayList<ReadingBufferEntryMember> bufList, JList list, boolean isAll, int idx) {
        
		HashSet hsel = getListModelRowsVector(list, isAll);

		double ts;
		long t_secStart = box.bufferGroup.get(getPlotBuffer()).entries.get(1).t_sec;
		long t_nsecStart = box.bufferGroup.get(getPlotBuffer()).entries.get(1).t_nsec;
		
		String cValue = "";
		changeYAxisUnit = false;
		
		for (ReadingBufferEntryMember rbe: bufList) {
			
        	if (plotByRange && (rbe.index < plotRange[0] || rbe.index > plotRange[1]))
            	continue;
			
			cValue = idx == 6? rbe.channel : rbe.unitStr; 
			
			if (hsel.contains(cValue)) {
				
				Dataset dds = chartView.getChart().getDataSet0(cValue);

				ts = getTSByStyle(rbe.t_sec, rbe.t_nsec, t_secStart, t_nsecStart);

				Dataset ds = createNewDataset(cValue, rbe.index, ts, rbe.raw);
				
				// A second distinct unit changes the Y title to "Channel", and the axis names are
				// rewritten after the loop only when this happened.
				if (!oneYAxisUnit.contains(rbe.unitStr)) {
					oneYAxisUnit.add(rbe.unitStr);
					changeYAxisUnit = true;
					if (oneYAxisUnit.size() == 1) {
						YAxisUnitStr = rbe.unitStr;
					} else {
						YAxisUnitStr = "Channel";
					}
				}
				
				ds = checkDataOverflow(rbe, ds, cValue);

				if (dds == null) {
					if (chartView.getChart().getDataSets0Total() < 39) {
						chartView.appendDatasetChart0(ds);
						// If, after the add, the longest series on chart 0 has one point, the X
						// scale is adjusted from this reading's time and the series count.
						if (chartView.getChart().getDataSets0MaxCount() == 1)
							adjustXAxisTSScale(rbe.t_sec, rbe.t_nsec, chartView.getChart().getDataSets0Total());
					}
				} else {
					
					// While the longest series on chart 0 still has one point, the X axis goes
					// back to autoscale before the new point is merged.
					if (chartView.getChart().getDataSets0MaxCount() == 1)
						setXAxisAutoscale();

					// checkDataOverflow returned an empty dataset for an overflow reading, so
					// there is no point to merge.
					if (ds.getData().size() > 0) {
					    Datum datum = ds.getDataElementAt(0);
					    int pos = Arrays.binarySearch(dds.getXValues(), datum.getX());
					    if (pos < 0) {
					    	dds.addDatum(datum);
					    } else {
					        Datum datum1 = dds.getDataElementAt(pos);
					        datum1.setY(datum.getY());
					    }
					}
				}
			}
		}

		if (changeYAxisUnit)
			chartView.setAllAxisNames0((String) cmbXAxis.getSelectedItem(), YAxisUnitStr);
		
		if (box.scanning || need_to_refresh_chart) {
			chartView.updateLegendPanel(false);
			chartView.redrawAll();
			chartView.updateInitAxis();
		}

	}
	
	private void adjustXAxisTSScale(long t_sec, long t_nsec, int max_xy) {
		
		chartView.adjustXAxisTSScale(t_sec, t_nsec, max_xy);
	}

	public void setXAxisAutoscale() {

		chartView.setXAxisAutoscale();
	}

	/**
	 * Keys are built as first-list&second-list. addDynamicData passes chanList first, so the keys
	 * read channel&function, the same form the readings are keyed with below.
	 */
	private void addDynamicDataByDoubleFilter(ArrayList<ReadingBufferEntryMember> bufList, JList fList, boolean isFAll, int fFilter, JList cList, boolean isCAll, int cFilter) {

		//first parm above is for chan and second is for func
		String[][] rows = new String[2][]; 
		rows[0] = getListModelRows(fList, isFAll);
		rows[1] = getListModelRows(cList, isCAll);

		Set<String> set = new TreeSet<String>();
		int cols = rows[1].length;
		
		for (int i=0; i < rows[0].length; i++) {
			for (int j=0; j < cols; j++) {
				set.add(rows[0][i] + "&" + rows[1][j]);
			}
		}
		
		String cValue = "";
        
        // Without an entry with key 1 there is no time origin, so the whole batch is dropped.
        if (null == box.bufferGroup.get(getPlotBuffer()).entries.get(1))
            return;
        
        long t_secStart = box.bufferGroup.get(getPlotBuffer()).entries.get(1).t_sec;
		long t_nsecStart = box.bufferGroup.get(getPlotBuffer()).entries.get(1).t_nsec;
		
		for (ReadingBufferEntryMember rbe: bufList) {
			
        	if (plotByRange && (rbe.index < plotRange[0] || rbe.index > plotRange[1]))
            	continue;
			
			cValue = rbe.channel + "&" + rbe.unitStr; 

			if (set.contains(cValue)) {
				
				Dataset dds = chartView.getChart().getDataSet0(cValue);
				
				double ts = getTSByStyle(rbe.t_sec, rbe.t_nsec, t_secStart, t_nsecStart);

				Dataset ds = createNewDataset(cValue, rbe.index, ts, rbe.raw);

	    		if (checkDataOverflow(rbe, ds, cValue).getData().size() == 0)
	    			continue;

				if (dds == null) {
					if (chartView.getChart().getDataSets0Total() < 39) {
						chartView.appendDatasetChart0(ds);
						if (chartView.getChart().getDataSets0MaxCount() == 1)
							adjustXAxisTSScale(rbe.t_sec, rbe.t_nsec, chartView.getChart().getDataSets0Total());
					}
				} else {

					if (chartView.getChart().getDataSets0MaxCount() == 1)
						setXAxisAutoscale();
					
				    Datum datum = ds.getDataElementAt(0);
				    int pos = Arrays.binarySearch(dds.getXValues(), datum.getX());
				    if (pos < 0) {
				    	dds.addDatum(datum);
				    } else {
				        Datum datum1 = dds.getDataElementAt(pos);
				        datum1.setY(datum.getY());
				    }
				}
			}
		}
		
		if (box.scanning || need_to_refresh_chart) {
			chartView.updateLegendPanel(false);
			chartView.redrawAll();
			chartView.updateInitAxis();
		}
	}

	/**
	 * Overflow test for one-point datasets. On a match, the reading's plot X and Y are taken from
	 * the dataset, and the reading is queued unless 50 are waiting or a queued entry has the same
	 * x. Each newly queued reading sends event 31, and an empty Dataset with the same name is
	 * returned so callers can check getData().size().
	 */
	private Dataset checkDataOverflow(ReadingBufferEntryMember rbe, Dataset newDS, String fName) {

		// overflow readings are reported as 9.9E+37
		if (Math.abs(rbe.raw - 9.9E+37) < 0.001) {
			
			if (!btnOverflow.isVisible())
				btnOverflow.setVisible(true);
			
			rbe.setPlotXY(newDS.getXValues()[0], newDS.getYValues()[0]);
			
			// A queued entry with the same x blocks the add, so each X position is queued at most
			// once.
			if (overflowData50.size() < 50) {

				boolean isFound = false;
				for (ReadingBufferEntryMember r : overflowData50) {
					if (r.x == rbe.x) {
						isFound = true;
						break;
					}
				}

				if (isFound == false) {
					synchronized (DataChartOverflowTable.overflow_sync_object) {
						overflowData50.add(rbe);
					}
					fireStateChanged(new DataChartEvent(this, 31));
				}
			}
			
			newDS = new Dataset();
			newDS.setName(fName);
		}
		
		return newDS;
	}
	
	/**
	 * Single-filter full replot: the first 39 selected (or all) names become series. Changed
	 * options rebuild the chart; otherwise compareAllSets0 returns one count per series. -1 in the
	 * first slot replaces every series, a positive count appends that many trailing points, -2
	 * adds the series as new, and the chart is then trimmed to this number of series.
	 */
	private void plotBySingleFilter(JList list, boolean isAll, String xLabel, String yLabel, String title, int idx) {
		
		String[] rows = getListModelRows(list, isAll);
		int cnt = rows.length;
		int maxLine =  cnt > 39? 39 : cnt; 
		Set<String> chTreeSet = new TreeSet<String>();
		
		for (int i=0; i < maxLine; i++) {
			chTreeSet.add(rows[i]);
		}

		ArrayList<Dataset> dataSets = buildAllDataset(chTreeSet, idx);
		
		if (chartView.toRecreateChart(chartStyle, XAxisData, YAxisStyle, YAxisData, YAxisLog, chartMode)) {
			chartView.createDataChartSet(dataSets, xLabel, yLabel, title);
		} else {
			chartView.setAllAxisNames0(xLabel, yLabel);
			int idx1;
			int[] allCounts = chartView.compareAllSets0(dataSets);
			if (allCounts.length > 0) {
				if (allCounts[0] == -1) {
					chartView.updateChart0AllDataset(dataSets);
				} else {
					idx1 = 0;
					for (Dataset d1: dataSets) {
						if (allCounts[idx1] > 0) {
							Vector vd = d1.getData();
							int end = vd.size();
							// Only the last allCounts[idx1] points are appended: with 120 points
							// and a count of 20, points 100 to 119 go to series idx1.
							ArrayList<Datum> append = new ArrayList<Datum>(vd.subList(end-allCounts[idx1], end));
							chartView.appendToDataset(append, idx1);
						} else if (allCounts[idx1] == -2) {
							chartView.appendDatasetChart0(d1);
						}
						idx1++;
					}
				}
				
				chartView.removeExtraDataset(dataSets.size());
			}
		}

		if (changeYAxisUnit)
			chartView.setAllAxisNames0((String) cmbXAxis.getSelectedItem(), yLabel);

		chartView.updateLegendPanel(false);
		chartView.redrawAll();
		chartView.updateInitAxis();
	}

	/**
	 * Combined-filter full replot: the selected channel&function pairs, capped at 39, become
	 * series. The Y title is the function when only one is selected or when every series name ends
	 * in the same function, and a Y axis starting below zero disables the log scale.
	 */
	private void plotByDoubleFilter(JList chanList, boolean chkAllChan, int chanFilter, JList funcList, boolean chkAllFunc, int funcFilter, String xLabel, String yLabel, String title) {
		
		//first parm above is for chan and second is for func
		String[][] rows = new String[2][]; 
		String s, yLabel1 = yLabel;
		rows[0] = getListModelRows(chanList, chkAllChan);
		rows[1] = getListModelRows(funcList, chkAllFunc);

		int maxLine =  rows[0].length * rows[1].length > 39? 39: rows[0].length * rows[1].length; 
		Set<String> set = new TreeSet<String>();
		int cols = rows[1].length;
		
		for (int i=0; i < rows[0].length; i++) {
			for (int j=0; j < cols; j++) {
				set.add(rows[0][i] + "&" + rows[1][j]);
				if ((i * cols + j + 1) > maxLine)
					break;
			}
		}
		
		ArrayList<Dataset> dataSets = buildAllDataset(set);
		
		if (rows[1].length == 1)
			yLabel1 = rows[1][0];
			
		boolean isSame = true;
		String chanSame = "";
		String chanStr = "";
		int idx = 0;
		
		for (Dataset d1: dataSets) {
			s = d1.getName();
			// Series names are channel&function, so the text after '&' is the function; a name
			// without '&' is compared whole.
			idx = s.indexOf('&');
			chanStr = s;
			if (idx > 0)
				chanStr = s.substring(idx + 1, s.length());
			if (chanSame.length() == 0) {
				chanSame = chanStr;
			} else {
				if (!chanSame.equals(chanStr)) {
					isSame = false;
					break;
				}
			}
		}
		
		if (isSame)
			yLabel1 = chanStr;
		
		chartView.createDataChartSet(dataSets, xLabel, yLabel1);

		// A negative Y-axis start sets negativeData, which later keeps chkYLogActionPerformed from
		// switching the log scale on.
		if (chartView.getChart().getDataChart0().getYAxis().getAxisStart() < 0) {
			chkYLog.setSelected(false);
			chkYLog.setEnabled(false);
			negativeData = true;
		} else {
			negativeData = false;
		}

		if (changeYAxisUnit)
			chartView.setAllAxisNames0((String) cmbXAxis.getSelectedItem(), yLabel1);

		chartView.updateLegendPanel(false);
		chartView.redrawAll();
		chartView.updateInitAxis();
	}

	private void btnCloseActionPerformed(ActionEvent e) {
		closeDataChart();
	}
	
	/**
	 * Shows the overflow dialog and creates it on first use with the same wiring as
	 * fireStateChanged. The table listens to this frame and this frame to it, after any older
	 * overflow tables are removed from the listener list.
	 */
	private void btnOverflowActionPerformed(ActionEvent e) {
		
		if (oTable == null) {
			oTable = new DataChartOverflowTable(this, overflowData50, XAxisData);
			oTable.setVisible(true);
			oTable.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
			oTable.addDataChartEventListener(this);
			removeOverflowDataChartEventListener();
			addDataChartEventListener(oTable);
		}

		oTable.setVisible(true);
	}

	/**
	 * A log scale is refused with a message, and the box disabled, once negative data was seen.
	 * Otherwise YAxisLog becomes 2 or 1, and event 6 is sent only on a change. Passing a null
	 * event forces the linear scale after the box has been cleared.
	 */
	private void chkYLogActionPerformed(ActionEvent e) {

		if (chkYLog.isSelected() && negativeData) {
			String msg = "Cannot use Log scale with negative data values.";
			JOptionPane.showMessageDialog(this, msg, "Error Message", JOptionPane.ERROR_MESSAGE);
			chkYLog.setSelected(false);
			chkYLog.setEnabled(false);
			return;
		}

		int log = chkYLog.isSelected()? 2 : 1;
		
		if (log != YAxisLog) {
			YAxisLog = log;
			fireStateChanged(new DataChartEvent(chkYLog, 6, YAxisLog));
		}
	}

	/**
	 * Acts once per finished selection gesture (getValueIsAdjusting false): it resets the toolbar,
	 * forces the linear scale, sends event 27 and replots.
	 */
	private void chanListSelectionChanged(ListSelectionEvent e) {

		if (e.getValueIsAdjusting() == false) {
			actionPerformed(new ActionEvent(btnResetToolbar, 0, "RESET_TOOLBAR"));
			chkYLog.setSelected(false);
			chkYLogActionPerformed(null);
			fireStateChanged(new DataChartEvent(chanList, 27, -1));
			autoPlot();
		}
	}

	/**
	 * Checks the selected count against the layout before replotting. One axis allows one
	 * function, two axes require exactly two, and normalized allows any number. With two axes a
	 * single pick returns silently to wait for the second, three or more show a message, and an
	 * empty selection always replots.
	 */
	private void funcListSelectionChanged(ListSelectionEvent e) {

		if (e.getValueIsAdjusting() == false) {
			actionPerformed(new ActionEvent(btnResetToolbar, 0, "RESET_TOOLBAR"));

			int plotStyle = YAxisStyle & 0x00000070;
			
			chkYLog.setSelected(false);
			chkYLogActionPerformed(null);
			
			if (plotStyle == 16) {
				chkYLog.setEnabled(true);
			} else {
				chkYLog.setEnabled(false);
			}

			int flen = funcList.getSelectedIndices().length;
			
			if (flen > 0) {
				if (plotStyle == 16) {
					if (flen != 1) {
						JOptionPane.showMessageDialog(this, "Please select only one function to plot.", "Error Message", JOptionPane.ERROR_MESSAGE);
						return;
					}
				} else if (plotStyle == 32) {
					if (flen != 2) {
						if (flen > 2)
							JOptionPane.showMessageDialog(this, "Please select exactly two functions to plot.", "Error Message", JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
			}

			fireStateChanged(new DataChartEvent(funcList, 28, -1));
			autoPlot();
		}
	}

	/**
	 * Reloads the channels from the active scan, sends event 8 when the chart holds any series,
	 * and replots.
	 */
	public void updateScanChanList(ScanInfoPacket sc) {
	
		setChanListbyScan();
		if (chartView.getChart().getDataSets0Total() > 0 || chartView.getChart().getDataSetsMultiTotal() > 0) {
			fireStateChanged(new DataChartEvent(chanList, 8, -1));
		}
		
		autoPlot();
	}
	
	public void updateStaticList(String chan, String func) {
		updateChanFuncLists(chan, func);
	}

	/**
	 * Each scan step's channel string is listed as readings name their channel, so readings add
	 * no second row for it; the set removes duplicates and sorts them.
	 */
	private void setChanListbyScan() {
		
		String cr;
		
		// Rebuilt under the chanListModel lock, which the other list updates also take.
		synchronized (chanListModel) {
			chanListModel.clear();
	    	TreeSet chanSet = new TreeSet();

			for (ScanStepMember ss: box.activeScan.steps) {
				cr = ss.reqChanListStr;
				chanSet.add(cr);
			}
			
			for (Iterator i2 = chanSet.iterator(); i2.hasNext();) {
				cr = (String) i2.next();
				chanListModel.addElement(cr);
			}
		}
	}

	private void btnExportActionPerformed(ActionEvent e) {
		
		fireStateChanged(new DataChartEvent(this, 12));
		
	}

	/**
	 * Resets the toolbar, sends event 20 and replots whenever the box is toggled either way.
	 */
	private void chkAutoUpdateActionPerformed(ActionEvent e) {

		actionPerformed(new ActionEvent(btnResetToolbar, 0, "RESET_TOOLBAR"));

		fireStateChanged(new DataChartEvent(this, 20));
		
		autoPlot();
	}
	
	/**
	 * Pins the divider at dividerLoc: any location above 1 is set back, so only a collapse to the
	 * left edge with the one-touch arrow stays. Setting it back fires one more change, which then
	 * matches and stops.
	 */
	private void allSplitPanePropertyChange(PropertyChangeEvent e) {
		
		if (e.getPropertyName().equals("dividerLocation")) {
			int curLoc =  allSplitPane.getDividerLocation();
			if (curLoc > 1) {
				if (curLoc != dividerLoc)
					allSplitPane.setDividerLocation(dividerLoc);
			}
		}
	}
	
	public void hideOverflowTable() {
		
		if (oTable != null)
			oTable.setVisible(false);
	}
	
	/**
	 * closeAll sets the overflow button's visibility, and autoPlot and closeDataChart pass false,
	 * which hides it. Nothing happens when no table exists.
	 */
	public void shutdownOverflowTable(boolean closeAll) {
		
		if (oTable != null) {
			
			btnOverflow.setVisible(closeAll);
			
			synchronized (DataChartOverflowTable.overflow_sync_object) {
				overflowData50.clear();
			}
			
			oTable.clearTable();
			oTable.dispose();
			oTable = null;
		}
	}

	/**
	 * The format buttons keep the low nibble (the index or timestamp bits) and replace the format
	 * nibble, so 136 becomes 8 | 0x10 = 24. The controls are disabled before the change and
	 * re-enabled at the end of autoPlot.
	 */
	private void btnRelativeActionPerformed(ActionEvent event) {
		
		int axis = (XAxisData & 0x0000000F) | 0x10;

		if (axis != XAxisData) {
			toggleChartFormat(false);
			XAxisData = axis;
			actionPerformed(new ActionEvent(btnResetToolbar, 0, "RESET_TOOLBAR"));
			fireStateChanged(new DataChartEvent(cmbXAxis, 3, XAxisData));
			fireStateChanged(new DataChartEvent(this, 20));
			autoPlot();
		}
	}

	/**
	 * Seconds format: 136 becomes 8 | 0x20 = 40.
	 */
	private void btnSecondsActionPerformed(ActionEvent event) {
		
		int axis = (XAxisData & 0x0000000F) | 0x20;

		if (axis != XAxisData) {
			toggleChartFormat(false);
			XAxisData = axis;
			actionPerformed(new ActionEvent(btnResetToolbar, 0, "RESET_TOOLBAR"));
			fireStateChanged(new DataChartEvent(cmbXAxis, 3, XAxisData));
			fireStateChanged(new DataChartEvent(this, 20));
			autoPlot();
		}
	}

	/**
	 * Time format: 136 becomes 8 | 0x40 = 72.
	 */
	private void btnTimeActionPerformed(ActionEvent event) {
		
		int axis = (XAxisData & 0x0000000F) | 0x40;

		if (axis != XAxisData) {
			toggleChartFormat(false);
			XAxisData = axis;
			actionPerformed(new ActionEvent(btnResetToolbar, 0, "RESET_TOOLBAR"));
			fireStateChanged(new DataChartEvent(cmbXAxis, 3, XAxisData));
			fireStateChanged(new DataChartEvent(this, 20));
			autoPlot();
		}
	}

	/**
	 * Full format: 136 already equals 8 | 0x80, so clicking Full from the default changes nothing.
	 */
	private void btnFullActionPerformed(ActionEvent event) {
		
		int axis = (XAxisData & 0x0000000F) | 0x80;

		if (axis != XAxisData) {
			toggleChartFormat(false);
			XAxisData = axis;
			actionPerformed(new ActionEvent(btnResetToolbar, 0, "RESET_TOOLBAR"));
			fireStateChanged(new DataChartEvent(cmbXAxis, 3, XAxisData));
			fireStateChanged(new DataChartEvent(this, 20));
			autoPlot();
		}
	}

	/**
	 * Builds the whole window from the option fields, so those fields must be set before this
	 * call. Combo boxes and check boxes get their starting value before their listener is
	 * attached, so setting them fires no handler.
	 */
	private void initComponents() {

		//======== allSplitPane ========
		allSplitPane = new JSplitPane();
		
		//======== leftPanel ========
		JPanel leftPanel = new JPanel();
		
		//======== controlPanel ========
		JPanel controlPanel = new JPanel();
		
		//======== btnDynamicCtrlPanel ========
		btnDynamicCtrlPanel = new JPanel();
		
		//---- chkAutoUpdate ----
		chkAutoUpdate = new JCheckBox();
		
		//======== optionsPanel ========
		JPanel optionsPanel = new JPanel();
		
		//======== chartOptionsPanel ========
		JPanel chartOptionsPanel = new JPanel();
		
		//======== chartStylePanel ========
		JPanel chartStylePanel = new JPanel();
		
		//---- lblChartStyle ----
		lblChartStyle = new JLabel();
		
		//---- cmbChartStyle ----
		cmbChartStyle = new JComboBox<>();
		
		//---- lblXAxis ----
		lblXAxis = new JLabel();
		
		//---- cmbXAxis ----
		cmbXAxis = new JComboBox<>();
		
		//======== timestampPanel ========
		JPanel timestampPanel = new JPanel();
		
		//---- lblTimestamp ----
		JLabel lblTimestamp = new JLabel();
		
		//---- btnRelative ----
		btnRelative = new JRadioButton();
		
		//---- btnSeconds ----
		btnSeconds = new JRadioButton();
		
		//---- btnTime ----
		btnTime = new JRadioButton();
		
		//---- btnFull ----
		btnFull = new JRadioButton();
		
		//======== yTypePanel ========
		JPanel yTypePanel = new JPanel();
		
		//---- lblChartType ----
		lblChartType = new JLabel();
		
		//---- cmbChartType ----
		cmbChartType = new JComboBox<>();
		
		//======== yDataPanel ========
		JPanel yDataPanel = new JPanel();
		
		//======== chkChanPanel ========
		chkChanPanel = new JPanel();
		
		//---- chkChannel ----
		chkChannel = new JCheckBox();
		
		//---- lblChannel ----
		lblChannel = new JLabel();
		
		//======== functionSelectPanel ========
		functionSelectPanel = new JPanel();
		
		//======== chkFuncPanel ========
		chkFuncPanel = new JPanel();
		
		//---- lblFunction ----
		lblFunction = new JLabel();
		
		//---- chkFunction ----
		chkFunction = new JCheckBox();
		
		//======== TwoFuncLabelPanel ========
		TwoFuncLabelPanel = new JPanel();
		
		//---- lbl2Func ----
		lbl2Func = new JLabel();
		
		//======== MultiFuncLabelPanel ========
		MultiFuncLabelPanel = new JPanel();
		
		//---- lblMultiFunc ----
		lblMultiFunc = new JLabel();
		
		//======== YAxisSplit ========
		YAxisSplit = new JSplitPane();
		
		//======== YChanPanel ========
		YChanPanel = new JPanel();
		
		//======== chanGroupPanel ========
		chanGroupPanel = new JPanel();
		
		//======== chanBtnPanel ========
		chanBtnPanel = new JPanel();
		
		//---- btnAllChan ----
		btnAllChan = new JRadioButton();
		
		//---- btnSelChan ----
		btnSelChan = new JRadioButton();
		
		//======== scrollPane1 ========
		scrollPane1 = new JScrollPane();
		
		//---- chanList ----
		chanList = new JList<>();
		
		//======== YFuncPanel ========
		YFuncPanel = new JPanel();
		
		//======== funcGroupPanel ========
		funcGroupPanel = new JPanel();
		
		//======== AllFuncBtnPanel ========
		AllFuncBtnPanel = new JPanel();
		
		//---- btnAllFunction ----
		btnAllFunction = new JRadioButton();
		
		//---- btnSelFunction ----
		btnSelFunction = new JRadioButton();
		
		//======== scrollPane2 ========
		scrollPane2 = new JScrollPane();
		
		//---- funcList ----
		funcList = new JList<>();
		
		//======== chkYLogPanel ========
		chkYLogPanel = new JPanel();
		
		//---- chkYLog ----
		chkYLog = new JCheckBox();
		
		//======== viewPanel ========
		viewPanel = new JPanel();
		
		//======== toolBarPanel ========
		toolBarPanel = new JPanel();
		
		//---- lblStatus ----
		lblStatus = new JLabel();
		
		//======== btnPanel ========
		btnPanel = new JPanel();
		
		//---- btnClose ----
		btnClose = new JButton();
		
		//---- btnExport ----
		btnExport = new JButton();
		
		//---- btnOverflow ----
		btnOverflow = new JButton();
		
		//======== toolPanel ========
		toolPanel = new JPanel();
		
		//======== chartScroll ========
		chartScroll = new JScrollPane();
		
		//======== cPanel ========
		cPanel = new JPanel();

		//======== this ========
		setTitle("Series 3700 Data Chart");
		// The close box does nothing by itself; the window listener below routes it through
		// closeDataChart, which saves the preferences and notifies listeners.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				closeDataChart();
			}
		});

		// The view is built with the current option bits and box, which is null when the
		// no-argument constructor was used.
		chartView = new DataChartView(chartStyle, XAxisData, YAxisStyle, YAxisData, YAxisLog, chartMode, box);
		chartView.setPreferredSize(new Dimension(600, (displayHeight - 80)));
		
		//======== allSplitPane ========
		allSplitPane.setOneTouchExpandable(true);
		allSplitPane.setBorder(null);
		
		//Making the divider resize cursor disappear
		Component[] comp=allSplitPane.getComponents();
		// Removing the divider's mouse motion listeners also stops it from being dragged.
		for(int t=0; t<comp.length; t++){
			if(comp[t] instanceof BasicSplitPaneDivider){
				comp[t].setCursor(null);
				MouseMotionListener ml[] = ((BasicSplitPaneDivider)comp[t]).getMouseMotionListeners();
				for(int l=0; l<ml.length; l++){
					((BasicSplitPaneDivider)comp[t]).removeMouseMotionListener(ml[l]);
				}
			}
		}
		
		allSplitPane.setDividerSize(8);
		allSplitPane.setDividerLocation(dividerLoc);
		allSplitPane.setPreferredSize(new Dimension((dividerLoc - 10), (DataChartFrame.displayHeight - 80)));
		allSplitPane.setMinimumSize(new Dimension((dividerLoc - 10), 306));
		allSplitPane.setLastDividerLocation(dividerLoc);
		// The listener pins the divider through allSplitPanePropertyChange.
		allSplitPane.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				allSplitPanePropertyChange(e);
			}
		});
		
		//======== leftPanel ========
		leftPanel.setBorder(LineBorder.createBlackLineBorder());
		leftPanel.setPreferredSize(new Dimension(255, 600));
		leftPanel.setMinimumSize(new Dimension(0, 0));
		leftPanel.setMaximumSize(new Dimension(255, 2048));
		leftPanel.setLayout(new BorderLayout());
		
		//======== controlPanel ========
		controlPanel.setPreferredSize(new Dimension(255, 540));
		controlPanel.setLayout(new BorderLayout());
		
		//======== btnDynamicCtrlPanel ========
		btnDynamicCtrlPanel.setPreferredSize(new Dimension(255, 30));
		btnDynamicCtrlPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 5));
		
		//---- chkAutoUpdate ----
		chkAutoUpdate.setText("Auto Update");
		chkAutoUpdate.setSelected(true);
		chkAutoUpdate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				chkAutoUpdateActionPerformed(e);
			}
		});
		btnDynamicCtrlPanel.add(chkAutoUpdate);
		
		controlPanel.add(btnDynamicCtrlPanel, BorderLayout.NORTH);
		
		//======== optionsPanel ========
		optionsPanel.setLayout(new BorderLayout());
		
		//======== chartOptionsPanel ========
		chartOptionsPanel.setBorder(new TitledBorder(new EtchedBorder(), "Chart Options", TitledBorder.LEADING, TitledBorder.TOP, null, Color.darkGray));
		chartOptionsPanel.setPreferredSize(new Dimension(235, 135));
		chartOptionsPanel.setLayout(new BorderLayout());
		
		//======== chartStylePanel ========
		chartStylePanel.setPreferredSize(new Dimension(250, 49));
		chartStylePanel.setLayout(new GridBagLayout());
		((GridBagLayout)chartStylePanel.getLayout()).columnWidths = new int[] {0, 0, 0, 0};
		((GridBagLayout)chartStylePanel.getLayout()).rowHeights = new int[] {0, 0, 0};
		((GridBagLayout)chartStylePanel.getLayout()).columnWeights = new double[] {0.0, 0.0, 0.0, 1.0E-4};
		((GridBagLayout)chartStylePanel.getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0E-4};
		
		//---- lblChartStyle ----
		lblChartStyle.setText("Style:");
		chartStylePanel.add(lblChartStyle, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 5, 5, 10), 0, 0));
		
		//---- cmbChartStyle ----
		cmbChartStyle.setModel(new DefaultComboBoxModel<>(new String[] {
			"Line Plot",
			"Scatter Plot"
		}));
		cmbChartStyle.setPreferredSize(new Dimension(120, 22));
		cmbChartStyle.setActionCommand("Chart Style");
		// Index 0 (Line Plot) when chartStyle has the 1 bit, otherwise Scatter Plot.
		cmbChartStyle.setSelectedIndex(((chartStyle & 1) > 0)? 0 : 1);
		cmbChartStyle.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cmbChartStyleActionPerformed(e);
			}
		});
		chartStylePanel.add(cmbChartStyle, new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 5, 0), 0, 0));
		
		//---- lblXAxis ----
		lblXAxis.setText("X-Axis Data:");
		chartStylePanel.add(lblXAxis, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(2, 5, 0, 10), 0, 0));
		
		//---- cmbXAxis ----
		cmbXAxis.setModel(new DefaultComboBoxModel<>(new String[] {
			"Timestamp",
			"Index"
		}));
		cmbXAxis.setPreferredSize(new Dimension(120, 22));
		cmbXAxis.setActionCommand("X-Axis Data Type");
		
		// Timestamp (index 0) when XAxisData has the 8 bit, otherwise Index.
		boolean tsOn = ((XAxisData & 8) > 0);
		cmbXAxis.setSelectedIndex(tsOn? 0 : 1);
		
		cmbXAxis.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cmbXAxisActionPerformed(e);
			}
		});
		chartStylePanel.add(cmbXAxis, new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));
		
		chartOptionsPanel.add(chartStylePanel, BorderLayout.NORTH);
		
		//======== timestampPanel ========
		timestampPanel.setPreferredSize(new Dimension(246, 22));
		timestampPanel.setLayout(new GridBagLayout());
		((GridBagLayout)timestampPanel.getLayout()).columnWidths = new int[] {0, 0, 0, 0};
		((GridBagLayout)timestampPanel.getLayout()).rowHeights = new int[] {0, 0, 0};
		((GridBagLayout)timestampPanel.getLayout()).columnWeights = new double[] {0.0, 0.0, 0.0, 1.0E-4};
		((GridBagLayout)timestampPanel.getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0E-4};
		
		//---- lblTimestamp ----
		lblTimestamp.setText("Timestamp Format:");
		lblTimestamp.setHorizontalAlignment(SwingConstants.RIGHT);
		lblTimestamp.setFont(new Font("Tahoma", Font.PLAIN, 10));
		timestampPanel.add(lblTimestamp, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 5), 0, 0));
		
		//---- btnRelative ----
		btnRelative.setText("Relative");
		btnRelative.setFont(Utility.Default_10);
		btnRelative.setForeground(Utility.LABEL_BLUE);
		btnRelative.setPreferredSize(new Dimension(75, 13));
		btnRelative.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnRelativeActionPerformed(e);
			}
		});
		timestampPanel.add(btnRelative, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 5), 0, 0));
		
		//---- btnSeconds ----
		btnSeconds.setText("Seconds");
		btnSeconds.setFont(Utility.Default_10);
		btnSeconds.setForeground(Utility.LABEL_BLUE);
		btnSeconds.setPreferredSize(new Dimension(75, 13));
		btnSeconds.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnSecondsActionPerformed(e);
			}
		});
		timestampPanel.add(btnSeconds, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));
		
		//---- btnTime ----
		btnTime.setText("Time");
		btnTime.setFont(Utility.Default_10);
		btnTime.setForeground(Utility.LABEL_BLUE);
		btnTime.setVerticalAlignment(SwingConstants.TOP);
		btnTime.setPreferredSize(new Dimension(50, 13));
		btnTime.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnTimeActionPerformed(e);
			}
		});
		timestampPanel.add(btnTime, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 5), 0, 0));
		
		//---- btnFull ----
		btnFull.setText("Full");
		// Full starts selected, and the switch below moves the selection to the saved format.
		btnFull.setSelected(true);
		btnFull.setFont(Utility.Default_10);
		btnFull.setForeground(Utility.LABEL_BLUE);
		btnFull.setVerticalAlignment(SwingConstants.TOP);
		btnFull.setPreferredSize(new Dimension(45, 13));
		btnFull.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnFullActionPerformed(e);
			}
		});
		
		// doClick runs the matching handler, but because the format already equals XAxisData it
		// only selects the button. When the ButtonGroup is built later, ButtonGroup.add deselects
		// Full because an earlier button in the group is already selected.
		boolean checked = ((XAxisData & 8) > 0);
		if (checked) {
			toggleTSFormat(true);
			switch (XAxisData & 0x000000F0) {
			case 16:
				btnRelative.doClick();
				break;

			case 32:
				btnSeconds.doClick();
				break;

			case 64:
				btnTime.doClick();
				break;
				
			default:
				break;
			}
		} else {
			toggleTSFormat(false);
		}
		
		timestampPanel.add(btnFull, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 5), 0, 0));
		
		chartOptionsPanel.add(timestampPanel, BorderLayout.CENTER);
		
		//======== yTypePanel ========
		yTypePanel.setPreferredSize(new Dimension(250, 22));
		yTypePanel.setLayout(new GridBagLayout());
		((GridBagLayout)yTypePanel.getLayout()).columnWidths = new int[] {0, 0, 0, 0};
		((GridBagLayout)yTypePanel.getLayout()).rowHeights = new int[] {0, 0};
		((GridBagLayout)yTypePanel.getLayout()).columnWeights = new double[] {0.0, 0.0, 0.0, 1.0E-4};
		((GridBagLayout)yTypePanel.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};
		
		//---- lblChartType ----
		lblChartType.setText("Y-Axis Type:");
		yTypePanel.add(lblChartType, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 5, 0, 5), 0, 0));
		
		//---- cmbChartType ----
		cmbChartType.setModel(new DefaultComboBoxModel<>(new String[] {
			"One Axis",
			"Two Axes",
			"Normalized Axes"
		}));
		cmbChartType.setPreferredSize(new Dimension(120, 22));
		cmbChartType.setActionCommand("Y-Axis Type");
		
		int yAxisBit;
		
		// Index 2 when the 0x40 bit is set; otherwise 0 with the 0x10 bit and 1 without it. So 16
		// gives One Axis, 32 Two Axes and 64 Normalized Axes.
		if ((YAxisStyle & 0x40) == 0) {
			yAxisBit = ((YAxisStyle & 0x10) > 0)? 0 : 1;
		} else {
			yAxisBit = 2;
		}
		
		cmbChartType.setSelectedIndex(yAxisBit);
		cmbChartType.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cmbChartTypeActionPerformed(e);
			}
		});
		yTypePanel.add(cmbChartType, new GridBagConstraints(1, 2, 2, 1, 1.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));
		
		chartOptionsPanel.add(yTypePanel, BorderLayout.SOUTH);
		
		optionsPanel.add(chartOptionsPanel, BorderLayout.NORTH);
		
		//======== yDataPanel ========
		yDataPanel.setPreferredSize(new Dimension(238, 235));
		yDataPanel.setBorder(new TitledBorder(new EtchedBorder(), "Y-Axis Data"));
		yDataPanel.setOpaque(false);
		yDataPanel.setLayout(new BorderLayout());
		
		//======== chkChanPanel ========
		chkChanPanel.setBorder(null);
		chkChanPanel.setLayout(new BorderLayout());
		
		//---- lblChannel ----
		lblChannel.setText(" Channels");
		lblChannel.setHorizontalAlignment(SwingConstants.CENTER);
		lblChannel.setHorizontalTextPosition(SwingConstants.CENTER);
		chkChanPanel.add(lblChannel, BorderLayout.WEST);
		
		//---- chkChannel ----
		chkChannel.setText("By Channels");
		chkChannel.setSelected(true);
		chkChannel.setBorder(null);
		chkChannel.setPreferredSize(new Dimension(95, 23));
		chkChannel.setActionCommand("Y-Axis By Channels");
		
		// The box is checked unless YAxisData has the 1 bit (channel filter off), so the default
		// 18 starts it checked.
		chkChannel.setSelected((YAxisData & 1) <= 0);
		chkChannel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				chkChannelActionPerformed(e);
			}
		});
		
		//======== functionSelectPanel ========
		functionSelectPanel.setBorder(null);
		functionSelectPanel.setPreferredSize(new Dimension(125, 23));
		functionSelectPanel.setLayout(new CardLayout());
		
		//======== chkfuncPanel ========
		chkFuncPanel.setBorder(null);
		chkFuncPanel.setLayout(new BorderLayout());
		
		//---- lblFunction ----
		lblFunction.setText("Functions");
		lblFunction.setHorizontalAlignment(SwingConstants.LEFT);
		lblFunction.setHorizontalTextPosition(SwingConstants.LEFT);
		chkFuncPanel.add(lblFunction, BorderLayout.WEST);
		
		//---- chkFunction ----
		chkFunction.setText("By Functions");
		chkFunction.setActionCommand("Y-Axis By Functions");
		chkFunction.setPreferredSize(new Dimension(85, 23));
		// Likewise checked unless YAxisData has the 8 bit.
		chkFunction.setSelected((YAxisData & 8) <= 0);
		chkFunction.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				chkFunctionActionPerformed(e);
			}
		});
		// The card names 1, 2 and 3 must match the ones toggleFuncCardsPanel shows.
		functionSelectPanel.add(chkFuncPanel, "1");
		
		//======== TwoFuncLabelPanel ========
		TwoFuncLabelPanel.setBorder(new EmptyBorder(0, 5, 0, 0));
		TwoFuncLabelPanel.setLayout(new BorderLayout());
		
		//---- lbl2Func ----
		lbl2Func.setText("Select Two:");
		TwoFuncLabelPanel.add(lbl2Func, BorderLayout.CENTER);
		functionSelectPanel.add(TwoFuncLabelPanel, "2");
		
		//======== MultiFuncLabelPanel ========
		MultiFuncLabelPanel.setBorder(new EmptyBorder(0, 5, 0, 0));
		MultiFuncLabelPanel.setLayout(new BorderLayout());
		
		//---- lblMultiFunc ----
		lblMultiFunc.setText("Select Multiple:");
		MultiFuncLabelPanel.add(lblMultiFunc, BorderLayout.CENTER);
		functionSelectPanel.add(MultiFuncLabelPanel, "3");
		
		chkChanPanel.add(functionSelectPanel, BorderLayout.EAST);
		
		yDataPanel.add(chkChanPanel, BorderLayout.NORTH);
		
		//======== YAxisSplit ========
		YAxisSplit.setResizeWeight(0.5);
		YAxisSplit.setDividerLocation(115);
		YAxisSplit.setDividerSize(0);
		YAxisSplit.setBorder(null);
		YAxisSplit.setPreferredSize(new Dimension(235, 209));
		
		//======== YChanPanel ========
		YChanPanel.setBorder(new EtchedBorder());
		YChanPanel.setLayout(new BorderLayout(5, 0));
		
		//======== chanGroupPanel ========
		chanGroupPanel.setBorder(null);
		chanGroupPanel.setLayout(new BorderLayout());
		
		//======== chanBtnPanel ========
		chanBtnPanel.setBorder(null);
		chanBtnPanel.setLayout(new GridBagLayout());
		((GridBagLayout)chanBtnPanel.getLayout()).columnWidths = new int[] {0, 0};
		((GridBagLayout)chanBtnPanel.getLayout()).rowHeights = new int[] {15, 12, 0};
		((GridBagLayout)chanBtnPanel.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
		((GridBagLayout)chanBtnPanel.getLayout()).rowWeights = new double[] {0.0, 1.0, 1.0E-4};
		
		//---- btnAllChan ----
		btnAllChan.setText("All");
		btnAllChan.setActionCommand("Y-Axis Data All Channels");
		btnAllChan.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnAllChanActionPerformed(e);
			}
		});
		chanBtnPanel.add(btnAllChan, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 10), 0, 0));
		
		//---- btnSelChan ----
		btnSelChan.setText("Select:");
		btnSelChan.setActionCommand("Y-Axis Data Select Channels");
		btnSelChan.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnSelChanActionPerformed(e);
			}
		});
		chanBtnPanel.add(btnSelChan, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));
		
		// With the channel filter on, All follows the 2 bit and Select is its opposite; with the
		// filter off, All is selected, so re-enabling the filter starts from All.
		if (chkChannel.isSelected()) {
			btnAllChan.setSelected((YAxisData & 2) > 0);
			btnSelChan.setSelected(!btnAllChan.isSelected());
		} else {
			btnAllChan.setSelected(true);
 		}
		
		chanGroupPanel.add(chanBtnPanel, BorderLayout.NORTH);
		
		//======== scrollPane1 ========
		scrollPane1.setBorder(new EtchedBorder());
		
		//---- chanList ----
		chanList.setEnabled(false);
		chanList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				chanListSelectionChanged(e);
			}
		});
		chanList.setModel(chanListModel);
		// The list is usable only when Select is chosen.
		chanList.setEnabled(btnSelChan.isSelected());
		scrollPane1.setViewportView(chanList);
		
		chanGroupPanel.add(scrollPane1, BorderLayout.CENTER);
		
		YChanPanel.add(chanGroupPanel, BorderLayout.CENTER);
		
		YAxisSplit.setLeftComponent(YChanPanel);
		
		//======== YFuncPanel ========
		YFuncPanel.setLayout(new BorderLayout(5, 0));
		
		//======== funcGroupPanel ========
		funcGroupPanel.setBorder(new EtchedBorder());
		funcGroupPanel.setLayout(new BorderLayout());
		
		cards = (CardLayout)functionSelectPanel.getLayout();
		
		//======== AllFuncBtnPanel ========
		AllFuncBtnPanel.setLayout(new GridBagLayout());
		((GridBagLayout)AllFuncBtnPanel.getLayout()).columnWidths = new int[] {0, 0};
		((GridBagLayout)AllFuncBtnPanel.getLayout()).rowHeights = new int[] {0, 0, 0};
		((GridBagLayout)AllFuncBtnPanel.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
		((GridBagLayout)AllFuncBtnPanel.getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0E-4};
		
		//---- btnAllFunction ----
		btnAllFunction.setText("All");
		btnAllFunction.setSelected(true);
		btnAllFunction.setEnabled(chkFunction.isSelected());
		btnAllFunction.setActionCommand("Y-Axis Data All Functions");
		btnAllFunction.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnAllFunctionActionPerformed(e);
			}
		});
		AllFuncBtnPanel.add(btnAllFunction, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 10), 0, 0));
		
		//---- btnSelFunction ----
		btnSelFunction.setText("Select:");
		btnSelFunction.setEnabled(chkFunction.isSelected());
		btnSelFunction.setActionCommand("Y-Axis Data Select Functions");
		btnSelFunction.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnSelFunctionActionPerformed(e);
			}
		});
		AllFuncBtnPanel.add(btnSelFunction, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));
		
		if (chkFunction.isSelected()) {
			// The function buttons follow the 0x10 bit as the channel buttons do, except that with
			// the filter off Select is chosen.
			btnAllFunction.setSelected((YAxisData & 0x10) > 0);
			btnSelFunction.setSelected(!btnAllFunction.isSelected());
		} else {
			btnSelFunction.setSelected(true);
		}
		
		btnAllFunction.setEnabled(chkFunction.isSelected());
		btnSelFunction.setEnabled(chkFunction.isSelected());
		
		funcGroupPanel.add(AllFuncBtnPanel, BorderLayout.NORTH);
		
		//======== scrollPane2 ========
		scrollPane2.setBorder(new EtchedBorder());
		
		//---- funcList ----
		funcList.setEnabled(false);
		funcList.setModel(new AbstractListModel() {
			String[] values = {
				"DVC",
				"ACV",
				"DCI",
				"ACI",
				"2-Wire Ohms",
				"4-Wire Ohms",
				"Temperature",
				"Frequency"
			};
			@Override
			public int getSize() { return values.length; }
			@Override
			public Object getElementAt(int i) { return values[i]; }
		});
		funcList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				funcListSelectionChanged(e);
			}
		});
		// This model replaces the fixed list set just above, so the visible rows are the functions
		// collected from readings or from the scan.
		funcList.setModel(funcListModel);
		funcList.setEnabled(chkFunction.isSelected());
		scrollPane2.setViewportView(funcList);
		
		funcGroupPanel.add(scrollPane2, BorderLayout.CENTER);
		
		YFuncPanel.add(funcGroupPanel, BorderLayout.CENTER);
		
		YAxisSplit.setRightComponent(YFuncPanel);
		
		yDataPanel.add(YAxisSplit, BorderLayout.CENTER);
		
		//======== chkYLogPanel ========
		chkYLogPanel.setLayout(new BorderLayout());
		
		//---- chkYLog ----
		chkYLog.setText("logarithmic scale");
		chkYLog.setActionCommand("Y-Axis Data Log Scale");
		// Checked when YAxisLog has the 2 bit.
		chkYLog.setSelected((YAxisLog & 2) > 0);
		chkYLog.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				chkYLogActionPerformed(e);
			}
		});
		chkYLogPanel.add(chkYLog, BorderLayout.CENTER);
		
		yDataPanel.add(chkYLogPanel, BorderLayout.SOUTH);
		
		optionsPanel.add(yDataPanel, BorderLayout.CENTER);
		
		controlPanel.add(optionsPanel, BorderLayout.CENTER);
		
		leftPanel.add(controlPanel, BorderLayout.WEST);
		
		allSplitPane.setLeftComponent(leftPanel);
		
		//======== viewPanel ========
		viewPanel.setLayout(new BorderLayout());
		
		//======== toolBarPanel ========
		toolBarPanel.setMinimumSize(new Dimension(275, 40));
		toolBarPanel.setLayout(new BorderLayout());
		
		//---- lblStatus ----
		lblStatus.setText("");
		lblStatus.setMinimumSize(new Dimension(150, 14));
		lblStatus.setPreferredSize(new Dimension(250, 14));
		lblStatus.setFont(Utility.Default_10);
		toolBarPanel.add(lblStatus, BorderLayout.NORTH);
		
		//======== btnPanel ========
		btnPanel.setMinimumSize(new Dimension(265, 30));
		btnPanel.setPreferredSize(new Dimension(265, 30));
		btnPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 5));
		
		//---- btnClose ----
		btnClose.setText("Close");
		btnClose.setPreferredSize(new Dimension(60, 22));
		btnClose.setMargin(new Insets(2, 0, 2, 0));
		
		btnClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnCloseActionPerformed(e);
			}
		});
		btnPanel.add(btnClose);
		
		//---- btnExport ----
		btnExport.setText("Export Chart Image...");
		btnExport.setPreferredSize(new Dimension(120, 22));
		btnExport.setMargin(new Insets(2, 0, 2, 0));
		
		btnExport.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnExportActionPerformed(e);
			}
		});
		btnPanel.add(btnExport);
		
		//---- btnOverflow ----
		btnOverflow.setText("View Overflow...");
		btnOverflow.setForeground(Color.red);
		btnOverflow.setPreferredSize(new Dimension(100, 22));
		btnOverflow.setMargin(new Insets(2, 0, 2, 0));
		btnOverflow.setMaximumSize(new Dimension(45, 22));
		btnOverflow.setMinimumSize(new Dimension(45, 22));

		btnOverflow.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnOverflowActionPerformed(e);
			}
		});
		btnPanel.add(btnOverflow);
		// Hidden until a checkDataOverflow overload meets an overflow reading.
		btnOverflow.setVisible(false);
		
		toolBarPanel.add(btnPanel, BorderLayout.CENTER);
		
		//======== toolPanel ========
		toolPanel.setPreferredSize(new Dimension(200, 35));
		toolPanel.setLayout(new BorderLayout());

		toolbar = createToolbar();
		toolPanel.add(toolbar, BorderLayout.CENTER);
		
		toolBarPanel.add(toolPanel, BorderLayout.EAST);
		
		viewPanel.add(toolBarPanel, BorderLayout.SOUTH);
		
		//======== chartScroll ========
		chartScroll.setPreferredSize(new Dimension(20, 600));
		
		//======== cPanel ========
		cPanel.setBackground(Color.white);
		cPanel.setFocusable(false);
		cPanel.setLayout(new BorderLayout());
		
		cPanel.add(chartView, BorderLayout.CENTER);
		
		chartScroll.setViewportView(cPanel);
		
		viewPanel.add(chartScroll, BorderLayout.CENTER);
		
		allSplitPane.setRightComponent(viewPanel);
		
		contentPane.add(allSplitPane, BorderLayout.CENTER);
		// pack sizes the window from its contents, but setBounds further down gives it the fixed
		// display size, centred on the screen.
		pack();
		setLocationRelativeTo(getOwner());
		
		//---- buttonGroup1 ----
		ButtonGroup buttonGroup1 = new ButtonGroup();
		// The groups are formed after the initial selections above; see the note on the format
		// buttons.
		buttonGroup1.add(btnRelative);
		buttonGroup1.add(btnSeconds);
		buttonGroup1.add(btnTime);
		buttonGroup1.add(btnFull);
		
		//---- buttonGroup2 ----
		ButtonGroup buttonGroup2 = new ButtonGroup();
		buttonGroup2.add(btnAllChan);
		buttonGroup2.add(btnSelChan);
		
		//---- buttonGroup3 ----
		ButtonGroup buttonGroup3 = new ButtonGroup();
		buttonGroup3.add(btnAllFunction);
		buttonGroup3.add(btnSelFunction);
		
		
		// *********************************************************
		// *******  INITIALIZE AFTER COMPONENTS ARE END  ***********
		// *********************************************************
		
		addDataChartEventListener(chartView);
		// Each side registers with the other, so events flow in both directions between the frame
		// and the view.
		chartView.addDataChartEventListener(this);
		
		Dimension res = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the fixed-size window: a 1920 × 1080 screen gives x = 490 and y = 240, and a
		// dimension smaller than the window puts that coordinate at 0.
		int x = (res.width > displayWidth? ((res.width - displayWidth)/2) : 0);
		int y = (res.height > displayHeight? ((res.height - displayHeight)/2) : 0);
		setBounds(x, y, displayWidth, displayHeight);
		
		// Applies the saved layout to the function card and the list enables; this also sends
		// event 4 if the computed layout bits differ from YAxisStyle.
		toggleFuncCardsPanel(cmbChartType.getSelectedIndex());
		
		chartView.initChart();
		
	}

	/**
	 * Toolbar of four mutually exclusive tool toggles and two one-shot buttons. All of them send
	 * their action command to actionPerformed, which forwards it to the view. The hidden reset
	 * button gets its command here but is not added to the toolbar.
	 */
	private JToolBar createToolbar() {
		
		JToolBar toolBar = new JToolBar(SwingConstants.HORIZONTAL);
		toolBar.setBackground(Color.WHITE);
		
		btnResetToolbar.setActionCommand("RESET_TOOLBAR");
		
		toolBar.setFloatable(false);

		toggleZoomIn = createToolBarToggleButton(zoomInIcon, zoomInActiveIcon, zoomInDisabledIcon, zoomInSelIcon, ACTION_ZOOM_IN, "Zoom In", 'Z');
		toolBar.add(toggleZoomIn);
		
		toggleZoomOut = createToolBarToggleButton(zoomOutIcon, zoomOutActiveIcon, zoomOutDisabledIcon, zoomOutSelIcon, ACTION_ZOOM_OUT, "Zoom Out", 'O');
		toolBar.add(toggleZoomOut);

		togglePan = createToolBarToggleButton(panIcon, panActiveIcon, panDisabledIcon, panSelIcon, ACTION_PAN, "Pan", 'A');
		toolBar.add(togglePan);

		toggleEraser = createToolBarToggleButton(eraserIcon, eraserActiveIcon, eraserDisabledIcon, eraserSelIcon, ACTION_ERASE, "Erase", 'E');
		toolBar.add(toggleEraser);

		btnAutoScale = createToolBarButton(autoscaleIcon, autoscalePressedIcon, autoscaleSelIcon, ACTION_AUTOSCALE, "Autoscale", 'U');
		toolBar.add(btnAutoScale);
		
		JButton btnPrint = createToolBarButton(printerIcon, printerPressedIcon, printerSelIcon, ACTION_PRINT, "Print", 'P');
		toolBar.add(btnPrint);
		
		return toolBar;
	}

	/**
	 * Plain toolbar button sized to its icon. The listener is added only when an icon is given, so
	 * without one the button sends no action.
	 */
	private JButton createToolBarButton(ImageIcon ico, ImageIcon ivSelected, ImageIcon ivDisabled, String fAction, String uttip, char mnemonic) {
		
		JButton btn = new JButton();
		
		btn.setOpaque(false);
		btn.setBorder(new EtchedBorder());
		btn.setToolTipText(uttip);
		btn.setActionCommand(fAction);
		btn.setMnemonic(mnemonic);

		if (ico != null) {
			btn.setIcon(ico);
			Dimension dim = new Dimension(ico.getIconWidth(), ico.getIconHeight());
			btn.setPreferredSize(dim);
			btn.setMinimumSize(dim);
			btn.setMaximumSize(dim);
			btn.addActionListener(this);
		}
		
		if (ivSelected != null) {
			btn.setPressedIcon(ivSelected);
		}
		
		if (ivDisabled != null) {
			btn.setRolloverIcon(ivDisabled);
		}
		
		return btn;
	}

	/**
	 * Toggle button sized to its selected icon; it gets the frame as listener only when a selected
	 * icon exists.
	 */
	private JToggleButton createToolBarToggleButton(ImageIcon ivNormal, ImageIcon ivSelected, ImageIcon ivDisabled, ImageIcon ivRollOver, String fAction, String uttip, char mnemonic) {
		
		JToggleButton btn = new JToggleButton();
		
		btn.setToolTipText(uttip);
		btn.setOpaque(false);
		btn.setActionCommand(fAction);
		btn.setMnemonic(mnemonic);

		if (ivSelected != null) {
			btn.setIcon(ivNormal);
			Dimension dim = new Dimension(ivSelected.getIconWidth(), ivSelected.getIconHeight());
			btn.setPreferredSize(dim);
			btn.setMinimumSize(dim);
			btn.setMaximumSize(dim);
			btn.addActionListener(this);
		}
		
		if (ivRollOver != null)
			btn.setRolloverIcon(ivRollOver);
		
		if (ivSelected != null) {
			btn.setSelectedIcon(ivSelected);
		}
		
		if (ivDisabled != null)
			btn.setDisabledIcon(ivDisabled);
		
		return btn;
	}

	public void addDataChartEventListener(DataChartEventListener l) {
	    dataChartListeners.add(DataChartEventListener.class, l);
	}

	public void removeDataChartEventListener(DataChartEventListener l) {
		dataChartListeners.remove(DataChartEventListener.class, l);
	}
	
	/**
	 * Removes every DataChartOverflowTable from the listener list so only the table registered
	 * next stays. EventListenerList.remove builds a new array, so the loop over the old one is
	 * unaffected.
	 */
	public void removeOverflowDataChartEventListener() {
		for (Object o: dataChartListeners.getListenerList()) {
			if (o instanceof DataChartOverflowTable) {
				dataChartListeners.remove(DataChartEventListener.class, (DataChartEventListener) o);
			}
		}
	}
	
	/**
	 * An overflow event (31) with no table yet first creates the table, modal but not shown, and
	 * registers it before the loop, so the table receives this same event.
	 */
	private void fireStateChanged(DataChartEvent e) {
		
		// create the overflow table on the first overflow event
		if (oTable == null) {
			if (e.getEventType() == 31) {
				oTable = new DataChartOverflowTable(this, overflowData50, XAxisData);
				oTable.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
				oTable.addDataChartEventListener(this);
				removeOverflowDataChartEventListener();
				addDataChartEventListener(oTable);
			}
		}

		// Process the listeners last to first, notify those that are interested in this event
		Object[] listeners = dataChartListeners.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == DataChartEventListener.class) {
				((DataChartEventListener) listeners[i + 1]).stateChanged(e); // handle the event
			}
		}
	}

	public boolean isDynamicScanPlot() {
		return (openOwner == 22);
	}

	public boolean isMissingSel() {
		return missingSel;
	}

	/**
	 * True once the view has a chart 0 or any series.
	 */
	public boolean windowOpened() {
		return (chartView.getChart().getDataChart0() != null || chartView.getChart().getDataSetsMultiTotal() > 0);
	}
	
	public void setStatusText(String msg) {
		lblStatus.setText(msg);
	}
	
	/**
	 * The overflow table is disposed, the option bits are saved to box, the frame is disposed, and
	 * only then are listeners sent event 1; box must not be null.
	 */
	public void closeDataChart() {
		shutdownOverflowTable(false);
		box.saveDataChartPref(chartStyle, XAxisData, YAxisStyle, YAxisData, YAxisLog, chartMode);
		dispose();
		fireStateChanged(new DataChartEvent(this, 1));
	}

	public int getOpenOwner() {
		return openOwner;
	}
	
	/**
	 * Opens a frame on the event dispatch thread with the no-argument constructor, so no buffer or
	 * instrument is attached.
	 */
	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				DataChartFrame dcf = new DataChartFrame();
				dcf.setPreferredSize(new Dimension(displayWidth, displayHeight));
				dcf.setVisible(true);
			}
		});
	}

}
