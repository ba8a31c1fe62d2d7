package adloader

/** The editor's name for the rewarded ad. */
typealias AdLoader = appopen.AppOpenAd
