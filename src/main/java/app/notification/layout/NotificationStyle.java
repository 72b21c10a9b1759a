/*
 * One ongoing-notification style offered on the layout screen: the id saved in the preferences,
 * its name and the two preview images.
 */
package app.notification.layout;

public final class NotificationStyle {
    private final int styleId;
    private final int nameRes;
    private final int primaryImageRes;
    private final int secondaryImageRes;

    public NotificationStyle(int styleId, int nameRes, int primaryImageRes, int secondaryImageRes) {
        this.styleId = styleId;
        this.nameRes = nameRes;
        this.primaryImageRes = primaryImageRes;
        this.secondaryImageRes = secondaryImageRes;
    }

    public int getStyleId() {
        return styleId;
    }

    public int getNameRes() {
        return nameRes;
    }

    public int getPrimaryImageRes() {
        return primaryImageRes;
    }

    public int getSecondaryImageRes() {
        return secondaryImageRes;
    }
}
