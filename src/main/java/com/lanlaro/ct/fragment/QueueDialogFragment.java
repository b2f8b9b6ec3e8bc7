/*
 * A count-down dialog that lets the user either give up a queued place or enter the room the queue
 * entry points to. newInstance stores the QueueOkInfo in the arguments. onViewCreated reads it
 * back and sets the count-down time, onResume starts the count-down, and its end dismisses the
 * dialog. Entering a room fetches room data (and, for a contest, contest data) with ApiRequests
 * and parses it with Gson. It then either lets the host game screen continue through GameCallback
 * or starts a new play screen from the application context, which outlives the dialog that closes
 * right after sending the request.
 */
package com.lanlaro.ct.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlaro.ct.AppContext;
import com.lanlaro.ct.R;
import com.lanlaro.ct.activity.PlayActivity;
import com.lanlaro.ct.activity.contest.MatchPlayActivity;
import com.lanlaro.ct.api.ApiRequests;
import com.lanlaro.ct.bean.QueueOkInfo;
import com.lanlaro.ct.bean.RoomInfo;
import com.lanlaro.ct.bean.contest.MatchesData;
import com.lanlaro.ct.callback.RequestListener;
import com.lanlaro.ct.util.DebugLog;
import com.lanlaro.ct.util.NetworkUtils;
import com.lanlaro.ct.widget.CountDownView;
import com.google.gson.Gson;

public class QueueDialogFragment extends DialogFragment implements CountDownView.CountDownListener, View.OnClickListener {
    private static final String TAG = QueueDialogFragment.class.getSimpleName();


    @BindView(R.id.count_down)
    CountDownView mCountDownView;
    @BindView(R.id.cancel)
    Button mCancel;
    @BindView(R.id.to_play)
    Button mToPlayGame;

    /**
     * Read from the arguments in onViewCreated and used by both buttons.
     */
    private QueueOkInfo queueInfo;

    /**
     * Optional host game screen; when it is null, entering always starts a new activity.
     */
    private QueueDialogFragment.GameCallback callback;

    /**
     * 进入比赛房间
     *
     * @param contestId
     * @param roomId
     */

    private void enterContestRoom(final String contestId, final String roomId) {
        // Needs both the room info and the contest info before launching. Empty room data is only
        // logged, and a failed contest request shows a toast.
        ApiRequests.getContestRoomInfo(contestId, roomId, new RequestListener() {
            @Override
            public void onSuccess(int requestId, String message, String data) {
                if (!TextUtils.isEmpty(data)) {
                    final RoomInfo roomInfo = new Gson().fromJson(data, RoomInfo.class);
                    // Contest info is requested only after the room data has parsed, and the final
                    // roomInfo is carried into the inner callback.
                    ApiRequests.getContestInfo(contestId, new RequestListener() {

                        @Override
                        public void onSuccess(int requestId, String message, String data) {
                            MatchesData.ContestListBean contestInfo = new Gson().fromJson(data, MatchesData.ContestListBean.class);

                            // The host is reused only when it is a MatchPlayActivity already on
                            // this room. With roomId "25" and getGameId() 25 it calls play and
                            // returns; any other id makes it leave its current game before a new
                            // screen is started.
                            if (callback != null && callback instanceof MatchPlayActivity) {
                                if (callback.getGameId() == Integer.valueOf(roomId)) {
                                    callback.play();
                                    return;
                                } else {
                                    callback.leaveCurrentGame();
                                }
                            }
                            // Starting an activity from the application context requires
                            // FLAG_ACTIVITY_NEW_TASK, and this still works after the dialog is
                            // gone.
                            Intent intent = new Intent(AppContext.getInstance(), MatchPlayActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Bundle bundle = new Bundle();
                            bundle.putInt("match_from", MatchPlayActivity.MATCH_FROM_PLAY);
                            bundle.putParcelable("match_room_info", roomInfo);
                            bundle.putParcelable("room_match_info", contestInfo);
                            intent.putExtras(bundle);
                            AppContext.getInstance().startActivity(intent);
                        }

                        @Override
                        public void onError(int requestId, String reason) {
                            // The toast tells a missing connection apart from a bad response.
                            Toast.makeText(AppContext.getInstance(), NetworkUtils.isNetworkAvailable()
                                    ? R.string.data_exception : R.string.network_exception, Toast.LENGTH_SHORT).show();
                        }
                    });

                } else {
                    DebugLog.logError(TAG, "get Room info error");
                }
            }

            @Override
            public void onError(int requestId,String reason) {
                if (!NetworkUtils.isNetworkAvailable()) {
                    Toast.makeText(AppContext.getInstance(), R.string.network_exception, Toast.LENGTH_SHORT).show();
                } else {
                    // With a network present, a fixed retry message is shown instead.
                    Toast.makeText(AppContext.getInstance(), "获取数据失败,请稍后再试", Toast.LENGTH_SHORT).show();
                }
                DebugLog.logError(TAG, requestId + ":" + reason);
            }
        });

    }


    /**
     * Same flow as the contest case for an ordinary room, with PlayActivity as the host check and
     * FROM_TURN_NOTICE as the origin. A failed request is only logged, without a toast.
     */
    private void enterRoom(final String id) {
        ApiRequests.getRoomInfo(id, new RequestListener() {
            @Override
            public void onSuccess(int requestId,String message, String data) {
                // Logs the raw response at error level.
                DebugLog.logError(TAG, data);
                if (!TextUtils.isEmpty(data)) {
                    RoomInfo roomInfo = new Gson().fromJson(data, RoomInfo.class);

                    if (callback != null && callback instanceof PlayActivity) {
                        if (callback.getGameId() == Integer.valueOf(id)) {
                            callback.play();
                            return;
                        } else {
                            callback.leaveCurrentGame();
                        }
                    }
                    Intent intent = new Intent(AppContext.getInstance(), PlayActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    bundle.putInt(PlayActivity.EXTRA_FROM, PlayActivity.FROM_TURN_NOTICE);
                    bundle.putParcelable("room_info", roomInfo);
                    intent.putExtras(bundle);
                    AppContext.getInstance().startActivity(intent);
                } else {
                    DebugLog.logError(TAG, "get Room info error");
                }

            }

            @Override
            public void onError(int requestId,String reason) {
                DebugLog.logError(TAG, requestId + ":" + reason);
            }
        });
    }

    public static QueueDialogFragment newInstance(QueueOkInfo info) {
        Bundle args = new Bundle();
        args.putParcelable("QueueOkInfo", info);
        QueueDialogFragment fragment = new QueueDialogFragment();
        // Not cancelable, so only the count-down end or one of the two buttons closes the dialog.
        fragment.setCancelable(false);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCountDownFinish() {
        // The count-down can end after the activity has saved its state, where a plain dismiss
        // would throw.
        dismissAllowingStateLoss();
    }


    /**
     * Only clicks after this call see the host.
     */
    public void setGameCallback(QueueDialogFragment.GameCallback cb) {
        this.callback = cb;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                // The cancel request is fire-and-forget and both its results are ignored. The host
                // is told and the dialog closed without waiting for the server.
                ApiRequests.cancelQueue(queueInfo.getData().getRoomId(), new RequestListener() {
                    @Override
                    public void onSuccess(int requestId, String message, String data) {

                    }

                    @Override
                    public void onError(int requestId, String reason) {

                    }
                });
                if (callback != null) {
                    callback.onCancel();
                }
                dismissAllowingStateLoss();
                break;
            case R.id.to_play:
                // A contest id of "0" marks an ordinary room; any other value goes through the
                // contest flow with both ids.
                if (!queueInfo.getData().getContestId().equals("0")) {
                    enterContestRoom(queueInfo.getData().getContestId(), queueInfo.getData().getRoomId());
                } else {
                    enterRoom(queueInfo.getData().getRoomId());
                }
                // Closes at once, while the room requests keep running and finish on their own.
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_queue, container);
        ButterKnife.bind(this, view);
        // Replaces the dialog window's default background with a transparent one, so only the
        // inflated layout is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Started on every resume, after onViewCreated has set its duration and listener.
        mCountDownView.startCountDown();

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reads the info stored by newInstance under the same key.
        queueInfo = getArguments().getParcelable("QueueOkInfo");
        if (queueInfo == null) {
            dismissAllowingStateLoss();
        }
        // The wait value from the queue data sets the count-down length, and this fragment hears
        // its end through onCountDownFinish.
        mCountDownView.setCountdownTime(queueInfo.getData().getWaitUser());
        mCountDownView.setCountDownListener(this);
        mCancel.setOnClickListener(this);
        mToPlayGame.setOnClickListener(this);
    }

    /**
     * Implemented by the game screen that hosts the dialog. getGameId is compared with the queued
     * room id: play runs when they match, and leaveCurrentGame runs before switching to another
     * room. onCancel follows the cancel button.
     */
    public interface GameCallback {
        void leaveCurrentGame();

        int getGameId();

        void onCancel();

        void play();
    }
}
