/*
 * Plain holder for a chat group's id, the paired member fields, and the product's name and
 * picture. Every field is a String, including the ids, and nothing here splits the comma-joined
 * values. Readers split them and take index 0 for the owner and index 1 for the other member.
 * Unlike the other beans, it is not Serializable.
 */
package com.gardalix.barter.bean;

/**
 * A chat group about one item. The member fields hold comma-joined pairs, owner first, e.g.
 * user_id "7,12".
 */
public class CxGroup {
	private String groupId;
	private String user_id;
	private String user_name;
	private String user_icon;
	private String product_name;
	private String product_img;
	public String getGroupId() {
		return groupId;
	}
	public String getUser_id() {
		return user_id;
	}
	public String getUser_name() {
		return user_name;
	}
	public String getUser_icon() {
		return user_icon;
	}
	public String getProduct_name() {
		return product_name;
	}
	public String getProduct_img() {
		return product_img;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public void setUser_icon(String user_icon) {
		this.user_icon = user_icon;
	}
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}
	public void setProduct_img(String product_img) {
		this.product_img = product_img;
	}
}
