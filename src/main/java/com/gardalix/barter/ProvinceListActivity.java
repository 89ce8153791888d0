/*
 * Shows the provinces of the country passed in the "country" extra as a pull-to-refresh list. The
 * rows are read synchronously from AddressDao, so the list is complete as soon as onCreate ends.
 * Taps are handled by ProvinceItemClickListener, which receives the loaded list, the inner
 * ListView and the country. The "from" and "label" extras are only stored in fields here.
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

public class ProvinceListActivity extends BaseActivity{

    private PullToRefreshListView listView;
    private AddressAdapter adapter;
    String from;

    String label;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_province_picker);

        TextView titleView = (TextView)findViewById(R.id.title_name_tv);

        titleView.setText(R.string.select_province);

        Intent intent = getIntent();
        Address country = (Address)intent.getSerializableExtra("country");
        from = intent.getStringExtra("from");
        label = intent.getStringExtra("label");

        listView = (PullToRefreshListView)findViewById(R.id.address_list);
        ListView actualListView = listView.getRefreshableView();
        AddressDao addressDao = new AddressDao();
        // The "country" extra must be present, because its id selects which provinces are loaded.
        ArrayList<Address> addressList = addressDao.getProvinces(country.getId());
        adapter = new AddressAdapter(this,addressList);

        listView.setAdapter(adapter);

        // Nothing is fetched in the background, so the refresh state is ended as soon as the
        // adapter is set.
        listView.onRefreshComplete();

        actualListView.setOnItemClickListener(new ProvinceItemClickListener(this,addressList,actualListView,country));
    }

}
