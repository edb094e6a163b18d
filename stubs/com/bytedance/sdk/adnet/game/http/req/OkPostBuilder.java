/*
 * Stand-in for the outside net library that the SDK's HTTP client binds to (no registry serves it):
 * only the members the SDK calls, with the HTTP work handed on to OkHttp.
 */
package com.bytedance.sdk.adnet.game.http.req;

import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/** A POST request with its body. */
public class OkPostBuilder extends NetBuilder<OkPostBuilder> {
    private String body = "";
    private String contentType = "application/json; charset=utf-8";

    public OkPostBuilder body(String body, String contentType) {
        this.body = body;
        this.contentType = contentType;
        return this;
    }

    @Override
    public void method(Request.Builder request) {
        request.post(RequestBody.create(body, MediaType.get(contentType)));
    }
}
