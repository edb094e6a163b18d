/*
 * Forwards the network library's events for a download whose result is a File to an SDK
 * ICoreNetCallback. Each overridden library hook casts the NetBuilder to OkDownloadBuilder and
 * calls the matching notify method. That method runs the NetCallback base hook and then, when a
 * caller callback is present, reports the event against the owning DownloadRequest's request.
 * Success and error responses are rebuilt by the owner's client through convertResponse before the
 * caller sees them.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

import java.io.File;

class DownloadFileCallback extends NetCallback {
    /**
     * Gives access to the request object passed to the caller and to the client that converts
     * responses.
     */
    final DownloadRequest owner;
    /**
     * Can be null; then each notify method only runs the base hook, and the event goes no further.
     */
    final ICoreNetCallback callback;

    DownloadFileCallback(DownloadRequest owner, ICoreNetCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onNetEnd(NetBuilder builder) {
        notifyEnd((OkDownloadBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        // The raw NetResponse is accepted as NetResponse<File, OkDownloadBuilder> without a check,
        // and the cast throws ClassCastException if the library passes another builder type.
        notifyError((OkDownloadBuilder) builder, response);
    }

    @Override
    public void onNetStart(NetBuilder builder) {
        notifyStart((OkDownloadBuilder) builder);
    }

    @Override
    public void onNetSuccess(NetBuilder builder, NetResponse response) {
        notifySuccess((OkDownloadBuilder) builder, response);
    }

    @Override
    public void onNetProgress(NetBuilder builder, float progress, float total, float speed) {
        notifyProgress((OkDownloadBuilder) builder, progress, total, speed);
    }

    public void notifyStart(OkDownloadBuilder builder) {
        // The base hook runs before the caller is told, so any handling in NetCallback happens
        // first.
        super.onNetStart(builder);
        if (callback != null) {
            callback.onNetStart(owner.request);
        }
    }

    public void notifyEnd(OkDownloadBuilder builder) {
        super.onNetEnd(builder);
        if (callback != null) {
            callback.onNetEnd(owner.request);
        }
    }

    public void notifyError(OkDownloadBuilder builder, NetResponse<File, OkDownloadBuilder> response) {
        super.onNetError(builder, response);
        if (callback != null) {
            // Errors also go through convertResponse, so the caller gets the same CoreNetResponse
            // shape on both paths, with data, codes, body, error and headers copied over.
            callback.onNetError(owner.request, owner.client.convertResponse(owner.request, response));
        }
    }

    public void notifySuccess(OkDownloadBuilder builder, NetResponse<File, OkDownloadBuilder> response) {
        super.onNetSuccess(builder, response);
        if (callback != null) {
            callback.onNetSuccess(owner.request, owner.client.convertResponse(owner.request, response));
        }
    }

    public void notifyProgress(OkDownloadBuilder builder, float progress, float total, float speed) {
        super.onNetProgress(builder, progress, total, speed);
        if (callback != null) {
            // progress, total and speed are handed on as received, with no scaling.
            callback.onNetProgress(owner.request, progress, total, speed);
        }
    }

}
