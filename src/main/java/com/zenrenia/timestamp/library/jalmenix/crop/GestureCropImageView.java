/*
 * Adds touch gestures to CropImageView: each event goes to a gesture detector, whose listener
 * handles taps and drags, and to a scale detector that scales about the two-finger midpoint. A
 * finger going down cancels pending wrap and zoom animations, and lifting it snaps the image back
 * to the crop bounds. gestureDetector is null until setGestureListener runs, so that call must
 * come before the first touch.
 */
package com.zenrenia.timestamp.library.jalmenix.crop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import android.view.GestureDetector.SimpleOnGestureListener;

import imagecrop.CropImageView;

public class GestureCropImageView extends CropImageView {

    public GestureDetector gestureDetector;

    public ScaleGestureDetector scaleDetector;

    // Midpoint between the first two pointers
    public float x;
    /**
     * Kept at its last value while one finger is down, so onScale uses the latest two-finger
     * midpoint.
     */
    public float y;

    public SimpleOnGestureListener gestureListener = null;
    /**
     * Number of double-tap steps from the minimum to the maximum scale.
     */
    public final int tapScaleSteps = 5;

    public boolean doubleTapZoomEnabled = true;
    // Told of single taps; the crop picker sets it (app.gesture.CropHolder).
    public Object tapListener;

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Pinching scales about the midpoint of the two fingers.
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                postScale(detector.getScaleFactor(), x, y);
                return true;
            }
        });
    }

    public Runnable getZoomRunnable() {
        return zoomAnimationRunnable;
    }

    public void setZoomRunnable(Runnable runnable) {
        zoomAnimationRunnable = runnable;
    }

    public SimpleOnGestureListener getGestureListener() {
        return gestureListener;
    }

    // Taps, double taps and drags go to listener (app.gesture.GestureHandler kind 0).
    public void setGestureListener(SimpleOnGestureListener listener) {
        gestureListener = listener;
        gestureDetector = new GestureDetector(getContext(), listener, null, true);
    }

    public float getDoubleTapTargetScale() {
        // Example: min 1, max 32 gives a ratio of 32, whose fifth root is 2, so current scale 2
        // targets 4.
        return getCurrentScale() * (float) Math.pow(getMaxScale() / getMinScale(), 1.0f / tapScaleSteps);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Stops an enclosing scroll container from taking over a drag or pinch.
        getParent().requestDisallowInterceptTouchEvent(true);
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            removeCallbacks(wrapAnimationRunnable);
            removeCallbacks(zoomAnimationRunnable);
        }
        // Computed before the detectors run so a scale step in this same event uses the current
        // midpoint.
        if (event.getPointerCount() > 1) {
            x = (event.getX(0) + event.getX(1)) / 2;
            y = (event.getY(0) + event.getY(1)) / 2;
        }
        gestureDetector.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            setImageToWrapCropBounds(true);
        }
        // Every event is consumed, so the view keeps getting the rest of the gesture.
        return true;
    }
}
