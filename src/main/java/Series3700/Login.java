/*
 * Collects a password in a small dialog, encodes it and sends it to the attached Unit as a
 * command, leaving the verdict to whoever later calls finishValid. When the unit has not finished
 * initializing, loginWorker starts a Task that polls box.appletInitialized every 500 ms. The
 * Task's progress events drive a ProgressMonitor through propertyChange. Either that listener or
 * the Task's done() calls finishInit, which the initFinished flag lets act only once. finishInit
 * then accepts at once when no password is needed, or shows the dialog modally.
 */
package Series3700;

import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.ProgressMonitor;
import javax.swing.SwingWorker;

public /*sealed*/ final class Login extends JDialog implements PropertyChangeListener {

    /**
     * Points at this dialog only while waiting for initialization, so finishInit can show it
     * later; it stays null otherwise.
     */
    private Login myLogin = null;
    /**
     * Button supplied by the caller and re-enabled when initialization finishes or the wait is
     * canceled; null for constructors that do not take it.
     */
    private JButton myParent = null;
    private JPanel loginPanel;
    /**
     * Applied by setBounds after pack, so the dialog is always 300 by 120 at (300, 300) whatever
     * its packed size.
     */
    private final int displayWidth = 300, displayHeight = 120;
    private final int locationX = 300,locationY = 300;    
    private Unit box;
    /**
     * Set true by sendPwd and never cleared in this class; read through getPendingValid.
     */
    private boolean pendingValid = false;
    private JLabel lblError;
    private JPasswordField txtPwd;
    
    private ProgressMonitor progressMonitor;
    private Task task;
    /**
     * Guards finishInit so it acts only once even when both propertyChange and Task.done reach it.
     */
    private boolean initFinished = false;

    /**
     * Constructs a new instance of <code>Login</code> without an associated unit.
     */    
    public Login() {
        // box stays null here, so neither the initialization wait nor the password check of
        // loginWorker runs.
        super();
        initComponents();
        this.setTitle("Sellevo Series 3700 Login");
        lblError.setText("");
    }

    /**
     * Constructs a new instance of <code>Login</code> associated with card.
     * @param unit passed from Unit class that called this screen.
     */
    public Login(Unit unit, JButton parent) {
        super();
        myParent = parent;
        loginWorker((Unit)unit);
    }
    public Login(Unit unit) {
        super();
        loginWorker((Unit)unit);
    }
    /**
     * Stores the unit, builds the form and picks the title from series_3700_mode, then takes one
     * of three paths. An uninitialized unit starts the wait, and a unit needing no password is
     * accepted at once. Otherwise only the error label is cleared, and the dialog is not made
     * visible here.
     */
    void loginWorker(Unit unit) {
        box = unit;
        initComponents();
        if (box.series_3700_mode)
            this.setTitle("Sellevo Series 3700 Login");
        else 
             this.setTitle("Sellevo Series 70xB Login");
        
        if (!box.appletInitialized) {
            myLogin = this;
            lblError.setText("init not complete");
            // The range 0 to 100 matches the worker, which caps its progress at 100.
            progressMonitor = new ProgressMonitor(this, "Please wait for unit to initialize." , "", 0, 100);
            progressMonitor.setProgress(0);
            task = new Task();
            // The listener is attached before execute so no progress event from the worker is
            // missed.
            task.addPropertyChangeListener(this);
            task.execute();
        }
        else if (!box.appletInfo.need_password()) {
            // finishValid(true) disposes the dialog; the return skips the final label reset, which
            // the next line already does.
            finishValid(true);
            lblError.setText("");
            return;
        }

        lblError.setText("");
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        loginPanel = new javax.swing.JPanel();
        javax.swing.JPanel labelPanel = new javax.swing.JPanel();
        javax.swing.JLabel lblPwd = new javax.swing.JLabel();
        javax.swing.JPanel pwdPanel = new javax.swing.JPanel();
        javax.swing.JTextField txtUsr = new javax.swing.JTextField();
        javax.swing.JPanel controlPanel = new javax.swing.JPanel();
        javax.swing.JScrollPane jspPwd = new javax.swing.JScrollPane();
        txtPwd = new javax.swing.JPasswordField();
        javax.swing.JPanel buttonPanel = new javax.swing.JPanel();
        javax.swing.JButton btnLogin = new javax.swing.JButton();
        javax.swing.JButton btnCancel = new javax.swing.JButton();
        javax.swing.JPanel lblPanel = new javax.swing.JPanel();
        lblError = new javax.swing.JLabel();

        // The vertical gap of 10 separates the error label (north), the password row (center) and
        // the buttons (south).
        getContentPane().setLayout(new java.awt.BorderLayout(0, 10));

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        ((java.awt.Frame) this.getOwner()).setIconImage(Utility.KIcon.getImage());

        loginPanel.setLayout(new java.awt.BorderLayout(5, 0));

        labelPanel.setLayout(new java.awt.GridLayout(1, 1, 0, 10));

        labelPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 5, 1, 5));

        labelPanel.setPreferredSize(new java.awt.Dimension(80, 20));
        lblPwd.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblPwd.setText("Password:");
        labelPanel.add(lblPwd);

        loginPanel.add(labelPanel, java.awt.BorderLayout.WEST);

        pwdPanel.setLayout(new java.awt.GridLayout(1, 1, 0, 10));

        controlPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 2));

        jspPwd.setPreferredSize(new java.awt.Dimension(200, 22));

        // The scroll pane borrows a plain text field's border, while txtPwd itself gets an empty
        // border, so the framed box looks like an ordinary input.
        jspPwd.setBorder(txtUsr.getBorder());

        // Both scroll bars are off; the pane only frames the field.
        jspPwd.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        jspPwd.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

        txtPwd.setPreferredSize(new java.awt.Dimension(200, 18));
        txtPwd.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 5, 1, 5));
        // Enter in the password field calls login directly, without the initAllDone check that the
        // Login button makes.
        txtPwd.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtPwdKeyPressed(evt);
            }
        });

        jspPwd.setViewportView(txtPwd);

        controlPanel.add(jspPwd);

        pwdPanel.add(controlPanel);

        loginPanel.add(pwdPanel, java.awt.BorderLayout.CENTER);

        getContentPane().add(loginPanel, java.awt.BorderLayout.CENTER);

        buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 20, 5));

        btnLogin.setText("Login");
        // Writes a shared static inset that both buttons here, and any other reader of
        // Utility.borderInset, pick up.
        Utility.borderInset = new Insets(2, 5, 2, 5);
        btnLogin.setMargin(Utility.borderInset);

        btnLogin.setPreferredSize(new java.awt.Dimension(55, 25));
        btnLogin.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnLoginActionPerformed(evt);
            }
        });

        buttonPanel.add(btnLogin);

        btnCancel.setText("Cancel");
        btnCancel.setMargin(Utility.borderInset);
        btnCancel.setPreferredSize(new java.awt.Dimension(55, 25));
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        buttonPanel.add(btnCancel);

        getContentPane().add(buttonPanel, java.awt.BorderLayout.SOUTH);

        lblPanel.setLayout(new java.awt.BorderLayout());

        lblPanel.setPreferredSize(new java.awt.Dimension(0, 15));
        lblError.setFont(Utility.Arial_11);
        lblError.setForeground(java.awt.Color.red);
        lblError.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblError.setText("");
        lblPanel.add(lblError, java.awt.BorderLayout.CENTER);

        getContentPane().add(lblPanel, java.awt.BorderLayout.NORTH);

        pack();
        setBounds(locationX, locationY, displayWidth, displayHeight);
    }//GEN-END:initComponents

    private void btnCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelActionPerformed
        // Cancel only disposes; nothing is sent to the unit, the same as closing the window under
        // DISPOSE_ON_CLOSE.
        this.dispose();
    }//GEN-LAST:event_btnCancelActionPerformed

    private void txtPwdKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtPwdKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            login();
        }
    }//GEN-LAST:event_txtPwdKeyPressed

    private void btnLoginActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnLoginActionPerformed
        // The command goes out only once box.initAllDone is true; otherwise the message is shown
        // and nothing is sent.
        if (box.initAllDone) {
            login();
        } else
            lblError.setText("Wrong Password. Try again or Cancel.");       
    }

    private void login() {

        // getPassword yields a char array, copied char by char into a String whose bytes, in the
        // platform default charset, are encoded.
        char[] password = txtPwd.getPassword();

        StringBuffer text = new StringBuffer("");
        for (int i = 0; i < password.length; i++) {
            text.append(password[i]);
        }
        //send it off
        String encodedPassword = INST.Encoder.encode(text.toString().getBytes());
        sendPwd(encodedPassword);
    }

    private void sendPwd(String encodedPassword) {
        // The '#' in the template is replaced by the encoded text; an encoded value "abc" yields
        // the command "MN:V_abc".
        StringBuffer password = new StringBuffer("MN:V_#");
        int pos = password.indexOf("#");
        password.replace(pos, pos + 1, encodedPassword);
        // Set before the command is sent, so getPendingValid reports true from the moment the
        // command goes out.
        pendingValid = true;
        box.checkConnection();
        box.sendCommand(password.toString());
    }

    public boolean getPendingValid() {
        return pendingValid;
    }

    /**
     * On success it sends "abort" and a newline, disposes the dialog, then raises the period of
     * scheduler 0 to 0.001 if it is lower; for example, a period of 0 becomes 0.001. On failure it
     * shows the error, switches the unit to view-only and passes false to toggleAppletControl,
     * leaving the dialog open for another try.
     */
    public void finishValid(boolean valid) {

        if (valid) {
            box.sendAbort("abort");
            box.sendCommand("\n");
            this.dispose();
            if(box.ScanConfigObj.setterTrigger.scheduler[0].period < 0.001) {
                box.ScanConfigObj.cmdSetAlarmPeriod(0, box.ScanConfigObj.setterTrigger.scheduler[0], 0.001);
            }
        }
        else {

            lblError.setText("Wrong Password. Try again or Cancel.");
            box.ViewOnly=true;
            box.toggleAppletControl(valid,true);
        }
    }

    /**
     * Invoked when task's progress property changes.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Only "progress" events are handled; state changes from the worker are ignored here.
        if ("progress" == evt.getPropertyName()) {
            int progress = (Integer) evt.getNewValue();
            progressMonitor.setProgress(progress);
            String message = String.format("Completed %d%%.\n", progress);
            // Progress events arrive only while the worker runs. If initialization finishes with
            // no further progress change after isDone becomes true, this branch may never run, so
            // the task's done() also finishes initialization.
            if (progressMonitor.isCanceled() || task.isDone()) {
                if (progressMonitor.isCanceled()) {
                    // cancel(true) interrupts the sleeping worker and ends its loop. done() then
                    // sees isCancelled and skips finishInit, so the parent button is re-enabled
                    // here instead.
                    task.cancel(true);
                    lblError.setText("Task canceled.\n");
                    if (myParent != null)
                        myParent.setEnabled(true);
                } else{
                    finishInit();
                }
            }
        }
    }

    /**
     * Acts at most once thanks to initFinished: it accepts or shows the dialog depending on
     * need_password, then re-enables the parent button.
     */
    private void finishInit() {
        if (initFinished)
            return;
        initFinished = true;
        lblError.setText("Task completed.\n");
        if (!box.appletInfo.need_password())
            finishValid(true);
        else {
            // myLogin is this same dialog, stored by loginWorker before the wait began.
            myLogin.setVisible(true);
            myLogin.setModal(true);
        }
        if (myParent != null)
            myParent.setEnabled(true);
    }
    /**
     * Background task that waits for the unit to finish initializing.
     */
    class Task extends SwingWorker<Void, Void> {

        /**
         * Main task. Executed in background thread.
         */
        @Override
        public Void doInBackground() {
            // Progress counts 500 ms ticks. After 10 ticks (5 s) it reads 10, and from 100 ticks
            // (50 s) on it stays at 100 until the unit reports initialized.
            int process = 0;
            setProgress(0);
            try {
                // The loop also ends on cancellation; an interrupt from cancel(true) lands in the
                // empty catch, and the method returns null.
                while (!box.appletInitialized && ! isCancelled()) {
                    Thread.sleep(500);
                    process++;
                    setProgress(Math.min(process, 100));
                }
            } catch (InterruptedException ignore) {
            }
            return null;
        }

        /**
         * Executed on the Swing Event Dispatch Thread (EDT) on completion,
         * cancellation or error in doInBackground method.
         */
        @Override
        public void done() {
            // Runs on the event thread after any ending; the monitor is closed and set to null, so
            // it exists only while the worker runs.
            lblError.setText("");
            progressMonitor.setProgress(0);
            progressMonitor.close();
            progressMonitor = null;
            // A canceled task leaves the dialog hidden, since propertyChange has already reported
            // the cancel.
            if (!isCancelled())
                finishInit();
        }
    }
}
