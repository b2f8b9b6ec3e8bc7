/*
 * Shows the toys the user can have mailed, lets them pick toys, shows the postage and sends a mail
 * order. onCreate binds the views and requests the toy list. The response fills ToysAdapter2 and
 * sets postToyInfo, which the address display, the freight display and the order checks all read.
 * Each selection change reported by the adapter rebuilds the id strings, counts and weight and
 * cost totals. submitOrder checks these, may ask for a currency, then opens a confirmation dialog
 * whose retry listener sends the order. A successful order may start a PayPal payment, and any
 * result returned to this screen closes it.
 */
package com.lanlaro.ct.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlaro.ct.R;
import com.lanlaro.ct.api.ApiRequests;
import com.lanlaro.ct.base.BaseActivity;
import com.lanlaro.ct.bean.Currency;
import com.lanlaro.ct.bean.MailToyBean;
import com.lanlaro.ct.bean.PaypalEntity;
import com.lanlaro.ct.bean.PostToyInfo;
import com.lanlaro.ct.bean.QueueOkInfo;
import com.lanlaro.ct.bean.SelectInfo;
import com.lanlaro.ct.callback.RequestListener;
import com.lanlaro.ct.data.ActivityStack;
import com.lanlaro.ct.fragment.PostToyConfirmDialogFragment;
import com.lanlaro.ct.fragment.QueueDialogFragment;
import com.lanlaro.ct.fragment.SelectDialogFragment;
import com.lanlaro.ct.helper.AppPrefs;
import com.lanlaro.ct.helper.PayPalHelper;
import com.lanlaro.ct.network.websocket.WSManager;
import com.lanlaro.ct.util.AppUtils;
import com.lanlaro.ct.util.Calculator;
import com.lanlaro.ct.util.DebugLog;
import com.lanlaro.ct.util.NetworkUtils;
import com.lanlaro.ct.widget.ToysAdapter2;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lljjcoder.bean.ProvinceBean;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives clicks from its own views, socket messages from WSManager while resumed, and selection
 * changes from the toy adapter.
 */
public class MailToysActivity extends BaseActivity implements View.OnClickListener, WSManager.MessageCallback, ToysAdapter2.SelectionListener {
    private static final String TAG = MailToysActivity.class.getSimpleName();
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toys_list)
    RecyclerView mToysRecyclerView;
    @BindView(R.id.network_exception_layout)
    RelativeLayout mNetworkException;
    @BindView(R.id.has_address)
    RelativeLayout mHasAddressLayout;
    @BindView(R.id.address)
    TextView mAddress;
    @BindView(R.id.name_and_phone)
    TextView mNameAndPhone;
    @BindView(R.id.modify_address)
    Button mModifyAddress;
    @BindView(R.id.no_address)
    RelativeLayout mNoAddressLayout;
    @BindView(R.id.set_address)
    TextView mSetAddress;
    @BindView(R.id.onetoylayout)
    RelativeLayout mOneToyLayout;
    @BindView(R.id.twotoylayout)
    RelativeLayout mTwoToyLayout;
    @BindView(R.id.onetoyMaillayout)
    LinearLayout OneToyMainLayout;
    @BindView(R.id.onetoy_ship)
    TextView tvOnetoyFeight;
    @BindView(R.id.btn_getmore_toys)
    TextView btnGetMore;

    /**
     * Holds the mailable toy rows and reports every selection change back through
     * onSelectionChanged.
     */
    private ToysAdapter2 adapter;
    /**
     * Rebuilt from scratch on each successful list response, so every row starts unselected.
     */
    private List<MailToyBean> mailToys;
    /**
     * Null until the first successful list response. It is shared state: the address, the freight
     * formula, the currency list and the one-toy flag are all read from it.
     */
    private PostToyInfo postToyInfo;

    /**
     * Set at the end of onSelectionChanged. A value of 0 makes submitOrder refuse to continue.
     */
    private int selectedCount; // 已选数量
    private float totalWeight;//总重量
    private float totalCost;//总消费价值
    private int normalToyCount; // 普通公仔数量
    /**
     * Entries have the form "toyId;optionId", joined by commas, for example "7;3,9;5".
     */
    private String selectInfoIds;//选款列表
    /**
     * False while any selected toy has attributes but no chosen option.
     */
    private boolean canSubmit;//是否可以提交
    private String selectedIds;
    /**
     * Comma-joined ids of the selected toys whose sf flag is 1.
     */
    private String sfToyIds;//顺丰公仔列表
    /**
     * Comma-joined ids of the other selected toys. When it is empty, submitOrder rejects the
     * selection.
     */
    private String normalToyIds; // 普通公仔ID

    @BindView(R.id.checkbox)
    CheckBox mAllCheckBox;
    @BindView(R.id.count)
    TextView mCount;
    @BindView(R.id.select_all_layout)
    RelativeLayout mSelectAllLayout;
    @BindView(R.id.confirm)
    Button mConfirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_toys);
        // Binding must come after setContentView and before initViews, because initViews uses the
        // bound fields.
        ButterKnife.bind(this);
        initViews();
        requestToyList();
    }

    /**
     * Removing the listener here, and adding it again in onResume, means socket messages only
     * reach the screen while it is in the foreground.
     */
    @Override
    protected void onPause() {
        WSManager.getInstance().removeListener(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerSocket();
        // The cached country list is needed by showAddress to pick the freight formula. It is
        // requested only while the cache is empty.
        if (TextUtils.isEmpty(AppPrefs.getInstance().getCityJson())) {
            ApiRequests.fetchCityJson();
        }
        // Redraws the address from preferences whenever the screen returns, for example from
        // AddressActivity. This is skipped until the first list response has arrived.
        if (postToyInfo != null) {
            showAddress(postToyInfo);
        }
    }

    private void initViews() {
        mToolbar.setTitle(R.string.mail_toys_title);
        mToolbar.setNavigationOnClickListener(this);
        mNetworkException.setOnClickListener(this);
        mModifyAddress.setOnClickListener(this);
        btnGetMore.setOnClickListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        mToysRecyclerView.setLayoutManager(manager);
        adapter = new ToysAdapter2(this, this);
        mToysRecyclerView.setAdapter(adapter);

        mSelectAllLayout.setOnClickListener(this);
        // The checkbox ignores taps itself. Taps on mSelectAllLayout toggle both the adapter and
        // the box, so the two stay in step.
        mAllCheckBox.setClickable(false);
        mConfirmButton.setOnClickListener(this);
    }

    private void registerSocket() {
        WSManager.getInstance().addListener(this);
    }

    /**
     * 请求可邮寄的公仔列表
     */
    private void requestToyList() {
        // On success the response replaces the adapter content, then the address and the one-toy
        // section are refreshed. On failure only the retry layout is shown.
        ApiRequests.getPostToyList(new RequestListener() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                // The response can arrive after the screen has closed. Touching views then is
                // avoided by returning early.
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                Gson gson = new Gson();
                postToyInfo = gson.fromJson(data, PostToyInfo.class);
                List<PostToyInfo.ListArrBean> listArr = postToyInfo.getListArr();
                // Server rows are copied into new MailToyBean objects with selection cleared. A
                // reload therefore drops any earlier selection.
                mailToys = new ArrayList<>(listArr.size());
                for (PostToyInfo.ListArrBean listArrBean : listArr) {
                    MailToyBean toyBean = new MailToyBean();
                    toyBean.setSelected(false);
                    toyBean.setCoin(listArrBean.getCoin());
                    toyBean.setGoods_id(listArrBean.getGoods_id());
                    toyBean.setGoodsImage(listArrBean.getGoodsImage());
                    toyBean.setGoodsName(listArrBean.getGoodsName());
                    toyBean.setId(listArrBean.getId());
                    toyBean.setSf(listArrBean.getSf());
                    toyBean.setAttribute(listArrBean.getAttribute());
                    toyBean.setWeight(listArrBean.getWeight());
                    toyBean.setCostMoney(listArrBean.getCostMoney());

                    mailToys.add(toyBean);
                }
                // Clearing first keeps a reload from the retry layout from appending duplicate
                // rows.
                adapter.clearData();
                adapter.addData(mailToys);

                showAddress(postToyInfo);
                setOneToyLayoutVisible(postToyInfo.getOne_express());

            }

            @Override
            public void onError(int code, String msg) {
                // The retry layout reloads the list when tapped.
                mNetworkException.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Only the value 1 shows the single-toy section. Any other value hides it.
     */
    private void setOneToyLayoutVisible(int one_express) {
        if (one_express == 1) {
            OneToyMainLayout.setVisibility(View.VISIBLE);
        } else {
            OneToyMainLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 校验所选公仔和地址后提交邮寄订单，单个公仔邮寄时先选择币种
     */
    private void submitOrder() {
        // Checks run in a fixed order: something selected, at least one non-sf toy, an address
        // phone, options chosen, then the toy count rule.
        if (selectedCount == 0) {
            Toast.makeText(getApplicationContext(), R.string.mailtoyys_select_tip, Toast.LENGTH_SHORT).show();
            return;
        } else if (selectedCount > 0 && TextUtils.isEmpty(normalToyIds)) {
            Toast.makeText(getApplicationContext(), R.string.mailtoyys_not_single_tip, Toast.LENGTH_LONG).show();
            return;
        }
        // An empty phone number counts as no address. The user is sent to AddressActivity instead.
        if (TextUtils.isEmpty(postToyInfo.getExpressArr().getTel())) {
            Toast.makeText(getApplicationContext(), R.string.mailtoyys_setting_address_tip, Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, AddressActivity.class));
            return;
        }
        if (!canSubmit) {
            Toast.makeText(getApplicationContext(), R.string.order_category_tip, Toast.LENGTH_SHORT).show();
            return;
        }
        // With one_express 1, one normal toy opens the currency picker and two or more go straight
        // to confirmation. With any other flag, one normal toy is rejected with the two-toy tip.
        if (postToyInfo.getOne_express() == 1) {
            if (normalToyCount == 0) {
                Toast.makeText(getApplicationContext(), R.string.mailtoyys_select_tip, Toast.LENGTH_SHORT).show();
                return;
            } else if (normalToyCount == 1) {
                showCurrencyDialog();
                return;
            }
        } else {
            if (normalToyCount < 2) {
                Toast.makeText(getApplicationContext(), R.string.mailtoyys_two_request_tip, Toast.LENGTH_LONG).show();
                return;
            }
        }
        // An empty currency id is sent when no currency was picked.
        showConfirmDialog("");
    }

    /**
     * 显示收货地址，并按所在国家更新运费公式
     *
     * @param postToyInfo 邮寄信息
     */
    private void showAddress(PostToyInfo postToyInfo) {
        // An address saved in preferences takes priority over the one the server returned.
        boolean hasAddress = !TextUtils.isEmpty(AppPrefs.getInstance().getAddress());
        boolean hasContact = !TextUtils.isEmpty(postToyInfo.getExpressArr().getContact_person());
        if (hasAddress) { // 显示上一次填写的地址
            // Replaces the address object in postToyInfo with the saved copy. Later reads,
            // including the order submission, use it.
            postToyInfo.setExpressArr(new Gson().fromJson(AppPrefs.getInstance().getAddress(), PostToyInfo.ExpressArrBean.class));
            mNoAddressLayout.setVisibility(View.GONE);
            mHasAddressLayout.setVisibility(View.VISIBLE);
            // In this branch the parts are joined as address, city, province, country. For
            // example, "Street 5", "Lyon" and "France" give "Street 5,Lyon,France". Empty parts
            // are skipped.
            String address = postToyInfo.getExpressArr().getAddress();
            if (!TextUtils.isEmpty(postToyInfo.getExpressArr().getCity())) {
                address = address + "," + postToyInfo.getExpressArr().getCity();
            }
            if (!TextUtils.isEmpty(postToyInfo.getExpressArr().getProvince())) {
                address = address + "," + postToyInfo.getExpressArr().getProvince();
            }
            if (!TextUtils.isEmpty(postToyInfo.getExpressArr().getCountry())) {
                address = address + "," + postToyInfo.getExpressArr().getCountry();
            }
            mAddress.setText(address);
            mNameAndPhone.setText(postToyInfo.getExpressArr().getContact_person() + "  " + postToyInfo.getExpressArr().getTel());
            mModifyAddress.setOnClickListener(this);

            // Parsed on every call. The result is null while the country list is not cached, which
            // the loop below allows for.
            String cityJson = AppPrefs.getInstance().getCityJson();
            Type type = new TypeToken<ArrayList<ProvinceBean>>() {
            }.getType();
            ArrayList<ProvinceBean> provinceBeanArrayList = new Gson().fromJson(cityJson, type);

            // Country names are compared ignoring case. If several entries match, the last one
            // sets the formula; if none match, the previous formula is kept.
            // The country list may not be cached yet (it is fetched in the background).
            for (int i = 0; provinceBeanArrayList != null && i < provinceBeanArrayList.size(); i++) {
                ProvinceBean provinceBean = provinceBeanArrayList.get(i);
                String selectAdrName = provinceBean.getName();
                if (selectAdrName.equalsIgnoreCase(postToyInfo.getExpressArr().getCountry())) {
                    this.postToyInfo.setFormula(provinceBean.getFormula());
                }
            }

            // Runs after the formula lookup, so a one-toy price is recomputed with the formula for
            // the address country.
            updateFreight();
        } else if (!hasContact) { // 服务器没有地址
            mHasAddressLayout.setVisibility(View.GONE);
            mNoAddressLayout.setVisibility(View.VISIBLE);
            mSetAddress.setOnClickListener(this);
        } else {
            mNoAddressLayout.setVisibility(View.GONE);
            mHasAddressLayout.setVisibility(View.VISIBLE);
            String address = postToyInfo.getExpressArr().getAddress();
            if (!TextUtils.isEmpty(postToyInfo.getExpressArr().getCountry())) {
                address = address + "," + postToyInfo.getExpressArr().getCountry();
            }
            if (!TextUtils.isEmpty(postToyInfo.getExpressArr().getCity())) {
                address = address + "," + postToyInfo.getExpressArr().getCity();
            }
            if (!TextUtils.isEmpty(postToyInfo.getExpressArr().getProvince())) {
                address = address + "," + postToyInfo.getExpressArr().getProvince();
            }
            mAddress.setText(address);
            mNameAndPhone.setText(postToyInfo.getExpressArr().getContact_person() + "  " + postToyInfo.getExpressArr().getTel());
            // Saving here means the next call, such as from onResume, takes the saved-address
            // branch.
            AppPrefs.getInstance().saveAddress(postToyInfo.getExpressArr().toJson());
            mModifyAddress.setOnClickListener(this);

        }

    }

    /**
     * Each currency becomes an option labelled with its name and keyed by its id. The chosen key
     * becomes the currency id of the order.
     */
    private void showCurrencyDialog() {
        ArrayList<SelectInfo> currencies = new ArrayList<>();
        for (Currency currency : postToyInfo.getCurrencyList()) {
            currencies.add(new SelectInfo(currency.getName(), currency.getId()));
        }
        SelectDialogFragment dialog = SelectDialogFragment.newInstance(getString(R.string.select_currency_title), currencies);
        dialog.setItemListener(new SelectDialogFragment.OnItemSelectedListener() {
            @Override
            public void onSelected(String key) {
                showConfirmDialog(key);
            }
        });
        // commitAllowingStateLoss lets the dialog be added even after the activity state has been
        // saved, where a plain commit would throw.
        if (!dialog.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(dialog, "select").commitAllowingStateLoss();
        }
    }

    private void showConfirmDialog(final String currencyId) {
        final PostToyConfirmDialogFragment confirmDialog = PostToyConfirmDialogFragment.newInstance();
        confirmDialog.setRetryListener(new PostToyConfirmDialogFragment.RetryListener() {
            @Override
            public void onRetry() {
                // The ids and the address are read from the fields when the retry fires, not when
                // the dialog was created. A selection change in between is therefore included.
                ApiRequests.submitMailOrder(currencyId, normalToyIds, 0, postToyInfo.getExpressArr(), sfToyIds, selectInfoIds, new RequestListener() {
                    @Override
                    public void onSuccess(int code, String msg, String data) {
                        // After each successful order the saved address is written back with an
                        // empty remark.
                        PostToyInfo.ExpressArrBean address = new Gson().fromJson(AppPrefs.getInstance().getAddress(), PostToyInfo.ExpressArrBean.class);
                        address.setRemark("");
                        AppPrefs.getInstance().saveAddress(address.toJson());

                        Toast.makeText(getApplicationContext(), R.string.mailtoyys_request_suc_tip, Toast.LENGTH_SHORT).show();
                        confirmDialog.dismissAllowingStateLoss();
                        try {
                            JSONObject object = new JSONObject(data);
                            // optString returns an empty string when jumpUrl is absent, so the web
                            // page opens only when the server sends a URL.
                            String url = object.optString("jumpUrl");
                            if (!TextUtils.isEmpty(url)) {
                                WebActivity.start(MailToysActivity.this, 0, getResources().getString(R.string.mailtoyys_request_suc_tip), url);
                            }
                        } catch (JSONException e) {

                        }
                        // Sets paypalEntity only when the response carries a non-empty orderParam.
                        startPayment(data);
                        // Closes any open MyToyDetailActivity screens as well as this one after a
                        // successful order. A payment started above returns its result to this
                        // screen, which then closes in onActivityResult.
                        ActivityStack.getInstance().finishActivitiesOf(MyToyDetailActivity.class);
                        // A null paypalEntity means no payment was started, so the screen closes
                        // at once.
                        if (paypalEntity == null) {
                            finish();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Offline failures get a generic network message. Other failures show the
                        // server message.
                        if (!NetworkUtils.isNetworkAvailable()) {
                            Toast.makeText(getApplicationContext(), R.string.network_exception_check, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        if (!confirmDialog.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(confirmDialog, "confirm").commitAllowingStateLoss();
        }
    }

    private void showQueueDialog(QueueOkInfo queueOkInfo) {
        QueueDialogFragment dialog = QueueDialogFragment.newInstance(queueOkInfo);
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // The tag check keeps at most one queue dialog on screen when several userWait messages
        // arrive.
        if (getSupportFragmentManager().findFragmentByTag("queue") == null) {
            getSupportFragmentManager().beginTransaction().add(dialog, "queue").commitAllowingStateLoss();
        }
    }

    /**
     * Non-null after startPayment has launched a payment. The success handler then leaves the
     * screen open for onActivityResult.
     */
    PaypalEntity paypalEntity;

    private void startPayment(String data) {
        try {
            JSONObject object = new JSONObject(data);
            String orderParam = object.getString("orderParam");
            // getString throws JSONException when orderParam is missing. That is caught below, so
            // no payment starts and paypalEntity keeps its previous value.
            if (TextUtils.isEmpty(orderParam)) {
                return;
            }
            paypalEntity = new Gson().fromJson(orderParam, PaypalEntity.class);
            // The PayPal service is started with the type and client id of the response before the
            // payment screen is opened.
            PayPalHelper.getInstance().startPayPalService(this, paypalEntity.getType(), paypalEntity.getClient_id());
            PayPalHelper.getInstance().startPayment(this, paypalEntity);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Flag -1 is only logged. Flag 0 carries JSON with an "action" field. Other flags are ignored.
     */
    @Override
    public void onSocketMessage(int flag, String content) {
        DebugLog.logError(TAG, "type:" + flag + "data:" + content);
        switch (flag) {
            case -1:
                DebugLog.logError(TAG, "WebSocket exception");
                break;
            case 0:
                JsonParser parser = new JsonParser();
                JsonObject object = parser.parse(content).getAsJsonObject();
                String action = object.get("action").getAsString();
                // Only "userWait" is handled. Its whole message is parsed as QueueOkInfo for the
                // queue dialog.
                switch (action) {
                    case "userWait":
                        Gson gson = new Gson();
                        QueueOkInfo queueOkInfo = gson.fromJson(content, QueueOkInfo.class);
                        showQueueDialog(queueOkInfo);
                        break;
                }
                break;
        }
    }

    /**
     * 统计已选公仔并计算邮费
     *
     * @param selectedToys 公仔列表
     */
    @Override
    public void onSelectionChanged(List<MailToyBean> selectedToys) {
        // All totals are reset, then rebuilt from the rows passed in that are marked selected. For
        // example, row 7 (sf 1, weight "0.5", cost "10") and row 9 (sf 0, weight "1.2", cost "20",
        // option 5) give count 2, sfToyIds "7", normalToyIds "9", weight 1.7, cost 30 and
        // selectInfoIds "9;5".
        selectedIds = "";
        normalToyIds = "";
        sfToyIds = "";
        normalToyCount = 0;
        selectInfoIds = "";
        canSubmit = true;
        totalWeight = 0;
        totalCost = 0;
        int count = 0;
        for (MailToyBean info : selectedToys) {
            if (info.getSelected()) {
                // Weight and cost are strings. Each must parse as a float or Float.valueOf throws
                // NumberFormatException. Sf toys count toward both totals.
                totalWeight += Float.valueOf(info.getWeight());//总重量
                totalCost += Float.valueOf(info.getCostMoney());//总消费价值
                count += 1;
                if (info.getSf() == 1) {//顺丰公仔
                    if (sfToyIds.isEmpty()) {
                        sfToyIds = info.getId();
                    } else {
                        sfToyIds += ("," + info.getId());
                    }
                } else {//普通公仔
                    if (normalToyIds.isEmpty()) {
                        normalToyIds = info.getId();
                    } else {
                        normalToyIds += ("," + info.getId());
                    }
                    normalToyCount++;
                }
                // A toy offering attributes must have an option chosen before the order can be
                // sent.
                if (info.getAttribute() != null && info.getAttribute().size() > 0 && info.getSelectInfo() == null) {
                    canSubmit = false;
                }
                if (info.getSelectInfo() != null) {
                    if (TextUtils.isEmpty(selectInfoIds)) {
                        selectInfoIds = info.getId() + ";" + info.getSelectInfo().getId();
                    } else {
                        selectInfoIds += ("," + info.getId() + ";" + info.getSelectInfo().getId());
                    }
                }
            }
        }
        mCount.setText(String.format(getString(R.string.count_format), String.valueOf(count)));
        // Checked only when every row is selected. An empty list also counts as all selected,
        // since 0 equals 0.
        if (count == selectedToys.size()) {
            mAllCheckBox.setChecked(true);
        } else {
            mAllCheckBox.setChecked(false);
        }
        //更新运费显示
        updateFreight();
        // Assigned after updateFreight, which reads normalToyCount and the totals but not this
        // count.
        selectedCount = count;
    }

    /**
     * The number of normal toys chooses the display. One toy shows a price from the formula, using
     * WEIGHT and COSTMONEY as the totals of all selected toys. Zero or two or more show the
     * no-freight text. The two background drawables are swapped to mark the one-toy or two-toy
     * option.
     */
    private void updateFreight() {
        if (normalToyCount == 1) {
            mOneToyLayout.setBackgroundResource(R.drawable.apply_coupon_bg_onetoy);
            mTwoToyLayout.setBackgroundResource(R.drawable.apply_coupon_bg_twotoy);

            if (TextUtils.isEmpty(postToyInfo.getFormula())) {
                tvOnetoyFeight.setText(R.string.express_onetoy_nothing);
            } else {
                // The pattern "#.00" keeps two decimals with no forced leading zero. For example,
                // 12.5 becomes "12.50" and 0.5 becomes ".50".
                DecimalFormat df = new DecimalFormat("#.00");
                tvOnetoyFeight.setText(String.format(getString(R.string.express_onetoy_freight),
                        df.format(Calculator.calculate(postToyInfo.getFormula(), "WEIGHT", totalWeight, "COSTMONEY", totalCost))));
            }


        } else if (normalToyCount == 0) {
            tvOnetoyFeight.setText(R.string.express_onetoy_freight_none);
            mOneToyLayout.setBackgroundResource(R.drawable.apply_coupon_bg_twotoy);
            mTwoToyLayout.setBackgroundResource(R.drawable.apply_coupon_bg_twotoy);
        } else {
            tvOnetoyFeight.setText(R.string.express_onetoy_freight_none);
            mOneToyLayout.setBackgroundResource(R.drawable.apply_coupon_bg_twotoy);
            mTwoToyLayout.setBackgroundResource(R.drawable.apply_coupon_bg_onetoy);
        }

    }

    /**
     * Any result is forwarded to PayPalHelper. Only success is logged. The screen then closes
     * whatever the request code or outcome.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PayPalHelper.getInstance().onActivityResult(this, requestCode, resultCode, data, new PayPalHelper.PaymentCallback() {
            @Override
            public void onSuccess(String result) {
                DebugLog.logWarning("dev", "confirmSuccess");
            }

            @Override
            public void onError() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onInvalid() {

            }

            @Override
            public void onAuthorized() {

            }

        });
        // Only the postage payment is started for a result here; the order is already placed.
        finish();
    }

    @Override
    public void onClick(View v) {
        // The toolbar navigation view has none of the ids below, so its taps reach the default
        // branch and act as back.
        switch (v.getId()) {
            case R.id.network_exception_layout:
                mNetworkException.setVisibility(View.GONE);
                requestToyList();
                break;
            case R.id.modify_address:
                startActivity(new Intent(this, AddressActivity.class));
                break;
            case R.id.set_address:
                startActivity(new Intent(this, AddressActivity.class));
                break;
            case R.id.confirm:
                submitOrder();
                break;
            case R.id.select_all_layout:
                // The current checkbox state decides the direction: checked clears all rows,
                // otherwise all rows are selected.
                if (mAllCheckBox.isChecked()) {
                    adapter.setAllSelected(false);
                    mAllCheckBox.setChecked(false);
                } else {
                    adapter.setAllSelected(true);
                    mAllCheckBox.setChecked(true);
                }
                break;
            case R.id.btn_getmore_toys:
                // Passes the main activity class to ActivityStack.finishOthers.
                ActivityStack.getInstance().finishOthers(AppUtils.getMainActivityClass());
                break;
            default:
                onBackPressed();
        }
    }
}
