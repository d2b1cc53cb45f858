/*
 * Demonstrates antialiased drawing by rendering a small 65x35 image with a gradient, text and an
 * oval, then painting it enlarged tenfold and again at its real size so the smoothed edge pixels
 * can be seen. main shows the panel in a closable frame.
 */
package Series3700;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class AntiAlias extends JPanel {
    private static final int WIDTH = 650;
    private static final int HEIGHT = 350;
    
    public String getName() { return "AntiAliasing"; }
    
    /**
     * Width and height are fixed constants and ignore the panel's real size; the frame in main is
     * 400x400.
     */
    public int getWidth() { return WIDTH; }
    
    public int getHeight() { return HEIGHT; }
    
    public void paint(Graphics g) {
        Graphics2D g2 = (Graphics2D)g;
        
        // 65x35 scaled by 10 gives 650x350, which matches the reported size.
        BufferedImage img = new BufferedImage(65,35,
            BufferedImage.TYPE_INT_RGB);
        Graphics2D gImg = img.createGraphics();


        Paint paint = new GradientPaint(0,0,Color.black, 65, 35,Color.white);
        gImg.setPaint(paint);
        gImg.fillRect(0,0,65,35);
        gImg.setStroke(new BasicStroke(2.0f));
        Font font = new Font("Serif", Font.BOLD, 18);
        gImg.setFont(font);

        // The hint is set after the background fill, so it affects only the text and the oval
        // drawn next.
        gImg.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);

        gImg.setColor(Color.blue);
        gImg.drawString("Java", 9, 22);

        gImg.setColor(Color.red);
        // With the 2-pixel stroke, this oval at (1,1) sized 62x32 stays inside the 65x35 image.
        gImg.drawOval(1,1,62, 32);

        // Draw the small image scaled up tenfold, then at its real size
        g2.drawImage(img, AffineTransform.getScaleInstance(10.0,10.0), this);
        // The actual-size copy lands at the origin, on top of the enlarged copy's top-left corner.
        g2.drawImage(img, 0, 0, this);
    }
    
    public static void main(String s[]) {
        JFrame f = new JFrame();
        f.addWindowListener(new WindowAdapter() {
            // Closing the window ends the whole JVM.
            public void windowClosing(WindowEvent e) { System.exit(0); }
        });
        f.setContentPane(new AntiAlias());
        f.setSize(400,400);
        f.setVisible(true);
    }
}
