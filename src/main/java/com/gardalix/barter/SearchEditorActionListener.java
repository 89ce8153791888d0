/*
 * Starts a fresh search when the editor reports action id 0.
 */
package com.gardalix.barter;

import android.view.KeyEvent;
import android.widget.TextView;

final class SearchEditorActionListener
  implements TextView.OnEditorActionListener
{
  private SearchActivity activity;

  SearchEditorActionListener(SearchActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onEditorAction(TextView view, int actionId, KeyEvent event)
  {
    // 0 is the unspecified IME action; the empty view is animated away and the results reload with
    // true. Returning false leaves the default editor handling in place.
    if (actionId == 0)
    {
      this.activity.emptyView.startAnimation(this.activity.hideAnimation);
      this.activity.loadSearchResults(true);
    }
    return false;
  }
}
