/*
 * Draws an interactive two-pole switch channel symbol on a white panel with no layout manager, and
 * shows a fixed amp label. Every constructor stores its arguments, then initComponents builds the
 * labels and measures the character size, then init works out the geometry from wireW and wireH
 * and places the labels. A left press inside the hit box from the last paint asks the parent
 * card's unit to close or open channel id, and the symbol turns grey. The drawn position changes
 * only when setChannelState or openChannel is called afterwards. The override and interlock flags
 * control both which clicks are accepted and parts of the drawing.
 */
package Series3700;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public final class Amp2PoleA extends javax.swing.JPanel implements SW2PoleA {
    /**
     * Set when a click sends a channel request, and cleared by either setChannelState overload.
     * While it is true, the whole symbol is painted grey instead of black.
     */
    private boolean op = false;
    private SwitchCard parent;
    
    /**
     * A click is accepted, and the switch blades are drawn, when interlock_on or override is true.
     * interlock_on on its own also decides whether the two long lines to the right edge are drawn.
     */
    private boolean override = true;
    private boolean interlock_on = true;
    private boolean active = true;
    final int poleOffset = 60;
    private int active_pole = 2;
    private boolean end = false;
    
    private int wireW = 200, wireH = 80; 
    /**
     * Hit box stored as {minX, maxX, minY, maxY}. Field initializers run before any constructor
     * body, so it starts as 200 by 80 even when a constructor passes other sizes. paintComponent
     * overwrites all four entries on every paint.
     */
    private final int[] click = {0, wireW, 0, wireH};
    private final int initX = 0;
    private final int initY = 0;
    private final int dotR = 2;
    private int wireSpacing;
    private int switchW; 
    /**
     * init overwrites this with an angle computed from wireSpacing and switchW.
     */
    private double switchA = -0.5235987755982988;
    private final boolean up=true;
    private int charW, charH;
    
    /**
     * True means the switch is drawn open. Only setChannelState and openChannel change it; a click
     * by itself does not.
     */
    private boolean open = true;
    private String name = "";
    private String nameHi = "";
    private String nameLo = "";
    private final String nameAmp = "3A";
    /**
     * Channel number passed to the unit's chanOp when the panel is clicked. The owner assigns it
     * directly.
     */
    public int id;
    /**
     * When true, a click on an open switch shows an error dialog instead of requesting the close.
     */
    private boolean forbidden = false;
    
    /**
     * Each constructor assigns its fields first, because initComponents reads wireW, wireH and the
     * names, and init needs the character size that initComponents measures.
     */
    public Amp2PoleA() {
        initComponents();
        init();
    }
    public Amp2PoleA(String nameHi, String nameLo) {
        this.nameHi = nameHi;
        this.nameLo = nameLo;
        
        initComponents();
        init();
    }
    public Amp2PoleA(int wireW, int wireH) {
        this.wireW = wireW;
        this.wireH = wireH;
        initComponents();
        init();
    }
    public Amp2PoleA(int wireW, int wireH, String nameHi, String nameLo) {
        this.wireW = wireW;
        this.wireH = wireH;
        this.nameHi = nameHi;
        this.nameLo = nameLo;
        initComponents();
        init();
    }
    public Amp2PoleA(String name) {
        this.name = name;
        initComponents();
        init();
    }
    public Amp2PoleA(String name, String nameHi, String nameLo) {
        this.name = name;
        this.nameHi = nameHi;
        this.nameLo = nameLo;
        
        initComponents();
        init();
    }
    public Amp2PoleA(String name, int wireW, int wireH) {
        this.name = name;
        this.wireW = wireW;
        this.wireH = wireH;
        initComponents();
        init();
    }
    public Amp2PoleA(String name, int wireW, int wireH, String nameHi, String nameLo) {
        this.name = name;
        this.wireW = wireW;
        this.wireH = wireH;
        this.nameHi = nameHi;
        this.nameLo = nameLo;
        
        initComponents();
        init();
    }
    public Amp2PoleA(boolean end) {
        this.end = end;
        initComponents();
        init();
    }
    public Amp2PoleA(boolean end, String nameHi, String nameLo) {
        this.end = end;
        this.nameHi = nameHi;
        this.nameLo = nameLo;
        
        initComponents();
        init();
    }
    public Amp2PoleA(boolean end, int wireW, int wireH) {
        this.end = end;
        this.wireW = wireW;
        this.wireH = wireH;
        initComponents();
        init();
    }
    public Amp2PoleA(boolean end, int wireW, int wireH, String nameHi, String nameLo) {
        this.end = end;
        this.wireW = wireW;
        this.wireH = wireH;
        this.nameHi = nameHi;
        this.nameLo = nameLo;
        
        initComponents();
        init();
    }
    public Amp2PoleA(boolean end, String name) {
        this.end = end;
        this.name = name;
        initComponents();
        init();
    }
    public Amp2PoleA(boolean end, String name, String nameHi, String nameLo) {
        this.end = end;
        this.name = name;
        this.nameHi = nameHi;
        this.nameLo = nameLo;
        
        initComponents();
        init();
    }
    public Amp2PoleA(boolean end, String name, int wireW, int wireH) {
        this.end = end;
        this.name = name;
        this.wireW = wireW;
        this.wireH = wireH;
        initComponents();
        init();
    }
    public Amp2PoleA(boolean end, String name, int wireW, int wireH, String nameHi, String nameLo) {
        this.end = end;
        this.name = name;
        this.wireW = wireW;
        this.wireH = wireH;
        this.nameHi = nameHi;
        this.nameLo = nameLo;
        
        initComponents();
        init();
    }
    private void init() {
        // With the default 200 by 80, wireSpacing is 16 and switchW is (200-20)/9 = 20, and every
        // drawing offset is built from these two values. switchA then becomes -atan(16/20), so the
        // open blade rises about one wireSpacing over its switchW length, up to the upper contact
        // row.
        wireSpacing = wireH/5;
        switchW = (wireW-20)/9;
        // The width estimate is charW times the number of characters; for example, a 5-character
        // name with charW 7 gives 35 pixels.
        int labelW = charW*name.length();
        
        // the switch angle
        switchA = -1*Math.atan(wireSpacing*1.0/switchW);

        // Right-aligns the name label and centres it vertically. updateLabel sets them again for a
        // new name.
        label.setBounds(wireW-labelW, wireH/2-charH/2, labelW, charH);

        // The amp label gets twice its estimated text width. With the defaults it sits at x =
        // 20*5/2 = 50 and ends just above y = 48.
        int ampW = charW*nameAmp.length()*2;
        lblAmp.setText(nameAmp);
        lblAmp.setBounds(initX+switchW*5/2, initY+wireSpacing*3-charH, ampW, charH);
       
        // An empty name removes its label from the panel instead of placing it, and nothing here
        // adds it back later.
        if (nameHi.length() > 0) {
            int hiW = charW*nameHi.length();
            lblHi.setBounds(initX+switchW/2, initY+wireSpacing*2-charH, hiW, charH);
        } else {
            remove(lblHi); 
        }        
        if (nameLo.length() > 0) {
            int loW = charW*nameLo.length();
            lblLo.setBounds(initX+switchW/2, initY+wireSpacing*4-charH, loW, charH);
        } else {
            remove(lblLo); 
        }      
    }
    /**
     * Stores the name, shows it in the JLabel resized to fit, and repaints.
     */
    @Override
    public void updateLabel(String name) {
        // Uses the same right-aligned, vertically centred bounds as init, so a longer name grows
        // leftwards from the right edge at wireW.
        this.name = name;
        int labelW = charW*name.length();
        label.setText(name);
        label.setBounds(wireW-labelW, wireH/2-charH/2, labelW, charH);
        repaint();
    }
    @Override
    public void updateLabel(boolean end, String name) {
        // The end argument is not read.
        updateLabel(name);
    }
    @Override
    public void setChannelState(int sw) {
        // Any state report clears the grey pending look. sw 0 opens the switch only if it is
        // closed, and sw 1 closes it only if it is open. Any other value, or a state that is
        // already shown, only repaints.
        op = false;
        if (sw == 0 && !open) {
            open = !open;
            repaint();
        } else if (sw == 1 && open) {
            open = !open;
            repaint();
        } else {
            repaint();
        }
    }
    @Override
    public int getChannelState() {
        // Returns 0 whatever open holds.
        return 0;
    }
    @Override
    public void setChannelState(boolean end, int sw) {
        // Handled the same way as setChannelState(int); end is not read.
        op = false;
        if (sw == 0 && !open) {
            open = !open;
            repaint();
        } else if (sw == 1 && open) {
            open = !open;
            repaint();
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
        return this.forbidden;
    }
    @Override
    public void setChannelValue(long nplc, double value, boolean end){};
    @Override
    public void setMode(int md){};
    @Override
    public int getMode(){return 0;};
    @Override
    public void setOutput_enable(int oe){};
    @Override
    public int getOutput_enable(){ return 0; };
   
    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        label = new javax.swing.JLabel();
        lblHi = new javax.swing.JLabel();
        lblLo = new javax.swing.JLabel();
        lblAmp = new javax.swing.JLabel();

        // Absolute positioning: every child is given explicit bounds, here and again in init.
        setLayout(null);

        setBackground(new java.awt.Color(255, 255, 255));
        setToolTipText("Left click to OPEN/CLOSE switch to Backplane.");
        setFont(Utility.Arial_10);
        setPreferredSize(new java.awt.Dimension(100, 80));
        // The later call wins, so the preferred size is wireW by wireH.
        setPreferredSize(new java.awt.Dimension(wireW, wireH));
        addMouseListener(new java.awt.event.MouseAdapter() {
            // Bound to mousePressed, so the action fires on the press and does not wait for the
            // release.
            public void mousePressed(java.awt.event.MouseEvent evt) {
                formMouseClicked(evt);
            }
        });

        Font font =  getFont();
        label.setFont(new Font(font.getName(), font.getStyle(), font.getSize()-2));
        // charW and charH are measured with the panel font before the label gets its own font, so
        // every size estimate is based on the panel font. The letter 'w' is used as a wide sample
        // character.
        charW=label.getFontMetrics(font).charWidth('w');
        charH=label.getFontMetrics(font).getHeight();
        
        label.setFont(Utility.Dialog_11);  // NOI18N
        label.setToolTipText("");
        label.setFocusable(false);
        label.setText(name);
        add(label);
        label.setBounds(0, 0, 40, 15);

        lblHi.setFont(label.getFont()); // NOI18N
        // Only the second setFont takes effect.
        lblHi.setFont(Utility.Arial_9_bold);
        lblHi.setFocusable(false);
        lblHi.setText(nameHi);
        add(lblHi);
        lblHi.setBounds(30, 0, 40, 10);
        
        lblLo.setFont(label.getFont()); // NOI18N
        lblLo.setFont(Utility.Arial_9_bold);
        lblLo.setFocusable(false);
        lblLo.setText(nameLo);
        add(lblLo);
        lblLo.setBounds(30, 10, 40, 10);
        
        // Placeholder text; init replaces it with nameAmp.
        lblAmp.setText("amp");
        add(lblAmp);
        lblAmp.setBounds(0, 0, 20, 14);
    }                         
     
    /**
     * parent must already be set through setParent, because the unit is fetched before any check.
     * In view-only mode, any button starts instLogin. Otherwise, only a left press inside the
     * click box, with interlock_on or override set, has an effect. An open switch sends effect 1
     * unless it is forbidden, and a closed switch sends effect 0. Both cases grey the symbol until
     * a state report arrives.
     */
    private void formMouseClicked(java.awt.event.MouseEvent evt) {                                  
        final int button = evt.getButton();    
        final Unit unit=parent.getUnit();
        int effect=1;
        if (unit.getViewOnly()) {
            unit.instLogin();
        } else {
            if ((button == MouseEvent.BUTTON1) 
                    && (validateClickArea(evt.getX(), evt.getY())) 
                    && (interlock_on || override) ) {
               if (open) {
                   if  (!forbidden) {
                        unit.chanOp(id,  effect);
                        operating();
                    } else {
                       JOptionPane.showMessageDialog(this, 
                                "Forbidden Channel (" + name + ").", 
                                 "Error Message", JOptionPane.ERROR_MESSAGE);
                    }
               } else {
                    effect=0;
                    unit.chanOp(id,  effect);
                    operating();
               }
            }
        }
    }   
    private void operating() {
        op = true;
        repaint();
    }
    private boolean validateClickArea(int x, int y) {
        boolean b=false;
        // Both ends are inclusive. With the defaults, after one paint, the box is x 104 to 152 and
        // y 16 to 64.
        if (x>= click[0] && x<=click[1]  && y>=click[2] && y<=click[3]) {
            b=true;
        }        
        return b;
    }
    
    @Override
    public void set4Pole(int active_pole, boolean active) {
        // Repaints only when the pole number or the active flag actually changed.
        boolean change = false;
        
        if (this.active_pole != active_pole) {
            this.active_pole = active_pole;
            change = true;
        }
        if (this.active != active) {
            this.active = active;
            change = true;
        }
        if (change) {
            repaint();
        }
    }     
    @Override
    public void set1Pole(int pole, boolean b) {
    }     
   
    @Override
    protected void paintComponent(Graphics g) {
        // always clear the canvas, then draw it.
        g.clearRect(0, 0, wireW, wireH);
        
        // Touch Points
        // Loop Open,  A2 pole to NO1
        // Loop Close, A2 to C1  
        g.setColor(op ? Color.GRAY : Color.BLACK );
   
        // With the defaults, x0 = 4+10 = 14 and y0 = 2+32 = 34, so the two left wires run at y 34
        // and y 66.
        int x0 = initX+4+switchW/2;
        int y0 = initY+2+wireSpacing*2;
        
        // left connection lines  dot1 and dot2
        g.fillOval(x0-2, y0-2, dotR*2, dotR*2);
        g.fillOval(x0-2, y0-2+wireSpacing*2, dotR*2, dotR*2);
        g.drawLine(x0,   y0,  x0+2*switchW+2, y0);   //top line A2
        g.drawLine(x0,   y0+wireSpacing*2,x0+initX+4*switchW+12,y0+wireSpacing*2); // bottom line  A1;
        
        // Each stage steps right by the previous stage's width plus 4. With the defaults this
        // gives x1 = 14+44 = 58, x2 = 82 and x3 = 106.
        int x1 = x0+(2*switchW+4);
        g.fillOval(x1-2, y0-2, dotR*2, dotR*2);
        // draw Jumper for 4-pole switch
        g.drawArc (x1, y0-2,   switchW/2,switchW/4, 0,  180);
        // The two half arcs, one bulging up and one bulging down, form a jumper switchW wide that
        // starts at x1.
        g.drawArc (x1+switchW/2, y0-2,   switchW/2,switchW/4, 0, -180);
        
        int x2 = x1+(switchW +4);
        // An unfilled ring marks a contact that is not joined.
        g.drawOval(x2-2, y0-2, dotR*2, dotR*2);
        g.drawLine(x2+2, y0, x2+switchW+2, y0);
             
        int x3 = x2+(switchW +4);
        g.fillOval(x3-2, y0-2, dotR*2, dotR*2);
        g.fillOval(x3-2, y0-2+wireSpacing*2, dotR*2, dotR*2);
        
        // switch 
        click[0]=x3-2;
        
        int x = x3;
        int y=y0;
        // switch
        if (open) {
            // The open blade ends switchW to the right and is lifted by switchW*tan(switchA),
            // about 16 pixels with the defaults. The lower blade is the same line shifted down two
            // wireSpacings. The dashed link joins both blades a third of a switch width back from
            // their tips.
            int x4 = x+switchW, y4=y+(int)(switchW*Math.tan(switchA));
            // Equivalent to interlock_on || override; when both are false, no blade is drawn.
            if (interlock_on || (!interlock_on && override ) ) {
                g.drawLine(x, y, x4, y4);
                g.drawLine(x, y+wireSpacing*2, x4, y4+wireSpacing*2);
                
                int x5 = x4-switchW/3;
                int y5 = (int) (y4-switchW*Math.tan(switchA)/3.0);
                drawDashline(x5, y5, x5, y5+wireSpacing*2, 4, 2, g);
            }
        } else {
            // Closed blades lie flat and reach the centre column at the y0 and y0+2*wireSpacing
            // contacts. The link uses 2 dashes plus the final one.
            int x4 = x+switchW, y4=y;
             if (interlock_on || (!interlock_on && override ) ) {
                g.drawLine(x, y, x4, y4);
                g.drawLine(x, y+wireSpacing*2, x4, y4+wireSpacing*2);
                
                int x5 = x4-switchW/3;
                drawDashline(x5, y, x5, y+wireSpacing*2, 2, 2, g);
             }
        }
        
        // The centre column is at x = 106+24 = 130 with the defaults, with four contact rows 16
        // apart starting at y0-wireSpacing. Filled dots show which pair the blades reach: rows 1
        // and 3 when open, rows 2 and 4 when closed.
        x = x3 + (switchW +4);  
        // draw center dots
        // open
        if (open) {
            g.fillOval  (x-2, y0-2-wireSpacing, 4,4);
            g.drawOval  (x-2, y0-2,  4,4);  // NC1
            g.fillOval (x-2, y0-2+wireSpacing, 4,4);
            g.drawOval( x-2, y0-2+wireSpacing*2, 4,4);
        } else { //close
            g.drawOval  (x-2, y0-2-wireSpacing, 4,4);
            g.fillOval  (x-2, y0-2, 4,4); //C2
            g.drawOval  (x-2, y0-2+wireSpacing, 4,4);
            g.fillOval  (x-2, y0-2+wireSpacing*2, 4,4);
        }
        // The top and bottom of the hit box follow the dot tops of the first and last contact
        // rows, 16 and 64 with the defaults.
        click[2]=y0-2-wireSpacing;
        click[3]=y0-2+wireSpacing*2;
        
        // draw right dots for 2-pole
        g.drawLine(x+2, y0-wireSpacing, x+switchW+2,  y0-wireSpacing);
        // The upper and lower rows get short stubs one switch width long; the final vertical line
        // joins them.
        g.drawLine(x+2, y0+wireSpacing, x+switchW+2,  y0+wireSpacing);
        
        // draw lines to right dolts for 4-pole
        if (interlock_on)   {
            // Only while interlock_on do the y0 and bottom rows continue to the panel's right
            // edge.
            g.drawLine(x+2, y0 ,         wireW+2,  y0);
            g.drawLine(x+2, y0+wireSpacing*2, wireW+2,  y0+wireSpacing*2);
        }
        
        x += (switchW);    
        // Right edge of the hit box: 130+20+2 = 152 with the defaults.
        click[1]=x+2;
        g.drawLine(x+2, y0-wireSpacing,   x+2,  y0+wireSpacing);
    }  
    
    /**
     * Splits the segment into division*(dots+1)+1 slices. It draws division dashes, each dots
     * slices long with a one-slice gap after it, then one last dash, giving division+1 dashes in
     * all. The slice size is computed with integer division first. For example, a 32-pixel
     * vertical span with 4 and 2 gives 32/13 = 2, so the dashes are 4 pixels long every 6 pixels
     * and the last one ends 28 pixels down.
     */
    private void drawDashline(int x0, int y0, int x1, int y1,int division, int dots, Graphics g) {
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
    // graphic code ended
    // <editor-fold defaultstate="collapsed" desc="logic applicaiton">
    public void  openChannel() {
        // Opens the switch only in the drawing: the unit is not told, and op is not cleared.
        if (!open) {
            open = !open;
            repaint();
        }
    }
    /**
     * Must be called before the first mouse press, because formMouseClicked reads the unit from
     * this parent.
     */
    public void setParent(SwitchCard parent) {
        this.parent=parent;
    }
    // </editor-fold>
    
    // for test only
    public static void main( String args[] ) {
        /* Create and display the form */
        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Shows a default panel inside a plain JFrame, built on the event dispatch thread,
                // for a visual check.
                Amp2PoleA m = new Amp2PoleA();
                m.setSize(150, 80);
                m.setVisible(true);
                JFrame frame = new JFrame();
                frame.add(m);
                frame.setVisible(true);
            }
        });
    }
    public void setOverride(boolean override) {
        // Repaints only on a change. The flag decides whether clicks are accepted, and whether the
        // blades are drawn when interlock is off.
        if (override != this.override) {
            this.override = override;
            repaint();
        }
    }
    public  boolean isOverride() {
        return override;
    }
    
    public void setInterlock_on(boolean interlock_on) {
        // Repaints only on a change. Besides gating clicks and blades, this flag decides whether
        // the long right-hand lines are drawn.
        if (this.interlock_on != interlock_on) {
            this.interlock_on = interlock_on;
            repaint();
        }
    }
    public  boolean isInterlock_on() {
        return interlock_on;
    }
    private javax.swing.JLabel label;
    private javax.swing.JLabel lblAmp;
    private javax.swing.JLabel lblHi;
    private javax.swing.JLabel lblLo;
}
