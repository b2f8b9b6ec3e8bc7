/*
 * Shares a ShareInfo through the Facebook SDK, picking a path from its show mode and target. Link
 * mode opens a Facebook link dialog for the Facebook target; any other target gets a Messenger
 * generic template with a URL button. Image mode first loads the thumbnail with Glide, then shares
 * it as a Facebook photo. saveBitmapToDownloads writes a bitmap as a JPEG into public Downloads.
 */
package com.lanlaro.ct.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lanlaro.ct.AppContext;
import com.lanlaro.ct.R;
import com.lanlaro.ct.bean.ShareInfo;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareMessengerGenericTemplateContent;
import com.facebook.share.model.ShareMessengerGenericTemplateElement;
import com.facebook.share.model.ShareMessengerURLActionButton;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareUtils {
    /**
     * The bitmap is saved as a JPEG at quality 100, and any existing file with that name is
     * overwritten. The returned path is built whether or not the write succeeded, so it does not
     * prove the file exists.
     */
    public static String saveBitmapToDownloads(Bitmap bm, String filename) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), filename);
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    public static void share(final ShareInfo shareInfo, final Activity activity) {
        // A show value other than SHOW_LINK or SHOW_IMG shares nothing.
        switch (shareInfo.getShow()) {
            case ShareInfo.SHOW_LINK:
                FacebookDialogBase<ShareContent, Sharer.Result> shareDialog = new ShareDialog(activity);
                if (shareInfo.getTo() == ShareInfo.TYPE_SHARE_TO_FACEBOOK) {
                    // If the dialog cannot show link content, nothing happens and the user gets no
                    // message, unlike the Messenger branch.
                    if (ShareDialog.canShow(ShareLinkContent.class)) {
                        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                .setContentUrl(Uri.parse(shareInfo.getUrl()))
                                .setContentTitle(shareInfo.getTitle())
                                .setContentDescription(shareInfo.getDesc())
                                .setImageUrl(Uri.parse(shareInfo.getThumb()))
                                .build();
                        shareDialog.show(linkContent);
                    }
                } else {
                    // In the Messenger template, the title is used twice, as the button label and
                    // as the element title, while the description becomes the subtitle.
                    ShareMessengerURLActionButton button = new ShareMessengerURLActionButton.Builder()
                            .setTitle(shareInfo.getTitle())
                            .setUrl(Uri.parse(shareInfo.getUrl()))
                            .build();
                    ShareMessengerGenericTemplateElement element = new ShareMessengerGenericTemplateElement.Builder()
                            .setTitle(shareInfo.getTitle())
                            .setSubtitle(shareInfo.getDesc())
                            .setImageUrl(Uri.parse(shareInfo.getThumb()))
                            .setButton(button)
                            .build();
                    ShareMessengerGenericTemplateContent genericTemplateContent = new ShareMessengerGenericTemplateContent.Builder()
                            .setPageId("1")
                            .setGenericTemplateElement(element)
                            .build();
                    MessageDialog messageDialog = new MessageDialog(activity);
                    // canShow checks whether Messenger can present this template. If it cannot,
                    // the share_fail_install toast is shown instead.
                    if (messageDialog.canShow(genericTemplateContent)) {
                        MessageDialog.show(activity, genericTemplateContent);
                    } else {
                        Toast.makeText(activity, R.string.share_fail_install, Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case ShareInfo.SHOW_IMG:
                // The image loads with the application context, so the load is not tied to the
                // activity's lifecycle; the activity is used only when the dialog opens.
                Glide.with(AppContext.getInstance())
                .load(shareInfo.getThumb())
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                                // For any target other than Facebook, the image is downloaded but
                                // nothing is shared.
                                if (shareInfo.getTo() == ShareInfo.TYPE_SHARE_TO_FACEBOOK) {
                                    SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap)
                                            .build();
                                    SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo)
                                            .build();
                                    new ShareDialog(activity).show(content);
                                }
                            }
                        }
                );
                break;
        }
    }
}
