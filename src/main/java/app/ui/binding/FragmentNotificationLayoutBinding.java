/*
 * Binds the notification style screen (fragment_notification_layout): toolbar and the style list.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.zenvedor.havashenasi.R;

/**
 * View holder for the notification style screen. Its two children and LinearLayout root are set
 * once by the private constructor, reached only from bind.
 */
public final class FragmentNotificationLayoutBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    /**
     * The androidx appcompat Toolbar. The view at R.id.toolbar must be that class or a subclass,
     * because the typed lookup result is assigned straight to this type and a different class
     * throws ClassCastException there.
     */
    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final RecyclerView rvLayouts;

    private FragmentNotificationLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull Toolbar toolbar,
            @NonNull RecyclerView rvLayouts) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.rvLayouts = rvLayouts;
    }

    /**
     * Keeps the LinearLayout type for callers.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Same as the three-argument form with a null parent and no attaching.
     */
    @NonNull
    public static FragmentNotificationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentNotificationLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Never attaches here. Passing the parent only lets the inflater give the root fitting
        // layout params.
        View root = inflater.inflate(R.layout.fragment_notification_layout, parent, false);
        // Needs a non-null parent whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks toolbar before rvLayouts. If both are absent the error names toolbar, and rvLayouts
     * is never looked up.
     */
    @NonNull
    public static FragmentNotificationLayoutBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.rvLayouts;
            RecyclerView rvLayouts = ViewBindings.findChildViewById(rootView, id);
            if (rvLayouts == null) {
                break missingId;
            }

            // Built only when both lookups found their views. The root must be a LinearLayout.
            return new FragmentNotificationLayoutBinding((LinearLayout) rootView,
                    toolbar,
                    rvLayouts);
        }
        // Resource name of the first missing id, used in the thrown message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
