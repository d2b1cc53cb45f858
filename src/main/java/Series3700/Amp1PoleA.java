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

public final class Amp1PoleA extends JPanel implements SW2PoleA {
    private boolean op = false;
    private SwitchCard parent; 
    private final int lblLines = 2; // label can be of up to 2 lines
    private boolean showLabelUp = false; // show label above top dot as opposed to below bottom dot
    private boolean connectTB = true; // Indicates if switch should be extended and connected to top and bottom wires
    
    private int wireW = 125, wireH = 50; // width and height of wires
    /**
     * These defaults are copied when the object is created, before any constructor sets wireW or
     * wireH. paintComponent rewrites all four entries on every paint, so the click area only
     * matches the drawing after the first paint.
     */
    private final int[] click = {0, wireW, 0, wireH}; // Switch click area [x0, x1], [y0, y1]
    private final int initX = 0, initY = 0; // switch draw start point
    private final int dotR = 2; // dot radius
    private int wireSpacing, switchW; // vertical spacing between top and bottom wires, switch width
    private final double switchA = -Math.PI / 5; // switch angle (rad)
    private boolean open = true; // switch state
    private int charW, charH; // width and height of character
    
    public String name = ""; // label/hint text for switch
    private String nameHi = ""; // label for top of switch
    private String nameLo = ""; // label for bottom of switch
    private int id; // channel id
    private boolean forbidden = false; // switch restriction
    
    private JLabel label, lblHi, lblLo; // label components
    
    /**
     * Creates new form Amp1PoleA
     */
    public Amp1PoleA() {
        initComponents();
        init();
    }
    
    public Amp1PoleA(String nameHi, String nameLo) {
        this.nameHi = nameHi;
        this.nameLo = nameLo;
        initComponents();
        init();
    }
    
    public Amp1PoleA(String nameHi, String nameLo, boolean showLabelUp) {
        this.nameHi = nameHi;
        this.nameLo = nameLo;
        this.showLabelUp = showLabelUp;
        initComponents();
        init();
    }
    
    public Amp1PoleA(int wireW, int wireH) {
        this.wireW = wireW;
        this.wireH = wireH;
        
        initComponents();
        init();
    }
    
    public Amp1PoleA(int wireW, int wireH, String nameHi, String nameLo) {
        this.wireW = wireW;
        this.wireH = wireH;
        this.nameHi = nameHi;
        this.nameLo = nameLo;
        
        initComponents();
        init();
    }
    
    public Amp1PoleA(int wireW, int wireH, String nameHi, String nameLo, boolean showLabelUp) {
        this.wireW = wireW;
        this.wireH = wireH;
        this.nameHi = nameHi;
        this.nameLo = nameLo;
        this.showLabelUp = showLabelUp;
        
        initComponents();
        init();
    }
    
    public Amp1PoleA(String name) {
        this.name = name;
        
        initComponents();
        init();
    }
    
    public Amp1PoleA(String name, String nameHi, String nameLo) {
        this.name = name;
        this.nameHi = nameHi;
        this.nameLo = nameLo;
        
        initComponents();
        init();
    }
    
    public Amp1PoleA(String name, String nameHi, String nameLo, boolean showLabelUp) {
        this.name = name;
        this.nameHi = nameHi;
        this.nameLo = nameLo;
        this.showLabelUp = showLabelUp;
        
        initComponents();
        init();
    }
    
    public Amp1PoleA(String name, int wireW, int wireH) {
        this.name = name;
        this.wireW = wireW;
        this.wireH = wireH;
        
        initComponents();
        init();
    }
    
    public Amp1PoleA(String name, int wireW, int wireH, int id) {
        this.name = name;
        this.wireW = wireW;
        this.wireH = wireH;
        this.id = id;
        
        initComponents();
        init();
    }
    
    public Amp1PoleA(String name, int wireW, int wireH, int id, boolean connectTB) {
        this.name = name;
        this.wireW = wireW;
        this.wireH = wireH;
        this.id = id;
        this.connectTB = connectTB;
        
        initComponents();
        init();
    }
    
    public Amp1PoleA(String name, int wireW, int wireH, String nameHi, String nameLo) {
        this.name = name;
        this.wireW = wireW;
        this.wireH = wireH;
        this.nameHi = nameHi;
        this.nameLo = nameLo;
        
        initComponents();
        init();
    }
    
    public Amp1PoleA(String name, int wireW, int wireH, String nameHi, String nameLo, boolean showLabelUp) {
        this.name = name;
        this.wireW = wireW;
        this.wireH = wireH;
        this.nameHi = nameHi;
        this.nameLo = nameLo;
        this.showLabelUp = showLabelUp;
        
        initComponents();
        init();
    }
    
    private void init() {
        // Splits the height into lblLines + 1 bands. The top wire sits one band down and the
        // bottom wire two bands down. For example, wireH 50 gives wireSpacing 16.
        wireSpacing = wireH / (lblLines + 1);
        // Width left after two dot diameters and 8 px of margin, divided into 7 steps. For
        // example, wireW 125 gives (125 - 8 - 8) / 7 = 15.
        switchW = (wireW - 4 * dotR - 8) / 7; // calculate switch drawing offset (roughly)
        
        // charW has already been set by initComponents, so init must always run after it.
        int lblW = charW * name.length();
        
        label.setText("");
        
        if (nameHi.length() > 0) { // display label above top dot by width of text lblW
            int lblHiW = charW * nameHi.length();
            if (showLabelUp) {
                lblHi.setBounds(wireW - lblHiW - lblW, initY + wireSpacing - charH, lblHiW, charH);
            } else {
                lblHi.setBounds(wireW - lblHiW, initY + wireSpacing - charH, lblHiW, charH);
            }
        } else {
            // An empty top label is taken off the panel rather than kept with an empty size.
            remove(lblHi);
        }
        if (nameLo.length() > 0) { // display label below bot dot by width of text lblW
            int lblLoW = charW * nameLo.length();
            if (showLabelUp) {
                // Places the bottom label 2.5 bands down, between the two wires, shifted left by
                // the width of the main label.
                lblLo.setBounds(wireW - lblLoW - lblW, initY + wireSpacing * 5 / 2 - charH, lblLoW, charH);
            } else {
                lblLo.setBounds(wireW - lblLoW, wireH - charH, lblLoW, charH);
            }
        } else {
            // An empty bottom label is taken off the panel in the same way.
            remove(lblLo);
        }
    }
    
    @Override
    public void updateLabel(String name) {
        this.name = name;
        repaint();
    }
    
    /**
     * Unlike updateLabel(String), this also copies the text into the JLabel, which init otherwise
     * leaves empty.
     */
    @Override
    public void updateLabel(boolean en, String name) {
        this.name = name;
        label.setText(name);
        repaint();
    }
    
    /**
     * Clears the operating mark, because a state report ends a pending click. The switch only
     * flips when the reported state differs from the drawn state: 0 means open, 1 means closed.
     * Any other value just repaints.
     */
    @Override
    public void setChannelState(int state) {
        op = false;
        
        if (state == 0 && !open) {
            open = !open;
            repaint();
        } else if (state == 1 && open) {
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
    
    /**
     * Same rule as setChannelState(int). The en flag is ignored.
     */
    @Override
    public void setChannelState(boolean en, int state) {
        op = false;
        
        if (state == 0 && !open) {
            open = !open;
            repaint();
        } else if (state == 1 && open) {
            open = !open;
            repaint();
        } else {
            repaint();
        }
    }
    
    @Override public void set4Pole(int state, boolean setVal) {}
    
    @Override public void set1Pole(int state, boolean setVal) {}
    
    @Override
    public void setForbidden(boolean forbidden) {
        this.forbidden = forbidden;
        repaint();
    }
    
    /**
     * Gets channel forbidden state
     * @return forbidden state
     */
    @Override
    public boolean getForbidden() {
        return forbidden;
    }
    
    @Override public void setChannelValue(long scanListVal, double scanDwell, boolean setVal) {}
    @Override public void setMode(int mode) {}
    @Override public int getMode() {return 0;}
    @Override public void setOutput_enable(int setState) {}
    @Override public int getOutput_enable() {return 0;}
    
    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        label = new JLabel();
        lblHi = new JLabel();
        lblLo = new JLabel();

        setLayout(null);
        setBackground(new Color(255, 255, 255));
        setToolTipText("Left click to OPEN/CLOSE switch to Backplane.");
        setFont(Utility.Arial_10);
        setPreferredSize(new Dimension(100, 80));
        // This replaces the 100x80 size set on the line above, so the panel's preferred size
        // follows the wire size.
        setPreferredSize(new Dimension(wireW, wireH));
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                formMouseClicked(evt);
            }
        });

        Font font = getFont();
        label.setFont(new Font(font.getName(), font.getStyle(), font.getSize()-2));
        // Character size is measured with the panel font before label switches to Dialog_11. The
        // +2 leaves spacing between characters, so each label width is roughly charW times the
        // text length.
        charW = label.getFontMetrics(font).charWidth('w') + 2;
        charH = label.getFontMetrics(font).getHeight();
        
        label.setFont(Utility.Dialog_11);
        label.setText("label");
        label.setToolTipText("");
        label.setFocusable(false);
        label.setMaximumSize(new Dimension(80, 15));
        label.setMinimumSize(new Dimension(0, 15));
        label.setText(name);

        add(label);
        label.setBounds(0, 0, 40, 15);

        lblHi.setFont(label.getFont());
        lblHi.setFont(Utility.Arial_9_bold);
        lblHi.setFocusable(false);
        lblHi.setMaximumSize(new Dimension(80, 15));
        lblHi.setMinimumSize(new Dimension(0, 15));
        lblHi.setText(nameHi);

        add(lblHi);
        lblHi.setBounds(30, 0, 40, 10);

        lblLo.setFont(label.getFont());
        lblLo.setFont(Utility.Arial_9_bold);
        lblLo.setFocusable(false);
        lblLo.setMaximumSize(new Dimension(80, 15));
        lblLo.setMinimumSize(new Dimension(0, 15));
        lblLo.setText(nameLo);

        add(lblLo);
        lblLo.setBounds(30, 10, 40, 10);
    }

    private void formMouseClicked(MouseEvent evt) {
        int click = evt.getButton();
        // setParent must be called before any click reaches this point, because parent is used
        // without a check.
        Unit unit = parent.getUnit();
        
        // In view-only mode any click only prompts a login and never changes a channel.
        if (unit.getViewOnly()) {
            unit.instLogin();
        } else {
            if (validateClickArea(evt.getX(), evt.getY())) {
                // Button 1, the left button, toggles the channel. Any other button opens the
                // channel object window instead.
                if (click == 1) {
                    if (open) {
                        if (!forbidden) // if not a forbidden channel, route channel
                        {
                            // The drawn state is not changed here. The switch turns gray until
                            // setChannelState reports the new state back.
                            unit.chanOp(id, 1);
                            operating();
                        } else { // if forbidden channel, inform user
                            JOptionPane.showMessageDialog(this, "Forbidden Channel (" + name + ").", "Error Message", JOptionPane.ERROR_MESSAGE);
                        }
                    } else { // open channel
                        // Opening is allowed even on a forbidden channel; only closing is blocked.
                        unit.chanOp(id, 0); 
                        operating();
                    }
                } else {
                    unit.showChanObjGUI(id);
                }
            }
        }
        
    }
    
    private void operating() {
        op = true;
        repaint();
    }
    
    private boolean validateClickArea(int x, int y) {
        boolean mappedToArea = false;
        
        // Bounds are inclusive on all four sides.
        if (x >= click[0] && x <= click[1] && y >= click[2] && y <= click[3]) {
            mappedToArea = true;
        }
        
        return mappedToArea;
    }
    
    /**
     * Draws the dots, wires, switch and label text
     */
    @Override
    protected void paintComponent(Graphics g) {
        int w = initX; // drawing start point (left)
        int h = initY;
        int xCoord = switchW / 2; // left dots offset
        
        // clearRect uses the wire size, not the panel size, so anything outside wireW x wireH is
        // left as it was.
        g.clearRect(0, 0, wireW, wireH); // clear drawing area (useful for preventing hinge from repainting if 2 adjacent hinge'ed items use it)
        g.setColor(op? Color.GRAY : Color.BLACK); // turn gray if operating
        
        // draw left dots
        h = initY;
        w = initX + xCoord;
        g.drawOval(w, h + wireSpacing, dotR * 2, dotR * 2);
        g.drawOval(w, h + wireSpacing * 2, dotR * 2, dotR * 2);
        
        Color store = g.getColor();
        if (forbidden) {g.setColor(new Color(219, 112, 147));}
        // draw right dots
        int vBuffer = 1;
        
        // i = 1 places the first right dot 2 * switchW + 4 to the right of the left dots. i = 2
        // moves a further switchW + 4. Both dots are drawn on the top wire.
        for (int i = 1; i < 3; ++i) {
            if (i == 1) {
                w += 2 * switchW + 4; // start x offset
                // The click area starts halfway to the first right dot. For example, with switchW
                // 15 and the left dots at 7, w is 41, so click[0] is 20.
                click[0] = initX + w / 2;
            } else if (i == 2) {
                w += switchW + 4;
            }
            
            if (open) {
                g.drawOval(initX + w, initY + wireSpacing, dotR * 2, dotR * 2);
            } else {
                // When closed, the dot is filled and grown by vBuffer on every side so that it
                // stands out.
                g.fillOval(initX + w - vBuffer, initY + wireSpacing - vBuffer, (dotR + vBuffer) * 2, (dotR + vBuffer) * 2);
            }
        }
        g.setColor(store);
        
        // draw dot lines
        w = initX + xCoord + 2 * dotR;
        h = initY + dotR + wireSpacing;
        g.drawLine(w, h, w + 2 * switchW, h);
        // The bottom wire runs to x = 5 * switchW + 8, where a vertical line joins it to the top
        // wire.
        g.drawLine(w, h + wireSpacing, initX + 5 * switchW + 8, h + wireSpacing);
        g.drawLine(initX + 5 * switchW + 8, h, initX + 5 * switchW + 8, h + wireSpacing);
        
        // With connectTB the top wire extends to the right edge to meet the next element.
        // Otherwise it stops at the vertical link.
        if (connectTB) {
            g.drawLine(initX + 4 * switchW + 4, h, wireW, h);
        } else {
            g.drawLine(initX + 4 * switchW + 4, h, initX + 5 * switchW + 8, h); 
        }
        
        // draw switch
        g.setColor(store);
        w += 2 * switchW + 4;
        int xStart = w, yStart = h;
        // tan(-pi/5) is about -0.727. With switchW 15 this gives -10, so the top of the click area
        // is 10 px above the top wire, at the raised tip of the open switch.
        click[2] = yStart + (int) (switchW * Math.tan(switchA)); // set click area height and base height (used for detecting mouse pointer relative to switch)
        // The bottom of the click area is fixed at half a band below the top wire, whatever the
        // switch state.
        click[3] = h + wireSpacing / 2; // always half the wire spacing is the base height of the switch (independent of whether close or open)
        w += switchW;
        click[1] = xStart + 2 * switchW; // set width region of click area
        if (forbidden) {g.setColor(new Color(219, 112, 147));}
        
        if (open) {
            // The open switch rises by the same amount used for click[2], so the clickable region
            // covers the drawn blade.
            g.drawLine(xStart, yStart + (int) (switchW * Math.tan(switchA)), w, h); // draw switch when open
        } else {
            g.drawLine(xStart, yStart, w, h); // draw closed switch
        }
        
        g.setColor(store);
        
        // draw text
        g.setFont(Utility.Dialog_12); // set new font
        g.setColor(Utility.SWITCH_RED);
        
        // Number of characters that fit in the wire width, capped at 8 per line. For example,
        // wireW 125 with charW 9 gives 13, which is capped to 8.
        int LblL = wireW / charW; // character label length in range of wire width
        LblL = Math.min(LblL, 8); // cap label length to this value
        // With 8 characters per line, a 19-character name gives strL 2 and XLbl 3.
        int strL = name.length() / LblL; // length of string in chunks of LblL (per line cut-off)
        int XLbl = name.length() % LblL; // length of extra chunk
        if (strL > 0) {
            StringBuffer lbl = new StringBuffer(name);
            int i; // define scope outside for loop
            for (i = 0; i < Math.min(strL, lblLines); ++i) {
                g.drawString(lbl.substring(i * LblL, (i+1) * LblL), initX + wireW - LblL * charW, initY + (i + 1) * charH);
            }
            // i equals lblLines only when both lines were used. Any remainder is then shown as
            // "..." rather than a third line.
            if (i == lblLines) { 
                if (XLbl > 0) {
                    g.drawString("...", initX, initY + i * charH + charH / 2);
                }
            } else { // print leftover chunk that is less than LblL
                g.drawString(lbl.substring(i * LblL, name.length()), initX + wireW - LblL * charW, initY + (i + 1) * charH); // print at 2nd line after first line printed
            }
        } else {
            // Names shorter than one line are drawn whole.
            g.drawString(name, initX + wireW - LblL * charW, initY + charH);
        }
    }
    
    /**
     * Returns the y of the top wire, so neighbouring elements can line their wires up with it.
     */
    public int getTBCenterY() {
        return initY + dotR + wireSpacing;
    }
    
    public int getTBVSpacing() {
        return wireSpacing;
    }
    
    public int getDotR() {
        return dotR;
    }
    
    /**
     * Only ever opens. The call does nothing if the switch is already open, and it leaves op
     * unchanged.
     */
    public void openChannel() {
        if (!open) {
            open = !open;
            repaint();
        }
    }
    
    // Testing in standalone dialog
    public static void main(String[] args) {
        EventQueue.invokeLater(new Runnable() {
           public void run() {
               Amp1PoleA amp = new Amp1PoleA();
               amp.setSize(150, 80);
               amp.setVisible(true);
               
               // testing form init
               JFrame frame = new JFrame();
               frame.add(amp);
               frame.setVisible(true);
           }
        });
    }
    
    public void setParent(SwitchCard parent) {
        this.parent = parent;
    }
}
