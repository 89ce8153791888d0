/*
 * Handles taps in FilterView1's child category list. It records the tapped child position and
 * marks it selected in the child adapter. It then reports the current parent's id and name, and
 * the tapped child's id and name, to the category listener if one is set.
 */
package com.gardalix.barter.filter;

import android.view.View;
import android.widget.AdapterView;

import com.gardalix.barter.adapter.CategoryChildAdapter;
import com.gardalix.barter.bean.CategoryChild;
import com.gardalix.barter.bean.CategoryParent;

final class ChildItemClickListener implements AdapterView.OnItemClickListener {

	private CategoryChildAdapter childAdapter;

	private FilterView1 owner;

	ChildItemClickListener(FilterView1 owner, CategoryChildAdapter childAdapter) {
		this.owner = owner;
		this.childAdapter = childAdapter;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is stored in the owner because FilterView1.selectParent reuses
		// childPosition to preselect a child when a parent's list is rebuilt.
		owner.childPosition = position;
		childAdapter.setSelectedId(position);

		final CategoryParent p = owner.parents.get(owner.parentPosition);
		// The child is looked up under the parent at parentPosition, so parentPosition must still
		// index the parent whose children fill this list.
		final CategoryChild c = owner.parents.get(owner.parentPosition).getChilds().get(owner.childPosition);
		if (owner.categoryListener != null) {
			owner.categoryListener.onCategorySelected(p.getId(), p.getName(), c.getId(), c.getName());
		}
	}

}
