// Stand-in for a library internal (media3 extractor), used only by a library branch of ads/MultiHandler.
package n3;

public final class d_2 implements s2.m_2 {
    public Object e() {
        return this;
    }
}
