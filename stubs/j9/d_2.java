// Stand-in for a library internal (Play services tasks), used only by a library branch of ads/MultiHandler.
package j9;

public interface d_2 {
    void accept(Object o);
}
