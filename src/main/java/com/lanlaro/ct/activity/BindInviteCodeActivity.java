/*
 * Lets a signed-in user enter an invite code once, then shows the code already bound. On resume
 * the screen registers with the socket manager and the session manager, and it unregisters on
 * pause, so callbacks arrive only while it is in front. refreshBindState picks between the entry
 * form and the bound view from the session user's invite_id. A successful bind switches the views
 * itself, asks the session to resync and logs an analytics event. A socket message with action
 * "userWait" opens the queue dialog, and a session change to no user closes the screen.
 */
package com.lanlaro.ct.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlaro.ct.AppContext;
import com.lanlaro.ct.R;
import com.lanlaro.ct.api.ApiRequests;
import com.lanlaro.ct.base.BaseActivity;
import com.lanlaro.ct.bean.QueueOkInfo;
import com.lanlaro.ct.bean.UserInfo;
import com.lanlaro.ct.callback.RequestListener;
import com.lanlaro.ct.data.SessionManager;
import com.lanlaro.ct.fragment.QueueDialogFragment;
import com.lanlaro.ct.network.websocket.WSManager;
import com.lanlaro.ct.util.DebugLog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class BindInviteCodeActivity extends BaseActivity implements WSManager.MessageCallback,
        View.OnClickListener, SessionManager.UserInfoListener {

    private static final String TAG = BindInviteCodeActivity.class.getSimpleName();

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.bond_layout)
    RelativeLayout mBondLayout;
    @BindView(R.id.bond_invite_code)
    TextView mBondTextView;
    @BindView(R.id.bind_layout)
    RelativeLayout mBindLayout;
    @BindView(R.id.invite_code)
    EditText mInviteCode;
    @BindView(R.id.confirm)
    Button mConfirm;

    /**
     * Trimmed text taken from the field when confirm is tapped. The success callback reads this
     * field for the bound label and the analytics event, so it holds the code as submitted unless
     * confirm is tapped again before the reply arrives.
     */
    private String inviteCode;

    /**
     * Adds the dialog under the tag "queue" only when no fragment with that tag exists, so
     * repeated "userWait" messages show a single dialog. commitAllowingStateLoss lets the add go
     * through after the activity state is saved, though the transaction may then be lost on
     * restore.
     */
    private void showQueueDialog(QueueOkInfo queueOkInfo) {
        QueueDialogFragment queueDialogFragment = QueueDialogFragment.newInstance(queueOkInfo);
        queueDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        if (getSupportFragmentManager().findFragmentByTag("queue") == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(queueDialogFragment, "queue")
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Sends inviteCode to the server. On success the bound view replaces the form and the keyboard
     * is hidden. The session is then asked to sync, so later onUserChanged calls see the new
     * invite_id. On error only the server message is toasted and the form stays as it is.
     */
    private void bindInviteCode() {
        ApiRequests.bindInviteCode(inviteCode, new RequestListener() {
            @Override
            public void onSuccess(int responseCode, String message, String response) {
                Toast.makeText(getApplicationContext(), R.string.invite_suc, Toast.LENGTH_SHORT).show();
                mBindLayout.setVisibility(View.GONE);
                mBondLayout.setVisibility(View.VISIBLE);
                mBondTextView.setText(getResources().getText(R.string.invite_bind) + inviteCode);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mInviteCode.getWindowToken(), 0);
                SessionManager.getInstance().syncUserInfo();
                Bundle params = new Bundle();
                // The event records the current user's id as SlaveId and the code just entered as
                // MasterId.
                params.putString("SlaveId", SessionManager.getInstance().getUserInfo().id);
                params.putString("MasterId", inviteCode);
                FirebaseAnalytics.getInstance(AppContext.getInstance()).logEvent("invite", params);
            }

            @Override
            public void onError(int responseCode, String msg) {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Chooses the view from the session user. An invite_id of "0" shows the form, and any other
     * value shows the bound label followed by that id. It runs once from initToolbar on create and
     * again from onUserChanged each time the session reports a non-null user.
     */
    private void refreshBindState() {
        // "0" means no invite code has been bound yet
        if (SessionManager.getInstance().getUserInfo().invite_id.equals("0")) {
            // The confirm listener is attached only in the unbound case, so the hidden button has
            // no handler while a code is bound.
            mConfirm.setOnClickListener(this);
            mBondLayout.setVisibility(View.GONE);
            mBindLayout.setVisibility(View.VISIBLE);
        } else {
            mBindLayout.setVisibility(View.GONE);
            mBondLayout.setVisibility(View.VISIBLE);
            mBondTextView.setText(getResources().getString(R.string.invite_bind) + SessionManager.getInstance().getUserInfo().invite_id);
        }

    }

    private void initToolbar() {
        mToolbar.setTitle(R.string.bind_invite_code);
        // The navigation icon shares onClick. Any id other than confirm falls to the default
        // branch and goes back.
        mToolbar.setNavigationOnClickListener(this);
        refreshBindState();
    }

    private void registerWebSocket() {
        WSManager.getInstance().addListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm:
                // An entry of only spaces, for example "   ", trims to "" and stops with a tip
                // instead of sending a request.
                inviteCode = mInviteCode.getText().toString().trim();
                if (TextUtils.isEmpty(inviteCode)) {
                    Toast.makeText(getApplicationContext(), R.string.invite_input_tip, Toast.LENGTH_SHORT).show();
                    return;
                }
                bindInviteCode();
                break;
            default:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onSocketMessage(int type, String msg) {
        DebugLog.logError(TAG, "type:" + type + "data:" + msg);
        switch (type) {
            case 0:
                JsonParser parser = new JsonParser();
                JsonObject json = parser.parse(msg).getAsJsonObject();
                String action = json.get("action").getAsString();
                switch (action) {
                    case "userWait":
                        Gson gson = new Gson();
                        QueueOkInfo queueOkInfo = gson.fromJson(msg, QueueOkInfo.class);
                        showQueueDialog(queueOkInfo);
                        break;

                }
                break;
            case -1:
                DebugLog.logError(TAG, "WebSocket exception");
                break;
            default:
                break;
        }
    }

    @Override
    public void onUserChanged(UserInfo newUser) {
        if (newUser != null) {
            refreshBindState();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind);
        ButterKnife.bind(this);
        initToolbar();
    }

    @Override
    protected void onPause() {
        // Paired with the registrations in onResume, so the screen gets no socket or session
        // callbacks while it is paused.
        WSManager.getInstance().removeListener(this);
        SessionManager.getInstance().removeListener(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerWebSocket();
        SessionManager.getInstance().addListener(this);
    }
}
