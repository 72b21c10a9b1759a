/*
 * Binds the notification preview dialog (dialog_notification_preview): title, content and two buttons.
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
 * View holder for the notification preview dialog. The private constructor means instances exist
 * only through inflate or bind, and the root and the four child views are set once.
 */
public final class DialogNotificationPreviewBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    /**
     * R.id.tvTitle is also looked up by the list picker binding. Lookups start from each binding's
     * own root, so the same id in two separate layouts does not clash.
     */
    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final Button btnPreview;

    @NonNull
    public final Button btnClose;

    private DialogNotificationPreviewBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvTitle,
            @NonNull TextView tvContent,
            @NonNull Button btnPreview,
            @NonNull Button btnClose) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.tvContent = tvContent;
        this.btnPreview = btnPreview;
        this.btnClose = btnClose;
    }

    /**
     * Covariant return: the LinearLayout type is kept, where the ViewBinding interface only
     * promises a View.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and no attaching; the caller places the returned root wherever
     * it wants.
     */
    @NonNull
    public static DialogNotificationPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogNotificationPreviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, is used only for layout params; this call never attaches.
        View root = inflater.inflate(R.layout.dialog_notification_preview, parent, false);
        // Attaching is manual and needs parent to be non-null when the flag is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Order of checks is tvTitle, tvContent, btnPreview, btnClose. Say tvContent is missing: id
     * still holds R.id.tvContent when the block breaks, so the message is "Missing required view
     * with ID: " followed by that id's resource name.
     */
    @NonNull
    public static DialogNotificationPreviewBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tvContent;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.btnPreview;
            Button btnPreview = ViewBindings.findChildViewById(rootView, id);
            if (btnPreview == null) {
                break missingId;
            }

            id = R.id.btnClose;
            Button btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            // Reached only after all four lookups succeed. The root must be a LinearLayout, or
            // this cast throws.
            return new DialogNotificationPreviewBinding((LinearLayout) rootView,
                    tvTitle,
                    tvContent,
                    btnPreview,
                    btnClose);
        }
        // Converts the id left over from the block into a name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
