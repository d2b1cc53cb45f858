/*
 * A Swing panel for one digital I/O counter channel. It shows a name label with a config button, a
 * masked text field holding the count with a HEX toggle, Clear and Write buttons, and a status
 * area with Match/Overflow indicators and a Reset button. Button handlers reach the device through
 * the parent DigioPanel's Unit. When that Unit is view-only they call instLogin instead of acting.
 * The field value is the count the panel holds, and setValue, validation, Clear and the hex toggle
 * keep the text field in step with it. setParent must be called before any button handler or
 * counterWrite runs, because they dereference parent without a null check.
 */
package Series3700;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.text.MaskFormatter;

/**
 * Counter channel view implementing SW2PoleADigital. The mode, output-enable, pole, forbidden and
 * boolean-state setters do nothing, and their getters return fixed values.
 */
public class ChanDioCounter extends JPanel implements SW2PoleADigital {
    /**
     * Set when the text field loses focus and validates. The next Enter action then skips one
     * validation and clears the flag, so a field already checked on focus loss is not checked
     * twice. Write and failed validation also clear it.
     */
    private boolean counterValueEdited = false;
    MaskFormatter counterFormatter;

    /**
     * Count held by the panel, coming from setValue/setChannelValue or from an edit that passed
     * validation. Write-by-code (counterWrite) sends this value, and a failed edit restores the
     * field to it.
     */
    long value;
    /**
     * Status bits: 4 means match and 8 means overflow, so mask 0xc tests whether either is set.
     */
    int state = 0;
    private DigioPanel parent;
    int wireX[] = new int[4];
    int wireY[] = new int[4];
    /**
     * Preferred panel size, 50x50 by default. Constructors taking w and h assign these before
     * initComponents, which is where setPreferredSize reads them.
     */
    private int wireW = 50;
    private int wireH = wireW;
    /**
     * Pixel width of a '0' and line height in the panel font, measured in initComponents and used
     * by setLabel to size the label.
     */
    private int charW;
    private int charH;
    public String name = "";
    public int id;
    /**
     * Above zero, the value field is enabled and Clear/Write are shown. At zero or below, the
     * "POWER DISABLED" label shows instead.
     */
    public int power_state = 1;

    private JButton btnConfig;
    private JPanel btnPanel;
    private JButton btnClear;
    private JButton btnWrite;
    private JButton btnReset;
    private JLabel label;
    private JLabel lblMatch, lblOverflow;
    private JPanel lblPanel, statusPanel, matchPanel, overPanel;
    private JCheckBox chkHex;
    private JFormattedTextField txtValue;
    private JPanel valuePanel;
    private JLabel lblDisable;



    /**
     * Each constructor first stores any name, id or size it receives, then calls initComponents,
     * which reads those fields while building the components.
     */
    public ChanDioCounter() {
        initComponents();
    }


    public ChanDioCounter(int id) {
        this.id = id;
        initComponents();
    }
    
    
    public void setMode(int v) { }
    public int getMode() { return 0; }

    
    public void setOutput_enable(int oe) { }
    public int getOutput_enable() { return 0; }


    /**
     * @param n channel name
     */
    public ChanDioCounter(String n) {
        name = n;
        initComponents();
    }
    
    
    /**
     * @param n channel name
     * @param id channel id
     */
    public ChanDioCounter(String n, int id) {
        name = n;
        this.id = id;
        initComponents();
    }


    /**
     * @param w preferred width
     * @param h preferred height
     */
    public ChanDioCounter(int w, int h) {
        wireW = w;
        wireH = h;
        initComponents();
    }

    public ChanDioCounter(int w, int h, int id) {
        wireW = w;
        wireH = h;
        this.id = id;
        initComponents();
    }


    /**
     * @param n channel name
     * @param w preferred width
     * @param h preferred height
     */
    public ChanDioCounter(String n, int w, int h) {
        wireW = w;
        wireH = h;
        name = n;
        initComponents();
    }

    public ChanDioCounter(String n, int w, int h, int id) {
        wireW = w;
        wireH = h;
        name = n;
        this.id = id;
        initComponents();
    }


    /**
     * Sets the name and label text, then gives the label explicit bounds of charW per character of
     * the text by one charH line.
     */
    public void setLabel(String name) {
        this.name = name;
        String s = this.name + ":" + name;
        label.setText(s);
        label.setBounds(
                        0, 0, charW * s.length(), charH);
    }


    public String getLabel() {
        return name;
    }


    /**
     * Shows the name alone and repaints, leaving the label's size to the layout.
     */
    public void updateLabel(String name) {
        this.name = name;
        label.setText(name);
        repaint();
    }

    
    public void updateLabel(boolean is_external, String name) {
        // Do nothing.
    }



    // State bits: 0x4 = match, 0x8 = overflow
    public void setChannelState(int s) {
        // Acts only on a change. The match panel, and with it Reset, appears when either bit is
        // set, but the Match text needs bit 4. For s = 8, (8 & 0xc) = 8 shows the panel and
        // enables Reset, 8 & 4 = 0 hides "Match", and the overflow panel shows.
        if (state != s) {
            state = s;
            matchPanel.setVisible((state & 0xc) > 0);
            lblMatch.setVisible((state & 4) > 0);
            btnReset.setEnabled((state & 0xc) > 0);
            overPanel.setVisible((state & 8) > 0);
        }
    }


    public int getChannelState() {
        return state;
    }
    
    
    @Override
    public void setChannelState(boolean binary, int st) {
        
    }
    public void set4Pole(int st, boolean restart) { }
    public void set1Pole(int st, boolean restart) { }



    public void setForbidden(boolean forb) { }

    
    public boolean getForbidden() { return false; }


    @Override
    public void setChannelValue(long unused, double d, boolean onScreen) {
        // Only the long argument is used; the double and the onScreen flag are ignored.
        setValue(unused);
    }



    /**
     * Enable/Disable Control buttons
     */
    public void toggleControl(boolean connected) {
        // The value field needs both a connection and power. Clear needs only the connection.
        // Reset also needs a match or overflow bit. The Write button is not changed here.
        txtValue.setEnabled(connected & (power_state > 0));
        btnClear.setEnabled(connected);
        matchPanel.setVisible((state & 0xc) > 0);
        lblMatch.setVisible((state & 4) > 0);
        btnReset.setEnabled(connected && (state & 0xc) > 0);
        overPanel.setVisible((state & 8) > 0);
    }

    
    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Builds three regions: NORTH holds the label and config button, WEST the value field and
        // Clear/Write, SOUTH the match and overflow status. Sizes, name, power_state and state are
        // read here, so they must be set before the call.
        lblPanel = new JPanel();
        JPanel cPanel = new JPanel();
        btnConfig = new JButton();
        label = new JLabel();
        valuePanel = new JPanel();
        JPanel txtPanel = new JPanel();
        chkHex = new JCheckBox();
        txtValue = new JFormattedTextField();
        
        btnPanel = new JPanel();
        btnClear = new JButton();
        btnWrite = new JButton();
        btnReset = new JButton();
        statusPanel = new JPanel();
        matchPanel = new JPanel();
        overPanel = new JPanel();
        lblMatch = new JLabel();
        lblOverflow = new JLabel();

        setLayout(new BorderLayout(0, 5));

        setBackground(Color.WHITE);
        setFont(Utility.Dialog_11);
        setPreferredSize(new Dimension(wireW, wireH));
        
        lblPanel.setLayout(new BorderLayout(5, 5));
        lblPanel.setBackground(Color.WHITE);
        lblPanel.setPreferredSize(new Dimension(140, 20));
        
        cPanel.setBackground(Color.WHITE);
        cPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
        btnConfig.setToolTipText("Click to config");
        btnConfig.setIcon(Utility.ConfigIcons[0]);
        btnConfig.setIconTextGap(0);
        btnConfig.setMargin(new Insets(1, 1, 1, 1));
        btnConfig.setPreferredSize(new Dimension(20, 20));
        btnConfig.setPressedIcon(Utility.ConfigIcons[1]);

        btnConfig.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnConfigActionPerformed(e);
            }
        });

        cPanel.add(btnConfig);

        lblPanel.add(cPanel, BorderLayout.EAST);
        
        label.setBackground(Color.WHITE);
        label.setBorder(BorderFactory.createEmptyBorder(1, 2, 1, 1));
        label.setFont(Utility.Dialog_12);
        label.setFocusable(false);
        label.setOpaque(true);
        label.setPreferredSize(new Dimension(140, 15));
        // The width and height come from the panel font set just above, not from the label's own
        // Dialog_12 font.
        Font f = getFont();
        charW = label.getFontMetrics(f).charWidth('0');
        charH = label.getFontMetrics(f).getHeight();
        label.setText(name);
        
        lblPanel.add(label, BorderLayout.CENTER);
        add(lblPanel, BorderLayout.NORTH);


        valuePanel.setLayout(new BorderLayout());
        valuePanel.setBackground(Color.WHITE);
        valuePanel.setPreferredSize(new Dimension(140, 50));
        valuePanel.setBorder(BorderFactory.createEmptyBorder(0, 1, 0, 1));
        
        txtPanel.setBackground(Color.WHITE);
        txtPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 3, 0));
        txtPanel.setLayout(new BorderLayout());
        txtPanel.setPreferredSize(new Dimension(140, 18));

        chkHex.setBackground(Color.WHITE);
        chkHex.setText("HEX");
        chkHex.setIconTextGap(2);
        chkHex.setMargin(new Insets(2, 0, 2, 0));

        chkHex.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                chkHexActionPerformed(e);
            }
        });

        txtPanel.add(chkHex, BorderLayout.EAST);
        
        try {
            // Mask of ten '*' slots, so at most ten characters. Valid characters are limited to
            // decimal digits, space, apostrophe and backspace until HEX is checked. Because the
            // mask pads the text, values read back are trimmed before parsing.
            counterFormatter = new MaskFormatter("**********");
            counterFormatter.setValidCharacters("0123456789' '\b");
            txtValue = new JFormattedTextField(counterFormatter);
            txtValue.setHorizontalAlignment(SwingConstants.RIGHT);
            // value is still 0 here, so the field starts at "0". The commitEdit makes that text
            // the field's committed value.
            txtValue.setValue(value + "");
            txtValue.commitEdit();
        } catch (ParseException e) { assert false; }
        txtValue.setPreferredSize(new Dimension(120, 16));
        
        txtValue.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                txtValueFocusGained(e);
            }


            public void focusLost(FocusEvent e) {
                txtValueFocusLost(e);
            }
        });

        txtValue.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                txtValueActionPerformed(e);
            }
        });
        // Enabling and visibility in this method follow power_state, which is 1 unless changed, so
        // controls start active.
        txtValue.setEnabled(power_state > 0);
        txtPanel.add(txtValue, BorderLayout.CENTER);
        valuePanel.add(txtPanel, BorderLayout.NORTH);

        btnPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 8, 0));
        btnPanel.setBackground(Color.WHITE);
        btnPanel.setPreferredSize(new Dimension(150, 40));
        
        lblDisable = new JLabel("POWER DISABLED");
        lblDisable.setBackground(Color.GRAY);
        btnPanel.add(lblDisable);
        lblDisable.setVisible(power_state <= 0);
        
        btnClear.setText("Clear");
        btnClear.setMargin(new Insets(2, 0, 2, 0));
        btnClear.setPreferredSize(new Dimension(60, 20));

        btnClear.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnClearActionPerformed(e);
            }
        });

        btnPanel.add(btnClear);
        btnClear.setVisible(power_state > 0);

        btnWrite.setText("Write");
        btnWrite.setMargin(new Insets(2, 0, 2, 0));
        btnWrite.setPreferredSize(new Dimension(60, 20));

        btnWrite.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnWriteActionPerformed(e);
            }
        });

        // Write starts disabled. Focus on the field or a passing validation enables it.
        btnWrite.setEnabled(false);
        btnPanel.add(btnWrite);
        btnWrite.setVisible(power_state > 0);
        valuePanel.add(btnPanel, BorderLayout.CENTER);
        add(valuePanel, BorderLayout.WEST);
        
        statusPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        statusPanel.setBackground(Color.WHITE);
        statusPanel.setPreferredSize(new Dimension(140, 40));
        
        matchPanel.setBackground(Color.WHITE);
        matchPanel.setPreferredSize(new Dimension(70, 40));
        matchPanel.setLayout(new GridBagLayout());
        
        lblMatch.setFont(Utility.Arial_11_bold);
        lblMatch.setForeground(Color.BLUE);
        lblMatch.setHorizontalAlignment(SwingConstants.CENTER);
        lblMatch.setText("Match");
        lblMatch.setPreferredSize(new Dimension(70, 14));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        matchPanel.add(lblMatch, gridBagConstraints);

        btnReset.setText("Reset");
        btnReset.setPreferredSize(new Dimension(60, 20));
        btnReset.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnResetActionPerformed(e);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.SOUTH;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        matchPanel.add(btnReset, gridBagConstraints);

        btnReset.setEnabled(false);
        statusPanel.add(matchPanel);

        overPanel.setBackground(Color.WHITE);
        overPanel.setPreferredSize(new Dimension(70, 40));
        overPanel.setLayout(new GridBagLayout());

        lblOverflow.setFont(Utility.Arial_11_bold);
        lblOverflow.setForeground(Color.red);
        lblOverflow.setHorizontalAlignment(SwingConstants.CENTER);
        lblOverflow.setText("Overflow");
        lblOverflow.setMinimumSize(new Dimension(60, 14));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 10;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(0, 0, 30, 0);
        overPanel.add(lblOverflow, gridBagConstraints);

        statusPanel.add(overPanel);

        add(statusPanel, BorderLayout.SOUTH);
        
        // Same mapping as setChannelState. With the initial state 0 both status panels are hidden
        // and Reset is disabled.
        matchPanel.setVisible((state & 0xc) > 0);
        lblMatch.setVisible((state & 4) > 0);
        btnReset.setEnabled((state & 0xc) > 0);
        overPanel.setVisible((state & 8) > 0);
        
    }


    /**
     * Sends the channel id and the current status bits to the Unit so it can reset the
     * match/overflow condition.
     */
    private void btnResetActionPerformed(ActionEvent e) {
        Unit parentUnit = parent.getUnit();
        if (parentUnit != null) {
            if (!parentUnit.getViewOnly()) {
                parentUnit.chanResetDioEvent(id, state);
            }
            else 
                parentUnit.instLogin();
        }
    }


    /**
     * Asks the Unit to open the configuration view for this channel id.
     */
    private void btnConfigActionPerformed(ActionEvent e) {
        Unit parentUnit = parent.getUnit();
        if (parentUnit != null) {
            if (!parentUnit.ViewOnly)
                parentUnit.showChanObjGUI(id);
            else
                parentUnit.instLogin();
        }
    }


    /**
     * Enter validates the edit unless a focus-loss validation has just run, in which case it only
     * clears the flag.
     */
    private void txtValueActionPerformed(ActionEvent e) {
        if (!counterValueEdited)
            validateDacInput(txtValue, btnWrite);
        else
            counterValueEdited = false;
    }


    private void txtValueFocusGained(FocusEvent e) {
        btnWrite.setEnabled(true);
    }


    /**
     * Marks the edit as checked, so the Enter action that may follow does not repeat the
     * validation and its error dialog.
     */
    private void txtValueFocusLost(FocusEvent e) {
        counterValueEdited = true;
        validateDacInput(txtValue, btnWrite);
    }


    /**
     * Commits the text only if the mask accepts it, then parses the trimmed field value as hex or
     * decimal according to the checkbox. With HEX checked, "ff" parses to 255. The result is
     * accepted when it is from 0 to INST.TOTALIZER_BOUND. On success value takes it and target is
     * enabled. On failure the field is reset from value, an error dialog is shown and target is
     * disabled.
     */
    private boolean validateDacInput(JFormattedTextField txtFld, JButton target) {
        long val = value;
        boolean isOK = true;
        try {
            if (txtFld.isEditValid()) {
                txtFld.commitEdit();
            }
            // Non-numeric or blank text throws NumberFormatException here, which leads to the
            // rejection path below.
            String valStr = ((String) txtValue.getValue()).trim();
            if (chkHex.isSelected())
                val = Long.parseLong(valStr, 16);
            else
                val = Long.parseLong(valStr);
                
            if (val < 0 || val > INST.TOTALIZER_BOUND) {
                isOK = false;
            }
        } catch (ParseException | NumberFormatException pe) {
            isOK = false;
        }

        if (!isOK) {
            try {
                txtValue.setValue(value + "");
                txtValue.commitEdit();
            } catch (ParseException e) { assert false; }
            // If parsing failed, val still holds the previous value, so that is the number shown
            // in the message.
            JOptionPane.showMessageDialog(this, "Totalizer write value (" + val + ") out of range.",
                            "Error Message", JOptionPane.ERROR_MESSAGE);
            counterValueEdited = false;
        }
        else
            value = val;
        target.setEnabled(isOK);
        return isOK;
    }


    /**
     * Writes 0 to the counter through chanReadWriteOp with the counter mask, then sets the local
     * value and field to 0 to match.
     */
    private void btnClearActionPerformed(ActionEvent e) {
        Unit parentUnit = parent.getUnit();
        if (parentUnit != null) {
            if (!parentUnit.ViewOnly) {
                parentUnit.chanReadWriteOp(id, 1, 0, INST.DigioCounterMask);
                value = 0;
                try {
                    txtValue.setValue(value + "");
                    txtValue.commitEdit();
                } catch (ParseException ex) { assert false; }
            }
            else
                parentUnit.instLogin();
        }
    }


    /**
     * Parses the field's committed text again in the current radix rather than using value, and
     * sends it through the same chanReadWriteOp call as Clear. Only after the call returns are
     * Write disabled and the edit flag cleared.
     */
    private void btnWriteActionPerformed(ActionEvent e) {
        Unit parentUnit = parent.getUnit();
        if (parentUnit != null) {
            if (!parentUnit.ViewOnly) {
                try {
                    String valStr = ((String) txtValue.getValue()).trim();
                    long val;
                    if (chkHex.isSelected()) 
                        val = Long.parseLong(valStr, 16);
                    else
                        val = Long.parseLong(valStr);
                    
                    parentUnit.chanReadWriteOp(id, 1, val, INST.DigioCounterMask);
                    btnWrite.setEnabled(false);
                    counterValueEdited = false;
                } catch (NumberFormatException nfe) { 
                    assert false;
                }
            }
            else
                parentUnit.instLogin();
        }
    }


    /**
     * Switches the accepted characters and reshows the same value in the new radix. For value 255
     * the field shows "ff" in hex and "255" in decimal. The value itself never changes here.
     */
    private void chkHexActionPerformed(ActionEvent e) {
        if (chkHex.isSelected()) {
            counterFormatter.setValidCharacters("0123456789ABCDEFabcdef' '\b");
            txtValue.setValue(Long.toHexString(value));
        }
        else {
            counterFormatter.setValidCharacters("0123456789' '\b");
            txtValue.setValue(value + "");
        }
        try {
            txtValue.commitEdit();
        } catch (ParseException ex) { assert false; }
    }
    

    /**
     * Sends the held value without touching the UI. When the Unit is view-only or missing, nothing
     * happens and no login is requested.
     */
    public void counterWrite() {
        Unit parentUnit = parent.getUnit();
        if (parentUnit != null)
            if (!parentUnit.getViewOnly())
                parentUnit.chanReadWriteOp(id, 1, value, INST.DigioCounterMask);
    }


    private void btnReadActionPerformed(ActionEvent e) {
        Unit parentUnit = parent.getUnit();
        if (parentUnit != null) {
            if (!parentUnit.ViewOnly) {
                // The slot number is the channel id divided by 1000 with integer division, so id
                // 3012 queries slot 3.
                parentUnit.querySlotChanStates(id / 1000);
            }
            else
                parentUnit.instLogin();
        }
    }


    /**
     * Sets the parent panel
     *
     * @param p Panel
     */
    public void setParent(DigioPanel p) {
        parent = p;
    }


    public void openChannel() {}


    /**
     * Redraws only when the number differs, formatting it in whichever radix the HEX box selects.
     */
    public void setValue(long v) {
        if (value != v) {
            value = v;

            if (chkHex.isSelected()) 
                txtValue.setValue(Long.toHexString(value));
            else
                txtValue.setValue(value + "");

            try {
                txtValue.commitEdit();
            } catch (ParseException ex) { assert false; }
        }
    }

    
    public long getValue() {
        return value;
    }
    
    
    public void setPower_state(int v) {
        // Reapplies the visibility and enabled rules from initComponents when power_state changes.
        // Reset and the status panels are not affected.
        if (power_state != v) {
            power_state = v;
            lblDisable.setVisible(power_state <= 0);
            txtValue.setEnabled(power_state > 0);
            btnClear.setVisible(power_state > 0);
            btnWrite.setVisible(power_state > 0);
        }
    }
    
    
    public int getPower_state() {
        return power_state;
    }

}
