/*
 * Turns each of eight static Hc methods into a functions.Function over InMobiNative. The Hc target
 * is fixed at construction, and the InMobiNative instance arrives as the invoke() argument. The
 * kind value picks the method.
 */
package app.dispatch3;

import com.inmobi.ads.InMobiNative;
import com.inmobi.media.Hc;

public final class NativeAdFunction implements functions.Function {
    public final int kind;
    public final Hc target;

    public NativeAdFunction(Hc target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object argument) {
        // Every branch casts the argument, so a value that is not an InMobiNative throws
        // ClassCastException. Kinds 0 to 6 map to b, e, d, c, f, a and h, and any other value runs
        // g.
        switch (this.kind) {
            case 0:
                return com.inmobi.media.Hc.b(target, (InMobiNative) argument);
            case 1:
                return com.inmobi.media.Hc.e(target, (InMobiNative) argument);
            case 2:
                return com.inmobi.media.Hc.d(target, (InMobiNative) argument);
            case 3:
                return com.inmobi.media.Hc.c(target, (InMobiNative) argument);
            case 4:
                return com.inmobi.media.Hc.f(target, (InMobiNative) argument);
            case 5:
                return com.inmobi.media.Hc.a(target, (InMobiNative) argument);
            case 6:
                return com.inmobi.media.Hc.h(target, (InMobiNative) argument);
            default:
                return com.inmobi.media.Hc.g(target, (InMobiNative) argument);
        }
    }
}
