// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package yd;

public class h_2 {
    public static Object b = null;
}
