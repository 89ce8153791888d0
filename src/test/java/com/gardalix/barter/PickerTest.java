/*
 * Tests the picker screens in their less common modes. These are the country list as a
 * dialing-code chooser and as a located-address chooser, the category list fed from server
 * categories, and the text area as a description editor. Each test builds the calling screen, taps
 * the control that starts the picker, and builds the picker from the recorded intent. It then
 * picks a row and feeds the picker's result code and intent back with receiveResult, because
 * Robolectric does not pass results between separately built activities. The assertions check the
 * caller's fields and, where a request follows, the Store row the server wrote.
 */
package com.gardalix.barter;

import static com.gardalix.barter.RegisterTest.list;
import static com.gardalix.barter.Screens.alert;
import static com.gardalix.barter.Screens.await;
import static com.gardalix.barter.Screens.click;
import static com.gardalix.barter.Screens.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gardalix.barter.bean.Address;
import com.gardalix.barter.cache.LocationHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** The pickers' other modes: dialing codes, the located address, server categories, the text area. */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    @Test
    public void dialingCodeComesBackToTheScreenAndGoesWithTheCodeRequest() throws Exception {
        ValidateMobileActivity validate = Robolectric.buildActivity(ValidateMobileActivity.class).setup().get();
        // Tapping the current code opens CountryListActivity as a dialing-code list.
        click(validate, "+86");
        Intent toCodes = shadowOf(validate).getNextStartedActivity();
        Activity codes = Robolectric.buildActivity(CountryListActivity.class, toCodes).setup().get();
        ListView countries = list(codes, R.id.list);
        // In code mode the list has no location header, and the title reads "区域号码".
        assertEquals(0, countries.getHeaderViewsCount());
        assertEquals("区域号码", ((TextView) codes.findViewById(R.id.title_text)).getText().toString());
        pick(countries, "美国");
        shadowOf(validate).receiveResult(toCodes, shadowOf(codes).getResultCode(), shadowOf(codes).getResultIntent());
        // Picking 美国 returns its code "+1" and its name to the phone screen.
        assertEquals("+1", ((TextView) validate.findViewById(R.id.country_code)).getText().toString());
        assertEquals("美国", ((TextView) validate.findViewById(R.id.country_name)).getText().toString());

        ((EditText) validate.findViewById(R.id.phone_input)).setText("20255501234");
        validate.findViewById(R.id.time_button).performClick();
        // Asking for a code is asynchronous. expectedCode is set once the server answers.
        await(() -> validate.expectedCode != null);
        // The code request sends the dialing code without its plus sign.
        assertEquals("1", Store.codes.values().iterator().next().optString("c_code"));
    }

    @Test
    public void locatedHeaderTakesThePlaceStraightToTheCaller() {
        Intent toCountries = new Intent(RuntimeEnvironment.getApplication(), CountryListActivity.class)
                .putExtra("from", ImproveIndustryActivity.class.getName());
        // LocationHelper is a shared instance. An empty country marks the device as not located.
        LocationHelper location = LocationHelper.getInstance(RuntimeEnvironment.getApplication());
        location.setCountry("");
        Activity unlocated = Robolectric.buildActivity(CountryListActivity.class, toCountries).setup().get();
        // Without a location the header shows "正在定位".
        assertEquals("正在定位", ((TextView) unlocated.findViewById(R.id.primary_text)).getText().toString());
        unlocated.findViewById(R.id.button1).performClick();
        // The header's button shows the no_location toast and starts nothing.
        assertEquals(unlocated.getString(R.string.no_location), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(unlocated).getNextStartedActivity());
        list(unlocated, R.id.list).performItemClick(null, 0, 0); // the header row beside its button
        assertNull(shadowOf(unlocated).getNextStartedActivity());

        // The finally block clears these fields again, because the shared instance would carry
        // them into later tests.
        location.setCountry("中国");
        location.setProvince("上海市");
        location.setCity("杨浦区");
        try {
            Activity located = Robolectric.buildActivity(CountryListActivity.class, toCountries).setup().get();
            // The located header joins country, province and city with spaces.
            assertEquals("中国 上海市 杨浦区", ((TextView) located.findViewById(R.id.primary_text)).getText().toString());
            located.findViewById(R.id.button1).performClick();
            // The button sends the place to the "from" screen with the city as the district
            // Address.
            Intent back = shadowOf(located).getNextStartedActivity();
            assertEquals(ImproveIndustryActivity.class.getName(), back.getComponent().getClassName());
            assertEquals("杨浦区", ((Address) back.getSerializableExtra("district")).getName());
        } finally {
            location.setCountry("");
            location.setProvince("");
            location.setCity("");
        }
    }

    @Test
    public void swapTargetTakesAServerCategoryAndATextAreaDescription() throws Exception {
        ActivityController<DisplaceTargetActivity> screen = Robolectric.buildActivity(DisplaceTargetActivity.class).setup();
        DisplaceTargetActivity target = screen.get();
        click(target, "完成");
        // The target's name is required, so an empty one stops "完成" with tip_null_name.
        assertEquals(target.getString(R.string.tip_null_name), alert(target, R.id.alert_widget));
        ((EditText) target.findViewById(R.id.target_title)).setText("电子琴");

        click(target, "分类");
        // The category list opens only after the server's categories arrive, so the test waits for
        // the started intent.
        await(() -> shadowOf(target).peekNextStartedActivity() != null);
        Intent toCategories = shadowOf(target).getNextStartedActivity();
        Activity categories = Robolectric.buildActivity(CategoryListActivity.class, toCategories).setup().get();
        pick((ListView) categories.findViewById(R.id.lv_parent), "书籍");
        // A parent must be picked first so that lv_child lists its subcategories.
        pick((ListView) categories.findViewById(R.id.lv_child), "小说");
        shadowOf(target).receiveResult(toCategories, shadowOf(categories).getResultCode(), shadowOf(categories).getResultIntent());

        click(target, "描述");
        Intent toText = shadowOf(target).getNextStartedActivity();
        TextAreaActivity text = Robolectric.buildActivity(TextAreaActivity.class, toText).setup().get();
        // The text area shows a hint specific to the swap target's description.
        assertEquals("请输入想换的物品描述", ((EditText) text.findViewById(R.id.text_area)).getHint().toString());
        ((EditText) text.findViewById(R.id.text_area)).setText("能弹就行");
        // "返回" finishes the text area with the typed text as its result.
        click(text, "返回");
        shadowOf(target).receiveResult(toText, shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());

        click(target, "完成");
        // The result carries the names joined by a space and the ids of the category rows as the
        // Store holds them.
        assertEquals(Activity.RESULT_OK, shadowOf(target).getResultCode());
        Intent result = shadowOf(target).getResultIntent();
        JSONObject books = Store.cates.where(c -> c.optString("name").equals("书籍")).get(0);
        JSONObject novels = Store.subCates.where(c -> c.optString("name").equals("小说")).get(0);
        assertEquals("书籍 小说", result.getStringExtra("target_category"));
        assertEquals(books.optInt("id"), result.getIntExtra("target_cate_id", 0));
        assertEquals(novels.optInt("id"), result.getIntExtra("target_s_cate_id", 0));
        assertEquals("能弹就行", result.getStringExtra("target_desc"));
        assertEquals("电子琴", result.getStringExtra("target_title"));
    }
}
