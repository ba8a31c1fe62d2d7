// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package qj;

public class a_2 {
    public java.util.List<Object> b = new java.util.ArrayList<>();
    
    public static void a(a_2 builder, String name, Object descriptor) { }
}
