// Stand-in for a library internal (Firebase transport encoder), used only by a library branch of ads/MultiHandler.
package kc;

public final class a_2 {
    public static final Object b = new Object();
}
