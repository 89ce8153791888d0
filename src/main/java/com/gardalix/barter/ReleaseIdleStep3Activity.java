/*
 * Collects the details of an item to publish or edit, checks them and sends them in a single
 * request. The Goods object arrives in the launching intent and serves as the working copy.
 * onCreate fills the form from it when its product id is non-zero, and the helper screens and
 * pickers write back through onActivityResult and the listener classes. complete copies the form
 * into it before building the request. The product id then picks the publish or modify endpoint,
 * and ReleaseIdleStep3Handler receives the response.
 */
package com.gardalix.barter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.gardalix.barter.bean.Goods;
import com.gardalix.barter.bean.User;
import com.gardalix.barter.database.UserDao;
import com.gardalix.barter.http.CxInterface;
import com.loopj.android.http.RequestParams;
import com.gardalix.barter.http.proxy.HttpProxy;
import com.gardalix.barter.widget.dialog.ChoiceDialog;
import com.gardalix.barter.widget.alert.AlertWidget;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class ReleaseIdleStep3Activity extends BaseActivity
{
  /**
   * Quality labels come from a string array resource. qualityIndex points into this array and into
   * the matching rolex table used in complete and onCreate.
   */
  String[] qualityOptions;
  /**
   * Starts at 0, so a new item shows the first label until the quality picker changes it.
   */
  int qualityIndex;
  private EditText titleEdit;
  private EditText priceEdit;
  private EditText prePriceEdit;
  /**
   * The category ids come from the category result or from the goods being edited. complete only
   * checks that the categoryView text is present.
   */
  private int cateId;
  private int subCateId;
  TextView categoryView;
  TextView qualityView;
  TextView descView;
  private CheckBox changePriceBox;
  private CheckBox replaceBox;
  private TextView targetTitleView;
  Goods goods;

  @Override
  public void back(View view)
  {
    finish();
  }

  /**
   * Checks run in form order and stop at the first problem, each with its own message. Nothing is
   * written into goods until all five fields are non-empty.
   */
  public void complete(View view) {
    String title = this.titleEdit.getText().toString();
    if (TextUtils.isEmpty(title)) {
      this.alertWidget.show(R.string.tip_null_title, true); return;
    }
    String priceText = this.priceEdit.getText().toString();
    if (TextUtils.isEmpty(priceText)) {
      this.alertWidget.show(R.string.tip_null_price, true); return;
    }
    String prePriceText = this.prePriceEdit.getText().toString();
    if (TextUtils.isEmpty(prePriceText)) {
      this.alertWidget.show(R.string.tip_null_original_price, true); return;
    }
    if (TextUtils.isEmpty(this.categoryView.getText().toString())) {
      this.alertWidget.show(R.string.tip_null_category, true); return;
    }
    String desc = this.descView.getText().toString();
    if (TextUtils.isEmpty(desc)) {
      this.alertWidget.show(R.string.tip_null_desc, true); return;
    }
    this.goods.setTitle(title);
    // A price that is present but is not a number, such as "12a", gets the same message as a
    // missing one. By this point the title has already been set on goods.
    try {
      this.goods.setPrice(Double.valueOf(priceText).doubleValue());
    } catch (NumberFormatException e) {
      this.alertWidget.show(R.string.tip_null_price, true); return;
    }
    try {
      this.goods.setPre_price(Double.valueOf(prePriceText).doubleValue());
    } catch (NumberFormatException e) {
      this.alertWidget.show(R.string.tip_null_original_price, true); return;
    }
    this.goods.setCate_id(this.cateId);
    this.goods.setS_cate_id(this.subCateId);
    this.goods.setDesc(desc);

    // each quality option maps to a rolex value
    int[] rolexValues = new int[] { 10, 9, 7, 0 };
    // The table is indexed by qualityIndex, so index 1 gives 9. It must keep one entry for each
    // quality label.
    this.goods.setRolex(rolexValues[this.qualityIndex]);

    // Each checkbox becomes 1 or 0 for the request.
    this.goods.setIs_change_price(this.changePriceBox.isChecked() ? 1 : 0);
    this.goods.setIs_replace(this.replaceBox.isChecked() ? 1 : 0);

    HttpProxy httpProxy = new HttpProxy();
    RequestParams requestParams = new RequestParams();

    // The current user stored by UserDao supplies user_id.
    User user = new UserDao(this).getCurrentUser();
    if (this.goods != null) {
      requestParams.put("product_id", this.goods.getProductId());
    }
    requestParams.put("user_id", user.getUser_id());
    requestParams.put("title", this.goods.getTitle());
    requestParams.put("price", Double.valueOf(this.goods.getPrice()));
    requestParams.put("pre_price", Double.valueOf(this.goods.getPre_price()));
    requestParams.put("cate_id", this.goods.getCate_id());
    requestParams.put("s_cate_id", this.goods.getS_cate_id());
    requestParams.put("desc", this.goods.getDesc());
    requestParams.put("rolex", this.goods.getRolex());
    requestParams.put("is_change_price", this.goods.getIs_change_price());
    requestParams.put("is_replace", this.goods.getIs_replace());
    requestParams.put("longitude", Double.valueOf(this.goods.getLongitude()));
    requestParams.put("latitude", Double.valueOf(this.goods.getLatitude()));
    requestParams.put("address", this.goods.getAddress());
    requestParams.put("address_display", this.goods.getAddress_display());
    // Exchange target fields go out only when the replace box is ticked and a target title has
    // been chosen. Otherwise the request carries none of them.
    if (this.replaceBox.isChecked()) {
      if (!TextUtils.isEmpty(this.goods.getTarget_title())) {
        requestParams.put("target_title", this.goods.getTarget_title());
        requestParams.put("target_desc", this.goods.getTarget_desc());
        requestParams.put("target_cate_id", this.goods.getTarget_cate_id());
        requestParams.put("target_s_cate_id", this.goods.getTarget_s_cate_id());
        requestParams.put("target_category", this.goods.getTarget_category());
        requestParams.put("target_range", this.goods.getTarget_range());
      }
    }

    String[] imageUrls = this.goods.getImage_url_list();

    // remote images are sent as a url list, local ones are uploaded as files
    ArrayList<String> remoteImages = new ArrayList<String>();
    ArrayList<String> localImages = new ArrayList<String>();
    for (int i = 0; i < imageUrls.length; i++) {
      if (imageUrls[i].startsWith("http://"))
        remoteImages.add(imageUrls[i]);
      else {
        localImages.add(imageUrls[i]);
      }
    }
    // Remote urls are joined with commas. Two urls a and b give "a,b,", and the substring trims
    // the trailing comma to "a,b". With no remote urls, img_list is left out.
    String imgList = "";
    for (int i = 0; i < remoteImages.size(); i++) {
      imgList = imgList + remoteImages.get(i) + ",";
    }
    if (imgList.length() > 0) {
      imgList = imgList.substring(0, imgList.length() - 1);
      requestParams.put("img_list", imgList);
    }

    // Files are named by their position in the local list. A missing file is skipped without
    // renumbering, so the names can have gaps, such as image0 and image2.
    for (int i = 0; i < localImages.size(); i++) {
      try {
        File imageFile = new File(localImages.get(i));
        if (imageFile.exists()) {
          requestParams.put("image" + i, new File(localImages.get(i)));
        }
      } catch (FileNotFoundException e) {
        e.printStackTrace();
      }
    }
    // The uploading notice is not dismissable (false) and stays until the response handler shows
    // its own result.
    this.alertWidget.show(R.string.uploading, false);
    // Product id 0 means a new listing and goes to PUBLISH_PRODUCT. Any other id goes to
    // MODIFY_PRODUCT.
    httpProxy.request(this, this.goods.getProductId() == 0 ? CxInterface.PUBLISH_PRODUCT : CxInterface.MODIFY_PRODUCT, requestParams, new ReleaseIdleStep3Handler(this));
  }

  public void inputDesc(View view)
  {
    // The editor opens with the current description. Request code 2017 routes its reply in
    // onActivityResult.
    Intent intent = new Intent(this, TextAreaActivity.class);
    intent.putExtra("title", R.string.desc);
    intent.putExtra("default", this.descView.getText().toString());
    startActivityForResult(intent, 2017);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Replies without data are ignored for all three request codes.
    if (data != null) {
      switch (requestCode) {
      // A 2015 reply carries parent and child names and ids. The ids are kept for the request, and
      // the names are shown joined by a space.
      case 2015:
        if (resultCode == RESULT_OK) {
          String parent = data.getStringExtra("parent");
          String child = data.getStringExtra("child");
          this.cateId = data.getIntExtra("parentId", 0);
          this.subCateId = data.getIntExtra("childId", 0);
          this.categoryView.setText(parent + " " + child); } break;
      // A 2016 reply is stored on goods whenever data comes back, with no result code check, and
      // its title is shown.
      case 2016:
        String targetTitle = data.getStringExtra("target_title");
        String targetDesc = data.getStringExtra("target_desc");
        String targetCategory = data.getStringExtra("target_category");
        int targetRange = data.getIntExtra("target_range", 0);
        this.goods.setTarget_title(targetTitle);
        this.goods.setTarget_desc(targetDesc);
        this.goods.setTarget_category(targetCategory);
        this.goods.setTarget_range(targetRange);
        this.goods.setTarget_cate_id(data.getIntExtra("target_cate_id", 0));
        this.goods.setTarget_s_cate_id(data.getIntExtra("target_s_cate_id", 0));
        this.targetTitleView.setText(targetTitle); break;
      // The edited text goes into descView, which is where complete reads the description.
      case 2017:
        if (resultCode == RESULT_OK) {
          String text = data.getStringExtra("txt");
          this.descView.setText(text);
        }
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_release_idle_step3);

    // The caller must supply a product, because everything below reads it.
    this.goods = ((Goods)getIntent().getSerializableExtra("product"));

    TextView titleView = (TextView)findViewById(R.id.header_title);
    titleView.setText(R.string.relase_idle_step3);

    this.alertWidget = ((AlertWidget)findViewById(R.id.alert_view));
    this.titleEdit = ((EditText)findViewById(R.id.primary_text));
    this.priceEdit = ((EditText)findViewById(R.id.price_input));
    this.prePriceEdit = ((EditText)findViewById(R.id.pre_price_input));
    this.categoryView = ((TextView)findViewById(R.id.category_text));
    this.qualityView = ((TextView)findViewById(R.id.quality_text));
    this.qualityOptions = getResources().getStringArray(R.array.quality);
    // Shows the label for index 0 before any goods values are applied.
    this.qualityView.setText(this.qualityOptions[this.qualityIndex]);
    this.changePriceBox = ((CheckBox)findViewById(R.id.change_price_check));
    this.replaceBox = ((CheckBox)findViewById(R.id.replace_check));
    this.targetTitleView = ((TextView)findViewById(R.id.displace_target_text));
    this.descView = ((TextView)findViewById(R.id.desc_text));
    // ReleaseIdleStep3CheckedListener also receives the setChecked calls made further down when an
    // item is edited.
    this.replaceBox.setOnCheckedChangeListener(new ReleaseIdleStep3CheckedListener(this));

    // editing an existing product: fill in its current values
    if (this.goods.getProductId() != 0) {
      this.titleEdit.setText(this.goods.getTitle());
      this.priceEdit.setText("" + this.goods.getPrice());
      this.prePriceEdit.setText("" + this.goods.getPre_price());

      this.cateId = this.goods.getCate_id();
      this.subCateId = this.goods.getS_cate_id();

      CxApplication application = (CxApplication)getApplicationContext();
      this.alertWidget.show(R.string.loading, false);
      // Categories are loaded so ReleaseIdleStep3CategoryCallback can work with the stored ids,
      // and the loading notice covers the wait.
      application.loadCategories(new ReleaseIdleStep3CategoryCallback(this));

      // Looks up the stored rolex value in the same table complete uses. A value of 7 gives index
      // 2. A value not in the table, such as 5, runs i to 4 and falls back to 0.
      int[] rolexValues = { 10, 9, 7, 0 };
      int i = 0;
      while ((i < 4) && 
        (this.goods.getRolex() != rolexValues[i]))
      {
        i++;
      }
      if (i >= 4) {
        i = 0;
      }

      this.qualityIndex = i;
      this.qualityView.setText(this.qualityOptions[i]);

      // i is reused here for the change-price flag, and any non-zero value ticks the box.
      i = this.goods.getIs_change_price();
      int isReplace = this.goods.getIs_replace();
      if (i == 0)
        this.changePriceBox.setChecked(false);
      else {
        this.changePriceBox.setChecked(true);
      }
      if (isReplace == 0)
        this.replaceBox.setChecked(false);
      else {
        this.replaceBox.setChecked(true);
      }
      this.descView.setText(this.goods.getDesc());
      this.targetTitleView.setText(this.goods.getTarget_title());
    }
  }

  public void selectCategory(View view)
  {
    CxApplication application = (CxApplication)getApplicationContext();
    // The category picker is reached only after categories load, through
    // ReleaseIdleStep3CategoryPicker.
    this.alertWidget.show(R.string.loading, false);
    application.loadCategories(new ReleaseIdleStep3CategoryPicker(this));
  }

  public void selectDisplaceTarget(View view)
  {
    // Passes the current target title, description, category and range so DisplaceTargetActivity
    // can show them. The target ids are not passed. The reply comes back under code 2016.
    Intent intent = new Intent(this, DisplaceTargetActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString("target_title", this.goods.getTarget_title());
    bundle.putString("target_desc", this.goods.getTarget_desc());
    bundle.putString("target_category", this.goods.getTarget_category());
    bundle.putInt("target_range", this.goods.getTarget_range());
    intent.putExtras(bundle);

    startActivityForResult(intent, 2016);
  }

  public void selectQuality(View view)
  {
    // The chosen option goes to ReleaseIdleStep3Picker, and complete reads qualityIndex later.
    ChoiceDialog dialog = new ChoiceDialog(this, this.qualityOptions, new ReleaseIdleStep3Picker(this));

    dialog.setTitle(R.string.select_quality);
    dialog.show();
  }
}
