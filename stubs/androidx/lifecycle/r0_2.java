// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package androidx.lifecycle;

public final class r0_2 {
    public static Object f(d1_2 value) { return null; }
}
