/*
 * Builds the third publish step with a Goods passed as the product extra and checks that setup
 * copies each field into its view. Prices come back in double form, 300 as 300.0. Quality 7 shows
 * the new7 string. Both flags set to 1 check their boxes and go with a visible start-price row.
 */
package com.gardalix.barter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gardalix.barter.bean.Goods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Editing an idle item: the third publish step shows the item it edits in its views. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseIdleStep3ScreenTest {
    @Test
    public void editingAnItemFillsItsViews() throws Exception {
        Goods goods = new Goods();
        goods.setProductId(12);
        goods.setTitle("二手吉他");
        goods.setPrice(300);
        goods.setPre_price(800);
        goods.setRolex(7);
        goods.setIs_change_price(1);
        goods.setIs_replace(1);
        goods.setDesc("琴弦刚换过");
        goods.setTarget_title("电子琴");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReleaseIdleStep3Activity.class)
                .putExtra("product", goods);

        // setup runs the activity through create, start and resume, so the views are filled before
        // they are read.
        ReleaseIdleStep3Activity activity = Robolectric.buildActivity(ReleaseIdleStep3Activity.class, intent).setup().get();

        assertEquals(activity.getString(R.string.relase_idle_step3), text(activity, R.id.header_title));
        assertEquals("二手吉他", text(activity, R.id.primary_text));
        // The price is shown in double form, so 300 reads as 300.0.
        assertEquals("300.0", text(activity, R.id.price_input));
        assertEquals("800.0", text(activity, R.id.pre_price_input));
        // A quality value of 7 is expected to show the new7 string.
        assertEquals(activity.getString(R.string.new7), text(activity, R.id.quality_text));
        assertTrue(((CheckBox) activity.findViewById(R.id.change_price_check)).isChecked());
        assertTrue(((CheckBox) activity.findViewById(R.id.replace_check)).isChecked());
        // With the change-price flag at 1 the start-price row is expected to be visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_start_price).getVisibility());
        assertEquals("电子琴", text(activity, R.id.displace_target_text));
        assertEquals("琴弦刚换过", text(activity, R.id.desc_text));
    }

    /**
     * Reads a TextView's text as a String for comparison.
     */
    private static String text(ReleaseIdleStep3Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
