/*
 * Pairs an event name with parameters kept in insertion order by LinkedHashMap.
 */
package ir.zenvedor.havashenasi.event

import java.util.LinkedHashMap

data class WebhookLog(val eventName: String, val params: LinkedHashMap<String, Any>)
