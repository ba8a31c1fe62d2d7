/*
 * Exposes fourteen distinct static Ll methods through a single MainThreadAction type, each applied
 * to the captured target. The kind value is fixed at construction and selects which method
 * invoke() runs and returns.
 */
package app.dispatch3;

import com.inmobi.media.Ll;

import functions.MainThreadAction;

public final class MediaSupplier implements MainThreadAction {
    public final int kind;
    public final Ll target;

    public MediaSupplier(Ll target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // The mapping from kind to method is not alphabetical: for example, kind 2 runs m and kind
        // 8 runs a. Kinds 13 and above, and negatives, all run b.
        switch (this.kind) {
            case 0:
                return com.inmobi.media.Ll.d(target);
            case 1:
                return com.inmobi.media.Ll.i(target);
            case 2:
                return com.inmobi.media.Ll.m(target);
            case 3:
                return com.inmobi.media.Ll.j(target);
            case 4:
                return com.inmobi.media.Ll.n(target);
            case 5:
                return com.inmobi.media.Ll.k(target);
            case 6:
                return com.inmobi.media.Ll.l(target);
            case 7:
                return com.inmobi.media.Ll.h(target);
            case 8:
                return com.inmobi.media.Ll.a(target);
            case 9:
                return com.inmobi.media.Ll.e(target);
            case 10:
                return com.inmobi.media.Ll.c(target);
            case 11:
                return com.inmobi.media.Ll.f(target);
            case 12:
                return com.inmobi.media.Ll.g(target);
            default:
                return com.inmobi.media.Ll.b(target);
        }
    }
}
