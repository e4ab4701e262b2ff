// Stand-in for the OpenTok Android SDK (com.opentok.android), used by telecare/calls.
// The served SDK needs a native part that is not served, and the video-call service can't be had
// here. This session "connects" locally and answers through the same listener calls the real one
// makes, on the main thread: connect -> onConnected, then a remote stream -> onStreamReceived;
// publish -> onStreamCreated / unpublish -> onStreamDestroyed on the publisher's listener;
// subscribe -> onConnected on the subscriber's listener; sendSignal -> onSignalReceived (a signal
// reaches every connection, the sender's too); disconnect -> onDisconnected.
// The remote side (the other participant) is played by remoteSignal and remoteStreamDropped.
package com.opentok.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Session {

	public interface SessionListener {
		void onConnected(Session session);

		void onDisconnected(Session session);

		void onStreamReceived(Session session, Stream stream);

		void onStreamDropped(Session session, Stream stream);

		void onError(Session session, OpentokError opentokError);
	}

	public interface SignalListener {
		void onSignalReceived(Session session, String type, String data, Connection connection);
	}

	public static abstract class SessionOptions {
		public boolean useTextureViews() {
			return false;
		}
	}

	public static class Capabilities {
	}

	public static class Builder {
		private final String sessionId;

		/**
		 * The apiKey and any session options are ignored, and the session never reaches a server.
		 */
		public Builder(Context context, String apiKey, String sessionId) {
			this.sessionId = sessionId;
		}

		public Builder sessionOptions(SessionOptions sessionOptions) {
			return this;
		}

		public Session build() {
			return new Session(sessionId);
		}
	}

	/** The connected session the remote side talks to. */
	private static Session current;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final String sessionId;
	private final Connection connection = new Connection("");
	private final Connection remoteConnection = new Connection("");
	private final Stream remoteStream = new Stream("remote-stream");
	private SessionListener sessionListener;
	private SignalListener signalListener;
	private PublisherKit published;
	private boolean connected;

	private Session(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public Capabilities getCapabilities() {
		return new Capabilities();
	}

	public void setSessionListener(SessionListener listener) {
		this.sessionListener = listener;
	}

	public void setSignalListener(SignalListener listener) {
		this.signalListener = listener;
	}

	/**
	 * The token is not checked, so connecting always succeeds, unlike OpenTok, which reports a
	 * rejected token through onError.
	 */
	public void connect(String token) {
		handler.post(() -> {
			connected = true;
			current = this;
			if (sessionListener != null) {
				sessionListener.onConnected(this);
				sessionListener.onStreamReceived(this, remoteStream);
			}
		});
	}

	public void disconnect() {
		connected = false;
		if (current == this) current = null;
		handler.post(() -> {
			if (sessionListener != null) sessionListener.onDisconnected(this);
		});
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void publish(PublisherKit publisher) {
		published = publisher;
		handler.post(() -> {
			if (publisher.listener != null) publisher.listener.onStreamCreated(publisher, publisher.stream);
		});
	}

	public void unpublish(PublisherKit publisher) {
		if (publisher == null || publisher != published) return;
		published = null;
		handler.post(() -> {
			if (publisher.listener != null) publisher.listener.onStreamDestroyed(publisher, publisher.stream);
		});
	}

	public void subscribe(SubscriberKit subscriber) {
		handler.post(() -> {
			if (subscriber.listener != null) subscriber.listener.onConnected(subscriber);
		});
	}

	/**
	 * Does nothing here, while OpenTok stops receiving the subscriber's stream.
	 */
	public void unsubscribe(SubscriberKit subscriber) {
	}

	public void sendSignal(String type, String data) {
		deliverSignal(type, data, connection);
	}

	private void deliverSignal(String type, String data, Connection from) {
		handler.post(() -> {
			if (connected && signalListener != null) signalListener.onSignalReceived(this, type, data, from);
		});
	}

	/** The remote participant sends a signal to the connected session. */
	public static void remoteSignal(String type, String data) {
		if (current != null) current.deliverSignal(type, data, current.remoteConnection);
	}

	/** The remote participant's stream leaves the connected session. */
	public static void remoteStreamDropped() {
		Session session = current;
		if (session != null) session.handler.post(() -> {
			if (session.sessionListener != null) session.sessionListener.onStreamDropped(session, session.remoteStream);
		});
	}
}
