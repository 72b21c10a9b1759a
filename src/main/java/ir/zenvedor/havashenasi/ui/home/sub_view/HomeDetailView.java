/*
 * The home page's detail card: one ItemHomeDetailView row each for humidity, wind, UV index,
 * pressure, visibility and dew point of the current conditions. A tap on a row (or its info icon)
 * explains the value in a dialog; showSubView, expand and highlightUv flash the row a shortcut
 * (humidity, wind speed, a UV warning) leads to.
 */
package ir.zenvedor.havashenasi.ui.home.sub_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

import app.notifications.WeatherTextFormatter;
import ir.zenvedor.havashenasi.R;
import ir.zenvedor.havashenasisdk.models.weather.Currently;
import ir.zenvedor.havashenasisdk.models.weather.DataDay;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class HomeDetailView extends LinearLayout {
    private final ItemHomeDetailView humidity;
    private final ItemHomeDetailView wind;
    private final ItemHomeDetailView uv;
    private final ItemHomeDetailView pressure;
    private final ItemHomeDetailView visibility;
    private final ItemHomeDetailView dewPoint;
    /** Today's forecast, whose UV maximum stands in while the current UV index is 0 (at night). */
    private DataDay today;

    public HomeDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.home_detail_view, this, true);
        humidity = findViewById(R.id.detailHumidity);
        wind = findViewById(R.id.detailWind);
        uv = findViewById(R.id.detailUv);
        pressure = findViewById(R.id.detailPressure);
        visibility = findViewById(R.id.detailVisibility);
        dewPoint = findViewById(R.id.detailDewPoint);
    }

    public void setActivity(FragmentActivity activity) {
        Function1<ItemHomeDetailView, Unit> explain = row -> {
            new AlertDialog.Builder(activity).setTitle(row.getSubTitle()).setMessage(row.getSummary())
                    .setPositiveButton(android.R.string.ok, null).show();
            return Unit.INSTANCE;
        };
        for (ItemHomeDetailView row : new ItemHomeDetailView[]{humidity, wind, uv, pressure, visibility, dewPoint}) {
            row.setOnItemClick(explain);
            row.setOnDetailClick(explain);
        }
    }

    public void setDailyData(List<DataDay> days, int offsetMillis) {
        today = days == null || days.isEmpty() ? null : days.get(0);
    }

    public void bind(Currently currently, DataDay dataDay) {
        Context context = getContext();
        WeatherTextFormatter formatter = WeatherTextFormatter.INSTANCE;
        DataDay day = dataDay != null ? dataDay : today;
        double uvIndex = currently.getUvIndex() > 0 || day == null ? currently.getUvIndex() : day.getUvIndex();
        humidity.setTitle(formatter.formatHumidity(context, currently.getHumidity(), false));
        wind.setTitle(formatter.formatWindSpeed(context, currently.getWindSpeed(), false));
        uv.setTitle(formatter.formatUvIndex(uvIndex));
        pressure.setTitle(formatter.formatPressure(context, currently.getPressure(), true));
        visibility.setTitle(formatter.formatVisibility(context, currently.getVisibility()));
        dewPoint.setTitle(formatter.formatTemperature(context, currently.getDewPoint(), true));
    }

    public void showSubView(String name) {
        if ("VIEW_HUMILITY".equals(name)) {
            humidity.startBlink();
        } else if ("VIEW_WIND_SPEED".equals(name)) {
            wind.startBlink();
        }
    }

    /** The wind-speed shortcut's landing: flashes the wind row. */
    public void expand() {
        showSubView("VIEW_WIND_SPEED");
    }

    public void highlightUv() {
        uv.startBlink();
    }
}
