/*
 * A swipe-to-refresh container that stops claiming touch gestures once the finger has moved
 * sideways past the system touch slop, so horizontally scrolling children keep the gesture. A down
 * event records the start x and clears the drag flag. Later move events measure horizontal
 * distance from that point. Every other event, and any move still inside the slop, is handled by
 * SwipeRefreshLayout as usual.
 */
package ir.zenvedor.havashenasi.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.Objects;

/** @noinspection ConstantValue*/
public final class OnlyVerticalSwipeRefreshLayout extends SwipeRefreshLayout {
	private final int touchSlop;
	private float downX;
	private boolean isBeingDragged;
	private MotionEvent downEvent;
	public OnlyVerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
		// You should not get a Null to create swipe refresh layout!
		super(Objects.requireNonNull(context), attrs);
		// Scaled touch slop in pixels for this display; horizontal movement up to this distance
		// still counts as a possible vertical pull.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}
	@Override
	protected void onDetachedFromWindow() {
		if (this.downEvent != null) this.downEvent.recycle();
		this.downEvent = null;
		super.onDetachedFromWindow();
	}
	@Override
	public boolean onInterceptTouchEvent(@NonNull MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				// Keeps its own copy of the down event; it is dropped again when the view is
				// detached.
				if (this.downEvent != null) this.downEvent.recycle();
				this.downEvent = MotionEvent.obtain(event);
				this.downX = Objects.requireNonNull(this.downEvent != null ? Float.valueOf(this.downEvent.getX()) : null);
				this.isBeingDragged = false;
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				float xDiff = Math.abs(event.getX() - this.downX);
				// The flag keeps interception off for the rest of the gesture until the next down
				// event resets it. Example: with a slop of 8, a down at x=100 and a move to x=109
				// give xDiff 9 > 8, so this and all later moves return false.
				if (this.isBeingDragged || xDiff > touchSlop) {
					this.isBeingDragged = true;
					return false; // Allow horizontal scrolling
				}
			}
		}
		return super.onInterceptTouchEvent(event);
	}
}
