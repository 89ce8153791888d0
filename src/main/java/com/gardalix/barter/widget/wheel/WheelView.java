/*
 * Draws the current item in a middle band, with its neighbours above and below, shifted by a drag
 * offset. Each touch move adds to the offset, and every half-row step turns currentItem, which
 * fires the change listener. Release snaps the offset back to zero. setCurrentItem wraps or clamps
 * every index, so currentItem is a valid index whenever there are items.
 */
package com.gardalix.barter.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.gardalix.barter.R;

/**
 * A vertical wheel of text items. The middle row is the current item; dragging turns the wheel
 * one item per row height. A cyclic wheel wraps round at both ends, the others stop there.
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;

	private final int itemHeight;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();

	private String[] items = new String[0];
	private int currentItem;
	private boolean cyclic;
	private float offset;
	private float lastY;
	/**
	 * Runs only when setCurrentItem actually changes the index.
	 */
	private Runnable changeListener;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemHeight = getResources().getDimensionPixelSize(R.dimen.wheel_item_height);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				getResources().getDisplayMetrics()));
		linePaint.setColor(0xFFCCCCCC);
	}

	/** A cyclic wheel, turned past the last item, comes back to the first. */
	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setItems(String[] items) {
		this.items = items;
		// The old index is kept, clamped to the new list. An empty list gives -1, which
		// setCurrentItem turns into 0.
		setCurrentItem(Math.min(currentItem, items.length - 1));
		invalidate();
	}

	int getItemCount() {
		return items.length;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = items.length;
		if (count == 0) {
			index = 0;
		} else if (cyclic) {
			// A modulo that stays non-negative: with 12 items, -1 becomes 11 and 12 becomes 0.
			index = ((index % count) + count) % count;
		} else {
			index = Math.max(0, Math.min(index, count - 1));
		}
		if (index != currentItem) {
			currentItem = index;
			if (changeListener != null) {
				changeListener.run();
			}
		}
		invalidate();
	}

	void setChangeListener(Runnable listener) {
		changeListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float widest = 0;
		for (String item : items) {
			widest = Math.max(widest, textPaint.measureText(item));
		}
		// The width is the widest text plus one row height as margin. The height is five rows,
		// unless the spec fixes it otherwise.
		setMeasuredDimension(resolveSize(Math.round(widest) + itemHeight, widthMeasureSpec),
				resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float center = getHeight() / 2f;
		canvas.drawLine(0, center - itemHeight / 2f, getWidth(), center - itemHeight / 2f, linePaint);
		canvas.drawLine(0, center + itemHeight / 2f, getWidth(), center + itemHeight / 2f, linePaint);
		int count = items.length;
		// Three rows are drawn on each side of the middle, one more than the five visible rows
		// need, so rows that enter during a drag are already drawn.
		int rows = VISIBLE_ITEMS / 2 + 1;
		for (int i = -rows; i <= rows; i++) {
			int index = currentItem + i;
			if (cyclic && count > 0) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			textPaint.setColor(i == 0 ? 0xFF333333 : 0xFF999999);
			// Subtracting half of ascent plus descent centres the text on its row, since ascent is
			// negative.
			float y = center + i * itemHeight + offset - (textPaint.ascent() + textPaint.descent()) / 2;
			canvas.drawText(items[index], getWidth() / 2f, y, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Keeps a scrolling parent from taking over the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			offset += event.getY() - lastY;
			lastY = event.getY();
			// A drag of half a row or more turns the wheel by one item.
			while (offset >= itemHeight / 2f && (cyclic || currentItem > 0)) {
				setCurrentItem(currentItem - 1);
				// With a 40 px row, an offset of 25 turns back one item and leaves -15, which is
				// where the new current item already stood.
				offset -= itemHeight;
			}
			while (offset <= -itemHeight / 2f && (cyclic || currentItem < items.length - 1)) {
				setCurrentItem(currentItem + 1);
				offset += itemHeight;
			}
			// A non-cyclic wheel that is at its end cannot be pulled any further past it.
			if (!cyclic && ((currentItem == 0 && offset > 0) || (currentItem == items.length - 1 && offset < 0))) {
				offset = 0;
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// There is no fling or settle: the wheel jumps straight back to the current item.
			offset = 0;
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}
}
