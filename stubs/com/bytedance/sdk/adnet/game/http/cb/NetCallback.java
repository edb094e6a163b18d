/*
 * Stand-in for the outside net library that the SDK's HTTP client binds to (no registry serves it):
 * only the members the SDK calls, with the HTTP work handed on to OkHttp.
 */
package com.bytedance.sdk.adnet.game.http.cb;

import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

/** Called in the order start, progress, success or error, end. */
public class NetCallback {
    public void onNetStart(NetBuilder builder) {
    }

    public void onNetProgress(NetBuilder builder, float progress, float total, float speed) {
    }

    public void onNetSuccess(NetBuilder builder, NetResponse response) {
    }

    public void onNetError(NetBuilder builder, NetResponse response) {
    }

    public void onNetEnd(NetBuilder builder) {
    }
}
