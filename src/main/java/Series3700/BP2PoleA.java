/*
 * Draws and drives one two-pole backplane switch as a Swing panel with absolute layout. Each
 * constructor stores sizes, names and the end flag, then initComponents builds three labels and
 * measures the font, and init places the labels from those measurements. A left press inside the
 * active area asks the parent card's unit to close or open the channel and sets the operating
 * flag. setChannelState flips the open flag, clears that flag and reports a real change to the
 * unit's ABus. paintComponent draws wires, contacts and blades and also rewrites the click bounds
 * the mouse handler tests, so the hit area follows the last paint.
 */
package Series3700;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public final class BP2PoleA extends JPanel implements SW2PoleA {

    /**
     * Set when a press has asked the unit to operate the channel and cleared by either
     * setChannelState; paintComponent reads it when choosing the wire colour.
     */
    private boolean op = false;
    private SwitchCard parent;
    /**
     * Together with interlock_on this gates both the mouse response and the drawing of the blades:
     * either flag being true is enough.
     */
    private boolean override = true;
    private boolean interlock_on = true;    //interlock setting
    private boolean showLabelUp = false;    //the relative position of label for Hi and Lo

    /**
     * Set by setABus and passed to updateABus only when the state really changes; updateABus takes
     * the column first.
     */
    private int ABusCol;            //ABus column
    private int ABusRow;            //ABus row

    /**
     * Marks the last switch in a column: its verticals stop at the horizontal runs instead of
     * crossing the full height, and no junction dots are drawn.
     */
    private boolean end = false;

    //width and height of the wire
    private int wireW = 125;
    /**
     * Defaults are 125 by 50. The click array below is built from these defaults at field
     * initialisation, before any constructor stores other sizes, so it holds {0,125,0,50} as minX,
     * maxX, minY, maxY until paintComponent first rewrites it.
     */
    private int wireH = 50;
    //active area to decide if a given point is inside
    private final int[] click = new int[]{0, wireW, 0, wireH};
    //initial position
    private final int initX = 0;
    private final int initY = 0;
    //dot radius
    private final int dotR = 2;
    //display parameters
    private int wireSpacing;
    /**
     * Both are derived in init. The spacing is a third of the height and switchW a seventh of the
     * width less 16, e.g. 50 gives 16 and 125 gives (125-16)/7 = 15; the worked numbers below use
     * these values.
     */
    private int switchW;

    /**
     * Negative, so tan gives a negative y offset, which in screen coordinates tilts the open blade
     * upward; tan(-π/8) is about -0.414.
     */
    private final double switchA = (-Math.PI / 8); //switch angle

    private boolean open = true;      //open or closed

    /**
     * Width of 'w' and line height of the panel font, measured in initComponents and used by init
     * to size the labels.
     */
    private int charW;
    private int charH;

    private String name = ""; //name of the switch
    private String nameHi = ""; //name of hi
    private String nameLo = ""; //name of lo

    /**
     * Channel number sent to chanOp and updateABus.
     */
    private int id;

    /**
     * When true, a press on an open channel shows an error dialog instead of closing it; opening a
     * closed channel is not blocked.
     */
    private boolean forbidden = false;

    /**
     * Constructors methods
     */
    public BP2PoleA() {
        // Every constructor assigns its fields first and then calls initComponents before init,
        // because init needs charW, charH and the labels that initComponents creates.
        initComponents();
        init();
    }

    public BP2PoleA(String nameHi, String nameLo) {
        this.nameHi = nameHi;
        this.nameLo = nameLo;
        initComponents();
        init();
    }

    public BP2PoleA(String nameHi, String nameLo, boolean showLabelUp) {
        this.nameHi = nameHi;
        this.nameLo = nameLo;
        this.showLabelUp = showLabelUp;
        initComponents();
        init();
    }

    public BP2PoleA(int wireW, int wireH) {
        this.wireW = wireW;
        this.wireH = wireH;
        initComponents();
        init();
    }

    public BP2PoleA(int wireW, int wireH, String nameHi, String nameLo) {
        this.wireW = wireW;
        this.wireH = wireH;
        this.nameHi = nameHi;
        this.nameLo = nameLo;
        initComponents();
        init();
    }

    public BP2PoleA(int wireW, int wireH, String nameHi, String nameLo, boolean showLabelUp) {
        this.wireW = wireW;
        this.wireH = wireH;
        this.nameHi = nameHi;
        this.nameLo = nameLo;
        this.showLabelUp = showLabelUp;
        initComponents();
        init();
    }

    public BP2PoleA(String name) {
        this.name = name;
        initComponents();
        init();
    }

    public BP2PoleA(String name, String nameHi, String nameLo) {
        this.name = name;
        this.nameHi = nameHi;
        this.nameLo = nameLo;
        initComponents();
        init();
    }

    public BP2PoleA(String name, String nameHi, String nameLo, boolean showLabelUp) {
        this.name = name;
        this.nameHi = nameHi;
        this.nameLo = nameLo;
        this.showLabelUp = showLabelUp;
        initComponents();
        init();
    }

    public BP2PoleA(String name, int wireW, int wireH) {
        this.name = name;
        this.wireW = wireW;
        this.wireH = wireH;
        initComponents();
        init();
    }

    public BP2PoleA(int id, String name, int wireW, int wireH) {
        this.id = id;
        this.name = name;
        this.wireW = wireW;
        this.wireH = wireH;
        initComponents();
        init();
    }

    public BP2PoleA(String name, int wireW, int wireH, String nameHi, String nameLo) {
        this.name = name;
        this.wireW = wireW;
        this.wireH = wireH;
        this.nameHi = nameHi;
        this.nameLo = nameLo;
        initComponents();
        init();
    }

    public BP2PoleA(int id, String name, int wireW, int wireH, String nameHi, String nameLo) {
        this.id = id;
        this.name = name;
        this.wireW = wireW;
        this.wireH = wireH;
        this.nameHi = nameHi;
        this.nameLo = nameLo;
        initComponents();
        init();
    }

    public BP2PoleA(String name, int wireW, int wireH, String nameHi, String nameLo, boolean showLabelUp) {
        this.name = name;
        this.wireW = wireW;
        this.wireH = wireH;
        this.nameHi = nameHi;
        this.nameLo = nameLo;
        this.showLabelUp = showLabelUp;
        initComponents();
        init();
    }

    public BP2PoleA(int id, String name, int wireW, int wireH, String nameHi, String nameLo, boolean showLabelUp) {
        this.id = id;
        this.name = name;
        this.wireW = wireW;
        this.wireH = wireH;
        this.nameHi = nameHi;
        this.nameLo = nameLo;
        this.showLabelUp = showLabelUp;
        initComponents();
        init();
    }

    public BP2PoleA(boolean end) {
        this.end = end;
        initComponents();
        init();
    }

    public BP2PoleA(boolean end, String nameHi, String nameLo) {
        this.end = end;
        this.nameHi = nameHi;
        this.nameLo = nameLo;
        initComponents();
        init();
    }

    public BP2PoleA(boolean end, String nameHi, String nameLo, boolean showLabelUp) {
        this.end = end;
        this.nameHi = nameHi;
        this.nameLo = nameLo;
        this.showLabelUp = showLabelUp;
        initComponents();
        init();
    }

    public BP2PoleA(boolean end, int wireW, int wireH) {
        this.end = end;
        this.wireW = wireW;
        this.wireH = wireH;
        initComponents();
        init();
    }

    public BP2PoleA(boolean end, int wireW, int wireH, String nameHi, String nameLo) {
        this.end = end;
        this.wireW = wireW;
        this.wireH = wireH;
        this.nameHi = nameHi;
        this.nameLo = nameLo;
        initComponents();
        init();
    }

    public BP2PoleA(boolean end, int wireW, int wireH, String nameHi, String nameLo, boolean showLabelUp) {
        this.end = end;
        this.wireW = wireW;
        this.wireH = wireH;
        this.nameHi = nameHi;
        this.nameLo = nameLo;
        this.showLabelUp = showLabelUp;
        initComponents();
        init();
    }

    public BP2PoleA(boolean end, String name) {
        this.end = end;
        this.name = name;
        initComponents();
        init();
    }

    public BP2PoleA(boolean end, String name, String nameHi, String nameLo) {
        this.end = end;
        this.name = name;
        this.nameHi = nameHi;
        this.nameLo = nameLo;
        initComponents();
        init();
    }

    public BP2PoleA(boolean end, String name, String nameHi, String nameLo, boolean showLabelUp) {
        this.end = end;
        this.name = name;
        this.nameHi = nameHi;
        this.nameLo = nameLo;
        this.showLabelUp = showLabelUp;
        initComponents();
        init();
    }

    public BP2PoleA(boolean end, String name, int wireW, int wireH) {
        this.end = end;
        this.name = name;
        this.wireW = wireW;
        this.wireH = wireH;
        initComponents();
        init();
    }

    public BP2PoleA(int id, boolean end, String name, int wireW, int wireH) {
        this.id = id;
        this.end = end;
        this.name = name;
        this.wireW = wireW;
        this.wireH = wireH;
        initComponents();
        init();
    }

    public BP2PoleA(boolean end, String name, int wireW, int wireH, String nameHi, String nameLo) {
        this.end = end;
        this.name = name;
        this.wireW = wireW;
        this.wireH = wireH;
        this.nameHi = nameHi;
        this.nameLo = nameLo;
        initComponents();
        init();
    }

    public BP2PoleA(boolean end, String name, int wireW, int wireH, String nameHi, String nameLo, boolean showLabelUp) {
        this.end = end;
        this.name = name;
        this.wireW = wireW;
        this.wireH = wireH;
        this.nameHi = nameHi;
        this.nameLo = nameLo;
        this.showLabelUp = showLabelUp;
        initComponents();
        init();
    }

    public BP2PoleA(int id, boolean end, String name, int wireW, int wireH, String nameHi, String nameLo, boolean showLabelUp) {
        this.id = id;
        this.end = end;
        this.name = name;
        this.wireW = wireW;
        this.wireH = wireH;
        this.nameHi = nameHi;
        this.nameLo = nameLo;
        this.showLabelUp = showLabelUp;
        initComponents();
        init();
    }

    /**
     * Only the constructors call this, so later changes to name or sizes do not move the labels.
     */
    private void init() {
        wireSpacing = wireH / 3;
        switchW = (wireW - 16) / 7;

        // The name label is right-aligned and given twice the measured name width, e.g. a 4-char
        // name with charW 7 gets 56 px starting at wireW - 56.
        int nameW = charW * name.length();
        label.setBounds(wireW - nameW * 2, (wireH - charH) / 2 + 2, nameW * 2, charH);

        // The Hi and Lo labels share the width of the longer text; an empty text removes its label
        // from the panel entirely.
        int lblW = charW * Math.max(nameHi.length(), nameLo.length());
        if (nameHi.length() > 0) {
            if (showLabelUp) {
                lblHi.setBounds(wireW - nameW - 10, initY + wireSpacing - charH, lblW, charH);
            } else {
                lblHi.setBounds(wireW - nameW - 10, initY + wireSpacing - charH, lblW, charH);
            }
        } else {
            this.remove(lblHi);
        }

        if (nameLo.length() > 0) {
            if (showLabelUp) {
                // In above-mode the bottom of Lo sits at 2.5 spacings (40 px for a 50 px height),
                // just below the lower wire at 34; otherwise Lo sits on the bottom edge.
                lblLo.setBounds(wireW - nameW, initY + wireSpacing * 5 / 2 - charH, lblW, charH);

            } else {
                lblLo.setBounds(wireW - nameW, wireH - charH, lblW, charH);
            }
        } else {
            this.remove(lblLo);
        }

    }

    @Override
    public void updateLabel(String name) {
        this.name = name;
        label.setText(name);
        repaint();
    }

    /**
     * The close flag is not used; the effect is the same as updateLabel(String).
     */
    @Override
    public void updateLabel(boolean close, String name) {
        this.name = name;
        label.setText(name);
        repaint();
    }

    /**
     * Sets channel state. Close(1) or open(0).
     *
     * @param state
     */
    @Override
    public void setChannelState(int state) {
        // Clearing op first means any call, even one that changes nothing, ends the operating
        // display.
        op = false;
        // Toggles only when the request differs from the current state: open with 1 closes, closed
        // with 0 opens. A repeat or any other value just repaints. Only a real change is reported
        // to the ABus, which requires setParent to have been called.
        if ((open && state == 1) || (!open && state == 0)) {
            open = !open;
            repaint();
            parent.getUnit().ABus.updateABus(ABusCol, ABusRow, state, id);
        } else {
            repaint();
        }
    }

    /**
     * Gets channel state.
     *
     * @return always 0
     */
    @Override
    public int getChannelState() {
        return 0;
    }

    /**
     * Sets the channel state. Close(1) or open(0).
     *
     * @param close
     * @param state
     */
    @Override
    public void setChannelState(boolean close, int state) {
        // Same logic as setChannelState(int); close is not consulted.
        op = false;
        if ((open && state == 1) || (!open && state == 0)) {
            open = !open;

            repaint();
            parent.getUnit().ABus.updateABus(ABusCol, ABusRow, state, id);
        } else {
            repaint();
        }
    }

    @Override
    public void setForbidden(boolean forbidden) {
        this.forbidden = forbidden;
    }

    @Override
    public boolean getForbidden() {
        return forbidden;
    }

    /**
     * Sets channel value. Not used for this switch card.
     *
     * @param channel
     * @param value
     * @param time
     */
    @Override
    public void setChannelValue(long channel, double value, boolean time) {
    }

    /**
     * Sets channel mode. Not used for this switch card.
     *
     */
    @Override
    public void setMode(int channel) {

    }

    /**
     * Gets channel mode.
     *
     * @return always 0
     */
    @Override
    public int getMode() {
        return 0;
    }

    /**
     * Turns output enable on/off. Not used for this switch card.
     *
     * @param state
     */
    @Override
    public void setOutput_enable(int state) {

    }

    /**
     * Gets channel output enable on/off.
     *
     * @return always 0
     */
    @Override
    public int getOutput_enable() {
        return 0;
    }

    private JLabel label;
    private JLabel lblHi;
    private JLabel lblLo;

    /**
     * Builds the labels and panel settings that init depends on, so it must run first.
     */
    private void initComponents() {

        label = new JLabel();
        lblHi = new JLabel();
        lblLo = new JLabel();

        setLayout(null);
        setBackground(new java.awt.Color(255, 255, 255));
        setPreferredSize(new java.awt.Dimension(wireW, wireH));
        setBounds(0, 0, wireW, wireH);
        setToolTipText("Left click to OPEN/CLOSE switch to Backplane.");
        setFont(Utility.Arial_10);

        setPreferredSize(new java.awt.Dimension(100, 80));

        // Preferred size is set three times; this last call, wireW by wireH, is the one kept.
        setPreferredSize(new Dimension(wireW, wireH));
        // Reacts on press rather than click, so the action happens as soon as the button goes
        // down.
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent evt) {
                formMouseClicked(evt);
            }
        });

        Font f = getFont();
        label.setFont(new Font(f.getName(), f.getStyle(), f.getSize() - 2));
        // The metrics come from the panel font f, not the reduced font just set on label, and the
        // label font is replaced again below.
        charW = label.getFontMetrics(f).charWidth('w');
        charH = label.getFontMetrics(f).getHeight();

        label.setFont(Utility.Dialog_11);
        label.setFocusable(false);
        label.setText(name);
        add(label);
        // Placeholder bounds; init replaces them, or removes the Hi/Lo labels when their text is
        // empty.
        label.setBounds(0, 0, 25, 15);


        lblHi.setFont(label.getFont());
        // The second setFont wins, so both side labels use Arial_9_bold.
        lblHi.setFont(Utility.Arial_9_bold);
        lblHi.setFocusable(false);
        lblHi.setText(nameHi);
        add(lblHi);
        lblHi.setBounds(30, 0, 25, 10);


        lblLo.setFont(label.getFont());
        lblLo.setFont(Utility.Arial_9_bold);
        lblLo.setFocusable(false);
        lblLo.setText(nameLo);
        add(lblLo);
        lblLo.setBounds(30, 10, 25, 10);

    }

    private void formMouseClicked(MouseEvent evt) {
        int button = evt.getButton();

        // In view-only mode any press, whatever its button or position, triggers instLogin
        // instead.
        Unit unit = parent.getUnit();
        if (!unit.getViewOnly()) {
            // Requires button 1, a point inside the bounds from the last paint, and interlock or
            // override on.
            if (validateClickArea(evt.getX(), evt.getY()) && button == MouseEvent.BUTTON1 && (interlock_on || override)) {
                //Only respond if interlock or override is on.
                if (open) {
                    // if channel is open and not forbidden then close it
                    if (!forbidden) {
                        // open is not changed here; it flips only in setChannelState, and op marks
                        // the request in the meantime.
                        unit.chanOp(id, 1);
                        operating();
                    } else {
                        JOptionPane.showMessageDialog(this, "Forbidden Channel (" + name + ").",
                                "Error Message", JOptionPane.ERROR_MESSAGE);
                    }
                } else {
                    //if channel is closed then open it.
                    unit.chanOp(id, 0);
                    // Opening is not checked against forbidden.
                    operating();
                }
            }
        } else {
            unit.instLogin();
        }
    }

    //Marks the channel as operating and repaints it.
    private void operating() {
        op = true;
        repaint();
    }

    /**
     * Checks if the point is inside the clickable area.
     *
     * @param x
     * @param y
     * @return
     */
    private boolean validateClickArea(int x, int y) {

        boolean inside = false;
        // All four bounds are inclusive; with the default sizes, after the first paint the area
        // runs x 26..77, y 12..34.
        if (x >= click[0] && x <= click[1] && y >= click[2] && y <= click[3]) {
            inside = true;
        }

        return inside;
    }

    /**
     * Sets 4 pole closed on/off.
     *
     * @param pole
     * @param close
     */
    @Override
    public void set4Pole(int pole, boolean close) {
    }

    /**
     * Sets 1 pole closed on/off. Not supported by this switch card.
     *
     * @param pole
     * @param close
     */
    @Override
    public void set1Pole(int pole, boolean close) {
    }

    @Override
    protected void paintComponent(Graphics g) {
        // Clears only the wireW by wireH area.
        g.clearRect(0, 0, wireW, wireH);

        //draw wire
        g.setColor(!op ? Color.BLACK : Color.GRAY);

        // With switchW 15 and spacing 16 this gives a = 7, x0 = 11, y0 = 18.
        int a = switchW / 2;   //half switch width
        int x0 = 4 + a;
        int y0 = initY + 2 + wireSpacing;

        int dotSize = 1;
        //draw dot
        g.setColor(Color.BLUE);

        // Draws three contact pairs at y = spacing and 2*spacing. a grows by 2*switchW+4 and then
        // by switchW+4, so with a = 7 the pairs sit at x 77 (right end, offset by 4*switchW+10),
        // 41 and 60.
        for (int i = 0; i < 3; i++) {
            if (i == 1) {
                a += 2 * switchW + 4;
            } else if (i == 2) {
                a += switchW + 4;
            }
            // Open draws hollow 4 px circles; closed fills 6 px circles moved up-left by dotSize,
            // so both share the centre x+2, y+2.
            if (open) {
                if (i == 0) {
                    g.drawOval(0 + 4 * switchW + 10 + a, 0 + wireSpacing, 2 * dotR, 2 * dotR);
                    g.drawOval(0 + 4 * switchW + 10 + a, 0 + 2 * wireSpacing, 2 * dotR, 2 * dotR);
                } else {
                    g.drawOval(0 + a, 0 + wireSpacing, 2 * dotR, 2 * dotR);
                    g.drawOval(0 + a, 0 + 2 * wireSpacing, 2 * dotR, 2 * dotR);
                }
            } else {
                if (i == 0) {
                    g.fillOval(0 + 4 * switchW + 10 + a - dotSize, 0 + wireSpacing - dotSize, 2 * (dotR + dotSize), 2 * (dotR + dotSize));
                    g.fillOval(0 + 4 * switchW + 10 + a - dotSize, 0 + 2 * wireSpacing - dotSize, 2 * (dotR + dotSize), 2 * (dotR + dotSize));
                } else {
                    //draw two dots only
                    g.fillOval(0 + a - dotSize, 0 + wireSpacing - dotSize, 2 * (dotR + dotSize), 2 * (dotR + dotSize));
                    g.fillOval(0 + a - dotSize, 0 + 2 * wireSpacing - dotSize, 2 * (dotR + dotSize), 2 * (dotR + dotSize));
                }
            }
        }
        //draw horizontal
        g.drawLine(x0, y0, x0 + 2 * switchW, y0);
        // The lower pole's run starts one switch width right, at the second vertical, e.g. 26..41
        // at y 34 while the upper runs 11..41 at y 18.
        g.drawLine(x0 + switchW, y0 + wireSpacing, x0 + 2 * switchW, y0 + wireSpacing);

        //draw vertical
        if (!end) {
            g.drawLine(x0, initY, x0, initY + wireH);
            g.drawLine(x0 + switchW, initY, x0 + switchW, initY + wireH);
        } else {
            // End mode stops each vertical at its horizontal run: spacing+2 equals y0, and
            // 2*spacing+2 equals y0+spacing.
            g.drawLine(x0, initY, x0, initY + wireSpacing + 2);
            g.drawLine(x0 + switchW, initY, x0 + switchW, initY + 2 * wireSpacing + 2);
        }

        // click is rewritten on every paint; its left edge is the second vertical, 26 in the
        // example.
        click[0] = x0 + switchW;
        if (!end) {
            g.fillOval(x0 - 2, y0 - 2, 2 * 2, 2 * 2);
            g.fillOval(x0 + switchW - 2, y0 + wireSpacing - 2, 2 * 2, 2 * 2);
        }
        //switch start point
        int xStart = x0 + (2 * switchW + 4);
        // Blades start 2*switchW+4 right of x0, which is 45 in the example.
        int yStart = y0;
        //save parameters for come back to the start point
        int x = xStart;
        int y = yStart;
        // The top of the hit area reaches the tilted blade tip: (int)(15 * -0.414) = -6 gives 12.
        // The bottom is the lower wire at 34.
        click[2] = y0 + (int) (switchW * Math.tan(switchA));
        click[3] = y0 + wireSpacing;

        if (open) {    //open
            //draw the open line at the switch angle
            xStart += switchW;
            // Open blades end at (60,12) and (60,28).
            yStart += (int) (switchW * Math.tan(switchA));
            // Equivalent to interlock_on || override, the same gate as the mouse handler; with
            // both off no blade is drawn.
            if (interlock_on || (!interlock_on && this.override)) {
                g.drawLine(x, y, xStart, yStart);
                g.drawLine(x, y + wireSpacing, xStart, yStart + wireSpacing);
                // The dashed link between the blades sits a third of switchW back from the tip.
                // y_line adds back a third of the rise: (int)(12 + 2.07) = 14.
                int x_line = xStart - (switchW / 3);
                int y_line = (int) (yStart - switchW * Math.tan(switchA) / 3);
                drawDashline(x_line, y_line, x_line, y_line + wireSpacing, 2, 2, g);
            }
        } else {
            xStart += switchW;
            //closed: draw a straight line to represent the connection
            if (interlock_on || (!interlock_on && this.override)) {
                g.drawLine(x, y, xStart, y);
                g.drawLine(x, y + wireSpacing, xStart, y + wireSpacing);
                int x_line = xStart - (switchW / 3);
                // In closed state the link is vertical, from the upper wire at y down one spacing.
                drawDashline(x_line, y, x_line, y + wireSpacing, 2, 2, g);
            }
        }
        x = xStart;
        x += 6;            // move to the right.

        // The right edge ends where the right stubs end, 77 in the example, which is the x of the
        // right contact pair.
        click[1] = x + switchW - 4;

        // The right-hand stubs are drawn only with interlock on, from x-2 = 64 to 77.
        if (interlock_on) {
            g.drawLine(x - 2, y0, x + (switchW - 4), y0);
            g.drawLine(x - 2, y0 + wireSpacing, x + (switchW - 4), y0 + wireSpacing);
        }
    }

    //pointCount means how many points draw on the dashline, pointLength means how long the point length is
    private void drawDashline(int x1, int y1, int x2, int y2, int pointCount, int pointLength, Graphics g) {
        int w = x2 - x1;
        int h = y2 - y1;
        // Steps use integer division before widening, e.g. h 16 over 2*(2+1)+1 = 7 gives 2, so
        // dashes are 4 px long with a 6 px pitch.
        double stepW = w / (pointCount * (pointLength + 1) + 1);
        double stepH = h / (pointCount * (pointLength + 1) + 1);
        double sx = x1;
        double sy = y1;
        // Draws pointCount dashes in the loop and one more after it, three in all for pointCount
        // 2: y 14..18, 20..24 and 26..30 in the open example.
        for (int i = 0; i < pointCount; i++) {
            g.drawLine((int) sx, (int) sy, (int) (sx + stepW * pointLength), (int) (sy + stepH * pointLength));
            sx += stepW * (pointLength + 1);
            sy += stepH * (pointLength + 1);
        }
        g.drawLine((int) sx, (int) sy, (int) (sx + stepW * pointLength), (int) (sy + stepH * pointLength));
    }

    /**
     * Opens locally only: there is no chanOp and no ABus update, and op is left as is.
     */
    public void openChannel() {
        if (!open) {
            open = !open;
            repaint();
        }
    }

    /**
     * Row and col are stored for updateABus. The label text gains the column, but the label bounds
     * stay as init set them.
     */
    public void setABus(int row, int col) {
        this.ABusRow = row;
        this.ABusCol = col;
        label.setText(name + "(A" + col + ")");
        validate();
    }

    public void setParent(SwitchCard parent) {
        this.parent = parent;
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Shows a default 125 by 50 instance in a bare frame; no parent card is set.
        EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
                BP2PoleA s = new BP2PoleA();
                s.setSize(150, 80);
                s.setVisible(true);
                JFrame frame = new JFrame();
                frame.add(s);
                frame.setVisible(true);
            }
        });
    }

    /**
     * Repaints only on a change, since the blade drawing depends on this flag.
     */
    public void setOverride(boolean override) {
        if (override != this.override) {
            this.override = override;
            repaint();
        }
    }

    public boolean isOverride() {
        return this.override;
    }

    /**
     * Repaints only on a change; interlock controls the right-hand stubs as well as the blades.
     */
    public void setInterlock_on(boolean interlock_on) {
        if (this.interlock_on != interlock_on) {
            this.interlock_on = interlock_on;
            repaint();
        }
    }

    public boolean isInterlock_on() {
        return this.interlock_on;
    }
}
