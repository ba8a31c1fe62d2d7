package sdk

/** The ad SDK singleton under another package name. */
typealias SdkCore = app.adrop.AdSdk
