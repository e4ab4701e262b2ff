package br.com.lannevio;

import com.google.firebase.FirebaseApp;

import retrofit2.Retrofit;

/**
 * The app under Robolectric, which picks this class by its name ("Test" + the manifest's
 * application). On a device the manifest's content providers are created before
 * Application.onCreate, FirebaseInitProvider among them; Robolectric creates none, so this does
 * that provider's work (FirebaseApp from the google-services values) before the app's onCreate,
 * which calls FirebaseCrashlytics.
 * Retrofit picks its platform once, by the VM's name: on the device (Dalvik) it answers the app's
 * callbacks on the main thread, which they rely on (LiveData.setValue). The JVM under Robolectric
 * has another name, so Dalvik is lent to Retrofit while it picks, then given back.
 */
public class TestApplication extends Application {

	@Override
	public void onCreate() {
		FirebaseApp.initializeApp(this);
		// The real name is kept so it can be put back and the rest of the run sees the JVM as it
		// is.
		String vm = System.getProperty("java.vm.name");
		System.setProperty("java.vm.name", "Dalvik");
		// Creating a builder is what makes Retrofit pick its platform. Later builders reuse that
		// choice.
		new Retrofit.Builder();
		System.setProperty("java.vm.name", vm);
		// Runs after Firebase exists and after the VM name is restored.
		super.onCreate();
	}
}
