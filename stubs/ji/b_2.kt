// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package ji

class b_2(val left: Any, val right: Any)
