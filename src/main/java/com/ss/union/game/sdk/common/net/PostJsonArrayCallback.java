/*
 * Forwards the library's events for a POST whose result is typed as a JSONArray to an SDK
 * ICoreNetCallback. Each NetCallback override casts the builder to OkPostBuilder and calls a
 * notify method. That method runs the base hook, then reports the event, when a caller callback
 * exists, with the owning PostRequest's request. Success and error data are repackaged by the
 * owner's client through convertResponse.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

import org.json.JSONArray;

class PostJsonArrayCallback extends NetCallback {
    /**
     * Provides the request the caller sees and the client used for convertResponse.
     */
    final PostRequest owner;
    /**
     * Null is permitted; the caller then hears nothing.
     */
    final ICoreNetCallback callback;

    PostJsonArrayCallback(PostRequest owner, ICoreNetCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onNetEnd(NetBuilder builder) {
        notifyEnd((OkPostBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        // The raw NetResponse is used as NetResponse<JSONArray, OkPostBuilder> unchecked; another
        // builder class throws ClassCastException.
        notifyError((OkPostBuilder) builder, response);
    }

    @Override
    public void onNetStart(NetBuilder builder) {
        notifyStart((OkPostBuilder) builder);
    }

    @Override
    public void onNetSuccess(NetBuilder builder, NetResponse response) {
        notifySuccess((OkPostBuilder) builder, response);
    }

    @Override
    public void onNetProgress(NetBuilder builder, float progress, float total, float speed) {
        notifyProgress((OkPostBuilder) builder, progress, total, speed);
    }

    public void notifyStart(OkPostBuilder builder) {
        // The base class sees the event before the caller.
        super.onNetStart(builder);
        if (callback != null) {
            callback.onNetStart(owner.request);
        }
    }

    public void notifyEnd(OkPostBuilder builder) {
        super.onNetEnd(builder);
        if (callback != null) {
            callback.onNetEnd(owner.request);
        }
    }

    public void notifyError(OkPostBuilder builder, NetResponse<JSONArray, OkPostBuilder> response) {
        super.onNetError(builder, response);
        if (callback != null) {
            // The error carries the library's data, codes, body, error and headers, copied into a
            // CoreNetResponse with the request.
            callback.onNetError(owner.request, owner.client.convertResponse(owner.request, response));
        }
    }

    public void notifySuccess(OkPostBuilder builder, NetResponse<JSONArray, OkPostBuilder> response) {
        super.onNetSuccess(builder, response);
        if (callback != null) {
            callback.onNetSuccess(owner.request, owner.client.convertResponse(owner.request, response));
        }
    }

    public void notifyProgress(OkPostBuilder builder, float progress, float total, float speed) {
        super.onNetProgress(builder, progress, total, speed);
        if (callback != null) {
            // Upload or download progress values are forwarded unchanged.
            callback.onNetProgress(owner.request, progress, total, speed);
        }
    }

}
