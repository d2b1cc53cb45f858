package Series3700;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The matrix style panel gui of the Series 3700 VI simulation
 */

public final class matrixPanel extends JPanel implements SwitchCard {
	//  logging facility for this applet 
	private final Logger logger = Logger.getLogger(matrixPanel.class.getName());
	
	// reference to the owning unit
	private Unit box =null;
	
	// state of the interlock
	private boolean thermal=false;
	private boolean doneInit=false;
	private boolean override=true;
	private final boolean[] interlock={false,false};
	
	// dimentions
	private final int initDisplayW= 1320;
	private final int initDisplayH=480;
	
	// simulated card settings
	private int row = 6;
	private int col = 20;
	
	private int total = row * col;
	private int gridRow = row + 2;
	private int gridCol = col + 2;
	
	// graphical dims
	private int unitW = initDisplayW/ gridCol;
	private int unitH = initDisplayH/ gridRow;
	private int displayW = unitW * gridCol;
	private int displayH = unitH * gridRow;
	
	// matrix rep
	private matrixCross[] chans = new matrixCross[total];
	
	// wire reps
	private matrixWire[] wires = new matrixWire[2 * (col + row)];
	
	// interlock wire
	private final OutWire[] intBlock = new OutWire[2];
	
	// pole wires
	private matrixBP2PoleA[] bpChans = new matrixBP2PoleA[row];
	
	// never changes with card type.
	private final int curSlot;
   
	/**
	 * constructor using internal defaults
	 *
	 */
	public matrixPanel(int slot,Unit box) {
		this.box=box;
		this.curSlot=slot;
		
		initComponents();
		
		// create occurrences of matrixCross objs (channels)
		for (int i = 0; i < this.row; i++) {
			for (int j = 0; j < this.col; j++) {
				// channel number: (slot + 1) * 1000 + (row + 1) * 100 + (col + 1)
	        	// name is same as channel num for VI compability
	        	int chanNum=(curSlot+ 1) * 1000 + (i + 1) * 100 + (j + 1);
	        	
	        	chans[i * this.col + j] = new matrixCross(this.unitW, this.unitH, (chanNum) + "", chanNum);
	        	
	        	chans[i * this.col + j].setParent(this);
	        	
	        	// Channels with no entry in chanObjGroup stay unlinked and keep their default
	        	// forbidden state and label.
	        	Object cg = this.box.chanObjGroup.get(new Integer(chanNum));
	            
	            if(cg!=null) {
	            	ChanObjMember cObj=(ChanObjMember)cg;
	            	
	            	chans[i * this.col + j].setForbidden(cObj.forbidden);
	            	
	            	
	            	cObj.addSWGraph(chans[i * this.col + j]);
	            	
	            	/**
	            	 * This must occur AFTER the above addSW.
	            	 */
	            	if(cObj.label.length()>0 && !chans[i * this.col + j].name.equals(cObj.label))
	            		chans[i * this.col + j].updateLabel(cObj.label);
	            }
	            
			}
		}

		// create occurrences of matrixWire objs (wire)
		for (int i = 0; i < gridRow - this.row; i++) {
			// Wires are stored as two bands of col + row entries, top band at 0..col+row-1 and
			// bottom band after it. In the bottom band, indices at or past col get no wire; those
			// positions are filled by the pole objects in bpChans instead.
			for (int j = 0; j < this.col + this.row; j++) {
				if (i == 0) {
					if (j < this.col) {
						wires[i * (this.col + this.row) + j] = new matrixWire(true, true, this.unitW, this.unitH, "Col " + (j + 1));
					}
					else {
						wires[i * (this.col + this.row) + j] = new matrixWire(true, false, this.unitW, this.unitH, "Row " + (j - this.col + 1));
					}
				}
				else {
					if (j < this.col)
						wires[i * (this.col + this.row) + j] = new matrixWire(false, true, this.unitW, this.unitH, "Col " + (j + 1));
					else {	
						// Pole channel numbers follow slot*1000 + 910 + pole index, e.g. slot 0,
						// first pole gives 1000 + 910 + 1 = 1911, matching its display name "1" +
						// "91" + "1".
						int blNum=(curSlot+ 1) * 1000 +910+ (j - this.col ) + 1;
						
						if (j - this.col == 0) {
							bpChans[j - this.col] = new matrixBP2PoleA(blNum, this.unitW, this.unitH, (curSlot+ 1) + "91" + (j - this.col+ 1), "DMM");
						}
						else if (j - this.col == 1) {
							bpChans[j - this.col] = new matrixBP2PoleA(blNum, this.unitW, this.unitH, (curSlot+ 1) + "91" + (j - this.col + 1), "Sense");
						}
						else {
							bpChans[j - this.col] = new matrixBP2PoleA(blNum, this.unitW, this.unitH, (curSlot+ 1) + "91" + (j - this.col + 1), "");
						}
						
						bpChans[j - this.col].setABus((curSlot+1), ((j - this.col) + 1));
						bpChans[j - this.col].setParent(this);
						
						Object cg = this.box.chanObjGroup.get(new Integer(blNum));
			            
			            if(cg!=null) {
			            	ChanObjMember cObj=(ChanObjMember)cg;
			            	
			            	bpChans[j - this.col].setForbidden(cObj.forbidden);
			            	
			            	cObj.addSWGraph(bpChans[j - this.col]);
			            }
					}
				}
			}
		}

		setSize(new Dimension(displayW, displayH));
	
		// GridLayout places children row by row in add order, so this loop must add exactly
		// gridRow * gridCol components in this order or every cell shifts.
		for (int i = 0; i < gridRow; i++) {
			for (int j = 0; j < gridCol; j++) {
				if (j == 0 || j == gridCol - 1) {
					if (i == 0 || i == gridRow - 1) {
						
						// position of intBlock
						if(j==gridCol - 1){
							
							if(i==0){
								// Only the top-right corner reaches here, so j equals gridCol - 1
								// and flipOn is always 1, giving blockIndex 0. Only intBlock[0] is
								// ever created; intBlock[1] stays null.
								int flipOn=(j)/(gridCol-1);
								int blockIndex=flipOn-1;
								
								// initial state
								
								String oStat="???";
								String iStat="???";
								
								// A slot with no state yet shows "???" for both interlock and
								// override.
								if(this.box.appletInfo.SlotState[curSlot]!=null){
									iStat=(this.box.appletInfo.SlotState[curSlot].interlock1>0)?":ON":":OFF";
									oStat=(this.box.appletInfo.SlotState[curSlot].interlock_override>0)?"ON":"OFF";
								}
								
								intBlock[blockIndex]=new OutWire(false, this.unitW, this.unitH,"Interlock"+iStat,"Override:"+oStat);
								
								add(intBlock[blockIndex]);
								
							}
							else
								add(new Blank(this.unitW, this.unitH));
						}
						else
							add(new Blank(this.unitW, this.unitH));
    				}
					else {
						// (j + 1) / gridCol is 0 for the left edge, so it picks the top-band "Row"
						// wire at index col + i - 1. The right edge instead takes pole i - 1.
						if ((j + 1) / gridCol == 0) {
							add(wires[(j + 1) / gridCol * (this.col + this.row) + this.col + i - 1]);
						}
						else {
							add(bpChans[i - 1]);
						}
					}
				}
				else {
					if (i == 0 || i == gridRow - 1) {
						// (i + 1) / gridRow is 0 on the top edge and 1 on the bottom edge,
						// selecting the top or bottom wire band.
						add(wires[(i + 1) / gridRow * (this.col + this.row) + j - 1]);
					}
					else {
						add(chans[(i - 1) * this.col + j - 1]);
					}
				}
			}
		}

	}
	
	/**
	 * Constructor for the matrix panel card
	 * @param card
	 * @param row
	 * @param col
	 * @param unitW
	 * @param unitH
	 * @param box
	 * @param forceLetters
	 */
	public matrixPanel(int card,int row, int col, int unitW, int unitH,Unit box,boolean forceLetters) {
		this.box=box;
		this.curSlot=card;
		this.row = row;
		this.col = col;
		
		// The derived sizes and arrays must be recomputed here because the field initializers ran
		// with the default 6 x 20 card.
		this.total = this.row * this.col;
		this.gridRow = this.row + 2;
		this.gridCol = this.col + 2;
		this.unitW = unitW;
		this.unitH = unitH;
		this.displayW = this.unitW * this.gridCol;
		this.displayH = this.unitH * this.gridRow;
		
		// reizing sized by the set card type
		this.chans = new matrixCross[total];
		this.wires = new matrixWire[2 * (this.col + this.row)];
		this.bpChans = new matrixBP2PoleA[this.row];
		
		initComponents();

		// In this layout channel numbers run sequentially per slot, e.g. slot 0 gives 1001, 1002,
		// ... across rows then columns, instead of encoding row and column.
		int chanCounter=1;
		
		for (int i = 0; i < this.row; i++) {
			for (int j = 0; j < this.col; j++) {
				StringBuffer nBuff=new StringBuffer();
				int wType=0;
			
				// channel name
				String nOne=String.format("%02d",j+1);
				
				// channel number
				int chanNum=(curSlot + 1) * 1000 + chanCounter++;
				
				// row letter or digit
		        char letter=(char)(((forceLetters || this.row>8) ? 65: 49) + i);
		  		
		  		// The name is slot + row character + two-digit column. Rows use letters from 'A'
		  		// when forced or when there are more than 8 rows, else digits from '1'. For
		  		// example, slot 0, row index 1, column index 2 with digits gives "1203".
		  		nBuff.append((curSlot + 1));
		  		nBuff.append(letter);
		  		nBuff.append(nOne);
		  		
		  		// style of matrixCross object
				chans[i * this.col + j] = new matrixCross(this.unitW, this.unitH,nBuff.toString(),chanNum);
				
				chans[i * this.col + j].setParent(this);
				
				Object cg = this.box.chanObjGroup.get(new Integer(chanNum));
	            
	            if(cg!=null) {
	            	ChanObjMember cObj=(ChanObjMember)cg;
	            	
	            	chans[i * this.col + j].setForbidden(cObj.forbidden);
	            	
	            	
	            	cObj.addSWGraph(chans[i * this.col + j]);
	            	
	            	/**
	            	 * This must occur AFTER the above addSW.
	            	 */
	            	if(cObj.label.length()>0 && !chans[i * this.col + j].name.equals(cObj.label))
	            		chans[i * this.col + j].updateLabel(cObj.label);
	            }

			}
			
		}

      
		for (int i = 0; i < gridRow - this.row; i++) {
			for (int j = 0; j < this.col + this.row; j++) {
				if (i == 0) {
					if (j < this.col) {
						wires[i * (this.col + this.row) + j] = new matrixWire(true, true, this.unitW, this.unitH, "Col " + (j + 1));
					}
					else {
						wires[i * (this.col + this.row) + j] = new matrixWire(true, false, this.unitW, this.unitH, "Row " + (j - this.col + 1));
					}
				}
				else {
					if (j < this.col)
						// column graphics
						wires[i * (this.col + this.row) + j] = new matrixWire(false, true, this.unitW, this.unitH, "Col " + (j + 1));
					else {
						int blNum=(curSlot+ 1) * 1000 +910+ (j - this.col ) + 1;
						// dmm pole graphics
						if (j - this.col == 0) {
							bpChans[j - this.col] = new matrixBP2PoleA(blNum, this.unitW, this.unitH, (curSlot+ 1) + "91" + (j - this.col+ 1), "DMM");
						}
						// sense pole graphics
						else if (j - this.col == 1) {
							bpChans[j - this.col] = new matrixBP2PoleA(blNum, this.unitW, this.unitH, (curSlot+ 1) + "91" + (j - this.col + 1), "Sense");
						}
						else {
							// auxillary pole graphics
							bpChans[j - this.col] = new matrixBP2PoleA(blNum, this.unitW, this.unitH, (curSlot+ 1) + "91" + (j - this.col + 1), "");
						}
						
						bpChans[j - this.col].setABus((curSlot+1), ((j - this.col) + 1));
						bpChans[j - this.col].setParent(this);
						
						
						Object cg = this.box.chanObjGroup.get(new Integer(blNum));
			            
			            if(cg!=null) {
			            	ChanObjMember cObj=(ChanObjMember)cg;
			            	
			            	bpChans[j - this.col].setForbidden(cObj.forbidden);
			            	
			            	cObj.addSWGraph(bpChans[j - this.col]);
			            }
					}
				}
			}
		}

		
		// cards sized static
		if(this.row<=4){
			setPreferredSize(new Dimension(displayW,290));
			setMinimumSize(new Dimension(displayW,290));
		}
		else{
			setPreferredSize(new Dimension(displayW,390));
			setMinimumSize(new Dimension(displayW,390));
		}
		

		for (int i = 0; i < gridRow; i++) {
			for (int j = 0; j < gridCol; j++) {
				if (j == 0 || j == gridCol - 1) {
					if (i == 0 || i == gridRow - 1) {
						// position of intBlock
						if(j==gridCol - 1){
							
							if(i==0){
								// As in the default layout, this always yields index 0, so only
								// intBlock[0] exists.
								int flipOn=(j)/(gridCol-1);
								int blockIndex=flipOn-1;
								
								// initial state
								String oStat="???";
								String iStat="???";
								
								if(this.box.appletInfo.SlotState[curSlot]!=null){
									iStat=(this.box.appletInfo.SlotState[curSlot].interlock1>0)?":ON":":OFF";
									oStat=(this.box.appletInfo.SlotState[curSlot].interlock_override>0)?"ON":"OFF";
								}
								
								intBlock[blockIndex]=new OutWire(false, this.unitW, this.unitH,"Interlock"+iStat,"Override:"+oStat);
								
								add(intBlock[blockIndex]);
								
								
							}
							else
								add(new Blank(this.unitW, this.unitH));
							
						}
						else
							add(new Blank(this.unitW, this.unitH));
					}
					else {
						// side wiring
						if ((j + 1) / gridCol == 0) {
							add(wires[(j + 1) / gridCol * (this.col + this.row) + this.col + i - 1]);
						}
						else {
							add(bpChans[i - 1]);
						}
					}
				}
				else {
					if (i == 0 || i == gridRow - 1) {
						// row wires(top an bottom)
						add(wires[(i + 1) / gridRow * (this.col + this.row) + j - 1]);
					}
					else {
						// channels row x col matrix
						add(chans[(i - 1) * this.col + j - 1]);
					}
				}
			}
		}

	}
	
	   /**
     * Opens all channels; all relays are declared open after this call.
     *
     */
    @Override
	public void openAll() {
    	// Both loops assume construction filled every channel and pole entry; a null entry would
    	// throw here.
    	for (int i = 0; i < chans.length; i++) {
    		chans[i].openChannel();
    	}
    	
    	for (int i = 0; i < bpChans.length; i++) {
    		bpChans[i].openChannel();
    	}
    }
    
	/* (non-Javadoc)
	 * @see Series3700.SwitchCard#sendLUACommand(java.lang.String, java.lang.String)
	 */
	@Override
	public boolean sendLUACommand(String state,String chName) {
    	boolean retVal=true;
    	
    	StringBuffer sendBuff=null;
    	
    	// Any state other than "close" (case ignored) sends an open. For example, "close" with
    	// channel "1205" sends channel.close("1205").
    	if(state.equalsIgnoreCase("close")) {
    		sendBuff=new StringBuffer("channel.close(\"#\")");
    	}
    	else {
    		sendBuff=new StringBuffer("channel.open(\"#\")");
    	}
    	
		int pound=sendBuff.indexOf("#");
		sendBuff.replace(pound,pound+1,chName);
		
		try {
			box.sendCommand(sendBuff.toString());
		} catch(Exception  e) {
			if(INST.GlobalLoggingEnable)
				logger.log(Level.SEVERE,"Problem publishing command!",e);
		 	
			retVal=false;
		} 
    	
    	return(retVal);
    }
	
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        setLayout(new GridLayout(gridRow, gridCol));

        setBackground(new Color(255, 255, 255));
        setFont(new Font("Dialog", 0, 11));
        
    }
    
    
	public void changePoleMode(int mode) {
		// never change in this type.
		return;
	}

	
	/**
	 * Set the interlocked state of the current module. 
	 * @param state
	 */
	public void setInterlock(int interlockNumber,boolean state){
		
		switch(interlockNumber){
		
		// Only interlock 1 is handled; any other number is ignored.
		case 1:
			
			// only on a change or the first setting
			if(interlock[interlockNumber-1]!=state ||
				!doneInit){
				
				this.interlock[interlockNumber-1]=state;
				
				if(doneInit)
					JOptionPane.showMessageDialog(this,"Slot " + (curSlot + 1) + " interlock " + interlockNumber + ((state)?" ON":" OFF"), "Interlock state message", JOptionPane.PLAIN_MESSAGE);
					
				// For interlock 1 this covers indices 0..row-1, which is every pole.
				for(int i=((interlockNumber-1)*this.row);i<(this.row*interlockNumber);i++)
					bpChans[i].setInterlock_on(state);
				
				intBlock[interlockNumber-1].setInterlockText(interlockNumber, state);
			
			}
			
			break;
			
		default:
			break;
			
		}
	
		
	}
    
    /**
	 * interlock override state change notify
	 * @param state state of the override
	 */
	public void setInterlockOverride(boolean state){
		// As with interlocks, the first call before init always applies the state. The null checks
		// are needed because intBlock[1] is never created.
		if(this.override!=state ||
			!doneInit){
			this.override=state;
			
			for(int i=0;i<bpChans.length;i++)
				bpChans[i].setOverride(state);
			
			if(intBlock[0]!=null)
				intBlock[0].setOverrideText(state);
			
			if(intBlock[1]!=null)
				intBlock[1].setOverrideText(state);
		}
	}
    
	/**
	 * Thermal state change notify
	 * @param state thermal state
	 */
	public void setThermalState(boolean state){
		this.thermal=state;
	}
	
	/**
	 * Is  the first interlocked enabled currently on?
	 * @return true if ON
	 */
	public boolean getInterlock(){
		return(this.interlock[0]);
	}
	
	/**
	 * Is  the interlock override currently active?
	 * @return true if ON
	 */
	public boolean getInterlockOverride(){
		return(this.override);
	}
	
	/**
	 * is the card in the thermal state
	 * @return the last thermal state set
	 */
	public boolean getThermalState(){
		return(this.thermal);
	}
	
	
	/**
	 * Mark the state of the initiallzation of the module process
	 * @param state true if done initializing
	 */
	public void markDoneState(boolean state){
		this.doneInit=state;		
	}
	
	public Unit getUnit(){
		return this.box;
	}	

	public void setUnit(Unit box){
		this.box=box;
	}	

	@Override
	public void toggleControl(boolean ctrlMode) {
		return;
	}

	@Override
	public void set_wire_label(int wireID, String newLabel) {
	}

   
}
