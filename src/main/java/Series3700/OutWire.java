/*
 * Draws a pair of wires, "hi" at one third and "lo" at two thirds of the panel height, with two
 * text labels placed by hand on a panel without a layout manager. Every constructor stores its
 * sizes, flags and names, then calls initComponents, which creates the labels and measures the
 * font. It then calls init, which needs those measures to compute the spacing and place the
 * labels. paintComponent reads the end, first, vertical, showWires and all2Hi flags to choose what
 * to draw, and the text setters change names and labels after construction.
 */
package Series3700;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JPanel;

final class OutWire extends JPanel {

    /**
     * With end set, the wires stop short and turn vertical, and the labels are right-aligned.
     */
    private boolean end = false;
    /**
     * Draws an open 4-pixel circle at the left end of each wire.
     */
    private boolean first = false;
    /**
     * Filled from the constructor argument named middle; for an end piece it sends the vertical
     * segments up to the top edge instead of down to the bottom.
     */
    private boolean vertical = false;
    /**
     * When false nothing is painted, and the labels take the full width, sit at half-height
     * spacing and use the smaller Dialog_9 font.
     */
    private boolean showWires = true;
    /**
     * Moves the second drop and its dot from the lo wire to the hi wire.
     */
    private boolean all2Hi = false;
    /**
     * Shifts the labels upward; for an end piece the hi label moves by charH/2 and the lo label by
     * charH.
     */
    private boolean showLabelUp = false;
    private final int initX = 0;
    private final int initY = 0;
    /**
     * Defaults to 125 by 50 unless a constructor passes other sizes.
     */
    private int wireW = 125;
    private int wireH = 50;
    private final int dotR = 2;
    /**
     * wireH / 3, or wireH / 2 when showWires is false; for a height of 50 the wires sit at y 16
     * and 32.
     */
    private int wireSpacing;  //separate two wires in a group
    /**
     * (wireW - 16) / 7; a width of 125 gives 109 / 7 = 15 after integer division.
     */
    private int switchW;
    private int charW, charH;
    private String nameHi = "";
    private String nameLo = "";
    private JLabel lblHi, lblLo;

    public OutWire() {

        initComponents();
        init();
    }

    public OutWire(String nameHi, String nameLo) {

        this.nameHi = nameHi;
        this.nameLo = nameLo;
        initComponents();
        init();
    }

    public OutWire(String nameHi, String nameLo, boolean showLabelUp) {
        this.nameHi = nameHi;
        this.nameLo = nameLo;
        this.showLabelUp = showLabelUp;
        initComponents();
        init();
    }

    public OutWire(int width, int height) {
        wireW = width;
        wireH = height;

        initComponents();
        init();
    }

    public OutWire(int width, int height, String nameHi, String nameLo) {
        wireW = width;
        wireH = height;
        this.nameHi = nameHi;
        this.nameLo = nameLo;

        initComponents();
        init();
    }

    public OutWire(int width, int height, String nameHi, String nameLo, boolean showLabelUp) {
        wireW = width;
        wireH = height;
        this.nameHi = nameHi;
        this.nameLo = nameLo;

        this.showLabelUp = showLabelUp;

        initComponents();
        init();
    }

    public OutWire(boolean first, boolean end, boolean middle) {
        this.first = first;
        this.end = end;
        this.vertical = middle;

        initComponents();
        init();
    }

    public OutWire(boolean first, boolean end, boolean middle, String nameHi, String nameLo) {
        this.first = first;
        this.end = end;
        this.vertical = middle;
        this.nameHi = nameHi;
        this.nameLo = nameLo;
        initComponents();
        init();
    }

    public OutWire(boolean first, boolean end, boolean middle, String nameHi, String nameLo, boolean showLabelUp) {
        this.first = first;
        this.end = end;
        this.vertical = middle;
        this.nameHi = nameHi;
        this.nameLo = nameLo;
        this.showLabelUp = showLabelUp;
        initComponents();
        init();
    }

    public OutWire(boolean first, boolean end, boolean middle, int width, int height) {
        wireW = width;
        wireH = height;

        this.first = first;
        this.end = end;
        this.vertical = middle;

        initComponents();
        init();
    }

    public OutWire(boolean showWires, int width, int height, String nameHi, String nameLo) {
        wireW = width;
        wireH = height;

        this.showWires = showWires;
        this.nameHi = nameHi;
        this.nameLo = nameLo;

        initComponents();
        init();
    }

    public OutWire(boolean first, boolean end, boolean middle, int width, int height, String nameHi, String nameLo) {
        wireW = width;
        wireH = height;

        this.first = first;
        this.end = end;
        this.vertical = middle;
        this.nameHi = nameHi;
        this.nameLo = nameLo;

        initComponents();
        init();
    }

    public OutWire(boolean first, boolean end, boolean middle, int width, int height, String nameHi, String nameLo, boolean showLabelUp) {
        wireW = width;
        wireH = height;

        this.first = first;
        this.end = end;
        this.vertical = middle;
        this.nameHi = nameHi;
        this.nameLo = nameLo;
        this.showLabelUp = showLabelUp;
        initComponents();
        init();
    }

    private void init() {

        // Both are integer divisions, so sizes not divisible by 3 or 7 lose the remainder.
        wireSpacing = wireH / 3;
        switchW = (wireW - 16) / 7;

        // Room for the longer name: with charW 7 and the name "Override:OFF" (12 characters) the
        // width is 84.
        int labelWidth = charW * Math.max(nameHi.length(), nameLo.length());

        if (!showWires) {
            labelWidth = wireW;
            wireSpacing = wireH / 2;
            lblHi.setFont(Utility.Dialog_9);
            lblLo.setFont(Utility.Dialog_9);
        }

        // An empty name keeps the zero-height placeholder bounds from initComponents, so that
        // label shows nothing.
        if (nameHi.length() > 0) {
            if (end == true) {
                if (showLabelUp == true) {
                    // End pieces right-align the labels at wireW - labelWidth, around the panel's
                    // middle height.
                    lblHi.setBounds(wireW - labelWidth, wireH / 2 - charH * 3 / 2, labelWidth, charH);
                } else {
                    lblHi.setBounds(wireW - labelWidth, wireH / 2 - charH, labelWidth, charH);
                }
            } else {
                // Otherwise the hi label sits 5 pixels in, with its bottom on the hi wire.
                lblHi.setBounds(initX + 5, initY + wireSpacing - charH, labelWidth, charH);
            }
        }

        if (nameLo.length() > 0) {
            if (end == true) {
                if (showLabelUp == true) {
                    lblLo.setBounds(wireW - labelWidth, wireH / 2 - charH, labelWidth, charH);
                } else {
                    lblLo.setBounds(wireW - labelWidth, wireH / 2, labelWidth, charH);
                }
            } else {
                // For a height of 50, showLabelUp puts the lo label's bottom at y 34, with its
                // text mostly above the lo wire at 32. Otherwise its top is at 32, so it hangs
                // below the wire.
                if (showLabelUp == true) {
                    lblLo.setBounds(initX, wireH - wireSpacing - charH, labelWidth, charH);
                } else {
                    lblLo.setBounds(initX + 5, wireH - wireSpacing - 2, labelWidth, charH);
                }
            }
        }

    }

    private void initComponents() {
        lblHi = new JLabel();
        lblLo = new JLabel();
        // Without a layout manager, the bounds set in init stay as given.
        this.setLayout(null);

        this.setBackground(Color.white);
        this.setPreferredSize(new Dimension(wireW, wireH));
        this.setBounds(0, 0, wireW, wireH);

        Font f = this.getFont();
        // Labels use the panel font two points smaller, while charW and charH are measured with
        // the full-size panel font.
        lblHi.setFont(new Font(f.getName(), f.getStyle(), f.getSize() - 2));

        charW = lblHi.getFontMetrics(f).charWidth('0');
        charH = lblLo.getFontMetrics(f).getHeight();

        lblHi.setFocusable(false);

        lblHi.setText(nameHi);
        // Placeholder bounds with zero height, which init replaces when the name is non-empty.
        lblHi.setBounds(0, 0, 25, 0);

        this.add(lblHi);
        lblLo.setFont(lblHi.getFont());
        lblLo.setFocusable(false);

        lblLo.setText(nameLo);

        this.add(lblLo);
        lblLo.setBounds(0, 5, 25, 0);
    }

    @Override
    protected void paintComponent(Graphics g) {

        // Fixed coordinates are used, and labels are absolutely positioned. The panel has no
        // layout manager, so the bounds set on each child are kept.
        g.clearRect(0, 0, wireW, wireH);

        // half centers lines within a switch column; it is 7 for switchW 15.
        int half = switchW / 2;

        if (showWires == true) {

            if (end == true) {

                // With switchW 15, the hi wire stops at x 11 and the lo wire at x 26, where each
                // turns vertical.
                g.drawLine(initX, initY + wireSpacing, initX + half + 4, initY + wireSpacing);
                g.drawLine(initX, initY + 2 * wireSpacing, initX + switchW + half + 4, initY + 2 * wireSpacing);

                if (vertical == true) {
                    g.drawLine(initX + half + 4, initY, initX + half + 4, initY + wireSpacing);
                    g.drawLine(initX + switchW + half + 4, initY, initX + switchW + half + 4, initY + 2 * wireSpacing);
                } else {
                    g.drawLine(initX + half + 4, initY + wireSpacing, initX + half + 4, wireH);
                    g.drawLine(initX + switchW + half + 4, initY + 2 * wireSpacing, initX + switchW + half + 4, wireH);
                }
            } else {

                // Middle pieces run both wires across the full width; the first piece starts them
                // after the 4-pixel circles.
                if (first == false) {
                    g.drawLine(initX, initY + wireSpacing, wireW, initY + wireSpacing);
                    g.drawLine(initX, initY + 2 * wireSpacing, wireW, initY + 2 * wireSpacing);
                } else if (first == true) {
                    g.drawOval(initX, initY + wireSpacing - 2, 4, 4);
                    g.drawOval(initX, initY + 2 * wireSpacing - 2, 4, 4);
                    g.drawLine(initX + 4, initY + wireSpacing, wireW, initY + wireSpacing);
                    g.drawLine(initX + 4, initY + 2 * wireSpacing, wireW, initY + 2 * wireSpacing);
                }

                // Drops fall from the wires to the bottom edge at columns 5 and 6, x 94 and 109
                // for switchW 15. Each dot is offset 2 pixels left and up so its 4-pixel circle is
                // centered on the junction.
                g.drawLine(initX + 5 * switchW + 12 + half, initY + wireSpacing, initX + 5 * switchW + 12 + half, wireH);
                if (all2Hi == true) {
                    g.drawLine(initX + 6 * switchW + 12 + half, initY + wireSpacing, initX + 6 * switchW + 12 + half, wireH);
                } else {
                    g.drawLine(initX + 6 * switchW + 12 + half, initY + 2 * wireSpacing, initX + 6 * switchW + 12 + half, wireH);
                }

                g.fillOval(initX + 5 * switchW + 10 + half, initY + wireSpacing - 2, 4, 4);
                if (all2Hi == true) {
                    g.fillOval(initX + 6 * switchW + 10 + half, initY + wireSpacing - 2, 4, 4);
                } else {
                    g.fillOval(initX + 6 * switchW + 10 + half, initY + 2 * wireSpacing - 2, 4, 4);
                }
            }

        }
    }

    /**
     * Splits the segment into power * (length + 1) + 1 units and draws power dashes of length
     * units, separated by one-unit gaps. dx and dy are divided as integers before becoming
     * doubles. For (0,0) to (100,0) with power 3 and length 5, 100 / 19 = 5, so the dashes span x
     * 5–30, 35–60 and 65–90.
     */
    protected void drawDashline(int x1, int y1, int x2, int y2, int power, int length, Graphics g) {
        int dx = x2 - x1;
        int dy = y2 - y1;
        double linex = dx / (power * (length + 1) + 1);
        double liney = dy / (power * (length + 1) + 1);
        double drawx = (double) x1 + linex;
        double drawy = (double) y1 + liney;
        for (int i = 0; i < power; i++) {
            g.drawLine((int) drawx, (int) drawy, (int) (drawx + linex * length), (int) (drawy + liney * length));
            drawx += linex * ((double) length + 1);
            drawy += liney * ((double) length + 1);
        }
    }

    /**
     * Card numbers display one-based: card 0 with input true and override false gives
     * "Interlock1:ON" and "Override:OFF".
     */
    public void setIntBlockText(int card, boolean input, boolean override) {
        // The stored names and the label text are both updated here.
        nameHi = "Interlock" + (card + 1) + ((input == true) ? ":ON" : ":OFF");
        nameLo = "Override:" + ((override == true) ? "ON" : "OFF");
        lblHi.setText(nameHi);
        lblLo.setText(nameLo);
        repaint();
    }

    /**
     * Unlike setIntBlockText, the card number is used as given, and it is dropped when wires are
     * hidden: card 2 with input false gives "Interlock2:OFF", or "Interlock:OFF" without wires.
     */
    public void setInterlockText(int card, boolean input) {
        nameHi = "Interlock" + card + ((input == true) ? ":ON" : ":OFF");
        if (showWires == false) {
            nameHi = "Interlock" + ((input == true) ? ":ON" : ":OFF");
        }
        lblHi.setText(nameHi);

    }

    public void setOverrideText(boolean override) {
        nameLo = "Override:" + ((override == true) ? "ON" : "OFF");
        lblLo.setText(nameLo);
        repaint();

    }

    /**
     * Only changes which wire the second drop meets; repaint redraws it.
     */
    public void setAll2hi(boolean all2hi) {
        this.all2Hi = all2hi;
        repaint();
    }
}
