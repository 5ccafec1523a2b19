/*
 * Receives UDP datagrams on a background thread and passes decoded video, voice, screen and status
 * notifications to static callbacks on ActiveMeeting7Activity. create must be called before start,
 * because it binds the socket that run and getPort use. end stops the loop by clearing mActive and
 * closing the socket. Every datagram begins with a four-byte big-endian type code, and
 * callbackParseCmd reads further big-endian int fields after it depending on that type.
 */
package com.peldatro.android.ActiveMeeting7;

import android.content.Context;
import android.os.Process;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

public class UDPServer extends Thread {
	/**
	 * Static and advanced on each bind failure, so the next attempt, including by later instances,
	 * starts from the last value tried.
	 */
	public static int PORT = 8000;
	ActiveMeeting7Activity mContext;

	private byte receiveByte[];
	private DatagramSocket dataSocket;
	private DatagramPacket dataPacket;
	boolean mActive = true;
	private final String TAG = "UDPServer";
	private static int mPackIndex = -1;

	static boolean isRcvVideo = false;

	static int TUT_EWB = 1;
	static int TUT_VID = 2;
	static int TUT_VOC = 3;
	static int TUT_SCR = 5;
	static int TUT_H264 = 6;

	public UDPServer(Context cx) {
		mContext = (ActiveMeeting7Activity) cx;
	}

	/**
	 * Keeps trying successive ports until one binds and returns it; for example, if 8000 is taken,
	 * PORT becomes 8001 and that port is tried next.
	 */
	public int create() {
		while (true) {
			try {
				dataSocket = new DatagramSocket(PORT);
				if (dataSocket != null) {
					return PORT;
				}

			} catch (Exception e) {
				PORT++;
				e.printStackTrace();
			}
		}
	}

	public int getPort() {
		return dataSocket.getLocalPort();
	}

	/**
	 * Closing the socket makes a receive that is waiting throw, so run leaves its loop even with
	 * no traffic.
	 */
	public void end() {
		this.mActive = false;
		// 关闭套接字，让等在receive中的线程退出
		if (dataSocket != null) {
			dataSocket.close();
		}
	}

	public void run() {
		int nRcvLen;

		try {
			receiveByte = new byte[256 * 1024];
			dataPacket = new DatagramPacket(receiveByte, receiveByte.length);
			Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
			while (mActive) {
				// receive shrinks the packet length to the size of the last datagram, so it is
				// reset to the full 256 KB buffer before every call.
				dataPacket.setLength(receiveByte.length);
				dataSocket.receive(dataPacket);
				nRcvLen = dataPacket.getLength();
				if (nRcvLen > 0) {
					this.callbackParseCmd(receiveByte, nRcvLen);
				} else {
					Thread.sleep(10);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		if (dataSocket != null) {
			dataSocket.close();
		}
	}

	/**
	 * Big-endian: bytes 00 00 01 02 give 258.
	 */
	public static int toInteger(byte[] buffer) {
		int value = 0;
		value = (value << 8) | (buffer[0] & 0xff);
		value = (value << 8) | (buffer[1] & 0xff);
		value = (value << 8) | (buffer[2] & 0xff);
		value = (value << 8) | (buffer[3] & 0xff);

		return value;
	}

	/**
	 * Little-endian 16-bit value: buffer[1] is the high byte and buffer[0] the low byte.
	 */
	public static short toShort(byte[] buffer) {
		short value = 0;
		value = (short) (value << 8);
		value = (short) (value | (buffer[1] & 0xff));
		value = (short) (value << 8);
		value = (short) (value | (buffer[0] & 0xff));
		return value;
	}

	/**
	 * Little-endian: bytes 02 01 00 00 give 258.
	 */
	public static int toIntegerLE(byte[] buffer) {
		int value = 0;
		value = (value << 8) | (buffer[3] & 0xff);
		value = (value << 8) | (buffer[2] & 0xff);
		value = (value << 8) | (buffer[1] & 0xff);
		value = (value << 8) | (buffer[0] & 0xff);
		return value;
	}

	public static int toIntegerLE2(byte[] buffer, int nOffset) {
		int value = 0;
		value = (value << 8) | (buffer[nOffset + 3] & 0xff);
		value = (value << 8) | (buffer[nOffset + 2] & 0xff);
		value = (value << 8) | (buffer[nOffset + 1] & 0xff);
		value = (value << 8) | (buffer[nOffset + 0] & 0xff);
		return value;
	}

	public static short toShort2(byte[] buffer, int nOff) {
		short value = 0;
		value = (short) (value << 8);
		value = (short) (value | (buffer[nOff + 1] & 0xff));
		value = (short) (value << 8);
		value = (short) (value | (buffer[nOff + 0] & 0xff));
		return value;
	}

	/**
	 * Returns buffer[0] as an unsigned value from 0 to 255.
	 */
	public static int tobyte(byte[] buffer) {
		int value = 0;
		value = (value << 8) | (buffer[0] & 0xff);

		return value;
	}

	public void callbackParseCmd(byte b[], int nRcvLen) {

		byte dst[];
		int nOff = 4;
		// Packets shorter than the four-byte type header, or longer than the buffer, are dropped.
		if (b == null || nRcvLen < nOff || nRcvLen > b.length) {
			return;
		}
		int nTUT = UDPServer.toInteger(b);

		// Video packets carry cx, cy and a frame index as big-endian ints at offsets 4, 8 and 12.
		if (nTUT == TUT_VID) {
			dst = new byte[nRcvLen];
			System.arraycopy(b, nOff, dst, 0, 4);
			int cx = UDPServer.toInteger(dst);
			nOff += 4;

			System.arraycopy(b, nOff, dst, 0, 4);
			int cy = UDPServer.toInteger(dst);
			nOff += 4;

			System.arraycopy(b, nOff, dst, 0, 4);
			int nIndex = UDPServer.toInteger(dst);
			nOff += 4;

			ActiveMeeting7Activity.callbackVideoData(cx, cy, nIndex);
			return;
		}
		if (nTUT == TUT_VOC) {
			dst = new byte[4];

			System.arraycopy(b, nOff, dst, 0, 4);
			int nLen = UDPServer.toInteger(dst);
			nOff += 4;

			// The declared voice length must fit in the bytes after the 8-byte header; for
			// example, with 108 bytes received, 100 is accepted and 101 is dropped.
			if (nLen < 0 || nLen > nRcvLen - nOff) {
				return;
			}

			byte pData[] = new byte[nLen];
			System.arraycopy(b, nOff, pData, 0, nLen);

			ActiveMeeting7Activity.callbackVocData(pData, nLen);
			return;
		}

		if (nTUT == TUT_SCR) {
			dst = new byte[nRcvLen];

			System.arraycopy(b, nOff, dst, 0, 4);
			int cx = UDPServer.toInteger(dst);
			nOff += 4;

			System.arraycopy(b, nOff, dst, 0, 4);
			int cy = UDPServer.toInteger(dst);
			nOff += 4;

			ActiveMeeting7Activity.callbackScrData(cx, cy);
			return;
		}

		if (nTUT == TUT_EWB) {
			return;
		}

		// Type 40 carries a status int at offset 4; the remaining nRcvLen - 8 bytes are copied to
		// the start of dst and passed on with their length.
		if (nTUT == 40) {
			if (nRcvLen < 8) {
				return;
			}
			dst = new byte[nRcvLen];
			System.arraycopy(b, nOff, dst, 0, 4);
			int nStatus = UDPServer.toInteger(dst);
			nOff += 4;

			System.arraycopy(b, nOff, dst, 0, nRcvLen - 8);
			ActiveMeeting7Activity.callbackStatus(dst, nRcvLen - 8, nStatus);
		}
	}
}
