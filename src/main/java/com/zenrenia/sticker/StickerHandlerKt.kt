package com.zenrenia.sticker

/**
 * Moves a point by a vector, e.g. (10,20) plus (3,-5) gives (13,15).
 */
operator fun Point.plus(delta: Vector): Point {
    return Point(x + delta.x, y + delta.y)
}

/**
 * A mutable position in pixels.
 */
data class Point(var x: Float, var y: Float)

/**
 * A move in pixels, from a start point to where the pointer is now.
 */
data class Vector(val x: Float, val y: Float)
