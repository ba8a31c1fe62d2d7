// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package oj

class f_2(val types: Any?, val index: Int)
