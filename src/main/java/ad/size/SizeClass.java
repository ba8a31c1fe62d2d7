/*
 * Four shared SizeClass constants, from small to extra large, each constructed with 10, so that
 * argument alone does not tell them apart.
 */
package ad.size;

public final class SizeClass extends BaseSize {
    public static final SizeClass sizeLarge = new SizeClass(10);
    public static final SizeClass sizeMedium = new SizeClass(10);
    public static final SizeClass sizeSmall = new SizeClass(10);
    public static final SizeClass sizeXLarge = new SizeClass(10);

    public SizeClass(int i) {
        super(i);
    }
}
