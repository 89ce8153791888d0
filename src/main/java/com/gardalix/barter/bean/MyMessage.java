/*
 * Holds one message entry that mixes order data (id, price, status, type), product data (id,
 * title, images, buy and saler names, an ex_ title) and a general title, url, save time, type and
 * sub_type. Each accessor stores or returns its field unchanged, so which fields are filled for a
 * given type is up to whoever sets them. Unset ints read 0, the double 0.0, and the Strings and
 * the array null.
 */
package com.gardalix.barter.bean;

import java.io.Serializable;

public class MyMessage implements Serializable {

	private static final long serialVersionUID = 8386102661435364264L;
	private String ex_prd_title;
	/**
	 * An int here, while Order keeps its order_id as a String, so moving the value between the two
	 * needs a conversion.
	 */
	private int order_id;
	private double order_price;
	private int order_status;
	private int order_type;
	private String prd_buy_name;
	private int prd_id;
	/**
	 * Kept and returned as the same array reference; null until set.
	 */
	private String[] prd_img_list;
	private String prd_saler_name;
	private String prd_title;
	private String save_time;
	private int sub_type;
	private String title;
	/**
	 * type and sub_type are stored as given; no range is checked, so any value, including a
	 * negative one, is kept.
	 */
	private int type;
	private String url;

	public String getEx_prd_title() {
		return ex_prd_title;
	}

	public int getOrder_id() {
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

	public String getPrd_buy_name() {
		return prd_buy_name;
	}

	public int getPrd_id() {
		return prd_id;
	}

	public String[] getPrd_img_list() {
		return prd_img_list;
	}

	public String getPrd_saler_name() {
		return prd_saler_name;
	}

	public String getPrd_title() {
		return prd_title;
	}

	public String getSave_time() {
		return save_time;
	}

	public int getSub_type() {
		return sub_type;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public void setEx_prd_title(String ex_prd_title) {
		this.ex_prd_title = ex_prd_title;
	}

	public void setOrder_id(int order_id) {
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

	public void setPrd_buy_name(String prd_buy_name) {
		this.prd_buy_name = prd_buy_name;
	}

	public void setPrd_id(int prd_id) {
		this.prd_id = prd_id;
	}

	public void setPrd_img_list(String[] prd_img_list) {
		this.prd_img_list = prd_img_list;
	}

	public void setPrd_saler_name(String prd_saler_name) {
		this.prd_saler_name = prd_saler_name;
	}

	public void setPrd_title(String prd_title) {
		this.prd_title = prd_title;
	}

	public void setSave_time(String save_time) {
		this.save_time = save_time;
	}

	public void setSub_type(int sub_type) {
		this.sub_type = sub_type;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
