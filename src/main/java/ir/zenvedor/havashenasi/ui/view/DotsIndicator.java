/*
 * Draws a row of page dots, one ImageView per dotCount, with exactly one dot in the active
 * drawable. init must receive a context before setStatusDots is used, because rebuildDots reads
 * the stored context. setDotCount stores a new count and rebuilds the whole row.
 */
package ir.zenvedor.havashenasi.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ConvertUtils;

import app.core.DrawableIds;

import java.util.ArrayList;

public class DotsIndicator extends LinearLayoutCompat {
    private Context context;
    private final ArrayList<ImageView> dots = new ArrayList<>();
    /**
     * Two dots until setDotCount changes it. A count of zero or less builds an empty row.
     */
    private int dotCount = 2;

    public DotsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Context context) {
        this.context = context;
        rebuildDots();
    }

    public void setDotCount(Context context, int count) {
        this.dotCount = count;
        init(context);
    }

    public void setOnClickIndicator(OnIndicatorClickListener listener) { }

    @SuppressLint("ClickableViewAccessibility")
    private void rebuildDots() {
        // Clearing both the list and the child views keeps list index i matched to child i after a
        // rebuild.
        dots.clear();
        removeAllViews();

        for (int i = 0; i < dotCount; i++) {
            final ImageView dot = new ImageView(context);
            dot.setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.dotInactive));

            // dp2px scales 8 dp by screen density, giving 16 px at a density of 2.0. The 6 px side
            // margins are raw pixels.
            final int dotSize = ConvertUtils.dp2px(8);
            final LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(dotSize, dotSize);
            params.setMargins(6, 0, 6, 0);
            dot.setLayoutParams(params);
            // Every touch on a dot is consumed, so taps on dots do nothing and are not passed to
            // the parent.
            dot.setOnTouchListener((v, event) -> onDotTouch(v, event));

            addView(dot);
            dots.add(dot);
        }

        if (dotCount > 0) {
            dots.get(0).setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.dotActive));
        }
    }

    private boolean onDotTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * index must lie between 0 and dotCount - 1. With three dots, setStatusDots(1) sets dots 0 to
     * 2 inactive and then marks dot 1 active. Before the first build it returns without effect.
     */
    public void setStatusDots(int index) {
        if (dots.size() == 0) return;

        for (int i = 0; i < dotCount; i++) {
            dots.get(i).setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.dotInactive));
        }
        dots.get(index).setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.dotActive));
    }

    interface OnIndicatorClickListener {
    }
}
