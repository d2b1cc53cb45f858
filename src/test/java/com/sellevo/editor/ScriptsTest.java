package com.sellevo.editor;

import static Series3700.StandInSupport.await;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import Series3700.StandInSupport;
import host.AppletHost;

/** The script jobs of the editor applet (J24, same panel as J21) against the instrument stand-in. */
class ScriptsTest {
    private static TSBEmbedded editor;

    @BeforeAll
    static void startApplet() throws Exception {
        StandInSupport.instrument();
        TSBEmbeddedApplet applet = new TSBEmbeddedApplet();
        AppletHost.start(applet, "com.sellevo.editor.TSBEmbeddedApplet", "address=127.0.0.1");
        editor = (TSBEmbedded) applet.getContentPane().getComponent(0);
        await(() -> editor.getScriptTree().isTreePopulated(), 20000);
    }

    private static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    private static String output() {
        return editor.getConsole().getConsoleOutput().getText();
    }

    /** Types the script into the editor and presses Save Script. */
    private static void save(String name, String text) throws Exception {
        onEdt(() -> {
            editor.getScriptControl().getTxtScriptName().setText(name);
            editor.getEditor().setText(text);
            editor.getScriptControl().getBtnSave().doClick();
        });
    }

    /** Waits for the dialog of that title, presses its OK and returns its text. */
    private static String dismiss(String title) throws Exception {
        JDialog[] d = new JDialog[1];
        await(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isVisible() && title.equals(((JDialog) w).getTitle())) {
                    d[0] = (JDialog) w;
                }
            }
            return d[0] != null;
        }, 10000);
        JOptionPane pane = (JOptionPane) d[0].getContentPane().getComponent(0);
        onEdt(() -> ok(pane).doClick());
        return pane.getMessage().toString();
    }

    private static JButton ok(Container c) {
        for (Component x : c.getComponents()) {
            JButton b = x instanceof JButton && "OK".equals(((JButton) x).getText()) ? (JButton) x
                    : x instanceof Container ? ok((Container) x) : null;
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    @Test
    void savedScriptIsListedViewedBackAndRuns() throws Exception {
        save("demo", "print('hello')\nfor i=1,2 do print('line '..i) end");
        await(() -> editor.getScriptTree().getUserScriptsList().contains("demo"), 10000);
        onEdt(() -> editor.getEditor().setText(""));
        onEdt(() -> editor.getScriptTree().setScriptSelect("demo"));
        await(() -> editor.getScritpText().startsWith("print('hello')"), 10000);
        assertEquals("print('hello')\nfor i=1,2 do print('line '..i) end\n", editor.getScritpText());
        onEdt(() -> editor.getScriptTree().getBtnRunScript().doClick());
        await(() -> output().contains("hello\nline 1\nline 2\n"), 10000);
    }

    @Test
    void scriptIsExportedToUsbAndDeleted() throws Exception {
        save("gone", "print('bye')");
        await(() -> editor.getScriptTree().getUserScriptsList().contains("gone"), 10000);
        Path file = Paths.get(StandInSupport.instrument().settings.getProperty("usb"), "gone.tsp");
        Files.deleteIfExists(file);
        onEdt(() -> editor.getScriptTree().setScriptSelect("gone"));
        SwingUtilities.invokeLater(() -> editor.getScriptTree().getBtnSaveScript2USB().doClick());
        dismiss("Export Script to USB"); // the name offered is the script's
        await(() -> Files.exists(file), 10000);
        assertEquals("print('bye')\n", new String(Files.readAllBytes(file)));
        onEdt(() -> editor.getScriptTree().getBtnDeleteScript().doClick());
        await(() -> !editor.getScriptTree().getUserScriptsList().contains("gone"), 10000);
    }

    @Test
    void scriptWithSyntaxErrorFailsToSaveShowingTheError() throws Exception {
        save("broken", "for i=1,2 print(i) end");
        assertEquals("Save of script 'broken' failed. Try again after correcting the error(s).", dismiss("Error Message"));
        assertTrue(output().contains("-285"));
        assertFalse(editor.getScriptTree().getUserScriptsList().contains("broken"));
    }

    @Test
    void consoleShowsOutputAndErrors() throws Exception {
        onEdt(() -> {
            editor.getConsole().getConsoleInput().setText("print(1+1)");
            editor.getConsole().getEnterButton().doClick();
        });
        await(() -> output().contains("print(1+1)\n2\n"), 10000);
        onEdt(() -> {
            editor.getConsole().getConsoleInput().setText("nosuch.thing()");
            editor.getConsole().getEnterButton().doClick();
        });
        await(() -> output().contains("nosuch.thing()\n-286"), 10000);
    }

    @Test
    void longScriptIsSentInChunksCutAtLineEnds() throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 150; i++) {
            text.append("x").append(i).append(" = ").append(i).append(" -- a line of the long script\n");
        }
        save("long", text.toString());
        await(() -> editor.getScriptTree().getUserScriptsList().contains("long"), 10000);
        onEdt(() -> editor.getEditor().setText(""));
        onEdt(() -> editor.getScriptTree().setScriptSelect("long"));
        await(() -> editor.getScritpText().length() > 0, 10000);
        assertEquals(text.toString(), editor.getScritpText());
    }

    @Test
    void viewingAMissingScriptSaysSo() throws Exception {
        onEdt(() -> {
            editor.getScriptControl().getTxtScriptName().setText("nothere");
            editor.getScriptControl().getBtnList().doClick();
        });
        assertEquals("Script nothere doesn't exist.", dismiss("Error Message"));
    }
}
