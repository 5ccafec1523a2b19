/*
 * Converts byte ranges received from the server into strings, picking UTF-8 when the activity's
 * static mbServerUtf8 flag is set, and otherwise BIG-5 for a Taiwan locale or GBK for any other
 * locale.
 */
package com.peldatro.android.ActiveMeeting7;

import android.util.Log;

import java.io.UnsupportedEncodingException;

public class LocalHelper 
{

	static final String TAG ="LocalHelper"; 
	ActiveMeeting7Activity mContext= null;

	
	/**
	 * 默认构造函数
	 * @param context ActiveMeeting7Activity
	 */
	public LocalHelper(ActiveMeeting7Activity context) 
	{
		mContext = context;
	}
	/***
	 * 将从服务器接收的字段按服务器编码（UTF-8）或地区编码（BIG-5/GBK）转换成String,以防止乱码
	 * @param buffer 接收的字节数组
	 * @param offset 接收的buffer的偏移量
	 * @param length 字符串的实际长度
	 * @return  String 转换后的字符串, mContext为空时返回null
	 * @throws UnsupportedEncodingException 
	 */
	public String getStringFromeServerString(byte[] buffer,int offset, int length) throws UnsupportedEncodingException
	{
		String strRet = null;
		if(null == mContext){
			return null;
		}
		if(ActiveMeeting7Activity.mbServerUtf8 == true)
		{
			strRet = new String(buffer,offset, length, "UTF-8");
		}
		else
		{
		   // Only the country code of the current configuration matters: zh_TW picks BIG-5, while
		   // zh_CN or en_US picks GBK.
		   if("TW".equals(mContext.getResources().getConfiguration().locale.getCountry()))
		   {
		      Log.d(TAG,mContext.getResources().getConfiguration().locale.getCountry());
		      strRet = new String(buffer, offset, length, "BIG-5");
		   }
		   else
		   {
		      strRet = new String(buffer, offset, length, "GBK");
		   }
		}
		return strRet; 	
	}	
}
