package com.ss.union.game.sdk.common.net.http.base.response;

import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;

import java.util.Map;

/**
 * What a request gave back: the data, the HTTP code, message, body and headers, the client's
 * code, message and error, the server's time and, for service JSON, the server's error.
 */
public class CoreNetResponse<T, R extends ICoreNetRequest> {

    public final T data;
    public final int httpCode;
    public final String httpMessage;
    public final String httpBody;
    /**
     * code and message come from the client itself. httpCode and httpMessage come from the
     * server's status line.
     */
    public final int code;
    public final String message;
    public final Throwable error;
    public final Map<String, String> headers;
    public final R request;

    /**
     * Not final, unlike the fields above: the client fills these after construction, and they stay
     * 0 or null until it does.
     */
    public long serverTimestampS;
    public int serverErrorCode;
    public String serverErrorMsg;
    public String serverLogId;

    public CoreNetResponse(T data, int httpCode, String httpMessage, String httpBody, int code, String message,
                           Throwable error, Map<String, String> headers, R request) {
        this.data = data;
        this.httpCode = httpCode;
        this.httpMessage = httpMessage;
        this.httpBody = httpBody;
        this.code = code;
        this.message = message;
        this.error = error;
        this.headers = headers;
        this.request = request;
    }

    /**
     * Sets the three server error fields together, for a service JSON answer whose "message" is
     * not "success".
     */
    public void serverError(int code, String msg, String logId) {
        this.serverErrorCode = code;
        this.serverErrorMsg = msg;
        this.serverLogId = logId;
    }
}
