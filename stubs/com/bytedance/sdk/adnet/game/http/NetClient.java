/*
 * Stand-in for the outside net library that the SDK's HTTP client binds to (no registry serves it):
 * only the members the SDK calls, with the HTTP work handed on to OkHttp.
 */
package com.bytedance.sdk.adnet.game.http;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.adnet.game.http.cb.ICommonParam;
import com.bytedance.sdk.adnet.game.http.cb.LogCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkGetBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.Bridge;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.Dns;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.Interceptor;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.Response;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The process-wide client: built once by the init chain, then sends every request. */
public final class NetClient {

    /** Turns a response and its body text into the data a callback expects. */
    public interface Converter {
        Object convert(Response response, String body) throws Exception;
    }

    private static volatile NetClient instance;

    private final OkHttpClient http;
    private final ICommonParam headers;
    private final ICommonParam params;
    private final LogCallback log;

    private NetClient(Builder builder) {
        OkHttpClient.Builder http = new OkHttpClient.Builder();
        if (builder.cookies) {
            http.cookieJar(new MemoryCookieJar());
        }
        if (builder.dns != null) {
            final Dns dns = builder.dns;
            http.dns(dns::lookup);
        }
        if (builder.tnc != null) {
            final Interceptor tnc = builder.tnc;
            http.addInterceptor(chain -> Bridge.intercept(tnc, chain));
        }
        this.http = http.build();
        this.headers = builder.headers;
        this.params = builder.params;
        this.log = builder.log;
    }

    public static Builder init(Context context) {
        return new Builder();
    }

    public static NetClient getInstance() {
        return instance;
    }

    public static OkGetBuilder get() {
        return new OkGetBuilder();
    }

    public static OkPostBuilder post() {
        return new OkPostBuilder();
    }

    public static OkHeadBuilder head() {
        return new OkHeadBuilder();
    }

    public static OkTraceBuilder trace() {
        return new OkTraceBuilder();
    }

    public static OkDownloadBuilder download() {
        return new OkDownloadBuilder();
    }

    /** Cancels the queued and running requests that carry this tag. */
    public static void cancel(String tag) {
        List<Call> calls = new ArrayList<>(instance.http.dispatcher().queuedCalls());
        calls.addAll(instance.http.dispatcher().runningCalls());
        for (Call call : calls) {
            if (tag != null && tag.equals(call.request().tag(String.class))) {
                call.cancel();
            }
        }
    }

    public static void cancelAll() {
        instance.http.dispatcher().cancelAll();
    }

    public Map<String, String> commonHeaders() {
        return headers == null ? new HashMap<>() : new HashMap<>(headers.commonParam());
    }

    public Map<String, String> commonParams() {
        return params == null ? new HashMap<>() : new HashMap<>(params.commonParam());
    }

    /** Sends the request on OkHttp's threads and reports it to the callback. */
    public void send(final NetBuilder<?> builder, final Converter converter, final NetCallback callback) {
        HttpUrl.Builder url = HttpUrl.get(builder.url()).newBuilder();
        for (Map.Entry<String, String> param : commonParams().entrySet()) {
            url.setQueryParameter(param.getKey(), param.getValue());
        }
        Request.Builder request = new Request.Builder().url(url.build()).tag(String.class, builder.tag());
        for (Map.Entry<String, String> header : commonHeaders().entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        builder.method(request);
        Request built = request.build();
        log("--> " + built.method() + " " + built.url() + (printHeaders() ? " " + built.headers().toMultimap() : ""));
        callback.onNetStart(builder);
        http.newCall(built).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                log("<-- failed " + e);
                NetResponse<Object, NetBuilder> response = new NetResponse<>();
                response.code = -1;
                response.message = String.valueOf(e.getMessage());
                response.error = e;
                response.headers = new HashMap<>();
                callback.onNetError(builder, response);
                callback.onNetEnd(builder);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                NetResponse<Object, NetBuilder> response = new NetResponse<>();
                response.httpCode = raw.code();
                response.httpMessage = raw.message();
                response.headers = Bridge.response(raw, null).headers();
                try {
                    response.httpBody = read(raw, builder, callback);
                    log("<-- " + raw.code() + " " + raw.request().url());
                    response.data = converter.convert(Bridge.response(raw, response.httpBody), response.httpBody);
                    response.code = raw.isSuccessful() ? 0 : raw.code();
                    response.message = raw.message();
                } catch (Exception e) {
                    response.code = e instanceof IOException ? -1 : -2;
                    response.message = String.valueOf(e.getMessage());
                    response.error = e;
                } finally {
                    raw.close();
                }
                if (response.code == 0) {
                    callback.onNetSuccess(builder, response);
                } else {
                    callback.onNetError(builder, response);
                }
                callback.onNetEnd(builder);
            }
        });
    }

    /** Reads the body, reporting progress, and saves it to the download's file on success. */
    private static String read(okhttp3.Response raw, NetBuilder<?> builder, NetCallback callback) throws IOException {
        long total = raw.body().contentLength();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        OutputStream file = null;
        if (builder instanceof OkDownloadBuilder && raw.isSuccessful()) {
            file = new FileOutputStream(((OkDownloadBuilder) builder).file());
        }
        long start = System.nanoTime();
        byte[] buffer = new byte[8192];
        try (InputStream in = raw.body().byteStream()) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
                if (file != null) {
                    file.write(buffer, 0, n);
                }
                float seconds = Math.max(System.nanoTime() - start, 1) / 1e9f;
                callback.onNetProgress(builder, bytes.size(), total, bytes.size() / seconds);
            }
        } finally {
            if (file != null) {
                file.close();
            }
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private boolean printHeaders() {
        return log != null && log.isPrintHeader();
    }

    private void log(String message) {
        if (log != null && log.isOpen() && !log.interceptorLog(message)) {
            Log.d(log.logTag(), message);
        }
    }

    /** The init chain. */
    public static final class Builder {
        private boolean cookies;
        private Dns dns;
        private Interceptor tnc;
        private LogCallback log;
        private ICommonParam headers;
        private ICommonParam params;

        /** Keeps the cookies that responses set and sends them back to their hosts. */
        public Builder cookieOpen() {
            cookies = true;
            return this;
        }

        public Builder dns(Dns dns) {
            this.dns = dns;
            return this;
        }

        public Builder tnc(Interceptor tnc) {
            this.tnc = tnc;
            return this;
        }

        public Builder log(LogCallback log) {
            this.log = log;
            return this;
        }

        public Builder commonHeader(ICommonParam headers) {
            this.headers = headers;
            return this;
        }

        public Builder commonParam(ICommonParam params) {
            this.params = params;
            return this;
        }

        public NetClient build() {
            instance = new NetClient(this);
            return instance;
        }
    }

    private static final class MemoryCookieJar implements CookieJar {
        private final List<Cookie> cookies = new ArrayList<>();

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> received) {
            for (Cookie cookie : received) {
                cookies.removeIf(kept -> kept.name().equals(cookie.name()) && kept.domain().equals(cookie.domain())
                        && kept.path().equals(cookie.path()));
                cookies.add(cookie);
            }
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> matching = new ArrayList<>();
            for (Cookie cookie : cookies) {
                if (cookie.matches(url) && cookie.expiresAt() > System.currentTimeMillis()) {
                    matching.add(cookie);
                }
            }
            return matching;
        }
    }
}
