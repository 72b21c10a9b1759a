/*
 * The icon sets and background themes the style screen offers, each with its fixed id, the name
 * its preview shows and the key analytics names it by.
 */
package styleid

import app.icontheme.NamedIconTheme
import iconset.IconSetItem
import ir.zenvedor.havashenasi.R
import theme.NamedBackgroundTheme
import themes.ThemeItem

object StyleIds {
    val iconDefault: IconSetItem = NamedIconTheme(0, R.string.iconSetDefault)
    val iconFlat: IconSetItem = NamedIconTheme(1, R.string.iconSetFlat)
    val iconLine: IconSetItem = NamedIconTheme(2, R.string.iconSetLine)
    val icon3d: IconSetItem = NamedIconTheme(3, R.string.iconSet3d)

    val sky: ThemeItem = NamedBackgroundTheme(0, R.string.themeSky)
    val ocean: ThemeItem = NamedBackgroundTheme(1, R.string.themeOcean)
    val art: ThemeItem = NamedBackgroundTheme(2, R.string.themeArt)
    val color: ThemeItem = NamedBackgroundTheme(3, R.string.themeColor)
    val urban: ThemeItem = NamedBackgroundTheme(4, R.string.themeUrban)
    val country: ThemeItem = NamedBackgroundTheme(5, R.string.themeCountry)
    val earth: ThemeItem = NamedBackgroundTheme(6, R.string.themeEarth)

    val iconSets = listOf(iconDefault, iconFlat, iconLine, icon3d)
    val iconSetNames = listOf("Default", "Flat", "Line", "3d")
    val themes = listOf(sky, ocean, art, color, urban, country, earth)
    val themeKeys = listOf("sky", "ocean", "art", "color", "urban", "country", "earth")
}
