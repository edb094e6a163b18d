/*
 * An immutable holder of the host app's package name, version name and version code, built by
 * AppInfoUtils.fromBundle and read in the example through AdSdk.getAppInfo.
 */
package com.beltaren.buyout.chapterad.bean;

/**
 * The ad host app's package, version name and version code.
 */
public class MmyAppInfo {

    private final String packageName;
    private final String versionName;
    private final int versionCode;

    public MmyAppInfo(String packageName, String versionName, int versionCode) {
        this.packageName = packageName;
        this.versionName = versionName;
        this.versionCode = versionCode;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
