// Stand-in for the RongCloud IMKit/IMLib SDK (not served): a small in-process IM, see RongIMClientWrapper.
package io.rong.imlib.ipc.utils;

import android.os.Parcel;

/** Writes and reads message fields in a Parcel, in the order the caller gives. */
public final class ParcelUtils {

	private ParcelUtils() {
	}

	public static void writeToParcel(Parcel out, int value) {
		out.writeInt(value);
	}

	public static void writeToParcel(Parcel out, String value) {
		out.writeString(value);
	}

	public static void writeToParcel(Parcel out, float value) {
		out.writeFloat(value);
	}

	public static int readIntFromParcel(Parcel in) {
		return in.readInt();
	}

	public static String readFromParcel(Parcel in) {
		return in.readString();
	}

	public static float readFloatFromParcel(Parcel in) {
		return in.readFloat();
	}
}
