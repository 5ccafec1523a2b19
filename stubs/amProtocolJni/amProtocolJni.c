/*
 * Stand-in for the native meeting engine library amProtocolJni_2.2 (the engine and its media
 * server are not rebuilt). A plain C JNI library with one function for every `native` method the
 * Java code declares (ActiveMeeting7Activity and LoginActivity), so the meeting screen runs.
 * Most do nothing or return 0. The engine answers through ActiveMeeting7Activity's static
 * callbackStatus, synchronously inside the native call, with the engine's byte layouts
 * (little-endian int32; strings as int32 length + GBK bytes):
 * - nativeLoginServer keeps the nickname and answers CNTS_RoomList (12) with an empty list;
 * - nativeLoginRoom: room id <= 0 -> CNTS_LoginFailed (1) with error code 5 (no right to enter);
 *   otherwise CNTS_LoginInit (2), CNTS_RoomName (16) "会议室<id>" and CNTS_USERLIST (14) with the
 *   one user;
 * - nativeLogoutServer / nativeDisconnectServer forget the session.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

#define CNTS_LoginFailed 1
#define CNTS_LoginInit 2
#define CNTS_RoomList 12
#define CNTS_USERLIST 14
#define CNTS_RoomName 16

#define MY_USER_ID 1
#define MAX_RATE 1024
#define ST_HAVE_CAMERA 0x04

static char g_nick[256];
static int g_nickLen;

static int putInt(unsigned char *p, int v)
{
	p[0] = v & 0xff;
	p[1] = (v >> 8) & 0xff;
	p[2] = (v >> 16) & 0xff;
	p[3] = (v >> 24) & 0xff;
	return 4;
}

/* ActiveMeeting7Activity.callbackStatus(lpData, nLen, status) */
static void answer(JNIEnv *env, int status, const unsigned char *data, int len)
{
	jclass cls;
	jmethodID mid;
	jbyteArray arr;

	if ((*env)->ExceptionCheck(env))
		return;
	cls = (*env)->FindClass(env, "com/peldatro/android/ActiveMeeting7/ActiveMeeting7Activity");
	if (cls == NULL)
		return;
	mid = (*env)->GetStaticMethodID(env, cls, "callbackStatus", "([BII)V");
	if (mid == NULL)
		return;
	arr = (*env)->NewByteArray(env, len);
	(*env)->SetByteArrayRegion(env, arr, 0, len, (const jbyte *) data);
	(*env)->CallStaticVoidMethod(env, cls, mid, arr, len, status);
	(*env)->DeleteLocalRef(env, arr);
	(*env)->DeleteLocalRef(env, cls);
}

static void forget(void)
{
	g_nickLen = 0;
}

/* ---- LoginActivity ---- */

JNIEXPORT void JNICALL Java_com_peldatro_android_ActiveMeeting7_LoginActivity_nativeLoginServer(JNIEnv *env,
		jobject obj, jbyteArray userName, jbyteArray userPass, jbyteArray nickName, jint isAnonymous)
{
	unsigned char buf[4];

	forget();
	g_nickLen = nickName == NULL ? 0 : (*env)->GetArrayLength(env, nickName);
	if (g_nickLen > (int) sizeof(g_nick))
		g_nickLen = sizeof(g_nick);
	if (g_nickLen > 0)
		(*env)->GetByteArrayRegion(env, nickName, 0, g_nickLen, (jbyte *) g_nick);
	answer(env, CNTS_RoomList, buf, putInt(buf, 0));
}

/* ---- ActiveMeeting7Activity: the answered ones ---- */

JNIEXPORT jint JNICALL Java_com_peldatro_android_ActiveMeeting7_ActiveMeeting7Activity_nativeLoginRoom(JNIEnv *env,
		jclass cls, jint roomId, jbyteArray roomPassword, jint userType)
{
	unsigned char buf[512];
	char name[32];
	int n, len;

	if (roomId <= 0) {
		buf[0] = 5;
		answer(env, CNTS_LoginFailed, buf, 1);
		return 0;
	}
	n = putInt(buf, MY_USER_ID);
	n += putInt(buf + n, 0);				/* room type: normal meeting */
	n += putInt(buf + n, MAX_RATE);
	answer(env, CNTS_LoginInit, buf, n);

	/* "会议室" in GBK, then the room id */
	len = sprintf(name, "\xbb\xe1\xd2\xe9\xca\xd2%d", (int) roomId);
	n = putInt(buf, len);
	memcpy(buf + n, name, len);
	answer(env, CNTS_RoomName, buf, n + len);

	/* one user record: userID, type, status, vidCapStatus, capCount, channels, name */
	n = putInt(buf, 1);
	n += putInt(buf + n, MY_USER_ID);
	n += putInt(buf + n, 0);
	n += putInt(buf + n, ST_HAVE_CAMERA);
	n += putInt(buf + n, 0);
	n += putInt(buf + n, 0);
	n += putInt(buf + n, g_nickLen);
	memcpy(buf + n, g_nick, g_nickLen);
	answer(env, CNTS_USERLIST, buf, n + g_nickLen);
	return 0;
}

JNIEXPORT void JNICALL Java_com_peldatro_android_ActiveMeeting7_ActiveMeeting7Activity_nativeLogoutServer(JNIEnv *env,
		jobject obj)
{
	forget();
}

JNIEXPORT void JNICALL Java_com_peldatro_android_ActiveMeeting7_ActiveMeeting7Activity_nativeDisconnectServer(JNIEnv *env,
		jobject obj)
{
	forget();
}

/* ---- ActiveMeeting7Activity: the rest do nothing ---- */

#define F(name) Java_com_peldatro_android_ActiveMeeting7_ActiveMeeting7Activity_##name

JNIEXPORT void JNICALL F(nativeSetSurfaceDisplay)(JNIEnv *e, jclass c, jint i, jint x, jint y, jint cx, jint cy, jint f) {}
JNIEXPORT void JNICALL F(nativeClearVideoItem)(JNIEnv *e, jclass c, jint i) {}
JNIEXPORT void JNICALL F(nativeFrame)(JNIEnv *e, jclass c, jint n) {}
JNIEXPORT void JNICALL F(nativeChange)(JNIEnv *e, jclass c, jint m, jint u, jint t) {}
JNIEXPORT void JNICALL F(nativeChangeStatus)(JNIEnv *e, jclass c, jint id, jint s) {}
JNIEXPORT void JNICALL F(nativeSetChangeSurfaceIndex)(JNIEnv *e, jclass c, jint a, jint b) {}
JNIEXPORT void JNICALL F(nativeSetChangeorientation)(JNIEnv *e, jclass c, jboolean b) {}
JNIEXPORT void JNICALL F(nativeSetDrawMode)(JNIEnv *e, jclass c, jint m) {}
JNIEXPORT void JNICALL F(nativeSetVideoSurface)(JNIEnv *e, jclass c, jobject s, jboolean m, jint id) {}
JNIEXPORT void JNICALL F(nativeConnectServer)(JNIEnv *e, jclass c, jbyteArray a, jint n, jint t) {}
JNIEXPORT void JNICALL F(nativeInit)(JNIEnv *e, jclass c, jint n) {}
JNIEXPORT void JNICALL F(nativeChangeProtocol)(JNIEnv *e, jclass c, jint p, jint n) {}
JNIEXPORT void JNICALL F(nativeSetVoiceAgcRatio)(JNIEnv *e, jclass c, jfloat r) {}
JNIEXPORT jint JNICALL F(nativeCallUserPhone)(JNIEnv *e, jclass c, jbyteArray u, jbyteArray id) { return 0; }
JNIEXPORT void JNICALL F(nativeSetAudioAlgorithm)(JNIEnv *e, jclass c, jint t) {}
JNIEXPORT void JNICALL F(nativeSetIPVersion)(JNIEnv *e, jclass c, jbyteArray ip, jbyteArray v) {}
JNIEXPORT void JNICALL F(nativeIsSendVoice)(JNIEnv *e, jclass c, jboolean b) {}
JNIEXPORT void JNICALL F(nativeSetVideoBuffer)(JNIEnv *e, jclass c, jbyteArray b, jint l, jint w, jint h) {}
JNIEXPORT void JNICALL F(nativeSetFileDir)(JNIEnv *e, jclass c, jbyteArray d, jbyteArray r) {}
JNIEXPORT void JNICALL F(nativeRequestKeyFrame)(JNIEnv *e, jclass c, jlong s, jint id) {}
JNIEXPORT void JNICALL F(nativeSetUserStatus)(JNIEnv *e, jclass c, jint u, jint a, jint m) {}
JNIEXPORT void JNICALL F(nativeDownloadFile)(JNIEnv *e, jclass c, jbyteArray n, jint t) {}
JNIEXPORT void JNICALL F(nativeSetSurpportMediaCodecDecoder)(JNIEnv *e, jclass c, jint s, jint w, jint h) {}
JNIEXPORT void JNICALL F(nativeNv21ToYv12)(JNIEnv *e, jclass c, jbyteArray d, jint w, jint h) {}
JNIEXPORT void JNICALL F(nativeNv21ToNv12)(JNIEnv *e, jclass c, jbyteArray d, jint w, jint h) {}
JNIEXPORT jint JNICALL F(setafemode)(JNIEnv *e, jclass c, jint t) { return 0; }
JNIEXPORT jint JNICALL F(nativeEWBData)(JNIEnv *e, jobject o, jbyteArray d, jint l) { return 0; }
JNIEXPORT void JNICALL F(nativeRawVoiceCaptured)(JNIEnv *e, jobject o, jbyteArray d, jint l) {}
JNIEXPORT void JNICALL F(nativeCastUserVoice)(JNIEnv *e, jobject o, jint u, jboolean b) {}
JNIEXPORT void JNICALL F(nativeCastUserVideo)(JNIEnv *e, jobject o, jint u, jint c, jboolean b) {}
JNIEXPORT jint JNICALL F(nativeOpenCloseVideo)(JNIEnv *e, jobject o, jint u, jint c) { return 0; }
JNIEXPORT void JNICALL F(nativeUserStatus)(JNIEnv *e, jclass c, jint u, jint s, jboolean b) {}
JNIEXPORT void JNICALL F(nativeCastVoice)(JNIEnv *e, jobject o, jint u, jint c) {}
JNIEXPORT void JNICALL F(nativeChatText)(JNIEnv *e, jobject o, jbyteArray t, jint a) {}
JNIEXPORT jlong JNICALL F(nativeCompressBegin)(JNIEnv *e, jobject o, jint w, jint h, jint u, jint s, jint t, jint f,
		jbyteArray d, jboolean i) { return 0; }
JNIEXPORT jint JNICALL F(nativeCompressBuffer)(JNIEnv *e, jobject o, jlong hd, jint w, jint h, jint t, jboolean i) { return 0; }
JNIEXPORT jint JNICALL F(nativeCompressEnd)(JNIEnv *e, jobject o, jlong hd) { return 0; }
JNIEXPORT jint JNICALL F(nativeSendCmpVideo)(JNIEnv *e, jobject o, jint ch, jint t, jbyteArray d, jint l) { return 0; }
JNIEXPORT void JNICALL F(nativeChangeClassStatus)(JNIEnv *e, jobject o, jint s, jboolean b) {}
JNIEXPORT void JNICALL F(nativeSetSmartNetBWCtrl)(JNIEnv *e, jobject o, jboolean a, jboolean b) {}
JNIEXPORT void JNICALL F(nativeStartPlay)(JNIEnv *e, jclass c, jobject s, jstring h, jint p, jint w, jint ht, jint i,
		jint t) {}
JNIEXPORT void JNICALL F(nativeStopPlay)(JNIEnv *e, jclass c) {}
JNIEXPORT void JNICALL F(nativeEnableAEC)(JNIEnv *e, jobject o, jint m, jint l, jint n) {}
JNIEXPORT void JNICALL F(nativecallbackVideoData1)(JNIEnv *e, jclass c, jbyteArray b, jint i, jint w, jint h, jint l,
		jint t) {}
JNIEXPORT void JNICALL F(nativeCreateVidBitmap)(JNIEnv *e, jobject o, jobject b, jint w) {}
JNIEXPORT void JNICALL F(nativeDestroyVidBitmap)(JNIEnv *e, jobject o, jint w) {}
JNIEXPORT void JNICALL F(nativeSetDisplayPos)(JNIEnv *e, jobject o, jint w, jint x, jint y, jint cx, jint cy) {}
