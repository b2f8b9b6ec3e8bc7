/*
 * Lists the rooms of one contest, shows a status badge on each, and starts room play when an
 * available room is tapped. Rooms come in through appendRooms and are reset by clearRooms. The
 * contest is set in the constructor or by setContest, and is read each time a room info request is
 * made. Tapping a room with status 0 or 1 requests its details from the server. A successful reply
 * opens the play screen with both the room and the contest. Any other status shows a "stopped"
 * toast instead.
 */
package com.lanlaro.ct.widget.contest;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.lanlaro.ct.AppContext;
import com.lanlaro.ct.R;
import com.lanlaro.ct.activity.contest.MatchPlayActivity;
import com.lanlaro.ct.api.ApiRequests;
import com.lanlaro.ct.bean.RoomInfo;
import com.lanlaro.ct.bean.RoomListInfo;
import com.lanlaro.ct.bean.contest.MatchesData;
import com.lanlaro.ct.callback.RequestListener;
import com.lanlaro.ct.util.DebugLog;
import com.lanlaro.ct.util.NetworkUtils;
import com.lanlaro.ct.widget.playershow.RoundedCornersTransformation;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class RoomListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String LOG_TAG = "RoomListAdapter";
    public static final int NO_POSITION = -1;
    private static final int VIEW_TYPE_DEFAULT = 0;
    private static final int VIEW_TYPE_ALT = 1;
    private List<RoomListInfo.RoomListBean> rooms = new ArrayList<>();
    /**
     * Supplies the id for room info requests and is passed on to the play screen. It is read when
     * a tap happens, so a later setContest affects taps on rows that are already bound.
     */
    private MatchesData.ContestListBean contest;

    public RoomListAdapter(MatchesData.ContestListBean contest) {
        this.contest = contest;
    }

    /**
     * Opens the play screen only on a non-empty reply, handing it the parsed RoomInfo, the contest
     * and MATCH_FROM_NORMAL. An empty reply is only logged, with no toast. On error the toast tells a
     * missing network apart from other failures.
     */
    private void requestRoomInfo(String roomId) {
        // The request is keyed by the current contest id plus the tapped room's id. The reply
        // arrives through the callback, not as a return value.
        ApiRequests.getContestRoomInfo(contest.getId(), roomId, new RequestListener() {
            @Override
            public void onSuccess(int rspCode, String rspDesc, String data) {
                if (!TextUtils.isEmpty(data)) {
                    Gson gson = new Gson();
                    // The reply's data string is parsed as JSON into RoomInfo. Malformed JSON
                    // makes Gson throw inside this callback.
                    RoomInfo roomInfo = gson.fromJson(data, RoomInfo.class);
                    Intent intent = new Intent(AppContext.getInstance(), MatchPlayActivity.class);
                    // The play screen is started from the application context, so a new task flag
                    // is required.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    bundle.putInt(MatchPlayActivity.EXTRA_MATCH_FROM, MatchPlayActivity.MATCH_FROM_NORMAL);
                    bundle.putParcelable("match_room_info", roomInfo);
                    bundle.putParcelable("room_match_info", contest);
                    intent.putExtras(bundle);
                    AppContext.getInstance().startActivity(intent);
                } else {
                    DebugLog.logError(LOG_TAG, "get Room info error");
                }
            }

            @Override
            public void onError(int statusCode, String msg) {
                if (!NetworkUtils.isNetworkAvailable()) {
                    Toast.makeText(AppContext.getInstance(), R.string.network_exception, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AppContext.getInstance(), "获取数据失败,请稍后再试", Toast.LENGTH_SHORT).show();
                }
                DebugLog.logError(LOG_TAG, statusCode + ":" + msg);

            }
        });
    }


    /**
     * Appends after the current last item and reports just that range. For example, 4 existing
     * plus 6 incoming gives an insert at 4 with a count of 6.
     */
    public void appendRooms(List<RoomListInfo.RoomListBean> roomsIncome) {
        int positionStart = rooms.size();
        rooms.addAll(roomsIncome);
        notifyItemRangeInserted(positionStart, roomsIncome.size());
    }

    @Override
    public int getItemCount() {
        return rooms == null ? 0 : rooms.size();
    }


    /**
     * Replaces the list with a new empty one and redraws every row.
     */
    public void clearRooms() {
        if (rooms != null) {
            rooms = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    public void setContest(MatchesData.ContestListBean contest) {
        this.contest = contest;
    }

    /**
     * Returns the live backing list, not a copy. Changing it directly does not notify the
     * RecyclerView.
     */
    public List<RoomListInfo.RoomListBean> getRooms() {
        return rooms;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Resources res = AppContext.getInstance().getResources();
        // The room is captured as final so the click listener requests the room bound here,
        // without reading the tag.
        final RoomListInfo.RoomListBean room = rooms.get(position);
        MachineViewHolder machineViewHolder = (MachineViewHolder) holder;
        machineViewHolder.itemLayout.setTag(position);
        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestRoomInfo(room.getId());
            }


        };
        // Images are loaded with rounded corners on all four corners and a cross-fade. Glide ties
        // the request to the row view's context.
        RequestOptions options =
                RequestOptions.bitmapTransform(new RoundedCornersTransformation(5, 0, RoundedCornersTransformation.CornerType.ALL));
        Glide.with(machineViewHolder.itemLayout.getContext())
                .load(room.getPic())
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(machineViewHolder.icon);
        // Machine numbers are 1-based and come from the row position, not the room id. Position 0
        // is shown as number 1 through the machine_number format.
        machineViewHolder.idText.setText(String.format(res.getString(R.string.machine_number), position + 1));
        // The play button is hidden before the status check, so each bind starts from the same
        // state. Only the stopped branch changes it, to INVISIBLE.
        machineViewHolder.playButton.setVisibility(View.GONE);
        // Status 0 is idle and status 1 is playing. Both let a tap request room info; every other
        // value is treated as stopped.
        if (room.getRoomStat().getStatus() == 0) {
            machineViewHolder.statusText.setText(res.getString(R.string.idle));
            machineViewHolder.statusText.setBackground(res.getDrawable(R.drawable.item_status_idle_background_shape));

            machineViewHolder.itemLayout.setOnClickListener(onClickListener);

        } else if (room.getRoomStat().getStatus() == 1) {
            machineViewHolder.statusText.setText(res.getString(R.string.playing));
            machineViewHolder.statusText.setBackground(res.getDrawable(R.drawable.item_status_playing_background_shape));

            machineViewHolder.itemLayout.setOnClickListener(onClickListener);
        } else {
            machineViewHolder.statusText.setText(res.getString(R.string.stop));
            machineViewHolder.statusText.setBackground(res.getDrawable(R.drawable.item_status_stop_background_shape));
            machineViewHolder.playButton.setVisibility(View.INVISIBLE);
            // Stopped rooms put their listener on the whole itemView rather than on itemLayout,
            // and only show a toast.
            machineViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(AppContext.getInstance().getApplicationContext(),
                            R.string.stop, Toast.LENGTH_SHORT).show();

                }
            });
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without attaching it to the parent, because the RecyclerView handles
        // attachment.
        return new MachineViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_machine, parent, false));
    }

    /**
     * Views are looked up once by id when the holder is created and reused on every bind.
     */
    static class MachineViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView idText;
        Button playButton;
        TextView statusText;
        LinearLayout itemLayout;

        public MachineViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_icon);
            idText = itemView.findViewById(R.id.item_id);
            playButton = itemView.findViewById(R.id.play);
            statusText = itemView.findViewById(R.id.item_status);
            itemLayout = itemView.findViewById(R.id.item_layout);
        }
    }
}
