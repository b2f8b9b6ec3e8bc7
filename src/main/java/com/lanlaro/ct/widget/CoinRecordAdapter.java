/*
 * Lists coin transactions in a RecyclerView. addRecords appends pages of records and clearRecords
 * empties the list. Each row shows the description; the coin amount, coloured by its sign; and the
 * creation time, formatted from seconds using the coin_record_timestamp_format pattern.
 */
package com.lanlaro.ct.widget;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlaro.ct.AppContext;
import com.lanlaro.ct.R;
import com.lanlaro.ct.bean.CoinRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CoinRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CoinRecord.ConinListBean> records;

    public CoinRecordAdapter() {
        records = new ArrayList<>();
    }

    public void addRecords(List<CoinRecord.ConinListBean> items) {
        // The size before appending is the first inserted position. For example, 15 existing rows
        // plus 5 new ones notifies positions 15 to 19. items must not be null.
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
        CoinViewHolder vh = (CoinViewHolder) holder;
        CoinRecord.ConinListBean record = records.get(position);
        vh.desc.setText(record.getInfo());
        // Positive amounts take the count colour, while zero and negative amounts such as -20 take
        // the idle colour. Both branches set a colour, so a recycled row never keeps the previous
        // row's colour.
        if(record.getCoin()>0){
            vh.coin.setTextColor(resources.getColor(R.color.color_item_count_text_color));
        }else {
            vh.coin.setTextColor(resources.getColor(R.color.colorIdle));
        }
        // String.valueOf prints the raw number, so a negative amount keeps its minus sign.
        vh.coin.setText(String.valueOf(record.getCoin()));
        // A new formatter is built on each bind from the localised pattern and the default locale.
        SimpleDateFormat format = new SimpleDateFormat(resources.getString(R.string.coin_record_timestamp_format), Locale.getDefault());
        // Converts created_at from seconds to the milliseconds Date expects, in long arithmetic.
        Date timeStamp = new Date(Long.valueOf(record.getCreated_at())*1000);
        vh.timeStamp.setText(format.format(timeStamp));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CoinViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coin_record, parent, false));
    }

    /**
     * Holds the description, amount and time views for one row.
     */
    static class CoinViewHolder extends RecyclerView.ViewHolder {
        TextView desc,coin,timeStamp;
        public CoinViewHolder(View view) {
            super(view);
            desc = view.findViewById(R.id.desc);
            coin = view.findViewById(R.id.coin);
            timeStamp = view.findViewById(R.id.time_stamp);
        }
    }
}
