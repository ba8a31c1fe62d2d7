// Stand-in for a library internal (an ordered result value) that only a library branch of ads.adrop.PhotoTask compares.
package ads.adrop

open class ConfigResult(@JvmField val value: Int)

class AdPlacement(value: Int) : ConfigResult(value)
