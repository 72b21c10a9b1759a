/*
 * Binds the clock included in the lock screen (layout_lock_clock): time and AM/PM texts.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.zenvedor.havashenasi.R;

/**
 * Wraps the clock section of the lock screen. It has only bind and no inflate methods, so it is
 * built from a root view that already exists, as LockScreenBinding does with the view it finds
 * under R.id.layoutClock.
 */
public final class LockClockBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final TextView tvAmPm;

    private LockClockBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvTime,
            @NonNull TextView tvAmPm) {
        this.rootView = rootView;
        this.tvTime = tvTime;
        this.tvAmPm = tvAmPm;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the root narrowed to LinearLayout, which matches the cast in bind.
        return rootView;
    }

    @NonNull
    public static LockClockBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.tvTime;
            TextView tvTime = ViewBindings.findChildViewById(rootView, id);
            // tvTime is checked before tvAmPm, so when both are missing the error names tvTime.
            if (tvTime == null) {
                break missingId;
            }

            id = R.id.tvAmPm;
            TextView tvAmPm = ViewBindings.findChildViewById(rootView, id);
            if (tvAmPm == null) {
                break missingId;
            }

            // The root must be a LinearLayout for this cast to succeed; any other type throws
            // ClassCastException.
            return new LockClockBinding((LinearLayout) rootView,
                    tvTime,
                    tvAmPm);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
