/*
 * Fills a RemoteViews layout for one realtime weather message, in an expanded or collapsed form
 * fixed at construction. The layout is created once in the constructor and createViews returns
 * that same instance, so fillData writes into the object the notification receives. Nothing is
 * written unless the message carries weather. Current conditions add the message text in both
 * forms, plus summary, temperature, icon and type label in the expanded form. The type icon,
 * address name and caption are set whenever weather exists, even without current conditions.
 * bindActions is empty, so these views carry no click actions of their own.
 */
package app.notify;

import android.content.Context;
import android.widget.RemoteViews;

import app.core.LayoutIds;
import app.core.ResourceIds;
import app.core.StringRes;

import app.notifications.DateFormatter;
import app.notifications.WeatherTextFormatter;

import app.weather.notify.RealtimeType;
import app.weather.notify.WeatherMessage;

import app.util.AqiParser;
import extensions.ViewExtensions;

import utils.ResourcesHelper;

import weather.widget.WidgetRenderer;

import ir.zenvedor.havashenasisdk.models.Address;
import ir.zenvedor.havashenasisdk.models.weather.Currently;
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity;

import kotlin.jvm.internal.Intrinsics;

public final class WeatherNotificationView extends WidgetRenderer {

    private final Context context;

    private final boolean isExpanded;

    private final int timeOffset;

    private final WeatherMessage message;

    private final RemoteViews views;

    public WeatherNotificationView(Context service, boolean expanded, int timeOffset, WeatherMessage message) {
        super(service, expanded, timeOffset);
        Intrinsics.checkNotNullParameter(service, "service");
        Intrinsics.checkNotNullParameter(message, "message");
        this.context = service;
        this.isExpanded = expanded;
        this.timeOffset = timeOffset;
        this.message = message;
        // The expanded flag picks the layout resource here, once, so every later write targets the
        // layout matching this instance's form.
        this.views = new RemoteViews(getContext().getPackageName(), isExpanded() ? LayoutIds.layoutExpanded : LayoutIds.layoutCollapsed);
    }

    public Context getContext() {
        return this.context;
    }

    public boolean isExpanded() {
        return this.isExpanded;
    }

    @Override
    public void fillData() {
        RemoteViews remoteViews = createViews();
        WeatherEntity weather = this.message.getWeather();
        if (weather != null) {
            Currently currently = weather.getCurrently();
            if (currently != null) {
                Intrinsics.checkNotNull(currently);
                if (isExpanded()) {
                    int summaryId = ResourceIds.summaryText;
                    WeatherTextFormatter weatherTextFormatter = WeatherTextFormatter.INSTANCE;
                    Context context = getContext();
                    String summary = currently.getSummary();
                    Intrinsics.checkNotNullExpressionValue(summary, "getSummary(...)");
                    remoteViews.setTextViewText(summaryId, weatherTextFormatter.translateSummary(context, summary));
                    remoteViews.setTextViewText(ResourceIds.temperatureText, weatherTextFormatter.formatTemperature(getContext(), currently.getTemperature()));
                    // The current hour in the weather location's zone, 0 to 23 from the "HH"
                    // pattern, selects the icon variant. For example, 02:00 local time yields 2.
                    // getWeather() is non-null on this path.
                    int hour = Integer.parseInt(DateFormatter.INSTANCE.format(System.currentTimeMillis(), this.message.getWeather().getOffsetMillis(), "HH"));
                    remoteViews.setImageViewResource(ResourceIds.weatherIcon, weatherTextFormatter.getIconResource(currently.getIcon(), hour));
                    // The sun-event view is visible only for SUNRISE and SUNSET messages and is
                    // hidden for every other type.
                    boolean isSunEvent = this.message.getType() == RealtimeType.SUNRISE || this.message.getType() == RealtimeType.SUNSET;
                    remoteViews.setViewVisibility(ResourceIds.sunEventView, ViewExtensions.toVisibility(isSunEvent));
                    // Types whose label resource is 0 or less leave the label view untouched, with
                    // whatever visibility the layout gives it.
                    if (this.message.getType().getLabelRes() > 0) {
                        remoteViews.setTextViewText(ResourceIds.typeLabel, this.message.getType().getLabel(getContext()));
                        // Every type except RAIN_PROBABILITY shows its label (0, VISIBLE). A
                        // rain-probability label is shown only when kind is 1 or 2, and is
                        // otherwise removed from layout (8, GONE).
                        if (this.message.getType() != RealtimeType.RAIN_PROBABILITY || this.message.getKind() == 2 || this.message.getKind() == 1) {
                            remoteViews.setViewVisibility(ResourceIds.typeLabel, 0);
                        } else {
                            remoteViews.setViewVisibility(ResourceIds.typeLabel, 8);
                        }
                    }
                }
                int messageId = ResourceIds.messageText;
                WeatherMessage weatherMessage = this.message;
                Context messageContext = getContext();
                String messageArgument;
                // The argument passed into the message text depends on the type: SUNSET gets the
                // fixed string "1", SUNRISE gets the translated current summary, and all others
                // get null.
                switch (this.message.getType()) {
                    case SUNSET:
                        messageArgument = "1";
                        break;
                    case SUNRISE: {
                        WeatherTextFormatter weatherTextFormatter = WeatherTextFormatter.INSTANCE;
                        Context summaryContext = getContext();
                        String summary = currently.getSummary();
                        // A missing summary falls back to the "partly cloudy" text before
                        // translation, so the sunrise message always receives an argument.
                        if (summary == null) {
                            summary = "partly cloudy";
                        } else {
                            Intrinsics.checkNotNull(summary);
                        }
                        messageArgument = weatherTextFormatter.translateSummary(summaryContext, summary);
                        break;
                    }
                    default:
                        messageArgument = null;
                        break;
                }
                remoteViews.setTextViewText(messageId, weatherMessage.getMessageText(messageContext, messageArgument));
            }
            remoteViews.setImageViewResource(ResourceIds.typeIcon, this.message.getType().getIconRes());
            int addressViewId = ResourceIds.addressName;
            Address address = this.message.getAddress();
            // With no address the name view is set to null text rather than left unchanged.
            remoteViews.setTextViewText(addressViewId, address != null ? address.getAddressName() : null);
            int captionId = ResourceIds.captionText;
            // The caption string resource is chosen by form and passed through AqiParser.cleanText
            // before being shown.
            CharSequence text = ResourcesHelper.getResources(getContext()).getText(isExpanded() ? StringRes.captionExpanded : StringRes.captionCollapsed);
            Intrinsics.checkNotNullExpressionValue(text, "getText(...)");
            remoteViews.setTextViewText(captionId, AqiParser.parse(text));
        }
    }

    /**
     * Returns the one instance made in the constructor, so repeated fillData calls overwrite the
     * same views instead of starting from a fresh layout.
     */
    @Override
    protected RemoteViews createViews() {
        return this.views;
    }

    @Override
    public void bindActions() {
    }
}
