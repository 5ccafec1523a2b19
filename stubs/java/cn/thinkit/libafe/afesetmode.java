/*
 * Device stand-in for the vendor audio front end (cn.thinkit.libafe), which exists only on the
 * "sun8i" boards the meeting screen checks for. It remembers the mode it is given and reports
 * success (0), as the front end does.
 */
package cn.thinkit.libafe;

public class afesetmode {
	static int mMode = 0;

	public static int setafemode(int mode) {
		mMode = mode;
		return 0;
	}
}
