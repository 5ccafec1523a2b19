/*
 * Drives a real ApiServer over loopback HTTP. Each test posts a form to a method path and decodes
 * the reply with the app's LoginParser or IntegerParser, so the server's rules and the app's
 * parsing are checked together. The server is started with port 0 and addressed through
 * server.port(). JUnit constructs a new instance per test and stop() runs after each one, so every
 * test sees a fresh server.
 */
package apiserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;

import cn.com.lanrator.parser.IntegerParser;
import cn.com.lanrator.parser.LoginParser;
import cn.com.lanrator.vo.LoginInfo;

/** The account rules of the replacement server over HTTP, read with the app's own parsers. */
public class ApiServerAccountTest {
	private final ApiServer server;

	public ApiServerAccountTest() throws Exception {
		// JUnit builds a new test instance per test method, so each test gets its own server and
		// its own seed users.
		server = ApiServer.start(0);
	}

	@After
	public void stop() {
		server.stop();
	}

	private String post(String method, String form) throws Exception {
		// setDoOutput(true) turns the request into a POST. The form is sent byte for byte, so
		// callers encode values themselves, for example %7C for '|' and %40 for '@'.
		HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/" + method).openConnection();
		conn.setDoOutput(true);
		try (OutputStream out = conn.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// getInputStream throws on an HTTP error status, so the result codes these tests check
		// (200, 400, 404, 405) come from inside the JSON body.
		try (InputStream in = conn.getInputStream()) {
			in.transferTo(body);
		}
		return body.toString(StandardCharsets.UTF_8);
	}

	private LoginInfo login(String method, String form) throws Exception {
		return new LoginParser().parseJSON(post(method, form));
	}

	private int code(String method, String form) throws Exception {
		return new IntegerParser().parseJSON(post(method, form));
	}

	/** Login: 404 missing or empty parameter, 400 unknown, 405 wrong password, 200 by each name form. */
	@Test
	public void loginCodesAndNameForms() throws Exception {
		// A missing password and an empty one both give 404. 'bob' without the 'acme|' prefix
		// gives 400. A password differing only in case gives 405 and leaves userId at 0.
		assertEquals(404, login("login", "username=acme%7Cbob").requestCode);
		assertEquals(404, login("login", "username=acme%7Cbob&password=").requestCode);
		assertEquals(400, login("login", "username=bob&password=secret").requestCode);
		LoginInfo refused = login("login", "username=acme%7Cbob&password=Secret");
		assertEquals(405, refused.requestCode);
		assertEquals(0, refused.userId);
		// The company|login form, the phone and the mail address all resolve to user 1 and return
		// the same stored profile.
		for (String name : new String[] { "acme%7Cbob", "13900000000", "bob%40acme.example" }) {
			LoginInfo ok = login("login", "username=" + name + "&password=secret");
			assertEquals(200, ok.requestCode);
			assertEquals(1, ok.userId);
			assertEquals("acme|bob", ok.loginname);
			assertEquals("secret", ok.password);
			assertEquals("Bob", ok.nickname);
			assertEquals("bob@acme.example", ok.mailaddr);
			assertEquals("13900000000", ok.mphone);
		}
	}

	/** Registration: a free phone gets the code as password and an account with its own room; regLogin checks both. */
	@Test
	public void registrationByPhoneCode() throws Exception {
		String phone = "13800138000";
		// user_isReg answers 200 for a free phone and 400 for a taken one. The same phone
		// therefore flips from 200 to 400 once user_regpass has registered it.
		assertEquals(400, code("user_isReg", "username=13900000000"));
		assertEquals(200, code("user_isReg", "username=" + phone));
		assertEquals(200, code("user_regpass", "mphone=" + phone + "&password=Ab12cd"));
		assertEquals(400, code("user_isReg", "username=" + phone));
		// The test expects the new account to be user 2. Its room is found by scanning all rooms
		// for ownerId 2.
		ApiServer.Room own = null;
		for (ApiServer.Room r : server.rooms.values()) {
			if (r.ownerId == 2) {
				own = r;
			}
		}
		assertNotNull(own);
		assertEquals(1, own.isPermRoom);
		assertEquals(0, own.isCourseRoom);

		// regLogin refuses an unregistered phone with 400 and a differently cased code with 405.
		// After registration, plain login also accepts the phone with its code.
		assertEquals(400, login("user_regLogin", "username=13700000000&password=Ab12cd").requestCode);
		assertEquals(405, login("user_regLogin", "username=" + phone + "&password=ab12cd").requestCode);
		LoginInfo ok = login("user_regLogin", "username=" + phone + "&password=Ab12cd");
		assertEquals(200, ok.requestCode);
		assertEquals(2, ok.userId);
		assertEquals(phone, ok.loginname);
		assertEquals(phone, ok.mphone);
		assertEquals(200, login("login", "username=" + phone + "&password=Ab12cd").requestCode);
	}
}
