/*
 * A WebChromeClient for the WebView in an AdropZingActivity. It sends the page's file-picker
 * requests to the activity's result launcher and keeps the page's callback on the activity until a
 * result arrives. It also supplies a screen-sized default video poster.
 */
package app.adrop;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import io.adrop.ads.zing.AdropZingActivity;

public final class AdQuestChromeClient extends WebChromeClient {
    public final AdropZingActivity activity;

    public AdQuestChromeClient(AdropZingActivity adropQuestActivity) {
        this.activity = adropQuestActivity;
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback valueCallback, FileChooserParams fileChooserParams) {
        // Only one chooser can be pending: an earlier callback is answered with null so that page
        // stops waiting before the new callback replaces it.
        if (this.activity.getFilePathCallback() != null) {
            this.activity.getFilePathCallback().onReceiveValue(null);
        }
        this.activity.setFilePathCallback(valueCallback);
        if (fileChooserParams != null) {
            try {
                Intent createIntent = fileChooserParams.createIntent();
                if (createIntent != null) {
                    this.activity.getActivityResultLauncher().launch(createIntent);
                }
            } catch (ActivityNotFoundException e) {
                // No app handles the chooser intent, so the stored callback is dropped and false
                // tells WebView that no chooser was shown.
                this.activity.setFilePathCallback(null);
                return false;
            }
        }
        // True even when params or the intent is null and nothing was launched; the callback stays
        // stored on the activity.
        return true;
    }

    @Override
    public final Bitmap getDefaultVideoPoster() {
        // Screen sizes go through Number.doubleValue and are then truncated to int; ARGB_8888
        // takes 4 bytes per pixel, so 1080x2400 allocates about 10.4 MB.
        return Bitmap.createBitmap((int) ((Number) AdConfig.screenWidth.getValue()).doubleValue(), (int) ((Number) AdConfig.screenHeight.getValue()).doubleValue(), Bitmap.Config.ARGB_8888);
    }
}
