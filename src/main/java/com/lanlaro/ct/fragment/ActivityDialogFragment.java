/*
 * Shows a borderless, non-cancelable dialog with a promotion image that Glide loads from the
 * ActivityInfo passed to newInstance. Tapping the image passes that info to
 * AppUtils.handleActivityInfo, with the host activity cast to BaseActivity, and then dismisses the
 * dialog. The close icon only dismisses it. The info is read back from the fragment arguments in
 * onViewCreated, so the framework restores it along with the fragment.
 */
package com.lanlaro.ct.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lanlaro.ct.R;
import com.lanlaro.ct.base.BaseActivity;
import com.lanlaro.ct.bean.ActivityInfo;
import com.lanlaro.ct.util.AppUtils;

public class ActivityDialogFragment extends DialogFragment implements View.OnClickListener {
    @BindView(R.id.activity_img)
    ImageView mActivityImg;
    @BindView(R.id.close_activity)
    ImageView mCloseActivity;

    private ActivityInfo activityInfo;

    /**
     * Use this factory instead of the constructor, because onViewCreated reads the info back under
     * the key "info" and needs it to be there.
     */
    public static ActivityDialogFragment newInstance(ActivityInfo activityInfo) {
        Bundle args = new Bundle();
        args.putParcelable("info", activityInfo);
        ActivityDialogFragment fragment = new ActivityDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_img:
                // The host activity must be a BaseActivity, or this cast throws a
                // ClassCastException.
                AppUtils.handleActivityInfo((BaseActivity) getActivity(), activityInfo);
                // Dismissing with state loss allowed avoids an IllegalStateException when the host
                // has already saved its state.
                dismissAllowingStateLoss();
                break;
            case R.id.close_activity:
                dismissAllowingStateLoss();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_activity, container);
        ButterKnife.bind(this, view);
        // A transparent window background lets the layout's own shape show in place of the default
        // dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside taps do not close the dialog, so only the two icons can close
        // it.
        setCancelable(false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onClick depends on activityInfo having been set here, and the listeners are attached
        // only after this line.
        activityInfo = getArguments().getParcelable("info");
        Glide.with(getActivity()).load(activityInfo.getImage()).into(mActivityImg);
        mActivityImg.setOnClickListener(this);
        mCloseActivity.setOnClickListener(this);
    }

}
