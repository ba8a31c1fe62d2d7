/*
 * Two shared IconSize constants, both constructed with the same argument 10.
 */
package ad.size;

public final class IconSize extends SerialKind {
    public static final IconSize iconLarge = new IconSize(10);
    public static final IconSize iconSmall = new IconSize(10);

    public IconSize(int i) {
        super(i);
    }
}
