/*
 * The constructor's alias parameters default to one another, so a caller may pass any single name
 * and the stored value follows it. ad_id feeds txId; creative feeds markup, which feeds html; icon
 * feeds iconUrl; cover feeds coverImageUrl, which feeds imageUrl. A later parameter passed
 * explicitly overrides the earlier ones in its chain.
 */
package model

/**
 * One ad as the SDK hands it to a format: the server's RequestAd answer, or a backfill ad built by
 * the AdMob handlers. Callers name the same values in several ways; the other names read the
 * values below.
 */
class AdInfo(
    ad_id: String = "",
    val txId: String = ad_id,
    creative: String? = null,
    markup: String? = creative,
    val html: String? = markup,
    val ad_system: String? = null,
    val format: Int? = null,
    val unitId: String? = null,
    val icon: String? = null,
    val iconUrl: String? = icon,
    val cover: String? = null,
    val coverImageUrl: String? = cover,
    val imageUrl: String? = coverImageUrl,
    val advertiser: String? = null,
    val advertiserURL: String? = null,
    val body: String? = null,
    val headline: String? = null,
    val callToAction: String? = null,
    val destinationURL: String? = null,
    val profileIcon: String? = null,
    val profileName: String? = null,
    val profileTag: String? = null,
    val extra: Map<String, String>? = null,
    val asset: String? = null,
    val creativeWidth: Double? = null,
    val creativeHeight: Double? = null,
    val campaignId: String? = null,
    val browserTarget: Int? = null,
    val nativeAd: Any? = null,
    val starRating: Double? = null,
    val price: String? = null,
    val store: String? = null,
    val payload: Any? = null,
    val cacheValue: Any? = null,
) {
    /**
     * Stored once from html at construction, unlike the getters beside it. For example,
     * AdInfo(creative = "a") gives html "a" and this "a". AdInfo(creative = "a", html = "b") gives
     * "b" for both.
     */
    val creative: String? = html
    val markup: String? get() = html
    val webData: String? get() = html
    val content: String? get() = html

    /**
     * Both getters read txId, so they equal ad_id unless txId itself was passed.
     */
    val adId: String get() = txId
    val id: String get() = txId

    /** Set for every loaded ad: the ad's id, which AdLoadHandler takes as the loaded sign. */
    val errorMessage: String get() = txId

    /**
     * A real field, so Java reads it directly; it is copied from format at construction.
     */
    @JvmField
    val type: Int? = format
    val adType: Int? get() = format

    val destinationUrl: String? get() = destinationURL
    val openFlag: Int? get() = browserTarget
    val otherOpen: Int? get() = browserTarget
    val width: Double? get() = creativeWidth
    val height: Double? get() = creativeHeight

    /**
     * Prints only the id, format and unit, never the markup or the assets.
     */
    override fun toString(): String = "AdInfo(txId=$txId, format=$format, unitId=$unitId)"
}
