/*
 * Draws a two-pole switch symbol in a Swing panel and keeps its open or closed state in step with
 * an analog bus held by the parent card's unit. Constructors store sizes and label text, then
 * initComponents builds the two labels and measures the font, and init works out the radii and
 * wire points and places or removes the labels. paintComponent redraws the poles from the open
 * flag and rewrites the click rectangle that validateClickArea tests. setParent and setABus must
 * be called before setChannelState or the click handler run, because both reach
 * parent.getUnit().ABus with the stored column and row.
 */
package Series3700;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public final class iso2PoleA extends javax.swing.JPanel implements SW2PoleA {
    
    //START. Protected Fields.
    private boolean op=false;//a flag if operating or not.
    private SwitchCard parent; //parent, need to pass it's parent SwitchCard in order to reach to channel list.
    /**
     * Both flags start true; the click handler acts only while at least one of them is true, and
     * their setters repaint only when the value changes.
     */
    private boolean override=true, interlock_on=true; // override: if system overridden or not
    private int ABusCol; //ABus signal column of this 2PoleA in ABus signal array.
    private int ABusRow; //ABus signal row of this 2PoleA in ABus signal array.
    /**
     * Four points are filled in by init; wireX[2] and wireX[3] place the lower label, and wireY[3]
     * is read in paintComponent.
     */
    private final int wireX[] = new int[4];//X coordinates for all wire links.
    private final int wireY[] = new int[4];//Y coordinates for all wire links.
    private final int initX = 0;//inital X coordinate for wire link ends.
    private final int initY = 0;//inital Y coordinate for wire link ends.
    private int wireW = 125;//wire width.
    private int wireH = 50;//wire height.    
    /**
     * Field initializers run before the constructor body, so these bounds come from the default
     * 125 by 50 and not from any size passed in; paintComponent overwrites all four entries on
     * each repaint.
     */
    private final int click[] = {0, wireW, 0, wireH};//clickable area, array length is 4, click[0]=start X, click[1]=end X, click[2]=start Y, click[3]=end Y
    private int dotR = 3;//dot(initial points, uxil points) radius.
    /**
     * With dotR at 3 this starts at 0; init replaces both values before anything is drawn.
     */
    private int wireR = dotR/4;//a filled circle,radius
    private int wireSpacing; //offset between wire link start point to user point(dot)
    private int switchW;
    private final double switchA = Math.PI/4.0;	
    private final double switchBP = -Math.PI/10.0;
    private boolean open = true;	
    private int charW,charH;
    private String name = "";
    private String nameHi = "";
    private int id;   
    private boolean forbidden= false;
    private boolean horizontal=false;
    private javax.swing.JLabel label;
    private javax.swing.JLabel lblHi;
    //END. Protected Fields.
    
    //CONSTRUCTORS.
    public iso2PoleA(){
        // initComponents must run before init, because init positions or removes the labels it
        // creates and uses the charW and charH it measures.
        initComponents();
        init();
    }
    
    public iso2PoleA(String name,String nameHi){
        this.name = name;
        this.nameHi = nameHi;
        initComponents();
        init();
    }
    
    public iso2PoleA(int wireW,int wireH){
        // Sizes are stored before initComponents so that setPreferredSize and init see them
        // instead of the defaults.
        this.wireW = wireW;
        this.wireH = wireH;
        initComponents();
        init();
    }
    
    public iso2PoleA(int wireW, int wireH,String name,String nameHi){
        this.wireW = wireW;
        this.wireH = wireH;
        this.name = name;
        this.nameHi = nameHi;
        initComponents();
        init(); 
    }
    
    public iso2PoleA(int id,int wireW, int wireH,String name,String nameHi){
        this.id = id;
        this.wireW = wireW;
        this.wireH = wireH;
        this.name = name;
        this.nameHi = nameHi;        
        initComponents();
        init(); 
    } 
    
    public iso2PoleA(int id,int wireW, int wireH,String name,String nameHi,boolean horizontal){
        this.id = id;
        this.wireW = wireW;
        this.wireH = wireH;
        this.name = name;
        this.nameHi = nameHi;  
        this.horizontal = horizontal;
        initComponents();
        init(); 
    }
  
    @Override
    public void updateLabel(String name){
        // Stores the text and updates the lower label, then repaints; lblHi is not changed.
        this.name = name;
        label.setText(name);
        this.repaint();
    }
    
    @Override
    public void updateLabel(boolean enable,String name){
        this.name = name;
        label.setText(name);
        this.repaint();        
    }
        
    @Override
    public void setChannelState(int state) {
        op = false;
        if(open==true && state==1){
            open = !open;
            
            parent.getUnit().ABus.updateABus(ABusCol,ABusRow,state);
        }else if(open==false&&state==0){
            open = !open;
           
            parent.getUnit().ABus.updateABus(ABusCol,ABusRow,state);
        }
        this.repaint();
    }
    
    @Override
    public int getChannelState(){
        return 0;
    }
    
    @Override
    public void setChannelState(boolean enable,int state) {
        op = false;
        if(open==true && state==1){
            open = !open;
            
            parent.getUnit().ABus.updateABus(ABusCol,ABusRow,state);
        }else if(open==false&&state==0){
            open = !open;
           
            parent.getUnit().ABus.updateABus(ABusCol,ABusRow,state);
        }
        this.repaint();
    }

    @Override
    public void setForbidden(boolean forbidden){
        this.forbidden=forbidden;
    }
    
    @Override
    public boolean getForbidden(){
        return this.forbidden;
    }
    
    @Override
    public void setChannelValue(long value, double width,boolean outerRowAdd) {
        
    }
    
    @Override
    public void set1Pole(int pole, boolean outerRowAdd){   
       
    }    
    
    @Override
    public void set4Pole(int pole, boolean outerRowAdd){
        
    }
    
    @Override
    public void setMode(int mode){
        
    }
    
    @Override
    public int getMode(){
        return 0;
    }

    @Override
    public void setOutput_enable(int output_enable){
        
    }
    
    @Override
    public int getOutput_enable(){
        return 0;
    }
    
    
    private void init(){
        // Worked example for 125 by 50: dotR = min(12, 5) = 5, wireR = max(2, 5/4 = 1) = 2, and
        // switchW = (125 - 12) / 6 = 18.
        dotR = Math.min(wireW/10, wireH/10);
        wireR = Math.max(2,dotR/4) ;
        switchW = (wireW-6*wireR)/6;
        	
        double xJump, yJump; //xJump:the bigger distance between two point(first and last)
        xJump = dotR*Math.sin(switchA);
        yJump = dotR*Math.cos(switchA);
        // Both jumps are 5·sin(π/4) ≈ 3.54 for the example above, so wireSpacing = (int) 7.07 = 7.
        wireSpacing = (int)(xJump+yJump);
        
        // Math.pow(-1, i/2) is +1 for i 0 and 1 and -1 for i 2 and 3, so the points mirror around
        // the centre. Even indexes shift by xJump and odd ones by yJump, and every y is moved down
        // by wireH/4. For 125 by 50: wireX[0] = (int)(62 - 3.54) = 58 and wireY[0] = (int)(25 -
        // 3.54) + 12 = 33.
        for(int i=0;i<4;i++){
            if(i%2==0){//inert 2 point
                wireX[i] = (int) (wireW/2  - Math.pow(-1,i/2)*xJump);
                wireY[i] = (int) (wireH/2 - Math.pow(-1, i/2)*yJump) + wireH/4;
            }else{//dot point
                wireX[i] = (int) (wireW/2 - Math.pow(-1, i/2) * yJump) ;
                wireY[i] = (int) (wireH/2  + Math.pow(-1, i/2) * xJump) + wireH/4; 
            }
        }
        
        //for label
        if(name.length()>0){
            // Width is estimated as one 'w' width per character. The label is centred on the
            // larger of wireX[2] and wireX[3] and sits one text line below wireSpacing.
            int labelW = charW*name.length();
            label.setBounds(Math.max(wireX[2], wireX[3]) -labelW/2, initY + wireSpacing + charH, labelW, charH);
        }else{
            // An empty name takes the label off the panel, so nothing is laid out for it.
            this.remove(label);
        }
        
        if(nameHi.length()>0){
            int labelW = charW*nameHi.length();
            // Centred across the full wire width; the bounds get one extra character width.
            lblHi.setBounds((wireW-labelW)/2, initY + wireSpacing, labelW+charW, charH);
        }else{
            this.remove(lblHi);
        }
    }
    
    
    private void initComponents() {

        label = new javax.swing.JLabel();
        lblHi = new javax.swing.JLabel();

        // With a null layout, the setBounds calls in init and here place the labels absolutely.
        setLayout(null);

        setBackground(new java.awt.Color(255, 255, 255));
        setFont(Utility.Arial_11);
        setPreferredSize(new java.awt.Dimension(wireW, wireH));
        addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
               
            }
        });

        // Metrics are taken with the panel font held in lbl, not with the smaller font just set on
        // the label, and the label font is replaced again below.
        Font lbl = this.getFont();
        label.setFont(new Font(lbl.getName(), lbl.getStyle(), lbl.getSize() - 2));
        charW = label.getFontMetrics(lbl).charWidth('w');
        charH = label.getFontMetrics(lbl).getHeight();
       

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
    
    private void formMouseClicked(java.awt.event.MouseEvent evt) {
            
            int button = evt.getButton();

            Unit unit = (this.parent).getUnit();
            if ( !unit.getViewOnly() ) {           
                if( validateClickArea(evt.getX(), evt.getY()) && button==1 && (this.interlock_on||this.override) ){
                    boolean NoForbiddenError = true;
                    if(this.open){ //this channel is opened,so close it
                        if ( !this.forbidden ) {
                            unit.chanOp(id, 1);
                        }else{
                            NoForbiddenError= false;
                            JOptionPane.showMessageDialog( this, "Forbidden Channel (" + this.name + ").", "Error Message", JOptionPane.ERROR_MESSAGE);                        
                        }                 
                    }else{
                        unit.chanOp(id, 0);
                    }
                    if(NoForbiddenError){
                        operating();
                        unit.ABus.updateABus(ABusCol,ABusRow,open?0:1,id); 
                    } 
                }
            }else {
                unit.instLogin();
            }
        }
    
    private void operating(){
        op = true;
        this.repaint();
    }
    
    private boolean validateClickArea(int x, int y){
        // All four bounds are inclusive.
        boolean ret = false;
        
        if((x >= click[0] && x <= click[1]) && (y >= click[2] && y <= click[3])){
            ret = true;
        }
        return ret;
    }
    
    @Override
    protected void paintComponent(Graphics g) { 
       
        Graphics2D g2d = (Graphics2D) g; 
        
        if(horizontal){
            g2d.rotate(-Math.PI/2);               
            g2d.translate(-74, 0);                
        }
        // Clears only the wireW by wireH area to the background colour before drawing.
        g.clearRect(0, 0, wireW, wireH);  
        
        final int switchMiddlePoleX;
        final int gurdDist = 9;
        // The two poles are drawn at x 25 and x 25 + 9; each has a lead from y 0 to 20 and another
        // from 40 + 2·wireR down to 60.
        switchMiddlePoleX = 0 + Integer.valueOf(25).intValue();  
        g.setColor(Color.MAGENTA);
        int switchR = 2 *wireR;
        
        g.drawLine(switchMiddlePoleX,0,switchMiddlePoleX,0+20);            
        g.drawLine(switchMiddlePoleX,0+20+2*wireR+20,switchMiddlePoleX,0+60);
        //Guard line
        g.drawLine(switchMiddlePoleX+gurdDist,0,switchMiddlePoleX+gurdDist,0+20);            
        g.drawLine(switchMiddlePoleX+gurdDist,0+20+2*wireR+20,switchMiddlePoleX+gurdDist,0+60);                
        int switchX2 = 0 + 2*switchW + 2*wireR;
        int switchY2 = 0 + wireY[3];
        // When open, each pole's blade slants from its upper contact to half the guard distance
        // right at y 40, with hollow contacts; when closed, the blades are vertical and the
        // contacts filled.
        if(open){
            g.drawLine(switchMiddlePoleX,0+20+switchR,switchMiddlePoleX+gurdDist/2,0+40); 
            g.drawLine(switchMiddlePoleX+gurdDist,0+20+switchR,switchMiddlePoleX+gurdDist+gurdDist/2,0+40);                 
            g.drawOval	(switchMiddlePoleX-switchR/2,0+20,switchR,switchR);
            g.drawOval	(switchMiddlePoleX-switchR/2,0+40,switchR, switchR);            
            g.drawOval	(switchMiddlePoleX+gurdDist-switchR/2,0+20,switchR, switchR);
            g.drawOval	(switchMiddlePoleX+gurdDist-switchR/2,0+40,switchR, switchR);
                        
            //extra dash line
            int dashX = switchMiddlePoleX + gurdDist/3;
            drawDashline(dashX,0+35,dashX + gurdDist,0+35,2,2,g);
           
            
        } else{
            g.drawLine(switchMiddlePoleX,0+20+switchR,switchMiddlePoleX,0+40);   
            g.drawLine(switchMiddlePoleX+gurdDist,0+20+switchR,switchMiddlePoleX+gurdDist,0+40);   
           
            g.fillOval	(switchMiddlePoleX-switchR/2,0+20,switchR,switchR);
            g.fillOval	(switchMiddlePoleX-switchR/2,0+40,switchR, switchR);  
            g.fillOval	(switchMiddlePoleX+gurdDist-switchR/2,0+20,switchR,switchR);
            g.fillOval	(switchMiddlePoleX+gurdDist-switchR/2,0+40,switchR, switchR);  
            
            drawDashline(switchMiddlePoleX,0+35,switchMiddlePoleX + gurdDist,0+35,2,2,g);
           
        }         
       
        //set clickable area
       
        int clickOffset = 5; 
        // With switchW 18 the rectangle is x 20 to 43 and y 15 to 45; it only takes effect after
        // the first paint.
        click[0] = switchMiddlePoleX-clickOffset;
        click[1] = switchMiddlePoleX+switchW;
        click[2] = 15;
        click[3] = 15+30;
    }
    
     public void openChannel(){
        
        if( open == false){            
            open = !open;
            this.repaint();         
        }
    }
     
     public void setABus(int ABusRow, int ABusCol){
        // Parameters come in row, column order, the reverse of the updateABus arguments.
        this.ABusRow = ABusRow;
        this.ABusCol = ABusCol;
    }
     
    private void drawDashline(int x1,int y1,int x2,int y2,int dashCount,int dashWidth,Graphics g){
        // The span is cut into dashCount·(dashWidth + 1) + 1 steps, with a gap of one step before
        // each dash. The division is on ints before it is widened, so from 25 to 34 with 2 dashes
        // of width 2 the step is 9/7 = 1 and the dashes run 26 to 28 and 29 to 31.
        int x = x2-x1;
        int y = y2-y1;
       
        double dashX,dashY;
        double startX,startY;
       
        dashX = x/(dashCount*(dashWidth+1)+1);
        dashY = y/(dashCount*(dashWidth+1)+1);        
       
        startX = x1 + dashX ;
        startY = y1 + dashY ;
        
        for(int i=0;i<dashCount;i++){
            g.drawLine((int)startX,(int)startY,(int)(startX + dashX*dashWidth),(int)(startY + dashY*dashWidth)); 
            startX = startX + dashX*(dashWidth+1);
            startY = startY + dashY*(dashWidth+1);
        }               
    }     
     
    public void setParent(SwitchCard parent) {
        this.parent = parent;
    }
    
    /**
    * @param args the command line arguments
    */
   public static void main(String args[]) {
       // Shows a default-sized panel in a bare frame on the event thread; no parent is set, so any
       // call that reaches the unit cannot work from here.
       java.awt.EventQueue.invokeLater(new Runnable() {

           public void run() {
               iso2PoleA pole = new iso2PoleA();
               pole.setSize(150,80);
               pole.setVisible(true);
               JFrame fr = new JFrame();
               fr.add(pole);
               fr.setVisible(true);
           }
       });
   }

    public void setOverride(boolean override) {
        // Repaints only when the value actually changes.
        if(override == this.override){
            return;
        }else{
            this.override = override;
            this.repaint();
        }
    }
    
    public boolean isOverride(){
        return override;
    }
    
    public void setInterlock_on(boolean interlock_on){
         // Same no-op-on-equal rule as setOverride.
         if(this.interlock_on == interlock_on){
             return;
         }else{
             this.interlock_on = interlock_on;
             this.repaint();
         }
    }
    
    public boolean isInterlock_on(){
        return this.interlock_on;
    }
}
