/*
 * A read state that holds the exception a read failed with, together with its version.
 */
package ads.adrop

class ReadFailureState(
    @JvmField
    val readException: Throwable,
    version: Int,
) : ReadState(version)
