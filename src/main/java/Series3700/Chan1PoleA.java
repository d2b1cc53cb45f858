package Series3700;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * This class is for displaying the SwitchChannel
 */
public final class Chan1PoleA extends JPanel implements SW2PoleA{

    /* Flag indicates which top/bottom state is clicked */
    private boolean clickUpperArea = true;

    private boolean op = false;

    private SwitchCard parent;

    private boolean active = true;                      // Model support channel    
    private int poleOffset = 60;
    private int active_pole = 2;                        // Model support pole
    private final int lblLines = 1;                     // Number of lines for bottom comment
    private boolean end = false,first = false;          // Vertical lines 
    private int wireW = 100,wireH = 50;                 // Width/height of all wires
    /**
     * These are the starting bounds before the first paint. They use the field defaults (100, 50)
     * even when a constructor passes other sizes, because field initializers run before the
     * constructor body. paint() overwrites all four entries on every call.
     */
    private final int[] click = {0, wireW, 0, wireH};  // Clickable area: x min, x max, y min, y max
    private final int initX = 0, initY = 0;             // Offset for switch

    // Modifiers for change of channel wire view related to mouse event.
    private final int dotR = 2;                         // arc of Dead endpoint
    private int wireSpacing, switchW;                   // Initialization
    private final double switchA = -Math.PI / 8;        // 22.5 Degrees
    private final boolean[] open = { true, true };      // Definition of the switch state.

    private int charW, charH;                           // FontMetrics

    public final String[] name = new String[2];         // top and bottom string labels

    // Bottom lables
    public final String lblName[] = { "", "" };

    // The id associated with this switch
    private int id;
    
    // Indicator for whether the channel in this slot is a forbidden channel
    private boolean forbidden = false;

    /**
     * Creates new form
     */
    public Chan1PoleA() {
        initComponents();
        init();
    }

    /**
     * Creates new form.
     *
     * @param id the int value according to channel number of switching module.
     */
    public Chan1PoleA(int id) {
        this.id = id;
        initComponents();
        init();
    }

    /**
     * Creates new form.
     *
     * @param wireW width of wire.
     * @param wireH height of wire.
     */
    public Chan1PoleA(int wireW, int wireH) {
        this.wireW = wireW;
        this.wireH = wireH;
        initComponents();
        init();
    }

    /**
     * Creates new form.
     *
     * @param wireW width of wire.
     * @param wireH height of wire.
     * @param id the int value according to channel number of switching module.
     */
    public Chan1PoleA(int wireW, int wireH, int id) {
        this.wireW = wireW;
        this.wireH = wireH;
        this.id = id;
        initComponents();
        init();
    }

    /**
     * Creates new form
     *
     * @param poleOffset offset number to display pole comment
     * @param name channel label for pole pair
     */
    public Chan1PoleA(int id, int poleOffset, String name) {
        this.poleOffset = poleOffset;
        this.name[0] = name;
        // id and poleOffset are added as ints before the string is appended, so id 5 with offset
        // 60 gives "65", not "560".
        this.name[1] = id+poleOffset+"";
        initComponents();
        init();
    }

    /**
     * Creates new form
     *
     * @param poleOffset offset number to display pole comment
     * @param name channel label for pole pair
     * @param id2 the int value according to channel number of switching module.
     */
    public Chan1PoleA(int id, int poleOffset, String name, int id2) {
        this.poleOffset = poleOffset;
        this.name[0] = name;
        // poleOffset is used for this label and is also the value formMouseClicked adds for the
        // lower pole.
        this.name[1] = id+poleOffset+"";
        this.id = id2;
        initComponents();
        init();
    }

    /**
     * Creates new form
     *
     * @param poleOffset offset number to display pole comment
     * @param name channel label for pole pair
     */
    public Chan1PoleA(int id, int poleOffset, String name, int wireW, int wireH) {
        this.poleOffset = poleOffset;
        this.wireW = wireW;
        this.wireH = wireH;
        this.name[0] = name;
        this.name[1] = id+poleOffset+"";

        initComponents();
        init();
    }

    /**
     * Creates new form
     *
     * @param poleOffset offset number to display pole comment
     * @param name channel label for pole pair
     * @param id2 the int value according to channel number of switching module.
     */
    public Chan1PoleA(int id, int poleOffset, String name, int wireW, int wireH, int id2) {
        this.poleOffset = poleOffset;
        this.wireW = wireW;
        this.wireH = wireH;
        this.name[0] = name;
        this.name[1] = id+poleOffset+"";
        this.id = id2;

        initComponents();
        init();
    }

    /**
     * Creates new form
     *
     * @param first status of wire(First wire/Not first wire)
     * @param end status of wire(End wire/Not End wire)
     */
    public Chan1PoleA(boolean first, boolean end) {
        this.first = first;
        this.end = end;
        initComponents();
        init();
    }

    /**
     * Creates new form
     *
     * @param first status of wire(First wire/Not first wire)
     * @param end status of wire(End wire/Not End wire)
     * @param id the int value according to channel number of switching module.
     */
    public Chan1PoleA(boolean first, boolean end, int id) {
        this.first = first;
        this.end = end;
        this.id = id;
        initComponents();
        init();
    }

    /**
     * Creates new form
     *
     * @param first status of wire(First wire/Not first wire)
     * @param end status of wire(End wire/Not End wire)
     * @param wireW width of wire.
     * @param wireH height of wire.
     */
    public Chan1PoleA(boolean first, boolean end, int wireW, int wireH) {
        this.wireW = wireW;
        this.wireH = wireH;
        this.first = first;
        this.end = end;
        initComponents();
        init();
    }

    /**
     * Creates new form
     *
     * @param first status of wire(First wire/Not first wire)
     * @param end status of wire(End wire/Not End wire)
     * @param wireW width of wire.
     * @param wireH height of wire.
     * @param id the int value according to channel number of switching module.
     */
    public Chan1PoleA(boolean first, boolean end, int wireW, int wireH, int id) {
        this.wireW = wireW;
        this.wireH = wireH;
        this.first = first;
        this.end = end;
        this.id = id;
        initComponents();
        init();
    }

    /**
     * Creates new form
     *
     * @param first status of wire(First wire/Not first wire)
     * @param end status of wire(End wire/Not End wire)
     * @param id the int value according to channel number of switching module.
     * @param name channel label for pole pair
     */
    public Chan1PoleA(boolean first, boolean end, int id, int poleOffset, String name) {
        this.poleOffset = poleOffset;
        this.first = first;
        this.end = end;
        this.name[0] = name;
        this.name[1] = id+poleOffset+"";
        initComponents();
        init();
    }

    /**
     * Creates new form
     *
     * @param first status of wire(First wire/Not first wire)
     * @param end status of wire(End wire/Not End wire)
     * @param id the int value according to channel number of switching module.
     * @param name channel label for pole pair
     * @param id2 the int value according to channel number of switching module.
     * 
     */
    public Chan1PoleA(boolean first, boolean end, int id, int poleOffset, String name, int id2) {
        this.poleOffset = poleOffset;
        this.first = first;
        this.end = end;
        this.name[0] = name;
        this.name[1] = id+poleOffset+"";
        this.id = id2;
        initComponents();
        init();
    }

    /**
     * Creates new form
     *
     * @param first status of wire(First wire/Not first wire)
     * @param end status of wire(End wire/Not End wire)
     * @param id the int value according to channel number of switching module.
     * @param name channel label for pole pair
     * @param wireW width of wire.
     * @param wireH height of wire.
     */
    public Chan1PoleA(boolean first, boolean end, int id, int poleOffset, String name, int wireW, int wireH) {
        this.poleOffset = poleOffset;
        this.first = first;
        this.end = end;
        this.name[0] = name;
        this.name[1] = id+poleOffset+"";
        this.wireW = wireW;
        this.wireH = wireH;
        initComponents();
        init();
    }

    /**
     * Creates new form
     *
     * @param first status of wire(First wire/Not first wire)
     * @param end status of wire(End wire/Not End wire)
     * @param id the int value according to channel number of switching module.
     * @param name channel label for pole pair.
     * @param wireW width of wire.
     * @param wireH height of wire.
     * @param id2 the int value according to channel number of switching module.
     */
    public Chan1PoleA(boolean first, boolean end, int id, int poleOffset, String name, int wireW, int wireH, int id2) {
        this.poleOffset = poleOffset;
        this.first = first;
        this.end = end;
        this.name[0] = name;
        this.name[1] = id+poleOffset+"";
        this.wireW = wireW;
        this.wireH = wireH;
        this.id = id2;
        initComponents();
        init();
    }

    /**
     * Method to initialize element sizes.
     */
    private void init() {
        // Layout is derived from the wire size, so every constructor must assign wireW and wireH
        // before calling this. With the defaults 100 x 50: wireSpacing = 16 (upper pole row at y
        // 16, lower at y 32) and switchW = (100 - 16) / 7 = 12.
        wireSpacing = wireH / 3;                        // middle for switch
        switchW = (wireW - 16) / 7;
    }

    public void updateLabel(String label) {
        name[0] = label;
        this.repaint();
    }
    public void updateLabel(boolean upper, String label) {
        int i = 0;
        if(!upper) i = 1;
        
        name[i] = label;
        this.repaint();
    }
    /**
     * stat 0 means open and stat 1 means closed. Any other value leaves the state unchanged but
     * still clears the in-progress mark. Only the upper pole is affected.
     */
    public void setChannelState(int stat) {
        op = false;
        if(stat == 0 && !open[0]) {
            open[0] = !open[0];
        }else if(stat == 1 && open[0]) {
            open[0] = !open[0];
        }
        
        this.repaint();
    }
    
    /**
     * Always returns 0, whatever the drawn state is.
     */
    public int getChannelState() {
        // Nothing to do. Leave this unimplemented
        return 0;
    }    
    
    @Override
    public void setChannelState(boolean upper, int stat) {
        // Clearing op ends the gray in-progress drawing started by operating().
        op = false;
        int i = 0;
        if(!upper) i = 1;
        if((stat == 0 && !open[i]) || (stat == 1 && open[i])) {
            open[i] = !open[i];
        }
        
        this.repaint();
    }
    
    public void setForbidden(boolean forb) {
        forbidden = forb;
        this.repaint();
    }
    public boolean getForbidden() {
        return forbidden;
    }
    
    public void setChannelValue(long meas, double v, boolean digi) {}
    public void setMode(int mode) {}
    public int getMode() {
        return 0;
    }
    public void setOutput_enable(int mode) {}
    public int getOutput_enable() {
        return 0;
    }

    /**
     * The font must be set before charW and charH are measured from it, because the label layout
     * in paint() divides by charW.
     */
    private void initComponents() {
        this.setLayout(null);
        this.setBackground(Color.WHITE);
        this.setToolTipText("Left click to OPEN/CLOSE, Right click to CONFIG.");        
        this.setFont(Utility.Dialog_12);

        this.setPreferredSize(new Dimension(wireW,wireH));
        
        this.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                formMouseClicked(e);
            }
        });

        Font f = getFont();
        charW = getFontMetrics(f).charWidth('0');       // FontMetrics
        charH = getFontMetrics(f).getHeight();
        
        // The red line is wrapped around whatever border the panel already has, rather than
        // replacing it.
        Border b = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.red),getBorder());
        this.setBorder(b);
    }
                                                
    /**
     * Handles mousePressed, not a full click. parent must be set through setParent before the
     * first press, because the unit is obtained from it.
     */
    private void formMouseClicked(MouseEvent evt) {                                  
        int evtBtn = evt.getButton();
        Unit unit = parent.getUnit();
        
        // In view-only mode the press only prompts a login. No channel command is sent and nothing
        // is redrawn.
        if(unit.getViewOnly()) {
            unit.instLogin();
            return;
        }            
        
        // Presses outside the box computed during the last paint are ignored. The bounds are
        // inclusive on all four sides.
        if (validateClickArea(evt.getX(), evt.getY())) {
            if(active) {
                // Both poles switch together unless in 1-pole mode
                if(this.active_pole != 1) {
                    if(evtBtn == MouseEvent.BUTTON1) {
                        if(open[0]) {
                            /* Check for Interlock */
                            if(unit.closeMode == 2 && !parent.getInterlock() && !parent.getInterlockOverride()) {
                                JOptionPane.showMessageDialog(this, "Interlock or Override must be enabled for specified slot.","Error Message",JOptionPane.ERROR_MESSAGE);
                                return;
                            }
                            
                            // For forbbiden channel
                            if(!forbidden) {
                                unit.chanOp(this.id,1);
                                // The channel is marked as in progress (drawn gray). The real
                                // state comes back later through setChannelState.
                                operating();
                            }else
                                JOptionPane.showMessageDialog(this, "Forbidden Channel ("+name[0]+").","Error Message",JOptionPane.ERROR_MESSAGE);
                        }else {
                            unit.chanOp(this.id,0);
                            operating();                                                
                        }
                    }else {
                        // Any button other than the left one opens the configuration view for this
                        // channel.
                        unit.showChanObjGUI(this.id);
                    }
                }else {
                    Point p = evt.getPoint();
                    int i = 0;
                    // Presses above half the panel height select the upper pole (id). Presses at
                    // or below it select the lower pole, which is commanded as id + poleOffset.
                    if(p.getY() < this.getHeight()/2) {
                        clickUpperArea = true;
                    }else {
                        clickUpperArea = false;
                        i = 1;
                    }

                    if(evtBtn == MouseEvent.BUTTON1) {
                        if(open[i]) {
                            /* Check for Interlock */
                            if(unit.closeMode == 2 && !parent.getInterlock() && !parent.getInterlockOverride()) {
                                JOptionPane.showMessageDialog(this, "Interlock or Override must be enabled for specified slot.","Error Message",JOptionPane.ERROR_MESSAGE);
                                return;
                            }
                            
                            // For forbbiden channel
                            if(!forbidden) {
                                if(clickUpperArea)
                                    unit.chanOp(this.id,1);
                                else
                                    unit.chanOp(this.id+this.poleOffset,1);
                                operating(clickUpperArea);
                            }else
                                JOptionPane.showMessageDialog(this, "Forbidden Channel ("+name[0]+").","Error Message",JOptionPane.ERROR_MESSAGE); 
                        }else {
                            if(clickUpperArea)
                                unit.chanOp(this.id,0);
                            else
                                unit.chanOp(this.id+this.poleOffset,0);
                            operating(clickUpperArea);                            
                        }
                    }else {
                        unit.showChanObjGUI(this.id);
                    }
                }
            }else {
                JOptionPane.showMessageDialog(this, "Channel ("+id+") is not active.","Error Message",JOptionPane.ERROR_MESSAGE);
            }
        }
    } 
    
    /**
     * op stays true until the next setChannelState call, so the switch stays gray until the unit
     * reports back.
     */
    private void operating() {
        op = true;
        repaint();
    }
    /**
     * The pole flag is not stored here. The gray highlight follows clickUpperArea, which the
     * caller has already set.
     */
    private void operating(boolean up) {
        op = true;
        repaint();
    }
    
    /*
     * For judging if click area is valid
     * @param x
     * @param y
     * @return
     */
    private boolean validateClickArea(int x, int y) {

        // For return
        boolean valid = false;
        
        // Validate
        if (x >= click[0] && x <= click[1]
            && y >= click[2] && y <= click[3]) {
            valid = true;
        }
        
        return valid;
    }
    
    // Open the channel.
    public void openChannel() {
        // Unlike setChannelState, this does not clear op.
        if(!open[0]) {
            open[0] = !open[0];
            repaint();
        }        
    }

    @Override
    public void set4Pole(int active_pole, boolean active) {
        boolean isChange = false;
        
        if(this.active_pole != active_pole) {
            this.active_pole = active_pole;
            isChange = true;
        }
        if(this.active != active) {
            this.active = active;
            isChange = true;
        }

        if(isChange)
            this.repaint();                
    }
    
    @Override
    public void set1Pole(int active_pole, boolean active) {
        boolean isChange = false;
        
        if(this.active_pole != active_pole) {
            this.active_pole = active_pole;
            isChange = true;
        }
        if(this.active != active) {
            this.active = active;
            isChange = true;
        }

        if(isChange)
            this.repaint();                
    }
    
    /*
     * This method draw the details of channel view
     * @param g
     */
    @Override
    public void paint(Graphics g) {
        // Only the wireW x wireH area is cleared. If the panel is laid out larger than that, the
        // extra area is not repainted here.
        g.clearRect(0, 0, wireW, wireH);

        // Draw the switch wire        
        int sWire = 5 * switchW / 2;

        /* Draw switch wire with both poles switching together */
        if(active_pole != 1) {
            // Draw switch dots
            int x = 0 + sWire;
            int y = 0 + wireSpacing;
            int r = 2;
            int edge = 1;

            // The gray in-progress color depends on clickUpperArea. In this mode that flag is only
            // changed by 1-pole clicks, so it keeps the last value set there, starting at true.
            g.setColor(op && clickUpperArea?Color.GRAY:Color.BLACK);
            // Displaying for Inactive channel
            if(active_pole == 4 && !active) {
                g.setColor(Color.lightGray);
            }
            // Three dot columns are drawn, each switchW + 4 apart, starting at sWire. With switchW
            // 12, that is x = 30, 46, 62.
            for (int i = 0; i < 3; i++) {
                // First and Second switch
                if (i == 1)
                    x += switchW + 4;
                else if (i == 2)
                    x += switchW + 4;

                // Distinguish closing or opening for architecture draw
                if (i == 0) {
                    // Setup X position for evaluation
                    click[0] = 0 + x;

                    if (open[0]) {
                        g.drawOval(0 + x, y, 2 * r, 2 * r);
                        g.drawOval(0 + x, 0 + 2 * wireSpacing,
                            2 * r, 2 * r);
                    } else {
                        g.fillOval(0 + x - edge,
                            y - edge, 2 * (r + edge), 2 * (r + edge));
                        g.fillOval(0 + x - edge,
                            0 + 2 * wireSpacing - edge,
                            2 * (r + edge), 2 * (r + edge));
                    }
                } else {
                    if (open[0]) {
                        g.drawOval(0 + x, y, 2 * r, 2 * r);
                        g.drawOval(0 + x, 0 + 2 * wireSpacing,
                            2 * r, 2 * r);
                    } else {
                        g.fillOval(0 + x - edge,
                            y - edge, 2 * (r + edge), 2 * (r + edge));
                        g.fillOval(0 + x - edge,
                            0 + 2 * wireSpacing - edge,
                            2 * (r + edge), 2 * (r + edge));
                    }
                }
            }

            // Draw wires
            int sx = sWire + 4;
            g.drawLine(sx, 0 + wireSpacing + 2, sx + switchW,
                0 + wireSpacing + 2);
            g.drawLine(sx, 0 + 2 * wireSpacing + 2,
                sx + switchW, 0
                + 2 * wireSpacing + 2);

            // Draw the switches
            int sx1 = sx + (4 + switchW);
            int sy1 = 0 + 2 + wireSpacing;
            int sx2 = sx1;
            int sy2 = sy1;
            // Setup Y position for evaluation
            click[2] = sy1 + (int) (switchW * Math.tan(switchA));
            click[3] = sy1 + wireSpacing;
            int tx2, ty2, tx3, ty3;
            int ty4, tx5, ty5;

            // Draw color for open
            Color c = g.getColor();
            // The pink color marks a forbidden channel on the blades and the dashed link only. The
            // saved color is restored afterwards so the end wires keep the normal color.
            if(forbidden)
                g.setColor(new Color(219, 112, 147));

            // Distinguish closing or opening for architecture draw
            if (open[0]) {
                tx2 = sx2 + switchW;
                ty2 = sy2 + (int) (switchW * Math.tan(switchA));
                g.drawLine(sx1, sy1, tx2, ty2);
                g.drawLine(sx1, sy1 + wireSpacing, tx2,
                    ty2 + wireSpacing);

                // Dash line
                tx3 = tx2 - switchW / 3;
                ty3 = (int) (ty2 - switchW * Math.tan(switchA) / 3.0);
                // The dashed line joins the two blades one third of the way back from their tips,
                // showing that both poles move together.
                drawDashline(tx3, ty3, tx3, ty3 + wireSpacing, 2, 2, g);
            } else {
                tx2 = sx2 + switchW;
                ty4 = sy2;
                g.drawLine(sx1, sy1, tx2, ty4);
                g.drawLine(sx1, sy1 + wireSpacing, tx2, ty4 + wireSpacing);

                // Dash line
                tx5 = tx2 - switchW / 3;
                ty5 = ty4;
                drawDashline(tx5, ty5, tx5, ty5 + wireSpacing, 2, 2, g);
            }

            // Restore default color
            g.setColor(c);

            // Draw end wires
            int sx4, sx5;
            sx4 = tx2 + 4;
            g.drawLine(sx4, sy2, sx4 + switchW, sy2);
            g.drawLine(sx4, sy2 + wireSpacing, sx4 + 2 * switchW, sy2
                + wireSpacing);

            // Judge for the merge point of wires
            if (!first && !end) {
                // Small black dots
                g.fillOval(sx4 + switchW - 2, sy2 - 2, 2 * 2, 2 * 2);
                g.fillOval(sx4 + 2 * switchW - 2, sy2 + wireSpacing
                    - 2, 2 * 2, 2 * 2);
            }

            sx5 = sx4 + 2 * switchW;
            // Setup X position for evaluation
            click[1] = sx5 - switchW;

            if (!first && !end) {
                // From bottom to top
                g.drawLine(sx5 - switchW, 0, sx5 - switchW, 0 + wireH);
                // From bottom to top
                g.drawLine(sx5, 0, sx5, 0 + wireH);
            } else {
                // The first channel's bus starts at its own pole row and runs down. The end
                // channel's bus comes from the top and stops at its row.
                if (first) {
                    g.drawLine(sx5 - switchW, 0 + wireSpacing + 2,
                        sx5 - switchW, 0 + wireH);
                    g.drawLine(sx5, 0 + 2 * wireSpacing + 2, sx5, 0
                        + wireH);
                } else if (end) {
                    g.drawLine(sx5 - switchW, 0, sx5 - switchW, 0
                        + wireSpacing + 2);
                    g.drawLine(sx5, 0, sx5, 0 + 2 * wireSpacing + 2);
                }
            }
        }else {
/*Draw for 1Pole */        	
            // Draw switch and wires and dots
            int x = 0 + sWire;
            int y = 0 + wireSpacing;
            int r = 2;
            int edge = 1;

            // Loop to draw for 3 switches
            for(int i = 0; i < 3; i++) {
                // First and Second switch
                if (i == 1)
                    x += switchW + 4;
                else if (i == 2)
                    x += switchW + 4;

                // Distinguish closing or opening for architecture draw
                if (i == 0) {
                    // Setup X position for evaluation
                    click[0] = 0 + x;

                    g.setColor(op && clickUpperArea?Color.GRAY:Color.BLACK);
                    Color c1 = g.getColor();
                    // In 1-pole mode each pole gets its own color. The upper pole follows
                    // clickUpperArea, and the lower pole follows its negation, so only the pole
                    // just pressed turns gray.
                    if(forbidden)
                        g.setColor(new Color(219, 112, 147));                    
                    if (open[0])
                        g.drawOval(0 + x, y, 2 * r, 2 * r);
                    else {
                        g.fillOval(0 + x - edge,
                            y - edge, 2 * (r + edge), 2 * (r + edge));
                    }
                    g.setColor(c1);

                    g.setColor(op && !clickUpperArea?Color.GRAY:Color.BLACK);
                    Color c2 = g.getColor();
                    if(forbidden)
                        g.setColor(new Color(219, 112, 147));                    
                    if(open[1])
                        g.drawOval(0 + x, 0 + 2 * wireSpacing,
                            2 * r, 2 * r);
                    else {
                        g.fillOval(0 + x - edge,
                            0 + 2 * wireSpacing - edge,
                            2 * (r + edge), 2 * (r + edge));
                    }
                    g.setColor(c2);
                } else {
                    g.setColor(op && clickUpperArea?Color.GRAY:Color.BLACK);
                    Color c1 = g.getColor();
                    if(forbidden)
                        g.setColor(new Color(219, 112, 147));
                    if(open[0])
                        g.drawOval(0 + x, y, 2 * r, 2 * r);
                    else
                        g.fillOval(0 + x - edge,
                            y - edge, 2 * (r + edge), 2 * (r + edge));
                    g.setColor(c1);

                    g.setColor(op && !clickUpperArea?Color.GRAY:Color.BLACK);
                    Color c2 = g.getColor();
                    if(forbidden)
                        g.setColor(new Color(219, 112, 147));
                    if(open[1])
                        g.drawOval(0 + x, 0 + 2 * wireSpacing,
                            2 * r, 2 * r);
                    else {
                        g.fillOval(0 + x - edge,
                            0 + 2 * wireSpacing - edge,
                            2 * (r + edge), 2 * (r + edge));
                    }
                    g.setColor(c2);
                }
            }

            // Draw wires
            int sx = sWire + 4;
            g.setColor(op && clickUpperArea?Color.GRAY:Color.BLACK);
            g.drawLine(sx, 0 + wireSpacing + 2, sx + switchW,
                0 + wireSpacing + 2);
            g.setColor(op && !clickUpperArea?Color.GRAY:Color.BLACK);
            g.drawLine(sx, 0 + 2 * wireSpacing + 2,
                sx + switchW, 0 + 2 * wireSpacing + 2);

            // Draw the switches
            int sx1 = sx + (4 + switchW);
            int sy1 = 0 + 2 + wireSpacing;
            int sx2 = sx1;
            int sy2 = sy1;
            // Setup Y position for evaluation
            click[2] = wireSpacing / 3;
            click[3] = sy1 + wireSpacing * 3 / 2;
            int tx2;

            // Distinguish closing or opening for architecture draw
            tx2 = sx2 + switchW;
            
            g.setColor(op && clickUpperArea?Color.GRAY:Color.BLACK);//first point for upper
            Color c1 = g.getColor();
            if(forbidden)
                g.setColor(new Color(219, 112, 147));
            if(this.open[0])
                g.drawLine(sx1, sy1, tx2, sy2
                    + (int) (switchW * Math.tan(switchA)));
            else
                g.drawLine(sx1, sy1, tx2, sy1);
            g.setColor(c1);
            
            g.setColor(op && !clickUpperArea?Color.GRAY:Color.BLACK);//second point for bottom
            Color c2 = g.getColor();
            if(forbidden)
                g.setColor(new Color(219, 112, 147));
            if(open[1])
                g.drawLine(sx1, sy1 + wireSpacing, tx2,
                    sy1 + (int) (switchW * Math.tan(switchA))
                    + wireSpacing);
            else
                g.drawLine(sx1, sy1 + wireSpacing, tx2,
                    sy1 + wireSpacing);                            
            g.setColor(c2);

            // Draw end wires
            int sx4;
            sx4 = tx2 + 4;
            g.drawLine(sx4, sy2, sx4 + switchW, sy2);
            g.drawLine(sx4, sy2 + wireSpacing, sx4 + 2 * switchW, sy2
                + wireSpacing);

            // Judge for the merge point of wires
            if (!first && !end) {
                // Small black dots
                g.setColor(op && clickUpperArea?Color.GRAY:Color.BLACK);
                Color c2m = g.getColor();
                g.fillOval(sx4 + switchW - 2, sy2 - 2, 2 * 2, 2 * 2);
                g.setColor(c2m);
                g.setColor(op && !clickUpperArea?Color.GRAY:Color.BLACK);
                c2m = g.getColor();
                g.fillOval(sx4 + 2 * switchW - 2, sy2 + wireSpacing
                    - 2, 2 * 2, 2 * 2);
                g.setColor(c2m);
            }

            int sx5 = sx4 + 2 * switchW;
            // Setup X position for evaluation
            click[1] = sx5 - switchW;

            if (!first && !end) {
                // From bottom to top
                g.drawLine(sx5 - switchW, 0, sx5 - switchW, 0 + wireH);
                // From bottom to top
                g.drawLine(sx5, 0, sx5, 0 + wireH);
            } else {
                if (first) {
                    g.drawLine(sx5 - switchW, 0 + wireSpacing + 2,
                        sx5 - switchW, 0 + wireH);
                    g.drawLine(sx5, 0 + 2 * wireSpacing + 2, sx5, 0
                        + wireH);
                } else if (end) {
                    g.drawLine(sx5 - switchW, 0, sx5 - switchW, 0
                        + wireSpacing + 2);
                    g.drawLine(sx5, 0, sx5, 0 + 2 * wireSpacing + 2);
                }
            }

        }


        // Draw names
        g.setFont(Utility.Dialog_12);
        g.setColor(Utility.SWITCH_RED);

        // At most 8 characters fit on a label line, or fewer if the panel is narrow. If "0" is 7
        // px wide and wireW is 100, then 100 / 7 = 14 and maxAmo = 8.
        int maxAmo = Math.min(this.wireW / charW, 8);
        // portion and res come from name[0] only but are applied to both labels. A 20-character
        // name[0] gives portion 2 and res 4, so with lblLines = 1 the first 8 characters are
        // drawn, followed by "...".
        int portion = name[0] == null ? 0 : name[0].length() / maxAmo;
        int res = name[0] == null ? 0 : name[0].length() % maxAmo;
        StringBuffer sb = null;
        for(int i = 0; i < name.length; i++) {
            if(portion > 0) {
                sb = new StringBuffer();
                if(name[i] != null) 
                    sb = new StringBuffer(name[i]);

                int j;
                for (j = 0; j < Math.min(portion,lblLines); j++) {
                    g.drawString(
                        sb.substring(j * maxAmo, (
                            (j + 1) * maxAmo) >= sb.length()?sb.length():(j + 1) * maxAmo),
                        0, charH * (j + 1));
                }

                // j reaches lblLines only when portion >= lblLines. Any remaining characters are
                // then shown as "..." half a line lower, and only if the length is not an exact
                // multiple of maxAmo.
                if(j == lblLines) {
                    if(res > 0)
                        g.drawString("...", 0, charH * j + charH / 2);
                } else {
                    g.drawString(
                        sb.substring(j * maxAmo, name[i].length()), 0,
                        charH * (j + 1));
                }		    
            }else {
                // Short labels take this path. The lower label name[1] is drawn only in 1-pole
                // mode, where the lower pole can be switched on its own.
                if (name[i] != null
                    && (i == 0 || (i == 1 && this.active_pole == 1)))
                    g.drawString(name[i], 0, charH * (i + 1));
            }
        }
        
    }

    /**
     * Here is the routine that draw a dashed line.
     * 
     * @param x1 first point x value
     * @param y1 first point y value
     * @param x2 second point x value
     * @param y2 second point y value
     * @param dashes the number of dashes
     * @param spaces the number of spaces per dash
     * @param g graphics
     */
    private void drawDashline(int x1, int y1, int x2, int y2, int dashes,
        int spaces, Graphics g) {
        // First two points
        int tx1, ty1;
        tx1 = x1;
        ty1 = y1;
        int difX, difY;
        difX = x2 - x1;
        difY = y2 - y1;

        // Unit step along x and y
        double space, dash;
        // The integer division happens before the result is widened to double, so each step is
        // whole pixels. For a vertical span of 16 with dashes 2 and spaces 2, the divisor is 7 and
        // the step is 2.
        space = difX / (dashes * (spaces + 1) + 1);
        dash = difY / (dashes * (spaces + 1) + 1);

        /* For x2 y1 */
        double tempX, tempY;
        tempX = tx1;
        tempY = ty1;

        // dashes + 1 segments are drawn in total, because one more is added after the loop. Each
        // segment covers `spaces` steps, and the starts are spaces + 1 steps apart: 6 px in the
        // example above.
        for (int i = 0; i < dashes; i++) {
            // Draw dashline
            g.drawLine((int) tempX, (int) tempY, (int) (tempX + space
                * spaces), (int) (tempY + dash * spaces));

            // For start points of every dash line
            tempX = tempX + space * (1 + spaces);
            tempY = tempY + dash * (1 + spaces);
        }
        // Draw last dash line
        g.drawLine((int) tempX, (int) tempY, (int) (tempX + space
            * spaces), (int) (tempY + dash * spaces));
    }

    public void setParent(SwitchCard parent) {
        this.parent = parent;
    }
}
