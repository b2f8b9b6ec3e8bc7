// Stand-in for the Facebook Android SDK (not served by a registry here): the signed-in user's profile.
package com.facebook;

import android.net.Uri;

import java.util.Objects;

public class Profile {
    private static Profile current;
    private final String id;
    private final String name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    /** Sets the current profile and tells the tracking ProfileTrackers when it changed. */
    public static void setCurrentProfile(Profile profile) {
        // The profile lives only in this static field, and trackers are called at once on this
        // thread, whereas the SDK also caches it and notifies trackers by a local broadcast.
        Profile old = current;
        current = profile;
        if (!Objects.equals(old, profile)) {
            for (ProfileTracker tracker : ProfileTracker.TRACKERS) {
                tracker.onCurrentProfileChanged(old, profile);
            }
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Uri getProfilePictureUri(int width, int height) {
        return Uri.parse("https://graph.facebook.com/" + id + "/picture").buildUpon()
                .appendQueryParameter("width", String.valueOf(width))
                .appendQueryParameter("height", String.valueOf(height)).build();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Profile && Objects.equals(id, ((Profile) o).id) && Objects.equals(name, ((Profile) o).name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name);
    }
}
