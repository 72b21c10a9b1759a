/*
 * Settings row with an icon, a title and a switch that shows a toast when a touch begins on the
 * switch area while the switch is enabled. The icon and title come from XML attributes or the
 * setters. The touch listener on containerSwitch watches down and move events and keeps its
 * tracking state in fields. It returns false, so normal touch handling continues. The toast text
 * defaults to a string resource and can be replaced with setMessageCannotDisableSwitch.
 */
package ir.zenvedor.havashenasi.ui.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;

import app.core.AttrIds2;
import app.core.StringRes;
import app.ui.binding.WeatherWarningIndicatorBinding;

import com.blankj.utilcode.util.ToastUtils;

@SuppressLint("ClickableViewAccessibility")
public final class ItemWeatherWarningIndicator extends FrameLayout {
    /**
     * Copy of the last ACTION_DOWN event, taken with MotionEvent.obtain because the system reuses
     * the original event object.
     */
    private MotionEvent downEvent;
    /**
     * True from a down event until the toast has been shown, so one gesture shows at most one
     * toast.
     */
    private boolean tracking;
    /**
     * X position of the last down event in view pixels, used as the baseline for move deltas.
     */
    private float downX;
    private WeatherWarningIndicatorBinding binding;
    private String cannotDisableMessage;

    public ItemWeatherWarningIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        String string = getContext().getString(StringRes.message_cannot_disable_switch);
        cannotDisableMessage = string;
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        WeatherWarningIndicatorBinding b = WeatherWarningIndicatorBinding.inflate(LayoutInflater.from(context));
        binding = b;

        addView(b.getRoot());
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrIds2.ItemWeatherWarningIndicator);
            int iconRes = typedArray.getResourceId(AttrIds2.ItemWeatherWarningIndicator_menuIcon, -1);
            CharSequence title = typedArray.getText(AttrIds2.ItemWeatherWarningIndicator_menuTitle);

            // A missing icon attribute returns the -1 default, so only a real resource id replaces
            // the layout's icon. A missing title returns null and leaves the layout's text in
            // place.
            if (iconRes > 0) {
                b.iconMenu.setImageResource(iconRes);
            }
            if (title != null) {
                b.textMenuTitle.setText(title);
            }
            typedArray.recycle();
        }

        // The handler is static and gets this view passed explicitly; it reads and writes the
        // tracking fields on it.
        b.containerSwitch.setOnTouchListener((v, event) -> onTouchSwitchArea(this, v, event));
    }

    private static boolean onTouchSwitchArea(ItemWeatherWarningIndicator itemWeatherWarningIndicator, View view, MotionEvent motionEvent) {
        WeatherWarningIndicatorBinding b;
        float f = 0.0f;
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (itemWeatherWarningIndicator.downEvent != null) {
                    itemWeatherWarningIndicator.downEvent.recycle();
                }
                itemWeatherWarningIndicator.downEvent = MotionEvent.obtain(motionEvent);
                float f2 = motionEvent.getX();
                itemWeatherWarningIndicator.downX = f2;
                itemWeatherWarningIndicator.tracking = true;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                f = motionEvent.getX();
                float f3 = itemWeatherWarningIndicator.downX;
                float f4 = f - f3;
                // The delta is signed, so any move of at most 5 px to the right counts, including
                // moves to the left. With a down at x=100, a move to 103 gives 3 and shows the
                // toast, while a move to 110 gives 10 and does not. A disabled switch never
                // triggers it.
                if (itemWeatherWarningIndicator.tracking && f4 <= 5.0f) {
                    b = itemWeatherWarningIndicator.binding;
                    if (b.switchToggleMenu.isEnabled()) {
                        // Cleared before the toast, so later moves in the same gesture skip this
                        // block until the next down event.
                        itemWeatherWarningIndicator.tracking = false;
                        ToastUtils.showShort(itemWeatherWarningIndicator.cannotDisableMessage, new Object[0]);
                    }
                }
                break;
            }
        }
        // Always false, so this listener only observes and never consumes the event.
        return false;
    }

    private static void onToggleCheckedChanged(ItemWeatherWarningIndicator itemWeatherWarningIndicator, CompoundButton compoundButton, boolean isChecked) {
        // No action is taken on checked changes.
    }

    public final View getContainerToggle() {
        RelativeLayout relativeLayout = binding.containerSwitch;
        return relativeLayout;
    }

    public final SwitchCompat getToggle() {
        SwitchCompat switchCompat = binding.switchToggleMenu;
        return switchCompat;
    }

    public final void setChecked(boolean checked) {
        binding.switchToggleMenu.setChecked(checked);
    }

    public final void setMenuIcon(int iconRes) {
        binding.iconMenu.setImageResource(iconRes);
    }

    public final void setMenuTitle(int titleRes) {
        String string = getContext().getString(titleRes);
        setMenuTitle(string);
    }

    public final void setMenuTitle(String title) {
        binding.textMenuTitle.setText(title);
    }

    /**
     * Replaces the resource text loaded in the constructor and takes effect on the next toast.
     */
    public final void setMessageCannotDisableSwitch(String string) {
        cannotDisableMessage = string;
    }

    public final void setToggleStateChangeListener(ToggleStateListener listener) {
        binding.switchToggleMenu.setOnCheckedChangeListener((compoundButton, isChecked) ->
            onToggleCheckedChanged(this,
                compoundButton,
                isChecked));
    }

    public interface ToggleStateListener {
    }
}
