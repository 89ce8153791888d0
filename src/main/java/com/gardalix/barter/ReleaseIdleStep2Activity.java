/*
 * Second step of posting an idle item. It holds a Goods object, either the "product" extra or a
 * new one, and an image grid that starts with the step-1 path followed by an Integer add-image
 * placeholder. A location listener is attached during creation, and a checkbox controls whether
 * the address is shown. next copies only the String entries into the product's image array, then
 * either opens step 3 with the product or shows an alert when there are no images.
 */
package com.gardalix.barter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.gardalix.barter.bean.Goods;
import com.gardalix.barter.cache.LocationHelper;
import com.gardalix.barter.widget.alert.AlertWidget;

import java.util.ArrayList;
import java.util.List;

public class ReleaseIdleStep2Activity extends ReleaseImageBaseActivity {

    TextView addressView;

    private CheckBox displayCheckBox;
    Goods product;

    //AlertWidget to show alert message
    private AlertWidget errorAlert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_release_idle_step2);
        Intent intent = getIntent();
        String path = intent.getStringExtra("path");

        this.product = (Goods)intent.getSerializableExtra("product");

        if(product == null){
            product = new Goods();
        }

        TextView titleView = (TextView)findViewById(R.id.title_name_tv);
        titleView.setText(R.string.release_info_detail);

        errorAlert = (AlertWidget)findViewById(R.id.error_widget);

        if(path != null) {
            // The path is inserted before the placeholder, giving [path, ic_add_image], so the
            // placeholder stays last.
            imageList.add(0, path);
        }
        imageList.add(R.drawable.ic_add_image);

        displayCheckBox = (CheckBox)findViewById(R.id.check_address);
        addressView = (TextView)findViewById(R.id.release_address_tv);


        LocationHelper.getInstance(this).attachCallback(new ReleaseIdleStep2LocationListener(this));

        // As in the other release screens, super.onCreate runs only after the layout and imageList
        // are ready.
        super.onCreate(savedInstanceState);

        // A non-zero product id means an existing item is being edited, so its stored images and
        // address settings are restored.
        if(product.getProductId() != 0){

            String [] images = product.getImage_url_list();

            for(int i= 0 ; i < images.length ; i ++){
                onImageSelected(images[i]);
            }

            imageAdapter.notifyDataSetChanged();

            addressView.setText(product.getAddress());

            int display = product.getAddress_display();

            // address_display uses 1 for checked and 0 for unchecked, the same values next writes.
            displayCheckBox.setChecked(display == 1);

        }

    }
    public void back(View v) {
        finish();
    }
    @Override
    public final GridView getGridView() {

        imageGrid = (GridView)findViewById(R.id.image_grid_1);
        return imageGrid;
    }

    public void next (View v){
        if(displayCheckBox.isChecked()){
            product.setAddress_display(1);
        } else {
            product.setAddress_display(0);
        }

        List<String> images = new ArrayList<String>();

        // The Integer placeholder is dropped, so an empty grid yields an empty array.
        for(int i = 0 ; i < imageList.size() ; i ++){
            //keep only the String entries, which hold image paths or urls
            if(imageList.get(i) instanceof String){
                images.add((String)imageList.get(i));
            }
        }

        String [] imageArr = new String[images.size()];
        for(int i = 0 ; i < images.size() ; i ++){
            imageArr[i] = images.get(i);
        }
        product.setImage_url_list(imageArr);

        // Step 3 opens only when at least one image path was kept.
        if(product.getImage_url_list().length == 0){
            errorAlert.show(R.string.choice_image,true);
        } else {

            Intent intent = new Intent(this, ReleaseIdleStep3Activity.class);
            intent.putExtra("product", product);
            startActivity(intent);
        }
    }
}
