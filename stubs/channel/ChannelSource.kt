// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package channel

import java.nio.channels.FileChannel

interface ChannelSource {
    fun openChannel(): FileChannel
}
