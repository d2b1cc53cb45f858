package Series3700;

import com.sellevo.framework.graphics.Layer;
import com.ve.kavachart.chart.Axis;
import com.ve.kavachart.chart.Dataset;
import com.ve.kavachart.chart.Globals;
import com.ve.kavachart.chart.LineChart;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JToggleButton;
import javax.swing.event.MouseInputAdapter;

/**
 * The data chart: chart 0, the base chart with one Y axis or twin Y axes, and over it see-through
 * layers, one per series of the normalized multi-Y style (and one for the twin axis). The mouse
 * zooms, pans and erases on the plot as the toolbar's tools select.
 */
public class DataChart extends BaseChart implements ActionListener {

	/** Relative seconds since the first reading (X axis 16). */
	public static final Format TSRelFormatter = new DecimalFormat("0.#########", DecimalFormatSymbols.getInstance(Locale.US));
	/** Seconds of the timestamp (X axis 32). */
	public static final Format TSSecFormatter = new DecimalFormat("0.######", DecimalFormatSymbols.getInstance(Locale.US));
	/** Time of day of a timestamp in milliseconds (X axis 64). */
	public static final DateFormat TSFormatter = new SimpleDateFormat("HH:mm:ss.SSS");
	/** Full timestamp in milliseconds (X axis 128). */
	public static final DateFormat defaultTSFullFormatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss.SSS");

	static {
		// The time formats print in the zone INST.utc rather than the default zone of the JVM.
		TSFormatter.setTimeZone(INST.utc);
		defaultTSFullFormatter.setTimeZone(INST.utc);
	}

	private final LineChart chart0 = new LineChart();
	private final CopyOnWriteArrayList<LineChart> chartLayers = new CopyOnWriteArrayList<LineChart>();
	/** The layer of the twin (right) Y axis, or null. */
	private LineChart twinLayer;
	private String twinTitle = "";
	private final Globals globals = new Globals();

	private int chartStyle = DataChartConstants.DEFAULT_CHART_STYLE;
	private int logStyle = DataChartConstants.DEFAULT_YAXIS_LOG;

	/** The ranges the user zoomed or panned to; null means autoscale. */
	private DataChartAxisZooms zoom;
	/** The autoscaled ranges of the last plot. */
	private DataChartAxisZooms initZoom;
	/** A fixed X window around single timestamps, or null. */
	private double[] xWindow;

	private final HashMap<String, Color> defaultColors = new HashMap<String, Color>();
	private final HashMap<String, Color> userColors = new HashMap<String, Color>();

	/** The toolbar's mouse tool (zoomin, zoomout, pan or erase), or null. */
	private String mode;
	private Point pressPoint;
	private DataChartAxisZooms pressZoom;
	private Rectangle band;
	private final Layer bandLayer = new Layer(true);
	private volatile boolean stale = true;

	public DataChart() {
		chart0.getYAxis().setTitleRotated(true);
		layers.addDynamicLayer(bandLayer);
		MouseInputAdapter mouse = new MouseInputAdapter() {
			public void mousePressed(MouseEvent e) {
				// A press counts only with a tool selected and inside the plot; otherwise
				// pressPoint stays null and the drag and release that follow do nothing.
				if (mode != null && plotRect().contains(e.getPoint())) {
					pressPoint = e.getPoint();
					// The ranges at the press are kept, so a pan is always measured from where the
					// drag began and does not build up over drag events.
					pressZoom = currentZoom();
				}
			}

			public void mouseDragged(MouseEvent e) {
				dragTo(e.getPoint());
			}

			public void mouseReleased(MouseEvent e) {
				releaseAt(e.getPoint());
			}
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
	}

	/**
	 * A tool's toggle button selects or leaves its mouse tool. Any other source (autoscale,
	 * RESET_TOOLBAR) leaves the tools, as the frame deselects them all; autoscale also ends the zoom.
	 */
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		// The mode is the command only for a toggle button that is now selected; deselecting a
		// tool, or any other source, clears it.
		mode = (e.getSource() instanceof JToggleButton && ((JToggleButton) e.getSource()).isSelected()) ? cmd : null;
		if (DataChartFrame.ACTION_AUTOSCALE.equals(cmd)) {
			zoom = null;
			redrawAll();
		}
		// A drag in progress is dropped so that its release under the new tool does nothing.
		pressPoint = null;
		band = null;
		setCursor(Cursor.getPredefinedCursor(mode == null ? Cursor.DEFAULT_CURSOR
				: DataChartFrame.ACTION_PAN.equals(mode) ? Cursor.MOVE_CURSOR : Cursor.CROSSHAIR_CURSOR));
	}

	private void dragTo(Point pt) {
		if (pressPoint == null) {
			return;
		}
		if (DataChartFrame.ACTION_PAN.equals(mode)) {
			Rectangle r = plotRect();
			// The drag is taken as a fraction of the plot; dy is flipped because screen y grows
			// downward. For example, dragging right by a quarter of the width gives dx = 0.25, and
			// the new X range runs from -0.25 to 0.75 of the old one, so the data follows the
			// mouse.
			double dx = (pt.x - pressPoint.x) / (double) r.width;
			double dy = (pressPoint.y - pt.y) / (double) r.height;
			zoom = zoomTo(pressZoom, -dx, 1 - dx, -dy, 1 - dy);
			redrawAll();
		} else if (!DataChartFrame.ACTION_ZOOM_OUT.equals(mode)) {
			band = new Rectangle(pressPoint);
			band.add(pt);
			drawDynamic();
			repaint();
		}
	}

	/**
	 * Zoom in: to the dragged rectangle, or to half the ranges around a click. Zoom out: to twice
	 * the ranges around a click, back to autoscale once that holds the whole plot. Erase: removes
	 * the points in the dragged rectangle, or near a click.
	 */
	private void releaseAt(Point pt) {
		if (pressPoint == null) {
			return;
		}
		Rectangle r = plotRect();
		// A band 3 pixels or less wide or high counts as a click.
		Rectangle sel = (band != null && band.width > 3 && band.height > 3) ? band : null;
		pressPoint = null;
		band = null;
		// These are fractions of the plot, with fy measured up from the bottom. For example, with
		// r.y = 15, r.height = 200 and pt.y = 115, fy = (215 - 115) / 200 = 0.5.
		double fx = (pt.x - r.x) / (double) r.width;
		double fy = (r.y + r.height - pt.y) / (double) r.height;
		if (DataChartFrame.ACTION_ZOOM_IN.equals(mode)) {
			if (sel != null) {
				zoom = zoomTo(pressZoom, (sel.x - r.x) / (double) r.width, (sel.x + sel.width - r.x) / (double) r.width,
						(r.y + r.height - sel.y - sel.height) / (double) r.height, (r.y + r.height - sel.y) / (double) r.height);
			} else {
				// The fractions fx ± 0.25 span half the range, centred on the click. For example,
				// with X from 0 to 100 and a click in the middle, X becomes 25 to 75.
				zoom = zoomTo(pressZoom, fx - 0.25, fx + 0.25, fy - 0.25, fy + 0.25);
			}
		} else if (DataChartFrame.ACTION_ZOOM_OUT.equals(mode)) {
			// The fractions fx ± 1 span twice the range. For example, with X from 0 to 100 and a
			// click in the middle, X becomes -50 to 150.
			zoom = zoomTo(pressZoom, fx - 1, fx + 1, fy - 1, fy + 1);
			// Once every axis covers the autoscaled range, the view goes back to autoscale instead
			// of growing without end.
			if (initZoom != null && holds(zoom, initZoom)) {
				zoom = null;
			}
		} else if (DataChartFrame.ACTION_ERASE.equals(mode)) {
			// A click erases a 9 by 9 pixel square centred on the point.
			erase(sel != null ? sel : new Rectangle(pt.x - 4, pt.y - 4, 9, 9));
		}
		// band is already null here, so this clears the drawn rectangle.
		drawDynamic();
		redrawAll();
	}

	/** The ranges at the given fractions of the ranges z, for X and for every Y axis. */
	private DataChartAxisZooms zoomTo(DataChartAxisZooms z, double fx0, double fx1, double fy0, double fy1) {
		double[] x = z.getXZoom();
		ArrayList<double[]> y = new ArrayList<double[]>();
		for (int i = 0; i < z.getTotal(); i++) {
			double[] a = z.getYZoom().get(i);
			// Each Y axis is scaled within its own range; only the X range is shared by all
			// charts.
			y.add(new double[] {at(a, fy0, isLog(i)), at(a, fy1, isLog(i))});
		}
		return new DataChartAxisZooms(new double[] {at(x, fx0, false), at(x, fx1, false)}, y);
	}

	private double at(double[] range, double f, boolean log) {
		// A log axis interpolates geometrically and a linear axis arithmetically. For example,
		// with the range 1 to 100 and f = 0.5, the log result is 10 and the linear result is 50.5.
		return log ? range[0] * Math.pow(range[1] / range[0], f) : range[0] + f * (range[1] - range[0]);
	}

	/** Only chart 0's Y axis is ever logarithmic. */
	private boolean isLog(int yIndex) {
		// This matches initStyles and changeYLogStyle, which set a log scale only on chart 0.
		return yIndex == 0 && (logStyle & DataChartConstants.PLOT_YAXIS_LOG) != 0;
	}

	private boolean holds(DataChartAxisZooms a, DataChartAxisZooms b) {
		// Ranges with a different number of Y axes, such as after a layer is added, never hold
		// each other.
		if (a.getTotal() != b.getTotal() || !holds(a.getXZoom(), b.getXZoom())) {
			return false;
		}
		for (int i = 0; i < a.getTotal(); i++) {
			if (!holds(a.getYZoom().get(i), b.getYZoom().get(i))) {
				return false;
			}
		}
		return true;
	}

	private boolean holds(double[] a, double[] b) {
		// a holds b when a's range contains b's.
		return a[0] <= b[0] && a[1] >= b[1];
	}

	/** Removes from every chart the points drawn inside the rectangle. */
	private void erase(Rectangle sel) {
		Rectangle r = plotRect();
		DataChartAxisZooms z = currentZoom();
		double fx0 = (sel.x - r.x) / (double) r.width, fx1 = (sel.x + sel.width - r.x) / (double) r.width;
		double fy0 = (r.y + r.height - sel.y - sel.height) / (double) r.height, fy1 = (r.y + r.height - sel.y) / (double) r.height;
		final double x0 = at(z.getXZoom(), fx0, false), x1 = at(z.getXZoom(), fx1, false);
		int i = 0;
		// Index i pairs each chart with its Y range, in the order allCharts gives, which is the
		// order currentZoom builds them in.
		for (LineChart c : allCharts()) {
			double[] a = z.getYZoom().get(i);
			final double y0 = at(a, fy0, isLog(i)), y1 = at(a, fy1, isLog(i));
			for (Dataset d : c.getDatasets()) {
				// The test is done in data units with inclusive bounds, over every dataset of the
				// chart.
				d.getData().removeIf(p -> p.getX() >= x0 && p.getX() <= x1 && p.getY() >= y0 && p.getY() <= y1);
			}
			i++;
		}
	}

	private ArrayList<LineChart> allCharts() {
		ArrayList<LineChart> all = new ArrayList<LineChart>();
		all.add(chart0);
		all.addAll(chartLayers);
		return all;
	}

	/** The plot rectangle of every chart, with room on the right for a twin axis. */
	private Rectangle plotRect() {
		// A twin axis needs the same 80 pixels on the right that the left axis has.
		int right = twinLayer != null ? 80 : 25;
		// Margins are 80 pixels left, 15 top and 50 bottom; width and height are at least 1, so
		// the fractions never divide by zero.
		return new Rectangle(80, 15, Math.max(1, getWidth() - 80 - right), Math.max(1, getHeight() - 15 - 50));
	}

	/**
	 * Gives every chart the same X range (the zoom, the fixed window, or the extent of all data)
	 * and each Y axis its zoom or autoscale.
	 */
	private void applyRanges() {
		DataChartAxisZooms z = zoom;
		// The X range comes from the user's zoom first, then the fixed window, then the extent of
		// the data.
		double[] x = z != null ? z.getXZoom() : xWindow != null ? xWindow : dataXRange();
		int i = 0;
		for (LineChart c : allCharts()) {
			Axis xa = c.getXAxis();
			xa.setAutoScale(false);
			xa.setAxisStart(x[0]);
			xa.setAxisEnd(x[1]);
			Axis ya = c.getYAxis();
			// Y axes that the zoom does not cover, such as layers added after zooming, autoscale.
			ya.setAutoScale(z == null || i >= z.getTotal());
			if (z != null && i < z.getTotal()) {
				ya.setAxisStart(z.getYZoom().get(i)[0]);
				ya.setAxisEnd(z.getYZoom().get(i)[1]);
			}
			i++;
		}
	}

	private double[] dataXRange() {
		double min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY;
		for (Dataset d : getLayerChartAllData()) {
			// X values are ascending, so the ends of a series are its first and last points.
			double[] x = d.getXValues();
			if (x.length > 0) {
				min = Math.min(min, x[0]);
				max = Math.max(max, x[x.length - 1]);
			}
		}
		// With no points at all, min and max stay infinite, and 0 to 1 is used instead.
		if (min > max) {
			return new double[] {0, 1};
		}
		// A single X value would give an empty range, so it is widened by 1 on each side.
		return min == max ? new double[] {min - 1, max + 1} : new double[] {min, max};
	}

	/** The ranges shown now: X, then the Y axis of chart 0 and of each layer. */
	private DataChartAxisZooms currentZoom() {
		// The ranges are applied first so that the X axis reads the zoom, the window or the data
		// extent.
		applyRanges();
		DataChartAxisZooms z = new DataChartAxisZooms();
		z.setXZoom(new double[] {chart0.getXAxis().getAxisStart(), chart0.getXAxis().getAxisEnd()});
		for (LineChart c : allCharts()) {
			z.addYZoom(new double[] {c.getYAxis().getAxisStart(), c.getYAxis().getAxisEnd()});
		}
		return z;
	}

	@Override
	public void paint(Graphics g) {
		if (getWidth() <= 0 || getHeight() <= 0) {
			return;
		}
		// The flag is set by redrawAll and consumed here once per redraw.
		if (stale) {
			stale = false;
			// An empty layer size makes BaseChart.paint redraw the layers.
			layers.setSize(new Dimension());
		}
		super.paint(g);
	}

	public void redrawAll() {
		applyRanges();
		stale = true;
		repaint();
	}

	@Override
	protected void drawStatic() {
		Dimension size = layers.getSize();
		// Nothing is drawn until the layers have a size.
		if (size.width <= 0 || size.height <= 0) {
			return;
		}
		Graphics2D g = layers.getStaticGraphics();
		g.setClip(0, 0, size.width, size.height);
		applyRanges();
		Rectangle r = plotRect();
		for (LineChart c : allCharts()) {
			// Every chart gets the same plot bounds, so the layers line up with chart 0's axes.
			c.setPlotBounds(r);
			c.drawGraph(g);
		}
	}

	/** Draws the rectangle being dragged. */
	@Override
	protected void drawDynamic() {
		Dimension size = layers.getSize();
		if (size.width <= 0 || size.height <= 0) {
			return;
		}
		Graphics2D g = bandLayer.getGraphics(size);
		// Erasing first leaves only the current band, or nothing when no band is being dragged.
		bandLayer.erase();
		if (band != null) {
			g.setColor(Color.GRAY);
			g.draw(band);
		}
	}

	public void initStyles(int chartStyle, int XAxisData, int YAxisStyle, int YAxisData, int YAxisLog, int chartMode) {
		this.chartStyle = chartStyle;
		logStyle = YAxisLog;
		// xFormat gives null when X is not a timestamp.
		chart0.getXAxis().setLabelFormat(xFormat(XAxisData));
		chart0.getYAxis().setLogScale((YAxisLog & DataChartConstants.PLOT_YAXIS_LOG) != 0);
		chart0.setLinesVisible((chartStyle & DataChartConstants.PLOT_SCATTER) == 0);
		changeLayerStyle();
	}

	/** Empties the chart for a new plot in the given styles. */
	public void changeStyles(int chartStyle, int XAxisData, int YAxisStyle, int YAxisData, int YAxisLog, int chartMode) {
		// The layers go first; the zooms are reset because the number of Y axes and the data both
		// change.
		removeLayerAllDataset();
		chart0.removeAllDatasets();
		zoom = null;
		initZoom = null;
		xWindow = null;
		initStyles(chartStyle, XAxisData, YAxisStyle, YAxisData, YAxisLog, chartMode);
	}

	private Format xFormat(int XAxisData) {
		if ((XAxisData & DataChartConstants.PLOT_BY_TIMESTAMP) == 0) {
			return null;
		}
		// Bits 0xf0 select the timestamp format; any other value there gives null.
		switch (XAxisData & 0xf0) {
		case DataChartConstants.PLOT_TS_RELATIVE:
			return TSRelFormatter;
		case DataChartConstants.PLOT_TS_SECONDS:
			return TSSecFormatter;
		case DataChartConstants.PLOT_TS_TIME:
			return TSFormatter;
		case DataChartConstants.PLOT_TS_FULL:
			return defaultTSFullFormatter;
		}
		return null;
	}

	public void changeChartStyle(int chartStyle) {
		this.chartStyle = chartStyle;
		chart0.setLinesVisible((chartStyle & DataChartConstants.PLOT_SCATTER) == 0);
		changeLayerStyle();
	}

	public void changeYLogStyle(int YAxisLog) {
		logStyle = YAxisLog;
		chart0.getYAxis().setLogScale((YAxisLog & DataChartConstants.PLOT_YAXIS_LOG) != 0);
		// A zoom made on a linear axis does not carry over to a log axis, or the other way round,
		// so it is dropped.
		zoom = null;
		redrawAll();
	}

	/** Draws the layers in the chart style, the twin layer with its axis on the right. */
	public void changeLayerStyle() {
		for (LineChart c : chartLayers) {
			c.setLinesVisible((chartStyle & DataChartConstants.PLOT_SCATTER) == 0);
		}
		// Only the twin layer shows its Y axis; the other layers keep the hidden axes that
		// newLayer gave them.
		if (twinLayer != null) {
			twinLayer.setYAxisVisible(true);
			twinLayer.getYAxis().setSide(Axis.RIGHT);
			twinLayer.getYAxis().setTitleRotated(true);
			twinLayer.getYAxis().setGridVis(false);
			twinLayer.getYAxis().setTitleString(twinTitle);
		}
		redrawAll();
	}

	/** A see-through chart drawn over chart 0 with its own Y scale and no axes. */
	private LineChart newLayer() {
		LineChart c = new LineChart();
		c.setBackground(new TransparentBackground(globals));
		c.setPlotarea(new TransparentPlotarea(globals));
		c.setXAxisVisible(false);
		c.setYAxisVisible(false);
		chartLayers.add(c);
		return c;
	}

	public void setAllAxisNames0(String xName, String yName1) {
		chart0.getXAxis().setTitleString(xName);
		chart0.getYAxis().setTitleString(yName1);
		redrawAll();
	}

	public void setAllAxisNames0(String xName, String yName1, String yName2) {
		// The title is kept so that a twin layer made later picks it up in changeLayerStyle.
		twinTitle = yName2;
		if (twinLayer != null) {
			twinLayer.getYAxis().setTitleString(yName2);
		}
		setAllAxisNames0(xName, yName1);
	}

	public void setXAxisAutoscale() {
		xWindow = null;
		redrawAll();
	}

	/** Fixes the X window; the flags say whether its start and its end are set. */
	public void adjustXAxisTSScale(boolean setMin, long min, boolean setMax, long max) {
		// An end whose flag is false keeps the current window's value, or the data extent's when
		// no window is set.
		double[] w = xWindow != null ? xWindow : dataXRange();
		if (setMin) {
			w[0] = min;
		}
		if (setMax) {
			w[1] = max;
		}
		xWindow = w;
		redrawAll();
	}

	/** Records the autoscaled ranges of the plot just made; zooming out to them ends the zoom. */
	public void updateInitAxis() {
		// Only unzoomed ranges are recorded, so initZoom always holds autoscaled ranges.
		if (zoom == null) {
			initZoom = currentZoom();
		}
	}

	public void addDataset0(Dataset ds) {
		chart0.addDataset(colored(ds));
	}

	/** Adds to chart 0, or with twin to the layer of the right Y axis. */
	public void addDataset(Dataset ds, boolean twin, int n) {
		if (!twin) {
			addDataset0(ds);
			return;
		}
		if (twinLayer == null) {
			// The twin layer is made with the first twin dataset; later twin datasets share it.
			twinLayer = newLayer();
			changeLayerStyle();
		}
		twinLayer.addDataset(colored(ds));
	}

	public void addNewChartLayer(Dataset ds) {
		newLayer().addDataset(colored(ds));
		changeLayerStyle();
	}

	/** Remembers the series' own colour and gives it the colour the user chose for its name. */
	private Dataset colored(Dataset ds) {
		// Only the first colour seen for a name is kept, so resetColor restores that colour even
		// after a user colour was applied.
		if (!defaultColors.containsKey(ds.getName())) {
			defaultColors.put(ds.getName(), ds.getGc().getLineColor());
		}
		Color c = userColors.get(ds.getName());
		if (c != null) {
			ds.getGc().setLineColor(c);
			ds.getGc().setFillColor(c);
		}
		return ds;
	}

	public void assignDatasetColor(String name, Color c) {
		userColors.put(name, c);
		// The colour is applied without redrawing the chart.
		for (Dataset d : getLayerChartAllData()) {
			if (name.equals(d.getName())) {
				d.getGc().setLineColor(c);
				d.getGc().setFillColor(c);
			}
		}
	}

	public void resetColor() {
		userColors.clear();
		for (Dataset d : getLayerChartAllData()) {
			Color c = defaultColors.get(d.getName());
			if (c != null) {
				d.getGc().setLineColor(c);
				d.getGc().setFillColor(c);
			}
		}
		redrawAll();
	}

	public void removeDataset0(Dataset ds) {
		chart0.removeDataset(ds);
	}

	/** Empties chart 0, or layer n - 1. */
	public void removeAllDataset(int n) {
		(n == 0 ? chart0 : chartLayers.get(n - 1)).removeAllDatasets();
		redrawAll();
	}

	public void removeLayerAllDataset() {
		// The twin layer is one of chartLayers, so clearing the list removes it as well.
		chartLayers.clear();
		twinLayer = null;
		redrawAll();
	}

	public LineChart getDataChart0() {
		return chart0;
	}

	public Dataset getDataChart0Data(int i) {
		Dataset[] sets = chart0.getDatasets();
		// An index out of range gives null.
		return i >= 0 && i < sets.length ? sets[i] : null;
	}

	public Dataset getDataSet0(String name) {
		return find(chart0.getDatasets(), name);
	}

	public Dataset getDataSetinAll(String name) {
		return find(getLayerChartAllData(), name);
	}

	private Dataset find(Dataset[] sets, String name) {
		for (Dataset d : sets) {
			if (name.equals(d.getName())) {
				return d;
			}
		}
		return null;
	}

	/** The datasets of chart 0 and then of every layer. */
	public Dataset[] getLayerChartAllData() {
		ArrayList<Dataset> all = new ArrayList<Dataset>();
		for (LineChart c : allCharts()) {
			all.addAll(Arrays.asList(c.getDatasets()));
		}
		// Chart 0's datasets come first; getLayerChartData indexes into this order.
		return all.toArray(new Dataset[0]);
	}

	public Dataset getLayerChartData(int i) {
		Dataset[] sets = getLayerChartAllData();
		return i >= 0 && i < sets.length ? sets[i] : null;
	}

	public int getDataSets0Total() {
		return chart0.getDatasets().length;
	}

	public int getDataSetsMultiTotal() {
		return getLayerChartAllData().length;
	}

	/** The most points any dataset of chart 0 holds. */
	public int getDataSets0MaxCount() {
		int max = 0;
		for (Dataset d : chart0.getDatasets()) {
			max = Math.max(max, d.getData().size());
		}
		return max;
	}
}
