/*
 * Range filter popup for SearchActivity. Each of its three rows calls one FilterCallback method
 * and then dismisses the popup. The callback sets the activity's range and title text and reloads
 * the results with true. FilterCallback reaches the activity through the FilterClickListener that
 * created it.
 */
package com.gardalix.barter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public final class FilterPopupWindow extends PopupWindow
{
  FilterPopupWindow.FilterCallback callback;
  private View view;

  public FilterPopupWindow(Activity activity, FilterPopupWindow.FilterCallback callback)
  {
    this.callback = callback;
    this.view = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_search_filter, null);
    setContentView(this.view);
    setFocusable(true);
    // Outside touches together with the transparent background below let a tap outside the popup
    // close it.
    setOutsideTouchable(true);
    update();
    setBackgroundDrawable(new ColorDrawable(0));
    LinearLayout allRow = (LinearLayout)this.view.findViewById(R.id.range_all);
    LinearLayout schoolRow = (LinearLayout)this.view.findViewById(R.id.range_same_school);
    LinearLayout cityRow = (LinearLayout)this.view.findViewById(R.id.range_same_city);
    // Width and height come from dimension resources and are truncated to whole pixels.
    setWidth((int)activity.getResources().getDimension(R.dimen.search_filter_range_pop_width));
    setHeight((int)activity.getResources().getDimension(R.dimen.search_filter_range_pop_height));
    allRow.setOnClickListener(new FilterAllClickListener(this));
    schoolRow.setOnClickListener(new FilterSchoolClickListener(this));
    cityRow.setOnClickListener(new FilterCityClickListener(this));
    setAnimationStyle(R.style.right_pop_anim_style);
  }

  @Override
  public final void dismiss()
  {
    super.dismiss();
  }

  /**
   * Range codes written to SearchActivity.range are -1 for all, 1 for same city and 2 for same
   * school.
   */
  public static final class FilterCallback
  {
    private FilterClickListener owner;

    FilterCallback(FilterClickListener owner)
    {
      this.owner = owner;
    }

    public final void showAll()
    {
      this.owner.activity.range = -1;
      this.owner.activity.titleView.setText("全部");
      // The true flag here is the same one the pull-down refresh and the search key pass.
      this.owner.activity.loadSearchResults(true);
    }

    public final void showSameCity()
    {
      this.owner.activity.range = 1;
      this.owner.activity.titleView.setText("同城");
      this.owner.activity.loadSearchResults(true);
    }

    public final void showSameSchool()
    {
      this.owner.activity.range = 2;
      this.owner.activity.titleView.setText("同校");
      this.owner.activity.loadSearchResults(true);
    }
  }
}
