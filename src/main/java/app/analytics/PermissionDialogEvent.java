/*
 * Names two analytics events, allow and cancel, which both report ignoreBatteryOptimizeDialog as
 * parent and an empty screen. The constructor stores its first argument as the screen.
 */
package app.analytics;

public enum PermissionDialogEvent implements AnalyticsEvent {
    IGNORE_BATTERY_OPTIMIZE_DIALOG_ALLOW("", "allow", "ignoreBatteryOptimizeDialog"),
    EXACT_ALARM_DIALOG_CANCEL("", "cancel", "ignoreBatteryOptimizeDialog");

    private String name;
    private String screen;
    private String parent;

    PermissionDialogEvent(String tag, String name, String parent) {
        this.screen = tag;
        this.name = name;
        this.parent = parent;
    }

    @Override
    public String getParent() {
        return parent;
    }

    @Override
    public String getAction() {
        return name;
    }

    @Override
    public String getScreen() {
        return screen;
    }
}
