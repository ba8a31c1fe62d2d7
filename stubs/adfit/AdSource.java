// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package adfit;

import android.widget.TextView;

import nativead.AdViewResult;

public class AdSource {
    public TextView textView;
    public Handler handler;

    public interface Handler {
        Object onSuccess(AdViewResult result);
    }
}
