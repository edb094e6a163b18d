/*
 * Static entry point for the game. initSdk builds a HostContext from the given Context and version
 * code, and wraps the caller's InitCallback so that it records success and reposts the result to
 * the main thread. Every other method forwards to the single AdManager, so initSdk must run first
 * and the config must arrive before the show calls can succeed.
 */
package com.beltaren.buyout.chapterad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.beltaren.buyout.chapterad.bean.MmyAppInfo;
import com.beltaren.buyout.chapterad.common.AdCallback;
import com.beltaren.buyout.chapterad.common.AppInfoUtils;
import com.beltaren.buyout.chapterad.common.ConfigCallback;
import com.beltaren.buyout.chapterad.common.InitCallback;

public class AdSdk {

    /**
     * Volatile because it is written from whatever thread delivers the init result and read from
     * any caller.
     */
    private static volatile boolean initialized = false;

    public static void initSdk(Context context, int gameVersionCode, InitCallback callback, ConfigCallback configCallback) {
        // Posting through a main-looper handler makes the game's callback run on the main thread
        // even when the result arrives on another thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        HostContext host = new HostContext.HostBuilder().setContext(context)
                .setPackageName(context.getPackageName())
                .setAppId(AppInfoUtils.getAppId(context))
                .setAppKey(AppInfoUtils.getAppKey(context))
                .setVersionCode(gameVersionCode)
                .setCallback(configCallback)
                .build();
        AdManager.getInstance().init(host, new InitCallback() {
            @Override
            public void onResult(final int code,final String msg) {
                // Set before the post, so isInitialized already reflects the result when the
                // game's callback runs. Only code 0 sets it true, and a later failed init sets it
                // back to false.
                initialized = code == 0;
                if(callback != null){
                   handler.post(new Runnable() {
                       @Override
                       public void run() {
                           callback.onResult(code,msg);
                       }
                   });
                }
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean showAd(Activity activity, RewardAdParams params, AdCallback callback) {
        return AdManager.getInstance().showAd(activity,params,callback);
    }


    public static boolean showSplashAd(Activity activity, AdCallback callback) {
        return  AdManager.getInstance().showSplashAd(activity,callback);
    }

    public static boolean showBannerAd(Activity activity,int location,AdCallback callback) {
        return  AdManager.getInstance().showBannerAd(activity,location,callback);
    }

    public static boolean closeBannerAd(Activity activity,String requestId){
        return AdManager.getInstance().closeBannerAd(activity,requestId);
    }

    public static void preloadAd(Activity activity,int type) {
        AdManager.getInstance().preloadAd(activity, type);
    }

    public static void requestInit(){
        AdManager.getInstance().requestInit();
    }


    public static MmyAppInfo getAppInfo(){
        return  AdManager.getInstance().getAppInfo();
    }

    /**
     * getAppInfo returns null when the ad app can't be reached, and the resulting
     * NullPointerException is caught, so 0 here means that no version was available.
     */
    public static int getAppVersionCode(){
        int versionCode = 0;
        try{
            MmyAppInfo appInfo = getAppInfo();
            versionCode = appInfo.getVersionCode();
        }catch (Throwable e){
            // no app info available, fall back to 0
        }
        return versionCode;
    }
}
