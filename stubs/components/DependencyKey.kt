// Stand-in for a library internal (a component registry's lookup key) that only a library helper of AppUtils calls.
package components

data class DependencyKey(val anInterface: Any, val set: Boolean)
