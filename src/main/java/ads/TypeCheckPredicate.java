/*
 * A Function1 predicate that returns, as a boxed Boolean, whether its argument is a BannerAdView2.
 * FIRST and SECOND are shared instances of kinds 0 and 1, and both kinds run the same test.
 */
package ads;

import banner.BannerAdView2;

import kotlin.jvm.functions.Function1;

public final class TypeCheckPredicate implements Function1<Object, Object> {

    public static final TypeCheckPredicate FIRST;
    public static final TypeCheckPredicate SECOND;

    public final int kind;

    static {
        TypeCheckPredicate first = new TypeCheckPredicate(0);
        FIRST = first;
        TypeCheckPredicate second = new TypeCheckPredicate(1);
        SECOND = second;
    }

    public TypeCheckPredicate(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // A null argument yields false, because instanceof is false for null.
                return Boolean.valueOf(obj instanceof BannerAdView2);
            default:
                return Boolean.valueOf(obj instanceof BannerAdView2);
        }
    }
}
