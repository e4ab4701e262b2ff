// Stand-in for OpenTok's PublisherKit (see Session.java): the local stream, shown in a plain view.
package com.opentok.android;

import android.content.Context;
import android.view.View;

/**
 * Keeps a listener and a fixed stream, view, renderer and capturer; setPublishAudio and
 * setPublishVideo ignore their argument, unlike OpenTok's, which stop or resume sending.
 */
public class PublisherKit {

	public interface PublisherListener {
		void onStreamCreated(PublisherKit publisher, Stream stream);

		void onStreamDestroyed(PublisherKit publisher, Stream stream);

		void onError(PublisherKit publisher, OpentokError opentokError);
	}

	final Stream stream = new Stream("publisher-stream");
	PublisherListener listener;
	private final View view;
	private final BaseVideoRenderer renderer = new BaseVideoRenderer();
	private final BaseVideoCapturer capturer = new BaseVideoCapturer();

	PublisherKit(Context context) {
		this.view = new View(context);
	}

	public void setPublisherListener(PublisherListener listener) {
		this.listener = listener;
	}

	public View getView() {
		return view;
	}

	public BaseVideoRenderer getRenderer() {
		return renderer;
	}

	public BaseVideoCapturer getCapturer() {
		return capturer;
	}

	public void setPublishAudio(boolean publishAudio) {
	}

	public void setPublishVideo(boolean publishVideo) {
	}
}
