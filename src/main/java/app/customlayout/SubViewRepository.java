/*
 * Keeps the home screen's section list, stored as a JSON array of SubViewHome, in the preference
 * for the home list view. Companion.initDefaultLayout writes the default order once while nothing
 * is stored. loadSubViews parses the stored list and drops RADAR when FeatureToggle hides radar.
 * hideSubView, isAirQualityVisible and getVisibleViews all read through loadSubViews, so they see
 * the filtered list and treat unreadable data as no layout.
 */
package app.customlayout;

import android.content.Context;
import android.view.View;

import features.FeatureToggle;
import app.prefs.AppContainer;
import logging.AppLogger;
import extensions.ViewExtensions;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;

import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper;
import ir.zenvedor.havashenasi.ui.custom_layout_home.SubViewHome;
import ir.zenvedor.havashenasi.ui.custom_layout_home.subview.SubViewRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Repository for SubView data operations
 * Handles loading, saving, and managing subview data
 */
public final class SubViewRepository {
    public static final Companion Companion = new Companion();
    private final PreferencesHelper preferences;
    private final Context context;

    public SubViewRepository(Context context) {
        this.context = context;
        AppContainer inst = AppContainer.Companion.getInstance();
        this.preferences = inst.getOrCreatePreferencesHelper(context);
    }

    public final Context getContext() {
        return this.context;
    }

    /**
     * Load subviews data from preferences
     */
    @org.jetbrains.annotations.Nullable
    public final SubViewHome[] loadSubViews() {
        SubViewHome[] homeArray = null;

        try {
            String json = preferences.getHomeListView();
            // Any exception while reading, parsing or filtering is logged and becomes a null
            // result, so corrupt JSON behaves like a missing layout.
            homeArray = (new Gson()).fromJson(json, SubViewHome[].class);
            if (FeatureToggle.INSTANCE.isRadarHidden()) {
                Collection<SubViewHome> tempList = new ArrayList<SubViewHome>();

                for (int i = 0, length = homeArray.length; i < length; ++i) {
                    SubViewHome home = homeArray[i];
                    if (!Objects.equals(home.getName(), "RADAR")) {
                        tempList.add(home);
                    }
                }

                // The filtered array keeps the stored order minus every RADAR entry.
                homeArray = tempList.toArray(new SubViewHome[0]);
            }
        } catch (Exception e) {
            AppLogger.logError((Throwable) e);
            homeArray = null;
        }

        return homeArray;
    }

    /**
     * Hide a specific subview
     */
    public final void hideSubView(String key) {
        // Matches every entry with the key. An unknown key still rewrites the list unchanged.
        SubViewHome[] homeArray = loadSubViews();

        if (homeArray != null) {
            for (SubViewHome home : homeArray) {
                if (Objects.equals(key, home.getName())) {
                    home.setVisible(false);
                }
            }

            // Writes back the filtered list, so while radar is hidden the saved JSON loses its
            // RADAR entry.
            preferences.setHomeListView((new Gson()).toJson(homeArray));
        }
    }

    /**
     * Check if air quality view is visible
     */
    public final boolean isAirQualityVisible() {
        SubViewHome[] homeArray = loadSubViews();
        boolean isVisible = false;

        if (homeArray != null) {
            SubViewHome home = null;
            for (SubViewHome element : homeArray) {
                if (Objects.equals(element.getName(), "AIR_QUALITY")) {
                    home = element;
                    break;
                }
            }
            // Uses the first AIR_QUALITY entry only, and reports false when there is none or the
            // layout cannot be loaded.
            isVisible = home != null ? home.isVisible() : false;
        }

        return isVisible;
    }

    /**
     * Check if layout is empty
     */
    public final boolean isLayoutEmpty() {
        CharSequence s = preferences.getHomeListView();
        // True only for a stored empty string; a null value returns false.
        return s != null && s.length() == 0;
    }

    /**
     * Applies the stored visibility to the given views and returns them in the stored order
     */
    public final ArrayList<View> getVisibleViews(List<? extends View> viewChild) {
        // Views are keyed by runtime class, so if two views share a class the later one wins.
        SubViewHome[] subViews = loadSubViews();
        HashMap<Class<?>, View> viewMap = new HashMap<>();

        for (View view : viewChild) {
            viewMap.put(view.getClass(), view);
        }

        ArrayList<View> viewVisible = new ArrayList<>();
        HashMap<String, Class<?>> viewClasses = SubViewRegistry.INSTANCE.getViewClasses();

        if (subViews != null) {
            for (SubViewHome subView : subViews) {
                // SubViewRegistry maps each stored name to a view class. A name with no mapping or
                // no matching view is skipped, and such views are left out of the result rather
                // than hidden.
                View view = viewMap.get(viewClasses.get(subView.getName()));
                if (view != null) {
                    ViewExtensions.setVisible(view, subView.isVisible());
                    viewVisible.add(view);
                }
            }
        }

        // The result follows the stored order and is empty when the layout cannot be loaded.
        return viewVisible;
    }

    /**
     * Companion object for static methods
     */
    public static final class Companion {

        private Companion() {
        }

        public final void initDefaultLayout(Context context) {
            AppContainer inst = AppContainer.Companion.getInstance();
            PreferencesHelper preferencesHelper = inst.getOrCreatePreferencesHelper(context);

            String existingLayout = preferencesHelper.getHomeListView();
            // Any non-empty stored layout is kept, so the defaults are written only on the first
            // run or after the value was cleared.
            if (existingLayout != null && existingLayout.length() != 0) {
                return;
            }

            List<SubViewHome> subViews = new ArrayList<>();

            subViews.add(new SubViewHome("CURRENT", false, true));
            subViews.add(new SubViewHome("HOURLY", false, true));
            subViews.add(new SubViewHome("DAILY", false, true));
            subViews.add(new SubViewHome("DETAIL", true, true));
            subViews.add(new SubViewHome("SUN_MOON", true, true));
            // RADAR is added only while the feature toggle shows radar, matching the filter in
            // loadSubViews.
            if (!FeatureToggle.INSTANCE.isRadarHidden()) {
                subViews.add(new SubViewHome("RADAR", true, true));
            }
            subViews.add(new SubViewHome("AIR_QUALITY", true, true));
            subViews.add(new SubViewHome("HOME_SCREEN_WIDGET", true, true));

            String json = GsonUtils.toJson(subViews);
            preferencesHelper.setHomeListView(json);
        }
    }
}
