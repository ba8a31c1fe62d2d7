package config

/** The app's popup ad listener; AdCallbackTask 8 reports the popup's events with its [state]. */
class AdConfig(@JvmField val state: Any?)
