/*
 * Renders one remote video slot through OpenGL ES 2.0 and leaves the picture itself to the engine.
 * setOpen marks the slot as used and waiting. SetIsOpen(false), called when a frame arrives, then
 * lets onDrawFrame call the engine on every frame.
 */
package com.peldatro.android.ActiveMeeting7;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

/**
 * A remote video drawn with OpenGL (used only when mFlagAboveGingerbread2 is set, which onCreate
 * never does). Each frame clears the view; when the slot is in use and a frame has come since it
 * was opened, the engine draws slot index into the current GL context (nativeFrame).
 */
public class GLRenderer implements GLSurfaceView.Renderer {
	/** The slot shows a video. */
	public boolean isUsed = false;
	private int mIndex;
	// opened and no frame yet
	private volatile boolean mbIsOpen = false;

	public GLRenderer(ActiveMeeting7Activity activity, int index, boolean mirrored) {
		mIndex = index;
	}

	public void setOpen(boolean open) {
		// Opening sets both flags, so nothing is drawn until SetIsOpen(false) reports a frame;
		// closing clears both and stops the engine drawing.
		isUsed = open;
		mbIsOpen = open;
	}

	/** false: a frame is there to draw. */
	public void SetIsOpen(boolean open) {
		mbIsOpen = open;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		GLES20.glClearColor(0f, 0f, 0f, 1f);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		GLES20.glViewport(0, 0, width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		// The view is cleared to black on every frame, so a closed or waiting slot shows black.
		if (isUsed && !mbIsOpen)
			ActiveMeeting7Activity.nativeFrame(mIndex);
	}
}
