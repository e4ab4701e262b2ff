// Stand-in for OpenTok's Publisher (see Session.java): a PublisherKit on the device's camera.
package com.opentok.android;

import android.content.Context;

public class Publisher extends PublisherKit {

	public static class Builder {
		private final Context context;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Ignored here, unlike OpenTok, which then publishes no video.
		 */
		public Builder videoTrack(boolean videoTrack) {
			return this;
		}

		public Publisher build() {
			return new Publisher(context);
		}
	}

	private Publisher(Context context) {
		super(context);
	}

	/** A camera is a device: there is no other camera to switch to here. */
	public void cycleCamera() {
	}
}
