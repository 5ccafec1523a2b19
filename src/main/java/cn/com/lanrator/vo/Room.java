/*
 * Parcelable, so rooms can travel in an Intent or Bundle. The private constructor reads the fields
 * in exactly the order writeToParcel writes them. A field added to one must be added to the other
 * at the same place, or every later field shifts.
 */
package cn.com.lanrator.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 会议室
 */
public class Room implements Parcelable {
	public int roomId;
	public String roomName;
	public String roomPass;
	public String roomSubject;
	public String startTime;
	public String endTime;
	/** 1: permanent room */
	public int isPermRoom;
	public int userRole;
	public int courseId;
	/** 0: the user's own room */
	public int isCourseRoom;

	public Room() {
	}

	private Room(Parcel in) {
		roomId = in.readInt();
		roomName = in.readString();
		roomPass = in.readString();
		roomSubject = in.readString();
		startTime = in.readString();
		endTime = in.readString();
		isPermRoom = in.readInt();
		userRole = in.readInt();
		courseId = in.readInt();
		isCourseRoom = in.readInt();
	}

	@Override
	public int describeContents() {
		// Holds no file descriptors, so 0.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(roomId);
		dest.writeString(roomName);
		dest.writeString(roomPass);
		dest.writeString(roomSubject);
		dest.writeString(startTime);
		dest.writeString(endTime);
		dest.writeInt(isPermRoom);
		dest.writeInt(userRole);
		dest.writeInt(courseId);
		dest.writeInt(isCourseRoom);
	}

	/**
	 * Parcel finds CREATOR by this exact public static name to rebuild rooms and arrays of rooms.
	 */
	public static final Parcelable.Creator<Room> CREATOR = new Parcelable.Creator<Room>() {
		@Override
		public Room createFromParcel(Parcel in) {
			return new Room(in);
		}

		@Override
		public Room[] newArray(int size) {
			return new Room[size];
		}
	};
}
