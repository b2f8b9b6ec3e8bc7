/*
 * Base class for the app's activities. On API 26 and above it wraps the base context in a
 * configuration that carries the saved locale, and it serves resources with the font scale forced
 * to 1. Each instance is pushed onto ActivityStack in onCreate and removed in onDestroy. Every
 * resume reports to UmengUtil and restyles the toolbar and status bar from the stored theme, and
 * every pause reports to UmengUtil. Subclasses also get toast helpers and one non-cancelable
 * waiting dialog, which is added under the tag "waiting" and removed through the support fragment
 * manager.
 */
package com.lanlaro.ct.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lanlaro.ct.R;
import com.lanlaro.ct.bean.ThemeInfo;
import com.lanlaro.ct.data.ActivityStack;
import com.lanlaro.ct.fragment.WaitingDialogFragment;
import com.lanlaro.ct.helper.AppPrefs;
import com.lanlaro.ct.umeng.UmengUtil;
import com.lanlaro.ct.util.LocaleUtils;
import com.lanlaro.ct.util.ThemeUtils;

import java.util.Locale;

/**
 * Base Activity<br>
 * 1.apply saved locale and fixed font scale<br>
 * 2.update toolbar and status bar when theme info change<br>
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * The one waiting dialog used by showWaitingDialog and dismissWaitingDialog. showWaitingDialog
     * creates it lazily, and createWaitingDialog replaces it with a new instance.
     */
    private WaitingDialogFragment waitingDialog;

    /**
     * Reads the stored theme on each call, and does nothing when no theme is stored. Glide loads
     * the toolbar background from the theme's label image asynchronously, so it appears only when
     * the load finishes. The status bar color is applied at once. Layouts without a view with id
     * toolbar skip the image load.
     */
    private void updateTheme() {
        ThemeInfo info = AppPrefs.getInstance().getAppTheme();
        if (info != null) {
            final View toolbar = findViewById(R.id.toolbar);
            if (toolbar != null) {
                Glide.with(this).load(info.getImg_list().getLabel()).into(
                        new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                toolbar.setBackground(resource);
                            }
                        });
            }
            ThemeUtils.applyStatusBarColor(this, info.getColor_list().getStatus());
        }

    }

    private Context localeContext(Context context) {
        // Only API 26 and above get a locale-wrapped context. Earlier versions keep the context
        // they were given.
        if (Build.VERSION.SDK_INT >= 26) {
            return createLocaleContext(context);
        }
        return context;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private Context createLocaleContext(Context context) {
        Resources resources = context.getResources();
        Locale locale = LocaleUtils.getSavedLocale();
        // With no saved locale, the context is returned unchanged, so the system locale stays in
        // effect.
        if (locale == null) {
            return context;
        }
        Configuration configuration = resources.getConfiguration();
        // The same single locale is set as the primary locale and as the whole locale list, so the
        // two agree.
        configuration.setLocale(locale);
        configuration.setLocales(new LocaleList(locale));

        return context.createConfigurationContext(configuration);
    }

    @Override
    protected void attachBaseContext(Context baseContext) {
        // Runs before onCreate, so every resource lookup in the activity sees the wrapped
        // configuration.
        super.attachBaseContext(localeContext(baseContext));
    }

    /**
     * 固定字号大小
     */
    @Override
    public Resources getResources() {
        // Keeps text the same size whatever the system font setting is. For example, a user scale
        // of 1.3 is reset to 1, and scaledDensity becomes density * 1, so sp sizes render like dp.
        Resources superRes = super.getResources();
        Configuration configuration = superRes.getConfiguration();
        DisplayMetrics metrics = superRes.getDisplayMetrics();
        if (superRes != null) {
            // When the scale is already 1, the resources are returned as they are, and no
            // configuration context is created.
            if (configuration.fontScale != 1) {
                configuration.fontScale = 1;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    // On API 17 and above, a new configuration context supplies the resources.
                    // Older versions update the existing resources in place.
                    Context context = createConfigurationContext(configuration);
                    superRes = context.getResources();
                    metrics.scaledDensity = (metrics.density) * configuration.fontScale;
                } else {
                    superRes.updateConfiguration(configuration, metrics);
                }
            }
        }
        return superRes;
    }

    /**
     * Set in onDestroy and read only below API 17, where the framework's isDestroyed is not
     * available.
     */
    private boolean destroyed;

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean isDestroyed() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return destroyed;
        } else {
            return super.isDestroyed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks every subclass to portrait orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Paired with removeActivity in onDestroy, so the stack holds this activity only between
        // these two callbacks.
        ActivityStack.getInstance().push(this);
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The analytics pause is reported before the superclass pause, while onResume reports
        // after the superclass resume.
        UmengUtil.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtil.onResume(this);
        // The theme is reapplied on every resume, so a theme changed on another screen shows when
        // the user returns.
        updateTheme();
    }


    public void dismissWaitingDialog() {
        // The dialog transaction is skipped once the activity is finishing or destroyed. The
        // removal is committed even when the add is still pending, since it runs after that add.
        if (!isDestroyed() && !isFinishing()) {
            if (waitingDialog != null) {
                getSupportFragmentManager().beginTransaction().remove(waitingDialog).commitAllowingStateLoss();
            }

        }
    }

    /**
     * Replaces any existing instance with a fresh, untitled, non-cancelable dialog. Later
     * dismissWaitingDialog calls act on this new instance.
     */
    public void createWaitingDialog() {
        waitingDialog = new WaitingDialogFragment();
        waitingDialog.setCancelable(false);
        waitingDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    public void showToastRes(int resId) {
        // A zero id is ignored, so callers can pass 0 to mean no message.
        if (resId != 0) {
            Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(final String message) {
        // Posted through runOnUiThread, so it can be called from a background thread, unlike
        // showToastRes.
        if (message != null && !TextUtils.isEmpty(message)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BaseActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public void showWaitingDialog() {
        // Created lazily with the same settings that createWaitingDialog uses.
        if (waitingDialog == null) {
            waitingDialog = new WaitingDialogFragment();
            waitingDialog.setCancelable(false);
            waitingDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        }
        // The isAdded check prevents adding the dialog twice. commitAllowingStateLoss lets the add
        // go through even after the activity state has been saved.
        if (!waitingDialog.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(waitingDialog, "waiting").commitAllowingStateLoss();
        }
    }


}
