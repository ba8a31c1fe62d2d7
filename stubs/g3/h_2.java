// Stand-in for a library internal (media3 ID3 frame predicate), used only by a library branch of ads/MultiHandler.
package g3;

public interface h_2 {
    boolean b(int majorVersion, int id0, int id1, int id2, int id3);
}
