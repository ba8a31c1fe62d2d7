/*
 * One View.OnClickListener type serves four unrelated click targets. The kind value picks the
 * branch and decides how the two untyped constructor arguments are cast. The branches forward to
 * wj_2, open an album in a dialog, hand a popup ad to its adapter's click callback, or open a URL
 * from a settings fragment.
 */
package app.dispatch3;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.inmobi.media.ads.network.inmobiJson.model.Image;
import com.inmobi.media.wj_2;

import jalmenix.photos.ArtPhoto;
import jalmenix.photos.JalmeNixDialog;

import app.adrop.PopupAd;
import app.adrop.PopupAdAdapter;

import app.albums.SettingsFragment;

public final class ClickListenerDispatch implements View.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public ClickListenerDispatch(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View it) {
        // Any value other than 0, 1 and 2 takes the URL branch. In that case first must be a
        // String and second a SettingsFragment, or the casts throw ClassCastException.
        switch (this.kind) {
            case 0:
                wj_2.a((wj_2) this.first, (Image) this.second, it);
                break;
            case 1:
                JalmeNixDialog dialog = (JalmeNixDialog) this.first;
                ArtPhoto photo = (ArtPhoto) this.second;
                // A null dialog turns the click into a no-op.
                if (dialog != null) {
                    dialog.onAlbumClick(photo);
                }
                break;
            case 2:
                PopupAdAdapter adapter = (PopupAdAdapter) this.first;
                PopupAd ad = (PopupAd) this.second;
                adapter.getOnClick().invoke(ad);
                break;
            default:
                String url = (String) this.first;
                SettingsFragment fragment = (SettingsFragment) this.second;
                // The url must be non-null. An empty string such as "" skips the launch entirely.
                if (url.length() > 0) {
                    try {
                        // startActivity failures, such as ActivityNotFoundException when no app
                        // handles the URI, are printed rather than rethrown, so the click handler
                        // returns normally.
                        Intent act = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        fragment.startActivity(act);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;
        }
    }
}
