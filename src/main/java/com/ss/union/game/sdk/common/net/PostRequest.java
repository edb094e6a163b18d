/*
 * Adapts the library's POST builder to the SDK's POST request type. url, tag and body write into
 * the builder and return this request so calls chain. Each as* call wraps the caller's callback in
 * a callback class bound to this request and hands it to the builder, which sends the request with
 * whatever body was set by then.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.response.CoreHttpResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A POST request on the library builder; each result kind is sent with its own callback class.
 */
class PostRequest extends ACoreRequestPost {
    final NetClientImpl client;
    /**
     * Holds the URL, tag and body for this request.
     */
    final OkPostBuilder builder;
    /** The request as the callbacks hand it to the caller. */
    final PostRequest request = this;

    PostRequest(NetClientImpl client, OkPostBuilder builder) {
        this.client = client;
        this.builder = builder;
    }

    @Override
    public PostRequest url(String url) {
        builder.url(url);
        return this;
    }

    @Override
    public PostRequest tag(String tag) {
        builder.tag(tag);
        return this;
    }

    @Override
    public PostRequest body(String body, String contentType) {
        // Passes body and content type to the builder together, unchanged; nothing is encoded or
        // checked here.
        builder.body(body, contentType);
        return this;
    }

    @Override
    public void asString(ICoreNetCallback<String, ACoreRequestPost> callback) {
        builder.asString(new PostStringCallback(this, callback));
    }

    @Override
    public void asJsonObject(ICoreNetCallback<JSONObject, ACoreRequestPost> callback) {
        builder.asJsonObject(new PostJsonObjectCallback(this, callback));
    }

    @Override
    public void asJsonArray(ICoreNetCallback<JSONArray, ACoreRequestPost> callback) {
        builder.asJsonArray(new PostJsonArrayCallback(this, callback));
    }

    @Override
    public void asResponse(ICoreNetCallback<CoreHttpResponse, ACoreRequestPost> callback) {
        builder.asResponse(new PostResponseCallback(this, callback));
    }

    @Override
    public void asServiceJson(ICoreNetCallback<JSONObject, ACoreRequestPost> callback) {
        // Uses the builder's JSON object call; the service callback class is what differs from
        // asJsonObject.
        builder.asJsonObject(new PostServiceJsonCallback(this, callback));
    }
}
