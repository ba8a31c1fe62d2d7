// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package factory

class InstanceFactory(@JvmField val instance: Any?)
