// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package flags

class FeatureFlags(@JvmField val a: Boolean, @JvmField val b: Boolean, @JvmField val c: Boolean)
