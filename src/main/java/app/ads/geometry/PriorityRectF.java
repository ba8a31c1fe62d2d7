/*
 * A rectangle paired with an int priority. compareTo orders higher priorities first, and
 * expandRect grows a rectangle in place until it covers a point.
 */
package app.ads.geometry;

import android.graphics.PointF;
import android.graphics.RectF;

public final class PriorityRectF implements Comparable<PriorityRectF> {
    public static void expandRect(RectF rect, PointF point) {
        // For example, rect 0,0,10,10 with point 15,-2 becomes 0,-2,15,10.
        rect.left = Math.min(rect.left, point.x);
        rect.top = Math.min(rect.top, point.y);
        rect.right = Math.max(rect.right, point.x);
        rect.bottom = Math.max(rect.bottom, point.y);
    }

    public final RectF rect;
    public final int priority;

    public PriorityRectF(RectF rect, int priority) {
        this.rect = rect;
        this.priority = priority;
    }

    @Override
    public final int compareTo(PriorityRectF other) {
        Integer mine = priority;
        Integer theirs = other.priority;
        // Negation reverses the order, so priorities 1, 5 and 3 sort as 5, 3, 1; Integer.compareTo
        // returns only -1, 0 or 1, so negating cannot overflow.
        return -mine.compareTo(theirs);
    }
}
