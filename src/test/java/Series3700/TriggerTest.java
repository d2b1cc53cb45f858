/*
 * Drives the trigger dialog the way a user would. It opens the dialog from the scan page's button,
 * picks entries in its trigger list, edits fields and clicks Apply, Ok or Close. It then checks
 * the settings in two places: in the unit's Lua state through lua(...) and in a freshly opened
 * dialog. Text is typed by setting a field and firing its focus listeners by hand, so validation
 * runs without real focus. A standalone check covers Utility.changeDays clamping the day spinner.
 */
package Series3700;

import static Series3700.StandInSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Calendar;
import java.util.TimeZone;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The trigger dialog as the scan page's "Triggers..." button opens it, against the instrument
 * stand-in; and the rules it rests on.
 */
class TriggerTest {

    /** Settings of a digital I/O line, a timer, a LAN trigger, a blender and an alarm survive Apply and a reopening. */
    @Test
    void triggerDialogAppliesAndReadsBack() throws Exception {
        applet();
        Unit box = unit();
        TriggerConfigObj d = open(box);

        select(d, "Digital IO[3]");
        onEdt(() -> {
            // The trigger-in item is chosen by its display name; below, the unit reads "Timer[1]"
            // back as stimulus 20, so the dialog maps names to numeric stimuli.
            combo(d, "cmbDigioTrigIn").setSelectedItem("Timer[1]");
            combo(d, "cmbDigioMode").setSelectedItem("TRIG_FALLING");
        });
        type(d, "txtPulseWidth", "0.001");
        // Only valid text is applied; the bad value is checked by its error message, after the
        // valid pulse width is already in place.
        assertEquals("Invalid pulse width (x).", typeWrong(d, "txtPulseWidth", "x"));
        apply(d);
        select(d, "Timer[1]");
        type(d, "txtTimerDelay", "0.5");
        type(d, "txtTimerCount", "3");
        apply(d);
        select(d, "LAN[2]");
        JTextField[] ip = field(d, "txtLanIP");
        for (int i = 0; i < 4; i++) {
            type(ip[i], new String[] {"127", "0", "0", "9"}[i]);
        }
        // The UDP toggle is clicked after the address so Apply sends both; the unit reads it back
        // as protocol 1.
        assertEquals("Invalid IP address (x).", typeWrong(ip[1], "x"));
        onEdt(() -> ((AbstractButton) field(d, "btnUdp")).doClick());
        apply(d);
        select(d, "Blender[1]");
        onEdt(() -> {
            JComboBox[] in = field(d, "cmbBlenderTrigIn");
            in[0].setSelectedItem("Timer[1]");
            in[1].setSelectedItem("Digital IO[3]");
        });
        apply(d);
        select(d, "Alarm[2]");
        onEdt(() -> ((JButton) field(d, "btnRefreshSysTime")).doClick());
        // Taken after the refresh click, so the year and hour compare against a clock read no
        // earlier than the dialog's.
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        await(() -> ((JButton) field(d, "btnRefreshSysTime")).isEnabled(), 5000);
        assertEquals(now.get(Calendar.YEAR), spin(d, "spinAlarmYear"));
        // A delta of 1 lets the hour roll over between the refresh and the test's own clock read.
        assertEquals(now.get(Calendar.HOUR_OF_DAY), spin(d, "spinAlarmHour"), 1);
        onEdt(() -> ((JSpinner) field(d, "spinAlarmHour")).setValue(23));
        type(d, "txtAlarmPeriod", "2.5");
        type(d, "txtAlarmRepeat", "4");
        // 70000 is rejected as a repetition, so the value 4 typed just before should still be what
        // Apply sends.
        assertTrue(typeWrong(d, "txtAlarmRepeat", "70000").startsWith("Invalid alarm repetition"));
        apply(d);
        onEdt(() -> ((JButton) field(d, "btnOk")).doClick());

        // The expected values show the mapping: "Timer[1]" becomes stimulus 20, TRIG_FALLING
        // becomes mode 1, and the pulse width arrives unchanged.
        assertEquals("20 1 0.001", lua("digio.trigger[3].stimulus .. ' ' .. digio.trigger[3].mode .. ' ' .. "
                + "digio.trigger[3].pulsewidth").tojstring());
        assertEquals("0.5 3", lua("trigger.timer[1].delay .. ' ' .. trigger.timer[1].count").tojstring());
        assertEquals("127.0.0.9 1", lua("lan.trigger[2].ipaddress .. ' ' .. lan.trigger[2].protocol").tojstring());
        assertEquals("20 3", lua("trigger.blender[1].stimulus[1] .. ' ' .. trigger.blender[1].stimulus[2]").tojstring());
        assertEquals("2.5 4", lua("schedule.alarm[2].period .. ' ' .. schedule.alarm[2].repetition").tojstring());
        // The alarm time is kept as epoch seconds, so the hour set on the spinner is recovered in
        // UTC, giving 23.
        assertEquals(23, java.time.Instant.ofEpochSecond(lua("schedule.alarm[2].seconds").tolong())
                .atZone(java.time.ZoneOffset.UTC).getHour());

        // A second open shows that the dialog loads its fields from the unit, not from the first
        // dialog's state.
        TriggerConfigObj again = open(box);
        select(again, "Digital IO[3]");
        assertEquals("Timer[1] TRIG_FALLING 0.001", combo(again, "cmbDigioTrigIn").getSelectedItem() + " "
                + combo(again, "cmbDigioMode").getSelectedItem() + " " + text(again, "txtPulseWidth"));
        select(again, "Timer[1]");
        assertEquals("0.5 3", text(again, "txtTimerDelay") + " " + text(again, "txtTimerCount"));
        select(again, "LAN[2]");
        JTextField[] ip2 = field(again, "txtLanIP");
        assertEquals("127.0.0.9 true", ip2[0].getText() + "." + ip2[1].getText() + "." + ip2[2].getText() + "."
                + ip2[3].getText() + " " + ((AbstractButton) field(again, "btnUdp")).isSelected());
        select(again, "Blender[1]");
        JComboBox[] in = field(again, "cmbBlenderTrigIn");
        assertEquals("Timer[1] Digital IO[3]", in[0].getSelectedItem() + " " + in[1].getSelectedItem());
        select(again, "Alarm[2]");
        // The period comes back formatted as "2.5E0", not as the "2.5" that was typed.
        assertEquals("2.5E0 4 23", text(again, "txtAlarmPeriod") + " " + text(again, "txtAlarmRepeat") + " "
                + spin(again, "spinAlarmHour"));
        onEdt(() -> ((JButton) field(again, "btnClose")).doClick());
    }

    // ------------------------------------------------------------------ rules

    /** An alarm period below 0 and an address part above 255 are refused without a message; text is refused with one. */
    @Test
    void wrongPeriodAndAddressAreRefused() throws Exception {
        applet();
        TriggerConfigObj d = open(unit());
        select(d, "Alarm[2]");
        String period = text(d, "txtAlarmPeriod");
        type(d, "txtAlarmPeriod", "-1");
        // Both sides are parsed as doubles because the field may reformat the old value, as in
        // "2.5E0" against "2.5"; -1 is silently replaced by the previous period.
        assertEquals(Double.parseDouble(period), Double.parseDouble(text(d, "txtAlarmPeriod")));
        assertEquals("Invalid alarm period (x).", typeWrong(d, "txtAlarmPeriod", "x"));
        select(d, "LAN[1]");
        JTextField[] ip = field(d, "txtLanIP");
        String part = ip[0].getText();
        type(ip[0], "256");
        // 256 is out of byte range, so the old text comes back with no message.
        assertEquals(part, ip[0].getText());
        onEdt(() -> ((JButton) field(d, "btnClose")).doClick());
    }

    /** The day spinner follows the month's length, leap years included, and keeps a day the month has. */
    @Test
    void changeDaysFitsTheMonth() {
        JSpinner year = new JSpinner(new CyclingSpinnerNumberModel(2024, 2000, 2100, 1));
        JSpinner month = new JSpinner(new CyclingSpinnerNumberModel(2, 1, 12, 1));
        JSpinner day = new JSpinner(new CyclingSpinnerNumberModel(31, 1, 31, 1));
        // February 2024 is a leap month, so day 31 is clamped to 29; in 2023 it becomes 28; July
        // keeps 15 because that day exists.
        Utility.changeDays(year, month, day);
        assertEquals(29, day.getValue());
        year.setValue(2023);
        Utility.changeDays(year, month, day);
        assertEquals(28, day.getValue());
        month.setValue(7);
        day.setValue(15);
        Utility.changeDays(year, month, day);
        assertEquals(15, day.getValue());
    }

    // ------------------------------------------------------------------ driving the dialog

    /** Clicks the scan page's "Triggers..." (showing the scan view first) and returns the dialog. */
    private static TriggerConfigObj open(Unit box) throws Exception {
        clickButton("Scan");
        AbstractButton triggers = button(box.ScanConfigObj, "Triggers...");
        // The button may start disabled, so this waits for it, for up to 10 seconds.
        await(triggers::isEnabled, 10000);
        // The click is queued with invokeLater instead of going through onEdt, so this thread can
        // go on polling for the dialog while the click is still being handled.
        SwingUtilities.invokeLater(triggers::doClick);
        await(() -> box.trigConfig != null && box.trigConfig.isShowing(), 10000);
        return box.trigConfig;
    }

    private static void select(TriggerConfigObj d, String trigger) throws Exception {
        onEdt(() -> combo(d, "cmbTriggerList").setSelectedItem(trigger));
    }

    /** Apply, then waits for the unit's trigger packet that answers it. */
    private static void apply(TriggerConfigObj d) throws Exception {
        // The current packet object is kept and compared by identity, so any new packet counts as
        // the answer, even one with equal contents.
        Object before = unit().appletInfo.Trigger;
        onEdt(() -> ((JButton) field(d, "btnApply")).doClick());
        await(() -> unit().appletInfo.Trigger != before, 5000);
        // An empty task through onEdt makes the next step start only after that round trip has
        // finished.
        onEdt(() -> { });
    }

    /** Types into the field and leaves it. */
    private static void type(Object dialog, String name, String text) throws Exception {
        type((JTextField) field(dialog, name), text);
    }

    private static void type(JTextField f, String text) throws Exception {
        onEdt(() -> leave(f, text));
    }

    private static void leave(JTextField f, String text) {
        f.setText(text);
        for (FocusListener l : f.getFocusListeners()) {
            // A synthetic FOCUS_LOST event goes straight to every listener, so the field's commit
            // or validation runs even though it never had focus.
            l.focusLost(new FocusEvent(f, FocusEvent.FOCUS_LOST));
        }
    }

    /** Types a wrong value and returns the error message shown (closing it). */
    private static String typeWrong(Object d, String name, String text) throws Exception {
        return typeWrong((JTextField) field(d, name), text);
    }

    private static String typeWrong(JTextField f, String text) throws Exception {
        // The focus-lost handling is queued rather than waited for, which leaves this thread free
        // to collect the error message through answer while that message is up.
        SwingUtilities.invokeLater(() -> leave(f, text));
        return answer(null);
    }

    private static JComboBox combo(TriggerConfigObj d, String name) {
        return field(d, name);
    }

    private static String text(TriggerConfigObj d, String name) {
        return ((JTextField) field(d, name)).getText();
    }

    private static int spin(TriggerConfigObj d, String name) {
        // The spinner's value must be an Integer, or this cast throws.
        return (Integer) ((JSpinner) field(d, name)).getValue();
    }
}
