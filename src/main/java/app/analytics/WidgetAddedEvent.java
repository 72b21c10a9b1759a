/*
 * Widget-added events, one per entry point: home screen, suggestion dialog and widget management
 * screen.
 */
package app.analytics;

public enum WidgetAddedEvent implements AnalyticsEvent {
    WIDGET_ADDED_FROM_HOME("homeScreen", "widgetAdded_fromHome", ""),
    WIDGET_ADDED_FROM_DIALOG_SUGGEST("suggestAddDialog", "widgetAdded_fromDialog", ""),
    WIDGET_ADDED_FROM_WIDGETS_MANAGE("weatherWidgets", "widgetAdded_fromManage", "");

    private String screen;
    private String action;
    private String parent;

    private WidgetAddedEvent(String screen, String action, String parent) {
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

    /**
     * Reassigns action on the enum constant itself. Each constant exists once per process, so the
     * new value is returned by every later getAction call on that constant until it is set again.
     */
    public void setAction(String str) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.action = str;
    }
}
