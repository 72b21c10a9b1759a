/*
 * Holds int values in public static fields that are not final, grouped by letter: drawableA to
 * drawableZ, then drawableUpperA to drawableUpperZ. Each letter has a plain name, a 0 name and a 1
 * name, and A through L also have a 2 name. Since no field is final, javac does not inline them
 * and any code can reassign them. Declaration order is loose, but every initializer is a literal
 * and no field reads another, so order changes no value.
 * The named fields at the end hold the drawables the code reads by name.
 */
package app.core;

import ir.zenvedor.havashenasi.R;

public final class DrawableIds {

    /**
     * drawableA0 is declared before drawableA. Each suffix forms its own series, so its value fits
     * with the other 0 names, not with drawableA.
     */
    public static int drawableA0 = 2131231256;

    public static int drawableA = 2131230925;

    public static int drawableA1 = 2131231504;

    /**
     * The 2 series starts here and rises letter by letter up to drawableL2.
     */
    public static int drawableA2 = 2131231844;

    public static int drawableB = 2131230926;

    public static int drawableB0 = 2131231262;

    public static int drawableB1 = 2131231505;

    public static int drawableB2 = 2131231845;

    public static int drawableC0 = 2131231263;

    public static int drawableC = 2131230927;

    public static int drawableC1 = 2131231506;

    public static int drawableC2 = 2131231846;

    public static int drawableD = 2131230928;

    public static int drawableD0 = 2131231268;

    public static int drawableD1 = 2131231507;

    public static int drawableD2 = 2131231847;

    public static int drawableE = 2131230929;

    public static int drawableE0 = 2131231320;

    public static int drawableE1 = 2131231509;

    public static int drawableE2 = 2131231849;

    public static int drawableF = 2131230930;

    public static int drawableF0 = 2131231333;

    public static int drawableF1 = 2131231510;

    public static int drawableF2 = 2131231850;

    public static int drawableG = 2131230939;

    public static int drawableG0 = 2131231336;

    public static int drawableG1 = 2131231511;

    public static int drawableG2 = 2131231851;

    public static int drawableH = 2131230945;

    public static int drawableH0 = 2131231337;

    public static int drawableH1 = 2131231512;

    public static int drawableH2 = 2131231852;

    public static int drawableI = 2131230966;

    public static int drawableI0 = 2131231338;

    public static int drawableI1 = 2131231513;

    public static int drawableI2 = 2131231853;

    public static int drawableJ = 2131230969;

    public static int drawableJ0 = 2131231341;

    public static int drawableJ1 = 2131231514;

    public static int drawableJ2 = 2131231854;

    public static int drawableK = 2131230970;

    public static int drawableK0 = 2131231342;

    public static int drawableK1 = 2131231515;

    public static int drawableK2 = 2131231855;

    public static int drawableL = 2131230973;

    public static int drawableL0 = 2131231346;

    public static int drawableL1 = 2131231518;

    public static int drawableL2 = 2131231856;

    /**
     * From drawableM on, the plain letters have no 2 name; only the plain, 0 and 1 series
     * continue.
     */
    public static int drawableM = 2131230991;

    public static int drawableM0 = 2131231347;

    public static int drawableM1 = 2131231519;

    public static int drawableN = 2131230993;

    public static int drawableN0 = 2131231349;

    public static int drawableN1 = 2131231520;

    public static int drawableO = 2131230994;

    public static int drawableO0 = 2131231352;

    public static int drawableO1 = 2131231521;

    public static int drawableP = 2131230999;

    public static int drawableP0 = 2131231353;

    public static int drawableP1 = 2131231522;

    public static int drawableQ = 2131231006;

    public static int drawableQ0 = 2131231356;

    public static int drawableQ1 = 2131231523;

    public static int drawableR = 2131231007;

    public static int drawableR0 = 2131231357;

    public static int drawableR1 = 2131231524;

    public static int drawableS = 2131231010;

    public static int drawableS0 = 2131231358;

    public static int drawableS1 = 2131231525;

    public static int drawableT = 2131231016;

    public static int drawableT0 = 2131231359;

    public static int drawableT1 = 2131231526;

    public static int drawableU = 2131231019;

    public static int drawableU0 = 2131231360;

    public static int drawableU1 = 2131231527;

    public static int drawableV = 2131231020;

    public static int drawableV0 = 2131231361;

    public static int drawableV1 = 2131231528;

    public static int drawableW = 2131231021;

    public static int drawableW0 = 2131231362;

    public static int drawableW1 = 2131231529;

    public static int drawableX = 2131231023;

    public static int drawableX0 = 2131231363;

    public static int drawableX1 = 2131231530;

    public static int drawableY = 2131231032;

    public static int drawableY0 = 2131231364;

    public static int drawableY1 = 2131231531;

    public static int drawableZ = 2131231033;

    public static int drawableZ0 = 2131231365;

    public static int drawableZ1 = 2131231532;

    /**
     * The Upper names continue the plain, 0 and 1 series past Z; for example drawableUpperA sits
     * just above drawableZ.
     */
    public static int drawableUpperA = 2131231034;

    public static int drawableUpperA0 = 2131231366;

    public static int drawableUpperA1 = 2131231533;

    public static int drawableUpperB = 2131231035;

    public static int drawableUpperB0 = 2131231367;

    public static int drawableUpperB1 = 2131231612;

    public static int drawableUpperC = 2131231174;

    public static int drawableUpperC0 = 2131231390;

    public static int drawableUpperC1 = 2131231613;

    public static int drawableUpperD = 2131231175;

    public static int drawableUpperD0 = 2131231392;

    public static int drawableUpperD1 = 2131231614;

    /**
     * drawableUpperE0 is declared before drawableUpperE, as happens for several letters; lookups
     * by name are not affected.
     */
    public static int drawableUpperE0 = 2131231393;

    public static int drawableUpperE = 2131231176;

    public static int drawableUpperE1 = 2131231628;

    public static int drawableUpperF0 = 2131231397;

    public static int drawableUpperF = 2131231177;

    public static int drawableUpperF1 = 2131231629;

    public static int drawableUpperG0 = 2131231398;

    public static int drawableUpperG = 2131231194;

    public static int drawableUpperG1 = 2131231634;

    public static int drawableUpperH0 = 2131231405;

    public static int drawableUpperH = 2131231197;

    public static int drawableUpperH1 = 2131231693;

    public static int drawableUpperI0 = 2131231406;

    public static int drawableUpperI = 2131231199;

    public static int drawableUpperI1 = 2131231694;

    /**
     * From here on, each letter is declared plain first, then 0, then 1.
     */
    public static int drawableUpperJ = 2131231200;

    public static int drawableUpperJ0 = 2131231409;

    public static int drawableUpperJ1 = 2131231695;

    public static int drawableUpperK = 2131231201;

    public static int drawableUpperK0 = 2131231411;

    public static int drawableUpperK1 = 2131231696;

    public static int drawableUpperL = 2131231202;

    public static int drawableUpperL0 = 2131231412;

    public static int drawableUpperL1 = 2131231697;

    public static int drawableUpperM = 2131231214;

    public static int drawableUpperM0 = 2131231413;

    public static int drawableUpperM1 = 2131231698;

    public static int drawableUpperN = 2131231215;

    public static int drawableUpperN0 = 2131231421;

    public static int drawableUpperN1 = 2131231699;

    public static int drawableUpperO = 2131231217;

    public static int drawableUpperO0 = 2131231430;

    public static int drawableUpperO1 = 2131231700;

    public static int drawableUpperP = 2131231218;

    public static int drawableUpperP0 = 2131231433;

    public static int drawableUpperP1 = 2131231701;

    public static int drawableUpperQ = 2131231222;

    public static int drawableUpperQ0 = 2131231437;

    public static int drawableUpperQ1 = 2131231702;

    public static int drawableUpperR = 2131231223;

    public static int drawableUpperR0 = 2131231438;

    public static int drawableUpperR1 = 2131231703;

    public static int drawableUpperS = 2131231235;

    public static int drawableUpperS0 = 2131231439;

    public static int drawableUpperS1 = 2131231836;

    public static int drawableUpperT = 2131231245;

    public static int drawableUpperT0 = 2131231440;

    public static int drawableUpperT1 = 2131231837;

    public static int drawableUpperU = 2131231249;

    public static int drawableUpperU0 = 2131231441;

    public static int drawableUpperU1 = 2131231838;

    public static int drawableUpperV = 2131231250;

    public static int drawableUpperV0 = 2131231442;

    public static int drawableUpperV1 = 2131231839;

    public static int drawableUpperW = 2131231252;

    public static int drawableUpperW0 = 2131231444;

    public static int drawableUpperW1 = 2131231840;

    public static int drawableUpperX = 2131231253;

    public static int drawableUpperX0 = 2131231458;

    public static int drawableUpperX1 = 2131231841;

    public static int drawableUpperY = 2131231254;

    public static int drawableUpperY0 = 2131231502;

    public static int drawableUpperY1 = 2131231842;

    /**
     * drawableUpperZ, drawableUpperZ0 and drawableUpperZ1 are the highest values in their series.
     */
    public static int drawableUpperZ = 2131231255;

    public static int drawableUpperZ0 = 2131231503;

    public static int drawableUpperZ1 = 2131231843;

    /**
     * The named drawables the code reads, each the resource of the same name in snake case.
     */
    public static int adLoading = R.drawable.ad_loading;

    public static int airQualitySummary = R.drawable.air_quality_summary;

    public static int arrowIcon = R.drawable.arrow_icon;

    public static int backIcon = R.drawable.back_icon;

    public static int BG_ACCENT = R.drawable.bg_accent;

    public static int BG_GRAY = R.drawable.bg_gray;

    public static int bg_rain_level_high = R.drawable.bg_rain_level_high;

    public static int bg_rain_level_low = R.drawable.bg_rain_level_low;

    public static int bg_rain_level_medium = R.drawable.bg_rain_level_medium;

    public static int bg_uv_band_extreme = R.drawable.bg_uv_band_extreme;

    public static int bg_uv_band_high = R.drawable.bg_uv_band_high;

    public static int bg_uv_band_low = R.drawable.bg_uv_band_low;

    public static int bg_uv_band_moderate = R.drawable.bg_uv_band_moderate;

    public static int bg_uv_band_very_high = R.drawable.bg_uv_band_very_high;

    public static int bgApplied = R.drawable.bg_applied;

    public static int bgApply = R.drawable.bg_apply;

    public static int bgApplyButton = R.drawable.bg_apply_button;

    public static int bgApplyButtonDisabled = R.drawable.bg_apply_button_disabled;

    public static int bgDailyView = R.drawable.bg_daily_view;

    public static int bgTimeline = R.drawable.bg_timeline;

    public static int bgWarningActive = R.drawable.bg_warning_active;

    public static int bgWarningNone = R.drawable.bg_warning_none;

    public static int CLOSE_ICON = R.drawable.close_icon;

    public static int defaultBackground = R.drawable.default_background;

    public static int defaultIcon = R.drawable.default_icon;

    public static int divider = R.drawable.divider;

    public static int dotActive = R.drawable.dot_active;

    public static int dotInactive = R.drawable.dot_inactive;

    public static int guideImageFirst = R.drawable.guide_image_first;

    public static int guideImageSecond = R.drawable.guide_image_second;

    public static int hiddenBackground = R.drawable.hidden_background;

    public static int hiddenIcon = R.drawable.hidden_icon;

    public static int ic_rain_level_high = R.drawable.ic_rain_level_high;

    public static int ic_rain_level_low = R.drawable.ic_rain_level_low;

    public static int ic_rain_level_medium = R.drawable.ic_rain_level_medium;

    public static int ic_selected_home = R.drawable.ic_selected_home;

    public static int ic_unselected_home = R.drawable.ic_unselected_home;

    public static int ic_uv_extreme = R.drawable.ic_uv_extreme;

    public static int ic_uv_high = R.drawable.ic_uv_high;

    public static int ic_uv_low = R.drawable.ic_uv_low;

    public static int ic_uv_moderate = R.drawable.ic_uv_moderate;

    public static int ic_uv_very_high = R.drawable.ic_uv_very_high;

    public static int ic_warning_aqi = R.drawable.ic_warning_aqi;

    public static int ic_warning_rain = R.drawable.ic_warning_rain;

    public static int ic_warning_uv = R.drawable.ic_warning_uv;

    public static int ICON_COLLAPSE = R.drawable.icon_collapse;

    public static int ICON_EXPAND = R.drawable.icon_expand;

    public static int icScrollToTop = R.drawable.ic_scroll_to_top;

    public static int icWarningActive = R.drawable.ic_warning_active;

    public static int icWarningNone = R.drawable.ic_warning_none;

    public static int lockScreenOff = R.drawable.lock_screen_off;

    public static int lockScreenOn = R.drawable.lock_screen_on;

    public static int navigationIcon = R.drawable.navigation_icon;

    public static int notification_style_1_primary = R.drawable.notification_style_1_primary;

    public static int notification_style_1_secondary = R.drawable.notification_style_1_secondary;

    public static int notification_style_2_primary = R.drawable.notification_style_2_primary;

    public static int notification_style_2_secondary = R.drawable.notification_style_2_secondary;

    public static int notification_style_3_primary = R.drawable.notification_style_3_primary;

    public static int notification_style_3_secondary = R.drawable.notification_style_3_secondary;

    public static int PAUSE = R.drawable.pause;

    public static int PLAY = R.drawable.play;

    public static int radarBackground = R.drawable.radar_background;

    public static int rain = R.drawable.rain;

    public static int selectedBackground = R.drawable.selected_background;

    public static int selectedItemBackground = R.drawable.selected_item_background;

    public static int snow = R.drawable.snow;

    public static int speechIdle = R.drawable.speech_idle;

    public static int speechPlaying = R.drawable.speech_playing;

    public static int tabBackgroundSelected = R.drawable.tab_background_selected;

    public static int tabBackgroundUnselected = R.drawable.tab_background_unselected;

    public static int todayBackground = R.drawable.today_background;

    public static int toggleLeftSelected = R.drawable.toggle_left_selected;

    public static int toggleRightSelected = R.drawable.toggle_right_selected;

    public static int unknownIcon = R.drawable.unknown_icon;

    public static int visibleBackground = R.drawable.visible_background;

    public static int visibleIcon = R.drawable.visible_icon;

    public static int weatherWarning = R.drawable.weather_warning;

    public static int widget4x1Preview = R.drawable.widget4x1_preview;

    public static int widget4x2Preview = R.drawable.widget4x2_preview;

    public static int widget4x3Preview = R.drawable.widget4x3_preview;

    public static int widget4x4Preview = R.drawable.widget4x4_preview;

    public static int widget5x1Preview = R.drawable.widget5x1_preview;

    public static int widget5x2Preview = R.drawable.widget5x2_preview;

    public static int widget5x3Preview = R.drawable.widget5x3_preview;

    public static int widget5x4Preview = R.drawable.widget5x4_preview;

    public static int widgetTransparent4x1Preview = R.drawable.widget_transparent4x1_preview;

    public static int widgetTransparent4x2Preview = R.drawable.widget_transparent4x2_preview;

    public static int widgetTransparent4x3Preview = R.drawable.widget_transparent4x3_preview;

    public static int widgetTransparent4x4Preview = R.drawable.widget_transparent4x4_preview;

    public static int widgetTransparent5x1Preview = R.drawable.widget_transparent5x1_preview;

    public static int widgetTransparent5x2Preview = R.drawable.widget_transparent5x2_preview;

    public static int widgetTransparent5x3Preview = R.drawable.widget_transparent5x3_preview;

    public static int widgetTransparent5x4Preview = R.drawable.widget_transparent5x4_preview;

}
