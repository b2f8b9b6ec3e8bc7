/*
 * Reports a page start on resume and a page end on pause to UmengUtil, under the name set with
 * setPageName. It also binds ButterKnife views before calling the subclass hook onViewReady.
 */
package com.lanlaro.ct.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.lanlaro.ct.umeng.UmengUtil;

/**
 * 页面统计BaseFragment<br>
 */
public class PageTrackFragment extends Fragment {
    private String pageName;

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    @Override
    public void onPause() {
        // The end is reported before super.onPause and the start after super.onResume, so each
        // tracked interval falls within the resumed state.
        UmengUtil.onPageEnd(getPageName());
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        UmengUtil.onPageStart(getPageName());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Views are bound before onViewReady, so subclasses can use the bound fields there.
        ButterKnife.bind(this, view);
        onViewReady();
    }

    protected void onViewReady() {

    }
}
