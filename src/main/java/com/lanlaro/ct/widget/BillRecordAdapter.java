/*
 * Shows bill records in a RecyclerView. addRecords appends pages of records and clearRecords
 * empties the list. Each row shows the amount; either the coin amount or the type text; the
 * creation time, formatted from seconds; and the channel name. The icon is the signed-in user's
 * avatar from SessionManager, so it is the same on every row.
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
import com.lanlaro.ct.bean.BillRecord;
import com.lanlaro.ct.data.SessionManager;
import com.lanlaro.ct.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BillRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<BillRecord> records;
    private BaseActivity activity;

    public BillRecordAdapter(BaseActivity activity) {
        this.activity = activity;
        records = new ArrayList<>();
    }

    public void addRecords(List<BillRecord> items) {
        // The old size is read before appending so the insert notification covers only the new
        // rows. For example, 20 existing rows plus 10 new ones notifies positions 20 to 29. items
        // must not be null.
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
        BillViewHolder vh = (BillViewHolder) holder;
        BillRecord record = records.get(position);
        // The icon comes from the session user's avatar, not from the record.
        AppUtils.loadAvatar(activity, SessionManager.getInstance().getUserInfo().avatar, vh.payTypeIcon);
        vh.money.setText(record.getMoneyText());
        // A coin value equal to the string "0" shows the type text. Any other value, such as "50",
        // fills the bill_record_coin format. getCoin must not return null.
        if(!record.getCoin().equals("0")){
            vh.coin.setText(String.format(resources.getString(R.string.bill_record_coin), record.getCoin()));
        }else {
            vh.coin.setText(record.getTypeText());
        }
        // A new formatter is built on each bind from a localised pattern and the default locale.
        SimpleDateFormat format = new SimpleDateFormat(resources.getString(R.string.bill_record_timestamp_format), Locale.getDefault());
        // created_at is in seconds, and Date needs milliseconds. The boxed Long makes the multiply
        // by 1000 run in long arithmetic, so 1600000000 becomes 1600000000000 without int
        // overflow.
        Date timeStamp = new Date(Long.valueOf(record.getCreated_at())*1000);
        vh.timeStamp.setText(format.format(timeStamp));
        vh.payTypeName.setText(record.getChannelText());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BillViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bill_record, parent, false));
    }

    /**
     * Holds the row's five views, which are looked up once for each inflated layout.
     */
    static class BillViewHolder extends RecyclerView.ViewHolder {
        TextView money,coin,timeStamp,payTypeName;
        ImageView payTypeIcon;
        public BillViewHolder(View view) {
            super(view);
            payTypeIcon = view.findViewById(R.id.pay_type);
            money = view.findViewById(R.id.money);
            coin = view.findViewById(R.id.coin);
            timeStamp = view.findViewById(R.id.time_stamp);
            payTypeName = view.findViewById(R.id.pay_type_name);
        }
    }
}
