/*
 * CENTER is the only value, so every item rests centred.
 */
package carousel

/**
 * Where a carousel item comes to rest.
 */
enum class SnapPosition {
    CENTER
}
