// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package tj;

public class p_2 {
    public p_2(kotlin.jvm.functions.Function0<?> provider) { }
}
