/*
 * Drives the applet's control dialogs on the event thread and checks the effect both on the
 * simulated instrument from instrument() and on the applet's own channel model. Every test starts
 * logged in through loggedIn, so the applet holds control rather than being view-only. Several
 * tests put back the password, channel settings, row label or patterns they changed, so later
 * tests find defaults. Actions that can raise a modal message run through invokeLater, and
 * answer(null) then returns that message's text; the rest use invokeAndWait. Results are polled
 * with await because the applet and instrument exchange commands asynchronously.
 */
package Series3700;

import static Series3700.StandInSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sellevo.editor.TSB_IO;

import instrument.Channel;

/** Login and control, the channel configuration dialog, row names and channel patterns against the stand-in. */
class ControlTest {

    /**
     * Runs before each test: applet() and then login() give every test an applet that is logged in
     * and in control.
     */
    @BeforeEach
    void loggedIn() throws Exception {
        applet();
        login();
    }

    @Test
    void passwordLoginAndLogOut() throws Exception {
        // Once a password is set on the instrument, logging out leaves the applet view-only and a
        // new login has to pass the password check.
        instrument().settings.setProperty("password", "secret");
        try {
            // Because the setup logged in, instLogin(null) here logs out; the same call made again
            // below, while logged out, opens the login dialog instead.
            SwingUtilities.invokeAndWait(() -> unit().instLogin(null)); // Log Out
            assertTrue(unit().ViewOnly);
            // After the password changes, MN:I+ is sent and the test waits until need_password
            // reports it; the finally block repeats this after the password is cleared.
            unit().sendCommand("MN:I+");
            await(() -> unit().appletInfo.need_password(), 5000);
            SwingUtilities.invokeAndWait(() -> unit().instLogin(null));
            Login dialog = unit().loginDialog;
            enterPassword(dialog, "wrong");
            // A wrong password leaves the dialog open with its error label set and keeps the
            // applet view-only.
            await(() -> "Wrong Password. Try again or Cancel.".equals(((JLabel) field(dialog, "lblError")).getText()),
                    5000);
            assertTrue(unit().ViewOnly);
            enterPassword(dialog, "secret");
            // The login button's text switching to Log Out is the sign that control was regained.
            await(() -> "Log Out".equals(unit().cardApplet.btnLogin.getText()), 5000);
        } finally {
            // Clearing the password in finally means later tests log in without one even if an
            // assertion above failed.
            instrument().settings.setProperty("password", "");
            unit().sendCommand("MN:I+");
            await(() -> !unit().appletInfo.need_password(), 5000);
        }
    }

    @Test
    void anotherClientTakesControl() throws Exception {
        // A second client on the same host and port as the applet.
        TSB_IO other = new TSB_IO();
        assertTrue(other.initializeConnection("127.0.0.1", "5632"));
        try {
            // Any command from the second client takes control away, so the applet reports the
            // takeover in a message and drops to view-only.
            other.sendCommand("abort");
            assertTrue(answer(null).contains("taken by another interface"));
            await(() -> unit().ViewOnly, 5000);
        } finally {
            // The raw connection is fetched before close() so that it can be closed as well;
            // login() then gives control back to the applet for the next test.
            com.sellevo.framework.connection.Connection socket = field(other, "connection");
            other.close();
            socket.close(); // a client the stand-in no longer counts
            login();
        }
    }

    @Test
    void channelDialogKeepsLabelDelayPolesAndForbidden() throws Exception {
        ChanObjConfig d = openChannel(1029);
        SwingUtilities.invokeAndWait(() -> {
            ((JTextField) field(d, "txtChanObjLabel")).setText("LBL29");
            ((JTextField) field(d, "txtDelayTime")).setText("3.5");
            ((AbstractButton) field(d, "radio4WirePole")).setSelected(true);
            ((AbstractButton) field(d, "btnOK")).doClick();
        });
        Channel c = instrument().named("1029");
        // c is the instrument's channel, so the dialog's OK must have sent the label, the delay
        // and the pole count. member(1029) is the applet's own record of the channel, which
        // updates separately, so it is awaited on its own.
        await(() -> c.label.equals("LBL29") && c.delay == 3.5 && c.poles == 4, 5000);
        await(() -> member(1029).poles == 4, 5000);
        // Reopening the dialog checks that it reads the stored values back instead of showing
        // defaults.
        ChanObjConfig again = openChannel(1029);
        assertEquals("LBL29", ((JTextField) field(again, "txtChanObjLabel")).getText());
        assertEquals("3.5", ((JTextField) field(again, "txtDelayTime")).getText());
        assertTrue(((AbstractButton) field(again, "radio4WirePole")).isSelected());
        SwingUtilities.invokeAndWait(() -> {
            ((AbstractButton) field(again, "chkForbidden")).setSelected(true);
            ((AbstractButton) field(again, "btnOK")).doClick();
        });
        await(() -> c.forbidden, 5000);
        await(() -> member(1029).forbidden, 5000);
        assertTrue(((AbstractButton) field(openChannel(1029), "chkForbidden")).isSelected());
        // The reset is awaited on 1029 and also on 1059, which must be back at 2 poles, so the
        // next test sees default channels.
        unit().sendCommand("channel.reset(\"1029\")");
        await(() -> !c.forbidden && member(1029).poles == 2 && member(1059).poles == 2, 5000);
    }

    @Test
    void selectedChannelsListKeepsRunsAndLeavesOutUnselectedOnes() throws Exception {
        ChanObjConfig d = openChannel(1001);
        // 1001 and 1002 are consecutive and collapse to a range written with a colon, while 1005
        // comes after a gap and is listed alone.
        assertEquals("1001:1002,1005", selectChannels(d, "1001", "1002", "1005"));
        // 2101 is slot 2's first channel; crossing into slot 2 must not take in 2102-2104
        assertEquals("1010,2101,2105", selectChannels(d, "1010", "2101", "2105"));
        SwingUtilities.invokeAndWait(d::dispose);
    }

    @Test
    void delayAndLabelChecks() throws Exception {
        // Each rejected entry produces a message and resets its field: a delay of 61 is above the
        // 60-second limit and the field returns to 0, and a label starting with a digit is refused
        // and the field is emptied.
        ChanObjConfig d = openChannel(1028);
        JTextField delay = field(d, "txtDelayTime"), label = field(d, "txtChanObjLabel");
        enter(delay, "61");
        assertEquals("Channel delay time must be a number between 0.0 and 60.0 seconds.", answer(null));
        await(() -> delay.getText().equals("0"), 5000);
        enter(label, "9bad");
        assertTrue(answer(null).startsWith("'9bad' is not a valid name."));
        await(() -> label.getText().isEmpty(), 5000);
        SwingUtilities.invokeAndWait(d::dispose);
    }

    @Test
    void matchValueAndMaskChecks() throws Exception {
        ChanObjConfig d = openChannel(3002);
        javax.swing.JFormattedTextField value = field(d, "txtDioMatchValue"), mask = field(d, "txtDioMask");
        // invokeLater is used because the out-of-range value opens a modal message. Inside
        // invokeAndWait that dialog would block the test thread before answer(null) could read it.
        SwingUtilities.invokeLater(() -> {
            value.setValue("1ff");
            value.postActionEvent();
        });
        assertEquals("Digital match value out of range.", answer(null));
        SwingUtilities.invokeLater(() -> {
            // Clearing both the value and the text sends an empty mask, which is also reported as
            // out of range.
            mask.setValue(null);
            mask.setText("");
            mask.postActionEvent();
        });
        assertEquals("Digital match mask out of range.", answer(null));
        SwingUtilities.invokeAndWait(d::dispose);
    }

    @Test
    void rowNameShowsOnItsWire() throws Exception {
        // The R11 wire is looked up on the bank panel at slotPanels[5], and the row label dialog
        // is built around that wire.
        matrixPanel_banks panel = (matrixPanel_banks) unit().cardApplet.slotPanels[5];
        matrixWire wire = find(panel, matrixWire.class, w -> "R11".equals(w.getWireID()));
        RowColumnName[] d = new RowColumnName[1];
        SwingUtilities.invokeAndWait(() -> {
            d[0] = new RowColumnName(unit(), "R11", true, wire);
            d[0].setVisible(true);
            ((JTextField) field(d[0], "txtRClabel")).setText("ROWA");
            button(d[0], "OK").doClick();
        });
        await(() -> "ROWA".equals(panel.get_wire_label(28)), 5000); // row 1 of bank 1: after the 28 columns
        // On the instrument the row label is stored on channel 61101.
        assertEquals("ROWA", instrument().named("61101").rowLabel);
        // invokeLater again, because the nine-letter label raises a modal length message.
        SwingUtilities.invokeLater(() -> {
            d[0] = new RowColumnName(unit(), "ROWA", true, wire);
            d[0].setVisible(true);
            enter(field(d[0], "txtRClabel"), "NINELETTR");
        });
        assertEquals("'NINELETTR' exceeds max length of 8 characters.", answer(null));
        SwingUtilities.invokeAndWait(d[0]::dispose);
        // Setting an empty label on the instrument puts row 1 back the way it was for later tests.
        unit().sendCommand("channel.setlabelrow(\"61101\", \"\")");
    }

    @Test
    void patternFromTwoChannelsClosesOpensAndSnapshots() throws Exception {
        // All channels are opened first, so closing PAT27 shows up as a change from 0 to 1 on its
        // two channels.
        unit().sendCommand("channel.open(\"allslots\")");
        ChanPatternConfig d = openPatterns();
        // With the name emptied, Create raises a modal message, so this runs through invokeLater.
        SwingUtilities.invokeLater(() -> {
            ((JTextField) field(d, "txtChanPatternName")).setText(""); // it shows the first pattern's name
            ((AbstractButton) field(d, "btnCreate")).doClick();
        });
        assertEquals("Must specify a channel pattern name.", answer(null));
        SwingUtilities.invokeAndWait(() -> {
            ((JTextField) field(d, "txtChanPatternName")).setText("PAT27");
            JList list = field(d, "chanList");
            // The pattern's channels are chosen by their indices in the applet's ChanObjListModel,
            // then added and created in one event-thread turn.
            list.setSelectedIndices(new int[] {unit().ChanObjListModel.indexOf("1026"),
                unit().ChanObjListModel.indexOf("1027")});
            ((AbstractButton) field(d, "btnAddChan")).doClick();
            ((AbstractButton) field(d, "btnCreate")).doClick();
        });
        await(() -> unit().ChanPatternModel.getIndexOf("PAT27") >= 0, 5000);
        // openPatterns builds a fresh dialog, so its pattern combo already lists the PAT27 just
        // created.
        ChanPatternConfig p = openPatterns();
        SwingUtilities.invokeAndWait(() -> {
            ((JComboBox) field(p, "cmbChanPattern")).setSelectedItem("PAT27");
            ((AbstractButton) field(p, "btnOpClose")).doClick();
        });
        awaitState(1026, 1);
        awaitState(1027, 1);
        // Snapshot saves the currently closed channels under a new name. The instrument must
        // resolve SNAP27 to the same channels as 1026,1027, and the applet must count two members
        // in it.
        SwingUtilities.invokeAndWait(() -> {
            ((JTextField) field(p, "txtChanPatternName")).setText("SNAP27");
            ((AbstractButton) field(p, "btnSnapshot")).doClick();
        });
        instrument.Instrument inst = instrument();
        await(() -> inst.channels("SNAP27").toString().equals(inst.channels("1026,1027").toString()), 5000);
        await(() -> ((ChanPatternMember) unit().chanPatternGroup.get("SNAP27")).chanTotal == 2, 5000);
        SwingUtilities.invokeAndWait(() -> {
            ((JComboBox) field(p, "cmbChanPattern")).setSelectedItem("PAT27");
            ((AbstractButton) field(p, "btnOpOpen")).doClick();
            p.dispose();
        });
        awaitState(1026, 0);
        awaitState(1027, 0);
        // Deleting both patterns leaves the instrument's pattern list as it was before this test.
        unit().sendCommand("channel.pattern.delete(\"PAT27\")");
        unit().sendCommand("channel.pattern.delete(\"SNAP27\")");
    }

    // ------------------------------------------------------------------ helpers

    private void enterPassword(Login dialog, String password) throws Exception {
        // A wrong password only sets an error label and shows no modal dialog, so invokeAndWait
        // returns normally here.
        SwingUtilities.invokeAndWait(() -> {
            ((JTextField) field(dialog, "txtPwd")).setText(password);
            button(dialog, "Login").doClick();
        });
    }

    /** The channel configuration dialog as a right-click on the channel opens it. */
    private static ChanObjConfig openChannel(int id) throws Exception {
        // showChanObjGUI stores its dialog in chanObjGUIConfig, which is read after invokeAndWait
        // returns so that it is the dialog just opened.
        SwingUtilities.invokeAndWait(() -> unit().showChanObjGUI(id));
        return unit().chanObjGUIConfig;
    }

    /** Selects these channels in the dialog's full channel list, presses Select >> and returns the selected-channels text. */
    private static String selectChannels(ChanObjConfig d, String... ids) throws Exception {
        // The one-element array lets the lambda hand the text back to the calling thread.
        String[] text = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            JList list = field(d, "allChanList");
            // Indices come from ChanObjExBPListModel, the model behind allChanList. An id that is
            // missing yields -1, which setSelectedIndices ignores, as it does any index outside
            // the model.
            list.setSelectedIndices(java.util.Arrays.stream(ids)
                    .mapToInt(id -> unit().ChanObjExBPListModel.indexOf(id)).toArray());
            button(d, "Select >>").doClick();
            text[0] = ((javax.swing.JTextPane) field(d, "txtSelChans")).getText();
        });
        return text[0];
    }

    /** The pattern dialog as the Pattern... button opens it. */
    private static ChanPatternConfig openPatterns() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Nulling the field first means that the field read afterwards can only be a dialog
            // that showChanPatternGUI set during this call.
            unit().chanPatternGUIConfig = null;
            unit().showChanPatternGUI();
        });
        return unit().chanPatternGUIConfig;
    }
}
