package example;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.beltaren.buyout.chapterad.AdSdk;
import com.beltaren.buyout.chapterad.RewardAdParams;
import com.beltaren.buyout.chapterad.bean.MmyAppInfo;
import com.beltaren.buyout.chapterad.common.AdCallback;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import adhost.AdHostActivity;
import adhost.AdHostBannerReceiver;
import adhost.AdHostProvider;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays a game that uses each part of the SDK, with Robolectric as its Android host, and prints
 * what each job gave back.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Example.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private static AdCallback print(final String job) {
        return new AdCallback() {
            @Override
            public void onResult(int code, String msg) {
                System.out.println(job + ": " + code + " " + msg);
            }
        };
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void chapterAd() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        String pkg = game.getPackageName();

        // The ad host's part: its provider, its banner receiver and its version.
        Robolectric.setupContentProvider(AdHostProvider.class, AdHostProvider.AUTHORITY);
        game.getApplicationContext().registerReceiver(new AdHostBannerReceiver(),
                new IntentFilter(pkg + AdHostBannerReceiver.ACTION_SUFFIX));
        PackageInfo hostInfo = shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(pkg);
        hostInfo.versionName = "3.2.0";
        hostInfo.versionCode = 320;

        System.out.println("== chapter ad ==");
        AdSdk.initSdk(game, 12, (code, msg) -> System.out.println("init: " + code + " " + msg),
                (code, msg, config) -> System.out.println("config: " + code + " " + msg + " " + config));
        idle();
        System.out.println("initialized: " + AdSdk.isInitialized());

        AdSdk.showAd(game, new RewardAdParams(1, 2, "gold", 50, "Watch to earn 50 gold"), print("reward ad"));
        startHostActivity(game);

        AdSdk.showSplashAd(game, print("splash ad"));
        startHostActivity(game);

        final String[] bannerId = new String[1];
        AdSdk.showBannerAd(game, 2, (code, msg) -> {
            System.out.println("banner: " + code + " " + msg);
            bannerId[0] = msg;
        });
        idle();
        AdSdk.closeBannerAd(game, bannerId[0]);
        idle();

        AdSdk.preloadAd(game, 3);
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ChapterAdListener")) {
            System.out.println("preload: " + item.msg);
        }

        MmyAppInfo info = AdSdk.getAppInfo();
        System.out.println("app info: " + info.getPackageName() + " " + info.getVersionName() + " " + info.getVersionCode());
        System.out.println("app version code: " + AdSdk.getAppVersionCode());
    }

    /** The host starts the ad activity that the SDK's intent names. */
    private static void startHostActivity(Activity game) {
        Intent intent = shadowOf(game).getNextStartedActivity();
        Robolectric.buildActivity(AdHostActivity.class, intent).setup();
    }
}
