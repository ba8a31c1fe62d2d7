/*
 * PopupOptions parcels these constants by ordinal, so their order matters: HIDE_FOR_TODAY is 0 and
 * PERFORMANCE is 1.
 */
package app.adrop

/** The popup's button row: call to action (PERFORMANCE) or "hide for today"; [key] is the server's template name. */
enum class PopupTemplate(val key: String) {
    HIDE_FOR_TODAY("hide_for_today"),
    PERFORMANCE("performance");
}
