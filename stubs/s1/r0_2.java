// Stand-in for a library internal (media3 holder), used only by a library branch of ads/MultiHandler.
package s1;

public final class r0_2 {
    public Object c;
}
