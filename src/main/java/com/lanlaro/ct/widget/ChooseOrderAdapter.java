/*
 * Lists orders for the user to choose from. Each row shows a numbered title, a nested horizontal
 * list of the order's goods images and a button. Tapping the button opens
 * PandaSendPlayerShowActvitiy for that order's express id and finishes the host activity. The
 * activity given to the constructor serves both as the context for the nested layout manager and
 * as the origin of that navigation.
 */
package com.lanlaro.ct.widget;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlaro.ct.AppContext;
import com.lanlaro.ct.R;
import com.lanlaro.ct.activity.PandaSendPlayerShowActvitiy;
import com.lanlaro.ct.bean.MyOrderItem;

import java.util.ArrayList;
import java.util.List;

public class ChooseOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MyOrderItem> orders = new ArrayList<>();

    private Activity activity;

    public ChooseOrderAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Clears and notifies, then refills and notifies again. The list object itself is kept, so a
     * reference from getOrders sees the new contents. A null argument throws after the list has
     * already been emptied and notified.
     */
    public void setOrders(List<MyOrderItem> orders) {
        this.orders.clear();
        this.notifyDataSetChanged();
        this.orders.addAll(orders);
        this.notifyDataSetChanged();
    }

    /**
     * Empties the same list in place, unlike ChooseGoodsAdapter.clearGoods, which replaces its
     * list.
     */
    public void clearOrders() {
        if (this.orders != null) {
            this.orders.clear();
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.orders == null ? 0 : this.orders.size();
    }

    public List<MyOrderItem> getOrders() {
        return orders;
    }

    /**
     * Builds a fresh layout manager and ChooseGoodsAdapter on every bind, so a recycled row drops
     * the previous order's goods. position must be a valid index into orders.
     */
    public void bindGoods(ChooseOrderViewHolder holder, int position) {
        final MyOrderItem item = this.orders.get(position);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.goodsList.setLayoutManager(layoutManager);
        ChooseGoodsAdapter adapter = new ChooseGoodsAdapter();
        adapter.addGoods(item.getGoods_list());
        holder.goodsList.setAdapter(adapter);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Resources resources = AppContext.getInstance().getResources();
        ChooseOrderViewHolder orderViewHolder = (ChooseOrderViewHolder) holder;
        final MyOrderItem item = this.orders.get(position);
        this.bindGoods(orderViewHolder, position);
        // Titles are 1-based: position 0 shows the choose_item_title text followed by "1".
        String title = (position + 1) + "";
        orderViewHolder.title.setText(resources.getText(R.string.choose_item_title) + title);
        // item is captured per bind, so after recycling, the listener refers to the order bound
        // most recently.
        orderViewHolder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PandaSendPlayerShowActvitiy.start(activity, item.getExpress_id());
                // Finishing removes the choosing screen from the back stack once an order is
                // picked.
                activity.finish();
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChooseOrderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_order, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    static class ChooseOrderViewHolder extends RecyclerView.ViewHolder {
        RecyclerView goodsList;
        TextView button;
        TextView title;

        public ChooseOrderViewHolder(@NonNull View itemView) {
            super(itemView);
            goodsList = itemView.findViewById(R.id.toys_list);
            button = itemView.findViewById(R.id.order_item_btn);
            title = itemView.findViewById(R.id.item_title);
        }
    }
}
