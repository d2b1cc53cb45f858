/*
 * Draws one output channel as a Swing panel: input wires, three terminal dots, a switch blade that
 * is level or raised depending on output_enable, an output wire, and the wrapped channel name.
 * Geometry is derived in init from wireW, wireH and the font size measured in initComponents, so
 * every constructor runs initComponents first. A left click toggles output_enable through the
 * owning ChanDioDac and its Unit. Other buttons open the channel dialog, and a view-only unit asks
 * for login. setParent must be called before clicks, setOutput_enable or setPower_state, because
 * each of these dereferences parent.
 */
package Series3700;

import java.awt.Dimension;
import java.awt.Font;

public final class ChanSingleOutput extends javax.swing.JPanel implements SW2PoleA {

  /**
   * Set after a click and cleared by setChannelState. While it is true, or while power_state is
   * zero or below, the dots are drawn gray.
   */
  private boolean op = false;
  private int  lblLines = 2;
  private ChanDioDac parent;
  int output_enable = 0;
  private int wireW = 100, wireH = 50, initX = 0, initY = 0, dotR = 2, wireSpacing, switchW;
  private double switchA = -Math.PI/6;
  private boolean open = true;
  private int charW, charH;
  public String name = "";
  public String lblName = "";
  public int id, power_state = 1;
  private javax.swing.JLabel label;

  public ChanSingleOutput() {
    initComponents();
    init();
  }

  public ChanSingleOutput(int id) {
    this.id = id;
    initComponents();
    init();
  }

  public ChanSingleOutput(int wireW, int wireH) {
    this.wireW = wireW;
    this.wireH = wireH;
    initComponents();
    init();
  }

  public ChanSingleOutput(int wireW, int wireH, int id) {
    this.wireW = wireW;
    this.wireH = wireH;
    this.id = id;
    initComponents();
    init();
  }

  public ChanSingleOutput(String arg) {
    name = arg;
    initComponents();
    init();
  }

  public ChanSingleOutput(String arg, int id) {
    name = arg;
    this.id = id;
    initComponents();
    init();
  }

  public ChanSingleOutput(String name, int wireW, int wireH) {
    this.wireW = wireW;
    this.wireH = wireH;
    this.name = name;
    initComponents();
    init();
  }

  public ChanSingleOutput(String name, int wireW, int wireH, int id) {
    this.wireW = wireW;
    this.wireH = wireH;
    this.name = name;
    this.id = id;
    initComponents();
    init();
  }

  /**
   * With the default 100 by 50 panel, wireSpacing is 25 and switchW is (100 - 8*2) / 7 = 12. label
   * must already exist and charH must be measured here, which is why initComponents runs first.
   */
  private void init() {
    wireSpacing = wireH/2;
    switchW = ((wireW - 8 * dotR) / 7);
    label.setBounds(initX , wireH - 2 * charH, charW * name.length(), charH );
  }

  /**
   * The text is name and lblName joined by a colon, and the label is widened to that many
   * zero-width characters.
   */
  public void setLabel(String lblName) {
    this.lblName = lblName;
    String str = name+":"+lblName;
    label.setText(str);
    label.setBounds(initX , wireH - 2 * charH, charW * str.length(), charH );
  }

  public String getLabel() {
    return lblName;
  }

  public void updateLabel(String label) {
    name = label;
    this.label.setText(label);
    System.out.println("Update Mux label to "+label);
    repaint();
  }

  public void updateLabel(boolean open, final String label) {

  }

  public void setChannelState(final int state) {
    op = false;
    repaint();
  }

  public int getChannelState() {return 0;}

  public void setChannelState(final boolean open, final int state) {
    op = false;
    repaint();
  }

  /* 1 / 4 - wire */
  public void set4Pole(int pole, boolean state) {

  }

  public void set1Pole(int pole, boolean state) {

  }

  public void setForbidden(boolean status) {

  }

  public boolean getForbidden() {return false;}

  public void setChannelValue(long val1, double val2, boolean open) {

  }

  public void setMode(int mode) {}

  public int getMode() {return 0;}

  /**
   * Repaints the parent's switch panel only when the value changes. paint draws a level blade for
   * any non-zero value.
   */
  public void setOutput_enable(int output_enable) {
    if (output_enable != this.output_enable) {
      this.output_enable = output_enable;
      parent.switchPanel.repaint();
    }
  }

  public int getOutput_enable() {return 0;}

  private void initComponents() {

    label = new javax.swing.JLabel();

    setLayout(null);
    setBackground(java.awt.Color.WHITE);
    setFont(Utility.Dialog_12);
    setPreferredSize(new java.awt.Dimension(150, 80));
    // This call replaces the 150 by 80 size set just above.
    setPreferredSize(new Dimension(wireW, wireH));
    addMouseListener(new java.awt.event.MouseAdapter() {
      public void mousePressed(java.awt.event.MouseEvent evt) {
        formMouseClicked(evt);
      }
    });

    Font font = getFont();
    label.setFont(Utility.Dialog_12);
    // Measured from the panel font, these feed the label bounds in init and the name wrapping in
    // paint.
    charW = label.getFontMetrics(font).charWidth('0');
    charH = label.getFontMetrics(font).getHeight();
    label.setText("label");
    label.setToolTipText("");
    label.setFocusable(false);
    java.awt.Dimension dim = new java.awt.Dimension(200, 15);
    label.setPreferredSize(dim);
    label.setText(name);
    add(label);
    label.setBounds(0, 0, 110, 15);
  }

  private void formMouseClicked(java.awt.event.MouseEvent evt) {
    Unit u = parent.getDacParent();
    if (u != null) {
      if (!u.ViewOnly) {
        if (evt.getButton() == evt.BUTTON1){
          // Toggling needs power and the parent's validation. 1 - output_enable flips 0 and 1, the
          // unit is told the new value, and the gray operating state holds until setChannelState
          // clears it.
          if(power_state > 0 && parent.validateDac4Output()){
            output_enable = 1 - output_enable;
            u.chanOutputEnable(id, output_enable);
            operating();
            parent.enableApplyBtn();
          }
        } else {
          u.showChanObjGUI(id);
        }
      } else {
        u.instLogin();
      }
    }

  }

  private void operating() {
    op = true;
    repaint();
  }

  public void setParent(ChanDioDac parent){
    this.parent = parent;
  }

  public ChanDioDac getParent(){
    return parent;
  }

  /**
   * Only moves from closed to open.
   */
  public void openChannel() {
    if (!open) {
      open = !open;
      repaint();
    }
  }

  public void paint(java.awt.Graphics gfx) {
    gfx.setColor(java.awt.Color.WHITE);
    gfx.fillRect(initX, initY, wireW, wireH);
    gfx.setColor((op || power_state <= 0) ? java.awt.Color.GRAY:java.awt.Color.BLACK);
    // With switchW 12 and dotR 2, xOffset starts at 30, startX is 34 and startY is 25. The first
    // dot sits at x 23, and the loop moves the other two by switchW + 2*dotR, to 46 and 62. Closed
    // dots are filled and drawn newW larger.
    int xOffset = 5 * switchW / 2, startX = initX + 2 * dotR + xOffset, startY = initY + wireSpacing;
    /* Draw a circle on three poles */
    int newW = 1;
    for (int i = 0; i < 3; i++){
      if (i == 1) {
        xOffset += switchW + 2 * dotR;
      } else if (i == 2) {
        xOffset += switchW + 2 * dotR;
      }

      if (i == 0) {
        if (open) {
          gfx.drawOval(initX + wireSpacing - dotR, startY - dotR, 2*dotR, 2*dotR);
        } else {
          gfx.fillOval(initX + wireSpacing - dotR - newW, startY - dotR - newW, 2*(dotR + newW), 2*(dotR + newW));
        }
        continue;
      }

      if (open) {
        gfx.drawOval(initX + xOffset, startY - dotR, 2*dotR, 2*dotR);
      } else {
        gfx.fillOval(initX + xOffset - newW, startY - dotR - newW, 2*(dotR + newW), 2*(dotR + newW));
      }
    }
    /* Draw wire to the center switch */
    double  x = dotR * Math.cos(Math.PI /4), y = dotR * Math.sin(Math.PI /4);
    gfx.setColor(java.awt.Color.BLACK);
    gfx.drawLine(0, 0, (int)(wireSpacing - x),(int) ( wireSpacing - y));
    gfx.drawLine(0, wireH, (int)(wireSpacing - x), (int)(wireSpacing + y + newW));
    gfx.setColor((power_state >0) ? java.awt.Color.BLACK:java.awt.Color.GRAY);
    gfx.drawLine(initX + wireSpacing + 2*dotR, startY, startX + switchW, startY);
    /* Draw channel switch */
    int endX = startX + (2*dotR +switchW);
    // In the default case endX is 50. A zero output_enable raises the blade at switchA, -30
    // degrees: 12 * tan(-30°) is about -6.9, cast to -6, so the blade ends at (62, 19).
    if (output_enable == 0) {
      gfx.drawLine(endX, startY, endX + switchW, startY + (int)(switchW * Math.tan(switchA)));
    } else {
      gfx.drawLine(endX, startY, endX + switchW, startY);
    }
    /* Draw wire from the center switch to the right side */
    gfx.drawLine(endX +switchW + 2 *dotR, startY, wireW - 2 * (dotR+newW), startY);
    gfx.fillOval(wireW - 2 * (dotR +newW), startY - (dotR+newW), 2*(dotR+newW), 2*(dotR+newW));

    gfx.setColor(new java.awt.Color(102,0,0));
    // rows is the number of characters per text line, at most 8. A 20-character name gives section
    // 2 and rem 4, so two 8-character lines are drawn and then an ellipsis, because lblLines caps
    // the lines at 2. A 10-character name gives one full line plus its last 2 characters.
    int rows = Math.min((wireW / charW) , 8);
    int section = name.length() / rows;
    int rem = name.length() % rows;
    if (section > 0) {
      StringBuffer buf = new StringBuffer(name);
      int i = 0;
      for (i = 0; i < Math.min(section, lblLines); i++) {
        gfx.drawString(buf.substring(i * rows, (i+1) * rows), wireW * 2 / 3, (i + 1) * charH);
      }

      if (i == lblLines) {
        if (rem > 0) {
          gfx.drawString("...", wireW * 2 / 3, i * charH + charH / 2);
        }
      } else {
        gfx.drawString(buf.substring(i * rows, name.length()), wireW * 2 / 3, (i + 1) * charH);
      }
    } else {
      gfx.drawString(name, wireW * 2 / 3, charH);
    }
  }

  /**
   * Repaints only on change. Zero or below turns the dots, blade and output wire gray and blocks
   * toggling by click.
   */
  public void setPower_state(int power_state) {
    if (this.power_state != power_state) {
      this.power_state = power_state;
      parent.switchPanel.repaint();
    }
  }

  /**
   * Shows a panel named Demo in a frame on the Swing event thread.
   */
  public static void main(String args[]) {
    java.awt.EventQueue.invokeLater(new Runnable() {
      public void run() {
        ChanSingleOutput op = new ChanSingleOutput("Demo");
        op.setSize(150, 80);
        op.setVisible(true);
        javax.swing.JFrame fr = new javax.swing.JFrame();
        fr.add(op);
        fr.setVisible(true);
      }
    });
  }
}
