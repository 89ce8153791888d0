package com.gardalix.barter;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * Popup with three filter rows. Each row calls one FilterCallback method and then dismisses the
 * popup.
 */
public final class FilterPopupWindow extends PopupWindow
{
  FilterPopupWindow.FilterCallback callback;
  private View view;

  public FilterPopupWindow(Activity paramActivity, FilterPopupWindow.FilterCallback paramFilterCallback)
  {
    this.callback = paramFilterCallback;
    this.view = ((LayoutInflater)paramActivity.getSystemService("layout_inflater")).inflate(2130903227, null);
    setContentView(this.view);
    // Focusable and outside-touchable together with a non-null background drawable, so a touch
    // outside the popup dismisses it.
    setFocusable(true);
    setOutsideTouchable(true);
    update();
    setBackgroundDrawable(new ColorDrawable(0));
    LinearLayout localLinearLayout1 = (LinearLayout)this.view.findViewById(2131231144);
    LinearLayout localLinearLayout2 = (LinearLayout)this.view.findViewById(2131230829);
    LinearLayout localLinearLayout3 = (LinearLayout)this.view.findViewById(2131230836);
    // getDimension returns pixels as a float, and the cast truncates it to an int.
    setWidth((int)paramActivity.getResources().getDimension(2131296340));
    setHeight((int)paramActivity.getResources().getDimension(2131296339));
    localLinearLayout1.setOnClickListener(new FilterAllClickListener(this));
    localLinearLayout2.setOnClickListener(new FilterSchoolClickListener(this));
    localLinearLayout3.setOnClickListener(new FilterCityClickListener(this));
    setAnimationStyle(2131492884);
  }

  @Override
  public final void dismiss()
  {
    super.dismiss();
  }

  /**
   * Each method sets activity.range (-1 all, 1 same city, 2 same school), updates the title text,
   * and reloads results.
   */
  public static final class FilterCallback
  {
    private FilterClickListener owner;

    FilterCallback(FilterClickListener paramFilterClickListener)
    {
      this.owner = paramFilterClickListener;
    }

    public final void showAll()
    {
      this.owner.activity.range = -1;
      this.owner.activity.titleView.setText("全部");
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
