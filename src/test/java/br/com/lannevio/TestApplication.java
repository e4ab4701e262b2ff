package br.com.lannevio;

import com.google.firebase.FirebaseApp;

/**
 * The app under Robolectric, which picks this class by its name ("Test" + the manifest's
 * application). On a device the manifest's content providers are created before
 * Application.onCreate, FirebaseInitProvider among them; Robolectric creates none, so this does
 * that provider's work (FirebaseApp from the google-services values) before the app's onCreate,
 * which calls FirebaseCrashlytics.
 */
public class TestApplication extends Application {

	@Override
	public void onCreate() {
		FirebaseApp.initializeApp(this);
		super.onCreate();
	}
}
