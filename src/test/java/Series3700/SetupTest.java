package Series3700;

import static Series3700.StandInSupport.*;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import instrument.Instrument;

/** The system view's setup (with the setup dialog), reset and firmware jobs. */
class SetupTest {
    private static Instrument inst;
    /** Types of the events the editor's channel reported since the test began (21: setup done, 22: reset done). */
    private static final Set<Integer> events = ConcurrentHashMap.newKeySet();

    @BeforeAll
    static void startApplet() throws Exception {
        applet();
        inst = instrument();
        // The listener is added once for the whole class; the set is emptied before each test and
        // each setup job.
        unit().Editor.addTSBEventListener(e -> events.add(e.getEventType()));
    }

    /** Presses the button of that text in the visible dialog of that title. */
    private static void press(String title, String text) throws Exception {
        await(() -> visible(title) != null, 10000);
        click(visible(title), text);
    }

    /**
     * Waits for the event that ends the job and for its progress dialog to be gone (the event may come before the
     * dialog is shown, which then shows no more).
     */
    private static void awaitDone(int event, String progress) throws Exception {
        await(() -> events.contains(event), 10000);
        // A modal dialog still runs queued tasks, so this returns even while the handler's dialog
        // is open.
        onEdt(() -> { }); // the button's handler has shown its dialog or ended
        await(() -> visible(progress) == null, 10000);
    }

    @BeforeEach
    void forgetEvents() {
        events.clear();
    }

    /** Save... or Recall... with the dialog's Internal, or USB and a name; waits for the progress dialog to close. */
    private static void setup(String button, String usbName, String progress) throws Exception {
        // Clearing first stops an event from an earlier job from ending this wait.
        events.clear();
        // clickLater is used because the button opens a modal dialog; a click inside invokeAndWait
        // would block until the dialog closed.
        clickLater(unit().SysConfig, button);
        await(() -> visible(button) != null, 10000);
        if (usbName != null) {
            press(button, "USB:");
            // The name goes into the dialog's first text field.
            SwingUtilities.invokeAndWait(() -> find(visible(button), JTextField.class, x -> true).setText(usbName));
        }
        press(button, "OK");
        awaitDone(21, progress);
    }

    /** Sends Lua on the applet's own connection, so it runs in order with the applet's commands. */
    private static void send(String chunk) {
        unit().sendCommand(chunk);
    }

    private static boolean closed(String channel) {
        return inst.named(channel).closed;
    }

    @Test
    void recalledInternalSetupRestoresTheChannels() throws Exception {
        // 1003 and 1007 are closed when saving and 1010 only afterwards; Recall must bring back
        // the saved pair and open 1010.
        send("channel.open('allslots') channel.close('1003,1007')");
        setup("Save...", null, "Saving Setup");
        send("channel.open('allslots') channel.close('1010')");
        // Waiting here ensures the state being recalled over really is the changed one.
        await(() -> closed("1010"), 10000);
        setup("Recall...", null, "Recalling Setup");
        await(() -> closed("1003") && closed("1007") && !closed("1010"), 10000);
    }

    @Test
    void setupIsSavedToAndRecalledFromUsb() throws Exception {
        Path file = Paths.get(inst.settings.getProperty("usb"), "bench.set");
        // The file is deleted first, so its existence later proves that this run wrote it.
        Files.deleteIfExists(file);
        send("channel.open('allslots') channel.close('1004')");
        setup("Save...", "/usb1/bench.set", "Saving Setup bench");
        await(() -> Files.exists(file), 10000);
        send("channel.open('allslots')");
        await(() -> !closed("1004"), 10000);
        // Recall takes the bare name "bench", while Save took the full "/usb1/bench.set".
        setup("Recall...", "bench", "Recalling Setup bench");
        await(() -> closed("1004"), 10000);
    }

    @Test
    void configScriptIsCreatedAsAUserScript() throws Exception {
        send("channel.open('allslots') channel.close('1002')");
        clickLater(unit().SysConfig, "Create Config Script...");
        press("Create Config Script...", "OK");
        awaitDone(21, "Saving Config Script");
        // Opening all channels before running the script shows that the script itself closes 1002.
        send("channel.open('allslots') autoexec.run()");
        await(() -> closed("1002"), 10000);
        unit().Editor.syncUserScriptList(); // as entering the editor view does
        await(() -> unit().Editor.getScriptTree().getUserScriptsList().contains("autoexec"), 10000);
    }

    @Test
    void resetClosesItsWaitDialogAndOpensTheChannels() throws Exception {
        send("channel.close('1001')");
        await(() -> closed("1001"), 10000);
        clickLater(unit().SysConfig, "Reset");
        awaitDone(22, "Please wait for Reset...");
        // Reset must have opened the channel closed above.
        assertFalse(closed("1001"));
    }

    @Test
    void firmwareImageGoesThroughToItsEnd(@TempDir File dir) throws Exception {
        File image = new File(dir, "image.zip");
        byte[] data = new byte[3000];
        for (int i = 0; i < data.length; i++) {
            // The data is 3000 bytes of letters with a newline at every 100th byte (i % 100 ==
            // 99), so 30 lines.
            data[i] = (byte) (i % 100 == 99 ? '\n' : 'a' + i % 26);
        }
        Files.write(image.toPath(), data);
        clickLater(unit().SysConfig, "Upgrade Firmware...");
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
        // Logging back in gives later tests control again.
        login();
    }
}
