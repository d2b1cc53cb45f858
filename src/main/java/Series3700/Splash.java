/*
 * Swing panel shown while the application loads: a logo centered on white, with a progress bar and
 * a "Loading..." label stacked below it. The bar starts indeterminate. stopProgressBar fixes it at
 * 100, and only after that does updateProgress step it forward.
 */
package Series3700;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

final class Splash extends JPanel {

  private boolean loading = true;
  /**
   * Preferred size of the whole panel, 600 by 400 pixels.
   */
  private final int width = 600;
  private final int height = 400;
  /**
   * The logo label uses 450 by 101 as its minimum, maximum and preferred size.
   */
  private final int logoWidth = 450;
  private final int logoHeight = 101;

  private JProgressBar barLoad;
  /** Creates new form Splash */

  public Splash() {
    initComponents();
  }

  /**
   * Adds 5 while the bar is determinate and wraps at 100: from 95 the next value would be 100, so
   * it is set to 0, giving the cycle 0, 5, …, 95, 0.
   */
  public void updateProgress() {
    if (!barLoad.isIndeterminate()) {
      int pos = barLoad.getValue();
      pos = pos + 5;
      if (pos >= 100) {
        pos = 0;
      }
      barLoad.setValue(pos);
    }
  }

  public void unloadSplash() {
    loading = false;
  }

  /**
   * Leaving indeterminate mode is what lets updateProgress move the bar; from 100 the next
   * updateProgress call computes 105 and resets it to 0.
   */
  public void stopProgressBar() {
    barLoad.setIndeterminate(false);
    barLoad.setValue(100);
  }

  private void initComponents() {
    JLabel jlImage = new JLabel("", Utility.KLogo, JLabel.CENTER);

    JPanel jpLoading = new JPanel();
    barLoad = new JProgressBar();
    JLabel jlLoading = new JLabel();

    setLayout(new BorderLayout());
    setBackground(new java.awt.Color(255, 255, 255));
    setToolTipText("");
    // Style 0 is Font.PLAIN.
    setFont(new java.awt.Font("Dialog", 0, 11));
    setPreferredSize(new java.awt.Dimension(width, height));
    jlImage.setMaximumSize(new java.awt.Dimension(logoWidth, logoHeight));
    jlImage.setMinimumSize(new java.awt.Dimension(logoWidth, logoHeight));
    jlImage.setPreferredSize(new java.awt.Dimension(logoWidth, logoHeight));

    add(jlImage, BorderLayout.CENTER);

    jpLoading.setLayout(new javax.swing.BoxLayout(jpLoading, javax.swing.BoxLayout.Y_AXIS));
    jpLoading.setBackground(new java.awt.Color(255, 255, 255));
    jpLoading.setMinimumSize(new java.awt.Dimension(0, 50));
    jpLoading.setPreferredSize(new java.awt.Dimension(200, 50));
    barLoad.setValue(0);
    barLoad.setIndeterminate(true);
    barLoad.setStringPainted(true);
    // An empty string with string painting on keeps the bar from drawing its percentage text.
    barLoad.setString("");

    jpLoading.add(barLoad);

    jlLoading.setBackground(new java.awt.Color(255, 255, 255));
    jlLoading.setFont(new java.awt.Font("Dialog", 0, 14));
    jlLoading.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    jlLoading.setText("Loading...");
    jlLoading.setForeground(new Color(0x7f, 0x00, 0x00));
    jlLoading.setFocusable(false);
    jlLoading.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
    jlLoading.setMaximumSize(new java.awt.Dimension(80, 20));
    jlLoading.setMinimumSize(new java.awt.Dimension(80, 20));
    jlLoading.setOpaque(true);

    jpLoading.add(jlLoading);

    add(jpLoading, BorderLayout.SOUTH);

  }
}
