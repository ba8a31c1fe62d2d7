// Stand-in for a library internal (media3 text span), used only by a library branch of ads/MultiHandler.
package u1;

public final class h_2 {
    public static final String d = "0";
    public static final String e = "1";
    public static final String f = "2";

    public final int a;
    public final int b;
    public final int c;

    public h_2(int markShape, int markFill, int position) {
        this.a = markShape;
        this.b = markFill;
        this.c = position;
    }
}
