/*
 * Events for the daily forecast screen: back, a generic day item, today, and one action per
 * weekday.
 */
package app.analytics;

public enum DailyScreenEvent implements AnalyticsEvent {
    DAILY_SCREEN_BACK("dailyScreen", "back", ""),
    /**
     * Weekdays map to constants by name only. Nothing here converts a date or a day number, so
     * callers must choose among dailyItem, dailyToday and the weekday constants themselves.
     */
    DAILY_SCREEN_DAILY_ITEM("dailyScreen", "dailyItem", ""),
    DAILY_SCREEN_TODAY("dailyScreen", "dailyToday", ""),
    DAILY_SCREEN_MONDAY("dailyScreen", "dailyMonday", ""),
    DAILY_SCREEN_TUESDAY("dailyScreen", "dailyTuesday", ""),
    DAILY_SCREEN_WEDNESDAY("dailyScreen", "dailyWednesday", ""),
    DAILY_SCREEN_THURSDAY("dailyScreen", "dailyThursday", ""),
    DAILY_SCREEN_FRIDAY("dailyScreen", "dailyFriday", ""),
    DAILY_SCREEN_SATURDAY("dailyScreen", "dailySaturday", ""),
    DAILY_SCREEN_SUNDAY("dailyScreen", "dailySunday", "");

    private String screen;
    private String action;
    private String parent;

    private DailyScreenEvent(String screen, String action, String parent) {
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
