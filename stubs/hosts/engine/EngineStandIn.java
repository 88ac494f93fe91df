/*
 * Stand-in for the native key-mapping engine (a host program that the activation starts on the
 * phone over ADB; not rebuilt here). It listens on the loopback port CoreService connects to
 * (8611, the first of the ports the app tries) and speaks the app's bridge protocol: one JSON
 * object per line, string values only. The engine speaks first (coreHello), then sends events
 * (showFloat, displayInfo, sceneChanged, updateCursor, notice, entitlementStatus ...) when told
 * to; every command the app sends ({"command": ...}) is recorded for tests to check.
 *
 * Start it by hand (after mvn -o test-compile) with:
 *   java -cp target/test-classes:$HOME/.m2/repository/com/google/code/gson/gson/2.13.2/gson-2.13.2.jar \
 *       engine.EngineStandIn [port]
 * It prints every command the app sends.
 */
package engine;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class EngineStandIn implements AutoCloseable {
    /** The bridge API version the app accepts (BridgeClientHandler.checkApiVersion). */
    public static final String API = "0.4.128-01";
    private static final Type MAP = new TypeToken<Map<String, String>>() { }.getType();

    private final Gson gson = new Gson();
    private final ServerSocket server;
    private final List<Map<String, String>> commands = new ArrayList<>();
    private volatile Socket client;
    private volatile int connections;
    /** When false the engine stays silent on connect (tests send their own first line). */
    public volatile boolean helloOnConnect = true;

    public EngineStandIn(int port) throws IOException {
        server = new ServerSocket(port, 4, InetAddress.getLoopbackAddress());
        server.setReuseAddress(true);
        Thread acceptor = new Thread(this::acceptLoop, "engine-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                client = socket;
                synchronized (this) {
                    connections++;
                    notifyAll();
                }
                if (helloOnConnect) {
                    try {
                        send(event("coreHello", "api", API, "dev", "standin", "sbh", "0", "ticketState", "NONE"));
                    } catch (IllegalStateException dropped) {
                        // A test dropped this client before its hello: keep accepting the next one.
                    }
                }
                Thread reader = new Thread(() -> readLoop(socket), "engine-read");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void readLoop(Socket socket) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                Map<String, String> command;
                try {
                    command = gson.fromJson(line, MAP);
                } catch (RuntimeException e) {
                    continue;
                }
                if (command == null) continue;
                synchronized (this) {
                    commands.add(command);
                    notifyAll();
                }
            }
        } catch (IOException ignored) {
            // The app closed the channel or the test dropped it.
        }
        synchronized (this) {
            if (client == socket) client = null;
            notifyAll();
        }
    }

    /** {"event": name, key1: value1, ...} */
    public static Map<String, String> event(String name, String... keyValues) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("event", name);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    public void send(Map<String, String> message) {
        sendLine(gson.toJson(message));
    }

    /** Writes one raw line to the connected app (tests use it for malformed messages). */
    public synchronized void sendLine(String line) {
        Socket socket = client;
        if (socket == null) throw new IllegalStateException("no app connected");
        try {
            OutputStream out = socket.getOutputStream();
            out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void showFloat(String packageName, String appName, String state) {
        send(event("showFloat", "packageName", packageName, "appName", appName, "state", state, "adState", "None"));
    }

    public synchronized boolean isClientConnected() {
        return client != null && !client.isClosed();
    }

    public synchronized int connections() {
        return connections;
    }

    /** Waits until the app has connected at least n times. */
    public synchronized boolean awaitConnections(int n, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (connections < n) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) return false;
            wait(left);
        }
        return true;
    }

    /** Waits until the app's channel is gone (closed by the app or dropped). */
    public synchronized boolean awaitDisconnect(long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (client != null) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) return false;
            wait(left);
        }
        return true;
    }

    /** Waits for a command the app sent; returns it or null after the timeout. */
    public synchronized Map<String, String> awaitCommand(String name, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            for (Map<String, String> command : commands) {
                if (name.equals(command.get("command"))) return command;
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) return null;
            wait(left);
        }
    }

    public synchronized List<Map<String, String>> commands() {
        return new ArrayList<>(commands);
    }

    /** Drops the app's connection, as an engine restart would. */
    public void dropClient() throws IOException {
        Socket socket = client;
        if (socket != null) socket.close();
    }

    @Override
    public void close() throws IOException {
        dropClient();
        server.close();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8611;
        try (EngineStandIn engine = new EngineStandIn(port)) {
            System.out.println("Engine stand-in listening on 127.0.0.1:" + port);
            int seen = 0;
            while (true) {
                List<Map<String, String>> all;
                synchronized (engine) {
                    engine.wait(1000);
                    all = engine.commands();
                }
                for (; seen < all.size(); seen++) System.out.println("app -> engine: " + all.get(seen));
            }
        }
    }
}
