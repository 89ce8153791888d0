/*
 * Tests publishing and editing an idle item and a buy request through their screens under
 * Robolectric. The in-process backend stores the rows and serves the uploaded images. @Before
 * caches a location in shared preferences and logs a user in, and the published rows must carry
 * that location. The helpers drive the shared parts of the flow: the release menu, the camera
 * dialog whose photo ends up as a crop_ file in the cache dir, the image grid's delete and add
 * tiles, wheel dialogs, the category list and the text area. photos records each saved file so
 * assertServed can compare the uploaded URLs byte by byte with it.
 */
package com.gardalix.barter;

import static com.gardalix.barter.Screens.alert;
import static com.gardalix.barter.Screens.await;
import static com.gardalix.barter.Screens.click;
import static com.gardalix.barter.Screens.logIn;
import static com.gardalix.barter.Screens.pick;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;
import backend.Store;

import com.gardalix.barter.bean.Goods;
import com.gardalix.barter.widget.wheel.WheelView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A logged-in user publishes and edits an idle item and a buy request. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {
    /**
     * Image URLs the backend serves. Edit tests use them as an item's existing remote images.
     */
    private static final String CATE = Backend.BASE + "/static/upload/cate.jpg", BANNER = Backend.BASE + "/static/upload/banner.jpg";
    private Application app;
    /**
     * The Store id of the logged-in user, used to check ownership of published rows.
     */
    private int userId;
    /** The photos the crop base saved, in the order they were taken. */
    private final List<String> photos = new ArrayList<>();

    @Before
    public void loggedInWhereTheLastGeocodeLeftTheDevice() {
        app = RuntimeEnvironment.getApplication();
        // The cached address and coordinates here become the address, latitude and longitude of
        // the rows published below.
        app.getSharedPreferences("xingchen", 0).edit().putBoolean("visitor_history", true).putString("country", "中国")
                .putString("province", "上海市").putString("city", "杨浦区").putString("latitude", "31.3")
                .putString("longitude", "121.5").commit();
        // Only this user gets a phone and password, since logIn signs in as that row.
        userId = Store.users.add(Store.row("user_name", "小林", "phone", "13800138000", "password", "pw")).optInt("id");
        logIn(userId, "小林");
    }

    @Test
    public void idleItemIsPublishedInThreeStepsFromTheReleaseMenu() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReleaseIdleStep1Activity step1 = Robolectric.buildActivity(ReleaseIdleStep1Activity.class, fromReleaseMenu(main, "发布闲置")).setup().get();
        click(step1, "选择图片");
        // The step 1 photo, photos[0], is deleted in step 2, so it is never uploaded.
        photo(step1);
        // Step 1 finishes once a photo is taken and hands on to step 2.
        assertTrue(step1.isFinishing());

        // Step 2: the photo and the cached address; every image deleted is refused, two new ones go on.
        ReleaseIdleStep2Activity step2 = Robolectric.buildActivity(ReleaseIdleStep2Activity.class, shadowOf(step1).getNextStartedActivity()).setup().get();
        // Step 2 shows the address cached in the preferences.
        assertEquals("中国 上海市 杨浦区", text(step2, R.id.release_address_tv));
        GridView grid = step2.findViewById(R.id.image_grid_1);
        // Removing the only photo leaves just the add tile, and going on is refused with
        // choice_image.
        delete(grid, 0);
        click(step2, "下一步");
        assertEquals(app.getString(R.string.choice_image), alert(step2, R.id.error_widget));
        addPhoto(step2, grid);
        addPhoto(step2, grid);
        // Two new photos plus the trailing add tile make three grid positions.
        assertEquals(3, grid.getAdapter().getCount());
        click(step2, "下一步");

        ReleaseIdleStep3Activity step3 = Robolectric.buildActivity(ReleaseIdleStep3Activity.class, shadowOf(step2).getNextStartedActivity()).setup().get();
        click(step3, "发布");
        // Publish checks the title before the price.
        assertEquals(app.getString(R.string.tip_null_title), alert(step3, R.id.alert_view));
        ((EditText) step3.findViewById(R.id.primary_text)).setText("二手吉他");
        click(step3, "发布");
        assertEquals(app.getString(R.string.tip_null_price), alert(step3, R.id.alert_view));
        ((EditText) step3.findViewById(R.id.price_input)).setText("300");
        ((EditText) step3.findViewById(R.id.pre_price_input)).setText("800");
        category(step3, "数码", "电脑");
        click(step3, "成色");
        // Wheel index 2 is quality new7, which the server stores as rolex 7.
        choose(2);
        assertEquals(app.getString(R.string.new7), text(step3, R.id.quality_text));
        // Ticking both boxes sets is_change_price and is_replace to 1.
        step3.findViewById(R.id.change_price_check).performClick();
        step3.findViewById(R.id.replace_check).performClick();
        click(step3, "想换");
        Intent toTarget = shadowOf(step3).getNextStartedActivity();
        DisplaceTargetActivity target = Robolectric.buildActivity(DisplaceTargetActivity.class, toTarget).setup().get();
        ((EditText) target.findViewById(R.id.target_title)).setText("电子琴");
        category(target, "书籍", "小说");
        click(target, "可见范围");
        // Wheel index 1 is stored as target_range 1.
        choose(1);
        describe(target, "能弹就行");
        click(target, "完成");
        shadowOf(step3).receiveResult(toTarget, shadowOf(target).getResultCode(), shadowOf(target).getResultIntent());
        assertEquals("电子琴", text(step3, R.id.displace_target_text));
        describe(step3, "琴弦刚换过");

        click(step3, "发布");
        // Publishing ends by starting MainActivity, which the test waits for.
        await(() -> shadowOf(step3).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(step3).getNextStartedActivity().getComponent().getClassName());
        assertTrue(step3.isFinishing());
        assertTrue(broadcast("com.gardalix.barter.home.refresh_sell") && broadcast("com.gardalix.barter.my.refresh_my_sell"));
        JSONObject item = Store.items.values().iterator().next();
        JSONObject computers = Store.subCates.where(c -> c.optString("name").equals("电脑")).get(0);
        assertEquals(userId, item.optInt("user_id"));
        // The fields are compared in one joined string so a mismatch shows all of them at once.
        // Prices come back as decimals, and the address and coordinates come from the preferences.
        assertEquals("二手吉他|琴弦刚换过|300.0|800.0|7|1|1|电子琴|能弹就行|书籍 小说|1|中国 上海市 杨浦区|31.3|121.5",
                String.join("|", item.optString("title"), item.optString("desc"), item.optString("price"), item.optString("pre_price"),
                        item.optString("rolex"), item.optString("is_change_price"), item.optString("is_replace"),
                        item.optString("target_title"), item.optString("target_desc"), item.optString("target_category"),
                        item.optString("target_range"), item.optString("address"), item.optString("latitude"), item.optString("longitude")));
        assertEquals(computers.optInt("cate_id"), item.optInt("cate_id"));
        assertEquals(computers.optInt("id"), item.optInt("s_cate_id"));
        JSONObject novels = Store.subCates.where(c -> c.optString("name").equals("小说")).get(0);
        assertEquals(novels.optInt("cate_id") + "|" + novels.optInt("id"), item.optInt("target_cate_id") + "|" + item.optInt("target_s_cate_id"));
        // Only the two step 2 photos are uploaded, photos[1] and photos[2], in the order taken.
        assertServed(item.optString("image_url_list"), photos.get(1), photos.get(2));
    }

    @Test
    public void editingAnIdleItemKeepsTheRemoteImagesLeftAndUploadsTheNewOnes() throws Exception {
        JSONObject row = Store.items.add(Store.row("user_id", userId + 1, "title", "二手吉他", "desc", "琴弦刚换过", "price", 300.0,
                "pre_price", 800.0, "cate_id", 1, "s_cate_id", 2, "rolex", 9, "image_url_list", CATE + "," + BANNER));
        ReleaseIdleStep2Activity step2 = Robolectric.buildActivity(ReleaseIdleStep2Activity.class,
                new Intent(app, ReleaseIdleStep2Activity.class).putExtra("product", goods(row))).setup().get();
        GridView grid = step2.findViewById(R.id.image_grid_1);
        // Deletes the first remote image (CATE) and adds one new photo, photos[0] in this test.
        delete(grid, 0);
        addPhoto(step2, grid);
        click(step2, "下一步");
        Intent toStep3 = shadowOf(step2).getNextStartedActivity();
        ReleaseIdleStep3Activity step3 = Robolectric.buildActivity(ReleaseIdleStep3Activity.class, toStep3).setup().get();
        // The category ids 1/2 are resolved to their names once the categories load.
        await(() -> "数码 电脑".equals(text(step3, R.id.category_text)));
        ((EditText) step3.findViewById(R.id.price_input)).setText(".");
        click(step3, "发布");
        assertEquals(app.getString(R.string.tip_null_price), alert(step3, R.id.alert_view));
        ((EditText) step3.findViewById(R.id.price_input)).setText("280");

        click(step3, "发布");
        await(() -> "只能修改自己发布的信息".equals(alert(step3, R.id.alert_view)));
        Store.set(row, "user_id", userId);
        click(step3, "发布");
        await(() -> shadowOf(step3).peekNextStartedActivity() != null);
        // Editing updates the existing row rather than adding one.
        assertEquals(1, Store.items.size());
        assertEquals(280.0, row.optDouble("price"), 0);
        assertEquals(9, row.optInt("rolex"));
        // The kept remote image BANNER stays first, and the uploaded photo follows it.
        assertTrue(row.optString("image_url_list").startsWith(BANNER + ","));
        assertServed(row.optString("image_url_list").substring(BANNER.length() + 1), photos.get(0));

        // A save the server never answers says so.
        ReleaseIdleStep3Activity again = Robolectric.buildActivity(ReleaseIdleStep3Activity.class, toStep3).setup().get();
        await(() -> "数码 电脑".equals(text(again, R.id.category_text)));
        Backend.stop();
        click(again, "发布");
        await(() -> app.getString(R.string.request_error).equals(alert(again, R.id.alert_view)));
    }

    @Test
    public void buyRequestIsPublishedFromTheReleaseMenu() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReleaseBuyActivity buy = Robolectric.buildActivity(ReleaseBuyActivity.class, fromReleaseMenu(main, "发布求购")).setup().get();
        click(buy, "发布");
        assertEquals(app.getString(R.string.input_title_alert), alert(buy, R.id.error_widget));
        ((EditText) buy.findViewById(R.id.buy_title_tv)).setText("求一辆自行车");
        click(buy, "发布");
        assertEquals(app.getString(R.string.input_price_alert), alert(buy, R.id.error_widget));
        ((EditText) buy.findViewById(R.id.release_buy_price)).setText("150");
        category(buy, "生活", "自行车");
        click(buy, "可见范围");
        choose(2);
        describe(buy, "能骑就行");
        addPhoto(buy, buy.findViewById(R.id.image_grid_1));

        click(buy, "发布");
        await(() -> app.getString(R.string.publish_success).equals(alert(buy, R.id.error_widget)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(buy.isFinishing());
        assertTrue(broadcast("com.gardalix.barter.home.refresh_buy") && broadcast("com.gardalix.barter.my.refresh_my_buy"));
        JSONObject row = Store.buys.values().iterator().next();
        JSONObject bikes = Store.subCates.where(c -> c.optString("name").equals("自行车")).get(0);
        assertEquals(userId, row.optInt("user_id"));
        assertEquals("求一辆自行车|能骑就行|150.0|2|31.3|121.5", String.join("|", row.optString("title"), row.optString("desc"),
                row.optString("price"), row.optString("range"), row.optString("latitude"), row.optString("longitude")));
        assertEquals(bikes.optInt("cate_id"), row.optInt("cate_id"));
        assertEquals(bikes.optInt("id"), row.optInt("s_cate_id"));
        assertServed(row.optString("image_url_list"), photos.get(0));
    }

    @Test
    public void editingABuyRequestKeepsTheRemoteImagesLeftAndUploadsTheNewOnes() throws Exception {
        // This request is the tester's own, in category 3/9 with range 2 and two remote images.
        JSONObject row = Store.buys.add(Store.row("user_id", userId, "title", "求一辆自行车", "desc", "能骑就行", "price", 150.0,
                "cate_id", 3, "s_cate_id", 9, "range", 2, "image_url_list", CATE + "," + BANNER));
        ReleaseBuyActivity buy = Robolectric.buildActivity(ReleaseBuyActivity.class,
                new Intent(app, ReleaseBuyActivity.class).putExtra("product", goods(row))).setup().get();
        await(() -> "生活 自行车".equals(text(buy, R.id.selected_category_value)));
        GridView grid = buy.findViewById(R.id.image_grid_1);
        // Deletes the second image (BANNER) so CATE is kept and one photo is uploaded after it.
        delete(grid, 1);
        addPhoto(buy, grid);
        ((EditText) buy.findViewById(R.id.release_buy_price)).setText("200");

        click(buy, "发布");
        await(() -> app.getString(R.string.publish_success).equals(alert(buy, R.id.error_widget)));
        assertEquals(1, Store.buys.size());
        assertEquals(200.0, row.optDouble("price"), 0);
        // The range left untouched keeps its value 2.
        assertEquals(2, row.optInt("range"));
        assertTrue(row.optString("image_url_list").startsWith(CATE + ","));
        assertServed(row.optString("image_url_list").substring(CATE.length() + 1), photos.get(0));

        // Without images the request shows the server's placeholder, and can be edited again.
        ReleaseBuyActivity again = Robolectric.buildActivity(ReleaseBuyActivity.class,
                new Intent(app, ReleaseBuyActivity.class).putExtra("product", goods(row))).setup().get();
        await(() -> "生活 自行车".equals(text(again, R.id.selected_category_value)));
        GridView images = again.findViewById(R.id.image_grid_1);
        // Both deletes use position 0 because the first delete shifts the second image down.
        delete(images, 0);
        delete(images, 0);
        click(again, "发布");
        await(() -> app.getString(R.string.publish_success).equals(alert(again, R.id.error_widget)));
        // A request saved with no images is stored with the server's qiugou.jpg placeholder as its
        // image list.
        assertEquals(Backend.BASE + "/static/upload/qiugou.jpg", row.optString("image_url_list"));
        ReleaseBuyActivity last = Robolectric.buildActivity(ReleaseBuyActivity.class,
                new Intent(app, ReleaseBuyActivity.class).putExtra("product", goods(row))).setup().get();
        await(() -> "生活 自行车".equals(text(last, R.id.selected_category_value)));
        // Stops the backend after the placeholder request loads, so only its save fails.
        Backend.stop();
        click(last, "发布");
        await(() -> app.getString(R.string.request_error).equals(alert(last, R.id.error_widget)));
    }

    /** Opens the main screen's release menu and taps entry; the screen it starts. */
    private Intent fromReleaseMenu(MainActivity main, String entry) throws Exception {
        // Waits for the login token first, so the menu entries open screens for a logged-in user.
        await(() -> !Store.tokens.isEmpty());
        main.findViewById(R.id.rotateIcon).performClick();
        // The release menu is a popup, so the entry is found in its content view.
        click(shadowOf(app).getLatestPopupWindow().getContentView(), entry);
        return shadowOf(main).getNextStartedActivity();
    }

    /** The item or request as the "my" lists hand it to the edit screens. */
    private static Goods goods(JSONObject row) {
        Goods goods = new Goods();
        goods.setProductId(row.optInt("id"));
        goods.setTitle(row.optString("title"));
        goods.setDesc(row.optString("desc"));
        goods.setPrice(row.optDouble("price"));
        // Buy requests have no pre_price, so it falls back to 0.
        goods.setPre_price(row.optDouble("pre_price", 0));
        goods.setCate_id(row.optInt("cate_id"));
        goods.setS_cate_id(row.optInt("s_cate_id"));
        goods.setRolex(row.optInt("rolex"));
        goods.setRange(row.optInt("range"));
        // The stored list is comma-joined, so splitting gives one URL per image.
        goods.setImage_url_list(row.optString("image_url_list").split(","));
        return goods;
    }

    /** Picks the camera in the open choice dialog and hands back a photo; the crop base saves it. */
    private void photo(Activity screen) {
        ShadowDialog.getLatestDialog().findViewById(R.id.choice_camera).performClick();
        // Records the cache dir before the result so the new crop file can be told apart from
        // older ones.
        List<String> before = List.of(screen.getCacheDir().list());
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(120 + photos.size(), 90, Bitmap.Config.ARGB_8888)));
        File[] saved = screen.getCacheDir().listFiles((dir, name) -> name.startsWith("crop_") && !before.contains(name));
        // Exactly one new crop_ file must appear per photo, and its path becomes the next photos
        // entry.
        assertEquals(1, saved.length);
        photos.add(saved[0].getPath());
    }

    /** Taps the grid's trailing add tile and takes a photo. */
    private void addPhoto(Activity screen, GridView grid) {
        // The add tile is always the grid's last position.
        tile(grid, grid.getAdapter().getCount() - 1).findViewById(R.id.grid_image).performClick();
        photo(screen);
    }

    /** Taps the delete mark of the image at position and confirms. */
    private static void delete(GridView grid, int position) {
        int count = grid.getAdapter().getCount();
        tile(grid, position).findViewById(R.id.grid_delete).performClick();
        // The delete mark asks for confirmation. The image goes only after ok_button is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        assertEquals(count - 1, grid.getAdapter().getCount());
    }

    private static View tile(GridView grid, int position) {
        // Builds the tile afresh from the adapter, so clicks reach the views without a layout
        // pass.
        return grid.getAdapter().getView(position, null, grid);
    }

    /** Turns the open wheel dialog to index and confirms. */
    private void choose(int index) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The wheel is the second child of the dialog layout's root view.
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ((WheelView) root.getChildAt(1)).setCurrentItem(index);
        click(dialog.getWindow().getDecorView(), app.getString(R.string.ok));
    }

    /** Picks parent and child in the category list the screen opens once the categories are in. */
    private static void category(Activity screen, String parent, String child) throws Exception {
        click(screen, "分类");
        // The category list starts only once the categories have loaded, so the test waits for the
        // intent.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent toCategories = shadowOf(screen).getNextStartedActivity();
        Activity categories = Robolectric.buildActivity(CategoryListActivity.class, toCategories).setup().get();
        pick((ListView) categories.findViewById(R.id.lv_parent), parent);
        pick((ListView) categories.findViewById(R.id.lv_child), child);
        shadowOf(screen).receiveResult(toCategories, shadowOf(categories).getResultCode(), shadowOf(categories).getResultIntent());
    }

    /** Writes the description through the text area. */
    private static void describe(Activity screen, String text) {
        click(screen, "描述");
        Intent toText = shadowOf(screen).getNextStartedActivity();
        TextAreaActivity area = Robolectric.buildActivity(TextAreaActivity.class, toText).setup().get();
        ((EditText) area.findViewById(R.id.text_area)).setText(text);
        click(area, "返回");
        shadowOf(screen).receiveResult(toText, shadowOf(area).getResultCode(), shadowOf(area).getResultIntent());
    }

    private boolean broadcast(String action) {
        // True if any broadcast sent so far had this action. Order and count do not matter.
        return shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> action.equals(i.getAction()));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The comma-joined URLs serve the photo files' bytes, in order. */
    private static void assertServed(String urls, String... files) throws Exception {
        // The count of URLs must equal the count of files, so an extra or missing upload fails.
        String[] list = urls.split(",");
        assertEquals(files.length, list.length);
        for (int i = 0; i < files.length; i++) {
            // Downloads each URL from the backend and compares its bytes with the local crop file
            // at the same position.
            try (InputStream served = new URL(list[i]).openStream()) {
                assertArrayEquals(Files.readAllBytes(Paths.get(files[i])), served.readAllBytes());
            }
        }
    }
}
