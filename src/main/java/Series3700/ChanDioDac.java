/*
 * Swing panel for one analog output (DAC) channel, holding a formatted value field with a V or mA
 * unit, Apply and Reset buttons, a config button, an overload marker and an embedded
 * ChanSingleOutput switch. Values come in through setValue or setChannelValue and are stored in
 * value in display units, which are scaled by 1000 whenever outputMode is not a voltage mode.
 * Edits are range-checked in validateDacInput and written by outputDACValue to the Unit obtained
 * from the parent DigioPanel. setParent must be called before any button handler, setChannelState
 * or Apply runs, because those dereference parent without a null check.
 */
package Series3700;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Implements SW2PoleADigital; the pole, forbidden and boolean-argument label and state members
 * have empty bodies, and getForbidden always returns false.
 */
public class ChanDioDac extends javax.swing.JPanel implements SW2PoleADigital{
    /**
     * Minimum and maximum for the current mode, taken from INST.DAC_MODE_RANGES; they are compared
     * with the typed value before any division by 1000, so they are in the units the field shows.
     */
    private double[] outputRange = new double[2];
    int output_enable = 0;
    ChanSingleOutput chanOut;
    /**
     * Last applied value in display units: volts in voltage mode, otherwise the base value times
     * 1000 (mA). Only setValue and setMode assign it.
     */
    double value;
    /**
     * Set when focus leaves the field, so an Enter action that follows does not validate the same
     * edit a second time.
     */
    private boolean dacValueEdited = false;
    /**
     * Read for the initial unit label and by DigioPanel's mode check; setMode updates
     * outputMode, not this field.
     */
    int mode = 17;
    /**
     * Channel status bits; bit 1 (value 2) marks overload and drives the Overload label and the
     * Reset button.
     */
    int state = 0;
    /**
     * (outputMode & 0x11) == 17, meaning bits 0 and 4 are both set, selects voltage; any other
     * value counts as current for scaling.
     */
    int outputMode = 17;
	private DigioPanel parent;
	int[] wireX = new int[4];
	int[] wireY = new int[4];
	/**
	 * wireH starts equal to wireW, so the preferred size is 50 by 50 unless a constructor passes
	 * width and height.
	 */
	private int wireW = 50;
	private int wireH = wireW;
	private int charW, charH;
	public String name = "";
	public int id;
    private javax.swing.JButton btnApply;
    private javax.swing.JButton btnConfig;
    private javax.swing.JButton btnReset;
    private javax.swing.JPanel btnPanel;
    public int power_state = 1;
    private javax.swing.JLabel label;
    private javax.swing.JLabel lblOverload;
    private javax.swing.JPanel lblPanel, lblPanel1;
    private javax.swing.JLabel lblUnit;
    private javax.swing.JPanel rdgPanel;
    private javax.swing.JFormattedTextField txtValue;
    public javax.swing.JPanel switchPanel;
    private javax.swing.JPanel valuePanel;
    private javax.swing.JLabel lblDisable;
	

	/**
	 * Every constructor assigns its fields before initComponents, because that method reads wireW,
	 * wireH, name and id for the preferred size, the label text and the switch id; assigning them
	 * afterwards would leave the widgets with the defaults.
	 */
	public ChanDioDac() {
		initComponents();
		init();
	}
	
	public ChanDioDac(int id) {
		this.id = id;
		initComponents();
		init();
	}

	public ChanDioDac(String name) {
		this.name = name;
		initComponents();
		init();
	}
	
	public ChanDioDac(String name, int id) {
		this.name = name;
		this.id = id;
		initComponents();
		init();
	}

	public ChanDioDac(int width, int height) {
		this.wireW = width;
		this.wireH = height;
		initComponents();
		init();
	}
	
	public ChanDioDac(int width, int height, int id) {
		this.wireW = width;
		this.wireH = height;
		this.id = id;
		initComponents();
		init();
	}

	public ChanDioDac(String name, int width, int height) {
		this.wireW = width;
		this.wireH = height;
		this.name = name;
		initComponents();
		init();		
	}

	public ChanDioDac(String name, int width, int height, int id) {
		this.wireW = width;
		this.wireH = height;
		this.name = name;
		this.id = id;
		initComponents();
		init();		
	}

	/**
	 * The label text is name, a colon, then name again, so "AO1" shows "AO1:AO1". Its width is one
	 * '0' character width per character, and its height is one font height.
	 */
	public void setLabel(String name) {
		this.name = name;
		String str =  this.name + ":" + name;
		label.setText(str);
		label.setBounds(0, 0, charW * str.length(), charH);
	}
	public String getLabel() {
		return this.name;
	}

	/**
	 * Unlike setLabel, this shows the new name alone and does not resize the label.
	 */
	@Override
	public void updateLabel(String label) {
		this.name = label;
		this.label.setText(this.name);
		repaint();
	}
	
	@Override
	public void updateLabel(boolean notUsed, String label) {
		
	}

	/**
	 * Acts only when the state changes. Example: tstate 3 has bit 1 set, so Overload and Reset
	 * become visible, and Reset is enabled only when the Unit exists and is not view-only.
	 */
	@Override
	public void setChannelState(int tstate) {
		if(state != tstate){
			state = tstate;
	        lblOverload.setVisible((state & 2)> 0);
	        btnReset.setVisible((state & 2)>0);
	        Unit machine = parent.getUnit();
	        if(machine != null && !machine.ViewOnly)
	        	btnReset.setEnabled((state & 2)> 0);
	        btnReset.setVisible((state & 2) >0);
		}
	}

	@Override
	public int getChannelState() {
		return state;
	}

	@Override
	public void setChannelState(boolean notUsed, int tid) {
	}

	@Override
	public void set4Pole(int tid, boolean on) {
	}

	@Override
	public void set1Pole(int tid, boolean on) {
	}

	@Override
	public void setForbidden(boolean forbid) {
	}

	@Override
	public boolean getForbidden() {
		return false;
	}

	/**
	 * Only the double argument is used; setValue scales it to display units.
	 */
	@Override
	public void setChannelValue(long notUsed, double value, boolean notUsed1) {
		setValue(value);
	}
	private void init() {
	}

	/**
	 * The text field needs both enable and power_state above zero, while Reset needs enable and
	 * the overload bit.
	 */
	public void toggleControl(boolean enable){
		txtValue.setEnabled((power_state > 0) && enable);
		lblOverload.setEnabled(enable);
		btnReset.setEnabled(enable & ((state & 2) > 0) );
	}

    /**
     * The label row with the config button goes NORTH, and valuePanel on the WEST holds the
     * reading area (absolute layout), the output switch and the button row. The field values read
     * here set the initial text, unit, visibility and enabled state.
     */
    private void initComponents() {
        lblPanel = new javax.swing.JPanel();
        lblPanel1 = new javax.swing.JPanel();
        label = new javax.swing.JLabel();
        JPanel rightPanel = new javax.swing.JPanel();
        btnConfig = new javax.swing.JButton();
        valuePanel = new javax.swing.JPanel();
        rdgPanel = new javax.swing.JPanel();
        txtValue = new javax.swing.JFormattedTextField();
        lblUnit = new javax.swing.JLabel();
        lblOverload = new javax.swing.JLabel();
        switchPanel = new javax.swing.JPanel();
        btnPanel = new javax.swing.JPanel();
        btnApply = new javax.swing.JButton();
        btnReset = new javax.swing.JButton();

        setLayout(new BorderLayout());

        setBackground(Color.WHITE);
        setFont(Utility.Dialog_11);
        setPreferredSize(new Dimension(wireW, wireH));
        lblPanel.setLayout(new BorderLayout(5, 5));

        lblPanel.setBackground(Color.WHITE);
        Dimension preferredSize = new Dimension(220, 20);
		lblPanel.setPreferredSize(preferredSize);
		lblPanel1.setLayout(new BorderLayout());

        lblPanel1.setBackground(Color.WHITE);
        lblPanel1.setPreferredSize(new Dimension(240, 20));

        label.setBackground(Color.WHITE);
        label.setFont(Utility.Dialog_12);
        label.setFocusable(false);
        label.setOpaque(true);
        preferredSize = new Dimension(220, 15);
		label.setPreferredSize(preferredSize);

		Font font = this.getFont();
		// charW and charH are measured with the panel font, not the label's own font, and setLabel
		// later uses them to size the label.
		charW = label.getFontMetrics(font).charWidth('0');
		charH = label.getFontMetrics(font).getHeight();
		label.setText(name);
		lblPanel1.add(label, BorderLayout.CENTER);

        rightPanel.setBackground(Color.WHITE);
        rightPanel.setLayout(new java.awt.FlowLayout(FlowLayout.CENTER, 10, 0));

        btnConfig.setIcon(Utility.ConfigIcons[0]);
        btnConfig.setToolTipText("Click to config");
        btnConfig.setIconTextGap(0);
        Insets insets = new Insets(1, 1, 1, 1);
        btnConfig.setMargin(insets);
        preferredSize = new Dimension(20, 20);
		btnConfig.setPreferredSize(preferredSize);
		btnConfig.setPressedIcon(Utility.ConfigIcons[1]);
        btnConfig.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnConfigActionPerformed(evt);
            }
        });

        rightPanel.add(btnConfig);

        lblPanel1.add(rightPanel, BorderLayout.EAST);

        lblPanel.add(lblPanel1, BorderLayout.WEST);

        add(lblPanel, BorderLayout.NORTH);

        valuePanel.setLayout(new BorderLayout());

        valuePanel.setBackground(Color.WHITE);

        rdgPanel.setLayout(null);

        rdgPanel.setBackground(Color.WHITE);
        rdgPanel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 0, Utility.OFF_BLACK));
        preferredSize = new Dimension(110, 50);
		rdgPanel.setPreferredSize(preferredSize);
        try {
			// The field is replaced here by one built on INST.DAC_OUTPUT_FORMATTER. commitEdit
			// after setValue syncs the text with the value, and a ParseException on the initial
			// value only trips the assert.
			txtValue = new javax.swing.JFormattedTextField(INST.DAC_OUTPUT_FORMATTER);
			txtValue.setValue(value);
			txtValue.commitEdit();
		} catch (ParseException e) {
			assert(false);
		}
        txtValue.setHorizontalAlignment(SwingConstants.RIGHT);
        preferredSize = new Dimension(75, 20);
        txtValue.setPreferredSize(preferredSize);
        txtValue.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtValueFocusLost(evt);
            }
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtValueFocusGained(evt);
            }
        });
        txtValue.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtValueActionPerformed(evt);
            }
        });

        txtValue.setEnabled(output_enable > 0);
        rdgPanel.add(txtValue);
        txtValue.setBounds(10, 15, 75, 20);

        txtValue.setEnabled(output_enable > 0);

        // With the initial mode of 17 the unit shows V; any other mode shows mA.
        lblUnit.setText((mode & 0x11)==17 ? "V" : "mA");
        rdgPanel.add(lblUnit);
        lblUnit.setBounds(86, 18, 40, 14);

        lblOverload.setFont(Utility.Arial_11_bold);
        lblOverload.setForeground(Color.RED);
        lblOverload.setHorizontalAlignment(SwingConstants.CENTER);
        lblOverload.setText("Overload");
        rdgPanel.add(lblOverload);

        lblOverload.setBounds(10, 35, 80, 14);

        lblOverload.setVisible((state & 2) > 0);

        valuePanel.add(rdgPanel, BorderLayout.WEST);

        switchPanel.setLayout(new BorderLayout());

        // The switch gets this panel's id, which is why the id must be set before initComponents.
        // setParent(this) lets the switch reach this panel.
        chanOut = new ChanSingleOutput("Output", 120, 50, id);
        chanOut.setBackground(Color.WHITE);
        chanOut.setSize(120, 80);
        chanOut.setVisible(true);
        chanOut.setParent(this);
        
        switchPanel.add(chanOut);

        switchPanel.setBackground(Color.WHITE);
        preferredSize = new Dimension(120, 50);
		switchPanel.setPreferredSize(preferredSize);
		valuePanel.add(switchPanel, BorderLayout.CENTER);

        btnPanel.setLayout(null);
        lblDisable= new JLabel("POWER DISABLED");
        lblDisable.setBackground(Color.GRAY);
        btnPanel.add(lblDisable);
        lblDisable.setBounds(5, 1, 110, 30);
        lblDisable.setVisible(power_state <= 0);
        
        btnPanel.setBackground(Color.WHITE);
        preferredSize = new Dimension(155, 30);
		btnPanel.setPreferredSize(preferredSize);

        btnApply.setText("Apply");
        preferredSize = new Dimension(60, 20);
		btnApply.setPreferredSize(preferredSize);

        btnApply.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnApplyActionPerformed(evt);
            }
        });
        btnApply.setDefaultCapable(true);
        btnPanel.add(btnApply);
        btnApply.setBounds(5, 6, 60, 20);

        // Apply starts disabled; it is enabled by focus on the field or by validation that passes.
        btnApply.setEnabled(false);
        btnApply.setVisible(power_state>0);
        
        btnReset.setText("Reset");
        preferredSize = new Dimension(60, 20);
		btnReset.setPreferredSize(preferredSize);

        btnReset.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnResetActionPerformed(evt);
            }
        });
        btnPanel.add(btnReset);
        btnReset.setBounds(70, 6, 60, 20);
        btnReset.setEnabled(false);
        btnReset.setVisible((state & 2)>0);

        valuePanel.add(btnPanel, BorderLayout.SOUTH);

        add(valuePanel, BorderLayout.WEST);

    }

    /**
     * In view-only mode a login is requested instead. Otherwise the state bits go with the reset,
     * and the button stays hidden until setChannelState gets a different state with bit 1 set.
     */
    private void btnResetActionPerformed(java.awt.event.ActionEvent evt) {                                         
        Unit machine = parent.getUnit();
        if(machine != null ){
        	if(machine.getViewOnly())
        		machine.instLogin();
        	else{
        		machine.chanResetDioEvent(id, state);
                btnReset.setEnabled(false);
                btnReset.setVisible(false);
        	}
        }
    }                                        

    /**
     * Opens the channel configuration through the Unit, or asks for login when view-only; nothing
     * happens when the Unit is null.
     */
    private void btnConfigActionPerformed(java.awt.event.ActionEvent evt) {                                          
        
        Unit machine = parent.getUnit();
        if(machine != null ){
        	if(!machine.ViewOnly)
        	machine.showChanObjGUI(id);
        	else
        		machine.instLogin();
        }
    }                                         

    /**
     * Apply disables the button and clears dacValueEdited whatever outputDACValue returns.
     */
    private void btnApplyActionPerformed(java.awt.event.ActionEvent evt) {                                         
        outputDACValue();  
        btnApply.setEnabled(false);
        dacValueEdited = false;
    }                                        

    /**
     * Enter validates unless a focus loss already validated this edit; in that case it only clears
     * the flag for the next edit.
     */
    private void txtValueActionPerformed(java.awt.event.ActionEvent evt) {   
    	if (!dacValueEdited) {
    		validateDacInput(txtValue, btnApply);
    	} else {
    		dacValueEdited = false;
    	}
    }                                          

    /**
     * Leaving the field validates at once, which can show the out-of-range dialog and restore the
     * old value.
     */
    private void txtValueFocusLost(java.awt.event.FocusEvent evt) {                                   
    	dacValueEdited = true;

    	validateDacInput(txtValue, btnApply);
    }                                  

    private void txtValueFocusGained(java.awt.event.FocusEvent evt) {                                   
    	btnApply.setEnabled(true);
    }                                  

    /**
     * Writes to the device only when the pending text passes validation, and returns the
     * validation result.
     */
    public boolean validateDac4Output() {
        boolean ret = validateDacInput(txtValue, btnApply);
        if (ret) {
        	outputDACValue();
        }
        return ret;
    }
    
	/**
	 * commitEdit parses the text into a Double or a Long. The range index is 0 for voltage, 1 when
	 * bit 0 is set and 2 when bit 1 is set; with neither bit, the previous range stays. Out of
	 * range or any exception (a parse error or a bad cast) resets the field to value, clears the
	 * flag and shows an error dialog. Apply ends up enabled exactly when the input is valid.
	 */
	private boolean validateDacInput(JFormattedTextField dacField, JButton applyBtn) {
		boolean ret = true;
		double val = value;
		try {
			dacField.commitEdit();
			if (dacField.getValue() instanceof java.lang.Double)
				val = (Double) dacField.getValue();
			else
				val = (Long) dacField.getValue();
			if ((outputMode & 0x11) == 17)
				outputRange = INST.DAC_MODE_RANGES[0];
			else if ((outputMode & 1) == 1 || (outputMode & 2) == 2)
				outputRange = INST.DAC_MODE_RANGES[(outputMode & 1) == 1 ? 1 : 2];
			if (val < outputRange[0] || val > outputRange[1])
				ret = false;
			else {
				if (val == value)
					applyBtn.setEnabled(false);
			}
		} catch (Exception e) {
			ret = false;
		}
		if (!ret) {
			try {
				txtValue.setValue(value);
				txtValue.commitEdit();
			} catch (ParseException e) {
				assert (false);
			}
			dacValueEdited = false;
			JOptionPane.showMessageDialog(this, "Analog Output (" + val + ") out of range.", "Error Message", JOptionPane.ERROR_MESSAGE);
		}
		applyBtn.setEnabled(ret);
		return ret;
	}
        
    /**
     * Disables Apply, then asks for relayout and repaint.
     */
    public void enableApplyBtn() {
    	btnApply.setEnabled(false);
		this.invalidate();
		this.repaint();
    }
    
	/**
	 * Checks the field value against the mode's range and, when it differs from value, sends value
	 * / div for channel id. div is 1000 only outside voltage mode with bit 0 or bit 1 set, so 12
	 * in mA mode sends 0.012 and 5 in voltage mode sends 5. value itself is not updated here. A
	 * view-only Unit gets a login prompt and nothing is sent; a null Unit means nothing happens
	 * and true is returned.
	 */
	private boolean outputDACValue() {
		double val = txtValue.getValue() instanceof java.lang.Long ? (Long) txtValue.getValue() : (Double) txtValue.getValue();
		boolean ret = true;
		double div = 1;
		if ((outputMode & 0x11) == 17)
			outputRange = INST.DAC_MODE_RANGES[0];
		else if ((outputMode & 1) == 1 || (outputMode & 2) == 2) {
			outputRange = INST.DAC_MODE_RANGES[(outputMode & 1) == 1 ? 1 : 2];
			div = 1000;
		}
		Unit machine = parent.getUnit();
		if (machine != null) {
			if (machine.ViewOnly) {
				machine.instLogin();
			} else {
				if (val < outputRange[0] || val > outputRange[1])
					ret = false;
				else {
					if (val != value)
						machine.chanReadWriteDAC(id, 1, val / div);
				}
				if (!ret) {
					try {
						txtValue.setValue(value);
						txtValue.commitEdit();
					} catch (ParseException e) {
						assert (false);
					}
					JOptionPane.showMessageDialog(this, "Analog Output (" + val + ") out of range.", "Error Message", JOptionPane.ERROR_MESSAGE);
				}
				btnApply.setEnabled(false);
			}
		}
		return ret;
	}


	public void setParent(DigioPanel parent) {
		this.parent = parent;
	}
	/**
	 * 1 - output_enable flips 0 to 1 and 1 to 0, and the result is pushed to the switch through
	 * setOutput_enable.
	 */
	public void openChannel() {
		int toff = 1 - output_enable;
		setOutput_enable(toff);
	}

	/**
	 * @param args the command line arguments
	 */
	public static void main(String args[]) {
		// Demo that builds a 300 by 150 panel with id 8001 in a frame on the event thread; no
		// DigioPanel parent is set.
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				ChanDioDac ins = new ChanDioDac("8001", 300, 150, 8001);
				ins.setSize(150, 80);
				ins.setVisible(true);
				JFrame f = new JFrame();
				f.add(ins);
				f.setVisible(true);
			}
		});
	}
	
	/**
	 * Converts a base value to display units: outside voltage mode it is multiplied by 1000, so
	 * 0.012 becomes 12. The field is updated only when the scaled value differs from value.
	 */
	public void setValue(double tval) {
		double div = 1;
		if((outputMode & 0x11)!=17){
			div = 1000;
		}
		tval *= div;
		if(value != tval) {
	        value = tval;
        	txtValue.setValue(value); 
        	try {
				txtValue.commitEdit();
			} catch (ParseException e) {
				assert(false);
			}
		}
	}
	
	/**
	 * Converts back to base units using outputMode, so the divisor follows the current mode set
	 * by setMode.
	 */
	public double getValue() {
		double tval = value; 
		double div = 1;
		if((outputMode & 0x11)!=17){
			div = 1000;
		}
		tval /= div;
		return tval;
	}
    
	/**
	 * Returns null when setParent has not been called.
	 */
	public Unit getDacParent(){
		if(parent != null)
			return parent.getUnit();
		else
			return null;
	}

	@Override
	public void setMode(int outputMode) {
		if(this.outputMode != outputMode && outputMode != 0){
	        if((outputMode & 0x11)==17){
	        	value /= 1000;
	        	try {
	        		txtValue.setValue(value); 
	        		txtValue.commitEdit();
				} catch (ParseException e) {
					assert(false);
				}
	        	lblUnit.setText("V");
	        } else {
	        	if((this.outputMode & 0x11)==17){
	        		try {
		        		value *= 1000;
	        			txtValue.setValue(value); 
	        			txtValue.commitEdit();
					} catch (ParseException e) {
						assert(false);
					}
	        	}
	        	lblUnit.setText("mA");
	        }
	        this.outputMode = outputMode;
		}	        
	}
	
	@Override
	public int getMode() {
		return outputMode;
	}
	
	@Override
	public void setOutput_enable(int output_enable) {
		this.output_enable = output_enable;
		txtValue.setEnabled(power_state > 0);
		btnApply.setEnabled(txtValue.hasFocus());
		chanOut.setOutput_enable(this.output_enable);
	}

	@Override
	public int getOutput_enable() {
		return output_enable;
	}

	@Override
	public void setPower_state(int state) {
		if(power_state != state){
			power_state = state;
			lblDisable.setVisible(power_state <= 0);
			chanOut.setPower_state(power_state);
			txtValue.setEnabled(power_state > 0);
			btnApply.setVisible(power_state>0);
			if(power_state > 0)
				btnApply.setEnabled(txtValue.hasFocus());
		}
	}
	@Override
	public int getPower_state() {
		return power_state;
	}
}
