/*
 * The transparent 4x1 home-screen widget: clock, date and current weather.
 * Its registry entry (category 1) gives it the plain background at the chosen opacity.
 */
package app.legacytransparent;

import android.content.Context;

import app.weather.widget.CurrentWeatherWidget;
import ir.zenvedor.havashenasi.R;

public class LegacyTransparentProvider4x1 extends CurrentWeatherWidget {
    @Override
    public int getLayoutId(Context context) {
        return R.layout.widget_current_clock;
    }

    @Override
    public Class<?> getWidgetClass() {
        return LegacyTransparentProvider4x1.class;
    }
}
