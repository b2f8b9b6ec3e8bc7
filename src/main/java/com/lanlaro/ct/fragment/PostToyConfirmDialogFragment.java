/*
 * Shows a confirmation dialog with retry and cancel buttons on a transparent window. Retry is
 * forwarded to a listener the host sets, and cancel dismisses the dialog. onCreateView inflates
 * and binds the layout, and onViewCreated then attaches the click handler to both buttons.
 */
package com.lanlaro.ct.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlaro.ct.R;

public class PostToyConfirmDialogFragment extends DialogFragment implements View.OnClickListener {

    @BindView(R.id.retry)
    Button mRetry;
    @BindView(R.id.cancel)
    Button mCancel;
    /**
     * Optional. When it is unset, retry does nothing.
     */
    private PostToyConfirmDialogFragment.RetryListener retryListener;

    public static PostToyConfirmDialogFragment newInstance() {
        return new PostToyConfirmDialogFragment();
    }

    public interface RetryListener {
        void onRetry();
    }

    public void setRetryListener(PostToyConfirmDialogFragment.RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.retry:
                if (retryListener != null) {
                    // The dialog is not dismissed here, so it stays open unless the listener
                    // closes it.
                    retryListener.onRetry();
                }
                break;
            case R.id.cancel:
                // Dismisses without throwing even if the host's state has already been saved.
                dismissAllowingStateLoss();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_confirm_post, container);
        ButterKnife.bind(this, view);
        // Replaces the dialog window's default background with a transparent one, so only the
        // inflated layout is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mRetry.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

}
