/*
 * Carries one listed item: its texts, prices, category ids, place, owner, counters, flags, image
 * urls and a list of replies, plus a parallel set of target_ fields (title, desc, category, two
 * ids, range). Apart from getRolexDesc, every method stores or returns one field unchanged.
 * getRolexDesc is the only logic: it turns the int rolex into a label from a string-array
 * resource, so it needs a Context whose resources can be read. The class and its Reply list are
 * Serializable, so an instance can be written whole to an object stream.
 */
package com.gardalix.barter.bean;

import android.content.Context;

import com.gardalix.barter.R;

import java.io.Serializable;
import java.util.ArrayList;

public class Goods implements Serializable {
	/**
	 * With this fixed stream id, fields added later don't stop older streams from being read, but
	 * changing a field's type does.
	 */
	private static final long serialVersionUID = 6630674717646850915L;
	private int access_count;
	/**
	 * Starts as an empty string, so getAddress returns "" rather than null unless setAddress is
	 * given null.
	 */
	private String address = "";
	private int address_display;
	private int cate_id;
	private String city;
	private int collection_flag;
	private int collection_num;
	private int delete_flag;
	private String desc;
	private int distance;
	private String grade;
	/**
	 * setImage_url_list keeps the caller's array and the getter returns that same reference, so
	 * later edits to it show in this Goods; it is null until set.
	 */
	private String[] image_url_list;
	private int is_change_price;
	private int is_replace;
	/**
	 * The explicit 0.0 equals an unset double anyway, so a real position at 0,0 can't be told
	 * apart from no position.
	 */
	private double latitude = 0.0;
	private double longitude = 0.0;
	private int message_num;
	private double pre_price;
	private double price;
	private int productId;
	/** A buy request's range, an index into buy_range_array. */
	private int range;
	private int recomm_flag;
	/**
	 * Declared as ArrayList, a Serializable type, and holding Reply, which is Serializable too, so
	 * the whole list is written along with a Goods; it is null until setReplies runs.
	 */
	private ArrayList<Reply> replies;
	private int rolex;
	private int s_cate_id;
	private String save_time;
	private String school;
	private String target_category;
	private String target_desc;
	private int target_range;
	private String target_title;
	private String title;
	private int user_id;
	private int target_s_cate_id;
	private int target_cate_id;
	private String user_icon;
	private String user_name;

	public int getAccess_count() {
		return access_count;
	}

	public String getAddress() {
		return address;
	}

	public int getAddress_display() {
		return address_display;
	}

	public int getCate_id() {
		return cate_id;
	}

	public String getCity() {
		return city;
	}

	public int getCollection_flag() {
		return collection_flag;
	}

	public int getCollection_num() {
		return collection_num;
	}

	public int getDelete_flag() {
		return delete_flag;
	}

	public String getDesc() {
		return desc;
	}

	public int getDistance() {
		return distance;
	}

	public String getGrade() {
		return grade;
	}

	public String[] getImage_url_list() {
		return image_url_list;
	}

	public int getIs_change_price() {
		return is_change_price;
	}

	public int getIs_replace() {
		return is_replace;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public int getMessage_num() {
		return message_num;
	}

	public double getPre_price() {
		return pre_price;
	}

	public double getPrice() {
		return price;
	}

	public int getProductId() {
		return productId;
	}

	public int getRange() {
		return range;
	}

	public int getRecomm_flag() {
		return recomm_flag;
	}

	public ArrayList<Reply> getReplies() {
		return replies;
	}

	public int getRolex() {
		return rolex;
	}

	/**
	 * Picks an entry of the goods_create_rolex array from getRolex: 10 gives index 0, 9 gives 1, 7
	 * gives 2 and 0 gives 3. Any other value, for example 5, falls to default and returns ""
	 * without reading resources. The array must hold at least four entries, or rolex 0 throws
	 * ArrayIndexOutOfBoundsException. Each matching call fetches the array again through
	 * context.getResources().
	 */
	public String getRolexDesc(Context context, int id) {
		String mRolex = "";
		// rolex starts at 0 in a new Goods, so before setRolex is called this yields the fourth
		// array entry, not "".
		switch (getRolex()) {
		case 0:
			mRolex = context.getResources().getStringArray(
					R.array.goods_create_rolex)[3];
			break;
		case 9:
			mRolex = context.getResources().getStringArray(
					R.array.goods_create_rolex)[1];
			break;
		case 10:
			mRolex = context.getResources().getStringArray(
					R.array.goods_create_rolex)[0];
			break;
		case 7:
			mRolex = context.getResources().getStringArray(
					R.array.goods_create_rolex)[2];
			break;
		default:
			break;
		}
		return mRolex;
	}

	public int getS_cate_id() {
		return s_cate_id;
	}

	public String getSave_time() {
		return save_time;
	}

	public String getSchool() {
		return school;
	}

	public int getTarget_cate_id() {
		return target_cate_id;
	}

	public String getTarget_category() {
		return target_category;
	}

	public String getTarget_desc() {
		return target_desc;
	}

	public int getTarget_range() {
		return target_range;
	}

	public int getTarget_s_cate_id() {
		return target_s_cate_id;
	}

	public String getTarget_title() {
		return target_title;
	}

	public String getTitle() {
		return title;
	}

	public String getUser_icon() {
		return user_icon;
	}

	public int getUser_id() {
		return user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setAccess_count(int access_count) {
		this.access_count = access_count;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAddress_display(int address_display) {
		this.address_display = address_display;
	}

	public void setCate_id(int cate_id) {
		this.cate_id = cate_id;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCollection_flag(int collection_flag) {
		this.collection_flag = collection_flag;
	}

	public void setCollection_num(int collection_num) {
		this.collection_num = collection_num;
	}

	public void setDelete_flag(int delete_flag) {
		this.delete_flag = delete_flag;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public void setImage_url_list(String[] image_url_list) {
		this.image_url_list = image_url_list;
	}

	public void setIs_change_price(int is_change_price) {
		this.is_change_price = is_change_price;
	}

	public void setIs_replace(int is_replace) {
		this.is_replace = is_replace;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setMessage_num(int message_num) {
		this.message_num = message_num;
	}

	public void setPre_price(double pre_price) {
		this.pre_price = pre_price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public void setRange(int range) {
		this.range = range;
	}

	public void setRecomm_flag(int recomm_flag) {
		this.recomm_flag = recomm_flag;
	}

	public void setReplies(ArrayList<Reply> replies) {
		this.replies = replies;
	}

	public void setRolex(int rolex) {
		this.rolex = rolex;
	}

	public void setS_cate_id(int s_cate_id) {
		this.s_cate_id = s_cate_id;
	}

	public void setSave_time(String save_time) {
		this.save_time = save_time;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public void setTarget_cate_id(int target_cate_id) {
		this.target_cate_id = target_cate_id;
	}

	public void setTarget_category(String target_category) {
		this.target_category = target_category;
	}

	public void setTarget_desc(String target_desc) {
		this.target_desc = target_desc;
	}

	public void setTarget_range(int target_range) {
		this.target_range = target_range;
	}

	public void setTarget_s_cate_id(int target_s_cate_id) {
		this.target_s_cate_id = target_s_cate_id;
	}

	public void setTarget_title(String target_title) {
		this.target_title = target_title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUser_icon(String user_icon) {
		this.user_icon = user_icon;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

}
