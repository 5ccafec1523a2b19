/*
 * Runs the local camera preview and, while the meeting wants the own video, compresses preview
 * frames at a limited rate and sends them through the activity's native calls. createCv only
 * registers the surface callbacks, so the surface's life starts and stops the camera:
 * surfaceCreated calls StartPreview unless the user turned the camera off, and surfaceDestroyed
 * calls StopPreview. Every StartPreview builds a fresh VideoEncoder. mbCast lives on the outer
 * object, so a camera switch, new settings or a recreated surface all resume sending without
 * another request. The inner encoder reads mWidth, mHeight, mChannel and mScale straight from the
 * outer window.
 */
package com.peldatro.android.ActiveMeeting7;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.privivia.android.domain.ConfigEntity;
import com.privivia.android.domain.ConfigService;

/**
 * The own camera: its preview runs on the local surface given to createCv, and while the meeting
 * takes the own video (mEncoder started, "EnableCastVideo") the preview frames, at most
 * cameraParamsOrg.fps a second, are compressed and sent through the activity's natives.
 */
public class VidEncWindow implements SurfaceHolder.Callback, Camera.PreviewCallback {
	/** Parameters of the open camera; the settings screens list its preview sizes. */
	public static Camera.Parameters mParameters = null;
	/** Camera switch panel, shown over the meeting; Back removes it. */
	public View laySetting = null;
	/**
	 * True only after a StartPreview that reached startPreview and until the next StopPreview; the
	 * switch button, setVideoParams and startOrStopCamera use it to decide whether to restart or
	 * start.
	 */
	public boolean mPreviewRunning = false;
	/**
	 * The encoder reads fps again on every frame, so a change here takes effect at the next frame
	 * without restarting the session.
	 */
	public CameraParams cameraParamsOrg = new CameraParams();
	/** Present while the preview runs. */
	public VideoEncoder mEncoder = null;

	private ActiveMeeting7Activity mActivity;
	private SurfaceHolder mHolder = null;
	private Camera mCamera = null;
	/**
	 * -1 means no camera chosen yet; StartPreview then picks one, and the switch button cycles it
	 * through 0 to count-1.
	 */
	private int mCameraId = -1;
	private int mChannel = 0;
	/**
	 * The preview size the camera actually accepted, which can differ from the saved one; the
	 * encoder's buffer and native session are sized from these.
	 */
	private int mWidth, mHeight;
	/**
	 * Percentage passed to nativeCompressBegin; only encodeSizeSmall changes it, and later
	 * sessions keep the new value.
	 */
	private int mScale = 100;
	// the meeting takes the own video
	private boolean mbCast = false;
	// the user turned the camera off
	private boolean mbCameraOff = false;

	public static class CameraParams {
		/** Frames sent a second; the bandwidth notices raise and lower it. */
		public int fps;
	}

	public VidEncWindow(ActiveMeeting7Activity activity) {
		mActivity = activity;
		cameraParamsOrg.fps = ConfigService.LoadConfig(activity).frameRate;
	}

	/** Shows the preview on the surface (from when it exists) and sends on the channel. */
	public void createCv(SurfaceView view, int width, int height, int channel) {
		mChannel = channel;
		mHolder = view.getHolder();
		// From here the surface callbacks drive StartPreview and StopPreview; nothing in createCv
		// opens the camera.
		mHolder.addCallback(this);
		Button change = new Button(mActivity);
		change.setText("切换摄像头");
		change.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ViewGroup) v.getParent()).removeView(v);
				if (Camera.getNumberOfCameras() > 1) {
					// Next camera id with wrap-around, e.g. with two cameras 1 becomes 0 and 0
					// becomes 1; with a single camera nothing changes.
					mCameraId = (mCameraId + 1) % Camera.getNumberOfCameras();
					// Only a running preview is reopened; otherwise the new id is used by the next
					// StartPreview.
					if (mPreviewRunning)
						StartPreview();
				}
			}
		});
		laySetting = change;
	}

	/** (Re)starts the preview with the saved size; sending goes on if the meeting takes it. */
	public void StartPreview() {
		// The held camera and encoder are released first, since Camera.open on an id that is still
		// held fails.
		if (mPreviewRunning)
			StopPreview();
		try {
			if (mCameraId < 0)
				// the front camera when there are more, as the home screen does
				mCameraId = (Camera.getNumberOfCameras() > 1) ? 1 : 0;
			mCamera = Camera.open(mCameraId);
			Camera.Parameters params = mCamera.getParameters();
			// previewSize is split on a literal '*': "640*480" gives w 640 and h 480; a value
			// without '*' or with a non-number throws and ends in the catch below.
			String[] size = ConfigService.LoadConfig(mActivity).previewSize.split("\\*");
			int w = Integer.parseInt(size[0]);
			int h = Integer.parseInt(size[1]);
			// The saved size is set only when the camera lists exactly that size; otherwise the
			// camera keeps its current preview size.
			for (Camera.Size s : params.getSupportedPreviewSizes()) {
				if (s.width == w && s.height == h)
					params.setPreviewSize(w, h);
			}
			mCamera.setParameters(params);
			// Read back so that mWidth and mHeight hold the size actually in effect rather than
			// the requested one.
			mParameters = mCamera.getParameters();
			mWidth = mParameters.getPreviewSize().width;
			mHeight = mParameters.getPreviewSize().height;
			mCamera.setDisplayOrientation(ActiveMeeting7Activity.isHengPing ? 0 : 90);
			mCamera.setPreviewDisplay(mHolder);
			mCamera.setPreviewCallback(this);
			mCamera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
			if (mCamera != null)
				mCamera.release();
			mCamera = null;
			return;
		}
		mPreviewRunning = true;
		// A new encoder each start, because a changed preview size needs a new buffer and a new
		// native session.
		mEncoder = new VideoEncoder();
		// Sending resumes only when the meeting asked for it earlier; otherwise the encoder waits
		// for StartVideoCompress.
		if (mbCast)
			mEncoder.StartVideoCompress();
	}

	public void StopPreview() {
		// Each step is guarded, so calling this with nothing running only clears the flag.
		if (mEncoder != null) {
			mEncoder.end();
			mEncoder = null;
		}
		if (mCamera != null) {
			// The callback is cleared before stopping so onPreviewFrame gets no more frames for a
			// camera that is about to be released.
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
		mPreviewRunning = false;
	}

	/** The user's camera switch. */
	public void startOrStopCamera() {
		// Records the state being entered: turning off sets it true, so a recreated surface will
		// not restart the camera; turning on clears it.
		mbCameraOff = mPreviewRunning;
		if (mPreviewRunning)
			StopPreview();
		else
			StartPreview();
	}

	/** Sends at half the size from now on. */
	public void encodeSizeSmall() {
		mScale = 50;
		// The scale is fixed when nativeCompressBegin runs, so a running session is ended and
		// begun again to use 50.
		if (mEncoder != null && mEncoder.mStarted) {
			mEncoder.end();
			mEncoder.StartVideoCompress();
		}
	}

	/** The saved video settings apply: frame rate, and size and rate of a running preview. */
	public void setVideoParams() {
		// A new fps takes effect at the next frame on its own; a new preview size only takes
		// effect through the restart below.
		cameraParamsOrg.fps = ConfigService.LoadConfig(mActivity).frameRate;
		if (mPreviewRunning)
			StartPreview();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!mbCameraOff)
			StartPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// mbCast is kept here, so when a new surface appears the restarted preview resumes
		// sending.
		StopPreview();
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Frames are dropped while no encoder exists, and encode drops them until compression has
		// started.
		if (mEncoder != null)
			mEncoder.encode(data);
	}

	/**
	 * The engine's compressor. The frame buffer is registered at the start: each preview frame is
	 * copied into it, and nativeCompressBuffer leaves the compressed frame in the same array.
	 */
	public class VideoEncoder {
		/**
		 * True from StartVideoCompress until end(); mHandle is valid only while this is set.
		 */
		boolean mStarted = false;
		private long mHandle;
		private byte[] mBuffer;
		private int mCodec;
		/**
		 * Counts frames sent in the current session and sets the key-frame rhythm.
		 */
		private int mFrames;
		/**
		 * Time of the last frame sent; it starts at 0 in a new encoder, so the first frame always
		 * passes the throttle.
		 */
		private long mLastMs;

		public void StartVideoCompress() {
			// Set even when a session already runs, so the outer window remembers the request
			// across preview restarts.
			mbCast = true;
			if (mStarted)
				return;
			ConfigEntity config = ConfigService.LoadConfig(mActivity);
			// Clamped to 1, so a saved rate of 0 cannot divide by zero. With the default flow 512
			// and 15 fps the byte target is 512*1000/8/15 = 4266 bytes a frame.
			int fps = Math.max(cameraParamsOrg.fps, 1);
			mCodec = config.videoCompact;
			// 1.5 bytes a pixel, the size of a 12-bit preview frame such as NV21: 640x480 gives
			// 460800 bytes. The same array holds the compressed output.
			mBuffer = new byte[mWidth * mHeight * 3 / 2];
			// target bytes a frame from the flow in kbps
			mHandle = mActivity.nativeCompressBegin(mWidth, mHeight, config.quality, mScale, mCodec,
					config.flow * 1000 / 8 / fps, mBuffer, false);
			// Resetting the count makes the first frame of every session a key frame.
			mFrames = 0;
			mStarted = true;
		}

		public void StopVideoCompress() {
			// Clearing mbCast keeps later preview restarts from resuming sending.
			mbCast = false;
			end();
		}

		void end() {
			// The guard makes sure the native end runs only once for each begin.
			if (!mStarted)
				return;
			mStarted = false;
			mActivity.nativeCompressEnd(mHandle);
		}

		void encode(byte[] frame) {
			int fps = Math.max(cameraParamsOrg.fps, 1);
			long now = System.currentTimeMillis();
			// Minimum gap between sent frames: at fps 15 it is 1000/15 = 66 ms, so a 30 fps
			// preview sends about every other frame.
			if (!mStarted || now - mLastMs < 1000 / fps)
				return;
			mLastMs = now;
			// At most the buffer length is copied; a shorter frame leaves the tail of the previous
			// frame in place.
			System.arraycopy(frame, 0, mBuffer, 0, Math.min(frame.length, mBuffer.length));
			// a key frame every 2 seconds
			boolean intra = (mFrames++ % (fps * 2)) == 0;
			// Returns the compressed length, written back into mBuffer; zero or less means there
			// is nothing to send.
			int len = mActivity.nativeCompressBuffer(mHandle, mWidth, mHeight, mCodec, intra);
			if (len > 0)
				mActivity.nativeSendCmpVideo(mChannel, mCodec, mBuffer, len);
		}
	}
}
