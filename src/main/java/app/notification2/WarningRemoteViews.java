/*
 * Fills a RemoteViews layout with one WarningMessage's text for use in a notification. The
 * constructor picks the highlighted or plain layout once. createViews always returns that same
 * instance, so fillData writes into the views the renderer uses. bindActions attaches nothing.
 */
package app.notification2;

import android.content.Context;
import android.widget.RemoteViews;

import app.core.LayoutIds;
import app.core.ResourceIds;
import app.core.StringRes;

import ir.zenvedor.havashenasi.helper.weatherwarning.WarningMessage;

import app.util.AqiParser;
import utils.ResourcesHelper;

import weather.widget.WidgetRenderer;

public final class WarningRemoteViews extends WidgetRenderer {
    private final Context context;
    private final boolean highlighted;
    private final WarningMessage warningMessage;
    private final RemoteViews views;

    public WarningRemoteViews(Context service, boolean isHighlighted, WarningMessage message) {
        super(service, isHighlighted, -1);
        this.context = service;
        this.highlighted = isHighlighted;
        this.warningMessage = message;
        // The flag chooses between the highlighted and plain warning layouts. The views are
        // created here, once per renderer.
        this.views = new RemoteViews(getContext().getPackageName(), isHighlighted() ? LayoutIds.warningNotificationHighlighted : LayoutIds.warningNotification);
    }

    public Context getContext() {
        return this.context;
    }

    public boolean isHighlighted() {
        return this.highlighted;
    }

    @Override
    protected RemoteViews createViews() {
        return this.views;
    }

    @Override
    public void bindActions() {
    }

    @Override
    public void fillData() {
        RemoteViews remoteViews = createViews();
        String message = this.warningMessage.getMessage();
        // When the message is null, none of the three texts is set, so the title and label also
        // keep their layout defaults.
        if (message != null) {
            remoteViews.setTextViewText(ResourceIds.warningMessage, message);
            remoteViews.setTextViewText(ResourceIds.warningTitle, this.warningMessage.getTitleWithAddressName());
            // The label string is chosen by the highlighted flag, read as a CharSequence and
            // passed through AqiParser.toPlainText before it is set.
            remoteViews.setTextViewText(ResourceIds.warningLabel, AqiParser.parse(ResourcesHelper.getResources(getContext()).getText(isHighlighted() ? StringRes.warningLabelHighlighted : StringRes.warningLabel)));
        }
    }
}
