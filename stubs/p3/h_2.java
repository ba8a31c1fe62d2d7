// Stand-in for a library internal (media3 format), used only by a library branch of ads/MultiHandler.
package p3;

public final class h_2 {
    public static final Object N8 = new Object();
}
