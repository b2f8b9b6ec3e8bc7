// Stand-in for the YouTube Android Player API (not served by a registry here): opens a video in whatever app views YouTube links.
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class YouTubeStandalonePlayer {
    public static Intent createVideoIntent(Activity activity, String developerKey, String videoId, int timeMillis,
                                           boolean autoplay, boolean lightboxMode) {
        // The stub ignores developerKey, autoplay and lightboxMode, unlike the library.
        String url = "https://www.youtube.com/watch?v=" + Uri.encode(videoId) + (timeMillis > 0 ? "&t=" + timeMillis / 1000 + "s" : "");
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }
}
