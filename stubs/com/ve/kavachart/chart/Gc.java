// Stands in for the missing chart library com.ve.kavachart.chart: the drawing colours of one
// dataset, returned by Dataset.getGc().
package com.ve.kavachart.chart;

import java.awt.Color;

public class Gc {

    private Color lineColor;
    private Color fillColor;

    Gc(Color c) {
        lineColor = c;
        fillColor = c;
    }

    public Color getLineColor() {
        return lineColor;
    }

    public void setLineColor(Color c) {
        lineColor = c;
    }

    public Color getFillColor() {
        return fillColor;
    }

    public void setFillColor(Color c) {
        fillColor = c;
    }
}
