/*
 * Maps each object of the answer's "list" array to a Contact with id, name and number. The index
 * and isChecked fields stay 0 and false.
 */
package cn.com.lanrator.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.com.lanrator.vo.Contact;

/**
 * 联系人列表
 */
public class PhoneGroupParser extends BaseParser<List<Contact>> {
	@Override
	public List<Contact> parseJSON(String body) throws JSONException {
		List<Contact> contacts = new ArrayList<Contact>();
		JSONArray list = new JSONObject(body).optJSONArray("list");
		// Without a "list" array the result is an empty list, not null.
		if (list != null) {
			for (int i = 0; i < list.length(); i++) {
				// A non-object element throws JSONException, and HttpUtil.post then returns null
				// for the whole call.
				JSONObject item = list.getJSONObject(i);
				Contact contact = new Contact();
				contact.id = item.optInt("id");
				contact.username = item.optString("username");
				contact.phoneNumber = item.optString("phoneNumber");
				contacts.add(contact);
			}
		}
		return contacts;
	}
}
