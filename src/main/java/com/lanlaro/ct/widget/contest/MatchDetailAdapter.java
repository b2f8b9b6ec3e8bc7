/*
 * Drives the match detail RecyclerView: position 0 is a header built from the contest, and every
 * later position shows items[position - 1] as either a check-in row or a ranking row, chosen by
 * the contest status. Binding the header hides all optional sections and then, by status, shows
 * payment buttons, a countdown, a play button, or an ended or cancelled banner. Countdowns live in
 * one shared CountDownTimer field that rebinds and updateContest cancel before a new one starts.
 * Pay buttons go through requestPayment, which asks the server for an order and passes WeChat
 * parameters to the WeChat SDK; the play button opens MatchRoomsActivity with the contest.
 */
package com.lanlaro.ct.widget.contest;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lanlaro.ct.AppContext;
import com.lanlaro.ct.R;
import com.lanlaro.ct.activity.contest.MatchRoomsActivity;
import com.lanlaro.ct.api.ApiRequests;
import com.lanlaro.ct.base.BaseActivity;
import com.lanlaro.ct.bean.WeChatPayInfo;
import com.lanlaro.ct.bean.contest.MatchDetailCheckInData;
import com.lanlaro.ct.bean.contest.MatchDetailRankData;
import com.lanlaro.ct.bean.contest.MatchesData;
import com.lanlaro.ct.callback.RequestListener;
import com.lanlaro.ct.helper.WxApiProvider;
import com.lanlaro.ct.util.AppUtils;
import com.lanlaro.ct.util.DebugLog;
import com.lanlaro.ct.util.NetworkUtils;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Items are untyped: the caller must add MatchDetailCheckInData.TicketListBean objects while the
 * status is 5, 7, 8 or 9 and MatchDetailRankData.RankListBean objects otherwise, because
 * onBindViewHolder casts each item by the row type that the status selects.
 */
public class MatchDetailAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = MatchDetailAdapter.class.getSimpleName();
    /**
     * Activity used as the context for Glide, for AppUtils avatar loading and for obtaining the
     * WeChat API; resources and activity starts use the application instance from AppContext
     * instead.
     */
    private BaseActivity context;
    // 比赛数据对象
    private MatchesData.ContestListBean contest;
    // 每项View的数据，对于RecyclerView来说每项可能是完全不同view或者结构类似但是展示的内容不相同，
    // 所以这里只对每项的数据建议一个集合
    private List<T> items = new ArrayList<>();
    // 列表标题的view展示类型
    private static final int VIEW_TYPE_HEADER = 0;
    // 打卡用户列表每项的view展示类型
    private static final int VIEW_TYPE_CHECK_IN_USER = 1;
    // 游戏奖励列表每项的view展示类型
    private static final int VIEW_TYPE_PRIZE_USER = 2;
    // 比赛状态
    private static final String STATUS_0 = "0";
    private static final String STATUS_2 = "2";
    private static final String STATUS_5 = "5";
    private static final String STATUS_6 = "6";
    private static final String STATUS_7 = "7";
    /**
     * The only timer the adapter keeps; every header countdown is stored here so a later bind or
     * updateContest can cancel the running one before two timers write into the same views.
     */
    private CountDownTimer countDownTimer;

    /**
     * The list starts empty, so until addItems is called getItemCount is 1 and only the header is
     * shown.
     */
    public MatchDetailAdapter(BaseActivity context, MatchesData.ContestListBean contest) {
        this.context = context;
        this.contest = contest;
    }

    /**
     * 返回每项的view展示类型，以供onCreateViewHolder()使用
     * <p>
     * 这里是针对不同比赛状态返回不同的view展示类型
     */
    @Override
    public int getItemViewType(int position) {
        // Delegates to resolveViewType, which reads contest, so contest must be set for any
        // position above 0.
        return resolveViewType(position);
    }

    /**
     * Positions are shifted by one for the header, so new items start at old size + 1: with 3
     * items held, adding 2 inserts at positions 4 and 5. The start is taken before addAll because
     * addAll changes the size.
     */
    public void addItems(List<T> list) {
        int start = items.size() + 1;
        items.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    /**
     * Replaces the list with a new empty one and refreshes everything, leaving getItemCount at 1
     * so only the header remains.
     */
    public void clearItems() {
        if (items != null) {
            items = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    /**
     * notifyItemChanged(0) only schedules a rebind of the header, so the running timer is
     * cancelled here at once; when the header is bound again with the new contest it starts a
     * fresh countdown if the new status needs one.
     */
    public void updateContest(MatchesData.ContestListBean contest) {
        this.contest = contest;
        notifyItemChanged(0);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 各种view展示类型对应的viewholder，用于指定view以及当前view要展示的内容
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType: 0 inflates the header layout, 1 the check-in row
        // and any other value the ranking row. Views are inflated with attachToRoot false because
        // RecyclerView attaches them itself.
        if (viewType == VIEW_TYPE_HEADER) {
            return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_match_detail, parent, false));
        } else if (viewType == VIEW_TYPE_CHECK_IN_USER) {
            return new CheckInUserItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_match_detail_check_in_user, parent, false));
        } else {
            return new PrizeUserItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_match_detail_prize_user, parent, false));
        }
    }

    /**
     * 比赛信息标题，支持按比赛状态展示不同的UI
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.match_name)
        TextView name;
        @BindView(R.id.base_info)
        TextView baseInfo;
        @BindView(R.id.prize_info)
        TextView prizeInfo;
        @BindView(R.id.rules)
        TextView rules;
        @BindView(R.id.check_in_layout)
        LinearLayout checkInLayout;
        @BindView(R.id.ali_pay)
        ImageView alipay;
        @BindView(R.id.wechat_pay)
        ImageView wechatPay;
        @BindView(R.id.checked_in_layout)
        RelativeLayout checkedLayout;
        @BindView(R.id.checked_content)
        TextView checkedContent;
        @BindView(R.id.prepare_layout)
        RelativeLayout prepareLayout;
        @BindView(R.id.prepare_image)
        ImageView prepareImage;
        @BindView(R.id.time_count_down)
        TextView timeCountDownTv;
        @BindView(R.id.playing_layout)
        RelativeLayout playingLayout;
        @BindView(R.id.playing_content)
        TextView playingContent;
        @BindView(R.id.playing_image)
        ImageView actionButton;
        @BindView(R.id.end_image)
        ImageView endImage;
        @BindView(R.id.end_content)
        TextView endContent;
        @BindView(R.id.end_and_cancel_layout)
        RelativeLayout endAndCancelLayout;
        @BindView(R.id.check_in_user_list_header)
        RelativeLayout checkInListHeader;
        @BindView(R.id.prize_user_list_header)
        RelativeLayout prizeUserListHeader;

        public HeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 打卡用户列表的view
     */
    static class CheckInUserItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rank_text)
        TextView rank;
        @BindView(R.id.head_img)
        ImageView userIcon;
        @BindView(R.id.nick_name)
        TextView nickName;
        @BindView(R.id.check_in_time)
        TextView checkInTime;

        /**
         * Same binding rule as the header: all four ids must exist in the inflated check-in row.
         */
        public CheckInUserItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 游戏成绩用户列表的view
     */
    static class PrizeUserItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rank_img)
        ImageView rankImage;
        @BindView(R.id.rank_text)
        TextView rankText;
        @BindView(R.id.head_img)
        ImageView userIcon;
        @BindView(R.id.nick_name)
        TextView nickName;
        @BindView(R.id.catch_count)
        TextView catchCount;
        @BindView(R.id.used_time)
        TextView usedTime;
        @BindView(R.id.prize)
        TextView prize;

        /**
         * Binds seven views, including both the rank image and the rank text, only one of which
         * onBindViewHolder leaves visible per row.
         */
        public PrizeUserItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Position 0 is the header. For rows, statuses 7, 8, 9 and 5 use the check-in row and every
     * other status, such as 10, 4 or 6, uses the ranking row, so the row type depends on the
     * contest status, not on the item. getStatus() must not return null here, as equals is called
     * on it.
     */
    private int resolveViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_HEADER;
        } else {
            if (contest.getStatus().equals("7") || contest.getStatus().equals("8") || contest.getStatus().equals("9")
                    || contest.getStatus().equals("5")) {
                return VIEW_TYPE_CHECK_IN_USER;
            } else {
                return VIEW_TYPE_PRIZE_USER;
            }
        }
    }

    /**
     * 实现view每项的数据展示，和getItemViewType()配合，用于针对不同view展示类型的项目进行不同的业务展示
     *
     * @param viewHolder 由onCreateViewHolder()按view展示类型创建的ViewHolder
     * @param position   View的位置
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        DebugLog.logInfo(TAG, "onBindViewHolder--->" + position);
        Resources resources = AppContext.getInstance().getResources();
        if (viewHolder instanceof HeaderViewHolder) {
            final HeaderViewHolder headerHolder = (HeaderViewHolder) viewHolder;
            headerHolder.name.setText(contest.getName());
            // Game start and end are seconds and are multiplied by 1000 for Date; the text joins
            // the start date and start time with two spaces, then a dash and the end time, each
            // formatted with a pattern read from string resources.
            String startDateTime = new SimpleDateFormat(resources.getString(R.string.match_item_date_format2)).format(new Date(Long.valueOf(contest.getGame_start_at()) * 1000L)) + "  " +
                    new SimpleDateFormat(resources.getString(R.string.match_item_time_format)).format(new Date(Long.valueOf(contest.getGame_start_at()) * 1000L)) + "-" +
                    new SimpleDateFormat(resources.getString(R.string.match_item_time_format)).format(new Date(Long.valueOf(contest.getGame_end_at()) * 1000L));
            // Fills the base-info format string with the date range, ticket fee, game count, game
            // time, and the ticket count over the ticket maximum built as text, for example 12/50.
            headerHolder.baseInfo.setText(String.format(Locale.getDefault(), resources.getString(R.string.match_base_info_format),
                    startDateTime, contest.getTicket_fee(), contest.getGame_num(), contest.getGame_time(), contest.getTicketCount() + "/" + contest.getTicket_max()));
            // Five bonus lines, from first to fifth place, separated by newlines.
            headerHolder.prizeInfo.setText(contest.getRankBonus().getFirst() + "\n" +
                    contest.getRankBonus().getSecond() + "\n" +
                    contest.getRankBonus().getThree() + "\n" +
                    contest.getRankBonus().getFour() + "\n" +
                    contest.getRankBonus().getFive());
            headerHolder.rules.setText(contest.getHint());
            // Every optional section is hidden before the status switch because this holder is
            // reused: after a status change, panels shown by the previous status would otherwise
            // stay visible beside the new ones.
            headerHolder.prizeUserListHeader.setVisibility(View.GONE);
            headerHolder.checkInListHeader.setVisibility(View.GONE);
            headerHolder.checkInLayout.setVisibility(View.GONE);
            headerHolder.endAndCancelLayout.setVisibility(View.GONE);
            headerHolder.prepareLayout.setVisibility(View.GONE);
            headerHolder.playingLayout.setVisibility(View.GONE);
            headerHolder.checkedLayout.setVisibility(View.GONE);
            switch (contest.getStatus()) {
                case "7":
                    headerHolder.checkInListHeader.setVisibility(View.VISIBLE);
                    headerHolder.prepareLayout.setVisibility(View.VISIBLE);
                    // Milliseconds left until the ticket start time; zero or less means that time
                    // has already passed.
                    long mStartTime = Long.valueOf(contest.getTicket_start_at()) * 1000L - System.currentTimeMillis();
                    // Both branches start the same countdown; the non-null branch first cancels
                    // the timer left from an earlier bind so only one timer updates the header.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                        if (mStartTime > 0) {
                            DebugLog.logInfo(TAG, "CountDown-->" + mStartTime);
                            // RegisterCountDown writes the remaining time each second and, when it
                            // ends, swaps the prepare panel for the payment buttons.
                            countDownTimer = new RegisterCountDown(this, mStartTime, 1000L, headerHolder).start();
                        } else {
                            // When the time has passed no timer starts; the text is zeroed and the
                            // prepare panel stays without payment buttons.
                            headerHolder.timeCountDownTv.setText("00:00:00");
                        }
                    } else {
                        if (mStartTime > 0) {
                            DebugLog.logInfo(TAG, "CountDown-->" + mStartTime);
                            countDownTimer = new RegisterCountDown(this, mStartTime, 1000L, headerHolder).start();
                        } else {
                            headerHolder.timeCountDownTv.setText("00:00:00");
                        }
                    }
                    break;
                case "8":
                    // Status 8 shows the check-in list header in every case; the panel below
                    // depends on the user's own ticket.
                    headerHolder.checkInListHeader.setVisibility(View.VISIBLE);
                    // 用户票状态为"0"时展示支付入口
                    if (contest.getUserTicket().getStatus().equals(STATUS_0)) {
                        headerHolder.checkInLayout.setVisibility(View.VISIBLE);
                        // One listener serves both pay buttons; requestPayment tells them apart by
                        // comparing the clicked view's id with the Alipay view's id.
                        View.OnClickListener listener = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                requestPayment(view, headerHolder);
                            }
                        };
                        headerHolder.wechatPay.setOnClickListener(listener);
                        headerHolder.alipay.setOnClickListener(listener);
                    } else {
                        // Any ticket status other than "0" shows the checked-in panel and counts
                        // down to the game start instead.
                        headerHolder.checkedLayout.setVisibility(View.VISIBLE);
                        long mCheckedTime = Long.valueOf(contest.getGame_start_at()) * 1000L - System.currentTimeMillis();
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                            if (mCheckedTime > 0) {
                                DebugLog.logInfo(TAG, "CountDown-->" + mCheckedTime);
                                // The anonymous timer keeps headerHolder and reads the adapter's
                                // contest field when it fires; each tick writes the remaining time
                                // into checkedContent as hh:mm:ss, computed as in
                                // RegisterCountDown.onTick.
                                countDownTimer = new CountDownTimer(mCheckedTime, 1000L) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        int hours = (int) (millisUntilFinished / (1000 * 60 * 60));
                                        int minutes = (int) (((millisUntilFinished) % (1000 * 60 * 60)) / 60 / 1000);
                                        int seconds = (int) (((millisUntilFinished) % (1000 * 60)) / 1000);
                                        headerHolder.checkedContent.setText("游戏即将开始\n" + String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
                                    }

                                    @Override
                                    public void onFinish() {
                                        // At zero the checked panel is replaced by the playing
                                        // panel; the label is chosen by the ticket status at that
                                        // moment, and the button opens the match rooms for
                                        // whatever contest the adapter holds when it is clicked.
                                        headerHolder.checkedLayout.setVisibility(View.GONE);
                                        headerHolder.playingLayout.setVisibility(View.VISIBLE);
                                        if (contest.getUserTicket().getStatus().equals(STATUS_0)) {
                                            headerHolder.playingContent.setText("观看比赛");
                                        } else {
                                            headerHolder.playingContent.setText("开始游戏");
                                        }
                                        headerHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                startMatchRooms(contest);
                                            }
                                        });
                                    }
                                }.start();
                            }
                        } else {
                            // Same timer as above, for a bind with no earlier timer; if the game
                            // start has already passed, no timer starts and nothing is written to
                            // checkedContent.
                            if (mCheckedTime > 0) {
                                DebugLog.logInfo(TAG, "CountDown-->" + mCheckedTime);
                                countDownTimer = new CountDownTimer(mCheckedTime, 1000L) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        int hours = (int) (millisUntilFinished / (1000 * 60 * 60));
                                        int minutes = (int) (((millisUntilFinished) % (1000 * 60 * 60)) / 60 / 1000);
                                        int seconds = (int) (((millisUntilFinished) % (1000 * 60)) / 1000);
                                        headerHolder.checkedContent.setText("游戏即将开始\n" + String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
                                    }

                                    @Override
                                    public void onFinish() {
                                        headerHolder.checkedLayout.setVisibility(View.GONE);
                                        headerHolder.playingLayout.setVisibility(View.VISIBLE);
                                        if (contest.getUserTicket().getStatus().equals(STATUS_0)) {
                                            headerHolder.playingContent.setText("观看比赛");
                                        } else {
                                            headerHolder.playingContent.setText("开始游戏");
                                        }
                                        headerHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                startMatchRooms(contest);
                                            }
                                        });
                                    }
                                }.start();
                            }
                        }
                    }
                    break;
                case "9":
                    headerHolder.checkInListHeader.setVisibility(View.VISIBLE);
                    headerHolder.prepareLayout.setVisibility(View.VISIBLE);
                    // Status 9 counts down to the game start on the prepare panel, writing into
                    // timeCountDownTv rather than checkedContent.
                    long mGameStart = Long.valueOf(contest.getGame_start_at()) * 1000L - System.currentTimeMillis();
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                        if (mGameStart > 0) {
                            DebugLog.logInfo(TAG, "CountDown-->" + mGameStart);
                            countDownTimer = new CountDownTimer(mGameStart, 1000L) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    int hours = (int) (millisUntilFinished / (1000 * 60 * 60));
                                    int minutes = (int) (((millisUntilFinished) % (1000 * 60 * 60)) / 60 / 1000);
                                    int seconds = (int) (((millisUntilFinished) % (1000 * 60)) / 1000);
                                    headerHolder.timeCountDownTv.setText("游戏即将开始\n" + String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
                                }

                                @Override
                                public void onFinish() {
                                    // At zero both waiting panels are hidden and the playing panel
                                    // appears with the same label and button rule as status 8.
                                    headerHolder.prepareLayout.setVisibility(View.GONE);
                                    headerHolder.checkedLayout.setVisibility(View.GONE);
                                    headerHolder.playingLayout.setVisibility(View.VISIBLE);
                                    if (contest.getUserTicket().getStatus().equals(STATUS_0)) {
                                        headerHolder.playingContent.setText("观看比赛");
                                    } else {
                                        headerHolder.playingContent.setText("开始游戏");
                                    }
                                    headerHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            startMatchRooms(contest);
                                        }
                                    });
                                }
                            }.start();
                        } else {
                            // A past start time only zeroes the text; for status 9 the playing
                            // panel appears only when a timer finishes.
                            headerHolder.timeCountDownTv.setText("00:00:00");
                        }
                    } else {
                        if (mGameStart > 0) {
                            DebugLog.logInfo(TAG, "CountDown-->" + mGameStart);
                            countDownTimer = new CountDownTimer(mGameStart, 1000L) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    int hours = (int) (millisUntilFinished / (1000 * 60 * 60));
                                    int minutes = (int) (((millisUntilFinished) % (1000 * 60 * 60)) / 60 / 1000);
                                    int seconds = (int) (((millisUntilFinished) % (1000 * 60)) / 1000);
                                    headerHolder.timeCountDownTv.setText("游戏即将开始\n" + String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
                                }

                                @Override
                                public void onFinish() {
                                    headerHolder.prepareLayout.setVisibility(View.GONE);
                                    headerHolder.checkedLayout.setVisibility(View.GONE);
                                    headerHolder.playingLayout.setVisibility(View.VISIBLE);
                                    if (contest.getUserTicket().getStatus().equals(STATUS_0)) {
                                        headerHolder.playingContent.setText("观看比赛");
                                    } else {
                                        headerHolder.playingContent.setText("开始游戏");
                                    }
                                    headerHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            startMatchRooms(contest);
                                        }
                                    });
                                }
                            }.start();
                        } else {
                            // Same zeroed text as the branch above, for a bind with no earlier
                            // timer.
                            headerHolder.timeCountDownTv.setText("00:00:00");
                        }
                    }
                    break;
                case "10":
                    // Status 10 shows the ranking header and the playing panel at once, with no
                    // countdown; the label differs for a ticket status of "0", and the button
                    // opens the match rooms.
                    headerHolder.prizeUserListHeader.setVisibility(View.VISIBLE);
                    headerHolder.playingLayout.setVisibility(View.VISIBLE);
                    if (contest.getUserTicket().getStatus().equals(STATUS_0)) {
                        headerHolder.playingContent.setText("观看比赛");
                    } else {
                        headerHolder.playingContent.setText("开始游戏");
                    }
                    headerHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startMatchRooms(contest);
                        }
                    });
                    break;
                // Statuses 4 and 6 share the ended layout. Status 5 uses the same image with the
                // cancelled text, over the check-in list that its rows show.
                case "4":
                case "6":
                    headerHolder.endAndCancelLayout.setVisibility(View.VISIBLE);
                    headerHolder.prizeUserListHeader.setVisibility(View.VISIBLE);
                    headerHolder.endImage.setImageResource(R.mipmap.match_end);
                    headerHolder.endContent.setText("已结束");
                    break;
                case "5":
                    headerHolder.endAndCancelLayout.setVisibility(View.VISIBLE);
                    headerHolder.checkInListHeader.setVisibility(View.VISIBLE);
                    headerHolder.endImage.setImageResource(R.mipmap.match_end);
                    headerHolder.endContent.setText("已取消");
                    break;
                // Other statuses show none of the optional sections, since all were hidden before
                // the switch.
                default:
            }
        } else if (viewHolder instanceof CheckInUserItemViewHolder) {
            // Rows sit one below their item index because position 0 is the header, so position 1
            // reads items[0]. The cast relies on the caller having filled items with check-in
            // beans for this status.
            MatchDetailCheckInData.TicketListBean ticketListBean = (MatchDetailCheckInData.TicketListBean) items.get(position - 1);
            CheckInUserItemViewHolder userViewHolder = (CheckInUserItemViewHolder) viewHolder;
            // created_at is in seconds; only the time of day is shown, using the row time pattern
            // from resources.
            userViewHolder.checkInTime.setText(new SimpleDateFormat(resources.getString(R.string.match_item_time_format)).
                    format(new Date(Long.valueOf(ticketListBean.getCreated_at()) * 1000L)));
            userViewHolder.nickName.setText(ticketListBean.getNickname());
            // The shown rank is the position itself, which equals the item index plus one.
            userViewHolder.rank.setText(String.valueOf(position));
            AppUtils.loadAvatar(context, ticketListBean.getAvatar(), userViewHolder.userIcon);
        } else {
            // Same position - 1 rule; the cast needs rank beans in items for statuses outside 5,
            // 7, 8 and 9.
            MatchDetailRankData.RankListBean rankListBean = (MatchDetailRankData.RankListBean) items.get(position - 1);
            PrizeUserItemViewHolder userViewHolder = (PrizeUserItemViewHolder) viewHolder;
            userViewHolder.prize.setText(rankListBean.getGame_use());
            // 用户昵称
            userViewHolder.nickName.setText(rankListBean.getNickname());
            // 用户头像
            Glide.with(context).
                    load(rankListBean.getAvatar()).apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()).into(userViewHolder.userIcon);
            // Shows prize_yes over game_use as a fraction, for example 2/5.
            userViewHolder.catchCount.setText(rankListBean.getPrize_yes() + "/" + rankListBean.getGame_use());
            // 奖励
            userViewHolder.prize.setText(rankListBean.getRank_bonus());
            // 用时
            int hour = Integer.valueOf(rankListBean.getTime_total()) / 60;
            // time_total is split by 60 into a quotient and a remainder, each printed with two
            // digits: 125 gives 02 and 05.
            int min = Integer.valueOf(rankListBean.getTime_total()) % 60;
            userViewHolder.usedTime.setText(String.format("%02d", hour) + "分" + String.format("%02d", min) + "秒");
            // Positions 1 to 3 show a medal image and hide the number; later positions do the
            // reverse. Both branches set both visibilities because the holder may be reused from a
            // row of the other kind.
            if (position < 4) {
                userViewHolder.rankText.setVisibility(View.GONE);
                if (position == 1) {
                    userViewHolder.rankImage.setImageResource(R.mipmap.prize_first);
                }
                if (position == 2) {
                    userViewHolder.rankImage.setImageResource(R.mipmap.prize_second);
                }
                if (position == 3) {
                    userViewHolder.rankImage.setImageResource(R.mipmap.prize_third);
                }
                userViewHolder.rankImage.setVisibility(View.VISIBLE);
            } else {
                userViewHolder.rankImage.setVisibility(View.GONE);
                userViewHolder.rankText.setVisibility(View.VISIBLE);
                userViewHolder.rankText.setText(String.valueOf(position));
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra position for the header; a null list still counts the header.
        return items != null ? items.size() + 1 : 1;
    }

    /**
     * The intent is started from the application context, which is not an Activity, so
     * FLAG_ACTIVITY_NEW_TASK is required. The contest goes in as a Parcelable under the key
     * match_machine_list_info.
     */
    private void startMatchRooms(MatchesData.ContestListBean contestListBean) {
        Intent intent = new Intent(AppContext.getInstance(), MatchRoomsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putParcelable("match_machine_list_info", contestListBean);
        intent.putExtras(bundle);
        AppContext.getInstance().startActivity(intent);
    }

    final void requestPayment(View view, HeaderViewHolder headerViewHolder) {
        // 1 for the Alipay button and 2 for any other view, such as the WeChat button.
        int payType = view.getId() == headerViewHolder.alipay.getId() ? 1 : 2;
        // The order is requested for the id of the contest the adapter holds at click time; the
        // outcome arrives in the callbacks below.
        ApiRequests.requestPay(payType, contest.getId(), new RequestListener() {
            @Override
            public void onSuccess(int code, String message, String data) {
                // For payType 2 the response data is parsed as WeChat pay parameters, copied field
                // by field into a PayReq and sent through the WeChat API obtained with the
                // activity.
                if (payType != 1) {
                    WeChatPayInfo weChatPayInfo = new Gson().fromJson(data, WeChatPayInfo.class);
                    PayReq request = new PayReq();
                    request.appId = weChatPayInfo.getAppid();
                    request.partnerId = weChatPayInfo.getPartnerid();
                    request.prepayId = weChatPayInfo.getPrepayid();
                    request.packageValue = weChatPayInfo.getPackageX();
                    request.nonceStr = weChatPayInfo.getNoncestr();
                    // PayReq takes the timestamp as a String, so the parsed value is converted.
                    request.timeStamp = String.valueOf(weChatPayInfo.getTimestamp());
                    request.sign = weChatPayInfo.getSign();
                    WxApiProvider.getWxApi(context).sendReq(request);
                }
            }

            @Override
            public void onError(int code, String message) {
                // Without a network a fixed network-error text is shown; otherwise the message
                // passed to onError is shown as is.
                if (!NetworkUtils.isNetworkAvailable()) {
                    Toast.makeText(view.getContext(), R.string.network_exception, Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
