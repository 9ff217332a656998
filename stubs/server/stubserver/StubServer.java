package stubserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Stand-in for the quiz backend, which can't be had (see stubs/server/README section of the project
 * README). A small HTTP/1.1 server on 127.0.0.1 that the JVM's http.proxyHost points at: it takes
 * absolute-form proxy requests ("GET http://host/path HTTP/1.1") as well as origin-form ones, keeps
 * connections alive, and hands each request to {@link Backend}, which holds the in-memory state
 * seeded from stubs/server/backend-data.json. HTTPS arrives as a CONNECT tunnel: the stand-in answers 200,
 * ends TLS on that socket with a self-signed certificate made at start by the JDK's keytool (in target/, for the
 * https hosts the app names), which this JVM is told to trust, and serves the tunnelled requests alike.
 */
public final class StubServer {

    public static final int DEFAULT_PORT = 18080;
    private static final int IDLE_TIMEOUT_MS = 60000;
    /** The hosts the app reaches over https (the app's API, the profile-image upload, the geocoder). */
    private static final String TLS_HOSTS = "dns:api.quizapp.example,dns:api.quizhost.example,dns:maps.googleapis.com";
    private static final String TLS_PASSWORD = "stand-in";

    private static StubServer running;

    private final ServerSocket serverSocket;
    private final Backend backend;
    private final ExecutorService pool;
    private final SSLContext tls;
    private final Set<Socket> sockets = Collections.synchronizedSet(new HashSet<Socket>());
    private final Set<String> tunnelled = Collections.synchronizedSet(new HashSet<String>());
    private volatile boolean stopped;

    private StubServer(int port, Backend backend) throws IOException {
        this.backend = backend;
        this.tls = tlsContext(port);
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

    /** Whether a request ("POST host/path") came through a TLS tunnel. */
    public boolean tunnelled(String methodHostPath) {
        return tunnelled.contains(methodHostPath);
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
            boolean overTls = false;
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
                    out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                    SSLSocket tunnel = (SSLSocket) tls.getSocketFactory().createSocket(socket,
                            request.target.split(":")[0], socket.getPort(), true);
                    tunnel.setUseClientMode(false);
                    in = new BufferedInputStream(tunnel.getInputStream());
                    out = tunnel.getOutputStream();
                    overTls = true;
                    continue;
                }
                request.body = readBody(in, request);
                boolean keepAlive = !"close".equalsIgnoreCase(request.header("connection"))
                        && !"HTTP/1.0".equalsIgnoreCase(request.version);
                HttpReply reply;
                try {
                    request.parseTarget();
                    if (overTls) {
                        tunnelled.add(request.method + " " + request.host + request.path);
                    }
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

    /**
     * A key pair and self-signed certificate for the https hosts, made by the JDK's keytool into target/, and the
     * JVM's trust store set to it before any TLS context is made (no key or certificate is kept in the sources).
     */
    private static SSLContext tlsContext(int port) throws IOException {
        File dir = new File("target").isDirectory() ? new File("target") : new File(System.getProperty("java.io.tmpdir"));
        File store = new File(dir, "stand-in-tls-" + port + ".p12");
        if (store.exists() && !store.delete()) {
            throw new IOException("cannot replace " + store);
        }
        String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stand-in", "-keyalg", "EC", "-validity", "30",
                "-dname", "CN=backend stand-in", "-ext", "SAN=" + TLS_HOSTS, "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", TLS_PASSWORD, "-noprompt").inheritIO().start();
        try {
            if (p.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, TLS_PASSWORD.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, TLS_PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            context.createSSLEngine(); // loads the JDK's TLS classes before Robolectric adds Conscrypt as provider
            System.setProperty("javax.net.ssl.trustStore", store.getAbsolutePath());
            System.setProperty("javax.net.ssl.trustStorePassword", TLS_PASSWORD);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            return context;
        } catch (InterruptedException | GeneralSecurityException e) {
            throw new IOException("no TLS for the stand-in", e);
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
