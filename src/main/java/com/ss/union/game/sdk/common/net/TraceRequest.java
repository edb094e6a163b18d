/*
 * Adapts the library's TRACE builder to the SDK's TRACE request type. url and tag write into the
 * builder and return this request so calls chain. Each as* call wraps the caller's callback in a
 * callback class bound to this request and hands it to the builder, which sends the request.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestTrace;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.response.CoreHttpResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A TRACE request on the library builder; each result kind is sent with its own callback class.
 */
class TraceRequest extends ACoreRequestTrace {
    final NetClientImpl client;
    final OkTraceBuilder builder;
    /** The request as the callbacks hand it to the caller. */
    final TraceRequest request = this;

    TraceRequest(NetClientImpl client, OkTraceBuilder builder) {
        this.client = client;
        this.builder = builder;
    }

    @Override
    public TraceRequest url(String url) {
        builder.url(url);
        return this;
    }

    @Override
    public TraceRequest tag(String tag) {
        builder.tag(tag);
        return this;
    }

    @Override
    public void asString(ICoreNetCallback<String, ACoreRequestTrace> callback) {
        // Under HTTP a TRACE response echoes back the request as the server received it, so the
        // string result is that echo.
        builder.asString(new TraceStringCallback(this, callback));
    }

    @Override
    public void asJsonObject(ICoreNetCallback<JSONObject, ACoreRequestTrace> callback) {
        builder.asJsonObject(new TraceJsonObjectCallback(this, callback));
    }

    @Override
    public void asJsonArray(ICoreNetCallback<JSONArray, ACoreRequestTrace> callback) {
        builder.asJsonArray(new TraceJsonArrayCallback(this, callback));
    }

    @Override
    public void asResponse(ICoreNetCallback<CoreHttpResponse, ACoreRequestTrace> callback) {
        builder.asResponse(new TraceResponseCallback(this, callback));
    }

    @Override
    public void asServiceJson(ICoreNetCallback<JSONObject, ACoreRequestTrace> callback) {
        // Goes through the builder's JSON object call; only the service callback class differs
        // from asJsonObject.
        builder.asJsonObject(new TraceServiceJsonCallback(this, callback));
    }
}
