/*
 * Signs a user in through Google or Facebook, then sends the account name, id, photo URL and email
 * to the backend through ApiRequests.loginByThirdParty. When the backend accepts them, it opens
 * the home screen and finishes. onCreate binds the views and calls setClickListeners, which also
 * builds the Google client and registers the Facebook callback, so both exist before any click or
 * activity result arrives. Google results come back to onActivityResult under
 * REQUEST_GOOGLE_SIGN_IN. Facebook results are handed from there to callbackManager and reach the
 * registered callback or the profile tracker. Both providers share one loading layout and one pair
 * of success and failure handlers.
 */
package com.lanlaro.ct.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlaro.ct.AppContext;
import com.lanlaro.ct.R;
import com.lanlaro.ct.api.ApiRequests;
import com.lanlaro.ct.base.BaseActivity;
import com.lanlaro.ct.callback.RequestListener;
import com.lanlaro.ct.data.SessionManager;
import com.lanlaro.ct.util.AppUtils;
import com.lanlaro.ct.util.DebugLog;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Arrays;
import java.util.Map;

/**
 * 用户登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that tags the Google sign-in intent; onActivityResult compares against it to
     * choose the Google branch.
     */
    private static final int REQUEST_GOOGLE_SIGN_IN = 10000;

    @BindView(R.id.rules)
    TextView mRules;
    @BindView(R.id.login_facebook)
    ImageView mLoginFacebook;
    @BindView(R.id.login_twitter)
    ImageView mLoginTwitter;
    @BindView(R.id.google_signIn_bt)
    SignInButton googleLoginBtn;
    @BindView(R.id.loading_layout)
    LinearLayout loadingLayout;

    /**
     * Started in initFacebookLogin and stopped in onDestroy; while it is tracking, each change of
     * the current Facebook profile starts a backend login.
     */
    ProfileTracker profileTracker;
    /**
     * Created in initFacebookLogin; onActivityResult passes every result to it, which is how the
     * LoginManager callback gets delivered.
     */
    CallbackManager callbackManager;
    /**
     * Built with enableAutoManage, so it connects and disconnects along with this activity's
     * lifecycle.
     */
    private GoogleApiClient googleApiClient;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; it stays zero until
     * then.
     */
    private long lastBackPressTime;

    private void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Requests the id, profile and email on top of the default sign-in, which are the fields
     * handleGoogleSignInResult later reads from the account.
     */
    private void initGoogleSignIn() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestId()
                .requestProfile().requestEmail().build();

        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {
                        DebugLog.logWarning("GoogleLogin", "Failed");
                    }
                })
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    /**
     * A null or unsuccessful result goes straight to onLoginFailed. Otherwise the account details
     * go to the backend, and its reply chooses between onLoginSucceeded and onLoginFailed.
     */
    private void handleGoogleSignInResult(GoogleSignInResult result) {
        if (result != null && result.isSuccess()) {
            final GoogleSignInAccount account = result.getSignInAccount();
            DebugLog.logWarning("lz", "id--------" + account.getId() + "----name----" + account.getDisplayName()
                    + "---photo--" + account.getPhotoUrl());
            // A Google account may have no photo URL, so an empty string is sent in that case.
            String avatar_url = account.getPhotoUrl() != null ? account.getPhotoUrl().toString() : "";
            ApiRequests.loginByThirdParty("2", account.getDisplayName(), account.getId(), avatar_url,
                    account.getEmail().toString(), new RequestListener() {
                        @Override
                        public void onSuccess(int code, String message, String data) {
                            onLoginSucceeded();

                            // The analytics event is logged after onLoginSucceeded has already
                            // called finish(); the account, captured as final, can still be read
                            // here.
                            Bundle bundle = new Bundle();
                            bundle.putString("login_type", "Google");
                            bundle.putString("userId", account.getId());
                            FirebaseAnalytics.getInstance(AppContext.getInstance()).logEvent("login", bundle);
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            DebugLog.logWarning("lz", "errorCode--------" + errorCode + "----errorMessage----" + errorMessage);
                            onLoginFailed();
                        }
                    });
        } else {
            onLoginFailed();
        }
    }

    /**
     * Besides wiring the clicks, this sets up both providers. It must run in onCreate, because
     * onActivityResult uses callbackManager without a null check.
     */
    private void setClickListeners() {
        mLoginTwitter.setOnClickListener(this);
        mLoginFacebook.setOnClickListener(this);
        mRules.setOnClickListener(this);
        googleLoginBtn.setOnClickListener(this);
        initGoogleSignIn();
        initFacebookLogin();
    }

    /**
     * Shared failure path for both providers: it hides the loading layout and shows a short toast,
     * and the activity stays open for another try.
     */
    private void onLoginFailed() {
        hideLoading();
        Toast.makeText(AppContext.getInstance(), getResources().getString(R.string.login_fail2), Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends the Facebook profile to the backend; both callers in this class pass an empty email.
     */
    private void loginWithFacebook(final String userName, final String userId, String userPhoto, String email) {
        ApiRequests.loginByThirdParty("1", userName, userId, userPhoto, email, new RequestListener() {
            @Override
            public void onSuccess(int code, String message, String data) {
                onLoginSucceeded();

                Bundle bundle = new Bundle();
                bundle.putString("login_type", "Facebook");
                bundle.putString("userId", userId);
                FirebaseAnalytics.getInstance(AppContext.getInstance()).logEvent("login", bundle);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                onLoginFailed();
            }
        });
    }

    /**
     * Opens the home screen and then finishes, so pressing back does not return to this login
     * screen.
     */
    private void onLoginSucceeded() {
        Toast.makeText(AppContext.getInstance(), getResources().getString(R.string.login_success), Toast.LENGTH_SHORT).show();
        hideLoading();
        AppUtils.launchHome(this, new Intent());
        finish();
    }

    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Registers the LoginManager callback and starts a ProfileTracker. A successful login sends
     * data only when Profile.getCurrentProfile() already returns a profile. When it is still null,
     * the tracker's onCurrentProfileChanged is the path that calls loginWithFacebook.
     */
    public void initFacebookLogin() {
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                showLoading();

                Profile profile = Profile.getCurrentProfile();
                if (profile != null) {
                    String userId = profile.getId();
                    // The profile picture URI is requested at 200 by 200 pixels.
                    String userPhoto = profile.getProfilePictureUri(200, 200).toString();
                    String userName = profile.getName();
                    loginWithFacebook(userName, userId, userPhoto, "");
                }
            }

            @Override
            public void onCancel() {
                onLoginFailed();
            }

            @Override
            public void onError(FacebookException e) {
                onLoginFailed();
            }
        });
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                String userId = currentProfile.getId();
                String userPhoto = currentProfile.getProfilePictureUri(200, 200).toString();
                String userName = currentProfile.getName();
                loginWithFacebook(userName, userId, userPhoto, "");
            }
        };
        profileTracker.startTracking();
    }

    /**
     * Google results are parsed only for REQUEST_GOOGLE_SIGN_IN. Every result, Google's included,
     * also goes to callbackManager, so the Facebook SDK can pick out its own request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        // Google's.
        if (requestCode == REQUEST_GOOGLE_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleGoogleSignInResult(result);
        }

        callbackManager.onActivityResult(requestCode, responseCode, data);
        super.onActivityResult(requestCode, responseCode, data);
    }

    /**
     * Two-step exit. When AppUtils.isOverTwoSeconds reports true for the stored time, a toast is
     * shown and the current time is recorded. Otherwise the activity finishes and System.exit(0)
     * ends the process.
     */
    @Override
    public void onBackPressed() {
        if (AppUtils.isOverTwoSeconds(lastBackPressTime)) {
            Toast.makeText(getApplicationContext(), R.string.exit_message, Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        }else {
            this.finish();
            System.exit(0);
        }
    }

    /**
     * Dispatches on the view id. The Google button starts the account picker for a result, the
     * rules text opens a page in WebActivity, and the Facebook icon starts a login with
     * public_profile and email permissions. Any other id falls through to onBackPressed.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.google_signIn_bt:
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                startActivityForResult(signInIntent, REQUEST_GOOGLE_SIGN_IN);
                break;
            case R.id.rules:
                String url = "http://www.legal-pages.example/clawmachine/privacy.htm";
                WebActivity.start(this, 0, getResources().getString(R.string.rules_title), url);
                break;
            case R.id.login_facebook:
                LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
                break;
            case R.id.login_twitter:
                UMShareAPI.get(this).doOauthVerify(this, SHARE_MEDIA.TWITTER, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {

                    }
                });
                break;
            default:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        setClickListeners();
    }

    /**
     * Stops the tracker started in initFacebookLogin, so profile changes are no longer delivered
     * to this destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        profileTracker.stopTracking();
    }

    /**
     * Checked on every resume, not only at creation, so an existing session skips this screen
     * whenever it comes back to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (SessionManager.getInstance().isLoggedIn()) {
            AppUtils.launchHome(this, new Intent());
            finish();
        }
    }
}
