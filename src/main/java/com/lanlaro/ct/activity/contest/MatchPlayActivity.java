/*
 * Runs one contest room of a remote claw machine: it plays the machine's camera streams, shows who
 * is in the room and the player's contest standing, and lets a ticket holder queue for a game and
 * then steer it over the shared WebSocket. onCreate restores room and contest data, builds the
 * video player and tab pager and fetches the room's users, while each onResume registers for
 * socket messages again and announces entry to the room. Pressing play calls joinQueue, which
 * either sends a gameInit pack at once or stores a QueueInfo and waits for a queue dialog. A
 * gameInitOK socket message stores the OrderInfo in playState, which buildControlPack reads for
 * every direction, stop and grab command, and starts the countdown. A prize, no-prize or error
 * message ends the round through showCatchResult, which resets the queue state and shows the
 * contest rank, so grabSent, playState, the room stat and the timer must be reset in step.
 */
package com.lanlaro.ct.activity.contest;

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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.lanlaro.ct.activity.RechargeActivity;
import com.lanlaro.ct.api.ApiRequests;
import com.lanlaro.ct.base.BaseActivity;
import com.lanlaro.ct.bean.CatchResult;
import com.lanlaro.ct.bean.ControlPack;
import com.lanlaro.ct.bean.GameResponseInfo;
import com.lanlaro.ct.bean.HeadPack;
import com.lanlaro.ct.bean.OrderInfo;
import com.lanlaro.ct.bean.QueueInfo;
import com.lanlaro.ct.bean.QueueOkInfo;
import com.lanlaro.ct.bean.RoomArrInfo;
import com.lanlaro.ct.bean.RoomInfo;
import com.lanlaro.ct.bean.WsPack;
import com.lanlaro.ct.bean.contest.MatchesData;
import com.lanlaro.ct.bean.contest.RankData;
import com.lanlaro.ct.callback.ReloadListener;
import com.lanlaro.ct.callback.RequestListener;
import com.lanlaro.ct.data.SessionManager;
import com.lanlaro.ct.fragment.QueueDialogFragment;
import com.lanlaro.ct.fragment.ToyAdditionalImagesFragment;
import com.lanlaro.ct.fragment.ToyAdditionalWinnerRecordFragment;
import com.lanlaro.ct.fragment.WaitingDialogFragment;
import com.lanlaro.ct.fragment.contest.MatchCatchResultDialogFragment;
import com.lanlaro.ct.helper.AppPrefs;
import com.lanlaro.ct.network.websocket.WSManager;
import com.lanlaro.ct.umeng.UmengUtil;
import com.lanlaro.ct.util.AppUtils;
import com.lanlaro.ct.util.DebugLog;
import com.lanlaro.ct.widget.ToyPagerAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveBase;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约和游戏界面合并
 * QueueInfo--预约排队信息--httpResponse
 * QueueOkInfo--等待排队信息--websocket
 * RoomArrInfo--当前房间信息--httpResponse
 * RoomInfo--房间信息--intent
 * OrderInfo--用户排队游戏开始websocket消息返回
 */
public class MatchPlayActivity extends BaseActivity implements View.OnClickListener, ReloadListener, WSManager.MessageCallback, QueueDialogFragment.GameCallback {
    /**
     * Values of the EXTRA_MATCH_FROM extra; with MATCH_FROM_PLAY the first onResume calls
     * joinQueue once and then sets matchFrom to MATCH_FROM_NORMAL, so later resumes do not join
     * the queue again.
     */
    public static final int MATCH_FROM_NORMAL = 1;
    public static final int MATCH_FROM_PLAY = 2;
    public static final String EXTRA_MATCH_FROM = "match_from";
    /**
     * These extra keys also serve as AppPrefs keys: initData saves the room and contest as JSON
     * under them so a recreated activity can rebuild both without its intent.
     */
    public static final String EXTRA_MATCH_ROOM_INFO = "match_room_info";
    public static final String EXTRA_ROOM_MATCH_INFO = "room_match_info";
    /**
     * Result codes passed to MatchCatchResultDialogFragment; a gameError message is also shown
     * with CATCH_RESULT_LOSE.
     */
    public static final int CATCH_RESULT_WIN = 1;
    public static final int CATCH_RESULT_LOSE = 0;
    private static final int PLAY_TYPE_LIVE_RTMP = 0;
    private static final int PLAY_TYPE_VOD_MP4 = 4;
    /**
     * Of these play types, PLAY_TYPE_LIVE_RTMP_ACC is the one passed to startPlay for stream URLs
     * that begin with rtmp.
     */
    private static final int PLAY_TYPE_LIVE_RTMP_ACC = 5;
    /**
     * The stream area is sized as width / 9 * 12 in setupPlayer; the division is integer, so a
     * 1081-pixel width gives 120 * 12 = 1440 before the 17 dp margin is taken off.
     */
    private static final int VIDEO_WIDTH_RATIO = 9;
    private static final int VIDEO_HEIGHT_RATIO = 12;
    private static final int SEND_PERIOD_MS = 500;
    /**
     * Values compared with CameraBean.getLocation(); top and front send directions as pressed,
     * while right rotates them in controlHandler.
     */
    private static final String CAMERA_FRONT = "front";
    private static final String CAMERA_RIGHT = "right";
    private static final String CAMERA_TOP = "top";
    /**
     * Minimum gap in milliseconds between two accepted direction commands, enforced by
     * isControlAllowed.
     */
    private static final int CONTROL_DELAY = 350;
    /**
     * Action names of game socket messages, mapped to cases 0 to 4 in handleGameMessage.
     */
    private static final String GAME_INIT_OK = "gameInitOK";
    private static final String GAME_INIT_ERROR = "gameInitError";
    private static final String PRIZE_YES = "prizeYes";
    private static final String PRIZE_NO = "prizeNo";
    private static final String GAME_ERROR = "gameError";
    /**
     * Control values put into a ControlPack; CONTROL_STOP is sent when a direction button is
     * released.
     */
    private static final String CONTROL_UP = "up";
    private static final String CONTROL_DOWN = "down";
    private static final String CONTROL_RIGHT = "right";
    private static final String CONTROL_LEFT = "left";
    private static final String CONTROL_STOP = "stop";
    private static final String TAG = MatchPlayActivity.class.getSimpleName();
    /**
     * Created in setupPlayer, restarted on another URL by switchCamera and stopped in onDestroy.
     */
    TXLivePlayer livePlayer;
    @BindView(R.id.video_view)
    TXCloudVideoView mVideoView;
    @BindView(R.id.back_button)
    ImageButton mBackButton;
    @BindView(R.id.playing_member)
    ImageView mPlayingMemberIcon;
    @BindView(R.id.playing_member_layout)
    RelativeLayout mPlayingLayout;
    @BindView(R.id.playing_member_nick_name)
    TextView mPlayingMemberNickName;
    @BindView(R.id.change_cam)
    ImageView mChangeButton;
    @BindView(R.id.counter)
    TextView mPlayCounter;
    /**
     * Takes focus when a game starts so the page settles on the video and controls.
     */
    @BindView(R.id.player_mask_layout)
    RelativeLayout mPlayerMaskLayout;
    @BindView(R.id.playing_content)
    TextView mPlayingContent;
    @BindView(R.id.loading)
    RelativeLayout mLoading;
    /**
     * Visible only while this user is playing; updateButtonState shows mWaiting exactly when this
     * is not visible.
     */
    @BindView(R.id.playing)
    LinearLayout mPlaying;
    @BindView(R.id.player)
    RelativeLayout mPlayerViewContainer;
    @BindView(R.id.waiting)
    RelativeLayout mWaiting;
    /**
     * Touches are swallowed during a game by disableScrollTouch and let through again by
     * enableScrollTouch.
     */
    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;
    @BindView(R.id.tabs)
    TabLayout mTabs;
    @BindView(R.id.additional_info)
    RelativeLayout mAdditionalInfo;
    @BindView(R.id.view_pager)
    ViewPager mAdditionalViewPager;
    @BindView(R.id.go)
    ImageView mGoButton;
    @BindView(R.id.control_left)
    ImageView mLeftButton;
    @BindView(R.id.control_right)
    ImageView mRightButton;
    @BindView(R.id.control_up)
    ImageView mUpButton;
    @BindView(R.id.control_down)
    ImageView mDownButton;
    @BindView(R.id.money_info)
    RelativeLayout mMoneyInfoLayout;
    /**
     * Holds contest name and ticket state at start and the current rank and total time after each
     * round.
     */
    @BindView(R.id.price)
    TextView mPrice;
    /**
     * Holds game count and time limit at start and catches and used games after each round.
     */
    @BindView(R.id.balance)
    TextView mBalance;
    /**
     * Its click listener is swapped: this activity's onClick to join or cancel, or an inline
     * listener that only cancels while playState is a QueueInfo.
     */
    @BindView(R.id.to_play)
    ImageView mPlayButton;
    @BindView(R.id.queue_info)
    TextView mQueueInfo;
    @BindView(R.id.to_charge)
    ImageView mToCharge;
    @BindView(R.id.member_count)
    TextView mMemberCount;
    /**
     * Up to three room members are shown by these avatars in refreshRoomUsers; further list
     * entries are not shown.
     */
    @BindView(R.id.room_member_1)
    ImageView mMember1;
    @BindView(R.id.room_member_2)
    ImageView mMember2;
    @BindView(R.id.room_member_3)
    ImageView mMember3;
    /**
     * Adapter and fragments for the two tabs built by setupPager: goods images and videos, and the
     * room's winner record.
     */
    private ToyPagerAdapter pagerAdapter;
    private ArrayList<String> imageList;
    private ToyAdditionalImagesFragment imagesFragment;
    private ToyAdditionalWinnerRecordFragment winnerRecordFragment;
    /**
     * True once a grab has been sent for the current game; the direction handler, the stop on
     * release and the countdown's auto grab all check it, and joinQueue clears it when a game is
     * requested at once.
     */
    private boolean grabSent;
    /**
     * One listener shared by all four direction buttons; it tells them apart by view id.
     */
    private View.OnTouchListener controlTouchListener;
    /**
     * Shut down and cleared by cancelScheduler and by controlHandler whenever a press ends or a
     * grab has been sent.
     */
    private ScheduledExecutorService controlScheduler;
    /**
     * Index into the machine's camera list; starts at 0 and wraps in switchCamera.
     */
    private int cameraIndex = 0;
    /**
     * Comes from the intent on first creation or from AppPrefs after recreation; its room stat
     * decides what the play button shows.
     */
    private RoomInfo roomInfo;
    /**
     * Set from the cancelQueue response; a non-null value is what lets cancelSubscribe reset the
     * room stat.
     */
    private RoomInfo.RoomInfoBean.RoomStatBean roomStat;
    /**
     * Supplies the ticket check in hasTicket, the id for the rank request and the text shown
     * before play.
     */
    private MatchesData.ContestListBean contestInfo;

    /**
     * Decides both the direction mapping in controlHandler and which analytics event fires when
     * its stream begins.
     */
    private RoomInfo.MachineInfoBean.CameraBean currentCamera;
    /**
     * Holds a QueueInfo while the user waits in line and an OrderInfo after gameInitOK;
     * buildControlPack casts it to OrderInfo, so commands are only built once a game has started.
     */
    private Object playState;
    private WaitingDialogFragment waitingDialog;
    private CountDownTimer countDownTimer;
    /**
     * Set only from the intent; after recreation from saved state it keeps its default of 0, so no
     * automatic join happens.
     */
    private int matchFrom;
    /**
     * Null until loadRoomUsers succeeds; userList socket messages are ignored while it is null
     * because they are matched against its room id.
     */
    private RoomArrInfo roomArrInfo = null;
    /**
     * Set to true by any game message; hideWaitingDialogLater reads it to decide whether to remove
     * the waiting dialog itself.
     */
    private boolean gameResponded = false;
    private MediaPlayer bgmPlayer = null;
    private SoundPool soundPool;
    /**
     * Maps fixed keys to SoundPool sample ids: 11 control click, 12 grab, 13 win, 14 lose, filled
     * in initSoundPool.
     */
    private HashMap<Integer, Integer> soundMap = new HashMap();
    /**
     * Lets a stream read/write failure trigger an automatic camera switch only once for the life
     * of the activity.
     */
    private boolean cameraSwitched;
    /**
     * Time of the last accepted direction command, compared with CONTROL_DELAY in
     * isControlAllowed.
     */
    private long lastControlTime;
    /**
     * 处理方向键按下后发送的控制指令
     */
    private Handler controlHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // controlPressed is false after ACTION_UP, so a message still queued from a released
            // button only stops the scheduler and sends nothing.
            if (!controlPressed) {
                if (controlScheduler != null) {
                    controlScheduler.shutdownNow();
                    controlScheduler = null;
                }
                return true;
            }
            int what = message.what;
            // Once the grab is out the claw must not move, so direction messages after it are
            // dropped and the scheduler is stopped.
            if (grabSent) {
                if (controlScheduler != null) {
                    controlScheduler.shutdownNow();
                    controlScheduler = null;
                }
                DebugLog.logWarning(TAG, "Ignored");
                return true;
            } else {
                // Throttle: with presses at 0, 200 and 400 ms, the first is accepted, 200 is
                // dropped since 200 < 350, and 400 is accepted since 400 - 0 = 400.
                if (!isControlAllowed()) {
                    DebugLog.logWarning(TAG, "ControlDelay ignored!!!!!!");
                    return true;
                }
                playSound(soundMap.get(11));
                switch (what) {
                    case R.id.control_left:
                        // For the top and front cameras the command matches the arrow; for the
                        // right camera left sends down, right sends up, up sends left and down
                        // sends right, so moves match what that view shows. Any other location
                        // value sends nothing.
                        switch (currentCamera.getLocation()) {
                            case CAMERA_TOP:
                            case CAMERA_FRONT:
                                WSManager.getInstance().sendMessage(new Gson().toJson(buildControlPack(CONTROL_LEFT)));
                                DebugLog.logError(TAG, "left");
                                break;
                            case CAMERA_RIGHT:
                                WSManager.getInstance().sendMessage(new Gson().toJson(buildControlPack(CONTROL_DOWN)));
                                DebugLog.logError(TAG, "down");
                                break;
                        }
                        break;
                    case R.id.control_right:
                        switch (currentCamera.getLocation()) {
                            case CAMERA_TOP:
                            case CAMERA_FRONT:
                                WSManager.getInstance().sendMessage(new Gson().toJson(buildControlPack(CONTROL_RIGHT)));
                                DebugLog.logError(TAG, "right");
                                break;
                            case CAMERA_RIGHT:
                                WSManager.getInstance().sendMessage(new Gson().toJson(buildControlPack(CONTROL_UP)));
                                DebugLog.logError(TAG, "up");
                                break;
                        }
                        break;
                    case R.id.control_up:
                        switch (currentCamera.getLocation()) {
                            case CAMERA_TOP:
                            case CAMERA_FRONT:
                                WSManager.getInstance().sendMessage(new Gson().toJson(buildControlPack(CONTROL_UP)));
                                DebugLog.logError(TAG, "up");
                                break;
                            case CAMERA_RIGHT:
                                WSManager.getInstance().sendMessage(new Gson().toJson(buildControlPack(CONTROL_LEFT)));
                                break;
                        }
                        break;
                    case R.id.control_down:
                        switch (currentCamera.getLocation()) {
                            case CAMERA_TOP:
                            case CAMERA_FRONT:
                                WSManager.getInstance().sendMessage(new Gson().toJson(buildControlPack(CONTROL_DOWN)));
                                DebugLog.logError(TAG, "down");
                                break;
                            case CAMERA_RIGHT:
                                WSManager.getInstance().sendMessage(new Gson().toJson(buildControlPack(CONTROL_RIGHT)));
                                DebugLog.logError(TAG, "right");
                                break;
                        }
                        break;
                }
            }
            return true;
        }
    });
    /**
     * Set to true on ACTION_DOWN only after the message is posted; this works because the handler
     * was created on the main thread and runs the message after the touch event returns.
     */
    private boolean controlPressed = true;

    /**
     * The "queue" tag check keeps a single queue dialog on screen, so a repeated userWait message
     * does not stack a second one.
     */
    private void showQueueDialog(QueueOkInfo queueOkInfo) {
        QueueDialogFragment queueDialogFragment = QueueDialogFragment.newInstance(queueOkInfo);
        queueDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        queueDialogFragment.setGameCallback(this);
        if (getSupportFragmentManager().findFragmentByTag("queue") == null) {
            getSupportFragmentManager().beginTransaction().add(queueDialogFragment, "queue").commitAllowingStateLoss();
        }
    }

    /**
     * Resets the room stat to idle at once, then fetches the contest rank; both the success and
     * error paths call resetPlayUi, so the game layout is left either way.
     */
    private void showCatchResult(int catchResult) {
        resetRoomStat();
        ApiRequests.getContestRank(contestInfo.getId(), new RequestListener() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                resetPlayUi();
                DebugLog.logWarning(TAG, data);
                RankData rankData = new Gson().fromJson(data, RankData.class);
                // time_total is in seconds: for "125" this gives 2 and 5, shown as 02分05秒.
                int mins = Integer.valueOf(rankData.getTime_total()) / 60;
                int secs = Integer.valueOf(rankData.getTime_total()) % 60;
                String priceInfo = "当前名次:" + "第" + rankData.getContest_rank() + "名" + "\n" + "总用时:" + String.format("%02d", mins) + "分" + String.format("%02d", secs) + "秒";
                String balanceInfo = "抓中:" + rankData.getPrize_yes() + "次" + "\n" + "已使用:" + rankData.getGame_use() + "/" + rankData.getGame_num() + "次";
                mPrice.setText(priceInfo);
                mBalance.setText(balanceInfo);

                MatchCatchResultDialogFragment matchCatchResultDialogFragment = MatchCatchResultDialogFragment.newInstance(rankData, catchResult);
                matchCatchResultDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                // The result dialog is only added while the activity is neither finishing nor
                // destroyed, since the rank reply can arrive after the user has left.
                if (!isDestroyed() && !matchCatchResultDialogFragment.isAdded() && !isFinishing()) {
                    getSupportFragmentManager().beginTransaction().add(matchCatchResultDialogFragment, "rankDialog").commitAllowingStateLoss();
                }
            }

            @Override
            public void onError(int code, String msg) {
                resetPlayUi();
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Direction presses are posted to controlHandler rather than sent here, so the pressed, grab
     * and throttle checks live in one place.
     */
    private void sendControlMessage(int id) {
        Message message = Message.obtain();
        message.what = id;
        controlHandler.sendMessage(message);
    }

    /**
     * game_end is in seconds and ticks come every 100 ms; the shown value is millisUntilFinished /
     * 1000 truncated, so 29,950 ms shows 29.
     */
    private void startCountDown() {
        mPlayCounter.setVisibility(View.VISIBLE);
        countDownTimer = new CountDownTimer(Integer.valueOf(roomInfo.getGameInfo().getGame_end()) * 1000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                mPlayCounter.setText(String.format(Locale.getDefault(), getString(R.string.counter), String.valueOf(millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                // When time runs out without a grab, one is sent automatically and grabSent is set
                // so the Go button cannot send another.
                cancelScheduler();
                if (!grabSent) {
                    playSound(soundMap.get(12));
                    WSManager.getInstance().sendMessage(new Gson().toJson(buildControlPack(AppPrefs.getInstance().nextCatchCommand())));
                    grabSent = true;
                    stopCountDown();
                }
            }
        }.start();
    }

    private void cancelScheduler() {
        if (controlScheduler != null) {
            controlScheduler.shutdownNow();
            controlScheduler = null;
        }
    }

    /**
     * Hides the counter and cancels the timer; the null check means repeated calls only hide the
     * counter.
     */
    private void stopCountDown() {
        mPlayCounter.setVisibility(View.GONE);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Gives the server 3 seconds; if no game message arrived by then the waiting dialog is removed
     * so the page is usable again, while a gameInitOK in time removes it through handleGameMessage
     * instead.
     */
    private void hideWaitingDialogLater() {
        mAdditionalInfo.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!gameResponded && null != MatchPlayActivity.this && !MatchPlayActivity.this.isDestroyed() && !isFinishing()){
                    removeWaitingDialog();
                }
            }
        }, 3000);
    }

    /**
     * Leaves the queue on the server; only a parsable room stat in the reply resets the local
     * state to idle and gives the play button back to onClick, replacing the cancel-only listener.
     */
    void cancelSubscribe() {
        ApiRequests.cancelQueue(roomInfo.getRoomInfo().getId(), new RequestListener() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                roomStat = new Gson().fromJson(data, RoomInfo.RoomInfoBean.RoomStatBean.class);
                if (null != MatchPlayActivity.this && !isDestroyed() && !isFinishing() && roomStat != null) {
                    resetRoomStat();
                    mPlayButton.setOnClickListener(MatchPlayActivity.this);
                    DebugLog.logError(TAG, "取消预约成功");
                }
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Compares total_coin with the goods' coin price as integers, e.g. 20 < 30 opens
     * RechargeActivity from the application context, which needs FLAG_ACTIVITY_NEW_TASK; otherwise
     * a non-cancelable waiting dialog covers the request.
     */
    void joinQueue() {
        if (Integer.valueOf(SessionManager.getInstance().getUserInfo().total_coin) < Integer.valueOf(roomInfo.getGoodsInfo().getCoin())) {
            Toast.makeText(AppContext.getInstance().getApplicationContext(), R.string.need_charge, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(AppContext.getInstance(), RechargeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("from", 3);
            AppContext.getInstance().startActivity(intent);
        } else {
            waitingDialog = new WaitingDialogFragment();
            waitingDialog.setCancelable(false);
            waitingDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            if (!waitingDialog.isAdded()) {
                getSupportFragmentManager().beginTransaction().add(waitingDialog, "waiting").commitAllowingStateLoss();
            }
            ApiRequests.joinQueue(roomInfo.getRoomInfo().getId(), new RequestListener() {
                @Override
                public void onSuccess(int code, String msg, String data) {
                    QueueInfo queueInfo = new Gson().fromJson(data, QueueInfo.class);
                    // A queue index of 0 means the machine is free, so the game is requested at
                    // once and the flags from any previous round are cleared before the server
                    // answers.
                    if (queueInfo.getMyQueuingIndex() == 0) {
                        // 无需排队,直接发送游戏初始化
                        WSManager.getInstance().sendMessage(new Gson().toJson(buildGameInitPack()));
                        updatePlayButton();
                        grabSent = false;
                        gameResponded = false;
                        hideWaitingDialogLater();
                    } else {
                        // Storing the QueueInfo makes updatePlayButton show the cancel image and
                        // position, e.g. index 3 is shown as position 3.
                        playState = queueInfo;
                        removeWaitingDialog();
                        mQueueInfo.setText(String.format(Locale.getDefault(), getString(R.string.my_queue_info), String.valueOf(queueInfo.getMyQueuingIndex())));
                        updatePlayButton();
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    removeWaitingDialog();
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Steps to the next camera and wraps: with three cameras index 2 becomes 3, which equals the
     * size and goes back to 0; with one camera the same stream is restarted.
     */
    private void switchCamera() {
        cameraIndex++;
        if (cameraIndex == roomInfo.getMachineInfo().getCamera().size()) {
            cameraIndex = 0;
        }
        currentCamera = roomInfo.getMachineInfo().getCamera().get(cameraIndex);
        DebugLog.logError(TAG, "Current camera:" + currentCamera.getLocation() + "--->" + currentCamera.getLive());
        // Stream URLs starting with "rtmp" use PLAY_TYPE_LIVE_RTMP_ACC; any other URL is started
        // with PLAY_TYPE_LIVE_FLV.
        if (currentCamera.getLive().startsWith("rtmp")) {
            livePlayer.startPlay(currentCamera.getLive(), PLAY_TYPE_LIVE_RTMP_ACC);
        } else {
            livePlayer.startPlay(currentCamera.getLive(), TXLivePlayer.PLAY_TYPE_LIVE_FLV);
        }
        // The loading layer stays until the player reports PLAY_EVT_PLAY_BEGIN.
        mLoading.setVisibility(View.VISIBLE);
        DebugLog.logWarning(TAG, "Camera changed!");
    }

    /**
     * lastControlTime moves only when a command is allowed, so a run of rapid presses cannot keep
     * pushing the window forward.
     */
    private boolean isControlAllowed() {
        if (System.currentTimeMillis() - lastControlTime < CONTROL_DELAY) {
            return false;
        } else {
            lastControlTime = System.currentTimeMillis();
            return true;
        }
    }

    /**
     * A listener that consumes every touch keeps the page from scrolling while the player drags on
     * the controls.
     */
    private void disableScrollTouch() {
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    private void removeWaitingDialog() {
        // The removal is committed even when the add is still pending, since it runs after that add.
        if (null != waitingDialog) {
            getSupportFragmentManager().beginTransaction().remove(waitingDialog).commitAllowingStateLoss();
        }
    }

    private void enableScrollTouch() {
        mScrollView.setOnTouchListener(null);
    }

    /**
     * Builds the idle stat: status 0, own index -1 and queue length 0; onClick treats -1 as not
     * queued and calls joinQueue, and updateButtonState then shows the play image.
     */
    private void resetRoomStat() {
        RoomInfo.RoomInfoBean.RoomStatBean roomStatBean = new RoomInfo.RoomInfoBean.RoomStatBean();
        roomStatBean.setStatus(0);
        roomStatBean.setMyQueuingIndex(-1);
        roomStatBean.setQueuingNumber(0);
        roomInfo.getRoomInfo().setRoomStat(roomStatBean);
        updateButtonState();
    }

    /**
     * An in-use user id of 0 means nobody is playing, so that strip is hidden; otherwise their
     * avatar and nickname are shown.
     */
    private void refreshRoomUsers() {
        if (!isDestroyed() && null != roomArrInfo && !isFinishing()) {
            if (roomArrInfo.getInuseUser().getId() == 0) {
                mPlayingLayout.setVisibility(View.GONE); // 当前没有游戏人员
            } else {
                mPlayingLayout.setVisibility(View.VISIBLE);
                AppUtils.loadAvatar(this, roomArrInfo.getInuseUser().getAvatar(), mPlayingMemberIcon);
                mPlayingMemberNickName.setText(roomArrInfo.getInuseUser().getNickname());
            }

            // The count comes from userCount, which can be larger than the three avatars shown
            // below.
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
                        mMember2.setVisibility(View.VISIBLE);
                        AppUtils.loadAvatar(this, roomArrInfo.getUserList().get(i).getAvatar(), mMember2);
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
     * Without a ticket the method stops after the panel toggle, keeping the image set in
     * initControls and leaving the button without a listener.
     */
    private void updateButtonState() {
        if (mPlaying.getVisibility() == View.VISIBLE) {
            mWaiting.setVisibility(View.GONE);
        } else {
            mWaiting.setVisibility(View.VISIBLE);
        }
        if (!hasTicket()) return;
        // A non-empty queue or status 1 means the machine is busy; this branch changes the image
        // and text only, not the click listener.
        if (roomInfo.getRoomInfo().getRoomStat().getQueuingNumber() != 0 ||
                roomInfo.getRoomInfo().getRoomStat().getStatus() == 1) {
            mPlayButton.setImageDrawable(getResources().getDrawable(R.drawable.button_subscribe_background_selector));
            mQueueInfo.setText(String.format(getString(R.string.current_queue_info), String.valueOf(roomInfo.getRoomInfo().getRoomStat().getQueuingNumber())));
            mQueueInfo.setVisibility(View.VISIBLE);
        } else {
            mPlayButton.setImageDrawable(getResources().getDrawable(R.drawable.button_play_background_selector));
            mQueueInfo.setVisibility(View.GONE);
            mPlayButton.setOnClickListener(MatchPlayActivity.this);
        }
        // Being in the queue overrides the busy image: with queue length 2 and own index 1 the
        // cancel image and position 1 are shown.
        if (roomInfo.getRoomInfo().getRoomStat().getMyQueuingIndex() > 0) {
            mPlayButton.setImageDrawable(getResources().getDrawable(R.drawable.button_un_subscribe_background_selector));
            mQueueInfo.setText(String.format(getString(R.string.my_queue_info), String.valueOf(roomInfo.getRoomInfo().getRoomStat().getMyQueuingIndex())));
            mQueueInfo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads room id, device code and token from the OrderInfo in playState, so it must only run
     * after gameInitOK; the user id comes from the session.
     */
    private ControlPack buildControlPack(String control) {
        OrderInfo orderInfo = (OrderInfo) playState;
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
     * Carries only user and room id, since no order token exists before the server answers with
     * gameInitOK.
     */
    private HeadPack buildGameInitPack() {
        HeadPack gameInitPack = new HeadPack();
        gameInitPack.setAction("gameInit");
        gameInitPack.setFrom("androidClient");
        gameInitPack.setTo("appServer");
        gameInitPack.setSendAt(System.currentTimeMillis());
        gameInitPack.setSignType("md5");
        gameInitPack.setSign("");
        HeadPack.DataBean dataBean = new HeadPack.DataBean();
        dataBean.setUserId(SessionManager.getInstance().getUserInfo().id);
        dataBean.setRoomId(roomInfo.getRoomInfo().getId());
        gameInitPack.setData(dataBean);
        gameInitPack.setCode(0);
        gameInitPack.setInfo("");
        return gameInitPack;
    }

    /**
     * Returns from the game layout to the info panel; mPlaying is hidden before updateButtonState
     * runs so the waiting panel is shown again.
     */
    private void resetPlayUi() {
        mPlaying.setVisibility(View.GONE);
        mMoneyInfoLayout.bringToFront();
        mMoneyInfoLayout.setVisibility(View.VISIBLE);
        enableScrollTouch();
        updateButtonState();
        mPlayingLayout.setVisibility(View.GONE);
        stopCountDown();
    }

    /**
     * On Lollipop and later the pool uses the music stream through AudioAttributes, below it the
     * system stream; both allow 10 streams, and any exception is only logged.
     */
    private void initSoundPool() {

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                SoundPool.Builder builder = new SoundPool.Builder();
                builder.setMaxStreams(10);
                AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
                attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
                builder.setAudioAttributes(attrBuilder.build());
                soundPool = builder.build();
            } else {
                soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
            }
            soundMap.put(11, soundPool.load(this, R.raw.control, 1));
            soundMap.put(12, soundPool.load(this, R.raw.go, 1));
            soundMap.put(13, soundPool.load(this, R.raw.win, 1));
            soundMap.put(14, soundPool.load(this, R.raw.lose, 1));

        } catch (Exception e) {
            DebugLog.logWarning(TAG, e.getMessage());
        }
    }

    /**
     * Picks one of three looping tracks with nextInt(3), which returns 0, 1 or 2, at half volume;
     * a game lowers it to 0.3 and each result restores 0.5.
     */
    private void playBgm() {
        try {
            if (!AppPrefs.getInstance().isGameMusicOn())
                return;
            // onCreate and onResume both call this, so any earlier player is released and replaced
            // instead of a second track playing.
            if (null != bgmPlayer) {
                bgmPlayer.release();
                bgmPlayer = null;
            }
            int bgSounds[] = {R.raw.bg, R.raw.bg1, R.raw.bg2};
            bgmPlayer = MediaPlayer.create(getApplicationContext(), bgSounds[new Random().nextInt(3)]);
            bgmPlayer.setLooping(true);
            bgmPlayer.setVolume(0.5f, 0.5f);
            // 开始播放音乐
            bgmPlayer.start();
        } catch (Exception e) {
            DebugLog.logWarning(TAG, e.getMessage());
        }
    }

    /**
     * A user without a ticket gets a non-clickable play button with the un-checked-in image; Back
     * and camera change are always wired, and the recharge button is hidden.
     */
    private void initControls() {
        mBackButton.setOnClickListener(this);
        if (hasTicket())
            mPlayButton.setOnClickListener(this);
        else
            mPlayButton.setImageResource(R.mipmap.btn_un_checked_in);
        // 按下抓取键发送抓取指令
        mGoButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Returning true consumes the touch so the press and release images both show;
                    // the grab itself is sent on press, not on release.
                    case MotionEvent.ACTION_DOWN:
                        mGoButton.setImageDrawable(getResources().getDrawable(R.mipmap.btn_go_pressed));
                        // grabSent makes the grab a one-shot per game. This path and the
                        // countdown's onFinish both check and set it, so only one of them sends.
                        // The grab goes out as a control pack whose control value is
                        // AppPrefs.nextCatchCommand().
                        if (!grabSent) {
                            cancelScheduler();
                            playSound(soundMap.get(12));
                            WSManager.getInstance().sendMessage(new Gson().toJson(buildControlPack(AppPrefs.getInstance().nextCatchCommand())));
                            stopCountDown();
                            grabSent = true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        mGoButton.setImageDrawable(getResources().getDrawable(R.mipmap.btn_go_normal));
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        // 中间的控制键 是一样的 上下左右 四个
        controlTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        switch (v.getId()) {
                            case R.id.control_left:
                                mLeftButton.setImageDrawable(getResources().getDrawable(R.mipmap.btn_left_pressed));
                                break;
                            case R.id.control_down:
                                mDownButton.setImageDrawable(getResources().getDrawable(R.mipmap.btn_down_pressed));
                                break;
                            case R.id.control_right:
                                mRightButton.setImageDrawable(getResources().getDrawable(R.mipmap.btn_right_pressed));
                                break;
                            case R.id.control_up:
                                mUpButton.setImageDrawable(getResources().getDrawable(R.mipmap.btn_up_pressed));
                                break;
                        }
                        // Any earlier scheduler is stopped before the new direction is posted, so
                        // two directions never run together.
                        cancelScheduler();
                        sendControlMessage(v.getId());
                        controlPressed = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        switch (v.getId()) {
                            case R.id.control_left:
                                mLeftButton.setImageDrawable(getResources().getDrawable(R.mipmap.btn_left_normal));
                                break;
                            case R.id.control_down:
                                mDownButton.setImageDrawable(getResources().getDrawable(R.mipmap.btn_down_normal));
                                break;
                            case R.id.control_right:
                                mRightButton.setImageDrawable(getResources().getDrawable(R.mipmap.btn_right_normal));
                                break;
                            case R.id.control_up:
                                mUpButton.setImageDrawable(getResources().getDrawable(R.mipmap.btn_up_normal));
                                break;
                        }
                        // The flag is cleared first so a message still queued from this press is
                        // dropped by controlHandler.
                        controlPressed = false;
                        cancelScheduler();
                        if (!grabSent) {
                            // A stop is skipped after the grab, and also when the last outgoing
                            // socket text already contains the word stop, so repeated releases
                            // send it only once in a row.
                            if (!WSManager.lastSentMessage.contains(CONTROL_STOP)) {
                                WSManager.getInstance().sendMessage(new Gson().toJson(buildControlPack(CONTROL_STOP)));
                            }
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        };

        mUpButton.setOnTouchListener(controlTouchListener);
        mDownButton.setOnTouchListener(controlTouchListener);
        mLeftButton.setOnTouchListener(controlTouchListener);
        mRightButton.setOnTouchListener(controlTouchListener);

        mChangeButton.bringToFront();
        mChangeButton.setOnClickListener(this);
        mToCharge.setVisibility(View.GONE);
    }

    /**
     * With saved state the room and contest are parsed back from the JSON that the first creation
     * stored in AppPrefs; otherwise they come from the intent and are stored for that case.
     */
    private void initData(Bundle savedInstanceState) {
        if (null != savedInstanceState) {
            roomInfo = new Gson().fromJson(AppPrefs.getInstance().getString(EXTRA_MATCH_ROOM_INFO), RoomInfo.class);
            contestInfo = MatchesData.ContestListBean.fromJsonString(AppPrefs.getInstance().getString(EXTRA_ROOM_MATCH_INFO));
        } else {
            Bundle bundle = getIntent().getExtras();
            matchFrom = bundle.getInt(EXTRA_MATCH_FROM);
            roomInfo = bundle.getParcelable(EXTRA_MATCH_ROOM_INFO);
            contestInfo = bundle.getParcelable(EXTRA_ROOM_MATCH_INFO);
            AppPrefs.getInstance().saveValue(EXTRA_MATCH_ROOM_INFO, roomInfo.toJson());
            AppPrefs.getInstance().saveValue(EXTRA_ROOM_MATCH_INFO, contestInfo.toJson());
        }
        DebugLog.logWarning(TAG, "Match info------->" + contestInfo.toJson());

        // The first camera in the list is shown by default; the display metrics then size the
        // player and info area.
        currentCamera = roomInfo.getMachineInfo().getCamera().get(cameraIndex);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        setupPlayer(outMetrics);
        setupAdditionalLayout(outMetrics);

        // hasTicket picks the header: ticket fee and not registered, or registered.
        if (!hasTicket()) {
            mPrice.setText(contestInfo.getName() + "\n" + "门票" + ":" + contestInfo.getTicket_fee() + "元(未报名)");
        } else {
            mPrice.setText(contestInfo.getName() + "\n" + "状态" + ":" + "已报名");
        }
        mBalance.setText("游戏次数" + ":" + contestInfo.getGame_num() + "\n" + "单次限时" + ":" + contestInfo.getGame_time() + "秒");

        loadRoomUsers();
        Glide.with(this).load(roomInfo.getGoodsInfo().getPoster()).preload();
    }

    /**
     * The listener is added before the enter message goes out so the replies are not missed; the
     * room code is "room:" plus the id, e.g. id 12 gives room:12.
     */
    private void sendEnterRoom() {
        WSManager.getInstance().addListener(this);
        WsPack pack = new WsPack();
        pack.setAction("appClientRoom");
        pack.setFrom("androidClient");
        pack.setTo("appServer");
        pack.setSendAt(System.currentTimeMillis());
        pack.setSignType("md5");
        pack.setSign("");
        WsPack.DataBean dataBean = new WsPack.DataBean();
        dataBean.setUserId(SessionManager.getInstance().getUserInfo().id);
        dataBean.setAvatar(SessionManager.getInstance().getUserInfo().avatar);
        dataBean.setRoomCode("room:" + roomInfo.getRoomInfo().getId());
        dataBean.setNickname(SessionManager.getInstance().getUserInfo().nickname);
        pack.setData(dataBean);
        pack.setCode(0);
        pack.setInfo("");
        WSManager.getInstance().sendMessage(new Gson().toJson(pack));
    }

    /**
     * A user ticket id of "0" means the user has not registered for this contest.
     */
    private boolean hasTicket() {
        return !contestInfo.getUserTicket().getId().equals("0");
    }

    /**
     * 处理游戏信息
     */
    private void handleGameMessage(String data) {
        // The flag is set before the room and user checks, so even a message for another room
        // stops hideWaitingDialogLater from closing the dialog.
        gameResponded = true;
        String action = new JsonParser().parse(data).getAsJsonObject().get("action").getAsString();
        int messageType = -1;
        // Known actions map to 0 to 4; any other action leaves -1 and falls to the default case,
        // which does nothing.
        switch (action) {
            case GAME_INIT_OK:
                messageType = 0;
                break;
            case GAME_INIT_ERROR:
                messageType = 1;
                break;
            case PRIZE_YES:
                messageType = 2;
                break;
            case PRIZE_NO:
                messageType = 3;
                break;
            case GAME_ERROR:
                messageType = 4;
                break;
        }
        switch (messageType) {
            case 0:
                // 游戏初始化成功
                // 降低背景音乐音量
                GameResponseInfo gameResponseInfo = new Gson().fromJson(data, GameResponseInfo.class);
                // Each case drops messages whose room id or user id differ from this room and the
                // session user, so only this user's own game changes the screen.
                if (!gameResponseInfo.getData().getRoomId().equals(roomInfo.getRoomInfo().getId())
                        || !gameResponseInfo.getData().getUserId().equals(SessionManager.getInstance().getUserInfo().id)) {
                    DebugLog.logWarning(TAG, "GAME_INIT_OK---->不是当前房间,不处理!");
                    return;
                }
                if (null != bgmPlayer) bgmPlayer.setVolume(0.3f, 0.3f);
                DebugLog.logWarning(TAG, "GAME_INIT_OK");
                playState = new Gson().fromJson(data, OrderInfo.class);
                mMoneyInfoLayout.setVisibility(View.GONE);
                mPlayingLayout.setVisibility(View.VISIBLE);
                removeWaitingDialog();
                mPlayerMaskLayout.setFocusable(true);
                mPlayerMaskLayout.setFocusableInTouchMode(true);
                // Focusing the mask and scrolling to the top keeps the stream and controls in view
                // before scrolling is blocked.
                mPlayerMaskLayout.requestFocus();
                mScrollView.fullScroll(View.FOCUS_UP);
                disableScrollTouch();
                Glide.with(getApplicationContext()).load(SessionManager.getInstance().getUserInfo().avatar).into(mPlayingMemberIcon);
                mPlayingMemberNickName.setText(SessionManager.getInstance().getUserInfo().nickname);
                mPlaying.setVisibility(View.VISIBLE);
                // The user is now playing rather than queued, so the room stat goes back to idle
                // before the countdown starts.
                resetRoomStat();
                startCountDown();
                break;
            case 1:
                // 游戏初始化失败
                GameResponseInfo initErrorInfo = new Gson().fromJson(data, GameResponseInfo.class);
                if (!initErrorInfo.getData().getRoomId().equals(roomInfo.getRoomInfo().getId())
                        || !initErrorInfo.getData().getUserId().equals(SessionManager.getInstance().getUserInfo().id)) {
                    DebugLog.logWarning(TAG, "GAME_INIT_ERROR---->不是当前房间,不处理!");
                    return;
                }
                DebugLog.logWarning(TAG, "GAME_INIT_ERROR");
                removeWaitingDialog();
                new JsonParser().parse(data).getAsJsonObject().get("info").getAsString();
                // An init error only removes the waiting dialog and shows a fixed message; no game
                // state was set, so play can be pressed again.
                Toast.makeText(getApplicationContext(), "连接错误,请稍后重试", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                //游戏成功中奖
                CatchResult winResult = new Gson().fromJson(data, CatchResult.class);
                if (!winResult.getData().getRoomId().equals(roomInfo.getRoomInfo().getId())
                        || !winResult.getData().getUserId().equals(SessionManager.getInstance().getUserInfo().id)) {
                    DebugLog.logWarning(TAG, "GAME_WIN---->不是当前房间,不处理!");
                    return;
                }
                playSound(soundMap.get(13));
                DebugLog.logWarning(TAG, "GAME_WIN");
                showCatchResult(CATCH_RESULT_WIN);
                if (null != bgmPlayer) bgmPlayer.setVolume(0.5f, 0.5f);
                break;
            case 3:
                //游戏抓取失败
                CatchResult loseResult = new Gson().fromJson(data, CatchResult.class);
                if (!loseResult.getData().getRoomId().equals(roomInfo.getRoomInfo().getId())
                        || !loseResult.getData().getUserId().equals(SessionManager.getInstance().getUserInfo().id)) {
                    DebugLog.logWarning(TAG, "GAME_LOSE---->不是当前房间,不处理!");
                    return;
                }
                playSound(soundMap.get(14));
                DebugLog.logWarning(TAG, "GAME_LOSE");
                showCatchResult(CATCH_RESULT_LOSE);
                if (null != bgmPlayer) bgmPlayer.setVolume(0.5f, 0.5f);
                break;
            case 4:
                //游戏服务器异常
                CatchResult errorResult = new Gson().fromJson(data, CatchResult.class);
                if (!errorResult.getData().getRoomId().equals(roomInfo.getRoomInfo().getId())
                        || !errorResult.getData().getUserId().equals(SessionManager.getInstance().getUserInfo().id)) {
                    DebugLog.logWarning(TAG, "GAME_ERROR---->不是当前房间,不处理!");
                    return;
                }
                DebugLog.logWarning(TAG, "GAME_ERROR");
                // A server error ends the round like a lost catch, with the rank dialog but no
                // lose sound.
                showCatchResult(CATCH_RESULT_LOSE);
                if (null != bgmPlayer) bgmPlayer.setVolume(0.5f, 0.5f);
                break;
            default:
                break;
        }
    }

    /**
     * Skipped when effects are off in AppPrefs; plays at half volume, priority 1, no loop, normal
     * rate.
     */
    private void playSound(int res) {
        if (!AppPrefs.getInstance().isGameEffectOn())
            return;
        soundPool.play(res, 0.5f, 0.5f, 1, 0, 1);
    }


    /**
     * The info area is the screen height minus 80.2222 dp, e.g. at density 3 on a 1920-pixel
     * screen about 1920 - 241.
     */
    private void setupAdditionalLayout(DisplayMetrics outMetrics) {
        ViewGroup.LayoutParams params = mAdditionalInfo.getLayoutParams();
        params.height = outMetrics.heightPixels - AppUtils.dpToPx(getApplicationContext(), 80.2222f);
        mAdditionalInfo.setLayoutParams(params);
        setupPager();
    }

    /**
     * QueueInfo gives the cancel image and a cancel-only listener; OrderInfo gives the play image;
     * any other value leaves the button as it is.
     */
    private void updatePlayButton() {
        if (playState instanceof QueueInfo) {
            mPlayButton.setImageDrawable(getResources().getDrawable(R.drawable.button_un_subscribe_background_selector));
            mPlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelSubscribe();
                }
            });
            mQueueInfo.setText(String.format(Locale.getDefault(), getString(R.string.my_queue_info), String.valueOf(((QueueInfo) playState).getMyQueuingIndex())));
            mQueueInfo.setVisibility(View.VISIBLE);
        } else if (playState instanceof OrderInfo) {
            mPlayButton.setImageDrawable(getResources().getDrawable(R.drawable.button_play_background_selector));
            mQueueInfo.setVisibility(View.GONE);
        }
    }

    private void setupPlayer(DisplayMetrics outMetrics) {
        ViewGroup.LayoutParams layoutParams = mPlayerViewContainer.getLayoutParams();
        // e.g. 1080 pixels wide gives 1080 / 9 * 12 = 1440 pixels, less 17 dp.
        layoutParams.height = outMetrics.widthPixels / VIDEO_WIDTH_RATIO * VIDEO_HEIGHT_RATIO - AppUtils.dpToPx(getApplicationContext(), 17.0f);
        mPlayerViewContainer.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams maskLayoutParams = (RelativeLayout.LayoutParams) mPlayerMaskLayout.getLayoutParams();
        // The mask covers the screen height less 203.5555 dp.
        maskLayoutParams.height = outMetrics.heightPixels - AppUtils.dpToPx(getApplicationContext(), 203.5555f);
        mPlayerMaskLayout.setLayoutParams(maskLayoutParams);

        livePlayer = new TXLivePlayer(this);
        livePlayer.setPlayerView(mVideoView);
        TXLivePlayConfig playConfig = new TXLivePlayConfig();
        // The cache adapts between 0 and 2 seconds with one connect retry.
        playConfig.setAutoAdjustCacheTime(true);
        playConfig.setMinAutoAdjustCacheTime(0f);
        playConfig.setMaxAutoAdjustCacheTime(2f);
        playConfig.setConnectRetryCount(1);
        livePlayer.setConfig(playConfig);
        livePlayer.enableHardwareDecode(true);

        if (DebugLog.isDebug()) {
            TXLiveBase.setConsoleEnabled(true);
            TXLiveBase.setLogLevel(TXLiveConstants.LOG_LEVEL_VERBOSE);
        }

        livePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
        livePlayer.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int event, final Bundle param) {
                switch (event) {
                    // A started stream hides the loading layer and logs one analytics event named
                    // after the camera's location.
                    case TXLiveConstants.PLAY_EVT_PLAY_BEGIN:
                        mLoading.setVisibility(View.GONE);
                        if (currentCamera.getLocation().equals(CAMERA_FRONT)) {
                            UmengUtil.onEvent(getApplicationContext(), "FRONT_CAMERA");
                        }
                        if (currentCamera.getLocation().equals(CAMERA_TOP)) {
                            UmengUtil.onEvent(getApplicationContext(), "TOP_CAMERA");
                        }
                        if (currentCamera.getLocation().equals(CAMERA_RIGHT)) {
                            UmengUtil.onEvent(getApplicationContext(), "RIGHT_CAMERA");
                        }
                        break;
                    case TXLiveConstants.PLAY_EVT_PLAY_LOADING:
                        mLoading.setVisibility(View.VISIBLE);
                        mPlayingContent.setText(R.string.loading_more);
                        break;
                    // A read/write failure switches camera once; cameraSwitched is never cleared,
                    // so later failures only log.
                    case TXLiveConstants.PLAY_WARNING_READ_WRITE_FAIL:
                        DebugLog.logWarning(TAG, "PLAY_WARNING_READ_WRITE_FAIL");
                        if (!cameraSwitched) {
                            cameraSwitched = true;
                            DebugLog.logWarning(TAG, "Change camera!");
                            switchCamera();
                        }
                        break;
                    default:
                        // Any other player event shows the event's message text on the loading
                        // layer.
                        mPlayingContent.setText(param.getString(TXLiveConstants.EVT_MSG));
                        break;
                }
                DebugLog.logWarning(TAG, event + "------>" + param.getString(TXLiveConstants.EVT_MSG));
            }

            @Override
            public void onNetStatus(Bundle status) {
            }
        });
        // 默认第一个机位
        if (currentCamera.getLive().startsWith("rtmp")) {
            livePlayer.startPlay(currentCamera.getLive(), PLAY_TYPE_LIVE_RTMP_ACC);
        } else {
            livePlayer.startPlay(currentCamera.getLive(), TXLivePlayer.PLAY_TYPE_LIVE_FLV);
        }

        mMoneyInfoLayout.bringToFront();
        mMoneyInfoLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Errors are ignored, so roomArrInfo stays null and userList socket messages are not applied
     * until a fetch succeeds.
     */
    private void loadRoomUsers() {
        ApiRequests.getRoomUsers(roomInfo.getRoomInfo().getId(), new RequestListener() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                roomArrInfo = new Gson().fromJson(data, RoomArrInfo.class);
                refreshRoomUsers();
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    /**
     * Two tabs; an offscreen limit of 2 keeps both fragments alive, and both report reloads to
     * onReload.
     */
    private void setupPager() {
        mAdditionalViewPager.setOffscreenPageLimit(2);
        pagerAdapter = new ToyPagerAdapter(getSupportFragmentManager());
        imageList = new ArrayList<>();
        imageList.addAll(roomInfo.getGoodsInfo().getImages());
        ArrayList<String> videoList = new ArrayList<>();
        videoList.addAll(roomInfo.getGoodsInfo().getVideo());
        imagesFragment = ToyAdditionalImagesFragment.newInstance(imageList, videoList);
        imagesFragment.setReloadListener(this);
        winnerRecordFragment = ToyAdditionalWinnerRecordFragment.newInstance(roomInfo.getRoomInfo().getId());
        winnerRecordFragment.setReloadListener(this);
        pagerAdapter.addFragment(imagesFragment, getResources().getString(R.string.tab_toy_detail_title));
        pagerAdapter.addFragment(winnerRecordFragment, getResources().getString(R.string.tab_winner_record_title));
        mAdditionalViewPager.setAdapter(pagerAdapter);
        mTabs.setupWithViewPager(mAdditionalViewPager);
    }

    @Override
    public void onSocketMessage(int type, String data) {
        DebugLog.logWarning(TAG, "type:" + type + "data:" + data);
        // Type 0 carries a text message and -1 a socket error; other types are ignored.
        switch (type) {
            case 0:
                String action = new JsonParser().parse(data).getAsJsonObject().get("action").getAsString();
                int actionType = -1;
                // userWait opens the queue dialog, userList updates room users, and any other
                // action is treated as a game message.
                switch (action) {
                    case "userWait":
                        // 需要通知拿到QueueInfo
                        actionType = 1;
                        break;
                    case "userList":
                        // 直接去获取数据,但有可能是其它房间用户列表更改,需要增加一个房间号进行判读
                        actionType = 0;
                        break;
                }
                switch (actionType) {
                    case 0:
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            String roomData = jsonObject.optString("data");
                            RoomArrInfo roomUsers = new Gson().fromJson(roomData, RoomArrInfo.class);
                            // A user list is applied only when it names a room matching the one
                            // already loaded, and its room stat then replaces the one in roomInfo.
                            if (roomUsers == null
                                    || TextUtils.isEmpty(roomUsers.getRoomId())
                                    || roomArrInfo == null) return;
                            if (roomUsers.getRoomId().equals(roomArrInfo.getRoomId())) {
                                roomArrInfo = roomUsers;
                                roomInfo.getRoomInfo().setRoomStat(roomArrInfo.getRoomStat());
                                updateButtonState();
                                refreshRoomUsers();
                            }
                        } catch (JSONException e) {
                            DebugLog.logWarning(TAG, e.getMessage());
                        }
                        break;
                    case 1:
                        //弹出新的对话框
                        QueueOkInfo queueOkInfo = new Gson().fromJson(data, QueueOkInfo.class);
                        // The turn has come, so the dialog offers to play and the queued state is
                        // reset to idle.
                        showQueueDialog(queueOkInfo);
                        resetRoomStat();
                        break;
                    default:
                        //游戏操作
                        handleGameMessage(data);
                        break;
                }
                break;
            case -1:
                DebugLog.logError(TAG, "WebSocket exception");
                break;
            default:
                break;
        }
    }

    /**
     * A tab fragment asked to reload; scrolling to the top shows the stream again.
     */
    @Override
    public void onReload() {
        mScrollView.fullScroll(View.FOCUS_UP);
    }

    /**
     * Called by the queue dialog to leave the room altogether.
     */
    @Override
    public void leaveCurrentGame() {
        finish();
    }

    /**
     * Integer.valueOf throws NumberFormatException if the room id is not numeric.
     */
    @Override
    public int getGameId() {
        return Integer.valueOf(roomInfo.getRoomInfo().getId());
    }

    /**
     * Called by the queue dialog when the user declines the turn; the button returns to idle.
     */
    @Override
    public void onCancel() {
        resetRoomStat();
    }

    /**
     * to_play joins when the own index is -1 and cancels in every other case; to_charge opens
     * recharge the same way joinQueue does.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.change_cam:
                switchCamera();
                break;
            case R.id.to_charge:
                Intent intent = new Intent(AppContext.getInstance(), RechargeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("from", 3);
                AppContext.getInstance().startActivity(intent);
                break;
            case R.id.to_play:
                if (roomInfo.getRoomInfo().getRoomStat().getMyQueuingIndex() == -1) {
                    joinQueue();
                } else {
                    cancelSubscribe();
                }
                break;
        }
    }

    /**
     * 以下为 Activity 生命周期管理
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before initData, which sizes and fills them; initControls follows
        // because hasTicket needs contestInfo, and updateButtonState runs last once roomInfo and
        // views exist.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        ButterKnife.bind(this);
        initData(savedInstanceState);
        initControls();
        playBgm();
        initSoundPool();
        updateButtonState();
    }

    @Override
    protected void onDestroy() {
        // Stops the stream and the video view first, then the sound pool and background track.
        livePlayer.stopPlay(true);
        mVideoView.onDestroy();
        soundPool.release();
        if (bgmPlayer != null) {
            bgmPlayer.stop();
            bgmPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The socket listener is removed while paused, so socket messages from that time are not
        // handled here.
        WSManager.getInstance().removeListener(this);
        soundPool.autoPause();
        if (null != bgmPlayer && bgmPlayer.isPlaying()) {
            bgmPlayer.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registers and announces entry on every resume, undoing the listener removal in
        // onPause.
        sendEnterRoom();
        if(matchFrom == MATCH_FROM_PLAY){
            joinQueue();
            matchFrom = MATCH_FROM_NORMAL;
        }
        playBgm();
        soundPool.autoResume();
    }

    /**
     * Called by the queue dialog when the user accepts the turn; joinQueue then sends the game
     * request.
     */
    @Override
    public void play() {
        joinQueue();
    }
}
