/*
 * Binds the welcome screen (fragment_welcome): allow and cancel buttons, the test-theme button and
 * the disclaimer.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.zenvedor.havashenasi.R;

/**
 * Holds typed references to the four views of an inflated welcome screen. Instances are built only
 * by bind, which fails on the first required id it cannot find.
 */
public final class WelcomeBinding implements ViewBinding {

    /**
     * bind casts the given view to LinearLayout, so a root of another type throws
     * ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button allowButton;

    @NonNull
    public final Button cancelButton;

    @NonNull
    public final Button btTestDefaultTheme;

    /**
     * Only the reference is held; the text it shows is whatever the layout sets, and nothing here
     * changes it.
     */
    @NonNull
    public final TextView disclaimerText;

    /**
     * Called only from bind after all four lookups succeed.
     */
    private WelcomeBinding(@NonNull LinearLayout rootView,
            @NonNull Button allowButton,
            @NonNull Button cancelButton,
            @NonNull Button btTestDefaultTheme,
            @NonNull TextView disclaimerText) {
        this.rootView = rootView;
        this.allowButton = allowButton;
        this.cancelButton = cancelButton;
        this.btTestDefaultTheme = btTestDefaultTheme;
        this.disclaimerText = disclaimerText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so the root is returned detached and without parent layout params.
     */
    @NonNull
    public static WelcomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null whenever attachToParent is true, because addView is called on it.
     */
    @NonNull
    public static WelcomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflater returns the layout root that bind must receive,
        // not parent.
        View root = inflater.inflate(R.layout.fragment_welcome, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Searches allowButton, cancelButton, btTestDefaultTheme and disclaimerText in that order; if
     * the two buttons are found but btTestDefaultTheme is not, the exception names
     * btTestDefaultTheme and disclaimerText is never searched.
     */
    @NonNull
    public static WelcomeBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.allowButton;
            Button allowButton = ViewBindings.findChildViewById(rootView, id);
            if (allowButton == null) {
                break missingId;
            }

            id = R.id.cancelButton;
            Button cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.btTestDefaultTheme;
            Button btTestDefaultTheme = ViewBindings.findChildViewById(rootView, id);
            if (btTestDefaultTheme == null) {
                break missingId;
            }

            id = R.id.disclaimerText;
            TextView disclaimerText = ViewBindings.findChildViewById(rootView, id);
            if (disclaimerText == null) {
                break missingId;
            }

            // All four locals are non-null here and each passed a cast to its declared type at its
            // assignment.
            return new WelcomeBinding((LinearLayout) rootView,
                    allowButton,
                    cancelButton,
                    btTestDefaultTheme,
                    disclaimerText);
        }
        // getResourceName converts the int id to its package:id/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
