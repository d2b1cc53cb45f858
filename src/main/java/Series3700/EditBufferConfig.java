/*
 * Modal dialog for inspecting and editing one reading buffer at a time, chosen from the names in
 * the unit's bufferGroup map. Picking a name copies that stored member into setterBuf, a private
 * working copy. The checkboxes then edit only setterBuf, and Apply or Clear compares it with the
 * stored member and sends the unit a command only for each flag that differs. Clear, Delete, Apply
 * and Refresh all go through box.sendCommand or the unit's cmd helpers. box must be assigned
 * before initComponents runs, because the combo model is built from box.bufferGroup there.
 */
package Series3700;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JOptionPane;

public final class EditBufferConfig extends javax.swing.JDialog {

    /**
     * Supplies the buffer map and carries every outgoing command; each constructor assigns it
     * before calling initComponents.
     */
    private Unit box;
    /**
     * Rebuilt from scratch for each clear or delete command, so it never carries text from an
     * earlier command.
     */
    private StringBuffer bufCmd = new StringBuffer();
    /**
     * Holds the object taken from bufferGroup, so updateBufferInfo writes straight into the map's
     * entry. Stays null until a buffer is found or selected.
     */
    public ReadingBufferMember curBuf; //reference
    /**
     * Pending flag edits live here until Apply or Clear compares them with the stored member.
     */
    private final ReadingBufferMember setterBuf = new ReadingBufferMember();
    /**
     * Used for the dialog size in initComponents and in main.
     */
    private static final int displayWidth = 320;
    private static final int displayHeight = 240;

    /** Creates new form EditBufferConfig */
    public EditBufferConfig() {
        // The default constructor works on a fresh Unit, so the list holds whatever buffers that
        // new unit's bufferGroup holds.
        box = new Unit();
        initComponents();
        setTitle("Edit Buffer");
        // With an empty map nothing is selected and curBuf stays null.
        if (cmbBufferList.getItemCount() > 0) {
            String name = (String) cmbBufferList.getItemAt(0);
            curBuf = (ReadingBufferMember) box.bufferGroup.get(name);
            // initComponents selected index 0 before the listener was attached. Selecting it again
            // here fires an action event even though the index does not change, so
            // cmbBufferListActionPerformed fills the controls.
            cmbBufferList.setSelectedIndex(0);
        }
    }

    /**
     * Opens on the named buffer. If the name is not in bufferGroup, the combo stays on index 0
     * from initComponents, but the controls keep their initial defaults and curBuf stays null.
     */
    public EditBufferConfig(String name) {
        box = new Unit();
        initComponents();
        setTitle("Edit Buffer");

        Object o = box.bufferGroup.get(name);
        if (o != null) {
            curBuf = (ReadingBufferMember) o;
            this.cmbBufferList.setSelectedItem(name);
        }
    }

    /**
     * Same as the default constructor, but it works on the caller's unit, so the list reflects
     * that unit's buffers.
     */
    public EditBufferConfig(Unit u) {
        this.box = u;
        initComponents();
        setTitle("Edit Buffer");
        if (cmbBufferList.getItemCount() > 0) {
            String name = (String) cmbBufferList.getItemAt(0);
            curBuf = (ReadingBufferMember) this.box.bufferGroup.get(name);
            this.cmbBufferList.setSelectedIndex(0);
        }
    }

    /**
     * Named-buffer variant on a supplied unit. An unknown name leaves the same defaults as the
     * String-only constructor.
     */
    public EditBufferConfig(String name, Unit u) {
        this.box = u;
        initComponents();
        setTitle("Edit Buffer");

        Object o = this.box.bufferGroup.get(name);
        if (o != null) {
            curBuf = (ReadingBufferMember) o;
            this.cmbBufferList.setSelectedItem(name);
        }
    }

    /**
     * Lets an open dialog switch to another buffer. Unknown names are ignored and the current
     * selection stays.
     */
    public void showBufferConfig(String name) {
        Object o = box.bufferGroup.get(name);
        if (o != null) {
            curBuf = (ReadingBufferMember) o;
            this.cmbBufferList.setSelectedItem(name);
        }
    }

    /**
     * Re-selecting fires the combo listener, which recopies the stored member into setterBuf and
     * throws away any unapplied checkbox edits.
     */
    public void reset() {
        if (this.cmbBufferList.getItemCount() > 0) {
            this.cmbBufferList.setSelectedIndex(0);
        }
    }

    /**
     * Enables or disables the controls that change a buffer. Refresh and Close are not touched, so
     * they stay usable in view-only mode.
     */
    public void toggleBufferConfig(boolean b) {
        btnDelete.setEnabled(b);
        chkAppend.setEnabled(b);
        chkCollectChans.setEnabled(b);
        chkCollectTimes.setEnabled(b);
        btnClear.setEnabled(b);
        btnApply.setEnabled(b);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel5 = new javax.swing.JPanel();
        lblBuffer = new javax.swing.JLabel();
        cmbBufferList = new javax.swing.JComboBox<String>();
        btnDelete = new javax.swing.JButton();
        jPanel6 = new javax.swing.JPanel();
        lblUsed = new javax.swing.JLabel();
        txtReadingNum = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        lblCapacity = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        chkAppend = new javax.swing.JCheckBox();
        chkCollectChans = new javax.swing.JCheckBox();
        chkCollectTimes = new javax.swing.JCheckBox();
        btnClear = new javax.swing.JButton();
        btnRefresh = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        btnApply = new javax.swing.JButton();
        btnClose = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setIconImage(Utility.KIcon.getImage()
        );
        setSize(new java.awt.Dimension(700, 500));
        setResizable(false);

        // Null layout: each child in this panel is placed by its own setBounds call, and the
        // preferred sizes set here do not position anything.
        jPanel5.setLayout(null);

        jPanel5.setPreferredSize(new java.awt.Dimension(480, 45));
        lblBuffer.setLabelFor(cmbBufferList);
        lblBuffer.setText("Reading Buffers:");
        lblBuffer.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        lblBuffer.setPreferredSize(new java.awt.Dimension(180, 15));
        jPanel5.add(lblBuffer);
        lblBuffer.setBounds(10, 5, 190, 15);

        cmbBufferList.setEditable(false);
        // Items are added in the key iteration order of bufferGroup, so the list order follows the
        // map.
        DefaultComboBoxModel mdl = new DefaultComboBoxModel();
        for (String st : box.bufferGroup.keySet()) {
            mdl.addElement(st);
        }
        cmbBufferList.setModel(mdl);
        // No listener is attached yet, so this selection fires no event; the constructors select
        // again afterwards.
        if (mdl.getSize() > 0) {
            cmbBufferList.setSelectedIndex(0);
        }
        java.awt.Dimension combosize = new java.awt.Dimension(240, 21);
        cmbBufferList.setPreferredSize(combosize);
        cmbBufferList.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbBufferListActionPerformed(evt);
            }
        });

        jPanel5.add(cmbBufferList);
        cmbBufferList.setBounds(10, 20, 200, 21);

        btnDelete.setText("Delete");
        // Shared by the Delete, Clear, Refresh, Apply and Close buttons.
        java.awt.Insets inset = new java.awt.Insets(2,5,2,5);
        btnDelete.setMargin(inset);
        java.awt.Dimension d = new java.awt.Dimension(80,22);
        btnDelete.setPreferredSize(d);
        btnDelete.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnDeleteActionPerformed(evt);
            }
        });

        jPanel5.add(btnDelete);
        btnDelete.setBounds(220, 20, 80, 22);

        getContentPane().add(jPanel5, java.awt.BorderLayout.NORTH);

        jPanel6.setLayout(null);

        jPanel6.setBorder(javax.swing.BorderFactory.createTitledBorder("Attributes"));

        jPanel6.setPreferredSize(new java.awt.Dimension(250, 10));
        lblUsed.setText("Readings:");
        java.awt.Dimension labelsz = new java.awt.Dimension(80, 15);
        lblUsed.setPreferredSize(labelsz);
        jPanel6.add(lblUsed);
        lblUsed.setBounds(10, 50, 80, 15);

        txtReadingNum.setEditable(false);
        txtReadingNum.setFocusable(false);
        txtReadingNum.setText("");
        jPanel6.add(txtReadingNum);
        txtReadingNum.setBounds(70, 48, 80, 20);

        jLabel1.setText("Capacity:");
        jLabel1.setPreferredSize(labelsz);
        jPanel6.add(jLabel1);
        jLabel1.setBounds(10, 20, 70, 15);

        lblCapacity.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(0, 0, 0)));
        jPanel6.add(lblCapacity);
        lblCapacity.setFont(Utility.Arial_11);
        lblCapacity.setForeground(java.awt.Color.BLACK);
        lblCapacity.setBounds(70, 18, 80, 18);

        jLabel3.setText("readings");
        jLabel3.setPreferredSize(labelsz);
        jPanel6.add(jLabel3);
        jLabel3.setBounds(155, 20, 50, 15);

        chkAppend.setSelected(true);
        chkAppend.setText("Append Mode");
        chkAppend.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        java.awt.Insets insets = new java.awt.Insets(0, 0, 0, 0);
        chkAppend.setMargin(insets);
        chkAppend.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkAppendActionPerformed(evt);
            }
        });
        jPanel6.add(chkAppend);
        chkAppend.setBounds(10, 80, 130, 15);

        chkCollectChans.setSelected(true);
        chkCollectChans.setText("Collect Channels");
        chkCollectChans.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkCollectChans.setMargin(insets);
        // txtReadingNum was just set to an empty string, so this test fails here and the collect
        // box starts disabled. Its later state comes from toggleBufferConfig or the combo
        // listener.
        if (txtReadingNum.getText().equals("0")) {
            chkCollectChans.setEnabled(true);
        } else {
            chkCollectChans.setEnabled(false);
        }
        chkCollectChans.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkCollectChansActionPerformed(evt);
            }
        });
        chkCollectChans.setBounds(10, 100, 130, 15);

        chkCollectTimes.setSelected(true);
        chkCollectTimes.setText("Collect Timestamps");
        chkCollectTimes.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkCollectTimes.setMargin(insets);
        // Same case as Collect Channels: the box starts disabled, because the reading count text
        // is still empty.
        if (txtReadingNum.getText().equals("0")) {
            chkCollectTimes.setEnabled(true);
        } else {
            chkCollectTimes.setEnabled(false);
        }
        chkCollectTimes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkCollectTimesActionPerformed(evt);
            }
        });
        chkCollectTimes.setBounds(170, 100, 140, 15);

        btnClear.setText("Clear");
        btnClear.setMargin(inset);
        java.awt.Dimension btnSz = new java.awt.Dimension(60, 22);
        btnClear.setPreferredSize(btnSz);
        btnClear.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnClearActionPerformed(evt);
            }
        });

        jPanel6.add(btnClear);
        btnClear.setBounds(170, 50, 60, 22);

        btnRefresh.setText("Refresh");
        btnRefresh.setMargin(inset);
        btnRefresh.setPreferredSize(btnSz);
        btnRefresh.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnRefreshActionPerformed(evt);
            }
        });

        jPanel6.add(btnRefresh);
        btnRefresh.setBounds(240, 50, 60, 22);

        getContentPane().add(jPanel6, java.awt.BorderLayout.CENTER);

        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 30, 5));

        jPanel1.setPreferredSize(new java.awt.Dimension(10, 35));
        btnApply.setText("Apply");
        btnApply.setMargin(inset);
        java.awt.Dimension btnsz = new java.awt.Dimension(80, 22);
        btnApply.setPreferredSize(btnsz);
        btnApply.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnApplyActionPerformed(evt);
            }
        });

        jPanel1.add(btnApply);

        btnClose.setText("Close");
        btnClose.setMargin(inset);
        btnClose.setPreferredSize(btnsz);
        btnClose.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCloseActionPerformed(evt);
            }
        });

        jPanel1.add(btnClose);

        getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);

        // Runs after every control exists. When the unit is view-only it disables the edit
        // controls. Otherwise it enables them, including the two collect boxes just disabled
        // above, until the combo listener applies the count rule.
        toggleBufferConfig(!box.ViewOnly);

        java.awt.Dimension dim = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Places the window left of centre and low on screen. On a 1920x1080 screen x =
        // (1920-320)/5 = 320 and y = (1080-240)*2/3 = 560.
        this.setBounds((dim.width-displayWidth)/5, (dim.height-displayHeight)*2/3, displayWidth, displayHeight);

        // Being modal, setVisible(true) blocks the caller until the dialog is disposed.
        this.setModal(true);

    }// </editor-fold>//GEN-END:initComponents

    /**
     * Enable the refresh button when the reading number changes.
     */
    public void markReadingNumChange() {
        // Re-arms Refresh after btnRefreshActionPerformed disabled it.
        if (!btnRefresh.isEnabled()) {
            btnRefresh.setEnabled(true);
        }
    }

    private void btnRefreshActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnRefreshActionPerformed
        // A buffer with an empty name is never refreshed. The button stays disabled after sending
        // until markReadingNumChange or updateBufferInfo enables it again, so repeated presses
        // send nothing while it is disabled.
        if (curBuf != null && curBuf.name.length() > 0) {
            btnRefresh.setEnabled(false);
            box.sendCommand("MN:R_"+curBuf.name);
        }
    }//GEN-LAST:event_btnRefreshActionPerformed

    private void chkCollectTimesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_chkCollectTimesActionPerformed
        // Checkbox handlers only record the choice in setterBuf; nothing reaches the unit until
        // Apply, or Clear for the append flag.
        setterBuf.collectTimestamp = chkCollectTimes.isSelected();
    }//GEN-LAST:event_chkCollectTimesActionPerformed

    private void chkCollectChansActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_chkCollectChansActionPerformed
        setterBuf.collectChan = chkCollectChans.isSelected();
    }//GEN-LAST:event_chkCollectChansActionPerformed

    private void chkAppendActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_chkAppendActionPerformed
        setterBuf.append = chkAppend.isSelected();
    }//GEN-LAST:event_chkAppendActionPerformed

    /**
     * Order matters: a pending append change is sent first, then the clear command. The display
     * then shows a count of 0, and the collect boxes are unlocked because an empty buffer may
     * change them. After a 500 ms wait the unit is asked for the buffer's info, and every local
     * reading-buffer entry is cleared.
     */
    private void btnClearActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnClearActionPerformed

        Object obj = cmbBufferList.getSelectedItem();
        if(obj != null) {
            String bufname = (String) obj;
            Object bufnameobj = box.bufferGroup.get(bufname);
            if (bufnameobj != null) {
                ReadingBufferMember rbm = (ReadingBufferMember) bufnameobj;
                if (setterBuf.append != rbm.append)
                    box.cmdappendmode(bufname, setterBuf.append);
            }
            // Sent for any selected name, even one no longer in bufferGroup.
            cmdbufferclear(bufname);
            txtReadingNum.setText("0");
            chkCollectChans.setEnabled(true);
            chkCollectTimes.setEnabled(true);
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                assert(false);
            }
            box.sendCommand("MN:R_"+bufname); //refresh buffer
            box.clearAllRBEntries();
        }
    }//GEN-LAST:event_btnClearActionPerformed


    private void cmdbufferclear(String bufname) {
        // For a buffer named buf1 this sends "buf1.clear()".
        bufCmd = new StringBuffer(bufname + ".clear()");
        box.sendCommand(bufCmd.toString());
    }

    private void btnCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCloseActionPerformed
        dispose();
    }//GEN-LAST:event_btnCloseActionPerformed

    /**
     * Loads the selected buffer into the working copy and mirrors it in the controls. The collect
     * options can change only on an empty buffer: a count of 5 disables both boxes, a count of 0
     * enables them.
     */
    private void cmbBufferListActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbBufferListActionPerformed
        Object obj = cmbBufferList.getSelectedItem();
        if(obj != null) {
            Object bufnameobj = box.bufferGroup.get((String) obj);
            if (bufnameobj != null) {
                curBuf = (ReadingBufferMember) bufnameobj;
                // Copying the values, rather than sharing the object, keeps checkbox edits out of
                // the stored member until Apply.
                setterBuf.copyBufferMember(curBuf);
                chkAppend.setSelected(setterBuf.append);
                chkCollectChans.setSelected(setterBuf.collectChan);
                chkCollectTimes.setSelected(setterBuf.collectTimestamp);
                lblCapacity.setText(setterBuf.capacity+"");
                txtReadingNum.setText(setterBuf.count+"");
                if (setterBuf.count == 0) { //buffer clear
                    chkCollectChans.setEnabled(true);
                    chkCollectTimes.setEnabled(true);
                } else {
                    chkCollectChans.setEnabled(false);
                    chkCollectTimes.setEnabled(false);
                }
            }
        }
    }//GEN-LAST:event_cmbBufferListActionPerformed

    /**
     * Deleting is refused while a scan is running and the scan configuration has this buffer
     * selected. In that case an error is shown and the dialog closes without sending anything.
     * Otherwise the delete command goes out first, then the buffer is removed from the local map
     * and from the scan and DMM objects when they exist. The dialog closes whenever an item was
     * selected.
     */
    private void btnDeleteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnDeleteActionPerformed

        Object obj = cmbBufferList.getSelectedItem();
        //check if it is in use by a running scan
        if(obj != null && box.ScanConfigObj != null) {
            String buf = (String) obj;
            if (box.scanning && buf.equals(box.ScanConfigObj.getSelBuffer())) {
                JOptionPane.showMessageDialog(this, "Buffer in use! Abort the scan first.", "Error Message", JOptionPane.ERROR_MESSAGE);
                this.dispose();
                return;
            }
        }
        if(obj != null) {
            String bufname = (String) obj;
            // A name missing from bufferGroup skips every delete step, but the dialog still
            // closes.
            if (box.bufferGroup.get(bufname) != null) {
                //send cmd to delete buffer on 3700 and remove from local bufferGroup
                cmdbufferdelete((String) obj);
                box.bufferGroup.remove(bufname);
                if (box.ScanConfigObj != null)
                    box.ScanConfigObj.deleteBuffer(bufname);
                if (box.DMM != null)
                    box.DMM.deleteBuffer(bufname);
            }
            this.dispose();
        }
    }//GEN-LAST:event_btnDeleteActionPerformed


    private void cmdbufferdelete(String bufname) {
        // For buf1 this sends "buf1=nil collectgarbage()".
        bufCmd = new StringBuffer(bufname + "=nil collectgarbage()");
        box.sendCommand(bufCmd.toString());
    }

    /**
     * Each flag is sent only if it differs from the stored member, then buffer info is requested.
     * The stored member itself is not changed here. The dialog closes even when nothing is
     * selected or nothing changed.
     */
    private void btnApplyActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnApplyActionPerformed

        Object obj = cmbBufferList.getSelectedItem();
        if(obj != null) {
            String bufname = (String) obj;
            Object nmobj = box.bufferGroup.get(bufname);
            if (nmobj != null) {
                ReadingBufferMember rbm = (ReadingBufferMember) nmobj;
                if (setterBuf.append != rbm.append)
                    box.cmdappendmode(bufname, setterBuf.append);
                if (setterBuf.collectChan != rbm.collectChan)
                    box.cmdcollectchannels(bufname, setterBuf.collectChan);
                if (setterBuf.collectTimestamp != rbm.collectTimestamp)
                    box.cmdcollecttimestamps(bufname, setterBuf.collectTimestamp);
                box.sendCommand("MN:R_"+bufname);
            }
        }
        this.dispose();
    }//GEN-LAST:event_btnApplyActionPerformed

    //receiving buffer info from buffer monitor event for either displaying on the edit buffer dialog
    //or saving locally
    public void updateBufferInfo(ReadingBufferInfoPacket mi) {
        // Expects curBuf to be set. Both copies are overwritten from the packet, so unapplied
        // checkbox edits are lost and Apply will then see no differences.
        curBuf.copyBufferMember(mi);
        setterBuf.copyBufferMember(mi);
        lblCapacity.setText(curBuf.capacity+"");
        txtReadingNum.setText(curBuf.count+"");
        chkAppend.setSelected(curBuf.append);
        chkCollectChans.setSelected(curBuf.collectChan);
        chkCollectTimes.setSelected(curBuf.collectTimestamp);
        // Ends the disabled state that btnRefreshActionPerformed started.
        btnRefresh.setEnabled(true);
    }

    /**
    * @param args the command line arguments
    */
    public static void main(String args[]) {
        // Runs the dialog alone on a fresh Unit, built on the event dispatch thread.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                EditBufferConfig dialog = new EditBufferConfig();
                dialog.setSize(displayWidth, displayHeight);
                dialog.setVisible(true);
            }
        });
    }

    public Unit getUnit() {
        return box;
    }
    
    public void setUnit(Unit box) {
        // Replaces only the reference; the list, curBuf and control enablement built from the old
        // unit stay as they were.
        this.box = box;
    }

    public String getSelBuffer() {
        // Returns an empty string when there are no buffers, never null from an empty list.
        if (cmbBufferList.getItemCount() > 0) {
            return (String)cmbBufferList.getSelectedItem();
        }
        return "";
    }

    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JButton btnApply;
    private javax.swing.JButton btnClear;
    private javax.swing.JButton btnClose;
    private javax.swing.JButton btnDelete;
    private javax.swing.JButton btnRefresh;
    private javax.swing.JCheckBox chkAppend;
    private javax.swing.JCheckBox chkCollectChans;
    private javax.swing.JCheckBox chkCollectTimes;
    /**
     * Raw type; its model holds only the String keys of bufferGroup.
     */
    private javax.swing.JComboBox cmbBufferList;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JLabel lblBuffer;
    private javax.swing.JLabel lblCapacity;
    private javax.swing.JLabel lblUsed;
    /**
     * Read-only display of the reading count, written by the combo listener, Clear and
     * updateBufferInfo.
     */
    private javax.swing.JTextField txtReadingNum;
    // End of variables declaration//GEN-END:variables
}
