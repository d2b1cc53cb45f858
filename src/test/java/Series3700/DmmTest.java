/*
 * Exercises the DMM view and its settings, configuration and buffer dialogs against the instrument
 * from instrument(), along with the reading and timestamp formatting helpers of INST. The applet
 * is started once for the whole class. Instrument scripts go through run, which holds the
 * instrument's monitor for the whole chunk. Clicks that may raise a modal message or a file
 * chooser go through clickLater or invokeLater, and answer supplies or reads the dialog's text.
 * Outcomes are awaited on both sides: on the instrument through lua and Dmm, and in the applet's
 * models and tables.
 */
package Series3700;

import static Series3700.StandInSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import instrument.Dmm;
import instrument.Instrument;

/** The DMM jobs through the DMM view and its dialogs against the stand-in, and the rules they rest on. */
class DmmTest {

    /**
     * Set once in start and shared by every test and helper here.
     */
    static Instrument inst;

    @BeforeAll
    static void start() throws Exception {
        applet();
        inst = instrument();
    }

    static void run(String chunk) {
        // Holding inst's monitor makes any other code that also locks inst wait until the chunk
        // has run.
        synchronized (inst) {
            inst.run(chunk);
        }
    }

    static java.util.List<String> lines(File f) {
        try {
            // A missing or unreadable file reads as no lines, so an await on a file that has not
            // been written yet stays false instead of throwing.
            return Files.readAllLines(f.toPath());
        } catch (java.io.IOException e) {
            return java.util.List.of();
        }
    }

    /** The DMM's active settings dialog as the DMM view opens it, after a reset of the DMM. */
    static DMMConfigObj settings() throws Exception {
        // Resetting first means the dialog shows default values, such as the filter count of 10
        // checked later.
        run("dmm.reset('all')");
        SwingUtilities.invokeLater(unit()::showDMMSettingGUI);
        await(() -> unit().DMMSettingObjGUI != null && unit().DMMSettingObjGUI.isShowing(), 10000);
        settle(); // the reset's settings have reached the window, which shows them off the event thread
        return unit().DMMSettingObjGUI;
    }

    static boolean has(TableModel m, String text) {
        for (int r = 0; r < m.getRowCount(); r++) {
            for (int c = 0; c < m.getColumnCount(); c++) {
                // Matches only on equal strings, so cells holding other types never match.
                if (text.equals(m.getValueAt(r, c))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    void measureAndLoopMeasureShowTheClosedChannelsReading() throws Exception {
        // Only 1001 is closed, so the measurement comes from that channel.
        run("dmm.reset('all') channel.open('allslots') channel.close('1001')");
        DMMSetting view = unit().DMM;
        JTextField lcd = (JTextField) field(view, "txtLCD");
        SwingUtilities.invokeAndWait(() -> {
            ((JComboBox<?>) field(view, "cmbBufferList")).setSelectedItem("None");
            lcd.setText("");
        });
        clickLater(view, "Measure");
        await(() -> lcd.getText().matches("\\+1\\.00(09|10)\\d* V"), 10000); // 1.001 V and noise of a few ppm
        JTable table = (JTable) field(view, "tblDMMReading");
        int rows = table.getRowCount();
        AbstractButton loop = button(view, "Loop Measure");
        clickLater(view, "Loop Measure");
        try {
            // The wait is for at least three new rows. The finally block stops the loop even if
            // the wait times out, so no loop keeps running into later tests.
            await(() -> table.getRowCount() >= rows + 3, 15000);
        } finally {
            onEdt(() -> {
                if (loop.isSelected()) {
                    loop.doClick();
                }
            });
        }
        // The first pause lets any reading already in flight arrive; the row count must then stay
        // the same over the second pause.
        Thread.sleep(1500);
        int stopped = table.getRowCount();
        Thread.sleep(1500);
        assertEquals(stopped, table.getRowCount());
    }

    @Test
    void activeSettingsApplyAtOnceAndAnOutOfRangeNplcChangesNothing() throws Exception {
        DMMConfigObj gui = settings();
        JTextField nplc = ((JTextField[]) field(gui, "txtDMMIntegrations"))[0];
        enter(nplc, "5");
        TableModel table = (TableModel) field(unit().DMM, "activeDMM");
        // The new value has to reach both the instrument's nplc and the applet's active-settings
        // table, in the table's number format.
        await(() -> lua("dmm.nplc").todouble() == 5 && has(table, "5.000000E000"), 10000);
        enter(nplc, "20");
        assertEquals("DMM NPLC value (20) out of range.", answer(null));
        // The refused 20 leaves nplc at the 5 set just before.
        assertEquals(5, lua("dmm.nplc").todouble());
        SwingUtilities.invokeLater(() -> ((JComboBox<?>) field(gui, "cmbFunction")).setSelectedIndex(2));
        // Index 2 of the function combo is two-wire ohms, again checked in both the table and the
        // instrument.
        await(() -> has(table, "Two Wire Ohms") && lua("dmm.func").tojstring().equals("twowireohms"), 10000);
        clickLater(gui, "Close");
    }

    @Test
    void configurationSavedUnderANewNameRecallsAndDeletesButNotAFactoryOne() throws Exception {
        Unit box = unit();
        SwingUtilities.invokeLater(box::showDMMConfigGUI);
        await(() -> box.DMMConfigObjGUI != null && box.DMMConfigObjGUI.isShowing(), 10000);
        DMMConfigObj gui = box.DMMConfigObjGUI;
        clickLater(gui, "Save as...");
        // Save as... asks for a name, and answer supplies cfgA.
        answer("cfgA");
        Dmm dmm = Dmm.of(inst);
        await(() -> dmm.hasConfig("cfgA") && box.DMMConfigModel.getIndexOf("cfgA") >= 0, 10000);
        // The function is changed after saving, so Recall can be seen bringing back dcvolts, the
        // function in force when cfgA was saved.
        run("dmm.func='acvolts'");
        clickLater(gui, "Recall");
        await(() -> lua("dmm.func").tojstring().equals("dcvolts"), 10000);
        clickLater(gui, "Delete");
        await(() -> !dmm.hasConfig("cfgA") && box.DMMConfigModel.getIndexOf("cfgA") < 0, 10000);
        SwingUtilities.invokeAndWait(() -> ((JComboBox<?>) field(gui, "cmbDMMConfigList")).setSelectedItem("DC Volts"));
        // Delete is disabled for the factory configuration DC Volts.
        assertFalse(button(gui, "Delete").isEnabled());
        clickLater(gui, "Close");
    }

    @Test
    void configurationSavedWithRelOnKeepsItsLevelAndLaterChangesLeaveTheLevelAlone() throws Exception {
        run("dmm.reset('all')");
        Unit box = unit();
        onEdt(box::showDMMConfigGUI); // after a Close still queued, which drops the window it closes
        DMMConfigObj gui = box.DMMConfigObjGUI;
        // gui is read straight after onEdt has returned, so the Rel checkbox clicked is on the
        // window just shown.
        onEdt(((AbstractButton) field(gui, "chkRelOn"))::doClick);
        enter(field(gui, "txtRelValue"), "1.5");
        clickLater(gui, "Save as...");
        answer("cfgRel");
        Dmm dmm = Dmm.of(inst);
        await(() -> dmm.hasConfig("cfgRel") && box.DMMConfigModel.getIndexOf("cfgRel") >= 0, 10000);
        run("dmm.reset('all') dmm.configure.recall('cfgRel')");
        // After a reset, recalling cfgRel has to bring back both the Rel enable and the 1.5 level.
        assertEquals(1, lua("dmm.rel.enable").toint());
        assertEquals(1.5, lua("dmm.rel.level").todouble());
        run("dmm.rel.level=0.5 dmm.nplc=2"); // as another client would
        settle(); // the applet has handled the new settings
        settle(); // and the stand-in has run whatever the applet sent on them
        // The level set from outside must survive; 0.5 rather than the saved 1.5 shows the applet
        // did not write its own value back.
        assertEquals(0.5, lua("dmm.rel.level").todouble());
        run("dmm.configure.delete('cfgRel') dmm.reset('all')");
        clickLater(gui, "Close");
    }

    @Test
    void bufferIsCreatedAfterItsChecksThenClearedAndDeleted() throws Exception {
        Unit box = unit();
        SwingUtilities.invokeLater(box::showCreateBufferGUI);
        await(() -> field(box, "CreateBufferGUI") != null && ((Window) field(box, "CreateBufferGUI")).isShowing(), 10000);
        CreateBufferConfig create = (CreateBufferConfig) field(box, "CreateBufferGUI");
        JTextField name = (JTextField) field(create, "txtBufferName");
        JTextField capacity = (JTextField) field(create, "txtReadingCapacity");
        SwingUtilities.invokeAndWait(() -> name.setText("1bad"));
        clickLater(create, "Create");
        // A name starting with a digit is refused before the capacity is checked.
        assertTrue(answer(null).startsWith("'1bad' is not a valid name."));
        SwingUtilities.invokeAndWait(() -> {
            name.setText("tbuf");
            capacity.setText("0");
        });
        clickLater(create, "Create");
        // A capacity of 0 is refused, and 10 then succeeds.
        assertEquals("Buffer capacity must greater than zero.", answer(null));
        SwingUtilities.invokeAndWait(() -> capacity.setText("10"));
        clickLater(create, "Create");
        Dmm dmm = Dmm.of(inst);
        // The buffer must exist on the instrument in append mode and in the applet's bufferGroup
        // with capacity 10.
        await(() -> dmm.buffer("tbuf") != null && dmm.buffer("tbuf").append && box.bufferGroup.get("tbuf") != null
                && box.bufferGroup.get("tbuf").capacity == 10, 10000);
        // One measurement into tbuf gives Clear something to empty.
        run("channel.close('1001') dmm.measure(tbuf)");
        SwingUtilities.invokeLater(() -> box.showBufferGUI("tbuf"));
        await(() -> field(box, "BufferGUI") != null && ((Window) field(box, "BufferGUI")).isShowing(), 10000);
        EditBufferConfig edit = (EditBufferConfig) field(box, "BufferGUI");
        clickLater(edit, "Clear");
        await(() -> dmm.buffer("tbuf").readings.isEmpty() && box.bufferGroup.get("tbuf").count == 0, 10000);
        clickLater(edit, "Delete");
        await(() -> dmm.buffer("tbuf") == null && box.bufferGroup.get("tbuf") == null, 10000);
    }

    /** A buffer of that name with two readings of channel 1001, selected in the DMM view and shown in its table. */
    static JTable bufferInTable(String name) throws Exception {
        // The script makes a 10-reading buffer in append mode and takes two readings on 1001 into
        // it.
        run("dmm.reset('all') channel.open('allslots') channel.close('1001') " + name + "=dmm.makebuffer(10) "
                + name + ".appendmode=1 dmm.measure(" + name + ") dmm.measure(" + name + ")");
        DMMSetting view = unit().DMM;
        JComboBox<?> combo = (JComboBox<?>) field(view, "cmbBufferList");
        await(() -> unit().bufferGroup.get(name) != null && unit().bufferGroup.get(name).count == 2, 10000);
        SwingUtilities.invokeAndWait(() -> combo.setSelectedItem(name));
        JTable table = (JTable) field(view, "tblDMMReading");
        // The table is refreshed only after the buffer is selected, so its two rows come from that
        // buffer.
        clickLater(view, "Refresh Data Table");
        await(() -> table.getRowCount() == 2, 10000);
        return table;
    }

    @Test
    void bufferSavesToUsb() throws Exception {
        bufferInTable("usbbuf");
        // The USB directory comes from the instrument's settings and defaults to target/usb1.
        File file = new File(inst.settings.getProperty("usb", "target/usb1"), "usbcopy.csv");
        file.delete();
        clickLater(unit().DMM, "Save to USB...");
        answer("usbcopy");
        // The file must hold three lines, and the line after the first carries channel 1001.
        await(() -> file.length() > 0 && lines(file).size() == 3, 10000);
        assertTrue(lines(file).get(1).contains(",1001,"));
        file.delete();
    }

    @Test
    void bufferReadingsShowWithChannelAndTimestampsAndSaveToAPcFile() throws Exception {
        JTable table = bufferInTable("pcbuf");
        DMMSetting view = unit().DMM;
        // Column 6 holds the channel and column 5 the timestamp in the selected format.
        assertEquals("1001", table.getValueAt(1, 6));
        clickLater(view, "Relative");
        // In Relative mode the first reading is at zero.
        await(() -> "0.000000000".equals(table.getValueAt(0, 5)), 5000);
        clickLater(view, "Seconds");
        await(() -> String.valueOf(table.getValueAt(1, 5)).matches("\\d+\\.\\d{9}"), 5000);
        // createTempFile followed by delete gives an unused name whose file does not exist until
        // the applet writes it.
        File file = File.createTempFile("dmmtable", ".txt");
        file.delete();
        clickLater(view, "Save Table to PC...");
        await(() -> showing(JFileChooser.class) != null, 10000);
        JFileChooser chooser = showing(JFileChooser.class);
        SwingUtilities.invokeLater(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        await(() -> lines(file).size() >= 5, 10000);
        String text = Files.readString(file.toPath());
        assertTrue(text.contains("Index,Reading,Value,Unit,Status,Seconds.FractionalSeconds,Channel"), text);
        // Two data lines, one per reading, carry channel 1001.
        assertEquals(2, text.lines().filter(l -> l.contains(",1001")).count(), text);
        file.delete();
    }

    @Test
    void readingTextKeepsItsUnitAndValueFormat() {
        // Character U+0012 in a reading is turned into the ohm sign, which getReadingUnit then
        // returns as the unit.
        assertEquals("+1.0024993 k\u2126", INST.convertToUTF8Char("+1.0024993 k\u0012"));
        assertEquals("\u2126", INST.getReadingUnit("+1.0024993 k\u2126"));
        assertEquals("Hz", INST.getReadingUnit("+1.0010000 kHz"));
        assertEquals("dB", INST.getReadingUnit("-6.0205999 dB"));
        assertEquals("1.0012345E0", INST.readingFormatter.format(1.0012345));
    }

    @Test
    void timestampFormats() {
        // The base is 10.25 s and t is 12.75 s: relative gives 12.75-10.25=2.5, and seconds mode
        // gives t itself, both with nine fraction digits.
        timestamp_Member base = new timestamp_Member(10, 250000000), t = new timestamp_Member(12, 750000000);
        assertEquals("2.500000000", INST.formatTimestamp(2, t, INST.TIMESTAMP_RELATIVE, base));
        assertEquals("12.750000000", INST.formatTimestamp(2, t, INST.TIMESTAMP_INSECONDS, base));
        assertEquals("00:00:12.750000000", INST.formatTimestamp(2, t, INST.TIMESTAMP_TIME, base));
        assertTrue(INST.formatTimestamp(2, t, INST.TIMESTAMP_FORMAT, base).endsWith("1970, 00:00:12.750000000"));
        // For saving, the date's comma is dropped and the fraction becomes its own comma-separated
        // field, so 12.750000000 turns into 12,0.750000000.
        assertEquals("01/01/1970 00:00:12,0.750000000",
                INST.formatTimestampSave(INST.TIMESTAMP_FORMAT, "01/01/1970, 00:00:12.750000000"));
    }

    @Test
    void filterCountOutsideItsRangeIsRefused() throws Exception {
        DMMConfigObj gui = settings();
        JTextField count = (JTextField) field(gui, "txtAvgCount");
        // 101 is out of range, and x is not a number. Each gets its own message, and the count
        // stays at the 10 that settings() reset it to.
        enter(count, "101");
        assertEquals("DMM filter count (101) out of range.", answer(null));
        enter(count, "x");
        assertEquals("Invalid DMM filter count (x).", answer(null));
        assertEquals(10, lua("dmm.filter.count").todouble());
        clickLater(gui, "Close");
    }
}
