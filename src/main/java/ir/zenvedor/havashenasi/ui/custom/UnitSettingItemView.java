/*
 * A settings row with an icon, a title, a selection text, a header and a two-option unit toggle,
 * configured from XML attributes or from its setters. initView inflates the layout and sends the
 * styled attributes through the same public setters. Toggle changes go to a ToggleValueRelay,
 * which looks up this row's listener and reports the change with the row as source.
 * unitSettingMode decides whether the header or the toggle is shown.
 */
package ir.zenvedor.havashenasi.ui.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import app.core.AttrIds2;

import listener.ValueChangedListener;

import app.ui.binding.UnitToggleBinding;

public final class UnitSettingItemView extends FrameLayout {
	/**
	 * Created once, before initView, holding a back-reference to this row; the same instance is
	 * handed to the toggle every time a listener is set.
	 */
	private final ToggleValueRelay valueChangedRelay;
	private ValueChangedListener listener;
	private UnitToggleBinding binding;
	private int unitSettingMode;
	public UnitSettingItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.valueChangedRelay  = new ToggleValueRelay(this);
		this.initView(context, attrs);
	}

	// Gives the relay access to the listener set on this view.
	public static ValueChangedListener getListener(UnitSettingItemView view) {
		return view.listener;
	}

	private void initView(Context context, AttributeSet attrs) {
		// Inflated without a parent, so the root's XML layout params are ignored and addView gives
		// it FrameLayout's defaults.
		UnitToggleBinding b = UnitToggleBinding.inflate(LayoutInflater.from(context));
		this.binding = b;
		this.addView(b.getRoot());
		if (attrs != null) {
			@SuppressLint("Recycle")
			TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrIds2.UnitSettingItemView);
			// A missing icon yields -1, and only a positive id replaces the icon from the layout.
			@DrawableRes int iconRes = typedArray.getResourceId(AttrIds2.UnitSettingItemView_icon, -1);
			// A missing iconColor or titleColor yields -1, and that value is still applied below
			// without any check.
			@ColorInt int iconColor = typedArray.getColor(AttrIds2.UnitSettingItemView_iconColor, -1);
			@ColorInt int titleColor = typedArray.getColor(AttrIds2.UnitSettingItemView_titleColor, -1);
			// Absent text attributes become empty strings; an empty toggleSelectValue makes
			// UnitToggleView select its left text.
			String titleText = typedArray.hasValue(AttrIds2.UnitSettingItemView_title)? typedArray.getText(AttrIds2.UnitSettingItemView_title).toString() : "";
			String leftText = typedArray.hasValue(AttrIds2.UnitSettingItemView_toggleLeftText)? typedArray.getText(AttrIds2.UnitSettingItemView_toggleLeftText).toString() : "";
			String rightText = typedArray.hasValue(AttrIds2.UnitSettingItemView_toggleRightText)? typedArray.getText(AttrIds2.UnitSettingItemView_toggleRightText).toString() : "";
			String toggleSelectValue = typedArray.hasValue(AttrIds2.UnitSettingItemView_toggleSelectValue)? typedArray.getText(AttrIds2.UnitSettingItemView_toggleSelectValue).toString() : "";
			String selectionValue = typedArray.hasValue(AttrIds2.UnitSettingItemView_selectionValue)? typedArray.getText(AttrIds2.UnitSettingItemView_selectionValue).toString() : "";
			// The default 0 hides both the header and the toggle.
			this.unitSettingMode = typedArray.getInt(AttrIds2.UnitSettingItemView_unitSettingMode, 0);
			UnitToggleBinding _b = this.binding;
			if (iconRes > 0) _b.icon.setImageResource(iconRes);
			binding.icon.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
			// The title attribute goes into the valueText view, the same view setTitle writes to.
			binding.valueText.setText(titleText);
			binding.valueText.setTextColor(titleColor);
			this.setUnitSettingMode(unitSettingMode);
			// The texts must be set before the select value, because UnitToggleView.setSelectValue
			// compares against the stored left text. In the reverse order an empty value would
			// resolve to the old empty left text.
			this.setToggleTexts(leftText, rightText);
			this.setToggleSelectValue(toggleSelectValue);
			this.setSelectionValue(selectionValue);
			typedArray.recycle();
		}
	}
	public void setToggleTexts(String left, String right) {
		UnitToggleBinding _b = this.binding;
		_b.unitToggle.setTextLeft(left);
		_b.unitToggle.setTextRight(right);
	}
	public void setIcon(@DrawableRes int iconRes) {
		UnitToggleBinding _b = this.binding;
		_b.icon.setImageResource(iconRes);
	}
	public void setIconColor(@ColorInt int color) {
		UnitToggleBinding _b = this.binding;
		_b.icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
	}
	public void setSelectionValue(String value) {
		// The selection value is shown in the titleText view, not in valueText.
		binding.titleText.setText(value);
	}
	public void setTitle(@StringRes int resId) {
		String str = getContext().getString(resId);
		this.setTitle(str);
	}
	public void setTitle(String title) {
		UnitToggleBinding _b = this.binding;
		_b.valueText.setText(title);
	}
	public void setTitleColor(@ColorInt int color) {
		UnitToggleBinding _b = this.binding;
		_b.valueText.setTextColor(color);
	}
	/**
	 * Changes only the selection and its highlight; the listener is not notified.
	 */
	public void setToggleSelectBySide(boolean selectLeftSide) {
		UnitToggleBinding _b = this.binding;
		_b.unitToggle.setSelectBySide(selectLeftSide);
	}
	public void setToggleSelectValue(String value) {
		UnitToggleBinding _b = this.binding;
		_b.unitToggle.setSelectValue(value);
	}
	public void setToggleValueChangedListener(ValueChangedListener listener) {
		this.listener = listener;
		UnitToggleBinding _b = this.binding;
		// The toggle always gets the relay, which reads the current listener on each change.
		// Passing null here therefore silences changes without unregistering anything.
		_b.unitToggle.setToggleValueChangedListener(valueChangedRelay);
	}
	public void setUnitSettingMode(int unitSettingMode) {
		UnitToggleBinding _b = this.binding;
		// Both are hidden first, so switching modes never leaves the previously shown part
		// visible.
		_b.header.setVisibility(View.GONE);
		_b.unitToggle.setVisibility(View.GONE);
		// 1 shows the unit toggle, 2 shows the header, anything else hides both
		switch (unitSettingMode) {
			case 2:
				_b.header.setVisibility(View.VISIBLE);
				break;
			case 1:
				_b.unitToggle.setVisibility(View.VISIBLE);
				break;
		}
	}
}
