// Stand-in for a library internal (media3 holder), used only by a library branch of ads/MultiHandler.
package l2;

public final class r0_2 {
    public Object b = new Object();
}
