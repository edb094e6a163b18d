/*
 * Stand-in for the deep-link service: an HTTP server on loopback that keeps each device's posted
 * attribution values and answers link queries with what it kept for the device.
 */
package linkservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

/**
 * Serves loopback HTTP: a post to the attribution path stores its JSON body, gunzipped when marked
 * gzip, under the query's device_id, replacing earlier values, and echoes it with the device id
 * and key count. A query returns the stored values, or code 1 when none are kept. Every reply is a
 * JSON code and message with HTTP status 200.
 */
public class LinkService {

    public static final String QUERY_PATH = "/alink/query";
    public static final String ATTRIBUTION_PATH = "/alink/attribution";
    public static final int UNKNOWN_DEVICE = 1;

    private final HttpServer server;
    private final Map<String, JSONObject> kept = new ConcurrentHashMap<>();

    /** Listens on 127.0.0.1 at the given port (0: any free one). */
    public LinkService(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(ATTRIBUTION_PATH, this::attribution);
        server.createContext(QUERY_PATH, this::query);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    private void attribution(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        try {
            String deviceId = deviceId(exchange);
            JSONObject values = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            kept.put(deviceId, values);
            JSONObject data = new JSONObject(values.toString())
                    .put("device_id", deviceId)
                    .put("attributed_keys", values.length());
            answer(exchange, 0, "success", data);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private void query(HttpExchange exchange) throws IOException {
        String deviceId = deviceId(exchange);
        JSONObject values = kept.get(deviceId);
        try {
            if (values == null) {
                answer(exchange, UNKNOWN_DEVICE, "no attribution for device " + deviceId, null);
            } else {
                answer(exchange, 0, "success", new JSONObject(values.toString()).put("device_id", deviceId));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static String deviceId(HttpExchange exchange) {
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2 && keyValue[0].equals("device_id")) {
                return URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private static void answer(HttpExchange exchange, int code, String message, JSONObject data)
            throws JSONException, IOException {
        JSONObject body = new JSONObject().put("code", code).put("message", message);
        if (data != null) {
            body.put("data", data);
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
