/*
 * Runs a prize-wheel screen. loadLottery fetches the prize grid and page texts, takes the cell the
 * server marked as won, and enables the GO button. Tapping GO starts a 7-second timer that steps a
 * highlight through the GridView cells through WinAdapter until it lands on the winning cell, then
 * fires the draw request and shows the result dialog. Confirming that dialog reloads the data so
 * the wheel can be spun again. The adapter items, winPosition and dataReady are shared state
 * written by network callbacks, the timer and clicks, and WebSocket messages arrive only between
 * onResume and onPause.
 */
package com.lanlaro.ct.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lanlaro.ct.R;
import com.lanlaro.ct.api.ApiRequests;
import com.lanlaro.ct.base.BaseActivity;
import com.lanlaro.ct.bean.LotteryInfo;
import com.lanlaro.ct.bean.QueueOkInfo;
import com.lanlaro.ct.callback.RequestListener;
import com.lanlaro.ct.fragment.QueueDialogFragment;
import com.lanlaro.ct.fragment.WinDialogFragment;
import com.lanlaro.ct.network.websocket.WSManager;
import com.lanlaro.ct.util.DebugLog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 大转盘
 */
public class WinActivity extends BaseActivity implements WSManager.MessageCallback, View.OnClickListener {
    private static final String TAG = WinActivity.class.getSimpleName();

    // 图片链接
    private static final String SHARE_IMG_URL_KEY = "share_img_url";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.grid_win)
    GridView mWinGrid;
    @BindView(R.id.go)
    TextView mGo;
    @BindView(R.id.rules_text)
    TextView tvRules;
    @BindView(R.id.page_big_title)
    TextView tvBigTitle;
    @BindView(R.id.win_free_times)
    TextView tvTimes;
    @BindView(R.id.page_title)
    TextView tvPageTitle;
    @BindView(R.id.rules_text_title)
    TextView tvRuleTitle;

    /**
     * Last parsed response; null until a load succeeds, and read by onFinish to pick the won prize
     * and the dialog text.
     */
    private LotteryInfo lotteryInfo;
    /**
     * Set true by a success callback on a live activity and false by an error; onClick ignores GO
     * while it is false.
     */
    private boolean dataReady;
    WinAdapter adapter;

    /**
     * Grid adapter whose cells light up from each DataBean's selected flag; the spin and the final
     * result both work by rewriting those flags.
     */
    class WinAdapter extends BaseAdapter {
        private List<LotteryInfo.DataBean> items = new ArrayList<>();
        /**
         * -1 means no cell is lit; the spin steps it through 0..8 and then back to -1.
         */
        private int highlightIndex = -1;
        /**
         * Winning cell index passed in by setItems; the highlight may stop only here.
         */
        private int selectedIndex;

        public WinAdapter() {
        }

        /**
         * Lights only the winning cell, replacing whatever cell the spin left lit.
         */
        public void applySelection() {
            // 最终由后台来控制哪个更新为选中状态
            for (int index = 0; index < items.size(); index++) {
                if (index == selectedIndex) {
                    items.get(index).setSelected(1);
                } else {
                    items.get(index).setSelected(0);
                }
            }
            notifyDataSetChanged();
        }

        /**
         * The adapter keeps its own list, but addAll stores the same DataBean objects, so later
         * flag changes also show in lotteryInfo's list.
         */
        public void setItems(List<LotteryInfo.DataBean> dataList, int winIndex) {
            items.clear();
            notifyDataSetChanged();

            items.addAll(dataList);
            selectedIndex = winIndex;
            notifyDataSetChanged();
        }

        /**
         * 将当前高亮索引加一
         *
         * @param millisRemaining 剩余时间小于3秒且高亮已停在最终选中位置时不再步进，否则步进
         * @return 是否步进了高亮
         */
        public boolean advanceHighlight(long millisRemaining) {
            // Stops only inside the last 3 s and only on the winning cell: with 2,900 ms left and
            // highlightIndex 4 equal to selectedIndex it returns false, while passes over cell 4
            // earlier keep spinning.
            if (millisRemaining < 3000 && highlightIndex == selectedIndex) {
                return false;
            }

            // Wraps after cell 8, so the cycle is nine cells plus one tick at -1 where no cell is
            // lit.
            if (highlightIndex == 8) {
                highlightIndex = -1;
            } else {
                highlightIndex++;
            }

            // Exactly one cell carries the flag, or none while the index is -1.
            for (int index = 0; index < items.size(); index++) {
                if (index == highlightIndex) {
                    items.get(index).setSelected(1);
                } else {
                    items.get(index).setSelected(0);
                }
            }
            notifyDataSetChanged();
            return true;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (null == convertView) {
                // A new cell is inflated only when there is no recycled view.
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_win, parent, false);
                DebugLog.logWarning(TAG, "convertView null");
            }
            // 加载图片: a recycled cell may show another prize after a reload.
            ImageView icon = convertView.findViewById(R.id.icon_win);
            Glide.with(getApplicationContext()).load(items.get(position).getImage()).into(icon);

            ImageView bg = convertView.findViewById(R.id.icon_bg);
            // The flag alone decides the background, so every highlight change needs the
            // notifyDataSetChanged calls above.
            if (items.get(position).getSelected() == 1) {
                bg.setBackgroundResource(R.mipmap.win_item_bg_select);
            } else {
                bg.setBackgroundResource(R.mipmap.win_item_bg);
            }

            return convertView;
        }
    }

    private void refresh() {
    }

    private void loadLottery() {
        ApiRequests.getLotteryInfo(new RequestListener() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                // The response can arrive after the screen is closed; touching views then is
                // skipped.
                if (!WinActivity.this.isDestroyed() && !WinActivity.this.isFinishing()) {
                    lotteryInfo = new Gson().fromJson(data, LotteryInfo.class);
                    if (null != lotteryInfo) {
                        // Takes the first cell flagged 1 as the prize; if none is flagged,
                        // winPosition keeps its previous value, 0 at first.
                        for (int index = 0; index < lotteryInfo.getList().size(); index++) {
                            if (lotteryInfo.getList().get(index).getSelected() == 1) {
                                winPosition = index;
                                // Clears the flag so the grid opens with no cell lit before the
                                // spin.
                                lotteryInfo.getList().get(index).setSelected(0);
                                DebugLog.logWarning(TAG, "Win position " + index);
                                break;
                            }
                        }
                        adapter.setItems(lotteryInfo.getList(), winPosition);
                        // GO only gets its listener here, after a parsed response, and onClick
                        // removes it again when a spin starts.
                        mGo.setOnClickListener(WinActivity.this);
                        mGo.setEnabled(true);
                        tvRules.setText(lotteryInfo.getString().getRule());
                        tvBigTitle.setText(lotteryInfo.getString().getTitle());
                        mToolbar.setTitle(lotteryInfo.getString().getTitle());
                        if (TextUtils.isEmpty(lotteryInfo.getString().getSubtitle())) {
                            tvPageTitle.setVisibility(View.GONE);
                        } else {
                            tvPageTitle.setVisibility(View.VISIBLE);
                            tvPageTitle.setText(lotteryInfo.getString().getSubtitle());
                        }

                        mGo.setVisibility(View.VISIBLE);
                        mGo.setText(lotteryInfo.getString().getStart());
                        tvTimes.setText(lotteryInfo.getString().getNumberStr());
                        tvRuleTitle.setText(lotteryInfo.getString().getRuleTitle());
                    }
                    // Set even when parsing gave null, in which case GO was never wired up.
                    dataReady = true;
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (!WinActivity.this.isDestroyed() && !WinActivity.this.isFinishing()) {
                    // An error hides GO and the error dialog's confirm closes the screen.
                    dataReady = false;
                    mGo.setVisibility(View.GONE);
                    showErrorDialog(msg);
                }
            }
        });

    }

    private int winPosition;

    /**
     * 开始抽奖倒计时，结束后显示中奖结果
     */
    private void startDrawCountdown() {

        // 7,000 ms with 100 ms ticks gives about 70 highlight steps.
        final CountDownTimer countDownTimer = new CountDownTimer(7000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 变色
                if (!adapter.advanceHighlight(millisUntilFinished) && !isDestroyed() && !isFinishing()) {
                    // 匹配一个抽奖结果
                    this.cancel();
                    onFinish();
                }
            }

            @Override
            public void onFinish() {
                // Both ways of reaching here can happen after the activity is closing.
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                adapter.applySelection();
                // Only an error is reported, as a toast; the result dialog below is shown without
                // waiting for this request.
                ApiRequests.drawLottery(new RequestListener() {
                    @Override
                    public void onSuccess(int code, String msg, String data) {

                    }

                    @Override
                    public void onError(int code, String msg) {
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                });

                // The prize comes from winPosition picked at load time, not from the draw
                // response.
                WinDialogFragment fragment = WinDialogFragment.newInstance(lotteryInfo.getList().get(winPosition), lotteryInfo.getDis());
                fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                fragment.setWinClickListener(new WinDialogFragment.WinClickListener() {

                    @Override
                    public void onConfirm() {
                        if (isDestroyed()) {
                            return;
                        }
                        // Reloading resets the items, winPosition and GO, which allows another
                        // spin.
                        loadLottery();
                    }
                });

                if (!fragment.isAdded()) {
                    // commitAllowingStateLoss lets the add go ahead even if the activity state has
                    // already been saved.
                    getSupportFragmentManager().beginTransaction().add(fragment, "win").commitAllowingStateLoss();
                }
            }
        };

        countDownTimer.start();
    }

    private void setupViews() {
        mToolbar.setNavigationOnClickListener(this);
        adapter = new WinAdapter();
        mWinGrid.setAdapter(adapter);

        loadLottery();
    }

    private void registerSocket() {
        // Paired with removeListener in onPause, so this screen only gets socket messages while in
        // the foreground.
        WSManager.getInstance().addListener(this);
    }

    public static void startWin(Activity activity) {
        Intent intent = new Intent(activity, WinActivity.class);
        activity.startActivity(intent);
    }

    public static void startWinWithMessage(Activity activity, String message) {
        Intent intent = new Intent(activity, WinActivity.class);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_win);
        ButterKnife.bind(this);

        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerSocket();
        refresh();
    }


    @Override
    protected void onPause() {
        WSManager.getInstance().removeListener(this);

        super.onPause();
    }

    private void showErrorDialog(String msg) {
        WinDialogFragment info = WinDialogFragment.newInstance(null, msg);
        info.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        info.setWinClickListener(new WinDialogFragment.WinClickListener() {
            @Override
            public void onConfirm() {
                if (!WinActivity.this.isDestroyed()) {
                    finish();
                }
            }
        });
        if (!info.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(info, "info").commitAllowingStateLoss();
        }
    }

    private void showQueueDialog(QueueOkInfo queue) {
        QueueDialogFragment info = QueueDialogFragment.newInstance(queue);
        info.setStyle(DialogFragment.STYLE_NO_TITLE, 0);

        // The tag lookup keeps at most one queue dialog open even if several wait messages come
        // in.
        if (getSupportFragmentManager().findFragmentByTag("queue") == null) {
            getSupportFragmentManager().beginTransaction().add(info, "queue").commitAllowingStateLoss();
        }
    }

    @Override
    public void onSocketMessage(int resultType, String msg) {
        DebugLog.logError(TAG, "type:" + resultType + "data:" + msg);
        // -1 marks a socket error, which is only logged; types other than -1 and 0 are ignored.
        if (-1 == resultType) {// error
            DebugLog.logError(TAG, "WebSocket exception");
        } else if (0 == resultType) {
            JsonParser parser = new JsonParser();
            //将JSON的String 转成一个JsonObject对象
            JsonObject asJsonObject = parser.parse(msg).getAsJsonObject();
            // Parsing expects a JSON object with an "action" string; only "userWait" leads to an
            // action.
            String action = asJsonObject.get("action").getAsString();
            switch (action) {
                case "userWait":
                    Gson gson = new Gson();
                    QueueOkInfo queue = gson.fromJson(msg, QueueOkInfo.class);
                    showQueueDialog(queue);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.go) {
            // Taps before a successful load do nothing.
            if (!dataReady) {
                return;
            }
            // 点击GO，开始抽奖
            startDrawCountdown();
            // Removing the listener and disabling GO keeps a second tap from starting another
            // timer during a spin.
            mGo.setOnClickListener(null);
            mGo.setEnabled(false);
        } else { // 其他组件，都直接返回
            // The toolbar navigation also routes here, so it acts as back.
            onBackPressed();
        }
    }
}
