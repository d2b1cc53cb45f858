/*
 * Shows a modal dialog that collects a name, a reading capacity and three flags (append, collect
 * channels, collect timestamps) for a new reading buffer, then sends a makebuffer command to the
 * instrument held in box. The Create button and the Enter key in the name field take the same
 * path: check the name with INST.validateTSPVarName, reject names already in box.bufferGroup,
 * validate the capacity through setNewBufCapacity, send the command, set pendingNew and dispose.
 * The checkbox handlers write their flags into newBuf right away. After the modal dialog closes,
 * the caller checks waitingNewBuf and, once the instrument reports back, calls finishNewBuffer,
 * which sends the stored flags for the new buffer.
 */
package Series3700;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public final class CreateBufferConfig extends JDialog {

    /**
     * Target instrument: its bufferGroup is used for duplicate-name checks and its send methods
     * receive every command. It stays null after the no-arg constructor until setUnit is called,
     * and both create paths dereference it.
     */
    private Unit box;
    private final Logger logger = Logger.getLogger(CreateBufferConfig.class.getName());

    /**
     * Set only after the makebuffer command has been sent and the dialog disposed. It is cleared
     * by finishNewBuffer and read by callers through waitingNewBuf.
     */
    private boolean pendingNew = false;
    /**
     * Holds the pending buffer's settings between the makebuffer command and finishNewBuffer,
     * which reads the append, channel and timestamp flags from it.
     */
    private final ReadingBufferMember newBuf = new ReadingBufferMember();
    /**
     * Fixed window size used by setBounds in initComponents and by main; it overrides whatever
     * pack computed.
     */
    private static final int displayWidth = 280;
    private static final int displayHeight = 220;

    private JCheckBox chkAppend;
    private JCheckBox chkCollectChans;
    private JCheckBox chkCollectTimes;
    private JTextField txtBufferName;
    private JTextField txtReadingCapacity;

    public CreateBufferConfig() {
        initComponents();
        setTitle("Create Buffer");
        // These defaults match the three checkboxes, which start selected in initComponents, so
        // newBuf agrees with the form before any click.
        newBuf.append = true;
        newBuf.collectTimestamp = true;
        newBuf.collectChan = true;
    }

    /*
 *  Constructor
     */
    public CreateBufferConfig(Unit box) {
        this.box = box;
        initComponents();
        setTitle("Create Buffer");
        newBuf.append = true;
        newBuf.collectTimestamp = true;
        newBuf.collectChan = true;
    }

    /**
     * Restores the form and the newBuf flags to their defaults so the same dialog can be reused.
     * newBuf.capacity is not touched, but every create path re-parses the capacity field, so the
     * "1000" written here takes effect at create time.
     */
    public void reset() {
        txtBufferName.setText("");
        txtReadingCapacity.setText("1000");
        chkAppend.setSelected(true);
        newBuf.append = true;
        newBuf.collectTimestamp = true;
        newBuf.collectChan = true;
        chkCollectChans.setSelected(true);
        chkCollectTimes.setSelected(true);
    }

    /*
 *  This method is called from within the constructor to
 *  initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        JPanel pnlName = new JPanel();
        JLabel lblBufferName = new JLabel();
        txtBufferName = new JTextField();
        JPanel pnlAttributes = new JPanel();
        JLabel lblCapacity = new JLabel();
        txtReadingCapacity = new JTextField();
        JLabel lblReadings = new JLabel();
        chkAppend = new JCheckBox();
        chkCollectChans = new JCheckBox();
        chkCollectTimes = new JCheckBox();
        JPanel pnlButtons = new JPanel();
        JButton btnCreate = new JButton();
        JButton btnCancel = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setIconImage(Utility.KIcon.getImage());
        setSize(new Dimension(700, 500));
        setResizable(false);
        // With a null layout, each child is placed by its own setBounds call, and the panel's
        // preferred size sets the height of its BorderLayout region.
        pnlName.setLayout(null);

        pnlName.setPreferredSize(new Dimension(10, 45));
        lblBufferName.setText("New Reading Buffer Name:");
        lblBufferName.setHorizontalTextPosition(SwingConstants.LEADING);
        lblBufferName.setPreferredSize(new Dimension(180, 15));
        pnlName.add(lblBufferName);
        lblBufferName.setBounds(10, 5, 220, 15);

        txtBufferName.setColumns(30);
        txtBufferName.setText("");
        txtBufferName.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtBufferNameFocusLost(evt);
            }
        });
        txtBufferName.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtBufferNameKeyPressed(evt);
            }
        });
        pnlName.add(txtBufferName);
        txtBufferName.setBounds(10, 20, 240, 20);

        getContentPane().add(pnlName, "North");

        pnlAttributes.setLayout(null);

        pnlAttributes.setBorder(BorderFactory.createTitledBorder("Attributes"));
        pnlAttributes.setPreferredSize(new Dimension(250, 10));
        lblCapacity.setText("Capacity:");
        lblCapacity.setPreferredSize(new Dimension(80, 15));
        pnlAttributes.add(lblCapacity);
        lblCapacity.setBounds(10, 20, 60, 15);

        // Seeds the capacity so newBuf holds a value that matches the text field before the first
        // parse.
        newBuf.capacity = 1000;
        txtReadingCapacity.setText("1000");
        txtReadingCapacity.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtReadingCapacityFocusLost(evt);
            }
        });
        txtReadingCapacity.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtReadingCapacityKeyPressed(evt);
            }
        });
        pnlAttributes.add(txtReadingCapacity);
        txtReadingCapacity.setBounds(80, 20, 100, 20);

        lblReadings.setText("readings");
        lblReadings.setPreferredSize(new Dimension(80, 15));
        pnlAttributes.add(lblReadings);
        lblReadings.setBounds(190, 20, 50, 15);

        chkAppend.setSelected(true);
        chkAppend.setText("Append Mode");
        chkAppend.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // Utility.borderInset is shared static state that is reassigned before each checkbox uses
        // it as a margin.
        Utility.borderInset = new java.awt.Insets(0, 0, 0, 0);
        chkAppend.setMargin(Utility.borderInset);
        chkAppend.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                chkAppendActionPerformed(evt);
            }
        });
        pnlAttributes.add(chkAppend);
        chkAppend.setBounds(10, 50, 130, 15);

        chkCollectChans.setSelected(true);
        chkCollectChans.setText("Collect Channels");
        chkCollectChans.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        Utility.borderInset = new java.awt.Insets(0, 0, 0, 0);
        chkCollectChans.setMargin(Utility.borderInset);
        chkCollectChans.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                chkCollectChansActionPerformed(evt);
            }
        });
        chkCollectChans.setBounds(10, 70, 130, 15);

        chkCollectTimes.setSelected(true);
        chkCollectTimes.setText("Collect Timestamps");
        chkCollectTimes.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        Utility.borderInset = new java.awt.Insets(0, 0, 0, 0);
        chkCollectTimes.setMargin(Utility.borderInset);
        chkCollectTimes.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                chkCollectTimesActionPerformed(evt);
            }
        });
        chkCollectTimes.setBounds(10, 90, 140, 15);

        getContentPane().add(pnlAttributes, "Center");

        pnlButtons.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 5));

        pnlButtons.setPreferredSize(new Dimension(10, 35));
        btnCreate.setText("Create");
        btnCreate.setMargin(new java.awt.Insets(2, 5, 2, 5));
        btnCreate.setPreferredSize(new Dimension(80, 22));
        btnCreate.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnCreateActionPerformed(evt);
            }
        });
        pnlButtons.add(btnCreate);

        btnCancel.setText("Cancel");
        btnCancel.setMargin(new java.awt.Insets(2, 5, 2, 5));
        btnCancel.setPreferredSize(new Dimension(80, 22));
        btnCancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });
        pnlButtons.add(btnCancel);

        getContentPane().add(pnlButtons, "South");

        // pack runs first, then setBounds forces the 280x220 size and places the dialog at one
        // fifth of the spare width and two thirds of the spare height. On a 1920x1080 screen this
        // gives x = (1920-280)/5 = 328 and y = (1080-220)*2/3 = 573.
        pack();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width - displayWidth) / 5, (screenSize.height - displayHeight) * 2 / 3, displayWidth, displayHeight);
        // Because the dialog is modal, a caller's setVisible(true) blocks until dispose, so the
        // caller can check waitingNewBuf as soon as it returns.
        setModal(true);
    }//GEN-END:initComponents

    /**
     * Strips surrounding whitespace when the field loses focus. An empty field is left as it is.
     */
    private void txtBufferNameFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtBufferNameFocusLost
        String bufName = txtBufferName.getText();
        if (bufName.length() > 0) {
            String trimStr = bufName.trim();
            txtBufferName.setText(trimStr);
        }
    }//GEN-LAST:event_txtBufferNameFocusLost

    /**
     * keyPressed fires before the pressed key's character is inserted, so the text read here is
     * the text present before this key.
     */
    private void txtBufferNameKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtBufferNameKeyPressed
        String bufName = txtBufferName.getText();
        if (bufName.length() > 0) {
            bufName = bufName.trim();
            // A name made only of spaces trims to empty and falls through to the prompt below on
            // any key press, not only Enter.
            if (bufName.length() > 0) {
                // Unlike the button path, this path works on the trimmed text and does not store
                // the name in newBuf.name. finishNewBuffer receives the name as an argument
                // instead.
                if (evt.getKeyCode() == KeyEvent.VK_ENTER && INST.validateTSPVarName(bufName)) {
                    if (box.bufferGroup.get(bufName) == null) {
                        // The capacity is checked only after the name passes. On failure the
                        // method returns with the dialog still open so the user can correct the
                        // value.
                        if (!setNewBufCapacity()) {
                            return;
                        }
                        cmdDMMMakebuffer(bufName, newBuf.capacity);
                        pendingNew = true;
                        dispose();
                    }//end
                    else {
                        JOptionPane.showMessageDialog(this, "Buffer (" + bufName + ") already exists.");
                        txtBufferName.requestFocus();
                    }//end
                }
            } else {
                JOptionPane.showMessageDialog(this, "Enter buffer name first.");
            }  //end
        }
    }//GEN-LAST:event_txtBufferNameKeyPressed

    private void btnCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelActionPerformed
        dispose();
    }//GEN-LAST:event_btnCancelActionPerformed

    private void chkCollectTimesActionPerformed(ActionEvent evt) {//GEN-FIRST:event_chkCollectTimesActionPerformed
        newBuf.collectTimestamp = chkCollectTimes.isSelected();
    }//GEN-LAST:event_chkCollectTimesActionPerformed

    private void chkCollectChansActionPerformed(ActionEvent evt) {//GEN-FIRST:event_chkCollectChansActionPerformed
        newBuf.collectChan = chkCollectChans.isSelected();
    }//GEN-LAST:event_chkCollectChansActionPerformed

    private void chkAppendActionPerformed(ActionEvent evt) {//GEN-FIRST:event_chkAppendActionPerformed
        newBuf.append = chkAppend.isSelected();
    }//GEN-LAST:event_chkAppendActionPerformed

    private void txtReadingCapacityKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtReadingCapacityKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            setNewBufCapacity();
        }
    }//GEN-LAST:event_txtReadingCapacityKeyPressed

    private void txtReadingCapacityFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtReadingCapacityFocusLost
        setNewBufCapacity();
    }//GEN-LAST:event_txtReadingCapacityFocusLost

    /**
     * Parses the capacity field into newBuf.capacity and accepts only 1 to 650000. An out-of-range
     * value is still stored in newBuf.capacity, and the field is reset to "650000". For example,
     * "700000" stores 700000, shows a message and returns false, and the next create re-parses
     * "650000" and succeeds. Text that is not a number clears the field and leaves the capacity
     * unchanged. It is also called on Enter and on focus loss, where the boolean result is
     * ignored.
     */
    private boolean setNewBufCapacity() {
        boolean goodCapacity = false;
        String recValue = txtReadingCapacity.getText();
        if (recValue.length() > 0) {
            try {
                newBuf.capacity = Integer.parseInt(recValue);
                if (newBuf.capacity > 650000) {
                    JOptionPane.showMessageDialog(this, "Exceeded maximum buffer capacity (" + recValue + ").");
                    txtReadingCapacity.setText("650000");
                } else if (newBuf.capacity <= 0) {
                    JOptionPane.showMessageDialog(this, "Buffer capacity must greater than zero.");
                    // A zero or negative entry is also replaced with the maximum, not the default
                    // of 1000.
                    txtReadingCapacity.setText("650000");
                } else {
                    goodCapacity = true;
                }
            } catch (Exception e) {
                JOptionPane.showMessageDialog(this, "Invalid capacity format (" + recValue + ").");
                txtReadingCapacity.setText("");
            }
        } else {
            JOptionPane.showMessageDialog(this, "First, specify capacity for new buffer.");
        }
        return goodCapacity;
    }

    /**
     * Same sequence as the Enter-key path, but it uses the raw field text and records it in
     * newBuf.name.
     */
    private void btnCreateActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCreateActionPerformed
        newBuf.name = txtBufferName.getText();
        if (newBuf.name.length() > 0) {
            // When validateTSPVarName rejects the name, this method does nothing more.
            if (INST.validateTSPVarName(newBuf.name)) {
                if (box.bufferGroup.get(newBuf.name) == null) {
                    if (!setNewBufCapacity()) {
                        return;
                    }
                    cmdDMMMakebuffer(newBuf.name, newBuf.capacity);
                    pendingNew = true;
                    dispose();
                } else {
                    JOptionPane.showMessageDialog(this, "Buffer (" + newBuf.name + ") already exists.");
                    txtBufferName.requestFocus();
                }
            }  //end
        } else {
            JOptionPane.showMessageDialog(this, "First, enter buffer name.");
        }
    }//GEN-LAST:event_btnCreateActionPerformed

    /**
     * Builds "<name>=dmm.makebuffer(<capacity>)" by replacing the # placeholder. For example,
     * "buf1" and 1000 give "buf1=dmm.makebuffer(1000)". A capacity above 32000 only triggers a
     * warning, and the command is still sent with the full capacity.
     */
    private void cmdDMMMakebuffer(String Buffname, long bufCapacity) {
        StringBuffer cmd = new StringBuffer(Buffname + "=dmm.makebuffer(#)");
        logger.log(Level.INFO, "Buffer Capacity = " + bufCapacity);
        int maxBufferCapacity = 32000; // max. capacity on plot
        if (bufCapacity > maxBufferCapacity) {
            JOptionPane.showMessageDialog(this, "Buffer capacity of " + bufCapacity + " is greater than the maximum Plot capacity of " + maxBufferCapacity + ".\nPlot data will be truncated.", "", JOptionPane.WARNING_MESSAGE);
        }

        int position = cmd.indexOf("#");

        cmd.replace(position, position + 1, bufCapacity + "");

        // The result of the command is not read here. The caller later reports the outcome through
        // finishNewBuffer.
        box.sendCommand(cmd.toString());
    }

    /**
     * Lets the caller tell whether the dialog closed after sending a makebuffer command rather
     * than on Cancel or the window close.
     */
    public boolean waitingNewBuf() {
        return pendingNew;
    }

    /**
     * The caller passes the capacity reported for the buffer, and a value above zero is treated as
     * a successful creation. In that case it sends the append, channel and timestamp settings
     * saved in newBuf, waits 20 ms on the calling thread, then sends "MN:R_" plus the name.
     * Otherwise it shows an error dialog.
     */
    public void finishNewBuffer(String Buffname, long capacity) {
        pendingNew = false;
        if (capacity > 0) {
// buffer was created!
            box.cmdappendmode(Buffname, newBuf.append);
            box.cmdcollectchannels(Buffname, newBuf.collectChan);
            box.cmdcollecttimestamps(Buffname, newBuf.collectTimestamp);
            try {
                // Short pause between the setting commands and the final command. An interruption
                // is logged only when INST.GlobalLoggingEnable is set.
                Thread.sleep(20);
            } catch (Exception E) {
                if (INST.GlobalLoggingEnable) {
                    logger.log(Level.SEVERE, E.toString(), E);
                }
            }

            box.sendCommand("MN:R_" + Buffname);
        } //endif
        else {
// indicate buffer creation failure
            JOptionPane.showMessageDialog(this, "Reading buffer (" + Buffname + ") not created.", "Error Message", JOptionPane.ERROR_MESSAGE);
        }


    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Stand-alone launch on the event thread using the no-arg constructor. box stays null, so
        // this launch only shows the form.
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                CreateBufferConfig dialog = new CreateBufferConfig();
                dialog.setSize(displayWidth, displayHeight);
                dialog.setVisible(true);
            }
        });
    }

    /**
     * @return the box
     */
    public Unit getUnit() {
        return box;
    }

    /**
     * @param box the box to set
     */
    public void setUnit(Unit box) {
        this.box = box;
    }

}
