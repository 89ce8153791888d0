/*
 * Holds one order: a main product (id, title, desc, price, images), a second product given by the
 * ex_ fields, the order's id, status, type and price, two user ids, a reply with id, level,
 * content and time, cancel data, and two difference amounts. Every method copies one field in or
 * out with no check or calculation. Unset numbers read 0, and unset Strings and arrays read null.
 */
package com.gardalix.barter.bean;

import java.io.Serializable;

public class Order implements Serializable {
	private static final long serialVersionUID = 475480483604382556L;
	private double buy_diff_price;
	private int canceled_id;
	private String canceled_reason;
	private String desc;
	/**
	 * ex_img and image_url_list are separate arrays, each kept and returned by reference; setting
	 * one leaves the other as it was.
	 */
	private String[] ex_img;
	private String ex_prd_des;
	private int ex_prd_id;
	private String ex_prd_name;
	private double ex_prd_price;
	private String[] image_url_list;
	/**
	 * A String here, not an int, so a value taken from MyMessage.getOrder_id needs converting; any
	 * text, including an empty one, is accepted.
	 */
	private String order_id;
	/**
	 * Kept as one String; nothing here splits or parses it.
	 */
	private String order_complete_ids;
	private double order_price;
	private int order_status;
	private int order_type;
	private int ordered_user_id;
	/**
	 * A float while the other amounts are doubles, so passing a double to setPrice needs an
	 * explicit cast and keeps only float precision; for example 0.1 stored here reads back as
	 * 0.10000000149011612 once widened to double.
	 */
	private float price;
	private int product_id;
	private int reply_id;
	/**
	 * Stored as given; no range is enforced.
	 */
	private int reply_level;
	private String reply_content;
	private String reply_time;
	private String save_time;
	/**
	 * sell_diff_price and buy_diff_price are independent fields; nothing here derives either one
	 * from the other or from the prices, so a caller that changes a price must also set them.
	 */
	private double sell_diff_price;
	private String title;
	private int user_id;

	public double getBuy_diff_price() {
		return buy_diff_price;
	}

	public int getCanceled_id() {
		return canceled_id;
	}

	public String getCanceled_reason() {
		return canceled_reason;
	}

	public String getDesc() {
		return desc;
	}

	public String[] getEx_img() {
		return ex_img;
	}

	public String getEx_prd_des() {
		return ex_prd_des;
	}

	public int getEx_prd_id() {
		return ex_prd_id;
	}

	public String getEx_prd_name() {
		return ex_prd_name;
	}

	public double getEx_prd_price() {
		return ex_prd_price;
	}

	public String[] getImage_url_list() {
		return image_url_list;
	}

	public String getOrder_complete_ids() {
		return order_complete_ids;
	}

	public String getOrder_id() {
		return order_id;
	}

	public double getOrder_price() {
		return order_price;
	}

	public int getOrder_status() {
		return order_status;
	}

	public int getOrder_type() {
		return order_type;
	}

	public int getOrdered_user_id() {
		return ordered_user_id;
	}

	public float getPrice() {
		return price;
	}

	public int getProduct_id() {
		return product_id;
	}

	public String getReply_content() {
		return reply_content;
	}

	public int getReply_id() {
		return reply_id;
	}

	public int getReply_level() {
		return reply_level;
	}

	public String getReply_time() {
		return reply_time;
	}

	public String getSave_time() {
		return save_time;
	}

	public double getSell_diff_price() {
		return sell_diff_price;
	}

	public String getTitle() {
		return title;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setBuy_diff_price(double buy_diff_price) {
		this.buy_diff_price = buy_diff_price;
	}

	public void setCanceled_id(int canceled_id) {
		this.canceled_id = canceled_id;
	}

	public void setCanceled_reason(String canceled_reason) {
		this.canceled_reason = canceled_reason;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setEx_img(String[] ex_img) {
		this.ex_img = ex_img;
	}

	public void setEx_prd_des(String ex_prd_des) {
		this.ex_prd_des = ex_prd_des;
	}

	public void setEx_prd_id(int ex_prd_id) {
		this.ex_prd_id = ex_prd_id;
	}

	public void setEx_prd_name(String ex_prd_name) {
		this.ex_prd_name = ex_prd_name;
	}

	public void setEx_prd_price(double ex_prd_price) {
		this.ex_prd_price = ex_prd_price;
	}

	public void setImage_url_list(String[] image_url_list) {
		this.image_url_list = image_url_list;
	}

	public void setOrder_complete_ids(String order_complete_ids) {
		this.order_complete_ids = order_complete_ids;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setOrder_price(double order_price) {
		this.order_price = order_price;
	}

	public void setOrder_status(int order_status) {
		this.order_status = order_status;
	}

	public void setOrder_type(int order_type) {
		this.order_type = order_type;
	}

	public void setOrdered_user_id(int ordered_user_id) {
		this.ordered_user_id = ordered_user_id;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public void setProduct_id(int product_id) {
		this.product_id = product_id;
	}

	public void setReply_content(String reply_content) {
		this.reply_content = reply_content;
	}

	public void setReply_id(int reply_id) {
		this.reply_id = reply_id;
	}

	public void setReply_level(int reply_level) {
		this.reply_level = reply_level;
	}

	public void setReply_time(String reply_time) {
		this.reply_time = reply_time;
	}

	public void setSave_time(String save_time) {
		this.save_time = save_time;
	}

	public void setSell_diff_price(double sell_diff_price) {
		this.sell_diff_price = sell_diff_price;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

}
