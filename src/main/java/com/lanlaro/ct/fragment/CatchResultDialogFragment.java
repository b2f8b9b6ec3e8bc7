/*
 * Shows the result of a catch round as a non-cancelable dialog and picks one of four looks from
 * the type passed to newInstance with a RoomInfo. The win and fail looks offer retry and cancel
 * and run a countdown whose length comes from the room's game info. When the countdown ends, the
 * dialog cancels the queue, reports onCancel and closes, just as a cancel tap would. Any button
 * tap is forwarded to the optional ResultListener, then stops the timer and the rotation and
 * dismisses the dialog. A cancel, by tap or by timeout, also calls ApiRequests.cancelQueue with
 * the room id and ignores the result.
 */
package com.lanlaro.ct.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlaro.ct.R;
import com.lanlaro.ct.base.BaseActivity;
import com.lanlaro.ct.bean.RoomInfo;
import com.lanlaro.ct.callback.RequestListener;
import com.lanlaro.ct.api.ApiRequests;
import com.lanlaro.ct.util.AppUtils;

public class CatchResultDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * The values 1 to 4 are the "type" argument, and each picks a branch in onViewCreated; any
     * other value keeps the layout defaults and attaches no click listeners.
     */
    public static final int TYPE_WIN = 1;
    public static final int TYPE_FAIL = 2;
    public static final int TYPE_FAIL_INFO = 3;
    public static final int TYPE_BUSY = 4;
    @BindView(R.id.win_layout)
    RelativeLayout mResultLayout;
    @BindView(R.id.win_wawa_bg)
    ImageView mWawa;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.info)
    TextView mInfo;
    @BindView(R.id.win_bg)
    ImageView mWin;
    @BindView(R.id.retry)
    Button mRetry;
    @BindView(R.id.cancel)
    Button mCancel;
    @BindView(R.id.suc_bg2)
    ImageView mSucBg2;
    private int resultType;
    /**
     * The listener is kept only in this field and not in the arguments, so after the fragment is
     * recreated it stays null until setResultListener is called again.
     */
    private ResultListener resultListener;
    private RoomInfo roomInfo;
    /**
     * The timer is built in onViewCreated for every type, but only TYPE_WIN and TYPE_FAIL start
     * it; onClick cancels it for all types.
     */
    private CountDownTimer countDownTimer;

    /**
     * The type and the room info go into the arguments under "type" and "room_info", where
     * onViewCreated reads them back.
     */
    public static CatchResultDialogFragment newInstance(int type, RoomInfo roomInfo) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putParcelable("room_info", roomInfo);
        CatchResultDialogFragment fragment = new CatchResultDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void startWinAnimation() {
        // Pivots of 0.5 relative to the view itself make the image spin around its own centre.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator interpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(interpolator);
        rotateAnimation.setDuration(1500);
        // Repeats forever, one full turn every 1.5 s around the centre, until clearAnimation() in
        // onClick.
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        mWin.startAnimation(rotateAnimation);
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry only notifies the listener and leaves the queue as it is.
            case R.id.retry:
                if (resultListener != null) {
                    resultListener.onRetry();
                }
                break;
            case R.id.cancel:
                if (resultListener != null) {
                    resultListener.onCancel();
                }
                // Releases the user's place in this room's queue on the server; both callbacks are
                // empty, so a failure is silently ignored.
                ApiRequests.cancelQueue(roomInfo.getRoomInfo().getId(), new RequestListener() {
                    @Override
                    public void onSuccess(int code, String msg, String data) {

                    }

                    @Override
                    public void onError(int code, String msg) {
                    }
                });
                break;
        }
        // Cancelling here means onFinish cannot fire after the dialog is gone and release the
        // queue a second time; for the two types whose timer never started, this call does
        // nothing.
        countDownTimer.cancel();
        // This stops the endless rotation started for a win; if no animation is running it has no
        // effect.
        mWin.clearAnimation();
        dismissAllowingStateLoss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_result, container);
        ButterKnife.bind(this, root);
        setCancelable(false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        resultType = getArguments().getInt("type");
        roomInfo = getArguments().getParcelable("room_info");
        // The duration is wait_user, parsed from a string, times 1000, with a tick every 100 ms;
        // for example, "10" gives 10000 ms. A non-numeric value makes Integer.valueOf throw a
        // NumberFormatException.
        countDownTimer = new CountDownTimer(Integer.valueOf(roomInfo.getGameInfo().getWait_user()) * 1000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // If the host is gone, finishing or destroyed, the timer stops itself and skips
                // the UI update, because getString needs an attached fragment.
                if (getActivity() == null || getActivity().isFinishing() || ((BaseActivity) getActivity()).isDestroyed()) {
                    countDownTimer.cancel();
                    return;
                }
                // The label shows whole seconds left, rounded down; for example, 9950 ms left
                // gives 9950 / 1000 = 9, so it reads "(9)".
                String retry = getString(R.string.retry) + "(" + (millisUntilFinished / 1000) + ")";
                mRetry.setText(Html.fromHtml(retry));
            }

            @Override
            public void onFinish() {
                // A timeout works like a cancel tap: it releases the queue, notifies onCancel and
                // dismisses, but it does not clear the win rotation.
                ApiRequests.cancelQueue(roomInfo.getRoomInfo().getId(), new RequestListener() {
                    @Override
                    public void onSuccess(int code, String info, String data) {

                    }

                    @Override
                    public void onError(int code, String message) {
                    }
                });
                if (resultListener != null) {
                    resultListener.onCancel();
                }
                dismissAllowingStateLoss();
            }
        };
        switch (resultType) {
            case TYPE_WIN:
                mResultLayout.setBackground(getResources().getDrawable(R.mipmap.result_suc_bg));
                mTitle.setText(getString(R.string.win_title));
                mTitle.setTextColor(getResources().getColor(R.color.win_text_title_color));
                mInfo.setText(getString(R.string.win_info));
                mInfo.setTextColor(getResources().getColor(R.color.win_text_info_color));
                mWin.setImageDrawable(getResources().getDrawable(R.mipmap.esult_win_img));
                mWin.setVisibility(View.VISIBLE);
                mSucBg2.setVisibility(View.VISIBLE);
                // TextUtils.isEmpty is true for both null and "", and in either case the bundled
                // placeholder picture is used.
                if (TextUtils.isEmpty(roomInfo.getGoodsInfo().getPreview())) {
                    mWawa.setImageResource(R.mipmap.win_wawa);
                } else {
                    AppUtils.loadFragmentImage(this, roomInfo.getGoodsInfo().getPreview(), mWawa);
                }
                mRetry.setOnClickListener(this);
                mCancel.setOnClickListener(this);
                // The countdown and the rotation start only after both buttons have their
                // listeners.
                countDownTimer.start();
                startWinAnimation();
                break;
            case TYPE_FAIL:
                mResultLayout.setBackground(getResources().getDrawable(R.mipmap.result_fail_bg));
                mTitle.setText(getString(R.string.fail_title));
                mTitle.setTextColor(getResources().getColor(R.color.fail_text_title_color));
                mInfo.setText(getString(R.string.fail_info));
                mInfo.setTextColor(getResources().getColor(R.color.fail_text_info_color));
                mWin.setImageDrawable(getResources().getDrawable(R.mipmap.result_fail_img));
                mWawa.setImageResource(R.mipmap.fail_wawa);
                mWin.setVisibility(View.VISIBLE);
                mSucBg2.setVisibility(View.GONE);
                mRetry.setOnClickListener(this);
                mCancel.setOnClickListener(this);
                countDownTimer.start();
                break;
            // The two info types show one OK button, which is mCancel with new text, so tapping it
            // still takes the cancel branch and calls cancelQueue; no countdown runs for them.
            case TYPE_FAIL_INFO:
                mResultLayout.setBackground(getResources().getDrawable(R.mipmap.result_fail_bg));
                mTitle.setText(getString(R.string.fail_info));
                mWawa.setImageResource(R.mipmap.fail_wawa);
                mRetry.setVisibility(View.GONE);
                mWin.setVisibility(View.GONE);
                mSucBg2.setVisibility(View.GONE);
                mCancel.setText(getString(R.string.error_ok));
                mCancel.setOnClickListener(this);
                break;
            case TYPE_BUSY:
                mResultLayout.setBackground(getResources().getDrawable(R.mipmap.result_fail_bg));
                mTitle.setText(getString(R.string.machine_busy));
                mWawa.setImageResource(R.mipmap.fail_wawa);
                mRetry.setVisibility(View.GONE);
                mWin.setVisibility(View.GONE);
                mSucBg2.setVisibility(View.GONE);
                mCancel.setText(getString(R.string.error_ok));
                mCancel.setOnClickListener(this);
                break;
        }
    }

    /**
     * onRetry fires only on a retry tap, while onCancel fires on a cancel or OK tap and when the
     * countdown runs out.
     */
    public interface ResultListener {
        void onRetry();

        void onCancel();
    }
}
