/*
 * Builds a Swing grid that draws one switching matrix card: a crosspoint for every row and column
 * pair, wire ends along the top and left, per-row backplane channels, optional isolation rows and
 * an interlock block in the top-right corner. The creator method fills the arrays first and then
 * adds components one by one, and GridLayout places them row by row, so the order of the add calls
 * defines the picture. Any crosspoint or backplane channel whose number is a key in the unit's
 * chanObjGroup takes that entry's forbidden flag and registers its graphic with it. Afterwards,
 * the interlock and override setters push state into the backplane graphics and the interlock
 * block. markDoneState switches those setters from silent setup to updates that happen only on
 * change.
 */
package Series3700;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

// Panel to graphically represent a matrix card

public final class matrixPanel_707 extends JPanel implements SwitchCard {

  private final Logger logger = Logger.getLogger(matrixPanel.class.getName());

  private Unit 		  box = null;		

  private boolean thermal = false;
  private boolean doneInit = false;
  private boolean override = true;
  private boolean using_iso_rows = false;
  /**
   * One flag per interlock; only index 0 is ever written (by setInterlock with pos 1) and read (by
   * getInterlock).
   */
  private final boolean interlock [] = { false, false };
              				// Graphic elements making up matrix panel
  private int row = 8;  		// Number of matrix row channels
  private int col = 12; 		// Number of matrix column channels
  /**
   * These defaults are replaced by create_matrixPanel_707 from the constructor arguments.
   */
  private int total = row * col;	// Total matrix points

  private int gridRow = row + 2;	// Row grids include addition foot wires at bottom
  private int gridCol = col + 2;	// Column grids include 2 side rows of wires

  /**
   * Crosspoints in row-major order: matrix row x, column y sits at x*col + y.
   */
  private matrixCross      chans [] = new matrixCross [total];
  /**
   * Only index 0 is created, in the top-right grid cell, so the override setter checks both
   * entries for null.
   */
  private final OutWire    intBlock [] = new OutWire    [2];

  private matrixBP2PoleA	bpChans [] = new matrixBP2PoleA [row];
  /**
   * Filled as pos = x*(col+row) + y: column wires at 0..col-1, row wires at col..col+row-1, then a
   * second set of column wires starting at col+row.
   */
  private matrixWire	wires [];
  private final int curSlot;
  
      public matrixPanel_707 (int slot, int r, int c, int gW, int gH, Unit b) 
	{
	  curSlot = slot;
          // This shorter constructor always selects the isolation-row layout.
          create_matrixPanel_707(slot, r, c, gW, gH, b, true);
	}

      public matrixPanel_707 (int slot, int r, int c, int gW, int gH, Unit b,
                      boolean isoRows) 
        {
	  curSlot = slot;
          create_matrixPanel_707(slot, r, c, gW, gH, b, isoRows);
        }

     private void create_matrixPanel_707 (int slot, int r, int c, int gW, int gH,
                      Unit b, boolean isoRows) 
	{
	  iso2PoleA         isoChans[];
	  box = b;
	  row = r;
	  col = c;
          using_iso_rows = isoRows;
	  total = row * col;
	  gridRow = row + 2;
	  gridCol = col + 2;
	  int	gridWidth  = gW;
	  int	gridHeight = gH;

	  int PanelWidth    = gridWidth * gridCol;
	  int PanelHeight   = gridHeight * (gridRow + 1);

	  int count = 0;
	  char chr = 'A';
	  int  id = 1;
	  chans  = new matrixCross [total];
	  wires  = new matrixWire [2*(col*row)];
          bpChans =  new matrixBP2PoleA [row];
          if (using_iso_rows)
            {
              // Each of the two extra isolation grid rows uses gridCol-2 of these cells.
              isoChans  = new iso2PoleA [gridCol*3];
            }
          else
            {
              isoChans  = new iso2PoleA [gridCol];
            }

	  // The layout must exist before the first add, because GridLayout places cells in the order
	  // they are added.
	  initComponents ();

					// Install switch channels
          int tIndex = 0;
	  for (int x = 0; x < row; ++x)	
	    {
	      for (int y = 0; y < col; ++y)
	        {
		  StringBuffer nb = new StringBuffer();
                  int slp = (slot+1);

                  String slotStr = String.format("%02d", (y+1));
                  // id counts across the whole matrix, so ch = 1000*(slot+1) + x*col + y + 1; for
                  // slot 0, row B (x=1), column 5 with col 12, ch is 1017 and the name is "1B05".
                  int ch = 1000*slp + id++;
                  char rowChr = (char) ((int)'A' + x);

		  nb.append(slp);
                  nb.append(rowChr);
                  nb.append(slotStr);
		  count = (x * col) + y;
		  chans [count] = new matrixCross (gridWidth, gridHeight, nb.toString(), ch);
		  chans [count].setParent (this);

		  // Crosspoints on the last row and last column drop the wire stubs that would run past
		  // the matrix edge.
		  if (x == row-1)
	            {
		      chans [count].trim_bottom_wires();
		    }

		  if (y == col - 1)
		    {
		      chans [count].trim_right_wires();
		    }

                  // Get object providing special properties of this channel
	    	  Object obj = box.chanObjGroup.get(new Integer(ch));
                  if (obj != null) 
	            {
	              ChanObjMember om = (ChanObjMember) obj;
		      chans [(x * col) + y].setForbidden (om.forbidden);
		      om.addSWGraph (chans [(x * col) + y]);
                      if (om.label.length() > 0 &&
			  !chans [(x * col) + y].name.equals(om.label))
		        chans [(x * col) + y].updateLabel (om.label);
                    }
                }	// for y
            }	// for x

	  int j=0;

	  // gridRow - row is 2, so x is 0 for the top and left wire ends and 1 for the backplane
	  // channels.
	  for (int x = 0; x < gridRow - row; ++x)	
	    {
	      for (int y = 0; y < col + row; ++y)
	        {

                int pos = x * (col + row) + y  ;

		if (x == 0)
		  {
		    if (y < col)
		      {
		        wires [pos] = new matrixWire(true, true, gridWidth, gridHeight,
					String.format("%02d", (y+1)), "C1" + String.format("%02d", (y+1)), false, true, slot+1);
		      }
		    else
		      {
			// Row wires are lettered from 'A', so the first row wire of slot 0 is "1A" with label
			// "R11".
			chr = (char) ((int)'A' + (y-col));
			wires [pos] = new matrixWire(true, false, gridWidth, gridHeight, "" + (slot+1) + ""+chr,"R1" + (y-col+1), false, true, slot+1);
		      }

		    wires [pos].setParent (this);
		  }
		else
		  {
		    if (y < col)
		      {
		        wires [pos] = new matrixWire(false, true, gridWidth, gridHeight,
					String.format("%02d", (y+1)), "C1" + String.format("%02d", (y+1)), false, false, slot+1);
		        wires [pos].setParent (this);
		      }
		    else
		      {
		        j = y-col;

		        // For slot 0, backplane row j=0 becomes channel 1911 named "1911"; its row wire
		        // slot in wires stays empty.
		        int ch = 1000 * (slot+1) + 910 + j + 1;
		        // Rows 0 and 1 are captioned DMM and Sense; the rest have no caption.
		        if (j == 0)

		          bpChans [j] = new matrixBP2PoleA(ch, gridWidth, gridHeight, "" + (slot+1) + "91" + (j+1),"DMM" );

		        else if (j == 1)	// Channel 1 is sense
		          bpChans [j] = new matrixBP2PoleA(ch, gridWidth, gridHeight, "" + (slot+1) + "91" + (j+1),"Sense" );
		        else
		          bpChans [j] = new matrixBP2PoleA(ch, gridWidth, gridHeight, "" + (slot+1) + "91" + (j+1),"" );

		        bpChans [j].setABus (slot + 1, j + 1);
		        bpChans [j].setParent (this);

                        // Get object providing special properties of this channel
	    	        Object obj = box.chanObjGroup.get(new Integer(ch));
                        if (obj != null) 
	                  {
	                    ChanObjMember om = (ChanObjMember) obj;
                            bpChans [j].setForbidden (om.forbidden);
		            om.addSWGraph (bpChans [j]);
		          }
		      }
		  }
	      }
	    }


	  // The preferred height is fixed per layout, and the isolation layout needs extra room for
	  // its two additional grid rows.
	  if (row < 8)
	    {
	      setPreferredSize (new Dimension(PanelWidth, 250));
	    }
	  else if (using_iso_rows)
	    {
	      setPreferredSize (new Dimension(PanelWidth, 625));
	    }
	  else
	    {
	      setPreferredSize (new Dimension(PanelWidth, 525));
	    }

					// Lay out the grid components
	  for (int x = 0; x < gridRow; ++ x)
	    {
              if (using_iso_rows)
                {
                  // Before grid rows 3 and 7, a whole extra row of gridCol cells is inserted,
                  // which is why initComponents adds two layout rows.
                  if (x == 3 || x == 7 )
                    {
		      for (int y = 0; y < gridCol; ++y)
		        {

			  switch (y)
			    {
			      case 0 :
				Blank blankLeft = new Blank (gridWidth, gridHeight, "");	
		  		add (blankLeft);			// Add graphic to panel
				break;

			      // With 12 columns, gridCol is 14 and cell 13 is the right edge, so only the
			      // inner cells become isolation channels.
			      case 13 :
				Blank blankRight = new Blank (gridWidth, gridHeight, "");	
		  		add (blankRight);			// Add graphic to panel
				break;

			      default :

                                  iso2PoleA iso = new iso2PoleA (tIndex, gridWidth, gridHeight, "", "");
		  		  add (isoChans [tIndex++] = iso);		// Add graphic to panel
				  break;
			    }
			}
                    }
                }

	      for (int i = 0; i < gridCol; ++ i)
	        {
		  String key = x + "," + i + "";

		  // Inner columns: the top row shows column wire ends, the middle rows show crosspoints,
		  // and the bottom row is blank; for example, x=2, i=5 adds chans[16], which is "1B05"
		  // when col is 12.
		  if (i != 0 && i != gridCol-1)
		    {
		      if (x != 0 && x != gridRow-1)
			{
			  add (chans [(x-1)*col + i-1]);
			}
		      else if (x == 0)
			{
			  // (x+1)/gridRow is 0 here, so this picks wires[i-1], the top column wire for column
			  // i.
			  add (wires [((x+1)/gridRow)*(col+row) + i-1]);
			}
		      else
			{
		          Blank blank = new Blank (gridWidth, gridHeight, "");	
		  	  add (blank);			// Add graphic to panel
		        }
		    }
		  else if (x != 0 && x != gridRow-1)
		    {
		      // Integer division makes this 0 only for i=0, so the left edge shows row wire
		      // col+x-1 and the right edge stays blank.
		      if ((i + 1)/gridCol == 0)
			{
			  add (wires [(((i+1)/gridCol)*(col+row))+col+x-1]) ;
			}
		      else
			{
		          Blank blank = new Blank (gridWidth, gridHeight, "");	
		  	  add (blank);			// Add graphic to panel
		        }
		    }
		  else if (i == gridCol-1)
		    {
                      if (x == 0)
			{
			  // Here i equals gridCol-1, so z is always 0.
			  int z = i/(gridCol-1) - 1;
			  String line, optext;
			  // With no slot state recorded, both the interlock and override captions read OFF.
			  if (box.appletInfo.SlotState[slot] == null)
			    {
			      line   = "OFF";
			      optext = "OFF";
			    }
			  else
			    {
			      line   = box.appletInfo.SlotState[slot].interlock_system > 0 ? "ON" : "OFF";
			      optext = box.appletInfo.SlotState[slot].interlock_override > 0 ? "ON" : "OFF";
			    }
                          if (box.series_3700_mode)
                            {
			      intBlock [z] = new OutWire(false,gridWidth, gridHeight, "Interlock" + line, "Override:" + optext);
                            }
                          else
                            {
			      intBlock [z] = new OutWire(false,gridWidth, gridHeight, "", "");
                            }
			  add (intBlock [z]) ;
			}
		      else
			{
		          Blank blank = new Blank (gridWidth, gridHeight, "");	
		  	  add (blank);			// Add graphic to panel
		        }
		    }
		  else
		    {
		      Blank blank = new Blank (gridWidth, gridHeight, "");	
		      add (blank);			// Add graphic to panel
		    }
		}
	    }
	  } ;

        // Open all channels

        public void openAll() 
	    {
	      for (int i = 0; i < chans.length; i++)
	        {
		  chans [i].openChannel();
                }

	      for (int i = 0; i < bpChans.length; i++)
	        {
		  bpChans [i].openChannel();
                }
            }

	// Sends a channel close command for mode "close", otherwise a channel open command
	public boolean sendLUACommand (String mode, String chan) {

    		StringBuffer command = null;

		// Any mode other than "close" (in any case) sends an open; for example, "close" with
		// "1A01" yields channel.close("1A01").
		if (mode.equalsIgnoreCase("close"))
        		command = new StringBuffer("channel.close(\"#\")");
       		else
            		command = new StringBuffer("channel.open(\"#\")");

		int start = command.indexOf("#");
		int stop  = start + 1;

		command.replace(start, stop, chan);
		boolean error = false;
		try {
			box.sendCommand(command.toString());
		}catch(Exception ex) {
			// The failure is logged only when global logging is on, but the result reports it
			// either way.
			if (INST.GlobalLoggingEnable) {
				logger.log(Level.SEVERE, "Problem publishing command!", ex);
			}

			error = true;
		}

		return !error;
	}

    	private void initComponents()
    		{
          	if (using_iso_rows)
			{
            		// Two more rows hold the isolation cells that are inserted before grid rows 3
            		// and 7.
            		setLayout(new GridLayout(gridRow + 2, gridCol));
          		}
		else
          		{
            		setLayout(new GridLayout(gridRow , gridCol));
          		}
        	setBackground(new java.awt.Color(255, 255, 255));
        	setFont(new java.awt.Font("Dialog", 0, 11));	
    	}

	public void changePoleMode (int mode)
		{
    		}

	public void setInterlock ( int pos, boolean ena)
		{
		switch (pos)
		  {
		  case 1:

                    // Before markDoneState(true), every call applies its state even when
                    // unchanged, and no dialog is shown.
                    if (interlock[pos - 1] != ena || !doneInit) 
		      {
		        interlock[pos - 1] = ena;

			/* 
                         * Show interlock state in a dialog if it changed after 
                         * initialization 
			 */

			if (doneInit) 
		          {
			    JOptionPane.showMessageDialog(this, "Slot " +
			      (curSlot+1) + " interlock " + pos + (ena ? " ON" : " OFF"), 
			      "Interlock state message", 
			      JOptionPane.PLAIN_MESSAGE);
	                  }

			// With pos 1, this covers bpChans 0..row-1, which is every backplane channel.
			for (int zz = (pos - 1)*row; zz < pos*row; zz++)
                          {
	  		    bpChans [zz].setInterlock_on(ena);
	                  }
			intBlock [pos-1].setInterlockText(pos, ena);
			this.invalidate();
			this.repaint();
		      }
		  // Any other position is ignored; case 1 also ends here and just breaks.
		  default:
			break;
		  }
		}

	public void setInterlockOverride (boolean ena)
		{
    		// override starts true, and this works like setInterlock: it always applies before
    		// setup is marked done, and afterwards only on a change.
    		if (override != ena || !doneInit) 
	          {
	            override = ena;
	      	    for (int zz = 0; zz < bpChans.length; zz++)
            	      {
		        bpChans [zz].setOverride(ena);
                      }
		    if (intBlock[0] != null)
		      {
	                intBlock [0].setOverrideText(ena);
                      }
		    if (intBlock[1] != null)
		      {
	                intBlock [1].setOverrideText(ena);
                      }
                  }
		}

        	public void setThermalState (boolean ena)
		{
                        thermal = ena;
                }

         	public boolean getInterlock ()
		{
                        // Only the first interlock is reported.
                        return interlock[0];
                }

         	public boolean getInterlockOverride ()
		{
                        return override;
                }

         	public boolean getThermalState ()
		{
                        return thermal;
                }

	public void markDoneState (boolean ena)
		{
		  // Once this is true, the interlock and override setters act only on changes, and
		  // interlock changes pop up a dialog.
		  doneInit = ena;
		}

	public Unit getUnit () { return box; }

	public void setUnit (Unit b)  { box = b ; }

	public void toggleControl (boolean thermal) 
		{
                }

        public void set_wire_label(int index, String name)
                {
                  // index follows the wires layout; only positions that the wire loop filled hold
                  // a wire.
                  wires[index].setWireName (name);
                }

    }	// matrixPanel_707 class
