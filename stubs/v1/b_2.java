// Stand-in for a library internal (media3 assertions), used only by a library branch of ads/MultiHandler.
package v1;

public final class b_2 {
    public static void i(boolean expression) {
        if (!expression) throw new IllegalStateException();
    }
}
