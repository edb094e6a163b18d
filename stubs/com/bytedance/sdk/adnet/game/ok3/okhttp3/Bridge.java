/*
 * Stand-in for the outside net library that the SDK's HTTP client binds to (no registry serves it):
 * only the members the SDK calls, with the HTTP work handed on to OkHttp.
 */
package com.bytedance.sdk.adnet.game.ok3.okhttp3;

import java.io.IOException;

/** Passes OkHttp's requests and responses through the library's own types. */
public final class Bridge {
    private Bridge() {
    }

    public static Response response(okhttp3.Response raw, String body) {
        return new Response(raw, body);
    }

    public static okhttp3.Response intercept(Interceptor interceptor, final okhttp3.Interceptor.Chain chain)
            throws IOException {
        return interceptor.intercept(new Interceptor.Chain() {
            @Override
            public Request request() {
                return new Request(chain.request());
            }

            @Override
            public Response proceed(Request request) throws IOException {
                return new Response(chain.proceed(request.raw), null);
            }
        }).raw;
    }
}
