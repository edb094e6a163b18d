/*
 * Reads the app id and app key from the app's manifest meta-data, giving "" when either is missing
 * or the package lookup fails. It also turns a Bundle holding PackageName, VersionName and
 * VersionCode into an MmyAppInfo.
 */
package com.beltaren.buyout.chapterad.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.beltaren.buyout.chapterad.bean.MmyAppInfo;

public class AppInfoUtils {

    private static final String META_APP_ID = "CHAPTER_AD_APP_ID";
    private static final String META_APP_KEY = "CHAPTER_AD_APP_KEY";

    private static final String KEY_PACKAGE_NAME = "PackageName";
    private static final String KEY_VERSION_NAME = "VersionName";
    private static final String KEY_VERSION_CODE = "VersionCode";

    public static String getAppId(Context context) {
        return getMetaData(context, META_APP_ID);
    }

    public static String getAppKey(Context context) {
        return getMetaData(context, META_APP_KEY);
    }

    /** A value of the app's manifest {@code <meta-data>}, or "" where there is none. */
    private static String getMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // get and String.valueOf are used instead of getString because a numeric meta-data
            // value such as 12345 is stored as an Integer, for which getString would return null.
            if (info.metaData != null && info.metaData.get(name) != null) {
                return String.valueOf(info.metaData.get(name));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // not installed under this name: no meta-data
        }
        return "";
    }

    public static MmyAppInfo fromBundle(Bundle bundle) {
        // Missing keys give null names and a version code of 0, the Bundle defaults.
        return new MmyAppInfo(bundle.getString(KEY_PACKAGE_NAME),
                bundle.getString(KEY_VERSION_NAME),
                bundle.getInt(KEY_VERSION_CODE));
    }
}
