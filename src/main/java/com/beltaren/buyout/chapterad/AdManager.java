/*
 * Holds one shared ad session that connects a game to a separate ad app. init stores the host,
 * then asks that app for the ad config over an IPC provider call. The config string is set only
 * when onAdInfoResult receives non-empty JSON; requestInit itself calls onAdInfoResult only on
 * failure. Every preload, show and close request checks the host, the package name and that config
 * first, then sends a Bundle by provider call, by activity intent or by broadcast. Results come
 * back through the notify* methods, which dispatch to the callback stored for that ad kind, so
 * init and a successful config must come before any show call.
 */
package com.beltaren.buyout.chapterad;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.beltaren.buyout.chapterad.bean.MmyAppInfo;
import com.beltaren.buyout.chapterad.common.AdCallback;
import com.beltaren.buyout.chapterad.common.AppInfoUtils;
import com.beltaren.buyout.chapterad.common.InitCallback;
import com.beltaren.buyout.chapterad.common.IpcClient;
import com.beltaren.buyout.chapterad.listener.ChapterAdListener;
import com.beltaren.buyout.chapterad.listener.GameBinder;
import com.beltaren.buyout.chapterad.listener.SplashBinder;
import com.beltaren.buyout.chapterad.receiver.BannerAdReceiver;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AdManager {

    /**
     * Starts empty, so every preload, show and close call returns early until onAdInfoResult
     * stores a non-empty config; it is then sent as "GameAdInfo" in each request.
     */
    private String gameAdInfo;

    private HostContext host;
    private GameBinder gameBinder;
    /**
     * Created on the first preloadAd call and reused by later preloads.
     */
    private ChapterAdListener preloadBinder;
    private SplashBinder splashBinder;

    /**
     * Each callback has its own lifetime: onAdInfoResult clears initCallback after one result,
     * notifyShowAdResult clears adCallback after one result, and splashCallback lives until code
     * 20004.
     */
    private InitCallback initCallback;
    private AdCallback adCallback;
    private AdCallback splashCallback;
    /**
     * Maps a banner request id to its callback. The map is created on the first showBannerAd, so
     * notifyBannerAdListener returns early before any banner request.
     */
    private Map<String,AdCallback> bannerCallbacks;
    private BannerAdReceiver bannerReceiver;

    /**
     * Bound to the main looper, so banner timeout runnables run on the main thread whichever
     * thread started the request.
     */
    private Handler mainHandler;
    /**
     * Maps a request id to its pending timeout runnable so that a banner result can cancel it.
     */
    private Map<String,Runnable> timeoutTasks;


    /**
     * Lazy holder idiom: JVM class initialization creates INSTANCE once, on the first getInstance
     * call.
     */
    private static class SingletonHolder {
        private static final AdManager INSTANCE = new AdManager();
    }

    private AdManager() {
        gameAdInfo = "";
        mainHandler = new Handler(Looper.getMainLooper());
        timeoutTasks = new HashMap<>();
    }

    public InitCallback getInitCallback() {
        return initCallback;
    }

    public void setInitCallback(InitCallback initCallback) {
        this.initCallback = initCallback;
    }

    private void setSplashCallback(AdCallback splashCallback) {
        this.splashCallback = splashCallback;
    }

    /**
     * showBannerAd calls this before validating its inputs, so its own failure notifications can
     * still find the callback by id.
     */
    private void putBannerCallback(String requestId,AdCallback callback){
        if(bannerCallbacks == null){
            bannerCallbacks = new HashMap<>();
        }
        bannerCallbacks.put(requestId,callback);
    }

    public static AdManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public AdCallback getAdCallback() {
        return adCallback;
    }

    public void setAdCallback(AdCallback adCallback) {
        this.adCallback = adCallback;
    }

    /**
     * A null host is accepted. requestInit then reports -1 to the callback, and receiver
     * registration is skipped.
     */
    public void init(HostContext context, InitCallback callback) {
        if (context != null) {
            context.log("get init request");
        }
        this.host = context;
        gameBinder = new GameBinder();
        splashBinder = new SplashBinder();
        setInitCallback(callback);
        // Runs synchronously, so on a failure the init callback fires before this method returns.
        requestInit();
        // The null check means repeated init calls register the banner reply receiver only once,
        // on the context of the first non-null host.
        if(bannerReceiver == null && host != null){
            bannerReceiver = new BannerAdReceiver();
            IntentFilter filter = new IntentFilter(host.getPackageName() + ".momoyu.intent.ad.banner.callBackReceiver");
            context.getContext().registerReceiver(bannerReceiver, filter);
        }
    }


    /**
     * Returns silently when host is null and only logs the other failures. The provider's result
     * Bundle is ignored, so "success" means only that the call did not throw.
     */
    public void preloadAd(Activity activity,int adType) {
        if (host == null) {
            return;
        }
        if (TextUtils.isEmpty(host.getPackageName())) {
            host.log("preloadAd PackageName is empty");
            return;
        }
        if (TextUtils.isEmpty(gameAdInfo)) {
            host.log("preloadAd game ad config is empty");
            return;
        }
        host.log("preloadAd start request remote preload ad " + adType);
        if (preloadBinder == null) {
            preloadBinder = new ChapterAdListener();
        }
        Bundle requestBundle = new Bundle();
        requestBundle.putBinder("GameBinder", preloadBinder);
        requestBundle.putString("PkgName", host.getPackageName());
        requestBundle.putString("GameAdInfo", gameAdInfo);
        requestBundle.putInt("AdType", adType);
        try {
            IpcClient.call(this.host.getContext(), "MmyBuyOutGameAdProvider", "preloadAd", requestBundle);
            host.log("preloadAd success");
        } catch (Throwable e) {
            if (host != null) {
                host.log("preloadAd fail " + Log.getStackTraceString(e));
            }
        }
    }


    /**
     * The callback is stored before validation so early failures reach it. Failure codes follow
     * the order of the checks: 402 for a null argument, 401 for an empty package, 400 for an empty
     * config, and -3 when startActivity throws. A true return means only that the activity was
     * launched; the ad result arrives later through notifyShowAdResult.
     */
    public boolean showAd(Activity activity, RewardAdParams params, AdCallback callback) {
        setAdCallback(callback);
        if (host == null || callback == null || activity == null) {
            notifyShowAdResult(402, "\u53c2\u6570\u975e\u6cd5");
            return false;
        }
        if (TextUtils.isEmpty(host.getPackageName())) {
            host.log("showAD PackageName is empty");
            notifyShowAdResult(401, "\u6e38\u620fpackageName\u4e3a\u7a7a\u6216\u5f02\u5e38");
            return false;
        }
        if (TextUtils.isEmpty(gameAdInfo)) {
            host.log("showAD game ad config is empty");
            notifyShowAdResult(400, "gameADInfo\u4e3a\u7a7a\u6216\u5f02\u5e38");
            return false;
        }
        host.log("showAD start request remote play ad " + params.getAdType());
        if (gameBinder == null) {
            gameBinder = new GameBinder();
        }
        Bundle bundle = new Bundle();
        bundle.putBinder("GameBinder", gameBinder);
        bundle.putString("GameAdInfo", gameAdInfo);
        bundle.putString("PkgName", host.getPackageName());
        bundle.putInt("RewardType", params.getRewardType());
        bundle.putString("RewardName", params.getRewardName());
        bundle.putInt("RewardAmount", params.getRewardAmount());
        bundle.putInt("AdType", params.getAdType());
        bundle.putString("AdTip", params.getAdTip());
        try {
            // An implicit intent resolved by action. If no activity handles it, startActivity
            // throws ActivityNotFoundException, which the catch reports as -3.
            Intent intent = new Intent("momoyu.intent.ad.MmyAdActivity");
            intent.putExtras(bundle);
            activity.startActivity(intent);
        } catch (Throwable e) {
            host.log("showAD request ad exception " + Log.getStackTraceString(e));
            notifyShowAdResult(-3, "\u9700\u8981\u5347\u7ea7\u6478\u6478\u9c7cSDK");
            return false;
        }
        host.log("showAD request remote success");
        return true;
    }


    /**
     * Each failure path sends its error code and then 20004, because notifySplashAdResult clears
     * the callback only on 20004. For example, an empty config gives onResult(400, …) followed by
     * onResult(20004, "").
     */
    public boolean showSplashAd(Activity activity, AdCallback callback) {
        setSplashCallback(callback);
        if (host == null || callback == null || activity == null) {
            notifySplashAdResult(402, "\u53c2\u6570\u975e\u6cd5");
            notifySplashAdResult(20004,"");
            return false;
        }
        if (TextUtils.isEmpty(host.getPackageName())) {
            host.log("showSplashAD PackageName is empty");
            notifySplashAdResult(401, "\u6e38\u620fpackageName\u4e3a\u7a7a\u6216\u5f02\u5e38");
            notifySplashAdResult(20004,"");
            return false;
        }
        if (TextUtils.isEmpty(gameAdInfo)) {
            host.log("showSplashAD ad config is empty");
            notifySplashAdResult(400, "gameADInfo\u4e3a\u7a7a\u6216\u5f02\u5e38");
            notifySplashAdResult(20004,"");
            return false;
        }
        host.log("showSplashAD start request remote play ad ");
        if (splashBinder == null) {
            splashBinder = new SplashBinder();
        }
        Bundle bundle = new Bundle();
        bundle.putBinder("GameBinder", splashBinder);
        bundle.putString("GameAdInfo", gameAdInfo);
        bundle.putString("PkgName", host.getPackageName());
        // Splash requests always use ad type 5; banners use 6.
        bundle.putInt("AdType", 5);
        try {
            Intent intent = new Intent("momoyu.intent.ad.MmySplashAdActivity");
            intent.putExtras(bundle);
            activity.startActivity(intent);
        } catch (Throwable e) {
            host.log("showSplashAD request ad exception " + Log.getStackTraceString(e));
            notifySplashAdResult(-3, "\u9700\u8981\u5347\u7ea7\u6478\u6478\u9c7cSDK");
            notifySplashAdResult(20004,"");
            return false;
        }
        host.log("showSplashAD request remote success");
        return true;
    }




    /**
     * Each call gets a fresh UUID that is not returned. The caller can learn it through the
     * callback's 30002 result, which it needs for closeBannerAd.
     */
    public boolean showBannerAd(Activity activity,int location, AdCallback callback){
        String requestId = UUID.randomUUID().toString();
        putBannerCallback(requestId,callback);
        if (host == null || callback == null || activity == null) {
            notifyBannerAdListener(requestId, 402, "\u53c2\u6570\u975e\u6cd5");
            return false;
        }
        if (TextUtils.isEmpty(host.getPackageName())) {
            host.log("showBannerAD PackageName is empty " + requestId);
            notifyBannerAdListener(requestId, 401, "\u6e38\u620fpackageName\u4e3a\u7a7a\u6216\u5f02\u5e38");
            return false;
        }
        if (TextUtils.isEmpty(gameAdInfo)) {
            host.log("showBannerAD ad config is empty " + requestId);
            notifyBannerAdListener(requestId, 400, "gameADInfo\u4e3a\u7a7a\u6216\u5f02\u5e38");
            return false;
        }
        // reports a timeout if no banner callback arrives within 20 seconds
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                host.log("showBannerAD out time  " + requestId);
                notifyBannerAdListener(requestId, -3, "\u8bf7\u6c42\u8d85\u65f6\uff0c\u9700\u8981\u5347\u7ea7\u6478\u6478\u9c7cSDK");
            }
        };
        // The timeout is posted before the broadcast is sent. Any notifyBannerAdListener call for
        // this id, including a send failure in the catch below, cancels it. For example, a 30001
        // reply at 5 s stops the -3 at 20 s.
        mainHandler.postDelayed(task,20000L);
        timeoutTasks.put(requestId,task);
        host.log("showBannerAD start request remote play ad  " + requestId);
        Bundle bundle = new Bundle();
        bundle.putString("GameAdInfo", gameAdInfo);
        bundle.putString("PkgName", host.getPackageName());
        bundle.putInt("Location", location);
        bundle.putInt("AdType", 6);
        bundle.putString("RequestId",requestId);
        bundle.putString("EventName", "showBanner");
        try {
            // Requests go to an action prefixed by the host package, while replies come back on
            // the ".callBackReceiver" action registered in init.
            Intent intent = new Intent(host.getPackageName() + ".momoyu.intent.ad.banner.receiver");
            intent.putExtras(bundle);
            activity.sendBroadcast(intent);
        } catch (Throwable e) {
            host.log("showBannerAD request ad exception " + requestId + " " + Log.getStackTraceString(e));
            notifyBannerAdListener(requestId, -3, "\u9700\u8981\u5347\u7ea7\u6478\u6478\u9c7cSDK");
            return false;
        }
        host.log("showBannerAD request remote success " + requestId);
        return true;
    }

    /**
     * Stores no callback and posts no timeout. Failures here reach whatever callback showBannerAd
     * left registered under the same id, if any.
     */
    public boolean closeBannerAd(Activity activity,String requestId){
        if (host == null  || activity == null) {
            notifyBannerAdListener(requestId, 402, "\u53c2\u6570\u975e\u6cd5");
            return false;
        }
        if (TextUtils.isEmpty(host.getPackageName())) {
            host.log("closeBannerAD PackageName is empty " + requestId);
            notifyBannerAdListener(requestId, 401, "\u6e38\u620fpackageName\u4e3a\u7a7a\u6216\u5f02\u5e38");
            return false;
        }
        if (TextUtils.isEmpty(gameAdInfo)) {
            host.log("closeBannerAD ad config is empty " + requestId);
            notifyBannerAdListener(requestId, 400, "gameADInfo\u4e3a\u7a7a\u6216\u5f02\u5e38");
            return false;
        }
        host.log("closeBannerAD start request remote close ad  " + requestId);
        Bundle bundle = new Bundle();
        bundle.putString("GameAdInfo", gameAdInfo);
        bundle.putString("PkgName", host.getPackageName());
        bundle.putString("EventName", "closeBanner");
        bundle.putInt("AdType", 6);
        bundle.putString("RequestId",requestId);
        try {
            Intent intent = new Intent(host.getPackageName() + ".momoyu.intent.ad.banner.receiver");
            intent.putExtras(bundle);
            activity.sendBroadcast(intent);
        } catch (Throwable e) {
            host.log("closeBannerAD request ad exception " + requestId + " " + Log.getStackTraceString(e));
            notifyBannerAdListener(requestId, -3, "\u9700\u8981\u5347\u7ea7\u6478\u6478\u9c7cSDK");
            return false;
        }
        host.log("closeBannerAD request remote success " + requestId);
        return true;
    }

    /**
     * One-shot: the callback is cleared after every call, so a second result for the same show is
     * only logged.
     */
    public void notifyShowAdResult(int code, String msg) {
        if (host != null) {
            host.log("notifyShowADResult code = " + code + " msg = " + msg);
        }
        if (adCallback != null) {
            adCallback.onResult(code,msg);
        }
        adCallback = null;
    }

    /**
     * Keeps the callback across intermediate codes so one splash can report several events; only
     * 20004 ends it.
     */
    public void notifySplashAdResult(int code, String msg) {
        if (host != null) {
            host.log("notifyShowSplashADResult code = " + code + " msg = " + msg);
        }
        if(splashCallback != null){
            splashCallback.onResult(code,msg);
        }
        if(code == 20004){
            splashCallback = null;
        }
    }


    /**
     * Cancels the pending timeout for this id on every code, even ones that keep the callback. For
     * example, a 30001 stops the 20 s timeout, leaves the callback registered, and a later 0
     * delivers and removes it. An id with a null callback is simply dropped.
     */
    public void notifyBannerAdListener(String requestId,int code,String message){
        if(host != null){
            host.log("notifyShowBannerADListener code = "+code+" msg = "+message+" requestId = "+requestId);
        }
        if(bannerCallbacks == null){
            return;
        }
        if(timeoutTasks != null && timeoutTasks.containsKey(requestId)){
            if (host != null) {
                host.log("remove out time runnable "+requestId);
            }
            Runnable runnable = timeoutTasks.get(requestId);
            mainHandler.removeCallbacks(runnable);
        }
        if(bannerCallbacks.containsKey(requestId)){
            AdCallback callback = bannerCallbacks.get(requestId);
            if(callback != null){
                // code 30002 passes the request id instead of the message; 30001 and 30002 keep the callback registered
                callback.onResult(code,code == 30002? requestId:message);
                if(code != 30001 && code != 30002){
                    bannerCallbacks.remove(requestId);
                }
            } else {
                bannerCallbacks.remove(requestId);
            }
        }
    }

    /**
     * Error codes follow the failure point: -1 when host, context or package is missing, -2 when
     * the IPC call throws, and -3 when the provider returns null. On success only a log is
     * written; the config is not read from the result here.
     */
    public void requestInit() {
        if (host == null || host.getContext() == null || TextUtils.isEmpty(host.getPackageName())) {
            onAdInfoResult(-1, "\u5173\u952e\u4fe1\u606f\u7f3a\u5931","");
            return;
        }
        host.log("start request remote init");
        if (gameBinder == null) {
            gameBinder = new GameBinder();
        }
        Bundle requestBundle = new Bundle();
        requestBundle.putBinder("GameBinder", gameBinder);
        requestBundle.putString("PkgName", host.getPackageName());
        requestBundle.putLong("gameVersionCode", host.getGameVersionCode());
        requestBundle.putLong("sdkVersionCode", host.getSdkVersionCode());
        Bundle result;
        try {
            result = IpcClient.call(host.getContext(), "MmyBuyOutGameAdProvider", "requestADCfgInfo", requestBundle);
        } catch (Throwable e) {
            host.log("init exception " + Log.getStackTraceString(e));
            onAdInfoResult(-2, "\u521d\u59cb\u5316\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u8bbe\u5907\u662f\u5426\u5df2\u5b89\u88c5\u6700\u65b0\u7248\u6478\u6478\u9c7capp\u6216\u5c1d\u8bd5\u91cd\u542f\u6478\u6478\u9c7capp", "");
            return;
        }
        if (result == null) {
            host.log("init error can not find ipc ");
            onAdInfoResult(-3, "\u9700\u8981\u5347\u7ea7\u6478\u6478\u9c7capp", "");
            return;
        } else {
            host.log("request remote init success");
        }
    }


    /**
     * When host is null, host.getContext() throws inside the try; the catch absorbs it, and the
     * null check there skips logging. The method returns null whenever the call fails or yields no
     * Bundle.
     */
    public MmyAppInfo getAppInfo(){
        Bundle result = null;
        try {
            result = IpcClient.call(host.getContext(), "MmyBuyOutGameAdProvider", "requestAPPInfo", null);
        } catch (Throwable e) {
            if (host != null) {
                host.log("get v app info fail " + Log.getStackTraceString(e));
            }
        }
        if(result != null){
            return AppInfoUtils.fromBundle(result);
        }
        return null;
    }


    /**
     * Non-empty JSON always wins: it is stored as the config and reported as 0 whatever code was
     * passed. So (5, "x", "{…}") yields onResult(0, …), while (-2, msg, "") passes -2 through. The
     * callback then fires at most once per init.
     */
    public void onAdInfoResult(int code, String msg, String json) {
        if (host != null) {
            host.log("Get Ad info code = " + code + " msg = " + msg + " info = " + json);
        }
        if (TextUtils.isEmpty(json)) {
            if (initCallback != null) {
                // an empty config is a failure, so a success code 0 is reported as 2
                initCallback.onResult(code == 0 ? 2 : code, msg);
            }
        } else {
            this.gameAdInfo = json;
            if (initCallback != null) {
                initCallback.onResult(0, "SDK初始化成功");
            }
        }
        initCallback = null;
    }

    public HostContext getHost() {
        return host;
    }
}
