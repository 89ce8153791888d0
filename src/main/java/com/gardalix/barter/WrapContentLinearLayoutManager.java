/*
 * LinearLayoutManager, created horizontal, that measures its children itself when a size spec is
 * not EXACTLY. It sizes the RecyclerView to the sum of the items along the orientation and to the
 * first item across it. measureChild fetches each view from the recycler, measures it, and writes
 * its size plus margins into the shared measuredSize array, which onMeasure adds up. When the sum
 * reaches the available size, the parent's own measuring is used instead. setOrientation clears
 * the stored size.
 */
package com.gardalix.barter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;

/**
 * 继承LinearLayoutManager的子类，除了父类的功能，
 * 还可以让RecyclerView根据子项的个数和布局，自适应宽高
 */
public final class WrapContentLinearLayoutManager extends LinearLayoutManager {
	/**
	 * Last measured child width and height; this is kept between measure passes and reused for
	 * items past state.getItemCount().
	 */
	private final int[] measuredSize = new int[2];

	/**
	 * 尚未测量子项时使用的默认尺寸
	 */
	private int defaultSize = 100;

	public WrapContentLinearLayoutManager(Context context) {
		super(context, HORIZONTAL, false);
	}

	/**
	 * Measures one child as a layout pass would, stores its decorated size plus margins in
	 * measuredDimensions, and returns the view to the recycler.
	 */
	private void measureChild(
		RecyclerView.Recycler recycler,
		int position,
		int widthSpec,
		int heightSpec,
		int[] measuredDimensions) {
		View child = recycler.getViewForPosition(position);
		final RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) child.getLayoutParams();

		final int hPadding = getPaddingLeft() + getPaddingRight();
		final int vPadding = getPaddingTop() + getPaddingBottom();

		final int hMargin = p.leftMargin + p.rightMargin;
		final int vMargin = p.topMargin + p.bottomMargin;

		final int hDecoration = getRightDecorationWidth(child) + getLeftDecorationWidth(child);
		final int vDecoration = getTopDecorationHeight(child) + getBottomDecorationHeight(child);

		final int childWidthSpec
			= getChildMeasureSpec(widthSpec, hPadding + hMargin + hDecoration, p.width, canScrollHorizontally());
		final int childHeightSpec
			= getChildMeasureSpec(heightSpec, vPadding + vMargin + vDecoration, p.height, canScrollVertically());
		child.measure(childWidthSpec, childHeightSpec);
		// Adding the margins stores the space the child takes in the row: a 90-pixel decorated
		// width with 5-pixel margins on each side stores 100.
		measuredDimensions[0] = getDecoratedMeasuredWidth(child) + p.leftMargin + p.rightMargin;
		measuredDimensions[1] = getDecoratedMeasuredHeight(child) + p.bottomMargin + p.topMargin;
		recycler.recycleView(child);
	}

	@Override
	public final void onMeasure(RecyclerView.Recycler recycler,
		RecyclerView.State state,
		int widthSpec,
		int heightSpec) {
		final int widthMode = MeasureSpec.getMode(widthSpec);
		final int heightMode = MeasureSpec.getMode(heightSpec);
		final int widthSize = MeasureSpec.getSize(widthSpec);
		final int heightSize = MeasureSpec.getSize(heightSpec);

		int width = 0;
		int height = 0;

		// Only AT_MOST or UNSPECIFIED specs trigger custom measuring; if both are EXACTLY the
		// parent's onMeasure runs unchanged.
		boolean measureHorizontally = widthMode != MeasureSpec.EXACTLY;
		boolean measureVertically = heightMode != MeasureSpec.EXACTLY;

		// Children are measured without a limit along the list direction, so each reports its
		// natural length there.
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

		if (measureVertically || measureHorizontally) {
			boolean vertical = getOrientation() == VERTICAL;

			// Until a child has been measured, the store holds defaultSize along the orientation
			// and the parent size across it, so unmeasured items still add a size.
			if (measuredSize[0] == 0 && measuredSize[1] == 0) {
				if (vertical) {
					measuredSize[0] = widthSize;
					measuredSize[1] = defaultSize;
				} else {
					measuredSize[0] = defaultSize;
					measuredSize[1] = heightSize;
				}
			}

			// Empties the recycler's scrap and cached views before views are fetched for
			// measuring.
			recycler.clear();
			final int stateItemCount = state.getItemCount();
			final int adapterItemCount = getItemCount();
			for (int i = 0; i < adapterItemCount; i++) {
				if (vertical) {
					// Items the adapter counts but the state does not yet include are not fetched;
					// the previous measured height is added again.
					if (i < stateItemCount) {
						measureChild(recycler, i, widthSpec, unspecified, measuredSize);
					}
					height += measuredSize[1];
					if (i == 0) {
						width = measuredSize[0];
					}
					// Break fast
					if (height >= heightSize) {
						break;
					}
				} else {
					// Same rule as the vertical branch: items past the state's count add the last
					// measured width without being fetched.
					if (i < stateItemCount) {
						measureChild(recycler, i, unspecified, heightSpec, measuredSize);
					}
					width += measuredSize[0];
					if (i == 0) {
						height = measuredSize[1];
					}
					// Break fast
					if (width >= widthSize) {
						break;
					}
				}
			}

			// Custom size is used only when the items fit: in the horizontal case, three 100-pixel
			// items with widthSize 400 give width 300 plus padding. With an UNSPECIFIED width of
			// size 0, the first item already reaches the limit, so the parent's measuring is used.
			if ((vertical && height < heightSize) || (!vertical && width < widthSize)) {
				setMeasuredDimension(
					measureHorizontally ? getPaddingLeft() + getPaddingRight() + width : widthSize,
					measureVertically ? getPaddingTop() + getPaddingBottom() + height : heightSize);
			} else {
				super.onMeasure(recycler, state, widthSpec, heightSpec);
			}
		} else {
			super.onMeasure(recycler, state, widthSpec, heightSpec);
		}
	}

	@Override
	public final void setOrientation(int orientation) {
		// The null check is needed because the parent constructor calls setOrientation before this
		// class's field initializers run. A real change of orientation clears the store so it is
		// seeded again.
		if (measuredSize != null && getOrientation() != orientation) {
			measuredSize[0] = 0;
			measuredSize[1] = 0;
		}
		super.setOrientation(orientation);
	}
}
