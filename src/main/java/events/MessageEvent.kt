/*
 * An EventBus message: an AppEvent type with an optional value (a page position, the list of
 * changed unit settings, an address).
 */
package events

import app.events.AppEvent

class MessageEvent(val type: AppEvent, val data: Any? = null)
