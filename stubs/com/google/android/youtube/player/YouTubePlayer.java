// Stand-in for the YouTube Android Player API's YouTubePlayer: an embedded player. No player is
// embedded in this build; videos open through YouTubeIntents.
package com.google.android.youtube.player;

public interface YouTubePlayer {

	boolean isPlaying();

	void play();
}
