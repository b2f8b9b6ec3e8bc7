// Stand-in for the Facebook Android SDK (not served by a registry here): the share dialog (Facebook app: com.facebook.katana). Photos go
// to the app through the FacebookContentProvider subclass that the app's manifest declares.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.facebook.FacebookContentProvider;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class ShareDialog extends FacebookDialogBase<ShareContent, Sharer.Result> {
    private static final String FACEBOOK_APP = "com.facebook.katana";

    public ShareDialog(Activity activity) {
        super(activity, FACEBOOK_APP);
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        // The stub ignores contentType and is true only when the Facebook app is installed; the
        // SDK also weighs the content type and can fall back to a web dialog.
        return isInstalled(FACEBOOK_APP);
    }

    @Override
    protected Intent createIntent(ShareContent content) {
        if (content instanceof ShareLinkContent) {
            ShareLinkContent link = (ShareLinkContent) content;
            return new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, link.getContentTitle())
                    .putExtra(Intent.EXTRA_TEXT, link.getContentUrl() + "\n" + link.getContentDescription());
        }
        if (!(content instanceof SharePhotoContent)) {
            return null;
        }
        try {
            String authority = null;
            ProviderInfo[] providers = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (int i = 0; providers != null && i < providers.length; i++) {
                if (FacebookContentProvider.class.isAssignableFrom(Class.forName(providers[i].name))) {
                    authority = providers[i].authority;
                }
            }
            if (authority == null) {
                Log.w("FacebookDialog", "No FacebookContentProvider in the manifest");
                return null;
            }
            File dir = new File(activity.getCacheDir(), "facebook_share");
            dir.mkdirs();
            ArrayList<Uri> uris = new ArrayList<>();
            for (SharePhoto photo : ((SharePhotoContent) content).getPhotos()) {
                String name = "photo_" + System.nanoTime() + ".jpg";
                try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                    photo.getBitmap().compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                uris.add(Uri.parse("content://" + authority + "/" + name));
            }
            return new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/jpeg")
                    .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (Exception e) {
            Log.w("FacebookDialog", "Photo share failed", e);
            return null;
        }
    }
}
