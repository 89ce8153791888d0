/*
 * Collects the registration choices (city, gender, user type and school) into one User, saves them
 * in the "xingchen" preferences and opens MainActivity with that user. Gender and type are chosen
 * in ChoiceDialogs backed by picker classes. The city arrives through onNewIntent after the
 * CountryListActivity chain. The school comes back through onActivityResult with request code 0.
 * next validates the form and has to run last, because it reads every value the other paths have
 * stored.
 */
package com.gardalix.barter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.gardalix.barter.bean.Address;
import com.gardalix.barter.bean.University;
import com.gardalix.barter.bean.User;
import com.gardalix.barter.util.BarterUtils;
import com.gardalix.barter.widget.dialog.ChoiceDialog;
import com.gardalix.barter.widget.alert.AlertWidget;

public class RegisterActivity extends BaseActivity {
	
	
	private SharedPreferences preferences;
	/**
	 * Indexes into the genders and posts arrays. Both start at 0, so the first entry of each array
	 * is shown until a picker changes it.
	 */
	int genderIndex = 0;
    int postIndex = 0;
	TextView genderView;
    private String [] genders;
    private String [] posts;
    TextView postView;
    private TextView cityView;
    private TextView schoolView;
    View bottomView;
    User user;

    private String schoolName;
    /**
     * Holds the slash-joined region built in onNewIntent, while cityView shows the same text with
     * the slashes removed.
     */
    private String cityName;

    public void login (View v){
    	startActivity(new Intent(this,LoginActivity.class));
    }

    /**
     * The city check reads the displayed text, but the value stored is cityName. A school is
     * required only when postIndex is 0. For any other type the user keeps whatever school
     * onActivityResult set, which may be null.
     */
    public void next (View v){

        String cityText = cityView.getText().toString();
        if(TextUtils.isEmpty(cityText)){

            alertWidget.show(R.string.alert_empty_city,true);

            return;
        } else {
            user.setCity(cityName);
        }



        String school = schoolView.getText().toString();

        if(postIndex  == 0 ){
            if (TextUtils.isEmpty(school)) {
                alertWidget.show(R.string.input_school,true);
                return;
            } else {
                user.setSchool(school);
            }
        }

        user.setSex(genderIndex);
        user.setUser_type(postIndex);
        user.setRegist_time(BarterUtils.getCurrentTime());
    	
		// commit writes synchronously, so the preferences are saved before MainActivity starts.
		// regist_time calls getCurrentTime again, so it can differ from the user's value if the
		// clock moves between the two calls.
		preferences.edit().putInt("gender", user.getSex())
		.putBoolean("visitor_history", true)
        .putString("regist_time",BarterUtils.getCurrentTime())
        .putString("university",user.getSchool())
		.putInt("post",user.getUser_type())
		.putString("city", user.getCity()).commit();
    	
        Intent intent = new Intent(this,MainActivity.class);
        intent.putExtra("user",user);
        startActivity(intent);
        
        
    } 
    

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A picker closed without returning an intent delivers null data, which is ignored.
		if(data == null){
			return;
		}
		
		switch (requestCode) {
		// Code 0 matches the request started in selectUniversity.
		case 0://select university
			if(resultCode == RESULT_OK){
				University university = (University) data.getSerializableExtra("university");
				this.schoolName = university.getName();
				this.schoolView.setText(university.getName());

                user.setSchool(schoolName);
			}
			break;
		default:
			break;
		}
		
	}
	
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_get_started);

        preferences = getSharedPreferences("xingchen", MODE_PRIVATE);
        
        user = new User();

        alertWidget = (AlertWidget)findViewById(R.id.error_widget);

        genders = getResources().getStringArray(R.array.gender_array);
        
        posts = getResources().getStringArray(R.array.register_post_array);
        genderView = (TextView)findViewById(R.id.register_gender_value);
        postView = (TextView)findViewById(R.id.register_post_value);
        cityView = (TextView)findViewById(R.id.city_tv);
        bottomView = findViewById(R.id.bottom_view);
        schoolView = (TextView)findViewById(R.id.register_school_value);
        

        genderView.setText(genders[genderIndex]);
        postView.setText(posts[postIndex]);
        
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Address country = (Address)intent.getSerializableExtra("country");
        Address province = (Address)intent.getSerializableExtra("province");
        Address district = (Address)intent.getSerializableExtra("district");

        // Example: a country named A with a province named B and no district gives "A/B" stored
        // and "AB" shown. A country alone gives "A/", because a missing province still appends
        // "/", and "A" is shown. With nothing selected the stored value is "/" and the field shows
        // an empty string.
        StringBuilder city = new StringBuilder();

        if(country != null){
            city.append(country.getName());
        }
        if(province != null){
            city.append("/"+province.getName());
        } else {
            city.append("/");
        }

        if(district != null){
            city.append("/"+district.getName());
        }

        String regionShow = city.toString();
        if(province == null && district == null && country != null){
            regionShow = country.getName();
        }

        this.cityName = city.toString();
        user.setCity(cityName);
        //remove the "/" char
        regionShow = regionShow.replaceAll("/","");

        cityView.setText(regionShow);

    }

    /**
     * The picker is started without a request code, so the chosen region comes back through
     * onNewIntent, not onActivityResult.
     */
    public void selectCity(View view){
        Intent intent = new Intent(this,CountryListActivity.class);
        //pass the from parameter to the next activity
        intent.putExtra("from",this.getClass().getName());

        startActivity(intent);
    }


    /**
     * The same gender array is passed both to the picker and to the dialog, so the position the
     * dialog reports lines up with the picker's array.
     */
    public void selectGender (View v){

        String [] genders = getResources().getStringArray(R.array.gender_array);

        RegisterGenderPicker picker = new RegisterGenderPicker(this,genders);

        ChoiceDialog dialog = new ChoiceDialog(this,genders,picker);

        dialog.setTitle(R.string.gender_choice);

        dialog.show();

    }

    public void selectPost (View v){
        String [] posts = getResources().getStringArray(R.array.register_post_array);

        RegisterUserTypePicker picker = new RegisterUserTypePicker(this,posts);

        ChoiceDialog dialog = new ChoiceDialog(this,posts,picker);

        dialog.setTitle(R.string.post_choice_label);

        dialog.show();
    }

    public void selectUniversity (View v){

        Intent intent = new Intent(this,UniversityListActivity.class);

        startActivityForResult(intent,0);

    }
}
