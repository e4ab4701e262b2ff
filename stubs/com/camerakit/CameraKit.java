// Stand-in for CameraKit's constants (com.camerakit, not served here); see CameraKitView.java.
package com.camerakit;

public class CameraKit {

	public static final int FACING_BACK = 0;
	public static final int FACING_FRONT = 1;
}
