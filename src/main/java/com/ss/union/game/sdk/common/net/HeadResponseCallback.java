/*
 * Relays a HEAD request whose result is the library's okhttp3 Response to an SDK ICoreNetCallback.
 * The start, end, success and error hooks cast the builder to OkHeadBuilder and call notify
 * methods that run the NetCallback base hook before informing the caller, if any, with the owner's
 * request. Outcomes are converted by convertHttpResponse, which wraps the Response in
 * CoreHttpResponse. There is no onNetProgress override, so progress is not passed to the caller by
 * this class.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.Response;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

class HeadResponseCallback extends NetCallback {
    /**
     * Source of the reported request and of the client that wraps Response objects.
     */
    final HeadRequest owner;
    /**
     * Optional; null leaves only the base hooks running.
     */
    final ICoreNetCallback callback;

    HeadResponseCallback(HeadRequest owner, ICoreNetCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onNetEnd(NetBuilder builder) {
        notifyEnd((OkHeadBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        // Treated as NetResponse<Response, OkHeadBuilder> unchecked; a builder of another type
        // makes the cast throw.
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

    public void notifyStart(OkHeadBuilder builder) {
        // The base hook precedes the caller in each notify method.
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

    public void notifyError(OkHeadBuilder builder, NetResponse<Response, OkHeadBuilder> response) {
        super.onNetError(builder, response);
        if (callback != null) {
            // The caller's data is a CoreHttpResponse built from the library Response, on error as
            // on success.
            callback.onNetError(owner.request, owner.client.convertHttpResponse(owner.request, response));
        }
    }

    public void notifySuccess(OkHeadBuilder builder, NetResponse<Response, OkHeadBuilder> response) {
        super.onNetSuccess(builder, response);
        if (callback != null) {
            callback.onNetSuccess(owner.request, owner.client.convertHttpResponse(owner.request, response));
        }
    }

}
