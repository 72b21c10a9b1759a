/*
 * The layouts the code inflates by name, each the app R's layout id. The snake_case names are the
 * layouts' own file names; a camelCase name stands for layout_<snake_case>.
 */
package app.core;

import ir.zenvedor.havashenasi.R;

/**
 * Gives each layout resource a static int field holding its generated R.layout id, so code can
 * inflate LayoutIds.name instead of naming R.layout directly. Each field points at a different
 * layout file. Most camelCase names map to layout_ plus the snake_case form, but several fields
 * below differ from that pattern.
 */
public final class LayoutIds {
    /**
     * The field is adLoading but the layout is layout_ads_loading, with the plural ads.
     */
    public static int adLoading = R.layout.layout_ads_loading;
    public static int audioPlayerLayout = R.layout.layout_audio_player_layout;
    public static int cardTexts = R.layout.layout_card_texts;
    public static int dailyCharts = R.layout.layout_daily_charts;
    public static int detailCardLayout = R.layout.layout_detail_card_layout;
    /**
     * A snake_case field naming the layout forecast_item, which has no layout_ prefix;
     * recycler_toolbar, settings_row and two_text work the same way.
     */
    public static int forecast_item = R.layout.forecast_item;
    public static int frameRoot = R.layout.layout_frame_root;
    public static int hourlyLayout = R.layout.layout_hourly_layout;
    public static int iconText = R.layout.layout_icon_text;
    public static int infoCardLayout = R.layout.layout_info_card_layout;
    public static int itemHourly = R.layout.layout_item_hourly;
    /**
     * These four fields already start with layout, so the prefix is not added again:
     * layoutCollapsed is layout_collapsed and layoutWidget4x1 is layout_widget4x1.
     */
    public static int layoutCollapsed = R.layout.layout_collapsed;
    public static int layoutExpanded = R.layout.layout_expanded;
    public static int layoutWidget4x1 = R.layout.layout_widget4x1;
    public static int layoutWidget4x2 = R.layout.layout_widget4x2;
    public static int linearCompatText = R.layout.layout_linear_compat_text;
    public static int linearFrame = R.layout.layout_linear_frame;
    public static int listItem = R.layout.layout_list_item;
    public static int locationNavigation = R.layout.layout_location_navigation;
    public static int notificationSettings = R.layout.layout_notification_settings;
    /**
     * The trailing 2 becomes _2 in the file name, layout_notification_settings_2.
     */
    public static int notificationSettings2 = R.layout.layout_notification_settings_2;
    public static int pagerScreenLayout = R.layout.layout_pager_screen_layout;
    /**
     * A different layout from recyclerToolbar below: this one is recycler_toolbar, that one
     * layout_recycler_toolbar, so swapping the two names inflates the other file.
     */
    public static int recycler_toolbar = R.layout.recycler_toolbar;
    public static int recyclerFrame = R.layout.layout_recycler_frame;
    public static int recyclerScreen = R.layout.layout_recycler_screen;
    public static int recyclerText = R.layout.layout_recycler_text;
    public static int recyclerToolbar = R.layout.layout_recycler_toolbar;
    public static int relativeImageText = R.layout.layout_relative_image_text;
    public static int settings_row = R.layout.settings_row;
    public static int settingsItemLayout = R.layout.layout_settings_item_layout;
    /**
     * The field ends in Layout but the file does not: it is layout_text_and_animation.
     */
    public static int textAndAnimationLayout = R.layout.layout_text_and_animation;
    public static int titleRowLayout = R.layout.layout_title_row_layout;
    public static int two_text = R.layout.two_text;
    public static int unitToggle = R.layout.layout_unit_toggle;
    public static int warningNotification = R.layout.layout_warning_notification;
    /**
     * The highlighted variant is its own layout file, so editing one of the two warning
     * notification layouts leaves the other unchanged.
     */
    public static int warningNotificationHighlighted = R.layout.layout_warning_notification_highlighted;
    public static int warningSettings = R.layout.layout_warning_settings;
    public static int weatherCard = R.layout.layout_weather_card;
    public static int weatherWarning = R.layout.layout_weather_warning;
    public static int widgetCurrent = R.layout.layout_widget_current;
    public static int widgetHourly = R.layout.layout_widget_hourly;
    public static int widgetHourlyCompact = R.layout.layout_widget_hourly_compact;
    public static int widgetSmall = R.layout.layout_widget_small;
    public static int widgetSmallCompact = R.layout.layout_widget_small_compact;
}
