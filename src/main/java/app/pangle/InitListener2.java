package app.pangle;

import com.google.android.gms.ads.AdError;

/**
 * PangleInitManager calls one of these for each time a listener is passed to initialize.
 */
public interface InitListener2 {
    /**
     * Called when the SDK fails to initialize.
     */
    void onInitFailed(AdError adError);

    /**
     * Called when the SDK initializes successfully.
     */
    void onInitializeSuccess();
}
