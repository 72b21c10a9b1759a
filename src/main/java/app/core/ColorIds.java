/*
 * Holds 28 int values in public static fields that are not final, so code reads them at run time
 * and any code can reassign them. colorA to colorZ follow the alphabet, and colorUpperA and
 * colorUpperB continue after them.
 * The named fields at the end hold the colours the code reads by name.
 */
package app.core;

import ir.zenvedor.havashenasi.R;

public final class ColorIds {

    public static int colorA = 2131099688;

    public static int colorB = 2131099690;

    public static int colorC = 2131099693;

    public static int colorD = 2131099724;

    public static int colorE = 2131099733;

    public static int colorF = 2131099748;

    public static int colorG = 2131099819;

    public static int colorH = 2131100513;

    public static int colorI = 2131100514;

    public static int colorJ = 2131100515;

    public static int colorK = 2131100516;

    public static int colorL = 2131100517;

    public static int colorM = 2131100518;

    public static int colorN = 2131100527;

    public static int colorO = 2131100538;

    public static int colorP = 2131100539;

    public static int colorQ = 2131100544;

    public static int colorR = 2131100545;

    public static int colorS = 2131100546;

    public static int colorT = 2131100547;

    public static int colorU = 2131100548;

    public static int colorV = 2131100549;

    public static int colorW = 2131100550;

    public static int colorX = 2131100551;

    public static int colorY = 2131100552;

    public static int colorZ = 2131100553;

    /**
     * The Upper names carry on past colorZ, and their values stay above colorZ's, since the values
     * rise through the whole list.
     */
    public static int colorUpperA = 2131100556;

    public static int colorUpperB = 2131100559;

    /**
     * The named colours the code reads, each the resource of the same name.
     */
    public static int appliedButtonText = R.color.appliedButtonText;

    public static int background = R.color.background;

    public static int applyButtonDisabledText = R.color.applyButtonDisabledText;

    public static int cardBackground = R.color.cardBackground;

    public static int dialogText = R.color.dialogText;

    public static int illuminationText = R.color.illuminationText;

    public static int moreButtonTextColor = R.color.moreButtonTextColor;

    public static int notificationIconText = R.color.notificationIconText;

    public static int phaseNameText = R.color.phaseNameText;

    public static int rain_high = R.color.rain_high;

    public static int rain_high_secondary = R.color.rain_high_secondary;

    public static int rain_low = R.color.rain_low;

    public static int rain_low_secondary = R.color.rain_low_secondary;

    public static int rain_medium = R.color.rain_medium;

    public static int rain_medium_secondary = R.color.rain_medium_secondary;

    public static int uv_extreme = R.color.uv_extreme;

    public static int uv_extreme_secondary = R.color.uv_extreme_secondary;

    public static int uv_high = R.color.uv_high;

    public static int uv_high_secondary = R.color.uv_high_secondary;

    public static int uv_low = R.color.uv_low;

    public static int uv_low_secondary = R.color.uv_low_secondary;

    public static int uv_moderate = R.color.uv_moderate;

    public static int uv_moderate_secondary = R.color.uv_moderate_secondary;

    public static int uv_very_high = R.color.uv_very_high;

    public static int uv_very_high_secondary = R.color.uv_very_high_secondary;

    public static int widgetBackground = R.color.widgetBackground;

}
