// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package storage

import android.content.Context
import time.WallTimeSource
import uptime.UptimeSource

class LocalStore(context: Context, wallTime: WallTimeSource, uptime: UptimeSource, version: Int)
