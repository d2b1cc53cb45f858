/*
 * Draws a column-expansion strip: four evenly spaced vertical column lines crossed by one
 * horizontal line at a fixed y of 29, with a filled dot on the column given by connection. The
 * first_chunk and last_chunk flags pick which columns are shortened or left out, so the top and
 * bottom strips end at the connected column. Constructors set size and flags before init derives
 * the spacing from the width, and set_connection_column changes the column without repainting.
 */
package Series3700;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JFrame;
import javax.swing.JPanel;

public final class matrixColumnExpansion extends JPanel{
    private boolean op = false;
    private SwitchCard parent;
    private int wireW = 60, wireH = 40, wireY = wireH/2;
    private final int initX = 0, initY = 0;
    private int space_between_verical = 10;
    /**
     * Values 1 to 4 pick a column; 0 draws neither the horizontal line nor the dot.
     */
    private int connection = 0;    
    // Decorator flags indicating its view and internal structure.
    private boolean trim_top = false, trim_bottom = false;
    private boolean first_chunk = false, last_chunk = false;
    
    private int dotR = 3, wireR = dotR/4, wireSpacing;
    private int switchW;
    
    public matrixColumnExpansion() {
        initComponents();
        init();
        // The no-argument form sets connection to 1 after init.
        connection = 1;
    }
    
    public matrixColumnExpansion(int w, int h, int which) {
        this.wireW = w;
        this.wireH = h;
        this.connection = which;
        initComponents();
        init();
    }
    
    public matrixColumnExpansion(int w, int h, int which, boolean t, boolean b) {
        this.wireW = w;
        this.wireH = h;
        this.connection = which;
        this.trim_top = t;
        this.trim_bottom = b;
        initComponents();
        init();
    }
    
    public matrixColumnExpansion(int w, int h, int which, boolean t, boolean b, boolean first, boolean last) {
        this.wireW = w;
        this.wireH = h;
        this.connection = which;
        this.trim_top = t;
        this.trim_bottom = b;
        this.first_chunk = first;
        this.last_chunk = last;
        initComponents();
        init();
    }
    
    private void init() {
        dotR = Math.min(wireW/10, wireH/10);
        wireR = Math.max(2, dotR/4);
        switchW = (wireW - 6*wireR)/6;
        // Columns sit wireW/5 apart, so the default width 60 puts them at x 12, 24, 36 and 48;
        // wireY is 29 whatever wireH is.
        space_between_verical = wireW/5;
        wireY = 29;
    }
    
    
    private void initComponents() {
        setLayout(null);
        setBackground(java.awt.Color.WHITE);
        setFont(Utility.Arial_11);
        setPreferredSize(new java.awt.Dimension(wireW, wireH));
    }
    
    protected void paintComponent(Graphics g){
        g.clearRect(0, 0, wireW, wireH);
        g.setColor(Color.BLACK);
        
        int parts = 4;
        for (int i=1; i< 1+parts; i++) {
            int x = initX + i*space_between_verical;
            int topY = 0, bottomY = wireH;
            
            // In the first chunk, only the connected column is trimmed at the top.
            if (first_chunk) {
                if (i== connection) trim_top = true;
                else trim_top = false;
            }
            if (trim_top) topY = wireY;
            
            // In the last chunk the connected column runs only from the top down to wireY.
            if (last_chunk) {
                if (i== connection) trim_bottom = true;
                else trim_bottom = false;
            }
            if (trim_bottom) bottomY = wireY;
            
            // In the last chunk, columns left of the connection are not drawn.
            boolean draw = true;
            if (last_chunk && i< connection)
                draw = false;
            if (draw)
                g.drawLine(x, topY, x, bottomY);
            
            if (i== connection && first_chunk) {
                // Setting parts to 0 makes the loop test fail, so a first chunk draws no columns
                // right of the connection; connection 2 draws column 1 full and column 2 from y 29
                // down.
                parts = 0;  // mimic break.
            }
        }
        
        int leftX_ = initX + 0, leftY_ = initY + wireY,
            rightX_ = initX + wireW, rightY_ = leftY_;
        if (connection > 0) {
            g.drawLine(leftX_, leftY_, rightX_, rightY_);
            // The dot is 4*wireR across and centred on the crossing; at 60 by 40, wireR is 2,
            // giving an 8 pixel dot at (12*connection, 29).
            g.fillOval(initX + connection*space_between_verical - 2*wireR, initY + wireY - 2*wireR, (1+1)*2*wireR, (1+1)*2*wireR);
        }
    }
    
    /**
     * Does not repaint; callers repaint to show the change.
     */
    public void set_connection_column(int conn) {
        this.connection = conn;
    }
    
    public void setParent(SwitchCard parent) {
        this.parent = parent;
    }
    
    public static void main(String[] args) {
         java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                matrixColumnExpansion column = new matrixColumnExpansion();
                column.trim_top = true;
                column.first_chunk = true;
                // Shows a first chunk: columns 1 to 3 full height and column 4 from y 29 down.
                column.connection = 4;
                column.setSize(150, 80);
                column.setVisible(true);
                JFrame frame = new JFrame();
                frame.add(column);
                frame.setVisible(true);
            }
        });
    }
}
