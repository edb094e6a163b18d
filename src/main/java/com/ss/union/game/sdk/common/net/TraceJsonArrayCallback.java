/*
 * Forwards the library's events for a TRACE request whose result is typed as a JSONArray to an SDK
 * ICoreNetCallback. Each override casts the NetBuilder to OkTraceBuilder and calls a notify
 * method. That method runs the base hook and then, if a caller callback exists, reports with the
 * owning TraceRequest's request. Success and error are copied into a CoreNetResponse through the
 * owner's client convertResponse.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

import org.json.JSONArray;

class TraceJsonArrayCallback extends NetCallback {
    /**
     * Provides the caller-facing request and the client used for conversion.
     */
    final TraceRequest owner;
    /**
     * Null is accepted; the caller is then never told of events.
     */
    final ICoreNetCallback callback;

    TraceJsonArrayCallback(TraceRequest owner, ICoreNetCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onNetEnd(NetBuilder builder) {
        notifyEnd((OkTraceBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        // The raw NetResponse is used as NetResponse<JSONArray, OkTraceBuilder> unchecked; a
        // builder of another class throws ClassCastException.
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
        // The base class handles the event before the caller is informed.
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

    public void notifyError(OkTraceBuilder builder, NetResponse<JSONArray, OkTraceBuilder> response) {
        super.onNetError(builder, response);
        if (callback != null) {
            // Errors keep the library's data, codes, body and headers, copied over along with the
            // request.
            callback.onNetError(owner.request, owner.client.convertResponse(owner.request, response));
        }
    }

    public void notifySuccess(OkTraceBuilder builder, NetResponse<JSONArray, OkTraceBuilder> response) {
        super.onNetSuccess(builder, response);
        if (callback != null) {
            callback.onNetSuccess(owner.request, owner.client.convertResponse(owner.request, response));
        }
    }

    public void notifyProgress(OkTraceBuilder builder, float progress, float total, float speed) {
        super.onNetProgress(builder, progress, total, speed);
        if (callback != null) {
            // Progress arrives and leaves unchanged.
            callback.onNetProgress(owner.request, progress, total, speed);
        }
    }

}
