/*
 * Holds 21 int values, dimenA to dimenU, in public static fields that are not final, so readers
 * get the current value at run time rather than an inlined constant. The values rise in name
 * order.
 * The named fields at the end hold the dimensions the code reads by name.
 */
package app.core;

import ir.zenvedor.havashenasi.R;

public final class DimenIds {

    public static int dimenA = 2131165184;

    public static int dimenB = 2131165277;

    public static int dimenC = 2131165278;

    public static int dimenD = 2131165279;

    public static int dimenE = 2131165280;

    public static int dimenF = 2131165347;

    public static int dimenG = 2131165760;

    public static int dimenH = 2131165762;

    public static int dimenI = 2131166338;

    public static int dimenJ = 2131166339;

    public static int dimenK = 2131166340;

    public static int dimenL = 2131166342;

    public static int dimenM = 2131166343;

    public static int dimenN = 2131166344;

    public static int dimenO = 2131166347;

    public static int dimenP = 2131166348;

    public static int dimenQ = 2131166350;

    public static int dimenR = 2131166352;

    public static int dimenS = 2131166354;

    public static int dimenT = 2131166356;

    /**
     * dimenU is the last and highest field.
     */
    public static int dimenU = 2131166379;

    /**
     * The named dimensions the code reads, each the resource of the same name.
     */
    public static int DIALOG_HORIZONTAL_MARGIN = R.dimen.DIALOG_HORIZONTAL_MARGIN;

    public static int dialogHorizontalMargin = R.dimen.dialogHorizontalMargin;

    public static int iconSize = R.dimen.iconSize;

    public static int spacing = R.dimen.spacing;

    public static int statusTextSize = R.dimen.statusTextSize;

    public static int warningDialogMargin = R.dimen.warningDialogMargin;

    public static int widgetCornerRadius = R.dimen.widgetCornerRadius;

    public static int widgetHeight1 = R.dimen.widgetHeight1;

    public static int widgetHeight2 = R.dimen.widgetHeight2;

    public static int widgetHeight3 = R.dimen.widgetHeight3;

    public static int widgetHeight4 = R.dimen.widgetHeight4;

    public static int widgetWidth4 = R.dimen.widgetWidth4;

    public static int widgetWidthDefault = R.dimen.widgetWidthDefault;

}
