/*
 * Binds the radar card (layout_radar): map container, legend, refresh, layers and more buttons.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.zenvedor.havashenasi.R;
import ir.zenvedor.havashenasi.ui.view.CommonMoreButtonView;

/**
 * Holds direct references to the six views of the radar card layout, each looked up once in bind
 * so callers skip repeated findViewById calls.
 */
public final class RadarBinding implements ViewBinding {

    /**
     * Outermost view of the inflated layout; bind casts the view it is given to FrameLayout, so
     * this field and getRoot share that type.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * The public fields are set once in the constructor and never reassigned; the constructor is
     * reached only from bind after every lookup has succeeded, so none of them is null.
     */
    @NonNull
    public final FrameLayout radarContainer;

    @NonNull
    public final LinearLayout legendView;

    @NonNull
    public final ImageView ivRefresh;

    @NonNull
    public final ProgressBar refreshProgress;

    @NonNull
    public final ImageView btLayers;

    @NonNull
    public final CommonMoreButtonView btMore;

    /**
     * Private, so bind is the only way in, and it passes only views it has already checked.
     */
    private RadarBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout radarContainer,
            @NonNull LinearLayout legendView,
            @NonNull ImageView ivRefresh,
            @NonNull ProgressBar refreshProgress,
            @NonNull ImageView btLayers,
            @NonNull CommonMoreButtonView btMore) {
        this.rootView = rootView;
        this.radarContainer = radarContainer;
        this.legendView = legendView;
        this.ivRefresh = ivRefresh;
        this.refreshProgress = refreshProgress;
        this.btLayers = btLayers;
        this.btMore = btMore;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RadarBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has no container to resolve the root's layout attributes
        // against, and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RadarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater build layout params from it
        // without adding the view, and the call returns the layout root that bind needs; adding
        // happens by hand below.
        View root = inflater.inflate(R.layout.layout_radar, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true, so in that case the parent must be
            // non-null or this call throws before bind runs.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RadarBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        // Checks run in field order and stop at the first absent view, so if both legendView and
        // btMore are missing the message names legendView.
        missingId: {
            id = R.id.radarContainer;
            // findChildViewById searches the views under rootView for this id and yields null when
            // none of them has it.
            FrameLayout radarContainer = ViewBindings.findChildViewById(rootView, id);
            if (radarContainer == null) {
                break missingId;
            }

            id = R.id.legendView;
            LinearLayout legendView = ViewBindings.findChildViewById(rootView, id);
            if (legendView == null) {
                break missingId;
            }

            id = R.id.ivRefresh;
            ImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
            if (ivRefresh == null) {
                break missingId;
            }

            id = R.id.refreshProgress;
            ProgressBar refreshProgress = ViewBindings.findChildViewById(rootView, id);
            if (refreshProgress == null) {
                break missingId;
            }

            id = R.id.btLayers;
            ImageView btLayers = ViewBindings.findChildViewById(rootView, id);
            if (btLayers == null) {
                break missingId;
            }

            id = R.id.btMore;
            CommonMoreButtonView btMore = ViewBindings.findChildViewById(rootView, id);
            if (btMore == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the bound view is not a FrameLayout, for
            // example when bind is given a child instead of the layout root.
            return new RadarBinding((FrameLayout) rootView,
                    radarContainer,
                    legendView,
                    ivRefresh,
                    refreshProgress,
                    btLayers,
                    btMore);
        }
        // getResourceName turns the numeric id into a readable name such as
        // "ir.zenvedor.havashenasi:id/legendView", which then becomes part of the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
