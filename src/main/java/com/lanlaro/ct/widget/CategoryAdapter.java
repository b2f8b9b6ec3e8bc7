/*
 * Shows a list of selectable categories in a RecyclerView, where only items with stock 1 can be
 * picked. Binding styles each title as selected, normal or unavailable from the item's stock and
 * select flags. Tapping an available title makes it the only selected entry by comparing ids
 * case-insensitively, tells the OnCategorySelectListener the tapped position, and then rebinds
 * every row. Rows are added by appendCategories and dropped by clearCategories.
 */
package com.lanlaro.ct.widget;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlaro.ct.AppContext;
import com.lanlaro.ct.R;
import com.lanlaro.ct.bean.CategorySelectInfo;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Select flags live on these shared objects, so getCategories returns this same list with its
     * current selection state.
     */
    private List<CategorySelectInfo> categories = new ArrayList<>();
    private OnCategorySelectListener listener;

    public CategoryAdapter(OnCategorySelectListener listener) {
        super();
        this.listener = listener;
    }

    /**
     * New rows start at the old size. With 4 existing categories and 3 appended, positions 4 to 6
     * are announced as inserted. A null list throws on addAll.
     */
    public void appendCategories(List<CategorySelectInfo> list) {
        int start = categories.size();
        categories.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    /**
     * Replaces the list rather than clearing it, so a list obtained earlier from getCategories
     * keeps its old entries.
     */
    public void clearCategories() {
        if (categories != null) {
            categories = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    public List<CategorySelectInfo> getCategories() {
        return categories;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Resources res = AppContext.getInstance().getResources();
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        final CategorySelectInfo item = categories.get(position);
        viewHolder.title.setText(item.getTitle());
        // A stock other than 1 always gets the unavailable style, whatever its select flag.
        if (item.getStock() == 1) {
            if (item.isSelect()) {
                viewHolder.title.setBackground(res.getDrawable(R.drawable.dialog_request_category_item_select));
                viewHolder.title.setTextColor(res.getColor(R.color.request_category_bg_select_text));
            } else {
                viewHolder.title.setBackground(res.getDrawable(R.drawable.dialog_request_category_item_normal));
                viewHolder.title.setTextColor(res.getColor(R.color.box_order_category_title));
            }
        } else {
            viewHolder.title.setBackground(res.getDrawable(R.drawable.dialog_request_category_item_noselect));
            viewHolder.title.setTextColor(res.getColor(R.color.request_category_bg_noselect_text));
        }

        viewHolder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps on unavailable items do nothing.
                if (item.getStock() == 1) {
                    for (CategorySelectInfo info : categories) {
                        // Every entry whose id matches, ignoring case, is selected and all others
                        // are cleared, so duplicate ids end up selected together.
                        if (info.getId().equalsIgnoreCase(item.getId())) {
                            info.setSelect(true);
                        } else {
                            info.setSelect(false);
                        }
                    }
                    if (listener != null) {
                        listener.onCategorySelected(position);
                    }
                    // A full refresh is needed because the previously selected row also changes
                    // appearance.
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_category_select, parent, false));
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public CategoryViewHolder(View parent) {
            super(parent);
            title = parent.findViewById(R.id.item_category_info);
        }
    }
}
