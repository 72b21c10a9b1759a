/*
 * Holds the styleable arrays of the app's custom views and the index of each attribute in them,
 * as the views read them with obtainStyledAttributes.
 */
package app.core;

import ir.zenvedor.havashenasi.R;

/**
 * Copies the generated styleable arrays and attribute indexes into static fields, so custom views
 * can read their XML attributes through these names. A view passes one of the int arrays to
 * obtainStyledAttributes and then reads the TypedArray at the indexes that belong to that same
 * array. An index is a position in its own array only, so it is valid only together with the array
 * it was copied from. The groups are independent; no field depends on another.
 */
public final class AttrIds2 {

    /**
     * Pass this array to obtainStyledAttributes; the five MenuItemView_ indexes below are
     * positions in the TypedArray it returns.
     */
    public static int[] MenuItemView = R.styleable.MenuItemView;

    public static int MenuItemView_menuIcon = R.styleable.MenuItemView_menuIcon;

    public static int MenuItemView_menuIconColor = R.styleable.MenuItemView_menuIconColor;

    public static int MenuItemView_menuTitle = R.styleable.MenuItemView_menuTitle;

    public static int MenuItemView_menuTitleColor = R.styleable.MenuItemView_menuTitleColor;

    public static int MenuItemView_menuMode = R.styleable.MenuItemView_menuMode;

    public static int[] ItemWeatherWarningIndicator = R.styleable.ItemWeatherWarningIndicator;

    /**
     * Same attribute names as in MenuItemView, but this index is a position in
     * ItemWeatherWarningIndicator's own array and must be read from a TypedArray obtained with
     * that array.
     */
    public static int ItemWeatherWarningIndicator_menuIcon = R.styleable.ItemWeatherWarningIndicator_menuIcon;

    public static int ItemWeatherWarningIndicator_menuTitle = R.styleable.ItemWeatherWarningIndicator_menuTitle;

    /**
     * UnitSettingItemView has nine indexes; toggleLeftText, toggleRightText and toggleSelectValue
     * look like the UnitToggleView ones but index this array, not UnitToggleView.
     */
    public static int[] UnitSettingItemView = R.styleable.UnitSettingItemView;

    public static int UnitSettingItemView_icon = R.styleable.UnitSettingItemView_icon;

    public static int UnitSettingItemView_iconColor = R.styleable.UnitSettingItemView_iconColor;

    public static int UnitSettingItemView_title = R.styleable.UnitSettingItemView_title;

    public static int UnitSettingItemView_titleColor = R.styleable.UnitSettingItemView_titleColor;

    public static int UnitSettingItemView_toggleLeftText = R.styleable.UnitSettingItemView_toggleLeftText;

    public static int UnitSettingItemView_toggleRightText = R.styleable.UnitSettingItemView_toggleRightText;

    public static int UnitSettingItemView_toggleSelectValue = R.styleable.UnitSettingItemView_toggleSelectValue;

    public static int UnitSettingItemView_selectionValue = R.styleable.UnitSettingItemView_selectionValue;

    public static int UnitSettingItemView_unitSettingMode = R.styleable.UnitSettingItemView_unitSettingMode;

    /**
     * Three indexes, read from a TypedArray obtained with UnitToggleView.
     */
    public static int[] UnitToggleView = R.styleable.UnitToggleView;

    public static int UnitToggleView_textLeft = R.styleable.UnitToggleView_textLeft;

    public static int UnitToggleView_textRight = R.styleable.UnitToggleView_textRight;

    public static int UnitToggleView_selectValue = R.styleable.UnitToggleView_selectValue;

    /**
     * WhetherIndexView's array; icon, title and value index into it.
     */
    public static int[] WhetherIndexView = R.styleable.WhetherIndexView;

    /**
     * The short name does not show its array; ItemHomeDetailView also declares icon and title, so
     * reading this index from that view's TypedArray could return a different attribute.
     */
    public static int icon = R.styleable.WhetherIndexView_icon;

    public static int title = R.styleable.WhetherIndexView_title;

    public static int value = R.styleable.WhetherIndexView_value;

    /**
     * ItemHomeDetailView's array; ICON, TITLE and SUMMARY index into it.
     */
    public static int[] STYLEABLE = R.styleable.ItemHomeDetailView;

    public static int ICON = R.styleable.ItemHomeDetailView_icon;

    public static int TITLE = R.styleable.ItemHomeDetailView_title;

    public static int SUMMARY = R.styleable.ItemHomeDetailView_summary;

    /**
     * The lowercase groups that follow hold one index each, except the more-button group with six
     * and the text-and-animation group with five.
     */
    public static int[] airQualityOverviewView = R.styleable.AirQualityOverviewView;

    public static int airQualityOverviewViewShowMore = R.styleable.AirQualityOverviewView_showMore;

    public static int[] dailyView = R.styleable.DailyView;

    public static int dailyViewUseMinHeight = R.styleable.DailyView_useMinHeight;

    /**
     * The names CommonMoreButtonView and TextAndAnimationView read (today through res.StyleableIds).
     */
    public static int[] moreButtonStyleable = R.styleable.CommonMoreButtonView;

    /**
     * The field names drop the more prefix of the attributes, for example moreButtonText holds the
     * index of moreText and moreButtonShowArrow that of moreShowArrow.
     */
    public static int moreButtonText = R.styleable.CommonMoreButtonView_moreText;

    public static int moreButtonBackground = R.styleable.CommonMoreButtonView_moreBackground;

    public static int moreButtonHorizontalPadding = R.styleable.CommonMoreButtonView_moreHorizontalPadding;

    public static int moreButtonVerticalPadding = R.styleable.CommonMoreButtonView_moreVerticalPadding;

    public static int moreButtonShowArrow = R.styleable.CommonMoreButtonView_moreShowArrow;

    public static int moreButtonTextSize = R.styleable.CommonMoreButtonView_moreTextSize;

    public static int[] textAndAnimationStyleable = R.styleable.TextAndAnimationView;

    /**
     * Field and attribute names differ here: textAndAnimationText is the index of animatedText and
     * textAndAnimationSpeed that of animationSpeed, so search by the right-hand side.
     */
    public static int textAndAnimationText = R.styleable.TextAndAnimationView_animatedText;

    public static int textAndAnimationHint = R.styleable.TextAndAnimationView_animatedHint;

    public static int textAndAnimationColor = R.styleable.TextAndAnimationView_animatedTextColor;

    public static int textAndAnimationSize = R.styleable.TextAndAnimationView_animatedTextSize;

    public static int textAndAnimationSpeed = R.styleable.TextAndAnimationView_animationSpeed;
}
