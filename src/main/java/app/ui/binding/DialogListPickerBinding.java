/*
 * Binds the list picker dialog (dialog_list_picker): a title, the item list and Done/Cancel buttons.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.zenvedor.havashenasi.R;

/**
 * View holder for the list picker dialog. It is built only through inflate or bind, since the
 * constructor is private, and all five references are fixed at construction.
 */
public final class DialogListPickerBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvTitle;

    /**
     * The item list. This binding only hands out the RecyclerView; it sets no adapter or layout
     * manager.
     */
    @NonNull
    public final RecyclerView rvItems;

    @NonNull
    public final Button btnDone;

    @NonNull
    public final Button btnCancel;

    private DialogListPickerBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvTitle,
            @NonNull RecyclerView rvItems,
            @NonNull Button btnDone,
            @NonNull Button btnCancel) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.rvItems = rvItems;
        this.btnDone = btnDone;
        this.btnCancel = btnCancel;
    }

    /**
     * Typed as LinearLayout rather than View, so callers get the layout's own methods without
     * casting.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Shorthand for inflating without a parent, so the root comes back unattached and without
     * parent-derived layout params.
     */
    @NonNull
    public static DialogListPickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogListPickerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The false argument stops the inflater from attaching; attaching happens in the next step
        // instead. As a result inflate returns the layout's own root, not the parent.
        View root = inflater.inflate(R.layout.dialog_list_picker, parent, false);
        // A true attachToParent needs a non-null parent, otherwise addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks tvTitle, rvItems, btnDone and btnCancel in that order and stops at the first one
     * missing. For example, if only btnDone and btnCancel are absent, the message names btnDone.
     * The root itself must be a LinearLayout for the cast at the end.
     */
    @NonNull
    public static DialogListPickerBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.rvItems;
            RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
            if (rvItems == null) {
                break missingId;
            }

            id = R.id.btnDone;
            Button btnDone = ViewBindings.findChildViewById(rootView, id);
            if (btnDone == null) {
                break missingId;
            }

            id = R.id.btnCancel;
            Button btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            return new DialogListPickerBinding((LinearLayout) rootView,
                    tvTitle,
                    rvItems,
                    btnDone,
                    btnCancel);
        }
        // getResourceName gives the readable resource name for the message instead of the raw
        // integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
