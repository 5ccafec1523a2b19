/*
 * Calls ApiServer.dispatch directly, without HTTP, passing a method name and a parameter map, and
 * reads the reply's Json fields. Field initialisers run per test instance, so each test gets a
 * fresh server with bob as user 1 and an added user carol with a zero balance. The first room a
 * test creates on a fresh server gets id 8003, as roomRemove shows, and the later room ids follow
 * from that and the create order.
 */
package apiserver;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The replacement server's room rules: room lists, join check, invitations, edit, fee, create and remove. */
public class ApiServerRoomTest {
	private final ApiServer server = new ApiServer();
	private final ApiServer.User bob = server.users.get(1);
	/**
	 * Carol's id is assigned by the server, so the tests use carol.userId rather than a literal.
	 */
	private final ApiServer.User carol = server.addUser("carol", "pw", "Carol", "13700000000", "carol@x.example", 0f);

	/**
	 * Pairs alternate key and value; an odd count makes pairs[i + 1] throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private ApiServer.Json call(String method, String... pairs) {
		Map<String, String> p = new HashMap<String, String>();
		for (int i = 0; i < pairs.length; i += 2) {
			p.put(pairs[i], pairs[i + 1]);
		}
		return server.dispatch(method, p);
	}

	private int code(String method, String... pairs) {
		// Unboxing assumes every reply carries an integer 'code' field; a missing one would throw
		// NullPointerException.
		return (Integer) call(method, pairs).fields.get("code");
	}

	private List<Object> roomIds(ApiServer.Json answer) {
		List<Object> ids = new ArrayList<Object>();
		// Rooms come back under 'list' as nested Json objects. Only their roomId values are kept,
		// in reply order, so the List.of comparisons also check the order.
		for (Object room : (List<?>) answer.fields.get("list")) {
			ids.add(((ApiServer.Json) room).fields.get("roomId"));
		}
		return ids;
	}

	/**
	 * Fixes the name, type 2 and scope 2. invites holds phone numbers, or is empty for none.
	 */
	private int create(int userId, String start, String end, String count, String invites) {
		return code("room_create", "userId", "" + userId, "roomName", "周会", "startTime", start, "endTime", end,
				"roomType", "2", "roomStd", "2", "roomUCount", count, "roomInvites", invites);
	}

	@Test
	public void joinVerifyCodes() {
		// Room 1275 has an empty password, so an empty password passes with 200 and any other
		// value gets 404. An unknown room gets 400.
		assertEquals(200, code("room_join_verify", "roomId", "1275", "roompass", ""));
		assertEquals(404, code("room_join_verify", "roomId", "1275", "roompass", "x"));
		assertEquals(400, code("room_join_verify", "roomId", "9999", "roompass", ""));
	}

	/** Fee from type, scope and count; create takes it from the balance, refuses 406 when it is short. */
	@Test
	public void feeAgainstBalance() {
		ApiServer.Json fee = call("room_create_fee", "userId", "1", "roomType", "2", "roomStd", "2", "roomUCount", "10");
		assertEquals(200, fee.fields.get("code"));
		assertEquals(40f, fee.fields.get("currentFee"));
		assertEquals(100f, fee.fields.get("userBalance"));
		assertEquals(200, create(1, "2099-1-1 9:00", "2099-1-1 10:00", "10", ""));
		assertEquals(60f, bob.balance, 0f);
		assertEquals(406, create(1, "2099-1-2 9:00", "2099-1-2 10:00", "20", ""));
		assertEquals(60f, bob.balance, 0f);
		assertEquals(400, code("room_create_fee", "userId", "99", "roomType", "1", "roomStd", "1", "roomUCount", "5"));
		assertEquals(400, create(99, "2099-1-1 9:00", "2099-1-1 10:00", "5", ""));
	}

	/** Create: 408 span beyond a day, 407 overlap; edit: 406 span, 407 overlap, 400 for another's room. */
	@Test
	public void timeSpans() {
		// Ending one minute past a full day gives 408. Starting at 9:59, inside the existing
		// 9:00–10:00 room, gives 407. Starting exactly at 10:00 is accepted, so a room's end does
		// not overlap the next room's start.
		assertEquals(408, create(1, "2099-1-1 9:00", "2099-1-2 9:01", "5", ""));
		assertEquals(200, create(1, "2099-1-1 9:00", "2099-1-1 10:00", "5", ""));
		assertEquals(407, create(1, "2099-1-1 9:59", "2099-1-1 11:00", "5", ""));
		assertEquals(200, create(1, "2099-1-1 10:00", "2099-1-1 11:00", "5", ""));
		// edit[7] holds the startTime value, edit[9] the endTime value and edit[1] the userId
		// value. The lines below change only those.
		String[] edit = { "userId", "1", "roomId", "8003", "roomName", "周会", "startTime", "2099-1-1 9:30", "endTime", "2099-1-1 11:00" };
		assertEquals(407, code("room_edit", edit));
		// Room 8003 would then run from the 1st at 8:00 to the 3rd at 8:00, beyond a day. Edit
		// reports this as 406, where create used 408.
		edit[7] = "2099-1-1 8:00";
		edit[9] = "2099-1-3 8:00";
		assertEquals(406, code("room_edit", edit));
		edit[9] = "2099-1-1 9:30";
		assertEquals(200, code("room_edit", edit));
		assertEquals("2099-1-1 9:30", server.rooms.get(8003).endTime);
		// The times are valid, but carol does not own 8003, so the edit gets 400.
		edit[1] = "" + carol.userId;
		assertEquals(400, code("room_edit", edit));
	}

	/** Invitations (create and invite) list a room to the invited phone until it ends. */
	@Test
	public void invitationsFeedJoinLists() {
		assertEquals(200, create(1, "2099-1-1 9:00", "2099-1-1 10:00", "5", "13700000000"));
		// A room that ended in 2000 is still created, yet none of the lists below includes it.
		assertEquals(200, create(1, "2000-1-1 9:00", "2000-1-1 10:00", "5", "13700000000"));
		// Inviting carol's phone to bob's own room 8001 makes it appear in her lists; the invite
		// to unknown room 9999 at the end gets 400.
		assertEquals(200, code("invite", "userId", "1", "roomId", "8001", "attendees", "13700000000,13600000000"));
		assertEquals(List.of(8001, 8002, 8003), roomIds(call("room_get", "userId", "" + carol.userId, "type", "2")));
		assertEquals(List.of(8001, 8003), roomIds(call("online_userinfo", "username", "carol", "mphone", "", "email", "")));
		assertEquals(List.of(8001), roomIds(call("room_get", "userId", "1", "type", "2")));
		assertEquals(400, code("invite", "userId", "1", "roomId", "9999", "attendees", "13700000000"));
	}

	/** Only the owner removes a booked room; the own room stays. */
	@Test
	public void roomRemove() {
		assertEquals(200, create(1, "2099-1-1 9:00", "2099-1-1 10:00", "5", ""));
		// Carol cannot remove bob's room, and bob cannot remove his own room 8001; both give 400.
		assertEquals(400, code("room_remove", "userId", "" + carol.userId, "roomId", "8003"));
		assertEquals(400, code("room_remove", "userId", "1", "roomId", "8001"));
		assertEquals(200, code("room_remove", "userId", "1", "roomId", "8003"));
		assertEquals(List.of(8001), roomIds(call("room_get", "userId", "1")));
	}
}
