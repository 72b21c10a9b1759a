/*
 * Callback that receives the WidgetEntry tapped in AddressAdapter's list.
 */
package app.settings;

import app.widget.WidgetUtils;

public interface AddressSelectionListener {
    void onAddressSelected(WidgetUtils.WidgetEntry addressComponent);
}
