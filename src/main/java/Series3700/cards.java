/*
 * Hosts a Swing applet that connects to an instrument over a TSB_IO channel and shows one of
 * several screens through a CardLayout: a per-slot switch card view, a script editor, a scan
 * builder, a DMM panel and a system configuration panel. init builds the widgets, and start
 * connects, trying a second address if the first fails, and wires the shared Unit held in box.
 * continueInitApplet builds only the screen for currentSlot, and finishInitApplet builds the other
 * screens and sets the box.initCardsDone flags that changeSlot and isActive wait on. updateSize,
 * adjustCardDisplay and syncCardDisplay size the card area, and stop saves editor and chart
 * settings into the ComponentCache record that restoreState reads back.
 */
package Series3700;

import com.sellevo.editor.TSBScriptDirectory;
import com.sellevo.editor.TSB_IO;
import com.sellevo.utility.GlobalHotKeyManager;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URI;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * init and start can run more than once on the same instance, and the Unit keeps its screens
 * between starts, so runAppletStart is what tells a first start from later ones and decides
 * whether panels are placed into their containers.
 */
public final class cards extends JApplet {

    /**
     * Per-address connection cache obtained in start; stop releases it and sets it to null, and it
     * also holds the saved editor record under the key "persist".
     */
    private ComponentCache components;
    /**
     * Instrument I/O channel taken from the cache in start; it is handed to the script editor
     * whenever a new one is built.
     */
    private TSB_IO instChannel;
    /**
     * Created at most once per start and shut down and cleared in stop, so the next start creates
     * a new one.
     */
    private PingThread ping = null;

    //variables
    private static final Logger logger = Logger.getLogger(cards.class.getName());
    /**
     * Set once initQueryAllChannelIds has run, so finishInitApplet does not repeat that query
     * after continueInitApplet has already made it for a card slot.
     */
    private boolean initCardAllChans = false;
    /**
     * Counts starts that got a connection; it is incremented before the load thread is created, so
     * a value of 1 or less in the init methods means the first start, when panels must be added to
     * their containers.
     */
    private int runAppletStart = 0;
    /**
     * Shared instrument model; init creates one on the first pass because initComponents reads
     * box.DMM_ON, and start then replaces it with the Unit held by the cache.
     */
    private Unit box = null;
    /**
     * Size recorded by the resize listener; updateSize uses its height once and then clears it.
     */
    private Dimension lastScreenSize = null;
    /**
     * Set from the switchPanelOn parameter in init; when true, initComponents adds a column of
     * screen buttons on the west side.
     */
    private boolean switchPanelOn = false;
    /**
     * CardLayout of appletPanel, choosing among the error, card, editor, scan, DMM and system
     * configuration screens.
     */
    private CardLayout all;
    /**
     * CardLayout of cardDisplayPanel, choosing which slot's panel is visible; entries are named
     * "card1" to "card6".
     */
    private CardLayout cl;
    /**
     * Overwritten by the appletWidth and appletHeight parameters in start and by each call to
     * updateSize.
     */
    private int AWidth = 1320; // width of applet panel
    private int AHeight = 1100; // height of applet panel
    /**
     * Names under which initComponents registers the screens in appletPanel. Index 0 is the card
     * view; indexes 1 to 4 are reached from screens 6 to 9 by subtracting 5, so screen 8 gives
     * index 3, "DMMSetting".
     */
    private final String[] displayPanels = {
        "cardsAll",
        "TSPEditor",
        "ScanBuilder",
        "DMMSetting",
        "SystemConfig"
    };
    /**
     * Screen selector: 0 to 5 index the six card slots, 6 is the script editor, 7 scan, 8 DMM and
     * 9 system configuration. -1 means no anchor was given, and continueInitApplet then picks a
     * default.
     */
    private int currentSlot = 0;
    /**
     * Last model string seen for each slot, with "0000" stored as "Empty" and "3798" as "Generic";
     * appletInitSlot compares the new model against it to decide whether the slot's panel must be
     * rebuilt.
     */
    private final String[] cardNames = {"Empty", "Empty", "Empty", "Empty", "Empty", "Empty"};
    private JPanel ABusDiagramPanel;
    private JPanel SysConfigPanel;
    private JPanel DMMPanel;
    private JPanel EditorPanel;
    private JPanel ScanPanel;
    private JPanel appletPanel;
    public JButton btnLogin;
    public JButton btnChanList;
    private JButton btnDMMConfig;
    private JButton btnOpenAll;
    private JButton btnOpenSlotAll;
    private JButton btnResetSlot;
    private JPanel cardControlPanel;
    private JPanel cardDisplayPanel;
    private JPanel cardPadPanel;
    private JScrollPane cardScroll;
    private JPanel cardWrapPanel;
    private JPanel chkPanel;
    private ButtonGroup closeBtnGroup;
    private JPanel jPanel2;
    private JLabel lblCardName;
    private JLabel lblError;
    private JLabel lblPseudo;
    private JTextArea txtCardDesc;
    public JRadioButton radioChanClose;
    public JRadioButton radioDMMClose;
    public JRadioButton radioExClose;
    public JRadioButton radioExSlotClose;
    /**
     * One panel per card slot, null until appletInitSlot builds it; each is cast to JPanel
     * wherever it is added to the deck or sized.
     */
    public final SwitchCard[] slotPanels = new SwitchCard[6];
    /**
     * Screen buttons, created only when switchPanelOn is set; index 0 is DMM, 1 to 6 the card
     * slots, 7 scan, 8 the editor and 9 the unit screen.
     */
    private final JButton[] slotButtons = new JButton[10];

    /**
     * Installed in init and uninstalled in destroy; finishInitApplet routes the HOT_KEY_F3 and
     * HOT_KEY_CTRL_F keys to the editor through it.
     */
    private GlobalHotKeyManager hotKeyManager;

    /**
     * Reads switchPanelOn before initComponents, because the screen button column is only built
     * when it is set. A value such as "1" turns it on, while "0" or a negative value leaves it
     * off; a non-number throws, is logged, and leaves it off.
     */
    @Override
    public void init() {

        try {
            String sString = getParameter("switchPanelOn");
            if (sString != null) {
                switchPanelOn = Integer.parseInt(sString) > 0;
                if (INST.GlobalLoggingEnable) {
                    logger.info("Switch Panel Show ON: " + switchPanelOn);
                }
            }
        } catch (Exception e) {
            if (INST.GlobalLoggingEnable) {
                logger.log(Level.SEVERE, "init failed, ", e);
            }
        }

        // The hot key manager is installed before the widgets are built and stays installed until
        // destroy.
        hotKeyManager = new GlobalHotKeyManager();
        hotKeyManager.install();
        super.init();
        // On the first pass a Unit must exist before initComponents runs, since that method reads
        // box.DMM_ON to decide whether to build the DMM button and the DMM radio.
        if (runAppletStart < 1) {
            box = new Unit();
            INST.initInstrument();
        }
        initComponents();
        all = (CardLayout) appletPanel.getLayout();

    }

    /**
     * Connects and wires shared state, then leaves the rest of the build to an AppletLoadThread.
     * If neither address connects, the error screen is shown and nothing else is set up, so
     * runAppletStart is not incremented and no ping thread is made.
     */
    @Override
    public void start() {
        if (INST.GlobalLoggingEnable) {
            logger.info("Start.");
        }
        super.start();

        // get connection
        String sIP1;
        // The port is fixed at 5632; only the address comes from a parameter, with the loopback
        // address as the default when the parameter is missing or empty.
        String firstIP = "127.0.0.1";
        sIP1 = getParameter("address", firstIP);
        String sPort = "5632";

        // The cache is looked up by the first address and the port, even when the connection later
        // succeeds through address2.
        components = ComponentCache.getComponentCache(sIP1, Integer.parseInt(sPort));
        boolean isConnected = components.initializeConnection(sIP1, sPort);
        String sIPConnected = sIP1;
        // A second address is tried only when the first fails; sIPConnected records whichever one
        // was used so that the Unit is given that address.
        if (!isConnected) {
            sIPConnected = getParameter("address2", firstIP);
            isConnected = components.initializeConnection(sIPConnected, sPort);
        }

        if (isConnected == false) {

            showErrorPanel("Failed to connect to " + sIP1 + "  " + sPort + ".");

        } else {	// if no con. failed, then init card applet panel

            try {
                // The anchor is one leading character, a one-digit slot, then an optional tag. For
                // example "#3abc" gives slot 3 and tag "abc". "-1", or no digit after the leading
                // character, means no anchor was given.
                String sStr = getParameter("anchor", "-1");
                String sMagic = "";
                String sSub = "";
                if (!sStr.equals("-1") && sStr.length() > 1 && Character.isDigit(sStr.charAt(1))) {
                    sSub = sStr.substring(1);
                    currentSlot = Integer.parseInt(sSub.substring(0, 1));
                } else {
                    currentSlot = -1;
                }
                if ((currentSlot != -1) && (sSub.length() > 1)) {
                    sMagic = sSub.substring(1);
                }

                // A non-numeric width or height throws into the catch below and skips the rest of
                // this block, including the Unit wiring; the fallback after the catch covers the
                // missing AppletSubscriber in that case.
                String sString = getParameter("appletWidth");
                if (sString != null) {
                    AWidth = Integer.parseInt(sString);
                }
                sString = getParameter("appletHeight");
                if (sString != null) {
                    AHeight = Integer.parseInt(sString);
                }

                // Wires the cached Unit to this applet and this channel; the Unit's connection
                // manager is taken from the channel, and the ping thread is later built from the
                // same manager.
                instChannel = (TSB_IO) components.getInstIOConnection();
                box = components.getBox();
                box.InstChannel = instChannel;
                box.setConnectionManager(box.InstChannel.getConnectionManager());
                box.setIPAddress(sIPConnected);
                box.cardApplet = this;
                // A non-empty stored tag that equals the anchor's tag means the same session is
                // loading again, so the slot last chosen through changeSlot replaces the anchor's
                // slot. For example, a stored tag "abc", an anchor "#2abc" and a selectedSlot of 5
                // give currentSlot 5. Any other tag is stored for the next comparison.
                if (box.magicNumber.length() > 0 && box.magicNumber.equals(sMagic)) {
                    if (box.selectedSlot != -1) {
                        currentSlot = box.selectedSlot;
                    }
                } else {
                    box.magicNumber = sMagic;
                }
                // The AppletSubscriber is created once per Unit and reused across starts.
                if (box.appletInfo == null) {
                    box.appletInfo = new AppletSubscriber();
                    box.appletInfo.setUnit(box);
                }
                box.shellSubscriber = instChannel.getTSBSubscriber();
                // When topic registration fails, the user is warned and stop() shuts down the
                // pinger, the Unit and the cache.
                if (!box.registerTopics()) {
                    JOptionPane
                            .showMessageDialog(
                                    null,
                                    "Cannot connect to instrument.  Too many users?(Max of 2)\nMust restart web interface.",
                                    "Warning Message", JOptionPane.WARNING_MESSAGE);
                    this.stop();
                }
            } catch (Exception e) {
                if (INST.GlobalLoggingEnable) {
                    logger.log(Level.SEVERE, "Exception in parsing HTML parameters", e);
                }
            }

            // Fallback for when the parameter block threw before appletInfo was created.
            if (box.appletInfo == null) {
                // Mirrors the wiring the parameter block would have done, filling in only what is
                // still missing.
                box.appletInfo = new AppletSubscriber();
                box.appletInfo.setUnit(box);
                if (box.getConnectionManager() == null) {
                    box.setConnectionManager(box.InstChannel.getConnectionManager());
                }
                if (box.cardApplet == null) {
                    box.cardApplet = this;
                }
                // Polls every 100 ms until the instrument has sent its system information; the
                // loop ends only when SystemInfo is filled in or t.sleep throws, which is caught
                // and logged here.
                Timeout t = new Timeout(15000);
                try {
                    while (box.appletInfo.SystemInfo == null)// is system information received?
                    {
                        t.sleep(100);
                    }

                } catch (Exception e) {
                    if (INST.GlobalLoggingEnable) {
                        logger.log(Level.SEVERE, "Exception in waiting for Unit information", e);
                    }
                }

            }

            // Counted before the load thread is created, so runAppletStart is already 1 for any
            // read made during the first start's load.
            runAppletStart++;
            new AppletLoadThread(this);
            // The pinger is shared with the Unit through box.pinger; stop shuts it down and clears
            // the field so the next start makes a new one.
            if (ping == null) {
                ping = new PingThread(box.InstChannel.getConnectionManager());
                box.pinger = ping;
            }
        }

    }

    /**
     * Refreshes the name label, description, pseudo marker and slot controls for a slot index from
     * 0 to 5. The label shows the slot as 1-based, so index 2 reads "Slot 3". Empty slots hide
     * every slot control, and a 3750 card keeps only Reset Slot, because Open Slot and the
     * close-type radios are hidden for it.
     */
    private void slotNameDesc(int nextSlot) {
        if (!cardNames[nextSlot].equals("Empty")) {
            lblCardName.setText("Slot " + (nextSlot + 1) + ": " + cardNames[currentSlot]);
            txtCardDesc.setText(box.appletInfo.SlotInfo[nextSlot].description);
            lblPseudo.setVisible(box.appletInfo.SlotInfo[nextSlot].pseudo != 0);
            boolean bTrue = !cardNames[nextSlot].equals("3750");
            toggleSlotControls(bTrue, true, bTrue);
        } else {
            lblCardName.setText("Slot " + (nextSlot + 1) + ": Empty");
            txtCardDesc.setText("");
            lblPseudo.setVisible(false);
            toggleSlotControls(false, false, false);
        }
    }

    /**
     * Shows or hides the two slot buttons and the four close-type radios. The titled border is
     * switched together with the radios, so no empty titled frame is left when they are hidden.
     */
    private void toggleSlotControls(boolean bOpenSlot, boolean bResetSlot, boolean bCloseTypes) {
        btnOpenSlotAll.setVisible(bOpenSlot);
        btnResetSlot.setVisible(bResetSlot);
        radioChanClose.setVisible(bCloseTypes);
        radioExClose.setVisible(bCloseTypes);
        radioDMMClose.setVisible(bCloseTypes);
        radioExSlotClose.setVisible(bCloseTypes);
        if (bCloseTypes) {
            chkPanel
            .setBorder(BorderFactory
                       .createTitledBorder(
                               BorderFactory.createEtchedBorder(),
                               "Channel Action Type:"));
        } else {
            chkPanel
            .setBorder(BorderFactory
                       .createEmptyBorder());
        }
    }

    /**
     * Parameter lookup that treats a missing or empty value as absent and returns the default, so
     * an empty "address" yields the default address.
     */
    private String getParameter(String baseName, String strDefault) {
        String s = getParameter(baseName);
        if (s == null || s.length() == 0) {
            s = strDefault;
        }
        return s;
    }

    /**
     * Builds only the screen for currentSlot, and finishInitApplet builds the others. It
     * subscribes, waits for system information, picks a default screen when none was given, and
     * for a card slot queries channel ids and that slot's states before creating its panel and
     * marking it done. Exceptions are logged, and the control toggle at the end still runs.
     */
    public void continueInitApplet() {
        try {
            // Both subscriptions are sent before the wait below, which polls every 100 ms and ends
            // when SystemInfo is filled in or t.sleep throws.
            box.sendCommand("MN:I+");
            box.sendCommand("MN:U+");

            Timeout t = new Timeout(15000);
            while (box.appletInfo.SystemInfo == null)// is system information received?
            {
                t.sleep(100);
            }

            // With no anchor, the DMM screen (8) is the default when a DMM is present; otherwise
            // card slot 0 is used.
            if (currentSlot == -1) {
                if (box.DMM_ON) {
                    currentSlot = 8;
                } else {
                    currentSlot = 0;
                }
            }

            // Runs before any panel below is built, so those builds see the INST settings as
            // adjusted for 707B and 708B modes.
            if (box.series_707B_mode || box.series_708B_mode) {
                INST.adjustInstrumentTo70xB();
            }

            if (INST.GlobalLoggingEnable) {
                INST.cal = Calendar.getInstance();
                logger
                .info("Start query " + INST.cal.getTime().toString() + " ms:" + INST.cal.getTimeInMillis() % 1000);
            }
            if ((currentSlot >= INST.cardIndexBounds[0]) && (currentSlot <= INST.cardIndexBounds[1])) // if user click on a card slot
            {
                // The ABus diagram is built once per Unit; in 707B and 708B modes it is built with
                // fullAbus false.
                if (box.ABus == null) {
                    boolean fullAbus = true;
                    if (box.series_707B_mode || box.series_708B_mode) {
                        fullAbus = false;
                    }
                    box.ABus = new ABusPanel(fullAbus);
                }

                // Panels are put into their containers only on the first start; on later starts
                // the Unit's existing component is already in place.
                if (runAppletStart <= 1) {
                    ABusDiagramPanel.add(box.ABus);
                }
                box.initQueryAllChannelIds();
                initCardAllChans = true;

                // Slot numbers sent to the Unit are 1-based, so currentSlot 2 queries slot 3.
                box.querySlotChanStates(currentSlot + 1);
                appletInitSlot(currentSlot); // init panel for the active slot

                // Marking the slot done lets changeSlot and isActive treat it as ready, and on
                // later starts lets finishInitApplet skip it.
                box.initCardsDone[currentSlot] = true;
                // Shows the card view and sizes it, then picks the slot panel that appletInitSlot
                // registered under "card" plus the 1-based slot number.
                all.show(appletPanel, displayPanels[0]); // show card panel
                updateSize(AWidth, AHeight);
                cl = (CardLayout) cardDisplayPanel.getLayout();
                cl.show(cardDisplayPanel, "card" + (currentSlot + 1)); // show active card
                slotNameDesc(currentSlot); // update card name and description fields
            } else if (currentSlot == 6) { // program slot
                // The editor is kept on the Unit across starts; an existing one is restarted
                // rather than rebuilt, and restoreState then reloads its saved settings from the
                // cache.
                if (box.Editor == null) {
                    box.Editor = new ScriptEditorPanel(box, instChannel);
                } else {
                    box.Editor.restart();
                }
                restoreState();
                updateSize(AWidth, AHeight);
                if (runAppletStart <= 1) {
                    EditorPanel.add(box.Editor);
                }
                if (box.Editor != null) {
                    TSBScriptDirectory scriptTree = box.Editor.getScriptTree();
                    if (scriptTree != null) {
                        scriptTree.refreshScriptTree(scriptTree.getUserScriptsList());
                    }
                }
                // The index is currentSlot minus the last card index; with cardIndexBounds[1]
                // equal to 5 this gives 1, "TSPEditor", which matches the mapping used by
                // changeSlot.
                all.show(appletPanel, displayPanels[currentSlot - INST.cardIndexBounds[1]]); // show program panel
            } else if (currentSlot == 7) { // scan panel
                // The scan configuration object is built once per Unit and reused on later starts.
                if (box.ScanConfigObj == null) {
                    box.ScanConfigObj = new ScanConfigure(box);
                }
                updateSize(AWidth, AHeight);
                if (runAppletStart <= 1) {
                    ScanPanel.add(box.ScanConfigObj);
                }
                box.sendCommand("MN:R+");
                box.sendCommand("MN:X+");
                box.sendCommand("MN:T+");
                all.show(appletPanel, displayPanels[currentSlot - INST.cardIndexBounds[1]]); // show scan panel
                box.initQueryAllslotChannels();
            } else if (currentSlot == 8) { // DMM panel
                // Without a DMM an empty placeholder is added, so the DMM screen still has content
                // to show.
                if (box.DMM_ON) {
                    box.sendCommand("MN:R+");
                    if (box.DMM == null) {
                        box.DMM = new DMMSetting(box);
                        box.initDMMConfigList();

                    }
                    if (runAppletStart <= 1) {
                        DMMPanel.add(box.DMM);
                    }
                    box.sendCommand("MN:M+");
                    all.show(appletPanel, displayPanels[currentSlot - INST.cardIndexBounds[1]]); // show DMM panel
                    box.initQueryAllChannelIds();
                } else {
                    DMMPanel.add(new JPanel());
                    all.show(appletPanel, displayPanels[currentSlot - INST.cardIndexBounds[1]]); // show DMM panel
                }
            } else if (currentSlot == 9) { // System Config panel
                // The system configuration panel is built once per Unit, added on the first start
                // only, and followed by the channel id query.
                if (box.SysConfig == null) {
                    box.SysConfig = new SysConfigPanel(box);
                }
                if (runAppletStart <= 1) {
                    SysConfigPanel.add(box.SysConfig);
                }
                all.show(appletPanel, displayPanels[currentSlot - INST.cardIndexBounds[1]]); // show System Config panel
                box.initQueryAllChannelIds();
            }
        } catch (Exception e) {
            if (INST.GlobalLoggingEnable) {
                logger.log(Level.SEVERE, "Exception during continue Applet initialization. ", e);
            }
        }

        // Runs even after an exception above; the applet controls are enabled unless the Unit is
        // view-only.
        box.toggleAppletControl(!box.ViewOnly, false);
        if (INST.GlobalLoggingEnable) {
            INST.cal = Calendar.getInstance();
            logger
            .info("Finish 1st query " + INST.cal.getTime().toString() + " ms:" + INST.cal.getTimeInMillis() % 1000);
        }
    }

    //Query instrument information, create all panels
    public void finishInitApplet() {

        // Builds every screen continueInitApplet skipped and sets the initCardsDone flags.
        // Exceptions are printed, and the code after the try (control toggle, hot keys, listener
        // wiring, appletInitialized) still runs.
        try {

            // When the first screen was not a card slot, continueInitApplet did not build the ABus
            // diagram, so it is built here.
            if ((currentSlot > INST.cardIndexBounds[1]) && (currentSlot <= 9)) {
                if (box.ABus == null) {
                    boolean fullAbus = true;
                    if (box.series_707B_mode || box.series_708B_mode) {
                        fullAbus = false;
                    }
                    box.ABus = new ABusPanel(fullAbus);
                }
                if (runAppletStart <= 1) {
                    ABusDiagramPanel.add(box.ABus);
                }
            }
            if (!initCardAllChans) {
                box.initQueryAllChannelIds();
                initCardAllChans = true;
            }

            // Initializes each installed slot that is not yet done; on the first start it also
            // builds every slot except the current one, which continueInitApplet already built.
            // With six slots and currentSlot 2, that is slots 0, 1, 3, 4 and 5. Slots whose model
            // is "0000" get a panel but no state query.
            for (int i = 0; i < box.appletInfo.SystemInfo.num_slots; i++) {
                if (!box.initCardsDone[i] || ((runAppletStart <= 1) && (currentSlot != i))) {
                    if (!box.appletInfo.SlotInfo[i].model.equalsIgnoreCase("0000")) {
                        box.querySlotChanStates(i + 1);
                    }
                    appletInitSlot(i);
                    box.initCardsDone[i] = true;
                }
            }

            // Re-queries the current slot's states after the others, but only when it is a slot
            // index below num_slots; for example, currentSlot 8 is skipped.
            if (currentSlot < box.appletInfo.SystemInfo.num_slots) {
                box.querySlotChanStates(currentSlot + 1);
            }
            // With a slot count other than six, slots 1 to 5 are marked done, so isActive and the
            // wait in changeSlot do not stall on slots the loop above never reaches.
            if (box.appletInfo.SystemInfo.num_slots != 6) {
                box.initCardsDone[1] = true;
                box.initCardsDone[2] = true;
                box.initCardsDone[3] = true;
                box.initCardsDone[4] = true;
                box.initCardsDone[5] = true;
            }

            cl = (CardLayout) cardDisplayPanel.getLayout();

            INST.cal = Calendar.getInstance();
            // Each remaining screen is built only when it is not the current one, matching the
            // branches continueInitApplet took for the current screen.
            if (currentSlot != 8) {
                if (box.DMM_ON) {
                    if (box.DMM == null) {
                        box.DMM = new DMMSetting(box);
                        box.initDMMConfigList();
                    }
                    if (runAppletStart <= 1) {
                        DMMPanel.add(box.DMM);
                    }
                    // Sent whenever a DMM exists, including on later starts when the DMM panel is
                    // reused.
                    box.sendCommand("MN:M+");
                } else {
                    DMMPanel.add(new JPanel());
                }
            }

            INST.cal = Calendar.getInstance();
            if (currentSlot != 6) {
                if (box.Editor == null) {
                    box.Editor = new ScriptEditorPanel(box, instChannel);
                } else {
                    box.Editor.restart();
                }

                // Called after the editor exists, because restoreState reads through box.Editor.
                restoreState();

                if (runAppletStart <= 1) {
                    EditorPanel.add(box.Editor);
                }
            }

            INST.cal = Calendar.getInstance();
            if (currentSlot != 7) {
                if (box.ScanConfigObj == null) {
                    box.ScanConfigObj = new ScanConfigure(box);
                }
                if (runAppletStart <= 1) {
                    ScanPanel.add(box.ScanConfigObj);
                }
                // The scan-related subscriptions are sent on every start, even when the scan panel
                // is reused.
                box.sendCommand("MN:X+");
                box.sendCommand("MN:T+");
            }

            if (currentSlot != 9) {
                if (box.SysConfig == null) {
                    box.SysConfig = new SysConfigPanel(box);

                }
                if (runAppletStart <= 1) {
                    SysConfigPanel.add(box.SysConfig);
                }
            }

            // Screens 6 to 9 are marked done together, including the one that continueInitApplet
            // built because it was current.
            box.initCardsDone[6] = true;
            box.initCardsDone[7] = true;
            box.initCardsDone[8] = true;
            box.initCardsDone[9] = true;
            // MN:R+ is sent here only while box.bufferGroup is still empty; the scan branch and
            // the DMM branch of continueInitApplet send it themselves.
            if (box.bufferGroup.size() == 0) {
                box.sendCommand("MN:R+");
            }
            box.initAllDone = true;
            box.syncDMMScanBufferList();
        } catch (Exception e) {
            e.printStackTrace();
        }

        box.toggleAppletControl(!box.ViewOnly, false);
        if (INST.GlobalLoggingEnable) {
            INST.cal = Calendar.getInstance();
            logger.info("Done initialization " + INST.cal.getTime().toString() + " ms:"
                        + INST.cal.getTimeInMillis() % 1000);
        }
        // Hot keys and the editor-to-system-config listener are wired only once both objects
        // exist; stop removes that listener again.
        if (box.Editor != null && hotKeyManager != null) {
            hotKeyManager.setKeyListener(INST.HOT_KEY_F3, box.Editor.getEditor());
            hotKeyManager.setKeyListener(INST.HOT_KEY_CTRL_F, box.Editor.getEditor());
        }
        if (box.Editor != null && box.SysConfig != null) {
            box.Editor.addTSBEventListener(box.SysConfig);
        }

        // Set last, after all screens are built and wired.
        box.appletInitialized = true;
    }

    /**
     * Overrides Applet.isActive to report whether every entry of box.initCardsDone is set; it
     * returns false at the first flag that is not.
     */
    @Override
    public boolean isActive() {
        boolean bReady = true;
        for (boolean flag : box.initCardsDone) {

            if (!flag) {
                bReady = false;
                break;
            }

        }

        return bReady;
    }

    /*
     *  Initialize appropriate switch card panel
     *
     */
    public void appletInitSlot(int nextSlot) throws Exception {
        // Waits for the slot's info, compares its model with cardNames to see whether the card
        // changed, queries channel states for a panel that already exists, and builds a new panel
        // when the model changed or none exists. Model "0000" becomes "Empty" and "3798" becomes
        // "Generic"; any other model sets SLOTS to the 1-based slot, so index 3 gets 4.
        boolean panelNeedRefresh = false;

        // Slot info arrives from the instrument separately; this polls every 10 ms until it
        // appears or t.sleep throws out of the method to its caller.
        Timeout t = new Timeout(15000);
        while (box.appletInfo.SlotInfo[nextSlot] == null)// is slot information retrieved?
        {
            t.sleep(10);
        }
        boolean hasMatrix = false;
        boolean hasScanCard = false;
        boolean hasCrosspoint = false;
        boolean hasDigio = false;
        boolean hasKeyboard = false;
        // A changed model means the existing panel no longer fits the installed card and must be
        // replaced below.
        if (!cardNames[nextSlot].equals(box.appletInfo.SlotInfo[nextSlot].model)) {
            panelNeedRefresh = true;
        }

        cardNames[nextSlot] = box.appletInfo.SlotInfo[nextSlot].model;
        if (cardNames[nextSlot].equals("0000")) {
            cardNames[nextSlot] = "Empty";
        } else if (cardNames[nextSlot].equals("3798")) {
            cardNames[nextSlot] = "Generic";
        }

        if ((!cardNames[nextSlot].equalsIgnoreCase("Empty")) && (!cardNames[nextSlot].equalsIgnoreCase("Generic"))) {
            box.SLOTS[nextSlot] = nextSlot + 1;

            // A matrix count above zero selects the row-and-column query below; otherwise channel
            // ranges are queried.
            if (box.appletInfo.SlotInfo[nextSlot].matrix > 0) {
                hasMatrix = true;
            } else {
                hasScanCard = true;
            }
            if (box.appletInfo.SlotInfo[nextSlot].digio > 0) {
                hasDigio = true;
            }
            if (box.appletInfo.SlotInfo[nextSlot].common_side_ohms > 0) {
                hasCrosspoint = true;
            }

            // Switch info arrives separately from slot info, so it gets its own 10 ms polling
            // wait.
            Timeout t1 = new Timeout(15000);
            while (box.appletInfo.SlotSwitchInfo[nextSlot] == null)// is synch. switch information retrieved?
            {
                t1.sleep(10);
            }

            // Each call registers another resize listener on the applet. On resize it records the
            // new size for updateSize and resizes the pad under the cards: on a card screen only
            // the current slot's panel is used, otherwise each existing slot panel is applied in
            // turn, so the last one sets the final sizes.
            addComponentListener(new ComponentAdapter() {

                @Override
                public void componentResized(ComponentEvent e) {

                    Component c = e.getComponent();

                    if (currentSlot < 6) { // individual card
                        Dimension d = ((JPanel) slotPanels[currentSlot]).getPreferredSize();
                        int iHeight = (int) e.getComponent().getSize().getHeight();
                        lastScreenSize = e.getComponent().getSize();
                        syncCardDisplay(d, iHeight);
                    } else {
                        for (int i = 0; i < 6; i++) {
                            if (slotPanels[i] != null) {
                                Dimension d = ((JPanel) slotPanels[i]).getPreferredSize();
                                int iHeight = (int) e.getComponent().getSize().getHeight();
                                lastScreenSize = e.getComponent().getSize();
                                syncCardDisplay(d, iHeight);
                            }
                        }
                    }
                }
            });
            // States are queried here only for a panel that already exists from an earlier call; a
            // newly built panel is created below without this query.
            if (slotPanels[nextSlot] != null) {
                if (hasMatrix) {
                    int row = box.appletInfo.SlotSwitchInfo[nextSlot].num_rows;
                    // Matrix cards are queried by row and column counts, with the 1-based slot
                    // number.
                    int col = box.appletInfo.SlotSwitchInfo[nextSlot].num_columns;
                    box.queryMatrixChans(row, col, nextSlot + 1);
                } else {
                    // Other cards have three channel ranges queried in turn, volt, amp and ind,
                    // with type arguments 0, ChanTypes[2] and ChanTypes[1].
                    int startCh = box.appletInfo.SlotSwitchInfo[nextSlot].volt_start;
                    int endCh = box.appletInfo.SlotSwitchInfo[nextSlot].volt_end;
                    box.queryMuxChans(startCh, endCh, nextSlot + 1, 0);
                    startCh = box.appletInfo.SlotSwitchInfo[nextSlot].amp_start;
                    endCh = box.appletInfo.SlotSwitchInfo[nextSlot].amp_end;
                    box.queryMuxChans(startCh, endCh, nextSlot + 1, INST.ChanTypes[2]);
                    startCh = box.appletInfo.SlotSwitchInfo[nextSlot].ind_start;
                    endCh = box.appletInfo.SlotSwitchInfo[nextSlot].ind_end;
                    box.queryMuxChans(startCh, endCh, nextSlot + 1, INST.ChanTypes[1]);

                }
                // Digital I/O lines are queried only for cards that report digio lines.
                if (hasDigio) {
                    int startline = box.appletInfo.SlotPortInfo[nextSlot].digio_start;
                    int endline = box.appletInfo.SlotPortInfo[nextSlot].digio_end;
                    box.queryDIOChans(startline, endline, nextSlot + 1);
                }

            }
        }

        // The panel is rebuilt when the model changed or none exists; a slot whose SLOTS entry is
        // 0 gets an empty placeholder.
        if (panelNeedRefresh || (slotPanels[nextSlot] == null)) {
            if (box.SLOTS[nextSlot] == 0) {
                slotPanels[nextSlot] = new emptyCardPanel(nextSlot);
            } else {
                if (cardNames[nextSlot].equals("3730")) {
                }

                if (cardNames[nextSlot].equals("3720") || cardNames[nextSlot].equals("3724")) {
                    slotPanels[nextSlot] = new muxHPanel(nextSlot, box);
                } else if (cardNames[nextSlot].equals("3740")) {
                    // Table-driven models look up their index in INST.cardMap and read every size
                    // array at that same index.
                    int cardIndex = ((Integer) INST.cardMap.get(cardNames[nextSlot])).intValue();
                    slotPanels[nextSlot] = new muxIndPanel(nextSlot, INST.cardRows[cardIndex],
                                                           INST.cardCols[cardIndex], INST.cardCols[cardIndex], 6, INST.cardUnitWidth[cardIndex],
                                                           INST.cardUnitHeight[cardIndex], box);
                } else if (cardNames[nextSlot].equals("3722"))
                {
                    int cardIndex = ((Integer) INST.cardMap.get(cardNames[nextSlot])).intValue();
                    slotPanels[nextSlot] = new muxHPanel(nextSlot, INST.cardRows[cardIndex],
                                                         INST.cardCols[cardIndex], INST.cardMuxs[cardIndex],
                                                         INST.cardMuxRows[cardIndex], INST.cardUnitWidth[cardIndex],
                                                         INST.cardUnitHeight[cardIndex], box);
                } else if (cardNames[nextSlot].equals("3723")) {
                    int cardIndex = ((Integer) INST.cardMap.get(cardNames[nextSlot])).intValue();
                    slotPanels[nextSlot] = new muxHPanel(nextSlot, true, INST.cardOnePoleOffset[cardIndex],
                                                         INST.cardRows[cardIndex], INST.cardCols[cardIndex],
                                                         INST.cardMuxs[cardIndex], INST.cardMuxRows[cardIndex],
                                                         INST.cardUnitWidth[cardIndex], INST.cardUnitHeight[cardIndex], box);
                    // This model and several below also query their channel configurations once
                    // the panel exists.
                    box.querySlotAllChanConfigs(nextSlot + 1);
                } else if (cardNames[nextSlot].equals("3732")) {
                    SlotSwitchInfoPacket info = box.appletInfo.SlotSwitchInfo[nextSlot];
                    int matrixBanks = info.matrix_banks;
                    int row = info.get_num_rows();
                    int col = info.get_num_columns();

                    // The 3732 takes its bank, row and column counts from the slot's switch info
                    // instead of the INST tables, and uses 60 by 40 cells.
                    slotPanels[nextSlot] = new matrixPanel_banks(nextSlot, row, col, 60, 40, box, matrixBanks);
                    box.querySlotAllChanConfigs(nextSlot + 1);
                } else if (cardNames[nextSlot].equals("3730") || cardNames[nextSlot].equals("3731")) {
                    int cardIndex = ((Integer) INST.cardMap.get(cardNames[nextSlot])).intValue();
                    // EndpointsAndCommon is false in series_3700_mode and true otherwise.
                    boolean EndpointsAndCommon = true;

                    if (box.series_3700_mode) {
                        EndpointsAndCommon = false;
                    }
                    slotPanels[nextSlot] = new matrixPanel(nextSlot, INST.cardRows[cardIndex], INST.cardCols[cardIndex],
                                                           INST.cardUnitWidth[cardIndex], INST.cardUnitHeight[cardIndex], box, EndpointsAndCommon);
                } else if (cardNames[nextSlot].equals("7072") || cardNames[nextSlot].equals("7072HV")
                           || cardNames[nextSlot].equals("7073")) {
                    // 7072, 7072HV and 7073 use a fixed 8 by 12 grid of 60 by 60 cells. When this
                    // slot is the one shown, the card area is resized right away, with a height
                    // such as 1100 minus the 135-pixel control panel, giving 965.
                    slotPanels[nextSlot] = new matrixPanel_707(nextSlot, 8, 12, 60, 60, box);
                    box.querySlotAllChanConfigs(nextSlot + 1);
                    if (currentSlot == nextSlot) { // the card area is sized for the card shown
                        adjustCardDisplay(((JPanel) slotPanels[nextSlot]).getPreferredSize(),
                                          AHeight - (int) cardControlPanel.getPreferredSize().getHeight());
                    }
                } else if (cardNames[nextSlot].equals("7174") || cardNames[nextSlot].equals("7174A")
                           || cardNames[nextSlot].equals("9174")) {
                    // The 7174 family uses the same 8 by 12 grid, with the last constructor
                    // argument set to false.
                    slotPanels[nextSlot] = new matrixPanel_707(nextSlot, 8, 12, 60, 60, box, false);
                    box.querySlotAllChanConfigs(nextSlot + 1);
                    if (currentSlot == nextSlot) { // the card area is sized for the card shown
                        adjustCardDisplay(((JPanel) slotPanels[nextSlot]).getPreferredSize(),
                                          AHeight - (int) cardControlPanel.getPreferredSize().getHeight());
                    }
                } else if (cardNames[nextSlot].equals("7173")) {
                    // The 7173 uses a 4 by 12 grid.
                    slotPanels[nextSlot] = new matrixPanel_707(nextSlot, 4, 12, 60, 60, box, false);
                    box.querySlotAllChanConfigs(nextSlot + 1);
                } else if (cardNames[nextSlot].equals("3721")) {
                    int cardIndex = ((Integer) INST.cardMap.get(cardNames[nextSlot])).intValue();
                    slotPanels[nextSlot] = new muxDmmAmpsPanel(nextSlot, INST.cardRows[cardIndex], INST.cardCols[cardIndex],
                                                               INST.cardMuxs[cardIndex], INST.cardMuxRows[cardIndex],
                                                               INST.cardUnitWidth[cardIndex], INST.cardUnitHeight[cardIndex], box);
                } else if (cardNames[nextSlot].equals("3750")) {

                    slotPanels[nextSlot] = new DigioPanel(nextSlot, box);
                } else {
                    // Unknown models get a placeholder, and any model containing "150" gets one
                    // labeled as not supported.
                    if (cardNames[nextSlot].indexOf("150") >= 0) {
                        slotPanels[nextSlot] = new emptyCardPanel(nextSlot, "<html>Card not<br>supported</html>");
                    } else {
                        slotPanels[nextSlot] = new emptyCardPanel(nextSlot);
                    }
                }
            }

        }

        // Name and description labels are refreshed only for the slot on screen.
        if (currentSlot == nextSlot) {
            slotNameDesc(nextSlot);
        }

        // On the first start the panel joins the deck under "card" plus the 1-based slot, so index
        // 0 becomes "card1". On later starts it is swapped in only when the model changed on a
        // slot already done, and it is then resized and shown.
        if (runAppletStart <= 1) // first start
        {
            cardDisplayPanel.add((JPanel) slotPanels[nextSlot], "card" + (nextSlot + 1));
            invalidate();
            repaint();
        } else if (box.initCardsDone[nextSlot] == true && panelNeedRefresh) {
            cardDisplayPanel.remove((JPanel) slotPanels[nextSlot]);
            cardDisplayPanel.add((JPanel) slotPanels[nextSlot], "card" + (nextSlot + 1));
            adjustCardDisplay(((JPanel) slotPanels[nextSlot]).getPreferredSize(),
                              AHeight - (int) cardControlPanel.getPreferredSize().getHeight());
            cl = (CardLayout) cardDisplayPanel.getLayout();
            cl.show(cardDisplayPanel, "card" + (nextSlot + 1));
        }

    }

    // delete a card
    public void deleteCardSlot(int slot) {
        // Replaces the slot's panel with an empty placeholder under the same "card" name, so the
        // deck still has an entry to show; the name and description are refreshed first when it is
        // the slot on screen.
        if (currentSlot == slot) {
            slotNameDesc(slot);
        }

        cl = (CardLayout) cardDisplayPanel.getLayout();
        cardDisplayPanel.remove((JPanel) slotPanels[slot]);
        slotPanels[slot] = new emptyCardPanel(slot);
        cardDisplayPanel.add((JPanel) slotPanels[slot], "card" + (slot + 1));
        cl = (CardLayout) cardDisplayPanel.getLayout();
        if (currentSlot == slot) {
            cardDisplayPanel.invalidate();
            cardDisplayPanel.repaint();
        }
    }

    /**
     * Shuts down the pinger, saves the editor state when an editor exists, shuts the Unit down and
     * releases the cache. saveState writes into components, so it must run before the cache is
     * released and set to null below. Also called from start when topic registration fails.
     */
    @Override
    public void stop() {
        super.stop();
        if (INST.GlobalLoggingEnable) {
            logger.info("Stop Applet ...");
        }
        if (ping != null) {
            ping.shutdown();
            ping = null;
        }

        // Removing the listener undoes the wiring made at the end of finishInitApplet.
        if (box.Editor != null) {
            if (box.SysConfig != null) {
                box.Editor.removeTSBEventListener(box.SysConfig);
            }
            saveState();
        }

        box.shutdown();

        if (components != null) {
            components.stop();
            ComponentCache.releaseComponentCache(components);
            components = null;
        }

    }

    /**
     * Uninstalls the hot key manager installed in init and drops the reference.
     */
    @Override
    public void destroy() {
        if (INST.GlobalLoggingEnable) {
            logger.info("Destroy Applet.");
        }

        super.destroy();

        hotKeyManager.uninstall();
        hotKeyManager = null;
    }

    /**
     * Writes the editor, console, script control and script tree states, then six chart settings
     * as ints, into one byte array stored under "persist" in the ComponentCache. restoreState
     * reads them back in exactly this order, so any added value must be written and read at the
     * same position. Failures are logged, and nothing is stored.
     */
    void saveState() {
        try {
            // 4096 is only the starting capacity; the byte stream grows as needed.
            ByteArrayOutputStream baos = new ByteArrayOutputStream(4096);
            ObjectOutputStream oos = new ObjectOutputStream(baos);

            box.Editor.getEditor().saveState(oos);
            box.Editor.getConsole().saveState(oos);
            box.Editor.getScriptControl().saveState(oos);
            box.Editor.getScriptTree().saveState(oos);
            oos.writeInt(box.chartStyle);
            oos.writeInt(box.XAxisData);
            oos.writeInt(box.YAxisStyle);
            oos.writeInt(box.YAxisData);
            oos.writeInt(box.YAxisLog);
            oos.writeInt(box.chartMode);

            // Flushing before toByteArray moves any bytes still held by the object stream into the
            // array.
            oos.flush();
            components.setObject("persist", baos.toByteArray());
            logger.info("persist array size: " + baos.size());
        } catch (Exception e) {
            logger.log(Level.SEVERE, "problem saving state", e);
        }

    }

    /**
     * Reads back the record written by saveState, in the same order. Nothing happens when there is
     * no cache or the stored array is null or empty, and any failure is logged.
     */
    void restoreState() {
        try {
            if (components != null) {
                byte[] array = (byte[]) components.getObject("persist");

                if (array != null && array.length > 0) {
                    ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(array));

                    // These checks only log which editor parts are null before the reads below.
                    if (box.Editor == null) {
                        logger.info("restore editor: " + box.Editor);
                    }
                    if (box.Editor.getEditor() == null) {
                        logger.info("restore editor.getEditor(): " + box.Editor.getEditor());
                    }
                    if (box.Editor.getConsole() == null) {
                        logger.info("restore editor.getConsole(): " + box.Editor.getConsole());
                    }
                    if (box.Editor.getScriptControl() == null) {
                        logger.info("restore editor.getScriptControl(): " + box.Editor.getScriptControl());
                    }
                    if (box.Editor.getScriptTree() == null) {
                        logger.info("restore editor.getScriptTree(): " + box.Editor.getScriptTree());
                    }

                    box.Editor.getEditor().recallState(ois);
                    box.Editor.getConsole().recallState(ois);
                    box.Editor.getScriptControl().recallState(ois);
                    box.Editor.getScriptTree().recallState(ois);
                    box.chartStyle = ois.readInt();
                    box.XAxisData = ois.readInt();
                    box.YAxisStyle = ois.readInt();
                    box.YAxisData = ois.readInt();
                    box.YAxisLog = ois.readInt();
                    box.chartMode = ois.readInt();

                    // Repaints so the editor shows the recalled state.
                    box.Editor.repaint();
                }
            }

        } catch (Exception e) {
            logger.log(Level.SEVERE, "problem restoring state", e);
        }
    }

    /**
     * Installs ProjectTheme as the Metal theme before selecting the Metal look and feel, then
     * refreshes this applet's component tree so the widgets built in initComponents take it on. A
     * failure is printed and leaves the previous look and feel in place.
     */
    private void setTheme() {
        //guard against the "Ocean" theme...
        MetalLookAndFeel.setCurrentTheme(new ProjectTheme());

        try {
            UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
            SwingUtilities.updateComponentTreeUI(this);
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    /**
     * Stores the requested size and applies it to the current screen. A height recorded by the
     * resize listener replaces h once and is then cleared. The card area gets the height less the
     * control panel's preferred height, so 1100 minus 135 gives 965.
     */
    public void updateSize(int w, int h) {
        int slot = currentSlot;
        if (lastScreenSize != null) {
            int iHeight = (int) lastScreenSize.getHeight();
            if (iHeight != h) {
                h = iHeight;
            }
            lastScreenSize = null;
        }

        AWidth = w;
        AHeight = h;
        int iHeightAdjusted = (int) (h - cardControlPanel.getPreferredSize().getHeight());

        Dimension d = new Dimension(w, iHeightAdjusted);

        // Synchronized on the applet, so two resizes do not interleave their preferred-size
        // updates.
        synchronized (this) {
            if ((currentSlot >= INST.cardIndexBounds[0]) && (currentSlot <= INST.cardIndexBounds[1])) {
                cardScroll.setPreferredSize(d);
                // Only installed cards (SLOTS above 0) are resized; the pad is resynced for the
                // listed models, and slotNameDesc runs for every installed card.
                if (box.SLOTS[slot] > 0) {
                    if (cardNames[slot].equals("3720") || cardNames[slot].equals("3724")
                        || cardNames[slot].equals("3722") || cardNames[slot].equals("3740")
                        || cardNames[slot].equals("3723") || cardNames[slot].equals("3730")
                        || cardNames[slot].equals("3721") || cardNames[slot].equals("3750")
                        || cardNames[slot].equals("7072") || cardNames[slot].equals("7072HV")
                        || cardNames[slot].equals("7073") || cardNames[slot].equals("7174")
                        || cardNames[slot].equals("7174A") || cardNames[slot].equals("9174")
                        || cardNames[slot].equals("7173") || cardNames[slot].equals("3731")
                        || cardNames[slot].equals("3732") || cardNames[slot].equals("150")) {
                        syncCardDisplay(((JPanel) slotPanels[slot]).getPreferredSize(), AHeight);
                    }
                    slotNameDesc(slot);
                }
            } else if (currentSlot == 6) { // program slot

                // The editor, DMM and scan screens get the full width and height, not the reduced
                // card height; the scan build area gets 40 less.
                box.Editor.setPreferredSize(new Dimension(AWidth, AHeight));
            } else if (currentSlot == 8) {
                if (box.DMM_ON) {
                    box.DMM.setPreferredSize(new Dimension(AWidth, AHeight));
                }
            } else if (currentSlot == 7) // scan panel
            {
                box.ScanConfigObj.setPreferredSize(new Dimension(AWidth, AHeight));
                box.ScanConfigObj.adjustScanBuildPanelSize(AHeight - 40);
            } else {
                cardDisplayPanel.setPreferredSize(cardScroll.getPreferredSize());
            }

            // A single validate lays out everything changed above.
            validate();
        }
    }

    /**
     * Sets the pad under the card panel and pins the card and wrapper panels to the card's
     * preferred size. The pad is the spare height (iHalfScreenHeightAdjusted minus the card
     * height) plus the applet's current height minus 620, floored at zero. For example, 965
     * available, an 800-high card and a 900-high applet give 165 plus 280, a 445 pad.
     */
    private void adjustCardDisplay(Dimension d, int iHalfScreenHeightAdjusted) {
        int iScrollHeight = getHeight();
        int delta = (int) (iHalfScreenHeightAdjusted - d.getHeight()) + iScrollHeight - 620;
        if (delta > 0) {
            cardPadPanel.setPreferredSize(new Dimension((int) d.getWidth(), delta));
        } else {
            cardPadPanel.setPreferredSize(new Dimension((int) d.getWidth(), 0));
        }

        cardDisplayPanel.setMinimumSize(d);
        cardDisplayPanel.setPreferredSize(d);
        cardDisplayPanel.setMaximumSize(d);
        cardWrapPanel.setMinimumSize(d);
        cardWrapPanel.setPreferredSize(d);

        cardWrapPanel.setMaximumSize(d);
        cardWrapPanel.invalidate();
        cardWrapPanel.repaint();
        invalidate();

        repaint();
    }

    /**
     * Does the same as adjustCardDisplay, but the pad depends only on the given height. When the
     * card is shorter, the pad is height minus card height minus 200, floored at zero. For
     * example, a height of 1100 and a 700-high card give a 200 pad, while a 950-high card gives
     * none.
     */
    private void syncCardDisplay(Dimension d, int height) {
        final int MIN_PAD = 200;
        int iScrollHeight = (int) d.getHeight();
        int delta = 0;
        int cardScrollHeightMin = (int) getMinimumSize().getHeight();

        if (iScrollHeight < height) {
            delta = height - iScrollHeight - MIN_PAD;
        }

        if (delta > 0) {
            cardPadPanel.setPreferredSize(new Dimension((int) d.getWidth(), delta));
        } else {
            cardPadPanel.setPreferredSize(new Dimension((int) d.getWidth(), 0));
        }

        cardDisplayPanel.setMinimumSize(d);
        cardDisplayPanel.setPreferredSize(d);
        cardDisplayPanel.setMaximumSize(d);

        cardWrapPanel.setMinimumSize(d);
        cardWrapPanel.setPreferredSize(d);

        cardWrapPanel.setMaximumSize(d);
        cardWrapPanel.invalidate();
        cardWrapPanel.repaint();
        invalidate();

        repaint();
    }

    /**
     * Builds the whole widget tree and registers the screens in appletPanel under "error",
     * "cardsAll", "TSPEditor", "ScanBuilder", "DMMSetting" and "SystemConfig"; displayPanels and
     * showErrorPanel must use the same names. It reads box.DMM_ON, so a Unit must exist, and
     * switchPanelOn, so init must parse that parameter first.
     */
    private void initComponents() {
        INST.cal = Calendar.getInstance();
        if (INST.GlobalLoggingEnable) {
            logger
            .info("Start init Applet ... " + INST.cal.getTime().toString() + " ms:" + INST.cal.getTimeInMillis() % 1000);
        }

        closeBtnGroup = new ButtonGroup();
        appletPanel = new JPanel();
        JPanel panel3Error = new JPanel();
        lblError = new JLabel();
        JPanel panel4All = new JPanel();
        cardControlPanel = new JPanel();
        JPanel panel4FixSize = new JPanel();
        JPanel panel6NameDesc = new JPanel();
        JPanel panel10Name = new JPanel();
        lblCardName = new JLabel();
        lblPseudo = new JLabel();
        txtCardDesc = new JTextArea();
        JPanel panel8 = new JPanel();
        btnOpenAll = new JButton();
        btnOpenSlotAll = new JButton();
        btnResetSlot = new JButton();
        ABusDiagramPanel = new JPanel();
        JPanel panel9All = new JPanel();
        JPanel panel5Top = new JPanel();
        JPanel jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        chkPanel = new JPanel();
        radioChanClose = new JRadioButton();
        radioExClose = new JRadioButton();
        radioExSlotClose = new JRadioButton();
        radioDMMClose = new JRadioButton();
        btnChanList = new JButton();
        JPanel jPanel5 = new JPanel();
        btnLogin = new JButton();
        btnDMMConfig = new JButton();
        cardScroll = new JScrollPane();
        cardWrapPanel = new JPanel();
        cardDisplayPanel = new JPanel();
        cardPadPanel = new JPanel();
        EditorPanel = new JPanel();
        ScanPanel = new JPanel();
        DMMPanel = new JPanel();
        SysConfigPanel = new JPanel();
        JPanel panelSwitchButton = new JPanel();

        setFont(Utility.Arial_10);

        // The first card added, "error", is the one CardLayout shows until another is chosen, and
        // its label starts empty.
        appletPanel.setLayout(new CardLayout());

        appletPanel.setBackground(Color.WHITE);
        appletPanel.setMaximumSize(new Dimension(1100, 1200));
        appletPanel.setMinimumSize(new Dimension(690, 450));
        appletPanel.setPreferredSize(new Dimension(1100, 1200));

        panel3Error.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 50));

        panel3Error.setBackground(Color.WHITE);
        panel3Error.setPreferredSize(new Dimension(300, 200));

        lblError.setForeground(Color.RED);
        lblError.setText("");
        panel3Error.add(lblError);

        appletPanel.add(panel3Error, "error");

        panel4All.setLayout(new BorderLayout());

        panel4All.setBackground(Color.WHITE);

        cardControlPanel.setLayout(new BorderLayout(5, 0));

        cardControlPanel.setBackground(Color.WHITE);
        // The control panel is fixed at 135 pixels high; updateSize and the card-resize code
        // subtract its preferred height from the screen height.
        cardControlPanel.setMaximumSize(new Dimension(0, 135));
        cardControlPanel.setMinimumSize(new Dimension(0, 135));
        cardControlPanel.setPreferredSize(new Dimension(0, 135));

        panel4FixSize.setLayout(new BorderLayout());

        panel6NameDesc.setLayout(new BorderLayout());

        panel10Name.setLayout(new BorderLayout());

        panel10Name.setBackground(Color.WHITE);
        lblCardName.setBackground(Utility.TITLE_RED);
        lblCardName.setFont(Utility.Arial_18);
        lblCardName.setHorizontalAlignment(SwingConstants.LEFT);
        lblCardName.setText("");
        lblCardName.setHorizontalTextPosition(SwingConstants.LEADING);
        lblCardName.setMaximumSize(new Dimension(180, 30));
        lblCardName.setMinimumSize(new Dimension(180, 30));
        lblCardName.setPreferredSize(new Dimension(180, 30));
        panel10Name.add(lblCardName, BorderLayout.CENTER);

        lblPseudo.setFont(Utility.Tahoma_10);
        lblPseudo.setForeground(Color.RED);
        lblPseudo.setText("*Pseudo");
        lblPseudo.setPreferredSize(new Dimension(50, 20));

        panel10Name.add(lblPseudo, BorderLayout.EAST);

        panel6NameDesc.add(panel10Name, java.awt.BorderLayout.NORTH);

        txtCardDesc.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        txtCardDesc.setEditable(false);
        txtCardDesc.setFont(Utility.Arial_14);
        txtCardDesc.setText("card description");
        txtCardDesc.setRows(3);
        txtCardDesc.setLineWrap(true);
        txtCardDesc.setWrapStyleWord(true);

        panel6NameDesc.add(txtCardDesc, java.awt.BorderLayout.CENTER);

        panel8.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));

        panel8.setBackground(Color.WHITE);
        panel8.setPreferredSize(new Dimension(10, 30));

        btnOpenSlotAll.setText("Open Slot");
        btnOpenSlotAll.setMargin(new Insets(2, 5, 2, 5));
        btnOpenSlotAll.setMaximumSize(new Dimension(56, 22));
        btnOpenSlotAll.setMinimumSize(new Dimension(56, 22));
        btnOpenSlotAll.setPreferredSize(new Dimension(56, 22));
        btnOpenSlotAll.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                btnOpenSlotAllActionPerformed(evt);
            }
        });
        panel8.add(btnOpenSlotAll);
        btnResetSlot.setText("Reset Slot");
        btnResetSlot.setMargin(new Insets(2, 5, 2, 5));
        btnResetSlot.setMaximumSize(new Dimension(56, 22));
        btnResetSlot.setMinimumSize(new Dimension(56, 22));
        btnResetSlot.setPreferredSize(new Dimension(56, 22));
        btnResetSlot.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                btnResetSlotActionPerformed(evt);
            }
        });
        panel8.add(btnResetSlot);

        btnOpenAll.setText("Open All");
        btnOpenAll.setMargin(new Insets(2, 5, 2, 5));
        btnOpenAll.setMaximumSize(new Dimension(56, 22));
        btnOpenAll.setMinimumSize(new Dimension(56, 22));
        btnOpenAll.setPreferredSize(new Dimension(56, 22));
        btnOpenAll.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                btnOpenAllActionPerformed(evt);
            }
        });
        panel8.add(btnOpenAll);

        panel6NameDesc.add(panel8, java.awt.BorderLayout.SOUTH);

        panel4FixSize.add(panel6NameDesc, java.awt.BorderLayout.CENTER);

        cardControlPanel.add(panel4FixSize, java.awt.BorderLayout.WEST);

        ABusDiagramPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));

        ABusDiagramPanel.setBackground(Color.WHITE);
        // The ABus diagram is placed here by continueInitApplet or finishInitApplet on the first
        // start.
        ABusDiagramPanel.setMaximumSize(new Dimension(200, 0));
        ABusDiagramPanel.setMinimumSize(new Dimension(200, 0));
        ABusDiagramPanel.setPreferredSize(new Dimension(200, 0));

        cardControlPanel.add(ABusDiagramPanel, java.awt.BorderLayout.CENTER);

        panel9All.setLayout(new java.awt.BorderLayout(5, 2));

        panel9All.setBackground(Color.WHITE);
        panel9All.setMaximumSize(new Dimension(280, 45));
        panel9All.setMinimumSize(new Dimension(280, 45));
        panel9All.setPreferredSize(new Dimension(280, 45));

        panel5Top.setLayout(new GridLayout(1, 3, 5, 10));

        panel5Top.setBackground(Color.WHITE);

        jPanel1.setBackground(Color.WHITE);

        btnChanList.setText("Pattern...");
        btnChanList.setMargin(new Insets(2, 0, 2, 0));
        btnChanList.setMaximumSize(new Dimension(80, 25));
        btnChanList.setMinimumSize(new Dimension(80, 25));
        btnChanList.setPreferredSize(new Dimension(80, 25));
        btnChanList.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                btnChanListActionPerformed(evt);
            }
        });
        jPanel1.add(btnChanList);

        panel5Top.add(jPanel1);

        jPanel2.setBackground(Color.WHITE);

        // The DMM Config button is added only when a DMM is present; otherwise it is disabled and
        // kept out of its panel until showDMMControls adds it.
        if (box.DMM_ON) {
            btnDMMConfig.setText("DMM Config...");
            btnDMMConfig.setMargin(new Insets(2, 0, 2, 0));
            btnDMMConfig.setMaximumSize(new Dimension(80, 25));
            btnDMMConfig.setMinimumSize(new Dimension(80, 25));
            btnDMMConfig.setPreferredSize(new Dimension(80, 25));
            btnDMMConfig.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent evt) {
                    btnDMMConfigActionPerformed(evt);
                }
            });
            jPanel2.add(btnDMMConfig);
        } else {
            btnDMMConfig.setEnabled(false);
            jPanel2.remove(btnDMMConfig);
        }
        panel5Top.add(jPanel2);

        jPanel5.setBackground(Color.WHITE);
        jPanel5.setLayout(new BoxLayout(jPanel5, BoxLayout.Y_AXIS));

        btnLogin.setIcon(Utility.LockIcons[0]);
        btnLogin.setText("Login...");
        btnLogin.setMargin(new Insets(2, 0, 2, 0));
        btnLogin.setMaximumSize(new Dimension(80, 25));
        btnLogin.setMinimumSize(new Dimension(80, 25));
        btnLogin.setPreferredSize(new Dimension(80, 25));

        btnLogin.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                btnLoginActionPerformed(evt);
            }
        });

        jPanel5.add(Box.createRigidArea(new Dimension(0, 5)));
        jPanel5.add(btnLogin);
        jPanel5.add(Box.createRigidArea(new Dimension(0, 5)));

        JButton btnHelp = new JButton();
        btnHelp.setFont(Utility.Arial_11);
        btnHelp.setForeground(Utility.LABEL_BLUE);
        btnHelp.setText("Help");
        btnHelp.setPreferredSize(new Dimension(80, 25));
        btnHelp.setMinimumSize(new Dimension(80, 25));
        btnHelp.setMaximumSize(new Dimension(80, 25));

        btnHelp.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                btnHelpActionPerformed(evt);
            }
        });

        jPanel5.add(btnHelp);

        panel5Top.add(jPanel5);

        panel9All.add(panel5Top, java.awt.BorderLayout.CENTER);

        // A 2 by 2 grid for the four close-type radios, all of which share closeBtnGroup.
        chkPanel.setLayout(new GridLayout(2, 2));

        chkPanel.setBackground(Color.WHITE);
        chkPanel
        .setBorder(BorderFactory
                   .createTitledBorder(
                           BorderFactory.createEtchedBorder(),
                           "Channel Action Type:"));
        chkPanel.setPreferredSize(new Dimension(310, 70));

        radioChanClose.setFont(Utility.Arial_11);
        radioChanClose.setBackground(Color.WHITE);
        radioChanClose.setPreferredSize(new Dimension(120, 15));
        closeBtnGroup.add(radioChanClose);
        // Channel Close starts selected.
        radioChanClose.setSelected(true);
        radioChanClose.setText("Channel Close");
        radioChanClose.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        radioChanClose.setMargin(new Insets(0, 0, 0, 0));
        radioChanClose.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                radioChanCloseActionPerformed(evt);
            }
        });
        chkPanel.add(radioChanClose);
        radioExClose.setFont(Utility.Arial_11);
        radioExClose.setBackground(Color.WHITE);
        radioExClose.setPreferredSize(new Dimension(120, 15));
        closeBtnGroup.add(radioExClose);
        radioExClose.setText("Exclusive Close");
        radioExClose.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        radioExClose.setMargin(new Insets(0, 0, 0, 0));
        radioExClose.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                radioExCloseActionPerformed(evt);
            }
        });
        chkPanel.add(radioExClose);

        radioExSlotClose.setBackground(Color.WHITE);
        closeBtnGroup.add(radioExSlotClose);
        radioExSlotClose.setFont(Utility.Arial_11);
        radioExSlotClose.setText("Exclusive Slot Close");
        radioExSlotClose.setPreferredSize(new Dimension(120, 15));
        radioExSlotClose.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        radioExSlotClose.setMargin(new Insets(0, 0, 0, 0));
        radioExSlotClose.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                radioExSlotCloseActionPerformed(evt);
            }
        });

        chkPanel.add(radioExSlotClose);

        radioDMMClose.setFont(Utility.Arial_11);
        radioDMMClose.setBackground(Color.WHITE);
        closeBtnGroup.add(radioDMMClose);
        radioDMMClose.setPreferredSize(new Dimension(120, 15));
        radioDMMClose.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        radioDMMClose.setMargin(new Insets(0, 0, 0, 0));

        // The DMM radio is always in the group and the grid; without a DMM it is disabled,
        // relabeled and given no listener.
        if (box.DMM_ON) {
            radioDMMClose.setText("DMM Close");
            radioDMMClose.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent evt) {
                    radioDMMCloseActionPerformed(evt);
                }
            });
        } else {
            radioDMMClose.setText("no dmm");
            radioDMMClose.setEnabled(false);
        }
        chkPanel.add(radioDMMClose);

        panel9All.add(chkPanel, java.awt.BorderLayout.SOUTH);

        cardControlPanel.add(panel9All, java.awt.BorderLayout.EAST);

        panel4All.add(cardControlPanel, java.awt.BorderLayout.NORTH);

        cardScroll.setBorder(BorderFactory.createLineBorder(Utility.BORDER_GRAY));
        cardScroll.setFont(Utility.Dialog_11);
        cardScroll.setPreferredSize(new Dimension(800, 902));

        // The wrapper holds the slot deck on the west and the pad panel on the south; the pad's
        // height is what adjustCardDisplay and syncCardDisplay change to fill the space below a
        // short card.
        cardWrapPanel.setLayout(new java.awt.BorderLayout());

        cardWrapPanel.setBackground(Color.WHITE);
        cardDisplayPanel.setLayout(new CardLayout());

        cardDisplayPanel.setBackground(Color.WHITE);
        cardDisplayPanel.setFont(Utility.Dialog_11);
        cardDisplayPanel.setMinimumSize(new Dimension(95, 400));
        cardDisplayPanel.setPreferredSize(new Dimension(95, 900));

        cardWrapPanel.add(cardDisplayPanel, java.awt.BorderLayout.WEST);

        // The pad has no children, so the null layout only matters for its own size.
        cardPadPanel.setLayout(null);

        cardPadPanel.setBackground(Color.WHITE);
        cardWrapPanel.add(cardPadPanel, java.awt.BorderLayout.SOUTH);

        cardScroll.setViewportView(cardWrapPanel);

        panel4All.add(cardScroll, java.awt.BorderLayout.WEST);
        // Adds a custom wheel step on top of the scroll pane's own wheel handling.
        cardScroll.addMouseWheelListener(new MouseWheelListener() {
            @Override
            public void mouseWheelMoved(MouseWheelEvent evt) {
                cardScrollMouseWheelMoved(evt);
            }
        });

        appletPanel.add(panel4All, "cardsAll");

        EditorPanel.setLayout(new java.awt.BorderLayout());

        EditorPanel.setBackground(Color.WHITE);
        EditorPanel.setMaximumSize(new Dimension(600, 450));
        EditorPanel.setMinimumSize(new Dimension(600, 450));
        EditorPanel.setPreferredSize(new Dimension(600, 450));

        appletPanel.add(EditorPanel, "TSPEditor");

        ScanPanel.setLayout(new java.awt.BorderLayout());

        ScanPanel.setBackground(Color.WHITE);
        ScanPanel.setMaximumSize(new Dimension(600, 720));
        ScanPanel.setMinimumSize(new Dimension(600, 720));
        ScanPanel.setPreferredSize(new Dimension(600, 720));

        appletPanel.add(ScanPanel, "ScanBuilder");

        DMMPanel.setLayout(new java.awt.BorderLayout());

        DMMPanel.setBackground(Color.WHITE);
        DMMPanel.setMaximumSize(new Dimension(540, 580));
        DMMPanel.setMinimumSize(new Dimension(540, 580));
        DMMPanel.setPreferredSize(new Dimension(540, 580));
        appletPanel.add(DMMPanel, "DMMSetting");

        SysConfigPanel.setLayout(new java.awt.BorderLayout());

        SysConfigPanel.setBackground(Color.WHITE);
        SysConfigPanel.setMaximumSize(new Dimension(520, 520));
        SysConfigPanel.setMinimumSize(new Dimension(520, 520));
        SysConfigPanel.setPreferredSize(new Dimension(520, 520));

        appletPanel.add(SysConfigPanel, "SystemConfig");

        getContentPane().add(appletPanel, BorderLayout.CENTER);
        setTheme();

        all = (CardLayout) appletPanel.getLayout();
        // The screen button column is built once, on the west side, and only when the
        // switchPanelOn parameter was set.
        if (switchPanelOn) {
            if (slotButtons[0] == null) {
                panelSwitchButton.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 15));
                panelSwitchButton.setBackground(Color.WHITE);
                panelSwitchButton.setPreferredSize(new Dimension(100, 0));
                Dimension dLabel = new Dimension(60, 25);
                // Index 0 is labeled "DMM", 1 to 6 "Slot 1" to "Slot 6", 7 "Scan", 8 "TSB" and 9
                // "Unit"; slotButtonActionPerformed maps each index to a screen number.
                for (int i = 0; i < slotButtons.length; i++) {
                    switch (i) {
                        case 0:
                            slotButtons[i] = new JButton("DMM");

                            break;
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                            slotButtons[i] = new JButton("Slot " + i);
                            break;
                        case 7:
                            slotButtons[i] = new JButton("Scan");
                            break;
                        case 8:
                            slotButtons[i] = new JButton("TSB");
                            break;
                        case 9:
                            slotButtons[i] = new JButton("Unit");
                            break;
                    }

                    slotButtons[i].setPreferredSize(dLabel);
                    slotButtons[i].addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            slotButtonActionPerformed(e);
                        }
                    });
                    panelSwitchButton.add(slotButtons[i]);
                }
                getContentPane().add(panelSwitchButton, BorderLayout.WEST);
            }
        }
    }

    /**
     * Moves the bar by a fixed 6 units per unit-scroll event whatever the notch count, clamped
     * between 0 and the bar's maximum; block-scroll events are ignored here.
     */
    private void cardScrollMouseWheelMoved(java.awt.event.MouseWheelEvent evt) {

        int notches = evt.getWheelRotation();

        JScrollBar vScrollBar = cardScroll.getVerticalScrollBar();
        int iNumToScroll = 6;
        int iVal = vScrollBar.getValue();

        if (evt.getScrollType() == MouseWheelEvent.WHEEL_UNIT_SCROLL) {
            if (notches > 0) {
                iVal = Math.min(iVal + iNumToScroll, vScrollBar.getMaximum());

            } else {
                iVal = Math.max(iVal - iNumToScroll, 0);
            }
            vScrollBar.setValue(iVal);
        }

    }

    /**
     * Has an effect only when the screen button column was built.
     */
    void disableDMMbutton() {
        if (slotButtons[0] != null) {
            slotButtons[0].setEnabled(false);
        }

    }

    /**
     * Maps the pressed button's index to a screen number: 0 to 8 (DMM), 7 to 7 (scan), 8 to 6
     * (editor), 9 to 9, and slot buttons to their index minus one. For example, with
     * cardIndexBounds[0] of 0, "Slot 3" at index 3 maps to card slot 2. An unmatched source leaves
     * 0.
     */
    private void slotButtonActionPerformed(ActionEvent evt) {
        JButton sourceButton = (JButton) evt.getSource();
        int iSlot = 0;
        for (int i = 0; i < slotButtons.length; i++) {
            if (slotButtons[i] != null && slotButtons[i] == sourceButton) {
                if (i == 0) {
                    iSlot = 8;
                } else if (i > INST.cardIndexBounds[0] && i <= INST.cardIndexBounds[1] + 1) {
                    iSlot = i - 1;
                } else if (i == 7)
                {
                    iSlot = 7;
                } else if (i == 8) {
                    iSlot = 6;
                } else if (i == 9) {
                    iSlot = 9;
                }
                break;
            }
        }

        changeSlot(iSlot);
    }

    /**
     * Close modes are 0 for channel, 1 for exclusive, 3 for exclusive slot and 2 for DMM. Each
     * handler mirrors the choice into the pattern dialog when it exists, then re-queries the
     * current slot's configurations by its 1-based number.
     */
    private void radioChanCloseActionPerformed(ActionEvent evt) {

        box.closeMode = 0;
        if (box.chanPatternGUIConfig != null) {
            box.chanPatternGUIConfig.radioChanClose.setSelected(true);
        }
        box.querySlotAllChanConfigs(currentSlot + 1);
    }

    private void radioExCloseActionPerformed(ActionEvent evt) {

        box.closeMode = 1;
        if (box.chanPatternGUIConfig != null) {
            box.chanPatternGUIConfig.radioExClose.setSelected(true);
        }
        box.querySlotAllChanConfigs(currentSlot + 1);
    }

    private void radioExSlotCloseActionPerformed(ActionEvent evt) {

        box.closeMode = 3;
        if (box.chanPatternGUIConfig != null) {
            box.chanPatternGUIConfig.radioExSlotClose.setSelected(true);
        }
        box.querySlotAllChanConfigs(currentSlot + 1);
    }

    private void radioDMMCloseActionPerformed(ActionEvent evt) {

        box.closeMode = 2;
        if (box.chanPatternGUIConfig != null) {
            box.chanPatternGUIConfig.radioDMMClose.setSelected(true);
        }
        box.querySlotAllChanConfigs(currentSlot + 1);
    }

    /**
     * The DMM configuration window is created once at 490 by 680 and only re-shown afterwards.
     */
    private void btnDMMConfigActionPerformed(ActionEvent evt) {

        if (box.DMMConfigObjGUI == null) {
            box.DMMConfigObjGUI = new DMMConfigObj(box);
            box.DMMConfigObjGUI.setSize(490,680);
            box.DMMConfigObjGUI.setVisible(true);
        } else {
            box.DMMConfigObjGUI.setVisible(true);
        }

    }

    private void btnLoginActionPerformed(ActionEvent evt) {

        // The button is passed on so the Unit can act on it directly.
        box.instLogin((JButton) evt.getSource());
    }

    /**
     * Builds the help address from Unit.HelpFileURL and opens it in the desktop browser, falling
     * back to the Unit's own help popup when the desktop is unsupported or browsing fails. Nothing
     * happens without a Unit.
     */
    private void btnHelpActionPerformed(ActionEvent evt) {

        if (box != null) {
            StringBuffer sbURL = new StringBuffer(Unit.HelpFileURL);
            if (box.series_707B_mode || box.series_708B_mode) {
                // In 707B and 708B modes the "Series3700" segment and the one character after it
                // are removed from the address.
                String toBeReplaced = new String("Series3700");
                int i = sbURL.indexOf(toBeReplaced);
                if (i != -1) {
                    sbURL = sbURL.delete(i, i + toBeReplaced.length() + 1);
                }
            }
            // The first "#" in the template is replaced by the instrument's IP address before
            // "#Cards" is appended.
            int i = sbURL.indexOf("#");
            sbURL.replace(i, i + 1, box.IPAddress);
            sbURL.append("#Cards");
            if (Desktop.isDesktopSupported()) {
                Desktop desktop = Desktop.getDesktop();
                try {
                    desktop.browse(new URI(sbURL.toString()));
                } catch (Exception e) {
                    logger.log(Level.INFO, "Help file not found.");
                    box.popupHelp(sbURL.toString());
                }
            } else {
                box.popupHelp(sbURL.toString());
            }
        }
    }

    private void btnOpenSlotAllActionPerformed(ActionEvent evt) {

        // Fills the slot placeholder with the 1-based slot, so currentSlot 2 sends
        // channel.open("slot3").
        StringBuffer sbOpen = new StringBuffer("channel.open(\"#\")");
        int i = sbOpen.indexOf("#");
        sbOpen.replace(i, i + 1, "slot" + (currentSlot + 1));
        box.sendCommand(sbOpen.toString());
    }

    private void btnResetSlotActionPerformed(ActionEvent evt) {

        // Builds the command the same way as Open Slot, so currentSlot 2 sends
        // channel.reset("slot3").
        StringBuffer sbReset = new StringBuffer("channel.reset(\"#\")");
        int i = sbReset.indexOf("#");
        sbReset.replace(i, i + 1, "slot" + (currentSlot + 1));
        box.sendCommand(sbReset.toString());
    }

    private void btnOpenAllActionPerformed(ActionEvent evt) {

        StringBuffer sbOpen = new StringBuffer("channel.open(\"allslots\")");

        box.sendCommand(sbOpen.toString());
    }

    private void btnChanListActionPerformed(ActionEvent evt) {

        // The wait cursor stays while showChanPatternGUI runs and is restored when it returns.
        setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
        box.showChanPatternGUI();
        setCursor(Cursor.getDefaultCursor());
    }

    /* Display error */
    private void showErrorPanel(String err) {
        // Puts the message on the label of the "error" card, then switches the top-level layout to
        // it.
        lblError.setText(err);
        all.show(appletPanel, "error");
    }

    /*
     * Show switch card screen, program screen or dmm control screen.
     */
    public void changeSlot(int iSlotToChange) {
        // Returns at once when the connection check fails. Otherwise it waits until the target's
        // initCardsDone flag is set, then records the target in currentSlot and in
        // box.selectedSlot, which start reuses on a reload with the same anchor tag. Screens 6 to
        // 9 map to displayPanels 1 to 4, so 7 shows "ScanBuilder".
        try {
            if (!box.checkConnection()) {
                return;
            }
            Timeout t = new Timeout(15000);
            while (!box.initCardsDone[iSlotToChange])// is the selected slot fully initialized?
            {
                t.sleep(100);
            }
            currentSlot = iSlotToChange;
            box.selectedSlot = currentSlot;
            // Leaving for a non-card screen stops any DMM loop measurement and closes the data
            // chart first.
            if ((iSlotToChange >= 6) && (iSlotToChange <= 9)) {
                if (box.DMM != null) {
                    box.DMM.stopLoopMeasure();
                }

                closeDataChartFrame();
                // Entering the editor refreshes the user script list when the system reset button
                // is enabled and the Unit is not view-only, polling every 150 ms under a 2000
                // Timeout until the tree reports populated.
                if (iSlotToChange == 6) {
                    if (box.SysConfig.get_sys_reset_button().isEnabled()) {
                        if (!box.ViewOnly) {
                            if (box.Editor != null) {
                                TSBScriptDirectory scriptTree = box.Editor.getScriptTree();
                                if (scriptTree != null) {
                                    scriptTree.setTreePopulated(false);
                                    box.Editor.syncUserScriptList();
                                    Timeout t1 = new Timeout(2000);
                                    while (!scriptTree.isTreePopulated()) {
                                        t1.sleep(150);
                                    }
                                    scriptTree.refreshScriptTree(box.Editor.getUserScriptsList());
                                }
                            }
                        }
                    }
                }
                all.show(appletPanel, displayPanels[iSlotToChange - 6 + 1]);
            } else if ((iSlotToChange >= INST.cardIndexBounds[0]) && (iSlotToChange <= INST.cardIndexBounds[1])) {
                closeDataChartFrame();
                // For a card slot, the slot's states are queried, and then the card view and that
                // slot's deck entry are shown.
                box.querySlotChanStates(currentSlot + 1);
                all.show(appletPanel, displayPanels[0]);
                cl.show(cardDisplayPanel, "card" + (currentSlot + 1));
                if (INST.GlobalLoggingEnable) {
                    logger.info("User select Card " + (currentSlot + 1));
                }

                slotNameDesc(currentSlot);
            }
            if (INST.GlobalLoggingEnable) {
                logger.info("change slot to " + (iSlotToChange + 1));
            }
            // Resizing runs last, so it uses the new currentSlot.
            updateSize(AWidth, AHeight);

        } catch (Exception e) {
            if (INST.GlobalLoggingEnable) {
                logger.log(Level.SEVERE, "Change to Slot " + (iSlotToChange + 1) + " exception.", e);
            }
        }
    }

    private void closeDataChartFrame() {
        // Closes the chart and drops the reference, so a later check sees no chart open.
        if (box.dataChartFrame != null) {
            box.dataChartFrame.closeDataChart();
            box.dataChartFrame = null;
        }
    }

    /**
     * Brings the DMM close radio and the DMM Config button in line with box.DMM_ON. When a DMM is
     * present, the button is put back into its panel only if it is already enabled, and it is then
     * enabled.
     */
    public void showDMMControls() {
        boolean dmmOn = box.DMM_ON;
        if (dmmOn) {
            if (closeBtnGroup.getButtonCount() == 2) {
                closeBtnGroup.add(radioDMMClose);
                chkPanel.add(radioDMMClose);
            }
        } else {
            if (closeBtnGroup.getButtonCount() > 2) {
                closeBtnGroup.remove(radioDMMClose);
                chkPanel.remove(radioDMMClose);
            }
            chkPanel.repaint();
        }
        if (dmmOn) {
            if (btnDMMConfig.isEnabled()) {
                jPanel2.add(btnDMMConfig);
            }
            btnDMMConfig.setEnabled(dmmOn);
        } else {
            jPanel2.remove(btnDMMConfig);
            jPanel2.repaint();
        }

    }

    /**
     * Enables or disables the slot buttons, the pattern button and every radio currently in
     * closeBtnGroup.
     */
    public void toggleCardControl(boolean b) {
        btnOpenAll.setEnabled(b);
        btnOpenSlotAll.setEnabled(b);
        btnResetSlot.setEnabled(b);
        btnChanList.setEnabled(b);
        Enumeration<AbstractButton> eToggles = closeBtnGroup.getElements();
        while (eToggles.hasMoreElements()) {
            eToggles.nextElement().setEnabled(b);
        }
    }

    /**
     * Takes a 1-based slot, so iSlot 1 reads cardNames[0].
     */
    public String getCardNames(int iSlot) {
        return cardNames[iSlot - 1];
    }

    /**
     * Takes a 1-based slot, so iSlot 1 writes cardNames[0].
     */
    public void setCardNames(int iSlot, String sName) {
        cardNames[iSlot - 1] = sName;
    }

    public int getAHeight() {
        return AHeight;
    }

    public int getAWidth() {
        return AWidth;
    }

    public int getCurrentSlot() {
        return currentSlot;
    }
}
