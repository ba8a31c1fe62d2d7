// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package components

class ValueHolder(@JvmField val value: Any?)
