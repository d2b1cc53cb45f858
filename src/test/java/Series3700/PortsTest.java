package Series3700;

import static Series3700.StandInSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;
import javax.swing.text.MaskFormatter;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The 3750 card's ports (J10), the system view's connect rule, digital I/O lines and report (J20e-g), Help (J23). */
class PortsTest {

    @BeforeEach
    void start() throws Exception {
        applet();
    }

    private DigioPanel card() throws Exception {
        return (DigioPanel) applet().slotPanels[2];
    }

    @Test
    void portChannelsWriteAndReadBack() throws Exception {
        DigioPanel card = card();
        unit().sendCommand("channel.setmode(\"3001\", 1) channel.setpowerstate(\"3006,3010\", 1)");
        await(() -> card.chans[0].getMode() == 1 && card.counterChans[0].power_state == 1
                && card.DacChans[0].power_state == 1, 10000);
        SwingUtilities.invokeAndWait(() -> card.chans[0].bit[7].getBitButton().doClick()); // bit 1
        await(() -> member(3001).getPortValue(false) == 1, 10000);
        settle();
        enter(card.counterChans[0], "12345");
        click(card.counterChans[0], "Write");
        await(() -> member(3006).getPortValue(false) == 12345, 10000);
        settle();
        enter(card.DacChans[0], "5");
        click(card.DacChans[0], "Apply");
        await(() -> member(3010).getPortValue(true) == 5, 10000);
        assertEquals(5, instrument().named("3010").value);
    }

    @Test
    void totalizerValueOutOfRangeIsRefused() throws Exception {
        DigioPanel card = card();
        SwingUtilities.invokeLater(() -> enterNow(card.counterChans[1], "4294967297"));
        assertEquals("Totalizer write value (4294967297) out of range.", dialog());
    }

    @Test
    void analogOutputOutOfRangeIsRefused() throws Exception {
        DigioPanel card = card();
        SwingUtilities.invokeLater(() -> enterNow(card.DacChans[1], "13"));
        assertEquals("Analog Output (13.0) out of range.", dialog());
    }

    @Test
    void connectRuleAndSequentialReadBack() throws Exception {
        SysConfigPanel sys = unit().SysConfig;
        JComboBox<?> rule = find(sys, JComboBox.class, c -> true);
        SwingUtilities.invokeAndWait(() -> rule.setSelectedIndex(2));
        click(sys, "Sequential");
        await(() -> lua("return channel.connectrule * 10 + channel.connectsequential") == 21, 10000);
        unit().sendCommand("channel.connectrule = 0 channel.connectsequential = 0");
        AbstractButton seq = find(sys, AbstractButton.class, b -> b.getText().equals("Sequential"));
        await(() -> rule.getSelectedIndex() == 0 && !seq.isSelected(), 10000);
    }

    @Test
    void writePortReadsBackAndProtectedBitKeepsItsValue() throws Exception {
        SysConfigPanel sys = unit().SysConfig;
        AbstractButton write = find(sys, AbstractButton.class, b -> "Write Port".equals(b.getText()));
        BitSpinner bit1 = find(sys, BitSpinner.class, b -> b.num == 1);
        hex(sys, true);
        enter(sys, "155");
        click(sys, "Write Port");
        await(() -> lua("return digio.readport()") == 0x155 && shown(sys) == 0x155, 10000);
        enter(sys, "0");
        SwingUtilities.invokeAndWait(find(bit1, JCheckBox.class, c -> true)::doClick); // write protect
        await(() -> !write.isEnabled(), 10000); // the state read back
        enter(sys, "0");
        click(sys, "Write Port");
        await(() -> shown(sys) == 1, 10000);
        assertEquals(1, lua("return digio.readport()"));
        assertFalse(bit1.getBitButton().isEnabled());
        SwingUtilities.invokeAndWait(find(bit1, JCheckBox.class, c -> true)::doClick);
    }

    @Test
    void portValueMustFitTheRadixAndTheFourteenLines() throws Exception {
        SysConfigPanel sys = unit().SysConfig;
        hex(sys, true);
        SwingUtilities.invokeLater(() -> enterNow(sys, "4000"));
        assertEquals("Invalid digital port value.", dialog());
        hex(sys, false);
        enter(sys, "4000"); // 0xFA0
        assertTrue(find(sys, AbstractButton.class, b -> "Write Port".equals(b.getText())).isEnabled());
        SwingUtilities.invokeLater(() -> enterNow(sys, "16384"));
        assertEquals("Invalid digital port value.", dialog());
        hex(sys, true);
    }

    @Test
    void reportListsFirmwareCardsAndClosureCounts() throws Exception {
        SysConfigPanel sys = unit().SysConfig;
        JTextPane text = find(sys, JTextPane.class, t -> true);
        click(sys, "Clear");
        click(sys, "Generate Report");
        assertTrue(text.getText().startsWith("Please select an instrument category"));
        unit().sendCommand("channel.close(\"1001\")");
        await(() -> member(1001).getState() == 1, 10000);
        SwingUtilities.invokeAndWait(() -> {
            for (AbstractButton b : all(sys, AbstractButton.class, b -> b.getText().equals("Select All"))) {
                b.doClick();
            }
        });
        click(sys, "Generate Report");
        // the report thread fills the text in pieces: wait for the last slot's separator
        await(() -> text.getText().contains("Slot 6:3732") && text.getText().endsWith("=\n\n"), 40000);
        String report = text.getText();
        assertFalse(report.startsWith("!Problem"));
        assertTrue(report.contains("Firmware Revision: 1.00.0"));
        assertTrue(report.contains("Slot 3:3750,Multifunction I/O Card"));
        assertTrue(report.contains("1001: poles=2 closure=" + instrument().named("1001").closures));
    }

    @Test
    void helpShowsTheInstrumentsPage() throws Exception {
        click(unit().SysConfig, "Help");
        await(() -> unit().Help != null && unit().Help.isShowing(), 10000);
        JEditorPane page = find(unit().Help, JEditorPane.class, p -> true);
        await(() -> "Help".equals(page.getDocument().getProperty(Document.TitleProperty)), 10000);
        assertEquals("http://127.0.0.1/Series3700/Help.html#System", page.getPage().toString());
        SwingUtilities.invokeAndWait(() -> unit().Help.dispose());
    }

    // ------------------------------------------------------------------ helpers

    /** Waits until the applet has read all the stand-in sent so far (the answer to a query sent now comes after it). */
    private static void settle() throws Exception {
        Object before = unit().appletInfo.SystemState;
        unit().sendCommand("MN:U+");
        await(() -> unit().appletInfo.SystemState != before, 10000);
    }

    private static ChanObjMember member(int id) {
        return (ChanObjMember) unit().chanObjGroup.get(id);
    }

    /** The digital I/O lines as the system view shows them. */
    private static int shown(SysConfigPanel sys) {
        int v = 0;
        for (BitSpinner b : all(sys, BitSpinner.class, x -> true)) {
            v |= b.getValue() << (b.num - 1);
        }
        return v;
    }

    private static int lua(String chunk) {
        try {
            synchronized (instrument()) {
                return instrument().env.load(chunk).call().toint();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The value field of a port widget or of the system view (not a bit of the digital I/O lines). */
    private static JFormattedTextField field(Container c) {
        return find(c, JFormattedTextField.class, x -> !(x.getParent() instanceof BitSpinner));
    }

    /** Types text into the value field (filling a fixed-width field with spaces) and presses Enter. */
    private static void enter(Container c, String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> enterNow(c, text));
    }

    private static void enterNow(Container c, String text) {
        JFormattedTextField f = field(c);
        Object mask = f.getFormatter() instanceof MaskFormatter ? ((MaskFormatter) f.getFormatter()).getMask() : text;
        f.setText(String.format("%-" + mask.toString().length() + "s", text));
        f.postActionEvent();
    }

    private static void click(Container c, String text) throws Exception {
        AbstractButton b = find(c, AbstractButton.class, x -> text.equals(x.getText()));
        SwingUtilities.invokeAndWait(b::doClick);
    }

    private static void hex(Container c, boolean on) throws Exception {
        AbstractButton b = find(c, AbstractButton.class, x -> "HEX".equals(x.getText()));
        if (b.isSelected() != on) {
            SwingUtilities.invokeAndWait(b::doClick);
        }
    }

    /** The message of the error dialog that opens, which is then closed. */
    private static String dialog() throws Exception {
        JOptionPane[] pane = new JOptionPane[1];
        await(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    pane[0] = find((JDialog) w, JOptionPane.class, p -> true);
                }
            }
            return pane[0] != null;
        }, 10000);
        SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(pane[0]).dispose());
        return String.valueOf(pane[0].getMessage());
    }

    private static <T> T find(Container c, Class<T> type, Predicate<T> p) {
        java.util.List<T> found = all(c, type, p);
        return found.isEmpty() ? null : found.get(0);
    }

    private static <T> java.util.List<T> all(Container c, Class<T> type, Predicate<T> p) {
        java.util.List<T> out = new java.util.ArrayList<>();
        for (Component x : c.getComponents()) {
            if (type.isInstance(x) && p.test(type.cast(x))) {
                out.add(type.cast(x));
            }
            if (x instanceof Container) {
                out.addAll(all((Container) x, type, p));
            }
        }
        return out;
    }
}
