// Stands in for the missing chart library com.ve.kavachart.chart: the state shared by the charts
// and datasets of one window, here the colour palette.
package com.ve.kavachart.chart;

import java.awt.Color;
import java.util.HashMap;

public class Globals {

    /** Series colours, taken in turn. */
    static final Color[] PALETTE = {
        new Color(0, 0, 205), new Color(205, 0, 0), new Color(0, 140, 0), new Color(255, 140, 0),
        new Color(148, 0, 211), new Color(0, 160, 160), new Color(139, 69, 19), new Color(255, 20, 147),
        new Color(85, 107, 47), new Color(70, 130, 180), new Color(128, 128, 0), new Color(128, 0, 0),
        new Color(0, 0, 0)};

    private final HashMap<String, Color> colors = new HashMap<String, Color>();

    /** A series name keeps its colour; a new name takes the next palette colour. */
    synchronized Color colorFor(String name) {
        Color c = colors.get(name);
        if (c == null) {
            c = PALETTE[colors.size() % PALETTE.length];
            colors.put(name, c);
        }
        return c;
    }
}
