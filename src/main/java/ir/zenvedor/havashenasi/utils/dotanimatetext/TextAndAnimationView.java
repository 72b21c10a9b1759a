/*
 * Combines a text label and a DotAnimatedTextView inflated from one layout, set up from XML
 * attributes and driven by start, stop and reset calls. The constructor inflates the layout into
 * this view before looking up both children, so the setters below can reach them. Size and colour
 * go to both children so the label and its dots match, while text and hint go only to the label.
 * The animating flag records only the last start or stop call made here.
 */
package ir.zenvedor.havashenasi.utils.dotanimatetext;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.AttrIds2;
import app.core.LayoutIds;
import app.core.ResourceIds;

import kotlin.jvm.internal.Intrinsics;

public final class TextAndAnimationView extends LinearLayout {
    private TextView textView;
    private DotAnimatedTextView animatedTextView;
    private boolean animating;

    public TextAndAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        // attrs must not be null, so this view can only be built from XML or with an explicit
        // attribute set.
        Intrinsics.checkNotNullParameter(attrs, "attrs");
        this.initAttributes(context, attrs);
    }

    /**
     * The speed is passed unchanged to DotAnimatedTextView. From the attributes, only non-zero
     * values get here.
     */
    private final void setAnimationSpeed(int speed) {
        DotAnimatedTextView av = this.animatedTextView;
        if(av != null)
            av.setSpeed(speed);
    }

    private final void initAttributes(Context context, AttributeSet attrs) {
        // Inflates into this LinearLayout, so both children can only be looked up after this call.
        inflate(context, LayoutIds.textAndAnimationLayout, this);
        View view = this.findViewById(ResourceIds.textLabel);

        this.textView = (TextView)view;
        view = this.findViewById(ResourceIds.dotAnimatedText);

        this.animatedTextView = (DotAnimatedTextView)view;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrIds2.textAndAnimationStyleable, 0, 0);
        Intrinsics.checkNotNullExpressionValue(typedArray, "obtainStyledAttributes(...)");

        try {
            CharSequence text = typedArray.getText(AttrIds2.textAndAnimationText);
            CharSequence hint = typedArray.getText(AttrIds2.textAndAnimationHint);
            // Zero means unset for colour, size and speed, so a transparent colour or a size of 0
            // from XML is ignored. The colour is read as a plain int, for example 0xFF000000 for
            // opaque black.
            int textColor = typedArray.getInt(AttrIds2.textAndAnimationColor, 0);
            // The size is a plain float that later goes to setTextSize(float), which treats it as
            // sp. A value of 14 gives 14 sp on both children.
            float textSize = typedArray.getFloat(AttrIds2.textAndAnimationSize, 0.0F);
            int speed = typedArray.getInt(AttrIds2.textAndAnimationSpeed, 0);

            if(text != null)
                this.setText(text);

            if(hint != null)
                this.setTextHint(hint);

            if(textColor != 0)
                this.setTextColor(textColor);

            if(textSize != 0.0F)
                this.setTextSize(textSize);

            if(speed != 0)
                this.setAnimationSpeed(speed);
        } finally {
            // Recycled in finally, so the array is released even if one of the setters throws.
            typedArray.recycle();
        }
    }

    private final void setTextHint(CharSequence hint) {
        TextView tv = this.textView;

        if(tv != null)
            tv.setHint(hint);
    }

    private final void setTextSize(float size) {
        TextView tv = this.textView;
        if(tv != null)
            tv.setTextSize(size);

        DotAnimatedTextView av = this.animatedTextView;

        if(av != null)
            av.setTextSize(size);
    }

    /**
     * Resets the dots without touching animating, so isAnimating keeps the value from the last
     * start or stop.
     */
    public final void resetAnimation() {
        DotAnimatedTextView av = this.animatedTextView;
        if(av != null) {
            av.reset();
        }
    }

    public final boolean isAnimating() {
        return this.animating;
    }

    /**
     * The flag is set before the null check, so it reads true even when the animated child was not
     * found.
     */
    public final void startAnimation() {
        animating = true;
        DotAnimatedTextView av = this.animatedTextView;

        if(av != null)
            av.start();
    }

    public final void stopAnimation() {
        animating = false;
        DotAnimatedTextView av = this.animatedTextView;

        if(av != null) {
            av.stop();
        }
    }

    /**
     * Only the label takes the text, and a null text throws before anything changes.
     */
    public final void setText(CharSequence text) {
        Intrinsics.checkNotNullParameter(text, "text");
        TextView tv = this.textView;
        if(tv != null)
            tv.setText(text);
    }

    public final void setTextColor(int color) {
        TextView tv = this.textView;
        if(tv != null)
            tv.setTextColor(color);

        DotAnimatedTextView av = this.animatedTextView;
        if(av != null)av.setTextColor(color);
    }
}
