package com.ss.union.game.sdk.common.net.http.base.response;

import com.bytedance.sdk.adnet.game.ok3.okhttp3.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * The raw HTTP response: code, headers and body (-1, none and "" where there was no response).
 */
public class CoreHttpResponse {

    public final int code;
    public final Map<String, String> headers;
    public final String body;

    public CoreHttpResponse(Response response) {
        this.code = response == null ? -1 : response.code();
        // With no response, headers is an empty map, never null.
        this.headers = response == null ? new HashMap<String, String>() : response.headers();
        // Body is "" with no response or no body, so readers need no null check.
        this.body = response == null || response.body() == null ? "" : response.body();
    }
}
