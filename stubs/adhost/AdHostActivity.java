/*
 * Stand-in for the ad host app's two ad activities (reward ad and splash ad): instead of showing an
 * ad it reports, through the game's binder, the result the extras it was started with call for.
 */
package adhost;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;

import com.beltaren.buyout.chapterad.aidl.IChapterAd;

public class AdHostActivity extends Activity {

    public static final String ACTION_REWARD_AD = "momoyu.intent.ad.MmyAdActivity";
    public static final String ACTION_SPLASH_AD = "momoyu.intent.ad.MmySplashAdActivity";
    public static final int REWARD_GRANTED = 10001;
    public static final int NO_REWARD = 10002;
    public static final int SPLASH_SHOWN = 20001;
    public static final int SPLASH_CLOSED = 20004;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        IChapterAd game = IChapterAd.Stub.asInterface(extras.getBinder("GameBinder"));
        try {
            if (ACTION_SPLASH_AD.equals(getIntent().getAction())) {
                game.notifyADResult(SPLASH_SHOWN, "splash ad " + extras.getInt("AdType") + " shown for " + extras.getString("PkgName"));
                game.notifyADResult(SPLASH_CLOSED, "splash ad closed");
            } else {
                int amount = extras.getInt("RewardAmount");
                if (amount > 0) {
                    game.notifyADResult(REWARD_GRANTED, "reward " + amount + " x " + extras.getString("RewardName"));
                } else {
                    game.notifyADResult(NO_REWARD, "no reward for " + extras.getString("RewardName"));
                }
            }
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
        finish();
    }
}
