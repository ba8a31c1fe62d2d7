// Stand-in for a library internal (media3 extractor), used only by a library branch of ads/MultiHandler.
package m3;

public final class l_2 implements s2.m_2 {
    public l_2(Object format, int flags) {
    }

    public Object e() {
        return this;
    }
}
