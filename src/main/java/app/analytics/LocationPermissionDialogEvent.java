/*
 * Lists the two choices on the dialog explaining the location permission, allow or search
 * manually; screen stays empty and both report explainLocationPermissionDialog as their parent.
 */
package app.analytics;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LocationPermissionDialogEvent implements AnalyticsEvent {
    ALLOW("", "allow", "explainLocationPermissionDialog"),
    MANUAL_SEARCH("", "manualSearch", "explainLocationPermissionDialog");

    /**
     * Built from values() once, when the enum class initialises.
     */
    private static final EnumEntries<LocationPermissionDialogEvent> entries = EnumEntriesKt.enumEntries(values());
    private String screen;
    private String action;
    private String dialog;

    LocationPermissionDialogEvent(String screen, String action, String dialog) {
        this.screen = screen;
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public String getParent() {
        return this.dialog;
    }

    @Override
    public String getAction() {
        return this.action;
    }

    @Override
    public String getScreen() {
        return this.screen;
    }
}
