// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package concurrency

import java.util.concurrent.Executor

class TaskExecutor(val executor: Executor, val flags: Int)
