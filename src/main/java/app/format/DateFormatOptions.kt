/*
 * The date patterns the unit settings dialog offers, in picker order. The first is the stored
 * default ("MMM dd, yyyy"); the analytics events UNIT_SETTING_DATE_FORMAT_1..13 follow this order.
 */
package app.format

object DateFormatOptions {
    val formats: Array<String> = arrayOf(
        "MMM dd, yyyy",
        "dd MMM, yyyy",
        "EEE, MMM dd, yyyy",
        "EEE, dd MMM yyyy",
        "EEEE, dd MMMM yyyy",
        "dd MMMM yyyy",
        "dd/MM/yyyy",
        "MM/dd/yyyy",
        "yyyy/MM/dd",
        "dd-MM-yyyy",
        "MM-dd-yyyy",
        "yyyy-MM-dd",
        "dd.MM.yyyy",
    )
}
