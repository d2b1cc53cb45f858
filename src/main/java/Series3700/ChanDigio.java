/*
 * Shows one 8-bit digital I/O channel as a Swing panel: a name label with a config button, eight
 * bit spinners, a Clear button, and Match and Overload indicators. Device values arrive through
 * setChannelValue or setValue and are spread across the spinners, while state flags from
 * setChannelState show or hide the indicators. A spinner edit comes back through bitWrite, which
 * builds the new byte, sends it through the parent's Unit, and disables the spinners until the
 * next setChannelState call. setParent must be called before any button handler or bitWrite runs,
 * because those read parent directly.
 */
package Series3700;

import java.awt.FlowLayout;
import java.awt.Insets;

@SuppressWarnings("serial")
public class ChanDigio extends javax.swing.JPanel implements SW2PoleADigital {	
	/**
	 * Set by bitWrite once a write has been sent; while true the spinner buttons stay disabled,
	 * and setChannelState re-enables them and clears it.
	 */
	boolean wait4Write = false;

	/**
	 * Last known channel byte, kept in the range 0..255; it starts at 0, so an early setValue(0)
	 * changes no spinner.
	 */
	short  value;
	final int totalBits = 8;
	BitSpinner[] bit = new BitSpinner[totalBits]; // LSB is bit[length-1];
	/**
	 * Status flags from the device: mask 2 drives the Overload label and mask 4 drives the Match
	 * panel.
	 */
	int state     = 0;
	/**
	 * Only mask 1 is read: when set, the channel is writable and Clear is shown.
	 */
	int mode      = 0;
	private SwitchCard parent = null;
	int[] wireX = new int[4];
	int[] wireY = new int[4];

	/**
	 * Both default to 50 because wireH copies wireW at field initialisation; the sized
	 * constructors overwrite both before initComponents reads them.
	 */
	private int wireW = 50;
	private int wireH = wireW;
	
	public String name    = "";
	public int id;

	public int power_state = 1;
	
	/**
	 * Each constructor assigns name, id and size before calling initComponents, because that
	 * method reads them to set the label text and preferred sizes. A later name change must go
	 * through updateLabel.
	 */
	public ChanDigio() {
		initComponents();
	}
	
	public ChanDigio(int id) {
		this.id = id;
		initComponents();
	}

	public ChanDigio(String name) {
		this.name = name;
		initComponents();
	}
	
	public ChanDigio(String name, int id) {
		this.name = name;
		this.id = id;

		initComponents();
	}
	
	public ChanDigio(int width, int height) {
		this.wireW = width;
		this.wireH = height;
		initComponents();
	}
	
	public ChanDigio(int width, int height, int id) {
		this.wireW = width;
		this.wireH = height;
		this.id = id;
		initComponents();
	}
		
	public ChanDigio(String name, int width, int height) {
		this.wireW = width;
		this.wireH = height;
		this.name  = name;
		initComponents();
	}

	public ChanDigio(String name, int width, int height, int id) {
		this.wireW = width;
		this.wireH = height;
		this.name  = name;
		this.id = id;
		initComponents();
	}
	
	@Override
	public void setChannelState(int newState) {
		// The widgets are only touched when the flags change. For example, state 6 shows both
		// Match and Overload, and then state 2 hides the Match panel.
		if (state != newState) {
			state = newState;
			// bit 4 of the state flags a matched DIO event
			matchPanel.setVisible((state & 4) > 0? true : false);
			lblOverload.setVisible((state & 2) > 0? true : false);
			// When the panel is hidden, its children keep their old visibility; they are re-shown
			// together with it.
			if (matchPanel.isVisible()) {
				lblMatch.setVisible((state & 4) > 0? true : false);
				btnReset.setVisible((state & 4) > 0? true : false);
			}
		}
		// The device answer to a bitWrite arrives here, so the spinners are enabled again even if
		// the state is unchanged.
		if (wait4Write) {
			for (int i=0; i<bit.length; i++) bit[i].toggleButton(true);
			wait4Write = false;
		}
			
		invalidate();
		repaint();
	}
	
	@Override
	public int getChannelState() {
		return state;
	}

	@Override
	public void setChannelState(boolean state, int chanValue) {
	}
	@Override
	public void set4Pole(int newPoleNumber, boolean state) {
	}

	@Override
	public void set1Pole(int newPoleNumber, boolean state) {
	}

	@Override
	public void setForbidden(boolean forbidden) {
	}

	@Override
	public boolean getForbidden() {
		// Always false, and setForbidden ignores its argument.
		return false;
	}

	@Override
	public void setChannelValue(long newValue, double scale, boolean forceNew) {
		// Only the low byte is kept, for example 0x1A3 becomes 0xA3 (163); scale and forceNew are
		// not used.
		setValue((short)(newValue & 255));
	}

	
	
	public String getLabel() {
		return name;
	}
	
	@Override
	public void updateLabel(String newName) {
		name = newName;
		label.setText(name);
	}
	@Override
	public void updateLabel(boolean isRep, String newName) {
		
	}

	/******************** PRIVATE START ***********************/
	private javax.swing.JPanel matchPanel;
	private javax.swing.JLabel lblMatch;
	private javax.swing.JButton btnReset;
	private javax.swing.JPanel bitsPanel;
	private javax.swing.JLabel label;
	private javax.swing.JPanel configPanel;
	private javax.swing.JButton btnConfig;
	private javax.swing.JButton btnClear;
	private javax.swing.JLabel lblOverload;
	private javax.swing.JPanel statusPanel;
	private javax.swing.JPanel btnPanel;
	
	/**
	 * Enables or disables the spinners, Clear, Reset and the status labels; btnConfig is not
	 * included and stays enabled.
	 */
	public void toggleControl(boolean isOn) {
		for (int i=0; i<bit.length; i++)
			bit[i].toggleControl(isOn);
		btnClear.setEnabled(isOn);
		btnReset.setEnabled(isOn);
		lblMatch.setEnabled(isOn);
		lblOverload.setEnabled(isOn);
		
	}
	
	private void initComponents() {
		configPanel  = new javax.swing.JPanel();
		javax.swing.JPanel jPanel5 = new javax.swing.JPanel();
		btnConfig    = new javax.swing.JButton();
		label        = new javax.swing.JLabel();
		bitsPanel    = new javax.swing.JPanel();
		
		btnPanel    = new javax.swing.JPanel();
		btnClear    = new javax.swing.JButton();

		statusPanel = new javax.swing.JPanel();
		matchPanel  = new javax.swing.JPanel();
		lblMatch    = new javax.swing.JLabel();
		btnReset    = new javax.swing.JButton();
		javax.swing.JPanel jPanel3   = new javax.swing.JPanel();
		lblOverload = new javax.swing.JLabel();

		setLayout(new java.awt.BorderLayout(5, 0));
		setBackground(java.awt.Color.white);
		setFont(Utility.Dialog_11);
		// Panel height and width, and the label width (wireW minus 20), all come from the wire
		// size set by the constructor.
		setPreferredSize(new java.awt.Dimension(wireW, wireH));

		/////// configPanel ////////
		configPanel.setLayout(new java.awt.BorderLayout(5, 0));
		
		label.setBackground(java.awt.Color.white);
		label.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 5, 1, 1));
		label.setFont(Utility.Dialog_12);
		java.awt.Dimension d = new java.awt.Dimension(wireW-20, 15);
		label.setPreferredSize(d);
		label.setText(name);
		configPanel.add(label, java.awt.BorderLayout.CENTER);


		configPanel.setBackground(java.awt.Color.white);

		jPanel5.setBackground(java.awt.Color.white);
		jPanel5.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 0));

		btnConfig.setToolTipText("Click to config");
		btnConfig.setIcon(Utility.ConfigIcons[0]);
		btnConfig.setIconTextGap(0);
		Insets ins = new Insets(1, 1, 1, 1);
		btnConfig.setMargin(ins);
		d = new java.awt.Dimension(20,20);
		btnConfig.setPreferredSize(d);
		btnConfig.setPressedIcon(Utility.ConfigIcons[1]);
		btnConfig.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnConfigActionPerformed(evt);
			}
		});

		jPanel5.add(btnConfig);

		configPanel.add(jPanel5, java.awt.BorderLayout.EAST);

		////// bitsPanel ///////
		bitsPanel.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT, 2, 3));

		bitsPanel.setBackground(java.awt.Color.white);
		bitsPanel.setName("bits");

		d = new java.awt.Dimension(wireW, 60);
		bitsPanel.setPreferredSize(d);
		d = new java.awt.Dimension(15, 60);
		for (int j=0; j<bit.length; j++) {
			// Spinners are numbered from 8 on the left down to 1 on the right, so bit[j] has
			// number 8-j, matching bitWrite's 1-based bitNumber.
			bit[j] = new BitSpinner(bit.length-j);
			bit[j].setPreferredSize(d);
			bit[j].setDigioParent(this);
		}
		for (int j=0; j<bit.length; j++) {
			bitsPanel.add(bit[j]);
			// Tab focus wraps: the last spinner's field points back to the first through the
			// modulo.
			bit[j].getBitTextField().setNextFocusableComponent(bit[(j+1)%bit.length].getBitTextField());
		}
			
		configPanel.add(bitsPanel, java.awt.BorderLayout.SOUTH);

		add(configPanel, java.awt.BorderLayout.NORTH);


		/////////// btn panel //////////
		btnPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER));
		btnPanel.setBackground(java.awt.Color.white);
		d = new java.awt.Dimension(140, 30);
		btnPanel.setPreferredSize(d);

		btnClear.setText("Clear");
		ins = new Insets(2, 0, 2, 0);
		btnClear.setMargin(ins);
	    d = new java.awt.Dimension(60,20);
		btnClear.setPreferredSize(d);
		btnClear.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnOpActionPerformed(evt);
			}
		});
		// mode is still 0 during construction, so Clear starts hidden until setMode sets mask 1.
		btnClear.setVisible((mode & 1) == 1? true : false);
		btnPanel.add(btnClear);
		
		add(btnPanel, java.awt.BorderLayout.CENTER);

		/////////// statusPanel /////////
		statusPanel.setLayout(new java.awt.BorderLayout());

		statusPanel.setBackground(java.awt.Color.white);
		d = new java.awt.Dimension(140, 40);
		statusPanel.setPreferredSize(d);

		/////
		matchPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT,5,0));
		matchPanel.setBackground(java.awt.Color.white);
		d = new java.awt.Dimension(80,30);
		matchPanel.setPreferredSize(d);

		lblMatch.setFont(Utility.Arial_11_bold);
		lblMatch.setForeground(java.awt.Color.blue);
		lblMatch.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		lblMatch.setText("Match");
		d = new java.awt.Dimension(65,14);
		lblMatch.setPreferredSize(d);
		matchPanel.add(lblMatch);
		// state is still 0 here, so Match and Overload begin hidden and are revealed later by
		// setChannelState.
		matchPanel.setVisible((state & 4) > 0? true : false);

		btnReset.setText("Reset");
		btnReset.setMargin(ins);
	    d = new java.awt.Dimension(60,20);
		btnReset.setPreferredSize(d);
		btnReset.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnResetActionPerformed(evt);
			}
		});
		matchPanel.add(btnReset);
		if (matchPanel.isVisible()) {
			btnReset.setVisible((state & 4) > 0? true : false);
			lblMatch.setVisible((state & 4) > 0? true : false);
		}

		statusPanel.add(matchPanel, java.awt.BorderLayout.CENTER);

		jPanel3.setBackground(java.awt.Color.white);
		jPanel3.setPreferredSize(new java.awt.Dimension(70, 30));
		jPanel3.setLayout(new java.awt.FlowLayout(FlowLayout.RIGHT, 5, 0));
		statusPanel.add(jPanel3, java.awt.BorderLayout.EAST);

		/////////// lblOverload //////
		lblOverload.setFont(Utility.Arial_11_bold);
		lblOverload.setForeground(java.awt.Color.red);
		lblOverload.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		lblOverload.setText("Overload");
		d = new java.awt.Dimension(60, 14);
		lblOverload.setPreferredSize(d);
		jPanel3.add(lblOverload, java.awt.BorderLayout.EAST);
		lblOverload.setVisible((state & 2) > 0? true : false);

		add(statusPanel, java.awt.BorderLayout.SOUTH);

	}
	/******************** PRIVATE END ***********************/

	private void btnConfigActionPerformed(java.awt.event.ActionEvent evt) {
		// A view-only unit gets a login prompt in place of the channel dialog; nothing happens if
		// the parent has no unit.
		Unit unit = parent.getUnit();
		if (unit != null) {
			if (!unit.getViewOnly()) {
				unit.showChanObjGUI(id); // trigger gui window here
			} else {
				unit.instLogin();
			}
		}
	}
	private void btnOpActionPerformed(java.awt.event.ActionEvent evt) {
		Unit unit = parent.getUnit();
		if (unit != null) {
			if (!unit.getViewOnly()) {
				if ((mode & 1) == 1)
					unit.chanReadWriteOp(id, 1, 0, 255); // write all digital channels to 0
				// The channel id divided by 1000 is passed, for example id 2005 gives 2. The query
				// is sent even when the channel is read-only and no write happened.
				unit.querySlotChanStates(id/1000); 
			} else {
				unit.instLogin();
			}
		}
	}

	private void btnResetActionPerformed(java.awt.event.ActionEvent evt) {
		Unit unit = parent.getUnit();
		if (unit != null) {
			if (!unit.getViewOnly()) {
				// The current flags go with the reset, and the panel is hidden at once. state
				// itself is not changed, so a later setChannelState with the same flags will not
				// show the panel again.
				unit.chanResetDioEvent(id, state);
				matchPanel.setVisible(false);
			} else {
				unit.instLogin();
			}
		}
	}
	
	public void clearAll() {
		for (int i=0; i<bit.length; i++)
			bit[i].clear();
	}
	public void setParent(DigioPanel p) {
		parent = p;
	}
    
	public void openChannel() {
	}

	
	
	@Override
	public void setMode(int newMode) {
		// Repeating the current mode is ignored. Otherwise every spinner gets the read-only flag,
		// which is true when mask 1 is clear.
		if (mode != newMode) {
			mode = newMode;
			boolean isReadOnly = ((mode & 1) != 1);
			btnClear.setVisible(isReadOnly? false:true);
			for (int i=0; i<bit.length; i++)
				bit[i].setMode(isReadOnly);
		}
	}
	
	@Override
	public int getMode() {
		return mode;
	}

	@Override
	public void setOutput_enable(int newMode) {
		
	}

	@Override
	public int getOutput_enable() {
		return 0;
	}
	
	/*********************** BIT VALUES FUNCTIONS START ************************/
	public void setValue(short newValue) { // in short format
		// Spreads the byte across the spinners from LSB to MSB, for example 5 (binary 101) sets
		// bit[7]=1, bit[6]=0 and bit[5]=1, with the rest 0.
		if (value != newValue) {
			value = newValue;
			short mask=1;
			int len = bit.length;
			for (int i=0; i<len; i++) {
				bit[len-i-1].setValue((value&mask)>0? 1:0);
				mask = (short)(mask<<1);
			}
		}
	}
	public short getValue() {
		return value;
	}
	public Unit getUnit() {
		// Unlike the button handlers and bitWrite, this checks for a missing parent and returns
		// null.
		return parent != null? parent.getUnit() : null;
	}
	public void bitWrite(int bitNumber, int status) { // bit# is based on 1
		Unit unit = parent.getUnit();
		if (unit != null) {
			if (!unit.getViewOnly()) {
				// bitNumber 1 maps to mask 1 and 8 maps to mask 128. For example, value 5 with
				// bitNumber 2 and status 1 gives 7, which is stored and written.
				int mask = 1<<(bitNumber-1);
				short newVal;
				if (status > 0) {
					 newVal = (short)((value | mask)&255);
					// A write is sent only if the byte actually changes; setting an already-set
					// bit sends nothing.
					if (newVal != value) {
						value = newVal;
						unit.chanReadWriteOp(id, 1, value, 255); // write the new value
						wait4Write = true;
					}
				} else {
					newVal = (short)((value & (~mask))&255);
					if (newVal != value) {
						value = newVal;
						unit.chanReadWriteOp(id, 1, newVal, 255); // write the new value
						wait4Write = true;
					}
				}
			}
		}
		
		// This reads the field, so a write still pending from an earlier call also disables the
		// spinners again, even when this call sent nothing.
		if (wait4Write) {
			for (int i=0; i<bit.length; i++) bit[i].toggleButton(false);
		}
		
	}

	@Override
	public void setPower_state(int newState) {
		
	}

	@Override
	public int getPower_state() {
		// Returns the field's initial 1 unless it is set directly, since setPower_state ignores
		// its argument.
		return power_state;
	}
	/*********************** BIT VALUES FUNCTIONS END ************************/
}

// end of class ChanDigio
