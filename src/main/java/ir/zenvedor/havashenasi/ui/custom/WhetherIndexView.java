/*
 * A label tile with an icon, a title and a value, filled from XML attributes; setDataIndex later
 * replaces only the title text. Both texts are marked selected at inflation, which lets TextViews
 * set up for marquee scroll long text.
 */
package ir.zenvedor.havashenasi.ui.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;

import app.core.AttrIds2;

import app.ui.binding.WhetherIndexBinding;

public final class WhetherIndexView extends FrameLayout {
    private WhetherIndexBinding binding;
    public WhetherIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        binding = WhetherIndexBinding.inflate(LayoutInflater.from(context), this, true);

        if (attrs != null) {
            @SuppressLint("Recycle")
            TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrIds2.WhetherIndexView);

            // A missing icon yields -1, and only a positive id replaces the icon from the layout.
            @DrawableRes int iconRes = typedArray.getResourceId(AttrIds2.icon, -1);
            // A missing title or value is null, and TextView shows null as empty text.
            CharSequence titleText = typedArray.getText(AttrIds2.title);
            CharSequence valueText = typedArray.getText(AttrIds2.value);

            WhetherIndexBinding b = this.binding;
            if (iconRes > 0) b.icon.setImageResource(iconRes);
            b.titleText.setText(titleText);
            b.valueText.setText(valueText);
            b.titleText.setSelected(true);
            b.valueText.setSelected(true);
            typedArray.recycle();
        }
    }

    public void setDataIndex(String data) {
        WhetherIndexBinding b = this.binding;
        // Only the title view changes; the value text set from attributes stays.
        b.titleText.setText(data);
    }
}
