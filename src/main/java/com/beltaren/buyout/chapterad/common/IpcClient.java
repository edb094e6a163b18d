package com.beltaren.buyout.chapterad.common;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/**
 * Calls a method of the ad host's content provider.
 */
public class IpcClient {

    /** The provider's answer, or null where no provider answers. */
    public static Bundle call(Context context, String authority, String method, Bundle extras) {
        // The Uri carries only the authority; the method and extras choose what the provider does.
        return context.getContentResolver().call(Uri.parse("content://" + authority), method, null, extras);
    }
}
