/*
 * Events for the notification permission prompt: the user's choice in the dialog and the
 * permission result.
 */
package app.analytics;

public enum PostNotificationDialogEvent implements AnalyticsEvent {
    POST_NOTIFICATION_DIALOG_ALLOW("", "allow", "postNotificationDialog"),
    POST_NOTIFICATION_DIALOG_CANCEL("", "cancel", "postNotificationDialog"),
    /**
     * permissionAllowed and permissionDenied are distinct actions from allow and cancel, so the
     * dialog choice and the permission result never share an action string.
     */
    POST_NOTIFICATION_DIALOG_PERMISSION_ALLOWED("", "permissionAllowed", "postNotificationDialog"),
    POST_NOTIFICATION_DIALOG_PERMISSION_DENIED("", "permissionDenied", "postNotificationDialog");

    private String screen;
    private String action;
    private String parent;

    private PostNotificationDialogEvent(String screen, String action, String parent) {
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
