/*
 * Forwards events from the library for a HEAD request whose data is a JSONObject to an SDK
 * ICoreNetCallback. The overridden hooks cast the generic builder to OkHeadBuilder and delegate to
 * notify methods. Each notify method calls the NetCallback base hook and then, if a caller
 * callback was supplied, reports with the owner's request. Responses are turned into
 * CoreNetResponse objects by the owner's client convertResponse, without reading the JSON content.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

import org.json.JSONObject;

class HeadJsonObjectCallback extends NetCallback {
    /**
     * Carries the caller-facing request and the client that performs convertResponse.
     */
    final HeadRequest owner;
    /**
     * When null, events are handled only by the base class.
     */
    final ICoreNetCallback callback;

    HeadJsonObjectCallback(HeadRequest owner, ICoreNetCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onNetEnd(NetBuilder builder) {
        notifyEnd((OkHeadBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        // Unchecked use of the raw NetResponse; the cast to OkHeadBuilder fails for any other
        // builder class.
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
        // Base hook first; the caller is informed only afterwards.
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

    public void notifyError(OkHeadBuilder builder, NetResponse<JSONObject, OkHeadBuilder> response) {
        super.onNetError(builder, response);
        if (callback != null) {
            // convertResponse copies data, codes, messages, error and headers and attaches the
            // request, for errors as for successes.
            callback.onNetError(owner.request, owner.client.convertResponse(owner.request, response));
        }
    }

    public void notifySuccess(OkHeadBuilder builder, NetResponse<JSONObject, OkHeadBuilder> response) {
        super.onNetSuccess(builder, response);
        if (callback != null) {
            callback.onNetSuccess(owner.request, owner.client.convertResponse(owner.request, response));
        }
    }

    public void notifyProgress(OkHeadBuilder builder, float progress, float total, float speed) {
        super.onNetProgress(builder, progress, total, speed);
        if (callback != null) {
            // Progress is forwarded unchanged.
            callback.onNetProgress(owner.request, progress, total, speed);
        }
    }

}
