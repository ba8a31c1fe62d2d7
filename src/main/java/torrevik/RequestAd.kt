/*
 * Holds one ad from the RequestAd query, where only requestId is non-null. toString prints
 * requestId under the label id, the name the query selects. extra is a nullable list whose entries
 * may also be null, and creativeSize holds the w and h pair.
 */
package torrevik

data class RequestAd(
    val requestId: String,
    val creative: String?,
    val format: Int?,
    val icon: String?,
    val cover: String?,
    val advertiser: String?,
    val advertiserURL: String?,
    val body: String?,
    val headline: String?,
    val callToAction: String?,
    val destinationURL: String?,
    val profile: Profile?,
    val extra: List<Extra?>?,
    val asset: String?,
    val creativeSize: CreativeSize?,
    val cpId: String?,
    val browserTarget: Int?
) {
    override fun toString(): String = "RequestAd(id=$requestId, creative=$creative, format=$format, icon=$icon, cover=$cover, advertiser=$advertiser, advertiserURL=$advertiserURL, body=$body, headline=$headline, callToAction=$callToAction, destinationURL=$destinationURL, profile=$profile, extra=$extra, asset=$asset, creativeSize=$creativeSize, cpId=$cpId, browserTarget=$browserTarget)"

}
