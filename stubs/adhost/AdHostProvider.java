/*
 * Stand-in for the ad host app's content provider: the app the game runs inside, which serves the
 * chapter ads. It answers the SDK's calls from what each call sent.
 */
package adhost;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.beltaren.buyout.chapterad.aidl.IChapterAd;

import org.json.JSONException;
import org.json.JSONObject;

public class AdHostProvider extends ContentProvider {

    public static final String AUTHORITY = "MmyBuyOutGameAdProvider";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        try {
            switch (method) {
                case "requestADCfgInfo":
                    return requestConfig(extras);
                case "preloadAd":
                    return preload(extras);
                case "requestAPPInfo":
                    return appInfo();
                default:
                    return null;
            }
        } catch (RemoteException | JSONException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private Bundle requestConfig(Bundle extras) throws RemoteException, JSONException {
        IChapterAd game = IChapterAd.Stub.asInterface(extras.getBinder("GameBinder"));
        String pkg = extras.getString("PkgName");
        if (TextUtils.isEmpty(pkg)) {
            game.notifyADData(-1, "PkgName missing", "");
        } else {
            JSONObject config = new JSONObject()
                    .put("pkgName", pkg)
                    .put("gameVersionCode", extras.getLong("gameVersionCode"))
                    .put("sdkVersionCode", extras.getLong("sdkVersionCode"));
            game.notifyADData(0, "config for " + pkg, config.toString());
        }
        return new Bundle();
    }

    private Bundle preload(Bundle extras) throws RemoteException {
        IChapterAd game = IChapterAd.Stub.asInterface(extras.getBinder("GameBinder"));
        boolean configured = !TextUtils.isEmpty(extras.getString("GameAdInfo"));
        game.notifyADResult(configured ? 0 : -1, "preloaded ad type " + extras.getInt("AdType")
                + " for " + extras.getString("PkgName"));
        return new Bundle();
    }

    private Bundle appInfo() throws PackageManager.NameNotFoundException {
        PackageInfo info = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
        Bundle bundle = new Bundle();
        bundle.putString("PackageName", info.packageName);
        bundle.putString("VersionName", info.versionName);
        bundle.putInt("VersionCode", info.versionCode);
        return bundle;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
