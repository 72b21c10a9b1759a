/*
 * Which saved address a home-screen widget shows: the widget id, the address id and the address's
 * position in the list. WidgetHelper stores it as JSON (the pending pin info) under the names
 * appWidgetId, addressId and position; the widget base reads the same values as widgetId and
 * addressIndex.
 */
package app.model

class AddressMapping(var appWidgetId: Int, var addressId: Long, var position: Int) {
    var widgetId: Int
        get() = appWidgetId
        set(value) { appWidgetId = value }

    var addressIndex: Int
        get() = position
        set(value) { position = value }
}
