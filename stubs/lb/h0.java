// Stand-in for a library internal (collection helper), used only by a library branch of ads/MultiHandler.
package lb;

public final class h0 {
    public static Object i(Object value) {
        return value;
    }
}
