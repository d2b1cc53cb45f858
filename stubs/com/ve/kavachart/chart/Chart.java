// Stands in for the missing chart library com.ve.kavachart.chart: the chart base type, holding the
// datasets, the two axes, the background and the plot area, and drawing them in plain Java2D.
package com.ve.kavachart.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class Chart {

    private static final Font LEGEND_FONT = new Font("Dialog", Font.PLAIN, 10);

    private final CopyOnWriteArrayList<Dataset> datasets = new CopyOnWriteArrayList<Dataset>();
    private Axis xAxis;
    private Axis yAxis;
    private boolean xAxisVisible = true;
    private boolean yAxisVisible = true;
    private boolean legendVisible;
    private int xOffset;
    private Background background = new Background();
    private Plotarea plotarea = new Plotarea();
    private Rectangle plotBounds;

    protected Chart() {
        Axis x = new Axis();
        x.setIsXAxis(true);
        setXAxis(x);
        setYAxis(new Axis());
    }

    /** The datasets in the order they were added. */
    public Dataset[] getDatasets() {
        return datasets.toArray(new Dataset[0]);
    }

    public void addDataset(Dataset d) {
        datasets.add(d);
    }

    public void removeDataset(Dataset d) {
        for (Dataset s : datasets) {
            if (s == d) {
                datasets.remove(s);
                return;
            }
        }
    }

    public void removeAllDatasets() {
        datasets.clear();
    }

    public Axis getXAxis() {
        return xAxis;
    }

    public Axis getYAxis() {
        return yAxis;
    }

    public void setXAxis(Axis a) {
        xAxis = a;
        a.chart = this;
    }

    public void setYAxis(Axis a) {
        yAxis = a;
        a.chart = this;
    }

    public void setXAxisVisible(boolean on) {
        xAxisVisible = on;
    }

    public void setYAxisVisible(boolean on) {
        yAxisVisible = on;
    }

    /** A value added to every X value before it is scaled and drawn. */
    public void setXOffset(int offset) {
        xOffset = offset;
    }

    public void setLegendVisible(boolean on) {
        legendVisible = on;
    }

    public void setBackground(Background b) {
        background = b;
    }

    public void setPlotarea(Plotarea p) {
        plotarea = p;
    }

    /** Fixes the plot rectangle; null lays it out from the axes inside the area drawn in. */
    public void setPlotBounds(Rectangle r) {
        plotBounds = r;
    }

    double x(Datum d) {
        return d.getX() + xOffset;
    }

    /** Scales the axis to the extent of the datasets' values, positive ones on a log axis. */
    void autoscale(Axis a) {
        double min = Double.POSITIVE_INFINITY;
        double max = Double.NEGATIVE_INFINITY;
        for (Dataset d : datasets) {
            for (Datum p : d.points()) {
                double v = a.isX ? x(p) : p.getY();
                if (Double.isNaN(v) || (a.log && v <= 0)) {
                    continue;
                }
                min = Math.min(min, v);
                max = Math.max(max, v);
            }
        }
        a.scale(min, max);
    }

    /**
     * Draws the chart into the area of g's clip (the whole device when there is none):
     * background, plot area, axes with grid, the datasets, and the legend when it is visible.
     */
    public void drawGraph(Graphics g0) {
        Graphics2D g = (Graphics2D) g0.create();
        try {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            Rectangle area = g.getClipBounds();
            if (area == null) {
                area = g.getDeviceConfiguration().getBounds();
            }
            Dataset[] sets = getDatasets();
            xAxis.rescale();
            yAxis.rescale();
            Rectangle p = plotBounds != null ? plotBounds : layout(g, area);
            background.bounds = area;
            background.draw(g);
            plotarea.bounds = p;
            plotarea.draw(g);
            if (xAxisVisible) {
                xAxis.draw(g, p);
            }
            if (yAxisVisible) {
                yAxis.draw(g, p);
            }
            Graphics2D gp = (Graphics2D) g.create();
            gp.clip(p);
            drawDatasets(gp, p, sets);
            gp.dispose();
            if (legendVisible) {
                drawLegend(g, p, sets);
            }
        } finally {
            g.dispose();
        }
    }

    abstract void drawDatasets(Graphics2D g, Rectangle p, Dataset[] sets);

    private Rectangle layout(Graphics2D g, Rectangle area) {
        int left = 12, right = 30, top = 12, bottom = 12;
        if (yAxisVisible) {
            if (yAxis.side == Axis.RIGHT) {
                right = Math.max(right, yAxis.thickness(g));
            } else {
                left = yAxis.thickness(g);
            }
        }
        if (xAxisVisible) {
            bottom = xAxis.thickness(g);
        }
        return new Rectangle(area.x + left, area.y + top, Math.max(1, area.width - left - right),
                Math.max(1, area.height - top - bottom));
    }

    /** A box in the top right of the plot with each dataset's colour and name. */
    private void drawLegend(Graphics2D g, Rectangle p, Dataset[] sets) {
        if (sets.length == 0) {
            return;
        }
        g.setFont(LEGEND_FONT);
        FontMetrics fm = g.getFontMetrics();
        int w = 0;
        for (Dataset d : sets) {
            w = Math.max(w, fm.stringWidth(String.valueOf(d.getName())));
        }
        int lh = fm.getHeight();
        int bw = w + 32, bh = sets.length * lh + 6;
        int x = p.x + p.width - bw - 6, y = p.y + 6;
        g.setColor(Color.WHITE);
        g.fillRect(x, y, bw, bh);
        g.setColor(Color.GRAY);
        g.drawRect(x, y, bw, bh);
        for (int i = 0; i < sets.length; i++) {
            int ty = y + 3 + i * lh;
            g.setColor(sets[i].getGc().getLineColor());
            g.fillRect(x + 6, ty + lh / 2 - 2, 16, 4);
            g.setColor(Color.BLACK);
            g.drawString(String.valueOf(sets[i].getName()), x + 26, ty + fm.getAscent());
        }
    }
}
