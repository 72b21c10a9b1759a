/*
 * Binds the location search screen (fragment_search_location): search field and buttons, results,
 * famous cities, progress, the ad slot and the suggested-location container.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.zenvedor.havashenasi.R;
import ir.zenvedor.havashenasi.ui.custom.EmptyAdView;

/**
 * Keeps typed references to the eleven views of the location search layout; instances come only
 * from bind, and inflate inflates fragment_search_location and then binds it.
 */
public final class SearchLocationBinding implements ViewBinding {

    /**
     * The root is a RelativeLayout because bind casts the view it receives to that type; getRoot
     * hands it out.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Every public view field is final and assigned exactly once, so a binding stays tied to the
     * views of one inflation; a fresh inflate yields fresh views and a new binding.
     */
    @NonNull
    public final EditText etSearch;

    @NonNull
    public final ImageView btnSearch;

    @NonNull
    public final ImageView btnFindMode;

    @NonNull
    public final ImageView btnClear;

    /**
     * rvItems and rvFamousCities are two separate RecyclerView instances found under different
     * ids; nothing here links them or sets adapters on them.
     */
    @NonNull
    public final RecyclerView rvItems;

    @NonNull
    public final CardView cvFamousCities;

    @NonNull
    public final AppCompatTextView tvFamousCitiesTitle;

    @NonNull
    public final RecyclerView rvFamousCities;

    @NonNull
    public final ProgressBar progressView;

    /**
     * Typed as EmptyAdView, so the view found at this id must be that class or a subclass, or the
     * typed assignment in bind throws ClassCastException.
     */
    @NonNull
    public final EmptyAdView emptyAdView;

    @NonNull
    public final FrameLayout frSuggestedLocation;

    /**
     * Arguments are stored as given, with no checks, because bind has already rejected null for
     * each one.
     */
    private SearchLocationBinding(@NonNull RelativeLayout rootView,
            @NonNull EditText etSearch,
            @NonNull ImageView btnSearch,
            @NonNull ImageView btnFindMode,
            @NonNull ImageView btnClear,
            @NonNull RecyclerView rvItems,
            @NonNull CardView cvFamousCities,
            @NonNull AppCompatTextView tvFamousCitiesTitle,
            @NonNull RecyclerView rvFamousCities,
            @NonNull ProgressBar progressView,
            @NonNull EmptyAdView emptyAdView,
            @NonNull FrameLayout frSuggestedLocation) {
        this.rootView = rootView;
        this.etSearch = etSearch;
        this.btnSearch = btnSearch;
        this.btnFindMode = btnFindMode;
        this.btnClear = btnClear;
        this.rvItems = rvItems;
        this.cvFamousCities = cvFamousCities;
        this.tvFamousCitiesTitle = tvFamousCitiesTitle;
        this.rvFamousCities = rvFamousCities;
        this.progressView = progressView;
        this.emptyAdView = emptyAdView;
        this.frSuggestedLocation = frSuggestedLocation;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchLocationBinding inflate(@NonNull LayoutInflater inflater) {
        // The short form passes no parent and does not attach, so the caller adds getRoot() to a
        // container itself if needed.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchLocationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The third argument is always false; when attaching is asked for, it is done below
        // through addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_search_location, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs on the freshly inflated root whether or not it was attached.
        return bind(root);
    }

    @NonNull
    public static SearchLocationBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        // The labeled block lets each failed lookup jump straight to the error code after it,
        // carrying the id that failed; reaching the return means all eleven views were found.
        missingId: {
            id = R.id.etSearch;
            // The lookup order fixes which id is reported: with etSearch present but btnSearch and
            // btnClear both missing, id holds R.id.btnSearch when the block is left.
            EditText etSearch = ViewBindings.findChildViewById(rootView, id);
            if (etSearch == null) {
                break missingId;
            }

            id = R.id.btnSearch;
            ImageView btnSearch = ViewBindings.findChildViewById(rootView, id);
            if (btnSearch == null) {
                break missingId;
            }

            id = R.id.btnFindMode;
            ImageView btnFindMode = ViewBindings.findChildViewById(rootView, id);
            if (btnFindMode == null) {
                break missingId;
            }

            id = R.id.btnClear;
            ImageView btnClear = ViewBindings.findChildViewById(rootView, id);
            if (btnClear == null) {
                break missingId;
            }

            id = R.id.rvItems;
            RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
            if (rvItems == null) {
                break missingId;
            }

            id = R.id.cvFamousCities;
            CardView cvFamousCities = ViewBindings.findChildViewById(rootView, id);
            if (cvFamousCities == null) {
                break missingId;
            }

            id = R.id.tvFamousCitiesTitle;
            AppCompatTextView tvFamousCitiesTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvFamousCitiesTitle == null) {
                break missingId;
            }

            id = R.id.rvFamousCities;
            RecyclerView rvFamousCities = ViewBindings.findChildViewById(rootView, id);
            if (rvFamousCities == null) {
                break missingId;
            }

            id = R.id.progressView;
            ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
            if (progressView == null) {
                break missingId;
            }

            id = R.id.emptyAdView;
            EmptyAdView emptyAdView = ViewBindings.findChildViewById(rootView, id);
            if (emptyAdView == null) {
                break missingId;
            }

            id = R.id.frSuggestedLocation;
            FrameLayout frSuggestedLocation = ViewBindings.findChildViewById(rootView, id);
            if (frSuggestedLocation == null) {
                break missingId;
            }

            // The cast fails with ClassCastException if bind is given a view whose class is not
            // RelativeLayout, such as one of its children.
            return new SearchLocationBinding((RelativeLayout) rootView,
                    etSearch,
                    btnSearch,
                    btnFindMode,
                    btnClear,
                    rvItems,
                    cvFamousCities,
                    tvFamousCitiesTitle,
                    rvFamousCities,
                    progressView,
                    emptyAdView,
                    frSuggestedLocation);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // This is reported as a NullPointerException with the resolved id name appended, so a
        // layout missing btnClear fails with "Missing required view with ID:
        // ir.zenvedor.havashenasi:id/btnClear".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
