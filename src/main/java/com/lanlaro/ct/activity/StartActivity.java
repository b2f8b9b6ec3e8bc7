/*
 * Launch screen that starts the WebSocket connection, applies any saved theme, and after each
 * resume sends the user to an update install, home or login. onCreate sets up the views and keeps
 * any "push_data" extra. onResume fires a theme request, a config request used only to report
 * failures, and navigateNext. navigateNext starts the version check service, then after a delay
 * either installs the required update or opens home or login, and finishes this screen in every
 * case.
 */
package com.lanlaro.ct.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanlaro.ct.AppContext;
import com.lanlaro.ct.R;
import com.lanlaro.ct.api.ApiRequests;
import com.lanlaro.ct.base.BaseActivity;
import com.lanlaro.ct.bean.ThemeInfo;
import com.lanlaro.ct.callback.RequestListener;
import com.lanlaro.ct.data.SessionManager;
import com.lanlaro.ct.helper.AppPrefs;
import com.lanlaro.ct.network.websocket.WSManager;
import com.lanlaro.ct.update.CheckNewVersionService;
import com.lanlaro.ct.update.UpdateUtil;
import com.lanlaro.ct.util.AppUtils;
import com.lanlaro.ct.util.DebugLog;
import com.lanlaro.ct.util.LocaleUtils;
import com.lanlaro.ct.util.AppInfo;
import com.lanlaro.ct.util.ThemeUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class StartActivity extends BaseActivity {

    ImageView bgImage;
    ImageView bgImage2;
    RelativeLayout rootLayout;
    /**
     * Value of the "push_data" extra from the launching intent; it is passed on to home only when
     * non-empty.
     */
    private String pushData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        bgImage = findViewById(R.id.start_bg);
        bgImage2 = findViewById(R.id.start_bg2);
        rootLayout = findViewById(R.id.start_rl);
        applyThemeBackground();

        WSManager.getInstance().connect();
        AppContext.getInstance().observeAppLifecycle();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            pushData = bundle.getString("push_data");
        }
    }

    /**
     * All three steps run on every resume, so coming back here repeats both requests and posts
     * another delayed navigation.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadAppConfig();
        reportApiError();
        navigateNext();
    }

    /**
     * The success path does nothing. On failure, the same fields go to both Firebase and Umeng as
     * ApiConnectError, with "msg" built as code and error joined by an underscore; for example,
     * code 500 and "timeout" give "500_timeout".
     */
    private void reportApiError() {
        ApiRequests.fetchConfig(new RequestListener() {
            @Override
            public void onSuccess(int code, String msg, String data) {

            }

            @Override
            public void onError(int code, String error) {
                Bundle bundle = new Bundle();
                bundle.putString("uid", SessionManager.getInstance().getUserInfo().id);
                bundle.putString("country", LocaleUtils.getCountryCode());
                bundle.putString("network", AppInfo.getNetworkType());
                bundle.putString("msg", code + "_" + error);
                FirebaseAnalytics.getInstance(StartActivity.this).logEvent("ApiConnectError", bundle);

                Map<String, String> map = new HashMap<>();
                map.put("uid",SessionManager.getInstance().getUserInfo().id);
                map.put("country", LocaleUtils.getCountryCode());
                map.put("network", AppInfo.getNetworkType());
                map.put("msg", code + "_" + error);

                MobclickAgent.onEvent(AppContext.getInstance(), "ApiConnectError", map);
            }
        });
    }

    private void loadAppConfig() {
        ApiRequests.loadAppTheme(new RequestListener() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                ThemeUtils.loadLabelImages();
            }

            @Override
            public void onError(int code, String error) {

            }
        });
    }

    /**
     * If an update is required, after 1000 ms it installs the APK, shows a toast and finishes.
     * Otherwise the user info sync starts right away, and 1500 ms later the screen opens home or
     * login and finishes.
     */
    private void navigateNext() {
        if (scheduleNavigation()) {
            if (UpdateUtil.isMustUpdate()) {
                bgImage.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A resume before this ran posted another one: only the first acts.
                        if (isFinishing()) {
                            return;
                        }
                        UpdateUtil.installApk(StartActivity.this);
                        Toast.makeText(getApplicationContext(), "需安装新版应用", Toast.LENGTH_SHORT).show();
                        StartActivity.this.finish();
                    }
                }, 1000);
            } else {
                SessionManager.getInstance().syncUserInfo();
                bgImage.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A resume before this ran posted another one: only the first navigates.
                        if (isFinishing()) {
                            return;
                        }
                        if (SessionManager.getInstance().isLoggedIn()) {
                            Intent i = new Intent();
                            // Both branches call launchHome with the same intent; only a non-empty
                            // pushData is attached to it.
                            if (!TextUtils.isEmpty(pushData)) {
                                DebugLog.logWarning("Push data", pushData);
                                Bundle bundle = new Bundle();
                                bundle.putString("push_data", pushData);
                                i.putExtras(bundle);
                                AppUtils.launchHome(StartActivity.this, i);
                            } else {
                                AppUtils.launchHome(StartActivity.this, i);
                            }
                        } else {
                            goToLogin();
                        }
                        StartActivity.this.finish();
                    }
                }, 1500);
            }
        }
    }

    /**
     * With a saved theme, the root colour and the second background image come from it and the
     * default image is hidden. Without one, the layout's defaults stay. Color.parseColor throws on
     * a colour string it cannot parse.
     */
    private void applyThemeBackground() {
        ThemeInfo info = AppPrefs.getInstance().getAppTheme();
        if (info != null) {
            rootLayout.setBackgroundColor(Color.parseColor(info.getColor_list().getStart()));
            bgImage2.setVisibility(View.VISIBLE);
            bgImage.setVisibility(View.GONE);
            ThemeUtils.loadImage(this, info.getImg_list().getStart(), bgImage2);
        }
    }

    /**
     * On API 26 and above, background service starts are limited, so startForegroundService is
     * used there.
     */
    private void startVersionCheckService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(this, CheckNewVersionService.class));
        } else {
            startService(new Intent(this, CheckNewVersionService.class));
        }
    }


    /**
     * A channel check in AppUtils picks LoginTestActivity; otherwise LoginActivity opens.
     */
    private void goToLogin() {
        if (AppUtils.isSamsungChannel()) {
            Intent intent = new Intent(StartActivity.this, LoginTestActivity.class);
            startActivity(intent);
        } else {
            startActivity(new Intent(StartActivity.this, LoginActivity.class));
        }
    }

    private boolean scheduleNavigation() {
        startVersionCheckService();
        // Only starts the version check: navigateNext alone navigates to home or login.
        return true;
    }


}
