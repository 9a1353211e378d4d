// Stand-in for the YouTube Android Player API's YouTubeIntents: builds a view intent for a video
// on its YouTube watch page, which the YouTube app or a browser opens.
package com.google.android.youtube.player;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class YouTubeIntents {

	public static Intent createPlayVideoIntentWithOptions(Context context, String videoId, boolean fullscreen, boolean finishOnEnd) {
		Uri uri = Uri.parse("https://www.youtube.com/watch").buildUpon().appendQueryParameter("v", videoId).build();
		return new Intent(Intent.ACTION_VIEW, uri)
				.putExtra("force_fullscreen", fullscreen)
				.putExtra("finish_on_ended", finishOnEnd);
	}
}
