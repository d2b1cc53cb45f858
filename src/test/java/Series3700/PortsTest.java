package Series3700;

import static Series3700.StandInSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;
import javax.swing.text.MaskFormatter;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The 3750 card's ports, the system view's connect rule, digital I/O lines and report, Help. */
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
        // Setting the mode and power first makes the port widgets usable; the await below holds
        // until the panel reflects both.
        unit().sendCommand("channel.setmode(\"3001\", 1) channel.setpowerstate(\"3006,3010\", 1)");
        await(() -> card.chans[0].getMode() == 1 && card.counterChans[0].power_state == 1
                && card.DacChans[0].power_state == 1, 10000);
        SwingUtilities.invokeAndWait(() -> card.chans[0].bit[7].getBitButton().doClick()); // bit 1
        await(() -> member(3001).getPortValue(false) == 1, 10000);
        enter(card.counterChans[0], "12345");
        click(card.counterChans[0], "Write");
        await(() -> member(3006).getPortValue(false) == 12345, 10000);
        enter(card.DacChans[0], "5");
        click(card.DacChans[0], "Apply");
        await(() -> member(3010).getPortValue(true) == 5, 10000);
        assertEquals(5, instrument().named("3010").value);
    }

    @Test
    void totalizerValueOutOfRangeIsRefused() throws Exception {
        DigioPanel card = card();
        // 4294967297 is two above 4294967295, the largest unsigned 32-bit value, so the totalizer
        // must refuse it.
        SwingUtilities.invokeLater(() -> enterNow(card.counterChans[1], "4294967297"));
        assertEquals("Totalizer write value (4294967297) out of range.", answer(null));
    }

    @Test
    void analogOutputOutOfRangeIsRefused() throws Exception {
        DigioPanel card = card();
        SwingUtilities.invokeLater(() -> enterNow(card.DacChans[1], "13"));
        assertEquals("Analog Output (13.0) out of range.", answer(null));
    }

    @Test
    void connectRuleAndSequentialReadBack() throws Exception {
        SysConfigPanel sys = unit().SysConfig;
        JComboBox<?> rule = find(sys, JComboBox.class, c -> true);
        SwingUtilities.invokeAndWait(() -> rule.setSelectedIndex(2));
        click(sys, "Sequential");
        // Rule 2 and sequential 1 are checked in one expression: 2 * 10 + 1 = 21.
        await(() -> lua("channel.connectrule * 10 + channel.connectsequential").toint() == 21, 10000);
        unit().sendCommand("channel.connectrule = 0 channel.connectsequential = 0");
        AbstractButton seq = button(sys, "Sequential");
        // This is the reverse direction: a command sent to the unit must reset the combo box and
        // the toggle.
        await(() -> rule.getSelectedIndex() == 0 && !seq.isSelected(), 10000);
    }

    @Test
    void writePortReadsBackAndProtectedBitKeepsItsValue() throws Exception {
        SysConfigPanel sys = unit().SysConfig;
        AbstractButton write = button(sys, "Write Port");
        BitSpinner bit1 = find(sys, BitSpinner.class, b -> b.num == 1);
        hex(sys, true);
        enter(sys, "155");
        click(sys, "Write Port");
        await(() -> lua("digio.readport()").toint() == 0x155 && shown(sys) == 0x155, 10000);
        enter(sys, "0");
        SwingUtilities.invokeAndWait(find(bit1, JCheckBox.class, c -> true)::doClick); // write protect
        await(() -> !write.isEnabled(), 10000); // the state read back
        enter(sys, "0");
        click(sys, "Write Port");
        // The protected line keeps its 1 when 0 is written, so the port reads back as 1.
        await(() -> shown(sys) == 1, 10000);
        assertEquals(1, lua("digio.readport()").toint());
        assertFalse(bit1.getBitButton().isEnabled());
        SwingUtilities.invokeAndWait(find(bit1, JCheckBox.class, c -> true)::doClick);
    }

    @Test
    void portValueMustFitTheRadixAndTheFourteenLines() throws Exception {
        SysConfigPanel sys = unit().SysConfig;
        hex(sys, true);
        // Hex 4000 is 16384 = 2^14, one past the largest value 0x3FFF that fourteen lines can
        // hold.
        SwingUtilities.invokeLater(() -> enterNow(sys, "4000"));
        assertEquals("Invalid digital port value.", answer(null));
        hex(sys, false);
        enter(sys, "4000"); // 0xFA0
        assertTrue(button(sys, "Write Port").isEnabled());
        // In decimal, 16384 goes past the same fourteen-line limit.
        SwingUtilities.invokeLater(() -> enterNow(sys, "16384"));
        assertEquals("Invalid digital port value.", answer(null));
        hex(sys, true);
    }

    @Test
    void reportListsFirmwareCardsAndClosureCounts() throws Exception {
        SysConfigPanel sys = unit().SysConfig;
        JTextPane text = find(sys, JTextPane.class, t -> true);
        click(sys, "Clear");
        click(sys, "Generate Report");
        // With no category selected, the report is only a prompt.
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
        // The page loads asynchronously, so its title is awaited before the URL is read.
        await(() -> "Help".equals(page.getDocument().getProperty(Document.TitleProperty)), 10000);
        assertEquals("http://127.0.0.1/Series3700/Help.html#System", page.getPage().toString());
        SwingUtilities.invokeAndWait(() -> unit().Help.dispose());
    }

    // ------------------------------------------------------------------ helpers

    /** The digital I/O lines as the system view shows them. */
    private static int shown(SysConfigPanel sys) {
        int v = 0;
        for (BitSpinner b : all(sys, BitSpinner.class, x -> true)) {
            v |= b.getValue() << (b.num - 1);
        }
        return v;
    }

    /** The value field of a port widget or of the system view (not a bit of the digital I/O lines). */
    private static JFormattedTextField valueField(Container c) {
        // Bit spinners have formatted fields of their own, so those fields are skipped.
        return find(c, JFormattedTextField.class, x -> !(x.getParent() instanceof BitSpinner));
    }

    /**
     * Types text into the value field (filling a fixed-width field with spaces) and presses Enter, once the applet
     * has read all the unit sent (which refills the field); fails, closing it, on a message.
     */
    private static void enter(Container c, String text) throws Exception {
        // Settling first stops a late packet from the unit from refilling the field after the text
        // is typed.
        settle();
        SwingUtilities.invokeLater(() -> enterNow(c, text));
        onEdt(() -> { }); // runs once Enter is handled or while its message shows
        // If a message shows, answer closes it and its text makes assertNull fail.
        assertNull(showing(JOptionPane.class) == null ? null : answer(null));
    }

    private static void enterNow(Container c, String text) {
        JFormattedTextField f = valueField(c);
        // Without a MaskFormatter, the text's own length is used, so no padding is added.
        Object mask = f.getFormatter() instanceof MaskFormatter ? ((MaskFormatter) f.getFormatter()).getMask() : text;
        // For example, a ten-character mask turns "5" into "5" followed by nine spaces.
        f.setText(String.format("%-" + mask.toString().length() + "s", text));
        f.postActionEvent();
    }

    private static void hex(Container c, boolean on) throws Exception {
        AbstractButton b = button(c, "HEX");
        // The button toggles, so it is clicked only when its state differs.
        if (b.isSelected() != on) {
            SwingUtilities.invokeAndWait(b::doClick);
        }
    }
}
