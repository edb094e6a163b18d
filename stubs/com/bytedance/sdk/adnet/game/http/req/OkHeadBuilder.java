/*
 * Stand-in for the outside net library that the SDK's HTTP client binds to (no registry serves it):
 * only the members the SDK calls, with the HTTP work handed on to OkHttp.
 */
package com.bytedance.sdk.adnet.game.http.req;

import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import okhttp3.Request;

/** A HEAD request. */
public class OkHeadBuilder extends NetBuilder<OkHeadBuilder> {
    @Override
    public void method(Request.Builder request) {
        request.head();
    }
}
