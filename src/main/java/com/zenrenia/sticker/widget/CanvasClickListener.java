/*
 * Sends a click to one of three STCanvas handlers chosen by the action code fixed at construction:
 * 0 is done, 1 is align, and any other code is text style.
 */
package com.zenrenia.sticker.widget;

import android.view.View;

public final class CanvasClickListener implements View.OnClickListener {
    public final int action;
    public final STCanvas canvas;

    public CanvasClickListener(STCanvas canvas, int i) {
        this.action = i;
        this.canvas = canvas;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                STCanvas.onDoneButtonClick(this.canvas, view);
                return;
            case 1:
                STCanvas.onAlignButtonClick(this.canvas, view);
                return;
            // Every code other than 0 and 1, negative ones included, ends here.
            default:
                STCanvas.onTextStyleButtonClick(this.canvas, view);
        }
    }
}
