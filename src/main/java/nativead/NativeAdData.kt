package nativead

/** A native ad loaded by a backfill network: its creative and assets, and the network's own ad. */
class NativeAdData(
    val creative: String?,
    val callToAction: String? = null,
    val body: String? = null,
    val headline: String? = null,
    val advertiser: String? = null,
    val iconUrl: String? = null,
    val imageUrl: String? = null,
    val nativeAd: Any? = null,
    val starRating: Double? = null,
    val price: String? = null,
    val store: String? = null,
)
