/*
 * Shows a bottom dialog where the user picks one category of a toy from a flow-laid-out list, and
 * passes the pick to a listener when the confirm button is pressed. newInstance stores the toy
 * item in the arguments. onViewCreated then calls initViews, which wraps the item in a
 * MailToyBean, shows its name and image, pre-marks any earlier pick and fills the adapter. Item
 * taps come back through onCategorySelected, which keeps the pick in selectedInfo and updates the
 * label and icon. Confirm hands selectedInfo to the listener and close does not; onDismiss clears
 * the select flag of every attribute entry.
 */
package com.lanlaro.ct.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lanlaro.ct.AppContext;
import com.lanlaro.ct.R;
import com.lanlaro.ct.bean.CategorySelectInfo;
import com.lanlaro.ct.bean.MailToyBean;
import com.lanlaro.ct.bean.PostToyInfo;
import com.lanlaro.ct.util.AppUtils;
import com.lanlaro.ct.widget.CategoryAdapter;
import com.lanlaro.ct.widget.FlowLayoutManager;
import com.lanlaro.ct.widget.OnCategorySelectListener;
import com.lanlaro.ct.widget.SpaceItemDecoration;

public class RequestSelectCategoryFragment extends DialogFragment implements View.OnClickListener,
    OnCategorySelectListener {

  /**
   * These fields are filled by ButterKnife.bind in onCreateView, so they are null until that call
   * has run.
   */
  @BindView(R.id.rv_player_list)
  RecyclerView recyclePlayerView;
  @BindView(R.id.dialog_close)
  ImageView ivClose;
  @BindView(R.id.item_title_info)
  TextView tvSelectInfo;
  @BindView(R.id.request_category_sure)
  TextView btnSure;
  @BindView(R.id.item_title_name)
  TextView tvName;
  @BindView(R.id.item_icon)
  ImageView icIcon;
  private FlowLayoutManager flowLayoutManager;
  private CategoryAdapter categoryAdapter;
  private OnCategorySelectedListener categoryListener;
  /**
   * Set only by onCategorySelected, so confirming without tapping an item passes null to the
   * listener, even if initViews pre-marked an earlier pick.
   */
  private CategorySelectInfo selectedInfo;
  private MailToyBean mailToy;

  public static RequestSelectCategoryFragment newInstance(PostToyInfo.ListArrBean bean) {
    Bundle bundle = new Bundle();
    // The key "attribute" must match the one read back in initViews.
    bundle.putParcelable("attribute", bean);
    RequestSelectCategoryFragment fragment = new RequestSelectCategoryFragment();
    // The style is set before the Dialog exists, so it takes effect when the Dialog is created.
    fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomDialogStyle);
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * position indexes the adapter's list. The pick is only held here and shown in the label and
   * icon.
   */
  @Override
  public void onCategorySelected(int position) {
    CategorySelectInfo selectInfo = categoryAdapter.getCategories()
        .get(position);
    tvSelectInfo
        .setText(String.format(getString(R.string.box_order_category_select), selectInfo.getTitle()));
    selectedInfo = selectInfo;
    // Glide is given the application context, so this load follows the application's lifecycle
    // rather than this fragment's.
    Glide.with(AppContext.getInstance())
        .load(selectedInfo.getImage())
        .into(icIcon);
  }

  public void initViews() {
    ivClose.setOnClickListener(this);
    btnSure.setOnClickListener(this);
    flowLayoutManager = new FlowLayoutManager();
    recyclePlayerView.setLayoutManager(flowLayoutManager);
    // The first spacing argument is 0 and the other three are 10 dp, each converted to pixels.
    recyclePlayerView.addItemDecoration(new SpaceItemDecoration(0, AppUtils.dpToPxApp(10.0F), AppUtils.dpToPxApp(10.0F),
        AppUtils.dpToPxApp(10.0F)));
    categoryAdapter = new CategoryAdapter(this);
    recyclePlayerView.setAdapter(categoryAdapter);
    PostToyInfo.ListArrBean attribute = getArguments().getParcelable("attribute");
    mailToy = new MailToyBean(attribute);
    tvName.setText(mailToy.getGoodsName());
    // The label starts empty and only gets text if a stored pick is matched below.
    tvSelectInfo.setText("");
    Glide.with(AppContext.getInstance())
        .load(mailToy.getGoodsImage())
        .into(icIcon);
    if (mailToy != null && mailToy.getAttribute() != null && mailToy.getAttribute().size() > 0) {
      if (mailToy.getSelectInfo() != null) {
        for (CategorySelectInfo categorySelectInfo : mailToy.getAttribute()) {
          // Ids are compared ignoring case, and each entry's flag is set or cleared. For example,
          // a stored id "a2" against entries a1, A2, a3 flags only A2. If several entries match,
          // the last one's title and image are left showing.
          if (categorySelectInfo.getId()
              .equalsIgnoreCase(mailToy.getSelectInfo().getId())) {
            categorySelectInfo.setSelect(true);
            tvSelectInfo.setText(String.format(getString(R.string.box_order_category_select),
                categorySelectInfo.getTitle()));
            Glide.with(AppContext.getInstance())
                .load(categorySelectInfo.getImage())
                .into(icIcon);
          } else {
            categorySelectInfo.setSelect(false);
          }
        }
      }
      // Entries are appended after their flags are set, so the adapter receives the pre-marked
      // state.
      categoryAdapter.appendCategories(mailToy.getAttribute());
    }
  }

  public void setCategoryListener(OnCategorySelectedListener categoryListener) {
    this.categoryListener = categoryListener;
  }

  protected void showToast(String tip) {
    if (tip == null || TextUtils.isEmpty(tip)) {
      return;
    }
    Toast.makeText(getActivity(), tip, Toast.LENGTH_SHORT)
        .show();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.dialog_close:
        dismissAllowingStateLoss();
        break;
      case R.id.request_category_sure:
        if (categoryListener != null) {
          categoryListener.onCategorySelected(selectedInfo);
        }
        // dismissAllowingStateLoss still closes after the state has been saved, where dismiss
        // would throw.
        dismissAllowingStateLoss();
        break;
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.dialog_requeset_category, container);
    ButterKnife.bind(this, root);
    setCancelable(true);
    getDialog().getWindow()
        .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    return root;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    // Resets the flags set in initViews so they do not outlast this dialog.
    if (mailToy != null && mailToy.getAttribute() != null) {
      for (CategorySelectInfo categorySelectInfo : mailToy.getAttribute()) {
        categorySelectInfo.setSelect(false);
      }
    }
    super.onDismiss(dialog);
  }

  /**
   * Receives the category on confirm, or null if none was tapped.
   */
  public interface OnCategorySelectedListener {

    void onCategorySelected(CategorySelectInfo category);
  }

  @Override
  public void onStart() {
    super.onStart();
    Dialog dialog = getDialog();
    if (dialog != null) {
      dialog.getWindow()
          .setGravity(Gravity.BOTTOM);
      DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
      int width = displayMetrics.widthPixels;
      int height = displayMetrics.heightPixels;
      // The window is anchored to the bottom, spans the full width and takes two thirds of the
      // height. For example, a 1080x1920 screen gives a 1080x1280 window; integer division drops
      // any remainder.
      dialog.getWindow()
          .setLayout(width, (2 * height) / 3);
    }
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // initViews must run here because the bound views exist only after onCreateView.
    initViews();
  }

}
