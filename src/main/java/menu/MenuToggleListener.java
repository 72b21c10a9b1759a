/*
 * Told when the switch of a menu row changes: the row and its new state.
 */
package menu;

import ir.zenvedor.havashenasi.ui.custom.MenuItemView;

public interface MenuToggleListener {

    void onToggleChanged(MenuItemView item, boolean checked);
}
