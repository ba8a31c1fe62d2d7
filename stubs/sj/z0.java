// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package sj;

public class z0 {
    public static boolean g(kotlin.reflect.KClass<?> kClass) { return false; }
}
