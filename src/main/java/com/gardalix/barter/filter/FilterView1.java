/*
 * Two-column category picker: a parent list, and a child list whose contents follow the chosen
 * parent. setParents copies the parents, builds the parent adapter and selects a parent through
 * onItemClick. Selecting a parent refills the child list and installs ChildItemClickListener,
 * which reports parent and child ids and names when a child is tapped. A parent with no children
 * is reported at once, with child id 0 and the lable_all string. Call setPositions before
 * setParents, because both values seed the adapters' selections.
 */
package com.gardalix.barter.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.gardalix.barter.R;
import com.gardalix.barter.adapter.CategoryChildAdapter;
import com.gardalix.barter.adapter.CategoryParentAdapter;
import com.gardalix.barter.bean.CategoryChild;
import com.gardalix.barter.bean.CategoryParent;

import java.util.ArrayList;

public class FilterView1 extends LinearLayout implements AdapterView.OnItemClickListener {
	private Context context;
	private View rootView;
	private ListView parentList;
	private ListView childList;

	/**
	 * Package-visible so ChildItemClickListener can read the chosen parent and its children.
	 * setParents refills it in place.
	 */
	ArrayList<CategoryParent> parents;

	private CategoryParentAdapter parentAdapter;

	CategorySelectionListener categoryListener;

	/**
	 * Holds whatever setPositions passed, and setParents compares that value with parent ids. Once
	 * a parent is clicked, onItemClick overwrites it with a list index.
	 */
	int parentPosition;

	/**
	 * Index of the chosen child within the current parent's children. It is used to preselect a
	 * child each time a parent's child list is built.
	 */
	int childPosition;

	public FilterView1(Context context, AttributeSet attrs) {
		super(context, attrs);
		parents = new ArrayList<CategoryParent>();
		this.context = context;
		rootView = LayoutInflater.from(context).inflate(R.layout.layout_neighbour_filter_1, null);
		parentList = (ListView) rootView.findViewById(R.id.lv_parent);
		childList = (ListView) rootView.findViewById(R.id.lv_child);
		addView(rootView);
	}

	private void selectParent(int index) {
		// 使index所指定的item处于ListView的可视区域中
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			// On Lollipop and later this jumps so the item sits at the top of the list with no
			// offset.
			parentList.setSelectionFromTop(index, 0);
		} else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			// Scrolls smoothly for 500 ms so the item ends at the top.
			parentList.smoothScrollToPositionFromTop(index, 0, 500);
		} else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
			// smoothScrollToPosition only brings a row into view. When the target is below, the
			// code aims further down by about a screenful so the item lands near the top. Example:
			// first 3, last 8, index 10 scrolls to 10+8-3-1 = 14; first 0, last 5, index 8 scrolls
			// to 13.
			int firstVisPos = parentList.getFirstVisiblePosition();
			int lastVisPos = parentList.getLastVisiblePosition();
			if (index < firstVisPos) {
				parentList.smoothScrollToPosition(index);
			}
			else if (firstVisPos == 0) {
				parentList.smoothScrollToPosition(index + lastVisPos - firstVisPos);
			}
			else {
				parentList.smoothScrollToPosition(index + lastVisPos - firstVisPos - 1);
			}
		}
		else {
			// Oldest platforms have no smooth scroll, so the list jumps straight to the item.
			parentList.setSelection(index);
		}
		// The child adapter and its click listener are rebuilt for this parent each time,
		// preselecting childPosition even though it came from the previous parent.
		ArrayList<CategoryChild> list = parents.get(index).getChilds();
		CategoryChildAdapter childAdapter = new CategoryChildAdapter(context, list);
		childAdapter.setSelectedId(childPosition);
		childList.setAdapter(childAdapter);
		childList.setOnItemClickListener(new ChildItemClickListener(this, childAdapter));
	}

	public final void setPositions(int parentPosition, int childPosition) {
		this.parentPosition = parentPosition;
		this.childPosition = childPosition;
	}

	public final void setCategoryListener(CategorySelectionListener listener) {
		this.categoryListener = listener;
	}

	public final void setParents(ArrayList<CategoryParent> list) {
		parents.clear();
		// The elements are copied into the existing list object, so later changes to the caller's
		// list do not show here.
		parents.addAll(list);
		parentList.getChildAt(0);
		parentAdapter = new CategoryParentAdapter(context, parents);
		parentAdapter.setSelectedId(parentPosition);
		parentList.setAdapter(parentAdapter);
		parentList.setOnItemClickListener(this);
		// Fills the child list from the first parent before the matching parent is found. parents
		// must therefore be non-empty, or get(0) throws IndexOutOfBoundsException.
		selectParent(0);

		// Finds the last parent whose id equals parentPosition, falling back to index 0. Example:
		// ids 3, 5, 9 and parentPosition 5 give index 1.
		int index = 0;
		for (int i = 0; i < parents.size(); i++) {
			if (parents.get(i).getId() == parentPosition) {
				index = i;
			}
		}

		parentList.setSelection(index);

		// Calls the click handler directly with a null AdapterView, so the found parent is
		// selected as a tap would select it. This includes the immediate report for a parent with
		// no children.
		onItemClick(null, parentList, index, 0);
	}

	public interface CategorySelectionListener {
		/**
		 * 当选择分类时回调该方法
		 * @param parentId 父分类Id
		 * @param parentName 父分类名称
		 * @param childId 子分类Id
		 * @param childName 子分类名称
		 */
		public abstract void onCategorySelected(int parentId, String parentName, int childId, String childName);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int clickIndex, long id) {
		// The child list is refilled first, while childPosition still holds the earlier child
		// index.
		selectParent(clickIndex);
		parentPosition = clickIndex;
		parentAdapter.setCheckedPosition(clickIndex);
		// The adapter gets both the clicked index and the parent's id, whereas setParents passed
		// parentPosition as the selected id.
		parentAdapter.setSelectedId(parents.get(clickIndex).getId());
		parentAdapter.notifyDataSetChanged();
		final CategoryParent p = parents.get(clickIndex);
		// 如果子分类个数为零，则传递子分类ID 0和默认的子分类名称
		if (p.getChilds().size() == 0 && categoryListener != null) {
			// Parents that have children report only later, when a child is tapped in
			// ChildItemClickListener.
			categoryListener.onCategorySelected(p.getId(), p.getName(), 0, getContext().getResources().getString(R.string.lable_all));
		}
	}

}
