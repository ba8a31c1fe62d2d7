// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package uj;

public class y_2 {
    public static void a(StringBuilder out, String value) { out.append('"').append(value).append('"'); }
}
