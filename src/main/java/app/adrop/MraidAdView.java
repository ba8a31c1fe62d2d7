/*
 * An MRAID view whose createController always builds a new InterstitialGroupFactory and ignores
 * the stored controller.
 */
package app.adrop;

import android.content.Context;

public final class MraidAdView extends MraidBaseView {
    public MraidAdView(Context context) {
        super(context);
    }

    @Override
    public final MraidController createController() {
        return new app.ui3.InterstitialGroupFactory();
    }
}
