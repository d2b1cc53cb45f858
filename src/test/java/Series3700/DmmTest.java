package Series3700;

import static Series3700.StandInSupport.applet;
import static Series3700.StandInSupport.await;
import static Series3700.StandInSupport.instrument;
import static Series3700.StandInSupport.unit;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import instrument.Dmm;
import instrument.Instrument;

/** The DMM jobs (J11-J16) through the DMM view and its dialogs against the stand-in, and the rules they rest on. */
class DmmTest {

    static Instrument inst;

    @BeforeAll
    static void start() throws Exception {
        applet();
        inst = instrument();
    }

    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static <T extends Component> T find(Component c, Class<T> type, Predicate<T> p) {
        if (type.isInstance(c) && p.test(type.cast(c))) {
            return type.cast(c);
        }
        for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
            T t = find(child, type, p);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    static AbstractButton button(Component c, String text) {
        return find(c, AbstractButton.class, b -> text.equals(b.getText()));
    }

    static void click(Component c, String text) {
        AbstractButton b = button(c, text);
        SwingUtilities.invokeLater(b::doClick);
    }

    /** Types text into a field and presses Enter there. */
    static void enter(JTextField f, String text) {
        SwingUtilities.invokeLater(() -> {
            f.setText(text);
            f.dispatchEvent(new KeyEvent(f, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
        });
    }

    static <T extends Component> T showing(Class<T> type) {
        for (Window w : Window.getWindows()) {
            T t = w.isShowing() ? find(w, type, x -> x.isShowing()) : null;
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** The message of the option pane that opens, after typing input (if any) and pressing OK. */
    static String answer(String input) throws Exception {
        await(() -> showing(JOptionPane.class) != null, 10000);
        JOptionPane pane = showing(JOptionPane.class);
        if (input != null) {
            SwingUtilities.invokeAndWait(() -> find(pane, JTextField.class, t -> true).setText(input));
        }
        click(pane, "OK");
        await(() -> !pane.isShowing(), 10000);
        return String.valueOf(pane.getMessage());
    }

    static double lua(String expr) {
        synchronized (inst) {
            return inst.env.load("return " + expr).call().todouble();
        }
    }

    static void run(String chunk) {
        synchronized (inst) {
            inst.run(chunk);
        }
    }

    static java.util.List<String> lines(File f) {
        try {
            return Files.readAllLines(f.toPath());
        } catch (java.io.IOException e) {
            return java.util.List.of();
        }
    }

    static boolean has(TableModel m, String text) {
        for (int r = 0; r < m.getRowCount(); r++) {
            for (int c = 0; c < m.getColumnCount(); c++) {
                if (text.equals(m.getValueAt(r, c))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    void measureAndLoopMeasureShowTheClosedChannelsReading() throws Exception {
        run("dmm.reset('all') channel.open('allslots') channel.close('1001')");
        DMMSetting view = unit().DMM;
        JTextField lcd = (JTextField) field(view, "txtLCD");
        SwingUtilities.invokeAndWait(() -> {
            ((JComboBox<?>) field0(view, "cmbBufferList")).setSelectedItem("None");
            lcd.setText("");
        });
        click(view, "Measure");
        await(() -> lcd.getText().startsWith("+1.001"), 10000);
        JTable table = (JTable) field(view, "tblDMMReading");
        int rows = table.getRowCount();
        click(view, "Loop Measure");
        await(() -> table.getRowCount() >= rows + 3, 15000);
        click(view, "Loop Measure");
        await(() -> !button(view, "Loop Measure").isSelected(), 5000);
        Thread.sleep(1500);
        int stopped = table.getRowCount();
        Thread.sleep(1500);
        assertEquals(stopped, table.getRowCount());
    }

    @Test
    void activeSettingsApplyAtOnceAndAnOutOfRangeNplcChangesNothing() throws Exception {
        run("dmm.reset('all')");
        Unit box = unit();
        SwingUtilities.invokeLater(box::showDMMSettingGUI);
        await(() -> box.DMMSettingObjGUI != null && box.DMMSettingObjGUI.isShowing(), 10000);
        DMMConfigObj gui = box.DMMSettingObjGUI;
        JTextField nplc = ((JTextField[]) field(gui, "txtDMMIntegrations"))[0];
        enter(nplc, "5");
        TableModel table = (TableModel) field(box.DMM, "activeDMM");
        await(() -> lua("dmm.nplc") == 5 && has(table, "5.000000E000"), 10000);
        enter(nplc, "20");
        assertEquals("DMM NPLC value (20) out of range.", answer(null));
        assertEquals(5, lua("dmm.nplc"));
        SwingUtilities.invokeLater(() -> ((JComboBox<?>) field0(gui, "cmbFunction")).setSelectedIndex(2));
        await(() -> has(table, "Two Wire Ohms") && lua("dmm.func == 'twowireohms' and 1 or 0") == 1, 10000);
        click(gui, "Close");
    }

    @Test
    void configurationSavedUnderANewNameRecallsAndDeletesButNotAFactoryOne() throws Exception {
        Unit box = unit();
        SwingUtilities.invokeLater(box::showDMMConfigGUI);
        await(() -> box.DMMConfigObjGUI != null && box.DMMConfigObjGUI.isShowing(), 10000);
        DMMConfigObj gui = box.DMMConfigObjGUI;
        click(gui, "Save as...");
        answer("cfgA");
        Dmm dmm = Dmm.of(inst);
        await(() -> dmm.hasConfig("cfgA") && box.DMMConfigModel.getIndexOf("cfgA") >= 0, 10000);
        run("dmm.func='acvolts'");
        click(gui, "Recall");
        await(() -> lua("dmm.func == 'dcvolts' and 1 or 0") == 1, 10000);
        click(gui, "Delete");
        await(() -> !dmm.hasConfig("cfgA") && box.DMMConfigModel.getIndexOf("cfgA") < 0, 10000);
        SwingUtilities.invokeAndWait(() -> ((JComboBox<?>) field0(gui, "cmbDMMConfigList")).setSelectedItem("DC Volts"));
        assertFalse(button(gui, "Delete").isEnabled());
        click(gui, "Close");
    }

    static Object field0(Object o, String name) {
        try {
            return field(o, name);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    void bufferIsCreatedAfterItsChecksThenClearedAndDeleted() throws Exception {
        Unit box = unit();
        SwingUtilities.invokeLater(box::showCreateBufferGUI);
        await(() -> field0(box, "CreateBufferGUI") != null && ((Window) field0(box, "CreateBufferGUI")).isShowing(), 10000);
        CreateBufferConfig create = (CreateBufferConfig) field(box, "CreateBufferGUI");
        JTextField name = (JTextField) field(create, "txtBufferName");
        JTextField capacity = (JTextField) field(create, "txtReadingCapacity");
        SwingUtilities.invokeAndWait(() -> name.setText("1bad"));
        click(create, "Create");
        assertTrue(answer(null).startsWith("'1bad' is not a valid name."));
        SwingUtilities.invokeAndWait(() -> {
            name.setText("tbuf");
            capacity.setText("0");
        });
        click(create, "Create");
        assertEquals("Buffer capacity must greater than zero.", answer(null));
        SwingUtilities.invokeAndWait(() -> capacity.setText("10"));
        click(create, "Create");
        Dmm dmm = Dmm.of(inst);
        await(() -> dmm.buffer("tbuf") != null && dmm.buffer("tbuf").append && box.bufferGroup.get("tbuf") != null
                && box.bufferGroup.get("tbuf").capacity == 10, 10000);
        run("channel.close('1001') dmm.measure(tbuf)");
        SwingUtilities.invokeLater(() -> box.showBufferGUI("tbuf"));
        await(() -> field0(box, "BufferGUI") != null && ((Window) field0(box, "BufferGUI")).isShowing(), 10000);
        EditBufferConfig edit = (EditBufferConfig) field(box, "BufferGUI");
        click(edit, "Clear");
        await(() -> dmm.buffer("tbuf").readings.isEmpty() && box.bufferGroup.get("tbuf").count == 0, 10000);
        click(edit, "Delete");
        await(() -> dmm.buffer("tbuf") == null && box.bufferGroup.get("tbuf") == null, 10000);
    }

    /** A buffer of that name with two readings of channel 1001, selected in the DMM view and shown in its table. */
    static JTable bufferInTable(String name) throws Exception {
        run("dmm.reset('all') channel.open('allslots') channel.close('1001') " + name + "=dmm.makebuffer(10) "
                + name + ".appendmode=1 dmm.measure(" + name + ") dmm.measure(" + name + ")");
        DMMSetting view = unit().DMM;
        JComboBox<?> combo = (JComboBox<?>) field(view, "cmbBufferList");
        await(() -> unit().bufferGroup.get(name) != null && unit().bufferGroup.get(name).count == 2, 10000);
        SwingUtilities.invokeAndWait(() -> combo.setSelectedItem(name));
        JTable table = (JTable) field(view, "tblDMMReading");
        click(view, "Refresh Data Table");
        await(() -> table.getRowCount() == 2, 10000);
        return table;
    }

    @Test
    void bufferSavesToUsb() throws Exception {
        bufferInTable("usbbuf");
        File file = new File(inst.settings.getProperty("usb", "target/usb1"), "usbcopy.csv");
        file.delete();
        click(unit().DMM, "Save to USB...");
        answer("usbcopy");
        await(() -> file.length() > 0 && lines(file).size() == 3, 10000);
        assertTrue(lines(file).get(1).contains(",1001,"));
        file.delete();
    }

    @Test
    void bufferReadingsShowWithChannelAndTimestampsAndSaveToAPcFile() throws Exception {
        JTable table = bufferInTable("pcbuf");
        DMMSetting view = unit().DMM;
        assertEquals("1001", table.getValueAt(1, 6));
        click(view, "Relative");
        await(() -> "0.000000000".equals(table.getValueAt(0, 5)), 5000);
        click(view, "Seconds");
        await(() -> String.valueOf(table.getValueAt(1, 5)).matches("\\d+\\.\\d{9}"), 5000);
        File file = File.createTempFile("dmmtable", ".txt");
        file.delete();
        click(view, "Save Table to PC...");
        await(() -> showing(JFileChooser.class) != null, 10000);
        JFileChooser chooser = showing(JFileChooser.class);
        SwingUtilities.invokeLater(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        await(() -> lines(file).size() >= 5, 10000);
        String text = Files.readString(file.toPath());
        assertTrue(text.contains("Index,Reading,Value,Unit,Status,Seconds.FractionalSeconds,Channel"), text);
        assertEquals(2, text.lines().filter(l -> l.contains(",1001")).count(), text);
        file.delete();
    }

    @Test
    void readingTextKeepsItsUnitAndValueFormat() {
        assertEquals("+1.0024993 k\u2126", INST.convertToUTF8Char("+1.0024993 k\u0012"));
        assertEquals("\u2126", INST.getReadingUnit("+1.0024993 k\u2126"));
        assertEquals("Hz", INST.getReadingUnit("+1.0010000 kHz"));
        assertEquals("dB", INST.getReadingUnit("-6.0205999 dB"));
        assertEquals("1.0012345E0", INST.readingFormatter.format(1.0012345));
    }

    @Test
    void timestampFormats() {
        timestamp_Member base = new timestamp_Member(10, 250000000), t = new timestamp_Member(12, 750000000);
        assertEquals("2.500000000", INST.formatTimestamp(2, t, INST.TIMESTAMP_RELATIVE, base));
        assertEquals("12.750000000", INST.formatTimestamp(2, t, INST.TIMESTAMP_INSECONDS, base));
        assertEquals("00:00:12.750000000", INST.formatTimestamp(2, t, INST.TIMESTAMP_TIME, base));
        assertTrue(INST.formatTimestamp(2, t, INST.TIMESTAMP_FORMAT, base).endsWith("1970, 00:00:12.750000000"));
        assertEquals("01/01/1970 00:00:12,0.750000000",
                INST.formatTimestampSave(INST.TIMESTAMP_FORMAT, "01/01/1970, 00:00:12.750000000"));
    }

    @Test
    void filterCountOutsideItsRangeIsRefused() throws Exception {
        run("dmm.reset('all')");
        Unit box = unit();
        SwingUtilities.invokeLater(box::showDMMSettingGUI);
        await(() -> box.DMMSettingObjGUI != null && box.DMMSettingObjGUI.isShowing(), 10000);
        DMMConfigObj gui = box.DMMSettingObjGUI;
        JTextField count = (JTextField) field(gui, "txtAvgCount");
        enter(count, "101");
        assertEquals("DMM filter count (101) out of range.", answer(null));
        enter(count, "x");
        assertEquals("Invalid DMM filter count (x).", answer(null));
        assertEquals(10, lua("dmm.filter.count"));
        click(gui, "Close");
    }
}
