/*
 * A two-choice toggle that shows a left and a right text and tracks the selection by its text
 * value, highlighting the chosen side with a side-specific background. The text setters keep the
 * displayed texts and textPair in step. textPair is rebuilt with the left text first and the right
 * text second, and getFirst() is read for the left side, getSecond() for the right. A tap selects
 * that side's text and notifies the listener only when the selection actually changes; the
 * programmatic setters never notify.
 */
package ir.zenvedor.havashenasi.ui.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.StringRes;

import app.core.DrawableIds;
import app.core.AttrIds2;

import java.util.Objects;

import kotlin.Pair;

import listener.ValueChangedListener;

import app.ui.binding.TwoTextBinding;

public final class UnitToggleView extends FrameLayout {
	private TwoTextBinding binding;
	private Pair<String, String> textPair;
	private String selectValue;
	private ValueChangedListener listener;
	public UnitToggleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.textPair = new Pair<>("", "");
		this.selectValue = "";
		this.initView(context, attrs);
	}

	private void onLeftClicked(View ignored) {
		// Tapping the side that is already selected does nothing, so the listener never sees
		// repeated values.
		if (Objects.equals(this.textPair.getFirst(), this.selectValue)) return;
		this.setSelectValue(this.textPair.getFirst());
		if (this.listener != null) {
			listener.onValueChanged(this, this.textPair.getFirst());
		}
	}
	private void onRightClicked(View ignored) {
		if (Objects.equals(this.textPair.getSecond(), this.selectValue)) return;
		this.setSelectValue(this.textPair.getSecond());
		if (this.listener != null) {
			this.listener.onValueChanged(this, this.textPair.getSecond());
		}
	}
	private void initView(Context context, AttributeSet attrs) {
		TwoTextBinding b = TwoTextBinding.inflate(LayoutInflater.from(context));
		binding = b;
		this.addView(b.getRoot());
		if (attrs != null) {
			@SuppressLint("Recycle")
			TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrIds2.UnitToggleView);
			CharSequence left  = typedArray.getText(AttrIds2.UnitToggleView_textLeft);
			CharSequence right  = typedArray.getText(AttrIds2.UnitToggleView_textRight);
			// Without a selectValue attribute, the left text is selected.
			CharSequence leftTemp = typedArray.hasValue(AttrIds2.UnitToggleView_selectValue) ? typedArray.getText(AttrIds2.UnitToggleView_selectValue) : left;
			// The texts are stored before setSelectValue runs, since it compares the value against
			// the left text.
			this.setTextLeft(left.toString());
			this.setTextRight(right.toString());
			this.setSelectValue(leftTemp.toString());
			typedArray.recycle();
		}
		b = this.binding;
		// The click handlers are attached whether or not attributes were given.
		b.titleText.setOnClickListener(view -> this.onLeftClicked(view));
		b.subtitleText.setOnClickListener(view -> this.onRightClicked(view));
	}
	public void setSelectBySide(boolean isLeft) {
		// Stores that side's current text. If the texts change later, selectValue keeps the old
		// text.
		this.selectValue = (isLeft ? this.textPair.getFirst() : this.textPair.getSecond());
		if (isLeft) {
			binding.titleText.setBackgroundResource(DrawableIds.toggleLeftSelected);
			binding.subtitleText.setBackground(null);
		} else {
			binding.subtitleText.setBackgroundResource(DrawableIds.toggleRightSelected);
			binding.titleText.setBackground(null);
		}
	}
	public void setSelectValue(String value) {
		this.selectValue = value;
		// An empty value falls back to the left text. Any value other than the left text
		// highlights the right side, even one that matches neither text. Example: with left "km"
		// and right "mi", the value "m" highlights the right side; a later tap on the right then
		// sees "mi" != "m", selects "mi" and notifies.
		if (value.length() == 0) this.selectValue = this.textPair.getFirst();
		if (Objects.equals(this.textPair.getFirst() , this.selectValue)) {
			binding.titleText.setBackgroundResource(DrawableIds.toggleLeftSelected);
			binding.subtitleText.setBackground(null);
		} else {
			binding.subtitleText.setBackgroundResource(DrawableIds.toggleRightSelected);
			binding.titleText.setBackground(null);
		}
	}
	public void setTextLeft(@StringRes int resId) {
		String str  = getContext().getString(resId);
		this.setTextLeft(str);
	}
	public void setTextLeft(String text) {
		binding.titleText.setText(text);
		// Replaces textPair but leaves the selection and highlight as they are; call
		// setSelectValue afterwards to re-evaluate them.
		this.textPair = new Pair<>(text, this.textPair.getSecond());
	}
	public void setTextRight(@StringRes int resId) {
		String str = getContext().getString(resId);
		this.setTextRight(str);
	}
	public void setTextRight(String text) {
		binding.subtitleText.setText(text);
		this.textPair = new Pair<>(this.textPair.getFirst(), text);
	}
	public void setToggleValueChangedListener(ValueChangedListener listener) {
		this.listener = listener;
	}
}
