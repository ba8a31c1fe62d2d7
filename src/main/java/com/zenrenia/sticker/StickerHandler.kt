/*
 * Routes touches on the STCanvas to handlers that act on the canvas's active sticker. One-finger
 * events drive a MoveHandler: it is made on ACTION_DOWN, fed each move and cleared on ACTION_UP,
 * and a drop over the remove area deletes the sticker. Two-finger events build scale and rotation
 * handlers when the second finger lands and feed both on each move. After each handled event, the
 * move handler's guide values decide whether the center guides show. Taps reach the canvas only
 * after enableTapGesture has made a gesture detector.
 */
package com.zenrenia.sticker

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.zenrenia.sticker.widget.STCanvas
import androidx.core.view.GestureDetectorCompat

internal class StickerHandler(val canvas: STCanvas) : View.OnTouchListener, GestureDetector.OnGestureListener {
    private var moveHandler: MoveHandler? = null
    private var scaleHandler: ScaleHandler? = null
    private var rotationHandler: RotationHandler? = null
    private var gestureDetector: GestureDetectorCompat? = null

    init {
        // Registering in init means building this handler replaces any touch listener the canvas
        // already had.
        canvas.setOnTouchListener(this)
    }


    fun enableTapGesture(context: Context) {
        // Until this runs, gestureDetector stays null, so onTouch skips tap detection and
        // onSingleTapUp is never called.
        gestureDetector = GestureDetectorCompat(context, this)
    }

    override fun onDown(e: MotionEvent): Boolean {
        return true
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return true
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return true
    }

    override fun onShowPress(e: MotionEvent) {
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        canvas.onSingleTapUp(e)
        return true
    }

    override fun onLongPress(e: MotionEvent) {
    }

    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        // The detector sees every event first and its result is ignored, so a tap also goes
        // through the move path below.
        gestureDetector?.onTouchEvent(event)
        // handle pinch zoom
        if (event.pointerCount == 2) {
            // ACTION_MASK strips the pointer index bits that POINTER_DOWN and POINTER_UP carry.
            when ((event.action and MotionEvent.ACTION_MASK)) {
                MotionEvent.ACTION_POINTER_DOWN -> {
                    // set up mode
                    if (v != null) {
                        val activeSticker = canvas.activeSticker
                        if (activeSticker != null) {
                            // With no active sticker, the handlers from an earlier pinch are kept
                            // and still receive later moves.
                            scaleHandler = ScaleHandler(activeSticker, event)
                            rotationHandler = RotationHandler(activeSticker, event)
                        }
                    }
                }

                MotionEvent.ACTION_POINTER_UP -> {
                    // when only 1 finger is up
                    moveHandler = null
                }

                MotionEvent.ACTION_MOVE -> {
                    // update canvas when moving
                    scaleHandler?.onMove(event)
                    rotationHandler?.onMove(event)
                }
                else -> return false
            }
        } else {
            // The action is not masked here, so only plain DOWN, MOVE and UP match.
            when (event.action) {
                // when finger is down
                MotionEvent.ACTION_DOWN -> {
                    canvas.getActiveSticker(event)?.let {
                        moveHandler = MoveHandler(it, event)
                        // The canvas midpoint goes to the handler as its center, e.g. (540, 960)
                        // for a 1080×1920 canvas.
                        moveHandler!!.setCenter((canvas.width / 2).toFloat(), (canvas.height / 2).toFloat())
                    }
                    moveHandler?.onBegin()
                }

                MotionEvent.ACTION_MOVE -> {
                    moveHandler?.onMove(event)
                    // Its return value is ignored; ACTION_UP asks isRemoveOverlap instead.
                    canvas.isOverlapRemoveButtonArea(event)
                    canvas.setMovingMode(true)
                }

                MotionEvent.ACTION_UP -> {
                    moveHandler?.onEnd()
                    moveHandler = null
                    // Removal is checked only after the move ends, and moving mode is switched off
                    // on every lift.
                    if (canvas.isRemoveOverlap()) {
                        canvas.removeActiveSticker()
                    }
                    canvas.setMovingMode(false)
                }

                else -> return false
            }
        }

        // A non-null guide shows that center guide; with no move handler, both guides are hidden.
        if (moveHandler?.guideX != null) {
            canvas.showCenterXGuide()
        } else {
            canvas.hideCenterXGuide()
        }
        if (moveHandler?.guideY != null) {
            canvas.showCenterYGuide()
        } else {
            canvas.hideCenterYGuide()
        }

        // Consuming the event keeps the rest of this gesture coming to this listener.
        return true
    }


}
