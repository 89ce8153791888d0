/*
 * Lets the user search for a university. Text typed in the search box goes to
 * UniversitySearchWatcher, and row taps go to UniversityItemClickListener. Both receive this
 * activity, whose package-visible universities list, AddressDao and adapter are the state they
 * share. The list starts empty.
 */
package com.gardalix.barter;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;

import com.gardalix.barter.adapter.UniversityAdapter;
import com.gardalix.barter.bean.University;
import com.gardalix.barter.database.AddressDao;
import com.gardalix.barter.widget.refresh.PullToRefreshListView;

import java.util.ArrayList;

public class UniversityListActivity extends BaseActivity {

	private EditText searchInput;
	private PullToRefreshListView universityList;
	/**
	 * Starts empty and is the list handed to the adapter in onCreate.
	 */
	ArrayList<University> universities = new ArrayList<University>();
	AddressDao universityDataSource;
	UniversityAdapter universityAdapter;
	
	/**
	 * Takes a View so it can act as a layout onClick handler. It closes the screen without
	 * returning a result.
	 */
	public void cancel(View view) {
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_university_list);
		searchInput = (EditText) findViewById(R.id.search_input);
		searchInput.setHint("输入学校名查询");
		universityList = (PullToRefreshListView) findViewById(R.id.list);
		ListView listView = universityList.getRefreshableView();
		
		universityDataSource = new AddressDao();
		universityAdapter = new UniversityAdapter(this, universities);
		universityList.setAdapter(universityAdapter);
		// Nothing is loaded here, so any refreshing state is ended immediately.
		universityList.onRefreshComplete();
		
		searchInput.addTextChangedListener(new UniversitySearchWatcher(this));
		// The click listener is registered on the inner ListView and is also given that ListView.
		listView.setOnItemClickListener(new UniversityItemClickListener(this, listView));
	}

}
