/*
 * Measures and places the buttons with the same row-wrapping walk. onMeasure sums the widths to
 * find the group's size, and onLayout repeats the walk to position each child, so both loops must
 * keep identical wrap rules or children land outside the measured area. GONE children take no
 * space in either.
 */
package com.gardalix.barter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

/**
 * A RadioGroup that lays its buttons out in rows, starting a new row where one is full.
 */
public class FlowRadioGroup extends RadioGroup {

	public FlowRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Without a width limit (UNSPECIFIED), every child fits on one row.
		int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int y = 0;
		int rowHeight = 0;
		int widest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// measureChild ignores margins, so they are added to the measured size below.
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int width = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int height = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// The x > 0 test stops a child wider than the row from leaving an empty row before it;
			// such a child sits alone on its own row. With a 300 px row and 120 px children, the
			// third child (240 + 120 > 300) starts row two.
			if (x > 0 && x + width > maxWidth) {
				x = 0;
				y += rowHeight;
				rowHeight = 0;
			}
			x += width;
			widest = Math.max(widest, x);
			rowHeight = Math.max(rowHeight, height);
		}
		// The height is the finished rows plus the last row's height.
		setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The row width comes from the bounds given to onLayout, which normally match the width
		// measured above.
		int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int y = 0;
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int width = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int height = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			if (x > 0 && x + width > maxWidth) {
				x = 0;
				y += rowHeight;
				rowHeight = 0;
			}
			int left = getPaddingLeft() + x + lp.leftMargin;
			int top = getPaddingTop() + y + lp.topMargin;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			x += width;
			rowHeight = Math.max(rowHeight, height);
		}
	}
}
