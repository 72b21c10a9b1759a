/*
 * The listener is read from the item view each time a change arrives, so a listener replaced after
 * registration is picked up without registering the relay again.
 */
package ir.zenvedor.havashenasi.ui.custom;

import android.view.View;

import listener.ValueChangedListener;

// Forwards toggle changes to the item view's listener, with the item view as source.
public final class ToggleValueRelay implements ValueChangedListener {
	final UnitSettingItemView itemView;

	ToggleValueRelay(UnitSettingItemView itemView) {
		this.itemView = itemView;
	}

	@Override
	public void onValueChanged(View view, String newValue) {
		// Null until setToggleValueChangedListener has run, in which case the change is dropped.
		// The toggle's own view argument is never passed on.
		ValueChangedListener listener = UnitSettingItemView.getListener(this.itemView);
		if (listener != null) {
			listener.onValueChanged(this.itemView, newValue);
		}
	}
}
