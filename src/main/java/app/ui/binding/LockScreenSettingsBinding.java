/*
 * Binds the lock-screen settings panel (lock_screen_settings): two switches and a Done button.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.zenvedor.havashenasi.R;

/**
 * Holds typed references for the lock_screen_settings panel: two SwitchCompat toggles and a Done
 * button. Only bind creates instances, so once one exists all three views are present.
 */
public final class LockScreenSettingsBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final SwitchCompat lockScreenSwitch;

    @NonNull
    public final SwitchCompat dailyNotificationSwitch;

    @NonNull
    public final Button doneButton;

    private LockScreenSettingsBinding(@NonNull LinearLayout rootView,
            @NonNull SwitchCompat lockScreenSwitch,
            @NonNull SwitchCompat dailyNotificationSwitch,
            @NonNull Button doneButton) {
        this.rootView = rootView;
        this.lockScreenSwitch = lockScreenSwitch;
        this.dailyNotificationSwitch = dailyNotificationSwitch;
        this.doneButton = doneButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the root narrowed to LinearLayout, which is the type bind casts it to.
        return rootView;
    }

    @NonNull
    public static LockScreenSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // Works like the three-argument form with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LockScreenSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached and then added by hand only when attachToParent is true.
        // In that case parent must not be null, or addView fails.
        View root = inflater.inflate(R.layout.lock_screen_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LockScreenSettingsBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.lockScreenSwitch;
            // Both switches must be SwitchCompat widgets. A platform Switch or any other view
            // under the same id would fail the implicit cast at this assignment with
            // ClassCastException.
            SwitchCompat lockScreenSwitch = ViewBindings.findChildViewById(rootView, id);
            if (lockScreenSwitch == null) {
                break missingId;
            }

            id = R.id.dailyNotificationSwitch;
            SwitchCompat dailyNotificationSwitch = ViewBindings.findChildViewById(rootView, id);
            if (dailyNotificationSwitch == null) {
                break missingId;
            }

            // doneButton is checked last, so an error that names it means both switches were
            // found.
            id = R.id.doneButton;
            Button doneButton = ViewBindings.findChildViewById(rootView, id);
            if (doneButton == null) {
                break missingId;
            }

            // The root must be a LinearLayout; any other root type makes this cast throw
            // ClassCastException.
            return new LockScreenSettingsBinding((LinearLayout) rootView,
                    lockScreenSwitch,
                    dailyNotificationSwitch,
                    doneButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
