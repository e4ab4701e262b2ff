/*
 * Application subclass that keeps the application context in a static field for getAppContext and
 * then runs global setup in a fixed order. That setup adds Crashlytics custom keys for the logged
 * user and preferences, records the version first run once in preferences, starts the Facebook SDK
 * when a key is configured, and creates notification channels. The static block enables vector
 * drawables from resources when the class loads, before onCreate runs.
 */
package br.com.lannevio;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import br.com.lannevio.gcm.NotificationChannelBuilder;
import br.com.lannevio.persistencia.dao.UsuarioDAO;
import br.com.lannevio.to.UsuarioTO;
import br.com.lannevio.util.LogHelper;
import br.com.zalvelio.common.string.StringHelper;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.bradebex.mobile.R;

/**
 * Application class.  Does the global state initialization.
 */
public class Application extends MultiDexApplication {

	public static final String NOTIFICATION_CHANNEL_ID = "default_channel";
	public static final String OLD_NOTIFICATION_CHANNEL_ID = "defaultChannel";
	public static final String MOSIA_TELECARE_NOTIFICATION_CHANNEL_ID = "mosia_telecare";
	
	static {
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
	  }
	
	private static final String TAG = "Application";

	@Override
	public void onCreate(){
		super.onCreate();
		
		// Set before the configura steps so getAppContext is non-null for everything after this
		// point; it stays null before onCreate.
		Application.context = getApplicationContext();
		configuraCrashlytics();
		configuraTrackInstalacao();
		configuraFacebook();
		createNotificationChannel();
	}

	private static Context context;

	public static Context getAppContext() {
		return Application.context;
	}

	private void createNotificationChannel() {
		// Notification channels exist only from API 26 (O); older versions skip this step.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannelBuilder builder = new NotificationChannelBuilder(this);
			builder.createNotificationChannel();
			builder.createNotificationChannelMosiaTelecare();
		}
	}

	private void configuraFacebook() {
		String facebookAppClientId = getString(R.string.facebook_API_KEY);
		// Separate try blocks let activateApp still run when sdkInitialize throws; the whole step
		// is skipped when the key string is blank.
		if (StringHelper.isNotBlank(facebookAppClientId)) {
			try {
				FacebookSdk.sdkInitialize(getApplicationContext());
			} catch (Exception e) {
				LogHelper.log(e);
			}
			try {
				AppEventsLogger.activateApp(this);
			} catch (Exception e) {
				LogHelper.log(e);
			}
		}
	}

	private void configuraTrackInstalacao() {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);		
		String updateHistory = prefs.getString("pref_install_tracked", null);
		// The preference is written only when absent, so later launches keep the first recorded
		// value; for versionName "2.1" and versionCode 21 it stores "2.1[21];".
		if (updateHistory == null) {
			try {
				PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
				int versionCode = info.versionCode;
				String versionName = info.versionName;
				SharedPreferences.Editor editor = prefs.edit();
				updateHistory = versionName + "[" + versionCode + "];";
				editor.putString("pref_install_tracked", updateHistory);
				editor.apply();
			} catch (PackageManager.NameNotFoundException e) {
				LogHelper.log(e);
			}
		}
		// If the package lookup fails, updateHistory is still null here and that null is what is
		// passed as the key value.
		FirebaseCrashlytics.getInstance().setCustomKey("updateHistory", updateHistory);
	}

	protected void configuraCrashlytics() {
		// One try covers all steps, so a failure at any step skips the keys after it and is only
		// logged.
		try {
			UsuarioTO user = new UsuarioDAO(this).findUsuario();
			if (user != null) {
				FirebaseCrashlytics.getInstance().setCustomKey("userlogged", user.getLogin()); //string value
			}
			SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(this);
			String notificationID = shared.getString("pref_reg_id", null);
			if (notificationID != null) {
				FirebaseCrashlytics.getInstance().setCustomKey("pref_reg_id", notificationID); 
			}
			// Falls back to 0 when no configuration version is stored.
			FirebaseCrashlytics.getInstance().setCustomKey("config", shared.getInt("pref_versao_configuracao", 0));
		} catch (Exception e) {
			LogHelper.log(e);
		}
	}
}
