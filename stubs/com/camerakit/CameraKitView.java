// Stand-in for CameraKit's CameraKitView (com.camerakit, not served here), used by
// biometriafacial/tirarfotos/CameraViewActivity and the video-call room's camera preview.
// A camera is a device, so this is a plain view: it asks for the camera permission and reports
// the result to its PermissionsListener, and captureImage hands back the bytes of the image file
// named by the system property "camerakit.image" (when unset, a small JPEG of one solid colour).
package com.camerakit;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class CameraKitView extends View {

	public interface PermissionsListener {
		void onPermissionsSuccess();

		void onPermissionsFailure();
	}

	public interface ImageCallback {
		void onImage(CameraKitView view, byte[] jpeg);
	}

	private static final int REQUEST_CAMERA = 4711;

	private int facing = CameraKit.FACING_BACK;
	private PermissionsListener permissionsListener;

	public CameraKitView(Context context) {
		super(context);
	}

	public CameraKitView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getFacing() {
		return facing;
	}

	public void setFacing(int facing) {
		this.facing = facing;
	}

	public void toggleFacing() {
		facing = facing == CameraKit.FACING_FRONT ? CameraKit.FACING_BACK : CameraKit.FACING_FRONT;
	}

	public void setPermissionsListener(PermissionsListener listener) {
		this.permissionsListener = listener;
	}

	/** Asks the activity for the camera permission when it is missing. */
	public void requestPermissions(Activity activity) {
		if (activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
		}
	}

	/** With a listener set, reports a granted permission or asks for a missing one. */
	public void onStart() {
		if (permissionsListener == null) return;
		if (getContext().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
			permissionsListener.onPermissionsSuccess();
		} else {
			Context context = getContext();
			while (!(context instanceof Activity) && context instanceof ContextWrapper) {
				context = ((ContextWrapper) context).getBaseContext();
			}
			if (context instanceof Activity) requestPermissions((Activity) context);
		}
	}

	/**
	 * These do nothing here, while in CameraKit the view's lifecycle calls open, preview and close
	 * the camera.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode != REQUEST_CAMERA || permissionsListener == null) return;
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			permissionsListener.onPermissionsSuccess();
		} else {
			permissionsListener.onPermissionsFailure();
		}
	}

	public void captureImage(ImageCallback callback) {
		byte[] jpeg = image();
		new Handler(Looper.getMainLooper()).post(() -> callback.onImage(this, jpeg));
	}

	private static byte[] image() {
		String path = System.getProperty("camerakit.image");
		if (path != null) {
			try {
				return Files.readAllBytes(Paths.get(path));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(200, 160, 120));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}
}
