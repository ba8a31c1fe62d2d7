/*
 * Nine named Spacing constants, from extraSmall to maximum, kept as static final instances of a
 * BaseDimension subclass. Each is constructed with 10, so only the field name shows which spacing
 * is meant.
 */
package ad.size;

public final class Spacing extends BaseDimension {
    public static final Spacing extraSmall = new Spacing(10);
    public static final Spacing huge = new Spacing(10);
    public static final Spacing jumbo = new Spacing(10);
    public static final Spacing large = new Spacing(10);
    public static final Spacing maximum = new Spacing(10);
    public static final Spacing medium = new Spacing(10);
    public static final Spacing small = new Spacing(10);
    public static final Spacing xLarge = new Spacing(10);
    public static final Spacing xxLarge = new Spacing(10);

    public Spacing(int i) {
        super(i);
    }
}
