/*
 * Stand-in for the ad host app's banner receiver: instead of showing or closing a banner it answers
 * on the game's call-back action with the request id and the result of the event it was sent.
 */
package adhost;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AdHostBannerReceiver extends BroadcastReceiver {

    public static final String ACTION_SUFFIX = ".momoyu.intent.ad.banner.receiver";
    public static final String CALLBACK_ACTION_SUFFIX = ".momoyu.intent.ad.banner.callBackReceiver";
    public static final int BANNER_SHOWN = 30002;
    public static final int BANNER_CLOSED = 30003;

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean show = "showBanner".equals(intent.getStringExtra("EventName"));
        Intent answer = new Intent(intent.getStringExtra("PkgName") + CALLBACK_ACTION_SUFFIX);
        answer.putExtra("RequestId", intent.getStringExtra("RequestId"));
        answer.putExtra("Code", show ? BANNER_SHOWN : BANNER_CLOSED);
        answer.putExtra("Msg", show ? "banner shown at " + intent.getIntExtra("Location", 0) : "banner closed");
        context.sendBroadcast(answer);
    }
}
