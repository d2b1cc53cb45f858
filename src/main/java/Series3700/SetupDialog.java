/*
 * Asks the user where a setup goes: the Internal radio button, or the second radio button plus a
 * typed name. Constructors store title, mode, box and create_script_mode before calling
 * initComponents, which reads them to set the window title and choose the radio labels, so those
 * fields must be set first. Button and key listeners update accessMode, setupFileName and cancel,
 * and OK disposes the window only when a name is accepted. After the dialog closes, the caller
 * reads getCancel, getAccessMode and getSetupFileName to act on the choice.
 */
package Series3700;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class SetupDialog extends JDialog {
    private String title = "";
    /**
     * Holds MODE_SAVE or MODE_RECALL and defaults to MODE_SAVE; within this class it is only
     * stored by the constructors and setMode and returned by getMode.
     */
    private int mode = MODE_SAVE;
    /**
     * Starts at MODE_INTERNAL to match the Internal radio button, which initComponents selects by
     * default; the two radio listeners switch it.
     */
    private int accessMode = MODE_INTERNAL;
    private String setupFileName = "";
    /**
     * Stays true until OK accepts a choice, so a dialog closed any other way, including the window
     * close box, reports as cancelled.
     */
    private boolean cancel = true;
    private boolean create_script_mode = false;

    // save mode
    public static int MODE_SAVE = 1;
    // recall mode
    public static int MODE_RECALL = 2;
    /**
     * Values for accessMode; they share numbers with MODE_SAVE and MODE_RECALL but describe a
     * separate setting.
     */
    public static int MODE_INTERNAL = 1;
    public static int MODE_USB = 2;

    public Unit box;

    private int displayWidth = 300;
    private int displayHeight = 120;

    private JButton btnCancel;
    private ButtonGroup btnGroup;
    private JRadioButton btnInternal;
    private JButton btnOK;
    private JPanel btnPanel;
    private JRadioButton btnUSB;
    private JLabel lblError;
    private JTextField txtUSB;
    private JPanel usbPanel;

    /** Creates a new instance of SetupDialog */
    public SetupDialog() {
        initComponents();
    }

    public SetupDialog(String title) {
        this.title = title;
        initComponents();
    }

    public SetupDialog(String title, int mode) {
        this.title = title;
        this.mode = mode;
        initComponents();
    }

    public SetupDialog(String title, int mode, Unit box) {
        this.title = title;
        this.mode = mode;
        this.box = box;
        initComponents();
    }

    public SetupDialog(String title, int mode, Unit box, boolean create_script_mode) {
        this.title = title;
        this.mode = mode;
        this.box = box;
        this.create_script_mode = create_script_mode;
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        btnGroup = new ButtonGroup();
        btnInternal = new JRadioButton();
        usbPanel = new JPanel();
        btnUSB = new JRadioButton();
        txtUSB = new JTextField();
        lblError = new JLabel();
        btnPanel = new JPanel();
        btnOK = new JButton();
        btnCancel = new JButton();

        setTitle(title);
        setCursor(new Cursor(0));
        setFont(Utility.Arial_10);
        setIconImage(Utility.KIcon.getImage());
        setResizable(false);
        setSize(new Dimension(displayWidth, displayHeight));
        btnGroup.add(btnInternal);
        btnInternal.setSelected(true);
        btnInternal.setText("Internal");

        // outside 3700 mode, or when creating a script, the choices
        // refer to an auto-executed script instead of internal storage
        if (box != null) {
            // The storage-style labels are kept only when box is in 3700 mode and no script is
            // being created; a null box skips this block and keeps the labels set just above.
            if (box.series_3700_mode && create_script_mode == false) {
                btnInternal.setText("Internal");
            } else {
                btnInternal.setText("Auto-execute on powerup");
            }
        }

        Insets insets = new Insets(2, 7, 2, 2);
        btnInternal.setMargin(insets);
        btnInternal.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent event) {
                SetupDialog.this.btnInternalActionPerformed(event);
            }
        });

        getContentPane().add(btnInternal, "North");

        // With a null layout, btnUSB, txtUSB and lblError are placed by setBounds, with lblError
        // in the 13-pixel strip above the text field.
        usbPanel.setLayout(null);

        btnGroup.add(btnUSB);
        btnUSB.setText("USB:");

        // outside 3700 mode, or when creating a script, the text field holds a name
        if (box != null) {
            if (box.series_3700_mode && create_script_mode == false) {
                btnUSB.setText("USB:");
            } else {
                btnUSB.setText("Name");
            }
        }

        btnUSB.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent event) {
                SetupDialog.this.btnUSBActionPerformed(event);
            }
        });
        usbPanel.add(btnUSB);
        btnUSB.setBounds(5, 15, 60, 20);

        // Disabled until the second radio button is chosen, since its text is read only when
        // accessMode is MODE_USB.
        txtUSB.setEnabled(false);
        txtUSB.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent event) {
                SetupDialog.this.txtUSBKeyPressed(event);
            }
        });
        usbPanel.add(txtUSB);
        txtUSB.setBounds(70, 15, 200, 20);

        lblError.setFont(Utility.Arial_10);
        lblError.setForeground(Color.RED);
        lblError.setText("");
        usbPanel.add(lblError);
        lblError.setBounds(70, 0, 200, 13);

        getContentPane().add(usbPanel, "Center");

        btnPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 5));

        btnOK.setText("OK");
        Insets insets1 = new Insets(2, 2, 2, 2);
        btnOK.setMargin(insets1);
        Dimension dimension = new Dimension(65, 22);
        btnOK.setPreferredSize(dimension);
        btnOK.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent event) {
                SetupDialog.this.btnOKActionPerformed(event);
            }
        });

        btnPanel.add(btnOK);

        btnCancel.setText("Cancel");
        btnCancel.setMargin(insets1);
        btnCancel.setPreferredSize(dimension);
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent event) {
                SetupDialog.this.btnCancelActionPerformed(event);
            }
        });

        btnPanel.add(btnCancel);

        // "Last" is the BorderLayout PAGE_END constraint, which puts the OK/Cancel row at the
        // bottom of the content pane.
        getContentPane().add(btnPanel, "Last");

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the dialog on the screen; on a 1920x1080 screen it lands at x=810, y=480, with
        // the same 300x120 size set earlier.
        setBounds((screenSize.width - displayWidth) / 2, (screenSize.height - displayHeight) / 2, displayWidth, displayHeight);
    }//GEN-END:initComponents

    private void btnInternalActionPerformed(ActionEvent event) {
        accessMode = MODE_INTERNAL;
        txtUSB.setEnabled(false);
    }

    private void btnUSBActionPerformed(ActionEvent event) {
        accessMode = MODE_USB;
        txtUSB.setEnabled(true);
    }

    private void btnOKActionPerformed(ActionEvent event) {
        // Set first and put back to true on every rejected name, so cancel is false only when the
        // dialog actually closes through OK.
        cancel = false;

        if (accessMode == MODE_USB) {

            StringBuffer buffer = new StringBuffer(txtUSB.getText().trim());

            if (buffer.length() > 0) {
                // Drops the "/usb1/" prefix only when it starts the text.
                if (buffer.indexOf("/usb1/") == 0) {
                    buffer.delete(0, 6);
                }

                // Strips a trailing ".set"; its first occurrence must be past index 0 and end the
                // text, so ".set" on its own is kept. Example: "/usb1/dir/mysetup.set" is
                // "dir/mysetup" after this step.
                if (buffer.indexOf(".set") > 0 && buffer.indexOf(".set") == (buffer.length() - 4)) {
                    buffer.delete(buffer.indexOf(".set"), buffer.length());
                }

                // u_str keeps any directory part and is what setupFileName receives; buffer is
                // then cut down to its last path segment only for validation.
                String u_str = buffer.toString();

                // Removes everything up to each slash found after index 0, so "dir/mysetup" leaves
                // "mysetup"; a slash at index 0 stops the loop, and the pattern below then rejects
                // the name.
                while (buffer.indexOf("/") > 0) {
                    buffer.delete(0, buffer.indexOf("/") + 1);
                }

                String s = buffer.toString();

                // The last segment must start with a letter and continue with letters, digits or
                // underscores: "mysetup" passes and setupFileName becomes "dir/mysetup", while
                // "1set" or "my-set" shows the error and keeps the dialog open.
                if (s.matches("[a-zA-Z]+[a-zA-Z0-9_]*")) {
                    setupFileName = u_str;
                    dispose();
                } else {
                    lblError.setText("Name " + s + " not valid. Try again.");
                    cancel = true;
                }
            } else {
                // Reached when the trimmed field is empty, so the message shows an empty name.
                lblError.setText("Name " + buffer + " not valid. Try again.");
                cancel = true;
            }
        } else {
            // The internal choice needs no name, so setupFileName keeps its current value.
            dispose();
        }
    }

    private void btnCancelActionPerformed(ActionEvent event) {
        cancel = true;
        dispose();
    }

    private void txtUSBKeyPressed(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.VK_ENTER) {
            // Enter in the name field runs the same validation as clicking OK, using a synthetic
            // event whose source is btnOK.
            btnOKActionPerformed(new ActionEvent(btnOK, 0, ""));
        }
    }

    public int getAccessMode() {
        return accessMode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public String getSetupFileName() {
        return setupFileName;
    }

    public boolean getCancel() {
        return cancel;
    }

    // shows the dialog on its own
    public static void main(String args[]) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                // With no Unit, the radio buttons keep their default labels.
                new SetupDialog().setVisible(true);
            }
        });
    }
}
