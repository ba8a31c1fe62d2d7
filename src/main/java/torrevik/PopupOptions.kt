package torrevik

/** A campaign's popup options as the server sends them; every field may be null. */
data class PopupOptions(
    val type: Int?,
    val template: String?,
    val closeButtonPosition: Int?,
    val useHideForToday: Boolean?,
    val useHideThisAdForToday: Boolean?,
    val useDimTapToClose: Boolean?,
    val backgroundDimOpacity: Int?
)
