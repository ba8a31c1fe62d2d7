// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package playlist

import loading.Parser

class PlaylistParser(val playlist: MultivariantPlaylist, val previous: MediaPlaylist?) : Parser
