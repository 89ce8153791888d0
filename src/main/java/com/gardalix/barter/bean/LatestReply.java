/*
 * Holds one reply as a flat record: the reply's id, text and time, the ids and name of who wrote
 * it and the id of who it answers, and the object it belongs to, given by id, name, obj_type and a
 * list of image urls. Every method copies one field in or out unchanged. obj_type is a bare int
 * whose values are not checked here.
 */
package com.gardalix.barter.bean;

import java.io.Serializable;

public class LatestReply implements Serializable {
	private static final long serialVersionUID = -4462767346475290529L;
	private int obj_id;
	/**
	 * setObj_img_list keeps the given array and getObj_img_list returns that same reference, so
	 * edits made through either show in this object; it is null until set.
	 */
	private String[] obj_img_list;
	private String obj_name;
	private int obj_type;
	private int replied_user_id;
	private String reply_content;
	private int reply_id;
	private String reply_time;
	private int reply_user_id;
	private String reply_user_name;

	public int getObj_id() {
		return obj_id;
	}

	public String[] getObj_img_list() {
		return obj_img_list;
	}

	public String getObj_name() {
		return obj_name;
	}

	public int getObj_type() {
		return obj_type;
	}

	public int getReplied_user_id() {
		return replied_user_id;
	}

	public String getReply_content() {
		return reply_content;
	}

	public int getReply_id() {
		return reply_id;
	}

	public String getReply_time() {
		return reply_time;
	}

	public int getReply_user_id() {
		return reply_user_id;
	}

	public String getReply_user_name() {
		return reply_user_name;
	}

	public void setObj_id(int obj_id) {
		this.obj_id = obj_id;
	}

	public void setObj_img_list(String[] obj_img_list) {
		this.obj_img_list = obj_img_list;
	}

	public void setObj_name(String obj_name) {
		this.obj_name = obj_name;
	}

	public void setObj_type(int obj_type) {
		this.obj_type = obj_type;
	}

	public void setReplied_user_id(int replied_user_id) {
		this.replied_user_id = replied_user_id;
	}

	public void setReply_content(String reply_content) {
		this.reply_content = reply_content;
	}

	public void setReply_id(int reply_id) {
		this.reply_id = reply_id;
	}

	public void setReply_time(String reply_time) {
		this.reply_time = reply_time;
	}

	public void setReply_user_id(int reply_user_id) {
		this.reply_user_id = reply_user_id;
	}

	public void setReply_user_name(String reply_user_name) {
		this.reply_user_name = reply_user_name;
	}

}
