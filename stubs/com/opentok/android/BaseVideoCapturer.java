// Stand-in for OpenTok's BaseVideoCapturer (see Session.java). A camera is a device: there is
// nothing to capture here, so stopping and releasing do nothing.
package com.opentok.android;

public class BaseVideoCapturer {

	public int stopCapture() {
		return 0;
	}

	public void destroy() {
	}
}
