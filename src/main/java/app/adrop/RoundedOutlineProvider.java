/*
 * Supplies a rounded-rectangle outline of a fixed radius. Mode 0 rounds all four corners, and any
 * other mode stretches the rectangle below the view.
 */
package app.adrop;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class RoundedOutlineProvider extends ViewOutlineProvider {
    public final int mode;
    public final float radius;

    public RoundedOutlineProvider(float radius, int mode) {
        this.mode = mode;
        this.radius = radius;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        // A null view gives a 0x0 outline.
        int width = view != null ? view.getWidth() : 0;
        int height = view != null ? view.getHeight() : 0;
        float f = this.radius;
        switch (this.mode) {
            case 0:
                if (outline != null) {
                    outline.setRoundRect(0, 0, width, height, f);
                }
                return;
            default:
                // The rect reaches below the view, so only the top corners show rounded.
                if (outline != null) {
                    // For a 200x100 view with radius 16, the rect is 0,0,200,116; the radius is
                    // truncated to int, so 12.7 adds 12.
                    outline.setRoundRect(0, 0, width, height + ((int) f), f);
                }
                return;
        }
    }
}
