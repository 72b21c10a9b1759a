/*
 * Binds the add-widget suggestion dialog (dialog_suggest_widget): a card holding a HomeWidgetView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.zenvedor.havashenasi.R;
import ir.zenvedor.havashenasi.ui.home.sub_view.HomeWidgetView;

/**
 * View holder for the widget suggestion dialog, whose root is a FrameLayout rather than a
 * LinearLayout. Instances come only from inflate or bind.
 */
public final class DialogSuggestWidgetBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout cardContainer;

    /**
     * Kept as the HomeWidgetView type, so its own methods can be called without a cast.
     */
    @NonNull
    public final HomeWidgetView widgetView;

    private DialogSuggestWidgetBinding(@NonNull FrameLayout rootView,
            @NonNull LinearLayout cardContainer,
            @NonNull HomeWidgetView widgetView) {
        this.rootView = rootView;
        this.cardContainer = cardContainer;
        this.widgetView = widgetView;
    }

    /**
     * Returns the FrameLayout root typed as such, not as a plain View.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * No parent and no attaching; the caller adds the root itself.
     */
    @NonNull
    public static DialogSuggestWidgetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSuggestWidgetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached in every case. The parent only shapes the root's layout params.
        View root = inflater.inflate(R.layout.dialog_suggest_widget, parent, false);
        // A true flag with a null parent makes addView throw.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up cardContainer, then widgetView, and reports only the first one missing. The root
     * must be a FrameLayout for the final cast.
     */
    @NonNull
    public static DialogSuggestWidgetBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.cardContainer;
            LinearLayout cardContainer = ViewBindings.findChildViewById(rootView, id);
            if (cardContainer == null) {
                break missingId;
            }

            id = R.id.widgetView;
            HomeWidgetView widgetView = ViewBindings.findChildViewById(rootView, id);
            if (widgetView == null) {
                break missingId;
            }

            return new DialogSuggestWidgetBinding((FrameLayout) rootView,
                    cardContainer,
                    widgetView);
        }
        // The leftover id becomes a resource name for the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
