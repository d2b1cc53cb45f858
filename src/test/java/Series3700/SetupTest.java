package Series3700;

import static Series3700.StandInSupport.await;
import static Series3700.StandInSupport.instrument;
import static Series3700.StandInSupport.unit;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import instrument.Instrument;

/** The system view's setup, reset and firmware jobs (J20a with the setup dialog J22, J20b, J20d). */
class SetupTest {
    private static Instrument inst;
    /** Titles of the dialogs closed (disposed) since the test began: a modal wait dialog may close at once. */
    private static final Set<String> closedDialogs = ConcurrentHashMap.newKeySet();

    @BeforeAll
    static void startApplet() throws Exception {
        StandInSupport.applet();
        inst = instrument();
        Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
            if (e.getID() == WindowEvent.WINDOW_CLOSED && e.getSource() instanceof Dialog) {
                closedDialogs.add(((Dialog) e.getSource()).getTitle());
            }
        }, AWTEvent.WINDOW_EVENT_MASK);
    }

    @SuppressWarnings("unchecked")
    private static <T> T find(Container c, Class<T> type, Predicate<T> p) {
        for (Component x : c.getComponents()) {
            T t = type.isInstance(x) && p.test((T) x) ? (T) x
                    : x instanceof Container ? find((Container) x, type, p) : null;
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    private static JDialog visible(String title) {
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isVisible() && title.equals(((JDialog) w).getTitle())) {
                return (JDialog) w;
            }
        }
        return null;
    }

    /** Presses the button of that text in the visible dialog of that title. */
    private static void press(String title, String button) throws Exception {
        await(() -> visible(title) != null, 10000);
        SwingUtilities.invokeAndWait(() -> find(visible(title), AbstractButton.class, b -> button.equals(b.getText()))
                .doClick());
    }

    /** Presses a button of the system view once it is enabled; its dialogs are modal, so this returns at once. */
    private static void pressLater(String button) throws Exception {
        AbstractButton b = find(unit().SysConfig, AbstractButton.class, x -> button.equals(x.getText()));
        await(b::isEnabled, 10000);
        SwingUtilities.invokeLater(b::doClick);
    }

    @BeforeEach
    void forgetClosedDialogs() {
        closedDialogs.clear();
    }

    /** Save... or Recall... with the dialog's Internal, or USB and a name; waits for the progress dialog to close. */
    private static void setup(String button, String usbName, String progress) throws Exception {
        closedDialogs.remove(progress);
        pressLater(button);
        await(() -> visible(button) != null, 10000);
        if (usbName != null) {
            press(button, "USB:");
            SwingUtilities.invokeAndWait(() -> find(visible(button), JTextField.class, x -> true).setText(usbName));
        }
        press(button, "OK");
        await(() -> closedDialogs.contains(progress), 10000);
    }

    /** Sends Lua on the applet's own connection, so it runs in order with the applet's commands. */
    private static void lua(String chunk) {
        unit().sendCommand(chunk);
    }

    private static boolean closed(String channel) {
        return inst.named(channel).closed;
    }

    @Test
    void recalledInternalSetupRestoresTheChannels() throws Exception {
        lua("channel.open('allslots') channel.close('1003,1007')");
        setup("Save...", null, "Saving Setup");
        lua("channel.open('allslots') channel.close('1010')");
        await(() -> closed("1010"), 10000);
        setup("Recall...", null, "Recalling Setup");
        await(() -> closed("1003") && closed("1007") && !closed("1010"), 10000);
    }

    @Test
    void setupIsSavedToAndRecalledFromUsb() throws Exception {
        Path file = Paths.get(inst.settings.getProperty("usb"), "bench.set");
        Files.deleteIfExists(file);
        lua("channel.open('allslots') channel.close('1004')");
        setup("Save...", "/usb1/bench.set", "Saving Setup bench");
        await(() -> Files.exists(file), 10000);
        lua("channel.open('allslots')");
        await(() -> !closed("1004"), 10000);
        setup("Recall...", "bench", "Recalling Setup bench");
        await(() -> closed("1004"), 10000);
    }

    @Test
    void configScriptIsCreatedAsAUserScript() throws Exception {
        lua("channel.open('allslots') channel.close('1002')");
        pressLater("Create Config Script...");
        press("Create Config Script...", "OK");
        await(() -> closedDialogs.contains("Saving Config Script"), 10000);
        lua("channel.open('allslots') autoexec.run()");
        await(() -> closed("1002"), 10000);
        unit().Editor.syncUserScriptList(); // as entering the editor view does
        await(() -> unit().Editor.getScriptTree().getUserScriptsList().contains("autoexec"), 10000);
    }

    @Test
    void resetClosesItsWaitDialogAndOpensTheChannels() throws Exception {
        lua("channel.close('1001')");
        await(() -> closed("1001"), 10000);
        pressLater("Reset");
        await(() -> closedDialogs.contains("Please wait for Reset..."), 10000);
        assertFalse(closed("1001"));
    }

    @Test
    void firmwareImageGoesThroughToItsEnd(@TempDir File dir) throws Exception {
        File image = new File(dir, "image.zip");
        byte[] data = new byte[3000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i % 100 == 99 ? '\n' : 'a' + i % 26);
        }
        Files.write(image.toPath(), data);
        pressLater("Upgrade Firmware...");
        press("Download Complete", "OK");
        press("Get Image", "OK");
        press("Upgrade Mode", "Upgrade");
        await(() -> visible("Select Upgrade File") != null, 10000);
        SwingUtilities.invokeAndWait(() -> {
            JFileChooser chooser = find(visible("Select Upgrade File"), JFileChooser.class, x -> true);
            chooser.setSelectedFile(image);
            chooser.approveSelection();
        });
        await(() -> unit().ViewOnly, 30000); // the applet logs itself out when the download has ended
        assertTrue(visible("Download Cancelled") == null);
        SwingUtilities.invokeLater(() -> unit().instLogin(null));
        await(() -> !unit().ViewOnly, 20000);
    }
}
