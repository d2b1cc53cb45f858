/*
 * Builds DataChartFrame, DataChartOverflowTable, DataChartView and DataChart directly, without any
 * instrument connection. The tests check how buffer readings become one dataset per channel, how
 * overflow rows format their X value, how a rebuilt series compares with the one shown, and how
 * zoom and autoscale set the X axis. The frame test follows the frame's own order: a Unit with a
 * scan and a filled buffer first, then the frame is shown on the event thread, windowOpened()
 * returns, and only then are readings added and plotted.
 */
package Series3700;

import static Series3700.StandInSupport.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ve.kavachart.chart.Axis;
import com.ve.kavachart.chart.Dataset;
import com.ve.kavachart.chart.Datum;
import com.ve.kavachart.chart.Globals;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The chart window as the DMM page's Plot opens it for a buffer, and the rules it rests on.
 */
class DataChartTest {

    /**
     * Every Dataset made in these tests takes this one Globals instance.
     */
    private final Globals globals = new Globals();

    /** A buffer of readings on two channels opens as one line per channel, each drawn in its colour. */
    @Test
    void bufferOpensAsOneLinePerChannel() throws Exception {
        Unit box = new Unit();
        // Before the frame is built from it, the Unit gets an empty scan with zero steps and one
        // buffer in bufferGroup.
        box.activeScan = new ScanMember();
        box.activeScan.steps = new ScanStepMember[0];
        ReadingBufferMember buf = new ReadingBufferMember("defbuffer1");
        ArrayList<ReadingBufferEntryMember> readings = new ArrayList<ReadingBufferEntryMember>();
        // Twenty readings alternate between channels, even i on 1001 and odd i on 1002, so each
        // channel gets ten points with value sin(i) and a timestamp of 1700000000+i seconds.
        for (int i = 1; i <= 20; i++) {
            ReadingBufferEntryMember e = new ReadingBufferEntryMember(i, Math.sin(i), "Volts DC", 1700000000L + i, 0,
                    i % 2 == 0 ? "1001" : "1002");
            buf.entries.put(i, e);
            readings.add(e);
        }
        buf.count = 20;
        box.bufferGroup.put(buf.name, buf);
        DataChartFrame[] f = new DataChartFrame[1];
        // As DMMSetting.openDataChartFrame(21) opens it.
        SwingUtilities.invokeAndWait(() -> {
            f[0] = new DataChartFrame(buf, box, box.chartStyle, box.XAxisData, box.YAxisStyle, box.YAxisData,
                    box.YAxisLog, box.chartMode);
            f[0].setPlotStartIndex(1);
            f[0].setSize(DataChartFrame.displayWidth, DataChartFrame.displayHeight);
            f[0].setVisible(true);
            f[0].setDefaults(21);
        });
        // DataChartNewThread waits for this, then the readings arrive (Unit.updateRBHiddenEntries) and it plots.
        assertTrue(f[0].windowOpened());
        // The readings are added only after windowOpened() has returned true, and autoPlot then
        // builds the datasets.
        f[0].addDynamicData(readings, true);
        f[0].autoPlot();

        DataChart chart = f[0].chartView.getChart();
        Dataset[] sets = chart.getDataChart0().getDatasets();
        assertEquals(2, sets.length);
        // Dataset names join the channel and the unit with &, one dataset per channel in channel
        // order.
        assertEquals(Arrays.asList("1001&Volts DC", "1002&Volts DC"), Arrays.asList(sets[0].getName(), sets[1].getName()));
        // Painting into an offscreen image lets the test look for each line colour without
        // capturing the screen.
        BufferedImage img = new BufferedImage(chart.getWidth(), chart.getHeight(), BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> chart.paint(img.createGraphics()));
        for (Dataset d : sets) {
            assertTrue(shows(img, d.getGc().getLineColor()), d.getName());
        }
        SwingUtilities.invokeAndWait(() -> f[0].closeDataChart());
    }

    /**
     * Returns true at the first pixel whose summed RGB distance from c is under 60. For a line
     * colour of (255,0,0), the pixel (230,10,5) counts (25+10+5=40) but (200,20,0) does not
     * (55+20+0=75). This tolerance lets blended line pixels match.
     */
    private static boolean shows(BufferedImage img, Color c) {
        for (int x = 0; x < img.getWidth(); x++) {
            for (int y = 0; y < img.getHeight(); y++) {
                Color p = new Color(img.getRGB(x, y));
                if (Math.abs(p.getRed() - c.getRed()) + Math.abs(p.getGreen() - c.getGreen())
                        + Math.abs(p.getBlue() - c.getBlue()) < 60) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The overflow table shows an X value in the chart's timestamp format: relative, seconds, time of day, full. */
    @Test
    void overflowTimestampsFollowTheXAxisFormat() {
        // The raw value 9.9E37 makes this an overflow reading, and 500000000 ns gives the .5
        // fraction seen in the expected texts.
        ReadingBufferEntryMember e = new ReadingBufferEntryMember(7, 9.9E37, "Volts DC", 1700000000L, 500000000L, "1001");
        String[][] cases = {{"24", "2.5", "2.5"}, {"40", "1700000000.5", "1700000000.5"},
            {"72", "1700000000500", "22:13:20.500"}, {"136", "1700000000500", "11/14/2023 22:13:20.500"}};
        for (String[] c : cases) {
            // setPlotXY replaces X with the case's input and keeps the raw Y. The first two cases
            // feed seconds with a fraction, the last two feed milliseconds.
            e.setPlotXY(Double.parseDouble(c[1]), e.raw);
            DataChartOverflowTable t = new DataChartOverflowTable((Frame) null,
                    new ArrayList<ReadingBufferEntryMember>(Arrays.asList(e)), Integer.parseInt(c[0]));
            // Row 0, column 1 of the table holds the formatted X value.
            assertEquals(c[2], find(t, JTable.class, x -> true).getValueAt(0, 1));
            t.dispose();
        }
    }

    /**
     * A rebuilt series that extends the shown one counts only its new points, which are then appended;
     * the same points count 0 and a changed point -1 (replace all).
     */
    @Test
    void onlyNewPointsAreAppended() {
        DataChartView view = new DataChartView(1, 4, 16, 18, 1, 256, new Unit());
        view.appendDatasetChart0(new Dataset("1001", new double[] {1, 2, 3}, new double[] {5, 6, 7}, globals));
        // compareDataset0 returns 0 for identical points, -1 when an existing point differs (here
        // y at x=2 changes from 6 to 0), and otherwise the number of extra points: 5 against 3
        // gives 2.
        assertEquals(0, view.compareDataset0(new Dataset("1001", new double[] {1, 2, 3}, new double[] {5, 6, 7}, globals), 0));
        assertEquals(-1, view.compareDataset0(new Dataset("1001", new double[] {1, 2, 3, 4}, new double[] {5, 0, 7, 8}, globals), 0));

        Dataset longer = new Dataset("1001", new double[] {1, 2, 3, 4, 5}, new double[] {5, 6, 7, 8, 9}, globals);
        assertEquals(2, view.compareDataset0(longer, 0));
        // subList(3, 5) holds exactly the two new datums, and after they are appended to dataset 0
        // the chart's data equals the longer series.
        view.appendToDataset(new ArrayList<Datum>(longer.getData().subList(3, 5)), 0);
        assertEquals(longer.getData(), view.getChart().getDataChart0Data(0).getData());
    }

    /** Zoom In and a click on the plot show half the X range around the click; Autoscale shows all data again. */
    @Test
    void zoomInThenAutoscale() {
        DataChart chart = new DataChart();
        chart.setSize(600, 400);
        chart.initStyles(1, 4, 16, 18, 1, 256);
        chart.addDataset0(new Dataset("1001", new double[] {0, 100}, new double[] {0, 10}, globals));
        chart.updateInitAxis();
        JToggleButton zoomIn = new JToggleButton();
        zoomIn.setSelected(true);
        // Zoom In is sent from a selected toggle so the chart enters zoom mode. The press and
        // release at (300,200), the middle of the 600x400 chart, then act as the click.
        chart.actionPerformed(new ActionEvent(zoomIn, 0, DataChartFrame.ACTION_ZOOM_IN));
        for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
            chart.dispatchEvent(new MouseEvent(chart, id, 0, 0, 300, 200, 1, false, MouseEvent.BUTTON1));
        }
        Axis x = chart.getDataChart0().getXAxis();
        // The X data spans 0 to 100, so the zoomed range is 50.
        assertEquals(50, x.getAxisEnd() - x.getAxisStart(), 1e-9);

        chart.actionPerformed(new ActionEvent(new JButton(), 0, DataChartFrame.ACTION_AUTOSCALE));
        // Autoscale returns the axis to the full 100 on the same Axis object.
        assertEquals(100, x.getAxisEnd() - x.getAxisStart(), 1e-9);
    }
}
