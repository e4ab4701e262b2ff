// Stand-in for OpenTok's BaseVideoRenderer (see Session.java). The stand-in's video views are
// plain views with no frames to draw, so the style is only accepted.
package com.opentok.android;

public class BaseVideoRenderer {

	public static final String STYLE_VIDEO_SCALE = "STYLE_VIDEO_SCALE";
	public static final String STYLE_VIDEO_FILL = "STYLE_VIDEO_FILL";

	public void setStyle(String key, String value) {
	}
}
