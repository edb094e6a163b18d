package com.ss.union.game.sdk.common.net;

import com.ss.union.game.sdk.common.net.http.base.in.ACoreNetClient;

/**
 * Hands out the SDK's HTTP client; call init(context, appId) on it once before the first request.
 */
public final class CoreNetClient {

    /**
     * One client for the whole process. Every get() returns this same instance, so init and the
     * common headers and params are shared by all callers.
     */
    private static final ACoreNetClient CLIENT = new NetClientImpl();

    private CoreNetClient() {
    }

    public static ACoreNetClient get() {
        return CLIENT;
    }
}
