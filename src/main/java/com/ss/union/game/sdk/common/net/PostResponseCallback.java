/*
 * Relays a POST whose result is the library's okhttp3 Response to an SDK ICoreNetCallback. The
 * start, end, success and error hooks cast the builder to OkPostBuilder and call notify methods
 * that run the NetCallback base hook before informing the caller, if present, with the owner's
 * request. convertHttpResponse wraps the Response in CoreHttpResponse for both outcomes.
 * onNetProgress is not overridden, so no progress reaches the caller from this class.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.Response;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

class PostResponseCallback extends NetCallback {
    /**
     * Supplies the reported request and the client that wraps responses.
     */
    final PostRequest owner;
    /**
     * Optional; null leaves only the base hooks.
     */
    final ICoreNetCallback callback;

    PostResponseCallback(PostRequest owner, ICoreNetCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onNetEnd(NetBuilder builder) {
        notifyEnd((OkPostBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        // Treated as NetResponse<Response, OkPostBuilder> without a check; any other builder type
        // makes the cast throw.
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

    public void notifyStart(OkPostBuilder builder) {
        // The base hook precedes the caller in all four notify methods.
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

    public void notifyError(OkPostBuilder builder, NetResponse<Response, OkPostBuilder> response) {
        super.onNetError(builder, response);
        if (callback != null) {
            // Errors are wrapped the same way, so the caller always receives a CoreHttpResponse as
            // data from this class.
            callback.onNetError(owner.request, owner.client.convertHttpResponse(owner.request, response));
        }
    }

    public void notifySuccess(OkPostBuilder builder, NetResponse<Response, OkPostBuilder> response) {
        super.onNetSuccess(builder, response);
        if (callback != null) {
            callback.onNetSuccess(owner.request, owner.client.convertHttpResponse(owner.request, response));
        }
    }

}
