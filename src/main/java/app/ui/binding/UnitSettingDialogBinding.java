/*
 * Binds the unit settings dialog (dialog_unit_setting): two toggle rows, five selection rows and Done.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.zenvedor.havashenasi.R;
import ir.zenvedor.havashenasi.ui.custom.UnitSettingItemView;

/**
 * Collects the unit dialog's nine child views into final fields. It can either inflate
 * dialog_unit_setting itself or bind to a tree that already exists.
 */
public final class UnitSettingDialogBinding implements ViewBinding {

    /**
     * The outermost view, cast to FrameLayout in bind and returned by getRoot with that type.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * rootLayout is a LinearLayout found below the root, not the root itself, because the lookup
     * skips the view it starts from.
     */
    @NonNull
    public final LinearLayout rootLayout;

    /**
     * All seven setting rows are UnitSettingItemView, so the binding tells the two toggles from
     * the five items only by their ids, not by type.
     */
    @NonNull
    public final UnitSettingItemView temperatureToggle;

    @NonNull
    public final UnitSettingItemView timeFormatToggle;

    @NonNull
    public final UnitSettingItemView dateFormatItem;

    @NonNull
    public final UnitSettingItemView windSpeedItem;

    @NonNull
    public final UnitSettingItemView visibilityItem;

    @NonNull
    public final UnitSettingItemView pressureItem;

    @NonNull
    public final UnitSettingItemView precipitationItem;

    /**
     * Looked up as a Button, so a subclass of Button under this id binds, while a view of a
     * non-Button class throws ClassCastException.
     */
    @NonNull
    public final Button doneButton;

    /**
     * Private, so every instance has passed all nine lookups in bind.
     */
    private UnitSettingDialogBinding(@NonNull FrameLayout rootView,
            @NonNull LinearLayout rootLayout,
            @NonNull UnitSettingItemView temperatureToggle,
            @NonNull UnitSettingItemView timeFormatToggle,
            @NonNull UnitSettingItemView dateFormatItem,
            @NonNull UnitSettingItemView windSpeedItem,
            @NonNull UnitSettingItemView visibilityItem,
            @NonNull UnitSettingItemView pressureItem,
            @NonNull UnitSettingItemView precipitationItem,
            @NonNull Button doneButton) {
        this.rootView = rootView;
        this.rootLayout = rootLayout;
        this.temperatureToggle = temperatureToggle;
        this.timeFormatToggle = timeFormatToggle;
        this.dateFormatItem = dateFormatItem;
        this.windSpeedItem = windSpeedItem;
        this.visibilityItem = visibilityItem;
        this.pressureItem = pressureItem;
        this.precipitationItem = precipitationItem;
        this.doneButton = doneButton;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UnitSettingDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root's layout_ attributes are dropped; whoever shows the dialog
        // gives the root its layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UnitSettingDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that inflate returns the FrameLayout root and not the parent;
        // the parent, if any, is used only to build LayoutParams.
        View root = inflater.inflate(R.layout.dialog_unit_setting, parent, false);
        // If attachToParent is true, parent must be non-null, because addView is invoked on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Performs nine lookups in a fixed order, and on success every one has run. The first null
     * ends the block. For example, if pressureItem, precipitationItem and doneButton are all
     * absent, only pressureItem is named, because the later ids are never searched.
     */
    @NonNull
    public static UnitSettingDialogBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.rootLayout;
            LinearLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
            if (rootLayout == null) {
                break missingId;
            }

            id = R.id.temperatureToggle;
            // Cast to UnitSettingItemView, so a view of another class under this id throws
            // ClassCastException at this assignment.
            UnitSettingItemView temperatureToggle = ViewBindings.findChildViewById(rootView, id);
            if (temperatureToggle == null) {
                break missingId;
            }

            id = R.id.timeFormatToggle;
            UnitSettingItemView timeFormatToggle = ViewBindings.findChildViewById(rootView, id);
            if (timeFormatToggle == null) {
                break missingId;
            }

            id = R.id.dateFormatItem;
            UnitSettingItemView dateFormatItem = ViewBindings.findChildViewById(rootView, id);
            if (dateFormatItem == null) {
                break missingId;
            }

            id = R.id.windSpeedItem;
            UnitSettingItemView windSpeedItem = ViewBindings.findChildViewById(rootView, id);
            if (windSpeedItem == null) {
                break missingId;
            }

            id = R.id.visibilityItem;
            UnitSettingItemView visibilityItem = ViewBindings.findChildViewById(rootView, id);
            if (visibilityItem == null) {
                break missingId;
            }

            id = R.id.pressureItem;
            UnitSettingItemView pressureItem = ViewBindings.findChildViewById(rootView, id);
            if (pressureItem == null) {
                break missingId;
            }

            id = R.id.precipitationItem;
            UnitSettingItemView precipitationItem = ViewBindings.findChildViewById(rootView, id);
            if (precipitationItem == null) {
                break missingId;
            }

            id = R.id.doneButton;
            Button doneButton = ViewBindings.findChildViewById(rootView, id);
            if (doneButton == null) {
                break missingId;
            }

            // Requires the root to be a FrameLayout; otherwise ClassCastException is thrown here.
            return new UnitSettingDialogBinding((FrameLayout) rootView,
                    rootLayout,
                    temperatureToggle,
                    timeFormatToggle,
                    dateFormatItem,
                    windSpeedItem,
                    visibilityItem,
                    pressureItem,
                    precipitationItem,
                    doneButton);
        }
        // Reports the id that ended the block, in package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
