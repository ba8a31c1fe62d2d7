// Stand-in for a library internal (an HTTP header) that only a library helper of AppUtils calls.
package http

class Header(@JvmField val name: String, @JvmField val value: String)
