/*
 * Hosts a single PlayerShowFragment under a toolbar that serves as the action bar. onCreate
 * inflates the layout, binds the toolbar, sets it up and adds the fragment. The navigation icon
 * goes back, the menu's action view opens PandaChoosePackageActivity, and activity results are
 * passed on to the fragment.
 */
package com.lanlaro.ct.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlaro.ct.R;
import com.lanlaro.ct.base.BaseActivity;
import com.lanlaro.ct.fragment.PlayerShowFragment;

public class PlayerShowActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    private PlayerShowFragment fragment;

    private void initToolbar() {
        mToolbar.setTitle(R.string.playershow_title);
        setSupportActionBar(mToolbar);
        // The activity itself is the navigation listener, and its onClick only goes back.
        mToolbar.setNavigationOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded regardless of request code; fragment is assigned in onCreate,
        // which runs before any result is delivered.
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playershow);
        // Must run before initToolbar, which reads mToolbar.
        ButterKnife.bind(this);

        initToolbar();

        fragment = new PlayerShowFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_circle, menu);
        final MenuItem item = menu.findItem(R.id.action_matches_list);

        item.setVisible(true);

        // Clicks on a custom action view do not reach onOptionsItemSelected, so the listener is
        // set on the view itself.
        View btn = item.getActionView();
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PlayerShowActivity.this, PandaChoosePackageActivity.class));
            }
        });


        return true;
    }
}
