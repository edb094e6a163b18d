/*
 * Stand-in for the outside net library that the SDK's HTTP client binds to (no registry serves it):
 * only the members the SDK calls, with the HTTP work handed on to OkHttp.
 */
package com.bytedance.sdk.adnet.game.http.req;

import com.bytedance.sdk.adnet.game.http.NetClient;
import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import java.io.File;

import okhttp3.Request;

/** A GET whose body is saved to a file as it arrives. */
public class OkDownloadBuilder extends NetBuilder<OkDownloadBuilder> {
    private File file;

    public OkDownloadBuilder file(File file) {
        this.file = file;
        return this;
    }

    public File file() {
        return file;
    }

    @Override
    public void method(Request.Builder request) {
        request.get();
    }

    public void asFile(NetCallback callback) {
        NetClient.getInstance().send(this, (response, body) -> file, callback);
    }
}
