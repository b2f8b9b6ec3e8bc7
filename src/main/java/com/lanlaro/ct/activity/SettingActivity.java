/*
 * Offers game sound switches, WebView cache clearing, a language choice and logout. Every
 * clickable row and the toolbar navigation share one onClick, which dispatches by view id, and the
 * navigation icon falls to the default branch and goes back. Switch states are read from AppPrefs
 * when the screen opens, and after that they follow the value each toggle call returns. Choosing a
 * language or logging out clears the task and starts a fresh screen.
 */
package com.lanlaro.ct.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlaro.ct.R;
import com.lanlaro.ct.base.BaseActivity;
import com.lanlaro.ct.data.SessionManager;
import com.lanlaro.ct.helper.AppPrefs;
import com.lanlaro.ct.util.AppUtils;
import com.lanlaro.ct.util.LocaleUtils;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

/**
 * <p>设置</p>
 *
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = SettingActivity.class.getSimpleName();

	/**
	 * Filled by SettingActivity_ViewBinding when onCreate calls ButterKnife.bind.
	 */
	@BindView(R.id.toolbar)
	Toolbar mToolbar;

	@BindView(R.id.game_music)
	RelativeLayout mBgMusic;
	@BindView(R.id.bg_music_switch)
	Switch mBgMusicSwitch;
	@BindView(R.id.game_effect)
	RelativeLayout mGameEffect;
	@BindView(R.id.game_effect_switch)
	Switch mGameEffectSwitch;

	@BindView(R.id.item_cache)
	RelativeLayout mBtnCache;

	@BindView(R.id.item_change_language)
	RelativeLayout mLanguage;

	@BindView(R.id.logout)
	ImageView mLogout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		ButterKnife.bind(this);
		initViews();
	}

	private void initViews(){
		mToolbar.setTitle(R.string.setting_title);
		mToolbar.setNavigationOnClickListener(this);
		mGameEffect.setOnClickListener(this);
		mBgMusic.setOnClickListener(this);
		mLogout.setOnClickListener(this);
		mBtnCache.setOnClickListener(this);
		mLanguage.setOnClickListener(this);

		mBgMusicSwitch.setChecked(AppPrefs.getInstance().isGameMusicOn());
		mGameEffectSwitch.setChecked(AppPrefs.getInstance().isGameEffectOn());
	}

	/**
	 * 注销
	 */
	private void logout() {
		// User data is cleared before LoginActivity starts. NEW_TASK together with CLEAR_TASK then
		// drops every screen of the old task, so none can be returned to.
		SessionManager.getInstance().clearUserData();

		Intent i = new Intent(this, LoginActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
		finish();
	}

	/**
	 * <p>刷新游戏音效选项</p>
	 */
	private void refreshGameEffectSwitch() {
        // The switch takes the boolean the toggle returns instead of flipping itself, which keeps
        // it matched to what AppPrefs holds.
        mGameEffectSwitch.setChecked(AppPrefs.getInstance().toggleGameEffect());
	}

	/**
	 * <p>刷新背景音乐选项</p>
	 */
	private void refreshBgMusicSwitch() {
		mBgMusicSwitch.setChecked(AppPrefs.getInstance().toggleGameMusic());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.game_effect:
				refreshGameEffectSwitch();
				break;
			case R.id.game_music:
				refreshBgMusicSwitch();
				break;
			case R.id.item_cache:
				clearCache();
				break;
			case R.id.item_change_language:
				showLanguageDialog();
				break;
			case R.id.logout:
				logout();
				break;
			default:
				onBackPressed();
				break;
		}
	}

	/**
	 * <p>清理缓存</p>
	 */
	private void clearCache() {
		WebViewCacheInterceptorInst.getInstance().clearCache();
		showToastRes(R.string.clearchche_tip);
	}

	private void showLanguageDialog() {
		// items and languages are parallel arrays, so the chosen index picks the language code;
		// the third entry gives which = 2 and so "de".
		String[] items = {getString(R.string.language_en), getString(R.string.language_fr),
				getString(R.string.language_de), getString(R.string.language_it), getString(R.string.language_pt),
				getString(R.string.language_es), getString(R.string.language_ja)};
		String[] languages = {"en", "fr", "de", "it", "pt", "es", "ja"};

		AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
		// getStoredIndex preselects the saved choice, and saveIndex below stores the new one for
		// the next time the dialog opens.
		builder.setSingleChoiceItems(items, LocaleUtils.getStoredIndex(),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						LocaleUtils.setLanguage(languages[which]);
						LocaleUtils.saveIndex(which);
						SessionManager.getInstance().syncUserInfo();
						SessionManager.getInstance().saveHomeRoomCategories("");
						dialog.dismiss();

						Intent intent = new Intent();
						// Starting home with CLEAR_TASK discards the existing screens, so they are
						// all rebuilt after the language change.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						AppUtils.launchHome(SettingActivity.this, intent);
						finish();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}
}
