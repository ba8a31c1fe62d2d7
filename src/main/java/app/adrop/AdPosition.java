/*
 * Four placement values, inside or outside the ad, at bottom or top-right.
 */
package app.adrop;

public enum AdPosition {
    INSIDE_BOTTOM,
    INSIDE_TOP_RIGHT,
    OUTSIDE_TOP_RIGHT,
    OUTSIDE_BOTTOM_RIGHT;
}
