// Stand-in for Umeng share (not served by a registry here): sharing an image. With the platform's app installed the image is
// handed to it (ACTION_SEND); without it the callback gets error 2003.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private final Activity activity;
    private UMImage image;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        Throwable error = UMShareAPI.missingApp(activity, platform);
        Log.i("ShareAction", "share image to " + platform + (error == null ? "" : " failed: " + error.getMessage()));
        if (error != null) {
            callback.onError(platform, error);
            return;
        }
        callback.onStart(platform);
        String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), image.asBitmap(), platform.getName(), null);
        if (uri == null) {
            callback.onError(platform, new Throwable("The image could not be stored"));
            return;
        }
        activity.startActivity(new Intent(Intent.ACTION_SEND).setType("image/*").setPackage(UMShareAPI.appPackage(platform))
                .putExtra(Intent.EXTRA_STREAM, Uri.parse(uri)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        // Reports success as soon as the send screen opens, whether or not anything is shared,
        // unlike Umeng, which reports the result the platform returns.
        callback.onResult(platform);
    }
}
