/*
 * Passes the library's events for a HEAD request read as a String to an SDK ICoreNetCallback. Each
 * hook casts the builder to OkHeadBuilder and calls its notify method. That method runs the
 * NetCallback base hook and, when a caller callback exists, reports with the owning HeadRequest's
 * request. Success and error are both copied into a CoreNetResponse through the owner's client
 * convertResponse.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

class HeadStringCallback extends NetCallback {
    /**
     * Gives the request reported to the caller and the client used for conversion.
     */
    final HeadRequest owner;
    /**
     * Null is allowed; events then stop after the base class.
     */
    final ICoreNetCallback callback;

    HeadStringCallback(HeadRequest owner, ICoreNetCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onNetEnd(NetBuilder builder) {
        notifyEnd((OkHeadBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        // Unchecked conversion of the raw response; a builder that isn't an OkHeadBuilder fails
        // the cast.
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
        // NetCallback handles each event before the caller does.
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

    public void notifyError(OkHeadBuilder builder, NetResponse<String, OkHeadBuilder> response) {
        super.onNetError(builder, response);
        if (callback != null) {
            // The String data and all status fields go to the caller unchanged inside a
            // CoreNetResponse.
            callback.onNetError(owner.request, owner.client.convertResponse(owner.request, response));
        }
    }

    public void notifySuccess(OkHeadBuilder builder, NetResponse<String, OkHeadBuilder> response) {
        super.onNetSuccess(builder, response);
        if (callback != null) {
            callback.onNetSuccess(owner.request, owner.client.convertResponse(owner.request, response));
        }
    }

    public void notifyProgress(OkHeadBuilder builder, float progress, float total, float speed) {
        super.onNetProgress(builder, progress, total, speed);
        if (callback != null) {
            // Forwarded as received.
            callback.onNetProgress(owner.request, progress, total, speed);
        }
    }

}
