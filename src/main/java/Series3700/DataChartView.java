/*
 * A Swing panel that shows a DataChart above a scrolling legend strip in a vertical split pane,
 * and keeps both in step as datasets and display settings change. Style settings live in six int
 * fields; stateChanged updates one of them from an incoming DataChartEvent and reapplies them to
 * the chart, usually rebuilding or clearing the legend afterwards. The create, append, compare and
 * update methods load and merge Dataset objects into the chart's base layer or extra layers. The
 * same panel also exports the split pane as an image file, prints itself scaled onto one landscape
 * page, and re-fires some events to its own registered listeners.
 */
package Series3700;

import com.ve.kavachart.chart.Dataset;
import com.ve.kavachart.chart.Datum;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.EventListenerList;

public class DataChartView extends JPanel implements DataChartEventListener,
		ActionListener, Printable{
	
	/**
	 * Stores listeners registered through addDataChartEventListener; fireStateChanged reads it to
	 * pass events on.
	 */
	private final EventListenerList dataChartListeners = new EventListenerList();
	/**
	 * Created anew on each export and set back to null when an export is cancelled or fails.
	 */
	private JFileChooser chooser;

	private int legendPerRow;

	/**
	 * Legend strip height in pixels; initComponents places the split divider this far above the
	 * bottom of the panel.
	 */
	private int legendHeight = 62; 
	/**
	 * Derived from the frame's static display size, so the frame class must have those values set
	 * before this panel is built.
	 */
	private int height = DataChartFrame.displayHeight - 80;
	private int displayWidth = DataChartFrame.displayWidth - DataChartFrame.dividerLoc;
	Dimension compSize;

	private DataChart chart;

	/**
	 * Default style values, used when the no-argument constructor runs; every changeStyles call
	 * passes all six together.
	 */
	private int chartStyle = 1;
	private int XAxisData = 136;
	private int YAxisStyle = 16;
	private int YAxisData = 18;
	private int YAxisLog = 1;
	private int chartMode = 256;

	private JSplitPane chartSplit;
	private JPanel lPanel;
	private JScrollPane allLegends;
	private DataChartLegendPanel legendPanel;
	JPanel lOutPanel;

	private Unit chart_box;

	private static final Logger logger = Logger.getLogger(DataChartView.class.getName());
	
	/** Creates new form */
	public DataChartView() {
		initComponents();
	}

	/**
	 * Creates new Chart panel and initialize the values
	*/
	public DataChartView(int cStyle, int xAxisData, int yAxisStyle,
			int yAxisData, int logAxis, int cMode, Unit chart_box) {
		chartStyle = cStyle;
		XAxisData = xAxisData;
		YAxisStyle = yAxisStyle;
		YAxisData = yAxisData;
		YAxisLog = logAxis;
		chartMode = cMode;
		this.chart_box=chart_box;
		initComponents();
	}
	
	/**
	 * Implemented the state change for the DataChartEvent changes
	 */
	public void stateChanged(DataChartEvent dataChartEvent) {
		// The source's type picks the branch, so the same event type number can mean different
		// things from a combo box, a list, a panel or any other source.
		Object source = dataChartEvent.getSource();
		int type = dataChartEvent.getEventType();
		int value = dataChartEvent.getValue();
		if ((source instanceof JComboBox)) {
			switch (type) {
			case 2:

				// A chart-style change is applied in place with changeChartStyle, so the legend is
				// kept as it is.
				chartStyle = value;
				chart.changeChartStyle(chartStyle);
				break;

			case 3:

				XAxisData = value;

				chart.changeStyles(chartStyle, XAxisData, YAxisStyle, YAxisData,
						YAxisLog, chartMode);
				clearLegendPanel();
				break;

			case 4:
				
				YAxisStyle = value;

				chart.changeStyles(chartStyle, XAxisData, YAxisStyle, YAxisData,
						YAxisLog, chartMode);
				clearLegendPanel();
				break;
			}
		} else if ((source instanceof JList)) {
			switch (type) {
			case 18:
			case 27:
			case 28:

				// Passes a type 32 event carrying the current YAxisData on to this view's own
				// listeners before the chart is restyled.
				fireStateChanged(new DataChartEvent(source,
						32, YAxisData));
				chart.changeStyles(chartStyle, XAxisData, YAxisStyle, YAxisData,
						YAxisLog, chartMode);
				clearLegendPanel();
				break;
			}
		} else if ((source instanceof JPanel)) {

			switch (type) {
			case 10:

				// In this branch the source must be a DataChartLegend, since it is cast directly;
				// the legend's name picks the dataset whose color changes.
				Color trackbackLabelColor = dataChartEvent.getColor();

				DataChartLegend dataChartlegend = (DataChartLegend) dataChartEvent
						.getSource();
				String datasetName = dataChartlegend.getName();

				chart.assignDatasetColor(datasetName, trackbackLabelColor);
				chart.redrawAll();

				break;
			}

		} else {
			switch (type) {
			case 5:
				YAxisData = value;
				chart.changeStyles(chartStyle, XAxisData, YAxisStyle, YAxisData,
						YAxisLog, chartMode);
				clearLegendPanel();
				break;

			case 6:

				// The log flag is applied in place with changeYLogStyle, so the legend is not
				// cleared.
				YAxisLog = value;
				chart.changeYLogStyle(YAxisLog);

				break;

			case 7:
			case 16:
			case 17:
				chart.changeStyles(chartStyle, XAxisData, YAxisStyle, YAxisData,
						YAxisLog, chartMode);
				clearLegendPanel();
				break;

			case 12:
				exportChartImage(); // Show picture option dialog
				break;

			case 20:
				chart.resetColor();
				break;

			}
		}

	}
	
	/**
	 * Used to export the picture from the original chart
	 */

	private void exportChartImage() {
		String extStr;

		// The last save directory is kept in Utility across calls and falls back to the user's
		// home directory the first time.
		if (Utility.dataSaveDefaultDir == null) {
			Utility.dataSaveDefaultDir = System.getProperty("user.home");
		}
		chooser = new JFileChooser(Utility.dataSaveDefaultDir);
		// Filters are added from the last image type to the first.
		for (int i = Utility.imageTypes.length; i > 0; i--) {
			chooser.addChoosableFileFilter(new MorpheusFilter(
					Utility.imageTypes[i - 1]));
		}
		chooser.setAcceptAllFileFilterUsed(false);
		int option = chooser.showDialog(this, "Save");
		if (option == JFileChooser.APPROVE_OPTION) {

			File file = chooser.getSelectedFile();
			Utility.dataSaveDefaultDir = file.getParent();

			if (INST.GlobalLoggingEnable)
				logger.info("Path " + Utility.dataSaveDefaultDir);
			extStr = Utility.getExtension(file);
			// With no extension typed, the first extension of the selected filter is appended, so
			// "plot" with a png filter becomes "plot.png".
			if (extStr == null) {
				extStr = ((MorpheusFilter) chooser.getFileFilter()).Ext[0];
				String fullPath = file.getAbsolutePath() + "." + extStr;
				file = new File(fullPath);
			}
			// The extension must match one of Utility.imageTypes exactly, case included; otherwise
			// an error dialog is shown and nothing is written.
			boolean isImgExt = false;
			for (int i = 0; i < Utility.imageTypes.length; i++) {
				if (extStr.equals(Utility.imageTypes[i])) {
					isImgExt = true;
					break;
				}
			}

			if (!isImgExt) {
				JOptionPane.showMessageDialog(this,
						"Invalid image file extension", "Invalid Image Extension",
						JOptionPane.ERROR_MESSAGE);
				return;
			}

			if (file.exists()) {
				Object[] options = { "OK", "Cancel" };
				int rc = JOptionPane.showOptionDialog(this,
						file.getName() + " will be overwritten.",
						"Overwrite Reading File Confirmation",
						JOptionPane.OK_CANCEL_OPTION,
						JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
				// index 0 is the "OK" button; any other result cancels
				if (rc != 0) {
					chooser = null;
					return;
				}
			}
			try {
				// Opening and closing a FileWriter creates or empties the file, so a path that
				// cannot be written is reported before any rendering starts.
				new FileWriter(file).close();
			} catch (IOException ioException) {
				JOptionPane.showMessageDialog(this, "Export Chart image error: "
						+ ioException.getMessage(), "Error Message",
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			try {
				// Only the split pane, meaning the chart plus the legend, is painted into an RGB
				// image the size it has on screen; ImageIO then writes it using the extension as
				// the format name.
				Dimension chartSize = chartSplit.getSize();

				BufferedImage bufImage = new BufferedImage(
						(int) chartSize.getWidth(),
						(int) chartSize.getHeight(),
						BufferedImage.TYPE_INT_RGB);
				Graphics2D g2 = (Graphics2D) bufImage.createGraphics();
				chartSplit.paint(g2);
				ImageIO.write(bufImage, extStr, file);
				g2.dispose();
			} catch (FileNotFoundException fne) {
				JOptionPane.showMessageDialog(this, "Export Chart image error: "
						+ fne.getMessage(), "Error Message",
						JOptionPane.ERROR_MESSAGE);
				chooser = null;
				return;
			} catch (IOException fe) {
				logger.info("Export Chart image error" + fe.getMessage());
				JOptionPane.showMessageDialog(this, "Export Chart image error: "
						+ fe.getMessage(), "Error Message",
						JOptionPane.ERROR_MESSAGE);
				chooser = null;
				return;
			} catch (Exception e) {
				JOptionPane.showMessageDialog(this, "Export Chart image error: "
						+ e.getMessage(), "Error Message",
						JOptionPane.ERROR_MESSAGE);
				chooser = null;
				return;
			}
		}
	}
	
	/**
	 * Prints the chart on the "print" command, otherwise passes the action to the chart
	 */
	public void actionPerformed(ActionEvent action) {

		// Only the exact command string "print" is handled here; every other command goes to the
		// chart.
		if ("print".equals(action.getActionCommand())) {
			chartPrint();
		} else {

			chart.actionPerformed(action);
		}

	}
	
	/**
	 * Handles the print action
	 */
	private void chartPrint() {
		// The printer dialog only opens when at least one print service exists; otherwise an error
		// dialog is shown.
		if (PrinterJob.lookupPrintServices().length > 0) {
			PrinterJob printJob = PrinterJob.getPrinterJob();
			PageFormat pageFormat = printJob.defaultPage();

			pageFormat.setOrientation(PageFormat.LANDSCAPE);

			// This panel's print method renders the page, using a landscape copy of the default
			// page format.
			printJob.setPrintable(this, pageFormat);
			if (printJob.printDialog()) {
				try {
					printJob.print();
				} catch (PrinterException ex) {
					logger.severe("Print can not be completed." + ex.toString());
				}
			}
		} else {
			JOptionPane.showMessageDialog(this, "There are no printers installed.",
					"No Printer Error", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * To check if all the data is updated for the regeneration of chart
	 * @param chartStyleChange
	 * @param xAxisDataChange
	 * @param yAxisStyleChange
	 * @param yAxisDataChange
	 * @param yAxisLogChange
	 * @param changeMode
	 * @return true if the chart has to be recreated
	 */
	public boolean toRecreateChart(int chartStyleChange, int xAxisDataChange,
			int yAxisStyleChange, int yAxisDataChange, int yAxisLogChange,
			int changeMode) {
		// Chart style and the log flag are not compared, because stateChanged applies those two in
		// place without a full restyle.
		if ((xAxisDataChange != XAxisData)
				|| (yAxisStyleChange != YAxisStyle)
				|| (yAxisDataChange != YAxisData) || (changeMode != chartMode)) {
			return true;
		}
		return false;
	}
	
	/**
	 * initiate the changes to the chart
	 */
	public void initChart() {
		// Does nothing until initComponents has created the chart.
		if (chart != null)
			chart.initStyles(chartStyle, XAxisData, YAxisStyle, YAxisData, YAxisLog,
					chartMode);

	}
	
	/** This method is called from within the constructor to initialize the form. */
	private void initComponents() {

		// The chart goes on top and the legend strip below it; the legend panel sits inside
		// lPanel, which sits in a scroll pane inside lOutPanel.
		chartSplit = new javax.swing.JSplitPane(JSplitPane.VERTICAL_SPLIT);
		chart = new DataChart();
		lPanel = new javax.swing.JPanel();
		legendPanel = new DataChartLegendPanel();
		allLegends = new javax.swing.JScrollPane(lPanel);
		lOutPanel = new javax.swing.JPanel();
		
		setLayout(new BorderLayout());
		setBackground(Color.WHITE);
		compSize = getPreferredSize();
		
		chartSplit.setOneTouchExpandable(true);
		// Example: if height is 600, the divider starts at 538, leaving 62 pixels for the legend.
		chartSplit.setDividerLocation(height - legendHeight);

		compSize = new Dimension(displayWidth, height);
		chartSplit.setPreferredSize(compSize);
		// A resize weight of 1 gives all extra or lost space to the chart, so the legend strip
		// keeps its height.
		chartSplit.setResizeWeight(1);
		chartSplit.setLastDividerLocation(height - legendHeight);
		add(chartSplit, BorderLayout.CENTER);
		
		compSize = new Dimension(displayWidth, legendHeight);
		chart.setPreferredSize(compSize);
		chartSplit.setTopComponent(chart);
		//Create scrollpane for the legend
		allLegends.setBorder(new EtchedBorder());
		allLegends.setBackground(Color.WHITE);
		// The vertical scroll bar is always shown, so legends taller than the strip can be
		// scrolled.
		allLegends.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		compSize = new Dimension(displayWidth, legendHeight);
		allLegends.setPreferredSize(compSize);
		
		//JPanel contains the legend
		lPanel.setBackground(Color.WHITE);
		lPanel.setLayout(new BorderLayout());
		// The legend panel is 80 pixels narrower than the display width.
		compSize = new Dimension(displayWidth-80, legendHeight);
		legendPanel.setPreferredSize(compSize);
		lPanel.setPreferredSize(compSize);
		lPanel.add(legendPanel);
		
		//Added the legend to allLegend
		allLegends.setViewportView(lPanel);
		//Added to a JPanel
		lOutPanel.setBackground(Color.WHITE);
		lOutPanel.setLayout(new BorderLayout());
		compSize = new Dimension(displayWidth, legendHeight);
		lOutPanel.setPreferredSize(compSize);
		lOutPanel.add(allLegends, BorderLayout.CENTER);
		//Added to split pane
		chartSplit.setBottomComponent(lOutPanel);
		
		// Draws the static parts first and then does a full redraw.
		chart.drawStatic();
		chart.redrawAll();
	}

	/** This method is called to print the chart */
	public int print(Graphics g, PageFormat pf, int pageIndex)
			throws PrinterException {
		// Everything fits on one page, so any page index above 0 ends the job.
		if (pageIndex > 0) {
			return NO_SUCH_PAGE;
		} else {
			Graphics2D g2d = (Graphics2D) g;

			g2d.translate(pf.getImageableX(), pf.getImageableY());

			// One scale factor for both axes keeps the aspect ratio. Example: an imageable area of
			// 648 by 468 and a panel of 800 by 600 give sx 0.81 and sy 0.78, so 0.78 is used.
			double sx = pf.getImageableWidth() / getWidth();
			double sy = pf.getImageableHeight() / getHeight();
			double scale = Math.min(sx, sy);
			g2d.scale(scale, scale);

			this.printAll(g2d);
			return PAGE_EXISTS;
		}
	}
	
	/**
	 * Returns the instance of the chart
	 * @return the chart
	 */
	public DataChart getChart() {
		return chart;
	}
	
	/**
	 * Used for the changing the axis scale for two different chart types
	 * @param minX
	 * @param maxX
	 * @param currentAction
	 */
	public void adjustXAxisTSScale(long minX, long maxX, int currentAction) {

		long min, max;
		// Bits 4 and 8 are cleared before matching, so the default XAxisData of 136 falls into
		// case 128.
		switch (XAxisData & ~0xc) {
		case 32:
			if (currentAction == 1) {
				// Action 1 sets a span of 4 and passes true as the first flag; any other action
				// sets a span of 3 and passes false.
				min = minX;
				max = min + 4;
				chart.adjustXAxisTSScale(true, min, true, max);
			} else {
				min = minX;
				max = min + 3;
				chart.adjustXAxisTSScale(false, min, true, max);
			}
			break;
		case 64:
		case 128:
			// Example: minX 5 and maxX 250000000 give min 5000 + 250 = 5250, and action 1 gives
			// max 9250.
			min = (long) (minX * 1000 + maxX / 1000000.0);
			if (currentAction == 1) {
				max = min + 4000;
				chart.adjustXAxisTSScale(true, min, true, max);
			} else {
				max = min + 3000;
				chart.adjustXAxisTSScale(false, min, true, max);
			}
			break;
		}
	}
	
	/**
	 * Used for the changing the axis scale for two different chart types
	 * @param minX
	 * @param maxX
	 * @param currentAction
	 */
	public void adjustXAxisTSScale(double minX, double maxX, int currentAction) {

		// Unlike the long overload, only action 1 starts from minX; any other action starts from
		// maxX, with spans of 4 or 3, or 4000 or 3000 in cases 64 and 128.
		long min, max;
		switch (XAxisData & ~0xc) {
		case 32:
			if (currentAction == 1) {
				min = (long) minX;
				max = (long) minX + 4;
				chart.adjustXAxisTSScale(true, min, true, max);
			} else {
				min = (long) maxX;
				max = (long) maxX + 3;
				chart.adjustXAxisTSScale(false, min, true, max);
			}
			break;
		case 64:
		case 128:
			if (currentAction == 1) {
				min = (long) minX;
				max = (long) minX + 4000;
				chart.adjustXAxisTSScale(true, min, true, max);
			} else {
				min = (long) maxX;
				max = (long) maxX + 3000;
				chart.adjustXAxisTSScale(false, min, true, max);
			}
			break;
		}
	}

	public void setXAxisAutoscale() {
		chart.setXAxisAutoscale();
	}

	public void setAllAxisNames0(String xName, String yName1) {
		chart.setAllAxisNames0(xName, yName1);
	}

	public void setAllAxisNames0(String xName, String yName1,
			String yName2) {
		chart.setAllAxisNames0(xName, yName1, yName2);
	}
	
	/**
	 * To compare between old and new Dataset
	 * @param newData
	 * @param index
	 * @return
	 */
	public int compareDataset0(Dataset newData, int index) {
		// Returns -2 when the chart has no dataset at index, 0 when equal, -1 when new data is
		// null or not longer or its leading points differ, and otherwise the count of extra
		// points. Example: 5 old points and 8 new ones whose first 5 match give 3.
		Dataset oldData = chart.getDataChart0Data(index);
		if (oldData == null) {
			return -2;
		}
		if ((oldData != null && newData != null && newData.equals(oldData))) {
			return 0;
		}
		if (newData == null) {
			return -1;
		}
		Vector newDataPoints = newData.getData();
		Vector oldDataPoints = oldData.getData();
		if (newDataPoints.size() <= oldDataPoints.size()) {
			return -1;
		}
		List firstPoints = newDataPoints.subList(0,
				oldDataPoints.size());
		List secondpoints = oldDataPoints.subList(0,
				oldDataPoints.size());
		boolean compare = firstPoints.equals(secondpoints);
		if (compare) {
			return newDataPoints.size() - oldDataPoints.size();
		} else {
			return -1;
		}
	}

	/**
	 * To compare between old and new Dataset
	 * @param newData
	 * @param index
	 * @return
	 */
	public int compareLayerDataset0(Dataset newData, int index) {
		// The same result codes as compareDataset0, but checked against the chart's layer
		// datasets.
		Dataset oldData = chart.getLayerChartData(index);
		if (oldData == null) {
			return -2;
		}
		if ((oldData != null && newData != null && newData.equals(oldData))) {
			return 0;
		}
		if (newData == null) {
			return -1;
		}
		Vector newDataPoints = newData.getData();
		Vector oldDataPoints = oldData.getData();
		if (newDataPoints.size() <= oldDataPoints.size()) {
			return -1;
		}
		List firstPoints = newDataPoints.subList(0, oldDataPoints
				.size());
		List secondpoints = oldDataPoints.subList(0, oldDataPoints
				.size());
		boolean compare = firstPoints.equals(secondpoints);
		if (compare) {
			return newDataPoints.size() - oldDataPoints.size();
		} else {
			return -1;
		}
	}

	/**
	 * To compare between old and new Dataset
	 * @param datas
	 * @return
	 */
	public int[] compareAllSets0(ArrayList<Dataset> datas) {
		int[] retValues = new int[datas.size()];
		int index = 0;
		// At the first -1, slot 0 is set to -1 and the loop stops, so callers can check slot 0
		// alone; slots after the stop stay 0.
		for (index = 0; index < retValues.length; index++) {
			retValues[index] = compareDataset0(datas.get(index), index);
			if (retValues[index] == -1) {
				retValues[0] = -1;
				break;
			}
		}
		return retValues;
	}

	public int[] compareMultiSets(ArrayList<Dataset> datas) {
		int[] retValues = new int[datas.size()];
		int index = 0;
		for (index = 0; index < retValues.length; index++) {
			retValues[index] = compareLayerDataset0(datas.get(index), index);
			if (retValues[index] == -1) {
				retValues[0] = -1;
				break;
			}
		}
		return retValues;
	}

	public void removeExtraDataset(int index) {
		// The dataset at index is looked up again by its name before removal; the legend is
		// rebuilt and the chart redrawn only if a dataset was found.
		HashSet<String> dataset2obs = new HashSet<String>(2);
		Dataset dss = chart.getDataChart0Data(index);
		if (dss != null) {
			dataset2obs.add(dss.getName());
		}
		Iterator<String> ir = dataset2obs.iterator();
		while (ir.hasNext()) {
			dss = chart.getDataSet0(ir.next());
			if (dss != null) {
				chart.removeDataset0(dss);
			}
		}
		if (dataset2obs.size() > 0) {
			updateLegendPanel(false);
			chart.redrawAll();
		}
	}

	public void appendToDataset(Dataset newdss, int index) {
		Dataset existingDS = chart.getDataChart0Data(index);
		if (null == existingDS) {
			return;
		}
		// Arrays.binarySearch needs these x values in ascending order. A new point whose x is
		// found only updates the y of the existing point; any other point is added.
		double[] array = existingDS.getXValues();
		Datum nd;
		int i;
		for (i = 0, nd = null; i < newdss.getData().size(); i++) {
			nd = (Datum) newdss.getData().elementAt(i);
			int ip = Arrays.binarySearch(array, (double) nd.getX());
			if (ip < 0) {
				existingDS.addDatum(nd);
			} else {
				existingDS.getDataElementAt(ip).setY((double) nd.getY());
			}
		}
		chart.redrawAll();
	}

	public void appendToDataset(ArrayList<Datum> pts, int index) {
		Dataset existingDS = chart.getDataChart0Data(index);
		if (null == existingDS) {
			return;
		}
		Datum pt;
		// Points are added with no check for duplicate x values.
		for (Iterator<Datum> iter = pts.iterator(); iter.hasNext();) {
			pt = iter.next();
			existingDS.addDatum(pt);
		}
		chart.redrawAll();
	}

	public void appendDatasetChart0(Dataset dss) {
		chart.addDataset0(dss);
	}

	public void appendDatasetChart0(Dataset dss, boolean twin, int twinCount) {
		chart.addDataset(dss, twin, twinCount);
	}

	public void redrawAll() {
		chart.redrawAll();
	}


	public void createDataChart(Dataset ds, String xName, String yName1) {
		createDataChart(ds, xName, yName1, "");
	}

	/*
	 * To call create data chart and specify the xAxisName, yAxis0Name and
	 * yAxis1Name.
	 */
	public void createDataChart(Dataset ds, String xName, String yName1,
			String yName2) {
		chart.changeStyles(chartStyle, XAxisData, YAxisStyle, YAxisData,
				YAxisLog, chartMode);
		setAllAxisNames0(xName, yName1, yName2);

		// An empty dataset still sets the styles and axis names but is not added, and the legend
		// is not rebuilt.
		if (ds.getData().size() > 0) {
			chart.addDataset0(ds);
			chart.redrawAll();
			updateLegendPanel(false);
		}

		invalidate();
		repaint();

	}

	public void createDataChartSet(ArrayList<Dataset> dss, String xName,
			String yName1) {
		createDataChartSet(dss, xName, yName1, "");
	}

	/*
	 * To call create data chart and specify the xAxisName, yAxisName
	 */
	public void createDataChartSet(ArrayList<Dataset> dss, String xName,
			String[] yLabel) {

		// Locks on the chart so the restyle and all additions happen as one step. Only yLabel[0]
		// is read; the first dataset goes on the base chart and each later one becomes a new
		// layer.
		synchronized (chart) {
			chart.changeStyles(chartStyle, XAxisData, YAxisStyle, YAxisData,
					YAxisLog, chartMode);
			Iterator<Dataset> iter = dss.iterator();
			boolean first = true;
			while (iter.hasNext()) {
				Dataset ds = iter.next();
				if (first) {
					setAllAxisNames0(xName, yLabel[0]);
					chart.addDataset0(ds);
					first = false;
				} else {
					chart.addNewChartLayer(ds);
				}
			}
			chart.changeLayerStyle();
		}
	}

	public void createLayerDataChart(Dataset ds) {
		chart.addNewChartLayer(ds);
	}

	/*
	 * To call create data chart and specify the xAxisName, yAxis0Name and
	 * yAxis1Name.
	 */

	public void createDataChartSet(ArrayList<Dataset> dss, String xName,
			String yName1, String yName2) {
		chart.changeStyles(chartStyle, XAxisData, YAxisStyle, YAxisData,
				YAxisLog, chartMode);
		setAllAxisNames0(xName, yName1, yName2);
		Iterator<Dataset> iter = dss.iterator();
		double xFirst = 0, xLast = 0;
		boolean scaleTS = true;
		int pos = 0;
		while (iter.hasNext()) {
			Dataset ds = iter.next();
			chart.addDataset0(ds);
			pos = chart.getDataSets0MaxCount();
			// Time-scale adjustment only happens while the chart reports a maximum count of 1 and
			// the dataset has points; since pos is then 1, adjustXAxisTSScale always takes its
			// first branch.
			scaleTS = (pos == 1) & (ds.getData().size() > 0);
			if (scaleTS) {
				// An xFirst of 0 counts as unset. Example: a first x value of 10 gives xFirst 10
				// and xLast 10, so in case 32 the axis runs from 10 to 14.
				xFirst = (xFirst == 0) ? ds.getXValues()[0] : Math.min(xFirst,
						ds.getXValues()[0]);
				xLast = Math.max(xLast, ds.getXValues()[0]);
				adjustXAxisTSScale(xFirst, xLast, pos);
			}
		}
		chart.redrawAll();
		updateLegendPanel(false);
		invalidate();
		repaint();
	}

	public void createDataChartTwinSet(ArrayList<Dataset> dss, String xName,
			String yName1, String yName2) {
		chart.changeStyles(chartStyle, XAxisData, YAxisStyle, YAxisData,
				YAxisLog, chartMode);
		setAllAxisNames0(xName, yName1, yName2);
		Iterator<Dataset> iter = dss.iterator();
		int index = 0;
		boolean twin = false;
		while (iter.hasNext()) {
			Dataset ds = iter.next();
			// A dataset is marked twin when its name ends with yName2; an empty yName2 matches
			// every name, so every dataset counts as twin.
			twin = ds.getName().endsWith(yName2);
			chart.addDataset(ds, twin, index);
			index++;
		}
		chart.changeLayerStyle();
		updateLegendPanel(false);
		invalidate();
		repaint();
	}

	public void updateChart0Dataset(Dataset dss) {
		chart.removeAllDataset(0);
		chart.addDataset0(dss);
		chart.redrawAll();
	}

	public void updateChart0AllDataset(ArrayList<Dataset> dss) {
		// Base datasets at 0 are removed first, so the new list replaces them rather than adding
		// to them.
		chart.removeAllDataset(0);
		Iterator<Dataset> itr = dss.iterator();
		String name = "";
		Dataset ds = null;
		boolean color = true;

		while (itr.hasNext()) {
			ds = itr.next();
			// Names are grouped by the prefix from getFuncName; a dataset whose name does not
			// start with the current prefix begins a new group.
			if (name.length() == 0) {
				name = getFuncName(ds);
			} else if (!(ds.getName().startsWith(name))) {
				name = getFuncName(ds);
				color = !color;
			}
			chart.addDataset0(ds);
		}
		chart.redrawAll();
	}

	private String getFuncName(Dataset ds) {
		String name = ds.getName();
		// Cuts the name at the first '&' only when it comes after the first character, so "sin&1"
		// gives "sin" while "&x" stays whole.
		int pos = name.indexOf('&');
		if (pos > 0) {
			name = name.substring(0, pos);
		}
		return name;
	}

	private void clearLegendPanel() {

		Dimension dim;
		lPanel.removeAll();
		// The new legend panel is built without the chart and is not registered as a listener, so
		// the strip stays empty until updateLegendPanel runs.
		legendPanel = new DataChartLegendPanel();

		lPanel.add(legendPanel, BorderLayout.CENTER);
		dim = lPanel.getPreferredSize();
		
		// The width is 20 less than lPanel's preferred width and the height is reset to
		// legendHeight.
		compSize = new Dimension(dim.width-20, legendHeight);
		lPanel.setPreferredSize(compSize);
		lPanel.setSize(compSize);

		lOutPanel.invalidate();
		lOutPanel.repaint();

	}

	public void updateLegendPanel(boolean showTwinAxis) {
		Dimension dim;
		lPanel.removeAll();
		if (!showTwinAxis) {
			legendPanel = new DataChartLegendPanel(chart);
		} else {
			legendPanel = new DataChartLegendPanel(chart, showTwinAxis);
		}

		//Register to receive DataChartEvents
		legendPanel.setDataChartEventListener(this);
	    //Add the legend panel to frame
		lPanel.add(legendPanel, BorderLayout.CENTER);
		//Get the needed size for the entire panel
		dim = lPanel.getPreferredSize();
		//Get the number of legends
		int totalLegends = legendPanel.getTotalLegend();
		//Get the natural length
		int legendWidth = legendPanel.getMaxLegendWidth();
		// Example: a width of 600 and a widest legend of 150 give 4 per row; 6 legends then need 6
		// / 4 + 1 = 2 rows, 50 pixels tall. Four or fewer legends fit one 25-pixel row.
		legendPerRow = dim.width / legendWidth;

		if (totalLegends <= legendPerRow) {
			compSize = new Dimension(dim.width-20, 25);
		}

		else {
			double needRows;
			if (legendPerRow > 0 ) {
			if (totalLegends % legendPerRow == 0){
				needRows = totalLegends / legendPerRow;
			}	
			else {
				needRows = totalLegends / legendPerRow + 1;
			}
			}
			else {
				// When not even one legend fits a row, 2.5 is used; the int cast comes before the
				// multiply, so the height is 2 * 25 = 50.
				needRows=2.5;
			}
			
			compSize = new Dimension(dim.width-20, (int) needRows
					* 25);
		}

		lPanel.setPreferredSize(compSize);
		lPanel.setSize(compSize);

		lOutPanel.invalidate();
		lOutPanel.repaint();

		// The first pass adds the channel label to each legend and finds the longest name; the
		// second gives every legend the same width from that name.
		String tempString = "";
		for (Iterator<Component> iter = Arrays.asList(
				legendPanel.getComponents()).iterator(); iter.hasNext();) {
			DataChartLegend legend = (DataChartLegend) (iter.next());
			
			legend.append_channel_label(this.chart_box);
			
			if (legend.getName().length() > tempString.length()) {
				tempString = legend.getName();
			}	
		}
		for (Iterator<Component> iter = Arrays.asList(
				legendPanel.getComponents()).iterator(); iter.hasNext();) {
			DataChartLegend legend = (DataChartLegend) (iter.next());
			int fontWidth = legend.getFontWidth();
			
			// Example: an icon 20 wide, a 12-character longest name and a font width of 8 give 20
			// + 12 * 5 = 80 pixels.
			legend.setPreferredSize(new Dimension(legend.getIconWidth()
					+ tempString.length() * (fontWidth - 3),
					25));
			legend.revalidate();
		}

		legendPanel.revalidate();
		legendPanel.repaint();

	}
	
	public void updateInitAxis(){
		chart.updateInitAxis();
	}

	public void addDataChartEventListener(DataChartEventListener listener) {
		dataChartListeners
				.add(DataChartEventListener.class, listener);
	}

	public void removeDataChartEventListener(DataChartEventListener listener) {
		dataChartListeners.remove(DataChartEventListener.class,
				listener);
	}

	private void fireStateChanged(DataChartEvent dataChartEvent) {
		Object listeners[] = dataChartListeners.getListenerList();
		// EventListenerList stores class and listener in pairs, so the loop steps by 2 from the
		// end and calls the most recently added listener first.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == DataChartEventListener.class) {
				((DataChartEventListener) listeners[i + 1])
						.stateChanged(dataChartEvent);
			}
		}
	}

}
