/*
 * Taps on the widget itself, all under screen widget with no parent.
 */
package app.analytics;

public enum WidgetEvent implements AnalyticsEvent {
    WIDGET_SETTING("widget", "setting", ""),
    WIDGET_DATE("widget", "date", ""),
    WIDGET_TIME("widget", "time", ""),
    WIDGET_REFRESH("widget", "refresh", ""),
    WIDGET_WARNING("widget", "warning", ""),
    /**
     * listHourly and listDaily are separate actions, so the two list views can be counted apart
     * without extra data.
     */
    WIDGET_LIST_HOURLY("widget", "listHourly", ""),
    WIDGET_LIST_DAILY("widget", "listDaily", "");

    private String screen;
    private String action;
    private String parent;

    private WidgetEvent(String screen, String action, String parent) {
        this.screen = screen;
        this.action = action;
        this.parent = parent;
    }

    @Override
    public String getAction() {
        return this.action;
    }

    @Override
    public String getParent() {
        return this.parent;
    }

    @Override
    public String getScreen() {
        return this.screen;
    }

}
