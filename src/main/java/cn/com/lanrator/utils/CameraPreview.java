/*
 * Registers itself on the view's holder in the constructor, so from then on the surface callbacks
 * drive the given camera. Camera errors in each callback are printed or ignored and never thrown
 * to the caller.
 */
package cn.com.lanrator.utils;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Shows the camera's preview on the view: it starts when the view's surface exists, restarts when
 * the surface changes and stops when it goes. The owner opens and releases the camera.
 */
public class CameraPreview implements SurfaceHolder.Callback {
	private Camera mCamera;

	public CameraPreview(Context context, Camera camera, SurfaceView view) {
		mCamera = camera;
		view.getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		try {
			// Preview is stopped before the display is set again, then restarted, so it picks up
			// the surface's new size or format.
			mCamera.stopPreview();
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// the camera may be released already when the screen goes
		try {
			mCamera.stopPreview();
		} catch (Exception e) {
		}
	}
}
