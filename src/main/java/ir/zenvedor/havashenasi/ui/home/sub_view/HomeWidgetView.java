/*
 * Builds a home-screen panel that pages through widget previews and lets the user add the one on
 * screen. The constructor reads the remote home-widget config and fills two parallel lists,
 * provider classes and titles, in the same order. setup must then be called to wire the ViewPager,
 * its adapter, the page listener and the buttons to those lists. pageIndex is kept current by the
 * page listener and is shared by the touch handler, the title text and the add button. An optional
 * HomeWidgetListener hears page changes and clicks.
 */
package ir.zenvedor.havashenasi.ui.home.sub_view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.home.WidgetPagerAdapter;
import app.analytics.FirebaseEvents;
import app.analytics.HomeScreenEvent;
import app.core.StringRes;
import app.notifications.WeatherUtils;
import app.settings.WeatherWidgetsFragment;
import app.settings3.RemoteConfigManager;
import app.ui.binding.HomeWidgetViewBinding;
import app.widget.WidgetUtils;
import kotlin.text.StringsKt;
import features.FeatureToggle;
import app.legacywidgets.LegacyWidgetProvider4x1;
import app.legacywidgets.LegacyWidgetProvider4x2;
import app.legacytransparent.LegacyTransparentProvider4x1;
import app.legacytransparent.LegacyTransparentProvider4x2;
import ui.widgets.WidgetGuideFragment;

import com.toh.weatherforecast3.ui.widgets.WidgetProvider_4x1;
import com.toh.weatherforecast3.ui.widgets.WidgetProvider_4x2;
import com.toh.weatherforecast3.ui.widgets.transparent.WidgetTransparentProvider_4x1;
import com.toh.weatherforecast3.ui.widgets.transparent.WidgetTransparentProvider_4x2;

import ir.zenvedor.havashenasi.ui.main.MainActivity;
import ir.zenvedor.havashenasisdk.models.Address;
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity;

import java.util.ArrayList;
import java.util.List;

public final class HomeWidgetView extends LinearLayout {
	// Widget Views
	private final HomeWidgetViewBinding binding;
	
	// Others Variables
	private final Context context;
	/**
	 * Index of the page currently shown. It is reset to 0 in setup and updated in onPageSelected,
	 * and it picks both the title and the provider class that the add button pins.
	 */
	private int pageIndex;
	/**
	 * X position of the last ACTION_DOWN; each move measures dx from here.
	 */
	private float touchStartX;
	/**
	 * True from ACTION_DOWN until a move exceeds touchSlop away from an edge case. Once false it
	 * stays false for the rest of that gesture, so later small moves no longer hand the gesture
	 * back to the parent.
	 */
	private boolean dragging;
	private MotionEvent downEvent;
	/**
	 * Half the system slop, so a horizontal drag claims the gesture sooner. For example, a scaled
	 * slop of 16 px gives 8, and a move of 9 px already counts as a drag.
	 */
	private final int touchSlop;
	
	/**
	 * Parallel to titles: both are appended in the same switch cases, so index i in one matches
	 * index i in the other. Config entries that match no case add to neither list.
	 */
	private List<Class<?>> providerClasses = new ArrayList<>();
	private List<String> titles = new ArrayList<>();
	
	private HomeWidgetListener listener;
	
	public HomeWidgetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		binding = HomeWidgetViewBinding.inflate(LayoutInflater.from(context), this, true);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() / 2;
		
		List<String> homeWidgetsConfig = StringsKt.split(RemoteConfigManager.factory.getOrCreate().getHomeWidgetsConfig(), new String[]{";"}, false, 0);
		
		// Falls back to the default widget order when the config gives nothing
		final List<String> configStringList = String.join("", homeWidgetsConfig).isEmpty() ? StringsKt.split("4x2;4x1", new String[]{";"}, false, 0) : homeWidgetsConfig;
		
		// Each recognised entry adds one page, and the order of entries sets the page order. When
		// FeatureToggle is enabled, the legacy provider class is picked for each size.
		for (String config : configStringList) {
			switch (config) {
				case "4x1_tran":
					providerClasses.add(FeatureToggle.INSTANCE.isEnabled() ? LegacyTransparentProvider4x1.class : WidgetTransparentProvider_4x1.class);
					titles.add(this.context.getString(StringRes.WIDGET_4X1_TRANSPARENT));
					break;
				case "4x2_tran":
					providerClasses.add(FeatureToggle.INSTANCE.isEnabled() ? LegacyTransparentProvider4x2.class : WidgetTransparentProvider_4x2.class);
					titles.add(this.context.getString(StringRes.WIDGET_4X2_TRANSPARENT));
					break;
				case "4x1":
					providerClasses.add(FeatureToggle.INSTANCE.isEnabled() ? LegacyWidgetProvider4x1.class : WidgetProvider_4x1.class);
					titles.add(this.context.getString(StringRes.WIDGET_4X1));
					break;
				case "4x2":
					providerClasses.add(FeatureToggle.INSTANCE.isEnabled() ? LegacyWidgetProvider4x2.class : WidgetProvider_4x2.class);
					titles.add(this.context.getString(StringRes.WIDGET_4X2));
					break;
			}
		}
	}
	
	public void clearBackground() {
		binding.background.setBackground(null);
	}
	
	public HomeWidgetViewBinding getBinding() {
		return binding;
	}
	
	@SuppressLint("ClickableViewAccessibility")
	public void setup(FragmentActivity activity, int id, long sessionID, Address address, WeatherEntity entity, String screenAddWidget) {
		// Starts on the first page. An empty config list leaves the title blank rather than
		// indexing into titles.
		pageIndex = 0;
		binding.titleText.setText(titles.size() > 0 ? titles.get(pageIndex) : "");
		
		// Decides on each move whether the ViewPager or its parent owns a horizontal gesture. It
		// always returns false, so the ViewPager still receives every event.
		binding.viewPager.setOnTouchListener((v, event) -> {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (downEvent != null) downEvent.recycle();
					downEvent = MotionEvent.obtain(event);
					touchStartX = downEvent.getX();
					dragging = true;
					break;
				
				case MotionEvent.ACTION_MOVE:
					if (FeatureToggle.INSTANCE.isEnabled()) {
						float dx = event.getX() - touchStartX;
						// On the first page a rightward drag (dx > 0), or on the last page a
						// leftward drag, has no page to go to, so it is handed to the parent.
						boolean needInterceptToParent = (pageIndex == 0 && dx > 0) || (pageIndex == (providerClasses.size() - 1) && dx < 0);
						// The parent may intercept while the drag is still within touchSlop or
						// sits at an edge. Otherwise both the view and its parent are told not to
						// intercept, so the pager keeps the swipe.
						if ((dragging && !(Math.abs(dx) > touchSlop) || needInterceptToParent)) {
							if (v instanceof ViewGroup) {
								((ViewGroup) v).requestDisallowInterceptTouchEvent(false);
								v.getParent().requestDisallowInterceptTouchEvent(false);
							}
						} else {
							dragging = false;
							if (v instanceof ViewGroup) {
								((ViewGroup) v).requestDisallowInterceptTouchEvent(true);
								v.getParent().requestDisallowInterceptTouchEvent(true);
							}
						}
						
					} else {
						float dx = event.getX() - touchStartX;
						boolean isPersianLayout = v.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
						
						// This branch reads the layout direction: the first-page case applies only
						// in a right-to-left layout and the last-page case only in a left-to-right
						// one. Only the touched view itself is told whether to allow interception.
						boolean needInterceptToParent = (pageIndex == 0 && isPersianLayout && dx > 0) || (pageIndex == (providerClasses.size() - 1) && !isPersianLayout && dx < 0);
						if (dragging && !(Math.abs(dx) > touchSlop) || needInterceptToParent) {
							if (v instanceof ViewGroup) {
								((ViewGroup) v).requestDisallowInterceptTouchEvent(false);
							}
						} else {
							dragging = false;
							if (v instanceof ViewGroup) {
								((ViewGroup) v).requestDisallowInterceptTouchEvent(true);
							}
						}
					}
					
					break;
			}
			
			return false;
		});
		
		// The adapter gets the same providerClasses list, so its pages line up with titles. Its
		// last argument is true only when screenAddWidget is exactly "DIALOG_SUGGEST_ADD_WIDGET".
		binding.viewPager.setAdapter(
				new WidgetPagerAdapter(
						context,
						address,
						entity,
						providerClasses,
						"DIALOG_SUGGEST_ADD_WIDGET".equals(screenAddWidget)
				)
		);
		
		binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageSelected(int position) {
				pageIndex = position;
				
				binding.statusDots.setStatusDots(position);
				// Falls back to an empty title when position is past the end of titles.
				binding.titleText.setText(titles.size() >= (position + 1) ? titles.get(position) : "");
				
				if (listener != null) {
					listener.onPageChanged();
				}
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		binding.statusDots.setDotCount(context, providerClasses.size());
		
		
		binding.moreButton.setOnClickListener(view -> {
			// Clicks refused by isClickAllowed are dropped before any logging, navigation or
			// listener call.
			if (!WeatherUtils.INSTANCE.isClickAllowed()) return;
			
			FirebaseEvents.logClick(HomeScreenEvent.HOME_WIDGETS_VIEW_MORE_WIDGETS);
			
			if (activity instanceof MainActivity) {
				((MainActivity) activity).addFragment(WeatherWidgetsFragment.Companion.newInstance(), null);
			}
			
			
			if (listener != null) {
				listener.onMoreClick();
			}
		});
		
		binding.addWidgetButton.setOnClickListener(view -> {
			if (!WeatherUtils.INSTANCE.isClickAllowed()) return;
			
			if (providerClasses.isEmpty()) return;
			
			// Uses the provider class of the page last reported by onPageSelected.
			Class<?> startRequestWidgetClass = providerClasses.get(pageIndex);
			
			// The widget is pinned for the shown address (the position is id); with none, without one.
			boolean requestPinWidget = WidgetUtils.INSTANCE.requestPinWidget(context, startRequestWidgetClass, id, address != null ? address.getId() : null, screenAddWidget);
			// When the pin request returns false, a guide screen is shown instead, but only if the
			// host is a MainActivity. The listener is notified either way.
			if (!requestPinWidget) {
				if (activity instanceof MainActivity)
					((MainActivity) activity).addFragment(WidgetGuideFragment.Companion.getFactory().create(), null);
			}
			
			if (listener != null) {
				listener.onAddWidget(startRequestWidgetClass);
			}
		});
	}
	
	public void setOnListener(HomeWidgetListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Callbacks fired after the view's own handling: page changes come from onPageSelected, and
	 * the more and add callbacks fire only when isClickAllowed passed.
	 */
	public interface HomeWidgetListener {
		void onPageChanged();
		
		void onAddWidget(Class<?> startRequestWidgetClass);
		
		void onMoreClick();
	}
}
