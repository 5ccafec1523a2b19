/*
 * Robolectric tests of the contact screens against the test ApiServer. openList seeds contacts for
 * user 1, stores bob's login, launches the home screen and follows its contacts button to
 * ContactGroupActivity; editor then follows a button from the list to EditContactActivity. Each
 * step captures the started intent with getNextStartedActivity and builds the next activity from
 * it. Server results arrive asynchronously, so checks on them wait with TestSupport.await. The
 * last test calls HttpUtil.post with the app's parsers to pin down the server's contact rules.
 */
package com.peldatro.android.ActiveMeeting7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.TreeMap;

import apiserver.ApiServer;
import cn.com.lanrator.parser.BaseParser;
import cn.com.lanrator.parser.IntegerParser;
import cn.com.lanrator.parser.IntegerRtParser;
import cn.com.lanrator.parser.PhoneGroupParser;
import cn.com.lanrator.utils.HttpUtil;
import cn.com.lanrator.vo.Contact;
import cn.com.lanrator.vo.Request;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
	private ApiServer server;

	/** Home screen with bob@acme's stored login and these contacts → contacts icon → the list. */
	private ContactGroupActivity openList(String... namesAndPhones) throws Exception {
		// A fresh server per call. Seeded ids start at 101, apart from the ids the server assigns
		// on add, which start at 1 (addContact reads contacts.get(1)).
		server = TestSupport.server();
		for (int i = 0; i < namesAndPhones.length; i += 2) {
			ApiServer.Contact c = new ApiServer.Contact();
			// i / 2 turns the pair index into 0, 1, 2, so the names map to ids 101, 102, 103 in
			// argument order.
			c.id = 101 + i / 2;
			c.userId = 1;
			c.name = namesAndPhones[i];
			c.mphone = namesAndPhones[i + 1];
			server.contacts.put(c.id, c);
		}
		TestSupport.storeLogin(server.users.get(1), "acme");
		Activity main = TestSupport.launch();
		main.findViewById(R.id.contact_parameter_id).performClick();
		ContactGroupActivity list = Robolectric.buildActivity(ContactGroupActivity.class, next(main)).setup().get();
		// With no contacts there is no row to wait for, so an empty list returns at once.
		if (namesAndPhones.length > 0) {
			TestSupport.await(() -> row(list, 0) != null);
		}
		return list;
	}

	private static Intent next(Activity from) throws InterruptedException {
		// The one-element array lets the polling lambda keep the intent it found. await retries
		// until the screen has started the next activity.
		Intent[] next = new Intent[1];
		TestSupport.await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	private static View row(Activity list, int i) {
		ListView lv = list.findViewById(R.id.vh_lv_contactBody);
		// Robolectric does not lay out the list by itself, so it is measured and laid out at
		// 480x800 to create its rows. getChildAt returns null for a missing row, which openList
		// polls on.
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 800);
		return lv.getChildAt(i);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Editor reached from the list by the given button of row 0. */
	private EditContactActivity editor(ContactGroupActivity list, int button) throws Exception {
		// Only the add button lives on the list screen; the edit and delete buttons are looked up
		// in row 0.
		View b = button == R.id.but_contact_add ? list.findViewById(button) : row(list, 0).findViewById(button);
		b.performClick();
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(EditContactActivity.class.getName(), intent.getComponent().getClassName());
		// Opening the editor finishes the list, which is why the editor's Cancel and Back start
		// the list again.
		assertTrue(list.isFinishing());
		return Robolectric.buildActivity(EditContactActivity.class, intent).setup().get();
	}

	/**
	 * Fills both fields and presses Save, so each call is one complete save attempt.
	 */
	private static void type(Activity a, String name, String phone) {
		((TextView) a.findViewById(R.id.vh_et_contact_username)).setText(name);
		((TextView) a.findViewById(R.id.vh_et_contact_userphone)).setText(phone);
		a.findViewById(R.id.but_edit_contact_save).performClick();
	}

	/** Two contacts per row; the right half of a last odd row hidden. */
	@Test
	public void listShowsTwoContactsPerRow() throws Exception {
		// Three contacts make two rows: Ann and Cat share row 0, and Dan sits alone in row 1,
		// whose right half is GONE.
		ContactGroupActivity list = openList("Ann", "13900001111", "Cat", "13900002222", "Dan", "13900003333");
		assertEquals(2, ((ListView) list.findViewById(R.id.vh_lv_contactBody)).getAdapter().getCount());
		View first = row(list, 0), second = row(list, 1);
		assertEquals("Ann", text(first, R.id.vh_tv_contact_contactName));
		assertEquals("13900001111", text(first, R.id.vh_tv_contact_phoneNumber));
		assertEquals("Cat", text(first, R.id.vh_tv_contact_contactName_right));
		assertEquals("13900002222", text(first, R.id.vh_tv_contact_phoneNumber_right));
		assertEquals("Dan", text(second, R.id.vh_tv_contact_contactName));
		assertEquals(View.GONE, second.findViewById(R.id.vh_tv_contact_contactName_right).getVisibility());
		assertEquals(View.GONE, second.findViewById(R.id.vh_btn_contact_delete_right).getVisibility());
	}

	/** Add a contact: checks in order, then the contact is added on the server and the form clears. */
	@Test
	public void addContact() throws Exception {
		EditContactActivity edit = editor(openList("Ann", "13900001111"), R.id.but_contact_add);
		assertEquals("ADD", edit.getIntent().getStringExtra("EditType"));
		// The checks run in order: name, then phone, then phone format. The first two show a
		// dialog, the format error shows a toast, and none of them reaches the server, which still
		// holds only Ann.
		type(edit, "", "13900002222");
		assertEquals(edit.getString(R.string.contact_name_isnull), TestSupport.dialogMessage());
		type(edit, "Cat", "");
		assertEquals(edit.getString(R.string.contact_mphone_isnull), TestSupport.dialogMessage());
		type(edit, "Cat", "12345");
		assertEquals(edit.getString(R.string.contact_mphone_format_error), ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.contacts.size());
		// The added contact is the first id the server assigns (1) and belongs to user 1. The form
		// clears and stays open for another entry.
		type(edit, "Cat", "13900002222");
		TestSupport.await(() -> edit.getString(R.string.add_contact_ok1).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(edit.getString(R.string.add_contact_ok1), ShadowToast.getTextOfLatestToast());
		ApiServer.Contact added = server.contacts.get(1);
		assertEquals(1, added.userId);
		assertEquals("Cat", added.name);
		assertEquals("13900002222", added.mphone);
		assertEquals("", text(edit.getWindow().getDecorView(), R.id.vh_et_contact_username));
		assertEquals("", text(edit.getWindow().getDecorView(), R.id.vh_et_contact_userphone));
		assertFalse(edit.isFinishing());
	}

	/** Edit a contact: the row's contact in the form; saved on the server, back to the list. */
	@Test
	public void editContact() throws Exception {
		// Row 0's left contact is Ann (id 101). It reaches the editor as the serializable
		// 'contact' extra and pre-fills the form.
		EditContactActivity edit = editor(openList("Ann", "13900001111", "Cat", "13900002222"), R.id.vh_btn_contact_edit);
		assertEquals("UPDATE", edit.getIntent().getStringExtra("EditType"));
		assertEquals(101, ((Contact) edit.getIntent().getSerializableExtra("contact")).id);
		assertEquals("Ann", text(edit.getWindow().getDecorView(), R.id.vh_et_contact_username));
		assertEquals("13900001111", text(edit.getWindow().getDecorView(), R.id.vh_et_contact_userphone));
		type(edit, "Anna", "13900009999");
		// Saving an update starts the list again and finishes the editor. Only contact 101
		// changes; Cat (102) is untouched.
		Intent back = next(edit);
		assertEquals(ContactGroupActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(edit.getString(R.string.add_contact_ok), ShadowToast.getTextOfLatestToast());
		assertTrue(edit.isFinishing());
		assertEquals("Anna", server.contacts.get(101).name);
		assertEquals("13900009999", server.contacts.get(101).mphone);
		assertEquals("Cat", server.contacts.get(102).name);
	}

	/** Delete asks first; Cancel keeps the contact, OK removes it on the server and reloads the list, empty after the last one. */
	@Test
	public void deleteContact() throws Exception {
		ContactGroupActivity list = openList("Ann", "13900001111", "Cat", "13900002222", "Dan", "13900003333");
		// The right delete button of row 0 targets Cat (102). Cancel leaves all three contacts on
		// the server.
		row(list, 0).findViewById(R.id.vh_btn_contact_delete_right).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(list.getString(R.string.contact_delete_cfm_title), shadowOf(ask).getTitle().toString());
		assertEquals(list.getString(R.string.contact_delete_cfm), TestSupport.dialogMessage());
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(3, server.contacts.size());

		row(list, 0).findViewById(R.id.vh_btn_contact_delete_right).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// After the delete the list reloads from the server, and Dan moves up beside Ann in a
		// single row.
		TestSupport.await(() -> "Dan".equals(text(row(list, 0), R.id.vh_tv_contact_contactName_right)));
		assertNull(server.contacts.get(102));
		assertEquals(1, ((ListView) list.findViewById(R.id.vh_lv_contactBody)).getAdapter().getCount());
		assertEquals("Ann", text(row(list, 0), R.id.vh_tv_contact_contactName));

		// Dan is removed on the server directly. The list is empty after deleting Ann, which shows
		// that it reloads from the server rather than dropping rows locally.
		server.contacts.remove(103);
		row(list, 0).findViewById(R.id.vh_btn_contact_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ListView rows = list.findViewById(R.id.vh_lv_contactBody);
		TestSupport.await(() -> rows.getAdapter().getCount() == 0);
		assertTrue(server.contacts.isEmpty() && rows.getAdapter().getCount() == 0);
	}

	/** The close button and Back each close the list. */
	@Test
	public void closeList() throws Exception {
		ContactGroupActivity list = openList();
		list.findViewById(R.id.but_contact_cancel).performClick();
		assertTrue(list.isFinishing());
		// Rebuilt from the same intent so Back is tested on a live instance, since the first one
		// is already finishing.
		ContactGroupActivity again = Robolectric.buildActivity(ContactGroupActivity.class, list.getIntent()).setup().get();
		again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(again.isFinishing());
	}

	/** Cancel and Back on the form both return to the contact list. */
	@Test
	public void cancelEditing() throws Exception {
		EditContactActivity edit = editor(openList(), R.id.but_contact_add);
		edit.findViewById(R.id.but_edit_contact_cancel).performClick();
		assertEquals(ContactGroupActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
		assertTrue(edit.isFinishing());
		EditContactActivity again = Robolectric.buildActivity(EditContactActivity.class, edit.getIntent()).setup().get();
		again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(ContactGroupActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertTrue(again.isFinishing());
	}

	/**
	 * Builds the Request the app itself sends: requestUrl is a string resource id naming the
	 * method, and the parser decodes the reply. The unchecked cast hands back the parser's result
	 * type.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T post(int method, BaseParser<T> parser, String... kv) {
		Request r = new Request();
		r.context = RuntimeEnvironment.getApplication();
		r.requestUrl = method;
		r.jsonParser = parser;
		r.requestDataMap = new TreeMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			r.requestDataMap.put(kv[i], kv[i + 1]);
		}
		return (T) HttpUtil.post(r);
	}

	/**
	 * Server contact rules through the app's parsers: add for a known user only, update of a known
	 * contact only, listing with id/name/phone, removal of comma-separated ids.
	 */
	@Test
	public void contactRulesOnServer() throws Exception {
		// Only the server is started; no activity is involved.
		TestSupport.server();
		IntegerRtParser rt = new IntegerRtParser();
		// An add for unknown user 99 and an update of unknown contact 77 both give 400. A map with
		// 'id' is an update, one with 'userId' an add.
		assertEquals(400, post(R.string.api_method_contact_edit, rt, "userId", "99", "name", "X", "mphone", "13900000001").status);
		assertEquals(400, post(R.string.api_method_contact_edit, rt, "id", "77", "name", "X", "mphone", "13900000001").status);
		for (String name : new String[] { "Ann", "Cat", "Dan" }) {
			// All three names have length 3, so the same phone 13900001113 is added three times,
			// and all three adds are accepted with ids 1, 2 and 3.
			assertEquals(200, post(R.string.api_method_contact_edit, rt, "userId", "1", "name", name, "mphone", "1390000111" + name.length()).status);
		}
		assertEquals(200, post(R.string.api_method_contact_edit, rt, "id", "2", "name", "Cathy", "mphone", "13900002222").status);
		// 'ids' "1,3" removes two contacts in one call, leaving only the updated contact 2. An
		// unknown user then gets an empty list rather than an error.
		assertEquals(200, post(R.string.api_method_contact_remove, new IntegerParser(), "ids", "1,3").intValue());
		List<Contact> left = post(R.string.api_method_contacts_get, new PhoneGroupParser(), "userId", "1");
		assertEquals(1, left.size());
		assertEquals(2, left.get(0).id);
		assertEquals("Cathy", left.get(0).username);
		assertEquals("13900002222", left.get(0).phoneNumber);
		assertTrue(post(R.string.api_method_contacts_get, new PhoneGroupParser(), "userId", "99").isEmpty());
	}
}
