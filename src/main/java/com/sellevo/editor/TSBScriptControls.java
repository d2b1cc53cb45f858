/*
 * A Swing panel holds a TSP script name field and buttons to view, save, clear, export and import
 * the script, and talks to an instrument through a TSBIOConnection. actionPerformed either acts on
 * a button at once or fires a TSBEvent of type 12 with the button as source to the registered
 * listeners. stateChanged receives the replies: a type 13 event carries the script text back for
 * export, import or the start of a save, and later events drive the save exchange with the
 * instrument. The static scriptBuffer holds the text between the type 13 reply and saveScript. The
 * enabled state of the Save and View buttons blocks repeat requests until a reply event turns them
 * back on.
 */
package com.sellevo.editor;

import com.sellevo.editor.tsp.TSPFileView;
import com.sellevo.editor.tsp.TSPFilter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.event.EventListenerList;
import javax.swing.text.JTextComponent;

/** This class manages the TSP script management controls - saving, listing,
 *  and clearing.
 */
public class TSBScriptControls extends javax.swing.JPanel
                               implements TSBEventListener,
                                          ActionListener,
                                          ClipboardOwner {

    /**
     * saveState writes this number first and recallState compares against it, so a stream holding
     * any other number makes recallState throw before it changes any control.
     */
    private static final int VERSION = 1;

    private javax.swing.JButton btnSave;
    private javax.swing.JButton btnClear;
    private javax.swing.JButton btnExport;
    private javax.swing.JButton btnImport;
    private javax.swing.JButton btnList;
    private javax.swing.JPopupMenu popEdit;
    private javax.swing.JTextField txtScriptName;

    /**
     * Only the two-argument constructor sets this. While it is null, Import stays disabled and
     * importTSPScript refuses with a warning, because the import needs the parent's editor.
     */
    private com.sellevo.editor.TSBEmbedded myParent;
    /**
     * Taken from the toolkit when the panel is constructed. The popup Copy and Paste items use it,
     * with this panel registered as the clipboard owner.
     */
    private final Clipboard clip = getToolkit().getSystemClipboard();
    /**
     * Created on the first import or export and then reused by both, so the filters and the last
     * directory carry over between dialogs.
     */
    private javax.swing.JFileChooser chooser;
    /**
     * Stays null after the no-argument constructor until setInstChannel is called.
     * checkTSPScriptNotExist and saveScript call sendCommand on it.
     */
    private TSBIOConnection InstChannel;
    private final Logger logger = Logger.getLogger(TSBScriptControls.class.getName());
    /**
     * Holds the listeners that fireStateChanged notifies.
     */
    private final EventListenerList tsbListeners = new EventListenerList();
    /**
     * Static, so every instance shares one buffer. A type 13 save request fills it and saveScript
     * reads it later; an import also replaces it with the file text.
     */
    private static StringBuffer scriptBuffer = new StringBuffer();
    /**
     * This is a system property key, not a path. System.getProperty turns it into the user's home
     * directory, where the file chooser starts.
     */
    private static final String sysDefaultDir = "user.home";

    /** Basic Constructor.
     */
    public TSBScriptControls() {
        // Neither a channel nor a parent is set here, so Import starts disabled.
        initComponents();
    } // public TSBScriptControls()

    /** Connection only Constructor.
     * @param Channel Communication channel in use.
     */
    public TSBScriptControls(TSBIOConnection Channel) {
        InstChannel = Channel;
        myParent = null;
        initComponents();
    } // public TSBScriptControls(TSBIOConnection Channel)
    
    /** Connection and parent Constructor.
     * @param Channel Communication channel in use.
     * @param Parent Embedded editor in use.
     */
    public TSBScriptControls(TSBIOConnection Channel, TSBEmbedded Parent) {
        // Both fields must be set before initComponents runs, because it reads myParent to decide
        // whether Import starts disabled.
        InstChannel = Channel;
        myParent = Parent;
        initComponents();
    } // public TSBScriptControls(TSBIOConnection Channel, TSBEmbedded Parent)

    /** Callback for clipboard.  Currently does nothing.
     * @param c Clipboard
     * @param t Transferable
     */
    public void lostOwnership(Clipboard c, Transferable t) {
    }

    /** Toggle control buttons enable state.
     * @param enable Enable if <code>true</code>, otherwise disable.
     */
    public void toggleControl(boolean enable) {
        txtScriptName.setEnabled(enable);
        btnList.setEnabled(enable);
        btnClear.setEnabled(enable);
        btnExport.setEnabled(enable);
        // Without a parent, Import stays disabled whatever the flag says.
        if (null == myParent)
            btnImport.setEnabled(false);
        else
            btnImport.setEnabled(enable);

        btnSave.setEnabled(enable);
    } // public void toggleControl(boolean enable)
    
    /** Toggle control buttons enable state by examing the script running status.
     * @param isRunning  <code>true</code> if script is running, <code>false</code> if not running.
     */
    private void toggleControlScriptRunning(boolean isRunning) {
        // Only Save and View are changed here; the other controls keep their state. Each button is
        // set only when its current state differs from the target.
        boolean defaultToggle = !isRunning;
        if (btnSave.isEnabled() != defaultToggle) {
            btnSave.setEnabled(defaultToggle);
        }
        
        if (btnList.isEnabled() != defaultToggle) {
            btnList.setEnabled(defaultToggle);
        }
    }

    /** Initialize controls.
     */
    private void initComponents() {
        // Builds the popup menu, the name field, the buttons and the two rows. The action command
        // strings set below are the ones actionPerformed and stateChanged compare against.
        popEdit = new javax.swing.JPopupMenu();
        javax.swing.JMenuItem menuCopy = new javax.swing.JMenuItem();
        javax.swing.JMenuItem menuPaste = new javax.swing.JMenuItem();
        txtScriptName = new javax.swing.JTextField();
        btnSave = new javax.swing.JButton();
        btnList = new javax.swing.JButton();
        btnClear = new javax.swing.JButton();
        javax.swing.JLabel lblName = new javax.swing.JLabel();

        javax.swing.JPanel pNorth = new javax.swing.JPanel();
        javax.swing.JPanel pSouth = new javax.swing.JPanel();
        btnExport = new javax.swing.JButton();
        btnImport = new javax.swing.JButton();

        menuCopy.setMnemonic('C');
        menuCopy.setText("Copy");
        menuCopy.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuCopyActionPerformed(evt);
            }
        });

        popEdit.add(menuCopy);

        menuPaste.setMnemonic('P');
        menuPaste.setText("Paste");
        menuPaste.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuPasteActionPerformed(evt);
            }
        });

        popEdit.add(menuPaste);

        setBackground(java.awt.Color.white);
        this.setLayout(new BorderLayout(5, 3));
        java.awt.Dimension ptxtScriptName = new Dimension(400, 20);

        txtScriptName.setText("");
        txtScriptName.setColumns(50);
        txtScriptName.setPreferredSize(ptxtScriptName);
        txtScriptName.setMinimumSize(new java.awt.Dimension(100, 20));
        // No action command is set on the field, so pressing Enter sends an ActionEvent whose
        // command is the field's text. actionPerformed ignores it unless that text equals one of
        // the button command strings.
        txtScriptName.addActionListener(this);
        // An Enter or Tab key press also fires a type 18 event carrying the trimmed name.
        txtScriptName.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtScriptNameKeyPressed(evt);
            }
        });
        // Mouse presses on the field show or hide the Copy/Paste popup.
        txtScriptName.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                txtScriptNameMousePressed(evt);
            }
        });

        btnSave.setText("Save Script...");
        java.awt.Dimension pbtnSave = new Dimension(90, 22);
        btnSave.setPreferredSize(pbtnSave);
        btnSave.setMinimumSize(pbtnSave);
        // stateChanged type 13 reads this string back from the event's source button to decide
        // what to do with the returned script text.
        btnSave.setActionCommand("TSB_SAVE_SCRIPT");
        btnSave.addActionListener(this);

        btnList.setText("View Script");
        java.awt.Dimension pbtnList = new Dimension(90, 22);
        btnList.setPreferredSize(pbtnList);
        btnList.setMinimumSize(pbtnList);
        btnList.setActionCommand("TSB_SCRIPT_LIST");
        btnList.addActionListener(this);

        btnClear.setText("Clear");
        // Clear reuses the View button's Dimension object, so it gets the same 90x22 size.
        btnClear.setPreferredSize(pbtnList);
        btnClear.setMinimumSize(pbtnList);
        btnClear.setActionCommand("TSB_CLEAR_SCRIPT_CONTENT");
        btnClear.addActionListener(this);

        lblName.setHorizontalAlignment(SwingConstants.RIGHT);
        lblName.setText("TSP Script:");
        lblName.setHorizontalTextPosition(SwingConstants.CENTER);
        java.awt.Dimension plblName = new Dimension(80, 14);
        lblName.setPreferredSize(plblName);
        lblName.setMinimumSize(plblName);

        btnExport.setText("Export to PC...");
        java.awt.Dimension pbtnExport = new Dimension(90, 22);
        btnExport.setPreferredSize(pbtnExport);
        btnExport.setMinimumSize(pbtnExport);
        btnExport.setActionCommand("TSB_EXPORT_SCRIPT");
        btnExport.addActionListener(this);

        btnImport.setText("Import from PC...");
        java.awt.Dimension pbtnImport = new Dimension(90, 22);
        btnImport.setPreferredSize(pbtnImport);
        btnImport.setMinimumSize(pbtnImport);
        btnImport.setActionCommand("TSB_IMPORT_SCRIPT");
        btnImport.addActionListener(this);

        // myParent is still null here when either of the first two constructors was used.
        if (null == myParent)
            btnImport.setEnabled(false);

        // Top row: the right-aligned label, a 5-pixel gap, then the name field, which takes up the
        // rest of the width.
        pNorth.setLayout(new BoxLayout(pNorth, BoxLayout.X_AXIS));
        pNorth.add(lblName);
        pNorth.add(Box.createRigidArea(new Dimension(5,0)));
        pNorth.add(txtScriptName);


        pSouth.setLayout(new BoxLayout(pSouth, BoxLayout.X_AXIS));
        pSouth.add(Box.createRigidArea(new Dimension(5,0)));
        pSouth.add(btnExport);
        pSouth.add(Box.createRigidArea(new Dimension(5,0)));
        pSouth.add(btnImport);
        // The glue takes the spare width, so Export and Import sit at the left and Save, View and
        // Clear at the right, with a 25-pixel gap in front of Clear.
        pSouth.add(Box.createHorizontalGlue());
        pSouth.add(btnSave);
        pSouth.add(Box.createRigidArea(new Dimension(5,0)));
        pSouth.add(btnList);
        pSouth.add(Box.createRigidArea(new Dimension(25,0)));
        pSouth.add(btnClear);
        pSouth.add(Box.createRigidArea(new Dimension(5,0)));

        add(pNorth, BorderLayout.NORTH);
        add(pSouth, BorderLayout.SOUTH);
    } // private void initComponents()

    /** Save state information to an object stream
     * @param oos <code>ObjectOutputStream</code> to save state information.
     */
    public void saveState(ObjectOutputStream oos) throws IOException {
        // Writes the version, then the enabled flags in the order Save, Clear, Export, View, then
        // the name text. recallState reads them back in this exact order, and Import's state is
        // not stored.
        oos.writeInt(VERSION);
        oos.writeBoolean(btnSave.isEnabled());
        oos.writeBoolean(btnClear.isEnabled());
        oos.writeBoolean(btnExport.isEnabled());
        oos.writeBoolean(btnList.isEnabled());
        oos.writeUTF(txtScriptName.getText());
    } // public void saveState(ObjectOutputStream oos)
    
    /** Recall state information from an object stream
     * @param ois <code>ObjectInputStream</code> to recall state information.
     */
    public void recallState(ObjectInputStream ois) throws IOException,
                                                          ClassNotFoundException {
        // The version is read and checked before anything else, so a mismatch throws an
        // IOException with every control left as it was.
        int ver = ois.readInt();
        if (VERSION != ver) {
            throw new IOException("Incorrect version (" + ver + ") in stream data");
        }
        btnSave.setEnabled(ois.readBoolean());
        btnClear.setEnabled(ois.readBoolean());
        btnExport.setEnabled(ois.readBoolean());
        btnList.setEnabled(ois.readBoolean());
        // readUTF pairs with the writeUTF in saveState.
        txtScriptName.setText(ois.readUTF());
    } // public void recallState(ObjectInputStream ois)

    /** Detect 'Enter' or 'Tab' key.
     */
    private void txtScriptNameKeyPressed(java.awt.event.KeyEvent evt) {
        // The event carries getScriptName(), which is the trimmed text.
        if((evt.getKeyCode() == KeyEvent.VK_ENTER)
           || (evt.getKeyCode() == KeyEvent.VK_TAB))
            fireStateChanged(new TSBEvent(getScriptName(), 18));
    } // private void txtScriptNameKeyPressed(java.awt.event.KeyEvent evt)

    /** Show the edit popup on a non-left mouse button.
     */
    private void txtScriptNameMousePressed(java.awt.event.MouseEvent evt) {
        // A press with any button other than the left one shows the popup at the click point if it
        // is hidden; every other press hides it. Setting the invoker lets the Copy and Paste
        // handlers find the field.
        if((evt.getButton() != MouseEvent.BUTTON1)
            && !popEdit.isVisible()) {
                popEdit.setInvoker(txtScriptName);
                popEdit.show(evt.getComponent(), evt.getX(), evt.getY());
        }
        else
            popEdit.setVisible(false);
    } // private void txtScriptNameMousePressed(java.awt.event.MouseEvent evt)

    /** Handle copy on pop menu.
     */
    private void menuCopyActionPerformed(java.awt.event.ActionEvent evt) {
        // Copies the selected text, or the whole text when nothing is selected. If the invoker is
        // not a text component, an empty string is copied.
        String select = "";
        Component contents = popEdit.getInvoker();
        if(contents instanceof JTextComponent) {
              select = ((JTextComponent)contents).getSelectedText();
            if(select == null) select = ((JTextComponent)contents).getText();
        }
        clip.setContents(new StringSelection(select), this);
    } // private void menuCopyActionPerformed(java.awt.event.ActionEvent evt)

    /** Handle paste on pop menu.
     */
    private void menuPasteActionPerformed(java.awt.event.ActionEvent evt) {
        Component contents = popEdit.getInvoker();
        // Only string clipboard content is used. It is inserted at the caret, and a selection is
        // not replaced. Any failure, including a bad caret offset, is printed and ignored.
        Transferable selection = clip.getContents(this);
        if((selection != null)
           && selection.isDataFlavorSupported(DataFlavor.stringFlavor)) {
            try {
                String source = (String)selection.getTransferData(DataFlavor.stringFlavor);
                if(contents instanceof JTextComponent) {
                    JTextComponent text = (JTextComponent)contents;
                    int i = text.getCaretPosition();
                    text.getDocument().insertString(i, source, null);
                }
            } catch(Exception e) { e.printStackTrace();}
        }
    } // private void menuPasteActionPerformed(java.awt.event.ActionEvent evt)
    
    /** Import TSP script from PC machine.
     */
    private void importTSPScript() {
        // Import needs the parent's editor, so without one it only shows a warning.
        if (null == myParent) {
            JOptionPane.showMessageDialog(this,
                "Import not supported!",
                "Message",
                JOptionPane.WARNING_MESSAGE);
            return;
        }
        
        // Sets up the chooser on first use; exportTSPScript shares it. Filters are added from the
        // last entry of fileTypes to the first, and empty entries are skipped. The accept-all
        // filter is switched off, so getFileFilter always returns a TSPFilter for the cast below.
        if(chooser == null) {
            String curDir = System.getProperty(sysDefaultDir);
            chooser = new javax.swing.JFileChooser(curDir);
            // i runs from the array length down to 1 and indexes i - 1, so every entry is visited
            // once.
            for (int i = TSPFileView.fileTypes.length; i > 0; i--) {
                if(TSPFileView.fileTypes[i -1].length() > 0)
                    chooser.addChoosableFileFilter(new TSPFilter(TSPFileView.fileTypes[i - 1]));
            }
            chooser.setAcceptAllFileFilterUsed(false);
            chooser.setFileView(new TSPFileView());
        }
        int state = chooser.showDialog(this, "Import");
        if(state == JFileChooser.APPROVE_OPTION) {
            java.io.File file = chooser.getSelectedFile();
            // When the chosen name has no extension, the first extension of the selected filter is
            // appended. For example, a name "demo" with a filter whose Ext[0] is "abc" becomes
            // "demo.abc".
            if(TSPFilter.getExtension(file) == null) {
                // Warns when the dialog was approved with an empty file name.
                if (file.getName().length() == 0) {
                    JOptionPane.showMessageDialog(this,
                        "Enter a TSP script name to import.",
                        "Message",
                        JOptionPane.WARNING_MESSAGE);
                }

                String path = file.getAbsolutePath() + "." +
                      ((TSPFilter)chooser.getFileFilter()).Ext[0];
                file = new File(path);
            }
            
            // The inner try shows any read failure in a dialog and returns. Its finally closes the
            // reader, and the outer catch absorbs an IOException thrown by that close.
            BufferedReader scrIn = null;
            try {
                try {
                    scrIn = new BufferedReader(new FileReader(file));

                    // Replaces the shared static buffer with the text read from the file.
                    scriptBuffer = new StringBuffer("");

                    String line;
                    
                    TSBStyledEditor tspEditor = myParent.getEditor();
                    // The editor is cleared before reading, so if the read fails the editor is
                    // left empty.
                    tspEditor.setText("");
                    
                    for(line = scrIn.readLine(); line != null; line = scrIn.readLine()) {
                        // readLine strips "\n", "\r" and "\r\n", and one "\n" is added back, so
                        // the text always uses "\n" and ends with one. For example, "a\r\nb"
                        // becomes "a\nb\n".
                        scriptBuffer.append(line).append("\n");
                    }
                    scrIn.close();

                    tspEditor.setText(scriptBuffer.toString());
                    
                    // The script name is the file name without its last extension: "my.test.abc"
                    // gives "my.test", and a name with no dot is used whole.
                    int index = file.getName().lastIndexOf('.');
                    if (index >= 0) {
                        this.setScriptName(file.getName().substring(0, index));
                    }
                    else
                        this.setScriptName(file.getName());

                    // The imported text is only in the editor and the name field; nothing is sent
                    // to the instrument here.
                    JOptionPane.showMessageDialog(this,
                        "You need to 'Save' this script before you can 'Run' it.",
                        "Message",
                        JOptionPane.WARNING_MESSAGE);
                }
                catch (Exception e) {
                    JOptionPane.showMessageDialog(this,
                        "Import TSP script error: " + e.getMessage(),
                        "Error Message",
                        JOptionPane.ERROR_MESSAGE);
                    return;
                }
                finally {
                    if (null != scrIn)
                        scrIn.close();
                }
            }
            catch (IOException e) {
                return;
            }
         } // if (state == JFileChooser.APPROVE_OPTION)
    }

    /** Export TSP script to PC machine.
     * @param scriptName  Script name to export to.
     * @param scriptBuffer Script buffer to export.
     */
    private void exportTSPScript(String scriptName, String scriptBuffer) {
        // Same lazy chooser setup as in importTSPScript, since the two methods share the chooser.
        if(chooser == null) {
            String curDir = System.getProperty(sysDefaultDir);
            chooser = new javax.swing.JFileChooser(curDir);
            for (int i = TSPFileView.fileTypes.length; i > 0; i--) {
                if(TSPFileView.fileTypes[i - 1].length() > 0)
                    chooser.addChoosableFileFilter(new TSPFilter(TSPFileView.fileTypes[i - 1]));
            }
            chooser.setAcceptAllFileFilterUsed(false);
            chooser.setFileView(new TSPFileView());
        }
        // The approve button of the shared chooser is labelled "Save" for export.
        int state = chooser.showDialog(this, "Save");
        if(state == JFileChooser.APPROVE_OPTION) {
            java.io.File file = chooser.getSelectedFile();
            logger.log(Level.INFO, "Path " + file.getAbsolutePath());
            if(TSPFilter.getExtension(file) == null) {
                if (file.getName().length() == 0) {
                    JOptionPane.showMessageDialog(this,
                        "Enter a TSP script name to export.",
                        "Message",
                        JOptionPane.WARNING_MESSAGE);
                }
                String path  = file.getAbsolutePath() + "." +
                      ((TSPFilter)chooser.getFileFilter()).Ext[0];
                file = new File(path);
            }
            
            // n is the index of the chosen option, so only 0 ("OK") goes on. Cancel or closing the
            // dialog (-1) clears the selection and returns without writing.
            if(file.exists() == true) {
                Object selection[] = {"OK", "Cancel"};
                int n = JOptionPane.showOptionDialog(this,
                    file.getName() + " will be overwritten.",
                    "Overwrite TSB File Confirmation",
                    JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    selection,
                    selection[0]);

                if(n != 0) {
                    chooser.setSelectedFile(null);
                    return;
                }
            }

            // FileWriter writes the text unchanged, using the platform default charset. The inner
            // catch reports failures and returns; the outer catch absorbs an IOException thrown by
            // the second close.
            FileWriter out = null;
            try {
                try {
                    out = new FileWriter(file);
                    out.write(scriptBuffer);
                    out.close();
                }
                catch (Exception e) {
                    JOptionPane.showMessageDialog(this,
                    "Export TSP script error: " + e.getMessage(),
                    "Error Message",
                    JOptionPane.ERROR_MESSAGE);
                    return;
                }
                finally {
                    if (null != out) {
                        out.close();
                    }
                }
            }
            catch (IOException e) {
            }
            
            // Reached after a successful write or when only the close fails, because the inner
            // catch returns on any other error.
            logger.log(Level.INFO, "Save file: "+ file.getName() + ".");
        }
        else
            logger.log(Level.INFO, "Cancelled by user.");

        // Clears the chosen file so the next dialog does not open with the previous name filled
        // in.
        chooser.setSelectedFile(null);
    } // private void exportTSPScript(String scriptName, String scriptBuffer)

    /** Check that the script does not already exist.
     * @param scriptName Script file name to check.
     */
    private void checkTSPScriptNotExist(String scriptName) {
        // Every '#' is replaced by the script name. On the instrument, the command prints an echo
        // line and searches script.user.catalog() for the name. It then prints a CONFIRM NON-EXIST
        // line ending in the name when no global of that name exists, in "~~TSB~~GLOBAL" when the
        // global exists but is not in the catalog, and in "~~TSB~~FAILED" when it is in the
        // catalog.
        StringBuffer cmdScriptExist =
            new StringBuffer(" local name=\"#\"  local found=0  " +
            "print(\"ECHO USER SCRIPT CONFIRM NON-EXIST\") " +
            " for n in script.user.catalog()  do  m= n .. \"\" " +
            " if (m==name) then  found=1  break  end  end  " +
            "local notinGlobal=(#==nil)  if (notinGlobal) " +
            " then  print(\"TSB~~ECHO~~OFF SCRIPT CONFIRM NON-EXIST ====# \") " +
            " else  if (found==0) then  print(\"TSB~~ECHO~~OFF SCRIPT CONFIRM NON-EXIST ====# ~~TSB~~GLOBAL\")" +
            "else print(\"TSB~~ECHO~~OFF SCRIPT CONFIRM NON-EXIST ====# ~~TSB~~FAILED\") " +
            " end  end");
        
        cmdReplaceScriptName(cmdScriptExist, scriptName);
        // Sends the existence check with the name filled in. The reply is expected to come back as
        // a later event that stateChanged handles.
        InstChannel.sendCommand(cmdReplaceScriptName(cmdScriptExist,
                                                         scriptName));
    } // private void checkTSPScriptNotExist(String scriptName)

    /** Utility function to substitute the script name in command strings.
     * @param cmdScriptExist Command string to modify.
     * @param scriptName String to substitute in the command string.
     * @return The modified command string.
     */
    private String cmdReplaceScriptName(StringBuffer cmdScriptExist,
                                        String scriptName) {
        // Replaces '#' markers one at a time, searching again from the start after each
        // replacement, and changes the passed buffer in place. The loop runs while the index is
        // above 0, and both command strings begin with a character other than '#'. For example,
        // name="#" with "abc" gives name="abc".
        int index = cmdScriptExist.indexOf("#");
        while(index > 0) {
            cmdScriptExist.replace(index, index + 1, scriptName);
            index = cmdScriptExist.indexOf("#");
        }
        return cmdScriptExist.toString();

    }

    /** Save script to the instrument.
     * @param scriptName Script file name to save to.
     * @param scriptBuffer Source buffer to write.
     */
    private void saveScript(String scriptName, StringBuffer scriptBuffer) {

        // An empty name gets an error dialog and nothing is sent.
        if(scriptName.length() > 0) {
            // Clearing the error queue first means the check sent after endscript only sees errors
            // from this load.
            InstChannel.sendCommand("errorqueue.clear()");
            InstChannel.sendCommand("print(\"TSB ECHO USER SCRIPT SCRIPT.SAVE()\")");
            // Lines sent between "loadscript name" and "endscript" form the script body.
            InstChannel.sendCommand("loadscript " + scriptName);

            String cmd = "";
            boolean communicationIsOK = true;
            int position = 0;
            // While more than 1024 characters remain, a 1025-character window is cut back to its
            // last newline. For example, with 3000 characters and the last newline of the window
            // at index 1000, characters 0 to 999 are sent, position becomes 1001 and 1999 remain.
            int scriptLen = scriptBuffer.length();
            // Send the script in chunks, split at line ends.
            int sendScriptBufSize = 1024;
            while(scriptLen > 0) {
                if(scriptLen <= sendScriptBufSize) {
                    // Once 1024 characters or fewer remain, they are sent whole, including any
                    // trailing newline.
                    cmd = scriptBuffer.substring(position);
                    InstChannel.sendCommand(cmd);
                    scriptLen = 0;
                } else
                {
                    cmd = scriptBuffer.substring(position,
                                                 position + sendScriptBufSize +1);
                    // The newline marks the cut point and is not included in the sent chunk;
                    // position moves past it.
                    int i = cmd.lastIndexOf("\n");
                    
                    if(i >= 0) {
                        cmd = cmd.substring(0, i);
                        InstChannel.sendCommand(cmd);

                        position = position + i + 1;
                        scriptLen = scriptLen - i - 1;
                   } else {
                        // A window of 1025 characters with no newline holds a line that cannot be
                        // split at a line end. The load is aborted, an abort marker is printed,
                        // and the save check is skipped.
                        JOptionPane.showMessageDialog(this, "Script line too long, abort.",
                            "Error Message",
                            JOptionPane.ERROR_MESSAGE);
                        InstChannel.sendCommand("abort");
                        InstChannel.sendCommand(
                                "print(\"TSB~~ECHO~~OFF SCRIPT ABORT\")");
                        communicationIsOK = false;
                        break;
                    }
                }
            } // while(scriptLen > 0)

            if(communicationIsOK) {
                // Closes the loadscript block opened above.
                InstChannel.sendCommand("endscript\n");

                // On the instrument: when localnode.showerrors is 0, every queued error is
                // printed. If there were errors or the global is nil, a SCRIPT.SAVE() line ending
                // in "~~TSB~~FAILED" is printed; otherwise name.save() is called and the line is
                // printed without that suffix.
                StringBuffer checkSave =
                    new StringBuffer("local se=localnode.showerrors "
                    + "local num=0 local fail=0  if (se==0) then num=errorqueue.count end " +
                    "if (num>0) then fail=1 end " +
                    "while (num>0) do print(errorqueue.next()) num=num-1 end  " +
                    "if (fail>0 or #==nil) then  print(\"TSB~~ECHO~~OFF SCRIPT SCRIPT.SAVE() ====# ~~TSB~~FAILED\")" +
                    "  else  #.save()  print(\"TSB~~ECHO~~OFF SCRIPT SCRIPT.SAVE() ====# \") " +
                    " end");
                
                InstChannel.sendCommand(cmdReplaceScriptName(checkSave,
                                                                 scriptName));
            } // if communicationIsOK
        } // if(scriptName.length() > 0)
        else {
            JOptionPane.showMessageDialog(this,
                "Please assign a script name before saving to non-volatile memory.",
                "Error Message",
                JOptionPane.ERROR_MESSAGE);
        }
    } // private void saveScript(String scriptName, StringBuffer scriptBuffer)

    /** Reports current script name.
     * @return Script name as a <code>String</code>
     */
    public String getScriptName() {
        // Trims leading and trailing whitespace; an empty field gives an empty string.
        String scriptName = txtScriptName.getText();
        if(scriptName.length() > 0) {
            scriptName = scriptName.trim();
        }
        return scriptName;
    } // public String getScriptName()

    /** Sets the script name.
     * @param name <code>String</code> value to set the script name to.
     */
    public void setScriptName(String name) {
        // Only sets the text; no event is fired.
        txtScriptName.setText(name);
    } // public void setScriptName(String name)

    /** Reports communication channel in use.
     * @return Communication channel in use.
     */
    public TSBIOConnection getInstChannel() {
        return InstChannel;
    } // public TSBIOConnection getInstChannel()

    /** Set communication channel in use.
     * @param InstChannel  Communication channel to set to.
     */
    public void setInstChannel(
        TSBIOConnection InstChannel) {
        // Later sends from saveScript and checkTSPScriptNotExist use the new channel.
        this.InstChannel = InstChannel;
    } // public void setInstChannel(TSBIOConnection InstChannel)

    /** Register the listener for state change.
     * @param listener Object implementing the TSBEventListener interface.
     */
    public void addTSBEventListener(TSBEventListener listener) {
        // EventListenerList stores (class, listener) pairs, and fireStateChanged walks those
        // pairs.
        tsbListeners.add(TSBEventListener.class, listener);
    } // public void addTSBEventListener(TSBEventListener listener)

    /** Unregister the listener for state change.
     * @param listener  Object for which its interface was registered
     */
    public void removeTSBEventListener(TSBEventListener listener) {
        tsbListeners.remove(TSBEventListener.class, listener);
    } // public void removeTSBEventListener(TSBEventListener listener)

    /** Fire the state changed event.  This function does the iteration and
     *  firing off all registered listeners.
     */
    private void fireStateChanged(TSBEvent e) {
        Object[] listeners = tsbListeners.getListenerList();
        // Walks the pair array from the end in steps of 2, so the most recently added listener is
        // notified first. For [C, A, C, B], i = 2 notifies B, then i = 0 notifies A.
        for(int i = listeners.length - 2; i >= 0; i -= 2) {
            if(listeners[i] == TSBEventListener.class) {
                ((TSBEventListener)listeners[i + 1]).stateChanged(e);
            }
        }
    } // private void fireStateChanged(TSBEvent e)


    /**
     * Common event handler for script controls.
     * @param e Event to handle.
     */
    public void stateChanged(TSBEvent e) {

        // Each case below is chosen by the event's integer type; types not listed are ignored.
        int type = e.getEventType();
        TSBEvent event = null;
        JButton button;
        Object source = e.getSource();

        switch (type) {
            case 1:
                // Type 1: the View action disables View. While it is disabled, this re-enables it
                // and forwards the name as a type 4 event; otherwise the name is only copied into
                // the field.
                if(btnList.isEnabled() == true)
                    txtScriptName.setText(e.getName());
                else {
                    btnList.setEnabled(true);
                    event = new TSBEvent(e.getName(), 4);
                    fireStateChanged(event);
                }
                break;

            case 2:
                // Type 2 acts only while View is disabled: it re-enables View, fires type 5 with
                // the response, and reports that the script does not exist.
                if(btnList.isEnabled() == false) {
                    btnList.setEnabled(true);
                    event = new TSBEvent(e.getResponse(),
                                         5,
                                         e.getResponse());
                    fireStateChanged(event);
                    JOptionPane.showMessageDialog(this,
                        "Script " + e.getResponse() + " doesn't exist.",
                        "Error Message",
                        JOptionPane.ERROR_MESSAGE);
                }
                break;

            case 5:
                // Type 5 clears the field only when its trimmed text equals the response, and then
                // fires type 3 with that name.
                String name = e.getResponse();
                if(txtScriptName.getText().trim().equals(name)) {
                    txtScriptName.setText("");
                    event = new TSBEvent(name, 3);
                    fireStateChanged(event);
                }
                break;

            // Type 6 disables Save and View.
            case 6:
                // Script is running.  Disable saving and viewing.
                toggleControlScriptRunning(true);
                break;

            // Types 7 and 11 enable Save and View again.
            case 7:
            case 11:
                // Re-enable saving and viewing.
                toggleControlScriptRunning(false);
                break;

            // Type 8 enables Save and View again.
            case 8:
                // Re-enable saving and viewing.
                toggleControlScriptRunning(false);
                break;

            // Type 13 expects a JButton source and reads its action command; any other source
            // throws, and the exception is logged. Save disables its button until a reply event
            // enables it again, stores the text in the shared buffer and sends the existence
            // check. Export writes the text to a file. Import does not use the text.
            case 13:
                try {
                    button = (JButton)source;
                    String cmdName = button.getActionCommand();
                    if(cmdName.equals("TSB_SAVE_SCRIPT")) {
                        button.setEnabled(false);
                        scriptBuffer = new StringBuffer(e.getResponse());
                        checkTSPScriptNotExist(getScriptName());
                    }

                    // From import and export script.
                    else if(cmdName.equals("TSB_EXPORT_SCRIPT"))  {
                        exportTSPScript(getScriptName(), e.getResponse());
                    }
                    else if(cmdName.equals("TSB_IMPORT_SCRIPT")) {
                        importTSPScript();
                    }
                } catch (Exception ex) {
                    logger.log(Level.SEVERE, "Error get script content", ex);
                }
                break;

            case 14:
                // Type 14 saves the shared buffer under the name carried in the response.
                saveScript(e.getResponse(), scriptBuffer);
                break;

            case 15:
                // Type 15 asks before overwriting. On cancel it enables Save again, selects the
                // name for editing and returns; on OK it saves.
                int result =
                    JOptionPane.showConfirmDialog(this,
                    "Script " + e.getResponse() + " will be overwritten",
                    "Script Overwrite Confirmation",
                    JOptionPane.OK_CANCEL_OPTION);

                if(result != JOptionPane.OK_OPTION) {
                    if(btnSave.isEnabled() == false) {
                        btnSave.setEnabled(true);
                        txtScriptName.requestFocus();
                        txtScriptName.selectAll();
                    }
                    return;
                }

                saveScript(e.getResponse(), scriptBuffer);
                break;

            case 16:
            case 17:
                // Types 16 and 17 only enable Save again.
                if(btnSave.isEnabled() == false)
                    btnSave.setEnabled(true);
                break;

            case 19:
                // Type 19 reports the rejected name, selects the name field's text and enables
                // Save again. It is the last case, so no break is needed.
                JOptionPane.showMessageDialog(this,
                    "\"" + e.getResponse() + "\" cannot be used as a script name.",
                    "Wrong Script Name Error",
                    JOptionPane.ERROR_MESSAGE);
                txtScriptName.requestFocus();
                txtScriptName.selectAll();
                if(btnSave.isEnabled() == false)
                    btnSave.setEnabled(true);
        } // switch (type)
    } // public void stateChanged(TSBEvent e)

    /** Handle source object.
     * @param e Action event source.
     */
    public void actionPerformed(ActionEvent e) {

        // Dispatches on the command string; any command not matched here, such as field text sent
        // by Enter, does nothing.
        String cmdName = e.getActionCommand();
        TSBEvent event = null;

        if(cmdName.equals("TSB_SCRIPT_LIST")) {
            String scriptName = getScriptName();
            if(scriptName.length() > 0) {
                // View stays disabled until a type 1 or 2 reply enables it again, which blocks
                // repeat requests. displayScript is called statically on TSBEmbedded.
                btnList.setEnabled(false);
                TSBEmbedded.displayScript(scriptName);
            } else
                JOptionPane.showMessageDialog(this,
                    "Please specify a script name before loading content from non-volatile memory.",
                    "Error Message",
                    JOptionPane.ERROR_MESSAGE);
        }

        // From import and export script.
        else if(cmdName.equals("TSB_EXPORT_SCRIPT")) {
            // The button is the event source, so a type 13 reply with this source can read its
            // action command back. Import is handled the same way below.
            event = new TSBEvent(btnExport, 12);
            fireStateChanged(event);
        }

        else if(cmdName.equals("TSB_IMPORT_SCRIPT")) {
            event = new TSBEvent(btnImport, 12);
            fireStateChanged(event);
        }
        
        // Validate the script name before requesting the content.
        else if(cmdName.equals("TSB_SAVE_SCRIPT")) {
            // The name must start with a letter and continue with letters, digits or underscores,
            // and be at most 235 characters. "abc_1" passes, while "1abc", "a b" and a
            // 236-character name are rejected. Such a name cannot contain '#' or a quote, so it
            // can be put into the command text as is.
            String scriptName = getScriptName();
            if ((0 == scriptName.length()) ||
                (false == scriptName.matches("[a-zA-Z]+[a-zA-Z0-9_]*"))) {
                JOptionPane.showMessageDialog(this,
                    "Please assign a valid script name before saving to non-volatile memory.",
                    "Error Message",
                    JOptionPane.ERROR_MESSAGE);
                return;
            } else if(scriptName.length() > 235) {
                JOptionPane.showMessageDialog(this,
                    "Script name is too long.  Must be less than 236 characters.",
                    "Error Message",
                    JOptionPane.ERROR_MESSAGE);
                return;
            }
            event = new TSBEvent(btnSave, 12);
            fireStateChanged(event);
        }

        else if(cmdName.equals("TSB_CLEAR_SCRIPT_CONTENT")) {
            // Clear only empties the name field and fires type 3 with the field as source; nothing
            // is sent to the instrument.
            txtScriptName.setText("");

            event = new TSBEvent(txtScriptName, 3);
            fireStateChanged(event);
        }
    } // public void actionPerformed(ActionEvent e)

    /** Report reference to button <code>JButton</code>.
     * @return Reference to button.
     */
    public javax.swing.JButton getBtnSave() {
        // The getters return the panel's own components, so callers can change their text or
        // enabled state directly.
        return btnSave;
    } // public javax.swing.JButton getBtnSave()

    /** Report reference to button <code>JButton</code>.
     * @return Reference to button.
     */
    public javax.swing.JButton getBtnClear() {
        return btnClear;
    } // public javax.swing.JButton getBtnClear()

    /** Report reference to button <code>JButton</code>.
     * @return Reference to button.
     */
    public javax.swing.JButton getBtnExport() {
        return btnExport;
    } // public javax.swing.JButton getBtnExport()

    /** Report reference to button <code>JButton</code>.
     * @return Reference to button.
     */
    public javax.swing.JButton getBtnList() {
        return btnList;
    } // public javax.swing.JButton getBtnList()

    /** Report reference to object <code>JTextField</code>.
     * @return Reference to object <code>JTextField</code>.
     */
    public javax.swing.JTextField getTxtScriptName() {
        return txtScriptName;
    } // public javax.swing.JTextField getTxtScriptName()
}
