package Series3700;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.luaj.vm2.LuaValue;

import host.AppletHost;
import instrument.Instrument;

/**
 * Test support shared by the tests: starts the instrument stand-in once per JVM (in-process, on
 * 5632, settings stubs/instrument.properties) and the cards applet once through the applet host;
 * finds and drives the applet's components and dialogs.
 */
public final class StandInSupport {
    private static Instrument instrument;
    private static cards applet;

    private StandInSupport() {
    }

    /** The running stand-in (started on first use). */
    public static synchronized Instrument instrument() throws Exception {
        if (instrument == null) {
            // Made and started once per JVM; synchronized so that callers on different threads
            // share the one instance.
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
            // Building every view can take long, hence 120 s.
            await(() -> unit() != null && unit().initAllDone, 120000);
            await(() -> unit().cardApplet != null, 1000);
            login();
        }
        return applet;
    }

    /** The applet's Unit (the instrument model on the applet side; cards keeps it in its private field box). */
    public static Unit unit() {
        // This needs applet() to have run: with applet still null, the lookup throws
        // NullPointerException.
        return field(applet, "box");
    }

    /** Logs in (no password set) unless the applet has control; returns once its controls are enabled. */
    public static void login() throws Exception {
        if (unit().ViewOnly) {
            // invokeLater is used because login may show dialogs on the event thread.
            SwingUtilities.invokeLater(() -> unit().instLogin(null));
            await(() -> !unit().ViewOnly, 20000);
        }
        settle(); // the control packet's handler, which enables the controls, has ended
    }

    /** Waits until the applet has read all the stand-in sent so far (the answer to a query sent now comes after it). */
    public static void settle() throws Exception {
        // The comparison is by identity, so the wait ends only if the reply stores a new
        // SystemState object; an in-place update would time out.
        Object before = unit().appletInfo.SystemState;
        unit().sendCommand("MN:U+");
        await(() -> unit().appletInfo.SystemState != before, 10000);
    }

    /** The value of the object's field of that name, private or not. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object o, String name) {
        try {
            // getDeclaredField looks only in the object's own class; a field declared in a
            // superclass ends in IllegalStateException.
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Evaluates a Lua expression in the running stand-in, between its commands. */
    public static LuaValue lua(String expression) {
        // This fails with NullPointerException if instrument() has never run.
        synchronized (instrument) {
            return instrument.env.load("return " + expression).call();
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
            // click holds {x0, x1, y0, y1}; for example {10, 30, 4, 20} gives the point (20, 12).
            x = (click[0] + click[1]) / 2;
            y = (click[2] + click[3]) / 2;
        } catch (NoSuchFieldException e) {
            // no click bounds: the centre
        }
        // The event has no modifiers, one click and no popup trigger.
        MouseEvent e = new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, x, y, 1, false,
                MouseEvent.BUTTON1);
        SwingUtilities.invokeAndWait(() -> c.dispatchEvent(e));
    }

    /** Runs r on the event thread and waits for it. */
    public static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** Clicks the applet's button with this text. */
    public static void clickButton(String text) throws Exception {
        click(applet(), text);
    }

    /** Clicks the button with this text in c once it is enabled. */
    public static void click(Container c, String text) throws Exception {
        AbstractButton b = button(c, text);
        // doClick on a disabled button fires nothing, hence the wait.
        await(b::isEnabled, 10000);
        onEdt(b::doClick);
    }

    /** Clicks the button with this text in c once it is enabled, later on the event thread (it may open a modal dialog). */
    public static void clickLater(Container c, String text) throws Exception {
        AbstractButton b = button(c, text);
        await(b::isEnabled, 10000);
        // Not waited for; the caller must wait for the click's effect.
        SwingUtilities.invokeLater(b::doClick);
    }

    /** Types text into a field and presses Enter there, later on the event thread (a message it shows is modal). */
    public static void enter(JTextField f, String text) {
        SwingUtilities.invokeLater(() -> {
            f.setText(text);
            f.dispatchEvent(new KeyEvent(f, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER,
                    '\n'));
        });
    }

    /** The button with this text in c. */
    public static AbstractButton button(Container c, String text) {
        // Returns the first match depth-first, or null; the callers here then fail on use.
        return find(c, AbstractButton.class, b -> text.equals(b.getText()));
    }

    /** The first component in c (at any depth) of that type that matches p, or null. */
    public static <T> T find(Container c, Class<T> type, Predicate<T> p) {
        List<T> found = all(c, type, p);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Every component in c (at any depth) of that type that matches p. */
    public static <T> List<T> all(Container c, Class<T> type, Predicate<T> p) {
        List<T> out = new ArrayList<>();
        for (Component x : c.getComponents()) {
            // A parent is listed before its children, and siblings in component order.
            if (type.isInstance(x) && p.test(type.cast(x))) {
                out.add(type.cast(x));
            }
            if (x instanceof Container) {
                out.addAll(all((Container) x, type, p));
            }
        }
        return out;
    }

    /** The showing component of that type in any showing window, or null. */
    public static <T extends Component> T showing(Class<T> type) {
        for (Window w : Window.getWindows()) {
            // Windows that are not showing are skipped.
            T t = w.isShowing() ? find(w, type, Component::isShowing) : null;
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** The visible dialog of that title, or null. */
    public static JDialog visible(String title) {
        for (Window w : Window.getWindows()) {
            // If two visible dialogs share a title, the first in getWindows order is returned.
            if (w instanceof JDialog && w.isVisible() && title.equals(((JDialog) w).getTitle())) {
                return (JDialog) w;
            }
        }
        return null;
    }

    /** Waits for the message or input dialog that opens, types input into it (unless null), presses OK and returns its message. */
    public static String answer(String input) throws Exception {
        await(() -> showing(JOptionPane.class) != null, 10000);
        JOptionPane pane = showing(JOptionPane.class);
        if (input != null) {
            onEdt(() -> find(pane, JTextField.class, t -> true).setText(input));
        }
        clickLater(pane, "OK");
        // Waiting until the pane is gone stops the next call from finding the same pane.
        await(() -> !pane.isShowing(), 10000);
        return String.valueOf(pane.getMessage());
    }

    /** The applet's channel member for this id. */
    public static ChanObjMember member(int id) {
        return (ChanObjMember) unit().chanObjGroup.get(id);
    }

    /** Waits until the applet shows channel id in state (1 closed, 0 open). */
    public static void awaitState(int id, int state) throws InterruptedException {
        await(() -> member(id) != null && member(id).getState() == state, 10000);
    }

    /**
     * Waits until cond holds; fails after ms milliseconds. A condition that throws (it reads what another thread is
     * changing, e.g. a table being refilled) is tried again.
     */
    public static void await(BooleanSupplier cond, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        RuntimeException last = null;
        while (true) {
            try {
                if (cond.getAsBoolean()) {
                    return;
                }
                // last is cleared after a clean false, so a timeout carries an exception only if
                // the final try threw.
                last = null;
            } catch (RuntimeException e) {
                last = e;
            }
            // The time is checked after trying, so cond is tried at least once, even when ms is 0.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting", last);
            }
            // The condition is polled every 50 ms.
            Thread.sleep(50);
        }
    }
}
