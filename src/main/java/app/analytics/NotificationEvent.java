/*
 * Events for the notification settings screen and its ongoing, daily and tomorrow sections. Most
 * constants use notificationScreen as screen. Top-level taps have an action and an empty parent.
 * Picks inside a sub-dialog reuse short actions such as itemLocation, done, ok or cancel, and put
 * the action that opened the dialog in parent. Two constants use other screen strings.
 */
package app.analytics;

public enum NotificationEvent implements AnalyticsEvent {
    NOTIFICATION_BACK("notificationScreen", "back", ""),
    NOTIFICATION_ONGOING_ON("notificationScreen", "ongoingNotiOn", ""),
    NOTIFICATION_ONGOING_OFF("notificationScreen", "ongoingNotiOff", ""),
    NOTIFICATION_LAYOUT("notificationScreen", "onGoingScreenLayout", ""),
    /**
     * The layout sub-screen reports its own back press with onGoingScreenLayout as screen, so it
     * is counted apart from NOTIFICATION_BACK.
     */
    NOTIFICATION_LAYOUT_BACK("onGoingScreenLayout", "back", ""),
    /**
     * Uses notificationLayoutScreen as screen, not the onGoingScreenLayout value above. A query
     * that groups layout events by screen must include both strings.
     */
    NOTIFICATION_ITEM_LAYOUT("notificationLayoutScreen", "itemLayout", ""),
    NOTIFICATION_ONGOING_SELECT_LOCATION("notificationScreen", "ongoingSelectLocation", ""),
    /**
     * Example: this constant, DAILY_SELECT_LOCATION_ITEM and TOMORROW_SELECT_LOCATION_ITEM all
     * send screen notificationScreen and action itemLocation. Only parent (ongoingSelectLocation,
     * dailySelectLocation or tomorrowSelectLocation) tells them apart.
     */
    NOTIFICATION_ONGOING_SELECT_LOCATION_ITEM("notificationScreen", "itemLocation", "ongoingSelectLocation"),
    NOTIFICATION_ONGOING_SELECT_LOCATION_DONE("notificationScreen", "done", "ongoingSelectLocation"),
    NOTIFICATION_DAILY_NOTIFICATION_ON("notificationScreen", "dailyNotiOn", ""),
    NOTIFICATION_DAILY_NOTIFICATION_OFF("notificationScreen", "dailyNotiOff", ""),
    NOTIFICATION_DAILY_SELECT_LOCATION("notificationScreen", "dailySelectLocation", ""),
    NOTIFICATION_DAILY_SELECT_LOCATION_ITEM("notificationScreen", "itemLocation", "dailySelectLocation"),
    NOTIFICATION_DAILY_SELECT_LOCATION_DONE("notificationScreen", "done", "dailySelectLocation"),
    NOTIFICATION_TOMORROW_TIME("notificationScreen", "tomorrowTime", ""),
    /**
     * The tomorrow time picker has an ok event but no cancel event, unlike the daily morning and
     * afternoon pickers below.
     */
    NOTIFICATION_TOMORROW_TIME_OK("notificationScreen", "ok", "tomorrowTime"),
    NOTIFICATION_TOMORROW_SELECT_LOCATION("notificationScreen", "tomorrowSelectLocation", ""),
    NOTIFICATION_TOMORROW_SELECT_LOCATION_ITEM("notificationScreen", "itemLocation", "tomorrowSelectLocation"),
    NOTIFICATION_TOMORROW_ON("notificationScreen", "tomorrowNotiOn", ""),
    NOTIFICATION_TOMORROW_OFF("notificationScreen", "tomorrowNotiOff", ""),
    NOTIFICATION_TOMORROW_SELECT_LOCATION_DONE("notificationScreen", "done", "tomorrowSelectLocation"),
    NOTIFICATION_DAILY_MORNING_TIME("notificationScreen", "dailyMorningTime", ""),
    NOTIFICATION_DAILY_MORNING_TIME_CANCEL("notificationScreen", "cancel", "dailyMorningTime"),
    NOTIFICATION_DAILY_MORNING_TIME_OK("notificationScreen", "ok", "dailyMorningTime"),
    NOTIFICATION_DAILY_AFTERNOON_TIME("notificationScreen", "dailyAfternoonTime", ""),
    NOTIFICATION_DAILY_AFTERNOON_TIME_CANCEL("notificationScreen", "cancel", "dailyAfternoonTime"),
    NOTIFICATION_DAILY_AFTERNOON_TIME_OK("notificationScreen", "ok", "dailyAfternoonTime");

    private String screen;
    private String action;
    private String parent;

    private NotificationEvent(String screen, String action, String parent) {
        this.screen = screen;
        this.action = action;
        this.parent = parent;
    }

    @Override
    public String getParent() {
        return parent;
    }

    @Override
    public String getAction() {
        return action;
    }

    @Override
    public String getScreen() {
        return screen;
    }

}
