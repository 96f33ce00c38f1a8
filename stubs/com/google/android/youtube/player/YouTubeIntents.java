/*
 * Stand-in for YouTubeIntents of the YouTube Android Player API, which no registry here serves;
 * the video app itself is a host program and is not rebuilt. It builds a plain view intent for the
 * video, with the two options as extras.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class YouTubeIntents {

    public static Intent createPlayVideoIntentWithOptions(Context context, String videoId, boolean forceFullscreen,
                                                          boolean finishOnEnd) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoId))
                .putExtra("force_fullscreen", forceFullscreen)
                .putExtra("finish_on_end", finishOnEnd);
    }
}
