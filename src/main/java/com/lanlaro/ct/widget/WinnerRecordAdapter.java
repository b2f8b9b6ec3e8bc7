/*
 * Lists a room's past catches in a RecyclerView. addWinners appends pages of records and
 * clearWinners empties the list. Each row shows the winner's nickname, avatar, and a relative time
 * from AppUtils.formatTimeAgo. That time is the creation time converted from seconds to
 * milliseconds.
 */
package com.lanlaro.ct.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlaro.ct.R;
import com.lanlaro.ct.base.BaseActivity;
import com.lanlaro.ct.bean.RoomCatchHistoryBean;
import com.lanlaro.ct.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class WinnerRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private BaseActivity activity;
    private List<RoomCatchHistoryBean.GrabListBean> winners;

    public WinnerRecordAdapter(BaseActivity activity) {
        this.activity = activity;
        winners = new ArrayList<>();
    }

    public void addWinners(List<RoomCatchHistoryBean.GrabListBean> records) {
        // The size before appending is the first inserted position. For example, 8 existing rows
        // plus 4 new ones notifies positions 8 to 11. records must not be null.
        int pos = winners.size();
        winners.addAll(records);
        notifyItemRangeInserted(pos, records.size());
    }

    public void clearWinners(){
        if(winners != null){
            winners.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return winners==null ? 0 : winners.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every field below is set on each bind, so a recycled row shows nothing from its previous
        // item.
        RoomCatchHistoryBean.GrabListBean item = winners.get(position);
        WinnerViewHolder vh = (WinnerViewHolder) holder;
        vh.timeStamp.setTag(position);
        vh.nickName.setText(item.getNickname());
        // created_at is in seconds, and formatTimeAgo is given milliseconds. For example,
        // 1600000000 becomes 1600000000000, computed in long arithmetic.
        vh.timeStamp.setText(AppUtils.formatTimeAgo(Long.valueOf(item.getCreated_at())*1000));
        // The avatar is loaded through the shared helper, using the activity as its context.
        AppUtils.loadAvatar(activity, item.getAvatar(), vh.icon);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WinnerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_winner_record, parent, false));
    }

    /**
     * Holds the avatar, nickname and time views for one winner row.
     */
    static class WinnerViewHolder extends RecyclerView.ViewHolder {
        TextView nickName;
        TextView timeStamp;
        ImageView icon;
        public WinnerViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.icon);
            nickName = view.findViewById(R.id.nick_name);
            timeStamp = view.findViewById(R.id.time_stamp);
        }
    }
}
