/*
 * Builds a clickable "more" button: a RelativeLayout that holds one centred AppCompatTextView. Its
 * text, background, padding, arrow icon and text size come from XML attributes. The constructor
 * calls initView, which creates the text view before anything else; showArrow and setCustomText
 * read that field and would throw before it is set. A 12 dp padding from WeatherUtils.dpToPx and
 * DrawableIds.defaultBackground apply when no attribute overrides them. The arrow and the
 * selectable foreground are applied only when the view is built with an attribute set.
 */
package ir.zenvedor.havashenasi.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import app.core.AttrIds2;
import app.core.ColorIds;
import app.core.DrawableIds;

import app.notifications.WeatherUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CommonMoreButtonView extends RelativeLayout {
    public static final Companion companion = new Companion(null);
    private AppCompatTextView textView;

    public CommonMoreButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        this.initView(context, attrs);
    }

    private final void initView(Context context, AttributeSet attrs) {
        AppCompatTextView it = new AppCompatTextView(context);
        // Base size of 15 sp. When the text size attribute is given, it is replaced below by a
        // pixel size.
        it.setTextSize(15.0F);
        it.setIncludeFontPadding(false);
        it.setTextColor(ContextCompat.getColor(context, ColorIds.moreButtonTextColor));
        it.setCompoundDrawablePadding((int)WeatherUtils.INSTANCE.dpToPx(context, 4));
        this.textView = it;
        // -2 is WRAP_CONTENT on both sides, and rule 13 with -1 is CENTER_IN_PARENT set to true.
        // The label therefore stays in the middle whatever padding is applied.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(13, -1);
        this.addView(it, params);
        int defaultPadding = (int)WeatherUtils.INSTANCE.dpToPx(context, 12);
        int background = DrawableIds.defaultBackground;
        int verticalPadding = defaultPadding;
        int horizontalPadding = defaultPadding;

        if(attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrIds2.moreButtonStyleable);
            Intrinsics.checkNotNullExpressionValue(typedArray, "obtainStyledAttributes(...)");
            AppCompatTextView current = this.textView;

            if(current == null) {
                Intrinsics.throwUninitializedPropertyAccessException("appCompatTextView");
                current = null;
            }

            // getText returns null when the text attribute is missing, which leaves the label
            // empty.
            current.setText(typedArray.getText(AttrIds2.moreButtonText));
            if(typedArray.hasValue(AttrIds2.moreButtonBackground))
                background = typedArray.getResourceId(AttrIds2.moreButtonBackground, -1);

            if(typedArray.hasValue(AttrIds2.moreButtonHorizontalPadding))
                horizontalPadding = typedArray.getDimensionPixelOffset(AttrIds2.moreButtonHorizontalPadding, 12);

            if(typedArray.hasValue(AttrIds2.moreButtonVerticalPadding))
                verticalPadding = typedArray.getDimensionPixelOffset(AttrIds2.moreButtonVerticalPadding, 12);

            // The arrow is shown when the attribute is absent or true, so only an explicit false
            // hides it. When attrs is null it is never shown.
            if(!typedArray.hasValue(AttrIds2.moreButtonShowArrow) || typedArray.getBoolean(AttrIds2.moreButtonShowArrow, true))
                this.showArrow();

            // The dimension is resolved to whole pixels and applied with unit 0, which is pixels.
            // An attribute of 14sp is therefore not scaled a second time.
            if(typedArray.hasValue(AttrIds2.moreButtonTextSize)) {
                float textSize = (float)typedArray.getDimensionPixelSize(AttrIds2.moreButtonTextSize, 0);

                AppCompatTextView tv = this.textView;

                if(tv == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("appCompatTextView");
                    tv = null;
                }

                tv.setTextSize(0, textSize);
            }

            // This does not use the typed array, but it is still reached only when attrs is
            // non-null.
            this.setSelectableForeground(context);
            typedArray.recycle();
        }

        // Padding is set after the background, so the attribute values or the 12 dp default
        // override any padding the background drawable brings.
        this.setBackgroundResource(background);
        this.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    }

    public final void showArrow() {
        AppCompatTextView tv = this.textView;

        if(tv == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appCompatTextView");
            tv = null;
        }

        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.arrowIcon, 0);
    }

    public final void setSelectableForeground(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // A foreground on a plain View needs API 23, so older devices get none. Any failure while
        // resolving the attribute or loading its drawable is swallowed and leaves the foreground
        // unchanged.
        if(Build.VERSION.SDK_INT >= 23) {
            try {
                TypedValue value = new TypedValue();

                context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true);
                this.setForeground(ContextCompat.getDrawable(context, value.resourceId));
            } catch (Exception e) {}
        }
    }

    /**
     * text is a string resource id, not literal text.
     */
    public final void setCustomText(int text) {
        TextView tv = this.textView;

        if(tv == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appCompatTextView");
            tv = null;
        }

        tv.setText(text);
    }

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
