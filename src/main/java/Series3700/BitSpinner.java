/*
 * Shows one digital bit as a number label, a read-only one-digit field, a toggle button and, for
 * I/O lines only, a write-protect check box. A button click flips the cached bit in the field,
 * then writeBit sends it to one of two owners. A ChanDigio owner gets it when IOLine is false, and
 * a SysConfigPanel owner gets it when IOLine is true. Owners are attached after construction
 * through setDigioParent or setSystemParent; until then, clicks update only the display. setValue,
 * clear and setWriteProtect let the owners push state back without being called in return.
 */
package Series3700;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.SwingConstants;

public class BitSpinner extends javax.swing.JPanel {
    
    /**
     * Owner used by writeBit only when IOLine is false; stays null until setDigioParent is called.
     */
    ChanDigio parent;
    
    boolean txtBitEdited = false;
    /**
     * Owner used for I/O lines: it receives bit writes and write-protect changes, and both are
     * skipped while it is null.
     */
    SysConfigPanel systemParent;
    
    /**
     * Fixed at construction. It decides whether the button starts visible, whether the check box
     * is added and which owner writeBit reports to.
     */
    boolean IOLine = false;
    /**
     * setMode acts only when this changes, so the starting button visibility comes from IOLine in
     * initComponents, not from this flag.
     */
    boolean inputMode = true;
    /**
     * While true, button clicks are ignored and toggleByLogin keeps the button disabled.
     */
    boolean writeProtect = false;
    
    
    /**
     * Bit index shown in the label and passed to both owners.
     */
    int num =0;
    /**
     * Cached bit; setValue compares against it to skip updates that would not change anything.
     */
    int value = 0;
    
    
    private javax.swing.JButton btnBit;
    private javax.swing.JLabel lblBit;
    private javax.swing.JFormattedTextField txtBit;
    private javax.swing.JCheckBox chkProtect;

    public  BitSpinner() {
        initComponents();
    } // End of constructor.
    
    /**
     * num must be stored before initComponents, because the label text is built from it there.
     */
    public BitSpinner(int num){
        this.num = num;
        initComponents();
    } //  End of constructor.
    
    public BitSpinner(int num, boolean IOLine){
        this.num = num;
        this.IOLine = IOLine;
        this.inputMode = IOLine;
        initComponents();
    } //  End of constructor.
   
    
    public void toggleControl(boolean b){
        txtBit.setEnabled(b);
        btnBit.setEnabled(b);
    } //  Enf of method.
    
    
    public void toggleButton(boolean b){
        btnBit.setEnabled(b);
    } //  Enf of method.
    
    /**
     * Login can enable the field and check box, but the button stays disabled while the bit is
     * write-protected.
     */
    public void toggleByLogin(boolean b){
        txtBit.setEnabled(b);
        if (writeProtect == true)
            btnBit.setEnabled(false);
        else
            btnBit.setEnabled(b);
        
        chkProtect.setEnabled(b);
    } //  Enf of method.
     
    
    /** Builds the bit label, the bit value field, the toggle button and,
     * for I/O lines, the write-protect check box.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        lblBit = new javax.swing.JLabel();
        txtBit = new javax.swing.JFormattedTextField();
        btnBit = new javax.swing.JButton();
        chkProtect = new javax.swing.JCheckBox();

        setLayout(new java.awt.FlowLayout(FlowLayout.CENTER, 5, 0));

        setBackground(new java.awt.Color(255, 255, 255));
        lblBit.setFont(Utility.Arial_10);
        lblBit.setForeground(new java.awt.Color(51, 0, 153));
        lblBit.setHorizontalAlignment(SwingConstants.CENTER);
        lblBit.setText( num + "");
        
        java.awt.Dimension lblBitSize = new Dimension(15, 13);
        lblBit.setPreferredSize(lblBitSize);
        lblBit.setHorizontalTextPosition(SwingConstants.CENTER);
        add(lblBit);

        // If building the formatter throws, the exception is swallowed and txtBit stays the plain
        // field created above, so later setup still has a field to configure.
        try{
            javax.swing.text.MaskFormatter maskFormatter = 
                new javax.swing.text.MaskFormatter( "#" );
            maskFormatter.setValidCharacters("01'\b"); 

            txtBit = new javax.swing.JFormattedTextField( maskFormatter );
            txtBit.setColumns(1);
            txtBit.setValue(new Integer(value));

            txtBit.commitEdit();

        }//  End of try.
        catch(Exception e){

        }//  Enf of catch.

        txtBit.setBorder(BorderFactory.createEtchedBorder());
        // The user cannot type into the field; it changes only through the button, setValue or
        // clear.
        txtBit.setEditable(false);
        txtBit.setHorizontalAlignment(SwingConstants.CENTER);
        txtBit.setMargin(new java.awt.Insets(1, 0, 1, 0));
        
        java.awt.Dimension txtBitSize = new Dimension(15, 20);
        txtBit.setPreferredSize(txtBitSize);
        add(txtBit); 

        btnBit.setFont(Utility.Arial_8);
        btnBit.setIcon(Utility.DigitalBitIcons[0]);
        btnBit.setHorizontalTextPosition(0);
        btnBit.setIconTextGap(0);
        btnBit.setMargin(new java.awt.Insets(2, 0, 2, 0));
        btnBit.setPreferredSize(txtBitSize);
        btnBit.setPressedIcon(Utility.DigitalBitIcons[1]);
        // Non-I/O bits start without a button; setMode(false) can show it later.
        if (IOLine == false)
            btnBit.setVisible(false);
        btnBit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnBitActionPerformed(evt);
            }
        });

        add(btnBit);

        // The check box is always created but added only for I/O lines, so setWriteProtect and
        // toggleByLogin can update it in every case.
        if (IOLine == true){
           chkProtect.setBackground(new java.awt.Color(255, 255, 255));
           chkProtect.setIconTextGap(0);
           java.awt.Dimension chkProtectSize = new Dimension(19, 40);
           chkProtect.setPreferredSize(chkProtectSize);
            chkProtect.addActionListener(new java.awt.event.ActionListener() {
                 public void actionPerformed(java.awt.event.ActionEvent evt) {
                     chkProtectActionPerformed(evt);
                 }
             });

            add(chkProtect);
        }//  End of if.
       
    }//GEN-END:initComponents

    /**
     * Acts only when a system owner is attached and the box state differs from writeProtect; it
     * then reports the new state and enables or disables the button.
     */
    private void chkProtectActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_chkProtectActionPerformed
        if (systemParent != null){
            if (writeProtect != chkProtect.isSelected()) {
                writeProtect = chkProtect.isSelected();
                systemParent.writeProtectbyBit(num, writeProtect);
                btnBit.setEnabled(!writeProtect);
            }
        }//  End of if.
    }//GEN-LAST:event_chkProtectActionPerformed

    private void btnBitActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnBitActionPerformed
    
        Integer bitVal = (Integer) txtBit.getValue();    
        
        if (writeProtect == true)
            return;
        
        // Flips the bit: a field value of 0 gives 1, and 1 gives 0.
        value = 1 - bitVal.intValue();

        try {
            txtBit.setValue(new Integer(value));
            txtBit.commitEdit();
        }
        catch (Exception e) {
            assert false;
        }    
        
        // writeBit reads the field again, so the value committed just above is the one sent.
        writeBit();
    }//GEN-LAST:event_btnBitActionPerformed

    private void writeBit() {

        Integer bitVal = (Integer) txtBit.getValue();
        
        if (IOLine == false){
            if (parent != null){
                Unit unit = parent.getUnit();
                if (unit != null){
                    // In a view-only unit the bit is not written; a login is requested instead.
                    if ( unit.ViewOnly== false){
                        value = bitVal.intValue();
                        parent.bitWrite(num, value);
                    }//  End of if.
                    else{
                        unit.instLogin();
                    }//  End of else.
                }//  End of if.
            }//  End of if.
        }//  End of if.
        else{
            if (systemParent != null){
                value = bitVal.intValue();
                systemParent.cmdWriteBit(num,value);
            }//  End of if.
        }//  End of else.
    }//  End of method writeBit.
    
    public javax.swing.JButton getBitButton(){
        return btnBit;
    }//  End of getBitButton.
    
    public javax.swing.JFormattedTextField getBitTextField(){
        return txtBit;
    }//End of getBitTextField.
    
    /**
     * Resets the display without committing or notifying any owner.
     */
    public void clear() {
        value = 0;
        // Sets the field value as well, so getValue() on the field returns the cleared value.
        txtBit.setValue(new Integer(value));
    }//  End of clear().
    
    
    public void setMode(boolean inputMode){
        if (this.inputMode != inputMode){
            this.inputMode = inputMode;
            if (this.inputMode == true){
                btnBit.setVisible(false);   
            }//  End of if.
            else{
                btnBit.setVisible(true);
            }//  End of else.
        }//  End of if.
    }//  End of setMode().
    
    public boolean getinputMode(){
        return inputMode;
    }//  End of getinputMode().
    
    /**
     * For updates coming from the owners: it changes only the display and cache and never calls
     * writeBit.
     */
    public void setValue(int value){
        if (this.value != value){
            this.value = value;
            txtBit.setValue(new Integer(this.value));
            try{
                txtBit.commitEdit();
            }//  End of try.
            catch(Exception e){
                
            }//  End of catch.
        }//  End of if.
    }//  End of setValue.
    
    public int getValue(){
        return value;
    }//  End of getValue().
    
    public void setWriteProtect(int val){
        // Any positive value counts as protected, for example 3 gives true and 0 or -1 give false.
        // setSelected fires no action event, so the system owner is not called back.
        if (writeProtect !=  val > 0){
            writeProtect =  val > 0;
            chkProtect.setSelected(writeProtect);
            btnBit.setEnabled(!writeProtect);
        }//  End of if.
    }//  Enf of setWriteProtect().
    
    public void setDigioParent(ChanDigio parent){
        this.parent = parent;
    }//  End of setDigioParent().

    public ChanDigio gtDigioParent(){
        return parent;
    }//  End of gtDigioParent.
    
    public void setSystemParent(SysConfigPanel parent){
        this.systemParent = parent;
    }//  End of setSystemParent().

    public SysConfigPanel gtSystemParent(){
        return systemParent;
    }//  End of gtSystemParent.
    
    /**
    * @param args the command line arguments
    */
    public static void main(String args[]) {
        // Stand-alone demo with the default constructor: no I/O line, no owners, so only the label
        // and field show.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                BitSpinner digiBitIO = new BitSpinner();
                digiBitIO.setSize(15, 80);
                digiBitIO.setVisible(true);
                
                
                JFrame newFrame = new JFrame();
                newFrame.add(digiBitIO);
                newFrame.setVisible(true);
            }
        });
    }
    
}
