/*
 * Relays a HEAD request's lifecycle events, with data typed as JSONArray, to an SDK
 * ICoreNetCallback. Each NetCallback override downcasts the builder to OkHeadBuilder and calls a
 * notify method. That method lets the base class handle the event first and then reports it, when
 * a callback exists, with the owning HeadRequest's request. convertResponse on the owner's client
 * builds the caller's CoreNetResponse for both success and error.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

import org.json.JSONArray;

class HeadJsonArrayCallback extends NetCallback {
    /**
     * Provides the request handed to the caller and the client used for conversion.
     */
    final HeadRequest owner;
    /**
     * Null is accepted; the caller is then never notified.
     */
    final ICoreNetCallback callback;

    HeadJsonArrayCallback(HeadRequest owner, ICoreNetCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onNetEnd(NetBuilder builder) {
        notifyEnd((OkHeadBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        // The raw response is treated as NetResponse<JSONArray, OkHeadBuilder> without checking; a
        // builder of another class throws ClassCastException.
        notifyError((OkHeadBuilder) builder, response);
    }

    @Override
    public void onNetStart(NetBuilder builder) {
        notifyStart((OkHeadBuilder) builder);
    }

    @Override
    public void onNetSuccess(NetBuilder builder, NetResponse response) {
        notifySuccess((OkHeadBuilder) builder, response);
    }

    @Override
    public void onNetProgress(NetBuilder builder, float progress, float total, float speed) {
        notifyProgress((OkHeadBuilder) builder, progress, total, speed);
    }

    public void notifyStart(OkHeadBuilder builder) {
        // NetCallback's own hook is called before the caller's.
        super.onNetStart(builder);
        if (callback != null) {
            callback.onNetStart(owner.request);
        }
    }

    public void notifyEnd(OkHeadBuilder builder) {
        super.onNetEnd(builder);
        if (callback != null) {
            callback.onNetEnd(owner.request);
        }
    }

    public void notifyError(OkHeadBuilder builder, NetResponse<JSONArray, OkHeadBuilder> response) {
        super.onNetError(builder, response);
        if (callback != null) {
            // On error the library's data, body, error and headers are still copied, so the caller
            // can inspect what came back.
            callback.onNetError(owner.request, owner.client.convertResponse(owner.request, response));
        }
    }

    public void notifySuccess(OkHeadBuilder builder, NetResponse<JSONArray, OkHeadBuilder> response) {
        super.onNetSuccess(builder, response);
        if (callback != null) {
            callback.onNetSuccess(owner.request, owner.client.convertResponse(owner.request, response));
        }
    }

    public void notifyProgress(OkHeadBuilder builder, float progress, float total, float speed) {
        super.onNetProgress(builder, progress, total, speed);
        if (callback != null) {
            // Progress values are passed on as they are.
            callback.onNetProgress(owner.request, progress, total, speed);
        }
    }

}
