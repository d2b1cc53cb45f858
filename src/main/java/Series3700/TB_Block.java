/*
 * Draws a schematic terminal block on a Swing panel: an outline holding one or more circled
 * terminals, each crossed by a 45 degree slash, with a horizontal lead running to the left or
 * right panel edge. Constructors fill the geometry fields. Where they get displayH or connect but
 * no dotR, they derive dotR, blockW and dotSpacing themselves. Every constructor ends in
 * initComponents, which sizes the panel. paintComponent reads this geometry on each repaint and
 * changes none of it.
 */
package Series3700;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Terminal Block object.
 * 
 */
public final class TB_Block extends JPanel {
    
    /**
     * Compared by reference in paintComponent, so only a Color object other than the Color.BLACK
     * constant is applied to the Graphics.
     */
    private Color color = Color.BLACK;
    
    private boolean thru = true, right = true, upper = false, lower = false; // extension line direction
    
    /**
     * Panel size in pixels; the base for the derived geometry below and the far end of a
     * right-hand lead.
     */
    private int displayW = 200, displayH = 80; 
    
    private final int initX = 0, initY = 0;    
    /**
     * The sine and cosine are computed once and place the ends of the slash across each terminal
     * circle.
     */
    private final double tiltAngle = Math.PI/4.0d, tiltSIN = Math.sin(tiltAngle), tiltCOS = Math.cos(tiltAngle);  // 45 degree
    
    /**
     * Defaults are derived in declaration order from displayH = 80 and connect = 1: dotR = 80/8 =
     * 10, dotVSpace = 20, blockW = 50, dotSpacing = 40, centerY = 40, all by truncating integer
     * division.
     */
    private int connect = 1,  // one terminal block has x connects, default one
            dotR = displayH/(4+4*connect),
            dotVSpace = 2*dotR, blockW = displayW/4, dotSpacing = (blockW - dotR),
            centerY = initY+4*dotR; 
    
    /**
     * One terminal with default geometry, its lead running through to the right edge.
     */
    public TB_Block() { // current direction, right
        initComponents();        
    } 
    
    public TB_Block(boolean thru, boolean right) { // current direction
        this.thru = thru;
        this.right = right;
        initComponents();
    }
    
    /**
     * Recomputes dotR, blockW and dotSpacing for the count, but dotVSpace and centerY keep their
     * one-terminal defaults; e.g. connect = 2 gives dotR = 80/12 = 6 and dotSpacing = 44, with
     * dotVSpace still 20.
     */
    public TB_Block(int connect) {  // set connect number
        this.connect = connect;
        dotR = displayH/(4+4*this.connect);
        blockW = displayW/4;
        dotSpacing = (blockW - dotR);
        initComponents();
    }
    
    /**
     * Vertical geometry is taken as given, while blockW and dotSpacing keep their defaults of 50
     * and 40 whatever dotR is passed.
     */
    public TB_Block(int centerY, int dotVSpace, int dotR, int connect) {
        this.centerY = centerY;
        this.dotVSpace = dotVSpace;
        this.dotR = dotR;
        this.connect = connect;
        initComponents();
    }
    
    public TB_Block(boolean thru, boolean right, int connect) {
        this.thru = thru;
        this.right = right;
        this.connect = connect;
        dotR = displayH/(4+4*this.connect);
        blockW = displayW/4;
        dotSpacing = (blockW - dotR);
        initComponents();
    }
    public TB_Block(boolean thru, boolean right, 
            int centerY, int dotVSpace, int dotR, int connect) {
        this.thru = thru;
        this.right = right;
        this.centerY = centerY;
        this.dotVSpace = dotVSpace;
        this.dotR = dotR;
        this.connect = connect;
        initComponents();
    }
    
    /**
     * dotR is derived from the new displayH with the default single terminal; centerY and
     * dotVSpace stay at 40 and 20.
     */
    public TB_Block(boolean thru, boolean right, int displayW, int displayH) {
        this.thru = thru;
        this.right = right;
        this.displayW = displayW;
        this.displayH = displayH;        
        dotR = this.displayH/(4+4*connect);
        blockW = this.displayW/4;
        this.dotSpacing = (blockW - dotR);
        initComponents();
    }
    
    /**
     * Only blockW and dotSpacing are derived here, from the given displayW and dotR; everything
     * else is used as passed.
     */
    public TB_Block(boolean thru, boolean right, int displayW, int displayH,
            int centerY, int dotVSpace, int dotR, int connect) {
        this.connect = connect;
        this.centerY = centerY;
        this.dotVSpace = dotVSpace;
        this.dotR = dotR;
        
        this.thru = thru;
        this.right = right;
           
        this.displayW = displayW;
        this.displayH = displayH;

        blockW = this.displayW/4;
        this.dotSpacing = (blockW - this.dotR);        
        initComponents();        
    }
    
    public TB_Block(boolean thru, boolean right, boolean upper, boolean lower,
            int displayW, int displayH,  
            int centerY, int dotVSpace, int dotR, int connect) {
        this.connect = connect;
        this.centerY = centerY;
        this.dotVSpace = dotVSpace;
        this.dotR = dotR;
        
        this.thru = thru;
        this.right = right;
        this.upper = upper;
        this.lower = lower;
            
        this.displayW = displayW;
        this.displayH = displayH;

        blockW = this.displayW/4;
        this.dotSpacing = (blockW - this.dotR);        
        initComponents();        
    }
    
    /**
     * Full form; the color takes effect at paint time only if it is not the Color.BLACK constant
     * itself.
     */
    public TB_Block(boolean thru, boolean right, boolean upper, boolean lower, 
            Color color, int displayW, int displayH,
            int centerY, int dotVSpace, int dotR, int connect) {
        this.connect = connect;
        this.centerY = centerY;
        this.dotVSpace = dotVSpace;
        this.dotR = dotR;
        
        this.thru = thru;
        this.right = right;
        this.upper = upper;
        this.lower = lower;
        
        this.color = color;
            
        this.displayW = displayW;
        this.displayH = displayH;

        blockW = this.displayW/4;
        this.dotSpacing = (blockW - this.dotR);        
        initComponents();        
    }
    
    /**
     * Same derivation as the count-only constructor, but from the given panel size; centerY and
     * dotVSpace keep their defaults.
     */
    public TB_Block(int displayW, int displayH, int connect) {
        this.connect = connect;       
        this.displayW = displayW;
        this.displayH = displayH;        
        dotR = this.displayH/(4+4*this.connect);
        blockW = this.displayW/4;
        dotSpacing = (blockW - dotR);
        initComponents();
    }
    
    public TB_Block(boolean thru, boolean right, int displayW, int displayH, int connect) {
        this.thru = thru;
        this.right = right;
        this.connect = connect;       
        this.displayW = displayW;
        this.displayH = displayH;        
        dotR = this.displayH/(4+4*this.connect);
        blockW = this.displayW/4;
        dotSpacing = (blockW - dotR);
        initComponents();
    }
    
    /**
     * Absolute layout and a white background; the preferred size ends up displayW by displayH, as
     * the second call replaces the first.
     */
    private void initComponents() {
        setLayout(null);
        setBackground(Color.WHITE);
        setFont(Utility.Arial_10);        
        setPreferredSize(new Dimension(100,80));
        setPreferredSize(new Dimension(displayW,displayH));
    }

    @Override
    protected void paintComponent(Graphics g) {
 
        g.clearRect(initX, initY, displayW, displayH);
        
        // blockX = blockW puts the block a quarter of the width in, and blockHeight covers the
        // first circle plus one dotVSpace per extra terminal; with defaults blockX = 50, dotY =
        // 30, blockHeight = 50.
        int blockX = initX+blockW, dotX = 0, dotY = centerY-dotR, 
                indexConnect = 0,
                blockHeight = centerY + dotR + dotVSpace*(connect-1);  
        
        if (color != Color.BLACK) {
            g.setColor(color);
        }

        // Neither flag gives a closed rectangle from y = (centerY - dotR)/2, which is 15 by
        // default. Upper alone draws the top edge and the sides down to displayH. Lower alone
        // draws the bottom edge and the sides up from the top. Both together leave just the two
        // sides at full height.
        if (!upper && !lower) {
            g.drawRect(blockX, (centerY - dotR)/2, blockW*2, blockHeight);
        } else if (upper && !lower) {
            g.drawLine(blockX, (centerY - dotR)/2, blockX+blockW*2, (centerY - dotR)/2);
            g.drawLine(blockX, (centerY - dotR)/2, blockX, displayH);                        
            g.drawLine(blockX+blockW*2, (centerY - dotR)/2, blockX+blockW*2, displayH);                        
        } else if (!upper && lower) {
            g.drawLine(blockX, (centerY - dotR)/2+blockHeight, blockX+blockW*2, (centerY - dotR)/2+blockHeight);
            g.drawLine(blockX, initY, blockX, (centerY - dotR)/2+blockHeight);                        
            g.drawLine(blockX+blockW*2, initY, blockX+blockW*2, (centerY - dotR)/2+blockHeight);                        
        } else {
            g.drawLine(blockX, initY, blockX, displayH);                        
            g.drawLine(blockX+blockW*2, initY, blockX+blockW*2, displayH);
        }
        // With dotSpacing = blockW - dotR, the circle's centre dotX + dotR lands at blockX +
        // blockW, the block's horizontal middle (100 by default).
        dotX = blockX + dotSpacing;

        for (indexConnect = 0; indexConnect < connect; indexConnect++) {
            g.drawOval(dotX, dotY, dotR*2, dotR*2);
            // The slash runs from lower left to upper right; with defaults it goes from (92, 46)
            // to (107, 33), the casts truncating after the one-pixel offsets.
            g.drawLine((int)(dotX + dotR*(1.0d - tiltCOS)-1) + 1, (int)(dotY + dotR*(1.0d + tiltSIN)-1),
                    (int)(dotX + dotR*(1.0d + tiltCOS) + 1) - 1, (int)(dotY + dotR*(1.0d - tiltSIN) + 1)); // line

            // With thru, a right lead starts at the circle's right edge (110 by default);
            // otherwise it starts at dotX + dotR + blockW, which is the block's right edge (150)
            // when dotSpacing = blockW - dotR.
            if (right) {
                    if (thru) {
                        g.drawLine(dotX + dotR*2, dotY + dotR, displayW, dotY + dotR);
                    } else // no thru
                        g.drawLine(dotX + dotR + blockW, dotY + dotR, displayW, dotY + dotR);        
            } else {
                // Left leads start at x = 0. With thru they end at blockW + dotSpacing, the
                // circle's left edge (90); without it they end at blockW, the block's left edge
                // (50).
                if (thru) {
                    g.drawLine(0, dotY + dotR, blockW + dotSpacing, dotY + dotR);        
                } else
                    g.drawLine(0, dotY + dotR, blockW, dotY + dotR);                        
            }
            // Each further terminal sits dotVSpace lower, and blockHeight already counts these
            // rows.
            dotY += dotVSpace;  // multi conn
        }
    }

    /**
     * Demo of a single left-hand terminal whose lead stops at the block edge.
     */
    public static void main(String[] args) {
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                TB_Block foo = new TB_Block(false, false);
                foo.setSize(150, 80);
                foo.setVisible(true);
                JFrame frame = new JFrame();
                frame.add(foo);
                frame.setVisible(true);
            }
        });
    }
    
}
