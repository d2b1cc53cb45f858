// Stands in for the missing chart library com.ve.kavachart.chart: a chart drawing each dataset as
// a line through its points in the dataset's colour, or as points only.
package com.ve.kavachart.chart;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

public class LineChart extends Chart {

    private boolean linesVisible = true;

    public LineChart() {
    }

    /** Off draws a mark at each point instead of joining the points. */
    public void setLinesVisible(boolean on) {
        linesVisible = on;
    }

    @Override
    void drawDatasets(Graphics2D g, Rectangle p, Dataset[] sets) {
        Axis xa = getXAxis(), ya = getYAxis();
        g.setStroke(new BasicStroke(1.5f));
        for (Dataset d : sets) {
            g.setColor(d.getGc().getLineColor());
            Path2D.Double path = new Path2D.Double();
            boolean pen = false;
            for (Datum pt : d.points()) {
                double y = pt.getY();
                // A point a log axis cannot show breaks the line.
                if (Double.isNaN(y) || (ya.log && y <= 0)) {
                    pen = false;
                    continue;
                }
                double px = xa.toPixel(x(pt), p), py = ya.toPixel(y, p);
                if (!linesVisible) {
                    path.append(new Rectangle2D.Double(px - 2, py - 2, 4, 4), false);
                } else if (pen) {
                    path.lineTo(px, py);
                } else {
                    path.moveTo(px, py);
                    pen = true;
                }
            }
            if (linesVisible) {
                g.draw(path);
            } else {
                g.fill(path);
            }
        }
    }
}
