// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package com.inmobi.media;

public final class d_2 {
    public static Object b(kotlin.jvm.functions.Function0<?> block) { return block.invoke(); }
}
