/*
 * Shows the signed-in user's profile header (nickname, id, coin balance, avatar, VIP badge), an
 * optional menu list, and rows that open other screens. User data lives in the SessionManager
 * singleton. The fragment registers as its listener in initView and onVisible, unregisters in
 * onInvisible, and redraws through onUserChanged into updateUserInfo. It calls syncUserInfo on
 * first load, on becoming visible, on swipe-to-refresh and after each successful edit. Edits go
 * through updateProfile: a new nickname comes from the change-name dialog, and a new avatar comes
 * from the photo picker result, compressed before upload.
 */
package com.lanlaro.ct.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.appsflyer.AppsFlyerLib;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lanlaro.ct.util.AppInfo;
import com.lanlaro.ct.AppContext;
import com.lanlaro.ct.R;
import com.lanlaro.ct.activity.BindInviteCodeActivity;
import com.lanlaro.ct.activity.CoinHistoryActivity;
import com.lanlaro.ct.activity.LoginActivity;
import com.lanlaro.ct.activity.MyOrderActivity;
import com.lanlaro.ct.activity.MyToysActivity;
import com.lanlaro.ct.activity.SettingActivity;
import com.lanlaro.ct.activity.ShareActivity;
import com.lanlaro.ct.activity.WebActivity;
import com.lanlaro.ct.api.ApiRequests;
import com.lanlaro.ct.base.CachedViewFragment;
import com.lanlaro.ct.bean.CustomMenu;
import com.lanlaro.ct.bean.ThemeInfo;
import com.lanlaro.ct.bean.UserInfo;
import com.lanlaro.ct.callback.RequestListener;
import com.lanlaro.ct.data.SessionManager;
import com.lanlaro.ct.helper.AppPrefs;
import com.lanlaro.ct.umeng.UmengUtil;
import com.lanlaro.ct.util.AppUtils;
import com.lanlaro.ct.util.ThemeUtils;
import com.lanlaro.ct.widget.CustomMenuAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ProfileFragment extends CachedViewFragment implements View.OnClickListener,SessionManager.UserInfoListener {
    private static final String TAG = ProfileFragment.class.getSimpleName();
    @BindView(R.id.my_balance)
    RelativeLayout mMyBalance;
    @BindView(R.id.nick_name)
    TextView mNickName;
    @BindView(R.id.id)
    TextView mId;
    @BindView(R.id.user_icon)
    ImageView mIcon;
    @BindView(R.id.balance)
    TextView mBalance;
    @BindView(R.id.mine_invite)
    TextView mMyInviteCode;
    @BindView(R.id.item_invite)
    RelativeLayout mInviteLayout;
    @BindView(R.id.item_coin_record)
    RelativeLayout mCoinRecord;
    @BindView(R.id.item_bind_invite_code)
    RelativeLayout mBindInviteCode;
    @BindView(R.id.item_my_toys)
    RelativeLayout mMyToys;
    @BindView(R.id.item_setting)
    RelativeLayout mSetting;
    @BindView(R.id.item_order)
    RelativeLayout mOrder;
    @BindView(R.id.mine_head_layout)
    RelativeLayout headLayout;
    @BindView(R.id.user_icon_border)
    ImageView ivBorder;
    @BindView(R.id.rv_profile)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_custom_menu)
    RecyclerView rvMenu;
    @BindView(R.id.nick_name_change)
    ImageView ivChangeName;
    @BindView(R.id.vip_iv)
    ImageView ivVip;
    private ChangeNickDialogFragment nickDialog;
    private CustomMenuAdapter menuAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Time of the last tap on the id label that did not show the version toast. It starts at 0, so
     * the first tap only records the time.
     */
    private long lastClickTime = 0;
    public static final int VIEW_TYPE_HEADER = 0;

    public static final int VIEW_TYPE_ITEM = 2;
    public static final int VIEW_TYPE_FOOTER = 3;


    /**
     * The request code must stay equal to the one checked in onActivityResult, or the picked photo
     * is never uploaded.
     */
    private void openPhotoPicker() {
        me.iwf.photopicker.PhotoPicker.builder()
                .setPhotoCount(1)
                .setShowCamera(true)
                .setShowGif(false)
                .setPreviewEnabled(true)
                .start(baseActivity, me.iwf.photopicker.PhotoPicker.REQUEST_CODE);
    }

    /**
     * The dialog is built once and then reused, so the nickname passed to newInstance is the one
     * current at the first opening. Later calls only set the confirm listener again and add the
     * dialog again.
     */
    private void showChangeNickDialog() {
        if (nickDialog == null) {
            nickDialog = ChangeNickDialogFragment.newInstance(SessionManager.getInstance().getUserInfo().nickname);
            nickDialog.setCancelable(false);
            nickDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        }
        // Confirming sends only the name, with a null icon, so updateProfile uploads no new
        // avatar.
        nickDialog.setListener(new ChangeNickDialogFragment.NickConfirmListener() {
            @Override
            public void onConfirm(String name) {
                updateProfile(null, name);
            }
        });
        // The isAdded check keeps a quick second tap from adding the same dialog fragment twice.
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state.
        if (isActivityAlive() && !nickDialog.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(nickDialog, "changeNick").commitAllowingStateLoss();
        }
    }

    /**
     * Applies the stored app theme to the header: the user_head image goes into the border view,
     * and the user_center image becomes the header background once Glide has loaded it. With no
     * theme the border is hidden and the header keeps its current background.
     */
    private void updateHeadBackground() {
        ThemeInfo themeInfo = AppPrefs.getInstance().getAppTheme();
        if (themeInfo != null) {
            ivBorder.setVisibility(View.VISIBLE);
            ThemeUtils.loadImage(baseActivity, themeInfo.getImg_list().getUser_head(), ivBorder);
            // Glide.with(this) ties the load to the fragment's lifecycle, and the anonymous target
            // sets the background only when the drawable arrives.
            com.bumptech.glide.Glide.with(ProfileFragment.this).load(themeInfo.getImg_list().getUser_center())
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                            headLayout.setBackground(resource);
                        }
                    });

        } else {
            ivBorder.setVisibility(View.GONE);
        }

    }

    /**
     * Needs menuAdapter, which setupViews creates before its first updateUserInfo call. A null or
     * empty menu list hides the list instead of showing it empty.
     */
    private void updateCustomMenu() {
        List<CustomMenu> menus = SessionManager.getInstance().getCustomMenus();
        if (menus != null && menus.size() > 0) {
            rvMenu.setVisibility(View.VISIBLE);
            menuAdapter.setMenus(menus);

        } else {
            rvMenu.setVisibility(View.GONE);
        }
    }

    private void updateUserInfo(UserInfo info) {
        // Listener callbacks can arrive while the fragment is detached, when getString and the
        // bound views cannot be used, so such updates are dropped.
        if (!isAdded()) {
            return;
        }
        if (info != null) {
            mNickName.setText(info.nickname);
            mId.setText(String.valueOf(info.id));
            mBalance.setText(String.format(getString(R.string.recharge_count), info.total_coin));
            // The invite code shown is the user's numeric id itself.
            mMyInviteCode.setText(String.valueOf(info.id));
            AppUtils.loadAvatar(baseActivity, info.avatar, mIcon);
            // A vip value of -1 hides the badge, 0 shows the non-member icon and 1 the member
            // icon; any other value leaves the badge as it was.
            switch (info.vip) {
                case -1:
                    ivVip.setVisibility(View.GONE);
                    break;
                case 0:
                    ivVip.setVisibility(View.VISIBLE);
                    ivVip.setImageResource(R.mipmap.vip_none_icon);
                    break;
                case 1:
                    ivVip.setVisibility(View.VISIBLE);
                    ivVip.setImageResource(R.mipmap.vip_mine);
                    break;
                default:
                    break;
            }
            updateCustomMenu();
            // Registers this user's id as the AppsFlyer customer user id.
            AppsFlyerLib.getInstance().setCustomerUserId(info.id);
        } else {
            // A null user means the session is gone, so the code opens login, closes the host
            // activity and confirms with a toast.
            openActivity(LoginActivity.class);
            baseActivity.finish();
            Toast.makeText(baseActivity, R.string.logout_success, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Wires every clickable header view and row to onClick, builds the menu list, and then fills
     * the views from the cached user. The adapter must exist before updateUserInfo runs, because
     * that call also updates the menu.
     */
    private void setupViews() {
        mMyBalance.setOnClickListener(this);
        mCoinRecord.setOnClickListener(this);
        mInviteLayout.setOnClickListener(this);
        mBindInviteCode.setOnClickListener(this);
        mMyToys.setOnClickListener(this);
        mSetting.setOnClickListener(this);
        mId.setOnClickListener(this);
        mOrder.setOnClickListener(this);
        mIcon.setOnClickListener(this);
        mNickName.setOnClickListener(this);
        ivChangeName.setOnClickListener(this);
        ivVip.setOnClickListener(this);
        layoutManager = new LinearLayoutManager(baseActivity);
        rvMenu.setLayoutManager(layoutManager);
        menuAdapter = new CustomMenuAdapter(baseActivity);
        rvMenu.setAdapter(menuAdapter);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // This code gets no completion signal from syncUserInfo, so the spinner is stopped
                // after a fixed 1000 ms, and only if the view still exists.
                SessionManager.getInstance().syncUserInfo();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isActivityAlive() && !isViewDestroyed()) {
                            mRefreshLayout.setRefreshing(false);
                        }
                    }
                }, 1000);
            }
        });
        updateUserInfo(SessionManager.getInstance().getUserInfo());
    }

    /**
     * Callers pass a null icon for a nickname-only change and an empty nickname for an avatar-only
     * change. The waiting dialog is shown here and dismissed in either callback, and success asks
     * SessionManager to resync the user.
     */
    public void updateProfile(File icon, String nick) {
        if (baseActivity!=null&&!baseActivity.isDestroyed()){
            baseActivity.showWaitingDialog();
        }
        ApiRequests.editUserInfo(icon, nick, new RequestListener() {
            @Override
            public void onSuccess(int type, String msg, String data) {
                // The response can arrive after the user has left the screen; in that case nothing
                // is touched.
                if (!isActivityAlive() || isViewDestroyed()) {
                    return;
                }
                if (baseActivity!=null&&!baseActivity.isDestroyed()){
                    baseActivity.dismissWaitingDialog();
                }
                showToastRes(R.string.change_suc);
                SessionManager.getInstance().syncUserInfo();
            }

            @Override
            public void onError(int type, String msg) {
                if (!isActivityAlive() || isViewDestroyed()) {
                    return;
                }
                if (baseActivity!=null&&!baseActivity.isDestroyed()){
                    baseActivity.dismissWaitingDialog();
                }
                // The failure toast appends the server's reason to the change_fail text.
                showToast(getString(R.string.change_fail) + msg);
            }
        });
    }

    //显示版本信息
    public void showVersionInfo() {
        // Two taps within 800 ms show the channel and version. Example: a tap at 1000 ms records
        // 1000. A tap at 1500 ms gives 500 < 800 and shows the toast without updating the time, so
        // a third tap at 1700 ms (700 < 800) shows it again. A tap at 1900 ms (900) only records a
        // new time.
        if (System.currentTimeMillis() - lastClickTime < 800) {
            showToast(UmengUtil.getChannel() + AppInfo.getVersionName());
        } else {
            lastClickTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onUserChanged(UserInfo info) {
        updateUserInfo(info);
    }

    @Override
    protected void initView() {
        // The theme is applied first, then views and adapter are wired and filled from the cache,
        // and only then is the listener registered.
        updateHeadBackground();
        setupViews();
        SessionManager.getInstance().addListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only a successful return from the picker started in openPhotoPicker;
        // cancellations and other request codes are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == me.iwf.photopicker.PhotoPicker.REQUEST_CODE) {
            if (data != null) {
                // The picker was limited to one photo, so only the first path is used.
                ArrayList<String> photos =
                        data.getStringArrayListExtra("SELECTED_PHOTOS");
                File file = null;
                try {
                    // The image is compressed into a new file before upload. If compression throws
                    // IOException, the error is only printed and nothing is uploaded.
                    file = new id.zelory.compressor.Compressor(AppContext.getInstance().getApplicationContext()).compressToFile(new File(photos.get(0)));
                    updateProfile(file, "");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each view registered in setupViews has its own case. The default case, which triggers a
        // back press, catches any other id.
        switch (view.getId()) {
            case R.id.my_balance:
                // Opens the recharge page at the session's pay address in the web screen.
                WebActivity.start(baseActivity, 2, getString(R.string.recharge_title),
                        SessionManager.getInstance().getPayAddress());
                break;
            case R.id.nick_name:
            // Both the name text and the ivChangeName icon open the rename dialog.
            case R.id.nick_name_change:
                showChangeNickDialog();
                break;
            case R.id.user_icon:
                openPhotoPicker();
                break;
            case R.id.item_coin_record:
                openActivity(CoinHistoryActivity.class);
                break;
            case R.id.item_invite:
                openActivity(ShareActivity.class);
                break;
            case R.id.item_order:
                openActivity(MyOrderActivity.class);
                break;
            case R.id.item_bind_invite_code:
                openActivity(BindInviteCodeActivity.class);
                break;
            case R.id.item_my_toys:
                openActivity(MyToysActivity.class);
                break;
            case R.id.item_setting:
                openActivity(SettingActivity.class);
                break;
            case R.id.id:
                // Taps on the id label feed the double-tap version check.
                showVersionInfo();
                break;
            case R.id.vip_iv:
                // Only a user with vip 0 is sent to recharge. Members (1) get no action, and for
                // -1 the badge is hidden.
                if (SessionManager.getInstance().getUserInfo().vip == 0) {
                    AppUtils.openRecharge(baseActivity);
                }
                break;
            default:
                baseActivity.onBackPressed();
        }
    }

    @Override
    protected void loadData() {
        SessionManager.getInstance().syncUserInfo();
    }

    @Override
    protected void onInvisible() {
        // While hidden, the fragment stops receiving user updates. onVisible registers again and
        // resyncs.
        SessionManager.getInstance().removeListener(this);
    }

    @Override
    protected void onFirstHidden() {

    }

    @Override
    protected void onVisible() {
        SessionManager.getInstance().addListener(this);
        SessionManager.getInstance().syncUserInfo();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_profile;
    }
}
