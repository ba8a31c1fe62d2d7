// Stand-in for a library internal (Media3 data source factory), used by the rewarded ad's HLS path.
package media

class StreamSourceFactory(@JvmField val kind: Int)
