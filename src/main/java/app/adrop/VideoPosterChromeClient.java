package app.adrop;

import android.graphics.Bitmap;
import android.webkit.WebChromeClient;

/**
 * Poster comes from a shared lazily built value.
 */
public final class VideoPosterChromeClient extends WebChromeClient {
    @Override
    public final Bitmap getDefaultVideoPoster() {
        return (Bitmap) AdWebViews.INSTANCE.getWebViewScope().getValue();
    }
}
