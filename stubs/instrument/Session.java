package instrument;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One client connection: greeting, frames, the administrative channel and the three topics. The
 * stand-in never closes the socket itself. The reader thread hands the frames in order to a worker
 * thread that runs them, and sees an abort while a chunk still runs.
 */
public class Session implements Runnable {
    static final int REGISTER_PUBLISHER = 1, REGISTER_SUBSCRIBER = 2, UNREGISTER_SUBSCRIBER = 3, IDLE = 4,
            IDLE_ACK = 5;
    /** Publisher ids: the client's command topic, and the stand-in's two topics. */
    static final int SHELL_MESSAGE = 9876, SHELL_SERVER = 100, APPLET = 101;

    final Instrument inst;
    final Socket socket;
    private final OutputStream out;
    private long sequence;
    /** Topics the client subscribes to ("ShellServer", "applet"). */
    private final Set<String> subscribed = new HashSet<>();
    /** Client number, 1, 2, ... */
    public final int number;
    /** True while this client has control of the instrument (Control area). */
    public volatile boolean control;
    /** Slots whose channel configuration changes this client wants (MN:A<slot>+). */
    public final Set<Integer> alerts = ConcurrentHashMap.newKeySet();
    /** Free per-client data of the areas. */
    public final Map<String, Object> data = new ConcurrentHashMap<>();
    private final StringBuilder pending = new StringBuilder();
    /** Set by the reader when abort or abortscript arrives: this client's running chunk stops (Instrument.run). */
    volatile boolean interrupt;
    /** Runs this client's frames one after the other. */
    private final ExecutorService worker;

    Session(Instrument inst, Socket socket, int number) throws IOException {
        this.inst = inst;
        this.socket = socket;
        this.number = number;
        socket.setTcpNoDelay(true);
        out = socket.getOutputStream();
        worker = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "client " + number + " commands");
            t.setDaemon(true);
            return t;
        });
    }

    /** Sends one frame; id 0 is the administrative channel. */
    public synchronized void send(int id, byte[] payload) {
        ByteBuffer b = ByteBuffer.allocate(10 + payload.length).order(inst.order);
        b.putShort((short) id).putInt((int) sequence++).putInt(payload.length).put(payload);
        try {
            out.write(b.array());
            out.flush();
        } catch (IOException e) {
            // the reader sees the closed socket and ends the session
        }
    }

    private void admin(int cmd, int publisherId, String name) {
        byte[] n = name.getBytes(StandardCharsets.ISO_8859_1);
        ByteBuffer b = ByteBuffer.allocate(2 + (publisherId >= 0 ? 2 : 0) + n.length).order(inst.order);
        b.putShort((short) cmd);
        if (publisherId >= 0) {
            b.putShort((short) publisherId);
        }
        send(0, b.put(n).array());
    }

    public synchronized boolean subscribes(String topic) {
        return subscribed.contains(topic);
    }

    /** Sends a status packet if the client subscribes to "applet". */
    public void applet(Packet p) {
        if (subscribes("applet")) {
            send(APPLET, p.toBytes());
        }
    }

    /** Sends text to the shell (topic "ShellServer"), one line per frame. */
    public void shell(String text) {
        if (!subscribes("ShellServer")) {
            return;
        }
        for (String l : text.split("\n", -1)) {
            send(SHELL_SERVER, (l + "\n").getBytes(StandardCharsets.ISO_8859_1));
        }
    }

    /** Text printed without newline is held until the next line (io.write style). */
    public void shellPart(String text) {
        pending.append(text);
        int i = pending.lastIndexOf("\n");
        if (i >= 0) {
            shell(pending.substring(0, i));
            pending.delete(0, i + 1);
        }
    }

    public void run() {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            ByteBuffer g = ByteBuffer.allocate(5).order(inst.order);
            out.write(g.put((byte) 1).putShort((short) 31415).putShort((short) 0).array());
            out.flush();
            byte[] h = new byte[10];
            while (true) {
                in.readFully(h);
                ByteBuffer hb = ByteBuffer.wrap(h).order(inst.order);
                int id = hb.getShort() & 0xFFFF;
                hb.getInt();
                byte[] payload = new byte[hb.getInt()];
                in.readFully(payload);
                if (id == 0) {
                    worker.execute(() -> adminFrame(payload));
                } else if (id == SHELL_MESSAGE) {
                    String t = new String(payload, StandardCharsets.ISO_8859_1).trim();
                    if (t.equals("abort") || t.equals("abortscript")) {
                        interrupt = true; // at once; the frame itself runs in turn
                    }
                    worker.execute(() -> inst.execute(this, payload));
                }
            }
        } catch (IOException e) {
            // client gone
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                // closed already
            }
            worker.execute(() -> inst.closed(this));
            worker.shutdown();
        }
    }

    private void adminFrame(byte[] p) {
        if (p.length < 2) {
            return;
        }
        ByteBuffer b = ByteBuffer.wrap(p).order(inst.order);
        int cmd = b.getShort() & 0xFFFF;
        if (cmd == REGISTER_PUBLISHER && p.length >= 4) {
            int pid = b.getShort() & 0xFFFF;
            String name = new String(p, 4, p.length - 4, StandardCharsets.ISO_8859_1);
            // a third client gets no answer: its set-up times out ("Max of 2")
            if (pid == SHELL_MESSAGE && name.equals("ShellMessage") && inst.admitted(this)) {
                admin(REGISTER_SUBSCRIBER, -1, "ShellMessage");
            }
        } else if (cmd == REGISTER_SUBSCRIBER || cmd == UNREGISTER_SUBSCRIBER) {
            String name = new String(p, 2, p.length - 2, StandardCharsets.ISO_8859_1);
            if (cmd == UNREGISTER_SUBSCRIBER) {
                synchronized (this) {
                    subscribed.remove(name);
                }
            } else if (name.equals("ShellServer") || name.equals("applet")) {
                admin(REGISTER_PUBLISHER, name.equals("applet") ? APPLET : SHELL_SERVER, name);
                synchronized (this) {
                    subscribed.add(name);
                }
                if (name.equals("applet")) {
                    inst.subscribed(this);
                }
            }
        } else if (cmd == IDLE) {
            synchronized (this) {
                subscribed.clear();
            }
            send(0, ByteBuffer.allocate(2).order(inst.order).putShort((short) IDLE_ACK).array());
        }
    }
}
