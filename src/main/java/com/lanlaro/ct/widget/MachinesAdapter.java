/*
 * Binds the room list of one toy to tiles and opens a room when an open tile is tapped. setItems
 * and clearItems replace the adapter's own list and refresh all rows. onBindViewHolder sets each
 * tile's picture, number, status badge and click behaviour from the room's status, and enterRoom
 * fetches the room's full details before starting PlayActivity from the application context. A
 * failed fetch shows a toast that tells a network outage apart from a bad response.
 */
package com.lanlaro.ct.widget;

import android.app.Activity;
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.lanlaro.ct.AppContext;
import com.lanlaro.ct.R;
import com.lanlaro.ct.activity.PlayActivity;
import com.lanlaro.ct.api.ApiRequests;
import com.lanlaro.ct.bean.RoomInfo;
import com.lanlaro.ct.bean.RoomListInfo;
import com.lanlaro.ct.bean.ToyInfo;
import com.lanlaro.ct.callback.RequestListener;
import com.lanlaro.ct.util.DebugLog;
import com.lanlaro.ct.util.NetworkUtils;
import com.lanlaro.ct.util.ThemeUtils;
import com.lanlaro.ct.widget.playershow.RoundedCornersTransformation;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The rooms of one toy (item_machine tiles). Status 0 (idle) and 1 (playing) open the room; any
 * other status is a stopped room. A room without a picture shows the toy's image.
 */
public class MachinesAdapter extends RecyclerView.Adapter<MachinesAdapter.MachineViewHolder> {
    private static final String TAG = "MachinesAdapter";
    private ToyInfo toyInfo;
    /**
     * Supplies the resources and the Glide request scope for binding.
     */
    private Activity activity;
    /**
     * Owned by the adapter and filled in place; it is never the caller's list.
     */
    private List<RoomListInfo.RoomListBean> rooms = new ArrayList<>();

    public MachinesAdapter(ToyInfo toyInfo, Activity activity) {
        this.toyInfo = toyInfo;
        this.activity = activity;
    }

    public void clearItems() {
        rooms.clear();
        // Refreshes every row, since no per-item change is tracked.
        notifyDataSetChanged();
    }

    /**
     * The rooms are copied, so the caller may clear its list for the next load.
     */
    public void setItems(List<RoomListInfo.RoomListBean> items) {
        rooms.clear();
        rooms.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Opens PlayActivity with FROM_ROOM_LIST and the room, as ToysAdapter does.
     */
    private void enterRoom(String roomId) {
        ApiRequests.getRoomInfo(roomId, new RequestListener() {
            @Override
            public void onSuccess(int code, String message, String data) {
                // An empty body only logs an error, so the tap opens nothing.
                if (TextUtils.isEmpty(data)) {
                    DebugLog.logError(TAG, "get Room info error");
                    return;
                }
                RoomInfo roomInfo = new Gson().fromJson(data, RoomInfo.class);
                // The preview goes to ThemeUtils only when the room and its goods info are
                // present; the room opens either way.
                if (roomInfo != null && roomInfo.getGoodsInfo() != null) {
                    ThemeUtils.loadImageAppContext(roomInfo.getGoodsInfo().getPreview());
                }
                Intent intent = new Intent(AppContext.getInstance(), PlayActivity.class);
                // Started from the application context rather than the activity, which Android
                // allows only with NEW_TASK. This also works if the activity is gone by the time
                // the reply arrives.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putInt(PlayActivity.EXTRA_FROM, PlayActivity.FROM_ROOM_LIST);
                // The room is stored under the literal key "room_info", and EXTRA_FROM marks the
                // room-list entry.
                bundle.putParcelable("room_info", roomInfo);
                intent.putExtras(bundle);
                AppContext.getInstance().startActivity(intent);
            }

            @Override
            public void onError(int code, String error) {
                // With a network connected the failure reads as bad data; without one, as a
                // network error.
                Toast.makeText(AppContext.getInstance(), NetworkUtils.isNetworkAvailable() ? R.string.data_exception
                        : R.string.network_exception, Toast.LENGTH_SHORT).show();
                DebugLog.logError(TAG, code + ":" + error);
            }
        });
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    @NonNull
    @Override
    public MachineViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MachineViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_machine, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MachineViewHolder holder, int position) {
        Resources res = activity.getResources();
        final RoomListInfo.RoomListBean room = rooms.get(position);
        // Uses the toy's image when the room's picture is null or empty, and cross-fades it in.
        Glide.with(activity)
                .load(TextUtils.isEmpty(room.getPic()) ? toyInfo.image : room.getPic())
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(5, 0, RoundedCornersTransformation.CornerType.ALL)))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.icon);
        // Numbered by list position starting at 1, not by room id: the third row shows
        // machine_number formatted with 3.
        holder.idText.setText(String.format(res.getString(R.string.machine_number), position + 1));
        int status = room.getRoomStat().getStatus();
        // Each branch sets the text, the badge background, the button visibility and the tile's
        // listener, so a recycled holder keeps nothing of its earlier room.
        if (status == 0 || status == 1) {
            holder.statusText.setText(status == 0 ? R.string.idle : R.string.playing);
            holder.statusText.setBackgroundResource(status == 0 ? R.drawable.item_status_idle_background_shape
                    : R.drawable.item_status_playing_background_shape);
            holder.playButton.setVisibility(View.VISIBLE);
            // One listener serves both the tile and the play button and holds this row's room.
            View.OnClickListener enter = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    enterRoom(room.getId());
                }
            };
            holder.itemLayout.setOnClickListener(enter);
            holder.playButton.setOnClickListener(enter);
        } else {
            holder.statusText.setText(R.string.stop);
            holder.statusText.setBackgroundResource(R.drawable.item_status_stop_background_shape);
            // INVISIBLE rather than GONE keeps a stopped tile the same size as an open one.
            holder.playButton.setVisibility(View.INVISIBLE);
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A stopped tile only shows a toast.
                    Toast.makeText(AppContext.getInstance(), R.string.stop, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Looks up the tile's views once, when the holder is created, so binding does no view lookups.
     */
    static class MachineViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView idText;
        Button playButton;
        TextView statusText;
        LinearLayout itemLayout;

        MachineViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_icon);
            idText = itemView.findViewById(R.id.item_id);
            playButton = itemView.findViewById(R.id.play);
            statusText = itemView.findViewById(R.id.item_status);
            itemLayout = itemView.findViewById(R.id.item_layout);
        }
    }
}
