// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package accessibility

open class LegacyNodeProvider(@JvmField val compat: Any)
