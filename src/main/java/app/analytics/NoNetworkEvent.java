/*
 * Analytics events for the two choices in the no-network dialog, each with an empty screen, its
 * own action, and the dialog name as the group returned by getParent.
 */
package app.analytics;

public enum NoNetworkEvent implements AnalyticsEvent {
    NO_NETWORK_CONNECT_DIALOG_CHECK_NETWORK    ("", "checkNetwork", "noNetworkConnectDialog"),
    NO_NETWORK_CONNECT_DIALOG_CANCEL    ("", "cancel", "noNetworkConnectDialog");


    /**
     * Filled once from values() when the enum initializes.
     */
    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    private String screen;
    private String action;
    private String group;

    NoNetworkEvent(String screen, String action, String group) {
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
