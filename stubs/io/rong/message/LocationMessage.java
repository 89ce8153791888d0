// Stand-in for the RongCloud IMKit/IMLib SDK (not served): a small in-process IM, see
// io.rong.imkit.RongIMClientWrapper.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/** A place: latitude, longitude, its name (poi) and a map image of it. Travels in Intents. */
@MessageTag("RC:LBSMsg")
public class LocationMessage extends MessageContent {

	private double lat;
	private double lng;
	private String poi;
	private Uri imgUri;

	public static LocationMessage obtain(double lat, double lng, String poi, Uri imgUri) {
		LocationMessage message = new LocationMessage();
		message.lat = lat;
		message.lng = lng;
		message.poi = poi;
		message.imgUri = imgUri;
		return message;
	}

	private LocationMessage() {
	}

	public LocationMessage(byte[] data) {
		JSONObject json = Wire.decode(data);
		lat = json.optDouble("latitude");
		lng = json.optDouble("longitude");
		poi = Wire.string(json, "poi");
		imgUri = Wire.uri(json, "imgUri");
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public String getPoi() {
		return poi;
	}

	public Uri getImgUri() {
		return imgUri;
	}

	@Override
	public byte[] encode() {
		return Wire.encode("latitude", lat, "longitude", lng, "poi", poi, "imgUri", imgUri);
	}

	public static final Parcelable.Creator<LocationMessage> CREATOR = new Parcelable.Creator<LocationMessage>() {
		@Override
		public LocationMessage createFromParcel(Parcel in) {
			return new LocationMessage(in.createByteArray());
		}

		@Override
		public LocationMessage[] newArray(int size) {
			return new LocationMessage[size];
		}
	};
}
