/*
 * Shows a list of goods images, one item_choose_goods row per entry, with each row's image loaded
 * by Glide from the entry's image reference. Entries are appended with addGoods and read back by
 * position in onBindViewHolder, so the held list and the adapter's change notifications must stay
 * in step.
 */
package com.lanlaro.ct.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlaro.ct.AppContext;
import com.lanlaro.ct.R;
import com.lanlaro.ct.bean.MyOrderGoodsInfo;

import java.util.ArrayList;
import java.util.List;

public class ChooseGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<MyOrderGoodsInfo> goods = new ArrayList<>();

    /**
     * Appends after the current end and reports only the new range. For example, with 3 items held
     * and 2 added, it notifies 2 insertions starting at position 3. A null goodsList throws before
     * anything is notified.
     */
    public void addGoods(List<MyOrderGoodsInfo> goodsList) {
        int s = this.goods.size();
        this.goods.addAll(goodsList);
        this.notifyItemRangeInserted(s, goodsList.size());
    }

    /**
     * Swaps in a new empty list instead of clearing the old one, so a list obtained earlier from
     * getGoods keeps its items. All rows are then redrawn.
     */
    public void clearGoods() {
        if (this.goods != null)
            this.goods = new ArrayList<>();
        this.notifyDataSetChanged();
    }

    /**
     * Returns the live list itself. Changing it without a notify call leaves the RecyclerView out
     * of step with the data.
     */
    public List<MyOrderGoodsInfo> getGoods() {
        return goods;
    }

    @Override
    public int getItemCount() {
        return this.goods == null ? 0 : this.goods.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyOrderGoodsInfo info = this.goods.get(position);
        GoodsIconViewHolder goodsIconViewHolder = (GoodsIconViewHolder) holder;
        // Loads with the application context, so Glide ties the request to the application's
        // lifecycle rather than to an activity's.
        com.bumptech.glide.Glide.with(AppContext.getInstance().getApplicationContext()).load(info.getImage()).into(goodsIconViewHolder.icon);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GoodsIconViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    /**
     * Holds the image view, which is looked up once when the row is inflated.
     */
    static class GoodsIconViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;

        public GoodsIconViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.order_goods_icon);
        }
    }
}
