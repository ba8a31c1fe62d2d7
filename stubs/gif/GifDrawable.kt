// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package gif

class GifDrawable(@JvmField val state: State) {
    class State(@JvmField val frameLoader: Any?)
}
