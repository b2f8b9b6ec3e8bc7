/*
 * Shows the screen that follows a successful post. The message comes from the session when one is
 * set, otherwise from a string resource, and the toolbar navigation icon goes back.
 */
package com.lanlaro.ct.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlaro.ct.R;
import com.lanlaro.ct.base.BaseActivity;
import com.lanlaro.ct.data.SessionManager;

/**
 * 发布PS成功
 */

public class PandaSendPlayerShowSucActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_send_suc)
    TextView tvSendSuc;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            default:
                break;
        }
        // The switch has only a default case, so every click routed here, which is the navigation
        // icon, goes back.
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panda_activity_send_playershow_suc);
        ButterKnife.bind(this);
        mToolbar.setTitle(R.string.title_send_playershow);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(this);
        // An empty or null session message falls back to the built-in success text.
        if (!TextUtils.isEmpty(SessionManager.getInstance().getShowSuccess())){
            tvSendSuc.setText(SessionManager.getInstance().getShowSuccess());
        }else {
            tvSendSuc.setText(R.string.title_send_playershow_suc);
        }
    }
}
