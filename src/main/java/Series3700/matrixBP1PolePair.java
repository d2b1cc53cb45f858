/*
 * A Swing panel that draws one single-pole switch between a wire and a backplane bus, and lets the
 * user toggle it by left-clicking. A click is routed through the parent card's Unit via chanOp;
 * setChannelState flips the local open flag, reports the change to unit.ABus at the stored column
 * and row, and mirrors the new state onto an optional slave switch. init derives the drawing
 * geometry once from wireW and wireH, and paintComponent rebuilds the clickable rectangle on every
 * paint. setParent has to be called before any click or setChannelState, because both dereference
 * parent; setABus supplies the matrix position used in bus updates.
 */
package Series3700;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public final class matrixBP1PolePair extends JPanel implements SW2PoleA {
    /**
     * Set by a click on a master switch so the next paint draws in gray; every setChannelState
     * call clears it again.
     */
    private boolean op = false;
    private SwitchCard parent;
    private boolean override = true; // override the interlock_on
    private boolean interlock_on = true;
    private int ABusCol, ABusRow; // position in Backplane matrix
    private final int wireX[] = new int[4];
    private final int wireY[] = new int[4];
    private final int initX = 0;
    private final int initY = 0;
    private int wireW = 60;
    private int wireH = 40;
    /**
     * Field initializers run before the constructor body, so these bounds use the default 60 and
     * 40 even when another size is passed in; paintComponent overwrites all four entries on each
     * paint.
     */
    private final int click[] = {0, wireW, 0, wireH}; // {X1, X2, Y1, Y2}
    private int dotR = 3; // dot radius
    /**
     * Starts at 0 (3 / 4); init recomputes it together with dotR.
     */
    private int wireR = dotR / 4;  //wire radius
    private int wireSpacing;
    private int switchW; // switch length
    private final double switchA = Math.PI / 4; // switch angle (static)
    private final double switchBP = -Math.PI / 10; // switch-Backplane angle (static)
    private boolean open = true; // switch status
    private int charW, charH;
    private String name = "";
    private String nameHi = "";
    private int id; // channel id
    private boolean forbidden = false;
    private JLabel label;
    private JLabel lblHi;
    private matrixBP1PolePair my_master = null; // is not null only in slave mode
    private matrixBP1PolePair my_slave = null;
    private boolean master_mode = true; // false means slave mode
    /**
     * When true, paintComponent adds a light-gray dashed vertical line from the switch blade,
     * drawn by drawDashline.
     */
    private boolean need_connection = false;
    /**
     * Chooses whether drawDashline lays its dashes downward from the start point or upward from
     * it.
     */
    private boolean connection_goes_up = false;

    public matrixBP1PolePair() {
        this.id = 31101;
        this.name = "31101";
        this.nameHi = "DMM_H";

        this.my_master = null;
        this.my_slave = null;
        // initComponents must come first: init positions label and lblHi and uses the charW and
        // charH it measures.
        initComponents();
        init();
    }

    public matrixBP1PolePair(int id, int wireW, int wireH,
                             String name, String nameHi) {

        this.id = id;
        this.wireW = wireW;
        this.wireH = wireH;
        this.name = name;
        this.nameHi = nameHi;

        this.my_master = null;
        this.my_slave = null;
        initComponents();
        init();
    }

    @Override
    public void updateLabel(String text) {
        this.name = text;
        label.setText(text);
        repaint();
    }

    @Override
    public void updateLabel(boolean showName, String text) {
        this.name = text;
        label.setText(text);
        repaint();
    }

    /*
    the main interface for relays is :
    1- everything will be done through their master relay.
    2- void setChannelState() method.

    for clearing the method's purpose,
    use this methods which has the name that determine their application.
    but simple use of this is the slave will be activated the same time the master does.
    */

    public void set_master_relay(matrixBP1PolePair master) { // any switch that set the master will be a slave
        this.my_master = master;
        this.master_mode = false;
    }

    /**
     * Only a switch with a slave forwards its state; calling the two setters in turn on one switch
     * leaves master_mode as the later call sets it.
     */
    public void set_slave_relay(matrixBP1PolePair slave) { // any switch that set the slave will be a master
        this.my_slave = slave;
        this.master_mode = true;
    }

    public void set_need_connection(boolean need_connection) {
        this.need_connection = need_connection;
    }

    public void set_connection_direction_to_up(boolean direction) {
        this.connection_goes_up = direction;
    }


    @Override
    public void setChannelState(int state) {

        // State 1 means close and 0 means open; the flag flips and the bus is told only when the
        // state differs. For example, open with state 1 gives open false and updateABus(col, row,
        // 1). A repeated state changes nothing locally but still drives the slave.
        op = false;
        if ((open && state == 1) || (!open && state == 0)) {
            this.open = !this.open;
            Unit unit = parent.getUnit();
            unit.ABus.updateABus(ABusCol, ABusRow, state);
        }
        repaint();

        // The slave follows through closeChannel and openChannel, which only redraw it and do not
        // touch the bus or cascade to its own slave. Any state other than 1 opens the slave.
        if (my_slave != null) {
            if (state == 1) {
                my_slave.closeChannel();
            } else {
                my_slave.openChannel();
            }
        }
    }

    @Override
    public int getChannelState() {
        return 0;
    }

    /**
     * Same steps as the one-argument overload; fast is not used.
     */
    @Override
    public void setChannelState(boolean fast, int state) {

        op = false;
        if ((open && state == 1) || (!open && state == 0)) {
            this.open = !this.open;
            Unit unit = parent.getUnit();
            unit.ABus.updateABus(ABusCol, ABusRow, state);
        }
        repaint();

        if (my_slave != null) {
            if (state == 1) {
                my_slave.closeChannel();
            } else {
                my_slave.openChannel();
            }
        }
    }

    @Override
    public void setForbidden(boolean status) {
        this.forbidden = status;
    }

    @Override
    public boolean getForbidden() {
        return this.forbidden;
    }

    @Override
    public void setChannelValue(long id, double value, boolean fast) {
    }

    @Override
    public void setMode(int mode) {
    }

    @Override
    public int getMode() {
        return 0;
    }

    @Override
    public void setOutput_enable(int oe) {
    }

    @Override
    public int getOutput_enable() {
        return 0;
    }

    /**
     * With the defaults of 60 by 40: dotR = min(6, 4) = 4, wireR = max(2, 1) = 2, switchW = (60 -
     * 12) / 6 = 8, and tempX = tempY ≈ 2.83, so wireSpacing = 5.
     */
    private void init() {
        dotR = Math.min(wireW / 10, wireH / 10);
        wireR = Math.max(2, dotR / 4);
        switchW = (wireW - (6 * wireR)) / 6; //switch length

        double tempX = dotR * Math.sin(switchA);
        double tempY = dotR * Math.cos(switchA);
        wireSpacing = (int) (tempX + tempY);

        // Even indices subtract tempX and tempY from the centre, odd ones mix them; the sign flips
        // for i of 2 and 3. With 60 by 40 this gives wireY[3] = 17 + 10 + 2 = 29 (the switch
        // baseline) and wireY[2] = 32 + 2 = 34 (the bottom of the click area).
        for (int i = 0; i < 4; i++) {
            if (i % 2 == 0) {
                wireX[i] = (int) (wireW / 2 - Math.pow(-1, i / 2) * tempX);
                wireY[i] = (int) (wireH / 2 - Math.pow(-1, i / 2) * tempY) + wireH / 4;
            } else {
                wireX[i] = (int) (wireW / 2 - Math.pow(-1, i / 2) * tempY);
                wireY[i] = (int) (wireH / 2 + Math.pow(-1, i / 2) * tempX) + wireH / 4;
            }
            wireY[i] += 2;
        }

        // The name label is centred on the rightmost of wireX[2] and wireX[3]; an empty name
        // removes the label from the panel.
        if (name.length() > 0) {
            int w = charW * name.length();
            label.setBounds(Math.max(wireX[2], wireX[3]) - w / 2, initY + charH - 3, w, charH);
        } else {
            remove(label);
        }

        if (nameHi.length() > 0) {
            int wH = charW * nameHi.length();
            lblHi.setBounds((wireW - wH) / 2, initY, wH + charW, charH);
        } else {
            remove(lblHi);
        }
    }

    private void initComponents() {
        label = new javax.swing.JLabel();
        lblHi = new javax.swing.JLabel();
        setLayout(null);
        setBackground(Color.WHITE);
        setToolTipText("Left click to OPEN/CLOSE switch to Backplane.");
        setFont(Utility.Arial_11);
        setPreferredSize(new Dimension(wireW, wireH));

        // Listens to presses, not full clicks, so the switch reacts as soon as the button goes
        // down.
        addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mousePressed(java.awt.event.MouseEvent evt) {
                formMouseClicked(evt);
            }
        });

        Font font = getFont();
        label.setFont(new Font(font.getName(), font.getStyle(), font.getSize() - 2));
        // Character sizes are measured with the panel font, not with the label's font, and are
        // used by init to size both labels.
        charW = label.getFontMetrics(font).charWidth('w');
        charH = label.getFontMetrics(font).getHeight();

        label.setFont(Utility.Dialog_11);
        label.setFocusable(false);
        label.setText(name);
        add(label);
        label.setBounds(0, 0, 40, 15);

        lblHi.setFont(label.getFont());
        lblHi.setFont(Utility.Arial_11);
        lblHi.setFocusable(false);
        lblHi.setText(nameHi);
        add(lblHi);
        lblHi.setBounds(30, 0, 22, 0);

    }

    /**
     * In view-only mode a press only calls instLogin. Otherwise it needs button 1 inside the click
     * rectangle and either interlock_on or override set. A closed switch asks the unit to open it
     * (0), an open one to close it (1), and a forbidden channel shows an error and stops there.
     */
    private void formMouseClicked(java.awt.event.MouseEvent evt) {
        int offClick = evt.getButton();

        Unit unit = parent.getUnit();
        boolean clickSwitch = true;
        if (!unit.getViewOnly()) {
            if (validateClickArea(evt.getX(), evt.getY()) && offClick == 1) {
                int id = this.id;
                if (interlock_on || override) {
                    if (!open) {
                        unit.chanOp(id, 0);
                    } else {
                        if (!forbidden) {
                            unit.chanOp(id, 1);
                        } else {
                            JOptionPane.showMessageDialog(this, "Forbidden Channel (" + name + ").",
                                "Error Message", JOptionPane.ERROR_MESSAGE);
                            clickSwitch = false;
                        }
                    }

                    // Only a master greys itself and reports to the bus, sending 0 when open is
                    // true and 1 when it is false.
                    if (master_mode && clickSwitch) {
                        operating();
                        unit.ABus.updateABus(ABusCol, ABusRow, this.open ? 0 : 1, id);
                    }
                }
            }
        } else {
            unit.instLogin();
        }
    }

    private void operating() {
        this.op = true;
        repaint();
    }

    /**
     * Bounds are inclusive and come from the last paint, so clicks before the first paint use the
     * initializer values.
     */
    private boolean validateClickArea(int x, int y) {
        boolean valid = false;
        if ((x >= click[0] && x <= click[1]) && (y >= click[2] && y <= click[3])) {
            valid = true;
        }
        return valid;
    }

    @Override
    public void set4Pole(int row, boolean fast) {

    }

    @Override
    public void set1Pole(int row, boolean fast) {

    }

    /**
     * With 60 by 40 (switchW 8, wireR 2): the left lead runs from x 0 to 16 at y 29, and the click
     * area ends up as x 16 to 40 and y 24 to 34. That is because tan(-π/10) ≈ -0.325 lifts the
     * blade tip by 5 pixels.
     */
    @Override
    protected void paintComponent(Graphics g) {
        g.clearRect(initX, initY, wireW, wireH);

        g.setColor(op ? Color.GRAY : Color.BLACK);

        if (id == 30911) {
            int sdff = 4;
        }
        g.drawLine(initX, initY + wireY[3],
            initX + 2 * switchW, initY + wireY[3]);
        click[0] = initX + 2 * switchW;
        int tempX = initX + 2 * switchW + 2 * wireR;
        int tempY = initY + wireY[3];
        click[2] = tempY + (int) (2 * switchW * Math.tan(switchBP));
        click[3] = initY + wireY[2];
        // Open: hollow contacts and a blade angled up to (x2, y2), for example (36, 24). Closed:
        // filled contacts grown by dotRady and a flat blade ending at (36, 29).
        if (open) {
            g.drawOval(initX + 2 * switchW, initY + wireY[3] - wireR,
                2 * wireR, 2 * wireR);
            int x2 = tempX + 2 * switchW;
            int y2 = tempY + (int) (2 * switchW * Math.tan(switchBP));
            // The blade appears only while interlock_on or override is true; both branches draw
            // the same line.
            if (interlock_on) {
                g.drawLine(initX + 2 * switchW + 2 * wireR, initY + wireY[3],
                    x2, y2);

            } else if (override) {
                g.drawLine(initX + 2 * switchW + 2 * wireR, initY + wireY[3],
                    x2, y2);
            }

            // The dashed link starts a third of the blade back from its tip. For example, x2 of 36
            // gives 36 - 16 / 3 = 31, and y2 of 24 gives (int)(24 + 1.73) = 25. It is passed an
            // end point wireH below that start.
            if ((interlock_on || override) && need_connection) {
                int div = 3;
                int _x2 = x2 - 2 * switchW / div;
                int _y2 = (int) (y2 - 2 * switchW * Math.tan(switchBP) / div);

                drawDashline(_x2,
                    _y2,
                    _x2,
                    _y2 + wireH, 4, 2, g);
            }
            g.drawOval(initX + 4 * switchW + 2 * wireR, initY + wireY[3] - wireR,
                2 * wireR, 2 * wireR);
            g.drawOval(initX + wireW - 4 * wireR, initY + wireY[3] - wireR,
                2 * wireR, 2 * wireR);

        } else {
            int dotRady = 1;
            g.fillOval(initX + 2 * switchW - dotRady, initY + wireY[3] - wireR - dotRady,
                2 * (wireR + dotRady), 2 * (wireR + dotRady));
            int x2 = tempX + 2 * switchW;
            if (interlock_on) {
                g.drawLine(initX + 2 * switchW + 2 * wireR, initY + wireY[3],
                    x2, tempY);

            } else if (override) {
                g.drawLine(initX + 2 * switchW + 2 * wireR, initY + wireY[3],
                    x2, tempY);
            }

            if ((interlock_on || override) && need_connection) {
                int div = 3;
                int _x2 = x2 - 2 * switchW / div;

                drawDashline(_x2,
                    initY + wireY[3],
                    _x2,
                    initY + wireY[3] + wireH, 4, 2, g);
            }
            g.fillOval(initX + 4 * switchW + 2 * wireR - dotRady, initY + wireY[3] - wireR - dotRady,
                2 * (wireR + dotRady), 2 * (wireR + dotRady));
            g.fillOval(initX + wireW - 4 * wireR - dotRady, initY + wireY[3] - wireR - dotRady,
                2 * (wireR + dotRady), 2 * (wireR + dotRady));

        }

        // The right edge is set after the branches because it does not depend on the open state.
        click[1] = initX + 4 * switchW + 4 * wireR;

        // The right lead is drawn only with interlock_on; override alone leaves it out.
        if (interlock_on) {
            g.drawLine(initX + 4 * switchW + 4 * wireR, initY + wireY[3],
                initX + wireW - 4 * wireR, initY + wireY[3]);

        }

    }

    /**
     * Changes only the drawn state; no bus update, no slave, and no repaint if already open.
     */
    public void openChannel() {
        if (!this.open) {
            this.open = !this.open;
            repaint();
        }
    }

    public void closeChannel() {
        if (this.open) {
            this.open = !this.open;
            repaint();
        }
    }

    public void setABus(int row, int col) {
        ABusRow = row;
        ABusCol = col;
    }


    /**
     * The line is cut into dashLen dashes, each spacing steps long with a one-step gap. dx and dy
     * use integer division, so for the vertical link w = 0 gives dx = 0, and h = 40 gives dy = 40
     * / 13 = 3. Going down, the dashes run from y1+3 to y1+9, y1+12 to y1+18, and so on. Going up,
     * each step is taken before drawing, so the first dash runs from y1-6 to y1.
     */
    private void drawDashline(int x1, int y1, int x2, int y2, int dashLen, int spacing, Graphics g) {
        int w = x2 - x1;
        int h = y2 - y1;
        double dx = w / (dashLen * (spacing + 1) + 1);
        double dy = h / (dashLen * (spacing + 1) + 1);
        double x = x1 + dx, y = y1 + dy;

        // The caller's color is saved and restored, so the rest of paintComponent keeps drawing in
        // black or gray.
        Color mc = g.getColor();
        g.setColor(Color.LIGHT_GRAY);

        for (int i = 0; i < dashLen; i++) {
            if (!connection_goes_up) {
                g.drawLine((int) x, (int) y, (int) (x + dx * spacing), (int) (y + dy * spacing));
                x += dx * (spacing + 1);
                y += dy * (spacing + 1);
            } else {
                x -= dx * (spacing + 1);
                y -= dy * (spacing + 1);

                g.drawLine((int) x, (int) y, (int) (x + dx * spacing), (int) (y + dy * spacing));
            }
        }

        g.setColor(mc);
    }

    public void setParent(SwitchCard sCard) {
        parent = sCard;
    }


    /**
     * Shows a default switch in a frame; no parent is set here.
     */
    public static void main(String args[]) {

        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                matrixBP1PolePair iC = new matrixBP1PolePair();
                iC.setSize(150, 80);
                iC.setVisible(true);
                JFrame jf = new JFrame();
                jf.add(iC);
                jf.setVisible(true);
            }
        });
    }

    /**
     * Repaints only on an actual change; the flag decides whether the blade is drawn and whether
     * clicks act.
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
