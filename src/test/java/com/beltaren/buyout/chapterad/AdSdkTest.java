/*
 * Robolectric tests of the ad SDK against an ad host made of a content provider, an activity and a
 * banner broadcast receiver. Each test records every callback as a "code message" string in one
 * list and asserts its exact contents. Helpers install the host's parts where the SDK needs them:
 * the provider before initSdk, the banner receiver before showBannerAd, and the host activity
 * after a show call has started it. Main-looper idling decides when posted callbacks and the
 * banner timeout run.
 */
package com.beltaren.buyout.chapterad;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.beltaren.buyout.chapterad.common.AdCallback;
import com.beltaren.buyout.chapterad.listener.GameBinder;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import adhost.AdHostActivity;
import adhost.AdHostBannerReceiver;
import adhost.AdHostProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {

    private Activity game;
    /**
     * JUnit builds a new test instance per method, so each test starts with an empty list.
     */
    private final List<String> results = new ArrayList<>();
    /**
     * Records each result as code, a space, then message, so asserts compare whole strings such as
     * "-3 ...".
     */
    private final AdCallback record = (code, msg) -> results.add(code + " " + msg);

    @Before
    public void setUp() throws Exception {
        // AdManager is a process-wide singleton: forget the config and the receiver of the last test.
        reset("gameAdInfo", "");
        reset("bannerReceiver", null);
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Writes a private AdManager field by reflection; renaming either field in AdManager makes
     * every setUp fail with NoSuchFieldException.
     */
    private static void reset(String field, Object value) throws Exception {
        Field f = AdManager.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(AdManager.getInstance(), value);
    }

    private static void idle() {
        // Runs the main-looper tasks due now, so posted callbacks land before the asserts; delayed
        // ones, such as the banner timeout, still wait.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Installs the ad host's provider and inits the SDK against it. */
    private void initWithHost() {
        // The provider must be registered under its authority before initSdk, or init fails with
        // -3, as in initWithoutHostFailsWithMinus3.
        Robolectric.setupContentProvider(AdHostProvider.class, AdHostProvider.AUTHORITY);
        AdSdk.initSdk(game, 12, record::onResult, (code, msg, config) -> results.add("config " + code + " " + config));
        idle();
        // Drops the config and init results, so the list holds only what the test's ad call
        // produces.
        results.clear();
    }

    private void installBannerHost() {
        // Registers the banner host for the package name plus the suffix; without it, as in
        // bannerTimesOutAfterTwentySeconds, no answer comes and the request ends with -3.
        game.getApplicationContext().registerReceiver(new AdHostBannerReceiver(),
                new IntentFilter(game.getPackageName() + AdHostBannerReceiver.ACTION_SUFFIX));
    }

    private void startHostActivity() {
        // Robolectric only records started activities, so the host runs, and reports, only once it
        // is built from the intent the SDK started.
        Intent intent = shadowOf(game).getNextStartedActivity();
        Robolectric.buildActivity(AdHostActivity.class, intent).setup();
    }

    @Test
    public void initDeliversConfigAndInitializes() throws Exception {
        Robolectric.setupContentProvider(AdHostProvider.class, AdHostProvider.AUTHORITY);
        AdSdk.initSdk(game, 12, record::onResult, (code, msg, config) -> results.add("config " + code + " " + config));
        idle();

        // Two results in order: the config with code 0, then the init callback with code 0.
        assertEquals(2, results.size());
        String config = results.get(0);
        assertTrue(config, config.startsWith("config 0 "));
        JSONObject json = new JSONObject(config.substring("config 0 ".length()));
        assertEquals(game.getPackageName(), json.getString("pkgName"));
        assertEquals(12, json.getInt("gameVersionCode"));
        assertEquals(1, json.getInt("sdkVersionCode"));
        assertTrue(results.get(1), results.get(1).startsWith("0 "));
        assertTrue(AdSdk.isInitialized());
    }

    @Test
    public void rewardAdReportsTheHostsResult() {
        initWithHost();
        assertTrue(AdSdk.showAd(game, new RewardAdParams(1, 2, "gold", 50, "tip"), record));
        startHostActivity();
        // Reward params of 50 and "gold" come back from the host as "reward 50 x gold" under
        // REWARD_GRANTED.
        assertEquals(Arrays.asList(AdHostActivity.REWARD_GRANTED + " reward 50 x gold"), results);
    }

    @Test
    public void splashAdReportsShownThenClosed() {
        initWithHost();
        assertTrue(AdSdk.showSplashAd(game, record));
        startHostActivity();
        assertEquals(2, results.size());
        assertTrue(results.get(0).startsWith(AdHostActivity.SPLASH_SHOWN + " splash ad 5 shown"));
        assertEquals(20004 + " splash ad closed", results.get(1));
    }

    @Test
    public void bannerShowsWithItsRequestIdThenCloses() {
        initWithHost();
        installBannerHost();
        final List<String> ids = new ArrayList<>();
        AdSdk.showBannerAd(game, 2, (code, msg) -> {
            results.add(String.valueOf(code));
            ids.add(msg);
        });
        idle();
        // Showing reports 30002 with the banner's request id as the message; closeBannerAd needs
        // that id.
        assertEquals(Arrays.asList("30002"), results);
        String requestId = ids.get(0);
        assertEquals(36, requestId.length());

        assertTrue(AdSdk.closeBannerAd(game, requestId));
        idle();
        assertEquals(Arrays.asList("30002", String.valueOf(AdHostBannerReceiver.BANNER_CLOSED)), results);
        // answered in time: the timeout is gone, and a closed banner's callback is dropped
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        AdManager.getInstance().notifyBannerAdListener(requestId, 30001, "late");
        assertEquals(2, results.size());
    }

    @Test
    public void bannerTimesOutAfterTwentySeconds() {
        initWithHost();
        AdSdk.showBannerAd(game, 2, record);
        ShadowLooper.idleMainLooper(19999, TimeUnit.MILLISECONDS);
        assertTrue(results.isEmpty());
        // At 19999 ms the timer has not fired; one more millisecond reaches 20 s and gives a
        // single -3.
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(1, results.size());
        assertTrue(results.get(0), results.get(0).startsWith("-3 "));
    }

    @Test
    public void preloadReachesTheHost() {
        initWithHost();
        AdSdk.preloadAd(game, 3);
        // Asserted with no idle(): the host receives the preload during the call itself.
        assertEquals("notifyADResult 0 preloaded ad type 3 for " + game.getPackageName(),
                ShadowLog.getLogsForTag("ChapterAdListener").get(0).msg);
    }

    @Test
    public void appInfoComesFromTheHost() {
        PackageInfo hostInfo = shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName());
        hostInfo.versionName = "3.2.0";
        hostInfo.versionCode = 320;
        initWithHost();
        // The version values set on the package info before init come back from the SDK.
        assertEquals("3.2.0", AdSdk.getAppInfo().getVersionName());
        assertEquals(320, AdSdk.getAppVersionCode());
    }

    @Test
    public void initWithoutHostFailsWithMinus3() {
        AdSdk.initSdk(game, 12, record::onResult, null);
        idle();
        assertEquals(1, results.size());
        assertTrue(results.get(0), results.get(0).startsWith("-3 "));
        assertFalse(AdSdk.isInitialized());
        assertEquals(0, AdSdk.getAppVersionCode());
    }

    @Test
    public void initWithoutCallbackStillSetsInitialized() {
        AdSdk.initSdk(game, 12, null, null);
        idle();
        assertFalse(AdSdk.isInitialized());
        Robolectric.setupContentProvider(AdHostProvider.class, AdHostProvider.AUTHORITY);
        // Null callbacks do not stop init: once the provider exists, isInitialized turns true.
        AdSdk.initSdk(game, 12, null, null);
        idle();
        assertTrue(AdSdk.isInitialized());
    }

    @Test
    public void emptyConfigIsReportedAsTwo() throws Exception {
        AdManager.getInstance().setInitCallback(record::onResult);
        // Feeds the binder code 0 with an empty config; the SDK reports code 2 with the binder's
        // message.
        new GameBinder().notifyADData(0, "no config", "");
        assertEquals(Arrays.asList("2 no config"), results);
    }

    @Test
    public void adsAreRefusedWithoutArgumentsPackageOrConfig() {
        assertFalse(AdSdk.showAd(null, new RewardAdParams(1, 1, "gold", 1, ""), record));
        assertTrue(results.get(0).startsWith("402 "));

        // no provider: init fails and there is no config
        AdSdk.initSdk(game, 12, null, null);
        assertFalse(AdSdk.showAd(game, new RewardAdParams(1, 1, "gold", 1, ""), record));
        assertTrue(results.get(1).startsWith("400 "));
        assertFalse(AdSdk.showSplashAd(game, record));
        assertTrue(results.get(2).startsWith("400 "));
        // The splash refusal is followed by a 20004 close with an empty message.
        assertEquals("20004 ", results.get(3));
        assertFalse(AdSdk.showBannerAd(game, 1, record));
        assertTrue(results.get(4).startsWith("400 "));

        // An empty package name makes init report -1, and a later showAd is refused with 401.
        AdManager.getInstance().init(new HostContext.HostBuilder().setContext(game).setPackageName("").build(), record::onResult);
        assertTrue(results.get(5).startsWith("-1 "));
        assertFalse(AdSdk.showAd(game, new RewardAdParams(1, 1, "gold", 1, ""), record));
        assertTrue(results.get(6).startsWith("401 "));
        // Seven results: one per refusal, the splash close, and the failed init; the provider-less
        // initSdk adds none, since its callback is null.
        assertEquals(7, results.size());
    }
}
