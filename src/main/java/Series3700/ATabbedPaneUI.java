package Series3700;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalTabbedPaneUI;

class ATabbedPaneUI extends MetalTabbedPaneUI {

    // Use below code for displaying tab based on check
    public boolean showTab = true;
    /**
     * Each pane's UI keeps its own settings.
     */
    public int totalTabs = 3;

    /**
     * Method called by ATabbedPane constructor.
     */
    public static ComponentUI createUI(JComponent c) {
        return new ATabbedPaneUI();
    }

    // Use below code for displaying tab based on check
    public static ComponentUI createUI(JComponent c, int total, boolean isNormal) {
        ATabbedPaneUI ui = new ATabbedPaneUI();
        ui.totalTabs = total;
        ui.showTab = isNormal;
        return ui;
    }

    /**
     * Repaint entire JTabbedPane.
     */
    public void update(Graphics g, JComponent c) {
        // If the pane is ATabbedPane...
        if (c instanceof ATabbedPane) {
            ATabbedPane bc = (ATabbedPane) c;
            int tabPlacement = bc.getTabPlacement();
            int x = c.getX();
            int y = c.getY();
            int width = c.getWidth();
            int height = c.getHeight();
            int lastTabIndex = bc.getTabCount() - 1;

            // Paints the last tab's border first, then the normal tab painting over it.
            if (lastTabIndex >= 0) {
                paintTabBorder(g, tabPlacement, lastTabIndex, x, y, width, height, false);
            }
            paint(g, c);
        }
    }

    /**
     * Paint the component.
     */
    public void paint(Graphics g, JComponent c) {
        super.paint(g, c);
    }

    /**
     * Paints the border of the given tab; the last tab is cleared.
     */
    public void paintTabBorder(Graphics g, int tabPlacement, int tabIndex, int x, int y, int width, int height, boolean isSelected) {
        Rectangle aBounds = null;
        // Select case for the location of the tab.
        switch (tabPlacement) {
            case TOP:
            case LEFT:
            case BOTTOM:
            case RIGHT:

                // Use below code for displaying tab based on check
                if (showTab) {
                    // The last tab's area is cleared instead of outlined.
                    if (tabIndex == totalTabs - 1) {
                        g.clearRect(x, y, width, height);
                    } else {
                        // Set local rectangle bounds.
                        aBounds = getTabBounds(tabIndex, new Rectangle(x, y, width, height));
                        g.setColor(Color.DARK_GRAY);
                        // Calculate part of width to draw.
                        int partWidth = aBounds.height / 3;


                        g.drawLine(aBounds.x + 1, aBounds.y + partWidth, aBounds.x + 1, aBounds.y + aBounds.height + 1);


                        g.drawLine(aBounds.x + aBounds.width - 1, aBounds.y, aBounds.x + aBounds.width - 1, aBounds.y + aBounds.height + 1);


                        g.drawLine(aBounds.x + partWidth, aBounds.y + 1, aBounds.x + aBounds.width, aBounds.y + 1);

                        // Draws the top-left rounded corner from 90 to 180 degrees joining the top
                        // and left edges.
                        g.drawArc(aBounds.x + 1, aBounds.y + 1, partWidth * 2, partWidth * 2, 90, 90);
                    }
                } else {
                    g.clearRect(x, y, width, height);
                }
                break;

        }
    }
}
