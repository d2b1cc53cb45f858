package host;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Stands in for a browser's applet support: runs the applet class named first on the command line
 * with the name=value arguments as its parameters (address, address2, anchor, appletWidth,
 * appletHeight, switchPanelOn) in a frame of the applet's size; init() then start(), and stop()
 * then destroy() when the frame closes.
 * Usage: java host.AppletHost Series3700.cards address=127.0.0.1 anchor=#0 appletWidth=1000 appletHeight=700
 */
public class AppletHost implements AppletStub {
    private final Map<String, String> params = new HashMap<>();

    public static void main(String[] args) throws Exception {
        Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        start(applet, args);
    }

    /** Shows the applet in its frame and starts it as a browser does; returns the frame. */
    public static JFrame start(Applet applet, String... args) throws Exception {
        AppletHost host = new AppletHost();
        for (int i = 1; i < args.length; i++) {
            String[] kv = args[i].split("=", 2);
            host.params.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        applet.setStub(host);
        int w = Integer.parseInt(host.params.getOrDefault("appletWidth", "1000"));
        int h = Integer.parseInt(host.params.getOrDefault("appletHeight", "700"));
        JFrame[] frame = new JFrame[1];
        SwingUtilities.invokeAndWait(() -> {
            frame[0] = new JFrame(args[0]);
            applet.setSize(w, h);
            frame[0].add(applet);
            frame[0].getContentPane().setPreferredSize(applet.getSize());
            frame[0].pack();
            frame[0].setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            frame[0].addWindowListener(new WindowAdapter() {
                public void windowClosed(WindowEvent e) {
                    applet.stop();
                    applet.destroy();
                }
            });
            applet.init();
            frame[0].setVisible(true);
        });
        applet.start();
        // as a browser does after start(): lay out what start() added
        SwingUtilities.invokeAndWait(frame[0]::validate);
        return frame[0];
    }

    /**
     * Always true here; a browser reports the applet inactive before start() and after stop().
     */
    public boolean isActive() {
        return true;
    }

    public URL getDocumentBase() {
        return getCodeBase();
    }

    public URL getCodeBase() {
        try {
            return new java.io.File(".").toURI().toURL();
        } catch (MalformedURLException e) {
            return null;
        }
    }

    public String getParameter(String name) {
        return params.get(name);
    }

    /**
     * Null here, where a browser gives a context, so calls through it fail.
     */
    public AppletContext getAppletContext() {
        return null;
    }

    public void appletResize(int width, int height) {
    }
}
