/*
 * Holds direct references to the views of the forecast item layout, so callers can reach them
 * without repeated id lookups. inflate builds LayoutIds.forecast_item and hands the new root to
 * bind. bind resolves every required child in a fixed order and either returns a fully populated
 * binding or throws, naming the first id it could not find. The instance never changes after
 * construction, and contentLayout and the root are the same RelativeLayout object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weathertheme.theme.customview.themeview.ThemeIconImageView;

import app.core.LayoutIds;
import app.core.ResourceIds;
import ir.zenvedor.havashenasi.ui.custom.ImageViewCropTop;

public final class ForecastItemBinding implements ViewBinding {

    /**
     * Same object as contentLayout; returned by getRoot.
     */
    private final RelativeLayout root;

    public final ImageViewCropTop headerImage;

    public final AppCompatImageView firstIcon;

    public final AppCompatImageView secondIcon;

    public final ThemeIconImageView themeIcon;

    public final RelativeLayout topBar;

    public final LinearLayout detailsLayout;

    public final RelativeLayout firstRow;

    public final RelativeLayout secondRow;

    /**
     * Not found by id: bind fills this with the root view itself, so changes made through it act
     * on the root.
     */
    public final RelativeLayout contentLayout;

    public final TextView titleText;

    public final TextView subtitleText;

    public final TextView valueText;

    public final TextView footerText;

    private ForecastItemBinding(RelativeLayout root, ImageViewCropTop headerImage,
            AppCompatImageView firstIcon, AppCompatImageView secondIcon,
            ThemeIconImageView themeIcon, RelativeLayout topBar, LinearLayout detailsLayout,
            RelativeLayout firstRow, RelativeLayout secondRow, RelativeLayout contentLayout,
            TextView titleText, TextView subtitleText, TextView valueText, TextView footerText) {
        this.root = root;
        this.headerImage = headerImage;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.themeIcon = themeIcon;
        this.topBar = topBar;
        this.detailsLayout = detailsLayout;
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static ForecastItemBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent, boolean attachToParent) {
        // Passing false lets the parent supply layout parameters without adding the view, so the
        // returned view is always the layout's own root rather than the parent; attaching, when
        // asked for, is done separately below.
        View root = inflater.inflate(LayoutIds.forecast_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Throws NullPointerException from bind if the layout lacks any required id.
        return bind(root);
    }

    @NonNull
    public static ForecastItemBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        // Each lookup stores its id before searching, so at a break id names exactly the view that
        // failed. For example, if headerImage is found but forecastFirstIcon is not, id holds
        // ResourceIds.forecastFirstIcon at the throw and later lookups never run.
        missingId: {
            id = ResourceIds.headerImage;
            // findChildViewById searches rootView's descendants, not rootView itself, and returns
            // null when nothing matches; the declared type must match the view class in the layout
            // or the implicit cast throws ClassCastException.
            ImageViewCropTop headerImage = ViewBindings.findChildViewById(rootView, id);
            if (headerImage == null) {
                break missingId;
            }

            id = ResourceIds.forecastFirstIcon;
            AppCompatImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
            if (firstIcon == null) {
                break missingId;
            }

            id = ResourceIds.forecastSecondIcon;
            AppCompatImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
            if (secondIcon == null) {
                break missingId;
            }

            id = ResourceIds.themeIcon;
            ThemeIconImageView themeIcon = ViewBindings.findChildViewById(rootView, id);
            if (themeIcon == null) {
                break missingId;
            }

            id = ResourceIds.topBar;
            RelativeLayout topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }

            id = ResourceIds.detailsLayout;
            LinearLayout detailsLayout = ViewBindings.findChildViewById(rootView, id);
            if (detailsLayout == null) {
                break missingId;
            }

            id = ResourceIds.firstRow;
            RelativeLayout firstRow = ViewBindings.findChildViewById(rootView, id);
            if (firstRow == null) {
                break missingId;
            }

            id = ResourceIds.secondRow;
            RelativeLayout secondRow = ViewBindings.findChildViewById(rootView, id);
            if (secondRow == null) {
                break missingId;
            }

            // The root is taken by cast, not by id; a root that is not a RelativeLayout throws
            // ClassCastException here, after the earlier lookups have already succeeded.
            RelativeLayout contentLayout = (RelativeLayout) rootView;

            id = ResourceIds.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds.subtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ResourceIds.valueText;
            TextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = ResourceIds.footerText;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // contentLayout is passed twice, once as the root and once as the field of the same
            // name.
            return new ForecastItemBinding(contentLayout, headerImage, firstIcon, secondIcon,
                    themeIcon, topBar, detailsLayout, firstRow, secondRow, contentLayout, titleText,
                    subtitleText, valueText, footerText);
        }
        // getResourceName turns the numeric id into its full package:type/entry name for the
        // message; it throws Resources.NotFoundException itself if the id is not a known resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
