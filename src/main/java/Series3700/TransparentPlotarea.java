/*
 * Chart plot area that ignores its Globals argument and paints nothing.
 */
package Series3700;

import com.ve.kavachart.chart.Globals;
import com.ve.kavachart.chart.Plotarea;

import java.awt.Graphics;

/**
 * Plot area that draws nothing.
 * 
 */
public class TransparentPlotarea extends Plotarea {

    public TransparentPlotarea(Globals globals) {
    }

    @Override
    public void draw(Graphics g) {
    }
}
