/*
 * Opens the detail of a tapped focus-list item, correcting the position for header rows and
 * choosing a type from the fragment's current api.
 */
package com.gardalix.barter.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.gardalix.barter.http.CxInterface;

final class FocusItemClickListener implements AdapterView.OnItemClickListener {
    private DiscoverFocusFragment fragment;

    FocusItemClickListener(DiscoverFocusFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // With one header, a tap at position 3 becomes goods index 2.
        int headerCount = fragment.listView.getRefreshableView()
                .getHeaderViewsCount();
        int type = 0;
        // Any api other than the focus product list gives type 1.
        if (CxInterface.FOCUS_PRODUCT_LIST == fragment.api) {
            type = 0;
        } else {
            type = 1;
        }

        fragment.openGoodDetail(position - headerCount,
                false, type);
    }
}
