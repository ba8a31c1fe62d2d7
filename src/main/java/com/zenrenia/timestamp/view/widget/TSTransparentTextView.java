package com.zenrenia.timestamp.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.zenrenia.timestamp.R;

/**
 * Custom view to draw a TextView with a transparent text, drawing a background
 * behind it.
 */
public class TSTransparentTextView extends AppCompatTextView {
    private Drawable backgroundDrawable;
    private Paint maskPaint;
    private Bitmap maskBitmap;
    private Canvas maskCanvas;
    private Bitmap bufferBitmap;
    private Canvas bufferCanvas;
    private Drawable tintDrawable;

    public TSTransparentTextView(Context context) {
        super(context);
        initPaint();
    }

    public TSTransparentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.TSTransparentTextView);
        tintDrawable = attributes.getDrawable(0);
        initPaint();
    }

    private void createBuffers(int width, int height) {
        bufferBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bufferCanvas = new Canvas(bufferBitmap);
        maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
        maskCanvas = new Canvas(maskBitmap);
    }

    private void composeBuffer() {
        clearCanvas(bufferCanvas);
        backgroundDrawable.draw(bufferCanvas);
        bufferCanvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
    }

    @SuppressLint("WrongCall")
    private void drawTextToMask() {
        clearCanvas(maskCanvas);
        // Lets the parent TextView render its glyphs into the mask canvas instead of the screen,
        // hence the WrongCall suppression.
        super.onDraw(maskCanvas);
    }

    private void releaseBuffers() {
        bufferBitmap = null;
        bufferCanvas = null;
        maskBitmap = null;
        maskCanvas = null;
    }

    private static void clearCanvas(Canvas canvas) {
        canvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
    }

    private void initPaint() {
        maskPaint = new Paint();
        // DST_OUT erases the buffer wherever the mask has alpha, which cuts the glyph shapes out
        // of the background.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // Only alpha reaches the ALPHA_8 mask, so an opaque color makes the cut-out text fully
        // transparent.
        super.setTextColor(Color.BLACK);
        // Calls the superclass directly so this stub never becomes the cut-out background.
        super.setBackground(new ColorDrawable(Color.TRANSPARENT));
    }

    private boolean shouldSkipDraw() {
        // Buffers exist only for a nonzero size, so drawing at zero width or height would reach
        // null canvases.
        return (backgroundDrawable == null || getWidth() == 0 || getHeight() == 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shouldSkipDraw()) {
            return;
        }

        // The mask must be redrawn before composing, because composeBuffer reads it to punch the
        // text holes.
        drawTextToMask();
        composeBuffer();

        canvas.drawBitmap(bufferBitmap, 0, 0, null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (w == 0 || h == 0) {
            // A zero dimension cannot back a bitmap, so buffers are dropped until the next nonzero
            // size.
            releaseBuffers();
        } else {
            createBuffers(w, h);
            if (backgroundDrawable != null) {
                // Bounds must follow the size, or the background would draw at its old extent.
                backgroundDrawable.setBounds(0, 0, w, h);
            }
        }
    }

    /**
     * Set the background of the TS transparent view
     * @param background background to show behind text
     */
    @Override
    public void setBackground(Drawable background) {
        // The same instance returns early, so a later change to its color filter alone does not
        // trigger a redraw here.
        if (backgroundDrawable == background) {
            return;
        }

        backgroundDrawable = background;

        int width = getWidth();
        int height = getHeight();

        if (backgroundDrawable != null && width != 0 && height != 0) {
            backgroundDrawable.setBounds(0, 0, width, height);
        }

        requestLayout();
        invalidate();
    }

    /**
     * Set the background-color. Will use xml tintDrawable if supplied.
     * @param color Color background will be tinted
     */
    @Override
    public void setBackgroundColor(int color) {
        if (tintDrawable != null) {
            // SRC replaces every pixel of the drawable with the color while keeping its shape.
            tintDrawable.setColorFilter(color, PorterDuff.Mode.SRC);
            setBackground(tintDrawable);
            invalidate();
        } else {
            setBackground(new ColorDrawable(color));
        }
    }

    /**
     * Set text color. The text itself is always drawn in black as a mask that
     * is cut out of the view, and the requested color is forwarded to
     * `setBackgroundColor`, acting as the background color during `onDraw`.
     * @param color Color the view will be filled with
     */
    @Override
    public void setTextColor(int color) {
        // The visible text color stays black so the mask always cuts fully; the color becomes the
        // fill.
        super.setTextColor(Color.BLACK);
        setBackgroundColor(color);
    }

}
