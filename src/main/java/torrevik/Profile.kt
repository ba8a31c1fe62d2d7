/*
 * Holds an advertiser profile's logo, name and link, each possibly null.
 */
package torrevik

data class Profile(
    val displayLogo: String?,
    val displayName: String?,
    val link: String?
    ) {
    override fun toString(): String = "Profile(displayLogo=$displayLogo, displayName=$displayName, link=$link)"

}
