/*
 * Renders a five-slot hourly forecast strip on a home screen widget and lets taps page through the
 * hours. renderWidget takes the widget data, records the widget id and time offset, and calls
 * bindAddress to detect a change of location. fillHourlyViews then reads a per-widget start index
 * from preferences and fills five consecutive hour slots, wrapping past the end of the list. A tap
 * on the strip is wired in bindClickIntents and handled in onReceive, which moves the stored start index
 * forward by five and broadcasts an update so the strip is redrawn from the new position. The
 * address and start index are kept in preferences keyed by appWidgetId, so bindAddress must run
 * before fillHourlyViews on every update.
 */
package app.weather.widget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import app.core.ResourceIds;

import app.notifications.DateFormatter;
import app.notifications.WeatherTextFormatter;

import app.widget.WidgetUtils;

import app.prefs.AppContainer;

import app.analytics.FirebaseEvents;
import app.analytics.WidgetEvent;

import app.model.WidgetData;

import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper;
import ir.zenvedor.havashenasisdk.models.Address;
import ir.zenvedor.havashenasisdk.models.weather.DataHour;
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class HourlyWeatherWidget extends CurrentWeatherWidget {
    public static final Companion companion = new Companion(null);
    /**
     * Set by bindAddress when the location name differs from the one stored for this widget;
     * fillHourlyViews then resets the start index to 0 so a new location starts at its first hour.
     */
    private boolean addressChanged;

    /**
     * Widget being drawn or clicked, and the preference key for both the start index and the
     * stored address; -1 until renderWidget or onReceive assigns it.
     */
    private int appWidgetId;
    /**
     * Time offset of the forecast location, taken from the weather entity and passed to
     * DateFormatter so hour labels and the hour used for icon choice follow that location's clock.
     */
    private int offsetMillis;

    private ArrayList<DataHour> hourlyData;

    /**
     * When true, bindAddress writes the current name back to preferences, so only the first update
     * after a change sees addressChanged as true.
     */
    private boolean persistAddress;


    // Advances the start index by five hours, wrapping around the given count
    protected final int shiftHour(int offset, int hours) {
        // With 48 hours, start 45 gives 50, which wraps to 2; start 40 gives 45 and is kept.
        int result = offset + 5;
        return result >= hours ? result - hours : result;
    }

    


    /**
     * Upper bound used by nextHourIndex to wrap; starts at 48 and is replaced by the real list
     * size in renderWidget and again in fillHourlyViews.
     */
    private int hourCount;

    /**
     * Fills five slots with consecutive hours from the stored start index, each slot getting
     * temperature, formatted time and an icon chosen for that hour.
     */
    private void fillHourlyViews(Context context, RemoteViews views, ArrayList<DataHour> hourlyData) {
        int firstIndex;
        this.hourCount = hourlyData.size();
        // Clearing the index before reading it makes a new location show its hours from the start
        // instead of the old location's paging position.
        if (addressChanged) {
            AppContainer.Companion.getInstance()
                    .getOrCreatePreferencesHelper(context)
                    .setWidgetStartIndexHourly(appWidgetId, 0);
        }
        firstIndex = AppContainer
                .Companion.getInstance()
                .getOrCreatePreferencesHelper(context)
                .getWidgetStartIndexHourly(appWidgetId);
        if (firstIndex >= this.hourCount) {
            firstIndex = 0;
            AppContainer.Companion.getInstance()
                    .getOrCreatePreferencesHelper(context)
                    .setWidgetStartIndexHourly(appWidgetId, firstIndex);
        }
        DataHour dataHour1 = hourlyData.get(firstIndex);
        Intrinsics.checkNotNullExpressionValue(dataHour1, "get(...)");
        DataHour entryInit1 = dataHour1;
        // Each next index comes from nextHourIndex, so the slots wrap to 0; with 48 entries and a
        // start of 46 the slots show entries 46, 47, 0, 1 and 2.
        int dataHourIndex1 = nextHourIndex(firstIndex);
        views.setTextViewText(ResourceIds.hourTemperature1, formatTemperature(context, entryInit1.getTemperature()));
        views.setTextViewText(ResourceIds.hourTime1, formatHour(entryInit1.getTime()));
        views.setImageViewResource(ResourceIds.hourIcon1, getHourIcon(entryInit1.getIcon(), entryInit1.getTime()));
        DataHour dataHour2 = hourlyData.get(dataHourIndex1);
        Intrinsics.checkNotNullExpressionValue(dataHour2, "get(...)");
        DataHour entryInit2 = dataHour2;
        int dataHourIndex2 = nextHourIndex(dataHourIndex1);
        views.setTextViewText(ResourceIds.hourTemperature2, formatTemperature(context, entryInit2.getTemperature()));
        views.setTextViewText(ResourceIds.hourTime2, formatHour(entryInit2.getTime()));
        views.setImageViewResource(ResourceIds.hourIcon2, getHourIcon(entryInit2.getIcon(), entryInit2.getTime()));
        DataHour dataHour3 = hourlyData.get(dataHourIndex2);
        Intrinsics.checkNotNullExpressionValue(dataHour3, "get(...)");
        DataHour entryInit3 = dataHour3;
        int dataHourIndex3 = nextHourIndex(dataHourIndex2);
        views.setTextViewText(ResourceIds.hourTemperature3, formatTemperature(context, entryInit3.getTemperature()));
        views.setTextViewText(ResourceIds.hourTime3, formatHour(entryInit3.getTime()));
        views.setImageViewResource(ResourceIds.hourIcon3, getHourIcon(entryInit3.getIcon(), entryInit3.getTime()));
        DataHour dataHour4 = hourlyData.get(dataHourIndex3);
        Intrinsics.checkNotNullExpressionValue(dataHour4, "get(...)");
        DataHour entryInit4 = dataHour4;
        int dataHourIndex4 = nextHourIndex(dataHourIndex3);
        views.setTextViewText(ResourceIds.hourTemperature4, formatTemperature(context, entryInit4.getTemperature()));
        views.setTextViewText(ResourceIds.hourTime4, formatHour(entryInit4.getTime()));
        views.setImageViewResource(ResourceIds.hourIcon4, getHourIcon(entryInit4.getIcon(), entryInit4.getTime()));
        // The fifth slot reads the index computed after the fourth; no further index is needed after it.
        DataHour dataHour5 = hourlyData.get(dataHourIndex4);
        Intrinsics.checkNotNullExpressionValue(dataHour5, "get(...)");
        DataHour entry5Init = dataHour5;
        views.setTextViewText(ResourceIds.hourTemperature5, formatTemperature(context, entry5Init.getTemperature()));
        views.setTextViewText(ResourceIds.hourTime5, formatHour(entry5Init.getTime()));
        views.setImageViewResource(ResourceIds.hourIcon5, getHourIcon(entry5Init.getIcon(), entry5Init.getTime()));
    }

    /**
     * Returns index + 1, or 0 once that reaches hourCount; with hourCount 48, 47 gives 0.
     */
    private int nextHourIndex(int index) {
        int next = index + 1;
        if (next < this.hourCount) {
            return next;
        }
        return 0;
    }

    private String formatTemperature(Context context, double temp) {
        return WeatherTextFormatter.INSTANCE.formatTemperature(context, temp);
    }


    /**
     * Runs the base update first, then makes a tap on the hourly layout send the action that
     * onReceive compares against.
     */
    @Override
    public void bindClickIntents(Context context, RemoteViews remoteViews, int appWidgetId, Address currentAdd) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(remoteViews, "remoteViews");
        super.bindClickIntents(context, remoteViews, appWidgetId, currentAdd);
        PendingIntent pendingIntentCreate = createActionIntent(context, appWidgetId, "ACTION_CLICK_LAYOUT_WEATHER_HOURLY");
        remoteViews.setOnClickPendingIntent(ResourceIds.hourlyLayout, pendingIntentCreate);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base receiver handles the broadcast first; this method only adds handling for the
        // hourly click action.
        super.onReceive(context, intent);
        if (context == null) {
            return;
        }
        if (intent != null) {
            // A missing extra is treated as empty, and an empty action ends handling, so ordinary
            // broadcasts without this extra do nothing here.
            CharSequence widgetAction = intent.getStringExtra("widget_action");
            if (widgetAction == null) {
                widgetAction = "";
            }
            Intrinsics.checkNotNull(widgetAction);
            if (widgetAction.length() == 0) {
                return;
            }
            // The widget id comes from the intent, with -1 when absent, because a click broadcast
            // arrives without a prior renderWidget on this instance.
            this.appWidgetId = intent.getIntExtra("appWidgetId", -1);
            if (Intrinsics.areEqual(widgetAction, "ACTION_CLICK_LAYOUT_WEATHER_HOURLY")) {
                FirebaseEvents.logClick(WidgetEvent.WIDGET_LIST_HOURLY);
                AppContainer.Companion companion = AppContainer.Companion;
                int widgetStartIndexHourly = companion.getInstance()
                        .getOrCreatePreferencesHelper(context)
                        .getWidgetStartIndexHourly(this.appWidgetId);
                // Moves the page forward five hours within a 48-hour range and stores it; the
                // broadcast that follows makes renderWidget redraw from the new index, which
                // fillHourlyViews wraps to 0 when the list holds fewer hours.
                int hourlyOffset = shiftHour(widgetStartIndexHourly, 48);
                companion.getInstance()
                        .getOrCreatePreferencesHelper(context)
                        .setWidgetStartIndexHourly(this.appWidgetId, hourlyOffset);
                WidgetUtils.INSTANCE
                        .sendUpdateBroadcast(context, new int[]{this.appWidgetId}, getWidgetClass());
            }
        }
    }


    /**
     * Compares the location name with the one stored for this widget to set addressChanged, then
     * stores the new name when persistAddress is on. Example: stored name A and current name B
     * give addressChanged true, and B is stored, so the next update with B gives false.
     */
    protected final void bindAddress(Context context, WidgetData widgetData) {
        String addressName;
        Address currentAdd = widgetData.getAddress();
        addressName = AppContainer
                .Companion.getInstance()
                .getOrCreatePreferencesHelper(context)
                .getWidgetAddress(this.appWidgetId);
        // Throws if the address is null; renderWidget returns early in that case, so the check
        // holds on that path.
        Intrinsics.checkNotNull(currentAdd);
        this.addressChanged = !Intrinsics.areEqual(currentAdd.getAddressName(), addressName);
        if (this.persistAddress) {
            PreferencesHelper preferences = AppContainer.Companion
                    .getInstance()
                    .getOrCreatePreferencesHelper(context);
            int appWidgetId = this.appWidgetId;
            String addressName2 = currentAdd.getAddressName();
            Intrinsics.checkNotNullExpressionValue(addressName2, "getAddressName(...)");
            preferences.setWidgetAddress(appWidgetId, addressName2);
        }
    }

    protected final int getAppWidgetId() {
        return this.appWidgetId;
    }

    /**
     * Converts the hour's timestamp from seconds to milliseconds, formats it as a two-digit hour
     * in the location's offset, and passes that hour (0 to 23) with the icon name to getIconRes.
     * Example: a timestamp whose local hour is 21 yields "21", so getIconRes receives 21.
     */
    protected final int getHourIcon(String icon, long timestampSeconds) {
        Intrinsics.checkNotNullParameter(icon, "icon");
        DateFormatter dateFormatter = DateFormatter.INSTANCE;
        long millis = timestampSeconds * 1000;
        int hourOfDay = Integer.parseInt(dateFormatter.format(millis, this.offsetMillis, "HH"));
        return WeatherTextFormatter.INSTANCE.getIconResource(icon, hourOfDay);
    }

    protected final int getOffsetMillis() {
        return this.offsetMillis;
    }


    /**
     * Seconds are multiplied by 1000 because DateFormatter takes milliseconds; the pattern comes
     * from getTimeFormat and the offset from offsetMillis.
     */
    protected final String formatHour(long timestampSeconds) {
        DateFormatter dateFormatter = DateFormatter.INSTANCE;
        long millis = timestampSeconds * 1000;
        return dateFormatter.format(millis, this.offsetMillis, getTimeFormat());
    }

    protected final boolean isAddressChanged() {
        return this.addressChanged;
    }

    protected final void setAppWidgetId(int appWidgetId) {
        this.appWidgetId = appWidgetId;
    }

    protected final void setOffsetMillis(int offsetMillis) {
        this.offsetMillis = offsetMillis;
    }

    protected final void setPersistAddress(boolean persistAddress) {
        this.persistAddress = persistAddress;
    }


    /**
     * Runs the base update, then either hides the hourly container or fills it. The offset and
     * address state must be set before fillHourlyViews, which reads them.
     */
    @Override
    public void renderWidget(Context context, WidgetData widgetData, RemoteViews remoteViews) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(widgetData, "widgetData");
        Intrinsics.checkNotNullParameter(remoteViews, "remoteViews");
        super.renderWidget(context, widgetData, remoteViews);
        WeatherEntity weatherEntity = widgetData.getWeatherEntity();
        this.appWidgetId = widgetData.getWidgetId();
        // With no address, no weather entity or no hourly block, the container is made INVISIBLE,
        // so it keeps its space but shows nothing.
        if (widgetData.getAddress() == null || weatherEntity == null || weatherEntity.getHourly() == null) {
            remoteViews.setViewVisibility(ResourceIds.hourlyContainer, 4);
            return;
        }
        remoteViews.setViewVisibility(ResourceIds.hourlyContainer, 0);
        this.hourCount = weatherEntity.getHourly().getData().size();
        // The hour list is copied into a new ArrayList before it is passed to fillHourlyViews.
        ArrayList hourlyData = new ArrayList(weatherEntity.getHourly().getData());
        this.offsetMillis = weatherEntity.getOffsetMillis();
        // Must come before fillHourlyViews so that a changed location resets the start index in
        // the same pass.
        bindAddress(context, widgetData);
        fillHourlyViews(context, remoteViews, hourlyData);
    }

    /**
     * Empty holder with a private constructor; the public overload taking the marker only
     * delegates to it.
     */
    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Defaults: 48 hours for wrapping, -1 for no widget yet, and persisting the address so change
     * detection compares against the last shown name.
     */
    public HourlyWeatherWidget() {
        this.hourlyData = new ArrayList<>();
        this.hourCount = 48;
        this.appWidgetId = -1;

        this.persistAddress = true;
    }
}
