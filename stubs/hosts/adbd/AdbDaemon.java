// Stand-in for the phone's ADB daemon (a device, not rebuilt here). It speaks the plain framed
// text protocol of the libadb stand-in (stubs/sdk/io/github/beltetia/adb/AbsAdbConnectionManager):
// pairing with a six-digit code it checks, connect for paired clients only, and "shell:" streams
// whose lines it records and runs with this machine's sh. It listens on 127.0.0.1 and publishes
// its address and ports through the settings the libadb stand-in reads.
package adbd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/** A daemon with one pairing port and one connect port. */
public final class AdbDaemon implements AutoCloseable {
    public final String pairingCode;
    /** Shell command lines received, in order. */
    public final List<String> commands = new CopyOnWriteArrayList<>();
    /** Client names that paired successfully. */
    public final Set<String> paired = ConcurrentHashMap.newKeySet();
    /** While set, a connect is dropped without an answer, like a daemon that went away. */
    public volatile boolean dropConnections;
    private final ServerSocket pairingServer;
    private final ServerSocket connectServer;
    private final List<Socket> open = new CopyOnWriteArrayList<>();
    private volatile boolean closed;

    public AdbDaemon(String pairingCode) throws IOException {
        this.pairingCode = pairingCode;
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        pairingServer = new ServerSocket(0, 8, loopback);
        connectServer = new ServerSocket(0, 8, loopback);
        accept(pairingServer, true);
        accept(connectServer, false);
        System.setProperty("k2.adbd.host", "127.0.0.1");
        System.setProperty("k2.adbd.port.adb-tls-pairing", String.valueOf(pairingPort()));
        System.setProperty("k2.adbd.port.adb-tls-connect", String.valueOf(connectPort()));
        System.setProperty("k2.adbd.port.adb", String.valueOf(connectPort()));
    }

    public int pairingPort() {
        return pairingServer.getLocalPort();
    }

    public int connectPort() {
        return connectServer.getLocalPort();
    }

    private void accept(ServerSocket server, boolean pairing) {
        Thread thread = new Thread(() -> {
            while (!closed) {
                try {
                    Socket socket = server.accept();
                    open.add(socket);
                    Thread worker = new Thread(() -> serve(socket, pairing), "adbd-client");
                    worker.setDaemon(true);
                    worker.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, pairing ? "adbd-pairing" : "adbd-connect");
        thread.setDaemon(true);
        thread.start();
    }

    private void serve(Socket socket, boolean pairing) {
        try {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            String[] request = readLine(in).split(" ", 3);
            if (pairing && request[0].equals("PAIR") && request.length == 3) {
                boolean ok = request[1].equals(pairingCode);
                if (ok) paired.add(request[2]);
                write(out, ok ? "OK" : "FAIL wrong pairing code");
                socket.close();
            } else if (!pairing && request[0].equals("CNXN") && dropConnections) {
                socket.close();
            } else if (!pairing && request[0].equals("CNXN") && request.length >= 2) {
                write(out, paired.contains(request[1]) ? "OK" : "UNPAIRED");
                // The connection lives until the client closes it.
                while (in.read() != -1) {
                    // nothing is sent on the control socket
                }
            } else if (!pairing && request[0].equals("OPEN") && request.length == 3) {
                if (!paired.contains(request[1]) || !request[2].startsWith("shell:")) {
                    write(out, "FAIL refused");
                    socket.close();
                    return;
                }
                write(out, "OK");
                shell(request[2].substring("shell:".length()), in, out);
                socket.close();
            } else {
                write(out, "FAIL bad request");
                socket.close();
            }
        } catch (IOException ignored) {
            // The client went away.
        } finally {
            open.remove(socket);
        }
    }

    /** Runs one command, or every line of an interactive shell until the client closes. */
    private void shell(String command, InputStream in, OutputStream out) throws IOException {
        if (!command.isEmpty()) {
            run(command, out);
            return;
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null) {
            if (!line.trim().isEmpty()) run(line, out);
        }
    }

    private void run(String command, OutputStream out) throws IOException {
        commands.add(command);
        Process process = new ProcessBuilder("sh", "-c", command).redirectErrorStream(true).start();
        InputStream output = process.getInputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = output.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            out.flush();
        }
        try {
            process.waitFor(60, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int b;
        while ((b = in.read()) != -1 && b != '\n') line.append((char) b);
        return line.toString().trim();
    }

    private static void write(OutputStream out, String line) throws IOException {
        out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    @Override
    public void close() throws IOException {
        closed = true;
        pairingServer.close();
        connectServer.close();
        for (Socket socket : open) socket.close();
        System.clearProperty("k2.adbd.host");
        System.clearProperty("k2.adbd.port.adb-tls-pairing");
        System.clearProperty("k2.adbd.port.adb-tls-connect");
        System.clearProperty("k2.adbd.port.adb");
    }
}
