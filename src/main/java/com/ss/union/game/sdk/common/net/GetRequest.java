/*
 * Adapts the library's GET builder to the SDK's GET request type. url and tag write into the
 * builder and return this request so calls chain. Each as* call wraps the caller's callback in a
 * callback class bound to this request and hands it to the builder, which sends the request, so
 * url must be set before it.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.req.OkGetBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestGet;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.response.CoreHttpResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A GET request on the library builder; each result kind is sent with its own callback class.
 */
class GetRequest extends ACoreRequestGet {
    final NetClientImpl client;
    /**
     * Holds the URL and tag; this class keeps no request state of its own.
     */
    final OkGetBuilder builder;
    /** The request as the callbacks hand it to the caller. */
    final GetRequest request = this;

    GetRequest(NetClientImpl client, OkGetBuilder builder) {
        this.client = client;
        this.builder = builder;
    }

    @Override
    public GetRequest url(String url) {
        builder.url(url);
        return this;
    }

    @Override
    public GetRequest tag(String tag) {
        builder.tag(tag);
        return this;
    }

    @Override
    public void asString(ICoreNetCallback<String, ACoreRequestGet> callback) {
        builder.asString(new GetStringCallback(this, callback));
    }

    @Override
    public void asJsonObject(ICoreNetCallback<JSONObject, ACoreRequestGet> callback) {
        builder.asJsonObject(new GetJsonObjectCallback(this, callback));
    }

    @Override
    public void asJsonArray(ICoreNetCallback<JSONArray, ACoreRequestGet> callback) {
        builder.asJsonArray(new GetJsonArrayCallback(this, callback));
    }

    @Override
    public void asResponse(ICoreNetCallback<CoreHttpResponse, ACoreRequestGet> callback) {
        builder.asResponse(new GetResponseCallback(this, callback));
    }

    @Override
    public void asServiceJson(ICoreNetCallback<JSONObject, ACoreRequestGet> callback) {
        // Reuses the builder's JSON object call; the service callback class alone sets it apart
        // from asJsonObject.
        builder.asJsonObject(new GetServiceJsonCallback(this, callback));
    }
}
