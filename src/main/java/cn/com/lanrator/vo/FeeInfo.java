/*
 * Filled by FeeParser, which always sets all three fields, with 0 when a value is absent.
 */
package cn.com.lanrator.vo;

/**
 * 开会费用: answer of api_method_room_create_fee.
 */
public class FeeInfo {
	public int returnCode;
	public Float currentFee;
	public Float userBalance;
}
