/*
 * Builds and posts the app's system notifications and shows short in-app banners. notifyByType
 * routes push messages to showPushNotification and the app case to buildAppNotification. Each is
 * posted under a fixed id, so a new push replaces the last push and a new app notification
 * replaces the last app one. Push and app notifications share one custom layout, and from Android
 * O on each first creates its own channel. showMessages instead fills one of an activity's two
 * LinearLayouts with text and image views, slides it in, and slides it out four seconds later. A
 * single instance holds the application context for all these calls.
 */
package com.lanlaro.ct.helper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lanlaro.ct.AppContext;
import com.lanlaro.ct.R;
import com.lanlaro.ct.activity.StartActivity;
import com.lanlaro.ct.base.BaseActivity;
import com.lanlaro.ct.bean.NotificationData;
import com.lanlaro.ct.util.AppUtils;
import com.lanlaro.ct.util.DebugLog;
import com.umeng.message.entity.UMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class NotificationHelper {
    private static final String TAG = "NotificationHelper";
    /**
     * Each channel id is also passed as the user-visible channel name when the channel is created
     * on Android O and later.
     */
    public final static String pushChannelId = "PANDAPUSHCHANNEL";
    public final static String appChannelId = "PANDAAPPCHANNEL";
    /**
     * TYPE_PUSH and TYPE_APP pick the branch in notifyByType and are also used as notification
     * ids, so pushes post under id 0 and the app notification under id 1.
     */
    public final static int TYPE_PUSH = 0;
    public final static int TYPE_APP = 1;


    private static NotificationHelper instance;
    private Context context;

    private NotificationHelper(Context context) {
        this.context = context;
    }

    /**
     * The context argument is not used: the single instance is always created with the application
     * object from AppContext, so holding it statically does not keep an activity alive. Creation
     * is synchronized so two threads cannot both build it.
     */
    public static NotificationHelper getInstance(Context context) {
        synchronized (NotificationHelper.class) {
            if (instance == null) {
                instance = new NotificationHelper(AppContext.getInstance());
            }
        }
        return instance;
    }

    /**
     * Posting with an id that is already on screen updates that notification instead of adding a
     * second one.
     */
    private void postNotification(int notifyId, Notification notification) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notifyId, notification);
    }

    /**
     * Only TYPE_PUSH reads the message; TYPE_APP ignores it, and any other type only logs a
     * warning and posts nothing.
     */
    public void notifyByType(int type, UMessage message) {
        switch (type) {
            case TYPE_PUSH:
                showPushNotification(message);
                return;
            case TYPE_APP:
                postNotification(TYPE_APP, buildAppNotification());
                return;
        }
        DebugLog.logWarning(TAG, "Unknown type of notification!");
    }

    private Notification buildAppNotification() {

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder;
        Notification notification;

        // Creating a channel whose id already exists does not fail in NotificationManager, so this
        // set-up runs on every build.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(appChannelId, appChannelId, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationManager.createNotificationChannel(notificationChannel);
            builder = new NotificationCompat.Builder(context, appChannelId);
        } else {
            builder = new NotificationCompat.Builder(context);
        }

        // The time stamp is formatted once, when the notification is built, as 24-hour hours and
        // minutes such as 14:05, and is not refreshed afterwards.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_come_in);
        remoteViews.setImageViewBitmap(R.id.notification_large_icon, BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        remoteViews.setTextViewText(R.id.time_stamp, new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
        remoteViews.setTextViewText(R.id.notification_title, context.getString(R.string.app_name));
        remoteViews.setTextViewText(R.id.notification_text, context.getString(R.string.notification_come_in_content));
        builder.setContent(remoteViews);
        builder.setAutoCancel(true);
        builder.setTicker("宝宝心里苦...");
        builder.setDefaults(Notification.DEFAULT_ALL);
        // From Lollipop on, the system draws small icons from their alpha channel only, so newer
        // and older versions get different icon resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.mipmap.ic_small_icon);
        } else {
            builder.setSmallIcon(R.mipmap.ic_small_icon_color);
        }
        Intent intent = new Intent();
        // AppUtils.setHomeClass chooses the activity to open. NEW_TASK is needed because the
        // PendingIntent starts it from outside any activity, and CLEAR_TOP removes activities
        // stacked above an existing copy of it.
        AppUtils.setHomeClass(context, intent);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT means each app notification reuses one
        // PendingIntent and only refreshes its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        notification = builder.build();
        // The layout is set again on the built Notification so that this custom view is the one
        // shown, whatever the builder produced.
        notification.contentView = remoteViews;
        return notification;
    }

    /**
     * A message without an image is built and posted at once. One with an image URL is built only
     * after Glide has downloaded the image, inside onResourceReady, so nothing is posted if the
     * download fails. Both branches put message.custom into the intent under the key push_data.
     * The first branch opens StartActivity, the second the activity chosen by
     * AppUtils.setHomeClass.
     */
    public void showPushNotification(final UMessage message) {
        if (TextUtils.isEmpty(message.img)) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(pushChannelId, pushChannelId, NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setLightColor(Color.GREEN);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                notificationManager.createNotificationChannel(notificationChannel);
                builder = new NotificationCompat.Builder(context, pushChannelId);
            } else {
                builder = new NotificationCompat.Builder(context);
            }
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_come_in);
            remoteViews.setTextViewText(R.id.notification_title, message.title);
            remoteViews.setTextViewText(R.id.notification_text, message.text);
            remoteViews.setImageViewBitmap(R.id.notification_large_icon, BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
            remoteViews.setTextViewText(R.id.time_stamp, new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
            builder.setContent(remoteViews);
            builder.setAutoCancel(true);
            builder.setTicker(message.ticker);
            builder.setDefaults(Notification.DEFAULT_ALL);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setSmallIcon(R.mipmap.ic_small_icon);
            } else {
                builder.setSmallIcon(R.mipmap.ic_small_icon_color);
            }
            builder.setTicker(message.ticker);
            Notification notification = builder.build();
            notification.contentView = remoteViews;
            // Assigning the field leaves FLAG_AUTO_CANCEL as the only flag, so the notification is
            // dismissed when tapped.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            Intent intent = new Intent();
            intent.setClass(context, StartActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("push_data", message.custom);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // A random request code gives this push its own PendingIntent, so FLAG_UPDATE_CURRENT
            // does not rewrite the push_data of an earlier one. Two pushes share one only if the
            // random ints happen to match.
            int id = new Random().nextInt();
            PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.contentIntent = pendingIntent;
            // The push is posted under id TYPE_PUSH (0), so it replaces any push notification
            // already showing.
            notificationManager.notify(TYPE_PUSH, notification);
        } else {
            // asBitmap makes Glide deliver a decoded Bitmap, which RemoteViews accepts directly.
            Glide.with(context)
                    .asBitmap()
                    .load(message.img)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // Glide calls this on the main thread once the image is ready. The
                            // channel and builder set-up repeats the empty-image branch.
                            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            NotificationCompat.Builder builder;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                NotificationChannel notificationChannel = new NotificationChannel(pushChannelId, pushChannelId, NotificationManager.IMPORTANCE_DEFAULT);
                                notificationChannel.setLightColor(Color.GREEN);
                                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                                notificationManager.createNotificationChannel(notificationChannel);
                                builder = new NotificationCompat.Builder(context, pushChannelId);
                            } else {
                                builder = new NotificationCompat.Builder(context);
                            }

                            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_come_in);
                            remoteViews.setTextViewText(R.id.notification_title, message.title);
                            remoteViews.setTextViewText(R.id.notification_text, message.text);
                            // Here the large icon is the downloaded image instead of the launcher
                            // icon. It is loaded as a bitmap, so an animated image gives its first frame.
                            remoteViews.setImageViewBitmap(R.id.notification_large_icon, resource);
                            remoteViews.setTextViewText(R.id.time_stamp, new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
                            builder.setContent(remoteViews);
                            builder.setAutoCancel(true);
                            builder.setTicker(message.ticker);
                            builder.setDefaults(Notification.DEFAULT_ALL);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                builder.setSmallIcon(R.mipmap.ic_small_icon);
                            } else {
                                builder.setSmallIcon(R.mipmap.ic_small_icon_color);
                            }
                            builder.setTicker(message.ticker);
                            Notification notification = builder.build();
                            notification.contentView = remoteViews;
                            notification.flags = Notification.FLAG_AUTO_CANCEL;
                            Intent intent = new Intent();
                            AppUtils.setHomeClass(context, intent);
                            Bundle bundle = new Bundle();
                            bundle.putString("push_data", message.custom);
                            intent.putExtras(bundle);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            int id = new Random().nextInt();
                            PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                            notification.contentIntent = pendingIntent;
                            notificationManager.notify(TYPE_PUSH, notification);
                        }
                    });
        }
    }

    /**
     * Type 1 in the data selects llLayout (the left side) and any other value selects rLayout. The
     * method returns at once if the activity is finishing or destroyed, and checks again before
     * each animation, because hiding the banner runs four seconds later.
     */
    public void showMessages(final BaseActivity activity, NotificationData notificationData, LinearLayout llLayout, LinearLayout rLayout) {
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        boolean isLeft = notificationData.getData().getType() == 1 ? true : false;

        LinearLayout layoutView = llLayout;
        if (isLeft) {
            // Old children are removed and the container is hidden before new views are added, so
            // a banner still on screen is replaced rather than added to.
            llLayout.removeAllViews();
            layoutView = llLayout;
            llLayout.setVisibility(View.GONE);
        } else {
            rLayout.removeAllViews();
            layoutView = rLayout;
            rLayout.setVisibility(View.GONE);
        }


        // Margins in dp: the first item gets 8 on the left, the last gets 2 left and 8 right, and
        // the rest get 2 left. Three messages give 8|0, 2|0, 2|8. A single message is item 0 and
        // gets only the 8 dp left margin.
        for (int i = 0; i < notificationData.getData().getMessage().size(); i++) {
            List<NotificationData.DataBean.MessageBean> messages = notificationData.getData().getMessage();
            final NotificationData.DataBean.MessageBean message = messages.get(i);
            int leftMargin = 0;
            int rightMargin = 0;
            if (i == 0) {
                leftMargin = AppUtils.dpToPxApp(8);
            } else if (i == messages.size() - 1) {
                rightMargin = AppUtils.dpToPxApp(8);
                leftMargin = AppUtils.dpToPxApp(2);
            } else {
                leftMargin = AppUtils.dpToPxApp(2);
            }
            // Type 0 becomes single-line white text at size 14. Type 1 becomes a 25 dp image
            // loaded by AppUtils.loadAvatar, and type 2 a 25 dp image loaded by Glide. Any other
            // type adds no view but still takes its index for its neighbours' margins.
            switch (message.getType()) {
                case 0: {
                    TextView text = new TextView(activity);
                    text.setText(message.getContent());
                    text.setTextColor(activity.getResources().getColor(R.color.colorWhite));
                    text.setTextSize(14);
                    text.setSingleLine(true);
                    LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    tvParams.gravity = Gravity.CENTER_VERTICAL;
                    tvParams.setMargins(leftMargin, 0, rightMargin, 0);
                    layoutView.addView(text, tvParams);
                }
                break;
                case 1: {
                    // preload starts fetching the image into Glide's cache through the application
                    // context. The load into the view follows once the view is added.
                    Glide.with(activity.getApplicationContext())
                            .load(message.getContent())
                            .preload();
                    ImageView imageView = new ImageView(activity);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.height = AppUtils.dpToPxApp(25);
                    params.width = AppUtils.dpToPxApp(25);
                    params.setMargins(leftMargin, 0, rightMargin, 0);
                    params.gravity = Gravity.CENTER_VERTICAL;
                    layoutView.addView(imageView, params);
                    AppUtils.loadAvatar(activity, message.getContent(), imageView);
                }
                break;
                case 2: {
                    Glide.with(activity.getApplication()).load(message.getContent()).preload();
                    ImageView imageView = new ImageView(activity);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(leftMargin, 0, rightMargin, 0);
                    params.height = AppUtils.dpToPxApp(25);
                    params.width = AppUtils.dpToPxApp(25);
                    params.gravity = Gravity.CENTER_VERTICAL;
                    layoutView.addView(imageView, params);
                    Glide.with(activity.getApplication()).load(message.getContent()).into(imageView);
                }
                break;
            }
        }

        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        // The entry animation follows the same side as the container, in_left or in_right, and the
        // exit animation below does the same with out_left or out_right.
        layoutView.startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), isLeft ? R.anim.in_left : R.anim.in_right));
        layoutView.setVisibility(View.VISIBLE);
        final LinearLayout finalLayoutView = layoutView;
        // After 4 * 1000 ms the container slides out and is hidden, unless the activity is
        // finishing or destroyed by then.
        finalLayoutView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
                finalLayoutView.startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), isLeft ? R.anim.out_left : R.anim.out_right));
                finalLayoutView.setVisibility(View.GONE);
            }
        }, 4 * 1000);
    }
}
