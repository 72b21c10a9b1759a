/*
 * Binds one air-quality chart tab (item_air_quality_tab): a single text view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.zenvedor.havashenasi.R;

/**
 * The layout's root is itself the tab's text view, so bind does no child lookups and getRoot is
 * the only view handle.
 */
public final class AirQualityTabBinding implements ViewBinding {

    @NonNull
    private final AppCompatTextView rootView;

    private AirQualityTabBinding(@NonNull AppCompatTextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public AppCompatTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static AirQualityTabBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AirQualityTabBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attachToRoot false gives the root the parent's layout parameters
        // but leaves adding it to the next step.
        View root = inflater.inflate(R.layout.item_air_quality_tab, parent, false);
        if (attachToParent) {
            // Passing attachToParent true with a null parent throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AirQualityTabBinding bind(@NonNull View rootView) {
        // No id is checked; the cast throws ClassCastException if the given view is not an
        // AppCompatTextView.
        return new AirQualityTabBinding((AppCompatTextView) rootView);
    }
}
