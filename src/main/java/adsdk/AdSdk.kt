package adsdk

/** The ad SDK singleton under another package name. */
typealias AdSdk = app.adrop.AdSdk
