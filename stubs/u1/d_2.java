// Stand-in for a library internal (media3 text span bundling), used only by a library branch of ads/MultiHandler.
package u1;

import android.os.Bundle;
import android.text.Spanned;

public final class d_2 {
    public static final String a = "0";
    public static final String b = "1";
    public static final String c = "2";
    public static final String d = "3";
    public static final String e = "4";

    public static Bundle a(Spanned spanned, Object span, int type, Bundle args) {
        Bundle bundle = new Bundle();
        bundle.putInt(a, spanned.getSpanStart(span));
        bundle.putInt(b, spanned.getSpanEnd(span));
        bundle.putInt(c, spanned.getSpanFlags(span));
        bundle.putInt(d, type);
        if (args != null) bundle.putBundle(e, args);
        return bundle;
    }
}
