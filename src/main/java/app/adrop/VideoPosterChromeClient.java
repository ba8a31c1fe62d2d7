package app.adrop;

import android.graphics.Bitmap;
import android.webkit.WebChromeClient;

/**
 * Poster is a blank 1x1 bitmap, so a video in an ad shows no default play image.
 */
public final class VideoPosterChromeClient extends WebChromeClient {
    @Override
    public final Bitmap getDefaultVideoPoster() {
        return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    }
}
