/*
 * Forwards the library's events for a GET read as a String to an SDK ICoreNetCallback. Each hook
 * casts the builder to OkGetBuilder and calls the matching notify method. That method runs the
 * NetCallback base hook and, if the caller gave a callback, reports against the owner's request.
 * Text responses, on success or error, are copied into a CoreNetResponse through the owner's
 * client convertResponse.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkGetBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

class GetStringCallback extends NetCallback {
    /**
     * Gives the request reported to the caller and the client that converts responses.
     */
    final GetRequest owner;
    /**
     * Optional; when null, each notify method stops after the base hook.
     */
    final ICoreNetCallback callback;

    GetStringCallback(GetRequest owner, ICoreNetCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onNetEnd(NetBuilder builder) {
        notifyEnd((OkGetBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        // Unchecked conversion to NetResponse<String, OkGetBuilder>; another builder class fails
        // the cast.
        notifyError((OkGetBuilder) builder, response);
    }

    @Override
    public void onNetStart(NetBuilder builder) {
        notifyStart((OkGetBuilder) builder);
    }

    @Override
    public void onNetSuccess(NetBuilder builder, NetResponse response) {
        notifySuccess((OkGetBuilder) builder, response);
    }

    @Override
    public void onNetProgress(NetBuilder builder, float progress, float total, float speed) {
        notifyProgress((OkGetBuilder) builder, progress, total, speed);
    }

    public void notifyStart(OkGetBuilder builder) {
        // The base class runs before the caller is informed.
        super.onNetStart(builder);
        if (callback != null) {
            callback.onNetStart(owner.request);
        }
    }

    public void notifyEnd(OkGetBuilder builder) {
        super.onNetEnd(builder);
        if (callback != null) {
            callback.onNetEnd(owner.request);
        }
    }

    public void notifyError(OkGetBuilder builder, NetResponse<String, OkGetBuilder> response) {
        super.onNetError(builder, response);
        if (callback != null) {
            // The caller gets the String data, status, body, error and headers in one
            // CoreNetResponse tied to the request.
            callback.onNetError(owner.request, owner.client.convertResponse(owner.request, response));
        }
    }

    public void notifySuccess(OkGetBuilder builder, NetResponse<String, OkGetBuilder> response) {
        super.onNetSuccess(builder, response);
        if (callback != null) {
            callback.onNetSuccess(owner.request, owner.client.convertResponse(owner.request, response));
        }
    }

    public void notifyProgress(OkGetBuilder builder, float progress, float total, float speed) {
        super.onNetProgress(builder, progress, total, speed);
        if (callback != null) {
            // Figures are forwarded as received.
            callback.onNetProgress(owner.request, progress, total, speed);
        }
    }

}
