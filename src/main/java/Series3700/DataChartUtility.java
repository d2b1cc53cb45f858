package Series3700;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.border.Border;

/**
 * DataChartUtility class provides a set of common utility methods.
 */
public class DataChartUtility {
    
    /** Creates a new instance of DataChartUtility */
    private DataChartUtility() {
    }
    
    /**
     * Get the Frame that owns this component, or null if the component is not
     * owned by a Frame.
     *
     * @param com  component
     * @return owning frame, or null if component is not owned by a frame
     */
    public static Frame getOwningFrame(Component com) {
        Frame f = null;
        
        // Goes up the parent chain and returns the nearest Frame, which may be the component
        // itself.
        for (Component c = com; c != null; c = c.getParent()) {
            if (c instanceof Frame) {
                f = (Frame)c;
                break;
            }
        }
        
        return f;
    }
    
    /**
     * Get the Window that owns this component, or null if the component is not
     * owned by a Window.
     *
     * @param com  component
     * @return owning window, or null if component is not owned by a window
     */
    public static Window getOwningWindow(Component com) {
        Window w = null;
        
        for (Component c = com; c != null; c = c.getParent()) {
            if (c instanceof Window) {
                w = (Window)c;
                break;
            }
        }
        
        return w;
    }
    
    /**
     * Display an error dialog.
     *
     * @param com  dialog parent component
     * @param text  error message
     */
    public static void showErrorDialog(Component com, String text) {
        // A null owner makes the dialog use the default shared frame.
        JOptionPane.showMessageDialog(getOwningFrame(com), text, "Error", JOptionPane.ERROR_MESSAGE);
    }
    
    /**
     * Enable/disable the wait cursor for the specified window.
     *
     * @param win  window
     * @param enabled  true to enable wait cursor, false to disable
     */
    public static void setWaitCursorEnabled(Window win, boolean enabled) {
        if (win != null) {
            win.setCursor((enabled ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : Cursor.getDefaultCursor()));
        }
    }
    
    /**
     * Returns black line border with title.
     *
     * @param title  title
     * @return  line border with title
     */
    public static Border createPanelBorder(String title) {
        Border panLB = BorderFactory.createLineBorder(Color.BLACK, 2);
        
        return BorderFactory.createTitledBorder(panLB, title);
    }
    
    /**
     * Fit a number to a sequence, keeping the decimal exponent of the input
     * value.
     *
     * The input value is scaled to its leading decimal digit range and compared
     * with alpha times each sequence value in turn. The first sequence value that
     * is not exceeded, scaled back by the exponent, is returned. If none fits, or
     * the input value is not positive, the input value is returned unchanged.
     */
    public static double fitSequence(double iValue, double[] seqValue, double alpha) {
        double exponent = 0.0;
        double fitV     = iValue;
        double seqV     = 0.0;

        // Adjust decimal floor as the input value
        if (iValue > 0) {
            // For 0.037, exponent is -2 and fitV is 3.7; with sequence {1, 2, 5} and alpha 1 the
            // result is 5 * 0.01 = 0.05.
            exponent = Math.floor(Math.log10(iValue));
            fitV /= Math.pow(10, exponent);
        }else {
            // Zero and negative values are returned as they are, because log10 is undefined for
            // them.
            return iValue;
        }

        for (int i = 0; i < seqValue.length; i++) {
            seqV = seqValue[i];

            // Fit into the current sequence
            if (fitV <= alpha*seqV) {
                // Calculate the fitted number
                return (seqV*Math.pow(10, exponent));
            }
        }

        return iValue;
    }

    /**
     * Prevent the range of data from being pressed against the x-axis or drawn
     * where it can't be seen.
     * @param v - original max or min value.
     * @param mn - min range value.
     * @param mx - max range value.
     * @param finds_axis - number of attempts to find a better range.
     * @return Float - rounded value within the specified range.
     */
    public static float prettifyValue(float v, float mn, float mx, int finds_axis) {
        return (float)prettifyValue((double)v, (double)mn, (double)mx, finds_axis);
    }

    /**
     * Prevent the range of data from being pressed against the x-axis or drawn
     * where it can't be seen.
     * @param v - original max or min value.
     * @param mn - min range value.
     * @param mx - max range value.
     * @param finds_axis - number of attempts to find a better range.
     * @return Double - rounded value within the specified range.
     */
    public static double prettifyValue(double v, double mn, double mx, int finds_axis) {
        // When the range includes zero, zero is used as the axis end.
        if ((mn <= 0) && (0 <= mx)) {
            return 0;
        }
        if (mn > 0) {
            // When the range is far from zero on one side (the smaller end is under 5% of the
            // larger), zero is still used.
            if (mn/mx < .05) {
                return 0;
            }
        }else {
            if (mx/mn < .05) {
                return 0;
            }
        }
        double yn = v;
        double S = v < 0 ? -1 : 1;
        // E keeps the sign of v, so A is the positive leading part; for v = 347, E is 100 and A is
        // 3.47.
        double E = S*Math.pow(10, Math.floor(Math.log10(Math.abs(v))));
        double A = Math.abs(v)/E;

        for (int i = 1; i <= finds_axis; i++) {
            double lower = S*Math.floor(A)*E;
            double upper = S*Math.ceil(A)*E;
            // Tries the nearer of floor and ceiling first; for 347 the candidates are 300 and 400,
            // so 300 is tried first.
            if (Math.abs(upper - v) < Math.abs(lower - v)) {
                double tmp = lower;
                lower = upper;
                upper = tmp;
            }
            if ((mn <= lower) && (lower <= mx)) {
                yn = lower;
                break;
            }
            if ((mn <= upper) && (upper <= mx)) {
                yn = upper;
                break;
            }
            // Each pass keeps one more digit: 340 and 350, then 347.
            A *= 10;
            E /= 10;
        }
        // If nothing fits within finds_axis passes, v is returned unchanged.
        return yn;
    }}
