package com.sellevo.editor;

import static Series3700.StandInSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.TreeModel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sellevo.framework.connection.SocketConnection;

import Series3700.cards;
import host.AppletHost;

/** The script editor jobs, in the card applet's editor view and in the editor applet, against the stand-in. */
class ScriptsTest {
    /**
     * Shared by all tests and set once in startApplet; it is the card applet's own editor panel.
     */
    private static TSBEmbedded editor;

    @BeforeAll
    static void startApplet() throws Exception {
        applet();
        editor = unit().Editor;
        // Tests read the tree's user script list, so they start only after the first listing has
        // filled it, waiting up to 20 seconds.
        await(() -> editor.getScriptTree().isTreePopulated(), 20000);
    }

    /**
     * The console's whole text. Tests look for exact fragments with contains, because output from
     * earlier tests stays in it.
     */
    private static String output(TSBEmbedded panel) {
        return panel.getConsole().getConsoleOutput().getText();
    }

    /** Types the script into the editor and presses Save Script. */
    private static void pressSave(TSBEmbedded panel, String name, String text) throws Exception {
        // Save also serves as the sign that the editor is idle again; the abort test waits on it
        // the same way.
        await(panel.getScriptControl().getBtnSave()::isEnabled, 10000);
        // One event-thread task sets the name and the text before the click reads them.
        onEdt(() -> {
            panel.getScriptControl().getTxtScriptName().setText(name);
            panel.getEditor().setText(text);
            panel.getScriptControl().getBtnSave().doClick();
        });
    }

    /** Saves the script and waits until it is in the list. */
    private static void save(TSBEmbedded panel, String name, String text) throws Exception {
        pressSave(panel, name, text);
        // The list changes only once the instrument's reply has arrived, so this wait shows that
        // the save got through.
        await(() -> panel.getScriptTree().getUserScriptsList().contains(name), 10000);
    }

    /** Selects the script in the tree (which shows it) and presses Run. */
    private static void run(TSBEmbedded panel, String name) throws Exception {
        onEdt(() -> panel.getScriptTree().setScriptSelect(name));
        click(panel.getScriptTree(), "Run");
    }

    /** Presses the button with that action command (no getter) later, as its dialogs are modal. */
    private static void pressLater(String command) {
        // invokeLater returns at once, so the caller can go on and work the file chooser while the
        // press is still blocked inside that modal dialog.
        SwingUtilities.invokeLater(() -> find(editor, AbstractButton.class, b -> command.equals(b.getActionCommand()))
                .doClick());
    }

    /** Runs the cards applet's own method of that name (its state save and restore are package-private). */
    private static void callApplet(String name) {
        try {
            // getDeclaredMethod with no parameter types finds only a no-argument method declared
            // in cards itself. setAccessible makes it callable from this package.
            Method m = cards.class.getDeclaredMethod(name);
            m.setAccessible(true);
            m.invoke(applet());
        } catch (Exception e) {
            // Wrapped as unchecked so the callers, which run inside onEdt lambdas, need not
            // declare it.
            throw new IllegalStateException(e);
        }
    }

    /** Restores the editor's saved state as the applet does on coming back to the editor view. */
    private static void comeBackToEditor() throws Exception {
        onEdt(() -> {
            callApplet("restoreState");
            // The tree is rebuilt from the current user list after the restore, as on returning.
            editor.getScriptTree().refreshScriptTree(editor.getScriptTree().getUserScriptsList());
        });
    }

    /** Picks the file in the visible file chooser and approves it. */
    private static void choose(File f) throws Exception {
        // The chooser is opened by a press queued with pressLater, so it shows up some time later.
        await(() -> showing(JFileChooser.class) != null, 10000);
        JFileChooser chooser = showing(JFileChooser.class);
        onEdt(() -> {
            chooser.setSelectedFile(f);
            // Approving closes the modal chooser, which lets the blocked button press go on with
            // the chosen file.
            chooser.approveSelection();
        });
    }

    @Test
    void savedScriptIsListedViewedBackAndRuns() throws Exception {
        save(editor, "demo", "print('hello')\nfor i=1,2 do print('line '..i) end");
        onEdt(() -> editor.getEditor().setText(""));
        onEdt(() -> editor.getScriptTree().setScriptSelect("demo"));
        await(() -> editor.getScritpText().startsWith("print('hello')"), 10000);
        // Viewing gives each line back ending in a newline, so the two-line script comes back with
        // a trailing newline.
        assertEquals("print('hello')\nfor i=1,2 do print('line '..i) end\n", editor.getScritpText());
        run(editor, "demo");
        // The script's own print and then the two loop prints, in that order.
        await(() -> output(editor).contains("hello\nline 1\nline 2\n"), 10000);
    }

    @Test
    void scriptIsExportedToUsbAndDeleted() throws Exception {
        save(editor, "gone", "print('bye')");
        Path file = Paths.get(instrument().settings.getProperty("usb"), "gonecopy.tsp");
        Files.deleteIfExists(file);
        onEdt(() -> editor.getScriptTree().setScriptSelect("gone"));
        // The export asks for a name in a modal dialog, hence clickLater. Answering "gonecopy"
        // gives the file gonecopy.tsp.
        clickLater(editor.getScriptTree(), "Export Script to USB...");
        answer("gonecopy");
        await(() -> Files.exists(file), 10000);
        assertEquals("print('bye')\n", new String(Files.readAllBytes(file)));
        click(editor.getScriptTree(), "Delete");
        await(() -> !editor.getScriptTree().getUserScriptsList().contains("gone"), 10000);
    }

    @Test
    void scriptIsExportedToAPcFileAndImportedBack(@TempDir File dir) throws Exception {
        onEdt(() -> editor.getEditor().setText("print('from pc')\n"));
        pressLater("TSB_EXPORT_SCRIPT");
        choose(new File(dir, "pc.tsp"));
        // The file may exist before it is written, so the wait is for content.
        await(() -> new File(dir, "pc.tsp").length() > 0, 10000);
        onEdt(() -> editor.getEditor().setText(""));
        pressLater("TSB_IMPORT_SCRIPT");
        choose(new File(dir, "pc.tsp"));
        // Importing leaves the script unsaved and says so. The script name is taken from the file
        // name without its extension.
        assertEquals("You need to 'Save' this script before you can 'Run' it.", answer(null));
        assertEquals("print('from pc')\n", editor.getScritpText());
        assertEquals("pc", editor.getScriptControl().getScriptName());
    }

    @Test
    void scriptWithSyntaxErrorFailsToSaveShowingTheError() throws Exception {
        // The loop lacks "do". pressSave is used instead of save because the script never reaches
        // the list.
        pressSave(editor, "broken", "for i=1,2 print(i) end");
        assertEquals("Save of script 'broken' failed. Try again after correcting the error(s).",
                answer(null));
        // The instrument's error code reaches the console with the error text.
        assertTrue(output(editor).contains("-285"));
        assertFalse(editor.getScriptTree().getUserScriptsList().contains("broken"));
    }

    @Test
    void consoleShowsOutputAndErrors() throws Exception {
        onEdt(() -> {
            editor.getConsole().getConsoleInput().setText("print(1+1)");
            editor.getConsole().getEnterButton().doClick();
        });
        // The console echoes the command before its result.
        await(() -> output(editor).contains("print(1+1)\n2\n"), 10000);
        onEdt(() -> {
            editor.getConsole().getConsoleInput().setText("nosuch.thing()");
            editor.getConsole().getEnterButton().doClick();
        });
        // An unknown name gives an error line with its code right after the echo.
        await(() -> output(editor).contains("nosuch.thing()\n-286"), 10000);
    }

    @Test
    void runningScriptIsAborted() throws Exception {
        // A hundred ticks at 0.1 seconds each run for about ten seconds, which leaves time to
        // abort after the second tick.
        save(editor, "slow", "for i=1,100 do print('tick '..i) delay(0.1) end");
        run(editor, "slow");
        await(() -> output(editor).contains("tick 2\n"), 10000);
        click(editor.getScriptTree(), "Abort Script");
        await(() -> editor.getScriptControl().getBtnSave().isEnabled(), 10000);
        Thread.sleep(500);
        // Half a second after Save is enabled again, tick 30, about three seconds into the loop,
        // must not have shown up.
        assertFalse(output(editor).contains("tick 30\n"));
    }

    @Test
    void unexpectedInstrumentLineShowsInTheErrorQueueWindow() throws Exception {
        // Sent on the static channel and not through the editor, so the line it prints is one the
        // editor never asked for.
        TSBEmbedded.InstChannel.sendCommand("print('stray line')");
        await(() -> editor.getErrorMsgWindow() != null && editor.getErrorMsgWindow().isVisible(), 10000);
        // The first text pane in the error window holds the unexpected lines.
        JTextPane text = find(editor.getErrorMsgWindow(), JTextPane.class, x -> true);
        await(() -> text.getText().contains("stray line"), 10000);
        click(editor.getErrorMsgWindow(), "Clear");
        assertEquals("", text.getText());
        click(editor.getErrorMsgWindow(), "OK");
        assertFalse(editor.getErrorMsgWindow().isVisible());
    }

    @Test
    void editorAppletListsSavesAndRunsScripts() throws Exception {
        TSBIOConnection cardChannel = TSBEmbedded.InstChannel; // one static channel per JVM: the card's is kept
        TSBEmbeddedApplet applet = new TSBEmbeddedApplet();
        JFrame frame = AppletHost.start(applet, "com.sellevo.editor.TSBEmbeddedApplet", "address=127.0.0.1");
        try {
            // The editor applet's panel is the first child of its content pane.
            TSBEmbedded panel = (TSBEmbedded) applet.getContentPane().getComponent(0);
            await(() -> panel.getScriptTree().isTreePopulated(), 20000);
            save(panel, "second", "print('from the editor applet')");
            run(panel, "second");
            await(() -> output(panel).contains("from the editor applet\n"), 10000);
        } finally {
            closeEditorApplet(frame, cardChannel);
        }
    }

    @Test
    void editorAppletStartsFromItsMain() throws Exception {
        TSBIOConnection cardChannel = TSBEmbedded.InstChannel;
        TSBEmbeddedApplet.main(new String[0]);
        // main builds its own window, so the applet is found among the showing components.
        await(() -> showing(TSBEmbeddedApplet.class) != null, 10000);
        TSBEmbeddedApplet applet = showing(TSBEmbeddedApplet.class);
        try {
            TSBEmbedded panel = (TSBEmbedded) applet.getContentPane().getComponent(0);
            await(() -> panel.getScriptTree().isTreePopulated(), 20000);
        } finally {
            onEdt(applet::stop); // its frame doesn't stop it on closing
            closeEditorApplet((JFrame) SwingUtilities.getWindowAncestor(applet), cardChannel);
        }
    }

    /** Closes the editor applet's window and connection and gives the card applet's editor its channel back. */
    private static void closeEditorApplet(JFrame frame, TSBIOConnection cardChannel) throws Exception {
        onEdt(frame::dispose);
        onEdt(() -> { }); // after the window's closed event, which runs stop() and destroy()
        // stop() leaves the connection idle for a later start: close it, the stand-in takes two clients
        Object connection = field(TSBEmbeddedApplet.InstChannel, "connection");
        if (connection != null) {
            ((SocketConnection) connection).close();
        }
        TSBEmbedded.InstChannel = cardChannel;
        // the card's panel left the lines it got meanwhile queued (not its channel): let it read them now
        List<?> queued = field(cardChannel, "clientBuffer");
        synchronized (queued) {
            while (!queued.isEmpty()) {
                editor.stateChanged(new ChangeEvent(cardChannel));
            }
        }
    }

    @Test
    void longScriptIsSentInChunksCutAtLineEnds() throws Exception {
        StringBuilder text = new StringBuilder();
        // 150 lines of 36 to 40 characters, 5780 in all. That is long enough to need several
        // chunks, and every chunk must end on a line end.
        for (int i = 0; i < 150; i++) {
            text.append("x").append(i).append(" = ").append(i).append(" -- a line of the long script\n");
        }
        save(editor, "long", text.toString());
        onEdt(() -> editor.getEditor().setText(""));
        onEdt(() -> editor.getScriptTree().setScriptSelect("long"));
        await(() -> editor.getScritpText().length() > 0, 10000);
        // Exact equality shows that no line was split, lost or sent twice.
        assertEquals(text.toString(), editor.getScritpText());
    }

    @Test
    void viewingAMissingScriptSaysSo() throws Exception {
        onEdt(() -> {
            editor.getScriptControl().getTxtScriptName().setText("nothere");
            // List asks the instrument for a script name it does not have.
            editor.getScriptControl().getBtnList().doClick();
        });
        assertEquals("Script nothere doesn't exist.", answer(null));
    }

    @Test
    void consoleCommandStartingWithHashIsSent() throws Exception {
        onEdt(() -> editor.getConsole().getConsoleInput().setText("#t"));
        // pressed off the event thread, so a press that never returns fails here instead of hanging the run
        Thread press = new Thread(editor.getConsole().getEnterButton()::doClick);
        press.setDaemon(true);
        press.start();
        press.join(5000);
        assertFalse(press.isAlive(), "Enter did not return");
        // The command is echoed and followed by the instrument's error code.
        await(() -> output(editor).contains("#t\n-285"), 10000);
    }

    @Test
    void editorTextIsKeptOnLeavingAfterLongConsoleOutput() throws Exception {
        onEdt(() -> {
            // A thousand lines of 70 characters plus a newline each, 71000 characters, which is
            // why the wait below is for more than 70000.
            editor.getConsole().getConsoleInput().setText("for i=1,1000 do print(string.rep('x', 70)) end");
            editor.getConsole().getEnterButton().doClick();
        });
        await(() -> output(editor).length() > 70000, 20000);
        onEdt(() -> editor.getEditor().setText("print('kept')\n"));
        // With no script selected in the tree, what comes back can only be the editor text kept by
        // saveState.
        onEdt(((javax.swing.JTree) field(editor.getScriptTree(), "treeScript"))::clearSelection);
        int chartStyle = unit().chartStyle;
        callApplet("saveState"); // as on leaving the page
        onEdt(() -> editor.getEditor().setText(""));
        comeBackToEditor();
        assertEquals("print('kept')\n", editor.getScritpText());
        assertEquals(chartStyle, unit().chartStyle); // read after the script tree's state
    }

    @Test
    void scriptTreeShowsEachScriptOnceAfterAnotherListingAndAfterARestore() throws Exception {
        save(editor, "listed", "print('listed')");
        TSBScriptDirectory tree = editor.getScriptTree();
        TreeModel model = ((JTree) field(tree, "treeScript")).getModel();
        // a script made at the console, then the list fetched again as on getting control back
        TSBEmbedded.InstChannel.sendCommand("localnode.createconfigscript('fromconsole')");
        // Marking the tree unpopulated and asking for the list again makes the wait below end only
        // after the new listing.
        tree.setTreePopulated(false);
        editor.getUserScriptList();
        await(tree::isTreePopulated, 10000);
        assertTrue(tree.getUserScriptsList().contains("fromconsole"));
        // One tree node per listed script, so a second listing adds no duplicates.
        assertEquals(tree.getUserScriptsList().size(), model.getChildCount(model.getRoot()));
        callApplet("saveState");
        onEdt(() -> callApplet("restoreState")); // as start() does on coming back to the page
        assertEquals(tree.getUserScriptsList().size(), model.getChildCount(model.getRoot()));
    }

    @Test
    void closingTheOverwriteConfirmationKeepsTheScript() throws Exception {
        save(editor, "twice", "print('first')");
        pressSave(editor, "twice", "print('second')");
        await(() -> visible("Script Overwrite Confirmation") != null, 10000);
        JDialog confirm = visible("Script Overwrite Confirmation");
        // Closing the window by its close event, instead of answering, must count as declining the
        // overwrite.
        onEdt(() -> confirm.dispatchEvent(new WindowEvent(confirm, WindowEvent.WINDOW_CLOSING)));
        await(editor.getScriptControl().getBtnSave()::isEnabled, 10000);
        onEdt(() -> editor.getEditor().setText(""));
        onEdt(() -> editor.getScriptTree().setScriptSelect("twice"));
        await(() -> editor.getScritpText().length() > 0, 10000);
        // The first text is still the saved script, so closing the dialog did not overwrite it.
        assertEquals("print('first')\n", editor.getScritpText());
    }
}
