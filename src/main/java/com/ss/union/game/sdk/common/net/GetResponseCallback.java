/*
 * Relays a GET whose result is the library's okhttp3 Response to an SDK ICoreNetCallback. Start,
 * end, success and error hooks cast the builder to OkGetBuilder and call notify methods that run
 * the NetCallback base hook and then inform the caller, if present, with the owner's request.
 * Success and error go through convertHttpResponse, which wraps the Response in CoreHttpResponse.
 * onNetProgress is not overridden, so progress is left to NetCallback and is not passed to the
 * caller from here.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkGetBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.Response;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

class GetResponseCallback extends NetCallback {
    /**
     * Request reported to the caller, and the client that wraps responses.
     */
    final GetRequest owner;
    /**
     * Null means only the base hooks run.
     */
    final ICoreNetCallback callback;

    GetResponseCallback(GetRequest owner, ICoreNetCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onNetEnd(NetBuilder builder) {
        notifyEnd((OkGetBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        // Unchecked: the response is treated as carrying a Response, and a builder that isn't an
        // OkGetBuilder fails the cast.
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

    public void notifyStart(OkGetBuilder builder) {
        // The base hook runs before the caller in all four notify methods.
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

    public void notifyError(OkGetBuilder builder, NetResponse<Response, OkGetBuilder> response) {
        super.onNetError(builder, response);
        if (callback != null) {
            // The error path wraps data in CoreHttpResponse as well, so the caller handles one
            // response type.
            callback.onNetError(owner.request, owner.client.convertHttpResponse(owner.request, response));
        }
    }

    public void notifySuccess(OkGetBuilder builder, NetResponse<Response, OkGetBuilder> response) {
        super.onNetSuccess(builder, response);
        if (callback != null) {
            callback.onNetSuccess(owner.request, owner.client.convertHttpResponse(owner.request, response));
        }
    }

}
