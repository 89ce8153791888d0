/*
 * Edits the current user's profile, loading the user from UserDao in onCreate and filling the
 * views. User type 0 shows school and grade, and any other type shows industry. Values come back
 * from several pickers: the university list (request 0), the industry list (request 1), country
 * lists through onNewIntent for city and hometown, choice dialogs for gender, grade and status,
 * and a wheel picker for the birthday. complete checks the form, copies the values onto the
 * in-memory user and sends USER_EDIT, and EditProfileResponseHandler handles the reply.
 */
package com.gardalix.barter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.gardalix.barter.bean.Address;
import com.gardalix.barter.bean.CategoryParent;
import com.gardalix.barter.bean.University;
import com.gardalix.barter.bean.User;
import com.gardalix.barter.database.IndustryDao;
import com.gardalix.barter.database.UserDao;
import com.gardalix.barter.http.CxInterface;
import com.loopj.android.http.RequestParams;
import com.gardalix.barter.http.proxy.HttpProxy;
import com.gardalix.barter.widget.alert.AlertWidget;
import com.gardalix.barter.widget.dialog.ChoiceDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class EditProfileActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView;
    private EditText nameEdit;
    private EditText signalEdit;
    private String[] genderOptions;
    /**
     * Fields with no access modifier are package-private and reachable by the picker listener
     * classes that receive this activity.
     */
    TextView sexView;
    TextView userTypeView;
    String[] statusOptions;
    View schoolLayout;
    View gradeLayout;
    View industryLayout;

    TextView schoolView;
    TextView cityView;
    EditText gradeEdit;
    TextView industryView;
    private TextView hometownView;
    TextView birthdayView;
    private TextView likeAreaView;

    /**
     * Set from a request-0 result; only its name is used, through schoolView.
     */
    private University university;
    /**
     * hometownValue and cityValue keep the slash-separated form that is sent, while their views
     * show it without slashes. For example, "C/P/D" is sent but shown as "CPD".
     */
    private String hometownValue;
    private String cityValue;

    Handler handler = new Handler();
    UserDao userStore;

    User user;
    /**
     * userType and sex start at 0 and are replaced from the stored user in onCreate; complete
     * sends whatever they hold at that point.
     */
    int userType = 0;
    int sex = 0;

    /**
     * Checks the nickname, then the school (type 0) or the industry (other types), then the city.
     * The first missing value shows its tip and stops the method. Values copied onto user before
     * that stop stay changed on the in-memory object, such as the nickname when the school is
     * missing. The upload starts only after all checks pass.
     */
    public void complete(View view) {
        HttpProxy client = new HttpProxy();
        RequestParams params = new RequestParams();

        params.put("user_id", this.user.getUser_id());

        String nickname = this.nameEdit.getText().toString();
        String desc = this.signalEdit.getText().toString();
        String school = this.schoolView.getText().toString();

        String grade = this.gradeEdit.getText().toString();
        String industry = this.industryView.getText().toString();
        String likeArea = this.likeAreaView.getText().toString();
        String birthday = this.birthdayView.getText().toString();

        if(TextUtils.isEmpty(nickname)) {
            this.alertWidget.show(R.string.tip_null_nick, true);
        } else {
            params.put("user_name", nickname);
            this.user.setUser_name(nickname);

            // An empty signal is left out of the request, but it is still copied onto user as the
            // empty string.
            if(!TextUtils.isEmpty(desc)) {
                params.put("signal", desc);
            }

            params.put("user_type", this.userType);
            params.put("sex", this.sex);
            this.user.setSignal(desc);
            this.user.setUser_type(this.userType);

            // Grade is optional and sent only when non-empty, yet user.setGrade runs either way.
            if(this.userType == 0) {
                if(TextUtils.isEmpty(school)) {
                    this.alertWidget.show(R.string.tip_null_university, true);

                    return;
                } else {
                    params.put("school", school);
                    this.user.setSchool(school);

                    if(!TextUtils.isEmpty(grade)) {
                        params.put("grade", grade);
                    }
                    this.user.setGrade(grade);
                }
            } else {
                if(TextUtils.isEmpty(industry)) {
                    this.alertWidget.show(R.string.tip_null_industry, true);

                    return;
                } else {
                    params.put("industry", this.industryView.getText().toString());
                    this.user.setIndustry(industry);
                }
            }

            // The city check uses cityValue rather than the view text, because cityValue holds the
            // slash form set in onCreate or onNewIntent.
            if(TextUtils.isEmpty(this.cityValue)) {
                this.alertWidget.show(R.string.tip_null_city, true);
            } else {
                params.put("city", this.cityValue);
                this.user.setCity(this.cityValue);

                if(!TextUtils.isEmpty(birthday)) {
                    params.put("birthday", birthday);
                    this.user.setBirthday(birthday);
                }

                if(!TextUtils.isEmpty(this.hometownValue)) {
                    params.put("home", this.hometownValue);
                    this.user.setHome(this.hometownValue);
                }

                if(!TextUtils.isEmpty(likeArea)) {
                    params.put("like_area", likeArea);
                    this.user.setLike_area(likeArea);
                }

                // Shows the uploading message before the request starts; the response handler gets
                // this activity.
                this.alertWidget.show(R.string.uploading, false);

                client.request(this,
                        CxInterface.USER_EDIT,
                        params,
                        new EditProfileResponseHandler(this));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results without data are ignored. Request 0 is the university pick and request 1 is the
        // industry pick.
        if(data != null) {
            switch(requestCode) {
                case 0:
                    if(resultCode == Activity.RESULT_OK) {
                        this.university = (University) data.getSerializableExtra("university");

                        if(!this.schoolView.getText().toString().equals(this.university.getName())) {
                            this.schoolView.setText(this.university.getName());
                        }
                    }
                    break;
                case 1:
                    if(resultCode == Activity.RESULT_OK) {
                        String parentValue = data.getStringExtra("parent");
                        String childValue = data.getStringExtra("child");

                        // Industry is shown as parent and child joined by a space, and complete
                        // sends that text unchanged.
                        this.industryView.setText(parentValue + " " + childValue);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_edit_profile);

        this.statusOptions = this.getResources().getStringArray(R.array.user_status);
        this.genderOptions = this.getResources().getStringArray(R.array.user_gender);

        this.titleView = (TextView) findViewById(R.id.title);
        this.titleView.setText("编辑个人资料");

        this.alertWidget = (AlertWidget) findViewById(R.id.alert_widget);

        this.schoolLayout = findViewById(R.id.selector_school);
        this.gradeLayout = findViewById(R.id.input_grade);
        this.industryLayout = findViewById(R.id.selector_industry);

        this.nameEdit = (EditText) findViewById(R.id.user_name);
        this.signalEdit = (EditText) findViewById(R.id.signal);
        this.gradeEdit = (EditText) findViewById(R.id.user_grade_edit);

        this.sexView = (TextView) findViewById(R.id.select_sex);
        this.userTypeView = (TextView) findViewById(R.id.input_status);
        this.schoolView = (TextView) findViewById(R.id.select_school);
        this.cityView = (TextView) findViewById(R.id.select_city);
        this.industryView = (TextView) findViewById(R.id.select_industry);
        this.hometownView = (TextView) findViewById(R.id.select_hometown);
        this.birthdayView = (TextView) findViewById(R.id.select_birthday);
        this.likeAreaView = (TextView) findViewById(R.id.select_like_area);

        this.userStore = new UserDao(this);
        this.user = this.userStore.getCurrentUser();

        this.nameEdit.setText(this.user.getUser_name());

        this.signalEdit.setText(this.user.getSignal());

        this.gradeEdit.setText(this.user.getGrade());

        // getSex() is used as an index into the user_gender array, so it must lie within that
        // array's range.
        this.sexView.setText(this.genderOptions[this.user.getSex()]);

        // Type 0 is labelled statusOptions[0] and shows school and grade; every other type is
        // labelled statusOptions[1] and shows only industry.
        if(this.user.getUser_type() == 0) {
            this.userTypeView.setText(this.statusOptions[0]);
            this.schoolLayout.setVisibility(View.VISIBLE);
            this.gradeLayout.setVisibility(View.VISIBLE);
            this.industryLayout.setVisibility(View.GONE);

            this.schoolView.setText(this.user.getSchool());
            this.gradeEdit.setText(this.user.getGrade());
        } else {
            this.userTypeView.setText(this.statusOptions[1]);
            this.industryLayout.setVisibility(View.VISIBLE);
            this.schoolLayout.setVisibility(View.GONE);
            this.gradeLayout.setVisibility(View.GONE);

            this.industryView.setText(this.user.getIndustry());
        }

        // cityValue keeps the stored slash form for sending; an empty city leaves cityView with
        // its layout text.
        this.cityValue = this.user.getCity();

        if(!TextUtils.isEmpty(this.user.getCity())) {
            this.cityView.setText(this.user.getCity().replace("/", ""));
        }

        this.sex = this.user.getSex();
        this.userType = this.user.getUser_type();
        this.hometownValue = this.user.getHome();
        this.hometownView.setText(this.user.getHome().replace("/", ""));
        this.birthdayView.setText(this.user.getBirthday());
        this.likeAreaView.setText(this.user.getLike_area());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Address country = (Address) intent.getSerializableExtra("country");
        Address province = (Address) intent.getSerializableExtra("province");
        Address district = (Address) intent.getSerializableExtra("district");
        String label = intent.getStringExtra("label");
        StringBuilder builder = new StringBuilder();

        // location is stored as "country/province/district"
        if(country != null) {
            builder.append(country.getName());
        }

        // A missing province still adds a slash, so country "C" with district "D" gives "C//D".
        if(province != null) {
            builder.append("/" + province.getName());
        } else {
            builder.append("/");
        }

        if(district != null) {
            builder.append("/" + district.getName());
        }

        if(label.equals("city")) {
            this.cityValue = builder.toString();

            // With only a country chosen, the builder would give "C/", so the bare country name
            // "C" is used instead.
            if(province == null && district == null) {
                this.cityValue = country.getName();
            }

            // The display drops every slash, so "C/P/D" is shown as "CPD".
            this.cityView.setText(this.cityValue.replaceAll("/", ""));
        } else if(label.equals("hometown")) {
            this.hometownValue = builder.toString();

            if(province == null && district == null) {
                this.hometownValue = country.getName();
            }

            this.hometownView.setText(this.hometownValue.replaceAll("/", ""));
        }
    }

    /**
     * Opens the wheel picker at the shown birthday. The year, month and day marker characters each
     * become a dash before splitting, and String.split drops the trailing empty piece, which
     * leaves three numbers.
     */
    public void selectBirthday(View view) {
        WheelDatePickerDialog dialog = new WheelDatePickerDialog(this, new WheelDatePickerDialog.ProfileUpdater(this));

        dialog.setSelectedText("选择生日");

        String date = this.birthdayView.getText().toString();
        String[] dateValues;

        date = date.replace("年", "-").replace("月", "-").replace("日", "-");

        // An empty birthday falls back to today's date, formatted as yyyy-MM-dd and split the same
        // way.
        if(date != null && date.length() > 0) {
            dateValues = date.split("-");
        } else {
            Date current = new Date();
            SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");

            date = formater.format(current);
            dateValues = date.split("-");
        }
        // The date is set after show(). Each of the three parts must parse as an integer.
        dialog.show();
        dialog.setDate(Integer.valueOf(dateValues[0]),
                Integer.valueOf(dateValues[1]),
                Integer.valueOf(dateValues[2]));
    }

    public void selectCity(View view) {
        Intent intent = new Intent(this, CountryListActivity.class);

        // "from" carries this class's name, and "city" is the label that onNewIntent matches to
        // fill the city.
        intent.putExtra("from", this.getClass().getName());
        intent.putExtra("label", "city");

        // Started without a request code, so this pick never reaches onActivityResult; intents
        // carrying "label" are handled in onNewIntent.
        this.startActivity(intent);
    }

    public void selectGender(View view) {
        String[] options = this.getResources().getStringArray(R.array.user_gender);
        // SexPickListener receives the same options array that the dialog lists.
        ChoiceDialog dialog = new ChoiceDialog(this, options, new SexPickListener(this, options));

        dialog.setTitle(R.string.title_user_gender);
        dialog.show();
    }

    public void selectGrade(View view) {
        String[] options = this.getResources().getStringArray(R.array.user_grade);
        ChoiceDialog dialog = new ChoiceDialog(this, options, new GradePickListener(this, options));

        dialog.setTitle(R.string.title_user_grade);
        dialog.show();
    }

    public void selectHometown(View view) {
        Intent intent = new Intent(this, CountryListActivity.class);

        intent.putExtra("from", this.getClass().getName());
        intent.putExtra("label", "hometown");

        this.startActivity(intent);
    }

    public void selectIndustry(View view) {
        IndustryDao storage = new IndustryDao();
        // The industry tree is passed as the "categories" extra, and the chosen industry returns
        // as request 1.
        ArrayList<CategoryParent> parents = storage.getIndustries();
        Intent intent = new Intent(this, CategoryListActivity.class);

        intent.putExtra("categories", parents);
        // The title extra holds a string resource id.
        intent.putExtra("title", R.string.app_title_industry);
        this.startActivityForResult(intent, 1);
    }

    public void selectStatus(View view) {
        String[] options = this.statusOptions;
        ChoiceDialog dialog = new ChoiceDialog(this,
                options,
                new OccupationPickListener(this));

        dialog.setTitle(R.string.title_user_status);
        dialog.show();
    }

    public void selectUniversity(View view) {
        Intent intent = new Intent(this, UniversityListActivity.class);
        // Request 0 is the code that onActivityResult treats as a university pick.
        this.startActivityForResult(intent, 0);
    }
}
