/*
 * Names the analytics events of the lock screen, each returning its screen, action and parent
 * strings through the AnalyticsEvent getters. Constants whose parent is setting belong to the lock
 * screen's settings, and the rest leave parent empty.
 */
package app.analytics;

public enum LockScreenEvent implements AnalyticsEvent {
    LOCK_SCREEN_OPEN_APP("lockScreen", "openApp", ""),
    LOCK_SCREEN_UNLOCK("lockScreen", "unlock", ""),
    LOCK_SCREEN_SETTING("lockScreen", "setting", ""),
    LOCK_SCREEN_SWIPE_UNLOCK("lockScreen", "swipeUnlock", ""),
    /**
     * LOCK_SCREEN_SETTING and LOCK_SCREEN_SETTING_DONE differ only in action and parent: setting
     * with no parent, versus done under parent setting.
     */
    LOCK_SCREEN_SETTING_DONE("lockScreen", "done", "setting"),
    LOCK_SCREEN_SETTING_LOCK_ON("lockScreen", "lockScreenOn", "setting"),
    LOCK_SCREEN_SETTING_LOCK_OFF("lockScreen", "lockScreenOff", "setting"),
    LOCK_SCREEN_SETTING_DAILY_NOTIFICATION_ON("lockScreen", "dailyNotificationOn", "setting"),
    LOCK_SCREEN_SETTING_DAILY_NOTIFICATION_OFF("lockScreen", "dailyNotificationOff", "setting"),
    LOCK_SCREEN_ADD_LOCATION("lockScreen", "addLocation", "");

    private String screen;
    private String name;
    private String parent;

    LockScreenEvent(String screen, String name, String parent) {
        this.screen = screen;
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
