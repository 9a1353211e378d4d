// Stand-in for Google Mobile Ads' VideoOptions: how video ads would play.
package com.google.android.gms.ads;

public class VideoOptions {

	private final boolean startMuted;

	private VideoOptions(boolean startMuted) {
		this.startMuted = startMuted;
	}

	public static class Builder {

		private boolean startMuted = true;

		public Builder setStartMuted(boolean startMuted) {
			this.startMuted = startMuted;
			return this;
		}

		public VideoOptions build() {
			return new VideoOptions(startMuted);
		}
	}
}
