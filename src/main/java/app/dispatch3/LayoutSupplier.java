/*
 * Exposes one of three no-argument static l1_2 helpers as a MainThreadAction. Callers get the
 * helper's return value from invoke() without knowing which helper was chosen.
 */
package app.dispatch3;

import functions.MainThreadAction;

public final class LayoutSupplier implements MainThreadAction {
    public final int kind;
    public final com.inmobi.media.l1_2 target;

    public LayoutSupplier(com.inmobi.media.l1_2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Kind 0 returns d, kind 1 returns e, and any other kind returns a.
        switch (this.kind) {
            case 0:
                return com.inmobi.media.l1_2.d(target);
            case 1:
                return com.inmobi.media.l1_2.e(target);
            default:
                return com.inmobi.media.l1_2.a(target);
        }
    }
}
