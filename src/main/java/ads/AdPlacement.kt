/*
 * Each constant pairs a map key with one unit id. The four banner placements share one unit
 * string, and TabBar alone uses the native one, so both accessors return the same value.
 */
package ads

/**
 * Where the app shows an ad. [key] names the placement in AdService's maps; the unit ids are the
 * SDK's public test units, since the console's own ids are not in the tree.
 */
enum class AdPlacement(val key: String, private val unit: String) {
    AlbumTop("albumTop", "PUBLIC_TEST_UNIT_ID_320_50"),
    Camera("camera", "PUBLIC_TEST_UNIT_ID_320_50"),
    Editor("editor", "PUBLIC_TEST_UNIT_ID_320_50"),
    Settings("settings", "PUBLIC_TEST_UNIT_ID_320_50"),
    TabBar("tabBar", "PUBLIC_TEST_UNIT_ID_NATIVE");

    /** Banner unit of this placement. */
    fun adUnitId(): String = unit

    /** Native unit of this placement; the same id as [adUnitId]. */
    fun unitId(): String = unit
}
