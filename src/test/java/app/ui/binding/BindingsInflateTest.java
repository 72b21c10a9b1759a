/*
 * Checks that every view-binding class in the build can be built from its layout under
 * Robolectric, with a Material Components theme applied to the inflater. A static map pairs each
 * binding class with 0 or with a layout resource id, and the one test walks the map in insertion
 * order. For 0 it calls the class's static inflate(LayoutInflater, ViewGroup, boolean)
 * reflectively. Otherwise it inflates the given layout and passes the root to the static
 * bind(View). Anything thrown inside those calls reaches the test wrapped in an
 * InvocationTargetException, so a binding whose layout cannot be inflated or bound fails the run.
 */
package app.ui.binding;

import static org.junit.Assert.assertNotNull;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ir.zenvedor.havashenasi.R;

/** Every binding in the build inflates its layout: each id it binds is there with its view type. */
@RunWith(RobolectricTestRunner.class)
public class BindingsInflateTest {

    /** The bindings in the build; bind-only ones name the layout that is included where they are used. */
    private static final Map<Class<? extends ViewBinding>, Integer> BINDINGS = new LinkedHashMap<>();

    static {
        // Bindings outside this package are written with their package prefix as it stands; every
        // class in this list takes the inflate path.
        for (Class<? extends ViewBinding> c : List.of(
                AddressItemBinding.class, AirQualityTabBinding.class, AqiDetailItemBinding.class,
                AudioPlayerBinding.class, CardTextsBinding.class, CompactRowBinding.class,
                CustomLayoutBinding.class, DailyWeatherNewsBinding.class, DetailCardBinding.class,
                DialogAllowLocationBinding.class, DialogListPickerBinding.class,
                DialogNotificationPreviewBinding.class, FragmentNotificationLayoutBinding.class,
                FragmentWeatherRadarBinding.class, FrameRootBinding.class, IconTextBinding.class,
                InfoCardBinding.class, ItemAddressBinding.class, ItemHealthRecommendBinding.class,
                ItemNotificationLayoutBinding.class, LinearCompatTextBinding.class, LinearFrameBinding.class,
                ListItemBinding.class, LockScreenSettingsBinding.class, PagerScreenBinding.class,
                RecyclerContainerBinding.class, RecyclerFrameBinding.class, RecyclerScreenBinding.class,
                RecyclerTextBinding.class, RecyclerToolbarBinding.class, RecyclerToolbarBinding2.class,
                RelativeImageTextBinding.class, SelectableItemBinding.class, SettingsItemBinding.class,
                SettingsRowBinding.class, SingleChoiceItemBinding.class, StylePreviewBinding.class,
                TitleRowBinding.class, ToolbarViewBinding.class, TwoTextBinding.class,
                WeatherCardBinding.class, WeatherDetailBinding.class, WeatherIconsBinding.class,
                WeatherSettingsBinding.class, WeatherWarningIndicatorBinding.class,
                WeatherWarningStatusBinding.class, WeatherWidgetsBinding.class, WelcomeBinding.class,
                WhetherIndexBinding.class, app.ui.locations.ManageLocationBinding.class,
                binding.WeatherWarningBinding.class, databinding.ActivityNotificationFullScreenBinding.class,
                databinding.IconStyleBinding.class, databinding.ItemCustomLayoutBinding.class,
                databinding.SettingsBinding.class, databinding.StyleBinding.class,
                databinding.ThemeBinding.class, databinding.WidgetConfigBinding.class,
                app.ui.radio.RadioItemBinding.class, HomeWidgetViewBinding.class, WidgetGuideBinding.class,
                LockScreenBinding.class, WeatherNewsSettingsBinding.class)) {
            // 0 marks "call inflate"; no layout resource id the build generates is 0, so it cannot
            // collide with the ids put below.
            BINDINGS.put(c, 0);
        }
        // The LinkedHashMap keeps insertion order, so these bind-only entries are checked after
        // every inflate-path entry; putting a class twice would replace its earlier value rather
        // than check it twice.
        BINDINGS.put(CardArrowBinding.class, R.layout.layout_card_arrow);
        BINDINGS.put(DescriptionBinding.class, R.layout.layout_chart_description);
        BINDINGS.put(LockClockBinding.class, R.layout.layout_lock_clock);
        BINDINGS.put(LockScreenBackgroundBinding.class, R.layout.layout_lock_screen_background);
        BINDINGS.put(StatusBackgroundBinding.class, R.layout.layout_status_background);
        BINDINGS.put(TextGroupBinding.class, R.layout.layout_text_group);
        BINDINGS.put(ToggleRowBinding.class, R.layout.layout_toggle_row);
        BINDINGS.put(ToolbarIncludeBinding.class, R.layout.layout_toolbar_include);
        BINDINGS.put(WeatherHeaderBinding.class, R.layout.layout_weather_header);
    }

    /**
     * All bindings share one test, so the first failing binding ends the loop and the ones after
     * it go unchecked in that run.
     */
    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        // Theme attributes that the layouts reference resolve against this light NoActionBar
        // Material theme rather than the application's own.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar));
        // The parent only supplies layout params: every call passes attachToRoot false, so it
        // stays empty and can be reused for every binding.
        FrameLayout parent = new FrameLayout(inflater.getContext());
        for (Map.Entry<Class<? extends ViewBinding>, Integer> e : BINDINGS.entrySet()) {
            Object binding;
            if (e.getValue() == 0) {
                // getMethod finds only public methods, so a class without this exact static
                // signature fails with NoSuchMethodException; the null receiver is allowed because
                // the method is static.
                Method inflate = e.getKey().getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
                binding = inflate.invoke(null, inflater, parent, false);
            } else {
                // Bind-only classes have no inflate of their own, so their layout is inflated here
                // first and its root handed to bind.
                View root = inflater.inflate(e.getValue(), parent, false);
                binding = e.getKey().getMethod("bind", View.class).invoke(null, root);
            }
            // The cast fails with ClassCastException if the reflective call returned something
            // else, and the class's simple name labels a null root.
            assertNotNull(e.getKey().getSimpleName(), ((ViewBinding) binding).getRoot());
        }
    }
}
