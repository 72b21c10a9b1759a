/*
 * Binds the saved-locations screen (fragment_manage_location): toolbar, add and edit buttons, the
 * list in its refresh layout and the empty text.
 */
package app.ui.locations;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.zenvedor.havashenasi.R;

/**
 * Holds typed references to the six views of an inflated saved-locations screen. The constructor
 * is private, so bind builds every instance, and only after finding each required id.
 */
public final class ManageLocationBinding implements ViewBinding {

    /**
     * bind casts the given view to ConstraintLayout, so a root of another type throws
     * ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final ImageView addButton;

    @NonNull
    public final TextView editButton;

    /**
     * refreshLayout and addressList are each searched from the root, so addressList sitting inside
     * refreshLayout does not change how either is found.
     */
    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    /**
     * Only the reference is held; no adapter or layout manager is set on it here.
     */
    @NonNull
    public final RecyclerView addressList;

    /**
     * Its visibility is left as inflated; nothing here shows or hides it.
     */
    @NonNull
    public final TextView emptyText;

    /**
     * Called only from bind after all six lookups succeed.
     */
    private ManageLocationBinding(@NonNull ConstraintLayout rootView,
            @NonNull Toolbar toolbar,
            @NonNull ImageView addButton,
            @NonNull TextView editButton,
            @NonNull SwipeRefreshLayout refreshLayout,
            @NonNull RecyclerView addressList,
            @NonNull TextView emptyText) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.addButton = addButton;
        this.editButton = editButton;
        this.refreshLayout = refreshLayout;
        this.addressList = addressList;
        this.emptyText = emptyText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so the root is returned detached and without parent layout params.
     */
    @NonNull
    public static ManageLocationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null because addView is called on it.
     */
    @NonNull
    public static ManageLocationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so inflate returns the layout's root instead of parent; parent
        // still supplies layout params.
        View root = inflater.inflate(R.layout.fragment_manage_location, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Searches toolbar, addButton, editButton, refreshLayout, addressList and emptyText in that
     * order; if the first three are found but refreshLayout is not, the exception names
     * refreshLayout and the last two ids are never searched.
     */
    @NonNull
    public static ManageLocationBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.addButton;
            ImageView addButton = ViewBindings.findChildViewById(rootView, id);
            if (addButton == null) {
                break missingId;
            }

            id = R.id.editButton;
            TextView editButton = ViewBindings.findChildViewById(rootView, id);
            if (editButton == null) {
                break missingId;
            }

            id = R.id.refreshLayout;
            SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.addressList;
            RecyclerView addressList = ViewBindings.findChildViewById(rootView, id);
            if (addressList == null) {
                break missingId;
            }

            id = R.id.emptyText;
            TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            // Reached only with all six views non-null and each cast to its declared type at its
            // assignment.
            return new ManageLocationBinding((ConstraintLayout) rootView,
                    toolbar,
                    addButton,
                    editButton,
                    refreshLayout,
                    addressList,
                    emptyText);
        }
        // getResourceName turns the int id into its package:id/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
