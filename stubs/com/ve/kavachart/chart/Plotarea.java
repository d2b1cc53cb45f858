// Stands in for the missing chart library com.ve.kavachart.chart: the plot area of a chart, the
// rectangle inside the axes, filled white with a grey frame.
package com.ve.kavachart.chart;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

public class Plotarea {

    /** The plot rectangle, set by the chart before it draws. */
    Rectangle bounds = new Rectangle();

    public Plotarea() {
    }

    public void draw(Graphics g) {
        g.setColor(Color.WHITE);
        g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
        g.setColor(Color.GRAY);
        g.drawRect(bounds.x, bounds.y, bounds.width, bounds.height);
    }
}
