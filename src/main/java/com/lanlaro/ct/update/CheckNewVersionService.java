/*
 * Started with a command and never bound. It first goes foreground on newer Android, then returns
 * at once if a check is not due. Otherwise it fetches the version info, saves it along with the
 * check time, and, if needed, downloads the package on a worker thread. Each path ends in
 * stopSelf.
 */
package com.lanlaro.ct.update;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.lanlaro.ct.R;
import com.lanlaro.ct.api.ApiRequests;
import com.lanlaro.ct.callback.RequestListener;
import com.lanlaro.ct.helper.AppPrefs;
import com.lanlaro.ct.util.DebugLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the server for the newest version (at most once a day), stores it, and downloads its package
 * so that UpdateUtil can offer or force the update.
 */
public class CheckNewVersionService extends Service {
    private static final String TAG = "CheckNewVersion";
    /**
     * Also used as the channel name shown in system settings.
     */
    private static final String CHANNEL_ID = "update";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // On Android O and later, a service started in the background must call startForeground
        // soon, so a low-importance channel and notification are set up before anything else.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Creating a channel whose id already exists does not add a second one, so this can
            // run on every start.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_LOW));
            startForeground(2, new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_small_icon)
                    .setContentTitle(getString(R.string.app_name))
                    .build());
        }
        // The daily limit is enforced here: the service stops before any request is made.
        if (!AppPrefs.shouldCheckNewVersion()) {
            stopSelf();
            return START_NOT_STICKY;
        }
        ApiRequests.checkUpdate(new RequestListener() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                // Gson returns null for null data, and the lines below would then fail on info.
                final NewVersionInfo info = new Gson().fromJson(data, NewVersionInfo.class);
                AppPrefs.saveNewVersionInfo(info);
                // The time is saved only on success, so a failed request is retried on the next
                // start.
                AppPrefs.saveLastCheckNewVersionTime();
                if (UpdateUtil.hasNewVersion() && !UpdateUtil.isUpdateReady()) {
                    // download does blocking I/O through execute(), so it runs off the main
                    // thread, and stopSelf follows it in the same thread so the service lives
                    // until the file is written.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            download(info);
                            stopSelf();
                        }
                    }).start();
                } else {
                    stopSelf();
                }
            }

            @Override
            public void onError(int code, String message) {
                stopSelf();
            }
        });
        // If the system kills the service, it is not recreated; the next start checks again.
        return START_NOT_STICKY;
    }

    private void download(NewVersionInfo info) {
        File apk = UpdateUtil.getApkFile(info);
        // Bytes go to a .part file and are renamed to the apk path only after the copy finishes,
        // so the apk path never holds a half-written file; FileOutputStream overwrites a .part
        // left by an earlier attempt.
        File part = new File(apk.getPath() + ".part");
        apk.getParentFile().mkdirs();
        // try-with-resources closes the response, and with it the body stream, on every path.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(info.getUrl()).build()).execute()) {
            // A non-2xx reply writes nothing and leaves any earlier file untouched.
            if (!response.isSuccessful()) {
                return;
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            part.renameTo(apk);
        } catch (IOException e) {
            DebugLog.logWarning(TAG, e.getMessage());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }
}
