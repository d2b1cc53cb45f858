/*
 * Chart background that ignores the Globals it is given and paints nothing.
 */
package Series3700;

import com.ve.kavachart.chart.Background;
import com.ve.kavachart.chart.Globals;

import java.awt.Graphics;

/**
 * Background that draws nothing.
 * 
 */
public class TransparentBackground extends Background {

    public TransparentBackground(Globals global) {
    }

    @Override
    public void draw(Graphics g) {
    }
}
