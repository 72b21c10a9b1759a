/*
 * Lets the user preview and save the widget opacity. onViewCreated loads the stored value, shows
 * it as a 0–100 seek-bar position and applies it to the cover image. Dragging updates only the
 * field and the preview. Only the apply button writes the value to preferences and refreshes all
 * widgets, so leaving through back discards the change. Back, apply and the end of a drag each log
 * a WidgetOpacitySettingEvent, and three other views have click listeners that do nothing.
 */
package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import app.prefs.AppContainer;
import app.ui.base.BaseFragment;
import app.ui.binding.AudioPlayerBinding;
import app.widget.WidgetUtils;

import app.analytics.FirebaseEvents;
import app.analytics.WidgetOpacitySettingEvent;

public final class OpacitySettingsFragment extends BaseFragment {
    public static final Companion Companion = new Companion();
    private AudioPlayerBinding binding;
    /**
     * Holds the value from 0 to 1 and stays 1.0 until onViewCreated reads the stored preference.
     */
    private float opacity = 1.0f;

    public static final class Companion {
        private Companion() {
        }

        /**
         * The arguments bundle is empty; the fragment reads everything it needs from preferences.
         */
        public final OpacitySettingsFragment newInstance() {
            Bundle arguments = new Bundle();
            OpacitySettingsFragment fragment = new OpacitySettingsFragment();
            fragment.setArguments(arguments);
            return fragment;
        }
    }

    /** The Companion's newInstance as a static call, for Kotlin callers. */
    public static OpacitySettingsFragment newInstance() {
        return Companion.newInstance();
    }

    @Override
    public String getScreenName() {
        return "widgetSettingOpacity";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AudioPlayerBinding inflate = AudioPlayerBinding.inflate(inflater, container, false);
        // applyAlpha and onViewCreated read this binding, so they work only after onCreateView has
        // run.
        this.binding = inflate;
        LinearLayout root = inflate.getRoot();
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.opacity = AppContainer.Companion.getInstance().getOrCreatePreferencesHelper(requireContext()).getWidgetBackgroundOpacity();
        // Applies the stored value straight away so the preview matches it before the user touches
        // the seek bar.
        applyAlpha();
        AudioPlayerBinding audioPlayerBinding = this.binding;
        audioPlayerBinding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view2) {
                onBackClick(OpacitySettingsFragment.this, view2);
            }
        });
        // The cast truncates, so 0.557 becomes 55. This runs before the change listener is
        // attached, so it does not write the truncated value back into opacity.
        audioPlayerBinding.seekBar.setProgress((int) (this.opacity * 100));
        audioPlayerBinding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The position is divided by 100, so 37 gives 0.37. fromUser is ignored, and any
                // progress change updates the preview.
                opacity = (float) progress / 100;
                applyAlpha();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Logged once when a drag ends, not on every progress step.
                FirebaseEvents.logClick(WidgetOpacitySettingEvent.WEATHER_WIDGETS_SETTINGS_CHANGE_OPACITY_TOUCH_SEEKBAR);
            }
        });
        audioPlayerBinding.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view2) {
                onApplyClick(OpacitySettingsFragment.this, view2);
            }
        });
        audioPlayerBinding.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view2) {
                onImageViewClick(view2);
            }
        });
        audioPlayerBinding.iconImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view2) {
                onIconImageClick(view2);
            }
        });
        audioPlayerBinding.artImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view2) {
                onArtImageClick(view2);
            }
        });
    }

    /**
     * Only logs and navigates back; the opacity in progress is not saved.
     */
    private static final void onBackClick(OpacitySettingsFragment fragment, View view) {
        FirebaseEvents.logClick(WidgetOpacitySettingEvent.WEATHER_WIDGETS_SETTINGS_CHANGE_OPACITY_BACK);
        fragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
    }

    private static final void onApplyClick(OpacitySettingsFragment fragment, View view) {
        FirebaseEvents.logClick(WidgetOpacitySettingEvent.WEATHER_WIDGETS_SETTINGS_CHANGE_OPACITY_APPLY);
        // This is the only place the preview value is written to preferences.
        AppContainer.Companion.getInstance().getOrCreatePreferencesHelper(fragment.requireContext()).setWidgetBackgroundOpacity(fragment.opacity);
        // Widgets are refreshed after the save so they redraw with the new opacity, and the screen
        // closes only after that.
        WidgetUtils.INSTANCE.refreshAllWidgets(fragment.requireContext());
        fragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
    }

    // Swallows the click.
    private static final void onImageViewClick(View view) {
    }

    // Swallows the click.
    private static final void onIconImageClick(View view) {
    }

    // Swallows the click.
    private static final void onArtImageClick(View view) {
    }

    private final void applyAlpha() {
        AudioPlayerBinding audioPlayerBinding = this.binding;
        // Only the cover image's alpha changes; the other views stay fully opaque.
        audioPlayerBinding.coverImage.setAlpha(this.opacity);
    }
}
