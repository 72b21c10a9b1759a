/*
 * Binds the sun-and-moon card (layout_sun_moon_view): sunrise/sunset line, moon phase picture and
 * name, and the "more" button.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.zenvedor.havashenasi.R;
import ir.zenvedor.havashenasi.ui.home.SunriseSunsetView;
import ir.zenvedor.havashenasi.ui.view.CommonMoreButtonView;

/**
 * Holds four child views of layout_sun_moon_view plus the root; only the three-argument inflate
 * exists, so callers always pass a parent (possibly null) and say whether to attach.
 */
public final class SunMoonViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    /**
     * An app-specific SunriseSunsetView; bind requires the view at this id to be that class or a
     * subclass.
     */
    @NonNull
    public final SunriseSunsetView sunriseSunsetView;
    @NonNull
    public final ImageView moonPhaseImage;
    @NonNull
    public final TextView moonPhaseName;
    /**
     * The same CommonMoreButtonView type as the radar card's btMore, bound here under
     * R.id.moreButton.
     */
    @NonNull
    public final CommonMoreButtonView moreButton;

    /**
     * Only bind calls this, after every lookup has succeeded, so all four fields are non-null.
     */
    private SunMoonViewBinding(@NonNull LinearLayout rootView, @NonNull SunriseSunsetView sunriseSunsetView,
            @NonNull ImageView moonPhaseImage, @NonNull TextView moonPhaseName, @NonNull CommonMoreButtonView moreButton) {
        this.rootView = rootView;
        this.sunriseSunsetView = sunriseSunsetView;
        this.moonPhaseImage = moonPhaseImage;
        this.moonPhaseName = moonPhaseName;
        this.moreButton = moreButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SunMoonViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, so it returns the layout root for bind; attaching is
        // handled by addView right after.
        View root = inflater.inflate(R.layout.layout_sun_moon_view, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SunMoonViewBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        // Lookups stop at the first absent view: with moonPhaseImage and moreButton both missing,
        // the message names moonPhaseImage.
        missingId: {
            id = R.id.sunriseSunsetView;
            SunriseSunsetView sunriseSunsetView = ViewBindings.findChildViewById(rootView, id);
            if (sunriseSunsetView == null) {
                break missingId;
            }
            id = R.id.moonPhaseImage;
            ImageView moonPhaseImage = ViewBindings.findChildViewById(rootView, id);
            if (moonPhaseImage == null) {
                break missingId;
            }
            id = R.id.moonPhaseName;
            TextView moonPhaseName = ViewBindings.findChildViewById(rootView, id);
            if (moonPhaseName == null) {
                break missingId;
            }
            id = R.id.moreButton;
            CommonMoreButtonView moreButton = ViewBindings.findChildViewById(rootView, id);
            if (moreButton == null) {
                break missingId;
            }
            // Throws ClassCastException if the given root is not a LinearLayout, even when all
            // four children exist.
            return new SunMoonViewBinding((LinearLayout) rootView, sunriseSunsetView, moonPhaseImage, moonPhaseName, moreButton);
        }
        // Resolves the stored id to its name, such as "ir.zenvedor.havashenasi:id/moreButton", for
        // the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
