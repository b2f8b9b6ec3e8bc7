/*
 * Shows a dialog with a title and a vertical list of choices, and reports the tapped choice's
 * real-info string to a listener before closing. newInstance puts the title and list in the
 * arguments, and onViewCreated reads them back, builds the adapter and registers a click callback.
 * The callback maps the tapped position into the same items list given to the adapter, so both
 * keep the same order.
 */
package com.lanlaro.ct.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlaro.ct.R;
import com.lanlaro.ct.bean.SelectInfo;
import com.lanlaro.ct.widget.OnCategorySelectListener;
import com.lanlaro.ct.widget.SelectDialogAdapter;
import com.lanlaro.ct.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class SelectDialogFragment extends DialogFragment {

  @BindView(R.id.dialog_select_title)
  TextView tvTitle;
  @BindView(R.id.dialog_select_rv)
  RecyclerView mRecycleview;
  private WrapContentLinearLayoutManager layoutManager;
  private SelectDialogAdapter adapter;
  /**
   * Optional; when it is unset, a tap still closes the dialog.
   */
  private OnItemSelectedListener itemListener;
  private String title;
  private List<SelectInfo> items;

  public static SelectDialogFragment newInstance(String title, ArrayList<SelectInfo> list) {
    Bundle bundle = new Bundle();
    bundle.putString("title", title);
    // The keys "title" and "list" must match those read in onViewCreated.
    bundle.putParcelableArrayList("list", list);
    SelectDialogFragment fragment = new SelectDialogFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  public void setItemListener(OnItemSelectedListener itemListener) {
    this.itemListener = itemListener;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.dialog_select_county, container);
    ButterKnife.bind(this, root);
    setCancelable(true);
    // A transparent window background leaves only the inflated layout visible.
    getDialog().getWindow()
        .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    return root;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    title = getArguments().getString("title");
    items = getArguments().getParcelableArrayList("list");
    tvTitle.setText(title);
    layoutManager = new WrapContentLinearLayoutManager(getActivity());
    mRecycleview.setLayoutManager(layoutManager);
    adapter = new SelectDialogAdapter(getActivity());
    mRecycleview.setAdapter(adapter);
    adapter.addItems(items);
    adapter.setOnItemClickListener(new OnCategorySelectListener() {
      @Override
      public void onCategorySelected(int position) {
        if (itemListener != null) {
          // position indexes items, the list passed to addItems. The listener gets getRealinfo's
          // string, not the SelectInfo itself.
          itemListener.onSelected(items.get(position)
              .getRealinfo());
        }
        // dismissAllowingStateLoss closes even after the state was saved, where dismiss would
        // throw.
        dismissAllowingStateLoss();
      }
    });
  }

  public interface OnItemSelectedListener {

    void onSelected(String item);
  }

}
