/*
 * Binds the navigation menu layout: a LinearLayout root holding a content frame, twenty-seven menu
 * item views, the list that contains them, a status bar view and a title text. inflate builds the
 * tree from R.layout.layout_navigation_menu. bind fetches every child by id in one fixed order and
 * hands all thirty views to the private constructor only when none is missing. Field numbers
 * follow lookup order, not id suffixes: from menuItem22 on, the ids jump to menu_item_28, _30,
 * _34, _35, _36 and _37. The first id not found ends binding with a NullPointerException naming
 * it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.zenvedor.havashenasi.R;

import ir.zenvedor.havashenasi.ui.custom.MenuItemView;
import ir.zenvedor.havashenasi.ui.custom.StatusBarView;

public final class NavigationMenuBinding implements ViewBinding {
	@NonNull
    private final LinearLayout rootView;

	/**
	 * Looked up first, so a layout without this frame fails before any menu item is checked.
	 */
	@NonNull
    public final FrameLayout contentFrame;

	/**
	 * menuItem1 to menuItem21 come from ids menu_item_1 to menu_item_21, with the numbers
	 * matching.
	 */
	@NonNull
    public final MenuItemView menuItem1;

	@NonNull
    public final MenuItemView menuItem2;

	@NonNull
    public final MenuItemView menuItem3;

	@NonNull
    public final MenuItemView menuItem4;

	@NonNull
    public final MenuItemView menuItem5;

	@NonNull
    public final MenuItemView menuItem6;

	@NonNull
    public final MenuItemView menuItem7;

	@NonNull
    public final MenuItemView menuItem8;

	@NonNull
    public final MenuItemView menuItem9;

	@NonNull
    public final MenuItemView menuItem10;

	@NonNull
    public final MenuItemView menuItem11;

	@NonNull
    public final MenuItemView menuItem12;

	@NonNull
    public final MenuItemView menuItem13;

	@NonNull
    public final MenuItemView menuItem14;

	@NonNull
    public final MenuItemView menuItem15;

	@NonNull
    public final MenuItemView menuItem16;

	@NonNull
    public final MenuItemView menuItem17;

	@NonNull
    public final MenuItemView menuItem18;

	@NonNull
    public final MenuItemView menuItem19;

	@NonNull
    public final MenuItemView menuItem20;

	@NonNull
    public final MenuItemView menuItem21;

	/**
	 * menuItem22 holds the view with id menu_item_28, not menu_item_22. Field and id numbering
	 * part ways from here on.
	 */
	@NonNull
    public final MenuItemView menuItem22;

	/**
	 * menuItem23 is the view with id menu_item_30.
	 */
	@NonNull
    public final MenuItemView menuItem23;

	/**
	 * menuItem24 is the view with id menu_item_34.
	 */
	@NonNull
    public final MenuItemView menuItem24;

	/**
	 * menuItem25 through menuItem27 are the views with ids menu_item_35, menu_item_36 and
	 * menu_item_37.
	 */
	@NonNull
    public final MenuItemView menuItem25;

	@NonNull
    public final MenuItemView menuItem26;

	@NonNull
    public final MenuItemView menuItem27;

	/**
	 * The container of the menu items. It is found after all twenty-seven items, so a missing item
	 * is reported before a missing list.
	 */
	@NonNull
    public final LinearLayoutCompat menuList;

	/**
	 * A custom status bar view. The binding holds it only as a reference.
	 */
	@NonNull
    public final StatusBarView statusBar;

	/**
	 * This field is read from id menu_title_text, so searching the layout for a title_text id will
	 * not find it.
	 */
	@NonNull
    public final TextView titleText;

  /**
   * Takes thirty-one arguments in the order bind passes them. Because most share the type
   * MenuItemView, swapping two would still compile while assigning the wrong view to a field, so
   * this order must match the call in bind.
   */
  private NavigationMenuBinding(@NonNull final LinearLayout rootView,
      @NonNull final FrameLayout contentFrame, @NonNull final MenuItemView menuItem1,
      @NonNull final MenuItemView menuItem2, @NonNull final MenuItemView menuItem3,
      @NonNull final MenuItemView menuItem4, @NonNull final MenuItemView menuItem5,
      @NonNull final MenuItemView menuItem6, @NonNull final MenuItemView menuItem7,
      @NonNull final MenuItemView menuItem8, @NonNull final MenuItemView menuItem9,
      @NonNull final MenuItemView menuItem10, @NonNull final MenuItemView menuItem11,
      @NonNull final MenuItemView menuItem12, @NonNull final MenuItemView menuItem13,
      @NonNull final MenuItemView menuItem14, @NonNull final MenuItemView menuItem15,
      @NonNull final MenuItemView menuItem16, @NonNull final MenuItemView menuItem17,
      @NonNull final MenuItemView menuItem18, @NonNull final MenuItemView menuItem19,
      @NonNull final MenuItemView menuItem20, @NonNull final MenuItemView menuItem21,
      @NonNull final MenuItemView menuItem22, @NonNull final MenuItemView menuItem23,
      @NonNull final MenuItemView menuItem24, @NonNull final MenuItemView menuItem25,
      @NonNull final MenuItemView menuItem26, @NonNull final MenuItemView menuItem27,
      @NonNull final LinearLayoutCompat menuList, @NonNull final StatusBarView statusBar,
      @NonNull final TextView titleText) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.menuItem1 = menuItem1;
    this.menuItem2 = menuItem2;
    this.menuItem3 = menuItem3;
    this.menuItem4 = menuItem4;
    this.menuItem5 = menuItem5;
    this.menuItem6 = menuItem6;
    this.menuItem7 = menuItem7;
    this.menuItem8 = menuItem8;
    this.menuItem9 = menuItem9;
    this.menuItem10 = menuItem10;
    this.menuItem11 = menuItem11;
    this.menuItem12 = menuItem12;
    this.menuItem13 = menuItem13;
    this.menuItem14 = menuItem14;
    this.menuItem15 = menuItem15;
    this.menuItem16 = menuItem16;
    this.menuItem17 = menuItem17;
    this.menuItem18 = menuItem18;
    this.menuItem19 = menuItem19;
    this.menuItem20 = menuItem20;
    this.menuItem21 = menuItem21;
    this.menuItem22 = menuItem22;
    this.menuItem23 = menuItem23;
    this.menuItem24 = menuItem24;
    this.menuItem25 = menuItem25;
    this.menuItem26 = menuItem26;
    this.menuItem27 = menuItem27;
    this.menuList = menuList;
    this.statusBar = statusBar;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, otherwise parent.addView
   * throws NullPointerException.
   */
  @NonNull
  public static NavigationMenuBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // attachToRoot false keeps inflate returning the root LinearLayout itself. parent is used only
    // to build its layout params.
    final View root = inflater.inflate(R.layout.layout_navigation_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationMenuBinding bind(@NonNull final View rootView) {
    // A missing view leaves the block with its id for the error below.
    int id;
    // With thirty lookups in one block, id always holds the most recently attempted id. A break
    // therefore names exactly the first absent view, and views after it are never looked up.
    missingId: {
      id = R.id.content_frame;
      final FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      // Items are sought in field order, 1 through 21 first, then the items with the higher id
      // suffixes.
      id = R.id.menu_item_1;
      final MenuItemView menuItem1 = ViewBindings.findChildViewById(rootView, id);
      if (menuItem1 == null) {
        break missingId;
      }

      id = R.id.menu_item_2;
      final MenuItemView menuItem2 = ViewBindings.findChildViewById(rootView, id);
      if (menuItem2 == null) {
        break missingId;
      }

      id = R.id.menu_item_3;
      final MenuItemView menuItem3 = ViewBindings.findChildViewById(rootView, id);
      if (menuItem3 == null) {
        break missingId;
      }

      id = R.id.menu_item_4;
      final MenuItemView menuItem4 = ViewBindings.findChildViewById(rootView, id);
      if (menuItem4 == null) {
        break missingId;
      }

      id = R.id.menu_item_5;
      final MenuItemView menuItem5 = ViewBindings.findChildViewById(rootView, id);
      if (menuItem5 == null) {
        break missingId;
      }

      id = R.id.menu_item_6;
      final MenuItemView menuItem6 = ViewBindings.findChildViewById(rootView, id);
      if (menuItem6 == null) {
        break missingId;
      }

      id = R.id.menu_item_7;
      final MenuItemView menuItem7 = ViewBindings.findChildViewById(rootView, id);
      if (menuItem7 == null) {
        break missingId;
      }

      id = R.id.menu_item_8;
      final MenuItemView menuItem8 = ViewBindings.findChildViewById(rootView, id);
      if (menuItem8 == null) {
        break missingId;
      }

      id = R.id.menu_item_9;
      final MenuItemView menuItem9 = ViewBindings.findChildViewById(rootView, id);
      if (menuItem9 == null) {
        break missingId;
      }

      id = R.id.menu_item_10;
      final MenuItemView menuItem10 = ViewBindings.findChildViewById(rootView, id);
      if (menuItem10 == null) {
        break missingId;
      }

      id = R.id.menu_item_11;
      final MenuItemView menuItem11 = ViewBindings.findChildViewById(rootView, id);
      if (menuItem11 == null) {
        break missingId;
      }

      id = R.id.menu_item_12;
      final MenuItemView menuItem12 = ViewBindings.findChildViewById(rootView, id);
      if (menuItem12 == null) {
        break missingId;
      }

      id = R.id.menu_item_13;
      final MenuItemView menuItem13 = ViewBindings.findChildViewById(rootView, id);
      if (menuItem13 == null) {
        break missingId;
      }

      id = R.id.menu_item_14;
      final MenuItemView menuItem14 = ViewBindings.findChildViewById(rootView, id);
      if (menuItem14 == null) {
        break missingId;
      }

      id = R.id.menu_item_15;
      final MenuItemView menuItem15 = ViewBindings.findChildViewById(rootView, id);
      if (menuItem15 == null) {
        break missingId;
      }

      id = R.id.menu_item_16;
      final MenuItemView menuItem16 = ViewBindings.findChildViewById(rootView, id);
      if (menuItem16 == null) {
        break missingId;
      }

      id = R.id.menu_item_17;
      final MenuItemView menuItem17 = ViewBindings.findChildViewById(rootView, id);
      if (menuItem17 == null) {
        break missingId;
      }

      id = R.id.menu_item_18;
      final MenuItemView menuItem18 = ViewBindings.findChildViewById(rootView, id);
      if (menuItem18 == null) {
        break missingId;
      }

      id = R.id.menu_item_19;
      final MenuItemView menuItem19 = ViewBindings.findChildViewById(rootView, id);
      if (menuItem19 == null) {
        break missingId;
      }

      id = R.id.menu_item_20;
      final MenuItemView menuItem20 = ViewBindings.findChildViewById(rootView, id);
      if (menuItem20 == null) {
        break missingId;
      }

      id = R.id.menu_item_21;
      final MenuItemView menuItem21 = ViewBindings.findChildViewById(rootView, id);
      if (menuItem21 == null) {
        break missingId;
      }

      // From here on, the local's number differs from the id suffix: menuItem22 is found by
      // menu_item_28, and the same gap holds for the next five.
      id = R.id.menu_item_28;
      final MenuItemView menuItem22 = ViewBindings.findChildViewById(rootView, id);
      if (menuItem22 == null) {
        break missingId;
      }

      id = R.id.menu_item_30;
      final MenuItemView menuItem23 = ViewBindings.findChildViewById(rootView, id);
      if (menuItem23 == null) {
        break missingId;
      }

      id = R.id.menu_item_34;
      final MenuItemView menuItem24 = ViewBindings.findChildViewById(rootView, id);
      if (menuItem24 == null) {
        break missingId;
      }

      id = R.id.menu_item_35;
      final MenuItemView menuItem25 = ViewBindings.findChildViewById(rootView, id);
      if (menuItem25 == null) {
        break missingId;
      }

      id = R.id.menu_item_36;
      final MenuItemView menuItem26 = ViewBindings.findChildViewById(rootView, id);
      if (menuItem26 == null) {
        break missingId;
      }

      id = R.id.menu_item_37;
      final MenuItemView menuItem27 = ViewBindings.findChildViewById(rootView, id);
      if (menuItem27 == null) {
        break missingId;
      }

      id = R.id.menu_list;
      final LinearLayoutCompat menuList = ViewBindings.findChildViewById(rootView, id);
      if (menuList == null) {
        break missingId;
      }

      id = R.id.status_bar;
      final StatusBarView statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      // The title is found by menu_title_text, and that is the id a missing-title error will name.
      id = R.id.menu_title_text;
      final TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only now, so a wrong root type is reported only after all
      // lookups succeed.
      return new NavigationMenuBinding((LinearLayout) rootView, contentFrame, menuItem1, menuItem2,
          menuItem3, menuItem4, menuItem5, menuItem6, menuItem7, menuItem8, menuItem9, menuItem10,
          menuItem11, menuItem12, menuItem13, menuItem14, menuItem15, menuItem16, menuItem17,
          menuItem18, menuItem19, menuItem20, menuItem21, menuItem22, menuItem23, menuItem24,
          menuItem25, menuItem26, menuItem27, menuList, statusBar, titleText);
    }
    // The message uses the resource entry name. For example, a missing menu_item_30 is reported
    // under that name rather than as menuItem23.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
