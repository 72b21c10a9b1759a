/*
 * Fixes the order in which a widget's RemoteViews are produced: build gets the views from
 * createViews, lets fillData populate them and bindActions attach click handlers, then returns
 * that same object. fillData and bindActions take no argument and must reach the views again
 * through createViews, so implementations are expected to return one cached instance.
 */
package weather.widget;

import android.content.Context;
import android.widget.RemoteViews;

/**
 * Base class for rendering widgets as RemoteViews
 * Implements Template Method pattern
 */
public abstract class WidgetRenderer {
    private final Context service;
    private final boolean enabled;
    private final int style;
    
    public WidgetRenderer(Context service, boolean enabled, int style) {
        this.service = service;
        this.enabled = enabled;
        this.style = style;
    }
    
    /**
     * Create and return the RemoteViews for this widget
     */
    public final RemoteViews build() {
        RemoteViews views = createViews();
        fillData();
        bindActions();
        return views;
    }
    
    /**
     * Create the RemoteViews instance
     */
    protected abstract RemoteViews createViews();
    
    /**
     * Fill the widget with data
     */
    public abstract void fillData();
    
    /**
     * Bind click actions to widget elements
     */
    public abstract void bindActions();
}
