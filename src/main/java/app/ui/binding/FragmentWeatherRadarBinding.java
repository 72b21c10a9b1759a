/*
 * Binds the radar screen (fragment_weather_radar): header, play/location/refresh buttons, layer and
 * web containers, status texts and the progress bar.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.zenvedor.havashenasi.R;

/**
 * View holder for the radar screen: the LinearLayout root plus eleven child references, one of
 * them a nested binding. The private constructor keeps creation to inflate and bind, and nothing
 * is reassigned afterwards.
 */
public final class FragmentWeatherRadarBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    /**
     * Not a view but the binding of the included toolbar layout. It is created in bind from the
     * include's root view.
     */
    @NonNull
    public final ToolbarIncludeBinding toolbarInclude;

    @NonNull
    public final ImageView playButton;

    @NonNull
    public final ImageView locationButton;

    @NonNull
    public final ImageView refreshButton;

    @NonNull
    public final LinearLayout controlsLayout;

    /**
     * Two FrameLayout containers follow. They are exposed empty of any setup; this class adds no
     * children to them.
     */
    @NonNull
    public final FrameLayout layerContainer;

    @NonNull
    public final FrameLayout webContainer;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final TextView reloadNowText;

    /**
     * Typed AppCompatTextView, so the view at this id must be that class or a subclass. labelText
     * and reloadNowText only need to be TextViews.
     */
    @NonNull
    public final AppCompatTextView statusText;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * Only stores references; all lookups and checks happen in bind before this runs.
     */
    private FragmentWeatherRadarBinding(@NonNull LinearLayout rootView,
            @NonNull ToolbarIncludeBinding toolbarInclude,
            @NonNull ImageView playButton,
            @NonNull ImageView locationButton,
            @NonNull ImageView refreshButton,
            @NonNull LinearLayout controlsLayout,
            @NonNull FrameLayout layerContainer,
            @NonNull FrameLayout webContainer,
            @NonNull TextView labelText,
            @NonNull TextView reloadNowText,
            @NonNull AppCompatTextView statusText,
            @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.toolbarInclude = toolbarInclude;
        this.playButton = playButton;
        this.locationButton = locationButton;
        this.refreshButton = refreshButton;
        this.controlsLayout = controlsLayout;
        this.layerContainer = layerContainer;
        this.webContainer = webContainer;
        this.labelText = labelText;
        this.reloadNowText = reloadNowText;
        this.statusText = statusText;
        this.progressBar = progressBar;
    }

    /**
     * Returns the root as a LinearLayout so no cast is needed.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience form with a null parent and no attaching.
     */
    @NonNull
    public static FragmentWeatherRadarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentWeatherRadarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, so the returned view is the layout's root even when
        // a parent is given.
        View root = inflater.inflate(R.layout.fragment_weather_radar, parent, false);
        // With attachToParent true, parent must not be null or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks the eleven ids in field order and stops at the first one missing. For example, if
     * webContainer and progressBar are both missing, the message names webContainer because it is
     * checked first.
     */
    @NonNull
    public static FragmentWeatherRadarBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        missingId: {
            // The include is found by its id as a plain View, since only its presence is checked
            // at this point.
            id = R.id.toolbarInclude;
            View toolbarIncludeView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarIncludeView == null) {
                break missingId;
            }
            // Hands the include's root to ToolbarIncludeBinding.bind for the views inside it. Only
            // the include's own absence is reported through the message below.
            ToolbarIncludeBinding toolbarInclude = ToolbarIncludeBinding.bind(toolbarIncludeView);

            id = R.id.playButton;
            ImageView playButton = ViewBindings.findChildViewById(rootView, id);
            if (playButton == null) {
                break missingId;
            }

            id = R.id.locationButton;
            ImageView locationButton = ViewBindings.findChildViewById(rootView, id);
            if (locationButton == null) {
                break missingId;
            }

            id = R.id.refreshButton;
            ImageView refreshButton = ViewBindings.findChildViewById(rootView, id);
            if (refreshButton == null) {
                break missingId;
            }

            id = R.id.controlsLayout;
            LinearLayout controlsLayout = ViewBindings.findChildViewById(rootView, id);
            if (controlsLayout == null) {
                break missingId;
            }

            id = R.id.layerContainer;
            FrameLayout layerContainer = ViewBindings.findChildViewById(rootView, id);
            if (layerContainer == null) {
                break missingId;
            }

            id = R.id.webContainer;
            FrameLayout webContainer = ViewBindings.findChildViewById(rootView, id);
            if (webContainer == null) {
                break missingId;
            }

            id = R.id.labelText;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = R.id.reloadNowText;
            TextView reloadNowText = ViewBindings.findChildViewById(rootView, id);
            if (reloadNowText == null) {
                break missingId;
            }

            id = R.id.statusText;
            // Here the typed lookup expects an AppCompatTextView rather than a TextView.
            AppCompatTextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // All eleven lookups succeeded. The root must be a LinearLayout for this cast.
            return new FragmentWeatherRadarBinding((LinearLayout) rootView,
                    toolbarInclude,
                    playButton,
                    locationButton,
                    refreshButton,
                    controlsLayout,
                    layerContainer,
                    webContainer,
                    labelText,
                    reloadNowText,
                    statusText,
                    progressBar);
        }
        // Names the first missing id, left in id by the block, for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
