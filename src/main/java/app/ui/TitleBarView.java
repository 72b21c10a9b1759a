/*
 * Builds a title row in code: a styled TextView and a tinted close ImageView inside one
 * RelativeLayout. The title's layout rules point at the close view's generated id. A click on the
 * close view goes to an optional callback that can be set after construction.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import kotlin.Unit;

import app.core.DrawableIds;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import androidx.core.widget.TextViewCompat;

import app.notifications.WeatherUtils;

/**
 * Title row with a close button at the end.
 */
@SuppressLint("ViewConstructor")
public final class TitleBarView extends RelativeLayout  {
    /**
     * Null until setOnCloseClickListener is called; close clicks before then do nothing.
     */
    private Function0<Unit> onCloseClickListener;

    public TitleBarView(Context context, int titleId) {
        super(context);

        TitleBarView titleBarView = this;
        WeatherUtils dpConverter = WeatherUtils.INSTANCE;

        // The toPx result for 24 is used twice: in full as the title's start padding, and halved
        // and truncated to int as the close icon's padding on all sides.
        int padPixels = (int)dpConverter.dpToPx(context, 24);
        TextView titleView = new TextView(context);
        titleView.setPadding(padPixels, (int)dpConverter.dpToPx(context, 14), 0, 0);

        TextViewCompat.setTextAppearance(
                titleView,
                android.R.style.TextAppearance_Material_Title
        );

        titleView.setText(titleId);
        titleView.setId(ViewCompat.generateViewId());
        titleView.setTextColor(-16777216);

        ImageView closeView = new ImageView(context);
        // The id is generated before the rules are built, because the title's rule at 258 refers
        // to it.
        closeView.setId(ViewCompat.generateViewId());
        closeView.setImageResource(DrawableIds.CLOSE_ICON);

        int pad = (int) (padPixels / 2.0F);
        closeView.setPadding(pad, pad, pad, pad);

        // A borderless ripple behind the close icon.
        TypedValue rippleValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, rippleValue, true);
        closeView.setBackgroundResource(rippleValue.resourceId);
        closeView.setColorFilter(-3355444);
        // The click reads the field only when the click happens, so a listener set after
        // construction still takes effect.
        closeView.setOnClickListener(view -> onCloseClicked(titleBarView, view));

        RelativeLayout.LayoutParams closeViewParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );

        // The close view is added first, and its rules do not depend on the title.
        closeViewParams.addRule(21, -1);
        closeView.setLayoutParams(closeViewParams);
        this.addView(closeView);

        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );

        // The title is placed relative to closeView's id, which only works because the id is
        // already set.
        titleParams.addRule(16, closeView.getId());
        titleParams.addRule(15, -1);
        titleParams.addRule(20, -1);

        // link the title params to the text view
        titleView.setLayoutParams(titleParams);
        this.addView(titleView);
    }

    /**
     * The clicked view is ignored; only the owner's current listener matters.
     */
    private static final void onCloseClicked(TitleBarView this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Function0<Unit> listener = this$0.onCloseClickListener;
        if (listener != null) {
            listener.invoke();
        }
    }

    /**
     * Replaces any earlier listener and returns this, so calls can be chained after the
     * constructor; null is rejected.
     */
    public final TitleBarView setOnCloseClickListener(Function0<Unit> buttonCloseClickListener) {
        Intrinsics.checkNotNullParameter(buttonCloseClickListener, "buttonCloseClickListener");
        this.onCloseClickListener = buttonCloseClickListener;
        return this;
    }
}
