/*
 * All crop state lives in currentMatrix, cropRect, minScale and maxScale. updateCropBounds
 * rebuilds this state and resets the image whenever the drawable, the view size or the ratio
 * changes. Gestures then move the image with postTranslate and postScale, and
 * setImageToWrapCropBounds pulls it back over the frame, either at once or animated. Every change
 * reaches the screen through setImageMatrix.
 */
package imagecrop;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows the image through a matrix under a crop frame centred in the view. The frame has
 * targetAspectRatio (width / height; 0 takes the image's own ratio); the image always covers it,
 * between minScale (just covering) and maxScale (ten times that).
 */
public class CropImageView extends AppCompatImageView {
    public static final float MAX_SCALE_MULTIPLIER = 10f;
    /**
     * Length of the wrap animation; each frame's progress is elapsed uptime divided by this.
     */
    public static final long WRAP_DURATION_MS = 300;

    public final RectF cropRect = new RectF();
    public final Matrix currentMatrix = new Matrix();
    private final float[] values = new float[9];
    private float targetAspectRatio;
    private float minScale = 1f;
    private float maxScale = MAX_SCALE_MULTIPLIER;

    public Runnable wrapAnimationRunnable;
    public Runnable zoomAnimationRunnable;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type makes ImageView draw with the matrix from setImageMatrix; other
        // scale types would ignore that matrix.
        setScaleType(ScaleType.MATRIX);
    }

    public float getTargetAspectRatio() {
        return targetAspectRatio;
    }

    public void setTargetAspectRatio(float ratio) {
        targetAspectRatio = ratio;
        updateCropBounds();
    }

    public float getCurrentScale() {
        currentMatrix.getValues(values);
        // Reads only the x scale, which equals the y scale because every scale applied here is
        // uniform.
        return values[Matrix.MSCALE_X];
    }

    public float getMinScale() {
        return minScale;
    }

    public float getMaxScale() {
        return maxScale;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateCropBounds();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateCropBounds();
    }

    public void postTranslate(float dx, float dy) {
        currentMatrix.postTranslate(dx, dy);
        setImageMatrix(currentMatrix);
    }

    // Scales about (px, py) unless that leaves the scale range.
    public void postScale(float factor, float px, float py) {
        float scale = getCurrentScale() * factor;
        // A factor that would cross a bound is dropped whole, not clamped. For example, at scale
        // 0.8 with minScale 0.8, factor 0.9 gives 0.72, so nothing changes.
        if (scale <= maxScale && scale >= minScale) {
            currentMatrix.postScale(factor, factor, px, py);
            setImageMatrix(currentMatrix);
        }
    }

    // Where the image lies in the view now.
    public RectF getImageRect() {
        Drawable drawable = getDrawable();
        // Needs a drawable. The rect is the image's own bounds mapped through the current matrix.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        currentMatrix.mapRect(rect);
        return rect;
    }

    // Frames the whole image: the largest frame of the ratio that fits the view, the image
    // scaled to just cover it and centred on it.
    public void updateCropBounds() {
        Drawable drawable = getDrawable();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Before layout the size is zero, as when setImageDrawable runs during construction.
        // Nothing changes until onSizeChanged calls this again.
        if (drawable == null || width <= 0 || height <= 0 || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float imageWidth = drawable.getIntrinsicWidth();
        float imageHeight = drawable.getIntrinsicHeight();
        float ratio = targetAspectRatio > 0 ? targetAspectRatio : imageWidth / imageHeight;
        float cropWidth = width;
        float cropHeight = width / ratio;
        // The width-first fit is too tall here, so height limits the frame instead. For example,
        // 1000×800 content with ratio 1 gives 1000×1000, too tall, so the frame becomes 800×800 at
        // left 100, top 0.
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = height * ratio;
        }
        float left = getPaddingLeft() + (width - cropWidth) / 2;
        float top = getPaddingTop() + (height - cropHeight) / 2;
        cropRect.set(left, top, left + cropWidth, top + cropHeight);
        // The larger ratio makes the image cover both sides. A 2000×1000 image gives max(0.4, 0.8)
        // = 0.8, so it is drawn at 1600×800.
        minScale = Math.max(cropWidth / imageWidth, cropHeight / imageHeight);
        maxScale = minScale * MAX_SCALE_MULTIPLIER;
        currentMatrix.setScale(minScale, minScale);
        // Centres the scaled image on the frame: x = 500 − 800 = −300, so it spans −300..1300 over
        // the frame's 100..900.
        currentMatrix.postTranslate(cropRect.centerX() - imageWidth * minScale / 2, cropRect.centerY() - imageHeight * minScale / 2);
        setImageMatrix(currentMatrix);
    }

    public boolean isImageWrapCropBounds() {
        // With no drawable the image counts as covering, so the wrap does nothing.
        return getDrawable() == null || getImageRect().contains(cropRect);
    }

    // Moves (and, below minScale, scales) the image back over the whole crop frame.
    public void setImageToWrapCropBounds(boolean animate) {
        if (isImageWrapCropBounds()) {
            return;
        }
        Matrix target = new Matrix(currentMatrix);
        float scale = getCurrentScale();
        // Below minScale the image is first scaled up about the frame centre. Afterwards it is at
        // least as large as the frame on both sides, so at most one edge per axis can lie inside
        // it.
        if (scale < minScale) {
            target.postScale(minScale / scale, minScale / scale, cropRect.centerX(), cropRect.centerY());
        }
        Drawable drawable = getDrawable();
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        target.mapRect(rect);
        // Moves the uncovering edge onto the frame edge. For example, crop 100..900 and image
        // 150..1750 give dx = −50; if neither edge is inside, the shift is 0.
        float dx = rect.left > cropRect.left ? cropRect.left - rect.left : rect.right < cropRect.right ? cropRect.right - rect.right : 0;
        float dy = rect.top > cropRect.top ? cropRect.top - rect.top : rect.bottom < cropRect.bottom ? cropRect.bottom - rect.bottom : 0;
        target.postTranslate(dx, dy);
        if (!animate) {
            currentMatrix.set(target);
            setImageMatrix(currentMatrix);
            return;
        }
        final float[] from = new float[9];
        final float[] to = new float[9];
        currentMatrix.getValues(from);
        target.getValues(to);
        final long start = SystemClock.uptimeMillis();
        wrapAnimationRunnable = new Runnable() {
            @Override
            public void run() {
                // t runs from 0 to 1 over WRAP_DURATION_MS. The final frame uses t = 1, so the
                // matrix lands exactly on the target.
                float t = Math.min(1f, (SystemClock.uptimeMillis() - start) / (float) WRAP_DURATION_MS);
                float[] now = new float[9];
                for (int i = 0; i < 9; i++) {
                    // Each of the nine entries is interpolated linearly; x and y scale start equal
                    // and end equal, so they stay equal throughout.
                    now[i] = from[i] + (to[i] - from[i]) * t;
                }
                currentMatrix.setValues(now);
                setImageMatrix(currentMatrix);
                if (t < 1f) {
                    post(this);
                }
            }
        };
        post(wrapAnimationRunnable);
    }
}
