/*
 * Stand-in for the outside net library that the SDK's HTTP client binds to (no registry serves it):
 * only the members the SDK calls, with the HTTP work handed on to OkHttp.
 */
package com.bytedance.sdk.adnet.game.http.cb;

/** Says whether and how requests are logged. */
public interface LogCallback {
    boolean isOpen();

    String logTag();

    /** true: the message was handled here and the library does not print it. */
    boolean interceptorLog(String message);

    boolean isPrintHeader();
}
