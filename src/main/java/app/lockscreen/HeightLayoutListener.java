/*
 * One-shot layout listener for the lock screen. After layout, it measures what share of the
 * background's height the content takes; above 80% it shrinks the content by the hourly list's
 * height and saves that height, which LockScreenView reuses on later binds.
 */
package app.lockscreen;

import android.view.ViewTreeObserver;

import app.ui.binding.LockScreenBinding;

import utils.PreferenceUtils;

public final class HeightLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final LockScreenBinding binding;
	final LockScreenView lockScreenView;

	HeightLayoutListener(LockScreenBinding binding, LockScreenView lockScreenView) {
		this.binding = binding;
		this.lockScreenView = lockScreenView;
	}

	// Shrinks the content area when it fills more than 80% of the background and stores the new height.
	@Override
	public void onGlobalLayout() {
		// Example: content 1700 px over background 2000 px gives 85, which exceeds 80 and triggers
		// the shrink.
		float heightRatio = (float) binding.layoutContent.getMeasuredHeight() / LockScreenView.getBinding(lockScreenView).layoutBackground.ivBackground.getMeasuredHeight() * 100;
		if (heightRatio > 80.0F) {
			int newHeight = binding.layoutContent.getMeasuredHeight() - binding.rvHourly.getMeasuredHeight();
			binding.layoutContent.getLayoutParams().height = newHeight;
			binding.layoutContent.requestLayout();
			PreferenceUtils.putInt(binding.rvHourly.getContext(), "pref_lock_screen_content_height", newHeight);
		}
		// Removed after the first callback, so each registration measures once.
		binding.rvHourly.getViewTreeObserver().removeOnGlobalLayoutListener(this);
	}
}
