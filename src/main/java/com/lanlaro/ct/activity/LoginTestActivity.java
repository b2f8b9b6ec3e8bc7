/*
 * Test login screen that takes a mobile number and a code and first checks that neither is blank.
 * The confirm button matches them against test users stored in AppPrefs, while the register button
 * signs in with them directly. Both paths end in loginWithTestUser, which stores the pair as a
 * test user and saves the guest token from AppContext into SessionManager. It then runs nickname
 * and pay-menu requests on a background thread and opens MainActivity2. A non-cancelable waiting
 * dialog fragment is added before this work and removed after it.
 */
package com.lanlaro.ct.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlaro.ct.AppContext;
import com.lanlaro.ct.R;
import com.lanlaro.ct.api.ApiRequests;
import com.lanlaro.ct.base.BaseActivity;
import com.lanlaro.ct.bean.LoginTestUser;
import com.lanlaro.ct.data.SessionManager;
import com.lanlaro.ct.fragment.WaitingDialogFragment;
import com.lanlaro.ct.helper.AppPrefs;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * 用户登录界面
 */
public class LoginTestActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_GOOGLE_SIGN_IN = 10000;

    @BindView(R.id.rules)
    TextView mRules;
    @BindView(R.id.user_mobile)
    EditText mUserMobile;
    @BindView(R.id.verify_code)
    EditText mVerifyCode;
    @BindView(R.id.confirm)
    Button mConfirm;
    @BindView(R.id.register)
    Button mRegister;

    private GoogleApiClient googleApiClient;
    private long lastBackPressTime;

    /**
     * Created once in initViews and reused; showWaitingFragment checks isAdded so the same
     * instance is never added twice.
     */
    private WaitingDialogFragment waitingFragment;

    /**
     * The lookup runs 600 ms later on the UI thread through postDelayed, so the waiting dialog
     * shows for at least that long. Name and code are compared case-insensitively with each stored
     * test user. The first match logs in and returns; no match dismisses the dialog and shows a
     * failure toast.
     */
    private void onConfirmClicked() {
        if (validateMobile() && validateVerifyCode()) {
            showWaitingFragment();
            final String mobile = mUserMobile.getText().toString().trim();
            final String verifyCode = mVerifyCode.getText().toString().trim();
            mUserMobile.postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (LoginTestUser user : AppPrefs.getInstance().getTestLoginUsers()) {
                        if (user.getName().equalsIgnoreCase(mobile) && user.getPass().equalsIgnoreCase(verifyCode)) {
                            loginWithTestUser(user.getName(), user.getPass(), AppContext.getInstance().loginTest.getGuestToken());
                            return;
                        }
                    }
                    dismissWaitingFragment();
                    showToastRes(R.string.login_fail_test);
                }
            }, 600);
        }
    }

    private void dismissWaitingFragment() {
        // The removal is committed even when the add is still pending, since it runs after that add.
        if (waitingFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(waitingFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Adds one fixed test user each time the screen is created, so the confirm path has that
     * account to match against.
     */
    private void initViews() {
        AppPrefs.getInstance().addTestLoginUser(new LoginTestUser("13000000000", "123456"));
        mRules.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        mRegister.setOnClickListener(this);
        waitingFragment = new WaitingDialogFragment();
        waitingFragment.setCancelable(false);
        waitingFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    /**
     * Called on the UI thread. The two ApiRequests calls run on a new thread so they do not block
     * it, and nothing waits for them before the activity finishes.
     */
    private void loginWithTestUser(final String name, final String pass, final String token) {
        AppPrefs.getInstance().addTestLoginUser(new LoginTestUser(name, pass));
        // 存入 session
        SessionManager.getInstance().saveToken(token);
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApiRequests.updateNickname(name);
                ApiRequests.syncPayMenu();
            }
        }).start();
        Toast.makeText(AppContext.getInstance(), getResources().getString(R.string.login_success), Toast.LENGTH_SHORT).show();
        dismissWaitingFragment();
        startActivity(new Intent(this, MainActivity2.class));
        finish();
    }

    /**
     * Skips the stored-user lookup: any non-blank mobile and code log in at once and are then
     * saved as a test user.
     */
    private void onRegisterClicked() {
        if (validateMobile() && validateVerifyCode()) {
            showWaitingFragment();
            String mobile = mUserMobile.getText().toString().trim();
            String verifyCode = mVerifyCode.getText().toString().trim();
            loginWithTestUser(mobile, verifyCode, AppContext.getInstance().loginTest.getGuestToken());
        }
    }

    /**
     * The dialog is added under the tag "waiting"; commitAllowingStateLoss lets the commit go
     * through even after the activity's state has been saved.
     */
    private void showWaitingFragment() {
        if (!waitingFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(waitingFragment, "waiting").commitAllowingStateLoss();
        }
    }

    /**
     * Checks only for emptiness after trimming, so any non-blank code passes.
     */
    private boolean validateVerifyCode() {
        if (TextUtils.isEmpty(mVerifyCode.getText().toString().trim())) {
            Toast.makeText(getApplicationContext(), R.string.test_code_error, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
    }

    /**
     * Any id other than confirm, register, google_signIn_bt and rules falls through to
     * onBackPressed.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.confirm) {
            onConfirmClicked();
        } else if (view.getId() == R.id.register) {
            onRegisterClicked();
        } else if (view.getId() == R.id.google_signIn_bt) {
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
            startActivityForResult(signInIntent, REQUEST_GOOGLE_SIGN_IN);
        } else if (view.getId() == R.id.rules) {
            String url = "https://api.shop-host.example/wap/privacy.html";
            WebActivity.start(this, 0, getResources().getString(R.string.rules_title), url);
        } else {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_test);
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * An existing session skips this screen on every resume and goes straight to MainActivity2.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (SessionManager.getInstance().isLoggedIn()) {
            startActivity(new Intent(this, MainActivity2.class));
            finish();
        }
    }

    /**
     * Like validateVerifyCode, this rejects only blank input and does not check the number's
     * format.
     */
    public boolean validateMobile() {
        if (TextUtils.isEmpty(mUserMobile.getText().toString().trim())) {
            Toast.makeText(getApplicationContext(), R.string.phone_error, Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

}
