/*
 * Holds one follow record: the follow time as a String, and the following user's id, name and
 * icon. Each value passes through its setter and getter unchanged, so the time's format is never
 * checked.
 */
package com.gardalix.barter.bean;

import java.io.Serializable;

public class Fans implements Serializable {

	private static final long serialVersionUID = -5545795542239619801L;
	private String follow_time;
	private String follow_user_icon;
	/**
	 * Reads 0 until set, which callers can't tell apart from a real id of 0.
	 */
	private int follow_user_id;
	private String follow_user_name;

	public String getFollow_time() {
		return follow_time;
	}

	public String getFollow_user_icon() {
		return follow_user_icon;
	}

	public int getFollow_user_id() {
		return follow_user_id;
	}

	public String getFollow_user_name() {
		return follow_user_name;
	}

	public void setFollow_time(String follow_time) {
		this.follow_time = follow_time;
	}

	public void setFollow_user_icon(String follow_user_icon) {
		this.follow_user_icon = follow_user_icon;
	}

	public void setFollow_user_id(int follow_user_id) {
		this.follow_user_id = follow_user_id;
	}

	public void setFollow_user_name(String follow_user_name) {
		this.follow_user_name = follow_user_name;
	}
}
