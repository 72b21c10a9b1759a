/*
 * Binds a widget preview row (item_widget_preview): the preview image and its label.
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
 * Holds the three views of an inflated item_widget_preview row, its container, preview image and
 * label, so callers reach them as fields instead of looking them up again. Instances come only
 * from bind, either on a row the caller already has or after an inflate method builds the layout.
 * bind fails at once with a NullPointerException naming the first required view it cannot find, so
 * a partly filled binding is never returned.
 */
public final class AddressItemBinding implements ViewBinding {

    /**
     * The inflated row itself, handed back by getRoot; bind casts the given view to LinearLayout,
     * so the layout's top element must be one.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout itemContainer;

    @NonNull
    public final ImageView previewImage;

    @NonNull
    public final TextView labelText;

    private AddressItemBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout itemContainer,
            @NonNull ImageView previewImage,
            @NonNull TextView labelText) {
        this.rootView = rootView;
        this.itemContainer = itemContainer;
        this.previewImage = previewImage;
        this.labelText = labelText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AddressItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the row gets no layout params from a container, and the caller must add
        // it to a view tree itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AddressItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching lets the row take parent's layout params
        // while the inflater still returns the row itself, which bind needs for its cast and
        // lookups.
        View root = inflater.inflate(R.layout.item_widget_preview, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true, which requires a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AddressItemBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.itemContainer;
            // findChildViewById searches below rootView, and its generic result is cast to the
            // local's type, so a view of another class at this id fails with ClassCastException.
            LinearLayout itemContainer = ViewBindings.findChildViewById(rootView, id);
            if (itemContainer == null) {
                break missingId;
            }

            id = R.id.previewImage;
            ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
            if (previewImage == null) {
                break missingId;
            }

            id = R.id.labelText;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            return new AddressItemBinding((LinearLayout) rootView,
                    itemContainer,
                    previewImage,
                    labelText);
        }
        // The qualified resource name ends in id/ and the entry, for example id/labelText when
        // only the label is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
