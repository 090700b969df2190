/*
 * One object serves as both touch and scroll listener and tracks one gesture at a time in its
 * fields. ACTION_DOWN records the start point and row. Each later MOVE or UP measures the distance
 * from that point against the threshold. The scroll callbacks keep the scrolling flag that blocks
 * swipes meanwhile.
 */
package info.selmevia.android.AppNoteMini;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Touch listener of the note list. A row swiped sideways past the threshold is handed to the
 * MultiChoiceListener once per gesture; nothing is swiped while the list scrolls.
 */
class TouchScrollListener implements View.OnTouchListener, AbsListView.OnScrollListener {
	private final ListView listView;
	private final MultiChoiceListener listener;
	private final int threshold;
	private boolean scrolling = false;
	private boolean swiped = false;
	private float downX, downY;
	private int downPosition = ListView.INVALID_POSITION;

	TouchScrollListener(ListView listView, MultiChoiceListener listener) {
		this.listView = listView;
		this.listener = listener;
		// Three times the platform touch slop: with a slop of 8 px, a swipe must travel more than
		// 24 px sideways.
		this.threshold = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop() * 3;
	}

	/**
	 * The caller must register this as the list's scroll listener; otherwise scrolling stays false
	 * and swipes are never blocked during a scroll.
	 */
	AbsListView.OnScrollListener getScrollListener() {
		return this;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			// INVALID_POSITION when the touch lands outside any row, which later disables the
			// swipe for this gesture.
			downPosition = listView.pointToPosition((int) downX, (int) downY);
			// Reset per gesture, so each new touch can report at most one swipe.
			swiped = false;
			break;

		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			float dx = Math.abs(event.getX() - downX);
			float dy = Math.abs(event.getY() - downY);
			// The move must be mainly sideways: dx 30 and dy 10 with a threshold of 24 reports the
			// row, while dx 30 and dy 40 does not.
			if (!swiped && !scrolling && dx > threshold && dx > dy
					&& downPosition != ListView.INVALID_POSITION && listener.canCheck(downPosition)) {
				swiped = true;
				listener.onItemsChecked(listView, new int[] { downPosition });
			}
			// a swipe is not also a tap on the row
			return swiped;
		}
		return false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// True for both finger scrolling and flinging; only the idle state clears it.
		scrolling = scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
