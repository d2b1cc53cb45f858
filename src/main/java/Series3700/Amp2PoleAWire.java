/*
 * Draws a fixed wiring strip for amp slot connections, with a right-aligned name label and
 * optional hi and lo labels. It has a tooltip, but no mouse handling and no state beyond its
 * construction arguments. As in Amp2PoleA, each constructor stores its arguments, then
 * initComponents measures the font and builds the labels, then init works out wireSpacing and
 * switchW and positions the labels. The first flag chooses between two drawings: hi and lo wires
 * that drop to the bottom edge at the slot, or connectors that enter from the top edge at the same
 * x offsets.
 */
package Series3700;

import java.awt.Font;
import java.awt.Graphics;

final class Amp2PoleAWire extends javax.swing.JPanel  {
    /**
     * initComponents sets this text as the panel tooltip.
     */
    private final String toolTip = "Left click to OPEN/CLOSE swtich to Backplane.";
    private final String[] actions = {"Open","Close"};
    private boolean  first=false;
    /**
     * Number of slot dot pairs drawn by the loop in paintComponent, and the multiplier for the
     * connector offset in the other drawing; it is fixed at 1.
     */
    private final int ampConnect=1;  // {2,3,4,6] dots 
    private final int ampSeq=1;      // initial 1-st from Up, 1,2... down
    
    private int wireW = 200, wireH = 80; 
    /**
     * Offset beyond wireW where the first drawing places its end dots and where the hi and lo
     * labels are right-aligned. Only the six-argument constructor replaces the default 200,
     * setting it equal to wireW.
     */
    private int padW=200;  // wire length from right(ampSeq dots) to the label
    private final int initX = 0;
    private final int initY = 0;
    private final int dotR = 2;
    
    private int wireSpacing;
    private int switchW; 

    private int charW, charH;
    
    private String name = "";
    private String nameHi = "";
    private String nameLo = "";
    
    public Amp2PoleAWire() {
        initComponents();
        init();
    }
    public Amp2PoleAWire(String nameHi, String nameLo) {
        this.nameHi = nameHi;
        this.nameLo = nameLo;
        
        initComponents();
        init();
    }
    public Amp2PoleAWire(int wireW, int wireH) {
        this.wireW = wireW;
        this.wireH = wireH;
        initComponents();
        init();
    }
    public Amp2PoleAWire(int wireW, int wireH, String nameHi, String nameLo) {
        this.wireW = wireW;
        this.wireH = wireH;
        this.nameHi = nameHi;
        this.nameLo = nameLo;
        initComponents();
        init();
    }
    public Amp2PoleAWire(String name) {
        this.name = name;
        initComponents();
        init();
    }
    public Amp2PoleAWire(String name, String nameHi, String nameLo) {
        this.name = name;
        this.nameHi = nameHi;
        this.nameLo = nameLo;
        
        initComponents();
        init();
    }
    public Amp2PoleAWire(String name, int wireW, int wireH) {
        this.name = name;
        this.wireW = wireW;
        this.wireH = wireH;
        initComponents();
        init();
    }
    public Amp2PoleAWire(String name, int wireW, int wireH, String nameHi, String nameLo) {
        this.name = name;
        this.wireW = wireW;
        this.wireH = wireH;
        this.nameHi = nameHi;
        this.nameLo = nameLo;
        
        initComponents();
        init();
    }
    public Amp2PoleAWire(boolean first) {
        this.first = first;
        initComponents();
        init();
    }
    public Amp2PoleAWire(boolean first, String nameHi, String nameLo) {
        this.first = first;
        this.nameHi = nameHi;
        this.nameLo = nameLo;
        
        initComponents();
        init();
    }
    public Amp2PoleAWire(boolean first, int wireW, int wireH) {
        this.first = first;
        this.wireW = wireW;
        this.wireH = wireH;
        initComponents();
        init();
    }
    public Amp2PoleAWire(boolean first, int wireW, int wireH, String nameHi, String nameLo) {
        this.first = first;
        this.wireW = wireW;
        this.wireH = wireH;
        this.nameHi = nameHi;
        this.nameLo = nameLo;
        
        initComponents();
        init();
    }
    public Amp2PoleAWire(boolean first, String name) {
        this.first = first;
        this.name = name;
        initComponents();
        init();
    }
    public Amp2PoleAWire(boolean first, String name, String nameHi, String nameLo) {
        this.first = first;
        this.name = name;
        this.nameHi = nameHi;
        this.nameLo = nameLo;
        
        initComponents();
        init();
    }
    public Amp2PoleAWire(boolean first, String name, int wireW, int wireH) {
        this.first = first;
        this.name = name;
        this.wireW = wireW;
        this.wireH = wireH;
        initComponents();
        init();
    }
    public Amp2PoleAWire(boolean first, String name, int wireW, int wireH, String nameHi, String nameLo) {
        this.first = first;
        this.name = name;
        this.wireW = wireW;
        // The only place padW follows the width argument.
        this.padW=wireW;
        this.wireH = wireH;
        this.nameHi = nameHi;
        this.nameLo = nameLo;
        
        initComponents();
        init();
    }
    private void init() {
        // Same geometry as Amp2PoleA: the defaults give wireSpacing 16 and switchW 20.
        wireSpacing = wireH/5;
        switchW = (wireW-20)/9;
        int labelW = charW*name.length();
        
        label.setBounds(wireW-labelW, wireH/2-charH/2, labelW, charH);
       
        if (nameHi.length() > 0) {
            int hiW = charW*nameHi.length();
            // The hi and lo labels are right-aligned to wireW+padW, which is 400 with the defaults
            // and lies past the preferred width wireW. The hi label ends just above the y0 wire
            // row, and the lo label sits against the bottom edge.
            lblHi.setBounds(wireW+padW-hiW, initY+wireSpacing*2-charH, hiW, charH);
        } else {
            // An empty name removes its label for good.
            remove(lblHi); 
        }        
        if (nameLo.length() > 0) {
            int loW = charW*nameLo.length();
            lblLo.setBounds(wireW+padW-loW, wireH-charH, loW, charH);
        } else {
            remove(lblLo); 
        }      
    }

    /**
     * Sets the label text, resizes the label to fit it, and repaints.
     */
    public void updateLabel(String name) {
        this.name = name;
        int labelW = charW*name.length();
        label.setText(name);
        // Same right-aligned, vertically centred bounds as init.
        label.setBounds(wireW-labelW, wireH/2-charH/2, labelW, charH);
        repaint();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        label = new javax.swing.JLabel();
        lblHi = new javax.swing.JLabel();
        lblLo = new javax.swing.JLabel();

        setLayout(null);

        setBackground(new java.awt.Color(255, 255, 255));
        setToolTipText("");
        // Only the second tooltip call counts.
        setToolTipText(toolTip);
        setFont(new java.awt.Font("Arial", 0, 10));
        setPreferredSize(new java.awt.Dimension(100, 80));
        // The later call wins, so the preferred size is wireW by wireH.
        setPreferredSize(new java.awt.Dimension(wireW, wireH));


        Font font =  getFont();
        label.setFont(new Font(font.getName(), font.getStyle(), font.getSize()-2));
        // Measured with the panel's Arial 10 font before the label switches to Dialog 11, so size
        // estimates use the panel font.
        charW=label.getFontMetrics(font).charWidth('w');
        charH=label.getFontMetrics(font).getHeight();
        
        label.setFont(new java.awt.Font("Dialog", 0, 11));  // NOI18N
        label.setFocusable(false);
        label.setText(name);
        add(label);
        label.setBounds(0, 0, 40, 15);

        lblHi.setFont(label.getFont()); // NOI18N
        // Only the second setFont takes effect; the same holds for lblLo.
        lblHi.setFont(new java.awt.Font("Arial", 1, 9));
        lblHi.setFocusable(false);
        lblHi.setText(nameHi);
        add(lblHi);
        lblHi.setBounds(30, 0, 40, 10);
        
        lblLo.setFont(label.getFont()); // NOI18N
        lblLo.setFont(new java.awt.Font("Arial", 1, 9));
        lblLo.setFocusable(false);
        lblLo.setText(nameLo);
        add(lblLo);
        lblLo.setBounds(30, 10, 40, 10);
        
    }                         
     
    @Override
    protected void paintComponent(Graphics g) {
        
        // always clear the canvas, then draw it.
        g.clearRect(0, 0, wireW, wireH);
        
        // With the defaults, x0 = 14 and y0 = 34, and the lo row is at 66.
        int x0 = initX+4+switchW/2;
        int y0 = initY+2+wireSpacing*2;
        
        if (first) {
            // left connection lines, draw a dot
            g.drawLine(initX,   y0, wireW-switchW, y0);   // top hi point
            g.drawLine(initX,   y0+wireSpacing*2, wireW-switchW, y0+wireSpacing*2); // bottom lo point
                
            // draw module slot wires
            for(int i=0; i<ampConnect; i++) {
                // amp slot i dots [two]
                int x1=x0+switchW*3/2;
                // x1 = 14+30 = 44 with the defaults. The dots at 44 and 64 on the hi row each drop
                // a wire to the bottom edge, and x0 advances so that a further pair would sit 30
                // pixels to the right.
                g.fillOval (x1-2, y0-2, dotR*2, dotR*2); // dot 1
                g.fillOval (x1-2+switchW, y0-2, dotR*2, dotR*2); // dot 1
                // wire down/up to the slot amp channel
                g.drawLine(x1, y0,   x1, wireH);   // hi point wire
                g.drawLine(x1+switchW, y0,   x1+switchW, wireH);
                
                x0=x1+switchW*3/2;
            }
            int w=wireW+padW;
            // End dots on both rows at wireW+padW.
            g.fillOval (w-2, y0-2, dotR*2, dotR*2); // dot 1
            g.fillOval (w-2, y0-2+wireSpacing*2, dotR*2, dotR*2); // dot 2
        } else {
            // Evaluated left to right in integers: 20*3 = 60, 60/2 = 30, 30*1 = 30. So the
            // connectors start at the top edge at x 44 and 64, the same x values as the first
            // drawing's dropping wires. The hi wire stops at 44 and the lo wire runs on to 64.
            int w=switchW*3/2*ampConnect;
            
            // left connection lines, draw a dot
            g.drawLine(initX,   y0, x0+w, y0);   // top hi point
            g.drawLine(initX,   y0+wireSpacing*2, x0+w+switchW, y0+wireSpacing*2); // bottom lo point
            
            // draw amp slot connector
            g.drawLine (x0+w, initY, x0+w, y0);
            g.drawLine (x0+w+switchW, initY,   x0+w+switchW, y0+wireSpacing*2);     
            
        } // draw an amp wire
    }
    /**
     * Same dash method as Amp2PoleA.drawDashline: division+1 dashes, each dots slices long with
     * one-slice gaps, with the slice size from integer division. With 4 and 2 over 32 pixels, the
     * dashes are 4 pixels long every 6 pixels.
     */
    protected void drawDashline(int x0, int y0, int x1, int y1,int division, int dots, Graphics g) {
        // default = 4, 2
        int dx = x1-x0;
        int dy = y1-y0;
        double xSlice=dx/(division*(dots+1)+1);
        double ySlice=dy/(division*(dots+1)+1);
        
        double x=x0;
        double y=y0;
        for (int i=0; i<division; i++) {
            g.drawLine((int)x, (int)y, (int)(x+xSlice*dots), (int)(y+ySlice*dots));
            x=x+xSlice*(dots+1); y=y+ySlice*(dots+1);
        }
        g.drawLine((int)x, (int)y, (int)(x+xSlice*dots), (int)(y+ySlice*dots));
    }  
   
    
    private javax.swing.JLabel label;
    private javax.swing.JLabel lblHi;
    private javax.swing.JLabel lblLo;
}
