/*
 * Holds one user's profile and activity counters as a mutable, Serializable bean whose private
 * fields are each read and written directly by a getter and a setter, with no validation,
 * defaulting or derived values. Int fields start at 0 and String fields at null until their setter
 * runs, and whatever a caller stores is exactly what later reads and serialization see.
 */
package com.gardalix.barter.bean;

import java.io.Serializable;

public class User implements Serializable {
    /**
     * Fixed stream version id that Java serialization checks against the stream. Changing it makes
     * previously serialized User objects fail to load with InvalidClassException. Keeping it lets
     * compatible field additions still deserialize, with the new fields left at their defaults.
     */
    private static final long serialVersionUID = -7111285466511171313L;

    /**
     * Every field is non-transient, so Java serialization writes all of them into the byte stream,
     * including password, rong_cloud_token and weixin_token.
     */
    private int user_id;
    private int user_type;
    private String icon;
    private String user_name;
    private String password;
    /**
     * A bare int with no range check; the class gives its values no meaning, so writers and
     * readers must agree on the codes.
     */
    private int sex;
    private String department;
    private String grade;
    private String phone;
    private String signal;
    private String school;
    private String like_area;
    private String industry;
    private String home;
    /**
     * The *_num counters are independent ints. Nothing here keeps them consistent with one another
     * or stops them going negative, so setStore_num(-1) is stored as is.
     */
    private int store_num;
    private int type;
    /**
     * Kept as a String rather than a date type, so no format is parsed or checked; the same holds
     * for birthday.
     */
    private String regist_time;
    /**
     * An int rather than a boolean, so any number can be stored, and the class itself never
     * interprets it.
     */
    private int isfollowed;
    private String rong_cloud_token;
    private int zhong_num;
    private int zan_num;
    private int bad_num;
    private int reply_other_num;
    private int buy_num;
    private int sell_num;
    private int follow_num;
    private int fans_num;
    private String focus_area;
    private int sales_num;
    private String birthday;
    private String city;
    private int products_num;
    private int is_exist;
    private String weixin_token;
    private int sale_order_ongoing_num;
    private int buy_order_ongoing_num;

    /**
     * Getters return the stored value or reference directly. A String field that was never set
     * comes back as null and an int field as 0, so callers must handle both.
     */
    public int getBad_num() {
        return bad_num;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getBuy_num() {
        return buy_num;
    }

    public int getBuy_order_ongoing_num() {
        return buy_order_ongoing_num;
    }

    public String getCity() {
        return city;
    }

    public String getDepartment() {
        return department;
    }

    public int getFans_num() {
        return fans_num;
    }

    public String getFocus_area() {
        return focus_area;
    }

    public int getFollow_num() {
        return follow_num;
    }

    public String getGrade() {
        return grade;
    }

    public String getHome() {
        return home;
    }

    public String getIcon() {
        return icon;
    }

    public String getIndustry() {
        return industry;
    }

    public int getIs_exist() {
        return is_exist;
    }

    public int getIsfollowed() {
        return isfollowed;
    }

    public String getLike_area() {
        return like_area;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public int getProducts_num() {
        return products_num;
    }

    public String getRegist_time() {
        return regist_time;
    }

    public int getReply_other_num() {
        return reply_other_num;
    }

    public String getRong_cloud_token() {
        return rong_cloud_token;
    }

    public int getSale_order_ongoing_num() {
        return sale_order_ongoing_num;
    }

    public int getSales_num() {
        return sales_num;
    }

    public String getSchool() {
        return school;
    }

    public int getSell_num() {
        return sell_num;
    }

    public int getSex() {
        return sex;
    }

    public String getSignal() {
        return signal;
    }

    public int getStore_num() {
        return store_num;
    }

    public int getType() {
        return type;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public int getUser_type() {
        return user_type;
    }

    public String getWeixin_token() {
        return weixin_token;
    }

    public int getZan_num() {
        return zan_num;
    }

    public int getZhong_num() {
        return zhong_num;
    }

    /**
     * Setters overwrite the field with the given value, null included, and notify nothing, so the
     * last call wins.
     */
    public void setBad_num(int bad_num) {
        this.bad_num = bad_num;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setBuy_num(int buy_num) {
        this.buy_num = buy_num;
    }

    public void setBuy_order_ongoing_num(int buy_order_ongoing_num) {
        this.buy_order_ongoing_num = buy_order_ongoing_num;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setFans_num(int fans_num) {
        this.fans_num = fans_num;
    }

    public void setFocus_area(String focus_area) {
        this.focus_area = focus_area;
    }

    public void setFollow_num(int follow_num) {
        this.follow_num = follow_num;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setHome(String home) {
        this.home = home;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public void setIs_exist(int is_exist) {
        this.is_exist = is_exist;
    }

    public void setIsfollowed(int isfollowed) {
        this.isfollowed = isfollowed;
    }

    public void setLike_area(String like_area) {
        this.like_area = like_area;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProducts_num(int products_num) {
        this.products_num = products_num;
    }

    public void setRegist_time(String regist_time) {
        this.regist_time = regist_time;
    }

    public void setReply_other_num(int reply_other_num) {
        this.reply_other_num = reply_other_num;
    }

    public void setRong_cloud_token(String rong_cloud_token) {
        this.rong_cloud_token = rong_cloud_token;
    }

    public void setSale_order_ongoing_num(int sale_order_ongoing_num) {
        this.sale_order_ongoing_num = sale_order_ongoing_num;
    }

    public void setSales_num(int sales_num) {
        this.sales_num = sales_num;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setSell_num(int sell_num) {
        this.sell_num = sell_num;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSignal(String signal) {
        this.signal = signal;
    }

    public void setStore_num(int store_num) {
        this.store_num = store_num;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The class overrides neither equals nor hashCode, so two User objects with the same user_id
     * are still distinct keys in hash-based collections.
     */
    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public void setWeixin_token(String weixin_token) {
        this.weixin_token = weixin_token;
    }

    public void setZan_num(int zan_num) {
        this.zan_num = zan_num;
    }

    public void setZhong_num(int zhong_num) {
        this.zhong_num = zhong_num;
    }
}
