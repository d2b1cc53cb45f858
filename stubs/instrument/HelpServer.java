package instrument;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpServer;

/**
 * Stands in for the instrument's web server as far as the applets use it: the help page at
 * /Series3700/Help.html (and /Help.html for 707B/708B), served as one blank placeholder page on the
 * loopback address, port 80 (setting helpport).
 */
class HelpServer {
    static final byte[] PAGE = "<html><head><title>Help</title></head><body></body></html>"
            .getBytes(StandardCharsets.ISO_8859_1);

    /** Starts serving in the background; a port that cannot be had is reported and skipped. */
    static void start(Instrument inst) {
        int port = Integer.parseInt(inst.settings.getProperty("helpport", "80"));
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", x -> {
                String path = x.getRequestURI().getPath();
                boolean help = path.equals("/Series3700/Help.html") || path.equals("/Help.html");
                x.getResponseHeaders().set("Content-Type", "text/html");
                x.sendResponseHeaders(help ? 200 : 404, help ? PAGE.length : -1);
                if (help) {
                    try (OutputStream out = x.getResponseBody()) {
                        out.write(PAGE);
                    }
                }
                x.close();
            });
            // started from a daemon thread, so the server's own thread does not keep the JVM alive
            Thread t = new Thread(server::start, "help server");
            t.setDaemon(true);
            t.start();
        } catch (IOException e) {
            System.err.println("Help pages not served: port " + port + ": " + e.getMessage());
        }
    }
}
