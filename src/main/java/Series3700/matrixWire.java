/*
 * Draws one stub of a switch-matrix wire as a Swing panel: a vertical column stub or a horizontal
 * row stub, with one or two poles shown as small circles and lines. Each constructor stores the
 * size, orientation, pole, click and label settings, then calls initComponents, which fixes the
 * click rectangle and registers the mouse listener, and then init, which derives the radii and the
 * four contact points that paintComponent draws from. Wires can be linked through prev and next,
 * so that setWireName pushes one label along both chains and repaints each linked wire. A click
 * other than a left click inside the click area opens a rename dialog, unless the owning unit is
 * view-only, in which case any click asks for login. setParent must be called before clicks or
 * before renaming with an empty name, because both read the parent's unit.
 */
package Series3700;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;

final class matrixWire extends JPanel {

    /**
     * Contact points computed by init. Indices 0 and 1 form one throw and 2 and 3 the other, each
     * offset by dotR along the 45 degree switch angle from a point a quarter height below the
     * centre.
     */
    private final int wireX[] = new int[4];
    private final int wireY[] = new int[4];
    private SwitchCard parent = null;
    private matrixWire next, prev;
    private final int initX = 0, initY = 0;
    /**
     * The dotR and wireR initial values here are overwritten by init, which uses a tenth of the
     * smaller side; wireR never drops below 2.
     */
    private int wireW = 50, wireH = 50, dotR = (wireW < wireH) ? wireW / 9 : wireH / 9, wireR = 2 > (dotR / 4) ? 2 : (dotR / 4);
    private final double switchA = Math.PI / 4;//'slope' angle of switch
    /**
     * Click rectangle as {left, right, top, bottom}. Field initializers run before the constructor
     * bodies, so these defaults use 50 x 50; initComponents resets them from the real size.
     */
    private final int[] click = {0, wireW, 0, wireH};
    /**
     * first chooses between the two stub drawings in paintComponent. stretch_mode only matters for
     * horizontal wires that are not first.
     */
    private boolean first = false, vertical = false, single_pole = false, clickable = false, stretch_mode = false;
    /**
     * Measured from the panel font in initComponents; charH sets how far the label sits above the
     * contacts.
     */
    private int charW, charH;
    /**
     * name is the shown label. id is the key whose first character, 'R' or 'C', marks a row or a
     * column, and setWireName derives a default label from it.
     */
    private String name = "", id = "";
    /**
     * Slot number that setWireName puts in front of derived row labels.
     */
    private int curSlot = 0;

    /**
     * Default column wire (single pole)
     */
    public matrixWire() {
        this.clickable = false;
        // initComponents must run after the fields are assigned, because it reads vertical,
        // clickable and the size; init then depends on the final wireW and wireH.
        initComponents();
        init();
    }

    /**
     * Default column wire (single pole)
     *
     * @param name
     */
    public matrixWire(String name) {
        this.name = name;
        this.id = name;
        initComponents();
        init();
    }

    /**
     * Non-default column wire
     *
     * @param wireW
     * @param wireH
     */
    public matrixWire(int wireW, int wireH) {
        this.wireW = wireW;
        this.wireH = wireH;
        initComponents();
        init();
    }

    /**
     * Non-default column wire
     *
     * @param wireW
     * @param wireH
     * @param name
     */
    public matrixWire(int wireW, int wireH, String name) {
        this.wireW = wireW;
        this.wireH = wireH;
        this.name = name;
        initComponents();
        init();
    }

    /**
     * Default column wire (single pole) or row wire
     *
     * @param first
     * @param vertical
     */
    public matrixWire(boolean first, boolean vertical) {
        this.first = first;
        this.vertical = vertical;
        initComponents();
        init();
    }

    /**
     * Default column or row wire
     *
     * @param first
     * @param vertical
     * @param name
     */
    public matrixWire(boolean first, boolean vertical, String name) {
        this.first = first;
        this.vertical = vertical;
        this.name = name;
        this.id = name;
        initComponents();
        init();
    }

    /**
     * Non-default column wire (double pole)
     *
     * @param first
     * @param vertical
     * @param wireW
     * @param wireH
     */
    public matrixWire(boolean first, boolean vertical, int wireW, int wireH) {
        this.first = first;
        this.vertical = vertical;
        this.wireW = wireW;
        this.wireH = wireH;
        initComponents();
        init();
    }

    /**
     * Non-default column or row wire
     *
     * @param first
     * @param vertical
     * @param wireW
     * @param wireH
     * @param name
     */
    public matrixWire(boolean first, boolean vertical, int wireW, int wireH, String name) {
        this.first = first;
        this.vertical = vertical;
        this.wireW = wireW;
        this.wireH = wireH;
        this.name = name;
        this.id = name;
        initComponents();
        init();
    }

    /**
     * Non-default column or row wire (SP-not)
     *
     * @param first
     * @param vertical
     * @param wireW
     * @param wireH
     * @param name
     * @param single_pole
     */
    public matrixWire(boolean first, boolean vertical, int wireW, int wireH, String name, boolean single_pole) {
        this.first = first;
        this.vertical = vertical;
        this.wireW = wireW;
        this.wireH = wireH;
        this.name = name;
        this.id = name;
        this.single_pole = single_pole;
        initComponents();
        init();
    }

    /**
     * Non-default column or row wire
     *
     * @param first
     * @param vertical
     * @param wireW
     * @param wireH
     * @param name
     * @param single_pole
     * @param curSlot
     */
    public matrixWire(boolean first, boolean vertical, int wireW, int wireH, String name, boolean single_pole, boolean clickable, int curSlot) {
        // clickable has to be set before initComponents, since the mouse listener is only added
        // there and nothing adds it later.
        this.clickable = clickable;
        this.first = first;
        this.vertical = vertical;
        this.wireW = wireW;
        this.wireH = wireH;
        this.name = name;
        this.id = name;
        this.single_pole = single_pole;
        this.curSlot = curSlot;
        initComponents();
        init();
    }

    /**
     * Non-default column or row wire
     *
     * @param first
     * @param vertical
     * @param wireW
     * @param wireH
     * @param name
     * @param id
     * @param single_pole
     */
    public matrixWire(boolean first, boolean vertical, int wireW, int wireH, String name, String id, boolean single_pole, boolean clickable, int curSlot) {
        this.clickable = clickable;
        this.first = first;
        this.vertical = vertical;
        this.wireW = wireW;
        this.wireH = wireH;
        this.name = name;
        this.id = id;
        this.single_pole = single_pole;
        this.curSlot = curSlot;
        initComponents();
        init();
    }

    /**
     * non-clickable default
     * @param wireW
     * @param wireH
     * @param vertical
     * @param single_pole
     * @param stretch_mode 
     */
    public matrixWire(int wireW, int wireH, boolean vertical, boolean single_pole, boolean stretch_mode) {
        // Builds a plain non-clickable, unlabelled wire, mainly for stretch-mode filler drawn
        // between stubs.
        this.clickable = false;
        this.first = false;
        this.vertical = vertical;
        this.wireW = wireW;
        this.wireH = wireH;
        this.name = "";
        this.id = "";
        this.single_pole = single_pole;
        this.stretch_mode = stretch_mode;
        initComponents();
        init();
    }

    private void init() {
        // Example: 60 x 40 gives dotR 4 and wireR 2, since 4 / 4 = 1 is raised to 2.
        dotR = wireW < wireH ? (int) (wireW / 10) : (int) (wireH / 10);
        wireR = 2 > (dotR / 4) ? 2 : (dotR / 4);
        double sinDot = dotR * Math.sin(switchA);
        double cosDot = dotR * Math.cos(switchA);
        // For 60 x 40 the loop yields (27,27), (27,32), (32,32) and (32,27); the casts truncate
        // before wireH / 4 is added.
        for (int i = 0; i < 4; i++) {//2 'throws' 2 positions each
            if (i % 2 == 0) {
                wireX[i] = (int) (wireW / 2 - Math.pow(-1, i / 2) * sinDot);
                wireY[i] = (int) (wireH / 2 - Math.pow(-1, i / 2) * cosDot) + wireH / 4;
            } else {
                wireX[i] = (int) (wireW / 2 - Math.pow(-1, i / 2) * cosDot);
                wireY[i] = (int) (wireH / 2 + Math.pow(-1, i / 2) * sinDot) + wireH / 4;
            }
        }
    }

    private void initComponents() {
        // A null layout lets the panel be drawn freely, with no child components placed on it.
        this.setLayout(null);
        this.setBackground(Color.WHITE);
        this.setToolTipText("");
        java.awt.Font labelFont = this.getFont();
        charW = getFontMetrics(labelFont).charWidth('0');
        charH = getFontMetrics(labelFont).getHeight();
        // Example for 60 x 40: vertical gives x 0..45 and y 10..30, horizontal gives x 15..60 and
        // y 20..32.
        if (vertical) {//label above
            click[0] = 0;
            click[1] = wireW * 3 / 4;
            click[2] = wireH * 1 / 4;
            click[3] = wireH - wireH * 1 / 4;
        } else {//label to left
            click[0] = wireW * 1 / 4;
            click[1] = wireW;
            click[2] = wireH * 1 / 2;
            click[3] = wireH - wireH * 1 / 5;
        }
        if (clickable) {
            addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent evt) {
                    formMouseClicked(evt);
                }
            });
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        // Only the wireW x wireH area is cleared, even if a layout makes the panel larger.
        g.clearRect(0, 0, wireW, wireH);
        final int off = 0;//guide width for label
        java.awt.Font bFont = g.getFont();
        g.setFont(new Font(bFont.getName(), bFont.getStyle(), 10));
        // This second call replaces the first, so text is always bold, size 10, in the current
        // font family.
        g.setFont(new Font(bFont.getName(), Font.BOLD, 10));
        g.setColor(Utility.LABEL_BLUE);
        if (vertical) {
            if (first) {
                // The two poles use the outer contacts wireX[0] and wireX[3]. For height 40 and
                // wireR 2, each circle's box starts at y 17 and the lead runs from y 21 to the
                // bottom edge.
                if (!single_pole) {//vertical and double pole
                    g.drawOval(wireX[0] - wireR, (wireH / 3) + 2 * wireR, 2 * wireR, 2 * wireR); //for two throw
                    g.drawOval(wireX[3] - wireR, (wireH / 3) + 2 * wireR, 2 * wireR, 2 * wireR); //for two throw
                    g.drawLine(wireX[0], (wireH / 3) + 4 * wireR, wireX[0], wireH);
                    g.drawLine(wireX[3], (wireH / 3) + 4 * wireR, wireX[3], wireH);
                } else {//single pole
                    int midX = wireW / 2;
                    g.drawOval(midX - wireR, (wireH / 3) + 2 * wireR, 2 * wireR, 2 * wireR);//for two throw
                    g.drawLine(midX, (wireH / 3) + 4 * wireR, midX, wireH);
                    if (off != 0) {
                        /* mouseable individual switch nodes */
                        g.drawOval(click[0], click[2], 2 * wireR, 2 * wireR);
                        g.drawOval(click[1], click[2], 2 * wireR, 2 * wireR);
                        g.drawOval(click[0], click[3], 2 * wireR, 2 * wireR);
                        g.drawOval(click[1], click[3], 2 * wireR, 2 * wireR);
                    }
                }
            } else {//second
                // The second stub mirrors the first: its leads come down from the top edge to
                // circles at the inner contacts wireX[1] and wireX[2], ending at y 19 for height
                // 40.
                g.drawOval(wireX[1] - wireR, wireH - 4 * wireR - (wireH / 3), 2 * wireR, 2 * wireR); //for two throw
                g.drawOval(wireX[2] - wireR, wireH - 4 * wireR - (wireH / 3), 2 * wireR, 2 * wireR); //for two throw
                g.drawLine(wireX[1], 0, wireX[1], wireH - 4 * wireR - (wireH / 3)); // for two throw
                g.drawLine(wireX[2], 0, wireX[2], wireH - 4 * wireR - (wireH / 3)); //for two throw
            }
            if (clickable) {
                // The label is placed charH + 2 pixels above the first contact's y.
                g.drawString(name, 0, wireY[0] - charH - 2);
            }
        } else {//horizontal
            if (first) {
                if (!single_pole) {//horizontal & double pole
                    // Horizontal double pole: circles sit 4 * wireR from the right edge at the
                    // heights of contacts 0 and 1, with leads running out to the right edge.
                    g.drawOval(wireW - 4 * wireR, wireY[0] - wireR, 2 * wireR, 2 * wireR);
                    g.drawOval(wireW - 4 * wireR, wireY[1] - wireR, 2 * wireR, 2 * wireR);
                    g.drawLine(wireW - 2 * wireR, wireY[0], wireW, wireY[0]);
                    g.drawLine(wireW - 2 * wireR, wireY[1], wireW, wireY[1]);
                } else {//single
                    // For height 40 and wireR 2, midY is 27, so the circle spans y 27..31 and the
                    // lead sits at y 29.
                    int midY = (wireH / 2 + wireH / 4) - wireR - 1;//midline
                    g.drawOval(wireW - 4 * wireR, midY, 2 * wireR, 2 * wireR);
                    g.drawLine(wireW - 2 * wireR, midY + wireR, wireW, midY + wireR);
                    if (off != 0) {
                        /* mouseable individual nodes */
                        g.drawOval(click[0], click[2], 2 * wireR, 2 * wireR);
                        g.drawOval(click[1], click[2], 2 * wireR, 2 * wireR);
                        g.drawOval(click[0], click[3], 2 * wireR, 2 * wireR);
                        g.drawOval(click[1], click[3], 2 * wireR, 2 * wireR);
                    }
                }
            } else {//second
                // With stretch mode and double pole, nothing but the label is drawn for this wire.
                if (!stretch_mode) {
                    g.drawOval(wireW - 4 * wireR, wireY[2] - wireR, 2 * wireR, 2 * wireR);
                    g.drawOval(wireW - 4 * wireR, wireY[3] - wireR, 2 * wireR, 2 * wireR);
                    g.drawLine(wireW - 2 * wireR, wireY[2], wireW - 4 * wireR, wireY[2]);
                    g.drawLine(wireW - 2 * wireR, wireY[3], wireW - 4 * wireR, wireY[3]);
                } else if (single_pole) {
                    // The line falls at wireH * 3 / 4 - 1, the same height as the single-pole lead
                    // at midY + wireR, so stretched segments line up with it (29 for height 40).
                    int midY = (wireH / 2 + wireH / 4) - 1;
                    g.drawLine(0, midY , wireW , midY); 
                }
            }
            if (clickable) {
                // The horizontal label sits just above contact 0, raised by a sixth of the line
                // height.
                g.drawString(name, 0, wireY[0] - charH / 6);
            }
        }
    }

    public String getWireName() {
        return this.name;
    }

    public void setWireName(String name) {
        // A non-empty name is used as given; an empty name means the label is derived from id.
        if (name.length() != 0) {
            this.name = name;
        } else {
            char[] idChar = id.toCharArray();
            boolean firstElementIsC = false;
            boolean firstElementIsR = false;
            // This branch needs a non-empty id; an empty one makes idChar[0] throw.
            if (idChar[0] == 'C') {
                firstElementIsC = true;
            }
            if (idChar[0] == 'R') {
                firstElementIsR = true;
            }

            // In 3700 mode the raw id becomes the label.
            if (this.parent.getUnit().series_3700_mode) {
                this.name = id;
            } else {
                //derive the editable label from the id
                if (firstElementIsR) {
                    char tempC = 'A';
                    // Row ids: the text after the first two characters must parse as an integer n,
                    // which becomes the letter 'A' + n - 1 after the slot. For example, a tail of
                    // "3" in slot 1 gives "1C". A non-numeric tail throws NumberFormatException.
                    String value = id.substring(2, id.length());
                    tempC += ((new Integer(value).intValue()) - 1);

                    this.name = ("" + this.curSlot) + tempC;
                } else if (firstElementIsC) {
                    // Column ids keep their last two characters, so the id needs at least two.
                    this.name = id.substring(id.length() - 2, id.length());
                } else {
                    this.name = id;
                }
            }
        }
        // Repaint this wire first, then copy the new name to every wire reachable through prev and
        // next.
        repaint();
        paint_prev();
        paint_next();
    }

    public String getWireID() {
        return this.id;
    }

    /**
     * Draws numDashes dashes, each wLength steps long with one-step gaps, after a one-step
     * lead-in. The step is an integer quotient because both operands are ints, so any remainder of
     * the span stays undrawn. Example: 0 to 100 with 3 dashes of length 2 gives step 10 and dashes
     * 10-30, 40-60 and 70-90.
     */
    protected void drawDashline(int startX, int startY, int endX, int endY, int numDashes, int wLength, Graphics g) {
        int xDiff = endX - startX;
        int yDiff = endY - startY;
        double slopeX = xDiff / (numDashes * (1 + wLength) + 1);
        double slopeY = yDiff / (numDashes * (1 + wLength) + 1);
        double drawX = startX + slopeX;
        double drawY = startY + slopeY;

        for (int i = 0; i < numDashes; i++) {
            g.drawLine((int) drawX, (int) drawY, (int) (drawX + slopeX * wLength), (int) (drawY + slopeY * wLength));
            drawX += slopeX * (wLength + 1);
            drawY += slopeY * (wLength + 1);
        }
    }

    /**
     * validate if the mousedown occurs inside the switch click area
     *
     * @param x the x-coordinate of the point
     * @param y the y-coordinate of the point
     * @return true if the specified coordinates are inside the bounds of the
     * specified clickable area
     */
    private boolean validateClickArea(int x, int y) {
        boolean result = false;
        // Bounds are inclusive on all four sides.
        if (x >= click[0] && x <= click[1] && y >= click[2] && y <= click[3]) {
            result = true;
        }
        return result;
    }

    private void formMouseClicked(MouseEvent evt) {//GEN-FIRST:event_formMouseClicked
        int button = evt.getButton();
        // This uses parent unconditionally, so setParent must have been called before any click.
        Unit unit = parent.getUnit();
        if (!unit.getViewOnly()) {
            if (validateClickArea(evt.getX(), evt.getY())) {
                // Any button except the primary one, such as a right click, opens the rename
                // dialog; primary clicks do nothing here.
                if (button != MouseEvent.BUTTON1) {
                    char[] idChar = id.toCharArray();
                    boolean isRow = false;
                    // The dialog is told it is renaming a row when id starts with 'R', and a
                    // column otherwise.
                    if (idChar[0] == 'R') {
                        isRow = true;
                    }
                    boolean editMode = true;

                    // The dialog gets this wire as well as the current name and the unit.
                    RowColumnName dialog = new RowColumnName(unit, name, isRow, this);
                    dialog.setVisible(editMode);
                }
            }
        } else {
            // In view-only mode every click prompts for login, whatever the button or position.
            unit.instLogin();
        }
    }//GEN-LAST:event_formMouseClicked

    /**
     * Demo that shows a vertical single-pole stub, a horizontal one and a stretch-mode filler side
     * by side in a one-row grid.
     */
    public static void main(String args[]) {
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                boolean first = true;
                boolean vertical = true;
                matrixWire mw = new matrixWire(first, vertical, 60, 40, "Column1", true, true, 1);
                matrixWire mw2 = new matrixWire(first, !vertical, 60, 40, "Column2A", true, true, 1);
                matrixWire mw3 = new matrixWire(60, 40, false, true, true);              
                mw.setVisible(true);
                JFrame f = new JFrame();
                JPanel p = new JPanel();
                p.setLayout(new GridLayout(1, 3));
                p.add(mw);
                p.add(mw2);
                p.add(mw3);
                p.setVisible(true);
                f.add(p);
                f.setVisible(true);
            }
        });
    }

    /**
     * Owning card, whose unit provides the mode flags and the view-only state.
     */
    public void setParent(SwitchCard sc) {
        this.parent = sc;
    }

    public int getSlot() {
        return curSlot;
    }

    /**
     * The links must not form a cycle, or the walks in paint_prev and paint_next never end.
     */
    public void setNext(matrixWire mWire) {
        this.next = mWire;
    }

    public void setPrev(matrixWire mWire) {
        this.prev = mWire;
    }

    /**
     * Copies the name straight into each earlier wire's field, not through setWireName, so no
     * label is re-derived and no walk starts again.
     */
    private void paint_prev() {
        matrixWire next = this.prev;
        while (next != null) {
            next.name = name;
            next.repaint();
            next = next.prev;
        }
    }

    /**
     * Same walk as paint_prev, following next links instead.
     */
    private void paint_next() {
        matrixWire next = this.next;
        while (next != null) {
            next.name = name;
            next.repaint();
            next = next.next;
        }
    }
}
