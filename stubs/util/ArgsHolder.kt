// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package util

class ArgsHolder(@JvmField val first: Any?, @JvmField val second: Any?, @JvmField val third: Any?)
