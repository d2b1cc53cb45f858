package Series3700;

import static Series3700.StandInSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

import org.junit.jupiter.api.Test;

/** The 3750 card's ports (J10), the system view's connect rule, digital I/O lines and report (J20e-g), and Help (J23). */
class PortsTest {

    private DigioPanel card() throws Exception {
        return (DigioPanel) applet().slotPanels[2];
    }

    @Test
    void portChannelsWriteAndReadBack() throws Exception {
        DigioPanel card = card();
        unit().sendCommand("channel.setmode(\"3001\", 1) channel.setpowerstate(\"3006,3010\", 1)");
        await(() -> card.chans[0].getMode() == 1, 10000);
        SwingUtilities.invokeAndWait(() -> card.chans[0].bit[7].getBitButton().doClick()); // bit 1
        await(() -> member(3001).value == 1, 10000);
        enter(card.counterChans[0], "12345");
        click(card.counterChans[0], "Write");
        await(() -> member(3006).value == 12345, 10000);
        enter(card.DacChans[0], "5");
        click(card.DacChans[0], "Apply");
        await(() -> member(3010).dValue == 5, 10000);
        assertEquals(5, instrument().named("3010").value);
    }

    @Test
    void totalizerValueOutOfRangeIsRefused() throws Exception {
        SwingUtilities.invokeLater(() -> enterNow(card().counterChans[1], "4294967297"));
        assertEquals("Totalizer write value (4294967297) out of range.", dialog());
    }

    @Test
    void analogOutputOutOfRangeIsRefused() throws Exception {
        SwingUtilities.invokeLater(() -> enterNow(card().DacChans[1], "13"));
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
        await(() -> rule.getSelectedIndex() == 0 && !find(sys, AbstractButton.class, b -> b.getText().equals("Sequential"))
                .isSelected(), 10000);
    }

    @Test
    void writePortReadsBackAndProtectedBitKeepsItsValue() throws Exception {
        SysConfigPanel sys = unit().SysConfig;
        JFormattedTextField port = find(sys, JFormattedTextField.class, f -> f.getColumns() == 0 && f.getWidth() > 40);
        enter(sys, "155");
        click(sys, "Write Port");
        await(() -> lua("return digio.readport()") == 0x155 && "155".equals(port.getValue()), 10000);
        SwingUtilities.invokeAndWait(() -> sys.writeProtectbyBit(1, true));
        enter(sys, "0");
        click(sys, "Write Port");
        await(() -> "1".equals(port.getValue()), 10000);
        assertEquals(1, lua("return digio.readport()"));
        SwingUtilities.invokeAndWait(() -> sys.writeProtectbyBit(1, false));
    }

    @Test
    void portValueMustFitTheRadixAndTheFourteenLines() throws Exception {
        SysConfigPanel sys = unit().SysConfig;
        SwingUtilities.invokeLater(() -> enterNow(sys, "4000"));
        assertEquals("Invalid digital port value.", dialog());
        click(sys, "HEX");
        SwingUtilities.invokeLater(() -> enterNow(sys, "1A"));
        assertEquals("Invalid digital port value.", dialog());
        click(sys, "HEX");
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
        await(() -> text.getText().contains("==\n\n\n"), 40000); // the last slot's separator
        String report = text.getText();
        assertTrue(report.contains("Firmware Revision: 1.00.0"));
        assertTrue(report.contains("Slot 3:3750,Multifunction I/O Card"));
        assertTrue(report.contains("1001: poles=2 closure=" + instrument().named("1001").closures));
    }

    @Test
    void helpShowsTheInstrumentsPage() throws Exception {
        applet();
        click(unit().SysConfig, "Help");
        await(() -> unit().Help != null && unit().Help.isShowing(), 10000);
        JEditorPane page = find(unit().Help, JEditorPane.class, p -> true);
        await(() -> "Help".equals(page.getDocument().getProperty(Document.TitleProperty)), 10000);
        assertEquals("http://127.0.0.1/Series3700/Help.html#System", page.getPage().toString());
        SwingUtilities.invokeAndWait(() -> unit().Help.dispose());
    }

    // ------------------------------------------------------------------ helpers

    private static ChanObjMember member(int id) {
        return (ChanObjMember) unit().chanObjGroup.get(id);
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

    /** Types text into the panel's (first) value field and presses Enter. */
    private static void enter(Container c, String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> enterNow(c, text));
    }

    private static void enterNow(Container c, String text) {
        JFormattedTextField f = find(c, JFormattedTextField.class, x -> x.getWidth() > 40);
        f.setText(text);
        f.postActionEvent();
    }

    private static void click(Container c, String text) throws Exception {
        AbstractButton b = find(c, AbstractButton.class, x -> text.equals(x.getText()));
        SwingUtilities.invokeAndWait(b::doClick);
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
