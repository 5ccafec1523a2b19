/*
 * Drives an entered meeting screen through its tools under Robolectric: the chat panel and its
 * preview bar, the notepad, the camera snapshot overlay and the settings dialog. Each test starts
 * from enter(), acts through clicks, key presses and engine(...) calls that feed the screen
 * meeting messages, and reads results back from shadows: the chat WebView's last loaded HTML, the
 * latest toast or dialog, files on disk and the saved ConfigEntity. The private helpers keep the
 * expected chat markup and the toolbar's show-then-hide sequence in one place, so every test
 * compares against the same strings and states.
 */
package com.peldatro.android.ActiveMeeting7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.privivia.android.domain.ConfigEntity;
import com.privivia.android.domain.ConfigService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** Chat, notepad, snapshot and settings in a meeting entered the way the program enters it. */
@RunWith(RobolectricTestRunner.class)
public class MeetingToolsTest extends MeetingSupport {
	/** The chat line the meeting screen sends for a message. */
	private static String html(int userId, String name, String escaped) {
		// Builds the exact line markup (a link to iapp:userid, the name with a colon, a
		// non-breaking space, then text that must already be escaped), so tests compare whole
		// strings; received lines are fed in this same form, so an expected transcript is just the
		// concatenation of html(...) results.
		return "<span style=\"font-size:10pt;line-height:18pt\"><Font face=宋体 color=228800>"
				+ "<a href=\"iapp:userid=" + userId + "\">" + name + ":</a>&nbsp;" + escaped + "<br>  </Font></span>";
	}

	private static String transcript(ActiveMeeting7Activity m) {
		// The whole transcript is reloaded on every new line, so the data of the last
		// loadDataWithBaseURL call holds every line so far, not only the newest.
		return shadowOf((WebView) m.findViewById(R.id.web_chat)).getLastLoadDataWithBaseURL().data;
	}

	private static int image(View view) {
		// The resource id the current drawable was created from is how the menu icon's open state
		// (btn_click_menu7) and closed state (btn_click_menu2) are told apart.
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	/** MENU shows the toolbar; a tool button hides it again. */
	private static void tool(ActiveMeeting7Activity m, int id) {
		// The button is only reachable after MENU shows the toolbar; afterwards findViewById
		// returning null for the exit button shows the toolbar's views have left the hierarchy
		// rather than only being hidden.
		press(m, KeyEvent.KEYCODE_MENU);
		assertTrue(m.findViewById(id).isShown());
		click(m.findViewById(id));
		assertNull(m.findViewById(R.id.button_exit));
	}

	/** The chat panel by the all-menu item; send button and IME Send, escaped, under the nickname; empty text or a ban sends nothing. */
	@Test
	public void sendsChatMessages() {
		ActiveMeeting7Activity m = enter();
		View icon = m.findViewById(R.id.all_menu_written_communication);
		// Opening the panel from the all-menu item also swaps that item's icon, checked right
		// after.
		click(icon);
		assertTrue(m.findViewById(R.id.web_chat).isShown());
		assertEquals(R.drawable.btn_click_menu7, image(icon));
		EditText input = m.findViewById(R.id.edit_input);
		input.setText("hello");
		click(m.findViewById(R.id.btn_send));
		// Sent lines carry this user's own id and the nickname the meeting was entered with.
		String first = html(UserStatus.mMyUserID, "小王", "hello");
		assertEquals(first, transcript(m));
		// A successful send clears the input box.
		assertEquals("", input.getText().toString());
		input.setText("<b>再见</b>");
		// The IME Send action takes the same path as the button; idle() lets the posted work run
		// before the transcript is read.
		input.onEditorAction(EditorInfo.IME_ACTION_SEND);
		idle();
		// Typed markup is escaped, so the angle brackets of the bold tags become entities and show
		// as text.
		String both = first + html(UserStatus.mMyUserID, "小王", "&lt;b&gt;再见&lt;/b&gt;");
		assertEquals(both, transcript(m));

		// An empty input is sent here; the transcript check further down shows it added no line.
		click(m.findViewById(R.id.btn_send));
		// A ban message with TUT_BANTEXT_MODE puts this user under a text ban; the typed text is
		// still cleared but nothing reaches the transcript.
		engine(10, le(UserStatus.TUT_BANTEXT_MODE, 99));
		input.setText("不许说");
		click(m.findViewById(R.id.btn_send));
		assertEquals("", input.getText().toString());
		assertEquals(both, transcript(m));
		// Mode 0 lifts the ban before the panel is closed.
		engine(10, le(0, 99));
		click(icon);
		assertFalse(m.findViewById(R.id.web_chat).isShown());
		assertEquals(R.drawable.btn_click_menu2, image(icon));
	}

	/** Closed panel → preview line; the preview bar opens the panel, then messages go to the transcript; the toolbar's chat button toggles it. */
	@Test
	public void receivesChatMessages() {
		ActiveMeeting7Activity m = enter();
		String one = html(2, "李四", "你好");
		// With the panel closed, an incoming line both shows in the preview bar and is appended to
		// the transcript.
		engine(11, one.getBytes());
		View bar = m.findViewById(R.id.layChat);
		assertTrue(bar.isShown());
		// The preview reads name, then 说:, then the text with two trailing spaces.
		assertEquals("李四说:你好  ", text(m.mFrameMain, R.id.tv_chat));
		assertEquals(one, transcript(m));

		// Tapping the preview bar opens the panel and hides the bar; while the panel is open, new
		// lines do not bring the bar back.
		click(bar);
		assertTrue(m.findViewById(R.id.web_chat).isShown() && !bar.isShown());
		String two = html(3, "张三", "收到");
		engine(11, two.getBytes());
		assertEquals(one + two, transcript(m));
		assertFalse(bar.isShown());
		tool(m, R.id.button_chat);
		assertFalse(m.findViewById(R.id.web_chat).isShown());
	}

	/** Preview parsing (B.4 status 11): colons and spaces markup dropped, no link → empty parts, no Font end → empty text. */
	@Test
	public void chatPreviewRules() {
		ActiveMeeting7Activity m = enter();
		// Worked cases: the colon in 10:30 and the &nbsp; are stripped, giving 1030开会; a line
		// without a link yields an empty name and empty text, leaving only 说:; a link without a
		// closing Font tag keeps the name but an empty text.
		String[][] cases = {
				{ html(2, "李四", "10:30&nbsp;开会"), "李四说:1030开会  " },
				{ "<b>无链接</b>", "说:" },
				{ "<a href=\"iapp:userid=2\">李四:</a>&nbsp;没有结尾", "李四说:" } };
		for (String[] c : cases) {
			engine(11, c[0].getBytes());
			// The raw input is the assertion message, so a failure names the case.
			assertEquals(c[0], c[1], text(m.mFrameMain, R.id.tv_chat));
		}
	}

	/** Notepad from the toolbar; save to the offered path → toast, the file holds the note, load it back; empty note → path + note_empty; file gone → note_not_fond. */
	@Test
	public void notepadSavesAndLoads() throws Exception {
		ActiveMeeting7Activity m = enter();
		tool(m, R.id.button_notepad);
		EditText note = m.findViewById(R.id.edit_notepad);
		assertTrue(note.isShown());
		click(m.findViewById(R.id.btn_save));
		// Saving an empty note saves nothing; the toast is the note path followed by note_empty.
		assertEquals(ActiveMeeting7Activity.mNotefilePath + m.getString(R.string.note_empty), ShadowToast.getTextOfLatestToast());

		note.setText("会议纪要");
		click(m.findViewById(R.id.btn_save));
		// A non-empty note asks first; the dialog's view is an EditText prefilled with the file
		// path, read before OK so the test knows where the file went.
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(m.getString(R.string.dlg_note_title), TestSupport.dialogMessage());
		File file = new File(((EditText) shadowOf(ask).getView()).getText().toString());
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals(m.getString(R.string.note_save_success), ShadowToast.getTextOfLatestToast());
		// The file holds exactly the note's bytes, with nothing added.
		assertEquals("会议纪要", new String(Files.readAllBytes(file.toPath())));
		note.setText("");
		click(m.findViewById(R.id.btn_load));
		assertEquals("会议纪要", note.getText().toString());
		// Once the file is deleted, Load reports note_not_fond instead of changing the note.
		file.delete();
		click(m.findViewById(R.id.btn_load));
		assertEquals(m.getString(R.string.note_not_fond), ShadowToast.getTextOfLatestToast());

		click(m.findViewById(R.id.btn_close));
		assertFalse(note.isShown());
	}

	/** The toolbar's snapshot asks the camera app (request 11) to write into the app folder; the photo it took comes back. */
	private static void snapshot(ActiveMeeting7Activity m) throws Exception {
		tool(m, R.id.button_snapshot);
		// The snapshot button starts the camera for a result with request code 11.
		ShadowActivity.IntentForResult camera = shadowOf(m).getNextStartedActivityForResult();
		assertEquals(11, camera.requestCode);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The output path's folder must already exist, because the camera app only writes the
		// file.
		File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		assertTrue(photo.getParentFile().isDirectory());
		// A real 64 by 48 JPEG is written at the output path, so the activity has an actual image
		// to decode when the result arrives.
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// RESULT_OK is delivered, then idle() lets the overlay be built before the caller inspects
		// it.
		shadowOf(m).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
		idle();
	}

	/**
	 * Overlay with the photo → pasted into the whiteboard; cancel only closes; my video, off for the
	 * camera, comes back, and stays off when it was off; a second snapshot over an open overlay replaces it.
	 */
	@Test
	public void snapshotGoesIntoTheWhiteboard() throws Exception {
		ActiveMeeting7Activity m = enter();
		// The preview state before any snapshot, so the test can check it is put back afterwards.
		boolean camera = ActiveMeeting7Activity.vidEncWnd.mPreviewRunning;
		// Cancel runs first, then the whiteboard button; both must close the overlay, but only the
		// whiteboard button changes the current page's description.
		for (int button : new int[] { R.id.button_snapshot_cancel, R.id.button_snapshot_ewb }) {
			snapshot(m);
			// While the overlay shows, the video check is on and the preview is back to its state
			// before the camera was used.
			assertTrue(m.check_video_bottom.isChecked() && ActiveMeeting7Activity.vidEncWnd.mPreviewRunning == camera);
			ImageView shot = m.findViewById(R.id.imageSnapshot);
			assertTrue(shot.isShown());
			assertNotNull(((BitmapDrawable) shot.getDrawable()).getBitmap());
			// The page description is taken before the click so the comparison afterwards shows
			// whether the photo was pasted.
			String page = shadowOf(MeetingLayoutTest.page()).getDescription();
			click(m.findViewById(button));
			assertFalse(shot.isShown());
			assertEquals(button == R.id.button_snapshot_ewb, !page.equals(shadowOf(MeetingLayoutTest.page()).getDescription()));
		}
		// Turning my video off first shows the snapshot does not switch it back on.
		tool(m, R.id.checkVideo);
		snapshot(m);
		assertFalse(m.check_video_bottom.isChecked() || ActiveMeeting7Activity.vidEncWnd.mPreviewRunning == camera);
		// The overlay from the previous snapshot is still open; a second snapshot replaces it and
		// the overlay stays shown.
		snapshot(m);
		assertTrue(m.findViewById(R.id.imageSnapshot).isShown());
	}

	private static SeetingDialog settings(ActiveMeeting7Activity m) {
		tool(m, R.id.button_setting);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof SeetingDialog && dialog.isShowing());
		return (SeetingDialog) dialog;
	}

	private static String row(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** Tabs switch rows; a picked frame rate and a cycled send protocol are saved and applied by OK, kept over pause and resume, and shown again; Cancel keeps them. */
	@Test
	public void settingsDialogSavesOrCancels() {
		ActiveMeeting7Activity m = enter();
		// The saved send protocol before the test, used to predict the value after one cycle.
		int send = ConfigService.LoadConfig(m).protocolsend;
		SeetingDialog dialog = settings(m);
		// The first tab's rows are shown on open; tv_guid2 swaps them for the linearLayoutset2_1
		// rows.
		assertTrue(dialog.findViewById(R.id.linearLayoutset2).isShown());
		click(dialog.findViewById(R.id.tv_guid2));
		assertTrue(dialog.findViewById(R.id.linearLayoutset2_1).isShown() && !dialog.findViewById(R.id.linearLayoutset2).isShown());
		click(dialog.findViewById(R.id.tv_guid3));
		// One click cycles the protocol; value 1 is labelled UDP and 0 TCP, so starting from 0 the
		// row reads UDP and 1 is saved.
		click(dialog.findViewById(R.id.linearLayoutsettcpudpsend));
		assertEquals(send == 0 ? "UDP" : "TCP", row(dialog, R.id.tv_tcpudpsend));
		click(dialog.findViewById(R.id.tv_guid1));
		click(dialog.findViewById(R.id.linearLayoutset2));
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("请选择", shadowOf(picker).getTitle().toString());
		// Item 2 of the frame-rate picker is 15.
		shadowOf(picker).clickOnItem(2);
		assertEquals("15", row(dialog, R.id.tv_camara_fps));
		click(dialog.findViewById(R.id.set_layout1_ok));
		assertFalse(dialog.isShowing());
		ConfigEntity saved = ConfigService.LoadConfig(m);
		assertTrue(saved.frameRate == 15 && saved.protocolsend == 1 - send);
		// OK also applies the rate to the running encoder's camera parameters, not only to the
		// stored config.
		assertEquals(15, ActiveMeeting7Activity.vidEncWnd.cameraParamsOrg.fps);
		// A pause and resume must not overwrite the saved values.
		meeting.pause().resume();
		saved = ConfigService.LoadConfig(m);
		assertTrue(saved.frameRate == 15 && saved.protocolsend == 1 - send);

		dialog = settings(m);
		assertEquals("15", row(dialog, R.id.tv_camara_fps));
		assertEquals(send == 0 ? "UDP" : "TCP", row(dialog, R.id.tv_tcpudpsend));
		click(dialog.findViewById(R.id.linearLayoutset2));
		// Item 0 is picked but Cancel discards it, so the stored rate and the reopened dialog both
		// still show 15.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		click(dialog.findViewById(R.id.set_layout1_cancel));
		assertFalse(dialog.isShowing());
		assertEquals(15, ConfigService.LoadConfig(m).frameRate);
		assertEquals("15", row(settings(m), R.id.tv_camara_fps));
	}
}
