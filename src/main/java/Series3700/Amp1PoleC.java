/*
 * Draws one switch channel as a Swing panel with a column of three terminal dots, a short blade
 * that leans up when open and down when closed, and a COM line running to a horizontal backplane
 * line. Left clicks inside a hit box ask the parent card's Unit to close or open channel id. The
 * press then turns the drawing gray until setChannelState reports the new state, which sets open
 * and clears that pending flag. Right and middle clicks open the channel settings instead. The hit
 * box in click is rewritten on every paint. The handler needs setParent to have been called first.
 */
package Series3700;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JOptionPane;

public final class Amp1PoleC extends javax.swing.JPanel implements SW2PoleA {
    /*
     * This is the symbol of one pole with 3 channels implementation.
     * This is specifically for 1 pole with 3 channels.
     */

    private boolean op = false; // changes if user clicked and operation was requested
    private SwitchCard parent;

    private final int lblLines = 2;
    /**
     * When true the backplane line runs to the right edge of the panel; when false it stops at the
     * COM vertical.
     */
    private boolean connectTB = true; // true: connect to Backplane

    private int wireW = 125;
    private int wireH = 50; // used for initialization

    private final int space = 0;

    private final int initX = 0, initY = 0;  // initial position

    /**
     * Hit box as {left, right, top, bottom}, all inclusive; it starts as the whole panel, {0, 125,
     * 0, 50} with default sizes, and paintComponent narrows it.
     */
    private final int[] click = new int[]{initX + space, initX + space + wireW, initY + space, initY + space + wireH};

    private final int dotR = 2;

    private int wireSpacing;
    private int switchW;

    /**
     * Current switch state; true means open, and it is changed only by setChannelState or
     * openChannel, never by the click itself.
     */
    private boolean open = true;

    /**
     * Width and height of one label character, measured in initComponents and used for label
     * placement and name wrapping.
     */
    private int charW, charH;

    public String name = "";
    private String nameNC = "NC";
    private String nameOut = "NO";
    private final String nameCom = "COM";

    /**
     * Channel number passed to the Unit for chanOp and showChanObjGUI.
     */
    private int id;
    private boolean forbidden = false;

    /** Creates new form Amp1PoleC */
    public Amp1PoleC() {
        // initComponents must run before init, because init sizes the labels from charW and charH,
        // which initComponents measures.
        initComponents();
        init();
    }

    public Amp1PoleC(String nameNC, String nameOut) {
        // Fields are assigned before initComponents because it reads nameNC, nameOut, name, wireW
        // and wireH when it builds the labels and the preferred size.
        this.nameNC = nameNC;
        this.nameOut = nameOut;
        initComponents();
        init();
    }

    public Amp1PoleC(int wireW, int wireH) {
        this.wireW = wireW;
        this.wireH = wireH;

        initComponents();
        init();
    }

    public Amp1PoleC(int wireW, int wireH, String nameNC, String nameOut) {
        this.wireW = wireW;
        this.wireH = wireH;

        this.nameNC = nameNC;
        this.nameOut = nameOut;

        initComponents();
        init();
    }

    public Amp1PoleC(String name) {
        this.name = name;
        initComponents();
        init();
    }

    public Amp1PoleC(String name, String nameNC, String nameOut) {
        this.name = name;
        this.nameNC = nameNC;
        this.nameOut = nameOut;

        initComponents();
        init();
    }

    public Amp1PoleC(String name, int wireW, int wireH) {
        this.name = name;
        this.wireW = wireW;
        this.wireH = wireH;

        initComponents();
        init();
    }

    public Amp1PoleC(String name, int wireW, int wireH, int id) {
        this.name = name;
        this.wireW = wireW;
        this.wireH = wireH;

        this.id = id;

        initComponents();
        init();
    }

    public Amp1PoleC(String name, int wireW, int wireH, int id, boolean connectTB) {
        this.name = name;
        this.wireW = wireW;
        this.wireH = wireH;

        this.id = id;
        this.connectTB = connectTB;

        initComponents();
        init();
    }

    public Amp1PoleC(String name, int wireW, int wireH, String nameNC, String nameOut) {
        this.name = name;
        this.wireW = wireW;
        this.wireH = wireH;

        this.nameNC = nameNC;
        this.nameOut = nameOut;

        initComponents();
        init();
    }

    private void init() {

        // With the defaults wireH 50 and lblLines 2, the spacing is 50 / 3 = 16, and switchW is
        // (125 - 0 - 4 - 12) / 7 = 15 by integer division.
        wireSpacing = (wireH - space) / (lblLines + 1);
        switchW = (wireW - space * 2 - dotR * 2 - 2 * 6) / 7;

        // The name is painted in paintComponent, so the JLabel starts blank and only
        // updateLabel(boolean, String) puts text in it.
        label.setText("");
        int w = charW * nameNC.length();
        // The terminal labels stack one wireSpacing apart at x = switchW - 2, so they sit on the
        // rows at y 1, 17 and 33 with the defaults.
        lblNC.setBounds(initX + switchW - 2, initY + 1, w, charH);
        w = charW * nameOut.length();
        lblOut.setBounds(initX + switchW - 2, initY + wireSpacing + 1, w, charH);
        // COM gets twice its text width, which replaces the zero size given in initComponents.
        w = charW * nameCom.length() * 2;
        lblCom.setBounds(initX + switchW - 2, initY + wireSpacing * 2 + 1, w, charH);
    }

    @Override
    public void updateLabel(String s) {
        // Only the painted name changes here; the JLabel text stays as it was.
        name = s;
        repaint();
    }

    @Override
    public void updateLabel(boolean y, String s) {
        name = s;
        label.setText(s);
        repaint();
    }

    @Override
    public void setChannelState(int s) {
        op = false;
        if (s == 0 && !open) {
            open = !open;
            repaint();
        } else if (s == 1 && open) {
            open = !open;
            repaint();
        } else {
            repaint();
        }
    }

    @Override
    public int getChannelState() {
        return 0;
    }

    @Override
    public void setChannelState(boolean bl, int s) {
        op = false;
        if (s == 0 && !open) {
            open = !open;
            repaint();
        } else if (s == 1 && open) {
            open = !open;
            repaint();
        } else {
            repaint();
        }
    }

    @Override
    public void set4Pole(int a, boolean b) {
        // Empty. No 4Pole
    }

    @Override
    public void set1Pole(int a, boolean b) {
        // Empty. No 1Pole
    }

    @Override
    public void setForbidden(boolean b) {
        forbidden = b;
        repaint();
    }

    @Override
    public boolean getForbidden() {
        return forbidden;
    }

    @Override
    public void setChannelValue(long c, double d, boolean bl) {
        // Empty. No Dmm
    }

    @Override
    public void setMode(int m) {
        // Empty. No Scan/Config
    }

    @Override
    public int getMode() {
        return 0;
    }

    @Override
    public void setOutput_enable(int a) {
        // Empty. No Scan/Config
    }

    @Override
    public int getOutput_enable() {
        return 0;
    }


    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        label = new javax.swing.JLabel();
        lblNC = new javax.swing.JLabel();
        lblOut = new javax.swing.JLabel();
        lblCom = new javax.swing.JLabel();

        // A null layout is used, so every child keeps the absolute bounds set here and in init.
        setLayout(null);

        setBackground(java.awt.Color.white);
        setToolTipText("Left click to OPEN/CLOSE switch to Backplane.");
        setFont(Utility.Arial_10);
        setPreferredSize(new java.awt.Dimension(100, 80));
        // This second call replaces the 100 x 80 preferred size with the wire dimensions.
        setPreferredSize(new java.awt.Dimension(wireW, wireH));
        // The listener reacts on press, not on release or a full click.
        addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mousePressed(java.awt.event.MouseEvent evt) {
                formMouseClicked(evt);
            }
        });

        Font fnt = this.getFont();
        label.setFont(new Font(fnt.getName(), fnt.getStyle(), fnt.getSize() - 2));

        // Both metrics come from the panel font, not the reduced label font set just above; a
        // width of 'w' plus 2 pixels is the per-character step.
        charW = label.getFontMetrics(fnt).charWidth('w') + 2;
        charH = label.getFontMetrics(fnt).getHeight();

        label.setFont(Utility.Dialog_11);
        label.setFocusable(false);
        label.setText(name);
        add(label);
        label.setBounds(0, 0, 40, 15);

        lblNC.setFont(Utility.Arial_8_bold);
        lblNC.setFocusable(false);
        lblNC.setText(nameNC);
        add(lblNC);
        lblNC.setBounds(30, 0, 40, 10);

        lblOut.setFont(Utility.Arial_8_bold);
        lblOut.setFocusable(false);
        lblOut.setText(nameOut);
        add(lblOut);
        lblOut.setBounds(30, 10, 40, 10);

        lblCom.setFont(Utility.Arial_8_bold);
        lblCom.setText(nameCom);
        add(lblCom);
        // Zero size keeps COM invisible until init gives it real bounds.
        lblCom.setBounds(30, 20, 0, 0);

    }// </editor-fold>//GEN-END:initComponents

    private void formMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_formMouseClicked
        int btn = evt.getButton();

        // parent must be set through setParent before the first press, because this line
        // dereferences it.
        Unit u = parent.getUnit();
        if (!u.getViewOnly()) {
            if (validateClickArea(evt.getX(), evt.getY())) {
                if (btn == java.awt.event.MouseEvent.BUTTON1) {
                    // Closing is blocked for a forbidden channel, but opening one that is already
                    // closed is still allowed.
                    if (open) {
                        if (!forbidden) {
                            u.chanOp(id, 1); // close
                            // The local state is not toggled here; the panel only turns gray until
                            // the state comes back through setChannelState.
                            operating();
                        } else {
                            JOptionPane.showMessageDialog(this, "Forbidden Channel (" + name + ").", "Error Message", JOptionPane.ERROR_MESSAGE);
                        }
                    } else {
                        u.chanOp(id, 0); // open
                        operating();
                    }
                } else {
                    u.showChanObjGUI(id); // for channel configurations
                }
            }
        } else {
            // When the GUI is only view and control on the instrument, need the
            // user to login to the instrument.
            u.instLogin();
        }
    }//GEN-LAST:event_formMouseClicked

    private void operating() {
        op = true;
        repaint();
    }

    private boolean validateClickArea(int x, int y) {
        boolean clicked = false;

        if (x >= click[0] && x <= click[1] && y >= click[2] && y <= click[3]) {
            clicked = true;
        }

        return clicked;
    }

    protected @Override
    void paintComponent(java.awt.Graphics g) {
        // Clearing the whole wire area matters, because the blade moves between two positions and
        // the old one would stay visible.
        g.clearRect(0, 0, (int) wireW, (int) wireH);

        g.setColor(op ? Color.GRAY : Color.BLACK);

        int gap = wireSpacing;
        int x1 = initX + space + switchW / 2;
        int lineX = x1 + 2 * dotR; // start of the switch lines
        // y1 is the backplane row, 2 + 16 = 18 with the defaults, which is the same value
        // getTBCenterY returns.
        int y1 = initY + dotR + space + gap; // backplane line

        // draw 3 dots
        g.drawOval(x1, initY + gap / 2, 2 * dotR, 2 * dotR);
        g.drawOval(x1, initY + gap * 3 / 2, 2 * dotR, 2 * dotR);
        g.drawOval(x1, initY + gap * 5 / 2, 2 * dotR, 2 * dotR);

        // draw 3 switches. Any other lines go first!
        Color color = g.getColor();

        if (forbidden) {
            Color pink = new java.awt.Color(219, 112, 147);
            g.setColor(pink); // pink
        }

        int fillX, fillY;
        int fd = 1; // filled dot extra pixel size
        // Only two passes run: the second column, with an outline top dot and a middle dot that is
        // filled when closed, then the dot at the blade pivot.
        for (int i = 1; i < 3; i++) { // Omit NO
            if (i == 1) {
                // NC
                x1 += dotR + 2 * switchW + dotR;
                // With defaults x1 goes from 7 to 7 + 2 + 30 + 2 = 41, so the hit box starts at x
                // 20.
                click[0] = initX + space + x1 / 2; // left edge of the click area

                fillX = initX + x1 - fd;
                fillY = initY + gap * 3 / 2 - fd;

                g.drawOval(initX + x1, initY + gap / 2, 2 * dotR, 2 * dotR);
                if (open) {
                    g.drawOval(initX + x1, initY + gap * 3 / 2, 2 * dotR, 2 * dotR);
                } else {
                    g.fillOval(fillX, fillY, 2 * (dotR + fd), 2 * (dotR + fd)); // filled
                }
            } else if (i == 2) {
                // C
                x1 += dotR + switchW + dotR;

                fillX = initX + x1 - fd;
                fillY = initY + gap - fd;

                if (open) {
                    g.drawOval(initX + x1, initY + gap, 2 * dotR, 2 * dotR);
                } else {
                    g.fillOval(fillX, fillY, 2 * (dotR + fd), 2 * (dotR + fd)); // filled
                }
            }
        }
        // Restores the wiring color so that the pink used for a forbidden channel applies only to
        // the dots.
        g.setColor(color);

        // Switch lines - draw from the first dots to the switch
        g.drawLine(lineX, y1 - gap / 2, lineX + 2 * switchW, y1 - gap / 2);
        g.drawLine(lineX, y1 + gap / 2, lineX + 2 * switchW, y1 + gap / 2);

        // COM line and the vertical line up to the backplane line
        int comX = initX + space + 4 * dotR + 5 * switchW;
        g.drawLine(lineX, y1 + gap * 3 / 2, comX, y1 + gap * 3 / 2);
        g.drawLine(comX, y1, comX, y1 + gap * 3 / 2);

        // The hit box spans half a gap above and below the backplane row, 10 to 26 with defaults,
        // so it covers the blade area.
        click[2] = y1 - gap / 2 - space;
        click[3] = y1 + gap / 2 + space;
        click[1] = comX;

        if (connectTB) {
            g.drawLine(initX + space + 2 * dotR + 4 * switchW, y1, wireW, y1);
        } else {
            g.drawLine(initX + space + 2 * dotR + 4 * switchW, y1, comX, y1);
        }

        // Short switch line (marks open or closed)
        x1 = lineX + 2 * dotR + 2 * switchW;
        if (forbidden) {
            Color pink = new java.awt.Color(219, 112, 147);
            g.setColor(pink); // pink
        }
        if (open) {
            g.drawLine(x1, y1 - gap / 2, x1 + switchW, y1);
        } else {
            g.drawLine(x1, y1 + gap / 2, x1 + switchW, y1);
        }
        g.setColor(color);

        // Label
        g.setFont(Utility.Dialog_12);
        g.setColor(Utility.SWITCH_RED);

        // draw up to two lines only, truncate the rest and add '...'

        int numWord = Math.min(wireW / charW, 8); // 8 is maximum that can be fit within a line
        // With 8 characters per line, a 10-character name gives numLine 1 and remainWord 2, so it
        // prints 8 characters and then 2 on the second line. A 19-character name gives two full
        // lines plus "...", a 16-character name gives two lines and no ellipsis, and an empty name
        // takes the single-line branch.
        int numLine = name.length() / numWord;
        int remainWord = name.length() % numWord;
        int currentLine = 0;
        if (numLine > 0) { // more than one line
            StringBuffer sb = new StringBuffer(name);

            for (; currentLine < Math.min(numLine, 2); currentLine++) {
                g.drawString(sb.substring(currentLine * numWord, (currentLine + 1) * numWord >= sb.length() ? sb.length() : (currentLine + 1) * numWord), initX + wireW - charW * numWord, initY + charH * 3 / 4 + currentLine * charH);
            }
            if (currentLine == 2) { // only 2 lines
                if (remainWord > 0) { // truncate the rest
                    g.drawString("...", initX, initY + charH * 3 / 4 + currentLine * charH);
                }
            } else { // remainder on the second line
                // Reached only when numLine is 1, so the leftover characters go on the second row
                // at y = charH * 3/2.
                g.drawString(sb.substring(currentLine * numWord, name.length()), initX + wireW - charW * numWord, initY + charH * 3 / 2);
            }
        } else { // single line
            g.drawString(name, initX + wireW - charW * numWord, initY + charH * 3 / 4 + currentLine * charH);
        }

    }

    public int getTBCenterY() {
        // Gives the same backplane y as paintComponent, so that outside code can line up its own
        // wiring with this symbol.
        return initY + dotR + space + wireSpacing;
    }

    public int getTBVSpacing() {
        return wireSpacing;
    }

    public int getDotR() {
        return dotR;
    }

    /**
     * Unlike setChannelState, this only ever opens the switch and leaves op untouched.
     */
    public void openChannel() {
        if (!open) {
            open = !open;
            repaint();
        }
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // A demo that shows one default symbol in a frame; parent is not set, so a press on it
        // would reach a null parent.
        java.awt.EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
                Amp1PoleC amp1poleC = new Amp1PoleC();
                amp1poleC.setSize(150, 80);
                amp1poleC.setVisible(true);

                javax.swing.JFrame jf = new javax.swing.JFrame();
                jf.add(amp1poleC);
                jf.setVisible(true);
            }
        });
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel label;
    private javax.swing.JLabel lblCom;
    private javax.swing.JLabel lblNC;
    private javax.swing.JLabel lblOut;

    // End of variables declaration//GEN-END:variables

    public void setParent(SwitchCard card) {
        this.parent = card;
    }
}
