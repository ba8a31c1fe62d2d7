/*
 * Two popup layouts, bottom or centered.
 */
package app.adrop;

public enum PopupAlignment {
    POPUP_BOTTOM,
    POPUP_CENTER;
}
