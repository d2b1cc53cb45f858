// Stands in for the missing chart library com.ve.kavachart.chart: the background of a chart, filled
// white over the whole area the chart is drawn in.
package com.ve.kavachart.chart;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

public class Background {

    /** The chart's whole area, set by the chart before it draws. */
    Rectangle bounds = new Rectangle();

    public Background() {
    }

    public void draw(Graphics g) {
        g.setColor(Color.WHITE);
        g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
    }
}
