/*
 * Lists, in a pull-to-refresh list, the districts that AddressDao returns for the province passed
 * in the intent. The "from" and "label" extras are kept unchanged in package-private fields. Taps
 * go to DistrictItemClickListener, which gets the shown districts together with the country and
 * province from the intent.
 */
package com.gardalix.barter;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.gardalix.barter.adapter.AddressAdapter;
import com.gardalix.barter.bean.Address;
import com.gardalix.barter.database.AddressDao;
import com.gardalix.barter.widget.refresh.PullToRefreshListView;

import java.util.ArrayList;

public class DistrictListActivity extends BaseActivity {
    private PullToRefreshListView listView;
    private AddressAdapter adapter;
    /**
     * labelKey and fromActivity have no access modifier, so other classes in this package can read
     * the copied extras.
     */
    String labelKey;
    String fromActivity;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_district_list);

        TextView titleView = (TextView) findViewById(R.id.title);

        titleView.setText(R.string.app_title_district);

        Intent intent = this.getIntent();
        Address country = (Address) intent.getSerializableExtra("country");
        // The province extra is required, because its id selects the districts below.
        Address province = (Address) intent.getSerializableExtra("province");

        this.fromActivity = intent.getStringExtra("from");
        this.labelKey = intent.getStringExtra("label");

        this.listView = (PullToRefreshListView) findViewById(R.id.category_list);

        ListView innerListView = this.listView.getRefreshableView();

        AddressDao storage = new AddressDao();
        ArrayList<Address> districts = storage.getDistricts(province.getId());

        this.adapter = new AddressAdapter(this, districts);
        this.listView.setAdapter(this.adapter);
        this.listView.onRefreshComplete();

        // The listener gets the same districts list the adapter shows, plus the country and
        // province objects from the intent.
        innerListView.setOnItemClickListener(new DistrictItemClickListener(this, districts, innerListView, country,
                province));
    }
}
