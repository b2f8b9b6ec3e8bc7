package com.lanlaro.ct.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lanlaro.ct.AppContext;
import com.lanlaro.ct.R;
import com.lanlaro.ct.api.ApiRequests;
import com.lanlaro.ct.base.BaseActivity;
import com.lanlaro.ct.bean.CatchResult;
import com.lanlaro.ct.bean.ControlPack;
import com.lanlaro.ct.bean.GameResponseInfo;
import com.lanlaro.ct.bean.HeadPack;
import com.lanlaro.ct.bean.NotificationData;
import com.lanlaro.ct.bean.OrderInfo;
import com.lanlaro.ct.bean.QueueInfo;
import com.lanlaro.ct.bean.QueueOkInfo;
import com.lanlaro.ct.bean.RoomArrInfo;
import com.lanlaro.ct.bean.RoomInfo;
import com.lanlaro.ct.bean.UserInfo;
import com.lanlaro.ct.bean.WsPack;
import com.lanlaro.ct.bean.playershow.PlayerShowListEntity;
import com.lanlaro.ct.callback.ReloadListener;
import com.lanlaro.ct.callback.RequestListener;
import com.lanlaro.ct.data.SessionManager;
import com.lanlaro.ct.fragment.CatchResultDialogFragment;
import com.lanlaro.ct.fragment.PlayerShowDialogFragment;
import com.lanlaro.ct.fragment.PlayerShowPlayPageFragment;
import com.lanlaro.ct.fragment.QueueDialogFragment;
import com.lanlaro.ct.fragment.ToyAdditionalImagesFragment;
import com.lanlaro.ct.fragment.ToyAdditionalWinnerRecordFragment;
import com.lanlaro.ct.fragment.WaitingDialogFragment;
import com.lanlaro.ct.helper.AppPrefs;
import com.lanlaro.ct.helper.NotificationHelper;
import com.lanlaro.ct.network.websocket.WSManager;
import com.lanlaro.ct.umeng.UmengUtil;
import com.lanlaro.ct.util.AppUtils;
import com.lanlaro.ct.util.DebugLog;
import com.lanlaro.ct.util.ThemeUtils;
import com.lanlaro.ct.widget.ToyPagerAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveBase;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements several callback interfaces, so session changes, tab reload requests, websocket
 * messages and the queue dialog's play, leave and cancel choices all come back into this activity
 * and change the same fields.
 */
public class PlayActivity extends BaseActivity implements View.OnClickListener, SessionManager.UserInfoListener, ReloadListener, WSManager.MessageCallback, QueueDialogFragment.GameCallback {

    private static final String TAG = PlayActivity.class.getSimpleName();
    /**
     * Short effect sounds, created in initSoundPool and played through playSound; autoPause and
     * autoResume follow onPause and onResume, and onDestroy releases the pool.
     */
    private SoundPool soundPool;
    @BindView(R.id.back_button)
    ImageButton mBackButton;
    @BindView(R.id.room_member_1)
    ImageView mMember1;
    @BindView(R.id.room_member_2)
    ImageView mMember2;
    @BindView(R.id.room_member_3)
    ImageView mMember3;
    @BindView(R.id.playing_member)
    ImageView mPlayingMemberIcon;
    @BindView(R.id.freeplays_number)
    TextView mFreePlaysNumber;
    @BindView(R.id.freeplays_layout)
    RelativeLayout mFreePlaysLayout;
    @BindView(R.id.waiting_vip)
    RelativeLayout mWaitingVip;
    @BindView(R.id.member_count)
    TextView mMemberCount;
    @BindView(R.id.playing_member_nick_name)
    TextView mPlayingMemberNickName;
    @BindView(R.id.player)
    RelativeLayout mPlayerViewContainer;
    @BindView(R.id.preview_layout)
    LinearLayout mPreviewLayout;
    @BindView(R.id.preview_layout_bg)
    RelativeLayout mPreviewBg;
    @BindView(R.id.playing_member_layout)
    RelativeLayout mPlayingLayout;
    @BindView(R.id.preview_twocatch_layout)
    RelativeLayout mPreviewTwocatchLayout;
    @BindView(R.id.preview_tv)
    TextView mPreviewText;
    @BindView(R.id.vip_logo)
    ImageView mVipLogo;
    @BindView(R.id.vip_layout_btn)
    LinearLayout vipLayout;
    @BindView(R.id.tabs)
    TabLayout mTabs;
    @BindView(R.id.player_mask_layout)
    RelativeLayout mPlayerMaskLayout;
    @BindView(R.id.control_up)
    ImageView mUpButton;
    @BindView(R.id.control_down)
    ImageView mDownButton;
    @BindView(R.id.control_left)
    ImageView mLeftButton;
    @BindView(R.id.control_right)
    ImageView mRightButton;
    @BindView(R.id.playing_content)
    TextView mPlayingContent;
    @BindView(R.id.controltwo_up)
    ImageView mTwoControlUpButton;
    @BindView(R.id.controltwo_right)
    ImageView mTwoControlRightButton;
    @BindView(R.id.controltwo_loading)
    LinearLayout mTwoControlLoadingLayout;
    @BindView(R.id.controltwo_loading_iv)
    ImageView mTwoControlLoading;
    @BindView(R.id.go)
    ImageView mGoButton;
    @BindView(R.id.to_play)
    ImageView mPlayButton;
    @BindView(R.id.to_charge)
    ImageView mToCharge;
    @BindView(R.id.balance)
    TextView mBalance;
    @BindView(R.id.price)
    TextView mPrice;
    @BindView(R.id.queue_info)
    TextView mQueueInfo;
    @BindView(R.id.video_view)
    TXCloudVideoView mVideoView;
    @BindView(R.id.video_view2)
    TXCloudVideoView mVideoView2;
    @BindView(R.id.video_layout)
    RelativeLayout mVideoLayout;
    @BindView(R.id.playing)
    LinearLayout mPlaying;
    @BindView(R.id.playing2)
    RelativeLayout mPlaying2;
    @BindView(R.id.additional_info)
    RelativeLayout mAdditionalInfo;
    @BindView(android.R.id.content)
    FrameLayout mContent;
    @BindView(R.id.view_pager)
    ViewPager mAdditionalViewPager;
    @BindView(R.id.loading)
    RelativeLayout mLoading;
    @BindView(R.id.counter)
    TextView mPlayCounter;
    @BindView(R.id.room_twocatch_gif)
    ImageView mGoodsGif;
    @BindView(R.id.room_twocatch_close)
    ImageView mGoodsGifClose;
    @BindView(R.id.change_cam)
    ImageView mChangeButton;
    /**
     * Set in setupRoom when the room has one camera, or when its top camera has no live URL;
     * switchCamera then returns at once, both for the button and for the automatic switch after a
     * stream failure.
     */
    private boolean changeCamDisabled;
    /**
     * One listener shared by all six direction buttons; it dispatches on the touched view's id, so
     * each of these ids needs a case in controlHandler for a press to send anything.
     */
    private View.OnTouchListener controlTouchListener;
    @BindView(R.id.room_goods)
    ImageView mGoodsImg;
    @BindView(R.id.show_btn)
    ImageView mShowBtn;
    @BindView(R.id.vip_layout_gif)
    ImageView mVipGif;
    @BindView(R.id.tv_machine_time)
    TextView tvMachineTime;
    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;
    @BindView(R.id.money_info)
    RelativeLayout mMoneyInfoLayout;
    @BindView(R.id.waiting)
    RelativeLayout mWaiting;

    /**
     * Time of the last accepted direction press; isControlAllowed updates it only when it accepts
     * a press.
     */
    private long lastControlTime;
    private RoomInfo roomInfo;
    /**
     * Camera picked by cameraIndex from the room's camera list; its location chooses how screen
     * directions map to machine directions, and its URLs choose which stream is played and which
     * video room is joined.
     */
    private RoomInfo.MachineInfoBean.CameraBean currentCamera;
    /**
     * Holds a QueueInfo while the user waits in line and an OrderInfo after gameInitOK;
     * buildControlPack reads it as an OrderInfo to get the room, device code and game token, and
     * updateQueueButton picks the button style from its type.
     */
    private Object pendingInfo;
    private ScheduledExecutorService scheduler;
    private ToyPagerAdapter pagerAdapter;

    /**
     * Created anew by requestQueue and resumeQueue; dismissWaitingDialog removes whichever
     * instance is stored here, so a later call replaces the one an older timer would close.
     */
    private WaitingDialogFragment waitingDialog;
    /**
     * FROM_TURN_NOTICE and FROM_JOIN_QUEUE join the queue on the first resume. FROM_RESUME_QUEUE
     * resumes a queue turn without joining.
     */
    public static final int FROM_ROOM_LIST = 1;
    public static final int FROM_TURN_NOTICE = 2;
    public static final int FROM_JOIN_QUEUE = 3;
    public static final int FROM_RESUME_QUEUE = 4;
    /**
     * Intent extra keys, read by setupRoom only on a fresh start; after recreation the room comes
     * from prefs instead.
     */
    public static final String EXTRA_ROOM_INFO = "room_info";
    public static final String EXTRA_FROM = "from";
    /**
     * Set true when a direction button is pressed and false on release; because controlHandler
     * handles messages after the touch returns, a release that comes first makes the handler
     * discard the pending press.
     */
    private boolean controlActive = true;
    private int cameraIndex = 0;
    /**
     * The Handler is built without a looper, so it uses the thread that creates the activity, the
     * main thread here. Each message's what is the id of the pressed button; it is dropped if the
     * button was already released, if the catch was already sent, or if it comes within 350 ms of
     * the last accepted press. An accepted press plays the control sound and is sent as a control
     * pack.
     */
    private Handler controlHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (!controlActive) {
                if (scheduler != null) {
                    scheduler.shutdownNow();
                    scheduler = null;
                }
                return true;
            }
            int what = msg.what;
            if (gameStarted) {
                if (scheduler != null) {
                    scheduler.shutdownNow();
                    scheduler = null;
                }
                DebugLog.logWarning(TAG, "Ignored");
                return true;
            }
            if (!isControlAllowed()) {
                DebugLog.logWarning(TAG, "ControlDelay ignored!!!!!!");
                return true;
            }
            // Key 11 is the sound loaded from R.raw.control in initSoundPool.
            playSound(soundIds.get(11));
            //按摄像头位置换算方向
            switch (what) {
                // The four screen arrows are turned into machine directions by camera location.
                // Top and front cameras send the same direction as the arrow; from the right
                // camera the mapping is rotated, so left sends down, down sends right, right sends
                // up and up sends left. A camera with any other location sends nothing.
                case R.id.control_down:
                    switch (currentCamera.getLocation()) {
                        case POS_TOP:
                        case POS_FRONT:
                            WSManager.getInstance().sendMessage(new Gson().toJson(buildControlPack(DIRECTION_DOWN)));
                            DebugLog.logError(TAG, DIRECTION_DOWN);
                            break;
                        case POS_RIGHT:
                            WSManager.getInstance().sendMessage(new Gson().toJson(buildControlPack(DIRECTION_RIGHT)));
                            DebugLog.logError(TAG, DIRECTION_RIGHT);
                            break;
                    }
                    break;
                case R.id.control_left:
                    switch (currentCamera.getLocation()) {
                        case POS_TOP:
                        case POS_FRONT:
                            WSManager.getInstance().sendMessage(new Gson().toJson(buildControlPack(DIRECTION_LEFT)));
                            DebugLog.logError(TAG, DIRECTION_LEFT);
                            break;
                        case POS_RIGHT:
                            WSManager.getInstance().sendMessage(new Gson().toJson(buildControlPack(DIRECTION_DOWN)));
                            DebugLog.logError(TAG, DIRECTION_DOWN);
                            break;
                    }
                    break;
                case R.id.control_right:
                    switch (currentCamera.getLocation()) {
                        case POS_TOP:
                        case POS_FRONT:
                            WSManager.getInstance().sendMessage(new Gson().toJson(buildControlPack(DIRECTION_RIGHT)));
                            DebugLog.logError(TAG, DIRECTION_RIGHT);
                            break;
                        case POS_RIGHT:
                            WSManager.getInstance().sendMessage(new Gson().toJson(buildControlPack(DIRECTION_UP)));
                            DebugLog.logError(TAG, DIRECTION_UP);
                            break;
                    }
                    break;
                case R.id.control_up:
                    switch (currentCamera.getLocation()) {
                        case POS_TOP:
                        case POS_FRONT:
                            WSManager.getInstance().sendMessage(new Gson().toJson(buildControlPack(DIRECTION_UP)));
                            DebugLog.logError(TAG, DIRECTION_UP);
                            break;
                        case POS_RIGHT:
                            WSManager.getInstance().sendMessage(new Gson().toJson(buildControlPack(DIRECTION_LEFT)));
                            break;
                    }
                    break;
                // Two-claw buttons skip the camera mapping and use sendDirect; the state stored
                // after each send tells sendStopSequence which steps are still needed if time runs
                // out.
                case R.id.controltwo_right:
                    WSManager.getInstance().sendDirect(new Gson().toJson(buildControlPack(DIRECTION_RIGHT)));
                    twoCatchState = 2;
                    break;
                case R.id.controltwo_up:
                    WSManager.getInstance().sendDirect(new Gson().toJson(buildControlPack(DIRECTION_UP)));
                    twoCatchState = 4;
                    break;
                default:
                    break;
            }
            return true;
        }
    });
    /**
     * Set on the player's first play-begin event; hidePreview waits for it so the preview is not
     * removed before a picture is shown.
     */
    private boolean videoStarted;
    /**
     * Cleared when a game is being started and set by any message that reaches handleGameMessage;
     * the 3 second check in scheduleWaitingDismiss closes the waiting dialog only while it is
     * still false.
     */
    private boolean resultReceived = false;
    private CountDownTimer gameTimer;
    /**
     * Result dialog of the most recent finished game, replaced on each win, loss or error; the win
     * dialog's retry removes it through this field.
     */
    private static CatchResultDialogFragment resultDialog;
    /**
     * Launch reason from the intent; onResume acts on it once and then sets it to FROM_ROOM_LIST.
     * After recreation it keeps its default of 0, which matches none of the queue cases.
     */
    private int fromType;
    /**
     * Minimum gap in milliseconds between two accepted direction presses, checked in
     * isControlAllowed.
     */
    private static final int CONTROL_DELAY_MS = 350;
    /**
     * Created in setupPlayer and reused for every camera; playCameraStream restarts it with the
     * current camera's URL.
     */
    TXLivePlayer livePlayer;
    /**
     * Lets a stream read/write failure switch camera at most once in the activity's life, since
     * nothing in this class resets it.
     */
    private boolean cameraChanged;
    /**
     * Null until getRoomUsers succeeds; until then userList socket messages are ignored because
     * their room id cannot be compared.
     */
    private RoomArrInfo roomArrInfo = null;
    private static final String POS_FRONT = "front";//前置摄像头
    private static final String POS_RIGHT = "right";//右侧摄像头
    private static final String POS_TOP = "top";//顶部摄像头
    private MediaPlayer bgMusicPlayer = null;
    /**
     * Maps keys 11 to 14 to the pool ids of the control, go, win and lose sounds loaded in
     * initSoundPool.
     */
    private HashMap<Integer, Integer> soundIds = new HashMap<Integer, Integer>();


    /**
     * True while the preview slides in and for 4 seconds after; hidePreview does nothing while it
     * is set.
     */
    private boolean previewAnimating;
    /**
     * Set when the player-show list is not empty; it adds the middle tab and lets
     * setPlayerShowVisible toggle the show button.
     */
    boolean hasPlayerShows;
    private ToyAdditionalImagesFragment imagesFragment;
    private ToyAdditionalWinnerRecordFragment winnerFragment;
    private ArrayList<String> imageUrls;//商品详情的图片链接
    /**
     * Socket action names that handleGameMessage turns into event codes 0 to 4.
     */
    private static final String ACTION_GAME_INIT_OK = "gameInitOK";
    private static final String ACTION_GAME_INIT_ERROR = "gameInitError";
    private static final String ACTION_PRIZE_YES = "prizeYes";
    private static final String ACTION_PRIZE_NO = "prizeNo";
    private static final String ACTION_GAME_ERROR = "gameError";
    /**
     * Values placed in the control field of a control pack; stop1 and stop2 are used only by the
     * two-claw stop steps.
     */
    private static final String DIRECTION_UP = "up";
    private static final String DIRECTION_DOWN = "down";
    private static final String DIRECTION_RIGHT = "right";
    private static final String DIRECTION_LEFT = "left";
    private static final String CMD_STOP = "stop";
    private static final String CMD_GO = "go";
    private static final String CMD_STOP1 = "stop1";
    private static final String CMD_STOP2 = "stop2";
    /**
     * Shared real-time video instance, used to watch the machine at low delay during a turn;
     * onDestroy sets it to null, so each listener callback checks it first.
     */
    private TRTCCloud trtcCloud;
    private int rttTotal;//前三次rtt和
    private int rttSampleCount;//采样次数 3次
    /**
     * Last room state returned by cancelQueue; it is only null-checked before the local state is
     * reset.
     */
    private RoomInfo.RoomInfoBean.RoomStatBean roomStat;
    private int twoCatchState;//双爪机状态：0初始化/已结束，1已发送开始命令，2向右移动中，3向右移动已停止，4向上移动中
    int commandIndex;//双爪机停止命令序列的当前下标

    /**
     * Built once on first use and reused for every later show.
     */
    PlayerShowDialogFragment playerShowDialog;

    /**
     * Two notification containers laid over the activity's content; broadcast socket messages are
     * shown in them.
     */
    private LinearLayout leftNotifyLayout;
    private LinearLayout rightNotifyLayout;

    private boolean gameStarted;//已下爪，忽略后续方向操作

    /**
     * Ends the low-delay view of a turn: clears the machine time label, which the video room's
     * custom messages fill, restarts the normal camera stream and leaves the video room. Every
     * game end and every video-room error goes through here.
     */
    private void leaveMachineRoom() {
        tvMachineTime.setVisibility(View.GONE);
        tvMachineTime.setText("");
        playCameraStream();
        if (trtcCloud != null) {
            trtcCloud.exitRoom();
        }
    }

    /**
     * 重置房间排队状态
     */
    private void resetRoomStat() {
        // Builds a fresh state with status 0, queue index -1 and queue length 0; -1 is what
        // onClick checks to decide that a tap on the play button joins the queue.
        RoomInfo.RoomInfoBean.RoomStatBean stat = new RoomInfo.RoomInfoBean.RoomStatBean();
        stat.setStatus(0);
        stat.setMyQueuingIndex(-1);
        stat.setQueuingNumber(0);
        roomInfo.getRoomInfo().setRoomStat(stat);
        refreshPlayState();
    }

    /**
     * The free-play count shows only while free_grab is positive and neither control panel is
     * visible; for example free_grab 3 with mPlaying visible still hides it.
     */
    private void updateFreePlays() {
        if (SessionManager.getInstance().getUserInfo().free_grab > 0) {
            mFreePlaysLayout.setVisibility(View.VISIBLE);
            mFreePlaysNumber.setText("" + SessionManager.getInstance().getUserInfo().free_grab);
            //只有在没在玩的时候显示免费次数
            if (mPlaying.getVisibility() == View.GONE && mPlaying2.getVisibility() == View.GONE) {
                mFreePlaysLayout.setVisibility(View.VISIBLE);
            } else {
                mFreePlaysLayout.setVisibility(View.GONE);
            }
        } else {
            mFreePlaysLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Skipped until the member list has loaded or once the activity is closing. An in-use user id
     * of 0 means nobody is playing, and the player row shows only while the websocket is
     * connected. The count text uses the server's user count, but only the first three avatars in
     * the list are shown.
     */
    private void refreshRoomMembers() {
        if (!isDestroyed() && roomArrInfo != null && !isFinishing()) {
            if (roomArrInfo.getInuseUser().getId() != 0) {
                if (WSManager.getInstance().isConnected()) {
                    mPlayingLayout.setVisibility(View.VISIBLE);
                } else {
                    mPlayingLayout.setVisibility(View.GONE);
                }
                AppUtils.loadAvatar(this, roomArrInfo.getInuseUser().getAvatar(), mPlayingMemberIcon);
                mPlayingMemberNickName.setText(roomArrInfo.getInuseUser().getNickname());
            } else {
                mPlayingLayout.setVisibility(View.GONE);
            }
            mMemberCount.setText(String.format(Locale.getDefault(), getString(R.string.room_member_count), String.valueOf(roomArrInfo.getUserCount())));
            mMember1.setVisibility(View.GONE);
            mMember2.setVisibility(View.GONE);
            mMember3.setVisibility(View.GONE);
            for (int i = 0; i < roomArrInfo.getUserList().size(); i++) {
                switch (i) {
                    case 0:
                        mMember1.setVisibility(View.VISIBLE);
                        AppUtils.loadAvatar(this, roomArrInfo.getUserList().get(i).getAvatar(), mMember1);
                        break;
                    case 1:
                        AppUtils.loadAvatar(this, roomArrInfo.getUserList().get(i).getAvatar(), mMember2);
                        mMember2.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        mMember3.setVisibility(View.VISIBLE);
                        AppUtils.loadAvatar(this, roomArrInfo.getUserList().get(i).getAvatar(), mMember3);
                        break;
                }
            }
        }
    }

    /**
     * The waiting panel shows only while both control panels are hidden. An empty queue with
     * status other than 1 gives the plain play button and reattaches this activity as its
     * listener; otherwise the button shows the queue length. A positive own queue index overrides
     * both, for example length 2 and index 1 shows the leave-queue button with "1".
     */
    private void refreshPlayState() {
        if (mPlaying.getVisibility() == View.GONE && mPlaying2.getVisibility() == View.GONE) {
            mWaiting.setVisibility(View.VISIBLE);
        } else {
            mWaiting.setVisibility(View.GONE);
        }
        //如果没有人在排队，则作为一个新排队队列
        if (roomInfo.getRoomInfo().getRoomStat().getQueuingNumber() == 0 && roomInfo.getRoomInfo().getRoomStat().getStatus() != 1) {
            mPlayButton.setImageDrawable(getResources().getDrawable(R.drawable.button_play_background_selector));
            mQueueInfo.setVisibility(View.GONE);
            mPlayButton.setOnClickListener(this);
        } else {
            mPlayButton.setImageDrawable(getResources().getDrawable(R.drawable.button_subscribe_background_selector));
            mQueueInfo.setText(String.format(getString(R.string.current_queue_info), String.valueOf(roomInfo.getRoomInfo().getRoomStat().getQueuingNumber())));
            mQueueInfo.setVisibility(View.VISIBLE);
        }
        //如果有我的排队号码，则是继续排队/取消排队
        if (roomInfo.getRoomInfo().getRoomStat().getMyQueuingIndex() > 0) {
            mPlayButton.setImageDrawable(getResources().getDrawable(R.drawable.button_un_subscribe_background_selector));
            mQueueInfo.setText(String.format(getString(R.string.my_queue_info), String.valueOf(roomInfo.getRoomInfo().getRoomStat().getMyQueuingIndex())));
            mQueueInfo.setVisibility(View.VISIBLE);
        }
        updateFreePlays();
        updateVipState();
    }

    /**
     * A VIP room shows its logo, and to a user whose vip value is 0 also the prompt to become VIP.
     */
    private void updateVipState() {
        //检查VIP标志
        if (roomInfo.getVip() == 1) {
            mVipLogo.setVisibility(View.VISIBLE);
            if (SessionManager.getInstance().getUserInfo().vip == 0) {
                mWaitingVip.setVisibility(View.VISIBLE);
                AppUtils.loadResourceImage(this, R.mipmap.vip_click, mVipGif);
            } else {
                mWaitingVip.setVisibility(View.GONE);
            }
        } else {
            mWaitingVip.setVisibility(View.GONE);
            mVipLogo.setVisibility(View.GONE);
        }
    }

    /**
     * Room id, device code and game token come from the OrderInfo stored by gameInitOK, so a pack
     * built before that has no game to refer to; the user id is read from the session on each call
     * and sendAt is the current time.
     */
    private ControlPack buildControlPack(String control) {
        OrderInfo orderInfo = (OrderInfo) pendingInfo;
        ControlPack controlPack = new ControlPack();
        controlPack.setAction("gameControl");
        controlPack.setFrom("androidClient");
        controlPack.setTo("appServer");
        controlPack.setSendAt(System.currentTimeMillis());
        controlPack.setSignType("md5");
        controlPack.setSign("");
        ControlPack.DataBean dataBean = new ControlPack.DataBean();
        dataBean.setUserId(SessionManager.getInstance().getUserInfo().id);
        dataBean.setRoomId(orderInfo.getData().getRoomId());
        dataBean.setDeviceCode(orderInfo.getData().getDeviceCode());
        dataBean.setToken(orderInfo.getData().getToken());
        dataBean.setControl(control);
        controlPack.setData(dataBean);
        controlPack.setCode(0);
        controlPack.setInfo("");
        return controlPack;
    }

    /**
     * Unlike buildControlPack, the room id and device code come from roomInfo, because this pack
     * is sent before the server has returned an order; its answer is a gameInitOK or gameInitError
     * message.
     */
    private HeadPack buildInitPack() {
        HeadPack pack = new HeadPack();
        pack.setAction("gameInit");
        pack.setFrom("androidClient");
        pack.setTo("appServer");
        pack.setSendAt(System.currentTimeMillis());
        pack.setSignType("md5");
        pack.setSign("");
        HeadPack.DataBean data = new HeadPack.DataBean();
        data.setUserId(SessionManager.getInstance().getUserInfo().id);
        data.setRoomId(roomInfo.getRoomInfo().getId());
        data.setDeviceCode(roomInfo.getMachineInfo().getCode());
        pack.setData(data);
        pack.setCode(0);
        pack.setInfo("");
        return pack;
    }

    /**
     * The tabs are built on both success and failure so the pager is always filled; only a
     * non-empty list adds the player-show tab and button. The arguments after the listener are 1
     * and the goods id.
     */
    private void loadPlayerShowList() {
        ApiRequests.getPlayerShowList(new RequestListener() {
            @Override
            public void onSuccess(int code, String message, String data) {
                PlayerShowListEntity entity = new Gson().fromJson(data, PlayerShowListEntity.class);
                if (entity.getShowList().size() > 0) {
                    hasPlayerShows = true;
                    mShowBtn.setVisibility(View.VISIBLE);
                }
                setupAdditionalTabs();
            }

            @Override
            public void onError(int code, String message) {
                setupAdditionalTabs();
            }
        }, 1, roomInfo.getGoodsInfo().getId());
    }

    /**
     * Only two-claw machines get stop commands. commandIndex is reset and twoCatchState picks the
     * steps still missing, for example state 2 sends stop1, up, stop2; state 0 sends nothing. The
     * game timer's end and onDestroy call it.
     */
    private void sendStopSequence() {
        if (isZMachine()) {
            commandIndex = 0;
            switch (twoCatchState) {
                case 1://尚未向右移动：向右，停止右移，向上，停止爪子
                    sendControlSequence(Arrays.asList(DIRECTION_RIGHT, CMD_STOP1, DIRECTION_UP, CMD_STOP2));
                    break;
                case 2://在向右移动中：停止右移，向上，停止爪子
                    sendControlSequence(Arrays.asList(CMD_STOP1, DIRECTION_UP, CMD_STOP2));
                    break;
                case 3://向右移动已停止：向上，停止爪子
                    sendControlSequence(Arrays.asList(DIRECTION_UP, CMD_STOP2));
                    break;
                case 4://在向上移动中：停止爪子
                    sendControlSequence(Arrays.asList(CMD_STOP2));
                    break;
            }
        }
    }

    /**
     * On API 21 and up the pool is built with music-stream attributes, below that with the old
     * constructor; both allow 10 streams at once. Any exception is only logged.
     */
    private void initSoundPool() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                SoundPool.Builder builder = new SoundPool.Builder();
                //传入音频数量
                builder.setMaxStreams(10);
                //AudioAttributes是一个封装音频各种属性的方法
                AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
                //设置音频流的合适属性
                attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
                //加载一个AudioAttributes
                AudioAttributes attributes = attrBuilder.build();
                builder.setAudioAttributes(attributes);
                soundPool = builder.build();
            } else {
                //第一个参数是可以支持的声音数量，第二个是声音类型，第三个是声音的品质
                soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
            }
            soundIds.put(11, soundPool.load(this, R.raw.control, 1));
            soundIds.put(12, soundPool.load(this, R.raw.go, 1));
            soundIds.put(13, soundPool.load(this, R.raw.win, 1));
            soundIds.put(14, soundPool.load(this, R.raw.lose, 1));
        } catch (Exception e) {
            DebugLog.logWarning(TAG, e.getMessage());
        }
    }

    /**
     * Called from onCreate and from every onResume, so each return to the room restarts music with
     * a new track; with music turned off in prefs it returns before touching any existing player.
     */
    private void playBgMusic() {
        try {
            if (!AppPrefs.getInstance().isGameMusicOn()) {
                return;
            }
            // A new random track is picked each time. Any previous player is released first.
            if (bgMusicPlayer != null) {
                bgMusicPlayer.release();
                bgMusicPlayer = null;
            }
            int[] bgIds = {R.raw.bg, R.raw.bg1, R.raw.bg2};
            int index = new Random().nextInt(3);
            bgMusicPlayer = MediaPlayer.create(getApplicationContext(), bgIds[index]);
            bgMusicPlayer.setLooping(true);
            bgMusicPlayer.setVolume(0.5f, 0.5f);
            bgMusicPlayer.start();
        } catch (Exception e) {
            DebugLog.logWarning(TAG, e.getMessage());
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupListeners() {
        mBackButton.setOnClickListener(this);
        mPlayButton.setOnClickListener(this);
        // Only the first press of a turn sends the catch, whose command text comes from
        // AppPrefs.nextCatchCommand; it also stops the countdown and sets gameStarted, which then
        // blocks directions and further catches. Later presses only swap the image.
        mGoButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mGoButton.setImageDrawable(getResources().getDrawable(R.mipmap.btn_go_pressed));
                        if (!gameStarted) {
                            stopScheduler();
                            playSound(soundIds.get(12));
                            WSManager.getInstance().sendMessage(new Gson().toJson(buildControlPack(AppPrefs.getInstance().nextCatchCommand())));
                            cancelGameTimer();
                            gameStarted = true;
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        mGoButton.setImageDrawable(getResources().getDrawable(R.mipmap.btn_go_normal));
                        break;
                }
                return true;
            }
        });
        controlTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // The press is posted to controlHandler before controlActive is set, which
                    // still works because the handler runs only after this touch event returns.
                    case MotionEvent.ACTION_DOWN:
                        switch (v.getId()) {
                            case R.id.control_up:
                                mUpButton.setImageDrawable(getResources().getDrawable(R.mipmap.btn_up_pressed));
                                break;
                            case R.id.control_down:
                                mDownButton.setImageDrawable(getResources().getDrawable(R.mipmap.btn_down_pressed));
                                break;
                            case R.id.control_left:
                                mLeftButton.setImageDrawable(getResources().getDrawable(R.mipmap.btn_left_pressed));
                                break;
                            case R.id.control_right:
                                mRightButton.setImageDrawable(getResources().getDrawable(R.mipmap.btn_right_pressed));
                                break;
                            case R.id.controltwo_up:
                                mTwoControlUpButton.setImageDrawable(getResources().getDrawable(R.mipmap.twocatch_icon_top_press));
                                break;
                            case R.id.controltwo_right:
                                mTwoControlRightButton.setImageDrawable(getResources().getDrawable(R.mipmap.twocatch_icon_right_press));
                                break;
                            default:
                                break;
                        }
                        stopScheduler();
                        sendControlMessage(v.getId());
                        controlActive = true;
                        break;
                    // For two-claw buttons the release sends the stop for that movement and moves
                    // twoCatchState on: right to 3, showing the up button 1500 ms later, and up to
                    // 0 with the loading panel and go sound.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        switch (v.getId()) {
                            case R.id.control_up:
                                mUpButton.setImageDrawable(getResources().getDrawable(R.mipmap.btn_up_normal));
                                break;
                            case R.id.control_down:
                                mDownButton.setImageDrawable(getResources().getDrawable(R.mipmap.btn_down_normal));

                                break;
                            case R.id.control_left:
                                mLeftButton.setImageDrawable(getResources().getDrawable(R.mipmap.btn_left_normal));
                                break;
                            case R.id.control_right:
                                mRightButton.setImageDrawable(getResources().getDrawable(R.mipmap.btn_right_normal));
                                break;
                            case R.id.controltwo_right:
                                mTwoControlRightButton.setImageDrawable(getResources().getDrawable(R.mipmap.twocatch_icon_right_normal));
                                mTwoControlRightButton.setVisibility(View.GONE);
                                mTwoControlLoadingLayout.setVisibility(View.GONE);
                                //右爪向右移动停止命令
                                WSManager.getInstance().sendDirect(new Gson().toJson(buildControlPack(CMD_STOP1)));
                                twoCatchState = 3;
                                //用定时器延迟显示向上按钮
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mTwoControlUpButton.setVisibility(View.VISIBLE);
                                    }
                                }, 1500);
                                break;
                            case R.id.controltwo_up:
                                mTwoControlUpButton.setImageDrawable(getResources().getDrawable(R.mipmap.twocatch_icon_top_normal));
                                mTwoControlRightButton.setVisibility(View.GONE);
                                mTwoControlUpButton.setVisibility(View.GONE);
                                mTwoControlLoadingLayout.setVisibility(View.VISIBLE);
                                //爪子向上移动停止命令
                                WSManager.getInstance().sendDirect(new Gson().toJson(buildControlPack(CMD_STOP2)));
                                twoCatchState = 0;
                                playSound(soundIds.get(12));
                                break;
                            default:
                                break;
                        }
                        // Clearing controlActive makes controlHandler drop a press that has not
                        // run yet. Four-direction machines then send stop, unless the catch was
                        // sent or the last sent message already has "stop" in it, a substring
                        // check that also matches stop1 and stop2.
                        controlActive = false;
                        stopScheduler();
                        if (!isZMachine() && !gameStarted && !WSManager.lastSentMessage.contains(CMD_STOP)) {
                            WSManager.getInstance().sendMessage(new Gson().toJson(buildControlPack(CMD_STOP)));//双爪机不发送
                        }
                        break;
                }
                return true;
            }
        };
        mUpButton.setOnTouchListener(controlTouchListener);
        mDownButton.setOnTouchListener(controlTouchListener);
        mLeftButton.setOnTouchListener(controlTouchListener);
        mRightButton.setOnTouchListener(controlTouchListener);
        mTwoControlRightButton.setOnTouchListener(controlTouchListener);
        mTwoControlUpButton.setOnTouchListener(controlTouchListener);
        mChangeButton.bringToFront();
        mChangeButton.setOnClickListener(this);
        // The session listener added here is removed again in onDestroy.
        SessionManager.getInstance().addListener(this);
        mToCharge.setOnClickListener(this);
        mShowBtn.setOnClickListener(this);
        vipLayout.setOnClickListener(this);
        mGoodsGifClose.setOnClickListener(this);
    }

    private void initTrtc() {
        trtcCloud = TRTCCloud.sharedInstance(this);
        // Each callback checks trtcCloud because onDestroy sets it to null and callbacks may still
        // come in afterwards. Entering the room with a result of 0 or more shows the machine time
        // label; a negative result falls back to the normal stream.
        trtcCloud.setListener(new TRTCCloudListener() {
            @Override
            public void onEnterRoom(long result) {
                super.onEnterRoom(result);
                if (trtcCloud == null) {
                    return;
                }
                if (result >= 0) {
                    tvMachineTime.setVisibility(View.VISIBLE);
                } else {
                    leaveMachineRoom();
                }
                DebugLog.logWarning(TAG, "onEnterRoom:" + result);
            }

            /**
             * 出错回调
             * @param errCode  错误码
             * @param errMsg   错误信息
             * @param extraInfo  扩展信息字段，个别错误码可能会带额外的信息帮助定位问题
             */
            @Override
            public void onError(int errCode, String errMsg, Bundle extraInfo) {
                DebugLog.logWarning(TAG, "onError:" + errCode + "_" + errMsg);
                super.onError(errCode, errMsg, extraInfo);
                leaveMachineRoom();
            }

            // Leaving the video room for any reason restores the normal camera stream and clears
            // the time label.
            @Override
            public void onExitRoom(int reason) {
                super.onExitRoom(reason);
                if (trtcCloud == null) {
                    return;
                }
                DebugLog.logWarning(TAG, "onExitRoom:" + reason);
                playCameraStream();
                tvMachineTime.setVisibility(View.GONE);
                tvMachineTime.setText("");
            }

            /**
             * 接收自定义消息
             * @param userId  发送方 id
             * @param cmdID   命令 ID
             * @param seq     自定义消息序号
             * @param message 自定义消息数据
             */
            @Override
            public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {
                super.onRecvCustomCmdMsg(userId, cmdID, seq, message);
                if (trtcCloud == null) {
                    return;
                }
                // Messages with command id 1 carry a millisecond timestamp as UTF-8 text, which
                // updateMachineTime shows and uses for round-trip timing.
                if (cmdID == 1) {
                    try {
                        String data = new String(message, "UTF-8");
                        if (!TextUtils.isEmpty(data)) {
                            updateMachineTime(data);
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onUserEnter(String userId) {
                DebugLog.logWarning(TAG, "onUserEnter:" + userId);
                super.onUserEnter(userId);
            }

            @Override
            public void onUserVideoAvailable(String userId, boolean available) {
                super.onUserVideoAvailable(userId, available);
                if (trtcCloud == null) {
                    return;
                }
                DebugLog.logWarning(TAG, "onUserVideoAvailable:" + userId);
                // When a remote user's video appears it is drawn in the second view, which is made
                // visible; when it goes away the view is stopped and playCameraStream shows the
                // first view again.
                if (available) {
                    trtcCloud.setRemoteViewFillMode(userId, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL);
                    trtcCloud.startRemoteView(userId, mVideoView2);
                    mVideoView2.setVisibility(View.VISIBLE);
                } else {
                    trtcCloud.stopRemoteView(userId);
                    playCameraStream();
                }
            }
        });
        // Asks the video client to favor smooth playback over picture quality when the network is
        // weak.
        TRTCCloudDef.TRTCNetworkQosParam qosParam = new TRTCCloudDef.TRTCNetworkQosParam();
        qosParam.preference = TRTCCloudDef.TRTC_VIDEO_QOS_PREFERENCE_SMOOTH;
        trtcCloud.setNetworkQosParam(qosParam);
    }

    /**
     * On a fresh start the room comes from the intent and is also saved as JSON in prefs; when the
     * activity is recreated it is read back from prefs, so both paths give the same roomInfo. The
     * intent must carry EXTRA_ROOM_INFO.
     */
    private void setupRoom(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            fromType = extras.getInt(EXTRA_FROM);
            roomInfo = extras.getParcelable(EXTRA_ROOM_INFO);
            //保存信息以防被杀
            AppPrefs.getInstance().saveValue("room_info", roomInfo.toJson());

        } else {
            roomInfo = new Gson().fromJson(AppPrefs.getInstance().getString("room_info"), RoomInfo.class);
        }
        // cameraIndex starts at 0, so the first camera in the list is shown first.
        currentCamera = roomInfo.getMachineInfo().getCamera().get(cameraIndex);
        changeCamDisabled = false;
        mChangeButton.setVisibility(View.VISIBLE);
        // A top camera without a live URL disables camera switching for the whole room, not just
        // that camera.
        for (RoomInfo.MachineInfoBean.CameraBean cameraBean : roomInfo.getMachineInfo().getCamera()) {
            if (cameraBean.getLocation().equals(POS_TOP)) {
                if (TextUtils.isEmpty(cameraBean.getLive())) {
                    mChangeButton.setVisibility(View.GONE);
                    changeCamDisabled = true;
                }
            }
        }
        if (roomInfo.getMachineInfo().getCamera().size() == 1) {
            mChangeButton.setVisibility(View.GONE);
            changeCamDisabled = true;
        }
        // The screen size in pixels feeds both the player layout and the height of the lower info
        // pager.
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        setupPlayer(metrics);
        adjustAdditionalHeight(metrics);
        mPrice.setText(String.format(getString(R.string.detail_price), String.valueOf(roomInfo.getGoodsInfo().getCoin())));
        mBalance.setText(String.format(getString(R.string.detail_balance), String.valueOf(SessionManager.getInstance().getUserInfo().total_coin)));
        loadRoomArrInfo();
        loadPlayerShowList();
        // Preloads the poster into Glide's cache so later screens can show it without waiting.
        Glide.with(this).load(roomInfo.getGoodsInfo().getPoster()).preload();
        addNotificationViews();
    }

    /**
     * Adds this activity as a socket listener, which onPause removes, then announces the user in
     * the room; the room code is "room:" plus the room id, for example "room:12".
     */
    private void sendEnterRoomWs() {
        WSManager.getInstance().addListener(this);
        WsPack pack = new WsPack();
        pack.setAction("appClientRoom");
        pack.setFrom("androidClient");
        pack.setTo("appServer");
        pack.setSendAt(System.currentTimeMillis());
        pack.setSignType("md5");
        pack.setSign("");
        WsPack.DataBean data = new WsPack.DataBean();
        data.setUserId(SessionManager.getInstance().getUserInfo().id);
        data.setAvatar(SessionManager.getInstance().getUserInfo().avatar);
        data.setRoomCode("room:" + roomInfo.getRoomInfo().getId());
        data.setNickname(SessionManager.getInstance().getUserInfo().nickname);
        pack.setData(data);
        pack.setCode(0);
        pack.setInfo("");
        WSManager.getInstance().sendMessage(new Gson().toJson(pack));
    }

    /**
     * 判断当前游戏是否是双爪机
     *
     * @return true-是双爪机
     */
    private boolean isZMachine() {
        // The code is upper-cased first, so "z01" and "Z01" both count as two-claw machines.
        return roomInfo.getMachineInfo().getCode().toUpperCase().startsWith("Z");
    }

    /**
     * Marks the intro as seen so showPreviewAnimation shows it only once; the close button shows
     * after 8 seconds.
     */
    private void showTwoCatchIntro() {
        mPreviewTwocatchLayout.setVisibility(View.VISIBLE);
        AppUtils.loadResourceImage(this, R.mipmap.twocatch_infomation, mGoodsGif);
        AppPrefs.getInstance().markTwoCatchGif();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mGoodsGifClose.setVisibility(View.VISIBLE);
            }
        }, 8000);
    }

    /**
     * Any message routed here sets resultReceived, even an unknown action, which maps to -1 and is
     * ignored. Each known action is parsed into its own type and handled only if both its room id
     * and user id match this room and the current user.
     */
    private void handleGameMessage(String message) {
        resultReceived = true;
        int eventType = -1;
        JsonParser parser = new JsonParser();
        JsonObject object = parser.parse(message).getAsJsonObject();
        String action = object.get("action").getAsString();
        switch (action) {
            case ACTION_GAME_INIT_OK:
                eventType = 0;
                break;
            case ACTION_GAME_INIT_ERROR:
                eventType = 1;
                break;
            case ACTION_PRIZE_YES:
                eventType = 2;
                break;
            case ACTION_PRIZE_NO:
                eventType = 3;
                break;
            case ACTION_GAME_ERROR:
                eventType = 4;
                break;
            default:
                break;
        }
        switch (eventType) {
            case 0:
                // gameInitOK starts the turn: it stores the order for later control packs, hides
                // money and free-play info, shows the current user as player, scrolls up and locks
                // scrolling, then opens the control panel for the machine type.
                GameResponseInfo gameResponseInfo = new Gson().fromJson(message, GameResponseInfo.class);
                if (!gameResponseInfo.getData().getRoomId().equals(roomInfo.getRoomInfo().getId()) || !gameResponseInfo.getData().getUserId().equals(SessionManager.getInstance().getUserInfo().id)) {
                    DebugLog.logWarning(TAG, "GAME_INIT_OK---->不是当前房间,不处理!");
                    return;
                }
                // Music is turned down during the turn and set back to 0.5 by each game-end
                // branch.
                if (bgMusicPlayer != null) {
                    bgMusicPlayer.setVolume(0.3f, 0.3f);
                }
                DebugLog.logWarning(TAG, "GAME_INIT_OK");
                SessionManager.getInstance().syncUserInfo();
                pendingInfo = new Gson().fromJson(message, OrderInfo.class);
                mMoneyInfoLayout.setVisibility(View.GONE);
                mFreePlaysLayout.setVisibility(View.GONE);
                mPlayingLayout.setVisibility(View.VISIBLE);
                dismissWaitingDialog();
                mPlayerMaskLayout.setFocusable(true);
                mPlayerMaskLayout.setFocusableInTouchMode(true);
                mPlayerMaskLayout.requestFocus();
                scrollToTop();
                blockScrollTouch();
                AppUtils.loadAvatar(this, SessionManager.getInstance().getUserInfo().avatar, mPlayingMemberIcon);
                mPlayingMemberNickName.setText(SessionManager.getInstance().getUserInfo().nickname);
                // 是双爪机进入双爪机操作界面
                if (isZMachine()) {
                    //双爪机需要发送开始命令
                    WSManager.getInstance().sendDirect(new Gson().toJson(buildControlPack(CMD_GO)));
                    mPlaying2.setVisibility(View.VISIBLE);
                    mPlaying.setVisibility(View.GONE);
                    mTwoControlRightButton.setVisibility(View.VISIBLE);
                    mTwoControlUpButton.setVisibility(View.GONE);
                    mTwoControlLoadingLayout.setVisibility(View.GONE);
                    AppUtils.loadResourceImage(this, R.mipmap.loading_game, mTwoControlLoading);
                    twoCatchState = 1;//已发送开始命令
                } else {
                    mPlaying.setVisibility(View.VISIBLE);
                    mPlaying2.setVisibility(View.GONE);
                }
                // The user is now playing, so the local queue position is cleared before the
                // countdown starts.
                resetRoomStat();
                startGameTimer();
                setPlayerShowVisible(false);
                break;
            case 1:
                GameResponseInfo gameInitErrorInfo = new Gson().fromJson(message, GameResponseInfo.class);
                if (!gameInitErrorInfo.getData().getRoomId().equals(roomInfo.getRoomInfo().getId()) || !gameInitErrorInfo.getData().getUserId().equals(SessionManager.getInstance().getUserInfo().id)) {
                    DebugLog.logWarning(TAG, "GAME_INIT_ERROR---->不是当前房间,不处理!");
                    return;
                }
                // An init error ends the attempt without a result dialog; the toast shows a fixed
                // message rather than the server's info text.
                leaveMachineRoom();
                DebugLog.logWarning(TAG, "GAME_INIT_ERROR");
                dismissWaitingDialog();
                String error = object.get("info").getAsString();
                Toast.makeText(getApplicationContext(), R.string.connect_fail_tip, Toast.LENGTH_SHORT).show();
                setPlayerShowVisible(true);
                break;
            case 2:
                // A win shows result dialog type 1. Retry removes the dialog and joins the queue
                // again; cancel opens the win screen and saves the game token as the last
                // successful one.
                CatchResult winResult = new Gson().fromJson(message, CatchResult.class);
                if (!winResult.getData().getRoomId().equals(roomInfo.getRoomInfo().getId()) || !winResult.getData().getUserId().equals(SessionManager.getInstance().getUserInfo().id)) {
                    DebugLog.logWarning(TAG, "GAME_WIN---->不是当前房间,不处理!");
                    return;
                }
                leaveMachineRoom();
                playSound(soundIds.get(13));
                DebugLog.logWarning(TAG, "GAME_WIN");
                mPlaying.setVisibility(View.GONE);
                mPlaying2.setVisibility(View.GONE);
                mMoneyInfoLayout.bringToFront();
                mMoneyInfoLayout.setVisibility(View.VISIBLE);
                mFreePlaysLayout.setVisibility(View.VISIBLE);
                restoreScrollTouch();
                refreshPlayState();
                mPlayingLayout.setVisibility(View.GONE);
                resultDialog = CatchResultDialogFragment.newInstance(1, roomInfo);
                resultDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                resultDialog.setResultListener(new CatchResultDialogFragment.ResultListener() {
                    @Override
                    public void onRetry() {
                        if (resultDialog.isAdded()) {
                            getSupportFragmentManager().beginTransaction().remove(resultDialog).commitAllowingStateLoss();
                        }
                        requestQueue();
                    }

                    @Override
                    public void onCancel() {
                        openWinActivity();
                        AppPrefs.getInstance().saveLastSuccessGameToken(winResult.getData().getToken());
                    }
                });
                // The dialog is added only while the activity exists and the dialog is not already
                // added; commitAllowingStateLoss lets this work even after state has been saved.
                if (!isDestroyed() && !resultDialog.isAdded()) {
                    getSupportFragmentManager().beginTransaction().add(resultDialog, "result").commitAllowingStateLoss();
                }
                cancelGameTimer();
                if (bgMusicPlayer != null) {
                    bgMusicPlayer.setVolume(0.5f, 0.5f);
                }
                setPlayerShowVisible(true);
                break;
            case 3:
                // A loss shows result dialog type 2; retry joins the queue again, cancel does
                // nothing.
                CatchResult loseResult = new Gson().fromJson(message, CatchResult.class);
                if (!loseResult.getData().getRoomId().equals(roomInfo.getRoomInfo().getId()) || !loseResult.getData().getUserId().equals(SessionManager.getInstance().getUserInfo().id)) {
                    DebugLog.logWarning(TAG, "GAME_LOSE---->不是当前房间,不处理!");
                    return;
                }
                leaveMachineRoom();
                playSound(soundIds.get(14));
                DebugLog.logWarning(TAG, "GAME_LOSE");
                mPlaying.setVisibility(View.GONE);
                mPlaying2.setVisibility(View.GONE);
                mMoneyInfoLayout.bringToFront();
                mMoneyInfoLayout.setVisibility(View.VISIBLE);
                mFreePlaysLayout.setVisibility(View.VISIBLE);
                restoreScrollTouch();
                refreshPlayState();
                mPlayingLayout.setVisibility(View.GONE);
                resultDialog = CatchResultDialogFragment.newInstance(2, roomInfo);
                resultDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                resultDialog.setResultListener(new CatchResultDialogFragment.ResultListener() {
                    @Override
                    public void onRetry() {
                        requestQueue();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                if (!isDestroyed() && !resultDialog.isAdded()) {
                    getSupportFragmentManager().beginTransaction().add(resultDialog, "result").commitAllowingStateLoss();
                }
                cancelGameTimer();
                if (bgMusicPlayer != null) {
                    bgMusicPlayer.setVolume(0.5f, 0.5f);
                }
                setPlayerShowVisible(true);
                break;
            case 4:
                // A game error shows result dialog type 3 with both choices doing nothing, then
                // restores the same room view as a win or loss.
                CatchResult errorResult = new Gson().fromJson(message, CatchResult.class);
                if (!errorResult.getData().getRoomId().equals(roomInfo.getRoomInfo().getId()) || !errorResult.getData().getUserId().equals(SessionManager.getInstance().getUserInfo().id)) {
                    DebugLog.logWarning(TAG, "GAME_ERROR---->不是当前房间,不处理!");
                    return;
                }
                leaveMachineRoom();
                DebugLog.logWarning(TAG, "GAME_ERROR");
                mPlaying.setVisibility(View.GONE);
                mPlaying2.setVisibility(View.GONE);
                mMoneyInfoLayout.bringToFront();
                mMoneyInfoLayout.setVisibility(View.VISIBLE);
                mFreePlaysLayout.setVisibility(View.VISIBLE);
                restoreScrollTouch();
                refreshPlayState();
                mPlayingLayout.setVisibility(View.GONE);
                resultDialog = CatchResultDialogFragment.newInstance(3, roomInfo);
                resultDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                resultDialog.setResultListener(new CatchResultDialogFragment.ResultListener() {
                    @Override
                    public void onRetry() {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
                if (!isDestroyed() && !resultDialog.isAdded()) {
                    getSupportFragmentManager().beginTransaction().add(resultDialog, "result").commitAllowingStateLoss();
                }
                cancelGameTimer();
                if (bgMusicPlayer != null) {
                    bgMusicPlayer.setVolume(0.5f, 0.5f);
                }
                setPlayerShowVisible(true);
                break;
            default:
                break;
        }
    }

    /**
     * 隐藏商品预览
     */
    private void hidePreview() {
        // A room without a preview image has no preview to hide. It is hidden only when the
        // slide-in has finished and video has started; both events call this, so whichever comes
        // last does the hiding.
        if (TextUtils.isEmpty(roomInfo.getGoodsInfo().getPreview())) {
            return;
        }
        if (!previewAnimating) {
            if (videoStarted) {//播放已经开始并且预览动画结束后，才可以隐藏
                previewAnimating = true;
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.out_top);
                mPreviewLayout.startAnimation(animation);
                mPreviewLayout.setVisibility(View.GONE);
                mPreviewBg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Switches back to the first video view. The low-delay URL is used when both it and the camera
     * id are set, otherwise the live URL; in both cases a live URL starting with "rtmp" selects
     * RTMP playback and anything else FLV.
     */
    private void playCameraStream() {
        mVideoView.setVisibility(View.VISIBLE);
        mVideoView2.setVisibility(View.GONE);
        livePlayer.setPlayerView(mVideoView);
        if (TextUtils.isEmpty(currentCamera.getTencentRtmp()) || TextUtils.isEmpty(currentCamera.getCameraId())) {
            if (currentCamera.getLive().startsWith("rtmp")) {
                livePlayer.startPlay(currentCamera.getLive(), TXLivePlayer.PLAY_TYPE_LIVE_RTMP);
            } else {
                livePlayer.startPlay(currentCamera.getLive(), TXLivePlayer.PLAY_TYPE_LIVE_FLV);
            }
        } else {
            if (currentCamera.getLive().startsWith("rtmp")) {
                livePlayer.startPlay(currentCamera.getTencentRtmp(), TXLivePlayer.PLAY_TYPE_LIVE_RTMP);
            } else {
                livePlayer.startPlay(currentCamera.getTencentRtmp(), TXLivePlayer.PLAY_TYPE_LIVE_FLV);
            }
        }
    }

    /**
     * Plays once at half volume with no loop, and does nothing when effects are turned off in
     * prefs.
     */
    private void playSound(int id) {
        if (!AppPrefs.getInstance().isGameEffectOn()) {
            return;
        }
        soundPool.play(id, 0.5f, 0.5f, 1, 0, 1.0f);
    }

    /**
     * Sends one command every 300 ms by posting itself again, reading and advancing the shared
     * commandIndex; three commands go out at about 300, 600 and 900 ms. After the last one it
     * shows the loading panel, sets twoCatchState to 0 and plays the go sound.
     */
    private void sendControlSequence(List<String> commands) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                WSManager.getInstance().sendDirect(new Gson().toJson(buildControlPack(commands.get(commandIndex))));
                commandIndex++;
                if (commandIndex < commands.size()) {
                    sendControlSequence(commands);
                } else {
                    mTwoControlUpButton.setImageDrawable(getResources().getDrawable(R.mipmap.twocatch_icon_top_normal));
                    mTwoControlRightButton.setVisibility(View.GONE);
                    mTwoControlUpButton.setVisibility(View.GONE);
                    mTwoControlLoadingLayout.setVisibility(View.VISIBLE);
                    twoCatchState = 0;
                    playSound(soundIds.get(12));
                }
            }
        }, 300);
    }

    /**
     * The lower info area takes the screen height less a fixed dp offset converted to pixels.
     */
    private void adjustAdditionalHeight(DisplayMetrics dm) {
        ViewGroup.LayoutParams params = mAdditionalInfo.getLayoutParams();
        int height = dm.heightPixels - AppUtils.dpToPx(getApplicationContext(), 80.2222f);
        params.height = height;
        mAdditionalInfo.setLayoutParams(params);
    }

    /**
     * The layouts are inflated without a parent and given their own frame params so they float
     * over the content: the left one at the left edge with a 65 dp top margin, the right one at
     * the right edge with 105 dp.
     */
    private void addNotificationViews() {
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        leftNotifyLayout = (LinearLayout) inflater.inflate(R.layout.layout_notification_left_in_app, null);
        rightNotifyLayout = (LinearLayout) inflater.inflate(R.layout.layout_notification_right_in_app, null);
        FrameLayout.LayoutParams leftParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams rightParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftParams.setMargins(0, AppUtils.dpToPx(getApplicationContext(), 65f), 0, 0);
        rightParams.setMargins(0, AppUtils.dpToPx(getApplicationContext(), 105f), 0, 0);
        leftParams.gravity = Gravity.LEFT;
        rightParams.gravity = Gravity.RIGHT;
        mContent.addView(leftNotifyLayout, leftParams);
        mContent.addView(rightNotifyLayout, rightParams);
    }

    /**
     * A QueueInfo turns the play button into a leave-queue button whose listener calls
     * cancelQueue; an OrderInfo shows the play image; any other value leaves the button as it is.
     */
    private void updateQueueButton() {
        if (pendingInfo instanceof QueueInfo) {
            mPlayButton.setImageDrawable(getResources().getDrawable(R.drawable.button_un_subscribe_background_selector));
            mPlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelQueue();
                }
            });
            mQueueInfo.setText(String.format(Locale.getDefault(), getString(R.string.my_queue_info), String.valueOf(((QueueInfo) pendingInfo).getMyQueuingIndex())));
            mQueueInfo.setVisibility(View.VISIBLE);
        } else if (pendingInfo instanceof OrderInfo) {
            mPlayButton.setImageDrawable(getResources().getDrawable(R.drawable.button_play_background_selector));
            mQueueInfo.setVisibility(View.GONE);
        }
    }

    private void setupPlayer(DisplayMetrics dm) {
        ViewGroup.LayoutParams videoContainerLayout = mPlayerViewContainer.getLayoutParams();
        // Integer division comes first, so a 1080 px wide screen gives 1080 / 9 * 12 = 1440 px
        // before the 17 dp offset is taken off.
        int videoContainerHeight = dm.widthPixels / 9 * 12 - AppUtils.dpToPx(getApplicationContext(), 17);
        videoContainerLayout.height = videoContainerHeight;
        mPlayerViewContainer.setLayoutParams(videoContainerLayout);
        RelativeLayout.LayoutParams maskLayout = (RelativeLayout.LayoutParams) mPlayerMaskLayout.getLayoutParams();
        int maskLayoutHeight = dm.heightPixels - AppUtils.dpToPx(getApplicationContext(), 203.5555f);
        maskLayout.height = maskLayoutHeight;
        // When the video box is shorter than the room left for the mask, the control panels grow
        // by the difference, half of it goes into top and bottom padding of mPlaying, and the mask
        // is cut down to the video height.
        if (videoContainerLayout.height < maskLayoutHeight) {
            ViewGroup.LayoutParams p = mPlaying.getLayoutParams();
            p.height += maskLayoutHeight - videoContainerHeight;
            mPlaying.setLayoutParams(p);
            mPlaying2.setLayoutParams(p);
            //多出的高度平分到上下内边距
            int insetTopAndBottom = (maskLayoutHeight - videoContainerHeight) / 2;
            mPlaying.setPadding(mPlaying.getPaddingLeft(), mPlaying.getPaddingTop() + insetTopAndBottom, mPlaying.getPaddingRight(), mPlaying.getPaddingBottom() + insetTopAndBottom);
            //遮罩层比播放器高时，遮罩层高度等于播放器高度
            maskLayout.height = videoContainerHeight;

        }
        mPlayerMaskLayout.setLayoutParams(maskLayout);
        // Auto-adjusted cache with both bounds set to 1 keeps the buffer short for low delay; the
        // stream is retried once on connect failure and decoded in hardware.
        livePlayer = new TXLivePlayer(this);
        livePlayer.setPlayerView(mVideoView);
        TXLivePlayConfig config = new TXLivePlayConfig();
        config.setAutoAdjustCacheTime(true);
        config.setMinAutoAdjustCacheTime(1);
        config.setMaxAutoAdjustCacheTime(1);
        config.setConnectRetryCount(1);
        livePlayer.setConfig(config);
        livePlayer.enableHardwareDecode(true);
        if (DebugLog.isDebug()) {
            TXLiveBase.setConsoleEnabled(true);
            TXLiveBase.setLogLevel(TXLiveConstants.LOG_LEVEL_VERBOSE);
        }
        livePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
        // Play-begin hides the loading view and the preview and logs which camera is in use; a
        // read/write failure switches camera once; a loading event shows the loading view again.
        livePlayer.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int event, Bundle bundle) {
                switch (event) {
                    case TXLiveConstants.PLAY_EVT_PLAY_BEGIN:
                        videoStarted = true;
                        hidePreview();
                        mLoading.setVisibility(View.GONE);
                        if (currentCamera.getLocation().equals(POS_FRONT)) {
                            UmengUtil.onEvent(getApplicationContext(), "FRONT_CAMERA");
                        }
                        if (currentCamera.getLocation().equals(POS_TOP)) {
                            UmengUtil.onEvent(getApplicationContext(), "TOP_CAMERA");
                        }
                        if (currentCamera.getLocation().equals(POS_RIGHT)) {
                            UmengUtil.onEvent(getApplicationContext(), "RIGHT_CAMERA");
                        }
                        break;
                    case TXLiveConstants.PLAY_EVT_GET_MESSAGE:
                        try {
                            String msg = new String(bundle.getByteArray(TXLiveConstants.EVT_GET_MSG), "UTF-8");
                            DebugLog.logWarning(TAG, "msg==" + msg);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        break;
                    case TXLiveConstants.PLAY_WARNING_READ_WRITE_FAIL:
                        DebugLog.logWarning(TAG, "PLAY_WARNING_READ_WRITE_FAIL");
                        if (!cameraChanged) {
                            cameraChanged = true;
                            DebugLog.logWarning(TAG, "Change camera!");
                            switchCamera();
                        }
                        break;
                    case TXLiveConstants.PLAY_EVT_PLAY_LOADING:
                        mLoading.setVisibility(View.VISIBLE);
                        mPlayingContent.setText(R.string.loading_more);
                        break;
                    default:
                        mPlayingContent.setText(R.string.loading_more);
                        break;
                }
                DebugLog.logWarning(TAG, event + "------>" + bundle.getString(TXLiveConstants.EVT_MSG));
            }

            @Override
            public void onNetStatus(Bundle bundle) {
            }
        });
        // The stream starts as soon as the player is set up, before the user joins any queue.
        playCameraStream();
        mMoneyInfoLayout.bringToFront();
        mMoneyInfoLayout.setVisibility(View.VISIBLE);
    }

    private void setPlayerShowVisible(boolean visible) {
        // Without player shows the button stays hidden, so this does nothing.
        if (hasPlayerShows) {
            if (visible) {
                mShowBtn.setVisibility(View.VISIBLE);
            } else {
                mShowBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Errors are ignored, which leaves roomArrInfo null and the member area unfilled.
     */
    private void loadRoomArrInfo() {
        ApiRequests.getRoomUsers(roomInfo.getRoomInfo().getId(), new RequestListener() {
            @Override
            public void onSuccess(int code, String message, String data) {
                if (!isDestroyed() && !isFinishing()) {
                    roomArrInfo = new Gson().fromJson(data, RoomArrInfo.class);
                    refreshRoomMembers();
                }
            }

            @Override
            public void onError(int code, String message) {

            }
        });

    }

    /**
     * Tabs go in the order details, player shows (only if any exist), winner records. An
     * off-screen limit of 2 keeps all three pages alive when swiping.
     */
    private void setupAdditionalTabs() {
        mAdditionalViewPager.setOffscreenPageLimit(2);
        pagerAdapter = new ToyPagerAdapter(getSupportFragmentManager());
        imageUrls = new ArrayList<>();
        imageUrls.addAll(roomInfo.getGoodsInfo().getImages());
        ArrayList<String> videoUrls = new ArrayList<>();
        videoUrls.addAll(roomInfo.getGoodsInfo().getVideo());
        imagesFragment = ToyAdditionalImagesFragment.newInstance(imageUrls, videoUrls);
        imagesFragment.setReloadListener(this);
        winnerFragment = ToyAdditionalWinnerRecordFragment.newInstance(roomInfo.getRoomInfo().getId());
        winnerFragment.setReloadListener(this);
        pagerAdapter.addFragment(imagesFragment, getResources().getString(R.string.tab_toy_detail_title));
        if (hasPlayerShows) {
            pagerAdapter.addFragment(PlayerShowPlayPageFragment.newInstance(roomInfo.getGoodsInfo().getId()), getResources().getString(R.string.tab_toy_playershow_title));
        }
        pagerAdapter.addFragment(winnerFragment, getResources().getString(R.string.tab_winner_record_title));
        mAdditionalViewPager.setAdapter(pagerAdapter);
        mTabs.setupWithViewPager(mAdditionalViewPager);
        mAdditionalViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void openWinActivity() {
        WinActivity.startWin(this);
    }

    private void showPlayerShowDialog() {
        // The same dialog instance is reused; isAdded stops it from being added twice.
        if (playerShowDialog == null) {
            playerShowDialog = PlayerShowDialogFragment.newInstance(roomInfo.getGoodsInfo().getId());
        }
        if (!playerShowDialog.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(playerShowDialog, "show").commitAllowingStateLoss();
        }
    }

    /**
     * The "queue" tag blocks a second queue dialog while one is showing; its choices come back
     * through play, leaveCurrentGame, getGameId and onCancel.
     */
    private void showQueueDialog(QueueOkInfo okInfo) {
        QueueDialogFragment dialogFragment = QueueDialogFragment.newInstance(okInfo);
        dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        dialogFragment.setGameCallback(this);
        if (getSupportFragmentManager().findFragmentByTag("queue") == null) {
            getSupportFragmentManager().beginTransaction().add(dialogFragment, "queue").commitAllowingStateLoss();
        }
    }

    /**
     * Sending through controlHandler puts every press through the same throttle and state checks
     * in order.
     */
    private void sendControlMessage(int eventType) {
        Message message = Message.obtain();
        message.what = eventType;
        controlHandler.sendMessage(message);
    }

    /**
     * Counts down game_end seconds with 100 ms ticks and shows whole seconds, so "30" runs 30000
     * ms and 12950 ms left shows 12. At the end two-claw machines run their stop sequence, and
     * four-direction machines get an automatic catch if none was sent.
     */
    private void startGameTimer() {
        mPlayCounter.setVisibility(View.VISIBLE);
        gameTimer = new CountDownTimer(Integer.valueOf(roomInfo.getGameInfo().getGame_end()) * 1000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                mPlayCounter.setText(String.format(Locale.getDefault(), getString(R.string.counter), String.valueOf(millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                stopScheduler();
                sendStopSequence();
                if (!gameStarted) {
                    if (!isZMachine()) {
                        playSound(soundIds.get(12));
                        WSManager.getInstance().sendMessage(new Gson().toJson(buildControlPack(AppPrefs.getInstance().nextCatchCommand())));
                    }
                    gameStarted = true;
                    cancelGameTimer();
                }
            }
        };
        gameTimer.start();
    }

    private void showPreviewAnimation() {
        // On a two-claw machine seen for the first time the intro replaces the preview. Otherwise
        // the preview slides in, and 4 seconds after the slide ends the flag is cleared and
        // hidePreview is tried.
        if (!AppPrefs.getInstance().isTwoCatchGif() && isZMachine()) {
            //双爪机首次进入房间时显示双爪机操作说明
            showTwoCatchIntro();
        } else {
            if (TextUtils.isEmpty(roomInfo.getGoodsInfo().getPreview())) {
                return;
            }
            AppUtils.loadActivityCropImage(this, roomInfo.getGoodsInfo().getPreview(), mGoodsImg);
            mPreviewBg.setVisibility(View.VISIBLE);
            mPreviewText.setText(roomInfo.getGoodsInfo().getName());
            previewAnimating = true;
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.in_bottom);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            previewAnimating = false;
                            hidePreview();
                        }
                    }, 1000 * 4);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mPreviewLayout.startAnimation(animation);
            mPreviewLayout.setVisibility(View.VISIBLE);
        }
    }

    private void stopScheduler() {
        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }
    }

    private void cancelGameTimer() {
        // The counter is hidden even when no timer is running, so this can be called at any time.
        mPlayCounter.setVisibility(View.GONE);
        if (gameTimer != null) {
            gameTimer.cancel();
            gameTimer = null;
        }
    }

    /**
     * The dialog closes after 3 seconds only if no game message has come in and the activity is
     * still open; gameInitOK closes it itself.
     */
    private void scheduleWaitingDismiss() {
        mAdditionalInfo.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (resultReceived == false) {
                    if (!PlayActivity.this.isDestroyed() && !PlayActivity.this.isFinishing()) {
                        dismissWaitingDialog();
                    }
                }
            }
        }, 3000);
    }

    /**
     * On success the local state is reset and this activity is put back as the play button's
     * listener, replacing the cancel-only listener from updateQueueButton. On error only the
     * server message is shown.
     */
    private void cancelQueue() {
        ApiRequests.cancelQueue(roomInfo.getRoomInfo().getId(), new RequestListener() {
            @Override
            public void onSuccess(int code, String message, String data) {
                roomStat = new Gson().fromJson(data, RoomInfo.RoomInfoBean.RoomStatBean.class);
                if (!isDestroyed() && !isFinishing() && roomStat != null) {
                    resetRoomStat();
                    //重置后，启用排队按钮
                    mPlayButton.setOnClickListener(PlayActivity.this);
                    DebugLog.logError(TAG, "取消预约成功");
                }
            }

            @Override
            public void onError(int code, String message) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void switchCamera() {
        if (changeCamDisabled) {
            return;
        }
        // Cycles through the camera list, for example with 3 cameras index 2 wraps to 0, then
        // restarts the stream and shows loading.
        cameraIndex++;
        if (cameraIndex == roomInfo.getMachineInfo().getCamera().size()) {
            cameraIndex = 0;
        }
        currentCamera = roomInfo.getMachineInfo().getCamera().get(cameraIndex);
        DebugLog.logError(TAG, "Current camera:" + currentCamera.getLocation() + "--->" + currentCamera.getLive());
        playCameraStream();
        mLoading.setVisibility(View.VISIBLE);
        DebugLog.logWarning(TAG, "Camera changed!");
    }

    private void requestQueue() {
        // The user is sent to the recharge page only if coins are below the price and there are no
        // free plays, for example 50 coins, price 100 and free_grab 0; one free play is enough to
        // go on.
        if (Integer.valueOf(SessionManager.getInstance().getUserInfo().total_coin) < Integer.valueOf(roomInfo.getGoodsInfo().getCoin()) && SessionManager.getInstance().getUserInfo().free_grab <= 0) {
            Toast.makeText(AppContext.getInstance().getApplicationContext(), R.string.need_charge, Toast.LENGTH_SHORT).show();
            WebActivity.start(this, 2, getResources().getString(R.string.recharge_title), SessionManager.getInstance().getPayAddress());
            return;
        }
        waitingDialog = new WaitingDialogFragment();
        waitingDialog.setCancelable(false);
        waitingDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        if (!waitingDialog.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(waitingDialog, "waiting").commitAllowingStateLoss();
        }

        // This timer closes the waiting dialog after 6 seconds whatever happens with the request.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissWaitingDialog();
            }
        }, 6000);
        ApiRequests.joinQueue(roomInfo.getRoomInfo().getId(), new RequestListener() {
            @Override
            public void onSuccess(int code, String message, String data) {
                QueueInfo info = new Gson().fromJson(data, QueueInfo.class);
                // Index 0 means it is this user's turn now: join the video room, send gameInit and
                // wait for the answer. Any other index stores the QueueInfo and shows the
                // position.
                if (info.getMyQueuingIndex() == 0) {
                    enterTrtcRoom();
                    hidePlayingIfDisconnected();
                    WSManager.getInstance().sendMessage(new Gson().toJson(buildInitPack()));
                    updateQueueButton();
                    gameStarted = false;
                    //开始等待结果，3秒后如果游戏没能正常开始，则关闭等待弹窗
                    resultReceived = false;
                    scheduleWaitingDismiss();
                } else {
                    pendingInfo = info;
                    dismissWaitingDialog();
                    mQueueInfo.setText(String.format(Locale.getDefault(), getString(R.string.my_queue_info), String.valueOf(info.getMyQueuingIndex())));
                    updateQueueButton();
                }
            }

            @Override
            public void onError(int code, String message) {
                dismissWaitingDialog();
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Runs the turn-start steps of requestQueue without the coin check or the queue request, for a
     * turn the user already holds.
     */
    private void resumeQueue() {
        waitingDialog = new WaitingDialogFragment();
        waitingDialog.setCancelable(false);
        waitingDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        if (!waitingDialog.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(waitingDialog, "waiting").commitAllowingStateLoss();
        }
        enterTrtcRoom();
        WSManager.getInstance().sendMessage(new Gson().toJson(buildInitPack()));
        updateQueueButton();
        gameStarted = false;
        //开始等待结果，3秒后如果游戏没能正常开始，则关闭等待弹窗
        resultReceived = false;
        scheduleWaitingDismiss();
    }

    /**
     * All four areas take the theme's status color.
     */
    private void applyBackgroundColors() {
        mWaiting.setBackgroundColor(ThemeUtils.getStatusColor());
        mVideoLayout.setBackgroundColor(ThemeUtils.getStatusColor());
        mAdditionalInfo.setBackgroundColor(ThemeUtils.getStatusColor());
        mPlaying.setBackgroundColor(ThemeUtils.getStatusColor());
    }

    /**
     * The data is a millisecond time from the machine, shown as MMddHHmmss plus the machine code.
     * Its difference to the local clock is added up, and at exactly the third sample the average
     * is reported once, for example 120, 80 and 100 ms give 100; enterTrtcRoom resets the count.
     */
    private void updateMachineTime(String data) {
        long time = Long.valueOf(data);
        SimpleDateFormat sdf = new SimpleDateFormat("MMddHHmmss", Locale.CHINA);
        String timeString = sdf.format(time);
        tvMachineTime.setText(timeString + roomInfo.getMachineInfo().getCode());
        long rttone = System.currentTimeMillis() - time;
        DebugLog.logWarning(TAG, "rttone=" + rttone);
        rttTotal += (rttone);
        rttSampleCount++;
        //埋点采样数量为3
        if (rttSampleCount == 3) {
            int rtt = rttTotal / 3;
            DebugLog.logWarning(TAG, "rtt=" + rtt);
            AppUtils.reportRttAnalytics(rtt);
        }
    }

    private boolean isControlAllowed() {
        // A rejected press keeps the old timestamp, so presses at 0, 200 and 400 ms accept the
        // first and third, since 400 minus 0 is at least 350.
        if ((System.currentTimeMillis() - lastControlTime) < CONTROL_DELAY_MS) {
            return false;
        }
        lastControlTime = System.currentTimeMillis();
        return true;
    }

    /**
     * No one is shown as playing while the websocket is down.
     */
    private void hidePlayingIfDisconnected() {
        if (!WSManager.getInstance().isConnected()) {
            mPlayingLayout.setVisibility(View.GONE);
        }
    }

    private void blockScrollTouch() {
        // During a turn every touch on the scroll view is consumed so the page cannot move;
        // restoreScrollTouch removes this listener.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    public void dismissWaitingDialog() {
        // The removal is committed even when the add is still pending, since it runs after that add.
        if (waitingDialog != null) {
            getSupportFragmentManager().beginTransaction().remove(waitingDialog).commitAllowingStateLoss();
        }
    }

    private void restoreScrollTouch() {
        mScrollView.setOnTouchListener(null);
    }

    /**
     * The video room is entered only with a positive numeric room id and a camera id; an empty,
     * zero or non-numeric id returns without entering. The user joins as audience with the token
     * from prefs, and the round-trip counters start over.
     */
    private void enterTrtcRoom() {
        if (trtcCloud == null) {
            return;
        }
        int tencentRoomId = 0;
        try {
            tencentRoomId = TextUtils.isEmpty(currentCamera.getTencentRoom()) ? 0 : Integer.valueOf(currentCamera.getTencentRoom());
        } catch (Exception e) {
            return;
        }
        if (tencentRoomId <= 0 || TextUtils.isEmpty(currentCamera.getCameraId())) {
            return;
        }
        DebugLog.logWarning(TAG, "enterTrtcRoom");
        rttTotal = 0;
        rttSampleCount = 0;
        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
        params.sdkAppId = 0; // TRTC SDKAppID placeholder
        params.userId = SessionManager.getInstance().getUserInfo().id;
        params.userSig = AppPrefs.getInstance().getTrtcToken();
        params.roomId = tencentRoomId;
        params.role = TRTCCloudDef.TRTCRoleAudience;
        trtcCloud.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_LIVE);
    }

    public void pauseBgMusic() {
        if (bgMusicPlayer != null) {
            if (bgMusicPlayer.isPlaying()) {
                bgMusicPlayer.pause();
            }
        }
    }

    /**
     * Posted so the scroll runs after pending layout passes.
     */
    public void scrollToTop() {
        mScrollView.post(new Runnable() {

            @Override

            public void run() {

                mScrollView.scrollTo(0, 0);

            }

        });
    }

    @Override
    public void onSocketMessage(int eventType, String extra) {
        DebugLog.logWarning(TAG, "type:" + eventType + "data:" + extra);
        // Type -1 is only logged and types other than -1 and 0 are ignored. For 0 the action
        // decides: userList updates members and queue when it is for the loaded room, userWait
        // opens the turn dialog and clears the queue state, broadcast shows notices, and anything
        // else goes to handleGameMessage.
        switch (eventType) {
            case -1:
                DebugLog.logError(TAG, "WebSocket exception");
                break;
            case 0:
                JsonParser parser = new JsonParser();
                JsonObject object = parser.parse(extra).getAsJsonObject();
                String action = object.get("action").getAsString();
                switch (action) {
                    //房间用户列表更新
                    case "userList":
                        try {
                            JSONObject jsonObject = new JSONObject(extra);
                            String rawUserInfo = jsonObject.optString("data");
                            RoomArrInfo arrInfo = new Gson().fromJson(rawUserInfo, RoomArrInfo.class);
                            if (arrInfo == null || TextUtils.isEmpty(arrInfo.getRoomId())) {
                                return;
                            }
                            if (roomArrInfo == null) {
                                return;
                            }
                            if (arrInfo.getRoomId().equals(roomArrInfo.getRoomId())) {
                                roomArrInfo = arrInfo;
                                roomInfo.getRoomInfo().setRoomStat(roomArrInfo.getRoomStat());
                                refreshPlayState();
                                refreshRoomMembers();
                            }
                        } catch (JSONException e) {
                            DebugLog.logWarning(TAG, e.getMessage());
                        }
                        break;
                    case "userWait":
                        QueueOkInfo okInfo = new Gson().fromJson(extra, QueueOkInfo.class);
                        showQueueDialog(okInfo);
                        resetRoomStat();
                        break;
                    case "broadcast":
                        NotificationData notificationData = new Gson().fromJson(extra, NotificationData.class);
                        NotificationHelper.getInstance(this).showMessages(this, notificationData, leftNotifyLayout, rightNotifyLayout);
                        break;
                    default:
                        handleGameMessage(extra);
                        break;
                }
                break;

        }

    }

    @Override
    public void onUserChanged(UserInfo userInfo) {
        // A null user closes the room; otherwise balance, free plays and VIP state are refreshed.
        if (userInfo == null) {
            finish();
        } else {
            mBalance.setText(String.format(getString(R.string.detail_balance), userInfo.total_coin));
            updateFreePlays();
            updateVipState();
        }
    }

    @Override
    public void onReload() {
        // Called by the info fragments; it focuses the scroll view and scrolls it to the top.
        mScrollView.setFocusable(true);
        mScrollView.setFocusableInTouchMode(true);
        mScrollView.requestFocus();
        mScrollView.fullScroll(View.FOCUS_UP);
    }

    @Override
    public void play() {
        // Chosen in the queue dialog; goes through the same coin check and queue request as the
        // play button.
        requestQueue();
    }

    @Override
    public void leaveCurrentGame() {
        finish();
    }

    @Override
    public int getGameId() {
        // The room id is parsed as an integer here, so it must be numeric.
        return Integer.valueOf(roomInfo.getRoomInfo().getId());
    }

    public void resumeBgMusic() {
        // A player that cannot restart throws IllegalStateException, and a new random track is
        // then created.
        try {
            if (bgMusicPlayer != null) {
                if (!bgMusicPlayer.isPlaying()) {
                    bgMusicPlayer.start();
                }
            }
        } catch (IllegalStateException e) {
            playBgMusic();
        }

    }

    @Override
    public void onCancel() {
        // Cancelling in the queue dialog clears the local queue position.
        resetRoomStat();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.change_cam:
                switchCamera();
                break;
            case R.id.room_twocatch_close:
                mPreviewTwocatchLayout.setVisibility(View.GONE);
                break;
            case R.id.show_btn:
                showPlayerShowDialog();
                break;
            case R.id.to_charge:
                WebActivity.start(this, 2, getResources().getString(R.string.recharge_title), SessionManager.getInstance().getPayAddress());
                break;
            case R.id.to_play:
                //未排队则请求排队，已排队则取消排队
                if (roomInfo.getRoomInfo().getRoomStat().getMyQueuingIndex() == -1) {
                    requestQueue();
                    break;
                }
                cancelQueue();
                break;
            case R.id.vip_layout_btn:
                if (SessionManager.getInstance().getUserInfo().vip == 0) {
                    AppUtils.showVipDialog(this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound first, and setupRoom must run before listeners, refreshPlayState and
        // the preview, which all read roomInfo. initTrtc runs here so it is ready before onResume
        // may start a turn.
        setContentView(R.layout.activity_play);
        ButterKnife.bind(this);
        applyBackgroundColors();
        playBgMusic();
        setupRoom(savedInstanceState);
        setupListeners();
        initSoundPool();
        refreshPlayState();
        showPreviewAnimation();
        initTrtc();
    }

    @Override
    protected void onDestroy() {
        // A two-claw game still running gets its stop sequence first. trtcCloud is set to null
        // before the shared instance is destroyed so late callbacks return early.
        sendStopSequence();
        SessionManager.getInstance().removeListener(this);
        livePlayer.stopPlay(true);
        mVideoView.onDestroy();
        mVideoView2.onDestroy();
        soundPool.release();
        if (bgMusicPlayer != null) {
            bgMusicPlayer.stop();
            bgMusicPlayer.release();
        }
        if (trtcCloud != null) {
            trtcCloud.exitRoom();
        }
        if (trtcCloud != null) {
            trtcCloud.setListener(null);
        }
        trtcCloud = null;
        TRTCCloud.destroySharedInstance();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The socket listener is removed here and added again in onResume, so no socket messages
        // are handled while the room is in the background.
        WSManager.getInstance().removeListener(this);
        soundPool.autoPause();
        if (bgMusicPlayer != null) {
            if (bgMusicPlayer.isPlaying()) {
                bgMusicPlayer.pause();
            }
        }
        super.onPause();
    }

    /**
     * Registers for socket messages again, because onPause removes the listener. FROM_TURN_NOTICE
     * and FROM_JOIN_QUEUE join the queue and FROM_RESUME_QUEUE resumes a queue turn. Both are reset
     * to FROM_ROOM_LIST so they happen only once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SessionManager.getInstance().syncUserInfo();
        // Registers the socket listener again and announces the user in the room on every resume.
        sendEnterRoomWs();
        if (fromType == FROM_TURN_NOTICE || fromType == FROM_JOIN_QUEUE) {
            requestQueue();
            fromType = FROM_ROOM_LIST;
        } else if (fromType == FROM_RESUME_QUEUE) {
            resumeQueue();
            fromType = FROM_ROOM_LIST;
        }
        // Each resume starts a new random track, as playBgMusic releases the old player.
        playBgMusic();
        soundPool.autoResume();
    }
}
