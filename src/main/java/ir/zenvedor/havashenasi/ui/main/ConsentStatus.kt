/*
 * How far MainActivity got in gathering the user's ad consent on start (its consentStatus).
 */
package ir.zenvedor.havashenasi.ui.main

enum class ConsentStatus {
    NONE,
    REQUESTING,
    UPDATED,
    GATHERED,
    TIMEOUT,
    SHOWING,
}
