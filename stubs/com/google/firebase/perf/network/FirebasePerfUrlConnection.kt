// Stand-in for Firebase Performance (not served on Maven Central): the called members only.
package com.google.firebase.perf.network

import java.net.URLConnection

object FirebasePerfUrlConnection {
    /** Hands the connection back unmeasured. */
    @JvmStatic
    fun instrument(connection: URLConnection): URLConnection = connection
}
