package stubserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the quiz backend, which can't be had (see stubs/server/README section of the project
 * README). A small HTTP/1.1 server on 127.0.0.1 that the JVM's http.proxyHost points at: it takes
 * absolute-form proxy requests ("GET http://host/path HTTP/1.1") as well as origin-form ones, keeps
 * connections alive, and hands each request to {@link Backend}, which holds the in-memory state
 * seeded from stubs/server/backend-data.json. HTTPS CONNECT tunnels are refused (502).
 */
public final class StubServer {

    public static final int DEFAULT_PORT = 18080;
    private static final int IDLE_TIMEOUT_MS = 60000;

    private static StubServer running;

    private final ServerSocket serverSocket;
    private final Backend backend;
    private final ExecutorService pool;
    private final Set<Socket> sockets = Collections.synchronizedSet(new HashSet<Socket>());
    private volatile boolean stopped;

    private StubServer(int port, Backend backend) throws IOException {
        this.backend = backend;
        this.serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        this.serverSocket.setReuseAddress(true);
        this.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        Thread acceptor = new Thread(this::acceptLoop, "stub-server-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Starts the server on the port of system property backend.port (default 18080), once. */
    public static synchronized StubServer start() {
        if (running != null && !running.stopped) {
            return running;
        }
        int port = Integer.getInteger("backend.port", DEFAULT_PORT);
        try {
            running = new StubServer(port, new Backend(Backend.loadSeed()));
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in cannot listen on 127.0.0.1:" + port, e);
        }
        System.out.println("Backend stand-in listening on 127.0.0.1:" + port);
        return running;
    }

    /** The running instance, or null. */
    public static synchronized StubServer get() {
        return running;
    }

    public synchronized void stop() {
        stopped = true;
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        synchronized (sockets) {
            for (Socket s : sockets) {
                try {
                    s.close();
                } catch (IOException ignored) {
                }
            }
        }
        pool.shutdownNow();
        synchronized (StubServer.class) {
            if (running == this) {
                running = null;
            }
        }
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    public Backend backend() {
        return backend;
    }

    /** The last OTP sent to the mobile number, or null. */
    public String lastOtp(String mobile) {
        return backend.lastOtp(mobile);
    }

    /** The coin balance of a user, or -1 for an unknown user. */
    public long coins(String userId) {
        return backend.coins(userId);
    }

    private void acceptLoop() {
        while (!stopped) {
            try {
                final Socket socket = serverSocket.accept();
                sockets.add(socket);
                pool.execute(() -> serve(socket));
            } catch (IOException e) {
                if (!stopped) {
                    System.out.println("Backend stand-in accept failed: " + e);
                }
            }
        }
    }

    private void serve(Socket socket) {
        try {
            socket.setSoTimeout(IDLE_TIMEOUT_MS);
            InputStream in = new BufferedInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            while (!stopped) {
                String requestLine = readLine(in);
                if (requestLine == null) {
                    break;
                }
                if (requestLine.isEmpty()) {
                    continue;
                }
                String[] parts = requestLine.split(" ");
                if (parts.length < 3) {
                    write(out, HttpReply.text(400, "Bad request line"), false);
                    break;
                }
                HttpRequest request = new HttpRequest(parts[0].toUpperCase(Locale.ROOT), parts[1], parts[2]);
                String line;
                while ((line = readLine(in)) != null && !line.isEmpty()) {
                    int colon = line.indexOf(':');
                    if (colon > 0) {
                        request.headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT),
                                line.substring(colon + 1).trim());
                    }
                }
                if (line == null) {
                    break;
                }
                if ("CONNECT".equals(request.method)) {
                    // No TLS here: the https upload cannot be served through this proxy.
                    write(out, HttpReply.text(502, "CONNECT tunnels are not served by the backend stand-in"), false);
                    break;
                }
                request.body = readBody(in, request);
                boolean keepAlive = !"close".equalsIgnoreCase(request.header("connection"))
                        && !"HTTP/1.0".equalsIgnoreCase(request.version);
                HttpReply reply;
                try {
                    request.parseTarget();
                    reply = backend.handle(request);
                } catch (RuntimeException e) {
                    System.out.println("Backend stand-in: " + request.method + " " + request.target + " failed: " + e);
                    reply = HttpReply.text(500, "Server error");
                }
                write(out, reply, keepAlive);
                if (!keepAlive) {
                    break;
                }
            }
        } catch (SocketTimeoutException | SocketException ignored) {
            // idle or closed by the client
        } catch (IOException e) {
            if (!stopped) {
                System.out.println("Backend stand-in connection failed: " + e);
            }
        } finally {
            sockets.remove(socket);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static byte[] readBody(InputStream in, HttpRequest request) throws IOException {
        String length = request.header("content-length");
        if (length != null) {
            int n = Integer.parseInt(length.trim());
            byte[] body = new byte[n];
            int read = 0;
            while (read < n) {
                int r = in.read(body, read, n - read);
                if (r < 0) {
                    throw new IOException("body cut short");
                }
                read += r;
            }
            return body;
        }
        if ("chunked".equalsIgnoreCase(request.header("transfer-encoding"))) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            while (true) {
                String sizeLine = readLine(in);
                if (sizeLine == null) {
                    throw new IOException("chunk cut short");
                }
                int semi = sizeLine.indexOf(';');
                int size = Integer.parseInt((semi >= 0 ? sizeLine.substring(0, semi) : sizeLine).trim(), 16);
                if (size == 0) {
                    String trailer;
                    while ((trailer = readLine(in)) != null && !trailer.isEmpty()) {
                        // trailers are ignored
                    }
                    return body.toByteArray();
                }
                for (int i = 0; i < size; i++) {
                    int b = in.read();
                    if (b < 0) {
                        throw new IOException("chunk cut short");
                    }
                    body.write(b);
                }
                readLine(in);
            }
        }
        return new byte[0];
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) >= 0) {
            if (b == '\n') {
                break;
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        if (b < 0 && line.size() == 0) {
            return null;
        }
        return new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private static void write(OutputStream out, HttpReply reply, boolean keepAlive) throws IOException {
        byte[] body = reply.status == 204 || reply.status == 304 ? new byte[0] : reply.body;
        StringBuilder head = new StringBuilder();
        head.append("HTTP/1.1 ").append(reply.status).append(' ').append(HttpReply.reason(reply.status)).append("\r\n");
        head.append("Content-Type: ").append(reply.contentType).append("\r\n");
        head.append("Content-Length: ").append(body.length).append("\r\n");
        head.append("Connection: ").append(keepAlive ? "keep-alive" : "close").append("\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    /** Runs the stand-in until the process is stopped. */
    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }
}
