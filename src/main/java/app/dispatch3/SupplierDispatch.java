/*
 * Exposes five static Lc helpers through a single MainThreadAction. invoke() applies the chosen
 * helper to the captured target and returns its result.
 */
package app.dispatch3;

import com.inmobi.media.Lc;

import functions.MainThreadAction;

public final class SupplierDispatch implements MainThreadAction {
    public final int kind;
    public final Lc target;

    public SupplierDispatch(Lc target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 3 map to c, e, b and a. Any other kind returns d.
        switch (this.kind) {
            case 0:
                return com.inmobi.media.Lc.c(target);
            case 1:
                return com.inmobi.media.Lc.e(target);
            case 2:
                return com.inmobi.media.Lc.b(target);
            case 3:
                return com.inmobi.media.Lc.a(target);
            default:
                return com.inmobi.media.Lc.d(target);
        }
    }
}
