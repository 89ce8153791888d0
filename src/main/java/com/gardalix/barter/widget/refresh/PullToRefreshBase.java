/*
 * Touch handling is split in two. onInterceptTouchEvent watches the child's touches until
 * startDragIfPulled sees a qualifying pull, and onTouchEvent then scrolls this whole layout with
 * pull and finishes with refresh or reset on release. Both handlers share dragging, fromStart and
 * the recorded touch positions. The state moves through RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH
 * and REFRESHING, then back to RESET through onRefreshComplete. Subclasses supply the inner view
 * and report when it sits at its start or end.
 */
package com.gardalix.barter.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gardalix.barter.R;

/**
 * A vertical layout holding a header, the refreshable view and a footer. Pulling the refreshable
 * view down at its start shows the header and, released far enough, refreshes; pulling it up at
 * its end shows the footer and loads more. The mode says which pulls are allowed, the listener set
 * last receives them; onRefreshComplete hides the header or footer again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** Which pulls the view allows: none, from the start only, or from both ends. */
	public enum Mode {
		DISABLED, PULL_FROM_START, BOTH
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** onPullDownToRefresh is called on a pull down, onPullUpToRefresh on a pull up. */
	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh();

		void onPullUpToRefresh();
	}

	private enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
	}

	/**
	 * The scroll is the finger's distance divided by this: a 200 px pull moves the header 100 px.
	 */
	private static final float FRICTION = 2.0f;

	private final T refreshableView;
	final FrameLayout refreshableViewWrapper;
	private final LoadingLayout header;
	private final LoadingLayout footer;
	private final int touchSlop;

	private Mode mode = Mode.PULL_FROM_START;
	private State state = State.RESET;
	private OnRefreshListener2<T> listener;
	private boolean dragging;
	/**
	 * Set when a drag starts, and read by pull and refresh to pick the header or footer and the
	 * scroll direction.
	 */
	private boolean fromStart;
	/**
	 * Recorded at ACTION_DOWN and not moved when the drag starts, so the distance in pull includes
	 * the slop crossed before dragging began.
	 */
	private float initialY;
	private float lastX;
	private float lastY;

	/**
	 * Sends the same label to both header and footer, so both show one last-update time.
	 */
	private final ILoadingLayout loadingLayoutProxy = new ILoadingLayout() {
		@Override
		public void setLastUpdatedLabel(CharSequence label) {
			header.setLastUpdatedLabel(label);
			footer.setLastUpdatedLabel(label);
		}
	};

	protected PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = new LoadingLayout(context, true);
		footer = new LoadingLayout(context, false);
		refreshableViewWrapper = new FrameLayout(context);
		// Called from this constructor, so it runs before the subclass's own field initializers
		// and must not rely on them.
		refreshableView = createRefreshableView(context, attrs);
		refreshableViewWrapper.addView(refreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		// Header and footer sit just outside the visible area; pulling scrolls them in.
		int size = Math.round(60 * getResources().getDisplayMetrics().density);
		LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, size);
		// The margin equals the height, so scrollTo(0, -size) shows the header exactly; at density
		// 2, size is 120 px.
		headerParams.topMargin = -size;
		addView(header, headerParams);
		addView(refreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		LayoutParams footerParams = new LayoutParams(LayoutParams.MATCH_PARENT, size);
		footerParams.bottomMargin = -size;
		addView(footer, footerParams);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	/** Views that are only ever pulled from the start keep this answer. */
	protected boolean isReadyForPullEnd() {
		return false;
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final ILoadingLayout getLoadingLayoutProxy() {
		return loadingLayoutProxy;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener = listener;
	}

	/**
	 * Adapts a single-method listener, so both pull directions call the same onRefresh. Any
	 * listener set earlier, of either kind, is replaced.
	 */
	public final void setOnRefreshListener(final OnRefreshListener<T> listener) {
		this.listener = new OnRefreshListener2<T>() {
			@Override
			public void onPullDownToRefresh() {
				listener.onRefresh(PullToRefreshBase.this);
			}

			@Override
			public void onPullUpToRefresh() {
				listener.onRefresh(PullToRefreshBase.this);
			}
		};
	}

	public final boolean isRefreshing() {
		return state == State.REFRESHING;
	}

	/** Ends a refresh or load: hides the header or footer again. */
	public final void onRefreshComplete() {
		// Outside a refresh this does nothing, so a late or repeated call cannot scroll the view
		// back in the middle of a pull.
		if (state == State.REFRESHING) {
			reset();
		}
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		if (mode == Mode.DISABLED) {
			return false;
		}
		int action = event.getActionMasked();
		// Ending a gesture clears dragging, so the next gesture starts fresh.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			dragging = false;
			return false;
		}
		if (action == MotionEvent.ACTION_DOWN) {
			dragging = false;
			lastY = initialY = event.getY();
			lastX = event.getX();
		} else if (action == MotionEvent.ACTION_MOVE && !dragging) {
			// During a refresh, every move is taken from the child, so the inner view cannot
			// scroll while the header or footer is held open.
			if (state == State.REFRESHING) {
				return true;
			}
			startDragIfPulled(event);
		}
		// Returns true only once a pull has started; from then on, the rest of the gesture goes to
		// onTouchEvent.
		return dragging;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (mode == Mode.DISABLED) {
			return false;
		}
		// All touches are consumed while refreshing, so no new pull can start until
		// onRefreshComplete.
		if (state == State.REFRESHING) {
			return true;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = initialY = event.getY();
			lastX = event.getX();
			// Further events of this gesture arrive here only when the view sits at an end where a
			// pull may start.
			return isReadyForPullStart() || isReadyForPullEnd();
		case MotionEvent.ACTION_MOVE:
			if (!dragging) {
				startDragIfPulled(event);
			} else {
				lastY = event.getY();
				lastX = event.getX();
				pull();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				// A release before the threshold, or with no listener set, scrolls back without
				// refreshing, so refresh never runs without a listener.
				if (state == State.RELEASE_TO_REFRESH && listener != null) {
					refresh();
				} else {
					reset();
				}
				return true;
			}
			break;
		}
		return false;
	}

	/** Starts a drag when the move is a vertical pull that the mode and the view's position allow. */
	private void startDragIfPulled(MotionEvent event) {
		float dy = event.getY() - lastY;
		float dx = event.getX() - lastX;
		// The move must exceed the touch slop and be more vertical than horizontal: with a slop of
		// 16, dy 20 and dx 5 starts a pull, but dy 20 and dx 25 does not.
		if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
			return;
		}
		// A downward pull needs only the start to be reached; an upward pull also needs Mode.BOTH.
		if (dy > 0 && isReadyForPullStart()) {
			fromStart = true;
		} else if (dy < 0 && mode == Mode.BOTH && isReadyForPullEnd()) {
			fromStart = false;
		} else {
			return;
		}
		dragging = true;
		lastY = event.getY();
		lastX = event.getX();
	}

	private void pull() {
		float distance = initialY - lastY;
		// Clamping stops a pull from the start from scrolling the other way when the finger moves
		// back above where it began. From the start, a 150 px drag gives -75, which with a 120 px
		// header is PULL_TO_REFRESH; a 260 px drag (-130) gives RELEASE_TO_REFRESH.
		int scroll = Math.round((fromStart ? Math.min(distance, 0) : Math.max(distance, 0)) / FRICTION);
		scrollTo(0, scroll);
		LoadingLayout layout = fromStart ? header : footer;
		// At zero, the state and label keep their last values.
		if (scroll == 0) {
			return;
		}
		if (Math.abs(scroll) < layout.getHeight()) {
			state = State.PULL_TO_REFRESH;
			layout.setLabel(fromStart ? R.string.pull_to_refresh_pull_label
					: R.string.pull_to_refresh_from_bottom_pull_label);
		} else {
			state = State.RELEASE_TO_REFRESH;
			layout.setLabel(fromStart ? R.string.pull_to_refresh_release_label
					: R.string.pull_to_refresh_from_bottom_release_label);
		}
	}

	private void refresh() {
		state = State.REFRESHING;
		LoadingLayout layout = fromStart ? header : footer;
		layout.setLabel(fromStart ? R.string.pull_to_refresh_refreshing_label
				: R.string.pull_to_refresh_from_bottom_refreshing_label);
		layout.progress.setVisibility(VISIBLE);
		// Holding the scroll at exactly the header or footer height keeps it fully shown during
		// the refresh.
		scrollTo(0, fromStart ? -header.getHeight() : footer.getHeight());
		if (fromStart) {
			listener.onPullDownToRefresh();
		} else {
			listener.onPullUpToRefresh();
		}
	}

	private void reset() {
		state = State.RESET;
		// Both spinners are hidden, since reset does not track which side refreshed; the labels
		// are left as they are and set again by the next pull.
		header.progress.setVisibility(GONE);
		footer.progress.setVisibility(GONE);
		scrollTo(0, 0);
	}

	/** The header or footer: a spinner while refreshing, the pull label and the last-update label. */
	private static final class LoadingLayout extends LinearLayout {

		final ProgressBar progress;
		private final TextView label;
		private final TextView subLabel;

		LoadingLayout(Context context, boolean header) {
			super(context);
			setGravity(Gravity.CENTER);
			progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
			progress.setVisibility(GONE);
			addView(progress);
			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(VERTICAL);
			texts.setGravity(Gravity.CENTER_HORIZONTAL);
			texts.setPadding(Math.round(10 * getResources().getDisplayMetrics().density), 0, 0, 0);
			label = new TextView(context);
			label.setText(header ? R.string.pull_to_refresh_pull_label
					: R.string.pull_to_refresh_from_bottom_pull_label);
			subLabel = new TextView(context);
			subLabel.setTextSize(12);
			subLabel.setVisibility(GONE);
			texts.addView(label);
			texts.addView(subLabel);
			addView(texts);
		}

		void setLabel(int resId) {
			label.setText(resId);
		}

		void setLastUpdatedLabel(CharSequence text) {
			subLabel.setText(text);
			// An empty or null text hides the second line, leaving the pull label alone.
			subLabel.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
		}
	}
}
