package core

/** The ad SDK singleton under another package name. */
typealias AdropSdk = app.adrop.AdSdk
