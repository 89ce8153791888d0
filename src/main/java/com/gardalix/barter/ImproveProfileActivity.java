/*
 * First registration profile step. It fills in name, avatar, gender, hometown and post for the
 * User carried in the intent. It then forwards that User to the university step when postType is
 * 0, or to the industry step otherwise. Choices come back through dialogs with listener classes
 * given this activity, through onImageSelected for the avatar, and through onNewIntent for the
 * hometown picker. Back, by button or key, goes through confirmExit.
 */
package com.gardalix.barter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.gardalix.barter.bean.Address;
import com.gardalix.barter.bean.User;
import com.gardalix.barter.constant.Const;
import com.gardalix.barter.crop.SelectImageBaseActivity;
import com.gardalix.barter.widget.alert.AlertWidget;
import com.gardalix.barter.widget.dialog.ChoiceDialog;

import java.io.File;

public class ImproveProfileActivity extends SelectImageBaseActivity implements OnClickListener {

	private User user;
	private EditText nameEdit;
	private ImageView avatarView;
	TextView genderView;
	private TextView hometownView;
	TextView postView;
	private ImageView cameraView;
	String[] postNames;
	String[] genderNames;
	/**
	 * Index into postNames; it starts at 0, so the first post is shown and next() goes to the
	 * university step unless another post is picked.
	 */
	int postType;
	/**
	 * Index into genderNames, seeded from the user's sex in onCreate.
	 */
	int gender;
	private String hometown;
	/**
	 * Either a local path from onImageSelected or the icon string already on the user, which may
	 * be an http URL.
	 */
	private String avatarPath;
	private AlertWidget profileAlert;

	/**
	 * 确认退出引导页面
	 * 
	 * @return void
	 */
	private void confirmExit() {
		// A user without a weixin_token must confirm before leaving; one with a token leaves at
		// once.
		if (user == null|| TextUtils.isEmpty(user.getWeixin_token())) {
			ConfirmDialog dialog = new ConfirmDialog(this,R.string.confirm_exit_guiding);
			dialog.callback = new ImproveProfileDialogListener(this);
			dialog.show();
		} else {
			finish();
		}
	}
	
	@Override
	public final void onImageSelected(String path) {
		avatarPath = path;
		// Only the displayed URI gets the file prefix; avatarPath keeps the plain path, which
		// submitRegistration later uploads as a file.
		ImageLoader.getInstance().displayImage("file:///" + path, avatarView, Const.CIRCLE_IMAGE_OPTION);
	}
	
	/**
	 * “返回”按钮点击响应
	 * @param view
	 */
	@Override
	public void back(View view) {
		confirmExit();
	}

	/**
	 * “下一步”按钮点击响应
	 * @param view
	 */
	public void next(View view) {
		String userName = nameEdit.getText().toString();
		if(TextUtils.isEmpty(userName)) {
			this.profileAlert.show(R.string.user_name_not_filled, true);
		} else {
			this.user.setUser_name(userName);
			this.user.setHome(this.hometown);
			// Only an existing local file replaces the icon, so an http icon already on the user
			// stays as it was.
			if(!TextUtils.isEmpty(this.avatarPath) && new File(this.avatarPath).exists()) {
				this.user.setIcon(this.avatarPath);
			}
			this.user.setUser_type(this.postType);
			this.user.setSex(this.gender);
			Intent intent;
			// Post 0 leads to the university form and any other post to the industry form; both
			// receive the same User.
			if(this.postType == 0) {
				intent = new Intent(this, ImproveUniversityActivity.class);
			} else {
				intent = new Intent(this, ImproveIndustryActivity.class);
			}
			intent.putExtra("user", this.user);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Tapping either the avatar or the camera icon opens the same bottom choice dialog.
		case R.id.image:
		case R.id.camera:
			BottomChoiceDialog dialog = new BottomChoiceDialog(ImproveProfileActivity.this, new ImproveProfileAvatarChoiceListener(this));
			dialog.show();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.improve_profile);
		this.user = (User) getIntent().getSerializableExtra("user");
		this.profileAlert = (AlertWidget) this.findViewById(R.id.alert_widget);
		TextView titleView = (TextView) this.findViewById(R.id.common_header_title);
		titleView.setText(R.string.improve_profile);
		this.avatarView = (ImageView) this.findViewById(R.id.image);
		this.nameEdit = (EditText) this.findViewById(R.id.user_name);
		this.genderView = (TextView) this.findViewById(R.id.gender);
		this.hometownView = (TextView) this.findViewById(R.id.hometown);
		this.postView = (TextView) this.findViewById(R.id.post);
		this.cameraView = (ImageView) this.findViewById(R.id.camera);
		
		this.postNames = this.getResources().getStringArray(R.array.post_names);
		this.genderNames = this.getResources().getStringArray(R.array.gender_names);
		// 默认选择学生选项
		this.postView.setText(postNames[this.postType]);
		this.gender = this.user.getSex();
		this.genderView.setText(this.genderNames[this.gender]);
		
		this.avatarView.setOnClickListener(this);
		this.cameraView.setOnClickListener(this);
		if(this.user != null && !TextUtils.isEmpty(this.user.getUser_name())) {
			this.nameEdit.setText(user.getUser_name());
		}
		if(this.user != null && !TextUtils.isEmpty(this.user.getCity())) {
			this.hometown = this.user.getCity();
			if(!TextUtils.isEmpty(this.hometown) && this.hometown.trim().length() > 0) {
				// 格式化 中国/香港/ 成     中国香港
				this.hometownView.setText(this.hometown.replaceAll("/", ""));
			}
		}
		if(this.user != null && !TextUtils.isEmpty(this.user.getIcon())) {
			// icon 有可能为网络图片地址，也可能为本地图片地址，这里需要考虑周全
			this.avatarPath = this.user.getIcon();
			ImageLoader.getInstance().displayImage(this.avatarPath, this.avatarView, Const.CIRCLE_IMAGE_OPTION);
		} else {
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.people_icon, this.avatarView, Const.CIRCLE_IMAGE_OPTION);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.confirmExit();
			// Consuming the back key stops the default finish, so confirmExit decides whether to
			// leave.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Address country = (Address) intent.getSerializableExtra("country");
		Address province = (Address) intent.getSerializableExtra("province");
		Address district = (Address) intent.getSerializableExtra("district");
		StringBuilder addressBuilder = new StringBuilder();
		if (country != null) {
			addressBuilder.append(country.getName());
		}
		if (province != null) {
			addressBuilder.append("/" + province.getName());
		} else {
			addressBuilder.append("/");
		}
		if (district != null) {
			addressBuilder.append("/" + district.getName());
		}
		// Same slash rule as the other steps: "A//C" when only the province is missing, and the
		// bare country name when only a country is given.
		this.hometown = addressBuilder.toString();
		if (province == null && district == null) {
			this.hometown = country.getName();
		}
		// City format : 中国/北京市/朝阳区
		this.hometownView.setText(addressBuilder.toString().replaceAll("/", ""));
	}
	
	/**
	 * “性别”点击响应
	 * @param view
	 */
	public void selectGender(View view) {
		ChoiceDialog dialog = new ChoiceDialog(this, genderNames, new ImproveProfileGenderPickListener(this));
		dialog.setTitle(R.string.gender);
		dialog.show();
	}	
	/**
	 * “家乡”点击响应
	 * @param view
	 */
	public void selectHometown(View view) {
		// 选择用户的家乡
		Intent intent = new Intent(this, CountryListActivity.class);
		// The picker is told to return here; the choice arrives in onNewIntent.
		intent.putExtra("from", this.getClass().getName());
		this.startActivity(intent);
	}	
	/**
	 * “职位”点击响应
	 * @param view
	 */
	public void selectPost(View view) {
		ChoiceDialog dialog = new ChoiceDialog(this, postNames, new ImproveProfilePostPickListener(this));
		dialog.setTitle(R.string.post);
		dialog.show();
	}
}
