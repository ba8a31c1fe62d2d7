// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package playlist

import loading.Parser

interface PlaylistParserFactory {
    fun createPlaylistParser(playlist: MultivariantPlaylist, previous: MediaPlaylist?): Parser

    fun createDefault(): Parser
}
