/*
 * Tests the core network client against a local JDK HttpServer with four endpoints. /echo returns
 * the method, raw query, X-Game header and body as JSON; /mirror returns the posted body under the
 * status named in its query; /file returns 20000 bytes; and /slow holds each request until it is
 * released. Requests are built fluently from the client, and the closing as...() call picks the
 * result type and starts the request with a Recorder as the callback. Recorder logs each callback,
 * keeps the last response and counts down a latch on end, so a test can wait for the result and
 * then inspect it.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreHttpResponse;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NetClientTest {

    private HttpServer server;
    private String base;
    private ACoreNetClient client;
    /**
     * Counts the two /slow requests of the cancel test as they arrive; slowRelease lets them
     * answer, and tearDown opens it as well so no handler thread is left blocked.
     */
    private final CountDownLatch slowArrived = new CountDownLatch(2);
    private final CountDownLatch slowRelease = new CountDownLatch(1);

    /** Records the callbacks of one request. */
    static class Recorder<T, R extends ICoreNetRequest> implements ICoreNetCallback<T, R> {
        final List<String> events = new ArrayList<>();
        /**
         * Counted down in onNetEnd; await waits at most 10 s on it and fails the test if the
         * request never ends.
         */
        final CountDownLatch end = new CountDownLatch(1);
        /**
         * Both success and error set it, so it holds whichever one arrived.
         */
        CoreNetResponse<T, R> response;

        @Override
        public void onNetStart(R request) {
            events.add("start");
        }

        @Override
        public void onNetProgress(R request, float progress, float total, float speed) {
            events.add("progress " + (int) progress + "/" + (int) total);
        }

        @Override
        public void onNetSuccess(R request, CoreNetResponse<T, R> response) {
            events.add("success");
            this.response = response;
        }

        @Override
        public void onNetError(R request, CoreNetResponse<T, R> response) {
            events.add("error");
            this.response = response;
        }

        @Override
        public void onNetEnd(R request) {
            events.add("end");
            end.countDown();
        }

        Recorder<T, R> await() throws InterruptedException {
            assertTrue(end.await(10, TimeUnit.SECONDS));
            return this;
        }

        String last() {
            // The entry just before the closing "end", which is success or error when end is the
            // last callback.
            return events.get(events.size() - 2);
        }
    }

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Echo: what the request sent, as JSON.
        server.createContext("/echo", exchange -> {
            JSONObject echo = new JSONObject();
            try {
                // The raw query keeps the percent-encoding, so parameters appear exactly as the
                // client sent them.
                echo.put("method", exchange.getRequestMethod())
                        .put("query", exchange.getRequestURI().getRawQuery())
                        .put("game", exchange.getRequestHeaders().getFirst("X-Game"))
                        .put("body", new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            } catch (Exception e) {
                // The handler may only throw IOException, so a JSON failure is wrapped in one.
                throw new IOException(e);
            }
            reply(exchange, 200, echo.toString());
        });
        // Mirror: answers with the posted body, under the status that the query names.
        server.createContext("/mirror", exchange -> reply(exchange,
                Integer.parseInt(exchange.getRequestURI().getQuery().replaceAll(".*status=(\\d+).*", "$1")),
                new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        server.createContext("/file", exchange -> reply(exchange, 200, "x".repeat(20000)));
        server.createContext("/slow", exchange -> {
            slowArrived.countDown();
            try {
                slowRelease.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            reply(exchange, 200, "done");
        });
        // Without an executor, HttpServer runs handlers on its single dispatcher thread, so one
        // blocked /slow request would hold up the other.
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        client = CoreNetClient.get();
        // Run before each test, ahead of any request the test sends.
        client.init(RuntimeEnvironment.getApplication(), "1234");
    }

    @After
    public void tearDown() {
        slowRelease.countDown();
        server.stop(0);
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // -1 means no response body, which is also what a HEAD response has to carry whatever the
        // body string is.
        exchange.sendResponseHeaders(status, bytes.length == 0 || "HEAD".equals(exchange.getRequestMethod()) ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private <R extends ICoreNetRequest> Recorder<JSONObject, R> service(int status, String answer) throws InterruptedException {
        Recorder<JSONObject, R> recorder = new Recorder<>();
        // Posts the answer to /mirror under the given status and parses it as service JSON; the
        // method returns only after the request has ended.
        client.post(base + "/mirror?status=" + status).body(answer, "application/json").asServiceJson((Recorder) recorder);
        return recorder.await();
    }

    @Test
    public void eachMethodDeliversItsResultKind() throws Exception {
        Recorder<String, ICoreNetRequest> get = new Recorder<>();
        // All four requests are started before any await, so they run together, and each recorder
        // is awaited on its own.
        client.get(base + "/echo").asString((Recorder) get);
        Recorder<JSONObject, ICoreNetRequest> post = new Recorder<>();
        client.post(base + "/echo").body("{\"level\":3}", "application/json").asJsonObject((Recorder) post);
        Recorder<CoreHttpResponse, ICoreNetRequest> head = new Recorder<>();
        client.head(base + "/echo").asResponse((Recorder) head);
        Recorder<JSONArray, ICoreNetRequest> trace = new Recorder<>();
        client.trace(base + "/mirror?status=200").asJsonArray((Recorder) trace);

        assertTrue(new JSONObject(get.await().response.data).getString("method").equals("GET"));
        assertEquals("start", get.events.get(0));
        assertEquals("success", get.last());
        assertEquals("{\"level\":3}", post.await().response.data.getString("body"));
        assertEquals(200, head.await().response.data.code);
        // HEAD gives status 200 and an empty body string.
        assertEquals("", head.response.data.body);
        // TRACE with no body: an empty body is no JSON array
        assertEquals("error", trace.await().last());
        // The response code is -2 when the body cannot be parsed as a JSON array.
        assertEquals(-2, trace.response.code);
    }

    @Test
    public void serviceJsonSucceedsOnlyWithSuccessMessage() throws Exception {
        // Success needs the message "success"; the whole parsed body becomes data, and
        // server_timestamp becomes serverTimestampS.
        Recorder<JSONObject, ICoreNetRequest> ok = service(200,
                "{\"message\":\"success\",\"data\":{\"coins\":5},\"server_timestamp\":1700000000}");
        assertEquals("success", ok.last());
        assertEquals(5, ok.response.data.getJSONObject("data").getInt("coins"));
        assertEquals(1700000000L, ok.response.serverTimestampS);

        // Any other message is an error, with error_code, error_msg and logid read from the data
        // object.
        Recorder<JSONObject, ICoreNetRequest> refused = service(200,
                "{\"message\":\"fail\",\"data\":{\"error_code\":7,\"error_msg\":\"bad\",\"logid\":\"L7\"}}");
        assertEquals("error", refused.last());
        assertEquals(7, refused.response.serverErrorCode);
        assertEquals("bad", refused.response.serverErrorMsg);
        assertEquals("L7", refused.response.serverLogId);
    }

    @Test
    public void serviceErrorWithoutDataFallsBackToRawBodyAndClock() throws Exception {
        // Seconds, to compare with the timestamp taken from the local clock when the body carries
        // none.
        long before = System.currentTimeMillis() / 1000;
        // With no data object, the error code becomes -1, the message is the raw body and the log
        // id is empty.
        Recorder<JSONObject, ICoreNetRequest> refused = service(200, "{\"message\":\"fail\"}");
        assertEquals("error", refused.last());
        assertEquals(-1, refused.response.serverErrorCode);
        assertEquals("{\"message\":\"fail\"}", refused.response.serverErrorMsg);
        assertEquals("", refused.response.serverLogId);
        assertTrue(refused.response.serverTimestampS >= before);
        assertTrue(refused.response.serverTimestampS <= System.currentTimeMillis() / 1000);

        // a library success whose body was no JSON, as for HEAD, carries no data
        HeadRequest head = (HeadRequest) client.head(base + "/echo");
        NetResponse<JSONObject, OkHeadBuilder> noData = new NetResponse<>();
        noData.httpBody = "";
        Recorder<JSONObject, ICoreNetRequest> headRecorder = new Recorder<>();
        // Calls onNetSuccess directly with a response whose body is empty, with no network
        // involved; the recorder sees only "error", since start and end come from a running
        // request.
        new HeadServiceJsonCallback(head, headRecorder).onNetSuccess(head.builder, noData);
        assertEquals(Arrays.asList("error"), headRecorder.events);
        assertEquals(-1, headRecorder.response.serverErrorCode);
        assertTrue(headRecorder.response.serverTimestampS >= before);
    }

    @Test
    public void failedRequestReadsServerErrorFromItsBody() throws Exception {
        Recorder<JSONObject, ICoreNetRequest> failed = service(500,
                "{\"data\":{\"error_code\":9,\"error_msg\":\"down\",\"logid\":\"L9\"}}");
        assertEquals("error", failed.last());
        assertEquals(500, failed.response.httpCode);
        assertEquals(9, failed.response.serverErrorCode);
        assertEquals("down", failed.response.serverErrorMsg);

        // An empty body under 500 leaves the server fields at 0 and null.
        Recorder<JSONObject, ICoreNetRequest> empty = service(500, "");
        assertEquals("error", empty.last());
        assertEquals(0, empty.response.serverErrorCode);
        assertNull(empty.response.serverErrorMsg);
    }

    @Test
    public void downloadSavesTheBodyWithProgress() throws Exception {
        File file = File.createTempFile("download", ".bin");
        Recorder<File, ICoreNetRequest> download = new Recorder<>();
        // The target file is given to the builder, and the success data is that same file, now
        // holding the body.
        client.download(base + "/file").file(file).asFile((Recorder) download);
        assertEquals("success", download.await().last());
        assertEquals(20000, download.response.data.length());
        // The last progress entry, just before success and end, reports the full 20000 of 20000;
        // events.get(1) checks that progress starts right after start.
        assertEquals("progress 20000/20000", download.events.get(download.events.size() - 3));
        assertTrue(download.events.get(1).startsWith("progress "));
        file.delete();
    }

    @Test
    public void commonHeadersAndParamsGoWithEveryRequest() throws Exception {
        // Stored on the client and added to every request sent afterwards.
        client.commonHeader("X-Game", "g1");
        client.commonParam("channel", "c1");
        client.commonParam("timestamp", "0");
        assertEquals("g1", client.commonHeaders().get("X-Game"));
        assertEquals("c1", client.commonUrlParams().get("channel"));

        Recorder<JSONObject, ICoreNetRequest> get = new Recorder<>();
        client.get(base + "/echo").asJsonObject((Recorder) get);
        JSONObject echo = get.await().response.data;
        assertEquals("g1", echo.getString("game"));
        String query = echo.getString("query");
        assertTrue(query, query.contains("channel=c1"));
        // ac=mobile is added by the client itself, not by this test.
        assertTrue(query, query.contains("ac=mobile"));
        // "timestamp" is refreshed for each request
        assertTrue(query, query.matches(".*timestamp=\\d{13}.*"));
    }

    @Test
    public void cancelByTagStopsOnlyThatRequest() throws Exception {
        Recorder<String, ICoreNetRequest> cancelled = new Recorder<>();
        client.get(base + "/slow").tag("a").asString((Recorder) cancelled);
        Recorder<String, ICoreNetRequest> kept = new Recorder<>();
        client.get(base + "/slow").tag("b").asString((Recorder) kept);
        // Waits until both requests are held at the server, so the cancel hits a request that is
        // still running.
        assertTrue(slowArrived.await(10, TimeUnit.SECONDS));
        client.cancel("a");
        // Released after the cancel: request "a" ends in error while "b" gets "done".
        slowRelease.countDown();
        assertEquals("error", cancelled.await().last());
        assertEquals("success", kept.await().last());
        assertEquals("done", kept.response.data);
    }
}
