/*
 * Shows a toy's images and videos in one vertical list, and asks a listener to reload when the
 * user pulls down at the top. newInstance stores both URL lists in the arguments, and
 * onViewCreated reads them, sets up the list and hands both to ToyMediaAdapter. A touch listener
 * records the heights of the last press and release. Once scrolling stops, a scroll listener uses
 * that direction to decide whether to reload.
 */
package com.lanlaro.ct.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlaro.ct.R;
import com.lanlaro.ct.base.PageTrackFragment;
import com.lanlaro.ct.callback.ReloadListener;
import com.lanlaro.ct.widget.ToyMediaAdapter;
import com.google.android.youtube.player.YouTubePlayer;

import java.util.ArrayList;

public class ToyAdditionalImagesFragment extends PageTrackFragment {

  private final static String IMAGES_KEY = "images";
  private final static String VIDEOS_KEY = "videos";
  public String videoKey;
  @BindView(R.id.image_recycler_view)
  RecyclerView mImageRecyclerView;
  private ReloadListener reloadListener;
  private LinearLayoutManager layoutManager;
  private YouTubePlayer youTubePlayer;

  /**
   * Y positions of the last ACTION_DOWN and ACTION_UP, shared by the touch and scroll listeners.
   */
  private float touchDownY;
  private float touchUpY;
  /**
   * True when the recorded release Y is greater than the press Y, meaning the finger moved down
   * the screen.
   */
  private boolean isDraggingDown;

  public static ToyAdditionalImagesFragment newInstance(ArrayList<String> images,
      ArrayList<String> videos) {
    ToyAdditionalImagesFragment fragment = new ToyAdditionalImagesFragment();
    Bundle bundle = new Bundle(1);
    bundle.putStringArrayList(IMAGES_KEY, images);
    bundle.putStringArrayList(VIDEOS_KEY, videos);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_additional_info_images, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

    ArrayList<String> imageUrls = getArguments().getStringArrayList(IMAGES_KEY);
    ArrayList<String> videoUrls = getArguments().getStringArrayList(VIDEOS_KEY);

    layoutManager = new LinearLayoutManager(getContext());
    mImageRecyclerView.setLayoutManager(layoutManager);

    // Reload when the list is pulled down while already scrolled to the top
    mImageRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        int position = layoutManager.findFirstVisibleItemPosition();

        // All of these must hold: the last gesture went down, the first visible position is 0 or
        // none (-1), the list is at rest, and it cannot scroll further up. For example, pressing
        // at y=200 and releasing at y=500 while at the top calls onReload.
        if (isDraggingDown && position <= 0 && newState == RecyclerView.SCROLL_STATE_IDLE &&
            !recyclerView.canScrollVertically(-1) &&
            reloadListener != null) {
          reloadListener.onReload();
        }
      }
    });

    mImageRecyclerView.setOnTouchListener(new View.OnTouchListener() {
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
        // Returning false lets the RecyclerView still handle the touch and scroll.
        return false;
      }
    });
    mImageRecyclerView.setAdapter(new ToyMediaAdapter(this, imageUrls, videoUrls));
  }

  /**
   * Without a listener, the pull-down gesture does nothing.
   */
  public void setReloadListener(ReloadListener reloadListener) {
    this.reloadListener = reloadListener;
  }
}
