/*
 * Stand-in for AndroidSwipeLayout's SwipeLayout (com.daimajia.swipe, not served): a FrameLayout
 * whose top child (the surface) follows a horizontal drag from the enabled edges, uncovering the
 * view added for that edge. Let go past half the width it opens (the surface leaves the screen),
 * else it closes again; listeners hear start, open, close, every move and the release.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class SwipeLayout extends FrameLayout {

    public enum DragEdge { Left, Top, Right, Bottom }

    public enum ShowMode { LayDown, PullOut }

    public enum Status { Middle, Open, Close }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final Map<DragEdge, View> dragEdges = new EnumMap<>(DragEdge.class);
    private final List<SwipeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private ShowMode showMode = ShowMode.PullOut;
    private Status status = Status.Close;
    private float downX;
    private boolean dragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The mode is only stored: the edge views never move during a drag, whichever mode is set.
     */
    public void setShowMode(ShowMode mode) {
        showMode = mode;
    }

    public ShowMode getShowMode() {
        return showMode;
    }

    public void addDrag(DragEdge edge, View child) {
        dragEdges.put(edge, child);
    }

    /** Only left and right drags are followed; turning the vertical edges off leaves that as is. */
    public void setTopSwipeEnabled(boolean enabled) {
        if (!enabled) dragEdges.remove(DragEdge.Top);
    }

    public void setBottomSwipeEnabled(boolean enabled) {
        if (!enabled) dragEdges.remove(DragEdge.Bottom);
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public Status getOpenStatus() {
        return status;
    }

    private View surface() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View surface = surface();
        if (surface == null) return false;
        float dx = event.getX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragEdges.containsKey(dx > 0 ? DragEdge.Left : DragEdge.Right)) return true;
                if (status == Status.Close) {
                    status = Status.Middle;
                    for (SwipeListener l : listeners) l.onStartOpen(this);
                }
                surface.setTranslationX(dx);
                for (SwipeListener l : listeners) l.onUpdate(this, (int) dx, 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release velocity is always passed as zero in this stub, unlike the library,
                // which passes the measured fling speed.
                for (SwipeListener l : listeners) l.onHandRelease(this, 0f, 0f);
                if (status == Status.Middle) {
                    if (Math.abs(dx) > getWidth() / 2f) {
                        // The library stops the surface at the width of the uncovered edge view;
                        // here it moves the full layout width.
                        surface.setTranslationX(Math.signum(dx) * getWidth());
                        status = Status.Open;
                        for (SwipeListener l : listeners) l.onOpen(this);
                    } else {
                        close();
                    }
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    /** Puts the surface back over the layout. */
    public void close() {
        View surface = surface();
        if (surface == null || status == Status.Close) return;
        for (SwipeListener l : listeners) l.onStartClose(this);
        // The surface jumps back at once here, where the library's close() slides it back.
        surface.setTranslationX(0f);
        status = Status.Close;
        for (SwipeListener l : listeners) l.onClose(this);
    }
}
