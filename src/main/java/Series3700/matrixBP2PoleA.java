/*
 * Draws one clickable two-pole switch cell that joins a matrix row to the backplane and keeps its
 * open or closed picture in step with the unit that owns it. Every constructor stores sizes, id
 * and label texts, then initComponents builds the two labels and measures the font before init
 * derives the pole geometry from wireW and wireH. A left press inside the switch area asks the
 * parent card's unit to operate channel id and reports to its ABus, then paints gray until
 * setChannelState confirms the change and flips open. setParent must come before any press or
 * state change, since both go through parent.getUnit(), and setABus supplies the row and column
 * sent to ABus.
 */
package Series3700;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public final class matrixBP2PoleA extends JPanel implements SW2PoleA{
    /**
     * True from a press until the next setChannelState call; while set, paintComponent draws in
     * gray instead of black.
     */
    private boolean op = false;
    private SwitchCard parent;
    private boolean override = true;
    private boolean interlock_on = true;
    private int ABusCol;
    private int ABusRow;
    /**
     * Pole endpoints filled by init; entries 3 and 2 hold the upper and lower pole rows, which are
     * wireSpacing apart (33 and 40 with the default size).
     */
    private final int[] wireX = new int[4], wireY = new int[4];
    private final int initX = 0, initY = 0;
    private int wireW = 125, wireH = 50;
    /**
     * Hit box as {minX, maxX, minY, maxY}; it starts from the default 125 by 50 size and every
     * paintComponent rewrites it from the drawn geometry.
     */
    private final int[] click = {0,wireW,0,wireH};
    private int dotR = 3, wireR = dotR/4, wireSpacing;
    private int switchW;
    /**
     * switchA sets the pole spacing through its sine and cosine; switchBP is the tilt of an open
     * blade, negative so the blade rises on screen.
     */
    private final double switchA = Math.PI/4;
    private final double switchBP = -Math.PI/10;
    /**
     * A press does not change this; only setChannelState and openChannel do.
     */
    private boolean open = true;
    /**
     * Width of 'w' and line height of the panel font, measured in initComponents and used to size
     * both labels.
     */
    private int charW, charH;
    private String name="", nameHi="";
    private int id;
    /**
     * When set, a press on an open switch shows an error dialog and nothing is sent to the unit.
     */
    private boolean forbidden = false;
    
    private JLabel label;
    private JLabel lblHi;
    
    /**
     * initComponents must run before init, because init reads charW, charH and the labels created
     * there.
     */
    public matrixBP2PoleA() {
        initComponents();
        init();
    }
    public matrixBP2PoleA(String name, String nameHi) {
        this.name = name;
        this.nameHi = nameHi;
        initComponents();
        init();
    }
    public matrixBP2PoleA(int wireW, int wireH) {
        this.wireW = wireW;
        this.wireH = wireH;
        initComponents();
        init();
    }
    public matrixBP2PoleA(int wireW, int wireH, String name, String nameHi) {
        this.wireW = wireW;
        this.wireH = wireH;
        this.name = name;
        this.nameHi = nameHi;
        initComponents();
        init();
    }
    public matrixBP2PoleA(int id, int wireW, int wireH, String name, String nameHi) {
        this.id = id;
        this.wireW = wireW;
        this.wireH = wireH;
        this.name = name;
        this.nameHi = nameHi;
        initComponents();
        init();
    }
    
    @Override
    public void updateLabel(String name) {
        this.name = name;
        label.setText(name);
        // The label gets charW per character, is centred on the right pole x and sits charH below
        // wireSpacing.
        int length = charW * name.length();
        label.setBounds(Math.max(wireX[2],wireX[3]) - length/2, initY+ wireSpacing + charH, length, charH);
        this.repaint();
    }

    @Override
    public void updateLabel(boolean lo, String eName) {
        updateLabel(eName);
    }    
    
    @Override
    public void setChannelState(int state) {
        op = false;
        // Only a real change counts: 1 closes an open switch and 0 opens a closed one; any other
        // pairing leaves open and ABus alone but still clears op.
        if (open && state==1 || !open && state==0) {
            open = !open;
            parent.getUnit().ABus.updateABus(ABusCol, ABusRow, state);
        }
            
        repaint();
    }
    @Override
    public int getChannelState() { return 0; }
    @Override
    public void setChannelState(boolean lo, int s) {
        op = false;
        if (open && s==1 || !open && s==0) {
            open = !open;
            parent.getUnit().ABus.updateABus(ABusCol, ABusRow, s);
        }
            
        repaint();
    }

    @Override
    public void set4Pole(int state, boolean reportErr) {
        // Not used by this switch type.
    }
    @Override
    public void set1Pole(int state, boolean reportErr) {
        // Not used by this switch type.
    }
    
    @Override
    public void setForbidden(boolean b) { forbidden = b; }
    @Override
    public boolean getForbidden() { return forbidden; }
    
    // The following are no-ops for this switch type.
    @Override
    public void setChannelValue(long val, double second_val, boolean second_flag) {}
    @Override
    public void setMode(int val) {}
    @Override
    public int getMode() { return 0; }
    @Override
    public void setOutput_enable(int val) {}
    @Override
    public int getOutput_enable() { return 0; }
    
    private void init() {
        // With the default 125 by 50: dotR 5, wireR 2, switchW (125-12)/6 = 18, a and b both about
        // 3.54, so wireSpacing is 7.
        dotR = Math.min(wireW/10, wireH/10);
        wireR = Math.max(2, dotR/4);
        switchW = (wireW - 6*wireR)/6;
        double a = dotR*Math.sin(switchA);
        double b = dotR*Math.cos(switchA);
        wireSpacing = (int)(a + b);
        
        // Even entries use (a, b) and odd ones (b, a), the sign flips for entries 2 and 3, and
        // wireH/4 shifts all down; defaults give x 58, 58, 65, 65 and y 33, 40, 40, 33.
        for (int i=0; i< 4; i++)
            if (i%2==0) {                
                wireX[i] = (int) (wireW/2 - Math.pow(-1, i/2)*a);
                wireY[i] = (int) (wireH/2 - Math.pow(-1, i/2)*b) + wireH/4;
            }
            else {
                wireX[i] = (int) (wireW/2 - Math.pow(-1, i/2)*b);
                wireY[i] = (int) (wireH/2 + Math.pow(-1, i/2)*a) + wireH/4;
            }
        
        // Labels
        if (name.length()> 0) {
            int length = charW * name.length();
            label.setBounds(Math.max(wireX[2],wireX[3]) - length/2, initY+ wireSpacing + charH, 
                    length, charH);
        }
        else remove(label);
        
        if (nameHi.length()> 0) {
            int lengthHi = charW * nameHi.length();
            // The upper label is centred across the panel width.
            lblHi.setBounds((wireW- lengthHi)/2, initY + wireSpacing,
                    lengthHi+ charW, charH);
        }
        else remove(lblHi);
    }
    
    private void initComponents() {
        label = new javax.swing.JLabel();
        lblHi = new javax.swing.JLabel();

        // Null layout, so the labels keep the bounds set in init and updateLabel.
        setLayout(null);
        setBackground(java.awt.Color.WHITE);
        setToolTipText("Left click to OPEN/CLOSE switch to Backplane.");
        setFont(Utility.Arial_11);
        setPreferredSize(new java.awt.Dimension(wireW, wireH));
        addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent evtP) {
                formMouseClicked(evtP);
            }
        });
        
        Font labelFont_ = this.getFont();
        label.setFont(new java.awt.Font(labelFont_.getName(), labelFont_.getStyle(), labelFont_.getSize()-2));
        // Both metrics come from the panel font, although the label is then switched to Dialog_11.
        charW = label.getFontMetrics(labelFont_).charWidth('w');
        charH = label.getFontMetrics(labelFont_).getHeight();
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

    private void formMouseClicked(MouseEvent e) {
        int button = e.getButton();
        Unit theUnit = parent.getUnit();
        // In view-only mode any press calls instLogin instead of operating the switch.
        if (!theUnit.getViewOnly()) {
            // The press must be button 1, inside the hit box from the last paint, with
            // interlock_on or override set.
            if (validateClickArea(e.getX(), e.getY()) && button ==e.BUTTON1 &&
                    (interlock_on || override)) {
                boolean ok = true;
                // An open switch asks the unit to close channel id (1); a closed one asks it to
                // open (0).
                if (open) {
                    if (!forbidden)
                        theUnit.chanOp(id,1);
                    else {
                        JOptionPane.showMessageDialog(this, "Forbidden Channel ("+name+").",
                            "Error Message", JOptionPane.ERROR_MESSAGE);
                        ok = false;
                    }
                }
                else theUnit.chanOp(id, 0);
                // After the forbidden dialog nothing is sent; otherwise the cell turns gray and
                // ABus gets 0 while open or 1 while closed, with id.
                if (ok) {
                    operating();
                    theUnit.ABus.updateABus(ABusCol, ABusRow, open ? 0: 1, id);                    
                }
            }
        }
        else  theUnit.instLogin();
    }
    
    private void operating() {
        op = true;
        this.repaint();        
    }
    
    private boolean validateClickArea(int x, int y) {
        boolean valid = false;
        // All four bounds are inclusive.
        if (x>=click[0] && x<=click[1] && y>=click[2] && y<=click[3])
            valid = true;
        return valid;
    }
    
    // All involved shape related variables are designed by scale wrt wireH and wireW.
    @Override
    protected void paintComponent(Graphics g){
        g.clearRect(0, 0, wireW, wireH);  
        g.setColor(!op ? Color.BLACK : Color.GRAY);
        
        // scale is fixed at 1 and only scales the offsets.
        int scale = 1;
        g.drawLine(initX, wireY[3], initX+scale*2*switchW, wireY[3]);
        g.drawLine(initX, wireY[2], initX+scale*2*switchW, wireY[2]);        
        click[0] = initX+scale*2*switchW;
        
        // Defaults: leftX_ = 36+4 = 40 and Vi = (int)(36*tan(-π/10)) = -11, so the hit box becomes
        // {36, 80, 22, 40}.
        int leftX_ = initX + scale*2*switchW + scale*2*wireR, leftY_ = initY+ wireY[3],
                Vi = (int)(scale*2*switchW*Math.tan(switchBP));
        click[2] = leftY_ + Vi; 
        click[3] = initY+ wireY[2];
        
        if (open) {
            g.drawOval(initX+scale*2*switchW, initY+wireY[3]-wireR, (scale+1)*wireR, (scale+1)*wireR);   
            g.drawOval(initX+scale*2*switchW, initY+wireY[2]-wireR, (scale+1)*wireR, (scale+1)*wireR);
            
            // An open blade runs from (40, 33) up to (76, 22) with the defaults.
            int rightX_ = leftX_ + scale*2*switchW, rightY_ = leftY_+ (int)(scale*2*switchW*Math.tan(switchBP));
            // The condition reduces to interlock_on or override, the same test a press uses.
            if (interlock_on || !interlock_on && override) {
                g.drawLine(leftX_, leftY_, rightX_, rightY_);   // PH1.
                g.drawLine(leftX_, initY+wireY[2], rightX_, rightY_+ wireSpacing);   // PH4-
                // Dashed link between the two blades, 2*switchW/3 left of their tips (x 64 by
                // default).
                int lockX_ = rightX_- 2*switchW/3, lockY_ = (int)(rightY_-2*switchW*Math.tan(switchBP)/3);
                drawDashline(lockX_, lockY_, lockX_, lockY_ + wireSpacing, 2, 2, g);
            }
            
            // x--x                
            g.drawOval(initX+2*wireR+4*switchW, initY+wireY[3]-wireR, (scale+1)*wireR, (scale+1)*wireR);
            g.drawOval(initX+2*wireR+4*switchW, initY+wireY[2]-wireR, (scale+1)*wireR, (scale+1)*wireR);
            g.drawOval(wireW-4*wireR, wireY[3]-wireR, (scale+1)*wireR, (scale+1)*wireR);
            g.drawOval(wireW-4*wireR, wireY[2]-wireR, (scale+1)*wireR, (scale+1)*wireR);
        }
        else {
            // Solid closed switch.
            int ex = 1;
            g.fillOval(initX+scale*2*switchW-ex, initY+wireY[3]-wireR-ex, (scale+1)*(wireR+ex), (scale+1)*(wireR+ex));
            g.fillOval(initX+scale*2*switchW-ex, initY+wireY[2]-wireR-ex, (scale+1)*(wireR+ex), (scale+1)*(wireR+ex));
            // A closed blade stays level with its pole row.
            int rightX_ = leftX_ + scale*2*switchW, rightY_ = leftY_;
            
            if (interlock_on || !interlock_on && override) {
                g.drawLine(leftX_, leftY_, rightX_, rightY_);   // PH1.
                g.drawLine(leftX_, initY+wireY[2], rightX_, initY+wireY[2]);   // PH4-
                int lockX_ = rightX_- 2*switchW/3;
                drawDashline(lockX_, wireY[3], lockX_, wireY[3]+wireSpacing, 2, 2, g);
            }
            
            g.fillOval(initX+2*wireR+4*switchW-ex, initY+wireY[3]-wireR-ex, (scale+1)*(wireR+ex), (scale+1)*(wireR+ex));
            g.fillOval(initX+2*wireR+4*switchW-ex, initY+wireY[2]-wireR-ex, (scale+1)*(wireR+ex), (scale+1)*(wireR+ex));
            
            g.fillOval(wireW-4*wireR-ex, wireY[3]-wireR-ex, (scale+1)*(wireR+ex), (scale+1)*(wireR+ex));
            g.fillOval(wireW-4*wireR-ex, wireY[2]-wireR-ex, (scale+1)*(wireR+ex), (scale+1)*(wireR+ex));
        }
        
        // Right hit edge lies at the start of the right-hand contacts, 4*18+4*2 = 80 by default.
        click[1] = 4*switchW+4*wireR;
        // The wires joining the right-hand contacts are drawn only while interlock_on is set.
        if (interlock_on) {
            g.drawLine(initX+4*wireR+4*switchW, wireY[3], wireW-4*wireR, wireY[3]);
            g.drawLine(initX+4*wireR+4*switchW, wireY[2], wireW-4*wireR, wireY[2]);
        }
        
        
    }
    
    /**
     * Opens the picture alone: no ABus report and op is left as it is.
     */
    public void openChannel() {
        if (!open) {
            open = !open;
            repaint();
        }
    }
    
    /**
     * Takes row first, while updateABus is passed the column first.
     */
    public void setABus(int row, int column) {
        ABusRow = row;
        ABusCol = column;
    }
    
    private void drawDashline(int x0, int y0, int x1, int y1, int unit, int space, Graphics g) {
        int dx = x1-x0, dy = y1-y0;
        // The division is integer; with unit 2 and space 2 the divisor is 7, so dy 7 gives step 1
        // and dashes y0+1..y0+3 and y0+4..y0+6, while dy below 7 gives step 0.
        double stepX = dx/(unit*(1+space)+1), stepY = dy/(unit*(1+space)+1);
        double x = x0+stepX, y=y0+stepY;
        
        for (int i=0; i<unit; i++) {
            g.drawLine((int)x, (int)y, (int)(x + stepX*space), (int)(y+stepY*space));
            x += stepX*(1+space);
            y += stepY*(1+space);
        }
    }
    
    public void setParent(SwitchCard parent) {
        this.parent = parent;
    }
    
    /**
     * Demo frame; it never calls setParent, so the cell can only be painted.
     */
    public static void main(String[] args) {
         java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                matrixBP2PoleA pole = new matrixBP2PoleA();
                pole.setSize(150, 80);
                pole.setVisible(true);
                JFrame frame = new JFrame();
                frame.add(pole);
                frame.setVisible(true);
            }
        });
    }

    public void setOverride(boolean b) {
        // Repaints only when the value changes; setInterlock_on below does the same.
        if (b!= override) {
            override = b;
            this.repaint();
        }
    }
    
    public boolean isOverride() { return override; }
    
    public void setInterlock_on(boolean b) {
        if (interlock_on != b) {
            interlock_on = b;
            this.repaint();
        }
    }
    
    public boolean isInterlock_on() { return interlock_on; }
}
