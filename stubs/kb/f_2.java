// Stand-in for a library internal (function interface), used only by a library branch of ads/MultiHandler.
package kb;

public interface f_2 {
    Object apply(Object o);
}
