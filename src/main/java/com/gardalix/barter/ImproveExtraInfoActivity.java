/*
 * Base for the final registration steps. A subclass writes its own fields into the User passed in
 * the intent and then calls submitRegistration. That method posts the user's fields to the
 * register endpoint through HttpProxy and shows a progress alert, and ImproveExtraInfoHandler
 * receives the reply. onCreate must have run first so that user is set; the shown subclasses also
 * assign alertWidget in their onCreate.
 */
package com.gardalix.barter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.gardalix.barter.bean.User;
import com.gardalix.barter.http.CxInterface;
import com.loopj.android.http.RequestParams;
import com.gardalix.barter.http.proxy.HttpProxy;

import java.io.File;
import java.io.FileNotFoundException;

/**该类目前属于抽象类，为各个完善用户信息类的父类
 * 
 *
 */
public abstract class ImproveExtraInfoActivity extends BaseActivity {

	public User user = null;
	SharedPreferences preferences;
	
	/**
	 * 提交注册
	 */
	public final void submitRegistration() {
		HttpProxy httpProxy = new HttpProxy();
		RequestParams params = new RequestParams();
		params.put("user_name", user.getUser_name());
		// Password and weixin_token are each sent only when non-empty, so a registration can carry
		// either one.
		if(!TextUtils.isEmpty(user.getPassword())) {
			params.put("password", user.getPassword());
		}
		if(!TextUtils.isEmpty(user.getWeixin_token())) {
			params.put("weixin_token", user.getWeixin_token());
		}
		params.put("home", user.getHome());
		params.put("phone", user.getPhone());
		params.put("user_type", user.getUser_type());
		params.put("sex", user.getSex());
		params.put("city", user.getCity());
		params.put("school", user.getSchool());
		params.put("department", user.getDepartment());
		params.put("grade", user.getGrade());
		params.put("industry", user.getIndustry());
		// An icon not starting with "http" is treated as a local file path and uploaded as a file,
		// while an http URL is sent as text. A missing file is logged and no icon is sent.
		if(user.getIcon() != null && !user.getIcon().startsWith("http")) {
			try {
				params.put("icon", new File(user.getIcon()));
			} catch (FileNotFoundException e2) {
				e2.printStackTrace();
			}
		}
		if(user.getIcon() != null && user.getIcon().startsWith("http")) {
			params.put("icon", user.getIcon());
		}
		alertWidget.show(R.string.submitting_registration, false);
		
		//提交注册
		httpProxy.request(this, CxInterface.REGISTER, params, new ImproveExtraInfoHandler(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.preferences = this.getSharedPreferences("xingchen", Context.MODE_PRIVATE);
		user = (User) getIntent().getSerializableExtra("user");
	}
}
