/*
 * Holds one reply: its id, text and time, the writer's id, name and icon, and the name of the user
 * it answers. Goods keeps these in an ArrayList, and because this class is Serializable, that list
 * can be written along with a Goods.
 */
package com.gardalix.barter.bean;

import java.io.Serializable;

public class Reply implements Serializable {

	private static final long serialVersionUID = 4056921409300467915L;
	private String content;
	/**
	 * Only a name is kept for the answered user, with no id, unlike LatestReply, which has
	 * replied_user_id.
	 */
	private String replied_user_name;
	private int reply_id;
	private String reply_time;
	private String reply_user_icon;
	private int reply_user_id;
	private String reply_user_name;

	public String getContent() {
		return content;
	}

	public String getReplied_user_name() {
		return replied_user_name;
	}

	public int getReply_id() {
		return reply_id;
	}

	public String getReply_time() {
		return reply_time;
	}

	public String getReply_user_icon() {
		return reply_user_icon;
	}

	public int getReply_user_id() {
		return reply_user_id;
	}

	public String getReply_user_name() {
		return reply_user_name;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setReplied_user_name(String replied_user_name) {
		this.replied_user_name = replied_user_name;
	}

	public void setReply_id(int reply_id) {
		this.reply_id = reply_id;
	}

	public void setReply_time(String reply_time) {
		this.reply_time = reply_time;
	}

	public void setReply_user_icon(String reply_user_icon) {
		this.reply_user_icon = reply_user_icon;
	}

	public void setReply_user_id(int reply_user_id) {
		this.reply_user_id = reply_user_id;
	}

	public void setReply_user_name(String reply_user_name) {
		this.reply_user_name = reply_user_name;
	}

}
