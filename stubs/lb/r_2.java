// Stand-in for a library internal (collection helper), used only by a library branch of ads/MultiHandler.
package lb;

public final class r_2 {
    public static Object r(Object value, kb.f_2 function) {
        return function.apply(value);
    }
}
