package Series3700;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.Test;

/**
 * The scan page (J18) as cards builds it during loading, against the instrument stand-in; and the
 * rules it rests on.
 */
class ScanConfigureTest {

    /** J18: three channels, scan count 2, into a new buffer: SUCCESS, and 6 readings with their channels in the DMM table. */
    @Test
    void scanOfThreeChannelsFillsNewBuffer() throws Exception {
        ScanConfigure page = page();
        Unit box = StandInSupport.unit();
        newBuffer(box, "scanbuf");
        edt(() -> {
            clearSteps(page);
            selectChannels(page, "1001", "1002", "1003");
            ((JComboBox) get(page, "cmbDMM")).setSelectedItem("DC Volts");
            click(page, "Add Channels >>");
            ((JTextField) get(page, "txtScanCount")).setText("2");
            page.getReadingBufferModel().setSelectedItem("scanbuf");
            click(page, "Build");
        });
        StandInSupport.await(() -> box.activeScan != null && box.activeScan.step_count == 3
                && box.activeScan.scan_count == 2, 10000);
        assertEquals("1003", box.activeScan.steps[2].reqChanListStr);
        assertEquals("dcvolts", box.activeScan.steps[2].DMMConfig);
        edt(() -> click(page, "Execute"));
        StandInSupport.await(() -> "SUCCESS".equals(box.appletInfo.ScanState.state_name), 20000);

        // The DMM view, showing no buffer before, now shows the scan's buffer.
        TableModel table = get(box.DMM, "DMMTable");
        StandInSupport.await(() -> table.getRowCount() == 6, 10000);
        TreeSet<String> chans = new TreeSet<>();
        for (int r = 0; r < 6; r++) {
            chans.add(String.valueOf(table.getValueAt(r, table.getColumnCount() - 1)));
        }
        assertEquals("[1001, 1002, 1003]", chans.toString());
        assertEquals("scanbuf", box.DMM.getSelBuffer());
    }

    /** A background scan (held by a channel action trigger that never comes) runs until aborted; meanwhile only Abort and Step work. */
    @Test
    void backgroundScanCanBeAborted() throws Exception {
        ScanConfigure page = page();
        Unit box = StandInSupport.unit();
        JComboBox channelAction = ((JComboBox[]) get(page, "cmbStimulus"))[1];
        Object before = channelAction.getSelectedItem();
        try {
            edt(() -> {
                channelAction.setSelectedItem("Digital IO[1]");
                clearSteps(page);
                ((JComboBox) get(page, "cmbDMM")).setSelectedIndex(0);
                selectChannels(page, "1001");
                click(page, "Add Channels >>");
                ((JTextField) get(page, "txtScanCount")).setText("2");
                page.getReadingBufferModel().setSelectedItem("None");
                click(page, "Build");
                click(page, "Background");
            });
            StandInSupport.await(() -> box.scanning && !find(page, "Execute").isEnabled(), 10000);
            assertTrue(find(page, "Abort").isEnabled());
            edt(() -> click(page, "Abort"));
            StandInSupport.await(() -> "ABORTED".equals(box.appletInfo.ScanState.state_name), 10000);
            assertFalse(box.scanning);
            StandInSupport.await(() -> find(page, "Execute").isEnabled(), 10000);
        } finally {
            edt(() -> channelAction.setSelectedItem(before));
        }
    }

    /** Pattern and port write steps: the scan the unit reports holds them in the order built. */
    @Test
    void patternAndWriteStepsAreBuilt() throws Exception {
        ScanConfigure page = page();
        Unit box = StandInSupport.unit();
        box.sendCommand("channel.pattern.setimage(\"1005,1006\", \"scanpat\")");
        box.sendCommand("MN:LP+");
        StandInSupport.await(() -> ((JComboBox) get(page, "cmbPattern")).getModel().getSize() > 0
                && box.chanPatternGroup.get("scanpat") != null, 10000);
        edt(() -> {
            clearSteps(page);
            page.setScanPatternCombo("scanpat");
            click(page, "Add Pattern >>");
            ((JComboBox) get(page, "cmbPort")).setSelectedItem("3001");
            ((JComboBox) get(page, "cmbWidth")).setSelectedItem("2");
            ((JTextField) get(page, "txtWriteValue")).setText("5");
            click(page, "Add Write >>");
            ((JTextField) get(page, "txtScanCount")).setText("1");
            click(page, "Build");
        });
        StandInSupport.await(() -> box.activeScan != null && box.activeScan.step_count == 2, 10000);
        assertTrue(box.activeScan.steps[0].isPattern());
        assertEquals("scanpat", box.activeScan.steps[0].chanPattern);
        assertEquals(3001, box.activeScan.steps[1].port_channel);
        assertEquals(2, box.activeScan.steps[1].port_width);
        assertEquals(5.0, box.activeScan.steps[1].port_value);
    }

    /** A start time ahead of the unit's clock (here a year) sets alarm 1 and makes it the scan's start trigger. */
    @Test
    void scheduledStartUsesAlarm1() throws Exception {
        ScanConfigure page = page();
        Unit box = StandInSupport.unit();
        edt(() -> click(page, "Get Unit Time"));
        StandInSupport.await(() -> !page.waitRefreshSystemUTCTime(), 10000);
        edt(() -> {
            JSpinner year = get(page, "spinYear");
            year.setValue((Integer) year.getValue() + 1);
            click(page, "Start at Time");
        });
        StandInSupport.await(() -> box.appletInfo.Trigger.scan_start_stimulus == INST.TriggerAlarm[0], 10000);
        assertEquals(1, box.appletInfo.Trigger.scheduler[0].enable);
        assertTrue(box.appletInfo.Trigger.scheduler[0].seconds > INST.systemTime.second);
        edt(() -> ((JComboBox[]) get(page, "cmbStimulus"))[0].setSelectedItem("None"));
        StandInSupport.await(() -> box.appletInfo.Trigger.scan_start_stimulus == 0, 10000);
    }

    /** The trigger dialog must leave alarm 1 and the scan's four stimulus inputs to the scan page. */
    @Test
    void scanOwnsItsTriggerNames() throws Exception {
        ScanConfigure page = page();
        for (String name : new String[] {"Alarm[1]", "Scan Start Trigger", "Channel Action Trigger", "Sequence Trigger",
            "Measure Trigger"}) {
            assertTrue(page.isRestrictedTriggerName(name), name);
        }
        for (String name : new String[] {"Alarm[2]", "Digital IO[1]", "Channel Ready Event", "Multiple*", null}) {
            assertFalse(page.isRestrictedTriggerName(name), String.valueOf(name));
        }
    }

    // ******************** helpers ********************

    /** The scan page that cards made while loading, after login. */
    private static ScanConfigure page() throws Exception {
        StandInSupport.applet();
        Unit box = StandInSupport.unit();
        StandInSupport.await(() -> box.ScanConfigObj != null && find(box.ScanConfigObj, "Build").isEnabled(), 10000);
        return box.ScanConfigObj;
    }

    /** Makes a buffer on the unit (as the Create Buffer dialog does) and waits for the page to list it. */
    private static void newBuffer(Unit box, String name) throws Exception {
        if (box.ScanConfigObj.getReadingBufferModel().getIndexOf(name) < 0) {
            box.sendCommand(name + "=dmm.makebuffer(1000)");
            box.sendCommand("MN:R+");
            StandInSupport.await(() -> box.ScanConfigObj.getReadingBufferModel().getIndexOf(name) > 0, 10000);
        }
    }

    /** Empties the steps of the scan being built. */
    private static void clearSteps(ScanConfigure page) {
        StandInSupport.unit().ScanSteps.clear();
        ((javax.swing.DefaultListModel) ((JList) get(page, "lstSteps")).getModel()).clear();
    }

    private static void selectChannels(ScanConfigure page, String... ids) {
        JList list = get(page, "lstChannels");
        ListModel model = list.getModel();
        List<Integer> sel = new ArrayList<>();
        for (int i = 0; i < model.getSize(); i++) {
            for (String id : ids) {
                if (INST.trunc_label_from_name((String) model.getElementAt(i)).equals(id)) {
                    sel.add(i);
                }
            }
        }
        list.setSelectedIndices(sel.stream().mapToInt(Integer::intValue).toArray());
    }

    private static void click(Container c, String label) {
        find(c, label).doClick();
    }

    private static AbstractButton find(Component c, String label) {
        if (c instanceof AbstractButton && label.equals(((AbstractButton) c).getText())) {
            return (AbstractButton) c;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                AbstractButton b = find(child, label);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(Object o, String field) {
        try {
            Field f = o.getClass().getDeclaredField(field);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void edt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }
}
