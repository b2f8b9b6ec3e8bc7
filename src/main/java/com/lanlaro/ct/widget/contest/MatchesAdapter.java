/*
 * Feeds a RecyclerView with contest rows and opens the detail screen when a row is tapped. Callers
 * add pages with appendContests and reset with clearContests; both notify the RecyclerView of the
 * change. onBindViewHolder reads a contest's status code and the signed-in user's id to choose
 * labels, backgrounds and colors. It then fills the start time, the fee and the five prize amounts
 * from the contest. Each row's layout stores its position as a tag, and the click listener uses
 * that tag to find the contest it passes on.
 */
package com.lanlaro.ct.widget.contest;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlaro.ct.AppContext;
import com.lanlaro.ct.R;
import com.lanlaro.ct.activity.contest.MatchDetailActivity;
import com.lanlaro.ct.bean.contest.MatchesData;
import com.lanlaro.ct.data.SessionManager;
import com.lanlaro.ct.util.DebugLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/* 比赛列表适配器 */
public class MatchesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String LOG_TAG = MatchesAdapter.class.getSimpleName();

    /**
     * Status codes are strings and are matched exactly in the bind switch. A code not listed here
     * matches no case, so the status-specific views keep whatever a recycled holder last showed.
     */
    public static final String STATUS_ENDED = "4"; // 已结束
    public static final String STATUS_PRELAUNCH = "7";//预热中
    public static final String STATUS_SIGNUP = "8"; // 报名中
    public static final String STATUS_WAITING_START = "9"; // 等待开战
    public static final String STATUS_PLAYING = "10"; // 游戏中
    public static final String STATUS_SETTLED = "6"; // 已结算
    public static final String STATUS_CANCELLED = "5"; // 已取消


    /**
     * Backing list that is indexed by adapter position. clearContests replaces it with a new list
     * instead of emptying it.
     */
    private List<MatchesData.ContestListBean> contests = new ArrayList<>();

    /**
     * Adds the new items after the existing ones and reports only that range. For example, 3
     * existing plus 2 incoming gives an insert at position 3 with a count of 2. A null list throws
     * NullPointerException in addAll.
     */
    public void appendContests(List<MatchesData.ContestListBean> contestIncome) {
        int positionStart = contests.size();
        contests.addAll(contestIncome);
        notifyItemRangeInserted(positionStart, contestIncome.size());
    }

    @Override
    public int getItemCount() {
        // Reports 0 when the list is null, rather than throwing.
        return contests == null ? 0 : contests.size();
    }


    public void clearContests() {
        if (contests != null) {
            contests = new ArrayList<>();
        }
        // Tells the RecyclerView to rebind everything, because all rows are gone at once.
        notifyDataSetChanged();
    }
//绑定item布局中数据
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        DebugLog.logWarning(LOG_TAG, "onBindViewHolder--->" + position);
        Resources res = AppContext.getInstance().getResources();
        MatchesData.ContestListBean contest = contests.get(position);
        MatchItemViewHolder matchHolder = (MatchItemViewHolder) holder;
        // Stores the bind-time position on the row so the click listener can look up the contest
        // when tapped.
        matchHolder.itemLayout.setTag(position);
        // Both texts are overwritten after the switch with values formatted from the contest.
        matchHolder.startTime.setText("开始时间:20点30");
        matchHolder.startDateAndPrice.setText("2018/3/8  30元专场");
        //设置不同状态下界面显示
        switch (contest.getStatus()) {
            // Ended and settled share one branch and one look. Cancelled uses the same visuals
            // further down but has its own title.
            case STATUS_ENDED: //已结束
            case STATUS_SETTLED: //已结算
                matchHolder.statusTitle.setText("已结束  ");
                matchHolder.checkInInfo.setVisibility(View.GONE);
                matchHolder.actionContent.setText("查看榜单");
                matchHolder.itemLayout.setBackgroundResource(R.mipmap.match_bg_end);
                matchHolder.bgPart.setImageResource(R.mipmap.match_bg_part_end);
                matchHolder.prizeTitle.setText("本场奖金:  ");
                matchHolder.startDateAndPrice.setTextColor(AppContext.getInstance().getResources().getColor(R.color.color_match_status_end));
                matchHolder.startTime.setTextColor(AppContext.getInstance().getResources().getColor(R.color.color_match_status_end));
                break;
            case STATUS_PLAYING://游戏中
                matchHolder.statusTitle.setText("游戏中  ");
                matchHolder.checkInInfo.setVisibility(View.GONE);
                // The label depends on whether the signed-in user's id equals the user id on the
                // contest's user ticket. This needs both the session user and the user ticket to
                // be non-null.
                if (SessionManager.getInstance().getUserInfo().id.equals(contest.getUserTicket().getUser_id())) {
                    matchHolder.actionContent.setText("开始游戏");
                } else {
                    matchHolder.actionContent.setText("观看比赛");
                }
                matchHolder.itemLayout.setBackgroundResource(R.mipmap.match_bg_playing);
                matchHolder.bgPart.setImageResource(R.mipmap.match_bg_part_playing);
                matchHolder.prizeTitle.setText("实时奖金:  ");
                matchHolder.startDateAndPrice.setTextColor(AppContext.getInstance().getResources().getColor(R.color.color_match_status_playing));
                matchHolder.startTime.setTextColor(AppContext.getInstance().getResources().getColor(R.color.color_match_status_playing));
                break;
            case STATUS_PRELAUNCH://预热中
                matchHolder.statusTitle.setText("预热中  ");
                // Only the pre-launch and sign-up states show the check-in block. They are also
                // the only states that fill countInfo, as ticket count "/" ticket max; for example
                // 12 of 50 shows "12/50".
                matchHolder.checkInInfo.setVisibility(View.VISIBLE);
                if (SessionManager.getInstance().getUserInfo().id.equals(contest.getUserTicket().getUser_id())) {
                    matchHolder.actionContent.setText("已报名");
                } else {
                    matchHolder.actionContent.setText("预热中");
                }

                matchHolder.itemLayout.setBackgroundResource(R.mipmap.match_bg_prepare);
                matchHolder.bgPart.setImageResource(R.mipmap.match_bg_part_prepare);
                matchHolder.countInfo.setText(contest.getTicketCount() + "/" + contest.getTicket_max() + "  ");
                matchHolder.prizeTitle.setText("实时奖金:  ");
                matchHolder.startDateAndPrice.setTextColor(AppContext.getInstance().getResources().getColor(R.color.color_match_status_prepare));
                matchHolder.startTime.setTextColor(AppContext.getInstance().getResources().getColor(R.color.color_match_status_prepare));
                break;
            case STATUS_SIGNUP://报名中
                matchHolder.statusTitle.setText("报名中  ");
                matchHolder.checkInInfo.setVisibility(View.VISIBLE);
                if (SessionManager.getInstance().getUserInfo().id.equals(contest.getUserTicket().getUser_id())) {
                    matchHolder.actionContent.setText("已报名");
                } else {
                    matchHolder.actionContent.setText("立即报名");
                }
                matchHolder.itemLayout.setBackgroundResource(R.mipmap.match_bg_prepare);
                matchHolder.bgPart.setImageResource(R.mipmap.match_bg_part_prepare);
                matchHolder.countInfo.setText(contest.getTicketCount() + "/" + contest.getTicket_max() + "  ");
                matchHolder.prizeTitle.setText("实时奖金:  ");
                matchHolder.startDateAndPrice.setTextColor(AppContext.getInstance().getResources().getColor(R.color.color_match_status_prepare));
                matchHolder.startTime.setTextColor(AppContext.getInstance().getResources().getColor(R.color.color_match_status_prepare));
                break;
            case STATUS_CANCELLED://已取消
                matchHolder.statusTitle.setText("已取消  ");
                matchHolder.checkInInfo.setVisibility(View.GONE);
                matchHolder.actionContent.setText("查看榜单");
                matchHolder.itemLayout.setBackgroundResource(R.mipmap.match_bg_end);
                matchHolder.bgPart.setImageResource(R.mipmap.match_bg_part_end);
                matchHolder.prizeTitle.setText("本场奖金:  ");
                matchHolder.startDateAndPrice.setTextColor(AppContext.getInstance().getResources().getColor(R.color.color_match_status_end));
                matchHolder.startTime.setTextColor(AppContext.getInstance().getResources().getColor(R.color.color_match_status_end));
                break;
            // Waiting-to-start uses the pre-launch background and colors but hides the check-in
            // block.
            case STATUS_WAITING_START://待开启
                matchHolder.statusTitle.setText("待开始  ");
                matchHolder.checkInInfo.setVisibility(View.GONE);
                if (SessionManager.getInstance().getUserInfo().id.equals(contest.getUserTicket().getUser_id())) {
                    matchHolder.actionContent.setText("已报名");
                } else {
                    matchHolder.actionContent.setText("待开始");
                }
                matchHolder.itemLayout.setBackgroundResource(R.mipmap.match_bg_prepare);
                matchHolder.bgPart.setImageResource(R.mipmap.match_bg_part_prepare);
                matchHolder.prizeTitle.setText("实时奖金:  ");
                matchHolder.startDateAndPrice.setTextColor(AppContext.getInstance().getResources().getColor(R.color.color_match_status_prepare));
                matchHolder.startTime.setTextColor(AppContext.getInstance().getResources().getColor(R.color.color_match_status_prepare));
                break;
        }
        // game_start_at is a string of seconds that is turned into milliseconds for Date; for
        // example "90" becomes 90000 ms. A value that is not numeric throws NumberFormatException.
        // The date and time patterns come from string resources and use the device locale.
        matchHolder.startDateAndPrice.setText(new SimpleDateFormat(res.getString(R.string.match_item_date_format),
                Locale.getDefault()).format(new Date(Long.valueOf(contest.getGame_start_at()) * 1000)) +"  "+ contest.getTicket_fee() + "元专场  ");
        matchHolder.startTime.setText("开始时间:" +new SimpleDateFormat(res.getString(R.string.match_item_time_format),
                Locale.getDefault()).format(new Date(Long.valueOf(contest.getGame_start_at()) * 1000))+"  "  );
        // The five prize amounts come from the contest's rank bonus and are shown with a trailing
        // space. This needs getRankBonus() to be non-null.
        matchHolder.firstPrize.setText(contest.getRankBonus().getFirst() + " ");
        matchHolder.secondPrize.setText(contest.getRankBonus().getSecond() + " ");
        matchHolder.thirdPrize.setText(contest.getRankBonus().getThree() + " ");
        matchHolder.fourthPrize.setText(contest.getRankBonus().getFour() + " ");
        matchHolder.fifthPrize.setText(contest.getRankBonus().getFive() + " ");


        // A new listener is set on every bind. It reads the position from the tag at tap time, not
        // from the bind parameter.
        matchHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                MatchesData.ContestListBean contest = contests.get(position);
                openMatchDetail(contest);
            }
        });
    }

    /**
     * The intent is started from the application context rather than an Activity, which is why
     * FLAG_ACTIVITY_NEW_TASK is required. The contest travels as a Parcelable under "match_info".
     */
    private void openMatchDetail(MatchesData.ContestListBean contest) {
        Intent goMatchDetail = new Intent(AppContext.getInstance(), MatchDetailActivity.class);
        goMatchDetail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putParcelable("match_info", contest);
        goMatchDetail.putExtras(bundle);
        AppContext.getInstance().startActivity(goMatchDetail);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without being attached, because the RecyclerView adds it to the
        // parent itself.
        return new MatchItemViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_match, parent, false));
    }

    /**
     * Its fields are package-private so the ButterKnife binding class can assign them directly.
     * They stay null until ButterKnife.bind runs in the constructor.
     */
    static class MatchItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.status_title)
        TextView statusTitle;
        @BindView(R.id.count_info)
        TextView countInfo;
        @BindView(R.id.first)
        TextView firstPrize;
        @BindView(R.id.second)
        TextView secondPrize;
        @BindView(R.id.third)
        TextView thirdPrize;
        @BindView(R.id.fourth)
        TextView fourthPrize;
        @BindView(R.id.fifth)
        TextView fifthPrize;
        @BindView(R.id.start_time)
        TextView startTime;
        @BindView(R.id.start_date_and_price)
        TextView startDateAndPrice;
        @BindView(R.id.action_content)
        TextView actionContent;
        @BindView(R.id.check_in_info)
        RelativeLayout checkInInfo;
        @BindView(R.id.match_bg_part)
        ImageView bgPart;
        @BindView(R.id.prize_title)
        TextView prizeTitle;
        @BindView(R.id.item_layout)
        RelativeLayout itemLayout;

        public MatchItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }
}
