/*
 * Shows a list of mailable toys, each with a check box, a picture and a name, plus an option line
 * for toys that have attributes. The toys are held in one list. Every change to a selection or a
 * chosen option is written onto the toy beans themselves, whether it comes from a tap, select-all,
 * added data or a choice in the picker. The whole list is then passed to SelectionListener. The
 * option picker is a dialog fragment added through the host activity's fragment manager, and its
 * callback writes the chosen option back onto the toy.
 */
package com.lanlaro.ct.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lanlaro.ct.R;
import com.lanlaro.ct.base.BaseActivity;
import com.lanlaro.ct.bean.CategorySelectInfo;
import com.lanlaro.ct.bean.MailToyBean;
import com.lanlaro.ct.bean.PostToyInfo;
import com.lanlaro.ct.fragment.RequestSelectCategoryFragment;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The toys that can be mailed, each with a check mark; a toy with options also shows its chosen
 * option, and tapping that opens the option picker. Every change hands the whole list to the
 * listener.
 */
public class ToysAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These beans are also what the listener receives, so their selected flag and select info are
     * the state the listener reads.
     */
    private List<MailToyBean> toys = new ArrayList<>();
    private BaseActivity activity;
    private SelectionListener listener;

    public ToysAdapter2(BaseActivity activity, SelectionListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void clearData() {
        toys.clear();
        notifyDataSetChanged();
    }

    /**
     * Rows are inserted after the current end: 4 existing toys plus 3 new ones notify positions 4
     * to 6. The listener is told even when the added list is empty.
     */
    public void addData(List<MailToyBean> list) {
        int start = toys.size();
        toys.addAll(list);
        notifyItemRangeInserted(start, list.size());
        listener.onSelectionChanged(toys);
    }

    /**
     * Every row's check mark changes, so the whole list is rebound rather than notified item by
     * item.
     */
    public void setAllSelected(boolean selected) {
        for (MailToyBean toy : toys) {
            toy.setSelected(selected);
        }
        notifyDataSetChanged();
        listener.onSelectionChanged(toys);
    }

    /**
     * The dialog works on a JSON copy of the toy, so only the callback changes the real bean, and
     * a rebind then shows the new option text.
     */
    private void showCategoryDialog(final MailToyBean toy) {
        // The picker takes the toy as the server sent it; both beans share their field names.
        PostToyInfo.ListArrBean bean = new Gson().fromJson(new Gson().toJson(toy), PostToyInfo.ListArrBean.class);
        RequestSelectCategoryFragment dialog = RequestSelectCategoryFragment.newInstance(bean);
        dialog.setCategoryListener(new RequestSelectCategoryFragment.OnCategorySelectedListener() {
            @Override
            public void onCategorySelected(CategorySelectInfo info) {
                toy.setSelectInfo(info);
                notifyDataSetChanged();
                listener.onSelectionChanged(toys);
            }
        });
        // Adding with commitAllowingStateLoss lets the picker open even after the activity saved
        // its state, where a plain commit would throw.
        activity.getSupportFragmentManager().beginTransaction().add(dialog, "category").commitAllowingStateLoss();
    }

    @Override
    public int getItemCount() {
        return toys.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final MailToyBean toy = toys.get(position);
        final ToyViewHolder toyHolder = (ToyViewHolder) holder;
        toyHolder.checkBox.setChecked(toy.getSelected());
        toyHolder.name.setText(toy.getGoodsName());
        Glide.with(activity).load(toy.getGoodsImage()).into(toyHolder.icon);
        // The click flips the bean and the visible box directly instead of rebinding the row.
        toyHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toy.setSelected(!toy.getSelected());
                toyHolder.checkBox.setChecked(toy.getSelected());
                listener.onSelectionChanged(toys);
            }
        });
        // A null or empty attribute list hides the option line. Without the GONE branch, a
        // recycled row would keep a previous toy's option text.
        if (toy.getAttribute() != null && toy.getAttribute().size() > 0) {
            toyHolder.category.setVisibility(View.VISIBLE);
            if (toy.getSelectInfo() != null) {
                toyHolder.category.setText(String.format(activity.getString(R.string.box_order_category_select), toy.getSelectInfo().getTitle()));
            } else {
                toyHolder.category.setText(R.string.order_category_tip);
            }
            toyHolder.category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showCategoryDialog(toy);
                }
            });
        } else {
            toyHolder.category.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ToyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mail_toy, parent, false));
    }

    static class ToyViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        ImageView icon;
        TextView name;
        TextView category;

        public ToyViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkbox);
            icon = itemView.findViewById(R.id.item_icon);
            name = itemView.findViewById(R.id.item_name);
            category = itemView.findViewById(R.id.toy_category);
        }
    }

    public interface SelectionListener {
        void onSelectionChanged(List<MailToyBean> toys);
    }
}
