/*
 * Serializable, so a contact can go whole into an Intent or Bundle. The fixed serialVersionUID
 * keeps the stream id the same when fields change.
 */
package cn.com.lanrator.vo;

import java.io.Serializable;

/**
 * 联系人: one entry of the user's contact list (api_method_contacts_get).
 */
public class Contact implements Serializable {
	private static final long serialVersionUID = 1L;

	public int id;
	/** position in the list that shows it, returned as the item id */
	public long index;
	public boolean isChecked;
	public String phoneNumber;
	/** display name */
	public String username;
}
