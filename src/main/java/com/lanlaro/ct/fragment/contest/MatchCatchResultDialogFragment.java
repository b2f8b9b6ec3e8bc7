/*
 * Shows a contest player's catch result. newInstance packs a RankData and a result type into the
 * arguments, and onCreateView inflates match_dialog_result, binds the views and clears the window
 * background. onViewCreated picks a title and colour from the result type, then writes the rank,
 * the prizes caught, the attempts used out of the total and the elapsed time. The dialog can be
 * cancelled, and the OK button also dismisses it.
 */
package com.lanlaro.ct.fragment.contest;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlaro.ct.AppContext;
import com.lanlaro.ct.R;
import com.lanlaro.ct.activity.contest.MatchPlayActivity;
import com.lanlaro.ct.bean.contest.RankData;

/**
 * @Description: 比赛抓取结果的弹窗
 */
public class MatchCatchResultDialogFragment extends DialogFragment implements View.OnClickListener {
    @BindView(R.id.rank)
    TextView mCurrentRank;
    @BindView(R.id.prize_count)
    TextView mPrizeCount;
    @BindView(R.id.used_count)
    TextView mUsedCount;
    @BindView(R.id.total_time)
    TextView mTotalTime;

    @BindView(R.id.ok)
    Button mOk;

    @BindView(R.id.title)
    TextView mTitle;

    /**
     * rankData must not be null, since onViewCreated dereferences it. resultTypeIndex
     * (MatchPlayActivity.CATCH_RESULT_LOSE or CATCH_RESULT_WIN) picks the title.
     */
    public static MatchCatchResultDialogFragment newInstance(RankData rankData, int resultTypeIndex) {
        Bundle args = new Bundle();
        args.putParcelable("rank_info",  rankData);
        args.putInt("result_type", resultTypeIndex);

        MatchCatchResultDialogFragment fragment = new MatchCatchResultDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // Only mOk registers this listener, so any click arriving here is the OK button.
        dismissAllowingStateLoss();
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.match_dialog_result, container);
        ButterKnife.bind(this, root);

        // Cancelling is allowed, so back presses and outside touches close the dialog as well as
        // OK.
        setCancelable(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return root;
    }

    private RankData rankData;
    private int resultType;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        rankData = getArguments().getParcelable("rank_info");
        // getInt gives 0 (CATCH_RESULT_LOSE) when the key is absent, which shows the first title.
        resultType = getArguments().getInt("result_type");

        // A value matching neither constant leaves the title text and colour as the layout defines
        // them.
        switch (resultType){
            case MatchPlayActivity.CATCH_RESULT_LOSE:
                mTitle.setTextColor(AppContext.getInstance().getResources().getColor(R.color.color_match_status_playing));
                mTitle.setText("亲！加油啊！");
                break;
            case MatchPlayActivity.CATCH_RESULT_WIN:
                mTitle.setTextColor(AppContext.getInstance().getResources().getColor(R.color.color_item_count_text_color));
                mTitle.setText("哇！棒棒嗒！");
                break;
        }

        mCurrentRank.setText("当前排名:第" + rankData.getContest_rank() + "名");
        mPrizeCount.setText("已抓中个数:" + rankData.getPrize_yes() + "个");
        mUsedCount.setText("已使用:" + rankData.getGame_use()+"/" + rankData.getGame_num() +"次");

        // time_total holds whole seconds as a string, and a non-numeric value makes
        // Integer.valueOf throw. For example 125 gives 2 and 5, shown as "02分05秒"; %02d only pads,
        // so 6000 seconds prints "100分00秒".
        int minuts = Integer.valueOf(rankData.getTime_total()) / 60;
        int seconds = Integer.valueOf(rankData.getTime_total()) % 60;

        mTotalTime.setText("总用时:"
                + String.format("%02d", minuts)
                + "分"
                + String.format("%02d", seconds)
                +"秒");

        mOk.setOnClickListener(this);
    }

}
