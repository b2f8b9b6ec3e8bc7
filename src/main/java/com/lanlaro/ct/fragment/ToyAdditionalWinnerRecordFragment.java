/*
 * Lists the winners of one room by fetching the room's catch history from the server and feeding
 * the parsed grab list into WinnerRecordAdapter. newInstance stores the room id in the arguments.
 * onViewCreated sets up the list and the pull-down reload detection, then starts the request.
 * After a downward gesture, once scrolling stops at the top, the scroll listener calls the reload
 * listener. Results arrive through RequestListener callbacks and are skipped if the activity is
 * gone or destroyed.
 */
package com.lanlaro.ct.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlaro.ct.R;
import com.lanlaro.ct.api.ApiRequests;
import com.lanlaro.ct.base.BaseActivity;
import com.lanlaro.ct.base.PageTrackFragment;
import com.lanlaro.ct.bean.RoomCatchHistoryBean;
import com.lanlaro.ct.callback.ReloadListener;
import com.lanlaro.ct.callback.RequestListener;
import com.lanlaro.ct.widget.WinnerRecordAdapter;
import com.google.gson.Gson;

public class ToyAdditionalWinnerRecordFragment extends PageTrackFragment {

  private final static String TAG = ToyAdditionalWinnerRecordFragment.class.getSimpleName();
  private final static String ROOM_ID_KEY = "room_id";
  @BindView(R.id.record_recycler_view)
  RecyclerView mRecordRecyclerView;
  private LinearLayoutManager layoutManager;
  private WinnerRecordAdapter adapter;
  private ReloadListener reloadListener;
  private float touchDownY;
  private float touchUpY;
  private boolean isDraggingDown;

  public static ToyAdditionalWinnerRecordFragment newInstance(
      String roomId) {
    ToyAdditionalWinnerRecordFragment fragment = new ToyAdditionalWinnerRecordFragment();
    Bundle bundle = new Bundle(1);
    bundle.putString(ROOM_ID_KEY, roomId);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_additional_info_winner_record, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    String roomId = getArguments().getString(ROOM_ID_KEY);
    // The host activity is cast to BaseActivity, so any other host throws ClassCastException here.
    adapter = new WinnerRecordAdapter((BaseActivity) getActivity());

    layoutManager = new LinearLayoutManager(getContext());
    mRecordRecyclerView.setLayoutManager(layoutManager);

    // Reload when the list is pulled down while already scrolled to the top
    mRecordRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        int position = layoutManager.findFirstVisibleItemPosition();

        // Calls onReload only after a downward gesture ends with the list idle, the first position
        // 0 or none, and no room to scroll up.
        if (isDraggingDown && position <= 0 && newState == RecyclerView.SCROLL_STATE_IDLE &&
            !recyclerView.canScrollVertically(-1) &&
            reloadListener != null) {
          reloadListener.onReload();
        }
      }
    });

    mRecordRecyclerView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
          case MotionEvent.ACTION_DOWN:
            touchDownY = motionEvent.getY();
            break;
          case MotionEvent.ACTION_UP:
            touchUpY = motionEvent.getY();
            break;
        }
        isDraggingDown = touchUpY - touchDownY > 0;
        // false leaves the touch for the RecyclerView to handle.
        return false;
      }
    });

    mRecordRecyclerView.setAdapter(adapter);

    ApiRequests.getRoomCatchHistory(roomId, new RequestListener() {
      @Override
      public void onSuccess(int statusCode, String message, String data) {
        // The reply can arrive after the screen has closed, so results are skipped when the
        // activity is null, destroyed or finishing.
        if (getActivity() == null || (((BaseActivity) getActivity()).isDestroyed()) ||
            ((getActivity()).isFinishing())) {
          return;
        }
        // data is the JSON body; its grab list is appended to the adapter's winners.
        RoomCatchHistoryBean historyBean = new Gson().fromJson(data, RoomCatchHistoryBean.class);
        adapter.addWinners(historyBean.getGrabList());
      }

      @Override
      public void onError(int statusCode, String message) {
        if (getActivity() == null || (((BaseActivity) getActivity()).isDestroyed())) {
          return;
        }
        // The toast uses the application context and shows the server's message as it was
        // received.
        Toast.makeText(getActivity().getApplicationContext(), message, Toast.LENGTH_SHORT)
            .show();
      }
    });

  }

  public void setReloadListener(ReloadListener reloadListener) {
    this.reloadListener = reloadListener;
  }
}
