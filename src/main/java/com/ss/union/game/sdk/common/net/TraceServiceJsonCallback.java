/*
 * Handles a TRACE request whose reply is read as a service JSON envelope for an SDK
 * ICoreNetCallback. Start, end and progress are forwarded to the caller directly after the
 * NetCallback base hook. Success and error are delegated, with the callback, to the owner's
 * client. There, dispatchJsonResponse accepts a reply only when its message is "success", and
 * dispatchRawResponse extracts server error fields from the raw body, so a library success can be
 * delivered as an error.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

import org.json.JSONObject;

class TraceServiceJsonCallback extends NetCallback {
    /**
     * Holds the request and the client whose dispatch methods pick the outcome.
     */
    final TraceRequest owner;
    /**
     * May be null; the client's dispatch methods check it.
     */
    final ICoreNetCallback callback;

    TraceServiceJsonCallback(TraceRequest owner, ICoreNetCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onNetEnd(NetBuilder builder) {
        notifyEnd((OkTraceBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        // The raw NetResponse is handed on unchecked; a builder that isn't an OkTraceBuilder
        // throws ClassCastException.
        notifyError((OkTraceBuilder) builder, response);
    }

    @Override
    public void onNetStart(NetBuilder builder) {
        notifyStart((OkTraceBuilder) builder);
    }

    @Override
    public void onNetSuccess(NetBuilder builder, NetResponse response) {
        notifySuccess((OkTraceBuilder) builder, response);
    }

    @Override
    public void onNetProgress(NetBuilder builder, float progress, float total, float speed) {
        notifyProgress((OkTraceBuilder) builder, progress, total, speed);
    }

    public void notifyStart(OkTraceBuilder builder) {
        super.onNetStart(builder);
        if (callback != null) {
            callback.onNetStart(owner.request);
        }
    }

    public void notifyEnd(OkTraceBuilder builder) {
        super.onNetEnd(builder);
        if (callback != null) {
            callback.onNetEnd(owner.request);
        }
    }

    public void notifyError(OkTraceBuilder builder, NetResponse<JSONObject, OkTraceBuilder> response) {
        super.onNetError(builder, response);
        // An empty body yields an error holding only the library's fields, with local time in
        // seconds as the server timestamp.
        owner.client.dispatchRawResponse(owner.request, response, callback);
    }

    public void notifySuccess(OkTraceBuilder builder, NetResponse<JSONObject, OkTraceBuilder> response) {
        super.onNetSuccess(builder, response);
        // Example: {"message":"ok"} is not "success", so this library success is reported through
        // the caller's onNetError.
        owner.client.dispatchJsonResponse(owner.request, response, callback);
    }

    public void notifyProgress(OkTraceBuilder builder, float progress, float total, float speed) {
        super.onNetProgress(builder, progress, total, speed);
        if (callback != null) {
            callback.onNetProgress(owner.request, progress, total, speed);
        }
    }

}
