/*
 * Draws one home detail row from XML attributes (icon, title, summary) and forwards taps on the
 * row and on its left icon to two separately set callbacks. startBlink flashes the row's container
 * between gray and accent backgrounds for two seconds. It does this with a self-reposting runnable
 * on this view's message queue, plus a delayed reset that removes the runnable and leaves the
 * background gray.
 */
package ir.zenvedor.havashenasi.ui.home.sub_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import app.core.AttrIds2;
import app.core.DrawableIds;
import app.notifications.WeatherUtils;
import app.ui.binding.RelativeImageTextBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.Objects;

public final class ItemHomeDetailView extends FrameLayout {
	
	private final RelativeImageTextBinding binding;
	
	private Function1<? super ItemHomeDetailView, Unit> itemClickListener, detailClickListener;
	
	private int icon = -1;
	private String summary;
	
	private final Drawable bgGray;
	private final Drawable bgAccent;
	
	// Toggles the background every 200 ms until it is reset
	private final Runnable blinkRunnable = new Runnable() {
		@Override
		public void run() {
			// Drawable does not override equals, so this checks for the same gray instance. Any
			// background other than the loaded gray one, including the accent, is switched to gray
			// on this tick.
			if (Objects.equals(binding.container.getBackground(), bgGray)) {
				binding.container.setBackground(bgAccent);
			} else {
				binding.container.setBackground(bgGray);
			}
			
			postDelayed(this, 200);
		}
	};
	
	public ItemHomeDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		binding = RelativeImageTextBinding.inflate(LayoutInflater.from(context), this, true);
		
		this.bgGray = ContextCompat.getDrawable(context, DrawableIds.BG_GRAY);
		this.bgAccent = ContextCompat.getDrawable(context, DrawableIds.BG_ACCENT);
		
		// Attributes, the icon and both click listeners are set only when the view is inflated
		// with attrs. Otherwise icon stays -1 and getSummary returns an empty string.
		if (attrs != null) {
			final TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrIds2.STYLEABLE);
			
			this.icon = typedArray.getResourceId(AttrIds2.ICON, -1);
			final CharSequence title = typedArray.getText(AttrIds2.TITLE);
			this.summary = typedArray.getText(AttrIds2.SUMMARY).toString();
			
			typedArray.recycle();
			
			binding.subtitleText.setSelected(true);
			binding.titleText.setSelected(true);
			
			// getResourceId returns -1 when the icon attribute is absent, so in that case the
			// right icon keeps its layout image.
			if (icon > 0) {
				binding.iconRight.setImageResource(icon);
			}
			
			binding.titleText.setText(title);
			
			binding.iconLeft.setOnClickListener(v -> {
				if (!WeatherUtils.INSTANCE.isClickAllowed()) return;
				
				if (detailClickListener != null) detailClickListener.invoke(this);
			});
			
			setOnClickListener(v -> {
				if (!WeatherUtils.INSTANCE.isClickAllowed()) return;
				
				if (itemClickListener != null) itemClickListener.invoke(this);
			});
		}
	}
	
	public void startBlink() {
		// Removing first keeps repeated calls from running two toggle chains at once. The first
		// toggle runs immediately and then every 200 ms, so about ten toggles happen before the
		// reset posted 2000 ms later removes the runnable and sets gray.
		removeCallbacks(blinkRunnable);
		post(blinkRunnable);
		
		postDelayed(() -> resetBackground(ItemHomeDetailView.this), 1000 * 2);
	}
	
	private void resetBackground(ItemHomeDetailView view) {
		view.removeCallbacks(view.getRunnable());
		binding.container.setBackground(bgGray);
	}
	
	public final void setOnItemClick(Function1<? super ItemHomeDetailView, Unit> itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
	
	public final void setOnDetailClick(Function1<? super ItemHomeDetailView, Unit> detailClickListener) {
		this.detailClickListener = detailClickListener;
	}
	
	/**
	 * Writes the subtitle text view, while the XML title attribute and getSubTitle use titleText.
	 */
	public final void setTitle(String title) {
		binding.subtitleText.setText(title);
	}
	
	public final Drawable getBgAccent() {
		return this.bgAccent;
	}
	
	public final Drawable getBgGray() {
		return this.bgGray;
	}
	
	public final int getIcon() {
		return this.icon;
	}
	
	public final Runnable getRunnable() {
		return this.blinkRunnable;
	}
	
	public final String getSummary() {
		return this.summary == null ? "" : this.summary;
	}
	
	public final String getSubTitle() {
		return binding.titleText.getText().toString();
	}
}
