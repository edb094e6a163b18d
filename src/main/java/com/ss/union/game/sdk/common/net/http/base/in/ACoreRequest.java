package com.ss.union.game.sdk.common.net.http.base.in;

import com.ss.union.game.sdk.common.net.http.base.response.CoreHttpResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A request: its URL and its tag for cancel, then one call per result kind that sends it.
 * The service JSON kind fails unless the body's "message" is "success".
 */
public abstract class ACoreRequest<R extends ACoreRequest<R>> implements ICoreNetRequest {

    /**
     * R is the concrete request type, so url and tag chain without casts.
     */
    public abstract R url(String url);

    public abstract R tag(String tag);

    public abstract void asString(ICoreNetCallback<String, R> callback);

    public abstract void asJsonObject(ICoreNetCallback<JSONObject, R> callback);

    public abstract void asJsonArray(ICoreNetCallback<JSONArray, R> callback);

    public abstract void asResponse(ICoreNetCallback<CoreHttpResponse, R> callback);

    /**
     * Each as... call sends the request once, with this one callback.
     */
    public abstract void asServiceJson(ICoreNetCallback<JSONObject, R> callback);
}
