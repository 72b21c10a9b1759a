/*
 * A background theme that carries a display-name string resource (shown by the theme preview).
 */
package theme

import themes.ThemeItem

class NamedBackgroundTheme(id: Int, val nameRes: Int) : ThemeItem(id)
