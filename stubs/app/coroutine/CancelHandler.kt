// Stand-in for kotlinx.coroutines' CancelHandler (library internal): the type CompletedContinuation holds.
package app.coroutine

abstract class CancelHandler
