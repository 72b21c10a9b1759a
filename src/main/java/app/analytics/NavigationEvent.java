/*
 * Enumerates the analytics events raised from the navigation screen, one constant per menu item,
 * toggle state or permission dialog choice. Each constant stores a screen, an action and a group
 * in its constructor, and the AnalyticsEvent getters return them unchanged. Toggle settings appear
 * as separate On and Off constants, while dialog choices reuse generic actions and rely on the
 * group to tell them apart.
 */
package app.analytics;

public enum NavigationEvent implements AnalyticsEvent {
    NAVIGATION_HOME("navigation", "home", ""),
    NAVIGATION_LOCATION_ITEM("navigation", "locationItem", ""),
    NAVIGATION_LOCATION_LIST_EXPAND("navigation", "locationListExpand", ""),
    NAVIGATION_UPDATE_PREMIUM("navigation", "updatePremium", ""),
    NAVIGATION_MANAGE_LOCATION("navigation", "manageLocation", ""),
    /**
     * On and Off are separate constants rather than one event with a flag, so each state reports
     * its own action string.
     */
    NAVIGATION_LOCK_SCREEN_ON("navigation", "lockScreenOn", ""),
    NAVIGATION_LOCK_SCREEN_OFF("navigation", "lockScreenOff", ""),
    NAVIGATION_DARK_BACKGROUND_ON("navigation", "darkBackgroundOn", ""),
    NAVIGATION_DARK_BACKGROUND_OFF("navigation", "darkBackgroundOff", ""),
    NAVIGATION_WEATHER_ALERT_ON("navigation", "weatherAlertOn", ""),
    NAVIGATION_WEATHER_ALERT_OFF("navigation", "weatherAlertOff", ""),
    NAVIGATION_BAD_WEATHER_WARNING_ON("navigation", "badWeatherWarningOn", ""),
    NAVIGATION_BAD_WEATHER_WARNING_OFF("navigation", "badWeatherWarningOff", ""),
    NAVIGATION_SOUND_NOTIFICATION_ON("navigation", "soundNotificationOn", ""),
    NAVIGATION_SOUND_NOTIFICATION_OFF("navigation", "soundNotificationOff", ""),
    /**
     * Choices in the weather alert prompt carry the weatherAlert group, and allow and doNotAllow
     * are the only actions in it.
     */
    NAVIGATION_WEATHER_ALERT_NOT_ALLOW("navigation", "doNotAllow", "weatherAlert"),
    NAVIGATION_WEATHER_ALERT_ALLOW("navigation", "allow", "weatherAlert"),
    NAVIGATION_NOTIFICATION("navigation", "notification", ""),
    NAVIGATION_NOTIFICATION_BAD_WEATHER_WARNING("navigation", "obtaRiaWarning", ""),
    NAVIGATION_NOTIFICATION_REALTIME_NOTIFICATION("navigation", "notificationRealtimeNotification", ""),
    NAVIGATION_DAILY_WEATHER_NEW("navigation", "dailyWeatherNew", ""),
    NAVIGATION_WEATHER_RADAR("navigation", "weatherRadar", ""),
    NAVIGATION_WEATHER_WIDGET("navigation", "weatherWidgets", ""),
    NAVIGATION_WEATHER_SIDE("navigation", "weatherSide", ""),
    NAVIGATION_UNIT_SETTING("navigation", "unitSetting", ""),
    NAVIGATION_BACKGROUND_DETECT_LOCATION_ON("navigation", "backgroundDetectLocationOn", ""),
    NAVIGATION_BACKGROUND_DETECT_LOCATION_OFF("navigation", "backgroundDetectLocationOff", ""),
    NAVIGATION_STYLE("navigation", "style", ""),
    NAVIGATION_CUSTOM_LAYOUT("navigation", "customLayout", ""),
    NAVIGATION_LANGUAGE("navigation", "language", ""),
    NAVIGATION_BACKGROUND_LOCATION_PERMISSION("navigation", "backgroundLocationPermission", ""),
    NAVIGATION_RUNNING_BACKGROUND_PERMISSION("navigation", "runningBackgroundPermission", ""),
    /**
     * The group here equals the action of NAVIGATION_RUNNING_BACKGROUND_PERMISSION, linking the
     * enable or cancel choice to the item that opened it.
     */
    NAVIGATION_RUNNING_BACKGROUND_PERMISSION_ENABLE("navigation", "enable", "runningBackgroundPermission"),
    NAVIGATION_RUNNING_BACKGROUND_PERMISSION_CANCEL("navigation", "cancel", "runningBackgroundPermission"),
    NAVIGATION_MIUS_OS_PERMISSION("navigation", "miusOsPermission", ""),
    /**
     * The actions enable and cancel each appear twice in this enum, and only the group,
     * runningBackgroundPermission or miusOsPermission, distinguishes them, so consumers must read
     * action and group together.
     */
    NAVIGATION_MIUS_OS_PERMISSION_ENABLE("navigation", "enable", "miusOsPermission"),
    NAVIGATION_MIUS_OS_PERMISSION_CANCEL("navigation", "cancel", "miusOsPermission"),
    NAVIGATION_PRIVACY_POLICY("navigation", "privacyPolicy", ""),
    NAVIGATION_REPORT_PROBLEM("navigation", "reportProblem", ""),
    NAVIGATION_RATE("navigation", "rate", ""),
    NAVIGATION_MORE_APP("navigation", "moreApp", ""),
    NAVIGATION_SHARE("navigation", "share", "");

    /**
     * Built from values() at class initialization; values() follows declaration order, so
     * inserting constants shifts their ordinals.
     */
    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    private String screen;
    private String action;
    private String group;

    NavigationEvent(String screen, String action, String group) {
        this.screen = screen;
        this.action = action;
        this.group = group;
    }

    @Override
    public String getAction() {
        return action;
    }

    @Override
    public String getScreen() {
        return screen;
    }

    @Override
    public String getParent() {
        return group;
    }
}
