/*
 * Reports a download whose result is the library's raw okhttp3 Response to an SDK
 * ICoreNetCallback. Hooks cast the builder to OkDownloadBuilder and forward to notify methods that
 * run the NetCallback base hook and then notify the caller, if any, with the owner's request.
 * Success and error use the owner's client convertHttpResponse, which wraps the Response in a
 * CoreHttpResponse, so the caller receives that wrapper as data instead of the library type.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.Response;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

class DownloadResponseCallback extends NetCallback {
    /**
     * Its request is reported to the caller, and its client wraps Response objects.
     */
    final DownloadRequest owner;
    /**
     * Optional; a null value means only the base hooks run.
     */
    final ICoreNetCallback callback;

    DownloadResponseCallback(DownloadRequest owner, ICoreNetCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onNetEnd(NetBuilder builder) {
        notifyEnd((OkDownloadBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        // Accepted raw and treated as NetResponse<Response, OkDownloadBuilder>; the downcast
        // throws ClassCastException for any other builder.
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
        // The base class handles the event before the caller hears of it.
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

    public void notifyError(OkDownloadBuilder builder, NetResponse<Response, OkDownloadBuilder> response) {
        super.onNetError(builder, response);
        if (callback != null) {
            // convertHttpResponse copies status, body, error and headers and puts new
            // CoreHttpResponse(response.data) in the data slot, on errors as well as on success.
            callback.onNetError(owner.request, owner.client.convertHttpResponse(owner.request, response));
        }
    }

    public void notifySuccess(OkDownloadBuilder builder, NetResponse<Response, OkDownloadBuilder> response) {
        super.onNetSuccess(builder, response);
        if (callback != null) {
            callback.onNetSuccess(owner.request, owner.client.convertHttpResponse(owner.request, response));
        }
    }

    public void notifyProgress(OkDownloadBuilder builder, float progress, float total, float speed) {
        super.onNetProgress(builder, progress, total, speed);
        if (callback != null) {
            // Unlike the Get, Head, Post and Trace Response callbacks, this one overrides
            // onNetProgress and forwards progress to the caller.
            callback.onNetProgress(owner.request, progress, total, speed);
        }
    }

}
