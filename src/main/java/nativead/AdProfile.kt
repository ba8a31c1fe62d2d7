package nativead

/** Advertiser profile of a native ad: display name, logo URL and link. */
data class AdProfile(val name: String, val icon: String, val tag: String)
