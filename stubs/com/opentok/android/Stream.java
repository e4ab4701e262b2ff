// Stand-in for OpenTok's Stream (see Session.java): a published audio/video stream.
package com.opentok.android;

public class Stream {

	private final String streamId;

	Stream(String streamId) {
		this.streamId = streamId;
	}

	public String getStreamId() {
		return streamId;
	}
}
