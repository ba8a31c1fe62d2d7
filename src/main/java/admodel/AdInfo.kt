package admodel

/** The SDK's one ad model under another package name. */
typealias AdInfo = model.AdInfo
