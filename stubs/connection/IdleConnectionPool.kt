// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package connection

import scheduling.TaskScheduler

class IdleConnectionPool(@JvmField val scheduler: TaskScheduler, @JvmField val maxIdleConnections: Int)
