/*
 * Turns library callbacks for a download read as a String into calls on an SDK ICoreNetCallback.
 * Every overridden hook casts the builder to OkDownloadBuilder and calls its notify counterpart.
 * The notify method runs the NetCallback base hook, then, when the caller supplied a callback,
 * passes the owner's request along. Both success and error pass the text through the owner's
 * client convertResponse into a CoreNetResponse.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

class DownloadStringCallback extends NetCallback {
    /**
     * Owner of the request handed to the caller; its client converts responses.
     */
    final DownloadRequest owner;
    /**
     * Null means callbacks are skipped after the base hook.
     */
    final ICoreNetCallback callback;

    DownloadStringCallback(DownloadRequest owner, ICoreNetCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onNetEnd(NetBuilder builder) {
        notifyEnd((OkDownloadBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        // Typed as NetResponse<String, OkDownloadBuilder> only by an unchecked conversion; another
        // builder type fails with ClassCastException.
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
        // Base first, then the caller, the same order used by all five notify methods here.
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

    public void notifyError(OkDownloadBuilder builder, NetResponse<String, OkDownloadBuilder> response) {
        super.onNetError(builder, response);
        if (callback != null) {
            callback.onNetError(owner.request, owner.client.convertResponse(owner.request, response));
        }
    }

    public void notifySuccess(OkDownloadBuilder builder, NetResponse<String, OkDownloadBuilder> response) {
        super.onNetSuccess(builder, response);
        if (callback != null) {
            // The String data is copied as is into the caller's response, along with codes, body,
            // error and headers.
            callback.onNetSuccess(owner.request, owner.client.convertResponse(owner.request, response));
        }
    }

    public void notifyProgress(OkDownloadBuilder builder, float progress, float total, float speed) {
        super.onNetProgress(builder, progress, total, speed);
        if (callback != null) {
            // Progress is relayed without change.
            callback.onNetProgress(owner.request, progress, total, speed);
        }
    }

}
