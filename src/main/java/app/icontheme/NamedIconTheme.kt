/*
 * An icon set that carries a display-name string resource (shown by the icon-set preview).
 */
package app.icontheme

import iconset.IconSetItem

class NamedIconTheme(id: Int, val nameRes: Int) : IconSetItem(id)
