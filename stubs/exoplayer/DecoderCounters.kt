// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package exoplayer

class DecoderCounters {
    @JvmField var droppedBufferCount = 0
    @JvmField var renderedBufferCount = 0
}
