/*
 * Binds the location-permission prompt (dialog_allow_location): an allow button and a manual-choice button.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.zenvedor.havashenasi.R;

/**
 * View holder for the location prompt. The constructor is private, so instances come only from
 * inflate or bind, and every field is set once and never changes.
 */
public final class DialogAllowLocationBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnAllow;

    @NonNull
    public final Button btnManual;

    private DialogAllowLocationBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnAllow,
            @NonNull Button btnManual) {
        this.rootView = rootView;
        this.btnAllow = btnAllow;
        this.btnManual = btnManual;
    }

    /**
     * Returns the concrete LinearLayout rather than a plain View, so callers can use layout
     * methods without a cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching. With a null parent the inflater has nothing
     * to build the root's layout params from.
     */
    @NonNull
    public static DialogAllowLocationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAllowLocationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates unattached and attaches by hand below. The parent is passed only so the
        // root gets layout params that suit it.
        View root = inflater.inflate(R.layout.dialog_allow_location, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up btnAllow and then btnManual. If both are missing, the error names btnAllow, the
     * first one checked. rootView must be a LinearLayout, or the cast below throws
     * ClassCastException.
     */
    @NonNull
    public static DialogAllowLocationBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.btnAllow;
            Button btnAllow = ViewBindings.findChildViewById(rootView, id);
            if (btnAllow == null) {
                break missingId;
            }

            id = R.id.btnManual;
            Button btnManual = ViewBindings.findChildViewById(rootView, id);
            if (btnManual == null) {
                break missingId;
            }

            return new DialogAllowLocationBinding((LinearLayout) rootView,
                    btnAllow,
                    btnManual);
        }
        // Turns the numeric id into its resource name, so the message says which view was absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
