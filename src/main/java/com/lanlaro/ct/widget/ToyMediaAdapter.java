/*
 * Feeds a RecyclerView of item media. When at least one video source yields a usable id, position
 * 0 hosts an embedded YouTube player fragment and the images follow; otherwise only images are
 * shown. The constructor filters the sources into videoIds and creates the player fragment.
 * Binding the video row places that fragment into the row's container through the host fragment's
 * child fragment manager. playerReady is set once the player initialises fresh, and it gates the
 * resume and pause calls made as the video row attaches to and detaches from the window. Playback
 * events pause or resume the background music of a PlayActivity host.
 */
package com.lanlaro.ct.widget;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lanlaro.ct.R;
import com.lanlaro.ct.activity.PlayActivity;
import com.lanlaro.ct.base.BaseActivity;
import com.lanlaro.ct.util.AppUtils;
import com.lanlaro.ct.util.DebugLog;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.google.android.youtube.player.YouTubeStandalonePlayer;

import java.util.ArrayList;
import java.util.List;

public class ToyMediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static int TYPE_VIDEO = 1;
    private static int TYPE_IMAGE = 2;
    public BaseActivity activity;
    private Fragment fragment;
    private List<String> images;
    private List<String> videoIds;
    /**
     * Null when no video id was found; otherwise the same instance is re-inserted on every bind of
     * the video row.
     */
    private YouTubePlayerSupportFragment youtubeFragment;
    /**
     * Stays false if initialisation fails or only reports a restored player.
     */
    private boolean playerReady;

    /**
     * Sources whose AppUtils.getVideoId result is empty are dropped. The player is created
     * only when at least one id remains; otherwise youtubeFragment stays null.
     */
    public ToyMediaAdapter(Fragment fragment, ArrayList<String> images, List<String> videoSrcList) {
        // A host activity that is not a BaseActivity makes the constructor throw
        // ClassCastException.
        this.activity = (BaseActivity) fragment.getActivity();
        this.fragment = fragment;
        this.images = images;
        videoIds = new ArrayList<>();
        for (String src : videoSrcList) {
            String param = AppUtils.getVideoId(src);
            if (!TextUtils.isEmpty(param)) {
                videoIds.add(param);
            }
        }
        if (videoIds.size() > 0) {
            initYouTubePlayer();
        }
    }

    private void initYouTubePlayer() {
        youtubeFragment = new YouTubePlayerSupportFragment();
        youtubeFragment.initialize("YOUR_YOUTUBE_API_KEY", new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
                // The id list, the listener and playerReady are set only on a fresh start.
                if (!wasRestored) {
                    playerReady = true;
                    // cueVideos loads the ids as a playlist without starting playback.
                    youTubePlayer.cueVideos(videoIds);
                    // Background music resumes when the video pauses or stops, and pauses while it
                    // plays; hosts other than PlayActivity are left alone.
                    youTubePlayer.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {
                        @Override
                        public void onBuffering(boolean b) {

                        }

                        @Override
                        public void onPaused() {
                            if (activity instanceof PlayActivity) {
                                ((PlayActivity) activity).resumeBgMusic();
                            }
                        }

                        @Override
                        public void onPlaying() {
                            if (activity instanceof PlayActivity) {
                                ((PlayActivity) activity).pauseBgMusic();
                            }
                        }

                        @Override
                        public void onStopped() {
                            if (activity instanceof PlayActivity) {
                                ((PlayActivity) activity).resumeBgMusic();
                            }
                        }

                        @Override
                        public void onSeekTo(int i) {

                        }
                    });
                }
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
                // Failure is only logged; the video row still binds the uninitialised fragment.
                DebugLog.logWarning("lz", "youtube errorReason=" + youTubeInitializationResult.toString());
            }
        });
    }

    /**
     * Launches the standalone YouTube player for one id with request code 3 when some app can
     * handle the intent. Otherwise it shows the service-missing dialog with request code 4. A null
     * intent does nothing.
     */
    private void playVideo(String videoId) {
        Intent intent = YouTubeStandalonePlayer.createVideoIntent(activity, "YOUR_YOUTUBE_API_KEY", videoId, 0, true, false);

        if (intent == null) {
            return;
        }
        if (AppUtils.canResolveIntent(intent)) {
            activity.startActivityForResult(intent, 3);
        } else {
            YouTubeInitializationResult.SERVICE_MISSING.getErrorDialog(activity, 4).show();
        }
    }

    @Override
    public int getItemCount() {
        // With null images the count is 0 even if videos exist.
        if (images == null) {
            return 0;
        }
        // Example: 3 images and one video id give 4 rows, with the video at 0 and the images at 1
        // to 3.
        return (videoIds == null || videoIds.size() == 0) ? images.size() : (images.size() + 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && videoIds != null && videoIds.size() > 0) {
            return TYPE_VIDEO;
        }
        return TYPE_IMAGE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_IMAGE) {
            int imageIndex = position;
            if (videoIds != null && videoIds.size() > 0) {
                // The video row occupies the first position.
                imageIndex = position - 1;
            }
            ImageViewHolder imageHolder = (ImageViewHolder) holder;
            Glide.with(imageHolder.image.getContext())
                    .load(images.get(imageIndex))
                    .into(imageHolder.image);
        } else if (type == TYPE_VIDEO) {
            DebugLog.logWarning("lz", "onBindViewHolder");
            // Commit is asynchronous, so the player appears in the row only after the transaction
            // runs.
            fragment.getChildFragmentManager().beginTransaction()
                    .replace(R.id.youtube_fragment, youtubeFragment)
                    .commit();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_VIDEO) {
            return new VideoViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_toy_additional_video, parent, false));
        }
        return new ImageViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_toy_additional_image, parent, false));
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // getAdapterPosition can be NO_POSITION (-1); getItemViewType then returns TYPE_IMAGE, so
        // nothing is resumed.
        int position = holder.getAdapterPosition();
        if (getItemViewType(position) == TYPE_VIDEO) {
            // The null check covers adapters built with no video ids, and playerReady skips
            // resuming a player that never initialised.
            if (youtubeFragment != null && playerReady) {
                youtubeFragment.onResume();
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        int position = holder.getAdapterPosition();
        if (getItemViewType(position) == TYPE_VIDEO) {
            if (youtubeFragment != null && playerReady) {
                // Pausing mirrors the resume above, under the same conditions.
                youtubeFragment.onPause();
            }
        }
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        FrameLayout youtubeContainer;

        public VideoViewHolder(View parent) {
            super(parent);
            youtubeContainer = parent.findViewById(R.id.youtube_fragment);
        }
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public ImageViewHolder(View parent) {
            super(parent);
            image = parent.findViewById(R.id.icon);
        }
    }
}
