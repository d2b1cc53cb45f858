/*
 * A Swing script-editor panel that builds on TSBEmbedded and adds a narrow column with a login
 * button and a Help button at the east side of the script controls. It works through a shared
 * Unit. DMM calls from the script tree are forwarded to box.DMM, and the login button is handed to
 * the Unit to set up and act on. Help opens a page whose address is built from Unit.HelpFileURL
 * and box.IPAddress. The third constructor attaches the connection before initComponents, which
 * sends a command through it when editing is enabled. restore and the getters let the editor's
 * script list, selection and text be saved and put back.
 */
package Series3700;

import com.sellevo.editor.DMMInterface;
import com.sellevo.editor.TSBEmbedded;
import com.sellevo.editor.TSBIOConnection;
import com.sellevo.editor.TSBScriptDirectory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.net.URI;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * A GUI class for controlling the TSB functionality and associated GUI components.
 */
public final class ScriptEditorPanel extends TSBEmbedded implements DMMInterface {
    private Unit box;

    private final Logger logger = Logger.getLogger(ScriptEditorPanel.class.getName());
    private JButton btnLogin;
    private JPanel loginPanel;

    /**
     * Creates a new form ScriptEditorPanel
     */
    public ScriptEditorPanel() {
        // The no-argument form makes its own Unit, as used by main for a GUI-only run.
        this.box = new Unit();
        this.setTheme();
        initComponents();
    }

    public ScriptEditorPanel(Unit box) {
        this.box = box;
        this.setTheme();
        initComponents();
    }

    public ScriptEditorPanel(Unit box, TSBIOConnection connection) {
        this.box = box;
        this.InstChannel = connection;
        // The panel registers itself as the connection's change listener before the components are
        // built.
        this.InstChannel.setChangeListener(this);
        this.setTheme();
        initComponents();
    }

    public void lostOwnership(Clipboard clipboard, Transferable contents) {
    }

    /**
     * Forwarded only when box.DMM_ON is set; otherwise the call does nothing.
     */
    public void setDMMMeasure(boolean set) {
        if (box.DMM_ON) {
            box.DMM.set_dmm_measure(set);
        }
    }

    public void clearDMMMeasureFlag() {
        if (box.DMM_ON) {
            box.DMM.clear_Measure_flag();
        }
    }

    public void set_reset_button_status(boolean enable) {
        box.SysConfig.set_reset_button_state(enable);
    }

    private void setTheme() {
        // Sets the theme first, then switches to the Metal look and feel and refreshes this
        // panel's component tree. Any failure is logged and the panel is still built.
        MetalLookAndFeel.setCurrentTheme(new ProjectTheme());
        try {
            UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
            SwingUtilities.updateComponentTreeUI(this);
        } catch (Exception e) {
            if (INST.GlobalLoggingEnable) logger.log(Level.SEVERE, "Exception set theme. ", e);
        }
    }

    /**
     * Refreshes the user script name list.
     */
    public void syncUserScriptList()
    {
        getUserScriptList();
    }

    /**
     * Controls editor script tree and interactive buttons
     *
     * @param isEnable enable
     */
    public void toggleScriptEditorControl(boolean isEnable) {
        //clear error queue
        if (isEnable) {
            // This Lua snippet reads errorqueue.count and prints and removes one entry per pass
            // until the count reaches zero. This empties the instrument's error queue before the
            // script list is reloaded.
            String clearCMD = "local num=errorqueue.count  while (num>0) do  print(errorqueue.next())  num=num-1  end ";
            InstChannel.sendCommand(clearCMD);
            getUserScriptList();
        }

        // The base class toggle runs in both cases, so disabling skips only the queue drain and
        // the list refresh.
        super.toggleControl(isEnable);
    }

    /**
     * Initializes the GUI component
     */
    @Override
    public void initComponents() {
        // The base components must exist first, since the script tree and the control container
        // are fetched from the base class below.
        super.initComponents();
        this.getScriptTree().register_dmm_handler(this);
        loginPanel = new JPanel();
        btnLogin = new JButton();

        loginPanel.setBackground(Color.WHITE);
        // The column is 100 pixels wide. Its two 80 by 20 buttons are stacked top to bottom with a
        // 3-pixel rigid gap between them.
        Dimension dimension = new Dimension(100, 0);
        loginPanel.setPreferredSize(dimension);
        loginPanel.setLayout(new BoxLayout(loginPanel, BoxLayout.Y_AXIS));
        loginPanel.setBorder(BorderFactory.createEmptyBorder(3, 5, 2, 0));

        // The Unit sets up the login button before its size and listener are applied.
        box.toggleLoginBtn(btnLogin);
        Insets insets = new Insets(2, 0, 2, 0);
        btnLogin.setMargin(insets);
        Dimension btndimension = new Dimension(80, 20);
        btnLogin.setPreferredSize(btndimension);
        btnLogin.setMaximumSize(btndimension);
        btnLogin.setMinimumSize(btndimension);
        btnLogin.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnLoginActionPerformed(evt);
            }
        });
        loginPanel.add(btnLogin);

        loginPanel.add(Box.createRigidArea( new Dimension(0,3)));

        JButton btnHelp = new JButton();

        btnHelp.setFont(Utility.Arial_11);
        btnHelp.setForeground(Utility.LABEL_BLUE);
        btnHelp.setText("Help");
        Dimension btnHelpdimension = new Dimension(80, 20);
        btnHelp.setPreferredSize(btnHelpdimension);
        btnHelp.setMinimumSize(btnHelpdimension);
        btnHelp.setMaximumSize(btnHelpdimension);

        btnHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnHelpActionPerformed(evt);
            }
        });
        loginPanel.add(btnHelp);

        this.getScriptControlContainer().add(loginPanel, BorderLayout.EAST);

        // Editing starts enabled unless box.ViewOnly is set. Enabling also drains the error queue
        // through InstChannel.
        toggleScriptEditorControl(!(box.ViewOnly));

        // Either of these two mode flags hides the save-to-USB button, provided the tree exists.
        if (box.series_707B_mode || box.series_708B_mode) {
            TSBScriptDirectory scriptTree = this.getScriptTree();
            if (null != scriptTree)
                scriptTree.hide_btnSaveScript2USB();
        }

    }

    private void btnLoginActionPerformed(java.awt.event.ActionEvent evt) {
        // Passes the clicked button to the Unit, which carries out the login.
        box.instLogin((JButton) evt.getSource());
    }

    private void btnHelpActionPerformed(ActionEvent evt) {
        if(null != box) {
            StringBuffer help_url = new StringBuffer(Unit.HelpFileURL);
            // delete series number for Series 707B/708B
            if (box.series_707B_mode || box.series_708B_mode) {
                String series = "Series3700";
                int serIdx = help_url.indexOf(series);
                if (serIdx != -1) {
                    // The first "Series3700" is removed together with the one character after it,
                    // so "a/Series3700/b#c" becomes "a/b#c".
                    help_url = help_url.delete(serIdx, serIdx + series.length() + 1);
                }
            }
            // The first "#" is replaced by box.IPAddress and "#TSB" is appended. Continuing the
            // example, "a/b#c" becomes "a/b", then the address, then "c#TSB".
            int ind = help_url.indexOf("#");
            help_url.replace(ind, ind+1, box.IPAddress);
            help_url.append("#TSB");

            if(Desktop.isDesktopSupported()) {
                Desktop desktop=Desktop.getDesktop();
                try {
                    desktop.browse(new URI(help_url.toString()));
                } catch(Exception ex) {
                    // browsing failed, fall back to the unit's help popup
                    logger.log(Level.INFO, "Help file not found.");
                    box.popupHelp(help_url.toString());
                }
            } else {
                // Without desktop support, the Unit's help popup is used directly.
                box.popupHelp(help_url.toString());
            }
        }
    }

    /**
     * Application entry for testing GUI only
     */
    public static void main(String[] args) {
        // Builds the panel on the event dispatch thread with a fresh Unit, for viewing the layout
        // without an instrument.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                ScriptEditorPanel dialog = new ScriptEditorPanel();
                dialog.setSize(700, 500);
                dialog.setVisible(true);
                JFrame frame = new JFrame();
                frame.add(dialog);
                frame.setVisible(true);
            }
        });
    }

    public Unit getUnit() {
        return box;
    }

    public void setUnit(Unit unit) {
        this.box = unit;
    }

    public JButton getBtnLogin() {
        return btnLogin;
    }

    public TSBEmbedded getTSBEditor() {
        return this;
    }

    public JPanel getLoginPanel() {
        return loginPanel;
    }

    public TreeSet<String> getUserScriptsList () {
        TSBScriptDirectory scriptTree = getScriptTree();
        if (null != scriptTree)
            return scriptTree.getUserScriptsList();
        // With no script tree, an empty case-insensitive set is returned instead of null.
        return new TreeSet<String>(CASE_INSENSITIVE);
    }

    public String getUserSelectScript() {
        String scriptName = null;
        TSBScriptDirectory scriptTree = getScriptTree();
        if (null != scriptTree) {
            scriptName = scriptTree.getUserSelectScript();
        }
        // Stays null when there is no script tree.
        return scriptName;
    }

    public void restore (TreeSet<String> scriptsList, String controlScriptName, String scriptSelect, StringBuffer script) {
        // The tree is repopulated only from a non-empty list. The saved selection is applied only
        // after that, and only when it is non-empty.
        if (null != scriptsList) {
            if (scriptsList.size() > 0) {
                if (null != getScriptTree()) {
                    getScriptTree().populateTree(scriptsList);
                    if ((null != scriptSelect)&&(scriptSelect.length()>0))
                        setScriptSelect(scriptSelect);
                }
                getUserScriptsList();
            }
        }

        // The control script name and the editor text are each restored on their own, whether or
        // not a list was given, and only when non-empty.
        if ((null != controlScriptName)&&(controlScriptName.length()>0)) {
            setControlScriptName(controlScriptName);
        }

        if ((null != script)&&(script.length() > 0)) {
            setEditorScript(script);
        }

    }
}
