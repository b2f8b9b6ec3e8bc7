/*
 * Lists SelectInfo choices as text rows for a selection dialog. Tapping a row reports its position
 * to the OnCategorySelectListener set through setOnItemClickListener. Callers can read the backing
 * list with getItems to turn that position back into an item.
 */
package com.lanlaro.ct.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlaro.ct.R;
import com.lanlaro.ct.bean.SelectInfo;

import java.util.ArrayList;
import java.util.List;

public class SelectDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context context;
	private List<SelectInfo> items = new ArrayList<>();
	private OnCategorySelectListener listener;

    public SelectDialogAdapter(Context context) {
		this.context = context;
    }

	public void addItems(List<SelectInfo> newItems){
		// Appends the new items and refreshes the whole list. newItems must not be null.
		items.addAll(newItems);
		notifyDataSetChanged();
	}

	public void clearItems(){
    	if(items != null){
			// A new list replaces the old one rather than clearing it, so a list obtained earlier
			// from getItems keeps its contents.
			items = new ArrayList<>();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return items == null ? 0 : items.size();
	}

	/**
	 * Returns the live backing list, not a copy. Changes made through it do not notify the
	 * adapter.
	 */
	public List<SelectInfo> getItems() {
		return items;
	}

	/**
	 * The click handler captures the position at bind time. The listener field is read at click
	 * time, so setting a listener after binding still takes effect. With no listener set, a tap
	 * does nothing.
	 */
	public void bindItem(SelectViewHolder vh, int position){
    	SelectInfo info = items.get(position);
		vh.text.setText(info.getShowinfo());
		vh.text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(listener != null){
					listener.onCategorySelected(position);
				}
			}
		});
	}

	public void setOnItemClickListener(OnCategorySelectListener listener){
    	this.listener = listener;
	}

	@Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		bindItem((SelectViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SelectViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_dialog, parent, false));
    }

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
		// The base version calls the two-argument onBindViewHolder, so payloads are ignored and
		// the row is fully rebound.
		super.onBindViewHolder(holder, position, payloads);
	}

	/**
	 * Holds the single text view that shows and receives taps for a choice.
	 */
	static class SelectViewHolder extends RecyclerView.ViewHolder {
		TextView text;
		public SelectViewHolder(View view) {
			super(view);
			text = view.findViewById(R.id.item_text);
		}
	}
}
