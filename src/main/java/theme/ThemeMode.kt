/*
 * The three values take ordinals in declaration order: LIGHT is 0, DARK is 1 and SYSTEM is 2.
 */
package theme

/** The ad theme sent with requests; SYSTEM follows the device's night mode. */
enum class ThemeMode {
    LIGHT,
    DARK,
    SYSTEM,
}
