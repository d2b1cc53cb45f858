/*
 * Draws one legend entry on a white panel: a colored dot with a short line through it, then the
 * entry's text. When a Dataset is attached, a click opens a color chooser. Picking a different
 * color recolors the dataset's fill and line, repaints the entry and sends the new color as a
 * DataChartEvent to the single registered listener. Entries without a dataset ignore clicks.
 */
package Series3700;

import com.ve.kavachart.chart.Dataset;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DataChartLegend extends JPanel{
    
    private String name;
    
    private Color color;

    private Dataset set;

    /**
     * Only one listener is held; setting another replaces it, and null drops events.
     */
    private DataChartEventListener listener = null;
    
    public static final int WIDTH = 15;
    
    public static final int HEIGHT = 25;
    
    public static final int GAP = 5;

    public static final int R = 3;
    
    /**
     * Half-length of the line drawn on each side of the dot center: 3 + 5 = 8 pixels.
     */
    public static final int LINE_WIDTH = R+5;
    
    public DataChartLegend() {
        // Constructor
        super();

        initComponents();
    }        
       
    public DataChartLegend(Color c, String label, Dataset s) {
        // Constructor
        super();

        color = c;
        name = label;
        set = s;
        
        initComponents();
    }        
        
    private void initComponents() {
        this.setBackground(Color.white);
        
        this.setToolTipText("Click to change the color.");
        
        this.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                legendMouseClicked(e);
            }
        });        
       }
   
    private void legendMouseClicked(MouseEvent e) {
        // Entries made without a dataset, such as the panel's no-data message, cannot be
        // recolored.
        if (set == null) {
            return;
        }
        
        Color oClr = set.getGc().getFillColor();
        
        Color nClr = JColorChooser.showDialog(this, "Change " + name + " color", oClr);
        
        if (nClr != null) {
            // Comparing RGB values means that re-picking the same color sends no event; a
            // cancelled dialog returns null and is skipped above.
            if (oClr.getRGB() != nClr.getRGB()) {
                color = nClr;
                
                set.getGc().setFillColor(color);
                set.getGc().setLineColor(color);
                
                invalidate();
                repaint();
                
                // Event type 10 carries the chosen color to the listener, which in
                // DataChartLegendPanel relays it unchanged.
                DataChartEvent evt = new DataChartEvent(this, 10, nClr);
                fireStateChanged(evt);    
            }            
        }
    }
    
    public void setDataChartEventListener(DataChartEventListener l) {
        listener = l;
    }
    
    private void fireStateChanged(DataChartEvent evt) {
        if (listener != null) {
            listener.stateChanged(evt);
        }
    }
   
    public int getIconWidth() {
        // 15 + 5 = 20 pixels, the x position where paint starts the text.
        return (WIDTH + GAP);
    }
    
    public int getFontWidth() {
        // Width of 'W' in a fresh JLabel's font, used by the panel as a per-character width
        // estimate.
        JLabel lb = new JLabel();
        return lb.getFontMetrics(lb.getFont()).charWidth('W');
    }
    
    public String getName() {
        return name;
    }
    
    public void append_channel_label(Unit dmm)
    {
        // Replaces the text before the first '+' with the unit's result for that prefix and drops
        // the '+'; nothing changes when dmm is null or there is no '+'.
        int i = name.indexOf('+');
        if((dmm != null) && (i != -1))
        {
            String s = dmm.append_channel_label_value(name.substring(0, i));
            name = s + name.substring(i + 1, name.length());
        }
    }

    public void paint (Graphics g) {
        super.paint(g);
        
        Graphics2D g2 = (Graphics2D)g;
        
        // Clear background first
        g2.setBackground(Color.WHITE);
        g.clearRect(0, 0, getPreferredSize().width, HEIGHT);
        
        int x = GAP - 1;
        // (25 - 6 - 1) / 2 = 9, which vertically centers the 6-pixel dot.
        int y = (HEIGHT- 2*R-1)/2;
        
        g.setColor(color);
        g.fillOval(x, y, 2*R, 2*R);

        // Moves x to the dot center (4 + 3 = 7), so the line runs from -1 to 15 at y + R = 12.
        x += R;
        g.drawLine(x - LINE_WIDTH, y + R, x + LINE_WIDTH, y + R);
        
        // The text starts at x = 20, after the icon, with its baseline at 9 + 6 = 15.
        g.drawString(name, WIDTH+GAP, y +2*R);
    }
    
}
