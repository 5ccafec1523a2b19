/*
 * Binds one remote video slot's SurfaceView to the native renderer: while the surface exists it is
 * registered with the engine under mIndex, and when the surface goes it is unregistered with null.
 * A closed slot is painted on the Java side, black with an optional stretched background, and an
 * open slot is left entirely to the engine. The video size is only stored for callers to read.
 */
package com.peldatro.android.ActiveMeeting7;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * A remote video the engine draws itself: the surface of slot index is handed to the engine
 * (nativeSetVideoSurface) while it exists. While the slot is closed the background bitmap is
 * drawn on it instead.
 */
public class VideoRender implements SurfaceHolder.Callback {
	private int mIndex;
	private boolean mbMirrored;
	private SurfaceHolder mHolder;
	private Bitmap mBackground = null;
	/**
	 * Starts closed, so a new surface shows the background until setOpen(true) is called.
	 */
	private boolean mbOpen = false;
	// size of the video the engine draws
	private int mWidth, mHeight;

	public VideoRender(ActiveMeeting7Activity activity, int index, SurfaceView view,
			boolean mirrored) {
		mIndex = index;
		mbMirrored = mirrored;
		mHolder = view.getHolder();
		mHolder.addCallback(this);
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

	public void setVideoSize(int width, int height) {
		mWidth = width;
		mHeight = height;
	}

	public boolean isOpen() {
		return mbOpen;
	}

	public void setOpen(boolean open) {
		mbOpen = open;
		// Closing repaints at once; opening only stops any further Java painting.
		refresh();
	}

	public void setBackgroundBitmap(Bitmap bmp) {
		// The new bitmap shows only at the next refresh.
		mBackground = bmp;
	}

	/** A closed slot shows the background; an open one is the engine's to draw. */
	public void refresh() {
		if (mbOpen)
			return;
		Canvas canvas = mHolder.lockCanvas();
		// lockCanvas returns null before the surface exists; the paint is skipped then and
		// surfaceCreated does it later.
		if (canvas == null)
			return;
		// Black first, so nothing earlier stays visible when no background is set; the bitmap is
		// stretched to the full surface, ignoring its aspect ratio.
		canvas.drawColor(Color.BLACK);
		if (mBackground != null)
			canvas.drawBitmap(mBackground, null,
					new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
		mHolder.unlockCanvasAndPost(canvas);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The engine gets the surface even while the slot is closed; refresh then paints the
		// background only if the slot is closed.
		ActiveMeeting7Activity.nativeSetVideoSurface(holder.getSurface(), mbMirrored, mIndex);
		refresh();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		refresh();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The engine is handed null for this slot, with the same mirror flag and index it got at
		// creation.
		ActiveMeeting7Activity.nativeSetVideoSurface(null, mbMirrored, mIndex);
	}
}
