/*
 * Binds the home-layout editor (fragment_custom_layout): toolbar, Done button and the section list.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.zenvedor.havashenasi.R;

/**
 * Pairs the RelativeLayout root with the toolbar, the Done text view and the RecyclerView, all
 * resolved once in bind and held in final fields.
 */
public final class CustomLayoutBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Typed as TextView, so the doneButton view may be any TextView subclass.
     */
    @NonNull
    public final TextView doneButton;

    @NonNull
    public final RecyclerView recyclerView;

    private CustomLayoutBinding(@NonNull RelativeLayout rootView,
            @NonNull Toolbar toolbar,
            @NonNull TextView doneButton,
            @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.doneButton = doneButton;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root's layout_ attributes are not applied, so its size comes from
        // whatever container later receives the view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, the inflater returns the layout root itself rather than the
        // parent. The manual addView then attaches it and needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_custom_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomLayoutBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        missingId: {
            // The toolbar is checked first, so a layout missing both the toolbar and the list
            // reports the toolbar.
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.doneButton;
            TextView doneButton = ViewBindings.findChildViewById(rootView, id);
            if (doneButton == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            // Final lookup; reaching the return below means all three views exist.
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The root must be a RelativeLayout, otherwise this cast throws ClassCastException.
            return new CustomLayoutBinding((RelativeLayout) rootView,
                    toolbar,
                    doneButton,
                    recyclerView);
        }
        // Resource name of the first missing id, for example the doneButton entry when only that
        // view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
