/*
 * Sends breadcrumbs, non-fatal exceptions and the last request and response text to Firebase
 * Crashlytics, and splits long strings across several Logcat debug lines.
 */
package br.com.lannevio.util;

import android.util.Log;

import br.com.zalvelio.common.string.StringHelper;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class LogHelper {

	public static void log(String tag, String msg) {
		FirebaseCrashlytics.getInstance().log(tag + ": " + msg);
	}

	public static void log(Throwable throwable) {
		// Socket timeouts and unknown hosts are skipped, so they never reach Crashlytics as
		// recorded exceptions.
		if (!(throwable instanceof SocketTimeoutException) && !(throwable instanceof UnknownHostException)) {
			FirebaseCrashlytics.getInstance().recordException(throwable);
		}
	}

	public static void logLastRequest(String message){
		FirebaseCrashlytics.getInstance().setCustomKey("lastRequest", message);
	}

	public static void logLastResponse(String message){
		FirebaseCrashlytics.getInstance().setCustomKey("lastResponse", message);
	}

	public static void largeLog(String tag, String content) {
		// Recursion prints 4000-character chunks: 9000 characters come out as 4000, 4000, then
		// 1000. Content must not be null.
		if (content.length() > 4000) {
			Log.d(tag, StringHelper.coalesce(content.substring(0, 4000), ""));
			largeLog(tag, StringHelper.coalesce(content.substring(4000), ""));
		} else {
			Log.d(tag, StringHelper.coalesce(content, ""));
		}
	}
}
