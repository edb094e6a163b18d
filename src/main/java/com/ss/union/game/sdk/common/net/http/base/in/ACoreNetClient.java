/*
 * Declares the SDK's HTTP client: one init with a context and app id, then a request object per
 * HTTP method or download, built from a URL. Requests can be cancelled by tag or all at once.
 * Common headers and URL params can be set and read back as maps.
 */
package com.ss.union.game.sdk.common.net.http.base.in;

import android.content.Context;

import java.util.Map;

/**
 * The SDK's HTTP client.
 */
public abstract class ACoreNetClient {

    public abstract void init(Context context, String appId);

    public abstract ACoreRequestGet get(String url);

    public abstract ACoreRequestPost post(String url);

    public abstract ACoreRequestHead head(String url);

    public abstract ACoreRequestTrace trace(String url);

    public abstract ACoreRequestDownload download(String url);

    public abstract void cancelAll();

    public abstract void cancel(String tag);

    /** A header sent with every request. */
    public abstract void commonHeader(String key, String value);

    public abstract Map<String, String> commonHeaders();

    /** A URL parameter sent with every request. */
    public abstract void commonParam(String key, String value);

    public abstract Map<String, String> commonUrlParams();
}
