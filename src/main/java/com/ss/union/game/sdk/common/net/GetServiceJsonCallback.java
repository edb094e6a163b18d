/*
 * Handles a GET whose body is a service JSON envelope for an SDK ICoreNetCallback. Start, end and
 * progress are relayed directly after the NetCallback base hook. Success and error are passed,
 * with the callback, to the owner's client: its dispatchJsonResponse treats the reply as success
 * only when message is "success", and its dispatchRawResponse extracts error details from the raw
 * body. A completed HTTP call can therefore surface as an error.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkGetBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

import org.json.JSONObject;

class GetServiceJsonCallback extends NetCallback {
    /**
     * Holds the request and the client whose dispatch methods make the success decision.
     */
    final GetRequest owner;
    /**
     * May be null; the dispatch methods do their own null check.
     */
    final ICoreNetCallback callback;

    GetServiceJsonCallback(GetRequest owner, ICoreNetCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onNetEnd(NetBuilder builder) {
        notifyEnd((OkGetBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        // Unchecked raw NetResponse; casting to OkGetBuilder throws for any other builder.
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

    public void notifyError(OkGetBuilder builder, NetResponse<JSONObject, OkGetBuilder> response) {
        super.onNetError(builder, response);
        // Example: a body {"data":{"error_code":5,"error_msg":"x"}} sets error code 5 with message
        // x; a body that isn't JSON keeps code -1 with the body as message.
        owner.client.dispatchRawResponse(owner.request, response, callback);
    }

    public void notifySuccess(OkGetBuilder builder, NetResponse<JSONObject, OkGetBuilder> response) {
        super.onNetSuccess(builder, response);
        // Not forwarded directly: the client reads message and server_timestamp from the body
        // before choosing onNetSuccess or onNetError.
        owner.client.dispatchJsonResponse(owner.request, response, callback);
    }

    public void notifyProgress(OkGetBuilder builder, float progress, float total, float speed) {
        super.onNetProgress(builder, progress, total, speed);
        if (callback != null) {
            callback.onNetProgress(owner.request, progress, total, speed);
        }
    }

}
