/*
 * Converts a prioritized rectangle to some object and maps a point to another point.
 */
package app.ads.geometry;

import android.graphics.PointF;
import android.graphics.RectF;

public interface RectPointMapper {
    Object mapRect(RectF rect, int priority);

    PointF mapPoint(PointF point);
}
