/*
 * Keeps the whiteboard page as an off-screen bitmap the size of the display, draws everything onto
 * it through mPageCanvas, and show() copies it scaled onto the surface. Local touch strokes are
 * drawn at once and collected in page pixels; on release they are encoded and passed to
 * nativeEWBData. Remote strokes decoded in onRcvRawData are drawn with a copy of the local pen.
 * The methods that change the page are synchronized on the view, so incoming data and touch events
 * never draw on it at the same time.
 */
package com.privivia.android.ewb;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.peldatro.android.ActiveMeeting7.ActiveMeeting7Activity;

/**
 * The whiteboard: one page of mBkgSizeX x mBkgSizeY (the screen) kept as a bitmap and shown
 * scaled to the view. Pictures (a whiteboard file, a pasted snapshot) and pen strokes are drawn
 * onto the page. A stroke the user draws goes to the meeting through nativeEWBData; the strokes of
 * others come back through onRcvRawData in the same layout, records one after another, each:
 * little-endian int32 colour (ARGB), int32 pen width, int32 point count, then per point int16 x,
 * int16 y in 1/10000 of the page width and height.
 */
public class SurfaceEwb extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * Fixed-point range of the sent coordinates: 10000 units span the page, so 5000 is the middle.
	 */
	static final int SCALE = 10000;
	/**
	 * The user may draw on the whiteboard (the server's EnableWbDraw/DisableWbDraw, UserStatus); a
	 * meeting starts with it, and it ends with the meeting.
	 */
	public static boolean mbDraw = false;
	/**
	 * Page size in pixels, taken from the display at construction; it does not change with the
	 * view size or orientation.
	 */
	public int mBkgSizeX, mBkgSizeY;

	private ActiveMeeting7Activity mActivity;
	private Bitmap mPage;
	private Canvas mPageCanvas;
	private Paint mPen = new Paint();
	// the stroke being drawn, in page coordinates
	private ArrayList<PointF> mStroke = new ArrayList<PointF>();

	public SurfaceEwb(ActiveMeeting7Activity activity) {
		super(activity);
		mActivity = activity;
		// The flag is static, so creating a whiteboard turns drawing back on for every reader.
		mbDraw = true;
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		mBkgSizeX = dm.widthPixels;
		mBkgSizeY = dm.heightPixels;
		// RGB_565 has no alpha and uses 2 bytes a pixel: a 1080x1920 page takes about 4 MB.
		mPage = Bitmap.createBitmap(mBkgSizeX, mBkgSizeY, Bitmap.Config.RGB_565);
		mPageCanvas = new Canvas(mPage);
		// The page starts white, the same colour a new page is cleared to.
		mPageCanvas.drawColor(Color.WHITE);
		mPen.setColor(Color.RED);
		mPen.setStrokeWidth(3);
		mPen.setStyle(Paint.Style.STROKE);
		mPen.setStrokeCap(Paint.Cap.ROUND);
		mPen.setAntiAlias(true);
		getHolder().addCallback(this);
	}

	/** The share area shows the whiteboard while the user may draw on it. */
	public boolean GetmPermission() {
		return mbDraw;
	}

	public void setLineWidth(int width) {
		// Affects later local strokes and the width sent with them; remote strokes copy the pen
		// but set their own width.
		mPen.setStrokeWidth(width);
	}

	/** Shows a picture file (a name under the download folder, or a full path). */
	public synchronized void ViewJpgFile(String fileName, boolean bNewPage) {
		File file = new File(fileName);
		// A relative name is resolved against mLocalFilePath.
		if (!file.isAbsolute())
			file = new File(ActiveMeeting7Activity.mLocalFilePath, fileName);
		Bitmap bmp = BitmapFactory.decodeFile(file.getPath());
		// A missing or undecodable file leaves the page unchanged.
		if (bmp == null)
			return;
		if (bNewPage)
			mPageCanvas.drawColor(Color.WHITE);
		drawPicture(bmp);
	}

	public synchronized void pasteBmp(Bitmap bmp) {
		drawPicture(bmp);
	}

	public synchronized void onRcvRawData(byte[] data, int len) {
		// Only the first len bytes are read, little-endian to match sendStroke.
		ByteBuffer in = ByteBuffer.wrap(data, 0, len).order(ByteOrder.LITTLE_ENDIAN);
		// A record is started only while a 12-byte header still fits, so shorter trailing bytes
		// are ignored; a point count beyond the remaining data makes getShort throw.
		while (in.remaining() >= 12) {
			// The copy keeps the local pen's style, round cap and anti-aliasing, while the colour
			// and width come from the record.
			Paint pen = new Paint(mPen);
			pen.setColor(in.getInt());
			pen.setStrokeWidth(in.getInt());
			int count = in.getInt();
			float lastX = 0, lastY = 0;
			for (int i = 0; i < count; i++) {
				// From 1/10000 units back to page pixels: x 5000 on a 1080-wide page gives
				// 5000*1080/10000 = 540.
				float x = in.getShort() * mBkgSizeX / (float) SCALE;
				float y = in.getShort() * mBkgSizeY / (float) SCALE;
				// Points are joined pairwise, so a record with one point draws nothing.
				if (i > 0)
					mPageCanvas.drawLine(lastX, lastY, x, y, pen);
				lastX = x;
				lastY = y;
			}
		}
		show();
	}

	@Override
	public synchronized boolean onTouchEvent(MotionEvent e) {
		// Returning false while drawing is not allowed lets the touch go to other views.
		if (!mbDraw)
			return false;
		// View coordinates scaled to page pixels: on a 540-wide view of a 1080 page, x 100 becomes
		// 200.
		PointF p = new PointF(e.getX() * mBkgSizeX / getWidth(), e.getY() * mBkgSizeY / getHeight());
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mStroke.clear();
			mStroke.add(p);
			break;
		case MotionEvent.ACTION_MOVE:
			// A move with no stored start point, such as a gesture that began while drawing was
			// not allowed, is ignored.
			if (mStroke.isEmpty())
				break;
			PointF last = mStroke.get(mStroke.size() - 1);
			mPageCanvas.drawLine(last.x, last.y, p.x, p.y, mPen);
			mStroke.add(p);
			// Each segment appears at once, but the stroke is sent only on release.
			show();
			break;
		case MotionEvent.ACTION_UP:
			// A tap, a single point, is not sent.
			if (mStroke.size() > 1)
				sendStroke();
			mStroke.clear();
			break;
		}
		return true;
	}

	private void sendStroke() {
		// 12 header bytes plus 4 per point: a stroke of 10 points takes 52 bytes.
		ByteBuffer rec = ByteBuffer.allocate(12 + mStroke.size() * 4).order(ByteOrder.LITTLE_ENDIAN);
		rec.putInt(mPen.getColor());
		rec.putInt((int) mPen.getStrokeWidth());
		rec.putInt(mStroke.size());
		for (PointF p : mStroke) {
			// Page pixels to 1/10000 units, truncated: x 540 on a 1080 page gives 5000.
			rec.putShort((short) (p.x * SCALE / mBkgSizeX));
			rec.putShort((short) (p.y * SCALE / mBkgSizeY));
		}
		mActivity.nativeEWBData(rec.array(), rec.capacity());
	}

	// scaled to fit the page, in the middle
	private void drawPicture(Bitmap bmp) {
		// The smaller ratio makes the whole picture fit: 2000x1000 on a 1080x1920 page gets 0.54
		// and becomes 1080x540, placed with its top at (1920-540)/2 = 690.
		float ratio = Math.min((float) mBkgSizeX / bmp.getWidth(), (float) mBkgSizeY / bmp.getHeight());
		float w = bmp.getWidth() * ratio;
		float h = bmp.getHeight() * ratio;
		float left = (mBkgSizeX - w) / 2;
		float top = (mBkgSizeY - h) / 2;
		mPageCanvas.drawBitmap(bmp, null, new RectF(left, top, left + w, top + h), null);
		show();
	}

	private synchronized void show() {
		// null while the surface does not exist; surfaceCreated shows the page once it does.
		Canvas canvas = getHolder().lockCanvas();
		if (canvas == null)
			return;
		// The page is stretched to the surface, so its aspect ratio follows the view.
		canvas.drawBitmap(mPage, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
		getHolder().unlockCanvasAndPost(canvas);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		show();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		show();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
