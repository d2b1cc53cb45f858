/*
 * Draws one crosspoint of a switch matrix as a Swing panel and turns mouse presses on it into
 * channel commands. paint draws crossing wires (two each way by default, one each way when
 * active_pole is 1) centered at three quarters of the cell height, a hollow dot when open or a
 * filled dot when closed, and the name wrapped above. A left press in the lower middle area asks
 * the parent card's Unit to close or open channel id and paints the cell gray; setChannelState
 * later records the reported state and restores black. setParent must run before the panel is
 * pressed or painted open.
 */
package Series3700;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JOptionPane;

public final class matrixCross
        extends javax.swing.JPanel
        implements SW2PoleA {

    /**
     * True while a command sent from a press awaits its reported state; paint then draws wires and
     * dot gray instead of black. It starts true, so the cell is gray until the first
     * setChannelState call clears it.
     */
    private boolean op = true;
    private SwitchCard parent;
    /**
     * When false, presses only show an error dialog and paint uses light gray; changed through
     * set4Pole.
     */
    private boolean active = true;
    final int poleOffset = 60;

    /*
    0 - inactive
    1 - open/close active
    2 - 4 pole active
     */
    private int active_pole = 2;
    private final int lblLines = 2;
    private Image offscreenImage;
    /** Trim bottom wires */
    private boolean trim_bottom = false;
    /**
     * When true, paint skips the right-hand ends of the horizontal wires, as trim_bottom does for
     * the lower ends of the vertical wires.
     */
    private boolean trim_right = false;
    private final String toolTip = "Left click to OPEN/CLOSE, Right click to CONFIG.";
    private final String actions[] = {"Open", "Close"};
    /**
     * Four points at distance dotR around the crossing, filled by init: indices 0 and 3 lie on the
     * upper horizontal wire, 1 and 2 on the lower; 0 and 1 on the left vertical wire, 2 and 3 on
     * the right.
     */
    private final int wireX[] = new int[4];
    private final int wireY[] = new int[4];
    private final int initX = 0;
    private final int initY = 0;
    /** Switch Card Width */
    private int wireW = 50;
    /** Switch Card Height */
    private int wireH = wireW;
    /**
     * Clickable rectangle as {minX, maxX, minY, maxY}; field initializers run before the
     * constructor body, so it covers the default 50 by 50 cell until the first paint replaces it
     * with the lower middle area.
     */
    private final int click[] = {0, wireW, 0, wireH};
    /** Radius for the draw1Pole dot */
    private int dotR = Math.min(wireW / 9, wireH / 9);
    /** Angle for the draw1Pole switch */
    private final double switchA = Math.PI / 4;
    /** Switch state */
    private boolean open = true;
    /**
     * Line height of the component font, measured once in initComponents and used to place label
     * lines in paint.
     */
    private int charH;
    public String name = "";
    /** Switch channel identifier */
    private int id;
    /**
     * When true, a left press on an open channel shows an error instead of closing it, and paint
     * draws the dot pink.
     */
    private boolean forbidden = false;

    // <editor-fold defaultstate="collapsed" desc="Constructors">
    /** Creates new form matrixCross */
    public matrixCross() {
        initComponents();
        init();
    }

    public matrixCross(final int id) {
        this.id = id;
        initComponents();
        init();
    }

    public matrixCross(final String name) {
        this.name = name;
        initComponents();
        init();
    }

    public matrixCross(final String name, final int id) {
        this.name = name;
        this.id = id;
        initComponents();
        init();
    }

    /**
     * Size is stored before initComponents and init, since both read wireW and wireH for the
     * preferred size and wire geometry.
     */
    public matrixCross(final int wireW, final int wireH) {

        this.wireW = wireW;
        this.wireH = wireH;
        initComponents();
        init();
    }

    public matrixCross(final int wireW, final int wireH, final int id) {

        this.wireW = wireW;
        this.wireH = wireH;
        this.id = id;
        initComponents();
        init();
    }

    public matrixCross(final int wireW, final int wireH, final String name) {

        this.wireW = wireW;
        this.wireH = wireH;
        this.name = name;
        initComponents();
        init();
    }

    public matrixCross(final int wireW, final int wireH, final String name, final int id) {

        this.wireW = wireW;
        this.wireH = wireH;
        this.name = name;
        this.id = id;
        initComponents();
        init();
    }

    /**
     * Unlike the other constructors, this one selects the single-pole drawing by setting
     * active_pole to 1.
     */
    public matrixCross(final int wireW, final int wireH, final String name, final int id, final boolean active) {

        this.wireW = wireW;
        this.wireH = wireH;
        this.name = name;
        this.id = id;
        active_pole = 1;
        initComponents();
        init();
    }

    // </editor-fold>
    public void setLabel(final String label) {
        name = label;
    }

    public String getLabel() {
        return name;
    }

    /**
     * Unlike setLabel, this repaints so the new name shows at once.
     */
    public void updateLabel(final String label) {
        name = label;
        repaint();
    }

    public void updateLabel(final boolean validated, final String label) {
        name = label;
        repaint();
    }

    /**
     * Places the four wire points at 45 degrees around the crossing at (wireW/2, 3*wireH/4). For a
     * 50 by 50 cell, dotR 5 gives dX and dY of about 3.54, so points 0 to 3 become (21,33),
     * (21,40), (28,40) and (28,33); the wires run at y 33 and 40 and at x 21 and 28.
     */
    private void init() {

        // Recomputed from the final size, because the field initializer ran with the default 50
        // before a constructor set wireW and wireH.
        dotR = Math.min(wireW / 10, wireH / 10);

        final double dX = dotR * Math.sin(switchA);
        final double dY = dotR * Math.cos(switchA);

        for (int i = 0; i < 4; i++) {

            if (i % 2 == 0) {

                // Switch points with known counter starting with the one
                // above the center moving clockwise
                wireX[i] = (int) ((wireW / 2) - Math.pow(-1, i / 2) * dX);
                // The added wireH/4 moves the crossing down to three quarters of the height,
                // leaving the upper part of the cell for the label.
                wireY[i] = (int) ((wireH / 2) - Math.pow(-1, i / 2) * dY) + wireH / 4;
            } else {

                // Odd indices swap dX and dY and flip the vertical sign, so point 1 sits below
                // point 0 and point 3 above point 2.
                wireX[i] = (int) ((wireW / 2) - Math.pow(-1, i / 2) * dY);
                wireY[i] = (int) ((wireH / 2) + Math.pow(-1, i / 2) * dX) + wireH / 4;
            }
        }
    }

    /**
     * Runs before init; charH is taken from the component font here, while paint later draws
     * labels in a size 11 font derived from Dialog_12.
     */
    private void initComponents() {
        setLayout(null);
        setBackground(Color.WHITE);
        setToolTipText("");
        setToolTipText(toolTip);
        setFont(Utility.Dialog_11);
        setPreferredSize(new java.awt.Dimension(150, 80));
        // The later call wins, so the preferred size equals the cell size wireW by wireH.
        setPreferredSize(new java.awt.Dimension(wireW, wireH));
        addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mousePressed(java.awt.event.MouseEvent evt
            ) {
                // Bound to mousePressed, so the handler runs on the press of any button anywhere
                // in the panel.
                formMouseClicked(evt);
            }
        });

        charH = getFontMetrics(getFont()).getHeight();
    }

    /**
     * Checks run in a fixed order: an inactive channel shows an error; a view-only Unit asks for
     * login; a press outside the click area does nothing; a left press closes or opens; any other
     * button opens the channel configuration. This method leaves open unchanged and only marks the
     * cell as operating.
     */
    private void formMouseClicked(java.awt.event.MouseEvent evt) {
        final int mouseButton = evt.getButton();

        /** return unit parameter */
        final Unit unit = parent.getUnit();

        if (active) {
            if (!unit.getViewOnly()) {
                /** verify whether the click hits the dot */
                if (validateClickArea(evt.getX(), evt.getY())) {
                    if (mouseButton == java.awt.event.MouseEvent.BUTTON1) {
                        if (open) {
                            // Closing needs the card's interlock or its override when closeMode is
                            // 2 or either series mode flag is set; otherwise an error dialog is
                            // shown and no command is sent.
                            if ((unit.closeMode == 2 || unit.series_707B_mode || unit.series_708B_mode)
                                    && !parent.getInterlock() && !parent.getInterlockOverride()) {
                                JOptionPane.showMessageDialog(
                                        this,
                                        "Interlock or Override must be enabled for specified slot.",
                                        "Error Message", JOptionPane.ERROR_MESSAGE);
                            } else {
                                if (!forbidden) {
                                    // 1 requests close and 0 requests open, the same codes
                                    // setChannelState accepts.
                                    unit.chanOp(id, 1);
                                    operating();
                                } else {
                                    JOptionPane.showMessageDialog(
                                            this, "Forbidden Channel (" + name + ").",
                                            "Error Message", JOptionPane.ERROR_MESSAGE);
                                }
                            }
                        } else {
                            // Opening goes out without the interlock or forbidden checks that
                            // closing needs.
                            unit.chanOp(id, 0);
                            operating();
                        }
                    } else {
                        // Any non-left button, such as the right button named in the tooltip,
                        // opens the channel's configuration through the Unit.
                        unit.showChanObjGUI(id);
                    }
                }
            } else {
                // View-only units never receive a command; a press anywhere in the panel asks for
                // login instead.
                unit.instLogin();
            }
        } else {
            JOptionPane.showMessageDialog(this, "Channel (" + name + ") is not active.", "Error Message", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Marks a command in flight; paint shows the cell gray until setChannelState clears op.
     */
    private void operating() {
        op = true;
        repaint();
    }

    /** check whether the click hits the dot */
    private boolean validateClickArea(final int X, final int Y) {
        // Bounds are inclusive. For a 50 by 50 cell after paint, a press at (25, 30) lies inside x
        // 12..37 and y 25..50, while (5, 30) is rejected.
        boolean ok = false;

        if (X >= click[0] && X <= click[1]
                && Y >= click[2] && Y <= click[3]) {
            ok = true;
        }

        return ok;
    }

    /**
     * Only ever moves the state to open and leaves op as it is.
     */
    public void openChannel() {
        if (!open) {
            open = !open;
            repaint();
        }
    }

    /**
     * State 0 opens and 1 closes; any other value only clears op. A repaint happens when a command
     * was in flight, to drop the gray, or when open flipped, so a repeated report of the same
     * state with op already false draws nothing.
     */
    public void setChannelState(final int state) {
        /** Animation Trigger - Beginning */
        final boolean opCopy = op;
        /** Update switch state - Changed Trigger */
        boolean updated = false;

        // Cleared before the comparison, so every report ends the gray operating look.
        op = false;

        if (state == 0 && !open) {
            open = !open;
            updated = true;
        } else if (state == 1 && open) {
            open = !open;
            updated = true;
        }

        /**
         * Repaint either at the beginning or at the end of the animation or both
         */
        if (opCopy || updated) {
            repaint();
        }
    }

    public int getChannelState() {
        return 0;
    }

    /**
     * Applies the same state codes but repaints unconditionally, whatever the prior op and open
     * values.
     */
    public void setChannelState(final boolean validated, final int state) {
        op = false;

        if (state == 0 && !open) {
            open = !open;
        } else if (state == 1 && open) {
            open = !open;
        }

        repaint();
    }

    @Override
    public void setForbidden(boolean forbidden) {
        this.forbidden = forbidden;
        repaint();
    }

    @Override
    public boolean getForbidden() {
        return this.forbidden;
    }

    public void setChannelValue(long channel, double value, boolean multi_chan) {
    }

    public void setMode(final int mode) {
    }

    public int getMode() {
        return 0;
    }

    public void setOutput_enable(final int b) {
    }

    public int getOutput_enable() {
        return 0;
    }

    /**
     * Repaints only when either value differs, so repeated identical calls do not redraw.
     */
    public void set4Pole(final int active_pole, final boolean active) {
        /** repaint the jumpers when changing the poles */
        boolean state_change = false;

        if (this.active_pole != active_pole) {
            this.active_pole = active_pole;
            state_change = true;
        }

        if (this.active != active) {
            this.active = active;
            state_change = true;
        }

        if (state_change) {
            repaint();
        }
    }

    /**
     * Dummy declaration, does nothing here
     */
    public void set1Pole(final int active_pole, final boolean active) {
    }

    /**
     * Draws in a fixed order: wires in black, gray or light gray, then the dot and any interlock
     * lines, pink when forbidden, then the red label in the area above the crossing.
     */
    @Override
    public void paint(Graphics g) {
        /** clean subrectangle */
        g.clearRect(0, 0, wireW, wireH);

        /** common parameter for all derived set4Pole methods */
        click[0] = wireW / 4;
        // For a 50 by 50 cell the click area becomes x 12..37 and y 25..50, around and below the
        // dot.
        click[1] = wireW * 3 / 4;
        click[2] = wireH / 2;
        click[3] = wireH;

        /** set color for init, OP and open states */
        g.setColor(!op ? Color.BLACK : Color.GRAY);

        /** set color for inactive switch state */
        if (!active) {
            g.setColor(java.awt.Color.lightGray);
        }

        // Pass 0 draws the left ends of both horizontal wires and the left vertical wire; pass 1
        // draws the right ends and the right vertical wire, leaving a gap between the points
        // around the dot.
        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                if (active_pole != 1) {
                    /** draw left side 0/1 */
                    g.drawLine(initX, wireY[2 * i], wireX[2 * i], wireY[2 * i]);
                    /** draw left side 2/3 */
                    g.drawLine(initX, wireY[2 * i + 1], wireX[2 * i + 1], wireY[2 * i + 1]);
                } else {
                    // Single-pole view draws one horizontal line one pixel above 3*wireH/4,
                    // stopping dotR short of the center; for a 60 by 40 cell with dotR 4 it runs
                    // from x 0 to 26 at y 29.
                    g.drawLine(initX, wireH / 2 + wireH / 4 - 1, wireW / 2 - dotR, wireH / 2 + wireH / 4 - 1);
                }
                if (active_pole != 1) {
                    /** draw top side 0/1 */
                    g.drawLine(wireX[2 * i], initY, wireX[2 * i], wireY[2 * i]);
                    /** Trim Height */
                    if (!trim_bottom) {
                        /** draw bottom side 2/3 */
                        g.drawLine(wireX[2 * i + 1], wireY[2 * i + 1], wireX[2 * i + 1], wireH);
                    }
                } else {
                    // The vertical wire is broken around the dot: for 60 by 40 with dotR 4, the
                    // upper part ends at y 25 and the lower part starts at y 34.
                    g.drawLine(wireW / 2, 0, wireW / 2, wireH / 2 + wireH / 4 - dotR - 1);
                    g.drawLine(wireW / 2, wireH / 2 + wireH / 4 + dotR, wireW / 2, wireH);

                }
            } else {
                if (active_pole != 1) {
                    if (!trim_right) {
                        /** draw right side 0/1 */
                        g.drawLine(wireX[2 * i], wireY[2 * i], wireW, wireY[2 * i]);
                        /** draw right side 2/3 */
                        g.drawLine(wireX[2 * i + 1], wireY[2 * i + 1], wireW, wireY[2 * i + 1]);
                    }
                } else {
                    g.drawLine(wireW / 2 + dotR, wireH / 2 + wireH / 4 - 1, wireW, wireH / 2 + wireH / 4 - 1);
                }
                if (active_pole != 1) {
                    /** draw top side 1/2 */
                    g.drawLine(wireX[2 * i + 1], initY, wireX[2 * i + 1], wireY[2 * i + 1]);
                    /** Trim Height */
                    if (!trim_bottom) {
                        /** draw bottom side 0/3 */
                        g.drawLine(wireX[2 * i], wireY[2 * i], wireX[2 * i], wireH);
                    }
                }
            }
        }

        /** set pink color for forbidden op state */
        if (forbidden) {
            // Pink affects only the dot and interlock lines drawn after this; the wires already
            // used the earlier color.
            g.setColor(new Color(219, 112, 147));
        }

        /**
         * OP state draws circle,
         * CL state fills circle,
         */
        if (open) {
            // Dot center y is the mean of points 0 and 2, one above and one below the crossing;
            // for 50 by 50 that is (33+40)/2 = 36, with radius 5 around x 25.
            g.drawOval(wireW / 2 - dotR, (wireY[0] + wireY[2]) / 2 - dotR, 2 * dotR, 2 * dotR);

            /** Overlaying 2 slanting lines when Interlock is enabled */
            if (parent.getInterlock() || parent.getInterlockOverride()) {
                for (int i = 0; i < 2; i++) {
                    // Each pass joins opposite points, 0 to 2 and then 1 to 3, so the two lines
                    // form an X across the open dot.
                    g.drawLine(wireX[i] + 1, wireY[i], wireX[i + 2], wireY[i + 2]);
                }
            }
        } else {
            /** Set black color for inactive CL state. */
            if (!active && !forbidden) {
                g.setColor(Color.BLACK);
            }

            g.fillOval(wireW / 2 - dotR, (wireY[0] + wireY[2]) / 2 - dotR, 2 * dotR, 2 * dotR);

            /** restore proper color */
            g.setColor(!op ? java.awt.Color.BLACK : java.awt.Color.GRAY);

            if (!active) {
                g.setColor(java.awt.Color.lightGray);
            }
        }

        /** draw label chunks */
        g.setFont(Utility.Dialog_12);
        // The label is always red, independent of the active and op colors.
        g.setColor(Utility.SWITCH_RED);

        /** search for next line for long string */
        final char[] chunk = name.toCharArray();
        final int lblType = 0;
        Font font = g.getFont();
        /** 11 is the current switch name font size */
        g.setFont(new Font(font.getName(), font.getStyle(), 11));
        final FontMetrics fm = g.getFontMetrics(g.getFont());

        /** beginning label indicator */
        final int begin[] = new int[3];
        /** lbl length indicator */
        final int lbl[] = new int[3];
        /** line counter */
        int lin = 0;

        /** search for next line for long string */
        int len;

        // Measures from the start of the current line up to, not including, character i; once that
        // exceeds wireW it records the width and starts the next line one character back at i - 1.
        // begin has three slots, so at most two breaks are taken. Example with 7 pixel characters,
        // wireW 60 and a 13 character name: the width reaches 63 at i = 9, so lbl[0] = 63 and
        // begin[1] = 8; the rest stays under 60, so lin remains 1.
        for (int i = 0; i < chunk.length; i++) {
            len = fm.charsWidth(chunk, begin[lin], i - begin[lin]);
            if (len > wireW && lin < begin.length - 1) {
                /** set lbl field for current lbl */
                lbl[lin] = len;

                /** position head next lbl var for new lbl */
                begin[++lin] = i - 1;
            }
        }

        switch (lin) {
            case 0:
                // The whole name fits on one line: its width is measured, a strip of height charH
                // just above the baseline is cleared, and the name is drawn with its baseline half
                // a line above point 0.
                lbl[lin] = fm.charsWidth(chunk, 0, chunk.length);

                /** clear first line, move the string up */
                g.clearRect(0, wireY[0] - charH - charH / 2, lbl[lin] - 2, charH);
                g.drawString(name, 0, wireY[0] - charH / 2);
                break;
            // Two lines: begin[2] is set to the name length so the second line runs to the end; in
            // the example above the lines are characters 0 to 7 and 8 to 12, and lbl[1] is 35.
            case 1:
                /** array needs to be dynamically allocated */
                begin[lin + 1] = chunk.length;

                /** find line dims/length */
                lbl[lin] = fm.charsWidth(chunk, begin[lin], begin[lin + 1] - begin[lin]);

                switch (lblType) {
                    case 0:
                        /** upper area adjustment */
                        int offset = 0;

                        /** self-centering */
                        if (1 == active_pole) {
                            offset += 6;
                        }

                        int shift = fm.getHeight();

                        /** clean label area */
                        g.clearRect(0, 0, wireW, shift);

                        // The first line's baseline sits one and a half lines above point 0 and
                        // the second half a line above it, each moved down slightly in single-pole
                        // view.
                        g.drawString(name.substring(begin[0], begin[1]), 0, wireY[0] - charH - charH / 2 + offset);
                        /** middle area adjustment */
                        offset = 0;

                        /** self-centering */
                        if (1 == active_pole) {
                            offset += 4;
                        }

                        // Clears only as wide as the second line, lbl[1], before drawing it.
                        g.clearRect(0, wireY[0] - charH / 2 + offset - charH / 2 - 2, lbl[1], shift - charH / 2 + 2);
                        g.drawString(name.substring(begin[1], begin[2]), 0, wireY[0] - charH / 2 + offset);
                        break;
                }
                break;
            // Three or more lines' worth: two parts are drawn, the second ending at begin[2] + 1,
            // and execution continues into default, which writes "..." half a line below point 0
            // in place of the rest of the name.
            case 2:
                g.clearRect(0, wireY[0] - 2 * charH - charH / 2, lbl[0], charH);
                g.drawString(name.substring(begin[0], begin[1]), 0, wireY[0] - charH - charH / 2);

                g.clearRect(0, wireY[0] - charH - charH / 2, lbl[1], charH);
                g.drawString(name.substring(begin[1], begin[lin] + 1), 0, wireY[0] - charH / 2);
            default:
                g.drawString("...", 0, wireY[0] + charH / 2);
                break;
        }
    }

    /** Draws a dashed line from (x1, y1) to (x2, y2) */
    protected void drawDashline(
            final int x1, final int y1, final int x2, final int y2, final int ddashes, final int bdashes, Graphics g) {
        // Splits the span into ddashes*(bdashes+1)+1 steps computed in integer arithmetic, so each
        // step truncates toward zero; drawing starts one step in, each dash covers bdashes steps
        // and is followed by a one-step gap. Example: dx 100, ddashes 4, bdashes 2 gives 13 steps
        // of 7 pixels, with dashes from x1+7 to x1+21, then x1+28 to x1+42, and so on.
        final int dx = x2 - x1;
        final int dy = y2 - y1;

        double x = x1;
        double y = y1;
        double dashlinedx = dx / (ddashes * (bdashes + 1) + 1);
        double dashlinedy = dy / (ddashes * (bdashes + 1) + 1);

        x = x + dashlinedx;
        y = y + dashlinedy;

        for (int i = 0; i < ddashes; i++) {
            g.drawLine((int) x, (int) y, (int) (x + dashlinedx * bdashes), (int) (y + dashlinedy * bdashes));
            x = x + dashlinedx * (bdashes + 1);
            y = y + dashlinedy * (bdashes + 1);
        }
    }

    public void setParent(SwitchCard scParent) {
        parent = scParent;
    }

    /** Trim the wires at the bottom of the switch card */
    public void trim_bottom_wires() {
        // No repaint is requested here, so the trimmed wires disappear on the next paint.
        trim_bottom = true;
    }

    /** Trim the wires at the right side of the switch card */
    public void trim_right_wires() {
        trim_right = true;
    }

    /** main testing method */
    public static void main(String args[]) {
        // Builds a 60 by 40 single-pole cell named LONGLABELTEST and shows it in a frame on the
        // event dispatch thread.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                matrixCross jC = new matrixCross(60, 40, "LONGLABELTEST", 11011, true);
                jC.setSize(150, 80);
                jC.setVisible(true);

                javax.swing.JFrame jf = new javax.swing.JFrame();
                jf.add(jC);
                jf.setVisible(true);
            }
        });
    }
}
