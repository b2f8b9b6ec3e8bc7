/*
 * Hosts a ProfileFragment under a toolbar and reacts to WebSocket messages while in the
 * foreground. onResume registers the activity with the shared WSManager and may refetch the city
 * JSON, and onPause removes it, so messages arrive only between those calls. A data message whose
 * action is userWait becomes a QueueOkInfo shown as a dialog tagged queue, and activity results go
 * to the fragment.
 */
package com.lanlaro.ct.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlaro.ct.R;
import com.lanlaro.ct.api.ApiRequests;
import com.lanlaro.ct.base.BaseActivity;
import com.lanlaro.ct.bean.QueueOkInfo;
import com.lanlaro.ct.fragment.ProfileFragment;
import com.lanlaro.ct.fragment.QueueDialogFragment;
import com.lanlaro.ct.helper.AppPrefs;
import com.lanlaro.ct.network.websocket.WSManager;
import com.lanlaro.ct.util.DebugLog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class ProfileActivity extends BaseActivity implements WSManager.MessageCallback {

	public static final int TYPE_DATA = 0;
	public static final int TYPE_STATUS = 2;
	public static final int TYPE_ERROR = 3;
	private static final String TAG = ProfileActivity.class.getSimpleName();

	@BindView(R.id.toolbar) Toolbar mToolbar;

	private ProfileFragment fragment;

	private void showQueueDialog(QueueOkInfo info) {
		QueueDialogFragment dialog = QueueDialogFragment.newInstance(info);
		dialog.setStyle(androidx.fragment.app.DialogFragment.STYLE_NO_TITLE, 0);
		// The tag check keeps a second userWait from stacking another dialog while one is still
		// attached.
		if(getSupportFragmentManager().findFragmentByTag("queue") == null){
			// Unlike commit, commitAllowingStateLoss does not throw once state has been saved; the
			// dialog is then simply not restored.
			getSupportFragmentManager().beginTransaction().add(dialog,"queue").commitAllowingStateLoss();
		}
	}
	@Override
	public void onSocketMessage(int type, String msg) {
		DebugLog.logError(TAG, "type:" + type + "data:" + msg);
		// Only TYPE_DATA and -1 are acted on; any other type is just logged above.
		switch (type) {
			case TYPE_DATA:
				// Expects msg to be a JSON object with a string action field; the same text is
				// then mapped as a whole onto QueueOkInfo by Gson.
				JsonObject data = new JsonParser().parse(msg).getAsJsonObject();
				String action = data.get("action").getAsString();
				switch (action){
					case "userWait":
						QueueOkInfo info =  new Gson().fromJson(msg,QueueOkInfo.class);
						showQueueDialog(info);
						break;
				}
				break;
			case -1:
				DebugLog.logError(TAG, "WebSocket exception");
				break;
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		fragment.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);
		ButterKnife.bind(this);

		mToolbar.setTitle(R.string.profile_title);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		fragment = new ProfileFragment();
		// Outside a ViewPager nothing marks the fragment visible; marking it here lets its loadData
		// (the sync) run.
		fragment.setUserVisibleHint(true);
		getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
	}


	@Override
	protected void onPause() {
		// Removed before super so the singleton holds no reference to a paused activity, pairing
		// with the add in onResume.
		WSManager.getInstance().removeListener(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The country list is requested again on every resume for as long as the stored city JSON
		// is null or empty.
		if (TextUtils.isEmpty(AppPrefs.getInstance().getCityJson())) {
			ApiRequests.fetchCityJson();
		}
		WSManager.getInstance().addListener(this);
	}
}
