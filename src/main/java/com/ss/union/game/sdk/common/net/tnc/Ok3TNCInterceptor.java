package com.ss.union.game.sdk.common.net.tnc;

import com.bytedance.sdk.adnet.game.ok3.okhttp3.Interceptor;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.Response;

import java.io.IOException;

/**
 * The app's request interceptor: passes each request on through the chain.
 */
public class Ok3TNCInterceptor implements Interceptor {

    private final String appId;

    public Ok3TNCInterceptor(String appId) {
        this.appId = appId;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Hands the request on unchanged and returns the rest of the chain's response as it is.
        return chain.proceed(chain.request());
    }
}
