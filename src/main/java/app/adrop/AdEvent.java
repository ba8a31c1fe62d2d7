/*
 * Event kinds posted through AdCallbackTask and recorded by AdEventTracker, from load validity to
 * clicks and popup actions.
 */
package app.adrop;

public enum AdEvent {
    VALID,
    INVALID,
    INVALID_CREATIVE,
    CLOSE,
    OPEN,
    OPEN_INVALID,
    AD_IMPR,
    AD_CLICK,
    AD_TODAY_OFF,
    POPUP_CLOSE,
    POPUP_DIM,
    POPUP_TODAY_OFF,
    SET_PROPERTY,
    AD_RENDER;
}
