// Stand-in for a library internal (Firebase component factory), used only by a library branch of ads/MultiHandler.
package xb;

public interface e_2 {
    Object d(rh.m_2 container);
}
