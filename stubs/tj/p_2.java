// Stand-in for a library internal (kotlinx.serialization's lazily built descriptor) that only a library branch of a merged dispatcher calls.
package tj;

public class p_2 implements qj.g_2 {
    private final kotlin.jvm.functions.Function0<?> provider;

    public p_2(kotlin.jvm.functions.Function0<?> provider) { this.provider = provider; }

    @Override
    public String h() { return ((qj.g_2) provider.invoke()).h(); }
}
