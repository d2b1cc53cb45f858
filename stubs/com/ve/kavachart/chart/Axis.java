// Stands in for the missing chart library com.ve.kavachart.chart: an X or Y axis of a chart. It
// autoscales to the chart's data to a round range, or keeps a range it is given, and draws its
// line, ticks, labels, grid and title, linear or in decades.
package com.ve.kavachart.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Format;
import java.util.ArrayList;
import java.util.Locale;

public class Axis {

    /** The side that puts a Y axis on the right of the plot area; any other side means left (Y) or bottom (X). */
    public static final int RIGHT = 3;

    private static final Color GRID_COLOR = new Color(220, 220, 220);
    private static final DecimalFormatSymbols US = DecimalFormatSymbols.getInstance(Locale.US);

    /** The chart whose datasets an autoscaled axis scales to. */
    Chart chart;
    boolean isX;
    boolean log;
    int side;
    private boolean autoScale = true;
    private double start = 0;
    private double end = 1;
    private Font labelFont = new Font("Dialog", Font.PLAIN, 10);
    private Font titleFont = new Font("Dialog", Font.BOLD, 12);
    private String title = "";
    private boolean titleRotated;
    private boolean gridVis = true;
    private Format labelFormat;
    private int numGrids = 5;
    private boolean minTickVis;

    public Axis() {
    }

    public void setIsXAxis(boolean isX) {
        this.isX = isX;
    }

    public void setSide(int side) {
        this.side = side;
    }

    public void setAutoScale(boolean on) {
        autoScale = on;
    }

    /** The start used while autoscale is off. */
    public void setAxisStart(double v) {
        start = v;
    }

    /** The end used while autoscale is off. */
    public void setAxisEnd(double v) {
        end = v;
    }

    /** The start of the range; an autoscaled axis first scales to the chart's current data. */
    public double getAxisStart() {
        rescale();
        return start;
    }

    public double getAxisEnd() {
        rescale();
        return end;
    }

    public void setLogScale(boolean on) {
        log = on;
    }

    public void setLabelFont(Font f) {
        labelFont = f;
    }

    public void setTitleFont(Font f) {
        titleFont = f;
    }

    public void setTitleString(String s) {
        title = s == null ? "" : s;
    }

    public void setTitleRotated(boolean on) {
        titleRotated = on;
    }

    public void setGridVis(boolean on) {
        gridVis = on;
    }

    /** The format of the tick labels, given the value as a Double; null gives a plain number. */
    public void setLabelFormat(Format f) {
        labelFormat = f;
    }

    /** About this many grid divisions span the range. */
    public void setNumGrids(int n) {
        numGrids = Math.max(1, n);
    }

    public void setMinTickVis(boolean on) {
        minTickVis = on;
    }

    void rescale() {
        if (autoScale && chart != null) {
            chart.autoscale(this);
        }
    }

    /**
     * Sets a round range holding min..max: whole decades on a log axis, otherwise multiples of a
     * 1-2-5 step. min > max means no data.
     */
    void scale(double min, double max) {
        if (log) {
            if (min > max) {
                min = 1;
                max = 10;
            }
            start = Math.pow(10, Math.floor(Math.log10(min)));
            end = Math.pow(10, Math.ceil(Math.log10(max)));
            if (end <= start) {
                end = start * 10;
            }
            return;
        }
        if (min > max) {
            min = 0;
            max = 1;
        }
        if (min == max) {
            double pad = min == 0 ? 1 : Math.abs(min) * 0.1;
            min -= pad;
            max += pad;
        }
        double step = step(max - min);
        start = Math.floor(min / step) * step;
        end = Math.ceil(max / step) * step;
    }

    private double step(double span) {
        double raw = span / numGrids;
        double e = Math.pow(10, Math.floor(Math.log10(raw)));
        double f = raw / e;
        return (f <= 1 ? 1 : f <= 2 ? 2 : f <= 5 ? 5 : 10) * e;
    }

    /** The position of v across the range, 0 at the start and 1 at the end. */
    private double fraction(double v) {
        double span = log ? Math.log(end / start) : end - start;
        if (span == 0 || Double.isNaN(span)) {
            return 0.5;
        }
        return (log ? Math.log(v / start) : v - start) / span;
    }

    /** The pixel of v: across the plot for an X axis, up the plot for a Y axis. */
    double toPixel(double v, Rectangle p) {
        double f = fraction(v);
        return isX ? p.x + f * p.width : p.y + p.height - f * p.height;
    }

    /** Tick values inside the range: the major ticks, or the minor ones between them. */
    private double[] ticks(boolean minor) {
        ArrayList<Double> t = new ArrayList<Double>();
        if (log) {
            int k0 = (int) Math.floor(Math.log10(start));
            int k1 = (int) Math.ceil(Math.log10(end));
            int every = Math.max(1, (k1 - k0) / numGrids);
            for (int k = k0; k <= k1; k++) {
                for (int j = minor ? 2 : 1; j <= (minor ? 9 : 1); j++) {
                    double v = j * Math.pow(10, k);
                    if ((minor || k % every == 0) && v >= start * (1 - 1e-9) && v <= end * (1 + 1e-9)) {
                        t.add(v);
                    }
                }
            }
        } else {
            double step = step(end - start) / (minor ? 5 : 1);
            if (!(step > 0) || Double.isInfinite(step)) {
                return new double[0];
            }
            for (long i = (long) Math.ceil(start / step - 1e-9); i * step <= end + step * 1e-9; i++) {
                t.add(i * step);
            }
        }
        double[] a = new double[t.size()];
        for (int i = 0; i < a.length; i++) {
            a[i] = t.get(i);
        }
        return a;
    }

    private String label(double v) {
        if (labelFormat != null) {
            return labelFormat.format(v);
        }
        double a = Math.abs(v);
        if (a >= 1e6 || (a > 0 && a < 1e-3)) {
            return new DecimalFormat("0.##E0", US).format(v);
        }
        double step = log ? a : step(end - start);
        DecimalFormat f = new DecimalFormat("0", US);
        f.setMaximumFractionDigits(step < 1 ? (int) Math.ceil(-Math.log10(step) - 1e-9) : 0);
        return f.format(v);
    }

    private int maxLabelWidth(FontMetrics fm) {
        int w = 0;
        for (double v : ticks(false)) {
            w = Math.max(w, fm.stringWidth(label(v)));
        }
        return w;
    }

    /** The room the axis needs outside the plot area for its ticks, labels and title. */
    int thickness(Graphics2D g) {
        FontMetrics fm = g.getFontMetrics(labelFont);
        int t = 8 + (isX ? fm.getHeight() : maxLabelWidth(fm)) + 4;
        if (title.length() > 0) {
            t += 6 + g.getFontMetrics(titleFont).getHeight();
        }
        return t;
    }

    void draw(Graphics2D g, Rectangle p) {
        double[] major = ticks(false);
        boolean right = !isX && side == RIGHT;
        int bottom = p.y + p.height;
        int x0 = right ? p.x + p.width : p.x;
        if (gridVis) {
            g.setColor(GRID_COLOR);
            for (double v : major) {
                int px = (int) Math.round(toPixel(v, p));
                if (isX) {
                    g.drawLine(px, p.y, px, bottom);
                } else {
                    g.drawLine(p.x, px, p.x + p.width, px);
                }
            }
        }
        g.setColor(Color.BLACK);
        if (isX) {
            g.drawLine(p.x, bottom, p.x + p.width, bottom);
        } else {
            g.drawLine(x0, p.y, x0, bottom);
        }
        int dir = right ? 1 : -1;
        if (minTickVis) {
            for (double v : ticks(true)) {
                int px = (int) Math.round(toPixel(v, p));
                if (isX) {
                    g.drawLine(px, bottom, px, bottom + 3);
                } else {
                    g.drawLine(x0, px, x0 + 3 * dir, px);
                }
            }
        }
        g.setFont(labelFont);
        FontMetrics fm = g.getFontMetrics();
        int labelMax = 0;
        int last = Integer.MIN_VALUE / 2;
        for (double v : major) {
            int px = (int) Math.round(toPixel(v, p));
            String s = label(v);
            int w = fm.stringWidth(s);
            labelMax = Math.max(labelMax, w);
            if (isX) {
                g.drawLine(px, bottom, px, bottom + 5);
                // A label that would touch the one before it is left out.
                if (px - w / 2 > last + 6) {
                    g.drawString(s, px - w / 2, bottom + 8 + fm.getAscent());
                    last = px - w / 2 + w;
                }
            } else {
                g.drawLine(x0, px, x0 + 5 * dir, px);
                if (Math.abs(px - last) >= fm.getHeight()) {
                    g.drawString(s, right ? x0 + 8 : x0 - 8 - w, px + fm.getAscent() / 2 - 1);
                    last = px;
                }
            }
        }
        if (title.length() == 0) {
            return;
        }
        g.setFont(titleFont);
        FontMetrics tm = g.getFontMetrics();
        int w = tm.stringWidth(title);
        if (isX) {
            g.drawString(title, p.x + (p.width - w) / 2, bottom + 8 + fm.getHeight() + 6 + tm.getAscent());
        } else if (titleRotated) {
            Graphics2D r = (Graphics2D) g.create();
            r.translate(right ? x0 + 8 + labelMax + 6 + tm.getAscent() : x0 - 8 - labelMax - 6 - tm.getDescent(),
                    p.y + (p.height + w) / 2);
            r.rotate(-Math.PI / 2);
            r.drawString(title, 0, 0);
            r.dispose();
        } else {
            g.drawString(title, x0 - w / 2, p.y - 4);
        }
    }
}
