/*
 * Draws a two-wire switch channel as a Swing panel and turns left presses on it into open/close
 * requests. Constructors store the optional name, Hi/Lo labels, wire size and end flag. Then
 * initComponents builds the three labels and measures character size, and init derives the spacing
 * and places the labels, so that order must hold. A press inside the click rectangle asks the
 * parent's unit to operate the channel and sets op, but the open flag itself only changes through
 * setChannelState or openChannel. paintComponent draws the wires, pins and blades from open,
 * interlock_on and override, and also rewrites the click rectangle that validateClickArea tests.
 */
package Series3700;

import java.awt.Color;
import java.awt.Graphics;

public final class DmmHi2PoleA extends javax.swing.JPanel implements SW2PoleA {
  private boolean op=false;
  private SwitchCard parent;
  private boolean override=true;
  private boolean interlock_on=true;
  private boolean end=false;

  private int wireW=125;
  private int wireH=50;
  /**
   * Field initializers run before any constructor body, so this is always 650 - 125 = 525, even
   * when a constructor passes another wireW.
   */
  private final int padW=650-wireW;
  /**
   * Click rectangle as {minX, maxX, minY, maxY}, also built from the default 125 and 50; it
   * matches the drawn blade only after paintComponent has overwritten it.
   */
  private final int[] click = {0,wireW,0,wireH};
  private final int initX=0, initY=0, dotR=2;
  private int wireSpacing;
  private int switchW;
  /**
   * Blade tilt of -22.5 degrees, whose tangent is about -0.414, so a 15-pixel blade tip rises 6
   * pixels after int truncation.
   */
  private final double switchA=-Math.PI/8;

  /**
   * While true, a press requests close (chanOp 1); while false, a press requests open (chanOp 0).
   */
  private boolean open=true;
   /**
    * Width of 'w' and line height in the panel font, set in initComponents; init and updateLabel
    * size each label as charW times its text length.
    */
   private int charW;
  private int charH;
  private String name="";

  private String nameHi="";
  private String nameLo="";
  
  /* Channel ID */
  public int id;
  /**
   * When set, a press on an open channel shows an error dialog instead of sending chanOp.
   */
  private boolean forbidden=false;
  
  private javax.swing.JLabel label;
  private javax.swing.JLabel lblHi;
  private javax.swing.JLabel lblLo;
  
  public DmmHi2PoleA() {
    initComponents();
    init(); 
  }
  public DmmHi2PoleA(String nameHi, String nameLo) {
    this.nameHi=nameHi;
    this.nameLo=nameLo;
    initComponents();
    init(); 
  }
  public DmmHi2PoleA(int wireW, int wireH) {
    this.wireW = wireW;    
    this.wireH = wireH;    
    initComponents();
    init();
  }
  public DmmHi2PoleA(int wireW, int wireH, String nameHi, String nameLo) {
    this.wireW = wireW;    
    this.wireH = wireH;    
    this.nameHi=nameHi;
    this.nameLo=nameLo;
    initComponents();
    init();
  }
  public DmmHi2PoleA(String name) {
    this.name=name;
    initComponents();
    init();
  }
  public DmmHi2PoleA(String name, String nameHi, String nameLo) {
    this.name=name;
    this.nameHi=nameHi;
    this.nameLo=nameLo;
    initComponents();
    init();
  }
  public DmmHi2PoleA(String name, int wireW, int wireH) {
    this.name = name;
    this.wireW = wireW;    
    this.wireH = wireH;    
    initComponents();
    init();
  }
  public DmmHi2PoleA(String name, int wireW, int wireH, String nameHi, String nameLo) {
    this.name = name;
    this.wireW = wireW;    
    this.wireH = wireH;    
    this.nameHi=nameHi;
    this.nameLo=nameLo;
    initComponents();
    init();
  }
  public DmmHi2PoleA(boolean end) {
    this.end = end;    
    initComponents();    
    init();
  }
  public DmmHi2PoleA(boolean end, String nameHi, String nameLo) {
    this.end = end;    
    this.nameHi=nameHi;
    this.nameLo=nameLo;
    initComponents();    
    init();
  }
  public DmmHi2PoleA(boolean end, int wireW, int wireH) {
    this.end = end;    
    this.wireW = wireW;    
    this.wireH = wireH;    
    initComponents();    
    init();
  }
  public DmmHi2PoleA(boolean end, int wireW, int wireH, String nameHi, String nameLo) {
    this.end = end;    
    this.wireW = wireW;    
    this.wireH = wireH;    
    this.nameHi=nameHi;
    this.nameLo=nameLo;
    initComponents();    
    init();
  }
  public DmmHi2PoleA(boolean end, String name) {
    this.end = end;    
    this.name = name;    
    initComponents();    
    init();
  }
  public DmmHi2PoleA(boolean end, String name, String nameHi, String nameLo) {
    this.end = end;    
    this.name = name;    
    this.nameHi=nameHi;
    this.nameLo=nameLo;
    initComponents();    
    init();
  }
  public DmmHi2PoleA(boolean end, String name, int wireW, int wireH) {
    this.end = end;    
    this.name = name;    
    this.wireW = wireW;    
    this.wireH = wireH;    
    initComponents();    
    init();
  }
  public DmmHi2PoleA(boolean end, String name, int wireW, int wireH, String nameHi, String nameLo) {
    this.end = end;    
    this.name = name;    
    this.wireW = wireW;    
    this.wireH = wireH;    
    this.nameHi=nameHi;
    this.nameLo=nameLo;
    initComponents();    
    init();
  }
  private void init(){
    // With the default 125x50 size, wireSpacing = 16 and switchW = (125-16)/7 = 15; every drawing
    // coordinate is built from these two values.
    wireSpacing=wireH/3;
    switchW=(wireW-16)/7;
    // Position switch labels
    int w=charW*name.length();
    // Right-aligns the label so its right edge sits at wireW and centres it vertically; a
    // 2-character name with charW 7 gets width 14 at x = 111.
    label.setBounds(wireW-w,wireH/2-charH/2,w,charH);
    if(nameHi.length()>0){
      w=charW*nameHi.length();    
      lblHi.setBounds(wireW-w,initY+wireSpacing-charH,w,charH);
    } else {
      // An empty Hi or Lo name removes that label from the panel instead of leaving it at the
      // placeholder bounds from initComponents.
      this.remove(lblHi);
    }
    if(nameLo.length()>0){
      w=charW*nameLo.length();        
      lblLo.setBounds(wireW-w,initY+wireH-charH,w,charH);
    } else {
      this.remove(lblLo);
    }
  }
  
  /**
   * Sets the text and recomputes the right-aligned bounds the same way init does, since the width
   * depends on the text length.
   */
  public void updateLabel(String name) {
    this.name = name;
    label.setText(name);
    int w=charW*name.length();
    label.setBounds(wireW-w,wireH/2-charH/2,w,charH);
    repaint();
  }

  public void updateLabel(boolean multiplexed, String name) {
    this.name = name;
    label.setText(name);
    int w=charW*name.length();
    label.setBounds(wireW-w,wireH/2-charH/2,w,charH);
    repaint();
  }

  /**
   * Any state other than 0 or 1 leaves open unchanged but still clears the operating gray and
   * repaints; state 1 closes and state 0 opens.
   */
  public void setChannelState(int state) {
    op = false;

    if (state == 1 && open != false) {
      open = !open;
   
     }
     else if (state == 0 && open != true) {
      open = !open;
     }
     repaint();
  }

  public int getChannelState() {
    return 0;
  }

  /**
   * Gives the same result as setChannelState(int) for every state value.
   */
  public void setChannelState(boolean bypass, int state) {
    op = false;

    if (state == 1 && open != false) {
      open = !open;
     }
     else if (state == 0 && open != true) {
      open = !open;
     }
     repaint();
  }

  public void setForbidden(boolean on) { 
    forbidden = on; 
  }

  public boolean getForbidden() { 
    return forbidden; 
  }

  /**
   * The value, mode and output-enable members here have empty or constant bodies, so calling them
   * changes neither state nor drawing.
   */
  public void setChannelValue(long address, double value, boolean bin40) {}
  
  public void setMode(int mode) {}

  public int getMode() {  return 0; }

  public void setOutput_enable(int oe) {}
   
  public int getOutput_enable(){ return 0 ; }


  /**
   * Must run before init, because it creates the labels that init positions or removes and sets
   * the charW and charH that init multiplies by text length.
   */
  private void initComponents() {//GEN-BEGIN:initComponents
    label = new javax.swing.JLabel();
    lblHi = new javax.swing.JLabel();
    lblLo = new javax.swing.JLabel();

    setLayout(null);

    setBackground(new java.awt.Color(255, 255, 255));
        setToolTipText("Left click to OPEN/CLOSE switch to Backplane.");

    setFont(Utility.Arial_10);
    setPreferredSize(new java.awt.Dimension(100, 80));

    // Replaces the 100x80 preferred size just set; wireW and wireH already hold any constructor
    // values by this point.
    setPreferredSize(new java.awt.Dimension(wireW, wireH));
    // Listens for presses rather than clicks, so the channel reacts on button down.
    addMouseListener(new java.awt.event.MouseAdapter() {
      public void mousePressed(java.awt.event.MouseEvent evt) {
        formMouseClicked(evt);
      }
    });

    java.awt.Font f = getFont();
    
    label.setFont(new java.awt.Font(f.getName(), f.getStyle(), f.getSize() - 2));
    // Metrics come from the panel font f, not from the smaller or replaced label fonts, so label
    // widths are estimates based on that font.
    charW = label.getFontMetrics(f).charWidth('w');
    charH = label.getFontMetrics(f).getHeight();
		label.setFont(Utility.Dialog_11);
    label.setFocusable(false);
    label.setText(name);
    add(label);
    // Placeholder bounds that init replaces; lblHi and lblLo below are likewise replaced, or
    // removed when their text is empty.
    label.setBounds(initX, initY, 40, 15);

    lblHi.setFont(label.getFont());
		lblHi.setFont(Utility.Arial_9_bold);
    lblHi.setFocusable(false);
    lblHi.setText(nameHi);
    add(lblHi);
    lblHi.setBounds(30, 0, 40, 10);

    lblLo.setFont(label.getFont());
		lblLo.setFont(Utility.Arial_9_bold);
    lblLo.setFocusable(false);
    lblLo.setText(nameLo);
    add(lblLo);
    lblLo.setBounds(30, 10, 40, 10);
  }//GEN-END:initComponents
    
    private void formMouseClicked(java.awt.event.MouseEvent evt) {
      
      int click=evt.
      getButton();
      
      // setParent must have been called before the first press, because the unit is fetched from
      // parent on every press.
      Unit unit = parent.getUnit();
      
      // In view-only mode no channel is touched; the press only calls instLogin.
      if (!unit.getViewOnly()) {

        // Requires a button-1 press inside the rectangle last written by paintComponent, and a
        // blade that is drawn, which needs interlock_on or override.
        if(validateClickArea(evt.getX(),evt.getY()) && click==1 && (interlock_on || override)) {

          if (open) {
            if (!forbidden) {
              // Only the request is sent here; open stays unchanged until setChannelState reports
              // the new state.
              unit.chanOp(id,1);
              operating();
            } else {
              
              javax.swing.JOptionPane.showMessageDialog(this, "Forbidden Channel (" + name + ").", "Error Message", javax.swing.JOptionPane.ERROR_MESSAGE);
              
            }
          } else {
            unit.chanOp(id,0);
            operating();
            
          }
        }
        
      } else {
        
        unit.instLogin();
        
      }
      
    }
  
  /**
   * op stays set until either setChannelState overload clears it; openChannel leaves it set.
   */
  private void operating(){
    this.op =true;
    this.repaint();
    
  }
  
  private boolean validateClickArea(int evtX, int evtY){
    boolean isClickAreaValid=false;
    // Bounds are inclusive on all four sides; with the defaults after a paint, x from 566 to 581
    // and y from 12 to 34 are accepted.
    if(evtX>=click[0] && evtX<=click[1] && evtY>=click[2] && evtY<=click[3]){
      isClickAreaValid=true;    
    }
    return isClickAreaValid;
  }

  public void set4Pole (int opPort, boolean override) {}
  public void set1Pole (int dwellTime, boolean open) {}

  protected void paintComponent(Graphics g){
    // Clears the full width wireW + padW, because the pins and blades sit past x = padW.
    g.clearRect(0,0,wireW+padW,wireH);
    g.setColor((op)?Color.GRAY:Color.BLACK);
    int w=switchW/2;
    int x=initX+w+4;
    // With the defaults, w = 7, x = 11 and y = 18; the second wire lies at y + wireSpacing = 34.
    int y=initY+2+wireSpacing;
    
    int aX=0;
    int aY=0;
    int rad=2;
    int grow=1;
    
    /* Draw connect pins */

    g.setColor(Color.BLUE);    
    int i=0;
    // Three pin pairs at the two wire heights: w grows to 7, 41 and 60, giving x = 602 for i = 0
    // (which adds 4*switchW+10) and x = 566 and 585 for i = 1 and 2, all shifted by padW. An open
    // channel draws rings of radius 2; a closed one fills circles enlarged by grow on each side.
    for(i=0;i<3;i++){
      if(i==1) w+=2*switchW+4;
      else if(i==2) w+=switchW+4;
      if(open){
        if(i==0){
          g.drawOval(initX+4*switchW+10+w+padW,initY+wireSpacing,rad*2,rad*2);
          g.drawOval(initX+4*switchW+10+w+padW,initY+2*wireSpacing,rad*2,rad*2);
        }
        else{
          g.drawOval(initX+w+padW,initY+wireSpacing,rad*2,rad*2);
          g.drawOval(initX+w+padW,initY+2*wireSpacing,rad*2,rad*2);
        }
      }
      else{
        if(i==0){
          g.fillOval(initX+4*switchW+10+w-grow+padW,initY+wireSpacing-grow,(rad+grow)*2,(rad+grow)*2);
          g.fillOval(initX+4*switchW+10+w-grow+padW,initY+2*wireSpacing-grow,(rad+grow)*2,(rad+grow)*2);
        }
        else{
          g.fillOval(initX+w-grow+padW,initY+wireSpacing-grow,(rad+grow)*2,(rad+grow)*2);
          g.fillOval(initX+w-grow+padW,initY+2*wireSpacing-grow,(rad+grow)*2,(rad+grow)*2);            
        }
      }
    }
    
    /* Horizontal wire */
    click[0]=x+2*switchW+padW;
    // The left edge of the click area is the wire end, x+2*switchW+padW = 566; both wires run from
    // x = 11 to there.
    g.drawLine(x,y,x+2*switchW+padW,y);
    g.drawLine(x,y+wireSpacing,x+2*switchW+padW,y+wireSpacing);
    
    
    g.setColor(getForeground());

    g.setColor(Color.BLUE);    
    /* Draw Input connect pin */
    if(!end){
      // The end channel skips the input pins at the wire start.
      g.fillOval(x-2,y-2,rad*2,rad*2);
      g.fillOval(x-2,y+wireSpacing-2,rad*2,rad*2);
    }
    /* Switch blade start and end */
    x+=4+2*switchW+padW;
    // With the defaults, the blade runs from x = 570, after a 4-pixel gap, to aX = 585.
    aX=x+switchW;
    aY=y;
    
    // Click area around the switch blade
    click[2]=aY+(int)(switchW*Math.tan(switchA));
    // The top of the click area is the raised blade tip, 18 - 6 = 12, and the bottom is the lower
    // wire at 34.
    click[3]=y+wireSpacing;

    if(open) {
      
      // An open channel lifts the tip to aY = 12; a closed one leaves it level at 18.
      aY+=(int)(switchW*Math.tan(switchA));

      /* Only if interlock on draw switch */
      if(interlock_on || (!interlock_on && override)){

        g.drawLine(x,y,aX,aY);
        g.drawLine(x,y+wireSpacing,aX,aY+wireSpacing);

        w=switchW/3;

        // The link sits one third back from the tip, so it is lowered by one third of the rise:
        // (int)(12 + 2.07) = 14.
        int dashY=(int)(aY-switchW*Math.tan(switchA)/3);
        drawDashline(aX-w,dashY,aX-w,dashY+wireSpacing,2,2,g);
      }
      
    }
    else {
      
      /* Only if interlock on draw switch */
      if(interlock_on || (!interlock_on && override)){

        g.drawLine(x,y,aX,aY);
        g.drawLine(x,y+wireSpacing,aX,aY+wireSpacing);
      
        /* Draw closed switch link */
        w=switchW/3;
        // The closed link drops straight down from the level blade, from y = 18 to 34 at x = 580.
        drawDashline(aX-w,aY,aX-w,aY+wireSpacing,2,2,g);

      }
      
    }
    // Right edge of the click area, 570 + 15 - 4 = 581, which stops short of the blade tip.
    click[1]=x+switchW-4;
    /* Stub after the switch, drawn only while interlock is on */
    if(interlock_on){
      // Draws a stub on both wires from x = 589 to 602, ending at the i = 0 pin.
      int stubX=aX+6;
      g.drawLine(stubX-2,y,stubX+switchW-4,y);
      g.drawLine(stubX-2,y+wireSpacing,stubX+switchW-4,y+wireSpacing);
    }
  }
  
  private void drawDashline(int x1, int y1, int x2, int y2, int numb, int len,Graphics g){
    int x=x2-x1;
    int y=y2-y1;
    // x and y are ints, so the division truncates before widening: a span of 16 over 7 gives 2,
    // which yields dashes at 14-18, 20-24 and 26-30 for the open link.
    double xSpan=x/(numb*(len+1)+1);
    double ySpan=y/(numb*(len+1)+1);
    double xtmp=x1;
    double ytmp=y1;

    int i;
    for(i=0;i<numb;i++){
      g.drawLine((int)xtmp,(int)ytmp,(int)(xtmp+xSpan*len),(int)(ytmp+ySpan*len));
      xtmp+=xSpan*(len+1);
      ytmp+=ySpan*(len+1);
    }
    // One more dash is drawn after the loop, so numb + 1 dashes in total.
    g.drawLine((int)xtmp,(int)ytmp,(int)(xtmp+xSpan*len),(int)(ytmp+ySpan*len));
    
  }
  
  public void openChannel(){
    
    // Only opens: a closed channel flips and repaints, an open one is left alone, and op is not
    // cleared in either case.
    if (!open) {
      open =!open;
      repaint();
    }
  }
  
  public void setParent(SwitchCard parent){
    this.parent = parent;
  }

  // For Gui testing
  public static void main(String s[]) {
    // Shows a default-size panel in a frame on the Swing event thread.
    java.awt.EventQueue.invokeLater(new Runnable() {
      public void run() {
        DmmHi2PoleA open = new DmmHi2PoleA();
        open.setSize(150,80);
        open.setVisible(true);
        javax.swing.JFrame frame = new javax.swing.JFrame();
        frame.add(open);
        frame.setVisible(true);
      }
    });
  }
  
  public void setOverride(boolean value){
    // Repaints only on change; override alone lets the blade be drawn and clicked while
    // interlock_on is false.
    if(value!=override){
      override=value;
      repaint();
    }
  }
  
  public boolean isOverride(){
    return override;
  }  

  public void setInterlock_on(boolean value){
    // Repaints only on change; interlock_on also decides whether the stub after the blade is
    // drawn.
    if(interlock_on!=value){
      interlock_on=value;
      repaint();
    }
  }
  
  public boolean isInterlock_on(){
    return interlock_on;
  }  
  
}
