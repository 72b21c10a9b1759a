/*
 * Top bar view that shows a location name, the local time there, and clickable icons. Callers pass
 * Runnables through the setOn...Listener methods, and each view click runs its Runnable through a
 * small private forwarding method. The time text comes from DateFormatter, using an offset either
 * given by the caller or, through updateTimeDefault, taken from the device.
 */
package ir.zenvedor.havashenasi.ui.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import app.notifications.DateFormatter;
import app.ui.binding.ToolbarViewBinding;

import java.util.TimeZone;

@SuppressLint("SetTextI18n")
public final class CustomToolbarView extends FrameLayout {
    /**
     * Kept so updateTime can pass it to DateFormatter when building the time text.
     */
    private final Context context;
    private final ToolbarViewBinding binding;

    public CustomToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        ToolbarViewBinding b = ToolbarViewBinding.inflate(LayoutInflater.from(context), this, true);
        binding = b;

        // Fixed sample text is set only when the view is rendered in a layout editor, so the
        // preview shows a filled bar. At runtime the fields keep their layout values until a
        // caller sets them.
        if (isInEditMode()) {
            binding.textLocationName.setText("Ha Noi");
            binding.textLocationName.setVisibility(View.VISIBLE);
            binding.textLocationTime.setText("Thu 03:46 PM");
        }
    }

    private void onCurrentLocationIconClick(Runnable clickEvent, View v) {
        clickEvent.run();
    }

    private void onLocationNameClick(Runnable clickEvent, View v) {
        clickEvent.run();
    }

    private void onLocationAreaClick(Runnable clickEvent, View v) {
        clickEvent.run();
    }

    private void onNavigationIconClick(Runnable clickEvent, View v) {
        clickEvent.run();
    }

    public final void updateTime(int timeZoneOffset) {
        binding.textLocationTime.setText(DateFormatter.INSTANCE.formatLocalTime(context, timeZoneOffset));
    }

    // Bit 0 of mask set means the default time zone offset is used instead of the given one.
    public static void updateTimeDefault(CustomToolbarView customToolbarView, int offset, int mask, Object marker) {
        // getRawOffset gives the zone's standard offset in milliseconds without daylight saving.
        // The marker argument is never read.
        int timeZoneOffset = (mask & 1) != 0 ? TimeZone.getDefault().getRawOffset() : offset;
        customToolbarView.updateTime(timeZoneOffset);
    }

    public final void resetLocation() {
        binding.textLocationName.setText("---");
        // Mask 1 makes the 0 offset ignored, so after a reset the name shows three dashes and the
        // time follows the device zone's raw offset.
        CustomToolbarView.updateTimeDefault(this, 0, 1, null);
    }

    public final void setCurrentLocationIconVisible(int visibility) {
        binding.iconCurrentLocation.setVisibility(visibility);
    }

    /**
     * The text is replaced only when it differs. On a change the view is selected and given focus,
     * so repeated calls with the same name skip the setSelected and requestFocus calls.
     */
    public final void setLocationName(String locationName) {
        if (!binding.textLocationName.getText().equals(locationName)) {
            binding.textLocationName.setText(locationName);
            binding.textLocationName.setSelected(true);
            binding.textLocationName.requestFocus();
        }
    }

    public final void setOnCurrentLocationIconClickListener(Runnable clickEvent) {
        binding.iconCurrentLocation.setOnClickListener(v -> onCurrentLocationIconClick(clickEvent, v));
    }

    /**
     * Both the name text and its surrounding container run the same Runnable, so a tap on either
     * gives the same result. A later call replaces both handlers.
     */
    public final void setOnLocationClickListener(Runnable clickEvent) {
        binding.textLocationName.setOnClickListener(v -> onLocationNameClick(clickEvent, v));
        binding.containerLocation.setOnClickListener(v -> onLocationAreaClick(clickEvent, v));
    }

    public final void setOnNavigationIconClickListener(Runnable clickEvent) {
        binding.iconNavigation.setOnClickListener(v -> onNavigationIconClick(clickEvent, v));
    }

    public final void setTextLocationTime(String text) {
        binding.textLocationTime.setText(text);
    }
}
