// Stand-in for Google Analytics (com.google.android.gms.analytics), used by util/AnalyticsHelper.
// Only play-services-analytics 8.4.0 has classes, older than the Play services base the app needs.
// Hits are not sent anywhere: the Tracker writes them to the log.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

	private static GoogleAnalytics instance;

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) instance = new GoogleAnalytics();
		return instance;
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(trackingId);
	}
}
