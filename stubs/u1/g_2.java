// Stand-in for a library internal (media3 text span), used only by a library branch of ads/MultiHandler.
package u1;

public final class g_2 {
    public static final String c = "0";
    public static final String d = "1";

    public final String a;
    public final int b;

    public g_2(String text, int position) {
        this.a = text;
        this.b = position;
    }
}
