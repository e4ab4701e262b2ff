// Stand-in for OpenTok's SubscriberKit (see Session.java): a remote stream, shown in a plain view.
package com.opentok.android;

import android.content.Context;
import android.view.View;

/**
 * Holds a stream and a listener; getView gives a blank View, where OpenTok's renders the remote
 * video.
 */
public class SubscriberKit {

	public interface SubscriberListener {
		void onConnected(SubscriberKit subscriber);

		void onDisconnected(SubscriberKit subscriber);

		void onError(SubscriberKit subscriber, OpentokError opentokError);
	}

	SubscriberListener listener;
	private final Stream stream;
	private final View view;
	private final BaseVideoRenderer renderer = new BaseVideoRenderer();

	SubscriberKit(Context context, Stream stream) {
		this.stream = stream;
		this.view = new View(context);
	}

	public void setSubscriberListener(SubscriberListener listener) {
		this.listener = listener;
	}

	public Stream getStream() {
		return stream;
	}

	public View getView() {
		return view;
	}

	public BaseVideoRenderer getRenderer() {
		return renderer;
	}
}
