/*
 * Lists the user's past grab attempts in a RecyclerView. addRecords appends pages of records and
 * clearRecords empties the list. Each row shows the goods image, the goods name, the status text
 * coloured by status code, and the creation time. The time is formatted with the same pattern
 * BillRecordAdapter uses. The activity passed to the constructor is used only to load images.
 */
package com.lanlaro.ct.widget;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlaro.ct.AppContext;
import com.lanlaro.ct.R;
import com.lanlaro.ct.base.BaseActivity;
import com.lanlaro.ct.bean.GameHistoryInfo;
import com.lanlaro.ct.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GameHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<GameHistoryInfo.GrabListBean> records;
    private BaseActivity activity;

    public GameHistoryAdapter(BaseActivity a) {
        activity = a;
        records = new ArrayList<>();
    }

    public void addRecords(List<GameHistoryInfo.GrabListBean> items) {
        // The size before appending is the first inserted position. For example, 10 existing rows
        // plus 10 new ones notifies positions 10 to 19. items must not be null.
        int pos = records.size();
        records.addAll(items);
        notifyItemRangeInserted(pos, items.size());
    }

    public void clearRecords(){
        if(records != null){
            records.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return records==null ? 0 : records.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Resources resources = AppContext.getInstance().getResources();
        GameViewHolder vh = (GameViewHolder) holder;
        GameHistoryInfo.GrabListBean record = records.get(position);
        // The goods image goes through the avatar-loading helper into the row icon.
        AppUtils.loadAvatar(activity, record.getGoodsImage(), vh.icon);
        vh.name.setText(record.getGoodsName());
        // The text comes from the record, while the colour below depends on the numeric status.
        vh.result.setText(record.getStatusText());
        // Statuses 0 and 1 set their own colour. Any other status takes the name's plain colour,
        // so a recycled row does not keep its previous one.
        switch (record.getStatus()){
            case 0:
                vh.result.setTextColor(resources.getColor(R.color.color_item_count_text_color));
                break;
            case 1:
                vh.result.setTextColor(resources.getColor(R.color.colorIdle));
                break;
            default:
                vh.result.setTextColor(vh.name.getTextColors());
        }

        // Reuses the bill-record timestamp pattern, so this list shows dates in the same format as
        // the bill list.
        SimpleDateFormat format = new SimpleDateFormat(resources.getString(R.string.bill_record_timestamp_format), Locale.getDefault());
        // created_at is in seconds. Multiplying the Long by 1000 gives Date's milliseconds in long
        // arithmetic.
        Date timeStamp = new Date(Long.valueOf(record.getCreated_at())*1000);
        vh.timeStamp.setText(format.format(timeStamp));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GameViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_history, parent, false));
    }

    /**
     * Holds the icon, name, result and time views for one row.
     */
    static class GameViewHolder extends RecyclerView.ViewHolder {
        TextView name,result,timeStamp;
        ImageView icon;
        public GameViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.icon);
            name = view.findViewById(R.id.name);
            result = view.findViewById(R.id.result);
            timeStamp = view.findViewById(R.id.time_stamp);
        }
    }
}
