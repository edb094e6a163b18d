/*
 * Offers a static init hook that accepts a Context and does nothing with it.
 */
package com.zenbevio.ld;

import android.content.Context;

public class ExitHelper {

    public static void init(final Context context) {
    }

}
