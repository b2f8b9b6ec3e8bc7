/*
 * Shows a waiting dialog inflated from dialog_waiting, and lets show run again on an instance that
 * may already be added.
 */
package com.lanlaro.ct.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.lanlaro.ct.R;

/**
 * @Description: 等待中的弹窗
 */
public class WaitingDialogFragment extends DialogFragment {
    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_waiting, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // 先移除已添加的自身，再重新显示
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

}
