/*
 * Binds the widget layout picker (dialog_widget_config): the four widget options.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.zenvedor.havashenasi.R;

/**
 * Holds the four radio options of dialog_widget_config, each found once by id. Instances come only
 * from bind, either directly or through inflate.
 */
public final class WidgetConfigBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RadioButton option4x1;

    @NonNull
    public final RadioButton option4x2;

    @NonNull
    public final RadioButton option4x1Tran;

    @NonNull
    public final RadioButton option4x2Tran;

    private WidgetConfigBinding(@NonNull LinearLayout rootView,
            @NonNull RadioButton option4x1,
            @NonNull RadioButton option4x2,
            @NonNull RadioButton option4x1Tran,
            @NonNull RadioButton option4x2Tran) {
        this.rootView = rootView;
        this.option4x1 = option4x1;
        this.option4x2 = option4x2;
        this.option4x1Tran = option4x1Tran;
        this.option4x2Tran = option4x2Tran;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetConfigBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetConfigBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToParent false and adds the view by hand afterwards, so the
        // returned view is the layout's own root, which bind then casts. When attachToParent is
        // true, parent must be non-null or addView fails.
        View root = inflater.inflate(R.layout.dialog_widget_config, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetConfigBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        missingId: {
            // The views are looked up in a fixed order, and the first one missing stops the
            // search. For example, with option4x2 absent, id still holds R.id.option4x2 when the
            // block breaks, the last two are never looked up, and the message names only
            // option4x2.
            id = R.id.option4x1;
            RadioButton option4x1 = ViewBindings.findChildViewById(rootView, id);
            if (option4x1 == null) {
                break missingId;
            }

            id = R.id.option4x2;
            RadioButton option4x2 = ViewBindings.findChildViewById(rootView, id);
            if (option4x2 == null) {
                break missingId;
            }

            id = R.id.option4x1Tran;
            RadioButton option4x1Tran = ViewBindings.findChildViewById(rootView, id);
            if (option4x1Tran == null) {
                break missingId;
            }

            id = R.id.option4x2Tran;
            RadioButton option4x2Tran = ViewBindings.findChildViewById(rootView, id);
            if (option4x2Tran == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, so a layout with another root type fails here with
            // ClassCastException instead of the missing-view error.
            return new WidgetConfigBinding((LinearLayout) rootView,
                    option4x1,
                    option4x2,
                    option4x1Tran,
                    option4x2Tran);
        }
        // getResourceName turns the kept id into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
