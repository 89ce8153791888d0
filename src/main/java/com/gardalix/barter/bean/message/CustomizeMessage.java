/*
 * Carries one trade or order event as a custom content type for the io.rong.imlib messaging
 * library, with two independent serialized forms. encode() and the byte[] constructor convert the
 * fields to and from a UTF-8 JSON object keyed by the field names. writeToParcel and the Parcel
 * constructor move the same fields through a Parcel in one fixed order, and CREATOR uses that
 * order to rebuild the object. Because the parcel form is positional, a new field must be added to
 * encode, to the byte[] constructor, and at the same position in both parcel methods.
 */
package com.gardalix.barter.bean.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.imlib.ipc.utils.ParcelUtils;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tag value names this content type for the library, and both ends must use the same string
 * for incoming bytes to be matched to this class.
 */
@MessageTag(value = "app:customize", flag = 3)
public class CustomizeMessage
        extends MessageContent {

    private int trade_type;
    private int product_id;
    private int buy_user_id;
    private int saler_user_id;
    private int initiator_id;
    private String initiator_name;
    private int canceled_id;
    private int order_state;
    private int ex_prd_id;
    private String ex_prd_name;
    private float ex_prd_price;
    private String ex_prd_des;
    private String ex_img;
    private float buy_charge;
    private float saler_charge;
    private String canceled_reason;
    private String order_id;
    private String product_img;
    private float product_price;

    /**
     * Leaves numbers at 0 and Strings at null, so each value must be set through a setter before
     * encode() for it to be carried.
     */
    public CustomizeMessage() {

    }
    /**
     * Decodes the bytes that encode() produces. Any decoding failure is only printed, never thrown
     * to the caller.
     */
    public CustomizeMessage(byte[] data) {
        String jsonStr = null;

        try {
            // UTF-8 is a standard charset on every Java platform, so this catch does not run in
            // practice; if it did, jsonStr would stay null and every field would keep its default.
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (jsonStr != null) {
            try {
                // Invalid JSON throws here, before any field is assigned, so a malformed payload
                // yields an object with all defaults.
                JSONObject jsonObject = new JSONObject(jsonStr);

                // The opt readers never throw. A missing key gives 0 from optInt and "" from
                // optString, so a payload without initiator_name yields "" rather than null, while
                // numeric strings are coerced, so "12" becomes 12.
                this.trade_type = jsonObject.optInt("trade_type");
                this.product_id = jsonObject.optInt("product_id");
                this.buy_user_id = jsonObject.optInt("buy_user_id");
                this.saler_user_id = jsonObject.optInt("saler_user_id");
                this.initiator_id = jsonObject.optInt("initiator_id");
                this.initiator_name = jsonObject.optString("initiator_name");
                this.canceled_id = jsonObject.optInt("canceled_id");
                this.order_state = jsonObject.optInt("order_state");
                this.ex_prd_id = jsonObject.optInt("ex_prd_id");
                this.ex_prd_name = jsonObject.optString("ex_prd_name");
                // optDouble returns NaN for a missing key, so a payload without ex_prd_price
                // yields NaN, not 0. The same applies to buy_charge, saler_charge and
                // product_price.
                this.ex_prd_price = (float) jsonObject.optDouble("ex_prd_price");
                this.ex_prd_des = jsonObject.optString("ex_prd_des");
                this.ex_img = jsonObject.optString("ex_img");
                this.buy_charge = (float) jsonObject.optDouble("buy_charge");
                this.saler_charge = (float) jsonObject.optDouble("saler_charge");
                this.canceled_reason = jsonObject.optString("canceled_reason");
                this.order_id=jsonObject.optString("order_id");
                this.product_img=jsonObject.optString("product_img");
                this.product_price =(float)jsonObject.optDouble("product_price");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


    @Override
    public byte[] encode() {
        JSONObject customizeJson = new JSONObject();

        try {
            customizeJson.put("trade_type",this.trade_type);
            customizeJson.put("product_id",this.product_id);
            customizeJson.put("buy_user_id",this.buy_user_id);
            customizeJson.put("saler_user_id",this.saler_user_id);
            customizeJson.put("initiator_id",this.initiator_id);
            // Putting a null value removes the key, so a null initiator_name is left out and
            // decodes on the other side as "". This applies to every String field here.
            customizeJson.put("initiator_name",this.initiator_name);
            customizeJson.put("canceled_id",this.canceled_id);
            customizeJson.put("order_state",this.order_state);
            customizeJson.put("ex_prd_id",this.ex_prd_id);
            customizeJson.put("ex_prd_name",this.ex_prd_name);
            // The float widens to double, so 1.1f is written as about 1.100000023841858. A NaN or
            // infinite value makes put throw, and the catch then skips every later put, so
            // ex_prd_des through order_id are left out.
            customizeJson.put("ex_prd_price",this.ex_prd_price);
            customizeJson.put("ex_prd_des",this.ex_prd_des);
            customizeJson.put("ex_img",this.ex_img);
            customizeJson.put("buy_charge",this.buy_charge);
            customizeJson.put("saler_charge",this.saler_charge);
            customizeJson.put("canceled_reason",this.canceled_reason);
            customizeJson.put("product_img",this.product_img);
            customizeJson.put("product_price",this.product_price);
            customizeJson.put("order_id",this.order_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // Null is returned only if UTF-8 is unavailable. Otherwise the bytes hold the JSON
            // text of whatever keys were put before any exception.
            return customizeJson.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Positional format: the Parcel constructor reads each value back in exactly this order and
     * with the same type, so reordering lines or changing a type misaligns every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        ParcelUtils.writeToParcel(dest, this.trade_type);
        ParcelUtils.writeToParcel(dest, this.product_id);
        ParcelUtils.writeToParcel(dest, this.product_img);
        ParcelUtils.writeToParcel(dest, this.product_price);
        ParcelUtils.writeToParcel(dest, this.buy_user_id);
        ParcelUtils.writeToParcel(dest, this.saler_user_id);
        ParcelUtils.writeToParcel(dest, this.initiator_id);
        ParcelUtils.writeToParcel(dest, this.initiator_name);
        ParcelUtils.writeToParcel(dest, this.canceled_id);
        ParcelUtils.writeToParcel(dest, this.order_state);
        ParcelUtils.writeToParcel(dest, this.order_id);
        ParcelUtils.writeToParcel(dest, this.ex_prd_id);
        ParcelUtils.writeToParcel(dest, this.ex_prd_name);
        ParcelUtils.writeToParcel(dest, this.ex_prd_price);
        ParcelUtils.writeToParcel(dest, this.ex_prd_des);
        ParcelUtils.writeToParcel(dest, this.ex_img);
        ParcelUtils.writeToParcel(dest, this.buy_charge);
        ParcelUtils.writeToParcel(dest, this.saler_charge);
        ParcelUtils.writeToParcel(dest, this.canceled_reason);

    }
    /**
     * Mirrors writeToParcel line by line, read as int, int, String, float and then the rest in the
     * same sequence.
     */
    public CustomizeMessage(Parcel in) {

        this.trade_type = ParcelUtils.readIntFromParcel(in);
        this.product_id = ParcelUtils.readIntFromParcel(in);
        this.product_img = ParcelUtils.readFromParcel(in);
        this.product_price =ParcelUtils.readFloatFromParcel(in);
        this.buy_user_id = ParcelUtils.readIntFromParcel(in);
        this.saler_user_id = ParcelUtils.readIntFromParcel(in);
        this.initiator_id = ParcelUtils.readIntFromParcel(in);
        this.initiator_name = ParcelUtils.readFromParcel(in);
        this.canceled_id = ParcelUtils.readIntFromParcel(in);
        this.order_state = ParcelUtils.readIntFromParcel(in);
        this.order_id = ParcelUtils.readFromParcel(in);
        this.ex_prd_id = ParcelUtils.readIntFromParcel(in);
        this.ex_prd_name = ParcelUtils.readFromParcel(in);
        this.ex_prd_price = ParcelUtils.readFloatFromParcel(in);
        this.ex_prd_des = ParcelUtils.readFromParcel(in);
        this.ex_img = ParcelUtils.readFromParcel(in);
        this.buy_charge = ParcelUtils.readFloatFromParcel(in);
        this.saler_charge = ParcelUtils.readFloatFromParcel(in);
        this.canceled_reason = ParcelUtils.readFromParcel(in);

    }

    /**
     * Android finds this public static field by the name CREATOR to rebuild the object from a
     * Parcel; it delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<CustomizeMessage> CREATOR = new Parcelable.Creator<CustomizeMessage>() {

        @Override
        public CustomizeMessage createFromParcel(Parcel source) {
            return new CustomizeMessage(source);
        }
        @Override
        public CustomizeMessage[] newArray(int size) {
            return new CustomizeMessage[size];
        }
    };

    public int getTrade_type() {
        return trade_type;
    }

    public void setTrade_type(int trade_type) {
        this.trade_type = trade_type;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public int getBuy_user_id() {
        return buy_user_id;
    }

    public void setBuy_user_id(int buy_user_id) {
        this.buy_user_id = buy_user_id;
    }

    public int getSaler_user_id() {
        return saler_user_id;
    }

    public void setSaler_user_id(int saler_user_id) {
        this.saler_user_id = saler_user_id;
    }

    public int getInitiator_id() {
        return initiator_id;
    }

    public void setInitiator_id(int initiator_id) {
        this.initiator_id = initiator_id;
    }

    public String getInitiator_name() {
        return initiator_name;
    }

    public void setInitiator_name(String initiator_name) {
        this.initiator_name = initiator_name;
    }

    public int getCanceled_id() {
        return canceled_id;
    }

    public void setCanceled_id(int canceled_id) {
        this.canceled_id = canceled_id;
    }

    public int getOrder_state() {
        return order_state;
    }

    public void setOrder_state(int order_state) {
        this.order_state = order_state;
    }

    public int getEx_prd_id() {
        return ex_prd_id;
    }

    public void setEx_prd_id(int ex_prd_id) {
        this.ex_prd_id = ex_prd_id;
    }

    public String getEx_prd_name() {
        return ex_prd_name;
    }

    public void setEx_prd_name(String ex_prd_name) {
        this.ex_prd_name = ex_prd_name;
    }

    /**
     * May be NaN after JSON decoding without the key, so test with Float.isNaN before doing
     * arithmetic with it.
     */
    public float getEx_prd_price() {
        return ex_prd_price;
    }

    public void setEx_prd_price(float ex_prd_price) {
        this.ex_prd_price = ex_prd_price;
    }

    public String getEx_prd_des() {
        return ex_prd_des;
    }

    public void setEx_prd_des(String ex_prd_des) {
        this.ex_prd_des = ex_prd_des;
    }

    public String getEx_img() {
        return ex_img;
    }

    public void setEx_img(String ex_img) {
        this.ex_img = ex_img;
    }

    public float getBuy_charge() {
        return buy_charge;
    }

    public void setBuy_charge(float buy_charge) {
        this.buy_charge = buy_charge;
    }

    public float getSaler_charge() {
        return saler_charge;
    }

    public void setSaler_charge(float saler_charge) {
        this.saler_charge = saler_charge;
    }

    public String getCanceled_reason() {
        return canceled_reason;
    }

    public void setCanceled_reason(String canceled_reason) {
        this.canceled_reason = canceled_reason;
    }

    /**
     * Returns null when built with the no-arg constructor and never set, but "" when decoded from
     * JSON that lacked the key.
     */
    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getProduct_img() {
        return product_img;
    }

    public void setProduct_img(String product_img) {
        this.product_img = product_img;
    }

    public float getProduct_price() {
        return product_price;
    }

    public void setProduct_price(float product_price) {
        this.product_price = product_price;
    }
}
