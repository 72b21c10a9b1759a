/*
 * Binds one row of the single-choice list (item_single_choice): text, radio button and divider.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.zenvedor.havashenasi.R;

/**
 * Holds direct references to the views of one single-choice row, so callers read fields instead of
 * repeating id lookups. Every field is assigned once, in the private constructor, and never
 * changes afterwards.
 */
public final class SingleChoiceItemBinding implements ViewBinding {

    /**
     * Typed LinearLayout because bind casts the supplied root to that class, and getRoot returns
     * it with that narrower type.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Found below the root, because the lookup never matches the root itself, so row is a separate
     * LinearLayout and not rootView.
     */
    @NonNull
    public final LinearLayout row;

    @NonNull
    public final TextView text;

    @NonNull
    public final RadioButton checkBox;

    @NonNull
    public final View viewDivider;

    /**
     * Private, so every instance comes from bind or inflate, and both check all four views before
     * construction.
     */
    private SingleChoiceItemBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout row,
            @NonNull TextView text,
            @NonNull RadioButton checkBox,
            @NonNull View viewDivider) {
        this.rootView = rootView;
        this.row = row;
        this.text = text;
        this.checkBox = checkBox;
        this.viewDivider = viewDivider;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SingleChoiceItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so LayoutInflater ignores the root's layout_ attributes and the
        // root has no LayoutParams until someone adds it to a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SingleChoiceItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching, because with true LayoutInflater
        // returns the parent instead of the layout's own root, and bind needs that root. The
        // parent is still passed so it can supply LayoutParams.
        View root = inflater.inflate(R.layout.item_single_choice, parent, false);
        // When attachToParent is true, the parent must be non-null, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the four children in field order and returns a binding only if all are found. The
     * first null ends the block, and the NullPointerException names that id. For example, if both
     * text and checkBox are absent, the message names text, because checkBox is never searched.
     */
    @NonNull
    public static SingleChoiceItemBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.row;
            // findChildViewById walks the root's children and returns null when the root is not a
            // ViewGroup. Its result is cast to the variable's type, so a view of another class
            // under this id throws ClassCastException here.
            LinearLayout row = ViewBindings.findChildViewById(rootView, id);
            if (row == null) {
                break missingId;
            }

            id = R.id.text;
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            id = R.id.checkBox;
            RadioButton checkBox = ViewBindings.findChildViewById(rootView, id);
            if (checkBox == null) {
                break missingId;
            }

            id = R.id.viewDivider;
            View viewDivider = ViewBindings.findChildViewById(rootView, id);
            if (viewDivider == null) {
                break missingId;
            }

            // Requires the root to be a LinearLayout. Any other class throws ClassCastException
            // here, even after all four lookups succeed.
            return new SingleChoiceItemBinding((LinearLayout) rootView,
                    row,
                    text,
                    checkBox,
                    viewDivider);
        }
        // getResourceName turns the numeric id into its package:type/entry name, so the message
        // shows a readable name rather than an integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
