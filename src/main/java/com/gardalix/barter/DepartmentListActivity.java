/*
 * Shows, in a pull-to-refresh list, the departments that AddressDao returns for the id in the
 * "uid" extra. The list is filled once in onCreate from local storage. Taps are handled by
 * DepartmentItemClickListener, which gets the same list the adapter shows.
 */
package com.gardalix.barter;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.gardalix.barter.adapter.DepartmentAdapter;
import com.gardalix.barter.bean.Department;
import com.gardalix.barter.database.AddressDao;
import com.gardalix.barter.widget.refresh.PullToRefreshListView;

import java.util.ArrayList;

public class DepartmentListActivity extends BaseActivity {
    private PullToRefreshListView listView;
    private DepartmentAdapter adapter;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_department_list);

        Intent i = this.getIntent();
        // A missing extra falls back to 0, and that 0 is passed straight to getDepartments.
        int uid = i.getIntExtra("uid", 0);

        TextView titleView = (TextView) findViewById(R.id.title);

        titleView.setText(R.string.app_title_department);

        this.listView = (PullToRefreshListView) findViewById(R.id.category_list);

        // Clicks are registered on the wrapped ListView, and the listener is also handed that
        // view.
        ListView innerListView = this.listView.getRefreshableView();

        AddressDao storage = new AddressDao();
        ArrayList<Department> departments = storage.getDepartments(uid);

        this.adapter = new DepartmentAdapter(this, departments);
        this.listView.setAdapter(this.adapter);
        // The data is already loaded locally, so any refresh state is marked finished right away.
        this.listView.onRefreshComplete();

        innerListView.setOnItemClickListener(new DepartmentItemClickListener(this, departments, innerListView));
    }
}
