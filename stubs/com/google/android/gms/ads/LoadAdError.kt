// Stand-in for Google Mobile Ads (not served on Maven Central): the called members only.
package com.google.android.gms.ads

class LoadAdError(code: Int, message: String) : AdError(code, message, "com.google.android.gms.ads")
