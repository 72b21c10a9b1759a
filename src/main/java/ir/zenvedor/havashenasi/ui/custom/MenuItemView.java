/*
 * Settings row with a tinted start icon, a coloured label and an end area. The end area holds a
 * switch, an end icon or nothing, depending on the mode. initView reads the XML attributes once
 * and applies them through the same binding views the public setters use. Switch changes are
 * forwarded, together with this view, to a MenuToggleListener set with
 * setToggleStateChangeListener, so one listener can serve several rows.
 */
package ir.zenvedor.havashenasi.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import androidx.appcompat.widget.SwitchCompat;

import app.core.AttrIds2;
import menu.MenuToggleListener;
import app.ui.binding.SettingsItemBinding;

public final class MenuItemView extends FrameLayout {
    private SettingsItemBinding binding;
    /**
     * End-area mode from the menuMode attribute: 1 shows the switch, 2 the end icon, and any other
     * value neither. It stays 0 when no attributes are given, and a later setMenuMode call does
     * not update it.
     */
    private int menuMode;
    /**
     * Read on every checked change, so a replacement takes effect on the next change. While null,
     * changes are ignored.
     */
    private MenuToggleListener toggleListener;

    public MenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        SettingsItemBinding b = SettingsItemBinding.inflate(LayoutInflater.from(context));
        binding = b;
        addView(b.getRoot());
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrIds2.MenuItemView);
            int iconRes = typedArray.getResourceId(AttrIds2.MenuItemView_menuIcon, -1);
            // The colour defaults are -1, which as an ARGB int is opaque white, so a row without
            // colour attributes gets a white icon and a white label.
            int iconColor = typedArray.getColor(AttrIds2.MenuItemView_menuIconColor, -1);
            CharSequence title = typedArray.getText(AttrIds2.MenuItemView_menuTitle);
            int titleColor = typedArray.getColor(AttrIds2.MenuItemView_menuTitleColor, -1);

            menuMode = typedArray.getInt(AttrIds2.MenuItemView_menuMode, 0);
            if (iconRes > 0) {
                b.iconStart.setImageResource(iconRes);
            }
            // Applied even when no icon attribute is set, so it tints the layout's own icon.
            // SRC_IN keeps the icon's shape and replaces its colours.
            b.iconStart.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
            if (title != null) {
                b.label.setText(title);
            }
            b.label.setTextColor(titleColor);
            setMenuMode(menuMode);
            typedArray.recycle();
        }
    }

    /**
     * Passes the row itself so a shared listener can tell which item changed.
     */
    private static void onToggleCheckedChanged(MenuItemView menuItemView, CompoundButton compoundButton, boolean isChecked) {
        MenuToggleListener menuToggleListener = menuItemView.toggleListener;
        if (menuToggleListener != null) {
            menuToggleListener.onToggleChanged(menuItemView, isChecked);
        }
    }

    public final boolean isToggleChecked() {
        return binding.toggle.isChecked();
    }

    public final SwitchCompat getToggle() {
        SwitchCompat switchCompat = binding.toggle;
        return switchCompat;
    }

    public final void setMenuIcon(int iconRes) {
        binding.iconStart.setImageResource(iconRes);
    }

    public final void setMenuIconColor(int color) {
        binding.iconStart.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Both end views are hidden first, so changing the mode never leaves the previous view
     * showing.
     */
    public final void setMenuMode(int mode) {
        SettingsItemBinding binding = this.binding;
        binding.iconEnd.setVisibility(GONE);
        binding.toggle.setVisibility(GONE);
        switch (mode) {
            case 1: {
                binding.toggle.setVisibility(VISIBLE);
                break;
            }
            case 2: {
                binding.iconEnd.setVisibility(VISIBLE);
            }
        }
    }

    public final void setMenuTitle(int titleRes) {
        String string = getContext().getString(titleRes);
        setMenuTitle(string);
    }

    public final void setMenuTitle(String title) {
        binding.label.setText(title);
    }

    public final void setMenuTitleColor(int color) {
        binding.label.setTextColor(color);
    }

    /**
     * Sets the checked state rather than the enabled state. CompoundButton calls its
     * checked-change listener when the state actually changes, so this also reaches
     * toggleListener.
     */
    public final void setToggleEnable(boolean enable) {
        binding.toggle.setChecked(enable);
    }

    /**
     * Stores the listener and installs the switch callback. Until this is called, switch changes
     * reach no one.
     */
    public final void setToggleStateChangeListener(MenuToggleListener listener) {
        toggleListener = listener;
        binding.toggle.setOnCheckedChangeListener((compoundButton, isChecked) ->
            MenuItemView.onToggleCheckedChanged(this, compoundButton, isChecked));
    }
}
