/*
 * Runs one of four remove-button steps on STCanvas chosen by a fixed action code, so one Runnable
 * class serves each posted task: 0 hides, 1 gives haptic feedback, 2 resets the scale-down flag.
 */
package com.zenrenia.sticker.widget;

public final class CanvasRunnable implements Runnable {
    public final int action;
    public final STCanvas canvas;

    public CanvasRunnable(STCanvas canvas, int i) {
        this.action = i;
        this.canvas = canvas;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                STCanvas.hideRemoveButton(this.canvas);
                return;
            case 1:
                STCanvas.performRemoveButtonHaptic(this.canvas);
                return;
            case 2:
                STCanvas.resetRemoveScaleDownFlag(this.canvas);
                return;
            // Any code other than 0 to 2 resets the scale-up flag.
            default:
                STCanvas.resetRemoveScaleUpFlag(this.canvas);
                return;
        }
    }
}
