// Stand-in for a library internal (Firebase component container), used only by a library branch of ads/MultiHandler.
package rh;

public interface m_2 {
}
