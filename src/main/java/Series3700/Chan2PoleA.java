package Series3700;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public final class Chan2PoleA extends javax.swing.JPanel implements SW2PoleA {

    private SwitchCard parent;
    
    private boolean active = true;
	private boolean op = false;
	final int poleOffset 				= 60;
	
	// define the wire parameters
	private int active_pole				= 2;
	private final int lblLines         	= 2;
		
	// Used when the object represents only one pole or as a start/end point
	// for the row.
	private boolean end 				= false;
	private boolean first				= false;
		
	// Wire defaults
	private int wireW					= 100;
	private int wireH					= 50;
	/**
	 * Field initializers run before any constructor body, so this always starts as {0,100,0,50}
	 * even when a constructor passes another size. paint overwrites all four entries, so the click
	 * area matches the drawing only after the first paint.
	 */
	private final int[] click			= new int[] {0,wireW,0,wireH};
	private final int initX 			= 0;
	private final int initY 			= 0;
	private final int dotR 				= 2;	
	private int wireSpacing;
	private int switchW;
	private final double switchA 		= -Math.PI/8;
	private boolean open				= true;
	private int charW,charH;
	
	public String name					= "";
	private String lblName				= "";
	private int id;
	private boolean forbidden  			= false;
	

	/**
	 * Creates new form Chan2PoleA
	 */
	public Chan2PoleA() {
		super();
		initComponents();	
		init();
	}
	public Chan2PoleA(int id) {
		super();
		this.id = id;
		initComponents();	
		init();
	}
	public Chan2PoleA(int wireW, int wireH) {
		super();
	
        this.wireW = wireW;
        this.wireH = wireH;
		initComponents();		
		init();
	}
	public Chan2PoleA(int wireW, int wireH, int id) {
		super();
	
        this.wireW = wireW;
        this.wireH = wireH;
		this.id = id;
		initComponents();		
		init();
	}
	public Chan2PoleA(String name) {
		super();
		
		this.name = name;
		initComponents();		
		init();
	}
	public Chan2PoleA(String name,int id) {
		super();
		
		this.name = name;
		this.id = id;
		initComponents();		
		init();
	}
	public Chan2PoleA(String name, int wireW, int wireH){
		super();
		
		this.wireW = wireW;
		this.wireH = wireH;
		this.name = name;
		initComponents();
		init();
	}
	public Chan2PoleA(String name, int wireW, int wireH, int id){
		super();
		
		this.wireW = wireW;
		this.wireH = wireH;
		this.name = name;
		this.id = id;
		initComponents();
		init();
	}
	public Chan2PoleA(boolean first,boolean end) {
		super();
		this.first = first;
		this.end = end;		
		initComponents();
		init();
	}
	public Chan2PoleA(boolean first,boolean end, int id) {
		super();
		
		this.first = first;
		this.end = end;
		this.id = id;
		initComponents();
		init();
	}
	public Chan2PoleA(boolean first,boolean end, int wireW, int wireH){
		super();
		
		this.wireW = wireW;
		this.wireH = wireH;
		this.first = first;
		this.end = end;
		initComponents();
		init();
	}
	public Chan2PoleA(boolean first,boolean end, int wireW, int wireH, int id){
		super();
		
		this.wireW = wireW;
		this.wireH = wireH;
		this.first = first;
		this.end = end;
		this.id = id;
		initComponents();
		init();
	}
	public Chan2PoleA(boolean first,boolean end,String name){
		super();
		
		this.first = first;
		this.end = end;
		this.name = name;
		initComponents();
		init();
	}
	public Chan2PoleA(boolean first,boolean end,String name, int id){
		super();
		
		this.first = first;
		this.end = end;
		this.name = name;
		this.id = id;
		initComponents();
		init();
	}
	public Chan2PoleA(boolean first,boolean end,String name, int wireW, int wireH){
		super();
		
		this.first = first;
		this.end = end;
		this.name = name;
		this.wireW = wireW;
		this.wireH = wireH;
		initComponents();
		init();
	}
	public Chan2PoleA(boolean first,boolean end,String name, int wireW, int wireH, int id){
		super();
		
		this.first = first;
		this.end = end;
		this.name = name;
		this.wireW = wireW;
		this.wireH = wireH;
		this.id = id;
		initComponents();
		init();
	}
	private void init(){
		// Layout metrics derive from the final wire size, so init must run after the constructor
		// has assigned wireW/wireH. With the default 100x50 this gives wireSpacing 16 and switchW
		// (100-16)/7 = 12.
		wireSpacing = wireH/3;
		switchW = (wireW-16)/7;
	}
	
	public String getLabel(){
		return lblName;
	}
	
	public void updateLabel(String name){
		
		this.name =	name;
		repaint();
	}
	
	public void updateLabel(boolean reserved,String name){
		
		this.name =	name;
		repaint();
	}
	
	public void setChannelState(int status){	
		// Any state update ends the grey "operating" look set by a click. The panel repaints even
		// when the state is unchanged or the status is neither 0 nor 1.
		op = false;
		
		if (status == 0){ // Open			
			if (!open){
				open = !open;
				repaint();
			}
			else
				repaint();
		}
		else if (status == 1){ // Closed
			if (open){
				open = !open;
				repaint();
			}
			else
				repaint();
		}
		else
			repaint();
			
	}
	public int getChannelState(){
		return 0;
	}
	public void setChannelState(boolean reserved,int status){
		// Same behaviour as setChannelState(int); the extra flag is ignored.
		op = false;
		
		if (status == 0){ // Open			
			if (!open){
				open = !open;
				repaint();
			}
			else
				repaint();
		}
		else if (status == 1){ // Closed		
			if (open){
				open = !open;
				repaint();
			}
			else
				repaint();
		}
		else
			repaint();
	}

	public void setForbidden(boolean forbidden) {
		this.forbidden = forbidden;
		repaint();
	}
	
	public boolean getForbidden() {
		
		return forbidden;
	}
	
	public void setChannelValue(long channelSetpoint, double value,boolean op){
		
	}
	public void setMode(int mode){
		
	}
	public int getMode(){
		return 0;
	}
	public void setOutput_enable(int oe){
		
	}
	
	public int getOutput_enable(){
		return 0;
	}
	
	private void initComponents() {//GEN-BEGIN:initComponents
		// overall border line properties
		this.setLayout(null);
		this.setBackground(Color.white);
		this.setPreferredSize(new Dimension(wireW, wireH ));
		this.setBounds(initX, initY, wireW, wireH);
		this.setToolTipText("Left click to OPEN/CLOSE, Right click to CONFIG.");
		this.setFont(Utility.Dialog_12);
		this.setPreferredSize(new Dimension(150,80));
		// Connector settings
		this.setPreferredSize(new java.awt.Dimension(wireW, wireH));
		this.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent evt) {
				// The handler reacts to the press rather than a full click, so a drag off the
				// panel still toggles.
				formMouseClicked(evt);
			}
		});
			
		/* Character metrics of the panel font, used to wrap the label. */
		Font f = this.getFont();
		// Character width of '0' and line height of the panel font. These are used only to size
		// the label wrap in paint.
		charW = this.getFontMetrics(f).charWidth('0');
		charH = this.getFontMetrics(f).getHeight();
		
		/* This is used for inspection purposes. Shows bounds within the object */
		this.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.red), this.getBorder()));
	}//GEN-END:initComponents
	private void formMouseClicked(MouseEvent mevt){
 										
		if (active) {

			// parent is used without a check, so setParent must be called before the first mouse
			// press.
			Unit U = parent.getUnit(); 
			
			// If the unit is viewOnly, then do not allow the GUI to open
			if (!U.getViewOnly()){
			
			// validate that the user clicked within the proper clickable area
			if (validateClickArea(mevt.getX(),mevt.getY())){

				// if left mouse click, then OPEN/CLOSE Channel
				if (mevt.getButton() == MouseEvent.BUTTON1) {
					if (open){
						// CLOSE CHANNEL
						
						// get the slot number
						int slot = (id/1000)-1;
						
						// Check that if closeMode is 2 then interlock or override has to be selected
						if (U.appletInfo.SlotInfo[slot].model.equals("3722")){
							if (U.closeMode == 2){
								JOptionPane.showMessageDialog(this, "DMM close not applicable for 3722 card.", "Error Message", JOptionPane.ERROR_MESSAGE);
								return;
							}
						}
						else{
							if (U.closeMode == 2){
								if (!((parent.getInterlock())||(parent.getInterlockOverride()))){
									JOptionPane.showMessageDialog(this, "Interlock or Override must be enabled for specified slot.", "Error Message", JOptionPane.ERROR_MESSAGE);
									return;
								}
							}							
						 }
												
						// A forbidden channel can still be opened below, but never closed from
						// here.
						if (!forbidden) {
							U.chanOp(id,1); // close				
							operating();
						}
						else {
							JOptionPane.showMessageDialog(this, "Forbidden Channel (" + name + ").", "Error Message", JOptionPane.ERROR_MESSAGE);
						}
					}
					else{
						// OPEN CHANNEL
						U.chanOp(id,0);
						operating();
					}
					
				} // left mouse click (OPEN/CLOSE)
				else {
					U.showChanObjGUI(id);
				}
			} // check of valid click area
			}
			else  
				U.instLogin();
		}
		// If channel is INACTIVE, then do NOT allow open mouse action
		else{
			
			JOptionPane.showMessageDialog(this, "Channel (" + id + ") is not active.", "Error Message", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	private boolean validateClickArea(int x,int y){
		boolean clickValid = false;
		// make sure that the click is within the bounds
		if ((x >= click[0] && x <= click[1]) &&
			(y >= click[2] && y <= click[3])){
			clickValid = true;
		}
		return clickValid;
	}
	
	private void operating(){
		// The panel stays grey until the next setChannelState call confirms the new state.
		op = true;
		repaint();
	}
	
	public void openChannel(){
		if (!open){
			open = !open;
			repaint();
		}
	}
	public void flipSwitch(){
		open = !open;
		repaint();
	}
	
	public boolean getOpen(){
		return open;
	}
	
	public void set4Pole(int no_open,boolean active){
		
		boolean change = false;
		
		// Repaints only when the pole count or active flag actually changes.
		if (active_pole != no_open){
			active_pole = no_open;
			change = true;
		}
		if (this.active != active){
			this.active = active;
			change = true;
		}
		
		if (change)
			repaint();
	}
	public void set1Pole(int active_pole,boolean active){

		
	}
	
	public void paint(Graphics g){	
		// Only the wireW x wireH area is cleared, which matches the bounds set in initComponents.
		g.clearRect(0,0,wireW,wireH);

		///////////////
		g.setColor((!op?Color.black:Color.gray));
		
		// initial position for the switches
		// spaced accordingly between the two switches
		int upShift = 5*switchW/2;
		int iP1_X 	= 4+upShift;		// initial position of pole 1, column X
		int iP1_Y 	= 2+wireSpacing;	// initial position of pole 1, row Y
		
		// extra radius of the filled (closed) dots
		int initdash = 1;
		
		// grey out the left side
		if ((active_pole == 4) && (!active))
			g.setColor(Color.lightGray);
		
		////////////////////////////////////////////////
		
		// draw left side of switches
		for (int pl = 0; pl < 3; pl++){
			
			// offset for switch placement
			if (pl == 1)
				upShift += switchW+4;
			else if (pl == 2)
				upShift += switchW+4;
			if (pl == 0){
				// Pole 1 - Actual click area
				click[0] = initX+upShift;
				
				if (open){
					// Pole 1
					g.drawOval(initX+upShift,initY+wireSpacing,4,4);
					// Pole 2
					g.drawOval(initX+upShift,initY+2*wireSpacing,4,4);
				}
				else{
					// Pole 1
					g.fillOval(initX+upShift-initdash,initY+wireSpacing-initdash,2*(dotR+initdash),2*(dotR+initdash));
					// Pole 2
					g.fillOval(initX+upShift-initdash,initY+2*wireSpacing-initdash,2*(dotR+initdash),2*(dotR+initdash));
					
				}
			}
			else{
				// Pole 1
				if (open)
					g.drawOval(initX+upShift,initY+wireSpacing,4,4);
				else
					g.fillOval(initX+upShift-initdash,initY+wireSpacing-initdash,2*(dotR+initdash),2*(dotR+initdash));
				// Pole 2
				if (open)
					g.drawOval(initX+upShift,initY+2*wireSpacing,4,4);
				else
					g.fillOval(initX+upShift-initdash,initY+2*wireSpacing-initdash,2*(dotR+initdash),2*(dotR+initdash));
			}
		} // run through the three poles on the left side
		
		// Saves the current colour so that the forbidden tint applies only to the switch blades.
		Color ce = g.getColor();
		
		// draw the Left switch

		// P1 - Horizontal Line based on the initial position
		g.drawLine(iP1_X,iP1_Y,iP1_X+switchW,iP1_Y);
		g.drawLine(iP1_X,iP1_Y+wireSpacing,iP1_X+switchW,iP1_Y+wireSpacing);
		
		// P1 - Diagnol Line - difference of one spacing, switch width, and angle
		int end_switchX1 = iP1_X+(4+switchW); 
 		// With the switch closed, the blade end stays level with the horizontal line.
 		int end_switchY1 = iP1_Y; // one pole is equal in height to the Horizontal line
		
		// switchA is negative (tan(-PI/8) is about -0.414), so the top of the click area sits
		// above the pole 1 row by the open blade's rise. With switchW 12 that is (int)(-4.97) = -4
		// pixels.
		click[2] = end_switchY1+(int)(switchW*Math.tan(switchA));
		click[3] = end_switchY1+wireSpacing;
		
		if (forbidden){
			g.setColor(new Color(219,112,147));
		}
		
		// The open blade rises by switchW*tan(switchA). The dashed link between the blades follows
		// the same slope, so it is lifted by a third of the rise.
		if (open){
			end_switchX1 = end_switchX1+switchW;
			end_switchY1 = end_switchY1+(int)(switchW*Math.tan(switchA));
			
			g.drawLine(iP1_X+(4+switchW),iP1_Y,end_switchX1, end_switchY1); 
		
			// P2 - Diagnol Line
			g.drawLine(iP1_X+(4+switchW), // the initial X value
					       iP1_Y+wireSpacing, // the initial Y value
					   end_switchX1,
					   end_switchY1+wireSpacing);
			
			// Break in the line
			int bl_x1 = end_switchX1 - switchW/3;
			int bl_y1 = (int)(end_switchY1  - (switchW*Math.tan(switchA)/3));
			drawDashline(bl_x1,bl_y1,bl_x1,bl_y1+wireSpacing,2,2,g);
		}
		else{
			// The end 
			end_switchX1 = end_switchX1+switchW;
			
			// P1
			g.drawLine(iP1_X+(4+switchW),iP1_Y,end_switchX1, end_switchY1); 
			// P2 - Horizontal 
			g.drawLine(iP1_X+(4+switchW),    // the initial X value
						   iP1_Y+wireSpacing,// the initial Y value
						   end_switchX1, 
		 			  	   end_switchY1+wireSpacing);
			// Break in the line
			int bl_x1 = end_switchX1 - switchW/3;
			drawDashline(bl_x1,end_switchY1,bl_x1,end_switchY1+wireSpacing,2,2,g);
		}
		
		// revert to original color
		g.setColor(ce);
		
		// draw the right side
		int initYC = 4;
		int iP2_X  = end_switchX1+initYC;
		int iP2_Y  = iP1_Y; // initial position of pole 1;
		
		// P1 - Horizontal
		g.drawLine(iP2_X,
				iP2_Y,
				iP2_X+switchW,
				iP2_Y);
		
		// P2 - Horizontal
		g.drawLine(iP2_X,
					   iP2_Y+wireSpacing,
				   iP2_X+2*switchW, 
				   iP2_Y+wireSpacing);
		
		
		// Junction dots only appear mid-row. first and end cells instead draw half-height vertical
		// lines below, reaching down from the pole rows.
		if (!first && !end){
			// Pole-1 (y stays the same for the left/right side of the pole) 
			g.fillOval((iP2_X+switchW-dotR),iP2_Y-dotR,2*dotR,2*dotR);
					
			// Pole-2
			g.fillOval((iP2_X+2*switchW-dotR),iP2_Y+wireSpacing-dotR,2*dotR,2*dotR);
		}
				
		// Line pole indicator, set the click area
		int tempx = iP2_X+2*switchW;		// current spot on the X-axis (after pole has been drawn)
		// The right edge of the click area stops at the first vertical line. Together with
		// click[0] and the rows above, this bounds the hit test in validateClickArea.
		click[1] = tempx-switchW; // set the right side of the click area, the larger x1 is, the thinner & more to the right
		if (!first && !end){
			// draw both lines
			g.drawLine(tempx-switchW,initY,tempx-switchW,initY+wireH);
			g.drawLine(tempx,initY,tempx,initY+wireH);	
		}
		else 
			if (first){
				g.drawLine(tempx-switchW,initY+wireSpacing+dotR,tempx-switchW,initY+wireH);
				g.drawLine(tempx,initY+2*wireSpacing+dotR,tempx,initY+wireH);
						
			}
			else if (end){
				g.drawLine(tempx-switchW,initY,tempx-switchW,initY+wireSpacing+dotR);
				g.drawLine(tempx,initY,tempx,initY+2*wireSpacing+dotR);
			}
		
		// set the font
		g.setFont(Utility.Dialog_12);
		// set the text color
		g.setColor(Utility.SWITCH_RED);
		
		// do a cheessy word wrap. If the word is longer then two line only
		// show two lines, otherwise wrap the signals
		int possibleLetters = Math.min(wireW/charW,8);
		int numberLines = name.length()/possibleLetters;
		int remainder = name.length()%possibleLetters;
		
		// Names shorter than one line, including an empty name, are drawn as they stand.
		if (numberLines > 0){
			StringBuffer sb = new StringBuffer(name);
			int i;
			for (i = 0; i < Math.min(numberLines,lblLines); i++){
				g.drawString(
					sb.substring(i*possibleLetters,(i+1)*possibleLetters),
					0,(i+1)*charH);
			}
			// The loop ran lblLines times, so the name did not fit in two lines. Only an ellipsis
			// is shown, and only if characters are left over.
			if (i ==lblLines){
				if (remainder > 0)
					g.drawString("...",
							0,
							i*charH + charH/2);
			}
			else{
				g.drawString(
					sb.substring(i*possibleLetters,name.length()),
					0,
					(i+1)*charH);
			}
		}
		else
			g.drawString(name,0,charH);

	}

 	private void drawDashline(int x1,int y1,int x2,int y2,int numberDashes,int dashSpace,Graphics g){
		int xRange,yRange;
		xRange = x2-x1;
		yRange = y2 - y1;
		
		// The division is integer before widening to double, so the step is truncated. For the 2,2
		// calls below, the divisor is 2*3+1 = 7, and a 16-pixel span gives a step of 2. Spans
		// under 7 give 0 and draw single points.
		double xIncrement = xRange/(numberDashes*(dashSpace+1) + 1);
		double yIncrement = yRange/(numberDashes*(dashSpace+1) + 1);
		double posx = x1,posy = y1;
		
		// Draws numberDashes dashes here plus one after the loop, so numberDashes+1 dashes in all.
		for (int it = 0; it < numberDashes; it++){
			g.drawLine((int)posx,(int)posy,
					   (int)(posx+xIncrement*dashSpace),(int)(posy+yIncrement*dashSpace));
			posx = posx + xIncrement*(dashSpace+1);
			posy = posy + yIncrement*(dashSpace+1);
		}
		// draw final dash
		g.drawLine((int)posx,(int)posy,
				   (int)(posx+xIncrement*dashSpace),(int)(posy+yIncrement*dashSpace));
	}
	
	public void setParent(SwitchCard inputParent){
		
		parent = inputParent;
	}
	   
}
