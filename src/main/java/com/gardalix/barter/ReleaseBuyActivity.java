/*
 * Form for publishing a buy request, or editing one when a Goods "product" extra is given.
 * Categories are loaded through CxApplication before a picker is shown, and the chosen names and
 * ids come back with request code 2015. The description is typed in TextAreaActivity (code 2017),
 * and the range is picked from buy_range_array in a ChoiceDialog. Images live in the imageList
 * kept by ReleaseImageBaseActivity. complete validates the fields, builds one RequestParams with
 * the text fields, remote image urls and local files, lets the location callback add to it, and
 * sends it to BUY_INFO for a new request or MODIFY_SALE for an edit.
 */
package com.gardalix.barter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.gardalix.barter.bean.Goods;
import com.gardalix.barter.bean.User;
import com.gardalix.barter.cache.LocationHelper;
import com.gardalix.barter.database.UserDao;
import com.gardalix.barter.http.CxInterface;
import com.loopj.android.http.RequestParams;
import com.gardalix.barter.http.proxy.HttpProxy;
import com.gardalix.barter.widget.dialog.ChoiceDialog;
import com.gardalix.barter.widget.alert.AlertWidget;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class ReleaseBuyActivity extends ReleaseImageBaseActivity {

    TextView categoryView ;

    TextView rangeView;

    TextView descView;

    private EditText titleEdit;

    private EditText priceEdit;
    //AlertWidget to show alert message
    AlertWidget errorAlert;

    String[] rangeNames;

    int rangeIndex ;

    private Goods product;

    int categoryId;

    int subCategoryId;

    /**
     * setContentView and the view lookups come before super.onCreate, so the findViewById done in
     * the overridden getGridView finds a layout that is already in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_release_buy_step1);

        TextView titleView = (TextView)findViewById(R.id.title_name_tv);
        titleView.setText(R.string.release_buy);

        product = (Goods)this.getIntent().getSerializableExtra("product");

        rangeNames = getResources().getStringArray(R.array.buy_range_array);

        errorAlert = (AlertWidget)findViewById(R.id.error_widget);

        titleEdit = (EditText)findViewById(R.id.buy_title_tv);
        priceEdit = (EditText)findViewById(R.id.release_buy_price);
        categoryView = (TextView)findViewById(R.id.selected_category_value);
        descView = (TextView)findViewById(R.id.release_desc_tv);

        rangeView = (TextView)findViewById(R.id.buy_range_tv);

        // rangeIndex starts at 0, so a new request shows the first range.
        rangeView.setText(rangeNames[rangeIndex]);

        super.onCreate(savedInstanceState);

        if(product != null){

            // An edited request starts with the range it was stored with.
            this.rangeIndex = product.getRange();

            titleEdit.setText(product.getTitle());
            priceEdit.setText(product.getPrice() + "");

            rangeView.setText(rangeNames[rangeIndex]);

            descView.setText(product.getDesc());

            categoryId = product.getCate_id();
            subCategoryId = product.getS_cate_id();

            // An edited product must carry a non-null image array, since its length is read
            // directly.
            String [] images = product.getImage_url_list();

            // Each stored url goes through onImageSelected, the same hook used for newly picked
            // images, so old and new images share one list.
            for(int i= 0 ; i < images.length ; i ++){
                onImageSelected(images[i]);
            }

            //just load the categories to wait the user select again
            CxApplication application = (CxApplication)getApplicationContext();
            errorAlert.show(R.string.load_categories,false);
            application.loadCategories(new ReleaseBuyCategoryCallback(this));

            // The grid is refreshed once, after all stored images have been added.
            imageAdapter.notifyDataSetChanged();

        }

    }

    public void selectBuyRange(View view){

        ReleaseBuyPicker picker = new ReleaseBuyPicker(this);

        ChoiceDialog dialog = new ChoiceDialog(this,rangeNames,picker);

        dialog.setTitle(R.string.buy_range_label);

        dialog.show();

    }

    public void inputDesc (View view){
        Intent intent = new Intent(this,TextAreaActivity.class);

        intent.putExtra("title",R.string.input_desc_title);
        intent.putExtra("default",descView.getText().toString());
        startActivityForResult(intent,2017);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data == null){
            return;
        }

        // Code 2017 matches inputDesc. Code 2015 carries the parent and child names and ids, and a
        // missing id becomes 0.
        switch (requestCode){
            case 2017:
                if(resultCode == RESULT_OK){
                    String txt = data.getStringExtra("txt");
                    descView.setText(txt);
                }
                break;
            case 2015:
                if(resultCode == RESULT_OK){
                    String parent = data.getStringExtra("parent");
                    String child = data.getStringExtra("child");

                    categoryId = data.getIntExtra("parentId",0);
                    subCategoryId = data.getIntExtra("childId",0);

                    categoryView.setText(parent + " " + child);
                }
                break;

        }
    }


    @Override
    public final GridView getGridView() {
        imageGrid = (GridView)findViewById(R.id.image_grid_1);
        return imageGrid;
    }

    public void selectCategory(View view){
        CxApplication application = (CxApplication)getApplicationContext();
        errorAlert.show(R.string.load_categories,false);
        application.loadCategories(new ReleaseBuyCategoryPicker(this));
    }
    /**
     * Fields are checked in screen order, and only the first empty one is reported.
     */
    public void complete(View view){
        String title = titleEdit.getText().toString();

        if(TextUtils.isEmpty(title)){
            errorAlert.show(R.string.input_title_alert,true);
            return ;
        }

        String price = priceEdit.getText().toString();
        if(TextUtils.isEmpty(price)){
            errorAlert.show(R.string.input_price_alert,true);
            return ;
        }

        //category category_view
        String category = categoryView.getText().toString();

        if(TextUtils.isEmpty(category)){
            errorAlert.show(R.string.select_category_alert,true);
            return;
        }
        //range validation
        if(TextUtils.isEmpty(rangeView.getText().toString())){
            //select one
            errorAlert.show(R.string.select_category_alert,true);

            return;
        }
        String desc = descView.getText().toString();
        if(TextUtils.isEmpty(desc)){
            //input
            errorAlert.show(R.string.input_desc_alert,true);
            return;
        }
        //If we have come here, we will foward the data to the server
        HttpProxy proxy = new HttpProxy();
        RequestParams params = new RequestParams();

        UserDao userDao = new UserDao(this);
        User user = userDao.getCurrentUser();
        // When no user is stored, user_id is left out of the request.
        if(user != null){
            params.put("user_id", user.getUser_id());
        }

        if(product != null){
            params.put("buy_id",product.getProductId());
        }

        params.put("title",title);
        params.put("price",price);
        params.put("cate_id",categoryId);
        params.put("s_cate_id",subCategoryId);
        params.put("range",rangeIndex);
        params.put("desc",desc);

        List<String> remoteImages = new ArrayList<String>();
        List<String> images = new ArrayList<String>();
        for(int i = 0 ; i < imageList.size() ; i ++){
            //keep only the String entries, which hold image paths or urls
            if(imageList.get(i) instanceof String){
                if(((String)imageList.get(i)).startsWith("http://")){
                    remoteImages.add((String)imageList.get(i));
                } else {
                    images.add((String)imageList.get(i));
                }
            }
        }

        // Joins the urls as "u1,u2," and then drops the trailing comma. img_list is sent only when
        // at least one remote url exists.
        String url_list_str = "";
        for(String url : remoteImages){
            url_list_str += url + ",";
        }

        if(url_list_str.length() > 0){
            url_list_str = url_list_str.substring(0,url_list_str.length()-1);

            params.put("img_list",url_list_str);
        }

        // Local files are sent as image0, image1 and so on. A file that cannot be found is only
        // logged, which leaves a gap in the numbering.
        for(int i = 0 ; i < images.size() ; i ++){
            try {
                params.put("image"+i,new File(images.get(i)));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        //let the location callback fill in the params
        LocationHelper.getInstance(this).attachCallback(new LocationParamsListener(params));

        //request to publish the buy information
        proxy.request(product == null ? CxInterface.BUY_INFO : CxInterface.MODIFY_SALE,params,
                new ReleaseBuyHandler(this));
    }

    public void back(View v) {
        finish();
    }

}
