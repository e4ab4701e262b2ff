/*
 * Keeps two login timestamps as strings of Unix seconds in the default shared preferences, one
 * under the relogin key and one under the login hour key. The setCurrent methods stamp the present
 * time and leave a Crashlytics breadcrumb. The getters return null when a key was never written or
 * has been removed.
 */
package br.com.lannevio.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class LoginPrefs {
	private static final String PREF_TIMESTAMP_RELOGIN = "prefTimestampRelogin";
	private static final String PREF_TIMESTAMP_HORA_LOGIN = "prefTimestampHoraLogin";

	public static void setCurrentTimestampRelogin(Context context) {
		LogHelper.log("LoginPrefs", "Atualizando timestamp");
		// Integer division drops the milliseconds, so 5999 ms since the epoch is stored as "5".
		LoginPrefs.setPrefTimestampRelogin(context, String.valueOf(System.currentTimeMillis() / 1000));
	}

	public static void setCurrentTimestampHoraLogin(Context context) {
		LogHelper.log("LoginPrefsHoraLogin", "Atualizando timestamp hora login");
		// Despite its name, setPrefTimestampLoginPeriodo writes the same key that
		// getPrefTimestampHoraLogin reads and clearPrefTimestampHoraLogin removes.
		LoginPrefs.setPrefTimestampLoginPeriodo(context, String.valueOf(System.currentTimeMillis() / 1000));
	}

	public static void setPrefTimestampRelogin(Context context, String timestamp) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREF_TIMESTAMP_RELOGIN, timestamp);
		// apply updates memory at once and writes to disk in the background, so a get right after
		// already sees the new value.
		editor.apply();
	}

	public static void setPrefTimestampLoginPeriodo(Context context, String timestamp) {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREF_TIMESTAMP_HORA_LOGIN, timestamp);
		editor.apply();
	}

	public static String getPrefTimestampRelogin(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getString(PREF_TIMESTAMP_RELOGIN, null);
	}

	public static String getPrefTimestampHoraLogin(Context context) {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getString(PREF_TIMESTAMP_HORA_LOGIN, null);
	}

	public static void clearPrefTimestampHoraLogin(Context context) {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefs.edit().remove(PREF_TIMESTAMP_HORA_LOGIN).apply();
	}

	/**
	 * Removes only the relogin timestamp; the login hour value stays until
	 * clearPrefTimestampHoraLogin is called.
	 */
	public static void clear(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefs.edit().remove(PREF_TIMESTAMP_RELOGIN).apply();
	}
}
