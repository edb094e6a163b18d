/*
 * Adapts the library's download builder to the SDK's download request type. The url, tag and file
 * setters write straight into the builder and return this request so calls chain. Each as* call
 * wraps the caller's callback in a callback class bound to this request and hands it to the
 * builder, which sends the request. All settings live in the builder, so they must be set before
 * the as* call.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestDownload;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.response.CoreHttpResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;

/**
 * A DOWNLOAD request on the library builder; each result kind is sent with its own callback class.
 */
class DownloadRequest extends ACoreRequestDownload {
    final NetClientImpl client;
    /**
     * Holds every setting of this request; this class keeps none of its own.
     */
    final OkDownloadBuilder builder;
    /** The request as the callbacks hand it to the caller. */
    final DownloadRequest request = this;

    DownloadRequest(NetClientImpl client, OkDownloadBuilder builder) {
        this.client = client;
        this.builder = builder;
    }

    @Override
    public DownloadRequest url(String url) {
        builder.url(url);
        return this;
    }

    @Override
    public DownloadRequest tag(String tag) {
        builder.tag(tag);
        return this;
    }

    @Override
    public DownloadRequest file(File file) {
        builder.file(file);
        return this;
    }

    @Override
    public void asFile(ICoreNetCallback<File, ACoreRequestDownload> callback) {
        // The result kind only downloads have: the callback receives the saved file.
        builder.asFile(new DownloadFileCallback(this, callback));
    }

    @Override
    public void asString(ICoreNetCallback<String, ACoreRequestDownload> callback) {
        builder.asString(new DownloadStringCallback(this, callback));
    }

    @Override
    public void asJsonObject(ICoreNetCallback<JSONObject, ACoreRequestDownload> callback) {
        builder.asJsonObject(new DownloadJsonObjectCallback(this, callback));
    }

    @Override
    public void asJsonArray(ICoreNetCallback<JSONArray, ACoreRequestDownload> callback) {
        builder.asJsonArray(new DownloadJsonArrayCallback(this, callback));
    }

    @Override
    public void asResponse(ICoreNetCallback<CoreHttpResponse, ACoreRequestDownload> callback) {
        builder.asResponse(new DownloadResponseCallback(this, callback));
    }

    @Override
    public void asServiceJson(ICoreNetCallback<JSONObject, ACoreRequestDownload> callback) {
        // Service JSON uses the builder's JSON object call; only the wrapping callback class
        // differs from asJsonObject.
        builder.asJsonObject(new DownloadServiceJsonCallback(this, callback));
    }
}
