/*
 * A SwitchCard panel for a slot with no card. It shows one label at the top of a white panel, with
 * the text "No Card Present" unless a message is given. The setters for state and control do
 * nothing. getInterlock, getInterlockOverride, getThermalState and sendLUACommand return true.
 * isMatrixType returns false, and the matrix row and column counts are -1. Of the interface
 * methods shown here, setUnit is the only one that stores anything, and getUnit returns it.
 */
package Series3700;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class emptyCardPanel extends JPanel implements SwitchCard {
    private JLabel lblEmpty;
    private Unit box;
    private int curSlot;
    private String lblText = "No Card Present";
    
    /** Creates a new instance of emptyCardPanel */
    public emptyCardPanel(int slot) {
        curSlot = slot;
        initComponents();
    }
    
    /**
     * lblText must be set before initComponents, because the label is built from it there.
     */
    public emptyCardPanel(int slot, String msg) {
        curSlot = slot;
        lblText = msg;
        initComponents();        
    }
    
    public void openAll() 
    {
        
    }
    
    /**
     * Reports success without sending anything, since there is no card to receive the command.
     */
    public boolean sendLUACommand(String status, String commandToSend) {
        return true;
    }
    
    private void initComponents(){

        this.setLayout(new BorderLayout());
        this.setBackground(Color.WHITE);
        this.setFont(new java.awt.Font("Dialog", 0, 11));
        
        lblEmpty = new javax.swing.JLabel(lblText);
        lblEmpty.setHorizontalAlignment(SwingConstants.LEFT);
        this.add(lblEmpty, BorderLayout.NORTH);
    }

    /**
     * Switching to a null layout stops BorderLayout from overriding the bounds set on the label.
     */
    public void moveLabel(int x, int y, int w, int h)
    {
        this.setLayout(null);
    	lblEmpty.setBounds(x, y, x + w, y + h);
    }

    public void changePoleMode(int poleMode) {
    }
    
    public void setInterlock(int channel, boolean state) {
    }
    
    public void setInterlockOverride(boolean state) {        
    }
    
    public void setThermalState(boolean newState) {
    }
    
    public boolean getInterlock() {
        return true;
    }
    
    public boolean getInterlockOverride() {
        return true;
    }
    
    public boolean getThermalState() {
        return true;
    }

    public void markDoneState(boolean doneState) {
        
    }

    public Unit getUnit() {
        return box;
    }

    public void setUnit(Unit box) {
        this.box = box;
    }
    
    public void toggleControl(boolean newState) {
    }
    
    public boolean isMatrixType() {
        return false;
    }
    
    /**
     * Returns -1 for both the column and the row count because the panel is not a matrix.
     */
    public int getMatrixColumns() {
        return -1;
    }
    
    public int getMatrixRows() {
        return -1;
    }
    
    public void set_wire_label(final int chan, final String label) {
        // do nothing
    }
}
