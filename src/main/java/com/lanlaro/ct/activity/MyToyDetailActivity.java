/*
 * Shows the record of one item: its image, name, ID, creation time and shipping status. While the
 * status is 0 it offers a panel to request mailing; otherwise it shows courier details. On a fresh
 * start the item comes from intent extras and is copied to AppPrefs, so a recreated activity can
 * read it back. loadDetail fetches the detail by the item's id and redraws everything. It runs on
 * create, on each resume, on swipe and on retry from the network panel. While in the foreground
 * the activity also listens on the shared WSManager socket and opens a queue dialog when a
 * "userWait" message arrives.
 */
package com.lanlaro.ct.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlaro.ct.R;
import com.lanlaro.ct.api.ApiRequests;
import com.lanlaro.ct.base.BaseActivity;
import com.lanlaro.ct.bean.MyToyDetailInfo;
import com.lanlaro.ct.bean.MyToyInfo;
import com.lanlaro.ct.bean.QueueOkInfo;
import com.lanlaro.ct.callback.RequestListener;
import com.lanlaro.ct.fragment.QueueDialogFragment;
import com.lanlaro.ct.helper.AppPrefs;
import com.lanlaro.ct.network.websocket.WSManager;
import com.lanlaro.ct.util.AppUtils;
import com.lanlaro.ct.util.DebugLog;
import com.lanlaro.ct.util.NetworkUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyToyDetailActivity extends BaseActivity implements View.OnClickListener, WSManager.MessageCallback {
    private final static String TAG = MyToyDetailActivity.class.getSimpleName();
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.network_exception_layout)
    RelativeLayout mNetworkException;

    @BindView(R.id.status)
    TextView mStatus;
    @BindView(R.id.toy_id)
    TextView mToyId;
    @BindView(R.id.time_stamp)
    TextView mTimestamp;
    @BindView(R.id.toy_name)
    TextView mToyName;
    @BindView(R.id.icon)
    ImageView mToyIcon;

    @BindView(R.id.post_layout)
    RelativeLayout mPostLayout;
    @BindView(R.id.go_post)
    Button mGoPostButton;
    @BindView(R.id.posted_layout)
    LinearLayout mPostedLayout;
    @BindView(R.id.posted_source)
    TextView mPostedSource;
    @BindView(R.id.posted_monitor_id)
    TextView mPostedMonitorId;
    @BindView(R.id.tips)
    TextView mTipTextView;

    @BindView(R.id.info_layout)
    NestedScrollView mInfoLayout;
    @BindView(R.id.toy_category)
    TextView mToyCategory;
    @BindView(R.id.toy_category_layout)
    RelativeLayout mCategoryLayout;
    @BindView(R.id.cautious)
    TextView tvPostTips;

    /**
     * The last response parsed by loadDetail; it is null until the first successful request.
     */
    private MyToyDetailInfo mToyDetail;
    /**
     * The item passed in the intent. Its id keys every detail request, so initData must set it
     * before loadDetail first runs.
     */
    private MyToyInfo.WawaListBean mToyInfo;

    /**
     * The rules text goes into the cautious view when it is non-empty. The tips text goes into the
     * tips view while the item is pending.
     */
    private String mRules;
    private String mTips;

    private void initData(Bundle bundle) {
        mToolbar.setTitle(R.string.my_toy_detail);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(this);
        mGoPostButton.setOnClickListener(this);
        // Hides both post panels before reloading so they are not shown stale during the request.
        // onCreate replaces this listener right after initData returns.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPostLayout.setVisibility(View.GONE);
                mPostedLayout.setVisibility(View.GONE);
                mCategoryLayout.setVerticalGravity(View.GONE);
                loadDetail();
            }
        });
        // A null bundle means a fresh start, so the extras must hold "my_toy_info". The values are
        // then written to AppPrefs under the same keys the else branch reads back.
        if (bundle == null) {
            Intent intent = getIntent();
            Bundle args = intent.getExtras();
            mToyInfo = args.getParcelable("my_toy_info");
            mTips = args.getString("tips");
            mRules = args.getString("rules");
            AppPrefs.getInstance().saveValue("my_toy_info", mToyInfo.toJson());
            AppPrefs.getInstance().saveValue("post_tips", mTips);
            AppPrefs.getInstance().saveValue("post_rules", mRules);
        } else { // recreated after being killed, restore data
            // The toy info was stored as JSON by toJson and is parsed back into a WawaListBean
            // here.
            Gson gson = new Gson();
            String myToyInfo = AppPrefs.getInstance().getString("my_toy_info");
            mToyInfo = gson.fromJson(myToyInfo, MyToyInfo.WawaListBean.class);
            mTips = AppPrefs.getInstance().getString("post_tips");
            mRules = AppPrefs.getInstance().getString("post_rules");
        }

        // When no rules were given, the layout's own text stays in the view.
        if (!TextUtils.isEmpty(mRules)) {
            tvPostTips.setText(mRules);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_toy_detail);
        ButterKnife.bind(this);
        initData(savedInstanceState);
        // onResume also calls loadDetail, so the first start issues two detail requests.
        loadDetail();
        // Replaces the listener set in initData, so a swipe only reloads and keeps the current
        // panels visible.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDetail();
            }
        });
    }

    private void loadDetail() {
        // The spinner is shown for every caller, including onResume and the retry click, not just
        // for a swipe.
        mRefreshLayout.setRefreshing(true);
        ApiRequests.getMyToyDetail(mToyInfo.id, new RequestListener() {
            @Override
            public void onSuccess(int status, String msg, String response) {
                // The response can arrive after the activity has closed; in that case the view
                // updates are skipped entirely.
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                Gson gson = new Gson();
                mToyDetail = gson.fromJson(response, MyToyDetailInfo.class);
                AppUtils.loadAvatar(MyToyDetailActivity.this, mToyDetail.getGrabArr().getGoodsImage(), mToyIcon);
                // created_at holds seconds as a string, so it is multiplied by 1000 to get the
                // milliseconds Date expects. For example, "60" becomes 60000 ms. The result is
                // formatted with the coin record pattern in the device locale.
                mTimestamp.setText(new SimpleDateFormat(getResources().
                        getString(R.string.coin_record_timestamp_format), Locale.getDefault()).format(new Date(Long.valueOf(mToyDetail.getGrabArr().getCreated_at()) * 1000)));
                mToyId.setText(mToyDetail.getGrabArr().getId());
                mStatus.setText(mToyDetail.getExpressArr().getStatusText());
                mToyName.setText(mToyDetail.getGrabArr().getGoodsName());

                // Status 0 shows the mail-request panel with the tips. Any other status shows the
                // courier name and express code, plus the category row only when the express
                // attribute is non-empty.
                if (mToyDetail.getExpressArr().getStatus() == 0) {
                    // pending
                    mTipTextView.setText(mTips);
                    mPostLayout.setVisibility(View.VISIBLE);
                    mPostedLayout.setVisibility(View.GONE);
                } else {
                    // posted
                    mPostedLayout.setVisibility(View.VISIBLE);
                    mPostLayout.setVisibility(View.GONE);
                    mPostedSource.setText(mToyDetail.getExpressArr().getExpress_name());
                    mPostedMonitorId.setText(mToyDetail.getExpressArr().getExpress_code());

                    if (TextUtils.isEmpty(mToyDetail.getExpressArr().getAttribute())) {
                        mCategoryLayout.setVisibility(View.GONE);
                    } else {
                        mCategoryLayout.setVisibility(View.VISIBLE);
                        mToyCategory.setText(mToyDetail.getExpressArr().getAttribute());
                    }

                }
                mStatus.setText(mToyDetail.getExpressArr().getStatusText());
                // Text colors follow statuses 0 to 5. Statuses 1 and 4 share a color, as do 3 and
                // 5. Any other value keeps whatever color the view already had.
                switch (mToyDetail.getExpressArr().getStatus()) {
                    case 0:
                        mStatus.setTextColor(getResources().getColor(R.color.colorIdle));
                        break;
                    case 1:
                        mStatus.setTextColor(getResources().getColor(R.color.color_item_count_text_color));
                        break;
                    case 2:
                        mStatus.setTextColor(getResources().getColor(R.color.text_counter));
                        break;
                    case 3:
                        mStatus.setTextColor(getResources().getColor(R.color.colorBlack));

                        break;
                    case 4:
                        mStatus.setTextColor(getResources().getColor(R.color.color_item_count_text_color));

                        break;
                    case 5:
                        mStatus.setTextColor(getResources().getColor(R.color.colorBlack));

                        break;
                }


                // The info area becomes visible only after a successful parse; a network panel
                // hidden by a retry stays hidden.
                mInfoLayout.setVisibility(View.VISIBLE);
                mRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(int status, String error) {
                // Only an unavailable network swaps the content for the network panel. Any other
                // error just stops the spinner and keeps the last shown detail. The click listener
                // is attached here, so tapping the panel retries through onClick.
                mRefreshLayout.setRefreshing(false);
                if (!NetworkUtils.isNetworkAvailable()) {
                    mInfoLayout.setVisibility(View.GONE);
                    mNetworkException.setVisibility(View.VISIBLE);
                    mNetworkException.setOnClickListener(MyToyDetailActivity.this);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is registered only between onResume and onPause, so socket messages reach
        // this screen only while it is in the foreground. The reload refreshes the status after
        // returning from another screen, such as MailToysActivity.
        WSManager.getInstance().addListener(this);
        loadDetail();
    }

    @Override
    protected void onPause() {
        WSManager.getInstance().removeListener(this);
        super.onPause();
    }

    @Override
    public void onSocketMessage(final int type, final String data) {
        // Type -1 signals a socket failure and is only logged. Type 0 carries a JSON object whose
        // "action" field selects the handling. Only "userWait" is handled, by parsing the same
        // text again as QueueOkInfo. Other types and actions are ignored.
        DebugLog.logError(TAG, "type:" + type + "data:" + data);
        switch (type) {
            case -1:
                DebugLog.logError(TAG, "WebSocket exception");
                break;
            case 0:
                JsonElement jsonElement = new JsonParser().parse(data);
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                String action = jsonObject.get("action").getAsString();
                switch (action) {
                    case "userWait": {
                        Gson gson = new Gson();
                        showQueueDialog(gson.fromJson(data, QueueOkInfo.class));
                        break;
                    }
                }
                break;
        }
    }

    private void showQueueDialog(QueueOkInfo queueOkInfo) {
        // The "queue" tag check keeps at most one queue dialog attached, so repeated "userWait"
        // messages do not stack dialogs. commitAllowingStateLoss lets the add proceed even after
        // the activity's state has been saved.
        QueueDialogFragment dialogFragment = QueueDialogFragment.newInstance(queueOkInfo);
        dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        if (getSupportFragmentManager().findFragmentByTag("queue") == null) {
            getSupportFragmentManager().beginTransaction().add(dialogFragment, "queue").commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View view) {
        // go_post opens MailToysActivity, and tapping the network panel hides it and retries. The
        // toolbar navigation icon falls to the default case and goes back.
        switch (view.getId()) {
            case R.id.go_post:
                Intent i = new Intent(this, MailToysActivity.class);
                startActivity(i);
                break;

            case R.id.network_exception_layout:
                mNetworkException.setVisibility(View.GONE);
                loadDetail();
                break;
            default:
                onBackPressed();
                break;
        }
    }
}
