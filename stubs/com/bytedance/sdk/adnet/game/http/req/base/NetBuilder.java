/*
 * Stand-in for the outside net library that the SDK's HTTP client binds to (no registry serves it):
 * only the members the SDK calls, with the HTTP work handed on to OkHttp.
 */
package com.bytedance.sdk.adnet.game.http.req.base;

import com.bytedance.sdk.adnet.game.http.NetClient;
import com.bytedance.sdk.adnet.game.http.cb.NetCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.Request;

/**
 * One request: its URL and tag, then one call that sends it and converts the body to the type
 * the callback expects.
 */
public abstract class NetBuilder<B extends NetBuilder<B>> {
    private String url;
    private String tag;

    @SuppressWarnings("unchecked")
    public B url(String url) {
        this.url = url;
        return (B) this;
    }

    @SuppressWarnings("unchecked")
    public B tag(String tag) {
        this.tag = tag;
        return (B) this;
    }

    public String url() {
        return url;
    }

    public String tag() {
        return tag;
    }

    /** Sets the method, and the body where there is one. */
    public abstract void method(Request.Builder request);

    public void asString(NetCallback callback) {
        NetClient.getInstance().send(this, (response, body) -> body, callback);
    }

    public void asJsonObject(NetCallback callback) {
        NetClient.getInstance().send(this, (response, body) -> new JSONObject(body), callback);
    }

    public void asJsonArray(NetCallback callback) {
        NetClient.getInstance().send(this, (response, body) -> new JSONArray(body), callback);
    }

    public void asResponse(NetCallback callback) {
        NetClient.getInstance().send(this, (response, body) -> response, callback);
    }
}
