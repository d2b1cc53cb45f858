package Series3700;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Hashtable;

import javax.swing.JPanel;

// **************************************************************************
//
// This class displays the state of a single analog backplane crosspoint.
//
// **************************************************************************
final class ABusCross extends JPanel
{
    /**
     * Keys are channel numbers as strings; the crosspoint is shown closed while any key remains.
     */
    private final Hashtable closeOwner = new Hashtable();

    private int centerX, centerY; 	// Center of the crosspoint.
    private final int initX = 0, initY = 0;
    private int wireW = 50, wireH = wireW;
    /**
     * Recomputed in init because the constructors may change the wire size after this initializer
     * runs.
     */
    private int dotR = Math.min(wireW / 6, wireH / 6);	// Dot radius.

    private boolean open = true;
    private String name = "";

    // **
    // Constructor.
    // **
    public ABusCross() {
        // Initialize the display frame and panels.
        initComponents();
        init();
    }

    // **
    // Constructor.
    // **
    public ABusCross(String name) {
        this.name = name;
        // Initialize the display frame and panels.
        initComponents();
        init();
    }

    // **
    // Constructor.
    // **
    public ABusCross(int wireW, int wireH) {
        this.wireW = wireW;
        this.wireH = wireH;
        // Initialize the display frame and panels.
        initComponents();
        init();
    }

    public ABusCross(int wireW, int wireH, String name) {
        this.wireW = wireW;
        this.wireH = wireH;
        this.name = name;
        // Initialize the display frame and panels.
        initComponents();
        init();
    }

    public void setLabel(String name) {
        this.name = name;
    }

    public String getLabel() {
        return name;
    }

    private void init() {
        // Example: a 32 by 12 cell gives min(5, 2) = 2, so the closed dot is 8 pixels across.
        dotR = Math.min(wireW / 6, wireH / 6);    // Dot radius.
        centerX = wireW / 2;
        centerY = wireH / 2;
    }

    private void initComponents() {
        setLayout(null);
        setBackground(Color.WHITE);
        setToolTipText("");
        setPreferredSize(new Dimension(150, 80));
        // Only this second size takes effect, so the preferred size always equals the wire cell.
        setPreferredSize(new Dimension(wireW, wireH));
    }

    public void flipChannel() {
        // Open closed channel or close open channel.
        open = !open;
        // Draw new display.
        this.repaint();
    }

    /**
     * State 1 closes and 0 opens; any other value leaves the state unchanged but still repaints.
     */
    public void setABusState(int state) {
        // Toggle only when the requested state differs from the current one.
        if (open && state == 1 || !open && state == 0) {
            open = !open;
        }
        this.repaint();
    }

    /**
     * A repeated close from the same channel is ignored, and an open with no closures left forces
     * the crosspoint open.
     */
    public void setABusState(int state, int chan) {
        // The crosspoint stays closed while any channel still holds it closed.
        String chan_str = chan + "";
        boolean previousState = open;
        // An open request while already open matches no branch and is ignored.
        if (open && state == 1)// CLOSE
        {
            if (closeOwner.get(chan_str) == null) {
                closeOwner.put(chan_str, chan_str);
                open = !open;
            }
        } else if (!open && state == 1)// CLOSE
        {
            if (closeOwner.get(chan_str) == null) {
                closeOwner.put(chan_str, chan_str);
            }
        } else if (!open && state == 0)// OPEN
        {
            if (closeOwner.get(chan_str) != null) {
                closeOwner.remove(chan_str);
            }
            if (closeOwner.size() == 0) {
                open = true;
            }
        }
        // Draw new display.
        if (previousState != open)// only refresh when state changes
        {
            this.repaint();
        }
    }

    public void paint(Graphics g) {
        // Erase previous state.
        g.clearRect(0, 0, wireW, wireH);

        // Draw horizontal wire.
        g.drawLine(0, centerY, wireW, centerY);

        // Draw vertical wire.
        g.drawLine(centerX, 0, centerX, wireH);

        // Draw switch state.
        if (!open) {
            g.setColor(Color.BLUE);
            // The dot is centred on the crossing with a diameter of four radii.
            g.fillOval((centerX - 2 * dotR), (centerY - 2 * dotR), 4 * dotR, 4 * dotR);
        }
    }
}
