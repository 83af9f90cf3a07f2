/*
 * Stand-in for the licence (activation code) server the app's webservice/ classes call, which is
 * not reachable from here: a small HTTP server on 127.0.0.1 that refuses every code. Each
 * "checkCode" POST gets {"status":-2} ("code not valid"), which AuthenticationWebService turns into
 * AuthException(-2) and ActivationActivity into the "invalid activation code" alert.
 *
 * The app is pointed at it with the system property caloricontrol.auth.url (read once by
 * APIConstants.AUTH_API_URL), e.g. -Dcaloricontrol.auth.url=http://127.0.0.1:8080/
 */
package pl.dalvirix.caloricontrol.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Licence server that always refuses. Start it with {@link #start(int)} (0 = a free port) or by
 * hand with {@link #main(String[])}.
 */
public class LicenceServerStub {
    /** The system property that APIConstants reads the licence server URL from. */
    public static final String URL_PROPERTY = "caloricontrol.auth.url";
    /** The port {@link #main(String[])} uses when none is given. */
    public static final int DEFAULT_PORT = 8080;

    static final String REFUSAL = "{\"status\":-2}";
    static final String UNKNOWN_METHOD = "{\"status\":-1}";

    private HttpServer server;
    private final AtomicInteger checkCodeRequests = new AtomicInteger();
    private volatile Map<String, String> lastParams = Collections.emptyMap();

    /**
     * Starts the server on 127.0.0.1.
     *
     * @param port the port to listen on, or 0 for a free one
     * @return the bound port
     * @throws IOException when the port cannot be bound
     */
    public synchronized int start(int port) throws IOException {
        if (server != null) {
            throw new IllegalStateException("Licence server stand-in already started on " + getUrl());
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new CheckCodeHandler());
        server.start();
        return getPort();
    }

    /**
     * Stops the server at once.
     */
    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /**
     * Returns the bound port.
     */
    public synchronized int getPort() {
        if (server == null) {
            throw new IllegalStateException("Licence server stand-in not started");
        }
        return server.getAddress().getPort();
    }

    /**
     * Returns the URL to give the app, e.g. "http://127.0.0.1:8080/".
     */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /**
     * Returns how many checkCode requests were answered.
     */
    public int getCheckCodeRequestCount() {
        return checkCodeRequests.get();
    }

    /**
     * Returns the form fields of the last POST (e.g. "params[qrcode]"), empty before the first.
     */
    public Map<String, String> getLastParams() {
        return lastParams;
    }

    /**
     * Starts the server by hand: {@code [port]}, default {@value #DEFAULT_PORT}. It runs until the
     * process is stopped.
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        LicenceServerStub stub = new LicenceServerStub();
        stub.start(port);
        System.out.println("Licence server stand-in (refuses every code) at " + stub.getUrl());
        System.out.println("Point the app at it with -D" + URL_PROPERTY + "=" + stub.getUrl());
    }

    /**
     * Reads an application/x-www-form-urlencoded body into its fields.
     */
    static Map<String, String> parseForm(String body) {
        Map<String, String> fields = new HashMap<String, String>();
        if (body.isEmpty()) {
            return fields;
        }
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                fields.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                fields.put(name, value);
            }
        }
        return fields;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Answers POSTs: checkCode is refused, any other method is an unknown error. */
    private class CheckCodeHandler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                    exchange.getResponseHeaders().set("Allow", "POST");
                    send(exchange, 405, UNKNOWN_METHOD);
                    return;
                }
                Map<String, String> params = parseForm(readBody(exchange.getRequestBody()));
                lastParams = Collections.unmodifiableMap(params);
                if ("checkCode".equals(params.get("method"))) {
                    checkCodeRequests.incrementAndGet();
                    send(exchange, 200, REFUSAL);
                } else {
                    send(exchange, 200, UNKNOWN_METHOD);
                }
            } finally {
                exchange.close();
            }
        }

        private void send(HttpExchange exchange, int code, String json) throws IOException {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(code, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }
}
