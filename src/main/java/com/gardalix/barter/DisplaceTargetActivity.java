/*
 * Form for a new displace target with a title, category, view range and description. The category
 * comes from the application's category load with CategoryPickCallback, and its result arrives as
 * request 2015. The description is edited in TextAreaActivity under request 2016. The view range
 * is chosen through a ChoiceDialog. complete checks the form and returns every value to the caller
 * as an RESULT_OK result.
 */
package com.gardalix.barter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.gardalix.barter.widget.alert.AlertWidget;
import com.gardalix.barter.widget.dialog.ChoiceDialog;

public class DisplaceTargetActivity extends BaseActivity {
    private TextView                    titleView;

    private TextView categoryView;
    /**
     * rangeOptions, rangeView and rangeIndex have no access modifier, so other classes in this
     * package, such as the range dialog's listener, can reach them.
     */
    String[]    rangeOptions;
    TextView rangeView;
    private TextView descView;
    /**
     * Index into rangeOptions; it starts at 0, so the first label is shown and returned until
     * something changes it.
     */
    int rangeIndex = 0;

    /**
     * categoryId and subCategoryId are set only by a 2015 result and otherwise stay 0.
     */
    private int                         categoryId;

    private int                         subCategoryId;

    /**
     * Checks title, then category text, then description, and shows the tip for the first empty
     * one and stops. For example, a filled title and category with an empty description shows
     * tip_null_desc and the activity stays open. When all three are present, the six values go
     * back to the caller and the activity finishes.
     */
    public void complete(View view) {
        String title = this.titleView.getText().toString();
        if(TextUtils.isEmpty(title)) {
            this.alertWidget.show(R.string.tip_null_name, true);
            return;
        }

        String category = this.categoryView.getText().toString();

        if(TextUtils.isEmpty(category)) {
            this.alertWidget.show(R.string.tip_null_category, true);
            return;
        }

        String desc = this.descView.getText().toString();

        if(TextUtils.isEmpty(desc)) {
            this.alertWidget.show(R.string.tip_null_desc, true);

            return;
        }
        Intent intent = new Intent();

        intent.putExtra("target_title", title);
        intent.putExtra("target_desc", desc);
        intent.putExtra("target_category", category);
        // The range is returned as its index, not its label, for example 0 for the first option.
        intent.putExtra("target_range", rangeIndex);
        intent.putExtra("target_cate_id", categoryId);
        intent.putExtra("target_s_cate_id", subCategoryId);
        this.setResult(Activity.RESULT_OK, intent);
        this.finish();
    }
    
    public void inputDesc(View view) {
        Intent intent = new Intent(this, TextAreaActivity.class);
        
        // The title extra holds a string resource id, not text.
        intent.putExtra("title", R.string.input_desc_hint);
        intent.putExtra("default", this.descView.getText().toString());
        
        // 2016 is the request code that onActivityResult matches to fill descView with the
        // returned "txt".
        this.startActivityForResult(intent, 2016);
    }
    

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without data is ignored whatever its code, and one with data but not RESULT_OK
        // is ignored too.
        if(data != null) {
            switch(requestCode) {
                case 2015 :
                    if(resultCode == Activity.RESULT_OK) {
                        String value = data.getStringExtra("parent");
                        String subValue = data.getStringExtra("child");
                        this.categoryId = data.getIntExtra("parentId", 0);
                        this.subCategoryId = data.getIntExtra("childId", 0);
                        // Parent and child names are joined by a space, and complete later returns
                        // this text as target_category.
                        this.categoryView.setText(value + " " + subValue);
                    }

                    break;
                case 2016:
                    if(resultCode == Activity.RESULT_OK) {
                        String text = data.getStringExtra("txt");
                        
                        this.descView.setText(text);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_displace_target);

        TextView headerView = (TextView) findViewById(R.id.title);

        headerView.setText(R.string.new_displace_target);
        // alertWidget is not declared here but inherited, and complete and selectCategory both
        // rely on it being set here.
        this.alertWidget = (AlertWidget) findViewById(R.id.alert_widget);
        this.rangeOptions = this.getResources().getStringArray(R.array.target_view_range);

        this.titleView = (TextView) findViewById(R.id.target_title);
        this.categoryView = (TextView) findViewById(R.id.target_cate);
        this.rangeView = (TextView) findViewById(R.id.target_view_range);

        // rangeOptions must already be loaded, because this indexes it with the initial rangeIndex
        // of 0.
        this.rangeView.setText(this.rangeOptions[this.rangeIndex]);

        this.descView = (TextView) findViewById(R.id.target_desc);
    }

    public void selectCategory(View view) {
        CxApplication application = (CxApplication) this.getApplicationContext();

        // The loading message is shown before the asynchronous category load starts.
        this.alertWidget.show(R.string.loading, false);

        application.loadCategories(new CategoryPickCallback(this));
    }

    public void selectViewRange(View view) {
        String[] options = this.rangeOptions;
        // The dialog lists rangeOptions, and its listener gets this activity.
        ChoiceDialog dialog = new ChoiceDialog(this, options, new DisplaceTargetListener(this));

        dialog.setTitle(R.string.title_target_view_range);
        dialog.show();
    }
}
