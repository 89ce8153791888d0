/*
 * Asks for confirmation before deleting a reply when a row of the appraisal list is long-pressed.
 */
package com.gardalix.barter.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.gardalix.barter.ConfirmDialog;
import com.gardalix.barter.R;

final class AppraiseItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final AppraiseListFragment fragment;

	AppraiseItemLongClickListener(AppraiseListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		// Only type 1 lists offer deletion; the raw position is handed on and mapped to an order
		// later.
		if (fragment.type == 1) {
			ConfirmDialog confirmDialog = new ConfirmDialog(fragment.getActivity(), "确定删除评论?");
			fragment.loadingView.show(R.string.loading, false);
			confirmDialog.setCallback(new DeleteReplyConfirmListener(this, position));
			confirmDialog.show();
		}
		// The long press is reported as consumed in every case.
		return true;
	}
}
