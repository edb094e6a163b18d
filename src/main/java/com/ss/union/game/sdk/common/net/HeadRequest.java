/*
 * Adapts the library's HEAD builder to the SDK's HEAD request type. url and tag write into the
 * builder and return this request so calls chain. Each as* call sends the request, with the
 * caller's callback wrapped in a callback class bound to this request.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestHead;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.response.CoreHttpResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A HEAD request on the library builder; each result kind is sent with its own callback class.
 */
class HeadRequest extends ACoreRequestHead {
    final NetClientImpl client;
    final OkHeadBuilder builder;
    /** The request as the callbacks hand it to the caller. */
    final HeadRequest request = this;

    HeadRequest(NetClientImpl client, OkHeadBuilder builder) {
        this.client = client;
        this.builder = builder;
    }

    @Override
    public HeadRequest url(String url) {
        builder.url(url);
        return this;
    }

    @Override
    public HeadRequest tag(String tag) {
        builder.tag(tag);
        return this;
    }

    @Override
    public void asString(ICoreNetCallback<String, ACoreRequestHead> callback) {
        builder.asString(new HeadStringCallback(this, callback));
    }

    @Override
    public void asJsonObject(ICoreNetCallback<JSONObject, ACoreRequestHead> callback) {
        builder.asJsonObject(new HeadJsonObjectCallback(this, callback));
    }

    @Override
    public void asJsonArray(ICoreNetCallback<JSONArray, ACoreRequestHead> callback) {
        builder.asJsonArray(new HeadJsonArrayCallback(this, callback));
    }

    @Override
    public void asResponse(ICoreNetCallback<CoreHttpResponse, ACoreRequestHead> callback) {
        // Under HTTP a HEAD response has no body, so the status code and headers that asResponse
        // carries are what the server sends back.
        builder.asResponse(new HeadResponseCallback(this, callback));
    }

    @Override
    public void asServiceJson(ICoreNetCallback<JSONObject, ACoreRequestHead> callback) {
        // Goes through the builder's JSON object call; only the callback class differs from
        // asJsonObject.
        builder.asJsonObject(new HeadServiceJsonCallback(this, callback));
    }
}
