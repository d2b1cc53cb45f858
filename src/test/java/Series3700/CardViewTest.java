package Series3700;

import static Series3700.StandInSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sellevo.editor.TSBEmbedded;
import com.sellevo.editor.TSBIOConnection;

import host.AppletHost;
import instrument.Instrument;

/** The card view against the instrument stand-in: start-up, clicking channels, action types and the slot buttons. */
class CardViewTest {

    @BeforeEach
    @AfterEach
    void allOpen() throws Exception {
        applet();
        clickButton("Slot 1"); // the slot buttons act on the card shown
        SwingUtilities.invokeAndWait(() -> unit().cardApplet.radioChanClose.doClick());
        unit().sendCommand("channel.open(\"allslots\")");
        awaitState(1001, 0);
    }

    @Test
    void startShowsTheCardOfEverySlot() throws Exception {
        String[] models = {"3720", "3730", "3750", "3721", "3740", "3732"};
        for (int i = 0; i < 6; i++) {
            assertEquals(models[i], unit().appletInfo.SlotInfo[i].model);
        }
        assertNotNull(member(61101)); // 5-digit banked matrix channel
    }

    @Test
    void interlockOverrideOfTheIsolatedSwitchCardFollowsTheInstrument() throws Exception {
        instrument.Slot slot = instrument().slot(5); // 3740; its interlock 1 is engaged
        try {
            unit().sendCommand("MN:S5+"); // the card's first state, which sets up its interlocks
            settle();
            slot.interlockOverride = 1;
            unit().sendCommand("MN:S5+");
            settle();
            assertTrue(applet().slotPanels[4].getInterlockOverride());
        } finally {
            slot.interlockOverride = 0;
            unit().sendCommand("MN:S5+");
            settle();
        }
    }

    @Test
    void badAnchorStartsOnTheDefaultView() throws Exception {
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        Process p = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), getClass().getName(),
                "Series3700.cards", "address=127.0.0.1", "anchor=#x").redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        assertTrue(p.waitFor(10, TimeUnit.SECONDS));
        assertTrue(out.contains("view 8"), out); // the DMM view: the stand-in has a DMM
    }

    /** Started by badAnchorStartsOnTheDefaultView as a second client, in a JVM of its own: prints the view opened. */
    public static void main(String[] args) throws Exception {
        try {
            cards second = new cards();
            AppletHost.start(second, args);
            Unit box = field(second, "box");
            await(() -> box.initAllDone, 60000);
            System.out.println("view " + field(second, "currentSlot"));
        } finally {
            System.exit(0);
        }
    }

    @Test
    void dmmHiRelayIsDrawnAsTheInstrumentReportsIt() throws Exception {
        clickButton("Slot 4"); // 3721: its DMM HI relay is 4928
        DmmHi2PoleA relay = (DmmHi2PoleA) member(4928).SWGraph;
        await(() -> ((int[]) field(relay, "click"))[1] > 0, 10000); // painted: its click area is set
        assertTrue((Boolean) field(relay, "open"));
        unit().sendCommand("channel.close(\"4928\")");
        await(() -> !(Boolean) field(relay, "open"), 10000);
        assertEquals(1, member(4928).getState());
        press(relay);
        awaitState(4928, 0);
        await(() -> (Boolean) field(relay, "open"), 10000);
        assertFalse(instrument().named("4928").closed);
    }

    @Test
    void clickOnChannelClosesItAndClickAgainOpensIt() throws Exception {
        press(member(1002).SWGraph);
        awaitState(1002, 1);
        assertTrue(instrument().named("1002").closed);
        press(member(1002).SWGraph);
        awaitState(1002, 0);
        assertFalse(instrument().named("1002").closed);
    }

    @Test
    void exclusiveCloseOpensTheOthers() throws Exception {
        unit().sendCommand("channel.close(\"1003,2101\")");
        awaitState(2001, 1); // matrix 2101: row 1, column 1
        SwingUtilities.invokeAndWait(() -> unit().cardApplet.radioExClose.doClick());
        press(member(1004).SWGraph);
        awaitState(1004, 1);
        awaitState(1003, 0);
        awaitState(2001, 0);
    }

    @Test
    void openSlotResetSlotAndOpenAll() throws Exception {
        unit().sendCommand("channel.close(\"1005,1006,2102\")");
        awaitState(2002, 1);
        clickButton("Open Slot");
        awaitState(1005, 0);
        assertEquals(1, member(2002).getState());
        unit().sendCommand("channel.close(\"1006\")");
        awaitState(1006, 1);
        clickButton("Reset Slot");
        awaitState(1006, 0);
        clickButton("Open All");
        awaitState(2002, 0);
    }

    @Test
    void channelListWithRangeClosesEveryChannelOfIt() throws Exception {
        unit().chanOp("1007:1009,1012", 1);
        for (int id : new int[] {1007, 1008, 1009, 1012}) {
            awaitState(id, 1);
        }
        assertEquals(0, member(1010).getState());
    }

    @Test
    void matrixRangeClosesTheRectangleOfRowsAndColumns() throws Exception {
        unit().chanOp("2101:2202", 1); // rows 1-2, columns 1-2: ids 2001, 2002, 2017, 2018
        for (int id : new int[] {2001, 2002, 2017, 2018}) {
            awaitState(id, 1);
        }
        assertEquals(0, member(2003).getState());
    }

    @Test
    void exclusiveSlotCloseKeepsOtherSlotsClosed() throws Exception {
        unit().sendCommand("channel.close(\"1013,2103\")"); // 2103 is matrix id 2003
        awaitState(2003, 1);
        SwingUtilities.invokeAndWait(() -> unit().cardApplet.radioExSlotClose.doClick());
        press(member(1014).SWGraph);
        awaitState(1014, 1);
        awaitState(1013, 0);
        assertEquals(1, member(2003).getState());
    }

    /** Pole changes on a 3723, on a stand-in of its own (the shared one has no 3723): a 1-pole channel made the 0-pole partner of a 4-pole pair, then a channel back to 2 poles. */
    @Test
    void poleChangesOnA3723KeepTheConnectionAndTheOtherChannels() throws Exception {
        Properties settings = Instrument.load("stubs/instrument.properties");
        settings.setProperty("slot2", "3723");
        Instrument shared = instrument(), other = new Instrument(settings);
        TSBIOConnection editor = TSBEmbedded.InstChannel; // static: the second applet's editor takes it over
        shared.stop(); // a second stand-in takes the port; the applet of the other tests stays connected
        listen(other);
        cards second = new cards();
        JFrame frame = AppletHost.start(second, "Series3700.cards", "address=127.0.0.1");
        try {
            Unit box = field(second, "box");
            await(() -> box.initAllDone, 60000);
            synchronized (other) {
                other.env.load("channel.setpole('2061', 1)").call();
            }
            await(() -> ((ChanObjMember) box.chanObjGroup.get(2061)).poles == 1, 10000);
            synchronized (other) {
                other.env.load("channel.setpole('2001', 4)").call(); // 2061 becomes its 0-pole partner
            }
            await(() -> ((ChanObjMember) box.chanObjGroup.get(2061)).poles == 0, 10000);
            // back to 2 poles through another channel than the slot's first: only this slot's upper
            // channels leave the channel list
            synchronized (other) {
                other.env.load("channel.setpole('2030', 1)").call();
            }
            await(() -> ((ChanObjMember) box.chanObjGroup.get(2030)).poles == 1, 10000);
            synchronized (other) {
                other.env.load("channel.setpole('2030', 2)").call();
            }
            await(() -> ((ChanObjMember) box.chanObjGroup.get(2030)).poles == 2, 10000);
            assertTrue(box.ChanObjListModel.toString().contains("2911"));
        } finally {
            onEdt(frame::dispose);
            TSBEmbedded.InstChannel = editor;
            other.stop();
            listen(shared);
        }
    }

    /** Starts the stand-in once the port is free (a closed server socket lets go of it a moment later). */
    private static void listen(Instrument i) throws InterruptedException {
        await(() -> {
            try {
                i.start();
                return true;
            } catch (IOException e) {
                return false;
            }
        }, 5000);
    }
}
