// Stand-in for a library internal (media3 extractor), used only by a library branch of ads/MultiHandler.
package s2;

public interface m_2 {
    Object e();
}
