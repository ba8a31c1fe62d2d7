// Stand-in for a library internal (media3 holder), used only by a library branch of ads/MultiHandler.
package l2;

public final class v_2 {
    public r0_2 p() {
        return new r0_2();
    }
}
