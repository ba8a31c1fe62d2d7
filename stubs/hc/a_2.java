// Stand-in for a library internal (Firebase transport encoder), used only by a library branch of ads/MultiHandler.
package hc;

public final class a_2 {
    public static final a_2 a = new a_2();

    public String j(gc.n2_2 request) {
        return String.valueOf(request);
    }
}
