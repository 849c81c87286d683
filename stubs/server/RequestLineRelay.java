/*
 * Stand-in part: the front door of the stand-in for the app's backend server (see StandInServer).
 *
 * The app sends some query strings with raw, unencoded UTF-8 (the city name in cityhome, the
 * comment text in addcomment), and the JDK's HttpServer answers such a request line with
 * "400 URISyntaxException". This relay listens on the public port, percent-encodes the bytes of
 * the request target that a URI may not hold (bytes >= 0x80, spaces, controls, "<>\"\\^`{|}#" and
 * a '%' not followed by two hex digits), asks for "Connection: close", and pipes the rest of the
 * exchange to the HttpServer listening on a loopback port of its own. The handlers then decode
 * the escapes as UTF-8, so the raw text reaches them intact. On the way back it only spells the
 * reply's "Content-type" header (as HttpServer writes it) "Content-Type".
 */
package server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

final class RequestLineRelay {

    private static final Logger LOG = Logger.getLogger("StandInServer");
    private static final int MAX_HEAD = 64 * 1024;
    private static final String UNSAFE = "\"<>\\^`{|}#";

    private final ServerSocket serverSocket;
    private final InetAddress address;
    private final int targetPort;
    private final ExecutorService pool;

    RequestLineRelay(InetAddress address, int port, int targetPort) throws IOException {
        this.address = address;
        this.targetPort = targetPort;
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(address, port));
        pool = Executors.newCachedThreadPool(StandInServer.daemonThreads("StandInServer-relay"));
    }

    int getPort() {
        return serverSocket.getLocalPort();
    }

    void start() {
        Thread acceptor = StandInServer.daemonThreads("StandInServer-accept").newThread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Socket client = serverSocket.accept();
                    pool.execute(() -> relay(client));
                } catch (IOException e) {
                    if (!serverSocket.isClosed()) {
                        LOG.log(Level.WARNING, "accept failed", e);
                    }
                }
            }
        });
        acceptor.start();
    }

    void stop() {
        try {
            serverSocket.close();
        } catch (IOException e) {
            LOG.log(Level.FINE, "close failed", e);
        }
        pool.shutdownNow();
    }

    private void relay(Socket client) {
        try (Socket c = client; Socket upstream = new Socket(address, targetPort)) {
            InputStream in = new BufferedInputStream(c.getInputStream());
            byte[] head = readHead(in);
            if (head == null) {
                return;
            }
            OutputStream upOut = upstream.getOutputStream();
            upOut.write(fixHead(head));
            upOut.flush();
            // The request body (a form) follows the head unchanged.
            pool.execute(() -> pipe(in, upOut));
            InputStream upIn = new BufferedInputStream(upstream.getInputStream());
            OutputStream out = c.getOutputStream();
            byte[] responseHead;
            while ((responseHead = readHead(upIn)) != null && isInterim(responseHead)) {
                out.write(responseHead);
            }
            if (responseHead == null) {
                return;
            }
            out.write(fixResponseHead(responseHead));
            pipe(upIn, out);
        } catch (IOException e) {
            LOG.log(Level.FINE, "relay ended", e);
        }
    }

    private static void pipe(InputStream in, OutputStream out) {
        byte[] buf = new byte[8192];
        try {
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException e) {
            // The other side closed: the exchange is over.
        }
    }

    /** Reads up to and including the blank line that ends the head; null on an early end. */
    private static byte[] readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int newlines = 0;
        int b;
        while ((b = in.read()) != -1) {
            head.write(b);
            if (b == '\n') {
                newlines++;
                if (newlines == 2) {
                    return head.toByteArray();
                }
            } else if (b != '\r') {
                newlines = 0;
            }
            if (head.size() > MAX_HEAD) {
                return null;
            }
        }
        return null;
    }

    private static byte[] fixHead(byte[] head) {
        String text = new String(head, StandardCharsets.ISO_8859_1);
        String[] lines = text.split("\r?\n");
        StringBuilder out = new StringBuilder();
        String requestLine = lines[0];
        int first = requestLine.indexOf(' ');
        int last = requestLine.lastIndexOf(' ');
        if (first > 0 && last > first) {
            out.append(requestLine, 0, first + 1)
                    .append(escapeTarget(requestLine.substring(first + 1, last)))
                    .append(requestLine.substring(last));
        } else {
            out.append(requestLine);
        }
        out.append("\r\n");
        for (int i = 1; i < lines.length; i++) {
            String line = lines[i];
            if (line.isEmpty() || line.regionMatches(true, 0, "Connection:", 0, 11)) {
                continue;
            }
            out.append(line).append("\r\n");
        }
        out.append("Connection: close\r\n\r\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** A "100 Continue" reply, which comes before the real one. */
    private static boolean isInterim(byte[] head) {
        return head.length > 9 && head[9] == '1';
    }

    /**
     * HttpServer writes "Content-type"; the contract spells it "Content-Type". The connection
     * closes after this reply, so the reply says so.
     */
    private static byte[] fixResponseHead(byte[] head) {
        String text = new String(head, StandardCharsets.ISO_8859_1).replace("\r\nContent-type:", "\r\nContent-Type:");
        if (!text.toLowerCase(Locale.ROOT).contains("\r\nconnection:")) {
            text = text.substring(0, text.length() - 2) + "Connection: close\r\n\r\n";
        }
        return text.getBytes(StandardCharsets.ISO_8859_1);
    }

    /** The target holds one char per byte (ISO-8859-1); bad bytes become %XX. */
    static String escapeTarget(String target) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < target.length(); i++) {
            char c = target.charAt(i);
            boolean keep;
            if (c == '%') {
                keep = i + 2 < target.length() && isHex(target.charAt(i + 1)) && isHex(target.charAt(i + 2));
            } else {
                keep = c > 0x20 && c < 0x7f && UNSAFE.indexOf(c) < 0;
            }
            if (keep) {
                sb.append(c);
            } else {
                sb.append('%').append(Character.toUpperCase(Character.forDigit((c >> 4) & 0xf, 16)))
                        .append(Character.toUpperCase(Character.forDigit(c & 0xf, 16)));
            }
        }
        return sb.toString();
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }
}
