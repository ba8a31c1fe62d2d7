// Stand-in for a library internal (media3 extractors factory), used only by a library branch of ads/MultiHandler.
package s2;

public interface p_2 {
    m_2[] e();
}
