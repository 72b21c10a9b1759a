/*
 * Public static int identifiers for views, grouped in one holder; because the fields are not
 * final, any code can reassign them at runtime.
 */
package app.resources;

public final class ViewIds {
    public static int viewHeader = 2131296328;

    public static int viewFooter = 2131296329;

    public static int viewContainer = 2131296330;

    public static int viewButton = 2131296331;

    public static int viewIcon = 2131296332;

    public static int viewLabel = 2131296334;

    public static int viewList = 2131296336;

    public static int viewTitle = 2131296337;

    public static int viewCheckbox = 2131296436;

    public static int viewRoot = 2131296675;
}
