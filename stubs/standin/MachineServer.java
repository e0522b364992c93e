/*
 * Stand-in for the claw machines' control server (a server that commands machines cannot be had
 * here). Plain TCP on a free loopback port (or -Dstandin.claw.port); it points the app's settings
 * zhuawawa.socket.host/port at itself and speaks the frames of app.util.ProtocolCommands (AB b1 b2,
 * key, machine number, [param], 5A A5); its replies carry the key and machine number it received.
 * Each machine (by the number in the frames) has one player and a queue behind it:
 * - set-machine (27 70 01): a free machine starts the game (status reply 0), else the client joins
 *   the queue and hears its position (status n, the players ahead of it);
 * - check (27 70 00): leaves the queue or the game (status 0xFF);
 * - move (27 40 code): echoed to the player as 27 41 direction (the code's low nibble);
 * - drop (27 40 00): ends the player's game with "caught" (frame 27 50 01) or game over (status
 *   0xFF), as the system property standin.claw.drop says (caught|over, default over);
 * - heartbeat (AB 17 20 key): no reply, the app expects none.
 * When a player leaves, the next in the queue starts and the others hear their new positions.
 * Every frame received is kept, oldest first (received()).
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MachineServer {

    private static MachineServer running;
    private final List<byte[]> received = new ArrayList<>();
    /** Per machine number: the player first, then the queue. */
    private final Map<String, List<OutputStream>> machines = new HashMap<>();
    /** Per machine number: the last frame received for it, the pattern of pushed replies. */
    private final Map<String, byte[]> lastFrames = new HashMap<>();

    private MachineServer() {
    }

    static synchronized MachineServer start() {
        if (running == null) {
            try {
                ServerSocket server = new ServerSocket(Integer.getInteger("standin.claw.port", 0), 50,
                        InetAddress.getLoopbackAddress());
                running = new MachineServer();
                daemon(() -> running.accept(server));
                System.setProperty("zhuawawa.socket.host", "127.0.0.1");
                System.setProperty("zhuawawa.socket.port", String.valueOf(server.getLocalPort()));
                System.out.println("[stand-in] claw machine server on 127.0.0.1:" + server.getLocalPort());
            } catch (IOException e) {
                throw new IllegalStateException("claw machine server: " + e, e);
            }
        }
        return running;
    }

    /** The running server (starts the stand-ins if needed). */
    public static MachineServer get() {
        StandInServer.start();
        return running;
    }

    /** Every frame received, oldest first. */
    public synchronized List<byte[]> received() {
        return new ArrayList<>(received);
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "claw-machine-server");
        t.setDaemon(true);
        t.start();
    }

    private void accept(ServerSocket server) {
        while (true) {
            try {
                Socket socket = server.accept();
                daemon(() -> serve(socket));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        OutputStream out = null;
        String machineNo = null;
        try (Socket s = socket; InputStream in = s.getInputStream()) {
            out = s.getOutputStream();
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            for (int b, prev = -1; (b = in.read()) >= 0; prev = b) {
                frame.write(b);
                if (prev == 0x5A && b == 0xA5) {
                    machineNo = handle(out, frame.toByteArray(), machineNo);
                    frame.reset();
                }
            }
        } catch (IOException ignored) {
            // the app went away
        }
        if (machineNo != null) {
            leave(out, machineNo);
        }
    }

    /** Answers one frame; returns the machine the client is at. */
    private synchronized String handle(OutputStream out, byte[] f, String at) {
        received.add(f);
        System.out.println("[stand-in] claw frame " + String.format("%02x %02x", f[1], f[2]) + " (" + f.length + " bytes)");
        if (f.length != 41 || f[1] != 0x27) {
            return at;
        }
        String machineNo = new String(f, 23, 15, StandardCharsets.US_ASCII);
        List<OutputStream> line = machines.computeIfAbsent(machineNo, k -> new ArrayList<>());
        lastFrames.put(machineNo, f);
        byte param = f[38];
        if (f[2] == 0x70 && param == 1 && !line.contains(out)) {
            line.add(out);
            send(out, reply(f, 0x71, line.size() - 1));
            return machineNo;
        }
        if (f[2] == 0x70 && param == 0 && line.contains(out)) {
            send(out, reply(f, 0x71, 0xFF));
            leave(out, machineNo);
        } else if (f[2] == 0x40 && !line.isEmpty() && line.get(0) == out) {
            if (param != 0) {
                send(out, reply(f, 0x41, param & 0x0F));
            } else {
                boolean caught = "caught".equals(System.getProperty("standin.claw.drop", "over"));
                send(out, caught ? reply(f, 0x50, 1) : reply(f, 0x80, 0xFF));
                leave(out, machineNo);
            }
        }
        return at;
    }

    /** Takes the client off the machine: the next in the queue starts, the rest move up. */
    private synchronized void leave(OutputStream out, String machineNo) {
        List<OutputStream> line = machines.get(machineNo);
        int was = line.indexOf(out);
        if (was < 0) {
            return;
        }
        line.remove(was);
        for (int i = was; i < line.size(); i++) {
            send(line.get(i), reply(lastFrames.get(machineNo), 0x80, i));
        }
    }

    /** The frame received with b2 and the parameter byte replaced. */
    private static byte[] reply(byte[] f, int b2, int param) {
        byte[] r = f.clone();
        r[2] = (byte) b2;
        r[38] = (byte) param;
        return r;
    }

    private static void send(OutputStream out, byte[] frame) {
        try {
            out.write(frame);
            out.flush();
        } catch (IOException ignored) {
            // the client has gone; its reader thread takes it off the machine
        }
    }
}
