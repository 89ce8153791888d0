/*
 * Holds the values of one item search: category ids, city, school, position, range, rolex, sex,
 * three show_ flags, sort type and user id. cate_id, s_cate_id, city, school, latitude, longitude,
 * range and rolex match same-named Goods fields in name and type, so they can be copied across one
 * to one. Each accessor stores or returns its value unchanged.
 */
package com.gardalix.barter.bean;

import java.io.Serializable;

public class Query implements Serializable {
	private static final long serialVersionUID = 8212886041807483876L;
	private int cate_id;
	private String city;
	/**
	 * Unlike Goods there is no explicit default, but a double field still starts at 0.0, so an
	 * unset position reads as 0,0.
	 */
	private double latitude;
	private double longitude;
	private int range;
	private int rolex;
	private int s_cate_id;
	private String school;
	private int sex;
	/**
	 * The show_ flags are plain ints; any value is kept, not only 0 or 1.
	 */
	private int show_change_price;
	private int show_recomm;
	private int show_replace;
	private int sort_type;
	private int user_id;

	public int getCate_id() {
		return cate_id;
	}

	public String getCity() {
		return city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public int getRange() {
		return range;
	}

	public int getRolex() {
		return rolex;
	}

	public int getS_cate_id() {
		return s_cate_id;
	}

	public String getSchool() {
		return school;
	}

	public int getSex() {
		return sex;
	}

	public int getShow_change_price() {
		return show_change_price;
	}

	public int getShow_recomm() {
		return show_recomm;
	}

	public int getShow_replace() {
		return show_replace;
	}

	public int getSort_type() {
		return sort_type;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setCate_id(int cate_id) {
		this.cate_id = cate_id;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setRange(int range) {
		this.range = range;
	}

	public void setRolex(int rolex) {
		this.rolex = rolex;
	}

	public void setS_cate_id(int s_cate_id) {
		this.s_cate_id = s_cate_id;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setShow_change_price(int show_change_price) {
		this.show_change_price = show_change_price;
	}

	public void setShow_recomm(int show_recomm) {
		this.show_recomm = show_recomm;
	}

	public void setShow_replace(int show_replace) {
		this.show_replace = show_replace;
	}

	public void setSort_type(int sort_type) {
		this.sort_type = sort_type;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
}
