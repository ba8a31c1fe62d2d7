/*
 * Header and footer TextSpacing constants, both constructed with the same argument 10.
 */
package ad.size;

public final class TextSpacing extends BaseSpacing {
    public static final TextSpacing footerSpacing = new TextSpacing(10);
    public static final TextSpacing headerSpacing = new TextSpacing(10);

    public TextSpacing(int i) {
        super(i);
    }
}
