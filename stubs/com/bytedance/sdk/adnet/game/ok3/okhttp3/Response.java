/*
 * Stand-in for the outside net library that the SDK's HTTP client binds to (no registry serves it):
 * only the members the SDK calls, with the HTTP work handed on to OkHttp.
 */
package com.bytedance.sdk.adnet.game.ok3.okhttp3;

import java.util.LinkedHashMap;
import java.util.Map;

/** An HTTP response: its code, headers and, once read, its body. */
public final class Response {
    final okhttp3.Response raw;
    private final String body;

    Response(okhttp3.Response raw, String body) {
        this.raw = raw;
        this.body = body;
    }

    public int code() {
        return raw.code();
    }

    public Map<String, String> headers() {
        Map<String, String> headers = new LinkedHashMap<>();
        for (String name : raw.headers().names()) {
            // Repeated header names keep only their last value here, unlike OkHttp, whose headers
            // keep every value.
            headers.put(name, raw.header(name));
        }
        return headers;
    }

    public String body() {
        return body;
    }
}
