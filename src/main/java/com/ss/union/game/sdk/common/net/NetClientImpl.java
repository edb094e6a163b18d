/*
 * Implements the SDK's core network client on top of the library's NetClient. init configures
 * NetClient with cookies, a DNS resolver and a TNC interceptor built from the app id, logging
 * gated by GameNetConfig, and providers that read common headers and query parameters from the
 * static CommonParams store. The get, post, head, trace and download factories each wrap a library
 * builder in a request object given this client. The per-type callbacks then use convertResponse,
 * convertHttpResponse, dispatchJsonResponse and dispatchRawResponse to turn library responses into
 * CoreNetResponse objects for the caller.
 */
package com.ss.union.game.sdk.common.net;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.adnet.game.http.NetClient;
import com.bytedance.sdk.adnet.game.http.cb.ICommonParam;
import com.bytedance.sdk.adnet.game.http.cb.LogCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkGetBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.MediaType;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.Response;
import com.ss.union.game.sdk.common.net.dns.Ok3HttpDNS;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestDownload;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestGet;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestHead;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestTrace;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreHttpResponse;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetFileWrapper;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.net.tnc.Ok3TNCInterceptor;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.NetworkUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class NetClientImpl extends ACoreNetClient {

    @Override
    public void init(Context context, String appId) {
        // GlobalApplicationUtils receives the context as passed, while the library below is given
        // context.getApplicationContext().
        GlobalApplicationUtils.init(context);
        // The chain enables cookies, installs Ok3HttpDNS and Ok3TNCInterceptor built with the same
        // appId, attaches the log and parameter providers, and build() completes the setup.
        NetClient.init(context.getApplicationContext())
                .cookieOpen()
                .dns(new Ok3HttpDNS(appId))
                .tnc(new Ok3TNCInterceptor(appId))
                .log(new LogCallback() {
                    @Override
                    public boolean isOpen() {
                        // The flag is read on each call, so a change to
                        // GameNetConfig.LogConfig.enabled applies whenever the library next asks.
                        return GameNetConfig.LogConfig.enabled;
                    }

                    @Override
                    public String logTag() {
                        // The tag is the common SDK tag with a NET_ prefix.
                        return "NET_" + LogUtils.COMMON_TAG;
                    }

                    @Override
                    public boolean interceptorLog(String message) {
                        // Returns false for every message, whatever its content.
                        return false;
                    }

                    @Override
                    public boolean isPrintHeader() {
                        // Header printing follows the same switch as logging itself.
                        return GameNetConfig.LogConfig.enabled;
                    }
                })
                .commonHeader(new ICommonParam() {
                    @Override
                    public Map<String, String> commonParam() {
                        // The provider hands out a copy of the shared map on each call, so headers
                        // added later through commonHeader(key, value) show up on later requests.
                        return CommonParams.getCommonHeaders();
                    }
                })
                .commonParam(new ICommonParam() {
                    @Override
                    public Map<String, String> commonParam() {
                        // Each call refreshes the ac and timestamp entries before copying, so
                        // every time the library asks it gets the current network type and a fresh
                        // millisecond timestamp.
                        return CommonParams.getCommonParams();
                    }
                })
                .build();
    }

    @Override
    public ACoreRequestGet get(String url) {
        // A builder is taken from NetClient for each call and wrapped together with this client,
        // whose conversion and dispatch methods the request's callbacks later use.
        final OkGetBuilder builder = NetClient.get();
        return new GetRequest(this, builder).url(url);
    }

    @Override
    public ACoreRequestPost post(String url) {
        // post, head, trace and download follow the same pattern as get, each pairing its own
        // builder type with its request class.
        final OkPostBuilder builder = NetClient.post();
        return new PostRequest(this, builder).url(url);
    }

    @Override
    public ACoreRequestHead head(String url) {
        final OkHeadBuilder builder = NetClient.head();
        return new HeadRequest(this, builder).url(url);
    }

    @Override
    public ACoreRequestTrace trace(String url) {
        final OkTraceBuilder builder = NetClient.trace();
        return new TraceRequest(this, builder).url(url);
    }

    @Override
    public ACoreRequestDownload download(String url) {
        final OkDownloadBuilder builder = NetClient.download();
        return new DownloadRequest(this, builder).url(url);
    }

    @Override
    public void cancelAll() {
        NetClient.cancelAll();
    }

    @Override
    public void cancel(String tag) {
        NetClient.cancel(tag);
    }

    @Override
    public void commonHeader(String key, String value) {
        // Stored in CommonParams' HashMap, so putting the same key again replaces the earlier
        // value.
        CommonParams.putCommonHeader(key, value);
    }

    @Override
    public Map<String, String> commonHeaders() {
        // Read back from the library instance rather than from CommonParams, so the result is what
        // NetClient holds.
        return NetClient.getInstance().commonHeaders();
    }

    @Override
    public void commonParam(String key, String value) {
        // Values put under ac or timestamp do not last, since getCommonParams overwrites both keys
        // on every read.
        CommonParams.putCommonParam(key, value);
    }

    @Override
    public Map<String, String> commonUrlParams() {
        // Like commonHeaders, this asks NetClient rather than the local store.
        return NetClient.getInstance().commonParams();
    }

    /**
     * Builds the caller-facing response without changing the payload type: data and every status
     * and error field are copied one to one, and the SDK request is attached so the caller can
     * tell which request the response belongs to.
     */
    final <R extends ICoreNetRequest, T, R1 extends NetBuilder>
    CoreNetResponse<T, R> convertResponse(R request, NetResponse<T, R1> response) {
        return new CoreNetResponse<>(
                response.data,
                response.httpCode,
                response.httpMessage,
                response.httpBody,
                response.code,
                response.message,
                response.error,
                response.headers,
                request
        );
    }

    /**
     * Same as convertResponse, except the library's Response object is wrapped in a
     * CoreHttpResponse before it is stored as data.
     */
    final <R extends ICoreNetRequest, R1 extends NetBuilder>
    CoreNetResponse<CoreHttpResponse, R> convertHttpResponse(R request, NetResponse<Response, R1> response) {
        return new CoreNetResponse<>(
                new CoreHttpResponse(response.data),
                response.httpCode,
                response.httpMessage,
                response.httpBody,
                response.code,
                response.message,
                response.error,
                response.headers,
                request
        );
    }

    /**
     * Converts a library MediaType to the SDK's wrapper by parsing its string form; null input, an
     * empty string or any exception from parsing gives null.
     */
    final CoreNetFileWrapper.MediaType toMediaType(MediaType mediaType) {
        try {
            if (mediaType != null && !TextUtils.isEmpty(mediaType.toString())) {
                return CoreNetFileWrapper.MediaType.parse(mediaType.toString());
            }
        } catch (Throwable ignore) {
        }
        return null;
    }

    // A reply counts as success only when its "message" field is "success"; otherwise the server error is extracted.
    final <R extends ICoreNetRequest, R1 extends NetBuilder>
    void dispatchJsonResponse(R request, NetResponse<JSONObject, R1> response, ICoreNetCallback<JSONObject, R> callback) {
        // Nothing happens when callback is null, so the ServiceJson callbacks can pass their field
        // through without checking it.
        if (callback != null) {
            CoreNetResponse<JSONObject, R> netResponse = convertResponse(request, response);
            // A body that is empty or not JSON leaves no data; it is read as an empty object.
            final JSONObject data = response.data != null ? response.data : new JSONObject();
            // server_timestamp is taken from the body in seconds; when absent it falls back to
            // local time, e.g. 1234567 ms gives 1234 by integer division.
            netResponse.serverTimestampS = data
                    .optLong("server_timestamp", System.currentTimeMillis() / 1000);
            // Example: {"message":"success"} goes to onNetSuccess, while {"message":"fail"} or a
            // missing message (optString gives "") goes to onNetError even though the HTTP call
            // itself succeeded.
            if ("success".equals(data.optString("message"))) {
                callback.onNetSuccess(request, netResponse);
            } else {
                // A default error comes first, code -1 with the raw body as message and an empty
                // logid, so a failed read below still leaves a usable error.
                netResponse.serverError(-1, response.httpBody, "");
                try {
                    // If data is absent, optJSONObject returns null and the next call throws
                    // NullPointerException, which the catch swallows, keeping the default.
                    // Example: data {"error_code":1001,"error_msg":"bad sign","logid":"x1"} sets
                    // (1001, "bad sign", "x1"); a missing error_msg keeps the body as message.
                    final JSONObject serverError = data.optJSONObject("data");
                    netResponse.serverError(
                            serverError.optInt("error_code", -1),
                            serverError.optString("error_msg", netResponse.httpBody),
                            serverError.optString("logid", "")
                    );
                } catch (Throwable ignore) {
                }
                callback.onNetError(request, netResponse);
            }
        }
    }

    // Failed request: tries to read the server error from the raw body before reporting the error.
    final <R extends ICoreNetRequest, R1 extends NetBuilder>
    void dispatchRawResponse(R request, NetResponse<JSONObject, R1> response, ICoreNetCallback<JSONObject, R> callback) {
        // A null callback again means nothing is reported.
        if (callback != null) {
            CoreNetResponse<JSONObject, R> netResponse = convertResponse(request, response);
            // No body timestamp is read on this path; local time in seconds is used.
            netResponse.serverTimestampS = System.currentTimeMillis() / 1000;
            // An empty body leaves only the converted library fields; a non-empty one gets the
            // same default-then-parse treatment as dispatchJsonResponse.
            if (!TextUtils.isEmpty(response.httpBody)) {
                netResponse.serverError(-1, response.httpBody, "");
                try {
                    // The body is parsed here from httpBody rather than taken from response.data;
                    // text that is not JSON throws JSONException, caught below, so the error stays
                    // (-1, body, "").
                    final JSONObject serverError = new JSONObject(response.httpBody).optJSONObject("data");
                    netResponse.serverError(
                            serverError.optInt("error_code", -1),
                            serverError.optString("error_msg", netResponse.httpBody),
                            serverError.optString("logid", "")
                    );
                } catch (Throwable ignore) {
                }
                // Whichever branch runs, the caller gets onNetError.
                callback.onNetError(request, netResponse);
            } else {
                callback.onNetError(request, netResponse);
            }
        }
    }

    /**
     * Process-wide header and query parameter store shared by all client instances; every accessor
     * is synchronized on the class, and readers get copies, so later writes don't change a map
     * already handed out.
     */
    private static class CommonParams {
        private static final Map<String, String> commonHeaders = new HashMap<>();
        private static final Map<String, String> commonParams = new HashMap<>();

        static synchronized Map<String, String> getCommonHeaders() {
            return new HashMap<>(commonHeaders);
        }

        static synchronized void putCommonHeader(String key, String value) {
            commonHeaders.put(key, value);
        }

        static synchronized Map<String, String> getCommonParams() {
            // ac is set to the current network access type from NetworkUtils.
            commonParams.put("ac", NetworkUtils.getNetworkAccessType());
            // timestamp is the current time in milliseconds as a decimal string, e.g. "1234567".
            commonParams.put("timestamp", System.currentTimeMillis() + "");
            return new HashMap<>(commonParams);
        }

        static synchronized void putCommonParam(String key, String value) {
            commonParams.put(key, value);
        }
    }

}
