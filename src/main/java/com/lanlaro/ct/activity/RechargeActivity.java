/*
 * Lets the user pick a recharge amount and pay for it. Six preset buttons get their labels and
 * amounts from a stored option list. When no list is stored, they use string resources instead,
 * and a free-entry field is added. Focus listeners make these views act as one single-choice
 * group. A click on a pay icon reads the chosen amount, shows a blocking wait dialog and sends a
 * pay request, passing WeChat prepay data on to the WeChat SDK. The balance label follows
 * SessionManager user updates, and while resumed the screen listens to WebSocket messages so it
 * can open a queue dialog.
 */
package com.lanlaro.ct.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlaro.ct.R;
import com.lanlaro.ct.api.ApiRequests;
import com.lanlaro.ct.base.BaseActivity;
import com.lanlaro.ct.bean.ChargeInfo;
import com.lanlaro.ct.bean.QueueOkInfo;
import com.lanlaro.ct.bean.UserInfo;
import com.lanlaro.ct.bean.WeChatPayInfo;
import com.lanlaro.ct.callback.RequestListener;
import com.lanlaro.ct.data.SessionManager;
import com.lanlaro.ct.fragment.QueueDialogFragment;
import com.lanlaro.ct.fragment.WaitingDialogFragment;
import com.lanlaro.ct.helper.AppPrefs;
import com.lanlaro.ct.helper.WxApiProvider;
import com.lanlaro.ct.network.websocket.WSManager;
import com.lanlaro.ct.util.DebugLog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p>充值</p>
 *
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener, SessionManager.UserInfoListener, WSManager.MessageCallback {
    private static final String TAG = RechargeActivity.class.getSimpleName();

    /** 跳转来源的 Intent 参数名 */
    public static final String EXTRA_FROM = "from";

    /**
     * These view fields are filled by id when onCreate calls ButterKnife.bind, which goes through
     * RechargeActivity_ViewBinding; any use before that call finds null.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.capital_10)
    RadioButton mCapital10;
    @BindView(R.id.capital_30)
    RadioButton mCapital30;
    @BindView(R.id.capital_98)
    RadioButton mCapital98;
    @BindView(R.id.capital_298)
    RadioButton mCapital298;
    @BindView(R.id.capital_698)
    RadioButton mCapital698;
    @BindView(R.id.capital_1998)
    RadioButton mCapital1998;
    @BindView(R.id.capital_other_value)
    EditText mCapitalOtherValue;
    @BindView(R.id.ali_pay)
    ImageView mAliPay;
    @BindView(R.id.wechat_pay)
    ImageView mWeChatPay;
    @BindView(R.id.count)
    TextView mCount;
    @BindView(R.id.balance)
    TextView mBalance;

    /** 默认充值的资金 */
    public static final int DEFAULT_CAPITAL_VALUE = 10;
    public static final int RESERVED_CODE = 11;
    /** 支付类型 支付宝 */
    public static final int ALI_PAY_TYPE = 1;
    /** 支付类型 微信 */
    public static final int WECHAT_PAY_TYPE = 2;

    /** 单选按钮 id 所对应的充值资金 */
    private static SparseArray<String> capitalAmounts;
    /** 模拟单选按钮的功能，用来保存当前的选项：10 或 30 或 98 ...., 以及其它（或者直接输入的） */
    private List<View> capitalViews;

    /** 点击支付时保存的用户选择的充值资金 */
    private String selectedCapital;

    /** 从哪个界面跳转过来的？ */
    private int from;
    /**
     * Set by showPayWaitingDialog and removed by hideWaitingDialog, so every hide must come after
     * a show in the same pay request.
     */
    private WaitingDialogFragment payWaitingDialog;
    /**
     * Option list parsed from AppPrefs in initViews; it stays null when nothing is stored.
     */
    private List<ChargeInfo> chargeInfos;

    /**
     * bind must run before initViews, because initViews uses the bound views straight away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        MenuItem item = menu.findItem(R.id.action_recharge_list);
        View view = item.getActionView();
        // Clicks on an item's action view are not delivered to onOptionsItemSelected, so the
        // listener sits on the view itself; the menu item must define an action view, or
        // getActionView returns null here.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RechargeActivity.this, ChargeBillActivity.class));
            }
        });
        return true;
    }

    private void initViews() {
        mToolbar.setTitle(R.string.recharge_title);
        setSupportActionBar(mToolbar);
        // Navigation icon clicks reach onClick, whose default branch goes back.
        mToolbar.setNavigationOnClickListener(this);
        // JSON list of charge options cached in AppPrefs; an empty or missing value falls back to
        // the built-in amounts.
        String chargeInfo = AppPrefs.getInstance().getChargeInfo();

        if(TextUtils.isEmpty(chargeInfo)){
            setupChargeOptions(null);
        }else{
                Gson gson = new Gson();
                Type listType = new TypeToken<List<ChargeInfo>>(){}.getType();
                // The TypeToken keeps the List<ChargeInfo> element type, so Gson builds ChargeInfo
                // objects rather than generic maps.
                chargeInfos=gson.fromJson(chargeInfo, listType);
                setupChargeOptions(chargeInfos);
        }
        // getExtras() is null when the intent carries no extras, so this screen must be opened
        // through start, which always sets EXTRA_FROM.
        from = getIntent().getExtras().getInt(EXTRA_FROM);
        mAliPay.setOnClickListener(this);
        mWeChatPay.setOnClickListener(this);
        // Registers for user updates so onUserChanged can refresh the balance label later.
        SessionManager.getInstance().addListener(this);
        // getUserInfo must already be non-null when the screen opens.
        mBalance.setText(String.valueOf(SessionManager.getInstance().getUserInfo().total_coin));
    }

    /**
     * 初始化充值管理并具用单选功能
     */
    private void setupChargeOptions(List<ChargeInfo> chargeInfos) {

            // Stored-list path: entries 0 to 5 go to the six buttons in order, so the list must
            // hold at least six items. In this path the free-entry field joins neither the group
            // nor gets a text watcher.
            if(chargeInfos!=null && chargeInfos.size()!=0) {
                // Labels pass through Html.fromHtml, so option text is parsed as HTML rather than
                // shown raw.
                mCapital10.setText(Html.fromHtml(chargeInfos.get(0).getText()));
                mCapital30.setText(Html.fromHtml(chargeInfos.get(1).getText()));
                mCapital98.setText(Html.fromHtml(chargeInfos.get(2).getText()));
                mCapital298.setText(Html.fromHtml(chargeInfos.get(3).getText()));
                mCapital698.setText(Html.fromHtml(chargeInfos.get(4).getText()));
                mCapital1998.setText(Html.fromHtml(chargeInfos.get(5).getText()));

                // 模拟单选按钮的功能
                capitalViews = new ArrayList<>(8);
                capitalViews.add(mCapital10);
                capitalViews.add(mCapital30);
                capitalViews.add(mCapital98);
                capitalViews.add(mCapital298);
                capitalViews.add(mCapital698);
                capitalViews.add(mCapital1998);


                // Gaining focus is what selects an option; selectCapitalOption then checks the
                // focused view and unchecks the others.
                View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Focus loss is ignored, because the view gaining focus does the
                        // selecting.
                        if (hasFocus)
                            selectCapitalOption(v.getId());
                    }
                };

                for (View capitalOption : capitalViews) {
                    capitalOption.setOnFocusChangeListener(focusChangeListener);
                }

                // 初始化充值选项和对应的QB
                capitalAmounts = new SparseArray<>(6);
                // Maps each button's view id to the money value of the entry at the same index;
                // saveSelectedCapital reads it back by id.
                capitalAmounts.append(R.id.capital_10, chargeInfos.get(0).getMoney());
                capitalAmounts.append(R.id.capital_30, chargeInfos.get(1).getMoney());
                capitalAmounts.append(R.id.capital_98, chargeInfos.get(2).getMoney());
                capitalAmounts.append(R.id.capital_298, chargeInfos.get(3).getMoney());
                capitalAmounts.append(R.id.capital_698, chargeInfos.get(4).getMoney());
                capitalAmounts.append(R.id.capital_1998, chargeInfos.get(5).getMoney());
            }else {


                // Fallback path: labels come from string resources, and the amounts below are
                // fixed.
                mCapital10.setText(Html.fromHtml(getResources().getString(R.string.capital_10)));
                mCapital30.setText(Html.fromHtml(getResources().getString(R.string.capital_30)));
                mCapital98.setText(Html.fromHtml(getResources().getString(R.string.capital_98)));
                mCapital298.setText(Html.fromHtml(getResources().getString(R.string.capital_298)));
                mCapital698.setText(Html.fromHtml(getResources().getString(R.string.capital_698)));
                mCapital1998.setText(Html.fromHtml(getResources().getString(R.string.capital_1998)));

                // 模拟单选按钮的功能
                capitalViews = new ArrayList<>(8);
                capitalViews.add(mCapital10);
                capitalViews.add(mCapital30);
                capitalViews.add(mCapital98);
                capitalViews.add(mCapital298);
                capitalViews.add(mCapital698);
                capitalViews.add(mCapital1998);
                // Added last, so saveSelectedCapital reaches the free-entry field only when no
                // preset button is checked.
                capitalViews.add(mCapitalOtherValue);

                View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus)
                            selectCapitalOption(v.getId());
                    }
                };

                for (View capitalOption : capitalViews) {
                    capitalOption.setOnFocusChangeListener(focusChangeListener);
                }

                // 初始化充值选项和对应的QB
                capitalAmounts = new SparseArray<>(6);
                // Same id-to-amount map as the stored path, with each amount matching the number
                // in its button's id.
                capitalAmounts.append(R.id.capital_10, "10");
                capitalAmounts.append(R.id.capital_30, "30");
                capitalAmounts.append(R.id.capital_98, "98");
                capitalAmounts.append(R.id.capital_298, "298");
                capitalAmounts.append(R.id.capital_698, "698");
                capitalAmounts.append(R.id.capital_1998, "1998");

                mCapitalOtherValue.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String value = mCapitalOtherValue.getText().toString().trim();
                        // Trimmed text decides the label: an empty field shows 0, otherwise the
                        // label shows the typed amount times 10 as qb, so typing 25 shows 250.
                        if (value.length() != 0) {
                            long qb = Long.parseLong(value) * 10;
                            mCount.setText(String.format(getResources().getString(R.string.recharge_count), String.valueOf(qb)));
                        } else {
                            mCount.setText(String.format(getResources().getString(R.string.recharge_count), String.valueOf(0)));
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

            }

    }

    /**
     * 启动充值界面
     * @param activity 发起跳转的Activity
     * @param from 从哪个界面进来的
     */
    public static void start(BaseActivity activity, int from) {
        // EXTRA_FROM is the only extra set here, and initViews reads it back as from.
        Intent i = new Intent(activity, RechargeActivity.class);
        i.putExtra(EXTRA_FROM, from);

        activity.startActivity(i);
    }

    /**
     * 当用户点击某个Capital条目时执行这段代码
     *
     * @param checkedOption 当前正在被检查的条目
     */
    void selectCapitalOption(int checkedOption) {
        // Walks every option view: the view with the matching id is checked and focused, and every
        // other view is unchecked and loses focus.
        for (View capitalOption : capitalViews) {
            if (capitalOption.getId() == checkedOption) {
                // The free-entry field is an EditText, not a RadioButton, so for it only the focus
                // changes.
                if (capitalOption instanceof RadioButton)
                    ((RadioButton) capitalOption).setChecked(true);
                capitalOption.requestFocus();
            } else {
                if (capitalOption instanceof RadioButton)
                    ((RadioButton) capitalOption).setChecked(false);
                if (capitalOption instanceof EditText) {
                    // 如果当前获取焦点的控件是 EditText，并且不是本来就在这上面的话，
                    // 那么在点击其它按钮时，要关闭键盘
                    hideKeyboard();
                }
                capitalOption.clearFocus();
            }
        }
    }

    /**
     * 弹出充值等待框
     */
    private void showPayWaitingDialog() {
        payWaitingDialog = new WaitingDialogFragment();
        // Not cancelable, so the user cannot dismiss it; only hideWaitingDialog removes it, once
        // the pay request answers.
        payWaitingDialog.setCancelable(false);
        payWaitingDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        payWaitingDialog.show(getSupportFragmentManager(), "waiting"); // show方法其实也提交了事物
    }

    /**
     * <p>向服务器请求订购操作</p>
     * @param capital 充值金额
     * @param type  支付方式
     */
    private void requestPayment(final int type, String capital) {
        DebugLog.logInfo(TAG, "type:" + type + "Capital is:" + capital);
        // The dialog goes up before the request so it covers the whole round trip; both callbacks
        // remove it.
        showPayWaitingDialog();

        ApiRequests.pay(type, capital, new RequestListener() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                // The response can arrive after the screen has closed, and touching fragments at
                // that point would fail, so the result is dropped instead.
                if (!isDestroyed() && !isFinishing()) {
                    hideWaitingDialog();
                    // Only the WeChat type (2) is handled further here; for ALI_PAY_TYPE the
                    // success callback just closes the dialog.
                    if(type == 2){
                        Gson gson = new Gson();
                        WeChatPayInfo wechatPayInfo = gson.fromJson(data, WeChatPayInfo.class);
                        PayReq request = new PayReq();

                        // Copies the server's prepay fields into the SDK request one for one; the
                        // timestamp goes through String.valueOf because PayReq holds it as a
                        // string.
                        request.appId = wechatPayInfo.getAppid();
                        request.partnerId = wechatPayInfo.getPartnerid();
                        request.prepayId= wechatPayInfo.getPrepayid();
                        request.packageValue = wechatPayInfo.getPackageX();
                        request.nonceStr= wechatPayInfo.getNoncestr();
                        request.timeStamp= String.valueOf(wechatPayInfo.getTimestamp());
                        request.sign= wechatPayInfo.getSign();
                        // Hands the request to the WeChat app through the SDK; this method gets no
                        // payment outcome back.
                        WxApiProvider.getWxApi(RechargeActivity.this).sendReq(request);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                if (!isDestroyed() && !isFinishing()) {
                    hideWaitingDialog();

                    // The server's message is not shown; every error gives the same charge_fail
                    // toast.
                    Toast.makeText(getApplicationContext(), R.string.charge_fail, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void hideWaitingDialog() {
        // commitAllowingStateLoss lets the removal go through even after onSaveInstanceState,
        // where a plain commit would throw.
        getSupportFragmentManager().beginTransaction().remove(payWaitingDialog).commitAllowingStateLoss();
    }

    private void showQueueDialog(QueueOkInfo queueOkInfo) {
        QueueDialogFragment queueDialogFragment = QueueDialogFragment.newInstance(queueOkInfo);
        queueDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // The tag check keeps repeated userWait messages from stacking queue dialogs; a new
        // fragment is built on each call, but it is added only when none is present yet.
        if (getSupportFragmentManager().findFragmentByTag("queue") == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(queueDialogFragment, "queue")
                    .commitAllowingStateLoss();
        }
    }

    /**
     * 隐藏键盘
     */
    void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses the free-entry field's window token, which belongs to the same window as every
        // option view.
        imm.hideSoftInputFromWindow(mCapitalOtherValue.getWindowToken(), 0);
    }

    /**
     * Static, so it holds no hidden reference to the activity and needs only a Context for its
     * toasts. msg.obj must be a Map whose resultStatus value is a String.
     */
    public static class PayResultHandler extends Handler {
        private Context context;

        public PayResultHandler(Context context) {
            this.context = context;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            Map<String, Object> resultMap = (Map<String, Object>)msg.obj;
            // Status "9000" shows pay_success; any other status shows the memo text from the same
            // map.
            if (((String) resultMap.get("resultStatus")).equals("9000")) {
                Toast.makeText(context, R.string.pay_success, Toast.LENGTH_LONG).show();
            }else {
                CharSequence errorMsg = (CharSequence)resultMap.get("memo");
                Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onSocketMessage(int code, String body) {
        DebugLog.logError(TAG, "type:" + code + "data:" + body);

        // Code -1 is only logged as a socket error, code 0 carries a JSON body, and any other code
        // is ignored.
        switch (code) {
            case -1:
                DebugLog.logError(TAG, "WebSocket exception");
                break;
            case 0:
                JsonParser parser = new JsonParser();
                JsonObject jsonObject = parser.parse(body).getAsJsonObject();
                // The body must be a JSON object with an action string. Only userWait is handled,
                // and for it the whole body is read again as QueueOkInfo.
                String event = jsonObject.get("action").getAsString();
                switch (event) {
                    case "userWait":
                        Gson gson = new Gson();
                        QueueOkInfo queueOkInfo = gson.fromJson(body, QueueOkInfo.class);
                        showQueueDialog(queueOkInfo);
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onUserChanged(UserInfo userInfo) {
        // Null updates are ignored, so the last balance shown stays on screen.
        if (userInfo != null) {
            mBalance.setText(String.valueOf(userInfo.total_coin));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ali_pay:
                // Each click reads the selection again, so any change made since the last payment
                // attempt is picked up.
                saveSelectedCapital();
                requestPayment(ALI_PAY_TYPE, selectedCapital);
                break;
            case R.id.wechat_pay:
                saveSelectedCapital();
                requestPayment(WECHAT_PAY_TYPE, selectedCapital);
                break;
            default:
                // Reached by the toolbar navigation icon, which is the only other view using this
                // listener.
                onBackPressed();
                break;
        }
    }

    /** 保存选中的充值项 */
    private void saveSelectedCapital() {
        // Stops at the first checked preset and uses its mapped amount. The free-entry field sits
        // last, so it decides only when no preset is checked: typing 50 gives "50", and an empty
        // field gives "10". In the stored-list layout the field is not in the list, so with
        // nothing checked selectedCapital keeps its previous value.
        for (View capitalOption : capitalViews) {
            if (capitalOption instanceof RadioButton) {
                RadioButton rbCapitalOption = (RadioButton) capitalOption;
                if (rbCapitalOption.isChecked()) {
                    selectedCapital = capitalAmounts.get(capitalOption.getId());
                    break;
                }
            } else if (capitalOption instanceof EditText) {
                EditText capitalOther = (EditText) capitalOption;
                String other = capitalOther.getText().toString().trim();
                if (!TextUtils.isEmpty(other)) {
                    selectedCapital = other;
                } else {
                    selectedCapital = "10";
                }
                break;
            }
        }
    }

    @Override
    protected void onPause() {
        // The socket listener exists only between onResume and onPause, so this screen does not
        // see queue messages while in the background.
        WSManager.getInstance().removeListener(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 同步用户账户信息
        SessionManager.getInstance().syncUserInfo();
        WSManager.getInstance().addListener(this);
    }
}
