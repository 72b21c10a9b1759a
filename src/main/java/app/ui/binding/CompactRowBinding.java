/*
 * Binds a saved-address row (item_address_compact): name, home and edit icons, time, summary,
 * temperature and the weather icon.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weathertheme.theme.customview.themeview.ThemeIconImageView;

import ir.zenvedor.havashenasi.R;

/**
 * Two roots exist here. The private root is the LinearLayout returned by getRoot, while the public
 * rootView field is a ConstraintLayout found inside it under the id rootView.
 */
public final class CompactRowBinding implements ViewBinding {

    /**
     * Outer view of the inflated layout; kept private and exposed only through getRoot.
     */
    @NonNull
    private final LinearLayout root;

    /**
     * Inner container found by id, distinct from getRoot despite its name; code that needs the
     * whole row should use getRoot.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final ImageView ivHouse;

    @NonNull
    public final ImageView ivHomePage;

    @NonNull
    public final ImageView ivDrag;

    @NonNull
    public final ImageView ivDelete;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final TextView tvWeatherSummary;

    @NonNull
    public final TextView tvTemperature;

    /**
     * The view under ivWeatherSummary in the layout must be this class, or assigning the lookup
     * result in bind throws ClassCastException.
     */
    @NonNull
    public final ThemeIconImageView ivWeatherSummary;

    /**
     * Argument order must match the call in bind exactly. Many parameters share a type, so
     * swapping two would still compile but wire the wrong view to a field.
     */
    private CompactRowBinding(@NonNull LinearLayout root,
            @NonNull ConstraintLayout rootView,
            @NonNull TextView nameText,
            @NonNull ImageView ivHouse,
            @NonNull ImageView ivHomePage,
            @NonNull ImageView ivDrag,
            @NonNull ImageView ivDelete,
            @NonNull TextView tvTime,
            @NonNull TextView tvWeatherSummary,
            @NonNull TextView tvTemperature,
            @NonNull ThemeIconImageView ivWeatherSummary) {
        this.root = root;
        this.rootView = rootView;
        this.nameText = nameText;
        this.ivHouse = ivHouse;
        this.ivHomePage = ivHomePage;
        this.ivDrag = ivDrag;
        this.ivDelete = ivDelete;
        this.tvTime = tvTime;
        this.tvWeatherSummary = tvWeatherSummary;
        this.tvTemperature = tvTemperature;
        this.ivWeatherSummary = ivWeatherSummary;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static CompactRowBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the row root's layout_ attributes are not applied, so its size comes
        // from whatever container later receives it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CompactRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters here. Attaching is done by addView below,
        // which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_address_compact, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CompactRowBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.rootView;
            // Named rootViewChild because the parameter already uses the name rootView; this is
            // the inner ConstraintLayout, not the view passed in.
            ConstraintLayout rootViewChild = ViewBindings.findChildViewById(rootView, id);
            if (rootViewChild == null) {
                break missingId;
            }

            id = R.id.nameText;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = R.id.ivHouse;
            ImageView ivHouse = ViewBindings.findChildViewById(rootView, id);
            if (ivHouse == null) {
                break missingId;
            }

            id = R.id.ivHomePage;
            ImageView ivHomePage = ViewBindings.findChildViewById(rootView, id);
            if (ivHomePage == null) {
                break missingId;
            }

            id = R.id.ivDrag;
            ImageView ivDrag = ViewBindings.findChildViewById(rootView, id);
            if (ivDrag == null) {
                break missingId;
            }

            id = R.id.ivDelete;
            ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
            if (ivDelete == null) {
                break missingId;
            }

            id = R.id.tvTime;
            TextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            id = R.id.tvWeatherSummary;
            TextView tvWeatherSummary = ViewBindings.findChildViewById(rootView, id);
            if (tvWeatherSummary == null) {
                break missingId;
            }

            id = R.id.tvTemperature;
            TextView tvTemperature = ViewBindings.findChildViewById(rootView, id);
            if (tvTemperature == null) {
                break missingId;
            }

            // This is the last of ten lookups. Because they run in field order, a layout missing
            // several views reports whichever comes first in this sequence.
            id = R.id.ivWeatherSummary;
            ThemeIconImageView ivWeatherSummary = ViewBindings.findChildViewById(rootView, id);
            if (ivWeatherSummary == null) {
                break missingId;
            }

            // The passed view is cast to LinearLayout only after all ten lookups pass, so a wrong
            // root type surfaces as ClassCastException rather than as the missing-view error.
            return new CompactRowBinding((LinearLayout) rootView,
                    rootViewChild,
                    nameText,
                    ivHouse,
                    ivHomePage,
                    ivDrag,
                    ivDelete,
                    tvTime,
                    tvWeatherSummary,
                    tvTemperature,
                    ivWeatherSummary);
        }
        // Resolves the integer id of the first missing view into its resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
