/*
 * The icon sets and background themes the style screen offers, each with its fixed id and the key
 * analytics names it by.
 */
package styleid

import iconset.IconSetItem
import themes.ThemeItem

object StyleIds {
    val iconDefault = IconSetItem(0)
    val iconFlat = IconSetItem(1)
    val iconLine = IconSetItem(2)
    val icon3d = IconSetItem(3)

    val sky = ThemeItem(0)
    val ocean = ThemeItem(1)
    val art = ThemeItem(2)
    val color = ThemeItem(3)
    val urban = ThemeItem(4)
    val country = ThemeItem(5)
    val earth = ThemeItem(6)

    val iconSets = listOf(iconDefault, iconFlat, iconLine, icon3d)
    val iconSetNames = listOf("Default", "Flat", "Line", "3d")
    val themes = listOf(sky, ocean, art, color, urban, country, earth)
    val themeKeys = listOf("sky", "ocean", "art", "color", "urban", "country", "earth")
}
