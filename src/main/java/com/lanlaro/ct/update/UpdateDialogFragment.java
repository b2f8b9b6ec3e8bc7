/*
 * Builds the update dialog from the saved version info. A forced update hides the later button and
 * makes the dialog non-cancelable, and isCancelable() is read again on install to keep the dialog
 * open.
 */
package com.lanlaro.ct.update;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.lanlaro.ct.R;
import com.lanlaro.ct.helper.AppPrefs;

/**
 * Offers the newer version from AppPrefs.getNewVersionInfo(): install hands the downloaded package
 * to the installer, later closes. A forced update (must == 1) can be neither cancelled nor put off.
 */
public class UpdateDialogFragment extends DialogFragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_update, container);
        NewVersionInfo info = AppPrefs.getNewVersionInfo();
        // Compare with 1; any other must value, including 0, is a normal update.
        boolean must = info.getMust() == 1;
        // Non-cancelable blocks the back key and taps outside, so only install can act.
        setCancelable(!must);
        // Must run before the dialog's content is set, which has not happened yet in onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) view.findViewById(R.id.update_name)).setText(info.getName());
        ((TextView) view.findViewById(R.id.update_content)).setText(info.getContent());
        view.findViewById(R.id.update_install).setOnClickListener(this);
        view.findViewById(R.id.update_later).setOnClickListener(this);
        // GONE, not INVISIBLE, so the install button can take the freed space.
        view.findViewById(R.id.update_later).setVisibility(must ? View.GONE : View.VISIBLE);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.update_install) {
            UpdateUtil.installApk(getActivity());
            // A forced dialog stays open after install, so if the user leaves the installer, the
            // dialog still blocks the old version.
            if (isCancelable()) {
                dismissAllowingStateLoss();
            }
        } else {
            // Only the later button reaches here, and it is gone when the update is forced.
            dismissAllowingStateLoss();
        }
    }
}
