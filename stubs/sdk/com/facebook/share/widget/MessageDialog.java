// Stand-in for the Facebook Android SDK (not served by a registry here): the Messenger dialog (Messenger app: com.facebook.orca).
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareMessengerGenericTemplateContent;
import com.facebook.share.model.ShareMessengerGenericTemplateElement;

public class MessageDialog extends FacebookDialogBase<ShareContent, Sharer.Result> {
    public MessageDialog(Activity activity) {
        super(activity, "com.facebook.orca");
    }

    public static void show(Activity activity, ShareContent content) {
        new MessageDialog(activity).show(content);
    }

    @Override
    protected Intent createIntent(ShareContent content) {
        // Only generic-template content gets an intent in this stub, and link content gets none,
        // unlike the SDK's MessageDialog, which also shares links.
        if (!(content instanceof ShareMessengerGenericTemplateContent)) {
            return null;
        }
        ShareMessengerGenericTemplateElement element = ((ShareMessengerGenericTemplateContent) content).getGenericTemplateElement();
        String url = element.getButton() == null ? "" : "\n" + element.getButton().getUrl();
        return new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, element.getTitle())
                .putExtra(Intent.EXTRA_TEXT, element.getSubtitle() + url);
    }
}
