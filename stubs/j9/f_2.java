// Stand-in for a library internal (Play services tasks), used only by a library branch of ads/MultiHandler.
package j9;

public interface f_2 {
    void c(Exception e);
}
