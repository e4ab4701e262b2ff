package br.com.lannevio;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import webservices.StandIn;

/**
 * The README's start command (mvn -B test -Dtest=StartApp; the plain mvn test leaves it out): starts
 * the stand-in web services, runs the manifest's launcher under Robolectric, follows the activities
 * it hands over to, then prints the texts of the screen it reaches and saves a PNG of it in
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		StandIn.start();
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertNotNull("no MAIN/LAUNCHER activity in the manifest", launcher);
		Activity tela = abre(launcher);
		// The lambda needs an effectively final copy, because tela is reassigned as the loop
		// follows the hand-overs.
		final Activity splash = tela;
		// Stops either at a hand-over or at an alert such as the retry prompt. The result is
		// ignored, so a screen that does neither is still reported after 30 s.
		aguarda(() -> splash.isFinishing() || alerta() != null, 30000);
		// An activity that hands over finishes itself; the screen reached is the first that stays.
		while (tela.isFinishing()) {
			Intent proxima = shadowOf(tela).getNextStartedActivity();
			// A started intent without a component cannot be built here, so the current screen is
			// taken as the one reached.
			if (proxima == null || proxima.getComponent() == null) {
				break;
			}
			tela = abre(proxima);
			// Two seconds of main-looper passes let each new screen load before its isFinishing is
			// checked again.
			aguarda(() -> false, 2000);
		}

		System.out.println("Tela: " + tela.getClass().getName());
		for (String texto : textos(tela.getWindow().getDecorView())) {
			System.out.println("  " + texto);
		}
		Dialog alerta = alerta();
		if (alerta != null) {
			System.out.println("Diálogo:");
			for (String texto : textos(alerta.getWindow().getDecorView())) {
				System.out.println("  " + texto);
			}
		}
		View decor = tela.getWindow().getDecorView();
		// The size comes from the qualifiers: 360 × 640 dp at xhdpi (scale 2) gives about 720 ×
		// 1280 pixels.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		// Drawing only produces real pixels because of GraphicsMode NATIVE.
		decor.draw(new Canvas(bitmap));
		// The path is relative to the working directory, so it lands in target only when run from
		// the project's base directory.
		File png = new File("target/start.png");
		try (OutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("PNG: " + png.getAbsolutePath());
	}

	private static Activity abre(Intent intent) throws ClassNotFoundException {
		// The intent needs an explicit component naming an Activity subclass, or this throws.
		Class<? extends Activity> classe = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(classe, intent).setup().get();
	}

	/** Runs the main looper until the condition holds or the time (ms) is up; the AsyncTasks work in their own threads. */
	static boolean aguarda(BooleanSupplier condicao, long tempo) throws InterruptedException {
		// The deadline uses wall-clock time, not the looper's clock, because the AsyncTasks run in
		// real threads.
		long fim = System.currentTimeMillis() + tempo;
		do {
			shadowOf(getMainLooper()).idle();
			if (condicao.getAsBoolean()) {
				return true;
			}
			// The pause lets worker threads post their results. A 100 ms wait gives about five
			// passes.
			Thread.sleep(20);
		} while (System.currentTimeMillis() < fim);
		// A last pass after the deadline still counts results posted during the final sleep. With
		// () -> false, this is only a timed pump.
		shadowOf(getMainLooper()).idle();
		return condicao.getAsBoolean();
	}

	/** The alert dialog on screen (not a progress dialog), or null. */
	static Dialog alerta() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// && binds tighter than ||, so the ProgressDialog exclusion applies only to the framework
		// AlertDialog, which ProgressDialog extends.
		boolean alerta = dialog instanceof androidx.appcompat.app.AlertDialog || dialog instanceof android.app.AlertDialog && !(dialog instanceof android.app.ProgressDialog);
		// Only the latest dialog is looked at: once it is dismissed this returns null, even if an
		// older dialog still shows.
		return alerta && dialog.isShowing() ? dialog : null;
	}

	/** The texts a view shows, in layout order. */
	static List<String> textos(View view) {
		List<String> textos = new ArrayList<>();
		// INVISIBLE and GONE views are skipped with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return textos;
		}
		// Buttons and EditTexts count too, being TextViews. Empty texts are left out.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			textos.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// Depth-first, so a parent's own text comes before its children's.
				textos.addAll(textos(((ViewGroup) view).getChildAt(i)));
			}
		}
		return textos;
	}
}
