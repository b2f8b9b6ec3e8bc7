/*
 * Shows toys in a RecyclerView and turns a tap into navigation. For a toy with exactly one room,
 * it fetches the room list. If the first room's status is not -1, it fetches that room's info and
 * starts PlayActivity; otherwise it falls back to the machine list. Toys with any other room count
 * go straight to the machine list. In tab mode inside MainFragment, that list is shown by the
 * parent fragment; otherwise it opens as MachinesActivity. Each row shows the name, price, machine
 * count, a playing or idle badge and a rounded image.
 */
package com.lanlaro.ct.widget;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.lanlaro.ct.AppContext;
import com.lanlaro.ct.R;
import com.lanlaro.ct.activity.MachinesActivity;
import com.lanlaro.ct.activity.PlayActivity;
import com.lanlaro.ct.api.ApiRequests;
import com.lanlaro.ct.bean.RoomInfo;
import com.lanlaro.ct.bean.RoomListInfo;
import com.lanlaro.ct.bean.ToyInfo;
import com.lanlaro.ct.callback.RequestListener;
import com.lanlaro.ct.fragment.MainFragment;
import com.lanlaro.ct.util.AppUtils;
import com.lanlaro.ct.util.DebugLog;
import com.lanlaro.ct.util.NetworkUtils;
import com.lanlaro.ct.util.ThemeUtils;
import com.lanlaro.ct.widget.playershow.RoundedCornersTransformation;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ToysAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{
	/**
	 * The host fragment. Its parent decides how machines are shown, and it ties Glide loads to its
	 * lifecycle.
	 */
	private Fragment fragment;
	private List<ToyInfo> toys;
	/**
	 * Maps each toy id to the position it was last bound at, filled in onBindViewHolder.
	 */
	private HashMap<String, Integer> positionById;

    public ToysAdapter(Fragment fragment) {
		this.fragment = fragment;
		toys = new ArrayList<>();
		positionById = new HashMap<>();
    }


	private void enterMachine(ToyInfo toy){
		// With a MainFragment parent in tab mode, the machines are shown inside that fragment.
		// Otherwise MachinesActivity is started from the application context, which needs
		// FLAG_ACTIVITY_NEW_TASK because that context is not an Activity.
		if(fragment.getParentFragment() instanceof MainFragment && AppUtils.isTabMode()){
			((MainFragment)(fragment.getParentFragment())).showMachines(toy);
		}else {
			Intent intent = new Intent(AppContext.getInstance(), MachinesActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle bundle = new Bundle();
			// The toy travels as a Parcelable under the key "data".
			bundle.putParcelable("data", toy);
			intent.putExtras(bundle);
			AppContext.getInstance().startActivity(intent);
		}
	}

	/**
	 * Fetches the toy's room list and picks either the direct room path or the machine list. On
	 * error it shows only a toast and navigates nowhere.
	 */
	private void checkRoomAndEnter(final ToyInfo toy){
    	ApiRequests.getToyRoomList(toy.id, new RequestListener() {
			@Override
			public void onSuccess(int code, String message, String data) {
				RoomListInfo roomListInfo = new Gson().fromJson(data, RoomListInfo.class);
				// A null parse result or an empty room list falls back to the machine list.
				if(roomListInfo==null || roomListInfo.getRoomList().size() == 0){
					enterMachine(toy);
				}else {
					// Enter the first room directly unless its status is -1
					RoomListInfo.RoomListBean bean = roomListInfo.getRoomList().get(0);
					if(bean.getRoomStat().getStatus() == -1){
						enterMachine(toy);
					}else {
						enterRoom(bean.getId());
					}
				}
			}

			@Override
			public void onError(int code, String error) {
				// When offline, shows the network-exception message; otherwise shows a generic
				// retry message.
				if(!NetworkUtils.isNetworkAvailable()){
					Toast.makeText(AppContext.getInstance(), R.string.network_exception,Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(AppContext.getInstance(), "获取数据失败,请稍后再试",Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Loads room info and opens PlayActivity with FROM_ROOM_LIST and the parsed room. Empty data only
	 * logs and opens nothing.
	 */
	private void enterRoom(String roomId){
		ApiRequests.getRoomInfo(roomId, new RequestListener() {
			@Override
			public void onSuccess(int code, String message, String data) {
				DebugLog.logError("ToysAdapter", data);
				// Empty data takes the logging branch and no activity is started.
				if(!TextUtils.isEmpty(data)) {
					RoomInfo roomInfo = new Gson().fromJson(data, RoomInfo.class);
					// The preview is passed to ThemeUtils.loadImageAppContext only when both the
					// parsed room and its goods info are present.
					if(roomInfo!=null && roomInfo.getGoodsInfo()!=null) {
						ThemeUtils.loadImageAppContext(roomInfo.getGoodsInfo().getPreview());
					}
					Intent intent = new Intent(AppContext.getInstance(), PlayActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle = new Bundle();
					// Tells PlayActivity it was opened from the room list, with the parsed room
					// under "room_info".
					bundle.putInt(PlayActivity.EXTRA_FROM, PlayActivity.FROM_ROOM_LIST);
					bundle.putParcelable("room_info",roomInfo);
					intent.putExtras(bundle);
					AppContext.getInstance().startActivity(intent);
				}else {
					DebugLog.logError("ToysAdapter","get Room info error");
				}
			}

			@Override
			public void onError(int code, String error) {
				// The toast is posted to the main looper so it is shown on the UI thread whichever
				// thread delivers the error.
				new Handler(AppContext.getInstance().getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if(!NetworkUtils.isNetworkAvailable()){
							Toast.makeText(AppContext.getInstance(), R.string.network_exception,Toast.LENGTH_SHORT).show();
						}else {
							Toast.makeText(AppContext.getInstance(), "获取数据失败,请稍后再试",Toast.LENGTH_SHORT).show();
						}
					}
				});
				DebugLog.logError("ToysAdapter",code + ":" + error);
			}
		});
	}

	@Override
	public int getItemCount() {
		return toys == null ? 0 : toys.size();
	}

	public void  addToys(List<ToyInfo> items){
		// Appends the items and refreshes every row. items must not be null.
		toys.addAll(items);
		notifyDataSetChanged();
	}

	public void clearToys(){
		if(toys != null){
			toys.clear();
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns the live backing list, not a copy.
	 */
	public List<ToyInfo> getToys() {
		return toys;
	}

	@Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		Resources resources = AppContext.getInstance().getResources();
		ToyInfo toy = toys.get(position);
		// Records this toy's position under its id, replacing any earlier entry for the same id.
		positionById.put(toy.id, position);
		ToyViewHolder vh = (ToyViewHolder) holder;
		vh.layout.setTag(position);
		vh.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The position is captured at bind time, so it can be out of range if the list
				// shrank before the row was rebound. Such a tap is ignored.
				if(position>=toys.size()){
					return;
				}
				ToyInfo toy = toys.get(position);
				// Exactly one room tries to enter that room directly. Zero rooms, or two or more,
				// open the machine list.
				if(toy.totalRoomNumber == 1){
					checkRoomAndEnter(toy);
				}else {
					enterMachine(toy);
				}
			}
		});
		vh.name.setText(toy.name);
		vh.price.setText(String.format(resources.getString(R.string.item_price),toy.coin));
		// More than one room uses the plural count string. Zero or one room uses the singular one.
		if(toy.totalRoomNumber > 1) {
			vh.totalCount.setText(String.format(resources.getString(R.string.item_machine_count_more), toy.totalRoomNumber));
		}else {
			vh.totalCount.setText(String.format(resources.getString(R.string.item_machine_count), toy.totalRoomNumber));
		}
		// The playing badge shows only when every room is in use. For example, 3 of 3 shows
		// playing and 2 of 3 shows idle; 0 rooms with 0 in use also shows playing.
		if(toy.totalRoomNumber == toy.inuseRoomNumber) {
			vh.status.setText(resources.getString(R.string.playing));
			vh.status.setBackground(resources.getDrawable(R.drawable.item_status_playing_background_shape));
			// settingIcon is null when the inflated layout has no item_setting view, so it is
			// checked before use in both branches.
			if(vh.settingIcon != null) {
				vh.settingIcon.setBackgroundResource(R.drawable.item_status_circle_gameon);
			}
		}else {
			vh.status.setText(resources.getString(R.string.idle));
			vh.status.setBackground(resources.getDrawable(R.drawable.item_status_idle_background_shape));
			if(vh.settingIcon != null) {
				vh.settingIcon.setBackgroundResource(R.drawable.item_status_circle_playing);
			}
		}
		// Glide is scoped to the fragment, so the load follows the fragment's lifecycle. The image
		// is drawn with rounded corners on all sides and a cross-fade.
		Glide
				.with(fragment)
				.load(toy.image)
				.apply(RequestOptions
				.bitmapTransform(new RoundedCornersTransformation(5, 0, RoundedCornersTransformation.CornerType.ALL)))
				.transition(DrawableTransitionOptions.withCrossFade())
				.into(vh.icon);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ToyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_toy, parent, false));
    }

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
		// The base version calls the two-argument onBindViewHolder, so payloads are ignored.
		super.onBindViewHolder(holder, position, payloads);
	}

	/**
	 * Row taps are handled by the listeners set in onBindViewHolder, not here.
	 */
	@Override
	public void onClick(View view) {

	}

	/**
	 * Holds the views of one toy row. settingIcon may be null, depending on the layout.
	 */
	static class ToyViewHolder extends RecyclerView.ViewHolder {
		ImageView icon;
		TextView name;
		TextView totalCount;
		TextView price;
		TextView status;
		LinearLayout layout;
		ImageView settingIcon;
		public ToyViewHolder(View view) {
			super(view);
			icon = view.findViewById(R.id.item_icon);
			name = view.findViewById(R.id.item_name);
			totalCount = view.findViewById(R.id.total_count);
			price = view.findViewById(R.id.item_price);
			status = view.findViewById(R.id.item_status);
			layout = view.findViewById(R.id.item_layout);
			settingIcon = view.findViewById(R.id.item_setting);
		}
	}
}
