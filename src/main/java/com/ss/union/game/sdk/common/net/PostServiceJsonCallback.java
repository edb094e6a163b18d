/*
 * Handles a POST whose reply is a service JSON envelope for an SDK ICoreNetCallback. Start, end
 * and progress go to the caller directly after the NetCallback base hook. Success and error are
 * handed, with the callback, to the owner's client: dispatchJsonResponse reports success only when
 * the body's message is "success", and dispatchRawResponse reads error details out of the raw
 * body. A request the library counts as successful may therefore reach the caller as an error.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

import org.json.JSONObject;

class PostServiceJsonCallback extends NetCallback {
    /**
     * Holds the request and the client whose dispatch methods decide the result.
     */
    final PostRequest owner;
    /**
     * May be null; the dispatch methods check it themselves.
     */
    final ICoreNetCallback callback;

    PostServiceJsonCallback(PostRequest owner, ICoreNetCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onNetEnd(NetBuilder builder) {
        notifyEnd((OkPostBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        // The raw NetResponse is passed on unchecked; a builder that isn't an OkPostBuilder throws
        // ClassCastException.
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

    @Override
    public void onNetProgress(NetBuilder builder, float progress, float total, float speed) {
        notifyProgress((OkPostBuilder) builder, progress, total, speed);
    }

    public void notifyStart(OkPostBuilder builder) {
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

    public void notifyError(OkPostBuilder builder, NetResponse<JSONObject, OkPostBuilder> response) {
        super.onNetError(builder, response);
        // Example: a failed call with body {"data":{"error_code":3,"logid":"a"}} reports code 3,
        // logid a, and the body itself as message since error_msg is missing.
        owner.client.dispatchRawResponse(owner.request, response, callback);
    }

    public void notifySuccess(OkPostBuilder builder, NetResponse<JSONObject, OkPostBuilder> response) {
        super.onNetSuccess(builder, response);
        // The client decides the outcome from the body, so this success may end in the caller's
        // onNetError.
        owner.client.dispatchJsonResponse(owner.request, response, callback);
    }

    public void notifyProgress(OkPostBuilder builder, float progress, float total, float speed) {
        super.onNetProgress(builder, progress, total, speed);
        if (callback != null) {
            callback.onNetProgress(owner.request, progress, total, speed);
        }
    }

}
