package Series3700;

import static Series3700.StandInSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.Test;

/**
 * The scan page as cards builds it during loading, against the instrument stand-in; and the
 * rules it rests on.
 */
class ScanConfigureTest {

    /** Three channels, scan count 2, into a new buffer: SUCCESS, and 6 readings with their channels in the DMM table. */
    @Test
    void scanOfThreeChannelsFillsNewBuffer() throws Exception {
        // page() comes first because it starts the applet and logs in; unit() reads the applet's
        // field, so it only works once the applet exists.
        ScanConfigure page = page();
        Unit box = unit();
        newBuffer(box, "scanbuf");
        onEdt(() -> {
            ((JComboBox) field(box.DMM, "cmbBufferList")).setSelectedItem("None");
            // Steps left over from an earlier test would be built too, and the step count awaited
            // below would not match.
            clearSteps(page);
            selectChannels(page, "1001", "1002", "1003");
            ((JComboBox) field(page, "cmbDMM")).setSelectedItem("DC Volts");
            // Each selected channel becomes one step with the chosen DMM setting.
            button(page, "Add Channels >>").doClick();
            ((JTextField) field(page, "txtScanCount")).setText("2");
            page.getReadingBufferModel().setSelectedItem("scanbuf");
            button(page, "Build").doClick();
        });
        // There are 3 steps and a scan count of 2, so 3 × 2 = 6 readings are awaited in the table
        // below.
        awaitScan(box, 3, 2);
        // Steps keep list order, so index 2 is the third channel; the label "DC Volts" reaches the
        // unit as "dcvolts".
        assertEquals("1003", box.activeScan.steps[2].reqChanListStr);
        assertEquals("dcvolts", box.activeScan.steps[2].DMMConfig);
        onEdt(() -> button(page, "Execute").doClick());
        // Both passes must run before SUCCESS, hence the longer limit.
        await(() -> "SUCCESS".equals(box.appletInfo.ScanState.state_name), 20000);

        // The DMM view, showing no buffer before, now shows the scan's buffer.
        TableModel table = field(box.DMM, "DMMTable");
        // Rows can arrive after SUCCESS; waiting on the count avoids reading a table that is still
        // being filled.
        await(() -> table.getRowCount() == 6, 10000);
        TreeSet<String> chans = new TreeSet<>();
        for (int r = 0; r < 6; r++) {
            // The last column holds the channel. The TreeSet merges each channel's two readings
            // and sorts them, so the result proves each channel was read and no other was.
            chans.add(String.valueOf(table.getValueAt(r, table.getColumnCount() - 1)));
        }
        assertEquals("[1001, 1002, 1003]", chans.toString());
        assertEquals("scanbuf", box.DMM.getSelBuffer());
    }

    /** A background scan (held by a channel action trigger that never comes) runs until aborted; meanwhile only Abort and Step work. */
    @Test
    void backgroundScanCanBeAborted() throws Exception {
        ScanConfigure page = page();
        Unit box = unit();
        // Index 1 is the channel action input. A digital I/O line that never fires holds the scan
        // after it starts.
        JComboBox channelAction = ((JComboBox[]) field(page, "cmbStimulus"))[1];
        // The page is shared by every test in the JVM. The previous choice is put back in finally,
        // or later scans would wait on the same line.
        Object before = channelAction.getSelectedItem();
        try {
            onEdt(() -> {
                channelAction.setSelectedItem("Digital IO[1]");
                clearSteps(page);
                ((JComboBox) field(page, "cmbDMM")).setSelectedIndex(0);
                selectChannels(page, "1001");
                button(page, "Add Channels >>").doClick();
                ((JTextField) field(page, "txtScanCount")).setText("2");
                page.getReadingBufferModel().setSelectedItem("None");
                button(page, "Build").doClick();
                // Build must come first; Background then starts the built scan without blocking
                // the page.
                button(page, "Background").doClick();
            });
            // Both conditions are needed: scanning can turn true before the page has disabled
            // Execute.
            await(() -> box.scanning && !button(page, "Execute").isEnabled(), 10000);
            assertTrue(button(page, "Abort").isEnabled());
            onEdt(() -> button(page, "Abort").doClick());
            await(() -> "ABORTED".equals(box.appletInfo.ScanState.state_name), 10000);
            assertFalse(box.scanning);
            // Execute comes back only once the page has handled the end of the scan.
            await(() -> button(page, "Execute").isEnabled(), 10000);
        } finally {
            onEdt(() -> channelAction.setSelectedItem(before));
        }
    }

    /** A foreground scan (Execute; its start held by a digital I/O line) ends ABORTED on Abort. */
    @Test
    void foregroundScanCanBeAborted() throws Exception {
        ScanConfigure page = page();
        // Index 0 is the scan start input; the foreground scan waits on it while running.
        JComboBox scanStart = ((JComboBox[]) field(page, "cmbStimulus"))[0];
        Object before = scanStart.getSelectedItem();
        JLabel state = field(page, "lblState");
        try {
            onEdt(() -> {
                scanStart.setSelectedItem("Digital IO[1]");
                clearSteps(page);
                ((JComboBox) field(page, "cmbDMM")).setSelectedIndex(0);
                selectChannels(page, "1001", "1002", "1003");
                button(page, "Add Channels >>").doClick();
                page.getReadingBufferModel().setSelectedItem("None");
                button(page, "Build").doClick();
                button(page, "Execute").doClick();
            });
            // Execute being disabled shows that the page, not just the unit, has taken the running
            // state.
            await(() -> state.getText().startsWith("State: RUNNING") && !button(page, "Execute").isEnabled(), 10000);
            onEdt(() -> button(page, "Abort").doClick());
            await(() -> state.getText().startsWith("State: ABORTED"), 3000);
            await(() -> button(page, "Execute").isEnabled(), 10000);
        } finally {
            // This restores the start input for the tests that follow, even after a failure.
            onEdt(() -> scanStart.setSelectedItem(before));
        }
    }

    /** Pattern and port write steps: the scan the unit reports holds them in the order built. */
    @Test
    void patternAndWriteStepsAreBuilt() throws Exception {
        ScanConfigure page = page();
        Unit box = unit();
        // The command goes over the applet's own connection, so it runs in order with the applet's
        // commands.
        box.sendCommand("channel.pattern.setimage(\"1005,1006\", \"scanpat\")");
        box.sendCommand("MN:LP+");
        // Both must hold the pattern: setScanPatternCombo picks from the page's list, and the step
        // is checked against the unit's group.
        await(() -> ((JComboBox) field(page, "cmbPattern")).getModel().getSize() > 0
                && box.chanPatternGroup.get("scanpat") != null, 10000);
        onEdt(() -> {
            clearSteps(page);
            page.setScanPatternCombo("scanpat");
            button(page, "Add Pattern >>").doClick();
            ((JComboBox) field(page, "cmbPort")).setSelectedItem("3001");
            ((JComboBox) field(page, "cmbWidth")).setSelectedItem("2");
            ((JTextField) field(page, "txtWriteValue")).setText("5");
            button(page, "Add Write >>").doClick();
            ((JTextField) field(page, "txtScanCount")).setText("1");
            button(page, "Build").doClick();
        });
        awaitScan(box, 2, 1);
        assertTrue(box.activeScan.steps[0].isPattern());
        assertEquals("scanpat", box.activeScan.steps[0].chanPattern);
        assertEquals(3001, box.activeScan.steps[1].port_channel);
        assertEquals(2, box.activeScan.steps[1].port_width);
        // The width and value typed as text come back as numbers: "2" as 2 and "5" as 5.0.
        assertEquals(5.0, box.activeScan.steps[1].port_value);
        // The pattern is deleted so that later runs start without it; an assertion failing above
        // skips this.
        box.sendCommand("channel.pattern.delete(\"scanpat\")");
    }

    /** A start time ahead of the unit's clock (here a year) sets alarm 1 and makes it the scan's start trigger. */
    @Test
    void scheduledStartUsesAlarm1() throws Exception {
        ScanConfigure page = page();
        Unit box = unit();
        // The spinners are filled from the unit's clock; the wait ends once the page has the
        // reply.
        onEdt(() -> button(page, "Get Unit Time").doClick());
        await(() -> !page.waitRefreshSystemUTCTime(), 10000);
        onEdt(() -> {
            JSpinner year = field(page, "spinYear");
            // A whole year ahead keeps the start in the future however long the test takes.
            year.setValue((Integer) year.getValue() + 1);
            button(page, "Start at Time").doClick();
        });
        // TriggerAlarm[0] is alarm 1.
        await(() -> box.appletInfo.Trigger.scan_start_stimulus == INST.TriggerAlarm[0], 10000);
        assertEquals(1, box.appletInfo.Trigger.scheduler[0].enable);
        assertTrue(box.appletInfo.Trigger.scheduler[0].seconds > INST.systemTime.second);
        // Setting the start back to None frees later scans from the alarm; waiting for 0 confirms
        // that the unit took it.
        onEdt(() -> ((JComboBox[]) field(page, "cmbStimulus"))[0].setSelectedItem("None"));
        await(() -> box.appletInfo.Trigger.scan_start_stimulus == 0, 10000);
    }

    /** The trigger dialog must leave alarm 1 and the scan's four stimulus inputs to the scan page. */
    @Test
    void scanOwnsItsTriggerNames() throws Exception {
        ScanConfigure page = page();
        for (String name : new String[] {"Alarm[1]", "Scan Start Trigger", "Channel Action Trigger", "Sequence Trigger",
            "Measure Trigger"}) {
            assertTrue(page.isRestrictedTriggerName(name), name);
        }
        // null is accepted and not restricted.
        for (String name : new String[] {"Alarm[2]", "Digital IO[1]", "Channel Ready Event", "Multiple*", null}) {
            assertFalse(page.isRestrictedTriggerName(name), String.valueOf(name));
        }
    }

    // ******************** helpers ********************

    /** The scan page that cards made while loading, after login and once the applet has read all the unit sent. */
    private static ScanConfigure page() throws Exception {
        applet();
        Unit box = unit();
        // An enabled Build shows that the controls were enabled after login.
        await(() -> box.ScanConfigObj != null && button(box.ScanConfigObj, "Build").isEnabled(), 10000);
        settle(); // a trigger packet read meanwhile would set the stimulus lists as a test changes them
        return box.ScanConfigObj;
    }

    /** Waits until the unit reports a scan of that many steps and scans, with all its steps read. */
    private static void awaitScan(Unit box, int steps, int scans) throws Exception {
        // Steps are read after the counts, so matching counts alone could still see a half-filled
        // array; the last step being set closes that gap.
        await(() -> box.activeScan != null && box.activeScan.step_count == steps && box.activeScan.scan_count == scans
                && box.activeScan.steps.length == steps && box.activeScan.steps[steps - 1] != null, 10000);
        settle(); // a later scan packet of the same build rebuilds the steps; let it land first
    }

    /** Makes a buffer on the unit (as the Create Buffer dialog does) and waits for the page to list it. */
    private static void newBuffer(Unit box, String name) throws Exception {
        // The buffer is made only when missing, so a second test in the same JVM reuses it.
        if (box.ScanConfigObj.getReadingBufferModel().getIndexOf(name) < 0) {
            box.sendCommand(name + "=dmm.makebuffer(1000)");
            box.sendCommand("MN:R+");
            await(() -> box.ScanConfigObj.getReadingBufferModel().getIndexOf(name) > 0, 10000);
        }
    }

    /** Empties the steps of the scan being built. */
    private static void clearSteps(ScanConfigure page) {
        // The unit's step list and the page's list model both hold the steps; clearing only one
        // would leave them out of step.
        unit().ScanSteps.clear();
        ((javax.swing.DefaultListModel) ((JList) field(page, "lstSteps")).getModel()).clear();
    }

    private static void selectChannels(ScanConfigure page, String... ids) {
        JList list = field(page, "lstChannels");
        ListModel model = list.getModel();
        List<Integer> sel = new ArrayList<>();
        for (int i = 0; i < model.getSize(); i++) {
            for (String id : ids) {
                // Rows show full names; the truncated label is what is compared with an id. An id
                // with no row is left out without notice.
                if (INST.trunc_label_from_name((String) model.getElementAt(i)).equals(id)) {
                    sel.add(i);
                }
            }
        }
        // This replaces any earlier selection rather than adding to it.
        list.setSelectedIndices(sel.stream().mapToInt(Integer::intValue).toArray());
    }
}
