// Stand-in for a library internal (media3 function interface), used only by a library branch of ads/MultiHandler.
package v1;

public interface d_2 {
    Object apply(Object o);
}
