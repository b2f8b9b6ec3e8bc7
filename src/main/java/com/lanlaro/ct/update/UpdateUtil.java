/*
 * Checks whether a stored version record is newer than the running build and whether its package
 * is already downloaded, then hands that package to the system installer. newerVersion is the
 * shared gate for hasNewVersion, isUpdateReady and isMustUpdate; the last two also need the file
 * that getApkFile names in the cache's update folder.
 */
package com.lanlaro.ct.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.lanlaro.ct.AppContext;
import com.lanlaro.ct.helper.AppPrefs;
import com.lanlaro.ct.util.AppInfo;

import java.io.File;

/**
 * The newer version that CheckNewVersionService found (AppPrefs.getNewVersionInfo) and its
 * downloaded package.
 */
public class UpdateUtil {

    /** The stored version if it is newer than this one, else null. */
    private static NewVersionInfo newerVersion() {
        NewVersionInfo info = AppPrefs.getNewVersionInfo();
        // Strictly greater, so a record with the same code as the running build counts as no
        // update.
        return info != null && info.getCode() > AppInfo.getVersionCode() ? info : null;
    }

    public static boolean hasNewVersion() {
        return newerVersion() != null;
    }

    public static File getApkFile(NewVersionInfo info) {
        // Named only by version code, e.g. code 42 gives cache/update/42.apk.
        return new File(new File(AppContext.getInstance().getCacheDir(), "update"), info.getCode() + ".apk");
    }

    public static boolean isUpdateReady() {
        NewVersionInfo info = newerVersion();
        return info != null && getApkFile(info).exists();
    }

    public static boolean isMustUpdate() {
        NewVersionInfo info = newerVersion();
        // A forced update is reported only once its package is on disk.
        return info != null && info.getMust() == 1 && getApkFile(info).exists();
    }

    public static void installApk(Activity activity) {
        File apk = getApkFile(AppPrefs.getNewVersionInfo());
        // getUriForFile throws unless a provider with this authority is declared and covers the
        // file.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
