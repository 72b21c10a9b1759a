/*
 * Events for the screen where a location is picked for a widget: back, item tap and add widget.
 */
package app.analytics;

public enum WidgetSelectLocationEvent implements AnalyticsEvent {
    WIDGET_SELECT_LOCATION_BACK("widgetSelectLocationScreen", "back", ""),
    /**
     * Unlike the notification enums, itemLocation here has an empty parent, because the screen
     * string alone shows where the pick happened.
     */
    WIDGET_SELECT_LOCATION_ITEM_LOCATION("widgetSelectLocationScreen", "itemLocation", ""),
    WIDGET_SELECT_LOCATION_ADD_WIDGET("widgetSelectLocationScreen", "addWidget", "");

    private String screen;
    private String action;
    private String parent;

    private WidgetSelectLocationEvent(String screen, String action, String parent) {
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
