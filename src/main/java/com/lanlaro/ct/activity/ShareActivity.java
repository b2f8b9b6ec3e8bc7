/*
 * Shows an invite poster and lets the user share it or the invite link through Facebook, Messenger
 * or the system share sheet. onCreate binds the views and wires the clicks, then starts
 * loadPoster. The poster reply fills posterImageUrl, inviteShareInfo and shareBitmap, and every
 * share path reads inviteShareInfo, so the share row only becomes visible once that reply has
 * parsed. inviteShareInfo.getType() decides whether an image or a link is shared. While the screen
 * is resumed it also listens to WSManager and opens a queue dialog for "userWait" messages.
 */
package com.lanlaro.ct.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lanlaro.ct.AppContext;
import com.lanlaro.ct.R;
import com.lanlaro.ct.api.ApiRequests;
import com.lanlaro.ct.base.BaseActivity;
import com.lanlaro.ct.bean.InviteShareInfo;
import com.lanlaro.ct.bean.QueueOkInfo;
import com.lanlaro.ct.callback.RequestListener;
import com.lanlaro.ct.data.SessionManager;
import com.lanlaro.ct.fragment.QueueDialogFragment;
import com.lanlaro.ct.network.websocket.WSManager;
import com.lanlaro.ct.util.DebugLog;
import com.lanlaro.ct.util.NetworkUtils;
import com.lanlaro.ct.util.ShareUtils;
import com.facebook.CallbackManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareMessengerGenericTemplateContent;
import com.facebook.share.model.ShareMessengerGenericTemplateElement;
import com.facebook.share.model.ShareMessengerURLActionButton;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * Acts as the single click listener for the share rows, the retry layout and the toolbar
 * navigation icon, which onClick tells apart by view id. It is also the WSManager message
 * callback, registered only between onResume and onPause.
 */
public class ShareActivity extends BaseActivity implements WSManager.MessageCallback, View.OnClickListener {
    private static final String TAG = ShareActivity.class.getSimpleName();

    /**
     * Values passed to shareByType; any value other than SHARE_TYPE_FACEBOOK takes the Messenger
     * branch there.
     */
    private static final int SHARE_TYPE_MESSENGER = 0x00;
    private static final int SHARE_TYPE_FACEBOOK = 0x01;



    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.share_img)
    ImageView mShare;
    @BindView(R.id.network_exception_layout)
    RelativeLayout mNetworkException;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.share_layout)
    LinearLayout mShareLayout;
    @BindView(R.id.share_to_facebook)
    LinearLayout mShareToFb;
    @BindView(R.id.share_to_fbmessager)
    LinearLayout mShareToFbMessager;
    @BindView(R.id.share_to_twitter)
    LinearLayout mShareToTwitter;
    @BindView(R.id.share_system)
    LinearLayout mShareSystem;
    /**
     * Built from the "invite" part of the poster reply, with the session token added to its URL.
     * It stays null until a poster load parses. shareSystem and shareByType read it without a
     * check, so they expect a poster to have loaded.
     */
    private InviteShareInfo inviteShareInfo;
    /**
     * Bitmap of the poster image, set when the second Glide load in loadPoster finishes;
     * shareToPlatform shares it.
     */
    Bitmap shareBitmap;

    /**
     * Created in initShareDialogs, and onActivityResult passes every result to it.
     */
    CallbackManager callbackManager;
    ShareDialog shareDialog;
    /**
     * Only its canShow check is used; the Messenger share itself goes through the static
     * MessageDialog.show.
     */
    MessageDialog messageDialog;
    /**
     * Raw data from the last getPoster reply; an empty value leads to the offline check instead of
     * parsing.
     */
    private String posterJson;
    private String posterImageUrl;

    /**
     * Outcome callback for the Umeng ShareAction in shareToPlatform. The waiting dialog is shown
     * at start, and every end state dismisses it before its toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            showWaitingDialog();
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            dismissWaitingDialog();
            Toast.makeText(ShareActivity.this, R.string.share_success, Toast.LENGTH_LONG).show();


            // A "share" analytics event is logged only for Facebook and Messenger results, matched
            // by platform name ignoring case; other platforms only get the success toast.
            if (share_media.getName().equalsIgnoreCase(SHARE_MEDIA.FACEBOOK.getName())) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "Facebook");
                bundle.putString("userId", SessionManager.getInstance().getUserInfo().id);
                FirebaseAnalytics.getInstance(AppContext.getInstance()).logEvent("share", bundle);
            } else if (share_media.getName().equalsIgnoreCase(SHARE_MEDIA.FACEBOOK_MESSAGER.getName())) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "Messenger");
                bundle.putString("userId", SessionManager.getInstance().getUserInfo().id);
                FirebaseAnalytics.getInstance(AppContext.getInstance()).logEvent("share", bundle);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            dismissWaitingDialog();
            // An error message containing "2003" gets the share_fail_install string; any other
            // error is shown as its raw message.
            if (throwable.getMessage().contains("2003")) {
                Toast.makeText(ShareActivity.this, R.string.share_fail_install, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(ShareActivity.this, throwable.getMessage(), Toast.LENGTH_LONG).show();
            }

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            dismissWaitingDialog();
            Toast.makeText(ShareActivity.this, R.string.share_cancel, Toast.LENGTH_LONG).show();
        }
    };

    /**
     * ButterKnife.bind must fill the view fields before initViews and loadPoster touch them.
     * callbackManager exists by the time onCreate returns, before any activity result can arrive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ButterKnife.bind(this);
        initViews();
        loadPoster();
        initShareDialogs();
    }

    /**
     * Removing the listener here pairs with registerSocketListener in onResume, so queue dialogs
     * only appear while this screen is in front.
     */
    @Override
    protected void onPause() {
        WSManager.getInstance().removeListener(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerSocketListener();
    }

    /**
     * Every result, whatever its request code, is handed on to callbackManager.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fetches the poster and fills the share state. It is called from onCreate, from the retry
     * layout and from pull-to-refresh, so each call overwrites the values from the one before. A
     * failed request reaches the empty onError and changes nothing on screen.
     */
    private void loadPoster() {
        ApiRequests.getPoster(new RequestListener() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                // The reply may arrive after the user has left the screen; in that case the views
                // are not touched.
                if (isDestroyed() || isFinishing()) {
                    return;
                }

                posterJson = data;
                DebugLog.logWarning(TAG, "getPoster--->" + posterJson);
                // Empty data with neither Wi-Fi nor mobile connected shows the retry layout. Empty
                // data while a network is connected leaves the screen as it is.
                if (TextUtils.isEmpty(posterJson)) {
                    if (!NetworkUtils.isWifiConnected() && !NetworkUtils.isMobileConnected()) {
                        mNetworkException.setVisibility(View.VISIBLE);
                    }

                } else {
                    try {
                        // Expects an object with an "img" field holding the poster image URL and
                        // an "invite" field. The "invite" value is read as a string and handed to
                        // Gson to build InviteShareInfo.
                        JSONObject jsonObject = new JSONObject(posterJson);
                        posterImageUrl = jsonObject.getString("img");
                        String inviteJson = jsonObject.getString("invite");
                        inviteShareInfo = new Gson().fromJson(inviteJson, InviteShareInfo.class);
                        // The share row is shown only after parsing and token appending succeed;
                        // after a JSONException its visibility stays unchanged.
                        inviteShareInfo.setUrl(appendTokenToUrl(inviteShareInfo.getUrl()));
                        mShareLayout.setVisibility(View.VISIBLE);
                    } catch (JSONException e) {
                        // Malformed poster data is ignored
                    }
                    // The same URL is loaded twice. The first load fills the on-screen ImageView;
                    // the second keeps a Bitmap for sharing and stops the refresh spinner.
                    Glide.with(getApplicationContext()).load(posterImageUrl)
                            .into(mShare);
                    Glide.with(getApplicationContext()).load(posterImageUrl).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                            shareBitmap = ((BitmapDrawable) drawable).getBitmap();
                            mRefreshLayout.setRefreshing(false);
                        }
                    });
                }
            }

            @Override
            public void onError(int code, String error) {

            }
        });
    }

    /**
     * The toolbar navigation icon has no case of its own; it and any other view fall to default,
     * which closes the screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.network_exception_layout:
                // The retry layout hides itself before reloading; loadPoster shows it again if the
                // data is still empty while offline.
                mNetworkException.setVisibility(View.GONE);
                loadPoster();
                break;
            case R.id.share_system:
                shareSystem();
                break;
            case R.id.share_to_facebook:
                shareByType(SHARE_TYPE_FACEBOOK);
                break;
            case R.id.share_to_fbmessager:
                shareByType(SHARE_TYPE_MESSENGER);
                break;
            case R.id.share_to_twitter:
                // Twitter sharing is disabled
                break;
            default:
                this.finish();
        }
    }

    /**
     * Both dialogs are bound to this activity. shareDialog serves link shares, while image shares
     * in shareByType create a new ShareDialog each time.
     */
    private void initShareDialogs() {
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        messageDialog = new MessageDialog(this);
    }

    /**
     * Routes every click target to onClick and creates the waiting dialog that umShareListener
     * shows and dismisses.
     */
    private void initViews() {
        mToolbar.setTitle(R.string.invite_title);
        mToolbar.setNavigationOnClickListener(this);
        mNetworkException.setOnClickListener(this);
        mShareToFb.setOnClickListener(this);
        mShareToFbMessager.setOnClickListener(this);
        mShareToTwitter.setOnClickListener(this);
        mShareSystem.setOnClickListener(this);

        createWaitingDialog();
        // Pull-to-refresh reloads the poster. The spinner is turned off only when the poster
        // bitmap finishes loading.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPoster();
            }
        });

    }

    private void registerSocketListener() {
        WSManager.getInstance().addListener(this);
    }

    /**
     * Adds the session token as a "t" parameter when the user is logged in and the URL has no "t="
     * yet. For example, "/invite" becomes "/invite?t=TOK" and "/invite?a=1" becomes
     * "/invite?a=1&t=TOK".
     */
    private String appendTokenToUrl(String url) {
        if (SessionManager.getInstance().isLoggedIn() && !url.contains("t=")) {
            if (url.contains("?")) {
                url = url + "&t=" + SessionManager.getInstance().getToken();
            } else {
                url = url + "?t=" + SessionManager.getInstance().getToken();
            }
            return url;
        } else {
            // Logged out, or with a token already in it, the link is shared as it is.
            return url;
        }
    }

    /**
     * Adds the dialog under the tag "queue" only if none is already attached, so repeated userWait
     * messages never stack dialogs. commitAllowingStateLoss lets the add go through even after
     * state has been saved.
     */
    private void showQueueDialog(QueueOkInfo queueOkInfo) {
        QueueDialogFragment dialogFragment = QueueDialogFragment.newInstance(queueOkInfo);
        dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        if (getSupportFragmentManager().findFragmentByTag("queue") == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(dialogFragment, "queue").commitAllowingStateLoss();
        }
    }

    /**
     * Shares shareBitmap as an image through Umeng, with the small app icon as thumbnail, and
     * umShareListener reports the outcome. It relies on the poster bitmap having loaded.
     */
    public void shareToPlatform(SHARE_MEDIA share_media) {

        UMImage image = new UMImage(this, shareBitmap);
        image.setThumb(new UMImage(this, R.mipmap.ic_small_icon));
        new ShareAction(this).withMedia(image)
                .setPlatform(share_media).setCallback(umShareListener).share();
    }

    /**
     * For type 1, the invite image is downloaded and saved as a .jpg named after the current
     * millisecond time. It is then offered to the system chooser as a content URI with read access
     * granted. Any other type shares the tokened invite URL as plain text.
     */
    public void shareSystem() {
        if (inviteShareInfo.getType() == 1) {
            //图片类型
            Glide.with(getApplicationContext()).load(inviteShareInfo.getImg()).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    String file_url = ShareUtils.saveBitmapToDownloads(bitmap, System.currentTimeMillis() + ".jpg");
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/jpeg");
                    // The saved poster goes out through the app's FileProvider as a content URI.
                    Uri uri = FileProvider.getUriForFile(ShareActivity.this, "com.lanlaro.ct.fileprovider", new File(file_url));
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    // Without this flag, the receiving app could not open the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(intent, "分享"));
                }
            });
        } else {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, inviteShareInfo.getUrl());
            startActivity(Intent.createChooser(intent, "分享"));
        }


    }

    /**
     * For a type 1 invite, the invite image is loaded and only SHARE_TYPE_FACEBOOK leads to a
     * dialog, a photo share of that bitmap. For other invites, Messenger gets a generic template
     * card whose button opens the tokened URL, and Facebook gets a link share with the title,
     * description and image.
     */
    public void shareByType(final int type) {
        if (inviteShareInfo.getType() == 1) {
            //图片类型
            Glide.with(getApplicationContext()).load(inviteShareInfo.getImg()).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    if (type == SHARE_TYPE_FACEBOOK) {
                        //facebook分享--图片
                        SharePhoto photo = new SharePhoto.Builder()
                                .setBitmap(bitmap)
                                .build();

                        SharePhotoContent content = new SharePhotoContent.Builder()
                                .addPhoto(photo)
                                .build();

                        // A new ShareDialog is created for each image share; the shareDialog field
                        // is not used here.
                        new ShareDialog(ShareActivity.this).show(content);
                    }
                }
            });

        } else {
            //文本分享
            if (type != SHARE_TYPE_FACEBOOK) {
                //messenger
                ShareMessengerURLActionButton action = new ShareMessengerURLActionButton.Builder()
                        .setTitle(inviteShareInfo.getTitle())
                        .setUrl(Uri.parse(inviteShareInfo.getUrl()))
                        .build();

                ShareMessengerGenericTemplateElement element = new ShareMessengerGenericTemplateElement.Builder()
                        .setTitle(inviteShareInfo.getTitle())
                        .setSubtitle(inviteShareInfo.getDescribe())
                        .setImageUrl(Uri.parse(inviteShareInfo.getImg()))
                        .setButton(action)
                        .build();

                ShareMessengerGenericTemplateContent content = new ShareMessengerGenericTemplateContent.Builder()
                        .setPageId("1")//此处放任意非空
                        .setGenericTemplateElement(element)
                        .build();

                // When Messenger cannot show the template, the install-prompt toast appears
                // instead.
                if (messageDialog.canShow(content)) {
                    MessageDialog.show(this, content);
                } else {
                    Toast.makeText(this, R.string.share_fail_install, Toast.LENGTH_LONG).show();
                }

            } else { //facebook
                // If link content cannot be shown, the tap has no visible effect.
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    ShareLinkContent linkContent = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(inviteShareInfo.getUrl()))
                            .setContentTitle(inviteShareInfo.getTitle())
                            .setContentDescription(inviteShareInfo.getDescribe())
                            .setImageUrl(Uri.parse(inviteShareInfo.getImg()))
                            .build();
                    shareDialog.show(linkContent);
                }
            }
        }


    }

    /**
     * Type -1 is only logged. For type 0, the data is JSON whose "action" field picks the
     * handling: only "userWait" is acted on, and the same data is parsed as QueueOkInfo. All other
     * types and actions are ignored.
     */
    @Override
    public void onSocketMessage(int type, String data) {
        DebugLog.logError(TAG, "type:" + type + "data:" + data);
        switch (type) {
            case -1:
                DebugLog.logError(TAG, "WebSocket exception");
                break;
            case 0:
                //正常消息
                JsonElement element = new JsonParser().parse(data);
                String action = element.getAsJsonObject().get("action").getAsString();
                switch (action) {
                    case "userWait":
                        QueueOkInfo queueOkInfo = new Gson().fromJson(data, QueueOkInfo.class);
                        showQueueDialog(queueOkInfo);
                        break;

                }
                break;
        }
    }


}
