package Series3700;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import host.AppletHost;
import instrument.Instrument;

/**
 * Test support shared by the tests: starts the instrument stand-in once per JVM (in-process, on
 * 5632, settings stubs/instrument.properties) and the cards applet once through the applet host.
 */
public final class StandInSupport {
    private static Instrument instrument;
    private static cards applet;

    private StandInSupport() {
    }

    /** The running stand-in (started on first use). */
    public static synchronized Instrument instrument() throws Exception {
        if (instrument == null) {
            instrument = new Instrument(Instrument.load("stubs/instrument.properties"));
            instrument.start();
        }
        return instrument;
    }

    /**
     * The cards applet, started once through the host (slot 1 first, view buttons on) against the
     * stand-in, after its views are built and it has control of the instrument.
     */
    public static synchronized cards applet() throws Exception {
        if (applet == null) {
            instrument();
            applet = new cards();
            AppletHost.start(applet, "Series3700.cards", "address=127.0.0.1", "anchor=#0", "switchPanelOn=1",
                    "appletWidth=1100", "appletHeight=750");
            await(() -> unit() != null && unit().initAllDone, 120000);
            await(() -> unit().cardApplet != null, 1000);
            if (unit().ViewOnly) {
                SwingUtilities.invokeLater(() -> unit().instLogin(null));
                await(() -> !unit().ViewOnly, 20000);
            }
        }
        return applet;
    }

    /** The applet's Unit (the instrument model on the applet side; cards keeps it in its private field box). */
    public static Unit unit() {
        try {
            java.lang.reflect.Field f = cards.class.getDeclaredField("box");
            f.setAccessible(true);
            return (Unit) f.get(applet);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A left-button press on a channel widget, inside its click area (the widget's "click" bounds if it has them). */
    public static void press(Object widget) throws Exception {
        Component c = (Component) widget;
        int x = c.getWidth() / 2, y = c.getHeight() / 2;
        try {
            java.lang.reflect.Field f = c.getClass().getDeclaredField("click");
            f.setAccessible(true);
            int[] click = (int[]) f.get(c);
            x = (click[0] + click[1]) / 2;
            y = (click[2] + click[3]) / 2;
        } catch (NoSuchFieldException e) {
            // no click bounds: the centre
        }
        MouseEvent e = new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, x, y, 1, false,
                MouseEvent.BUTTON1);
        SwingUtilities.invokeAndWait(() -> c.dispatchEvent(e));
    }

    /** Clicks the applet's button with this text. */
    public static void clickButton(String text) throws Exception {
        AbstractButton b = find(applet(), text);
        SwingUtilities.invokeAndWait(b::doClick);
    }

    private static AbstractButton find(Container in, String text) {
        for (Component c : in.getComponents()) {
            if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
                return (AbstractButton) c;
            }
            if (c instanceof Container) {
                AbstractButton b = find((Container) c, text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /** The applet's channel member for this id. */
    public static ChanObjMember member(int id) {
        return (ChanObjMember) unit().chanObjGroup.get(id);
    }

    /** Waits until the applet shows channel id in state (1 closed, 0 open). */
    public static void awaitState(int id, int state) throws InterruptedException {
        await(() -> member(id) != null && member(id).getState() == state, 10000);
    }

    /** Waits until cond holds; fails after ms milliseconds. */
    public static void await(BooleanSupplier cond, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(50);
        }
    }
}
