/*
 * Shows the decoded pictures of one window on a SurfaceView. createVv registers the surface
 * callbacks. surfaceCreated starts a thread that calls refresh about every 40 ms, and
 * surfaceDestroyed stops that thread and joins it. SetBitmapSize sizes VideoBit, onRcvH264Data
 * passes compressed frames to the engine, and setOpen decides whether refresh draws the bitmap or
 * plain black.
 */
package com.peldatro.android.ActiveMeeting7;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * A remote video or the screen share drawn from a bitmap (the active path). The activity copies
 * the engine's decoded RGB565 frames into VideoBit (callbackVideoData, callbackScrData); while the
 * surface exists a drawing thread shows VideoBit on it, or black while the window is closed.
 */
public class VidDecWindow implements SurfaceHolder.Callback, Runnable {
	public Bitmap VideoBit = null;

	private SurfaceHolder mHolder = null;
	private Thread mThread = null;
	private volatile boolean mbOpen = false;
	private volatile boolean mbSurface = false;
	// size of the last H.264 frame
	private int mWidth, mHeight;

	public VidDecWindow(ActiveMeeting7Activity activity) {
	}

	/** Returns 1 when VideoBit was made anew for this size: the caller registers a new buffer. */
	public int SetBitmapSize(int width, int height) {
		// The same size keeps the bitmap and returns 0, so only a size change, such as 320x240 to
		// 640x480, creates a new one.
		if (VideoBit != null && VideoBit.getWidth() == width && VideoBit.getHeight() == height)
			return 0;
		VideoBit = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		return 1;
	}

	public void createVv(SurfaceView view, int width, int height, int index) {
		mHolder = view.getHolder();
		mHolder.addCallback(this);
	}

	public boolean isOpen() {
		return mbOpen;
	}

	public void setOpen(boolean open) {
		mbOpen = open;
	}

	/** Draws the current frame at once. */
	public void refresh() {
		// Locking the holder keeps the draw thread and direct callers from drawing at the same
		// time.
		synchronized (mHolder) {
			Canvas canvas = mHolder.lockCanvas();
			// The canvas is null while the surface is not ready, and the frame is then skipped.
			if (canvas == null)
				return;
			canvas.drawColor(Color.BLACK);
			// Read once into a local, so a bitmap swapped in by SetBitmapSize during the draw does
			// not change under it. Locking it keeps the draw apart from any other code that locks
			// the same bitmap.
			Bitmap bmp = VideoBit;
			if (mbOpen && bmp != null) {
				synchronized (bmp) {
					// Scaled to fill the whole canvas, whatever the frame size.
					canvas.drawBitmap(bmp, null,
							new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
				}
			}
			mHolder.unlockCanvasAndPost(canvas);
		}
	}

	/** This window has no hardware decoder: the engine decodes the stream and sends bitmaps. */
	public void setSoftDecode() {
		ActiveMeeting7Activity.nativeSetSurpportMediaCodecDecoder(0, mWidth, mHeight);
	}

	/**
	 * An H.264 frame for this window. There is no decoder on the Java side, so the frame goes to
	 * the engine's decoder for this window's slot; the picture comes back by callbackVideoData.
	 */
	public void onRcvH264Data(long srcID, int channel, int imageIndex, int timeGap, int width,
			int height, byte[] data, int off, int len) {
		mWidth = width;
		mHeight = height;
		int index = 0;
		// Entry 0 of the surface list is skipped and entry i maps to slot i - 1. A window at
		// position 3 uses slot 2, and a window that is not found uses slot 0.
		for (int i = 1; i < ActiveMeeting7Activity.m_MySurfaceList.size(); i++) {
			if (ActiveMeeting7Activity.m_MySurfaceList.get(i).m_VidDecWindow == this)
				index = i - 1;
		}
		// The frame is copied out, so the engine gets an array holding exactly len bytes starting
		// at offset 0.
		byte[] frame = new byte[len];
		System.arraycopy(data, off, frame, 0, len);
		ActiveMeeting7Activity.nativecallbackVideoData1(frame, index, width, height, len,
				UDPServer.TUT_H264);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mbSurface = true;
		mThread = new Thread(this);
		mThread.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the flag ends the draw loop, and join waits for it so that no draw runs after
		// the surface is gone.
		mbSurface = false;
		try {
			mThread.join();
		} catch (InterruptedException e) {
		}
	}

	@Override
	public void run() {
		// 25 pictures a second
		while (mbSurface) {
			refresh();
			try {
				Thread.sleep(40);
			} catch (InterruptedException e) {
			}
		}
	}
}
