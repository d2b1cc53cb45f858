/*
 * Builds and drives a Swing view of one switch-card slot: a grid of matrix channel graphics,
 * output wires, interlock blocks and backplane relays. Each graphic is registered with the
 * ChanObjMember of the same number in the unit's chanObjGroup. A constructor sizes the layout,
 * creates every graphic and fills the column panels in grid order. The interlock, override and
 * pole-mode setters later push state into those same arrays. Matrix channels are numbered
 * (slot+1)*1000 plus a 1-based index, and backplane channels (slot+1)*1000+900+bank*10+row.
 */
package Series3700;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BoxLayout;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Two banks, one per grid row when mux is 2; each bank holds col channel columns and one backplane
 * column. Open and close requests leave through sendLUACommand as Lua strings.
 */
@SuppressWarnings("serial")
public final class muxHPanel extends JPanel implements SwitchCard {
	private Unit box;
	private final Logger logger = Logger.getLogger(muxHPanel.class.getName());
	/**
	 * interlock keeps one flag per bank, indexed whichOne-1. doneInit stays false until
	 * markDoneState(true); until then the interlock and override setters apply state even when it
	 * is unchanged, and show no dialog. override starts true.
	 */
	private boolean thermal=false, doneInit=false, override=true, interlock[]=new boolean[]{false,false};
	/**
	 * Starts at 2, so changePoleMode(2) does nothing until another mode has been set.
	 */
	int pole=2;
	
	/**
	 * Field initializers run in order, so these derived values use the defaults: total=30,
	 * unitW=780/6=130, unitH=(720/7)/2=102/2=51, bpUnitH=(720-102)/6/2=103/2=51 in integer
	 * arithmetic. The sized constructors overwrite them before initComponents.
	 */
	private int onePoleOffset=0, displayW=780, displayH=720, prefHeightOffset=60, row=6, col=5, mux=2, total=row*col,
	unitW=displayW/(col+1), unitH=(displayH/(row+1))/2, bpRow=6, bpUnitH=(displayH-2*unitH)/bpRow/2;
	
	/**
	 * Two banks of col+1 wires. Index b*(col+1) is the OUTPUT HI/LO head of bank b, and the last
	 * index of each bank is its interlock block.
	 */
	private OutWire wires[]=new OutWire[2*(col+1)];
	/**
	 * Stays null for a bank whose block is not stored here (model 3722 in the second constructor),
	 * which is why the setters check for null.
	 */
	private final OutWire[] intBlock=new OutWire[2];
	private Chan2PoleA chans[]=new Chan2PoleA[2*total];
	/**
	 * Only one of chans and chan1s is filled by a constructor. The other keeps its initializer
	 * array of nulls, so openAll and changePoleMode skip null entries.
	 */
	private Chan1PoleA chan1s[]=new Chan1PoleA[2*total];
	/**
	 * Bank b uses indexes b*bpRow through (b+1)*bpRow-1.
	 */
	private BP2PoleA bpChans[]=new BP2PoleA[2*bpRow];
	private final int curSlot;
	/**
	 * One vertical BoxLayout panel per GridLayout cell. GridLayout places them left to right, then
	 * top to bottom.
	 */
	private JPanel cols[]=new JPanel[mux*(col+1)];

	public muxHPanel(int slot, Unit box) {
		this.box=box; curSlot=slot;
		// Must run before the fill loop below, because it creates the cols panels that the loop
		// adds to.
		initComponents();
		int i, j; StringBuffer buf; ChanObjMember obj; Object obj1; int index=0, col1=0, col2=0, chan, chan2;
		for (i=0; i<2; i++){
			wires[i*(col+1)]=new OutWire(true,false,true,unitW,unitH,"OUTPUT HI", "OUTPUT LO");
			for (j=1; j<col; j++)
				wires[i*(col+1)+j]=new OutWire(unitW,unitH);
			buf=new StringBuffer("");
			// SlotState for the slot may be null; the label then ends in "???" instead of, for
			// example, ":ON".
			if(this.box.appletInfo.SlotState[slot]!=null) 
				buf.append(":"+(this.box.appletInfo.SlotState[slot].interlock1>0?"ON":"OFF"));
			else buf.append("???");
			// The chained assignment stores the same block in both arrays, so later interlock text
			// updates reach the displayed wire.
			intBlock[i]=wires[i*(col+1)+col]=new OutWire(false,true,false,unitW,unitH,"Interlock"+(i+1)+buf.toString(),
					"Override:"+(this.box.appletInfo.SlotState[slot]!=null?(this.box.appletInfo.SlotState[slot].interlock_override>0?"ON":"OFF"):"???"));
		}
		for (i=0; i<2*total; i++) {
			// For example, slot 0 gives 1001 for i=0 and 1060 for i=59.
			chan=(slot+1)*1000+(i+1);
			// When i+1 is a multiple of row (6, 12, ...), the channel is the bottom cell of its
			// column and uses the flagged constructor.
			if ((i+1)%row>0) chans[i]=new Chan2PoleA((slot+1)*1000+(i+1)+"",unitW,unitH,chan);
			else chans[i]=new Chan2PoleA(false,true,(slot+1)*1000+(i+1)+"",unitW,unitH,chan);
			chans[i].setParent(this);
			// Channels with no member in chanObjGroup stay unregistered and keep their numeric
			// label.
			obj1=this.box.chanObjGroup.get(new Integer(chan));
			if(obj1!=null){ obj=(ChanObjMember)obj1;
				chans[i].setForbidden(obj.forbidden);
				obj.addSWGraph(chans[i]);
				// Relabels only when the member has a non-empty label that differs from the
				// current name.
				if (obj.label.length()>0 && !chans[i].name.equals(obj.label)) 
					chans[i].updateLabel(obj.label);
			}
		}
		// When a first-half member has poles==4, the graph of its partner total channels later
		// (1001 pairs with 1031 for total 30) is switched to four-pole display.
		for (i=0; i<total; i++) {
			chan=(slot+1)*1000+(i+1);
			obj1=this.box.chanObjGroup.get(new Integer(chan));
			if(obj1!=null && ((ChanObjMember)obj1).poles==4)
				((ChanObjMember)this.box.chanObjGroup.get(new Integer(chan+total))).SWGraph.set4Pole(4,false);
		}
		// backplane channels are numbered <slot>9<bank><row>
		for (i=0; i<2; i++) {
			// For example, slot 0 gives 1911 with label "1911" for bank 0, and 1921 for bank 1.
			chan=(slot+1)*1000+900+(i+1)*10+1;
			// The first backplane row is labelled DMM and sits on bus 1 of this slot.
			bpChans[i*bpRow]=new BP2PoleA(chan,slot+1+"9"+(i+1)+"1",unitW,bpUnitH,"DMM","");
			bpChans[i*bpRow].setABus(slot+1,1);
			bpChans[i*bpRow].setParent(this);
			obj1=this.box.chanObjGroup.get(new Integer(chan));
			if(obj1!=null) 
				((ChanObjMember)obj1).addSWGraph(bpChans[i*bpRow]);
			

			// The second row, chan+1, is labelled SENSE and sits on bus 2.
			bpChans[i*bpRow+1]=new BP2PoleA(chan+1,slot+1+"9"+(i+1)+"2",unitW,bpUnitH,"SENSE","");
			bpChans[i*bpRow+1].setABus(slot+1,2);
			bpChans[i*bpRow+1].setParent(this);
			obj1=this.box.chanObjGroup.get(new Integer(chan+1));
			if(obj1!=null) 
				((ChanObjMember)obj1).addSWGraph(bpChans[i*bpRow+1]);

			// Middle rows j=2..bpRow-2; for bpRow 6 these are numbers ending in 3, 4 and 5 on
			// buses 3 to 5.
			for (j=2;j<bpRow-1;j++){
				chan2=(slot+1)*1000+900+(i+1)*10+(j+1);
				bpChans[i*bpRow+j]=new BP2PoleA(chan2,slot+1+"9"+(i+1)+""+(j+1),unitW,bpUnitH);
				bpChans[i*bpRow+j].setABus(slot+1,j+1);		   
				bpChans[i*bpRow+j].setParent(this);		   
				obj1=this.box.chanObjGroup.get(new Integer(chan2));
				if(obj1!=null) 
					((ChanObjMember)obj1).addSWGraph(bpChans[i*bpRow+j]);
			}
			chan2=(slot+1)*1000+900+(i+1)*10+bpRow;
			// The last row takes the true flag and a number ending in bpRow, such as 1916.
			bpChans[(i+1)*bpRow-1]=new BP2PoleA(chan2,true,slot+1+"9"+(i+1)+""+bpRow,unitW,bpUnitH);
			bpChans[(i+1)*bpRow-1].setABus(slot+1,bpRow);		   
			bpChans[(i+1)*bpRow-1].setParent(this);		   
			obj1=this.box.chanObjGroup.get(new Integer(chan2));
			if(obj1!=null) 
				((ChanObjMember)obj1).addSWGraph(bpChans[(i+1)*bpRow-1]);
		}
		// Preferred height is trimmed by prefHeightOffset: 720-60=660.
		this.setPreferredSize(new Dimension(displayW,displayH-prefHeightOffset));
		index=0; col1=0; col2=0;
		// With col 5: cells 0-4 take chans 0-29 and cell 5 takes bank 0 backplane; cells 6-10 take
		// chans 30-59 and cell 11 takes bank 1 backplane. Each cell first gets the wire at its own
		// index.
		for (i=0; i<cols.length; i++) {
			cols[i].add(wires[index]);
			if ((i+1)%(col+1)>0) 
				for (j=0; j<row; j++) 
					cols[i].add(chans[col1*row+j]);
			else {
				for (j=col2*bpRow;j<(col2+1)*bpRow;j++)
					cols[i].add(bpChans[j]);
				col2++;
				// Cancels the col1++ below, so the backplane cell does not use up a block of
				// channels.
				col1--;
			} index++; col1++;
		}
	}

	/**
	 * Takes the geometry from the arguments: displayW=unitW*(col+1), for example 130*6=780, and
	 * displayH=unitH*mux*(row+1). The arrays are re-created at the new sizes before
	 * initComponents, which reads mux, col, unitW and unitH. intBlock keeps its fixed size of 2.
	 */
	public muxHPanel(int slot, int row, int col, int mux, int bpRow, 
			  int unitW, int unitH, Unit box) {
		this.box=box; curSlot=slot;
		this.unitW=unitW; this.unitH=unitH; this.row=row; this.col=col; this.mux=mux;
		total=this.row*this.col;
		displayW=unitW*(this.col+1); displayH=unitH*mux*(this.row+1);
		this.bpRow=bpRow; bpUnitH=this.unitH; wires=new OutWire[2*(this.col+1)]; chans=new Chan2PoleA[2*total];
		bpChans=new BP2PoleA[2*this.bpRow]; cols=new JPanel[this.mux*(this.col+1)];
		initComponents();
		int i, j; StringBuffer buf; ChanObjMember obj; Object obj1;
		int index=0, col1=0, col2=0, chan, chan2;
		for (i=0; i<2; i++){
			wires[i*(this.col+1)]=new OutWire(true,false,true,this.unitW,this.unitH,"OUTPUT HI", "OUTPUT LO");
			for (j=1; j<this.col; j++)
				wires[i*(this.col+1)+j]=new OutWire(this.unitW,this.unitH);
			// A 3722 gets a blank interlock wire and leaves intBlock null for that bank, so the
			// interlock setters change no text for it.
			if(this.box.appletInfo.SlotInfo[this.curSlot].model.equalsIgnoreCase("3722")) {
				wires[i*(this.col+1)+this.col]=new OutWire(false, true, false, this.unitW, this.unitH, "","");
			} else {
				buf=new StringBuffer("");
				if(this.box.appletInfo.SlotState[slot]!=null) 
					buf.append(":"+(this.box.appletInfo.SlotState[slot].interlock1>0?"ON":"OFF"));
				else buf.append("???");
				intBlock[i]=wires[i*(this.col+1)+this.col]=new OutWire(false,true,false,this.unitW,this.unitH,"Interlock"+(i+1)+buf.toString(),
						"Override:"+(this.box.appletInfo.SlotState[slot]!=null?(this.box.appletInfo.SlotState[slot].interlock_override>0?"ON":"OFF"):"???"));
			}
		}
		// Same numbering, registration and relabelling as the default constructor, sized by
		// this.row and this.total.
		for (i=0; i<2*total; i++) {
			chan=(this.curSlot+1)*1000+(i+1);
			if ((i+1)%this.row>0) chans[i]=new Chan2PoleA((this.curSlot+1)*1000+(i+1)+"",this.unitW,this.unitH,chan);
			else chans[i]=new Chan2PoleA(false,true,(this.curSlot+1)*1000+(i+1)+"",this.unitW,this.unitH,chan);
			chans[i].setParent(this);

			obj1=this.box.chanObjGroup.get(new Integer(chan));
			if(obj1!=null){ obj=(ChanObjMember)obj1;
				chans[i].setForbidden(obj.forbidden);
				obj.addSWGraph(chans[i]);
				if (obj.label.length()>0 && !chans[i].name.equals(obj.label)) 
					chans[i].updateLabel(obj.label);
			}
		}
		for (i=0; i<total; i++) {
			chan=(this.curSlot+1)*1000+(i+1);
			obj1=this.box.chanObjGroup.get(new Integer(chan));
			if(obj1!=null && ((ChanObjMember)obj1).poles==4)
				((ChanObjMember)this.box.chanObjGroup.get(new Integer(chan+total))).SWGraph.set4Pole(4,false);
		}
		// Same backplane numbering and bus assignment as the default constructor, with bpUnitH
		// equal to unitH.
		for (i=0; i<2; i++) {
			chan=(this.curSlot+1)*1000+900+(i+1)*10+1;
			bpChans[i*this.bpRow]=new BP2PoleA(chan,this.curSlot+1+"9"+(i+1)+"1",this.unitW,bpUnitH,"DMM","");
			bpChans[i*this.bpRow].setABus(this.curSlot+1,1);
			bpChans[i*this.bpRow].setParent(this);
			obj1=this.box.chanObjGroup.get(new Integer(chan));
			if(obj1!=null) 
				((ChanObjMember)obj1).addSWGraph(bpChans[i*this.bpRow]);			

			bpChans[i*this.bpRow+1]=new BP2PoleA(chan+1,this.curSlot+1+"9"+(i+1)+"2",this.unitW,bpUnitH,"SENSE","");
			bpChans[i*this.bpRow+1].setABus(this.curSlot+1,2);
			bpChans[i*this.bpRow+1].setParent(this);
			obj1=this.box.chanObjGroup.get(new Integer(chan+1));
			if(obj1!=null) 
				((ChanObjMember)obj1).addSWGraph(bpChans[i*this.bpRow+1]);

			for (j=2;j<this.bpRow-1;j++){
				chan2=(this.curSlot+1)*1000+900+(i+1)*10+(j+1);
				bpChans[i*this.bpRow+j]=new BP2PoleA(chan2,this.curSlot+1+"9"+(i+1)+""+(j+1),this.unitW,bpUnitH);
				bpChans[i*this.bpRow+j].setABus(this.curSlot+1,j+1);		   
				bpChans[i*this.bpRow+j].setParent(this);		   
				obj1=this.box.chanObjGroup.get(new Integer(chan2));
				if(obj1!=null) 
					((ChanObjMember)obj1).addSWGraph(bpChans[i*this.bpRow+j]);
			}
			chan2=(this.curSlot+1)*1000+900+(i+1)*10+this.bpRow;
			bpChans[(i+1)*this.bpRow-1]=new BP2PoleA(chan2,true,this.curSlot+1+"9"+(i+1)+""+this.bpRow,this.unitW,bpUnitH);
			bpChans[(i+1)*this.bpRow-1].setABus(this.curSlot+1,this.bpRow);		   
			bpChans[(i+1)*this.bpRow-1].setParent(this);		   
			obj1=this.box.chanObjGroup.get(new Integer(chan2));
			if(obj1!=null) 
				((ChanObjMember)obj1).addSWGraph(bpChans[(i+1)*this.bpRow-1]);
		}
		this.setPreferredSize(new Dimension(displayW,displayH-prefHeightOffset));   
		index=0; col1=0; col2=0;
		// Same cell fill as the default constructor, using the supplied col and bpRow.
		for (i=0; i<cols.length; i++) {
			cols[i].add(wires[index]);
			if ((i+1)%(this.col+1)>0) 
				for (j=0; j<this.row; j++) 
					cols[i].add(chans[col1*this.row+j]);
			else {
				for (j=col2*this.bpRow;j<(col2+1)*this.bpRow;j++)
					cols[i].add(bpChans[j]);
				col2++;
				col1--;
			} index++; col1++;
		}
	}

//	single-pole layout: each graph carries an upper channel and a lower channel offset by 2*total
public muxHPanel(int slot, boolean onePole, int onePoleOffset, int row, int col, int mux, int bpRow, 
					  int unitW, int unitH, Unit box) {
		this.box=box; curSlot=slot;
		// When onePole is false, only box and curSlot are set and no components are built.
		if (onePole) {
			this.onePoleOffset=onePoleOffset;
			this.unitW=unitW; this.unitH=unitH; this.row=row; this.col=col; this.mux=mux;
			total=this.row*this.col;
			displayW=unitW*(this.col+1); displayH=unitH*mux*(this.row+1);
			this.bpRow=bpRow; bpUnitH=this.unitH; wires=new OutWire[2*(this.col+1)]; chan1s=new Chan1PoleA[2*total];
			bpChans=new BP2PoleA[2*this.bpRow]; cols=new JPanel[this.mux*(this.col+1)];
			initComponents();
			int i, j; StringBuffer buf; ChanObjMember obj; Object obj1;
			int index=0, col1=0, col2=0, chan, chan2;
			for (i=0; i<2; i++){
				wires[i*(this.col+1)]=new OutWire(true,false,true,this.unitW,this.unitH,"OUTPUT HI", "OUTPUT LO");
				for (j=1; j<this.col; j++)
					wires[i*(this.col+1)+j]=new OutWire(this.unitW,this.unitH);
				// Only a 3723 shows interlock and override text. Other models get a blank block,
				// which is still stored in intBlock.
				if(this.box.appletInfo.SlotInfo[this.curSlot].model.equalsIgnoreCase("3723")){
					buf=new StringBuffer("");
					if(this.box.appletInfo.SlotState[slot]!=null) 
						buf.append(":"+(this.box.appletInfo.SlotState[slot].interlock1>0?"ON":"OFF"));
					else buf.append("???");
					intBlock[i]=wires[i*(this.col+1)+this.col]=new OutWire(false,true,false,this.unitW,this.unitH,"Interlock"+(i+1)+buf.toString(),
							"Override:"+(this.box.appletInfo.SlotState[slot]!=null?(this.box.appletInfo.SlotState[slot].interlock_override>0?"ON":"OFF"):"???"));
				} else
					intBlock[i]=wires[i*(this.col+1)+this.col]=new OutWire(false,true,false,this.unitW,this.unitH,"","");
			}
			for (i=0; i<2*total; i++) {
				chan=(this.curSlot+1)*1000+(i+1);
				// Each Chan1PoleA gets its own number and the onePoleOffset; the bottom cell of a
				// column again uses the flagged constructor.
				if ((i+1)%this.row>0) chan1s[i]=new Chan1PoleA(chan,this.onePoleOffset,(this.curSlot+1)*1000+(i+1)+"",this.unitW,this.unitH,chan);
				else chan1s[i]=new Chan1PoleA(false,true,chan,this.onePoleOffset,(this.curSlot+1)*1000+(i+1)+"",this.unitW,this.unitH,chan);
				chan1s[i].setParent(this);
				obj1=this.box.chanObjGroup.get(new Integer(chan));
				if(obj1!=null){ 
					obj=(ChanObjMember)obj1;
					chan1s[i].setForbidden(obj.forbidden);
					obj.addSWGraph(chan1s[i]);
					// Clears the member's lower flag only for indexes above 60, that is, i of 60
					// or more.
					if (i+1>60) obj.lower=false;
					if (obj.label.length()>0 && !chan1s[i].name.equals(obj.label)) 
						chan1s[i].updateLabel(obj.label);
					// poles==1 marks the graph single-pole with the true flag; poles==0 switches
					// it to four-pole display.
					if (obj.poles==1)	chan1s[i].set1Pole(1,true);
					if (obj.poles==0) 	chan1s[i].set4Pole(4,false);
				}
				// The lower channel is 2*total further on, for example 1001+60=1061 when total is
				// 30, and shares the same graph. The false arguments in updateLabel and set1Pole
				// separate it from the upper calls above.
				obj1=this.box.chanObjGroup.get(new Integer(chan+2*total));
				if(obj1!=null){ 
					obj=(ChanObjMember)obj1;
					chan1s[i].setForbidden(obj.forbidden);
					obj.addSWGraph(chan1s[i]);
					if (obj.label.length()>0 && !chan1s[i].name.equals(obj.label)) 
						chan1s[i].updateLabel(false, obj.label);
					if (obj.poles==1) chan1s[i].set1Pole(1,false);
				}
			}
			// Same backplane rows as the other constructors.
			for (i=0; i<2; i++) {
				chan=(this.curSlot+1)*1000+900+(i+1)*10+1;
				bpChans[i*this.bpRow]=new BP2PoleA(chan,this.curSlot+1+"9"+(i+1)+"1",this.unitW,bpUnitH,"DMM","");
				bpChans[i*this.bpRow].setABus(this.curSlot+1,1);
				bpChans[i*this.bpRow].setParent(this);
				obj1=this.box.chanObjGroup.get(new Integer(chan));
				if(obj1!=null) 
					((ChanObjMember)obj1).addSWGraph(bpChans[i*this.bpRow]);			

				bpChans[i*this.bpRow+1]=new BP2PoleA(chan+1,this.curSlot+1+"9"+(i+1)+"2",this.unitW,bpUnitH,"SENSE","");
				bpChans[i*this.bpRow+1].setABus(this.curSlot+1,2);
				bpChans[i*this.bpRow+1].setParent(this);
				obj1=this.box.chanObjGroup.get(new Integer(chan+1));
				if(obj1!=null) 
					((ChanObjMember)obj1).addSWGraph(bpChans[i*this.bpRow+1]);

				for (j=2;j<this.bpRow-1;j++){
					chan2=(this.curSlot+1)*1000+900+(i+1)*10+(j+1);
					bpChans[i*this.bpRow+j]=new BP2PoleA(chan2,this.curSlot+1+"9"+(i+1)+""+(j+1),this.unitW,bpUnitH);
					bpChans[i*this.bpRow+j].setABus(this.curSlot+1,j+1);		   
					bpChans[i*this.bpRow+j].setParent(this);		   
					obj1=this.box.chanObjGroup.get(new Integer(chan2));
					if(obj1!=null) 
						((ChanObjMember)obj1).addSWGraph(bpChans[i*this.bpRow+j]);
				}
				chan2=(this.curSlot+1)*1000+900+(i+1)*10+this.bpRow;
				bpChans[(i+1)*this.bpRow-1]=new BP2PoleA(chan2,true,this.curSlot+1+"9"+(i+1)+""+this.bpRow,this.unitW,bpUnitH);
				bpChans[(i+1)*this.bpRow-1].setABus(this.curSlot+1,this.bpRow);		   
				bpChans[(i+1)*this.bpRow-1].setParent(this);		   
				obj1=this.box.chanObjGroup.get(new Integer(chan2));
				if(obj1!=null) 
					((ChanObjMember)obj1).addSWGraph(bpChans[(i+1)*this.bpRow-1]);
			}
			this.setPreferredSize(new Dimension(displayW,displayH-prefHeightOffset));   
			index=0; col1=0; col2=0;
			// Same cell fill as the other constructors, but drawing from chan1s.
			for (i=0; i<cols.length; i++) {
				cols[i].add(wires[index]);
				if ((i+1)%(this.col+1)>0) 
					for (j=0; j<this.row; j++) 
						cols[i].add(chan1s[col1*this.row+j]);
				else {
					for (j=col2*this.bpRow;j<(col2+1)*this.bpRow;j++)
						cols[i].add(bpChans[j]);
					col2++;
					col1--;
				} index++; col1++;
			}
		}
	}

	@Override
	public void changePoleMode(int pole) {
		// No work when the mode is unchanged, so repeated calls with the same value cost nothing.
		if (this.pole!=pole) {
			int i;
			this.pole=pole;
			for (i=0; i<wires.length; i++) {
				// Only pole 1 turns on all2hi for every wire; any other value turns it off.
				if (this.pole==1) wires[i].setAll2hi(true);
				else wires[i].setAll2hi(false);
			}
			// For example, 60 graphs with pole 4 give 60/4*2=30: graphs 0-29 show two-pole and
			// graphs 30-59 show four-pole. The value is read only for pole 4.
			int twoPoleCount=chan1s.length/this.pole*2;
			for (i=0; i<chan1s.length; i++) {
				if (chan1s[i]==null) continue;
				if (this.pole==1) chan1s[i].set1Pole(1,true);
				else if (this.pole==2) chan1s[i].set1Pole(2,true);
				else if(this.pole==4) {
					if(i<twoPoleCount) chan1s[i].set1Pole(2,true);
					else chan1s[i].set4Pole(4,false);
				}
			}			
		}
	}
	
	@Override
	public void toggleControl(boolean enable) {
		
	}
	

	/**
	 * @see SwitchCard#setInterlock(int, boolean)
	 */
	@Override
	public void setInterlock(int whichOne, boolean state) {
		int i;
		switch(whichOne) {
			case 1: case 2:
				// Only interlocks 1 and 2 are handled. Before doneInit the state is applied even
				// when it matches the stored flag, so the initial state reaches the graphics.
				if(interlock[whichOne-1]!=state || !doneInit) {
					interlock[whichOne-1]=state;
					// For example, "Slot 1 interlock 2 ON" for curSlot 0.
					if(doneInit) JOptionPane.showMessageDialog(this, "Slot "+(curSlot+1)+" interlock "+whichOne+(state?" ON":" OFF"), "Interlock state message", JOptionPane.PLAIN_MESSAGE);
					// Updates only that bank's backplane rows: whichOne 2 with bpRow 6 covers
					// indexes 6-11.
					for(i=(whichOne-1)*bpRow; i<whichOne*bpRow; i++) bpChans[i].setInterlock_on(state);
					if(intBlock[whichOne-1]!=null) intBlock[whichOne-1].setInterlockText(whichOne, state);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * @see SwitchCard#setInterlockOverride(boolean)
	 */
	@Override
	public void setInterlockOverride(boolean state) {
		int i;
		// Before doneInit the state is applied even when it matches the stored value, which starts
		// true.
		if(override!=state || !doneInit){
			override=state;
			// Override covers the backplane rows of both banks, and the text of both interlock
			// blocks where present.
			for(i=0; i<bpChans.length; i++) bpChans[i].setOverride(state);
			if(intBlock[0]!=null) intBlock[0].setOverrideText(state);
			if(intBlock[1]!=null) intBlock[1].setOverrideText(state);
		}
	}

	/**
	 * @see SwitchCard#setThermalState(boolean)
	 */
	@Override
	public void setThermalState(boolean state) {thermal=state;}

	/**
	 * @see SwitchCard#getInterlock()
	 */
	@Override
	public boolean getInterlock() {return interlock[0]||interlock[1];}

	/**
	 * @see SwitchCard#getInterlockOverride()
	 */
	@Override
	public boolean getInterlockOverride() {return override;}

	/**
	 * @see SwitchCard#getThermalState()
	 */
	@Override
	public boolean getThermalState() {return thermal;}
	
	/**
	 * @see SwitchCard#markDoneState(boolean)
	 */
	@Override
	public void markDoneState(boolean flag) {doneInit=flag;}
	
/**
 * @see SwitchCard#openAll()
 */
@Override
public void openAll() {
	// Null entries are skipped because only one of chans and chan1s is filled.
	for (int i=0; i<chans.length; i++) if (chans[i]!=null) chans[i].openChannel();
	for (int i=0; i<chan1s.length; i++) if (chan1s[i]!=null) chan1s[i].openChannel();
	for (int i=0; i<bpChans.length; i++) bpChans[i].openChannel();
}

	private void initComponents() {
		setBackground(Color.WHITE);
		// GridLayout with mux rows and col+1 columns and no gaps; the cells are added in index
		// order.
		setLayout(new GridLayout(mux,col+1,0,0));
		for(int i=0; i<cols.length; i++) {
			cols[i]=new JPanel();
			Dimension dim=new Dimension(unitW,unitH); 
			cols[i].setPreferredSize(dim);
			cols[i].setBackground(Color.WHITE);
			cols[i].setLayout(new BoxLayout(cols[i],BoxLayout.Y_AXIS));
			add(cols[i]);
		}
	}

	@Override
	public boolean sendLUACommand(String action, String chan) {
		boolean sentOk=true;
		StringBuffer cmd;
		// Only "close", in any case, closes; every other action opens.
		if(action.equalsIgnoreCase("close")) cmd=new StringBuffer("channel.close(\"#\")");
		else cmd=new StringBuffer("channel.open(\"#\")");
		// The chan string replaces the single '#', so chan "1001" gives channel.close("1001").
		int index=cmd.indexOf("#");
		cmd.replace(index, index+1, chan);
		// A failure returns false and is logged only when INST.GlobalLoggingEnable is set.
		try {this.box.sendCommand(cmd.toString());
		} catch (Exception e) {
			if(INST.GlobalLoggingEnable) logger.log(Level.SEVERE, "Problem publishing command!", e);
			sentOk=false;
		}
		return sentOk;
	}

	@Override
	public Unit getUnit() {return box;}
	/**
	 * Replaces the unit used by sendLUACommand; graphics already registered in the old unit's
	 * chanObjGroup are not rebuilt.
	 */
	@Override
	public void setUnit(Unit unit) {box = unit;}
	@Override
	public void set_wire_label(int wire, String label) { }
}
