/*
 * Dialog for typing a label for a matrix row or column and sending the matching set-label command
 * through the Unit. The rowMode flag picks the title, the prompt text and the command template.
 * Pressing OK, or Enter in the field, first validates the text. It then builds a relay name from
 * the parent's wire ID and slot, fills it and the label into the template, sends the command and
 * closes. Cancel only closes.
 */
package Series3700;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Sets either the row or column name
 */
public final class RowColumnName extends javax.swing.JDialog {

	private final int displayWidth = 300;
	private final int displayHeight = 110;

	private final int locationX = 300;
	private final int locationY = 300;
	/**
	 * box and parent are set only by the four-argument constructor, and OK needs both of them.
	 */
	private Unit box;
	private matrixWire parent = null;
	

	private javax.swing.JTextField txtRClabel;
	
	//whether it is used to set the row label, otherwise the column label
	private boolean rowMode=false;
	/**
	 * Creates a new instance of RowColumnName
	 * @param rowmode used to set the mode as row mode or not
	 */
	public RowColumnName( boolean rowmode) {
		
		 // rowMode has to be assigned before initComponents, because initComponents reads it to
		 // choose the prompt text.
		 this.rowMode=rowmode;
		 initComponents();
		 if(rowMode)
			 setTitle("Set Row Label");
		 else
			setTitle("Set Column Label");  		 
	}
	
	public RowColumnName(Unit box, String label,boolean rowmode, matrixWire parent) {
		
		this.box = box;
		 this.rowMode=rowmode;
		 initComponents();
		 this.parent = parent;
		 // txtRClabel is created inside initComponents, so the initial label can only be set after
		 // that call.
		 this.txtRClabel.setText(label);
		 if(rowMode)
			 setTitle("Set Row Label");
		 else
			setTitle("Set Column Label");
		 this.setAlwaysOnTop(true);
	}

	private void initComponents() {

		//----------------main view-----------------//		

		// Panel to display channel label
        JPanel jPanel1 = new JPanel();
        JPanel pnlView = new JPanel();
        JPanel jPanel2 = new JPanel();
        JLabel jLabel4 = new JLabel();
        this.txtRClabel = new JTextField(20);
        txtRClabel.setDocument(new JTextFieldLimit(15));
        txtRClabel.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
            	txtRClabelKeyPressed(evt);
            }
        });

        // buttons used for OK and Cancel
        JPanel pnlButtons = new JPanel();
        JButton btnOk = new JButton();
        JButton btnCancel = new JButton();

        getContentPane().setLayout(new java.awt.BorderLayout(0, 10));

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        // The dialog is built without an explicit owner, so Swing gives it a shared hidden frame
        // as owner. The icon is set on that frame.
        getOwner().setIconImage(Utility.KIcon.getImage());

            jPanel1.setLayout(new java.awt.BorderLayout(5, 0));

            pnlView.setLayout(new java.awt.GridLayout(1, 1, 0, 5));

                    jPanel2.setLayout(new java.awt.FlowLayout());

                    jPanel2.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 5, 1, 5));
                    jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
                    if(rowMode)
                    	jLabel4.setText("Row Label:");
                    else
                    	jLabel4.setText("Column Label:");
                    jPanel2.add(jLabel4);

                    jPanel2.add(txtRClabel);

                pnlView.add(jPanel2);

            jPanel1.add(pnlView, java.awt.BorderLayout.NORTH);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

            pnlButtons.setLayout(new java.awt.FlowLayout(FlowLayout.CENTER, 20, 5));

            btnOk.setText("OK");
            // This writes a shared static field on Utility, so other code that reads borderInset
            // later sees these insets.
            Utility.borderInset = new Insets(2, 5, 2, 5);
			btnOk.setMargin(Utility.borderInset);
			Dimension d = new Dimension (55,25);
			btnOk.setPreferredSize(d); 
            btnOk.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                	btnOkActionPerformed(evt);
                }
            });
            pnlButtons.add(btnOk);

            btnCancel.setText("Cancel");
			btnCancel.setMargin(Utility.borderInset);
			btnCancel.setPreferredSize(d); 
            btnCancel.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                	btnCancelActionPerformed(evt);
                }
            });
            pnlButtons.add(btnCancel);

        getContentPane().add(pnlButtons, java.awt.BorderLayout.SOUTH);
        pack();
        // setBounds comes after pack, so the fixed 300 by 110 size at position 300,300 replaces
        // the packed size.
        setBounds(locationX, locationY, displayWidth, displayHeight);
        setMinimumSize(new Dimension(displayWidth, displayHeight));       

        
	}
	
	
	/**
	 * Cancels dialog when cancel button is pressed
	 * @param evt
	 */
	private void btnCancelActionPerformed(java.awt.event.ActionEvent evt) {
		this.dispose();
	}	
		/**
	 * Applies the label when Enter is pressed and the label is valid
	 * @param evt
	 */
	private void txtRClabelKeyPressed(java.awt.event.KeyEvent evt)	{
		// Enter runs the validation here, and btnOkActionPerformed validates again. The second
		// pass sees the already trimmed text and gives the same result.
		int keycode = evt.getKeyCode();
		if (keycode == KeyEvent.VK_ENTER)
		{			
			 if(changeChanLabel())
			 {
				 btnOkActionPerformed(null);
			 }
		}
	}
		/**
	 * Validates the entered label, returns false if it can not be used
	 */
	private boolean changeChanLabel()
	{
		// The trimmed label is checked by length. A length of 1 to 8 must pass
		// INST.validateTSPVarName, or the field is cleared and false is returned. A longer label
		// shows a message and returns false. An empty label clears the field and returns true, so
		// an empty label is sent. For example, "  R1  " is written back as "R1".
		boolean ret = true;
		
		String labelName = this.txtRClabel.getText().trim();
		if (labelName.length() > 0 && labelName.length() < 9) {

			if (!INST.validateTSPVarName(labelName)) {				
				this.txtRClabel.setText("");
				ret = false;
			} else {
				this.txtRClabel.setText(labelName);
			}
		} else {
			if (labelName.length() > 0) {				
				JOptionPane.showMessageDialog(new JPanel(), "'" + labelName
						+ "' exceeds max length of 8 characters.");
				ret = false;
			} else {				
				this.txtRClabel.setText("");
			}
		}		
		return ret;
	}
	
	private void btnOkActionPerformed(java.awt.event.ActionEvent evt) {
			
		if (changeChanLabel())
		{
			// The wire ID must be at least two characters long. A leading 'C' means a column, and
			// any other first character is handled as a row.
			String rcName = this.getRelayNameFromRowOrColumn(parent.getWireID());			
			
			this.cmdSetLabel(rcName, this.txtRClabel.getText());
			
			this.dispose();
		}
		
	}
	//parse the row or column name to get the relay name
	private String getRelayNameFromRowOrColumn(String rowName)
	{
		String rcName = "";
		
		int slot = parent.getSlot();
		
		// Slots are numbered from 1, so slot n reads SlotSwitchInfo entry n-1.
		SlotSwitchInfoPacket slotSwitchInfoPacket = box.appletInfo.SlotSwitchInfo[slot-1];
		
		char row[] = rowName.toCharArray();
		boolean forRow=true;
		if(row[0]=='C')
			forRow=false;
		char upper = row[1];
		String lower = new String(row,2,row.length-2);
		// For wire ID "R105" in slot 2, upper is '1' and lower is "05". This gives "210501" for
		// 5-digit cards and "20501" otherwise. For "C203" in slot 3, it gives "32103" or "3103".
		if(forRow){
			if(1 == slotSwitchInfoPacket.is_5_digit)
				rcName = slot + ""+upper+""+lower+"01";			
			else
				rcName = slot + ""+lower+"01";		
		}
		else{
			if(1 == slotSwitchInfoPacket.is_5_digit)
				rcName = slot + ""+upper+"1"+lower;			
			else
				rcName = slot + "1"+lower;			
		}
		return rcName;
	}
		/**
	 * Builds the command that sets the row or column label and sends it
	 * @param number
	 * @param newLabel
	 */
	private void cmdSetLabel(String number,String newLabel)
	{
		StringBuffer command;
		if(this.rowMode)
			command = new StringBuffer("channel.setlabelrow(\"#\", \"&\")");
		else
			command = new StringBuffer("channel.setlabelcolumn(\"#\", \"&\")");
		// The "#" placeholder is replaced first and the "&" placeholder second. With relay name
		// "210501" and label "ROW1", the command becomes channel.setlabelrow("210501", "ROW1").
		int index = command.indexOf("#");
		command.replace(index, index+1, number);
		index = command.indexOf("&");
		command.replace(index, index+1, newLabel);

		box.sendCommand(command.toString());
	}
	
	/**
	* @param args the command line arguments
	*/
   public static void main(String args[]) {
	   // The dialog is built on the event thread with null box and parent. This exercises display,
	   // typing and Cancel only.
	   java.awt.EventQueue.invokeLater(new Runnable() {

		   public void run() {
			   RowColumnName f = new RowColumnName(null,"Row1",true,null);
			   f.setVisible(true);
		   }
	   });
   }  
}
