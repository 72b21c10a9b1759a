/*
 * Binds one health tip (item_health_recommend): icon, text and the divider line.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.zenvedor.havashenasi.R;

/**
 * Holds typed references to an inflated item_health_recommend row. Only bind creates instances,
 * and it finds icon, text and viewLine before it calls the constructor.
 */
public final class ItemHealthRecommendBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView text;

    @NonNull
    public final View viewLine;

    private ItemHealthRecommendBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView icon,
            @NonNull TextView text,
            @NonNull View viewLine) {
        this.rootView = rootView;
        this.icon = icon;
        this.text = text;
        this.viewLine = viewLine;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the root narrowed to LinearLayout, which matches the cast in bind.
        return rootView;
    }

    @NonNull
    public static ItemHealthRecommendBinding inflate(@NonNull LayoutInflater inflater) {
        // Works like the three-argument form with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemHealthRecommendBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false and then calling addView has the same end result as
        // attaching during inflate. A true flag with a null parent fails at addView.
        View root = inflater.inflate(R.layout.item_health_recommend, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemHealthRecommendBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            // Lookups run in the order icon, text, viewLine and stop at the first one that is
            // missing. If icon is present but text is not, id still holds R.id.text when the block
            // is left, and the message names text.
            if (icon == null) {
                break missingId;
            }

            id = R.id.text;
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            id = R.id.viewLine;
            View viewLine = ViewBindings.findChildViewById(rootView, id);
            if (viewLine == null) {
                break missingId;
            }

            return new ItemHealthRecommendBinding((LinearLayout) rootView,
                    icon,
                    text,
                    viewLine);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // getResourceName turns the kept id into its full resource name. The NullPointerException
        // carries that name after the fixed prefix.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
