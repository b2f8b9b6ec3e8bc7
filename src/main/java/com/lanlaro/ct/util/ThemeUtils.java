/*
 * Applies the server-provided theme saved in AppPrefs: the status bar color, status bar tinting,
 * and image loading with Glide. The preload methods fetch theme images into Glide's disk cache
 * ahead of time, so that later loads of the same URLs can be served from the cache. When no theme
 * is stored, colors fall back to app resources and preloading is skipped.
 */
package com.lanlaro.ct.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lanlaro.ct.AppContext;
import com.lanlaro.ct.R;
import com.lanlaro.ct.bean.ThemeInfo;
import com.lanlaro.ct.helper.AppPrefs;

import com.readystatesoftware.systembartint.SystemBarTintManager;

public class ThemeUtils {
    /**
     * The theme's status color is a string parsed by Color.parseColor, which throws
     * IllegalArgumentException if it is not a valid color string. Without a theme, colorPrimary is
     * used.
     */
    public static int getStatusColor() {
        ThemeInfo theme = AppPrefs.getInstance().getAppTheme();
        if (theme != null) {
            return Color.parseColor(theme.getColor_list().getStatus());
        }
        return AppContext.getInstance().getResources().getColor(R.color.colorPrimary);
    }

    /**
     * Six theme images are preloaded here, while loadLabelImages preloads only the label and login
     * images. Nothing is preloaded if the theme or its image list is missing.
     */
    public static void loadThemeImages() {
        ThemeInfo theme = AppPrefs.getInstance().getAppTheme();
        if (theme != null && theme.getImg_list() != null) {
            loadImageAppContext(theme.getImg_list().getShow());
            loadImageAppContext(theme.getImg_list().getLogin());
            loadImageAppContext(theme.getImg_list().getQuit());
            loadImageAppContext(theme.getImg_list().getUser_head());
            loadImageAppContext(theme.getImg_list().getUser_center());
            loadImageAppContext(theme.getImg_list().getStart());
        }
    }

    public static void loadLabelImages() {
        ThemeInfo theme = AppPrefs.getInstance().getAppTheme();
        if (theme != null && theme.getImg_list() != null) {
            loadImageAppContext(theme.getImg_list().getLabel());
            loadImageAppContext(theme.getImg_list().getLogin());
        }
    }

    /**
     * On API 21 and above, setStatusBarColor takes effect only once translucent status is cleared
     * and system bar backgrounds are drawn, so the flags must change first. On KitKat, a tint view
     * is used, and below KitKat nothing changes. Any color must be a valid parseColor string.
     */
    public static void applyStatusBarColor(Activity activity, String color) {
        // 判断系统版本，在5.0以上才可以设置状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(color));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SystemBarTintManager tintManager = new SystemBarTintManager(activity);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            // 设置状态栏颜色
            tintManager.setStatusBarTintColor(Color.parseColor(color));
        }
    }

    public static void loadImage(Activity activity, String url, ImageView imageView) {
        // && binds tighter than ||, so below API 17 the image always loads, since isDestroyed does
        // not exist there. From API 17 on, it loads only for a non-null activity that is neither
        // finishing nor destroyed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            RequestOptions options = new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(activity)
                    .load(url)
                    .apply(options)
                    .into(imageView);
        }
    }

    /**
     * Preloading with DiskCacheStrategy.ALL keeps the original data. A later loadImage with
     * centerCrop on the same URL can then decode from disk instead of downloading again.
     */
    public static void loadImageAppContext(String url) {
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(AppContext.getInstance())
                .load(url)
                .apply(options)
                .preload();
    }

    /**
     * Always returns true; no device or version check is made.
     */
    public static boolean isSupported() {
        return true;
    }
}
