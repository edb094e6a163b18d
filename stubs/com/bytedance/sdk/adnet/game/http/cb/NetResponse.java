/*
 * Stand-in for the outside net library that the SDK's HTTP client binds to (no registry serves it):
 * only the members the SDK calls, with the HTTP work handed on to OkHttp.
 */
package com.bytedance.sdk.adnet.game.http.cb;

import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import java.util.Map;

/**
 * The outcome of a request: data converted to the asked type, the HTTP code, message, body and
 * headers, and the library's code (0 success, -1 no response, -2 body not convertible, else the
 * HTTP code), message and error.
 */
public class NetResponse<T, R extends NetBuilder> {
    public T data;
    public int httpCode;
    public String httpMessage;
    public String httpBody;
    public int code;
    public String message;
    public Throwable error;
    public Map<String, String> headers;
}
