// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package oj;

public class d_2 {
    public d_2(kotlin.reflect.KClass<?> baseClass) { }
}
