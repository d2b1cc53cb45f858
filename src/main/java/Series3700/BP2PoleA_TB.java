/*
 * Draws a two-wire switch as a Swing panel: terminal dots, a pair of wires, a tilted or flat blade
 * and a stub toward the A bus. A left click asks the parent card's unit to operate the channel,
 * and the new state arrives later through setChannelState, which flips the open flag and reports
 * it to the unit's ABus. Each constructor assigns its fields before calling initComponents and
 * then init, because init places the labels using character metrics measured in initComponents.
 * paintComponent recomputes the clickable rectangle on every paint, and the mouse handler tests
 * clicks against it. Clicks and setChannelState both dereference parent, so setParent must run
 * first.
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

public final class BP2PoleA_TB extends JPanel implements SW2PoleA {

    /**
     * Set by operating() when a click sends a request, and cleared by either setChannelState.
     */
    private boolean op = false;//true = operating
    private SwitchCard parent;
    /**
     * The blade is drawn when interlock_on is set or override is set; the bus stub is drawn only
     * when interlock_on is set.
     */
    private boolean override = true;
    private boolean interlock_on = true;
    private boolean showLabelUp = false;
    private int ABusCol, ABusRow;
    private int wireW = 125;
    private int wireH = 50;
    /**
     * Holds the click area as {minX, maxX, minY, maxY}, inclusive. The field initializer runs
     * before any constructor body, so it starts from the default 125 by 50 size whatever size is
     * passed in; paintComponent overwrites all four entries.
     */
    private final int click[] = {0, wireW, 0, wireH};
    private final int initX = 0;
    private final int initY = 0;
    private final int dotR = 2;
    /**
     * Derived in init. With the default 50 by 125 size, wireSpacing is 50 / 3 = 16 and switchW is
     * (125 - 16) / 7 = 15.
     */
    private int wireSpacing;
    private int switchW;
    /**
     * Tilt of the open blade. tan(-PI/8) is about -0.414, so with switchW 15 the blade end rises
     * (int)(-6.2) = -6 pixels, that is 6 pixels up.
     */
    private final double switchA = -Math.PI / 8;
    /**
     * True while the switch is open. It changes only in setChannelState and openChannel, never in
     * the click handler.
     */
    private boolean open = true;
    private int charW, charH;
    public String name = "";
    private String nameHi = "";
    private String nameLo = "";
    /**
     * Channel number passed to chanOp and to updateABus.
     */
    private int id;
    /**
     * Blocks only the close request from a click; opening a closed channel ignores it.
     */
    private boolean forbidden = false;
    private JLabel label;
    private JLabel lblHi;
    private JLabel lblLo;

    public BP2PoleA_TB() {
        initComponents();
        init();
    }
    
    public BP2PoleA_TB(String nameHi, String nameLo) {
        this.nameHi = nameHi;
        this.nameLo = nameLo;
        initComponents();
        init();
    }
    
    public BP2PoleA_TB(String nameHi, String nameLo, boolean showLabelUp) {
        this.nameHi = nameHi;
        this.nameLo = nameLo;
        this.showLabelUp = showLabelUp;
        initComponents();
        init();
    }
    
    public BP2PoleA_TB(int wireW, int wireH) {
        this.wireW = wireW;
        this.wireH = wireH;
        initComponents();
        init();
    }

    public BP2PoleA_TB(int wireW, int wireH, String nameHi, String nameLo) {
        this.wireW = wireW;
        this.wireH = wireH;
        this.nameHi = nameHi;
        this.nameLo = nameLo;
        initComponents();
        init();
    }
    
    public BP2PoleA_TB(int wireW, int wireH, String nameHi, String nameLo, boolean showLabelUp) {
        this.wireW = wireW;
        this.wireH = wireH;
        this.nameHi = nameHi;
        this.nameLo = nameLo;
        this.showLabelUp = showLabelUp;
        initComponents();
        init();
    }
    
    public BP2PoleA_TB(String name) {
        this.name = name;
        initComponents();
        init();
    }
    
    public BP2PoleA_TB(String name, String nameHi, String nameLo) {
        this.name = name;
        this.nameHi = nameHi;
        this.nameLo = nameLo;
        initComponents();
        init();
    }
    
    public BP2PoleA_TB(String name, String nameHi, String nameLo, boolean showLabelUp) {
        this.name = name;
        this.nameHi = nameHi;
        this.nameLo = nameLo;
        this.showLabelUp = showLabelUp;
        initComponents();
        init();
    }
    
    public BP2PoleA_TB(String name, int wireW, int wireH) {
        this.name = name;
        this.wireW = wireW;
        this.wireH = wireH;
        initComponents();
        init();
    }
    
    public BP2PoleA_TB(int id, String name, int wireW, int wireH) {
        this.id = id;
        this.name = name;
        this.wireW = wireW;
        this.wireH = wireH;
        initComponents();
        init();
    }
    
    public BP2PoleA_TB(String name, int wireW, int wireH, String nameHi, String nameLo) {
        this.name = name;
        this.wireW = wireW;
        this.wireH = wireH;
        this.nameHi = nameHi;
        this.nameLo = nameLo;
        initComponents();
        init();
    }

    public BP2PoleA_TB(int id, String name, int wireW, int wireH, String nameHi, String nameLo) {
        this.id = id;
        this.name = name;
        this.wireW = wireW;
        this.wireH = wireH;
        this.nameHi = nameHi;
        this.nameLo = nameLo;
        initComponents();
        init();
    }

    public BP2PoleA_TB(String name, int wireW, int wireH, String nameHi, String nameLo, boolean showLabelUp) {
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
     * Places the labels with absolute bounds, since the layout is null. The name label is twice
     * the measured name width and ends at the right edge, centred on wireH / 2. An empty nameHi or
     * nameLo removes that label from the panel. With showLabelUp the low label sits at 5 *
     * wireSpacing / 2 - charH (40 - charH for spacing 16), and both side labels shift left by the
     * name width. Otherwise the low label sits at the bottom edge.
     */
    private void init() {
        wireSpacing = wireH / 3;
        switchW = (wireW - 16) / 7;
        int nameW = charW * name.length();
        label.setBounds(wireW - nameW * 2, wireH / 2 - charH / 2, nameW * 2, charH);
        if (nameHi.length() > 0) {
            int hiW = charW * nameHi.length();
            if (showLabelUp) {
                lblHi.setBounds(wireW - hiW - nameW, initY + wireSpacing - charH, hiW, charH);
            } else {
                lblHi.setBounds(wireW - hiW, initY + wireSpacing - charH, hiW, charH);
            }
        } else {
            remove(lblHi);
        }
        if (nameLo.length() > 0) {
            int loW = charW * nameLo.length();
            if (showLabelUp) {
                lblLo.setBounds(wireW - loW - nameW, initY + 5 * wireSpacing / 2 - charH, loW, charH);
            } else {
                lblLo.setBounds(wireW - loW, wireH - charH, loW, charH);
            }
        } else {
            remove(lblLo);
        }
    }
    
    @Override
    public void updateLabel(String newLabel) {
        this.name = newLabel;
        label.setText(newLabel);
        repaint();
    }
    
    /**
     * The singleLabel flag is not read, so this does the same as the one-argument version.
     */
    @Override
    public void updateLabel(boolean singleLabel, String newLabel) {
        this.name = newLabel;
        label.setText(newLabel);
        repaint();
    }

    @Override
    public void setChannelState(int ss) {
        op = false;
        if ((open && ss == 1) || (!open && ss == 0)) {
            open = !open;
            repaint();
            parent.getUnit().ABus.updateABus(ABusCol, ABusRow, ss, id);
        } else {
            repaint();
        }
    }

    @Override
    public int getChannelState() {
        return 0;
    }

    @Override
    public void setChannelState(boolean enable_4pole, int ss) {
        op = false;
        if ((open && ss == 1) || (!open && ss == 0)) {
            open = !open;
            repaint();
            parent.getUnit().ABus.updateABus(ABusCol, ABusRow, ss, id);
        } else {
            repaint();
        }
    }

    @Override
    public void set4Pole(int row, boolean enable) {
    }

    @Override
    public void set1Pole(int pole_num, boolean open) {
    }

    @Override
    public void setForbidden(boolean forbidden) {
        this.forbidden = forbidden;
    }

    @Override
    public boolean getForbidden() {
        return true;
    }

    @Override
    public void setChannelValue(long cnt, double value, boolean open) {
    }

    @Override
    public void setMode(int mode) {
    }

    @Override
    public int getMode() {
        return 0;
    }

    @Override
    public void setOutput_enable(int output_enable) {
    }

    @Override
    public int getOutput_enable() {
        return 0;
    }

    /**
     * Measures charW as the width of 'w' and charH as the line height in the panel font
     * (Utility.Arial_10), not the label's own font; init relies on both. The label bounds set here
     * are provisional and are replaced by init. The listener reacts on mousePressed, not on a full
     * click.
     */
    private void initComponents() {
        label = new JLabel();
        lblHi = new JLabel();
        lblLo = new JLabel();

        setLayout(null);

        setBackground(Color.white);
        setToolTipText("Left click to OPEN/CLOSE switch to Backplane."); // NOI18N
        setFont(Utility.Arial_10);
        setPreferredSize(new Dimension(100, 80));
        setPreferredSize(new Dimension(wireW, wireH));
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent evt) {
                formMouseClicked(evt);
            }
        });

        Font ft = this.getFont();
        label.setFont(new Font(ft.getName(), ft.getStyle(), ft.getSize() - 2));
        charW = (int) label.getFontMetrics(ft).charWidth('w');
        charH = (int) label.getFontMetrics(ft).getHeight();
        label.setFont(Utility.Dialog_11);
        label.setFocusable(false);
        label.setText(name);
        add(label);
        label.setBounds(0, 0, 40, 15);

        lblHi.setFont(label.getFont());
        lblHi.setFont(Utility.Arial_9_bold);
        lblHi.setFocusable(false);
        lblHi.setText(nameHi);
        add(lblHi);
        lblHi.setBounds(30, 0, 40, 10);

        lblLo.setFont(label.getFont());
        lblLo.setFont(Utility.Arial_9_bold);
        lblLo.setFocusable(false);
        lblLo.setText(nameLo);
        add(lblLo);
        lblLo.setBounds(30, 10, 40, 10);
    }

    /**
     * In view-only mode any press calls instLogin instead. Otherwise only a left press inside the
     * click rectangle acts. An open switch that is not forbidden requests closing with chanOp(id,
     * 1), a closed one requests opening with chanOp(id, 0), and each request marks the panel as
     * operating.
     */
    private void formMouseClicked(MouseEvent evt) {
        int btn = evt.getButton();
        Unit card = parent.getUnit();
        if (!card.getViewOnly()) {
            if (btn == MouseEvent.BUTTON1) {
                if (validateClickArea(evt.getX(), evt.getY())) {
                    if (open) {
                        if (!forbidden) {
                            card.chanOp(id, 1);
                            operating();
                        } else {
                            JOptionPane.showMessageDialog(this, "Forbidden Channel (" + name + ").", "Error Message", JOptionPane.ERROR_MESSAGE);
                        }
                    } else {
                        card.chanOp(id, 0);
                        operating();
                    }
                }
            }
        } else {
            card.instLogin();
        }
    }

    private void operating() {
        op = true;
        repaint();
    }

    /**
     * Bounds are inclusive. Before the first paint, this tests against the field-initializer
     * values.
     */
    private boolean validateClickArea(int x, int y) {
        boolean ret = false;
        if (x >= click[0] && x <= click[1] && y >= click[2] && y <= click[3]) {
            ret = true;
        }
        return ret;
    }

    /**
     * Traced for the default 125 by 50 size (switchW 15, wireSpacing 16). xx starts at 7, x1 = 11
     * and yy1 = 18. The loop puts dot pairs at x 77, 41 and 60, at y 16 and 32. The wires run from
     * 0 to 41 at y 18 and 34.
     */
    @Override
    protected void paintComponent(Graphics g) {
        g.clearRect(0, 0, wireW, wireH);

        g.setColor(!op ? Color.BLACK : Color.GRAY);

        int xx = switchW / 2;
        int x1 = initX + 2 * dotR + xx;
        int yy1 = initY + 2 + wireSpacing;
        int dd = 1;

        g.setColor(Color.BLUE);
        // Dots are hollow when the switch is open and filled, grown by dd on every side, when it
        // is closed.
        for (int i = 0; i < 3; i++) {
            if (i == 1) {
                xx += 2 * switchW + dotR * 2;
            } else if (i == 2) {
                xx += switchW + dotR * 2;
            }

            if (open) {
                if (i == 0) {
                    g.drawOval(initX + 4 * switchW + 10 + xx, initY + wireSpacing, dotR * 2, dotR * 2);
                    g.drawOval(initX + 4 * switchW + 10 + xx, initY + 2 * wireSpacing, dotR * 2, dotR * 2);
                } else {
                    g.drawOval(initX + xx, initY + wireSpacing, dotR * 2, dotR * 2);
                    g.drawOval(initX + xx, initY + 2 * wireSpacing, dotR * 2, dotR * 2);
                }
            } else {
                if (i == 0) {
                    g.fillOval(initX + 4 * switchW + 10 + xx - dd, initY + wireSpacing - dd, 2 * (dotR + dd), 2 * (dotR + dd));
                    g.fillOval(initX + 4 * switchW + 10 + xx - dd, initY + 2 * wireSpacing - dd, 2 * (dotR + dd), 2 * (dotR + dd));
                } else {
                    g.fillOval(initX + xx - dd, initY + wireSpacing - dd, 2 * (dotR + dd), 2 * (dotR + dd));
                    g.fillOval(initX + xx - dd, initY + 2 * wireSpacing - dd, 2 * (dotR + dd), 2 * (dotR + dd));
                }
            }
        }

        // Click area for the default size: minX 26, minY 18 - 6 = 12 (the top of the open blade)
        // and maxY 34 (the lower wire).
        click[0] = x1 + switchW;
        g.drawLine(initX, yy1, x1 + 2 * switchW, yy1);
        g.drawLine(initX, yy1 + wireSpacing, x1 + 2 * switchW, yy1 + wireSpacing);

        // The blade spans x 45 to 60. When open its far end rises to yy3, 12 for the default size,
        // and the dashed cut line between the two blades is drawn 5 pixels back from the blade
        // end.
        int x2 = x1 + (2 * dotR + 2 * switchW);
        int x3 = x2;
        int yy2 = yy1;
        click[2] = yy2 + (int) (switchW * Math.tan(switchA));
        click[3] = yy1 + wireSpacing;

        if (open) {
            x3 += switchW;
            int yy3 = yy2 + (int) (switchW * Math.tan(switchA));
            if ((interlock_on) || (!interlock_on && override)) {
                g.drawLine(x2, yy1, x3, yy3);
                g.drawLine(x2, yy1 + wireSpacing, x3, yy3 + wireSpacing);
                //cut line
                int x4 = x3 - switchW / 3;
                int yy4 = (int) (yy3 - switchW * Math.tan(switchA) / 3);
                drawDashline(x4, yy4, x4, yy4 + wireSpacing, 2, 2, g);
            }
        } else {
            x3 += switchW;
            if ((interlock_on) || (!interlock_on && override)) {
                g.drawLine(x2, yy1, x3, yy1);
                g.drawLine(x2, yy1 + wireSpacing, x3, yy1 + wireSpacing);
                //cut line
                int x4 = x3 - switchW / 3;
                drawDashline(x4, yy1, x4, yy1 + wireSpacing, 2, 2, g);
            }
        }

        int x5 = x3 + 6;
        // The "- +2" evaluates to minus 2. For the default size, x5 = 66 and maxX = 66 + 15 - 4 =
        // 77, the end of the bus stub.
        click[1] = x5 + switchW - +2 * dotR;

        if ((interlock_on)) {
            g.drawLine(x5 - dotR, yy1, x5 + switchW - 2 * dotR, yy1);
            g.drawLine(x5 - dotR, yy1 + wireSpacing, x5 + switchW - 2 * dotR, yy1 + wireSpacing);
        }
    }

    /**
     *
     * @param x1 The point(x1, y1) is Start point.
     * @param y1
     * @param x2 The point(x2, y2) is End point.
     * @param y2
     * @param unitLines
     * @param unitSpacing
     * @param g
     */
    private void drawDashline(int x1, int y1, int x2, int y2, int unitLines, int unitSpacing, Graphics g) {
        // The divisor is unitLines * (unitSpacing + 1) + 1, 7 for (2, 2), and the division is done
        // on ints. For a 16-pixel vertical line the step is 16 / 7 = 2. Each dash spans
        // unitSpacing steps, and the pen then moves unitSpacing + 1 steps. This draws dashes at 0
        // to 4, 6 to 10 and a final one at 12 to 16.
        int xDistance = x2 - x1;
        int yDistance = y2 - y1;
        double x_step = xDistance / (unitLines * (unitSpacing + 1) + 1);
        double y_step = yDistance / (unitLines * (unitSpacing + 1) + 1);
        double x0 = x1;
        double y0 = y1;
        //begin draw dash lines.
        for (int i = 0; i < unitLines; i++) {
            g.drawLine((int) x0, (int) y0, (int) (x0 + unitSpacing * x_step), (int) (y0 + unitSpacing * y_step));
            x0 += x_step * (unitSpacing + 1);
            y0 += y_step * (unitSpacing + 1);
        }

        g.drawLine((int) x0, (int) y0, (int) (x0 + unitSpacing * x_step), (int) (y0 + unitSpacing * y_step));
    }

    /**
     * xValue becomes the row and yValue the column. Only the column appears in the label, as
     * name(A<col>).
     */
    public void setABus(int xValue, int yValue) {
        ABusRow = xValue;
        ABusCol = yValue;
        this.label.setText(name + "(A" + yValue + ")");
        validate();
    }

    /**
     * Equals yy1 in paintComponent, the y of the upper wire, because initY is 0.
     */
    public int getTBCenterY() {
        return 2 + wireSpacing;
    }

    public int getTBVSpacing() {
        return wireSpacing;
    }

    public int getDotR() {
        return dotR;
    }

    /**
     * Opens the switch locally without notifying the bus and without clearing the operating mark.
     */
    public void openChannel() {
        if (!open) {
            open = !open;
            repaint();
        }
    }

    /**
     * Shows a default-sized switch in a frame without a parent card.
     */
    public static void main(final String args[]) {
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                BP2PoleA_TB sw = new BP2PoleA_TB();
                sw.setSize(150, 80);
                sw.setVisible(true);

                JFrame f = new JFrame();
                f.add(sw);
                f.setVisible(true);
            }
        });
    }

    public void setParent(SwitchCard parent) {
        this.parent = parent;
    }

    /**
     * Repaints only when the value actually changes. setInterlock_on below does the same.
     */
    public void setOverride(boolean override) {
        if (override != this.override) {

            this.override = override;
            repaint();
        }
    }

    public boolean isOverride() {
        return override;
    }

    public void setInterlock_on(boolean interlock_on) {
        if (this.interlock_on != interlock_on) {
            this.interlock_on = interlock_on;
            repaint();
        }
    }

    public boolean isInterlock_on() {
        return interlock_on;
    }
}
