/*
 * Stand-in for the outside net library that the SDK's HTTP client binds to (no registry serves it):
 * only the members the SDK calls, with the HTTP work handed on to OkHttp.
 */
package com.bytedance.sdk.adnet.game.ok3.okhttp3;

/** A request on its way through the interceptors. */
public final class Request {
    final okhttp3.Request raw;

    Request(okhttp3.Request raw) {
        this.raw = raw;
    }
}
