package Series3700;

import static Series3700.StandInSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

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
}
