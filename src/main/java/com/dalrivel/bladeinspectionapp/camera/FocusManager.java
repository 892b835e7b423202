/*
 * Rate-limits autofocus requests to the camera manager and can chain a capture after focusing.
 * focus starts an autofocus only when none is running and the last one finished more than
 * focusKeepTimeMs ago. onAutoFocus records that finish and fires a pending picture.
 * focusAndTakePicture shoots at once when no autofocus could be started.
 */
package com.dalrivel.bladeinspectionapp.camera;

import android.hardware.Camera;

public class FocusManager implements Camera.AutoFocusCallback {

	private long focusKeepTimeMs=1000;//1 seconds

	private long lastFocusTimestamp=0;
	private boolean takePicture;
	private boolean isFocusing;

	private CameraManager cameraManager;

	public FocusManager(CameraManager cameraManager) {
		this.cameraManager = cameraManager;
	}

	@Override
	public void onAutoFocus(boolean pSuccess, Camera pCamera) {
		lastFocusTimestamp = System.currentTimeMillis();
		isFocusing=false;
		if (takePicture) {
			cameraManager.takePicture();
			takePicture=false;
		}
	}

	private void doFocus() {
		if (cameraManager.doAutofocus(this)) {
			isFocusing=true;
		}
	}

	public void focus() {
		if (((System.currentTimeMillis() - lastFocusTimestamp) > focusKeepTimeMs)
							&& !isFocusing) {
			doFocus();
		}
	}	

	public void focusAndTakePicture() {
		takePicture=true;
		focus();
		if (!isFocusing) {
			takePicture=false;
			cameraManager.takePicture();
		}
	}

}
