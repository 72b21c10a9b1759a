/*
 * Binds a LinearLayout root holding a title and a subtitle TextView. Two inflate overloads build
 * LayoutIds.two_text, the shorter one with no parent. Both end in bind, which checks the two ids
 * and throws, naming whichever is missing first.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.core.LayoutIds;
import app.core.ResourceIds;

public final class TwoTextBinding implements ViewBinding {

    private final LinearLayout root;

    public final LinearLayout contentLayout;

    public final TextView titleText;

    public final TextView subtitleText;

    private TwoTextBinding(LinearLayout root, LinearLayout contentLayout, TextView titleText,
            TextView subtitleText) {
        this.root = root;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static TwoTextBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout parameters are not generated from any container,
        // and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TwoTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true with a null parent reaches parent.addView and throws
        // NullPointerException, so a parent is required whenever attaching.
        View root = inflater.inflate(LayoutIds.two_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TwoTextBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        missingId: {
            // The root cast runs before any lookup, so a root that is not a LinearLayout fails
            // with ClassCastException before the title is searched.
            LinearLayout contentLayout = (LinearLayout) rootView;

            id = ResourceIds.twoTextTitle;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds.twoTextSubtitle;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // root and contentLayout receive the same object.
            return new TwoTextBinding((LinearLayout) rootView, contentLayout, titleText,
                    subtitleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
