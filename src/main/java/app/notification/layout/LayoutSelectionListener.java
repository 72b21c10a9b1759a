/*
 * Callback that the notification style adapter calls whenever a style row is tapped.
 */
package app.notification.layout;

public interface LayoutSelectionListener {
    void onLayoutSelected(NotificationStyle layoutNoti);
}
