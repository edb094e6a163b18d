/*
 * Stand-in for the outside net library that the SDK's HTTP client binds to (no registry serves it):
 * only the members the SDK calls, with the HTTP work handed on to OkHttp.
 */
package com.bytedance.sdk.adnet.game.http.cb;

import java.util.Map;

/** Gives the headers or URL parameters added to every request; asked again for each request. */
public interface ICommonParam {
    Map<String, String> commonParam();
}
