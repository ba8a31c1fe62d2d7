// Stand-in for media3 (not served on Maven Central): the called members only.
package androidx.media3.datasource

import java.io.IOException

open class DataSourceException(@JvmField val reason: Int) : IOException()
