/*
 * Runs the attribution and query tasks against two kinds of local HTTP endpoint. One is a
 * LinkService that computes and remembers attributions; the other is a JDK HttpServer that records
 * the raw request and replies with a fixed answer. Each task is driven through run(), and its
 * ResponseListener outcome is stored as a string in calls for the tests to compare. The AppLog
 * encrypt-and-compress switch is static, so tests that turn it off rely on tearDown to turn it
 * back on.
 */
package com.bytedance.alink;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.UriConfig;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPInputStream;

import linkservice.LinkService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class AlinkTaskTest {

    /**
     * Entries are "success <result>" or "error <code> <message>", in the order the callbacks fire.
     */
    private final List<String> calls = new ArrayList<>();
    private LinkService service;
    private HttpServer server;
    /**
     * Only the latest request is kept, because each exchange overwrites these fields.
     */
    private Headers requestHeaders;
    private byte[] requestBody;
    /**
     * Must be set before a request reaches the recording server, because the handler calls
     * getBytes on it.
     */
    private String answer;

    @After
    public void tearDown() {
        // Restores the static flag to true after every test, so a test that sets it to false
        // cannot affect the next one.
        AppLog.setEncryptAndCompress(true);
        // Only the test that needs a service or a server creates it, so either may still be null
        // here.
        if (service != null) {
            service.stop();
        }
        if (server != null) {
            server.stop(0);
        }
    }

    private <T> ResponseListener<T> record() {
        return new ResponseListener<T>() {
            @Override
            public void onSuccess(T result) {
                calls.add("success " + result);
            }

            @Override
            public void onError(int code, String message) {
                calls.add("error " + code + " " + message);
            }
        };
    }

    private UriConfig linkService() throws Exception {
        service = new LinkService(0);
        // The query address comes first and the attribution address second, in the same order
        // recordingServer uses.
        return new UriConfig(service.url(LinkService.QUERY_PATH), service.url(LinkService.ATTRIBUTION_PATH));
    }

    /** A server that records the request and answers with {@link #answer}. */
    private UriConfig recordingServer() throws Exception {
        // Port 0 asks the system for a free port, which is read back through getAddress once the
        // server has started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requestHeaders = exchange.getRequestHeaders();
            requestBody = exchange.getRequestBody().readAllBytes();
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer to send no body, so an empty answer gives a response
            // with no content at all rather than a chunked empty one.
            exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        return new UriConfig(url + "/query", url + "/attribution");
    }

    private void attribute(UriConfig uris, String device) {
        // The task is run on the calling thread through run(), and the tests read calls straight
        // afterwards, so the listener result is expected before run() returns.
        new AttributionTask(uris, new RequestParams(Collections.singletonMap("channel", "spring")),
                new QueryParam("1234", device), this.<AttributionResult>record()).run();
    }

    private void query(UriConfig uris, String device) {
        new AlinkQueryTask(uris, new QueryParam("1234", device), this.<QueryResult>record()).run();
    }

    @Test
    public void attributionIsComputedFromThePostedValues() throws Exception {
        attribute(linkService(), "device 1");
        assertEquals(1, calls.size());
        // The text after "success " is parsed as JSON, so key order in the result does not matter
        // in this test.
        JSONObject data = new JSONObject(calls.get(0).substring("success ".length()));
        assertEquals("spring", data.getString("channel"));
        assertEquals("device 1", data.getString("device_id"));
    }

    @Test
    public void queryFindsWhatWasAttributedToTheDevice() throws Exception {
        UriConfig uris = linkService();
        // Set before both requests, so the attribution and the query both travel as plain JSON.
        AppLog.setEncryptAndCompress(false);
        attribute(uris, "device 1");
        calls.clear();
        query(uris, "device 1");
        query(uris, "device 2");
        assertEquals("success {\"channel\":\"spring\",\"device_id\":\"device 1\"}", calls.get(0));
        // A device with nothing attributed to it yields onError with code 1 and a message naming
        // that device.
        assertEquals("error 1 no attribution for device device 2", calls.get(1));
    }

    @Test
    public void bodiesArriveGzippedOrPlainWithMatchingHeaders() throws Exception {
        UriConfig uris = recordingServer();
        answer = "{\"code\":0}";
        attribute(uris, "d");
        // By default the body is gzipped and sent as octet-stream with tt-data=a, so it has to be
        // unzipped before it can be read.
        assertEquals("application/octet-stream;tt-data=a", requestHeaders.getFirst("Content-Type"));
        assertEquals("gzip", requestHeaders.getFirst("Content-Encoding"));
        String body = new String(new GZIPInputStream(new ByteArrayInputStream(requestBody)).readAllBytes(), StandardCharsets.UTF_8);
        // Only the posted RequestParams make up the body; the device passed in QueryParam does not
        // appear in it.
        assertEquals("{\"channel\":\"spring\"}", body);

        AppLog.setEncryptAndCompress(false);
        attribute(uris, "d");
        // With the switch off, the same body goes out as plain UTF-8 JSON with no Content-Encoding
        // header.
        assertEquals("application/json; encoding=utf-8", requestHeaders.getFirst("Content-Type"));
        assertNull(requestHeaders.getFirst("Content-Encoding"));
        assertEquals("{\"channel\":\"spring\"}", new String(requestBody, StandardCharsets.UTF_8));
    }

    @Test
    public void blankFailedOrUnreadableAnswersReachOnError() throws Exception {
        UriConfig uris = recordingServer();
        // Three failures in turn: an empty body, a body that is not JSON, and no server at all.
        answer = "";
        query(uris, "d");
        answer = "not json";
        attribute(uris, "d");
        // Stopping the server makes the third request fail to connect.
        server.stop(0);
        query(uris, "d");
        assertEquals("error -1 empty response", calls.get(0));
        // A body that cannot be parsed reports -1 with an empty message, while an empty body and a
        // refused connection both report "empty response".
        assertEquals("error -1 ", calls.get(1));
        assertEquals("error -1 empty response", calls.get(2));
    }

    @Test
    public void successWithoutDataCallsNeitherMethod() throws Exception {
        UriConfig uris = recordingServer();
        // Code 0 with no data field calls neither onSuccess nor onError, so calls stays empty for
        // both tasks.
        answer = "{\"code\":0,\"message\":\"success\"}";
        query(uris, "d");
        attribute(uris, "d");
        assertEquals(0, calls.size());
    }
}
