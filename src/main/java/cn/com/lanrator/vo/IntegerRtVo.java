/*
 * Filled by IntegerRtParser; status is the answer's code, or 0 when it is missing.
 */
package cn.com.lanrator.vo;

/**
 * Status code of a request whose callback expects an object (api_method_contact_edit).
 */
public class IntegerRtVo {
	public int status;
}
