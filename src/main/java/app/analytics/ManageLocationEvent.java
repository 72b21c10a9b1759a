/*
 * Enumerates the analytics events of the location management screen, each carrying a fixed screen,
 * action and group that the AnalyticsEvent getters return unchanged. Every constant reports the
 * same screen and is told apart by its action, and the two delete-dialog choices also carry the
 * group of the delete action.
 */
package app.analytics;

public enum ManageLocationEvent implements AnalyticsEvent {
    MANAGE_LOCATION_BACK                 ("manageLocationScreen", "back", ""),
    MANAGE_LOCATION_ADD_LOCATION         ("manageLocationScreen", "addLocation", ""),
    MANAGE_LOCATION_EDIT                 ("manageLocationScreen", "edit", ""),
    MANAGE_LOCATION_CLICK_LOCATION       ("manageLocationScreen", "itemLocation", ""),
    MANAGE_LOCATION_DONE                 ("manageLocationScreen", "done", ""),
    MANAGE_LOCATION_CHANGE_ORDER         ("manageLocationScreen", "changeOrder", ""),
    MANAGE_LOCATION_SET_HOME_LOCATION    ("manageLocationScreen", "setHomeLocation", ""),
    MANAGE_LOCATION_DELETE_ADDRESS       ("manageLocationScreen", "deleteAddress", ""),
    /**
     * Cancel and delete share the deleteAddress group, so reports can tie them to the dialog
     * opened by MANAGE_LOCATION_DELETE_ADDRESS.
     */
    MANAGE_LOCATION_DELETE_ADDRESS_CANCEL("manageLocationScreen", "cancel", "deleteAddress"),
    MANAGE_LOCATION_DELETE_ADDRESS_DELETE("manageLocationScreen", "delete", "deleteAddress"),
    MANAGE_LOCATION_MY_LOCATION_TURN_ON  ("manageLocationScreen", "itemMyLocationTurnOn", ""),
    MANAGE_LOCATION_MY_LOCATION_TURN_OFF ("manageLocationScreen", "itemMyLocationTurnOff", "");

    /**
     * Built once during class initialization from values(), which yields the constants in
     * declaration order.
     */
    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    private String screen;
    private String action;
    private String group;

    ManageLocationEvent(String screen, String action, String group) {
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
