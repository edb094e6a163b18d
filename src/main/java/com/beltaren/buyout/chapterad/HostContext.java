/*
 * Holds what the game supplied at init. The constructor is private, so an instance comes only from
 * HostBuilder, whose setters write straight into the one instance it owns. build returns that same
 * object, so setters called after build still change it, and fields never set stay null or 0.
 * getSdkVersionCode always gives 1, independent of the game's own version code, and log writes
 * debug lines under the ChapterAdSdk tag.
 */
package com.beltaren.buyout.chapterad;

import android.content.Context;
import android.util.Log;

import com.beltaren.buyout.chapterad.common.ConfigCallback;

/**
 * What the game told the SDK at init: its context, package, app id and key, version code and the
 * callback that receives the ad config.
 */
public class HostContext {

    private static final String TAG = "ChapterAdSdk";
    private static final int SDK_VERSION_CODE = 1;

    private Context context;
    private String packageName;
    private String appId;
    private String appKey;
    private int versionCode;
    private ConfigCallback callback;

    private HostContext() {
    }

    public Context getContext() {
        return context;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getGameVersionCode() {
        return versionCode;
    }

    public int getSdkVersionCode() {
        return SDK_VERSION_CODE;
    }

    public ConfigCallback getCallback() {
        return callback;
    }

    public void log(String msg) {
        Log.d(TAG, msg);
    }

    public static class HostBuilder {
        /**
         * Created along with the builder, so each builder yields exactly one HostContext, however
         * often build is called.
         */
        private final HostContext host = new HostContext();

        public HostBuilder setContext(Context context) {
            host.context = context;
            return this;
        }

        public HostBuilder setPackageName(String packageName) {
            host.packageName = packageName;
            return this;
        }

        public HostBuilder setAppId(String appId) {
            host.appId = appId;
            return this;
        }

        public HostBuilder setAppKey(String appKey) {
            host.appKey = appKey;
            return this;
        }

        public HostBuilder setVersionCode(int versionCode) {
            host.versionCode = versionCode;
            return this;
        }

        public HostBuilder setCallback(ConfigCallback callback) {
            host.callback = callback;
            return this;
        }

        public HostContext build() {
            return host;
        }
    }
}
