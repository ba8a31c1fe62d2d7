/*
 * Defers a two-string call on a va_2 instance, choosing among six static va_2 methods by kind. The
 * constructor captures the target and both strings, and run() passes them through in the same
 * order. Several of these method names also appear in BooleanStringRunnable, but the (va_2,
 * String, String) parameter types resolve to different overloads there.
 */
package app.dispatch3;

import com.inmobi.media.va_2;

public final class StringPairRunnable implements Runnable {
    public final int kind;
    public final va_2 target;
    public final String name;
    public final String value;

    public StringPairRunnable(va_2 target, String name, String value, int kind) {
        this.kind = kind;
        this.target = target;
        this.name = name;
        this.value = value;
    }

    @Override
    public final void run() {
        // Kinds 0 to 4 map to b, d, f, e and a. Every other value, such as 5 or -1, runs c.
        switch (this.kind) {
            case 0:
                String name = this.name;
                String value = this.value;
                com.inmobi.media.va_2.b(target, name, value);
                break;
            case 1:
                String name2 = this.name;
                String value2 = this.value;
                com.inmobi.media.va_2.d(target, name2, value2);
                break;
            case 2:
                String name3 = this.name;
                String value3 = this.value;
                com.inmobi.media.va_2.f(target, name3, value3);
                break;
            case 3:
                String name4 = this.name;
                String value4 = this.value;
                com.inmobi.media.va_2.e(target, name4, value4);
                break;
            case 4:
                String name5 = this.name;
                String value5 = this.value;
                com.inmobi.media.va_2.a(target, name5, value5);
                break;
            default:
                String name6 = this.name;
                String value6 = this.value;
                com.inmobi.media.va_2.c(target, name6, value6);
                break;
        }
    }
}
