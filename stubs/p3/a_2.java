// Stand-in for a library internal (media3 holder), used only by a library branch of ads/MultiHandler.
package p3;

public final class a_2 {
    public Object b;
    public Object c;
}
