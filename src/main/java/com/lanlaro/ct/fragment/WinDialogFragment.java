/*
 * Presents a win dialog built from the arguments that newInstance stores: a LotteryInfo.DataBean
 * under "item_info" and a text under "winInfo". onCreateView inflates dialog_win, binds the fields
 * through ButterKnife, turns off cancelling and clears the window background. onViewCreated then
 * fills the image and title and wires the button. Tapping the button dismisses the dialog and then
 * calls the WinClickListener, if one was set.
 */
package com.lanlaro.ct.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lanlaro.ct.R;
import com.lanlaro.ct.bean.LotteryInfo;

/**
 * @Description: 中奖后的弹窗
 */
public class WinDialogFragment extends DialogFragment implements View.OnClickListener {
    @BindView(R.id.win_bg)
    ImageView mWinIcon;
    @BindView(R.id.title)
    TextView tvTitle;

    @BindView(R.id.win_btn)
    TextView mBtn;
    /**
     * Optional callback for the button; it lives only in this field, not in the arguments, so a
     * fragment recreated by the system has none until setWinClickListener is called again.
     */
    private WinClickListener listener;

    public static WinDialogFragment newInstance(LotteryInfo.DataBean dataBean, String winInfo) {
        Bundle args = new Bundle();
        args.putParcelable("item_info",  dataBean);
        args.putString("winInfo", winInfo);

        WinDialogFragment fragment = new WinDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setWinClickListener(WinClickListener listener) {
        this.listener = listener;
    }

    public interface WinClickListener {

        void onConfirm();
    }
    private String winInfo;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.win_btn:
                // Dismissal allows state loss, so the tap still closes the dialog after the host
                // has saved its state; the listener runs after the dismiss request.
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
        }
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_win, container);
        ButterKnife.bind(this, root);

        // With cancelling off, back presses and outside touches leave the dialog open, so within
        // this class the button is what closes it.
        setCancelable(false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        LotteryInfo.DataBean dataBean = getArguments().getParcelable("item_info");
        winInfo = getArguments().getString("winInfo");
        // A null bean only swaps the image for the local win_info_bg resource; the title is
        // winInfo in both branches.
        if (dataBean != null) {
            Glide.with(getActivity()).load(dataBean.getImage()).into(mWinIcon);
            tvTitle.setText(winInfo);
        }else{
            mWinIcon.setImageResource(R.mipmap.win_info_bg);
            tvTitle.setText(winInfo);
        }

        mBtn.setOnClickListener(this);
    }

}
